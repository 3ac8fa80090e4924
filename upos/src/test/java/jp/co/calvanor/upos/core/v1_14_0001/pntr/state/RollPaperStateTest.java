/*
 * Drives the receipt roll state with status words that carry the near-end and end bits, and
 * records each state the object reports through its callback. The cap struct is set before
 * analyzeASB, so the state knows which bits to read. confirmCondition throws while the roll is
 * empty and returns normally once the bits clear.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateCallback;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jpos.POSPrinterConst;

/**
 * The receipt paper state follows the printer's status bits (ASB): each change is reported once
 * as a StatusUpdateEvent value, and an empty roll stops printing.
 */
class RollPaperStateTest {

    /** Near-end and end bits of the receipt, as the T88II initialization sets them. */
    private static final int ASB_NEAR_END = 512;
    private static final int ASB_END = 2048;

    @Test
    void paperStateChangesAreReportedAndAnEmptyRollStopsPrinting() throws Exception {
        PrinterStateCapStruct objCap = new PrinterStateCapStruct();
        objCap.setASB_RecNearEnd(ASB_NEAR_END);
        objCap.setASB_RecEnd(ASB_END);

        final List<Integer> aiEvents = new ArrayList<Integer>();
        CommonRollState objState = new CommonRollState(0);
        objState.setPrinterCapStruct(objCap);
        // Both updateState overloads record the state, so an event is counted whichever overload
        // the state object calls.
        objState.addStateCallback(new StateCallback() {
            public void updateState(StateEvent event) {
                aiEvents.add(event.getState());
            }
            public void updateState(StateEvent event, int iData) {
                aiEvents.add(event.getState());
            }
        });

        objState.analyzeASB(ASB_NEAR_END);
        objState.analyzeASB(ASB_NEAR_END);          // no change, no event
        // Near-end stays set and end is added, so only the empty state is reported, not a second
        // near-empty.
        objState.analyzeASB(ASB_NEAR_END | ASB_END);
        // While the end bit is set, confirmCondition throws with code 203, and the test pins that
        // value.
        PrinterStateException ex = assertThrows(PrinterStateException.class, objState::confirmCondition);
        assertEquals(203, ex.getErrorCode());
        // Clearing both bits reports paper OK, after which confirmCondition returns without
        // throwing.
        objState.analyzeASB(0);
        objState.confirmCondition();

        // Four inputs yield three states, because the repeated near-end word added none.
        assertEquals(List.of(POSPrinterConst.PTR_SUE_REC_NEAREMPTY, POSPrinterConst.PTR_SUE_REC_EMPTY,
                POSPrinterConst.PTR_SUE_REC_PAPEROK), aiEvents);
    }

    /** Once its callback is removed, a paper change is still taken in, with no event to send. */
    @Test
    void paperChangesAfterTheCallbackIsRemovedAreStillAnalyzed() throws Exception {
        PrinterStateCapStruct objCap = new PrinterStateCapStruct();
        objCap.setASB_RecNearEnd(ASB_NEAR_END);
        objCap.setASB_RecEnd(ASB_END);
        CommonRollState objState = new CommonRollState(0);
        objState.setPrinterCapStruct(objCap);
        StateCallback objCallback = new StateCallback() {
            public void updateState(StateEvent event) {
            }
            public void updateState(StateEvent event, int iData) {
            }
        };
        objState.addStateCallback(objCallback);
        // Adding and then removing the callback leaves no listener, so analyzeASB below runs with
        // nobody to tell.
        objState.removeStateCallback(objCallback);

        objState.analyzeASB(ASB_NEAR_END | ASB_END);
        // The empty state is still recorded: confirmCondition throws 203 just as it does when a
        // callback is present.
        assertEquals(203, assertThrows(PrinterStateException.class, objState::confirmCondition).getErrorCode());
    }
}
