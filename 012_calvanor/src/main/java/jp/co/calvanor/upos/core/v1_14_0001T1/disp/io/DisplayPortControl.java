/*
 * Controls a line display through a port that PortControlFactory creates. It builds attribute,
 * brightness, window and device-select commands in front of the caller's data, writes them under a
 * send ID, and blocks until commSendOccurred reports completion for that ID. Calls must come in
 * order: initializeInstance, openPort, output and setters, closePort, finalizeInstance; opening
 * checks the port exists, and output and closing check it is open. Blink state, reverse state,
 * blink rate and brightness are cached in device units, so unchanged settings are usually not
 * resent. Power changes from the port are converted with CommHelper and passed to registered
 * DisplayStatusListeners. When a printer name is configured, printer state, initialization and
 * response objects are created on open, checked before each output and released on close.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.io;

import java.util.Enumeration;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.CommPowerEvent;
import jp.co.calvanor.pos.comm.CommPowerListener;
import jp.co.calvanor.pos.comm.v4_0001.CommSendEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommSendListener;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.SerialInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.CommonDisplayService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateFactory;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.JposConst;
import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayStatusEvent;

/**
 * Display の CommCommlib.jar を使用する入出力クラス
 */
public class DisplayPortControl implements CommPowerListener, CommSendListener, PrinterInitializeListener
{
    /**
     * Display へ向けた出力コマンドを作成するクラス
     */
    protected DisplayIOCommand m_objDisplayIOCommand = null;

    /**
     * DisplayStatusListener を格納するベクタ
     */
    protected Vector m_vDisplayStatusListener = null;

    /**
     * 電源サポート有無
     */
    protected int m_iCapPowerReporting = 0;

    /**
     * サービスのインスタンス
     */
    protected CommonDisplayService m_objDisplayService =  null;

    /**
     * 現在の電源状態
     */
    protected int m_iCurrentPowerState = 2000;

    /**
     * 現在の監視電源状態
     */
    protected int m_iCurrentEventPowerState = 2000;

    /**
     * Port コントロールクラスホルダのインスタンス
     */
    protected BasePortControl m_objPort = null;

    /**
     * ポートをオープンしているかどうかを表すフラグ
     */
    protected boolean m_bPortOpen = false;

    /**
     * 電源状態確認をするクラス（POSPrinter のステータス確認）
     */
    protected BaseConfirmState m_objBaseConfirmState = null;

    /**
     * POSPrinter 電源ON時の初期化をするクラス
     */
    public BasePrinterInitialization m_objPrinterInit = null;

    /**
     * Set true by completeInitialize; destroyPrinterInstance reads it to decide whether
     * stopInitialization is needed and then clears it.
     */
    protected boolean m_bInitialized = false;

    /**
     * POSPrinter の応答解析クラス
     */
    protected BasePrinterResponseAnalyzer m_objBasePrinterResponse = null;

    /**
     * 送信完了イベントが発生したかどうかを表すフラグ
     */
    protected boolean m_bFireSendEvent = false;

    /**
     * 送信完了時のイベントタイプ
     */
    protected int m_iSendEventType = 0;

    /**
     * 送信完了時のイベント ID
     */
    protected int m_iSendEventID = 0;

    /**
     * 現在の点滅間隔(デバイスの値)
     */
    protected volatile int m_iCurrentBlinkRate = 16;

    /**
     * 現在の輝度(デバイスの値)
     */
    protected volatile int m_iCurrentDeviceBrightness = 4;

    /**
     * ポートの定義情報クラス
     */
    protected DisplayPortStruct m_objDisplayPortStruct = null;

    /**
     * 現在の属性状態
     */
    protected int m_iCurrentAttributes = 0;

    /**
     * データ送信完了イベント通知を待機するためのオブジェクト
     */
    protected Object m_objWaitingSendEnd = new Object();

    /**
     * 重ね合わせの実行有無
     */
    protected boolean m_bSupportZOder = false;

    /**
     * 画像の背景透過の実行有無
     */
    protected boolean m_bTransparent = false;

    /**
     * イメージを出力するウィンドウ番号
     * (ただし m_bSupportZOder が true の時のみ有効)
     */
    protected int m_iGraphicWindowNo = -1;
    /**
     * データ送信のバッファサイズ
     */
    protected int m_iXmlOutputBufferSize = 10;
    /**
     * 接続タイプ
     */
    protected int m_iXMLConnectionType = 0;
    /**
     * UPOS標準モード
     */
    protected boolean m_bStandardMode = false;
    /**
     * コンストラクタ
     */
    public DisplayPortControl()
    {
    }


    /**
     * インスタンス生成を行う。<br>
     * @param objDisplayPortStruct ポートの定義情報クラス
     * @throws IllegalParameterException 指定値誤りの例外
     * @throws DisplayIOException 初期化済みの例外
     */
    public synchronized void initializeInstance(DisplayPortStruct objDisplayPortStruct)
        throws IllegalParameterException, DisplayIOException
    {
        //  ================
        //  ==== 前処理 ====
        //  ================
        //  引数チェック
        if(objDisplayPortStruct == null){
            // A null definition is refused before any field is touched, so the instance stays
            // uninitialized and the call can be retried.
            throw new IllegalParameterException(1004, "objDisplayPortStruct");
        }
        //  既に初期化済みだとエラー
        if(m_objPort != null){
            // m_objPort doubles as the initialized marker; only finalizeInstance sets it back to
            // null, which allows a second initializeInstance.
            throw new DisplayIOException(
                1, "The port is already initialized.");
        }

        //  ======================
        //  ==== ポートの生成 ====
        //  ======================
        // 後で使う為の保持
        m_objDisplayPortStruct = objDisplayPortStruct;

        //流れ制御のチェック
        checkFlowType();
        //BasePortControlクラスの生成
        m_objPort = PortControlFactory.createInstance(
                        m_objDisplayPortStruct.getPortInitStruct());

        // 生成に失敗していないかチェックする
        if(m_objPort == null){
            // A null from the factory leaves m_objPort null, so the instance still counts as
            // uninitialized and a retry overwrites the definition stored above.
            throw new DisplayIOException(
                3,"The port name is illegal. or couldn't be connected to the device.");
        }

        //IO コマンドクラスの生成(初期化)
        m_objDisplayIOCommand = new DisplayIOCommand();

        //電源のサポート状況を設定する
        m_iCapPowerReporting = m_objPort.getCapPowerStatus();

        // The connect type is kept for getBaseTime, where type 5 forces a 115200 baud timing
        // estimate.
        m_iXMLConnectionType = objDisplayPortStruct.getConnectType();
        // 接続タイプが5の場合は電源のサポート状況を補正する
        if(    (m_iCapPowerReporting == 2)
        		 &&
			(m_iXMLConnectionType == 5)
        ){
                // With connect type 5 a reported capability of 2 is lowered to 1, and
                // getCapPowerReporting and every CommHelper power conversion in this class then
                // receive 1.
                m_iCapPowerReporting = 1;

        }

    }


    /**
     * インスタンス破棄処理<br>
     * @throws DisplayIOException ポートのクローズ処理時例外が発生
     */
    public synchronized void finalizeInstance() throws DisplayIOException
    {
        //  ================
        //  ==== 後処理 ====
        //  ================
        //ポートがオープンされているなら閉じる
        if(m_bPortOpen == true){
            //閉じる
            closePort();
        }

        //  ======================
        //  ==== ポートの破棄 ====
        //  ======================
        // Factoryから削除
        if (m_objPort != null && m_objDisplayPortStruct != null) {
            // The factory entry is removed by the same init structure used to create it, so the
            // definition may only be cleared after this call.
            PortControlFactory.deleteInstance(m_objDisplayPortStruct.getPortInitStruct());
        }
        //IO コマンドクラスの破棄
        m_objDisplayIOCommand = null;
        m_objDisplayPortStruct = null;

        // Listeners are dropped together with the port, so a reused instance must register them
        // again after the next initializeInstance.
        if(m_vDisplayStatusListener != null){
            m_vDisplayStatusListener.removeAllElements();
        }
        m_vDisplayStatusListener = null;

        // Clearing the port last makes checkPortInstance fail from now on and lets
        // initializeInstance run again.
        m_objPort = null;
    }


