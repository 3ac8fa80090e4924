package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

/**
 * <p>プリンタからの応答を通知するクラスです。</p>
 *
 */
public class PrinterResponseEvent {
	/**
	 * int型のデータを通知するとき用のフィールドです。<br>
	 */
	private int m_iResponse;

	/**
	 * byte型のデータを通知するとき用のフィールドです。<br>
	 */
	private byte m_byResponse;

	/**
	 * byte[ ]型のデータを通知するとき用のフィールドです。<br>
	 */
	private byte[] m_abyResponse;

	/**
	 * String型のデータを通知するとき用のフィールドです。<br>
	 */
	private String m_strResponse;

	/**
	 * 通知するデータの内容を表すフィールドです。<br>
	 */
	private int m_iResponseType;

	/**
	 * 通知するデータのオブジェクトタイプを表すフィールドです。<br>
	 */
	private int m_iResponseObjectType;

	/**
	 * int,int型のデータを通知するとき用のフィールドです。<br>
	 * リセットカウンターを保持しています。
	 */
	private int m_iResetCounter;
	
	/**
	 * 入力エラーを表すフィールドです。<br>
	 */
	private int m_iInputError;

	/**
	 * PrinterResponseEventのインスタンスを構築します。
	 * @param iResponseType 通知するデータの内容を表す値
	 * @param iResponse 述語なしの通知データ
	 * @see #getResponseObjectType()
	 * @see #getResponseInt()
	 * @see #getResetCounter()
	 *
	 */
	public PrinterResponseEvent(int iResponseType, int iResponse) {
		// Every constructor first resets all payload fields, so the getters for the other object
		// types return 0, an empty array or "" rather than null; only the field matching the
		// object type is then filled.
		m_iResponse = 0;
		m_byResponse = 0;
		m_abyResponse = new byte[] {};
		m_strResponse = "";

		m_iResetCounter = 0;
		m_iInputError = 0;

		// int型
		m_iResponseObjectType = 0x40000000;
		m_iResponseType = iResponseType;
		m_iResponse = iResponse;
	}

	/**
	 * PrinterResponseEventのインスタンスを構築します。
	 * @param iResponseType 通知するデータの内容を表す値
	 * @param iResponse 述語付き通知データ
	 * @param iResetCounter リセットカウンター
	 * @see #getResponseObjectType()
	 * @see #getResponseInt()
	 * @see #getResetCounter()
	 *
	 */
	public PrinterResponseEvent(int iResponseType, int iResponse, int iResetCounter) {
		m_iResponse = 0;
		m_byResponse = 0;
		m_abyResponse = new byte[] {};
		m_strResponse = "";

		m_iResetCounter = 0;
		m_iInputError = 0;

		// int型
		m_iResponseObjectType = 0x40000000;
		m_iResponseType = iResponseType;
		m_iResponse = iResponse;
		// Only this overload sets the reset counter. Every other overload leaves it at 0, so a 0
		// does not tell "no counter" apart from a counter of zero.
		m_iResetCounter = iResetCounter;
	}

	/**
	 * PrinterResponseEventのインスタンスを構築します。
	 * @param iResponseType 通知するデータの内容を表す値
	 * @param byResponse 応答内容
	 * @see #getResponseObjectType()
	 * @see #getResponseByte()
	 *
	 */
	public PrinterResponseEvent(final int iResponseType, final byte byResponse) {
		m_iResponse = 0;
		m_byResponse = 0;
		m_abyResponse = new byte[] {};
		m_strResponse = "";

		m_iResetCounter = 0;
		m_iInputError = 0;

		// byte型
		m_iResponseObjectType = 0x01000000;
		m_iResponseType = iResponseType;
		m_byResponse = byResponse;
	}

	/**
	 * PrinterResponseEventのインスタンスを構築します。
	 * @param iResponseType 通知するデータの内容を表す値
	 * @param abyResponse 応答内容
	 * @see #getResponseObjectType()
	 * @see #getResponseByteArray()
	 *
	 */
	public PrinterResponseEvent(final int iResponseType, final byte[] abyResponse) {
		m_iResponse = 0;
		m_byResponse = 0;
		m_abyResponse = new byte[] {};
		m_strResponse = "";

		m_iResetCounter = 0;
		m_iInputError = 0;

		// byte[ ]型
		m_iResponseObjectType = 0x02000000;
		m_iResponseType = iResponseType;
		// The array is kept by reference, not copied, and a null argument replaces the empty
		// default with null.
		m_abyResponse = abyResponse;
	}

