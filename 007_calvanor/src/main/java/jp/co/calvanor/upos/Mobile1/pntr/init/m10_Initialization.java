/*
 * Assigns TM-m10 status bit positions in the printer capability struct, one mask per condition, so
 * later status parsing knows which bits mean offline, cover open, paper end and the like.
 */
package jp.co.calvanor.upos.Mobile1.pntr.init;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * <p>TM-m10用の初期化クラス</p>
 */
public class m10_Initialization extends Mobile1_Initialization {

    /**
     * <p>ASBフラグの機能を保持します。<br>
     * 機能設定を行わないものは、１ビットも立てずに設定します。</p>
     */
    @Override
    protected void initializeASBInformation() {
        try {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in", 2);
            m_PrinterStateCapStruct.setASB_Offline(0x00000001 << 27);
            m_PrinterStateCapStruct.setASB_Cover(0x00000001 << 29);
            m_PrinterStateCapStruct.setASB_PaperFeed(0x00000001 << 30);
            m_PrinterStateCapStruct.setASB_Autocutter(0x00000001 << 19);
            m_PrinterStateCapStruct.setASB_UnRecoverable(0x00000001 << 21);
            m_PrinterStateCapStruct.setASB_Automatically(0x00000001 << 22);
            // A zero mask sets no bit, so receipt near-end gets no status bit on this model.
            m_PrinterStateCapStruct.setASB_RecNearEnd(0);
            m_PrinterStateCapStruct.setASB_RecEnd(0x00000001 << 11);
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out", 2);
        } catch (IllegalParameterException ex) {
            // If a setter rejects its value, the setters after it are skipped and only the closing
            // trace line is written.
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out", 2);
        }
    }
}
