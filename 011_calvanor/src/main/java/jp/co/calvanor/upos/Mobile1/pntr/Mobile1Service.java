/*
 * Implements a printer service for one receipt station (index 0), layered on CommonPrinterService.
 * Setup reads extension-font settings from the configuration entry into string fields. It then
 * builds an ExtentionFontHelper from them, and derives the character-set lists, capability struct,
 * font tables and line-width and line-chars properties from the helper and the device settings.
 * Print calls (printNormal, printImmediate, printBarCode, validateData, setLogo) rework the
 * caller's text, then hand it to page-mode, sideways-rotation, transaction or direct output.
 * initializeCommonPropertiesByExtentionFont must run before any method that dereferences
 * m_objExFontHelper without a null check. createCommandInstance must run before
 * initializeRecUsingCommand, because it creates m_objCapStruct and the command setter that method
 * fills.
 */
package jp.co.calvanor.upos.Mobile1.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator2;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * Implementing UPOSPOSPrinterConst lets the PTR_ constants used throughout be written unqualified;
 * station-specific arrays are only filled and read at index 0 here, apart from the slip-emphasis
 * branches for index 1.
 */
public abstract class Mobile1Service extends CommonPrinterService implements UPOSPOSPrinterConst
{
	/**
	 * Hook called from initializeReceiptProperties after the mark-feed capability is set and
	 * before the paper-cut capability is set; what it changes is decided entirely by the subclass.
	 */
	protected abstract void initializeNearEndSensor();	
	/**
	 * Hook called from initializeRecUsingCommand right after the cutter type is stored, so
	 * anything it writes to m_objCapStruct that is also written later in that method
	 * (stamp-to-cutter distance, head type and so on) is overwritten.
	 */
	protected abstract void initializeHeadToCutter();	
	
	/**
	 * <P>Constructor.
	 */

	public Mobile1Service(){

		// Only slot 0 of m_aobjStationSetting is created, matching the single station index every
		// method in this class uses.
		m_objProperties = new PrinterCommonProperties();
		// The printer setting is a Unicode-capable setting; later code calls its Unicode-table and
		// kanji-mode setters when the character set changes to 254 or 255.
		m_objPrinterSetting = new UnicodePrinterSetting(0);
		m_aobjStationSetting[0] = new CommonStationSetting();
		
	}

	/**
	 * <P>Service objectの設定を行う。<BR>
	 * 
	 * @exception JposException It is generated when setting of the Service object is failed.
	 */
	@Override
	protected void initializeServiceSetting() throws JposException{
		
		// Set before the base initialization runs so the base code sees it as true; it is tested
		// again after the base returns, and the base may have cleared it.
		m_bXMLDefalutICSMatchingUnicodeModule = true;
		
		super.initializeServiceSetting();
		
		if (m_bXMLDefalutICSMatchingUnicodeModule == true){
			ByteArray objTempArray = null;
			
			// With no initialize command yet, an empty buffer is started so the three appended
			// bytes become the whole command.
			if ( m_abyInitializeCommand == null){
				objTempArray = new ByteArray();
			}
			else{
				// An existing command is copied into the buffer first so the new bytes go after
				// it; for example an existing two-byte command {27, 64} becomes {27, 64, 27, 82,
				// 0}.
				objTempArray = new ByteArray(m_abyInitializeCommand );
			}
			
			// ESC R 0 を初期化コマンドに追加する。
			objTempArray.append(27);
			objTempArray.append(82);
			objTempArray.append(0);
			// The field is replaced with the combined byte array, so the appended sequence becomes
			// part of the command sent at initialization.
			m_abyInitializeCommand = objTempArray.getBytes();
			
		}
		
		// Assigned after the base initialization so this value wins over anything the base set.
		m_bSupportBuzzer = false;
		// The extension-font keys are read last, after the base has prepared m_objEntry.
		initializeSettingExtentionFont();
		
		
	}
	
	/**
	 * <P>拡張フォントのプロパティ値を設定する。
	 * 
	 * @exception JposException 設定失敗時
	 */
	protected void initializeSettingExtentionFont() throws JposException{
		
		// コードページ
		try{
			// Each key has its own try block, so a missing or unreadable key leaves only that
			// field at its previous value and the remaining keys are still read.
			m_strXMLExFontCodePage = m_objEntry.getStringValue("ExCodePage");
		}
		catch (Exception ex){
		}

		// ベースライン
		try{
			// The strings are not parsed here; they are passed unchanged to
			// ExtentionFontHelper.initInstance when the helper is created.
			m_strXMLExFontBaseLine = m_objEntry.getStringValue("ExFontBaseLine");
		}
		catch (Exception ex){
		}
		
		// フォント総数
		try{
			// Any exception from getStringValue is swallowed, so a broken entry cannot stop
			// service initialization at this stage.
			m_strXMLExFontCount = m_objEntry.getStringValue("ExFontCount");
		}
		catch (Exception ex){
		}

		// フォントの高さ
		try{
			// Height goes to initInstance as the second argument, after the font count.
			m_strXMLExFontHeight = m_objEntry.getStringValue("ExFontHeight");
		}
		catch (Exception ex){
		}
		
		// フォント幅
		try{
			// The field m_strXMLExFontWidht holds the width value and is passed as the third
			// argument to initInstance.
			m_strXMLExFontWidht = m_objEntry.getStringValue("ExFontWidth");
		}
		catch (Exception ex){
		}
		
		// 改行幅
		try{
			// The line-feed value feeds the per-font line spacing that setLineChars and the
			// station initialization read back from the helper.
			m_strXMLExFontLineFeed = m_objEntry.getStringValue("ExLineFeed");
		}
		catch (Exception ex){
		}

		// フォントの登録種類
		try{
			// Read in the same tolerant way as the keys above; a failure leaves the field
			// unchanged.
			m_strXMLExFontRegistered = m_objEntry.getStringValue("ExRegistered");
		}
		catch (Exception ex){
			
		}
		
		// フォントの登録ステーション
		try{
			// Last of the eight keys handed to initInstance, which receives them in a fixed order
			// that differs from the reading order here.
			m_strXMLExFontStation = m_objEntry.getStringValue("ExStation");
		}
		catch (Exception ex){
			
		}
		
	}

	/**
	 * <P>文字列PropertyのCharacterSetを設定する。
	 */
	protected void setCharacterSetProperties(int iKanjiType){
		
		// 437 stays the kanji code page whenever iKanjiType matches no case; for example the type
		// 8 that a two-byte setting of 2 maps to takes the default branch, so the list is left as
		// it was and 437 is kept.
		int iCharacterSet = 437;
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;
		
		switch (iKanjiType) {
		case 1:
			iCharacterSet = 437;
			// Each matched case replaces the whole CharacterSetList, so the later search for the
			// configured default code page looks only at the list chosen here.
			objProperties.setCharacterSetList(new int[]{
			});
			break;
		case 2:
			iCharacterSet =  932;
			objProperties.setCharacterSetList(new int[]{
			});
			break;
		case 4:
			iCharacterSet =  950;
			objProperties.setCharacterSetList(new int[]{
			});
			break;
		case 16:
			iCharacterSet =  936;
			objProperties.setCharacterSetList(new int[]{
			});
			break;
		default:
			break;
		}

		// 外部ファイルが設定されていれば、CharacterSetに設定する。		
		if (m_iXmlDefaultCodePage != -1){
			boolean bHit = false;
			// Linear search of the list for the configured code page; the first match ends it.
			for (int i = 0; i < objProperties.getCharacterSetList().length; i++){
				if (m_iXmlDefaultCodePage ==  objProperties.getCharacterSetList()[i]){
					bHit = true;
					break;
				}
			}
			
			// A configured code page that is in the list becomes the current character set.
			if (bHit == true){
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}
			else{
				// A configured code page that is not in the list is not rejected; CharacterSet
				// falls back to 997.
				objProperties.setCharacterSet(997);
			}
		}
		// The kanji code page in the capability struct always gets the value chosen by the switch,
		// whatever the configured default was.
		m_objCapStruct.setKanjiCodePage(iCharacterSet);
		
	}
	
	/**
	 * <P>文字列PropertyのCharacterSetを設定する。(拡張フォント、プリンタ内フォント有の場合).
     * 
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType){
		
		// Unlike setCharacterSetProperties, every matched case here forces both CharacterSet and
		// CapCharacterSet to 997.
		int iCharacterSet = 997;
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;
		
		//　CapCodepageを設定
		objProperties.setCapCharacterSet(997);
		
		// 使用する漢字コードを設定する。
		switch (iKanjiType) {
		case 1:
			iCharacterSet = 997;
			objProperties.setCharacterSetList(new int[]{
			});
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			break;
		case 2:
			iCharacterSet =  932;
			objProperties.setCharacterSetList(new int[]{
			});
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			break;
		case 4:
			iCharacterSet =  950;
			objProperties.setCharacterSetList(new int[]{
			});
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			break;
		case 16:
			iCharacterSet =  936;
			objProperties.setCharacterSetList(new int[]{
		    });
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			break;
		// Any other iKanjiType (such as 8) keeps the existing list and current CharacterSet.
		default:
			break;
		}
		
		// The list chosen by the switch is captured so the helper can extend it and so the
		// default-page search below uses the final list.
		int[] iaPrintableCharList = objProperties.getCharacterSetList();
		
		// 外部ファイルにFlexibleModuleのEx指定があれば、CharacterSetListに設定する。
		if (m_objExFontHelper.isExtendCodepageAvailable() == true
			|| m_objExFontHelper.isFlexibleFontAvailableExtended(0) == true
			|| m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == true){
			// The helper receives the base list first and then returns its printable set, which
			// replaces both the local copy and the property.
			m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
			
			iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
			objProperties.setCharacterSetList(iaPrintableCharList);
		}

		
		// 外部ファイルが設定されていれば、CharacterSetに設定する。	
		if (m_iXmlDefaultCodePage != -1) {

			// 取り扱い可能なCodepageに入っていればCharacterSetに設定する。
			for (int i = 0; i < iaPrintableCharList.length; i++) {
				// A configured default code page is applied only if it is in the final printable
				// list; there is no fallback here, so otherwise CharacterSet stays as set above.
				if (iaPrintableCharList[i] == m_iXmlDefaultCodePage) {
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);
					// Returns at the first match; nothing follows the loop, so returning and
					// breaking have the same effect.
					return;
				}

			}
		}
	}
	
	/**
	 * <P>Propertyを更新する。
	 */
	@Override
	protected void updateProperties(){

		// プリンタ内にフォントを持つ場合
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == true){
			// When the printer holds replaced fonts, all sizing comes from the extension-font data
			// and the fixed per-font tables below are skipped.
			updatePropertiesByExtentionFont();
			return;
		}
		
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;
		Integer objTemp;

		// Device setting 2 is used as the kanji type; this assumes m_objPrinterInit is present and
		// returns an Integer.
		objTemp = (Integer) m_objPrinterInit.getDeviceSetting(2);

