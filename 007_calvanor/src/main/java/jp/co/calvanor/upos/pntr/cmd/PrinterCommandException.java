package jp.co.calvanor.upos.pntr.cmd;

/** コマンド生成に失敗した場合のException.
 */
public class PrinterCommandException extends Exception {

    /**
     * Both codes stay 0 unless a constructor that takes them is used.
     */
    private int m_iErrorCode = 0;

    private int m_iErrorCodeExtended = 0;

    private Exception m_OrgException = null;

    /**
     * コンストラクタ
     * @param iErrorCode : エラーコード
     **/
    public PrinterCommandException(int iErrorCode) {
        // Every constructor without a message passes "", so getMessage() returns an empty string,
        // not null.
        this(iErrorCode, 0, "", null);
    }

    /**
     * コンストラクタ
     * @param iErrorCode : エラーコード
     * @param OrgException : エラー発生の原因になったException
     **/
    public PrinterCommandException(int iErrorCode, Exception OrgException) {
        this(iErrorCode, 0, "", OrgException);
    }

    /**
     * コンストラクタ
     * @param iErrorCode : エラーコード
     * @param strMessage : エラーメッセージ
     **/
    public PrinterCommandException(int iErrorCode, String strMessage) {
        this(iErrorCode, 0, strMessage, null);
    }

    /**
     * コンストラクタ
     * @param iErrorCode : エラーコード
     * @param strMessage : エラーメッセージ
     * @param OrgException : エラー発生の原因になったException
     **/
    public PrinterCommandException(
            int iErrorCode,
            String strMessage,
            Exception OrgException) {
        this(iErrorCode, 0, strMessage, OrgException);
    }

    /**
     * コンストラクタ
     * @param iErrorCode : エラーコード
     * @param iErrorCodeExtended : 拡張エラーコード
     **/
    public PrinterCommandException(int iErrorCode, int iErrorCodeExtended) {
        this(iErrorCode, iErrorCodeExtended, "", null);
    }

    /**
     * コンストラクタ
     * @param iErrorCode : エラーコード
     * @param iErrorCodeExtended : 拡張エラーコード
     * @param OrgException : エラー発生の原因になったException
     **/
    public PrinterCommandException(
            int iErrorCode,
            int iErrorCodeExtended,
            Exception OrgException) {
        this(iErrorCode, iErrorCodeExtended, "", OrgException);
    }

    /**
     * コンストラクタ
     * @param iErrorCode : エラーコード
     * @param iErrorCodeExtended : 拡張エラーコード
     * @param strMessage : エラーメッセージ
     **/
    public PrinterCommandException(
            int iErrorCode,
            int iErrorCodeExtended,
            String strMessage) {
        this(iErrorCode, iErrorCodeExtended, strMessage, null);
    }

    /**
     * コンストラクタ
     * @param iErrorCode : エラーコード
     * @param iErrorCodeExtended : 拡張エラーコード
     * @param strMessage : エラーメッセージ
     * @param OrgException : エラー発生の原因になったException
     **/
    public PrinterCommandException(
            int iErrorCode,
            int iErrorCodeExtended,
            String strMessage,
            Exception OrgException) {
        // Every other constructor delegates here. OrgException is only stored in a field and not
        // passed to super, so getCause() stays null; read the original through getOrgException().
        super(strMessage);

        m_iErrorCode = iErrorCode;
        m_iErrorCodeExtended = iErrorCodeExtended;
        m_OrgException = OrgException;
    }

    /**
     * エラーコードを取得する。
     * @return エラーコード
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }

    /**
     * 拡張エラーコードを取得する。
     * @return 拡張エラーコード
     */
    public int getErrorCodeExtended() {
        return m_iErrorCodeExtended;
    }

    /**
     * 例外の原因になったExceptionを取得する。
     * @return 例外の原因になったException
     */
    public Exception getOrgException() {
        // Returns null when no original exception was given.
        return m_OrgException;
    }
}
