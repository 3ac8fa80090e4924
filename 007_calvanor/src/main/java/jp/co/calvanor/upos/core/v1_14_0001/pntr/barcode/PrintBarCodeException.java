package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * バーコード、ロゴ印刷用例外クラス。
 */
public class PrintBarCodeException extends Exception { 

	/**
	 *  エラーコード
	 */
	protected int m_iErrorCode = 0;	

    /**
     *  コンストラクタ
     *  @param iErrorCode   エラーコード
     */
    PrintBarCodeException(int iErrorCode) {
        this(iErrorCode, "");
    }

    /**
     *  コンストラクタ
     *  @param iErrorCode       エラーコード
     *  @param strErrorMessage  エラーメッセージ
     */
    public PrintBarCodeException(int iErrorCode, String strErrorMessage) {
        // Constructors are package-private, so only classes in this package create this exception.
        // The code is kept apart from the message.
        super(strErrorMessage);
		this.m_iErrorCode = iErrorCode;
    }

    /**
     * エラーコードを取り出します。
     * 
	 * @return エラーコード
	 */
	public int getErrorCode() {
		return m_iErrorCode;
    }

}
