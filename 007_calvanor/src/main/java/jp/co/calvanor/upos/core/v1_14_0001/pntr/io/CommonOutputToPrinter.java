/*
 * Builds one printer byte stream from an OutputDataStruct, sends it through the port control and
 * waits for the port's send events and, where asked, for the print to finish. outputToPrinter
 * checks the stations for errors and records which stations may enter removal-wait. It then
 * prefixes an optional device select and lets createOutputData insert line feeds, line-head and
 * property commands between the chunks. It gives the send the next transmit ID and adds the
 * subclass's response command. commSendOccurred records completed and failed IDs under
 * m_objLockTransmitted and wakes waitEndOfTransmit, while waitEndOfPrint and getResponseCommand
 * come from subclasses. An open call and setCreateExceptionClass must come before outputToPrinter,
 * since each error path builds its exception through m_UPOSExceptionCreator.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.CommSendEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommSendListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * <p>タイトル: CommonOutputToPrinter</p>
 * <p>説明: Printerへのデータ出力における共通処理を実装しています。</p>
 */
public abstract class CommonOutputToPrinter implements BaseOutputToPrinter, CommSendListener {

    /** データ入出力制御インスタンス */
    protected BasePortControl m_objPort = null;
    /** AccessToServiceクラスへの参照 */
    protected BaseAccessToService m_Service = null;
    /** レスポンス解析クラスへの参照 */
    protected BasePrinterResponseAnalyzer m_ResponseAnalyzer = null;
    /** 通信ID */
    protected int m_iTransmitID = 0;
    /** 直前の通信ID */
    protected int m_iLastTransmitID = 0;
    /** 転送完了した通信ID */
    protected int m_iLastTransmittedID = 0;
    /** 印刷完了した通信ID */
    protected int m_iLastPrintedID = 0;
    /** エラーが発生した通信ID */
    protected int m_iLastErrorID = 0;
    /** 最後にパワー復旧した通信ID */
    protected int m_iLastPowerONID = 0;
    /** m_iLastTransmittedID,m_iLastErrorID操作時のロックオブジェクト */
    protected Object m_objLockTransmitted = new Object();
    /** m_iLastPrintedIDの操作時のロックオブジェクト */
    protected Object m_objLockPrinted = new Object();
    /** 出力用ステーションインデックス */
    protected int[] m_aiStationIndex = null;
    /** UPOSExceptionCreator */
    protected BaseUPOSExceptionCreator m_UPOSExceptionCreator = null;

    /** 取り除き待ち状態になる場合にtrueを指定します。*/
    protected volatile boolean m_abBecomeWaitRemoval[] = null;
    /**
     * 改行が添付された場合にtrueを指定します。
     */
    protected volatile boolean m_bAppendedLF = false;
    /**
     * 印刷の完了応答を待たない場合にtrueを指定します。
     */
    protected boolean m_bIgnoreWaitPrint = false;
    /**
     * バッファのクリアをサポートしている場合にtrueを指定します。
     */
    protected volatile boolean m_bSupportedClearBuffer = true;

    /** 
     * インスタンスの準備をします。未設定の参照のみ設定します。
     * @param port ポート制御クラスへの参照
     * @param service AccessToServiceオブジェクトへの参照
     */
    @Override
    public void open(BasePortControl port, BaseAccessToService service) {
        // This two-argument open only fills references that are still null, so a port or service
        // set earlier is kept, and the listener is registered on whichever port ends up held.
        if (m_objPort == null) {
            m_objPort = port;
        }
        if (m_Service == null) {
            m_Service = service;
        }
        if (m_objPort != null) {
            m_objPort.addCommSendListener(this);
        }
    }

    /**
     * Does nothing at this level; a subclass can override it.
     */
    @Override
    public void deleteService() {
    }

    /**
     * このメソッドは、バッファのクリアをサポートするかどうかを設定します。
     * @param bSupported trueの場合にバッファのクリアをサポートします。
     */
    @Override
    public void setSupportedBufferClear(boolean bSupported) {
        // outputToPrinter reads this flag only after a failed send: when false, a buffered end
        // setting goes through error classification instead of having its station reset to -1 at
        // once.
        m_bSupportedClearBuffer = bSupported;
    }

