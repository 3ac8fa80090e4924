/*
 * Implements a JavaPOS POS printer service for one receipt station (index 0) by overriding hooks
 * of CommonPrinterService. Setup reads XML entries (paper size, line settings, extended-font
 * strings), extends the initialize command, fills the capability struct with font and dot metrics,
 * and derives line width, characters per line and page-mode area from the paper size the device
 * reports. Print calls strip strike-through sequences, check parameters against those limits, and
 * build bytes with analyzer, barcode and rotate classes named in XML before sending them or adding
 * them to a transaction. m_b42CharcterMode, set from the XML paper size, selects a second set of
 * widths and metrics in many methods. m_objExFontHelper, created in
 * initializeCommonPropertiesByExtentionFont, switches several methods to extended-font branches;
 * updateProperties, initializeUsingCommand, validateData and setLogo use it without a null check,
 * so it must exist before they run.
 */
package jp.co.calvanor.upos.EUm30.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting_UTF8;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>JavaPOSドライバ サービスクラス。</p>
 */

public class EUm30Service extends CommonPrinterService implements UPOSPOSPrinterConst {

	/** ４２桁の文字数モード **/
	protected boolean m_b42CharcterMode = false;

//
//	 コンストラクタ
//

	/**
	 * インスタンスを構築します。<br>
	 */
	public EUm30Service() {

		//		プロパティとプリンタ設定のインスタンスを生成します。
		m_objProperties = new PrinterCommonProperties();
		// The printer setting built here is the object that setCharacterSetProperties,
		// setLineChars and the print paths later update; updateProperties clones it into
		// m_objDeviceSetting.
		m_objPrinterSetting = new UnicodePrinterSetting_UTF8(0);
		
		// Only slot 0 of the station setting array is created, matching the receipt-only station
		// index 0 that every method in this class uses.
		m_aobjStationSetting[0] = new CommonStationSetting();

		//		デバイス情報を設定します。
		m_strDeviceServiceDescription = "EU-m30 Printer JavaPOS Service Driver, Copyright(c) Sample Devices Corporation 2021";
		// Both descriptions are plain constant strings fixed at construction; nothing in this
		// class changes them later.
		m_strPhysicalDeviceDescription = "SAMPLE EU-m30 Printer";
		// The year value is stored as an int alongside the descriptions.
		m_iDevelopmentStart = 2021;

	}

//
//	 XMLで定義された内容でサービスの初期状態を設定します。
//
	
	@Override
	protected void initializeServiceSetting() throws JposException {
		// The flag is set before super.initializeServiceSetting() runs, so the base setup already
		// sees it as true, and it is also the condition tested below for appending to the
		// initialize command.
		m_bXMLDefalutICSMatchingUnicodeModule = true;
		super.initializeServiceSetting();
		
			//		紙幅を設定します。
		try{
			// Any failure reading or parsing this entry is swallowed by the empty catch, so a
			// missing key leaves m_b42CharcterMode false and m_iXmlRecPaperSize at whatever value
			// it already had.
			String strXmlRecPaperSize = m_objEntry.getStringValue("RecPaperSize");
			if (strXmlRecPaperSize.equals("") || strXmlRecPaperSize.equals("")) {
				m_b42CharcterMode = true;
			}
			// Only the first two characters are parsed, so a value such as "58mm" gives 58 and
			// "80..." gives 80; a value shorter than two characters or not numeric throws and is
			// swallowed, after the 42-column flag above may already have been set.
			m_iXmlRecPaperSize = Integer.parseInt(strXmlRecPaperSize.substring(0, 2));
		}catch(Exception e) {}
		// The new bytes go after any initialize command already present, so a command configured
		// earlier is kept at the front of the sequence.
		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			ByteArray objTempArray = null;
			// A null command means nothing was configured yet, so a fresh ByteArray is started
			// instead of copying.
			if (m_abyInitializeCommand == null) {
				objTempArray = new ByteArray();
			} else {
				// The existing bytes are copied into a new ByteArray so the three bytes can be
				// appended without changing the old array in place.
				objTempArray = new ByteArray(m_abyInitializeCommand);
			}
			//			MatchingUnicodeＭｏｄｅを有効にします。
			objTempArray.append(0x1B);
			objTempArray.append(0x52);
			objTempArray.append(0x00);
			// The field is replaced by the extended array; each call of this method appends
			// another copy of the three bytes to whatever is already stored.
			m_abyInitializeCommand = objTempArray.getBytes();
		}
		
		//		ブザーの有無を設定します。
		m_bSupportBuzzer = false;	
		//拡張フォント関連の設定を行います。
		initializeSettingExtentionFont();
	}

	
	/**
	 * 拡張フォント関連の設定値をXMLから読み込みます。
	 * @throws JposException
	 */
	
	protected void initializeSettingExtentionFont() throws JposException{
		// Each XML key is read in its own try block, so one missing or unreadable key does not
		// stop the remaining keys from being read; a failed read leaves that field at its previous
		// value. The eight strings are later handed unchanged to ExtentionFontHelper.initInstance
		// in initializeCommonPropertiesByExtentionFont, so this method has to run before that one.
		try{
			m_strXMLExFontCodePage 		= m_objEntry.getStringValue("ExCodePage");
		}catch(Exception e){}
		try
		{
			m_strXMLExFontBaseLine 		= m_objEntry.getStringValue("ExFontBaseLine");
		}catch(Exception e){}
		try
		{
			m_strXMLExFontCount 		= m_objEntry.getStringValue("ExFontCount");
		}catch(Exception e){}
		try
		{
			m_strXMLExFontHeight 		= m_objEntry.getStringValue("ExFontHeight");
		}catch(Exception e){}
		try
		{
			// The XML key is ExFontWidth, while the field keeps its own spelling
			// m_strXMLExFontWidht; both names are referenced elsewhere as they stand.
			m_strXMLExFontWidht			= m_objEntry.getStringValue("ExFontWidth");
		}catch(Exception e){}
		try
		{
			m_strXMLExFontLineFeed 		= m_objEntry.getStringValue("ExLineFeed");
		}catch(Exception e){}
		try
		{
			m_strXMLExFontRegistered 	= m_objEntry.getStringValue("ExRegistered");
		}catch(Exception e){}
		try
		{
			m_strXMLExFontStation		= m_objEntry.getStringValue("ExStation");
		}catch(Exception e){}
	}
	
	
	//
	 //初期化処理時に指定されたコードページをプロパティに設定します。
	
	protected void setCharacterSetProperties(int iKanjiType) {
		// Resolves the CharacterSet property from the XML default code page and copies the result
		// into the printer setting so the property and the device setting agree.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		
		objProperties.setCharacterSetList(new int[] {});
		// A value of -1 means no default code page was given in XML; then CharacterSet keeps its
		// current value and only the copy at the end runs.
		if(m_iXmlDefaultCodePage!=-1){
			boolean bHit=false;
			// Linear search of the current character set list for the XML code page; the first
			// match ends the loop.
			for(int i =0; i< objProperties.getCharacterSetList().length;i++){
				if(m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]){
					bHit=true;
					break;
				}
			}
			// A match uses the XML code page, e.g. 932 is kept when 932 is in the list.
			if (bHit){	
				objProperties
						.setCharacterSet(m_iXmlDefaultCodePage); // ＸＭＬ
																	// のコードページ指定あり、且つ、コードページリストに一致の場合のみ・・・プロパティの値設定
			}
			else{
				// With no match the property falls back to 997, the same value that
				// initializeCommonProperties sets before calling this method.
				objProperties.setCharacterSet(997); // ＸＭＬ
															// のコードページがコードページリストに一致しない場合
			}
		}

		// Runs in every case, including when the XML code page is -1, so m_objPrinterSetting
		// always ends with the property's CharacterSet.
		m_objPrinterSetting.setCharacterSet(objProperties
				.getCharacterSet());
	}
	
	
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType) {
		
		// Extended-font variant of setCharacterSetProperties: the list may be replaced by the
		// helper's printable set before the XML default code page is matched against it.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		objProperties.setCapCharacterSet(997);
		
		objProperties.setCharacterSetList(new int[] {});
		objProperties.setCapCharacterSet(997);
		// This local is the list used for the XML match below; it stays the property's own list
		// unless an extended feature replaces it.
		int[] iaPrintableCharList = objProperties.getCharacterSetList();
		
		// Any one of the three helper checks is enough to hand the current list to the helper and
		// take back its printable set.
		if(m_objExFontHelper.isExtendCodepageAvailable() ||
			m_objExFontHelper.isFlexibleFontAvailableExtended(0) ||
			m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
			
			//拡張フォント用の印字可能な文字セットリストを設定します。
			m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
			// The helper's printable set replaces both the local list and the property list, so
			// the XML match below runs against the extended set.
			iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
			objProperties.setCharacterSetList(iaPrintableCharList);
		}
	
		// ＸＭＬのコードページ指定あり、且つ、コードページリストに一致の場合のみプロパティに値設定
		if(m_iXmlDefaultCodePage!=-1){
			// The XML code page is applied only if it appears in the resulting list; if not,
			// CharacterSet keeps its previous value and no fallback to 997 is made here.
			for(int i=0;i<iaPrintableCharList.length;i++){
				if(iaPrintableCharList[i]==m_iXmlDefaultCodePage){
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);
					break;
				}
			}
		}
		
		objProperties.setCharacterSet(objProperties
				.getCharacterSet());
	}
	
	
