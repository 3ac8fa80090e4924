package jp.co.calvanor.upos.H6000IV.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * Printer service for the TM-H6000IV: constructor, common and extension-font
 * property setup, and the receipt and validation station initialisation.
 */
public class H6000IVService extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ
{
	// ============================================================ 
	// <<Variables>>
	// ============================================================
	/** making no paper state */
	protected volatile boolean m_bNoPaper = false;

	/** Slip selection page mode sizes */
	protected Dimension[] m_aobjSlpPageModeArea = {null,null};

	/** Slip selection page mode selection current value */
	protected int m_iSlpCurrentSelectPageMode = 0;

	/** Slip number of maximum lines of vertical */
	protected int m_iSlpMaxLines = 93;

	/** does the EJ equip */
	protected boolean m_IsWriteToEJ = false;

	protected PrinterLock m_PrinterLock = null;
	/**
	 * Only builds the property, setting and station objects and the fixed descriptions; property
	 * values are filled by the initialize methods.
	 */
	public H6000IVService() {
		// <jp>プリンタコモンプロパティの設定</jp>
		// <en>プリンタコモンプロパティの設定</en>
		m_objProperties = new PrinterCommonProperties();
		// <jp>UnicodeEncoding でのプリンタセッティングの生成</jp>
		// <en>Create a printer settings in UnicodeEncoding</en>
		m_objPrinterSetting = new UnicodePrinterSetting(0);
		// <jp>ステーション設定クラスの生成</jp>
		// <en>ステーション設定クラスの生成</en>
		m_aobjStationSetting[0] = new CommonStationSetting();
		m_aobjStationSetting[1] = new CommonStationSetting();
		// Only slots 0, 1, 3 and 4 get a setting; slot 2 gets none here. The receipt uses slot 0
		// and validation uses slot 3.
		m_aobjStationSetting[3] = new CommonStationSetting();
		m_aobjStationSetting[4] = new CommonStationSetting();

		// <jp>サービスの記述子の設定</jp>
		// <en>サービスの記述子の設定</en>
		m_strDeviceServiceDescription = "TM-H6000IV Printer JavaPOS Service Driver, Copyright(c) Example Devices Corporation 2010";
		m_strPhysicalDeviceDescription = "EXAMPLE TM-H6000IV Printer";
		m_iDevelopmentStart = 2010;

		m_bIsFunction_USBSerialCompatible = true;

		m_bSelectSlipPaperFunc = true;
	}

