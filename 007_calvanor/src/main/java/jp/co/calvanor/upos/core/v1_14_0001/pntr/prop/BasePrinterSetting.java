/*
 * Declares the per-printer print state: printer-wide values such as station, character sets, font,
 * slip selection and error state, plus per-station layout values also declared on
 * BaseStationSetting and reached through getStationSettingObject by station number. Whole settings
 * objects are handled as units through clone, a compareProperties against another instance that
 * returns a long, and updateProperties from another instance. A transmit image size is kept
 * alongside, to be added to, read and cleared.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.prop;

public interface BasePrinterSetting
{
	// BufferフラグのSetter／Getterインターフェース
	public void setBuffer(boolean bBuffer);
	public boolean getBuffer();
	
	// BecomeWaitRemovalフラグのSetter／Getterインターフェース
	public void setBecomeWaitRemoval(boolean bBecomeWaitRemoval);
	public boolean getBecomeWaitRemoval();
	
	// Stationプロパティ設定／取得
	public void setStation(int iStation);
	public int getStation();
	/**
	 * Takes a station number and returns an object of this same interface, so one station's
	 * settings can be read through the full printer-setting API.
	 */
	public BasePrinterSetting getPrinterSetting(int iStation);
	
	// 文字セットプロパティの設定／取得メソッド
	public void setCharacterSet(int iCharacterSet);
	public int getCharacterSet();
	
	// InternationalCharacterプロパティの設定／取得メソッド
	public void setInternationalCharacter(int iInternationalCharacter);
	public int getInternationalCharacter();
	
	// ESCシーケンス要否プロパティの設定／取得
	public void setIncludeEscSequence(int iIncludeEscSequence);
	/**
	 * PrinterPropertyConst gives the matching values PTR_PROP_NO_ESC_SEQUENCE (0) and
	 * PTR_PROP_INCLUDE_ESC_SEQUENCE (1).
	 */
	public int getIncludeEscSequence();
	
	// FontTypefaceプロパティの設定／取得メソッド
	public void setFontTypeface(int iFontTypeface);
	public int getFontTypeface();
	
	// FontTypefaceNameプロパティの設定／取得メソッド
	public void setFontTypefaceName(String strFontTypefaceName);
	public String getFontTypefaceName();
	
	// SLIPセレクトプロパティの設定／取得メソッド
	public void setSlipSelection(int iSlipSelection);
	public int getSlipSelection();
	
	// ErrorStateプロパティの設定／取得
	public void setErrorState(int iErrorState);
	/**
	 * PrinterPropertyConst defines ErrorState values as 0 for no error and the distinct bits 1, 2,
	 * 4 and 8 for the error kinds.
	 */
	public int getErrorState();
	
	// 各プロパティのON/OFF設定メソッド
	public void setIndependentProperties(long lIndependentProperties);
	/**
	 * Held as a long, the same width as the PTR_PROP_* attribute masks in PrinterPropertyConst,
	 * where each bit from 0x1 to 0x1000 names one attribute.
	 */
	public long getIndependentProperties();
	
	// ステーション設定情報管理オブジェクト設定／取得
	public void setStationSettingObject(int iStation, BaseStationSetting objStationSettingProperty);
	public BaseStationSetting getStationSettingObject(int iStation);
	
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
	public int getLetterQuality();
	
	// (行)間隔(LineSpacing)プロパティの設定／取得メソッド
	public void setLineSpacing(int iLineSpacing);
	public int getLineSpacing();
	
	// 行内の揃え(Alignment)プロパティの設定／取得メソッド
	public void setAlignment(int iAlignment);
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
	
	// プリンター設定情報のクローン生成
	public Object clone();

	// 属性値一括比較メソッド
	public long compareProperties(BasePrinterSetting objProperties);
	
	//プロパティ値の一括更新メソッド
	public void updateProperties(BasePrinterSetting objProperties);
	
	// 送信イメージサイズの加算／取得／クリア
	public void incrementTransmitImageSize(int iLength);
	/**
	 * The size is a running total between clears; for example, adding 100 and then 28 reads back
	 * 128 until clearTransmitImageSize is called.
	 */
	public int getTransmitImageSize();
	public void clearTransmitImageSize();

	// ステーション単位の更新とUnicode用文字設定
	public void updateStationProperty(BasePrinterSetting objProperties, int iStation);
	/**
	 * The three ForUnicode pairs keep character table, international character and kanji mode
	 * apart from the CharacterSet and InternationalCharacter values above.
	 */
	public void setCharacterTableForUnicode(int iCharacterTable);
	public int getCharacterTableForUnicode();
	public void setInternationalCharForUnicode(int iInternationalChar);
	public int getInternationalCharForUnicode();
	public void setKanjiModeForUnicode(int iKanjiMode);
	public int getKanjiModeForUnicode();
	
	/**
	 * Takes no arguments, so the Unicode character values are reset as a group rather than one at
	 * a time.
	 */
	public void resetCharacterSettingForUnicode();

}
