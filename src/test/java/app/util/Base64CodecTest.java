/*
 * Checks Base64Codec's padding and line wrapping, its decoding of padded, unpadded and wrapped
 * text, and its handling of empty, invalid and null arguments.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Base64CodecTest {

    private final Base64Codec codec = new Base64Codec();

    private String encode(byte[] data) {
        StringBuilder out = new StringBuilder();
        codec.encodeBytes(data, data.length, out);
        return out.toString();
    }

    @Test
    public void encodesAndDecodesWithPadding() {
        assertEquals("TWFu", encode("Man".getBytes()));
        assertEquals("TWE=", encode("Ma".getBytes()));
        assertEquals("TQ==", encode("M".getBytes()));
        // Four bytes are one full three-byte group plus one leftover byte, which ends in two
        // characters and ==; the high-bit bytes check sign handling.
        byte[] high = {(byte) 0xFF, (byte) 0x80, 0x00, 0x7F};
        assertEquals("/4AAfw==", encode(high));
        assertArrayEquals(high, codec.decode("/4AAfw=="));
        assertArrayEquals("Ma".getBytes(), codec.decode("TWE="));
    }

    @Test
    public void decodesAShortLastGroupWithoutPadding() {
        assertArrayEquals("M".getBytes(), codec.decode("TQ"));
        assertArrayEquals("Ma".getBytes(), codec.decode("TWE"));
    }

    @Test
    public void wrapsLinesAt72CharsAndDecodeSkipsTheBreaks() {
        byte[] data = new byte[60];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        String text = encode(data);
        // 60 bytes make 80 characters, broken by CRLF after the 72nd, so decode must skip the
        // break to recover the bytes.
        assertEquals("\r\n", text.substring(72, 74));
        assertArrayEquals(data, codec.decode(text));
    }

    @Test
    public void stringEncodeMatchesByteEncode() {
        // The builder's prior content is gone afterwards, so encode replaces rather than appends.
        StringBuilder out = new StringBuilder("old");
        codec.encode("key:1", out);
        assertEquals(encode("key:1".getBytes()), out.toString());
    }

    @Test
    public void emptyOrMissingInput() {
        // Text with no Base64 characters decodes to null, empty input clears the builder, and a
        // null builder throws nothing.
        assertNull(codec.decode("!!\r\n"));
        StringBuilder out = new StringBuilder("old");
        codec.encodeBytes(new byte[0], 0, out);
        assertEquals("", out.toString());
        codec.encodeBytes("x".getBytes(), 1, null);
    }
}
