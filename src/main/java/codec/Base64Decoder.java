package codec;

/**
 * Base64 decoder behind base64.Base64: takes both alphabets, skips white space and stops at
 * padding. process writes into output from op on and returns false for bad input.
 */
public class Base64Decoder {
    public byte[] output;
    public int op;

    public Base64Decoder(int flags, byte[] output) {
        this.output = output;
    }

    private static int value(int c) {
        if (c >= 'A' && c <= 'Z') return c - 'A';
        if (c >= 'a' && c <= 'z') return c - 'a' + 26;
        if (c >= '0' && c <= '9') return c - '0' + 52;
        if (c == '+' || c == '-') return 62;
        if (c == '/' || c == '_') return 63;
        return -1;
    }

    public boolean process(byte[] input, int offset, int len, boolean finish) {
        int bits = 0;
        int count = 0;
        boolean padded = false;
        for (int p = offset; p < offset + len; p++) {
            final int c = input[p];
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') continue;
            if (c == '=') {
                padded = true;
                continue;
            }
            final int v = value(c);
            if (v < 0 || padded) return false;
            bits = bits << 6 | v;
            if (++count == 4) {
                output[op++] = (byte) (bits >> 16);
                output[op++] = (byte) (bits >> 8);
                output[op++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        if (count == 1) return false;
        if (count == 2) output[op++] = (byte) (bits >> 4);
        if (count == 3) {
            output[op++] = (byte) (bits >> 10);
            output[op++] = (byte) (bits >> 2);
        }
        return true;
    }
}