    /** 
     * インスタンスの準備をします。
     * @param port ポート制御クラスへの参照
     * @param service AccessToServiceオブジェクトへの参照
     * @param responseAnalyzer レスポンス解析クラスへの参照
     */
    @Override
    public void open(BasePortControl port, BaseAccessToService service, BasePrinterResponseAnalyzer responseAnalyzer) {
        // Unlike the two-argument form, this open overwrites all three references, including the
        // response analyzer that sends with transmit type 2 require.
        m_objPort = port;
        m_Service = service;
        m_ResponseAnalyzer = responseAnalyzer;
        if (m_objPort != null) {
            m_objPort.addCommSendListener(this);
        }
    }

    /** 
     * インスタンスを閉じます。インスタンス内のリソースを解放します。
     */
    @Override
    public void close() {
        // The listener is removed before m_objPort is nulled, because afterwards the port
        // reference needed for the removal is gone.
        if (m_objPort != null) {
            m_objPort.removeCommSendListener(this);
        }
        m_abBecomeWaitRemoval = null;
        m_aiStationIndex = null;
        m_objPort = null;
        m_Service = null;
        m_UPOSExceptionCreator = null;
    }

    /**
     * 例外発生用クラスを設定します。
     * @param objUPOSExceptionCreator 例外発生用クラス
     */
    @Override
    public void setCreateExceptionClass(BaseUPOSExceptionCreator objUPOSExceptionCreator) {
        // Every exception thrown by outputToPrinter, createOutputData and checkError is built by
        // this object.
        m_UPOSExceptionCreator = objUPOSExceptionCreator;
    }

