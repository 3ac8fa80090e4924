/*
 * Implements a multi-station POS printer service on top of CommonPrinterService. It fills
 * per-station property, setting and capability tables for receipt index 0, slip front index 1,
 * validation index 3 and slip reverse index 4, builds command setters 0 and 1 from XML class
 * names, and overrides the print, bitmap, barcode, directIO and statistics entry points. The
 * initialize*Properties methods write fixed defaults and XML overrides. updateProperties and
 * updateUsingCommand then read paper size, language and slip-function bits back from
 * m_objPrinterInit and rewrite those tables, so values set during initialisation can be replaced
 * later. Slip side changes, slip-remaining checks and paper-end recovery hand printer replies
 * through m_abyResponseData, which convertGSResponse fills for state 43 while the requesting
 * method polls m_objConfirmState.
 */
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
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jpos.JposConst;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator2;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jpos.POSPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;

/**
 * Printer service for the TM-H6000IV: constructor, common and extension-font
 * property setup, and the receipt and validation station initialisation.
 * <p>
 * Printer service where station index 0 takes the receipt settings, 1 the slip front side, 3
 * validation and 4 the slip reverse side.
 * Printer service that adds a reverse-side slip setup on station 4, line-chars handling for
 * flexible fonts, an endorse-dependent initialize command and per-station image command tables.
 * Print calls aimed at station 2 are marked with m_IsWriteToEJ, and statistics calls are refused
 * while EJ asynchronous output runs.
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
	 * The constructor only creates objects; it reads no device or XML value. CommonStationSetting
	 * objects are placed at indices 0, 1, 3 and 4 because those are the stations that the receipt,
	 * slip, validation and slip-reverse initialisers below write into. Index 2 is not assigned
	 * here.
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
		m_aobjStationSetting[3] = new CommonStationSetting();
		m_aobjStationSetting[4] = new CommonStationSetting();

		// <jp>サービスの記述子の設定</jp>
		// <en>サービスの記述子の設定</en>
		m_strDeviceServiceDescription = "TM-H6000IV Printer JavaPOS Service Driver, Copyright(c) Example Devices Corporation 2010";
		m_strPhysicalDeviceDescription = "EXAMPLE TM-H6000IV Printer";
		m_iDevelopmentStart = 2010;

		m_bIsFunction_USBSerialCompatible = true;

		// sendLoadingCommand reads this flag. While it is true, every non-empty slip loading
		// command is followed by the slip paper-type command built from m_iSlipPaperType before it
		// is sent.
		m_bSelectSlipPaperFunc = true;
	}

	/**
	 * Registers this service with m_objConfirmState for the notification type returned by
	 * notifyEventType, fires the FlagWhenIdle event for the current property value, and then asks
	 * m_objConfirmState for a status update. Registration comes first so the listener is already
	 * in place when the update is requested. The trace lines record the confirm-state object's
	 * identity hash on entry to and exit from each call.
	 */
	@Override
	protected void deviceStatusUpdate(){
		int iNotifyType;
		iNotifyType = notifyEventType();

		// <jp>状態変化のリスナ登録</jp>
		// <en>Register a event listener</en>
		try{
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",2);
			m_objConfirmState.addStateListener(this,iNotifyType,2);
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
		}catch(IllegalParameterException e){
			// A failed registration is only traced. The method does not stop, so the idle event
			// and the status update below still run even when this service could not be added as a
			// listener.
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
		}

		// The property is read at call time, so the event reflects whatever FlagWhenIdle value the
		// application last set.
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());
		// <jp>状態取得の更新処理</jp>
		// <en>Update the status processing</en>
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",2);
		// notifyStatusUpdate is given this service, the same object that was just registered as
		// the state listener.
		m_objConfirmState.notifyStatusUpdate(this);
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
	}

	/**
	 * <jp>モデルに依存するプロパティの初期化を行います。</jp>
	 */
	@Override
	protected void initializeCommonProperties() {
		// Fills the station-independent properties. CapPowerReporting is first set to 1 and then
		// adjusted by port type, and all concurrency capabilities are false while transaction
		// printing is enabled. The character set starts at 997 and is recomputed by
		// setCharacterSetProperties at the end, once the two-byte character setting has been
		// mapped to a kanji type.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// <jp>PowerNotify プロパティの初期化</jp>
		// <en>Initialize the PowerNotify property</en>
		m_objProperties.setCapPowerReporting(1);
		// <jp>Statistics プロパティの初期化</jp>
		// <en>Initialize the Statistics property</en>
		m_objProperties.setCapStatisticsReporting(true);
		m_objProperties.setCapUpdateStatistics(true);

		// A USB-serial-compatible connection is treated as port type 0. Type 0 falls to the
		// default branch of the switch below, which keeps CapPowerReporting at 1. For example, XML
		// port type 2 would normally give 2, but with this flag set it gives 1.
		if (m_bUSBSerialCompatible)
		{
            m_iXmlPortType = 0;
		}

		// <jp>CapPowerReportin プロパティの設定</jp>
		// ポート種別により変更する
		switch(m_iXmlPortType){
		// Port type 1 reports no power capability (0), and types 2, 3 and 5 report 2. Any other
		// type, including 0, keeps the 1 set earlier.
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
		m_objProperties.setPowerNotify(JposConst.JPOS_PN_DISABLED);
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		objProperties.setCharacterSet(997);
		// This list is provisional. iKanjiType below is always 1, 2, 4 or 8, so
		// setCharacterSetProperties always replaces this list before the method returns.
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
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);
		objProperties.setPageModeStation(0);

		// Maps the XML two-byte setting to the bit value that setCharacterSetProperties switches
		// on: 1 gives 2, 2 gives 8, 3 gives 4, and anything else, including 0 or -1, gives 1. For
		// example, an XML value of 1 selects kanji type 2, whose list adds 932.
		// initializeRecUsingCommand repeats the same mapping.
		int iKanjiType = 1;

		// 2バイト文字設定に応じた漢字種別
		switch (m_iXmlTwoByteCharacter)
		{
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
		// Runs last so that its list replaces the one set above. When m_iXmlDefaultCodePage is not
		// -1, it also chooses CharacterSet from that list, falling back to 997.
		setCharacterSetProperties(iKanjiType);	// 初期化呼び出し

		// directIO command 1700 later changes this through setSlipRotateFontType; initialisation
		// leaves it true.
		m_bIsSlipRotateFontType=true;
	}

	/**
	 * <jp>拡張フォントを利用する場合に、必要なプロパティ・メンバの初期化を行います。</jp>
	 */
	@Override
	protected void initializeCommonPropertiesByExtentionFont() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// A new helper is created on every call, replacing any earlier one. Its inputs are the raw
		// ExFont strings that initializeSettingExtentionFont read from the XML entry, plus the
		// CharacterSetList as it stands at this call.
		m_objExFontHelper = new ExtentionFontHelper();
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

		// The list is replaced only when an extended code page or a flexible font, either
		// replacing or extending, is available for station 0. Otherwise the list passed to
		// initInstance stays as it is.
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
		// The no-argument form always works on the receipt station, index 0.
		initializePropertiesByExtentionFont(0);
	}

	/**
	 * Station values are set first. The common CharacterSetList is replaced afterwards only when
	 * an extended code page is available, so a flexible font alone changes the station values but
	 * not the list.
	 */
	protected void initializePropertiesByExtentionFont(int iStIndex) {

		// ステーションシーケンス
		initializeStPropertiesByExtentionFont(iStIndex);

		// コモンプロパティ
		if( m_objExFontHelper.isExtendCodepageAvailable() ){
			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	/**	
	 * <jp>拡張フォントを利用する場合に、プロパティ・メンバの初期化を行います。</jp>
	 */
	protected void initializeStPropertiesByExtentionFont(int iStIndex){
		// Applies the flexible font's defaults to one station's line properties. When the helper
		// reports no replacing flexible font for that station, the method changes nothing.
		int iStationIndex = iStIndex;
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			// flexibleFontのパラメータをコモンプロパティ・メンバに設定
			int iLineWidth = objProperties.getStnLineWidth(iStationIndex);
			// 1662 dots is the page-mode height that initializeReceiptProperties and
			// updateProperties give the receipt, so sideways capacity here is measured along that
			// length.
			int iPageModeHeight = 1662;

			// LineChar系統
			int iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			// Default font value 1 is used as the character width. A 512-dot line with a 12-dot
			// font gives 512 / 12 = 42 characters, and the sideways count below gives 1662 / 12 =
			// 138.
			objProperties.setStnLineChars(iLineChars, iStationIndex);
			objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth), iStationIndex);
			objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);
			// Default font value 4 is the line feed. A value of 0 means the font defines none, and
			// the receipt XML spacing m_iXmlRecLineSpacing is used instead, whatever the station
			// index.
			int iLineFeed = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			if ( 0 == iLineFeed )
				iLineFeed = m_iXmlRecLineSpacing;  // 拡張フォント動作未設定時のデフォルト値
			objProperties.setStnLineSpacing(iLineFeed, iStationIndex);

			int iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);
			// Runs after the sideways character count and line height for this station have been
			// stored.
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
		// Receipt defaults assume the wide paper: 512-dot lines with 42 or 56 characters, a 24-dot
		// line height and 30-dot spacing. The switch on m_iXmlRecPaperSize then narrows these for
		// 58. XML character and spacing overrides come last and go through setLineChars and
		// setLineSpacing, so that the font index and printer setting follow them.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;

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
		// On the receipt, barcodes and bitmaps may be rotated in all four directions. The slip and
		// validation stations allow only normal and 180 for barcodes.
		objProperties.setStnBarCodeRotationList(new int[] {	PTR_RP_NORMAL,
															PTR_RP_RIGHT90,
															PTR_RP_LEFT90,
															PTR_RP_ROTATE180
														  }, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[] {	PTR_RP_NORMAL,
															PTR_RP_RIGHT90,
															PTR_RP_LEFT90,
															PTR_RP_ROTATE180
														 }, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		objProperties.setStnLineChars(42, iStationIndex);
		objProperties.setStnLineCharsList("42,56", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(512, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		objProperties.setStnSidewaysMaxChars(138, iStationIndex);
		objProperties.setStnSidewaysMaxLines(17, iStationIndex);
		// This 512 by 831 area does not last, because both branches of the paper-size switch below
		// set the page-mode area again with a height of 1662.
		objProperties.setPageModeArea(new Dimension(512,831), iStationIndex);
		objProperties.setPageModeDescriptor(15,iStationIndex);
		objProperties.setPageModePrintDirection(1,iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0),iStationIndex);
		objProperties.setPageModeHorizontalPosition(0,iStationIndex);
		objProperties.setPageModeVerticalPosition(0,iStationIndex);

		// 用紙サイズの設定
		switch(m_iXmlRecPaperSize){
		// For 58 the receipt becomes 360 dots wide with 30 or 40 characters and 12 sideways lines.
		// Any other value, including 80, 0 or -1, keeps the 512-dot values.
		case 58:
			objProperties.setStnLineChars(30, iStationIndex);
			objProperties.setStnLineCharsList("30,40",iStationIndex);
			objProperties.setStnLineWidth(360, iStationIndex);
			objProperties.setStnSidewaysMaxLines(12, iStationIndex);
			objProperties.setPageModeArea(new Dimension(360,1662), iStationIndex);
			break;
		// For the default size only the page-mode area changes; line chars, width and sideways
		// lines keep the 512-dot values already stored.
		default:
			objProperties.setPageModeArea(new Dimension(512,1662), iStationIndex);
			break;
		}

		// レシート用紙カットまでの行数を指定する
		objProperties.setRecLinesToPaperCut(4);

		// ステーション毎の印字設定
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		// The station setting mirrors font A of the receipt capability built in
		// initializeRecUsingCommand: 12 by 24 dots with 21 dots above the baseline, and 24 by 24
		// for two-byte characters. setRecCharcterFontInfo writes the same numbers back for font
		// index 0.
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
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// PrinterSetting
		setPrinterSetting(iStationIndex);

		/*****************************
		    以下、XML設定値でプロパティの値を変える
		 *****************************/
		if (m_bXmlTwoColor){
			// Two-colour paper turns on Cap2Color and sets the colour capability to 3.
			// setInitInformation adds bit 2 to the device colour setting from the same XML flag.
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		}
		// レシート桁数制御
		if ( ! m_strXmlRecCharactersPerLine.equals("")){
			// An empty string means no override. A non-numeric value makes Integer.parseInt throw
			// NumberFormatException, which this method does not catch; the JposException catch
			// below covers only setLineChars.
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine,iStationIndex);
			try{
				// setLineChars rounds the request up to the next entry of the line-chars list and
				// picks the matching font index, so 50 becomes 56 with font index 1. A request of
				// 0, or one above the last entry, throws. That exception is swallowed here,
				// leaving the raw XML value in the LineChars property.
				setLineChars(iStationIndex, iCharactersPerLine);
			}
			catch(JposException e){}
			// 桁数からレシートのフォントA/Bを選択する
			switch( iCharactersPerLine ){
			// The XML count also records which receipt font was meant: 30 or 42 selects font A
			// (0), and 40 or 56 selects font B (1). updateProperties later uses m_iSelectRecFontAB
			// to replace the XML count with the value for the actual paper width. Any other count
			// leaves the selection unchanged.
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
		// -1 marks an unset XML spacing. Any other value is stored in the property and then pushed
		// through setLineSpacing, whose JposException is ignored.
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
		// Validation uses station index 3 and shares the slip XML keys for characters per line and
		// line spacing with the slip station. Unlike the slip setup, it also writes the default
		// character size, 9 by 6 dots, into m_objCapStruct.
		int iStationIndex = 3;

		// モデルに依存するプロパティ的なメンバの初期化
		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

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
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		// On the validation station, barcodes may only be printed normal or rotated 180, while
		// bitmaps keep all four directions.
		objProperties.setStnBarCodeRotationList(new int[] {	PTR_RP_NORMAL,
				PTR_RP_ROTATE180
		}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[] {	PTR_RP_NORMAL,
				PTR_RP_RIGHT90,
				PTR_RP_LEFT90,
				PTR_RP_ROTATE180
		}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		objProperties.setStnLineChars(45, iStationIndex);
		objProperties.setStnLineCharsList("45,60", iStationIndex);
		objProperties.setStnLineHeight(9, iStationIndex);
		objProperties.setStnLineSpacing(12, iStationIndex);
		objProperties.setStnLineWidth(270, iStationIndex);
		// Sideways capacity here is 15 characters and 22 lines, against 117 characters on the slip
		// front.
		objProperties.setStnSidewaysMaxChars(15, iStationIndex);
		objProperties.setStnSidewaysMaxLines(22, iStationIndex);
		objProperties.setSlpLinesNearEndToEnd(0);
		// SlpMaxLines, SlpLinesNearEndToEnd and SlpPrintSide carry no station index, so these
		// values replace those written by initializeSlipProperties whenever this method runs after
		// it. The 8 agrees with updateSlpMaxLines for 9-dot characters and 12-dot spacing: (93 -
		// 9) / 12 + 1 = 8.
		objProperties.setSlpMaxLines(8);
		objProperties.setSlpPrintSide(0);
		// A 270 by 90 area; updateUsingCommand gives station 3 a maximum page height of 90 to
		// match.
		objProperties.setPageModeArea(new Dimension(270,90), iStationIndex);
		objProperties.setPageModeDescriptor(5,iStationIndex);
		objProperties.setPageModePrintDirection(1,iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0),iStationIndex);
		objProperties.setPageModeHorizontalPosition(0,iStationIndex);
		objProperties.setPageModeVerticalPosition(0,iStationIndex);

		// ステーション毎の印字設定
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		// Two-byte characters here are 8 wide and 16 high, while the slip front uses 18 wide and 9
		// high.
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
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// PrinterSetting
		setPrinterSetting(iStationIndex);

		// XML設定値の処理
		// スリップ用紙桁数制御
		if ( ! m_strXmlSlipCharactersPerLine.equals("")){
			// Same rules as the receipt override: an empty string means no override, and a
			// non-numeric value throws NumberFormatException out of this method.
			int iCharactersPerLine = Integer.parseInt(m_strXmlSlipCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine,iStationIndex);
			try{
				setLineChars(iStationIndex, iCharactersPerLine);
			}
			catch(JposException e){}
		}
		if ( m_iXmlSlipLineSpacing != -1 ){
			int iSlipLineSpacing = m_iXmlSlipLineSpacing;
			objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
			try{
				setLineSpacing(iStationIndex, iSlipLineSpacing, false);
			}
			catch(JposException e){}
		}
	}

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
		// Slip front side, station index 1. Both page-mode sizes are prepared here so that
		// executeSelectPageMode can switch between them, and SlpMaxLines starts at 0 until a later
		// update computes it. XML overrides come from the same slip keys used by the validation
		// station.
		int                      iStationIndex   = 1;
		PrinterCommonProperties  objProperties   = (PrinterCommonProperties)m_objProperties;

		objProperties.setCapStn2Color(false,                     iStationIndex);
		objProperties.setCapStnBarCode(true,                     iStationIndex);
		objProperties.setCapStnBitmap(true,                      iStationIndex);
		objProperties.setCapStnBold(true,                        iStationIndex);
		objProperties.setCapStnCartridgeSensor(0,                iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY,                          iStationIndex);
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
		objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN,              iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY,                    iStationIndex);
		objProperties.setStnEmpty(true,                            iStationIndex);
		objProperties.setStnLetterQuality(false,                   iStationIndex);

		// 1行の文字数・行数・行の幅を求める。
		objProperties.setStnLineChars(45,                          iStationIndex);
		objProperties.setStnLineCharsList("45,60",                 iStationIndex);
		objProperties.setStnLineHeight(9,                          iStationIndex);
		objProperties.setStnLineSpacing(12,                        iStationIndex);
		objProperties.setStnLineWidth(270,                         iStationIndex);
		objProperties.setStnNearEnd(false,                         iStationIndex);
		// 117 sideways characters on the slip front, against 15 on validation; the 22 sideways
		// lines match the validation value.
		objProperties.setStnSidewaysMaxChars(117,                  iStationIndex);
		objProperties.setStnSidewaysMaxLines(22,                    iStationIndex);
		
		objProperties.setSlpLinesNearEndToEnd(0);
		// Starts at 0. initializeValidationProperties sets 8, and updateSlpMaxLines recomputes the
		// value from station 1's spacing and character height.
		objProperties.setSlpMaxLines(0);
		objProperties.setSlpPrintSide(0);

		// page mode
		m_aobjSlpPageModeArea[0] = new Dimension(270, 704);
		m_aobjSlpPageModeArea[1] = new Dimension(270, 704);
		// Index 0 matches the initial m_iSlpCurrentSelectPageMode of 0.
		objProperties.setPageModeArea(m_aobjSlpPageModeArea[0],        iStationIndex);
		objProperties.setPageModeDescriptor(5, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
		
		// Both-sides printing starts off. updateProperties turns it on and sets up station 4 when
		// the printer reports slip function bit 4.
		objProperties.setCapSlpBothSidesPrint(false);
		objProperties.setCapSlpFullslip(true);

		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		// Slip two-byte characters are 18 dots wide and 9 high, the same kanji size that
		// initializeSlipUsingCommand gives font A.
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
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
		// Runs after the station setting is complete and before the XML overrides, which update
		// the properties and the printer setting again through setLineChars and setLineSpacing.
		setPrinterSetting(iStationIndex);

		if (!m_strXmlSlipCharactersPerLine.equals("")) {
			int iCharactersPerLine;
			iCharactersPerLine  = Integer.parseInt(m_strXmlSlipCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
		}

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
		// Slip reverse side, station index 4, is set up only from updateProperties and
		// updatePropertiesByExtentionFont when slip function bit 4 is present. Without the endorse
		// font it is a text-only 7-dot font: 240 dots at 6 dots per character gives the single
		// line-chars value 40, with no page mode and no barcode. m_bEndorseFont widens it to 9-dot
		// characters and restores the styles.
		int                      iStationIndex   = 4;
		PrinterCommonProperties  objProperties   = (PrinterCommonProperties)m_objProperties;

		// These capability defaults are also written by initializeSlipReverseUsingCommand and
		// updateUsingCommand, so station 4's character size is whatever the last of these wrote.
		m_objCapStruct.setDefaultCharHeight(7, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

		objProperties.setCapStn2Color(false,                     iStationIndex);
		objProperties.setCapStnBarCode(false,                     iStationIndex);
		objProperties.setCapStnBitmap(true,                      iStationIndex);
		objProperties.setCapStnCartridgeSensor(0,                iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY,                          iStationIndex);
		objProperties.setCapStnEmptySensor(true,                 iStationIndex);
		objProperties.setCapStnItalic(false,                     iStationIndex);
		// left/right は無効にしておく
		objProperties.setCapStnLeft90(false,                 iStationIndex);
		objProperties.setCapStnNearEndSensor(true,               iStationIndex);
		objProperties.setCapStnRight90(false,                 iStationIndex);
		objProperties.setCapStnRotate180(true,                   iStationIndex);
		objProperties.setCapStnPageMode(false,                    iStationIndex);
		// No barcode rotations are listed, consistent with CapStnBarCode being false for this
		// side. Bitmaps may be printed normal or rotated 180.
		objProperties.setStnBarCodeRotationList(new int[0], iStationIndex);
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_ROTATE180},							iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY,                    iStationIndex);
		objProperties.setStnLetterQuality(false,                   iStationIndex);
		objProperties.setStnLineHeight(7,                          iStationIndex);
		objProperties.setStnLineWidth(240,                         iStationIndex);
		objProperties.setStnSidewaysMaxChars(0,                     iStationIndex);
		objProperties.setStnSidewaysMaxLines(0,                    iStationIndex);
		
		// Styles start disabled for the 7-dot font and are enabled again in the endorse-font block
		// below.
		objProperties.setCapStnBold(false,                        iStationIndex);
		objProperties.setCapStnDhigh(false,                       iStationIndex);
		objProperties.setCapStnDwide(false,                       iStationIndex);
		objProperties.setCapStnDwideDhigh(false,                  iStationIndex);
		objProperties.setCapStnUnderline(false,                   iStationIndex);
		
		// 1行の文字数・行数・行の幅を求める。
		objProperties.setStnLineChars(40,                     iStationIndex);
		objProperties.setStnLineCharsList("40",               iStationIndex);
		objProperties.setStnLineSpacing(10,                        iStationIndex);

		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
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
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// page mode
		objProperties.setPageModeArea(new Dimension(0, 0), iStationIndex);
		objProperties.setPageModeDescriptor(0, iStationIndex);
		objProperties.setPageModePrintDirection(0, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

    // With the endorse font the station uses 9-dot characters on a 150-dot line, and 150 / 6 gives
    // the first line-chars value 25. Line spacing rises from 10 to 12, and bold, double size and
    // underline become available.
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

		// Called after the endorse adjustments, so the printer setting for station 4 reflects the
		// final character height and spacing.
		setPrinterSetting(iStationIndex);

		// The reverse side has its own XML keys, m_strXmlEndorseCharactersPerLine and
		// m_iXmlEndorseLineSpacing, applied with the same rules as the receipt and slip overrides.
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
			// When a flexible font replaces station 0's font, the whole update goes through
			// updatePropertiesByExtentionFont. That method repeats the same steps but takes
			// receipt line chars and height from the helper's default font, and nothing below runs
			// in that case.
			updatePropertiesByExtentionFont();
			return;
		}

		PrinterCommonProperties  objProperties   = (PrinterCommonProperties)m_objProperties;
		int                      iFontAValue, iFontBValue;
		int                      iStationIndex = 0;
		int                      iSlipFunction;

		// 設定値に応じた1行文字数を設定する。
		iFontAValue = 42;
		// Font A and font B character counts for the wide paper; the 58 branch lowers them to 30
		// and 40.
		iFontBValue = 56;

		// 使用する用紙幅の設定値を取得する。
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// setInitInformation stores the paper width times 100 in device setting 3, so dividing by
		// 100 recovers it: 5800 gives 58 and 8000 gives 80. A stored 0 gives 0 and takes the
		// default branch. So does a stored -1, because masking with 0xFFFF turns it into 65535,
		// and 65535 / 100 is 655.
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
			// The XML count is still parsed, so a non-numeric value throws here, but it is then
			// replaced by the font A or font B count for the paper actually in use. For example,
			// an XML value of 56 set m_iSelectRecFontAB to 1 during initialisation, and on 58 mm
			// paper this block then sets 40 characters.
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

  	// Same -1 convention as in initializeReceiptProperties. A set value is written to the property
  	// and pushed through setLineSpacing.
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

		// The flexible-font case has already returned above, so only isExtendCodepageAvailable can
		// choose the extension branch here. Device setting 2 is unboxed and used as the kanji
		// type. In setCharacterSetProperties, a value other than 1, 2, 4 or 8 leaves the list
		// unchanged.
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
		// The slip function bits are tested separately: bit 4 enables both-sides printing and the
		// reverse station, and bit 2 enables validation. A value of 6 sets up both, while 0 only
		// turns both-sides printing off.
		if ((iSlipFunction & 4) != 0)
		{
			// The print side is reset to 0 after the reverse-side setup, so a both-sides printer
			// starts on side 0.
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
			// m_iSupportFunction is set to 3 only when validation is present; otherwise it keeps
			// its earlier value.
			m_iSupportFunction = 3;
		}

		// デバイス設定
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		// The printer setting is put into a plain state: no buffering, font typeface 0 with an
		// empty name, no included escape sequences, slip selection 1 and current station 0.
		m_objPrinterSetting.setStation(0);

		// 独自拡張サポート
		long lIndependent = 1408L;

		// 文字色設定
		Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);

		updateSidewaysMaxChars(iStationIndex);

		// 1408 is stored as the independent-properties mask. executeRotatePrint reads it back
		// through getIndependentProperties and ORs in attribute differences before deciding which
		// restore commands to append.
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// Update current printer setting.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

		// m_objDeviceSetting is replaced by a clone of the printer setting as it stands after all
		// the changes above, and the clone is then updated with a null argument.
		m_objDeviceSetting.updateProperties(null);

		try
		{
			// Applies the receipt line chars again so that the font index and spacing follow the
			// final LineChars property. Any exception is ignored, which leaves the property values
			// already stored.
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		}
		catch (Exception e) {}
		
		// Sideways limits are recomputed for the receipt (0) and the slip front (1) once line
		// chars are settled. updateRecLinesToPaperCut runs last, after line chars and spacing have
		// been chosen.
		updateSidewaysMaxChars(0);
		updateSidewaysMaxLines(0);

		// Slip sideways
		updateSidewaysMaxChars(1);
		updateSidewaysMaxLines(1);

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
		// The page-mode width doubles as the receipt line width in dots; it decides the line-chars
		// count computed from the extension font after the XML overrides.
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
		// Default font values 1 and 2 are the flexible font's width and height. The line chars
		// computed from them overwrite the XML-based count set just above: for example 512 / 12
		// gives 42, and on 58 mm paper 360 / 12 gives 30.
		int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);
		objProperties.setStnLineChars(iPageModeWidth/iFontWidth,iStationIndex);
		// The line-chars list also comes from the helper for this width, replacing the fixed
		// "42,56" or "30,40" written by the paper-size switch.
		objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex,iPageModeWidth),iStationIndex);
		objProperties.setStnLineHeight(iFontHeight,iStationIndex);

		// 横向き印字の最大行数を更新する
		updateSidewaysMaxLines(iStationIndex);

		// LANGUAGE SETTING
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

		// When reached from updateProperties the first test is true, so
		// setCharacterSetPropertiesByExtentionFont is the branch taken.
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

		// Slip handling matches updateProperties: bit 4 sets up the reverse side and both-sides
		// printing, and bit 2 sets up validation.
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
			// Passes the computed count iPageModeWidth / iFontWidth. In its flexible-font branch,
			// setLineChars then looks for the font whose width gives exactly that count.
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
		// Validation refresh only: sideways lines for station 3, then SlpMaxLines, which
		// updateSlpMaxLines computes from station 1's spacing and character height.
		// completeInitialize calls this when slip function bit 2 is set.
		int                      iStationIndex;
		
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
		// Chooses the character-set list for a kanji type: 1 gives the base list with 997, and 2,
		// 4 and 8 add 932, 950 and 936. The kanji code page is not made the current CharacterSet
		// here. Only m_iXmlDefaultCodePage can change CharacterSet, and a value not in the new
		// list sets it to 997.
		int                      iCharacterSet;
		PrinterCommonProperties  objProperties     = (PrinterCommonProperties)m_objProperties;
		boolean                  bHit;

		iCharacterSet = 997;
		switch (iKanjiType) {
			case 1:
				iCharacterSet = 997;
				objProperties.setCharacterSetList(new int[]{254, 255, 437, 850, 852, 858, 860, 863, 865, 866,
				                                           997, 998, 999, 1252});
				// Only kanji type 1 also sets the printer setting's character set to 997; the
				// other types leave the printer setting alone.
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

			// Any other kanji type leaves the CharacterSetList untouched, but the XML
			// default-code-page check below still runs against it.
			default:
				break;
		}

