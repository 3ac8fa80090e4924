/*
 * Tests for the L90 label printer service's label position check while every output command is
 * swallowed. The first test uses the L90Service in this package with a 200 ms transmit timeout and
 * expects JPOS_E_TIMEOUT inside a 5 second guard. The second test calls the core service with its
 * thread already interrupted and expects JPOS_E_FAILURE at once, with the interrupt flag still set
 * afterwards.
 */
package jp.co.calvanor.upos.L90.pntr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import jpos.JposConst;
import jpos.JposException;

import org.junit.jupiter.api.Test;

class L90ServiceTest {

    /** A mark feed to the label's top waits for the position response no longer than the transmit timeout. */
    @Test
    void labelPositionWithoutResponseTimesOut() {
        L90Service objService = new L90Service() {
            {
                // Properties are initialized before the open flag and the timeout are set, so that
                // initializeProperties cannot overwrite those two values.
                initializeProperties();
                m_bOpen = true;
                m_lXmlTransmitTimeout = 200;
            }

            @Override
            protected void sendOutputCommand(byte[] abyData, boolean bFlowBuffer, boolean bConfirmDeviceOn) {
            }
        };
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.checkLabelPosition(false, 4)));
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }

    /** An interrupt ends the core service's wait for the position response at once and stays set for the caller. */
    @Test
    void interruptEndsTheLabelPositionWaitOfTheCoreService() {
        // The core class is in another package, so its protected checkLabelPosition is reached
        // through the feedToLabelTop wrapper declared below.
        var objService = new jp.co.calvanor.upos.core.v1_13_0002.pntr.L90Service() {
            {
                initializeProperties();
                m_bOpen = true;
                // A 1000 ms timeout would show as a delay if the interrupt did not end the wait at
                // once.
                m_lXmlTransmitTimeout = 1000;
            }

            @Override
            protected void sendOutputCommand(byte[] abyData, boolean bFlowBuffer, boolean bConfirmDeviceOn) {
            }

            void feedToLabelTop() throws JposException {
                checkLabelPosition(false, 4);
            }
        };
        // The flag is set before the call, so the wait sees it right away.
        Thread.currentThread().interrupt();
        JposException ex = assertThrows(JposException.class, objService::feedToLabelTop);
        // Thread.interrupted both checks and clears the flag, so it cannot leak into later tests
        // that run on the same thread.
        assertTrue(Thread.interrupted());
        assertEquals(JposConst.JPOS_E_FAILURE, ex.getErrorCode());
    }
}
