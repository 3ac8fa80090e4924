package jp.co.calvanor.upos.T81II.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * T88II用プリンタオブジェクト構築情報格納クラス<P>
 */
public class T88II_Initialization extends AbstractPrinterInitialization {

    /**
     * <p>パワーリポート設定状態</p>
     * <p>-1の場合は設定不要。</p>
     */
   //------------------------------------------------------------
    protected int m_iSetPowerReporting = -1;
    //------------------------------------------------------------

    /**
     * <p>プリンタの構築情報を初期化します。</p>
     */
    //------------------------------------------------------------
    protected void initializeObject(int i_iPortType) {
        // All six other-function codes are added here. The port-type branch below and
        // analyzeFirmwareVersionByID remove some of them again.
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // その他の機能を追加
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // サポートするGSI機能
        m_abyGSISupportFunction = new byte[] {
                                                0x01,
                                                0x02,
                                                0x03,
                                                0x45,
                                                0x70,  // PaperCutSetting
                                                0x71  // PowerReporting
                                             };
        m_abyDLEEOTSupportFunction = new byte[][] {
                                                        {0x01},
                                                        {0x02},
                                                        {0x03},
                                                        {0x04}
                                                    };

        // T88II用のプリンタ設定用コマンド
        m_abySettingCommand = new byte[][] {
            {
                0x1D, 0x50, (byte)0xb4, (byte)0xb4,
                (byte)0x1B, 0x63, 0x33, 0x00,
                (byte)0x1B, 0x63, 0x34, 0x00,
            }
        };

        // デバイス情報格納クラスへレシート紙サイズ設定
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // The paper size starts at 0. It is later replaced by the reply to function 112, by 8000
        // for low firmware IDs, or by a user size in decidePrinterSetting.
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        // Port types 1, 3 and 5 get the variant of the same command layout whose flag bytes are
        // 0x00, and they also lose other functions 8192 and 16384. Any other port type, such as 0,
        // gets the 0x01 variant and keeps both functions. Power reporting is requested for every
        // port type afterwards.
        if((i_iPortType != 1)&&
           (i_iPortType != 3)&&
           (i_iPortType != 5)) {
            m_abyOfflineResponseSetting = new byte[] {
                                          0x1d , 0x28 , 0x48 , 0x03 , 0x00 , 0x31 , 0x30 , 0x01 ,
                                          0x1d , 0x28 , 0x4a , 0x02, 0x00, 0x01, 0x01,
                                          0x1d , 0x28 , 0x4a , 0x02, 0x00, 0x02, 0x01
            };
        }
        else {
            m_abyOfflineResponseSetting = new byte[] {
                                          0x1d , 0x28 , 0x48 , 0x03 , 0x00 , 0x31 , 0x30 , 0x00 ,
                                          0x1d , 0x28 , 0x4a , 0x02, 0x00, 0x01, 0x00,
                                          0x1d , 0x28 , 0x4a , 0x02, 0x00, 0x02, 0x00
            };
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
        // パワーリポートの設定を行う
        m_iSetPowerReporting = 1;
    }
    //------------------------------------------------------------

    /**
     * <p>MemorySwitchのデフォルト設定を行います。</p>
     *
     * @param i_iSettingCom 使用しない<BR>
     */
    //------------------------------------------------------------
    protected void setMemorySwitchSetting(int i_iSettingCom){
        // Store DEFAULT Setting
        m_objSetting.setDefaultMemSwitch(0x00);
        return;
    }
    //------------------------------------------------------------

    /**
     * <p>ユーザによる詳細情報取得機能使用状態を設定します。</p>
     *
     * @param i_bShareMode 詳細情報取得機能の使用状態
     */
    //------------------------------------------------------------
    public void checkDetailInformation(boolean i_bShareMode) {
        // The parent runs first. With detail information on, the list adds 0x41 to 0x44 to the six
        // codes that are used otherwise, which match the list in initializeObject.
        super.checkDetailInformation(i_bShareMode);

        if(i_bShareMode) {
            m_abyGSISupportFunction = new byte[] {
                                                    0x01, 0x02, 0x03,
                                                    0x41, 0x42,
                                                    0x43, 0x44,
                                                    0x45, 0x70, 0x71
                                                  };
        }
        else {
            m_abyGSISupportFunction = new byte[] {
                                                    0x01, 0x02, 0x03,
                                                    0x45,
                                                    0x70, // Paper Cut Setting
                                                    0x71 // Power Reporting
                                                 };
        }
    }
    //------------------------------------------------------------

    /**
     * <p>ファームウェアIDより機種区分の解析をおこない、それにより機能の再設定をするとともに、
     * その値をデバイス情報として保存します。</p>
     */
    //------------------------------------------------------------
    protected void analyzeFirmwareVersionByID() {
        // Firmware IDs below 0x44 lose four other functions and their offline response commands,
        // which become an empty array. Their power reporting request is also dropped, and on port
        // type 0 they lose function 4194304 as well.
        if (m_objDeviceInfo.getFirmID() < 0x44 ) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(524288);
            m_objDeviceInfo.removeOtherFunction(2097152);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            m_abyOfflineResponseSetting = new byte[] {};
            // With -1, code 113 no longer expects a reply and updateFactorySetting leaves out
            // power reporting.
            m_iSetPowerReporting = -1;
            if(m_iPortType == 0) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.removeOtherFunction(4194304);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }

        // The two limits nest: an ID below 0x2B is also below 0x44. For example, 0x30 gets only
        // the removals above, while 0x2A gets those removals and the 8000 paper size.
        if ( m_objDeviceInfo.getFirmID() < 0x2B ) {
            // デバイス情報管理クラスへ記録紙のサイズを設定する
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            // 8000:Default
            m_objDeviceInfo.setDeviceRecPaperSize(8000);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }
    //------------------------------------------------------------

    /**
     * <p>設定するコマンドに対するレスポンス受け取りの有無を設定します。</p>
     *
     * @param i_iFuncType レスポンス受け取りの有無を判定するコマンドの種類
     * @return int レスポンス受け取りの種類<BR>
     *             -1  : レスポンスなし<BR>
     *             8   : レスポンスあり
     */
    //------------------------------------------------------------
    protected int  checkPrinterFuncResType(int i_iFuncType) {
        // Code 112 always expects a reply of type 8. Code 113 expects one only while a power
        // reporting change is pending, and any other code is decided by the parent.
        int iResponseType = -1;
        switch(i_iFuncType) {
            case 112:
                iResponseType = 8;
                break;
            case 113:
                if(m_iSetPowerReporting != -1) {
                    iResponseType = 8;
                }
                break;
            default :
                iResponseType = super.checkPrinterFuncResType(i_iFuncType);
        }
        return iResponseType;

    }
    //------------------------------------------------------------

    /**
     * <p>機能設定コマンドに関してレスポンスを認識した場合に、対応する処理を行います。</p>
     * <p>本実装では用紙カットの設定コマンドの応答から記録紙サイズを設定する。</p>
     * @param i_iFuncType レスポンス受け取り認識した機能設定コマンドの種類
     * @param i_abyData 機能設定コマンドの応答データ
     * @exception  JposException レスポンスが認識できなかった場合例外を返す
     */
    //------------------------------------------------------------
    protected void analyzePrinterFunction(int i_iFuncType, byte[] i_abyData) throws JposException {
        try {
            switch(i_iFuncType) {
            // For 112, a second reply byte of 0x31 gives a paper size of 5800 and any other byte
            // gives 8000. That byte, decoded as a one-byte string, is then stored under
            // "TM.PrinterID.112" through the port handler.
            case 112 :
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                if(i_abyData[1] == 0x31) {
                    m_objDeviceInfo.setDeviceRecPaperSize(5800);
                }
                else {
                    m_objDeviceInfo.setDeviceRecPaperSize(8000);
                }
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                GetPHInfomation.setDeviceInformation("TM.PrinterID.112",
                                                     new String(i_abyData, 1, 1),
                                                     1611071503,
                                                     m_objPortControl);
                break;
            case 113:
                // A reply byte of 0x31 clears a pending request of 1, and any other byte clears a
                // pending request of 0. When the reply does not match the request, it stays
                // pending for updateFactorySetting.
                if(i_abyData[1] == 0x31) {
                    if(m_iSetPowerReporting == 1) {
                        m_iSetPowerReporting = -1;
                    }
                }
                else {
                    if(m_iSetPowerReporting == 0) {
                        m_iSetPowerReporting = -1;
                    }
                }
                break;
            default :
                super.analyzePrinterFunction(i_iFuncType, i_abyData);
            }
        }
        catch(JposException e) {
            // A JposException, including one from the parent, passes through unchanged. Any other
            // exception, such as an index error from a reply shorter than two bytes, is wrapped as
            // JPOS_E_FAILURE.
            throw e;
        }
        // 応答データの解析で発生した例外
        catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", e);
        }
    }
    //------------------------------------------------------------

