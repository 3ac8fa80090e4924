/*
 * Checks that the m30 service accepts a PDF417 barcode on a 576-dot receipt line whose height of
 * 300 is over 255 but within a 2400-dot page.
 */
package jp.co.calvanor.upos.Mobile1.pntr;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;

import org.junit.jupiter.api.Test;

class Mobile1ServiceTest {

    /** A two-dimensional barcode on the receipt may be as tall as the page, past 255 dots. */
    @Test
    void tallTwoDimensionalBarCodeFitsThePage() {
        assertDoesNotThrow(() -> new m30Service() {{
            PrinterCommonProperties objProperties = new PrinterCommonProperties();
            objProperties.setMapMode(1);
            objProperties.setStnLineWidth(576, 0);
            m_objProperties = objProperties;
            m_objCapStruct = new DeviceCapabilityStruct();
            // The 300 passed to checkBarCodeSize is above 255 but stays under this 2400-dot
            // maximum page height, so no exception is expected.
            m_objCapStruct.setMaxPageHeight(2400, 0);
            setBarCodeSymbology(PTR_BCS_PDF417);
            checkBarCodeSize(0, 300, 200, 0, PTR_RP_NORMAL);
        }});
    }
}
