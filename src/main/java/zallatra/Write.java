package zallatra;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public interface Write {
    // Writes the origin byte, the length and then the ISO-8859-1 bytes of the string
    static void String(DataOutputStream output, String s) throws IOException {
        output.writeByte(ID.ID_Java);

        // The length is the byte count written next: ISO-8859-1 gives one byte per char, but a
        // pair of chars outside the basic plane becomes a single '?'.
        byte[] string_bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        output.writeInt(string_bytes.length);
        output.write(string_bytes);
        output.flush();
    }

    static void Int(DataOutputStream output, int i) throws IOException {
        output.writeByte(ID.ID_CS);

        // Lowest byte first: 0x01020304 goes out as 04 03 02 01.
        byte[] int_bytes = new byte[4];
        int_bytes[0] = (byte) (i & 0xff);
        int_bytes[1] = (byte) ((i >> 8) & 0xff);
        int_bytes[2] = (byte) ((i >> 16) & 0xff);
        int_bytes[3] = (byte) ((i >> 24) & 0xff);
        output.write(int_bytes);
        output.flush();
    }

}
