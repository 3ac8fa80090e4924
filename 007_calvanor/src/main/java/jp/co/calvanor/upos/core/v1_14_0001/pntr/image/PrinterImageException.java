package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

/**
 * <p>概要 : 内部エラーをJposExceptionとして通知するためのクラス</p>
 */
public class PrinterImageException extends Exception {

    /**　JPOSのエラーコード */
    private int m_iErrorCode = 0;

    /** 拡張エラーコード */
    private int m_iErrorCodeExtended = 0;

    /** JPOS以外の内部で発生した例外 */
    private Exception m_OrgException = null;

    /**
     * <p>概要 : 引数付コンストラクタ (エラーコードのみ)</p>
     * @param iErrorCode jpos 定のエラーコード
     */
    public PrinterImageException( int iErrorCode ) {
        // Constructors without a message pass an empty string, so getMessage() returns "" rather
        // than null for them. The extended code defaults to 0.
        this( iErrorCode, 0, "", null );
    }

    /**
     * <p>概要 : 引数付コンストラクタ (エラーコードのみ)</p>
     * @param iErrorCode jpos 定のエラーコード
     * @param orgException もとになったエラー
     */
    public PrinterImageException( int iErrorCode, Exception orgException ) {
        this( iErrorCode, 0, "", orgException );
    }

    /**
     * <p>概要 : 引数付コンストラクタ (メッセージのみ)</p>
     * @param iErrorCode jpos 定のエラーコード
     * @param strMessage エラーメッセージ
     */
    public PrinterImageException( int iErrorCode, String strMessage ) {
        this( iErrorCode, 0, strMessage, null );
    }

    /**
     * <p>概要 : 引数付コンストラクタ (メッセージのみ)</p>
     * @param iErrorCode jpos 定のエラーコード
     * @param strMessage エラーメッセージ
     * @param orgException もとになったエラー
     */
    public PrinterImageException( int iErrorCode, String strMessage, Exception orgException ) {
        this( iErrorCode, 0, strMessage, orgException );
    }

    /**
     * <p>概要 : 引数付コンストラクタ(エラーコードのみ)</p>
     * @param iErrorCode jpos 定のエラーコード
     * @param iErrorCodeExtended 拡張エラーコード.
     */
    public PrinterImageException(int iErrorCode, int iErrorCodeExtended ) {
        this( iErrorCode, iErrorCodeExtended, "", null );
    }

    /**
     * <p>概要 : 引数付コンストラクタ(エラーコードのみ)</p>
     * @param iErrorCode jpos 定のエラーコード
     * @param iErrorCodeExtended 拡張エラーコード.
     * @param orgException もとになったエラー
     */
    public PrinterImageException(int iErrorCode, int iErrorCodeExtended, Exception orgException ) {
        this( iErrorCode, iErrorCodeExtended, "", orgException );
    }

    /**
     * <p>概要 : 引数付コンストラクタ</p>
     * @param iErrorCode jpos 定のエラーコード
     * @param iErrorCodeExtended 拡張エラーコード.
     * @param strMessage エラーメッセージ
     */
    public PrinterImageException(int iErrorCode, int iErrorCodeExtended, String strMessage ) {
        this( iErrorCode, iErrorCodeExtended, strMessage, null );
    }

    /**
     * <p>概要 : 引数付コンストラクタ</p>
     * @param iErrorCode jpos 定のエラーコード
     * @param iErrorCodeExtended 拡張エラーコード.
     * @param strMessage エラーメッセージ
     * @param orgException もとになったエラー
     */
    public PrinterImageException(int iErrorCode, int iErrorCodeExtended, String strMessage, Exception orgException ) {
        // Only the message goes to Exception. The original exception is kept in its own field, so
        // getCause() stays null and callers must use getOrgException().
        super( strMessage );

        // Both codes are kept as given, and no range check is made here.
        m_iErrorCode         = iErrorCode;
        m_iErrorCodeExtended = iErrorCodeExtended;
        m_OrgException       = orgException;

    }

    /**
     * <p>概要 : エラーコードを返す</p>
     * @return エラーコード
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }

    /**
     * <p>概要 : 拡張エラーコードを返す</p>
     * @return 拡張エラーコード
     */
    public int getErrorCodeExtended() {
        return m_iErrorCodeExtended;
    }

    /**
     * <p>概要 : 元になったエクセプションを返す</p>
     * @return 元になったエクセプション
     */
    public Exception getOrgException() {
        return m_OrgException;
    }

}
