/*
 * Holds an error code that is fixed at construction and a response that stays writable; each
 * listener in turn may overwrite the response, so whichever listener writes last decides what
 * getErrorResponse returns.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

import java.util.EventObject;

/**
 * Error of a scan, handed to each ScanListener. It carries the error code and the response
 * the listener chooses (1 abort, 2 go on, 3 retry), which the scanning control reads back
 * after the listeners have run.
 */
public class ScanErrorEvent extends EventObject {

	/** Error code */
	private int m_iErrorCode = 0;

	/** Response to the error */
	private int m_iErrorResponse = 0;

	/**
	 * @param source         scanning control that met the error
	 * @param iErrorCode     error code
	 * @param iErrorResponse response until a listener sets another
	 */
	public ScanErrorEvent(Object source, int iErrorCode, int iErrorResponse) {
		super(source);
		m_iErrorCode = iErrorCode;
		m_iErrorResponse = iErrorResponse;
	}

	public int getErrorCode() {
		return m_iErrorCode;
	}

	public int getErrorResponse() {
		return m_iErrorResponse;
	}

	/**
	 * No range check is made, so any int is stored, including values other than 1, 2 and 3.
	 */
	public void setErrorResponse(int iErrorResponse) {
		m_iErrorResponse = iErrorResponse;
	}
}