    /**
     * 指定された出力データをPrinterへ出力します。
     * @param dataStruct 出力データ情報
     * @exception jpos.JposException 出力に失敗した場合
     */
    @Override
    public synchronized void outputToPrinter(OutputDataStruct dataStruct) throws JposException {
        // synchronized, so one call at a time uses the shared per-send state (m_iTransmitID,
        // m_aiStationIndex, m_abBecomeWaitRemoval). commSendOccurred locks m_objLockTransmitted
        // instead of this, so send events still get through while this method waits.
        if(dataStruct==null){
        	//引数がnullの場合
            throw m_UPOSExceptionCreator.createJposException(-1, "", null); 
        }
        // インスタンスが無い場合
        if(m_objPort == null || m_Service == null){
            //openが実行されていない場合
            throw m_UPOSExceptionCreator.createJposException(-1, "", null);
        }
        // Type 2 waits for transmit and then print, type 1 waits for transmit only, and any other
        // value returns right after the write without waiting.
        int iTransmitType = dataStruct.getTransmitType();
        // レスポンスが必要な場合
        if (iTransmitType == 2 && m_ResponseAnalyzer == null) {
            //レスポンス解析クラスが無い場合
            throw m_UPOSExceptionCreator.createJposException(-1, "", null);
        }
        // データを作成する
        ByteArrayOutputStream baosOutputData = new ByteArrayOutputStream();
        // Read once and used three times: for the removal-wait flags, for the buffer handling
        // after a failure, and for updateDeviceSetting at the end.
        BasePrinterSetting[] aEndSetting = dataStruct.getEndSetting();
        try {
            // 出力先ステーションを復元
            m_aiStationIndex = dataStruct.getStationIndex();
            // エラー状態が存在しないか確認
            if (dataStruct.getFlowType() != 0) {
                // For a nonzero flow type, errors already present stop the call before a transmit
                // ID is given out; checkError is called with bAfterQueue false here.
                try {
                    checkError(m_aiStationIndex, false);
                } catch (JposException ex) {
                    if(ex.getOrigException()!=null&&ex.getOrigException() instanceof PrinterStateException&&((PrinterStateException)ex.getOrigException()).getErrorCode()==2004){
                        //バッファオーバーの場合次転送可能であるのでこの例外はスローしない
                    }else{
                        throw ex;
                    }
                }
            }
            // 取り除き待ち状態になるかどうかを取得する
            if (aEndSetting == null) {
                // With no end settings a one-element false array is used, so m_abBecomeWaitRemoval
                // is non-null for the rest of the call and the clearing loop below still works.
                m_abBecomeWaitRemoval = new boolean[1];
                m_abBecomeWaitRemoval[0] = false;
            } else {
                // One flag per end setting; checkError uses the flag at the same index as the
                // station to let error 1023 pass for that station.
                m_abBecomeWaitRemoval = new boolean[aEndSetting.length];
                for (int i = 0; i < aEndSetting.length; i++) {
                    m_abBecomeWaitRemoval[i] = aEndSetting[i].getBecomeWaitRemoval();
                }
            }
            // デバイス選択コマンドをつける場合
            if (dataStruct.getAppendDeviceSelect()) {
                // デバイス選択コマンドは1B 3D 01 固定
                baosOutputData.write(
                    new byte[] { (byte)0x1B, (byte)0x3D, (byte)0x01 });
            }
            // 出力データを作成し、出力データ格納配列に格納する
            baosOutputData.write(createOutputData(dataStruct));
            // 出力情報を格納する
            m_iTransmitID = m_iLastTransmitID + 1;
            // The ID was computed from m_iLastTransmitID just above: after a successful send with
            // ID 7 this is 8. m_iLastTransmitID is only advanced after writePort returns, so a
            // failed write leaves the next call to use 8 again.
            dataStruct.setTransmitID(m_iTransmitID);
            // レスポンスが必要な場合
            if(iTransmitType == 2){
                // The response command goes after all data and carries this transmit ID, the same
                // ID later given to waitEndOfPrint.
                baosOutputData.write(getResponseCommand(m_iTransmitID));
            }
        } catch (JposException poex) {
            // JposExceptionの場合はそのままスローする
            throw poex;
        } catch (Exception ex) {
            // Exceptionの場合は、別のExceptionが発生した場合
            throw m_UPOSExceptionCreator.createJposException(-1, "", ex);
        }
        // The same timeout is passed whole to both waits, so a type 2 send can block for up to
        // twice this value.
        long lTimeoutTime = dataStruct.getTimeoutTime();
        // データ出力を実施する
        try {
            // ポートタイムアウトが負の場合は-1を指定する
            if (dataStruct.getPortTimeout() < 0){
                    // Any negative port timeout, for example -5, reaches the port control as -1.
                    m_objPort.writePort(
                            baosOutputData.toByteArray(),
                            baosOutputData.size(),
                            dataStruct.getMaxOutputSize(),
                            m_iTransmitID,
                            dataStruct.getFlowType(),
                            -1,
                            this);
            } else {
                // Passing this as the listener routes the completion or error event for
                // m_iTransmitID to commSendOccurred.
                m_objPort.writePort(
                        baosOutputData.toByteArray(),
                        baosOutputData.size(),
                        dataStruct.getMaxOutputSize(),
                        m_iTransmitID,
                        dataStruct.getFlowType(),
                        dataStruct.getPortTimeout(),
                        this);
            }
        } catch (CommControlException ccex) {
            // 出力できなかった場合
            m_iTransmitID--;
            // エラーのチェック
            checkError(m_aiStationIndex, false);
            // 例外を作成してスローする
            throw m_UPOSExceptionCreator.createJposException(ccex);
        }
        // 前回出力IDを保存
        m_iLastTransmitID = m_iTransmitID;
        // 出力完了イベント待ち
        boolean bSuccess = true;
        // For types other than 1 and 2, bSuccess stays true, so the failure branch below is
        // skipped.
        if(iTransmitType == 2
                || iTransmitType == 1){
            // false when the wait times out or an error event with an ID at or above this one
            // arrives before completion.
            bSuccess = waitEndOfTransmit(lTimeoutTime);
        }
        // レスポンスが必要な場合は印字完了を待つ
        if (bSuccess && iTransmitType == 2) {
            // The print wait runs only after the transmit wait succeeded.
            bSuccess = waitEndOfPrint(m_iTransmitID, lTimeoutTime);
        }
        // 取り除き待ち状態をクリアする
        for (int i = 0; i < m_abBecomeWaitRemoval.length; i++){
            // The flags are cleared after the waits, so the checkError calls below no longer let
            // error 1023 pass.
            m_abBecomeWaitRemoval[i] = false;
        }
        // EndSettingがある場合
        if (aEndSetting != null) {
            // On success each end setting's transmit image size is cleared. On failure the station
            // becomes -1, unless clearing is unsupported and the setting is buffered; then the
            // current error decides.
            for (int i = 0; i < aEndSetting.length; i++) {
                if (bSuccess) {
                    // 転送イメージサイズをクリアする
                    aEndSetting[i].clearTransmitImageSize();
                } else {
                    // This branch is taken when clearing is supported or the end setting is not
                    // buffered, and the station goes straight to -1.
                    if (!m_bSupportedClearBuffer
                        && aEndSetting[i].getBuffer()) {
                        // エラー値変換処理
                        try {
                            // The one-argument form passes bAfterQueue true; if no error is
                            // raised, the station is left as it was.
                            checkError(m_aiStationIndex);
                        } catch (JposException ex) {
                            int iErrorCode = ex.getErrorCode();
                            int iErrorCodeExtended = ex.getErrorCodeExtended();
                            // 発生したエラーがバッファクリアを実行したものでない場合
                            if (iErrorCode != 107
                                && iErrorCodeExtended != 5008
                                && iErrorCodeExtended != 5003
                                && iErrorCodeExtended != 5005
                                && iErrorCodeExtended != 5002
                                && iErrorCodeExtended != 5010
                                && iErrorCodeExtended != 5001
                                && iErrorCodeExtended != 204) {
                                // Each condition is an inequality joined by AND, so code 107 or
                                // any one listed extended code selects the else branch. For
                                // example, extended 5003 gives station -1, while any other error
                                // goes to recoverError and keeps the station.
                                recoverError(ex);
                            } else {
                                // クリアを実行するのでステーションを-1にする
                                aEndSetting[i].setStation(-1);
                            }
                        }
                    } else {
                        // クリアを実行するのでステーションを-1にする
                        aEndSetting[i].setStation(-1);
                    }
                }
            }
        } else {
            // m_bAppendedLF is set only when the data had neither start nor end settings, so only
            // that case clears the service's buffer flag here.
            if (m_bAppendedLF) {
                // 改行が付加されたのでバッファ残りは無い
                m_Service.getPrinterSetting().setBuffer(false);
            }
        }
        // EndSettingがある場合は値を設定する
        if (aEndSetting != null) {
            for (int i = 0; i < aEndSetting.length; i++) {
                // End settings are written back for success and failure alike, after the failure
                // handling above may have set a station to -1.
                m_Service.updateDeviceSetting(m_aiStationIndex[i], aEndSetting[i]);
            }
        }
        // When checkError finds an error, recovery is tried and that same exception is rethrown;
        // otherwise a power-restore or timeout error is raised.
        if (!bSuccess) {
            // 異常が発生した場合
            try {
                // 発生しているエラーを確認する
                checkError(m_aiStationIndex);
            } catch (JposException ex1) {
                // Nulling the station indexes makes checkError return without checking until the
                // next send sets them again.
                m_aiStationIndex = null;
                // エラーからの復旧を試みる
                recoverError(ex1);
                throw ex1;
            }
            m_aiStationIndex = null;
            
            // 出力途中でパワーによるデータ消去が発生したか判定
            if (m_iLastPowerONID == m_iTransmitID) {
                throw m_UPOSExceptionCreator.createJposException(111,
                    5009,
                    "The printer power was restored.",
                    null);
            }
            // Error 111 with extended code 1007 is the fallback when no station error was found
            // and no power restore matched.
            throw m_UPOSExceptionCreator.createJposException(111,
                        1007,
                        "It could not complete output within the specified period.",
                        null);
        }
    }

