package jp.co.calvanor.upos.P20.pntr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;

import org.junit.jupiter.api.Test;

class P20ServiceTest {

    /** Character mode 8 (two-byte character setting 2, GB2312) gives the simplified Chinese kanji code page. */
    @Test
    void characterMode8SetsTheSimplifiedChineseCodePage() {
        DeviceCapabilityStruct objCap = new DeviceCapabilityStruct();
        new P20Service() {{
            m_objProperties = new PrinterCommonProperties();
            m_objCapStruct = objCap;
            m_aobjStationSetting[0] = new UnicodePrinterSetting(2).getStationSettingObject(0);
            setCharacterSetProperties(8);
        }};
        assertEquals(936, objCap.getKanjiCodePage());
    }
}
