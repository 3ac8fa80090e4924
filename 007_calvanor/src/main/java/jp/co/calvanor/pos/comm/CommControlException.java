/*
 * Checked exception that carries an integer error code beside its message; the port classes pass
 * PORT_ERROR_* values.
 */
package jp.co.calvanor.pos.comm;

public class CommControlException extends Exception
{

    // メンバー

    private int m_iErrorCode = 0;

    // コンストラクタ


    public CommControlException(
            int iError )
    {
        // Uses an empty message, so getMessage returns "" and not null.
        this(iError, "");
    }


    public CommControlException(
            int iError,
            String strMessage )
    {
        super(strMessage);
        m_iErrorCode = iError;
    }

    // パブリックメソッド


    public int getErrorCode( )
    {
        return m_iErrorCode;
    }
}
