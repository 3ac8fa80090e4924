/*
 * An exception that carries an integer error code next to its message; getErrorCode reports the
 * code as a non-negative number, and getMessage adds fixed English text for codes 1003 and 1004.
 */
package jp.co.calvanor.uposcommon;

/** 不正なパラメータエラーのクラスです。 */
public class IllegalParameterException extends Exception {

    // エラーコード
    private int m_iErrorCode = 0;

    /**
     * <p>不正なパラメータエラーのクラスです。</p>
     * @param iErrorCode (int) エラーコード
     */
    public IllegalParameterException(final int iErrorCode) {
        // Delegates with an empty message, so getMessage starts from "" and returns only the fixed
        // text, if any.
        this(iErrorCode, "");
    }

    /**
     * <p>不正なパラメータエラーのクラスです。</p>
     * @param iErrorCode (int) エラーコード
     * @param strMessage (String) エラーメッセージ
     */
    public IllegalParameterException(final int iErrorCode, final String strMessage) {
        super(strMessage);
        m_iErrorCode = iErrorCode;
    }

    /**
     * <p>エラーコードを返します。</p>
     * @return int エラーコード（負の値は正に変換）
     */
    public int getErrorCode() {
        // Negative codes are flipped to positive: a stored -1004 returns 1004.
        int iErrorCode = m_iErrorCode;
        if ( iErrorCode < 0 ) {
            iErrorCode *= (-1);
        }
        return iErrorCode;
    }

    /**
     * <p>エラーの詳細情報を返します。</p>
     * @return (String) 詳細情報
     */
    public String getMessage() {
        String strErrorMessage = super.getMessage();

        if (strErrorMessage == null) {
            strErrorMessage = "";
        }

        // The switch tests the stored code, not getErrorCode, so -1003 gets no added text; for
        // 1003 with message "P1: " the result is "P1: An unsupported parameter value was set."
        // with no separator inserted.
        switch (m_iErrorCode) {
            // サポートできない値
            case 1003:
                strErrorMessage = strErrorMessage + "An unsupported parameter value was set.";
                break;
            // 未定義の値
            case 1004:
                strErrorMessage = strErrorMessage + "An undefined parameter value was set.";
                break;
            default :
                break;
        }
        return strErrorMessage;
    }
}
