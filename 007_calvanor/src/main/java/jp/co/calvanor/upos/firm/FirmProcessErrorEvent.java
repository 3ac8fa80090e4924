package jp.co.calvanor.upos.firm;

import java.util.EventObject;

/**
 * 本クラスはファイル照合・ファーム更新処理異常時のイベントを
 * 表現する。
 *
 */
public class FirmProcessErrorEvent extends EventObject
{
	/**
	 *	エラーコード
	 */
	protected int m_iErrorCode = 0;

	/**
	 *	エラーコード補足
	 */
	protected int m_iErrorCodeExtended = 0;

	/**コンストラクタ
	 * @param iErrorCode 	エラーコード
	 * @param iErrorCodextended	エラーコード補足
	 * @param objSource	イベントを発行したクラス
	 */
	public FirmProcessErrorEvent(int iErrorCode, int iErrorCodextended, Object objSource)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(objSource);

		// Both codes are stored as given; the extended code is kept apart from the main code.
		this.m_iErrorCode = iErrorCode;
		this.m_iErrorCodeExtended = iErrorCodextended;
	}

	/**
	 * エラーコードを取得する。
	 * @return	エラーコード
	 */
	public int getErrorCode()
	{
		return m_iErrorCode;
	}

	/**
	 * エラーコード補足を取得する。
	 * @return	エラーコード補足
	 */
	public int getErrorCodeExtended()
	{
		return m_iErrorCodeExtended;
	}
}
