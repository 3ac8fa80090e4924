/*
 * Checked exception with a message, declared by PrinterDriver.open alongside
 * NotConnectedException.
 */
package jp.co.calvanor.jposcommon.driver;

public class BusyException extends Exception {

  public BusyException(String sMsg) {
    super(sMsg);
  }

}
