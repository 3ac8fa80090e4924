package jp.co.calvanor.upos.generic.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;

/**
 * Receipt setup for column emulation. When no emulation flag is set, the inherited setup runs
 * instead and none of the code below applies.
 */
public class SBm30Service extends genericService implements UPOSPOSPrinterConst
{
	/**
	 * If more than one flag is true, 36 takes precedence over 34, and 34 over 30, in every else-if
	 * chain below.
	 */
	protected boolean					m_bColumnEmulation36								= false;
	protected boolean					m_bColumnEmulation34								= false;
	protected boolean					m_bColumnEmulation30								= false;
	protected int						m_iPropPaparWidth80mmColumnEmulate36				= 0;
	protected int						m_iPropPaparWidth80mmColumnEmulate34				= 0;

	protected int						m_iPropPaparWidth58mmColumnEmulate36				= 0;
	protected int						m_iPropPaparWidth58mmColumnEmulate34				= 0;
	protected int						m_iPropPaparWidth58mmColumnEmulate30				= 0;

	/**
	 * This method only reads these tables. Fields left at 0 or "" are passed to the properties as
	 * they are.
	 */
	protected int						m_iPropRecLineCharsA58mmColumnEmulate36				= 0;
	protected int						m_iPropRecLineCharsA58mmColumnEmulate34				= 0;
	protected int						m_iPropRecLineCharsA58mmColumnEmulate30				= 0;

	protected int						m_iPropRecLineCharsB58mmColumnEmulate36				= 0;
	protected int						m_iPropRecLineCharsB58mmColumnEmulate34				= 0;
	protected int						m_iPropRecLineCharsB58mmColumnEmulate30				= 0;

	/**
	 * Mode 34 has no font C count, so in that mode numChars can only select font A or font B.
	 */
	protected int						m_iPropRecLineCharsC58mmColumnEmulate36				= 0;
	protected int						m_iPropRecLineCharsC58mmColumnEmulate30				= 0;

	protected String					m_strPropRecLineCharsList58mmColumnEmulate36	    = "";
	protected String					m_strPropRecLineCharsList58mmColumnEmulate34		= "";
	protected String					m_strPropRecLineCharsList58mmColumnEmulate30		= "";

	protected int						m_iPropRecSidewaysMaxLines58mmColumnEmulate36	    = 0;
	protected int						m_iPropRecSidewaysMaxLines58mmColumnEmulate34	    = 0;
	protected int						m_iPropRecSidewaysMaxLines58mmColumnEmulate30	    = 0;


	/**
	 * There are no 80mm fields for mode 30. At 80mm, mode 30 reads the inherited _ColumnEmulate
	 * fields instead.
	 */
	protected int						m_iPropRecLineCharsA80mmColumnEmulate36				= 0;
	protected int						m_iPropRecLineCharsA80mmColumnEmulate34				= 0;
									
	protected int						m_iPropRecLineCharsB80mmColumnEmulate36				= 0;
	protected int						m_iPropRecLineCharsB80mmColumnEmulate34				= 0;
									
	protected int						m_iPropRecLineCharsC80mmColumnEmulate36				= 0;

	protected String					m_strPropRecLineCharsList80mmColumnEmulate36		= "";
	protected String					m_strPropRecLineCharsList80mmColumnEmulate34		= "";

	protected int						m_iPropRecSidewaysMaxLines80mmColumnEmulate36	    = 0;
	protected int						m_iPropRecSidewaysMaxLines80mmColumnEmulate34	    = 0;


	protected int						m_iPropCharacterWidthANKFontBColumnEmulate36		= 0;
	protected int						m_iPropCharacterHeightANKFontBColumnEmulate36		= 0;
	protected int						m_iPropBaseLineDotsANKFontBColumnEmulate36			= 0;

	protected int						m_iPropCharacterWidthJPFontBColumnEmulate36			= 0;
	protected int						m_iPropCharacterHeightJPFontBColumnEmulate36		= 0;
	protected int						m_iPropBaseLineDotsJPFontBColumnEmulate36			= 0;


	protected int						m_iPropCharacterWidthANKFontBColumnEmulate34		= 0;
	protected int						m_iPropCharacterHeightANKFontBColumnEmulate34		= 0;
	protected int						m_iPropBaseLineDotsANKFontBColumnEmulate34			= 0;
	
	protected int						m_iPropCharacterWidthJPFontBColumnEmulate34			= 0;
	protected int						m_iPropCharacterHeightJPFontBColumnEmulate34		= 0;
	protected int						m_iPropBaseLineDotsJPFontBColumnEmulate34			= 0;


