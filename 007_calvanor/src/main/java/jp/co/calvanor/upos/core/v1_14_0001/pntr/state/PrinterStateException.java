package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

/**********************************************************************
 * ポジションプリンタ状態管理例外定義クラス
 **********************************************************************/
@SuppressWarnings("serial")
public class PrinterStateException extends Exception {
	/**
	 * Both codes default to 0 when a constructor does not supply them.
	 */
	private int m_iErrorCode = 0;
	private int m_iErrorCodeExtended = 0;

	public PrinterStateException(int iErrorCode) {
		// The shorter constructors fill a missing extended code with 0 and a missing message with
		// an empty string.
		this(iErrorCode, 0, "");
	}

	public PrinterStateException(int iErrorCode,int iErrorCodeExtended) {
		this(iErrorCode, iErrorCodeExtended, "");
	}

	public PrinterStateException(int iErrorCode, String strMessage) {
		this(iErrorCode, 0, strMessage);
	}

	public PrinterStateException(int iErrorCode, int iErrorCodeExtended, String strMessage) {
		super(strMessage);
		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
	}

	public int getErrorCode() {
		return m_iErrorCode;
	}

	public int getErrorCodeExtended() {
		return m_iErrorCodeExtended;
	}

}
