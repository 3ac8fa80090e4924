/*
 * Tests printer services of the T1 package version through anonymous subclasses. Their instance
 * initializers set protected fields, and their sendOutputCommand overrides keep commands from
 * reaching any device. The NV image test records what is sent and which bitmap slot is freed. The
 * label test sends nothing, so its position wait can end only through the transmit timeout.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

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

import jp.co.calvanor.upos.L100.pntr.L100Service;
import jp.co.calvanor.upos.m30.pntr.m30Service;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;

class CommonPrinterServiceTest {

    @TempDir
    Path m_dir;

    /** directIO 210 with one registered key code sends that key's delete command and frees its bitmap slot. */
    @Test
    void deletingOneNVImageSendsItsCommandAndFreesTheSlot() throws Exception {
        List<byte[]> sent = new ArrayList<>();
        List<Object> freed = new ArrayList<>();
        NVImageControl objNV = new NVImageControl("nv", null, 1, m_dir + File.separator) {};
        new m30Service() {
            {
                // Set in the initializer, after the service's constructor, so deleteNVImage below
                // sees these values.
                m_objNVControl = objNV;
                m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
                m_aobjSetBitmap[0] = (BaseSetBitmap) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {BaseSetBitmap.class}, (p, m, a) -> {
                            switch (m.getName()) {
                                // Slot index 3 is the only one that maps to key code 96, so
                                // deleting 96 must free slot 3.
                                case "getKeyCode": return (Integer) a[0] == 3 ? 96 : -1;
                                case "getImageCommandType": return 0;
                                case "deleteBitmap": freed.add(a[0]); return null;
                                default: return null;
                            }
                        });
                // Runs during construction, with the overridden sendOutputCommand already in
                // effect.
                deleteNVImage(new int[] {96});
            }

            @Override
            protected void sendOutputCommand(byte[] abyCommand, boolean bFlow, boolean bAppendDevice) {
                sent.add(abyCommand);
            }
        };
        assertEquals(1, sent.size());
        // The one command sent must match the control's own delete command for key 96.
        assertArrayEquals(objNV.getDeleteNVImageCommand(96), sent.get(0));
        assertEquals(List.of(3), freed);
    }

    /** A mark feed to the L100 label's top waits for the position response no longer than the transmit timeout. */
    @Test
    void l100LabelPositionWithoutResponseTimesOut() {
        // var keeps the anonymous type, so the test can call feedToLabelTop, which reaches the
        // protected checkLabelPosition.
        var objService = new L100Service() {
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
                checkLabelPosition(4);
            }
        };
        // Runs on another thread and is aborted after five seconds, so a wait that never ends
        // fails the test instead of hanging it.
        JposException ex = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> assertThrows(JposException.class, () -> objService.feedToLabelTop()));
        assertEquals(JposConst.JPOS_E_TIMEOUT, ex.getErrorCode());
    }
}
