package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

/**
 * Base2DCode Interface
 */
public interface Base2DCode extends BaseCode {
	/**
	 * 上側マージンの取得をする
	 * @return
	 */
	public int getTopMargin();

	/**
	 * 下側マージンの取得をする
	 * @return
	 */
	public int getBottomMargin();
}
