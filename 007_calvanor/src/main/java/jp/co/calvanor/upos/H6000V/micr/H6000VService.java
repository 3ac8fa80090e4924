/*
 * Reads checks through the MICR of one printer model on top of AbstractSimpleDevice, adding model
 * commands, error mapping and state tracking. startMICRProcess checks the printer, selects MICR
 * and sends the clamp-time command joined to the read command. analyzeMICRDataResponse turns the
 * reply into data or error events, and endMICRProcess or cancelMICRProcess closes the read.
 * m_bCheckPullout, set by updateState and notifyInitStatus, and m_bAllSensorOut, set by
 * checkWaitingError, are cleared at each start and end; either can turn a reply into NOCHECK.
 * getRealtimeResponse and notifyPrinterResponse share a wait flag and reply byte, bounded by the
 * timeout read in open.
 */
package jp.co.calvanor.upos.H6000V.micr;

import jp.co.calvanor.upos.core.v1_14_0001.micr.AbstractSimpleDevice;
import jp.co.calvanor.upos.core.v1_14_0001.micr.MICRProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.services.EventCallbacks;

/**
 * H-6000VのMICRサービスです。<br>
 */
public class H6000VService extends AbstractSimpleDevice
{
    /**
     * MICR All Sensor Outエラー発生の有無です。
     */
    protected boolean m_bAllSensorOut = false;

    /**
     * MICR Checkpullout時のステータス自動発行有無です。
     */
    protected boolean m_bCheckPullout = false;

    /**
     * Realtime応答データを保持するバッファです。
     */
    protected byte m_byRealtimeResponse = 0x00;

    /**
     * Realtime応答データ待ちかどうかです。
     */
    protected boolean m_bRealtimeResponseWait = false;
    
    /*
     * XMLから設定されるデータをそのまま使用する場合に保持するフィールドです。
     */
    /**
     * Transmitのタイムアウト時間です。
     */
    protected long m_lXmlTransmitTimeout = 30000l;

    /**
     * check構文にてprinterがInitされたかを保持します。
     */
    protected boolean check_initialized         = false;
    
    /**
     * Sets the description strings and model name the service reports, and turns on the base
     * class's USB/serial compatible function flag.
     */
    public H6000VService()
    {
        m_strDeviceServiceDescription = "TM-H6000V MICR Service Driver,Copyright(c) Seiko Epson Corporation 2017";
        m_strPhysicalDeviceDescription = "EPSON TM-H6000V MICR";
        m_strPhysicalDeviceName = "TM-H6000V";
        m_iDevelopmentStart = 2017;
        // 基底クラスでのCompatibleFunction設定
        m_bIsFunction_USBSerialCompatible = true;
    }
    
    
    /**
     * 指定のデバイスに対するセッションをオープンします。<br>
     * 本メソッドでは、基底クラスの処理に加え、送信タイムアウトの設定を読み込みます。
     * @param logicalName
     *  論理デバイス名
     * @param cb
     *  コールバックオブジェクト
     * @throws JposException
     *  オープンに失敗した場合
     */
    @Override
    public synchronized void open(String logicalName, EventCallbacks cb)
            throws JposException
    {
    	// The timeout is read only after the base open returns normally. If super.open throws,
    	// m_lXmlTransmitTimeout keeps its current value, which is 30000 on a fresh instance.
    	super.open(logicalName, cb);
    	
    	try {
            // The int from getIntValue is widened to long and later compared with
            // System.currentTimeMillis, so it counts milliseconds. Any exception, such as a
            // missing entry, is swallowed and the previous value stays.
            m_lXmlTransmitTimeout = m_objEntry.getIntValue("PrinterTransmitTimeout");
        } catch (Exception e) {
        	// 変換時のエラーは無視する
        }
    }
    
