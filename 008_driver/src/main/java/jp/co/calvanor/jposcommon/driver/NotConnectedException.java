/*
 * Checked exception thrown when open gets a handle of zero or less, or a native call returns -14.
 */
package jp.co.calvanor.jposcommon.driver;

public class NotConnectedException extends Exception {
  
  public NotConnectedException(String sMsg) {
    super(sMsg);
  }

}
