import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import zallatra.Read;
import zallatra.Write;

// Example caller: writes each argument, as an int when it is a whole number and as a string
// otherwise, prints the bytes in hex, then reads the values back in order and prints each.
public class RoundTrip {
    public static void main(String[] args) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(buffer);
        boolean[] is_int = new boolean[args.length];
        for (int k = 0; k < args.length; k++) {
            try {
                Write.Int(output, Integer.parseInt(args[k]));
                is_int[k] = true;
            } catch (NumberFormatException e) {
                Write.String(output, args[k]);
            }
        }

        byte[] bytes = buffer.toByteArray();
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x ", b));
        }
        System.out.println("bytes: " + hex.toString().trim());

        DataInputStream input_stream = new DataInputStream(new ByteArrayInputStream(bytes));
        for (boolean read_int : is_int) {
            System.out.println(read_int ? "int: " + Read.Int(input_stream) : "string: " + Read.String(input_stream));
        }
    }
}