    /**
     * MICRのデータ読み取りを開始します。
     * @throws JposException
     *  output()実行エラー時
     */
    @Override
    protected void startMICRProcess() throws JposException
    {
        // 各変数を初期化
        m_bCheckPullout = false;
        // Clearing both flags here stops a pullout or all-sensor-out recorded during an earlier
        // read from making this read report NOCHECK or be cancelled.
        m_bAllSensorOut = false;

        // プリンタの状態を確認
        checkPrinterCondition();
        
        // フィールド設定
        try {
            // Both exceptions are swallowed and the read goes on; the catch comments rely on
            // checkPrinterCondition having passed just before.
            m_objMICRState.setMICRSelect(0x463);
		} catch (IllegalParameterException e) {
			// パラメータチェックしているのでここには来ない。
		} catch (PrinterStateException e) {
			// ステータスチェックしているのでここには来ない。
		}


        // チェックのタイプ
        m_abyMICRRead[21] = (byte)(m_iCheckType & 0xFF);
        // Clamp時間の設定コマンドと連結
        byte[] abyMICRRead = new byte[m_abyClampTimeCommand.length + m_abyMICRRead.length];
        // The send buffer is the clamp-time command followed by the read command. Index 21, set
        // just above, is the last of the 22 bytes that initializeCommand puts in m_abyMICRRead, so
        // the current m_iCheckType replaces the value captured at initialization. With a 5-byte
        // clamp command the buffer is 27 bytes and the read command starts at offset 5.
        System.arraycopy(
                m_abyClampTimeCommand,
                0,
                abyMICRRead,
                0,
                m_abyClampTimeCommand.length);
        System.arraycopy(
                m_abyMICRRead,
                0,
                abyMICRRead,
                m_abyClampTimeCommand.length,
                m_abyMICRRead.length);
        // Data-wait mode is set before sending. If outputData throws, it is turned back off and
        // the device is moved to unknown mode before the exception reaches the caller.
        setMICRDataWaitMode(true);
        try {
            // チェック指示
            outputData(abyMICRRead, true, true);
            abyMICRRead = null;
        } catch (JposException ex) {
            // 失敗
            setMICRDataWaitMode(false);
            changeUnknownMode();
            throw ex;
        }
    }
    
    /**
     * モデル依存の初期化を行います。<br>
     *  スリップの機能を見て、Validationの設定を判断します。
     *
     * @throws JposException
     *  Prop.設定でISE発生時(値、アクセス両方)
     */
    @Override
    protected void extendDeviceSetting() throws JposException
    {
        // Bit 0x04 of the slip function value sets CapValidationDevice: 0x06 & 0x04 = 0x04 gives
        // true, and 0x03 & 0x04 = 0 gives false. initializeCommand tests the same bit to pick the
        // end command, so the two stay consistent.
        if((m_objPrinterInit.getSlipFunction() & 0x04) == 0){
            ((MICRProperties)m_objProperties).setCapValidationDevice(false);
        }else{
            ((MICRProperties)m_objProperties).setCapValidationDevice(true);
        }
    }
    
    /**
     * コマンドを初期化します。<br>
     * スリップの機能を見て、終了指示コマンドを判断します。
     */
    @Override
    protected void initializeCommand()
    {
        // The base initialization runs first, so the end and read commands assigned below are the
        // ones in effect afterwards.
        super.initializeCommand();

        // The two end commands differ only in their last byte, 0x04 or 0x44, so bit 0x40 is added
        // exactly when the slip function has bit 0x04.
        if((m_objPrinterInit.getSlipFunction() & 0x04) == 0){
            // 終了指示
            m_abyEndMICRRead = new byte[]
            {
                    (byte)0x1D, (byte)0x28, (byte)0x47, (byte)0x02, (byte)0x00, (byte)0x30, (byte)0x04,    // E13B 4チェックする
            };
        }else{
            // 終了指示
            m_abyEndMICRRead = new byte[]
            {
                    (byte)0x1D, (byte)0x28, (byte)0x47, (byte)0x02, (byte)0x00, (byte)0x30, (byte)0x44,    // E13B 4チェックする,0x40 Validation時にステータス送信を行う
            };
        }
        // チェック指示
        m_abyMICRRead = new byte[]
        {
                (byte)0x1B, (byte)0x4A, (byte)0x00, (byte)0x1C, (byte)0x28, (byte)0x66, (byte)0x0A, (byte)0x00, (byte)0x00, (byte)0xFF,   // 27bitチェック,部分表示しない
                (byte)0x01, (byte)0x01, (byte)0x02, (byte)0x01, (byte)0x03, (byte)0x01, (byte)0x04, (byte)0x01,                           // 文字サイズ（小さい文字）
                (byte)0x1C, (byte)0x61, (byte)0x30, (byte)(m_iCheckType & 0xFF),                                                          // チェック指示（認識パターン設定を含む)
        };
    }
    
