package jp.co.calvanor.upos.core.v1_13_0002.pntr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.ImageCommandInfo;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * TM-H5000II用のJavaPOSService実装クラス。<br>
 *
 */
public class H5000IIService extends CommonPrinterService implements UPOSPOSPrinterConst {

	/**
	 * コンストラクタ。
	 */
	public
	H5000IIService() {
		// JPOS共通プロパティの生成
		m_objProperties = new PrinterCommonProperties();
		// Printer Setting
		m_objPrinterSetting = new CommonPrinterSetting(0);
		// Station Setting (0:Receipt, 1:Slip)
		m_aobjStationSetting[0] = new CommonStationSetting();
		m_aobjStationSetting[1] = new CommonStationSetting();
		// デバイスサービスのバージョン
		m_strDeviceServiceDescription =
				"TM-H5000II Printer JavaPOS Service Driver, Copyright(c) NORTHWIND "
				+ "DEVICES 1999-2004";
		// 物理デバイス名
		m_strPhysicalDeviceDescription = "NORTHWIND TM-H5000II Printer";
	}


	// /////////////////////////////////////////////////////////////////////////////
	//
	// [概 要] プロパティの初期化
	// [説 明] -
	//
	// [引 数] -
	//
	// [戻り値] -
	//
	// /////////////////////////////////////////////////////////////////////////////

	// プロパティの初期化：JavaPOS共通プロパティ
	protected void
	initializeCommonProperties() {

		// JavaPOS共通プロパティのインスタンスを取得する
		PrinterCommonProperties m_objProperties =
				(PrinterCommonProperties) this.m_objProperties;

		// CapPowerReporting はXMLのポート種別に応じて変更する
		this.m_objProperties.setCapPowerReporting(1);

		this.m_objProperties.setCapStatisticsReporting(true);
		this.m_objProperties.setCapUpdateStatistics(true);

		switch (m_iXmlPortType) {
		case 1:
			this.m_objProperties.setCapPowerReporting(0);
			break;
		case 2:
		case 3:
		case 5:
			this.m_objProperties.setCapPowerReporting(2);
			break;
		default:
			break;
		}

		m_objProperties.setCapCharacterSet(998);
		// レシートと伝票の同時印字は設定不可
		m_objProperties.setCapConcurrentJrnRec(false);
		m_objProperties.setCapConcurrentJrnSlp(false);
		m_objProperties.setCapConcurrentRecSlp(false);
		m_objProperties.setCapCoverSensor(true);
		m_objProperties.setCapMapCharacterSet(false);
		m_objProperties.setCapTransaction(true);

		this.m_objProperties.setCheckHealthText("");
		this.m_objProperties.setClaimed(false);
		this.m_objProperties.setDeviceEnabled(false);
		this.m_objProperties.setFreezeEvents(false);
		this.m_objProperties.setOutputID(0);
		this.m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		this.m_objProperties.setState(JPOS_S_IDLE);

		m_objProperties.setAsyncMode(false);

		m_objProperties.setCartridgeNotify(PTR_CN_DISABLED);

		m_objProperties.setCharacterSet(437);
		m_objProperties.setCharacterSetList(new int[]{});
		m_objProperties.setCoverOpen(false);

		m_objProperties.setErrorLevel(1);
		m_objProperties.setErrorStation(0);
		m_objProperties.setErrorString("");

		m_objProperties.setFlagWhenIdle(false);

		m_objProperties.setFontTypefaceList(new String[]{""});
		m_objProperties.setMapCharacterSet(false);
		m_objProperties.setMapMode(PTR_MM_DOTS);

		m_objProperties.setRotateSpecial(PTR_RP_NORMAL);

		m_objProperties.setPageModeStation(0);

		// マルチバイトの設定
        int twoByteType;

        switch (m_iXmlTwoByteCharacter) {
        case 1:     // 932
            twoByteType = 2;
            break;
        case 2:     // 936
            twoByteType = 8;
            break;
        case 3:     // 950
            twoByteType = 4;
            break;
        default:    // 437
            twoByteType = 1;
            break;
        }
        // マルチバイトの設定
        setCharacterSetProperties(twoByteType);
	}


	// /////////////////////////////////////////////////////////////////////////////
	//
	// [概 要] プロパティの初期化
	// [説 明] -
	//
	// [引 数] -
	//
	// [戻り値] -
	//
	// /////////////////////////////////////////////////////////////////////////////

	// プロパティの初期化：Journal
	protected void
	initializeJournalProperties() {

	}


	// /////////////////////////////////////////////////////////////////////////////
	//
	// [概 要] プロパティの初期化
	// [説 明] -
	//
	// [引 数] -
	//
	// [戻り値] -
	//
	// /////////////////////////////////////////////////////////////////////////////

