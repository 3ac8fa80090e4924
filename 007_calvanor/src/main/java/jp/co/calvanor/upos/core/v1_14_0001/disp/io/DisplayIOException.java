package jp.co.calvanor.upos.core.v1_14_0001.disp.io;

/**
 * DisplayモジュールのIO例外です。<br>
 * <br>
 */
public class DisplayIOException extends Exception
{
	/**
	 * エラーコード
	 */
	protected int			m_iErrorCode = 0;
	/**
	 * 元例外
	 */
	private Throwable		m_objThrowable = null;

	/**
	 * コンストラクタです。<br>
	 * <br>
	 * @param	iError			エラーコード
	 */
	public DisplayIOException(
		int		iError )
	{
		this( iError, "", null );
	}

	/**
	 * コンストラクタです。<br>
	 * <br>
	 * @param	iError			エラーコード
	 * @param	strMessage		エラーメッセージ
	 */
	public DisplayIOException(
		int		iError,
		String	strMessage )
	{
		this( iError, strMessage, null );
	}

	/**
	 * コンストラクタです。<br>
	 * <br>
	 * @param	iError			エラーコード
	 * @param	objThrowable	元例外
	 */
	public DisplayIOException(
		int			iError,
		Throwable	objThrowable )
	{
		// A cause alone gets the fixed message "Error.".
		this( iError, "Error.", objThrowable );
	}

	/**
	 * コンストラクタです。<br>
	 * <br>
	 * @param	iError			エラーコード
	 * @param	strMessage		エラーメッセージ
	 * @param	objThrowable	元例外
	 */
	public DisplayIOException(
		int			iError,
		String		strMessage,
		Throwable	objThrowable )
	{
		// The cause is kept in its own field, not passed to super, so getCause() returns null. Use
		// getThrowable() to read it.
		super( strMessage );

		m_iErrorCode		= iError;
		m_objThrowable		= objThrowable;

		return;
	}

	/**
	 * エラーコードを取得します。<br>
	 * <br>
	 * @return エラーコード
	 */
	public int  getErrorCode()
	{
		return( m_iErrorCode );
	}

	/**
	 * 元例外を取得します。<br>
	 * <br>
	 * @return 元例外
	 */
	public Throwable  getThrowable()
	{
		return( m_objThrowable );
	}

	/**
	 * 例外の詳細を表示します。<br>
	 * <br>
	 */
	public void  printStackTrace()
	{
		super.printStackTrace();
		if ( null != m_objThrowable )
		{
			// The inner trace goes to System.out, while super.printStackTrace writes to
			// System.err.
			System.out.println( "inner exception stack trace." );
			m_objThrowable.printStackTrace();
		}
		return;
	}
}
