package codec;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/** Reads an RSA public key from X.509 text: PEM, or the Base64 of the DER. */
public final class RsaKeyParser {
    public static PublicKey getPublicKeyFromX509(String text) throws Exception {
        final String body = text.replaceAll("-----[^-]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Utils.decode(body)));
    }
}
