/*
 * Tests that Write and Read round-trip ints and strings through a byte stream, with each value
 * prefixed by an origin byte. The cases fix the wire layout: origin 0x00 is followed by the int or
 * length lowest byte first, origin 0x01 by highest byte first, and strings carry one byte per
 * char. They also check that an unknown origin, a negative length or data shorter than the length
 * is rejected, and that empty and long strings read back.
 */
package zallatra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class ReadWriteTest {
    /**
     * Each int is cast down to its low byte, so 0xff becomes byte -1; this lets tests spell out
     * exact wire bytes.
     */
    private static DataInputStream input_stream(int... values) {
        byte[] bytes = new byte[values.length];
        for (int k = 0; k < values.length; k++) {
            bytes[k] = (byte) values[k];
        }
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    void writeIntThenReadIntGivesItBack() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        Write.Int(new DataOutputStream(buffer), 0x01020304);
        // Origin byte 0x00, then 0x01020304 lowest byte first, giving 00 04 03 02 01.
        assertArrayEquals(new byte[] {0x00, 0x04, 0x03, 0x02, 0x01}, buffer.toByteArray());

        // The second write appends to the same buffer, so the reads below must come back in write
        // order.
        Write.Int(new DataOutputStream(buffer), -123456);
        DataInputStream input_stream = new DataInputStream(new ByteArrayInputStream(buffer.toByteArray()));
        assertEquals(0x01020304, Read.Int(input_stream));
        assertEquals(-123456, Read.Int(input_stream));
    }

    @Test
    void writeStringThenReadStringGivesItBackOneBytePerChar() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        Write.String(new DataOutputStream(buffer), "caf\u00e9");
        // One origin byte, four length bytes and one byte per char: U+00E9 fits in a single byte,
        // so four chars take four bytes.
        assertEquals(1 + 4 + 4, buffer.size());
        Write.String(new DataOutputStream(buffer), "a\ud83d\ude00b");
        Write.Int(new DataOutputStream(buffer), 7);
        DataInputStream input_stream = new DataInputStream(new ByteArrayInputStream(buffer.toByteArray()));
        assertEquals("caf\u00e9", Read.String(input_stream));
        // The surrogate pair reads back as a single '?', and the int read next still lines up, so
        // the bytes written matched the length prefix.
        assertEquals("a?b", Read.String(input_stream));
        assertEquals(7, Read.Int(input_stream));
    }

    @Test
    void readsWhatEitherPeerSends() throws IOException {
        assertEquals(0x01020304, Read.Int(input_stream(0x00, 0x04, 0x03, 0x02, 0x01)));
        // Origin 0x01 carries the same value highest byte first.
        assertEquals(0x01020304, Read.Int(input_stream(0x01, 0x01, 0x02, 0x03, 0x04)));
        assertEquals("hi", Read.String(input_stream(0x00, 2, 0, 0, 0, 'h', 'i')));
        assertEquals("hi", Read.String(input_stream(0x01, 0, 0, 0, 2, 'h', 'i')));
    }

    @Test
    void readRejectsBadInput() {
        assertThrows(UnsupportedOperationException.class, () -> Read.Int(input_stream(0x02, 0, 0, 0, 0)));
        assertThrows(UnsupportedOperationException.class, () -> Read.String(input_stream(0x02, 0, 0, 0, 0)));
        // 0xffffffff is -1 in either byte order, and a negative length gives an IOException.
        assertThrows(IOException.class, () -> Read.String(input_stream(0x00, 0xff, 0xff, 0xff, 0xff)));
        assertThrows(IOException.class, () -> Read.String(input_stream(0x01, 0xff, 0xff, 0xff, 0xff)));
        // A length of 3 with only two chars present runs off the end of the stream.
        assertThrows(EOFException.class, () -> Read.String(input_stream(0x00, 3, 0, 0, 0, 'h', 'i')));
        assertThrows(EOFException.class, () -> Read.String(input_stream(0x01, 0, 0, 0, 3, 'h', 'i')));
    }

    @Test
    void readStringOfZeroAndOfSeveralChunks() throws IOException {
        assertEquals("", Read.String(input_stream(0x00, 0, 0, 0, 0)));
        assertEquals("", Read.String(input_stream(0x01, 0, 0, 0, 0)));

        // 8192 * 2 + 5 = 16389 chars, long enough to be read in several pieces.
        String s = "x".repeat(8192 * 2 + 5);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        Write.String(new DataOutputStream(buffer), s);
        byte[] bytes = buffer.toByteArray();
        assertEquals(s, Read.String(new DataInputStream(new ByteArrayInputStream(bytes))));

        // The same string as a C# peer sends it: origin 0x00, length lowest byte first.
        bytes[0] = ID.ID_CS;
        // Reverses the four length bytes so the same length reads in the other byte order.
        byte b1 = bytes[1], b2 = bytes[2];
        bytes[1] = bytes[4];
        bytes[2] = bytes[3];
        bytes[3] = b2;
        bytes[4] = b1;
        assertEquals(s, Read.String(new DataInputStream(new ByteArrayInputStream(bytes))));
    }
}