    /**
     * MICRのデータ読み取り終了を処理します。
     */
    @Override
    protected void endMICRProcess()
    {
        // An all-sensor-out recorded while waiting means the check is treated as unread and
        // cancelled instead of getting its attributes set. Both flags are cleared afterwards on
        // either path, including the pullout flag that cancelMICRProcess leaves set.
        if (m_bAllSensorOut) {
            // 未読
            cancelMICRProcess();
        } else {
            // 属性の設定
            super.endMICRProcess();
        }
        m_bCheckPullout = false;
        m_bAllSensorOut = false;
    }

    /**
     * MICRのデータ読み取りをキャンセルします。<br>
     * 基底クラスの処理に加えて、Checkpullout状態で呼ばれるとreadAbort()処理が成立しないため、状態遷移のみ処理します。
     */
    @Override
    protected void cancelMICRProcess()
    {
        // With no pullout recorded, the base cancel runs. After a pullout, only the state change
        // is made: exclusive use of the port is released before entering unknown mode. The flag
        // itself is not cleared here.
        if (!m_bCheckPullout) {
            super.cancelMICRProcess();
        } else {
            // 異常モードへの変遷
            // ここでexclusiveにならないとChangeUnknownModeの送信になる。
            try {
                // An exception here is swallowed, so changeUnknownMode still runs.
                exclusivePort(false);
            } catch (JposException e) {
                // 例外は発生しない
            }
            changeUnknownMode();
        }
    }

