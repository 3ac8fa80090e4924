package jp.co.calvanor.upos.EUm30.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * EU-M30の初期化クラス
 *
 */
public class EUm30_Initialization extends AbstractPrinterInitialization {
    /**
     * デバイス情報をプリンタから取得したか
     */
    protected boolean m_bFirstInitialized;

    /**
     * 電源通知設定の更新状態 (-1:更新なし)
     */
    protected int m_iSetPowerReporting;

    /**
     * UTF-8有効コマンド
     */
    protected byte[] m_abyUTF8EnabeldCommand;

    /**
     * コンストラクタ
     */
    public EUm30_Initialization() {
        m_bFirstInitialized = false;
        m_iSetPowerReporting = -1;

        //-------- UTF-8
        m_abyUTF8EnabeldCommand = new byte[] { 0x1C, 0x28, 0x43, 0x02, 0x00, 0x30, 0x02 };
    }

    /**
     * デバイスオブジェクトの初期化処理
     * <p>EU-M30固有のオブジェクト初期化処理について記述する。
     * @param iPortType ポートの種類
     */
    @Override
    protected void initializeObject(int iPortType) {
        // その他機能
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // DLE EOT で設定可能な機能
        m_abyDLEEOTSupportFunction = new byte[][] { { 1 }, { 2 }, { 3 }, { 4 } };

        // 用紙幅
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // オフライン時の応答設定コマンド
        switch (iPortType) {
        case 1:
        case 3:
        case 5:
        case 6:
            m_abyOfflineResponseSetting = new byte[] {
                    0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
            };
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            break;

        default:
            m_abyOfflineResponseSetting = new byte[] {
                    0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01
            };
            break;
        }

        // 電源通知設定
        m_iSetPowerReporting = 1;

        // キーコード取得コマンド
        m_abyGetKeyCodeCommand = new byte[] {
                0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43
        };

        // 複数デバイスの判定
        m_bCheckDeviceStrict = true;

        // GSI の3バイト目の値
        m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x21, 0x24, 0x45, 0x70, 0x71 };

        // 初期化コマンドに追加する設定コマンド
        m_abySettingCommand = new byte[][] {
            { 0x1D, 0x50, (byte)0xCB, (byte)0xCB,
              0x1B, 0x63, 0x33, 0x00,
              0x1B, 0x63, 0x34, 0x00,
            }
        };

