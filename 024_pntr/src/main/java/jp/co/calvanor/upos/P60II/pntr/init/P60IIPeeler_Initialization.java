/*
 * Adapts the P60II initialization for the label-peeler model. It adds two function flags after the
 * inherited object setup. It reads the device's auto power-off setting once, by sending a command
 * and parsing the number in the reply. It also replaces the ASB bit masks after the parent has
 * filled them in. The power-off query holds m_lockResponse from setting the wait mode until the
 * reply is read, so the response buffer it reads belongs to its own request.
 */
package jp.co.calvanor.upos.P60II.pntr.init;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * ラベルピーラー機能モデル版 P60II 向けの初期化処理クラスです。
 * 
 */
public class P60IIPeeler_Initialization extends P60II_Initialization {
    
    /**
     * オブジェクトを初期化します。
     */
    protected void initializeObject(int iModel) {
        // The parent runs first so that the OR below adds the two flags to its value instead of
        // being overwritten by it.
        super.initializeObject(iModel);
        // ラベル剥離センサー・ラベルピーリング機能
        m_iOtherFunction = m_iOtherFunction | 
                                (0x100 | 0x200);
    }
    
    /**
     * プリンターの自動電源オフ設定を取得します。
     * @exception JposException
     *             POSプリンタ サービス規定例外クラス
     */
    protected void checkUserSetting() throws JposException {
        
        byte[] abyCommand = {(byte)0x1D,
                             (byte)0x28,
                             (byte)0x45,
                             (byte)0x02,
                             0x00,
                             (byte)0x06,
                             (byte)0x00};
        
        // Integer.MIN_VALUE marks the setting as not yet read, so once it has been parsed, later
        // calls send nothing.
        if (m_iDeviceAutoPowerOff == Integer.MIN_VALUE) {

            synchronized (m_lockResponse) {
                // The final byte is filled in inside the lock, just before the command is sent.
                abyCommand[6] = (byte)'t';

                // 自動電源オフ設定の応答待ち
                setWaitResponceMode(7);
                // コマンド出力
                outputData(abyCommand, true);

                // After the wait, a null reply or one shorter than 8 bytes is reported as a
                // timeout.
                waitResponse(7, m_lTimeout);

                // 応答データチェック
                if (m_abyResponseData == null || m_abyResponseData.length < 8) {
                    // Clearing the wait mode before throwing keeps later requests from waiting on
                    // this reply.
                    resetWaitResponceMode();
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
                }
                
                // The value's text starts at byte 6 and is trimmed before parsing, so a tail of "
                // 30" yields 30.
                String strDeviceAutoPowerOff = new String(m_abyResponseData, 6, m_abyResponseData.length - 6);
                
                m_iDeviceAutoPowerOff = Integer.parseInt(strDeviceAutoPowerOff.trim());
            }
        }
    }
    
    /**
     * ASB情報を取得します。
     */
    protected void initializeASBInformation() {
        
        try {
            // The parent's masks are set first, and the setters below then replace them.
            super.initializeASBInformation();
            m_PrinterStateCapStruct.setASB_Offline(0x08000000);
            m_PrinterStateCapStruct.setASB_Cover(0x20000000);
            m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
            
            m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);
            m_PrinterStateCapStruct.setASB_FeedButton(0x00020000);
            m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);
            m_PrinterStateCapStruct.setASB_Autocutter(0x00000000);
            
            m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
            m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
            m_PrinterStateCapStruct.setASB_RecNearEnd(0x000000200);
            m_PrinterStateCapStruct.setASB_RecEnd(0x000000800);
            
            // label peeler
            m_PrinterStateCapStruct.setASB_LabelRemoval(0x0000001);
            // P60IIPeelerRollState reads these two masks: a set removal bit gives state 1023, and
            // a set peeler bit gives 1025 rather than 1026.
            m_PrinterStateCapStruct.setASB_LabelPeeler(0x0000004);
        }
        catch(IllegalParameterException ie) {}
    }
    
}
