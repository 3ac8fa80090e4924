package jp.co.calvanor.upos.core.v1_14_0001m.disp.image;

/**
 * <p>DisplayImageで発生した例外情報を保持するクラス
 */
public class DisplayImageException extends Exception {

    /**
     * 発生したエラーコードを保持します。
     */
    private int m_iErrorCode = 0;

    /**
     * 原因となった例外を保持します。
     */
    private Throwable m_objThrowable = null;


    /**
     * 発生したエラーコードのみを指定してインスタンスを生成します。
     *
     * @param iErrorCode 発生したエラーコード
     */
    public DisplayImageException(int iErrorCode) {
        // The default message is "ErrorCode:" followed by the decimal code. For example, code 4
        // gives "ErrorCode:4".
        this(iErrorCode, "ErrorCode:" + String.valueOf(iErrorCode), null);
    }


    /**
     * 発生したエラーコードと、対応するメッセージを指定してインスタンスを生成します。
     *
     * @param iErrorCode 発生したエラーコード
     * @param strMessage 発生したエラーコードに対応したエラーメッセージ
     */
    public DisplayImageException(int iErrorCode, String strMessage) {
        this(iErrorCode, strMessage, null);
    }


    /**
     * 発生したエラーコードと、原因となった例外を指定してインスタンスを生成します。
     *
     * @param iErrorCode 発生したエラーコード
     * @param objException 原因となった例外
     */
    public DisplayImageException(int iErrorCode, Throwable objException) {
        this(iErrorCode, "ErrorCode:" + String.valueOf(iErrorCode), objException);
    }


    /**
     * 発生したエラーコードと、対応するメッセージと、<br>
     * 原因となった例外を指定してインスタンスを生成します。
     *
     * @param iErrorCode 発生したエラーコード
     * @param strMessage 発生したエラーコードに対応したエラーメッセージ
     * @param objException 原因となった例外
     */
    public DisplayImageException(int iErrorCode, String strMessage, Throwable objException) {
        // super(strMessage) sets no Throwable cause, so getCause() stays null unless initCause is
        // called. The cause is reachable only through getThrowable().
        super(strMessage);

        m_iErrorCode = iErrorCode;
        m_objThrowable = objException;
    }


    /**
     * 発生したエラーコードを返します。<br>
     *
     * @return m_iErrorCode 発生したエラーコード
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }


    /**
     * 原因となった例外を返します。<br>
     * 存在しなければ<code>null</code>を返します。
     *
     * @return m_objThrowable 原因となった例外
     */
    public Throwable getThrowable() {
        return m_objThrowable;
    }


    /**
     * 発生地の情報を出力します。<br>
     * このクラスのメンバ変数として<br>
     * 原因となった例外が存在すれば<br>
     * その情報も一緒に出力します。
     */
    @Override
    public void printStackTrace() {
        super.printStackTrace();

        if (m_objThrowable != null) {
            // This label goes to standard output, while both stack traces go to standard error.
            System.out.println("inner exception stack trace.");
            m_objThrowable.printStackTrace();
        }
    }

}
