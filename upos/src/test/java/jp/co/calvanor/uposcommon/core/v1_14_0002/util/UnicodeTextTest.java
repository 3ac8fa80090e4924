package jp.co.calvanor.uposcommon.core.v1_14_0002.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Text printed in Unicode becomes the printer's table bytes, with ESC t where the table changes. */
class UnicodeTextTest {

    private static final byte ESC = 0x1B;

    @Test
    void eachCharacterGoesToATableThatHoldsIt() throws Exception {
        assertTrue(UnicodeByteArray.EnabledModule("UnicodeTextPrinterA", null, null));
        UnicodeByteArray objData = new UnicodeByteArray();
        objData.setCodePage(437);
        objData.setDeviceInfoName("UnicodeTextPrinterA");

        objData.append_Unicode("A\u00e9\u20ac\u00e9");

        // 'A' as is, e-acute in table 0 (437), the euro sign in table 19 (858), which also holds
        // the next e-acute
        assertArrayEquals(new byte[] { 'A', ESC, 't', 0, (byte)0x82, ESC, 't', 19, (byte)0xD5, (byte)0x82 },
                          objData.getBytes());
        assertEquals(19, objData.getTableInfo());
    }

    @Test
    void codePageOutOfTheTargetsIsKept() throws Exception {
        UnicodeByteArray.EnabledModule("UnicodeTextPrinterB", null, new int[] { 858 });
        UnicodeByteArray objData = new UnicodeByteArray();
        objData.setCodePage(858);
        objData.setDeviceInfoName("UnicodeTextPrinterB");

        // written in 858 without a table change; what 858 does not hold becomes '?'
        objData.append_Unicode("\u00e9\u20ac\u0416");

        assertArrayEquals(new byte[] { (byte)0x82, (byte)0xD5, '?' }, objData.getBytes());
    }
}