//
//	 テーブルの情報に従って、プロパティを更新します。
//
	@Override
	protected void updateProperties() {
		//拡張フォントの場合のみ処理内容が異なる
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
			// With a replaced flexible font the extended variant does all the work and returns
			// early, so none of the fixed font tables below run.
			updatePropertiesByExtentionFont();
			return;
		}
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		Integer objLanguageType;
		Integer objPaperSize;
		
		int iStationIndex = 0;
		// The value 64 is passed on as the kanji-type argument to whichever character set method
		// is chosen below.
		objLanguageType = 64;
		int iPageModeHeight = 2400;
		
		// Chooses the extended-font character set routine when the helper reports an extended code
		// page, otherwise the plain routine.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) ||
			m_objExFontHelper.isExtendCodepageAvailable()){
			setCharacterSetPropertiesByExtentionFont(objLanguageType); //Extend Codepage or 拡張フォントプロパティ設定
		}
		else{
			setCharacterSetProperties(objLanguageType);
		}

		// ページモードの最大高さを設定します。
		objPaperSize = (Integer) m_objPrinterInit
				.getDeviceSetting(3);
		// The page-mode height is fixed at 2400 dots here, independent of paper size.
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		// The device setting must be a non-null Integer; its low 16 bits divided by 100 give the
		// switch value, e.g. low bits 5800 give 58 and 8000 give 80.
		int iPaperSize = ((objPaperSize.intValue() & 0xFFFF) / 100);
		// 紙幅。
		int iPaparWidth = 576;

		// The 5X branch uses 420 and 576 dot widths; the 42-column branch below keeps 420 for 58
		// but uses 546 for 80.
		if (this.m_b42CharcterMode == false){
			//5X系モード
			switch (iPaperSize) {
			// 58 case: if the XML paper size disagrees with the device, font index 1 is forced;
			// then index 0 gives 35 characters, 2 gives 46 and any other index 42, with 14
			// sideways lines.
			case 58: {
				iPaparWidth = 420;
				// Forcing the font index only on a mismatch keeps a font chosen for the matching
				// XML paper size, while a mismatch resets to the default for this width.
				if ((m_iXmlRecPaperSize) != iPaperSize) {
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
					objProperties.setStnLineChars(35, iStationIndex);
				} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
					objProperties.setStnLineChars(46, iStationIndex);
				} else {
					objProperties.setStnLineChars(42, iStationIndex);
				}
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnSidewaysMaxLines(14, iStationIndex);
			}
				break;
			// 80 case: a mismatch forces font index 0; then index 1 gives 57 characters, 2 gives
			// 64 and any other index 48, with 19 sideways lines.
			case 80: {
				iPaparWidth = 576;
				if ((m_iXmlRecPaperSize) != iPaperSize) {
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
				}
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
					objProperties.setStnLineChars(57, iStationIndex);
				} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
					objProperties.setStnLineChars(64, iStationIndex);
				} else {
					objProperties.setStnLineChars(48, iStationIndex);
				}
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			}
				break;
			// The device reported neither 58 nor 80, so the XML paper size decides the table; the
			// font index is not forced in this branch.
			default:
				// Same counts as the 58 case above, 35/42/46 for indices 0/1/2, just written in a
				// different order.
				if ((m_iXmlRecPaperSize) == 58) {
					iPaparWidth = 420;
					if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
						// FONT Index=1
						objProperties.setStnLineChars(42, iStationIndex);
					} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
						objProperties.setStnLineChars(46, iStationIndex);
					} else {
						objProperties.setStnLineChars(35, iStationIndex);
					}
					objProperties.setStnLineCharsList("", iStationIndex);
					objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				} else {
					// Any XML paper size other than 58 uses the 576-dot table: 48/57/64 for
					// indices 0/1/2.
					iPaparWidth = 576;
					if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
						objProperties.setStnLineChars(57, iStationIndex);
					} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
						objProperties.setStnLineChars(64, iStationIndex);
					} else {
						objProperties.setStnLineChars(48, iStationIndex);
					}
					objProperties.setStnLineCharsList("", iStationIndex);
					objProperties.setStnSidewaysMaxLines(19, iStationIndex);
				}
			}
		}
		else {
			//4X系モード
			switch (iPaperSize) {
			// 42-column 58 case: like the 5X case except font index 0 gives 32 characters instead
			// of 35.
			case 58: {
				iPaparWidth = 420;
				if ((m_iXmlRecPaperSize) != iPaperSize) {
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
					objProperties.setStnLineChars(32, iStationIndex);
				} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
					objProperties.setStnLineChars(46, iStationIndex);
				} else {
					objProperties.setStnLineChars(42, iStationIndex);
				}
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnSidewaysMaxLines(14, iStationIndex);
			}
				break;
			case 80: {
				// 42-column 80 case: 546-dot width, with index 1 giving 54, 2 giving 60 and any
				// other index 42 characters.
				iPaparWidth = 546;
				if ((m_iXmlRecPaperSize) != iPaperSize) {
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
				}
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
					objProperties.setStnLineChars(54, iStationIndex);
				} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
					objProperties.setStnLineChars(60, iStationIndex);
				} else {
					objProperties.setStnLineChars(42, iStationIndex);
				}
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			}
				break;
			// Fallback on the XML paper size for the 42-column mode, using the same 32/42/46 and
			// 42/54/60 tables as the cases above.
			default:
				if ((m_iXmlRecPaperSize) == 58) {
					iPaparWidth = 420;
					if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
						// FONT Index=1
						objProperties.setStnLineChars(42, iStationIndex);
					} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
						objProperties.setStnLineChars(46, iStationIndex);
					} else {
						objProperties.setStnLineChars(32, iStationIndex);
					}
					objProperties.setStnLineCharsList("", iStationIndex);
					objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				} else {
					iPaparWidth = 546;
					if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
						objProperties.setStnLineChars(54, iStationIndex);
					} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
						objProperties.setStnLineChars(60, iStationIndex);
					} else {
						objProperties.setStnLineChars(42, iStationIndex);
					}
					objProperties.setStnLineCharsList("", iStationIndex);
					objProperties.setStnSidewaysMaxLines(19, iStationIndex);
				}
			}
		}
		
		//		各プロパティに値を設定します。
		objProperties.setStnLineWidth(iPaparWidth, iStationIndex);
		// The page-mode area is the chosen line width by the fixed 2400-dot height, e.g. 420 ×
		// 2400 for 58 paper.
		objProperties.setPageModeArea(new Dimension(iPaparWidth,
				iPageModeHeight), iStationIndex);
		// Sideways limits are recomputed after the line width and character counts are set, since
		// they are the inputs those updates read.
		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);

		// 送らなくていいプロパティ
		long lIndependent = 1280;
		// The independent-properties mask is set to the constant 1280; executeRotatePrint ORs this
		// mask into the set of properties to resend.
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);

		// The device setting is cloned only after all printer-setting changes above, so the
		// snapshot includes them; updateProperties(null) then runs on the clone.
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		// Re-selects the font for the line character count just set; any exception is swallowed so
		// updateProperties itself never fails here.
		try {
			setLineChars(0, objProperties
					.getStnLineChars(iStationIndex));
		} catch (Exception objEx) {
		}

		// Called last because the lines-to-paper-cut value depends on the line settings changed
		// above.
		updateRecLinesToPaperCut();
	}

	/**
	 * 拡張フォント使用時のプロパティを更新します。
	 */
	protected void updatePropertiesByExtentionFont() {
		
		// Extended-font variant of updateProperties: widths come from the paper size, character
		// counts from the helper's default font, and there is no 42-column table.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		Integer objPaperSize;
		
		int iStationIndex = 0;

		// ページモードの最大高さを設定します。
		objPaperSize = (Integer) m_objPrinterInit
				.getDeviceSetting(3);
		int iPageModeHeight = 2400;
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		// Same decoding as in updateProperties: low 16 bits divided by 100, e.g. 5800 gives 58.
		int iPaperSize = ((objPaperSize.intValue() & 0xFFFF) / 100);
		//紙幅を設定します。
		int iParperWidth = 576;
		// Only 58 gives a 420-dot width; 80 and every other value give 576.
		switch (iPaperSize) {
		case 58: {
			iParperWidth = 420;
		}
			break;
		case 80: {
			iParperWidth = 576;
		}
			break;
		default:
			iParperWidth = 576;
		}
		
		//デフォルトフォントを取得します。
		int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
		int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);
		
		//行幅、行文字数、行文字数リスト、行高さを設定します。
		objProperties.setStnLineWidth(iParperWidth, iStationIndex);
		// Characters per line is integer division of width by font width, e.g. 576 / 12 = 48; a
		// font width of 0 would throw ArithmeticException.
		objProperties.setStnLineChars(iParperWidth / iFontWidth, iStationIndex);
		// The line-chars list comes from the helper for this station and width instead of the
		// fixed strings used in updateProperties.
		objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iParperWidth), iStationIndex);
		objProperties.setStnLineHeight(iFontHeight, iStationIndex);
		
		//縦書、最大行数を更新します。
		updateSidewaysMaxLines(iStationIndex);
		
		//縦書、最大文字幅を更新しません。
		//ページモードエリアを設定します。
		objProperties.setPageModeArea(new Dimension(iParperWidth, iPageModeHeight), iStationIndex);
		
		long lIndependent = 1280;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);

		// As in updateProperties, the device setting is cloned after the printer-setting changes
		// so it captures them.
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		try {
			// Uses the same width/fontWidth quotient as the property set above, so the font
			// selection matches the stored character count; failures are swallowed.
			setLineChars(0, (iParperWidth / iFontWidth));
		} catch (Exception objEx) {
		}

		updateRecLinesToPaperCut();
	}
	
//
//	 サポートするバーコードのリストを設定します。
//
	@Override
	protected void setBarCodeList() {
		// Every symbology code below is registered for station 0 only. The 2D-range and large
		// codes listed here reappear in checkBarCodeSize, where that subset gets its height limit
		// from the page height instead of 255 dots.
		int iStationIndex = 0;
		// UPC-A
		addBarCodeList(iStationIndex, 101);

		// UPC-E
		addBarCodeList(iStationIndex, 102);

		// JAN8 (EAN8)
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 103);

		// JAN13 (EAN13)
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 104);

		// CODE39
		addBarCodeList(iStationIndex, 108);
		
		// ITF
		addBarCodeList(iStationIndex, 106);

		// Codebar(NW7)
		addBarCodeList(iStationIndex, 107);

		// Code93
		addBarCodeList(iStationIndex, 109);

		// Code128
		addBarCodeList(iStationIndex, 110);

		// The remaining codes are registered without labels; their meaning is defined by the base
		// class that consumes the list.
		addBarCodeList(iStationIndex, 123);
		addBarCodeList(iStationIndex, 204);
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 131);
		addBarCodeList(iStationIndex, 132);
		addBarCodeList(iStationIndex, 133);
		addBarCodeList(iStationIndex, 134);
		addBarCodeList(iStationIndex, 506);
		addBarCodeList(iStationIndex, 507);
		addBarCodeList(iStationIndex, 508);
		addBarCodeList(iStationIndex, 509);
		addBarCodeList(iStationIndex, 510);
		addBarCodeList(iStationIndex, 13172839);
		addBarCodeList(iStationIndex, 13172840);
		addBarCodeList(iStationIndex, 13172837);
		addBarCodeList(iStationIndex, 13172838);
		addBarCodeList(iStationIndex, 13172867);
		addBarCodeList(iStationIndex, 13173242);
		addBarCodeList(iStationIndex, 13173244);
		addBarCodeList(iStationIndex, 13173245);
		addBarCodeList(iStationIndex, 13172869);
		addBarCodeList(iStationIndex, 13173243);
		addBarCodeList(iStationIndex, 13172868);
		addBarCodeList(iStationIndex, 13173246);
		addBarCodeList(iStationIndex, 13172870);
		addBarCodeList(iStationIndex, 13172856);
		addBarCodeList(iStationIndex, 202);
		addBarCodeList(iStationIndex, 501);
		addBarCodeList(iStationIndex, 502);
		addBarCodeList(iStationIndex, 503);
		addBarCodeList(iStationIndex, 201);
		addBarCodeList(iStationIndex, 504);
		addBarCodeList(iStationIndex, 505);
		addBarCodeList(iStationIndex, 206);
		addBarCodeList(iStationIndex, 203);

	}
	
//
//	 各プロパティの初期化をおこないます。
//
	@Override
	protected void initializeCommonProperties() {
		// Resets capability and runtime properties to fixed defaults, then resolves the character
		// set from XML as the last step.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		//		対応機能を設定します。
		objProperties.setCapCharacterSet(997);
		objProperties.setCapMapCharacterSet(true);
		// Port power capability values 1 and 2 pass straight through to CapPowerReporting; any
		// other value gives 0.
		int iCapPower = m_objPort.getCapPowerStatus();
		switch (iCapPower) {
		case 1:
			objProperties.setCapPowerReporting(1);
			break;
		case 2:
			objProperties.setCapPowerReporting(2);
			break;
		default:
			objProperties.setCapPowerReporting(0);
			break;
		}
		// Both statistics capabilities follow the single XML support flag, so they are either both
		// on or both off.
		objProperties.setCapStatisticsReporting( 
			m_bXmlSupportStats);
		objProperties.setCapUpdateStatistics(
			m_bXmlSupportStats);
		
		objProperties.setCapCharacterSet(997);
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		objProperties.setCapMapCharacterSet(true);
		objProperties.setCapTransaction(true);

		// Claimed, enabled and state values are reset so a freshly opened service starts idle and
		// unclaimed.
		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);

		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);

		m_objProperties.setState(JPOS_S_IDLE);

		objProperties.setAsyncMode(false);

		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		// CharacterSet is set to 997 and the list emptied first, so setCharacterSetProperties
		// below starts from a known value.
		objProperties.setCharacterSet(997);
		objProperties.setCharacterSetList(new int[] {});
		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);
		objProperties.setFontTypefaceList(new String[]{""});
		objProperties.setMapCharacterSet(true);
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);

		objProperties.setPageModeStation(0);
		// Must run after the resets above; the 64 argument is the same kanji-type value used in
		// updateProperties.
		setCharacterSetProperties(64);
	}
	
	/**
	 * 拡張フォント関連で利用する各種プロパティの初期化をおこないます。
	 */
	@Override
	public void initializeCommonPropertiesByExtentionFont() {

		// Builds the extended-font helper from the XML strings read in
		// initializeSettingExtentionFont, and narrows the character set list when the helper
		// enables any extended feature.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		//拡張フォントクラスを生成します。
		m_objExFontHelper = new ExtentionFontHelper();
		// The current character set list is passed in, so the helper's printable set is derived
		// from the list the properties hold at this moment.
		m_objExFontHelper.initInstance(m_strXMLExFontCount,
					m_strXMLExFontHeight,
					m_strXMLExFontWidht,
					m_strXMLExFontBaseLine,
					m_strXMLExFontLineFeed,
					m_strXMLExFontCodePage,
					m_strXMLExFontRegistered,
					m_strXMLExFontStation, 
					objProperties.getCharacterSetList());

		//拡張フォントが有効な場合、印字可能な文字セットリストを設定します。
		if(m_objExFontHelper.isExtendCodepageAvailable()
			|| m_objExFontHelper.isFlexibleFontAvailableReplaced(0)
			|| m_objExFontHelper.isFlexibleFontAvailableExtended(0)){
			// The list is replaced only when at least one extended feature is reported; otherwise
			// the property list is left as it was.
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
		
	}
	
	/**
	 * 拡張フォント用のプロパティを設定します。<br>
	 */
	@Override
	protected void initializePropertiesByExtentionFont(){
		// The no-argument hook always delegates with station 0, the only station this service
		// configures.
		initializePropertiesByExtentionFont(0);
	}
	
	/**
	 * 拡張フォント用のプロパティを設定します。<br>
	 */
	protected void initializePropertiesByExtentionFont(int iStIndex){
		
		//ステーション毎に拡張フォント用プロパティの設定を行う
		initializeStPropertiesByExtentionFont(0);
		
		// エクステンドコードページが有効な場合、文字セットリストを更新する
		if(m_objExFontHelper.isExtendCodepageAvailable()){
			// Only an extended code page updates the list here; a replaced font alone changes the
			// per-station properties but not the list.
			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}
	
	/**
	 * ステーション毎の拡張フォント用のプロパティを設定します。
	 */
	protected void initializeStPropertiesByExtentionFont(int iStIndex){
		
		//引数のステーションを確認
		int iStationIndex = iStIndex;
		// Applies extended-font metrics to one station; when the helper reports no replaced font
		// for it, nothing is changed.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		
		//拡張フォントの場合
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
			
			//ステーションの幅を取得
			int iLineWidth = objProperties.getStnLineWidth(iStationIndex);
			
			// Same fixed 2400-dot page height that updateProperties uses, here as the basis for
			// the sideways character count.
			int iPageModeHeight = 2400;
			
			//横書き1行の文字数(行幅/デフォルト文字幅)
			int iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			// Line characters are width over default font width, e.g. a 576-dot line with a 12-dot
			// font gives 48.
			objProperties.setStnLineChars(iLineChars, iStationIndex);

			//文字数リストの設定
			objProperties.setStnLineCharsList(
					m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth), iStationIndex);
			//文字高さ設定(デフォルトフォント高さ)
			objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);
			//改行設定量の設定(デフォルトフォント設定量)※未設定で０の場合設定ファイルの値を利用
			int iLineFeed = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			// A helper line feed of 0 means none was set, so the XML line spacing is used instead.
			if(iLineFeed == 0){
				iLineFeed = m_iXmlRecLineSpacing;
			}
			objProperties.setStnLineSpacing(iLineFeed, iStationIndex);
			
			//縦書き最大文字数
			int iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			// Sideways characters are page height over default font width, e.g. 2400 / 12 = 200.
			objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);
			
			//縦書き時の行数 設定
			updateSidewaysMaxLines(iStationIndex);
		}
	}
	
	
