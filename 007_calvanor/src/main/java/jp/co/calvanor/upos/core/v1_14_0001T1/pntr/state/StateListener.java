package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;

/**
 * Interface for retrieving notifications about thread events.
 * 
 * Receive state transition events.
 * 
 */
public interface StateListener {

	/**
	 * State transition report.
	 * 
	 * @param stateEvent Events for state transitions.
	 */
	public void updateState(StateEvent stateEvent) throws IllegalParameterException;
	
}
