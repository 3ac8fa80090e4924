package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import jpos.JposException;

/**
 * Defines an interface to implement callback for the initialization process completion.
 *
 */
public interface BaseInitializationCallback {
	/**
	 * <p>Called when the initialization of the device is complete.</p>
	 * 
	 * @param iErrorCode  The error code returned during the initialization process
	 * @throws JposException
	 */
	public void initialize(int iErrorCode) throws JposException;
}
