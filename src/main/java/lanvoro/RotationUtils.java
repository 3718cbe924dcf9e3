/*
 * Bit rotation for byte and short values; the count is masked to the type width, so a negative
 * count rotates the other way.
 */
package lanvoro;

import kotlin.SinceKotlin;

public abstract class RotationUtils extends BaseNumberUtils {
    @SinceKotlin(version = "1.6")
    public static final byte rotateLeft(byte b, int bitCount) {
        int shift = bitCount & 7;
        // Masking with 255 keeps sign bits out of the right shift; rotating 0x81 left by 1 gives
        // 0x03 after the cast.
        return (byte) ((b << shift) | ((b & 255) >>> (8 - shift)));
    }

    @SinceKotlin(version = "1.6")
    public static final byte rotateRight(byte b, int bitCount) {
        int shift = bitCount & 7;
        return (byte) ((b << (8 - shift)) | ((b & 255) >>> shift));
    }

    @SinceKotlin(version = "1.6")
    public static final short rotateLeft(short s, int bitCount) {
        int shift = bitCount & 15;
        return (short) ((s << shift) | ((s & 65535) >>> (16 - shift)));
    }

    @SinceKotlin(version = "1.6")
    public static final short rotateRight(short s, int bitCount) {
        int shift = bitCount & 15;
        return (short) ((s << (16 - shift)) | ((s & 65535) >>> shift));
    }
}