//
//	 デバイスサービス／プリンタサービスの各々のプロパティの初期化をおこないます。
//
	@Override
	protected void initializeUsingCommand() throws JposException
	{
		//拡張フォント用のCharacterSet情報を入手
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		
		// Builds the out-of-target code page list for the Unicode module: the helper's
		// flexible-only pages followed by two fixed entries 255 and 254.
		int[] aiOutofTargetCodePagesCommand;
		// With pages from the helper, e.g. {1252}, the result is {1252, 255, 254}; with null it is
		// just {255, 254}.
		if(aiOutofTargetCodePages != null){
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
		
			for(int i = 0; i < aiOutofTargetCodePages.length; i++){
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		}else{
			aiOutofTargetCodePagesCommand = new int[2];
		}

		//対象外コードページの末尾に255, 254を追加します。
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 255;
		// The last two slots are filled after the copy, so they never overwrite helper entries.
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 254;
		
		//ICS、エクステンドCP、拡張F、OutofTargetCPのリスト情報を設定します。
		if(!UnicodeByteArray.EnabledModule(getDeviceInfoFileName()
				, m_objExFontHelper.getExtendedBlankSet()
				, aiOutofTargetCodePagesCommand)){
			// A false return from EnabledModule aborts initialization with JPOS_E_FAILURE and
			// skips initializeRecUsingCommand entirely. updateUsingCommand calls the same method
			// with a list ending only in 255 and ignores its result.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "Failed to load the JNI.");
		}
		// 各プロパティの初期化をおこないます。
		initializeRecUsingCommand();	

	}

	/**
	 * Fills the receipt capability struct with fixed metrics and three font descriptions, hands it
	 * to the command setter, assigns command strings, and sets the melody table.
	 */
	protected void initializeRecUsingCommand()throws JposException {
		int iStationIndex = 0;
		// Default character height 24 and width 12, or 13 in 42-column mode, match font A in the
		// tables below and the defaults in initializeReceiptProperties.
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		
		
		//文字幅デフォルト設定項目
		if (!this.m_b42CharcterMode) {
			m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
		} else {
			m_objCapStruct.setDefaultCharWidth(13, iStationIndex);
		}
		//各プロパティの設定を行います。
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		// Baseline 21 is the value used above the baseline for 24-dot fonts throughout
		// setRecCharcterFontInfo.
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(0x20, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(116, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(0, iStationIndex);
		m_objCapStruct.setLineSpacingMax(0xff, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		// Both axes use 203 dpi; printBarCode passes these values to UnitConversion when MapMode
		// is not dots.
		m_objCapStruct.setPrintDpiX(203, iStationIndex);
		m_objCapStruct.setPrintDpiY(203, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		m_objCapStruct.setARPInstall(1, iStationIndex);
		// 取り消し線
		m_objCapStruct.setStrikeThrough(iStationIndex, true);
		// Page height of 2400 dots, the same value updateProperties uses for page mode.
		int iMaxPageHeight = 2400;
		m_objCapStruct.setMaxPageHeight(
				iMaxPageHeight, iStationIndex);
		
		if (!this.m_b42CharcterMode) {

			//各フォントを設定します。
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			// 5X fonts: A is 12×24, B 10×24 and C 9×17 dots for single-byte characters.
			objFontA.setFontType(0);
			objFontA.setWidth(12);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(24);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
			// Fonts B and C are cloned from A, so any field not set afterwards keeps font A's
			// value.
			CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA
					.clone();
			objFontB.setFontType(1);
			objFontB.setWidth(10);
			objFontB.setHeight(24);
			objFontB.setUnit(0);
			objFontB.setKanjiWidth(20);
			objFontB.setKanjiHeight(24);
			objFontB.setKanjiUnit(0);
			CharacterInformationStruct objFontC = (CharacterInformationStruct) objFontA
					.clone();
			objFontC.setFontType(2);
			objFontC.setWidth(9);
			objFontC.setHeight(17);
			objFontC.setUnit(0);
			// 932 selects kanji font number 2 with 24×24 kanji for A and 20×24 for B and C.
			if(m_iXmlDefaultCodePage==932){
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
			}else if(m_iXmlDefaultCodePage==949){
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
				objFontB.setKanjiWidth(16);
				objFontB.setKanjiHeight(16);
				objFontB.setKanjiUnit(0);
				objFontC.setKanjiWidth(16);
				objFontC.setKanjiHeight(16);
				objFontC.setKanjiUnit(0);
			}else{
				// Any other code page uses kanji font number 1 with 24×24 kanji for all three
				// fonts.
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
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);

		} else {
			
			//各フォントを設定します。
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			// 42-column fonts: A is 13×24 with 26×24 kanji; B and C keep the 10×24 and 9×17
			// single-byte sizes.
			objFontA.setFontType(0);
			objFontA.setWidth(13);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(26);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
			CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA
					.clone();
			objFontB.setFontType(1);
			objFontB.setWidth(10);
			objFontB.setHeight(24);
			objFontB.setUnit(0);
			objFontB.setKanjiWidth(24);
			objFontB.setKanjiHeight(24);
			objFontB.setKanjiUnit(0);
			CharacterInformationStruct objFontC = (CharacterInformationStruct) objFontA
					.clone();
			objFontC.setFontType(2);
			objFontC.setWidth(9);
			objFontC.setHeight(17);
			objFontC.setUnit(0);
			// Same code page split as the 5X branch: 932 gives 20×24 kanji for B and C, 949 gives
			// 16×16, and other pages give 26×24 for all fonts.
			if( m_iXmlDefaultCodePage==932){
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
				objFontA.setKanjiWidth(26);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
				objFontB.setKanjiWidth(20);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
				objFontC.setKanjiWidth(20);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}else if(m_iXmlDefaultCodePage==949){
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
				objFontA.setKanjiWidth(26);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
				objFontB.setKanjiWidth(16);
				objFontB.setKanjiHeight(16);
				objFontB.setKanjiUnit(0);
				objFontC.setKanjiWidth(16);
				objFontC.setKanjiHeight(16);
				objFontC.setKanjiUnit(0);
			}else{
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
				objFontA.setKanjiWidth(26);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
				objFontB.setKanjiWidth(26);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
				objFontC.setKanjiWidth(26);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
		}
		
		//拡張フォント処理
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
			//デバイス対応情報を更新します。
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}
		
		//各コマンド作成クラスにデバイス対応情報を設定します。
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

//		各コマンド作成クラスに各コマンドを設定します。
		try {
			// By this point the capability struct has been handed to the command setter, after any
			// replacement by the helper's updateCapabilityStruct, so the setter works with the
			// final metrics. Each setter receives the string shown in its call.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			if (this.m_bXmlTwoColor) {
				m_aobjCommandSetter[iStationIndex]
						.setCommandColor("");
			} else {
				m_aobjCommandSetter[iStationIndex]
						.setCommandColor("");
			}
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandFontType("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandPageBegin("");

			m_aobjCommandSetter[iStationIndex]
					.setCommandPageCancel("");
			
			// The page print command is a form feed character.
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");

			m_aobjCommandSetter[iStationIndex]
					.setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(
					0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(
					1, "");
			m_aobjCommandSetter[iStationIndex]
					.setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandPrintFlashBitmap2("");

			m_aobjCommandSetter[iStationIndex]
					.setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandPageModeBegin(
							0, "");
			m_aobjCommandSetter[iStationIndex]
					.setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex]
					.setCommandPageModePrintArea("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiFont(
					"");
			// サウンドメロディ
			m_aobjCommandSetter[iStationIndex]
					.setSoundMelodyCommand("");
		} catch (IllegalParameterException objEx) {
			// An IllegalParameterException from any setter becomes a JposException with code -1,
			// keeping the original as cause.
			throw new JposException(-1, 0, objEx.getMessage(),
					objEx);
		}
		// Runs after the command setup, so the character set list reflects the extended-font
		// helper state at the end of initialization.
		setCharacterSetPropertiesByExtentionFont(64);
		// Replaces any earlier melody table with seven rows of three values each.
		m_iMelodyParameter = new int[7][];
		m_iMelodyParameter[0] = new int[] { 1, 1, 1200 };
		m_iMelodyParameter[1] = new int[] { 2, 2, 1200 };
		m_iMelodyParameter[2] = new int[] { 3, 3, 1500 };
		m_iMelodyParameter[3] = new int[] { 4, 4, 800 };
		m_iMelodyParameter[4] = new int[] { 5, 5, 1200 };
		m_iMelodyParameter[5] = new int[] { 100, 6, 600 };
		m_iMelodyParameter[6] = new int[] { 101, 7, 600 };
	}
	
//
//	 1行の文字数を設定し、対応するフォントを選択します。
//
	@Override
	protected void setLineChars(int iStationIndex, int iLineChars) 
		throws JposException {
		// Validates a requested character count against the comma-separated line-chars list, picks
		// a font index and line spacing, and stores them; the 5X and 42-column modes choose the
		// index differently.
		String strLineChars = getLineCharsList(iStationIndex);
		String[] astrLineChars = strLineChars.split(",");
		int iFontIndex = 0;
		int iLineSpacing = 0;
		// The difference array is filled only in 42-column mode; in 5X mode it stays all zeros.
		int[] aiLineCharsDif = new int[astrLineChars.length];
		
		// 指定された文字数の判断
		if (m_b42CharcterMode == false) {
			//行幅よりもパラメータが大きい場合、異常としてエラーにする。
			if (! (iLineChars > 0 && iLineChars <= Integer
					.parseInt(astrLineChars[astrLineChars.length-1]))) {
				// In 5X mode the request must be 1 up to the last list entry, which is parsed
				// without trim, so that entry must be plain digits.
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004, "Parameter is illegal.");
			}
		}else{
			//各文字数リスト値との差分を求める
			for (int i = 0; i <= astrLineChars.length - 1 ; i++) {
				// Each difference is list entry minus request, e.g. list "48,57,64" with a request
				// of 50 gives {-2, 7, 14}.
				aiLineCharsDif[i] = Integer
						.parseInt(astrLineChars[i].trim())
						- iLineChars;
			}
			//各文字数を探索
			for (int i =0; i <= aiLineCharsDif.length - 1  ; i++) {
				// Finds the largest entry not below the request; for {-2, 7, 14} the index moves
				// to 1 and then to 2, picking 64.
				if(//差分がプラスかつ、候補の文字数が現在値より大きい場合
						aiLineCharsDif[i] >= 0 
						&& Integer
						.parseInt(astrLineChars[iFontIndex].trim())
						< Integer
						.parseInt(astrLineChars[i].trim())
						 ){
					iFontIndex = i;
				}
			}
			// If no entry is at least the request, the index stays 0 and the test fails, e.g. a
			// request of 70 against 48 throws.
			if (! (iLineChars > 0 && iLineChars <= Integer
					.parseInt(astrLineChars[iFontIndex]))) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004, "Parameter is illegal.");
			}
		}

		//行幅、送りピッチの整理
		//拡張フォントの場合
		if(m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
			// Extended-font path: scans font infos until getFontInfo returns null, looking for a
			// font whose width gives exactly the requested count.
			boolean bHit = false;
			
			int iCharsMax = 0;
			int iSelectSpacing = 0;
			int iSelectFont = 0;
			iFontIndex = 0;
			while (true) {
				// A null font info marks the end of the fonts registered for this station.
				CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
						
				//上限に達した場合ループ抜け
				if(cs == null){
					break;
				}
				// Only extended character structs are considered; other font infos are skipped.
				if(cs instanceof ExtentionCharacterStruct){
					//フォント幅と行幅を元に行文字数を調べる
					int iChars = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStationIndex) / ((ExtentionCharacterStruct)cs).getWidth();
					
					//保持している値より大きい時に保持しなおす。
					if(iChars > iCharsMax){
						iFontIndex = 0;
						iCharsMax = iChars;
						iSelectSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
						iSelectFont = ((ExtentionCharacterStruct)cs).getPrintCommand();
					}
					
					//行文字数検査
					if(iLineChars == iChars){
						// 該当するフォントIndex（コマンドに利用）と、行送り指定を保持
						iFontIndex = ((ExtentionCharacterStruct) cs).getPrintCommand();
						// An exact match stores the font's print command value as the font index
						// together with its line feed.
						iLineSpacing = ((ExtentionCharacterStruct) cs).getLineFeed();
						bHit = true;
						break;
					}
				}
				iFontIndex++;
			}
			//該当するフォントが無ければ最大文字数のフォントにおさめる
			
			if(!bHit){
				// No exact match falls back to the font with the most characters per line, e.g. a
				// 576-dot line with 12- and 9-dot fonts gives 48 and 64, so a request of 50
				// becomes 64.
				iFontIndex = iSelectFont;
				iLineChars = iCharsMax;
				iLineSpacing = iSelectSpacing;
			}
			//行送りが0の場合は設定値を利用
			if(iLineSpacing == 0){
				// A font line feed of 0 means unspecified, so the XML line spacing is used.
				iLineSpacing = m_iXmlRecLineSpacing;
			}
		}else{
			// The non-extended path keeps the current line spacing property.
			iLineSpacing = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(iStationIndex);
			
			// 標準型
			if (m_b42CharcterMode == false) {
				//Indexの算定
				for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
					// 5X mode takes the first entry not below the request and rounds the count up
					// to it, e.g. 50 against "48,57,64" gives index 1 and 57.
					if (iLineChars <= Integer
							.parseInt(astrLineChars[iFontIndex].trim())) {
						
						//改めて目的に値を変更します。
						iLineChars = Integer.parseInt(astrLineChars[iFontIndex]
								.trim());
						break;
					}
				}
			}else{
				
				// 42-column mode takes the smallest non-negative difference: for {-2, 7, 14} the
				// index moves from 0 to 1 and stays, giving 57.
				iFontIndex = 0;
				for (int i =0; i <= aiLineCharsDif.length - 1  ; i++) {
					if(aiLineCharsDif[i] >= 0){
						if(aiLineCharsDif[iFontIndex] < 0){
							iFontIndex = i;
						}
						if(aiLineCharsDif[iFontIndex] > aiLineCharsDif[i])
						{
							iFontIndex = i;
						}	
					}
				}
				//改めて目的に値を変更します。
				iLineChars = Integer.parseInt(astrLineChars[iFontIndex]
						.trim());
			}
		}
		
		// Indexを保持する
		m_objPrinterSetting.getStationSettingObject(iStationIndex)
				.setFontIndex(iFontIndex);
		// 行文字数を保持する
		((PrinterCommonProperties) m_objProperties)
				.setStnLineChars(iLineChars, iStationIndex);
		((PrinterCommonProperties) m_objProperties)
				.setStnLineSpacing(iLineSpacing,
						iStationIndex);
		// The line spacing is stored both in the property and in the printer setting's station
		// object so the next print uses it.
		m_objPrinterSetting.getStationSettingObject(iStationIndex)
				.setLineSpacing(iLineSpacing);
		// Font metrics are refreshed after the index and count are stored.
		setCharcterFontInfo(iStationIndex);

		// 文字コード情報
		if(m_objExFontHelper != null ){
			// Skipped when the helper does not exist yet, since setLineChars can run before the
			// helper is created.
			m_objPrinterSetting.setCharacterSet(((PrinterCommonProperties) m_objProperties)
					.getCharacterSet());
		}

		// Recomputed last, after line count and spacing may have changed.
		updateRecLinesToPaperCut();
	}