    /**
     * 出力するデータを作成します。
     * @param dataStruct 出力データ情報
     * @return 出力データ
     * @throws jpos.JposException JavaPOSのエラーが発生した場合
     */
    protected byte[] createOutputData(OutputDataStruct dataStruct) throws JposException {
        // State changes between chunks are tracked on the object returned by clone(), which
        // updateStationProperty below modifies in place of the service's own setting.
        ByteArrayOutputStream baosRet = new ByteArrayOutputStream();
        BasePrinterSetting currentPrinterSetting =
            (BasePrinterSetting)m_Service.getPrinterSetting().clone();
        // The start and end arrays are indexed by chunk number, so when non-null they need at
        // least as many entries as there are chunks; a null output array or a short settings array
        // ends up in the catch below as a -1 JposException.
        byte[][] abyOutputData = dataStruct.getOutputData();
        BasePrinterSetting[] aStartSetting = dataStruct.getStartSetting();
        BasePrinterSetting[] aEndSetting = dataStruct.getEndSetting();
        
        BaseCommandCreator commandCreator = null;

        try{
            int iCurrentStation = 0;
            boolean bCurrentBuffered = false;
            // Set only when both start and end settings exist; otherwise it stays 0 and no
            // property commands are emitted.
            long lDifference = 0;
			// 改行が添付されているフラグを初期化する
			m_bAppendedLF = false;
            // Order for each chunk: decide on a line feed, maybe add a line-head command, the line
            // feed, the property commands, the chunk itself, then move the tracked setting
            // forward.
            for (int i = 0; i < abyOutputData.length; i++) {
                //ステーション取得
                iCurrentStation = currentPrinterSetting.getStation();
                //バッファかどうか取得
                bCurrentBuffered = currentPrinterSetting.getBuffer();
                //改行を付加するかどうか
                boolean bAppendLF = false;
                // A line feed is only considered while the tracked state is buffered. For example,
                // tracked station 1 buffered with start station 2 gives a line feed; with no start
                // settings, only dataStruct.getAppendLF() decides.
                if (bCurrentBuffered) {
                    if (aStartSetting == null) {
                        //開始情報が無い場合
                        if (dataStruct.getAppendLF()) {
                            bAppendLF = true;
                            if (aEndSetting == null) {
                                // Records the appended line feed for outputToPrinter only when no
                                // end settings exist, the one case where outputToPrinter clears
                                // the service's buffer flag.
                                m_bAppendedLF = true;
                            }
                        }
                    } else {
                        if (aStartSetting[i].getStation() !=
                            iCurrentStation) {
                            //現在と開始情報のステーションが異なる場合
                            bAppendLF = true;
                        } else {
                            if (aStartSetting[i].getBuffer()) {
                                //開始プロパティがバッファの場合
                                bAppendLF = true;
                            }
                        }
                    }
                }
                if (aStartSetting != null) {
                    if (aEndSetting != null) {
                        // 0x103 equals 259, so the masked test holds only when every bit of 0x103
                        // is set in the start rotation mode. For example, 0x103 passes and 0x101
                        // does not.
                        if (!aEndSetting[i].getBuffer() && bCurrentBuffered &&
                            currentPrinterSetting.getRotationMode() !=
                            aStartSetting[i].getRotationMode() && (
                                aStartSetting[i].getRotationMode() ==
                                POSPrinterConst.PTR_RP_NORMAL ||
                                (aStartSetting[i].getRotationMode() &
                                 0x103) ==
                                259)) {
                            // 終了時にバッファでなく，
                            // 現在バッファ中で，
                            // 出力前後の回転方向が異なり，
                            // 開始時の回転方向が1または259の場合
                            bAppendLF = true;
                        }
                        // A nonzero result makes getAppendedCommand emit commands that bring the
                        // printer from the tracked state to the start setting before the chunk.
                        lDifference =
                            currentPrinterSetting.compareProperties(aStartSetting[i]);
                    }
                }
                // This covers a tracked state with station -1 and not buffered, where the start
                // setting is buffered: a line-head command for the start station is written unless
                // a line feed is already planned.
                if (iCurrentStation == -1 &&
                    bCurrentBuffered == false) {
                    if (aStartSetting != null) {
                        //開始時のフラグがバッファの場合
                        if (aStartSetting[i].getBuffer()) {
                            if (!bAppendLF) {
                                //行頭コマンドを出力する
                                commandCreator = m_Service.getCommandCreator(
                                    aStartSetting[i].getStation());
                                byte[] temp_byteArray =
                                    commandCreator.getCommandLineHead(
                                    1,
                                    aStartSetting[i].getStation());
                                baosRet.write(temp_byteArray, 0, temp_byteArray.length);
                            }
                        }
                    }
                }

                // A single 0x0A line feed goes before any property commands and the chunk.
                if (bAppendLF) {
                    // 改行を付加する
                    baosRet.write(new byte[] {(byte)0x0A});
                    bAppendLF = false;
                }

                if (lDifference != 0) {
                    // The command creator is chosen by the start setting's station, not the
                    // tracked one.
                    commandCreator = m_Service.getCommandCreator(aStartSetting[i].getStation());
                    baosRet.write(
                        commandCreator.getAppendedCommand(
                            lDifference,
                            aStartSetting[i]));
                }
                // The chunk bytes are copied unchanged after any commands inserted for it.
                baosRet.write(abyOutputData[i]);

                //最後のデータ以外は終了時の設定を反映する
                if (aEndSetting != null) {
                    // The last chunk's end setting is not applied, since no later chunk compares
                    // against it.
                    if (i < abyOutputData.length - 1) {
                        currentPrinterSetting.updateStationProperty(aEndSetting[i], aEndSetting[i].getStation());
                    }
                }

            }
        }catch(Exception ex){
            // Exceptionの場合は、別のExceptionが発生した場合
            throw m_UPOSExceptionCreator.createJposException(-1, "", ex);
        }
        // Any exception in the loop, including a failed write, reaches the caller as a -1
        // JposException.
        return baosRet.toByteArray();
    }

