/*
 * Checked exception thrown by ioCtl when the native call returns a negative code other than -14.
 */
package jp.co.calvanor.jposcommon.driver;

public class IoctlFailException extends Exception {
  
  public IoctlFailException(String sMsg) {
    super(sMsg);
  }

}
