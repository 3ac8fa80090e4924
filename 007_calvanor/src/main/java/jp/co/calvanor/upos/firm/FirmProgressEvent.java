package jp.co.calvanor.upos.firm;

import java.util.EventObject;

/**
 * 本クラスはファイル照合・ファーム更新処理中の進捗表明イベントを表現する。
 *
 */
public class FirmProgressEvent extends EventObject
{
	/**
	 *	進捗パーセンテージ
	 */
	protected int m_iProgress = 0;

	/** コンストラクタ
	 * @param iProgress	進捗パーセンテージ
	 * @param objSource	イベントを発行したクラス
	 */
	public FirmProgressEvent(int iProgress, Object objSource)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(objSource);

		// Stored as given, with no clamping.
		this.m_iProgress = iProgress;
	}

	/**
	 * 進捗パーセンテージを取得する。
	 * @return	進捗パーセンテージ
	 */
	public int getProgress()
	{
		return m_iProgress;
	}
}
