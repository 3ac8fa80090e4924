/*
 * Stand-in for the javax.comm serial port API, which no served library provides. Written for this
 * project from the calls of its serial port classes (pos.comm SerialIO and LinSerialIO): only the
 * members they call.
 */
package javax.comm;

import java.util.EventListener;

/** Receives the events of a serial port. */
public interface SerialPortEventListener extends EventListener {
    void serialEvent(SerialPortEvent ev);
}
