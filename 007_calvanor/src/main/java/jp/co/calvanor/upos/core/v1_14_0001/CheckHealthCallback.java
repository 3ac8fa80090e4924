package jp.co.calvanor.upos.core.v1_14_0001;

import jpos.JposException;

//#=======================================================================
//#
//# 共通 CheckHealthコールバック Interface
//#
//#=======================================================================

public interface CheckHealthCallback
{

	/**
	 * Run when the command button is pressed; a JposException thrown here is shown through
	 * setError.
	 */
	public abstract void actionCheckHealthInteractive(
		BaseCheckHealth objCheckHealth
		)throws JposException;

}
