/*
 * Tests for the P20 service, set up through anonymous subclasses that assign its protected fields
 * directly. The first test maps character mode 8 to code page 936 in the capability struct that is
 * passed in. The second picks the font and dot width for a line chars count from the station's
 * list. The third expects a label position check with no response to end in JPOS_E_TIMEOUT.
 */
package jp.co.calvanor.upos.P20.pntr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.lang.reflect.Proxy;
import java.time.Duration;

import jpos.JposConst;
import jpos.JposException;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;

import org.junit.jupiter.api.Test;

class P20ServiceTest {

    /** Character mode 8 (two-byte character setting 2, GB2312) gives the simplified Chinese kanji code page. */
    @Test
    void characterMode8SetsTheSimplifiedChineseCodePage() {
        DeviceCapabilityStruct objCap = new DeviceCapabilityStruct();
        new P20Service() {{
            m_objProperties = new PrinterCommonProperties();
            m_objCapStruct = objCap;
            // The setting object is built with 2, the same as in the next test; station 0's
            // setting is what setCharacterSetProperties works on.
            m_aobjStationSetting[0] = new UnicodePrinterSetting(2).getStationSettingObject(0);
            setCharacterSetProperties(8);
        }};
        // The result is read from objCap, the struct handed to the service as m_objCapStruct.
        assertEquals(936, objCap.getKanjiCodePage());
    }

    /**
     * The P20's line chars list holds its fonts' counts on 384 dots in ascending order (A 32, D 38, B 42,
     * C 42, E 48): 38 takes font D, 10 dots wide.
     */
    @Test
    void lineCharsTakeTheFontOfTheirCountInTheList() throws Exception {
        PrinterCommonProperties objProperties = new PrinterCommonProperties();
        UnicodePrinterSetting objSetting = new UnicodePrinterSetting(2);
        new P20Service() {{
            m_objProperties = objProperties;
            m_objPrinterSetting = objSetting;
            // Every call on this proxy returns the integer 1, so setLineChars gets no
            // device-specific values.
            m_objPrinterInit = (BasePrinterInitialization) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {BasePrinterInitialization.class}, (p, m, a) -> 1);
            m_aobjStationSetting[0] = objSetting.getStationSettingObject(0);
            // The list is ordered by count, not by font index, so the entry for 38 is second in
            // the list but belongs to font index 3.
            objProperties.setStnLineCharsList("32,38,42,42,48", 0);
            setLineChars(0, 38);
        }};
        // Index 3 is font D, counting A 0, B 1, C 2, D 3.
        assertEquals(3, objSetting.getStationSettingObject(0).getFontIndex());
        // 384 dots / 38 chars = 10 dots with 4 left over, and 38 × 10 = 380 fits the line.
        assertEquals(10, objSetting.getStationSettingObject(0).getCurrentCharWidth());
        // The requested count is kept as the station's line chars.
        assertEquals(38, objProperties.getStnLineChars(0));
    }

    /** A mark feed to the label's top waits for the position response no longer than the transmit timeout. */
    @Test
    void labelPositionWithoutResponseTimesOut() {
        P20Service objService = new P20Service() {
            {
                // Unlike the L90 test, initializeProperties is not called; the open flag, timeout,
                // properties and a confirm-state proxy that answers null are set by hand.
                m_bOpen = true;
                m_lXmlTransmitTimeout = 200;
                m_objProperties = new PrinterCommonProperties();
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
            }

            // Discards all output, so the position response never comes.
            @Override
            protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) {
            }
        };
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.checkLabelPosition(false, 4)));
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }
}