    /**
     * ポート・オープン処理<br>
     *
     * @param objEntry Upos Entry
     * @throws DisplayIOException 前処理例外
     * @throws JposException
     * @throws IllegalParameterException
     */
    public synchronized void openPort(UPOSEntry objEntry) throws DisplayIOException, JposException, IllegalParameterException
    {
        // The entry is needed by createPrinterInstance and for the output buffer size, so null is
        // refused before the port is touched.
        if (objEntry == null) {
            // UPOS プロパティEntry null指定
            throw new IllegalParameterException(
                    1004, "objEntry");
        }
        //  ========== ポートの生成をしているかどうかチェック ==========
        checkPortInstance();

        //  ========== 二重オープンチェック ==========
        if(m_bPortOpen == true){
            // A second open is refused rather than ignored, so each openPort must be paired with
            // closePort.
            throw new DisplayIOException(
                4, "The port is already open.");
        }

        try{
            m_objPort.openPort();
        }
        //  例外処理
        catch(CommControlException cce){
            // Port failures are wrapped with code 101 and the original exception as cause; the
            // open flag is still false here, so nothing needs undoing.
            throw new DisplayIOException(
                101, cce.getMessage(), cce);
        }

        // The flag is set before the printer objects are created because closePort, used on the
        // failure paths below, runs checkPortOpen and would otherwise throw instead of closing.
        m_bPortOpen = true;

        //プリンター関連のインスタンスを生成する
        try{
            // With no printer name, or with a USB device reporting class 3, no printer objects are
            // made and only the buffer size is read from the entry.
            createPrinterInstance(objEntry);
        }catch(DisplayIOException dioe){
            // Either exception from createPrinterInstance closes the port here.
            closePort();
            throw dioe;
        }catch(JposException jex){
            // closePort also runs destroyPrinterInstance, so printer objects created before the
            // failure are released as well.
            closePort();
            throw jex;
        }
        // リスナーの登録は createPrinterInstance() の後に行う
        m_objPort.addCommPowerListener(this);

        // Send callbacks feed waitSendEnd; both port listeners are added only after the printer
        // setup has finished.
        m_objPort.addCommSendListener(this);

        //  初期化されたオブジェクトの電源状態を取得する
        try{
            // The initial power state is read once here; after that the cached values change only
            // through commPowerOccurred.
            int iTempPowerStatus = m_objPort.getPowerStatus();

            // The UPOS power state and the event power state come from the same raw value,
            // capability and init structure; handleDisplayPortStatusEvent replays this cached
            // pair.
            m_iCurrentPowerState =
                    CommHelper.getPowerStatus(
                        iTempPowerStatus, m_iCapPowerReporting, m_objDisplayPortStruct.getPortInitStruct());
            m_iCurrentEventPowerState =
                CommHelper.getEventPowerStatus(
                    iTempPowerStatus, m_iCapPowerReporting, m_objDisplayPortStruct.getPortInitStruct());
        }
        catch(CommControlException cce){
            // A failed power query closes the port again, so this failure does not leave a
            // half-open port behind.
            closePort();
            throw new DisplayIOException(
                101, cce.getMessage(), cce);
        }
    }


    /**
     * ポートクローズ処理<br>
     *
     * @throws DisplayIOException 前処理例外
     */
    public synchronized void closePort() throws DisplayIOException
    {
        //  ==== オープン済みかをチェック ====
        checkPortOpen();

        //  ==== 登録済み Listener を削除する ====
        destroyPrinterInstance();
        // Printer objects are released before the port is closed; their factory deletions use
        // m_objPort as the key.
        m_objPort.removeCommPowerListener(this);
        m_objPort.removeCommSendListener(this);

        //  ==== ポートをクローズする ====
        try
        {
            // Close failures are swallowed, so the flag below is cleared and the port counts as
            // closed even if the driver reported an error.
            m_objPort.closePort();

        }catch(CommControlException cjoe) {
            //  クローズ時の例外は無視する
        }

        m_bPortOpen = false;
    }


    /**
     * モデルに対しコマンドを送信する<br>
     *
     * @param abyOutputData 送信するデータ
     * @param iWindowNumber
     * @throws IllegalParameterException 指定値誤りの例外
     * @throws DisplayIOException モデルコントロールでの入出力例外、前処理例外
     */
    public synchronized void outputToDisplay(byte[] abyOutputData, int iWindowNumber)
        throws IllegalParameterException, DisplayIOException
    {
        // The stored attributes pass through convertAttributes only to keep bits 1 and 2; flag
        // 0x8000 builds no attribute command and makes saveAttributes change nothing, so the data
        // goes out with the display's current attributes.
        int iAttributes = 0;

        //現在の属性値を変換する
        iAttributes = convertAttributes(m_iCurrentAttributes, false);

        //属性コマンドを付加せずに outputToDisplay() を呼び出す
        outputToDisplay(abyOutputData, iWindowNumber, iAttributes, 0x8000);
    }


    /**
     * モデルに対しコマンドを送信する<br>
     *
     * @param abyOutputData 送信するデータ
     * @param iWindowNumber
     * @param iAttributes
     * @throws IllegalParameterException 指定値誤りの例外
     * @throws DisplayIOException モデルコントロールでの入出力例外、前処理例外
     */
    public synchronized void outputToDisplay(byte[] abyOutputData, int iWindowNumber, int iAttributes)
        throws IllegalParameterException, DisplayIOException
    {
        //点滅・反転の属性補正を行って outputToDisplay() を呼び出す
        outputToDisplay(abyOutputData, iWindowNumber, iAttributes, 3);
    }


    /**
     * モデルに対しコマンドを送信する<br>
     *
     * @param abyOutputData 送信するデータ
     * @param iWindowNumber
     * @param iAttributes
     * @param iOutputCommandFlag
     * @throws IllegalParameterException 指定値誤りの例外
     * @throws DisplayIOException モデルコントロールでの入出力例外、前処理例外
     */
    public synchronized void outputToDisplay(byte[] abyOutputData, int iWindowNumber, int iAttributes, int iOutputCommandFlag)
        throws IllegalParameterException, DisplayIOException
    {
        //  ========== 引数のチェック ==========
        //  ==== データがあるかどうかチェック ====
        if(abyOutputData == null){
            // Null is refused, but an empty array is accepted: with no attribute change it returns
            // at the length check below without sending, while with flag 0x20000 it still goes out
            // with the initialize command.
            throw new IllegalParameterException(
              1004, "abyOutputData");
        }

        //ウィンドウ番号のチェック
        if( iWindowNumber < 0){
            // Negative windows are refused; window 0 is later sent under ID 300, and 999 marks
            // device-wide output that skips window selection.
            throw new IllegalParameterException(
                1004, "iWindowNumber");
        }

        //  ========== ポートがオープン済みかどうかのチェック ==========
        checkPortOpen();


        //POSPrinter経由で送信する場合の状態チェック
        checkPOSPrinter();
        //POSPrinter経由でなくても空き状態はチェックする
        checkOnline();

        //  ========== 送信 ==========
        //送信の成否を判断するフラグ
        boolean bSendResult = false;

        //属性値を補正する
        iAttributes = convertAttributes(iAttributes, true);

        //送信データの設定を行う
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        //初期化フラグが立っていなかったら属性コマンドを作る
        if( (iOutputCommandFlag & 0x20000) == 0){

            //属性補正
            objOutputCommand.append(checkAttributeCommand(iAttributes, iOutputCommandFlag));

            // Attribute bytes precede the data so they apply to it; e.g. flag 3 with new
            // attributes 1, stored attributes 0 and nonzero brightness yields one blink command
            // followed by the data.
            objOutputCommand.append(abyOutputData);

            //  送信データがない場合は処理しない
            if(objOutputCommand.length() == 0){
                // Nothing changed and nothing to write: returning here skips the send and also the
                // attribute save.
                return;
            }
        }
        else{
            // With the initialize flag no attribute command is built, because
            // createInitializeCommand below already restates the stored blink, reverse and
            // brightness.
            objOutputCommand.append(abyOutputData);
        }

        //重ね合わせを行う場合
        if(m_bSupportZOder == true)
        {
            // A graphics-only window is selected in front of the data, and window 0 is selected
            // again after it.
            if(m_iGraphicWindowNo == iWindowNumber){ //グラフィックスのみのウィンドウ番号の場合
                objOutputCommand.insert(0, m_objDisplayIOCommand.getSelectWindowCommand(iWindowNumber, true));
                objOutputCommand.append(m_objDisplayIOCommand.getSelectWindowCommand(0, false));

            }else if (iWindowNumber != 999){ //デバイス共通以外の場合
                // Every other window except 999 gets window 0 selected in front, passing the
                // inverse of the transparency setting, so with transparency off the flag is true.
                objOutputCommand.insert(0, m_objDisplayIOCommand.getSelectWindowCommand(0, !m_bTransparent));
            }
        }

        //初期化コマンドを付加する場合
        if((iOutputCommandFlag & 0x20000) != 0){
            // Each prefix is inserted at index 0 in this order, so the final layout is device
            // select, initialize command, window select, attribute bytes, data, then any trailing
            // window 0 select.
            objOutputCommand.insert(0, createInitializeCommand());
        }

        //デバイス選択コマンドを付加する場合
        if( (iOutputCommandFlag & 0x10000) == 0){
            // Flag 0x10000 suppresses the device select prefix; setBlinkRate and
            // setDeviceBrightness do not set it, so their commands carry the prefix too.
            objOutputCommand.insert(0, m_objDisplayIOCommand.getSelectDeviceCommand());
        }

        //  パーツ化
        byte[] abySendCommand = objOutputCommand.getBytes();

        //ウィンドウ番号が0の場合は送信IDを300にする
        if(iWindowNumber == 0){
            // ID 0 is replaced by 300 before both writePort and waitSendEnd, so for window 0 the
            // completion is matched against 300.
            iWindowNumber = 300;
        }

        //送信完了状態を初期化してから送信する
        synchronized (m_objWaitingSendEnd) {
            // Resetting under the lock the callback uses discards a completion left from an
            // earlier send, which could otherwise end the wait at once if it carried the same ID.
            m_iSendEventID = 0;
            m_bFireSendEvent = false;
            m_iSendEventType = 0;
        }

        //  電文送信
        try{

            // Passing this object as listener routes the completion for this ID to
            // commSendOccurred; the wait below applies its own time limit.
            m_objPort.writePort(
                abySendCommand,//送信データ
                abySendCommand.length,//送信データ長
                m_iXmlOutputBufferSize,
                iWindowNumber,//送信データに対するID
                m_objDisplayPortStruct.getFlowType(),//フロー制御
                -1,//タイムアウト時間
                this);//送信状態リスナー

        }
        catch(CommControlException cce){//出力時にエラーが発生した場合
            //送信待ちデータを削除して例外をスローする
            outputError(101, iWindowNumber, cce);
        }

        //待機時間の計算および送信が完了するまで待機
        bSendResult = waitSendEnd(getWaitingTime(abySendCommand.length), iWindowNumber);

        //  送信が完了した時点で属性を保存する
        if(bSendResult){
            // Cached attributes change only after a confirmed send, so a failed send leaves them
            // matching what the display last accepted.
            saveAttributes(iAttributes, iOutputCommandFlag);
        }
        else{
            // A timeout or a completion type other than 1 both end here with code 7, after pending
            // data for this ID is removed.
            outputError(7, iWindowNumber, null);
        }
    }