	protected int						m_iPropCharacterWidthANKFontBColumnEmulate30		= 0;
	protected int						m_iPropCharacterHeightANKFontBColumnEmulate30		= 0;
	protected int						m_iPropBaseLineDotsANKFontBColumnEmulate30			= 0;

	protected int						m_iPropCharacterWidthJPFontBColumnEmulate30			= 0;
	protected int						m_iPropCharacterHeightJPFontBColumnEmulate30		= 0;
	protected int						m_iPropBaseLineDotsJPFontBColumnEmulate30			= 0;

	/**
	 * Method that initializes the receipt properties.
	 */
	@Override
	protected void initializeReceiptProperties()
	{
		// Any one flag routes the whole receipt setup through this branch.
		if (m_bColumnEmulation36 || m_bColumnEmulation34 || m_bColumnEmulation30) {
			// This throws ClassCastException if m_objProperties is not a PrinterCommonProperties.
			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
			// Index 0 is the receipt station. Every per-station call below uses it.
			int iStationIndex = 0;
			objProperties.setCapStn2Color(m_bPropCapStn2Color, iStationIndex);
			objProperties.setCapStnBarCode(m_bPropCapStnBarCode, iStationIndex);
			objProperties.setCapStnBitmap(m_bPropCapStnBitmap, iStationIndex);
			objProperties.setCapStnBold(m_bPropCapStnBold, iStationIndex);
			objProperties.setCapStnCartridgeSensor(m_iPropCapStnCartridgeSensor, iStationIndex);
			objProperties.setCapStnColor(m_iPropCapStnColor, iStationIndex);
			objProperties.setCapStnDhigh(m_bPropCapStnDhigh, iStationIndex);
			objProperties.setCapStnDwide(m_bPropCapStnDwide, iStationIndex);
			objProperties.setCapStnDwideDhigh(m_bPropCapStnDwideDhigh, iStationIndex);
			objProperties.setCapStnEmptySensor(m_bPropCapStnEmptySensor, iStationIndex);
			objProperties.setCapStnItalic(m_bPropCapStnItalic, iStationIndex);
			objProperties.setCapStnLeft90(m_bPropCapStnLeft90, iStationIndex);
			objProperties.setCapRecMarkFeed(m_iPropCapRecMarkFeed);
			objProperties.setCapStnNearEndSensor(m_bPropCapStnNearEndSensor, iStationIndex);
			objProperties.setStnNearEnd(m_bPropStnNearEnd, iStationIndex);
			objProperties.setCapRecPapercut(m_bPropCapRecPapercut);
			objProperties.setCapStnPresent(m_bPropCapStnPresent, iStationIndex);
			objProperties.setCapStnRight90(m_bPropCapStnRight90, iStationIndex);
			objProperties.setCapStnRotate180(m_bPropCapStnRotate180, iStationIndex);
			objProperties.setCapRecStamp(m_bPropCapRecStamp);
			objProperties.setCapStnUnderline(m_bPropCapStnUnderline, iStationIndex);
			objProperties.setCapStnPageMode(m_bPropCapStnPageMode, iStationIndex);
			objProperties.setStnBarCodeRotationList(new int[] { 1,
																257,
																258,
																259
																}, iStationIndex);
			objProperties.setStnBitmapRotationList(new int[] {	1,
																257,
																258,
																259 }, iStationIndex);
			objProperties.setStnCartridgeState(268435456, iStationIndex);
			objProperties.setStnCurrentCartridge(1, iStationIndex);
			objProperties.setStnEmpty(false, iStationIndex);
			objProperties.setStnLetterQuality(false, iStationIndex);

			// These 80mm values are provisional. The paper-size switch below always overwrites
			// line chars and the chars list, and the line width is set again from iPaperWidth.
			if (m_bColumnEmulation36) {

				objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate36, iStationIndex);
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate36, iStationIndex);
				objProperties.setStnLineWidth(m_iPropPaparWidth80mmColumnEmulate36, iStationIndex);
			}
			else if (m_bColumnEmulation34) {
				objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate34, iStationIndex);
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate34, iStationIndex);
				objProperties.setStnLineWidth(m_iPropPaparWidth80mmColumnEmulate34, iStationIndex);
			}
			else if (m_bColumnEmulation30) {
				// Mode 30 at 80mm takes its values from the inherited _ColumnEmulate fields.
				objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);
				objProperties.setStnLineWidth(m_iPropPaparWidth80mm_ColumnEmulate, iStationIndex);
			}
			// Line height comes from the inherited font B single-byte height in all three modes.
			objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex);
			objProperties.setStnLineSpacing(30, iStationIndex);
			// This is replaced later by the setStnSidewaysMaxChars call after the paper-size
			// switch.
			objProperties.setStnSidewaysMaxChars(m_iPropRecSidewaysMaxChars80mm, iStationIndex);
			// The switch below overwrites this with the emulation- and size-specific value.
			objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm, iStationIndex);
			objProperties.setPageModeDescriptor(15, iStationIndex);
			objProperties.setPageModePrintDirection(1, iStationIndex);
			objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
			objProperties.setPageModeHorizontalPosition(0, iStationIndex);
			objProperties.setPageModeVerticalPosition(0, iStationIndex);
			objProperties.setRecLinesToPaperCut(m_iPropRecLineToPaperCut80mm);

			// Paper width/Page mode size, line chars/sideways print area

			int iPaperWidth = m_iPropPaparWidth80mm;
			// This holds the same value as the reassignment after the switch.
			int iPageModeHeight = m_iPropPageModeMaxHeight;
			int iCharactersPerLine = m_iPropRecLineCharsB80mm;

			if (m_bColumnEmulation36) {

				// Only a paper size of exactly 58 selects the narrow tables. Any other value,
				// including 80 or an unset size, falls through to the 80mm values.
				switch (m_iXmlRecPaperSize) {
					case 58:
						iCharactersPerLine = m_iPropRecLineCharsB58mmColumnEmulate36;

						objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate36, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate36, iStationIndex);

						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate36, iStationIndex);
						iPaperWidth = m_iPropPaparWidth58mmColumnEmulate36;
						break;

					default:
						iCharactersPerLine = m_iPropRecLineCharsB80mmColumnEmulate36;

						objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate36, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate36, iStationIndex);


						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mmColumnEmulate36, iStationIndex);
						iPaperWidth = m_iPropPaparWidth80mmColumnEmulate36;
					break;

				}
			}
			else if (m_bColumnEmulation34) {
				switch (m_iXmlRecPaperSize) {
					case 58:
						iCharactersPerLine = m_iPropRecLineCharsB58mmColumnEmulate34;

						objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate34, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate34, iStationIndex);

						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate34, iStationIndex);
						iPaperWidth = m_iPropPaparWidth58mmColumnEmulate34;
						break;

					default:
						iCharactersPerLine = m_iPropRecLineCharsB80mmColumnEmulate34;

						objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate34, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate34, iStationIndex);


						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mmColumnEmulate34, iStationIndex);
						iPaperWidth = m_iPropPaparWidth80mmColumnEmulate34;
						break;

				}
			}
			else if (m_bColumnEmulation30) {
				switch (m_iXmlRecPaperSize) {
					case 58:
						iCharactersPerLine = m_iPropRecLineCharsB58mmColumnEmulate30;

						objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate30, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate30, iStationIndex);

						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate30, iStationIndex);
						iPaperWidth = m_iPropPaparWidth58mmColumnEmulate30;
						break;

					default:
						iCharactersPerLine = m_iPropRecLineCharsB80mm_ColumnEmulate;

						objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);


						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex);
						iPaperWidth = m_iPropPaparWidth80mm_ColumnEmulate;
						break;
				}
			}
			// Sideways max chars is set from the plain 80mm paper width whatever the emulation
			// mode or paper size.
			objProperties.setStnSidewaysMaxChars(m_iPropPaparWidth80mm, iStationIndex);
			iPageModeHeight = m_iPropPageModeMaxHeight;

			// This final write replaces the provisional line width set before the switch.
			objProperties.setStnLineWidth(iPaperWidth, iStationIndex);
			// The page mode area uses the selected paper width and the page mode max height. For
			// example, a width of 420 and a height of 1662 give Dimension(420, 1662).
			objProperties.setPageModeArea(new Dimension(iPaperWidth, iPageModeHeight), iStationIndex);

			objProperties.setRecLinesToPaperCut(m_iPropRecLineToPaperCut80mm);

			// Font B is the starting font. A numChars value from XML below may switch it to A or
			// C.
			m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
			m_aobjStationSetting[iStationIndex].setAlignment(-1);// Set alignment.

			// These are always the font B metrics for the active mode. Choosing font A or C from
			// numChars below does not change them.
			if (m_bColumnEmulation36) {
				// Set current 2-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontBColumnEmulate36);
					// Set current 2-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontBColumnEmulate36);
					// Set current 2-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontBColumnEmulate36);
					// Set current 1-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
					// Set current 1-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
					// Set current 1-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate36);
			}
			else if (m_bColumnEmulation34) {
				// Set current 2-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontBColumnEmulate34);
					// Set current 2-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontBColumnEmulate34);
					// Set current 2-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontBColumnEmulate34);
					// Set current 1-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
					// Set current 1-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
					// Set current 1-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate34);
			}
			else if (m_bColumnEmulation30) {
				// Set current 2-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontBColumnEmulate30);
					// Set current 2-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontBColumnEmulate30);
					// Set current 2-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontBColumnEmulate30);
					// Set current 1-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
					// Set current 1-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
					// Set current 1-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate30);
			}

			m_aobjStationSetting[iStationIndex].setLeftMargin(0);// Set left margin.
			m_aobjStationSetting[iStationIndex].setLetterQuality(0);// Set letter quality.
			// These fixed values replace the font-based line height. The spacing of 30 matches
			// setStnLineSpacing(30) above, so change both together.
			m_aobjStationSetting[iStationIndex].setLineHeight(24);// Set line height.
			m_aobjStationSetting[iStationIndex].setLineSpacing(30);// Set line spacing.
			m_aobjStationSetting[iStationIndex].setRotationMode(1);// Set character rotation mode.
			// This is called only after every station field above has been set.
			setPrinterSetting(iStationIndex);// Set printer settings.

			
			// カラムエミュレーション対応 ここから.
				// XML 設定ファイルの numChars 指定を反映.

			
			
			if (! m_strXmlRecCharactersPerLine.equals("")) {// Character printable column. specified.

				// 1行あたりの文字数を取得
				iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);

				// An XML numChars value overrides the table count chosen above. A non-numeric
				// value throws NumberFormatException out of this method, because only
				// JposException is caught here.
				objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);

				// The property already holds the requested count, so it keeps that value even when
				// setLineChars rejects it.
				try {
					setLineChars(iStationIndex, iCharactersPerLine);// Set character printable column.
				}
				catch (JposException objException) {
				}

				// 文字列が指定したnumCharsの時のフォント設定.
				if (m_bColumnEmulation36) {

					// Here only 80 selects the 80mm counts. Every other paper size is compared
					// against the 58mm counts, unlike the earlier switch, where only 58 was
					// special.
					switch (m_iXmlRecPaperSize) {
						case 80:
							// The font is picked by exact column count: A on a match, then C,
							// otherwise B. If the A and C counts are equal, A wins.
							if (iCharactersPerLine == m_iPropRecLineCharsA80mmColumnEmulate36) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else if (iCharactersPerLine == m_iPropRecLineCharsC80mmColumnEmulate36) {
								m_aobjStationSetting[iStationIndex].setFontIndex(2);// Set font type C.
							}
							else {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;

						default:
							if (iCharactersPerLine == m_iPropRecLineCharsA58mmColumnEmulate36) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else if (iCharactersPerLine == m_iPropRecLineCharsC58mmColumnEmulate36) {
								m_aobjStationSetting[iStationIndex].setFontIndex(2);// Set font type C.
							}
							else {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;
					}
				}
				else if (m_bColumnEmulation34) {
					// Mode 34 can only select font A or font B.
					switch (m_iXmlRecPaperSize) {
						case 80:
							if (iCharactersPerLine == m_iPropRecLineCharsA80mmColumnEmulate34) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else  {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;

						default:
							if (iCharactersPerLine == m_iPropRecLineCharsA58mmColumnEmulate34) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;
					}
				}
				else if (m_bColumnEmulation30) {
					switch (m_iXmlRecPaperSize) {
						case 80:
							// At 80mm, mode 30 compares against the inherited _ColumnEmulate
							// counts.
							if (iCharactersPerLine == m_iPropRecLineCharsA80mm_ColumnEmulate) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else if (iCharactersPerLine == m_iPropRecLineCharsC80mm_ColumnEmulate) {
								m_aobjStationSetting[iStationIndex].setFontIndex(2);// Set font type C.
							}
							else {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;

						default:
							if (iCharactersPerLine == m_iPropRecLineCharsA58mmColumnEmulate30) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else if (iCharactersPerLine == m_iPropRecLineCharsC58mmColumnEmulate30) {
								m_aobjStationSetting[iStationIndex].setFontIndex(2);// Set font type C.
							}
							else {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;
					}
				}
			}

			// カラムエミュレーション対応 ここまで.

			if (m_iXmlRecLineSpacing != -1) {// Line spacing specified.
				// The value -1 means line spacing was not given in XML. Any other value, including
				// 0, is applied.
				int iRecLineSpacing = m_iXmlRecLineSpacing;

				objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);

				// A JposException is ignored, and the property keeps the requested spacing.
				try {
					setLineSpacing(iStationIndex, iRecLineSpacing, false);// Set line spacing.
				}
				catch (JposException objException) {
				}
			}
		} else {
			// When no column emulation flag is set, the base class initializes the receipt station
			// unchanged.
			super.initializeReceiptProperties();
		}
	}
}
