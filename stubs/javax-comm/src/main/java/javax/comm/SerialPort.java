/*
 * Stand-in for the javax.comm serial port API, which no served library provides. Written for this
 * project from the calls of its serial port classes (pos.comm SerialIO and LinSerialIO): only the
 * members they call.
 */
package javax.comm;

import java.util.TooManyListenersException;

/** A serial port: line settings, control lines and events. */
public abstract class SerialPort extends CommPort {
    public static final int DATABITS_5 = 5;
    public static final int DATABITS_7 = 7;
    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int STOPBITS_2 = 2;
    public static final int STOPBITS_1_5 = 3;
    public static final int PARITY_NONE = 0;
    public static final int PARITY_ODD = 1;
    public static final int PARITY_EVEN = 2;
    public static final int PARITY_MARK = 3;
    public static final int PARITY_SPACE = 4;

    public abstract void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException;

    public abstract void setDTR(boolean dtr);

    public abstract void setRTS(boolean rts);

    public abstract boolean isDSR();

    public abstract boolean isCTS();

    public abstract void addEventListener(SerialPortEventListener lsnr) throws TooManyListenersException;

    public abstract void removeEventListener();

    public abstract void notifyOnFramingError(boolean enable);

    public abstract void notifyOnOverrunError(boolean enable);

    public abstract void notifyOnParityError(boolean enable);
}