    /**
     * 点滅間隔の取得<br>
     *
     * @return 点滅間隔
     */
    public int getBlinkRate()
    {
        //  デバイスの値をUPOSの値に変換して返す
        return( convertBlinkRate(m_iCurrentBlinkRate, false) );
    }


    /**
     * 点滅間隔の設定<br>
     *
     * @param iBlinkRate 点滅間隔(ms)
     * @throws IllegalParameterException 指定値誤りの例外
     * @throws DisplayIOException モデルコントロールでの入出力例外
     */
    public synchronized void setBlinkRate(int iBlinkRate)
        throws IllegalParameterException, DisplayIOException
    {
        // Zero and negative rates are refused; positive values under 50 ms still become device
        // value 1 in convertBlinkRate.
        if(iBlinkRate <= 0){
            throw new IllegalParameterException(
                1004, "iBlinkRate");
        }

        //  ==== 点滅間隔の変更コマンドを作成 ====
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        // From here the rate is in 100 ms device units, e.g. 1250 ms becomes 13, and that unit is
        // what m_iCurrentBlinkRate stores.
        iBlinkRate = convertBlinkRate(iBlinkRate, true);
        // The command keeps the current blink on/off state and is empty when the rate is unchanged
        // or brightness is 0.
        objOutputCommand.append(checkBlinkRate(iBlinkRate));

        //  ==== 送信処理 ====
        //ポートオープンかどうか
        if(objOutputCommand.length() != 0 && m_bPortOpen){
            // With the port closed nothing is sent, but the new rate is still stored and reaches
            // the display later through getCurrentAttributeCommand or a brightness change away
            // from 0.
            try{
                outputToDisplay(objOutputCommand.getBytes(),
                    999);
            }
            //指定値誤りの例外が発生しても点滅間隔は設定しておく
            catch(IllegalParameterException ipx){ }
            catch(DisplayIOException dioe){
                // An I/O failure propagates before the store below, so the cached rate keeps its
                // old value.
                throw dioe;
            }
        }

        //  ==== 現在点滅間隔も変更しておく ====
        m_iCurrentBlinkRate = iBlinkRate;
    }


    /**
     * バックライトの設定<br>
     *
     * @param iDeviceBrightness バックライトの設定値(0-100)
     * @throws IllegalParameterException 指定値誤りの例外
     * @throws DisplayIOException モデルコントロールでの入出力例外
     */
    public synchronized void setDeviceBrightness(int iDeviceBrightness)
        throws IllegalParameterException, DisplayIOException
    {
        //  不正引数（輝度）
        if(iDeviceBrightness < 0 || iDeviceBrightness > 100){
            // The range is checked in UPOS units before conversion to the five device steps 0 to
            // 4.
            throw new IllegalParameterException(
                1004, "iDeviceBrightness");
        }

        //  ==== 輝度の変更コマンドを作成 ====
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        // e.g. 50 becomes 2, while 85 and 100 both become 4 after the cap.
        iDeviceBrightness = convertDeviceBrightness(iDeviceBrightness, true);
        // When the stored brightness was 0, the command also restates the blink attributes, which
        // were held back while the display was dark.
        objOutputCommand.append(checkDeviceBrightness(iDeviceBrightness));//輝度変更コマンドを付加する

        //  ==== 送信処理 ====
        if(objOutputCommand.length() != 0 && m_bPortOpen){
            // As with the blink rate, a closed port skips sending but the brightness is still
            // stored.
            try{
                outputToDisplay(objOutputCommand.getBytes(),//送信データ
                    999);//送信データに対するID
            }
            //指定値誤りの例外が発生しても輝度は設定しておく
            catch(IllegalParameterException ipx){ }
            catch(DisplayIOException dioe){
                // A send failure leaves m_iCurrentDeviceBrightness at its old value.
                throw dioe;
            }
        }

        //  ==== 輝度も変更しておく ====
        m_iCurrentDeviceBrightness = iDeviceBrightness;
    }

    /**
     * Z-Oder 処理の有り無しの変更<br>
     * @param bSupport Z-Oder 処理を実行するかどうか(True=実行する・False=実行しない)
     */
    public synchronized void setSupportZOder(boolean bSupport)
    {
        // Read in outputToDisplay, where it enables the window select prefixes.
        m_bSupportZOder = bSupport;
    }


    /**
     * 画像オブジェクトの設定<br>
     * @param iWindowNo グラフィックスを扱うウィンドウ番号
     * @param bTransparent 背景透過するかどうか (true = 透過)
     */
    public synchronized void setGraphicWindowInfo(int iWindowNo, boolean bTransparent)
    {
        // outputToDisplay compares this number with the output window to decide whether to wrap
        // the data with a trailing window 0 select.
        m_iGraphicWindowNo = iWindowNo;
        m_bTransparent = bTransparent;

        //ウィンドウ番号が無効なら透過しない
        if(iWindowNo < 0){
            // outputToDisplay refuses negative windows, so a negative number can never match and
            // transparency is forced off, keeping the window 0 select flag true.
            m_bTransparent = false;
        }
    }


    /**
     * 電源の状態監視の設定を取得<br>
     * @return 電源状態の監視の設定
     */
    public int getCapPowerReporting()
    {
        //  デバイスの値をUPOSの値に変換して返す
        return convertCapPowerReporting(m_iCapPowerReporting);
    }


    //==============================================================================
    //  ＜Listener 用クラス＞
    //==============================================================================
    // 電源状態変更イベント
    /**
     * 電源監視イベントを検知した場合に変更を検知して FireEvent を発生させる<br>
     *
     * @param objCommPowerEvent
     */
    @Override
    public void commPowerOccurred(CommPowerEvent objCommPowerEvent)
    {
        // Unlike most public methods here, this takes no lock on this object.
        int iPowerStatus = objCommPowerEvent.getPower();

        //  取得した値をUPOSのデバイス状態の値に変換する
        int iUPOSPowerStatus =
            CommHelper.getPowerStatus(
                iPowerStatus, m_iCapPowerReporting, m_objDisplayPortStruct.getPortInitStruct());
        // The event power state is converted too, but only the power state decides whether
        // listeners are told.
        int iUPOSEventPowerStatus =
            CommHelper.getEventPowerStatus(
                iPowerStatus, m_iCapPowerReporting, m_objDisplayPortStruct.getPortInitStruct());

        // 現在保持している値と違ったら、イベント処理を行う
        if(m_iCurrentPowerState != iUPOSPowerStatus){

            //   DisplayStatusListenerへイベント発生
            fireDisplayPortStatusEvent(iUPOSPowerStatus, iUPOSEventPowerStatus, this);
        }

        //新しく取得した状態を保存
        m_iCurrentPowerState = iUPOSPowerStatus;
        // Both values are stored even when no event fired, so a change in the event power state
        // alone is recorded without notifying anyone.
        m_iCurrentEventPowerState = iUPOSEventPowerStatus;
    }