//
//	 印字のプロパティを設定します。
//
	@Override
	protected void setRecCharcterFontInfo() {
		
		//拡張フォントの場合の処理分岐
		int iStationIndex = 0;
		
		// A replaced flexible font takes its metrics from the font info instead of the fixed
		// tables, then returns.
		if (m_objExFontHelper !=null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
			setRecCharcterFontInfoByExtentionFont();
			return;
		}
		
		// 文字の大きさ再設定
		super.setRecCharcterFontInfo();
		// The base metrics are set first by super; the switches below then override them for font
		// indices 0 to 2, and any other index keeps the base values.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		// 5X mode: font 0 is 12×24, font 1 10×24 and font 2 9×17 with baseline 16; line height is
		// 24 or, for font 2, 17.
		if (this.m_b42CharcterMode == false){
			// With 932, double-byte characters are 24×24 for font 0 and 20×24 for fonts 1 and 2.
			if (((PrinterCommonProperties) m_objProperties).getCharacterSet() == 932) {
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
				case 0: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;
				case 1: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(20);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;
				case 2: {
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(20);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;

				}
			}else
			if (((PrinterCommonProperties) m_objProperties).getCharacterSet() == 949) {
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
				case 0: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;
				
				case 1: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(15);
				}
					break;
				case 2: {
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(15);
				}
					break;

				
				}
			}else {
				// Any other character set keeps 24×24 double-byte characters for all three fonts.
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
				case 0: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;
				case 1: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;
				case 2: {
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;

				}
			}
		}else {
			// 42-column mode uses 13-dot single-byte and 26-dot double-byte width for font 0;
			// fonts 1 and 2 follow the same code page split as the 5X mode.
			if (((PrinterCommonProperties) m_objProperties).getCharacterSet() == 932) {
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
				case 0: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(26);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;
				case 1: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(20);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;
				case 2: {
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(20);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;

				}
			}else
			if (((PrinterCommonProperties) m_objProperties).getCharacterSet() == 949) {
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
				case 0: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(26);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;
				case 1: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(15);
				}
					break;
				case 2: {
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(15);
				}
					break;

				
				}
			}else {
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
				case 0: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(26);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;
				case 1: {
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(26);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;
				case 2: {
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(16);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharWidth(26);
					m_aobjStationSetting[iStationIndex]
							.setCurrent2ByteCharAboveBaseLine(21);
				}
					break;

				}
			}
		}

		// Pushes the updated station metrics into the printer setting for the station.
		setPrinterSetting(iStationIndex);
	}
	
	/**
	 * 拡張フォント使用時の印字のプロパティを設定します。
	 */
	protected void setRecCharcterFontInfoByExtentionFont(){
		
		// Copies height, width, baseline and line feed from the current extended font info into
		// the station setting; a null font info changes nothing before the final
		// setPrinterSetting.
		int iStationIndex = 0;
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		
		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
		ExtentionCharacterStruct cs = (ExtentionCharacterStruct)m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
		
		//nullチェック
		if(cs != null){
			//各プロパティの値設定
			objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
			
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());
			
			//ベースラインの設定
			if(cs.getBaseLine() != 0){
				// A non-zero baseline from the font wins; otherwise heights 17 and 24 map to 16
				// and 21, and any other height leaves the baseline as it was.
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(cs.getBaseLine());
			}else{
				switch (cs.getHeight()) {
				case 17:
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(16);
					break;				
				case 24:
					m_aobjStationSetting[iStationIndex]
							.setCurrentCharAboveBaseLine(21);
					break;				
				}
			}

			//改行設定量設定。指定されていない時は設定ファイルの値を利用する。
			if(cs.getLineFeed() == 0){
				// A line feed of 0 means unspecified, so the XML line spacing is used.
				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			}else{
				m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
			}
		}
		
		//ステーション設定反映
		setPrinterSetting(iStationIndex);
	}
	

//
//	 サポートしているコードのリストを設定します。
//
	@Override
	protected void setInternalCharList() 
	{
		// Each call registers a code page with an associated value for the internal character
		// list.
		addInternalCharList(932, 0x08);
		addInternalCharList(130, 0x10);
		addInternalCharList(131, 0x10);
		addInternalCharList(864, 0x11);
		addInternalCharList(1098, 0x11);
	}

//
//	 印字中のドキュメントに対して、キャラクタセットを指定した値に設定します。
//
	@Override
	public void setCharacterSet(int iCharacterSet) throws JposException {
		// Accepts only values present in the comma-separated CharacterSetList, each entry trimmed
		// before parsing, and sets both the property and the printer setting.
		checkOpenClaimEnable();
		String strCharacterSetList = getCharacterSetList();
		String[] astrCharacterSet = strCharacterSetList.split(",");
		boolean bFindCharacter = false;
		for (int i = 0; i < astrCharacterSet.length; i++) {
			if (Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet) {
				bFindCharacter = true;
				break;
			}
		}
		// A value not in the list is rejected with JPOS_E_ILLEGAL before anything is changed.
		if (!bFindCharacter) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
		}
		int iStationIndex = 0;
		// Kanji font number 2 for 932 and 949 and 1 otherwise, matching the choice made in
		// initializeRecUsingCommand.
		if(iCharacterSet != 932 && iCharacterSet != 949)
		{
			m_objCapStruct.setKanjiFontNumber(1,iStationIndex);
		}else{
			m_objCapStruct.setKanjiFontNumber(2,iStationIndex);
		}
		((PrinterCommonProperties) m_objProperties)
				.setCharacterSet(iCharacterSet);
		m_objPrinterSetting.setCharacterSet(iCharacterSet);
	}
	

