package jp.co.calvanor.upos.core.v1_14_0001.firm;

import java.util.EventObject;

/**
 * ファームウェア処理がエラーになった際の状態を表すイベント用クラスです。<br>
 */
public class FirmProcessErrorEvent extends EventObject {
    /** エラーコード */
    protected int m_iErrorCode = 0;
    /** 拡張エラーコード */
    protected int m_iErrorCodeExtended = 0;

    /**
     * コンストラクタ<br>
     *
     * @param iErrorCode FirmProcessErrorEventのエラーコードを指定します。<br>
     * @param iErrorCodextended FirmProcessErrorEventの拡張エラーコードを指定します。<br>
     * @param objSource FirmProcessErrorEventの発行元を指定します。<br>
     */
    public FirmProcessErrorEvent(int iErrorCode, int iErrorCodextended, Object objSource) {
        // EventObject rejects a null source with IllegalArgumentException, so this error event
        // always has a sender.
        super(objSource);
        m_iErrorCode = iErrorCode;
        // Both codes are stored as given, with no range check on either.
        m_iErrorCodeExtended = iErrorCodextended;
    }

    /**
     * エラーコードを返します。<br>
     *
     * @return エラーコードを返します。<br>
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }

    /**
     * 拡張エラーコードを返します。<br>
     *
     * @return 拡張エラーコードを返します。<br>
     */
    public int getErrorCodeExtended() {
        return m_iErrorCodeExtended;
    }
}
