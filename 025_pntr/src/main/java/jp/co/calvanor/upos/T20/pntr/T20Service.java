/*
 * Configures and drives a JavaPOS receipt printer service on top of T88IVService, working on
 * station index 0. The constructor puts Unicode-capable property and setting objects into the
 * shared fields. Initialization reads XML entries, including optional extension-font entries, and
 * device settings, and uses them to fill the capability structure and the common properties. The
 * print entry points convert the input string, choose the page-mode, sideways or normal path, and
 * pass the bytes to inherited send routines. Extension-font state lives in m_objExFontHelper:
 * setLineChars and setRecCharcterFontInfo accept a null helper, but the other methods dereference
 * it directly, so it must exist before they run.
 */
package jp.co.calvanor.upos.T20.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeCommandCreator_GS1;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * Printer service for the TM-T20.
 */
public class T20Service extends T88IVService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

	/**
	 * Constructs by the initialization of the attribute value.
	 * 
	 */
	public T20Service() {
		//タイプ別実装クラスの設定
		m_objProperties = new PrinterCommonProperties();				// プロパティ
		// These objects replace the shared fields the superclass reads. Every later cast of
		// m_objProperties to PrinterCommonProperties depends on the assignment just above.
		m_objPrinterSetting = new UnicodePrinterSetting(0);	// プリンタ設定情報
		// Only station slot 0 gets a setting object here, and the receipt code in this class
		// indexes slot 0.
		m_aobjStationSetting[0] = new CommonStationSetting();	// 各ステーションの設定情報

		//サービスの説明
		m_strDeviceServiceDescription = "TM-T20 Printer JavaPOS Service Driver, Copyright(c) ACME DEVICES INC. 2010";
		//物理デバイスの説明
		m_strPhysicalDeviceDescription = "ACME TM-T20 Printer";

		//開発開始年度の設定
		m_iDevelopmentStart = 2010;
		
	}

	/**
	 * This method initializes this Service by reading XML file.
	 * 
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	protected void initializeServiceSetting() throws JposException {		
		//ICSマッチング用のUnicodeイネーブルXML設定デフォルトをtrueにする。		
		m_bXMLDefalutICSMatchingUnicodeModule = true;
		
		// The Unicode flag is set to true before the superclass call, so the XML reading done
		// there starts from that default. The value it ends with decides below whether the three
		// extra bytes are added.
		super.initializeServiceSetting();
		
		//有効な場合、初期化コマンドに ESC R 0 を追加する
		if(m_bXMLDefalutICSMatchingUnicodeModule){
			// New bytes are appended to any initialization command the superclass built, rather
			// than replacing it. A null command starts a fresh buffer instead.
			ByteArray objByteArray;
			if (m_abyInitializeCommand==null){
				objByteArray=new ByteArray();
			}else{
				objByteArray=new ByteArray(m_abyInitializeCommand);
			}
			//27 82 00
			objByteArray.append(0x1b);
			// Three bytes are appended in order (0x1b, 0x52, 0x00), so they always follow the
			// superclass sequence.
			objByteArray.append(0x52);
			objByteArray.append(0x00);
			// The combined bytes replace the stored command, so later sends of the initialization
			// command include the superclass part followed by these three bytes.
			m_abyInitializeCommand = objByteArray.getBytes();
		}
		
		// This is assigned after the superclass call, so any buzzer support the XML or the
		// superclass set is overridden to false.
		m_bSupportBuzzer = false;
		//拡張フォントのXML設定値を読み込む
		initializeSettingExtentionFont();
	}

	/**
	 * This method reads the XML settings of the extension font. <br>
	 * 
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	protected void initializeSettingExtentionFont() throws JposException {
		// Each of the eight entries is read in its own try block. A missing or unreadable entry
		// leaves only that field at its previous value, and the rest still load. The raw strings
		// are passed unparsed to initInstance in initializeCommonPropertiesByExtentionFont, so
		// this method must run before that one.
		try {
			m_strXMLExFontCodePage = m_objEntry.getStringValue("ExCodePage");
		} catch (Exception ex) {
			//エントリがなくても正常動作とする
		}

		try {
			m_strXMLExFontBaseLine = m_objEntry.getStringValue("ExFontBaseLine");
		} catch (Exception ex) {
			//エントリがなくても正常動作とする
		}

		try {
			m_strXMLExFontCount = m_objEntry.getStringValue("ExFontCount");
		} catch (Exception ex) {
			//エントリがなくても正常動作とする
		}

		try {
			m_strXMLExFontHeight = m_objEntry.getStringValue("ExFontHeight");
		} catch (Exception ex) {
			//エントリがなくても正常動作とする
		}

		try {
			m_strXMLExFontWidht = m_objEntry.getStringValue("ExFontWidth");
		} catch (Exception ex) {
			//エントリがなくても正常動作とする
		}

		try {
			m_strXMLExFontLineFeed = m_objEntry.getStringValue("ExLineFeed");
		} catch (Exception ex) {
			//エントリがなくても正常動作とする
		}

		try {
			m_strXMLExFontRegistered = m_objEntry.getStringValue("ExRegistered");
		} catch (Exception ex) {
			//エントリがなくても正常動作とする
		}

		try {
			m_strXMLExFontStation = m_objEntry.getStringValue("ExStation");
		} catch (Exception ex) {
			//エントリがなくても正常動作とする
		}
	}

	/**
	 * This method sets the character set property corresponding to the default code page.
	 * 
	 * @param i2ByteCharacterID Default code page value.
	 */
	protected void setCharacterSetProperties(int i2ByteCharacterID) {
		// 437 is the default. An ID outside the four cases keeps that kanji code page and leaves
		// the existing character set list untouched.
		int iKanjiCodePage = 437;
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		
		// Each recognized ID maps to a kanji code page and empties the list. For example, ID 2
		// gives 932 and an empty list, and ID 16 gives 936.
		switch (i2ByteCharacterID) {
		case 1: {
			iKanjiCodePage = 437;
			objProperties.setCharacterSetList(new int[] {});
			break;
		}
		case 2: {
			iKanjiCodePage = 932;
			objProperties.setCharacterSetList(new int[] {});
			break;
		}
		case 4: {
			iKanjiCodePage = 950;
			objProperties.setCharacterSetList(new int[] {});
			break;
		}
		case 16: {
			iKanjiCodePage = 936;
			objProperties.setCharacterSetList(new int[] {});
			break;
		}
		default:
			break;
		}
		
		// ユーザによる文字セットの指定がある場合
		if (m_iXmlDefaultCodePage != -1) {
			// After a recognized ID has emptied the list, the loop runs zero times, so an XML
			// default always falls back to 997. Only with an unrecognized ID can a value already
			// in the list be kept.
			boolean hasValue = false;
			for (int i = 0; i < objProperties.getCharacterSetList().length; i++) {
				if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]) {
					hasValue = true;
					break;
				}
			}
			// The character set is written only when an XML default exists. With the XML value at
			// -1, the current set stays as it was.
			if (hasValue) {
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			} else {
				objProperties.setCharacterSet(997);
			}
		}

		// The kanji code page is stored in the capability structure whether or not an XML default
		// exists.
		m_objCapStruct.setKanjiCodePage(iKanjiCodePage);	
	}

	/** 
	 *  This method sets a character set according to the obtained default code page. (Extended font) <br> 
	 *  
	 * @param i2ByteCharacterID Default code page value.
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int i2ByteCharacterID) {
		// Each recognized ID here forces the current character set and its capability to 997 and
		// empties the list before the extension-font check below.
		int iKanjiCodePage = 997;

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// The capability is set before the switch, so IDs outside 1, 2, 4 and 16 still get 997.
		objProperties.setCapCharacterSet(997);

		switch (i2ByteCharacterID) {
		case 1: {
			iKanjiCodePage = 997;
			objProperties.setCharacterSetList(new int[] {});

			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);

			break;
		}
		case 2: {
			iKanjiCodePage = 932;
			objProperties.setCharacterSetList(new int[] {});
			
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			
			break;
		}
		case 4: {
			iKanjiCodePage = 950;
			objProperties.setCharacterSetList(new int[] {});

			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			
			break;
		}
		case 16: {
			iKanjiCodePage = 936;
			objProperties.setCharacterSetList(new int[] {});

			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			
			break;
		}
		default:
			break;
		}

		//ExtentionCheck
		//Set list of codepages according to extended fonts
		int[] aiBefore = objProperties.getCharacterSetList();
		// When any of the three extension modes is on, the helper receives the current list, which
		// may be empty, and returns its printable set. That set becomes both the property list and
		// the list searched below. If no mode is on, the search uses the list left by the switch.
		if (m_objExFontHelper.isExtendCodepageAvailable() ||
				m_objExFontHelper.isFlexibleFontAvailableExtended(0) ||
				m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			m_objExFontHelper.setCharacterSetList(aiBefore);
			aiBefore = m_objExFontHelper.getPrintableCharacterSet();
			objProperties.setCharacterSetList(aiBefore);
		}

		//ExtentionCheck
		// ユーザによる文字セットの指定がある場合
		if (m_iXmlDefaultCodePage != -1) {
			// An XML default is applied only when it appears in that list. Otherwise the set keeps
			// 997 from the switch, or the earlier value for an unknown ID.
			// setCharacterSetProperties forces 997 in that case instead.
			boolean hasValue = false;
			for (int i = 0; i < aiBefore.length; i++) {
				if (aiBefore[i] == m_iXmlDefaultCodePage) {
					hasValue = true;
					break;
				}
			}
			if (hasValue) {
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}
		}	
	}

	/**
	 * This method reads XML information and device setting information. <br>
	 * It is allocating properties. <br>
	 */
	protected void updateProperties() {
		
		//ExtentionCheck
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			// When the helper reports replaced fonts for station 0, a separate routine sizes
			// everything from font metrics, and none of the code below runs.
			updatePropertiesByExtentionFont();
			return;
		}
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStIndex = 0;

		//文字セットプロパティ
		Integer intTypeface = (Integer) m_objPrinterInit.getDeviceSetting(2);

		// The replaced check above is already false at this point, so in practice the choice
		// depends only on whether an extended code page is available.
		if (!m_objExFontHelper.isFlexibleFontAvailableReplaced(iStIndex) &&
				m_objExFontHelper.isExtendCodepageAvailable()==false) {
			setCharacterSetProperties(intTypeface.intValue());
		} else {
			setCharacterSetPropertiesByExtentionFont(intTypeface.intValue());
		}
		
		//用紙サイズ
		intTypeface = (Integer) m_objPrinterInit.getDeviceSetting(3);
		//2色印字
		Integer intColor = (Integer) m_objPrinterInit.getDeviceSetting(1);

		int iPageHeight;
		// When bit value 2 of device setting 1 is set, the page height halves from 1662 to 831
		// dots and the color capability becomes 3 instead of primary.
		if ((intColor.intValue() & 2) == 2) {
			iPageHeight = 831;
			objProperties.setCapStn2Color(true, iStIndex);
			objProperties.setCapStnColor(3, iStIndex);
		} else {
			objProperties.setCapStn2Color(false, iStIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStIndex);
			iPageHeight = 1662;
		}
		m_objCapStruct.setMaxPageHeight(iPageHeight, iStIndex);

		// The low 16 bits of device setting 3 divided by 100 give the paper class. For example,
		// 5800 gives 58 and selects the narrow layout, while 8000 gives 80 and falls to the
		// default.
		int iMeasure = (intTypeface.intValue() & 0xffff) / 100;

		int iPageWidth;
		switch (iMeasure) {
		case 58:
			// Font index 1 is the 9x17 font and index 0 is the 12x24 font, so the counts follow
			// from the width. On 420 dots, 420 / 9 = 46 and 420 / 12 = 35. On 576 dots, 576 / 9 =
			// 64 and 576 / 12 = 48.
			if(m_aobjStationSetting[iStIndex].getFontIndex()==1){				
				objProperties.setStnLineChars(46,iStIndex);
			}else{
				objProperties.setStnLineChars(35,iStIndex);
			}
			objProperties.setStnLineCharsList("35,46", iStIndex);
			objProperties.setStnLineWidth(420, iStIndex);
			objProperties.setStnSidewaysMaxLines(14, iStIndex);
			iPageWidth = 420;
			break;
		default:
			if(m_aobjStationSetting[iStIndex].getFontIndex()==1){				
				objProperties.setStnLineChars(64,iStIndex);
			}else{
				objProperties.setStnLineChars(48,iStIndex);
			}
			objProperties.setStnLineCharsList("48,64", iStIndex);
			objProperties.setStnLineWidth(576, iStIndex);
			objProperties.setStnSidewaysMaxLines(19, iStIndex);
			iPageWidth = 576;
			break;
		}

		// The page-mode area pairs the chosen line width with the height picked from the color
		// bit. For example, wide single-color paper gives 576 x 1662.
		objProperties.setPageModeArea(new Dimension(iPageWidth, iPageHeight), iStIndex);
		// Both sideways updates are called after the new line width and page area are stored.
		updateSidewaysMaxLines(iStIndex);
		updateSidewaysMaxChars(iStIndex);

		// The service-wide settings are fixed for station 0. m_objDeviceSetting is then replaced
		// with a clone of them, which is updated with a null argument.
		m_objPrinterSetting.setIndependentProperties(1280L);
		m_objPrinterSetting.setBuffer(false);	
		
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		
		m_objPrinterSetting.setStation(iStIndex);
		
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		
		// setLineChars checks the count against the list and sets the font index and spacing. Any
		// exception it raises is swallowed, so a bad count leaves the properties set above in
		// place.
		try {
			setLineChars(0,
					objProperties.getStnLineChars(iStIndex));
		} catch (Exception ex) {
			//ex
		}

		// The paper-cut line count is recomputed only after the line chars and spacing have been
		// settled.
		updateRecLinesToPaperCut();
	
	}

	/**
	 * This method updates the properties according to the extension font. 
	 *
	 */
	protected void updatePropertiesByExtentionFont() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStIndex = 0;

		//用紙サイズ
		Integer intTypeface = (Integer) m_objPrinterInit.getDeviceSetting(3);
		//2色印字
		Integer intColor = (Integer) m_objPrinterInit.getDeviceSetting(1);

		int iPageHeight;
		if ((intColor.intValue() & 2) == 2) {
			iPageHeight = 831;
			objProperties.setCapStn2Color(true, iStIndex);
			objProperties.setCapStnColor(3, iStIndex);
		} else {
			objProperties.setCapStn2Color(false, iStIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStIndex);
			iPageHeight = 1662;
		}
		m_objCapStruct.setMaxPageHeight(iPageHeight, iStIndex);

		int iMeasure = (intTypeface.intValue() & 0xffff) / 100;

		int iWidthDot;
		switch (iMeasure) {
			case 58:
				// This printable width is narrower than the fixed-font path: 360 against 420 for
				// the narrow layout and 512 against 576 otherwise.
				objProperties.setStnLineWidth(360, iStIndex);
				iWidthDot = 360;
				break;
			default:
				objProperties.setStnLineWidth(512, iStIndex);
				iWidthDot = 512;
				break;
		}

		// The helper is asked for value 1 as the default font width and value 2 as the height.
		// Line chars is the dot width divided by the font width, for example 512 / 16 = 32. A zero
		// width from the helper would throw ArithmeticException here.
		int iDefaultWidth = m_objExFontHelper.getDefaultFontValue(iStIndex, 1);
		int iDefaultHeight = m_objExFontHelper.getDefaultFontValue(iStIndex, 2);

		objProperties.setStnLineChars(iWidthDot / iDefaultWidth, iStIndex);
		// The selectable line-chars list comes from the helper for this width, not from a fixed
		// string such as "48,64".
		objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStIndex, iWidthDot), iStIndex);
		objProperties.setStnLineHeight(iDefaultHeight, iStIndex);
		
		// Unlike updateProperties, this path does not call updateSidewaysMaxChars, and it updates
		// the sideways max lines before the page area is stored.
		updateSidewaysMaxLines(iStIndex);
		objProperties.setPageModeArea(new Dimension(iWidthDot, iPageHeight), iStIndex);

		//プリンタ設定情報
		m_objPrinterSetting.setIndependentProperties(1280L);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStIndex);
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	
		try {
			// The count requested is the one just stored, so setLineChars looks for the extension
			// font whose width gives exactly that count.
			setLineChars(0, iWidthDot / iDefaultWidth);
		} catch (Exception ex) {
			//ex
		}

		//CutPosition
		updateRecLinesToPaperCut();

	}

	/**
	 * バーコードリストを設定する。
	 */
	protected void setBarCodeList() {
		// The superclass list is built first, and then more symbology codes are added for station
		// 0. The codes are passed to addBarCodeList as they are.
		super.setBarCodeList();
		
		int stationIndex=0;
		
		addBarCodeList(stationIndex, 204);
		addBarCodeList(stationIndex, 120);

		addBarCodeList(stationIndex, 131);
		addBarCodeList(stationIndex, 132);
		addBarCodeList(stationIndex, 133);
		addBarCodeList(stationIndex, 134);
		addBarCodeList(stationIndex, 506);
		addBarCodeList(stationIndex, 507);
		addBarCodeList(stationIndex, 508);
		addBarCodeList(stationIndex, 509);
		addBarCodeList(stationIndex, 510);
		addBarCodeList(stationIndex, 13172839);
		addBarCodeList(stationIndex, 13172840);
		addBarCodeList(stationIndex, 13172837);
		addBarCodeList(stationIndex, 13172838);
		addBarCodeList(stationIndex, 13172867);
		addBarCodeList(stationIndex, 13173242);
		addBarCodeList(stationIndex, 13173244);
		addBarCodeList(stationIndex, 13173245);
		addBarCodeList(stationIndex, 13172869);
		addBarCodeList(stationIndex, 13173243);
		addBarCodeList(stationIndex, 13172868);
		addBarCodeList(stationIndex, 13173246);
		addBarCodeList(stationIndex, 13172870);
		addBarCodeList(stationIndex, 13172856);
		
		// These four codes are added after the others; the same codes also appear in the
		// large-height group in checkBarCodeSize.
		addBarCodeList(stationIndex, 202);
		addBarCodeList(stationIndex, 501);
		addBarCodeList(stationIndex, 502);
		addBarCodeList(stationIndex, 503);

	}	

	/**
	 * This method initializes the common properties. <br>
	 * - Printable character set <br>
	 */
	protected void initializeCommonProperties() {
		// The superclass setup runs first, so the two capability values below override whatever it
		// set.
		super.initializeCommonProperties();
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		//文字セット能力を設定する
		objProperties.setCapCharacterSet(997);		
		objProperties.setCapMapCharacterSet(true);
	}

	//ExtentionCheck
	/** 
	 * This method initializes the extension font helper from the XML settings. <br>
	 * Also set printable code page list.<br>
	 * 
	 */
	public void initializeCommonPropertiesByExtentionFont() {

		// The constructor has already put a PrinterCommonProperties object in m_objProperties, so
		// this cast holds.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStIndex = 0;

		//init extentionfont helper
		m_objExFontHelper = new ExtentionFontHelper();
		// A new helper is created on each call, replacing the previous one. It receives the eight
		// raw XML strings plus the current character set list, so the extension-font XML must
		// already have been read.
		m_objExFontHelper.initInstance(m_strXMLExFontCount,
				m_strXMLExFontHeight,
				m_strXMLExFontWidht,
				m_strXMLExFontBaseLine,
				m_strXMLExFontLineFeed,
				m_strXMLExFontCodePage,
				m_strXMLExFontRegistered,
				m_strXMLExFontStation,
				objProperties.getCharacterSetList());

		//設定値が有効な場合
		if (m_objExFontHelper.isExtendCodepageAvailable() ||
			m_objExFontHelper.isFlexibleFontAvailableReplaced(iStIndex) ||
			m_objExFontHelper.isFlexibleFontAvailableExtended(iStIndex)) {
			
			// 拡張フォント対応のコードページ一覧を取得
			int[] aiExtendCodepage = m_objExFontHelper.getPrintableCharacterSet();
			// The list is replaced only when at least one of the three modes is enabled; otherwise
			// it keeps its current value.
			objProperties.setCharacterSetList(aiExtendCodepage);
		}
	}

	
	/**
	 * This method initializes the properties by the extension font information. <br>
	 */
	protected void initializePropertiesByExtentionFont() {
		// Delegates to the overload with station 0.
		initializePropertiesByExtentionFont(0);
	}

	/**
	 * This method updates propperties by extention font information. 
	 * 
	 * @param iStIndex Station index value.
	 */
	protected void initializePropertiesByExtentionFont(int iStIndex) {

		//init receipt statistics
		initializeStPropertiesByExtentionFont(0);

		// The receipt routine above is always given station 0, whatever iStIndex is.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// Only the extended code page mode replaces the list here. Replaced or extended flexible
		// fonts alone leave it as it is.
		if (m_objExFontHelper.isExtendCodepageAvailable()) {

			// 拡張フォント対応のコードページ一覧を取得
			int[] aiExtendCodepage = m_objExFontHelper.getPrintableCharacterSet();
			objProperties.setCharacterSetList(aiExtendCodepage);
		}
	}

	/**
	 * This method updates the receipt station properties 
	 * according to the extension font. <br>
	 * 
	 * @param iStIndex Station index value.
	 */
	protected void initializeStPropertiesByExtentionFont(int iStIndex) {
		// This method changes properties only when the helper reports replaced fonts for this
		// station.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
	
		//when extension fonts are replaced for unified model
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStIndex)) {

			// The height follows m_bXmlTwoColor: 831 dots for two color and 1662 otherwise. It is
			// used only for the sideways character limit below.
			int iStPageHeight = 1662;
			if (m_bXmlTwoColor) {
				iStPageHeight = 831;
			}

			// LineChars
			objProperties.setStnLineChars(objProperties.getStnLineWidth(iStIndex) /
					m_objExFontHelper.getDefaultFontValue(iStIndex, 1),
					iStIndex);

			// Line chars and its list are both derived from the stored line width, so the width
			// must be set before this call. For example, 576 / 12 = 48.
			String strWorkLineChars = m_objExFontHelper.getLineCharsList(iStIndex, objProperties.getStnLineWidth(iStIndex));
			objProperties.setStnLineCharsList(strWorkLineChars, iStIndex);

			// The line height comes from the capability structure's default char height, which
			// initializeRecUsingCommand may have had the helper replace.
			objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStIndex), iStIndex);

			//LineSpacing
			int linespace = m_objExFontHelper.getDefaultFontValue(iStIndex, 4);

			// A zero line feed from the helper means none was given, so the XML receipt spacing is
			// used instead.
			if(linespace==0){
				linespace=m_iXmlRecLineSpacing;
			}
				
			objProperties.setStnLineSpacing(linespace, iStIndex);
			
			//横向き印字の最大文字数
			objProperties.setStnSidewaysMaxChars(iStPageHeight / m_objExFontHelper.getDefaultFontValue(iStIndex, 1), iStIndex);
			
			updateSidewaysMaxLines(iStIndex);
		}
	}

	/**
	 * This method enables the Unicode module and initializes the commands of the receipt station. <br>
	 * 
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	protected void initializeUsingCommand() throws JposException {

		//ExtentionCheck
		//拡張フォント専用コードページの末尾に 0xFF, 0xFE を付加する
		int iPatternLength = 0;
		// Builds the pattern handed to the Unicode module: the helper's flexible-only code pages
		// followed by 0xFF and 0xFE, or just those two values when the helper returns null. For
		// example, {A, B} becomes {A, B, 0xFF, 0xFE}.
		int[] aiBlock = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		if (aiBlock != null) {
			iPatternLength = aiBlock.length;
			int[] aiPatternForPeculiar = new int[iPatternLength + 2];

			for (int i = 0; i < iPatternLength; i++) {
				aiPatternForPeculiar[i] = aiBlock[i];
			}
				
			aiPatternForPeculiar[aiPatternForPeculiar.length - 2] = 0xFF;
			aiPatternForPeculiar[aiPatternForPeculiar.length - 1] = 0xFE;
			aiBlock = aiPatternForPeculiar;
		} else {
			int[] aiPatternForPeculiar = new int[2];
			aiPatternForPeculiar[aiPatternForPeculiar.length - 2] = 0xFF;
			aiPatternForPeculiar[aiPatternForPeculiar.length - 1] = 0xFE;
			aiBlock = aiPatternForPeculiar;
		}

		// If EnabledModule returns false, initialization stops with JPOS_E_FAILURE, and the
		// receipt commands below are never set up.
		if (UnicodeByteArray.EnabledModule(this.getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), aiBlock) == false) {
	
			throw new JposException(JposConst.JPOS_E_FAILURE, 
					0,
					"Failed to load the JNI.");

		}

		// The receipt command setup runs only after the Unicode module has loaded.
		initializeRecUsingCommand();

	}

	/**
	 * This method initializes the receipt station use command. <br>
	 * 
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	protected void initializeRecUsingCommand() throws JposException {
		// These are the fixed capabilities for station 0: a default font of 12 x 24 dots, 203 dpi
		// in both directions, and line spacing from 1 to 255.
		int iStIndex = 0;
		//プロパティ設定
		m_objCapStruct.setDefaultCharHeight(24, iStIndex);
		m_objCapStruct.setDefaultCharWidth(12, iStIndex);
		m_objCapStruct.setCapAlignment(true, iStIndex);
		m_objCapStruct.setBaseLineDots(21, iStIndex);
		m_objCapStruct.setCapLeftMargin(true, iStIndex);
		m_objCapStruct.setCapReverseVideo(true, iStIndex);
		m_objCapStruct.setCapShading(false, iStIndex);
		m_objCapStruct.setCutterType(32, iStIndex);
		m_objCapStruct.setDistanceHeadToCutter(100, iStIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStIndex);
		m_objCapStruct.setHeadType(3, iStIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStIndex);
		m_objCapStruct.setLineSpacingMax(255, iStIndex);
		m_objCapStruct.setLineSpacingMin(1, iStIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStIndex);
		m_objCapStruct.setPrintDpiX(203, iStIndex);
		m_objCapStruct.setPrintDpiY(203, iStIndex);
		m_objCapStruct.setReverseFeedMax(0, iStIndex);
		m_objCapStruct.setStationPresent(true, iStIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStIndex);
		m_objCapStruct.setARPInstall(1, iStIndex);
		m_objCapStruct.setStrikeThrough(iStIndex, true);
		
		// The max page height repeats the 831 or 1662 choice based on m_bXmlTwoColor.
		int iPageHeight = 0;
		if (m_bXmlTwoColor) {
			iPageHeight = 831;
		} else {
			iPageHeight = 1662;
		}
		m_objCapStruct.setMaxPageHeight(iPageHeight, iStIndex);

		// 12x24 font
		CharacterInformationStruct pucFontInformation = new CharacterInformationStruct();
		// Slot 0 is the 12x24 font. Slot 1 is cloned from it and then every field is overwritten,
		// so both slots carry 24x24 kanji metrics.
		pucFontInformation.setFontType(0);
		pucFontInformation.setWidth(12);
		pucFontInformation.setHeight(24);
		pucFontInformation.setUnit(0);
		pucFontInformation.setKanjiWidth(24);
		pucFontInformation.setKanjiHeight(24);
		pucFontInformation.setKanjiUnit(0);
		// 9x17 font
		CharacterInformationStruct pucFontInformationIndex1 = (CharacterInformationStruct) pucFontInformation.clone();
		pucFontInformationIndex1.setFontType(1);
		pucFontInformationIndex1.setWidth(9);
		pucFontInformationIndex1.setHeight(17);
		pucFontInformationIndex1.setUnit(0);
		pucFontInformationIndex1.setKanjiWidth(24);
		pucFontInformationIndex1.setKanjiHeight(24);
		pucFontInformationIndex1.setKanjiUnit(0);

		// Slot 0 holds the 12x24 font and slot 1 the 9x17 font. The font-index tests in
		// updateProperties and the baseline table in setRecCharcterFontInfo depend on this order.
		m_objCapStruct.setFontInfo(pucFontInformation, 0, iStIndex);
		m_objCapStruct.setFontInfo(pucFontInformationIndex1, 1, iStIndex);

		//拡張フォント設定
		//ExtentionCheck
		//when extension fonts are replaced for unified model
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStIndex)) {
			// With replaced fonts, the helper returns a structure that takes over m_objCapStruct.
			// Later font lookups then read from it, and setRecCharcterFontInfoByExtentionFont
			// casts its entries to ExtentionCharacterStruct.
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}
		// The command setter receives the structure only after any replacement, so it sees the
		// final capabilities.
		m_aobjCommandSetter[iStIndex].setDeviceCapability(m_objCapStruct);

		// パラメータは未設定
		try {
			// Only the page print command is given text here, a form feed; the others are given
			// empty strings. An IllegalParameterException from any setter is rethrown as a
			// JposException with code -1.
			m_aobjCommandSetter[iStIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStIndex].setCommandBold("");
			m_aobjCommandSetter[iStIndex].setCommandClearData("");
			m_aobjCommandSetter[iStIndex].setCommandClearError("");
			m_aobjCommandSetter[iStIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStIndex].setCommandColor("");
			m_aobjCommandSetter[iStIndex].setCommandCutter("");
			m_aobjCommandSetter[iStIndex].setCommandFont("");
			m_aobjCommandSetter[iStIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStIndex].setCommandFontType("");
			m_aobjCommandSetter[iStIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStIndex].setCommandPagePrint("\f");

			m_aobjCommandSetter[iStIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStIndex].setCommandPosition(1, "");
			m_aobjCommandSetter[iStIndex].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStIndex].setCommandPrintFlashBitmapColor("");
			m_aobjCommandSetter[iStIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStIndex].setCommandQuality("");
			m_aobjCommandSetter[iStIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStIndex].setCommandReverseVideo("");
			m_aobjCommandSetter[iStIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStIndex].setCommandSetLF("");

			m_aobjCommandSetter[iStIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStIndex].setCommandUpsideDown("");
			
			m_aobjCommandSetter[iStIndex].setCommandPageModeBegin(0,"");
			m_aobjCommandSetter[iStIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStIndex].setCommandPageModePrintArea("");	
			m_aobjCommandSetter[iStIndex].setSoundMelodyCommand("");
		}catch (IllegalParameterException e) {
			throw new JposException(-1, 
					0,
					e.getMessage(), e);
		}

		int iAscii;
		// Maps the XML two-byte value to the ID form used by the character-set methods: 1 becomes
		// 2, 2 becomes 8, 3 becomes 4, 4 becomes 16, and anything else becomes 1. The value 8
		// matches no case in setCharacterSetPropertiesByExtentionFont, so it takes that method's
		// default branch.
		switch (m_iXmlTwoByteCharacter) {
		case 1:
			iAscii = 2;
			break;
		case 2:
			iAscii = 8;
			break;
		case 3:
			iAscii = 4;
			break;
		case 4:
			iAscii = 16;
			break;
		default:
			iAscii = 1;
			break;
		}
		//Set the available Codepage
		setCharacterSetPropertiesByExtentionFont(iAscii);

		//Melody data 初期化
		m_iMelodyParameter = new int[7][];
		// The table has seven rows of three values each, indexed 0 to 6. The first values run 1 to
		// 5 and then 100 and 101.
		m_iMelodyParameter[0] = new int[] { 1, 1, 1200 };
		m_iMelodyParameter[1] = new int[] { 2, 2, 1200 };
		m_iMelodyParameter[2] = new int[] { 3, 3, 1500 };
		m_iMelodyParameter[3] = new int[] { 4, 4, 800 };
		m_iMelodyParameter[4] = new int[] { 5, 5, 1200 };
		m_iMelodyParameter[5] = new int[] { 100, 6, 600 };
		m_iMelodyParameter[6] = new int[] { 101, 7, 600 };

	}

	/**
	 * This method sets the number of characters per line of the receipt station. <br>
	 * 
	 * @param iStation Station index.
	 * @param iLineChars the number of characters per line.
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	protected void setLineChars(int iStation,int iLineChars) throws JposException {

		// プロパティを判断する
		String strLineChars = getLineCharsList(iStation);
		// The list is a comma string such as "48,64". Its last entry is the upper bound for the
		// range check, and the rounding search below assumes the entries are in ascending order.
		String[] strbyLineChars = strLineChars.split(",");
		int iFontIndex = 0;
		int iLineSpacing = 0;
		boolean bFound = false;

		// A count of zero or less, or above the last entry, raises JPOS_E_ILLEGAL with extended
		// code 1004. For example, with "48,64", a request of 65 fails.
		if (iLineChars > 0 && iLineChars <= Integer.parseInt(strbyLineChars[strbyLineChars.length - 1])) {
			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		
			//ExtentionCheck// 文字と線間を設定する

			if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStation)) {

				int iDiffCharsMax = 0;
				int iLineChars_Tmp = 0;
				int iLineSpacing_Tmp = 0;
				int iFontIndex_Tmp = 0;
				int iIndex = 0;

				//指定文字数と一致するフォントを探す。一致しなければ最大文字数のフォントを使う
				CharacterInformationStruct objFontInformation;
				// Walks the font slots from 0 until getFontInfo returns null, considering only
				// ExtentionCharacterStruct entries. Each font's count is the line width divided by
				// its width.
				while ((objFontInformation = m_objCapStruct.getFontInfo(iIndex, iStation)) != null) {

					if (objFontInformation instanceof ExtentionCharacterStruct) {
						ExtentionCharacterStruct tmpExtentionFontInformation =
							(ExtentionCharacterStruct) objFontInformation;

						//lines = (line width) / (font width)
						int iLineChars_Width = objProperties.getStnLineWidth(iStation) / tmpExtentionFontInformation.getWidth();

						// The font with the most characters per line is kept as a fallback, and
						// the first exact match on the requested count ends the search.
						if (iLineChars_Width > iDiffCharsMax) {
							iDiffCharsMax = iLineChars_Width;
							iLineChars_Tmp = iDiffCharsMax;
							iLineSpacing_Tmp = tmpExtentionFontInformation.getLineFeed();
							iFontIndex_Tmp = tmpExtentionFontInformation.getPrintCommand();
						}

						// The font index stored here is the font's print command value, not its
						// slot number.
						if (iLineChars == iLineChars_Width) {
							iFontIndex = tmpExtentionFontInformation.getPrintCommand();
							iLineSpacing = tmpExtentionFontInformation.getLineFeed();
							bFound = true;
							break;
						}
					}

					iIndex++;
				}

				// Without an exact match, the request is replaced by the fallback font's count.
				// For example, with width 512 and fonts 16 and 10 dots wide (32 and 51 chars), a
				// request for 40 becomes 51.
				if (!bFound) {
					iFontIndex = iFontIndex_Tmp;
					iLineChars = iLineChars_Tmp;
					iLineSpacing = iLineSpacing_Tmp;
				}

				// A font with no line feed falls back to the XML receipt spacing.
				if (iLineSpacing == 0) {
					iLineSpacing = m_iXmlRecLineSpacing;
				}
			} else {
				// The fixed-font path keeps the current spacing and rounds the request up to the
				// smallest list entry that is at least as large. For example, with "35,46", a
				// request of 40 becomes 46 with font index 1.
				iLineSpacing = objProperties.getStnLineSpacing(iStation);

				// 設定値以上で最小の文字数のインデックスを設定する
				for (int i = 0; i < strbyLineChars.length; i++) {
					if (iLineChars <= Integer.parseInt(strbyLineChars[i].trim())) {
						iLineChars = Integer.parseInt(strbyLineChars[i].trim());
						iFontIndex = i;
						break;
					}
				}
			}
			
			// Setting LineChars, LineSpacing
			m_objPrinterSetting.getStationSettingObject(iStation).setFontIndex(iFontIndex);
			// The count stored here may differ from the caller's request because of the rounding
			// or fallback above.
			objProperties.setStnLineChars(iLineChars, iStation);
			objProperties.setStnLineSpacing(iLineSpacing, iStation);
			m_objPrinterSetting.getStationSettingObject(iStation).setLineSpacing(iLineSpacing);//ローカルな設定値もセットする

			// The font info is refreshed only after the new index and spacing have been stored.
			setCharcterFontInfo(iStation);

			// 拡張フォントがある場合、フォントに応じた印字可能コードページを設定する
			if (m_objExFontHelper != null) {
				
				// The printable code page is looked up using the font index read from
				// m_aobjStationSetting for this station.
				int iCode = m_objExFontHelper.getPrintableCharacterSet(
						iStation, m_aobjStationSetting[iStation].getFontIndex());
				m_objPrinterSetting.setCharacterSet(iCode);
			}

			updateRecLinesToPaperCut();
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1004,
									"Parameter is illegal.");
		}

	}

	/**
	 * This method sets various informations of receipt station font information structure. <br>
	 */
	protected void setRecCharcterFontInfo() {
		//ExtentionCheck
		//unified model for extension font replacement
		if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			// With replaced fonts, the metrics come from the extension structure instead, and the
			// superclass setup is skipped.
			setRecCharcterFontInfoByExtentionFont();
			return;
		}

		super.setRecCharcterFontInfo();

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;
		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();

		CharacterInformationStruct objInfoStruct =
			m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);

		// An empty slot changes nothing. Height 17 gets 16 dots above the baseline and height 24
		// gets 21; any other height keeps the previous baseline.
		if (objInfoStruct != null) {
			objProperties.setStnLineHeight(objInfoStruct.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(objInfoStruct.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(objInfoStruct.getWidth());
			switch (objInfoStruct.getHeight()) {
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
	}

	/**
	 * This method sets various informations of receipt station font information structure 
	 * according to the extension font. <br>
	 * font width, font height <br>
	 * line spacing <br>
	 * baseline <br>
	 */
	protected void setRecCharcterFontInfoByExtentionFont() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;
		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();

		// The cast expects the replaced capability structure to hold ExtentionCharacterStruct in
		// this slot; any other type there would throw ClassCastException.
		ExtentionCharacterStruct objInfoStruct =
			(ExtentionCharacterStruct) m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);

		if (objInfoStruct != null) {
			objProperties.setStnLineHeight(objInfoStruct.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(objInfoStruct.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(objInfoStruct.getWidth());

			// A nonzero baseline from the font is used directly. Zero falls back to the same
			// height table as the fixed-font method: 16 for height 17 and 21 for height 24.
			if (objInfoStruct.getBaseLine() != 0) {
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(objInfoStruct.getBaseLine());
			} else {
				//ベースライン未指定の場合は高さから決める
				switch (objInfoStruct.getHeight()) {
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

			// A zero line feed uses the XML receipt spacing. Otherwise the font's own line feed
			// becomes the station spacing.
			if (objInfoStruct.getLineFeed() == 0) {
				//改行量未指定の場合はXMLの設定値を使う
				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			} else {
				m_aobjStationSetting[iStationIndex].setLineSpacing(objInfoStruct.getLineFeed());
			}
		}
	
		// setPrinterSetting runs even when the slot is null.
		setPrinterSetting(iStationIndex);	
	}

	/**
	 * This method registers internal handling character code table information. <br>
	 */
	protected void setInternalCharList() {
		
		// Registers pairs of code page and value. 130 and 131 share 16, and 864 and 1098 share 17.
		addInternalCharList(932,  8);//japanese
		addInternalCharList(130, 16);
		addInternalCharList(131, 16);
		addInternalCharList(864, 17);
		addInternalCharList(1098, 17);
	}

	/**
	 * This property sets printing character set of UPOS printer device. <br>
	 * 
	 * @param characterSet Printing character set.(UPOS value)
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	public void setCharacterSet(int characterSet) throws JposException {
		// The open, claim and enable check runs before any value is examined.
		checkOpenClaimEnable();

		// Whether the current set is 254 or 255 is recorded before the change, so leaving either
		// of those sets can reset the Unicode table below.
		boolean bUnicode = (255 == ((PrinterCommonProperties) m_objProperties).getCharacterSet()
				|| 254 == ((PrinterCommonProperties) m_objProperties).getCharacterSet());

		// The requested value must appear in the comma list from getCharacterSetList. Otherwise
		// the method throws JPOS_E_ILLEGAL with 1004 and leaves the property unchanged.
		String strCharacterSet  = getCharacterSetList();
		String[] strCharacterSets = strCharacterSet.split(",");
		boolean bFound = false;
		for (int i=0; i<strCharacterSets.length; i++) {
			int iCharacterSet = Integer.parseInt(strCharacterSets[i].trim());
			if (iCharacterSet == characterSet) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
		}
		
		((PrinterCommonProperties) m_objProperties).setCharacterSet(characterSet);
		
		// Switching to 254 or 255 sets the Unicode table to that value and the kanji mode to -1.
		// Leaving them for any other set resets the table to 0. Any other change updates only the
		// property.
		switch(characterSet){
			case 254:
			case 255:
				m_objPrinterSetting.setCharacterTableForUnicode(characterSet);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
			default:
				if(bUnicode){
					m_objPrinterSetting.setCharacterTableForUnicode(0);
				}
				break;		
		}

	}


	/**
	 * Prints a bar code in these steps: check the station and parameters, convert map units to
	 * dots, encode the data, then branch to page-mode, sideways or normal printing. m_IsWriteToEJ
	 * is raised only for the receipt station and cleared in the outer finally on every exit.
	 */
	public synchronized void printBarCode(int station, String data,
			int symbology, int height, int width, int alignment,
			int textPosition) throws JposException {

				//Writing switching processing
				if(station == PTR_S_RECEIPT) {
					m_IsWriteToEJ = true ;	
				}
				try {

				checkOpenClaimEnable();
				// The initialization check runs only when getUposVersion returns the string
				// "false".
				if (CommonProperties.getUposVersion().equals("false")) {
					checkInitialized();
				}
				int stationIndex = getStationIndex(station);
				// Journal is rejected only after getStationIndex, so an unknown station can fail
				// there first.
				if(station == PTR_S_JOURNAL){
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
				}
				if (!getCapBarCode(stationIndex)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
				}

				// In page mode, a station that can't place bar codes in the page is reported as
				// having no function, before any parameter is checked.
				if (m_aobjPageMode[stationIndex] != null && m_aobjPageMode[stationIndex].isPageMode()) {
					if (!checkPageModePrintBarcode(stationIndex)) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
					}
				}

				int iHeight = height;
				int iWidth = width;
				int iAlignment = alignment;

				// Parameters are checked in the caller's map units, before any conversion.
				checkPrintBarCodeParameter(stationIndex, data, symbology, iHeight, iWidth, iAlignment, textPosition);

				// モードを合わせる
				int iMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
				// When the map mode is not 1, positive height, width and alignment are converted
				// to dots, using Y dpi for the height and X dpi for the rest. Negative alignments
				// such as the PTR_BC_ constants pass through unchanged.
				if (iMode != 1) {
					if (iHeight > 0) {
						iHeight = UnitConversion.convertMapToDot(height, iMode, m_objCapStruct.getPrintDpiY(stationIndex));
					}
					if (iWidth > 0) {
						iWidth = UnitConversion.convertMapToDot(width, iMode, m_objCapStruct.getPrintDpiX(stationIndex));
					}
					if (iAlignment > 0) {
						iAlignment = UnitConversion.convertMapToDot(alignment, iMode,
								m_objCapStruct.getPrintDpiX(stationIndex));
					}
				}

				// Any encoding failure is reported as an illegal data parameter, and the original
				// exception is not attached.
				byte[] abyData = null;
				try {
					// バーコード印刷データを生成する
					abyData = convertBarCodeData(data, symbology);
				} catch (JposException je) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
				}

				if (m_aobjPageMode[stationIndex] != null && m_aobjPageMode[stationIndex].isPageMode()) {

					try {
						// In page mode, the creator gets alignment 0 and the rotation taken from
						// the page-mode direction; iAlignment is passed to
						// executePageModePrintBarcode instead.
						BaseBarCodeCommandCreator objCommandCreator = 
								createBarCodeInstance(stationIndex, iHeight, iWidth, 0, 
										textPosition, getRotateModeFromPageModeDirection(stationIndex));

						// GS1 creators also need dpi, print area and HRI size. The HRI width is
						// the default char width times the data length, for example 12 x 14 = 168
						// dots. A textPosition of -11 sets both HRI sizes to zero.
						if (objCommandCreator instanceof BarCodeCommandCreator_GS1) {
							PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
							((BarCodeCommandCreator_GS1) objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(stationIndex));
							((BarCodeCommandCreator_GS1) objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(stationIndex));
							((BarCodeCommandCreator_GS1) objCommandCreator).setPrintAreaX(objProperties.getStnLineWidth(stationIndex));
							((BarCodeCommandCreator_GS1) objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(stationIndex));

							if (textPosition != -11) {
								((BarCodeCommandCreator_GS1) objCommandCreator).setHRIFontSizeX(
										m_objCapStruct.getDefaultCharWidth(
												stationIndex) * data.length());
								((BarCodeCommandCreator_GS1) objCommandCreator).setHRIFontSizeY(objProperties.getStnLineHeight(stationIndex));
							} else {//-11
								((BarCodeCommandCreator_GS1) objCommandCreator).setHRIFontSizeX(0);
								((BarCodeCommandCreator_GS1) objCommandCreator).setHRIFontSizeY(0);
							}
						}

						executePageModePrintBarcode(stationIndex, symbology, iAlignment, abyData, objCommandCreator);
						return;

					} catch (IllegalParameterException IPEe) {
						throw new JposException(-1, IPEe.getMessage(), IPEe);
					}

				} else {
					boolean bTransaction = false;
					boolean bNeedProperties = false;
					boolean bSidewaysPrint = false;
					int iRotateMode;

					// A pending rotation buffer that rotates bar codes supplies the mode and marks
					// sideways printing when it is 90 degrees. Otherwise the RotateSpecial
					// property supplies the mode.
					if (m_aobjRotatePrint[stationIndex] != null && m_aobjRotatePrint[stationIndex].isRotateBarcode()) {
						iRotateMode = m_aobjRotatePrint[stationIndex].getMode();
						if (m_aobjRotatePrint[stationIndex].isRotate90()) {
							bSidewaysPrint = true;
						}
					} else {
						iRotateMode = ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
					}

					// After checkRotatePrint, a non-normal rotation outside sideways printing
					// makes the creator include properties. Transaction mode applies only when not
					// printing sideways.
					iRotateMode = checkRotatePrint(stationIndex, iRotateMode, false, false, true);
					if (bSidewaysPrint == false && iRotateMode != PTR_RP_NORMAL) {
						bNeedProperties = true;
					}
					if (bSidewaysPrint == false && m_aobjTransactionPrint[stationIndex] != null) {
						bTransaction = true;
					}

					BarCodeCommandStruct objCmdStruct = null;
					try{					
						BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(stationIndex,
								iHeight,
								iWidth,
								iAlignment,
								textPosition,
								iRotateMode);

						// GS1 DataBarのためのデバイス定数を設定する
						if(objCommandCreator instanceof BarCodeCommandCreator_GS1){
							PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
							((BarCodeCommandCreator_GS1)objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(stationIndex));
							((BarCodeCommandCreator_GS1)objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(stationIndex));

							// Sideways printing swaps the area axes: X gets the max page height
							// and Y the line width.
							if(bSidewaysPrint){
								// 90度回転
								((BarCodeCommandCreator_GS1)objCommandCreator).setPrintAreaX(m_objCapStruct.getMaxPageHeight(stationIndex));
								((BarCodeCommandCreator_GS1)objCommandCreator).setPrintAreaY(objProperties.getStnLineWidth(stationIndex));
							}else{

								((BarCodeCommandCreator_GS1)objCommandCreator).setPrintAreaX(objProperties.getStnLineWidth(stationIndex));
								((BarCodeCommandCreator_GS1)objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(stationIndex));
							}

							if(textPosition != -11){
								((BarCodeCommandCreator_GS1)objCommandCreator).setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(stationIndex) * data.length());
								((BarCodeCommandCreator_GS1)objCommandCreator).setHRIFontSizeY(objProperties.getStnLineHeight(stationIndex));
							}else{
								((BarCodeCommandCreator_GS1)objCommandCreator).setHRIFontSizeX(0);
								((BarCodeCommandCreator_GS1)objCommandCreator).setHRIFontSizeY(0);
							}
						}

						// バーコードデータを生成する
						objCmdStruct = objCommandCreator.createBarCodeCommand(symbology, abyData, bNeedProperties);

						// When properties were included, the mode passed on for printing is forced
						// to 1.
						if (bNeedProperties) {
							iRotateMode = 1;
						}

						// When slip selection is 3, the encoded height must not exceed
						// getMaxPageHeight(3, true), or the height parameter is rejected.
						if (((PrinterCommonProperties) m_objProperties).getSlipSelection()
								== 3
								&& getMaxPageHeight(3, true) <
						objCmdStruct.getHeight()) {
							throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
						}
					}catch(PrintBarCodeException pbcEe){
						// A PrintBarCodeException keeps its own extended error code and becomes
						// JPOS_E_ILLEGAL.
						throw new JposException(JposConst.JPOS_E_ILLEGAL,pbcEe.getErrorCode(), pbcEe.getMessage(), pbcEe);				
					}catch(IllegalParameterException IPEe){
						throw new JposException(-1, IPEe.getMessage(), IPEe);
					}

					if (bSidewaysPrint) {
						// バーコードデータを印刷する
						printSidewayBarCode(stationIndex, objCmdStruct, iRotateMode);

					} else {
						// Statistics count the bar code as character cells, from its height and
						// width against the default char size and the current spacing, plus one
						// bar code.
						m_objPrintStruct = 
							new StatisticsPrintStruct(stationIndex);
						m_objPrintStruct.setCharPrintedCount(objCmdStruct.getHeight(),
								objCmdStruct.getWidth(),
								m_objCapStruct.getDefaultCharHeight(stationIndex),
								m_objCapStruct.getDefaultCharWidth(stationIndex),
								m_objPrinterSetting.getLineSpacing());
						// バーコード印刷数を設定する
						m_objPrintStruct.setBarCodePrintedCount(1);
						// バーコードデータを印刷する
						try {
							printNormalBarCode(stationIndex, objCmdStruct.getCommand(), iRotateMode, bTransaction);

							// Outside a transaction, statistics are recorded at once. Inside one,
							// they are added to the transaction's print data.
							if (bTransaction == false) {
								// 印刷実績情報を更新する
								setPrintedData(m_objPrintStruct);
							} else {
								// トランザクションの印刷実績情報に追加する
								m_aobjTransactionPrint[stationIndex].incrementPrintData(m_objPrintStruct);
							}

						} catch (JposException je) {
							throw je;
						} finally {
							// m_objPrintStruct is cleared whether or not printing succeeds.
							m_objPrintStruct = null;

						}	
					}

				}
				} finally {
				//Writing switching processing
				m_IsWriteToEJ = false ;
				}
	}


	/**
	 * This method validates the size of the bar code. <br>
	 * 
	 * @param stationIndex Station index value.
	 * @param height Height of the bar code.
	 * @param width Width of the bar code.
	 * @param alignment Alignment.
	 * @param rotation Rotation of the bar code.
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	protected void checkBarCodeSize(int stationIndex, int height, int width, int alignment, int rotation) throws JposException {

		// Zero or negative height or width is rejected before any limit is computed.
		if (height <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		}
		if (width <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}
		// A negative alignment must be one of the three PTR_BC_ constants. Positive values are
		// offsets, checked after the limits are known.
		if (alignment < 0 && alignment != PTR_BC_LEFT && alignment != PTR_BC_CENTER && alignment != PTR_BC_RIGHT) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
		}

		int iLineWidth = getLineWidth(stationIndex, true);
		int iPageHeight = getMaxPageHeight(stationIndex, true);

		//回転時は幅と高さを入れ替える
		if (rotation == 257 || rotation == 258) {
			// For rotation 257 or 258, the width and height limits swap. For example, 576 wide by
			// 1662 high becomes 1662 wide by 576 high.
			int iSaveLineWidth = iLineWidth;
			int iSavePageHeight = iPageHeight;

			iPageHeight = iSaveLineWidth;
			iLineWidth = iSavePageHeight;
		}

		// The default max height is 255 dots, and the listed symbologies use the station's max
		// page height instead. The symbology comes from m_iBarCodeSymbology, not a parameter, so
		// it must be set before this call.
		int iADD = 255;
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
				iADD = m_objCapStruct.getMaxPageHeight(stationIndex);
				break;
			default:
				break;
		}

		int iMaxHeight = iADD;
		// Only the height limit is converted from dots to map units, so it can be compared with
		// the unconverted height parameter.
		int iMode = ((PrinterCommonProperties) m_objProperties).getMapMode();			
		if(iMode != 1){
			iMaxHeight = UnitConversion.convertDotToMap(iADD, iMode, m_objCapStruct.getPrintDpiY(stationIndex));
		}			
		
		if (height > iMaxHeight) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		}
		if (width > iLineWidth) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}

		// A positive alignment is a left offset. Offset plus width must fit the line, so 400 + 200
		// > 576 fails. The left-margin command for that offset must also be non-empty, or the
		// method throws code 1003.
		if (alignment > 0) {
			if (alignment > iLineWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}
			if (width + alignment > iLineWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}

			if (m_aobjCommandSetter[stationIndex].getCommandLeftMargin(alignment, stationIndex).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}
		} else if (alignment == PTR_BC_CENTER || alignment == PTR_BC_RIGHT) {
			// Center and right need a non-empty alignment command; the left constant needs no
			// command.
			if (m_aobjCommandSetter[stationIndex].getCommandAlignment(alignment, stationIndex).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}
		}
	}

	/**
	 * This method generates the printing data. <br>
	 * 
	 * @param stationIndex Station number index value.
	 * @param data Character string data corresponding to control code.
	 * @param prevSetting BasePrinterSetting object of the previous printer.
	 * @param startSetting BasePrinterSetting object of the printer before the beginning of printing.
	 * @return Generated printing data.
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	protected byte[] createNormalData(int stationIndex, String data, BasePrinterSetting prevSetting,	BasePrinterSetting startSetting) throws JposException {
		byte[] abyData = new byte[0];
		try {
			
			String xmlClass = m_astrXmlNormalClass[stationIndex];
			//指定文字列を含まない場合は "_thermal" を除いたクラスを使う
			if (data.indexOf("") == -1 && data.indexOf("") == -1 && xmlClass.indexOf("_thermal") != -1) {
				xmlClass=xmlClass.substring(0,xmlClass.indexOf("_thermal"));
			}
			
			// The analyzer class name comes from per-station XML and is created reflectively. Any
			// failure, including class loading, ends as a JposException with code -1.
			BaseAnalyzeESCSequence objAnalyze = 
				(BaseAnalyzeESCSequence) Class.forName(xmlClass).newInstance();
			
			objAnalyze.setCommandCreator(m_aobjCommandSetter[stationIndex]);
			objAnalyze.setDeviceCapability(m_objCapStruct);
			
			if (m_aobjSetBitmap[stationIndex] != null) {
				objAnalyze.setImageInstance(m_aobjSetBitmap[stationIndex]);
			}
			
			objAnalyze.setPrinterService(this);
			
			// Each Unicode analyzer type gets the device info file name and the character control
			// before data conversion.
			if (objAnalyze instanceof  UnicodeAnalyzeESCSequence) {
				((UnicodeAnalyzeESCSequence) objAnalyze).setDeviceInfoFileName(this.getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence) objAnalyze).setUnicodeCharacterControl(m_objUnicodeCharacterControl);	
			
			}			
			if(objAnalyze instanceof UnicodeAnalyzeESCSequence_thermal) {
				((UnicodeAnalyzeESCSequence_thermal)objAnalyze).setDeviceInfoFileName(this.getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence_thermal)objAnalyze).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			
			// データ変換
			abyData = objAnalyze.createPrintCommand(  data,
												(PrinterCommonProperties) m_objProperties, 
												startSetting);

			// This method only sets the response flag, never clears it, so it stays true until
			// other code resets it.
			if (objAnalyze.getESCCommandIncluded()) {
				m_bCreateResponseCommand = true;
			}

			// データの印刷前に必要な復帰方法を設定する
			prevSetting.setBuffer(objAnalyze.getNeedFeed());
			// 印刷実績情報を保持する
			m_objPrintStruct = objAnalyze.getStatisticsPrintStruct();
			// 印刷行数を設定する
			m_objPrintStruct.setLinePrintedCount(1);
		} catch (PrinterCommandException pce) {
			// Command errors keep their error code and extended code; other exceptions become -1.
			throw new JposException(pce.getErrorCode(), pce.getErrorCodeExtended(), pce.getMessage(), pce);
		} catch (IllegalParameterException IPEe) {
			throw new JposException(-1, IPEe.getMessage(), IPEe);

		} catch (Exception e) {
			throw new JposException(-1, e.getMessage(), e);

		}
		return abyData;
	}

	/**
	 * This method returns the file name of device information. <br>
	 * 
	 * @return String which shows file name of device information.
	 */
	protected String getDeviceInfoFileName() {

		String strFileName;

		String strPostfixStationInfoFile = "";

		int iKanjiCodePage;

		//漢字コード種別を取得する
		if (m_objPrinterInit != null) {
			// The device's kanji setting is used when initialization data exists. Otherwise the
			// XML two-byte value is mapped as in initializeRecUsingCommand: 1 becomes 2, 2 becomes
			// 8, 3 becomes 4, 4 becomes 16, and anything else becomes 1.
			iKanjiCodePage = (Integer) m_objPrinterInit.getDeviceSetting(2);
		} else {
			switch (m_iXmlTwoByteCharacter) {
				case 1:
					iKanjiCodePage = 2;
					break;
				case 2:
					iKanjiCodePage = 8;
					break;
				case 3:
					iKanjiCodePage = 4;
					break;
				case 4:
					iKanjiCodePage = 16;
					break;
				default:
					iKanjiCodePage = 1;
					break;
			}
		}

		// The name is the physical device name, then the postfix chosen by the kanji code, then
		// ".txt".
		strFileName = this.m_strPhysicalDeviceName;

		// プリンタに対応した漢字コードファイル
		switch (iKanjiCodePage) {
			case 1:
				strPostfixStationInfoFile = "";
				break;
			case 2:
				strPostfixStationInfoFile = "";
				break;
			case 4:
				strPostfixStationInfoFile = "";
				break;
			case 16:
				strPostfixStationInfoFile = "";
				break;
			default:
				strPostfixStationInfoFile = "";
				break;
		}

		String strFile=".txt";

		strFileName = strFileName + strPostfixStationInfoFile;
		
		strFileName = strFileName + strFile;
		
		return strFileName;

	}

	/**
	 * This method initializes the page mode. <br>
	 * 
	 * @param stationIndex Station index value.
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	protected void initializePageModeStation(int stationIndex) throws JposException {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		// A page-mode manager is built only when the station has the page-mode capability;
		// otherwise the slot is left as it is.
		if (objProperties.getCapStnPageMode(stationIndex)) {

			// The manager class and its assembly come from per-station XML entries.
			BasePageMode objPageModeStation = createPageModeInstance(
					m_astrXmlPageModeClass[stationIndex],
					m_astrXmlPageModeClassAssem[stationIndex]);
			try {

				objPageModeStation.initializePageModeInstance(stationIndex, objProperties);
				objPageModeStation.setCommandCreator(m_aobjCommandSetter[stationIndex]);
				objPageModeStation.setDeviceCapability(m_objCapStruct);
				objPageModeStation.setImageInstance(m_aobjSetBitmap[stationIndex]);
				
				//ExtentionCheck extension font
				if(  objPageModeStation instanceof UnicodePageModeManager ){
					((UnicodePageModeManager)objPageModeStation).setDeviceInfoFileName(getDeviceInfoFileName() );
					((UnicodePageModeManager)objPageModeStation).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}					

				// A failure in setPrinterService is ignored, so the rest of the setup continues.
				try {
					objPageModeStation.setPrinterService(this);
				} catch (IllegalParameterException pe) {
					//ignore
				}
				
				// Station index 1 also receives the slip emphasis value.
				if (stationIndex == 1) {
					objPageModeStation.setEmphasis(m_iSlipEmphasis);
				}
			} catch (IllegalParameterException IPEe) {
				throw new JposException(-1, IPEe.getMessage(), IPEe);
			}

			// The manager is stored only after every setup step succeeds, so a failure leaves the
			// previous slot contents unchanged.
			m_aobjPageMode[stationIndex] = objPageModeStation;
		}
	}

	/**
	 * This method executes the paper setting direction at the time of rotation printing. <br>
	 * 
	 * @param iStation Station index value.
	 * @param iMode Rotation printing direction.
	 * @param bForce 
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	protected void executeRotatePrint(int iStation, int iMode, boolean bForce) throws JposException {
	
		// Clearing the 0x3000 bits gives the plain rotation; for example, 0x1102 becomes 0x0102,
		// which is 258. The full iMode is still passed to setMode below.
		int iRotateMode = iMode & ~0x3000;	

		//前回の回転印字データがあれば出力して破棄する
		if (this.m_aobjRotatePrint[iStation] != null) {
			// Only a sideways buffer that holds data is flushed to the printer. Other rotation
			// buffers are simply discarded below.
			if (this.m_aobjRotatePrint[iStation].isRotate90()) {

				// Station 1 with slip print side 2 can't flush sideways data, so the method throws
				// before anything is discarded.
				if (iStation == 1 &&
					((PrinterCommonProperties) m_objProperties).getSlpPrintSide() == 2) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
											1003,
											"Function is not supported.");
				}

				if (this.m_aobjRotatePrint[iStation].getRotateData().length != 0) {
					ByteArray objByteArray = new ByteArray();
					objByteArray.append(this.m_aobjRotatePrint[iStation].getRotateData());
					
					BasePrinterSetting objStartSetting = this.m_aobjRotatePrint[iStation].getStartSetting();
					BasePrinterSetting objPrinterSetting =
							this.m_objPrinterSetting.getPrinterSetting(iStation);

					objStartSetting.setBuffer(true);
					objPrinterSetting.setBuffer(false);

					// The difference bits are the independent properties OR'd with the differences
					// between the rotation's settings and the current settings. A nonzero result
					// appends a command that restores them.
					long iDiffProperties = 0;
					iDiffProperties = this.m_objPrinterSetting.getIndependentProperties()
							| this.m_aobjRotatePrint[iStation].getPrintSetting().compareProperties(objPrinterSetting);

					if (iDiffProperties != 0) {

						//設定の差分を戻すコマンドを付加する
						byte[] abyCommand = this.m_aobjCommandSetter[iStation].getAppendedCommand(
								iDiffProperties, objPrinterSetting);

						objByteArray.append(abyCommand);
					}

					this.m_objPrintStruct = this.m_aobjRotatePrint[iStation].getStatisticsPrintStruct();

					// Inside a transaction, the bytes are queued with both settings; otherwise
					// they are sent at once along with statistics.
					if (this.m_aobjTransactionPrint[iStation] != null) {

						this.addTransactionData(iStation,
								objByteArray.getBytes(),
								objStartSetting,
								objPrinterSetting);

					} else {
						OutputDataStruct objSendData = new OutputDataStruct();

						objSendData.setDataInformation(
								objByteArray.getBytes(),
								objStartSetting,
								objPrinterSetting,
								true);
					
						if (this.m_aobjRotatePrint[iStation].getESCCommandIncluded()) {
							m_bCreateResponseCommand = true;
						}

						try {
							this.sendOutputData(objSendData, bForce, true, false);
							this.setPrintedData(this.m_objPrintStruct);

						} catch (JposException je) {
							// On a send failure, the rotation data is rolled back and the
							// exception rethrown, so the flush and reset below are skipped.
							this.m_aobjRotatePrint[iStation].undoRotateData();
							throw je;

						} finally {
							this.m_objPrintStruct = null;
						}
					}//if
				}//if
			}//if

			//内容破棄.
			this.m_aobjRotatePrint[iStation].flushRotateData();
			// Clearing the slot means the next call with a non-normal mode creates a fresh buffer.
			this.m_aobjRotatePrint[iStation] = null;
		}//if

		if (iRotateMode != PTR_RP_NORMAL) {
			
			try {
				// The rotation class name comes from per-station XML. Any creation failure becomes
				// a JposException with code -1.
				this.m_aobjRotatePrint[iStation] = (BaseRotatePrint) Class.forName(m_astrXmlRotateClass[iStation]).newInstance();
			} catch (Exception e) {
				throw new JposException(-1, e.getMessage(), e);
			}
			
			//ExtentionCheck extension font
			if( this.m_aobjRotatePrint[iStation] instanceof UnicodeRotatePrint ){
				((UnicodeRotatePrint)this.m_aobjRotatePrint[iStation]).setDeviceInfoFileName(this.getDeviceInfoFileName());
				((UnicodeRotatePrint)this.m_aobjRotatePrint[iStation]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}						
			
			try {
				this.m_aobjRotatePrint[iStation].setCommandCreator(this.m_aobjCommandSetter[iStation]);
				this.m_aobjRotatePrint[iStation].setDeviceCapability(this.m_objCapStruct);
				this.m_aobjRotatePrint[iStation].setImageInstance(this.m_aobjSetBitmap[iStation]);
				this.m_aobjRotatePrint[iStation].setPrinterService(this);
			} catch (IllegalParameterException e) {
				throw new JposException(-1,e.getMessage(), e);
			}

			// The buffer starts from the current station settings, which are later compared when
			// the buffer is flushed.
			this.m_aobjRotatePrint[iStation].setStartSetting(
					this.m_objPrinterSetting.getPrinterSetting(iStation));

			if (iStation == 1) {
				m_aobjRotatePrint[iStation].setSlipEmphasis(m_iSlipEmphasis);
			}
		}//if

		// setMode receives iMode with its flag bits, while the printer setting stores only the
		// masked mode.
		if(this.m_aobjRotatePrint[iStation] != null){
			this.m_aobjRotatePrint[iStation].setMode(iMode);
		}
	
		this.m_objPrinterSetting.setRotationMode(iRotateMode);

	}

	/**
	 * This method executes the data printing. <br>
	 * 
	 * @param station Printer station.
	 * @param data Character string data to to be printed.  
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	public synchronized void printNormal(int station, String data) throws JposException {

		//Writing switching processing
		if (station == PTR_S_RECEIPT) {
			// The EJ flag is raised only for the receipt station and is cleared in finally on
			// every exit.
			m_IsWriteToEJ = true;
		}
		try {

		checkOpenClaimEnable();
		int iStation = getStationIndex(station);

		// nullチェック
		if (data == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}

		// dataをバイナリに変換する
		String strBinary = data;
		// For sets 254 and 255, the string is converted to bytes with m_iBinaryConversion, and
		// each byte is widened to a char from 0 to 255. For example, byte 0xE3 becomes char
		// U+00E3, so later code sees one char per byte.
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			byte[] abyData;

			try {
				abyData = convertStringToBytes(data, m_iBinaryConversion);
			} catch (JposException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 2nd parameter is illegal.");
			}

			char[] aData = new char[abyData.length];
			for (int i = 0; i < aData.length; i++) {
				aData[i] = (char) (abyData[i] & 0x00ff);
			}
			strBinary = new String(aData);

		}
		String strData = replaceCRLF(strBinary);

		// Sideways printing takes priority: page mode and transaction apply only when not
		// sideways, and page mode then takes priority over transaction.
		boolean bTransaction = false;
		boolean bPageMode = false;
		boolean bSidewaysPrint = false;
		// 横向き印字の設定
		if (m_aobjRotatePrint[iStation] != null && m_aobjRotatePrint[iStation].isRotate90()) {
			bSidewaysPrint = true;
		}

		// ページモードの設定
		if (bSidewaysPrint == false && m_aobjPageMode[iStation] != null && m_aobjPageMode[iStation].isPageMode()) {
			bPageMode = true;
		}

		// トランザクション印字の設定
		if (bSidewaysPrint == false && m_aobjTransactionPrint[iStation] != null) {
			bTransaction = true;
		}

		if (bPageMode) {
			executePageModePrint(iStation, strData);
		}else if (bSidewaysPrint == false) {
			executeNormalPrint(iStation, strData, bTransaction, true, false);
		} else {
			executeSidewayPrint(iStation, strData);
		}
		} finally {
		//Writing switching processing
		m_IsWriteToEJ = false ;
		}

	}


	/**
	 * This method prints the data immediately. <br>
	 * 
	 * @param station Printer station.
	 * @param data Character string data to to be printed.
	 * @throws JposException No support feature entry or unable to get setting information.
	 **/
	public synchronized void printImmediate(int station, String data)throws JposException {

		//Writing switching processing		
		if (station == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {

		checkOpenClaimEnable();
		int iStation = getStationIndex(station);

		// nullチェック
		if (data == null) {

			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}

		// dataをバイナリに変換する
		String strBinary=data;

		//ExtentionCheck
		//拡張ブランクが未設定の場合のみ変換する
		if (( m_objExFontHelper.getExtendedBlankSet() == null || m_objExFontHelper.getExtendedBlankSet().length == 0) &&
				( getCharacterSet() == 254 || getCharacterSet() == 255 ) ) {
			// Conversion happens only when the extended blank set is null or empty and the set is
			// 254 or 255; printNormal ignores the blank set. m_objExFontHelper must be non-null
			// here.
			byte[] abyData;

			try {
				abyData = convertStringToBytes(data, m_iBinaryConversion);
			} catch (JposException je) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}

			char[] aData = new char[abyData.length];
			for (int i = 0; i < aData.length; i++) {
				aData[i] = (char) (abyData[i] & 0x00ff);
			}

			strBinary = new String(aData);
		}
		String strData = replaceCRLF(strBinary);

		// The async thread is told about the immediate request before printing, and the signal is
		// cleared in finally even if printing throws.
		m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);

		try {
			// Always passed as non-transaction, whatever the station's transaction state.
			executeNormalPrint(iStation, strData, false, true, true);
		} finally {
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
		}
		} finally {
		//Writing switching processing
		m_IsWriteToEJ = false ;
		}
	}

	/**
	 * This method validates the data for an input escape sequence. <br>
	 * 
	 * @param station Printer station.
	 * @param escSequence Character string data of escape commands to to be checked.
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	public synchronized void validateData(int station, String escSequence) throws JposException {

		checkOpenClaimEnable();

		int iStation = getStationIndex(station);

		// nullチェック
		if (escSequence == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}

		// dataをバイナリに変換する
		String strBinary=escSequence;

		//ExtentionCheck
		//拡張ブランクが未設定の場合のみ変換する
		if (( m_objExFontHelper.getExtendedBlankSet() == null || m_objExFontHelper.getExtendedBlankSet().length == 0) &&
				( getCharacterSet() == 254 || getCharacterSet() == 255 ) ) {

			byte[] abyData;
			try {
				abyData = convertStringToBytes(escSequence, m_iBinaryConversion);
			} catch (JposException je) {

				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}
			
			char[] aData = new char[abyData.length];
			for (int i = 0; i < aData.length; i++) {
				aData[i] = (char) (abyData[i] & 0x00ff);
			}

			strBinary = new String(aData);
		}

		// The conversion rules match printImmediate, so validation sees the same characters that
		// would be printed.
		String strESC = replaceCRLF(strBinary);

		try {
			String xmlClass = m_astrXmlNormalClass[iStation];
			//指定文字列を含まない場合は "_thermal" を除いたクラスを使う
			if (escSequence.indexOf("") == -1 && escSequence.indexOf("") == -1 && xmlClass.indexOf("_thermal") != -1) {
				xmlClass=xmlClass.substring(0,xmlClass.indexOf("_thermal"));
			}
			
			// データ判断クラスを生成する
			BaseAnalyzeESCSequence objNormalAnalyze = 
					(BaseAnalyzeESCSequence) Class.forName(xmlClass).newInstance();

			// The analyzer is set up like the one in createNormalData, except that the Unicode
			// setters are not called here.
			objNormalAnalyze.setCommandCreator(m_aobjCommandSetter[iStation]);
			objNormalAnalyze.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStation] != null) {
				objNormalAnalyze.setImageInstance(m_aobjSetBitmap[iStation]);
			}
			objNormalAnalyze.setPrinterService(this);

			BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStation);
			// The start settings are attached only for the validate call and reset to null
			// afterwards. An exception skips the reset.
			objNormalAnalyze.setDevicePrintersetting(objStartSetting);

			objNormalAnalyze.validateData(strESC, (PrinterCommonProperties) m_objProperties, objStartSetting);

			// 操作後nullにしておく
			objNormalAnalyze.setDevicePrintersetting(null);

		} catch (PrinterCommandException PCEe) {
			// Unlike createNormalData, the original PrinterCommandException is not attached as the
			// cause.
			throw new JposException(PCEe.getErrorCode(), PCEe.getErrorCodeExtended(), PCEe.getMessage());
		} catch (Exception e) {
			throw new JposException(-1, e.getMessage(), e);
		}

	}

	/**
	 * This method sets the logo data. <br>
	 * 
	 * @param station Logo location.
	 * @param data Data for logo printing.
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	public synchronized void setLogo(int station, String data) throws JposException {

		checkOpenClaimEnable();

		// Only logo locations 1 and 2 are accepted.
		if (station < 1 || station > 2) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
		}

		// nullチェック
		if (data == null || data.indexOf("") != -1 || data.indexOf("") != -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// dataをバイナリに変換する
		String strBinary = data;

		//ExtentionCheck
		//拡張ブランクが未設定の場合のみ変換する
		if (( m_objExFontHelper.getExtendedBlankSet() == null || m_objExFontHelper.getExtendedBlankSet().length == 0) &&
				( getCharacterSet() == 254 || getCharacterSet() == 255 ) ) {

			byte[] abyData;
			try {
				abyData = convertStringToBytes(data, m_iBinaryConversion);
			} catch (JposException je) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}

			char[] aData = new char[abyData.length];
			for (int i = 0; i < aData.length; i++) {
				aData[i] = (char) (abyData[i] & 0x00ff);
			}

			strBinary = new String(aData);//変換後データをstringにする
		}

		String strData = replaceCRLF(strBinary);

		// The logo data goes to every non-null command setter, not only one station's. A failure
		// partway leaves the earlier setters updated.
		int iCommandLength = m_aobjCommandSetter.length;
		for (int iSet = 0; iSet < iCommandLength; iSet++) {
			if (m_aobjCommandSetter[iSet] != null) {
				try {
					m_aobjCommandSetter[iSet].setLogo(station, strData);
				} catch (IllegalParameterException pe) {
					throw new JposException(-1, pe.getMessage(), pe);
				}
			}
		}

	}

	/**
	 * This method transmits data to the printer device. <br>
	 * command=1200: Melody <br> 
	 * 
	 * @param command Command value.
	 * @param code Memory store location for return value.
	 * @param data Parameter object.
	 * @throws JposException No support feature entry or unable to get setting information.
	 */
	public synchronized void directIO(int command, int[] code, Object data) throws JposException {

		// The open, claim and enable check runs before the EJ flag is raised, so a failure there
		// leaves the flag untouched.
		checkOpenClaimEnable();
		
		int iCommand = command;
		
		// Only command 201 raises the EJ flag, but the finally block clears it after every
		// command.
		if(iCommand == 201){
			//Writing switching processing
			m_IsWriteToEJ = true;
		}
		try {
			if (code == null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 2nd parameter is illegal.");
			}
			if (data == null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 3rd parameter is illegal.");
			}
			// Only 1200 is handled here. Every other command, including 201, goes to the
			// superclass after the null checks.
			switch (iCommand) {
			case 1200:
					soundMeldy(code, data);
					break;
			default:
					super.directIO(command, code, data);
					break;
			}
		}finally{			
			//Writing switching processing
			m_IsWriteToEJ = false;
		}
	}
	
	/**
	 * Initializes the receipt station properties.
	 */
	protected void initializeReceiptProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStIndex = 0;
			// Each capability is first set for single color and wide paper. The XML paper size and
			// color settings below then override the width and color values.
			objProperties.setCapStn2Color(false, iStIndex);
			objProperties.setCapStnBarCode(true, iStIndex);
			objProperties.setCapStnBitmap(true, iStIndex);		
			objProperties.setCapStnBold(true, iStIndex);
			objProperties.setCapStnCartridgeSensor(0, iStIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStIndex);
			objProperties.setCapStnDhigh(true, iStIndex);
			objProperties.setCapStnDwide(true, iStIndex);
			objProperties.setCapStnDwideDhigh(true, iStIndex);
			objProperties.setCapStnEmptySensor(true, iStIndex);		
			objProperties.setCapStnItalic(false, iStIndex);
	
			objProperties.setCapStnLeft90(true, iStIndex);//SidewaysLeft
			objProperties.setCapRecMarkFeed(0);
			objProperties.setCapStnNearEndSensor(false, iStIndex);
			objProperties.setCapRecPapercut(true);
			objProperties.setCapStnPresent(true, iStIndex);		
			objProperties.setCapStnRight90(true, iStIndex);//SidewaysRight
			objProperties.setCapStnRotate180(true, iStIndex);
			objProperties.setCapRecStamp(false);
			objProperties.setCapStnUnderline(true, iStIndex);
	
			//PageMode使用可
			objProperties.setCapStnPageMode(true, iStIndex);
	
			objProperties.setStnBarCodeRotationList(
					new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStIndex);
			objProperties.setStnBitmapRotationList(
					new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStIndex);
			objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStIndex);
			objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStIndex);
			objProperties.setStnEmpty(false, iStIndex);
			objProperties.setStnLetterQuality(false, iStIndex);
			objProperties.setStnLineChars(48,iStIndex);
			objProperties.setStnLineCharsList("48,64",iStIndex); 
			objProperties.setStnLineHeight(24,iStIndex);
			objProperties.setStnLineSpacing(30, iStIndex);
			objProperties.setStnLineWidth(576,iStIndex);
			objProperties.setStnNearEnd(false,iStIndex);
			objProperties.setStnSidewaysMaxChars(138, iStIndex);
			objProperties.setStnSidewaysMaxLines(19,iStIndex);
	
			objProperties.setPageModeDescriptor(15, iStIndex);
	
			objProperties.setPageModePrintDirection(1, iStIndex);
			objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStIndex);
			objProperties.setPageModeHorizontalPosition(0, iStIndex);
			objProperties.setPageModeVerticalPosition(0, iStIndex);
	
			// The paper-cut line count is set again after the layout switch below, so both
			// assignments give 4.
			objProperties.setRecLinesToPaperCut(4);

			//用紙幅
			int pageWidth;
			// An XML paper size of 58 narrows the layout to 420 dots and 35/46 chars. Any other
			// value keeps 576 dots and 48/64, but sets the sideways max lines to 17 instead of the
			// 19 above.
			switch (m_iXmlRecPaperSize) {
			case 58:
				objProperties.setStnLineChars(35,iStIndex);
				objProperties.setStnLineCharsList("35,46",iStIndex);
				objProperties.setStnLineWidth(420,iStIndex);
				objProperties.setStnSidewaysMaxLines(14,iStIndex);
				pageWidth = 420;
				break;
			default:
				objProperties.setStnLineChars(48,iStIndex);
				objProperties.setStnLineCharsList("48,64",iStIndex);
				objProperties.setStnLineWidth(576,iStIndex);
				objProperties.setStnSidewaysMaxLines(17,iStIndex);
				pageWidth = 576;
				break;
			}

			int pageHeight;
			// Two color halves the sideways max chars (138 to 69) and the page height (1662 to
			// 831).
			if(m_bXmlTwoColor) {
				objProperties.setStnSidewaysMaxChars(69, iStIndex);
				objProperties.setCapStn2Color(true, iStIndex);
				objProperties.setCapStnColor(3, iStIndex);
				pageHeight = 831;
			} else {
				objProperties.setStnSidewaysMaxChars(138, iStIndex);
				pageHeight = 1662;
			}
			objProperties.setPageModeArea(new Dimension(pageWidth, pageHeight), iStIndex);
			objProperties.setRecLinesToPaperCut(4);
	
			//StationSetting receipt
			m_aobjStationSetting[iStIndex].setFontIndex(0);
			// The station defaults match font slot 0: 12x24 characters with 21 dots above the
			// baseline, 24x24 two-byte characters, and line spacing 30.
			m_aobjStationSetting[iStIndex].setAlignment(-1);
			m_aobjStationSetting[iStIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStIndex].setCurrent2ByteCharWidth(24);
			m_aobjStationSetting[iStIndex].setCurrent2ByteCharAboveBaseLine(21);
			m_aobjStationSetting[iStIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStIndex].setCurrentCharWidth(12);
			m_aobjStationSetting[iStIndex].setCurrentCharAboveBaseLine(21);
					
			m_aobjStationSetting[iStIndex].setLeftMargin(0);
			
			m_aobjStationSetting[iStIndex].setLetterQuality(0);
			
			m_aobjStationSetting[iStIndex].setLineHeight(24); 
			m_aobjStationSetting[iStIndex].setLineSpacing(30);
			
			m_aobjStationSetting[iStIndex].setRotationMode(PTR_RP_NORMAL);

			// setPrinterSetting runs after the station defaults are filled and before the XML
			// overrides below.
			setPrinterSetting(iStIndex);

		//XMLファイルの1行文字数の設定
		if(!m_strXmlRecCharactersPerLine.equals("")) {

			// A non-empty XML chars-per-line is parsed and passed to setLineChars; a non-numeric
			// value throws NumberFormatException. An invalid count is swallowed, so the raw value
			// stays in the property.
			int chars = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(chars, iStIndex);
			try {
				setLineChars(iStIndex, chars);
			} catch (JposException e) {
			}
			// A count of 56 also sets the station font index to 1, after setLineChars has already
			// run.
			if(chars==56) {
				m_aobjStationSetting[iStIndex].setFontIndex(1);
			}
		}

		//XMLファイルの改行量の設定
		if(m_iXmlRecLineSpacing != -1) {
			// A value of -1 means no XML spacing. Otherwise the property and setLineSpacing both
			// receive it, and a value rejected by setLineSpacing still stays in the property.
			int iXmlRecLineSpacing;
			
			iXmlRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iXmlRecLineSpacing, iStIndex);
			try {
				setLineSpacing(iStIndex, iXmlRecLineSpacing,false);
			} catch (JposException je) {
				//ex
			}
		}
	
	}

}
