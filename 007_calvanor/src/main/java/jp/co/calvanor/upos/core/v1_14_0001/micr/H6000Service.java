/*
 * Sets up a MICR service for the TM-H6000 with fixed description strings. Both the validation
 * capability and the m_abyEndMICRRead bytes are chosen from bit 2 of the printer's slip function,
 * so the two always agree.
 */
package jp.co.calvanor.upos.core.v1_14_0001.micr;

import jpos.JposException;

public class H6000Service extends AbstractSimpleDevice {

    public H6000Service() {
        m_strDeviceServiceDescription = "TM-H6000 MICR Service Driver,Copyright(c) Example Devices Corporation 1999-2007";
        m_strPhysicalDeviceDescription = "EXAMPLE TM-H6000 MICR";
        m_strPhysicalDeviceName = "TM-H6000";
    }

    protected void extendDeviceSetting() throws JposException {
        // Bit 2 of the slip function tells whether validation is supported
        if ((m_objPrinterInit.getSlipFunction() & 4) == 0) {
            ((MICRProperties)m_objProperties).setCapValidationDevice(false);
        } else {
            ((MICRProperties)m_objProperties).setCapValidationDevice(true);
        }
    }

    protected void initializeCommand() {
        super.initializeCommand();
        // The two command sequences differ only in their last byte, and the choice uses the same
        // bit test as extendDeviceSetting.
        if ((m_objPrinterInit.getSlipFunction() & 4) == 0) {
            m_abyEndMICRRead = new byte[] {
                0x1D, 0x28, 0x47, 0x02, 0x00, 0x30, 0x04
            };
        } else {
            m_abyEndMICRRead = new byte[] {
                0x1D, 0x28, 0x47, 0x02, 0x00, 0x30, 0x44
            };
        }
    }
}
