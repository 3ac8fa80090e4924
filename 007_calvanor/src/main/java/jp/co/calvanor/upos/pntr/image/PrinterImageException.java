package jp.co.calvanor.upos.pntr.image;

/**
 * Image 処理関連の例外
 */
public class PrinterImageException extends Exception {
	private int	m_iErrorCode = 0;
	private int	m_iErrorCodeExtended = 0;
	private Exception	m_OrgException = null;

	/**
	 * エラーコードを指定して例外を作成します。
	 *
	 * @param iErrorCode エラーコード
	 */
	public PrinterImageException(int iErrorCode) {
		// Every constructor delegates to the four-argument one. An omitted message becomes an
		// empty string, an omitted extended code 0, and an omitted original exception null.
		this(iErrorCode, 0, "", null);
	}

	/**
	 * エラーコードを指定して例外を作成します。
	 *
	 * @param iErrorCode エラーコード
	 * @param orgException 例外
	 */
	public PrinterImageException(int iErrorCode, Exception orgException) {
		this(iErrorCode, 0, "", orgException);
	}

	/**
	 * エラーコードを指定して例外を作成します。
	 *
	 * @param iErrorCode エラーコード
	 * @param strMessage 例外メッセージ
	 */
	public PrinterImageException(int iErrorCode, String strMessage) {
		this(iErrorCode, 0, strMessage, null);
	}

	/**
	 * エラーコードを指定して例外を作成します。
	 *
	 * @param iErrorCode エラーコード
	 * @param strMessage 例外メッセージ
	 * @param orgException 例外
	 */
	public PrinterImageException(int iErrorCode, String strMessage, Exception orgException) {
		this(iErrorCode, 0, strMessage, orgException);
	}

	/**
	 * エラーコードを指定して例外を作成します。
	 *
	 * @param iErrorCode エラーコード
	 * @param iErrorCodeExtended 拡張エラーコード
	 */
	public PrinterImageException(int iErrorCode, int iErrorCodeExtended) {
		this(iErrorCode, iErrorCodeExtended, "", null);
	}

	/**
	 * エラーコードを指定して例外を作成します。
	 *
	 * @param iErrorCode エラーコード
	 * @param iErrorCodeExtended 拡張エラーコード
	 * @param orgException 例外
	 */
	public PrinterImageException(int iErrorCode, int iErrorCodeExtended, Exception orgException) {
		this(iErrorCode, iErrorCodeExtended, "", orgException);
	}

	/**
	 * エラーコードを指定して例外を作成します。
	 *
	 * @param iErrorCode エラーコード
	 * @param iErrorCodeExtended 拡張エラーコード
	 * @param strMessage 例外メッセージ
	 */
	public PrinterImageException(int iErrorCode, int iErrorCodeExtended, String strMessage) {
		this(iErrorCode, iErrorCodeExtended, strMessage, null);
	}

	/**
	 * エラーコードを指定して例外を作成します。
	 *
	 * @param iErrorCode エラーコード
	 * @param iErrorCodeExtended 拡張エラーコード
	 * @param strMessage 例外メッセージ
	 * @param orgException 例外
	 */
	public PrinterImageException(int iErrorCode, int iErrorCodeExtended, String strMessage, Exception orgException) {
		// The original exception is kept in its own field, not passed as the cause, so getCause()
		// does not return it. Use getOrgException() instead.
		super(strMessage);
		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
		m_OrgException = orgException;
	}

	/**
	 * エラーコードを取得します。
	 *
	 * @return エラーコード
	 */
	public int getErrorCode() {
		return	m_iErrorCode;
	}

	/**
	 * 拡張エラーコードを取得します。
	 *
	 * @return 拡張エラーコード
	 */
	public int getErrorCodeExtended() {
		return	m_iErrorCodeExtended;
	}

	/**
	 * 例外を取得します。
	 *
	 * @return 例外
	 */
	public Exception getOrgException() {
		return m_OrgException;
	}
}