//
//	 バーコードを印字します。
//
	@Override
	public synchronized void printBarCode(int iStation, String strData,
			int iSymbology, int iHeight, int iWidth, int iAlignment,
			int iTextPosition) throws JposException {
		// Validates the call, converts sizes to dots when needed, builds the barcode command and
		// routes it to page mode, buffered sideways printing, a transaction or a direct send.
		checkOpenClaimEnable();

		// checkInitialized runs only when the UPOS version string equals "false"; any other value
		// skips it.
		String ver_info = CommonProperties.getUposVersion();
		if(ver_info.equals("false")){
		
		checkInitialized();
		}
		int iStationIndex = getStationIndex(iStation);
		// The station index is looked up first, then the journal station is rejected.
		if (iStation == PTR_S_JOURNAL) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "\"station\" parameter is illegal.");
		}
		if (getCapBarCode(iStationIndex) == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1003, "There is no function.");
		}
		// ページモード内実行時
		if (m_aobjPageMode[iStationIndex] != null
				&& m_aobjPageMode[iStationIndex].isPageMode()) {
			// Inside page mode the base class must also accept barcode printing for this station.
			if (checkPageModePrintBarcode(iStationIndex) == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1003, "There is no function.");
			}

		}
		// Parameters are checked in the caller's MapMode units before conversion, so
		// checkBarCodeSize compares values in those units.
		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;

		// 各パラメータのチェック。
		checkPrintBarCodeParameter(iStationIndex, strData, iSymbology,
				iHeightDots, iWidthDots, iAlignmentDots,
				iTextPosition);
		// MapMode 1 is PTR_MM_DOTS; any other mode converts height with the Y dpi and width and
		// alignment with the X dpi.
		int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties)
				.getMapMode();
		// MapModeのドット以外の場合
		if (iCurrentMapMode != 1) {
			// 高さの補正をおこないます。
			if (iHeightDots > 0) {
				iHeightDots = UnitConversion.convertMapToDot(
						iHeight, iCurrentMapMode, m_objCapStruct
								.getPrintDpiY(iStationIndex));
			}

			// 幅の補正をおこないます。
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(iWidth,
						iCurrentMapMode, m_objCapStruct
								.getPrintDpiX(iStationIndex));
			}
			// 位置の補正をおこないます。
			if (iAlignmentDots > 0) {
				// Only positive alignments are converted; the negative PTR_BC_LEFT, CENTER and
				// RIGHT constants pass through unchanged.
				iAlignmentDots = UnitConversion.convertMapToDot(
						iAlignment, iCurrentMapMode, m_objCapStruct
								.getPrintDpiX(iStationIndex));
			}
		}
		// バーコードデータの変換をします。 
		byte[] abyData = null;
		// Any conversion failure is reported as an illegal data parameter, dropping the original
		// message.
		try {
			abyData = convertBarCodeData(strData, iSymbology);
		} catch (JposException objEx) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"data\" parameter is illegal.");
		}

		// ページモード内での実行
		if (m_aobjPageMode[iStationIndex] != null
				&& m_aobjPageMode[iStationIndex].isPageMode()) {
			// バーコードコマンドを作成します。

			try {
				// In page mode the alignment passed to the creator is 0 and the rotation comes
				// from the page-mode print direction; the alignment is given separately to
				// executePageModePrintBarcode.
				BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
						iStationIndex, iHeightDots, iWidthDots, 0,
						iTextPosition,
						getRotateModeFromPageModeDirection(iStationIndex));
				if (objCommandCreator instanceof BaseBarCodeCommandCreator) {
					PrinterCommonProperties pcpObject = (PrinterCommonProperties) m_objProperties;
					objCommandCreator.setPrintDpiX(
							m_objCapStruct.getPrintDpiX(iStationIndex));
					objCommandCreator.setPrintDpiY(
							m_objCapStruct.getPrintDpiY(iStationIndex));
					objCommandCreator.setPrintAreaX(
						pcpObject.getStnLineWidth(iStationIndex));
					objCommandCreator.setPrintAreaY(
						m_objCapStruct.getMaxPageHeight(iStationIndex));
					// Unless the text position is PTR_BC_TEXT_NONE (-11), the HRI width is default
					// character width times data length, e.g. 12 dots × 5 characters = 60, and the
					// height is the line height.
					if (iTextPosition != -11) {
						objCommandCreator
							.setHRIFontSizeX((m_objCapStruct
								.getDefaultCharWidth(iStationIndex))
								* strData.length());
					objCommandCreator.setHRIFontSizeY(
						pcpObject.getStnLineHeight(iStationIndex));
					} else {
						objCommandCreator.setHRIFontSizeX(0);
						objCommandCreator.setHRIFontSizeY(0);
					}
				}
				executePageModePrintBarcode(iStationIndex, iSymbology,
						iAlignmentDots, abyData, objCommandCreator);
			} catch (IllegalParameterException objEx) {
				throw new JposException(-1, objEx.getMessage(), objEx);
			}
		} else {
			// 利用する変数の宣言
			int iRotateMode = 1;
			// bRotatePrintMode marks buffered 90-degree rotate printing; bAddRotateCommand marks
			// rotation embedded in the barcode command itself.
			boolean bRotatePrintMode = false;
			boolean bAddRotateCommand = false;
			boolean bTransaction = false;

			// 回転設定・トランザクションの状態値の情報を取得
			iRotateMode = ((PrinterCommonProperties) m_objProperties)
					.getRotateSpecial();

			//回転印字設定の取得
			if (m_aobjRotatePrint[iStationIndex] != null
					&& m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
				// An active rotate buffer that rotates barcodes overrides RotateSpecial with its
				// own mode.
				iRotateMode = m_aobjRotatePrint[iStationIndex]
						.getMode();
				if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
					bRotatePrintMode = true;
				}
			}

			// checkRotatePrint may change the mode before it is used for the command.
			iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false,
					false, true);
			// Without buffered rotation, any non-normal mode is embedded in the barcode command.
			if (!bRotatePrintMode && iRotateMode != PTR_RP_NORMAL) {
				bAddRotateCommand = true;
			}
			// Buffered rotation takes precedence over a transaction, so the data is never added to
			// the transaction in that case.
			if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
				bTransaction = true;
			}

			// バーコードコマンドを作成します。
			BarCodeCommandStruct objCommandStruct = null;
			try {
				// The creator receives the converted height, width and alignment together with the
				// chosen rotation.
				BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
						iStationIndex, iHeightDots, iWidthDots,
						iAlignmentDots, iTextPosition, iRotateMode);
				if (objCommandCreator instanceof BaseBarCodeCommandCreator) {
					PrinterCommonProperties pcpObject = (PrinterCommonProperties) m_objProperties;
					objCommandCreator.setPrintDpiX(
						m_objCapStruct.getPrintDpiX(iStationIndex));
					objCommandCreator.setPrintDpiY(
						m_objCapStruct.getPrintDpiY(iStationIndex));
					//回転印字の場合はＸとＹの値は逆になる
					if(bRotatePrintMode){
						// For buffered 90-degree printing the print area swaps axes: page height
						// becomes X and line width Y.
						objCommandCreator.setPrintAreaX(
							m_objCapStruct.getMaxPageHeight(iStationIndex));
						objCommandCreator.setPrintAreaY(
								pcpObject.getStnLineWidth(iStationIndex));
					}else{
						objCommandCreator.setPrintAreaX(
							pcpObject.getStnLineWidth(iStationIndex));
						objCommandCreator.setPrintAreaY(
								m_objCapStruct.getMaxPageHeight(iStationIndex));
					}
					
					if (iTextPosition != -11) {
						objCommandCreator
							.setHRIFontSizeX((m_objCapStruct
								.getDefaultCharWidth(iStationIndex))
								* strData.length());
						objCommandCreator.setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
					} else {
						objCommandCreator.setHRIFontSizeX(0);
						objCommandCreator.setHRIFontSizeY(0);
					}
				}
				// The command struct carries the bytes plus the resulting height and width used
				// for the checks and statistics below.
				objCommandStruct = objCommandCreator
						.createBarCodeCommand(iSymbology, abyData,
								bAddRotateCommand);
				// Once rotation is inside the command, the mode is reset to 1 (PTR_RP_NORMAL) so
				// the send settings do not rotate it again.
				if (bAddRotateCommand) {
					iRotateMode = 1;
				}
				// With slip selection 3 the finished barcode height must fit the maximum page
				// height for station 3.
				if(((PrinterCommonProperties) m_objProperties).getSlipSelection() == 3)
				{
					if ( getMaxPageHeight(3, true)
						<  objCommandStruct.getHeight())
					{
						throw new JposException(JposConst.JPOS_E_ILLEGAL,
								1004, "\"height\" parameter is illegal.");
					}
				}
			} catch (PrintBarCodeException objEx) {
				// Barcode creation errors keep their own extended error code; parameter errors
				// become code -1.
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						objEx.getErrorCode(), objEx.getMessage(), objEx);
			} catch (IllegalParameterException objEx) {
				throw new JposException(-1,
						objEx.getMessage(), objEx);
			}
			// Buffered rotation hands the finished command to printSidewayBarCode; otherwise it is
			// printed directly with statistics.
			if (bRotatePrintMode) {
				// 回転印字のバーコードを作成
				printSidewayBarCode(iStationIndex, objCommandStruct,
						iRotateMode);
			} else {
				// メンバ変数に統計値を設定します。
				m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
				// Counts derived from the barcode's height and width in default character cells
				// and the current line spacing.
				m_objPrintStruct.setCharPrintedCount(
						objCommandStruct.getHeight(),
						objCommandStruct.getWidth(),
						m_objCapStruct.getDefaultCharHeight(iStationIndex),
						m_objCapStruct.getDefaultCharWidth(iStationIndex),
						m_objPrinterSetting.getLineSpacing()
						);
				m_objPrintStruct.setBarCodePrintedCount(1);
				// printNormalBarCode reads m_objPrintStruct, so the struct is assigned before the
				// call.
				try {
					printNormalBarCode(iStationIndex, objCommandStruct
							.getCommand(), iRotateMode, bTransaction);
					if (!bTransaction) {
						setPrintedData(m_objPrintStruct);
					} else {
						m_aobjTransactionPrint[iStationIndex]
								.incrementPrintData(m_objPrintStruct);
					}
				} catch (JposException objEx) {
					throw objEx;
				} finally {
					// The field is cleared in every case so a later print does not reuse these
					// statistics.
					m_objPrintStruct = null;
				}
			}
		}
	}
	
//
//	 指定されたプロパティ内容で、バーコードを印字するチェックをします。
//
	@Override
	protected void checkBarCodeSize(int iStationIndex,
			int iHeight, int iWidth, int iAlignment, int iRotateMode)
			throws JposException {

		// 高さのチェックをおこないます。
		if (iHeight <= 0) {
			// Height and width must be positive; a zero or negative value is rejected before any
			// limit is computed.
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "\"height\" parameter is illegal.");
		}
		// 幅のチェックをおこないます。
		if (iWidth <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "\"width\" parameter is illegal.");
		}
		
		// A negative alignment must be one of the PTR_BC_LEFT, CENTER or RIGHT constants; zero and
		// positive values pass to the checks below.
		if (iAlignment < 0
				&& iAlignment != PTR_BC_LEFT
				&& iAlignment != PTR_BC_CENTER
				&& iAlignment != PTR_BC_RIGHT) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "\"alignment\" parameter is illegal.");
		}

		// Both limits come from the base class in the caller's units, as the trailing true
		// argument requests.
		int iMaxWidth = getLineWidth(
				iStationIndex, true);
		int iMaxHeight = getMaxPageHeight(
				iStationIndex, true);
		
		// 回転時は幅と高さを入れ替える
		if (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90) {
			// For 90-degree rotation the width is limited by the page height instead of the line
			// width.
			int iTempHeight = iMaxHeight;
			iMaxHeight = iMaxWidth;
			iMaxWidth = iTempHeight;
		}
		
		// Most symbologies are limited to a 255-dot height; the listed codes are limited by the
		// maximum page height instead, 2400 dots as set in initializeRecUsingCommand.
		int iBoundaryValue = 255;
		// The symbology is read from the field m_iBarCodeSymbology, not from a parameter of this
		// method.
		switch(m_iBarCodeSymbology){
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
			//最大ページモード範囲はページモードに依存
			iBoundaryValue = m_objCapStruct.getMaxPageHeight(
					iStationIndex);
			break;
		default: 
			break;
		}

		//MapMode対応
		int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
		// The dot limit is converted to the caller's MapMode using the Y dpi so it compares with
		// the unconverted height.
		if(iMapMode != 1){
			int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
			iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
		}

		//最大値を算定
		if (iHeight > iBoundaryValue) {
			// Heights above the limit are rejected, e.g. 300 dots for a symbology limited to 255.
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "\"height\" parameter is illegal.");
		}
		if (iWidth > iMaxWidth) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "\"width\" parameter is illegal.");
		}
		// 位置のチェックをおこないます。
		if (iAlignment > 0) {
			// A positive alignment is a left offset: it must not exceed the width, the barcode
			// must fit after it, e.g. 200 + 400 > 576 fails, and a left-margin command must exist.
			if (iAlignment > iMaxWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004,
						"\"alignment\" parameter is illegal.");
			} else if (iWidth + iAlignment > iMaxWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004, "\"width\" parameter is illegal.");
			} else if (m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
					iAlignment, iStationIndex).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1003, "\"alignment\" parameter is illegal.");
			}
		} else if (iAlignment == PTR_BC_CENTER
				|| iAlignment == PTR_BC_RIGHT) {
			// Center and right alignment need a non-empty alignment command; left alignment needs
			// none.
			if (m_aobjCommandSetter[iStationIndex].getCommandAlignment(
					iAlignment, iStationIndex).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1003, "\"alignment\" parameter is illegal.");
			}
		}
	}
	
