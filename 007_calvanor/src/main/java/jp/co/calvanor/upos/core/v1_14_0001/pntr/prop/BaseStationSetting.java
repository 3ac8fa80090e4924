/*
 * Declares the layout values kept for one printer station: rotation, font index, line height,
 * letter quality, line spacing, alignment, left margin and the current single- and double-byte
 * character sizes. Objects of this type are also handled as units, through clone, a compare
 * against another instance that returns a long, an update from another instance, and a reset keyed
 * by a long property type.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.prop;

public interface BaseStationSetting
{
	// 回転モード(RotationMode)プロパティの設定／取得メソッド（ステーション依存）
	public void setRotationMode(int iRotationMode);
	public int getRotationMode();
	
	// フォントインデックス(FontIndex)プロパティの設定／取得メソッド
	public void setFontIndex(int iFontIndex);
	public int getFontIndex();
	
	// 行高(LineHeight)プロパティの設定／取得メソッド
	public void setLineHeight(int iLineHeight);
	public int getLineHeight();
	
	// 印字品位(LetterQuality)プロパティの設定／取得メソッド
	public void setLetterQuality(int iLetterQuality);
	/**
	 * PrinterPropertyConst pairs this with PTR_PROP_HIGH_SPEED (0) and PTR_PROP_HIGH_QUALITY (1).
	 */
	public int getLetterQuality();
	
	// (行)間隔(LineSpacing)プロパティの設定／取得メソッド
	public void setLineSpacing(int iLineSpacing);
	public int getLineSpacing();
	
	// 行内の揃え(Alignment)プロパティの設定／取得メソッド
	public void setAlignment(int iAlignment);
	/**
	 * PrinterPropertyConst gives the alignment values PTR_PROP_LEFT, PTR_PROP_CENTER and
	 * PTR_PROP_RIGHT, which are -1, -2 and -3 as ints.
	 */
	public int getAlignment();
	
	// 左マージン(LeftMargin)プロパティの設定／取得メソッド
	public void setLeftMargin(int iLeftMargin);
	public int getLeftMargin();
	
	// （印字位置における）文字高さ設定／取得
	public void setCurrentCharHeight(int iCharHeight);
	public int getCurrentCharHeight();
	
	// （印字位置における）文字幅設定／取得
	public void setCurrentCharWidth(int iCharWidth);
	public int getCurrentCharWidth();
	
	// （印字位置における）ベースラインより上に印字される文字の大きさ設定／取得
	public void setCurrentCharAboveBaseLine(int iCharAboveBaseLine);
	public int getCurrentCharAboveBaseLine();
	
	// （印字位置における）２バイト文字の高さ設定／取得
	public void setCurrent2ByteCharHeight(int iCurrent2ByteCharHeight);
	public int getCurrent2ByteCharHeight();
	
	// （印字位置における）２バイト文字の幅設定／取得
	public void setCurrent2ByteCharWidth(int iCurrent2ByteCharWidth);
	public int getCurrent2ByteCharWidth();
	
	// （印字位置における）ベースラインより上に印字される２バイト文字の大きさ設定／取得
	public void setCurrent2ByteCharAboveBaseLine(int iCurrent2ByteCharAboveBaseLine);
	public int getCurrent2ByteCharAboveBaseLine();
	
	// ステーション情報のクローン生成
	public Object clone();
	
	// 属性値一括比較メソッド
	public long compareProperties(BaseStationSetting objProperties);
	
	//プロパティ値の一括更新メソッド
	public void updateProperties(BaseStationSetting objProperties);
	
	// 指定プロパティを初期化
	public void resetProperty(long lPropertyType);
}