		// The replaced-font case has already returned, so the choice here depends only on whether
		// an extended code page is available.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == false
				&& m_objExFontHelper.isExtendCodepageAvailable() == false) {
			setCharacterSetProperties(objTemp.intValue());
		}
		else {
			setCharacterSetPropertiesByExtentionFont(objTemp.intValue());
		}
			

		// Paper size
		objTemp = (Integer) m_objPrinterInit.getDeviceSetting(3);
		// Device setting 3 is read as paper size: its low 16 bits divided by 100 give the switch
		// key, so 8000 gives 80 and 576 dots, while 5800 gives 58 and falls to the default 420
		// dots.
		int iPageModeHeight =2400;
		m_objCapStruct.setMaxPageHeight(iPageModeHeight ,0);

		int iStationIndex = 0;
		int iPageWidth = 420;

		// Only 80 has its own case; every other width, including unexpected values, uses the
		// narrower layout.
		switch ((objTemp.intValue() & 0xFFFF)/100) {
		case (80):
			iPageWidth = 576;

			// Line chars match the line width divided by the font width: 576/12 = 48, 576/10 = 57
			// and 576/9 = 64 for fonts 0, 1 and 2; an unknown font index takes the font 1 value.
			if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
				objProperties.setStnLineChars(48, iStationIndex);
			}
			else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
				objProperties.setStnLineChars(57, iStationIndex);
			}
			else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
				objProperties.setStnLineChars(64, iStationIndex);
			}
			else {
				objProperties.setStnLineChars(57, iStationIndex);
			}
			objProperties.setStnLineCharsList("", iStationIndex);
			// The 80-paper layout allows 19 sideways lines against 14 for the narrower paper.
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			break;
		default:				
			iPageWidth = 420;
			// The narrow layout uses the same division on 420 dots: 420/12 = 35, 420/10 = 42 and
			// 420/9 = 46.
			if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
				objProperties.setStnLineChars(35, iStationIndex);
			}
			else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
				objProperties.setStnLineChars(42, iStationIndex);
			}
			else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
				objProperties.setStnLineChars(46, iStationIndex);
			}
			else {
				objProperties.setStnLineChars(42, iStationIndex);
			}
			
			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnSidewaysMaxLines(14, iStationIndex);
			break;
		}
		
		// Width and page-mode area are stored before the sideways limits are recomputed, because
		// those updates read the station properties.
		objProperties.setStnLineWidth(iPageWidth, iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPageWidth, iPageModeHeight), iStationIndex);

		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);

		// Printer Setting
		long lIndependent = 0x0500;
		// The independent-properties mask and the other printer-setting fields are reset before
		// the device setting is cloned from them.
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		
		// The device setting is a separate object from clone(), so later changes to
		// m_objPrinterSetting do not alter this snapshot.
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		// Re-applying the line chars maps the count onto a font index and line spacing; any
		// failure is ignored so the property update still completes.
		try {
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		}
		catch (Exception ex) {
		}

		// Lines-to-paper-cut depends on the final line height and spacing, so it is recomputed
		// last.
		updateRecLinesToPaperCut();
	}

	/**
	 * <P>拡張フォントに対応したPropertyを更新する。
	 */
	protected void updatePropertiesByExtentionFont(){
		
		PrinterCommonProperties objProperties =	(PrinterCommonProperties) m_objProperties;
		Integer objTemp;

		// Paper size
		objTemp = (Integer) m_objPrinterInit.getDeviceSetting(3);
		// Page height is fixed at 2400 dots here too, the same value used by the page-mode area
		// and the capability max page height.
		int iPageModeHeight =2400;
		m_objCapStruct.setMaxPageHeight(iPageModeHeight ,0);

		int iStationIndex = 0;
		int iPageWidth = 420;

		// Same paper-size rule as updateProperties: only a key of 80 gives 576 dots.
		switch ((objTemp.intValue() & 0xFFFF)/100) {
		case (80):
			iPageWidth = 576;
			break;
		default:				
			iPageWidth = 420;
			break;
		}
		
		// 拡張フォントからデフォルトIDを使って、文字幅、高さを取得。
		int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
		// Value kinds 1 and 2 of the default font are used as width and height; the width must be
		// nonzero because it divides the line width below.
		int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);
		
		objProperties.setStnLineWidth(iPageWidth, iStationIndex);
		// Integer division drops the remainder; for example 576 dots with a 10-dot font give 57
		// characters.
		objProperties.setStnLineChars(iPageWidth / iFontWidth, iStationIndex);
		objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iPageWidth), iStationIndex);
		objProperties.setStnLineHeight(iFontHeight, iStationIndex);
		
		// Sideways lines are recomputed after the new line width and height are stored.
		updateSidewaysMaxLines(iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPageWidth, iPageModeHeight), iStationIndex);

		// Printer Setting
		long lIndependent = 0x0500;
		// The printer-setting reset and clone match updateProperties, so both paths leave the
		// device setting in the same form.
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		try {
			// The count passed here is recomputed with the same division, so it equals the
			// LineChars property just stored; failures are ignored as in updateProperties.
			setLineChars(0, iPageWidth / iFontWidth);
		}
		catch (Exception ex) {
		}

		// Recomputed after the line chars and spacing have settled.
		updateRecLinesToPaperCut();

	}
	
	/**
	  * <P>バーコード情報の一覧を設定する。
	  */
	@Override
	protected void setBarCodeList() {
		// Every symbology is registered for station 0; the list is built in call order, one value
		// per call.
		int iStation = 0;

		addBarCodeList(iStation, 101);
		addBarCodeList(iStation, 102);
		addBarCodeList(iStation, 103);
		addBarCodeList(iStation, 103);
		addBarCodeList(iStation, 104);
		addBarCodeList(iStation, 104);
		addBarCodeList(iStation, 108);
		addBarCodeList(iStation, 106);
		addBarCodeList(iStation, 107);
		addBarCodeList(iStation, 109);
		addBarCodeList(iStation, 110);
		addBarCodeList(iStation, 123);
		addBarCodeList(iStation, 204);
		addBarCodeList(iStation, 120);
		addBarCodeList(iStation, 131);
		addBarCodeList(iStation, 132);
		addBarCodeList(iStation, 133);
		addBarCodeList(iStation, 134);
		addBarCodeList(iStation, 506);
		addBarCodeList(iStation, 507);
		addBarCodeList(iStation, 508);
		addBarCodeList(iStation, 509);
		addBarCodeList(iStation, 510);
		// The large numeric symbology codes are registered through the same call as the small ones
		// and are also listed in checkBarCodeSize's height-boundary switch.
		addBarCodeList(iStation, 13172839);
		addBarCodeList(iStation, 13172840);
		addBarCodeList(iStation, 13172837);
		addBarCodeList(iStation, 13172838);
		addBarCodeList(iStation, 13172867);
		addBarCodeList(iStation, 13173242);
		addBarCodeList(iStation, 13173244);
		addBarCodeList(iStation, 13173245);
		addBarCodeList(iStation, 13172869);
		addBarCodeList(iStation, 13173243);
		addBarCodeList(iStation, 13172868);
		addBarCodeList(iStation, 13173246);
		addBarCodeList(iStation, 13172870);
		addBarCodeList(iStation, 13172856);
		addBarCodeList(iStation, 202);
		addBarCodeList(iStation, 501);
		addBarCodeList(iStation, 502);
		addBarCodeList(iStation, 503);
		addBarCodeList(iStation, 201);
		addBarCodeList(iStation, 504);
		addBarCodeList(iStation, 505);
		addBarCodeList(iStation, 206);
		addBarCodeList(iStation, 203);

	}
	
	/**
	 * <P>Propertyを初期化する。
	 */
	@Override
	protected void initializeCommonProperties() {
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;

		/*****  Capability Properties ****/

		objProperties.setCapCharacterSet(997);

		// The capability flags below are written straight to the shared properties object that the
		// print methods later read.
		objProperties.setCapMapCharacterSet(true);
		
		// UPS Setting
		m_objProperties.setCapPowerReporting(1);
		
		// ステータス収集機能の設定
		m_objProperties.setCapStatisticsReporting(true);
		// ステータス更新機能の設定
		m_objProperties.setCapUpdateStatistics(true);

		// ポートタイプの設定
		switch (m_iXmlPortType) {
		// Port types 2, 3 and 5 report power capability 2; type 6 and every other value keep 1.
		case 2:
		case 3:
		case 5:
			m_objProperties.setCapPowerReporting(2);
			break;
		case 6:
			m_objProperties.setCapPowerReporting(1);
			break;
		default:
			m_objProperties.setCapPowerReporting(1);
			break;
		}
		
		// This later call replaces the CapCharacterSet value assigned at the top of the method.
		objProperties.setCapCharacterSet(998);
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		objProperties.setCapMapCharacterSet(true);
		objProperties.setCapTransaction(true);

		/****** Commom Properties **********/
		m_objProperties.setCheckHealthText("");
		// The device starts unclaimed and disabled, with power notification off and state idle.
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		m_objProperties.setState(JPOS_S_IDLE);

		// AsyncMode starts false; printNormalBarCode reads getAsyncMode() when it sends output.
		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		// CharacterSet and its list are reset here and may be replaced by
		// setCharacterSetProperties at the end of the method.
		objProperties.setCharacterSet(997);
		
		// With an empty list, a configured default code page cannot match in
		// setCharacterSetProperties unless a case there supplies a new list.
		objProperties.setCharacterSetList(new int[]{});
		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);
		objProperties.setFontTypefaceList(new String[]{""});
		objProperties.setMapCharacterSet(true);
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);

		/*** receipt properties ****/
		objProperties.setPageModeStation(0);

		// 外部ファイルの2バイト文字設定から漢字タイプを決定する。
		int iKanjiType;
		// Maps the configured two-byte setting to a kanji type: 1→2, 2→8, 3→4, 4→16, anything
		// else→1; the same mapping is repeated in initializeRecUsingCommand,
		// setRecCharcterFontInfo and getDeviceInfoFileName.
		switch (m_iXmlTwoByteCharacter) {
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
		default:
			iKanjiType = 1;
			break;
		}
		// A type of 8 matches no case in setCharacterSetProperties, so for setting 2 only the
		// default-code-page check there has any effect.
		setCharacterSetProperties(iKanjiType);

	}

	/**
	 * <P>ExtentionFontに対応した，Propertyを初期化する。
	 */
	@Override
	public void initializeCommonPropertiesByExtentionFont(){
		
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;
	
		// 拡張フォントにプロパティを設定する。
		m_objExFontHelper = new ExtentionFontHelper();
		// The helper is built from the eight configuration strings plus the current list, so
		// initializeCommonProperties must already have set that list.
		m_objExFontHelper.initInstance(m_strXMLExFontCount, m_strXMLExFontHeight,
										m_strXMLExFontWidht, m_strXMLExFontBaseLine,
										m_strXMLExFontLineFeed, m_strXMLExFontCodePage,
									    m_strXMLExFontRegistered, m_strXMLExFontStation,
									    objProperties.getCharacterSetList());
		
		// 外部ファイルにFlexibleModuleのEx指定があれば、CharacterSetListに設定する。
		if (m_objExFontHelper.isExtendCodepageAvailable() == true
			|| m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == true
			|| m_objExFontHelper.isFlexibleFontAvailableExtended(0) == true){
			// The list is replaced only when one of the three extension features is on; otherwise
			// the list from initializeCommonProperties stays.
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}

		}

	/**
	 * <P>拡張フォントに対応する固有Propertyの初期化を行う。
	 *
	 */
	@Override
	protected void initializePropertiesByExtentionFont(){
		// The parameterless form always targets station 0.
		initializePropertiesByExtentionFont(0);
	}
		
	/**
	 * <P>拡張フォントに対応する固有Property(Station)の初期化を行う。
	 *
	 */
	protected void initializePropertiesByExtentionFont(int iStIndex){
		
		// Station properties are set up first; the extended code-page check then replaces the list
		// with the helper's printable set.
		initializeStPropertiesByExtentionFont(0);
		
		if (m_objExFontHelper.isExtendCodepageAvailable() == true){
			PrinterCommonProperties objProperties =
				(PrinterCommonProperties) m_objProperties;
			
			// The same replacement is also done in setCharacterSetPropertiesByExtentionFont, so
			// whichever runs later decides the list.
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());

		}
			
	}
	/**
	 * <P>拡張フォントに対応する固有Property(Station)の初期化を行う。
	 *
	 */
	protected void initializeStPropertiesByExtentionFont(int iStIndex){

		int iStationIndex = iStIndex;
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;

		// プリンタ内にフォントを持つ場合
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) == true){
			
			// Uses the line width already in the properties, so the width must be set before this
			// runs.
			int iLineWidth = objProperties.getStnLineWidth(iStationIndex);
			int iPageModeHeight =2400;
			
			// 文字数
			int iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			// Characters per line are the line width divided by the default font width; for
			// example 576/12 gives 48.
			objProperties.setStnLineChars(iLineChars, iStationIndex);
			
			// 取り扱い文字数
			objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth), iStationIndex);
			
			// 文字高さ
			objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);
			
			// 行間
			int iLineFeed = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			// A line feed of 0 from the helper means "not given", and the configured receipt line
			// spacing is used instead.
			if (iLineFeed == 0){
				iLineFeed = m_iXmlRecLineSpacing;
			}
			objProperties.setStnLineSpacing(iLineFeed, iStationIndex);
			
			// 縦書き時の文字数
			int iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			// Sideways characters come from the 2400-dot page height; with a 12-dot font that is
			// 2400/12 = 200.
			objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);

			// 縦書き時の行数
			updateSidewaysMaxLines(iStationIndex);
		}
			
	}

	/**
	 * <P>使用するコマンドを初期化する。
	 * 
	 * @exception JposException JNIのロードに失敗した場合
	 */
	@Override
	protected void initializeUsingCommand() throws JposException{

		
		// Code pages that only the flexible-font module handles are handed to the native module
		// with two marker values added.
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] aiOutofTargetCodePagesCommand;
		
		if (aiOutofTargetCodePages != null){
			// The copy is two slots longer; for example {a, b} becomes {a, b, 0xFF, 0xFE}, and a
			// null result gives just {0xFF, 0xFE}.
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
			for (int i = 0; i < aiOutofTargetCodePages.length; i++){
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		}
		else{
			aiOutofTargetCodePagesCommand = new int[2];
			
		}
		
		// 0xFF and 0xFE are 255 and 254, the same values setCharacterSet and the print methods
		// treat as blank-character modes.
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xFF;
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFE;
		// A false result from enabling the native module stops initialization with JPOS_E_FAILURE,
		// before any receipt commands are set up.
		if (UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(),aiOutofTargetCodePagesCommand) == false){
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "Failed to load the JNI.");
		}

		// The receipt command and capability setup runs only after the native module is enabled.
		initializeRecUsingCommand();
	}

	/**
	 * <P>Receiptで使用するコマンドと能力情報を初期化する。
	 * 
	 * @exception JposException コマンドの設定に失敗した場合
	 */
	protected void initializeRecUsingCommand() throws JposException{

		// Station Index
		int iStationIndex = 0;

		// Capabilities
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		// Default character cell is 10 dots wide and 24 high, with the baseline 21 dots from the
		// top.
		m_objCapStruct.setDefaultCharWidth(10, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		// Cutter type is written before the subclass hook so the hook can read or override it.
		m_objCapStruct.setCutterType(32, iStationIndex);
		
		initializeHeadToCutter();
		
		// Values from here down overwrite anything the head-to-cutter hook set for the same
		// fields.
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(0, iStationIndex);
		// Line spacing is bounded to 1..255 dots.
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		// Both axes use 203 dpi, the value printBarCode and checkBarCodeSize use to convert
		// between map mode and dots.
		m_objCapStruct.setPrintDpiX(203, iStationIndex);
		m_objCapStruct.setPrintDpiY(203, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		m_objCapStruct.setARPInstall(1, iStationIndex);

		m_objCapStruct.setStrikeThrough(iStationIndex, true);
		// Max page height 2400 matches the page-mode area height set elsewhere in this class.
		int iMaxPageHeight = 2400;
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight ,iStationIndex);	

		// *** Set Character Information.
		// *** Specify dots as unit of width and height.
		// Font A (ASCII Font)
		CharacterInformationStruct objFontA =
			new CharacterInformationStruct();
		// Font A is 12×24 dots; together with font B (10 wide) and font C (9 wide) these widths
		// give the 576- and 420-dot line-char tables in updateProperties.
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);

		// Font B (ASCII Font)
		CharacterInformationStruct objFontB =
			new CharacterInformationStruct();
		// Font B is 10×17 here, but updateUsingCommand later rebuilds it as 10×24.
		objFontB.setFontType(1);
		objFontB.setWidth(10);
		objFontB.setHeight(17);
		objFontB.setUnit(0);
	
		// Font C (ASCII Font)
		CharacterInformationStruct objFontC =
			new CharacterInformationStruct();
		// Font C is 9×17, the height the font-info code pairs with a baseline of 16.
		objFontC.setFontType(2);
		objFontC.setWidth(9);
		objFontC.setHeight(17);
		objFontC.setUnit(0);

		// Kanji sizes are filled in only for two-byte settings 1, 3 and 4; setting 2 and 0 leave
		// the kanji fields at their defaults.
		if (m_iXmlTwoByteCharacter != 0){
			// Japanese
			if (m_iXmlTwoByteCharacter == 1){
				// Setting 1 uses kanji font number 2 with 24-dot kanji for font A and 20-dot kanji
				// for fonts B and C; settings 3 and 4 use font number 1 with 24-dot kanji for all
				// three fonts.
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
				
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
		
				objFontB.setKanjiWidth(20);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
	
				objFontC.setKanjiWidth(20);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
			else if (m_iXmlTwoByteCharacter == 3){
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
				
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
		
				objFontB.setKanjiWidth(24);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
	
				objFontC.setKanjiWidth(24);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
			else if (m_iXmlTwoByteCharacter == 4){
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
				
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
		
				objFontB.setKanjiWidth(24);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
	
				objFontC.setKanjiWidth(24);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
				
			}
		}
			// The three fonts are stored at indices 0..2 whatever the two-byte setting; font-index
			// values elsewhere refer to these slots.
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
		
		// FlexibleFont機能:有りの場合は、FontInfoを上書きする。
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
			
			// The helper returns the capability struct to use, and the field is reassigned so
			// every later reader, including the command setter below, sees the replaced font data.
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		// The command setter is given the capability struct only after any font replacement.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// Command
		try {
			// All commands are assigned in one try block, so the first IllegalParameterException
			// stops the remaining assignments.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData
				("");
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
			// The page-print command is a form-feed character.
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

			// PageMode Command
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(
				0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection(
				"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
		
			// The kanji font command is assigned only for two-byte setting 2.
			if (m_iXmlTwoByteCharacter == 2){
				m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			}
			
			// SoundMelody Command
			m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");
		}
		catch (IllegalParameterException ex) {
			// Parameter errors from the setter are reported as JposException with code -1 and keep
			// the original as the cause.
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
		
		// アジア地域の漢字対応種類情報のセットアップ
		int iKanjiType;
		// Same two-byte to kanji-type mapping as initializeCommonProperties.
		switch (m_iXmlTwoByteCharacter){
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
		default:
			iKanjiType = 1;
			break;
		}
		
		// 拡張フォント/プリンタ内フォント有の場合は，対応する文字セットを設定する。
		setCharacterSetPropertiesByExtentionFont(iKanjiType);
		
		// 音出力用パラメータを保存する。
		m_iMelodyParameter = new int[7][];
		// Melody table of seven rows with three ints each; the first column runs 1 to 5 and then
		// 100 and 101, the second runs 1 to 7.
		m_iMelodyParameter[0] = new int[]{1, 1, 1200};
		m_iMelodyParameter[1] = new int[]{2, 2, 1200};
		m_iMelodyParameter[2] = new int[]{3, 3, 1500};
		m_iMelodyParameter[3] = new int[]{4, 4,  800};
		m_iMelodyParameter[4] = new int[]{5, 5, 1200};
		m_iMelodyParameter[5] = new int[]{100, 6, 600};
		m_iMelodyParameter[6] = new int[]{101, 7, 600};
		
	}



	/**
	 * <P>Setting character information for specified station etc. according to the value of LineChars is set.
	 * <P>ExtentionFontに対応しているので、lineCharsに該当する文字幅テーブルから設定する。
	 * 
	 * @param stationIndex     Station object
	 * @param lineChars        The count of one line characters
	 * @exception JposException Failure to set
	 */
	@Override
	protected void setLineChars(int stationIndex, int lineChars) throws JposException {
	
		// The line-chars list is a comma-separated string of numbers; it must be non-empty and
		// numeric, or Integer.parseInt throws NumberFormatException.
		String strLineChars = getLineCharsList(stationIndex);
		String[] astrLineChars = strLineChars.split(",");
		int iFontIndex = 0;
		int iLineSpacing = 0;

		// The accepted range is 1 up to the last list entry, and any other count is rejected with
		// 1004; for "35,42,46" a request of 50 is rejected.
		if ((lineChars > 0) && (lineChars <= Integer.parseInt(astrLineChars[astrLineChars.length - 1]))) {
	
			// フォントカスタマイズ対応
			if (m_objExFontHelper != null
				&& m_objExFontHelper.isFlexibleFontAvailableReplaced(stationIndex)) {
	
				// With replaced fonts, the fonts are searched for one whose line width divided by
				// its width equals the request, while the font giving the most characters is also
				// remembered.
				boolean bHit = false;
				int iCharsMax = 0;
				int iSelectSpacing = 0;
				int iSelectFont = 0;
	
				iFontIndex = 0;
				// Walks font-info slots from index 0 until getFontInfo returns null; only
				// ExtentionCharacterStruct entries are considered.
				while (true) {
	
					CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, stationIndex);
	
					if (cs == null)
						break;
	
					if (cs instanceof ExtentionCharacterStruct) {
	
						// Characters per line for this font are the station line width divided by
						// its width, for example 576/9 = 64.
						int iChars = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(stationIndex)
									 / ((ExtentionCharacterStruct) cs).getWidth();
	
						// 最大の文字数とその行間を記憶する。
						if (iChars > iCharsMax) {
							iFontIndex = 0;
							iCharsMax = iChars;
							iSelectSpacing = ((ExtentionCharacterStruct) cs).getLineFeed();
							iSelectFont = ((ExtentionCharacterStruct) cs).getPrintCommand();
						}
						// 該当する文字数があれば設定する。
						if (lineChars == iChars) {
							// On an exact match the font's print command becomes the font index
							// and its line feed the spacing.
							iFontIndex = ((ExtentionCharacterStruct) cs).getPrintCommand();
							iLineSpacing = ((ExtentionCharacterStruct) cs).getLineFeed();
							bHit = true;
							break;
						}
					}
					iFontIndex++;
				}
	
				// With no exact match, the font with the most characters is used and LineChars
				// becomes that count; for example a request of 50 with fonts giving 48 and 64 ends
				// with 64.
				if (bHit == false) {
					iFontIndex = iSelectFont;
					lineChars = iCharsMax;
					iLineSpacing = iSelectSpacing;
				}
	
	
				// A line feed of 0 falls back to the configured receipt line spacing.
				if (iLineSpacing == 0) {
					iLineSpacing = m_iXmlRecLineSpacing;
				}
	
			}
			else {
				// Without replaced fonts the current line spacing is kept and the request is
				// rounded up to the first list entry that is at least as large.
				iLineSpacing = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(stationIndex);
				for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
					// The index of that entry becomes the font index; for "35,42,46" a request of
					// 40 gives index 1 and LineChars 42.
					if (lineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
						lineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
						break;
					}
				}
			}
	
			// Font index and spacing go to both the printer setting's station object and the
			// properties, so later command generation and property reads agree.
			m_objPrinterSetting.getStationSettingObject(stationIndex).setFontIndex(iFontIndex);
			((PrinterCommonProperties) m_objProperties).setStnLineChars(lineChars, stationIndex);
			((PrinterCommonProperties) m_objProperties).setStnLineSpacing(iLineSpacing, stationIndex);
			
			m_objPrinterSetting.getStationSettingObject(stationIndex).setLineSpacing(iLineSpacing);
			
			// Font metrics are refreshed after the font index changes.
			setCharcterFontInfo(stationIndex);
			
			// 拡張ASCIIセット対応
			if (m_objExFontHelper != null) {
				// With a helper present, the printable character set for the station's current
				// font index is stored in m_objPrinterSetting.
				int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet(stationIndex, m_aobjStationSetting[stationIndex].getFontIndex());
				// m_objPrinterSettingに保持する。
				m_objPrinterSetting.setCharacterSet(iPrintableChar);
				
			}
	
			// Paper-cut line count depends on the new spacing, so it is recomputed before
			// returning.
			updateRecLinesToPaperCut();
			
			return;
		}
		// Reached only when the range check fails.
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
	}


	/**
	 * <P>Station毎に印字フォント情報を変更する。
	 */
	@Override
	protected void setRecCharcterFontInfo(){

		// The helper is null-checked here because this can run before
		// initializeCommonPropertiesByExtentionFont creates it.
		if (m_objExFontHelper != null
			&& m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
			setRecCharcterFontInfoByExtentionFont();
			return;
		}
		
		
		// FontInfoの設定
		super.setRecCharcterFontInfo();
		
		// The base font info is applied first, then the station values below overwrite it.
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;
		Integer objTemp;
		int iLanguageType = 1;
		int iStationIndex = 0;

		// The language type comes from device setting 2 when printer-init data exists; otherwise
		// it is derived from the configured two-byte setting with the usual mapping.
		if (m_objPrinterInit != null) {
			objTemp = (Integer) m_objPrinterInit.getDeviceSetting(2);
			// The Integer is auto-unboxed.
			iLanguageType = objTemp;
		}
		else {
			switch (m_iXmlTwoByteCharacter) {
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
			default:
				iLanguageType = 1;
				break;
			}
		}
		
		// Shift JIS
		if (iLanguageType == 2) {
			
			// Type 2 sets both single-byte and two-byte sizes; font 0 has 24-dot kanji, while
			// fonts 1 and 2 have 20-dot kanji.
			switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
			case 0:
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 1:
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 2:
				objProperties.setStnLineHeight(17, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			default:
				break;
			}
		}
		// SBCS
		else if (iLanguageType != 4 && iLanguageType != 16) {

			// Every type other than 2, 4 and 16 (such as 1 or 8) sets only single-byte sizes and
			// leaves the two-byte sizes as they were.
			switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
			case 0:
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					break;
			case 1:
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					break;
			case 2:
				objProperties.setStnLineHeight(17, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
					break;
			default:
				break;
			}
		}
		else {
			
			// Types 4 and 16 use 24-dot kanji for all three fonts; in every branch font 2 gets
			// height 17 with baseline 16, and an unknown font index changes nothing.
			switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
			case 0:
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 1:
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 2:
				objProperties.setStnLineHeight(17, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			default:
				break;
			}
		}
		// The final station values are pushed into the printer setting in every branch.
		setPrinterSetting(iStationIndex);
		
	}

	/**
	 * <P>Station毎に印字フォント情報を変更する。(拡張フォント機能、プリンタ内フォント有の場合).
	 */
	protected void setRecCharcterFontInfoByExtentionFont(){ 
		
		PrinterCommonProperties objProperties =	(PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;
		
		// フォント情報インデックスを取得する。
		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
		
		// フォント情報を取得し、プロパティに格納する。
		ExtentionCharacterStruct cs = (ExtentionCharacterStruct) m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
		
		// The entry is cast to ExtentionCharacterStruct, so the slot for the current font index
		// must hold that type; a null slot skips the updates.
		if (cs != null){
			objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
			
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());
			
			// ベースラインが設定されていればそれを設定する。
			if (cs.getBaseLine() != 0){
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(cs.getBaseLine());
			}
			// なければ文字高さを見て設定しておく。
			else{
				// With no baseline given, a height of 17 gets baseline 16 and 24 gets 21; any
				// other height keeps the previous baseline.
				switch(cs.getHeight()){
				    case 17:
					   m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
					   break;
					   
					case 24:
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						break;
					default:
						break;
				}
			}
			
			// A line feed of 0 means none was given, so the configured receipt line spacing is
			// used.
			if (cs.getLineFeed() == 0){
				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			}
			else{
				m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
			}
			
		}
		
		// Called even when no font info was found, so the printer setting is refreshed from the
		// unchanged station values.
		setPrinterSetting(iStationIndex);
		
	}
	
	/**
	 * <P>Internalの印字可能リストに印字可能なcodepageとそれが属する漢字コード体系を登録する。
	 */
	@Override
	protected void setInternalCharList(){
		
		// Each call registers a code page together with the kanji-system value it belongs to.
		addInternalCharList(932, 8);
		addInternalCharList(130, 16);
		addInternalCharList(131, 16);
		addInternalCharList(864, 17);
		addInternalCharList(1098, 17);

	}

	/**
	 * <P>文字コードを設定する。(Unicode直モードに対応)<BR>
	 * <BR>Supported specifications: allways<BR>
	 * 
	 * @param characterSet Character code
	 * 
	 * @exception JposException It is generated when the process failed.
	 */
	@Override
	public void setCharacterSet(int characterSet) throws JposException{

		// Fails before any state changes if the device is not open, claimed and enabled.
		checkOpenClaimEnable();

		// Records whether the current character set is a blank mode (254 or 255) before it is
		// replaced.
		boolean bBlankToNormal = false;
		
		// ブランク印字モードからの変更かどうかを判定する。
		if (255 == ((PrinterCommonProperties) m_objProperties).getCharacterSet() ||
				254 == ((PrinterCommonProperties) m_objProperties).getCharacterSet()
				){
			bBlankToNormal = true;
		}
		
		// The requested value must be one of the comma-separated entries; entries are trimmed
		// before parsing.
		String strCharacterSetList = getCharacterSetList();
		String[] astrCharacterSet = strCharacterSetList.split(",");
		boolean bFindCharacter = false;

		for (int i = 0; i < astrCharacterSet.length; i++) {
			if (Integer.parseInt(astrCharacterSet[i].trim()) == characterSet) {
				bFindCharacter = true;
				break;
			}
		}

		// The property is updated first; the Unicode table setting then follows the new value.
		if (bFindCharacter) {
			((PrinterCommonProperties) m_objProperties).
			setCharacterSet(characterSet);
			// Unicode直使用
			switch (characterSet){
			// Entering 254 or 255 puts that value in the Unicode character table and sets kanji
			// mode to -1.
			case 254:
			case 255:
				m_objPrinterSetting.setCharacterTableForUnicode(characterSet);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
			default:
				// ブランク印字モードから他のcodepageへの変更時は、本モードOFF
				if (bBlankToNormal == true){
					// Leaving a blank mode for another listed page resets the Unicode table to 0;
					// for example 255 followed by any listed ordinary page; a change between two
					// ordinary pages leaves the table alone.
					m_objPrinterSetting.setCharacterTableForUnicode(0);
				}
				break;
				
			}
					
		} else {
			// Values not in the list are rejected with 1004 and the current set is kept.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

	}
	
	/**
	 * <P>Prints bar code.
	 * 
	 * @param station Station to be printed
	 * @param data BarCode data
	 * @param symbology BarCode type
	 * @param height BarCode height
	 * @param width BarCode width
	 * @param alignment Alignment of BarCode
	 * @param textPosition HRI position
	 * 
	 * @exception JposException It is generated when the process failed.
	 */
	@Override
	public synchronized void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException{
		
		// Checked before any validation, so a closed or unclaimed device fails first.
		checkOpenClaimEnable();

		String ver_info;
		// The initialization check runs only when the version string is exactly "false".
		ver_info = CommonProperties.getUposVersion();
		if(ver_info.equals("false"))
		{
			checkInitialized();
		}
		int iStationIndex = getStationIndex(station);

		// Stationがジャーナルの場合エラー
		if (station == PTR_S_JOURNAL) {
			// Journal is refused before capability and parameter checks.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}

		// BarCodeに対応しているかどうかチェック
		if (getCapBarCode(iStationIndex) == false) {
			// Raised with extended code 1003 when the station lacks barcode capability; the
			// page-mode check below uses the same code.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1003,
				"There is no function.");
		}

		// PageMode対応チェック
		if (m_aobjPageMode[iStationIndex] != null
				&& m_aobjPageMode[iStationIndex].isPageMode() == true) {
			if (!checkPageModePrintBarcode(iStationIndex)) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"There is no function.");
			}
		}

		// "Height", "Width", "Alignment" をドット単位に再設定
		int iHeightDots = height;
		// Parameters are validated in the caller's map-mode units and converted to dots
		// afterwards.
		int iWidthDots = width;
		int iAlignmentDots = alignment;

		// パラメータチェック
		checkPrintBarCodeParameter(iStationIndex, data,
								   symbology, iHeightDots,
								   iWidthDots, iAlignmentDots,
								   textPosition);

		// マップモードをドット指定に変更
		int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();

		// Map mode 1 is treated as dots; only positive values are converted, so the negative
		// alignment constants such as PTR_BC_CENTER pass through unchanged.
		if (iCurrentMapMode != 1) {
			if (iHeightDots > 0) {
				iHeightDots = UnitConversion.convertMapToDot(height, iCurrentMapMode,
							  m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode,
							 m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			if (iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(alignment, iCurrentMapMode,
								 m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		byte[] abyData = null;


		// データを変換
		try {
			// Any conversion failure is reported as an illegal data parameter, code 1004.
			abyData = convertBarCodeData(data, symbology);
		}
		catch (JposException ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1004,
									"\"data\" parameter is illegal.");
		}

		// PageMode中は回転印字しない。
		if (m_aobjPageMode[iStationIndex] != null
			&& m_aobjPageMode[iStationIndex].isPageMode() == true) {

			// In page mode the creator gets alignment 0 and a rotation taken from the page-mode
			// direction; the real alignment goes to executePageModePrintBarcode.
			try {
				BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
							iStationIndex, iHeightDots, iWidthDots,
							0, textPosition, getRotateModeFromPageModeDirection(iStationIndex));

				// Only the extended creator accepts dpi, print area and HRI sizes.
				if (objCommandCreator instanceof BaseBarCodeCommandCreator2){
					PrinterCommonProperties pcpObject =
						(PrinterCommonProperties) m_objProperties;

					((BaseBarCodeCommandCreator2) objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
					((BaseBarCodeCommandCreator2) objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
					((BaseBarCodeCommandCreator2) objCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
					((BaseBarCodeCommandCreator2) objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));

					// HRI width is the default character width times the data length, for example
					// 10 × 13 = 130 dots; a textPosition of -11 sets both HRI sizes to 0.
					if (textPosition != -11){
						((BaseBarCodeCommandCreator2) objCommandCreator).setHRIFontSizeX(
							m_objCapStruct.getDefaultCharWidth(iStationIndex) * data.length());
						((BaseBarCodeCommandCreator2) objCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
					}
					else{
						((BaseBarCodeCommandCreator2) objCommandCreator).setHRIFontSizeX(0);
						((BaseBarCodeCommandCreator2) objCommandCreator).setHRIFontSizeY(0);
						
					}

				}

				// The page-mode path returns without collecting statistics or checking for a
				// transaction.
				executePageModePrintBarcode(iStationIndex, symbology,
										 iAlignmentDots, abyData, objCommandCreator);
								 
			}catch (IllegalParameterException ex) {
				throw new JposException(-1,ex.getMessage(),ex);
			}
			
			
			return;
		}

		// The rotation starts from the RotateSpecial property and is replaced by the active
		// rotate-print mode when barcode rotation is on.
		int iRotateMode = 1;
		boolean bRotatePrintMode = false;
		boolean bAddRotateCommand = false;

		boolean bTransaction = false;

		// RotateSpecialPropertyの値を回転モードの初期値とする。
		iRotateMode = ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
		if ((m_aobjRotatePrint[iStationIndex] != null)
				  && (m_aobjRotatePrint[iStationIndex].isRotateBarcode() == true)){

			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

			if (m_aobjRotatePrint[iStationIndex].isRotate90() == true) {
				bRotatePrintMode = true;
			}
		}

		// checkRotatePrint may change the mode before it decides between sideways printing and an
		// embedded rotation command.
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false ,false, true);

		// A non-normal rotation outside sideways mode is built into the barcode command itself.
		if ((bRotatePrintMode == false) && (iRotateMode != PTR_RP_NORMAL)) {
			bAddRotateCommand = true;
		}

		// Transactions apply only when not printing sideways, because sideways data is buffered in
		// the rotate object.
		if (bRotatePrintMode == false &&
			m_aobjTransactionPrint[iStationIndex] != null) {
			bTransaction = true;
		}

		// バーコード印字
		BarCodeCommandStruct objCommandStruct = null;

		// Creator errors keep their error code; parameter errors become code -1.
		try {
			BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
						iStationIndex, iHeightDots, iWidthDots,
						iAlignmentDots, textPosition, iRotateMode);

			// In sideways mode the print area's width and height are swapped, so 576 × 2400
			// becomes 2400 × 576.
			if (objCommandCreator instanceof BaseBarCodeCommandCreator2){
				PrinterCommonProperties pcpObject =	(PrinterCommonProperties) m_objProperties;

				((BaseBarCodeCommandCreator2) objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
				((BaseBarCodeCommandCreator2) objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
				// 回転印字時は印字領域の幅と高さを入れ替える。
				if (bRotatePrintMode == true){
					((BaseBarCodeCommandCreator2) objCommandCreator).setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));
					((BaseBarCodeCommandCreator2) objCommandCreator).setPrintAreaY(pcpObject.getStnLineWidth(iStationIndex));
				}
				else{
					((BaseBarCodeCommandCreator2) objCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
					((BaseBarCodeCommandCreator2) objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
				}

				if (textPosition != -11){
					((BaseBarCodeCommandCreator2) objCommandCreator).setHRIFontSizeX(
						m_objCapStruct.getDefaultCharWidth(iStationIndex) * data.length());
					((BaseBarCodeCommandCreator2) objCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
				}
				else{
					((BaseBarCodeCommandCreator2) objCommandCreator).setHRIFontSizeX(0);
					((BaseBarCodeCommandCreator2) objCommandCreator).setHRIFontSizeY(0);
					
				}

			}
			
			// The command is built with the embedded-rotation flag chosen above.
			objCommandStruct = objCommandCreator.createBarCodeCommand(symbology,
					   abyData, bAddRotateCommand);
			
			// Once the rotation is inside the command, the mode is reset to 1 before
			// printNormalBarCode receives it.
			if (bAddRotateCommand == true) {
				iRotateMode = 1;
			}

			// When slip selection is 3, the built barcode must fit within getMaxPageHeight(3,
			// true), or 1004 is raised.
			if (((PrinterCommonProperties) m_objProperties).getSlipSelection() == 3) {
				if (getMaxPageHeight(3, true) < objCommandStruct.getHeight()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 
										    1004, 
										    "\"height\" parameter is illegal.");
				}
			}
		}
		catch (PrintBarCodeException ex) {
			// The barcode error code becomes the extended code of the JposException.
			throw new JposException(JposConst.JPOS_E_ILLEGAL,ex.getErrorCode(), ex.getMessage(),ex);
		}catch (IllegalParameterException ex) {
			throw new JposException(-1,ex.getMessage(),ex);
		}
		

		// Sideways barcodes go to the rotate buffer and are not counted here.
		if (bRotatePrintMode == true) {
			printSidewayBarCode(iStationIndex,
								objCommandStruct, iRotateMode);	
		}
		else {

			// 統計情報収集
			m_objPrintStruct =
				new StatisticsPrintStruct(iStationIndex);
			// Statistics estimate printed characters from the barcode size, the default character
			// cell and the current line spacing.
			m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
												 objCommandStruct.getWidth(),
												 m_objCapStruct.getDefaultCharHeight(iStationIndex),
												 m_objCapStruct.getDefaultCharWidth(iStationIndex),
												 m_objPrinterSetting.getLineSpacing());
			
			// One barcode counts toward the statistics.
			m_objPrintStruct.setBarCodePrintedCount(1);

			try {
				printNormalBarCode(iStationIndex,
								   objCommandStruct.getCommand(), iRotateMode,
								   bTransaction);
				
				// Transaction中はTransactionの中でIncrementする。
				if (bTransaction == false) {
					// Outside a transaction the statistics are recorded at once; inside one the
					// transaction object counts them.
					setPrintedData(m_objPrintStruct);
					
				}
				else {
					m_aobjTransactionPrint[iStationIndex]
						.incrementPrintData(m_objPrintStruct);
					
				}
			}
			catch(JposException ex){
				throw ex;
			}
			finally {
				// Clearing the field in finally keeps these statistics from being attached to the
				// next output, since printNormalBarCode reads the field.
				m_objPrintStruct = null;
			}
		}
		
	}


	/**
	 * <P>バーコード印字位置サイズチェックメソッド.
	 * @param iStationIndex ステーション
	 * @param iHeight バーコード高さ
	 * @param iWidth バーコード幅
	 * @param iAlignment バーコード位置
	 * @param iRotateMode 回転印字モード
	 * @exception JposException 印字領域以内にバーコードが収まらない場合
	 * 
	 */
	@Override
	protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment,
									int iRotateMode) throws JposException {
	
		// "Height" check
		if (iHeight <= 0) {
			// Heights and widths of zero or less are rejected before any size calculation.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"height\" parameter is illegal.");
		}

		// "Width" check
		if (iWidth <= 0) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"width\" parameter is illegal.");
		}

		// "Alignment" check
		if ((iAlignment < 0) && (iAlignment != PTR_BC_LEFT)
			&& (iAlignment != PTR_BC_CENTER)
			&& (iAlignment != PTR_BC_RIGHT)) {
			// Negative alignment is accepted only as PTR_BC_LEFT, PTR_BC_CENTER or PTR_BC_RIGHT;
			// zero or positive values are dot offsets checked below.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"alignment\" parameter is illegal.");
		}

		// Max Line width
		int iMaxWidth = getLineWidth(iStationIndex, true);

		// Max Line height
		int iMaxHeight = getMaxPageHeight(iStationIndex, true);

		// 90度回転の場合、Max Line width と height を入れ替え
		if ((iRotateMode == PTR_RP_RIGHT90) || (iRotateMode == PTR_RP_LEFT90)) {
			// For 90-degree rotation the width and height limits swap.
			int iTempHeight = iMaxHeight;
			iMaxHeight = iMaxWidth;
			iMaxWidth = iTempHeight;
		}

		// Max Height
		int iBoundaryValue = 255;
		// Reads the field m_iBarCodeSymbology rather than a parameter, so it must already hold the
		// symbology being checked; the listed symbologies may be as tall as the max page height,
		// and all others are limited to 255 dots.
		switch (m_iBarCodeSymbology) {
		case 133:
		case 134:
		case 201:
		case 202:
		case 501:
		case 502:
		case 503:
		case 504:
		case 505:
		case 508:
		case 509:
		case 510:
		case 13172837:
		case 13172838:
		case 13172839:
		case 13172840:
		case 13172856:
		case 13172867:
		case 13172868:
		case 13172869:
		case 13172870:
		case 13173242:
		case 13173243:
		case 13173244:
		case 13173245:
		case 13173246:
			// With the 2400-dot capability this gives a limit of 2400 dots before map-mode
			// conversion.
			iBoundaryValue = m_objCapStruct.getMaxPageHeight(iStationIndex);
			break;
		default:
			break;
		}

		// マップモードをドット指定以外に変更した場合
		int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();

		// In any map mode other than 1 the dot limit is converted into the caller's units using
		// the vertical dpi.
		if (iMapMode != 1) {
			int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
			iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue,
							 iMapMode, iYDpi);
		}

		// バーコード"Height" check
		if (iHeight > iBoundaryValue) {
			// Height is compared against the limit in map-mode units.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"height\" parameter is illegal.");
		}

		// バーコード"Width" check
		if (iWidth > iMaxWidth) {
			// Width is compared with the line width or, when rotated, the page height.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"width\" parameter is illegal.");
		}


	// バーコード"Alignment" check
		if (iAlignment > 0) {
			// A positive alignment is a left offset: the offset and offset plus width must both
			// fit; with a 576 limit, width 400 and offset 200 give 600 and a width error.
			if (iAlignment > iMaxWidth) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"alignment\" parameter is illegal.");
			}
			
			if ((iWidth + iAlignment) > iMaxWidth) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"width\" parameter is illegal.");
			}
			else if (m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
						  iAlignment, iStationIndex).length == 0) {

				// Even when the barcode fits, an offset for which the setter returns an empty
				// left-margin command is refused with 1003.
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"\"alignment\" parameter is illegal.");
			}
		}
		else if (iAlignment == PTR_BC_CENTER
				 || iAlignment == PTR_BC_RIGHT) {

			// Center and right alignment need a non-empty alignment command from the setter, else
			// 1003.
			if (m_aobjCommandSetter[iStationIndex].getCommandAlignment(
					iAlignment, iStationIndex).length == 0) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"\"alignment\" parameter is illegal.");
			}
		}
	}


	/**
	 * <P>印字コマンドを作成する。
	 * 
	 * @param iStationIndex ステーション
	 * @param strData String to print
	 * @exception JposException It is generated when the process failed(when there is a format error in the character string mixed with ASCII and Kanji, etc.).
	 * 
	 * 
	 */
	@Override
	protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting)
			throws JposException {

		// Returned unchanged only if an exception is thrown, and every exception is rethrown.
		byte[] abyCommand = new byte[0];

		try {
			// The analyzer class name is configured per station.
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];

			if (strData.indexOf("") == -1
				&& strData.indexOf("") == -1) {
				if (strXmlNormalClass.indexOf("_thermal") != -1) {
					strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
				}
			}

			// The analyzer is created by reflection; class-loading or instantiation failures reach
			// the final catch and become code -1.
			BaseAnalyzeESCSequence objESCSequence
			= (BaseAnalyzeESCSequence) Class.forName(strXmlNormalClass)
			  .newInstance();

			// The analyzer is wired with the station's command setter, the capability struct, any
			// bitmap instance and this service before it parses text.
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			objESCSequence.setPrinterService(this);
			// The two Unicode analyzer types are checked separately; each also gets the
			// device-info file name and the character-control object.
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence) {
				((UnicodeAnalyzeESCSequence) objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence) objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				
			}
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
				((UnicodeAnalyzeESCSequence_thermal) objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence_thermal) objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			
			// The analyzer builds the printer bytes from the text using the current properties and
			// the end setting.
			abyCommand = objESCSequence.createPrintCommand(strData,
					(PrinterCommonProperties) m_objProperties,
					objEndSetting);
			
			
			// The response-command flag is only ever set here, never cleared.
			if (objESCSequence.getESCCommandIncluded() == true) {
				m_bCreateResponseCommand = true;
			}
			
			// The start setting's buffer flag copies the analyzer's need-feed result.
			objStartSetting.setBuffer(objESCSequence.getNeedFeed());

			// 統計情報収集
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();

			// The analyzer's statistics replace the field and count as one printed line.
			m_objPrintStruct.setLinePrintedCount(1);


		} catch (PrinterCommandException ex) {
			// Command errors keep both their error code and extended code.
			throw new JposException(ex.getErrorCode(),ex.getErrorCodeExtended(),ex.getMessage(),ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1,ex.getMessage(),ex);
		} catch (Exception ex) {
			// Any other failure becomes code -1 with the original as the cause.
			throw new JposException(-1,ex.getMessage(),ex);
		}



		return abyCommand;

	}
	
	/**
	 * <P>デバイス情報ファイル名を作成する。
	 */
	@Override
	protected String getDeviceInfoFileName(){
		
		Integer objLanguageType;
		int iLanguageType;
		// Language type comes from device setting 2 when available, else from the configured
		// two-byte mapping.
		if (m_objPrinterInit != null){
			objLanguageType =
				(Integer) m_objPrinterInit.getDeviceSetting(2);
			iLanguageType = objLanguageType.intValue();
		}
		else{
			
			switch (m_iXmlTwoByteCharacter) {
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
			default:
				iLanguageType = 1;
				break;
			}
			
		}
				
		// The name is the physical device name, then the string chosen for the language type, then
		// ".txt".
		String strDeviceInfoFileName = m_strPhysicalDeviceName;
		
		switch (iLanguageType) {
		case 1:
			strDeviceInfoFileName = strDeviceInfoFileName +
			"";
			break;
			
		case 2:
			strDeviceInfoFileName = strDeviceInfoFileName +
			"";
			break;
			
		case 4:
			strDeviceInfoFileName = strDeviceInfoFileName +
			"";
			break;
			
		case 16:
			strDeviceInfoFileName = strDeviceInfoFileName +
			"";
			break;
			
		default:
			strDeviceInfoFileName = strDeviceInfoFileName +
			"";
			break;
		}
		// The same name is given to the native module and to every Unicode analyzer, page-mode and
		// rotate object.
		strDeviceInfoFileName = strDeviceInfoFileName + ".txt";
		return strDeviceInfoFileName;
	}
	
	/**
	 * <P>PageModeStations毎の設定をする
	 */
	@Override
	protected void initializePageModeStation(int iStationIndex)
			throws JposException {

		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;
		// PageMode
		if (objProperties.getCapStnPageMode(iStationIndex) == true) {

			// Nothing is created unless the station has page-mode capability; the slot then stays
			// as it was.
			BasePageMode objPageMode = null;

			// インスタンス生成
			objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex],
					m_astrXmlPageModeClassAssem[iStationIndex]);

			try {				
				// Initialization and wiring errors become code -1.
				objPageMode.initializePageModeInstance(iStationIndex, objProperties);
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				objPageMode.setDeviceCapability(m_objCapStruct);
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);

				
				// Unicode page-mode managers also get the device-info file name and character
				// control.
				if (objPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager) objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
					((UnicodePageModeManager) objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
					}
				// Failure to attach this service is swallowed here, unlike the other wiring calls.
				try {
					objPageMode.setPrinterService(this);
				} catch (IllegalParameterException ex) {
				}

				// Slip emphasis is applied only for station index 1.
				if (iStationIndex == 1) { 
					objPageMode.setEmphasis(m_iSlipEmphasis);
				}
				
			}
			catch (IllegalParameterException ex) {
				throw new JposException(-1,ex.getMessage(),ex);
			}
				
				// The slot is filled only after setup succeeds, so a failure leaves the previous
				// page-mode object in place.
				m_aobjPageMode[iStationIndex] = objPageMode;
		}
	}

	/**
	 * <P>回転印字モードを切り替える。
	 */
	@Override
	protected void executeRotatePrint(int iStationIndex, int iParam, boolean bAsyncMode)
			throws JposException {

		// Clears bits 0x3000 to get the direction; for example 0x1002 becomes 0x0002.
		int iDirection = iParam & ~0x3000;

		// An existing rotate object is finished before a new mode starts; sideways data it
		// buffered is printed first.
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].isRotate90() == true) {
				// SlipStationの場合
				if (iStationIndex == 1) {
					// Sideways data is refused with 1003 on station 1 when the slip print side is
					// 2.
					if (((PrinterCommonProperties) m_objProperties).getSlpPrintSide() == 
							2) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
					}	
				} 
				
				// Output is built only when the rotate object has buffered data.
				if (m_aobjRotatePrint[iStationIndex].getRotateData().length != 0) {
					ByteArray objArray = new ByteArray();
					objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
					// The rotate object's start setting is paired with the station's current
					// setting as the end state.
					BasePrinterSetting objStartSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
					BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

					// The start is marked buffered and the end unbuffered.
					objStartSetting.setBuffer(true);
					objEndSetting.setBuffer(false);

					// Commands are added to return the printer from the rotate object's setting to
					// the end setting, for every bit in the independent mask or in the settings'
					// differences; a zero result adds nothing.
					long lDifference = m_objPrinterSetting.getIndependentProperties();
					lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);

					if (lDifference != 0) {
						objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(
											lDifference, objEndSetting));
					}

					// 統計情報収集
					m_objPrintStruct =
						m_aobjRotatePrint[iStationIndex]
						.getStatisticsPrintStruct();

					// Inside a transaction the data joins the transaction; otherwise it is sent
					// now.
					if (m_aobjTransactionPrint[iStationIndex] != null) {

						addTransactionData(iStationIndex, objArray.getBytes(),
										   objStartSetting, objEndSetting);
					}
					else {
						// The data is sent with its start and end settings.
						OutputDataStruct objOutputData = new OutputDataStruct();

						objOutputData.setDataInformation(objArray.getBytes(),
														 objStartSetting, 
														 objEndSetting, 
														 true);

						if (m_aobjRotatePrint[iStationIndex].getESCCommandIncluded() == true) {
							m_bCreateResponseCommand = true;
						}



						// Statistics are recorded only after a successful send.
						try {
							sendOutputData(objOutputData, bAsyncMode, true, false);
							
							// 統計値収集
							setPrintedData(m_objPrintStruct);
						}
						catch(JposException ex){
							// If the send fails, the buffered data is restored before the
							// exception is rethrown.
							m_aobjRotatePrint[iStationIndex].undoRotateData();
							throw ex;
						}
						finally {
							// The statistics field is cleared whatever the outcome.
							m_objPrintStruct = null;
						}
					}
				}
			}

			// The old object is flushed and dropped even when it was not printing sideways.
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			m_aobjRotatePrint[iStationIndex] = null;
		}

		// Any direction other than 1 creates a fresh rotate object from the configured class; with
		// 1 the slot stays null.
		if (iDirection != 1) {
			try {
				// Reflection failures become code -1.
				m_aobjRotatePrint[iStationIndex]
				= (BaseRotatePrint) Class.forName(
					  m_astrXmlRotateClass[iStationIndex])
				  .newInstance();
			}
			catch (Exception ex) {
				throw new JposException(-1,ex.getMessage(),ex);
			}
			
			// Unicode rotate objects also get the device-info file name and character control.
			if (m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
				((UnicodeRotatePrint) m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeRotatePrint) m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}
			
			try {
				m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
				m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setPrinterService(this);
				
			}
			catch (IllegalParameterException ex) {
				throw new JposException(-1,ex.getMessage(),ex);
			}

			// The start setting is taken from the station's printer setting at the moment rotation
			// begins.
			m_aobjRotatePrint[iStationIndex].setStartSetting(
				m_objPrinterSetting.getPrinterSetting(iStationIndex));
			if (iStationIndex == 1) {
				m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis); 
			}
		}

		// The rotate object keeps the full parameter, including the 0x3000 bits, while the printer
		// setting gets only the direction.
		if (m_aobjRotatePrint[iStationIndex] != null) {
			m_aobjRotatePrint[iStationIndex].setMode(iParam);
		}

		// Stored even when no rotate object exists.
		m_objPrinterSetting.setRotationMode(iDirection);

	}


	
	/**
	 * Prints the specified string on the specified print stations with.
	 * <BR>Method for performing print on specified print stations.<BR>
	 * Supported specifications: allways<BR>
	 * 
	 * @param station    Print station
	 * 
	 * @param data       Data to print
	 * 
	 * @exception JposException Failure to perform print
	 */
	@Override
	public synchronized void printNormal(int station, String data) throws JposException{
		// Checked before the null-data check.
		checkOpenClaimEnable();

		int iStationIndex = getStationIndex(station);
		// Null data is rejected with 1004 before any conversion.
		if(data == null){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		String strNewData = data;
		
		// Blank Character. 一旦UTF16でデータを保持
			if (getCharacterSet() == 254 || getCharacterSet() == 255) {
				
				byte abyData[] = null;
				try{
				abyData = convertStringToBytes(data, m_iBinaryConversion);
				}catch(JposException ex){
	                throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"The 2nd parameter is illegal.");
				}
				
				
				// One char per byte, so the string length equals the byte count.
				char[] achData = new char[abyData.length];
				for (int i = 0; i < achData.length; i++){
					 // Masking with 0xff keeps each char in 0..255; byte 0xE3 becomes U+00E3, not
					 // U+FFE3.
					 achData[i] = (char) (abyData[i] & 0xff);
				}
				strNewData = new String(achData);
			}
			
		// CR/LF replacement, character replacement and the native text conversion run in this
		// order.
		strNewData = replaceCRLF(strNewData);
		strNewData = replaceCharacter(strNewData);
		
		// The native module's conversion runs on every printNormal text, after the replacements.
		strNewData = NativeAdditionalProcessingModule.convertText(strNewData);
		
		boolean bRotatePrintMode = false;
		boolean bTransaction = false;
		boolean bPageMode = false;

		// A sideways rotate object takes priority over page mode and transactions.
		if ((m_aobjRotatePrint[iStationIndex] != null)
			  && (m_aobjRotatePrint[iStationIndex].isRotate90() == true)) {
			bRotatePrintMode = true;
		}

		// Page mode is used only when not printing sideways.
		if (bRotatePrintMode == false
			  && (m_aobjPageMode[iStationIndex] != null) &&
			  (m_aobjPageMode[iStationIndex].isPageMode() == true)){
			bPageMode = true;
		}
		
		
		// The transaction flag is only set when not printing sideways.
		if (bRotatePrintMode == false) {
			if (m_aobjTransactionPrint[iStationIndex] != null) {
				bTransaction = true;
			}
		}
		
		// The page-mode path does not use the transaction flag.
		if (bPageMode == true){
			executePageModePrint(iStationIndex, strNewData);
		}
		else if (bRotatePrintMode == false) {
			executeNormalPrint(iStationIndex, strNewData, bTransaction, true, false);
		}
		else {
			// Sideways text goes to the rotate object's buffer.
			executeSidewayPrint(iStationIndex, strNewData);
		}
	}
	
	/**
	 * <P>指定したStationに即時印字する。<BR>
	 * @param station  Station to be printed
	 * @param data        Data to print
	 */
	@Override
	public synchronized void printImmediate(
		int station,
		String data) throws JposException {

		checkOpenClaimEnable();

		int iStationIndex = getStationIndex(station);
		// Null data is rejected before any conversion or waiting.
		if (data == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		String strNewData = data;



		// Blank Character. 一旦UTF16でデータを保持
		// 外字がOFFなら、文字コード変換を行う。
		if (m_objExFontHelper.getExtendedBlankSet() == null
				|| m_objExFontHelper.getExtendedBlankSet().length == 0) {
			// The byte conversion runs only in blank modes when the helper reports no extended
			// blank set (null or empty).
			if (getCharacterSet() == 254 || getCharacterSet() == 255) {
				
				byte abyData[] = null;
				try{
				abyData = convertStringToBytes(data, m_iBinaryConversion);
				}catch(JposException ex){
	                throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"The 2nd parameter is illegal.");
				}
				char[] achData = new char[abyData.length];
				for (int i = 0; i < achData.length; i++){
					 achData[i] = (char) (abyData[i] & 0xff);
				}
				strNewData = new String(achData);
			}
		}
		// The same text transformations as printNormal.
		strNewData = replaceCRLF(strNewData);
		strNewData = replaceCharacter(strNewData);
		strNewData = NativeAdditionalProcessingModule.convertText(strNewData);
		
		// The async thread is asked to give way to the immediate request, using the configured
		// transmit timeout.
		m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);

		try {
			executeNormalPrint(iStationIndex, strNewData, false, true, true);
		}
		finally {
			// Released in finally so the async thread resumes even if printing throws.
			m_objAsyncThread.waitImmediateRequest(false,
												  m_lXmlTransmitTimeout);
		}
	}

	
	
	/**
	 * <P>Checks if the character string print data corresponds to the character code that has been set.
	 * <BR>Method for performing print content check on specified print stations.<BR>
	 * Supported specifications: allways<BR>
	 * 
	 * @param station    check target
	 * @param data        check data
	 * 
	 * @exception JposException Failure to perform check
	 */
	@Override
	public synchronized void validateData(int station, String data) throws JposException{
		
		checkOpenClaimEnable();

		int iStationIndex = getStationIndex(station);
		// Null data is rejected before any conversion.
		if(data == null){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		String strNewData = data;
		
		// Blank Character. 一旦UTF16でデータを保持
		if (m_objExFontHelper.getExtendedBlankSet() == null
				|| m_objExFontHelper.getExtendedBlankSet().length == 0) {
			// Blank-mode conversion follows the same rule as printImmediate.
			if (getCharacterSet() == 254 || getCharacterSet() == 255) {
				
				byte abyData[] = null;
				try{
				abyData = convertStringToBytes(data, m_iBinaryConversion);
				}catch(JposException ex){
	                throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"The 2nd parameter is illegal.");
				}

				char[] achData = new char[abyData.length];
				for (int i = 0; i < achData.length; i++){
					 achData[i] = (char) (abyData[i] & 0xff);
				}
				strNewData = new String(achData);
			}
		}
		// Only CR/LF replacement is applied here; character replacement and the native conversion
		// are not.
		strNewData = replaceCRLF(strNewData);
		
		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];

			if (data.indexOf("") == -1
				&& data.indexOf("") == -1) {
				if (strXmlNormalClass.indexOf("_thermal") != -1) {
					strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
				}
			}

			// The analyzer is created and wired the same way as in createNormalData.
			BaseAnalyzeESCSequence objESCSequence
			= (BaseAnalyzeESCSequence) Class.forName(strXmlNormalClass)
			  .newInstance();

			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			objESCSequence.setPrinterService(this);

			// The station's printer setting is given to the analyzer for the check.
			BasePrinterSetting objPrinterSetting
			= m_objPrinterSetting.getPrinterSetting(iStationIndex);
			objESCSequence.setDevicePrintersetting(objPrinterSetting);
			
			// The analyzer checks whether the text can be printed and throws on failure.
			objESCSequence.validateData(strNewData, (PrinterCommonProperties) m_objProperties, objPrinterSetting);
			// Cleared after a successful check so the analyzer does not keep the printer setting.
			objESCSequence.setDevicePrintersetting(null);
			
		} catch (PrinterCommandException ex) {
			// Command errors keep both error codes.
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}	

	

	/**
	 * 店舗ロゴを登録する。<BR>
	 * <BR>Supported specifications: allways<BR>
	 * 
	 * @param location ロゴの位置
	 * 
	 * @param data 設定するデータの文字列
	 * 
	 * @exception JposException オペレーションの実行中に問題があった場合。<BR>
	 */
	@Override
	public synchronized void setLogo(int location, String data) throws JposException{

		checkOpenClaimEnable();

		// Only logo locations 1 and 2 are accepted.
		if(location < 1 || location > 2){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
		}
		if((data == null) ||	
		   (data.indexOf("") != -1) ||
		   (data.indexOf("") != -1))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		
		// Null data is rejected before this point with 1004.
		String strNewData = data;
		
		// Blank Character. 一旦UTF16でデータを保持
		if ((m_objExFontHelper.getExtendedBlankSet() == null
				|| m_objExFontHelper.getExtendedBlankSet().length == 0)
				&& (getCharacterSet() == 254 || getCharacterSet() == 255)) {
			
			// The byte conversion needs both no extended blank set and a blank mode.
			byte abyData[] = null;

			try{
			abyData = convertStringToBytes(data, m_iBinaryConversion);
			}catch(JposException ex){
                throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"The 2nd parameter is illegal.");
			}
			char[] achData = new char[abyData.length];
			for (int i = 0; i < achData.length; i++){
				 achData[i] = (char) (abyData[i] & 0xff);
			}
			strNewData = new String(achData);
		}

		
		// Only CR/LF and character replacement are applied; the native conversion is not.
		strNewData = replaceCRLF(strNewData);
		strNewData = replaceCharacter(strNewData);
		
		// Every non-null command setter gets the same logo; the first failure stops the loop,
		// leaving later setters with their old logo.
		for(int i = 0; i < m_aobjCommandSetter.length; i++){
			if(m_aobjCommandSetter[i] != null){
				try{
					// The logo text is stored in the setter.
					m_aobjCommandSetter[i].setLogo(location, strNewData);
				}catch(IllegalParameterException ex){
					throw new JposException(-1,ex.getMessage(),ex);
				}
			}
		}
			
	}
	
	/**
	 * <P>Performs extended capabilities of printer devices.
	 * <P><I>IMPORTANT: This method is only supported by the Service provided by the manufacturer.</I>
	 * 
	 * @param  command Control command to  printer
	 * @param  value Control value of the command
	 * @param  string String data to be passed to the printer
     * @exception JposException Failure to be processed with this method
	 */
	@Override
	public synchronized void directIO(int command, int[]value, Object string) throws JposException {
		checkOpenClaimEnable();
		try {
			
			// value must be non-null and non-empty for every command, even those that don't read
			// it.
			if(value == null || value.length == 0){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}
			
			switch(command){
			// Command 1200 passes value and string to soundMeldy.
			case 1200:
				soundMeldy(value, string);
				break;
			case 1500:
				// Command 1500 uses only value[0].
				setBitmapPrintingType(value[0]);
				break;

			default:
				// All other commands go to the base class.
				super.directIO(command, value, string);
				break;
			
			}
		}catch(Throwable e){
			throw e;
		}
		

	}

	
	/**
	 * <P>REC用ステーションのプロパティを初期化する。
	 */
	@Override
	protected void initializeReceiptProperties() {
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;

		// Only the receipt station, index 0, is set up.
		int iStationIndex = 0;

		/****** Receipt Common Properties **********/
		objProperties.setCapStn2Color(false, iStationIndex);
		// Barcode, bitmap and bold are enabled; color is primary only.
		objProperties.setCapStnBarCode(true, iStationIndex);
		objProperties.setCapStnBitmap(true, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);

		objProperties.setCapStnCartridgeSensor(
			0,
			iStationIndex);

		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		
		objProperties.setCapStnDhigh(true,  iStationIndex);
		objProperties.setCapStnDwide(true, iStationIndex);
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		objProperties.setCapStnItalic(false, iStationIndex);
		objProperties.setCapStnLeft90(true, iStationIndex);

		// Mark feed is 0 before the subclass hook runs.
		objProperties.setCapRecMarkFeed(0);
		
		// The hook runs between the mark-feed and paper-cut settings.
		initializeNearEndSensor();
		
		objProperties.setCapRecPapercut(true);
				
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true,  iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true,  iStationIndex);
		objProperties.setCapStnPageMode(true,  iStationIndex);
		
		// Barcodes and bitmaps share the same rotation list: normal, right 90, left 90 and 180.
		objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL,
														  PTR_RP_RIGHT90,
														  PTR_RP_LEFT90,
														  PTR_RP_ROTATE180},
												iStationIndex);
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL,
														 PTR_RP_RIGHT90,
														 PTR_RP_LEFT90,
														 PTR_RP_ROTATE180},
											   iStationIndex);
		objProperties.setStnCartridgeState(
			PTR_CART_UNKNOWN, 
			iStationIndex);
		objProperties.setStnCurrentCartridge(
			PTR_COLOR_PRIMARY, 
			iStationIndex);
		
		objProperties.setStnEmpty(false, iStationIndex);


		objProperties.setStnLetterQuality(false, iStationIndex);
		
		// These first line values are overwritten by the paper-size switch below.
		objProperties.setStnLineChars(42, iStationIndex);
		objProperties.setStnLineCharsList("", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);

		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(576, iStationIndex);
		objProperties.setStnSidewaysMaxChars(240, iStationIndex);
		objProperties.setStnSidewaysMaxLines(19, iStationIndex);
		// PageMode用
		objProperties.setPageModeDescriptor(15, iStationIndex);

		objProperties.setPageModePrintDirection(1,
								  iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
		// Four lines to paper cut, set again after the switch.
		objProperties.setRecLinesToPaperCut(4);

		int iPaperWidth = 420;
		int iPageModeHeight = 2400;
		// 外部ファイルの用紙幅で切り替える
		switch (m_iXmlRecPaperSize){
			// A configured paper size of 58 gives 42 characters on 420 dots, 42 × 10 with font B.
			case 58: 
				objProperties.setStnLineChars(42, iStationIndex);
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				
				iPaperWidth = 420;
				break;
		
		 // Receiptで80mm指定の場合
			case 80: 
				// 80 gives 57 characters on 576 dots, 576/10 rounded down.
				objProperties.setStnLineChars(57, iStationIndex);
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnSidewaysMaxLines(19, iStationIndex);
				
				iPaperWidth = 576;
				break;
		
			// Any other size keeps 42 characters and 14 sideways lines but a 576-dot line width.
			default:
				objProperties.setStnLineChars(42, iStationIndex);
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				
				iPaperWidth = 576;
				break;
		}

		// Sideways characters are 240 for every paper size.
		objProperties.setStnSidewaysMaxChars(240, iStationIndex);
		iPageModeHeight = 2400;
		objProperties.setStnLineWidth(iPaperWidth, iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPaperWidth, iPageModeHeight), iStationIndex);
		objProperties.setRecLinesToPaperCut(4);

		// Font index 1 (font B) is the default, the font whose 10-dot width gives the 42 and 57
		// counts.
		m_aobjStationSetting[iStationIndex].setFontIndex(1);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);

		// 2Byte Font
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(17);
		// Kanji cells start at 20 × 17 dots with baseline 16.
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);

		// ASCII Font
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
		// The ASCII cell starts at 10 × 17 dots with baseline 9.
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
		
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
		setPrinterSetting(iStationIndex);

		
		// CharactersPerLineの設定
		if (m_strXmlRecCharactersPerLine.equals("") == false) {
			// The configured characters per line must be a number; a non-numeric value throws
			// NumberFormatException.
			int iCharactersPerLine =
				Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try{
				// Errors from setLineChars are ignored.
				setLineChars(iStationIndex, iCharactersPerLine);
			}catch(JposException ex){
				// 強制変更なので，エラーは無視
			}
			// After setLineChars, the font index is set from the count: 35 gives font 0 (420/12),
			// 46 gives font 2 (420/9), and any other value gives font 1.
			if(iCharactersPerLine == 35){
				m_aobjStationSetting[iStationIndex].setFontIndex(0);
			}else if(iCharactersPerLine == 46){
				m_aobjStationSetting[iStationIndex].setFontIndex(2);
			}else{
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			}
		}
		
		// LineSpacingの設定
		if (m_iXmlRecLineSpacing != -1) {
			// -1 means no configured spacing; otherwise the spacing is forced and errors are
			// ignored.
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try{
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			}catch(JposException ex){
				// 強制変更なので，エラーは無視
			}
		}
		
	}

	/**
	 * <P>JOURNAL用ステーションは無いので何もしない。
	 */
	@Override
	protected void initializeJournalProperties() {
	}
	
	/**
	 * <P>SLIP用ステーションは無いので何もしない。
	 */
	@Override
	protected void initializeSlipProperties() {
	}



	
	/**
	 * <P>Generates the instance of the PrinterCommand classes.<br> 
	 * 
	 * @exception JposException Failure to generate the PrinterCommandSetter class
	 */
	@Override
	protected void createCommandInstance() throws JposException{
		// Both null and empty class names fail with JPOS_E_NOSERVICE before any loading is
		// attempted.
		if( m_astrXmlCmdSetClass[0] == null)
		{
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
		}
		if( m_astrXmlCmdSetClass[0].length() == 0 )
		{
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
		}

		try{
			// The command setter is created by reflection, and any failure becomes
			// JPOS_E_NOSERVICE without the cause; a new capability struct is then created, which
			// initializeRecUsingCommand fills later.
			m_aobjCommandSetter[0] = (BaseCommandSetter)Class
									.forName(m_astrXmlCmdSetClass[0])
									.newInstance();
		}catch(Exception ex){
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// 能力情報は直接生成
		m_objCapStruct = new DeviceCapabilityStruct();

	}

	/**
	 * <P>プリンタの言語設定に合わせて使用するコマンドと能力情報を更新する。
	 * 
	 * @exception JposException 更新に失敗した場合
	 */
	@Override
	protected void updateUsingCommand() throws JposException{

		// Kanji font number 0 is kept when the language type is 1 or is not one of 2, 4 and 16.
		int iKanjiFontNumber = 0;
		int iStationIndex = 0;

		// Device setting 2 must be present; the Integer is unboxed without a null check.
		Integer objLanguageType =
			(Integer) m_objPrinterInit.getDeviceSetting(2);

		
		CharacterInformationStruct objFontA =
			new CharacterInformationStruct();
		// Errors from the setter are ignored here.
		try{m_aobjCommandSetter[0].setCommandKanjiFont("");}catch(Exception ex){}
		
		// Font A (ASCII Font)
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);

		// Font B (ASCII Font)
		CharacterInformationStruct objFontB =
			new CharacterInformationStruct();

		objFontB.setFontType(1);
		objFontB.setWidth(10);
		// Font B is rebuilt as 10 × 24 dots, replacing the 10 × 17 entry from
		// initializeRecUsingCommand.
		objFontB.setHeight(24);
		objFontB.setUnit(0);
	
		// Font C (ASCII Font)
		CharacterInformationStruct objFontC =
			new CharacterInformationStruct();

		objFontC.setFontType(2);
		objFontC.setWidth(9);
		objFontC.setHeight(17);
		objFontC.setUnit(0);

		
		// Kanji sizes are set only for language types 2, 4 and 16.
		if (objLanguageType.intValue() != 1) {

			// Japanese
			if (objLanguageType.intValue() ==  2) {
				
				try{m_aobjCommandSetter[0].setCommandKanjiFont("");}catch(Exception ex){}
				iKanjiFontNumber = 2;
				
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
		
				objFontB.setKanjiWidth(20);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
	
				objFontC.setKanjiWidth(20);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
			else if (objLanguageType.intValue() == 4) {
				iKanjiFontNumber = 1;

				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
		
				objFontB.setKanjiWidth(24);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
	
				objFontC.setKanjiWidth(24);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
			else if (objLanguageType.intValue() == 16) {
				iKanjiFontNumber = 1;
				
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
		
				objFontB.setKanjiWidth(24);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
	
				objFontC.setKanjiWidth(24);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
		}
		
		// The rebuilt fonts replace slots 0..2, dropping any replaced-font data stored there by
		// the helper.
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);


		// The kanji font number is stored after the fonts.
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);

		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// The same native-module setup as initializeUsingCommand, but with one extra slot.
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] aiOutofTargetCodePagesCommand;
		
		if (aiOutofTargetCodePages != null){
			// {a, b} becomes {a, b, 0xFF}; a null result gives {0xFF}.
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];
			for (int i = 0; i < aiOutofTargetCodePages.length; i++){
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		}
		else{
			aiOutofTargetCodePagesCommand = new int[1];
			
		}
		
		// Only 0xFF is appended here, not 0xFE.
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFF;
		// A false result here does not raise an exception.
		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(),aiOutofTargetCodePagesCommand);
		
	}

	/**
	 * <P>ImageCommandStructインスタンスを作成する。
	 */
	@Override
	protected void createImageCommandStruct() {

		// Three entries, or two without NV control; iIndex advances only for entries actually
		// written, so the NV entry comes first when present.
		ImageCommandInfo[] aobjRecCommandInfo
		= new ImageCommandInfo[3];
		int iIndex = 0;

		// NV制御が無い場合はNVコマンド分を除く。
		if (m_objNVControl == null) {
			// The smaller array holds just the logo and bitmap entries.
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}

		// NV Bitmapコマンド
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		// The NV entry type is 802, which is 0x322.
		if (m_objNVControl != null) {
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}
		
		// ロゴBitmapコマンド
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// The logo entry type is 257, or 0x101, with function type 0.
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Bitmapコマンド
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// The bitmap entry type is 34, or 0x22, with a max height of 128 that adjustImageStruct
		// may later change.
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(128);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		
		// ImageCommandControlの設定
		m_objImageCommandControl.setIndependedStation(false);
		// Images are not handled per station; the control uses station index 0.
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		// The download memory size of 1536 is the free-size limit that checkGraphDownloadSize is
		// compared against.
		m_objImageCommandControl.setDownloadMemorySize(1536);

	}

	/**
	 * <P>ダウンロードサイズが収まっているかをチェックする。<br>
	 * 
	 * @param iWidth イメージの幅
	 * @param iHeight イメージ高さ
	 * @param iColor 色数
	 * @param iDownloadFreeSize ダウンロード可能サイズ
	 * @return 収まる場合はtrue
	 */
	@Override
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight,
											 int iColor, int iDownloadFreeSize){

		// The header is 24 bytes, plus one byte for each color after the first.
		int iHeaderSize = 24;

		// 複数色の場合は色数分のヘッダサイズを加算する。
		if (iColor != 1){
			iHeaderSize += (iColor - 1);
		}

		// Rows are padded to whole bytes; a 100 × 50 one-color image needs 50 × 13 + 24 = 674
		// bytes, and with two colors 50 × 13 × 2 + 25 = 1325.
		int iImageSize = iHeight * ((iWidth + 7) / 8) * iColor + iHeaderSize;

		// A size equal to the free size still fits.
		if (iImageSize > iDownloadFreeSize){
			return false;
		}

		return true;

	}


	/**
	 * <P>回転印字およびポートタイプに応じて，1コマンドで作成するイメージの高さを調整する。
	 */
	@Override
	protected void adjustImageStruct(int iStationIndex, int iRotateMode,
									 ImageCommandStruct objCommandStruct,
									 ImageDataStruct objDataStruct){


		// Sideways means rotated 90 degrees left or right.
		boolean bSideway = ((iRotateMode == PTR_RP_RIGHT90) || (iRotateMode == PTR_RP_LEFT90)) ? true : false;

		
		// Only types with bit 0x20 set and bit 0x100 clear are adjusted: 34 (0x22) qualifies,
		// while 257 (0x101) and 802 (0x322) do not.
		int iCommandType = objCommandStruct.getCommandType();
		
		// イメージコマンドでかつロゴコマンドではない場合
		if (((iCommandType & 0x20) ==
			 32) &&
			((iCommandType & 0x100) != 
			 256)){

			// The default budget is 512.
			int iDMAValue = 512;

			// Non-sideways printing on a port type other than 0 uses the DMA adjustment with a
			// budget of 256.
			if (!bSideway && m_iXmlPortType != 0) {
				objDataStruct.setAdjustingWithDMA(true);
				iDMAValue = 256;
			}
			// The budget is split across colors, for example 256 / 2 = 128 and 512 / 1 = 512.
			objCommandStruct.setMaxCommandHeight(iDMAValue / 
												 objDataStruct.getColor().length);
		}
	}

	/**
	 * print bar code data
	 * 
	 * @param iStationIndex Index of Station object 
	 * @param abyData       Data of BarCode
	 * @param iRotateMode   Rotate mode
	 * @param bTransaction  Transaction mode
	 * 
	 * @exception JposException It is generated when the process failed.
	 */
	@Override
	protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode,
									  boolean bTransaction) throws JposException{

											  
		// The start setting takes the rotate mode and is marked buffered.
		BasePrinterSetting objStartSetting =
				m_objPrinterSetting.getPrinterSetting(iStationIndex);
			objStartSetting.setRotationMode(iRotateMode);
			objStartSetting.setBuffer(true);

			// The end setting is a clone with buffering off.
			BasePrinterSetting objEndSetting
			= (BasePrinterSetting) objStartSetting.clone();
			objEndSetting.setBuffer(false);

			// Outside a transaction the data is sent at once; inside one it is added to the
			// transaction.
			if (bTransaction == false) {

				OutputDataStruct objOutputData = new OutputDataStruct();

				objOutputData.setDataInformation(abyData,
												 objStartSetting, objEndSetting,
												 true);
				// 統計情報を設定
				if (m_objPrintStruct != null) {
					// Statistics are attached only when the caller has set m_objPrintStruct.
					objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
				}

				// Sent with the current AsyncMode property.
				sendOutputData(objOutputData, getAsyncMode(), true, false);
			}
			else {
				// Transaction data carries no statistics here; the caller counts them through the
				// transaction object.
				addTransactionData(iStationIndex, abyData,
								   objStartSetting, objEndSetting);
			}

	}
	
}