    // 送信完了イベント
    /**
     * 送信完了イベントが通知された時に呼び出されるメソッド<br>
     *
     * @param objCommSendEvent イベント
     */
    @Override
    public void commSendOccurred(CommSendEvent objCommSendEvent)
    {
        //  送信完了イベントの待機オブジェクトに対し拾ったイベントのIDを
        //  設定する。待機側はこれの値で待機を終えるか否かを判断する。
        synchronized (m_objWaitingSendEnd){
            // ID, type and flag are written together under the lock, so waitSendEnd never sees an
            // ID without its type.
            m_iSendEventID = objCommSendEvent.getID();
            m_iSendEventType = objCommSendEvent.getType();
            m_bFireSendEvent = true;

            // notify wakes one waiter; waitSendEnd is called from the synchronized
            // outputToDisplay, so one sender waits at a time.
            m_objWaitingSendEnd.notify();
        }
    }

    //   CommonDisplayServiceクラスのインスタンスを設定する
    public void setDisplayservice(CommonDisplayService obj){
        // Must be set before completeInitialize or device_Intialize run, since both use it without
        // a null check.
        m_objDisplayService=obj;
    }

    /**
     * PrinterInitializeListener インタフェース
     * @param event 状態通知イベント
     */
    @Override
    public void notifyInitStatus(PrinterInitializeEvent event)
    {
        // Status 1 must have changed and be set; a JposException from completeInitialize is
        // dropped here.
        if(event.isChangeStatus(1) && event.checkStatus(1)){
            try {
                completeInitialize();
            }
            catch (JposException e) {
            }
        }
        // Status 2 calls completeRecovery, which does nothing in this class.
        if(event.isChangeStatus(2) && event.checkStatus(2)){
            completeRecovery();
        }
    }

    /**
     * 初期化完了時の処理<br>
     * 初期化コマンド送信時の例外は無視する
     *
     * @exception JposException err 致命的なエラー発生時( DeviceException )
     */
    protected void completeInitialize() throws JposException{
    // A failed initialize command is ignored, and the service is still marked initialized below.
    try {

        // Init処理
        m_objDisplayService.sendInitializeCommand();
        }catch(JposException jex){
            // 例外は無視する
        }
        // イニシャライズが完了したことを通知する
        m_objDisplayService.setDevice_Initalized(true);

        // This flag lets destroyPrinterInstance stop the printer initialization when the port
        // closes.
        m_bInitialized = true;
    }


    /**
     * Hook for status 2 of the printer initialization; it does nothing here and a subclass can
     * override it.
     */
    protected void completeRecovery(){
        //何もしない
    }


    //==============================================================================
    //  ＜FireEvent 用処理＞
    //  （追加・削除）
    //==============================================================================
    /**
     * イベントリスナーの登録<br>
     *
     * @param objListener イベントリスナー
     */
    public synchronized void addDisplayStatusListener(DisplayStatusListener objListener)
    {
    	 //登録対象がなかったら終わり
        if(objListener == null){
            // Null is ignored rather than stored, so fireDisplayPortStatusEvent never casts a null
            // entry.
            return;
        }

        //ベクタクラスのインスタンスが生成されていなかったら生成する
        if(m_vDisplayStatusListener == null){
            // The vector is created on first registration and set to null again by
            // finalizeInstance.
            m_vDisplayStatusListener = new Vector();
        }

        //既にベクタクラス内に同じリスナーが登録されていなければ登録する
        if(!m_vDisplayStatusListener.contains(objListener)){
            // contains uses equals, so a listener equal to one already present is not added a
            // second time.
            m_vDisplayStatusListener.addElement(objListener);
        }
       	//多重登録はさせない
    }


    /**
     * イベントリスナーの登録を解除する<br>
     *
     * @param objListener イベントリスナー
     */
    public synchronized void removeDisplayStatusListener(DisplayStatusListener objListener)
    {
        //登録対象がなかったら終わり
        if(objListener == null){
            return;
        }

        //ベクタクラスのインスタンスが生成されていて、引数のリスナーが登録
        //されていたら削除する
        if(m_vDisplayStatusListener != null &&
            m_vDisplayStatusListener.contains(objListener)){

            // trimToSize shrinks the backing array after each removal.
            m_vDisplayStatusListener.removeElement(objListener);
            m_vDisplayStatusListener.trimToSize();
        }

        //このイベントリスナーが未登録の場合は何もしない
    }

    // 電源状態変更イベント
    /**
     * 現在の電源状態をイベントリスナーに通知する<br>
     *
     * @throws DisplayIOException 前処理例外
     */
    public void handleDisplayPortStatusEvent() throws DisplayIOException
    {
        //ポートを開いている場合にのみ処理を行う
        checkPortOpen();

        //現在の電源状態を通知する
        fireDisplayPortStatusEvent(m_iCurrentPowerState, m_iCurrentEventPowerState, this);
    }


    /**
     * イベントリスナーに対してイベントを発生する<br>
     *
     * @param iPowerStatus 電源状態
     * @param iEventPowerStatus 監視電源状態
     * @param objSource イベントの発生源
     */
    protected void fireDisplayPortStatusEvent(int iPowerStatus, int iEventPowerStatus, Object objSource)
    {
        //発生させるイベントを作成する
        DisplayStatusEvent objEventObject =
            new DisplayStatusEvent(iPowerStatus, iEventPowerStatus, objSource);

        // Listeners run one after another in registration order on the calling thread, which is
        // the power callback or the caller of handleDisplayPortStatusEvent.
        Enumeration objEventListener = null;

        //イベントリスナーが登録されているかどうかのチェック
        if(m_vDisplayStatusListener != null){

            //登録されているリスナーに対しステータスが変化したことを伝える
            objEventListener = m_vDisplayStatusListener.elements();
            if(objEventListener != null){
                while(objEventListener.hasMoreElements()){
                    ((DisplayStatusListener)objEventListener.nextElement()).displayStatusOccurred(objEventObject);
                }
            }
        }
    }


    //==============================================================================
    //  ＜その他の処理＞
    //==============================================================================
    /**
     * ポートインスタンスの生成をしているかどうかチェック<br>
     *
     * @throws DisplayIOException 前処理例外
     */
    protected void checkPortInstance() throws DisplayIOException
    {
        //  未初期化だとエラー
        if(m_objPort == null){
            // Code 2 means initializeInstance has not run or finalizeInstance has cleared the
            // port.
            throw new DisplayIOException(
                2, "The port is not initialized.");
        }
    }

    /**
     * ポートがオープン済みかどうかのチェック<br>
     *
     * @throws DisplayIOException  前処理例外
     */
    protected void checkPortOpen() throws DisplayIOException
    {
        //  ==== ポートインスタンスの生成をしているかどうかチェック ====
        checkPortInstance();

        //  オープンされてないとエラー
        if(m_bPortOpen == false){
            // The instance check runs first, so an uninitialized port reports code 2, not 5.
            throw new DisplayIOException(
                5, "The port is not open.");
        }
    }


    /**
     * 送信完了まで待機する<br>
     *
     * @param lTimeout    送信完了までの待機時間(msec)
     * @param iCurrentID  送信発行ID
     *
     * @return true=送信完了 false=送信完了以外
     */
    protected boolean waitSendEnd(long lTimeout, int iCurrentID)
    {
        // Returns true only when the recorded completion type is 1; a matching ID with another
        // type still counts as failure.
        boolean bResult = false;

        long lStartTime = 0;
        long lCurrentTime = 0;
        // Remaining time starts as the full budget and is recalculated only when the wait is
        // interrupted.
        long lCurrentTimeout = lTimeout;

        // Waiting on the shared lock releases it, so commSendOccurred can record the event
        // meanwhile.
        synchronized (m_objWaitingSendEnd){
            //  Wait の始まり時間
            lStartTime = System.currentTimeMillis();

            // An event with another ID wakes the loop but does not end it.
            while(m_bFireSendEvent == false || m_iSendEventID != iCurrentID){
                //  送信完了イベントが通知されるまで待機
                try{
                    m_objWaitingSendEnd.wait( lCurrentTimeout );

                    //  送信完了イベントを拾ったかどうかのチェック
                    //  ID が違っていたら再び待機する。
                    if(m_bFireSendEvent == true && m_iSendEventID == iCurrentID){
                        break;
                    }
                }
                //  割り込まれた場合は残り時間を再計算する
                catch(InterruptedException ipx){
                    //  Wait を終える時間
                    lCurrentTime = System.currentTimeMillis();
                    // 今回の Wait に 残り時間を再計算する
                    lCurrentTimeout = lTimeout-(lCurrentTime-lStartTime);
                    // After an interrupt, e.g. budget 1000 ms and 1200 ms elapsed gives -200 and
                    // the wait stops; with 300 ms elapsed it waits again for 700 ms.
                    if( lCurrentTimeout <= 0 ){
                        break;
                    }//  注意 lCurrentTimeout > 0 の場合は再び Wait
                }
            }
            //  イベントからの送信結果は送信完了か否かを示すため、
            //  送信完了以外が返った場合は送信に失敗したと判断する
            if(m_iSendEventType == 1){
                // Type 1 is the only value treated as a completed send.
                bResult = true;
            }

            return bResult;
        }
    }


