/*
 * Wraps a native USB printer library, loaded once when the class loads, behind open, close, write,
 * read and ioCtl calls. The native handle in printerInfoAddr is 0 whenever no port is open, and
 * every I/O method checks it first and throws NotOpenedException. Native return codes below zero
 * become exceptions: -14 maps to NotConnectedException and any other negative code to
 * GeneralIOException or IoctlFailException. open stores the handle and port name, and close
 * releases the handle and resets both.
 */
package jp.co.calvanor.jposcommon.driver;

public class PrinterDriver {
	
	static {
		try {
            System.loadLibrary("usbtm_jni");
        } catch (Exception e) {
            // A caught load failure is only printed, so class loading continues.
            System.out.println("loadLibrary err:" + e.getMessage());
        }
	}

	/**
	 * Zero means closed; sPortName is "none" in that state and only appears in error messages.
	 */
	private long   printerInfoAddr;
	private String sPortName;
	
	/**
	 * Every new instance calls jniStartDriver before resetting to the closed state.
	 */
	public PrinterDriver() {
		jniStartDriver();
		reset();
	}
	
	
	//
	// JNI
	//
	native void jniStartDriver();
	native long jniOpen(String portName);
	native void jniClose(long address);
	native int  jniWrite(long address, byte[] data);
	native int  jniRead(long address, byte[] data, int size);
	native int  jniIoctl(long address, int command, Object data);
	
	private void reset()
	{
		this.printerInfoAddr = 0;
		this.sPortName = "none";
	}
	
	
	public void open(String sPortName)
		throws BusyException, NotConnectedException
	{
		this.printerInfoAddr = jniOpen(sPortName);
		if (this.printerInfoAddr == 0) {
			NotConnectedException ex = new NotConnectedException("Open Exception: "
					+ "Port " + sPortName + " is not connected.");
			// Reset before throwing so a failed open leaves the driver closed.
			reset();
			throw ex;
		} else {
			this.sPortName = sPortName;
		}
	}
	
	
	public void close()
		throws NotOpenedException
	{
		if (this.printerInfoAddr == 0) {
			throw new NotOpenedException("Close Exception: "
					+ "Port has not been opened.");
		}
		jniClose(this.printerInfoAddr);
		// After closing, the handle is 0 again, so further calls throw NotOpenedException until
		// the next open.
		reset();
	}
	
	
	public int write(byte[] data)
		throws NotOpenedException, NotConnectedException, GeneralIOException
	{
		int errCode = -1;
		
		if (this.printerInfoAddr == 0) {
			throw new NotOpenedException("Write Exception: "
					+ "Port has not been opened.");
		}
		
		errCode = jniWrite(this.printerInfoAddr, data);
		if (errCode < 0) {
			if (errCode == -14) {
				throw new NotConnectedException("Write Excpetion: "
					+ "Port " + this.sPortName + " is not connected.");
			} else {
				throw new GeneralIOException("Write Exception: IO Exception");
			}
		}
		
		// Any non-negative native result is returned to the caller unchanged.
		return errCode;
	}
	
	
	public byte[] read(int size)
		throws NotOpenedException, NotConnectedException, GeneralIOException
	{
		int errCode = -1;
		
		if (this.printerInfoAddr == 0) {
			throw new NotOpenedException("Read Exception: "
					+ "Port has not been opened.");
		}
		
		// A negative size skips the native read and leaves errCode at -1, which ends in
		// GeneralIOException below.
		if (size >= 0) {
			byte[] tempByte = new byte[size];
			errCode = jniRead(this.printerInfoAddr, tempByte, tempByte.length);
			if (errCode >= 0) {
				// The buffer is trimmed to the count the native read returned; for example size 64
				// with a result of 10 gives a 10-byte array.
				byte[] resultArray = new byte[errCode];
				System.arraycopy(tempByte, 0, resultArray, 0, errCode);
				return resultArray;
			}
		}

		if (errCode < 0) {
			if (errCode == -14) {
				throw new NotConnectedException("Read Exception: "
					+ "Port " + this.sPortName + " is not connected.");
			} else {
				throw new GeneralIOException("Read Exception: IO Exception");
			}
		}
		
		return new byte[0];
	}
	
	
	public void ioCtl(int command, Object data)
		throws NotOpenedException, NotConnectedException, IoctlFailException
	{
		int errCode = -1;
		
		if (this.printerInfoAddr == 0) {
			throw new NotOpenedException("IoCtl Exception: "
					+ "Port has not been opened.");
		}
		
		// the native layer expects an int array rather than a boxed Integer
		if (data instanceof Integer) {
			int[] tempInteger = new int[1];
			tempInteger[0] = ((Integer)data).intValue();
			
			data = tempInteger;
		}
		
		// Data that is not an Integer is passed to the native layer unchanged.
		errCode = jniIoctl(this.printerInfoAddr, command, data);
		if (errCode < 0) {
			if (errCode == -14) {
				throw new NotConnectedException("IoCtl Exception: "
						+ "Port " + this.sPortName + " is not connected.");
			} else {
				throw new IoctlFailException("IoCtl Exception: "
						+ "IoCtl command request failed.");
			}
		}
		
	}
}
