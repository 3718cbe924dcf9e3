/*
 * Wraps the codec package's Base64Decoder and Base64Encoder in two static calls. decode sizes the
 * decoder's output buffer up front, then trims it to the byte count the decoder reports in op.
 * encode works out the exact output length from the encoder's padding and newline settings, so the
 * encoder can fill one preallocated array.
 */
package base64;

import codec.Base64Decoder;
import codec.Base64Encoder;

/** 提供 BASE64 编码和解码的简单工具类. */
public class Base64 {

    /**
     * 使用BASE64解码String.<br>
     * flags 原样交给解码器.
     */
    public static byte[] decode(String str, int flags) {
        byte[] input = str.getBytes();
        int len = input.length;
        // Every 4 input characters give at most 3 bytes, so for 8 characters the buffer is 6
        // bytes.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
        boolean flag = decoder.process(input, 0, len, true);
        if (!flag) {
            throw new IllegalArgumentException("bad base-64");
        }
        // The array is returned without a copy only when op exactly fills it.
        if (decoder.op == decoder.output.length) {
            return decoder.output;
        }
        byte[] temp = new byte[decoder.op];
        System.arraycopy(decoder.output, 0, temp, 0, decoder.op);
        return temp;
    }

    /** Base64 text of input on one line, as the collectors' JSON carries it. */
    public static String encode(byte[] input) {
        return new String(encode(input, 2));
    }

    /**
     * 使用BASE64编码byte数组.<br>
     * flags 原样交给编码器.
     */
    public static byte[] encode(byte[] input, int flags) {
        int length = input.length;
        Base64Encoder encoder = new Base64Encoder(flags, null);
        // Each full 3-byte group becomes 4 characters. For 5 bytes this gives 4, plus 4 more with
        // padding (8) or 3 without (7).
        int output_len = length / 3 * 4;
        if (encoder.doPadding) {
            if (length % 3 > 0) {
                output_len += 4;
            }
        } else {
            switch (length % 3) {
                case 1:
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
                    break;
            }
        }
        // 每 57 个输入字节一行, 每行末尾加 1 个 (LF) 或 2 个 (CR-LF) 字节
        if (encoder.doNewline && length > 0) {
            // For 58 bytes, (57 / 57) + 1 gives 2 lines, which adds 2 or 4 bytes.
            output_len += (((length - 1) / 57) + 1) * (encoder.doCr ? 2 : 1);
        }
        encoder.output = new byte[output_len];
        encoder.process(input, 0, length, true);
        assert encoder.op == output_len;
        return encoder.output;
    }

}
