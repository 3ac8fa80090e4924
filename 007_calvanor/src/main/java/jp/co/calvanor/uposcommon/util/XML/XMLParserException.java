/*
 * Checked exception that carries an integer error code along with its message and optional cause.
 * Every constructor sets the code, and the code-only constructor passes an empty message.
 */
package jp.co.calvanor.uposcommon.util.XML;

/**
 * XML設定の解析・取得で発生するエラーのクラス.<br>
 * エラーコード 1:XML文書の解析エラー, 2:不正なパラメータ・未定義のデバイス
 */
public class XMLParserException extends Exception {
	private int m_iErrorCode = 0;

	public XMLParserException(int iErrorCode)
	{
		this(iErrorCode, "");
	}

	public XMLParserException(int iErrorCode, String strMessage)
	{
		super(strMessage);
		m_iErrorCode = iErrorCode;
	}

	public XMLParserException(int iErrorCode, String strMessage, Throwable objCause)
	{
		super(strMessage, objCause);
		m_iErrorCode = iErrorCode;
	}

	public int getErrorCode()
	{
		return m_iErrorCode;
	}
}