    /**
     * 送信完了の待ち時間を求める<br>
     *
     * @param iOutputLength 送信データ長
     *
     * @return 待ち時間(msec)
     */
    protected int getWaitingTime(int iOutputLength)
    {
        //  (送信データ数 * 10 * 定数) で求める
        int iTimeOut = iOutputLength * 10;

        //接続先に応じて待ち時間を補正する
        float fBaseTime = getBaseTime();
        // Ten times the per-byte time: e.g. 100 bytes at 9600 baud give 1000 × 1.0417 = 1041 ms
        // after truncation to int.
        iTimeOut = (int)(iTimeOut * fBaseTime);

        //待ち時間を1/50sec以上にする
        if(iTimeOut < 20){ //20msec未満
            // Short sends on fast links hit this floor: 1 byte at 115200 baud gives 10 × 0.0868 =
            // 0 ms, raised to 20.
            iTimeOut = 20; //20msecに設定（1/50sec）
        }

        return iTimeOut;
    }


    /**
     * 接続基準となる時間を求める<br>
     *
     * @return 接続基準となる時間(msec)
     */
    protected float getBaseTime()
    {
        float fBaseTime = 0;
        int iBaudRate = 0;
        // Connect type 5 takes precedence over the port type and always counts as 115200 baud.
        if (m_iXMLConnectionType == 5){
        	iBaudRate = 115200;
        }
        else if(m_objDisplayPortStruct.getPortType() == 2)
        {
            // Port type 2, the USB case in createPrinterInstance, is timed as 19200 baud.
            iBaudRate = 19200;
        }
        else if(m_objDisplayPortStruct.getPortType() == 0){
            // For port type 0 the baud rate comes from the serial init structure when it is one.
            if( m_objDisplayPortStruct.getPortInitStruct() instanceof SerialInitStruct ){
                iBaudRate = ((SerialInitStruct)m_objDisplayPortStruct.getPortInitStruct()).getBaudRate();
            }
        }
        else{
            // Any other port type is timed as 9600 baud.
            iBaudRate = 9600;
        }

        //ベース時間 = 1 / (ポート速度 / 10) * 1000 ≒ (10 / ポート速度 * 1000)
        fBaseTime = 10000f/(float)iBaudRate;

        // Milliseconds per byte at ten bits per byte, e.g. 10000 / 19200 ≈ 0.52 ms.
        return fBaseTime;
    }


    /**
     * 表示処理でエラーが発生した場合に送信待ちデータを削除して例外をスローする
     *
     * @param iErrorCode Epson エラーコード
     * @param iSendID 送信データに伴う ID
     * @param objException 例外
     * @throws DisplayIOException Javopos用 Exception
     */
    protected void outputError(int iErrorCode, int iSendID, Exception objException) throws DisplayIOException
    {
        //  ========== 送信待ちデータを削除 ==========
        try{
            // Pending data queued under this send ID is dropped before the exception is raised;
            // errors from the removal are ignored.
            m_objPort.removeData(3, iSendID, this);
        }
        catch(CommControlException cce){
            // 例外が発生しても処理は変わらない
        }

        String strMessage = "";

        // Code 7 gets a fixed timeout message and code 101 reuses the cause's message, so 101 must
        // come with an exception; other codes get an empty message.
        switch(iErrorCode){
        case 7:
            strMessage = "The transmission became timeout.";
            break;
        case 101:
            strMessage = objException.getMessage();
            break;
        }

        // Every path through this method ends in an exception, so callers never continue after it.
        throw new DisplayIOException(iErrorCode, strMessage, objException);
    }


    /**
     * 接続先のデバイスの状態をチェックする<br>
     *
     * @throws DisplayIOException 前処理例外
     */
    protected void checkOnline() throws DisplayIOException
    {
        int iCurrentPowerStatus = 0;
        int iTempPowerStatus    = 0;
        boolean bError = false;
        int iErrorCode = 0;
        String strErrorMessage = "";

        //  =====================================================
        //  ==== 現在の電源状態をポートインスタンスから取得する
        //  =====================================================
        try{
            // The power state is queried from the port on each output rather than taken from the
            // cached m_iCurrentPowerState.
            iTempPowerStatus = m_objPort.getPowerStatus();
            //  取得した情報をUPOSの電源状態の値に変換する
            iCurrentPowerStatus = CommHelper.getPowerStatus(
                                            iTempPowerStatus,
                                            m_iCapPowerReporting,
                                            m_objDisplayPortStruct.getPortInitStruct());
        //  例外処理
        }catch(CommControlException cce){
            throw new DisplayIOException(
                101, cce.getMessage(), cce);
        }

        //  ================================================
        //  ==== 電源状態からデバイスの状態をチェックする
        //  ================================================
        switch(iCurrentPowerStatus){
        // Off, offline and busy map to codes 30, 31 and 32; every other state, including unknown
        // values, lets the output proceed.
        case 2002://  電源OFF
            bError = true;
            iErrorCode = 30;
            strErrorMessage = "The power supply of the device is off.";
            break;

        case 2003: //  電源OFFLINE
            bError = true;
            iErrorCode = 31;
            strErrorMessage = "The device is offline.";
            break;

        case 2004://  電源BUSY状態
            bError = true;
            iErrorCode = 32;
            strErrorMessage = "The device is busy.";
            break;

        default:
            break;
        }

        if(bError == true){
            //Displayとしての例外をスロー
            throw new DisplayIOException(iErrorCode, strErrorMessage);
        }
    }



    /**
     * 流れ制御を補正する<br>
     * 接続タイプが2、ポートタイプが0、流れ制御が1の場合は流れ制御を2として処理する<br>
     */
    protected void checkFlowType(){
        // Only connect type 2 on port type 0 with flow type 1 is changed; other combinations keep
        // their flow type.
        if( ( m_objDisplayPortStruct.getConnectType() == 2 ) &&
            ( m_objDisplayPortStruct.getPortType() == 0 )&&
            ( m_objDisplayPortStruct.getFlowType() == 1 )
            ){
            // The serial structure is updated as well, so the port created from it is set up with
            // flow type 2.
            if( m_objDisplayPortStruct.getPortInitStruct() instanceof SerialInitStruct ){
                //シリアルの初期化情報にも設定しておく
                m_objDisplayPortStruct.setFlowType(2);
                ((SerialInitStruct)m_objDisplayPortStruct.getPortInitStruct()).setFlowType(2);
            }
            //ポートの定義情報側の流れ制御を補正する
            if( m_objDisplayPortStruct.getPortType() == 0 ){
                // The definition's flow type becomes 2 even when the init structure is not serial;
                // writePort later receives this value.
                m_objDisplayPortStruct.setFlowType(2);
            }
        }
    }

/**
 * 起動時の初期化処理<br>
 * @param m_objServiceHelper サービスのインスタンス
 */
    public void device_Intialize(CommonService   m_objServiceHelper){

        // The version setting is compared as the strings "false" and "true"; only "false" starts
        // initialization here, while initalizePrinter starts it only for "true".
        String ver_info = CommonProperties.getUposVersion();

        if(ver_info.equals("false") && m_objPrinterInit != null){
            //デバイス有効化中であることを設定する
            m_objDisplayService.setDuringDeviceEnable(true);

            // Runs only while the service is not yet marked initialized, which completeInitialize
            // sets.
            if(!m_objDisplayService.getDevice_Initalized()){
                try{

                    // A synchronous start that succeeds is completed at once; if it throws, the
                    // asynchronous start takes this object as listener and notifyInitStatus
                    // completes it later.
                    m_objPrinterInit.startInitialization();
                    completeInitialize();
                }
                catch(JposException jex){
                    m_objPrinterInit.startAsyncInitialization(this);
                }
            }
        }else if(ver_info.equals("false") && m_objPrinterInit == null && m_objDisplayService.m_InitThread != null){
            // Without printer objects, the service's own init thread path is used, and on failure
            // that thread is resumed instead.
            if(!m_objDisplayService.getDevice_Initalized()){
                try{
                    m_objDisplayService.threadIntialize_Display();
                }
                catch(JposException jex){
                    m_objDisplayService.m_InitThread.resumeThread();//初期化スレッドを再開する
                }
            }
        }
    }

