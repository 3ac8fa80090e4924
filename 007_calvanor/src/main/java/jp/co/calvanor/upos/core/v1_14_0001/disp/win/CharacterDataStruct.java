package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayDataStruct;

/**
 * 文字1文字分の描画データを返します。
 */
public class CharacterDataStruct extends DisplayDataStruct {
	// 1文字分のデータ
	private byte m_byCharData = (byte) 0x7f;

	// 行間サイズ
	private int m_iLineSpacing = 1;

	// 文字高さサイズ
	private int m_iCharHeight = 1;

	// 文字幅サイズ
	private int m_iCharWidth = 1;

	// 文字高さ倍率
	private int m_iHeightRate = 1;

	// 文字幅倍率
	private int m_iWidthRate = 1;

	// マルチバイト文字の幅を表す。1バイト文字であれば1
	private int m_iCharLength = 1;

	// マルチバイト文字を構成する単位バイトの番号。1からカウント。1バイト文字であれば1。
	private int m_iMultiBytePosition = 1;

	// 文字セット(WindowsCodePage)
	private int m_iCharacterSet = 437;

	// フォント種別
	private int m_iFontType = 1;

	// 属性
	private int	m_iAttributes = 0;

	/**
	 * 1文字分のデータを返します。<br>
	 *
	 * @return 1byte分データ
	 */
	public byte getCharData() {
		return m_byCharData;
	}

	/**
	 * 1byte分のデータをセットします。<br>
	 *
	 * @param byCharData 1byte分データ
	 */
	public void setCharData(byte byCharData) {
		m_byCharData = byCharData;
	}

	/**
	 * 行間サイズを返します。<br>
	 *
	 * @return 行間サイズ
	 */
	public int getLineSpacing() {
		return m_iLineSpacing;
	}

	/**
	 * 行間サイズをセットします。<br>
	 *
	 * @param iLineSpacing 行間サイズ
	 */
	public void setLineSpacing(int iLineSpacing) {
		m_iLineSpacing = iLineSpacing;
	}

	/**
	 * 文字高さサイズを返します。<br>
	 *
	 * @return 文字高さサイズ
	 */
	public int getCharHeight() {
		return m_iCharHeight;
	}

	/**
	 * 文字の高さサイズをセットします。<br>
	 *
	 * @param iCharHeight 文字の高さサイズ
	 */
	public void setCharHeight(int iCharHeight) {
		m_iCharHeight = iCharHeight;
	}

	/**
	 * 文字幅サイズを返します。<br>
	 *
	 * @return 文字幅サイズ
	 */
	public int getCharWidth() {
		return m_iCharWidth;
	}

	/**
	 * 文字の幅サイズをセットします。<br>
	 *
	 * @param iCharWidth 文字の幅サイズ
	 */
	public void setCharWidth(int iCharWidth) {
		// Width per byte. AnalyzeTextData sets half the multibyte width for each byte of a
		// multibyte character.
		m_iCharWidth = iCharWidth;
	}

	/**
	 * 文字の高さ倍率を返します。<br>
	 *
	 * @return 文字の高さ倍率
	 */
	public int getHeightRate() {
		return m_iHeightRate;
	}

	/**
	 * 文字の高さ倍率を設定します。<br>
	 *
	 * @param iHeightRate 文字の高さ倍率
	 */
	public void setHeightRate(int iHeightRate) {
		m_iHeightRate = iHeightRate;
	}

	/**
	 * 文字の幅倍率を返します。<br>
	 *
	 * @return 文字の幅倍率
	 */
	public int getWidthRate() {
		return m_iWidthRate;
	}

	/**
	 * 文字の幅倍率をセットします。<br>
	 *
	 * @param iWidthRate 文字の幅倍率
	 */
	public void setWidthRate(int iWidthRate) {
		m_iWidthRate = iWidthRate;
	}

	/**
	 * マルチバイト文字の幅(byte単位)を返します。<br>
	 * 1バイト文字であれば1。<br>
	 * <br>
	 * @return マルチバイト文字の幅(byte単位)
	 */
	public int getCharLength() {
		return m_iCharLength;
	}

