package jp.co.calvanor.upos.keylock.io;

/**
 * <P>
 * キーロック入出力例外クラスです
 * </P>
 *
 */
public class KeylockIOException extends Exception {

	/**
	 * 例外のエラーコード
	 */
	private int m_iErrorCode = 0;

	/**
	 * 例外の拡張エラーコード
	 */
	private int m_iErrorCodeExtended = 0;

	/**
	 * 元の例外オブジェクト
	 */
	private Exception m_objException = null;

	/**
	 * <P>
	 * コンストラクタです
	 * </P>
	 *
	 * @param iErrorCode エラーコード
	 */
	public KeylockIOException( int iErrorCode ) {
		// Chains down to the four-argument constructor with extended code 0, an empty message and
		// no original exception.
		this( iErrorCode, 0 );
	}

	/**
	 * <P>
	 * コンストラクタです
	 * </P>
	 *
	 * @param iErrorCode エラーコード
	 * @param iErrorCodeExtended 拡張エラーコード
	 */
	public KeylockIOException( int iErrorCode, int iErrorCodeExtended ) {
		this( iErrorCode, iErrorCodeExtended, "" );
	}

	/**
	 * <P>
	 * コンストラクタです
	 * </P>
	 *
	 * @param iErrorCode エラーコード
	 * @param iErrorCodeExtended 拡張エラーコード
	 * @param strMessage エラーメッセージ
	 */
	public KeylockIOException( int iErrorCode, int iErrorCodeExtended, String strMessage ) {
		this( iErrorCode, iErrorCodeExtended, strMessage, null );
	}

	/**
	 * <P>
	 * コンストラクタです
	 * </P>
	 *
	 * @param iErrorCode エラーコード
	 * @param iErrorCodeExtended 拡張エラーコード
	 * @param strMessage エラーメッセージ
	 * @param objException 元例外オブジェクト
	 */
	public KeylockIOException(
		int iErrorCode, int iErrorCodeExtended, String strMessage, Exception objException ) {
		// The original exception goes only into m_objException, not into Throwable's cause, so
		// getCause() returns null unless initCause is called.
		super( strMessage );
		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
		m_objException = objException;
	}

	/**
	 * <P>
	 * エラーコードを取得します
	 * </P>
	 *
	 * @return エラーコード
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}

	/**
	 * <P>
	 * 拡張エラーコードを取得します
	 * </P>
	 *
	 * @return 拡張エラーコード
	 */
	public int getErrorCodeExtended() {
		return m_iErrorCodeExtended;
	}

	/**
	 * <P>
	 * 元例外を取得します
	 * </P>
	 *
	 * @return 元例外
	 */
	public Exception getOrgException() {
		// Null whenever one of the shorter constructors was used.
		return m_objException;
	}

}
