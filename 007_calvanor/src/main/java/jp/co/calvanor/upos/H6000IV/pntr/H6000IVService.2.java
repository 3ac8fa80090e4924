package jp.co.calvanor.upos.H6000IV.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;

/**
 * Printer service where station index 0 takes the receipt settings, 1 the slip front side, 3
 * validation and 4 the slip reverse side.
 */
public class H6000IVService extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ
{
	/*---------------------------------------------------------------------------------*/
	/* Member Variables                                                                */
	/*---------------------------------------------------------------------------------*/
	/** 縦方向ページモードのスリップノーマル印字領域サイズ */
	protected Dimension[]                     m_aobjSlpPageModeArea                           = {null, null};

	/*---------------------------------------------------------------------------------*/
	/* Method: initialize PrinterCapability                                            */
	/*---------------------------------------------------------------------------------*/
	/**
	 * <p>Sets the printer capabilities used for slip.</p>
	 * 
	 */
	@Override
	protected void initializeSlipProperties()
	{
		int                      iStationIndex   = 1;
		PrinterCommonProperties  objProperties   = (PrinterCommonProperties)m_objProperties;

		objProperties.setCapStn2Color(false,                     iStationIndex);
		objProperties.setCapStnBarCode(true,                     iStationIndex);
		objProperties.setCapStnBitmap(true,                      iStationIndex);
		objProperties.setCapStnBold(true,                        iStationIndex);
		objProperties.setCapStnCartridgeSensor(0,                iStationIndex);
		objProperties.setCapStnColor(1,                          iStationIndex);
		objProperties.setCapStnDhigh(true,                       iStationIndex);
		objProperties.setCapStnDwide(true,                       iStationIndex);
		objProperties.setCapStnDwideDhigh(true,                  iStationIndex);
		objProperties.setCapStnEmptySensor(true,                 iStationIndex);
		objProperties.setCapStnItalic(false,                     iStationIndex);
		objProperties.setCapStnLeft90(true,                      iStationIndex);
		objProperties.setCapStnNearEndSensor(true,               iStationIndex);
		objProperties.setCapStnPresent(true,                     iStationIndex);
		objProperties.setCapStnRight90(true,                     iStationIndex);
		objProperties.setCapStnRotate180(true,                   iStationIndex);
		objProperties.setCapStnUnderline(true,                   iStationIndex);
		objProperties.setCapStnPageMode(true,                    iStationIndex);
		objProperties.setStnBarCodeRotationList(new int[]{1, 259}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[]{1, 257, 258, 259}, iStationIndex);
		objProperties.setStnCartridgeState(268435456,              iStationIndex);
		objProperties.setStnCurrentCartridge(1,                    iStationIndex);
		objProperties.setStnEmpty(true,                            iStationIndex);
		objProperties.setStnLetterQuality(false,                   iStationIndex);

		// 1行の文字数・行数・行の幅を求める。
		objProperties.setStnLineChars(45,                          iStationIndex);
		objProperties.setStnLineCharsList("45,60",                 iStationIndex);
		objProperties.setStnLineHeight(9,                          iStationIndex);
		objProperties.setStnLineSpacing(12,                        iStationIndex);
		// 270 = 45 characters × 6 dot width, the default count and the CurrentCharWidth set below.
		objProperties.setStnLineWidth(270,                         iStationIndex);
		objProperties.setStnNearEnd(false,                         iStationIndex);
		// Agrees with the page mode area: 704 / 6 = 117 characters and 270 / 12 = 22 lines,
		// rounded down.
		objProperties.setStnSidewaysMaxChars(117,                  iStationIndex);
		objProperties.setStnSidewaysMaxLines(22,                    iStationIndex);
		
		objProperties.setSlpLinesNearEndToEnd(0);
		objProperties.setSlpMaxLines(0);
		objProperties.setSlpPrintSide(0);

		// page mode
		m_aobjSlpPageModeArea[0] = new Dimension(270, 704);
		// Both entries hold the same 270 × 704 size; only entry 0 is passed to the properties
		// here.
		m_aobjSlpPageModeArea[1] = new Dimension(270, 704);
		objProperties.setPageModeArea(m_aobjSlpPageModeArea[0],        iStationIndex);
		objProperties.setPageModeDescriptor(5, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
		
		objProperties.setCapSlpBothSidesPrint(false);
		objProperties.setCapSlpFullslip(true);

		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(9);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(18);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(9);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(9);
		m_aobjStationSetting[iStationIndex].setLineSpacing(12);
		m_aobjStationSetting[iStationIndex].setRotationMode(1);
		// Runs after the station settings above so it sees them, and before the XML overrides so
		// those take precedence.
		setPrinterSetting(iStationIndex);

		// An empty string means no XML override. A non-numeric value throws NumberFormatException,
		// which nothing here catches.
		if (!m_strXmlSlipCharactersPerLine.equals("")) {
			int iCharactersPerLine;
			iCharactersPerLine  = Integer.parseInt(m_strXmlSlipCharactersPerLine);
			// The property is set before setLineChars; if that call throws JposException, the
			// exception is dropped and StnLineChars keeps the XML value.
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
		}

		// -1 means no XML line spacing; any other value is applied as is, with no range check
		// here.
		if (m_iXmlSlipLineSpacing != -1) {
			int iSlipLineSpacing;
			iSlipLineSpacing  = m_iXmlSlipLineSpacing;
			objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iSlipLineSpacing, false);
			} catch (JposException e) {}
		}
	}

	/*---------------------------------------------------------------------------------*/
	/* Method: initialize PrinterCapability                                            */
	/*---------------------------------------------------------------------------------*/
	/**
	 * <p>Sets the printer capabilities used for the slip reverse side (endorsement).</p>
	 * 
	 */
	protected void initializeSlipReverseProperties()
	{
		// Station 4, the slip reverse side. updateProperties calls this each time both-side
		// printing is enabled, so it must be repeatable.
		int                      iStationIndex   = 4;
		PrinterCommonProperties  objProperties   = (PrinterCommonProperties)m_objProperties;

		// Replaced by a height of 9 when m_bEndorseFont is set.
		m_objCapStruct.setDefaultCharHeight(7, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

		objProperties.setCapStn2Color(false,                     iStationIndex);
		objProperties.setCapStnBarCode(false,                     iStationIndex);
		objProperties.setCapStnBitmap(true,                      iStationIndex);
		objProperties.setCapStnCartridgeSensor(0,                iStationIndex);
		objProperties.setCapStnColor(1,                          iStationIndex);
		objProperties.setCapStnEmptySensor(true,                 iStationIndex);
		objProperties.setCapStnItalic(false,                     iStationIndex);
		// left/right は無効にしておく
		objProperties.setCapStnLeft90(false,                 iStationIndex);
		objProperties.setCapStnNearEndSensor(true,               iStationIndex);
		objProperties.setCapStnRight90(false,                 iStationIndex);
		objProperties.setCapStnRotate180(true,                   iStationIndex);
		// Page mode is off for the reverse side, which is why its page mode area below is zero.
		objProperties.setCapStnPageMode(false,                    iStationIndex);
		objProperties.setStnBarCodeRotationList(new int[0], iStationIndex);
		objProperties.setStnBitmapRotationList(new int[]{1, 259},							iStationIndex);
		objProperties.setStnCurrentCartridge(1,                    iStationIndex);
		objProperties.setStnLetterQuality(false,                   iStationIndex);
		objProperties.setStnLineHeight(7,                          iStationIndex);
		objProperties.setStnLineWidth(240,                         iStationIndex);
		objProperties.setStnSidewaysMaxChars(0,                     iStationIndex);
		objProperties.setStnSidewaysMaxLines(0,                    iStationIndex);
		
		objProperties.setCapStnBold(false,                        iStationIndex);
		objProperties.setCapStnDhigh(false,                       iStationIndex);
		objProperties.setCapStnDwide(false,                       iStationIndex);
		objProperties.setCapStnDwideDhigh(false,                  iStationIndex);
		objProperties.setCapStnUnderline(false,                   iStationIndex);
		
		// 1行の文字数・行数・行の幅を求める。
		objProperties.setStnLineChars(40,                     iStationIndex);
		// 40 characters × 6 dot width = 240, the StnLineWidth set above.
		objProperties.setStnLineCharsList("40",               iStationIndex);
		objProperties.setStnLineSpacing(10,                        iStationIndex);

		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		// Two-byte metrics are 0 on the reverse side; only single-byte metrics are set.
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(0);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(0);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(0);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(7);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(7);
		m_aobjStationSetting[iStationIndex].setLineSpacing(10);
		m_aobjStationSetting[iStationIndex].setRotationMode(1);

		// page mode
		objProperties.setPageModeArea(new Dimension(0, 0), iStationIndex);
		objProperties.setPageModeDescriptor(0, iStationIndex);
		objProperties.setPageModePrintDirection(0, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

    // With the endorse font on, height 7 becomes 9, spacing 10 becomes 12, and line chars 40
    // become 25 over a 150 dot width (25 × 6 = 150). The text attributes turned off above are
    // turned back on. This block must stay before setPrinterSetting.
    if (m_bEndorseFont) 
    {
			//====================================================================================
			// エンドース自動フォントON時の値を設定する
			//====================================================================================
			m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
			m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
			m_aobjStationSetting[iStationIndex].setLineHeight(9);
			objProperties.setStnLineHeight(9, iStationIndex);

			objProperties.setCapStnBold(true,                        iStationIndex);
			objProperties.setCapStnDhigh(true,                       iStationIndex);
			objProperties.setCapStnDwide(true,                       iStationIndex);
			objProperties.setCapStnDwideDhigh(true,                  iStationIndex);
			objProperties.setCapStnUnderline(true,                   iStationIndex);

			// 1行の文字数・行数・行の幅を求める。
			objProperties.setStnLineChars(25,                     iStationIndex);
			objProperties.setStnLineCharsList("25,33",            iStationIndex);
			objProperties.setStnLineSpacing(12,                        iStationIndex);
			objProperties.setStnLineWidth(150,                         iStationIndex);

		}

		// Runs after the endorse font block so it sees the final station values; the XML overrides
		// follow and take precedence over both.
		setPrinterSetting(iStationIndex);

		if (!m_strXmlEndorseCharactersPerLine.equals("")) {
			int iCharactersPerLine;
			iCharactersPerLine  = Integer.parseInt(m_strXmlEndorseCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
		}

		if (m_iXmlEndorseLineSpacing != -1) {
			int iSlipLineSpacing;
			iSlipLineSpacing  = m_iXmlEndorseLineSpacing;
			objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iSlipLineSpacing, false);
			} catch (JposException e) {}
		}
	}

	//-----------------------------------------------------------------------------------------------
	//----
	//---- [updateProperties] メソッド
	//----
	//-----------------------------------------------------------------------------------------------
	@Override
	protected void updateProperties()
	{
		// 拡張フォントが有効な場合は専用の処理で更新する
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			// Early return when the extension font replaces font 0.
			// updatePropertiesByExtentionFont repeats the remaining steps with font-based line
			// chars, so a change below usually belongs in both methods.
			updatePropertiesByExtentionFont();
			return;
		}

		PrinterCommonProperties  objProperties   = (PrinterCommonProperties)m_objProperties;
		int                      iFontAValue, iFontBValue;
		int                      iStationIndex = 0;
		int                      iSlipFunction;

		// 設定値に応じた1行文字数を設定する。
		iFontAValue = 42;
		// Font A/B counts for the default paper; the 58 case lowers them to 30 and 40.
		iFontBValue = 56;

		// 使用する用紙幅の設定値を取得する。
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// The paper width setting is the low 16 bits divided by 100, with the remainder dropped,
		// so 5800 and 5850 both give 58. Only 58 picks the narrow layout; every other value, 80
		// included, falls to the default. getDeviceSetting(3) must return an Integer here, as null
		// ends in a NullPointerException.
		int      iPaperSize= (objPaperSize.intValue() & 0xFFFF) / 100;

		switch(iPaperSize)
		{
		case 58:
			objProperties.setStnLineChars(30,     iStationIndex);
			objProperties.setStnLineCharsList("30,40",              iStationIndex);
			objProperties.setStnLineWidth(360,                         iStationIndex);
			objProperties.setStnSidewaysMaxLines(12,                    iStationIndex);
			objProperties.setPageModeArea(new Dimension(360,1662),iStationIndex);
			iFontAValue = 30;
			iFontBValue = 40;
			break;
		default:
			objProperties.setStnLineChars(42,     iStationIndex);
			objProperties.setStnLineCharsList("42,56",              iStationIndex);
			objProperties.setStnLineWidth(512,                         iStationIndex);
			objProperties.setStnSidewaysMaxLines(17,                    iStationIndex);
			objProperties.setPageModeArea(new Dimension(512,1662),iStationIndex);
			break;
		}

		if (!m_strXmlRecCharactersPerLine.equals(""))
		{
			int iCharactersPerLine;
			// The XML value only decides whether this block runs. It is still parsed, so a
			// non-numeric string throws NumberFormatException out of this method, but the count
			// applied is the font A/B one chosen below.
			iCharactersPerLine  = Integer.parseInt(m_strXmlRecCharactersPerLine);
			// フォントA/Bの選択に応じた文字数で上書きする
			if (m_iSelectRecFontAB == 0) 
			{
				// m_iSelectRecFontAB 0 picks font A (42, or 30 on 58 paper); any other value picks
				// font B (56, or 40).
				iCharactersPerLine = iFontAValue;
			}
			else
			{
				iCharactersPerLine = iFontBValue;
			}
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try
			{
				setLineChars(iStationIndex, iCharactersPerLine);
			}
			catch (JposException e) {}
		}

  	// -1 means no XML receipt line spacing.
  	if (m_iXmlRecLineSpacing != -1)
		{
	  	int iSlipLineSpacing;
  		iSlipLineSpacing  = m_iXmlRecLineSpacing;
  		objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
			try
			{
				setLineSpacing(iStationIndex, iSlipLineSpacing, false);
			}
			catch (JposException e) {}
  	}

		// 横向き印字の最大行数を更新する
		updateSidewaysMaxLines(iStationIndex);

		// LANGUAGE SETTING
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

		// Either extension feature sends character set setup down the extension-font path.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable()) 
		{
			// 文字セットプロパティの設定
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		} 
		else 
		{
			// 文字セットプロパティの設定 
			setCharacterSetProperties(objLanguageType);
		}

		iSlipFunction   = m_objPrinterInit.getSlipFunction();
		if ((iSlipFunction & 4) != 0)
		{
			// Bit value 4 of the slip function enables both-side printing. The reverse station is
			// then rebuilt on every property update, which also re-applies the endorse XML
			// overrides.
			objProperties.setCapSlpBothSidesPrint(true);
			// スリップ逆転設定
			initializeSlipReverseProperties();

			// CapSlpPrintSideプロパティの更新
			objProperties.setSlpPrintSide(0);

		} 
		else
		{
			objProperties.setCapSlpBothSidesPrint(false);
		}

		// Bit value 2 enables validation; the two bits are tested independently, so both can be
		// on.
		if ((iSlipFunction & 2) != 0)
		{
			// バリデーション設定
			initializeValidationProperties();
			m_iSupportFunction = 3;
		}

		// デバイス設定
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);

		// 独自拡張サポート
		long lIndependent = 1408L;

		// 文字色設定
		Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);

		updateSidewaysMaxChars(iStationIndex);

		// Set before the clone below so the cloned device setting includes it; all printer setting
		// changes meant for the device snapshot must come before that clone.
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// Update current printer setting.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

		m_objDeviceSetting.updateProperties(null);

		try
		{
			// Re-applies the final StnLineChars to station 0; any exception, not only
			// JposException, is dropped here.
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		}
		catch (Exception e) {}
		
		// Sideways limits for receipt and slip are recomputed after line chars are final.
		updateSidewaysMaxChars(0);
		updateSidewaysMaxLines(0);

		// Slip sideways
		updateSidewaysMaxChars(1);
		updateSidewaysMaxLines(1);

		// Runs after every receipt line setting above.
		updateRecLinesToPaperCut();
	}

	/**
	 * <p>Updates the properties using the default values of the extension font.</p>
	 * 
	 */
	protected void updatePropertiesByExtentionFont()
	{
		PrinterCommonProperties  objProperties   = (PrinterCommonProperties)m_objProperties;
		int                      iFontAValue, iFontBValue;
		int                      iStationIndex = 0;
		int                      iSlipFunction;
		// The initial 512 is always replaced in the switch; the value chosen there is the width
		// divided below.
		int																iPageModeWidth=512;

		// 設定値に応じた1行文字数を設定する。
		iFontAValue = 42;
		iFontBValue = 56;

		// 使用する用紙幅の設定値を取得する。
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		int      iPaperSize= (objPaperSize.intValue() & 0xFFFF) / 100;

		switch(iPaperSize)
		{
		case 58:
			iPageModeWidth = 360;
			objProperties.setStnLineChars(30,     iStationIndex);
			objProperties.setStnLineCharsList("30,40",              iStationIndex);
			objProperties.setStnLineWidth(360,                         iStationIndex);
			objProperties.setStnSidewaysMaxLines(12,                    iStationIndex);
			objProperties.setPageModeArea(new Dimension(360,1662),iStationIndex);
			iFontAValue = 30;
			iFontBValue = 40;
			break;
		default:
			iPageModeWidth = 512;
			objProperties.setStnLineChars(42,     iStationIndex);
			objProperties.setStnLineCharsList("42,56",              iStationIndex);
			objProperties.setStnLineWidth(512,                         iStationIndex);
			objProperties.setStnSidewaysMaxLines(17,                    iStationIndex);
			objProperties.setPageModeArea(new Dimension(512,1662),iStationIndex);
			break;
		}

		//----------------------------------------------------------------------
		// 最初に1行文字数を設定する。
		//----------------------------------------------------------------------
		if (!m_strXmlRecCharactersPerLine.equals(""))
		{
			int iCharactersPerLine;
			iCharactersPerLine  = Integer.parseInt(m_strXmlRecCharactersPerLine);
			// フォントA/Bの選択に応じた文字数で上書きする
			if (m_iSelectRecFontAB == 0) 
			{
				iCharactersPerLine = iFontAValue;
			}
			else
			{
				iCharactersPerLine = iFontBValue;
			}
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try
			{
				setLineChars(iStationIndex, iCharactersPerLine);
			}
			catch (JposException e) {}
		}

		//----------------------------------------------------------------------
		// 最初に行間隔を設定する。
		//----------------------------------------------------------------------
  	if (m_iXmlRecLineSpacing != -1)
		{
	  	int iSlipLineSpacing;
  		iSlipLineSpacing  = m_iXmlRecLineSpacing;
  		objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
			try
			{
				setLineSpacing(iStationIndex, iSlipLineSpacing, false);
			}
			catch (JposException e) {}
  	}

		//----------------------------------------------------------------------
		// 最後に1行文字数を設定する。
		//----------------------------------------------------------------------
		int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
		int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);
		// Whatever the XML branch set, StnLineChars ends as page width over default font width, in
		// whole characters. With a width of 12, 512 / 12 = 42 and 360 / 12 = 30. A width of 0
		// throws ArithmeticException.
		objProperties.setStnLineChars(iPageModeWidth/iFontWidth,iStationIndex);
		objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex,iPageModeWidth),iStationIndex);
		objProperties.setStnLineHeight(iFontHeight,iStationIndex);

		// 横向き印字の最大行数を更新する
		updateSidewaysMaxLines(iStationIndex);

		// LANGUAGE SETTING
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable()) 
		{
			// 文字セットプロパティの設定
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		} 
		else 
		{
			// 文字セットプロパティの設定 
			setCharacterSetProperties(objLanguageType);
		}

		iSlipFunction   = m_objPrinterInit.getSlipFunction();
		if ((iSlipFunction & 4) != 0)
		{
			objProperties.setCapSlpBothSidesPrint(true);
			// スリップ逆転設定
			initializeSlipReverseProperties();

			// CapSlpPrintSideプロパティの更新
			objProperties.setSlpPrintSide(0);
		} 
		else
		{
			objProperties.setCapSlpBothSidesPrint(false);
		}

		if ((iSlipFunction & 2) != 0)
		{
			// バリデーション設定
			initializeValidationProperties();
			m_iSupportFunction = 3;
		}

		// デバイス設定
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);

		// 独自拡張サポート
		long lIndependent = 1408L;

		// 文字色設定
		Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);

		updateSidewaysMaxChars(iStationIndex);

		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// Update current printer setting.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

		m_objDeviceSetting.updateProperties(null);

		try
		{
			// Same quotient as StnLineChars above, applied after the device setting snapshot so
			// the station setting matches the property.
			setLineChars(0, iPageModeWidth/iFontWidth);
		}
		catch (Exception e) {}
		
		updateSidewaysMaxChars(0);
		updateSidewaysMaxLines(0);

		// Slip sideways
		updateSidewaysMaxChars(1);
		updateSidewaysMaxLines(1);

		updateRecLinesToPaperCut();
	}

	/*---------------------------------------------------------------------------------*/
	/* Method: initialize Slip Validation Values                                       */
	/*---------------------------------------------------------------------------------*/
	/**
	 * <p>Sets slip validation values.</p>
	 * 
	 */
	protected void updateValidationProperties()
	{
		int                      iStationIndex;
		
		// Station 3, validation.
		iStationIndex = 3;

		updateSidewaysMaxLines(iStationIndex);

		// スリップの行数を更新する。
		updateSlpMaxLines();

	}

	/*---------------------------------------------------------------------------------*/
	/* Method: Set character set properties by specifed Kanji type                     */
	/*---------------------------------------------------------------------------------*/
	/**
	 * <p>Sets character set properties by the specified Kanji type.</p>
	 * 
	 */
	protected void setCharacterSetProperties(int iKanjiType)
	{
		int                      iCharacterSet;
		PrinterCommonProperties  objProperties     = (PrinterCommonProperties)m_objProperties;
		boolean                  bHit;

		// 997 stays the result for any kanji type other than 1, 2, 4 or 8, and those other types
		// leave the character set list unchanged.
		iCharacterSet = 997;
		switch (iKanjiType) {
			case 1:
				iCharacterSet = 997;
				objProperties.setCharacterSetList(new int[]{254, 255, 437, 850, 852, 858, 860, 863, 865, 866,
				                                           997, 998, 999, 1252});
				// Only type 1 also sets the printer setting's character set.
				m_objPrinterSetting.setCharacterSet(997);
				break;

			case 2:
				iCharacterSet = 932;
				objProperties.setCharacterSetList(new int[]{254, 255, 437, 850, 852, 858, 860, 863, 865, 866,
				                                           932, 997, 998, 999, 1252});
				break;

			case 4:
				iCharacterSet = 950;
				objProperties.setCharacterSetList(new int[]{254, 255, 437, 850, 852, 858, 860, 863, 865, 866,
				                                           950, 997, 998, 999, 1252});
				break;

			case 8:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[]{254, 255, 437, 850, 852, 858, 860, 863, 865, 866,
				                                           936, 997, 998, 999, 1252});
				break;

			default:
				break;
		}

// デフォルト文字セットプロパティの設定
		if (m_iXmlDefaultCodePage != -1)
		{
	  	// The XML code page is accepted only if it is in the list just built; for example, 932 is
	  	// accepted only for kanji type 2. With -1, this method leaves CharacterSet untouched.
	  	bHit = false;
	  	for (int i = 0; i < objProperties.getCharacterSetList().length; i ++)
	  	{
	  		if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i])
	  		{
	  			bHit = true;
	  			break;
	  		}
	  	}
	  	if (bHit)
	  	{
	  		objProperties.setCharacterSet(m_iXmlDefaultCodePage);
	  		return;
	  	}
	  	// Not in the list: fall back to 997, which every list above contains.
	  	objProperties.setCharacterSet(997);
	  	return;
		}
	}
}