	/**
	 * マルチバイト文字の幅をセットします。<br>
	 * 1バイト文字であれば1。
	 * <br>
	 * @param iCharLength マルチバイト文字の幅
	 */
	public void setCharLength(int iCharLength) {
		// The byte count of the encoded character. getMaxCharacterWidth multiplies by it, so every
		// byte entry of one character carries the same value.
		m_iCharLength = iCharLength;
	}

	/**
	 * マルチバイト文字についているバイトの位置を返します。<br>
	 * 1バイト文字であれば1。<br>
	 * <br>
	 * @return マルチバイト文字についているバイトの位置
	 */
	public int getMultiBytePosition() {
		return m_iMultiBytePosition;
	}

	/**
	 * マルチバイト文字についているバイトの位置をセットします。<br>
	 * <br>
	 * @param iMultiBytePosition マルチバイト文字についているバイトの位置
	 */
	public void setMultiBytePosition(int iMultiBytePosition) {
		// Counts from 1. AnalyzeTextData measures the viewport only at position 1.
		m_iMultiBytePosition = iMultiBytePosition;
	}

	/**
	 * 文字セットを返します。<br>
	 *
	 * @return 文字セット
	 */
	public int getCharacterSet() {
		return m_iCharacterSet;
	}

	/**
	 * 文字セットをセットします。<br>
	 *
	 * @param iCharacterSet 文字セット
	 */
	public void setCharacterSet(int iCharacterSet) {
		m_iCharacterSet = iCharacterSet;
	}

	/**
	 * フォント種別を返します。<br>
	 *
	 * @return フォント種別
	 */
	public int getFontType() {
		return m_iFontType;
	}

	/**
	 * フォント種別をセットします。<br>
	 *
	 * @param iFontType フォント種別
	 */
	public void setFontType(int iFontType) {
		m_iFontType = iFontType;
	}

	/**
	 * 点滅属性を取得します。<br>
	 * <br>
	 * @return 点滅属性(true:点滅)
	 */
	public boolean getBlinkAttribute() {
		// Attribute bits are 1 blink, 2 reverse and 4 bold. Bits 1 and 2 match the attribute bits
		// AnalyzeTextData reads from its caller.
		return (m_iAttributes & 1) != 0;
	}

	/**
	 * 点滅属性をセットします。<br>
	 * <br>
	 * @param bBlinkAttribute 点滅属性(true:点滅)
	 */
	public void setBlinkAttribute(boolean bBlinkAttribute) {
		if (bBlinkAttribute == true) {
			m_iAttributes |= 1;
		}
		else {
			// Clears only this bit, leaving reverse and bold as they were.
			m_iAttributes &= ~1;
		}
	}

	/**
	 * 強調属性を取得します。<br>
	 * <br>
	 * @return 強調属性(true:強調)
	 */
	public boolean getBoldAttribute() {
		return (m_iAttributes & 4) != 0;
	}

	/**
	 * 強調属性をセットします。<br>
	 * <br>
	 * @param bBoldAttribute 強調属性(true:強調)
	 */
	public void setBoldAttribute(boolean bBoldAttribute) {
		if (bBoldAttribute == true) {
			m_iAttributes |= 4;
		}
		else {
			m_iAttributes &= ~4;
		}
	}

	/**
	 * 反転属性を取得します。<br>
	 * <br>
	 * @return 反転属性(true:反転)
	 */
	public boolean getReverseAttribute() {
		return (m_iAttributes & 2) != 0;
	}

	/**
	 * 反転属性をセットします。<br>
	 * <br>
	 * @param bReverseAttribute 反転属性(true:反転)
	 */
	public void setReverseAttribute(boolean bReverseAttribute) {
		if (bReverseAttribute == true) {
			m_iAttributes |= 2;
		}
		else {
			m_iAttributes &= ~2;
		}
	}

	/**
	 * インスタンスの複製を返します。<br>
	 * 関数に渡す時にこれを使うと参照渡しにならないので楽になります。
	 *
	 * @return cloneされたインスタンス
	 */
	@Override
	public Object clone() {
		// AnalyzeTextData keeps changing one instance and stores only clones of it, so a field not
		// carried over here is lost from the stored entries.
		return CharacterDataStructHelper.clone(new CharacterDataStruct(), this);
	}
}
