package jp.co.calvanor.upos.check.image;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * 伝票画像のトリミング設定項目を格納するクラス<BR>
 * 画像解析に利用するパラメータを<BR>
 * 保存する<BR>
 *<BR>
 */
public class TrimConfigStruct extends CommonStruct {

	/**
	 * Skipエリアの座標<BR>
	 */
	private int[][] m_aiSkipAreas = null;

	//オフセットの最大値
	/**
	 * オフセットの上方最大値<BR>
	 */
	private int m_iMaxTop = 0;
	/**
	 * オフセットの下方最大値<BR>
	 */
	private int m_iMaxBottom = 40;
	/**
	 * オフセットの左方最大値<BR>
	 */
	private int m_iMaxLeft = 60;
	/**
	 * オフセットの右方最大値<BR>
	 */
	private int m_iMaxRight = 0;

	//余白のサイズ
	/**
	 * 余白のサイズ(px)(垂直方向)<BR>
	 */
	private int m_iVMargin = 0;
	/**
	 * 余白のサイズ(px)(水平方向)<BR>
	 */
	private int m_iHMargin = 0;

	//トリミングパラメータ
	/**
	 * トリミング方向<BR>
	*/
	private int m_iTrimSide = 6;
	/**
	 * SKIP領域外の文字読み取り設定<BR>
	 */
	private boolean m_bSkipOver = true;
	/**
	 * トリミング種別<BR>
	 */
	private int m_iTrimType = 0;

	/**
	 * トリミング用閾値<BR>
	 */
	private int m_iThreshold = 80;
	/**
	 * フレームサイズ<BR>
	 */
	private int m_iFrameSize = 0;

	/**
	 * コンストラクタ<BR>
	  *
	 */
	public TrimConfigStruct() {

	}

	/**
	 * Skipエリアを設定する<BR>
	 * @param aiSkipAreas Skipエリア<BR>
	 */
	public void setSkipAreas(int[][] aiSkipAreas) {
		// Stores the caller's array itself, so later changes to that array show through
		// getSkipAreas.
		m_aiSkipAreas = aiSkipAreas;
	}
	/**
	 * 設定されているSkipエリアを返す<BR>
	 * @return Skipエリア<BR>
	 */
	public int[][] getSkipAreas() {
		return m_aiSkipAreas;
	}

	/**
	 * 上方向のオフセットの最大値を設定する<BR>
	 * @param iMaxTop 上方向のオフセットの最大値<BR>
	 */
	public void setMaxTop(int iMaxTop) {
		// SimpleTrimImage treats 0 or less as a top limit of 0, so the top is not trimmed.
		m_iMaxTop = iMaxTop;
	}
	/**
	 * 上方向のオフセットの最大値を取得する<BR>
	 * @return 上方向のオフセットの最大値<BR>
	 */
	public int getMaxTop() {
		return m_iMaxTop;
	}

	/**
	 * 下方向のオフセットの最大値を設定する<BR>
	 * @param iMaxBottom 下方向のオフセットの最大値<BR>
	 */
	public void setMaxBottom(int iMaxBottom) {
		// SimpleTrimImage subtracts this from the image height; a value at or above the height
		// leaves the full height as the limit.
		m_iMaxBottom = iMaxBottom;
	}
	/**
	 * 下方向のオフセットの最大値を取得する<BR>
	 * @return 下方向のオフセットの最大値<BR>
	 */
	public int getMaxBottom() {
		return m_iMaxBottom;
	}

	/**
	 * 左方向のオフセットの最大値を設定する<BR>
	 * @param iMaxLeft 左方向のオフセットの最大値<BR>
	 */
	public void setMaxLeft(int iMaxLeft) {
		// As with MaxTop, 0 or less means the left side is not trimmed. The default is 60.
		m_iMaxLeft = iMaxLeft;
	}
	/**
	 * 左方向のオフセットの最大値を取得する<BR>
	 * @return 左方向のオフセットの最大値<BR>
	 */
	public int getMaxLeft() {
		return m_iMaxLeft;
	}

