/*
 * Holds one station's layout and font values, using -1 to mean not yet known and 0 for alignment.
 * Setters store only valid input and otherwise keep the old value, so negative numbers or unlisted
 * modes never land in a field through them; the unknown state comes back only through
 * updateProperties(null) or resetProperty. updateProperties copies another station's values as
 * they are, clone builds a new instance and fills it that way, and compareProperties reports
 * differences as PrinterPropertyConst bits for seven of the fields, leaving the six character size
 * fields out.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop;

import jpos.POSPrinterConst;

public class CommonStationSetting implements BaseStationSetting {

	/** 回転印刷設定値 */
	protected int m_iRotationMode;
	/** フォントインデックス */
	protected int m_iFontIndex;
	/** 行高さ */
	protected int m_iLineHeight;
	/** 印字品質 */
	protected int m_iLetterQuality;
	/** 行間 */
	protected int m_iLineSpacing;
	/** アライメント */
	protected int m_iAlignment;
	/** 左マージン */
	protected int m_iLeftMargin;

	/** 現在の1バイト文字の高さ */
	protected int m_iCurrentCharHeight;
	/** 現在の1バイト文字の幅 */
	protected int m_iCurrentCharWidth;
	/** 現在の1バイト文字のベースラインより上部の幅 */
	protected int m_iCurrentCharAboveBaseLine;
	/** 現在の2バイト文字の高さ */
	protected int m_iCurrent2ByteCharHeight;
	/** 現在の2バイト文字の幅 */
	protected int m_iCurrent2ByteCharWidth;
	/** 現在の2バイト文字のベースラインより上部の幅 */
	protected int m_iCurrent2ByteCharAboveBaseLine;


	/**
	 * Every value starts at -1 (unknown) except alignment, which starts at 0; 0 is none of the
	 * three alignment codes setAlignment accepts (-1, -2, -3), so setAlignment can never produce
	 * it.
	 */
	public CommonStationSetting(){
		super();

		m_iRotationMode = -1;
		m_iFontIndex = -1;
		m_iLineHeight = -1;
		m_iLetterQuality = -1;
		m_iLineSpacing = -1;
		m_iAlignment = 0;
		m_iLeftMargin = -1;
		m_iCurrentCharHeight = -1;
		m_iCurrentCharWidth = -1;
		m_iCurrentCharAboveBaseLine = -1;
		m_iCurrent2ByteCharHeight = -1;
		m_iCurrent2ByteCharWidth = -1;
		m_iCurrent2ByteCharAboveBaseLine = -1;
	}

	/////////////////////////
	// インタフェースの実装
	/////////////////////////
	// [BaseStationSetting]
	@Override
	public void setRotationMode(int iRotationMode){
		// 上位のフラグビット(0x3000)を除いて判定する
		switch(iRotationMode & ~0x3000){
		// Masked value 1 is stored only when the full unmasked input equals PTR_RP_NORMAL, while
		// the three cases below store their masked value even when flag bits were set, e.g. 0x1101
		// masks to 257 and stores 257. Any other input leaves the current mode unchanged.
		case 1:
			if(iRotationMode == POSPrinterConst.PTR_RP_NORMAL){
				m_iRotationMode = 1;
			}
			break;

		case 257:
			m_iRotationMode = 257;
			break;

		case 259:
			m_iRotationMode = 259;
			break;

		case 258:
			m_iRotationMode = 258;
			break;

		default:
			break;
		}
	}

	@Override
	public int getRotationMode() {
		return this.m_iRotationMode;
	}

	@Override
	public void setFontIndex(int iFontIndex) {
		// Negative indexes are ignored rather than stored, so this setter cannot put back the -1
		// unknown value; the other numeric setters below use the same guard.
		if(iFontIndex < 0){
			return;
		}
		this.m_iFontIndex = iFontIndex;
	}

	@Override
	public int getFontIndex() {
		return this.m_iFontIndex;
	}

	@Override
	public void setLineHeight(int iLineHeight) {
		if(iLineHeight < 0){
			return;
		}
		this.m_iLineHeight = iLineHeight;
	}

	@Override
	public int getLineHeight() {
		return this.m_iLineHeight;
	}

	@Override
	public void setLetterQuality(int iLetterQuality) {

		// Only the two quality codes 0 and 1 are accepted; any other value keeps the previous
		// quality.
		switch(iLetterQuality){
		case PrinterPropertyConst.PTR_PROP_HIGH_SPEED:
			this.m_iLetterQuality = iLetterQuality;
			break;
		case PrinterPropertyConst.PTR_PROP_HIGH_QUALITY:
			this.m_iLetterQuality = iLetterQuality;
			break;
		default:
			break;
		}
	}

	@Override
	public int getLetterQuality() {
		return this.m_iLetterQuality;
	}

	@Override
	public void setLineSpacing(int iLineSpacing) {
		if(iLineSpacing < 0){
			return;
		}
		this.m_iLineSpacing = iLineSpacing;
	}

	@Override
	public int getLineSpacing() {
		return this.m_iLineSpacing;
	}

	@Override
	public void setAlignment(int iAlignment) {

		// Only the left, right and center codes (-1, -3, -2) are stored; here -1 is a valid
		// alignment, left, not the unknown marker the other fields use.
		switch(iAlignment){
		case PrinterPropertyConst.PTR_PROP_LEFT:
			this.m_iAlignment = iAlignment;
			break;
		case PrinterPropertyConst.PTR_PROP_RIGHT:
			this.m_iAlignment = iAlignment;
			break;
		case PrinterPropertyConst.PTR_PROP_CENTER:
			this.m_iAlignment = iAlignment;
			break;
		default:
			break;
		}
	}

	@Override
	public int getAlignment() {
		return this.m_iAlignment;
	}

	@Override
	public void setLeftMargin(int iLeftMargin) {
		if(iLeftMargin < 0){
			return;
		}
		this.m_iLeftMargin = iLeftMargin;
	}

	@Override
	public int getLeftMargin() {
		return this.m_iLeftMargin;
	}

	@Override
	public void setCurrentCharHeight(int iCharHeight) {
		if(iCharHeight < 0){
			return;
		}
		m_iCurrentCharHeight = iCharHeight;
	}

	@Override
	public int getCurrentCharHeight() {
		return m_iCurrentCharHeight;
	}

	@Override
	public void setCurrentCharWidth(int iCharWidth) {
		if(iCharWidth < 0){
			return;
		}
		m_iCurrentCharWidth = iCharWidth;
	}

	@Override
	public int getCurrentCharWidth() {
		return m_iCurrentCharWidth;
	}

	@Override
	public void setCurrentCharAboveBaseLine(int iCharAboveBaseLine) {
		if(iCharAboveBaseLine < 0){
			return;
		}
		m_iCurrentCharAboveBaseLine = iCharAboveBaseLine;
	}

	@Override
	public int getCurrentCharAboveBaseLine() {
		return m_iCurrentCharAboveBaseLine;
	}

	@Override
	public void setCurrent2ByteCharHeight(int iCurrent2ByteCharHeight) {
		if(iCurrent2ByteCharHeight < 0){
			return;
		}
		m_iCurrent2ByteCharHeight = iCurrent2ByteCharHeight;
	}

	@Override
	public int getCurrent2ByteCharHeight() {
		return m_iCurrent2ByteCharHeight;
	}

	@Override
	public void setCurrent2ByteCharWidth(int iCurrent2ByteCharWidth) {
		if(iCurrent2ByteCharWidth < 0){
			return;
		}
		m_iCurrent2ByteCharWidth = iCurrent2ByteCharWidth;
	}

	@Override
	public int getCurrent2ByteCharWidth() {
		return m_iCurrent2ByteCharWidth;
	}

	@Override
	public void setCurrent2ByteCharAboveBaseLine(int iCurrent2ByteCharAboveBaseLine) {
		if(iCurrent2ByteCharAboveBaseLine < 0){
			return;
		}
		m_iCurrent2ByteCharAboveBaseLine = iCurrent2ByteCharAboveBaseLine;
	}

	@Override
	public int getCurrent2ByteCharAboveBaseLine() {
		return m_iCurrent2ByteCharAboveBaseLine;
	}


	@Override
	public Object clone(){
		// Copies through updateProperties, so all thirteen fields, including the character sizes
		// compareProperties ignores, carry over without passing the setters' checks.
		BaseStationSetting objRet = new CommonStationSetting();
		objRet.updateProperties(this);
		return objRet;
	}

	@Override
	public long compareProperties(BaseStationSetting objProperties){
		// Starts with all seven station bits set (0x7F0) and clears each whose value matches, e.g.
		// if only the line heights differ the result is 0x40.
		long lRet = PrinterPropertyConst.PTR_PROP_ROTATION_MODE |
				PrinterPropertyConst.PTR_PROP_FONT_INDEX |
				PrinterPropertyConst.PTR_PROP_LINE_HEIGHT |
				PrinterPropertyConst.PTR_PROP_LETTER_QUALITY |
				PrinterPropertyConst.PTR_PROP_LINE_SPACING |
				PrinterPropertyConst.PTR_PROP_ALIGNMENT |
				PrinterPropertyConst.PTR_PROP_LEFT_MARGIN;

		// A null argument counts as every compared property differing.
		if(objProperties == null){
			return lRet;
		}

		if(m_iRotationMode == objProperties.getRotationMode()){
			lRet &= ~(PrinterPropertyConst.PTR_PROP_ROTATION_MODE);
		}
		if(m_iFontIndex == objProperties.getFontIndex()){
			lRet &= ~(PrinterPropertyConst.PTR_PROP_FONT_INDEX);
		}
		if(m_iLineHeight == objProperties.getLineHeight()){
			lRet &= ~(PrinterPropertyConst.PTR_PROP_LINE_HEIGHT);
		}
		if(m_iLetterQuality == objProperties.getLetterQuality()){
			lRet &= ~(PrinterPropertyConst.PTR_PROP_LETTER_QUALITY);
		}
		if(m_iLineSpacing == objProperties.getLineSpacing()){
			lRet &= ~(PrinterPropertyConst.PTR_PROP_LINE_SPACING);
		}
		if(m_iAlignment == objProperties.getAlignment()){
			lRet &= ~(PrinterPropertyConst.PTR_PROP_ALIGNMENT);
		}
		if(m_iLeftMargin == objProperties.getLeftMargin()){
			lRet &= ~(PrinterPropertyConst.PTR_PROP_LEFT_MARGIN);
		}

		return lRet;
	}

	@Override
	public void updateProperties(BaseStationSetting objProperties){

		// Null restores the constructor's defaults; otherwise values are copied raw, so whatever
		// the source holds is taken as is, even values these setters would reject.
		if(objProperties == null){
			m_iRotationMode = -1;
			m_iFontIndex = -1;
			m_iLineHeight = -1;
			m_iLetterQuality = -1;
			m_iLineSpacing = -1;
			m_iAlignment = 0;
			m_iLeftMargin = -1;
			m_iCurrentCharHeight = -1;
			m_iCurrentCharWidth = -1;
			m_iCurrentCharAboveBaseLine = -1;
			m_iCurrent2ByteCharHeight = -1;
			m_iCurrent2ByteCharWidth = -1;
			m_iCurrent2ByteCharAboveBaseLine = -1;
		}else{
			m_iRotationMode = objProperties.getRotationMode();
			m_iFontIndex = objProperties.getFontIndex();
			m_iLineHeight = objProperties.getLineHeight();
			m_iLetterQuality = objProperties.getLetterQuality();
			m_iLineSpacing = objProperties.getLineSpacing();
			m_iAlignment = objProperties.getAlignment();
			m_iLeftMargin = objProperties.getLeftMargin();
			m_iCurrentCharHeight = objProperties.getCurrentCharHeight();
			m_iCurrentCharWidth = objProperties.getCurrentCharWidth();
			m_iCurrentCharAboveBaseLine = objProperties.getCurrentCharAboveBaseLine();
			m_iCurrent2ByteCharHeight = objProperties.getCurrent2ByteCharHeight();
			m_iCurrent2ByteCharWidth = objProperties.getCurrent2ByteCharWidth();
			m_iCurrent2ByteCharAboveBaseLine = objProperties.getCurrent2ByteCharAboveBaseLine();
		}
	}
	
	@Override
	public void resetProperty(long lPropertyType) {
		// Matches only a single exact bit: a combined mask such as 0x30 equals none of the
		// branches and changes nothing.
		if(lPropertyType == PrinterPropertyConst.PTR_PROP_ROTATION_MODE){
			m_iRotationMode = -1;
		}else if(lPropertyType == PrinterPropertyConst.PTR_PROP_FONT_INDEX){
			// Resetting the font also clears all six one- and two-byte character size fields.
			m_iFontIndex = -1;
			m_iCurrentCharHeight = -1;
			m_iCurrentCharWidth = -1;
			m_iCurrentCharAboveBaseLine = -1;
			m_iCurrent2ByteCharHeight = -1;
			m_iCurrent2ByteCharWidth = -1;
			m_iCurrent2ByteCharAboveBaseLine = -1;			
		}else if(lPropertyType == PrinterPropertyConst.PTR_PROP_LINE_HEIGHT){
			m_iLineHeight = -1;
		}else if(lPropertyType == PrinterPropertyConst.PTR_PROP_LETTER_QUALITY){
			m_iLetterQuality = -1;
		}else if(lPropertyType == PrinterPropertyConst.PTR_PROP_LINE_SPACING){
			m_iLineSpacing = -1;
		}else if(lPropertyType == PrinterPropertyConst.PTR_PROP_ALIGNMENT){
			// Alignment goes back to 0, its constructor default, not to -1, which would mean left
			// alignment.
			m_iAlignment = 0;
		}else if(lPropertyType == PrinterPropertyConst.PTR_PROP_LEFT_MARGIN){
			m_iLeftMargin = -1;
		}
	}

}