    /**
     * <p>プリンターのファクトリ設定を更新する。</p>
     * <p>パワーリポート設定と記録紙サイズを設定し、デバイスのリセットを待つ。</p>
     * @exception  JposException 内部で<CODE>throw</CODE>されたものをそのまま上位に返す。
     */
    //------------------------------------------------------------
    protected void updateFactorySetting() throws JposException {
        // 設定すべき項目がなければ何もせずリターン
        if(m_iSetPowerReporting == -1) {
            // Nothing is sent only when no power reporting change is pending and the user gave no
            // paper size (-1).
            if(m_objInitializeSetting.getReceiptPaperSize() == -1) {
                return;
            }
        }

        int iDeviceID = m_objDeviceInfo.getDeviceID();

        // The device ID goes into the fourth byte of both the entry and the exit sequence. The
        // three arrays are sent as one buffer, entry first and exit last.
        byte[] abyEntryFactorySetting = new byte[] {
                                                        (byte)0x1c, (byte)0x7c,  (byte)0x7f,
                                                        (byte)iDeviceID,
                                                        (byte)0x01, (byte)0xfe,  (byte)0x80,
                                                        (byte)0x00, (byte)0x00
                                                    };
        // ファクトリ設定値
        byte[] abySetFactorySetting =  new byte[] {
                                                        (byte)0x1D, (byte)0x28,  (byte)0x43,
                                                        (byte)0x06, (byte)0x00,  (byte)0x00,
                                                        (byte)0x01, (byte)0x80,
                                                        (byte)0x23, (byte)0x34, (byte)0x42
                                                    };
        byte[] abyExitFactorySetting = new byte[] {
                                                        (byte)0x1c, (byte)0x7c, (byte)0x7f,
                                                        (byte)iDeviceID,
                                                        (byte)0x02, (byte)0xfd, (byte)0x01,
                                                        (byte)0x00, (byte)0x00
                                                    };
            // Only the last byte of the setting command varies. It is 0x42 by default and 0x40
            // when power reporting is 0, and 5800 paper sets bit 0 on top. For example, the
            // default with 5800 paper gives 0x43, and power reporting 0 with 5800 gives 0x41.
            if(m_iSetPowerReporting == 0) {
                abySetFactorySetting[abySetFactorySetting.length - 1] = (byte)0x40;
            }

            // レシート設定
            int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
            // A user size of -1 falls back to the size in m_objDeviceInfo. So if function 112
            // reported 5800, bit 0 is set even without a user value.
            if(iRecPaperSize == -1) {
                // ユーザ指定なしの場合はデバイス情報の値を使用する。
                iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
            }
            if(iRecPaperSize == 5800) {
                abySetFactorySetting[abySetFactorySetting.length - 1] |= 0x01;
            }

        // ByteArrayOutputStream does not fail on write, so the empty catch only satisfies the
        // checked IOException declared by write(byte[]).
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(abyEntryFactorySetting);
            baos.write(abySetFactorySetting);
            baos.write(abyExitFactorySetting);
        }
        catch(IOException e) {
            // 起きない
        }
        // デバイスリセット待ちを開始
        m_objPower.startDeviceResetRequest();

