package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProcessEndEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProcessErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProgressEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommHelper;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeCharacterControl;

import jpos.JposException;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

abstract public class CommonPrinterService extends CommonService
    implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener,
                POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState
{
    //********************************
    //* 通信・プリンタ共通      *
    //********************************
    protected PortInitStruct    m_objPortInitStruct = null;
    protected BasePortControl   m_objPort = null;

    //********************************
    //* 動的変化可能なプロパティ
    //********************************
    protected BasePrinterSetting    m_objPrinterSetting = null;
    /**
     * There are five per-station setting slots, indexed by station index.
     */
    protected BaseStationSetting[]  m_aobjStationSetting = { null, null, null, null, null};
    //********************************
    //* 状態関連
    //********************************
    protected BasePrinterState		m_objConfirmState = null;                   //状態チェック
    //********************************
    //* コマンド関連
    //********************************
    protected BaseCommandSetter             m_aobjCommandSetter[] = {null, null, null};
    /**
     * Rotation slot 1 being non-null is treated as rotation printing in progress on the slip.
     */
    protected BaseRotatePrint               m_aobjRotatePrint[] = {null, null, null};
    protected BasePrinterInitialization     m_objPrinterInit = null;

    protected BaseUPOSExceptionCreator  m_objUPOSExceptionCreator = null;

    /**
     * The flag is volatile because cancelError may set it from a different thread from the one
     * that reads it.
     */
    protected volatile boolean  m_bClearError = false;
    protected boolean           m_bSupportBuzzer = false;

    /**
     * The value stays -1 until resetDefaultStation assigns a real index.
     */
    protected int   m_iLastSelectStation = -1;

    protected int           m_iXmlTwoByteCharacter = 0;
    protected boolean       m_bXmlUsedNVRAM = false;
    protected boolean       m_bInitialized = false;
    protected int           m_iGradationType = 0;

    //メロディ用
    protected volatile boolean  m_bMelodyStop = false;
    protected int[][]           m_iMelodyParameter = null;

    protected boolean   m_bIsSlipRotateFontType = false;
    protected int       m_iSlipRotateFontType = 0;

    protected int       m_iBarCodeSymbology = 0;

    protected boolean   m_bOfflineCommandExecute = false;

    protected int       m_iSlipPaperType = 2;
    protected boolean   m_bSelectSlipPaperFunc = false;

    protected int[]                     m_aiXMLRelationKeycodeBitmapNumber = null;

    /** 文字・グラフィック制御設定クラス */
    protected UnicodeCharacterControl   m_objUnicodeCharacterControl = null;

    //---------- ＰＵＢＬＩＣ メソッド ----------//
    /**
     * 他ファームクラスから通知されたFirmProgressEventイベントを、Serviceイベントに変換して
     * Eventキューに格納する。
     * <P>変換：FirmProgressEvent → StatusUpdateEvent
     * @param objEvent 変換前イベントオブジェクト
     * @see jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProgressEvent
     * @see jpos.events.StatusUpdateEvent
     */
    @Override
    public void firmProgressEventOccurred(FirmProgressEvent objEvent) {
        int         iStatus = 0;
        int         iNotifyEventType = 0;
        JposEvent   objNotifyEventType = null;

        // The progress value is forwarded unchanged as the status of the StatusUpdateEvent.
        iStatus = objEvent.getProgress();

        // 送出するStatusUpdateEventの生成
        iNotifyEventType = 3;                               // 優先順
        objNotifyEventType = new StatusUpdateEvent(         // JavaPOSイベント
                                    getEventSource(),       // 第一引数：Wrapperクラスのインスタンス
                                    iStatus);               // 第二引数：ステータスコード

        // Eventキューに格納
        queueEvent(iNotifyEventType, objNotifyEventType);
    }

    /**
     * 他ファームクラスから通知されたFirmProcessEndEventイベントを、Serviceイベントに変換して
     * Eventキューに格納する。
     * <P>変換：FirmProcessEndEvent → StatusUpdateEvent
     * @param objEvent 変換前イベントオブジェクト
     * @see jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProcessEndEvent
     * @see jpos.events.StatusUpdateEvent
     */
    @Override
    public void firmProcessEndEventOccurred(FirmProcessEndEvent objEvent) {
        int         iStatus = 0;
        int         iNotifyEventType = 0;
        JposEvent   objNotifyEventType = null;

        // The end result is forwarded unchanged as the status of the StatusUpdateEvent.
        iStatus = objEvent.getResult();

        // 送出するStatusUpdateEventの生成
        iNotifyEventType = 3;                               // 優先順
        objNotifyEventType = new StatusUpdateEvent(         // JavaPOSイベント
                                    getEventSource(),       // 第一引数：Wrapperクラスのインスタンス
                                    iStatus);               // 第二引数：ステータスコード

        // Eventキューに格納
        queueEvent(iNotifyEventType, objNotifyEventType);
    }

    /**
     * 他ファームクラスから通知されたFirmProcessErrorEventイベントを受け取る。
     * <P>何も処理しない。
     * @param objEvent 通知されたイベントオブジェクト
     * @see jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProcessErrorEvent
     */
    @Override
    public void firmProcessErrorEventOccurred(FirmProcessErrorEvent objEvent) {
    }

    @Override
    public void checkDeviceCondition() throws JposException {
        try {
            // オフライン状態でもコマンドを発行する場合
            if (m_bOfflineCommandExecute) {
                // 状態情報をチェック（オフライン状態なら状態情報を設定する）
                m_objConfirmState.confirmCondition(-1, true);
            }
            else {
                // 状態情報をチェック
                m_objConfirmState.confirmCondition(-1);
            }
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, "checkDeviceCondition", ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }


        // 非同期出力中の場合「JPOS_E_BUSY」を返す
        if (m_objProperties.getState() == 3) {
            throw new JposException(113, "Under asynchronous output.");
        }
    }

    protected void initializeUnicodeControl() {
        m_objUnicodeCharacterControl = new UnicodeCharacterControl();
        try {
            // An initialization failure is ignored, and the unconstructed-state instance is kept.
            m_objUnicodeCharacterControl.initializeInstance(m_objEntry);
        } catch (IllegalParameterException ex) {
        }
    }

    /**
     * This must run only after initializeUnicodeControl, because the field is dereferenced without
     * a check.
     */
    protected void deleteUnicodeControl() {
        m_objUnicodeCharacterControl.deleteInstance();
        m_objUnicodeCharacterControl = null;
    }

    protected void checkInitialized() throws JposException {

        if ((false == m_bInitialized)||(false == m_objPort.isPHInitialized())) {


            int iLastASB = m_objPrinterInit.getLastASB();
            int iLastInkASB = m_objPrinterInit.getLastInkASB();

            // This throws only when at least one of the last ASB values is nonzero. When both are
            // zero, the check passes even if not initialized. A detailed ASB error takes
            // precedence over the generic not-initialized error.
            if (iLastASB != 0x00 || iLastInkASB != 0x00) {
                try {
                    m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
                } catch (PrinterStateException ex) {
                    // ErrorCode, ErrorCodeExtendedが設定された例外オブジェクト
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }

                throw new JposException(111, "It is not initialized.");

            }

        }
    }

    @Override
    public String getConnectedPortName()  throws JposException {

        try {
            return m_objPort.getConnectedPortName();
        }
        catch( CommControlException ex ) {
            throw m_objUPOSExceptionCreator.createJposException( ex );
        }
    }

    protected void ringBuzzerWithTime(int[] aiData) throws JposException {

        if(!m_bSupportBuzzer) {
            throw new JposException(106,
                    1003,
                    "Function is not supported.");
        }

        // Exactly one element is required, holding the duration in milliseconds.
        if (aiData == null || aiData.length != 1) {
            throw new JposException(106,
                    1004,
                    "The 2nd parameter is illegal.");

        }

        if (aiData[0] < 0) {
            throw new JposException(106,
                    1004,
                    "The 2nd parameter is illegal.");
        }

        int iTime = aiData[0];

        // 指定値が許容値を越えていたら上限値とする
        if (iTime > 255 * 2) {
            iTime = 255 * 2;
        }

        // 単位を[1ms]→[2ms]に変換
        iTime = iTime / 2;

        // The same halved value is sent in both timing bytes of the command.
        byte[] abyRingBuzzer = {0x1b, 'p', 0x01, (byte)iTime, (byte)iTime};

        // The finally block always clears the buzzer state, even when sending fails or the sleep
        // is interrupted.
        try {
            // ブザー動作中状態に変更
            m_objConfirmState.setBuzzer(true);

            // ブザー鳴動を発行
            sendOutputCommand(m_objPrinterSetting.getStation(), abyRingBuzzer, 2, true, false);

            // 指定時間だけ待機
            Thread.sleep(iTime * 2 );
        }
        catch(JposException e) {
            throw e;
        } catch ( InterruptedException ex ) {
        }
        finally {
            // ブザー鳴動中を解除
            m_objConfirmState.setBuzzer(false);
        }
    }

    protected void resetDefaultStation() {
    	// Station priority is 0, then 2, then 1. If none is present, index 0 is still chosen.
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

    protected void clearAllPrinterLocks() {
    }

    /**
     * 拡張フォント用のプロパティを設定します。
     */
    protected void initializeCommonPropertiesByExtentionFont() {
        // 機種依存
    }

    /**
     * 拡張フォント用のプロパティを設定します。
     */
    protected void initializePropertiesByExtentionFont() {
        // 機種依存
    }

    /**
     * Bitmapを分散印刷する際の印刷方式を設定します。
     * @param iPrintingType 印刷方式を指定します。
     * @throws JposException 以下の状態で発生します。<br>
     * <li> ErrorCode(JPOS_E_ILLEGAL):ErrorCodeExtended(1004):引数の値が範囲外なので失敗<br>
     */
    protected void setBitmapPrintingType(int iPrintingType) throws JposException {

        // Only values 0 and 1 are stored. Anything else leaves the current type unchanged.
        switch( iPrintingType ) {
            case 0:
            case 1:
                // 印刷方式を設定
                m_iGradationType = iPrintingType;
                break;
            default:
                throw new JposException(106,
                                        1004,
                                        "The 2nd parameter is illegal.");
        }
    }

    /**
     * The stop flag is cleared just before sending, so a stop left over from an earlier melody
     * cannot end this wait at once. Async mode is rejected before anything is sent.
     */
    protected void soundMeldy( int[] aiData, Object object ) throws JposException {

        int iPattern = aiData[0];

        // m_iMelodyParameterが未定義の場合はFunction is not supported

        if(m_iMelodyParameter == null) {
            throw new JposException(106,
                    1003,
                    "Function is not supported.");
        }

        // 範囲外のパターンならIllegal
        for(int i=0; i < m_iMelodyParameter.length; i++) {
            if(m_iMelodyParameter[i][0] != iPattern) {
                if(i == m_iMelodyParameter.length - 1) {
                    throw new JposException(106,
                        1004,
                        "The 2nd parameter is illegal.");
                }

                continue;
            }

            break;
        }

        if( ! ( object instanceof String ) ) {
            throw new JposException(106,
                    1004,
                    "The 3rd parameter is illegal.");
        }

        int         iStationIndex = 0;
        String      strTemp =((String)object);
        byte[]      abyCommand = new byte[0];
        int[]       iaParam = new int[2];
        long        lTimeout = 0L;
        int         iMelodyPattern = 0;

        // 分析して情報を作成する
        iaParam = melodyParameterAnalyze( strTemp );

        for(int i=0; i < m_iMelodyParameter.length; i++) {
            if(m_iMelodyParameter[i][0] != iPattern) {
                continue;
            }

            iMelodyPattern = m_iMelodyParameter[i][1];
            // The timeout is the row's third value multiplied by the first parsed count. A margin
            // of a tenth of that, but at least 1000 ms, is then added. For example, 2000 × 3 =
            // 6000, the margin rises to 1000, and the wait limit is 7000 ms.
            lTimeout = m_iMelodyParameter[i][2] * iaParam[0];

            long lMargin = (lTimeout / 10);
            if(lMargin < 1000L) {
                lMargin = 1000L;
            }

            // 待機タイムアウト時間を設定する
            lTimeout += lMargin;
            break;
        }

        // The melody command is always built with the command setter at index 0.
        abyCommand = m_aobjCommandSetter[iStationIndex].getSoundMelodyCommand(iMelodyPattern,iaParam[0],iaParam[1]);

        // Asyncの場合はErrorを設定する

        boolean blAsync = ((PrinterCommonProperties)m_objProperties).getAsyncMode();

        if (blAsync) {
            throw new JposException(106, 1005, "Under asynchronous output.");
        }

        OutputDataStruct objPacket = new OutputDataStruct();
        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        // The end setting is a separate clone, so changes made while sending do not alter the
        // start setting.
        BasePrinterSetting objEndSetting = (BasePrinterSetting)objPrinterSetting.clone();


        // 送信データと印刷設定を関連付ける
        objPacket.setDataInformation(abyCommand, objPrinterSetting, objEndSetting, true);

        // メロディ停止フラグを解除
        m_bMelodyStop = false;

        // 送信
        sendOutputData(objPacket, 1, false, true, false);

        // メロディ停止まで待機
        waitMelodyStopEvent(lTimeout);

        try {
            // 状態をチェック
            m_objConfirmState.confirmCondition(-1);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, "checkDeviceCondition", ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }
    }

    /**
     * MeldyパラメータのString情報を分析し、2つの整数値をもつ配列を用意します。
     * @param strParam Meldyパラメータを指定します。
     * @return 0...1～255の値, 1...100～60000の値（100単位に切り捨て）
     * @throws JposException
     */
    protected int[] melodyParameterAnalyze( String strParam ) throws JposException {

        // split(",") drops trailing empty strings, so "3," yields one part and is rejected here.
        // "3,4," yields two parts and passes this check.
        String[] astrParam = strParam.split(",");

        if (astrParam.length != 2) {
            throw new JposException(106,
                    1004,
                    "The 3rd parameter is illegal.");
        }

        // The re-split with a limit of 2 keeps the trailing comma in the second part, so "3,4,"
        // then fails parseInt below. parseInt also rejects surrounding spaces.
        astrParam = strParam.split(",", 2);
        int[] aiParam = new int[astrParam.length];

        for (int iCount = 0; iCount < aiParam.length; iCount++) {
            try {
                aiParam[iCount] = Integer.parseInt(astrParam[iCount]);
            }catch (NumberFormatException ex) {
                throw new JposException(106,
                        1004,
                        "The 3rd parameter is illegal.",
                        ex);
            }
        }

        if (aiParam[0] < 1 || aiParam[0] > 255) {
            throw new JposException(106,
                    1004,
                    "The 3rd parameter is illegal.");
        }

        if (aiParam[1] < 100 || aiParam[1] > 60000) {
            throw new JposException(106,
                    1004,
                    "The 3rd parameter is illegal.");
        }

        // The second value is rounded down to a multiple of 100, for example 1550 becomes 1500. It
        // was already checked to lie in 100 to 60000, so the result never drops below 100.
        if (aiParam[1] % 100 != 0) {
            aiParam[1] -= (aiParam[1] % 100);
        }

        return aiParam;
    }

    protected void waitMelodyStopEvent(long lTimeout) throws JposException {
        long lStatrtTime = System.currentTimeMillis();

        // This lock is local, so no other thread can notify it. The wait is a 50 ms poll of the
        // volatile m_bMelodyStop flag, which another thread sets.
        Object objWaitMelody = new Object();
        synchronized (objWaitMelody) {
            while(!m_bMelodyStop) {
                if (lStatrtTime + lTimeout <=  System.currentTimeMillis()) {
                    throw new JposException(
                            111,
                            1007,
                            "Could not complete processing within the specified period.");
                }

                try{
                    m_objConfirmState.confirmOffline();
                } catch ( PrinterStateException ex ) {
                    // Only error codes 2002 and 5010 end the wait early. Any other state error is
                    // ignored, and polling continues.
                    if (ex.getErrorCode() == 2002) {
                        throw m_objUPOSExceptionCreator.createJposException(ex, true);
                    }
                    if (ex.getErrorCode() == 5010) {
                        throw m_objUPOSExceptionCreator.createJposException(111,
                                5009,
                                "The printer power was restored.",
                                null);
                    }
                }

                try{
                    objWaitMelody.wait(50L);
                } catch (InterruptedException ex) {
                }
            }
        }

        // 電源状態と状態情報を確認し、処理中が続く間は最大500ms待機する

        lStatrtTime = System.currentTimeMillis();
        long lElapseTime = 0L;

        while(true) {
            // If the port cannot report its power status, the value stays 2000, so this step does
            // not return early.
            int iCurretPowerStatus = 2000;

            try{
                iCurretPowerStatus = CommHelper.getPowerStatus(m_objPort.getPowerStatus(), m_objPort.getCapPowerStatus(), m_objPortInitStruct);
            } catch ( CommControlException e ) {
            }

            if (iCurretPowerStatus == 2001) {
                return;
            }

            try {
                m_objConfirmState.confirmCondition( -1 );
                return;
            } catch (IllegalParameterException ex) {
                return;
            } catch (PrinterStateException ex) {
                // Any other state error ends the wait without an exception. The caller rechecks
                // the state afterwards.
                if ((ex.getErrorCode() != 0) &&
                    (ex.getErrorCode() != 2004)) {
                    return;
                }
            }

            try {
                Thread.sleep(50L);
            } catch(InterruptedException ex) {
                ;
            }

            // 経過時間を算出

            lElapseTime = System.currentTimeMillis() - lStatrtTime;

            // A negative elapsed time, such as after the system clock moves back, also ends the
            // wait.
            if (lElapseTime < 0L || lElapseTime > 500L) {
                return;
            }
        }
    }

    protected String getDeviceInfoFileName() {

        int     iLanguageType;

        // Once printer initialization exists, its language setting overrides the XML two-byte
        // character setting.
        if (m_objPrinterInit != null) {
            iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        }
        else {
            switch (m_iXmlTwoByteCharacter) {
                case 1:
                    // JIS
                    iLanguageType = 2;
                    break;

                case 2:
                    // 簡体字
                    iLanguageType = 8;
                    break;

                case 3:
                    // 繁体字
                    iLanguageType = 4;
                    break;
                case 4:
                    // 簡体字
                    iLanguageType = 16;
                    break;

                default:
                    iLanguageType = 1;
                    break;
            }
        }

        String strDeviceInfoFileName = m_strPhysicalDeviceName;

        // Codes 8 and 16 share the "_sc" suffix, and unknown codes fall back to "_ank". For
        // example, code 2 gives the physical device name + "_jpn.txt".
        switch(iLanguageType) {
            case 1:
                strDeviceInfoFileName = strDeviceInfoFileName + "_ank";
                break;

            case 2:
                strDeviceInfoFileName = strDeviceInfoFileName + "_jpn";
                break;

            case 4:
                strDeviceInfoFileName = strDeviceInfoFileName + "_tc";
                break;

            case 8:
            case 16:
                strDeviceInfoFileName = strDeviceInfoFileName + "_sc";
                break;

            default:
                strDeviceInfoFileName = strDeviceInfoFileName + "_ank";
                break;
        }

        strDeviceInfoFileName  = strDeviceInfoFileName  + ".txt";

        return strDeviceInfoFileName;
    }

    protected void setSlipRotateFontType( int iFontType ) throws JposException {

        if( ! m_bIsSlipRotateFontType ){
            throw new JposException(106,
                                    1003,
                                    "Function is not supported.");
        }
        // Changing the font is refused while rotation printing is active on index 1.
        if( m_aobjRotatePrint[1] != null ){
            throw new JposException(106,
                                    1005,
                                    "Under rotation printing.");
        }

        // Index 1 is used unless a slip selection other than -1 is set.
        int iStationIndex = 1;

        if (m_objPrinterSetting.getSlipSelection() != -1) {
            iStationIndex = m_objPrinterSetting.getSlipSelection();
        }

        switch( iFontType ){
            case 0:
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
                break;
            case 1:
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                break;

            default:
                throw new JposException(106,
                                        1004,
                                        "The 2nd parameter is illegal.");
        }

        // The font type is stored only after a valid width was applied, and the sideways character
        // count is then recomputed for that same station.
        m_iSlipRotateFontType = iFontType;

        // 90° 回転印字における 1 行の桁数を更新する
        updateSidewaysMaxChars( iStationIndex );
    }

    public void setBarCodeSymbology( int iSymbology ) {
        m_iBarCodeSymbology = iSymbology;
    }

    protected int getBarCodeType( int iSymbology ) {
        int iType = 0;

        // The upper-bits test runs before the switch, so any value whose upper 16 bits equal 201
        // gets type 4, whatever its low bits are. Unknown values give 99.
        if (iSymbology >> 16 == 201) {
            iType = 4;
            return iType;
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
                iType = 99;
                break;
        }

        return iType;
    }

    // ErrorCancel用メソッド
    @Override
    public void cancelError() {
        // Only a flag is set here, and the operation in progress observes it.
        m_bClearError = true;
    }

    protected void selectSlipPaperType( int iType ) throws JposException {

        if( ! m_bSelectSlipPaperFunc ){
            throw new JposException(106,
                                    1003,
                                    "Function is not supported.");
        }
        // The paper type can be changed only while SlpPrintSide is 0. Values 1 and 2 are accepted,
        // and 2 is the starting default.
        if( ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() != 0 ){
            throw new JposException(106,
                                    1005,
                                    "The printer state is illegal.");
        }

        switch( iType ){
            case 1:
            case 2:
                m_iSlipPaperType = iType;
                break;

            default:
                throw new JposException(106,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }
    }

    protected boolean checkNVBMPImageNumber(int iBMPNumber) {
        if (m_bXmlUsedNVRAM == false) {
            return false;
        }

        if (m_aiXMLRelationKeycodeBitmapNumber == null || m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return false;
        }


        // 1件あたり5要素で、先頭要素が画像番号
        for(int iCount = 0;  iCount < m_aiXMLRelationKeycodeBitmapNumber.length; iCount+=5) {
            if (m_aiXMLRelationKeycodeBitmapNumber[iCount] == iBMPNumber) {
                return true;
            }
        }

        return false;
    }

    protected int getNVImageIndex(int iBMPNumber) {
        if (m_bXmlUsedNVRAM == false) {
            return -1;
        }

        if (m_aiXMLRelationKeycodeBitmapNumber == null || m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return -1;
        }


        // 1件あたり5要素で、先頭要素が画像番号
        for(int iCount = 0;  iCount < m_aiXMLRelationKeycodeBitmapNumber.length; iCount+=5) {
            if (m_aiXMLRelationKeycodeBitmapNumber[iCount] == iBMPNumber) {
                // The result is the array position of the record's start, not a record count. For
                // example, a match in the second record returns 5.
                return iCount;
            }
        }

        return -1;
    }

    @Override
    public int getCapRecRuledLine() throws JposException {
        checkOpen();
        return getCapRuledLine( 0 );
    }

    @Override
    public int getCapSlpRuledLine() throws JposException {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapRuledLine( iSlipSelection );
    }

    protected int getCapRuledLine( int iStationIndex ) {
        int iResult = ((PrinterCommonProperties)m_objProperties).getCapStnRuledLine( iStationIndex );
        // When the station is absent, 0 is reported whatever the station's stored capability is.
        if( ! ((PrinterCommonProperties)m_objProperties).getCapStnPresent( iStationIndex ) ){
            iResult = 0;
        }
        return iResult;
    }

    @Override
    public void drawRuledLine(
                int iStation, String strPositionList,
                int iLineDirection, int iLineWidth,
                int iLineStyle, int iLineColor )
            throws JposException {

        // オープンされているかチェック
        checkOpenClaimEnable();

        // ステーション指定を確認
        getStationIndex( iStation );

        // ジャーナルは指定不可
        if( iStation == 1 ){
            throw new JposException(106,
                                1004,
                                "\"station\" parameter is illegal.");
        }

        // 未サポート
        throw new JposException(106,
                                1003,
                                "There is no function.");
    }
}
