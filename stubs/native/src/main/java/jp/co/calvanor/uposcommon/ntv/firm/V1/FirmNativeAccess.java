/*
 * Replacement for FirmNativeAccess, the JNI class of the firmware library (a native library that
 * compares and rewrites the printer's firmware over the port; it cannot be had). Written from its
 * callers (core firm CommonFirmware, CommonFirmThread, ProgressThread, UpdateFirmwareThread), called
 * members only, doing the work in Java over an Ethernet port (communication type 3; the other port
 * types answer a library error).
 * The firmware file, in its plainest form: a first line with the firmware version (e.g. "1.01"),
 * then the firmware image. Compare asks the device for its firmware version (GS I 65, the reply
 * '_', the text and NUL) and compares the two as dotted numbers. Update sends the image in frames of
 * at most 1000 bytes, GS ( U pL pH 0x30 data, then GS ( U pL pH 0x31 version, which the device
 * answers with '_', its new version and NUL once it has taken the firmware; the progress follows the
 * part of the image sent. The device is reached at the port name given by the service (its address) and
 * the TCP port of the system property firmware.tcp.port (default 9100, the port layer's default).
 * The port information is a FirmPortInfoStruct; it is taken as Object because that class lives in
 * the upos module, which builds after this one.
 */
package jp.co.calvanor.uposcommon.ntv.firm.V1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirmNativeAccess {

    /** Results the callers map: success, a file that cannot be read (type 100), a port failure. */
    private static final int RESULT_OK = 0;
    private static final int RESULT_FILE_ERROR = 3;
    private static final int RESULT_PORT_ERROR = 100;
    /** The device's firmware is older than the file's, newer, the same, or they cannot be compared. */
    private static final int RESULT_OLDER = 500;
    private static final int RESULT_NEWER = 501;
    private static final int RESULT_SAME = 502;
    private static final int RESULT_UNKNOWN = 503;
    /** Result the callers map to a failure of the firmware library (error type 102). */
    private static final int RESULT_LIBRARY_ERROR = 1000;

    private static final int COMMUNICATION_ETHERNET = 3;
    private static final int FRAME = 1000;
    private static final int TIMEOUT = 10000;

    /**
     * Progress as the callers read it: up to 100 while preparing, 101 to 899 while the image is
     * written (in proportion to the part sent), 900 to 999 while the device takes it; the end is
     * the update's result, which the caller reports itself.
     */
    private static final int PROGRESS_REWRITING = 101;
    private static final int PROGRESS_FINISHING = 900;
    private static volatile int g_iProgress = 0;

    /** Loads and initializes the firmware library: present. */
    public boolean nativeInitialize() {
        return true;
    }

    /** Releases the firmware library: nothing is held between calls. */
    public void nativeFinalize() {
    }

    /** Prepares a firmware update: no progress yet. */
    public void nativeUpdateInitialize() {
        g_iProgress = 0;
    }

    /** Compares the firmware file's version with the device's. */
    public int nativeFirmwareCompare(byte[] abyFileName, Object objFirmPortInfoStruct) {
        Firmware file = Firmware.read(abyFileName);
        if (file == null) {
            return RESULT_FILE_ERROR;
        }
        if ((Integer) property(objFirmPortInfoStruct, "getCommunicationType") != COMMUNICATION_ETHERNET) {
            return RESULT_LIBRARY_ERROR;
        }
        String device;
        try (Socket socket = connect(objFirmPortInfoStruct)) {
            socket.getOutputStream().write(new byte[] {0x1D, 'I', 65});
            device = reply(socket.getInputStream());
        } catch (IOException e) {
            return RESULT_PORT_ERROR;
        }
        int order = compareVersions(device, file.m_strVersion);
        return order == Integer.MIN_VALUE ? RESULT_UNKNOWN
                : order < 0 ? RESULT_OLDER : order > 0 ? RESULT_NEWER : RESULT_SAME;
    }

    /** Rewrites the device's firmware with the file. */
    public int nativeFirmwareUpdate(byte[] abyFileName, Object objFirmPortInfoStruct) {
        Firmware file = Firmware.read(abyFileName);
        if (file == null) {
            return RESULT_FILE_ERROR;
        }
        if ((Integer) property(objFirmPortInfoStruct, "getCommunicationType") != COMMUNICATION_ETHERNET) {
            return RESULT_LIBRARY_ERROR;
        }
        try (Socket socket = connect(objFirmPortInfoStruct)) {
            OutputStream out = socket.getOutputStream();
            for (int sent = 0; sent < file.m_abyImage.length; ) {
                int n = Math.min(FRAME, file.m_abyImage.length - sent);
                out.write(frame(0x30, file.m_abyImage, sent, n));
                sent += n;
                g_iProgress = PROGRESS_REWRITING + (int) ((long) (PROGRESS_FINISHING - 1 - PROGRESS_REWRITING) * sent
                        / file.m_abyImage.length);
            }
            byte[] version = file.m_strVersion.getBytes(StandardCharsets.US_ASCII);
            out.write(frame(0x31, version, 0, version.length));
            g_iProgress = PROGRESS_FINISHING;
            String taken = reply(socket.getInputStream());
            return taken.equals(file.m_strVersion) ? RESULT_OK : RESULT_LIBRARY_ERROR;
        } catch (IOException e) {
            return RESULT_PORT_ERROR;
        }
    }

    /** Progress of the running update (see g_iProgress). */
    public int nativeGetProgress() {
        return g_iProgress;
    }

    /** A getter of the port information (a FirmPortInfoStruct). */
    private static Object property(Object objFirmPortInfoStruct, String getter) {
        try {
            return objFirmPortInfoStruct.getClass().getMethod(getter).invoke(objFirmPortInfoStruct);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Socket connect(Object objFirmPortInfoStruct) throws IOException {
        String host = (String) property(objFirmPortInfoStruct, "getPortName");
        int tcpPort = Integer.getInteger("firmware.tcp.port", 9100);
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, tcpPort), TIMEOUT);
        socket.setSoTimeout(TIMEOUT);
        return socket;
    }

    /** GS ( U pL pH fn data. */
    private static byte[] frame(int fn, byte[] data, int offset, int length) {
        byte[] f = new byte[6 + length];
        f[0] = 0x1D;
        f[1] = '(';
        f[2] = 'U';
        f[3] = (byte) ((length + 1) & 0xFF);
        f[4] = (byte) ((length + 1) >> 8);
        f[5] = (byte) fn;
        System.arraycopy(data, offset, f, 6, length);
        return f;
    }

    /** A '_' text reply ended by NUL; other bytes before it (status) are passed over. */
    private static String reply(InputStream in) throws IOException {
        int b;
        while ((b = in.read()) != '_') {
            if (b < 0) {
                throw new IOException("no reply");
            }
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        while ((b = in.read()) > 0) {
            text.write(b);
        }
        if (b < 0) {
            throw new IOException("reply not ended");
        }
        return text.toString(StandardCharsets.US_ASCII).trim();
    }

    /** Compares dotted versions number by number; Integer.MIN_VALUE when one is not such a version. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
                int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
                if (p != q) {
                    return Integer.compare(p, q);
                }
            }
            return 0;
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /** A firmware file: its version line and its image. */
    private static final class Firmware {
        String m_strVersion;
        byte[] m_abyImage;

        /** The file named by the caller's bytes (ended by NUL), or null when it cannot be read. */
        static Firmware read(byte[] abyFileName) {
            int length = 0;
            while (length < abyFileName.length && abyFileName[length] != 0) {
                length++;
            }
            try {
                byte[] content = Files.readAllBytes(Paths.get(new String(abyFileName, 0, length)));
                int eol = 0;
                while (eol < content.length && content[eol] != '\n') {
                    eol++;
                }
                Firmware f = new Firmware();
                f.m_strVersion = new String(content, 0, eol, StandardCharsets.US_ASCII).trim();
                f.m_abyImage = java.util.Arrays.copyOfRange(content, Math.min(eol + 1, content.length), content.length);
                return f.m_strVersion.isEmpty() ? null : f;
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
    }
}
