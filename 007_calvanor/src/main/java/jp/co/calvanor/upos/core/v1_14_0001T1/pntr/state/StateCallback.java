package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;

/**
 * Interface for receiving notifications from thread events.
 * 
 * This interface contains update methods that are called
 * when a state event occurs.
 * 
 */
public interface StateCallback {

	/**
	 * Method called when a state event occurs.
	 * 
	 * @param statEev	Event.
	 */
	public void updateState(StateEvent statEev) throws IllegalParameterException;

	/**
	 * Method called when a state event occurs, together with a state value.
	 * 
	 * @param statEev	Event.
	 * @param State		State.
	 */
	public void updateState(StateEvent statEev, int State) throws IllegalParameterException;
}
