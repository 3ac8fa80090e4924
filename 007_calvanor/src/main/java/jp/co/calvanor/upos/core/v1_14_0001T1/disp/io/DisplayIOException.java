package jp.co.calvanor.upos.core.v1_14_0001T1.disp.io;

/**
 * ディスプレイ装置に対して通信を行うクラスの例外クラスです。<BR>
 * 
 */
public class DisplayIOException extends Exception
{
	/**
	 * エラーコード
	 */
	protected int m_iErrorCode = 0;

	//内部例外
	private Throwable m_objThrowable = null;

	/**
	 * コンストラクタです。<br>
	 * DisplayIOException を作成します。<br>
	 *
	 * @param iError
	 */
	public DisplayIOException(int iError)
	{
		// The message is empty here, but "Error." in the Throwable-only constructor.
		this(iError, "", null);
	}

	/**
	 * コンストラクタです。<br>
	 * DisplayIOException を作成します。<br>
	 *
	 * @param iError
	 * @param strMessage
	 */
	public DisplayIOException(int iError, String strMessage)
	{
		this(iError, strMessage, null);
	}

	/**
	 * コンストラクタです。<br>
	 * DisplayIOException を作成します。<br>
	 *
	 * @param iError
	 * @param objThrowable
	 */
	public DisplayIOException(int iError, Throwable objThrowable)
	{
		this(iError, "Error.", objThrowable);
	}

	/**
	 * コンストラクタです。<br>
	 * DisplayIOException を作成します。<br>
	 *
	 * @param iError
	 * @param strMessage
	 * @param objThrowable
	 */
	public DisplayIOException(int iError, String strMessage, Throwable objThrowable)
	{
		// The inner throwable is kept in its own field, not passed as the cause, so getCause()
		// returns null.
		super(strMessage);

		m_iErrorCode = iError;

		m_objThrowable = objThrowable;
	}

	/**
	 * エラーコードを返します。<p>
	 * 
	 * @return エラーコードを返す
	 * 
	 */
	public int getErrorCode()
	{
		return m_iErrorCode;
	}

	/**
	 * 内部例外のThrowableを返します。<p>
	 * 
	 * @return 内部例外の Throwable
	 * 
	 */
	public Throwable getThrowable()
	{
		return m_objThrowable;
	}

	/**
	 * Method printStackTrace<p>
	 * 内部例外があれば、そのスタックトレースも出力します。
	 * 
	 */
	@Override
	public void printStackTrace()
	{
		super.printStackTrace();

		if(m_objThrowable != null)
		{
			// The inner trace goes to System.out, while super.printStackTrace() writes to
			// System.err.
			System.out.println("inner exception stack trace.");

			m_objThrowable.printStackTrace();
		}
	}
}
