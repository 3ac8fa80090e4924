/*
 * Feeds the printer's automatic status into the cash drawer service and reads DrawerOpened back.
 * Drawer wires a port control to the service's own properties and settings, and asb passes one
 * status word through that port. The tests then show which bit is read for each pulse level, pin
 * number and multi-drawer setting.
 */
package jp.co.calvanor.upos.core.v1_14_0001.drw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;

/**
 * Drawer status: the printer's automatic status, as its response analyzer hands it on, reaches the
 * drawer service through its port control and sets DrawerOpened. The drawer bit is bit 26, or bit 6
 * for pin 1 on a printer that tells the drawers apart, and reads inverted when the drawer opens on a
 * low pulse.
 */
class DrawerStatusTest {

    /** The drawer service with the port control that its open() makes. */
    private static class Drawer extends StandardService {
        /**
         * The anonymous port control's instance initializer reuses the service's properties and
         * settings objects and makes the service its event callback, so a status decoded by the
         * port shows up in the service's DrawerOpened.
         */
        Drawer(int iPulseLevel, int iPin, boolean bMultiDrawer) {
            m_objDrawerSettings = new CashDrawerSettingsStruct();
            m_objDrawerSettings.setOpenPulseLevel(iPulseLevel);
            m_objDrawerSettings.setPinNumber(iPin);
            ((CashDrawerProperties) m_objProperties).setCapStatusMultiDrawerDetect(bMultiDrawer);
            m_objDrawerPort = new CashDrawerPortControl() {
                {
                    m_objEventSource = this;
                    m_objEventCallback = Drawer.this;
                    m_objProperties = (CashDrawerProperties) Drawer.this.m_objProperties;
                    m_objDrawerSettings = Drawer.this.m_objDrawerSettings;
                }
            };
        }

        /** The printer reports its automatic status (response type 1). */
        boolean asb(int iStatus) {
            // DrawerOpened is read right after notifyPrinterResponse returns, so these tests
            // depend on the port updating the property during that call.
            m_objDrawerPort.notifyPrinterResponse(new PrinterResponseEvent(1, iStatus));
            return ((CashDrawerProperties) m_objProperties).getDrawerOpened();
        }
    }

    @Test
    void theAutomaticStatusSetsDrawerOpened() {
        Drawer objDrawer = new Drawer(1, 0, false);
        // Pulse level 1 on pin 0: bit 26 set reads open, a status of 0 reads closed, and 64 (bit 6
        // alone) is ignored.
        assertEquals(true, objDrawer.asb(1 << 26));
        assertEquals(false, objDrawer.asb(0));
        assertEquals(false, objDrawer.asb(64));
    }

    @Test
    void lowPulseInvertsAndPinOneOfSeveralDrawersUsesBitSix() {
        Drawer objLow = new Drawer(0, 0, false);
        // With pulse level 0 the reading is inverted: 0 reads open and bit 26 reads closed.
        assertEquals(true, objLow.asb(0));
        assertEquals(false, objLow.asb(1 << 26));

        Drawer objPinOne = new Drawer(1, 1, true);
        // Pin 1 on a printer that tells drawers apart reads bit 6 (value 64) and ignores bit 26.
        assertEquals(true, objPinOne.asb(64));
        assertEquals(false, objPinOne.asb(1 << 26));

        // Pin 1 reads bit 26 when the printer cannot tell the drawers apart.
        assertEquals(true, new Drawer(1, 1, false).asb(1 << 26));
    }
}
