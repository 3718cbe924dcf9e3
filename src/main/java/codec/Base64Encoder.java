package codec;

/**
 * Base64 encoder behind base64.Base64: flags as android.util.Base64 (1 no padding, 2 no wrap,
 * 4 CRLF line ends, 8 URL-safe alphabet); lines of 76 characters (57 input bytes). process writes
 * into output from op on.
 */
public class Base64Encoder {
    public static final int LINE_GROUPS = 19;
    private static final char[] STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final char[] URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

    public byte[] output;
    public int op;
    public final boolean doPadding;
    public final boolean doNewline;
    public final boolean doCr;
    private final char[] alphabet;

    public Base64Encoder(int flags, byte[] output) {
        this.output = output;
        doPadding = (flags & 1) == 0;
        doNewline = (flags & 2) == 0;
        doCr = (flags & 4) != 0;
        alphabet = (flags & 8) == 0 ? STANDARD : URL_SAFE;
    }

    public boolean process(byte[] input, int offset, int len, boolean finish) {
        int groups = 0;
        for (int p = offset; p < offset + len; p += 3) {
            final int remaining = offset + len - p;
            final int bits = (input[p] & 0xff) << 16
                    | (remaining > 1 ? (input[p + 1] & 0xff) << 8 : 0)
                    | (remaining > 2 ? input[p + 2] & 0xff : 0);
            final int chars = remaining >= 3 ? 4 : remaining + 1;
            for (int i = 0; i < 4; i++) {
                if (i < chars) {
                    output[op++] = (byte) alphabet[(bits >> (18 - 6 * i)) & 0x3f];
                } else if (doPadding) {
                    output[op++] = '=';
                }
            }
            if (doNewline && (++groups == LINE_GROUPS || remaining <= 3)) {
                groups = 0;
                if (doCr) output[op++] = '\r';
                output[op++] = '\n';
            }
        }
        return true;
    }
}
