/*
 * Implements a JavaPOS POSPrinter service on top of CommonPrinterService for a receipt station
 * (index 0), a slip front (index 1) and a slip reverse face (index 4). Initialization fills one
 * shared DeviceCapabilityStruct, per-station settings and command setters named in the XML.
 * updateProperties later reworks the receipt values from the device paper size. Barcodes, slip
 * bitmaps, rotation and transactions are built here and sent through sendOutputData; slip
 * insertion, loading and side changes drive slip-select states on m_objConfirmState, while
 * m_bNoPaper, m_bCancelSlip and m_abyResponseData link updateSpecifics, notifyPrinterResponse,
 * convertGSResponse and checkSlipPosition.
 */
package jp.co.calvanor.upos.H2000.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.H2000.pntr.state.H2kPrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator2;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

/**
 * Common Printer Serviceクラスを継承したH2000固有のアクセスクラス
 */
public class H2000Service extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

	/** 用紙が無かったかどうか */
	protected volatile boolean m_bNoPaper = false;

	/** スリップのページモード領域 */
	protected Dimension[] m_aobjSlpPageModeArea = {null, null};

	/** スリップで選択されているページモード */
	protected int m_iSlpCurrentSelectPageMode = 0;

	/** スリップ用紙１面の最大行数 */
	protected int m_iSlpMaxLines = 93;

	/** Loading/Ejectコマンドの排他 **/
	protected PrinterLock m_PrinterLock = null;

	/** スリップ用紙が挿入されている面を持つ変数 **/
	protected int m_iSlipSideState = 0;

	/**
	 * コンストラクタ
	 */
	public H2000Service() {
		// Creates the property and setting objects that the inherited code works on.
		// Station-setting slots 0, 1 and 4 are filled because this class addresses the receipt as
		// 0, the slip front as 1 and the slip reverse face as 4. Slot 4 is also made the current
		// slip selection. The endorse-font flag is turned on, which later makes the index-4
		// initializers choose the 9-dot font and the 80 × 72 DPI values.
		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new UnicodePrinterSetting(0);

		m_aobjStationSetting[0] = new CommonStationSetting();
		m_aobjStationSetting[1] = new CommonStationSetting();
		m_aobjStationSetting[4] = new CommonStationSetting();

		m_strDeviceServiceDescription = "TM-H2000 Printer JavaPOS Service Driver, Copyright(c) Example Ltd. 2010";
		m_strPhysicalDeviceDescription = "EXAMPLE TM-H2000 Printer";
		m_iDevelopmentStart = 2010;

		m_bIsFunction_USBSerialCompatible = true;
		m_iCurrentSlipIndex = 4;
		((PrinterCommonProperties)m_objProperties).setSlipSelection(m_iCurrentSlipIndex);

		// endoseはtrue
		m_bEndorseFont = true;
	}

	/**
	 * ClaimedプロパティをtrueにするためのrunnableクラスのRun処理内処理
	 */
	@Override
	protected void deviceStatusUpdate() {
		// The event mask is computed before anything is registered. The service is then added as a
		// state listener with that mask, the initial FlagWhenIdle handling runs with the current
		// property value, and only after that is a status update requested. If addStateListener
		// rejects its arguments with IllegalParameterException, the failure is ignored and the
		// remaining two steps still run.
		int iNotifyType = notifyEventType();

		try {
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + "", 2);
			m_objConfirmState.addStateListener(this, iNotifyType, 2);
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		} catch (IllegalParameterException e) {}

		//FlagWhenIdleをセットして、初期FlagWhenIdle処理を行う
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());

		TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + "", 2);
		m_objConfirmState.notifyStatusUpdate(this);
		TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
	}


	/**
	 * プロパティ初期値設定（共通プロパティ）
	 */
	@Override
	protected void initializeCommonProperties() {
		// Sets the defaults for properties shared by all stations. Power reporting starts at 1 and
		// is then adjusted by port type. When USB-serial compatibility is on, the port type is
		// forced to 0, which falls to the default branch and keeps 1. Type 1 gives 0, and types 2,
		// 3 and 5 give 2. These are the same three port types that executeHardwareReset accepts.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		m_objProperties.setCapPowerReporting(1);
		m_objProperties.setCapStatisticsReporting(true);
		m_objProperties.setCapUpdateStatistics(true);

		if(m_bUSBSerialCompatible) {
			m_iXmlPortType = 0;
		}

		// ポート種別によりPowerReportingを変更
		switch(m_iXmlPortType) {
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

		// The capability value 997 matches what setCharacterSetProperties uses for kanji type 1,
		// and that type is passed at the end of this method, so the capability and the current
		// character set both start at 997.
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
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		m_objProperties.setState(JPOS_S_IDLE);

		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		objProperties.setCharacterSet(997);
		objProperties.setCharacterSetList(new int[]{});
		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);
		objProperties.setFontTypefaceList(new String[]{""});
		objProperties.setMapCharacterSet(false);
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);
		objProperties.setPageModeStation(0);

		// Kanji type 1 selects the only explicit case in setCharacterSetProperties. That case
		// clears the character-set list and writes 997 into the printer setting.
		int iKanjiType = 1;
		setCharacterSetProperties(iKanjiType);
	}

	/**
	 * プロパティ初期値設定（ジャーナル）
	 */
	@Override
	protected void initializeJournalProperties() {}

	/**
	 * プロパティ初期値設定（レシート）
	 */
	@Override
	protected void initializeReceiptProperties() {
		// Fills receipt capabilities and current values with the wide-paper numbers first: 48/64
		// characters, a 576-dot line and 19 sideways lines. A 58 paper size then overrides the
		// width-dependent values. All four rotations are listed for both barcodes and bitmaps. XML
		// overrides for characters per line and line spacing are applied last, after the printer
		// setting has been built from the station state.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		/* プロパティ */
		int iStationIndex = 0;

		objProperties.setCapStn2Color(false,						iStationIndex);
		objProperties.setCapStnBarCode(true,						iStationIndex);
		objProperties.setCapStnBitmap(true,							iStationIndex);

		objProperties.setCapStnBold(true,							iStationIndex);
		objProperties.setCapStnCartridgeSensor(0,					iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY,								iStationIndex);
		objProperties.setCapStnDhigh(true,							iStationIndex);
		objProperties.setCapStnDwide(true,							iStationIndex);
		objProperties.setCapStnDwideDhigh(true,						iStationIndex);
		objProperties.setCapStnEmptySensor(true,					iStationIndex);
		objProperties.setCapStnItalic(false,						iStationIndex);
		objProperties.setCapStnLeft90(true,							iStationIndex);
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true,					iStationIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true,						iStationIndex);
		objProperties.setCapStnRight90(true,						iStationIndex);
		objProperties.setCapStnRotate180(true,						iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true,						iStationIndex);
		objProperties.setCapStnPageMode(true,						iStationIndex);

		objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN,				iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY,						iStationIndex);
		objProperties.setStnEmpty(false,							iStationIndex);
		objProperties.setStnLetterQuality(false,					iStationIndex);
		objProperties.setStnLineChars(48,							iStationIndex);
		objProperties.setStnLineCharsList("48,64",					iStationIndex);
		objProperties.setStnLineHeight(24,							iStationIndex);
		objProperties.setStnLineSpacing(30,							iStationIndex);
		objProperties.setStnLineWidth(576,							iStationIndex);
		objProperties.setStnNearEnd(false,							iStationIndex);
		objProperties.setStnSidewaysMaxChars(138,					iStationIndex);
		objProperties.setStnSidewaysMaxLines(19,					iStationIndex);
		// This 831-dot page area does not last: the paper-width switch below sets the area again
		// in both of its branches, so the stored page height ends up as 1476 dots.
		objProperties.setPageModeArea(new Dimension(576, 831),		iStationIndex);
		objProperties.setPageModeDescriptor(15,						iStationIndex);
		objProperties.setPageModePrintDirection(1,					iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(
						0,		// X
						0,		// Y
						0,		// Width
						0),		// Height
						iStationIndex);
		objProperties.setPageModeHorizontalPosition(0,				iStationIndex);
		objProperties.setPageModeVerticalPosition(0,				iStationIndex);

		// 用紙幅による設定
		switch(m_iXmlRecPaperSize){
			case 58:		// 58mm
				objProperties.setStnLineChars(35,							iStationIndex);
				objProperties.setStnLineCharsList("35,46",					iStationIndex);
				objProperties.setStnLineWidth(420,							iStationIndex);
				objProperties.setStnSidewaysMaxLines(14,					iStationIndex);
				objProperties.setPageModeArea(new Dimension(420, 1476),		iStationIndex);
				break;

			default:
				objProperties.setPageModeArea(new Dimension(576, 1476),		iStationIndex);
				break;
		}
		objProperties.setRecLinesToPaperCut(4);

		/** 内部プロパティの初期化 **/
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
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// Copies the station state set above into the printer setting. This happens before the
		// two-color and XML overrides, so those overrides change values that are already in place.
		setPrinterSetting(iStationIndex);
		// With two-color printing enabled in the XML, the receipt reports two-color support and
		// color capability 3 instead of the primary-only defaults set above.
		if(m_bXmlTwoColor) {
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		}

		// An empty XML string means there is no override. A non-numeric value makes
		// Integer.parseInt throw NumberFormatException, which is not caught here. A JposException
		// from setLineChars is ignored, so in that case only the property value changes.
		if(!m_strXmlRecCharactersPerLine.equals("")){
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
			// 現在選択されているフォントAB設定
			switch(iCharactersPerLine){
				case 35:
				case 48:	// font A
					m_iSelectRecFontAB = 0;
					break;

				case 46:
				case 64:	// font B
					m_iSelectRecFontAB = 1;
					break;

				default:
					break;
			}
		}
		// The value -1 marks "no XML line spacing". Any other value is written to the property and
		// then to the printer setting, and a failure from setLineSpacing is ignored.
		if (m_iXmlRecLineSpacing != -1){
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException e) {}
		}
	}

	/**
	 * プロパティ初期値設定（スリップ）
	 */
	@Override
	protected void initializeSlipProperties() {
		// The slip front (index 1) only declares presence and full-slip support here. The detailed
		// slip values are set on index 4 by initializeSlipReverseProperties, which this method
		// runs.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		/* プロパティ */
		int iStationIndex = 1;

		objProperties.setCapStnPresent(true,						iStationIndex);

		objProperties.setCapSlpFullslip(true);
		initializeSlipReverseProperties();
	}

	/**
	 * 逆スリップ用プロパティ初期化メソッド
	 */
	protected void initializeSlipReverseProperties() {
		// Index 4 is first set up with a 6 × 7 font, 40 characters, a 240-dot line and 10-dot
		// spacing. It has no bold, double size or underline, rotation only 0 or 180, no barcode
		// and no page mode. When m_bEndorseFont is set, the block below replaces these with a
		// 9-dot-high font, 25/33 characters, 12-dot spacing and a 150-dot line, and it enables
		// bold, double sizes and underline. updateProperties calls this method again when the
		// dual-slip bit is set, so that call resets index 4.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 4;

		// デフォルト文字高・幅設定
		m_objCapStruct.setDefaultCharHeight(7,						iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6,						iStationIndex);

		// Capablity
		objProperties.setCapStn2Color(false,						iStationIndex);
		objProperties.setCapStnBarCode(false,						iStationIndex);
		objProperties.setCapStnBitmap(true,							iStationIndex);
		objProperties.setCapStnCartridgeSensor(0,					iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY,								iStationIndex);
		objProperties.setCapStnEmptySensor(true,					iStationIndex);
		objProperties.setCapStnItalic(false,						iStationIndex);
		objProperties.setCapStnLeft90(false,						iStationIndex);
		objProperties.setCapStnNearEndSensor(true,					iStationIndex);
		objProperties.setCapStnRight90(false,						iStationIndex);
		objProperties.setCapStnRotate180(true,						iStationIndex);
		objProperties.setCapStnPageMode(false,						iStationIndex);
		objProperties.setCapStnPresent(true,						iStationIndex);

		objProperties.setStnBarCodeRotationList(new int[]{},		iStationIndex );
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_ROTATE180},	iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY,						iStationIndex);
		objProperties.setStnLetterQuality(false,					iStationIndex);
		objProperties.setStnLineHeight(7,							iStationIndex);
		objProperties.setStnLineWidth(240,							iStationIndex);
		objProperties.setStnSidewaysMaxChars(0,						iStationIndex);
		objProperties.setStnSidewaysMaxLines(0,						iStationIndex);

		objProperties.setCapStnBold(false,							iStationIndex);
		objProperties.setCapStnDhigh(false,							iStationIndex);
		objProperties.setCapStnDwide(false,							iStationIndex);
		objProperties.setCapStnDwideDhigh(false,					iStationIndex);
		objProperties.setCapStnUnderline(false,						iStationIndex);

		objProperties.setStnLineChars(40,							iStationIndex);
		objProperties.setStnLineCharsList("40",						iStationIndex);
		objProperties.setStnLineSpacing(10,							iStationIndex);

		/** 内部プロパティの初期化 **/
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

		// Page mode is off for this station, so all of its page-mode geometry is zeroed.
		objProperties.setPageModeArea(
				new Dimension(0, 0),
				iStationIndex);
		objProperties.setPageModeDescriptor(0,
				iStationIndex);
		objProperties.setPageModePrintDirection(0,
				iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(
						0,		// X
						0,		// Y
						0,		// Width
						0),		// Height
						iStationIndex);
		objProperties.setPageModeHorizontalPosition(0,
				iStationIndex);
		objProperties.setPageModeVerticalPosition(0,
				iStationIndex);

		// Endorse用フォント
		if (m_bEndorseFont){
			m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
			m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
			m_aobjStationSetting[iStationIndex].setLineHeight(9);
			objProperties.setStnLineHeight(9,		iStationIndex);

			objProperties.setCapStnBold(true,		iStationIndex);
			objProperties.setCapStnDhigh(true,		iStationIndex);
			objProperties.setCapStnDwide(true,		iStationIndex);
			objProperties.setCapStnDwideDhigh(true,	iStationIndex);
			objProperties.setCapStnUnderline(true,	iStationIndex);

			objProperties.setStnLineChars(25,		iStationIndex);
			objProperties.setStnLineCharsList("25,33", iStationIndex );
			objProperties.setStnLineSpacing(12,		iStationIndex);
			objProperties.setStnLineWidth(150,		iStationIndex);
		}

		// setPrinterSetting runs after the endorse block, so when that font is active the copied
		// setting carries the 9-dot values.
		setPrinterSetting(iStationIndex);

		// The same rules as for the receipt apply. An empty string means no override, parse errors
		// are not caught, and setLineChars failures are ignored. For line spacing, -1 means no
		// override.
		if(!m_strXmlEndorseCharactersPerLine.equals("")){				// EndorseCharactersPerLine
			int iCharactersPerLine = Integer.parseInt(m_strXmlEndorseCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
		}
		if (m_iXmlEndorseLineSpacing != -1){							// EndorseLineSpacing
			int iSlipLineSpacing = m_iXmlEndorseLineSpacing;
			objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iSlipLineSpacing, false);
			} catch (JposException e) {}
		}
	}

	/**
	 * プロパティ更新処理
	 */
	@Override
	protected void updateProperties() {
		// Runs once device settings are known and recomputes the receipt values from device
		// setting 3 instead of the XML. The stored value is in hundredths: setInitInformation
		// stores 5800 for 58, and (5800 & 0xFFFF) / 100 = 58 selects the 58 branch. A value of
		// 8000, 0 or anything else falls to the 576-dot default.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;

		/** プロパティ更新 **/

		int iAValue = 48;
		int iBValue = 64;

		// The cast and the later intValue call expect setting 3 to hold a non-null Integer, as
		// setInitInformation stores it.
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);

		// 用紙サイズチェック
		int iPaperSize = (objPaperSize.intValue()&0xFFFF) / 100;

		switch(iPaperSize) {
			case 58:
				objProperties.setStnLineChars(35,				iStationIndex);
				objProperties.setStnLineCharsList("35,46",		iStationIndex);
				objProperties.setStnLineWidth(420,				iStationIndex);
				objProperties.setStnSidewaysMaxLines(14,		iStationIndex);
				objProperties.setPageModeArea(
						new Dimension(420, 1476),
						iStationIndex);

				iAValue = 35;
				iBValue = 46;
				break;
			// 80mm
			default:
				objProperties.setStnLineChars(48,				iStationIndex);
				objProperties.setStnLineCharsList("48,64",		iStationIndex);
				objProperties.setStnLineWidth(576,				iStationIndex);
				objProperties.setStnSidewaysMaxLines(19,		iStationIndex);
				objProperties.setPageModeArea(
						new Dimension(576, 1476),
						iStationIndex);
				break;
		}

		// XMLのキャラクタプロパティ反映
		if(!m_strXmlRecCharactersPerLine.equals("")){
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);

			// 現在選択されているフォントAB設定
			if (m_iSelectRecFontAB == 0){	// font a
				iCharactersPerLine = iAValue;
			}else{	// font b
				iCharactersPerLine = iBValue;
			}
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
		}

		// XMLのラインスペースプロパティ反映
		if (m_iXmlRecLineSpacing != -1){
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException e) {}
		}

		// This runs after both the character count and the line spacing have been settled above,
		// so it sees the final values of both.
		updateSidewaysMaxLines(iStationIndex);

		// 言語設定
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		// Language setting 2 is auto-unboxed into an int, so a null setting would throw
		// NullPointerException here. Only kanji type 1 changes anything in
		// setCharacterSetProperties.
		setCharacterSetProperties(objLanguageType);

		// Dual Slip対応
		int iSlipFunction = m_objPrinterInit.getSlipFunction();
		if((iSlipFunction & 4) != 0)
		{
			objProperties.setCapSlpBothSidesPrint(false);
			initializeSlipReverseProperties();

			objProperties.setSlpPrintSide(0);
		}
		else
		{
			objProperties.setCapSlpBothSidesPrint(false);
		}

		/* プロパティ反映 */
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);

		m_objPrinterSetting.setSlipSelection(4);
		m_objPrinterSetting.setStation(0);
		// This mask is stored as the independent properties. executeRotatePrint ORs the value it
		// reads back into its difference mask, so while this non-zero value is in place, that mask
		// is non-zero and appended commands are built there.
		long lIndependent = 1408L;

		Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);
		updateSidewaysMaxChars(iStationIndex);
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		/* プロパティ設定 */
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		updateRecLinesToPaperCut();
	}

	/**
	 * キャラクタセットを変換したときのプロパティを変更
	 * @param iKanjiType 漢字タイプ
	 */
	protected void setCharacterSetProperties(int iKanjiType) {
		// Only kanji type 1 has its own case. Other types keep iCharacterSet at its 997 default
		// but skip the list and printer-setting updates. Unless the XML says the international
		// character set is used separately, the printer setting's international character is
		// derived from that 997 through getInternalCharConst.
		int iCharacterSet = 997;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// キャラクタセット
		switch(iKanjiType) {
			case 1:
				iCharacterSet = 997;
				objProperties.setCharacterSetList(new int[]{});
				m_objPrinterSetting.setCharacterSet(997);	// 初期値
				break;

			default:
				break;
		}

		if (!m_bXmlUsedInterCharacterSet){
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/**
	 * PrinterModule生成処理関数
	 */
	@Override
	protected void createCommandInstance() throws JposException {
		// Both command-setter class names come from the XML, and the service fails with
		// JPOS_E_NOSERVICE when both are null or both are empty. Each class is loaded by name with
		// a no-argument constructor, and any reflection or cast failure is also reported as
		// JPOS_E_NOSERVICE. The capability struct is created last, and the initializers that
		// follow write into it.
		if (m_astrXmlCmdSetClass[0] == null && m_astrXmlCmdSetClass[1] == null) {
			// The information isn't described in XML.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		if (m_astrXmlCmdSetClass[0].length() == 0 && m_astrXmlCmdSetClass[1].length() == 0) {
			// The information isn't described in XML.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		try {
			m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
			m_aobjCommandSetter[1] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
		} catch (Exception ex) {
			// Could not create an instance
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		m_objCapStruct = new DeviceCapabilityStruct();
	}

	/**
	 * PrinterModule初期化処理関数
	 */
	@Override
	protected void initializeUsingCommand() throws JposException {
		// The order is receipt values, then slip-front command strings, then index-4 values. The
		// index-4 step ends by giving the receipt setter the capability struct again, after index
		// 4 has been filled.
		initializeRecUsingCommand();
		initializeSlipUsingCommand();
		initializeSlipReverseUsingCommand();
	}

	/**
	 * PrinterModule初期化処理関数(レシートに使用するクラス)
	 */
	protected void initializeRecUsingCommand() throws JposException {
		// Registers the receipt capabilities at index 0: 203 × 203 DPI, line spacing 1 to 255, up
		// to 8× magnification and a 96-dot head-to-cutter distance. Font A is 12 × 24 with a
		// baseline at 21. Font B is cloned from font A, so it keeps the 24 × 24 kanji cell, and
		// only its width and height change to 9 × 17.
		int iStationIndex = 0;
		m_objCapStruct.setDefaultCharHeight(24,					iStationIndex);
		m_objCapStruct.setDefaultCharWidth(12,					iStationIndex);
		m_objCapStruct.setCapAlignment(true,					iStationIndex);
		m_objCapStruct.setBaseLineDots(21,						iStationIndex);
		m_objCapStruct.setCapLeftMargin(true,					iStationIndex);
		m_objCapStruct.setCapReverseVideo(true,					iStationIndex);
		m_objCapStruct.setCapShading(false,						iStationIndex);
		m_objCapStruct.setCutterType(32,						iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(96,				iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0,				iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0,						iStationIndex);
		m_objCapStruct.setHeadType(3,							iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1,					iStationIndex);
		m_objCapStruct.setLineSpacingMax(255,					iStationIndex);
		m_objCapStruct.setLineSpacingMin(1,						iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8,					iStationIndex);			// MAX:8倍
		m_objCapStruct.setMaxTimesFontWidth(8,					iStationIndex);			// MAX:8倍
		m_objCapStruct.setPrintDpiX(203,						iStationIndex);
		m_objCapStruct.setPrintDpiY(203,						iStationIndex);
		m_objCapStruct.setReverseFeedMax(0,						iStationIndex);
		m_objCapStruct.setStationPresent(true,					iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2,				iStationIndex);
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		//CharacterInformationStruct
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		// m_objCapStructへフォント情報を登録
		m_objCapStruct.setFontInfo(objFontA, 0,					iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1,					iStationIndex);

		// 初期化コマンド設定を行う
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		try {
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

			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}

		// With two-color printing enabled, the capability struct is passed to the receipt setter a
		// second time. The 1476-dot maximum page height is written only after that.
		if (m_bXmlTwoColor){
			m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		}

		m_objCapStruct.setMaxPageHeight(1476,					iStationIndex );
	}

	/**
	 * PrinterModule初期化処理関数(スリップ表面に使用するクラス)
	 */
	protected void initializeSlipUsingCommand() throws JposException {
		// Configures the slip-front setter (index 1) with the shared capability struct and sets no
		// capability values of its own. Later code uses its slip commands: SlipSide and SlipTOF in
		// sendChangeSideCommand, sendLoadingCommand and printFranking; SlipRemain in
		// checkSlipPosition and notifyPrinterResponse; SlipClampTime and SlipEndInsertion in
		// sendLoadingCommand.
		int iStationIndex = 1;

		// 初期化コマンド設定を行う
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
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

			// スリップ関連
			m_aobjCommandSetter[iStationIndex].setCommandSlipCancelInsertion("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipEndInsertion("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipRelease("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipRemain("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipRemove("\f");
			m_aobjCommandSetter[iStationIndex].setCommandSlipSide("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipTOF("");

			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipReverseEject("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipClampTime("");

			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/**
	 * PrinterModule初期化処理関数(スリップ裏面に使用するクラス)
	 */
	protected void initializeSlipReverseUsingCommand() throws JposException {
		// Fills index 4 first with the plain font: 6 × 7, 64 × 72 DPI, fixed 10-dot spacing and 1×
		// size, with a 704-dot page height. When m_bEndorseFont is set, these are replaced by a 6
		// × 9 font A with an 18 × 16 kanji cell, a 9 × 9 font B, 80 × 72 DPI, spacing 0 to 255 and
		// up to 2× size. printBitmap and getPrintBitmapCommand read that 80 through
		// getPrintDpiX(4) when the endorse font is on.
		int iStationIndex = 4;

		m_objCapStruct.setDefaultCharHeight(9,					iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6,					iStationIndex);
		m_objCapStruct.setCapAlignment(false,					iStationIndex);
		m_objCapStruct.setBaseLineDots(9,						iStationIndex);
		m_objCapStruct.setCapLeftMargin(true,					iStationIndex);
		m_objCapStruct.setCapReverseVideo(false,				iStationIndex);
		m_objCapStruct.setCapShading(false,						iStationIndex);
		m_objCapStruct.setCutterType(0,							iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(0,				iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0,				iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0,						iStationIndex);
		m_objCapStruct.setHeadType(1,							iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1,					iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(1,					iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(1,					iStationIndex);
		m_objCapStruct.setPrintDpiX(64,							iStationIndex);
		m_objCapStruct.setPrintDpiY(72,							iStationIndex);

		m_objCapStruct.setReverseFeedMax(255,					iStationIndex);
		m_objCapStruct.setStationPresent(true,					iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(0, 				iStationIndex);

		m_objCapStruct.setMaxPageHeight(704,					iStationIndex );
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		//CharacterInformationStruct
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setUnit(0);
		objFontA.setKanjiUnit(1);
		CharacterInformationStruct objFontB = null;

		m_objCapStruct.setLineSpacingMax(10,					iStationIndex);
		m_objCapStruct.setLineSpacingMin(10,					iStationIndex);
		objFontA.setWidth(6);
		objFontA.setHeight(7);
		objFontA.setKanjiWidth(0);
		objFontA.setKanjiHeight(0);

		m_objCapStruct.setFontInfo(objFontA, 0,					iStationIndex);

		// Endorse用フォント
		if (m_bEndorseFont){
			m_objCapStruct.setLineSpacingMax(255,			iStationIndex);
			m_objCapStruct.setLineSpacingMin(0,				iStationIndex);
			m_objCapStruct.setMaxTimesFontHeight(2,			iStationIndex);
			m_objCapStruct.setMaxTimesFontWidth(2,			iStationIndex);
			m_objCapStruct.setUnderLineThicknessMax(1, 		iStationIndex);
			m_objCapStruct.setPrintDpiX(80,					iStationIndex);
			m_objCapStruct.setPrintDpiY(72,					iStationIndex);
			m_objCapStruct.setCapAlignment(true,			iStationIndex);
			objFontA.setWidth(6);
			objFontA.setHeight(9);
			objFontA.setKanjiWidth(18);
			objFontA.setKanjiHeight(16);
			m_objCapStruct.setFontInfo(objFontA, 0,			iStationIndex);

			// Font B is cloned from the finished font A, so it inherits the kanji size. It differs
			// only in width 9, height 9, font type 1 and unit 1.
			objFontB = (CharacterInformationStruct)objFontA.clone();
			objFontB.setFontType(1);
			objFontB.setWidth(9);
			objFontB.setHeight(9);
			objFontB.setUnit(1);
			m_objCapStruct.setFontInfo(objFontB, 1,			iStationIndex);
		}
		// Only the receipt setter receives the struct here, after index 4 has been filled.
		m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
	}

	/**
	 * PrinterModule更新処理関数
	 */
	@Override
	protected void updateUsingCommand() {
		// 言語設定
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType);

		// 両面システム時の指定
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		if(objProperties.getCapSlpBothSidesPrint() == true) {

			int iStationIndex = 4;

			int iDefaultCharHeight = 7;
			int iDefaultCharWidth = 6;

			m_objCapStruct.setDefaultCharHeight(iDefaultCharHeight,	iStationIndex);
			m_objCapStruct.setDefaultCharWidth(iDefaultCharWidth,	iStationIndex);
			m_objCapStruct.setCapAlignment(false,					iStationIndex);
			m_objCapStruct.setBaseLineDots(9,						iStationIndex);
			m_objCapStruct.setCapLeftMargin(true,					iStationIndex);
			m_objCapStruct.setCapReverseVideo(false,				iStationIndex);
			m_objCapStruct.setCapShading(false,						iStationIndex);
			m_objCapStruct.setCutterType(0,							iStationIndex);
			m_objCapStruct.setDistanceHeadToCutter(0,				iStationIndex);
			m_objCapStruct.setDistanceStampToCutter(0,				iStationIndex);
			m_objCapStruct.setFixedKanjiFont(0,						iStationIndex);
			m_objCapStruct.setHeadType(1,							iStationIndex);
			m_objCapStruct.setKanjiFontNumber(1,					iStationIndex);
			m_objCapStruct.setMaxTimesFontHeight(1,					iStationIndex);
			m_objCapStruct.setMaxTimesFontWidth(1,					iStationIndex);
			m_objCapStruct.setPrintDpiX(80,							iStationIndex);
			m_objCapStruct.setPrintDpiY(72,							iStationIndex);

			m_objCapStruct.setReverseFeedMax(255,					iStationIndex);
			m_objCapStruct.setStationPresent(true,					iStationIndex);
			m_objCapStruct.setUnderLineThicknessMax(0, 				iStationIndex);

			m_objCapStruct.setMaxPageHeight(704,					iStationIndex );

			//CharacterInformationStruct
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			objFontA.setFontType(0);
			objFontA.setUnit(0);
			objFontA.setKanjiUnit(1);
			CharacterInformationStruct objFontB = null;

			m_objCapStruct.setLineSpacingMax(10,					iStationIndex);
			m_objCapStruct.setLineSpacingMin(10,					iStationIndex);
			objFontA.setWidth(6);
			objFontA.setHeight(7);
			objFontA.setKanjiWidth(0);
			objFontA.setKanjiHeight(0);

			m_objCapStruct.setFontInfo(objFontA, 0,					iStationIndex);

			// Endorse用フォント
			if (m_bEndorseFont){
				iDefaultCharHeight = 9;
				m_objCapStruct.setDefaultCharHeight(iDefaultCharHeight,	iStationIndex);
				m_objCapStruct.setDefaultCharWidth(iDefaultCharWidth,	iStationIndex);

				m_objCapStruct.setLineSpacingMax(255,			iStationIndex);
				m_objCapStruct.setLineSpacingMin(0,				iStationIndex);
				m_objCapStruct.setMaxTimesFontHeight(2,			iStationIndex);
				m_objCapStruct.setMaxTimesFontWidth(2,			iStationIndex);
				m_objCapStruct.setUnderLineThicknessMax(1, 		iStationIndex);
				m_objCapStruct.setCapAlignment(true,			iStationIndex);
				objFontA.setWidth(6);
				objFontA.setHeight(9);
				objFontA.setKanjiWidth(18);
				objFontA.setKanjiHeight(16);
				m_objCapStruct.setFontInfo(objFontA, 0,			iStationIndex);

				objFontB = (CharacterInformationStruct)objFontA.clone();
				objFontB.setFontType(1);
				objFontB.setWidth(9);
				objFontB.setHeight(9);
				objFontB.setUnit(1);
				m_objCapStruct.setFontInfo(objFontB, 1,			iStationIndex);
			}

			m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
			m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
		}
	}


	/**
	 * Printerの各プロパティ特有の情報を設定する
	 */
	@Override
	protected void setInitInformation() {
		// Builds the equipment bit field stored as device setting 1. Bit 0x1 is always set, and
		// 0x2 is added when two-color printing is configured, giving 1 or 3.
		int iEquipmentExistenceBitStatus = 1;
		if(m_bXmlTwoColor){
			iEquipmentExistenceBitStatus = iEquipmentExistenceBitStatus | 0x0002;
		}
		m_objPrinterInit.setDeviceSetting(1, new Integer(iEquipmentExistenceBitStatus));

		// 用紙サイズ
		int iPaperSize = m_iXmlRecPaperSize;

		if (0 < iPaperSize){
			switch(iPaperSize){
				case 58:
				case 80:
					break;

				default:
					iPaperSize = 80;
					break;
			}
			iPaperSize = iPaperSize * 100;
		}
		Integer objPaperSize = new Integer(iPaperSize);
		m_objPrinterInit.setDeviceSetting(3, objPaperSize);

		// The last byte depends on the endorse-font flag: 0x30 when it is set, 0x31 otherwise. The
		// bytes are appended after any existing initialize command, so earlier initialization
		// bytes keep their place in front.
		byte[] byCommand = {0x1D, 0x28, 0x7A, 0x02, 0x00, 0x30, 0x00};
		if (m_bEndorseFont) {
			byCommand[6] = 0x30;
		}else {
			byCommand[6] = 0x31;
		}

		// ByteArrayOutputStream does not raise IOException for in-memory writes. The empty catch
		// only satisfies the checked signature inherited from OutputStream.
		try {
			ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
			if (m_abyInitializeCommand != null){
				objOutStream.write(m_abyInitializeCommand);
			}

			objOutStream.write(byCommand);
			m_abyInitializeCommand = objOutStream.toByteArray();
		} catch (IOException e) {
		}

		// The superclass runs last, after the device settings and the initialize bytes above have
		// been stored.
		super.setInitInformation();
	}

	/**
	 * イメージ印字用のコマンドを登録(H2k用)
	 */
	@Override
	protected void createImageCommandStruct() {
		// REC
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		// SLP
		ImageCommandInfo[] aobjSlpCommandInfo = new ImageCommandInfo[3];

		// Builds ordered image-command lists for the receipt and the slip. Without NV control each
		// array has 2 slots and the NV entry (type 802) is left out, so iIndex fills slots 0 and
		// 1; with NV control that entry takes slot 0 and the arrays have 3 slots. The receipt list
		// holds type 257 with function 0, then type 34, which can also print directly, with a
		// 256-dot command height. The slip list holds type 257 with function 1, then type 1 with
		// 8-dot line feeds.
		int iIndex = 0;

		if (m_objNVControl == null) {
			// NVを使用しない場合はコマンド情報を1つ減らす
			aobjRecCommandInfo = new ImageCommandInfo[2];
			aobjSlpCommandInfo = new ImageCommandInfo[2];
		}
		//-----------------------------------------------------------
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();
		// ① コマンド指定
		if (m_objNVControl != null){
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			// ② コマンドを設定した情報を画像コマンド情報に登録
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);

			objCommandInfo.setImageCommandStruct(objCommandStruct);

			// ③ 作成したコマンド情報を登録
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		// ①
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);

		// ② コマンドを設定した情報を画像コマンド情報に登録
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);

		objCommandInfo.setImageCommandStruct(objCommandStruct);

		// ③ 作成したコマンド情報を登録
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// ①
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(256);

		// ② コマンドを設定した情報を画像コマンド情報に登録
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);

		objCommandInfo.setImageCommandStruct(objCommandStruct);

		// ③ 作成したコマンド情報を登録
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		//-----------------------------------------------------------
		// ● スリップ情報登録
		iIndex = 0;
		if (m_objNVControl != null){
			// ①
			objCommandInfo = new ImageCommandInfo();
			objCommandStruct = new ImageCommandStruct();
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			// ② コマンドを設定した情報を画像コマンド情報に登録
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);

			objCommandInfo.setImageCommandStruct(objCommandStruct);

			// ③ 作成したコマンド情報を登録
			aobjSlpCommandInfo[iIndex++] = objCommandInfo;
		}

		// ①
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);	// コマンド指定
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(1);

		// ② コマンドを設定した情報を画像コマンド情報に登録
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);

		objCommandInfo.setImageCommandStruct(objCommandStruct);

		// ③ 作成したコマンド情報を登録
		aobjSlpCommandInfo[iIndex++] = objCommandInfo;

		// ①
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(1);	// コマンド指定
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		objCommandStruct.setLineFeedDots(8);

		// ② コマンドを設定した情報を画像コマンド情報に登録
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);

		objCommandInfo.setImageCommandStruct(objCommandStruct);

		// ③ 作成したコマンド情報を登録
		aobjSlpCommandInfo[iIndex++] = objCommandInfo;

		// The receipt (station 0) and the slip (station 1) each register their own list and
		// download memory size: 1536 for the receipt and 512 for the slip.
		m_objImageCommandControl.setIndependedStation(true);

		// 各ステーションのコマンド情報とダウンロードメモリサイズを設定する
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);

		m_objImageCommandControl.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(512);
	}

	/**
	 * ダウンロードサイズをチェックする
	 */
	@Override
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
		// 画像データサイズ + コマンド分
		int iImageSize = ((iWidth+7)/8) * iHeight * iColor + 4 + 4 + 16;
		if(iColor == 2){
			iImageSize++;	// 2色の場合は1バイト余分に必要
		}

		if(iImageSize > iDownloadFreeSize) {
			return false;
		}

		return true;
	}

	/**
	 * スリップの行間を設定する(スーパークラスのメソッドのオーバーライド)。
	 * @param iSlpLineSpacing 行間
	 * @exception JposException JposExceptionをスローする。
	 */
	@Override
	public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException {
		// Open, claim and enable are checked for every selection. The superclass is called when
		// the slip selection is not 4. For selection 4 it is called only when bit 0x4 of the slip
		// function is set; when that bit is clear, the call returns without changing anything.
		checkOpenClaimEnable();

		// スリップ選択状態を取得
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();

		if (iSlipSelection != 4){
			// スーパークラス処理
			super.setSlpLineSpacing(iSlpLineSpacing);
		}

		int iSlipFunction = m_objPrinterInit.getSlipFunction();
		if (iSlipSelection == 4) {
			if ((iSlipFunction & 0x0004)!=0){
				super.setSlpLineSpacing(iSlpLineSpacing);
			}
		}
	}

	/**
	 * 統計情報プロパティを全てfalseに更新する
	 */
	protected void updateStatsProperties(){

		// Sets the Retrieve, Reset and Update attributes of statistics 2011 and 2012 to "false",
		// which makes six updateStatisticsProperty calls in total.
		String strProperty = "false";

		int[] aiStatisticsID = new int[]{
				2011,
				2012
		};

		String[] astrItemName = new String[]{
				"Retrieve",
				"Reset",
				"Update"
		};

		for(int i=0; i<aiStatisticsID.length; i++)
		{
			for(int j=0; j<astrItemName.length; j++)
			{
				updateStatisticsProperty(aiStatisticsID[i], astrItemName[j], strProperty);
			}
		}
	}


	/**
	 * Output系インスタンス破棄処理
	 */
	@Override
	protected void deleteOutputInstance() {
		// Tear-down runs in this order: the queue is cleared and dropped, the service waits for
		// the idle state, the async thread is stopped, the output service and its factory instance
		// for the port are deleted, and finally pending writing data is cleared.
		if(m_objDataQueue != null) {
			TraceWriter.println("m_objDataQueue@"+Integer.toHexString(m_objDataQueue.hashCode()) + "", 2);
			m_objDataQueue.clearData();
			TraceWriter.println("m_objDataQueue@"+Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
			m_objDataQueue = null;
		}

		if(m_objAsyncThread != null) {
			// Waits in 25 ms steps for JPOS_S_IDLE, for up to twice the XML transmit timeout (for
			// example 2 × 5000 = 10000 ms). After that the thread is stopped whether or not idle
			// was reached. The monitor is a local object, so only the timed wait ends each step.
			Object objWait = new Object();
			long lStartTime = System.currentTimeMillis();

			// アイドル状態になるまで待つ
			synchronized(objWait) {
				while(((lStartTime+(m_lXmlTransmitTimeout*2L)) >= System.currentTimeMillis())
							&& (m_objProperties.getState() != JPOS_S_IDLE)) {
					try {
						objWait.wait(25);
					} catch (InterruptedException e) {}
				}
			}

			// Async Threadの破棄
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		if(m_objOutputToPrinter != null) {
			m_objOutputToPrinter.deleteService();
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}

		clearWritingData(true);
	}

	/**
	 * Transaction印刷実行用メソッド
	 * @param iStationIndex ステーションID
	 * @param iControl TRANSACTION機能呼出
	 * @param bAsyncMode 非同期Flag
	 * @exception JposException JposExceptionをスローする
	 */
	@Override
	protected void executeTransactionPrint(int iStationIndex, int iControl, boolean bAsyncMode) throws JposException {
		// Control 11 starts a transaction, 12 ends it, and any other value does nothing. A start
		// is refused while a 90-degree rotation is active. The transaction object is loaded from
		// the station's XML class name, replacing any earlier one, and its start and current
		// settings both come from the station's printer setting.
		switch(iControl) {
			case 11:

				// 90度回転中はTransactionPrintを起動させない
				if(	(m_aobjRotatePrint[iStationIndex] != null)
				&&	(m_aobjRotatePrint[iStationIndex].isRotate90()))
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
				}

				// The slot is cleared before loading, so a failed load leaves no transaction
				// active for the station.
				m_aobjTransactionPrint[iStationIndex] = null;

				try {
				 	m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance();
					m_aobjTransactionPrint[iStationIndex].setMode(11);
					m_aobjTransactionPrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
					m_aobjTransactionPrint[iStationIndex].setPrintSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
				}
				catch (PrinterCommandException ex) {
					throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
				}
				catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}
				catch (Exception ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				break;

			case 12:
				// Ending a transaction when none is active does nothing.
				if(m_aobjTransactionPrint[iStationIndex] != null) {
					if(	(m_aobjRotatePrint[iStationIndex] != null)
					&&	(m_aobjRotatePrint[iStationIndex].isRotate90()))
					{
						// Ending the rotation (mode 1) makes executeRotatePrint add the buffered
						// rotated data to this transaction through addTransactionData. Restarting
						// with the saved mode then lets rotation continue after the transaction
						// ends.
						int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
						executeRotatePrint(iStationIndex, 1, bAsyncMode);
						executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
					}

					// A pending line-feed request adds one 0x0A byte and then clears the flag, so
					// the byte is appended only once.
					if(m_bAppendLF) {
						m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0A});
						m_bAppendLF = false;
					}

					byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();

					// Null or empty data sends nothing. The transaction is still flushed and
					// cleared below.
					if(	(abyPrintData != null)
					&&	(abyPrintData.length != 0))
					{
						BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
						BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();

						OutputDataStruct outputData = new OutputDataStruct();
						outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
						try {
							// The statistics struct is held in m_objPrintStruct only for the send
							// and setPrintedData. It is cleared in finally even if sending fails.
							m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
							sendOutputData(outputData, bAsyncMode, true, false);

							setPrintedData(m_objPrintStruct);
						}
						catch (JposException ex) {
							throw ex;
						}
						finally {
							m_objPrintStruct = null;
						}
					}

					m_aobjTransactionPrint[iStationIndex].flushData();
					m_aobjTransactionPrint[iStationIndex] = null;
				}

				break;

			default:
				break;
		}
	}

	/**
	 * 印字データ送信
	 * @param outputData 印字データ
	 * @param iTransmitType 同期・非同期指定
	 * @param bAsync 同期：非同期指定
	 * @param bFlow フロー印刷時にtrue
	 * @exception JposException JposExceptionをスローする
	 */
	@Override
	protected void sendOutputData(OutputDataStruct outputData, int iTransmitType, boolean bAsync, boolean bFlow, boolean bImmediate) throws JposException {
		// 非同期印字を実行中または非同期待ち中の場合例外を発生させる
		if(m_objConfirmState.getEJAsyncOutputStatus())
		{
			// Refuses with JPOS_E_BUSY while getEJAsyncOutputStatus reports true. Otherwise the
			// call goes to the superclass unchanged.
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
	}


	/**
	 * 初期化設定
	 * @exception JposException JposExceptionをスローする
	 */
	@Override
	protected void initializeServiceSetting() throws JposException {
		// The flag is set before the superclass runs and checked again after it. If it is still
		// true, three bytes are appended to the initialize command, starting a new ByteArray when
		// there is none yet, so they follow everything the superclass placed there. The buzzer is
		// then marked as unsupported.
		m_bXMLDefalutICSMatchingUnicodeModule = true;

		// 親クラスで設定
		super.initializeServiceSetting();

		if(m_bXMLDefalutICSMatchingUnicodeModule) {
			ByteArray objTempArray = null;
			if(m_abyInitializeCommand == null) {
				objTempArray = new ByteArray();
			}
			else {
				objTempArray = new ByteArray(m_abyInitializeCommand);
			}

			// ICS変更 ESC R n
			objTempArray.append(27);					// ESC
			objTempArray.append(0x52);					// R
			objTempArray.append(0);						// n

			m_abyInitializeCommand = objTempArray.getBytes();
		}

		m_bSupportBuzzer = false;
	}

	/**
	 * バーコード印字データチェックメソッド
	 */
	@Override
	protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode) throws JposException {
		// Height and width must be positive. A negative alignment is accepted only as PTR_BC_LEFT,
		// PTR_BC_CENTER or PTR_BC_RIGHT; zero and positive values are offsets that are checked
		// further below.
		if(iHeight <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		}

		if(iWidth <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}

		if(		 (iAlignment < 0)
			&&	((iAlignment != PTR_BC_LEFT)
			&&	 (iAlignment != PTR_BC_CENTER)
			&&	 (iAlignment != PTR_BC_RIGHT)))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
		}

		// The limits are the line width and the maximum page height. For 90-degree rotation they
		// are swapped, so, for example, 576 and 1476 become a width limit of 1476 and a height
		// limit of 576.
		int iMaxWidth = getLineWidth(iStationIndex, true);
		int iMaxHeight = getMaxPageHeight(iStationIndex, true);

		if(		 (iRotateMode == PTR_RP_RIGHT90)
			||	 (iRotateMode == PTR_RP_LEFT90))
		{
			int iTempHeight = iMaxHeight;
			iMaxHeight = iMaxWidth;
			iMaxWidth = iTempHeight;
		}

		// For barcode type 1, the height is also capped at 255 dots. When the map mode is not 1
		// (dots), the cap is converted with the Y DPI. With slip selection 3, the cap is the
		// maximum page height of index 3 instead. In dots, a height of 255 passes and 256 fails.
		if(getBarCodeType(m_iBarCodeSymbology) == 1) {
			int iBoundaryValue = 255;

			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			if(iMapMode != 1) {
				int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
				iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
			}

			if(((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3) {
				iBoundaryValue = getMaxPageHeight(3, true);
			}

			if(iHeight > iBoundaryValue) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
			}
		}

		if(iWidth > iMaxWidth) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}

		// A positive alignment is a left offset, and the barcode must still fit after it. For
		// example, width 500 at offset 100 against a 576 limit fails because 600 > 576. The
		// station must also give a non-empty left-margin command for that offset. Center and right
		// alignment need a non-empty alignment command.
		if(iAlignment > 0) {
			if(iAlignment > iMaxWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}

			if(iWidth + iAlignment > iMaxWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}

			if((m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex)).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}
		}
		else if((iAlignment == PTR_BC_CENTER) || (iAlignment == PTR_BC_RIGHT)) {
			if((m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex)).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}
		}
	}

	/**
	 * バーコードを印字するメソッド
	 * @param iStation ステーションID
	 * @param strData バーコードとして印字させるデータ
	 * @param iSymbology バーコードの種類
	 * @param iHeight バーコード高さ
	 * @param iWidth バーコード幅
	 * @param iAlignment バーコード開始位置
	 * @param iTextPosition バーコード文字印字位置
	 */
	@Override
	public synchronized void printBarCode(int iStation,
										  String strData,
										  int iSymbology,
										  int iHeight,
										  int iWidth,
										  int iAlignment,
										  int iTextPosition) throws JposException
	{
		// Checks run in this order: open/claim/enable; initialization, only when getUposVersion
		// returns "false"; the station, with the journal refused; barcode capability; and, in page
		// mode, whether barcodes are allowed there. Parameters are then validated in the caller's
		// map units before being converted to dots. A failure to convert the data is reported as
		// an illegal data parameter.
		try {
			checkOpenClaimEnable();
			String ver_info = CommonProperties.getUposVersion();
			// 初期化済みチェック
			if (ver_info.equals("false")) {
				checkInitialized();
			}

			// ステーション番号チェック
			int iStationIndex = getStationIndex(iStation);
			if(iStation == PTR_S_JOURNAL) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
			}

			// Capability チェック
			if (!getCapBarCode(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}

			if(		(m_aobjPageMode[iStationIndex] != null)
				&&	(m_aobjPageMode[iStationIndex].isPageMode())
				&&	!checkPageModePrintBarcode(iStationIndex))
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}

			int iHeightDots = iHeight;
			int iWidthDots = iWidth;
			int iAlignmentDots = iAlignment;

			// パラメータチェック
			checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

			//mapmode 変換処理
			int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// Map mode 1 means dots, so no conversion is needed. Otherwise the height uses the Y
			// DPI, and the width and alignment use the X DPI. Zero and negative values, including
			// the PTR_BC_* alignment constants, pass through unconverted.
			if(iCurrentMapMode != 1) {
				if(iHeightDots > 0) {
					iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
				}
				if(iWidthDots > 0) {
					iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
				}
				if(iAlignmentDots > 0) {
					iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
				}
			}

			byte[] abyData = null;

			// バーコード用データの作成
			try {
				abyData = convertBarCodeData(strData, iSymbology);
			} catch (JposException ex) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
			}

			if(		(m_aobjPageMode[iStationIndex] == null)
				||	(!m_aobjPageMode[iStationIndex].isPageMode()) )
			{
				// This is the normal, non-page-mode path. The rotation comes from RotateSpecial
				// unless an active rotation covers barcodes; in that case its mode is used, and a
				// 90-degree rotation switches to sideways printing. The return value of
				// checkRotatePrint then replaces the mode.
				int iRotateMode = 1;
				boolean bRotatePrintMode = false;
				boolean bAddRotateCommand = false;
				boolean bTransaction = false;

				iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

				if(		(m_aobjRotatePrint[iStationIndex] != null)
					&& (m_aobjRotatePrint[iStationIndex].isRotateBarcode()))
				{
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

					if(m_aobjRotatePrint[iStationIndex].isRotate90()) {
						bRotatePrintMode = true;

					}
				}

				iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

				// Outside sideways printing, a non-normal mode such as 180 is embedded in the
				// barcode command by the creator. An active transaction is joined only outside
				// sideways printing.
				if(		 (bRotatePrintMode != true)
					&&	 (iRotateMode != PTR_RP_NORMAL))
				{
					bAddRotateCommand = true;
				}

				if(		 (bRotatePrintMode != true)
					&&	 (m_aobjTransactionPrint[iStationIndex] != null))
				{

					bTransaction = true;

				}

				BarCodeCommandStruct objCommandStruct = null;

				// バーコードコマンドを生成する
				try {
					// バーコードコマンドを生成するバーコードCreatorのインスタンスを生成
					BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition, iRotateMode);

					// Creators of the extended type also receive the DPI, print area and HRI size.
					// In sideways printing the area axes are swapped (X = maximum page height, Y =
					// line width). The HRI width is the default character width times the data
					// length, for example 12 × 13 characters = 156 dots. With text position -11,
					// both HRI sizes are 0.
					if(objCommandCreator instanceof BaseBarCodeCommandCreator2) {
						PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
						((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
						((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));

						// 回転印字中は印字領域のX/Yを入れ替える
						if(bRotatePrintMode) {
							((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));
							((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(pcpObject.getStnLineWidth(iStationIndex));
						}
						else {
							((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
							((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
						}

						// HRI文字なしの場合はHRIのfontSizeに0を設定
						if(iTextPosition != -11)
						{
							((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
							((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
						}
						else {
							((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(0);
							((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(0);
						}
					}

					// バーコードコマンドを生成
					objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);

					// The rotation is already inside the command, so the mode is reset to 1, and
					// printNormalBarCode puts that value into the start setting.
					if(bAddRotateCommand) {
						iRotateMode = 1;
					}
				}
				catch (PrintBarCodeException ex) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
				}
				catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				if(bRotatePrintMode) {
					// 横方向印字機能を呼び出す
					printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
				}
				else {
					// Statistics are computed from the barcode's height and width against the
					// default character cell and the line spacing, and the barcode count is set to
					// one. Without a transaction they are recorded right after sending; inside a
					// transaction they are added to it and recorded when it ends. m_objPrintStruct
					// is reset in finally.
					m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
					m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(), m_objCapStruct.getDefaultCharHeight(iStationIndex), m_objCapStruct.getDefaultCharWidth(iStationIndex), m_objPrinterSetting.getLineSpacing());
					m_objPrintStruct.setBarCodePrintedCount(1);

					try {
						printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);

						if(!bTransaction) {
							setPrintedData(m_objPrintStruct);
						}
						else {
							m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
						}
					}
					catch (JposException ex) {
						throw ex;
					}
					finally {
						m_objPrintStruct = null;
					}

				}
			}
			else {
				// In the page-mode path, the creator is given alignment 0, and the converted
				// alignment is passed to executePageModePrintBarcode instead. The rotation follows
				// the page-mode print direction, and the print area is not swapped.
				try {
					BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition, getRotateModeFromPageModeDirection(iStationIndex));

					if(objCommandCreator instanceof BaseBarCodeCommandCreator2) {
						PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
						((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
						((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
						((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
						((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));

						// HRI文字なしの場合はHRIのfontSizeに0を設定
						if(iTextPosition != -11)
						{
							((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
							((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
						}
						else {
							((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(0);
							((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(0);
						}
					}

					// PageModeの印字関数を呼び出す
					executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
				}
				catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}

		} catch ( Throwable e) {
			// Catching Throwable and rethrowing it compiles because of Java's precise rethrow:
			// only the JposException and the unchecked types raised in the body can escape,
			// exactly as they would without this catch.
			throw e;
		}
	}

	/**
	 * スリップ挿入時のLoadingコマンドを送信する
	 * @param iSlipSelect スリップ選択指定値
	 * @exception JposException Printerオブジェクトにて必要となる例外
	 */
	@Override
	protected void sendLoadingCommand(int iSlipSelect) throws JposException {
		// The bytes depend on the slip-select state. State 1111 builds the full sequence: select
		// setting sheet for the current slip selection, clamp time from the XML, end insertion,
		// side 2, then SlipTOF. State 1124 sends only SlipTOF. Any other state sends nothing and
		// leaves the state unchanged. After a send, the state is set to 1112.
		byte[] abyLoadingCommand = {};
		int iStationIndex = 1;

		if(iSlipSelect == 1111) {
			ByteArray objArray = new ByteArray();

			// 用紙設定コマンド
			int iSelectStation = m_objPrinterSetting.getSlipSelection();
			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iSelectStation));

			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipClampTime(m_iXmlSlipClampTime));

			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipEndInsertion(iStationIndex));

			objArray.append(m_aobjCommandSetter[1].getCommandSlipSide(2));

			objArray.append(m_aobjCommandSetter[1].getCommandSlipTOF());

			abyLoadingCommand = objArray.getBytes();
		} else if(iSlipSelect == 1124) {
			abyLoadingCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();
		}
		if(abyLoadingCommand.length != 0) {
			sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);
			try {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + "", 2);
				m_objConfirmState.setSlipSelect(1112);
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			}
			catch (Exception ex) {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				// Only the exact message "An Error occured while transmitting data" maps to
				// JPOS_E_FAILURE. Any other message gives error code -1.
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				else {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * Rec文字プロパティを変更
	 */
	@Override
	protected void setRecCharcterFontInfo() {
		// Updates the receipt cell from the font index: font A is 12 × 24 with a baseline at 21,
		// and font B is 9 × 17 with a baseline at 16, matching the fonts registered in
		// initializeRecUsingCommand. Any other index changes nothing here but still refreshes the
		// printer setting.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;
		switch(m_aobjStationSetting[iStationIndex].getFontIndex()){			// 0:FontA/1:FontB
			case 0:
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				objProperties.setStnLineHeight(24,iStationIndex);
				break;

			case 1:
				objProperties.setStnLineHeight(17,iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				break;

			default:
				break;
		}
		setPrinterSetting(iStationIndex);
	}

	/**
	 * Slip文字プロパティを変更
	 */
	@Override
	protected void setSlpCharcterFontInfo() {
		// Station 1 uses a 9-dot height and a 9-dot baseline for both fonts. Only the width
		// differs: 6 for font A and 9 for font B, the same as the endorse fonts registered at
		// index 4.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 1;
		switch(m_aobjStationSetting[iStationIndex].getFontIndex()){			// 0:FontA/1:FontB
			case 0:
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
				objProperties.setStnLineHeight(9,iStationIndex);
				break;

			case 1:
				objProperties.setStnLineHeight(9,iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
				break;

			default:
				break;
		}
		setPrinterSetting(iStationIndex);
	}

	/**
	 * バーコードリストを作成
	 */
	@Override
	protected void setBarCodeList() {
		// Registers the symbology codes each station accepts, receipt (0) first and then slip (1).
		// Every slip code also appears in the receipt list.
		int iStationIndex = 0;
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

	/**
	 * ImageCommandStructの値を一部変更する(H2K用)
	 */
	@Override
	protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode) {
		// Post-processes the superclass choice for the slip (index 1) only. Scales are forced to
		// 1, and the function type is set to 1 for command type 257 and 0 for type 1, the same
		// values registered for the slip in createImageCommandStruct. A null result, or any other
		// station, is returned unchanged.
		ImageCommandStruct objCommandStruct = super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);

		if (objCommandStruct != null && iStationIndex == 1) {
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

	/**
	 * イメージ情報の調整を行う(H2K用)
	 */
	@Override
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct)
	{
		// Only command types with bit 0x20 set and bit 0x100 clear are adjusted: 34 (0x22)
		// qualifies, while 257 (0x101) and 802 (0x322) do not. For normal orientation on a port
		// type other than 0, the data is marked for DMA adjustment. Sideways printing, or port
		// type 0, instead caps the command height at 512 divided by the color count: 512 for one
		// color, 256 for two.
		boolean bSideway = false;
		if(		(iRotateMode == PTR_RP_RIGHT90)
			||	(iRotateMode == PTR_RP_LEFT90))
		{
			bSideway = true;
		}

		int iCommandType = objCommandStruct.getCommandType();

		if(		((iCommandType&0x20) == 32)
			&&	((iCommandType&0x100) != 256))
		{
			if(!bSideway && m_iXmlPortType != 0)
			{
				objDataStruct.setAdjustingWithDMA(true);
			}
			else
			{
				objCommandStruct.setMaxCommandHeight(512/objDataStruct.getColor().length);
			}
		}
	}

	/**
	 * NVRAM上からイメージデータをダウンロードする
	 * @param iBitmapNumber ビットマップ番号
	 * @param iStationIndex ステーションのID
	 * @param strFileName ファイル名
	 * @param iWidth 幅
	 * @param iAlignment 配置指定
	 * @param objImageCommandStruct 画像コマンド構造体
	 * @return true:成功 false:失敗
	 */
	@Override
	protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName, int iWidth, int iAlignment, ImageCommandStruct objImageCommandStruct ) throws JposException
	{
		// After a successful superclass download, and for the slip only, the sideways struct for
		// command type 257 is fetched. The second-to-last byte of the array returned by
		// getPrintingCommand is then set to 0x02. Arrays of 2 bytes or fewer are left alone, and
		// any exception is ignored, so the return value reflects only the download.
		boolean bRet = super.setNVRAMDownloadImage(iBitmapNumber, iStationIndex, strFileName,
					iWidth, iAlignment, objImageCommandStruct);
		if (bRet){
			if(iStationIndex == 1)
			{
				try {
					SidewayPrintImageStruct objSidewayPrintImage = m_aobjSetBitmap[iStationIndex].getSidewayPrintImageStruct(iBitmapNumber, 257);
					byte[] abyCommand = objSidewayPrintImage.getPrintingCommand();
					if (abyCommand != null && abyCommand.length > 2){
						abyCommand[abyCommand.length-2] = 0x02;
					}
				} catch (Exception e) { }
			}
		}

		return bRet;
	}

	/**
	 * 統計情報初期化
	 */
	@Override
	protected void initializeStatistics() {
		// Runs after the superclass has set up statistics. Only when the XML enables statistics
		// and bit 0x2 of the slip function is set are the retrieve, reset and update attributes of
		// statistics 2011 and 2012 turned off. completeInitialize repeats the same step.
		super.initializeStatistics();
		if(m_bXmlSupportStats) {
			int iSlipFunction = m_objPrinterInit.getSlipFunction();
			if((iSlipFunction & 2) != 0)
			{
				updateStatsProperties();
			}
		}
	}

	/**
	 * 初期化処理完了
	 * @exception JposException JposException
	 */
	@Override
	protected void completeInitialize() throws JposException {

		// Returns at once when already initialized, so the superclass step and the statistics
		// update below do not run a second time. The update runs after the superclass step.
		if(m_bInitialized == true) {
			return;
		}

		super.completeInitialize();

		if(m_bXmlSupportStats) {
			int iSlipFunction = m_objPrinterInit.getSlipFunction();
			if((iSlipFunction & 2) != 0)
			{
				updateStatsProperties();
			}
		}
	}


	/**
	 * スリップ面を設定するコマンドを送信する
	 * @param iChangeSide 設定したいスリップ面
	 * @exception JposException JposExceptionを発行する場合あり
	 */
	@Override
	protected void sendChangeSideCommand(int iChangeSide) throws JposException {
		// The sequence is: check the remaining slip length for the target side, wait for the
		// printer to be on line, set slip-select state 1116, then send the side command followed
		// by SlipTOF as one output. The undo side is the opposite face: a request for 2 undoes to
		// 1, and any other request undoes to 2.
		JposException exError = null;

		// アンドゥ用のスリップ面
		int iUndoChangeSide = 1;
		if(iChangeSide != 2) {
			iUndoChangeSide = 2;
		}

		boolean bChangedSide = false;					// スリップ面を変えたかどうか

		// スリップ面を設定するコマンド
		byte[] abyChangeSideCommand = m_aobjCommandSetter[1].getCommandSlipSide(iChangeSide);

		// 排紙を実行するコマンド
		byte[] abySlipTOFCommand = m_aobjCommandSetter[1].getCommandSlipTOF();

		// 用紙位置チェック
		if(exError == null) {
			try{
				checkSlipPosition(iChangeSide);
			}catch(JposException ex) {
				exError = ex;
			}
		}

		if(exError == null) {
			long lTime = System.currentTimeMillis();
			long lTimeout = lTime + m_objPortInitStruct.getQueuingOfflineTimeout();

			// confirmOffline is retried every 25 ms while it reports error code 2004, until the
			// queuing offline timeout from the port settings passes. Any other code is thrown
			// immediately. Once the timeout passes, the loop continues with the last error still
			// held.
			while(true) {
				try {
					exError=null;
					m_objConfirmState.confirmOffline();
				}
				catch (PrinterStateException ex) {
					exError = m_objUPOSExceptionCreator.createJposException(ex, false);

					if(ex.getErrorCode() != 2004) {
						throw exError;
					}

					try {
						Thread.sleep(25);
					} catch (Exception e) { }
				}

				// ビジーの間はタイムアウトまで再試行する
				if(		(exError != null)
					&&	(System.currentTimeMillis() < lTimeout))
				{
					continue;
				}

				// The state is set before the command is sent. A failure here throws before
				// anything has been sent, so no undo is needed for it.
				try {
					TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + "", 2);
					m_objConfirmState.setSlipSelect(1116);
					TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				}
				catch (Exception ex) {
					TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
					if(ex.getMessage().equals("An Error occured while transmitting data")) {
						throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
					}
					else {
						throw new JposException(-1, ex.getMessage(), ex);
					}
				}

				try {
					ByteArray objCommand = new ByteArray();
					// スリップ面設定
					objCommand.append(abyChangeSideCommand);

					// 排紙
					objCommand.append(abySlipTOFCommand);

					sendOutputCommand(objCommand.getBytes(), 1, true, true, -1, true);

					// The side is marked as changed only after a successful send, and the loop
					// ends either way.
					bChangedSide = true;

					break;
				}
				catch(JposException ex) {
					exError = ex;
					break;
				}
			}
		}

		// Runs when an error is held. The undo goes out only if the side command was sent, which
		// happens when the busy retries ran out but the send still succeeded. A failing undo
		// replaces the held error. If the slip's paper state is 2, the error condition is
		// cancelled before rethrowing.
		if(exError != null) {
			if(bChangedSide) {
				try {
					// スリップ面のアンドゥ
					byte[] abyUndoChangeSideCommand = m_aobjCommandSetter[1].getCommandSlipSide(iUndoChangeSide);
					sendOutputCommand(abyUndoChangeSideCommand, 1, true, true, -1, true);
				}
				catch (JposException ex) {
					exError = ex;
				}
			}

			try {
				if(m_objConfirmState.getPrinterPropStruct().getPaperState(1) == 2) {
					cancelErrorCondition();
				}
			} catch (IllegalParameterException e) {}

			throw exError;
		}
	}

	/**
	 * スリップ残量を取得し、指定されたスリップ面に変更できるかチェックする
	 * @param iChangeSide スリップ面設定値
	 * @exception JposException JposException発行する場合あり
	 */
	@Override
	protected void checkSlipPosition(int iChangeSide) throws JposException {
		// m_abyResponseData is cleared before the SlipRemain query goes out, so an earlier reply
		// is not taken as the answer. The loop then polls every 50 ms until convertGSResponse
		// stores a reply, or throws JPOS_E_TIMEOUT once the XML transmit timeout passes. While
		// waiting, the slip condition is checked: error 2004 is tolerated, and any other error is
		// thrown.
		ByteArray objSlipRemainCommand = new ByteArray();

		objSlipRemainCommand.append(m_aobjCommandSetter[1].getCommandSlipRemain());	// スリップ残量を返すコマンド取得

		Object objWaitResponse = new Object();

		m_abyResponseData = null;
		sendOutputCommand(objSlipRemainCommand.getBytes(), 1, true, true);

		// 応答が返ってくるまで待つ
		long lStartTime = System.currentTimeMillis();
		synchronized(objWaitResponse) {
			while(m_abyResponseData == null) {
				if(lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
					throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
				}
				try {
					m_objConfirmState.confirmCondition(1);
				}catch(PrinterStateException ex) {
					int iErrorCode = ex.getErrorCode();
					if(iErrorCode != 2004) {
						throw m_objUPOSExceptionCreator.createJposException(ex, false);
					}
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, 0, ex.getMessage(), ex);
				}

				try {
					objWaitResponse.wait(50);
				} catch (InterruptedException e) {}
			}
		}

		// A valid reply has at least 4 bytes, and byte 1 must contain every bit of 0x2B. The bytes
		// from index 2 up to the one before the last must be ASCII digits, and they are read as a
		// decimal number; the last byte is not read. Example: first byte, 0x2B, '1', '2', '0',
		// last byte gives 120.
		if(		(m_abyResponseData != null)
			&&	(m_abyResponseData.length >= 4))
		{
			if((m_abyResponseData[1]&0x2B) != 0x2B) {
				throw new JposException(JposConst.JPOS_E_FAILURE, 1009,
						"The response from the printer is illegal.");
			}

			int iRemain = 0;
			for(int i = 2; i < (m_abyResponseData.length-1); i++) {
				int iNum = (int)m_abyResponseData[i];

				if(		(iNum < 48)
					||	(iNum > 57))
				{
					// 数字以外の値：異常
					throw new JposException(JposConst.JPOS_E_FAILURE, 1009,
							"The response from the printer is illegal.");
				}

				iRemain = iRemain * 10;
				iRemain += (iNum - 48);
			}

			// Both faces need a remaining value above 0x47 (71): 72 passes, while 71 or less is
			// refused with JPOS_E_ILLEGAL/1005. Other side values are not checked.
			switch(iChangeSide) {
				case 1:
					if(iRemain == 0) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
								"The slip cannot be rewound under the current state.");
					}

					if(iRemain <= 0x47) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
								"The slip cannot be rewound under the current state.");
					}
					break;

				case 2:
					if(iRemain <= 0x47) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
								"The slip cannot be rewound under the current state.");
					}
					break;

				default:
					break;
			}
		}
		else {
			throw new JposException(JposConst.JPOS_E_FAILURE, 1009,
					"The response from the printer is illegal.");
		}
	}

	/**
	 * GS応答の処理
	 */
	@Override
	protected void convertGSResponse(int iState, byte[] abyResponse) {
		// State 0x2B is the SlipRemain reply. It is stored for checkSlipPosition and its digits
		// are summed the same way, except that non-digits are skipped. When the no-paper flag is
		// set and the value is 0, the error condition is cancelled; the flag is cleared in every
		// case. State 0x4E consumes a pending slip cancel by clearing writing data, and does
		// nothing without one. Other states go to the superclass.
		switch(iState) {
			case 0x2B:			// スリップ残量の応答
				m_abyResponseData = abyResponse;

				int iRemain = 0;
				for(int i = 2; i < (m_abyResponseData.length-1); i++) {
					int iNum = (int)m_abyResponseData[i];
					if(		(iNum >= 48)
						&&	(iNum <= 57))
					{
						iRemain = iRemain * 10;
						iRemain += (iNum - 48);
					}
				}

				if(		(m_bNoPaper)
					&&	(iRemain == 0x00))
				{
					cancelErrorCondition();
				}
				m_bNoPaper = false;
				break;

			case 0x4E:
				if(m_bCancelSlip) {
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

	/**
	 * ビットマップ印字（スリップ裏面の場合は独自処理）
	 */
	@Override
	public synchronized void printBitmap(int iStation, String strFileName, int iWidth, int iAlignment) throws JposException {
		// Only slip printing with slip selection 4 is handled here; other stations or selections
		// go to the superclass. The checks follow the superclass order: open/claim/enable,
		// station, capability, page-mode permission, a non-empty file name, then width and
		// alignment in the caller's units.
		try {
			// スリップ選択状態を取得しイメージ印字アルゴリズムの切り分け処理
			int iSlipSelection = m_objPrinterSetting.getSlipSelection();
			if ((iStation != PTR_S_SLIP) || (iSlipSelection != 4)){
				// スーパークラス処理
				super.printBitmap(iStation, strFileName, iWidth, iAlignment);
				return;
			}
			checkOpenClaimEnable();

			// ステーション番号チェック
			int iStationIndex = getStationIndex(iStation);
			if(iStation == PTR_S_JOURNAL)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
			}

			// Capabilityチェック
			if (!getCapBitmap(iStationIndex))
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}

			if(		(m_aobjPageMode[iStationIndex] != null)
				&&	(m_aobjPageMode[iStationIndex].isPageMode())
				&&	!checkPageModePrintBitmap(iStationIndex))
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}

			// 印字ファイル名のnullチェック
			if (strFileName == null || strFileName.length() == 0)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file type is different.");
			}

			int iWidthDots = iWidth;

			int iAlignmentDots = iAlignment;

			checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

			int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

			// The X DPI used for unit conversion is 127 by default, and the index-4 X DPI when the
			// endorse font is on (80 with the values set in this class). The Y DPI is used instead
			// when a 90-degree rotation covers bitmaps, or when page mode prints in direction 2 or
			// 4.
			int iXDPI = 127;
			if(m_bEndorseFont) {
				iXDPI = m_objCapStruct.getPrintDpiX(iSlipSelection);
			}
			if(		(m_aobjRotatePrint[iStationIndex] != null)
				&&	(m_aobjRotatePrint[iStationIndex].isRotate90())
				&& (m_aobjRotatePrint[iStationIndex].isRotateBitmap()))
			{
				iXDPI = m_objCapStruct.getPrintDpiY(iSlipSelection);
			}

			boolean bPageMode = false;
			if(		(m_aobjPageMode[iStationIndex] != null)
				&& (m_aobjPageMode[iStationIndex].isPageMode())) {
				bPageMode = true;

				int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
				if((iDirection == 4)
					|| (iDirection == 2))
				{
					// 上下方向印字の場合、XはY解像度を使用する
					iXDPI = m_objCapStruct.getPrintDpiY(iSlipSelection);
				}
			}

			if(iCurrentMapMode != 1)
			{
				if(iWidthDots > 0) {
					iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, iXDPI);
				}
				if(iAlignmentDots > 0) {
					iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, iXDPI);
				}
			}

			if(iCurrentMapMode != 1)
			{
				if(iWidthDots > 0) {
					int iValue = 127;
					if(m_bEndorseFont) {
						iValue = m_objCapStruct.getPrintDpiX(iSlipSelection);
					}
					iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, iValue);
				}
			}

			// In page mode, the converted sizes go to executePageModePrintFileBitmap and the
			// method returns. Otherwise rotation is chosen as in printBarCode, but
			// checkRotatePrint is told the data is a bitmap.
			if (bPageMode){
				executePageModePrintFileBitmap(iStationIndex, strFileName, iWidthDots, iAlignmentDots);
				return;
			}else{
				int iRotateMode = 1;
				boolean bRotatePrintMode = false;
				boolean bTransaction = false;

				if(		(m_aobjRotatePrint[iStationIndex] != null)
					&& (m_aobjRotatePrint[iStationIndex].isRotateBitmap()))
				{
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

					if(m_aobjRotatePrint[iStationIndex].isRotate90()) {
						bRotatePrintMode = true;
					}
				}

				iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

				if(		(!bRotatePrintMode)
					&&	(m_aobjTransactionPrint[iStationIndex] != null))
				{
					bTransaction = true;
				}

				// A new print-bitmap object is created for each call from the XML device info.
				// getPrintBitmapCommand clears its image data when it finishes.
				ImageControlFactory objImageControlFactory = new ImageControlFactory();
				BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

				// 画像印字コマンドを取得
				byte[] abyData = getPrintBitmapCommand(iStationIndex, imageDataType, strFileName, null, iWidthDots, iAlignmentDots, objPrintBitmap, iRotateMode);

				// getPrintBitmapCommand has already filled m_objPrintStruct for this path. The
				// struct is recorded directly or added to the transaction, and it is reset in
				// finally.
				if(bRotatePrintMode) {
					printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
				}
				else {
					try {
						printNormalBitmap(iStationIndex, abyData , iRotateMode, bTransaction);

						if(!bTransaction) {
							setPrintedData(m_objPrintStruct);
						}
						else {
							m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
						}
					}
					catch (JposException ex) {
						throw ex;
					}
					finally {
						m_objPrintStruct = null;
					}
				}
			}
		} catch ( Throwable e) {
			throw e;
		}
	}

	/**
	 * 画像印字コマンドを取得する(H2k用)
	 * @param iStationIndex 印字ステーション
	 * @param eImageDataType 印字データ種別
	 * @param strFileName ファイル名
	 * @param objBitmap ビットマップ
	 * @param iWidth 印字幅
	 * @param iAlignment 配置情報
	 * @param objPrintBitmap BasePrintBitmapクラス
	 * @param iRotateMode 回転モード
	 * @return 画像印字コマンド
	 * @exception JposException JposException
	 */
	@Override
	protected byte[] getPrintBitmapCommand(int iStationIndex, int eImageDataType, String strFileName, byte[] objBitmap ,int iWidth, int iAlignment, BasePrintBitmap objPrintBitmap, int iRotateMode ) throws JposException {
		// A slip with selection 4 builds its own command here; every other case goes to the
		// superclass. The image control is pointed at station 1 with SetBitmap off. Letter quality
		// is forced on by the XML high-quality flag, and otherwise comes from the station
		// property.
		int iSlipSelection = m_objPrinterSetting.getSlipSelection();

		if(		(iStationIndex == 1)
			&&	(iSlipSelection == 4))
		{
			byte[] abyPrintData = null;

			try {

				m_objImageCommandControl.setStationIndex(iStationIndex);

				m_objImageCommandControl.setSetBitmap(false);
				if (m_bXMLHighQualityImagePrint){
					m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
				}else{
					// プロパティに設定されたデータを参照
					m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));	// 印字品質
				}

				ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, iRotateMode, -1);
				ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);
				adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);

				// For command type 1, the image is scaled by 72 / X DPI: 72 / 127 ≈ 0.567
				// normally, or 72 / 80 = 0.9 with the endorse font. The width is limited to the
				// station line width.
				if(objCommandStruct.getCommandType() == 1) {
					float fXDPI = 127.0f;
					if(m_bEndorseFont) {
						fXDPI = m_objCapStruct.getPrintDpiX(iSlipSelection);
					}
					objDataStruct.setDPIRatio(72.0f/ fXDPI);
					objDataStruct.setMaxPaperWidth(getLineWidth(iStationIndex, false));
				}

				// A non-empty file name with no memory bitmap prints from the file; otherwise the
				// memory bitmap is used.
				if (strFileName != null && !strFileName.equals("" ) && objBitmap == null ){
					abyPrintData = objPrintBitmap.getImageCommand(strFileName, iWidth, iAlignment,
							iRotateMode, objDataStruct, objCommandStruct);
				}else{
					abyPrintData = objPrintBitmap.getMemoryBitmapImageCommand(objBitmap, iWidth, iAlignment,
					iRotateMode, objDataStruct, objCommandStruct);
				}


				// Leaves m_objPrintStruct set for printBitmap to record. The character counts come
				// from the width and the original image size, measured against the index-4 default
				// character cell.
				m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);

				m_objPrintStruct.setCharPrintedCount(iWidth, objDataStruct.getOrgImageHeight(), objDataStruct.getOrgImageWidth(), m_objCapStruct.getDefaultCharHeight(iSlipSelection), m_objCapStruct.getDefaultCharWidth(iSlipSelection));

			} catch (PrinterImageException ex) {
				throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			} catch (Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			} finally {
				// Image data is cleared even on failure. Every exception is wrapped as a
				// JposException: codes from PrinterImageException are kept, and -1 is used
				// otherwise.
				objPrintBitmap.clearImageData();
			}

			return abyPrintData;
		} else {
			// スーパークラス処理
			return super.getPrintBitmapCommand(iStationIndex, eImageDataType, strFileName, objBitmap, iWidth, iAlignment, objPrintBitmap, iRotateMode);
		}
	}


	/**
	 * スリップの印字幅を取得する
	 */
	@Override
	public int getSlpLineWidth() throws JposException
	{
		// The slip selection is read twice. The printer setting's value decides the branch, and
		// the property value picks the line width. For selection 4 that width starts at 240 dots,
		// or 150 with the endorse font, and it is converted with 127 DPI when the map mode is not
		// dots.
		int iSlipSelection = m_objPrinterSetting.getSlipSelection();
		if(iSlipSelection != 4){
			// スーパークラス処理
			return super.getSlpLineWidth();
		}

		checkOpenClaimEnable();

		// スリップ選択状態を取得
		iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();

		confirmStation(1);

		int iLineWidth = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iSlipSelection);

		// 現在のMapMode取得
		int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

		if(iMapMode != 1)
		{
			iLineWidth = UnitConversion.convertDotToMap(iLineWidth, iMapMode, 127);
		}

		return iLineWidth;
	}



	/**
	 * 出力クラスのインスタンス作成を行う。
	 * @exception JposException JposExceptionをスローする
	 */
	@Override
	protected void createOutputInstance() throws JposException {
		// The output chain is created only when no async thread exists, so later calls reuse it.
		// The steps are: an output object from the factory for the port and the XML class;
		// buffer-clear support from bit 0x4000 of the other-function flags; open with the port,
		// this service and the response analyzer; then a data queue with the XML processing size
		// and an async thread loaded by class name. The thread is started and then suspended at
		// once. Any failure becomes a JposException with code -1.
		try {
			if(m_objAsyncThread == null) {

				// 出力処理インスタンス生成
				m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
				if(m_objOutputToPrinter == null) {
					// Could not create an instance
					throw new JposException(-1, "Could not create an instance.");
				}

				m_objOutputToPrinter.setSupportedBufferClear(((m_objPrinterInit.getOtherFunction() & 0x4000) == 0x4000));

				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

				// Threadの生成
				m_objDataQueue = new AsyncDataQueue();
				if(m_objDataQueue == null) {
					throw new JposException(-1, "Could not create an instance.");
				}

				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

				m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if(m_objAsyncThread == null) {
					throw new JposException(-1, "Could not create an instance.");
				}

				m_objAsyncThread.setInstance(m_objOutputToPrinter, this, (POSPrinter)getEventSource(), m_objDataQueue);
				m_objAsyncThread.start();
				m_objAsyncThread.suspendThread();
			}
		}
		catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * DirectIOオーバーライド
	 * @param iCommand コマンド指定値
	 * @param aiData パラメタ配列
	 * @param object パラメタオブジェクト
	 * @exception JposException サポート外のコマンドだった場合
	 */
	@Override
	public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException {
		// Both aiData and object must be non-null for every command, including 121 (hardware
		// reset) and 1800 (printFranking), even though neither of those reads them. All other
		// commands go to the superclass.
		try {
			checkOpenClaimEnable();
			if(aiData == null)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}

			if(object == null)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}

			switch (iCommand) {
				case 121:
					executeHardwareReset();
					break;

				case 1800:
					printFranking();
					break;


				default:
					super.directIO(iCommand, aiData, object);	// スーパークラスに委譲
					break;
			}
		} catch ( Throwable e) {
			throw e;
		}
	}


	/**
	 * スリップ強調設定(H2000非サポート)
	 * @param aiData 設定値
	 * @exception JposException JposExceptionをスローする
	 */
	protected void setSlipEmphasis(int[] aiData) throws JposException {
		// The open/claim/enable check comes first, so callers see state errors before the
		// unsupported-function error.
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
	}

	/**
	 * スリップ1面の最大行数更新
	 */
	protected void updateSlpMaxLines() {

		// Lines per slip face = (93 − current character height) / line spacing + 1, using integer
		// division. Example: (93 − 9) / 12 + 1 = 8. A spacing of zero gives 0 instead of dividing
		// by zero.
		int iBaseLineSpace = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(1);

		int iCharHeight = m_aobjStationSetting[1].getCurrentCharHeight();

		int iSlpMaxLines = 0;

		// max行数の算出
		if (iBaseLineSpace != 0)
		{
			iSlpMaxLines = (m_iSlpMaxLines - iCharHeight)/iBaseLineSpace + 1;
		}

		((PrinterCommonProperties)m_objProperties).setSlpMaxLines(iSlpMaxLines);
	}

	/**
	 * Reset時処理
	 * @exception JposException UPOSエラー時に発行
	 */
	@Override
	protected void executeHardwareReset() throws JposException {
		// Only port types 2, 3 and 5 allow a reset; these are the types that give power reporting
		// 2 in initializeCommonProperties. Port errors are mapped by the exception creator.
		checkOpenClaimEnable();

		if((		(m_iXmlPortType != 3)
				&&	(m_iXmlPortType != 5)
				&&	(m_iXmlPortType != 2)))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		try{
				m_objPort.resetPort();
		}
		catch (CommControlException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex);
		}
	}

	/**
	 * スリップのページモードを選択する
	 * @exception JposException UPOSエラー時に発行
	 */
	protected void executeSelectPageMode(int[] aiData) throws JposException {
		// Accepts exactly one value, 0 or 1, which is later used to index m_aobjSlpPageModeArea.
		// PageModeStation must be set and must resolve to index 1; a slip station is first
		// replaced by the current slip selection. A change is refused while page mode is active,
		// and selecting the mode already in use returns without touching any properties.
		if((aiData == null) || (aiData.length != 1))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		int iSelectMode = aiData[0];
		if(		(iSelectMode != 0)
			&&	(iSelectMode != 1))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iPageModeStation = objProperties.getPageModeStation();

		if(iPageModeStation == 0)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}

		// 現在のステーションを取得
		int iStationIndex = getStationIndex(iPageModeStation);
		if(iStationIndex == 1)
		{
			iStationIndex = objProperties.getSlipSelection();
		}

		if(iStationIndex != 1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
		}

		// ページモード中はエラー
		if((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
		}

		if(iSelectMode == m_iSlpCurrentSelectPageMode) {
			return;
		}
		// A new mode resets the page-mode geometry: the area comes from the selected entry, the
		// direction becomes 1, the print area is emptied and both positions go to 0.
		m_iSlpCurrentSelectPageMode = iSelectMode;

		objProperties.setPageModeArea(
				m_aobjSlpPageModeArea[m_iSlpCurrentSelectPageMode],
				iStationIndex );
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(
				new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
	}

	/**
	 * ページモード用クラスインスタンスを生成し、各種設定を行う(H2000)
	 * @param iStationIndex ステーション
	 * @exception JposException JposExceptionをスローする
	 */
	@Override
	protected void initializePageModeStation(int iStationIndex) throws JposException {
		// A page-mode object is built only for stations with the page-mode capability. It is wired
		// to the command setter, the capability struct, the bitmap instance, Unicode support when
		// that applies, and this service; the slip also receives the emphasis value. For the slip,
		// the density is then set from the selected page mode (0 or 1, see executeSelectPageMode).
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		if(objProperties.getCapStnPageMode(iStationIndex))
		{
			BasePageMode objPageMode = null;
			objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex], m_astrXmlPageModeClassAssem[iStationIndex]);

			try {
				objPageMode.initializePageModeInstance(iStationIndex, objProperties);
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				objPageMode.setDeviceCapability(m_objCapStruct);
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);

				if (objPageMode instanceof UnicodePageModeManager){
					((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
					((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}

				// A failure to register the service is ignored. Other IllegalParameterExceptions
				// in this block become code -1.
				try {
					objPageMode.setPrinterService(this);
				} catch (IllegalParameterException e) {
				}

				if(iStationIndex == 1) {
					objPageMode.setEmphasis(m_iSlipEmphasis);
				}
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}

			m_aobjPageMode[iStationIndex] = objPageMode;
		}

		if(iStationIndex == 1) {
			try {
				m_aobjPageMode[iStationIndex].setDensity(m_iSlpCurrentSelectPageMode);
			} catch (PrinterCommandException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * ビットイメージ設定処理
	 * @param iBitmapNumber 番号
	 * @param iStation ステーション
	 * @param strFileName ファイル名
	 * @param iWidth 幅
	 * @param iAlignment 配置
	 * @exception JposException JposExceptionをスローする
	 */
	@Override
	public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName, int iWidth, int iAlignment) throws JposException {
		// Stored bitmaps are refused for the slip station with JPOS_E_ILLEGAL/1003; other stations
		// go to the superclass.
		try {
			checkOpenClaimEnable();

			if(iStation == PTR_S_SLIP)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
			}

			super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
			return;
		} catch ( Throwable e ) {
			throw e;
		}
	}

	/**
	 * レスポンスを処理する
	 * @param objEvent PrinterResponseEventクラス
	 */
	@Override
	public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
		// Events are ignored when null or while the device is disabled. For a type 1 event while
		// the no-paper flag (raised by updateSpecifics state 4) is on: if the printable-slip
		// status bit is present, the flag is cleared, a slip cancel is queued for the next 0x4E
		// response, and the event is forwarded. If the bit is absent, the remaining slip length is
		// queried, and convertGSResponse then decides whether to cancel the error.
		if((objEvent == null) || (!m_objProperties.getDeviceEnabled())) {
			return;
		}

		switch(objEvent.getResponseType()) {
			case 1:
			if(m_bNoPaper)
			{
				if((objEvent.getResponseInt()&m_objPrinterInit.getPrinterStateCapStruct().getASB_PrintableSlip()) != 0)
				{
					m_bNoPaper = false;
					m_bCancelSlip = true;
					super.notifyPrinterResponse(objEvent);
					return;
				}
				else
				{
					// スリップ残量を問い合わせる
					try {
						m_objConfirmState.confirmOffline();

						int iStationIndex = 1;

						byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipRemain();
						m_abyResponseData = null;
						sendOutputCommand(abyCommand, 0, true, true);
					} catch(PrinterStateException ex) {
						m_bNoPaper = false;
						break;
					} catch (JposException e) {
					}
				}
			}
				super.notifyPrinterResponse(objEvent);
				break;

			default:
				super.notifyPrinterResponse(objEvent);
				break;
		}
	}

	/**
	 * 状態変化時の固有処理
	 */
	@Override
	protected void updateSpecifics(int iState) {
		// State 4 only raises the no-paper flag that notifyPrinterResponse and convertGSResponse
		// consume. State 5 sets slip-select state 1114, resets the print side to 0 and queues a
		// slip cancel; any failure there is only traced. Other states go to the superclass.
		switch (iState) {
			case 4:
				m_bNoPaper = true;
				break;

			case 5:
				try {
					TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + "", 2);
					m_objConfirmState.setSlipSelect(1114);
					TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

					((PrinterCommonProperties)m_objProperties).setSlpPrintSide(0);
					m_bCancelSlip = true;
				} catch (Exception ex) {
					TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				}
				break;

			default:
				super.updateSpecifics(iState);
				break;
		}
	}

	/**
	 * 印字品質設定処理
	 */
	@Override
	protected void setLetterQuality(int iStationIndex, boolean bLetterQuality) throws JposException
	{
		// プロパティに設定
		((PrinterCommonProperties)m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);

		// Indices 3 and 4 are slip selections, so the printer setting is switched to station 1 for
		// them, while the property keeps the original index. true is stored as 1 and false as 0.
		if(iStationIndex != 3 && iStationIndex != 4) {
			m_objPrinterSetting.setStation(iStationIndex);
		}
		else {
			m_objPrinterSetting.setStation(1);
		}

		int iLetterQuality = 0;

		if(bLetterQuality)
		{
			iLetterQuality = 1;
		}
		m_objPrinterSetting.setLetterQuality(iLetterQuality);
	}

	/**
	 * コマンド送信用のCommandCreatorを取得
	 * 引数で渡されたコマンドセッタクラスの情報でPrinterCapabilityを更新する
	 */
	@Override
	public BaseCommandCreator getCommandCreator(int iStationIndex, BaseCommandSetter objCommandSetter) {

		// When a setter already exists for the index, the one-argument overload is used. Otherwise
		// the given setter is filled with receipt values: it and a fresh capability struct are
		// installed temporarily, initializeRecUsingCommand runs, and both fields are then
		// restored. Errors during filling are ignored, and the given setter is returned.
		if (m_aobjCommandSetter[iStationIndex] != null){
			return getCommandCreator(iStationIndex);
		}

		// 既存プロパティ保存
		DeviceCapabilityStruct m_objtemp = m_objCapStruct;
		m_objCapStruct = new DeviceCapabilityStruct();

		m_aobjCommandSetter[iStationIndex] = objCommandSetter;

		try {
			// 更新
			initializeRecUsingCommand();
		} catch (JposException e) {}

		m_aobjCommandSetter[iStationIndex] = null;
		m_objCapStruct  = m_objtemp;

		return objCommandSetter;
	}

	/**
	 * Delegates to the superclass unchanged. This method is not declared synchronized, so it does
	 * not take the service lock that the neighboring print methods hold.
	 */
	@Override
	public void printMemoryBitmap( int iStation, byte[] objData, int type, int width, int alignment ) throws JposException {
		try {
			super.printMemoryBitmap(iStation, objData, type, width, alignment);
		} catch ( Throwable e) {
			throw e;
		}
	}

	/**
	 * Delegates to the superclass; the Throwable catch rethrows whatever escapes, unchanged.
	 */
	@Override
	public synchronized void printNormal(int iStation, String strData) throws JposException {
		try {
			super.printNormal(iStation, strData);
		} catch ( Throwable e) {
			throw e;
		}
	}

	/**
	 * Delegates to the superclass under the service lock, with exceptions passed through
	 * unchanged.
	 */
	@Override
	public synchronized void printImmediate(int iStation, String strData) throws JposException {
		try {
			super.printImmediate(iStation, strData);
		} catch ( Throwable e) {
			throw e;
		}
	}

	/**
	 * Delegates the two-station print to the superclass under the service lock.
	 */
	@Override
	public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException {
		try {
			super.printTwoNormal(iStations, strData1, strData2);
		} catch ( Throwable e) {
			throw e;
		}
	}


	/**
	 * Delegates to the superclass, which in turn reaches executeRotatePrint in this class.
	 */
	@Override
	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {
		try {
			super.rotatePrint(iStation, iRotation);
		} catch ( Throwable e) {
			throw e;
		}
	}

	/**
	 * Delegates to the superclass, which in turn reaches executeTransactionPrint in this class
	 * with control 11 or 12.
	 */
	@Override
	public synchronized void transactionPrint(int iStation, int iControl) throws JposException {
		try {
			super.transactionPrint(iStation, iControl);
		} catch ( Throwable e) {
			throw e;
		}
	}

	/**
	 * Delegates to the superclass without taking the service lock, unlike the synchronized
	 * wrappers above.
	 */
	@Override
	public void pageModePrint(int iControl) throws JposException {
		try {
			super.pageModePrint(iControl);
		} catch ( Throwable e) {
			throw e;
		}
	}

	@Override
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException {
		// Open, claim and enable are checked first. Then, like sendOutputData, the call is refused
		// with JPOS_E_BUSY while getEJAsyncOutputStatus reports true. resetStatistics and
		// updateStatistics below use the same guard.
		checkOpenClaimEnable();

		if(m_objConfirmState.getEJAsyncOutputStatus())
		{
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.retrieveStatistics(astrStatisticsBuffer);
	}

	@Override
	public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException {
		// Uses the same two guards as retrieveStatistics before delegating.
		checkOpenClaimEnable();

		if(m_objConfirmState.getEJAsyncOutputStatus())
		{
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.resetStatistics(strStatisticsBuffer);
	}

	@Override
	public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException {
		// Uses the same two guards as retrieveStatistics before delegating.
		checkOpenClaimEnable();

		if(m_objConfirmState.getEJAsyncOutputStatus())
		{
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.updateStatistics(strStatisticsBuffer);
	}

	/**
	 * 通常印字用バーコード印字メソッド
	 * @param iStationIndex ステーションID
	 * @param abyData コマンド
	 * @exception JposException JposException
	 */
	@Override
	protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction) throws JposException {
		// The start setting carries the rotation mode with buffering on. The end setting is a
		// clone of it with buffering off. Outside a transaction, the data is sent with the current
		// async mode, with the statistics struct attached when present; inside a transaction, it
		// is added there instead.
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		objStartSetting.setRotationMode(iRotateMode);
		objStartSetting.setBuffer(true);

		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);

		if(!bTransaction) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
			// 統計処理
			if(m_objPrintStruct != null)
			{
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}

			sendOutputData(objOutputData, getAsyncMode(), true , false);
		}
		else {
			addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
		}
	}



	/**
	 * 通常印字用共通処理
	 * @param iStationIndex ステーションID
	 * @param strData 印字データ
	 * @param objStartSetting 印字開始時のプリンタセッティングオブジェクト
	 * @param objEndSetting 印字終了時のプリンタセッティングオブジェクト
	 * @return 印字用コマンド
	 * @exception JposException JposException
	 */
	@Override
	protected byte[] createNormalData(int iStationIndex,
										String strData,
										BasePrinterSetting objStartSetting,
										BasePrinterSetting objEndSetting) throws JposException
	{
		// A new ESC-sequence analyzer is loaded on each call from the station's XML class name. It
		// receives the command setter, the capability struct, the bitmap instance when present and
		// this service; Unicode analyzers also receive the device info file and the character
		// control. Its results set the response-command flag, the start setting's buffering from
		// getNeedFeed, and m_objPrintStruct with one printed line.
		byte[] abyCommand = new byte[]{};

		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];

			// Under a condition on the data, the "_thermal" suffix is cut from the class name, so
			// the analyzer class without the suffix is loaded.
			if ((strData.indexOf("") == -1) && (strData.indexOf("") == -1) && (strXmlNormalClass.indexOf("_thermal") != -1)) {
				strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
			}

			// Printコマンド解析クラスのインスタンス生成
			BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();

			// プロパティ類を解析クラスへ伝播させる
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);

			if(m_aobjSetBitmap[iStationIndex] != null)
			{
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}

			objESCSequence.setPrinterService(this);

			if(objESCSequence instanceof UnicodeAnalyzeESCSequence) {
				((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			if(objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			abyCommand = objESCSequence.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objEndSetting);

			if(objESCSequence.getESCCommandIncluded())
			{
				m_bCreateResponseCommand = true;
			}

			objStartSetting.setBuffer(objESCSequence.getNeedFeed());

			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			m_objPrintStruct.setLinePrintedCount(1);

		}
		catch (PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		}
		catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
		catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}

		return abyCommand;
	}

	/**
	 * 回転印字処理 (H2000用オーバライド)
	 * @param iStationIndex ステーション
	 * @param iRotateMode 回転モード
	 * @param bAsyncMode 非同期Flag
	 * @exception JposException JposException
	 */
	@Override
	protected void executeRotatePrint(int iStationIndex, int iRotateMode, boolean bAsyncMode) throws JposException {
		// iDirection drops bits 0x3000 from the mode, so 0x1001 and 0x2001 both give direction 1.
		// Any active rotation is closed first; for a 90-degree rotation, its buffered data is sent
		// or added to the transaction, together with commands for the setting differences. A new
		// rotation object is created only when the direction is not 1. The printer setting then
		// takes the direction.
		int iDirection = iRotateMode&(~0x3000);

		if(m_aobjRotatePrint[iStationIndex] != null) {
			// 回転後印字
			if(m_aobjRotatePrint[iStationIndex].isRotate90()) {
				// On the slip, sending 90-degree output is refused while SlpPrintSide is 2.
				if(iStationIndex == 1)
				{
					// 裏面印字は90度回転の機能を使用できない
					int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
					if(iPrintSide == 2) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
					}
				}
				if(m_aobjRotatePrint[iStationIndex].getRotateData().length != 0) {

					ByteArray objArray = new ByteArray();
					objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());

					BasePrinterSetting objStartSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
					BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

					objStartSetting.setBuffer(true);

					objEndSetting.setBuffer(false);

					// The independent bits stored by updateProperties are ORed with the
					// differences between the rotation's print setting and the current station
					// setting. Any set bit appends commands built from that mask after the rotated
					// data.
					long lDifference = m_objPrinterSetting.getIndependentProperties();
					lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);

					if(lDifference != 0) {
						objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
					}

					m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();

					// Transaction
					if(m_aobjTransactionPrint[iStationIndex] != null) {
						addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
					}
					else {
						OutputDataStruct objOutputData = new OutputDataStruct();
						objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);
						if(m_aobjRotatePrint[iStationIndex].getESCCommandIncluded())
						{
							m_bCreateResponseCommand = true;
						}

						// If sending fails, undoRotateData runs before the error is rethrown. The
						// flush and clear below are then skipped, so the rotation object stays in
						// place.
						try {
							sendOutputData(objOutputData, bAsyncMode, true, false);
							setPrintedData(m_objPrintStruct);
						} catch (JposException ex) {
							m_aobjRotatePrint[iStationIndex].undoRotateData();
							throw ex;
						}
						finally {
							m_objPrintStruct = null;
						}
					}
				}
			}

			// Also reached for rotations that are not 90-degree. The object is flushed and dropped
			// whether or not it held data.
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			m_aobjRotatePrint[iStationIndex] = null;
		}

		if(iDirection != 1)
		{
			// 横方向印字用クラスのインスタンスを作成
			try {
				// The rotation class is named per station in the XML. For the slip, the emphasis
				// value is passed on below.
				m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
			} catch (Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}

			if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
				((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			try {
				m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
				m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setPrinterService(this);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}

			// 解析クラス開始時のプロパティを更新する
			m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));

			if(iStationIndex == 1)
			{
				m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
			}
		}

		// モードを設定
		if(m_aobjRotatePrint[iStationIndex] != null) {
			m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
		}

		m_objPrinterSetting.setRotationMode(iDirection);
	}

	/**
	 * スリップの表面へ切替えて印字した後、裏面に戻す処理
	 */
	protected void printFranking() throws JposException{

		// Requires an initialized, idle slip in a state where removal is allowed. The output is
		// one sequence: side 1, the 0x1B 0x6F bytes, then side 2. Form-control mode and
		// slip-select state are set to 1116, on-line status is checked, and the bytes are sent.
		// The method then waits up to 10000 ms plus the XML clamp time (10500 ms with a clamp time
		// of 500) for the slip to be printable on face 2, cancelling the insertion on failure.
		String ver_info = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		if (ver_info.equals("false")) {
			checkInitialized();
		}

		confirmStation(1);

		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		checkBeginRemovalFeasible(iSlipSelect);

		if(m_objProperties.getState() != JPOS_S_IDLE)
		{
			throw new JposException(JposConst.JPOS_E_BUSY,"Under asynchronous output.");
		}

		ByteArray objArray = new ByteArray();

		// 1.表面にする
		objArray.append(m_aobjCommandSetter[1].getCommandSlipSide(1));
		// 2.印字コマンド
		objArray.append(new byte[]{0x1B, 0x6F});
		// 3.裏面に戻す
		objArray.append(m_aobjCommandSetter[1].getCommandSlipSide(2));

		byte[] abyCommand = objArray.getBytes();

		m_objConfirmState.setFormControlMode(1116);

		try {
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + "", 2);
			m_objConfirmState.setSlipSelect(1116);
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		}
		catch (Exception ex) {
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			if(ex.getMessage().equals("An Error occured while transmitting data")) {
				throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
			}
			else {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}

		try {
			m_objConfirmState.confirmOffline();
		}
		catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}

		sendOutputCommand(abyCommand, 1, true, true, -1, true);

		try {
			int iTimeout = 10000 + m_iXmlSlipClampTime;
			waitForPrintable(iSlipSelect, iTimeout);
		}
		catch (JposException ex) {
			// エラー発生時は挿入状態に戻す
			cancelInsertion();
			throw ex;
		}
		finally {
			// Form-control mode is reset here whether or not the wait succeeds. Failures before
			// the send skip this reset.
			m_objConfirmState.setFormControlMode(-1);
		}
	}

	/**
	 * スリップが裏面で印字可能になるまで待つ
	 */
	protected void waitForPrintable(int iSelect, int iTimeout) throws JposException {
		// Polls every 50 ms until iTimeout ms have passed. Success needs all three of these: at
		// least 2 s since the call, getSlipPrintable returning true on the confirm state (which
		// must be an H2kPrinterState, or the cast fails), and m_iSlipSideState equal to 2 as
		// stored by updateSlipProperties. Each round checks the slip condition, and fails with
		// JPOS_EPTR_SLP_EMPTY if the slip paper state becomes 2.
		Object objLoading = new Object();
		long lTimeout = System.currentTimeMillis() + iTimeout;

		int iStationIndex = 1;

		int iPaperState = 0;
		boolean SlipPrintable =false;
		boolean bSuccess = false;
		// 2秒足した値
		long lPaperCheckWaitTime = System.currentTimeMillis() + 2000;

		synchronized(objLoading) {
			while(true) {
				SlipPrintable =	((H2kPrinterState)m_objConfirmState).getSlipPrintable();

				// 2秒経過後、印字可能かつ裏面であれば完了
				if( (lPaperCheckWaitTime < System.currentTimeMillis())
						&& (SlipPrintable == true)
						&& (m_iSlipSideState == 2 )
				) {
					bSuccess = true;
					break;
				}

				try {
					m_objConfirmState.confirmCondition(iStationIndex);
				}catch(PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				// 用紙が抜き取られた場合、例外発生
				try {
					iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
					if(iPaperState == 2) {
						throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY, "A form was drawn out.");
					}
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				try {
					objLoading.wait(50);
				} catch (InterruptedException e) {
				}

				if(lTimeout < System.currentTimeMillis()) {
					break;
				}
			}
		}

		if(bSuccess != true) {
			// タイムアウトした場合、エラーを発生させる
			throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
		}
	}

	@Override
	public synchronized void beginInsertion(int iTimeout) throws JposException {
		// The timeout must be non-negative or -1. After station 4 is confirmed, the method returns
		// without doing anything when the slip-select state is 1124. Otherwise it checks
		// feasibility, sends the insertion command and waits.
		checkOpenClaimEnable();

		String ver_info = CommonProperties.getUposVersion();

		// 初期化済みチェック
		if (ver_info.equals("false")) {
			checkInitialized();
		}

		if(		(iTimeout < 0)
				&& (iTimeout != -1))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		confirmStation(4);

		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		if(iSlipSelect == 1124)
		{
			return;
		}

		checkBeginInsertionFeasible(iSlipSelect);

		// スリップ挿入コマンドを生成し、送信する
		sendInsertionCommand(iSlipSelect);

		// 挿入待ち
		waitInsertion(iTimeout);
	}


	@Override
	public synchronized void endInsertion() throws JposException {
		// The order is: feasibility check, sendLoadingCommand for the current state, then
		// waitLoading for up to 10000 ms plus the clamp time. On success, statistic 2002 is
		// counted by 1. A failure in the wait or the count cancels the insertion and rethrows.
		// Errors from sendLoadingCommand itself are thrown without cancelling.
		String ver_info = CommonProperties.getUposVersion();

		checkOpenClaimEnable();

		// 初期化済みチェック
		if (ver_info.equals("false")) {
			checkInitialized();
		}

		confirmStation(4);

		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		checkEndInsertionFeasible(iSlipSelect);

		// ローディングコマンドを生成し、送信
		sendLoadingCommand(iSlipSelect);

		// Loading完了待ち
		try {
			int iTimeout = 10000 + m_iXmlSlipClampTime;
			waitLoading(iSlipSelect, iTimeout);

			countData(2002, 1);
		}
		catch (JposException ex) {
			cancelInsertion();
			throw ex;
		}
	}

	@Override
	protected void waitLoading(int iSelect, int iTimeout) throws JposException {
		// Succeeds once the slip-select state becomes 1113. Each 50 ms round checks on-line status
		// and fails with JPOS_EPTR_SLP_EMPTY if the slip paper state becomes 2. The method throws
		// JPOS_E_FAILURE after iTimeout ms. iSelect is passed in by endInsertion but is not what
		// the loop compares against.
		Object objLoading = new Object();
		long lTimeout = System.currentTimeMillis() + iTimeout;

		int iStationIndex = 1;

		int iSlipSelect = 0;
		int iPaperState = 0;
		boolean bSuccess = false;

		synchronized(objLoading) {
			while(true) {
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if(iSlipSelect == 1113)
				{
					bSuccess = true;
					break;
				}

				try {
					m_objConfirmState.confirmOffline();
				}
				catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}

				try {
					iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
					if(iPaperState == 2) {
						throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY, "A form was drawn out.");
					}
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				try {
					objLoading.wait(50);
				} catch (InterruptedException e) {
				}

				if(lTimeout < System.currentTimeMillis()) {
					break;
				}
			}
		}

		if(bSuccess != true) {
			throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
		}
	}

	@Override
	protected void updateSlipProperties(int iSlipSide) {
		// スリップ面管理変数の更新
		m_iSlipSideState = iSlipSide;

		if (iSlipSide == 1) {
			((PrinterCommonProperties)m_objProperties).setSlpPrintSide(1);
			iSlipSide = 2;
		}
		else if (iSlipSide == 2)
		{
			((PrinterCommonProperties)m_objProperties).setSlpPrintSide(1);
			iSlipSide = 2;
		}
		else
		{
			((PrinterCommonProperties)m_objProperties).setSlpPrintSide(iSlipSide);
		}

		int iSlipIndex = 1;
		int iStationIndex = 1;

		try {
			switch(iSlipSide) {
				case 1:
					iSlipIndex = m_iCurrentSlipIndex;
					iStationIndex = 1;
					m_iLastSelectStation = 1;
					break;

				case 2:
					iSlipIndex = 4;
					iStationIndex = 1;
					m_iLastSelectStation = 1;
					break;

				default:
					iSlipIndex = m_iCurrentSlipIndex;
					iStationIndex = 0;

					resetDefaultStation();
					break;
			}

			// The device setting's station is set to -1 first. Then the confirm state, the printer
			// setting and the properties all switch to the same slip index. Any exception stops
			// the remaining updates and is only traced.
			m_objDeviceSetting.setStation(-1);
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + "", 2);
			m_objConfirmState.selectSlipInstance(iSlipIndex);
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

			m_objPrinterSetting.setSlipSelection(iSlipIndex);
			// 現在のSlipを保持
			((PrinterCommonProperties)m_objProperties).setSlipSelection(iSlipIndex);

			// 出力設定のStationにもsetする
			m_objPrinterSetting.setStation(iStationIndex);
		}
		catch (Exception ex2) {
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		}
	}

}
