package jp.co.calvanor.upos.core.v1_14_0001.firm;

import java.util.EventObject;

/**
 * ファーム処理の経過状態を示すイベント用クラスです。<br>
 */
public class FirmProgressEvent extends EventObject
{
	/** 経過状態 */
	protected int m_iProgress = 0;

	/**
	 * コンストラクタ
	 *
	 * @param iProgress ファーム処理経過ステータスを指定します。
	 * @param objSource イベントの発行元を指定します。
	 */
	public FirmProgressEvent(int iProgress, Object objSource) {
		super(objSource);
		// Stored as given with no range check, so any int, negatives included, passes through.
		m_iProgress = iProgress;
	}

	/**
	 * ファーム処理の経過ステータスを返します。
	 *
	 * @return ファーム処理の経過ステータスを返します。
	 */
	public int getProgress() {
		return m_iProgress;
	}

}
