/*
 * Adds one listener registration overload that takes an event and an option number instead of an
 * enabled flag.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BaseConfirmState_191 extends BaseConfirmState
{
    void addStateListener(StateListener in_objState, int event, int optionNo) throws IllegalParameterException;
}