//
//	 印字データを通常印字用に加工します。
//
	@Override
	protected byte[] createNormalData(int iStationIndex, String strData,
			BasePrinterSetting objStartSetting,
			BasePrinterSetting objEndSetting) throws JposException {
		// インスタンス化された解析クラスを利用して印字データを作成します。

		byte[] abyCommand = new byte[0];
		// Loads the XML-named ESC analyzer by reflection for each call, wires it to this service,
		// and returns its command bytes while recording statistics.
		try {
			// インスタンスを作成します。
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			
			// Depending on checks against strData, a class name containing _thermal may be cut to
			// the text before that marker, so a different analyzer class is loaded.
			if(strData.indexOf("") == -1
				&& strData.indexOf("") == -1
				&& strXmlNormalClass.indexOf("_thermal") != -1
				){
				strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
			}

			// A new analyzer instance is created for every call, so no analysis state carries over
			// between prints.
			BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence) Class.forName(strXmlNormalClass).newInstance();

			// プロパティの設定および初期化処理をおこないます。
			objESCSequence
					.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence
						.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			objESCSequence.setPrinterService(this);

			// インスタンス化された解析クラスの種別によっては
			// 別の初期化処理が必要。
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence) {
				((UnicodeAnalyzeESCSequence) objESCSequence)
						.setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence) objESCSequence)
				.setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			// Both Unicode analyzer types need the device info file and character control before
			// createPrintCommand runs.
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
				((UnicodeAnalyzeESCSequence_thermal) objESCSequence)
						.setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence_thermal) objESCSequence)
				.setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			// 印字データを作成します。
			abyCommand = objESCSequence.createPrintCommand(
					strData,
					(PrinterCommonProperties) m_objProperties,
					objEndSetting);

			// ESCを含んでいたかを判定します。一度でも含んでいたらtrueとします。
			if (objESCSequence.getESCCommandIncluded()) {
				// The flag is only ever set true here, so once any print includes ESC commands it
				// stays set.
				m_bCreateResponseCommand = true;
			}

			// The analyzer's feed requirement decides the buffer flag of the start setting.
			objStartSetting.setBuffer(objESCSequence.getNeedFeed());

			// 統計値を保持します。
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			// Statistics come from the analyzer, with one printed line added per call.
			m_objPrintStruct.setLinePrintedCount(1);

		} catch (PrinterCommandException objEx) {
			// 解析クラス側からの例外変換。
			throw new JposException(objEx.getErrorCode(), objEx
					.getErrorCodeExtended(), objEx.getMessage(), objEx);
		} catch (IllegalParameterException objEx) {
			// プロパティなど設定不正の例外変換。
			throw new JposException(-1, objEx.getMessage(),
					objEx);
		} catch (Exception objEx) {
			// その他の一般例外。
			throw new JposException(-1, objEx.getMessage(),
					objEx);
		}
		// Every exception, including reflection failures, is converted to a JposException before
		// reaching here, so callers see only that type.
		return abyCommand;
	}
	
//
//	 ページモード用のインスタンスを初期化します。
//
	@Override
	protected void initializePageModeStation(int iStationIndex)
			throws JposException {

		// Page mode is set up only for stations whose CapStnPageMode is true; otherwise the
		// page-mode slot stays as it was.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		if (objProperties.getCapStnPageMode(iStationIndex) == true) {
			BasePageMode objPageMode = null;
			// The instance is created from the XML class and assembly names for this station.
			objPageMode = createPageModeInstance(
					m_astrXmlPageModeClass[iStationIndex],
					m_astrXmlPageModeClassAssem[iStationIndex]);
					try {
						objPageMode.initializePageModeInstance(iStationIndex,
								objProperties);
						objPageMode
								.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
						objPageMode.setDeviceCapability(m_objCapStruct);
						objPageMode
								.setImageInstance(m_aobjSetBitmap[iStationIndex]);
						if (objPageMode instanceof UnicodePageModeManager) {
							((UnicodePageModeManager) objPageMode)
									.setDeviceInfoFileName(getDeviceInfoFileName());
							((UnicodePageModeManager) objPageMode)
							.setUnicodeCharacterControl(m_objUnicodeCharacterControl);
						}
						// A failure in setPrinterService is ignored, unlike the other setup calls,
						// which abort with code -1.
						try {
							objPageMode.setPrinterService(this);
						} catch (IllegalParameterException objEx) {
						}
						// スリップ限定
						if (iStationIndex == 1) {
							// Emphasis applies only to station index 1; this service configures
							// receipt station 0.
							objPageMode.setEmphasis(m_iSlipEmphasis);
						}
					} catch (IllegalParameterException objEx) {
						throw new JposException(-1,
								objEx.getMessage(), objEx);
					}
				// Stored only after every setup call succeeded; an exception leaves the previous
				// slot value in place.
				m_aobjPageMode[iStationIndex] = objPageMode;
			}
		}

	
//
//	 回転印字のデータを送信します。
//
	@Override
	protected void executeRotatePrint(int iStationIndex, int iRotateMode,
			boolean bAsyncMode) throws JposException {
		// Clears the 0x3000 bits, the PTR_RP_BARCODE (0x1000) and PTR_RP_BITMAP (0x2000) flags,
		// leaving the direction, e.g. 0x1101 becomes 0x0101 (PTR_RP_RIGHT90).
		int iDirection = iRotateMode & (~0x3000);
		// An existing rotate buffer is ended first, sending or queuing its data, then discarded
		// before a new one may be created.
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// 回転を終了する場合と判断されたので、データを送信します。
			// 90度回転の場合
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				
				// スリップ限定
				if(iStationIndex==1){
					// On station 1 a print side of 2 is rejected for 90-degree rotation.
					int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
					if(iPrintSide==2){
						throw new JposException(JposConst.JPOS_E_ILLEGAL,1003,"Function is not supported.");
					}
				}

				// 回転印字データが残っているかを確認します。
				if (m_aobjRotatePrint[iStationIndex].getRotateData().length != 0) {
					// Buffered rotated data is sent only if any remains; an empty buffer skips
					// straight to the flush.
					ByteArray objArray = new ByteArray();
					objArray.append(m_aobjRotatePrint[iStationIndex]
							.getRotateData());

					// 印字開始設定が以前の印字時からの影響があるため、
					// 独立的にパラメータを送信します。
					BasePrinterSetting objStartSetting = m_aobjRotatePrint[iStationIndex]
							.getStartSetting();
					BasePrinterSetting objEndSetting = m_objPrinterSetting
							.getPrinterSetting(iStationIndex);
					// The start setting buffers and the end setting does not, so the block is sent
					// as one unit that ends the buffering.
					objStartSetting.setBuffer(true);
					objEndSetting.setBuffer(false);

					// Properties to resend are the independent-properties mask plus any
					// differences between the rotate print settings and the current end setting.
					long lDifference = m_objPrinterSetting
							.getIndependentProperties();
					lDifference |= m_aobjRotatePrint[iStationIndex]
							.getPrintSetting().compareProperties(
									objEndSetting);

					// 変更箇所がある場合にのみ送信
					if (lDifference != 0) {
						// Restoring commands are appended only when at least one property differs.
						objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
					}
					m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();

					// In a transaction the data is queued instead of sent, and m_objPrintStruct is
					// not cleared on this path.
					if (m_aobjTransactionPrint[iStationIndex] != null) {
						// データを送信せずに、バッファに追加する
						addTransactionData(
							iStationIndex,
							objArray.getBytes(),
							objStartSetting,
							objEndSetting);
					} else {
						// データを送信します。
						OutputDataStruct objOutputData = new
								OutputDataStruct();
						// The last argument is true, as in printNormalBarCode, for this combined
						// data block.
						objOutputData.setDataInformation(objArray.getBytes()
								,objStartSetting
								,objEndSetting
								,true);
						if(m_aobjRotatePrint[iStationIndex].getESCCommandIncluded())
						{
							m_bCreateResponseCommand=true;
						}
						try{
							// After a successful send the statistics are recorded; on failure
							// undoRotateData restores the buffer before the exception is rethrown.
							sendOutputData(objOutputData, bAsyncMode,
									true, false);
							setPrintedData(m_objPrintStruct);
						}catch(JposException ex){
							m_aobjRotatePrint[iStationIndex].undoRotateData();
							throw ex;
						}finally{
							m_objPrintStruct = null;
						}
					}
				}
			}

			// The buffer is flushed and dropped in every case, including when it held no data.
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			// 回転終了と判断したので、クラスを破棄します。
			m_aobjRotatePrint[iStationIndex] = null;
		}

		// 回転印字を行う場合はインスタンスを生成します。
		if (iDirection != 1) {
			try {
				// A new rotate buffer is created only for a non-normal direction, from the XML
				// rotate class.
				if (this.m_b42CharcterMode == false) {
					m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint) Class
							.forName(m_astrXmlRotateClass[iStationIndex])
							.newInstance();
				} else {
					m_astrXmlRotateClass[iStationIndex] = "";

					m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint) Class
							.forName(m_astrXmlRotateClass[iStationIndex])
							.newInstance();
				}
			} catch (Exception objEx) {
				throw new JposException(-1,
						objEx.getMessage(), objEx);
			}

			// Unicode rotate buffers need the device info file and character control like the
			// analyzer in createNormalData.
			if (m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
				((UnicodeRotatePrint) m_aobjRotatePrint[iStationIndex])
						.setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeRotatePrint) m_aobjRotatePrint[iStationIndex])
				.setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			try {
				m_aobjRotatePrint[iStationIndex]
						.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				m_aobjRotatePrint[iStationIndex]
						.setDeviceCapability(m_objCapStruct);
				m_aobjRotatePrint[iStationIndex]
						.setImageInstance(m_aobjSetBitmap[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setPrinterService(this);
			} catch (IllegalParameterException objEx) {
				throw new JposException(-1,
						objEx.getMessage(), objEx);
			}
			// The start setting is a snapshot of the current station setting, used later when the
			// buffered data is sent.
			m_aobjRotatePrint[iStationIndex]
					.setStartSetting(m_objPrinterSetting
							.getPrinterSetting(iStationIndex));

			if (iStationIndex == 1) {
				m_aobjRotatePrint[iStationIndex]
						.setSlipEmphasis(m_iSlipEmphasis);
			}
		}
		// The buffer keeps the full mode including the barcode and bitmap flags, while the printer
		// setting gets only the direction.
		if (m_aobjRotatePrint[iStationIndex] != null) {
			m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
		}
		m_objPrinterSetting.setRotationMode(iDirection);
	}

//
//	 通常印字を行ないます。
//
	@Override
	public synchronized void printNormal(int iStation, String strData)
			throws JposException {
		// 取り消し線コマンドを削除します。
		strData = deleteESCStrikeThrough(strData);
		// Strike-through sequences are removed before the base class processes the data.
		super.printNormal(iStation, strData);
	}
	
//
//	 イミディエート印字を行ないます。
//
	@Override
	public synchronized void printImmediate(int iStation, String strData)
			throws JposException {
		// 取り消し線コマンドを削除します。
		strData = deleteESCStrikeThrough(strData);
		// Same removal as in printNormal, so both print paths handle strike-through identically.
		super.printImmediate(iStation, strData);
	}
	
