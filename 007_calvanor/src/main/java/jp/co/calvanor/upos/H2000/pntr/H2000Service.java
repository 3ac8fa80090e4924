package jp.co.calvanor.upos.H2000.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.H2000.pntr.state.H2kPrinterState;
import jp.co.calvanor.upos.core.v1_11_0003.CommonProperties;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandCreator_GS1;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_11_0003.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

/**
 * TM-H2000用サービスドライバクラス。
 */
public class H2000Service
	extends CommonPrinterService
	implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

	//==========================================================================
	// 変数
	//
	protected volatile boolean m_bNoPaper = false;
	/** スリップ用PageModeエリア*/
	protected Dimension[] m_aobjSlpPageModeArea = { null, null };
	/** スリップ用現在PageModeエリア*/
	protected int m_iSlpCurrentSelectPageMode = 0;

	/** スリップ用最大行数*/
	protected int m_iSlpMaxLines = 93;

	/** PrinterLock*/
	protected PrinterLock m_PrinterLock = null;

	/** Slip Side State*/
	protected int m_iSlipSideState = 0;

	//==========================================================================
	// メソッド
	//

	/**
	 * コンストラクタ
	 * property及び変数初期化
	 */
	public H2000Service() {
		// The base constructor runs first, and this constructor then replaces the property and
		// printer-setting objects with the types the rest of the class casts to. Only
		// station-setting slots 0, 1 and 4 get a new CommonStationSetting, because every method in
		// this class addresses only those three slots.
		super();
		m_objProperties = new PrinterCommonProperties();
		// Every later cast of m_objPrinterSetting to a setter such as setSlipSelection or
		// setLetterQuality relies on the object created here.
		m_objPrinterSetting = new UnicodePrinterSetting(0);
		m_aobjStationSetting[0] = new CommonStationSetting();
		m_aobjStationSetting[1] = new CommonStationSetting();
		m_aobjStationSetting[4] = new CommonStationSetting();
		
		m_strDeviceServiceDescription 	= "TM-H2000 Printer JavaPOS Service Driver, Copyright(c) Acme Devices Ltd. 2010";
		m_strPhysicalDeviceDescription	= "Acme Devices TM-H2000 Printer";

		// バージョン
		m_iDevelopmentStart = 2010;		// 2010年
		// The XML-driven initializeCommonProperties method later checks m_bUSBSerialCompatible to
		// force port type 0.
		m_bIsFunction_USBSerialCompatible = true;

		// スリップ選択
		m_iCurrentSlipIndex = 4;
		((PrinterCommonProperties)m_objProperties).setSlipSelection(m_iCurrentSlipIndex);
		// 行末チェック
		m_bEndorseFont = true;
	}

	/** {@inheritDoc}*/
	protected void deviceStatusUpdate() {
		// The base status update runs first. updateProperties then derives receipt widths, the
		// character set and the index-4 slip values again from the settings the printer has just
		// reported.
		super.deviceStatusUpdate();
		updateProperties();
	}

	/**
	 * XML記載情報に基づき、共通プロパティ初期化を行なう。<br>
	 */
	protected void initializeCommonProperties() {
		
		// CapPowerReporting starts at 1 and the port type then overrides it. LPT gives 0, serial,
		// Ethernet and Bluetooth give 2, and any other port type keeps 1.
		PrinterCommonProperties objProperties;

		// XMLから、共通で値が異なるプロパティのみ変更をかける
		objProperties = (PrinterCommonProperties)m_objProperties;
		objProperties.setCapPowerReporting( 1 );
		objProperties.setCapStatisticsReporting(true);			// StatisticsReporting の有効有無
		objProperties.setCapUpdateStatistics(true);			// UpdateStatistics の有効有無

		// プロパティ作成
		if (m_bUSBSerialCompatible) {
			// This line overwrites m_iXmlPortType itself, not only a local copy. As a result, a
			// USB-serial compatible device also counts as port type 0 in executeHardwareReset,
			// which rejects it, and in adjustImageStruct, which never turns on DMA adjusting for
			// it.
			m_iXmlPortType = 0;
		}
		switch (m_iXmlPortType) {
			case 1: // LPT
				objProperties.setCapPowerReporting( 0 );
				break;
			case 2: // Serial
			case 3: // Ethernet
			case 5: // bluetooth
				objProperties.setCapPowerReporting( 2 );
				break;
			default:
				break;
		}

		// The same character-set value appears again in setCharacterSet below and in
		// setCharacterSetProperties, so these places must be changed together.
		objProperties.setCapCharacterSet( 997 );		// 文字セット情報

		objProperties.setCapConcurrentJrnRec(false);			// Journal/Receipt の同時操作の可否
		objProperties.setCapConcurrentJrnSlp(false);			// Journal/Slip の同時操作の可否
		objProperties.setCapConcurrentRecSlp(false);			// Receipt/Slip の同時操作の可否
		objProperties.setCapCoverSensor(true);					// Cover Sensor の有無
		objProperties.setCapMapCharacterSet(false);					// 文字セットのマップ可否

		objProperties.setCapTransaction(true);				// Transaction の有効有無

		objProperties.setCheckHealthText("");					// CheckHealth メソッドによるテキスト結果
		objProperties.setClaimed(false);							// claim の状態
		objProperties.setDeviceEnabled(false);						// ステータス監視の状態
		objProperties.setFreezeEvents(false);						// イベントの有効有無
		objProperties.setOutputID(0);						// OutputID の値
		objProperties.setPowerNotify(JPOS_PN_DISABLED);			// PowerNotify の状態
		// The service starts idle, and deleteOutputInstance waits for this idle state before it
		// stops the async thread.
		objProperties.setState(JPOS_S_IDLE);					// デバイス・サービスの状態

		objProperties.setAsyncMode(false);						// 非同期印字の有効無効
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);						// CartridgeNotify の状態
		objProperties.setCharacterSet(997);					// 文字セット
		objProperties.setCharacterSetList(new int[] {});			// サービスがサポートする文字セット
		objProperties.setCoverOpen(false);						// カバー状態
		objProperties.setErrorLevel(1);		// ErrorLevel の状態
		objProperties.setErrorStation(0);						// ErrorStation の状態
		objProperties.setErrorString("");						// エラー情報
		objProperties.setFlagWhenIdle(false);						// FlagWhenIdle の状態
		objProperties.setFontTypefaceList(new String[] {""});
		objProperties.setMapCharacterSet(false);					// MapCharacterSet に対する値
		objProperties.setMapMode(PTR_MM_DOTS);					// MapMode に対する値
		objProperties.setRotateSpecial(PTR_RP_NORMAL);				// RotateSpecial に対する値
		objProperties.setPageModeStation(0);                          // PageModeで印字するステーション
		// Passing 1 selects the only branch that setCharacterSetProperties acts on. That branch
		// sets an empty character-set list and the printer character set, and it may also set the
		// international character.
		setCharacterSetProperties( 1 );
	}

	/**
	 * XML記載情報に基づき、ジャーナルプロパティ初期化を行なう。<br>
	 * ジャーナルは搭載されていないため、何もしない。
	 */
	protected void initializeJournalProperties() {
	}

	/**
	 * XML記載情報に基づき、レシートプロパティ初期化を行なう。<br>
	 */
	protected void initializeReceiptProperties() {
		// レシートプロパティ作成
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// The receipt defaults assume 80 mm paper. A line of 576 dots holds 48 characters of the
		// 12-dot font A (576/48 = 12) or 64 characters of the 9-dot font B (576/64 = 9).
		int iStation = 0;

		objProperties.setCapStn2Color(false, iStation);							// ２色コマンドの動作可否
		objProperties.setCapStnBarCode(true, iStation);							// バーコードの動作可否
		objProperties.setCapStnBitmap(true, iStation);							// ビットマップイメージの動作可否
		objProperties.setCapStnBold(true, iStation);								// 太字印字の動作可否
		objProperties.setCapStnCartridgeSensor(0, iStation);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStation);
		objProperties.setCapStnDhigh(true, iStation);							// 縦２倍の動作可否
		objProperties.setCapStnDwide(true, iStation);							// 横２倍の動作可否
		objProperties.setCapStnDwideDhigh(true, iStation);						// 縦横２倍の動作可否
		objProperties.setCapStnEmptySensor(true, iStation);							// ペーパエンドセンサの動作可否
		objProperties.setCapStnItalic(false, iStation);							// イタリックの動作可否
		objProperties.setCapStnLeft90(true, iStation);							// 反時計方向の文字印字の動作可否
		objProperties.setCapRecMarkFeed(0);									// マークフィードの動作可否
		objProperties.setCapStnNearEndSensor(true, iStation);						// ニアエンドセンサの動作可否
		objProperties.setCapRecPapercut(true);									// カット機能の動作可否
		objProperties.setCapStnPresent(true, iStation);							// ステーション対応可否
		objProperties.setCapStnRight90(true, iStation);							// 時計方向の文字印字の動作可否
		objProperties.setCapStnRotate180(true, iStation);						// 逆さまの文字印字の動作可否
		objProperties.setCapRecStamp(false);								// スタンプの動作可否
		objProperties.setCapStnUnderline(true, iStation);							// アンダーラインの動作可否
		objProperties.setCapStnPageMode(true, iStation);		// PageModeの対応可否

		objProperties.setStnBarCodeRotationList( // バーコードの回転印字の動作可否
			new int[] {
				PTR_RP_NORMAL			,
				PTR_RP_RIGHT90		,
				PTR_RP_LEFT90			,
				PTR_RP_ROTATE180		} , iStation);
		objProperties.setStnBitmapRotationList( // ビットマップイメージの回転印字の動作可否
			new int[] {
				PTR_RP_NORMAL			,
				PTR_RP_RIGHT90		,
				PTR_RP_LEFT90			,
				PTR_RP_ROTATE180		} , iStation);
		objProperties.setStnCartridgeState( PTR_CART_UNKNOWN, iStation);				// カートリッジの状態
		objProperties.setStnCurrentCartridge( PTR_COLOR_PRIMARY, iStation);			// レシートカートリッジ
		objProperties.setStnEmpty(false, iStation);								// ペーパ切れの可否
		objProperties.setStnLetterQuality(false, iStation);						// letterQuality プロパティ設定値
		objProperties.setStnLineChars(48, iStation);							// １行印字可能な文字数
		objProperties.setStnLineCharsList("48,64", iStation);			// １行印字可能文字数の候補
		objProperties.setStnLineHeight(24, iStation);							// 現在のline高さ
		objProperties.setStnLineSpacing(30, iStation);							// 現在のline間隔
		objProperties.setStnLineWidth(576, iStation);							// 1行あたりのdot数
		objProperties.setStnNearEnd(false, iStation);								// ニアエンドの有効性
		objProperties.setStnSidewaysMaxChars(138, iStation);					// 縦印字可能文字数
		objProperties.setStnSidewaysMaxLines(19, iStation);						// 縦印字可能行数
		// The 831-dot page-mode height set here never lasts, because both branches of the
		// paper-size switch below replace it with a height of 1476.
		objProperties.setPageModeArea( new Dimension(576, 831), iStation);		// PageModeで印字可能な領域
		objProperties.setPageModeDescriptor(15, iStation);       // PageModeの回転種別
		objProperties.setPageModePrintDirection(1, iStation);         // PageMode印字方向制御用 
		objProperties.setPageModePrintArea( new Rectangle(0, 0, 0, 0), iStation);  // PageModeの印字領域
		objProperties.setPageModeHorizontalPosition(0, iStation);                  // PageModeのX座標制御用
		objProperties.setPageModeVerticalPosition(0, iStation);                    // PageModeのY座標制御用

		// XMLのデバイス情報から、一部のX軸方向の設定を変更する
		switch ( m_iXmlRecPaperSize ) {
			// On 58 mm paper the line is 420 dots, which gives 35 columns of font A (420/35 = 12)
			// and 46 columns of font B (420/46 rounds down to 9). Any other configured size keeps
			// the 80 mm values.
			case 58:
				objProperties.setStnLineChars(35, iStation);
				objProperties.setStnLineCharsList("35,46", iStation);
				objProperties.setStnLineWidth(420, iStation);
				objProperties.setStnSidewaysMaxLines(14, iStation);
				objProperties.setPageModeArea( new Dimension(420, 1476), iStation);
				break;
			default:
				objProperties.setPageModeArea( new Dimension(576, 1476), iStation); // Default:80mm
				break;
		}
		objProperties.setRecLinesToPaperCut(4);
		// The font-0 metrics set here (12x24, baseline 21) match the font-0 entry that
		// initializeRecUsingCommand stores in the capability struct and the case 0 in
		// setRecCharcterFontInfo.
		m_aobjStationSetting[iStation].setFontIndex(0);
		m_aobjStationSetting[iStation].setAlignment( -1);
		m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStation].setCurrentCharHeight(24);
		m_aobjStationSetting[iStation].setCurrentCharWidth(12);
		m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iStation].setLeftMargin(0);
		m_aobjStationSetting[iStation].setLetterQuality( 0);
		m_aobjStationSetting[iStation].setLineHeight(24);
		m_aobjStationSetting[iStation].setLineSpacing(30);
		m_aobjStationSetting[iStation].setRotationMode(PTR_RP_NORMAL);
		// setPrinterSetting is handed the station values after they are all assigned, so any new
		// receipt setting must be placed above this call.
		setPrinterSetting(iStation);

		// 2色対応
		if (m_bXmlTwoColor) {
			// With two-color support both the two-color capability and the color capability are
			// raised. setInitInformation also adds a bit to the command flag for the same XML
			// switch.
			objProperties.setCapStn2Color(true, iStation);							// ２色コマンドの動作可否
			objProperties.setCapStnColor(3, iStation);
		}
		// 行文字数指定
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			// An XML value that is not a number makes parseInt throw NumberFormatException, and
			// nothing here catches it. A JposException from setLineChars is swallowed, so the
			// property can hold the new count even though the station setting kept the old one.
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStation);	// Receiptのカラム数
			try {
				setLineChars ( iStation , iCharactersPerLine );
			} catch (JposException e){}
			// 印字フォント
			switch (iCharactersPerLine) {
				// The column count chooses the font. 35 or 48 columns select font A (0), 46 or 64
				// select font B (1), and any other count leaves m_iSelectRecFontAB unchanged.
				// updateProperties reads this choice later to pick the column count that fits the
				// paper width.
				case 35:
				case 48:
					m_iSelectRecFontAB = 0;
					break;
				case 46:
				case 64:
					m_iSelectRecFontAB = 1;
					break;
				default:
					break;
			}
		}
		
		// A value of -1 means the XML gives no line spacing, and the spacing set above stays in
		// place.
		if (m_iXmlRecLineSpacing != -1) {										// Receiptの行間隔
			int iLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iLineSpacing, iStation);
			try {
				setLineSpacing ( iStation , iLineSpacing , false );
			} catch (JposException e){}
		}
	}

	/**
	 * XML記載情報に基づき、スリッププロパティ初期化を行なう。<br>
	 */
	protected void initializeSlipProperties() {
		// スリッププロパティ作成
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// Station 1 receives only its presence flag and full-slip support here. Its detailed
		// metrics come from the index-4 configuration that the next call sets up.
		objProperties.setCapStnPresent(true, 1);						// ステーション対応可否

		// フルスリップの動作可否
		objProperties.setCapSlpFullslip(true);

		// This call comes last because the slip's detailed properties are kept under index 4, not
		// index 1.
		initializeSlipReverseProperties();
	}

	/**
	 * スリッププロパティ(インデックス4)の初期化を行なう。<br>
	 */
	protected void initializeSlipReverseProperties() {
		// Index 4 starts from a 6x7-dot font with 40 columns on a 240-dot line (240/40 = 6 dots
		// each). Bitmaps may only be printed normal or upside down, and barcodes and page mode are
		// switched off.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStation = 4;

		//	Internal Parameters
		m_objCapStruct.setDefaultCharHeight		(7, iStation);
		m_objCapStruct.setDefaultCharWidth		(6, iStation);
	
		//	External Parameters
		objProperties.setCapStn2Color(false, iStation);						// ２色コマンドの動作可否
		objProperties.setCapStnBarCode(false, iStation);						// バーコードの動作可否
		objProperties.setCapStnBitmap(true, iStation);						// ビットマップイメージの動作可否
		objProperties.setCapStnCartridgeSensor(0, iStation);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStation);
		objProperties.setCapStnEmptySensor(true, iStation);						// ペーパエンドセンサの動作可否
		objProperties.setCapStnItalic(false, iStation);						// イタリックの動作可否
		objProperties.setCapStnLeft90(false, iStation);						// 反時計方向の文字印字の動作可否
		objProperties.setCapStnNearEndSensor(true, iStation);					// ニアエンドセンサの動作可否
		objProperties.setCapStnRight90(false, iStation);						// 時計方向の文字印字の動作可否
		objProperties.setCapStnRotate180(true, iStation);					// 逆さまの文字印字の動作可否
		objProperties.setCapStnPageMode(false, iStation);						// PageModeの対応可否
		objProperties.setCapStnPresent(true, iStation);						// ステーション対応可否
		objProperties.setStnBarCodeRotationList(new int[0] , iStation);	// バーコードの回転印字の動作可否
		objProperties.setStnBitmapRotationList(							// ビットマップイメージの回転印字の動作可否
			new int[] {
				PTR_RP_NORMAL			,
				PTR_RP_ROTATE180		} , iStation);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStation);				// カートリッジ
		objProperties.setStnLetterQuality(false, iStation);					// letterQuality プロパティ設定値
		objProperties.setStnLineHeight(7, iStation);							// 現在のline高さ
		objProperties.setStnLineWidth(240, iStation);						// 1行あたりのdot数
		objProperties.setStnSidewaysMaxChars(0, iStation);					// 縦印字文字数
		objProperties.setStnSidewaysMaxLines(0, iStation);					// 縦印字可能行数

		objProperties.setCapStnBold(false, iStation);
		objProperties.setCapStnDhigh(false, iStation);
		objProperties.setCapStnDwide(false, iStation);
		objProperties.setCapStnDwideDhigh(false, iStation);
		objProperties.setCapStnUnderline(false, iStation);
		objProperties.setStnLineChars(40, iStation);							// １行印字可能な文字数
		objProperties.setStnLineCharsList("40", iStation);				// １行印字可能文字数の候補
		objProperties.setStnLineSpacing(10, iStation);							// 現在のline間隔

		m_aobjStationSetting[iStation].setFontIndex(0);
		m_aobjStationSetting[iStation].setAlignment( -1);
		m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(0);
		m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(0);
		m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(0);
		m_aobjStationSetting[iStation].setCurrentCharHeight(7);
		m_aobjStationSetting[iStation].setCurrentCharWidth(6);
		m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(0);
		m_aobjStationSetting[iStation].setLeftMargin(0);
		m_aobjStationSetting[iStation].setLetterQuality( 0);
		m_aobjStationSetting[iStation].setLineHeight(7);
		m_aobjStationSetting[iStation].setLineSpacing(10);
		m_aobjStationSetting[iStation].setRotationMode(PTR_RP_NORMAL);

		objProperties.setPageModeArea( new Dimension(0, 0), iStation);		// PageModeで印字可能な領域
		objProperties.setPageModeDescriptor(0, iStation);       // PageModeの回転種別
		objProperties.setPageModePrintDirection(0, iStation);         // PageMode印字方向制御用 
		objProperties.setPageModePrintArea( new Rectangle(0, 0, 0, 0), iStation);  // PageModeの印字領域
		objProperties.setPageModeHorizontalPosition(0, iStation);                  // PageModeのX座標制御用
		objProperties.setPageModeVerticalPosition(0, iStation);                    // PageModeのY座標制御用
		
		// 行末チェックを使用した場合の属性値設定
		if (m_bEndorseFont) {
			// With the endorse font the character becomes 6x9 dots on a 150-dot line, so 25
			// columns again give 6 dots each (150/25). Bold, double-size and underline are turned
			// on only in this branch.
			m_objCapStruct.setDefaultCharHeight		(9, iStation);
			m_objCapStruct.setDefaultCharWidth		(6, iStation);
			m_aobjStationSetting[iStation].setCurrentCharHeight(9);
			m_aobjStationSetting[iStation].setLineHeight(9);
			objProperties.setStnLineHeight(9, iStation);		// 現在のline高さ
			objProperties.setCapStnBold(true, iStation);		// 太字印字の動作可否
			objProperties.setCapStnDhigh(true, iStation);			// 縦２倍の動作可否
			objProperties.setCapStnDwide(true, iStation);			// 横２倍の動作可否
			objProperties.setCapStnDwideDhigh(true, iStation);		// 縦横２倍の動作可否
			objProperties.setCapStnUnderline(true, iStation);		// アンダーラインの動作可否
			objProperties.setStnLineChars(25, iStation);			// １行印字可能な文字数
			objProperties.setStnLineCharsList("25,33", iStation);
			objProperties.setStnLineSpacing(12, iStation);			// 現在のline間隔
			objProperties.setStnLineWidth(150, iStation);	// 1行あたりのdot数
		}
		
		// This call runs after the endorse override, so the printer setting receives the final
		// font size, not the 6x7 defaults.
		setPrinterSetting(iStation);

		// 行文字数指定
		if (!m_strXmlEndorseCharactersPerLine.equals("")) {
			// The endorse column count from the XML is handled like the receipt one. Text that is
			// not a number throws, and a failure inside setLineChars is swallowed.
			int iCharactersPerLine = Integer.parseInt(m_strXmlEndorseCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStation);
			try {
				setLineChars ( iStation , iCharactersPerLine );
			} catch (JposException e){}
		}
		if (m_iXmlEndorseLineSpacing != -1) {									// 行間隔
			int iLineSpacing = m_iXmlEndorseLineSpacing;
			objProperties.setStnLineSpacing(iLineSpacing, iStation);
			try {
				setLineSpacing ( iStation , iLineSpacing , false );
			} catch (JposException e){}
		}
	}
	
	/**
	 * プリンタから取得した設定情報を基に、プロパティを更新する。
	 */
	protected void updateProperties() {
		
		// This method runs after the printer has reported its settings. The values it takes from
		// m_objPrinterInit replace the XML-based defaults for the receipt and for the index-4
		// slip.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		int iStation = 0 ;
		
		int iCharactersPerLineA = 48;
		int iCharactersPerLineB = 64;
		
		// レシート用紙幅(mm)
		int iRecPaperSize = ((Integer)m_objPrinterInit.getDeviceSetting(3)).intValue() & 0xFFFF;
		iRecPaperSize = iRecPaperSize / 100;
		switch (iRecPaperSize) {
			case 58:
				objProperties.setStnLineChars(35, iStation);			// Receiptのカラム数
				objProperties.setStnLineCharsList("35,46", iStation);
				objProperties.setStnLineWidth(420, iStation);	// Receiptのドット数
				objProperties.setStnSidewaysMaxLines(14, iStation);				// 縦印字可能行数
				objProperties.setPageModeArea( new Dimension(420, 1476), iStation);
				iCharactersPerLineA = 35;
				iCharactersPerLineB = 46;
				break;
			default:
				objProperties.setStnLineChars(48, iStation);			// Receiptのカラム数
				objProperties.setStnLineCharsList("48,64", iStation);
				objProperties.setStnLineWidth(576, iStation);	// Receiptのドット数
				objProperties.setStnSidewaysMaxLines(19, iStation);				// 縦印字可能行数
				objProperties.setPageModeArea( new Dimension(576, 1476), iStation);
				break;
		}
		
		// 行文字数指定
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			// Here the XML column count only signals that a count was configured, because the
			// parsed number is replaced by the count for the current paper. For example, XML "64"
			// first selected font B, and on 58 mm paper that becomes 46 columns. The parse still
			// runs, so text that is not a number still throws.
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			// 印字フォントにより、カラム数を変更する。
			if (m_iSelectRecFontAB == 0) {
				iCharactersPerLine = iCharactersPerLineA;
			} else {
				iCharactersPerLine = iCharactersPerLineB;	//  FONT_B
			}
			objProperties.setStnLineChars(iCharactersPerLine, iStation);			// Receiptのカラム数
			try {
				setLineChars ( iStation , iCharactersPerLine );
			} catch (JposException e){}
		}
		if (m_iXmlRecLineSpacing != -1) {									// Receiptの行間隔
			int iLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iLineSpacing, iStation);
			try {
				setLineSpacing ( iStation , iLineSpacing , false );
			} catch (JposException e){}
		}

		// updateSidewaysMaxLines runs only after the line width and spacing above are final, so
		// that it uses those final values.
		updateSidewaysMaxLines(iStation);
		// Device setting 2 is passed as the character set, and only the value 1 changes anything
		// in setCharacterSetProperties.
		setCharacterSetProperties( ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue() );

		// The slip-function bit with value 4 decides only whether the index-4 properties are
		// rebuilt and the slip print side is reset to 0. In both branches CapSlpBothSidesPrint
		// ends up false.
		if ((m_objPrinterInit.getSlipFunction() & 4) != 0) {
			objProperties.setCapSlpBothSidesPrint(false);
			initializeSlipReverseProperties();
			objProperties.setSlpPrintSide( 0);
		} else {
			objProperties.setCapSlpBothSidesPrint(false);
		}
		
		// 1. Internal Parameters
		m_objPrinterSetting.setBuffer(false);										// Internal
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(4);
		m_objPrinterSetting.setStation(0);
		// 2. External Parameters, independent properties
		long lIndependentProperties = 1408L;
		// 3. External Parameters, depend on station
		Integer objCharactersPerLine = (Integer)m_objPrinterInit.getDeviceSetting(1);

		updateSidewaysMaxChars(iStation);

		// PrinterSetting更新有効
		m_objPrinterSetting.setIndependentProperties(lIndependentProperties);
		// m_objDeviceSetting is a clone taken after all setting changes above. Later changes to
		// m_objPrinterSetting do not reach this snapshot unless this method runs again.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		//プロパティ由来の値を更新する
		updateRecLinesToPaperCut();

	}
	
	
	/**
	 * 各文字セットに対応した設定値を、プロパティへ反映する。<br>
	 *
	 * @param  iCharacterSet                      文字セット値
	 */
	protected void setCharacterSetProperties( int iCharacterSet ) {
		
		// The printer character set starts at 997 and the single case also sets 997. So whatever
		// value is passed in, the international character is derived from 997.
		int iPrinterCharacterSet = 997;
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//---------------------------
		//文字セット切替
		//---------------------------
		switch (iCharacterSet) {
		// Only the value 1 changes the character-set list and the printer character set. Any other
		// value leaves both as they were.
		case 1:
			iPrinterCharacterSet  = 997;
			objProperties.setCharacterSetList( new int[] { } );
			m_objPrinterSetting.setCharacterSet( 997 );
			break;
		default:
			break;
		}

		// 国際文字の設定
		if (!m_bXmlUsedInterCharacterSet) {
			// The international character is derived only when the XML does not give its own
			// international character set.
			int iInternationalCharacter = getInternalCharConst( iPrinterCharacterSet );
			m_objPrinterSetting.setInternationalCharacter(iInternationalCharacter);
		}
	}

	/**
	 * CommandSetterクラス（コマンド生成クラス）のインスタンスを生成する。
	 * また、DeviceCapabilityStructクラスのインスタンスを生成する。<br>
	 * 
	 * @throws  JposException                     本メソッド内でインスタンスの生成ができない場合は、本例外をスローする。
	 */
	protected void createCommandInstance() throws JposException {
		
		// An exception is thrown when neither class name is set in the XML.
		if (m_astrXmlCmdSetClass[0] == null && m_astrXmlCmdSetClass[1] == null) {
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
		}
		
		// An exception is thrown when both class names are empty.
		if (m_astrXmlCmdSetClass[0].length() == 0 && m_astrXmlCmdSetClass[1].length() == 0) {
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
		}
		
		try {
			
			// Each setter class is loaded by reflection from its XML name. Any failure, such as a
			// missing class, a missing public no-argument constructor or a class of the wrong
			// type, becomes JPOS_E_NOSERVICE.
			m_aobjCommandSetter[0]     = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
			m_aobjCommandSetter[1]        = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
		
		} catch (Exception e) {
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance." );
		}

		// プロパティの値を設定する構造体のインスタンス化
		m_objCapStruct = new DeviceCapabilityStruct();
	}
	/**{@inheritDoc} */
	protected void initializeUsingCommand() throws JposException {

		// RECEIPT 
		initializeRecUsingCommand();
		
		// SLIP
		initializeSlipUsingCommand();
		// This call runs after the slip setup and fills the index-4 entries of the shared struct.
		// It then registers the struct with the receipt command setter (index 0).
		initializeSlipReverseUsingCommand();
	}

	/**
	 * RECEIPTにおいて発行されるコマンドで使用されるパラメータ用構造体に対して、
	 * 必要な情報を設定する。<br>
	 * その後、本パラメータ用構造体をコマンド生成クラスに設定し、
	 * 各コマンド生成クラス格納のコマンド種別で使用するコマンドを設定する。<br>
	 *
	 * @throws  JposException                     正しいコマンド以外が指定された場合に本例外がスローされる。
	 */
	protected void initializeRecUsingCommand() throws JposException {

		// DeviceCapability設定
		int iStation = 0;
		// The receipt's capability entries are filled here. The head prints 203 dpi in both
		// directions, the cutter sits 96 dots from the head, and line spacing may range from 1 to
		// 255 dots.
		String strErrMsg;
		
		m_objCapStruct.setDefaultCharHeight(24, iStation);
		m_objCapStruct.setDefaultCharWidth(12, iStation);
		m_objCapStruct.setCapAlignment(true, iStation);
		m_objCapStruct.setBaseLineDots(21, iStation);
		m_objCapStruct.setCapLeftMargin(true, iStation);
		m_objCapStruct.setCapReverseVideo(true, iStation);
		m_objCapStruct.setCapShading(false, iStation);
		m_objCapStruct.setCutterType(32, iStation);
		m_objCapStruct.setDistanceHeadToCutter(96, iStation);
		m_objCapStruct.setDistanceStampToCutter(0, iStation);
		m_objCapStruct.setFixedKanjiFont(0, iStation);
		m_objCapStruct.setHeadType(3, iStation);
		m_objCapStruct.setKanjiFontNumber(1, iStation);
		m_objCapStruct.setLineSpacingMax(255, iStation);
		m_objCapStruct.setLineSpacingMin(1, iStation);
		m_objCapStruct.setMaxTimesFontHeight(8, iStation);
		m_objCapStruct.setMaxTimesFontWidth(8, iStation);
		m_objCapStruct.setPrintDpiX(203, iStation);
		m_objCapStruct.setPrintDpiY(203, iStation);
		m_objCapStruct.setReverseFeedMax(0, iStation);
		m_objCapStruct.setStationPresent(true, iStation);
		m_objCapStruct.setUnderLineThicknessMax(2, iStation);

		CharacterInformationStruct objFontInfo = new CharacterInformationStruct();
		objFontInfo.setFontType(0);
		objFontInfo.setWidth(12);
		objFontInfo.setHeight(24);
		objFontInfo.setUnit(0);
		objFontInfo.setKanjiWidth(24);
		objFontInfo.setKanjiHeight(24);
		objFontInfo.setKanjiUnit(0);
		// The sub font starts as a clone of font A, so it takes over the 24x24 kanji size and
		// changes only its type and its single-byte size of 9x17. That size matches font B in
		// setRecCharcterFontInfo.
		CharacterInformationStruct objSubFont = (CharacterInformationStruct)objFontInfo.clone();
		objSubFont.setFontType(1);
		objSubFont.setWidth(9);
		objSubFont.setHeight(17);
		objSubFont.setUnit(0);
		m_objCapStruct.setFontInfo(objFontInfo, 0, iStation);
		m_objCapStruct.setFontInfo(objSubFont, 1, iStation);

		// The capability struct is handed to the setter before the command strings, which follow
		// in the try block.
		m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

		// コマンドの設定
		try {
			
			// Only the page-print command is given a value here, a form feed. The later try block
			// for index 1 also sets slip removal to a form feed.
			m_aobjCommandSetter[iStation].setCommandAlignment							( ""			);	// 文字位置設定
			m_aobjCommandSetter[iStation].setCommandBold								( ""			);	// 太字
			m_aobjCommandSetter[iStation].setCommandClearData							( ""			);	// バッファクリア
			m_aobjCommandSetter[iStation].setCommandClearError							( "" 			);
			m_aobjCommandSetter[iStation].setCommandColor								( "" 			);	// カラー設定
			m_aobjCommandSetter[iStation].setCommandCodepage							( ""			);	// コードページ
			m_aobjCommandSetter[iStation].setCommandCutter								( ""			);	// カッタ
			m_aobjCommandSetter[iStation].setCommandFont								( ""			);	// フォント種別
			m_aobjCommandSetter[iStation].setCommandFontSize							( ""			);	// フォントサイズ
			m_aobjCommandSetter[iStation].setCommandFontType							( ""			);	// フォントタイプ
			m_aobjCommandSetter[iStation].setCommandGetMaintenance						( "" 			);
			m_aobjCommandSetter[iStation].setCommandGetStatusRealTime					( "" 			);
			m_aobjCommandSetter[iStation].setCommandInternationalChar					( ""			);	// 国際文字
			m_aobjCommandSetter[iStation].setCommandKanjiUnderline						( ""			);	// 漢字アンダーライン
			m_aobjCommandSetter[iStation].setCommandLeftMargin							( ""			);	// 左マージン
			m_aobjCommandSetter[iStation].setCommandLineHead							( ""			);	// 行頭
			m_aobjCommandSetter[iStation].setCommandPageBegin							( ""			);		// ページモード
			m_aobjCommandSetter[iStation].setCommandPageCancel							( ""			);		// ページモード
			m_aobjCommandSetter[iStation].setCommandPagePrint							( "\f"			);		// ページモード
			m_aobjCommandSetter[iStation].setCommandPanelSwitch							( ""			);	// パネルSW
			m_aobjCommandSetter[iStation].setCommandPosition							(0, "" );
			m_aobjCommandSetter[iStation].setCommandPosition							(1, "" );
			m_aobjCommandSetter[iStation].setCommandPrintFlashBitmap					( "" 			);
			m_aobjCommandSetter[iStation].setCommandPrintLF								( ""			);	// 行送り
			m_aobjCommandSetter[iStation].setCommandQuality								( ""			);	// 印字品質
			m_aobjCommandSetter[iStation].setCommandResetMaintenance					( "" 			);
			m_aobjCommandSetter[iStation].setCommandReverseVideo						( ""			);	// リバース
			m_aobjCommandSetter[iStation].setCommandSelectPrinter						( ""			);	// 選択Rec/Slp
			m_aobjCommandSetter[iStation].setCommandSelectPrintSheet					( ""			);	// 選択シート
			m_aobjCommandSetter[iStation].setCommandSelectSettingSheet					( ""			);	// シート設定
			m_aobjCommandSetter[iStation].setCommandSetLF								( ""			); // ラインスペーシング設定
			m_aobjCommandSetter[iStation].setCommandUnderline							( ""			);	// アンダライン
			m_aobjCommandSetter[iStation].setCommandUnitFeed							( ""			);	// スペーシング
			m_aobjCommandSetter[iStation].setCommandUpsideDown							( ""			);	// 上下逆さ字

			// PageModeに関する設定
			m_aobjCommandSetter[iStation].setCommandPageModeBegin(0,("")); // ページモード
			m_aobjCommandSetter[iStation].setCommandPageModeBegin(1,("")); // ページモード
			m_aobjCommandSetter[iStation].setCommandPageModeClear("");       							// ページモード
			m_aobjCommandSetter[iStation].setCommandPageModePrintDirection("");     					// ページモード
			m_aobjCommandSetter[iStation].setCommandPageModePrintArea(""); 								// ページモード
			m_aobjCommandSetter[iStation].setCommandPrintFlashBitmapColor("");

		} catch (IllegalParameterException e) {
			// An IllegalParameterException from any setter becomes a JposException with error code
			// -1 and the same message.
			strErrMsg = e.getMessage();
			throw new JposException( -1, 0, strErrMsg, e );
		}
		if (m_bXmlTwoColor) {
			// With two-color support the setter receives the struct again, after the commands have
			// been set.
			m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);
		}
		// ページモード用属性
		m_objCapStruct.setMaxPageHeight(1476, iStation);
	}

	/**
	 * SLIPにおいて発行されるコマンドを、コマンド生成クラスに設定する。<br>
	 *
	 * @throws  JposException                     正しいコマンド以外が指定された場合に本例外がスローされる。
	 */
	protected void initializeSlipUsingCommand() throws JposException {

		// The slip setter receives the same shared struct but no index-1 capability values of its
		// own. The slip-only commands, such as reverse feed, release, remain, TOF and clamp time,
		// are set on this setter alone.
		int iStation = 1;
		String strErrMsg;
		
		m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

		// コマンドの設定
		try {
			
			m_aobjCommandSetter[iStation].setCommandAlignment							( ""			);	// 文字位置設定
			m_aobjCommandSetter[iStation].setCommandBold								( ""			);	// 太字
			m_aobjCommandSetter[iStation].setCommandClearData							( ""			);	// バッファクリア
			m_aobjCommandSetter[iStation].setCommandClearError							( "" 			);
			m_aobjCommandSetter[iStation].setCommandCodepage							( ""			);	// コードページ
			m_aobjCommandSetter[iStation].setCommandColor								( "" 			);	// カラー設定
			m_aobjCommandSetter[iStation].setCommandFont								( ""			);	// フォント種別
			m_aobjCommandSetter[iStation].setCommandFontSize							( ""			);	// フォントサイズ
			m_aobjCommandSetter[iStation].setCommandFontType							( ""			);	// フォントタイプ
			m_aobjCommandSetter[iStation].setCommandGetMaintenance						( "" 			);
			m_aobjCommandSetter[iStation].setCommandGetStatusRealTime					( "" 			);
			m_aobjCommandSetter[iStation].setCommandInternationalChar					( ""			);	// 国際文字
			m_aobjCommandSetter[iStation].setCommandKanjiUnderline						( ""			);	// 漢字アンダーライン
			m_aobjCommandSetter[iStation].setCommandLeftMargin							( ""			);	// 左マージン
			m_aobjCommandSetter[iStation].setCommandLineHead							( ""			);	// 行頭
			m_aobjCommandSetter[iStation].setCommandPageBegin							( ""			);		// ページモード
			m_aobjCommandSetter[iStation].setCommandPageCancel							( ""			);		// ページモード
			m_aobjCommandSetter[iStation].setCommandPagePrint							( "\f"			);		// ページモード
			m_aobjCommandSetter[iStation].setCommandPanelSwitch							( ""			);	// パネルSW
			m_aobjCommandSetter[iStation].setCommandPosition							(0, "" );
			m_aobjCommandSetter[iStation].setCommandPosition							(1, "" );
			m_aobjCommandSetter[iStation].setCommandPrintFlashBitmap					( "" 			);
			m_aobjCommandSetter[iStation].setCommandPrintLF								( ""			);	// 行送り
			m_aobjCommandSetter[iStation].setCommandQuality								( ""			);	// 印字品質
			m_aobjCommandSetter[iStation].setCommandResetMaintenance					( "" 			);
			m_aobjCommandSetter[iStation].setCommandReverseFeed							( ""			);	// 逆方向送り
			m_aobjCommandSetter[iStation].setCommandSelectPrinter						( ""			);	// 選択Rec/Slp
			m_aobjCommandSetter[iStation].setCommandSelectPrintSheet					( ""			);	// 選択シート
			m_aobjCommandSetter[iStation].setCommandSelectSettingSheet					( ""			);	// シート設定
			m_aobjCommandSetter[iStation].setCommandSetLF								( ""			); // ラインスペーシング設定
			m_aobjCommandSetter[iStation].setCommandSlipCancelInsertion					( ""			);
			m_aobjCommandSetter[iStation].setCommandSlipEndInsertion					( ""			);
			m_aobjCommandSetter[iStation].setCommandSlipRelease							( ""			);	// 解放
			m_aobjCommandSetter[iStation].setCommandSlipRemain							( ""			);	// 残量
			m_aobjCommandSetter[iStation].setCommandSlipRemove							( "\f"			);	// 排出
			m_aobjCommandSetter[iStation].setCommandSlipSide							( ""			);
			m_aobjCommandSetter[iStation].setCommandSlipTOF								( ""			);
			m_aobjCommandSetter[iStation].setCommandUnderline							( ""			);	// アンダライン
			m_aobjCommandSetter[iStation].setCommandUnitFeed							( ""			);	// スペーシング
			m_aobjCommandSetter[iStation].setCommandUnitReverseFeed						( ""			);	// スペーシング
			m_aobjCommandSetter[iStation].setCommandUpsideDown							( ""			);	// 上下逆さ字

			// Slip関係
			m_aobjCommandSetter[iStation].setCommandSlipReverseEject				( ""			);	// SLIP拡張コマンド
			m_aobjCommandSetter[iStation].setCommandSlipClampTime					( ""			);	// クランプ時間設定

			// PageModeに関する設定
			m_aobjCommandSetter[iStation].setCommandPageModeBegin(0,("")); // ページモード
			m_aobjCommandSetter[iStation].setCommandPageModeBegin(1,("")); // ページモード
			m_aobjCommandSetter[iStation].setCommandPageModeClear("");       							// ページモード
			m_aobjCommandSetter[iStation].setCommandPageModePrintDirection("");     					// ページモード
			m_aobjCommandSetter[iStation].setCommandPageModePrintArea(""); 								// ページモード

		} catch (IllegalParameterException e) {
			strErrMsg = e.getMessage();
			throw new JposException( -1, 0, strErrMsg, e );
		}
	}
	
	/**
	 * SLIP（インデックス4）に対するデバイス能力の設定。
	 *
	 * @throws  JposException                     正しいコマンド以外が指定された場合に本例外がスローされる。
	 */
	protected void initializeSlipReverseUsingCommand() throws JposException {

		// The index-4 defaults are a 6x7-dot font at 64x72 dpi with a fixed line spacing of 10.
		// The fixed spacing comes from min = max = 10. Reverse feed is allowed up to 255, and no
		// cutter is present.
		int iStation = 4;
		// DeviceCapability設定
		//	Internal Parameters
		m_objCapStruct.setDefaultCharHeight(9, iStation);
		m_objCapStruct.setDefaultCharWidth(6, iStation);
		m_objCapStruct.setCapAlignment(false, iStation);
		m_objCapStruct.setBaseLineDots(9, iStation);
		m_objCapStruct.setCapLeftMargin		(true, iStation);
		m_objCapStruct.setCapReverseVideo(false, iStation);
		m_objCapStruct.setCapShading(false, iStation);
		m_objCapStruct.setCutterType( 0, iStation);
		m_objCapStruct.setDistanceHeadToCutter(0, iStation);
		m_objCapStruct.setDistanceStampToCutter(0, iStation);
		m_objCapStruct.setFixedKanjiFont(0, iStation);
		m_objCapStruct.setHeadType(1, iStation);
		m_objCapStruct.setKanjiFontNumber(1, iStation);
		m_objCapStruct.setMaxTimesFontHeight(1, iStation);
		m_objCapStruct.setMaxTimesFontWidth(1, iStation);
		m_objCapStruct.setPrintDpiX(64, iStation);
		m_objCapStruct.setPrintDpiY(72, iStation);
		m_objCapStruct.setReverseFeedMax(255, iStation);
		m_objCapStruct.setStationPresent(true, iStation);
		m_objCapStruct.setUnderLineThicknessMax(0, iStation);
		m_objCapStruct.setMaxPageHeight(704, iStation);
		CharacterInformationStruct objFontInfo = new CharacterInformationStruct();
		objFontInfo.setFontType(0);
		objFontInfo.setUnit(0);
		objFontInfo.setKanjiUnit(1);
		// Setting the minimum and maximum line spacing to the same value allows only that spacing
		// on the plain font.
		m_objCapStruct.setLineSpacingMax(10, iStation);
		m_objCapStruct.setLineSpacingMin(10, iStation);
		objFontInfo.setWidth(6);
		objFontInfo.setHeight(7);
		objFontInfo.setKanjiWidth(0);
		objFontInfo.setKanjiHeight(0);
		m_objCapStruct.setFontInfo(objFontInfo, 0, iStation);
		
		// 行末チェックを使用した場合の属性値設定
		if (m_bEndorseFont) {
			// With the endorse font the line spacing may range from 0 to 255, characters may be
			// enlarged up to 2 times, and the resolution changes to 80x72 dpi. The same
			// objFontInfo object is changed and stored again as font 0 at 6x9 with 18x16 kanji.
			m_objCapStruct.setLineSpacingMax(255, iStation);
			m_objCapStruct.setLineSpacingMin(0, iStation);
			m_objCapStruct.setMaxTimesFontHeight(2, iStation);
			m_objCapStruct.setMaxTimesFontWidth(2, iStation);
			m_objCapStruct.setUnderLineThicknessMax(1, iStation);
			m_objCapStruct.setPrintDpiX(80, iStation);
			m_objCapStruct.setPrintDpiY(72, iStation);
			m_objCapStruct.setCapAlignment(true, iStation);
			objFontInfo.setWidth(6);
			objFontInfo.setHeight(9);
			objFontInfo.setKanjiWidth(18);
			objFontInfo.setKanjiHeight(16);
			m_objCapStruct.setFontInfo(objFontInfo, 0, iStation);
			// The endorse sub font is cloned from the changed font 0, so it keeps the 18x16 kanji
			// size. Its single-byte size becomes 9x9, and its unit becomes 1.
			CharacterInformationStruct objSubFont = (CharacterInformationStruct)objFontInfo.clone();
			objSubFont.setFontType(1);
			objSubFont.setWidth(9);
			objSubFont.setHeight(9);
			objSubFont.setUnit(1);
			m_objCapStruct.setFontInfo(objSubFont, 1, iStation);
		}
		
		// コマンド設定
		m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
	}

	/**
	 * プリンタから取得した設定情報を基に、コマンド用の属性値を更新する。<br>
	 */
	protected void updateUsingCommand() {

		// The character set is applied again from the value the printer reported, just as
		// updateProperties does.
		setCharacterSetProperties( ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue() );

		// Device capability is rebuilt only when the slip can print on both sides. The index-4
		// values repeat initializeSlipReverseUsingCommand, except that the resolution here is
		// 80x72 dpi even without the endorse font. The result is then registered with both
		// setters.
		if (((PrinterCommonProperties)m_objProperties).getCapSlpBothSidesPrint()) {
			int iStation = 4;

			//	Internal Parameters
			m_objCapStruct.setDefaultCharHeight(7, iStation);
			m_objCapStruct.setDefaultCharWidth(6, iStation);

			m_objCapStruct.setCapAlignment(false, iStation);
			m_objCapStruct.setBaseLineDots(9, iStation);
			m_objCapStruct.setCapLeftMargin		(true, iStation);
			m_objCapStruct.setCapReverseVideo(false, iStation);
			m_objCapStruct.setCapShading(false, iStation);
			m_objCapStruct.setCutterType( 0, iStation);
			m_objCapStruct.setDistanceHeadToCutter(0, iStation);
			m_objCapStruct.setDistanceStampToCutter(0, iStation);
			m_objCapStruct.setFixedKanjiFont(0, iStation);
			m_objCapStruct.setHeadType(1, iStation);
			m_objCapStruct.setKanjiFontNumber(1, iStation);
			m_objCapStruct.setMaxTimesFontHeight(1, iStation);
			m_objCapStruct.setMaxTimesFontWidth(1, iStation);
			m_objCapStruct.setPrintDpiX(80, iStation);
			m_objCapStruct.setPrintDpiY(72, iStation);
			m_objCapStruct.setReverseFeedMax(255, iStation);
			m_objCapStruct.setStationPresent(true, iStation);
			m_objCapStruct.setUnderLineThicknessMax(0, iStation);
			m_objCapStruct.setMaxPageHeight(704, iStation);
			CharacterInformationStruct objFontInfo = new CharacterInformationStruct();
			objFontInfo.setFontType(0);
			objFontInfo.setUnit(0);
			objFontInfo.setKanjiUnit(1);
			m_objCapStruct.setLineSpacingMax(10, iStation);
			m_objCapStruct.setLineSpacingMin(10, iStation);
			objFontInfo.setWidth(6);
			objFontInfo.setHeight(7);
			objFontInfo.setKanjiWidth(0);
			objFontInfo.setKanjiHeight(0);
			m_objCapStruct.setFontInfo(objFontInfo, 0, iStation);

			// 行末チェックを使用した場合の属性値設定
			if (m_bEndorseFont) {
				m_objCapStruct.setDefaultCharHeight(9, iStation);
				m_objCapStruct.setDefaultCharWidth(6, iStation);
				m_objCapStruct.setLineSpacingMax(255, iStation);
				m_objCapStruct.setLineSpacingMin(0, iStation);
				m_objCapStruct.setMaxTimesFontHeight(2, iStation);
				m_objCapStruct.setMaxTimesFontWidth(2, iStation);
				m_objCapStruct.setUnderLineThicknessMax(1, iStation);
				m_objCapStruct.setCapAlignment(true, iStation);
				objFontInfo.setWidth(6);
				objFontInfo.setHeight(9);
				objFontInfo.setKanjiWidth(18);
				objFontInfo.setKanjiHeight(16);
				m_objCapStruct.setFontInfo(objFontInfo, 0, iStation);
				CharacterInformationStruct objSubFont = (CharacterInformationStruct)objFontInfo.clone();
				objSubFont.setFontType(1);
				objSubFont.setWidth(9);
				objSubFont.setHeight(9);
				objSubFont.setUnit(1);
				m_objCapStruct.setFontInfo(objSubFont, 1, iStation);
			}

			// コマンド設定
			m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
			m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
		}
	}
	
	/**
	 * 初期化に使用する情報を設定する。<br>
	 * 本メソッドでは、コマンド体系、レシート用紙サイズ及び初期化コマンドの設定を行う。
	 */
	protected void setInitInformation() {

		// The command flag is 1, or 3 when two-color printing is configured. It is stored as
		// device setting 1, and updateProperties reads that setting back into an unused local.
		int	iCmdFlag = 1;
		if (m_bXmlTwoColor) {
			iCmdFlag |= 2;
		}
		
		m_objPrinterInit.setDeviceSetting(1, new Integer(iCmdFlag));
		
		// レシート用紙サイズ
		int iPaperSize = m_iXmlRecPaperSize;
		// Positive sizes are normalized and then scaled. 58 stays 58, 80 stays 80, and any other
		// positive size becomes 80, so 76 is stored as 8000. Zero and negative values are stored
		// unchanged and land in the default branch of updateProperties.
		if (0 < iPaperSize) {
			switch (iPaperSize) {
				case 58:
					break;
				case 80:
					break;
				default:
					iPaperSize = 80;
					break;
			}
			iPaperSize *= 100;
		}
		Integer objInteger = new Integer(iPaperSize) ;
		m_objPrinterInit.setDeviceSetting(3 , objInteger);
		
		// Only the last byte of this command changes, and m_bEndorseFont chooses it.
		byte[] abyInitCommand = new byte[] {0x1D, 0x28, 0x7A, 0x02, 0x00, 0x30, 0x00};

		if (m_bEndorseFont) {
			abyInitCommand[ 6] = 48;
		} else {
			abyInitCommand[ 6] = 49;
		}
		
		// The bytes are appended after any init command that is already present, so calling this
		// method twice adds them twice. ByteArrayOutputStream does not throw the IOException it
		// declares, and the empty catch only satisfies the compiler.
		try {
			ByteArrayOutputStream baosData = new ByteArrayOutputStream();
			if (m_abyInitializeCommand != null) {
				baosData.write( m_abyInitializeCommand );
			}
			baosData.write(abyInitCommand);
			m_abyInitializeCommand = baosData.toByteArray();
		} catch ( IOException e ) {
		}

		// The base class runs last, so it works with the combined init command and the device
		// settings stored above.
		super.setInitInformation();
	}

	/**
	 * グラフィック印字用のコマンドセットを生成する。<br>
	 * レシートとスリップそれぞれに、NVイメージ用（NV制御がある場合のみ）、
	 * ダウンロード用、印字用のコマンド情報を設定する。
	 */
	protected void createImageCommandStruct() {
		// The arrays have three entries when NV control exists and two entries otherwise. The
		// index counters fill exactly that many, and the NV entry always comes first.
		ImageCommandInfo objCommandInfo;
		ImageCommandStruct objImageCommandStruct;
		ImageCommandInfo[] aobjCommandInfo = new ImageCommandInfo[3];
		ImageCommandInfo[] aobjSlipCommandInfo = new ImageCommandInfo[3];

		if (m_objNVControl == null) {
			aobjCommandInfo = new ImageCommandInfo[2];
			aobjSlipCommandInfo = new ImageCommandInfo[2];
		}

		// Receipt
		int index = 0;
		// NV Image
		if (m_objNVControl != null) {
			objCommandInfo        = new ImageCommandInfo();
			objImageCommandStruct = new ImageCommandStruct();
			// On both stations command type 802 is the NV-image entry, set up only for downloading
			// and not for direct printing.
			objImageCommandStruct.setCommandType(802);
			objImageCommandStruct.setHeightScale(1);
			objImageCommandStruct.setWidthScale(1);
			objCommandInfo.setNormal         (true);
			objCommandInfo.setSideway        (true);
			objCommandInfo.setPrintBitmap    (false);
			objCommandInfo.setSetBitmap      (true);
			objCommandInfo.setImageCommandStruct(objImageCommandStruct);
			aobjCommandInfo[index++] = objCommandInfo;
		}
		objCommandInfo        	= new ImageCommandInfo();
		objImageCommandStruct 	= new ImageCommandStruct();
		objImageCommandStruct.setCommandType(257);
		objImageCommandStruct.setHeightScale(1);
		objImageCommandStruct.setWidthScale(1);
		// The receipt and slip download entries both use type 257, but with function type 0 for
		// the receipt and 1 for the slip. getImageCommandStruct sets these same function types
		// again for the slip.
		objImageCommandStruct.setFunctionType( 0 );
		objCommandInfo.setNormal           ( true );
		objCommandInfo.setSideway          ( true );
		objCommandInfo.setPrintBitmap      ( false );
		objCommandInfo.setSetBitmap        ( true );
		objCommandInfo.setImageCommandStruct(objImageCommandStruct);
		aobjCommandInfo[index++] = objCommandInfo;
		objCommandInfo        = new ImageCommandInfo();
		objImageCommandStruct = new ImageCommandStruct();
		objImageCommandStruct.setCommandType( 34 );
		objImageCommandStruct.setHeightScale( 1 );
		objImageCommandStruct.setWidthScale( 1 );
		// On the receipt the print entry is type 34, and a single command may cover up to 256
		// lines. adjustImageStruct can change that limit later.
		objImageCommandStruct.setMaxCommandHeight( 256 );
		objCommandInfo.setNormal         ( true );
		objCommandInfo.setSideway        ( true );
		objCommandInfo.setPrintBitmap    ( true );
		objCommandInfo.setSetBitmap      ( true );
		objCommandInfo.setImageCommandStruct(objImageCommandStruct);
		aobjCommandInfo[index++] = objCommandInfo;

		// Slip
		int iSlipIndex = 0;
		// NV Image
		if (m_objNVControl != null) {
			objCommandInfo        = new ImageCommandInfo();
			objImageCommandStruct = new ImageCommandStruct();
			objImageCommandStruct.setCommandType(802);
			objImageCommandStruct.setHeightScale(1);
			objImageCommandStruct.setWidthScale(1);
			objCommandInfo.setNormal         (true);
			objCommandInfo.setSideway        (true);
			objCommandInfo.setPrintBitmap    (false);
			objCommandInfo.setSetBitmap      (true);
			objCommandInfo.setImageCommandStruct(objImageCommandStruct);
			aobjSlipCommandInfo[iSlipIndex++] = objCommandInfo;
		}
		objCommandInfo = new ImageCommandInfo();
		objImageCommandStruct = new ImageCommandStruct();
		objImageCommandStruct.setCommandType(257);
		objImageCommandStruct.setHeightScale(1);
		objImageCommandStruct.setWidthScale(1);
		objImageCommandStruct.setFunctionType( 1 );
		objCommandInfo.setNormal         (true);
		objCommandInfo.setSideway        (true);
		objCommandInfo.setPrintBitmap    (false);
		objCommandInfo.setSetBitmap      (true);
		objCommandInfo.setImageCommandStruct(objImageCommandStruct);
		aobjSlipCommandInfo[iSlipIndex++] = objCommandInfo;
		objCommandInfo = new ImageCommandInfo();
		objImageCommandStruct = new ImageCommandStruct();
		objImageCommandStruct.setCommandType( 1 );
		objImageCommandStruct.setHeightScale( 1 );
		objImageCommandStruct.setWidthScale( 1 );
		objImageCommandStruct.setFunctionType( 0 );
		// On the slip the print entry is type 1, with function type 0 and an 8-dot line feed.
		// getPrintBitmapCommand sets the DPI ratio only for this type.
		objImageCommandStruct.setLineFeedDots( 8 );
		objCommandInfo.setNormal         ( true );
		objCommandInfo.setSideway        ( true );
		objCommandInfo.setPrintBitmap    ( true );
		objCommandInfo.setSetBitmap      ( true );
		objCommandInfo.setImageCommandStruct(objImageCommandStruct);
		aobjSlipCommandInfo[iSlipIndex++] = objCommandInfo;

		m_objImageCommandControl.setIndependedStation(true);
		// Set information.
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
		m_objImageCommandControl.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(aobjSlipCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(512);
	}

	/**
	 * イメージダウンロードの上限チェックを行う。<br>
	 *
	 * @param  iWidth                             画像データの横サイズ
	 * @param  iLine                              画像データの縦サイズ
	 * @param  iColorCount                        画像データの色数
	 * @param  iByteLimit                         メモリ上限
	 * @return                                    true：ダウンロード可能
	 */
	protected boolean checkGraphDownloadSize(int iWidth, int iLine, int iColorCount, int iByteLimit) {
		
		// The required size is the number of bytes per row, rounded up to whole bytes, times the
		// number of lines and the number of colors, plus a 24-byte header. For example, a width of
		// 100 with 50 lines and one color needs 13*50 + 24 = 674 bytes.
		int  		iRequestByte;										// 実際の要求バイト数
		
		// 画像データ＋ヘッダ24バイト
		iRequestByte = ( ( iWidth + 7 ) / 8 ) * iLine * iColorCount
						+ 24;

		if (iColorCount == 2) {
			// Two-color images need one more byte. For example, the same 100x50 image in two
			// colors needs 13*50*2 + 24 + 1 = 1325 bytes, which fits within the 1536-byte receipt
			// limit. A request that exactly equals the limit is still accepted.
			iRequestByte += 1;
		}
		if (iRequestByte > iByteLimit) {
			return false;
		}

		return true;
	}

	/**
	 * スリップの行間隔を設定する。<br>
	 * スリップ選択が4の場合は、両面印字機能がある場合のみ設定する。
	 *
	 * @param  iSpacingDots                       行間隔
	 */
	public void setSlpLineSpacing( int iSpacingDots) throws JposException {
		
		// Open, claim and enable are checked before the slip selection is read.
		checkOpenClaimEnable();

		int	iSlpSelection;
		int iSlipFunction;
		iSlpSelection 		= ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		// Any selection other than 4 goes straight to the base class.
		if (iSlpSelection != 4) {
			super.setSlpLineSpacing(iSpacingDots);
		}
		iSlipFunction = m_objPrinterInit.getSlipFunction();
		// With selection 4, the spacing is applied only when the slip-function bit with value 4 is
		// set. Without that bit the call returns silently and throws nothing.
		if (iSlpSelection == 4) {
			if ((iSlipFunction & 4) != 0) {
				super.setSlpLineSpacing(iSpacingDots);
			}
		}
	}
	
	/**
	 * 統計情報用プロパティ作成
	 */
	protected void updateStatsProperties() {
		
		final int[] aiCapID = new int[] {
			2011
			, 2012
		};
		
		final String[] astrActionType = new String[] {
			"Retrieve"
			, "Reset"
			, "Update"
		};
		
		final String strStringListProp = "false";
		
		int iAction;
		int iCapabilityID;
		
		// Each of the two capability IDs is combined with each of the three action types, which
		// makes six updateStatisticsProperty calls, all with the string-list flag "false".
		for( iCapabilityID = 0; iCapabilityID < aiCapID.length; iCapabilityID++) {
			for (iAction = 0; iAction < astrActionType.length; iAction++) {
				updateStatisticsProperty(aiCapID[iCapabilityID],  astrActionType[iAction], strStringListProp );
			}
		}
	}

	/**
	 *  出力インスタンスの削除処理<br>
	 */
	protected void deleteOutputInstance() {
		// The queue is emptied first, so the async thread finds nothing more to send while this
		// method waits for it to go idle.
		if (m_objDataQueue != null) {
			m_objDataQueue.removeAll(true);
			m_objDataQueue = null;
		}
		
		if (m_objAsyncThread != null) {
			Object objSync = new Object();
			long	lSettingTime = System.currentTimeMillis();
			synchronized (objSync) {
				// アイドル状態になるか、タイムアウトするまで待つ
				while ((lSettingTime + (m_lXmlTransmitTimeout * 2L)) >= System.currentTimeMillis()
						&& m_objProperties.getState() != JPOS_S_IDLE) {
					try {
						objSync.wait(25);
					} catch (InterruptedException objException) {}
				}
			}
			// The thread is stopped even when the wait timed out without reaching idle.
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}
		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.deleteService();
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}
		// Pending write data is cleared last, after the thread and the output object are gone.
		clearWritingData( true );
	}

	/**
	 * トランザクション印字の開始・終了を行う。<br>
	 *
	 * @param  iStationIndex                      発行するステーションの配列上のインデックス
	 * @param  iMode                              トランザクション制御種別
	 * @param  bAsynchronous                      非同期印字の場合true
	 * @throws  JposException                     処理に失敗した場合に本例外がスローされる。
	 */
	protected void executeTransactionPrint(int iStationIndex, int iMode, boolean bAsynchronous) throws JposException {

		// Mode 11 starts a transaction and mode 12 ends one. Any other mode does nothing.
		switch (iMode) {
			case 11:

				// 回転印字中はトランザクション非サポート
				if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()) {
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing."
					);
				}

				// Any earlier transaction buffer for the station is dropped here. A new one is
				// then loaded by reflection from the XML class name for that station.
				m_aobjTransactionPrint[iStationIndex] = null;
				try {
					m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance();
					m_aobjTransactionPrint[iStationIndex].setMode(11);
					// The start setting and the print setting both begin as the current printer
					// setting for the station. When the transaction ends, the two are sent along
					// with the data as the current and next settings.
					m_aobjTransactionPrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
					m_aobjTransactionPrint[iStationIndex].setPrintSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
				} catch (PrinterCommandException e) {
					throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e );
				} catch (IllegalParameterException e) {
					throw new JposException( -1, e.getMessage(), e );
				} catch (Exception e) {
					throw new JposException( -1, e.getMessage(), e );
				}
				break;
			case 12:
				if (m_aobjTransactionPrint[iStationIndex] != null) {
					if (m_aobjRotatePrint[iStationIndex] != null) {
						if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
							// Rotation mode 1 is ended first and then the saved mode is restored.
							// Because a transaction buffer exists, executeRotatePrint moves the
							// pending rotated data into that buffer before the buffer is read
							// below.
							int iSaveRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
							executeRotatePrint(iStationIndex, 1, bAsynchronous);
							executeRotatePrint(iStationIndex, iSaveRotateMode, bAsynchronous);
						}
					}
					// A pending line feed is added to the transaction data, and the flag is then
					// cleared so the feed is added only once.
					if (m_bAppendLF) {
						m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{(byte)'\n'});
						m_bAppendLF = false;
					}
					byte[] abyPrintCommand = m_aobjTransactionPrint[iStationIndex].getData();
					// An empty transaction sends nothing, but it is still flushed and cleared
					// below.
					if (abyPrintCommand != null && abyPrintCommand.length != 0) {
						BasePrinterSetting objCurrentSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
						BasePrinterSetting objNextSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();
						
						OutputDataStruct objOutputString = new OutputDataStruct();
						objOutputString.setDataInformation(abyPrintCommand, objCurrentSetting, objNextSetting, true);

						try {
							// The statistics for the whole transaction are held in
							// m_objPrintStruct only while the data is sent. The finally block
							// clears it, so later prints do not add to it.
							m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
							sendOutputData(objOutputString, bAsynchronous, true, false);
							setPrintedData(m_objPrintStruct);

						} catch (JposException e) {
							throw e;
						} finally {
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
	 * 出力処理を行う。EJがプリンタを使用中の場合は出力しない。<br>
	 *
	 * @param     objOutputString                    出力させる情報を格納したデータ
	 * @param     iStationIndex                      出力モード
	 * @param     bAsynchronous                      非同期印字の場合true
	 * @param     bLock                              排他制御処理が必要な場合true
	 * @param     bESCSequence                       ESCシーケンスを有効にするか否か
	 * @throws    JposException                      出力時、例外があった場合に本例外が発生する。
	 */
	protected void sendOutputData( OutputDataStruct objOutputString, int iStationIndex, boolean bAsynchronous , boolean bLock, boolean bESCSequence) throws JposException {
		// EJでアクセス中はEJ以外出力させない
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			// While the EJ side is using the printer, every output through this path fails with
			// JPOS_E_BUSY. The statistics methods below check the same condition.
			throw new JposException(JposConst.JPOS_E_BUSY , 0 , "Printer is being used by another process." );
		}
		super.sendOutputData(objOutputString, iStationIndex, bAsynchronous, bLock, bESCSequence);
	}

	/**{@inheritDoc} */
	protected void initializeServiceSetting() throws JposException {
		// The flag is set before the base initialization and checked after it. The three bytes are
		// appended only if the flag is still true then, after any init command that already
		// exists.
		m_bXMLDefalutICSMatchingUnicodeModule = true;
		super.initializeServiceSetting();
		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			ByteArray objInitCommand;
			if (m_abyInitializeCommand == null) {
				objInitCommand = new ByteArray();
			} else {
				objInitCommand = new ByteArray(m_abyInitializeCommand);
			}
			// ESC R 0 (国際文字選択)
			objInitCommand.append(27);
			objInitCommand.append(82);
			objInitCommand.append(0);
			m_abyInitializeCommand = objInitCommand.getBytes();
		}
		// The buzzer flag is set after the base initialization, so this value replaces whatever
		// the base class chose.
		m_bSupportBuzzer = false;
	}

	/**
	 * バーコードのサイズチェックを行う。
	 *
	 * @param  iStationIndex                      ステーションインデックス
	 * @param  iHeight                            高さ
	 * @param  iWidth                             幅
	 * @param  iAlignment                         アライメント
	 * @param  iRotation                          回転種別
	 * @throws  JposException                     パラメータが不正な場合に本例外がスローされる。
	 */
	protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotation) throws JposException {
		// Height and width must be positive. A negative alignment must be one of the JavaPOS
		// constants PTR_BC_LEFT, PTR_BC_CENTER or PTR_BC_RIGHT.
		if (iHeight <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		}
		if (iWidth <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}
		if (iAlignment < 0 && iAlignment != PTR_BC_LEFT && iAlignment != PTR_BC_CENTER && iAlignment != PTR_BC_RIGHT) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
		}
		int iLineWidth = getLineWidth(iStationIndex, true);
		int iMaxPageHeight = getMaxPageHeight(iStationIndex, true);
		// 横向き印字の場合は、ページ高さを幅とする
		if (iRotation == PTR_RP_RIGHT90 || iRotation == PTR_RP_LEFT90) {
			iLineWidth = iMaxPageHeight;
		}
		// For barcode type 1 the height is limited to 255 dots, converted into the current map
		// mode. With slip selection 3, the limit becomes the page height of index 3.
		if (getBarCodeType(m_iBarCodeSymbology) == 1) {
			int iMaxHeight = 255;
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			if (iMapMode != 1) {
				iMaxHeight = UnitConversion.convertDotToMap(iMaxHeight, iMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3) {
				iMaxHeight = getMaxPageHeight(3, true);
			}
			if (iHeight > iMaxHeight) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
			}
		}
		if (iWidth > iLineWidth) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}
		// A positive alignment is a left offset, and the offset plus the width must fit on the
		// line. For example, a width of 400 with an alignment of 200 on a 576-dot line gives 600
		// and is rejected. The setter must also produce a left-margin command for that offset.
		if (iAlignment > 0) {
			if (iAlignment > iLineWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}
			if (iWidth + iAlignment > iLineWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}
			if (m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}
		} else if ((iAlignment == PTR_BC_CENTER || iAlignment == PTR_BC_RIGHT) && m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
		}
	}

	/**{@inheritDoc} */
	public synchronized void printBarCode(int iStation, String strData, int iSymbology, int iHeight, int iWidth, int iAlignment, int iTextPosition) throws JposException {
		try {
			checkOpenClaimEnable();
			// initializeCommonProperties, initializeReceiptProperties, initializeSlipProperties,
			// initializeSlipReverseProperties
			if (CommonProperties.getUposVersion().equals("false")) {
				checkInitialized();
			}
			int iStationIndex = getStationIndex(iStation);
			if (iStation == PTR_S_JOURNAL) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
			}
			if (!getCapBarCode(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}
			if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()
					&& !checkPageModePrintBarcode(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}
			// The parameters are checked in the caller's units before conversion. Only positive
			// values are converted, so negative alignment constants reach the creator unchanged.
			int iHeightDot = iHeight;
			int iWidthDot = iWidth;
			int iAlignmentDot = iAlignment;
			checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDot, iWidthDot, iAlignmentDot, iTextPosition);
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			if (iMapMode != 1) {
				if (iHeightDot > 0) {
					// The height is converted with the Y resolution, while the width and the
					// alignment use the X resolution.
					iHeightDot = UnitConversion.convertMapToDot(iHeight, iMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
				}
				if (iWidthDot > 0) {
					iWidthDot = UnitConversion.convertMapToDot(iWidth, iMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
				}
				if (iAlignmentDot > 0) {
					iAlignmentDot = UnitConversion.convertMapToDot(iAlignment, iMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
				}
			}
			byte[] abyBarCodeData;
			try {
				// Any failure to convert the data is reported as an illegal "data" parameter, and
				// the original error is dropped.
				abyBarCodeData = convertBarCodeData(strData, iSymbology);
			} catch (JposException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
			}
			if (m_aobjPageMode[iStationIndex] == null || !m_aobjPageMode[iStationIndex].isPageMode()) {
				boolean bSideways = false;
				boolean bNeedRotate = false;
				boolean bTransaction = false;
				int iRotateSpecial = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
				// When the active rotatePrint includes barcodes, its mode replaces RotateSpecial.
				// A 90-degree mode sends the barcode into the rotation buffer instead of printing
				// it directly.
				if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
					iRotateSpecial = m_aobjRotatePrint[iStationIndex].getMode();
					if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
						bSideways = true;
					}
				}
				int iRotationMode = checkRotatePrint(iStationIndex, iRotateSpecial, false, false, true);
				// A rotation that is not sideways, such as 180 degrees, is built into the barcode
				// command itself. The rotation mode is then reset to 1, normal, so the printer
				// does not rotate the barcode a second time.
				if (!bSideways && iRotationMode != PTR_RP_NORMAL) {
					bNeedRotate = true;
				}
				if (!bSideways && m_aobjTransactionPrint[iStationIndex] != null) {
					bTransaction = true;
				}
				BarCodeCommandStruct objBarCodeCommand;
				try {
					BaseBarCodeCommandCreator objCreator = createBarCodeInstance(iStationIndex, iHeightDot, iWidthDot, iAlignmentDot, iTextPosition,
							iRotationMode);
					if (objCreator instanceof BarCodeCommandCreator_GS1) {
						PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
						BarCodeCommandCreator_GS1 objGS1Creator = (BarCodeCommandCreator_GS1)objCreator;
						objGS1Creator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
						objGS1Creator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
						// For sideways printing the GS1 creator receives the print area with its
						// axes swapped. The X extent is the page height and the Y extent is the
						// line width.
						if (bSideways) {
							objGS1Creator.setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));
							objGS1Creator.setPrintAreaY(objProperties.getStnLineWidth(iStationIndex));
						} else {
							objGS1Creator.setPrintAreaX(objProperties.getStnLineWidth(iStationIndex));
							objGS1Creator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
						}
						// The human-readable text size is the default character width times the
						// data length. For example, 12 dots times 13 characters gives 156. -11 is
						// PTR_BC_TEXT_NONE, which means no text, so both sizes are 0.
						if (iTextPosition != -11) {
							objGS1Creator.setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
							objGS1Creator.setHRIFontSizeY(objProperties.getStnLineHeight(iStationIndex));
						} else {
							objGS1Creator.setHRIFontSizeX(0);
							objGS1Creator.setHRIFontSizeY(0);
						}
					}
					objBarCodeCommand = objCreator.createBarCodeCommand(iSymbology, abyBarCodeData, bNeedRotate);
					if (bNeedRotate) {
						iRotationMode = 1;
					}
				} catch (PrintBarCodeException e) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, e.getErrorCode(), e.getMessage(), e);
				} catch (IllegalParameterException e) {
					throw new JposException(-1, e.getMessage(), e);
				}
				if (bSideways) {
					// Sideways barcodes go to the rotation buffer and return here, without the
					// statistics below. Those statistics are recorded only for barcodes printed
					// directly.
					printSidewayBarCode(iStationIndex, objBarCodeCommand, iRotationMode);
					return;
				}
				m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
				m_objPrintStruct.setCharPrintedCount(objBarCodeCommand.getHeight(), objBarCodeCommand.getWidth(),
						m_objCapStruct.getDefaultCharHeight(iStationIndex),
						m_objCapStruct.getDefaultCharWidth(iStationIndex), m_objPrinterSetting.getLineSpacing());
				m_objPrintStruct.setBarCodePrintedCount(1);
				try {
					// Inside a transaction, the command and its statistics are added to the
					// transaction buffer and are not sent yet.
					printNormalBarCode(iStationIndex, objBarCodeCommand.getCommand(), iRotationMode, bTransaction);
					if (!bTransaction) {
						setPrintedData(m_objPrintStruct);
					} else {
						m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
					}
				} catch (JposException e) {
					throw e;
				} finally {
					m_objPrintStruct = null;
				}
				return;
			}
			// ページモード
			try {
				// In page mode the creator receives an alignment of 0 and the rotation implied by
				// the page-mode print direction. The alignment in dots is passed separately to
				// executePageModePrintBarcode.
				BaseBarCodeCommandCreator objCreator = createBarCodeInstance(iStationIndex, iHeightDot, iWidthDot, 0, iTextPosition,
						getRotateModeFromPageModeDirection(iStationIndex));
				if (objCreator instanceof BarCodeCommandCreator_GS1) {
					PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
					BarCodeCommandCreator_GS1 objGS1Creator = (BarCodeCommandCreator_GS1)objCreator;
					objGS1Creator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
					objGS1Creator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
					objGS1Creator.setPrintAreaX(objProperties.getStnLineWidth(iStationIndex));
					objGS1Creator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
					if (iTextPosition != -11) {
						objGS1Creator.setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
						objGS1Creator.setHRIFontSizeY(objProperties.getStnLineHeight(iStationIndex));
					} else {
						objGS1Creator.setHRIFontSizeX(0);
						objGS1Creator.setHRIFontSizeY(0);
					}
				}
				executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDot, abyBarCodeData, objCreator);
				return;
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
		} catch (Throwable ex) {
			throw ex;
		}
	}

	/**
	 * スリップ用紙のロードコマンドを送信する。
	 *
	 * @param  iSlipSelect                        スリップ選択状態
	 * @throws  JposException                     送信に失敗した場合に本例外がスローされる。
	 */
	protected void sendLoadingCommand(int iSlipSelect) throws JposException {
		// Slip-select state 1111 builds the full loading sequence, and state 1124 sends only the
		// TOF command. Any other state sends nothing and leaves the slip-select state alone.
		byte[] abyCommand = new byte[0];
		int iStation = 1;
		if (iSlipSelect == 1111) {
			ByteArray objCommand = new ByteArray();
			int iSlipSelection = m_objPrinterSetting.getSlipSelection();
			// The loading sequence is built in a fixed order: sheet setting, clamp time from the
			// XML, end of insertion, side 2, then TOF.
			objCommand.append(m_aobjCommandSetter[iStation].getCommandSelectSettingSheet(iSlipSelection));
			objCommand.append(m_aobjCommandSetter[iStation].getCommandSlipClampTime(m_iXmlSlipClampTime));
			objCommand.append(m_aobjCommandSetter[iStation].getCommandSlipEndInsertion(iStation));
			objCommand.append(m_aobjCommandSetter[1].getCommandSlipSide(2));
			objCommand.append(m_aobjCommandSetter[1].getCommandSlipTOF());
			abyCommand = objCommand.getBytes();
		} else if (iSlipSelect == 1124) {
			abyCommand = m_aobjCommandSetter[iStation].getCommandSlipTOF();
		}
		if (abyCommand.length != 0) {
			sendOutputCommand(abyCommand, 1, true, true, -1, true);
			try {
				// Only after the command has been queued is the slip-select state moved to 1112.
				// waitLoading then watches for 1113.
				m_objConfirmState.setSlipSelect(1112);
			} catch (Exception e) {
				// Only the exact transmit-error message is mapped to JPOS_E_FAILURE. Any other
				// failure becomes code -1.
				if (e.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
				}
				throw new JposException(-1, e.getMessage(), e);
			}
		}
	}

	/**
	 * レシートの文字フォント情報を設定する。
	 */
	protected void setRecCharcterFontInfo() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStation = 0;
		// Font 0 uses the 12x24 font A with baseline 21 and font 1 uses the 9x17 font B with
		// baseline 16, matching the capability struct. Any other index keeps the previous metrics
		// but is still handed to setPrinterSetting.
		switch (m_aobjStationSetting[iStation].getFontIndex()) {
			case 0:
				m_aobjStationSetting[iStation].setCurrentCharHeight(24);
				m_aobjStationSetting[iStation].setCurrentCharWidth(12);
				m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
				objProperties.setStnLineHeight(24, iStation);
				break;
			case 1:
				objProperties.setStnLineHeight(17, iStation);
				m_aobjStationSetting[iStation].setCurrentCharHeight(17);
				m_aobjStationSetting[iStation].setCurrentCharWidth(9);
				m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16);
				break;
			default:
				break;
		}
		setPrinterSetting(iStation);
	}

	/**
	 * スリップの文字フォント情報を設定する。
	 */
	protected void setSlpCharcterFontInfo() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStation = 1;
		// Both slip fonts are 9 dots high and differ only in width, 6 or 9 dots. This matches the
		// index-4 endorse font and its sub font.
		switch (m_aobjStationSetting[iStation].getFontIndex()) {
			case 0:
				m_aobjStationSetting[iStation].setCurrentCharHeight(9);
				m_aobjStationSetting[iStation].setCurrentCharWidth(6);
				m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(9);
				objProperties.setStnLineHeight(9, iStation);
				break;
			case 1:
				objProperties.setStnLineHeight(9, iStation);
				m_aobjStationSetting[iStation].setCurrentCharHeight(9);
				m_aobjStationSetting[iStation].setCurrentCharWidth(9);
				m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(9);
				break;
			default:
				break;
		}
		setPrinterSetting(iStation);
	}

	/**
	 * サポートするバーコード種別を登録する。
	 */
	protected void setBarCodeList() {
		// The symbology codes are registered per station. The receipt list is longer than the slip
		// list, so codes such as 133, 201 or 508 are registered only for the receipt.
		int iRecStation = 0;
		addBarCodeList(iRecStation, 101);
		addBarCodeList(iRecStation, 102);
		addBarCodeList(iRecStation, 103);
		addBarCodeList(iRecStation, 103);
		addBarCodeList(iRecStation, 104);
		addBarCodeList(iRecStation, 104);
		addBarCodeList(iRecStation, 120);
		addBarCodeList(iRecStation, 108);
		addBarCodeList(iRecStation, 106);
		addBarCodeList(iRecStation, 107);
		addBarCodeList(iRecStation, 109);
		addBarCodeList(iRecStation, 110);
		addBarCodeList(iRecStation, 123);
		addBarCodeList(iRecStation, 201);
		addBarCodeList(iRecStation, 120);
		addBarCodeList(iRecStation, 131);
		addBarCodeList(iRecStation, 132);
		addBarCodeList(iRecStation, 133);
		addBarCodeList(iRecStation, 134);
		addBarCodeList(iRecStation, 506);
		addBarCodeList(iRecStation, 507);
		addBarCodeList(iRecStation, 508);
		addBarCodeList(iRecStation, 509);
		addBarCodeList(iRecStation, 510);
		addBarCodeList(iRecStation, 13172839);
		addBarCodeList(iRecStation, 13172840);
		addBarCodeList(iRecStation, 13172837);
		addBarCodeList(iRecStation, 13172838);
		addBarCodeList(iRecStation, 13172867);
		addBarCodeList(iRecStation, 13173242);
		addBarCodeList(iRecStation, 13173244);
		addBarCodeList(iRecStation, 13173245);
		addBarCodeList(iRecStation, 13172869);
		addBarCodeList(iRecStation, 13173243);
		addBarCodeList(iRecStation, 13172868);
		addBarCodeList(iRecStation, 13173246);
		addBarCodeList(iRecStation, 13172870);
		addBarCodeList(iRecStation, 13172856);
		addBarCodeList(iRecStation, 202);
		addBarCodeList(iRecStation, 501);
		addBarCodeList(iRecStation, 502);
		addBarCodeList(iRecStation, 503);
		addBarCodeList(iRecStation, 504);
		addBarCodeList(iRecStation, 505);
		// The slip (index 1) receives only the shorter list below.
		int iSlpStation = 1;
		addBarCodeList(iSlpStation, 101);
		addBarCodeList(iSlpStation, 102);
		addBarCodeList(iSlpStation, 103);
		addBarCodeList(iSlpStation, 103);
		addBarCodeList(iSlpStation, 104);
		addBarCodeList(iSlpStation, 104);
		addBarCodeList(iSlpStation, 108);
		addBarCodeList(iSlpStation, 106);
		addBarCodeList(iSlpStation, 107);
		addBarCodeList(iSlpStation, 109);
		addBarCodeList(iSlpStation, 110);
		addBarCodeList(iSlpStation, 123);
		addBarCodeList(iSlpStation, 120);
		addBarCodeList(iSlpStation, 120);
		addBarCodeList(iSlpStation, 131);
		addBarCodeList(iSlpStation, 132);
		addBarCodeList(iSlpStation, 506);
		addBarCodeList(iSlpStation, 507);
	}

	/**
	 * バーコード種別のチェックを行う。
	 *
	 * @param  iStationIndex                      ステーションインデックス
	 * @param  iSymbology                         バーコード種別
	 * @throws  JposException                     種別が不正な場合に本例外がスローされる。
	 */
	protected void checkBarCodeType(int iStationIndex, int iSymbology) throws JposException {
		// A station without a symbology map supports no barcodes at all.
		if (m_aMapBarCodeType[iStationIndex] == null) {
			throw new JposException(-1, "There is no function.");
		}
		// The check runs in two stages. First, a code below 501 must be one of the listed standard
		// codes, otherwise error 1004 is raised. Codes of 501 and above always pass this stage.
		// Then the station's map must hold the code, otherwise error 1003 is raised. For example,
		// 124 fails with 1004, while 505 depends only on the map.
		switch (iSymbology) {
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123:
			case 131:
			case 132:
			case 133:
			case 134:
			case 201:
			case 202:
			case 501:
				break;
			default:
				if (iSymbology < 501) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"symbology\" parameter is illegal.");
				}
				break;
		}
		Integer objSymbology = new Integer(iSymbology);
		if ((Integer)m_aMapBarCodeType[iStationIndex].get(objSymbology) == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"symbology\" parameter is illegal.");
		}
	}

	/**{@inheritDoc} */
	protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotation, int iBitmapNumber) {
		// The base structure is kept for the receipt. For the slip the scale is forced to 1, and
		// the function type follows the slip entries of createImageCommandStruct: 1 for download
		// type 257 and 0 for print type 1.
		ImageCommandStruct objImageCommandStruct = super.getImageCommandStruct(iStationIndex, iRotation, iBitmapNumber);
		if (objImageCommandStruct != null && iStationIndex == 1) {
			objImageCommandStruct.setHeightScale(1);
			objImageCommandStruct.setWidthScale(1);
			if (objImageCommandStruct.getCommandType() == 257) {
				objImageCommandStruct.setFunctionType(1);
			} else if (objImageCommandStruct.getCommandType() == 1) {
				objImageCommandStruct.setFunctionType(0);
			}
		}
		return objImageCommandStruct;
	}

	/**{@inheritDoc} */
	protected void adjustImageStruct(int iStationIndex, int iRotation, ImageCommandStruct objImageCommandStruct, ImageDataStruct objImageDataStruct) {
		// Only command types with bit 0x20 set and bit 0x100 clear are adjusted. Type 34 (0x22)
		// qualifies, while 257 (0x101) and 1 do not.
		boolean bSideways = (iRotation == PTR_RP_RIGHT90 || iRotation == PTR_RP_LEFT90);
		int iCommandType = objImageCommandStruct.getCommandType();
		if ((iCommandType & 0x20) == 32 && (iCommandType & 0x100) != 256) {
			// When a qualifying image is not sideways and the port type is not 0, DMA adjusting is
			// used. Otherwise the command height limit becomes 512 divided by the number of
			// colors, so one color gives 512 lines and two colors give 256.
			if (!bSideways && m_iXmlPortType != 0) {
				objImageDataStruct.setAdjustingWithDMA(true);
			} else {
				objImageCommandStruct.setMaxCommandHeight(512 / objImageDataStruct.getColor().length);
			}
		}
	}

	/**{@inheritDoc} */
	protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName, int iWidth, int iAlignment, ImageCommandStruct objImageCommandStruct)
			throws JposException {
		boolean bResult = super.setNVRAMDownloadImage(iBitmapNumber, iStationIndex, strFileName, iWidth, iAlignment, objImageCommandStruct);
		// After a successful slip download, the second-to-last byte of the sideways print command
		// for type 257 is set to 2. This happens only when the command is longer than 2 bytes. Any
		// exception is ignored, and the base result is returned unchanged.
		if (bResult && iStationIndex == 1) {
			try {
				byte[] abyPrintingCommand = m_aobjSetBitmap[iStationIndex].getSidewayPrintImageStruct(iBitmapNumber, 257).getPrintingCommand();
				if (abyPrintingCommand != null && abyPrintingCommand.length > 2) {
					abyPrintingCommand[abyPrintingCommand.length - 2] = 2;
				}
			} catch (Exception e) {}
		}
		return bResult;
	}

	/**{@inheritDoc} */
	protected void initializeStatistics() {
		super.initializeStatistics();
		// Statistics properties are added only when the XML enables statistics and the
		// slip-function bit with value 2 is set. notifyInitComplete repeats this after
		// initialization completes.
		if (m_bXmlSupportStats && (m_objPrinterInit.getSlipFunction() & 2) != 0) {
			updateStatsProperties();
		}
	}

	/**{@inheritDoc} */
	public void notifyInitComplete(PrinterInitializeEvent objEvent) {
		super.notifyInitComplete(objEvent);
		if (m_bXmlSupportStats && (m_objPrinterInit.getSlipFunction() & 2) != 0) {
			updateStatsProperties();
		}
	}

	/**
	 * スリップの印字面を切り替えるコマンドを送信する。
	 *
	 * @param  iSide                              切り替え先の面
	 * @throws  JposException                     切り替えに失敗した場合に本例外がスローされる。
	 */
	protected void sendChangeSideCommand(int iSide) throws JposException {
		// The restore side is the opposite of the target. A target of 2 restores to 1, and any
		// other target restores to 2.
		JposException objException = null;
		int iRestoreSide = 1;
		if (iSide != 2) {
			iRestoreSide = 2;
		}
		boolean bSent = false;
		byte[] abySlipSide = m_aobjCommandSetter[1].getCommandSlipSide(iSide);
		byte[] abySlipTOF = m_aobjCommandSetter[1].getCommandSlipTOF();
		try {
			// A failed position check skips sending and goes straight to the error handling below.
			checkSlipPosition(iSide);
		} catch (JposException e) {
			objException = e;
		}
		if (objException == null) {
			// The offline check is retried every 25 ms while it fails with code 2004, until the
			// queuing-offline timeout passes. Any other code is thrown at once.
			long lTimeout = System.currentTimeMillis() + m_objPortInitStruct.getQueuingOfflineTimeout();
			while (true) {
				try {
					objException = null;
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException e) {
					objException = m_objUPOSExceptionCreator.createJposException(e, false);
					if (e.getErrorCode() != 2004) {
						throw objException;
					}
					try {
						Thread.sleep(25L);
					} catch (Exception ex) {}
					// After the timeout the loop does not retry. It continues with the offline
					// exception still set, sends the side change, then restores the side and
					// throws that exception.
					if (objException != null && System.currentTimeMillis() < lTimeout) {
						continue;
					}
				}
				try {
					m_objConfirmState.setSlipSelect(1116);
				} catch (Exception e) {
					if (e.getMessage().equals("An Error occured while transmitting data")) {
						throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
					}
					throw new JposException(-1, e.getMessage(), e);
				}
				try {
					ByteArray objCommand = new ByteArray();
					objCommand.append(abySlipSide);
					objCommand.append(abySlipTOF);
					// A send failure keeps bSent false, so the side is not restored. Only the send
					// exception is thrown.
					sendOutputCommand(objCommand.getBytes(), 1, true, true, -1, true);
					bSent = true;
					break;
				} catch (JposException e) {
					objException = e;
					break;
				}
			}
		}
		if (objException != null) {
			// 送信済みの場合は元の面に戻す
			if (bSent) {
				try {
					sendOutputCommand(m_aobjCommandSetter[1].getCommandSlipSide(iRestoreSide), 1, true, true, -1, true);
				} catch (JposException e) {
					objException = e;
				}
			}
			try {
				// If the slip paper state is 2, the error condition is cancelled before the
				// exception is thrown.
				if (m_objConfirmState.getPrinterPropStruct().getPaperState(1) == 2) {
					cancelErrorCondition();
				}
			} catch (IllegalParameterException e) {}
			throw objException;
		}
	}

	/**
	 * スリップの残量を取得し、面切り替えが可能な位置であるか確認する。
	 *
	 * @param  iSide                              切り替え先の面
	 * @throws  JposException                     切り替えできない場合に本例外がスローされる。
	 */
	protected void checkSlipPosition(int iSide) throws JposException {
		ByteArray objCommand = new ByteArray();
		objCommand.append(m_aobjCommandSetter[1].getCommandSlipRemain());
		Object objSync = new Object();
		// The response is cleared before the request is sent, so an old reply cannot satisfy the
		// wait. convertGSResponse stores the new reply when a type-43 response arrives.
		m_abyResponseData = null;
		sendOutputCommand(objCommand.getBytes(), 1, true, true);
		long lStartTime = System.currentTimeMillis();
		synchronized (objSync) {
			while (m_abyResponseData == null) {
				// The wait ends with JPOS_E_TIMEOUT once m_lXmlTransmitTimeout passes without a
				// reply. Each round also checks the slip condition, tolerating only code 2004, and
				// then sleeps 50 ms.
				if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
					throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
				}
				try {
					m_objConfirmState.confirmCondition(1);
				} catch (PrinterStateException e) {
					if (e.getErrorCode() != 2004) {
						throw m_objUPOSExceptionCreator.createJposException(e, false);
					}
				} catch (IllegalParameterException e) {
					throw new JposException(-1, 0, e.getMessage(), e);
				}
				try {
					objSync.wait(50L);
				} catch (InterruptedException e) {}
			}
		}
		// A usable reply has at least 4 bytes, and byte 1 passes the 0x2B mask check. Bytes from
		// index 2 up to the second-to-last are read as decimal digits, and the last byte is
		// ignored. For example, '1','2','0' gives 120. Any byte that is not a digit is rejected
		// with 1009.
		if (m_abyResponseData != null && m_abyResponseData.length >= 4) {
			if ((m_abyResponseData[1] & 0x2b) != 43) {
				throw new JposException(JposConst.JPOS_E_FAILURE, 1009, "The response from the printer is illegal.");
			}
			// 数字列を残量として解析する
			int iRemain = 0;
			for (int iIndex = 2; iIndex < m_abyResponseData.length - 1; iIndex++) {
				byte byData = m_abyResponseData[iIndex];
				if (byData < 48 || byData > 57) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1009, "The response from the printer is illegal.");
				}
				iRemain = iRemain * 10 + (byData - 48);
			}
			switch (iSide) {
				case 1:
					// Both sides need a remaining amount above 71, so 72 passes and 71 is
					// rejected. For side 1 a value of 0 is rejected on its own as well. Any other
					// side value is not limited.
					if (iRemain == 0) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The slip cannot be rewound under the current state.");
					}
					if (iRemain <= 71) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The slip cannot be rewound under the current state.");
					}
					break;
				case 2:
					if (iRemain <= 71) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The slip cannot be rewound under the current state.");
					}
					break;
				default:
					break;
			}
			return;
		}
		throw new JposException(JposConst.JPOS_E_FAILURE, 1009, "The response from the printer is illegal.");
	}

	/**{@inheritDoc} */
	protected void convertGSResponse(int iResponseType, byte[] abyResponseData) {
		switch (iResponseType) {
			case 43:
				{
					// A type-43 reply is stored for checkSlipPosition. Here non-digits are skipped
					// rather than rejected.
					this.m_abyResponseData = abyResponseData;
					int iRemain = 0;
					for (int iIndex = 2; iIndex < this.m_abyResponseData.length - 1; iIndex++) {
						byte byData = this.m_abyResponseData[iIndex];
						if (byData >= 48 && byData <= 57) {
							iRemain = iRemain * 10 + (byData - 48);
						}
					}
					// If a no-paper state is pending and nothing remains, the error condition is
					// cancelled. The no-paper flag is cleared after every type-43 reply, whatever
					// the amount.
					if (m_bNoPaper && iRemain == 0) {
						cancelErrorCondition();
					}
					m_bNoPaper = false;
					break;
				}
			case 78:
				// For type 78 a pending slip cancel cancels the error condition once and clears
				// the flag. Both paths of this case skip the base handling.
				if (m_bCancelSlip) {
					cancelErrorCondition();
					m_bCancelSlip = false;
					return;
				}
				break;
			default:
				super.convertGSResponse(iResponseType, abyResponseData);
				break;
		}
	}

	/**{@inheritDoc} */
	protected void enableDevice() throws JposException {
		String strUPOSVersion = CommonProperties.getUposVersion();
		// The state listener is registered only until the first status update has been done. The
		// state mask starts at 152 and gains bits for power notify, cartridge notify, slip
		// presence and three function bits the printer reported.
		if (!m_bStatusUpdateDone) {
			int iStateType = 152;
			int iCartridgeNotify = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();
			if (1 == m_objProperties.getPowerNotify()) {
				iStateType |= 1;
			}
			if (iCartridgeNotify == 1) {
				iStateType |= 2;
			}
			if ((m_objPrinterInit.getOtherFunction() & 0x2000000) == 33554432) {
				iStateType |= 4;
			}
			if (getCapPresent(1)) {
				iStateType |= 0x20;
			}
			if ((m_objPrinterInit.getOtherFunction() & 0x40) == 64) {
				iStateType |= 0x40;
			}
			if ((m_objPrinterInit.getOtherFunction() & 0x100) == 256) {
				iStateType |= 0x100;
			}
			try {
				m_objConfirmState.addStateListener(this, iStateType, 2);
			} catch (IllegalParameterException e) {
				throw new JposException(-1, 0, e.getMessage(), e);
			}
			fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());
			m_objConfirmState.notifyStatusUpdate(this);
		}
		// When the UPOS version setting is "false", the thread is resumed and, if initialization
		// is not complete, the update chain runs. updateProperties must come before
		// updateUsingCommand, which reads the CapSlpBothSidesPrint value it sets. When the setting
		// is "true", the thread is only resumed. For any other value the thread is not resumed
		// here.
		if (strUPOSVersion.equals("false")) {
			m_objAsyncThread.resumeThread();
			if (!m_bInitialized) {
				updateProperties();
				updateUsingCommand();
				initializeImageSetting();
				initializeBarCodeSetting();
				initializeStatistics();
			}
		} else if (strUPOSVersion.equals("true")) {
			m_objAsyncThread.resumeThread();
		}
	}

	/**{@inheritDoc} */
	public synchronized void printBitmap(int iStation, String strFileName, int iWidth, int iAlignment) throws JposException {
		try {
			int iSlipSelection = m_objPrinterSetting.getSlipSelection();
			// This method handles only the slip station while slip selection 4 is active. Every
			// other case goes to the base class.
			if (iStation != PTR_S_SLIP || iSlipSelection != 4) {
				super.printBitmap(iStation, strFileName, iWidth, iAlignment);
				return;
			}
			checkOpenClaimEnable();
			int iStationIndex = getStationIndex(iStation);
			if (iStation == PTR_S_JOURNAL) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
			}
			if (!getCapBitmap(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}
			if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()
					&& !checkPageModePrintBitmap(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}
			if (strFileName == null || strFileName.length() == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file type is different.");
			}
			int iWidthDot = iWidth;
			int iAlignmentDot = iAlignment;
			checkBitmapParameter(iStationIndex, iWidthDot, iAlignmentDot, false);
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// The conversion resolution starts at 127 dpi, and with the endorse font it becomes
			// the index-4 X resolution. 90-degree bitmap rotation, or page-mode directions 2 or 4,
			// switch it to the Y resolution.
			int iDpi = 127;
			if (m_bEndorseFont) {
				iDpi = m_objCapStruct.getPrintDpiX(iSlipSelection);
			}
			if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()
					&& m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				iDpi = m_objCapStruct.getPrintDpiY(iSlipSelection);
			}
			boolean bPageMode = false;
			if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
				bPageMode = true;
				int iPageModePrintDirection = ((PrinterCommonProperties)m_objProperties)
						.getPageModePrintDirection(iStationIndex);
				if (iPageModePrintDirection == 4 || iPageModePrintDirection == 2) {
					iDpi = m_objCapStruct.getPrintDpiY(iSlipSelection);
				}
			}
			if (iMapMode != 1) {
				if (iWidthDot > 0) {
					iWidthDot = UnitConversion.convertMapToDot(iWidth, iMapMode, iDpi);
				}
				if (iAlignmentDot > 0) {
					iAlignmentDot = UnitConversion.convertMapToDot(iAlignment, iMapMode, iDpi);
				}
			}
			// The width is converted again using the X resolution, 127 or the endorse value,
			// replacing the sideways choice above. So with rotation the width uses X and the
			// alignment uses Y.
			if (iMapMode != 1 && iWidthDot > 0) {
				int iWidthDpi = 127;
				if (m_bEndorseFont) {
					iWidthDpi = m_objCapStruct.getPrintDpiX(iSlipSelection);
				}
				iWidthDot = UnitConversion.convertMapToDot(iWidth, iMapMode, iWidthDpi);
			}
			if (bPageMode) {
				executePageModePrintFileBitmap(iStationIndex, strFileName, iWidthDot, iAlignmentDot);
				return;
			}
			// Rotation mode 1 is normal. The mode changes only when an active rotatePrint includes
			// bitmaps.
			int iRotateMode = 1;
			boolean bSideways = false;
			boolean bTransaction = false;
			if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
				if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
					bSideways = true;
				}
			}
			int iRotationMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);
			if (!bSideways && m_aobjTransactionPrint[iStationIndex] != null) {
				bTransaction = true;
			}
			BasePrintBitmap objPrintBitmap = new ImageControlFactory().createPrintBitmap(m_objXMLDeviceInfo);
			// getPrintBitmapCommand in this class handles the slip with selection 4 itself. It
			// also leaves the statistics in m_objPrintStruct for the calls below.
			byte[] abyPrintBitmapCommand = getPrintBitmapCommand(iStationIndex, imageDataType, strFileName, null, iWidthDot, iAlignmentDot, objPrintBitmap,
					iRotationMode);
			if (bSideways) {
				// Sideways bitmaps go through the rotation buffer using the same objPrintBitmap,
				// and no statistics are recorded here.
				printSidewayBitmap(iStationIndex, objPrintBitmap, iRotationMode);
			} else {
				try {
					printNormalBitmap(iStationIndex, abyPrintBitmapCommand, iRotationMode, bTransaction);
					if (!bTransaction) {
						setPrintedData(m_objPrintStruct);
					} else {
						m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
					}
				} catch (JposException e) {
					throw e;
				} finally {
					m_objPrintStruct = null;
				}
			}
			return;
		} catch (Throwable ex) {
			throw ex;
		}
	}

	/**{@inheritDoc} */
	protected byte[] getPrintBitmapCommand(int iStationIndex, int iDataType, String strFileName, byte[] abyData, int iWidth, int iAlignment, BasePrintBitmap objPrintBitmap,
			int iRotation) throws JposException {
		int iSlipSelection = m_objPrinterSetting.getSlipSelection();
		// The image command is built here only for slip index 1 while selection 4 is active.
		// Everything else uses the base class.
		if (iStationIndex == 1 && iSlipSelection == 4) {
			byte[] abyImageCommand;
			try {
				m_objImageCommandControl.setStationIndex(iStationIndex);
				m_objImageCommandControl.setSetBitmap(false);
				m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
				ImageCommandStruct objImageCommandStruct = getImageCommandStruct(iStationIndex, iRotation, -1);
				ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, iRotation);
				adjustImageStruct(iStationIndex, iRotation, objImageCommandStruct, objImageDataStruct);
				// For the slip print type 1, the DPI ratio is 72 divided by the horizontal
				// resolution. That is 72/80 = 0.9 with the endorse font and 72/127, about 0.567,
				// without it. The paper width limit is the slip line width.
				if (objImageCommandStruct.getCommandType() == 1) {
					float fDpi = 127.0F;
					if (m_bEndorseFont) {
						fDpi = m_objCapStruct.getPrintDpiX(iSlipSelection);
					}
					objImageDataStruct.setDPIRatio(72.0F / fDpi);
					objImageDataStruct.setMaxPaperWidth(getLineWidth(iStationIndex, false));
				}
				// A file is used when a non-empty file name is given and no byte data. Otherwise
				// the memory bitmap path takes abyData.
				if (strFileName != null && !strFileName.equals("") && abyData == null) {
					abyImageCommand = objPrintBitmap.getImageCommand(strFileName, iWidth, iAlignment, iRotation, objImageDataStruct, objImageCommandStruct);
				} else {
					abyImageCommand = objPrintBitmap.getMemoryBitmapImageCommand(abyData, iWidth, iAlignment, iRotation, objImageDataStruct,
							objImageCommandStruct);
				}
				// Statistics are computed from the original image size and the index-4 default
				// character size, and they are left in m_objPrintStruct for printBitmap.
				m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
				m_objPrintStruct.setCharPrintedCount(iWidth, objImageDataStruct.getOrgImageHeight(),
						objImageDataStruct.getOrgImageWidth(), m_objCapStruct.getDefaultCharHeight(iSlipSelection),
						m_objCapStruct.getDefaultCharWidth(iSlipSelection));
			} catch (PrinterImageException e) {
				throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			} catch (Exception e) {
				throw new JposException(-1, e.getMessage(), e);
			} finally {
				// The image data is cleared on every exit path, including failures.
				objPrintBitmap.clearImageData();
			}
			return abyImageCommand;
		}
		return super.getPrintBitmapCommand(iStationIndex, iDataType, strFileName, abyData, iWidth, iAlignment, objPrintBitmap, iRotation);
	}

	/**{@inheritDoc} */
	public int getSlpLineWidth() throws JposException {
		// With selection 4 the width comes from the index-4 properties, which is 150 dots with the
		// endorse font. It is converted at a fixed 127 dpi in map modes other than dots.
		if (m_objPrinterSetting.getSlipSelection() != 4) {
			return super.getSlpLineWidth();
		}
		checkOpenClaimEnable();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		int iLineWidth = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iSlipSelection);
		int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		if (iMapMode != 1) {
			iLineWidth = UnitConversion.convertDotToMap(iLineWidth, iMapMode, 127);
		}
		return iLineWidth;
	}

	/**
	 * 出力インスタンスの生成処理
	 *
	 * @throws  JposException                     インスタンスの生成ができない場合は、本例外をスローする。
	 */
	protected void createOutputInstance() throws JposException {
		try {
			// The output objects are created only when no async thread exists, so repeated calls
			// reuse the existing ones.
			if (m_objAsyncThread == null) {
				m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass,
						m_strXmlOutputClassAssem);
				if (m_objOutputToPrinter == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				// Buffer-clear support is taken from the function bit 0x4000 that the printer
				// reported.
				m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() & 0x4000) == 16384);
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
				m_objDataQueue = new AsyncDataQueue();
				if (m_objDataQueue == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
				// The thread class is loaded by reflection from the XML, started and then
				// suspended at once. enableDevice resumes it later.
				m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if (m_objAsyncThread == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objAsyncThread.setInstance(m_objOutputToPrinter, this, (POSPrinter)getEventSource(), m_objDataQueue);
				m_objAsyncThread.start();
				m_objAsyncThread.suspendThread();
			}
			return;
		} catch (Exception e) {
			// Every failure here, including the JposExceptions thrown above, is wrapped in a new
			// JposException with code -1 and the original message.
			throw new JposException(-1, e.getMessage(), e);
		}
	}

	/**
	 * DirectIOコマンド<br>
	 * 121：ハードウェアリセット、1800：フランキング印字を行う。
	 * それ以外は共通処理に委譲する。
	 *
	 * @param iCommand                            発行コマンドＩＤ
	 * @param aiData                              数値パラメータ
	 * @param objOption                           付加情報
	 * @throws  JposException                     正しくない状態での呼び出しなどを行った場合に本例外がスローされる。
	 */
	public synchronized void directIO(int iCommand, int[] aiData, Object objOption) throws JposException {
		try {
		
			checkOpenClaimEnable();
			
			// Both the data array and the option object must be non-null, even for commands 121
			// and 1800, which use neither.
			if(aiData == null)
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004,
				"The 2nd parameter is illegal.");

			if(objOption == null)
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004,
				"The 3rd parameter is illegal.");

			switch(iCommand) {
			// Command 121 resets the port, and command 1800 prints franking on the slip. Any other
			// command goes to the base class.
			case 121:
				executeHardwareReset();
				break;
			case 1800:
				printFranking();
				break;
			default:
				super.directIO(iCommand, aiData, objOption);
				break;
			}
				

	    } catch(Throwable ex) {
		throw ex;
	    }
	}
	
	
	/**
	 * スリップの印字強調設定。本機種ではサポートしない。
	 *
	 * @param  aiParameterList                    数値パラメータ
	 * @throws  JposException                     常にスローされる。
	 */
	protected void setSlipEmphasis(int[] aiParameterList) throws JposException {
		// The open and claim state is checked first, so those errors are reported before the
		// unsupported-function error.
		checkOpenClaimEnable();
		throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported." );
	}

	/**
	 * スリップの最大行数を更新する。<br>
	 */
	protected void updateSlpMaxLines() {
		int iLineSpacing;
		int iTopMargin;
		int iMaxLine;
		
		iMaxLine = 0;
		// The maximum number of slip lines is (93 - current character height) / line spacing + 1,
		// where 93 is the value of m_iSlpMaxLines. For example, a height of 9 and a spacing of 12
		// give 84/12 + 1 = 8. A spacing of 0 gives 0 lines instead of dividing by zero.
		iLineSpacing 	= ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(1);
		iTopMargin	 	= m_aobjStationSetting[1].getCurrentCharHeight();

		if(iLineSpacing != 0)
			iMaxLine = ( ( m_iSlpMaxLines - iTopMargin ) / iLineSpacing ) + 1;
		
		((PrinterCommonProperties)m_objProperties).setSlpMaxLines( iMaxLine );
	}

	/**
	 * ポートに対して、ハードウェアリセットを行う。
	 *
	 * @throws  JposException                     正しくない状態での呼び出しなどを行った場合に本例外がスローされる。
	 */
	protected void executeHardwareReset() throws JposException {
		checkOpenClaimEnable();
		// A hardware reset is accepted only for port types 2, 3 and 5. LPT, USB and USB-serial
		// compatible devices, which are forced to port type 0, are rejected with 1003.
		switch(m_iXmlPortType) {
		case 2:
		case 3:
		case 5:
			break;
		default:
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported." );
		}
		try {
			m_objPort.resetPort();
		} catch (CommControlException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex);
		}
	}

	/**
	 * スリップのページモード領域を選択する。<br>
	 *
	 * @param  aiParam                            数値パラメータ
	 * @throws  JposException                     正しくない状態での呼び出しなどを行った場合に本例外がスローされる。
	 */
	protected void executeSelectPageMode( int[] aiParam ) throws JposException {

		int iStationIndex;

		// The data must be a single value, 0 or 1, which chooses one of the two entries of
		// m_aobjSlpPageModeArea.
		if(aiParam == null || aiParam.length != 1)
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 
			1004, "The 2nd parameter is illegal.");

		int iPageModePrint = aiParam[0];
		if( iPageModePrint != 0 && iPageModePrint != 1)
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 
			1004, "The 2nd parameter is illegal.");

		// PageModeStationのパラメータチェック
		int iLastSetStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
		// PageModeStation must be set. When it maps to index 1, that index is replaced by the slip
		// selection, so the call passes only while slip selection is 1. The default selection of 4
		// fails with 1003.
		if ( iLastSetStation == 0 ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005,
					"Invalid value is set to the PageModeStation property.");
		}
		iStationIndex = getStationIndex( iLastSetStation );
		if ( iStationIndex == 1 ) {
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}
		if (iStationIndex != 1) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003,
					"Station that was specified with the PageModeStation property is not supporting this function." );
		}
		
		// The selection cannot change while page mode is active.
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
		}

		// 前回値と同じ場合は何もしない
		if( iPageModePrint == m_iSlpCurrentSelectPageMode ) {
			// Choosing the current selection again returns without resetting the page-mode
			// properties.
			return;
		}
		//-----------------------------------------------
		//【プロパティの更新処理】
		//-----------------------------------------------
		m_iSlpCurrentSelectPageMode = iPageModePrint;

		((PrinterCommonProperties)m_objProperties).setPageModeArea( m_aobjSlpPageModeArea[m_iSlpCurrentSelectPageMode], iStationIndex);
		((PrinterCommonProperties)m_objProperties).setPageModePrintDirection(1, iStationIndex);
		((PrinterCommonProperties)m_objProperties).setPageModePrintArea( new Rectangle(0, 0, 0, 0), iStationIndex);
		((PrinterCommonProperties)m_objProperties).setPageModeHorizontalPosition(0, iStationIndex);
		((PrinterCommonProperties)m_objProperties).setPageModeVerticalPosition(0, iStationIndex);
	}

	/**
	 * ページモードに使用するクラスのインスタンスを生成する。<br>
	 *
	 * @param  iIndex                             ステーションインデックス
	 */
	protected void initializePageModeStation(int iIndex) throws JposException {
		
		// PageModeに対応するステーションにのみ生成する
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		BasePageMode objRecPageMode;
	
		// A page-mode object is created only for stations that have the page-mode capability. It
		// is connected to the station's command setter, the shared capability struct, the
		// station's bitmap object and this service.
		if ( objProperties.getCapStnPageMode(iIndex) ) {
			objRecPageMode = createPageModeInstance(m_astrXmlPageModeClass[iIndex], m_astrXmlPageModeClassAssem[iIndex]);
			try {
				objRecPageMode.initializePageModeInstance( iIndex , objProperties );
				objRecPageMode.setCommandCreator(m_aobjCommandSetter[iIndex]);
				objRecPageMode.setDeviceCapability(m_objCapStruct);
				objRecPageMode.setImageInstance(m_aobjSetBitmap[iIndex]);
				if(objRecPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager)objRecPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
				}
				// A failure to attach the service is ignored, and the page-mode object is kept
				// without it.
				try {
					objRecPageMode.setPrinterService(this);
				} catch (IllegalParameterException e) {}
				
				// スリップ
				if ( iIndex == 1 ) {
					// 強調設定
					objRecPageMode.setEmphasis( m_iSlipEmphasis );
				}
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
			// The object is stored only after all wiring succeeded. If wiring fails, the entry for
			// the station is left unchanged.
			m_aobjPageMode[iIndex] = objRecPageMode;
		}
		if(iIndex == 1){
			try {
				// For index 1 the density is set from m_iSlpCurrentSelectPageMode, so the
				// selection made through executeSelectPageMode carries over to this page-mode
				// object.
				m_aobjPageMode[iIndex].setDensity(m_iSlpCurrentSelectPageMode);
			} catch(PrinterCommandException ex){
				throw new JposException( -1, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * 指定された画像ファイルをプリンタへ登録する。 <BR>
	 *
	 * @param iStation            ステーション <BR> 
	 * @param iBitmapNumber       プリンタ内の登録番号 <BR>
	 * @param strFileName         イメージファイルのパス <BR>
	 * @param iWidth              イメージ幅 <BR>
	 * @param iAlignment          アライメント <BR>
	 *
	 * @throws JposException      正しくない状態での呼び出しなどを行った場合に本例外がスローされる。<BR>
	 */
	public synchronized void setBitmap(int iStation, int iBitmapNumber, String strFileName,
	int iWidth, int iAlignment) throws JposException {
		try {
			checkOpenClaimEnable();
			// Bitmap number 4 is refused before the base class sees the request.
			if(iBitmapNumber == 4) {
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003,
											"Function is not supported." );
			}

			super.setBitmap(iStation, iBitmapNumber, strFileName, iWidth, iAlignment);

		} catch(Throwable ex) {
			throw ex;
		}
	}

	/**
	 * Printerからのレスポンスを受け取り、用紙なし状態の後処理を行う。
	 *
	 * @param  printerResponseEvent               PrinterResponseEventのインスタンス
	 */
	public void notifyPrinterResponse(PrinterResponseEvent printerResponseEvent) {
		int        iData;
		// Responses are ignored while the device is disabled or when the event is null.
		if ((printerResponseEvent == null) || (m_objProperties.getDeviceEnabled() == false)) return;

		switch (printerResponseEvent.getResponseType()) {
			case 1:

				// While no paper is flagged, a printable-slip bit in the status clears the flag
				// and sets the slip-cancel flag. convertGSResponse then handles the cancel on a
				// type-78 reply.
				if (m_bNoPaper ) {
					iData = printerResponseEvent.getResponseInt();
					if ((iData & m_objPrinterInit.getPrinterStateCapStruct().getASB_PrintableSlip()) != 0) {
						m_bNoPaper = false;
						m_bCancelSlip = true;
						super.notifyPrinterResponse(printerResponseEvent);
						return;
					}
					try {
						// Otherwise a remaining-paper request is sent. The type-43 reply reaches
						// convertGSResponse, which cancels the error if nothing remains.
						m_objConfirmState.confirmOffline();
						// 残量確認コマンドを発行する
						byte[] abyCommand = m_aobjCommandSetter[1].getCommandSlipRemain();
						
						m_abyResponseData = null;
						sendOutputCommand(abyCommand, 0, true, true);
					} catch (PrinterStateException objPrinterException) {
						// An offline failure clears the no-paper flag and skips the base handling
						// for this response. A send failure is ignored, and the base handling
						// still runs.
						m_bNoPaper = false;
						break;
					} catch (JposException e) {}
				}
				super.notifyPrinterResponse(printerResponseEvent);
				break;
			default:
				super.notifyPrinterResponse(printerResponseEvent);
				break;
		}
	}

	/**
	 * ステータス変化に応じた固有処理を行う。<br>
	 *
	 * @param  iCommand                           ステータス種別
	 */
	protected void updateSpecifics(int iCommand) {
		
		switch(iCommand) {
			case 4:
				// m_bNoPaper is volatile because this status path sets it, while the response
				// callbacks above read and clear it.
				m_bNoPaper  = true;
				break;
			case 5:
				try {
					// Status 5 moves the slip-select state to 1114, resets the print side to 0 and
					// requests a slip cancel. If the state change throws, the side and the flag
					// are left unchanged.
					m_objConfirmState.setSlipSelect ( 1114 );
					((PrinterCommonProperties)m_objProperties).setSlpPrintSide(0);

					m_bCancelSlip = true;
				} catch ( Exception e ) {
				}
				break;
			default:
				super.updateSpecifics(iCommand);
				break;
		}
	}



	/**
	 * 印字品質の設定。<br>
	 *
	 * @param  iStation                           ステーションインデックス
	 * @param  bQuality                           true：高品位
	 */
	protected void setLetterQuality(int iStation , boolean bQuality) throws JposException {
		((PrinterCommonProperties)m_objProperties).setStnLetterQuality( bQuality, iStation);
		
		// Indexes 3 and 4 are slip configurations, so they select printer station 1.
		if(iStation != 3 && iStation != 4) {
			m_objPrinterSetting.setStation(iStation);
		}
		else{
			m_objPrinterSetting.setStation(1);
		}
		
		int iQuality = 0;
		if (bQuality) {
			iQuality = 1;
		}
		m_objPrinterSetting.setLetterQuality(iQuality);
	}

	/**{@inheritDoc} */
	public BaseCommandCreator getCommandCreator(int iStation , BaseCommandSetter objCreator) {
		
		BaseCommandCreator objCommandCreator;
		DeviceCapabilityStruct objTempCapStruct;
		objCommandCreator = null;
		
		// An existing setter goes through the base lookup. Otherwise objCreator is installed for a
		// moment, with a fresh capability struct, so that initializeRecUsingCommand can fill it
		// with the receipt values.
		if ( m_aobjCommandSetter[iStation] != null ) {
			objCommandCreator = getCommandCreator( iStation );
		} else {
			objTempCapStruct   = m_objCapStruct;
			m_objCapStruct    = new DeviceCapabilityStruct();

			// コマンドセットのインスタンス格納
			m_aobjCommandSetter[iStation] = objCreator;

			try {
				// initializeRecUsingCommand works on the setter at index 0, so objCreator is
				// configured when iStation is 0. Errors are swallowed.
				initializeRecUsingCommand();
			} catch (JposException e) {}

			// コマンドセットの開放
			m_aobjCommandSetter[iStation] = null;

			// プロパティ値を戻す
			m_objCapStruct = objTempCapStruct;
			objCommandCreator = objCreator;
		}

		return objCommandCreator;
	}

	/**{@inheritDoc} */
	public void printMemoryBitmap(int iStation, byte[] abyBitmap, int iType, int iWidth, int iAlignment)
		throws JposException {

		try {
			// printMemoryBitmap and pageModePrint only delegate and are not synchronized. The
			// other print wrappers below are synchronized, so they do not overlap with each other
			// or with this class's other synchronized methods.
			super.printMemoryBitmap(iStation, abyBitmap, iType, iWidth, iAlignment);

		} catch( Throwable ex ) {
			throw ex;
		}
	}

	/**{@inheritDoc} */
	public synchronized void printNormal(int iStation, String strData) throws JposException {
		try {

			super.printNormal(iStation, strData);

		} catch( Throwable ex ) {
			throw ex;
		}
	}
	
	/**{@inheritDoc} */
	public synchronized void printImmediate(int iStation, String strData) throws JposException {
		try {

			super.printImmediate(iStation, strData);

		} catch( Throwable ex ) {
			throw ex;
		}
	}

	/**{@inheritDoc} */
	public synchronized void printTwoNormal	(int iStation, String strData1, String strData2) throws JposException {
		try {

			super.printTwoNormal(iStation, strData1, strData2);

		} catch( Throwable ex ) {
			throw ex;
		}
	}

	/**{@inheritDoc} */
	public synchronized void rotatePrint(int iStation, int iMode) throws JposException {
		try {

			super.rotatePrint(iStation, iMode);

		} catch( Throwable ex ) {
			throw ex;
		}
	}

	/**{@inheritDoc} */
	public synchronized void transactionPrint(int iStation, int iMode) throws JposException {
		try {

			super.transactionPrint(iStation, iMode);

		} catch( Throwable ex ) {
			throw ex;
		}
	}
	
	/**{@inheritDoc} */
	public void pageModePrint(int iControl) throws JposException {
		try {

			super.pageModePrint(iControl);

		} catch( Throwable ex ) {
			throw ex;
		}
	}
	
	/**
	 * 統計情報の取得処理
	 *
	 * @param  astrStatisticsBuffer               統計情報バッファ
	 * @throws  JposException                     正しくない状態での呼び出しなどを行った場合に本例外がスローされる。
	 */
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException {
		checkOpenClaimEnable();
		
		// Statistics cannot be retrieved while the EJ side uses the printer, just as
		// sendOutputData refuses output then.
		if (m_objConfirmState.getEJAsyncOutputStatus()){
			throw new JposException(JposConst.JPOS_E_BUSY , 0 , "Printer is being used by another process.");
		}

		super.retrieveStatistics(astrStatisticsBuffer);

	}

	
	/**
	 * 統計情報のリセット処理
	 *
	 * @param  strStatisticsBuffer                統計情報バッファ
	 * @throws  JposException                     正しくない状態での呼び出しなどを行った場合に本例外がスローされる。
	 */
	public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException {
		checkOpenClaimEnable();
		
		// Like retrieveStatistics, a reset is refused while the EJ side uses the printer.
		if (m_objConfirmState.getEJAsyncOutputStatus()){
			throw new JposException(JposConst.JPOS_E_BUSY , 0 , "Printer is being used by another process.");
		}
		
		super.resetStatistics(strStatisticsBuffer);
	}
	
	/**
	 * 統計情報の更新処理
	 *
	 * @param  strStatisticsBuffer                統計情報バッファ
	 * @throws  JposException                     正しくない状態での呼び出しなどを行った場合に本例外がスローされる。
	 */
	public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException {	
		
		checkOpenClaimEnable();
		
		// Like retrieveStatistics, an update is refused while the EJ side uses the printer.
		if (m_objConfirmState.getEJAsyncOutputStatus()){
			throw new JposException(JposConst.JPOS_E_BUSY , 0 , "Printer is being used by another process.");
		}
		
		super.updateStatistics(strStatisticsBuffer);
	}

	/**{@inheritDoc} */
	protected void printNormalBarCode(int iStationIndex, byte[] abyBarcode,
	int iRotationMode, boolean bBufferBarCode) throws JposException {
		
		BasePrinterSetting objLastSetting;
		// The last setting marks the barcode as buffered with the given rotation. Its clone, with
		// buffering cleared, is the setting after the barcode is printed.
		objLastSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		objLastSetting.setRotationMode(iRotationMode);
		objLastSetting.setBuffer(true);

		BasePrinterSetting objNextSetting = (BasePrinterSetting)objLastSetting.clone();
		objNextSetting.setBuffer(false);
		
		// Outside a transaction the barcode is sent at once, carrying any pending statistics.
		// Inside a transaction it is added to the transaction data.
		if (!bBufferBarCode) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyBarcode, objLastSetting, objNextSetting, true);

			if (m_objPrintStruct != null) {
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}
			sendOutputData( objOutputData , getAsyncMode() , true , false );
		} else {
			addTransactionData(iStationIndex,abyBarcode,objLastSetting,objNextSetting);
		}
	}

	/**{@inheritDoc} */
	protected byte[] createNormalData(int iStation, String strData, BasePrinterSetting objSettingForF, BasePrinterSetting objLastSetting) throws JposException {
		String    strNormalClassName;

		byte[] abyNormal = new byte[0];

		try {

			// The class that analyses the text is chosen per station from the XML and is created
			// fresh for each call.
			strNormalClassName = m_astrXmlNormalClass[iStation];
 
			if (strData.indexOf (  "") == -1
				&& strData.indexOf (  "") == -1
				&& strNormalClassName.indexOf("_thermal") != -1) {
				strNormalClassName = strNormalClassName.substring(0, strNormalClassName.indexOf("_thermal"));
			}

			// The analyser is connected to the station's command setter, the shared capability
			// struct, the station's bitmap object when one exists, and this service.
			BaseAnalyzeESCSequence objNormal = (BaseAnalyzeESCSequence)Class.forName(strNormalClassName).newInstance();
			objNormal.setCommandCreator(m_aobjCommandSetter[iStation]);
			objNormal.setDeviceCapability(m_objCapStruct);
			
			if (m_aobjSetBitmap[iStation] != null) {
				objNormal.setImageInstance(m_aobjSetBitmap[iStation]);
			}
			
			objNormal.setPrinterService(this);
			if (objNormal instanceof UnicodeAnalyzeESCSequence) {
				((UnicodeAnalyzeESCSequence)objNormal).setDeviceInfoFileName(getDeviceInfoFileName());
			}
			if (objNormal instanceof UnicodeAnalyzeESCSequence_thermal) {
				((UnicodeAnalyzeESCSequence_thermal)objNormal).setDeviceInfoFileName(getDeviceInfoFileName());
			}
			
			abyNormal = objNormal.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objLastSetting);
			
			// Once any text contained escape sequences, m_bCreateResponseCommand is set, and
			// nothing in this method sets it back to false.
			if(objNormal.getESCCommandIncluded()){
				m_bCreateResponseCommand = true;
			}

			// The buffer flag of the caller's setting tells whether the analysed text still needs
			// a feed.
			objSettingForF.setBuffer( objNormal.getNeedFeed() );
			
			// The analyser's statistics become the pending statistics, counted as one printed
			// line.
			m_objPrintStruct = objNormal.getStatisticsPrintStruct();
			m_objPrintStruct.setLinePrintedCount(1);
		} catch (PrinterCommandException e) {
			throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e );
		} catch (IllegalParameterException e){
			throw new JposException( -1, e.getMessage(), e );
		} catch (Exception e){
			throw new JposException( -1, e.getMessage(), e );
		}
		
		return abyNormal;
	}
	
	/**
	 * ステーション指定による回転印字。<br>
	 *
	 * @param  iStationIndex                      発行するステーションの配列上のインデックス
	 * @param  iMode                              回転の種別
	 * @param  bAsynchronous                      非同期印字の場合true
	 * @throws  JposException                     正しいコマンド以外が指定された場合に本例外がスローされる。
	 */
	protected void executeRotatePrint( int iStationIndex, int iMode , boolean bAsynchronous ) throws JposException {

		int    iRotationMode;					// JavaPOS の回転モード
		BasePrinterSetting objInitialSetting;
		BasePrinterSetting objLastSetting;

		// バーコード・ビットマップ指定ビットを除く
		iRotationMode = ( iMode & ~0x3000 );

		if(m_aobjRotatePrint[iStationIndex] != null) {

			if(m_aobjRotatePrint[iStationIndex].isRotate90()) {

				// On the slip, leaving 90-degree rotation while the print side is 2 is refused.
				if(iStationIndex == 1) {
					if(((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2) {
						throw new JposException(
							JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported."
						);
					}
				}

				if(m_aobjRotatePrint[iStationIndex].getRotateData().length != 0) {
					ByteArray objPrintData = new ByteArray();
					objPrintData.append(m_aobjRotatePrint[iStationIndex].getRotateData());
					objInitialSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
					objLastSetting    = m_objPrinterSetting.getPrinterSetting(iStationIndex);

					objInitialSetting.setBuffer(true);
					objLastSetting.setBuffer(false);
					
					// The pending rotated data is followed by commands that restore every property
					// that differs from the current setting, plus the fixed independent
					// properties.
					long lChangePrintPropertyNo = m_objPrinterSetting.getIndependentProperties()
						| m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objLastSetting);
					// 変更する必要がある場合
					if(lChangePrintPropertyNo != 0L){
						objPrintData.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lChangePrintPropertyNo,objLastSetting));
					}
					
					m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();
					// Inside a transaction the rotated data is added to the transaction buffer.
					// This is what executeTransactionPrint relies on when it ends a transaction
					// during rotation.
					if(m_aobjTransactionPrint[iStationIndex] != null){
						addTransactionData(iStationIndex,objPrintData.getBytes(),objInitialSetting,objLastSetting);
					}
					else{
						OutputDataStruct objOutputData = new OutputDataStruct();
						objOutputData.setDataInformation(objPrintData.getBytes(),objInitialSetting,objLastSetting,true);
						if(m_aobjRotatePrint[iStationIndex].getESCCommandIncluded()){
							m_bCreateResponseCommand = true;
						}
						try {
							sendOutputData( objOutputData , bAsynchronous , true ,false);
							setPrintedData(m_objPrintStruct);

						} catch(JposException e ){
							// If sending fails, the rotated data is undone before the exception is
							// thrown again, so a retry can use it.
							m_aobjRotatePrint[iStationIndex].undoRotateData();
							throw e;
						} finally{
							m_objPrintStruct = null;
						}
					}
				}
			}
			// The old rotation is always ended, even when it was not sideways or held no data.
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			m_aobjRotatePrint[iStationIndex] = null;
		}

		//-----------------------------------------------
		//【回転実行後の各パラメータの状態遷移】
		//-----------------------------------------------
		if(iRotationMode != PTR_RP_NORMAL) {
		
			try{

				m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
						
			} catch(Exception e) {
				throw new JposException( -1, e.getMessage(), e );
			}
			
			if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
				((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
			}
			
			try	{
				m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setDeviceCapability( m_objCapStruct );
				m_aobjRotatePrint[iStationIndex].setImageInstance( m_aobjSetBitmap[iStationIndex] );
				m_aobjRotatePrint[iStationIndex].setPrinterService( this );
			} catch(IllegalParameterException e){
				throw new JposException( -1, e.getMessage(), e );
			}
			
			m_aobjRotatePrint[iStationIndex].setStartSetting( m_objPrinterSetting.getPrinterSetting( iStationIndex ) );
			if(iStationIndex == 1) {
				// 強調設定
				m_aobjRotatePrint[iStationIndex].setSlipEmphasis( m_iSlipEmphasis );
			}
		}
		if( m_aobjRotatePrint[iStationIndex] != null ) {
			// The unmasked mode is stored, so later checks still see whether barcodes or bitmaps
			// are included.
			m_aobjRotatePrint[iStationIndex].setMode(iMode);
		}

		// 回転モードを設定
		m_objPrinterSetting.setRotationMode(iRotationMode);
	}

	/**
	 * フランキング印字。<br>
	 *
	 * @throws  JposException                     正しいコマンド以外が指定された場合に本例外がスローされる。
	 */
	protected void printFranking() throws JposException {
		
		byte[] abyPrintCommand;
	
		String strUPOSVersion;
		String strErrMsg;
		
		strUPOSVersion = CommonProperties.getUposVersion();
		checkOpenClaimEnable();
		if (strUPOSVersion.equals("false")) {
			checkInitialized();
		}

		// ステーション保持
		confirmStation( 1 );
		// The slip-select state before franking is saved. Both the removal check and the wait
		// below use it.
		int iBeginRemovalSelection = m_objConfirmState.getPrinterPropStruct().getSlipSelect();		// 処理前のスリップ選択状態を保存

		checkBeginRemovalFeasible( iBeginRemovalSelection );

		// Franking is refused while asynchronous output is still running.
		if (m_objProperties.getState() != JPOS_S_IDLE) {
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output." );
		}

		ByteArray objPrintCommand = new ByteArray();
		
		// The command sends side 1, then the franking bytes, then side 2, so the slip ends on side
		// 2. waitForPrintable waits for that side.
		objPrintCommand.append(m_aobjCommandSetter[1].getCommandSlipSide(1));
		objPrintCommand.append(new byte[] { 0x1B, 0x6F });
		objPrintCommand.append(m_aobjCommandSetter[1].getCommandSlipSide(2));
		abyPrintCommand = objPrintCommand.getBytes();

		// Form control mode 1116 is set before the slip-select change, and the finally block below
		// resets it to -1.
		m_objConfirmState.setFormControlMode( 1116 );
	
		try {
			m_objConfirmState.setSlipSelect ( 1116 );
		} catch ( Exception e ) {
			strErrMsg = e.getMessage();
			if (strErrMsg.equals("An Error occured while transmitting data")) {
				throw new JposException( JposConst.JPOS_E_FAILURE, strErrMsg, e );
			} else {
				throw new  JposException( -1, strErrMsg, e );
			}
		}
		try {
			m_objConfirmState.confirmOffline();
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e, false);
		}

		// 書き込み処理を行う
		sendOutputCommand(abyPrintCommand, 1, true, true, -1, true);

		try {
			// The wait allows 10 s plus the XML clamp time, so a 500 ms clamp time gives 10.5 s.
			// On failure the insertion is cancelled before the error is thrown again.
			waitForPrintable(iBeginRemovalSelection, 10000 + m_iXmlSlipClampTime);
		} catch (JposException e) {
			cancelInsertion();
			throw e;
		} finally {
			m_objConfirmState.setFormControlMode( -1 );
		}
		
	}

	/**
	 * 印字可能状態になるまで待つ。<br>
	 *
	 * @param  iBeginRemovalSelection             処理前のスリップ選択状態
	 * @param  iWaitTimeout                       待ち時間（ミリ秒）
	 * @throws  JposException                     用紙が引き抜かれた場合、またはタイムアウトした場合に本例外をスローする。
	 */
	protected void waitForPrintable( int iBeginRemovalSelection , int iWaitTimeout) throws JposException {

		Object objSync;
		boolean   bRestored;
		long      lTimeoutTime;
		long      lSettingTime;
		int iStation;
		
		boolean bSlipPrintable;//印字可能

		iStation = 1;

		objSync       		= new Object();
		bRestored     		= false;
		lTimeoutTime		= System.currentTimeMillis() + iWaitTimeout;
		// Success is not accepted during the first 2 s, so a printable state reported before the
		// franking command took effect is not counted.
		lSettingTime  		= System.currentTimeMillis() + 2000L;   // 状態確認開始までの待ち時間

		synchronized(objSync)
		{
		  do
		  {
			bSlipPrintable = ((H2kPrinterState)m_objConfirmState).getSlipPrintable();

			// Success needs the slip to be printable and m_iSlipSideState to be 2.
			// updateSlipProperties sets that value when the side changes.
			if(lSettingTime < System.currentTimeMillis() && bSlipPrintable && m_iSlipSideState == 2)
			{
				bRestored = true;
				break;
			}

			try{
				m_objConfirmState.confirmCondition(iStation);
			} catch(PrinterStateException ex){
				throw m_objUPOSExceptionCreator.createJposException( ex , false );
			} catch(IllegalParameterException ex){
				throw new JposException( -1, ex.getMessage(), ex );
			}
			//-----------------------------
			// 用紙引き抜きのチェック
			//-----------------------------
			try {
				// A paper state of 2 means the form was drawn out, which is reported as the
				// extended error JPOS_EPTR_SLP_EMPTY.
				if (m_objConfirmState.getPrinterPropStruct().getPaperState( iStation ) == 2) {
					throw new JposException(
						JposConst.JPOS_E_EXTENDED,
						JPOS_EPTR_SLP_EMPTY,
						"A form was drawn out."
					);
				}
			} catch( IllegalParameterException ex ) {
				throw new JposException( -1, ex.getMessage(), ex );
			}
			
			try
			{
				// The loop polls every 50 ms until the timeout. Leaving the loop without success
				// throws JPOS_E_FAILURE.
				objSync.wait( 50L );
			}catch( InterruptedException ie ){
			}
		  } while (lTimeoutTime >= System.currentTimeMillis());
		}
		if(!bRestored){
			throw new JposException(
					JposConst.JPOS_E_FAILURE,
					"Could not complete processing within the specified period."
			);
		}
	}



	// Slip関係
	/**
	 * スリップ紙の挿入を開始する。<br>
	 *
	 * @param  iTimeout                           タイムアウト設定値
	 * @throws  JposException                     正しくない状態での呼び出しなどを行った場合に本例外がスローされる。
	 */
	public synchronized void beginInsertion( int iTimeout ) throws JposException {

		checkOpenClaimEnable();

		if (CommonProperties.getUposVersion().equals("false")) {
			checkInitialized();
		}
		// 引数エラーチェック
		if ( iTimeout != -1 && iTimeout < 0 ) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL ,
					1004 ,
					"Parameter is illegal."
			);
		}

		// ステーション保持
		confirmStation( 4 );

		// スリップ選択状態の確認
		int iBeginInsertionSelection = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		// When the slip-select state is already 1124, the call returns without sending a command
		// or waiting.
		if (iBeginInsertionSelection == 1124) {
			return;
		} else {
			checkBeginInsertionFeasible ( iBeginInsertionSelection );
		}
		sendInsertionCommand ( iBeginInsertionSelection );

		// 挿入完了まで待つ
		waitInsertion ( iTimeout );
	}

	/**
	 * スリップ紙の挿入を終了する。<br>
	 *
	 * @throws  JposException                     正しくない状態での呼び出しなどを行った場合に本例外がスローされる。
	 */
	public synchronized void endInsertion() throws JposException {

		String strUPOSVersion;

		strUPOSVersion = CommonProperties.getUposVersion();
		checkOpenClaimEnable();
		if (strUPOSVersion.equals("false")) {
			checkInitialized();
		}
		// ステーション保持
		confirmStation( 4 );

		// スリップ選択状態の確認
		int iEndInsertionSelection = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		// The loading command depends on the current slip-select state: a full sequence for 1111,
		// only TOF for 1124.
		checkEndInsertionFeasible ( iEndInsertionSelection );

		// 対象コマンドの送信
		sendLoadingCommand ( iEndInsertionSelection );

		try {
			waitLoading( iEndInsertionSelection, 10000 + m_iXmlSlipClampTime);

			// The insertion statistic is counted only after the loading finished in time.
			countData(2002, 1);		// Statisticsカウントアップ処理

		} catch (JposException e) {

			// On any failure the insertion is cancelled before the exception is thrown again.
			cancelInsertion();

			throw e;
		}
	}
	
	/**
	 * スリップ紙のロードが完了するまで待つ<br>
	 *
	 * @param iEndInsertionSelection              処理前のスリップ選択状態
	 * @param iWaitTimeout                        待ち時間（ミリ秒）
	 * @throws  JposException                     用紙が引き抜かれた場合、またはタイムアウトした場合に本例外をスローする。
	 */
	protected void waitLoading(int iEndInsertionSelection , int iWaitTimeout) throws JposException
	{

		Object objSync;
		boolean   bRestored;
		long      lTimeoutTime;
		int iStation;

		iStation = 1;

		objSync       		= new Object();
		bRestored     		= false;
		lTimeoutTime  		= System.currentTimeMillis() + iWaitTimeout;

		synchronized(objSync)
		{
			do
			{
				// Loading is complete when the slip-select state reaches 1113. sendLoadingCommand
				// moved it to 1112 before this wait.
				if( m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1113 )
				{
					bRestored = true;
					break;
				}

				// ステータスが更新されるまで待つ 
				try	{
					m_objConfirmState.confirmOffline();
				} catch(PrinterStateException ex){
					throw m_objUPOSExceptionCreator.createJposException( ex , false );
				}
				//-----------------------------
				// 用紙引き抜きのチェック
				//-----------------------------
				try {
					// A paper state of 2 means the form was drawn out, which ends the wait with
					// JPOS_EPTR_SLP_EMPTY.
					if (m_objConfirmState.getPrinterPropStruct().getPaperState( iStation ) == 2) {
						throw new JposException( JposConst.JPOS_E_EXTENDED,
							JPOS_EPTR_SLP_EMPTY,
							"A form was drawn out." );
					}
				} catch( IllegalParameterException ex ) {
					throw new JposException( -1, ex.getMessage(), ex );
				}
				
				try
				{
					objSync.wait( 50L );
				}catch( InterruptedException ie ){
				}
			} while (lTimeoutTime >= System.currentTimeMillis());
		}
		if(!bRestored){
			throw new JposException(
					JposConst.JPOS_E_FAILURE,
					"Could not complete processing within the specified period."
			);
		}
	}

	/**
	 * スリップの面の状態に合わせて、内部状態を更新する<br>
	 *
	 * @param  iSlipSide                          スリップの状態
	 */
	protected void updateSlipProperties(int iSlipSide)
	{
		
		// The raw side is saved for waitForPrintable before it is changed below.
		m_iSlipSideState = iSlipSide;

		// Sides 1 and 2 both set print side 1 and become 2, which selects slip configuration 4 on
		// printer station 1. Any other value is copied to the print side and falls back to
		// m_iCurrentSlipIndex on station 0.
		if(iSlipSide == 1) {
			((PrinterCommonProperties)m_objProperties).setSlpPrintSide(1);
			iSlipSide = 2;
		}else if(iSlipSide == 2) {
			((PrinterCommonProperties)m_objProperties).setSlpPrintSide(1);
			iSlipSide = 2;
		}else{
			((PrinterCommonProperties)m_objProperties).setSlpPrintSide(iSlipSide);
		}
		try{
			//スリップ選択値
			int iSetSlipSelection;
			int iPrinterStation;

			switch(iSlipSide)
			{
			case 1:
				iSetSlipSelection 		= m_iCurrentSlipIndex;
				iPrinterStation	= 1;
				m_iLastSelectStation	= 1;
				break;
			case 2:
				iSetSlipSelection 		= 4;
				iPrinterStation	= 1;
				m_iLastSelectStation	= 1;
				break;
			default:
				iSetSlipSelection 		= m_iCurrentSlipIndex;
				iPrinterStation	= 0;
				resetDefaultStation();
				break;
			}        
			// Setting the device station to -1 makes the next output re-send the station
			// selection.
			m_objDeviceSetting.setStation(-1);
			// The slip selection is applied to the confirm state, the printer setting and the
			// properties, so that all three agree. Any failure here is swallowed and may leave
			// them out of step.
			m_objConfirmState.selectSlipInstance(iSetSlipSelection);        
			m_objPrinterSetting.setSlipSelection( iSetSlipSelection );        
			((PrinterCommonProperties)m_objProperties).setSlipSelection( iSetSlipSelection );                
			m_objPrinterSetting.setStation(iPrinterStation);        
		} catch(Exception ex)
		{
		}
	}

}
