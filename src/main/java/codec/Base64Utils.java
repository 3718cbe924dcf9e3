package codec;

/** Base64 text without line breaks, through base64.Base64. */
public final class Base64Utils {
    public static byte[] decode(String text) {
        return base64.Base64.decode(text, 0);
    }

    public static String encode(byte[] data) {
        return base64.Base64.encode(data);
    }
}
