package jp.co.calvanor.upos.T20.pntr;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;

import org.junit.jupiter.api.Test;

class T20ServiceTest {

    /** A two-dimensional barcode on the receipt may be as tall as the page, past 255 dots. */
    @Test
    void tallTwoDimensionalBarCodeFitsThePage() {
        PrinterCommonProperties objProperties = new PrinterCommonProperties();
        objProperties.setMapMode(1);
        objProperties.setStnLineWidth(576, 0);
        DeviceCapabilityStruct objCap = new DeviceCapabilityStruct();
        objCap.setMaxPageHeight(1200, 0);
        assertDoesNotThrow(() -> new T20Service() {{
            m_objProperties = objProperties; m_objCapStruct = objCap; setBarCodeSymbology(PTR_BCS_PDF417);
            checkBarCodeSize(0, 300, 200, 0, PTR_RP_NORMAL);
        }});
    }
}
