package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

/**
 * CommonPrinterService モデル非依存のPOSPrinter制御クラス。<br>
 *      <br>
 *      各プリンタごとにPrinterCommonServiceクラスをインスタンス化し、<br>
 *      それぞれにおいてJavaPOSインターフェースメソッドのExportする。<br>
 *
 */
public abstract class CommonPrinterService extends CommonService
                             implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener,
                                        StateListener, POSPrinterService114, BaseNotifyFirmProcess,
                                        BaseFirmEventListener {
    /**
     * ローカルから参照するDevice設定です。ロールごとにインスタンスを保持します。<br>
     */
    protected BasePrinterSetting        m_objDeviceSetting = null;

    /**
     * ローカルから参照するPrinter設定です。<br>
     */
    protected BasePrinterSetting        m_objPrinterSetting = null;

    /**
     * ステータス確認を行うクラス
     */
    protected BasePrinterState          m_objConfirmState = null;

    /**
     * 非同期Queue。<br>
     */
    protected AsyncDataQueue            m_objDataQueue = null;

    /*
     * Internal communication Data 
     */
    protected BasePrinterInitialization m_objPrinterInit = null;
    /**
     * Lock and monitor for the error-response handshake among fireJposEvent, fireErrorEvent and
     * waitErrorEventResponse.
     */
    protected Object                    m_objWaitErrorResponse = new Object();
    /**
     * -1 means no response yet, and 11 is forced for a disabled device. Otherwise it holds the
     * value fireErrorEvent copied from the ErrorEvent. Guarded by m_objWaitErrorResponse.
     */
    protected int                       m_iErrorResponse = -1;
    protected long                      m_lDirectIOOutputTime = 0;
    /**
     * Window in milliseconds after m_lDirectIOOutputTime during which response bytes become
     * DirectIO events.
     */
    protected long                      m_iXMLDirectIOEventTimeout = 5000;
    /**
     * -1 until updateDeviceSetting first records a station.
     */
    protected int                       m_iLastSelectStation = -1;
    /**
     * The default 2 suppresses response events unless OtherFunction bit 0x80000 is set.
     */
    protected int                       m_iXmlOutputCompleteType = 2;

    /**
     * jposイベント発行通知
     * @param e jposイベント
     */
    public void fireJposEvent(JposEvent e) {
        int iQueueType = 0;

        /////// OutputCompleteEvent ///////
        if (e instanceof OutputCompleteEvent) {
            iQueueType = 4;

            if (m_objDataQueue != null) {
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
                // The emptiness test and the reset run under the queue's lock so no data can be
                // added between them. If data remains, the error properties and the async flag are
                // left as they are. Lock order is the queue, then m_objProperties.
                synchronized(m_objDataQueue) {
                    // 非同期出力中か否か → エラー発生したか否か
                    if (m_objDataQueue.isEmpty()) {
                        // エラー無し
                        setErrorEventProperties(2, 1, "");
                        // QueueにDataが無いので、状態値を反映する
                        if (m_objConfirmState != null) {
                            m_objConfirmState.setAsyncOutput(false);
                        }
                    }
                }
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            } else {
                // QueueにDataが無いので、IdleにErrorLevelをNoneに変更する 
                // エラー無し
                setErrorEventProperties(2, 1, "");
                // QueueにDataが無いので、状態値を反映する
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(false);
                }
            }
        /////// Error Event ///////
        } else if (e instanceof ErrorEvent) {
            iQueueType = 2;

            TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
            synchronized(m_objWaitErrorResponse) {
                // Errorイベントを発行するタイミングにDeviceEnableとなっているかをチェックする
                if (!m_objProperties.getDeviceEnabled()) {
                    m_iErrorResponse = 11;
                    // Propertiesの操作
                    TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
                    // Lock order here is m_objWaitErrorResponse, then m_objProperties, as in
                    // waitErrorEventResponse through setErrorEventProperties. Taking them in the
                    // reverse order elsewhere could deadlock.
                    synchronized(m_objProperties) {
                        m_objProperties.setState(2);
                    }
                    TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
                    // QueueにDataが無いので、状態値を反映する
                    if (m_objConfirmState != null) {
                        m_objConfirmState.setAsyncOutput(false);
                    }
                    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
                    return;
                }
                // Reset to -1 inside the same lock and before the event is queued, so a waiter
                // cannot act on the response left by an earlier error.
                m_iErrorResponse = -1;
            }
            TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
        }
        
        // イベントスレッドへ
        queueEvent(iQueueType, e);
        // 非同期出力完了待ちフラグの判定
        boolean bFlagWhenIdle = ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    /**
     * 出力完了後のエラーイベントの情報のハンドシェーク。
     * CommonPrinterService.fireJposEvent()にてエラーイベントが生成されたときHold状態にする。
     * JPOSイベント クラスがScheduleし終わったとき、Resume状態にする。
     */
    public void waitErrorEventResponse() {
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
        synchronized(m_objWaitErrorResponse) {
            // DeviceEnableがTrueの場合はイベントと結果のハンドシェクを行う
            while (m_iErrorResponse == -1) {
                try {
                    TraceWriter.println("m_objWaitErrorResponse_W@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
                    // wait() releases the lock so fireErrorEvent can enter and notify. An
                    // interrupt is swallowed and the loop checks again, so only a stored response
                    // ends the wait.
                    m_objWaitErrorResponse.wait();
                    TraceWriter.println("m_objWaitErrorResponse_W@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
                } catch (InterruptedException ex) {
                    // 例外は処理しない
                    TraceWriter.println("m_objWaitErrorResponse_W1@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
                }
            }
            boolean bFlagWhenIdle;
            // Response 12 discards the remaining asynchronous data and returns to State 2 with
            // ErrorLevel 1. Any other value, including the 11 set for a disabled device, keeps the
            // queued data and only clears its error so output goes on.
            if (m_iErrorResponse == 12) {
                // 前コマンドの処理を終了させる（復帰処理が行われない）
                if (m_objDataQueue != null) {
                    // 非同期出力中残りデータを削除する。
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
                    m_objDataQueue.clearData();
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
                }
                // ErrorLevelとStateを変更する
                setErrorEventProperties(2, 1, "");
                // QueueにDataが無いので、状態値を反映する
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(false);
                }
                bFlagWhenIdle = ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
                // fireJposEvent already ran its own FlagWhenIdle check before this response
                // existed. Once State is back at 2, the status can go out here.
                fireFlagWhenIdleEvent(bFlagWhenIdle);
            } else {
                // 非同期出力中残りデータを実行する
                if (m_objDataQueue != null) {
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
                    m_objDataQueue.clearError();
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
                }
            }
        }
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
    }

    /**
     * Device設定値の変更。
     * @param iStationIndex 対象局
     * @param objDeviceSetting 変更値の設定
     */
    public void updateDeviceSetting(int iStationIndex, BasePrinterSetting objDeviceSetting) {
        // m_objDeviceSetting and m_objPrinterSetting are dereferenced unconditionally and must be
        // set first. A null objDeviceSetting is passed on to updateStationProperty as well.
        m_objDeviceSetting.updateStationProperty(objDeviceSetting, iStationIndex);

        // 前回使用局
        m_iLastSelectStation = iStationIndex;

        // Only a null setting refreshes the printer settings before the station is switched.
        if (objDeviceSetting == null) m_objPrinterSetting.updateProperties(null);
        m_objPrinterSetting.setStation(iStationIndex);

        if (objDeviceSetting == null) {
            // DeviceSettingクラスのupdatePropertyが直接呼出された場合
            try {
                // A null setting re-fits the stored LineChars to the station's comma-separated
                // list.
                int iLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
                String strLineChars = getLineCharsList(iStationIndex);
                String[] astrLineChars = strLineChars.split(",");
                
                int iFontIndex = 0;

                // Rounds LineChars up to the first list entry that can hold it, and that entry's
                // position becomes the font index. The list is read as ascending, with its last
                // entry as the maximum. Example: list "42,56" and LineChars 50 gives font index 1
                // and LineChars 56, while 0 or 57 throws.
                if (iLineChars > 0 && iLineChars <= Integer.parseInt(astrLineChars[astrLineChars.length-1])) {
                    for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex ++){
                        if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
                            iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
                            break;
                        }
                    }
                } else {
                    throw new JposException(106, 1004, "Parameter is illegal.");
                }

                // Reached only after the range check passed, so a rejected value leaves the font
                // index, LineChars and font info unchanged.
                m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
                ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars,iStationIndex);
                setCharcterFontInfo(iStationIndex);
            } catch (JposException ex) {
                // 不正な文字数の場合は設定を変更しない
            }
        } else {
            // 動的切り替え通知
            int iTargetStation = iStationIndex;
            // -1 takes the station from the setting itself. A slip station (1) is then mapped to
            // the current slip selection, so the font index lands on the selected slip's settings.
            if (iTargetStation == -1) {
                iTargetStation = objDeviceSetting.getStation();
            }
            if (iTargetStation == 1) {
                iTargetStation = m_objPrinterSetting.getSlipSelection();
            }
            // A setting whose own station is -1 carries no font index to apply; the station was
            // still recorded above.
            if (objDeviceSetting.getStation() != -1) {
                m_objPrinterSetting.getStationSettingObject(iTargetStation).setFontIndex(objDeviceSetting.getFontIndex());
            }
        }       
    }
    /**
     * エラーイベント発行。
     * @param objErrorEvent エラーイベント
     */
    public void fireErrorEvent(ErrorEvent objErrorEvent) {
        invokeErrorEvent(objErrorEvent);

        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
        synchronized(m_objWaitErrorResponse) {
            // The response is read after invokeErrorEvent returns, so the waiter gets the value
            // the listener left in the event. notify wakes only one thread blocked in
            // waitErrorEventResponse; a second such thread keeps waiting until a later notify.
            m_iErrorResponse = objErrorEvent.getErrorResponse();
            // Sleep解除
            m_objWaitErrorResponse.notify();
        }
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
    }

    /**
     * ステータス通知発行。
     * @param objStatusUpdateEvent ステータス通知イベント
     */
    public void fireStatusUpdateEvent(StatusUpdateEvent objStatusUpdateEvent) {
        // Status 1001 is the one fireFlagWhenIdleEvent raises. Clearing FlagWhenIdle as it goes
        // out makes the flag one-shot: a later return to State 2 raises nothing until the flag is
        // set again.
        if (objStatusUpdateEvent.getStatus() == 1001) {
            ((PrinterCommonProperties)m_objProperties).setFlagWhenIdle(false);
        }
        super.fireStatusUpdateEvent(objStatusUpdateEvent);
    }

    /**
     * FlagWhenIdleイベント発行。
     * @param bFlagWhenIdle FlagWhenIdle
     */
    protected void fireFlagWhenIdleEvent(boolean bFlagWhenIdle) {
        // All three must hold: the flag is set, State is 2 and the device is enabled.
        if ((bFlagWhenIdle) && (getState() == 2) && m_objProperties.getDeviceEnabled()) {
            StatusUpdateEvent objEvent =
                    new StatusUpdateEvent(getEventSource(), 1001);
            queueEvent(3, objEvent);
        }
    }

    /**
     * DirectIOイベント発行。
     * @param byData データ
     */
    protected void fireResponseEvent(byte byData) {
        int iInitStatus = m_objPrinterInit.getInitializeStatus();

        // Deviceの初期化中
        if (((iInitStatus & 0x10000) != 0) ||
            ((iInitStatus & 0x20000) != 0)) {
            return;
        }

        // Responses are passed on only within m_iXMLDirectIOEventTimeout milliseconds of
        // m_lDirectIOOutputTime. With the field defaults 0 and 5000, nothing passes until the
        // output time is set. Example: output at 10000 ms means a byte at 15000 ms is kept and one
        // at 15001 ms is dropped.
        if ((m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout) < System.currentTimeMillis()) {
            return;
        }

        // No event while the slip selection reported by the state object is 1120.
        if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120) {
            return;
        }

        boolean bEventFlag = false;

        // OtherFunction bit 0x80000 enables events whatever the output-complete type is. Otherwise
        // m_iXmlOutputCompleteType must differ from 2, so with the default 2 and the bit clear
        // nothing is sent.
        if ((m_objPrinterInit.getOtherFunction() & 0x80000) != 0) {
            bEventFlag = true;
        } else {
            if (m_iXmlOutputCompleteType != 2) {
                bEventFlag = true;
            }
        }

        if (bEventFlag) {
            // The byte becomes a DirectIOEvent with event number 0 and the byte as its object, on
            // queue type 5.
            DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 0, 0, new Byte(byData));
            queueEvent(5, objEvent);
        }
    }

    /**
     * DirectIOイベント発行。
     * @param abyData データ
     */
    protected void fireResponseEvent(byte[] abyData) {
        // Same gates as the single-byte version; keep the two in step.
        int iInitStatus = m_objPrinterInit.getInitializeStatus();

        // Deviceの初期化中
        if (((iInitStatus & 0x10000) != 0) ||
            ((iInitStatus & 0x20000) != 0)) {
            return;
        }

        if ((m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout) < System.currentTimeMillis()) {
            return;
        }

        if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120) {
            return;
        }

        boolean bEventFlag = false;

        if ((m_objPrinterInit.getOtherFunction() & 0x80000) != 0) {
            bEventFlag = true;
        } else {
            if (m_iXmlOutputCompleteType != 2) {
                bEventFlag = true;
            }
        }

        if (bEventFlag) {
            // The gates run once for the whole array, then one event is queued per byte in array
            // order. An empty array queues nothing.
            for (int i = 0; i < abyData.length; i++) {
                DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 0, 0, new Byte(abyData[i]));
                queueEvent(5, objEvent);
            }
        }
    }

    /**
     * ErrorEvent関連の情報をコントロールクラスのProperty情報に設定する。
     * @param iState 設定するState
     * @param iErrorLevel 設定するErrorLevel
     * @param strErrorString 設定するErrorString
     */
    protected void setErrorEventProperties(int iState, int iErrorLevel, String strErrorString) {
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
        // The three values change under one lock, so a reader holding m_objProperties never sees a
        // new State with an old ErrorLevel or ErrorString.
        synchronized(m_objProperties) {
            PrinterCommonProperties     objProperties = (PrinterCommonProperties)m_objProperties;
            objProperties.setState(iState);
            objProperties.setErrorLevel(iErrorLevel);
            objProperties.setErrorString(strErrorString);
        }
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
    }