        // プリンタの用紙サイズ
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }

    /**
     * 詳細なデバイス情報をチェックするか
     * @param bCheckDetailInfo 詳細情報取得の有無
     *  <li>true:詳細なデバイス情報チェックあり</li>
     *  <li>false:詳細なデバイス情報チェックなし</li>
     */
    @Override
    public void checkDetailInformation(boolean bCheckDetailInfo) {

        super.checkDetailInformation(bCheckDetailInfo);

        // GSI の3バイト目の値
        if (bCheckDetailInfo) {
            m_abyGSISupportFunction = new byte[] {
                0x01, 0x02, 0x03, 0x21, 0x24, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71
            };
        }
        else {
            m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x21, 0x24, 0x45, 0x70, 0x71 };
        }
    }

    /**
     * デバイス情報の取得
     * <p>装置のシリアル番号・装置名・ファームなどを取得し、デバイス情報を詳細に設定する。
     */
    protected void getDeviceInformation() {

        String strDvcValue;
        String strNul = new String("\u0000");
        String strEncode = null;
        String OsName = null;

        OsName = System.getProperty("os.name");
        if(OsName.startsWith("Windows")){
            strEncode = "UTF-16LE";
        } else {
            strEncode = System.getProperty("file.encoding");
        }

        // 受信データ末尾のNUL文字のバイト数
        int truncationLength = 1;
        try
        {
            truncationLength = strNul.getBytes(strEncode).length;
        }
        catch(Exception ex)
        {
        }

        // ポートハンドラ以外の場合は用紙幅を初期値にして終了
        if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct))
        {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            return;
        }

        // 既に情報取得済みの場合はなにもしない。
        if (m_bFirstInitialized)
        {
            return;
        }

        PortHandlerIOStruct phis = null;

        // サポート言語取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69",
                1074200587,
                m_objPortControl
        );

        try
        {
            strDvcValue = new String(phis.getRecvData(), 0, phis.getRecvByte() - truncationLength, strEncode);
            if (strDvcValue.length() >= 1)
            {
                analyzeLanguage(strDvcValue);
            }
        }
        catch (Exception ex)
        {
        }

        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112",
                1074200587,
                m_objPortControl
        );

        // 用紙幅のセット
        strDvcValue = "";

        try
        {
            strDvcValue = new String(phis.getRecvData(), 0, phis.getRecvByte() - truncationLength, strEncode);
        }
        catch (Exception ex)
        {
        }

        if (strDvcValue.length() >= 1)
        {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            if (strDvcValue.charAt(0) == '1')
            {
                /* 58mm */
                m_objDeviceInfo.setDeviceRecPaperSize(5800);
            }
            else
            {
                /* 80mm */
                m_objDeviceInfo.setDeviceRecPaperSize(8000);
            }
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // TypeID
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2",
                1074200586,
                m_objPortControl
        );

        {
            int inRdataNum = phis.getRecvByte();
            byte outReadData[] = phis.getRecvData();

            if (inRdataNum == 4) {
                byte[] result = new byte[inRdataNum];
                System.arraycopy(outReadData, 0, result, 0, inRdataNum);

                ByteBuffer bb = ByteBuffer.allocate(result.length);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(result);

                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setTypeID(bb.getInt(0));
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }

        // メーカー名
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66",
                1074200587,
                m_objPortControl
        );

        try
        {
            strDvcValue = new String(phis.getRecvData(), 0, phis.getRecvByte() - truncationLength, strEncode);
            if (strDvcValue.length() >= 1)
            {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setManufacturerName(strDvcValue);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                m_bFirstInitialized = true;
            }
        }
        catch (Exception ex)
        {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // シリアル番号
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68",
                1074200587,
                m_objPortControl
        );

        try
        {
            strDvcValue = new String(phis.getRecvData(), 0, phis.getRecvByte() - truncationLength, strEncode);
            if (strDvcValue.length() >= 1)
            {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setSerialNo(strDvcValue);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        } catch (Exception ex) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // 詳細なデバイス情報チェックを行う場合はここまで
        if (m_objInitializeSetting.getCheckDetailInfo())
        {
            return;
        }

        // ファームウェアバージョン
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65",
                1074200587,
                m_objPortControl
        );

        try
        {
            strDvcValue = new String(phis.getRecvData(), 0, phis.getRecvByte() - truncationLength, strEncode);
            if (strDvcValue.length() >= 1)
            {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setFirmVersion(strDvcValue);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
        catch (Exception ex)
        {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // デバイス名
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67",
                1074200587,
                m_objPortControl
        );

        try
        {
            strDvcValue = new String(phis.getRecvData(), 0, phis.getRecvByte() - truncationLength, strEncode);
            if (strDvcValue.length() >= 1)
            {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setDeviceName(strDvcValue);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
        catch (Exception ex)
        {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

    }

    @Override
    protected void checkUserSetting() throws JposException {
    }

    /**
     * ESC/POS用ユーザ設定コマンドの作成
     * <p>AbstractPrinterInitializationのcreateUserSettingCommand()で共通処理を行い、
     * 本メソッドで機種固有のコマンド生成処理を行う。
     *
     * @return EU-M30固有のユーザ設定コマンド
     * @exception JposException 例外が発生した場合
     */
    @Override
    protected byte[] createOtherUserSettingCommand() throws JposException {
        return (new byte[] {});
    }

    /**
     * 工場出荷時の設定をデフォルトとするか
     * @param iSetting メモリスイッチ設定値
     *          0: 工場出荷時の設定を有効とする
     *        非0: デバイスのメモリスイッチ設定をデフォルトとする
     */
    @Override
    protected void setMemorySwitchSetting(int iSetting)
    {
        m_objSetting.setDefaultMemSwitch(0);
    }

    /**
     * プリンタファンクションのレスポンスデータの種類を決定する
     * @param iFunctionType ファンクションタイプ */
    @Override
    protected int checkPrinterFuncResType(int iFunctionType) {
        int iResponseType = -1;
        switch (iFunctionType) {
        case 112:
            iResponseType = 8;
            break;
        case 113:
            // 電源通知設定の更新待ちの場合のみ
            if (m_iSetPowerReporting != -1) {
                iResponseType = 8;
            }
            break;
        default:
            iResponseType = super.checkPrinterFuncResType(iFunctionType);
            break;
        }
        return iResponseType;
    }

    /**
     * プリンタファンクションの応答データの解析
     */
    @Override
    protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException {
        try {
            switch (iFunctionType) {
            case 112:
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                if (abyData[1] == '1')
                    m_objDeviceInfo.setDeviceRecPaperSize(5800);
                else
                    m_objDeviceInfo.setDeviceRecPaperSize(8000);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

                GetPHInfomation.setDeviceInformation("TM.PrinterID.112",
                    new String(abyData, 1, 1),
                    1611071503, m_objPortControl);
                break;
            case 113:
                // 設定済みの値と一致した場合は更新不要
                if (abyData[1] == '1') {
                    if (m_iSetPowerReporting == 1)
                        m_iSetPowerReporting = -1;
                }
                else {
                    if (m_iSetPowerReporting == 0)
                        m_iSetPowerReporting = -1;
                }

                break;
            default:
                super.analyzePrinterFunction(iFunctionType, abyData);
                break;
            }
        } catch (JposException je) {
            throw je;
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
        }
    }

    /**
     * ファクトリコマンドを使って電源通知設定を更新する。
     *
     * @exception JposException 例外が発生した場合
     */
    @Override
    protected void updateFactorySetting() throws JposException {
        if (m_iSetPowerReporting == -1) {
            return;
        }

        int iDeviceID = m_objDeviceInfo.getDeviceID();
        byte[] abyEntryFactorySetting = {
            // <ファクトリモード移行コマンド>
            0x1C, 0x7C, 0x7F, (byte)iDeviceID,
            0x01, (byte)0xFE, (byte)0x80, 0x00, 0x00
        };
        byte[] abySetFactorySetting = {
            // 最終バイトに設定値をセットする
            0x1D, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42
        };
        byte[] abyExitFactorySetting = {
            // <ファクトリモード終了コマンド>
            0x1C, 0x7C, 0x7F, (byte)iDeviceID,
            0x02, (byte)0xFD, 0x01, 0x00, 0x00
        };

        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized (m_objResponse.getSynchronizedObject()) {
            byte[] abyResponseData;
            try {
                // <ファクトリモード移行コマンド送信>
                outputData(abyEntryFactorySetting, true);
                abyResponseData = null;
            } catch (JposException jex) {
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw jex;
            }

            // 現在の設定値を取得
            try {
                abyResponseData = checkEpsonNV4();
            }
            catch (JposException e) {
                // <ファクトリモード終了コマンド送信>
                m_objPower.startDeviceResetRequest();
                try {
                    outputData(abyExitFactorySetting, true);
                    m_objPower.waitDeviceReset();
                }
                catch (JposException jex) {
                    m_objPower.cancelWait();
                }

                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw e;
            }
            if (abyResponseData == null || abyResponseData.length < 1) {
                // <ファクトリモード終了コマンド送信>
                m_objPower.startDeviceResetRequest();
                try {
                    outputData(abyExitFactorySetting, true);
                    m_objPower.waitDeviceReset();
                }
                catch (JposException jex) {
                    m_objPower.cancelWait();
                }

                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
            }

            // 電源通知設定のビットを更新
            byte bySettingData = (byte)(abyResponseData[0] | 0x02);
            if (m_iSetPowerReporting == 0) {
                bySettingData = (byte)(abyResponseData[0] & ~0x02);
            }
            abySetFactorySetting[abySetFactorySetting.length - 1] = bySettingData;

            // 全コマンド結合
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                baos.write(abySetFactorySetting);
                baos.write(abyExitFactorySetting);
            } catch (IOException e) {
            }

            // <設定コマンドとファクトリモード終了コマンド送信>
            m_objPower.startDeviceResetRequest();
            try {
                outputData(baos.toByteArray(), true);
                m_objPower.waitDeviceReset();
            } catch (JposException jex) {
                m_objPower.cancelWait();
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw jex;
            }
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

        // 更新済み
        m_iSetPowerReporting = -1;
    }

    protected byte[] checkEpsonNV4() throws JposException {
        return checkEpsonNV4by37Header();
    }

    /**
     * 現在の設定値を取得する
     * <p>応答を受信するたびにACKを返信し、終了ヘッダを受信するまでデータを連結する。
     *
     * @return 取得した設定値
     * @exception JposException 例外が発生した場合
     */
    protected byte[] checkEpsonNV4by37Header() throws JposException {
        byte[] abyACK = { 0x06 };
        byte[] abyCAN = { 0x18 };

        byte[] abyResponseData = null;

        byte[] abyGetCurrentSetting = {
            0x1D, 0x28, 0x43, 0x05, 0x00, 0x00, 0x02, (byte)0x80, 0x23, 0x34
        };

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized (m_objResponse.getSynchronizedObject()) {

            // 終了ヘッダ('@')を受信するまで、応答ごとにACKを返信する。
            // 10回を超えた場合はCANを送信して失敗とする。
            boolean bFinish = false;
            int iRetryCount = 0;
            try {
                // 命令送信
                m_objResponse.setWaitResponseMode(7);
                outputData(abyGetCurrentSetting, true);
            } catch (JposException jex) {
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw jex;
            }
            do {
                // 応答受信
                abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
                if (abyResponseData == null || abyResponseData.length < 4) {
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw new JposException(JposConst.JPOS_E_TIMEOUT,
                            0, "Could not complete processing within the given amount of time.");
                }

                baos.write(abyResponseData, 3, abyResponseData.length - 4);
                if (abyResponseData[2] == '@') {
                    // 最後の応答を受信
                    bFinish = true;
                }
                else if (++iRetryCount > 10) {
                    // 失敗
                    m_objResponse.resetWaitResponseMode();
                    try {
                        outputData(abyCAN, false, -1L, true);
                    } catch (JposException jex) {
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                        throw jex;
                    }
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
                }
                try {
                    // 応答返信
                    m_objResponse.setWaitResponseMode(7);
                    outputData(abyACK, false, -1L, true);
                } catch (JposException jex) {
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw jex;
                }
            } while (!bFinish);
            m_objResponse.resetWaitResponseMode();
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

        return baos.toByteArray();
    }

    /**
     * プリンター設定の決定
     *
     * @exception JposException 例外が発生した場合
     */
    @Override
    protected void decidePrinterSetting() throws JposException {
        // 用紙幅のセット
        if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }

    /**
     * ASBの確認する状態を設定
     */
    @Override
    protected void initializeASBInformation() {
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

            m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
            m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        }
        catch(IllegalParameterException ile) {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        }
    }

    /**
     * プリンタのオフラインコマンド処理対応状態を設定
     * <p>プリンタ状態構造体 (PrinterStateCapStruct) とデバイス情報構造体 (DeviceInfo)を更新する。
     */
    @Override
    protected void initializeOfflineCommandExecuteSetting() {

        if (m_iPortType == 6) {
            // ポート種別6ではオフラインコマンド処理機能を無効にする
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(134217728);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // オフライン時に拡張コマンド実行機能が有効な場合
        if ((m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0) {

            // 拡張ステータスコマンドの設定
            m_abyExtASBCommand = new byte[] { 0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF };

            // オフライン時の応答設定コマンドを設定
            m_abyOfflineResponseSetting = new byte[] {
                    0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
            };

            // その他の機能を更新
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

            // プリンタ状態構造体のExtendedASBセット更新
            try {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }
            catch(IllegalParameterException ile) {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }

            // オフラインコマンド処理機能対応セット更新
            m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
        }
        else {
            // プリンタ状態構造体のExtendedASBセット更新
            try {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                m_PrinterStateCapStruct.setExtASB_RecOffline(0);
                m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }
            catch(IllegalParameterException ile) {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }

            // オフラインコマンド処理機能対応セット更新
            m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
        }
    }

    /**
     * 初期化コマンドを送信し、シリアル番号を取得する
     */
    @Override
    protected void resetAndGetSerialNo() throws JposException {
        boolean bError;
        byte[] abyInitialize = null;
        byte[] abyGetSerialNo = null;
        byte[] abyResponseData = null;

        // 初期化コマンド・UTF-8有効コマンドの作成
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            if (m_bFirstInitialize) {
                os.write(m_abyInitCommand, 0, m_abyInitCommand.length);
            }
            if (m_abyUTF8EnabeldCommand != null) {
                os.write(m_abySelectDeviceCommand, 0, m_abySelectDeviceCommand.length);
                os.write(m_abyUTF8EnabeldCommand, 0, m_abyUTF8EnabeldCommand.length);
            }
            abyInitialize = os.toByteArray();
            os.close();
        }
        catch (Exception e) {
        }

        // 初期化コマンド送信
        try {
            outputData(abyInitialize, false);
        }
        catch (Exception e) {
        }

        // PrinterStatus取得
        getPrinterStatus(false);

        // シリアル番号取得コマンド (GS I D)
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            abyGetSerialNo = new byte[] {
                0x1D, 0x49, 0x44
            };

            os.write(abyGetSerialNo, 0, abyGetSerialNo.length);
            abyGetSerialNo = os.toByteArray();
            os.close();
        }
        catch (Exception e) {
        }

        bError = false;
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized (m_objResponse.getSynchronizedObject()) {
            try {
                // 命令送信
                m_objResponse.setWaitResponseMode(8);
                outputData(abyGetSerialNo, true);

                abyResponseData = m_objResponse.waitResponse(8, m_lTimeout);
            } catch (JposException jex) {
                m_objResponse.resetWaitResponseMode();
                bError = true;
            }

            if (!bError && abyResponseData != null && abyResponseData.length != 12) {
                m_objResponse.resetWaitResponseMode();
                bError = true;
            }
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
        if (!bError && abyResponseData != null) {
            // Serial No.の解析
            analyzePrinterFunction(68, abyResponseData);
        }
        else {
            // シリアル番号が取得できない場合はリアルタイムステータスを取得
            getRealtimeStatus();
        }
    }
}
