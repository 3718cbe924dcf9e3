package com.seltefen.trade_sdk.sm;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public abstract class NativeTextEncoder {
    public static byte[] toUtf8Bytes(String value) throws NativeSmException {
        if (value == null || value.indexOf('\u0000') >= 0) {
            throw invalidTextException();
        }
        ByteBuffer buffer;
        try {
            CharsetEncoder encoder = StandardCharsets.UTF_8.newEncoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT);
            buffer = encoder.encode(CharBuffer.wrap(value));
        } catch (CharacterCodingException error) {
            throw invalidTextException();
        }
        if (buffer.remaining() > 1_048_576) {
            throw invalidTextException();
        }
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    public static NativeSmException invalidTextException() {
        return new NativeSmException(
                -1001,
                0,
                "Native SM text argument must be NUL-free UTF-8 of at most 1 MiB");
    }
}