	// プロパティの初期化：Receipt
	// レシートステーション用のプロパティ
	protected void
	initializeReceiptProperties() {

		// JavaPOS共通プロパティのインスタンスを取得する
		PrinterCommonProperties m_objProperties =
				(PrinterCommonProperties) this.m_objProperties;
		int stationIndex = 0;
		m_objProperties.setCapStn2Color(false, stationIndex);
		m_objProperties.setCapStnBarCode(true, stationIndex);
		m_objProperties.setCapStnBitmap(true, stationIndex);
		m_objProperties.setCapStnBold(true, stationIndex);
		m_objProperties.setCapStnCartridgeSensor(0, stationIndex);
		m_objProperties.setCapStnColor(PTR_COLOR_PRIMARY, stationIndex);
		m_objProperties.setCapStnDhigh(true, stationIndex);
		m_objProperties.setCapStnDwide(true, stationIndex);
		m_objProperties.setCapStnDwideDhigh(true, stationIndex);
		m_objProperties.setCapStnEmptySensor(true, stationIndex);
		m_objProperties.setCapStnItalic(false, stationIndex);
		m_objProperties.setCapStnLeft90(true, stationIndex);
		m_objProperties.setCapRecMarkFeed(0);
		m_objProperties.setCapStnNearEndSensor(true, stationIndex);
		m_objProperties.setCapRecPapercut(true);
		m_objProperties.setCapStnPresent(true, stationIndex);
		m_objProperties.setCapStnRight90(true, stationIndex);
		m_objProperties.setCapStnRotate180(true, stationIndex);
		m_objProperties.setCapRecStamp(false);
		m_objProperties.setCapStnUnderline(true, stationIndex);
		m_objProperties.setCapStnPageMode(true, stationIndex);
		m_objProperties.setStnBarCodeRotationList(
				new int[]{
						PTR_RP_NORMAL, PTR_RP_RIGHT90,
						PTR_RP_LEFT90, PTR_RP_ROTATE180
				}, stationIndex);
		m_objProperties.setStnBitmapRotationList(
				new int[]{
						PTR_RP_NORMAL, PTR_RP_RIGHT90,
						PTR_RP_LEFT90, PTR_RP_ROTATE180
				}, stationIndex);
		m_objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, stationIndex);
		m_objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, stationIndex);
		m_objProperties.setStnEmpty(false, stationIndex);
		m_objProperties.setStnLetterQuality(false, stationIndex);
		m_objProperties.setStnLineChars(42, stationIndex);
		m_objProperties.setStnLineCharsList("42,56", stationIndex);
		m_objProperties.setStnLineHeight(24, stationIndex);
		m_objProperties.setStnLineSpacing(30, stationIndex);
		m_objProperties.setStnLineWidth(512, stationIndex);
		m_objProperties.setStnNearEnd(false, stationIndex);
		m_objProperties.setStnSidewaysMaxChars(69, stationIndex);
		m_objProperties.setStnSidewaysMaxLines(17, stationIndex);
		m_objProperties.setPageModeArea(new Dimension(512, 831), stationIndex);
		m_objProperties.setPageModeDescriptor(15, stationIndex);
		m_objProperties.setPageModePrintDirection(
				1, stationIndex);
		m_objProperties.setPageModePrintArea(
				new Rectangle(0, 0, 0, 0), stationIndex);
		m_objProperties.setPageModeHorizontalPosition(0, stationIndex);
		m_objProperties.setPageModeVerticalPosition(0, stationIndex);

		m_objProperties.setRecLinesToPaperCut(5);

		// Station Setting
		m_aobjStationSetting[stationIndex].setFontIndex(0);
		m_aobjStationSetting[stationIndex].setAlignment(-1);
		m_aobjStationSetting[stationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[stationIndex].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[stationIndex].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[stationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[stationIndex].setCurrentCharWidth(12);
		m_aobjStationSetting[stationIndex].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[stationIndex].setLeftMargin(0);
		m_aobjStationSetting[stationIndex].setLetterQuality(0);
		m_aobjStationSetting[stationIndex].setLineHeight(24);
		m_aobjStationSetting[stationIndex].setLineSpacing(30);
		m_aobjStationSetting[stationIndex].setRotationMode(PTR_RP_NORMAL);

		// Printer Setting
		setPrinterSetting(stationIndex);

	}


	// /////////////////////////////////////////////////////////////////////////////
	//
	// [概 要] プロパティの初期化
	// [説 明] -
	//
	// [引 数] -
	//
	// [戻り値] -
	//
	// /////////////////////////////////////////////////////////////////////////////

	// プロパティの初期化：Slip
	// 伝票ステーション用のプロパティ
	protected void
	initializeSlipProperties() {

		// JavaPOS共通プロパティのインスタンスを取得する
		PrinterCommonProperties m_objProperties =
				(PrinterCommonProperties) this.m_objProperties;
		int stationIndex = 1;
		m_objProperties.setCapStn2Color(false, stationIndex);
		m_objProperties.setCapStnBarCode(false, stationIndex);
		m_objProperties.setCapStnBitmap(true, stationIndex);
		m_objProperties.setCapStnBold(true, stationIndex);
		m_objProperties.setCapStnCartridgeSensor(0, stationIndex);
		m_objProperties.setCapStnColor(PTR_COLOR_PRIMARY, stationIndex);
		m_objProperties.setCapStnDhigh(true, stationIndex);
		m_objProperties.setCapStnDwide(true, stationIndex);
		m_objProperties.setCapStnDwideDhigh(true, stationIndex);
		m_objProperties.setCapStnEmptySensor(true, stationIndex);
		m_objProperties.setCapStnItalic(false, stationIndex);
		m_objProperties.setCapStnLeft90(false, stationIndex);
		m_objProperties.setCapStnNearEndSensor(true, stationIndex);
		m_objProperties.setCapStnPresent(true, stationIndex);
		m_objProperties.setCapStnRight90(false, stationIndex);
		m_objProperties.setCapStnRotate180(true, stationIndex);
		m_objProperties.setCapStnUnderline(true, stationIndex);
		m_objProperties.setCapStnPageMode(false, stationIndex);
		m_objProperties.setStnBarCodeRotationList(
				new int[]{}
				, stationIndex);
		m_objProperties.setStnBitmapRotationList(
				new int[]{
						PTR_RP_NORMAL, PTR_RP_ROTATE180,
				}, stationIndex);
		m_objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, stationIndex);
		m_objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, stationIndex);
		m_objProperties.setStnEmpty(true, stationIndex);
		m_objProperties.setStnLetterQuality(false, stationIndex);
		m_objProperties.setStnLineChars(66, stationIndex);
		m_objProperties.setStnLineCharsList("66,88", stationIndex);
		m_objProperties.setStnLineHeight(9, stationIndex);
		m_objProperties.setStnLineSpacing(12, stationIndex);
		m_objProperties.setStnLineWidth(400, stationIndex);
		m_objProperties.setStnNearEnd(false, stationIndex);
		m_objProperties.setStnSidewaysMaxChars(0, stationIndex);
		m_objProperties.setStnSidewaysMaxLines(0, stationIndex);


		// ---- Slp Station Spec
		// default
		m_objProperties.setSlpLinesNearEndToEnd(0);
		m_objProperties.setSlpMaxLines(0);
		m_objProperties.setSlpPrintSide(0);

		m_objProperties.setPageModeArea(new Dimension(0, 0), stationIndex);
		m_objProperties.setPageModeDescriptor(0, stationIndex);
		m_objProperties.setPageModePrintDirection(
				0, stationIndex);
		m_objProperties.setPageModePrintArea(
				new Rectangle(0, 0, 0, 0), stationIndex);
		m_objProperties.setPageModeHorizontalPosition(0, stationIndex);
		m_objProperties.setPageModeVerticalPosition(0, stationIndex);

		// ---- Slp Only Device Spec
		m_objProperties.setCapSlpBothSidesPrint(false);
		m_objProperties.setCapSlpFullslip(true);

		// マルチバイト設定以外の場合は伝票の回転印字・ページモードを有効にする
		switch (m_iXmlTwoByteCharacter) {
		case 1:
		case 2:
		case 3:
			break;

		default:

			m_objProperties.setStnBarCodeRotationList(new int[]{
					PTR_RP_NORMAL, PTR_RP_ROTATE180,
			}, stationIndex);

			m_objProperties.setStnBitmapRotationList(new int[]{
					PTR_RP_NORMAL, PTR_RP_RIGHT90,
					PTR_RP_LEFT90, PTR_RP_ROTATE180,
			}, stationIndex);

			m_objProperties.setCapStnBarCode(true, stationIndex);
			m_objProperties.setCapStnLeft90(true, stationIndex);
			m_objProperties.setCapStnRight90(true, stationIndex);
			m_objProperties.setStnSidewaysMaxChars(150, stationIndex);
			m_objProperties.setStnSidewaysMaxLines(33, stationIndex);
			m_objProperties.setCapStnPageMode(true, stationIndex);

			// ----- Page Mode Slp Setting Size
			m_objProperties.setPageModeArea(new Dimension(400, 902), stationIndex);
			m_objProperties.setPageModeDescriptor(5, stationIndex);
			m_objProperties.setPageModePrintDirection(
					1, stationIndex);
			m_objProperties.setPageModePrintArea(
					new Rectangle(0, 0, 0, 0), stationIndex);
			m_objProperties.setPageModeHorizontalPosition(0, stationIndex);
			m_objProperties.setPageModeVerticalPosition(0, stationIndex);
		}

		// Station Setting
		m_aobjStationSetting[stationIndex].setFontIndex(0);
		m_aobjStationSetting[stationIndex].setAlignment(-1);
		m_aobjStationSetting[stationIndex].setCurrent2ByteCharHeight(16);
		m_aobjStationSetting[stationIndex].setCurrent2ByteCharWidth(8);
		m_aobjStationSetting[stationIndex].setCurrent2ByteCharAboveBaseLine(16);
		m_aobjStationSetting[stationIndex].setCurrentCharHeight(9);
		m_aobjStationSetting[stationIndex].setCurrentCharWidth(6);
		m_aobjStationSetting[stationIndex].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[stationIndex].setLeftMargin(0);
		m_aobjStationSetting[stationIndex].setLetterQuality(0);
		m_aobjStationSetting[stationIndex].setLineHeight(9);
		m_aobjStationSetting[stationIndex].setLineSpacing(12);
		m_aobjStationSetting[stationIndex].setRotationMode(PTR_RP_NORMAL);

		// Printer Setting
		setPrinterSetting(stationIndex);

	}


	// /////////////////////////////////////////////////////////////////////////////
	//
	// [概 要] プロパティの設定
	// [説 明] 各プロパティの更新、インスタンスの生成を行う
	//
	// [引 数] -
	//
	// [戻り値] -
	//
	// /////////////////////////////////////////////////////////////////////////////

	protected void
	updateProperties() {

		// JavaPOS共通プロパティのインスタンスを取得する
		PrinterCommonProperties m_objProperties =
				(PrinterCommonProperties) this.m_objProperties;
		int stationIndex = 0;
		// -- set PropertyValue
		Integer deviceSetting = (Integer) m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(deviceSetting);

		// デバイス固有のProperty Setting を Updateし追加設定
		// 使用前に以前のデータをクリアする
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);

		m_objPrinterSetting.setIndependentProperties(1408L);

		// 古いファームウェアでは文字コード一覧から 858 を取り除く
		boolean isExists = false;

		if (m_objPrinterInit.getFirmID() < 0x30) {
			int[] characterSetList = m_objProperties.getCharacterSetList();
			int removeIndex = 0;
			for (removeIndex = 0; removeIndex < characterSetList.length; ++ removeIndex) {
				if (characterSetList[removeIndex] == 858) {
					isExists = true;
					break;
				}
			}

			if (isExists) {

				int [] afterCharacterSetList = new int [characterSetList.length - 1];
				System.arraycopy(characterSetList, 0, afterCharacterSetList, 0, removeIndex);
				System.arraycopy(characterSetList, removeIndex + 1, afterCharacterSetList, removeIndex, afterCharacterSetList.length - removeIndex);
				m_objProperties.setCharacterSetList(afterCharacterSetList);
			}
		}

		// Slip Printer Property
		if ((m_objPrinterInit.getFirmID() >= 0x60) && (deviceSetting.intValue() == 1)) {
			int station = 1;

			m_objProperties.setStnBarCodeRotationList(new int[]{
					PTR_RP_NORMAL, PTR_RP_ROTATE180,
			}, station);

			m_objProperties.setStnBitmapRotationList(new int[]{
					PTR_RP_NORMAL, PTR_RP_RIGHT90,
					PTR_RP_LEFT90, PTR_RP_ROTATE180,
			}, station);

			m_objProperties.setCapStnBarCode(true, station);
			m_objProperties.setCapStnLeft90(true, station);
			m_objProperties.setCapStnRight90(true, station);
			m_objProperties.setStnSidewaysMaxChars(150, station);
			m_objProperties.setStnSidewaysMaxLines(33, station);
			m_objProperties.setCapStnPageMode(true, station);

			// ----- Page Mode Slp Setting Size
			m_objProperties.setPageModeArea(new Dimension(400, 902), station);
			m_objProperties.setPageModeDescriptor(5, station);

			m_objCapStruct.setMaxPageHeight(902, station);
			m_aobjCommandSetter[station].setDeviceCapability(m_objCapStruct);
		} else {
			int station = 1;

			// ----- Change default Setting
			m_objProperties.setStnBarCodeRotationList(new int[]{
					PTR_RP_NORMAL, PTR_RP_ROTATE180,
			}, station);
			m_objProperties.setStnBitmapRotationList(new int[]{
					PTR_RP_NORMAL, PTR_RP_ROTATE180,
			}, station);

			m_objProperties.setCapStnBarCode(false, station);
			m_objProperties.setCapStnLeft90(false, station);
			m_objProperties.setCapStnRight90(false, station);
			m_objProperties.setStnSidewaysMaxChars(0, station);
			m_objProperties.setStnSidewaysMaxLines(0, station);
			m_objProperties.setCapStnPageMode(false, station);
			m_objProperties.setPageModeArea(new Dimension(0, 0), station);
			m_objProperties.setPageModeDescriptor(0, station);
			m_objProperties.setPageModePrintDirection(
					0, station);
			m_objProperties.setPageModePrintArea(
					new Rectangle(0, 0, 0, 0), station);
			m_objProperties.setPageModeHorizontalPosition(0, station);
			m_objProperties.setPageModeVerticalPosition(0, station);
		}

		// 設定を残しておく
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		// ステーション別の値の設定は、更新された値を取得して設定する
		m_objDeviceSetting.updateProperties(null);
	}

	/** 
	 * CharacterSetに対して設定するプロパティをセットする。<br>
	 * @param twoByteType 設定したい文字コード
	 */
	protected void
	setCharacterSetProperties(final int twoByteType) {

		int charSet = 437;
		// JavaPOS共通プロパティのインスタンスを取得する
		PrinterCommonProperties m_objProperties =
				(PrinterCommonProperties) this.m_objProperties;
		// CharacterSetに対して設定するプロパティをセットする。
		switch (twoByteType) {
		case 1:
			// 437
			charSet = 437;
			m_objProperties.setCharacterSetList(new int[]{});
			m_objProperties.setCharacterSet(437);
			m_objProperties.setCapCharacterSet(998);
			m_objPrinterSetting.setCharacterSet(437);
			break;

		case 2:
			// Japan Mode
			charSet = 932;
			m_objProperties.setCharacterSetList(new int[]{});
			m_objProperties.setCharacterSet(932);
			m_objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(932);
			break;

		case 4:
			// Taiwan Mode
			charSet = 950;
			m_objProperties.setCharacterSetList(new int[]{});
			m_objProperties.setCharacterSet(950);
			m_objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(950);
			break;

		case 8:
			// China Mode
			charSet = 936;
			m_objProperties.setCharacterSetList(new int[]{});
			m_objProperties.setCharacterSet(936);
			m_objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(936);
			break;
		default:
			break;
		}

		if (!m_bXmlUsedInterCharacterSet) {
			int internalCharConst = getInternalCharConst(charSet);
			m_objPrinterSetting.setInternationalCharacter(internalCharConst);
		}

	}

	// XMLに記載されたコマンドセッタークラスのインスタンスを生成する
	protected void
	createCommandInstance() throws JposException {
		if (m_astrXmlCmdSetClass[0] == null
				&& m_astrXmlCmdSetClass[1] == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}
		if (m_astrXmlCmdSetClass[0].length() == 0
				&& m_astrXmlCmdSetClass[1].length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}

		try {
			// Receipt
			m_aobjCommandSetter[0] = (BaseCommandSetter)
					Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
			// Slip
			m_aobjCommandSetter[1] = (BaseCommandSetter)
					Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"Could not create an instance.");
		}

		m_objCapStruct = new DeviceCapabilityStruct();
	}


	// 各ステーションのデバイス能力とコマンドを設定する
	protected void
	initializeUsingCommand() throws JposException {

		initializeRecUsingCommand();
		initializeSlpUsingCommand();

	}

	protected void
	initializeRecUsingCommand() throws JposException {

		int station = 0;

		m_objCapStruct.setDefaultCharHeight(24, station);
		m_objCapStruct.setDefaultCharWidth(12, station);
		m_objCapStruct.setCapAlignment(true, station);
		m_objCapStruct.setBaseLineDots(21, station);
		m_objCapStruct.setCapLeftMargin(true, station);
		m_objCapStruct.setCapReverseVideo(true, station);
		m_objCapStruct.setCapShading(false, station);
		m_objCapStruct.setCutterType(32, station);
		m_objCapStruct.setDistanceHeadToCutter(145, station);
		m_objCapStruct.setDistanceStampToCutter(0, station);
		m_objCapStruct.setFixedKanjiFont(0, station);
		m_objCapStruct.setHeadType(3, station);
		m_objCapStruct.setKanjiFontNumber(1, station);
		m_objCapStruct.setLineSpacingMax(255, station);
		m_objCapStruct.setLineSpacingMin(1, station);
		m_objCapStruct.setMaxTimesFontHeight(8, station);
		m_objCapStruct.setMaxTimesFontWidth(8, station);
		m_objCapStruct.setPrintDpiX(180, station);
		m_objCapStruct.setPrintDpiY(180, station);
		m_objCapStruct.setReverseFeedMax(0, station);
		m_objCapStruct.setStationPresent(true, station);
		m_objCapStruct.setUnderLineThicknessMax(2, station);
		m_objCapStruct.setMaxPageHeight(831, station);

		CharacterInformationStruct normalFont =
				new CharacterInformationStruct();
		normalFont.setFontType(0);
		normalFont.setWidth(12);
		normalFont.setHeight(24);
		normalFont.setUnit(0);
		normalFont.setKanjiWidth(24);
		normalFont.setKanjiHeight(24);
		normalFont.setKanjiUnit(0);

		CharacterInformationStruct altFont = (CharacterInformationStruct)
				normalFont.clone();
		altFont.setFontType(1);
		altFont.setWidth(9);
		altFont.setHeight(17);
		altFont.setUnit(0);

		m_objCapStruct.setFontInfo(normalFont, 0, station);
		m_objCapStruct.setFontInfo(altFont, 1, station);

		m_aobjCommandSetter[station].setDeviceCapability(m_objCapStruct);

		try {
			m_aobjCommandSetter[station].setCommandAlignment("");
			m_aobjCommandSetter[station].setCommandBold("");
			m_aobjCommandSetter[station].setCommandClearData("");
			m_aobjCommandSetter[station].setCommandClearError("");
			m_aobjCommandSetter[station].setCommandCodepage("");
			m_aobjCommandSetter[station].setCommandCutter("");
			m_aobjCommandSetter[station].setCommandFont("");
			m_aobjCommandSetter[station].setCommandFontSize("");
			m_aobjCommandSetter[station].setCommandGetMaintenance("");
			m_aobjCommandSetter[station].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[station].setCommandInternationalChar("");
			m_aobjCommandSetter[station].setCommandKanjiUnderline("");
			m_aobjCommandSetter[station].setCommandLeftMargin("");
			m_aobjCommandSetter[station].setCommandLineHead("");
			m_aobjCommandSetter[station].setCommandPageBegin("");
			m_aobjCommandSetter[station].setCommandPageCancel("");
			m_aobjCommandSetter[station].setCommandPagePrint("\u000C");
			m_aobjCommandSetter[station].setCommandPanelSwitch("");
			m_aobjCommandSetter[station].setCommandPosition(0, "");
			m_aobjCommandSetter[station].setCommandPosition(1, "");
			m_aobjCommandSetter[station].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[station].setCommandPrintLF("");
			m_aobjCommandSetter[station].setCommandQuality("");
			m_aobjCommandSetter[station].setCommandResetMaintenance("");
			m_aobjCommandSetter[station].setCommandReverseVideo("");
			m_aobjCommandSetter[station].setCommandSelectPrinter("");
			m_aobjCommandSetter[station].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[station].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[station].setCommandSetLF("");
			m_aobjCommandSetter[station].setCommandUnderline("");
			m_aobjCommandSetter[station].setCommandUnitFeed("");
			m_aobjCommandSetter[station].setCommandUpsideDown("");

			m_aobjCommandSetter[station].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[station].setCommandPageModeClear("");
			m_aobjCommandSetter[station].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[station].setCommandPageModePrintArea("");

		} catch (IllegalParameterException iexp) {
			throw new JposException(-1,
					0,
					iexp.getMessage(), iexp);
		}

	}

	protected void
	initializeSlpUsingCommand() throws JposException {

		int station = 1;

		m_objCapStruct.setDefaultCharHeight(9, station);
		m_objCapStruct.setDefaultCharWidth(6, station);
		m_objCapStruct.setCapAlignment(true, station);
		m_objCapStruct.setBaseLineDots(9, station);
		m_objCapStruct.setCapLeftMargin(true, station);
		m_objCapStruct.setCapReverseVideo(false, station);
		m_objCapStruct.setCapShading(false, station);
		m_objCapStruct.setCutterType(0, station);
		m_objCapStruct.setDistanceHeadToCutter(0, station);
		m_objCapStruct.setDistanceStampToCutter(0, station);
		m_objCapStruct.setFixedKanjiFont(0, station);
		m_objCapStruct.setHeadType(1, station);
		m_objCapStruct.setKanjiFontNumber(1, station);
		m_objCapStruct.setLineSpacingMax(255, station);
		m_objCapStruct.setLineSpacingMin(0, station);
		m_objCapStruct.setMaxTimesFontHeight(2, station);
		m_objCapStruct.setMaxTimesFontWidth(2, station);
		m_objCapStruct.setPrintDpiX(75, station);
		m_objCapStruct.setPrintDpiY(72, station);
		m_objCapStruct.setReverseFeedMax(255, station);
		m_objCapStruct.setStationPresent(true, station);
		m_objCapStruct.setUnderLineThicknessMax(1, station);
		m_objCapStruct.setMaxPageHeight(0, station);

		CharacterInformationStruct normalFont =
				new CharacterInformationStruct();
		normalFont.setFontType(0);
		normalFont.setWidth(6);
		normalFont.setHeight(9);
		normalFont.setUnit(0);
		normalFont.setKanjiWidth(18);
		normalFont.setKanjiHeight(16);
		normalFont.setKanjiUnit(1);
		CharacterInformationStruct altFont = (CharacterInformationStruct)
				normalFont.clone();
		altFont.setFontType(1);
		altFont.setWidth(9);
		altFont.setHeight(9);
		altFont.setUnit(1);


		m_objCapStruct.setFontInfo(normalFont, 0, station);
		m_objCapStruct.setFontInfo(altFont, 1, station);


		m_aobjCommandSetter[station].setDeviceCapability(m_objCapStruct);

		try {
			m_aobjCommandSetter[station].setCommandAlignment("");
			m_aobjCommandSetter[station].setCommandBold("");
			m_aobjCommandSetter[station].setCommandClearData("");
			m_aobjCommandSetter[station].setCommandClearError("");
			m_aobjCommandSetter[station].setCommandCodepage("");
			m_aobjCommandSetter[station].setCommandFont("");
			m_aobjCommandSetter[station].setCommandFontSize("");
			m_aobjCommandSetter[station].setCommandGetMaintenance("");
			m_aobjCommandSetter[station].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[station].setCommandInternationalChar("");
			m_aobjCommandSetter[station].setCommandKanjiUnderline("");
			m_aobjCommandSetter[station].setCommandLeftMargin("");
			m_aobjCommandSetter[station].setCommandLineHead("");
			m_aobjCommandSetter[station].setCommandPageBegin("");
			m_aobjCommandSetter[station].setCommandPageCancel("");
			m_aobjCommandSetter[station].setCommandPagePrint("\u000C");
			m_aobjCommandSetter[station].setCommandPanelSwitch("");
			m_aobjCommandSetter[station].setCommandPosition(0, "");
			m_aobjCommandSetter[station].setCommandPosition(1, "");
			m_aobjCommandSetter[station].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[station].setCommandPrintLF("");
			m_aobjCommandSetter[station].setCommandQuality("");
			m_aobjCommandSetter[station].setCommandResetMaintenance("");
			m_aobjCommandSetter[station].setCommandReverseFeed("");
			m_aobjCommandSetter[station].setCommandSelectPrinter("");
			m_aobjCommandSetter[station].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[station].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[station].setCommandSetLF("");
			m_aobjCommandSetter[station].setCommandSlipCancelInsertion("");
			m_aobjCommandSetter[station].setCommandSlipEndInsertion("");
			m_aobjCommandSetter[station].setCommandSlipRelease("");
			m_aobjCommandSetter[station].setCommandSlipRemove("\f");
			m_aobjCommandSetter[station].setCommandUnderline("");
			m_aobjCommandSetter[station].setCommandUnitFeed("");
			m_aobjCommandSetter[station].setCommandUnitReverseFeed("");
			m_aobjCommandSetter[station].setCommandUpsideDown("");

			m_aobjCommandSetter[station].setCommandSlipReverseEject("");
			m_aobjCommandSetter[station].setCommandSlipClampTime("");

			m_aobjCommandSetter[station].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[station].setCommandPageModeClear("");
			m_aobjCommandSetter[station].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[station].setCommandPageModePrintArea("");

		} catch (IllegalParameterException iexp) {
			throw new JposException(-1, 0,
					iexp.getMessage(), iexp);
		}
	}

	// デバイス設定の文字コードでプロパティを更新する
	protected void
	updateUsingCommand() {
		Integer deviceSetting = (Integer) m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(deviceSetting);
	}

	protected void
	setInitInformation() {
		super.setInitInformation();
	}

	// ステーションごとのイメージコマンド情報を設定する
	protected void createImageCommandStruct() {
		ImageCommandInfo[] stationInfos = new ImageCommandInfo[3];
		ImageCommandInfo []station1Infos = new ImageCommandInfo[2];
		int index = 0;


		// //////////////////////////////////////////////////////////////////////////////
		ImageCommandInfo imageCommmandInfo1 = new ImageCommandInfo();
		ImageCommandStruct imageStruct = new ImageCommandStruct();
		imageStruct.setCommandType(257);
		imageStruct.setHeightScale(1);
		imageStruct.setWidthScale(1);
		imageStruct.setFunctionType(0);
		imageCommmandInfo1.setNormal(true);
		imageCommmandInfo1.setSideway(true);
		imageCommmandInfo1.setPrintBitmap(false);
		imageCommmandInfo1.setSetBitmap(true);
		imageCommmandInfo1.setImageCommandStruct(imageStruct);
		stationInfos[index++] = imageCommmandInfo1;

		// //////////////////////////////////////////////////////////////////////////////
		ImageCommandInfo imageCommmandInfo2 = new ImageCommandInfo();
		imageStruct = new ImageCommandStruct();
		imageStruct.setCommandType(2);
		imageStruct.setHeightScale(1);
		imageStruct.setWidthScale(1);
		imageStruct.setFunctionType(0);
		imageCommmandInfo2.setNormal(true);
		imageCommmandInfo2.setSideway(false);
		imageCommmandInfo2.setPrintBitmap(true);
		imageCommmandInfo2.setSetBitmap(true);
		imageCommmandInfo2.setImageCommandStruct(imageStruct);
		stationInfos[index++] = imageCommmandInfo2;

		// //////////////////////////////////////////////////////////////////////////////
		ImageCommandInfo imageCommmandInfo3 = new ImageCommandInfo();
		imageStruct = new ImageCommandStruct();
		imageStruct.setCommandType(1);
		imageStruct.setHeightScale(1);
		imageStruct.setWidthScale(1);
		imageStruct.setFunctionType(33);
		imageStruct.setLineFeedDots(24);
		imageCommmandInfo3.setNormal(false);
		imageCommmandInfo3.setSideway(true);
		imageCommmandInfo3.setPrintBitmap(true);
		imageCommmandInfo3.setSetBitmap(true);
		imageCommmandInfo3.setImageCommandStruct(imageStruct);
		stationInfos[index++] = imageCommmandInfo3;

		// /////////////////////////////////////////////////
		// slp Station
		index = 0;

		// //////////////////////////////////////////////////////////////////////////////
		ImageCommandInfo imageCommmandInfo4 = new ImageCommandInfo();
		imageStruct = new ImageCommandStruct();
		imageStruct.setCommandType(257);
		imageStruct.setHeightScale(1);
		imageStruct.setWidthScale(1);
		imageStruct.setFunctionType(1);

		imageCommmandInfo4.setNormal(true);
		imageCommmandInfo4.setSideway(false);
		imageCommmandInfo4.setPrintBitmap(false);
		imageCommmandInfo4.setSetBitmap(true);
		imageCommmandInfo4.setImageCommandStruct(imageStruct);
		station1Infos[index++] = imageCommmandInfo4;

		// //////////////////////////////////////////////////////////////////////////////
		ImageCommandInfo imageCommmandInfo5 = new ImageCommandInfo();

		imageStruct = new ImageCommandStruct();
		imageStruct.setCommandType(1);
		imageStruct.setHeightScale(1);
		imageStruct.setWidthScale(1);
		imageStruct.setFunctionType(0);
		imageStruct.setLineFeedDots(8);

		imageCommmandInfo5.setNormal(true);
		imageCommmandInfo5.setSideway(true);
		imageCommmandInfo5.setPrintBitmap(true);
		imageCommmandInfo5.setSetBitmap(true);
		imageCommmandInfo5.setImageCommandStruct(imageStruct);
		station1Infos[index++] = imageCommmandInfo5;


		m_objImageCommandControl.setIndependedStation(true);

		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(stationInfos);
		m_objImageCommandControl.setDownloadMemorySize(0x600);

		m_objImageCommandControl.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(station1Infos);
		m_objImageCommandControl.setDownloadMemorySize(404);
	}

	/**
	 * レシートの選択フォントに合わせて文字サイズを設定する。<br>
	 */
	protected void
	setRecCharcterFontInfo() {
		// JavaPOS共通プロパティのインスタンスを取得する
		PrinterCommonProperties m_objProperties =
				(PrinterCommonProperties) this.m_objProperties;
		int stationIndex = 0;
		// -- レシートのステーション
		switch (m_aobjStationSetting[stationIndex].getFontIndex()) {
		case 0:
			m_objProperties.setStnLineHeight(24, stationIndex);
			m_aobjStationSetting[stationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[stationIndex].setCurrentCharWidth(12);
			m_aobjStationSetting[stationIndex].setCurrentCharAboveBaseLine(21);
			break;
		case 1:
			m_objProperties.setStnLineHeight(17, stationIndex);
			m_aobjStationSetting[stationIndex].setCurrentCharHeight(17);
			m_aobjStationSetting[stationIndex].setCurrentCharWidth(9);
			m_aobjStationSetting[stationIndex].setCurrentCharAboveBaseLine(16);
			break;
		default:
			break;
		}

		setPrinterSetting(stationIndex);
	}

	 /**
	  * 各ステーションで使用可能なバーコードを登録する。<br>
	  */
	 protected void setBarCodeList() {

	 	int station = 0;

		addBarCodeList(station, 101);
		addBarCodeList(station, 102);
		addBarCodeList(station, 103);
		addBarCodeList(station, 103);
		addBarCodeList(station, 104);
		addBarCodeList(station, 104);
		addBarCodeList(station, 108);
		addBarCodeList(station, 106);
		addBarCodeList(station, 107);
		addBarCodeList(station, 109);
		addBarCodeList(station, 110);
		addBarCodeList(station, 123);

		Integer deviceSetting = (Integer) m_objPrinterInit.getDeviceSetting(2);

		if ((m_objPrinterInit.getFirmID() >= 0x60) && (deviceSetting.intValue() == 1)) {

			int stationIndex = 1;

			addBarCodeList(stationIndex, 101);
			addBarCodeList(stationIndex, 102);
			addBarCodeList(stationIndex, 103);
			addBarCodeList(stationIndex, 103);
			addBarCodeList(stationIndex, 104);
			addBarCodeList(stationIndex, 104);
			addBarCodeList(stationIndex, 108);
			addBarCodeList(stationIndex, 106);
			addBarCodeList(stationIndex, 107);
			addBarCodeList(stationIndex, 109);
			addBarCodeList(stationIndex, 110);
			addBarCodeList(stationIndex, 123);

		}
	 }

	/**
	 * ステーションに合わせてイメージコマンドの倍率と機能を調整して返す。<br>
	 */
	 protected ImageCommandStruct getImageCommandStruct(final int station
			 , final int width, final int height) {

		ImageCommandStruct imageCommandStruct =
				super.getImageCommandStruct(station, width, height);


		if ((null != imageCommandStruct)
				&& (imageCommandStruct.getCommandType()
				== 1)
				&& (!getLetterQuality(station))) {
			imageCommandStruct.setHeightScale(3);
			imageCommandStruct.setWidthScale(2);
		}

		// 伝票は等倍で印字する
		if ((null != imageCommandStruct) && (station == 1)) {

			imageCommandStruct.setHeightScale(1);
			imageCommandStruct.setWidthScale(1);

			if (imageCommandStruct.getCommandType() == 257) {
				imageCommandStruct.setFunctionType(1);

			} else if (imageCommandStruct.getCommandType() == 1) {
				imageCommandStruct.setFunctionType(0);
			}
		}

		return imageCommandStruct;

	}

	protected void
	adjustImageStruct(final int station, final int imageType
			, final ImageCommandStruct current_struct
			, final ImageDataStruct commandStruct) {

		boolean isImageType = (imageType == 257) ||
				(imageType == 258);

		if (current_struct.getCommandType()
				== 2
				&& !isImageType && (m_iXmlPortType != 0)) {
		}

	}


	protected void
	sendLoadingCommand(final int command) throws JposException {

		byte[] sendData = new byte[0];
		int station = 1;

		if (command == 1111) {
			ByteArray cmdBuf = new ByteArray();

			cmdBuf.append(m_aobjCommandSetter[station].getCommandSlipClampTime(m_iXmlSlipClampTime));
			cmdBuf.append(m_aobjCommandSetter[station].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
			sendData = cmdBuf.getBytes();

		} else if (command == 1124) {
			try {
				m_objConfirmState.setSlipSelect(1112);
				return;
			} catch (Exception ie) {
				if ("An Error occured while transmitting data".equals(ie.getMessage())) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ie.getMessage(), ie);
				} else {
					throw new JposException(-1, 0,
							ie.getMessage(), ie);
				}
			}
		}

		if (sendData.length != 0) {
			sendOutputCommand(sendData,
					1,
					true, true, -1, true);
			try {
				m_objConfirmState.setSlipSelect(1112);
			} catch (Exception ie) {
				if ("An Error occured while transmitting data".equals(ie.getMessage())) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ie.getMessage(), ie);
				} else {
					throw new JposException(-1, 0,
							ie.getMessage(), ie);
				}
			}
		}
	}


	protected void initializePrintingProperties() {
	}
}
