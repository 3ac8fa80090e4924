/*
 * Remaps error codes in an override of the three-argument convertErrorCode, after first copying
 * its arguments into the fields.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

/**
 * JPOSクラスのUPOS例外生成クラス（NoClear 版）
 * <p>
 * 例外生成時に一部のエラーコードを別のエラーコードに変換する。
 */
public class JposExceptionCreatorNoClear extends UPOSExceptionCreatorNoClear {

    /**
     * JposExceptionCreatorNoClearのエラーコード変換実処理
     * <p>
     * エラーコード 108 で拡張エラーコードが 5001～5004 のものはエラーコード 111 に、
     * エラーコード 111 で出力タイムアウトのメッセージを持つものはエラーコード 106 に変換する。
     * 
     * @param iErrorCode   JPOSレベルのエラーコード
     * @param iErrorCodeExtended   JPOSレベルの拡張エラーコード
     * @param strMessage   メッセージ
     */
    @Override
    protected void convertErrorCode(int iErrorCode, int iErrorCodeExtended, String strMessage) {

        m_iErrorCode = iErrorCode;
        m_iErrorCodeExtended = iErrorCodeExtended;
        m_strMessage = strMessage;

        // For example, 108/5003 becomes 111/5003, while 108/5005 or any other extended code stays
        // unchanged; the extended code and the message are never altered.
        switch (m_iErrorCode) {
        case 108:
            switch (m_iErrorCodeExtended) {
            case 5001:
                m_iErrorCode = 111;
                break;
            case 5002:
                m_iErrorCode = 111;
                break;
            case 5003:
                m_iErrorCode = 111;
                break;
            case 5004:
                m_iErrorCode = 111;
                break;
            default:
            
            }
            break;
        case 111:
            // The comparison is exact and uses the argument, which equals m_strMessage at this
            // point; a null message leaves 111 in place.
            if ("It could not complete output within the specified period.".equals(strMessage)) {
                m_iErrorCode = 106;
            }
            break;
            
        default:
        }
    }
}