//*********************************************************************************
//**
//** POSPrinterService114 implements
//**
//*********************************************************************************

    /**
     * Exportメソッド。<br>
     * See method getCapCharacterSet in interface jpos.services.POSPrinterService14.
     * @see jpos.POSPrinterConst#PTR_CCS_UNICODE
     * @see jpos.POSPrinterConst#PTR_CCS_ALPHA
     * @see jpos.POSPrinterConst#PTR_CCS_ASCII
     * @see jpos.POSPrinterConst#PTR_CCS_ANSI
     * @see jpos.POSPrinterConst#PTR_CCS_JIS
     * @see jpos.POSPrinterConst#PTR_CCS_ICODE
     * @see jpos.POSPrinterConst#PTR_CCS_KANA
     * @see jpos.POSPrinterConst#PTR_CCS_KANJI
     * @param なし
     * @return ConstantsのキャラクタセットIDもしくは0
     * @throws jpos.JposException
     */
    public int getCapCharacterSet() throws JposException {
        // checkOpen runs before any property is read, in this and every other exported getter.
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapCharacterSet();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapConcurrentJrnRec in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 同時動作可能：true　同時動作不可：false
     * @throws jpos.JposException
     */
    public boolean getCapConcurrentJrnRec() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnRec();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapConcurrentJrnSlp in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 同時動作可能：true　同時動作不可：false
     * @throws jpos.JposException
     */
    public boolean getCapConcurrentJrnSlp() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnSlp();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapConcurrentRecSlp in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 同時動作可能：true　同時動作不可：false
     * @throws jpos.JposException
     */
    public boolean getCapConcurrentRecSlp() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentRecSlp();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapCoverSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return カバーセンサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapCoverSensor() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapCoverSensor();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrn2Color in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return ２色対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrn2Color() throws JposException {
        checkOpen();

        // Journal capabilities are read from station index 2.
        return getCap2Color(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnBold in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 太字対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnBold() throws JposException {
        checkOpen();

        return getCapBold(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnCartridgeSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return カートリッジセンサー有無 OR表記
     * @see jpos.POSPrinterConst#PTR_CART_UNKNOWN
     * @see jpos.POSPrinterConst#PTR_CART_OK
     * @see jpos.POSPrinterConst#PTR_CART_REMOVED
     * @see jpos.POSPrinterConst#PTR_CART_CHANGED
     * @see jpos.POSPrinterConst#PTR_CART_NOT_SUPPORTED
     * @throws jpos.JposException
     */
    public int getCapJrnCartridgeSensor() throws JposException {
        checkOpen();

        return getCapCartridgeSensor(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnColor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @throws jpos.JposException
     * @return カラー対応 OR表記
     * @see jpos.POSPrinterConst#PTR_COLOR_RED
     * @see jpos.POSPrinterConst#PTR_COLOR_YELLOW
     * @see jpos.POSPrinterConst#PTR_COLOR_VIOLET
     * @see jpos.POSPrinterConst#PTR_COLOR_BLUE
     * @see jpos.POSPrinterConst#PTR_COLOR_TEAL
     * @see jpos.POSPrinterConst#PTR_COLOR_GREEN
     */
    public int getCapJrnColor() throws JposException {
        checkOpen();

        return getCapColor(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnDhigh() throws JposException {
        checkOpen();

        return getCapDhigh(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnDwide in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnDwide() throws JposException {
        checkOpen();

        return getCapDwide(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnDwideDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅、高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnDwideDhigh() throws JposException {
        checkOpen();

        return getCapDwideDhigh(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnEmptySensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙切れセンサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapJrnEmptySensor() throws JposException {
        checkOpen();

        return getCapEmptySensor(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnItalic in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return イタリック対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnItalic() throws JposException {
        checkOpen();

        return getCapItalic(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnNearEndSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙僅少センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapJrnNearEndSensor() throws JposException {
        checkOpen();

        return getCapNearEndSensor(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnPresent in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapJrnPresent() throws JposException {
        checkOpen();

        return getCapPresent(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnUnderline in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return アンダーライン対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnUnderline() throws JposException {
        checkOpen();

        return getCapUnderline(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapMapCharacterSet in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return マッピング対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapMapCharacterSet() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapMapCharacterSet();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRec2Color in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return ２色対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRec2Color() throws JposException {
        checkOpen();

        // Receipt capabilities are read from station index 0.
        return getCap2Color(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecBarCode in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return バーコード対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecBarCode() throws JposException {
        checkOpen();

        return getCapBarCode(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecBitmap in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return ビットマップ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecBitmap() throws JposException {
        checkOpen();

        return getCapBitmap(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecBold in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 太字対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecBold() throws JposException {
        checkOpen();

        return getCapBold(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecCartridgeSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return カートリッジセンサー有無 OR表記
     * @see jpos.POSPrinterConst#PTR_CART_UNKNOWN
     * @see jpos.POSPrinterConst#PTR_CART_OK
     * @see jpos.POSPrinterConst#PTR_CART_REMOVED
     * @see jpos.POSPrinterConst#PTR_CART_CHANGED
     * @see jpos.POSPrinterConst#PTR_CART_NOT_SUPPORTED
     * @throws jpos.JposException
     */
    public int getCapRecCartridgeSensor() throws JposException {
        checkOpen();

        return getCapCartridgeSensor(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecColor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @throws jpos.JposException
     * @return カラー対応 OR表記
     * @see jpos.POSPrinterConst#PTR_COLOR_RED
     * @see jpos.POSPrinterConst#PTR_COLOR_YELLOW
     * @see jpos.POSPrinterConst#PTR_COLOR_VIOLET
     * @see jpos.POSPrinterConst#PTR_COLOR_BLUE
     * @see jpos.POSPrinterConst#PTR_COLOR_TEAL
     * @see jpos.POSPrinterConst#PTR_COLOR_GREEN
     */
    public int getCapRecColor() throws JposException {
        checkOpen();

        return getCapColor(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecDhigh() throws JposException {
        checkOpen();

        return getCapDhigh(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecDwide in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecDwide() throws JposException {
        checkOpen();

        return getCapDwide(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecDwideDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅、高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecDwideDhigh() throws JposException {
        checkOpen();

        return getCapDwideDhigh(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecEmptySensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙切れセンサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecEmptySensor() throws JposException {
        checkOpen();

        return getCapEmptySensor(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecItalic in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return イタリック対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecItalic() throws JposException {
        checkOpen();

        return getCapItalic(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecLeft90 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 90度回転モード対応、非対応
     * @throws jpos.JposException
     */
    public boolean getCapRecLeft90() throws JposException {
        checkOpen();

        return getCapLeft90(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecMarkFeed in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return マークフィード対応の返却値　OR表記
     * @see jpos.POSPrinterConst#PTR_MF_TO_TAKEUP
     * @see jpos.POSPrinterConst#PTR_MF_TO_CUTTER
     * @see jpos.POSPrinterConst#PTR_MF_TO_CURRENT_TOF
     * @see jpos.POSPrinterConst#PTR_MF_TO_NEXT_TOF
     * @see jpos.POSPrinterConst#PTR_MF_PRINT
     * @see jpos.POSPrinterConst#PTR_MF_EJECT
     * @throws jpos.JposException
     */
    public int getCapRecMarkFeed() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapRecMarkFeed();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecNearEndSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙僅少センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecNearEndSensor() throws JposException {
        checkOpen();

        return getCapNearEndSensor(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecPapercut in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙カットできない：false　カットできる：true
     * @throws jpos.JposException
     */
    public boolean getCapRecPapercut() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapRecPapercut();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecPresent in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecPresent() throws JposException {
        checkOpen();

        return getCapPresent(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecRight90 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 垂直モード対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecRight90() throws JposException {
        checkOpen();

        return getCapRight90(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecRotate180 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 回転対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecRotate180() throws JposException {
        checkOpen();

        return getCapRotate180(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecStamp in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return スタンプ対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecStamp() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapRecStamp();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecUnderline in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return アンダーライン対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecUnderline() throws JposException {
        checkOpen();

        return getCapUnderline(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlp2Color in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return ２色対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlp2Color() throws JposException {
        checkOpen();
        
        // Slip capabilities are read from the station index held in SlipSelection, so they follow
        // any change of that selection.
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCap2Color(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpBarCode in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return バーコード対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpBarCode() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapBarCode(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpBitmap in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return ビットマップ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpBitmap() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapBitmap(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpBold in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 太字対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpBold() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapBold(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpBothSidesPrint in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 両面印刷対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpBothSidesPrint() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapSlpBothSidesPrint();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpCartridgeSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return カートリッジセンサー有無 OR表記
     * @see jpos.POSPrinterConst#PTR_CART_UNKNOWN
     * @see jpos.POSPrinterConst#PTR_CART_OK
     * @see jpos.POSPrinterConst#PTR_CART_REMOVED
     * @see jpos.POSPrinterConst#PTR_CART_CHANGED
     * @see jpos.POSPrinterConst#PTR_CART_NOT_SUPPORTED
     * @throws jpos.JposException
     */
    public int getCapSlpCartridgeSensor() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapCartridgeSensor(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpColor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @throws jpos.JposException
     * @return カラー対応 OR表記
     * @see jpos.POSPrinterConst#PTR_COLOR_RED
     * @see jpos.POSPrinterConst#PTR_COLOR_YELLOW
     * @see jpos.POSPrinterConst#PTR_COLOR_VIOLET
     * @see jpos.POSPrinterConst#PTR_COLOR_BLUE
     * @see jpos.POSPrinterConst#PTR_COLOR_TEAL
     * @see jpos.POSPrinterConst#PTR_COLOR_GREEN
     */
    public int getCapSlpColor() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapColor(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpDhigh() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapDhigh(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpDwide in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpDwide() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapDwide(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpDwideDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅、高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpDwideDhigh() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapDwideDhigh(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpEmptySensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙切れセンサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapSlpEmptySensor() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapEmptySensor(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpFullslip in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return フルスリップ対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapSlpFullslip() throws JposException {
        checkOpen();

        boolean bFullslip = ((PrinterCommonProperties)m_objProperties).getCapSlpFullslip();
        // With Paper Guideモデルの判定
        if( 3 == ((PrinterCommonProperties)m_objProperties).getSlipSelection() ){
            bFullslip = false; //フルスリップ対応外      
        }

        return bFullslip;
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpItalic in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return イタリック対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpItalic() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapItalic(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpLeft90 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 90度回転モード対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpLeft90() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapLeft90(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpNearEndSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙僅少センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapSlpNearEndSensor() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapNearEndSensor(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpPresent in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapSlpPresent() throws JposException {
        checkOpen();
        
        // Unlike the other slip getters, presence is read from station 1 itself, not from the slip
        // selection.
        return getCapPresent(1);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpRight90 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 垂直モード対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpRight90() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapRight90(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpRotate180 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 回転対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapSlpRotate180() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapRotate180(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpUnderline in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return アンダーライン対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpUnderline() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapUnderline(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapTransaction in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return トランザクション対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapTransaction() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getCapTransaction();
    }

    /**
     * ２色対応を取得
     * @param iStationIndex 局
     * @return 対応有無
     */
    protected boolean getCap2Color(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStn2Color(iStationIndex);
    }

    /**
     * 太字対応を取得
     * @param iStationIndex 局
     * @return 対応有無
     */
    protected boolean getCapBold(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnBold(iStationIndex);
    }

    /**
     * カートリッジセンサーを取得
     * @param iStationIndex 局
     * @return カートリッジセンサー
     */
    protected int getCapCartridgeSensor(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnCartridgeSensor(iStationIndex);
    }

    /**
     * カラーを取得
     * @param iStationIndex 局
     * @return カラー
     */
    protected int getCapColor(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnColor(iStationIndex);
    }

    /**
     * Dhighを取得
     * @param iStationIndex 局
     * @return Dhigh
     */
    protected boolean getCapDhigh(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDhigh(iStationIndex);
    }

    /**
     * Dwideを取得
     * @param iStationIndex 局
     * @return Dwide
     */
    protected boolean getCapDwide(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDwide(iStationIndex);
    }

    /**
     * DwideDhighを取得
     * @param iStationIndex 局
     * @return DwideDhigh
     */
    protected boolean getCapDwideDhigh(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDwideDhigh(iStationIndex);
    }

    /**
     * Emptyセンサーを取得
     * @param iStationIndex 局
     * @return Emptyセンサー
     */
    protected boolean getCapEmptySensor(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnEmptySensor(iStationIndex);
    }

}
