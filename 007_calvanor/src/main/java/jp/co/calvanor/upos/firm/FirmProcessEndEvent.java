package jp.co.calvanor.upos.firm;

import java.util.EventObject;

/**
 * 本クラスはファイル照合・ファーム更新処理終了時に表明されるイベントを
 * 表現する。
 *
 */
public class FirmProcessEndEvent extends EventObject
{
	/**
	 *	ファーム処理結果
	 */
	protected int m_iResult = 0;

	/** コンストラクタ
	 * @param iResult 	ファーム処理結果
	 * @param objSource	イベントを発行したクラス
	 */
	public FirmProcessEndEvent(int iResult, Object objSource)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(objSource);

		// The result is stored as given, without checking it against FirmwareConst.
		this.m_iResult = iResult;
	}

	/**
	 * ファーム処理結果を取得する。
	 * @return iResult 	ファーム処理結果
	 */
	public int getResult()
	{
		return m_iResult;
	}
}
