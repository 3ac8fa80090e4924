/*
 * Configures a single-station receipt printer service on top of T20Service. It fills the
 * capability struct, the property object and the station settings for station index 0, choosing
 * values by paper width and by monochrome versus two-color printing. Before the device is open
 * these choices come from XML fields (m_iXmlRecPaperSize, m_bXmlTwoColor, m_iXmlTwoByteCharacter);
 * afterwards m_objPrinterInit device settings 1 (color flags), 2 (language) and 3 (paper size) are
 * read. The capability methods store per-font glyph sizes, the property methods store line widths
 * and page-mode areas, and setLineChars turns a requested characters-per-line count into a font
 * index and writes it back to both properties and printer settings.
 */
package jp.co.calvanor.upos.T82II.pntr;

import jp.co.calvanor.upos.T20.pntr.T20Service;
import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>Title: T82IIM42CService</p>
 * <p>Description: T82II POSPrinterの制御サービスクラス(M42C)</p>
 */
public class T82IIM42CService extends T20Service
        implements UPOSPOSPrinterConst, BaseAccessToServiceEJ{

	/**
	 * <p>コンストラクタ</p>
	 *
	 * <p>T82IIM42CServiceクラスの新しいインスタンスを初期化します。</p>
	 */
	public T82IIM42CService() {
		// The inherited station-setting array must already exist here, because only its element 0
		// is assigned below and not the array itself.
		super();
	
		// プロパティの生成
		m_objProperties = new PrinterCommonProperties();
	
		// プリンタ全体設定の作成
		m_objPrinterSetting  = new UnicodePrinterSetting(0);
	
		// ステーション情報の設定
		m_aobjStationSetting[0] = new CommonStationSetting();
	
		///////////////////////////////////////////////////
		// M042C固有な部分
		///////////////////////////////////////////////////
	
		//説明文字列の設定
		m_strDeviceServiceDescription = "";
		m_strPhysicalDeviceDescription = "";
	
		// Development starting year 2012
		m_iDevelopmentStart = 2012;
	}

	///////////////////////////////////////////////////////////////////////////////
	// Implementation of classes that inherit the BaseService class.
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * <p>プロパティを更新します。</p>
	 */
	protected void updateProperties() {
		// Rebuilds receipt properties from live device settings after open, unlike
		// initializeReceiptProperties, which works from the XML settings.
		PrinterCommonProperties objProperties
				= (PrinterCommonProperties)m_objProperties;
		// Index 0 is the only station this service fills; every setter below is given this index.
		int iStationIndex = 0;
		Integer objLanguageType, objColor, objPaperSize;
	
		// 高機能フォントの使用/未使用判定
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == true) {
			// 高機能フォントの場合
			updatePropertiesByExtentionFont();
			// When the flexible font is active, the whole update goes to
			// updatePropertiesByExtentionFont and none of the paper-size or color logic below
			// runs. Because of this early return, only the extended-codepage check can pick the
			// extension-font branch of the character-set step that follows.
			return;
		}
	
		// 言語設定
		objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
	
		// 文字セットプロパティの設定
		if ((m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == true) ||
			(m_objExFontHelper.isExtendCodepageAvailable() == true))
			{
			// プロパティの設定
			this.setCharacterSetPropertiesByExtentionFont(objLanguageType);
			}
		else
			{
			// プロパティの設定
			this.setCharacterSetProperties(objLanguageType);
			}
	
		// 用紙サイズ
		objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
	
		// 印刷色タイプ設定
		objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);
	
		// Defaults are the 80 mm monochrome page area: 546 dots wide and 1662 dots high. The color
		// and paper-size steps below overwrite both values.
		int iPageModeHeight = 1662;
		int iPageModeWidth = 546;
	
		// 白黒二色判定
		if ((objColor & 2) == 2) {
			//レッド2色
			iPageModeHeight = 831;
			// Bit value 2 of device setting 1 selects two-color printing. For example, a setting
			// of 3 gives 3 & 2 = 2, so the height is halved to 831, while 1 gives 0 and stays
			// monochrome at 1662. Two-color also stores capability color 3 instead of
			// PTR_COLOR_PRIMARY.
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		} else {
			//白黒
			objProperties.setCapStn2Color(false, iStationIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
			iPageModeHeight = 1662;
		}
		// The capability struct's maximum page height is kept equal to the page-mode height chosen
		// just above, so both reflect the same color mode.
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);
	
		//用紙サイズの特定
		int iPaperSize = (objPaperSize & 0x0000ffff) / 100;
	
		// The paper size is the low 16 bits of setting 3 divided by 100 with integer division. For
		// example, 5800 gives 58, and 8000 or 0 gives 80 or 0. Any result other than 58 takes the
		// default 80 mm branch.
		switch(iPaperSize){
		case 58: //紙幅 58mm
			
			//-----ページモード-----
			if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
				//フォントBの場合
				objProperties.setStnLineChars(31, iStationIndex);
			}
			else{
				//それ以外の場合
				objProperties.setStnLineChars(42, iStationIndex);
			}
			objProperties.setStnLineCharsList("", iStationIndex);
			// On 58 mm paper the line width and the page-mode width are both 378 dots, with 12
			// sideways lines. Font index 1 reports 31 characters and other fonts 42.
			objProperties.setStnLineWidth(378, iStationIndex);
			objProperties.setStnSidewaysMaxLines(12, iStationIndex);	
			iPageModeWidth = 378;
	
			break;
	
		// Also handles unknown or zero paper sizes. Here the line width is 546 dots with 17
		// sideways lines, and font index 1 reports 60 characters.
		default:
		//case 80: //紙幅 80mm
			//-----ページモード-----
			if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
				//フォントBの場合
				objProperties.setStnLineChars(60, iStationIndex);
			}
			else{
				//それ以外の場合
				objProperties.setStnLineChars(42, iStationIndex);
			}
			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnLineWidth(546, iStationIndex);
			objProperties.setStnSidewaysMaxLines(17, iStationIndex);	
			iPageModeWidth = 546;
			break;
		}
	
		// The page area pairs the width from the paper-size switch with the height from the color
		// test.
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);
	
		//印字可能桁数の更新
		this.updateSidewaysMaxLines(iStationIndex);
		// The sideways limits are refreshed only after the line width and page area above are
		// stored.
		this.updateSidewaysMaxChars(iStationIndex);
		
		// プリンタ全体設定の設定
		m_objPrinterSetting.setIndependentProperties(1280L);
		// Printer-wide settings are reset to fixed values before being copied into
		// m_objDeviceSetting, so the copy below starts from this state.
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
	
		// スタンダードモードの設定
		m_objPrinterSetting.setStation(iStationIndex);
	
		// デバイス設定
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
	
		// プロパティ更新
		m_objDeviceSetting.updateProperties(null);
	
		// 印字桁数設定の更新
		try {
			// Re-derives the font index from the line-character count stored above. Any exception
			// is swallowed, including the JPOS_E_ILLEGAL range error or a number parse failure, so
			// updateProperties always completes. In that case the count set by the paper-size
			// switch stays in place.
			this.setLineChars(iStationIndex, objProperties.getStnLineChars(iStationIndex));
		}
	    catch(Exception e) {
			//なにもしない
	    }
		
		//用紙切断時伝票厚の設定
		this.updateRecLinesToPaperCut();
		// The paper-cut line count is refreshed last, after the line width, font and spacing it
		// may depend on have been set.
		return;
	}
	
	/**
	 * <p>コマンドを使用して、プリンタを初期化します。</p>
	 *
	 * @throws jpos.JposException
	 */
	protected void initializeRecUsingCommand() throws JposException {
		// Builds the receipt capabilities and the command table during initialization. The paper
		// width comes from the XML field m_iXmlRecPaperSize and not from the device.
		int iStationIndex = 0;
		int iMaxPageHeight = 0;
		
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		// Font B starts as a clone of the still-default font A, and each is then set field by
		// field for the chosen width.
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		
		//能力設定
		//用紙サイズによって処理を分ける
		switch(m_iXmlRecPaperSize){
		
		// On 58 mm paper font A is the smaller 9x17-dot font and font B the larger 12x24-dot font.
		// The 80 mm branch reverses this: A is 13x24 and B is 9x17. Kanji cells are 24x24 here and
		// 26x24 on 80 mm.
		case 58: //紙幅 58mm
	
			//フォントA
			objFontA.setFontType(0);
			objFontA.setWidth(9);
			objFontA.setHeight(17);
			objFontA.setUnit(0);
	
			objFontA.setKanjiWidth(24);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
	
			//フォントB
			objFontB.setFontType(1);
			objFontB.setWidth(12);
			objFontB.setHeight(24);
			objFontB.setUnit(0);
	
			objFontB.setKanjiWidth(24);
			objFontB.setKanjiHeight(24);
			objFontB.setKanjiUnit(0);
			
			//プリンタ能力の保存
			m_objCapStruct.setDefaultCharHeight(17, iStationIndex);
			m_objCapStruct.setDefaultCharWidth(9, iStationIndex);
			m_objCapStruct.setCapAlignment(true, iStationIndex);
			// The baseline is stored as 22 - 1 = 21 dots, which matches the above-baseline value
			// of 21 that initializeReceiptProperties gives font A.
			m_objCapStruct.setBaseLineDots(22 - 1, iStationIndex);
			m_objCapStruct.setCapLeftMargin(true, iStationIndex);
			m_objCapStruct.setCapReverseVideo(true, iStationIndex);
			m_objCapStruct.setCapShading(false, iStationIndex);
			m_objCapStruct.setCutterType(0x20, iStationIndex);
			m_objCapStruct.setDistanceHeadToCutter(1 * 100, iStationIndex);
			m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
			m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
			m_objCapStruct.setHeadType(3, iStationIndex);
			m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
			m_objCapStruct.setLineSpacingMax(255, iStationIndex);
			m_objCapStruct.setLineSpacingMin(1, iStationIndex);
			m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
			m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
			// Both axes are 203 dpi, so dot counts elsewhere in this service, such as 546 or 378,
			// share one resolution.
			m_objCapStruct.setPrintDpiX(203, iStationIndex);
			m_objCapStruct.setPrintDpiY(203, iStationIndex);
			m_objCapStruct.setReverseFeedMax(0, iStationIndex);
			m_objCapStruct.setStationPresent(true, iStationIndex);
			m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
			m_objCapStruct.setStrikeThrough(iStationIndex, true);
			m_objCapStruct.setARPInstall(1, iStationIndex);
			// Two-color mode halves the 1662-dot page height to 831. This follows the XML flag,
			// whereas updateProperties follows bit value 2 of device setting 1.
			if(m_bXmlTwoColor){
				//2色モードの場合は印刷縦サイズを半分にする
				iMaxPageHeight = 1662 / 2;
			}
			else{
				// 白黒モードの場合
				iMaxPageHeight = 1662;
			}
			m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
			// Font entries are stored by position: 0 for font A and 1 for font B.
			// setRecCharcterFontInfo switches on these same indices.
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			break;
	
		// Every non-58 value, including 0, gets the 80 mm capabilities.
		default:
		//case 80: //紙幅 80mm
			//プリンタ能力の保存
			m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
			m_objCapStruct.setDefaultCharWidth(13, iStationIndex);
			m_objCapStruct.setCapAlignment(true, iStationIndex);
			m_objCapStruct.setBaseLineDots(22 - 1, iStationIndex);
			m_objCapStruct.setCapLeftMargin(true, iStationIndex);
			m_objCapStruct.setCapReverseVideo(true, iStationIndex);
			m_objCapStruct.setCapShading(false, iStationIndex);
			m_objCapStruct.setCutterType(0x20, iStationIndex);
			m_objCapStruct.setDistanceHeadToCutter(1 * 100, iStationIndex);
			m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
			m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
			m_objCapStruct.setHeadType(3, iStationIndex);
			m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
			m_objCapStruct.setLineSpacingMax(255, iStationIndex);
			m_objCapStruct.setLineSpacingMin(1, iStationIndex);
			m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
			m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
			m_objCapStruct.setPrintDpiX(203, iStationIndex);
			m_objCapStruct.setPrintDpiY(203, iStationIndex);
			m_objCapStruct.setReverseFeedMax(0, iStationIndex);
			m_objCapStruct.setStationPresent(true, iStationIndex);
			m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
			m_objCapStruct.setStrikeThrough(iStationIndex, true);
			m_objCapStruct.setARPInstall(1, iStationIndex);
			if(m_bXmlTwoColor){
				//2色モードの場合は印刷縦サイズを半分にする
				iMaxPageHeight = 1662 / 2;
			}
			else{
				// 白黒モードの場合
				iMaxPageHeight = 1662;
			}
			m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
			
				//プリンタ能力フォント情報の取得
				objFontA.setFontType(0);
				objFontA.setWidth(13);
				objFontA.setHeight(24);
				objFontA.setUnit(0);
				objFontA.setKanjiWidth(26);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
		
				//フォントB
				objFontB.setFontType(1);
				objFontB.setWidth(9);
				objFontB.setHeight(17);
				objFontB.setUnit(0);
				objFontB.setKanjiWidth(26);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
		
			//プリンタ能力の保存
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			break;
		}
		// 高機能フォント対応
		//高機能フォントの場合
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) == true) {
			// The helper returns the struct to use, and the field is replaced. This lets
			// setDeviceCapability below receive the flexible-font version.
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}
	
		// コマンド設定判断
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
	
		// 各コマンドの設定
		try {
			// Every command string is set from its literal. Only the page-print command is given a
			// form-feed character. The setters must run after setDeviceCapability on the same
			// setter object.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandColor("");
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandFontType("");
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
			m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");

		} catch (IllegalParameterException ex) {
			// Any IllegalParameterException from the command setters is rethrown as a
			// JposException with code -1, keeping its message and cause, so callers only deal with
			// JposException.
			throw new JposException(-1,
					0, ex.getMessage(), ex);
		}
		//能力設定終了
	
		//文字タイプ設定
		int iKanjiType = 1;
		// Maps the XML two-byte character setting to a language bit value: 1→2, 2→8, 3→4, 4→16,
		// 5→32, anything else→1. For example, 3 yields 4. The same mapping is repeated in
		// getDeviceInfoFileName. The result always goes to the extension-font character-set
		// routine, with no codepage test as in updateProperties.
		switch(m_iXmlTwoByteCharacter){
			case 1:
				iKanjiType = 2;
				break;
			case 2:
				iKanjiType = 8;
				break;
			case 3:
				iKanjiType = 4;
				break;
			case 4:
				iKanjiType = 16;
				break;
			case 5:
				iKanjiType = 32;
				break;
			default:
				iKanjiType = 1;
				break;
		}
	
		//文字情報の設定
		setCharacterSetPropertiesByExtentionFont(iKanjiType);
	
		//Sideway設定
		this.updateSidewaysMaxChars(iStationIndex);
		
		//********************
		//ブザーパラメータ
		//********************
		m_iMelodyParameter  = new int[7][];
		// The melody table is replaced by a new seven-row array of three ints per row each time
		// initialization runs, rather than being edited in place.
		m_iMelodyParameter[0] = new int[]{0x01, 0x01, 1200};
		m_iMelodyParameter[1] = new int[]{0x02, 0x02, 1200};
		m_iMelodyParameter[2] = new int[]{0x03, 0x03, 1500};
		m_iMelodyParameter[3] = new int[]{0x04, 0x04, 800};
		m_iMelodyParameter[4] = new int[]{0x05, 0x05, 1200};
		m_iMelodyParameter[5] = new int[]{0x64, 0x06, 600};
		m_iMelodyParameter[6] = new int[]{0x65, 0x07, 600};
	
		return;
	}
	//////////////////////////////////////////////////////
	// Adjustment by character font setting section
	//////////////////////////////////////////////////////
	
	/**
	 * <p>プリンタに設定されている文字フォントの設定を行います。</p>
	 *
	 * <p>改行文字数よりフォントの種類を選択します。</p>
	 *
	 * @param iStationIndex       ステーション(RECEIPT/JOURNAL)を指定します。
	 * @param iLineChars          1行あたりの文字数を指定します。
	 * @throws jpos.JposException ・iLineCharsが0以下、または印字可能な最大文字数を超える場合
	 */
	protected void setLineChars(int iStationIndex, int iLineChars)
	        throws JposException {
	
		//一行に印字出来る文字数の取得
		String strLineChars = this.getLineCharsList(iStationIndex);
		// Each entry of the station's line-characters list is trimmed and parsed as an int below.
		// A non-numeric entry would throw NumberFormatException out of this method.
		String[] astrLineChars = strLineChars.split("");
	
		int iFontIndex = 0;
		int iLineSpacing = 0;
		int iLineCharsMax = 0;
	
		// Each slot holds the entry's capacity minus the requested count, so a value of zero or
		// more means that font fits. For example, entries 42 and 56 with a request of 48 give -6
		// and 8.
		int[] aiLineChars = new int[astrLineChars.length];
		for (int i = 0; i <= astrLineChars.length - 1; i++) {
			//一行に印字出来る文字数と指定文字数の差分
			aiLineChars[i] = Integer.parseInt(astrLineChars[i].trim()) - iLineChars;
	    }
	
	    // Moves iFontIndex to any fitting entry that is larger than the current choice, so it ends
	    // on the widest fitting font, or stays at 0 when nothing fits.
	    for (int i = 0; i <= aiLineChars.length - 1; i++) {
			//一番多い文字数の固定フォント状態にする
			if((0 <= aiLineChars[i]) &&
	           (Integer.parseInt(astrLineChars[iFontIndex].trim()) < Integer.parseInt(astrLineChars[i].trim()))) {
				iFontIndex = i;
	        }
	    }
	
	    //指定文字数が印字可能な範囲かチェック
	    //範囲外であれば、UPOS_E_ILLEGALを返す
		if((iLineChars <= 0) || ( Integer.parseInt(astrLineChars[iFontIndex]) < iLineChars)){
			// A request of 0 or less, or one larger than the entry chosen above, is rejected with
			// extended code 1004. For example, entries 42 and 56 with a request of 60: nothing
			// fits, index 0 remains, 42 < 60, and this throws. With a request of 48, index 1 is
			// chosen and 56 ≥ 48 passes.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "");
		}
	
	
		// In flexible-font mode the list-based choice is discarded. Instead, capability font
		// entries are scanned from index 0 until getFontInfo returns null, and only
		// ExtentionCharacterStruct entries count.
		if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			// 高機能フォントの場合
	
			boolean bCharacterSizeMatch = false;
			int iLineSpacingTemp = 0;
			int iFontIndexTemp = 0;
			iFontIndex = 0;
	
			// 外字情報の一行文字数チェック
			for (; ; iFontIndex++) {
				// Characters per line for an extension font is the station line width divided by
				// its glyph width. For example, 546 / 13 = 42.
				CharacterInformationStruct objFont = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
				// フォント情報の列挙終了
				if (objFont == null) {
					break;
				}
				// 高機能外字の場合
				if(objFont instanceof ExtentionCharacterStruct){
					//外字情報の一行文字数を取得して比較
					int iFontLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex)
							/ ((ExtentionCharacterStruct)objFont).getWidth();
					//１行の文字数が多い数をLineCharsとして保持
					//最大値を更新した場合はインデックスを戻して再走査する
					if(iLineCharsMax < iFontLineChars){
						// A strictly larger count records the new maximum along with that font's
						// line feed and print command, and resets the scan index. Because the
						// maximum only grows, the number of resets is finite.
						iFontIndex = 0;
						iLineCharsMax = iFontLineChars;
						iLineSpacingTemp = ((ExtentionCharacterStruct)objFont).getLineFeed();
						iFontIndexTemp = ((ExtentionCharacterStruct)objFont).getPrintCommand();
					}
					//一致されているかチェック
					if(iLineChars == iFontLineChars) {
						//フォントインデックスの設定
						iFontIndex = ((ExtentionCharacterStruct)objFont).getPrintCommand();
						// On an exact match, the font index becomes the entry's print-command
						// value rather than its list position, and the scan stops.
						iLineSpacing = ((ExtentionCharacterStruct)objFont).getLineFeed();
						bCharacterSizeMatch = true;
						break;
					}
				}
			}
	
			//一致するフォントがなかった場合は最大文字数のフォントを選ぶ
			if(bCharacterSizeMatch == false){
				// Without an exact match, the widest extension font is used, and the requested
				// count is replaced by that font's count.
				iFontIndex = iFontIndexTemp;
				iLineChars = iLineCharsMax;
				iLineSpacing = iLineSpacingTemp;
			}
			//行間が0の場合はXML設定の行間を使用する
			if(iLineSpacing == 0){
				// A line feed of 0 from the font data falls back to the XML receipt line spacing.
				iLineSpacing = m_iXmlRecLineSpacing;
			}
		} else {
			// 高機能フォント以外の場合
			// 行間の保持
			iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
	
	        //指定文字数以上で最も近い文字数のフォントを選択
	        iFontIndex = 0;
	        // Outside flexible-font mode this picks the fitting entry with the smallest surplus.
	        // The current line spacing is kept unchanged. For example, entries 42 and 56: a
	        // request of 40 gives surpluses 2 and 16, so index 0 and 42 characters; a request of
	        // 48 gives -6 and 8, so index 1 and 56. The chosen entry's own count then replaces the
	        // request.
	        for (int i = 0; i <= aiLineChars.length - 1; i++) {
				if(0 <= aiLineChars[i]){
					//選択中のフォントが指定文字数未満の場合
					if (aiLineChars[iFontIndex] < 0) {
						iFontIndex = i;
					}
					//より指定文字数に近い場合
					if (aiLineChars[iFontIndex] > aiLineChars[i]) {
						iFontIndex = i;
					}
				}
	        }
	    	//文字列を数値へ変換
			iLineChars  = Integer.parseInt(astrLineChars[iFontIndex].trim());
		}
		// The chosen index, count and spacing are written to both the property object and the
		// printer-setting station object, so the two stay consistent before setCharcterFontInfo
		// applies them.
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
		((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
		((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);
		//文字フォント設定の反映
		this.setCharcterFontInfo(iStationIndex);
	
		//選択されたフォントに合わせてキャラクタセットを自動選択
		if(m_objExFontHelper != null){
			// The character set is derived from the font index held in m_aobjStationSetting, read
			// after setCharcterFontInfo has run.
			int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet(iStationIndex, m_aobjStationSetting[iStationIndex].getFontIndex());
			m_objPrinterSetting.setCharacterSet(iPrintableChar);
		}
	
		//用紙切断時伝票厚の設定
		this.updateRecLinesToPaperCut();
	
		return;
	}
	
	/**
	 * <p>レシートの初期化時にレシートステーションのプロパティを設定します。</p>
	 */
	protected void initializeReceiptProperties() {
		// Sets receipt properties at initialization from XML settings. It first writes 80 mm
		// monochrome defaults, then overrides them by paper width, color mode and any XML
		// line-count or spacing values.
		PrinterCommonProperties objProperties
				= (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;
		int iPageModeHeight = 1662;
		int iPageModeWidth = 546;
	
		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(true, iStationIndex);
		objProperties.setCapStnBitmap(true, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setCapStnDhigh(true, iStationIndex);
		objProperties.setCapStnDwide(true, iStationIndex);
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		objProperties.setCapStnItalic(false, iStationIndex);
		objProperties.setCapStnLeft90(true, iStationIndex);
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		// Barcodes and bitmaps both accept all four rotations: normal, right 90, left 90 and 180.
		objProperties.setStnBarCodeRotationList(new int[]
				{PTR_RP_NORMAL,
				PTR_RP_RIGHT90,
				PTR_RP_LEFT90,
				PTR_RP_ROTATE180,
		}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[]
				{PTR_RP_NORMAL,
				PTR_RP_RIGHT90,
				PTR_RP_LEFT90,
				PTR_RP_ROTATE180,
		}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		objProperties.setStnLineChars(42, iStationIndex);
		objProperties.setStnLineCharsList("", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(546, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		// The sideways character limit written here and in the paper-size switch is overwritten by
		// the color branch below. The value that remains is 69 for two-color and 138 for
		// monochrome, whatever the width.
		objProperties.setStnSidewaysMaxChars(127, iStationIndex);
		objProperties.setStnSidewaysMaxLines(18, iStationIndex);
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
	
		objProperties.setRecLinesToPaperCut(4);
	
		// Only 58 changes the width here, to 378 dots with 12 sideways lines. Every other XML
		// value keeps 546 dots and 18 lines.
		switch(m_iXmlRecPaperSize){
	
		case 58: //紙幅 58mm
		    //------------------
		    //スタンダードモード
		    //------------------
		    objProperties.setStnLineChars(42, iStationIndex);
		    objProperties.setStnLineCharsList("", iStationIndex);
		    objProperties.setStnLineWidth(378, iStationIndex);
		    objProperties.setStnSidewaysMaxLines(12, iStationIndex);
		    objProperties.setStnSidewaysMaxChars(184, iStationIndex);
	
		    //-----------------
		    //ページモード
		    //-----------------
		    iPageModeWidth = 378;
	
			break;
	
		default: //紙幅 80mm
		    //------------------
		    //スタンダードモード
		    //------------------
		    objProperties.setStnLineChars(42, iStationIndex);
		    objProperties.setStnLineCharsList("", iStationIndex);
		    objProperties.setStnLineWidth(546, iStationIndex);
		    objProperties.setStnSidewaysMaxLines(18, iStationIndex);
		    objProperties.setStnSidewaysMaxChars(127, iStationIndex);
	
		    //-----------------
		    //ページモード
		    //-----------------
		    iPageModeWidth = 546;
			break;
		}
	
		// Two-color mode halves the page-mode height to 831 and switches the color capabilities,
		// mirroring updateProperties but driven by the XML flag.
		if(m_bXmlTwoColor) {
			//2色モード
			objProperties.setStnSidewaysMaxChars(69, iStationIndex);
	
		    iPageModeHeight = 1662 / 2;
	
		    //2色設定の変更
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		}
		else{
			//白黒モード
			objProperties.setStnSidewaysMaxChars(138, iStationIndex);
			iPageModeHeight = 1662;
		}
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);
	
		//伝票厚の設定
		objProperties.setRecLinesToPaperCut(4);
	
		switch(m_iXmlRecPaperSize){
	
		case 58: //紙幅 58mm
			// Station character metrics match font A of the capability data for each width: 9x17
			// with a 24-wide kanji on 58 mm, and 13x24 with a 26-wide kanji on 80 mm.
			m_aobjStationSetting[iStationIndex].setFontIndex(0);
			m_aobjStationSetting[iStationIndex].setAlignment(-1);
	
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
	
			m_aobjStationSetting[iStationIndex].setLeftMargin(0);
			m_aobjStationSetting[iStationIndex].setLetterQuality(0);
	
			m_aobjStationSetting[iStationIndex].setLineHeight(24);
			m_aobjStationSetting[iStationIndex].setLineSpacing(30);
			m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
			break;
	
		default: //紙幅 80mm
			m_aobjStationSetting[iStationIndex].setFontIndex(0);
			m_aobjStationSetting[iStationIndex].setAlignment(-1);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setLeftMargin(0);
			m_aobjStationSetting[iStationIndex].setLetterQuality(0);
			m_aobjStationSetting[iStationIndex].setLineHeight(24);
			m_aobjStationSetting[iStationIndex].setLineSpacing(30);
			m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
			break;
		}
	
		//-------------------------
		//ステーション情報の設定
		//-------------------------
		setPrinterSetting(iStationIndex);
	
		//XMLの設定を反映
		//印字可能文字数
		if(m_strXmlRecCharactersPerLine.equals("") == false){
			// A non-empty XML characters-per-line value must be a decimal integer. The parse sits
			// outside the try block, so a bad value propagates out of this method.
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				// A rejected count is ignored, leaving the raw XML value stored in properties just
				// above.
				this.setLineChars(iStationIndex, iCharactersPerLine);
	        }
			catch(JposException e) {
				//なにもしない
	        }
	
			if(iCharactersPerLine == 56){
				// A configured value of 56 forces font index 1 afterwards, overriding whatever
				// index setLineChars chose.
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			}
		}
		//行間
		if(m_iXmlRecLineSpacing != -1){
			// A value of -1 means no XML line spacing is configured. Otherwise it is stored and
			// applied, and any JposException is ignored.
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			//PTR_S_RECEIPTの現在のプロパティの設定
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try{
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
	        }
			catch(JposException e) {
				//なにもしない
	        }
		}
	}
	
	/**
	 * <p>コマンドを使用して、プリンタパラメータを更新します。</p>
	 *
	 * @throws jpos.JposException
	 */
	protected void updateUsingCommand() throws JposException {
		// Refreshes capabilities after open. Unlike initializeRecUsingCommand, the paper width
		// comes from device setting 3, while two-color still follows the XML flag.
		int iStationIndex = 0;
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// The same decoding as in updateProperties: for example, 5800 gives 58, and any other
		// result uses the 80 mm branch.
		int iPaperSize = (objPaperSize & 0x0000ffff) / 100;
		int iMaxPageHeight = 0;
	
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		//能力設定
	
		switch(iPaperSize){
		case 58: //紙幅 58mm
			//プリンタ能力の保存
			m_objCapStruct.setDefaultCharHeight(17, iStationIndex);
	        m_objCapStruct.setDefaultCharWidth(9, iStationIndex);
	        m_objCapStruct.setCapAlignment(true, iStationIndex);
	        m_objCapStruct.setBaseLineDots(22 - 1, iStationIndex);
	        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
	        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
	        m_objCapStruct.setCapShading(false, iStationIndex);
	        m_objCapStruct.setCutterType(0x20, iStationIndex);
	        m_objCapStruct.setDistanceHeadToCutter(1 * 100, iStationIndex);
	        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
	        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
	        m_objCapStruct.setHeadType(3, iStationIndex);
	        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
	        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
	        m_objCapStruct.setLineSpacingMin(1, iStationIndex);
	        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
	        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
	        m_objCapStruct.setPrintDpiX(203, iStationIndex);
	        m_objCapStruct.setPrintDpiY(203, iStationIndex);
	        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
	        m_objCapStruct.setStationPresent(true, iStationIndex);
	        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
	        // Strike-through, the ARP setting and the command table are not touched here, so the
	        // values from initialization remain.
	        if(m_bXmlTwoColor){
				//2色モードの場合は印刷縦サイズを半分にする
				iMaxPageHeight = 1662 / 2;
			}
			else{
				// 白黒モードの場合
				iMaxPageHeight = 1662;
			}
			m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
	
			//プリンタ能力フォント情報の取得
			objFontA.setFontType(0);
			objFontA.setWidth(9);
			objFontA.setHeight(17);
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(24);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
			//フォントB
			objFontB.setFontType(1);
			objFontB.setWidth(12);
			objFontB.setHeight(24);
			objFontB.setUnit(0);
			objFontB.setKanjiWidth(24);
			objFontB.setKanjiHeight(24);
			objFontB.setKanjiUnit(0);
	
			//プリンタ能力の保存
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
	
			break;
		default: //紙幅 80mm
			//プリンタ能力の保存
			m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
	        m_objCapStruct.setDefaultCharWidth(13, iStationIndex);
	        m_objCapStruct.setCapAlignment(true, iStationIndex);
	        m_objCapStruct.setBaseLineDots((22 - 1), iStationIndex);
	        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
	        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
	        m_objCapStruct.setCapShading(false, iStationIndex);
	        m_objCapStruct.setCutterType(0x20, iStationIndex);
	        m_objCapStruct.setDistanceHeadToCutter((1 * 100), iStationIndex);
	        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
	        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
	        m_objCapStruct.setHeadType(3, iStationIndex);
	        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
	        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
	        m_objCapStruct.setLineSpacingMin(1, iStationIndex);
	        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
	        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
	        m_objCapStruct.setPrintDpiX(203, iStationIndex);
	        m_objCapStruct.setPrintDpiY(203, iStationIndex);
	        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
	        m_objCapStruct.setStationPresent(true, iStationIndex);
	        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
	        if(m_bXmlTwoColor){
								//2色モードの場合は印刷縦サイズを半分にする
				iMaxPageHeight = 1662 / 2;
			}
			else{
				// 白黒モードの場合
				iMaxPageHeight = 1662;
			}
			m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
	
			//プリンタ能力フォント情報の取得
			objFontA.setFontType(0);
			objFontA.setWidth(13);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(26);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
			//フォントB
			objFontB.setFontType(1);
			objFontB.setWidth(9);
			objFontB.setHeight(17);
			objFontB.setUnit(0);
			objFontB.setKanjiWidth(26);
			objFontB.setKanjiHeight(24);
			objFontB.setKanjiUnit(0);
	
			//プリンタ能力の保存
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			break;
		}
		//Sideway設定
		this.updateSidewaysMaxChars(iStationIndex);
	}
	
	 /**
	  * <p>デバイス属性定義ファイル名を取得します。</p>
	  *
	  * <p>言語設定に応じてファイル名を決定します。</p>
	  */
	 protected String getDeviceInfoFileName() {
		 //言語の取得
		 int iLanguageType = 1;
		 // After open, the language comes directly from device setting 2; before open it is mapped
		 // from the XML two-byte setting with the same table as initializeRecUsingCommand.
		 if(m_objPrinterInit != null ){
			 iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		 }
		 else{
				// XML設定からのエンコード設定
				switch(m_iXmlTwoByteCharacter){
					case 1:
						iLanguageType = 2;
						break;
					case 2:
						iLanguageType = 8;
						break;
					case 3:
						iLanguageType = 4;
						break;
					case 4:
						iLanguageType = 16;
						break;
					case 5:
						iLanguageType = 32;
						break;
					default:
						iLanguageType = 1;
						break;
				}
		 }
	
	
		 //ファイル名の取得
		 String strDeviceInfoFileName = "";
	
		 //言語ごとのファイルの取得
		 switch (iLanguageType){
			 // Each recognized language bit selects its own name piece. Code 8 has no case of its
			 // own and falls to the default piece.
			 case 1:
				 strDeviceInfoFileName += "";
				 break;
	
			 case 2:
				 strDeviceInfoFileName += "";
				 break;
	
			 case 4:
				 strDeviceInfoFileName += "";
				 break;
	
			 case 16:
				 strDeviceInfoFileName += "";
				 break;
	
			 case 32:
				 strDeviceInfoFileName += "";
				 break;
	
			 default:
				 strDeviceInfoFileName += "";
				 break;
		 }
	
		 //拡張子の追加
		 strDeviceInfoFileName += "";
		 // The result is the language piece followed by the extension suffix.
		 return strDeviceInfoFileName;
	 }
	
	//用紙サイズに応じた印字桁数リストを取得
	public String getRecLineCharsList() throws JposException{
		// Starts from the parent's list and changes only its order.
		String strLineCharsList = super.getRecLineCharsList();
		String[] astrLineCharsList = strLineCharsList.split("");
		int iPaperSize = 0; //用紙サイズ
	
		//-----------------------------------------
		//プリンタ初期化情報から用紙サイズの取得
		//-----------------------------------------
		if( m_objPrinterInit == null ){
			//XMLの用紙サイズ情報を基づいて選択
			iPaperSize = m_iXmlRecPaperSize;
		}
		else{
			//openのあとであれば、設定プロパティ用紙サイズから用紙サイズの取得
			Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
			// A zero value in the low 16 bits means the device gives no paper size, so the XML
			// width is used even after open.
			if((objPaperSize & 0x0000ffff) > 0){
				iPaperSize = (objPaperSize & 0x0000ffff) / 100 ;
			}
			else{
				//XMLの用紙サイズ情報を基づいて選択
				iPaperSize = m_iXmlRecPaperSize;
			}
		}
	
		//戻り値の設定
		//58mmの場合は順序を逆にする
		switch(iPaperSize){
			// For 58 mm paper the entries are rejoined last-to-first. For example, entries A, B, C
			// come back in the order C, B, A. For other widths the parent's list is returned
			// unchanged.
			case 58: //紙幅 58mm
			for(int i = astrLineCharsList.length - 1; 0 <= i; i--){
				if(i == astrLineCharsList.length - 1){
					strLineCharsList = astrLineCharsList[i];
				}
				else{
					strLineCharsList += "";
					strLineCharsList += astrLineCharsList[i];
				}
			}
		}
		return strLineCharsList;
	}
	
	/**
	 * <p>プリンタに設定されているレシートプロパティの文字フォントの設定を行います。</p>
	 */
	protected void setRecCharcterFontInfo(){
		// The parent sets the general font state first, and this method then overrides the line
		// height and character metrics for this printer.
		super.setRecCharcterFontInfo();
	
		int iStationIndex = 0;
		// Here the paper size stays in raw units: 8000 by default, 5800 when XML says 58, and any
		// nonzero device value replaces both. Only exactly 8000 or 5800 matches a branch below.
		// For example, 5810 matches neither and leaves the parent's values unchanged.
		int iPaperSize = 80 * 100;
	
		//用紙サイズ設定
		if(m_iXmlRecPaperSize == 58){
			iPaperSize = 58 * 100;
		}
	
		if( m_objPrinterInit != null ){
			Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
			if((objPaperSize & 0x0000ffff) > 0){
				iPaperSize = objPaperSize & 0x0000ffff;
			}
		}
	
		//フォント変更に伴い変更される属性
		//・プロパティ：行の高さ
		if(iPaperSize == 80 * 100){
			//80mmの場合
			switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
			// On 80 mm paper, font 0 is 13x24 with baseline 21, and font 1 is 9x17 with baseline
			// 16. Font indices other than 0 and 1 are left unchanged.
			case 0:
				((PrinterCommonProperties)m_objProperties).setStnLineHeight(24, iStationIndex);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
			  	m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				break;
			case 1:
				((PrinterCommonProperties)m_objProperties).setStnLineHeight(17, iStationIndex);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			  	m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				break;
			}
		}
		else if(iPaperSize == 58 * 100){
			//58mmの場合
			switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
			// On 58 mm paper the sizes are reversed, so the same index yields the other metrics.
			// setPrinterSetting then copies the result into the printer settings for either width.
			case 0:
				((PrinterCommonProperties)m_objProperties).setStnLineHeight(17, iStationIndex);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			  	m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				break;
			case 1:
				((PrinterCommonProperties)m_objProperties).setStnLineHeight(24, iStationIndex);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
			  	m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
			  	m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				break;
			}
		}
		//ステーション情報の設定
		setPrinterSetting(iStationIndex);
	}
}
