package jp.co.calvanor.upos.check.scan;

import java.util.EventObject;

/**
 * スキャン完了イベント
 */
public class ScanCompleteEvent extends EventObject{
	/**
	* <p>スキャンイメージ。 </p>
	*/
	private ScanImageDataStruct[] m_aobjImageData = null;

	/**
	 * ScanCompleteEvent　初期化
	 * @param source
	 *            イベントの発生元
	 * @param aobjData
	 *            スキャンイメージ
	 */
	public ScanCompleteEvent(
		Object source,
		ScanImageDataStruct[] aobjData)
	{
		super(source);
		// The array is kept by reference, so getScanDataArray returns the same array the caller
		// passed in.
		m_aobjImageData = aobjData;
	}

	/**
	 * スキャンイメージを取得する。
	 * @return ScanImageDataStruct[] スキャンイメージ
	 */
	public ScanImageDataStruct[] getScanDataArray(){
		return m_aobjImageData;
	}
}
