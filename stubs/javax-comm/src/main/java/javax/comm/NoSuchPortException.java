/*
 * Stand-in for the javax.comm serial port API, which no served library provides. Written for this
 * project from the calls of its serial port classes (pos.comm SerialIO and LinSerialIO): only the
 * members they call.
 */
package javax.comm;

/** Thrown when no port of the given name exists. */
public class NoSuchPortException extends Exception {
    public NoSuchPortException(String message) {
        super(message);
    }
}