    /**
     * 指定された通信IDのレスポンス取得コマンドを作成します。
     * @param iTransmitID 通信ID
     * @return レスポンス取得コマンド
     */
    protected abstract byte[] getResponseCommand(int iTransmitID);

    /**
     * 現在の通信IDの出力の送信完了を待ち合わせます。
     * @param lTimeout 待ち時間（ミリ秒）
     * @return 対象の通信が完了できた場合はtrueが設定されます。
     */
    protected boolean waitEndOfTransmit(long lTimeout) {
        // 送信完了を待つ場合
        boolean bCompleted = false;
        // The remaining time is recomputed after each wake: with a 1000 ms timeout and a wake at
        // 300 ms, the next wait is 700 ms. A zero timeout waits until the first notify and then
        // leaves the loop.
        long lWaitTime = lTimeout;
        long lStartTime = System.currentTimeMillis();
        TraceWriter
            .println(
                "m_objLockTransmitted@"
                    + Integer.toHexString(m_objLockTransmitted.hashCode())
                    + " - in",
                2);
        // This is the lock commSendOccurred notifies on. The loop re-tests the IDs because a wake
        // can come from an event for an older ID or without any event.
        synchronized (m_objLockTransmitted) {
            while (m_iLastTransmittedID < m_iTransmitID
                && m_iLastErrorID < m_iTransmitID) {
                // 送信完了イベントを待ち合わせる
                try {
                    TraceWriter
                        .println(
                            "m_objLockTransmitted_W@"
                                + Integer.toHexString(
                                    m_objLockTransmitted.hashCode())
                                + " - out",
                            2);
                    // wait releases the lock so that commSendOccurred can enter; an interrupt is
                    // swallowed and the loop goes on with the recomputed time.
                    m_objLockTransmitted.wait(lWaitTime);
                    TraceWriter
                        .println(
                            "m_objLockTransmitted_W@"
                                + Integer.toHexString(
                                    m_objLockTransmitted.hashCode())
                                + " - in",
                            2);
                } catch (InterruptedException ex) {
                    TraceWriter
                        .println(
                            "m_objLockTransmitted_W1@"
                                + Integer.toHexString(
                                    m_objLockTransmitted.hashCode())
                                + " - in",
                            2);
                }
                lWaitTime =
                    lTimeout - (System.currentTimeMillis() - lStartTime);
                if (lWaitTime <= 0) {
                    break;
                }
            }
            // Only reaching the transmitted ID counts as success; an error ID at or above this
            // send, or a timeout, gives false.
            if (m_iLastTransmittedID >= m_iTransmitID) {
                bCompleted = true;
            }
            TraceWriter
                .println(
                    "m_objLockTransmitted@"
                        + Integer.toHexString(m_objLockTransmitted.hashCode())
                        + " - out",
                    2);
            return bCompleted;
        }
    }