	/**
	 * PrinterResponseEventのインスタンスを構築します。
	 * @param iResponseType 通知するデータの内容を表す値
	 * @param strResponse 応答内容
	 * @see #getResponseObjectType()
	 * @see #getResponseString()
	 *
	 */
	public PrinterResponseEvent(final int iResponseType, final String strResponse) {
		m_iResponse = 0;
		m_byResponse = 0;
		m_abyResponse = new byte[] {};
		m_strResponse = "";

		m_iResetCounter = 0;
		m_iInputError = 0;

		// String型
		m_iResponseObjectType = 0x80000000;
		// 0x80000000 is the sign bit (Integer.MIN_VALUE), so the String object type reads as a
		// negative int. Compare it with == or a mask, never with > 0.
		m_iResponseType = iResponseType;
		// A null argument replaces the "" default, so getResponseString() can return null.
		m_strResponse = strResponse;
	}

	/**
	 * PrinterResponseEventのインスタンスを構築します。
	 * @param iResponseType 通知するデータの内容を表す値
	 * @param abyResponse 応答内容
	 * @param iInputError 入力エラー
	 * @see #getResponseObjectType()
	 * @see #getResponseByteArray()
	 * @see #getInputError()
	 *
	 */
	public PrinterResponseEvent(final int iResponseType, final byte[] abyResponse, final int iInputError) {
		m_iResponse = 0;
		m_byResponse = 0;
		m_abyResponse = new byte[] {};
		m_strResponse = "";
		m_iResetCounter = 0;
		m_iInputError = 0;

		// byte[ ]型
		m_iResponseObjectType = 0x02000000;
		m_iResponseType = iResponseType;
		m_abyResponse = abyResponse;
		// Only this overload sets the input error; all others leave it at 0.
		m_iInputError = iInputError;
	}

	/**
	 * 設定されたデータを通知するときの、通知データの種類を返します。
	 *
	 * @return
	 * 通知データの種類
	 *
	 */
	public int getResponseType() {
		return m_iResponseType;
	}

	/**
	 * 設定されたデータを通知するときの、オブジェクトタイプを返します。
	 *
	 * @return
	 * オブジェクトタイプ
	 * 以下の値を返します。<br>
	 * 0x40000000:int型<br>
	 * 0x01000000:byte型<br>
	 * 0x02000000:byte[ ]型<br>
	 * 0x80000000:String型<br>
	 *
	 */
	public int getResponseObjectType() {
		// Each object type is a single distinct bit (0x01000000, 0x02000000, 0x40000000,
		// 0x80000000), so a value can be tested with a mask as well as with ==.
		return m_iResponseObjectType;
	}

	/**
	 * int型のデータを通知するとき用に設定された値を返します。
	 *
	 * @return
	 * 設定された値
	 *
	 */
	public int getResponseInt() {
		return m_iResponse;
	}

	/**
	 * byte型のデータを通知するとき用に設定された値を返します。
	 *
	 * @return
	 * 設定された値
	 *
	 */
	public byte getResponseByte() {
		return m_byResponse;
	}

	/**
	 * byte[ ]型のデータを通知するとき用に設定された値を返します。
	 *
	 * @return
	 * 設定された値
	 *
	 */
	public byte[] getResponseByteArray() {
		// Returns the stored array itself; changes made by the caller show through to every other
		// holder of this event.
		return m_abyResponse;
	}

	/**
	 * String型のデータを通知するとき用に設定された値を返します。
	 *
	 * @return
	 * 設定された値
	 *
	 */
	public String getResponseString() {
		return m_strResponse;
	}

	/**
	 * 設定されたリセットカウンタの値を返します。
	 *
	 * @return カウンタの値
	 *
	 */
	public int getResetCounter() {
		return m_iResetCounter;
	}
	
	/**
	 * 設定された入力エラーの値を返します。
	 *
	 * @return 入力エラー
	 *
	 */
	public int getInputError() {
		return m_iInputError;
	}
}
