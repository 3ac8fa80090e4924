package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.ForceCharacterReplaceConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/***********************************************************
 * デバイスコントロール共通クラス
 **********************************************************/
public abstract class CommonPrinterService
    extends CommonService
    implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener,
        StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener,
        BaseGetConfirmState {

//----- I/O制御関連
    //ポート制御
    protected BasePortControl m_objPort = null;
    //プリンタ設定
    protected BasePrinterSetting m_objDeviceSetting = null;
    protected BasePrinterSetting m_objPrinterSetting = null;
    //state管理
    protected BasePrinterState m_objConfirmState = null;
    //コマンド変換クラス
    protected BaseCommandSetter[] m_aobjCommandSetter = {
        null, //JournalStation
        null, //ReceiptStation
        null  //SlipStation
    };
    //トランザクション処理クラス
    protected BaseTransactionPrint[] m_aobjTransactionPrint = {
        null, //JournalStation
        null, //ReceiptStation
        null  //SlipStation
    };
    //回転印字処理クラス
    protected BaseRotatePrint[] m_aobjRotatePrint = {
        null, //JournalStation
        null, //ReceiptStation
        null  //SlipStation
    };
    //ページモード／バッファ印字処理クラス
    protected BasePageMode[] m_aobjPageMode = {
        null, //JournalStation
        null, //ReceiptStation
        null  //SlipStation
    };
    //エラー解析クラス
    protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
    //初期化クラス
    protected BasePrinterInitialization   m_objPrinterInit = null;

    //例外生成クラス
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

    //印刷情報保持エリア
    protected StatisticsPrintStruct m_objPrintStruct = null;

    protected int  m_iBinaryConversion   = 0; //BinaryConversionプロパティ値

    //ダイレクトⅠ／Ｏ出力時間
    protected long m_lDirectIOOutputTime = 0;

//----- XML用

    //ポートタイプ XML側で設定
    protected int m_iXmlPortType = 0;

    //XMLでの高品質ビットマップ印刷フラグ
    protected boolean m_bXMLHighQualityImagePrint = false;

    //XMLでの強制文字変換フラグ
    protected boolean m_bXMLForceCharacterReplace = true;

//--------------------------------------------------------------------------
    /***************************************************
     * 文字の置換を行う(強制文字変換)
     * 言語種別に応じた置換テーブルで
     * 文字を強制的に置き換える
     **************************************************/
    protected String replaceCharacter(String strOriginal) {
        //強制文字変換を行わない場合は何もせずに返す
        if (!m_bXMLForceCharacterReplace) {
            return strOriginal;
        }

        int[][] aiReplaceTable = null;
        //言語種別を取得
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        switch (objLanguageType) {
        case 2:
            aiReplaceTable = ForceCharacterReplaceConst.JAPANESE_REPLACE_TABLE;
            break;
        case 8:
        case 16:
            aiReplaceTable = ForceCharacterReplaceConst.SIMPLIFIED_REPLACE_TABLE;
        default:
            break;
        }

        //テーブルが無い場合は置換しない
        if (aiReplaceTable == null) {
            return strOriginal;
        }

        String strReturn = null;
        String strTemp = strOriginal;

        // Pairs are applied in table order as [from, to]. Each pass works on the result of the
        // previous ones, so a char produced by an earlier pair can be replaced again by a later
        // pair.
        for (int iCount = 0; iCount < aiReplaceTable.length; iCount++) {
            strTemp =
                strTemp.replace((char)aiReplaceTable[iCount][0], (char)aiReplaceTable[iCount][1]);
        }

        strReturn = strTemp;

        return strReturn;
    }

//--------------------------------------------------------------------------
    /********************************************************************************
     * setLogo
     * 機能概要: プリンタにロゴを設定する。
     *
     * パラメータ:  [in]  Location: ロゴ位置
     *              [in]  Data: ロゴデータ
     *
     * 戻り値: なし
     *
     * 例外:
     *  Jpos_E_Illegal: Closeの状態
     *  Jpos_E_NoService: Claimされていない状態
     *  Jpos_E_Illegal: 1つめのパラメータに範囲外の値をセットした場合
     *  Jpos_E_Illegal: 2つめのパラメータにnull、または、範囲外の値をセットした場合
     *
     ******************************************************************************/
    public synchronized void setLogo(int iLocation, String strData) throws JposException {
        checkOpenClaimEnable();

        //第1パラメータチェック
        if (iLocation < 1 || iLocation > 2) {
            throw new JposException(106, 1004, "The 1st parameter is illegal.");
        }

        //第2パラメータチェック
        if (strData == null || strData.indexOf("\u001B|tL") != -1 || strData.indexOf("\u001B|bL") != -1) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        //CharacterSetが254/255の場合はバイト列に変換してから文字列化する
        String strNewData = strData;
        // For CharacterSet 254 or 255 the text is first decoded with the BinaryConversion setting.
        // Then each byte becomes one char 0..255. The & 0xff stops sign extension, so byte -1
        // becomes char 255, not 0xFFFF. A conversion failure is reported as an illegal 2nd
        // parameter.
        if (getCharacterSet() == 254 || getCharacterSet() == 255) {
            byte[] abyData = null;
            try{
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            }catch (JposException ex) {
                throw new JposException(106, 1004, "The 2nd parameter is illegal.");
            }
            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++) {
                achData[i] = (char)(abyData[i] & 0xff);
            }
            strNewData = new String(achData);
        }

        //ファームに送信データにCR,LF,CRLFが含まれる場合の置換
        strNewData = replaceCRLF(strNewData);
        //強制文字変換
        strNewData = replaceCharacter(strNewData);

        //コマンドを取得する
        int iLoopMax = m_aobjCommandSetter.length;
        // The same logo goes to every station that has a command setter. Empty slots are skipped.
        for (int i = 0; i < iLoopMax; i ++) {
            if (m_aobjCommandSetter[i] != null) {
                try {
                    m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
                }catch (IllegalParameterException ex) {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
            }
        }
    }

//--------------------------------------------------------------------------
    /**********************************************************************
     * clearPrintArea
     * 機能概要:ページモードの印刷エリアをデフォルトに戻す。
     *
     * パラメータ:
     *  なし
     *
     * 戻り値: なし
     *
     * 例外:
     *  Jpos_E_Illegal: Closeの状態
     *  Jpos_E_NoService: Claimされていない状態
     *  Jpos_E_Illegal: PageModeStationプロパティに無効な値が設定されている場合
     *
     *********************************************************************/
    public void clearPrintArea() throws JposException {
        checkOpenClaimEnable();

        //注目帳票ステーション取得
        int iStation = 0;
        iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        // PageModeStation 0 means no station is selected.
        if (iStation == 0) {
            throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
        }

        int iStationIndex = getStationIndex(iStation);

        // With no page-mode instance there is no print area to reset, so this returns without
        // error.
        if (m_aobjPageMode[iStationIndex] == null) {
            return;
        }

        try {
            m_aobjPageMode[iStationIndex].clearPrintArea((PrinterCommonProperties)m_objProperties);
        }
        catch (PrinterCommandException ex) {
            throw new JposException(-1, "clearPrintArea: Throw PrinterCommandException." ,ex);
        }
        catch (IllegalParameterException ex) {
            throw new JposException(-1, "clearPrintArea: Throw IllegalParameterException." ,ex);
        }
    }

//--------------------------------------------------------------------------
    /**********************************************************************
     * pageModePrint
     * 機能概要:ページモードでの印刷の開始・終了を指定する
     *          コマンドを発行する
     *
     * パラメータ:
     *  [in] Control: 1 = ページモード開始
     *                2 = ページ印刷を実行し、かつ次のページを印刷可能状態にする
     *                3 = ページ印刷を実行し、かつページモードを解除する
     *                4 = 印刷をキャンセルし、ページモードをキャンセルする
     *
     * 戻り値: なし
     *
     * 例外
     *  Jpos_E_Illegal: Closeの状態
     *  Jpos_E_NoService: Claimされていない状態
     *  Jpos_E_Illegal: 第1パラメータに無効な値をセットした場合
     *  Jpos_E_Illegal: ページモードをサポートしていない帳票ステーションを指定した場合
     *                : または、ページモードが開始されていない状態で第1パラメータに2以上が指定された場合
     *  Jpos_E_Illegal: 第1パラメータに1がセットされ、回転印刷をしている状態である場合
     *
     *********************************************************************/
    public void pageModePrint(int iControl) throws JposException {
        checkOpenClaimEnable();
        String ver_info = CommonProperties.getUposVersion();
        // Initialization is enforced only when the UPOS version string is exactly "false".
        if( ver_info.equals("false") )
        	checkInitialized();

        //注目帳票ステーション取得
        int iStation = 0;
        iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iStation == 0) {
            throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
        }

        //ページモードがサポートされているか判断
        int iStationIndex = getStationIndex(iStation);
        boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
        if (!bCapPageMode) {
            throw new JposException(106, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
        }

        boolean bAsync = ((PrinterCommonProperties)m_objProperties).getAsyncMode();

        //各パラメータ毎の処理
        switch (iControl) {
            case 1 :
                // Control 1 is a no-op when page mode is already active, even if rotation printing
                // is also set.
                if (m_aobjPageMode[iStationIndex] != null) {
                    //すでに開始している場合は何もしない
                    if (m_aobjPageMode[iStationIndex].isPageMode()) {
                        return;
                    }
                }
                //回転印刷している場合は、エラー
                if (m_aobjRotatePrint[iStationIndex] != null) {
                    throw new JposException(106 , 1005 , "Under rotation printing.");
                }
                break;
            case 2 :
                if (m_aobjPageMode[iStationIndex] != null) {
                    if (m_aobjPageMode[iStationIndex].isPageMode()) {
                        // Pending page data is printed before setMode, so control 2 and 3 output
                        // the current page before moving to the next one or ending.
                        printPageMode(iStationIndex, bAsync);
                    }
                    else {
                        throw new JposException(106 , 1005 , "Not pagemode printing.");
                    }
                }
                else {
                    //ページモードになってない場合はエラー
                    throw new JposException(106 , 1005 , "Not pagemode printing.");
                }
                break;
            case 3 :
                if (m_aobjPageMode[iStationIndex] != null) {
                    if (m_aobjPageMode[iStationIndex].isPageMode()) {
                        printPageMode(iStationIndex, bAsync);
                    }
                    else {
                        throw new JposException(106 , 1005 , "Not pagemode printing.");
                    }
                }
                else {
                    //ページモードになってない場合はエラー
                    throw new JposException(106 , 1005 , "Not pagemode printing.");
                }
                break;
            case 4 :
                if (m_aobjPageMode[iStationIndex] != null) {
                    //ページモードになってない場合はエラー
                    if (!m_aobjPageMode[iStationIndex].isPageMode()) {
                        throw new JposException(106 , 1005 , "Not pagemode printing.");
                    }
                }
                else {
                    //ページモードになってない場合はエラー
                    throw new JposException(106 , 1005 , "Not pagemode printing.");
                }
                break;
            default :
                //パラメータ異常
                throw new JposException( 106, 1004, "Parameter is illegal." );
        }

        // Only case 1 can reach here with no instance, because cases 2 to 4 throw on null. The
        // instance is created and given a snapshot of the station's current settings as its start
        // setting.
        if (m_aobjPageMode[iStationIndex] == null) {
            initializePageModeStation(iStationIndex);
            //ページモード開始
            m_aobjPageMode[iStationIndex].setStartSetting(
                    m_objPrinterSetting.getPrinterSetting(iStationIndex));
        }

        try {
            m_aobjPageMode[iStationIndex].setMode(iControl, (PrinterCommonProperties)m_objProperties);
        }
        catch(Exception ex) {
            throw new JposException(-1, "pageModePrint: setMode.", ex);
        }

        //ページモードでない場合は削除する
        if (! m_aobjPageMode[iStationIndex].isPageMode()) {
            deletePageModeInstance(iStationIndex);
        }
    }

    /***************************************************
     * ページモード／バッファリング印字
     **************************************************/
    protected void printPageMode(int iStationIndex, boolean bAsyncMode) throws JposException {
        // ページモード／バッファリングデータを出力する
        ByteArray objArray = new ByteArray();
        objArray.append(m_aobjPageMode[iStationIndex].getPageModeData((PrinterCommonProperties)m_objProperties));

        // 開始時の設定を取得する
        BasePrinterSetting objStartSetting = m_aobjPageMode[iStationIndex].getStartSetting();
        // 現在の設定を取得する
        BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        // PrinterSetting.Bufferフラグを設定する
        objStartSetting.setBuffer(true);
        // Start setting is marked buffered and the end setting unbuffered before both go to the
        // output or transaction path.
        objEndSetting.setBuffer(false);

        //差分のあるプロパティを求める
        long lDifference = m_objPrinterSetting.getIndependentProperties();
        lDifference |= m_aobjPageMode[iStationIndex].getEndSetting().compareProperties(objEndSetting);
        if (lDifference != 0) {
            objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(
                lDifference, objEndSetting));
        }

        // 印字データを確保する
        m_objPrintStruct = m_aobjPageMode[iStationIndex].getStatisticsPrintStruct();

        // トランザクション中の場合
        if (m_aobjTransactionPrint[iStationIndex] != null) {
            addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
        }
        // 通常モード
        else {
            // 実データと設定を出力データ管理クラスへ渡す
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);
            //データ送信
            try {
                sendOutputData(objOutputData, bAsyncMode, true, false);
                //印字データ保持
                setPrintedData(m_objPrintStruct);
            } finally {
                m_objPrintStruct = null;
            }
        }
    }