// デフォルト文字セットプロパティの設定
		if (m_iXmlDefaultCodePage != -1)
		{
	  	// Searches the list just set. A match becomes CharacterSet, while a page not in the list
	  	// falls back to 997; for example, XML 932 with kanji type 1 is not in the list, so
	  	// CharacterSet becomes 997. When the XML value is -1, CharacterSet is left unchanged.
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
	  	objProperties.setCharacterSet(997);
	  	return;
		}
	}
    // *********************************************
    //      Protected Method
    // *********************************************
    /**
     *  拡張文字モデルを使用する場合の文字集合リストを設定する
     */
    protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType)
    {
        // The extension variant starts each of the four known kanji types from an empty list with
        // CharacterSet and CapCharacterSet at 997, and stores the type's code page (997, 932, 950
        // or 936) in the capability struct. The helper then decides which pages are printable;
        // without any extension feature the list stays empty.
        int iCharacterSet = 997;
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        switch(iKanjiType){
            case 1:
                iCharacterSet = 997;
                objProperties.setCharacterSetList(new int[]{});
                objProperties.setCharacterSet(997);
                objProperties.setCapCharacterSet(997);
                // The code page kept in the capability struct differs per type, even though
                // CharacterSet and CapCharacterSet are 997 in all four cases.
                m_objCapStruct.setKanjiCodePage(iCharacterSet);
                break;
            //  Shift JIS
            case 2:
                iCharacterSet = 932;
                objProperties.setCharacterSetList(new int[]{});
                objProperties.setCharacterSet(997);
                objProperties.setCapCharacterSet(997);
                m_objCapStruct.setKanjiCodePage(iCharacterSet);
                break;
            //  Big5
            case 4:
                iCharacterSet = 950;
                objProperties.setCharacterSetList(new int[]{});
                objProperties.setCharacterSet(997);
                objProperties.setCapCharacterSet(997);
                m_objCapStruct.setKanjiCodePage(iCharacterSet);
                break;
            //  GBK
            case 8:
                iCharacterSet = 936;
                objProperties.setCharacterSetList(new int[]{});
                objProperties.setCharacterSet(997);
                objProperties.setCapCharacterSet(997);
                m_objCapStruct.setKanjiCodePage(iCharacterSet);
                break;
            // An unknown kanji type changes nothing in the switch, so the list read below is the
            // one already stored.
            default:
        }
        int[] iaPrintableCharList = objProperties.getCharacterSetList();

        // 拡張文字エリア使用可能な場合のみ、
        // 印字可能リストを作り直す
        if( m_objExFontHelper.isExtendCodepageAvailable() ||
                m_objExFontHelper.isFlexibleFontAvailableExtended(0) ||
                m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
            // The helper receives the current list, empty for the known types, and returns the
            // printable set, which becomes the CharacterSetList.
            m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
            iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
            objProperties.setCharacterSetList(iaPrintableCharList);
        }
        // XML設定ファイル指定CodePageの設定
        if( m_iXmlDefaultCodePage != -1 ){
            // XML設定ファイルで設定したコードページが印字可能な場合のみ、
            // コードページプロパティに設定。
            for( int i = 0 ; i < iaPrintableCharList.length ; i++ ){
                // The XML code page is accepted only when it appears in the printable list.
                // Otherwise CharacterSet keeps 997 for the known kanji types, or its earlier value
                // for an unknown one.
                if( iaPrintableCharList[i] == m_iXmlDefaultCodePage ){
                    objProperties.setCharacterSet(m_iXmlDefaultCodePage);
                    break;
                }
            }
        }

    }

    /**
     *      コマンドクラス生成を行う
     * @exception   JposException   コマンドクラス生成に失敗した場合例外が返ります
     */
    @Override
    protected void createCommandInstance()
        throws JposException
    {
        // コマンドセッタークラス指定なしの場合
        if (m_astrXmlCmdSetClass[0] == null && m_astrXmlCmdSetClass[1] == null) {
            // Two null class names mean no setter can be built, which is reported as
            // JPOS_E_NOSERVICE.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }

        // コマンドセッタークラス名前が空の場合（ブランクの場合）
        if (m_astrXmlCmdSetClass[0].length() == 0 && m_astrXmlCmdSetClass[1].length() == 0) {
            // This throw needs both names to be empty. A single empty or unloadable name is caught
            // below when Class.forName or newInstance fails, and gives the same JPOS_E_NOSERVICE.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }
        // 指定されたクラスのインスタンスを生成する
        try {
            // Only command setters 0 and 1 are created. The validation and reverse-side capability
            // code later passes its data to these two, since no setter exists at indices 3 and 4.
            m_aobjCommandSetter[0] =
                (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
            m_aobjCommandSetter[1] =
                (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
        }
            // インスタンスの生成に問題があった場合
        catch (Exception ex) {
            // Any failure while creating the setters is reported as JPOS_E_NOSERVICE with an empty
            // message, and in that case the capability struct that follows is not recreated.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }

        // Capabilityクラスを作成
        m_objCapStruct = new DeviceCapabilityStruct();
        // 2バイト文字の設定
        m_objCapStruct.setTwoByteCharacter(8);

    }

    /**
    *    コマンドを使用した初期化を行います。
    * @exception   JposException  初期化に失敗しました。
    */
    @Override
    protected void initializeUsingCommand()
        throws JposException
    {
        // フレキシブルフォント専用のコードページリストを取得
        int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
        // 非対象リスト
        int[] aiOutofTargetCodePagesCommand;
        // Builds the out-of-target list from the flexible-only code pages followed by two fixed
        // values, 0xFF then 0xFE, in the last two slots. For example, two flexible-only pages give
        // a four-element array, and a null result gives just the two fixed values.
        // updateUsingCommand builds the same list.
        if (aiOutofTargetCodePages != null) {
            aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
            for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
                aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
            }

        }
        else {
            aiOutofTargetCodePagesCommand = new int[2];
        }
        // 末尾2要素に0xFFと0xFEを追加
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xFF;
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFE;

        //コマンドのブランク部分の設定
        if (!UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),
                m_objExFontHelper.getExtendedBlankSet(),
                aiOutofTargetCodePagesCommand)) {
            // 初期化に失敗しました
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "");
        }

        // The receipt and slip methods each configure their own setter. The reverse-side method
        // runs last and passes the shared m_objCapStruct, by then written for stations 0, 1 and 4,
        // to setters 0 and 1. If EnabledModule returned false, none of these run and
        // JPOS_E_FAILURE is thrown.
        initializeRecUsingCommand();
        initializeSlipUsingCommand();
        initializeSlipReverseUsingCommand();
    }
    /**
    *            レシートを使用した初期化を行う
    * @exception   JposException   初期化に失敗しました。
    */

    protected void initializeRecUsingCommand()
        throws JposException
    {
        //「***********  Capability Settings  ***********」
        int iStationIndex = 0;

        //一文字幅(高さ)
        m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
        //一文字幅(横幅)
        m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
        //アラインメント
        m_objCapStruct.setCapAlignment(true, iStationIndex);
         //ベース
        m_objCapStruct.setBaseLineDots(21, iStationIndex);
        //左余白
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        //反転
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        //Shading
        m_objCapStruct.setCapShading(false, iStationIndex);
        //Cutter
        m_objCapStruct.setCutterType(32, iStationIndex);
        //Head Cutter Dist
        m_objCapStruct.setDistanceHeadToCutter(109, iStationIndex);
        //Manual Stamp Dist
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        //Fixed Kanji Font
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        //ヘッドタイプ
        m_objCapStruct.setHeadType(3, iStationIndex);
        //漢字Font Number
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        //最大ライン間
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
        //最小ライン間
        m_objCapStruct.setLineSpacingMin(1, iStationIndex);
        //Maximum Times Font Height
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
        //Maximum Times Font Font Width
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
        //Printer dpi Property
        m_objCapStruct.setPrintDpiX(180, iStationIndex);
        //Printer dpi Property
        m_objCapStruct.setPrintDpiY(180, iStationIndex);
        //Reverse Feed
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
        //Station
        m_objCapStruct.setStationPresent(true, iStationIndex);
        //下線最大厚み
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
        //取り消し線
        m_objCapStruct.setStrikeThrough(iStationIndex, true);

        //ANKの一文字あたりの情報
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // Font A is 12 by 24 dots with a 24 by 24 kanji. Font B is cloned from it, so it keeps
        // that kanji size and changes only its type, its width to 9 and its height to 17. Their
        // indices, 0 and 1, are the font indices that setRecCharcterFontInfo switches on.
        CharacterInformationStruct objFontB;
        //Font A文字 -> fontType
        objFontA.setFontType(0);
        //Font A文字 -> 横幅(ドット)
        objFontA.setWidth(12);
        //Font A文字 -> 高さ
        objFontA.setHeight(24);
        //Font A文字 -> 単位
        objFontA.setUnit(0);


        //漢字の一文字あたりの情報の場合
        //Font A文字 -> 漢字横幅(ドット)
        objFontA.setKanjiWidth(24);
        //Font A文字 -> 漢字高さ
        objFontA.setKanjiHeight(24);
        //Font A文字 -> 漢字単位
        objFontA.setKanjiUnit(0);

        //ANKの一文字あたりのフォントB情報の場合
        objFontB = (CharacterInformationStruct)objFontA.clone();
        //FontB の文字種
        objFontB.setFontType(1);
        //Font B の文字横幅(ドット)
        objFontB.setWidth(9);
        //Font B の文字高さ
        objFontB.setHeight(17);
        //Font B の 文字単位
        objFontB.setUnit(0);

        //各フォントをセット
        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        //フレキシブルフォント情報のアップデート
        if( m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) ){
            // With a replacing flexible font, the helper returns the capability struct to use from
            // now on. It is assigned back to m_objCapStruct before being handed to the setter
            // below.
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }

        /* セッタークラスに Capability構造体を設定 */
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        /* 各種コマンドを設定 */
        try {
            // Every command string here is an empty string except PagePrint, which is a form feed;
            // the page-mode begin command is set for both 0x00 and 0x01. An
            // IllegalParameterException from any setter is rethrown as JposException -1.
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");

            m_aobjCommandSetter[iStationIndex].setCommandBold("");

            m_aobjCommandSetter[iStationIndex].setCommandClearData("");

            m_aobjCommandSetter[iStationIndex].setCommandClearError("");

            m_aobjCommandSetter[iStationIndex].setCommandColor("");
            
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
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
            
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");

            m_aobjCommandSetter[iStationIndex].setCommandQuality("");
            
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
            
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");

            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");

            m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
            
            m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");

            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");

            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");

            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");

            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0x00, "");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0x01, "");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");

        }
        catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        // 2色印字の場合はCapability構造体を再設定
        if(m_bXmlTwoColor){
            // For two-colour paper the same struct is passed to the setter again. The maximum page
            // height that follows is written into the struct after this hand-over.
            m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
        }

        //ロールの1ページの最大高さ
        m_objCapStruct.setMaxPageHeight(1662, iStationIndex);

        // *****************************************************
        //  プロパティ設定
        // *****************************************************

        int iKanjiType = 1;

        // Same XML-to-kanji mapping as initializeCommonProperties: 1 to 2, 2 to 8, 3 to 4, and
        // anything else to 1. The result matters only when a helper exists, because the
        // character-set update below is skipped otherwise.
        switch (m_iXmlTwoByteCharacter) {
            case 1:
                //Shift JIS
                iKanjiType = 2;
                break;
            case 2:
                //GBK
                iKanjiType = 8;
                break;
            case 3:
                //Big5
                iKanjiType = 4;
                break;
            default:
                iKanjiType = 1;
        }

        // 拡張フォントありの場合の文字集合リストを更新
        if( m_objExFontHelper != null ){
            // m_objExFontHelper is null until initializeCommonPropertiesByExtentionFont has run.
            // In that case the character-set properties keep their earlier values.
            setCharacterSetPropertiesByExtentionFont(iKanjiType);
        }
    }
    /**
     *     スリップを使用した初期化を行う
     * @exception   JposException   初期化に失敗しました。
     */

    protected void initializeSlipUsingCommand()
        throws JposException
    {
        //「***********  Capability Settings  ***********」
        int iStationIndex = 1;

        //一文字幅(高さ)
        m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
        //一文字幅(横幅)
        m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
        //アラインメント
        m_objCapStruct.setCapAlignment(true, iStationIndex);
         //ベース
        m_objCapStruct.setBaseLineDots(9, iStationIndex);
        //左余白
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        //反転
        m_objCapStruct.setCapReverseVideo(false, iStationIndex);
        //Shading
        m_objCapStruct.setCapShading(false, iStationIndex);
        //Cutter
        m_objCapStruct.setCutterType(0, iStationIndex);
        //Head Cutter Dist
        m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
        //Manual Stamp Dist
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        //Fixed Kanji Font
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        //ヘッドタイプ
        m_objCapStruct.setHeadType(1, iStationIndex);
        //漢字Font Number
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        //最大ライン間
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
        //最小ライン間
        m_objCapStruct.setLineSpacingMin(0, iStationIndex);
        //Maximum Times Font Height
        m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
        //Maximum Times Font Font Width
        m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
        //Printer dpi Property
        m_objCapStruct.setPrintDpiX(80, iStationIndex);
        //Printer dpi Property
        m_objCapStruct.setPrintDpiY(72, iStationIndex);
        //Reverse Feed
        m_objCapStruct.setReverseFeedMax(255, iStationIndex);
        //Station
        m_objCapStruct.setStationPresent(true, iStationIndex);
        //下線最大厚み
        m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
        //スリップの1ページの最大高さ
        m_objCapStruct.setMaxPageHeight(704, iStationIndex);

        // Slip font A is 6 by 9 dots with an 18 by 9 kanji. Font B, cloned from it, is 9 by 9 and
        // uses unit 1. Print resolution is 80 by 72, and reverse feed up to 255 is allowed, unlike
        // the receipt's 0.
        m_objCapStruct.setStrikeThrough(iStationIndex, true);

        //ANKの一文字あたりの情報
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        CharacterInformationStruct objFontB;
        //Font A文字 -> fontType
        objFontA.setFontType(0);
        //Font A文字 -> 横幅(ドット)
        objFontA.setWidth(6);
        //Font A文字 -> 高さ
        objFontA.setHeight(9);
        //Font A文字 -> 単位
        objFontA.setUnit(0);


        //漢字の一文字あたりの情報の場合
        //Font A文字 -> 漢字横幅(ドット)
        objFontA.setKanjiWidth(18);
        //Font A文字 -> 漢字高さ
        objFontA.setKanjiHeight(9);
        //Font A文字 -> 漢字単位
        objFontA.setKanjiUnit(1);

        //ANKの一文字あたりのフォントB情報の場合
        objFontB = (CharacterInformationStruct)objFontA.clone();
        //FontB の文字種
        objFontB.setFontType(1);
        //Font B の文字横幅(ドット)
        objFontB.setWidth(9);
        //Font B の文字高さ
        objFontB.setHeight(9);
        //Font B の 文字単位
        objFontB.setUnit(1);

        //各フォントをセット
        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);


        /* セッタークラスに Capability構造体を設定 */
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        /* 各種コマンドを設定 */
        try {
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");

            m_aobjCommandSetter[iStationIndex].setCommandBold("");

            m_aobjCommandSetter[iStationIndex].setCommandClearData("");

            m_aobjCommandSetter[iStationIndex].setCommandClearError("");

            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");

            m_aobjCommandSetter[iStationIndex].setCommandColor("");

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
            
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");

            m_aobjCommandSetter[iStationIndex].setCommandQuality("");

            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
            
            m_aobjCommandSetter[iStationIndex].setCommandReverseFeed("");

            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");

            m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
            
            m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");

            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipCancelInsertion("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipEndInsertion("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipRelease("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipRemain("");

            // Slip remove uses a form feed, like page print. The other slip commands, including
            // insertion, clamp time, side and paper type, are empty strings.
            m_aobjCommandSetter[iStationIndex].setCommandSlipRemove("\f");

            m_aobjCommandSetter[iStationIndex].setCommandSlipSide("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipTOF("");

            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");

            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");

            m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed("");

            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipReverseEject("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipClampTime("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0x00, "");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0x01, "");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipPaperType("");

        }
        catch (IllegalParameterException ex) {
            // Same error conversion as for the receipt: IllegalParameterException becomes
            // JposException -1 with the original message.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

    }

	/*
	 ***************************************************************************
	 * 初期化のためのメソッド群
	 ***************************************************************************
	 */

	/** Capabilities初期化(スリップ裏面用の情報を設定)
	 * @throws JposException */
	protected void initializeSlipReverseUsingCommand()
		throws JposException {
		// Configures station 4 in the shared capability struct. Without the endorse font this is a
		// single 6 by 7 font with no kanji, fixed 10-dot spacing and a horizontal resolution of
		// 64. With it, font A grows to 6 by 9 with an 18 by 16 kanji, font B is added, spacing
		// becomes 0 to 255 and the horizontal resolution becomes 80.
		final int iStationIndex = 4;

		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);							// スリップ：垂直ピッチ
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);							// スリップ：デフォルトピッチ
		m_objCapStruct.setCapAlignment(false, iStationIndex);							// スリップ：文字列揃え　Justification Flag:no
		m_objCapStruct.setBaseLineDots(9, iStationIndex);								// スリップ：アンダーラインdots数
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);							// スリップ：Left Margin Flag
		m_objCapStruct.setCapReverseVideo(false, iStationIndex);						// スリップ：Reverse Flag
		m_objCapStruct.setCapShading(false, iStationIndex);								// スリップ：Shading Flag
		m_objCapStruct.setCutterType(0, iStationIndex);								// スリップ：カッター種類
		m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);						// スリップ：Distance from head to cutter:0
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);						// スリップ：Distance from stamp to cutter:0
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(1, iStationIndex);									// スリップ：ヘッド種類
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);							// スリップ：Kanji Font Number: 1
		m_objCapStruct.setMaxTimesFontHeight(1, iStationIndex);						// スリップ：文字サイズの垂直倍率
		m_objCapStruct.setMaxTimesFontWidth(1, iStationIndex);							// スリップ：文字サイズの水平倍率
		m_objCapStruct.setPrintDpiX(64, iStationIndex);								// スリップ：水平方向DPI
		m_objCapStruct.setPrintDpiY(72, iStationIndex);								// スリップ：垂直方向DPI
		m_objCapStruct.setReverseFeedMax(255, iStationIndex);							// スリップ：Maximum Linefeed Reverse: 0xFF
		m_objCapStruct.setStationPresent(true, iStationIndex);							// スリップ ステーションの存在：有り
		m_objCapStruct.setUnderLineThicknessMax(0, iStationIndex);						// スリップ：Underlineの最大数
		m_objCapStruct.setMaxPageHeight(704, iStationIndex);							// スリップ：Max Page Height
		m_objCapStruct.setStrikeThrough(iStationIndex, true);							// スリップ：取り消し線印刷

		// 文字Font情報(FontA/FontBの情報)
		CharacterInformationStruct objFontA;
		objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);                          								// Font Type(0:FontA)
		objFontA.setUnit(0);
		objFontA.setKanjiUnit(1);

		// Font B exists only with the endorse font; otherwise station 4 has a font only at index
		// 0.
		CharacterInformationStruct objFontB = null;										// FontB：Endorse用FontA/B切換時のみ

		// Minimum and maximum spacing are both 10, matching the fixed 10-dot spacing set in
		// initializeSlipReverseProperties.
		m_objCapStruct.setLineSpacingMax(10, iStationIndex);
		m_objCapStruct.setLineSpacingMin(10, iStationIndex);

		objFontA.setWidth(6);
		objFontA.setHeight(7);
		objFontA.setKanjiWidth(0);
		objFontA.setKanjiHeight(0);
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

		if(m_bEndorseFont) {
			// endorse用FontA/Bを使用する場合は対応値を設定。
			m_objCapStruct.setLineSpacingMax(255, iStationIndex);
			m_objCapStruct.setLineSpacingMin(0, iStationIndex);

			m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);						// スリップ：文字サイズの垂直倍率:2
			m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);							// スリップ：文字サイズの水平倍率:2
			m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
			m_objCapStruct.setPrintDpiX(80, iStationIndex);								// スリップ：水平方向DPI
			m_objCapStruct.setPrintDpiY(72, iStationIndex);								// スリップ：垂直方向DPI

			m_objCapStruct.setCapAlignment(true, iStationIndex);							// スリップ：文字列揃え
			// FontAの定義
			objFontA.setWidth(6);
			objFontA.setHeight(9);
			objFontA.setKanjiWidth(18);
			objFontA.setKanjiHeight(16);
			// Font A is registered again after its metrics change for the endorse font, and font B
			// is cloned from this updated font A.
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

			// FontBの定義
			objFontB = (CharacterInformationStruct)objFontA.clone();
			objFontB.setFontType(1);                        								// Font Type(1:FontB)
			objFontB.setWidth(9);
			objFontB.setHeight(9);
			objFontB.setUnit(1);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		}

		// Capabilities通知
		m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
		m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);

	}

	/**
	 * Line Char Property設定
	 * Line Spacng も同時に変更される。
	 * @param iStationIndex	ステーション種別
	 * @param iLineChars	Line Chars Value
	 * @exception jpos.JposException Jpos例外
	 * @see CommonPrinterService#setLineChars(int, int)
	 */
	@Override
	protected void setLineChars(int iStationIndex, int iLineChars)
		throws  JposException{
		// Checks the request against the last entry of the station's line-chars list. It then
		// picks a font, either by matching flexible-font widths or by rounding up through the
		// list. Finally it stores the resulting line chars, spacing and font index in the
		// properties and printer setting before refreshing font metrics, the character set and
		// lines-to-cut.
		String strLineChars;
		strLineChars = getLineCharsList(iStationIndex);
		String[] astrLineChars = strLineChars.split(",");
		int iFontIndex = 0;
		int iLineSpacing = 0;

		// Lineサイズのチェック
		if (0 >= iLineChars
						|| iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1]) ) {
			// The upper limit is the last list entry, so for "42,56" any request from 1 to 56
			// passes, while 0 or 57 throws JPOS_E_ILLEGAL with extended code 1004.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		if( m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) ) {
			// 各LineCharsからフォントインデクスを求める
			boolean bHit = false;
			int iCharsMax = 0;
			int iSelectSpacing = 0;
			int iSelectFont = 0;

			// The loop has no bound of its own. It stops when getFontInfo returns null for the
			// next index or when a font matches. Only ExtentionCharacterStruct entries are
			// counted; other entries are skipped.
			for( iFontIndex = 0; ; iFontIndex++ )
			{
				// ステーションのフォント情報を順に調べ、指定のLineCharsと同じ値を探しだす。
				CharacterInformationStruct cs;
				cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
				if(cs == null) {			// これ以上のフォントが無い場合LOOPの終了
					break;
				}

				if(cs instanceof ExtentionCharacterStruct ) {
					// Characters per line for a font are the line width divided by the font width.
					// For a 512-dot line and fonts 12 and 9 dots wide this gives 42 and 56, so a
					// request of 56 matches the second font. That font's print command becomes the
					// font index and its line feed the spacing.
					int iChars = (((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex) / ((ExtentionCharacterStruct)cs).getWidth());
					if (iChars > iCharsMax) {
						iFontIndex = 0;
						iCharsMax = iChars;
						iSelectSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
						iSelectFont = ((ExtentionCharacterStruct)cs).getPrintCommand();
					}
					if (iLineChars == iChars) {
						iFontIndex = ((ExtentionCharacterStruct)cs).getPrintCommand();
						iLineSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
						bHit = true;
						break;
					}
				}
			} // end for

			// Hitなし。最大のLineCharsを設定。
			if (!bHit) {
				// With no exact match, the font giving the most characters is used, with its line
				// chars and line feed.
				iFontIndex = iSelectFont;
				iLineChars = iCharsMax;
				iLineSpacing = iSelectSpacing;
			}

			// A font line feed of 0 falls back to the receipt XML spacing, whatever the station
			// index.
			if (0 == iLineSpacing) {
				iLineSpacing = m_iXmlRecLineSpacing;
			}
		}
		else {
			// List path: spacing stays at the station's current property, and the request is
			// rounded up to the first list entry that is not smaller. For "42,56", 50 becomes 56
			// with font index 1, and 42 stays 42 with index 0. The bounds check above guarantees
			// that some entry matches.
			iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
			for( iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++ ) {
				if( iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim()) ) {
					iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
					break;
				}
			}
		}

		// The font index is stored in the printer setting's station object, while the
		// character-set lookup below reads the index from m_aobjStationSetting.
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);			// フォントインデックスを設定

		/** 以下の項目キャッシュを更新 */
		// Line chars
		((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
		// Line Spacingも同時に変更する。

		((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
		// In the list path, the spacing written here is the value the property already held, so
		// only the printer setting actually changes.
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);

		// CharacterInformationStructの各種情報を設定
		setCharcterFontInfo(iStationIndex);

		// 選択しているFontIndexに対応するCharacterSetを設定する
		if( m_objExFontHelper != null ) {
			// With an extension helper present, the printer setting's character set follows the
			// selected font; without one, the character set is left as it was.
			int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet( iStationIndex, m_aobjStationSetting[iStationIndex].getFontIndex() );
			m_objPrinterSetting.setCharacterSet( iPrintableChar );
		}

		// 行数を計算
		updateRecLinesToPaperCut();
	}

	/*
	 ***************************************************************************
	 * EPSON FONT CASSETLE用メソッド群
	 ***************************************************************************
	 */

	/**
	 * Capabilitiesを動的に変更するメソッド
	 */
	@Override
	protected void updateUsingCommand() {
		// NVFONT使用/不使用に設定に左右されない共通の初期化コード
		{
			// Builds the same out-of-target list as initializeUsingCommand, but the boolean
			// returned by EnabledModule is not checked here, so the update continues either way.
			int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
			int[] aiOutofTargetCodePagesCommand;
			if (aiOutofTargetCodePages != null) {
				aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
				for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
					aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
				}
			} else {
				aiOutofTargetCodePagesCommand = new int[2];
			}
			aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xFF;
			aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFE;

			UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),
										   m_objExFontHelper.getExtendedBlankSet(),
										   aiOutofTargetCodePagesCommand);

		}
		// スリップ情報取得
		int iSlipFunction = m_objPrinterInit.getSlipFunction();
		// 設定されている言語タイプを取得
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		// Plain character-set properties are used only when there is neither a replacing flexible
		// font on station 0 nor an extended code page.
		if(!m_objExFontHelper.isFlexibleFontAvailableReplaced(0)				// カセットフォントの設定値がfalseか?
		  && !m_objExFontHelper.isExtendCodepageAvailable() ) {					// コードページ拡張がfalseか？
			// 【接続の種類　：　通常】の場合
			setCharacterSetProperties(objLanguageType);
		}
		else {
			// 【接続の種類　：　拡張】の場合
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}

		// Slipを持っている機種には以下の処理を行う。
		if( (iSlipFunction & 0x02) != 0 ) {
			// Validation capabilities are rewritten when slip function bit 2 is set. The
			// reverse-side block in the else branch runs only without bit 2, and only when
			// CapSlpBothSidesPrint is true. A value of 6 therefore refreshes station 3 but not
			// station 4 here.
			final int iStationIndex = 3;

			m_objCapStruct.setCapAlignment(true, iStationIndex);							// スリップ：文字列揃え　true
			m_objCapStruct.setCapLeftMargin(true, iStationIndex);							// スリップ：Left Margin Flag
			m_objCapStruct.setCapReverseVideo(false, iStationIndex);						// スリップ：Reverse Flag
			m_objCapStruct.setCapShading(false, iStationIndex);								// スリップ：Shading Flag
			m_objCapStruct.setCutterType(0, iStationIndex);								// スリップ：カット無し
			m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);						// スリップ：Distance from head to cutter:0
			m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);						// スリップ：Distance from stamp to cutter:0
			m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
			m_objCapStruct.setHeadType(1, iStationIndex);
			m_objCapStruct.setKanjiFontNumber(1, iStationIndex);							// スリップ：Kanji Font Number:1
			m_objCapStruct.setLineSpacingMax(255, iStationIndex);							// スリップ：Maximum Linespacing
			m_objCapStruct.setLineSpacingMin(0, iStationIndex);							// スリップ：Minimum Linespacing:0
			m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);						// スリップ：Maximum Times of Font Height:2
			m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);							// スリップ：Maximum Times of Font Width:2
			m_objCapStruct.setPrintDpiX(80, iStationIndex);								// スリップ：horizontal print dots per inch:80
			m_objCapStruct.setPrintDpiY(72, iStationIndex);								// スリップ：vertical print dots per inch:72
			m_objCapStruct.setReverseFeedMax(255, iStationIndex);							// スリップ：Maximum Linefeed Reverse: 0xFF
			m_objCapStruct.setStationPresent(true, iStationIndex);							// スリップ ステーションの存在：有り
			m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);						// スリップ：Underlineの最大数:1
			m_objCapStruct.setBaseLineDots(9, iStationIndex);								// スリップ：アンダーラインdots数
			// 90 dots matches the 270 by 90 page-mode area from initializeValidationProperties.
			m_objCapStruct.setMaxPageHeight(90, iStationIndex);							// Max Page Height

			// キャラクタプロパティ(Font情報)
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			objFontA.setFontType(0);                          							// Font Type(0:FontA)
			objFontA.setWidth(6);
			objFontA.setHeight(9);
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(18);
			objFontA.setKanjiHeight(16);
			objFontA.setKanjiUnit(1);

			// Font B
			CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
			objFontB.setFontType(1);                        								// Font Type(1:FontB)
			objFontB.setWidth(9);
			objFontB.setHeight(9);
			objFontB.setUnit(1);

			// These fonts match the endorse-font slip fonts: A is 6 by 9 with an 18 by 16 kanji,
			// and B is 9 by 9 with unit 1.
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

			// Capabilities通知
			m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
			m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
		}
		else {
			// 両面印字対応
			if(((PrinterCommonProperties)m_objProperties).getCapSlpBothSidesPrint() == true){
				// Station 4 is rebuilt as a 6 by 7 font with 10-dot spacing, then widened to the
				// 9-dot fonts with 0 to 255 spacing when m_bEndorseFont is set.
				final int iStationIndex = 4;
				// スリップ：垂直ピッチ
				m_objCapStruct.setDefaultCharHeight(7, iStationIndex);

				// スリップ：デフォルトピッチ
				m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

				// スリップ：文字列揃え　Justification Flag:no
				m_objCapStruct.setCapAlignment(false, iStationIndex);

				// スリップ：アンダーラインdots数
				m_objCapStruct.setBaseLineDots(9, iStationIndex);

				// スリップ：Left Margin Flag
				m_objCapStruct.setCapLeftMargin(true, iStationIndex);
				// スリップ：Reverse Flag
				m_objCapStruct.setCapReverseVideo(false, iStationIndex);
				// スリップ：Shading Flag
				m_objCapStruct.setCapShading(false, iStationIndex);
				// スリップ：カッター種類
				m_objCapStruct.setCutterType(0, iStationIndex);
				// スリップ：Distance from head to cutter:0
				m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
				// スリップ：Distance from stamp to cutter:0
				m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
				m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
				// スリップ：ヘッド種類
				m_objCapStruct.setHeadType(1, iStationIndex);
				// スリップ：Kanji Font Number: 1
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
				// スリップ：文字サイズの垂直倍率:1
				m_objCapStruct.setMaxTimesFontHeight(1, iStationIndex);
				// スリップ：文字サイズの水平倍率:1
				m_objCapStruct.setMaxTimesFontWidth(1, iStationIndex);
				// スリップ：水平方向DPI
				m_objCapStruct.setPrintDpiX(80, iStationIndex);
				// スリップ：垂直方向DPI
				m_objCapStruct.setPrintDpiY(72, iStationIndex);

				// スリップ：Maximum Linefeed Reverse: 255
				m_objCapStruct.setReverseFeedMax(255, iStationIndex);
				// スリップ ステーションの存在：有り
				m_objCapStruct.setStationPresent(true, iStationIndex);
				// スリップ：Underlineの最大数:0
				m_objCapStruct.setUnderLineThicknessMax(0, iStationIndex);
				// ページ高さ（単位dot）
				m_objCapStruct.setMaxPageHeight(704, iStationIndex);
				// objFontChInfo is only the reference passed to setFontInfo. It points first to
				// font A and, in the endorse case, finally to the font B clone.
				CharacterInformationStruct objFontChInfo = null;

				// 文字Font情報(FontA/FontBの情報)
				CharacterInformationStruct objFontA;
				objFontA = new CharacterInformationStruct();
				objFontA.setFontType(0);                          // Font Type(0:FontA)
				objFontA.setUnit(0);
				objFontA.setKanjiUnit(1);
				m_objCapStruct.setLineSpacingMax(10, iStationIndex);
				m_objCapStruct.setLineSpacingMin(10, iStationIndex);
				objFontA.setWidth(6);
				objFontA.setHeight(7);
				objFontA.setKanjiWidth(0);
				objFontA.setKanjiHeight(0);

				objFontChInfo = objFontA;
				m_objCapStruct.setFontInfo(objFontChInfo, 0, iStationIndex);

				if(m_bEndorseFont) {
					// スリップ：垂直ピッチ:9
					m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
					// スリップ：デフォルトピッチ:6
					m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
					// endorse用FontA/Bを使用する場合は対応値を設定。
					// スリップ：文字サイズの垂直倍率:2
					m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
					// スリップ：文字サイズの水平倍率:2
					m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
					m_objCapStruct.setLineSpacingMax(255, iStationIndex);			   	// Line Spacing
					m_objCapStruct.setLineSpacingMin(0, iStationIndex); 		// Line Spacing
					// スリップ：Underlineの最大数:1
					m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
					// スリップ：文字列揃え　true
					m_objCapStruct.setCapAlignment(true, iStationIndex);

					// FontAの定義
					objFontA.setWidth(6);
					objFontA.setHeight(9);
					objFontA.setKanjiWidth(18);
					objFontA.setKanjiHeight(16);

					objFontChInfo = objFontA;
					m_objCapStruct.setFontInfo(objFontChInfo, 0, iStationIndex);

					// FontBの定義
					objFontChInfo = (CharacterInformationStruct)objFontA.clone();
					// Font Type(1:FontB)
					objFontChInfo.setFontType(1);
					objFontChInfo.setWidth(9);
					objFontChInfo.setHeight(9);
					objFontChInfo.setUnit(1);

					m_objCapStruct.setFontInfo(objFontChInfo, 1, iStationIndex);
				}
				// Capabilities通知
				m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
				m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
			}
		}
	}

	/* (非 Javadoc)
	 * @see CommonPrinterService#setInitInformation()
	 */
	@Override
	protected void setInitInformation() {
		// Colour bit 1 is always set, and bit 2 is added for two-colour paper, giving 1 or 3.
		int iColor = 1;

		if (m_bXmlTwoColor) {
			iColor |= 2;
		}
		m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

		int iPaperSize = m_iXmlRecPaperSize;
		// Positive sizes other than 58 and 80 are stored as 80, and the width is multiplied by
		// 100: 76 becomes 8000 and 58 becomes 5800. A size of 0 or less is stored unchanged, and
		// updateProperties then treats it as the default width.
		if (0 < iPaperSize) {
			switch (iPaperSize) {
			case 58:
			case 80:
				break;
			default:
				iPaperSize = 80;
				break;
			}
			iPaperSize *= 100;
		}
		Integer objPaperSize = new Integer(iPaperSize);
		m_objPrinterInit.setDeviceSetting(3, objPaperSize);

		// Only the last byte of this fixed command varies: 0x30 when m_bEndorseFont is set, 0x31
		// otherwise.
		byte byCommand[] = {0x1D, 0x28, 0x7A, 0x02, 0x00, 0x30, 0x00};
		if(m_bEndorseFont) {
			byCommand[6] = 0x30;
		}
		else {
			byCommand[6] = 0x31;
		}

		// endorseかどうかのパラメータを初期化コマンドに追加
		try {
			// The command is appended after any initialization bytes already present, and the base
			// setInitInformation runs with the extended command in place. An IOException from the
			// byte stream is ignored.
			ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
			if( m_abyInitializeCommand != null ) {
				objOutStream.write( m_abyInitializeCommand );
			}
			objOutStream.write( byCommand );
			m_abyInitializeCommand = objOutStream.toByteArray();
		}
		catch( IOException e ) {

		}
		super.setInitInformation();
	}

	/**
	 * 設定されているイメージ印刷コマンドを取得し、ImageCommandSpecificationに登録
	 * @see CommonPrinterService#createImageCommandStruct()
	 */
	@Override
	protected void createImageCommandStruct(){
		// 変数宣言
		ImageCommandInfo[]		aobjRecCommandInfo;												// Receipt コマンド情報配列
		// Builds the image command tables for receipt and slip. Each table holds, in order, an NV
		// entry when m_objNVControl exists, a RAM entry of type 257 and a direct-print entry, so
		// it has three entries with NV control and two without. Only the last entry in each table
		// supports BitmapPrint.
		ImageCommandInfo[]		aobjSlpCommandInfo;												// Slip コマンド情報配列
		ImageCommandInfo		objCommandInfo;													// イメージ情報構造体
		ImageCommandStruct		objCommandStruct;												// イメージコマンド構造体
		int						iIndex;															// 配列Index


		// 変数初期化
		aobjRecCommandInfo = new ImageCommandInfo[3];
		aobjSlpCommandInfo = new ImageCommandInfo[3];
		iIndex = 0;

		if( m_objNVControl == null ) {
			// NVコマンドなしの場合、コマンド数を減らす。
			aobjRecCommandInfo = new ImageCommandInfo[2];
			aobjSlpCommandInfo = new ImageCommandInfo[2];
		}

		// This object is allocated before the NV check. When m_objNVControl is null it is not
		// stored, and the RAM entry below uses a new one.
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// NVコマンド
		if( m_objNVControl != null ) {
			objCommandStruct.setCommandType(802);												// コマンド種別
			objCommandStruct.setHeightScale(1);													// 拡大倍率(垂直)
			objCommandStruct.setWidthScale(1);													// 拡大倍率(水平)
			objCommandInfo.setNormal(true);														// 通常モード対応
			objCommandInfo.setSideway(true);													// 縦倍角モード対応
			objCommandInfo.setPrintBitmap(false);												// BitmapPrintコマンド非対応
			objCommandInfo.setSetBitmap(true);													// BitmapSetコマンド対応
			objCommandInfo.setImageCommandStruct(objCommandStruct);								// 登録イメージコマンド
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		// RAMコマンド
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);													// コマンド種別
		objCommandStruct.setHeightScale(1);														// 拡大倍率(垂直)
		objCommandStruct.setWidthScale(1);														// 拡大倍率(水平)
		objCommandStruct.setFunctionType(0);
		objCommandInfo.setNormal(true);															// 通常モード対応
		objCommandInfo.setSideway(true);														// 縦倍角モード対応
		objCommandInfo.setPrintBitmap(false);													// BitmapPrintコマンド非対応
		objCommandInfo.setSetBitmap(true);														// BitmapSetコマンド対応
		objCommandInfo.setImageCommandStruct(objCommandStruct);									// 登録イメージコマンド
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Epsonコマンド
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(34);													// コマンド種別
		objCommandStruct.setHeightScale(1);														// 拡大倍率(垂直)
		objCommandStruct.setWidthScale(1);														// 拡大倍率(水平)
		// Receipt direct-print commands use type 34 and are limited to 128 rows per command;
		// adjustImageStruct may change that limit for a given image.
		objCommandStruct.setMaxCommandHeight(128);
		objCommandInfo.setNormal(true);															// 通常モード対応
		objCommandInfo.setSideway(true);														// 縦倍角モード対応
		objCommandInfo.setPrintBitmap(true);													// BitmapPrintコマンド対応
		objCommandInfo.setSetBitmap(true);														// BitmapSetコマンド対応
		objCommandInfo.setImageCommandStruct(objCommandStruct);									// 登録イメージコマンド
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// 変数初期化
		iIndex = 0;

		// Slip設定
		// NVコマンド
		if( m_objNVControl != null ) {
			objCommandInfo = new ImageCommandInfo();
			objCommandStruct = new ImageCommandStruct();
			objCommandStruct.setCommandType(802);												// コマンド種別
			objCommandStruct.setHeightScale(1);													// 拡大倍率(垂直)
			objCommandStruct.setWidthScale(1);													// 拡大倍率(水平)
			objCommandInfo.setNormal(true);														// 通常モード対応
			objCommandInfo.setSideway(true);													// 縦倍角モード対応
			objCommandInfo.setPrintBitmap(false);												// BitmapPrintコマンド非対応
			objCommandInfo.setSetBitmap(true);													// BitmapSetコマンド対応
			objCommandInfo.setImageCommandStruct(objCommandStruct);								// 登録イメージコマンド
			aobjSlpCommandInfo[iIndex++] = objCommandInfo;
		}

		// RAMコマンド
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);													// コマンド種別
		objCommandStruct.setHeightScale(1);														// 拡大倍率(垂直)
		objCommandStruct.setWidthScale(1);														// 拡大倍率(水平)
		// On the slip, the RAM entry uses function type 1, and the direct-print entry is type 1
		// with function type 0 and an 8-dot line feed. getImageCommandStruct enforces the same
		// function types when structures are fetched for station 1.
		objCommandStruct.setFunctionType(1);
		objCommandInfo.setNormal(true);															// 通常モード対応
		objCommandInfo.setSideway(true);														// 縦倍角モード対応
		objCommandInfo.setPrintBitmap(false);													// BitmapPrintコマンド非対応
		objCommandInfo.setSetBitmap(true);														// BitmapSetコマンド対応
		objCommandInfo.setImageCommandStruct(objCommandStruct);									// 登録イメージコマンド
		aobjSlpCommandInfo[iIndex++] = objCommandInfo;

		// Epsonコマンド
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(1);														// コマンド種別
		objCommandStruct.setHeightScale(1);														// 拡大倍率(垂直)
		objCommandStruct.setWidthScale(1);														// 拡大倍率(水平)
		objCommandStruct.setFunctionType(0);
																								// 次ライン送りdot数
		objCommandStruct.setLineFeedDots(8);
		objCommandInfo.setNormal(true);															// 通常モード対応
		objCommandInfo.setSideway(true);														// 縦倍角モード対応
		objCommandInfo.setPrintBitmap(true);													// BitmapPrintコマンド対応
		objCommandInfo.setSetBitmap(true);														// BitmapSetコマンド対応
		objCommandInfo.setImageCommandStruct(objCommandStruct);									// 登録イメージコマンド
		aobjSlpCommandInfo[iIndex++] = objCommandInfo;

		// ImageCommandSpecificationに情報を登録する
		m_objImageCommandControl.setIndependedStation(true);									// ステーション毎にメモリは独立しているか
		// Receipt
		m_objImageCommandControl.setStationIndex(0);											// Receipt
		// The calls after setStationIndex(0) register the receipt table with a download size of
		// 1536, and those after setStationIndex(1) register the slip table with 512. Each
		// setStationIndex call must therefore come before its pair of calls.
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);						// Receiptのイメージコマンド
		m_objImageCommandControl.setDownloadMemorySize(1536);									// Receiptのダウンロード可能なメモリサイズ
		// Slip
		m_objImageCommandControl.setStationIndex(1);											// Slip
		m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);						// Slipのイメージコマンド
		m_objImageCommandControl.setDownloadMemorySize(512);									// Slipのダウンロード可能なメモリサイズ
	}

	/**
	 * ダウンロード可能サイズチェック
	 *
	 * @param		iWidth					[I-]  幅（ドット単位）
	 * @param		iHeight					[I-]  高さ（ドット単位）
	 * @param		iColor					[I-]  イメージ色数
	 * @param		iDownloadFreeSize		[I-]  ダウンロード使用可能サイズ
	 * @return	成否
	 **/
	@Override
	protected boolean checkGraphDownloadSize(final int iWidth,
			final int iHeight, final int iColor, final int iDownloadFreeSize) {
		// Estimated download size is height times bytes per row, with the width rounded up to
		// whole bytes, times the colour count, plus 24. A 100 by 100 dot image in one colour needs
		// 13 bytes per row, so 1300 + 24 = 1324; in two colours it needs 2600 + 24 + 1 = 2625. The
		// image fits when the result does not exceed iDownloadFreeSize.
		int iImageSize = (iHeight * ((iWidth + 7) / 8)) * iColor + 24; // 使用サイズを計算
		if (iColor == 2)
			iImageSize++; // カラーの場合にヘッダサイズが1Byte増加
		if (iImageSize > iDownloadFreeSize)
			return false;

		return true;
	}

	/**
	 * 行間設定
	 *
	 * @param iSlpLineSpacing	[I-] 行間設定
	 *             
	 * @exception JposException
	 **/
	@Override
	public void setSlpLineSpacing(final int iSlpLineSpacing)
			throws JposException {
		// The slip selection decides the path. With selection 4, the base setter runs only when
		// slip function bit 4 is present; otherwise nothing changes after the open/claim check.
		// Selection 3 calls the base setter and then recomputes SlpMaxLines when bit 2 is present,
		// and any other selection only calls the base setter.
		checkOpenClaimEnable();
		// 用紙選択パラメータによって処理を分ける
		final int iSlipSelection = ((PrinterCommonProperties) m_objProperties)
				.getSlipSelection();
		if (iSlipSelection != 4) {
			super.setSlpLineSpacing(iSlpLineSpacing);
		}
		// プリンタ側の用紙機能によって処理を分ける
		final int iSlipFunction = (m_objPrinterInit.getSlipFunction());
		if (iSlipSelection == 3 && (iSlipFunction & 2) != 0) {
			// 最大行数を更新する
			updateSlpMaxLines();
		} else if (iSlipSelection == 4
				&& (iSlipFunction & 4) != 0) {
			super.setSlpLineSpacing(iSlpLineSpacing);
		}
	}

	/**
	 * 統計情報のアップデート
	 * <p>
	 * 統計項目の Retrieve / Reset / Update のプロパティを "false" に設定する。
	 * </p>
	 */
	protected void updateStatsProperties() {
		// Marks Retrieve, Reset and Update as "false" for two statistics IDs, six calls in all.
		// Callers run it only when XML statistics support and slip function bit 2 are both
		// present.
		final String strProperty = "false";
		final int[] aiStatisticsID = { 0x7DB, 0x7DC };
		final String[] astrItemName = { "Retrieve", "Reset", "Update" };
		for (int i = 0; i < aiStatisticsID.length; i++) {
			for (int j = 0; j < astrItemName.length; j++) {
				updateStatisticsProperty(aiStatisticsID[i], astrItemName[j],
						strProperty);

			}
		}

	}

	/**
	 * 出力用のリソースを解放する。
	 * <p>
	 * ：データキューの削除<BR>
	 * ：スレッドの停止<BR>
	 * ：スレッド用Objectの解放<BR>
	 * ：出力サービスの終了<BR>
	 * ：書き込み中データのクリア<BR>
	 * 
	 *
	 */
	@Override
	protected void deleteOutputInstance() {
		// 印字データキューの解放
		if (m_objDataQueue != null) {
			// Queued print data is discarded, not sent, and the queue reference is dropped before
			// the thread is stopped.
			TraceWriter.println(
					"m_objDataQueue@"
							+ Integer.toHexString(m_objDataQueue.hashCode())
							+ " - in", 2);
			m_objDataQueue.clearData();
			TraceWriter.println("m_objDataQueue@"
					+ Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					2);
			m_objDataQueue = null;
		}

		// スレッドの停止
		if (m_objAsyncThread != null) {
			int iState;
			// Waits on a local lock object that no other code can notify, so each wait is simply a
			// 25 ms pause. The loop ends when the state reaches 2 or after twice
			// m_lXmlTransmitTimeout, so a 5000 ms timeout allows up to 10 seconds. Interruptions
			// are ignored, and the thread is stopped either way.
			final Object objWait = new Object();
			final long lStartTime = System.currentTimeMillis();
			synchronized (objWait) { // waitのための排他
				// 状態が2になるか、送信タイムアウトの2倍の時間が経つまで待つ
				while ((lStartTime + (m_lXmlTransmitTimeout * 2L)) >= System
						.currentTimeMillis()) {
					iState = m_objProperties.getState();
					if (iState == 2) {
						break;
					}
					try {
						objWait.wait(25L);
					} catch (final InterruptedException e) {
					}
				}
			}
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.deleteService();
			// The factory instance is released by port after the output service itself has been
			// deleted.
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}

		// 書き込み中データを解除
		clearWritingData(true);
	}

	/**
	 * トランザクション印字の制御処理を行う。
	 * 
	 * @param iStationIndex
	 *            作成対象のステーション(index)
	 * @param iControl
	 *            トランザクション印字の制御指定値
	 * @param bAsyncMode
	 *            非同期モードかどうか
	 * @throws JposException
	 */
	@Override
	protected void executeTransactionPrint(final int iStationIndex,
			final int iControl, final boolean bAsyncMode)
			throws JposException {
		// Control 11 starts a transaction and 12 ends and sends it; any other value does nothing
		// here.
		switch (iControl) {
		case 11:
			// 回転印字実行中の場合、エラーとする
			if (m_aobjRotatePrint[iStationIndex] != null
					&& m_aobjRotatePrint[iStationIndex].isRotate90()) {
				// A transaction cannot start while a 90-degree rotation is active on the station.
				// The error is JPOS_E_ILLEGAL with extended code 1005.
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1005, "Under rotation printing.");
			}

			// トランザクションコマンド生成クラスインスタンス生成し、印字設定を設定する。
			m_aobjTransactionPrint[iStationIndex] = null;
			try {
				// The slot is cleared first, so if creating or configuring the class fails, the
				// station is left with no transaction object. Start and print settings are both
				// taken from the station's current printer setting.
				m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint) Class
						.forName(m_astrXmlTransClass[iStationIndex])
						.newInstance();
				m_aobjTransactionPrint[iStationIndex]
						.setMode(11);
				m_aobjTransactionPrint[iStationIndex]
						.setStartSetting(m_objPrinterSetting
								.getPrinterSetting(iStationIndex));
				m_aobjTransactionPrint[iStationIndex]
						.setPrintSetting(m_objPrinterSetting
								.getPrinterSetting(iStationIndex));
			} catch (final PrinterCommandException ex) {
				throw new JposException(ex.getErrorCode(),
						ex.getErrorCodeExtended(), ex.getMessage(), ex);

			} catch (final IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			} catch (final Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}

			break;

		case 12:
			// Ending a transaction that was never started does nothing.
			if (m_aobjTransactionPrint[iStationIndex] != null) {

				// 回転印字実行時回転印字状態を一時的に解除する。
				if (m_aobjRotatePrint[iStationIndex] != null
						&& m_aobjRotatePrint[iStationIndex].isRotate90()) {
					// An active 90-degree rotation is closed with mode 1, which flushes its
					// pending data into this transaction through addTransactionData. It is then
					// reopened with the saved mode, so rotated text is included before the
					// transaction data is read.
					final int iRotateMode = m_aobjRotatePrint[iStationIndex]
							.getMode();
					executeRotatePrint(iStationIndex,
							1, bAsyncMode);
					executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
				}

				// 改行追加
				if (m_bAppendLF) {
					// A pending line feed from m_bAppendLF is added once, and the flag is cleared.
					m_aobjTransactionPrint[iStationIndex]
							.appendData(new byte[] { 0x0a });
					m_bAppendLF = false;
				}

				final byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex]
						.getData();
				// 印字データの存在確認を行う。
				if (abyPrintData != null && abyPrintData.length != 0) {
					// Data is sent only when the transaction produced bytes. The statistics struct
					// is placed in m_objPrintStruct so that sendOutputData can attach it while
					// m_IsWriteToEJ is set, and it is cleared in finally whether or not sending
					// succeeds.
					final BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex]
							.getStartSetting();
					final BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex]
							.getPrintSetting();
					final OutputDataStruct outputData = new OutputDataStruct();
					outputData.setDataInformation(abyPrintData, objStartSetting,
							objEndSetting, true);

					try {
						// 統計情報保持インスタンス取得
						m_objPrintStruct = m_aobjTransactionPrint[iStationIndex]
								.getStatisticsPrintStruct();

						// 印字データの送信
						sendOutputData(outputData, bAsyncMode, true, false);

						// 統計情報の追加
						setPrintedData(m_objPrintStruct);
					} catch (final JposException ex) {
						throw ex;
					} finally {
						// 統計情報保持インスタンス解放
						m_objPrintStruct = null;
					}
				}
				// Flushing and clearing the slot happen after a successful or empty send; a send
				// failure propagates before these lines.
				m_aobjTransactionPrint[iStationIndex].flushData();
				m_aobjTransactionPrint[iStationIndex] = null;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * プリンターコマンド送信の為の処理を行う。<br>
	 * 
	 * @param outputData
	 *            送信データ情報
	 * @param iTransmitType
	 *            送信タイプ
	 * @param bAsync
	 *            非同期モードかどうか
	 * @param bFlow
	 *            フロー指定
	 * @param bImmediate
	 *            即時送信指定
	 * @throws JposException
	 */
	@Override
	protected void sendOutputData(final OutputDataStruct outputData,
			final int iTransmitType, final boolean bAsync,
			final boolean bFlow, final boolean bImmediate) throws JposException {
		// EJ非同期実行中は、エラーを返す。
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			// While m_objConfirmState reports EJ asynchronous output, every send is refused with
			// JPOS_E_BUSY before any data is tagged or passed on.
			final JposException ex = new JposException(
					JposConst.JPOS_E_BUSY,
					0,
					"Printer is being used by another process.");
			throw ex;
		}
		// The flag and the current m_objPrintStruct, which may be null, are copied into the output
		// data only while m_IsWriteToEJ is set.
		if (m_IsWriteToEJ) {
			// EJ書き込み指定と統計情報の設定
			outputData.setWriteToEJ(m_IsWriteToEJ);
			outputData.setStatisticsPrintStruct(m_objPrintStruct);
		}
		// The base class performs the actual send with the tagged data.
		super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
	}
	
	/**
	 * サービス独自の設定処理を行う。
	 * 
	 * @throws JposException
	 */
	@Override
	protected void initializeServiceSetting() throws JposException {
		// Forced to true before the base initialisation, so the block below appends its three
		// bytes unless the base class changes the flag.
		m_bXMLDefalutICSMatchingUnicodeModule = true;

		ByteArray objTempArray = null;

		// The base setup runs first, so the bytes appended below follow whatever initialization
		// command it produced. A null command starts a new byte array.
		super.initializeServiceSetting();

		// 初期化コマンドに ESC R 0 を追加する。
		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			if (m_abyInitializeCommand == null) {
				objTempArray = new ByteArray();
			} else {
				objTempArray = new ByteArray(m_abyInitializeCommand);
			}
			objTempArray.append(0x1b);
			objTempArray.append(0x52);
			objTempArray.append(0x00);
			m_abyInitializeCommand = objTempArray.getBytes();
		}

		// ブザーは未対応とする。
		m_bSupportBuzzer = false;

		// 拡張フォント設定の読み込み
		initializeSettingExtentionFont();
	}

	/*
	 * 拡張フォントの設定値を読み込む
	 * @throws JposException
	 */
	protected void initializeSettingExtentionFont() throws JposException {
		//ExCodePage
		try {
			// Each key is read in its own try block, so a key that cannot be read leaves that
			// field at its earlier value and does not stop the other reads. The ExFontWidth value
			// is stored in m_strXMLExFontWidht.
			m_strXMLExFontCodePage = m_objEntry.getStringValue("ExCodePage");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExFontBaseLine
		try {
			m_strXMLExFontBaseLine = m_objEntry
					.getStringValue("ExFontBaseLine");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExFontCount
		try {
			m_strXMLExFontCount = m_objEntry.getStringValue("ExFontCount");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExFontHeight
		try {
			m_strXMLExFontHeight = m_objEntry.getStringValue("ExFontHeight");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExFontWidth
		try {
			m_strXMLExFontWidht = m_objEntry.getStringValue("ExFontWidth");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExLineFeed
		try {
			m_strXMLExFontLineFeed = m_objEntry.getStringValue("ExLineFeed");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExRegistered
		try {
			m_strXMLExFontRegistered = m_objEntry.getStringValue("ExRegistered");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExStation
		try {
			m_strXMLExFontStation = m_objEntry.getStringValue("ExStation");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}		
	}

	/**
	 * Checks barcode size against the station's line width and page height, swapping the two for
	 * 90-degree rotations. Height and width must be positive, and alignment must be 0 or more, or
	 * one of -1, -2 and -3.
	 */
	@Override
	protected void checkBarCodeSize(final int iStationIndex, int oParHeight,
			int oParWidth, int oParAlignment, final int iRotateMode) throws JposException {
		// 引数チェック
		if (oParHeight <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "\"height\" parameter is illegal.");
		}
		if (oParWidth <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "\"width\" parameter is illegal.");
		}
		if (oParAlignment < 0 && oParAlignment != -1
				&& oParAlignment != -2
				&& oParAlignment != -3) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004 , "\"alignment\" parameter is illegal.");
		}

		int iMaxWidth = getLineWidth(iStationIndex, true);
		int iMaxHeight = getMaxPageHeight(iStationIndex, true);

		// rotateModeの指定で回転されている場合、width、alignmentのチェック対象範囲が変更される
		if (iRotateMode == PTR_RP_RIGHT90
				|| iRotateMode == PTR_RP_LEFT90) {
			// For RIGHT90 or LEFT90 the barcode runs along the page length, so the width limit
			// becomes the page height and the height limit becomes the line width.
			final int iTempHeight = iMaxHeight;
			iMaxHeight = iMaxWidth;
			iMaxWidth = iTempHeight;
		}

		// バーコード種別が1の場合、高さの上限を確認する。
		if (getBarCodeType(m_iBarCodeSymbology) == 1) {
			// For barcode type 1 the height is capped at 255 dots, converted to map units unless
			// the map mode is 1 (dots). With slip selection 3 the cap becomes station 3's page
			// height instead.
			int iBoundaryValue = 255;
			final int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
			if (iMapMode != 1) {
				final int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
				iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue,
						iMapMode, iYDpi);
			}

			if (((PrinterCommonProperties) m_objProperties)
					.getSlipSelection() == 3) {
				iBoundaryValue = getMaxPageHeight(3, true);
			}
			if (oParHeight > iBoundaryValue)
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004 , "\"height\" parameter is illegal.");
		}

		// widthの妥当性を判断する。
		if (oParWidth > iMaxWidth) {
			// A width beyond the maximum, swapped for rotation where needed, is rejected.
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004 , "\"width\" parameter is illegal.");
		}

		// alignmentの指定と領域の関係チェック
		if (oParAlignment > 0) {
			if (oParAlignment > iMaxWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004 , "\"alignment\" parameter is illegal.");
			}

			// A positive alignment is a left offset, so offset plus width must fit: on a 512-dot
			// line, a 400-dot barcode at alignment 200 needs 600 and is rejected. The setter must
			// also produce a non-empty left-margin command for that offset, otherwise extended
			// code 1003 is reported.
			if (oParWidth + oParAlignment > iMaxWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004 , "\"width\" parameter is illegal.");
			}

			// バーコード印字設定時のAlignment位置用コマンド確認
			final byte[] abyLeftMargin = m_aobjCommandSetter[iStationIndex]
					.getCommandLeftMargin(oParAlignment, iStationIndex);
			if (abyLeftMargin.length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1003, "\"alignment\" parameter is illegal.");
			}
		} else if ((oParAlignment == -2) || (oParAlignment == -3)) {
			// バーコード印字設定時のAlignment位置用コマンド確認
			final byte[] abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(oParAlignment, iStationIndex);
			// Alignments -2 and -3 need a non-empty alignment command from the setter; 0 and -1
			// pass without a command check.
			if (abyAlignment.length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1003, "\"alignment\" parameter is illegal.");
			}
		}
	}

	/**
	 * バーコードを印刷する。<br>
	 * <br>
	 * 本メソッドでは、各パラメータの妥当性を判断し、バーコード印字を行う。<br>
	 * ページモード時はページモード用の印字処理を行う。<br>
	 * 
	 * @param station
	 *            印字ステーション
	 * @param data
	 *            バーコードデータ
	 * @param symbology
	 *            シンボル種別
	 * @param height
	 *            印字バーコード高さ(mapmode単位)
	 * @param width
	 *            印字バーコード幅(mapmode単位)
	 * @param alignment
	 *            印字位置指定
	 * @param textPosition
	 *            文字列配置指定
	 * @throws JposException
	 */
	@Override
	public synchronized void printBarCode(final int station,
			final String data, final int symbology, final int height,
			final int width, final int alignment, final int textPosition)
			throws JposException {

		// ステーション2への印字時は「IsWriteToEJ」をTRUEとする。
		if (station == PTR_S_RECEIPT) {
			// The flag is set before the try, so the finally block clears it even when validation
			// fails.
			m_IsWriteToEJ = true;
		}

		try {
			// 1. パラメータの妥当性をチェックする。
			// 1-a.OpenClaim Check the Enable
			checkOpenClaimEnable();

			// checkInitialized runs only when CommonProperties.getUposVersion returns the string
			// "false".
			String ver_info = "";
			ver_info = CommonProperties.getUposVersion();

			if (ver_info.equals("false")) {
				checkInitialized();
			}

			// 1-b.ステーション妥当性確認と設定
			final int iStationIndex = getStationIndex(station);
			// The journal is rejected after getStationIndex has already mapped the station value.
			if (station == PTR_S_JOURNAL) {
				// 対応外のステーションパラメータでエラー
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004, "\"station\" parameter is illegal.");
			}
			// 1-c.バーコード対応の確認
			if (!getCapBarCode(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1003, "There is no function.");
			}
			// 1-d. ページモード時の実行可否確認
			if (m_aobjPageMode[iStationIndex] != null
					&& m_aobjPageMode[iStationIndex].isPageMode()) {
				if (!checkPageModePrintBarcode(iStationIndex)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1003, "There is no function.");
				}
			}

			int iHeightDots = height;
			int iWidthDots = width;
			int iAlignmentDots = alignment;

			// Parameters are checked in the caller's map units, before conversion to dots.
			checkPrintBarCodeParameter(iStationIndex, data, symbology,
					iHeightDots, iWidthDots, iAlignmentDots, textPosition);

			// ドット幅、高さ、起点位置の設定
			final int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties)
					.getMapMode();
			// Only positive values are converted to dots, so 0 and negative alignment codes such
			// as -2 pass through unchanged. Height uses the Y resolution; width and alignment use
			// the X resolution.
			if (iCurrentMapMode != 1) {
				if (iHeightDots > 0) {
					iHeightDots = UnitConversion.convertMapToDot(height,
							iCurrentMapMode, m_objCapStruct
									.getPrintDpiY(iStationIndex));
				}
				if (iWidthDots > 0) {
					iWidthDots = UnitConversion.convertMapToDot(width,
							iCurrentMapMode, m_objCapStruct
									.getPrintDpiX(iStationIndex));
				}
				if (iAlignmentDots > 0) {
					iAlignmentDots = UnitConversion.convertMapToDot(alignment,
							iCurrentMapMode, m_objCapStruct
									.getPrintDpiX(iStationIndex));
				}
			}

			// 2. バーコードデータを変換する。
			byte[] abyData = null;

			try {
				abyData = convertBarCodeData(data, symbology);
			} catch (final JposException ex) {
				// Any conversion failure is reported as an illegal data parameter, and the
				// original error code is not kept.
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
						"\"data\" parameter is illegal.");
			}
			// 3.印字データの印刷
			if (m_aobjPageMode[iStationIndex] == null
					|| !m_aobjPageMode[iStationIndex].isPageMode()) {
				// 通常印字の場合

				int iRotateMode = 1;
				boolean bRotatePrintMode = false;
				boolean bAddRotateCommand = false;
				boolean bTransaction = false;

				iRotateMode = ((PrinterCommonProperties) m_objProperties)
						.getRotateSpecial();
				// rotateモードがバーコード印字の場合、
				if (m_aobjRotatePrint[iStationIndex] != null
						&& m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
					// The rotation mode comes from an open rotate-print object only when that
					// object rotates barcodes; otherwise RotateSpecial is used. bRotatePrintMode
					// marks a 90-degree rotation, which is printed sideways rather than through a
					// rotate command.
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
						bRotatePrintMode = true;
					}
				}

				// rotateModeが設定可能な値かチェックする。
				iRotateMode = checkRotatePrint(iStationIndex, iRotateMode,
						false, false, true);

				// A non-normal rotation outside rotate-print mode is built into the barcode
				// command itself.
				if (!bRotatePrintMode && iRotateMode != PTR_RP_NORMAL) {
					bAddRotateCommand = true;
				}

				// 回転印字中でないトランザクション印字の場合
				if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
					// Transaction mode applies only when no sideways rotation is in progress.
					bTransaction = true;
				}

				BarCodeCommandStruct objCommandStruct = null;
				try {
					final BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
							iStationIndex, iHeightDots, iWidthDots,
							iAlignmentDots, textPosition, iRotateMode);

					// BaseBarCodeCommandCreator2 also receives resolution, print area and HRI
					// size. HRI size is zero for textPosition -11. Otherwise its width is the
					// default character width times the data length and its height is the line
					// height, so 13 characters at 12 dots give 156.
					if (objCommandCreator instanceof BaseBarCodeCommandCreator2) {

						final PrinterCommonProperties pcpObject = (PrinterCommonProperties) m_objProperties;
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintDpiX(m_objCapStruct
										.getPrintDpiX(iStationIndex));
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintDpiY(m_objCapStruct
										.getPrintDpiY(iStationIndex));
						// In sideways mode the print area is swapped: X is the station's maximum
						// page height and Y its line width.
						if (bRotatePrintMode) {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setPrintAreaX(m_objCapStruct
											.getMaxPageHeight(iStationIndex));
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setPrintAreaY(pcpObject
											.getStnLineWidth(iStationIndex));
						} else {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setPrintAreaX(pcpObject
											.getStnLineWidth(iStationIndex));
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setPrintAreaY(m_objCapStruct
											.getMaxPageHeight(iStationIndex));
						}
						// HRIサイズの計算
						if (textPosition != -11) {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeX(m_objCapStruct
											.getDefaultCharWidth(iStationIndex)
											* data.length());
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeY(pcpObject
											.getStnLineHeight(iStationIndex));
						} else {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeX(0);
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeY(0);
						}
					}
					objCommandStruct = objCommandCreator.createBarCodeCommand(
							symbology, abyData, bAddRotateCommand);
					// Once the rotation is inside the command, the mode is reset to 1, so
					// printNormalBarCode is given normal rotation.
					if (bAddRotateCommand) {
						iRotateMode = 1;
					}

					// With slip selection 3, the generated barcode height must also fit station
					// 3's page height.
					if (((PrinterCommonProperties) m_objProperties)
							.getSlipSelection() == 3) {
						if (getMaxPageHeight(3, true) < objCommandStruct
								.getHeight()) {
							throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1004,
									"\"height\" parameter is illegal.");
						}
					}
				} catch (final PrintBarCodeException ex) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							ex.getErrorCode(), ex.getMessage(), ex);
				} catch (final IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				// 回転印字中は横向きのバーコード印字を行う。
				if (bRotatePrintMode) {
					// Sideways barcodes go through printSidewayBarCode, and this method records no
					// statistics for them.
					printSidewayBarCode(iStationIndex, objCommandStruct,
							iRotateMode);
				} else {
					// 統計情報用保持領域のインスタンス生成
					m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
					// Statistics count the barcode as character cells, from its height and width
					// and the station's default character size, plus one printed barcode.
					m_objPrintStruct.setCharPrintedCount(objCommandStruct
							.getHeight(),
							objCommandStruct.getWidth(), m_objCapStruct
									.getDefaultCharHeight(iStationIndex),
							m_objCapStruct.getDefaultCharWidth(iStationIndex),
							m_objPrinterSetting.getLineSpacing());
					// バーコード印字数の設定
					m_objPrintStruct.setBarCodePrintedCount(1);

					try {
						printNormalBarCode(iStationIndex, objCommandStruct
								.getCommand(), iRotateMode, bTransaction);

						// 統計情報の追加
						if (!bTransaction) {
							// 通常印字時の動作
							setPrintedData(m_objPrintStruct);
						} else {
							// トランザクション印字時の動作
							m_aobjTransactionPrint[iStationIndex]
									.incrementPrintData(m_objPrintStruct);
						}

					} catch (final JposException ex) {
						throw ex;
					} finally {
						// 統計情報保持インスタンス解放
						m_objPrintStruct = null;
					}
				}
			} else {
				// ページモードの場合

				try {
					// In page mode the creator gets alignment 0 and the rotation derived from the
					// page-mode direction; the real alignment goes to executePageModePrintBarcode
					// instead. The print area is not swapped here.
					final BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
							iStationIndex, iHeightDots, iWidthDots, 0,
							textPosition,
							getRotateModeFromPageModeDirection(iStationIndex));

					if (objCommandCreator instanceof BaseBarCodeCommandCreator2) {
						final PrinterCommonProperties pcpObject = (PrinterCommonProperties) m_objProperties;
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintDpiX(m_objCapStruct
										.getPrintDpiX(iStationIndex));
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintDpiY(m_objCapStruct
										.getPrintDpiY(iStationIndex));
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintAreaX(pcpObject
										.getStnLineWidth(iStationIndex));
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintAreaY(m_objCapStruct
										.getMaxPageHeight(iStationIndex));
						// HRIサイズの計算
						if (textPosition != -11) {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeX(m_objCapStruct
											.getDefaultCharWidth(iStationIndex)
											* data.length());
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeY(pcpObject
											.getStnLineHeight(iStationIndex));
						} else {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeX(0);
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeY(0);
						}
					}
					executePageModePrintBarcode(iStationIndex, symbology,
							iAlignmentDots, abyData, objCommandCreator);
				} catch (final IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		} finally {
			// EJ書き込み指定を解除する。
			m_IsWriteToEJ = false;
		}
	}

    /**
     * 1111 builds the sheet-selection, clamp-time and end-of-insertion commands, and 1124 uses the
     * top-of-form command. Any other value produces no command, so nothing is sent. A sent command
     * moves the confirm state to slip selection 1112.
     */
    @Override
    protected void sendLoadingCommand(int iSlipSelect) throws JposException {
        byte[] abyLoadingCommand = new byte[0];

        int iStationIndex = 1;
        if (iSlipSelect == 1111) {
            ByteArray objArray = new ByteArray();

            int iSelectStation = m_objPrinterSetting.getSlipSelection();
            objArray.append(
                    m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iSelectStation));
            objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipClampTime(m_iXmlSlipClampTime));
            objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
            abyLoadingCommand = objArray.getBytes();
        } else if (iSlipSelect == 1124) {
            abyLoadingCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();
        }

        if (abyLoadingCommand.length != 0) {
            if (m_bSelectSlipPaperFunc) {
                ByteArray objArray = new ByteArray();
                objArray.append(abyLoadingCommand);
                objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipPaperType(m_iSlipPaperType));
                abyLoadingCommand = objArray.getBytes();
            }

            sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);

            try {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                m_objConfirmState.setSlipSelect(1112);
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            } catch (Exception ex) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                // Only this exact transmit-error message maps to JPOS_E_FAILURE; any other failure
                // becomes JposException -1.
                if (ex.getMessage().equals("An Error occured while transmitting data")) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
                } else {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
            }
        }
    }

    @Override
    protected void setCharcterFontInfo(int iStationIndex) {
        switch (iStationIndex) {
            // Station 3 uses the slip font routine, which works on the current slip-selection
            // index rather than on the index passed in.
            case 3:
                setSlpCharcterFontInfo();
                break;
            default:
                super.setCharcterFontInfo(iStationIndex);
                break;
        }
    }

    @Override
    protected void setRecCharcterFontInfo() {
        PrinterCommonProperties objProperties;
        objProperties = (PrinterCommonProperties) m_objProperties;

        int iStationIndex = 0;

        // A replacing flexible font uses the extension routine. Otherwise font 0 is 12 by 24 with
        // baseline 21, and font 1 is 9 by 17 with baseline 16.
        if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
            setRecCharcterFontInfoByExtentionFont();
            return;
        }

        int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
        switch (iFontIndex) {

            case 0:
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                objProperties.setStnLineHeight(24, iStationIndex);
                break;

            case 1:
                objProperties.setStnLineHeight(17, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                break;
            default:
                break;
        }

        setPrinterSetting(iStationIndex);

        // The font index is read again after setPrinterSetting, and the capability font for that
        // index overrides height and width. The baseline is reset only for heights 17 and 24; any
        // other height keeps the value from the switch.
        iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
        CharacterInformationStruct cs
                = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
        if (cs != null) {
            objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());

            switch (cs.getHeight()) {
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

    protected void setRecCharcterFontInfoByExtentionFont() {
        PrinterCommonProperties objProperties;
        objProperties = (PrinterCommonProperties) m_objProperties;

        int iStationIndex = 0;

        int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();

        // The baseline comes from the extension font when it is non-zero, otherwise from the same
        // 17 and 24 table. Line spacing comes from the font's line feed, or from the receipt XML
        // spacing when that line feed is 0.
        ExtentionCharacterStruct cs
                = (ExtentionCharacterStruct) m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
        if (cs != null) {
            objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());
            if (cs.getBaseLine() != 0) {
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(cs.getBaseLine());
            } else {
                switch (cs.getHeight()) {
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
            if (cs.getLineFeed() == 0) {
                m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
            } else {
                m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
            }
        }

        setPrinterSetting(iStationIndex);

    }

    @Override
    protected void setSlpCharcterFontInfo() {
        PrinterCommonProperties objProperties;
        objProperties = (PrinterCommonProperties) m_objProperties;

        // The station is the printer setting's slip selection, with -1 meaning slip front 1. Both
        // fonts are 9 dots high; font 1 is 9 dots wide instead of 6.
        int iStationIndex = m_objPrinterSetting.getSlipSelection();
        if (iStationIndex == -1) {
            iStationIndex = 1;
        }

        int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
        switch (iFontIndex) {

            case 0:
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
                objProperties.setStnLineHeight(9, iStationIndex);
                break;

            case 1:
                objProperties.setStnLineHeight(9, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
                break;
            default:
                break;
        }

        setPrinterSetting(iStationIndex);
    }

    @Override
    protected void setBarCodeList() {

        int iStationIndex;

        iStationIndex = 0;

        // Registers the receipt barcode symbologies, then a shorter list for the slip front. Every
        // slip code also appears in the receipt list, and stations 3 and 4 get none here.
        addBarCodeList(iStationIndex, 101);
        addBarCodeList(iStationIndex, 102);
        addBarCodeList(iStationIndex, 103);
        addBarCodeList(iStationIndex, 103);
        addBarCodeList(iStationIndex, 104);
        addBarCodeList(iStationIndex, 104);
        addBarCodeList(iStationIndex, 120);
        addBarCodeList(iStationIndex, 108);
        addBarCodeList(iStationIndex, 106);
        addBarCodeList(iStationIndex, 107);
        addBarCodeList(iStationIndex, 109);
        addBarCodeList(iStationIndex, 110);
        addBarCodeList(iStationIndex, 123);
        addBarCodeList(iStationIndex, 201);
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
        addBarCodeList(iStationIndex, 504);
        addBarCodeList(iStationIndex, 505);

        iStationIndex = 1;

        addBarCodeList(iStationIndex, 101);
        addBarCodeList(iStationIndex, 102);
        addBarCodeList(iStationIndex, 103);
        addBarCodeList(iStationIndex, 103);
        addBarCodeList(iStationIndex, 104);
        addBarCodeList(iStationIndex, 104);
        addBarCodeList(iStationIndex, 108);
        addBarCodeList(iStationIndex, 106);
        addBarCodeList(iStationIndex, 107);
        addBarCodeList(iStationIndex, 109);
        addBarCodeList(iStationIndex, 110);
        addBarCodeList(iStationIndex, 123);
        addBarCodeList(iStationIndex, 120);
        addBarCodeList(iStationIndex, 120);
        addBarCodeList(iStationIndex, 131);
        addBarCodeList(iStationIndex, 132);
        addBarCodeList(iStationIndex, 506);
        addBarCodeList(iStationIndex, 507);
    }

    @Override
    protected ImageCommandStruct getImageCommandStruct(int iStationIndex,
                                                       int iRotateMode, int iKeyCode) {
        ImageCommandStruct objCommandStruct;
        objCommandStruct = super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);
        // Adjustments apply only to the slip front and only when a struct was found: scales are
        // reset to 1, function type 1 is set for RAM commands (257), and function type 0 for type
        // 1.
        if ((objCommandStruct != null) && (iStationIndex == 1)) {
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);

            if (objCommandStruct.getCommandType() == 257) {
                objCommandStruct.setFunctionType(1);
            } else if (objCommandStruct.getCommandType() == 1) {
                objCommandStruct.setFunctionType(0);
            }
        }

        return objCommandStruct;
    }

    @Override
    protected void adjustImageStruct(int iStationIndex, int iRotateMode,
                                     ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {
        int iCommandType;
        boolean bSideway;

        // Only command types with bit 0x20 set and bit 0x100 clear are adjusted, so 34 qualifies
        // while 257 and 802 do not. For those types, a non-sideways image on a port type other
        // than 0 uses DMA adjustment and 128 / colours rows, which is 128 for one colour and 64
        // for two. Otherwise the limit is 512 / colours.
        bSideway = ((iRotateMode == PTR_RP_RIGHT90) || (iRotateMode == PTR_RP_LEFT90));
        iCommandType = objCommandStruct.getCommandType();
        if (((iCommandType & 0x20) == 32)
                && ((iCommandType & 0x100) != 256)) {
            if (bSideway == false && m_iXmlPortType != 0) {
                objDataStruct.setAdjustingWithDMA(true);
                objCommandStruct.setMaxCommandHeight(128 / objDataStruct.getColor().length);
            } else {
                objCommandStruct.setMaxCommandHeight(512 / objDataStruct.getColor().length);
            }
        }

    }

    @Override
    protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName,
                                            int iWidth, int iAlignment,
                                            ImageCommandStruct objImageCommandStruct) throws JposException {
        boolean bRet = super.setNVRAMDownloadImage(
                iBitmapNumber, iStationIndex, strFileName, iWidth, iAlignment,
                objImageCommandStruct);

        // After a successful NV download on the slip, the second-to-last byte of the type-257
        // sideways printing command is set to 2 when that command is longer than two bytes. Any
        // error in this step is ignored, and the base result is returned.
        if ((bRet == true) && (iStationIndex == 1)) {
            try {
                SidewayPrintImageStruct objSidewayPrintImage;
                objSidewayPrintImage = m_aobjSetBitmap[iStationIndex]
                        .getSidewayPrintImageStruct(iBitmapNumber, 257);
                byte[] abyCommand = objSidewayPrintImage.getPrintingCommand();
                if (abyCommand != null && abyCommand.length > 2) {
                    abyCommand[abyCommand.length-2] = 2;
                }
            } catch (Exception ex) {
            }

        }

        return bRet;
    }

    @Override
    protected void initializeStatistics() {

        super.initializeStatistics();

        // Statistics properties are set to "false" only when XML statistics support is on and the
        // printer reports slip function bit 2; completeRecovery repeats the same step.
        if (m_bXmlSupportStats) {
            int iSlipFunction = m_objPrinterInit.getSlipFunction();
            if ((iSlipFunction & 2) != 0) {
                updateStatsProperties();
            }
        }
    }

    @Override
    protected void completeInitialize()
            throws JposException {

        // An already initialised service returns at once. Otherwise, after the base work,
        // validation values are refreshed when bit 2 is set.
        if (m_bInitialized) {
            return;
        }

        super.completeInitialize();

        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        if ((iSlipFunction & 2) != 0) {
            updateValidationProperties();
        }
    }

    @Override
    protected void completeRecovery() {
        super.completeRecovery();

        if (m_bXmlSupportStats) {
            int iSlipFunction = m_objPrinterInit.getSlipFunction();
            if ((iSlipFunction & 2) != 0) {
                updateStatsProperties();
            }
        }
    }

    @Override
    protected void sendChangeSideCommand(int iChangeSide) throws JposException {

        JposException exError = null;
        // The undo side is 1 when changing to side 2, and 2 for any other target. Both commands
        // are fetched before the checks, so the undo command is available if a later step fails.
        int iUndoChangeSide = 1;
        if (iChangeSide != 2) {
            iUndoChangeSide = 2;
        }
        boolean bChangedSide = false;

        byte[] abyChangeSideCommand = m_aobjCommandSetter[1].getCommandSlipSide(iChangeSide);
        byte[] abySlipTOFCommand = m_aobjCommandSetter[1].getCommandSlipTOF();

        if (exError == null) {
            try {
                checkSlipPosition(iChangeSide);
            } catch (JposException ex) {
                exError = ex;
            }
        }

        if (exError == null) {
            long lTime = System.currentTimeMillis();
            // Polls confirmOffline every 25 ms while it reports code 2004, until the
            // queuing-offline timeout; any other state error is thrown at once. After the timeout
            // the loop stops retrying but still selects and sends the side change. exError then
            // still holds the offline error, so the block below sends the opposite side command
            // and throws that error.
            long lTimeout = lTime + m_objPortInitStruct.getQueuingOfflineTimeout();
            while (true) {
                try {
                    // Cleared on each pass, so a successful confirmOffline leaves no earlier error
                    // behind.
                    exError = null;
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException ex) {
                    exError = m_objUPOSExceptionCreator.createJposException(ex, false);
                    if (ex.getErrorCode() != 2004) {
                        throw exError;
                    }

                    try {
                        Thread.sleep(25);
                    } catch (Exception e) {
                    }

                    // keep polling while the printer is offline and the timeout has not expired
                    if (exError != null && System.currentTimeMillis() < lTimeout) {
                        continue;
                    }
                }

                try {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                    m_objConfirmState.setSlipSelect(1116);
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                } catch (Exception ex) {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                    if (ex.getMessage().equals("An Error occured while transmitting data")) {
                        throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
                    } else {
                        throw new JposException(-1, ex.getMessage(), ex);
                    }
                }

                try {
                    ByteArray objCommand = new ByteArray();
                    objCommand.append(abyChangeSideCommand);
                    objCommand.append(abySlipTOFCommand);
                    sendOutputCommand(objCommand.getBytes(), 1, true, true, -1, true);
                    // Records that the printer received the change, so a later error triggers the
                    // undo. A failed send breaks out with the send error and without an undo.
                    bChangedSide = true;
                    break;
                } catch (JposException ex) {
                    exError = ex;
                    break;
                }
            }
        }

        if (exError != null) {
            if (bChangedSide) {
                try {
                    byte[] abyUndoChangeSideCommand = m_aobjCommandSetter[1].getCommandSlipSide(iUndoChangeSide);
                    sendOutputCommand(abyUndoChangeSideCommand, 1,
                            true, true, -1, true);
                } catch (JposException ex) {
                    exError = ex;
                }
            }

            try {
                // When station 1's paper state is 2, the error condition is cancelled before the
                // error is thrown. An IllegalParameterException from the lookup is ignored.
                if ((m_objConfirmState.getPrinterPropStruct().getPaperState(1)) == 2) {
                    cancelErrorCondition();
                }
            } catch (IllegalParameterException ex) {
            }

            throw exError;
        }
    }

    @Override
    protected void checkSlipPosition(int iChangeSide) throws JposException {
        ByteArray objSlipRemainCommand = new ByteArray();
        int iStation = 1;
        // Moving to side 1 queries active sheet 4, and any other side queries sheet 1. The reply
        // buffer is cleared before sending, so an earlier reply cannot end the wait.
        if (iChangeSide == 1) {
            iStation = 4;
        }
        objSlipRemainCommand.append(m_aobjCommandSetter[1].getCommandSelectActiveSheet(iStation));
        objSlipRemainCommand.append(m_aobjCommandSetter[1].getCommandSlipRemain());
        Object objWaitResponse = new Object();
        m_abyResponseData = null;

        sendOutputCommand(objSlipRemainCommand.getBytes(),
                1, true, true);

        long lStartTime = System.currentTimeMillis();
        synchronized (objWaitResponse) {
            // This loop ends once convertGSResponse (state 43) stores a reply, or with
            // JPOS_E_TIMEOUT once the transmit timeout has passed. Error code 2004 is tolerated
            // and polling goes on every 50 ms; any other state error is thrown.
            while (m_abyResponseData == null) {
                if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
                    throw new JposException(JposConst.JPOS_E_TIMEOUT,
                            "Could not complete processing within the given amount of time.");
                }
                try {
                    m_objConfirmState.confirmCondition(1);
                } catch (PrinterStateException ex) {
                    int iErrorCode = ex.getErrorCode();
                    if (iErrorCode != 2004) {
                        throw m_objUPOSExceptionCreator.createJposException(ex, false);
                    }
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, 0, ex.getMessage(), ex);
                }

                try {
                    objWaitResponse.wait(50);
                } catch (InterruptedException ex) {
                }
            }
        }

        // A valid reply has at least 4 bytes, and every bit of 0x2B must be set in its second
        // byte.
        if (m_abyResponseData == null || m_abyResponseData.length < 4) {
            throw new JposException(JposConst.JPOS_E_FAILURE, 1009,
                    "The response from the printer is illegal.");
        } else {
            if ((m_abyResponseData[1] & 0x2B) != 0x2B) {
                throw new JposException(JposConst.JPOS_E_FAILURE, 1009,
                        "The response from the printer is illegal.");
            }
            // the remaining length is sent as ASCII decimal digits
            int iRemain = 0;
            // Bytes from index 2 up to, but not including, the last byte must be decimal digits
            // and are read as a number, so a six-byte reply with '0', '7', '0' at indices 2 to 4
            // gives 70. Going to side 1 needs a non-zero value and side 2 needs more than 68, so
            // 70 passes both; other side values are not checked.
            for (int i = 2; i < m_abyResponseData.length - 1; i++) {
                int iNum = (int) m_abyResponseData[i];
                if (iNum < 0x30 || iNum > 0x39) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1009,
                            "The response from the printer is illegal.");
                }
                iRemain = iRemain * 10 + (iNum - 0x30);
            }
            switch (iChangeSide) {
                case 1:
                    if (iRemain == 0) {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                                "The slip cannot be rewound under the current state.");
                    }
                    break;
                case 2:
                    if (iRemain <= 68) {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                                "The slip cannot be rewound under the current state.");
                    }
                    break;
            }
        }
    }

    @Override
    protected void convertGSResponse(int iState, byte[] abyResponse) {
        switch (iState) {
            // State 43 stores the slip-remaining reply for checkSlipPosition and
            // notifyPrinterResponse. This parse skips non-digits instead of rejecting them. A zero
            // remainder during a paper-end wait cancels the error, and the paper-end flag is
            // cleared either way.
            case 43:
                m_abyResponseData = abyResponse;
                int iRemain = 0;
                for (int i = 2; i < m_abyResponseData.length - 1; i++) {
                    int iNum = (int) m_abyResponseData[i];
                    if (iNum >= 0x30 && iNum <= 0x39) {
                        iRemain = iRemain * 10 + (iNum - 0x30);
                    }
                }
                if (m_bNoPaper && (iRemain == 0)) {
                    cancelErrorCondition();
                }
                m_bNoPaper = false;
                break;
            // State 78 is handled here and never passed to the base class. A pending slip cancel
            // clears the data being written and resets the cancel flag.
            case 78:
                if (m_bCancelSlip) {
                    clearWritingData(true);
                    m_bCancelSlip = false;
                    return;
                }
                break;
            default:
                super.convertGSResponse(iState, abyResponse);
                break;
        }
    }
		
	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService#printBitmap(int, java.lang.String, int, int)
	 */
	public synchronized void printBitmap(int iStation, String strFileName,
			int iWidth, int iAlignment) throws JposException {
		
		int iGradationType = -1;
		
		// For the receipt only the EJ flag is set. Other stations save m_iGradationType and force
		// it to 0, and the saved value is restored in finally.
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		} else {
			iGradationType = m_iGradationType;
			m_iGradationType = 0;
		}
		try {
			int iSlipSelection = m_objPrinterSetting.getSlipSelection();
			// Only the slip with slip selection 4 is handled here. Every other station or
			// selection goes to the base printBitmap, still inside this try, so the flag and
			// gradation are restored.
			if (iStation != PTR_S_SLIP || iSlipSelection != 4) {

				super.printBitmap(iStation, strFileName, iWidth, iAlignment);
				return;
			}
	
			checkOpenClaimEnable();

			int iStationIndex = getStationIndex(iStation);
	
			if (iStation == PTR_S_JOURNAL) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004, "\"station\" parameter is illegal.");
			}
	
			if (!getCapBitmap(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1003, "There is no function.");
			}
	
			if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode() == true) {
				if (!checkPageModePrintBitmap(iStationIndex)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1003, "There is no function.");
				}
			}
	
			if (strFileName == null || strFileName.length() == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004, "The file type is different.");
			}
	
			int iWidthDots =  iWidth;
			int iAlignmentDots = iAlignment;
			// Check parameters.
			checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);
	
			// mapMode プロパティ取得
			int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
	
			// DPI を取得
			int iXDPI = 127;
			// The resolution starts at 127, or at the capability X resolution of the selected slip
			// station when the endorse font is on. A 90-degree bitmap rotation, or a page-mode
			// direction of 2 or 4, switches to the Y resolution.
			if (m_bEndorseFont) {
				iXDPI = m_objCapStruct.getPrintDpiX(iSlipSelection);
			}
	
			// 90度回転＆ビットマップ回転の場合、文字用DPIは縦横逆になる
			if (m_aobjRotatePrint[iStationIndex] != null && 
					m_aobjRotatePrint[iStationIndex].isRotate90() && 
					m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				iXDPI = m_objCapStruct.getPrintDpiY(iSlipSelection);
			}
	
			// ページモードかつ90度回転の場合もDPIデータを逆転させる
	        boolean bPageMode = false;
	        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode() == true) {
	        	bPageMode = true;
				int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
				if (iDirection == 4 || iDirection == 2) {
					iXDPI = m_objCapStruct.getPrintDpiY(iSlipSelection);
				}
	        }
	
			// 印字幅および位置をドットに換算
			if (iCurrentMapMode != 1) {
				if (iWidthDots > 0) {
					iWidthDots = UnitConversion.convertMapToDot(iWidth,
							iCurrentMapMode, iXDPI);
				}
				if (iAlignmentDots > 0) {
					iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
							iCurrentMapMode, iXDPI);
				}
			}
	
			// 横幅を基準DPIでドットに再換算
			if (iCurrentMapMode != 1 && iWidthDots > 0) {
				// Width is converted again with 127, or the endorse X resolution, so the rotated
				// resolution chosen above affects only the alignment.
				int iValue = 127;
				if (m_bEndorseFont) {
					iValue = m_objCapStruct.getPrintDpiX(iSlipSelection);
				}
				iWidthDots = UnitConversion.convertMapToDot(iWidth,
														iCurrentMapMode, iValue);
			}
	
			// Page mode hands the converted values to executePageModePrintFileBitmap and skips
			// rotation, transaction and statistics handling.
			if (bPageMode) {
				executePageModePrintFileBitmap(iStationIndex, strFileName, iWidthDots, iAlignmentDots);
				return;
			}
					
	
			int iRotateMode = 1;
			boolean bRotatePrintMode = false;
			boolean bTransaction = false;
	
			// モード：回転印字
			if (m_aobjRotatePrint[iStationIndex] != null && 
						m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				// 回転モード
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
				if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
					bRotatePrintMode = true;
				}
			}
			iRotateMode = checkRotatePrint(iStationIndex, iRotateMode,
					false, true, false);
			
			// 横向きラスタ画像印字の場合、トランザクションは向けないのでチェック
			if (bRotatePrintMode == false) {
				// A transaction is used only when the bitmap is not printed sideways.
				if (m_aobjTransactionPrint[iStationIndex] != null) {
					bTransaction = true;
				}
			}
	
			ImageControlFactory objImageControlFactory = new ImageControlFactory();
			BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
	
			// getPrintBitmapCommand also creates m_objPrintStruct, which the statistics calls
			// below read.
			byte[] abyData = getPrintBitmapCommand(iStationIndex, imageDataType, strFileName, null,
					iWidthDots, iAlignmentDots, objPrintBitmap, iRotateMode);
			// Sideways output returns right after printSidewayBitmap, so no statistics are
			// recorded on that path.
			if (bRotatePrintMode) {
				// 横向きラスタ画像印字
				printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
				return;
			}
	
			try {
				printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);
									
				if (bTransaction == false) {
					setPrintedData(m_objPrintStruct);
				} else {
					// トランザクション用
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(
																m_objPrintStruct);
				}
	
			} catch (JposException ex) {
				throw ex;
			} finally {
				m_objPrintStruct = null;
			}
		} finally {
			m_IsWriteToEJ = false;
			if (iGradationType != -1) {
				m_iGradationType = iGradationType;
			}
		}
	}
	
	protected byte[] getPrintBitmapCommand(int iStationIndex, int eImageDataType, String strFileName,
			byte[] objBitmap, int iWidth, int iAlignment, BasePrintBitmap objPrintBitmap, int iRotateMode)
		throws JposException {
		
		int iSlipSelection = m_objPrinterSetting.getSlipSelection();
		// The slip-reverse path applies only to station index 1 with slip selection 4; everything
		// else uses the base implementation.
		boolean IsEscSlip = (iStationIndex == 1 && iSlipSelection == 4);    

		if (!IsEscSlip) {
			return super.getPrintBitmapCommand(iStationIndex, eImageDataType, strFileName, objBitmap, iWidth, iAlignment,
					objPrintBitmap, iRotateMode);
		}
		
        byte[] abyPrintData = null;
		try {
			m_objImageCommandControl.setStationIndex(iStationIndex);
			m_objImageCommandControl.setSetBitmap(false);		// 添付バイナリの形式でコマンド出力
			
			// High-quality XML printing forces letter quality on; otherwise the station's current
			// letter quality is used.
			if ( m_bXMLHighQualityImagePrint == true )
				m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);	// 高画質設定有効化
			else
				m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
		
			ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, iRotateMode, -1);
			ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);
			adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);
			if (objCommandStruct.getCommandType() == 1) {
				// このコマンド種別では DPI 比率と最大用紙幅をここでセットする
				float fXDPI = 127;
				if (m_bEndorseFont) {					
					fXDPI = m_objCapStruct.getPrintDpiX(iSlipSelection);
				}
				// For command type 1 the DPI ratio is 72 divided by the X resolution: 72 / 127 ≈
				// 0.567, or 72 / 80 = 0.9 with an endorse resolution of 80. The maximum paper
				// width comes from getLineWidth.
				objDataStruct.setDPIRatio(72/fXDPI);	// スケールファクタ計算用
				objDataStruct.setMaxPaperWidth(getLineWidth(iStationIndex, false));
			}
						
			// A non-empty file name with no memory bitmap is read from the file; otherwise the
			// byte array is used.
			if (strFileName != null && strFileName.equals("") == false && objBitmap == null) {

				// Prepare BitImage command.
				abyPrintData = objPrintBitmap.getImageCommand(strFileName, iWidth, iAlignment, iRotateMode,
						objDataStruct, objCommandStruct);

			} else {

				// Prepare BitImage command.
				abyPrintData = objPrintBitmap.getMemoryBitmapImageCommand(objBitmap, iWidth, iAlignment, 
						iRotateMode, objDataStruct, objCommandStruct);
			}
			
			// 統計用の印字情報オブジェクト生成
			m_objPrintStruct =
					new StatisticsPrintStruct(iStationIndex);
					
			// Statistics convert the image into character counts using the default character size
			// of the slip-selection index.
			m_objPrintStruct.setCharPrintedCount(iWidth,
					objDataStruct.getOrgImageHeight(), objDataStruct
							.getOrgImageWidth(), m_objCapStruct
							.getDefaultCharHeight(iSlipSelection),
							m_objCapStruct.getDefaultCharWidth(iSlipSelection));
				
		} catch (PrinterImageException  ex) {
			throw new JposException(ex.getErrorCode(),
					ex.getErrorCodeExtended(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
        }finally{
			// The image data held by objPrintBitmap is cleared whether or not building the command
			// succeeded.
			objPrintBitmap.clearImageData();
        }
		
		return abyPrintData;
		
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService#getSlpLineWidth()
	 */
	public int getSlpLineWidth() throws JposException {
		int iSlipSelection = m_objPrinterSetting.getSlipSelection();
		// Only slip selection 4 is handled here. That station's line width is converted to map
		// units with the fixed resolution 127 unless the map mode is 1; in dot mode, 240 stays
		// 240.
		if (iSlipSelection != 4) {
			return super.getSlpLineWidth();
		}
		int iLineWidth = 0;

		checkOpenClaimEnable();
		iSlipSelection = ((PrinterCommonProperties) m_objProperties)
				.getSlipSelection();
		confirmStation(1);
		iLineWidth = ((PrinterCommonProperties) m_objProperties)
				.getStnLineWidth(iSlipSelection);
		int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
		if (iMapMode != 1) {
			iLineWidth = UnitConversion.convertDotToMap(iLineWidth,
					iMapMode, 127);
		}
		return iLineWidth;
	}
	
	/**
	 * Builds the output chain only when no async thread exists: the printer output, a data queue,
	 * and the async thread, which is started and then suspended. Any exception, including the
	 * JposExceptions thrown inside, is rewrapped as JposException -1.
	 */
	protected void createOutputInstance() throws JposException {
		try {
			//未生成の場合のみ生成する
			if (m_objAsyncThread == null) {
				/*******************************************************/
				//OutputToPrinter
				/*******************************************************/
				//外部出力先生成
				m_objOutputToPrinter = 
					OutputToPrinterFactory.createInstance(
							m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
				// Buffer clearing is marked as supported when bit 0x4000 of the printer's
				// other-function value is set.
				if (m_objOutputToPrinter == null) {	//nullだったら例外処理
					throw new JposException(-1,
							"Could not create an instance.");
				}

				//バッファクリア対応の設定
				m_objOutputToPrinter.setSupportedBufferClear(
						(m_objPrinterInit.getOtherFunction()
								& 
						0x4000)
						== 
						16384);

				//外部出力先オープン
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);

				//利用者例外生成クラス生成
				m_objOutputToPrinter.setCreateExceptionClass(
						m_objUPOSExceptionCreator);
		
				/*******************************************************/
				//AsyncDataQueue
				/*******************************************************/
				//データキュー生成
				m_objDataQueue = new AsyncDataQueue();
				if (m_objDataQueue == null) {	//nullだったら例外処理
					throw new JposException(-1,
							"Could not create an instance.");
				}
				//処理可能最大サイズをセット
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
		
				/*******************************************************/
				//AsyncThread
				/*******************************************************/
				//非同期処理スレッド ＜生成＞
				m_objAsyncThread =
					(AsyncThread)
					Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if (m_objAsyncThread == null) {	//nullだったら例外処理
					throw new JposException(-1,
							"Could not create an instance.");
				}
		
				// JavaPOS instanceも引数に加える
				m_objAsyncThread.setInstance(
					m_objOutputToPrinter, this, (POSPrinter) getEventSource(), m_objDataQueue);
				// start comes before suspendThread, and the thread is left paused.
				m_objAsyncThread.start();
				//非同期処理スレッドを一時停止状態にする。
				m_objAsyncThread.suspendThread();
			}
		} catch (Exception e) {
			throw new JposException(-1,
					e.getMessage(), e);
		}
	}
	
	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001.CommonService#directIO(int, int[], java.lang.Object)
	 */
	public synchronized void directIO(int iCommand, int[] aiData, Object object)
			throws JposException {
		// Commands 100 and 201 are treated as EJ writes; the flag is cleared in finally for every
		// command.
		if (iCommand == 100) {
			m_IsWriteToEJ = true;
		} else if (iCommand == 201) {
			m_IsWriteToEJ = true;
		}
		try {
			checkOpenClaimEnable();
	
			// Both arguments must be non-null for every command, including commands that do not
			// use them.
			if (aiData == null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004, "The 2nd parameter is illegal.");
			}
			if (object == null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004, "The 3rd parameter is illegal.");
			}
	
			// Commands 1500 and 1700 use only aiData[0]; unhandled commands go to the base
			// directIO.
			switch (iCommand) {
			case 310:
				setSlipEmphasis(aiData);
				break;
			case 700:
				executeSelectPageMode(aiData);
				break;
			case 1500:
				setBitmapPrintingType(aiData[0]);
				break;
			case 1700:
				setSlipRotateFontType(aiData[0]);
				break;
			default:
				super.directIO(iCommand, aiData, object);
				break;
			}
		} finally {
			m_IsWriteToEJ = false;
		}
	}
				
	/**
	 * 伝票の強調印字を設定する。
	 * @param aiData 設定値(0 または 1)
	 * @throws JposException
	 */
	protected void setSlipEmphasis(int[] aiData)
	  throws JposException {
        checkOpenClaimEnable();
        // Allowed only when the printer reports slip function bit 2, and the value must be a
        // single 0 or 1. It is passed to any open rotate-print and page-mode objects for station
        // 1, and initializePageModeStation gives it to page modes created later.
        if ((this.m_objPrinterInit.getSlipFunction() & 0x2) != 0) {
            if (aiData == null || aiData.length != 1) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
            }
            if (aiData[0] != 1 && aiData[0] != 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
            }
            this.m_iSlipEmphasis = aiData[0];
            if (this.m_aobjRotatePrint[1] != null) {
                this.m_aobjRotatePrint[1].setSlipEmphasis(this.m_iSlipEmphasis);
            }
            if (this.m_aobjPageMode[1] != null) {
                this.m_aobjPageMode[1].setEmphasis(this.m_iSlipEmphasis);
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
    }
	
    protected void updateSlpMaxLines() {
        int iBaseLineSpace = ((PrinterCommonProperties)this.m_objProperties).getStnLineSpacing(1);
        int iCharHeight = this.m_aobjStationSetting[1].getCurrentCharHeight();
        int iSlpMaxLines = 0;
        if (iBaseLineSpace != 0) {
            // Lines = (m_iSlpMaxLines - character height) / spacing + 1, using station 1 values.
            // With 93, 9-dot characters and 12-dot spacing this is 84 / 12 + 1 = 8. A spacing of 0
            // gives 0 lines.
            iSlpMaxLines = (this.m_iSlpMaxLines - iCharHeight) / iBaseLineSpace + 1;
        }
        ((PrinterCommonProperties)this.m_objProperties).setSlpMaxLines(iSlpMaxLines);
    }

    protected void executeSelectPageMode(int[] aiData) throws JposException {
        int iSelectMode;
        // The selection must be a single 0 or 1. PageModeStation must be set and must resolve to
        // the slip front: slip index 1 is replaced by the current slip selection, and any result
        // other than 1 is rejected.
        if (aiData == null || aiData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if ((iSelectMode = aiData[0]) != 0 && 
            iSelectMode != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        PrinterCommonProperties objProperties = (PrinterCommonProperties)this.m_objProperties;
        int iPageModeStation = objProperties.getPageModeStation();
        if (iPageModeStation == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }
        int iStationIndex = this.getStationIndex(iPageModeStation);
        if (iStationIndex == 1) {
            iStationIndex = objProperties.getSlipSelection();
        }
        if (iStationIndex != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
        }
        // The mode cannot change during page-mode printing, and selecting the current mode does
        // nothing.
        if (this.m_aobjPageMode[iStationIndex] != null && this.m_aobjPageMode[iStationIndex].isPageMode()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
        }
        if (iSelectMode == this.m_iSlpCurrentSelectPageMode) {
            return;
        }
        this.m_iSlpCurrentSelectPageMode = iSelectMode;
        // Switching resets station 1's page-mode area to the chosen size, the direction to 1, and
        // the print area and positions to zero. The density follows when initializePageModeStation
        // next runs for station 1.
        objProperties.setPageModeArea(this.m_aobjSlpPageModeArea[this.m_iSlpCurrentSelectPageMode], 1);
        objProperties.setPageModePrintDirection(1, 1);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), 1);
        objProperties.setPageModeHorizontalPosition(0, 1);
        objProperties.setPageModeVerticalPosition(0, 1);
    }

	protected void initializePageModeStation(int iStationIndex) 
			throws JposException {
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// A page-mode object is created only when the station has page-mode capability. It
		// receives the command setter, capability struct, bitmap instance, Unicode data when
		// applicable, and this service.
		if (objProperties.getCapStnPageMode(iStationIndex)) {
			//ページモードクラス生成
			BasePageMode objPageMode = null;
			objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex], m_astrXmlPageModeClassAssem[iStationIndex]);
			try {
				//ページモードのインスタンスを初期化
				objPageMode.initializePageModeInstance(iStationIndex,
						objProperties);
				//ページモードにコマンド生成インスタンスをセット
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				//ページモードに対応機能クラスをセット
				objPageMode.setDeviceCapability(m_objCapStruct);
				//ページモードにビットマップ設定クラスをセット
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
				
				// Download font info file name.
				if (objPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
					((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}
				
				// Set POSPrinterserivice instance
				try {
					// A page-mode class that rejects setPrinterService is still used.
					objPageMode.setPrinterService(this);
				} catch (IllegalParameterException e) {
					// ページモジュールが対応していない場合、スルー
				}

                if (iStationIndex == 1) {// 伝票に対して強調印字を実行
                    objPageMode.setEmphasis(this.m_iSlipEmphasis);
                }
				
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, 
										ex.getMessage(), ex);
			}
			m_aobjPageMode[iStationIndex] = objPageMode;
		}

		// For station 1 the density is set from the current page-mode selection on every call.
		if (iStationIndex == 1) {
			try {
				// A PrinterCommandException from setDensity becomes JposException -1 with the same
				// message.
				m_aobjPageMode[iStationIndex].setDensity(m_iSlpCurrentSelectPageMode);
			} catch (PrinterCommandException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
		}
	}
	
	public synchronized void setBitmap(int iBitmapNumber, int iStation,
			String strFileName, int iWidth, int iAlignment)
			throws JposException {

		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			checkOpenClaimEnable();
			
			if (iStation == PTR_S_SLIP) {
				// Bitmaps cannot be stored for the slip while slip selection 4 is active; the
				// error is JPOS_E_ILLEGAL with extended code 1005.
				if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 4) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
				}
			}
			
			super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
		} finally {
			m_IsWriteToEJ = false;
		}
	}
	
	/**
	 * プリンタの状態変化を処理する。
	 * @param objEvent	レスポンスイベントデータ
	 */
	public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
		//既に取り扱えないプリンタ(非存在状態)なら処理しない。
		if (objEvent == null 
			|| m_objProperties.getDeviceEnabled() == false) {
			// Responses are ignored when null or while the device is disabled.
			return;
		}
		/**********************/
		//STS情報をチェック
		/**********************/
		switch (objEvent.getResponseType()) {

		case 1:
			//ペーパーエンド状態からの復帰待ち状態 && 伝票印字不可能以外ならば
			if (m_bNoPaper == true) {
				// During a paper-end wait, a status with the printable-slip bit ends the wait: the
				// flag is cleared, a slip cancel is armed for state 78, and the event goes to the
				// base class.
				if ((
					objEvent.getResponseInt() & 
					m_objPrinterInit.getPrinterStateCapStruct()
									.getASB_PrintableSlip()
					) != 0) {
						//伝票があれば、ペーパーエンドフラグをOFF
						m_bNoPaper = false;
						//伝票挿入待ち状態フラグON(押し戻しフラグON)
						m_bCancelSlip = true;

						super.notifyPrinterResponse(objEvent);
						return;
				}
				//再度伝票センサ状態問合せて、検出結果をもって判断
				try {
					//オフライン確認
					m_objConfirmState
							.confirmOffline();
					//伝票残量問い合わせ
					int iStationIndex = 1;
					// Otherwise the slip-remaining query is sent after confirmOffline. Its reply
					// arrives through convertGSResponse state 43, which clears m_bNoPaper.
					byte[] abyCommand = m_aobjCommandSetter[iStationIndex].
															getCommandSlipRemain();
					m_abyResponseData = null;
					sendOutputCommand(abyCommand, 0, true, true);
				} catch (PrinterStateException ex) {
					//何があってもフラグをはずす
					m_bNoPaper = false;
					// A printer-state error clears the paper-end flag and drops this event without
					// passing it on. A JposException from sending is ignored, and the event
					// continues to the base class.
					return;

				} catch (JposException ex) {
					//特に何もしない
				}
			}
			break;
		default:
			break;
		}
		super.notifyPrinterResponse(objEvent);
	}

	/**
	 * プリンタ状態に応じた機種固有の処理。
	 * @param iState 新しい状態値
	 */
	protected void updateSpecifics(int iState) {
		switch (iState) {
		// State 5 selects the slip again with 1114, resets the print side to 0 and arms the slip
		// cancel. State 4 starts a paper-end wait. Neither state is passed to the base class.
		case 5:
			try {
				//伝票選択
				TraceWriter.println("m_objConfirmState@"+
					Integer.toHexString(m_objConfirmState.hashCode())
					+" - in",
					2);
				m_objConfirmState.setSlipSelect(1114);
				TraceWriter.println("m_objConfirmState@"+
					Integer.toHexString(m_objConfirmState.hashCode())
					+" - out",
					2);
				((PrinterCommonProperties)m_objProperties).setSlpPrintSide(
						0);
				//伝票押し戻し ＜フラグセット＞
				m_bCancelSlip = true;
			} catch (Exception ex) {
				TraceWriter.println("m_objConfirmState@"+
					Integer.toHexString(m_objConfirmState.hashCode())
					+" - out",
					2);
			}
			break;
		case 4:
			//ペーパーエンドフラグをセット
			m_bNoPaper = true;
			break;
		default:
			//共通処理
			super.updateSpecifics(iState);
			break;
		}
	}

  /**
   * レター品質を設定する。
   *
   * @param iStationIndex     設定するステーションのインデックス
   * @param bLetterQuality    設定する値
   * @exception JposException setStnLetterQuality メソッド例外
   */
  @Override
  protected void setLetterQuality(int iStationIndex, boolean bLetterQuality) throws JposException{
    ((PrinterCommonProperties)m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);
    // Stations 3 and 4 are mapped to printer-setting station 1; other indices are used as they
    // are. The boolean becomes 1 or 0.
    if(iStationIndex != 3 && iStationIndex != 4){
      m_objPrinterSetting.setStation(iStationIndex);
    }else{
      m_objPrinterSetting.setStation(1);
    }
    
    int iLetterQuality = 0;
    if(bLetterQuality){
      iLetterQuality = 1;
    }
    m_objPrinterSetting.setLetterQuality(iLetterQuality);
  }  

  /**
   * CommandCreatorを取得する。
   * 
   * m_aobjCommandSetterが null の時のみ、漢字フォントを有効にした状態で
   * 指定されたCommandSetterを一時的に設定して初期化を行う。
   * 
   * @param iStationIndex     CommandSetterを取得するステーションを示す値
   * @param objCommandSetter  機種依存のCommandSetter
   * @return                  objCommandSetterを返す。
   */
  @Override
  public BaseCommandCreator getCommandCreator(int iStationIndex, BaseCommandSetter objCommandSetter){
    // When no setter exists, the given setter and a new capability struct are installed
    // temporarily to run extension-font and receipt command initialisation. The slot and the
    // previous struct are then restored, and the given setter is returned. m_objExFontHelper keeps
    // the helper created during the call, and JposExceptions are ignored.
    if(m_aobjCommandSetter[iStationIndex] != null){
      return getCommandCreator(iStationIndex);
    }
    DeviceCapabilityStruct m_objtemp = m_objCapStruct;
    m_objCapStruct = new DeviceCapabilityStruct();
    m_objCapStruct.setTwoByteCharacter(8);
    m_aobjCommandSetter[iStationIndex] = objCommandSetter;
    try{
      initializeCommonPropertiesByExtentionFont();
      initializeRecUsingCommand();
    }catch(JposException ex){}
    m_aobjCommandSetter[iStationIndex] = null;
    m_objCapStruct = m_objtemp;
    return objCommandSetter;
  }
  
  /**
   * ステーション2への印刷中はEJ書き込み中フラグを立てて印刷する。
   * printNormal,printImmediate,printTwoNormal,rotatePrint,transactionPrint,pageModePrint
   * も同様に処理する。
   * 
   * @param iStation        印字するステーション
   * @param objData         出力するビットマップのデータ
   * @param type            Bitmap種別
   * @param width           出力するビットマップの幅
   * @param alignment       配置方法
   * @exception JposException printMemoryBitmap 例外
   */
  @Override
  public synchronized void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment) throws JposException{
      // The flag is set only for PTR_S_RECEIPT and cleared in finally.
      if(iStation == PTR_S_RECEIPT){
        m_IsWriteToEJ = true;
      }
      try{
        super.printMemoryBitmap(iStation, objData, type, width, alignment);
      }finally{
        m_IsWriteToEJ = false;
      }
  }

  @Override
  public synchronized void printNormal(int iStation, String strData) throws JposException{
      if(iStation == PTR_S_RECEIPT){
        m_IsWriteToEJ = true;
      }
      try{
        super.printNormal(iStation, strData);
      }finally{
        m_IsWriteToEJ = false;
      }
  }

  @Override
  public synchronized void printImmediate(int iStation, String strData) throws JposException{
      if(iStation == PTR_S_RECEIPT){
        m_IsWriteToEJ = true;
      }
      try{
        super.printImmediate(iStation, strData);
      }finally{
        m_IsWriteToEJ = false;
      }
  }

  @Override
  public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException{
      // Only a station value equal to PTR_S_RECEIPT sets the flag, so a combined station value
      // leaves it false.
      if(iStations == PTR_S_RECEIPT){
        m_IsWriteToEJ = true;
      }
      try{
        super.printTwoNormal(iStations, strData1, strData2);
      }finally{
        m_IsWriteToEJ = false;
      }
  }
  
  @Override
  public synchronized void rotatePrint(int iStation, int iRotateDirection) throws JposException{
      if(iStation == PTR_S_RECEIPT){
        m_IsWriteToEJ = true;
      }
      try{
        super.rotatePrint(iStation, iRotateDirection);
      }finally{
        m_IsWriteToEJ = false;
      }
  }

  @Override
  public synchronized void transactionPrint(int iStation, int iTransactionControl) throws JposException{
      if(iStation == PTR_S_RECEIPT){
        m_IsWriteToEJ = true;
      }
      try{
        super.transactionPrint(iStation, iTransactionControl);
      }finally{
        m_IsWriteToEJ = false;
      }
  }

  @Override
  public synchronized void pageModePrint(int iControl) throws JposException{
      // Control values 3 and 2 set the flag only when the page mode station is 2.
      if((iControl == 3 || iControl == 2) && ((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2){
        m_IsWriteToEJ = true;
      }
      try{
        super.pageModePrint(iControl);
      }finally{
        m_IsWriteToEJ = false;
      }
  }
  
  /**
   * アプリがClaim, Open状態でない場合、またはEJ非同期出力中の場合に例外を返却する。
   * @throws jpos.JposException              ClaimもしくはOpenされていない場合、またはEJ非同期出力中の場合に返却される例外
   */
  @Override
  public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException{
    // checkOpenClaimEnable runs first, so a device that is not open and claimed reports that error
    // rather than JPOS_E_BUSY.
    checkOpenClaimEnable();
    if(m_objConfirmState.getEJAsyncOutputStatus() == true){
      throw new JposException(
                JposConst.JPOS_E_BUSY,
                0,
                "Printer is being used by another process.");
    }
    super.retrieveStatistics(astrStatisticsBuffer);
  }
  /**
   * アプリがClaim, Open状態でない場合、またはEJ非同期出力中の場合に例外を返却する。
   * @throws jpos.JposException              ClaimもしくはOpenされていない場合、またはEJ非同期出力中の場合に返却される例外
   */
  @Override
  public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException{
    // Same order as retrieveStatistics: the open/claim check, then the EJ busy check, then the
    // base reset.
    checkOpenClaimEnable();
    if(m_objConfirmState.getEJAsyncOutputStatus() == true){
      throw new JposException(
                JposConst.JPOS_E_BUSY,
                0,
                "Printer is being used by another process.");
    }
    super.resetStatistics(strStatisticsBuffer);
  }
  /**
   * アプリがClaim, Open状態でない場合、またはEJ非同期出力中の場合に例外を返却する。
   * @throws jpos.JposException              ClaimもしくはOpenされていない場合、またはEJ非同期出力中の場合に返却される例外
   */
  @Override
  public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException{
    checkOpenClaimEnable();
    if(m_objConfirmState.getEJAsyncOutputStatus() == true){
      throw new JposException(
                JposConst.JPOS_E_BUSY,
                0,
                "Printer is being used by another process.");
    }
    super.updateStatistics(strStatisticsBuffer);
  }
  
  /**
   * データに指定されたバーコードを解析して印刷データを作成し、バッファへ保持する。<br>
   * 改行を印刷させるために、BasePrinterSettingオブジェクトのバッファ指定を
   * "true"にする。
   * 
   * @param iStationIndex     印刷するステーションのインデックス
   * @param abyData           ESCCommandを含むデータ
   * @param iRotateMode       印刷する際の回転状態
   * @param bTransaction      トランザクション印刷かどうか<br>
   *                          true : トランザクション印刷<br>
   *                          false: 通常印刷
   * @exception JposException 印刷ができなかった場合に発生する例外
   */
  @Override
  protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction) throws JposException{
    // The start setting carries the rotation mode and buffer true. The end setting is cloned
    // afterwards, so it keeps that rotation and differs only in having buffer false.
    BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
    objStartSetting.setRotationMode(iRotateMode);
    objStartSetting.setBuffer(true);
    BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
    objEndSetting.setBuffer(false);

    // Outside a transaction the statistics struct is attached when present. Inside one, both
    // settings go to addTransactionData without statistics.
    if(bTransaction == false){
      OutputDataStruct objOutputData = new OutputDataStruct();

      objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
      // 基準印字数が設定されているならば、OutputDataStructに設定する。
      if(m_objPrintStruct != null){
        objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
      }
      sendOutputData(objOutputData, getAsyncMode(), true, false);
    }else{
      addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
    }
  } // end of printNormalBarCode()

  /**
   * 通常印刷コマンドの生成を行う。
   * 
   * @param iStationIndex         ステーションのインデックス
   * @param strData               印刷するデータ(ESCSequenceを含む)
   * @param objStartSetting       印刷前のPrinterSetting
   * @param objEndSetting         印刷後のPrinterSetting
   * @return                      分析したデータ
   * @exception JposException     JavaPOS仕様の例外コードを含む例外
   */
  @Override
  protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) throws JposException{
    byte[] abyCommand = new byte[0];

    try{
      String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
      // When the data contains neither the centre-alignment escape ESC|cA nor the right-alignment
      // escape ESC|rA, "_thermal" and anything after it are removed from the class name, so
      // "x.UnicodeAnalyzeESCSequence_thermal" loads "x.UnicodeAnalyzeESCSequence". A new analyser
      // is created on each call.
      if(strData.indexOf("\u001b|cA") == -1 && strData.indexOf("\u001b|rA") == -1){
        if(strXmlNormalClass.indexOf("_thermal") != -1){
          strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
        }
      }
      BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();

      objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
      objESCSequence.setDeviceCapability(m_objCapStruct);
      if(m_aobjSetBitmap[iStationIndex] != null){
        objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
      }
      objESCSequence.setPrinterService(this);      
      if(objESCSequence instanceof UnicodeAnalyzeESCSequence){
        ((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
        ((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
      }
      if(objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal){
        ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
        ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
      }

      // The analyser's statistics struct replaces m_objPrintStruct and is counted as one printed
      // line.
      abyCommand = objESCSequence.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objEndSetting);

      // ESCクラスがあるかどうかを判断し、あるならば、レスポンス付印刷を行う。
      if(objESCSequence.getESCCommandIncluded() == true){
        // Set to true when the data contained escape commands; this method never sets it back to
        // false.
        m_bCreateResponseCommand = true;
      }

      // 改行処理を作成するかの判断
      objStartSetting.setBuffer(objESCSequence.getNeedFeed());
      
      // 印刷統計用の印字数をProperty設定用のstructに保持
      m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
      // 通常印刷時は、基準印字数の設定が出来ない為、 １行印字を加算する。
      m_objPrintStruct.setLinePrintedCount(1);
      
    } catch(PrinterCommandException ex){
      throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);

    }catch(IllegalParameterException ex){
      throw new JposException(-1, ex.getMessage(), ex);

    }catch(Exception ex){
      throw new JposException(-1, ex.getMessage(), ex);
    }
    return abyCommand;
  }
  
  /**
   * 回転印刷の設定を行う。印刷に失敗した場合は回転印刷データを元に戻す。
   *
   * @param iStationIndex     印刷するステーションのインデックス
   * @param iRotateMode       印刷する際の回転状態
   * @param bAsyncMode        印刷する時の状態(非同期・同期)
   * @exception JposException 印刷ができなかった場合に発生する例外
   */
  @Override
  protected void executeRotatePrint(int iStationIndex, int iRotateMode, boolean bAsyncMode) throws JposException{
    // 回転方向以外のフラグを除く
    int iDirection = iRotateMode & ~0x3000;

    // The bitmap and barcode flags, 0x1000 and 0x2000 in the standard constants, are masked off to
    // get the direction, so RIGHT90 combined with the bitmap flag gives plain RIGHT90. Any
    // existing rotate-print object is closed first, sending its pending data, and a new one is
    // then created unless the direction is normal.
    if(m_aobjRotatePrint[iStationIndex] != null){
      if(m_aobjRotatePrint[iStationIndex].isRotate90() == true){
        // スリップ両面印字指定の場合は106エラーを返す。
        if(iStationIndex == 1){
          int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
          if(iPrintSide == 2){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
          }
        }
        if(m_aobjRotatePrint[iStationIndex].getRotateData().length != 0){

          ByteArray objArray = new ByteArray();

          objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
          BasePrinterSetting objStartSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
          BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
          objStartSetting.setBuffer(true);
          objEndSetting.setBuffer(false);

          // 属性のチェック
          long lDifference = m_objPrinterSetting.getIndependentProperties(); // 最初にすべて設定する
          // All independent properties are included in the mask, plus any attribute that differs
          // between the rotate-print setting and the current one. Restore commands are appended
          // whenever the mask is non-zero.
          lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);
          if(lDifference != 0){
            objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
          }
          // 回転印刷中にアンダーラインやスタイルを操作された場合にそれも回復させる

          // 回転印字の際の基準印字数をobjPrintStructに設定しておく。
          m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();

          // Inside a transaction the rotated data is added to it. Otherwise it is sent, and on
          // failure the rotate data is undone before the error is rethrown.
          if(m_aobjTransactionPrint[iStationIndex] != null){
              addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
          }else{
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);
            
            if(m_aobjRotatePrint[iStationIndex].getESCCommandIncluded() == true){
              m_bCreateResponseCommand = true;
            }

            try{
              sendOutputData(objOutputData, bAsyncMode, true, false);
              setPrintedData(m_objPrintStruct);
            } catch(JposException ex){
              m_aobjRotatePrint[iStationIndex].undoRotateData();
              throw ex;
            }finally{
              m_objPrintStruct = null;
            }
          }
        }
      }
      // The rotate object is flushed and released even when it held no data or was not a 90-degree
      // rotation.
      m_aobjRotatePrint[iStationIndex].flushRotateData();
      m_aobjRotatePrint[iStationIndex] = null;
    }

    // 設定内容が"RP_NORMAL"の場合には実行しない
    if(iDirection != 1){

      // BaseRotatePrintの取得
      try{
        // PTR_RP_NORMAL is 1, so a normal direction leaves the station without a rotate object.
        m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
        } catch(Exception ex){
         throw new JposException(-1, ex.getMessage(), ex);
        }
        if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint){
          ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
          ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
        }
      try{
        m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
        m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
        m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
        m_aobjRotatePrint[iStationIndex].setPrinterService(this);
      } catch(IllegalParameterException ex){
        throw new JposException(-1, ex.getMessage(), ex);
      }
      m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
      
      // A new slip rotate object gets the current slip emphasis, the same value that
      // setSlipEmphasis passes to an existing one.
      if (iStationIndex == 1) {
        // 回転印刷の前処理として、スリップ濃度(スリップイメージ濃度指定(SlipEmphasis))を設定する
        m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
      }
    }

    if( m_aobjRotatePrint[iStationIndex] != null ){
      // The rotate object keeps the full mode including flags, while the printer setting gets only
      // the direction.
      m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
    }
    // 回転モードを設定する。
    m_objPrinterSetting.setRotationMode(iDirection);

  }

  /**
   * ページモードの印刷を行う。
   *
   * @param iStationIndex         ステーションのインデックス
   * @param strData               印刷するデータ
   * @exception jpos.JposException 印刷ができなかった場合に発生する例外
   */
  @Override
  protected void executePageModePrint(int iStationIndex, String strData) throws JposException{
    // スリップの場合は一時的にフォント設定を切り替えてPrinterSettingを取得し、その後元に戻す
    int iFontIndex = m_objPrinterSetting.getFontIndex();
    // For a slip with two line-chars entries, font index 0 is forced while the select mode is 0,
    // slip metrics are refreshed and the printer setting snapshot is taken. The original font
    // index and metrics are then restored; in mode 1 only the metrics are refreshed around the
    // snapshot. Other stations take the snapshot directly.
    if(iStationIndex == 1){
      String strLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
      String[] astrLineChars = strLineChars.split(",");
      if(astrLineChars.length == 2){
        if(m_iSlpCurrentSelectPageMode == 0){
          m_objPrinterSetting.setFontIndex(0);
        }
        setSlpCharcterFontInfo();
      }
    }
    BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
    if(iStationIndex == 1){
      m_objPrinterSetting.setFontIndex(iFontIndex);
      setSlpCharcterFontInfo();
    }
    try{
      // A PrinterCommandException keeps its error codes, and an IllegalParameterException becomes
      // JposException -1.
      m_aobjPageMode[iStationIndex].appendPrintData(strData, objPrinterSetting, (PrinterCommonProperties)m_objProperties);

    }catch(PrinterCommandException ex){
      throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);

    }catch(IllegalParameterException ex){
      throw new JposException(-1, ex.getMessage(), ex);

    }
  }
}
