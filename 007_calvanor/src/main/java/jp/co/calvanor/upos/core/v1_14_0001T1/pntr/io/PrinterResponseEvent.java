/*
 * Holds one printer response: a category type chosen by the caller, an object-type tag set by the
 * constructor to mark which payload field is filled, and that payload. Each constructor fills only
 * its own payload field. The others keep their defaults (0, an empty array or an empty string), so
 * a reader should branch on getResponseObjectType before choosing a getter.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

/*
 * プリンタからの応答データを格納するクラスです。
 */
public class PrinterResponseEvent
{
	/*
	 * 応答データのカテゴリタイプ
	 */
	private int m_iResponseType = 0;
	
	/*
	 * 応答データのオブジェクトタイプ
	 */
	private int m_iResponseObjectType = 0;
	
	/*
	 * 応答データ(int型)
	 */
	private int m_iResponse = 0;
	
	/*
	 * 応答データ(byte型)
	 */
	private byte m_byResponse = 0;
	
	/*
	 * 応答データ(byte[]型)
	 */
	private byte m_abyResponse[] = {};
	
	/*
	 * 応答データ(String型)
	 */
	private String m_strResponse = "";
	
	/*
	 * リセットカウンタ値
	 */
	private int m_iResetCounter = 0;
	
	/*
	 * 入力エラー種別
	 */
	private int m_iInputError = 0;

	/*
	 * コンストラクタ(int)
	 */
	public PrinterResponseEvent(int iResponseType, int iResponse)
	{
		// Both int constructors set the same tag, so the tag cannot show whether a reset counter
		// was supplied. getResetCounter returns 0 when it was not.
		m_iResponseObjectType = 0x40000000;
		m_iResponseType = iResponseType;
		m_iResponse = iResponse;
	}
	
	/*
	 * コンストラクタ(リセットカウンタ)
	 */
	public PrinterResponseEvent(int iResponseType, int iResponse, int iResetCounter)
	{
		m_iResponseObjectType = 0x40000000;
		m_iResponseType = iResponseType;
		m_iResponse = iResponse;
		m_iResetCounter = iResetCounter;
	}
	
	/*
	 * コンストラクタ(byte)
	 */
	public PrinterResponseEvent(int iResponseType, byte byResponse)
	{
		m_iResponseObjectType = 0x01000000;
		m_iResponseType = iResponseType;
		m_byResponse = byResponse;
	}
	
	/*
	 * コンストラクタ(byte[])
	 */
	public PrinterResponseEvent(int iResponseType, byte abyResponse[])
	{
		// The array is kept by reference, not copied, so later changes the caller makes to it show
		// through getResponseByteArray.
		m_iResponseObjectType = 0x02000000;
		m_iResponseType = iResponseType;
		m_abyResponse = abyResponse;
	}
	
	/*
	 * コンストラクタ(String)
	 */
	public PrinterResponseEvent(int iResponseType, String strResponse)
	{
		// This tag has the sign bit set and is a negative int, so compare it with == and not with
		// a range check.
		m_iResponseObjectType = 0x80000000;
		m_iResponseType = iResponseType;
		m_strResponse = strResponse;
	}
	
	/*
	 * コンストラクタ(入力エラー)
	 */
	public PrinterResponseEvent(int iResponseType, byte abyResponse[], int iInputError)
	{
		// This constructor shares the byte[] tag with the plain byte[] constructor. Only
		// getInputError tells them apart, and it is 0 for events built the other way.
		m_iResponseObjectType = 0x02000000;
		m_iResponseType = iResponseType;
		m_abyResponse = abyResponse;
		m_iInputError = iInputError;
	}
	
	/*
	 * プリンタからの応答のカテゴリタイプを取得します。
	 */
	public int getResponseType()
	{
		return m_iResponseType;
	}
	
	/*
	 * プリンタからの応答のオブジェクトタイプを取得します。
	 */
	public int getResponseObjectType()
	{
		return m_iResponseObjectType;
	}
	
	/*
	 * プリンタからの応答(int型)を取得します。
	 */
	public int getResponseInt()
	{
		return m_iResponse;
	}

	/*
	 * プリンタからの応答(byte型)を取得します。
	 */
	public byte getResponseByte()
	{
		return m_byResponse;
	}
	
	/*
	 * プリンタからの応答(byte[]型)を取得します。
	 */
	public byte[] getResponseByteArray()
	{
		return m_abyResponse;
	}
	
	/*
	 * プリンタからの応答(String型)を取得します。
	 */
	public String getResponseString()
	{
		return m_strResponse;
	}
	
	/*
	 * リセットカウンタ値を取得します。
	 */
	public int getResetCounter()
	{
		return m_iResetCounter;
	}
	
	/*
	 * 入力エラー種別を取得します。
	 */
	public int getInputError()
	{
		return m_iInputError;
	}
}
