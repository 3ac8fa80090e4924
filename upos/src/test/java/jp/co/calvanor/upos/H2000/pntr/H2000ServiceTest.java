package jp.co.calvanor.upos.H2000.pntr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.lang.reflect.Proxy;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;

import org.junit.jupiter.api.Test;

class H2000ServiceTest {

    /** The endorse font setting goes into the initialization command of the claim. */
    @Test
    void initInformationAddsTheEndorseFontCommand() {
        byte[][] abyCommand = new byte[1][];
        new H2000Service() {{
            m_objPrinterInit = (BasePrinterInitialization) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {BasePrinterInitialization.class}, (p, m, a) -> null);
            setInitInformation();
            abyCommand[0] = m_abyInitializeCommand;
        }};
        assertArrayEquals(new byte[] {0x1D, 0x28, 0x7A, 0x02, 0x00, 0x30, 0x30}, abyCommand[0]);
    }
}
