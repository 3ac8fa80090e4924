/*
 * Defines a printer-wide settings object. It holds shared values such as buffering, station index,
 * character set, escape mode, typeface, slip selection and error state, and reaches per-station
 * values (rotation, font, line layout, character sizes) through BaseStationSetting objects keyed
 * by a station index. Whole objects are compared and copied: compareProperties yields a mask of
 * property kinds that differ, updateProperties and updateStationProperty copy values across, and
 * clone produces a copy. A separate group carries the Unicode character table, international
 * character, kanji mode and a running transmitted-image size.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop;

public interface BasePrinterSetting {

	// 設定
	void setBuffer(boolean blnBufferEnabled);
	boolean getBuffer();
	void setBecomeWaitRemoval(boolean blnBecomeWaitRemoval);
	boolean getBecomeWaitRemoval();
	void setStation(int iStationIndex);
	int getStation();
	/**
	 * Returns a settings object narrowed to the given station; the Unicode implementation returns
	 * null when that station has no settings object.
	 */
	BasePrinterSetting getPrinterSetting(int iStationIndex);

	public void setCharacterSet(int iCharacterSet);
	public int getCharacterSet();
	public void setInternationalCharacter(int iInternationalCharacter);
	public int getInternationalCharacter();
	public void setIncludeEscSequence(int iIncludeEscSequence);
	public int getIncludeEscSequence();
	public void setFontTypeface(int iFontTypeface);
	public int getFontTypeface();
	public void setFontTypefaceName(String strFontTypeface);
	public String getFontTypefaceName();
	public void setSlipSelection(int iSlipSelection);
	public int getSlipSelection();
	public void setErrorState(int iErrorState);
	public int getErrorState();
	public void setIndependentProperties(long lMask);
	public long getIndependentProperties();

	void setStationSettingObject(int iStationIndex, BaseStationSetting objStationSetting);
	BaseStationSetting getStationSettingObject(int iStationIndex);
	void setRotationMode(int iRotationMode);
	int getRotationMode();
	void setFontIndex(int iFontIndex);
	int getFontIndex();
	void setLineHeight(int iLineHeight);
	int getLineHeight();
	void setLetterQuality(int iLetterQuality);
	int getLetterQuality();
	void setLineSpacing(int iLineSpacing);
	int getLineSpacing();
	void setAlignment(int iAlignment);
	int getAlignment();
	void setLeftMargin(int iLeftMargin);
	int getLeftMargin();
	void setCurrentCharHeight(int iCharHeight);
	int getCurrentCharHeight();
	void setCurrentCharWidth(int iCharWidth);
	int getCurrentCharWidth();
	void setCurrentCharAboveBaseLine(int iCharAboveBaseLine);
	int getCurrentCharAboveBaseLine();
	void setCurrent2ByteCharHeight(int iCurrent2ByteCharHeight);
	int getCurrent2ByteCharHeight();
	void setCurrent2ByteCharWidth(int iCurrent2ByteCharWidth);
	int getCurrent2ByteCharWidth();
	void setCurrent2ByteCharAboveBaseLine(int iCurrent2ByteCharAboveBaseLine);
	int getCurrent2ByteCharAboveBaseLine();

	void resetCharacterSettingForUnicode();

	/**
	 * <P>
	 * 現在のこのクラスのインスタンスのコピーを作成します。
	 * </P>
	 */
	Object clone();

	/**
	 * The result is a mask of PrinterPropertyConst property bits where a set bit marks a kind of
	 * property that differs from the argument, or PTR_PROP_ALL when the Unicode implementation
	 * treats everything as changed.
	 */
	long compareProperties(BasePrinterSetting objProperties);
	void updateProperties(BasePrinterSetting objProperties);
	void updateStationProperty(BasePrinterSetting objProperties, int iStationIndex);

	public int getTransmitImageSize();
	public void incrementTransmitImageSize(int iSize);
	public void clearTransmitImageSize();
	public void setCharacterTableForUnicode(int iCharacterTable);
	public int getCharacterTableForUnicode();
	public void setInternationalCharForUnicode(int iInternationalChar);
	public int getInternationalCharForUnicode();
	public void setKanjiModeForUnicode(int iKanjiMode);
	public int getKanjiModeForUnicode();
}
