package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

/**
 * <p>プリンタコマンド作成処理で発生する例外<br>
 * クラス名：PrinterCommandException<br>
 * <br></p>
 *
 */
public class PrinterCommandException extends Exception{

    /**
     * <p>ErrorCode</p>
     */
	private int m_iErrorCode = 0;




    /**
     * <p>ErrorCodeExtended</p>
     *
     */
	private int m_iErrorCodeExtended = 0;

    /**
     * <p>Exception</p>
     *
     */
	private Exception m_OrgException = null;


	/**
	 * 機能：エラーコードを指定し、例外を生成する<br>
	 * <br>
	 * @param iErrorCode エラーコード</ br>
	 * <br>
	 *
	 */
	public PrinterCommandException(int iErrorCode){

		this(iErrorCode, 0, "", null);

	}


	/**
	 * 機能：エラーコードと原因の例外を指定し、例外を生成する<br>
	 * <br>
	 * @param iErrorCode エラーコード</ br>
	 * @param orgException 直接の原因になった例外があれば、その例外オブジェクト</ br>
	 * <br>
	 *
	 */
	public PrinterCommandException(int iErrorCode, Exception orgException){

		this(iErrorCode, 0,"", orgException);

	}



	/**
	 * 機能：エラーコードとメッセージを指定し、例外を生成する<br>
	 * <br>
	 * @param iErrorCode エラーコード</ br>
	 * @param strMessage 例外に関する補足説明文等があれば、その文字列</ br>
	 * <br>
	 *
	 */
	public PrinterCommandException(int iErrorCode, String strMessage){

		this(iErrorCode, 0, strMessage, null);

	}


	/**
	 * 機能：エラーコード、メッセージ、原因の例外を指定し、例外を生成する<br>
	 * <br>
	 * @param iErrorCode エラーコード</ br>
	 * @param strMessage 例外に関する補足説明文等があれば、その文字列</ br>
	 * @param orgException 直接の原因になった例外があれば、その例外オブジェクト</ br>
	 * <br>
	 *
	 */
	public PrinterCommandException(int iErrorCode, String strMessage, Exception orgException){

		this(iErrorCode, 0, strMessage, orgException);
	}

	/**
	 * 機能：エラーコードと拡張エラーコードを指定し、例外を生成する<br>
	 * <br>
	 * @param iErrorCode エラーコード</ br>
	 * @param iErrorCodeExtended 拡張エラーコード</ br>
	 * <br>
	 *
	 */
	public PrinterCommandException(int iErrorCode, int iErrorCodeExtended){

		this(iErrorCode, iErrorCodeExtended, "", null);

	}

	public PrinterCommandException(int iErrorCode, int iErrorCodeExtended, Exception orgException){

		this(iErrorCode, iErrorCodeExtended,"", orgException);

	}

	public PrinterCommandException(int iErrorCode, int iErrorCodeExtended, String strMessage){

		this(iErrorCode, iErrorCodeExtended, strMessage, null);

	}

	/**
	 * Every other constructor ends here. An omitted argument becomes extended code 0, an empty
	 * message or a null cause.
	 */
	public PrinterCommandException(int iErrorCode, int iErrorCodeExtended, String strMessage, Exception orgException){

		// The cause is kept only in m_OrgException and is not passed to super. getCause()
		// therefore returns null, and printed stack traces do not include it.
		super(strMessage);

		this.m_iErrorCode = iErrorCode;
		this.m_iErrorCodeExtended = iErrorCodeExtended;
		this.m_OrgException = orgException;
	}

	/**
	 * メンバ変数ErrorCodeの値を返す
	 * @return ErrorCodeの値
	 */
	public int getErrorCode(){
		return this.m_iErrorCode;
	}

	/**
	 * メンバ変数ErrorCodeExtendedの値を返す
	 * @return ErrorCodeExtendedの値
	 */
	public int getErrorCodeExtended(){
		return this.m_iErrorCodeExtended;
	}

	/**
	 * 原因になった例外を返す
	 * @return 原因になった例外
	 */
	public Exception getOrgException(){
		// Null when the exception was created without a cause.
		return this.m_OrgException;
	}
}
