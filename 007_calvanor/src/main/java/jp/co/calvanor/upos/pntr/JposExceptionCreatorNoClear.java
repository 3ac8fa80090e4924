/*
 * Rewrites an incoming error code into a different UPOS code, keeping the extended code and
 * message exactly as given. An offline code with extended code 5001 to 5004 becomes a failure
 * code. A failure code whose message exactly equals the transmit-timeout text becomes an illegal
 * code.
 */
package jp.co.calvanor.upos.pntr;

/**
 * <p>
 * エラーコード変換処理クラス。<br>
 * <br>
 * UPOS固有のエラーコード／エラーコード拡張に関する変換を行う<br>
 * </p>
 */
public class JposExceptionCreatorNoClear extends UPOSExceptionCreatorNoClear {
    
    /**
     * エラーコードを 変換
     * <p>
     * @param iErrorCode エラーコード
     * @param iErrorCodeExtended エラーコード拡張
     * @param strMessage メッセージ
     *
     */
    @Override
    protected void convertErrorCode(int iErrorCode, int iErrorCodeExtended, String strMessage) {

        //渡された値をセット
        m_iErrorCode = iErrorCode;
        m_iErrorCodeExtended = iErrorCodeExtended;
        m_strMessage = strMessage;

        //ErrorCodeをUPOS定数に変換
        switch(m_iErrorCode) {

            // JPOS_E_OFFLINE
            case 108:
                // Example: (108, 5003) becomes (111, 5003); any other extended code leaves 108.
                switch(m_iErrorCodeExtended){
                    case 5001:
                        // JPOS_E_FAILURE に変換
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
                        break;
                }
                break;

            // JPOS_E_FAILURE
            case 111:
                // The switch is evaluated once, so a 108 rewritten to 111 above never reaches this
                // message test.
                if (POSPrinterErrorStringConst.ERROR_STR_TRANSMIT_TIMEOUT.equals(strMessage)) {
                    // 出力タイムアウトは JPOS_E_ILLEGAL に変換
                    m_iErrorCode = 106;
                }
                break;

            default:
                break;
        }
    }
}
