/*
 * Tests printer services of the m package version through anonymous subclasses. Their instance
 * initializers set protected fields, and their overridden sendOutputCommand either records or
 * drops what would go to the device. The NV image test checks the single delete command sent and
 * the single bitmap slot freed. The two timeout tests send nothing, so a slip position check and a
 * label position check can end only through the short transmit timeout, with a five-second
 * preemptive bound.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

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

import jp.co.calvanor.upos.P20.pntr.P20Service;
import jp.co.calvanor.upos.P60II.pntr.P60IIPeelerService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;

class CommonPrinterServiceTest {

    @TempDir
    Path m_dir;

    /** directIO 210 with one registered key code sends that key's delete command and frees its bitmap slot. */
    @Test
    void deletingOneNVImageSendsItsCommandAndFreesTheSlot() throws Exception {
        List<byte[]> sent = new ArrayList<>();
        List<Object> freed = new ArrayList<>();
        NVImageControl objNV = new NVImageControl("nv", null, 1, m_dir + File.separator) {};
        // The service's constructor runs first, then this initializer, which sets the fields and
        // calls deleteNVImage.
        new P20Service() {
            {
                m_objNVControl = objNV;
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
                m_aobjSetBitmap[0] = (BaseSetBitmap) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BaseSetBitmap.class}, (p, m, a) -> {
                            switch (m.getName()) {
                                // Slot index 3 alone maps to key code 96, so the deletion must
                                // free slot 3 and no other.
                                case "getKeyCode": return (Integer) a[0] == 3 ? 96 : -1;
                                case "getImageCommandType": return 0;
                                case "deleteBitmap": freed.add(a[0]); return null;
                                default: return null;
                            }
                        });
                // Runs during construction, so the command goes to the overridden three-argument
                // sendOutputCommand below.
                deleteNVImage(new int[] {96});
            }

            @Override
            protected void sendOutputCommand(byte[] abyCommand, boolean bFlow, boolean bAppendDevice) {
                sent.add(abyCommand);
            }
        };
        assertEquals(1, sent.size());
        // The one command sent must equal the NV control's own delete command for key 96.
        assertArrayEquals(objNV.getDeleteNVImageCommand(96), sent.get(0));
        assertEquals(List.of(3), freed);
    }

    /** A side change whose can-turn query is never answered ends after the transmit timeout. */
    @Test
    void unansweredSlipCanTOFQueryTimesOut() {
        P20Service objService = new P20Service() {
            {
                // A short timeout, so the wait ends well inside the five-second bound.
                m_lXmlTransmitTimeout = 200;
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
                // Every method of this command setter returns the same fixed bytes; the bytes
                // differ from those in the other package's slip tests.
                m_aobjCommandSetter[1] = (BaseCommandSetter) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BaseCommandSetter.class}, (p, m, a) -> new byte[] {0x1b, 0x63, 0x30});
            }

            // Empty body: the query never leaves, so no answer can end the wait before the
            // timeout.
            @Override
            protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) {
            }
        };
        // Aborted after five seconds on its own thread, so a missing timeout fails the test
        // instead of hanging it.
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.checkSlipPosition(2)));
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }

    /** A mark feed to the peeler label's top waits for the position response no longer than the transmit timeout. */
    @Test
    void peelerLabelPositionWithoutResponseTimesOut() {
        // var keeps the anonymous type, so the test can call feedToLabelTop.
        var objService = new P60IIPeelerService() {
            {
                // Marks the service open and gives it default properties before the label check
                // runs.
                m_bOpen = true;
                m_lXmlTransmitTimeout = 200;
                m_objProperties = new PrinterCommonProperties();
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
            }

            @Override
            protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) {
            }

            void feedToLabelTop() throws JposException {
                // Exposes the protected checkLabelPosition to the test through this anonymous
                // subclass.
                checkLabelPosition(true, 1);
            }
        };
        // A timeout must surface as a JposException carrying JPOS_E_TIMEOUT.
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.feedToLabelTop()));
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }
}
