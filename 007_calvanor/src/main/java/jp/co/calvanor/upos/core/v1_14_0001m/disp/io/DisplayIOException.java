package jp.co.calvanor.upos.core.v1_14_0001m.disp.io;

/**
 * The original exception class.
 */
public class DisplayIOException  extends Exception
{

	//=========================================================================
	//===  The member variable
	//=========================================================================
	/** Error code. */
	protected int m_iErrorCode = 0;
	/** Error inner exception. */
	private Throwable m_objThrowable = null;
	
	//=========================================================================
	//===  The constructor
	//=========================================================================
	/**
	 * The constructor of DisplayIOException class.
	 * @param		iError						Error code
	 */
	public DisplayIOException(int iError)
	{
		// An empty message is used and there is no cause.
		this(iError, "",(Throwable)null);
	}

	/**
	 * The constructor of DisplayIOException class.
	 * @param		iError						Error code
	 * @param		strMessage					The error message
	 */
	public DisplayIOException(int iError, String strMessage)
	{
		this(iError, strMessage, (Throwable)null);
	}

	/**
	 * The constructor of DisplayIOException class.
	 * @param		iError						Error code
	 * @param		objThrowable				The exception at the destination of a cause
	 */
	public DisplayIOException(int iError, Throwable objThrowable)
	{
		// A generic "Error." message is used when only a cause is given.
		this(iError, "Error.", objThrowable);
	}

	/**
	 * The constructor of DisplayIOException class.
	 * @param		iError						Error code
	 * @param		strMessage					The error message
	 * @param		objThrowable				The exception at the destination of a cause
	 */
	public DisplayIOException(int iError, String strMessage, Throwable objThrowable)
	{
		// The base class constructor
		super(strMessage);

		m_iErrorCode = iError;
		// The cause is kept in this field and is not passed to super, so getCause() returns null;
		// use getThrowable() to reach it.
		m_objThrowable = objThrowable;
	}

	/**
	 * This method is used to obtain the error content.
	 * @return int
	 */ 
	public int getErrorCode()
	{
		return m_iErrorCode;
	}

	/**
	 * This method is used to obtain the inner exception class.
	 * @return  Throwable
	 */ 
	public Throwable getThrowable()
	{
		return m_objThrowable;
	}

    /**
	 * Outputs the details of the exceptions that occurred.
	 */
	@Override
	public void printStackTrace()
	{
		// The base trace goes to standard error, while the marker line below goes to standard
		// output.
		super.printStackTrace();

        if( m_objThrowable != null )
		{
            System.out.println("inner exception stack trace.");
			// The inner trace has to be printed here because the cause is not chained through
			// Exception.
			m_objThrowable.printStackTrace();
		}
	}
}