//
//	 印字データの妥当性を判断します。
//
	@Override
	public synchronized void validateData(int iStation, String strData)
	throws JposException
{
		// Checks data the same way printing would, using a fresh analyzer instance, but sends
		// nothing.
		checkOpenClaimEnable();


		int iStationIndex = getStationIndex(iStation);
		// Null data is rejected as an illegal second parameter.
		if (strData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}

		String strNewData=strData;
		// Without an extended blank set and with character set 255 or 254, the text is converted
		// to bytes and each byte becomes one char.
		if(	m_objExFontHelper.getExtendedBlankSet()== null
				||m_objExFontHelper.getExtendedBlankSet().length== 0){
			if(getCharacterSet()==255
				||getCharacterSet()==254){
				byte[] abyData=null;
				try {
					abyData = convertStringToBytes(strData,m_iBinaryConversion);
				} 
				catch (JposException objEx) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004,"The 2nd parameter is illegal.");
				}
				
				// The & 0xff keeps each byte as 0 to 255, e.g. byte 0xE9 (-23) becomes U+00E9
				// rather than U+FFE9.
				char[]	achData = new char[abyData.length]; 
				for(int i=0 ; i< achData.length; i++){
					//符号拡張を避けるため＆０ｘｆｆを施す
					achData[i]=(char)(abyData[i] & 0xff);
				}
				strNewData = new String (achData);
			}
		}
		
		// Line breaks are normalized after any byte conversion and before analysis.
		strNewData = this.replaceCRLF(strNewData);
		
		BaseAnalyzeESCSequence objESCSequence;
		try {
				// The analyzer class is chosen and wired the same way as in createNormalData,
				// including the _thermal cut.
				String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];

				if(strData.indexOf("") == -1
				&& strData.indexOf("") == -1
				&& strXmlNormalClass.indexOf("_thermal") != -1)
				{
					strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
				}
			// 通常クラスのインスタンスを作成します。
			objESCSequence =
					(BaseAnalyzeESCSequence)
					Class.forName(strXmlNormalClass).newInstance();

			// プロパティの設定および初期化処理をおこないます。
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			if(m_aobjSetBitmap[iStationIndex] != null){
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			objESCSequence.setPrinterService(this);

			BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			// The device printer setting is attached only for validation.
			objESCSequence.setDevicePrintersetting(objPrinterSetting);

			objESCSequence.validateData(strNewData, (PrinterCommonProperties)m_objProperties, objPrinterSetting);

			// Detached after a successful check; if validateData throws, this line is skipped.
			objESCSequence.setDevicePrintersetting(null);
		}
		catch(PrinterCommandException objEx){
			 // Command errors keep their error and extended codes but are thrown without the
			 // original as cause.
			 throw new JposException(objEx.getErrorCode(), objEx.getErrorCodeExtended(),objEx.getMessage());
		 }
		 catch (Exception objEx) {
			 throw new JposException(-1, objEx.getMessage(), objEx);
		 }

}

//
//	 ベンダ独自のロゴをプリンタに設定します。
//
	@Override
	public synchronized void setLogo(int iLocation, String strData)
			throws JposException {
		// Stores logo data in every command setter after applying the same character conversions
		// as validateData.
		checkOpenClaimEnable();
		// Only locations 1 and 2 are accepted.
		if (iLocation < 1 || iLocation > 2) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 1st parameter is illegal.");
		}

		// Null data is rejected together with the other checks on strData in this condition.
		if (strData == null
				|| strData.indexOf("") != -1
				|| strData.indexOf("") != -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}

		// Same byte-to-char conversion as validateData for character sets 255 and 254 without an
		// extended blank set.
		if(	m_objExFontHelper.getExtendedBlankSet()== null
				||m_objExFontHelper.getExtendedBlankSet().length== 0){
			if(getCharacterSet()==255
				||getCharacterSet()==254){
				byte[] abyData = null;
				try {
					abyData = convertStringToBytes(strData,
							m_iBinaryConversion);
				} catch (JposException objEx) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 2nd parameter is illegal.");
				}
				
				char[]	achData = new char[abyData.length]; 
				for(int i=0 ; i< achData.length; i++){
					//符号拡張を避けるため＆０ｘｆｆを施す
					achData[i]=(char)(abyData[i] & 0xff);
				}
				strData = new String (achData);
			}
		}
		
		// 変換禁止文字列の復元をおこないます。
		strData = this.replaceCRLF(strData);

		// Character replacement runs after the line-break normalization.
		strData = replaceCharacter(strData);

		// Every non-null command setter gets the logo; a failure stops the loop, and setters
		// before it keep the new logo.
		int iLoopMax = m_aobjCommandSetter.length;
		for (int i = 0; i < iLoopMax; i++) {
			if (m_aobjCommandSetter[i] != null) {
				try {
					m_aobjCommandSetter[i].setLogo(iLocation, strData);
				} catch (IllegalParameterException objEx) {
					throw new JposException(-1, objEx
							.getMessage(), objEx);
				}
			}
		}
	}

//
//	 指定された機能を呼びます。
//
	@Override
	public synchronized void directIO(int iCommand, int[] aiData,
			Object object) throws JposException {
		// aiData must be non-null and non-empty for every command, including those passed on to
		// the base class.
		checkOpenClaimEnable();
		if (aiData == null || aiData.length == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		// Command 1200 goes to soundMeldy and 1500 uses only the first element of aiData; all
		// other commands go to the base class.
		switch (iCommand) {
		case 1200: {

			soundMeldy(aiData, object);

		}
			break;
		case 1500: {

			setBitmapPrintingType(aiData[0]);

		}
			break;

			//基本クラス利用
		default:
			super.directIO(iCommand, aiData, object);
			break;
		}

	}
	
	//レシート特有のプロパティを初期化します。
	@Override
	protected void initializeReceiptProperties() 
	{
		// Sets receipt capabilities and initial values, chooses line width and characters from the
		// XML paper size, then applies XML characters-per-line and line spacing when given.
		PrinterCommonProperties objProperties = 
				(PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;
		// 対応機能を設定します。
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
		// Mark feed and stamp are set off through receipt-specific setters rather than per-station
		// ones.
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true, iStationIndex);

		objProperties.setStnNearEnd(true, iStationIndex);

		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);

		objProperties.setCapStnPageMode(true, iStationIndex);
		// 対応回転角度の設定
		objProperties.setStnBarCodeRotationList(
				new int[] { PTR_RP_NORMAL,
						PTR_RP_RIGHT90,
						PTR_RP_LEFT90,
						PTR_RP_ROTATE180 },
				iStationIndex);

		objProperties.setStnBitmapRotationList(
				new int[] { PTR_RP_NORMAL,
						PTR_RP_RIGHT90,
						PTR_RP_LEFT90,
						PTR_RP_ROTATE180 },
				iStationIndex);

		objProperties
				.setStnCartridgeState(
					PTR_CART_UNKNOWN,
					iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		// These first values are overwritten below by the paper-size switch.
		if (this.m_b42CharcterMode == false){
			objProperties.setStnLineChars(48, iStationIndex);
			objProperties.setStnLineCharsList( "", iStationIndex);
			objProperties.setStnLineWidth(576, iStationIndex);
		}else {
			objProperties.setStnLineChars(42, iStationIndex);
			objProperties.setStnLineCharsList( "", iStationIndex);
			objProperties.setStnLineWidth(546, iStationIndex);
		}
		// Line height 24 and spacing 30 are also written to the station setting further down.
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		// 48 × 5 = 240 sideways characters, set again with the same value after the switch.
		objProperties.setStnSidewaysMaxChars(48 * 5, iStationIndex);
		objProperties.setStnSidewaysMaxLines(19, iStationIndex);
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1,
				iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0),
				iStationIndex);
		objProperties
				.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
		// Four lines to the paper cut, set again after the switch.
		objProperties.setRecLinesToPaperCut(4);
		
		int iPaperWidth = 576;
		int iPageModeHeight = 2400;
		int iCharactersPerLine = 48;

		// 紙幅に応じて行文字数等を設定します。
		if (this.m_b42CharcterMode == false) {
			switch (m_iXmlRecPaperSize) {
				case 58: 
					iCharactersPerLine = 42;
					objProperties.setStnLineChars(iCharactersPerLine
							,iStationIndex);
					objProperties.setStnLineCharsList( "", iStationIndex);
					objProperties.setStnSidewaysMaxLines( 14 ,iStationIndex);
					iPaperWidth = 420;
					break;
				
				default: 
					iCharactersPerLine = 48;
					objProperties.setStnLineChars(iCharactersPerLine
							,iStationIndex);
					objProperties.setStnLineCharsList( "", iStationIndex);
					objProperties.setStnSidewaysMaxLines( 19, iStationIndex);
					iPaperWidth = 576;
					break;
			}
		
		} else {
			// 42-column mode: 58 gives 42 characters on 420 dots, and any other size 54 characters
			// on 546 dots.
			switch (m_iXmlRecPaperSize) {
				case 58: 
						iCharactersPerLine = 42;
						objProperties.setStnLineChars(iCharactersPerLine
								,iStationIndex);
					objProperties.setStnLineCharsList( "", iStationIndex);
					objProperties.setStnSidewaysMaxLines( 14 ,iStationIndex);
					iPaperWidth = 420;
					break;
				
				default: 
						iCharactersPerLine = 54;
						objProperties.setStnLineChars(iCharactersPerLine
								,iStationIndex);
					objProperties.setStnLineCharsList( "", iStationIndex);
					objProperties.setStnSidewaysMaxLines( 19, iStationIndex);
					iPaperWidth = 546;
					break;
			}
		
		}

		objProperties.setStnSidewaysMaxChars( 48 * 5 ,iStationIndex);
		iPageModeHeight = 2400;
		objProperties.setStnLineWidth(iPaperWidth, iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPaperWidth,
				iPageModeHeight), iStationIndex);
		objProperties.setRecLinesToPaperCut(4);

		// Font index 1 is the default before any XML characters-per-line value is applied.
		m_aobjStationSetting[iStationIndex].setFontIndex(1);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		// Single-byte metrics are 12×24 in 5X mode and 13×24 in 42-column mode, with double-byte
		// widths of 24 and 26.
		if (this.m_b42CharcterMode == false){
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
			m_aobjStationSetting[iStationIndex]
					.setCurrentCharAboveBaseLine(21);
		}else {
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
			m_aobjStationSetting[iStationIndex]
					.setCurrentCharAboveBaseLine(21);
		
		}
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex]
				.setRotationMode(PTR_RP_NORMAL);
		// Pushes the station settings into the printer setting before the XML overrides are
		// applied.
		setPrinterSetting(iStationIndex);

		// XMLで行文字数が指定されている場合
		if(!m_strXmlRecCharactersPerLine.equals(""))
		{
			// The XML value must be numeric; parseInt throws NumberFormatException otherwise,
			// which is not caught here.
			iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine,iStationIndex);
			// A count that setLineChars rejects is ignored; the property keeps the XML value set
			// just before.
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {
				// THROWしない
			}

			// The font index is then chosen directly from the count, mirroring updateProperties:
			// on 80 paper, 48 gives 0, 64 gives 2 and other counts 1; on other sizes, 35 gives 0
			// and 46 gives 2.
			if (this.m_b42CharcterMode == false) {
				switch (m_iXmlRecPaperSize) {
					case 80: 
						if(iCharactersPerLine == 48){
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(0);
						}else if(iCharactersPerLine == 64){
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(2);
						}else{
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(1);
						}
						break;
					default: 
						if (iCharactersPerLine == 35) {
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(0);
						} else if(iCharactersPerLine == 46){
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(2);
						}else{
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(1);
						}
						break;
				}
			} else {
				// 42-column mode: on 80 paper 42 gives 0 and 60 gives 2; on other sizes 32 gives 0
				// and 46 gives 2; any other count gives 1.
				switch (m_iXmlRecPaperSize) {
					case 80: 
						if (iCharactersPerLine == 42) {
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(0);
						} else if (iCharactersPerLine == 60) {
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(2);
						} else {
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(1);
						}
						break;
					default: 
						if (iCharactersPerLine == 32) {
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(0);
						} else if (iCharactersPerLine == 46) {
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(2);
						} else {
							m_aobjStationSetting[iStationIndex]
									.setFontIndex(1);
						}
						break;
				}
			}
		}

		// XMLで行間隔が指定されている場合
		if(m_iXmlRecLineSpacing!=(-1))
		{
			// A value of -1 means no XML line spacing; any other value is applied and
			// setLineSpacing errors are ignored.
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing,iStationIndex);
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing,false);
			} catch (JposException e) {
				// THROWしない
			}

		}
	}

	//ジャーナル特有のプロパティを初期化します。
	@Override
	protected void initializeJournalProperties(){
		
	}

	//スリップ特有のプロパティを初期化します。
	@Override
	protected void initializeSlipProperties() {
	}

