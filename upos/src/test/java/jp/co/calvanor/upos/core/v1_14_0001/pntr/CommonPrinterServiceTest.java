/*
 * Tests printer services of this package version by subclassing them anonymously. Each subclass
 * sets protected fields in its instance initializer and overrides sendOutputCommand, so nothing
 * reaches a device. The deletion test records every command sent and every bitmap slot freed, then
 * compares them with what the NV control itself builds. The timeout tests send no query at all, so
 * each call can end only through the service's own transmit timeout, and assertTimeoutPreemptively
 * caps that at five seconds. One test instead feeds malformed Unicode entries to two versions of
 * UnicodeCharacterControl.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jpos.JposConst;
import jpos.JposException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.calvanor.upos.H6000IV.pntr.H6000IVService;
import jp.co.calvanor.upos.H6000V.pntr.H6000VService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

class CommonPrinterServiceTest {

    /**
     * JUnit creates and deletes this directory for each test, and the NV control below is given it
     * as its path.
     */
    @TempDir
    Path m_dir;

    /** directIO 210 with one registered key code sends that key's delete command and frees its bitmap slot. */
    @Test
    void deletingOneNVImageSendsItsCommandAndFreesTheSlot() throws Exception {
        // Collects every command passed to the three-argument sendOutputCommand, in send order.
        List<byte[]> sent = new ArrayList<>();
        // Collects every slot index passed to deleteBitmap; the test expects exactly one, 3.
        List<Object> freed = new ArrayList<>();
        // Kept in a local so the assertions can ask this same control for the expected delete
        // command of key 96.
        NVImageControl objNV = new NVImageControl("nv", null, 1, m_dir + File.separator) {};
        new T88IIService() {
            {
                // The instance initializer runs after the service's constructor, so these
                // assignments replace whatever the constructor set.
                m_objNVControl = objNV;
                // Every call on this confirm state returns null.
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
                // Slot 0 of the bitmap array gets a proxy that answers for every slot index it is
                // asked about.
                m_aobjSetBitmap[0] = (BaseSetBitmap) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BaseSetBitmap.class}, (p, m, a) -> {
                            switch (m.getName()) {
                                // Only slot index 3 maps to key code 96 and every other index
                                // gives -1, so a lookup of 96 must land on slot 3.
                                case "getKeyCode": return (Integer) a[0] == 3 ? 96 : -1;
                                case "getImageCommandType": return 0;
                                // Records the slot argument instead of freeing anything, so the
                                // test can check which slot was released.
                                case "deleteBitmap": freed.add(a[0]); return null;
                                default: return null;
                            }
                        });
                // Called inside the initializer, so the deletion runs during construction, after
                // the fields above are set and with the overridden sendOutputCommand already in
                // effect.
                deleteNVImage(new int[] {96});
            }

            // Only this three-argument overload is captured; the four-argument overload is not
            // overridden in this test.
            @Override
            protected void sendOutputCommand(byte[] abyCommand, boolean bFlow, boolean bAppendDevice) {
                sent.add(abyCommand);
            }
        };
        // One key code in must give exactly one command, equal byte for byte to the control's own
        // delete command for 96.
        assertEquals(1, sent.size());
        assertArrayEquals(objNV.getDeleteNVImageCommand(96), sent.get(0));
        assertEquals(List.of(3), freed);
    }

    /** A side change whose slip remain query is never answered ends after the transmit timeout. */
    @Test
    void unansweredSlipRemainQueryTimesOut() {
        H6000Service objService = new H6000Service() {
            {
                // A short transmit timeout, so the wait ends well inside the five-second bound
                // below.
                m_lXmlTransmitTimeout = 200;
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
                // Index 1 of the command setter array gets a proxy that returns the same fixed
                // bytes from every method.
                m_aobjCommandSetter[1] = (BaseCommandSetter) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BaseCommandSetter.class}, (p, m, a) -> new byte[] {0x1d, 0x72, 0x31});
            }

            // Empty body: nothing is sent, so no answer can arrive and the call can end only
            // through the timeout.
            @Override
            protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) {
            }
        };
        // The call runs on another thread and is aborted after five seconds, so a wait with no
        // timeout fails the test instead of hanging the run; assertThrows hands back the caught
        // exception for the error code check.
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.checkSlipPosition(2)));
        // Only JPOS_E_TIMEOUT passes; a JposException with any other error code fails the test.
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }

    /** An NV image download whose free size query is never answered ends after the transmit timeout. */
    @Test
    void unansweredNVFreeSizeQueryTimesOut() {
        // Unlike the slip tests, no command setter is set here; only the timeout and the confirm
        // state are.
        H6000Service objService = new H6000Service() {
            {
                m_lXmlTransmitTimeout = 200;
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
            }

            @Override
            protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) {
            }
        };
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.checkNVRAMDownloadSize(8, 8, 1)));
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }

    /** An entry's Unicode character whose byte data is not hex, or shorter than its "0x", registers no command for that character. */
    @Test
    void unicodeCharacterWithMalformedDataIsNotRegistered() throws Exception {
        // One value has non-hex digits after 0x, the other is shorter than the 0x prefix itself.
        for (String strValue : new String[] {"0xZZ", "A"}) {
            // The entry has one property, whose name carries code point 00E9, and every lookup
            // returns the same malformed value.
            UPOSEntry objEntry = new UPOSEntry() {
                @Override
                public String[] getPropertyNames() {
                    return new String[] {"Unicode_00E9"};
                }

                @Override
                public String getStringValue(String strPropertyName) {
                    return strValue;
                }
            };
            UnicodeCharacterControl objControl = new UnicodeCharacterControl();
            objControl.initializeInstance(objEntry);
            // 0xE9 is the code point named by Unicode_00E9.
            assertFalse(objControl.isRegistered(0xE9));
            // The older package's control must reject the same data in the same way.
            jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnicodeCharacterControl objOld =
                    new jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnicodeCharacterControl();
            objOld.initializeInstance(objEntry);
            assertFalse(objOld.isRegistered(0xE9));
        }
    }

    /** A side change whose can-turn query is never answered ends after the transmit timeout. */
    @Test
    void unansweredSlipCanTOFQueryTimesOut() {
        // The same slip timeout check, through another service subclass of this package.
        T88IIService objService = new T88IIService() {
            {
                m_lXmlTransmitTimeout = 200;
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
                m_aobjCommandSetter[1] = (BaseCommandSetter) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BaseCommandSetter.class}, (p, m, a) -> new byte[] {0x1d, 0x72, 0x31});
            }

            @Override
            protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) {
            }
        };
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.checkSlipPosition(2)));
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }

    /** A side change whose H6000V's slip remain query is never answered ends after the transmit timeout. */
    @Test
    void unansweredH6000VSlipRemainQueryTimesOut() {
        // Held through CommonPrinterService, so checkSlipPosition is called through that type.
        CommonPrinterService objService = new H6000VService() {
            {
                m_lXmlTransmitTimeout = 200;
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
                m_aobjCommandSetter[1] = (BaseCommandSetter) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BaseCommandSetter.class}, (p, m, a) -> new byte[] {0x1d, 0x72, 0x31});
            }

            @Override
            protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) {
            }
        };
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.checkSlipPosition(2)));
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }

    /** A side change whose H6000IV's slip remain query is never answered ends after the transmit timeout. */
    @Test
    void unansweredH6000IVSlipRemainQueryTimesOut() {
        CommonPrinterService objService = new H6000IVService() {
            {
                m_lXmlTransmitTimeout = 200;
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
                m_aobjCommandSetter[1] = (BaseCommandSetter) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BaseCommandSetter.class}, (p, m, a) -> new byte[] {0x1d, 0x72, 0x31});
            }

            @Override
            protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) {
            }
        };
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.checkSlipPosition(2)));
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }
}
