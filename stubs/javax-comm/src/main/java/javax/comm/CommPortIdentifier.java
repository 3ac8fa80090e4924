/*
 * Stand-in for the javax.comm serial port API, which no served library provides. Written for this
 * project from the calls of its serial port classes (pos.comm SerialIO and LinSerialIO): only the
 * members they call.
 *
 * A port name is a device file: an absolute path as given (/dev/ttyS0, /dev/ttyUSB0, a pty such as
 * /dev/pts/3), or a bare name looked up under /dev. The port is opened with plain file streams;
 * see DeviceSerialPort for what that can and cannot do.
 */
package javax.comm;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Names a port and opens it for one owner at a time (within this process). */
public class CommPortIdentifier {
    private static final Map<String, String> g_mapOwners = new HashMap<String, String>();

    private final File m_objDevice;

    private CommPortIdentifier(File objDevice) {
        m_objDevice = objDevice;
    }

    public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
        if (portName == null || portName.length() == 0) {
            throw new NoSuchPortException("no port name");
        }
        File objDevice = new File(portName);
        // A bare name is looked up under /dev and any existing file counts as a port, unlike
        // javax.comm, which knows only the ports its drivers have registered.
        if (!objDevice.isAbsolute()) {
            objDevice = new File("/dev", portName);
        }
        if (!objDevice.exists()) {
            throw new NoSuchPortException(portName);
        }
        return new CommPortIdentifier(objDevice);
    }

    /**
     * Waits up to timeout milliseconds for another owner in this process to close the port.
     */
    public CommPort open(String appname, int timeout) throws PortInUseException {
        String strKey = m_objDevice.getPath();
        long lEnd = System.currentTimeMillis() + Math.max(0, timeout);
        // Ownership is kept for this process only, and a waiting open sends the current owner no
        // request, unlike javax.comm, which raises an ownership event for it.
        synchronized (g_mapOwners) {
            while (g_mapOwners.containsKey(strKey)) {
                long lWait = lEnd - System.currentTimeMillis();
                if (lWait <= 0) {
                    throw new PortInUseException(g_mapOwners.get(strKey));
                }
                try {
                    g_mapOwners.wait(lWait);
                } catch (InterruptedException e) {
                    throw new PortInUseException(g_mapOwners.get(strKey));
                }
            }
            g_mapOwners.put(strKey, appname == null ? "" : appname);
        }
        return new DeviceSerialPort(m_objDevice);
    }

    static void release(File objDevice) {
        synchronized (g_mapOwners) {
            g_mapOwners.remove(objDevice.getPath());
            g_mapOwners.notifyAll();
        }
    }
}
