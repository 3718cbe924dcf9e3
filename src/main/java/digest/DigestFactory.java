/*
 * Maps the algorithm OID of an AlgorithmIdentifier to a fresh Bouncy Castle Digest: SHA-1,
 * SHA-224, SHA-256, SHA-384, SHA-512, MD5 or MD4. Only the OID decides the result, and the
 * identifier's parameters are never read.
 */
package digest;

import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD4Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.operator.OperatorCreationException;

public abstract class DigestFactory {

    public static Digest createDigest(
            AlgorithmIdentifier digAlg)
            throws OperatorCreationException {
        // The OIDs are compared in order and the first equal one wins. Each call builds a new
        // instance, so callers never share digest state. digAlg must be non-null.
        if (digAlg.getAlgorithm().equals(OIWObjectIdentifiers.idSHA1))
            return new SHA1Digest();
        else if (digAlg.getAlgorithm().equals(NISTObjectIdentifiers.id_sha224))
            return new SHA224Digest();
        else if (digAlg.getAlgorithm().equals(NISTObjectIdentifiers.id_sha256))
            return new SHA256Digest();
        else if (digAlg.getAlgorithm().equals(NISTObjectIdentifiers.id_sha384))
            return new SHA384Digest();
        else if (digAlg.getAlgorithm().equals(NISTObjectIdentifiers.id_sha512))
            return new SHA512Digest();
        else if (digAlg.getAlgorithm().equals(PKCSObjectIdentifiers.md5))
            return new MD5Digest();
        else if (digAlg.getAlgorithm().equals(PKCSObjectIdentifiers.md4))
            return new MD4Digest();
        // Any other OID ends here and fails with an exception rather than returning null.
        throw new OperatorCreationException("cannot recognise digest");
    }

}
