package crypto;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import codec.Base64Utils;

/** SM4 (ECB, PKCS#7 padding) of text in charset under a 16-byte key; the result is Base64 text. */
public final class SymmetricCipherUtils {
    public static String charset = "UTF-8";

    public static String encrypt(String data, String key) {
        try {
            final Cipher cipher = Cipher.getInstance("SM4/ECB/PKCS5Padding", new BouncyCastleProvider());
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(charset), "SM4"));
            return Base64Utils.encode(cipher.doFinal(data.getBytes(charset)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