//DirectIO

//--------------------------------------------------------------------------
    /**********************************************************************
     * directIO
     * 機能概要: commandに応じたダイレクトI/O処理を行う。
     *
     * 引数:  [in]  command:   コマンド
     *        [in]  data:      データ
     *        [in]  object:    データ
     *
     * 戻り値: なし
     *
     *********************************************************************/
    @Override
    public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException {
        checkOpenClaimEnable();

        //第2パラメータチェック
        if (aiData == null) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        //第3パラメータチェック
        if (object == null) {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }

        //リクエストコマンドによる処理分け
        switch (iCommand) {
            case 1: //標準仕様外：サポート機能取得
                getSupportFunction(aiData);
                break;
            case 2: //標準仕様外：byte変換方式設定
                setBinaryConversionType(aiData);
                break;
            case 3: //標準仕様外：CODE128変換方式設定
                setCode128Type(aiData);
                break;
            case 100: //ファーム個別：データ印字要求
            {
                if (!(object instanceof byte[])) {
                    throw new JposException(106, 1004, "The 3rd parameter is illegal.");
                }
                //EJ状態判定
                if (m_objConfirmState.getEJAsyncOutputStatus()) {
                    throw new JposException(113, 0, "Printer is being used by another process.");
                }
                m_lDirectIOOutputTime = System.currentTimeMillis();
                //プリンタステーション取得
                int iStation = m_objPrinterSetting.getStation();
                //データ印字要求
                sendOutputCommand(iStation, (byte[])object, 1, true, false);
                break;
            }
            // Unlike 100, the bytes are sent without a station. The device settings are then
            // refreshed, so the cached properties are re-read after the raw command.
            case 101: //ファーム個別：コマンド送信
                if (!(object instanceof byte[])) {
                    throw new JposException(106, 1004, "The 3rd parameter is illegal.");
                }
                //EJ状態判定
                if (m_objConfirmState.getEJAsyncOutputStatus()) {
                    throw new JposException(113, 0, "Printer is being used by another process.");
                }
                m_lDirectIOOutputTime = System.currentTimeMillis();
                //データ送信
                sendOutputCommand((byte[])object, 1, false, false);
                //プリンタ設定更新
                m_objDeviceSetting.updateProperties(null);
                break;
            case 110: //PanelSwitch
                setPanelSwitch(aiData);
                break;
            case 120: //復旧コマンド
                recoverError();
                break;
            case 121: //ハードウェアリセット
                executeHardwareReset();
                break;
            case 200: //ビットマップフラッシュ印字
                executeFlashBitmap(aiData, object);
                break;
            case 201: //カラービットマップフラッシュ印字
                executeFlashBitmapColor(aiData, object);
                break;
            case 210: //標準仕様外：NVイメージ削除
                deleteNVImage(aiData);
                break;
            case 300: //標準仕様外：スリップステーション設定
                setSlipStation(aiData);
                break;
            case 310: //未サポート
                throw
                  new JposException(106, 1003, "Function is not supported.");
            case 400: //ラベル用コマンド
            case 401:
            case 402:
            case 403:
                executeLabelCommand(iCommand, aiData, object);
                break;
            case 500: //未サポート
            case 501:
                throw
                  new JposException(106, 1003, "Function is not supported.");

            case 600: //未サポート
            case 610:
                throw new JposException(106, 1003, "Function is not supported.");
            case 800: //標準仕様外：ブザー連続吹鳴要求
                ringBuzzerWithTime(aiData);
                break;
            case 1900:
                getOfflineCondition(aiData);
                break;
            case 2000:
                // The array must hold at least one element here; only aiData[0] is read.
                selectSlipPaperType(aiData[0]);
                break;
            case -92196: //共有データ待ち合わせ
            {
                //ビジー状態が解除されるまで待つ
                Object objPerformance = new Object();
                // directIO is synchronized, so this loop holds the service's monitor: other
                // synchronized calls on this service wait until it ends. It polls every 10 ms
                // while getState() is 3 (JPOS_S_BUSY), has no timeout and swallows interrupts.
                // Nothing notifies the private lock, so wait(10) only acts as a sleep.
                synchronized(objPerformance) {
                    while (getState() == 3) {
                        try {
                            objPerformance.wait(10);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            }
            default:
                throw new JposException(106, 1003, "Function is not supported.");
        }
    }

    /********************************************************************************
     * executeHardwareReset
     * ハードウェアリセットを行う
     *
     * 例外
     *  JposException
     *
     *******************************************************************************/
    protected void executeHardwareReset() throws JposException {
        checkOpenClaimEnable();

        // リセット可能ポートかチェックする。
        if (m_iXmlPortType == 3
            || m_iXmlPortType == 5
            || m_iXmlPortType == 2) {
            // ポートリセット実行
            try {
                m_objPort.resetPort();
            }
            catch (CommControlException ex) {
                throw m_objUPOSExceptionCreator.createJposException(ex);
            }

            // スリップ選択状態をリセットする
            try {
                m_objConfirmState.setSlipSelect(-1);
            }
            catch (Exception ex) {
                // 例外は無視する
            }
            //設定情報初期化
            m_objDeviceSetting.updateProperties(null);
            //電源起動イベント発行
            m_objResponseAnalyzer.firePowerEvent(this);
        }
        // リセットをサポートしていないポートでは例外を返す。
        else {
            throw new JposException(106, 1003, "Function is not supported.");
        }
    }

    /********************************************************************************
     * setPanelSwitch
     * PanelSwitch制御 入／切を設定する
     *
     * パラメータ:
     * [in] data:有効／無効パネルSW
     *
     * 例外
     *  JposException
     *
     *******************************************************************************/
    protected void setPanelSwitch(int[] data) throws JposException {
        // Exactly one element, 0 (disable) or 1 (enable), is accepted.
        if (data == null || data.length != 1) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        if (data[0] != 0 && data[0] != 1) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        //EJ状態判定
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(113, 0, "Printer is being used by another process.");
        }

        boolean bAvail = true;
        byte[] abyCommand = null;

        //入／切判定 0の場合は無効 それ以外は有効
        if (data[0] == 0) {
            bAvail = false;
        }

        //コマンド取得
        abyCommand = m_aobjCommandSetter[0].getCommandPanelSwitch(bAvail);

        if (abyCommand.length != 0) {
            sendOutputCommand(m_objPrinterSetting.getStation(), abyCommand, true, true);
        }
        else {
            throw new JposException(106, "The 1st parameter is illegal.");
        }
    }

    /********************************************************************************
     * executeFlashBitmap
     * ビットマップフラッシュ印字
     *
     * パラメータ:
     * [in] data:NVイメージインデックス (1-255)
     * [in] object:印字開始位置  文字列で印字位置を表す
     * "-1":左端印字
     * "-2":センタリング印字
     * "-3":右端印字
     * "n":左端からのドット数
     *
     * 例外:
     *  JposException
     *
     *******************************************************************************/
    protected void executeFlashBitmap(int[] data, Object object) throws JposException {
        //パラメータチェック
        if (data             == null) { throw new JposException( 106, 1004, "The 2nd parameter is illegal."  ); }
        if (object           == null) { throw new JposException( 106, 1004, "The 3rd parameter is illegal." ); }

        //プリンタステーション取得
        int iStationIndex = m_objPrinterSetting.getStation();

        //ビットマップサポート判定
        if (!getCapBitmap(iStationIndex)) {
            throw new JposException(106, 1003, "Function is not supported.");
        }

        //要素数が1以外、値が1～255以外の場合はエラー
        if (data.length != 1) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }
        // NV image index must be 1..255.
        if (data[0] < 1 || data[0] > 255) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        //ビットマップ印字関連設定／取得
        boolean bLetterQuality = getLetterQuality(iStationIndex);
        //XMLで高品質フラグがtrueの場合は時、強制的にtrue
        if (m_bXMLHighQualityImagePrint) {
            bLetterQuality = m_bXMLHighQualityImagePrint;
        }

        //コマンドを取得する
        byte[] abyFlashCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(
            iStationIndex, data[0], bLetterQuality);

        //サポートしていない場合はエラー
        if (abyFlashCommand.length == 0) {
            throw new JposException(106, 1003, "Function is not supported.");
        }

        //パラメータをIntegerに変換出来るかチェック
        int iAlignment = 0;
        // The position must be a String holding a decimal int. Other types and unparsable text are
        // both illegal 3rd parameters.
        if (object instanceof String) {
            try {
                iAlignment = Integer.parseInt((String)object);
            } catch (NumberFormatException ex) {
                throw new JposException(106, 1004, "The 3rd parameter is illegal.");
            }
        }
        // パラメータが文字列以外の場合はエラー
        else {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }

        //指定した位置に印字 位置揃え、左マージンを使用
        ByteArray objArray = new ByteArray();
        byte[] abyAlignment = null;
        byte[] abyLeftMargin = null;
        byte[] abyResetAlignment = null;
        // -1, -2 and -3 select left, center or right alignment with left margin 0. Any other value
        // n prints left-aligned with left margin n. Example: "120" sends left alignment, margin
        // 120, the image, then margin 0.
        switch (iAlignment) {
            case -1:    //左寄せ
            case -2:    //中央寄せ
            case -3:    //右寄せ
                abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex);
                abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                break;
            default:
                abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(-1, iStationIndex);
                abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex);
                break;
        }
        objArray.append(abyAlignment);
        objArray.append(abyLeftMargin);
        //フラッシュ印字
        objArray.append(abyFlashCommand);

        //左寄せ以外の場合は、左寄せに戻す
        switch (iAlignment) {
            case    -1:
                //左寄せ時は、元のデータを送信しない
                break;
            case -2:    //中央寄せ
            case -3:    //右寄せ
                abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(-1, iStationIndex);
                break;
            case    0:
                abyResetAlignment = null;
                break;
            default:
                abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                break;
        }

        //レイアウト合わせのため、元のデータに戻すコマンドを送信
        if (abyResetAlignment != null) {
            objArray.append(abyResetAlignment);
        }

        //コマンド送信
        sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);
    }

    /********************************************************************************
     * executeFlashBitmapColor
     * カラービットマップフラッシュ印字
     *
     * パラメータ:
     * [in] data:NVイメージキー (上位16bit: 32-126, 下位16bit: 32-126)
     * [in] object:印字開始位置  文字列で印字位置を表す
     * "-1":左端印字
     * "-2":センタリング印字
     * "-3":右端印字
     * "n":左端からのドット数
     *
     * 例外
     *  JposException
     *
     *******************************************************************************/
    protected void executeFlashBitmapColor(int[] data, Object object) throws JposException {
        byte  byUpper = 0;
        byte  byLower = 0;
        long  lTmp = 0;
        int   iAlignment = 0;

        //パラメータチェック
        if (data             == null) { throw new JposException( 106, 1004, "The 2nd parameter is illegal."  ); }
        if (object           == null) { throw new JposException( 106, 1004, "The 3rd parameter is illegal." ); }

        //プリンタステーション取得
        int iStationIndex = m_objPrinterSetting.getStation();

        //ビットマップサポート判定
        if (!getCapBitmap(iStationIndex)) {
            throw new JposException(106, 1003, "Function is not supported.");
        }

        //要素数が1以外の場合はエラー
        if (data.length != 1) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        //スリップステーションでSlipSelectionが4の場合はサポートしておらずエラー
        if (iStationIndex == 1 && ((PrinterCommonProperties)m_objProperties).getSlipSelection() == 4) {
            throw new JposException(106, 1003, "Function is not supported.");
        }

        //値の妥当性をチェックする
        lTmp = data[0] >> 16;
        byUpper = (byte)(lTmp & 0xFFFF);
        byLower = (byte)(data[0] & 0xFFFF);

        /* 上位の数値が32未満または126より大きい場合 */
        /* 下位の数値が32未満または126より大きい場合 */
        if ((byUpper < 32 || byUpper > 126) || (byLower < 32 || byLower > 126)) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        //パラメータをIntegerに変換出来るかチェック
        if (object instanceof String) {
            try {
                iAlignment= Integer.parseInt((String)object);
            }
            catch (NumberFormatException ex) {
                throw new JposException(106, 1004, "The 3rd parameter is illegal.");
            }
        }
        else {
            // 文字列でない場合は、エラー
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }

        //ビットマップ印字関連設定／取得
        boolean bLetterQuality = getLetterQuality(iStationIndex);
        //XMLで高品質フラグがtrueの場合は時、強制的にtrue
        if (m_bXMLHighQualityImagePrint) {
            bLetterQuality = m_bXMLHighQualityImagePrint;
        }

        //コマンドを取得する
        byte[] abyFlashCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor(
            iStationIndex, byUpper, byLower, bLetterQuality);

        //サポートしていない場合はエラー
        if (abyFlashCommand.length == 0) {
            throw new JposException(106, 1003, "Function is not supported.");
        }

        //指定した位置に印字 位置揃え、左マージンを使用
        ByteArray objArray = new ByteArray();
        byte[] abyAlignment = null;
        byte[] abyLeftMargin = null;
        byte[] abyResetAlignment = null;
        // Same positioning rules as executeFlashBitmap: -1/-2/-3 use alignment with margin 0, any
        // other n uses left alignment with margin n.
        switch (iAlignment) {
            case -1:    //左寄せ
            case -2:    //中央寄せ
            case -3:    //右寄せ
                abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex);
                abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                break;
            default:
                abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(-1, iStationIndex);
                abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex);
                break;
        }
        objArray.append(abyAlignment);
        objArray.append(abyLeftMargin);
        //フラッシュ印字
        objArray.append(abyFlashCommand);
        //左寄せ以外の場合は、左寄せに戻す
        switch (iAlignment) {
            case -1:
                //左寄せ時は、元のデータを送信しない
                break;
            case -2:    //中央寄せ
            case -3:    //右寄せ
                abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(-1, iStationIndex);
                break;
            case    0:
                abyResetAlignment = null;
                break;
            default:
                abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                break;
        }

        //レイアウト合わせのため、元のデータに戻すコマンドを送信
        if (abyResetAlignment != null) {
            objArray.append(abyResetAlignment);
        }

        //コマンド送信
        sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);
    }
}