    /**
     * エラーをチェックし、エラーが発生している場合はJposExceptionを作成して発生させます。
     * @param aiStationIndex ステーション指定の配列
     * @exception jpos.JposException エラー状態の種別に対応したJavaPOSエラーを発生させます。
     */
    protected void checkError(int[] aiStationIndex) throws JposException{
        // The one-argument form always reports errors as happening after queueing.
        checkError(aiStationIndex,true);
    }

    /**
     * エラーが発生している場合にJposExceptionを作成します。
     * @param aiStationIndex ステーション指定の配列
     * @param bAfterQueue キューイングされたもの
     * @throws jpos.JposException エラー状態の種別に対応した JavaPOSエラーを発生させます。
     */
    protected void checkError(int[] aiStationIndex, boolean bAfterQueue) throws JposException {
        // The test is on the field, not the argument, so with no send in progress nothing is
        // checked.
        if(m_aiStationIndex == null){
            return ;
        }
        // 各ステーション指定のエラーを1つ1つチェックする
        for (int i = 0; i < aiStationIndex.length; i++) {
            try {
                // Station -1 is checked as offline; any other index has its condition checked.
                if (aiStationIndex[i] == -1) {
                    m_Service.getConfirmState().confirmOffline();
                } else {
                    m_Service.getConfirmState().confirmCondition(aiStationIndex[i]);
                }
            } catch (IllegalParameterException ex) {
                // 不正なパラメータの場合は何もしない
            } catch (PrinterStateException ex1) {
                // Error code 1 is ignored on every station except the last. With stations {0,1},
                // code 1 from index 0 is skipped and from index 1 is thrown. Error 1023 is skipped
                // where that index's removal-wait flag is true.
                if (i < (aiStationIndex.length - 1) &&
                    ex1.getErrorCode() ==
                    1) {
                    // 最後でないステーション指定の場合は処理しない
                } else if (ex1.getErrorCode() ==
                           1023 &&
                           m_abBecomeWaitRemoval != null &&
                           m_abBecomeWaitRemoval[i]) {
                    // 取り除き待ち状態になる出力の場合は処理しない
                } else {
                    throw m_UPOSExceptionCreator.createJposException(ex1, bAfterQueue);
                }
            }
        }
    }

