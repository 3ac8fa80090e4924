/*
 * Runs the receipt station's escape sequence analysis without a printer and checks the bytes it
 * produces. setUp names the command creator and analyzer classes and then repeats the open steps
 * in order: command instance, properties, printer setting, receipt commands. analyze passes the
 * station's start setting and a clone as the end setting to createNormalData. before and
 * assertPosition pick out and read the command bytes just in front of a piece of text.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;

/**
 * printNormal's data analysis on the receipt station of the T88II core service: the service's own
 * open steps build the command creator and the receipt settings, and createNormalData turns the
 * "ESC |" sequences of the data into printer bytes, as printNormal does.
 */
class EscapeSequenceAnalysisTest {

    private static final String ESC = "\u001b";

    /** The T88II service, with the receipt line width of its properties at hand. */
    private static class Service extends T88IIService {
        /**
         * Station 0 is the receipt; its line width is in dots and is the width that alignment is
         * measured against.
         */
        int getReceiptLineWidth() {
            return ((PrinterCommonProperties) m_objProperties).getStnLineWidth(0);
        }
    }

    private Service m_objService;

    @BeforeEach
    void setUp() throws Exception {
        m_objService = new Service();
        // The class names the device XML gives for the receipt station.
        m_objService.m_astrXmlCmdSetClass[0] = "jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.T88IV_CommandCreator";
        m_objService.m_astrXmlNormalClass[0] = "jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.CommonAnalyzeESCSequence_thermal";
        m_objService.createCommandInstance();
        m_objService.initializeProperties();
        m_objService.setPrinterSetting(0);
        m_objService.initializeRecUsingCommand();
    }

    private byte[] analyze(String strData) throws Exception {
        BasePrinterSetting objStart = m_objService.m_objPrinterSetting.getPrinterSetting(0);
        // The end setting is a clone, so the analysis can change it without touching the station's
        // stored start setting.
        BasePrinterSetting objEnd = (BasePrinterSetting) objStart.clone();
        return m_objService.createNormalData(0, strData, objStart, objEnd);
    }

    /** Bytes that stand right before the printed text. */
    private static byte[] before(byte[] abyCommand, String strText, int iCount) {
        byte[] abyText = strText.getBytes(StandardCharsets.US_ASCII);
        // Only the first match counts; the iCount bytes just before it are returned, and the test
        // fails if fewer bytes come before the text.
        for (int i = 0; i + abyText.length <= abyCommand.length; i++) {
            boolean bMatch = true;
            for (int j = 0; j < abyText.length && bMatch; j++) {
                bMatch = abyCommand[i + j] == abyText[j];
            }
            if (bMatch) {
                assertTrue(i >= iCount, "no command before " + strText);
                byte[] abyRet = new byte[iCount];
                System.arraycopy(abyCommand, i - iCount, abyRet, 0, iCount);
                return abyRet;
            }
        }
        throw new AssertionError(strText + " is not in the command");
    }

    @Test
    void textAttributesBecomeTheirCommandParameters() throws Exception {
        // Bold on, then the size parameter: width - 1 in the high nibble, height - 1 in the low one.
        assertEquals(0x01, before(analyze(ESC + "|bCBold\n"), "Bold", 1)[0]);
        // Width 2 and height 1 give (2 - 1) << 4 | (1 - 1) = 0x10; 3C gives height 2 and width 1,
        // so 0x01; 4C gives both, so 0x11.
        assertEquals(0x10, before(analyze(ESC + "|2CWide\n"), "Wide", 1)[0]);
        assertEquals(0x01, before(analyze(ESC + "|3CHigh\n"), "High", 1)[0]);
        assertEquals(0x11, before(analyze(ESC + "|4CBoth\n"), "Both", 1)[0]);
        // Plain text goes out as it is, ended by the line feed.
        byte[] abyPlain = analyze("ABC\n");
        String strPlain = new String(abyPlain, StandardCharsets.ISO_8859_1);
        assertTrue(strPlain.contains("ABC\n"), strPlain);
    }

    @Test
    void centreAndRightAlignmentPlaceTheTextAtAnAbsolutePosition() throws Exception {
        int iLineWidth = m_objService.getReceiptLineWidth();
        // Font A is 12 dots wide: "Centre" takes 72 dots, "Right" 60.
        int iCentre = (iLineWidth - 6 * 12) / 2;
        // For a 576-dot line, "Centre" would start at (576 - 72) / 2 = 252 and "Right" at 576 - 60
        // = 516.
        int iRight = iLineWidth - 5 * 12;
        // Four bytes are taken because the position command is ESC $ nL nH.
        assertPosition(before(analyze(ESC + "|cACentre\n"), "Centre", 4), iCentre);
        assertPosition(before(analyze(ESC + "|rARight\n"), "Right", 4), iRight);
    }

    @Test
    void textAfterAnAsteriskSequenceIsKeptAndAnAsteriskAtTheEndIsPrinted() throws Exception {
        // a centred line with a two-character ruled line in the asterisk form, then text
        String strRuled = new String(analyze(ESC + "|cA" + ESC + "|*2dLAB" + "Text\n"),
                StandardCharsets.ISO_8859_1);
        // The ruled line sequence must not swallow the text that follows it in the same line.
        assertTrue(strRuled.contains("Text\n"), strRuled);
        // data that ends in ESC | followed by an asterisk alone, plain and centred
        for (String strData : new String[] {"Total" + ESC + "|*", ESC + "|cATotal" + ESC + "|*"}) {
            // An ESC | followed only by an asterisk at the very end of the data must still leave
            // the asterisk in the output, with or without centring.
            String strEnd = new String(analyze(strData), StandardCharsets.ISO_8859_1);
            assertTrue(strEnd.contains("Total") && strEnd.contains("*"), strEnd);
        }
    }

    @Test
    void aPlainLineAfterACentredLineIsLeftAlignedAgain() throws Exception {
        // the analysis of the impact and ink-jet models
        Service objService = new Service();
        objService.m_astrXmlCmdSetClass[0] = "jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.T88IV_CommandCreator";
        // The analyzer class here is the one without the _thermal suffix, and it goes through the
        // same open steps as setUp.
        objService.m_astrXmlNormalClass[0] = "jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.CommonAnalyzeESCSequence";
        objService.createCommandInstance();
        objService.initializeProperties();
        objService.setPrinterSetting(0);
        objService.initializeRecUsingCommand();
        BasePrinterSetting objStart = objService.m_objPrinterSetting.getPrinterSetting(0);
        byte[] abyCommand = objService.createNormalData(0, ESC + "|cACentre\nPlain\n", objStart,
                (BasePrinterSetting) objStart.clone());
        // ESC a 0 (left) starts the plain line
        byte[] abyLeft = before(abyCommand, "Plain", 3);
        // ESC a with parameter 0 selects left alignment, so the centring of the first line does
        // not carry over to the plain one.
        assertEquals(0x1b, abyLeft[0] & 0xff);
        assertEquals('a', abyLeft[1] & 0xff);
        assertEquals(0, abyLeft[2]);
    }

    /** ESC $ nL nH: absolute print position in dots. */
    private static void assertPosition(byte[] abyCommand, int iPosition) {
        assertEquals(0x1b, abyCommand[0] & 0xff);
        assertEquals('$', abyCommand[1] & 0xff);
        // The position is little-endian: nL is the low byte and nH the high byte, so 252 is 0xFC,
        // 0x00 and 300 is 0x2C, 0x01.
        assertEquals(iPosition, (abyCommand[2] & 0xff) | ((abyCommand[3] & 0xff) << 8));
    }
}
