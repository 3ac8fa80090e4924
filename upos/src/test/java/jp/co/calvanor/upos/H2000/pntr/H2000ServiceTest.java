/*
 * Tests for the H2000 printer service that reach its protected fields and methods from anonymous
 * subclasses, whose instance initializers run after the service's constructor has finished. One
 * test builds the initialization command with setInitInformation and compares it byte for byte.
 * The other runs a slip position check while all output is discarded, so no response can ever
 * arrive. That check must then fail with JPOS_E_TIMEOUT inside a 5 second guard.
 */
package jp.co.calvanor.upos.H2000.pntr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.lang.reflect.Proxy;
import java.time.Duration;

import jpos.JposConst;
import jpos.JposException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;

import org.junit.jupiter.api.Test;

class H2000ServiceTest {

    /** The endorse font setting goes into the initialization command of the claim. */
    @Test
    void initInformationAddsTheEndorseFontCommand() {
        // One-element array because a local captured by the anonymous class must be effectively
        // final; the initializer stores its result in slot 0.
        byte[][] abyCommand = new byte[1][];
        new H2000Service() {{
            // Every call on this proxy returns null, so setInitInformation gets nothing from an
            // initialization object.
            m_objPrinterInit = (BasePrinterInitialization) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {BasePrinterInitialization.class}, (p, m, a) -> null);
            setInitInformation();
            abyCommand[0] = m_abyInitializeCommand;
        }};
        // m_abyInitializeCommand must hold exactly these seven bytes, no more and no fewer.
        assertArrayEquals(new byte[] {0x1D, 0x28, 0x7A, 0x02, 0x00, 0x30, 0x30}, abyCommand[0]);
    }

    /** A side change whose slip remain query is never answered ends after the transmit timeout. */
    @Test
    void unansweredSlipRemainQueryTimesOut() {
        H2000Service objService = new H2000Service() {
            {
                // 200 ms keeps the expected timeout well inside the 5 second guard below.
                m_lXmlTransmitTimeout = 200;
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
                // The command setter at index 1 answers every call with the same three bytes.
                m_aobjCommandSetter[1] = (BaseCommandSetter) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BaseCommandSetter.class}, (p, m, a) -> new byte[] {0x1d, 0x72, 0x31});
            }

            // An empty override sends nothing to a device, so no position answer ever comes back
            // and the wait can only end by timing out.
            @Override
            protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) {
            }
        };
        // assertTimeoutPreemptively aborts the test if the 200 ms timeout is not honoured, and it
        // passes on the exception that assertThrows returns.
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.checkSlipPosition(2)));
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }
}