    /**
     * BaseConfirmState と PrinterInitialization のインスタンスを生成する
     * 最後にそのインスタンス生成が正しく行われたかを確認する。
     * @param objEntry
     * @throws DisplayIOException
     * @throws JposException
     */
    protected void createPrinterInstance(UPOSEntry objEntry)  throws DisplayIOException,JposException{
        CommonProperties.getUposVersion();

        //USBの場合はクラス種別をチェックする
        PortHandlerIOStruct phis = new PortHandlerIOStruct();
        byte[] abyPHValue = null;

        int lPortType = 0;
        int iUSBClassType = 0;

        // The USB class is queried only for port type 2; for other types lPortType stays 0, which
        // lets printer creation proceed.
        if(m_objDisplayPortStruct.getPortType() == 2)
        {
            //USBのクラス種別を取得する
            phis = getUSBPortType(m_objPort);
            abyPHValue = phis.getRecvData();

            lPortType = m_objDisplayPortStruct.getPortType();
            // The first response byte decides the class: 0x03 means class 3, which blocks printer
            // creation below; any other value is recorded as 0x01000000.
            if(abyPHValue[0] == 0x03)
            {
                iUSBClassType = 0x00000003;
            }
            else
            {
                iUSBClassType = 0x01000000;
            }
        }

        // プリンター名が指定されていて、USBのクラス種別が3でない場合のみ生成する
        if(!m_objDisplayPortStruct.getPOSPrinterName().equals("")
            &&(lPortType != 2 || iUSBClassType != 0x00000003))
        {
            //Hydra用にエントリを更新する
            objEntry.updateEntryForHydra();
            //インスタンスの生成
            m_objBaseConfirmState = PrinterStateFactory.createInstance(
                objEntry, m_objDisplayPortStruct.getPOSPrinterName());
            //PrinterInitializeクラスの生成
            m_objPrinterInit = PrinterInitializeFactory.createInstance(
                    this.m_objPort,
                    m_objDisplayPortStruct.getPrinterInitClassName(),
                    m_objDisplayPortStruct.getPrinterInitAssemName());

            // The initializer takes its settings from the UPOS entry before initalizePrinter
            // applies further device settings.
            m_objPrinterInit.setInitializeObjectByUposEntry(objEntry);
            //ResponseAnalyzerクラスの初期化
            m_objBasePrinterResponse = ResponseAnalyzerFactory.createInstance(
                this.m_objPort,
                m_objDisplayPortStruct.getPrinterAnalyzerClassName(),
                m_objDisplayPortStruct.getPrinterAnalyzerAssemName());
            // 各クラスの生成が正しく行えるかどうかチェックする。正しく生成できなければ例外送出
            if (!isPOSPrinterInstance()) {
                // The three factories are checked together, so a null from any of them ends in
                // code 20; openPort then closes the port, and destroyPrinterInstance releases the
                // objects that were created, skipping null ones.
                throw new DisplayIOException(
                    20,
                    "Failed to create an instance of the printer.");
            }
            //ListenerをPrinterInitializeに設定
            m_objPrinterInit.setInitializeStatusListener((PrinterInitializeListener)m_objBaseConfirmState);
            // プリンターの初期設定を行う
            initalizePrinter();
            //リスナーをPrinterInitに追加(Display用)
            m_objPrinterInit.addPrinterInitializeListener(this);

        }

        // OutputBufferSize is read whether or not printer objects exist; a missing or bad value
        // keeps the previous size, initially 10, which writePort receives.
        try{
            m_iXmlOutputBufferSize  = objEntry.getIntValue("OutputBufferSize");
        }catch(Exception e){
            //共通例外を出さない
        }
    }

/*
 * BaseConfirmState と PrinterInitialization のインスタンスを破棄する
 */
    protected void destroyPrinterInstance(){

        //ResponseAnalyzerクラスの破棄
        if(m_objBasePrinterResponse != null){
            // Each deletion mirrors a creation in createPrinterInstance: the analyzer and
            // initializer are keyed by the port, the state object by itself.
            ResponseAnalyzerFactory.deleteInstance(m_objPort);
            m_objBasePrinterResponse = null;
        }
        //PrinterInitializeクラスの破棄
        if(m_objPrinterInit != null){
            // This object is unregistered from the initializer before the stop call.
            m_objPrinterInit.removePrinterInitializeListener(this);
            // stopInitialization is called only after completeInitialize has run.
            if(m_bInitialized == true){
                m_objPrinterInit.stopInitialization();
                m_bInitialized = false;
            }
            PrinterInitializeFactory.deleteInstance(m_objPort);
            m_objPrinterInit = null;
        }


        //インスタンスの破棄
        if(m_objBaseConfirmState != null){
            PrinterStateFactory.deleteInstance(m_objBaseConfirmState);
            m_objBaseConfirmState = null;
        }
    }

   /**
    * All three printer objects must exist; with fewer, the output checks skip the printer status
    * check.
    */
   protected boolean isPOSPrinterInstance(){
       return (
            m_objBaseConfirmState != null &&
            m_objPrinterInit != null &&
            m_objBasePrinterResponse != null) ? true : false;
   }

    /**
    * POSPrinter が出力可能かどうかチェックする
    * POSPrinterと連動していなければ何もしない
    */
    public void checkPrinterOnline() throws DisplayIOException{

        if(isPOSPrinterInstance()){

            try{//ステータスエラーのチェック
                // Condition 7 is checked; a parameter error is ignored and a state error becomes
                // code 102.
                m_objBaseConfirmState.confirmCondition(7);

            }catch(IllegalParameterException ipe){
                // 無視する
            }catch(PrinterStateException pse){
                throw new DisplayIOException(
                    102,
                    pse.getMessage(), pse);
            }
        }
   }

    /**
     * POSPrinter が出力可能かどうかチェックする
     * POSPrinterと連動していなければ何もしない
     */
     protected void checkPOSPrinter() throws DisplayIOException{

        if(isPOSPrinterInstance()){

            try{//ステータスエラーのチェック
                // Same check as checkPrinterOnline, made before each display output.
                m_objBaseConfirmState.confirmCondition(7);

            }catch(IllegalParameterException ipe){
                // 無視する
            }catch(PrinterStateException pse){
                throw new DisplayIOException(
                    102,
                    pse.getMessage(), pse);
            }
        }
    }

/*
 * PrinterInitializationに各種初期設定を行う
 */
    protected void initalizePrinter() throws DisplayIOException,JposException{
        String ver_info = CommonProperties.getUposVersion();

        if(isPOSPrinterInstance()){
            //BaseConfirmState（コマンドステータス判別クラス）にPrinterStateCapStructを設定
            PrinterStateCapStruct objDefaultCapStruct
                = m_objPrinterInit.getPrinterStateCapStruct();
            try{
                // A rejected capability structure is ignored and setup continues.
                m_objBaseConfirmState.setPrinterCapStruct(objDefaultCapStruct);
            }catch(IllegalParameterException ipe){ }

            //  プリンタが非同期出力中でないかを確認する
            try{
                // Only for version "true", either asynchronous output status reporting true makes
                // the open fail with JPOS_E_BUSY.
                if(ver_info.equals("true") && (m_objBaseConfirmState.getAsyncOutputStatus()||
                    m_objBaseConfirmState.getEJAsyncOutputStatus())){
                    throw new JposException(JposConst.JPOS_E_BUSY,"Under asynchronous output.");
                }
            }catch(JposException jex){
                throw jex;
            }

            //メモリスイッチの設定
            Integer objValue = new Integer(
                m_objDisplayPortStruct.getPrinterMemorySwitch());

            // Setting 7 carries the printer memory switch from the port definition, boxed as
            // Integer.
            m_objPrinterInit.setDeviceSetting(
                7, objValue);

            //BasePrinterResponseAnalyzerに
            //BaseConfirmState(ステータス判別クラス）をセット
            m_objBasePrinterResponse.setStateAnalyze(
                (BaseStateAnalyzer)m_objBaseConfirmState);

            // iniFileの設定をセットする。
            m_objPrinterInit.setInitializeThreadTime(
                m_objDisplayPortStruct.getPrinterInitThreadInterval());
            m_objPrinterInit.setInitializeTimeout(
                m_objDisplayPortStruct.getPrinterInitResponseTimeout());

            m_objPrinterInit.checkDetailInformation(m_objDisplayPortStruct.getSupportStatistics());

            //送信のバッファサイズを指定する
            m_objPrinterInit.setDeviceSetting(
                13,
                new Integer(m_iXmlOutputBufferSize));

            // Setting 13 receives the send buffer size and setting 14 the maximum image size from
            // the definition.
            m_objPrinterInit.setDeviceSetting(
                14,
                m_objDisplayPortStruct.getPrinterDisplayMaxImageSize());

            //  初期化に失敗した場合はPOSPrinterの状態を確認して例外とする
            try{

            if(ver_info.equals("true")){
                // The initializer is started here only for version "true"; for "false",
                // device_Intialize starts it.
                m_objPrinterInit.startInitialization();
            }
            }catch(JposException jex) {

                try{
                    // On start failure the printer state is checked with -1; codes -2 and 2004 are
                    // tolerated and any other becomes code 102.
                    m_objBaseConfirmState.confirmCondition(-1);

                }catch(IllegalParameterException ipx){//無視
                }catch(PrinterStateException ppx){

            if(ppx.getErrorCode() != -2 &&
                        ppx.getErrorCode() != 2004){
                        throw new DisplayIOException(
                            102,
                            ppx.getMessage(),ppx);
                    }
                }
                //詳細確認
                int iLastASB = m_objPrinterInit.getLastASB();
                int iLastInkASB = m_objPrinterInit.getLastInkASB();
                try{
                    // Integer.MIN_VALUE means no status block was received, so the detail check is
                    // skipped.
                    if(iLastASB != Integer.MIN_VALUE){
                    //ASBが取得できている場合のみ詳細を確認する
                    m_objBaseConfirmState.checkDetailsOfASB(iLastASB,iLastInkASB);
                    }
                }catch(PrinterStateException ppx){
                    // Detail errors become code 102; if neither check raises its own error, the
                    // start failure is reported as code 100 with the original exception.
                    throw new DisplayIOException(
                        102,
                        ppx.getMessage(),ppx);
                }
        // JavaPOS に例外を返す
        throw new DisplayIOException(100,jex);

            }
        }
    }