        // The reset request is started before any output, so the wait is in place before the
        // device resets. On failure, cancelWait releases the wait before the exception is passed
        // up.
        try {
            //出力し、待機
            outputData(baos.toByteArray(), true);
            m_objPower.waitDeviceReset();
        }
        catch(JposException e) {
            // 待機を解除
            m_objPower.cancelWait();
            // 上位コール返す
            throw e;
        }
        // The pending value is cleared only after a successful reset, so a failed attempt keeps it
        // for a later call.
        this.m_iSetPowerReporting = -1;
    }
    //------------------------------------------------------------

    /**
     * <p>ユーザ指定の記録紙サイズをデバイス情報へ設定します。</p>
     *
     * @exception JposException 上位コール側へリターン
     */
    //-------------------------------------------------------------
    protected void decidePrinterSetting () throws JposException {
        // 用紙設定
        if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
            // A user paper size other than -1 overrides the size reported by the device. With -1,
            // the device value is kept.
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }
    //------------------------------------------------------------

    /**
     * <p>デバイスステータスチェックを行う構造体を初期化する</p>
     */
    //------------------------------------------------------------
    protected void initializeASBInformation() {
        // Each ASB condition is registered with its status bit mask. An IllegalParameterException
        // from any setter skips the setters after it and only writes the closing trace.
        try {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
            m_PrinterStateCapStruct.setASB_Offline(134217728);
            m_PrinterStateCapStruct.setASB_Cover(536870912);
            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
            m_PrinterStateCapStruct.setASB_Autocutter(524288);
            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
            m_PrinterStateCapStruct.setASB_Automatically(4194304);
            m_PrinterStateCapStruct.setASB_RecNearEnd(512);
            m_PrinterStateCapStruct.setASB_RecEnd(2048);
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        } catch(IllegalParameterException e) {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        }
    }
    //-------------------------------------------------------------
}
