package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener{


    /** Port Object */
    protected BasePortControl 			    m_objPort               = null;


    /** Printer setting class */
    protected BasePrinterSetting        m_objDeviceSetting          = null;

    /** Printer setting in realtime class */
    protected BasePrinterSetting        m_objPrinterSetting             = null;

    /** State manager */
    protected BasePrinterState  		m_objConfirmState       = null;

    // CommandSetter
    protected BaseCommandSetter[]       m_aobjCommandSetter     = new BaseCommandSetter[]{null, null, null};

    /** Writing Object */
    protected BaseOutputToPrinter           m_objOutputToPrinter    = null;

    /**
     * To write data to printer asynchronously.
     */
    protected AsyncDataQueue            m_objDataQueue          = null;

    /**
     * Initialization manage.
     */
    protected BasePrinterInitialization 		m_objPrinterInit		= null;

    // Download free size
    protected int                       m_iDownloadFreeSize     = 0;

    // Response data
    protected byte[]                    m_abyResponseData       = null;

    /**
     * Monitor that pairs waitErrorEventResponse with fireErrorEvent; m_iErrorResponse is read and
     * written only while holding it.
     */
    protected Object                    m_objWaitErrorResponse  = new Object();

    /**
     * -1 means no error response has arrived yet, and waitErrorEventResponse blocks while it holds
     * this value.
     */
    protected int                       m_iErrorResponse        = -1;

    /**
     * Slip cancel and error clear requests stay pending until the next ASB response runs
     * cancelErrorCondition, or a 0x24 or 0x25 status drops them.
     */
    protected volatile boolean          m_bCancelSlip           = false;

    protected volatile boolean          m_bClearError           = false;

    // DirectIOEvent
    protected long						m_lDirectIOOutputTime   = 0;

    /**
     * Milliseconds, since fireResponseEvent compares it against System.currentTimeMillis() plus
     * m_lDirectIOOutputTime.
     */
    protected long                      m_iXMLDirectIOEventTimeout  = 5000;

    protected int                       m_iLastSelectStation        = -1;

    protected int                       m_iXmlOutputCompleteType    = 2;

    protected volatile boolean          m_bMelodyStop            = false;

    // true:オンライン通知時にスリップ取消・エラー解除の要求を解除する
    protected boolean m_bOfflineCommandExecute = false;

    /**
     *  UnicodeInternationalCharの設定値を選ぶフラグ
     *  trueの場合は0、falseの場合は15を設定する
     */
    protected boolean         m_bXMLDefalutICSMatchingUnicodeModule = false;

    protected int           m_iASBResponse = 0;

    protected int           m_iPowerResponse = 0;

    /**
     * 応答の通知を受け、該当の処理を行う。
     * @param event 応答のイベントを指定する。
     */
    @Override
    public void notifyPrinterResponse(PrinterResponseEvent event) {
        // Responses are ignored unless the device is enabled, so nothing here runs while disabled.
        if (event == null || ! m_objProperties.getDeviceEnabled()) {
            return;
        }

        int iResponseType = event.getResponseType();
        switch(iResponseType) {
            case 8: // 電源
                notifyPowerEvent(event);
                m_iPowerResponse = event.getResponseInt();
                break;
            case 1: // ASB
                // Each pending request runs cancelErrorCondition once and is then cleared; if both
                // are pending it runs twice.
                if (m_bCancelSlip) {
                    cancelErrorCondition();
                    m_bCancelSlip = false;
                }
                if (m_bClearError) {
                    cancelErrorCondition();
                    m_bClearError = false;
                }
                m_iASBResponse = event.getResponseInt();
                break;
            case 64:
                byte[] abyResponse = event.getResponseByteArray();
                // Needs at least three bytes, because the state is read from the second byte and
                // the download size parse stops before the last one.
                if (abyResponse.length < 3) {
                    return;
                }
                // Masked with 0xff so the state byte compares as 0 to 255 rather than as a
                // negative signed byte.
                int iState = abyResponse[1] & 0xff;

                // 返されたステータスに応じて、クラスの変数を更新する。
                convertGSResponse(iState, abyResponse);

                checkDirectIOEvent(abyResponse);
                break;
            case 32:
            case 65536:
                fireResponseEvent(event.getResponseByte());
                break;
            case 512:
                // There is no length check here, so checkDirectIOEvent receives the array as it
                // arrived.
                abyResponse = event.getResponseByteArray();
                checkDirectIOEvent(abyResponse);
                break;
            case 1024:
                abyResponse = event.getResponseByteArray();
                if (abyResponse.length < 3) {
                    return;
                }
                iState = abyResponse[1] & 0xff;
                // The array is kept only for state 0x3a; other 1024 responses are dropped.
                if(iState == 0x3a){
                    m_abyResponseData = abyResponse; //データセット
                }
                break;
            case 256:
                abyResponse = event.getResponseByteArray();
                // The melody stop flag is set only when all four leading bytes match exactly;
                // shorter arrays are ignored.
                if(abyResponse.length >= 4 && abyResponse[0] == 0x37 && abyResponse[1] == 0x54 && abyResponse[2] == 0x30
                        && abyResponse[3] == 0x00){

                    	m_bMelodyStop = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * ダイレクトIOイベント情報の確認処理
     * @param abyData レスポンス情報
     */
    protected void checkDirectIOEvent(byte[] abyData) {
        // The array must hold at least one byte, and two when the first is 0x37. With 0x37, only
        // the listed second bytes are forwarded; with 0x5f, every response is forwarded.
        if (abyData[0] == 0x37) {
            switch (abyData[1]) {
                case 0x28:
                case 0x29:
                case 0x2B:
                case 0x30:
                case 0x31:
                case 0x32:
                case 0x3A:
                case 0x3F:
                case 0x40:
                case 0x41:
                case 0x42:
                case 0x43:
                case 0x44:
                case 0x70:
                case 0x71:
                case 0x72:
                case 0x73:
                case 0x74:
                case 0x76:
                    fireResponseEvent(abyData);
                    break;
                default:
                    break;
            }
        } else if(abyData[0] == 0x5f) {
            fireResponseEvent(abyData);
        }
    }

    /**
     * 電源イベントを通知する。<br>
     * @param objEvent 通知する電源のイベント
     */
    protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
        // Both power cases discard queued and printer-side data before the device setting is
        // reloaded.
        int iResponse = objEvent.getResponseInt();
        switch (iResponse) {
            case 1:
                clearWritingData(true);
                m_bMelodyStop = true;
                // 初期化関連
                if (m_objPrinterInit != null && m_objDeviceSetting != null) {
                    m_objDeviceSetting.updateProperties(null);
                    if (m_objPrinterSetting != null) {
                        // Unicode defaults depend on device setting 2: 2 gives international char
                        // 8; 4 or 16 give 0 or 15 depending on
                        // m_bXMLDefalutICSMatchingUnicodeModule; anything else gives 0. Kanji mode
                        // is -1 in every branch.
                        int iLang = (Integer) m_objPrinterInit.getDeviceSetting(2);
                        switch (iLang) {
                            case 2:
                                m_objPrinterSetting.setInternationalCharForUnicode (8);
                                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                break;
                            case 4:
                            case 16:
                                if (m_bXMLDefalutICSMatchingUnicodeModule) {
                                    m_objPrinterSetting.setInternationalCharForUnicode(0);
                                } else {
                                    m_objPrinterSetting.setInternationalCharForUnicode(15);
                                }
                                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                break;
                            default:
                                m_objPrinterSetting.setInternationalCharForUnicode(0);
                                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                break;
                        }
                    }
                }
                break;
            case 2002:
                clearWritingData(true);
                // 初期化関連
                m_objDeviceSetting.updateProperties(null);

                int iLang = (Integer) m_objPrinterInit.getDeviceSetting(2);
                switch (iLang) {
                    case 2:
                        m_objPrinterSetting.setInternationalCharForUnicode (8);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    case 4:
                    case 16:
                        if (m_bXMLDefalutICSMatchingUnicodeModule) {
                            m_objPrinterSetting.setInternationalCharForUnicode(0);
                        } else {
                            m_objPrinterSetting.setInternationalCharForUnicode(15);
                        }
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    default:
                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                }

                // 統計情報を保存する。
                saveStatisticsData(true);
                break;
            default:
                break;
        }
    }

    /**
     * Updates service state from the second byte of a status response; iState is that byte already
     * masked to 0 to 255.
     */
    protected void convertGSResponse(int iState, byte[] abyResponse) {
        switch (iState) {
            case 0x23:
                clearWritingData(true);
                break;
            case 0x24:
                clearWritingData(true);
                // Status 0x24 always drops pending slip cancel and error clear requests. Status
                // 0x25 drops them only when m_bOfflineCommandExecute is set.
                m_bCancelSlip = false;
                m_bClearError = false;
                break;
            case 0x25:
                if (m_bOfflineCommandExecute) {
                    m_bCancelSlip = false;
                    m_bClearError = false;
                }
            	if (m_objConfirmState != null) {
                    m_objConfirmState.setClear(false);
                }
                break;
            case 0x31:
            case 0x32:
                // Download残量を取得する
                int iDownloadFreeSize = 0;
                int cnt = 0;
                // Reads the bytes between index 2 and the last byte as ASCII decimal digits, least
                // significant last. For example, {x, 0x31, '1', '2', '3', y} gives 3 + 20 + 100 =
                // 123. Non-digit bytes are not rejected and skew the sum.
                for (int i = abyResponse.length - 2; i > 1; i--) {
                    iDownloadFreeSize += (abyResponse[i] - 0x30) * Math.pow(10, cnt);
                    cnt++;
                }
                m_iDownloadFreeSize = iDownloadFreeSize;
                break;
            case 0x72:
                this.m_abyResponseData = abyResponse;
                break;
            default:
                break;
        }
    }

    /**
     * 印字データのクリア処理をする。<br>
     *
     * @param bFlag キューの他にのプリンターのバッファも印字データをクリアする
     */
    protected void clearWritingData(boolean bFlag) {
        // Type 1 removes queued data; with bFlag, 2 is added (type 3) so the printer buffer is
        // cleared too. Port failures are swallowed, so a failed clear goes unreported.
        int iType = 1;
        if (bFlag) {
            iType |= 2;
        }
        try {
            m_objPort.removeData(iType, -1, m_objOutputToPrinter);
        } catch (CommControlException objExp) {
        }
    }

    /**
     * ステータス遷移量クラスのインスタンスを取得する。<br>
     *
     * @return ステータス遷移量クラスのインスタンス<br>
     */
    @Override
    public BaseConfirmState getConfirmState() {
        return m_objConfirmState;
    }

    /**
     * <p>Returns device setting object of printer.</p>
     *
     * @return device setting object
     */
    @Override
    public BasePrinterSetting getPrinterSetting() {
        // Returns the device setting, not the realtime m_objPrinterSetting.
        return m_objDeviceSetting;
    }


    /**
     * All command setter can be get.
     * @param iStationIndex - 取得対象 (-1の場合は先頭のsetter)
     * @return setter
     */
    @Override
    public BaseCommandCreator getCommandCreator(int iStationIndex) {

        // The array has three slots; -1 maps to slot 0, and any other index outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        if (iStationIndex != -1) {
            return m_aobjCommandSetter[iStationIndex];
        } else {
            return m_aobjCommandSetter[0];
        }
    }

    /**
     * Puts the service into state 4 and records the error station, level and text together under
     * the properties lock, so readers never see a partial update.
     */
    @Override
    public void setErrorEventInformation(int iStation, int iError, String strErrorString) {
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
        synchronized (this.m_objProperties) {
            this.m_objProperties.setState(4);
            ((PrinterCommonProperties)m_objProperties).setErrorStation(iStation);
            ((PrinterCommonProperties)m_objProperties).setErrorLevel(iError);
            ((PrinterCommonProperties)m_objProperties).setErrorString(strErrorString);
        }
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
    }

    /**
     * Fire Jpos event.<br>
     * This method controls if or not to fire the Event to app.<br>
     *
     * @param event the event to fire
     */
    @Override
    public void fireJposEvent(JposEvent event) {

        int queueType = 0;

        // OutputCompleteEvent returns the service to state 2 only once the async queue is empty.
        // The emptiness check runs under the queue lock, so a concurrent enqueue cannot slip in
        // between.
        if (event instanceof jpos.events.OutputCompleteEvent) {
            // Print complete event
            queueType = 4;
            if (m_objDataQueue != null) {
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - in", 2);
                synchronized (this.m_objDataQueue) {
                    if (this.m_objDataQueue.isEmpty()) {
                        setErrorEventProperties(2, 1, "");
                        if (m_objConfirmState != null) {
                            m_objConfirmState.setAsyncOutput(false);
                        }
                    }
                }
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - out", 2);
            } else {
                setErrorEventProperties(2, 1, "");
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(false);
                }
            }
        } else if (event instanceof jpos.events.ErrorEvent) {
            TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - in", 2);
            synchronized (this.m_objWaitErrorResponse) {
                // While disabled, the error event is dropped and the response is forced to 11, so
                // a thread in waitErrorEventResponse is released instead of blocking.
                if (!m_objProperties.getDeviceEnabled()) {
                    m_iErrorResponse = 11;
                    TraceWriter.println("m_objProperties@" + Integer.toHexString(this.m_objProperties.hashCode()) + " - in", 2);
                    synchronized (this.m_objProperties) {
                        this.m_objProperties.setState(2);
                    }
                    TraceWriter.println("m_objProperties@" + Integer.toHexString(this.m_objProperties.hashCode()) + " - out", 2);
                    if (m_objConfirmState != null) {
                        m_objConfirmState.setAsyncOutput(false);
                    }
                    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - out", 2);
                    return;
                }
                // Reset to -1 before queueing, so the waiter blocks until fireErrorEvent stores
                // the application's response.
                m_iErrorResponse = -1;
            }
            TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - out", 2);

            // Error event
            queueType = 2;
        }

        // Adds queue an Event to queue to fire.
        this.queueEvent(queueType, event);

        // Runs after queueing, so a pending flag-when-idle notice is queued behind the event just
        // added.
        boolean bFlagWhenIdle = ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    /**
     * Blocks until fireErrorEvent or a disabled device sets a response. The loop guards against
     * spurious wakeups, and an interrupt is swallowed so waiting resumes. Response 12 discards
     * queued output and returns to state 2; any other value only clears the queue's error.
     */
    @Override
    public void waitErrorEventResponse() {
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - in", 2);
        synchronized (this.m_objWaitErrorResponse) {
            while(m_iErrorResponse == -1) {
                try {
                    TraceWriter.println("m_objWaitErrorResponse_W@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - out", 2);
                    this.m_objWaitErrorResponse.wait();
                    TraceWriter.println("m_objWaitErrorResponse_W@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - in", 2);
                }catch(InterruptedException objExp) {
                   TraceWriter.println("m_objWaitErrorResponse_W1@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - in", 2);
                }
            }

            if (m_iErrorResponse == 12) {
                if (m_objDataQueue != null) {
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - in", 2);
                    this.m_objDataQueue.clearData();
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - out", 2);
                }
                setErrorEventProperties(2, 1, "");
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(false);
                }

                boolean bFlagWhenIdle = ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
                fireFlagWhenIdleEvent(bFlagWhenIdle);
            } else if (m_objDataQueue != null) {
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - in", 2);
                this.m_objDataQueue.clearError();
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - out", 2);
            }
        }
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - out", 2);
    }

    /**
     * With no printerSetting, realtime properties are reset and line chars are rounded up to the
     * first entry in the station's comma-separated list that is at least the current value. For
     * example, "42,56" with 50 gives 56 and font index 1. Values of 0 or less, or above the last
     * entry, raise JposException, which is caught here, so the font and line chars stay unchanged.
     */
    @Override
    public void updateDeviceSetting(int iStationIndex, BasePrinterSetting printerSetting) {

        m_objDeviceSetting.updateStationProperty(printerSetting, iStationIndex);

        m_iLastSelectStation = iStationIndex;

        if(printerSetting == null){
            m_objPrinterSetting.updateProperties(null);
        }

        m_objPrinterSetting.setStation(iStationIndex);

            // 設定値が無い場合
        if (printerSetting == null) {
                try {
                // Line characters properties
                    int iLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
                    String strLineChars = getLineCharsList(iStationIndex);
                    String[] astrLineChars = strLineChars.split(",");
                    int iFontIndex = 0;
                    if (iLineChars > 0 && iLineChars <= Integer.parseInt(astrLineChars[astrLineChars.length - 1])) {
                        for(int iCntIndex = 0; iCntIndex < astrLineChars.length; iCntIndex++){
                            if (iLineChars <= Integer.parseInt(astrLineChars[iCntIndex].trim())) {
                                iLineChars = Integer.parseInt(astrLineChars[iCntIndex].trim());
                                iFontIndex = iCntIndex;
                                break;
                            }
                        }
                        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

                        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

                        setCharcterFontInfo(iStationIndex);
                    } else {
                        throw new JposException(106, 1004, "Parameter is illegal.");
                    }
                } catch (JposException ex) {
                }

            } else {

                // With an explicit setting, station -1 takes the setting's own station, and
                // station 1 is replaced by the current slip selection before the font index is
                // applied.
                if(iStationIndex == -1) {
                    iStationIndex = printerSetting.getStation();
                }

                if(iStationIndex == 1) {
                    iStationIndex = m_objPrinterSetting.getSlipSelection();
                }

                if(printerSetting.getStation() != -1){
                    m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(printerSetting.getFontIndex());
                }
            }
    }

    /**
     * Fire ErrorEvent object.<br>
     * Fire the ErrorEvent to app.<br>
     *
     * @param e jpos.events.ErrorEvent instance
     */
    @Override
    public void fireErrorEvent(ErrorEvent e) {
        // The application's handler runs first, so the response it sets on the event is the one
        // stored and handed to the waiting thread.
        invokeErrorEvent(e);

        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - in", 2);
        synchronized (this.m_objWaitErrorResponse) {
            m_iErrorResponse = e.getErrorResponse();
            // notify wakes only one waiter; waitErrorEventResponse is the only waiter shown.
            this.m_objWaitErrorResponse.notify();
        }
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - out", 2);
    }

    /**
     * Fire StatusUpdateEvent object.<br>
     * Fire the StatusUpdateEvent to app. (non queueing)<br>
     *
     * @param e jpos.events.StatusUpdateEvent instance
     */
    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent e) {
        // Status 1001 is the event fireFlagWhenIdleEvent queues; clearing the flag on delivery
        // keeps it from being queued again on the next idle transition.
        if (e.getStatus() == 1001) {
            ((PrinterCommonProperties) m_objProperties).setFlagWhenIdle(false);
        }
        super.fireStatusUpdateEvent(e);
    }

    /**
     * Fire event for flagWhenIdle property.
     * @param bFlagWhenIdle the flag when idle
     */
    protected void fireFlagWhenIdleEvent(boolean bFlagWhenIdle) {

        // The flag when idle event is queued when the property is TRUE
        // and the state is idle and the device is enabled.
        if (bFlagWhenIdle && getState() == 2
            && m_objProperties.getDeviceEnabled()) {
            // Queue type 3 is used for the idle status event, separate from output complete (4),
            // error (2) and DirectIO (5).
            StatusUpdateEvent event = new StatusUpdateEvent(getEventSource(), 1001);
            this.queueEvent(3,event);
        }
    }

    /**
     * DirectIO response events are suppressed while init status bits 0x10000 or 0x20000 are set,
     * once more than m_iXMLDirectIOEventTimeout ms have passed since m_lDirectIOOutputTime, and
     * while the slip selection is 1120. Otherwise they fire only if option bit 0x80000 is set or
     * m_iXmlOutputCompleteType is not 2.
     */
    protected void fireResponseEvent(byte byData) {
        int iInitStatus = m_objPrinterInit.getInitializeStatus();
        if ((iInitStatus & 0x10000) == 0 &&
                (iInitStatus & 0x20000) == 0 ) {
            if(m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout < System.currentTimeMillis()){
                return;
            }

            // slip選択状態時は発行しない
            if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120) {
                return;
            }
            boolean bEventFlag = false;
            if((m_objPrinterInit.getOtherFunction() & 0x80000) != 0){
                bEventFlag = true;
            } else if(m_iXmlOutputCompleteType != 2){
                bEventFlag = true;
            }

            if(bEventFlag) {
                DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),0 , 0, new Byte(byData) );
                this.queueEvent(5 , objEvent);
            }
        }
    }

    protected void fireResponseEvent(byte[] abyData) {
        int iInitStatus = m_objPrinterInit.getInitializeStatus();
        if ((iInitStatus & 0x10000) == 0 &&
                (iInitStatus & 0x20000) == 0 ) {
            if(m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout < System.currentTimeMillis()){
                return;
            }

            // slip選択状態時は発行しない
            if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120) {
                return;
            }
            boolean bEventFlag = false;
            if((m_objPrinterInit.getOtherFunction() & 0x80000) != 0){
                bEventFlag = true;
            } else if(m_iXmlOutputCompleteType != 2){
                bEventFlag = true;
            }

            if(bEventFlag) {
                // One DirectIOEvent is queued per byte, so a 3-byte response yields three events
                // in array order.
                for(int iCntIndex = 0; iCntIndex < abyData.length; iCntIndex++){
                    DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),0 , 0, new Byte(abyData[iCntIndex]));
                    this.queueEvent(5 , objEvent);
                }
            }
        }
    }

    /**
     * Set error
     * ErrorEvent properties value
     * @param iState
     * @param iLevel
     * @param strErrorString
     */
    protected void setErrorEventProperties(int iState, int iLevel, String strErrorString) {
        // State, level and text are set together under the properties lock, the same lock
        // setErrorEventInformation uses.
        TraceWriter.println("m_objProperties@" + Integer.toHexString(this.m_objProperties.hashCode()) + " - in", 2);
        synchronized (this.m_objProperties) {
            PrinterCommonProperties objProperties = (PrinterCommonProperties) this.m_objProperties;
            objProperties.setState(iState);
            objProperties.setErrorLevel(iLevel);
            objProperties.setErrorString(strErrorString);
        }
        TraceWriter.println("m_objProperties@" + Integer.toHexString(this.m_objProperties.hashCode()) + " - out", 2);
    }

    public int getCapCharacterSet()
            throws JposException
    {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapCharacterSet();
    }

    public boolean getCapConcurrentJrnRec()
            throws JposException
    {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnRec();
    }

    public boolean getCapConcurrentJrnSlp()
            throws JposException
    {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnSlp();
    }

    public boolean getCapConcurrentRecSlp()
            throws JposException
    {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentRecSlp();
    }

    public boolean getCapCoverSensor()
            throws JposException
    {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapCoverSensor();
    }

    public boolean getCapJrn2Color()
            throws JposException
    {
        checkOpen();

        return getCap2Color(2);
    }

    public boolean getCapJrnBold()
            throws JposException
    {
        checkOpen();

        return getCapBold(2);
    }

    public int getCapJrnCartridgeSensor()
            throws JposException
    {
        checkOpen();

        return getCapCartridgeSensor(2);
    }

    public int getCapJrnColor()
            throws JposException
    {
        checkOpen();

        return getCapColor(2);
    }

    public boolean getCapJrnDhigh()
            throws JposException
    {
        checkOpen();

        return getCapDhigh(2);
    }

    public boolean getCapJrnDwide()
            throws JposException
    {
        checkOpen();

        return getCapDwide(2);
    }

    public boolean getCapJrnDwideDhigh()
            throws JposException
    {
        checkOpen();

        return getCapDwideDhigh(2);
    }

    public boolean getCapJrnEmptySensor()
            throws JposException
    {
        checkOpen();

        return getCapEmptySensor(2);
    }

    public boolean getCapJrnItalic()
            throws JposException
    {
        checkOpen();

        return getCapItalic(2);
    }

    public boolean getCapJrnNearEndSensor()
            throws JposException
    {
        checkOpen();

        return getCapNearEndSensor(2);
    }

    public boolean getCapJrnPresent()
            throws JposException
    {
        checkOpen();

        return getCapPresent(2);
    }

}
