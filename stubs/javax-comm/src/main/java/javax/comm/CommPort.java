/*
 * Stand-in for the javax.comm serial port API, which no served library provides. Written for this
 * project from the calls of its serial port classes (pos.comm SerialIO and LinSerialIO): only the
 * members they call.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An open communication port: its streams, its receive timeout and close. */
public abstract class CommPort {
    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    /**
     * A read waits at most this many milliseconds for the first byte and then returns -1.
     */
    public abstract void enableReceiveTimeout(int rcvTimeout) throws UnsupportedCommOperationException;

    public abstract void close();
}