//	 コマンドを作成するクラスをインスタンス化します。
//
	@Override
	protected void createCommandInstance() throws JposException {

		// レシート用コマンド作成クラスをインスタンス化します。
		if (m_astrXmlCmdSetClass[0] == null) {
			// A missing or empty XML class name is reported as JPOS_E_NOSERVICE before any
			// reflection is attempted.
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		if (m_astrXmlCmdSetClass[0].length() == 0) {
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// Only slot 0 of the command setter array is filled.
		try {
			m_aobjCommandSetter[0] = ((BaseCommandSetter) Class.forName(
					m_astrXmlCmdSetClass[0]).newInstance());
		} catch (Exception objEx) {
			// Any reflection failure becomes JPOS_E_NOSERVICE without the original exception as
			// cause.
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// デバイスケーパビリティークラスを生成します。
		m_objCapStruct = new DeviceCapabilityStruct();

	}
	
	
	/**
	 * Use Command利用時の更新処理があれば動作します。
	 */
	@Override
	protected void updateUsingCommand()throws JposException {
		
		// Rebuilds the out-of-target code page list like initializeUsingCommand, but it ends only
		// in 255 and the EnabledModule result is not checked.
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		
		int[] aiOutofTargetCodePagesCommand;
		if(aiOutofTargetCodePages != null){
			// E.g. helper pages {1252} give {1252, 255}; null gives {255}.
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];
		
			for(int i = 0; i < aiOutofTargetCodePages.length; i++){
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		}else{
			aiOutofTargetCodePagesCommand = new int[1];
		}

		//対象外コードページの末尾に255を追加します。
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 255;
		
		//ICS、エクステンドCP、拡張F、OutofTargetCPのリスト情報を設定します。
		UnicodeByteArray.EnabledModule(
				getDeviceInfoFileName()
				, m_objExFontHelper.getExtendedBlankSet()
				, aiOutofTargetCodePagesCommand);
	}

//
//	 画像制御情報をメンバ変数に保持します。
//
	@Override
	protected void createImageCommandStruct() {
		// Registers the image command variants for receipt station 0; iIndex counts filled slots,
		// so the array length of 3 or 2 matches the number of entries added.
		int iIndex = 0;
		// 各イメージコマンドの情報を準備します。
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];

		// Without NV control the array holds two entries and the 802 entry is not added.
		if(m_objNVControl == null) {
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();
		// The NV entry comes first and can set bitmaps but not print them.
		if(m_objNVControl != null){
			objCommandStruct
					.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}
		objCommandInfo = new
				ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// Command type 257 can set bitmaps and not print them, with function type 0.
		objCommandStruct
				.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		objCommandInfo = new
				ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// Type 34 is the only entry able to print bitmaps directly, limited to 128 rows per
		// command.
		objCommandStruct
				.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(128);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		m_objImageCommandControl.setIndependedStation(
				false);
		m_objImageCommandControl.setStationIndex(
				0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		// The download memory size of 1536 is the value compared against in
		// checkGraphDownloadSize.
		m_objImageCommandControl.setDownloadMemorySize(
				1536);
	}
	
//
//	 印字するイメージのダウンロード容量が収まるか検証します。
//
	@Override
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight,
			int iColor, int iDownloadFreeSize) {
		// The header is 24 bytes plus one per extra color, so two colors give 25.
		int iHeaderSize = 24;
		if (iColor != 1) {
			iHeaderSize += (iColor - 1);
		}
		// Bytes are rows × rounded-up bytes per row × colors + header, e.g. width 100, height 50,
		// one color: 50 × 13 + 24 = 674.
		int iImageSize = iHeight * ((iWidth+7)/8) * iColor + iHeaderSize;
		// A size equal to the free space still fits; only a larger size returns false.
		if (iImageSize > iDownloadFreeSize) {
			return false;
		}
		return true;
	}

//
//	 イメージ印字前に画像情報の調整をおこないます。
//
	@Override
	protected void adjustImageStruct(int iStationIndex,
			int iRotateMode, ImageCommandStruct objCommandStruct,
			ImageDataStruct objDataStruct) {
		// Adjusts the maximum rows per command for images printed with a command type that has bit
		// 0x20 set and bit 0x100 clear.
		boolean bSideway = false;

		// 回転印字かを判断
		if (iRotateMode == PTR_RP_LEFT90
				|| iRotateMode == PTR_RP_RIGHT90) {
			bSideway = true;
		}

		// Of the types registered in createImageCommandStruct, only 34 (0x22) passes; 257 (0x101)
		// and 802 (0x322) have bit 0x100 set.
		if ((objCommandStruct.getCommandType() & 0x0020) == 0x0020
				&& (objCommandStruct.getCommandType() & 0x0100) != 0x0100) {
			int iLimit = 512; 

			// 回転印字でなく、ポート種別が0以外の場合はDMA調整を行う
			if (!bSideway && m_iXmlPortType != 0) {
				// Non-rotated printing on a port type other than 0 turns on DMA adjustment and
				// halves the limit to 256.
				objDataStruct.setAdjustingWithDMA(true);
				iLimit = 256; 
			}
			// The limit is shared by colors, e.g. 256 / 2 colors = 128 rows per command.
			objCommandStruct.setMaxCommandHeight(iLimit / 
					objDataStruct.getColor().length	
					);
		}
	}

//
//	通常バーコードを印字します。
//
	@Override
	protected void printNormalBarCode(int iStationIndex, byte[] abyData,
			int iRotateMode, boolean bTransaction) throws JposException {
		// The start setting carries the rotation mode and buffering; the end setting is a clone
		// with buffering off, so the barcode goes out as one unit.
		BasePrinterSetting objStartSetting = m_objPrinterSetting
				.getPrinterSetting(iStationIndex);
		objStartSetting.setRotationMode(iRotateMode);
		objStartSetting.setBuffer(true);
		// Cloning after the start changes makes the end setting the same except for the buffer
		// flag.
		BasePrinterSetting objEndSetting = (BasePrinterSetting) objStartSetting
				.clone();
		objEndSetting.setBuffer(false);

		// Outside a transaction the data is sent now, with statistics attached when printBarCode
		// has prepared them.
		if (!bTransaction) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(
					abyData
					,objStartSetting
					,objEndSetting
					,true);
			// Statistics are attached only when the caller has set m_objPrintStruct; otherwise the
			// data is sent without them.
			if(m_objPrintStruct!=null)
			{
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}
			sendOutputData(objOutputData,getAsyncMode(),true,false);
		} else {
			addTransactionData(iStationIndex, abyData, objStartSetting,
					objEndSetting);
		}

	}
	
	
//
//	 印字データ中から、ストライクスルーのコマンドを削除します。
//
	/**
	 * 印字データからストライクスルーのエスケープシーケンスを削除します。
	 * @param strData 印字データ
	 * @return 削除後の印字データ
	 */
	protected String deleteESCStrikeThrough(String strData) {
		// Scans strData backwards from its end, deleting strike-through sequences whose parameter
		// text is empty, 0, 1 or !, and returns the edited copy.
		int iOffset = strData.length();
		// Positions are found in the unchanged strData and deleted in the copy from the end
		// backwards, so earlier positions stay valid in the buffer.
		StringBuffer strRemoveSTC = new StringBuffer(strData);
			// 末尾から検索し、パラメータの値が利用可能なものであれば削除
		while (iOffset > 0) {

			int iSTIndex = -1;
			int iESCIndex = -1;
			// The next search starts before the previous marker, so each marker is examined once.
			iSTIndex = strData.lastIndexOf("",
					iOffset - 1);
			if (iSTIndex != -1) {
				iESCIndex = strData.lastIndexOf(
						"", iSTIndex - 1);
				// The parameter text runs from two characters after the prefix start up to the
				// marker.
				if (iESCIndex != -1) {
					String strCheckNumericText = strData
							.substring(iESCIndex + 2, iSTIndex);
					// An empty parameter and the values 0, 1 and ! delete the span from the prefix
					// to three characters past the marker; other parameters stay in the data.
					if (strCheckNumericText.length() == 0) {
						strRemoveSTC.delete(iESCIndex, iSTIndex + 3);
					} else if (strCheckNumericText.equals("0")
							|| strCheckNumericText.equals("1")
							 || strCheckNumericText.equals("!")
					) {
						strRemoveSTC.delete(iESCIndex, iSTIndex + 3);
					}
				}
			}

			// A missing marker gives -1, which ends the loop.
			iOffset = iSTIndex;
		}
		return strRemoveSTC.toString();
	}
	
//
//	 印字データ文字列をバイト配列に変換します。
//
	@Override
	protected byte[] convertStringToBytes(
			String strData, int iBinaryConversion) throws JposException {
		// Only code page 936 is handled here; every other character set uses the base conversion.
		if (getCharacterSet() != 936)
			return super.convertStringToBytes(strData,
					iBinaryConversion);

		byte[] abyData = null;

		// Binary conversion modes 1 and 2 still go to the base conversion for 936.
		switch (iBinaryConversion) {
			case 1:
			case 2:
				abyData = super.convertStringToBytes(strData,
						iBinaryConversion);
				break;
	
			default: 
				// Otherwise the text is encoded as UTF-8, with the platform default charset if
				// that encoding fails.
				String strEncodingName = "UTF8";
				try {
					abyData = strData.getBytes(strEncodingName);
				} catch (Exception objEx) {
					abyData = strData.getBytes();
				}
		}
	
		return abyData;
	}
	
	
//
//	 リカバリ時に必要な処理があれば実行します。
//
	@Override
	protected void completeRecovery() {
		// 統計値を保存します。
		if(m_bXmlSupportStats){
			// Statistics are saved first; they are rebuilt only when both serial numbers are
			// non-empty and differ, i.e. a different device answered after recovery.
			saveStatisticsData(false);
			// シリアル番号が変わった場合は統計情報を作り直します。
			if(m_objPrinterInit.getSerialNo() != null
					&& m_objPrinterInit.getSerialNo().length() != 0
					&& getDeviceSerialNumber() != null
					&& getDeviceSerialNumber().length() != 0
					&& !getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())
					){

				// The old statistics instance is dropped before a new one is created for the new
				// serial number.
				deleteStatisticsInstance();

				createDataStruct(m_strXmlStatisticsClass,
						m_strXmlStatisticsClassAssem,
						m_objPrinterInit.getSerialNo(),
						m_objPrinterInit.getFirmVersion(),
						m_objPrinterInit.getDeviceName(),
						m_objPortInitStruct.getPortType());
				createStatisticsInstance(m_objPort);
			}
		}
		// Device settings are reset, and the Unicode international character and kanji mode are
		// set to 0 and -1.
		if(m_objDeviceSetting != null)
		{
			m_objDeviceSetting.updateProperties(null);
			if (m_objPrinterSetting != null) {
				m_objPrinterSetting
						.setInternationalCharForUnicode(0);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
			}
		}
		// The offline-command flag is refreshed from the device's state capabilities after
		// recovery.
		PrinterStateCapStruct objCapStruct =
				m_objPrinterInit.getPrinterStateCapStruct();
		m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
		
	}
	
//
//	 パワーイベント発行時に必要な処理があれば実行します。
//
	@Override
	protected void notifyPowerEvent(
			PrinterResponseEvent objEvent) {
		// Response 1 clears pending data, stops the melody and resets settings only when the init
		// and device objects exist.
		switch (objEvent.getResponseInt()) {
			case 1: 
				// 送信中のデータをクリアします。
				clearWritingData(true);
				// Stopping the melody here means a running melody does not continue after this
				// power event.
				m_bMelodyStop=true;
				if (m_objPrinterInit != null && m_objDeviceSetting != null) {
					// 設定の初期化。
					m_objDeviceSetting.updateProperties(null);
					if (m_objPrinterSetting != null) {
						m_objPrinterSetting
								.setInternationalCharForUnicode(0);
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
					}
				}
				break;
			// Response 2002 does the same resets without null checks and then saves statistics
			// with true; any other response is ignored.
			case 2002:
				// 送信中のデータをクリアします。
				clearWritingData(true);
				// 設定の初期化。
				m_objDeviceSetting.updateProperties(null);
				m_objPrinterSetting.setInternationalCharForUnicode(0);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				// 統計値を保存します。
				saveStatisticsData(true);
				break;
			default: 
				break;
		}
	}

}
