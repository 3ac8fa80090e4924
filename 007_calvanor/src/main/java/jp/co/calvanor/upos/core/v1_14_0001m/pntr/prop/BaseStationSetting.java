/*
 * Describes the settings one printer station keeps on its own: rotation, font index, line height
 * and spacing, print quality, alignment, left margin and the current one- and two-byte character
 * sizes. compareProperties returns a mask of PrinterPropertyConst bits for differing values,
 * updateProperties copies every value from another station, and resetProperty returns one property
 * kind to its unset state.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop;

public interface BaseStationSetting {

	// 設定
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


	Object clone();

	long compareProperties(BaseStationSetting objProperties);
	void updateProperties(BaseStationSetting objProperties);
	void resetProperty(long lPropertyType);
}
