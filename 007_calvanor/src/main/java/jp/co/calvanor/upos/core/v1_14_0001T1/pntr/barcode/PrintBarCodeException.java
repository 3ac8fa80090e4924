package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

/**
 * Exception for barcode printing
 */
public class PrintBarCodeException extends Exception {

    /**
     * Exception number
     */
    protected int m_iErrorCode = 0;

    //---------------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------------
    /**
     * Make with ErrorCode.
     *
     * @param iErrorCode Exception number
     */
    PrintBarCodeException(int iErrorCode) {
        // Both constructors are package-private, so only classes in this package create this
        // exception.
        this(iErrorCode, "");
    }

    /**
     * Make with ErrorCode and Message.
     *
     * @param iErrorCode    Exception number
     * @param strErrorMessage Error message
     */
    PrintBarCodeException(int iErrorCode, String strErrorMessage) {
        // The code is kept apart from the message so callers can read it with getErrorCode. The
        // one-argument constructor passes an empty message.
        super(strErrorMessage);
        m_iErrorCode = iErrorCode;
    }

    //---------------------------------------------------------------------
    // public method
    //---------------------------------------------------------------------
    /**
     * Acquire Exception number
     *
     * @return Exception number
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }

}
