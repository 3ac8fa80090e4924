package jp.co.calvanor.upos.core.v1_14_0001.firm;

import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * ファームウェア初期化構造体に関するクラスです。
 */
public class FirmwareInitStruct extends CommonStruct {
    /** ポート初期化構造体 */
    private PortInitStruct m_objPortInitStruct = null;
    /** ファーム共通処理通知インターフェース */
    private BaseNotifyFirmProcess m_objNotifyProcess = null;
    /** ライブラリから発行されたイベントを通知するインターフェース */
    private BaseFirmEventListener m_objFirmEventListener = null;
    /** ログ情報構造体 */
    private FirmwareLogStruct m_objLogStruct = null;
    /** ファームの進捗状況の範囲 */
    private int m_iFirmProgressRange = 0;
    /** 全てのプログレスステータスをイベントで通知するか false:しない  true:する */
    private boolean m_bNotifyAllProgressEvent = false;

    /** ポート初期化構造体のget */
    public PortInitStruct getPortInitStruct() {
        // Returns null until setPortInitStruct is called; no default port settings are created.
        return m_objPortInitStruct;
    }

    /** ポート初期化構造体のset */
    public void setPortInitStruct(PortInitStruct objPortInitStruct) {
        m_objPortInitStruct = objPortInitStruct;
    }

    /** ファーム共通処理通知インターフェースのget */
    public BaseNotifyFirmProcess getNotifyProcess() {
        // Returns null until set; setters keep the reference itself, so later changes to that
        // object are seen here.
        return m_objNotifyProcess;
    }

    /** ファーム共通処理通知インターフェースのset */
    public void setNotifyProcess(BaseNotifyFirmProcess objNotifyProcess) {
        m_objNotifyProcess = objNotifyProcess;
    }

    /** ライブラリから発行されたイベントを通知するインターフェースのget */
    public BaseFirmEventListener getFirmEventListener() {
        // Null unless a listener was set; only one listener is held, and setting again replaces
        // it.
        return m_objFirmEventListener;
    }

    /** ライブラリから発行されたイベントを通知するインターフェースのset */
    public void setFirmEventListener(BaseFirmEventListener objFirmEventListener) {
        m_objFirmEventListener = objFirmEventListener;
    }

    /** ログ情報構造体のget */
    public FirmwareLogStruct getLogStruct() {
        return m_objLogStruct;
    }

    /** ログ情報構造体のset */
    public void setLogStruct(FirmwareLogStruct objLogStruct) {
        m_objLogStruct = objLogStruct;
    }

    /** ファームの進捗状況の範囲のget */
    public int getFirmProgressRange() {
        // Defaults to 0; the setter keeps any int, including zero or negative, without checking.
        return m_iFirmProgressRange;
    }

    /** ファームの進捗状況の範囲のset */
    public void setFirmProgressRange(int iFirmProgressRange) {
        m_iFirmProgressRange = iFirmProgressRange;
    }

    /** 全てのプログレスステータスをイベントで通知するかフラグのget */
    public boolean getNotifyAllProgressEvent() {
        // Defaults to false.
        return m_bNotifyAllProgressEvent;
    }

    /** 全てのプログレスステータスをイベントで通知するかフラグのset */
    public void setNotifyAllProgressEvent(boolean bNotifyAllProgressEvent) {
        m_bNotifyAllProgressEvent = bNotifyAllProgressEvent;
    }

}