    //==============================================================================
  //＜UPOS と デバイスとの値の変換などをするメソッド＞
    //==============================================================================
    /**
     * 属性値の点滅ビットが ON になっているかどうか
     *
     * @param iAttributes  属性値
     * @return 点滅ビットが ON なら true
     */
    protected boolean isBlinkAttribute(int iAttributes){

        // Bit 1 is blink.
        return ((iAttributes & 1) != 0) ? true : false;

    }


    /**
     * 属性値の反転ビットが ON になっているかどうか
     *
     * @param iAttributes  属性値
     * @return 反転ビットが ON なら true
     */
    protected boolean isReverseAttribute(int iAttributes){

        // Bit 2 is reverse.
        return ((iAttributes & 2) != 0) ? true : false;
    }

    /**
     * アトリビュート系のコマンドの作成<br>
     * @param iNewAttributes 属性
     * @param iOutputCommandFlag コマンド変更フラグ
     * @return 作成したコマンド
     */
   protected byte[] checkAttributeCommand(int iNewAttributes, int iOutputCommandFlag)
    {
        //出力したいコマンドを作る
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        //属性コマンドを発行しないフラグが立っている場合は
        //何もせずに終わる
        if( (iOutputCommandFlag & 0x8000) != 0 ){
            // Flag 0x8000 overrides every other bit and yields an empty command.
            return(objOutputCommand.getBytes());
        }

        //0x100フラグが立っていたら現在の属性のコマンドにする
        if( (iOutputCommandFlag & 0x100) != 0 ){
            // Flag 0x100 restates both stored attributes unconditionally, ignoring iNewAttributes
            // and flag bits 1 and 2.
            objOutputCommand.append(getCurrentAttributeCommand());
        }
        //アトリビュートコマンドの発行
        else{
            //反転フラグか点滅フラグが立っている場合
            if( (iOutputCommandFlag & 2) != 0 ||
                (iOutputCommandFlag & 1) != 0 ){

                //変わっているかどうか調べつつ属性を設定するコマンドを追加する
                //点滅フラグが立っていたら現在の点滅属性と比べる
                if( (iOutputCommandFlag & 1) != 0 ){
                    // Each flag bit gates one attribute, and each helper emits bytes only if that
                    // attribute differs from the stored one.
                    objOutputCommand.append(checkBlinkAttribute(isBlinkAttribute(iNewAttributes)));
                }

                //反転フラグが立っていたら現在の反転属性と比べる
                if( (iOutputCommandFlag & 2) != 0 ){
                    // e.g. stored attributes 1, new attributes 2, flag 3: blink turns off and
                    // reverse turns on, so both commands are emitted, blink first.
                    objOutputCommand.append(checkReverseAttribute(isReverseAttribute(iNewAttributes)));
                }
            }
        }
        return objOutputCommand.getBytes();

    }


    /**
     * 現在の点滅や反転の属性を設定するコマンドを作成する<br>
     *
     * @return 属性を変更するコマンド
     */
    protected byte[] getCurrentAttributeCommand(){

        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        // The blink command carries the stored rate in device units and is emitted even at
        // brightness 0, unlike in checkBlinkCommand.
        objOutputCommand.append(
            m_objDisplayIOCommand.getBlinkAttributeCommand(
                isBlinkAttribute(m_iCurrentAttributes), m_iCurrentBlinkRate));
        objOutputCommand.append(
            m_objDisplayIOCommand.getReverseAttributeCommand(
                isReverseAttribute(m_iCurrentAttributes)));

        return(objOutputCommand.getBytes());
    }


    /**
     * 変更後の属性値を保存する<br>
     * (フラグに従い)
     *
     * @param iNewAttributes 変更後の属性値
     * @param iOutputCommandFlag アトリビュート変更フラグ
     */
    protected void saveAttributes(int iNewAttributes, int iOutputCommandFlag)
    {

        //反転フラグが立っていたら
        if( (iOutputCommandFlag & 2) != 0 ){
            // Only attributes whose flag bit is set are written, e.g. flag 2 with new attributes 3
            // sets reverse and leaves blink as it was.
            if(isReverseAttribute(iNewAttributes)){
                m_iCurrentAttributes |= 2;
            }
            else{
                m_iCurrentAttributes &= ~2;
            }

        }

        //点滅フラグが立っていたら
        if( (iOutputCommandFlag & 1) != 0 ){ // 点滅処理
            if(isBlinkAttribute(iNewAttributes)){
                m_iCurrentAttributes |= 1;
            }
            else{
                m_iCurrentAttributes &= ~1;
            }

        }

    }


    /**
     * 属性変更のコマンドを作成する(点滅の変更)<br>
     *
     * @param bNewBlinkAttribute 変更後の属性値
     * @return 作成したコマンド
     */
    protected byte[] checkBlinkAttribute(boolean bNewBlinkAttribute)
    {
        //点滅間隔も一緒に送るので以下を呼ぶ
        //点滅間隔の値は現状維持
        return(checkBlinkCommand(bNewBlinkAttribute, m_iCurrentBlinkRate));
    }


    /**
     * 点滅間隔変更用のコマンドを作成する<br>
     * (点滅属性は変更なし)
     *
     * @param iNewBlinkRate 変更後の点滅間隔
     * @return 作成したコマンド
     */
    protected byte[] checkBlinkRate(int iNewBlinkRate)
    {
        //点滅属性も一緒に送るので以下を呼ぶ
        //点滅属性の値は現状維持
        return( checkBlinkCommand(isBlinkAttribute(m_iCurrentAttributes), iNewBlinkRate) );
    }


    /**
     * 点滅変更時に使用するメソッド<br>
     *
     * @param bNewBlinkAttribute 変更後の点滅属性
     * @param iNewBlinkRate 変更後の点滅間隔
     * @return 作成したコマンド
     */
    protected byte[] checkBlinkCommand(boolean bNewBlinkAttribute, int iNewBlinkRate)
    {
        //出力するコマンドをバイト配列で構築する
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        //輝度が0の場合や、属性値が変更されていなければ、コマンドを発行しない
        if( m_iCurrentDeviceBrightness != 0 &&
            ( bNewBlinkAttribute != isBlinkAttribute(m_iCurrentAttributes) ||
                iNewBlinkRate != m_iCurrentBlinkRate) ){

            // One command sets both blink state and rate; at brightness 0 it is held back, and
            // checkDeviceBrightness restates it once brightness leaves 0.
            objOutputCommand.append(
                m_objDisplayIOCommand.getBlinkAttributeCommand(bNewBlinkAttribute, iNewBlinkRate));
        }

        return(objOutputCommand.getBytes());
    }


