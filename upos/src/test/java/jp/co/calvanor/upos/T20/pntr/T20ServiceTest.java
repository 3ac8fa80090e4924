/*
 * Tests for the T20 printer family's services. One test checks that a PDF417 barcode taller than
 * 255 dots fits a 1200-dot page. Another checks that print calls on an unopened service throw and
 * leave m_IsWriteToEJ false. Two more feed unusable paper sizes through a proxied initialization
 * object into setRecCharcterFontInfo on five M42C services. Each of those services must end up
 * with a 17-dot line for font A.
 */
package jp.co.calvanor.upos.T20.pntr;

import static jpos.POSPrinterConst.*;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;

import jp.co.calvanor.upos.T20II.pntr.T20IIM42CService;
import jp.co.calvanor.upos.T82.pntr.T82M42CService;
import jp.co.calvanor.upos.T82II.pntr.T82IIM42CService;
import jp.co.calvanor.upos.TS100.pntr.TS100M42CService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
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
        // A 1200-dot page leaves room for the 300 passed to checkBarCodeSize, which is above 255.
        objCap.setMaxPageHeight(1200, 0);
        assertDoesNotThrow(() -> new T20Service() {{
            m_objProperties = objProperties; m_objCapStruct = objCap; setBarCodeSymbology(PTR_BCS_PDF417);
            checkBarCodeSize(0, 300, 200, 0, PTR_RP_NORMAL);
        }});
    }

    /** A receipt output that fails (here: the device is not open) leaves later output unmarked for the journal. */
    @Test
    void failedReceiptOutputClearsTheJournalFlag() {
        // The service is never opened, so each print call below throws.
        T20Service objService = new T20Service();
        assertThrows(JposException.class, () -> objService.printBarCode(PTR_S_RECEIPT, "123456", PTR_BCS_Code128, 100, 300,
                PTR_BC_CENTER, PTR_BC_TEXT_BELOW));
        // The flag is checked after each call, so a value left over from one call cannot hide a
        // failure in the next.
        assertFalse(objService.m_IsWriteToEJ);
        assertThrows(JposException.class, () -> objService.printNormal(PTR_S_RECEIPT, "x\n"));
        assertFalse(objService.m_IsWriteToEJ);
        assertThrows(JposException.class, () -> objService.printImmediate(PTR_S_RECEIPT, "x\n"));
        assertFalse(objService.m_IsWriteToEJ);
    }

    /**
     * A paper size the device did not report (Integer.MIN_VALUE, or 0) leaves the settings' 58 mm:
     * font A takes its 17-dot line there on the T20II and T82 M42C services.
     */
    @Test
    void unreportedPaperSizeKeepsTheFontMetrics() {
        // Each pass builds new properties and services, so the two reported values cannot affect
        // each other.
        for (int iReported : new int[] {Integer.MIN_VALUE, 0}) {
            PrinterCommonProperties objProperties = new PrinterCommonProperties();
            PrinterCommonProperties objProperties2 = new PrinterCommonProperties();
            // The proxy returns iReported for every call, so any paper size the service asks the
            // initialization object for comes back as Integer.MIN_VALUE or 0.
            BasePrinterInitialization objInit = (BasePrinterInitialization) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {BasePrinterInitialization.class}, (p, m, a) -> iReported);
            new T20IIM42CService() {{
                m_objProperties = objProperties; m_objPrinterInit = objInit; m_objCapStruct = new DeviceCapabilityStruct();
                m_objPrinterSetting = new UnicodePrinterSetting(2);
                m_aobjStationSetting[0] = m_objPrinterSetting.getStationSettingObject(0);
                // Font index 0 is font A; m_iXmlRecPaperSize = 58 is the setting the service must
                // fall back on.
                m_aobjStationSetting[0].setFontIndex(0); m_iXmlRecPaperSize = 58;
                setRecCharcterFontInfo();
            }};
            new T82M42CService() {{
                m_objProperties = objProperties2; m_objPrinterInit = objInit; m_objCapStruct = new DeviceCapabilityStruct();
                m_objPrinterSetting = new UnicodePrinterSetting(2);
                m_aobjStationSetting[0] = m_objPrinterSetting.getStationSettingObject(0);
                m_aobjStationSetting[0].setFontIndex(0); m_iXmlRecPaperSize = 58;
                setRecCharcterFontInfo();
            }};
            // Font A on 58 mm paper: a 17-dot line height on both services.
            assertEquals(17, objProperties.getStnLineHeight(0));
            // The T82 service's separate properties object must show the same height.
            assertEquals(17, objProperties2.getStnLineHeight(0));
        }
    }

    /** The same on the T20, T82II and TS100 M42C services: a paper size with flag bits above its low 16 bits. */
    @Test
    void paperSizeWithFlagBitsKeepsTheFontMetrics() {
        PrinterCommonProperties[] aobjProperties = {new PrinterCommonProperties(), new PrinterCommonProperties(),
                new PrinterCommonProperties()};
        // 0x10000 | 5800 = 71336: the low 16 bits hold 5800 and bit 16 is set.
        BasePrinterInitialization objInit = (BasePrinterInitialization) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BasePrinterInitialization.class}, (p, m, a) -> 0x10000 | 5800);
        // Unlike the previous test, m_iXmlRecPaperSize is not set here, so the services rely on
        // the reported value.
        new T20M42CService() {{
            m_objProperties = aobjProperties[0]; m_objPrinterInit = objInit; m_objCapStruct = new DeviceCapabilityStruct();
            m_objPrinterSetting = new UnicodePrinterSetting(2);
            m_aobjStationSetting[0] = m_objPrinterSetting.getStationSettingObject(0);
            m_aobjStationSetting[0].setFontIndex(0);
            setRecCharcterFontInfo();
        }};
        new T82IIM42CService() {{
            m_objProperties = aobjProperties[1]; m_objPrinterInit = objInit; m_objCapStruct = new DeviceCapabilityStruct();
            m_objPrinterSetting = new UnicodePrinterSetting(2);
            m_aobjStationSetting[0] = m_objPrinterSetting.getStationSettingObject(0);
            m_aobjStationSetting[0].setFontIndex(0);
            setRecCharcterFontInfo();
        }};
        new TS100M42CService() {{
            m_objProperties = aobjProperties[2]; m_objPrinterInit = objInit; m_objCapStruct = new DeviceCapabilityStruct();
            m_objPrinterSetting = new UnicodePrinterSetting(2);
            m_aobjStationSetting[0] = m_objPrinterSetting.getStationSettingObject(0);
            m_aobjStationSetting[0].setFontIndex(0);
            setRecCharcterFontInfo();
        }};
        // All three services must reach the same 17-dot line height for font A.
        for (PrinterCommonProperties objProperties : aobjProperties) {
            assertEquals(17, objProperties.getStnLineHeight(0));
        }
    }
}
