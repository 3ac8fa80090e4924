package jp.co.calvanor.jposcommon.driver;

public class PrinterDriver {
  
  private int printerInfoAddr;        // Pointer to struct PrinterInfo
  private String sPortName;
  
  // Constructor
  public PrinterDriver() {
    // The handle starts at -1, so every operation throws NotOpenedException until open succeeds.
    jniStartDriver();       // Initialize printer driver
    reset();             // Initialize Member variables
  }

  // Call native method to Initialize printer Driver
  native void jniStartDriver();
  
  // Call native method to Open device
  native int jniOpen(String sPortName);
  
  // Call native method to Close device
  native void jniClose(int printerInfoAddr);
  
  // Call native method to write to device
  native int jniWrite(int printerInfoAddr, byte[] data);
  
  // Call native method to read from device
  native int jniRead(int printerInfoAddr, byte[] readbuf, int nMaxByte);
  
  // Call native method to IoCtl device
  native int jniIoctl(int printerInfoAddr, int request, Object args);
  
  /**
   * static block that load the library
   */
  static {
    try {
      // Loaded once when the class initializes; all native methods below depend on it.
      System.loadLibrary("usbtm_jni");
    } catch (Exception e) {
      System.out.println("loadLibrary err:" + e.getMessage());
    }
  }
  
  /**
   * Private method to reset member variables
   */
  private void reset() {
    // -1 marks no open port; every check treats any value at or below zero as not opened.
    printerInfoAddr = -1;
    sPortName = "none";
  }
  
  /**
   * Method to open printer port
   * @param sPortName Port to open
   */
  public void open(String sPortName) throws BusyException, NotConnectedException {
    // Zero or less from native code means the open failed.
    printerInfoAddr = jniOpen(sPortName);

    if(printerInfoAddr <= 0) {
      NotConnectedException e =  new NotConnectedException("Open Exception: Port " + sPortName + " is not connected.");
      // Reset before throwing so a failed open leaves the handle at -1 and the port name "none".
      reset();
      throw e;
    }

    this.sPortName = sPortName;
  }

  /**
   * Method to close printer
   */
  public void close() throws NotOpenedException {
  
    if (printerInfoAddr <= 0) {
      throw new NotOpenedException("Close Exception: Port has not been opened.");
    } else {
      jniClose(printerInfoAddr);
      reset();
    }
    
  }

  /**
   * Method to write on printer
   */
  public int write(byte [] pData) throws NotOpenedException, NotConnectedException, GeneralIOException {
    if (printerInfoAddr <= 0) {
      throw new NotOpenedException("Write Exception: Port has not been opened.");
    } else {
      // On success the native count is returned as is; negative values become exceptions.
      int nRet = jniWrite(printerInfoAddr, pData);

      if (nRet < 0) {
        // Only -14 is reported as a lost connection; every other negative code is a general IO
        // failure.
        if (nRet == -14) {
          throw new NotConnectedException("Write Excpetion: Port " + sPortName + " is not connected.");
        } else {
          throw new GeneralIOException("Write Exception: IO Exception");
        }
      }

      return nRet;
      
    }
    
  }
  
  /**
   * Method to read from printer
   * @param bufLen Max number of bytes to read
   * @return bytes read
   */
  public byte[] read(int bufLen) throws NotOpenedException, NotConnectedException, GeneralIOException {
    if (printerInfoAddr <= 0) {
      throw new NotOpenedException("Read Exception: Port has not been opened.");
    } else {
      byte[] readbuf;
      int nRet = -1;

      // A negative bufLen skips the native call, leaves nRet at -1 and so throws
      // GeneralIOException.
      if (bufLen >= 0) {
        readbuf = new byte[bufLen];
        nRet = jniRead(printerInfoAddr, readbuf, bufLen);
        if (nRet >= 0) {
          // Trim to the bytes actually read, e.g. bufLen 64 and nRet 10 give a 10-byte array; nRet
          // 0 gives an empty one.
          byte[] buf = new byte[nRet];
          System.arraycopy(readbuf, 0, buf, 0, nRet);
          return buf;
        }
      }

      if (nRet < 0) {
        if (nRet == -14) {
          throw new NotConnectedException("Read Exception: Port " + sPortName + " is not connected.");
        } else {
          throw new GeneralIOException("Read Exception: IO Exception");
        }
      }

      readbuf = new byte[0];
      return readbuf;
    }

  }
  
  /**
   * Method to IoCtl printer
   * @param request IoCtl command
   * @param args command argument; an Integer is passed as a one-element int array
   */
  public void ioCtl(int request, Object args) throws NotOpenedException, NotConnectedException, IoctlFailException {
    int nRet = -1;
    int[] dataArray = new int[1];

    if (printerInfoAddr <= 0) {
      throw new NotOpenedException("IoCtl Exception: Port has not been opened.");
    } else {
      // An Integer is wrapped in a one-element int array, e.g. 5 becomes {5}; other objects pass
      // through unchanged.
      if (args instanceof Integer) {
        dataArray[0] = (Integer) args;
        args = dataArray;
      }

      nRet = jniIoctl(printerInfoAddr, request, args);

      // Nothing is returned on success; only negative results are reported.
      if (nRet < 0) {
        if (nRet == -14) {
          throw new NotConnectedException("IoCtl Exception: Port " + sPortName + " is not connected.");
        } else {
          throw new IoctlFailException("IoCtl Exception: IoCtl command request failed.");
        }
      }
    }

  }
  
}
