package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

/**
 *
 * プリンター／デバイス関連のエラーが発生した場合にスローされるExceptionクラスです<BR>
 *
 */
public class PrinterCommandException extends Exception {
    /////////////////////////////////////////////////////////////////////////////
    //                      フィールド定義
    /////////////////////////////////////////////////////////////////////////////
    /**
     * エラーコード
     */
    private int m_iErrorCode = 0;

    /**
     * 拡張エラーコード
     */
    private int m_iErrorCodeExtended = 0;

    /**
     * 元のExceptionクラスの情報
     */
    private Exception m_OrgException = null;

    /////////////////////////////////////////////////////////////////////////////
    //                      コンストラクタ(複数あり)
    /////////////////////////////////////////////////////////////////////////////
    /**
     * エラーコード(属性)のみを指定して生成
     *
     * @param iErrorCode エラーコード
     */
    public PrinterCommandException( int iErrorCode ){
        // Every shorter constructor delegates to the four-argument one. A missing message becomes
        // "", a missing extended code becomes 0, and a missing original exception becomes null.
        this( iErrorCode, 0, "", null);
    }

    /**
     * エラーコードと元Exceptionクラスを指定して生成
     *
     * @param iErrorCode エラーコード
     * @param orgException 元のExceptionクラス
     */
    public PrinterCommandException( int iErrorCode, Exception orgException ){
        this( iErrorCode, 0, "", orgException );
    }

    /**
     * エラーコード(属性)とエラーメッセージを指定して生成
     *
     * @param iErrorCode エラーコード
     * @param strMessage エラーメッセージ
     */
    public PrinterCommandException( int iErrorCode, String strMessage ){
        this( iErrorCode, 0, strMessage, null );
    }

    /**
     * エラーコード(属性)とエラーメッセージ、元Exceptionクラスを指定して生成
     *
     * @param iErrorCode エラーコード
     * @param strMessage エラーメッセージ
     * @param orgException 元のExceptionクラス
     */
    public PrinterCommandException( int iErrorCode, String strMessage, Exception orgException ){
        this( iErrorCode, 0, strMessage, orgException );
    }

    /**
     * エラーコードと拡張コードを指定して生成
     *
     * @param iErrorCode エラーコード
     * @param iErrorCodeExtended 拡張エラーコード
     */
    public PrinterCommandException( int iErrorCode, int iErrorCodeExtended ){
        // A call with two int arguments binds here, not to the (int, String) overload.
        this( iErrorCode, iErrorCodeExtended, "", null );
    }

    /**
     * エラーコードと拡張コード、元Exceptionクラスを指定して生成
     *
     * @param iErrorCode エラーコード
     * @param iErrorCodeExtended 拡張エラーコード
     * @param orgException 元のExceptionクラス
     */
    public PrinterCommandException( int iErrorCode, int iErrorCodeExtended, Exception orgException ){
        this( iErrorCode, iErrorCodeExtended, "", orgException );
    }

    /**
     * エラーコードと拡張コード、エラーメッセージを指定して生成
     *
     * @param iErrorCode エラーコード
     * @param iErrorCodeExtended 拡張エラーコード
     * @param strMessage エラーメッセージ
     */
    public PrinterCommandException( int iErrorCode, int iErrorCodeExtended, String strMessage ){
        this( iErrorCode, iErrorCodeExtended, strMessage, null );
    }

    /**
     * エラーコードと拡張コード、エラーメッセージ、元Exceptionクラスを指定して生成
     *
     * @param iErrorCode エラーコード
     * @param iErrorCodeExtended 拡張エラーコード
     * @param strMessage エラーメッセージ
     * @param orgException 元のExceptionクラス
     */
    public PrinterCommandException( int iErrorCode, int iErrorCodeExtended, String strMessage, Exception orgException ){
        // The original exception is kept only in m_OrgException and is not passed to the
        // superclass. getCause() therefore returns null, and printed stack traces do not include
        // it.
        super(strMessage);
        m_iErrorCode = iErrorCode;
        m_iErrorCodeExtended = iErrorCodeExtended;
        m_OrgException = orgException;
    }

    /////////////////////////////////////////////////////////////////////////////
    //                      アクセスメソッド
    /////////////////////////////////////////////////////////////////////////////
    /**
     * エラーコードを取得
     *
     * @return エラーコード
     */
    public int getErrorCode(){
        return m_iErrorCode;
    }

    /**
     * エラーコード拡張を取得
     *
     * @return エラーコード拡張
     */
    public int getErrorCodeExtended(){
        return m_iErrorCodeExtended;
    }

    /**
     * 元のExceptionクラスを取得
     *
     * @return 元のExceptionクラス
     */
    public Exception getOrgException(){
        // This may be null when the exception was built without an original exception.
        return m_OrgException;
    }
}
