/*
 * Checked exception thrown by close, write, read or ioCtl when the stored handle is zero or less.
 */
package jp.co.calvanor.jposcommon.driver;

public class NotOpenedException extends Exception {

  public NotOpenedException(String sMsg) {
    super(sMsg);
  }

}
