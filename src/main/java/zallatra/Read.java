/*
 * Decodes tagged ints and strings from a DataInputStream. Each value starts with an origin byte:
 * ID_CS means the following 32-bit field is little-endian, and ID_Java means it is big-endian. A
 * string is a 32-bit byte length followed by raw bytes, decoded as ISO-8859-1 so that each byte
 * becomes one char. Nothing else marks where a value ends, so values must be read in the same
 * order they were written.
 */
package zallatra;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public interface Read {
    // Reads an origin byte followed by a 32-bit int whose byte order depends on the origin.
    static int Int(DataInputStream input_stream) throws IOException {
        byte origin = input_stream.readByte();
        switch (origin) {
            case ID.ID_CS: {
                byte[] int_bytes = new byte[4];
                input_stream.readFully(int_bytes);  // little-endian 32-bit int
                // Masking with 0xff stops sign extension, so bytes 01 00 00 00 give 1 and FF FF FF
                // FF give -1.
                return ((int_bytes[3] & 0xff) << 24) | ((int_bytes[2] & 0xff) << 16) |
                        ((int_bytes[1] & 0xff) << 8) | (int_bytes[0] & 0xff);
            }

            case ID.ID_Java: {
                // readInt reads big-endian.
                return input_stream.readInt();
            }
        }

        // By this point the unknown tag byte has already been consumed from the stream.
        throw new UnsupportedOperationException("origin byte not specified: " + origin);
    }

    // Receive a string from the stream
    static String String(DataInputStream input_stream) throws IOException {
        byte origin = input_stream.readByte();
        switch (origin) {
            case ID.ID_CS: {
                byte[] len_bytes = new byte[4];
                input_stream.readFully(len_bytes);  // little-endian 32-bit length
                int len = ((len_bytes[3] & 0xff) << 24) | ((len_bytes[2] & 0xff) << 16) |
                        ((len_bytes[1] & 0xff) << 8) | (len_bytes[0] & 0xff);
                // A negative length would make Math.min below negative and break the buffer
                // allocation.
                if (len < 0) {
                    throw new IOException("negative string length: " + len);
                }
                // Capping at 8192 stops a huge declared length from reserving memory before any
                // bytes arrive, and a length of 0 skips the loop and returns an empty string.
                ByteArrayOutputStream string_bytes = new ByteArrayOutputStream(Math.min(len, 8192));
                byte[] chunk = new byte[Math.min(len, 8192)];
                int remaining = len;
                while (remaining > 0) {
                    // read may return fewer bytes than requested, so the loop runs until remaining
                    // reaches zero, and -1 means the stream ended early.
                    int n = input_stream.read(chunk, 0, Math.min(remaining, chunk.length));
                    if (n < 0) {
                        throw new EOFException();
                    }
                    string_bytes.write(chunk, 0, n);
                    remaining -= n;
                }
                return new String(string_bytes.toByteArray(), StandardCharsets.ISO_8859_1);
            }

            case ID.ID_Java: {
                int size = input_stream.readInt();

                if (size < 0) {
                    throw new IOException("negative string length: " + size);
                }
                ByteArrayOutputStream stringBytes = new ByteArrayOutputStream(Math.min(size, 8192));
                byte[] chunk = new byte[Math.min(size, 8192)];
                int remaining = size;
                while (remaining > 0) {
                    int n = input_stream.read(chunk, 0, Math.min(remaining, chunk.length));
                    if (n < 0) {
                        throw new EOFException();
                    }
                    stringBytes.write(chunk, 0, n);
                    remaining -= n;
                }
                return new String(stringBytes.toByteArray(), StandardCharsets.ISO_8859_1);
            }
        }

        throw new UnsupportedOperationException("origin byte not specified: " + origin);
    }
}
