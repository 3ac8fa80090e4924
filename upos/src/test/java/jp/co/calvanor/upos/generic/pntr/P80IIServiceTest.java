/*
 * Checks printer services and command creators by building anonymous subclasses whose instance
 * initializers set protected fields and then call one protected method. Several fields get dynamic
 * proxies that answer every call with one fixed value. Results are read back from objects handed
 * in from outside, such as capability structures, station settings and properties, or from the
 * length of a returned command. The timeout test overrides sendOutputCommand so nothing reaches a
 * device and the position query is never answered.
 */
package jp.co.calvanor.upos.generic.pntr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.lang.reflect.Proxy;
import java.time.Duration;

import jpos.JposConst;
import jpos.JposException;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.generic.pntr.cmd.generic_CommandCreator;
import jp.co.calvanor.upos.generic.pntr.cmd.generic_MltFont_CommandCreator;

import org.junit.jupiter.api.Test;

class P80IIServiceTest {

    /** A Japanese device (language type 2) without column emulation gets its kanji font number. */
    @Test
    void deviceLanguageReachesTheCapability() throws Exception {
        // Created outside the service so the assertion can read what updateUsingCommand stored in
        // it.
        DeviceCapabilityStruct objCap = new DeviceCapabilityStruct();
        new P80IIService() {{
            m_objCapStruct = objCap;
            // Every method of this proxy returns the Integer 2, which is how the language type of
            // 2 is given to the service.
            m_objPrinterInit = (BasePrinterInitialization) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {BasePrinterInitialization.class}, (p, m, a) -> 2);
            // Every call on this command setter answers null.
            m_aobjCommandSetter[0] = (BaseCommandSetter) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {BaseCommandSetter.class}, (p, m, a) -> null);
            m_objExFontHelper = new ExtentionFontHelper();
            updateUsingCommand();
        }};
        assertEquals(2, objCap.getKanjiFontNumber(0));
    }

    /** Line chars that no flexible font gives exactly take the font that gives the most characters. */
    @Test
    void unmatchedLineCharsTakeTheFontOfTheMostCharacters() throws Exception {
        PrinterCommonProperties objProperties = new PrinterCommonProperties();
        // The value 2 is passed as it stands.
        UnicodePrinterSetting objSetting = new UnicodePrinterSetting(2);
        new P80IIService() {{
            m_objProperties = objProperties;
            m_objPrinterSetting = objSetting;
            // Station 0's setting object is the one setLineChars changes and the same one the
            // assertion reads back.
            m_aobjStationSetting[0] = objSetting.getStationSettingObject(0);
            // A 512-wide line with a list of 42 and 56, so the 50 asked for below matches neither
            // entry.
            objProperties.setStnLineWidth(512, 0);
            objProperties.setStnLineCharsList("42,56", 0);
            m_objExFontHelper = new ExtentionFontHelper();
            m_objExFontHelper.initInstance("2", "24,17", "12,9", "20,14", "30,24", "437,437", "1,2", "2,2", null);
            // updateCapabilityStruct fills a fresh structure from the font table just set and
            // returns it, so the service's capability matches those fonts.
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(new DeviceCapabilityStruct());
            // The test passes only if this call throws nothing although 50 is not in the list, and
            // the chosen font is then read back.
            setLineChars(0, 50);
        }};
        // Font index 1 is the second font.
        assertEquals(1, objSetting.getStationSettingObject(0).getFontIndex());
    }

    /** Line chars of the P20II's list take the font at their place in it: 40 of "30,40" is font B. */
    @Test
    void p20IILineCharsTakeTheFontOfTheirPlaceInTheList() throws Exception {
        PrinterCommonProperties objProperties = new PrinterCommonProperties();
        UnicodePrinterSetting objSetting = new UnicodePrinterSetting(2);
        new P20IIService() {{
            m_objProperties = objProperties;
            m_objPrinterSetting = objSetting;
            m_aobjStationSetting[0] = objSetting.getStationSettingObject(0);
            // The P20II service gets no line width or font table here; 40 sits at index 1 of the
            // list "30,40", and that index is the font expected.
            objProperties.setStnLineCharsList("30,40", 0);
            setLineChars(0, 40);
        }};
        assertEquals(1, objSetting.getStationSettingObject(0).getFontIndex());
        // The requested 40 is also stored as station 0's line chars.
        assertEquals(40, objProperties.getStnLineChars(0));
    }

    /** A mark feed to the label's top waits for the position response no longer than the transmit timeout. */
    @Test
    void labelPositionWithoutResponseTimesOut() {
        // The service is marked open and given a 200 ms transmit timeout, which bounds the wait
        // for a response.
        P80IIService objService = new P80IIService() {
            {
                m_bOpen = true;
                m_lXmlTransmitTimeout = 200;
                m_objProperties = new PrinterCommonProperties();
                // A confirm state proxy that returns null to every call.
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
            }

            // Sending is a no-op, so no device receives the mark feed and nothing answers it.
            @Override
            protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) {
            }
        };
        // The 5-second preemptive limit fails the test if the call waits far past its 200 ms
        // timeout; the JposException must carry JPOS_E_TIMEOUT.
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.checkLabelPosition(false, 4)));
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }

    /** Creator type 2 without a font command sends no bare font type byte. */
    @Test
    void noFontCommandSendsNoBareFontType() {
        DeviceCapabilityStruct objCap = new DeviceCapabilityStruct();
        // The capability holds only a default CharacterInformationStruct, so the creator has no
        // font command to build from.
        objCap.setFontInfo(new CharacterInformationStruct(), 0, 0);
        new generic_MltFont_CommandCreator() {{
            m_iGenericCommandCreatorType = 2;
            setDeviceCapability(objCap);
            // The assertion runs inside the initializer, so a failure surfaces while the anonymous
            // creator is being built.
            assertEquals(0, getCommandFont(0, false, 0, 1, 1, 0).length);
        }};
    }

    /** Without a kanji font command no bare kanji font type byte is sent. */
    @Test
    void noKanjiFontCommandSendsNoBareType() {
        // A creator with no capability set; its kanji font command for index 0 must be an empty
        // array.
        new generic_CommandCreator() {{
            assertEquals(0, getCommandKanjiFont(0).length);
        }};
    }
}