    /**
     * 通信IDで指定された印刷の完了を待ち合わせます。
     * @param iWaitID 待ち合わせ対象の通信ID
     * @param lTimeout 待ち時間（ミリ秒）
     * @return 対象の通信が完了できた場合はtrueが設定されます。
     */
    protected abstract boolean waitEndOfPrint(int iWaitID, long lTimeout);

    /**
     * 実際の印刷の完了を待ち合わせない設定をします。
     * @param bIgnore 印刷の完了を待ち合わせない場合にtrueを指定します。
     */
    @Override
    public void setIgnoreWaitForPrint(boolean bIgnore){
        m_bIgnoreWaitPrint = bIgnore;
    }

    /**
     * 通信状態の変化通知がされます。送信完了・送信エラーを検知した際に通知されます。
     * @param e 通信状態の種類と、状態の変化があった通信IDを設定したイベント
     */
    @Override
    public void commSendOccurred(CommSendEvent e) {
        // Type 1 events advance the transmitted ID and all others advance the error ID. Each only
        // moves forward, so a late event for an older ID cannot lower it.
        TraceWriter
            .println(
                "m_objLockTransmitted@"
                    + Integer.toHexString(m_objLockTransmitted.hashCode())
                    + " - in",
                2);
        // notify wakes a single waiting thread, which then re-tests the IDs itself.
        synchronized (m_objLockTransmitted) {
            int iTransmitID = e.getID();
            //送信完了
            if (e.getType() == 1) {
                // 終了するIDの方が大きい場合だけ設定する
                if (m_iLastTransmittedID < iTransmitID) {
                    m_iLastTransmittedID = iTransmitID;
                }
            //送信エラー
            } else {
                if (m_iLastErrorID < iTransmitID) {
                    m_iLastErrorID = iTransmitID;
                }
            }
            // 送信状態イベントを待ち合わせているスレッドを再開する
            m_objLockTransmitted.notify();
        }
        TraceWriter
            .println(
                "m_objLockTransmitted@"
                    + Integer.toHexString(m_objLockTransmitted.hashCode())
                    + " - out",
                2);
    }

    /**
     * エラーが発生した場合に、復旧処理を行います。
     * @param orgException 発生したエラー
     */
    protected void recoverError(JposException orgException){
            // Recovery runs only when the printer capability allows commands while offline and the
            // error is extended, and then only for extended codes 201 or 203; every other error is
            // left alone.
            if (m_Service.getConfirmState().getPrinterCapStruct().
                getOfflineCommandExecuteFunction() &&

                orgException.getErrorCode() ==
                JposConst.JPOS_E_EXTENDED) {
                if(orgException.getErrorCodeExtended() ==
                   201 ||
                   orgException.getErrorCodeExtended() ==
                   203){
                    m_Service.cancelError();
                }
            }
    }
}