    /**
     * 反転変更のコマンドを作成する<br>
     *
     * @param bNewReverseAttribute 変更後の属性値
     * @return 作成したコマンド
     */
    protected byte[] checkReverseAttribute(boolean bNewReverseAttribute){

        //出力するコマンドをバイト配列で構築する
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        //属性値が変更されていなければ、コマンドを発行しない
        if(isReverseAttribute(m_iCurrentAttributes) != bNewReverseAttribute){

            // No brightness condition applies to reverse, unlike blink.
            objOutputCommand.append(
                m_objDisplayIOCommand.getReverseAttributeCommand(bNewReverseAttribute));
        }

        return(objOutputCommand.getBytes());
    }


    /**
     * バックライト変更のコマンド作成<br>
     *
     * @param iNewDeviceBrightness 変更後の輝度
     * @return 作成したコマンド
     */
    protected byte[] checkDeviceBrightness(int iNewDeviceBrightness)
    {
        //出力するコマンドをバイト配列で構築する
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        //輝度値が変更されていなければ、コマンドを発行しない
        if(iNewDeviceBrightness != m_iCurrentDeviceBrightness){

            objOutputCommand.append(m_objDisplayIOCommand.getDeviceBrightnessCommand(iNewDeviceBrightness));

            //  消灯中から輝度を変更した場合は点滅属性も再設定する
            if(m_iCurrentDeviceBrightness == 0 ){
                // Blink changes are held back while brightness is 0, so leaving 0 resends the
                // stored blink state and rate.
                objOutputCommand.append(
                    m_objDisplayIOCommand.getBlinkAttributeCommand(
                        isBlinkAttribute(m_iCurrentAttributes), m_iCurrentBlinkRate));
            }
        }
        return(objOutputCommand.getBytes());
    }


    /**
     * 電源の状態監視を変換<br>
     * デバイス -> UPOS<br>
     *
     * @param iCapPowerReportingValue デバイスから取得した値
     * @return 変換した電源の状態監視 0 or 1 or 2
     */
    protected int convertCapPowerReporting(int iCapPowerReportingValue)
    {
        int iRetValue = 0;

        // Only 0, 1 and 2 pass through; any other value maps to 0.
        switch(iCapPowerReportingValue){

        case 0:
            iRetValue = 0;
            break;

        case 1:
            iRetValue = 1;
            break;

        case 2:
            iRetValue = 2;
            break;
        }

        return(iRetValue);
     }

    /**
     * 点滅間隔の変換<BR>
     *
     * @param　iBlinkRate int 点滅間隔
     * @param　bConvertToDeviceValue boolean true=UPOSの値をデバイスの値に変換して返す
     *                              false=デバイスの値をUPOSの値に変換して返す
     *
     * @return int 変換後の値
     */
    protected int convertBlinkRate(int iBlinkRate, boolean bConvertToDeviceValue)
    {
        //  デバイスの値は100msec単位
        //  SetのときはUPOSから受け取った値(msec)を四捨五入して100で割る

        if(bConvertToDeviceValue){
            // Rounds to the nearest 100 ms: 149 gives 1, 150 gives 2.
            if( (iBlinkRate % 100) >= 50 ){
                iBlinkRate /= 100;
                iBlinkRate++;
            }
            else{

                iBlinkRate /= 100;
            }

            // Values under 50 ms would become 0, so 1 is the minimum.
            if (iBlinkRate == 0) {
				iBlinkRate = 1;
			}

            // The upper bound is 254; e.g. 30000 ms gives 300, clamped to 254.
            if (iBlinkRate >= 255) {
				iBlinkRate = 254;
			}
        }

        else //  デバイスの値をUPOSの値に変換する場合
        {
            // The reverse conversion only multiplies, e.g. 13 becomes 1300 ms, so a rate set as
            // 1250 reads back as 1300.
            iBlinkRate *= 100;
        }

        return iBlinkRate;
    }


    /**
     * 輝度変換<br>
     *  UPOS -> デバイス : 20で割り、4を上限とする<br>
     *  デバイス -> UPOS : 20倍し、80は100とする<br>
     * @param iDeviceBrightness 変換する輝度
     * @param bConvertToDeviceValue true=UPOSの値をデバイスの値に変換 false=デバイスの値をUPOSの値に変換
     * @return 変換後の輝度
     */
    protected int convertDeviceBrightness(int iDeviceBrightness, boolean bConvertToDeviceValue){

        if( bConvertToDeviceValue ){//  UPOSの値をデバイスの値に変換する場合
            // Integer division by 20 gives the steps 0–19 → 0, 20–39 → 1, 40–59 → 2, 60–79 → 3,
            // and 80–100 → 4 after the cap.
            iDeviceBrightness /= 20;
            if(iDeviceBrightness > 4){
                iDeviceBrightness = 4;
            }
        }
        else{
            iDeviceBrightness *= 20;
            // Step 4 maps to 100 rather than 80 so the top step reads back as the maximum; the
            // other steps read back as 0, 20, 40 or 60.
            if(iDeviceBrightness == 80){
                iDeviceBrightness = 100;
            }
        }

        return( iDeviceBrightness );
    }

    /**
     * 属性変換<br>
     *
     * @param iAttributes 変換する属性値
     * @param bConvertToOriginalValue true=UPOSの属性→デバイスの属性 false=デバイスの属性→UPOSの属性
     * @return 変換後の属性値
     */
    protected int convertAttributes(int iAttributes, boolean bConvertToOriginalValue){

        int iRetAttributesValue = 0;

        // Both directions keep only bits 1 and 2 and drop all others, e.g. 7 becomes 3.
        if(bConvertToOriginalValue){ // UPOSの属性 -> デバイスの属性値

            if( (iAttributes & 1) != 0){
                iRetAttributesValue |= 1;
            }

            if((iAttributes & 2) != 0){
                iRetAttributesValue |= 2;
            }
        }
        else{ // デバイスの属性値 -> UPOSの属性

            if(isBlinkAttribute(iAttributes)){
                iRetAttributesValue |= 1;
            }

            if(isReverseAttribute(iAttributes)){
                iRetAttributesValue |= 2;
            }
        }

        return( iRetAttributesValue );
    }


    /**
     * 初期化命令作成<br>
     *
     * @return 初期化コマンド
     */
    protected byte[] createInitializeCommand(){

        // Used for flag 0x20000: the initialize command, then stored blink and reverse, then
        // stored brightness, so the cached state is re-sent right after the initialize command.
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        //0.初期化コマンドを設定
        objOutputCommand.append(m_objDisplayIOCommand.getInitializeCommand());

        //1.点滅属性と点滅間隔の取得
        objOutputCommand.append(getCurrentAttributeCommand());

        //2.輝度の取得
        objOutputCommand.append(
            m_objDisplayIOCommand.getDeviceBrightnessCommand(m_iCurrentDeviceBrightness));

        return(objOutputCommand.getBytes());
    }

	/**
	 * PortHandlerによりUSBのPort 種別を取得
	 * @param objPort ポートのインスタンス
	 * @return 取得結果を格納した構造体
	 */
    protected PortHandlerIOStruct getUSBPortType(BasePortControl objPort)
    {
    	// COMMCommLibとの送受信用ストラクチャを利用
    	PortHandlerIOStruct phis = new PortHandlerIOStruct();
        byte abySendData[] = null;
        // Up to 127 response bytes are accepted; command ID 1 is sent with no send data.
        byte abyRecvBuffer[] = new byte[127];

        phis.setCommandID(1);
        phis.setSendData(abySendData, 0);
        phis.setRecvBuffer(abyRecvBuffer);
        phis.setRecvByte(0);

        //同期モードで問い合わせを行い、終了後に元のモードへ戻す
        if (objPort == null) return phis;
        // The query runs in synchronous mode, and the previous mode is restored in finally even if
        // ioControl fails; all errors are swallowed, so callers get the struct as filled so far.
        boolean bAsync = objPort.getAsyncMode();
        try {
            objPort.setAsyncMode(false);
        }catch (Exception e) {
        }
        try{
            objPort.ioControl(phis);
        } catch (Exception e) {
        }finally {
            try {
                objPort.setAsyncMode(bAsync);
            }
            catch (Exception e1) {}
        }

        return phis;
    }
    /**
     * UPOS標準モードを設定する
     * @param bStandardMode UPOS標準モードの場合true
     */
    public synchronized void setStandardMode(boolean bStandardMode){
        m_bStandardMode = bStandardMode;
    }
}