	/**
	 * 右方向のオフセットの最大値を設定する<BR>
	 * @param iMaxRight 右方向のオフセットの最大値<BR>
	 */
	public void setMaxRight(int iMaxRight) {
		// Subtracted from the image width in the same way as MaxBottom. The default is 0.
		m_iMaxRight = iMaxRight;
	}
	/**
	 * 右方向のオフセットの最大値を取得する<BR>
	 * @return 右方向のオフセットの最大値<BR>
	 */
	public int getMaxRight() {
		return m_iMaxRight;
	}

	/**
	 * トリミング時の垂直方向による余白を設定する<BR>
	 * @param iVMargin 垂直方向の余白(px)<BR>
	 */
	public void setVMargin(int iVMargin) {
		// SimpleTrimImage lowers a margin of half the trimmed size or more to half minus one.
		m_iVMargin = iVMargin;
	}
	/**
	 * トリミング時の垂直方向による余白を取得する<BR>
	 * @return 垂直方向の余白(px)<BR>
	 */
	public int getVMargin() {
		return m_iVMargin;
	}

	/**
	 * トリミング時の水平方向による余白を設定する<BR>
	 * @param iHMargin 水平方向の余白(px)<BR>
	 */
	public void setHMargin(int iHMargin) {
		m_iHMargin = iHMargin;
	}
	/**
	 * トリミング時の水平方向による余白を取得する<BR>
	 * @return 水平方向の余白(px)<BR>
	 */
	public int getHMargin() {
		return m_iHMargin;
	}

	/**
	 * トリミングする方向を設定する<BR>
	 * @param iTrimSide トリミングする方向<BR>
	 *<BR>
	 * <pre>
	 * <b>iTrimSide</b>（ビットの組み合わせ）
	 *		1		上からトリミング
	 *		2		下からトリミング
	 *		4		左からトリミング
	 *		8		右からトリミング
	 * </pre>
	 */
	public void setTrimSide(int iTrimSide) {
		// The default of 6 is bottom (2) plus left (4). SimpleTrimImage reads only bits 1, 2, 4
		// and 8.
		m_iTrimSide = iTrimSide;
	}
	/**
	 * トリミングする方向を取得する<BR>
	 * @return トリミングする方向<BR>
	 */
	public int getTrimSide() {
		return m_iTrimSide;
	}

	/**
	 * スキップエリア外の文字を読み取るかを設定する<BR>
	 * @param bSkipOver スキップエリア外の文字を読み取るか<BR>
	 * <BR>
	 * <b>bSkipOver</b>
	 * 	<br>スキップエリア外の文字を読み取る場合true<BR>
	 */
	public void setSkipOver(boolean bSkipOver) {
		m_bSkipOver = bSkipOver;
	}
	/**
	 * スキップエリア外の文字を読み取るかを取得する<BR>
	 * @return スキップエリア外の文字を読み取るか<BR>
	 */
	public boolean getSkipOver() {
		return m_bSkipOver;
	}

	/**
	 * トリミング種別を設定する<BR>
	 * @param iTrimType トリミング種別<BR>
	 */
	public void setTrimType(int iTrimType) {
		m_iTrimType = iTrimType;
	}
	/**
	 * トリミング種別を取得する<BR>
	 * @return トリミング種別<BR>
	 */
	public int getTrimType() {
		return m_iTrimType;
	}

	/**
	 * トリミング時の閾値を設定する<BR>
	 * @param iThreshold トリミング時の閾値<BR>
	 * <BR>
	 * <b>iThreshold</b>
	 * 	<br>トリミング時の閾値<BR>
	 */
	public void setThreshold(int iThreshold) {
		// Stored as given; SimpleTrimImage clamps it to 1..254 when the config is set.
		m_iThreshold = iThreshold;

		return;
	}
	/**
	 * トリミング時の閾値を取得する<BR>
	 * @return トリミング時の閾値<BR>
	 */
	public int getThreshold() {
		return m_iThreshold;
	}

	/**
	 * フレームサイズを設定する<BR>
	 * @param iFrameSize	フレームサイズ
	 */
	public void setFrameSize(int iFrameSize) {
		m_iFrameSize = iFrameSize;
	}
	/**
	 * フレームサイズを取得する<BR>
	 * @return フレームサイズ
	 */
	public int getFrameSize() {
		return m_iFrameSize;
	}
}
