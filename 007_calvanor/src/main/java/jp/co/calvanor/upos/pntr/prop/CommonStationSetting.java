/*
 * Holds one station's print settings: rotation mode, font index, line height, letter quality, line
 * spacing, alignment, left margin, and six current-font character sizes. Each setter checks its
 * input and silently keeps the old value when the input is rejected. updateProperties copies all
 * thirteen fields at once, or resets them when given null, and clone builds its copy through it.
 * compareProperties reports which of the seven main settings differ as a bit mask built from the
 * PrinterPropertyConst property types. resetProperty returns one of those settings to its unset
 * value.
 */
package jp.co.calvanor.upos.pntr.prop;

/**
 * 共通プリンタ設定クラス<BR>
 */
public class CommonStationSetting implements BaseStationSetting
{
	/**
	 * プロパティクラスのデフォルトコンストラクタ。<BR>
	 * <BR>
	 */
	public CommonStationSetting() {}

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iRotationMode	設定値
	 */
	public void setRotationMode(int iRotationMode)
	{
		// 0x3000 のフラグを除いた値で判定する
		switch ( iRotationMode & ~0x3000 ) {
			// The switch value has bits 0x3000 cleared, so 0x0001, 0x1001, 0x2001 and 0x3001 all
			// reach this case.
			case 0x0001:
				// Only the exact value 0x0001 is stored. For example, 0x2001 passes the switch but
				// fails this test, so the field keeps its old value.
				if ( iRotationMode == 0x0001 )
					m_iRotationMode = 0x0001;
				break;
			// In these three cases the 0x3000 bits are dropped before storing. For example, 0x2101
			// is stored as 0x0101.
			case 0x0101:
				m_iRotationMode = 0x0101;
				break;
			case 0x0102:
				m_iRotationMode = 0x0102;
				break;
			case 0x0103:
				m_iRotationMode = 0x0103;
				break;
			// Any other value is ignored without an error, and the current mode stays as it was.
			default :
				break;
		}
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getRotationMode() { return  m_iRotationMode; }

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iFontIndex	設定値
	 */
	public void setFontIndex(int iFontIndex)
	{
		// Negative values are rejected, so PTR_PROP_UNKNOWN (-1) cannot be put back through this
		// setter, but 0 is accepted. The same rule applies to the other size and spacing setters
		// below.
		if( iFontIndex < 0 )
			return;
		m_iFontIndex = iFontIndex;
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getFontIndex() { return  m_iFontIndex; }

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iLineHeight	設定値
	 */
	public void setLineHeight(int iLineHeight)
	{
		if( iLineHeight < 0 )
			return;
		m_iLineHeight = iLineHeight;
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getLineHeight() { return  m_iLineHeight; }

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iLetterQuality	設定値
	 */
	public void setLetterQuality(int iLetterQuality)
	{
		// Only PTR_PROP_HIGH_SPEED (0) and PTR_PROP_HIGH_QUALITY (1) are stored. Any other value,
		// including PTR_PROP_UNKNOWN, leaves the field unchanged.
		switch ( iLetterQuality ) {
			case PrinterPropertyConst.PTR_PROP_HIGH_SPEED:
			case PrinterPropertyConst.PTR_PROP_HIGH_QUALITY:
				m_iLetterQuality = iLetterQuality;
				break;
			default:
				break;
		}
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getLetterQuality() { return  m_iLetterQuality; }

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iLineSpacing	設定値
	 */
	public void setLineSpacing(int iLineSpacing)
	{
		if( iLineSpacing < 0 )
			return;
		m_iLineSpacing = iLineSpacing;
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getLineSpacing() { return  m_iLineSpacing; }

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iAlignment	設定値
	 */
	public void setAlignment(int iAlignment)
	{
		// Only -1, -2 and -3 are accepted. The unset marker 0 can only come back through
		// updateProperties(null) or resetProperty.
		switch ( iAlignment ) {
			case PrinterPropertyConst.PTR_PROP_RIGHT:
			case PrinterPropertyConst.PTR_PROP_CENTER:
			case PrinterPropertyConst.PTR_PROP_LEFT:
				m_iAlignment = iAlignment;
				break;
			default:
				break;
		}
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getAlignment() { return  m_iAlignment; }


	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iLeftMargin	設定値
	 */
	public void setLeftMargin(int iLeftMargin)
	{
		if( iLeftMargin < 0 )
			return;
		m_iLeftMargin = iLeftMargin;
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getLeftMargin() { return  m_iLeftMargin; }

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCharHeight	設定値
	 */
	public void setCurrentCharHeight(int iCharHeight)
	{
		if( iCharHeight < 0 )
			return;
		m_iCurrentCharHeight = iCharHeight;
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrentCharHeight() { return  m_iCurrentCharHeight; }

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCharWidth	設定値
	 */
	public void setCurrentCharWidth(int iCharWidth)
	{
		if( iCharWidth < 0 )
			return;
		m_iCurrentCharWidth = iCharWidth;
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrentCharWidth() { return  m_iCurrentCharWidth; }

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCharAboveBaseLine	設定値
	 */
	public void setCurrentCharAboveBaseLine(int iCharAboveBaseLine)
	{
		if( iCharAboveBaseLine < 0 )
			return;
		m_iCurrentCharAboveBaseLine = iCharAboveBaseLine;
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrentCharAboveBaseLine() { return  m_iCurrentCharAboveBaseLine; }

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCurrent2ByteCharHeight	設定値
	 */
	public void setCurrent2ByteCharHeight(int iCurrent2ByteCharHeight)
	{
		if( iCurrent2ByteCharHeight < 0 )
			return;
		m_iCurrent2ByteCharHeight = iCurrent2ByteCharHeight;
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrent2ByteCharHeight() { return  m_iCurrent2ByteCharHeight; }

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCurrent2ByteCharWidth	設定値
	 */
	public void setCurrent2ByteCharWidth(int iCurrent2ByteCharWidth)
	{
		if( iCurrent2ByteCharWidth < 0 )
			return;
		m_iCurrent2ByteCharWidth = iCurrent2ByteCharWidth;
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrent2ByteCharWidth() { return  m_iCurrent2ByteCharWidth; }

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCurrent2ByteCharAboveBaseLine		設定値
	 */
	public void setCurrent2ByteCharAboveBaseLine(int iCurrent2ByteCharAboveBaseLine)
	{
		if( iCurrent2ByteCharAboveBaseLine < 0 )
			return;
		m_iCurrent2ByteCharAboveBaseLine = iCurrent2ByteCharAboveBaseLine;
	}

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrent2ByteCharAboveBaseLine() { return  m_iCurrent2ByteCharAboveBaseLine; }

	/**
	 * クローンを生成する。<BR>
	 * <BR>
	 * @return クローンオブジェクト
	 */
	public Object clone()
	{
		// Copying through updateProperties skips the setter checks. Unset values such as -1 or an
		// alignment of 0 therefore carry over into the clone exactly. The copy is always a
		// CommonStationSetting, whatever the runtime class of this object.
		BaseStationSetting	objRet = new CommonStationSetting();
		objRet.updateProperties(this);
		return objRet;
	}

	/**
	 * プロパティを比較する。<BR>
	 * <BR>
	 * @param objProperties	比較するオブジェクト
	 *
	 * @return プロパティタイプ
	 */
	public long compareProperties(BaseStationSetting objProperties)
	{
		// The mask starts with all seven compared bits set, from 0x10 through 0x400, which
		// together make 0x7F0. A bit that is still set at the end means that setting differs.
		long	lRet = PrinterPropertyConst.PTR_PROP_ROTATION_MODE
					 | PrinterPropertyConst.PTR_PROP_FONT_INDEX
					 | PrinterPropertyConst.PTR_PROP_LINE_HEIGHT
					 | PrinterPropertyConst.PTR_PROP_LETTER_QUALITY
					 | PrinterPropertyConst.PTR_PROP_LINE_SPACING
					 | PrinterPropertyConst.PTR_PROP_ALIGNMENT
					 | PrinterPropertyConst.PTR_PROP_LEFT_MARGIN;

		// A null argument counts as every compared setting differing, so the full 0x7F0 is
		// returned.
		if (objProperties == null)
			return lRet;

		// Each matching setting clears its bit. For example, if only the line spacings differ, the
		// result is 0x100.
		if( m_iRotationMode == objProperties.getRotationMode() )
			lRet &= ~PrinterPropertyConst.PTR_PROP_ROTATION_MODE;

		if( m_iFontIndex == objProperties.getFontIndex() )
			lRet &= ~PrinterPropertyConst.PTR_PROP_FONT_INDEX;

		if( m_iLineHeight == objProperties.getLineHeight() )
			lRet &= ~PrinterPropertyConst.PTR_PROP_LINE_HEIGHT;

		if( m_iLetterQuality == objProperties.getLetterQuality() )
			lRet &= ~PrinterPropertyConst.PTR_PROP_LETTER_QUALITY;

		if( m_iLineSpacing == objProperties.getLineSpacing() )
			lRet &= ~PrinterPropertyConst.PTR_PROP_LINE_SPACING;

		if( m_iAlignment == objProperties.getAlignment() )
			lRet &= ~PrinterPropertyConst.PTR_PROP_ALIGNMENT;

		if( m_iLeftMargin == objProperties.getLeftMargin() )
			lRet &= ~PrinterPropertyConst.PTR_PROP_LEFT_MARGIN;

		// The six character height, width and baseline fields are not compared, so a difference
		// only in those gives 0.
		return lRet;
	}

	/**
	 * プロパティを更新する。<BR>
	 * <BR>
	 * @param objProperties	更新に使用するオブジェクト
	 */
	public void updateProperties(BaseStationSetting objProperties)
	{
		// Null resets every field to its unset value instead of copying from a source.
		if (objProperties == null) {
			m_iRotationMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iFontIndex = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iLineHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iLetterQuality = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iLineSpacing = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			// Alignment uses 0 as its unset value because PTR_PROP_UNKNOWN (-1) equals
			// PTR_PROP_LEFT and would read as left alignment.
			m_iAlignment = 0;
			m_iLeftMargin = PrinterPropertyConst.PTR_PROP_UNKNOWN;

			m_iCurrentCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrentCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrentCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrent2ByteCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrent2ByteCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrent2ByteCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			return;
		}

		// Values are read through the source's getters, so any BaseStationSetting implementation
		// can be copied from.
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

		return;
	}

	/**
	 * プロパティをリセットする。<BR>
	 * <BR>
	 * @param lPropertyType	プロパティタイプ
	 */
	public void resetProperty(long lPropertyType)
	{
		// The argument is tested with ==, so exactly one property type must be passed. A combined
		// mask such as 0x30, or PTR_PROP_ALL, matches no branch and changes nothing.
		if (lPropertyType == PrinterPropertyConst.PTR_PROP_ROTATION_MODE) {
			m_iRotationMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
		else if (lPropertyType == PrinterPropertyConst.PTR_PROP_FONT_INDEX) {
			// Resetting the font index also clears all six current-font size fields, since their
			// field comments tie them to the current font.
			m_iFontIndex = PrinterPropertyConst.PTR_PROP_UNKNOWN;

			m_iCurrentCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrentCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrentCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrent2ByteCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrent2ByteCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
			m_iCurrent2ByteCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
		else if (lPropertyType == PrinterPropertyConst.PTR_PROP_LINE_HEIGHT) {
			m_iLineHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
		else if (lPropertyType == PrinterPropertyConst.PTR_PROP_LETTER_QUALITY) {
			m_iLetterQuality = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
		else if (lPropertyType == PrinterPropertyConst.PTR_PROP_LINE_SPACING) {
			m_iLineSpacing = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}
		else if (lPropertyType == PrinterPropertyConst.PTR_PROP_ALIGNMENT) {
			// Alignment goes back to 0 rather than -1, for the same reason as in updateProperties.
			m_iAlignment = 0;
		}
		else if (lPropertyType == PrinterPropertyConst.PTR_PROP_LEFT_MARGIN) {
			m_iLeftMargin = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}

		return;
	}

	/** プロパティ：回転方向 */
	protected int m_iRotationMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;

	/** プロパティ：フォントインデックス */
	protected int m_iFontIndex = PrinterPropertyConst.PTR_PROP_UNKNOWN;

	/** プロパティ：行の高さ(ドット単位) */
	protected int m_iLineHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;

	/** プロパティ：欧文字印字モード */
	protected int m_iLetterQuality = PrinterPropertyConst.PTR_PROP_UNKNOWN;

	/** プロパティ：印字の行間(ドット単位) */
	protected int m_iLineSpacing = PrinterPropertyConst.PTR_PROP_UNKNOWN;

	/** プロパティ：ライン揃え設定(プリンタタイプ毎) */
	protected int m_iAlignment = 0;

	/** プロパティ：左マージン(ドット単位) */
	protected int m_iLeftMargin = PrinterPropertyConst.PTR_PROP_UNKNOWN;

	/** プロパティ：カレントフォントの文字の高さ(ドット単位) */
	protected int m_iCurrentCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;

	/** プロパティ：カレントフォントの文字の幅(ドット単位) */
	protected int m_iCurrentCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;

	/** プロパティ：カレントフォントでのベースラインからの上方向の距離(ドット単位) */
	protected int m_iCurrentCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;

	/** プロパティ：カレントフォントの全角文字の高さ(ドット単位) */
	protected int m_iCurrent2ByteCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;

	/** プロパティ：カレントフォントの全角文字の幅(ドット単位) */
	protected int m_iCurrent2ByteCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;

	/** プロパティ：カレントフォントでのベースラインからの上方向の全角文字の距離(ドット単位) */
	protected int m_iCurrent2ByteCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
}
