/*
 * Remaps error code pairs at the final storing step. The codes and message are first stored as
 * given, and then a few combinations are rewritten. JPOS_E_OFFLINE with an extended code from 5001
 * to 5004 becomes JPOS_E_FAILURE, and JPOS_E_FAILURE with one exact timeout message becomes
 * JPOS_E_ILLEGAL. Every other pair is kept as passed.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jpos.JposConst;

/**
 * JavaPOS例外生成クラスです。
 * @see	jp.co.calvanor.upos.core.v1_14_0001.pntr.UPOSExceptionCreatorNoClear
 */
public class JposExceptionCreatorNoClear extends UPOSExceptionCreatorNoClear {

	//========================================================================//
	// protectedメソッド（内部処理呼び出しメソッド）
	//========================================================================//

	/**
	 * エラーコード、エラー拡張コードから例外情報を補正します。
	 * @param iErrorCode エラーコード
	 * @param iErrorCodeExtended 拡張エラーコード
	 * @param strMessage メッセージ
	 * @see	CommonUPOSExceptionCreator#convertErrorCode(int, int, String)
	 */
	@Override
	protected void convertErrorCode(int iErrorCode, int iErrorCodeExtended, String strMessage) {

		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
		m_strMessage = strMessage;

		// For example, (JPOS_E_OFFLINE, 5003) becomes (JPOS_E_FAILURE, 5003), with the extended
		// code unchanged, while (JPOS_E_OFFLINE, 5010) stays as it is.
		switch (m_iErrorCode) {
        case JposConst.JPOS_E_OFFLINE:

        	//---------------------------------------------
        	//拡張エラーコード5001～5004はJPOS_E_FAILUREに変換
        	//---------------------------------------------
        	switch (m_iErrorCodeExtended) {
            case 5001:
    			m_iErrorCode = JposConst.JPOS_E_FAILURE;
    			break;

            case 5002:
    			m_iErrorCode = JposConst.JPOS_E_FAILURE;
    			break;

            case 5003:
    			m_iErrorCode = JposConst.JPOS_E_FAILURE;
    			break;

            case 5004:
    			m_iErrorCode = JposConst.JPOS_E_FAILURE;
    			break;

            default:
            	break;
        	}
        	break;

        case JposConst.JPOS_E_FAILURE:
        	//---------------------------------------------
        	//指定時間内に出力が完了しなかった場合はJPOS_E_ILLEGALに変換
        	//---------------------------------------------
        	if ("It could not complete output within the specified period.".equals(strMessage)) {
        		m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
        	}
            break;

        default:
        	break;
		}
	}
}
