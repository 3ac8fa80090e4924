package jp.co.calvanor.upos.disp.io;

/**
 *
 * <P>Program Name  : DisplayIOException </P>
 * <P>DESCRIPTION   : The exception class for Display IO.</P>
 */
public class DisplayIOException extends Exception {

    // Error code.
    protected int m_iErrorCode = 0;

    // Inner exception object.
    private Throwable m_objThrowable = null;

    ///<summary>
    ///Constructor.
    ///</summary>
    ///<param name="iError">Error code.</param>
    public DisplayIOException(int iError)
    {
        // The message is an empty string, not null, and there is no inner exception.
        this(iError,"",null);
    }

    ///
    ///<summary>
    ///Constructor.
    ///</summary>
    ///<param name="iError">Error code.</param>
    ///<param name="strMessage">Error String.</param>
    ///
    public DisplayIOException(int iError, String strMessage){
        this(iError, strMessage,null);
    }

    ///
    ///<summary>
    ///Constructor.
    ///</summary>
    ///<param name="iError">Error code.</param>
    ///<param name="objThrowable">Internal exception error.</param>
    ///
    public DisplayIOException(int iError,Throwable objThrowable){
        // When only an inner exception is given, the message is always "Error.".
        this(iError,"Error.",objThrowable);
    }

    ///
    ///<summary>
    ///Constructor.
    ///</summary>
    ///<param name="iError">Error code.</param>
    ///<param name="strMessage">Error String.</param>
    ///<param name="objThrowable">Internal exception error.</param>
    ///
    public DisplayIOException(int iError, String strMessage, Throwable objThrowable){
        // The inner exception is kept in its own field, not passed as the cause, so getCause()
        // does not return it. Use getThrowable() instead.
        super(strMessage);

        //propagate.
        m_iErrorCode = iError;
        m_objThrowable = objThrowable;
    }


    ///
    ///<summary>
    ///Return the error code.
    ///</summary>
    ///<returns>Error code.</returns>
    ///
    public int getErrorCode() {
        return m_iErrorCode;
    }


    ///
    ///<summary>
    ///Return inner exception.
    ///</summary>
    ///<returns>Inner exception.</returns>
    ///
    public Throwable getThrowable() {
        return m_objThrowable;
    }

    ///
    ///<summary>
    ///Output the stack trace, followed by the inner exception's.
    ///</summary>
    ///
    @Override
    public void printStackTrace() {
        super.printStackTrace();

        if (m_objThrowable != null) {
            // This marker line goes to standard output, while both stack traces go to standard
            // error, so the two streams may interleave.
            System.out.println("inner exception stack trace.");

            m_objThrowable.printStackTrace();
        }
    }
}
