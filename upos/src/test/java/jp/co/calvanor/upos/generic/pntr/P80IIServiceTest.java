package jp.co.calvanor.upos.generic.pntr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;

import org.junit.jupiter.api.Test;

class P80IIServiceTest {

    /** A Japanese device (language type 2) without column emulation gets its kanji font number. */
    @Test
    void deviceLanguageReachesTheCapability() throws Exception {
        DeviceCapabilityStruct objCap = new DeviceCapabilityStruct();
        new P80IIService() {{
            m_objCapStruct = objCap;
            m_objPrinterInit = (BasePrinterInitialization) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {BasePrinterInitialization.class}, (p, m, a) -> 2);
            m_aobjCommandSetter[0] = (BaseCommandSetter) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {BaseCommandSetter.class}, (p, m, a) -> null);
            m_objExFontHelper = new ExtentionFontHelper();
            updateUsingCommand();
        }};
        assertEquals(2, objCap.getKanjiFontNumber(0));
    }
}
