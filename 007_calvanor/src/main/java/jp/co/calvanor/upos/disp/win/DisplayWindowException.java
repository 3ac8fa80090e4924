package jp.co.calvanor.upos.disp.win;

/**
 * 表示ウィンドウで発生した例外を保持する例外クラスです。<br>
 * 
 */
public class DisplayWindowException extends Exception {

    /** エラーコード */
    private int m_iErrorCode = 0;

    /** Throwableオブジェクト */
    private Throwable m_objThrowable = null;

    /**
     * DisplayWindowException例外を生成します。
     * 
     * @param iError エラーコードを指定します。
     */
    public DisplayWindowException(final int iError) {
        this(iError, null, "");
    }

    /**
     * DisplayWindowException例外を生成します。
     * 
     * @param iError エラーコードを指定します。
     * @param objThrowable 原因となるThrowableオブジェクト。
     */
    public DisplayWindowException(final int iError, final Throwable objThrowable) {
        this(iError, objThrowable, "");
    }

    /**
     * メッセージを持つDisplayWindowException例外を生成します。
     * 
     * @param iError エラーコードを指定します。
     * @param strMessage メッセージ。
     */
    public DisplayWindowException(final int iError, final String strMessage) {
        this(iError, null, strMessage);
    }

    /**
     * メッセージを持つDisplayWindowException例外を生成します。
     * 
     * @param iError エラーコードを指定します。
     * @param objThrowable 原因となるThrowableオブジェクト。
     * @param strMessage メッセージ。
     */
    public DisplayWindowException(final int iError, final Throwable objThrowable, final String strMessage) {
        // The shorter constructors pass an empty string, never null, as the message.
        super(strMessage);

        m_iErrorCode = iError;
        m_objThrowable = objThrowable;

        // スタックトレースの設定
        if (objThrowable != null) {
            // The cause's stack trace replaces this exception's own, so a trace shows where the
            // cause was thrown. The cause is kept only in a field and is not passed to the
            // superclass as its cause.
            super.setStackTrace(objThrowable.getStackTrace());
        }
    }

    /**
     * エラーコードを取得します。
     * 
     * @return エラーコード
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }

    /**
     * 原因となるThrowableオブジェクトを取得します。
     * 
     * @return 原因となるThrowableオブジェクト
     */
    public Throwable getThrowable() {
        return m_objThrowable;
    }
}