    /**
     * チェック中のエラーの通知を行います。
     * Checpulloutしたタイミングで呼ばれた場合、AllSensorOut状態かどうかを保持します。
     *  例外的に、CheckPullout状態も通知しなければならない仕様のため
     *  m_bCheckPulloutはミニイベント発行後、自動的にOFFされない。
     */
    @Override
    protected void checkWaitingError() throws JposException
    {
        // Errors from checkPrinterCondition(6) are not propagated. Each caught JposException
        // becomes a queued error event instead, so the method does not throw from this call.
        try {
            checkPrinterCondition(6);
        } catch (JposException jex) {
            int iErrorCode = jex.getErrorCode();
            int iErrorCodeExtended = jex.getErrorCodeExtended();
            // Only error 106 with extended code 1005 records all-sensor-out. The flag stays set
            // until startMICRProcess or endMICRProcess clears it.
            if ((iErrorCode == 106 &&
                    iErrorCodeExtended == 1005))
            {
                m_bAllSensorOut = true;
            }
            
			// Data is marked as received for every caught error, not only the all-sensor-out case,
			// before the error event is queued.
			m_bMICRDataReceived = true;
            queueErrorEvent(iErrorCode, iErrorCodeExtended);
        }
    }
    /**
     * MICR文字データ応答を解析します。
     * データ中のH-6000V fフォントのアスキー変換を行います。
     * @param abyResponse
     *  [in]データバッファ
     * @return 処理結果
     */
    @Override
    protected int analyzeMICRDataResponse(byte[] abyResponse)
    {
        // Returns 0 when the format check fails or data was set, 201 in the NOCHECK case and 204
        // for NODATA. Otherwise it returns the extended code from analyzeMICRError, with 0xCB
        // reported as 0xCC.
        int iRetError = 0;

        // 応答のフォーマットチェック
        if (!checkMICRResponse(abyResponse)) {
            return iRetError;
        }

        // The last byte of the response is never part of the data: a 20-byte response gives
        // iLength 19.
        int iLength = abyResponse.length - 1;

        // レングス以外の解析
        int iReadState = 0x00;
        // Data starts at offset 3 unless bit 0x08 of byte 2 is set. In that case the read state is
        // the low six bits of byte 3, and the offset moves one past the last 0x1F anywhere in the
        // response, because the loop does not stop at the first match (0x1F at 5 and 12 gives 13).
        // With no 0x1F, the offset stays 3.
        int iOffset = 3;
        if ((abyResponse[2] & 0x08) != 0) {
            // 記録データ
            iReadState = (abyResponse[3] & 0x3F);
            for(int iCount = 0; iCount < abyResponse.length; iCount++){
                if(abyResponse[iCount] == 0x1F) iOffset = iCount + 1;
            }
        }

        // After a pullout or all-sensor-out, the reply is reported as NOCHECK without parsing the
        // data. The exception is when isPrecedenceError finds one of its listed codes; parsing
        // then continues as normal.
        if (m_bCheckPullout || m_bAllSensorOut) {
            // ClampError発生
            if (!isPrecedenceError()) {
                queueErrorEvent(JposConst.JPOS_E_EXTENDED,
                        MICRConst.JPOS_EMICR_NOCHECK);
                return 201;
            }
        }

        String strMICRData = null;
        // Data exists only when the offset is below iLength; for offset 5 and iLength 19, the 14
        // bytes at indexes 5 to 18 are used. Each is replaced in the caller's array by 0x7E minus
        // itself (0x4E becomes 0x30), and the String is built with the platform default charset.
        if (iOffset < iLength) {
        	int iDataLength = iLength - iOffset;
        	// データの反転処理
            for(int i = iOffset; i < iLength; i++) abyResponse[i] = (byte)(0x7E - abyResponse[i]);
            //データ有り
            strMICRData = new String(abyResponse, iOffset, iDataLength);
        }

        // データの設定
        if (strMICRData != null) {
            setMICRData(strMICRData, iReadState);
        } else {
            // データがない
            if (iReadState != 0x00) {
                // With no data, a nonzero read state goes to analyzeMICRError, which fills the
                // one-element array. A nonzero result queues that error and returns the extended
                // code; a zero result falls back to NODATA, the same as a zero read state.
                int[] aiError = new int[1];
                int iError = analyzeMICRError(iReadState,aiError);
                if (iError != 0 ) {
                    // 0xCBを0xCCに置き換える
                    if( aiError[0] == 0xCB ) aiError[0] = 0xCC;
                    // 個別エラーの発行
                    queueErrorEvent(iError, aiError[0]);
                    iRetError = aiError[0];
                } else {
                    // 汎用エラーの発行(Blk err)
                    queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);
                    iRetError = 204;
                }
            } else {
                // 汎用エラーの発行(Blk err)
                queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);
                iRetError = 204;
            }
        }
        return iRetError;
    }
    /**
     *  Realtime Commandを同期送信します。応答のあったバイトを返します。
     *
     * @return 応答のあったバイト
     * @param byRealtimeCommand
     *  リアルタイムコマンド
     */
    protected byte getRealtimeResponse(byte[] byRealtimeCommand, boolean bFlag, boolean bFlag2)
    {
        // The wait flag is set and the reply byte cleared before sending, so notifyPrinterResponse
        // can store a realtime reply and clear the flag while this thread polls.
        m_bRealtimeResponseWait = true;
        m_byRealtimeResponse = 0x00;
        long startTime = System.currentTimeMillis();

        // コマンド送信
        try {
            // Send failures are swallowed, so a failed send waits out the whole timeout and
            // returns 0x00.
            outputData(byRealtimeCommand, bFlag, bFlag2 );
        } catch (Exception e) {
        	// 送信エラーは無視する
        }
    
        // 受信ポーリング（タイムアウトまで）
        do{
            // Polls every 5 ms until the flag is cleared or m_lXmlTransmitTimeout milliseconds
            // have passed, so with 30000 the call can take about 30 seconds. The do-while sleeps
            // at least once, even if the reply is already in.
            try {
                Thread.sleep(5);
            } catch (Exception ex) {
            	// 割り込みは無視する
            }
        }while(m_bRealtimeResponseWait && (System.currentTimeMillis() <= startTime+m_lXmlTransmitTimeout));

        // Clearing the flag after the loop means a reply that arrives after the timeout is not
        // taken as a realtime reply and goes to the base handler instead.
        m_bRealtimeResponseWait = false;

        // A timeout returns 0x00, the same value as a reply byte of 0x00.
        return m_byRealtimeResponse;
    }
    
    /**
     * ClampError時の処理有無を返します。<br>
     * シーケンスエラーより、ミニイベントエラーを優先します。
     * @return Clamp系のエラーが無視できるならTrue,無視できないならならfalseを返します
     */
    protected boolean isPrecedenceError()
    {
        // Reads byte 3 of m_abyResponseMICRData, not the buffer passed to analyzeMICRDataResponse.
        // Only 0x47, 0x49 and 0x4A give true. A null array, or one of 3 bytes or fewer, gives
        // false, which makes a pullout or all-sensor-out reply report NOCHECK.
        boolean bPriority = false;

        if ( m_abyResponseMICRData     != null &&
                m_abyResponseMICRData.length > 3)
        {
            switch(m_abyResponseMICRData[3]){
                case 0x47:  // Reading end時のpullout
                case 0x49:  // Standby/Waiting時のretract
                case 0x4A:  // Reading end時のAll Sensor Out
                    bPriority = true;
                    break;
                default:
                    bPriority = false;
                    break;
            }
        }

        return bPriority;
    }
    
    /**
     * ステータス通知設定を行います。<br>
     * 基底クラスの処理に加え、EJAsync Print時Paperのステータスイベントをどのタイミングで取得するのかを設定します。
     */
    @Override
    protected void deviceStatusUpdate()
    {
        try {
            // The event mask adds 0x40 when the other-function value has bit 0x40, and 0x01 when
            // PowerNotify is 1. Both together give 0x41; neither gives 0.
            int iNotifyEventType = 0;
            if((m_objPrinterInit.getOtherFunction() & 0x40) != 0){
                // Pescription Collect Coverを持つ場合
                // StatusUpdateEventをasyncronousの後に発行し、
                // Cover Openを受けたタイミングでイベントを通知する。
                iNotifyEventType |= 0x40;
            }

            if (1 == m_objProperties.getPowerNotify()){
                // Power Notify使用可(Enabled) 
                iNotifyEventType |= 0x01;
            }

            // If registration throws IllegalParameterException, it is ignored; the device is still
            // enabled and a status update is still sent.
            m_objMICRState.addStateListener(this, iNotifyEventType,3);

        } catch (IllegalParameterException e) {
        	// 無視する
    	}

        // Enabling comes before the status notification, and m_bStatusUpdateDone is set last.
        m_objProperties.setDeviceEnabled(true);
        m_objMICRState.notifyStatusUpdate(this);
        m_bStatusUpdateDone = true;
    
    }
    
    /**
     * プリンタからのレスポンスにより発生したイベントを処理します。
     * @param objEvent プリンタのレスポンスにより発生したイベントオブジェクト
     */
    @Override
    public void notifyPrinterResponse(PrinterResponseEvent objEvent)
    {
        // The returned array is not used.
        objEvent.getResponseByteArray();
        
        switch (objEvent.getResponseType()) {
        // Response type 65536 is consumed here only while getRealtimeResponse is waiting, and
        // returning skips the base handler. With no waiter, or for any other type, the event goes
        // to super.notifyPrinterResponse.
        case 65536:
            // Realtime応答
            if (m_bRealtimeResponseWait) {
                m_byRealtimeResponse = objEvent.getResponseByte();
                m_bRealtimeResponseWait = false;
                return;
            }
            break;
        default:
            break;
        }
        super.notifyPrinterResponse(objEvent);
    }
    
    /**
     * ステート変更通知を処理します。<br>
     * チェックポジションから原稿を抜き取られたのを検知します。
     * @param objEvent ステートイベントオブジェクト
     * @throws IllegalParameterException
     *  ステートイベントオブジェクトの種類が不正な場合
     */
    @Override
    public void updateState(StateEvent objEvent)
            throws IllegalParameterException
    {
        // Event type 2 with state 5 only records the pullout and returns without calling the base
        // handler. Other states of type 2 fall through into default, so the base still sees them.
        int type = objEvent.getEventType();
        int state = objEvent.getState();
        switch(type){
            case 2:
                switch(state){
                    case 5:
                        m_bCheckPullout = true;
                        return;
                    default:
                        // DevPulloutの処理などを行うため
                        // breakしない
                }
            default:
                break;
        }

        super.updateState(objEvent);
    }
    
    /**
     * Statisticsを取得します。 
     * @param astrStatisticsBuffer
     *  [out]Statistics
     * @throws JposException
     *  
     */
    @Override
    public synchronized void retrieveStatistics( String[] astrStatisticsBuffer )
            throws JposException
    {
        // Open, claim and enable are checked first. The call is then refused with JPOS_E_BUSY
        // while getEJAsyncOutputStatus reports true; resetStatistics and updateStatistics use the
        // same guard.
        checkOpenClaimEnable();

        if (m_objMICRState.getEJAsyncOutputStatus()) {
            throw new JposException(
                    JposConst.JPOS_E_BUSY,
                    0,
                    "Printer is being used by another process.");
        }
        super.retrieveStatistics(astrStatisticsBuffer);
    }


    /**
     * Statisticsを初期化します。
     * @param strStatisticsBuffer
     *  Statistics
     * @throws JposException
     *  
     */
    @Override
    public synchronized void resetStatistics( String strStatisticsBuffer )
            throws JposException
    {
        checkOpenClaimEnable();
        
        if (m_objMICRState.getEJAsyncOutputStatus()) {
            throw new JposException(
                    JposConst.JPOS_E_BUSY,
                    0,
                    "Printer is being used by another process.");
        }
        super.resetStatistics(strStatisticsBuffer);
    }

    /**
     * Statisticsの前回値を更新します。 
     * @param strStatisticsBuffer
     *  Statisticsの前回値
     * @throws JposException
     *  
     */
    @Override
    public synchronized void updateStatistics( String strStatisticsBuffer )
            throws JposException
    {
        checkOpenClaimEnable();
        
        if (m_objMICRState.getEJAsyncOutputStatus()) {
            throw new JposException(
                    JposConst.JPOS_E_BUSY,
                    0,
                    "Printer is being used by another process.");
        }
        super.updateStatistics(strStatisticsBuffer);
    }


    /**
     * 入出力インタフェース
     * @param command
     *  コマンドID
     * @param directIOData 
     *  パラメータ1
     * @param objData
     *  パラメータ2
     * @throws JposException
     *  パラメータ不正時、または各コマンドのエラー
     */
    @Override
    public synchronized void directIO(int command, int[] directIOData,
            Object objData) throws JposException
    {
        // Both parameters must be non-null for every command, including those passed to the base;
        // otherwise JPOS_E_ILLEGAL with extended code 1004 is thrown.
        checkOpenClaimEnable();

        if (directIOData == null) {
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The 2nd parameter is illegal.");
        }
        
        if (objData == null) {
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The 3rd parameter is illegal.");
        }
        
        switch (command) {
        // Command 6 reads only directIOData[0], so the array needs at least one element; objData
        // is checked but not used here.
        case 6:
            // Check字サイズの設定
            setSelectCheckFont(directIOData[0]);
            break;
        // Other command numbers go to the base directIO unchanged.
        default:
            // 未定義のコマンド
            super.directIO(command, directIOData, objData);
            break;
        }
    }
    
    /**
     * 状態変更を通知します。
     * @param objEvent
     *  状態変更イベントID 
     */
    @Override
    public void notifyInitStatus(PrinterInitializeEvent objEvent)
    {
        // The base handling runs first. Then, when status bit 0x40000 has both changed and is now
        // set, the pullout flag is set, so a later cancel takes the pullout path in
        // cancelMICRProcess.
        super.notifyInitStatus(objEvent);

        // 未接続状態のMICRでAsyncPrint後、
        // 初期化実行で特殊処理
        if (objEvent.isChangeStatus(0x40000)
             && objEvent.checkStatus(0x40000))
        {
            m_bCheckPullout = true;
        }
    }
}
