/*
 * Stand-in for the javax.comm serial port API, which no served library provides. Written for this
 * project from the calls of its serial port classes (pos.comm SerialIO and LinSerialIO).
 *
 * A serial port on a device file, with plain file streams. Line settings go to the device through
 * the system's stty where the device is a terminal (raw mode, speed, data bits, stop bits,
 * parity); other files take them as they are. Plain files reach no modem lines: DSR and CTS read
 * as on, DTR and RTS are not set, and no line or error events are raised.
 */
package javax.comm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

class DeviceSerialPort extends SerialPort {
    private final File m_objDevice;
    private RandomAccessFile m_objFile;
    private InputStream m_objIn;
    private OutputStream m_objOut;
    private volatile int m_iReceiveTimeout = -1; // -1: a read blocks until data comes
    private SerialPortEventListener m_objListener;
    private boolean m_bClosed;

    DeviceSerialPort(File objDevice) {
        m_objDevice = objDevice;
        stty("raw", "-echo", "clocal");
    }

    private synchronized void openFile() throws IOException {
        if (m_bClosed) {
            throw new IOException("port closed");
        }
        if (m_objFile == null) {
            m_objFile = new RandomAccessFile(m_objDevice, "rw");
            final FileInputStream objIn = new FileInputStream(m_objFile.getFD());
            m_objIn = new InputStream() {
                public int read() throws IOException {
                    int iTimeout = m_iReceiveTimeout;
                    if (iTimeout >= 0) {
                        long lEnd = System.currentTimeMillis() + iTimeout;
                        while (objIn.available() <= 0) {
                            if (System.currentTimeMillis() >= lEnd) {
                                return -1;
                            }
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException e) {
                                return -1;
                            }
                        }
                    }
                    return objIn.read();
                }

                public int available() throws IOException {
                    return objIn.available();
                }
            };
            m_objOut = new FileOutputStream(m_objFile.getFD());
        }
    }

    public InputStream getInputStream() throws IOException {
        openFile();
        return m_objIn;
    }

    public OutputStream getOutputStream() throws IOException {
        openFile();
        return m_objOut;
    }

    public void enableReceiveTimeout(int rcvTimeout) throws UnsupportedCommOperationException {
        if (rcvTimeout < 0) {
            throw new UnsupportedCommOperationException("negative timeout");
        }
        m_iReceiveTimeout = rcvTimeout;
    }

    public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException {
        if (baudrate <= 0 || dataBits < DATABITS_5 || dataBits > DATABITS_8
                || stopBits < STOPBITS_1 || stopBits > STOPBITS_1_5 || parity < PARITY_NONE || parity > PARITY_SPACE) {
            throw new UnsupportedCommOperationException("unsupported port parameters");
        }
        List<String> lst = new ArrayList<String>();
        lst.add(Integer.toString(baudrate));
        lst.add("cs" + dataBits);
        // Both STOPBITS_2 and STOPBITS_1_5 give cstopb, so the line gets the same stop bit setting
        // for either.
        lst.add(stopBits == STOPBITS_1 ? "-cstopb" : "cstopb");
        switch (parity) {
            case PARITY_NONE:
                lst.add("-parenb");
                break;
            case PARITY_ODD:
                lst.add("parenb");
                lst.add("parodd");
                break;
            case PARITY_EVEN:
                lst.add("parenb");
                lst.add("-parodd");
                break;
            default: // mark and space: stty knows them as cmspar
                lst.add("parenb");
                lst.add("cmspar");
                lst.add(parity == PARITY_MARK ? "parodd" : "-parodd");
                break;
        }
        // A setting stty rejects, or a missing stty, leaves the line as it was with no exception,
        // where javax.comm reports settings it cannot apply with
        // UnsupportedCommOperationException.
        stty(lst.toArray(new String[0]));
    }

    /** Applies terminal settings to a terminal device; other files are left as they are. */
    private void stty(String... astrArgs) {
        String strPath;
        try {
            strPath = m_objDevice.getCanonicalPath(); // a link to a terminal (a pty pair's end) too
        } catch (IOException e) {
            return;
        }
        if (!strPath.startsWith("/dev/")) {
            return;
        }
        List<String> lst = new ArrayList<String>();
        lst.add("stty");
        lst.add("-F");
        lst.add(strPath);
        for (String s : astrArgs) {
            lst.add(s);
        }
        try {
            Process p = new ProcessBuilder(lst).redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            p.waitFor();
        } catch (Exception e) {
            // not a terminal, or no stty: the file is used as it is
        }
    }

    public void setDTR(boolean dtr) {
    }

    public void setRTS(boolean rts) {
    }

    public boolean isDSR() {
        return true;
    }

    public boolean isCTS() {
        return true;
    }

    public synchronized void addEventListener(SerialPortEventListener lsnr) throws TooManyListenersException {
        if (m_objListener != null) {
            throw new TooManyListenersException();
        }
        m_objListener = lsnr;
    }

    public synchronized void removeEventListener() {
        m_objListener = null;
    }

    public void notifyOnFramingError(boolean enable) {
    }

    public void notifyOnOverrunError(boolean enable) {
    }

    public void notifyOnParityError(boolean enable) {
    }

    public synchronized void close() {
        if (m_bClosed) {
            return;
        }
        m_bClosed = true;
        try {
            if (m_objFile != null) {
                m_objFile.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        CommPortIdentifier.release(m_objDevice);
    }
}
