/*
 * Builds the printer service directly in chosen open, claimed and enabled states and checks which
 * JposException code printNormal and cutPaper throw in each. service() sets those states from the
 * instance initializer of an anonymous subclass, with no device opened. code() runs one of the two
 * calls and returns the error code it threw.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * printNormal and cutPaper refuse to run until the service is open, claimed and enabled, each
 * step with its own error code; a station the printer lacks is refused as a parameter error.
 */
class PrintPreconditionTest {

    /** A T88II service brought to the given point of open / claim / enable. */
    private static T88IIService service(final boolean bOpen, final boolean bClaimed, final boolean bEnabled) {
        return new T88IIService() {
            {
                // initializeProperties runs before the claim and enable setters below write to
                // m_objProperties.
                initializeProperties();
                m_bOpen = bOpen;
                m_iClaimLevel = 3;
                m_objProperties.setClaimed(bClaimed);
                m_objProperties.setDeviceEnabled(bEnabled);
            }
        };
    }

    private static int code(T88IIService objService, boolean bCut) {
        JposException ex = assertThrows(JposException.class, () -> {
            if (bCut) {
                objService.cutPaper(100);
            } else {
                objService.printNormal(POSPrinterConst.PTR_S_RECEIPT, "ABC\n");
            }
        });
        return ex.getErrorCode();
    }

    @Test
    void printingWaitsForOpenClaimAndEnable() {
        // A closed service reports JPOS_E_CLOSED even though it is also unclaimed and disabled, so
        // the open check comes before the claim check, and the claim check before the enable
        // check.
        assertEquals(JposConst.JPOS_E_CLOSED, code(service(false, false, false), false));
        assertEquals(JposConst.JPOS_E_NOTCLAIMED, code(service(true, false, false), false));
        assertEquals(JposConst.JPOS_E_DISABLED, code(service(true, true, false), false));
        // cutPaper(100) gives the same result as printNormal when the service is claimed but
        // disabled.
        assertEquals(JposConst.JPOS_E_DISABLED, code(service(true, true, false), true));
    }

    @Test
    void aStationThePrinterLacksIsIllegal() {
        // The service is open, claimed and enabled, so the slip station alone makes printNormal
        // fail with JPOS_E_ILLEGAL.
        T88IIService objService = service(true, true, true);
        JposException ex = assertThrows(JposException.class,
                () -> objService.printNormal(POSPrinterConst.PTR_S_SLIP, "ABC\n"));
        assertEquals(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode());
    }
}
