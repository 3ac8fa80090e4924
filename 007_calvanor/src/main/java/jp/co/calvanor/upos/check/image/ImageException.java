package jp.co.calvanor.upos.check.image;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception raised by image processing.
 */
public class ImageException extends Exception
{
    /** Error code */
    protected int m_iErrorCode = 0;

    /** Cause */
    protected Throwable m_objThrowable = null;

    /***************************************************************************
     * Constructor.
     * @param iErrorCode  error code
     **************************************************************************/
    public ImageException(int iErrorCode){
        // The message is empty and the cause null.
        this(iErrorCode,"",null);
    }

    /***************************************************************************
     * Constructor.
     * @param iErrorCode  error code
     * @param strMessage  message
     **************************************************************************/
    public ImageException(int iErrorCode, String strMessage){
        this(iErrorCode,strMessage,null);
    }

    /***************************************************************************
     * Constructor.
     * @param iErrorCode       error code
     * @param objSource        cause
     **************************************************************************/
    public ImageException(int iErrorCode,Throwable objSource){
        this(iErrorCode,"",objSource);
    }

    /***************************************************************************
     * Constructor.
     * @param iErrorCode       error code
     * @param strMessage       message
     * @param objSource        cause
     **************************************************************************/
    public ImageException(int iErrorCode,String strMessage,Throwable objSource){
        // The cause is kept only in m_objThrowable and not passed to super, so getCause() returns
        // null unless initCause is called; read it with getThrowable().
        super(strMessage);
        m_iErrorCode = iErrorCode;
        m_objThrowable = objSource;
    }

    /**
     * @return error code
     */
    public int getErrorCode(){
        return m_iErrorCode;
    }

    /**
     * @return cause
     */
    public Throwable getThrowable(){
        return m_objThrowable;
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#printStackTrace()
     */
    @Override
    public void printStackTrace() {
        // Since the cause is not chained through Throwable, its trace is printed here, after this
        // exception's own trace.
        super.printStackTrace();
        if (m_objThrowable != null) {
            m_objThrowable.printStackTrace();
        }
        return ;
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#printStackTrace(java.io.PrintStream)
     */
    @Override
    public void printStackTrace(PrintStream s) {
        // Both traces go to the same stream, this exception's first.
        super.printStackTrace(s);
        if (m_objThrowable != null) {
            m_objThrowable.printStackTrace(s);
        }
        return ;
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#printStackTrace(java.io.PrintWriter)
     */
    @Override
    public void printStackTrace(PrintWriter s) {
        // Same order as above, written to the same writer.
        super.printStackTrace(s);
        if (m_objThrowable != null) {
            m_objThrowable.printStackTrace(s);
        }
        return ;
    }
}
