package jp.co.calvanor.upos.disp.image;

/**
 * Exception raised by image processing for the display.
 *
 */
public class DisplayImageException extends Exception
{
	/**
	 * Error code
	 */
    private int                 m_iErrorCode   = 0;
	/**
	 * Throwable information
	 */
    private Throwable           m_objThrowable = null;

    /**
     * Constructor
     *
     * @param iErrorCode error code
     */
    public DisplayImageException(int iErrorCode)
    {
        // The default message is "ErrorCode:" plus the code; code 4 gives "ErrorCode:4".
        this(iErrorCode, "ErrorCode:" + String.valueOf(iErrorCode), null);
    }

    /**
     * Constructor
     *
     * @param iErrorCode Error code
     * @param strMessage Error message
     */
    public DisplayImageException(int iErrorCode, String strMessage)
    {
        this(iErrorCode, strMessage, null);
    }

    /**
     * Constructor
     *
     * @param iErrorCode Error code
     * @param objException Throwable
     */
    public DisplayImageException(int iErrorCode, Throwable objException)
    {
        this(iErrorCode, "ErrorCode:" + String.valueOf(iErrorCode), objException);
    }

    /**
     * Constructor
     *
     * @param iErrorCode error code
     * @param strMessage error message
     * @param objException information corresponding to throwable
     */
    public DisplayImageException(int iErrorCode, String strMessage, Throwable objException)
    {
        // The throwable is kept in its own field and is not passed to super, so read it through
        // getThrowable.
        super(strMessage);

        m_iErrorCode   = iErrorCode;
        m_objThrowable = objException;
    }

    /**
     * Get error code.
     *
     * @return m_iErrorCode - error code
     */
    public int getErrorCode()
    {
        return m_iErrorCode;
    }

    /**
     * Get information corresponding to throwable.
     *
     * @return m_objThrowable - throwable
     */
    public Throwable getThrowable()
    {
        return m_objThrowable;
    }

    /**
     * Print stack trace.
     */
    public void printStackTrace()
    {
        super.printStackTrace();

        // The inner trace is printed after this exception's own trace, and only when a throwable
        // was supplied.
        if(m_objThrowable != null)
        {
        	System.out.println("inner exception stack trace.");
            m_objThrowable.printStackTrace();
        }
    }
}
