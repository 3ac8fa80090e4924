package jp.co.calvanor.upos.core.v1_14_0001.disp.image;

/**
 * The inner exception is kept in a field and not passed to super, so getCause stays null and
 * getThrowable returns it.
 */
public class DisplayImageException extends Exception
{
	private int m_iErrorCode = 0;
	
	private Throwable m_objThrowable = null;

	/**
	 * Constructor
	 *
	 * @param iErrorCode error code
	 */
	public DisplayImageException(
						int iErrorCode)
	{
		// The default message is "ErrorCode:" plus the code, for example "ErrorCode:5".
		this(iErrorCode, "ErrorCode:" + String.valueOf(iErrorCode), null);
	}

	/**
	 * Constructor
	 *
	 * @param iErrorCode error code
	 * @param strMessage exception message
	 */
	public DisplayImageException(
						int iErrorCode, String strMessage)
	{
		this(iErrorCode, strMessage, null);
	}

	/**
	 * Constructor
	 *
	 * @param iErrorCode error code
	 * @param objException exception
	 */
	public DisplayImageException(
						int iErrorCode, Throwable objException)
	{
		this(iErrorCode, "ErrorCode:" + String.valueOf(iErrorCode), objException);
	}

	/**
	 * Constructor
	 *
	 * @param iErrorCode error code
	 * @param strMessage exception message
	 * @param objException exception
	 */
	public DisplayImageException(
						int iErrorCode, String strMessage, Throwable objException)
	{
		super(strMessage);
		m_iErrorCode = iErrorCode;
		m_objThrowable = objException;
	}

	/**
	 * Error code acquisition
	 *
	 * @return error code
	 */
	public int getErrorCode()
	{
		return m_iErrorCode;
	}

	/**
	 * Exception acquisition
	 *
	 * @return exception object
	 */
	public Throwable getThrowable()
	{
		return m_objThrowable;
	}

	/**
	 * Print the stack trace.When the exception has occurred also prints its stack trace
	 */
	@Override
	public void printStackTrace()
	{
		super.printStackTrace();
		
		if (m_objThrowable != null)
		{
			// The own trace goes to standard error, while this marker line goes to standard
			// output.
			System.out.println("inner exception stack trace.");
			m_objThrowable.printStackTrace();
		}
	}
}
