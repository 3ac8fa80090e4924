package jp.co.calvanor.upos.check.scan;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * イメージを保持する構造体クラスを表す。<br>
 * スキャンした内容は、本クラスへ格納される。<br>
 */
public class ScanImageDataStruct extends CommonStruct {
	/**
	 * <p>スキャンタイプ。</p>
	 * CHECK_IO_TYPE_IMAGE_CHECK: チェックイメージスキャン
	 * CHECK_IO_TYPE_IMAGE_CARD:  カードイメージスキャン
	 **/
	private int m_iType = 0;
	/**
	 * <p>イメージの面。</p>
	 * CHECK_IO_SIDE_UNKNOWN: 指定なし
	 * CHECK_IO_SIDE_OBVERSE: 表面
	 * CHECK_IO_SIDE_REVERSE: 反面
	 */
	private int m_iSide = 0;
	/**
	 * <p>イメージデータ。</p>
	 * データ排出要求コマンドで送信した画像形式でイメージが格納される
	 */
	private byte[] m_abyData = null;
	/**
	 * <p>イメージの幅。</p>
	 * モノクロの場合、１画素が１ビットになるため、イメージの幅でのサイズ（要求で要求した幅）とは異なる。
	 */
	private int m_iWidth = 0;
	/**
	 * <p>イメージの高さ。</p>
	 */
	private int m_iHeight = 0;
	/**
	 * <p>要求したイメージの画像形式。</p>
	 * CHECK_FORMAT_NONE: フォーマットなし（生データ）
	 * CHECK_FORMAT_BMP: BMP形式
	 * CHECK_FORMAT_TIFF: TIFF形式
	 * CHECK_FORMAT_JPEG: JPEG形式
	 */
	private int m_iFormat = 0;
	/**
	 * <p>要求したイメージの色。</p>
	 * CHECK_COLOR_MONO: モノクロ
	 * CHECK_COLOR_GRAYSCALE: グレースケール
	 */
	private int m_iColor = 0;
	/**
	 * <p>画像のX軸方向の分解能。</p>
	 */
	private int m_iXResolution = 0;
	/**
	 * <p>画像のY軸方向の分解能。</p>
	 */
	private int m_iYResolution = 0;
	/**
	 * <p>コメント</p>
	 * 格納指定時に指定したコメント
	 */
	private byte[] m_abyComment = null;

	/**
	 * スキャンタイプを取得する。
	 */
	public int getType(){
		// The default 0 matches no CHECK_IO_TYPE constant until setType is called.
		return m_iType;
	}
	/**
	 * スキャンタイプに対して設定する。
	 * @param iType int, スキャンタイプ
	 */
	public void setType(int iType){
		m_iType = iType;
	}
	/**
	 * イメージの面を取得する。
	 */
	public int getSide(){
		return m_iSide;
	}
	/**
	 * イメージの面を設定する。
	 * @param iSide int, イメージの面
	 */
	public void setSide(int iSide){
		// The default 0 equals CHECK_IO_SIDE_UNKNOWN.
		m_iSide = iSide;
	}
	/**
	 * イメージデータを取得する。
	 */
	public byte[] getData(){
		return m_abyData;
	}
	/**
	 * イメージデータを設定する。
	 * バイト配列を参照渡しで指定する。
	 *
	 * @param abyData byte[], イメージデータ
	 */
	public void setData(byte[] abyData){
		// No copy is made; CommonPacketAnalyzer passes a fresh array from toByteArray for each
		// completed image.
		m_abyData = abyData;
	}
	/**
	 * イメージの幅を取得する。
	 */
	public int getWidth(){
		return m_iWidth;
	}
	/**
	 * イメージの幅を設定する。
	 * @param iWidth int, イメージの幅
	 */
	public void setWidth(int  iWidth){
		// Pixels, not bytes: for mono the analyzer passes the byte width times 8.
		m_iWidth = iWidth;
	}
	/**
	 * イメージの高さを取得する。
	 */
	public int getHeight(){
		return m_iHeight;
	}
	/**
	 * イメージの高さを設定する。
	 * @param iHeight int, イメージの高さ
	 */
	public void setHeight(int  iHeight){
		m_iHeight = iHeight;
	}
	/**
	 * イメージの画像形式を取得する。
	 */
	public int getFormat(){
		return m_iFormat;
	}
	/**
	 * イメージの画像形式を設定する。
	 * @param iFormat int, イメージの画像形式
	 */
	public void setFormat(int iFormat){
		// The default 0 equals CHECK_FORMAT_UNKNOWN; initializeAnalyzer copies the requested
		// format here.
		m_iFormat = iFormat;
	}
	/**
	 * イメージの色を取得する。
	 */
	public int getColor(){
		return m_iColor;
	}
	/**
	 * イメージの色を設定する。
	 * @param iColor int, イメージの色
	 */
	public void setColor(int  iColor){
		// Set before the size block is parsed, because the width conversion reads this value.
		m_iColor = iColor;
	}
	/**
	 * 分解能（X方向）を取得する。
	 */
	public int getXResolution(){
		return m_iXResolution;
	}
	/**
	 * X方向の分解能を設定する。
	 * @param iXResolution int, 分解能（X方向）
	 */
	public void setXResolution(int iXResolution){
		m_iXResolution = iXResolution;
	}
	/**
	 * 分解能（Y方向）を取得する。
	 */
	public int getYResolution(){
		return m_iYResolution;
	}
	/**
	 * Y方向の分解能を設定する。
	 * @param iYResolution int, 分解能（Y方向）
	 */
	public void setYResolution(int iYResolution){
		m_iYResolution = iYResolution;
	}
	/**
	 * コメントを取得する。
	 */
	public byte[] getComment(){
		return m_abyComment;
	}
	/**
	 * コメントを設定する。
	 * @param abyComment byte[], コメント
	 */
	public void setComment(byte[] abyComment){
		// Kept by reference, exactly as given in the scan setting.
		m_abyComment = abyComment;
	}
}
