package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Posプリンタサービスを定義するクラスです。
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
        PrinterResponseListener, PrinterInitializeListener,
        StateListener, POSPrinterService114, BaseNotifyFirmProcess,
        BaseFirmEventListener {
    /**
     * <p>接続設定情報。</p>
     *
     * <p>通信コントロールを制御するための設定値を設定します。</p>
     *
     */
    protected PortInitStruct m_objPortInitStruct = null;

    /**
     * <p>通信制御部品クラス。</p>
     *
     * <p>通信制御部品を制御するためのクラスです。</p>
     *
     */
    protected BasePortControl m_objPort = null;

    /**
     * <p>プリンタ固有の設定値。</p>
     *
     * <p>プリンタ毎の設定値を管理します。</p>
     *
     */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /**
     * <p>ステーション固有の設定値。</p>
     *
     * <p>ステーション毎の設定値を管理します。</p>
     *
     */
    protected BaseStationSetting[] m_aobjStationSetting =
        new BaseStationSetting[] {null, null, null, null, null};

    /**
     * <p>プリンタの状況を定義するステートクラス。</p>
     *
     * <p>前提条件を満たしているか確認します。</p>
     *
     */
    protected BasePrinterState m_objConfirmState = null;


    /**
     * <p>プリンタコマンドを発行するためのコマンドセッタクラス。</p>
     *
     */
    protected BaseCommandSetter[] m_aobjCommandSetter = new BaseCommandSetter[] {null, null, null};

    /**
     * <p>スリップ回転印字（縦書き印字）を制御するクラス。</p>
     *
     */
    protected BaseRotatePrint[] m_aobjRotatePrint = new BaseRotatePrint[] {null, null, null};

    /**
     * <p>プリンタの初期化を行うクラス。</p>
     *
     */
    protected BasePrinterInitialization m_objPrinterInit = null;

    /**
     * <p>UPOSのエラーを作成するクラス。</p>
     *
     * <p>ステータス情報からUPOSエラーを算出します。</p>
     *
     */
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

    /**
     * <p>エラー状態を解除したことを通知する。</p>
     *
     * <p><code>cancelError</code>を使用してエラーが解除されたことを通知します。</p>
     *
     */
    protected volatile boolean m_bClearError = false;

    /**
     * Buzzerのサポートチェックフラグ
     */
    protected boolean m_bSupportBuzzer = false;

    /**
     * 最後に選択したステーションを記憶しておく。
     */
    protected int m_iLastSelectStation = -1;

    /**
     * <p>事前読み込みフォント（2バイト文字）の設定値。</p>
     *
     */
    protected int m_iXmlTwoByteCharacter = 0;

    /**
     * <p>事前読み込みイメージの設定値。</p>
     *
     * <p>true：事前読み込み設定有り</p>
     *
     * <p>false：事前読み込み設定無し</p>
     *
     */
    protected boolean m_bXmlUsedNVRAM = false;

    /**
     * ビットマップの階調印字タイプ。
     */
    protected int m_iGradationType = 0;

    /**
     * <p>サウンドメロディの演奏停止を待つフラグ。</p>
     *
     * @see CommonPrinterService#soundMeldy(int[],
     *      Object)
     */
    protected volatile boolean m_bMelodyStop = false;

    /**
     * <p>サウンドメロディのCapを含めた設定値。</p>
     *
     * <p>[パターン数][パターン番号、メロディパターン、演奏時間]で保持します。</p>
     *
     * @see CommonPrinterService#soundMeldy(int[],
     *      Object)
     */
    protected int[][] m_iMelodyParameter = null;

    /**
     * スリップ回転印字の回転後フォントモードを使えるかのフラグ
     */
    protected boolean m_bIsSlipRotateFontType = false;
    /**
     * スリップ回転印字の回転後フォントモード
     */
    protected int m_iSlipRotateFontType = 0;

    /**
     * 現在選択されている一次元バーコードシンボル
     */
    protected int m_iBarCodeSymbology = 0;

    /**
     * <p>スリップ用紙のタイプ。</p>
     */
    protected int m_iSlipPaperType = 2;

    /**
     * スリップ用紙タイプ選択機能のサポートフラグ
     */
    protected boolean m_bSelectSlipPaperFunc = false;

    /**
     * キーコードに関連付けたビットマップ番号の情報（5要素ごとに1件）
     */
    protected int[] m_aiXMLRelationKeycodeBitmapNumber = null;

    /**
     * <p>指定された時間ブザーを鳴らします。</p>
     *
     * @param aiData 鳴動時間を1要素で持つ配列
     * @throws JposException JPOSエラー要因が発生した場合
     */
    protected void ringBuzzerWithTime(int[] aiData) throws JposException {
        // 現在のプリンタはサポートされていない
        if (!m_bSupportBuzzer) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        // 引数のチェック
        if (aiData == null || aiData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        } else {
            // 引数１個目の正規化
            if (aiData[0] < 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            } else {
                int iTime = aiData[0];
                // The time is capped at 510 and halved, so each time byte stays at 255 or less.
                // For example, 300 becomes 150 and 1000 becomes 255.
                if (iTime > 510) {
                    iTime = 510;
                }
                iTime = iTime / 2;

                // The same halved value fills both time bytes.
                byte[] abyRingBuzzer = {27, 0x70, 1, (byte)(iTime), (byte)(iTime)};
                try {
                    m_objConfirmState.setBuzzer(true);
                    // ブザー鳴動コマンドを送信
                    sendOutputCommand(m_objPrinterSetting.getStation(), abyRingBuzzer, 2, true, false);
                    // The wait is twice the halved value: 301 sleeps 300 ms, and anything above
                    // 510 sleeps 510 ms.
                    Thread.sleep(iTime * 2);
                } catch (JposException e) {
                    throw e;
                } catch (InterruptedException ex) {
                    // 何もしない
                } finally {
                    // The buzzer flag set before sending is always cleared, even when the send
                    // throws.
                    m_objConfirmState.setBuzzer(false);
                }
            }
        }
    }

    /**
     * <p>デフォルトに設定するべきステーションを自動的に設定します。</p>
     */
    protected void resetDefaultStation() {
        // The preference order is station 0, then 2, then 1. Station 0 is used when none is
        // present.
        if (getCapPresent(0)) {
            m_iLastSelectStation = 0;
        }
        else if (getCapPresent(2)) {
            m_iLastSelectStation = 2;
        }
        else if (getCapPresent(1)) {
            m_iLastSelectStation = 1;
        }
        else {
            m_iLastSelectStation = 0;
        }
    }

    /**
     * 各ステーションのロックを解除します（既定では何もしません）。
     */
    protected void clearAllPrinterLocks(){
    }

    protected void initializePropertiesByExtentionFont() {
    }
    protected void initializeCommonPropertiesByExtentionFont() {
    }


    protected void setBitmapPrintingType(int iPrintingType) throws JposException {
        switch (iPrintingType) {
            case 0 :
            case 1 :
                // Only 0 and 1 are accepted. An invalid value leaves the current type unchanged.
                m_iGradationType = iPrintingType;
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
    }

    protected void soundMeldy(int[] aiData, Object objParam) throws JposException {
        // aiData must be non-null and hold at least one element, because it is read before any
        // check.
        int iPattern = aiData[0];
        int iStationIndex = 0;
        int[] iaParam = new int[2];
        long lTimeout = 0;
        int iMelodyPattern = 0;
        byte[] abyCommand = new byte[0];

        // サポートしているかどうか
        if (m_iMelodyParameter == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }

        // 存在パターンか
        for (int i = 0; i < m_iMelodyParameter.length; i++) {
            if (m_iMelodyParameter[i][0] == iPattern) {
                break;
            }
            // Reaching the last row without a match means the pattern is not listed.
            if (i == (m_iMelodyParameter.length - 1)) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
            }
        }

        // メロディ文字列分解
        if (objParam instanceof String) {
            String strTemp = (String)objParam;
            iaParam = melodyParameterAnalyze(strTemp);
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        // パターンリストからコマンドとタイムアウト時間を設定。
        for (int i = 0; i < m_iMelodyParameter.length; i++) {
            if (m_iMelodyParameter[i][0] == iPattern) {
                // コマンドの決定
                iMelodyPattern = m_iMelodyParameter[i][1];

                // 必要なタイムアウトの設定.
                lTimeout = m_iMelodyParameter[i][2] * iaParam[0];
                // マージンの設定
                long lMargin = lTimeout / 10;
                if (lMargin < 1000) {
                    lMargin = 1000;
                }
                lTimeout = lTimeout + lMargin;
                break;
            }
        }

        // コマンドを設定。
        abyCommand = m_aobjCommandSetter[iStationIndex]
                .getSoundMelodyCommand(iMelodyPattern, iaParam[0], iaParam[1]);

        // 非同期か否か
        boolean blAsync = ((PrinterCommonProperties) m_objProperties)
                .getAsyncMode();
        // Asynchronous mode is rejected, because this method waits for the melody to end.
        if (blAsync) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                    "Under asynchronous output.");
        }

        // コマンドを発行
        OutputDataStruct objPacket = new OutputDataStruct();

        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        // The end setting starts as a copy of the current one.
        BasePrinterSetting objEndSetting = (BasePrinterSetting) objPrinterSetting.clone();

        objPacket.setDataInformation(abyCommand, objPrinterSetting, objEndSetting, true);
        // The flag is cleared before the send, so a stop event raised by this melody is not
        // overwritten after it arrives.
        m_bMelodyStop = false;

        sendOutputData(objPacket, 1, false, true, false);

        // メロディの停止を待つ
        this.waitMelodyStopEvent(lTimeout);

        try {
            // The printer state is confirmed once the melody has ended. Parameter errors map to
            // code -1, and state errors go through the exception creator.
            m_objConfirmState.confirmCondition(-1);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1,
                    "checkDeviceCondition", ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }
    }

    /**
     * <p>メロディのパラメータを分解します。</p>
     *
     * @param strParam メロディ演奏のパラメータ文字列
     * @return 各パラメータを分解したメロディパラメータ
     * @throws JposException JPOSエラー要因が発生した場合
     */
    protected int[] melodyParameterAnalyze(String strParam) throws JposException {
        // split drops trailing empty strings, so "5," gives one element and is rejected. "5,100,"
        // still gives two and passes this check.
        String[] astrParam = strParam.split(",");
        if (astrParam.length != 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
            "The 3rd parameter is illegal.");
        } else {
            // With a limit of 2, "5,100," becomes "5" and "100,". The second part then fails
            // parseInt and is rejected through NumberFormatException, as is any value with spaces.
            astrParam = strParam.split(",", 2);
            int[] aiParam = new int[astrParam.length];

            // 数値に直す場合エラーはトラップ
            try {
                for (int iCount = 0; iCount < aiParam.length; iCount++) {
                    aiParam[iCount] = Integer.parseInt(astrParam[iCount]);
                }
                // 1番目のパラメータの範囲チェック
                if (aiParam[0] < 1 || aiParam[0] > 255) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
                }

                // 時間の範囲チェック
                // 100ms単位に切り捨て
                if (aiParam[1] < 100 || aiParam[1] > 60000) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
                } else {
                    // The time is truncated to whole 100 ms, so 1250 becomes 1200.
                    if (aiParam[1] % 100 != 0) {
                        aiParam[1] = aiParam[1] - (aiParam[1] % 100);
                    }
                }
            } catch (NumberFormatException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                "The 3rd parameter is illegal.", ex);
            }
            return aiParam;
        }
    }

    /**
     * <p>メロディの演奏終了を待ちます。</p>
     *
     * @param lTimeout 最大タイムアウト時間
     * @throws JposException JPOSエラー要因が発生した場合
     */
    protected void waitMelodyStopEvent(long lTimeout) throws JposException {
        // 開始時刻を記録します。
        long lStartTime = System.currentTimeMillis();

        // タイムアウトが発生した場合は処理を終了する。
        Object objWaitMelody = new Object();
        // The lock object is local, so no other thread can notify it; wait(50) is only a 50 ms
        // poll of the volatile m_bMelodyStop flag, and the timeout is measured from entry. A
        // timeout of zero or less throws on the first pass unless the flag is already set.
        synchronized (objWaitMelody) {
            // メロディ停止を待つ。
            while (!m_bMelodyStop) {
                // タイムアウトチェック
                if (lStartTime + lTimeout <= System.currentTimeMillis()) {
                    //タイムアウトが発生した場合は、処理を終了。
                    throw new JposException(
                            JposConst.JPOS_E_FAILURE,
                            1007,
                            "Could not complete processing within the specified period.");
                }

                try {
                    // ステータスチェック
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException e) {
                    // Only 2002 and 5010 abort the poll. Other state errors are ignored and
                    // polling continues.
                    if (e.getErrorCode() == 2002) {
                        JposException ex = m_objUPOSExceptionCreator.createJposException(e, true);
                        throw ex;
                    }
                    else if (e.getErrorCode() == 5010) {
                        // A 5010 status is reported as error 111 with extended code 5009.
                        JposException ex = m_objUPOSExceptionCreator.createJposException(111,
                                5009,
                                "The printer power was restored.", null);
                        throw ex;
                    }
                }

                // メロディ終了を待つ
                try {
                    objWaitMelody.wait(50);
                } catch (InterruptedException ex) {
                    // 何もしない
                }
            }   // while end
        }   // synchronized end

        // メロディ停止後、ステートの確認を短時間繰り返す
        lStartTime = System.currentTimeMillis();
        long lElapseTime = 0;
        while (true) {
            // 2000 is kept when the power status cannot be read, so the state is still checked.
            int iCurretPowerStatus = 2000;
            try {
                iCurretPowerStatus = CommHelper.getPowerStatus(
                        m_objPort.getPowerStatus(),
                        m_objPort.getCapPowerStatus(), m_objPortInitStruct);
            } catch (CommControlException ex) {
                // 何もしない
            }

            // When the power status is 2001, the method returns without checking the state.
            if (iCurretPowerStatus == 2001) {
                return;
            }

            try {
                m_objConfirmState.confirmCondition(-1);
            } catch (IllegalParameterException ex) {
                //何もしない
            } catch (PrinterStateException ex) {
                // 特定のエラーコードの場合は一定時間内で再確認する
                if (ex.getErrorCode() == JposConst.JPOS_SUCCESS
                        || ex.getErrorCode() == 2004) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex1) {
                        //何もしない
                    }
                    lElapseTime = (System.currentTimeMillis() - lStartTime);
                    // 500ms以内なら再確認
                    if (lElapseTime >= 0 && lElapseTime <= 500L) {
                        continue;
                    }
                }
            }
            return;
        }
    }

    /**
     * <p>プリンタ登録のデバイスファイルを取得します。</p>
     * <p>登録されている文字コードに対応したデバイスファイルを取得します。</p>
     *
     * @return 登録されている文字コードに対応したデバイスファイル名
     */
    protected String getDeviceInfoFileName() {
        String strDeviceInfoFileName = null;

        int iLanguageType = 1;

        if( m_objPrinterInit != null ){
            iLanguageType = ( Integer ) m_objPrinterInit
                .getDeviceSetting( 2 );
        }else{
            // When no initializer exists, the XML setting is mapped to the same flag values the
            // initializer returns.
            switch ( m_iXmlTwoByteCharacter ){
                case 1:
                    iLanguageType = 2;
                    break;
                case 2:
                    iLanguageType = 8;
                    break;
                case 3:
                    iLanguageType = 4;
                    break;
                case 4:
                    iLanguageType = 16;
                    break;
                case 0:
                default:
                    iLanguageType = 1;
                    break;
            }
        }

        // 文字コードにより対応するデバイス情報ファイルを選択
        strDeviceInfoFileName = m_strPhysicalDeviceName;
        // For example, setting 3 maps to 4 and gives the physical device name followed by
        // "_tc.txt". Unknown values fall back to "_ank".
        switch ( iLanguageType ){
	        case 1:
	            strDeviceInfoFileName += "_ank";
	            break;
	        case 2:
	            strDeviceInfoFileName += "_jpn";
	            break;
	        case 8:
            case 16:
	            strDeviceInfoFileName += "_sc";
	            break;
	        case 4:
	            strDeviceInfoFileName += "_tc";
	            break;
	        default:
	            strDeviceInfoFileName += "_ank";
	            break;
        }

        // 型名 → 型名_言語 → 型名_言語.txt
        strDeviceInfoFileName += ".txt";

        return strDeviceInfoFileName;
    }

    /**
     * <p>スリップ回転印字時のフォントタイプを設定します。</p>
     *
     * @param iFontType 対象フォントタイプ
     * @throws JposException JPOSエラー要因が発生した場合
     */
    protected void setSlipRotateFontType(int iFontType) throws JposException {
        if( m_bIsSlipRotateFontType == false ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        // 回転印字中の場合エラー
        if( m_aobjRotatePrint[1] != null ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
        }

        // スリップステーションの選択
        int iStationIndex = 1;
        if( m_objPrinterSetting.getSlipSelection() != -1 ){
            iStationIndex = m_objPrinterSetting.getSlipSelection();
        }

        // An invalid type throws before any width or field is changed.
        switch( iFontType ){
            case 0:
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 6 );
                break;
            case 1:
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 9 );
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        m_iSlipRotateFontType = iFontType;

        // 横方向の最大文字数を更新
        updateSidewaysMaxChars(iStationIndex);
    }

    public void setBarCodeSymbology(int iSymbology) {
        m_iBarCodeSymbology = iSymbology;
    }

    /**
    * バーコードシンボルに対するバーコードシンボルタイプを取得します。
    * @param iSymbology バーコードシンボル定数
    * @return バーコードシンボルタイプ（1：一次元、2：二次元、4：上位16ビットが201のシンボル、99：不明）
    */
    protected int getBarCodeType(int iSymbology) {
        int iType = 0;

        // The upper 16 bits are tested first, so (201 << 16) + 1 = 13172737 gives 4. Plain 201
        // shifts to 0 and falls through to the switch as type 2. Negative values shift to negative
        // and never match.
        if(iSymbology>>16==201) {
            iType =4;
            return iType ;
        }

        switch (iSymbology) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
                iType = 1;
                break;
            case 123:
                iType = 1;
                break;
            case 131:
            case 132:
            case 506:
            case 507:
                iType = 1;
                break;
            case 201:
                iType = 2;
                break;
            case 202:
            case 501:
            case 502:
            case 503:
                iType = 2;
                break;
            case 203:
            case 206:
                iType = 2;
                break;
            case 204:
            case 205:
            case 504:
            case 505:
                iType = 2;
                break;
            case 508:
            case 509:
            case 510:
                iType = 2;
                break;
            default:
                // 不明なバーコードタイプ
                iType = 99;
                break;
        }
        return iType;
    }

    public void cancelError() {
        // エラー解除フラグON
        m_bClearError = true;
    }


    protected void selectSlipPaperType(int iType) throws JposException {
        // サポートしていない場合はエラー
        if (m_bSelectSlipPaperFunc == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        // The paper type may change only while SlpPrintSide is 0. The support check and the state
        // check both run before the parameter check.
        if ( ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() != 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
        }

        switch( iType ){
            case 1:
            case 2:
                m_iSlipPaperType = iType;
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
    }

    /**
     * <キーコード関連XML機能>
     * 引数のビットマップ番号がキーコード出力機能に該当しているかチェックします。
     * @param iBMPNumber 調べるビットマップ番号
     * @return 該当する場合true / 該当しない場合false
     */
    protected boolean checkNVBMPImageNumber(int iBMPNumber) {
        // 事前登録画像が使えない場合は即false
        if (!m_bXmlUsedNVRAM) {
            return false;
        }

        if (m_aiXMLRelationKeycodeBitmapNumber == null ||
                m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return false;
        } else {
            // Records are 5 ints long, and only the first int of each record is compared. A short
            // final record still has its first element checked.
            for (int i = 0; i < m_aiXMLRelationKeycodeBitmapNumber.length; i+=5) {
                if (m_aiXMLRelationKeycodeBitmapNumber[i] == iBMPNumber) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * <キーコード関連XML機能>
     * 引数のビットマップ番号に該当する情報の位置を取得します。
     * @param iBMPNumber 調べるビットマップ番号
     * @return 該当する場合はその位置 / 該当しない場合-1
     */
    protected int getNVImageIndex(int iBMPNumber) {
        // 事前登録画像が使えない場合は即-1
        if (!m_bXmlUsedNVRAM) {
            return -1;
        }

        if (m_aiXMLRelationKeycodeBitmapNumber == null ||
                m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return -1;
        } else {
            for (int i = 0; i < m_aiXMLRelationKeycodeBitmapNumber.length; i+=5) {
                if (m_aiXMLRelationKeycodeBitmapNumber[i] == iBMPNumber) {
                    // The returned index is a record start, a multiple of 5: the second record
                    // returns 5.
                    return i;
                }
            }
            return -1;
        }
    }

    public int getCapRecRuledLine() throws JposException {
        checkOpen();
        return getCapRuledLine(0);
    }

    public int getCapSlpRuledLine() throws JposException {
        checkOpen();
        // The current slip selection decides which station is reported.
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapRuledLine(iSlipSelection);
    }

    /**
     * <p>対象ステーションでの罫線描画が可能かどうか返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return ステーションが存在しない場合は0を、それ以外は対象ステーションの設定値を返します。
     */
    protected int getCapRuledLine(int iStationIndex) {
        int iResult = ((PrinterCommonProperties)m_objProperties).getCapStnRuledLine(iStationIndex);
        // An absent station always reports 0, whatever its stored value.
        if (!((PrinterCommonProperties)m_objProperties).getCapStnPresent(iStationIndex)) {
            iResult = 0;
        }
        return iResult;
    }

    public void drawRuledLine(int iStation, String strPositionList, int iLineDirection, int iLineWidth, int iLineStyle, int iLineColor) throws JposException {
        checkOpenClaimEnable();

        // The returned index is not used here.
        getStationIndex(iStation);
        // Station 1 fails as a bad parameter. Every other station ends in the not-supported error
        // below.
        if ( iStation == 1 ) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
        }

        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
    }
}
