/*
 * Keys of the vendor encryption stand-ins (KeyJniUtils, DataCrypto, JniRsaBase64, EncryptUtils,
 * dtpkcy, deepsupervise): an RSA-2048 key pair and a 128-bit symmetric key that the stand-in makes
 * once per process, in place of the vendors' keys, which are not decoded or reused here.
 */
package vendorcrypto;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StandInKeys {
    public static final KeyPair RSA;
    /** 16 printable characters, usable as an AES or SM4 key. */
    public static final String SYMMETRIC_KEY;

    static {
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            RSA = generator.generateKeyPair();
            final byte[] raw = new byte[12];
            new SecureRandom().nextBytes(raw);
            SYMMETRIC_KEY = Base64.getEncoder().encodeToString(raw);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** RSA/ECB/PKCS1 under the stand-in's public key: 256 bytes; input over 245 bytes throws. */
    public static byte[] rsaEncrypt(byte[] plain) throws Exception {
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, RSA.getPublic());
        return cipher.doFinal(plain);
    }

    /** AES/CBC/PKCS5 under the symmetric key with a random IV put in front. */
    public static byte[] aesEncrypt(byte[] plain) throws Exception {
        final byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SYMMETRIC_KEY.getBytes("US-ASCII"), "AES"), new IvParameterSpec(iv));
        final byte[] body = cipher.doFinal(plain);
        final byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    /** AES/CTR under the symmetric key, in place (the length stays). */
    public static void aesInPlace(byte[] data) throws Exception {
        final Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SYMMETRIC_KEY.getBytes("US-ASCII"), "AES"), new IvParameterSpec(new byte[16]));
        System.arraycopy(cipher.doFinal(data), 0, data, 0, data.length);
    }

    /** RSA when the text fits one block, else AES; Base64 text either way. */
    public static String encryptToBase64(String plain) throws Exception {
        final byte[] bytes = plain.getBytes("UTF-8");
        return Base64.getEncoder().encodeToString(bytes.length <= 245 ? rsaEncrypt(bytes) : aesEncrypt(bytes));
    }
}
