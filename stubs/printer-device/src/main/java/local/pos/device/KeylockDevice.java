/*
 * Plain stand-in for the serial side of a keylock (DM-KX060): the keylock service asks the key's
 * position over the serial port when it is enabled, and this answers with the position it holds.
 * The port is a device file, e.g. one end of a pseudo-terminal pair made by socat whose other end
 * is the entry's PortNameKeylock. The position (the device's own value, which the entry's
 * DeviceKeyPosition/DeviceKeyPositionMap turn into a key position) is given on the command line
 * and changed by stdin lines "position N". The key's turns themselves reach the service as scan
 * codes through the keyboard hook, not through this port.
 *
 *   java -cp stubs/printer-device/target/classes local.pos.device.KeylockDevice DEVICE-FILE [POSITION]
 */
package local.pos.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class KeylockDevice {

    /** The position request the service sends. */
    private static final byte[] REQUEST = {0x01, 0x00, 0x20, 0x00, 0x00, 0x68};

    private volatile int m_position;

    public KeylockDevice(int position) {
        m_position = position;
    }

    public void setPosition(int position) {
        m_position = position;
    }

    /** Answers each position request read from the port until the port ends. */
    public void serve(RandomAccessFile port) throws IOException {
        byte[] last = new byte[REQUEST.length];
        int c;
        while ((c = port.read()) != -1) {
            System.arraycopy(last, 1, last, 0, last.length - 1);
            last[last.length - 1] = (byte) c;
            if (Arrays.equals(last, REQUEST)) {
                port.write(new byte[] {0x01, 0x00, 0x06, 0x01, (byte) m_position, 0x00, 0x00});
                Arrays.fill(last, (byte) 0);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        KeylockDevice device = new KeylockDevice(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] words = line.trim().split("\\s+");
                    if (words.length == 2 && words[0].equals("position")) {
                        device.setPosition(Integer.parseInt(words[1]));
                    }
                }
            } catch (IOException | NumberFormatException e) {
                System.err.println("stdin: " + e);
            }
        });
        input.setDaemon(true);
        input.start();
        try (RandomAccessFile port = new RandomAccessFile(args[0], "rw")) {
            device.serve(port);
        }
    }
}