	@Override
	protected void deviceStatusUpdate(){
		int iNotifyType;
		iNotifyType = notifyEventType();

		// <jp>状態変化のリスナ登録</jp>
		// <en>Register a event listener</en>
		try{
			// Trace lines bracket each call with in and out; the catch also writes out so every in
			// has a matching out.
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",2);
			// A rejected registration (IllegalParameterException) is swallowed, and the idle event
			// and status update below still run.
			m_objConfirmState.addStateListener(this,iNotifyType,2);
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
		}catch(IllegalParameterException e){
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
		}

		// Fires with the current FlagWhenIdle value before the status update is requested.
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());
		// <jp>状態取得の更新処理</jp>
		// <en>Update the status processing</en>
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",2);
		m_objConfirmState.notifyStatusUpdate(this);
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
	}

	/**
	 * <jp>モデルに依存するプロパティの初期化を行います。</jp>
	 */
	@Override
	protected void initializeCommonProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// <jp>PowerNotify プロパティの初期化</jp>
		// <en>Initialize the PowerNotify property</en>
		m_objProperties.setCapPowerReporting(1);
		// <jp>Statistics プロパティの初期化</jp>
		// <en>Initialize the Statistics property</en>
		m_objProperties.setCapStatisticsReporting(true);
		m_objProperties.setCapUpdateStatistics(true);

		// USB-serial compatibility forces port type 0 before the switch below, so the switch takes
		// its default branch and CapPowerReporting keeps the value 1 set above.
		if (m_bUSBSerialCompatible)
		{
            m_iXmlPortType = 0;
		}

		// <jp>CapPowerReportin プロパティの設定</jp>
		// ポート種別により変更する
		switch(m_iXmlPortType){
		// Port type 1 reports 0, types 2, 3 and 5 report 2, and any other type keeps 1.
		case 1:
			m_objProperties.setCapPowerReporting(0);
			break;
		case 2:
		case 3:
		case 5:
			m_objProperties.setCapPowerReporting(2);
			break;
		default:
			break;
		}

		// <jp>プロパティの初期化</jp>
		// <en>Initialize the property</en>
		objProperties.setCapCharacterSet(997);
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		objProperties.setCapMapCharacterSet(true);
		objProperties.setCapTransaction(true);
		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(0);
		m_objProperties.setState(2);
		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(0);
		// 997 is the JavaPOS Unicode character set, matching the UnicodePrinterSetting made in the
		// constructor.
		objProperties.setCharacterSet(997);
		objProperties.setCharacterSetList(new int[] {
				254, 255, 437, 850, 852, 858, 860, 863, 865, 866, 998, 999, 1252
		});
		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);
		objProperties.setFontTypefaceList(new String[] {""});
		objProperties.setMapCharacterSet(false);
		objProperties.setMapMode(1);
		objProperties.setRotateSpecial(1);
		objProperties.setPageModeStation(0);

		int iKanjiType = 1;

		// 2バイト文字設定に応じた漢字種別
		switch (m_iXmlTwoByteCharacter)
		{
			// Maps the XML two-byte setting to a kanji type: 1 gives 2, 2 gives 8, 3 gives 4,
			// anything else gives 1.
			case 1 :
				iKanjiType = 2;
				break;
			case 2 :
				iKanjiType = 8;
				break;
			case 3 :
				iKanjiType = 4;
				break;
			default :
				iKanjiType = 1;
				break;
		}
		// Runs only after CharacterSet and CharacterSetList are set above.
		setCharacterSetProperties(iKanjiType);	// 初期化呼び出し

		m_bIsSlipRotateFontType=true;
	}

	/**
	 * <jp>拡張フォントを利用する場合に、必要なプロパティ・メンバの初期化を行います。</jp>
	 */
	@Override
	protected void initializeCommonPropertiesByExtentionFont() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		m_objExFontHelper = new ExtentionFontHelper();
		// The helper gets the character set list current at this call, so that list must already
		// be filled.
		m_objExFontHelper.initInstance(
				m_strXMLExFontCount,
				m_strXMLExFontHeight,
				m_strXMLExFontWidht,
				m_strXMLExFontBaseLine,
				m_strXMLExFontLineFeed,
				m_strXMLExFontCodePage,
				m_strXMLExFontRegistered,
				m_strXMLExFontStation,
				objProperties.getCharacterSetList()
				);
		m_objExFontHelper.setDeviceMultiStation(true);

		// The list is replaced when an extended code page, or a replaced or extended flexible font
		// on station 0, is available; otherwise the current list stays.
		if( m_objExFontHelper.isExtendCodepageAvailable() ||
				m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ||
				m_objExFontHelper.isFlexibleFontAvailableExtended(0) ){
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	/**	
	 * <jp>拡張フォントを利用する場合に、レシートステーションのプロパティを初期化します。</jp>
	 */
	@Override
	protected void initializePropertiesByExtentionFont() {
		// Station 0 is the receipt, the same index initializeReceiptProperties uses.
		initializePropertiesByExtentionFont(0);
	}

	protected void initializePropertiesByExtentionFont(int iStIndex) {

		// ステーションシーケンス
		initializeStPropertiesByExtentionFont(iStIndex);

		// コモンプロパティ
		if( m_objExFontHelper.isExtendCodepageAvailable() ){
			// Unlike the common-property setup, only an extended code page replaces the list here;
			// a flexible font alone does not.
			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	/**	
	 * <jp>拡張フォントを利用する場合に、プロパティ・メンバの初期化を行います。</jp>
	 */
	protected void initializeStPropertiesByExtentionFont(int iStIndex){
		int iStationIndex = iStIndex;
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			// flexibleFontのパラメータをコモンプロパティ・メンバに設定
			int iLineWidth = objProperties.getStnLineWidth(iStationIndex);
			// This fixed page-mode height matches the 1662 height the receipt page area gets at
			// every paper size. The font value at slot 1 divides both width and height, so it must
			// be non-zero or the integer division throws ArithmeticException. With width 512 and a
			// value of 12: 512 / 12 gives 42 line characters and 1662 / 12 gives 138 sideways
			// characters, the receipt default.
			int iPageModeHeight = 1662;

			// LineChar系統
			int iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnLineChars(iLineChars, iStationIndex);
			objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth), iStationIndex);
			objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);
			int iLineFeed = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			// A zero line feed means the extension font sets none, so the receipt XML spacing is
			// used whatever station index was passed.
			if ( 0 == iLineFeed )
				iLineFeed = m_iXmlRecLineSpacing;  // 拡張フォント動作未設定時のデフォルト値
			objProperties.setStnLineSpacing(iLineFeed, iStationIndex);

			int iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);
			// Runs only after this station's sideways character count and line spacing are stored.
			updateSidewaysMaxLines(iStationIndex);

		}
	}


	/**
	 * <jp>モデルに依存するプロパティの初期化を行います。</jp>
	 */
	@Override
	protected void initializeJournalProperties() {
	}

	/**
	 * <jp>モデルに依存するプロパティの初期化を行います。</jp>
	 */
	@Override
	protected void initializeReceiptProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;

		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(true, iStationIndex);
		objProperties.setCapStnBitmap(true, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(1, iStationIndex);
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
		objProperties.setStnBarCodeRotationList(new int[] {	1,
															257,
															258,
															259
														  }, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[] {	1,
															257,
															258,
															259
														 }, iStationIndex);
		objProperties.setStnCartridgeState(268435456, iStationIndex);
		objProperties.setStnCurrentCartridge(1, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		// 42 characters of 12 dots use 504 of the 512-dot width; 56, the second list entry, is a
		// font B count.
		objProperties.setStnLineChars(42, iStationIndex);
		objProperties.setStnLineCharsList("42,56", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(512, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		objProperties.setStnSidewaysMaxChars(138, iStationIndex);
		objProperties.setStnSidewaysMaxLines(17, iStationIndex);
		// The 831 height is always replaced by 1662 in the paper-size switch below; only the width
		// depends on paper size.
		objProperties.setPageModeArea(new Dimension(512,831), iStationIndex);
		objProperties.setPageModeDescriptor(15,iStationIndex);
		objProperties.setPageModePrintDirection(1,iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0),iStationIndex);
		objProperties.setPageModeHorizontalPosition(0,iStationIndex);
		objProperties.setPageModeVerticalPosition(0,iStationIndex);

		// 用紙サイズの設定
		switch(m_iXmlRecPaperSize){
		// On 58 mm paper, 30 characters of 12 dots give the 360-dot width; sideways characters
		// stay at 138.
		case 58:
			objProperties.setStnLineChars(30, iStationIndex);
			objProperties.setStnLineCharsList("30,40",iStationIndex);
			objProperties.setStnLineWidth(360, iStationIndex);
			objProperties.setStnSidewaysMaxLines(12, iStationIndex);
			objProperties.setPageModeArea(new Dimension(360,1662), iStationIndex);
			break;
		default:
			objProperties.setPageModeArea(new Dimension(512,1662), iStationIndex);
			break;
		}

		// レシート用紙カットまでの行数を指定する
		objProperties.setRecLinesToPaperCut(4);

		// ステーション毎の印字設定
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(1);

		// PrinterSetting
		setPrinterSetting(iStationIndex);

		/*****************************
		    以下、XML設定値でプロパティの値を変える
		 *****************************/
		if (m_bXmlTwoColor){
			// The two-colour XML setting makes the receipt report two colours, moving CapStnColor
			// from 1 to 3.
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		}
		// レシート桁数制御
		if ( ! m_strXmlRecCharactersPerLine.equals("")){
			// A non-numeric XML value throws NumberFormatException, which is not caught here. The
			// property is stored before setLineChars, so it keeps the value even when setLineChars
			// throws JposException and the error is dropped.
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine,iStationIndex);
			try{
				setLineChars(iStationIndex, iCharactersPerLine);
			}
			catch(JposException e){}
			// 桁数からレシートのフォントA/Bを選択する
			switch( iCharactersPerLine ){
			// Only these four counts choose a font; any other count leaves m_iSelectRecFontAB
			// unchanged.
			case 30:case 42:  // FontAモード
				m_iSelectRecFontAB = 0;
				break;
			case 40:case 56:  // FontBモード
				m_iSelectRecFontAB = 1;
				break;
			default:
				break;
			}
		}
		// -1 means no XML value, so the spacing of 30 set above stays.
		if ( m_iXmlRecLineSpacing != -1 ){
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try{
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			}
			catch(JposException e){}
		}
	}

	/**
	 * <jp>モデルに依存するプロパティの初期化を行います。</jp>
	 */
	protected void initializeValidationProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		// Validation uses station index 3; its default character size of 9 by 6 is stored before
		// the properties.
		int iStationIndex = 3;

		// モデルに依存するプロパティ的なメンバの初期化
		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(true, iStationIndex);
		objProperties.setCapStnBitmap(true, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(1, iStationIndex);
		objProperties.setCapStnDhigh(true, iStationIndex);
		objProperties.setCapStnDwide(true, iStationIndex);
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		objProperties.setCapStnItalic(false, iStationIndex);
		objProperties.setCapStnLeft90(true, iStationIndex);
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		// Validation barcodes allow only two rotations, against four for bitmaps and for receipt
		// barcodes.
		objProperties.setStnBarCodeRotationList(new int[] {	1,
				259
		}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[] {	1,
				257,
				258,
				259
		}, iStationIndex);
		objProperties.setStnCartridgeState(268435456, iStationIndex);
		objProperties.setStnCurrentCartridge(1, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		// 45 characters of 6 dots fill the 270-dot width, and the 90-dot page height divided by 6
		// gives the 15 sideways characters.
		objProperties.setStnLineChars(45, iStationIndex);
		objProperties.setStnLineCharsList("45,60", iStationIndex);
		objProperties.setStnLineHeight(9, iStationIndex);
		objProperties.setStnLineSpacing(12, iStationIndex);
		objProperties.setStnLineWidth(270, iStationIndex);
		objProperties.setStnSidewaysMaxChars(15, iStationIndex);
		objProperties.setStnSidewaysMaxLines(22, iStationIndex);
		objProperties.setSlpLinesNearEndToEnd(0);
		objProperties.setSlpMaxLines(8);
		objProperties.setSlpPrintSide(0);
		objProperties.setPageModeArea(new Dimension(270,90), iStationIndex);
		objProperties.setPageModeDescriptor(5,iStationIndex);
		objProperties.setPageModePrintDirection(1,iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0),iStationIndex);
		objProperties.setPageModeHorizontalPosition(0,iStationIndex);
		objProperties.setPageModeVerticalPosition(0,iStationIndex);

		// ステーション毎の印字設定
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(9);
		m_aobjStationSetting[iStationIndex].setLineSpacing(12);
		m_aobjStationSetting[iStationIndex].setRotationMode(1);

		// PrinterSetting
		setPrinterSetting(iStationIndex);

		// XML設定値の処理
		// スリップ用紙桁数制御
		if ( ! m_strXmlSlipCharactersPerLine.equals("")){
			// As on the receipt, a non-numeric value throws NumberFormatException and the property
			// stays set even if setLineChars fails; no font A/B choice is made here.
			int iCharactersPerLine = Integer.parseInt(m_strXmlSlipCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine,iStationIndex);
			try{
				setLineChars(iStationIndex, iCharactersPerLine);
			}
			catch(JposException e){}
		}
		// -1 means no XML value, so the spacing of 12 set above stays.
		if ( m_iXmlSlipLineSpacing != -1 ){
			int iSlipLineSpacing = m_iXmlSlipLineSpacing;
			objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
			try{
				setLineSpacing(iStationIndex, iSlipLineSpacing, false);
			}
			catch(JposException e){}
		}
	}


}
