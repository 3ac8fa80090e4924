/*
 * Checks one rule across six printer services: checkBarCodeSize accepts a PDF417 barcode whose
 * size values include 300, past 255, when the line is 576 wide and the page 1200 tall. Each
 * anonymous subclass sets properties and capability from the two helpers, picks the symbology and
 * runs the check in its instance initializer, so an exception surfaces from the constructor, where
 * assertDoesNotThrow catches it.
 */
package jp.co.calvanor.upos.m30.pntr;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import jp.co.calvanor.upos.EUm30.pntr.EUm30Service;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.generic.pntr.genericService;
import jp.co.calvanor.upos.m30II.pntr.m30IIService;
import jp.co.calvanor.upos.m30II_MltFont.pntr.m30II_MltFontService;
import jp.co.calvanor.upos.m50.pntr.m50Service;

import org.junit.jupiter.api.Test;

class m30ServiceTest {

    /** A two-dimensional barcode on the receipt may be as tall as the page, past 255 dots (m30 and its copies, the generic service). */
    @Test
    void tallTwoDimensionalBarCodeFitsThePage() {
        // Each block builds a fresh service with fresh properties and capability, so nothing
        // carries from one service to the next.
        assertDoesNotThrow(() -> new m30Service() {{
            m_objProperties = properties(); m_objCapStruct = capability(); setBarCodeSymbology(PTR_BCS_PDF417);
            checkBarCodeSize(0, 300, 200, 0, PTR_RP_NORMAL);
        }});
        assertDoesNotThrow(() -> new m30IIService() {{
            m_objProperties = properties(); m_objCapStruct = capability(); setBarCodeSymbology(PTR_BCS_PDF417);
            checkBarCodeSize(0, 300, 200, 0, PTR_RP_NORMAL);
        }});
        assertDoesNotThrow(() -> new m50Service() {{
            m_objProperties = properties(); m_objCapStruct = capability(); setBarCodeSymbology(PTR_BCS_PDF417);
            checkBarCodeSize(0, 300, 200, 0, PTR_RP_NORMAL);
        }});
        assertDoesNotThrow(() -> new EUm30Service() {{
            m_objProperties = properties(); m_objCapStruct = capability(); setBarCodeSymbology(PTR_BCS_PDF417);
            checkBarCodeSize(0, 300, 200, 0, PTR_RP_NORMAL);
        }});
        assertDoesNotThrow(() -> new m30II_MltFontService() {{
            m_objProperties = properties(); m_objCapStruct = capability(); setBarCodeSymbology(PTR_BCS_PDF417);
            checkBarCodeSize(0, 300, 200, 0, PTR_RP_NORMAL);
        }});
        assertDoesNotThrow(() -> new genericService() {{
            m_objProperties = properties(); m_objCapStruct = capability(); setBarCodeSymbology(PTR_BCS_PDF417);
            checkBarCodeSize(0, 300, 200, 0, PTR_RP_NORMAL);
        }});
    }

    /** A 576-dot receipt line, in dots. */
    private static PrinterCommonProperties properties() {
        PrinterCommonProperties objProperties = new PrinterCommonProperties();
        objProperties.setMapMode(1);
        // The width is set for index 0, the same first argument every check passes.
        objProperties.setStnLineWidth(576, 0);
        return objProperties;
    }

    /** A 1200-dot receipt page. */
    private static DeviceCapabilityStruct capability() {
        DeviceCapabilityStruct objCap = new DeviceCapabilityStruct();
        // The page height is set for index 0 only, matching the first argument of each check.
        objCap.setMaxPageHeight(1200, 0);
        return objCap;
    }
}
