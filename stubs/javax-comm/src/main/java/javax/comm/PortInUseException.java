/*
 * Stand-in for the javax.comm serial port API, which no served library provides. Written for this
 * project from the calls of its serial port classes (pos.comm SerialIO and LinSerialIO): only the
 * members they call.
 */
package javax.comm;

/** Thrown when a port is already open by another owner. */
public class PortInUseException extends Exception {
    public PortInUseException(String currentOwner) {
        super("Port currently owned by " + currentOwner);
    }
}
