/*
 * Checked exception thrown when a native read or write returns a negative code other than -14.
 */
package jp.co.calvanor.jposcommon.driver;

public class GeneralIOException extends Exception {
  
  public GeneralIOException(String sMsg) {
    super(sMsg);
  }

}
