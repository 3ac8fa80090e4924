/*
 * Stand-in for the javax.comm serial port API, which no served library provides. Written for this
 * project from the calls of its serial port classes (pos.comm SerialIO and LinSerialIO): only the
 * members they call.
 */
package javax.comm;

import java.util.EventObject;

/** An event of a serial port: a line change, an error or data available. */
public class SerialPortEvent extends EventObject {
    public static final int DATA_AVAILABLE = 1;
    public static final int OUTPUT_BUFFER_EMPTY = 2;
    public static final int CTS = 3;
    public static final int DSR = 4;
    public static final int RI = 5;
    public static final int CD = 6;
    public static final int OE = 7;
    public static final int PE = 8;
    public static final int FE = 9;
    public static final int BI = 10;

    private final int eventType;

    public SerialPortEvent(SerialPort source, int eventType) {
        super(source);
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
