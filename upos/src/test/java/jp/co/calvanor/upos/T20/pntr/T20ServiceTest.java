package jp.co.calvanor.upos.T20.pntr;

import static jpos.POSPrinterConst.*;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;

import jpos.JposException;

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

    /** A receipt output that fails (here: the device is not open) leaves later output unmarked for the journal. */
    @Test
    void failedReceiptOutputClearsTheJournalFlag() {
        T20Service objService = new T20Service();
        assertThrows(JposException.class, () -> objService.printBarCode(PTR_S_RECEIPT, "123456", PTR_BCS_Code128, 100, 300,
                PTR_BC_CENTER, PTR_BC_TEXT_BELOW));
        assertFalse(objService.m_IsWriteToEJ);
        assertThrows(JposException.class, () -> objService.printNormal(PTR_S_RECEIPT, "x\n"));
        assertFalse(objService.m_IsWriteToEJ);
        assertThrows(JposException.class, () -> objService.printImmediate(PTR_S_RECEIPT, "x\n"));
        assertFalse(objService.m_IsWriteToEJ);
    }
}
