/*
 * Configures a printer service with a single receipt station (index 0), filling the shared
 * property, station-setting, capability and command-setter objects it inherits with fixed values
 * and values read from XML settings. Initialisation creates the command setter by reflection,
 * fills the capability structure and blanks its command strings. The same pass registers the image
 * command order and the supported barcode list. Barcode printing is a two-step sequence:
 * checkPrintBarCodeParameter validates the arguments and records the symbology in
 * m_iBarCodeSymbology. createBarCodeInstance then reads that field to pick limits and optional
 * data. The service-setting step appends a fixed three-byte sequence to the printer initialisation
 * command.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;

/**
 * T70サービスクラス<BR><BR>
 */
public class T70Service extends CommonPrinterService implements UPOSPOSPrinterConst {

	// 直前にチェックしたバーコードシンボル
	protected int m_iBarCodeSymbology = 0;

	/**
	 * コンストラクタ
	 */
	public T70Service() {
		// The superclass runs first so the inherited arrays, such as m_aobjStationSetting, exist
		// before slot 0 is filled below.
		super();
		// Properties追加
		m_objProperties = new PrinterCommonProperties();

		// 印字動作に関する設定
		m_objPrinterSetting = new UnicodePrinterSetting(0);

		// 装置情報に関する設定
		int iStation = 0;
		// Only station 0 gets a setting object; the journal and slip initialisers below do
		// nothing, so every other slot is left as the superclass set it.
		m_aobjStationSetting[iStation] = new CommonStationSetting();

		m_strPhysicalDeviceDescription = "EPSON TM-T70 Printer";
		m_iDevelopmentStart = 2006;
	}

	/***************************************************************
	 * コマンドクラスのインスタンス作成
	 ***************************************************************/
	/**
	 * 【初期設定処理】<BR>
	 * 下記クラスを生成します。<BR>
	 * m_objCapStruct<BR>
	 *
	 * @throws JposException クラスロード失敗時
	 */
	@Override
	protected void createCommandInstance() throws JposException {
		// Index 0 is the receipt station, the only one this service fills.
		int iStation = 0;

		// コマンド送信クラス生成
		if (m_astrXmlCmdSetClass[iStation] == null) {
			// A null class name and an empty one are rejected separately, and both as
			// JPOS_E_NOSERVICE, before reflection is attempted.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		if (m_astrXmlCmdSetClass[iStation].length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		try {
			// Any failure to load, instantiate or cast the named class ends up in the catch below
			// as the same NOSERVICE error. initializeRecUsingCommand later dereferences this
			// setter and m_objCapStruct, so both must be created here first.
			m_aobjCommandSetter[iStation] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[iStation]).newInstance();
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// 機能情報格納クラス生成
		m_objCapStruct = new DeviceCapabilityStruct();
	}

	/**
	 * ビットイメージコマンド格納構造体の検索優先度を設定します。<BR>
	 */
	@Override
	protected void createImageCommandStruct() {
		// 命令格納配列の生成
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		// Entries are stored in priority order through iIndex. The array length matches the number
		// of entries: three when NV control exists, two when it is null and the first block is
		// skipped.
		int iIndex = 0;
		if (m_objNVControl == null) {
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}

		// Each block builds new ImageCommandInfo and ImageCommandStruct objects, so the array
		// entries never share a struct.
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		if (m_objNVControl != null) {
			// 一時印字優先(印字倍率(高)×印字倍率(幅)制限なし)
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			// When present, this entry takes index 0 and so is tried before the two below.
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		// ネイティブ(GraphicsImage)優先
		objCommandInfo = new ImageCommandInfo();
		// Type 257 is 0x101: bit 0x20 is clear, so adjustImageStruct never overrides the height
		// limit for this entry.
		objCommandStruct = new ImageCommandStruct();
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

		// シングルビットイメージ優先(バッファがあるので高さ制限ほぼなし)
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// Type 34 is 0x22: bit 0x20 set and 0x100 clear, so adjustImageStruct replaces the 512
		// starting limit below with a DMA-based value at print time.
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		// 256 * 2 gives 512 dots, the same figure adjustImageStruct uses as its standard limit.
		objCommandStruct.setMaxCommandHeight(256 * 2);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// コマンド管理クラスへ通知
		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);

		// ダウンロードメモリサイズ設定
		m_objImageCommandControl.setDownloadMemorySize(1024 * 3 / 2);
	}

	/**
	 * イメージ印字条件を構造体に設定します。<BR>
	 * ビットイメージ印字コマンドの高さ制限を設定します。<BR><BR>
	 *
	 * @param iStation    印字サイクル
	 * @param iRotateMode 回転印字方法
	 * @param objCommandStruct  ビットイメージコマンド格納構造体
	 * @param objDataStruct     イメージデータ格納構造体
	 */
	@Override
	protected void adjustImageStruct(int iStation, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {
		// Only the two 90-degree modes count as sideways; normal and 180-degree rotation keep the
		// full limit.
		boolean bSideway = (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90);

		// ビットイメージコマンドの場合だけ高さ制限を設定します。
		int iCommandType = objCommandStruct.getCommandType();
		// Both bit tests must pass. Of the types registered above, 34 (0x22) qualifies, while 802
		// (0x322) is excluded by its 0x100 bit and 257 (0x101) lacks 0x20.
		if (((iCommandType & 0x20) == 0x20)
		  && (iCommandType & 0x100) != 0x100) {

			// 標準の高さ制限(イメージ容量)
			int iDMAValue = 512;
			// The DMA adjustment applies only to non-sideways printing on a non-zero port type;
			// sideways images keep the full 512.
			if (bSideway == false && m_iXmlPortType != 0) {
				// ポート種別が0以外のときはDMAサイズに補正する
				objDataStruct.setAdjustingWithDMA(true);
				// Example: with one colour this yields 256 / 1 = 256 dots; with two colours it
				// yields 128, against 512 and 256 on port type 0.
				iDMAValue = 512 / 2;
			}

			// 高さをカラー数で割ります。
			objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
		}
	}

	/**
	 * イメージダウンロード容量の妥当性をチェックする<BR>
	 *
	 * @param iWidth			イメージデータの幅
	 * @param iHeight			イメージデータの高さ
	 * @param iColor			イメージの色数
	 * @param iDownloadFreeSize	ダウンロード可能容量
	 * @return boolean true:容量内  false:オーバー
	 */
	@Override
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize){

		// ダウンロードデータ容量を計算します。
		int iByte = (iWidth + 7) / 8;
		// Each colour beyond the first adds one header byte: 24 for monochrome, 25 for two
		// colours.
		int iHeaderSize = 24;
		if (iColor != 1) {
			iHeaderSize += iColor - 1;
		}

		// Example: width 100, height 50, two colours gives (100 + 7) / 8 = 13 bytes per row, 13 *
		// 50 * 2 + 25 = 1325 bytes. A size exactly equal to iDownloadFreeSize still counts as
		// fitting.
		int iImageSize = (iByte * iHeight * iColor) + iHeaderSize;
		if (iImageSize > iDownloadFreeSize) {
			return false;
		} else {
			return true;
		}
	}

	/***************************************************************
	 * 初期化関連
	 ***************************************************************/
	/**
	 * 基本プロパティの内容を初期化します。<BR>
	 * TM-T70は初期値を固定で設定します。<BR><BR>
	 */
	@Override
	protected void initializeCommonProperties() {
		// The cast view and m_objProperties are the same object; the cast is needed only for the
		// printer-specific setters.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// This is the value that stays for port types other than 1, 2, 3 and 5; the switch below
		// overrides it for those.
		m_objProperties.setCapPowerReporting(1);
		m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
		m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);

		// XMLより取得したポート種別に応じてPowerReportingを設定
		switch (m_iXmlPortType) {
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

		// Character set 437 is set as the default a few lines below, but setCharacterSetProperties
		// at the end may replace it.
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
		objProperties.setCharacterSet(437);
		// Emptied here and again by setCharacterSetProperties for kanji type 1, so no code page in
		// the list can match an XML value.
		objProperties.setCharacterSetList(new int[] {});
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

		// 漢字のプロパティ設定を行う
		int iKanjiType = 1;

		// 文字コードに関するプロパティの初期化
		setCharacterSetProperties(iKanjiType);

	}
	/**
	 * ジャーナルプロパティの内容を初期化します。<BR><BR>
	 */
	@Override
	protected void initializeJournalProperties() {
		// 未サポート
	}

	/**
	 * レシートプロパティの内容を初期化します。<BR><BR>
	 * 固定で設定します。 <BR>
	 */
	@Override
	protected void initializeReceiptProperties() {
		// Receipt values land in slot 0 of the per-station properties; the rec-only setters such
		// as setCapRecPapercut take no station index.
		int iStation = 0;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//---- props
		objProperties.setCapStn2Color(false, iStation);
		objProperties.setCapStnBarCode(true, iStation);
		objProperties.setCapStnBitmap(true, iStation);
		objProperties.setCapStnBold(true, iStation);
		objProperties.setCapStnCartridgeSensor(0, iStation);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStation);
		objProperties.setCapStnDhigh(true, iStation);
		objProperties.setCapStnDwide(true, iStation);
		objProperties.setCapStnDwideDhigh(true, iStation);
		objProperties.setCapStnEmptySensor(true, iStation);
		objProperties.setCapStnItalic(false, iStation);
		objProperties.setCapStnLeft90(true, iStation);
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true, iStation);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iStation);
		objProperties.setCapStnRight90(true, iStation);
		objProperties.setCapStnRotate180(true, iStation);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStation);
		objProperties.setCapStnPageMode(true, iStation);

		objProperties.setStnBarCodeRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStation);
		objProperties.setStnBitmapRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStation);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStation);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStation);
		objProperties.setStnEmpty(false, iStation);
		objProperties.setStnLetterQuality(false, iStation);
		// The two line-char counts fit the 512-dot line width: 42 * 12 (Font-A width) = 504 dots
		// and 56 * 9 (Font-B width) = 504 dots.
		objProperties.setStnLineChars(42, iStation);
		objProperties.setStnLineCharsList("42,56", iStation);
		objProperties.setStnLineHeight(24, iStation);
		objProperties.setStnLineSpacing(30, iStation);
		objProperties.setStnLineWidth(512, iStation);
		objProperties.setStnNearEnd(false, iStation);
		objProperties.setStnSidewaysMaxChars(138, iStation);
		objProperties.setStnSidewaysMaxLines(17, iStation);

		objProperties.setPageModeDescriptor(15, iStation);
		objProperties.setPageModePrintDirection(1, iStation);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStation);
		objProperties.setPageModeHorizontalPosition(0, iStation);
		objProperties.setPageModeVerticalPosition(0, iStation);
		objProperties.setRecLinesToPaperCut(5);
		// The area uses the same 512-dot width as StnLineWidth and the same 1662-dot height that
		// initializeRecUsingCommand sets as MaxPageHeight.
		objProperties.setPageModeArea(new Dimension(512, 1662), iStation);

		// StationSettingsの初期化
		m_aobjStationSetting[iStation].setFontIndex(0);
		// The metrics below match Font-A as registered in initializeRecUsingCommand (12 x 24, 21
		// dots above baseline), because FontIndex starts at 0.
		m_aobjStationSetting[iStation].setAlignment(-1);
		m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStation].setCurrentCharHeight(24);
		m_aobjStationSetting[iStation].setCurrentCharWidth(12);
		m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iStation].setLeftMargin(0);
		m_aobjStationSetting[iStation].setLetterQuality(0);
		m_aobjStationSetting[iStation].setLineHeight(24);
		m_aobjStationSetting[iStation].setLineSpacing(30);
		m_aobjStationSetting[iStation].setRotationMode(PTR_RP_NORMAL);

		// プリント設定の初期化
		setPrinterSetting(iStation);
	}

	/**
	 * スリッププロパティの内容を初期化します。<BR><BR>
	 */
	@Override
	protected void initializeSlipProperties() {
		// 未サポート
	}

	/**
	 * 送信のみ定型処理
	 */
	@Override
	protected void initializeUsingCommand() throws JposException {
		// 初期設定の送信のみ定型処理
		initializeRecUsingCommand();
	}

	/**
	 * レシートの初期設定の送信のみ定型処理<BR>
	 * XMLコマンドの送信のみの定型処理を行います。<BR><BR>
	 *
	 * @throws JposException 初期送信に失敗
	 */
	protected void initializeRecUsingCommand() throws JposException {
		// Needs m_objCapStruct and m_aobjCommandSetter[0] to have been created by
		// createCommandInstance, otherwise the first call here fails with a null reference.
		int iStation = 0;

		// レシート機能情報クラスの取得、設定
		m_objCapStruct.setDefaultCharHeight(24, iStation);
		m_objCapStruct.setDefaultCharWidth(12, iStation);
		m_objCapStruct.setCapAlignment(true, iStation);
		m_objCapStruct.setBaseLineDots(21, iStation);
		m_objCapStruct.setCapLeftMargin(true, iStation);
		m_objCapStruct.setCapReverseVideo(true, iStation);
		m_objCapStruct.setCapShading(false, iStation);
		m_objCapStruct.setCutterType(32, iStation);
		m_objCapStruct.setDistanceHeadToCutter(122, iStation);
		m_objCapStruct.setDistanceStampToCutter(0, iStation);
		m_objCapStruct.setFixedKanjiFont(0, iStation);
		m_objCapStruct.setHeadType(3, iStation);
		m_objCapStruct.setKanjiFontNumber(1, iStation);
		m_objCapStruct.setLineSpacingMax(255, iStation);
		m_objCapStruct.setLineSpacingMin(1, iStation);
		m_objCapStruct.setMaxTimesFontHeight(8, iStation);
		m_objCapStruct.setMaxTimesFontWidth(8, iStation);
		m_objCapStruct.setPrintDpiX(180, iStation);
		m_objCapStruct.setPrintDpiY(180, iStation);
		m_objCapStruct.setReverseFeedMax(0, iStation);
		m_objCapStruct.setStationPresent(true, iStation);
		m_objCapStruct.setUnderLineThicknessMax(2, iStation);
		// Matches the 1662-dot page mode area height set in initializeReceiptProperties.
		m_objCapStruct.setMaxPageHeight(1662, iStation);
		// 取り消し線をデフォルトでサポートする
		m_objCapStruct.setStrikeThrough(iStation, true);

		// フォント情報をデバイス機能構造体に設定する
		// Font-A 情報設定対象インスタンス
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		// Font B(クローン作成後に変更）
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		// The font slots 0 and 1 correspond to the FontIndex values that setRecCharcterFontInfo
		// switches on.
		m_objCapStruct.setFontInfo(objFontA, 0, iStation);
		m_objCapStruct.setFontInfo(objFontB, 1, iStation);

		// The capability structure is handed to the setter before the command strings are assigned
		// below.
		m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

		try {
			// コマンドをリセット
			m_aobjCommandSetter[iStation].setCommandAlignment("");
			m_aobjCommandSetter[iStation].setCommandBold("");
			m_aobjCommandSetter[iStation].setCommandClearData("");
			m_aobjCommandSetter[iStation].setCommandClearError("");
			m_aobjCommandSetter[iStation].setCommandCodepage("");
			m_aobjCommandSetter[iStation].setCommandColor("");
			m_aobjCommandSetter[iStation].setCommandCutter("");
			m_aobjCommandSetter[iStation].setCommandFont("");
			m_aobjCommandSetter[iStation].setCommandFontSize("");
			m_aobjCommandSetter[iStation].setCommandFontType("");
			m_aobjCommandSetter[iStation].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStation].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStation].setCommandInternationalChar("");
			m_aobjCommandSetter[iStation].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStation].setCommandLeftMargin("");
			m_aobjCommandSetter[iStation].setCommandPageBegin("");
			m_aobjCommandSetter[iStation].setCommandPageCancel("");
			// Every command string is emptied except page print, which is set to a single
			// form-feed character.
			m_aobjCommandSetter[iStation].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStation].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStation].setCommandPosition(0, "");
			m_aobjCommandSetter[iStation].setCommandPosition(1, "");
			m_aobjCommandSetter[iStation].setCommandPrintLF("");
			m_aobjCommandSetter[iStation].setCommandQuality("");
			m_aobjCommandSetter[iStation].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStation].setCommandReverseVideo("");
			m_aobjCommandSetter[iStation].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStation].setCommandSetLF("");
			m_aobjCommandSetter[iStation].setCommandUnderline("");
			m_aobjCommandSetter[iStation].setCommandUnitFeed("");
			m_aobjCommandSetter[iStation].setCommandUpsideDown("");

			// PageModeコマンド
			m_aobjCommandSetter[iStation].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStation].setCommandPageModeClear("");
			m_aobjCommandSetter[iStation].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStation].setCommandPageModePrintArea("");


		} catch (IllegalParameterException ex) {
			// Any IllegalParameterException from these setters is rethrown as a JposException with
			// code -1, keeping the original as the cause.
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}

	}

	/**
	 * バーコードの対応状況を設定します。<BR>
	 * 1.レシートを対象とします。<BR><BR>
	 */
	@Override
	protected void setBarCodeList() {
		// All barcodes are registered for the receipt station only.
		int iStation = 0;

		// UPC-A
		addBarCodeList(iStation, 101);

		// UPC-E
		addBarCodeList(iStation, 102);

		// EAN-8/JAN8
		addBarCodeList(iStation, 103);
		addBarCodeList(iStation, 103);
		// EAN-13/JAN13
		addBarCodeList(iStation, 104);
		addBarCodeList(iStation, 104);

		// CODE-39
		addBarCodeList(iStation, 108);
		// ITF
		addBarCodeList(iStation, 106);
		// CODABAR
		addBarCodeList(iStation, 107);
		// CODE-93
		addBarCodeList(iStation, 109);
		// CODE-128
		addBarCodeList(iStation, 110);
		// Registered under the CODE-128 heading together with 110.
		addBarCodeList(iStation, 123);
		// QRCode系
		addBarCodeList(iStation, 204);
		addBarCodeList(iStation, 504);
		addBarCodeList(iStation, 505);
		//PDF417
		addBarCodeList(iStation, 201);
	}

	/**
	 * updateProperties()の内容を実装する。<BR>
	 * デバイスのSettingオブジェクトにupdatePropertiesの各種設定値を設定する。<BR>
	 */
	@Override
	protected void updateProperties() {
		int iStation = 0;

		// The setting object is configured first and cloned afterwards, so the clone starts with
		// exactly these values.
		long lIndependent = 0x0500;
		m_objPrinterSetting .setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStation);
		// updateProperties(null) is then called on the clone, not on m_objPrinterSetting.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting .updateProperties(null);
	}


	/***************************************************************
	 * 動的変更関連
	 ***************************************************************/
	/**
	 * updateUsingCommand()の内容を実装する。<BR>
	 * 本クラスでは処理なし。<BR>
	 */
	@Override
	protected void updateUsingCommand() throws JposException {
	}

	/**
	 * 文字セットのプロパティを設定する。<BR>
	 */
	protected void setCharacterSetProperties(int iKanjiType) {
		// Kanji type 1 empties the supported list, and other values leave it untouched.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//漢字の種類を元に対応文字セットのプロパティを設定
		switch (iKanjiType) {
			case 1:
				objProperties.setCharacterSetList(new int[] {});
				break;
			default:
				break;
		}

		//XMLの値が指定されていたら、プロパティ値をXMLの値にする
		if (m_iXmlDefaultCodePage != -1) {
			//レンジ内か判断するフラグ（trueでレンジ内）
			boolean bHit = false;

			//対応文字セットを取得
			for (int i=0;i<objProperties.getCharacterSetList().length;i++) {
				// With the empty list produced for kanji type 1, this loop never runs, so bHit
				// stays false.
				if (m_iXmlDefaultCodePage==objProperties.getCharacterSetList()[i]) {
					bHit = true;
					break;
				}
			}

			//対応文字セット内であれば、XMLの値を設定
			if (bHit == true) {
				// Example: an XML code page of 932 with an empty list misses the loop and falls to
				// 997 below; a value of -1 skips the whole block and leaves CharacterSet at 437.
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			//レンジ外の場合にはUnicode
			} else {
				objProperties.setCharacterSet(997);
			}
		}
	}

	/**
	 * 文字フォント毎の設定を行います。<BR>
	 * フォント値の変更に合わせてプロパティを変更します。<BR><BR>
	 */
	@Override
	protected void setRecCharcterFontInfo() {
		// Each font branch updates the station line height and the current character metrics
		// together so they match the font registered in the capability structure.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStation = 0;
		switch (m_aobjStationSetting[iStation].getFontIndex()) {
			// Font-A
			case 0:
				objProperties.setStnLineHeight(24, iStation);
				m_aobjStationSetting[iStation].setCurrentCharHeight(24);
				m_aobjStationSetting[iStation].setCurrentCharWidth(12);
				m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);

				break;
			// Font-B
			case 1:
				// Font-B metrics: 9 x 17 dots with 16 dots above the baseline, the same values
				// registered as font slot 1.
				objProperties.setStnLineHeight(17, iStation);
				m_aobjStationSetting[iStation].setCurrentCharHeight(17);
				m_aobjStationSetting[iStation].setCurrentCharWidth(9);
				m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16);

				break;
			// Any other font index leaves the metrics unchanged, but setPrinterSetting still runs
			// below.
			default:
				break;
		}
		//--- プリント設定
		setPrinterSetting(iStation);
	}

	/***************************************************************
	 * バーコード印字
	 ***************************************************************/
	/**
	 * バーコードのパラメータをチェックします。<BR>
	 * 回転印字時に高さ、幅パラメータを反転してチェックします。<BR><BR>
	 *
	 * @param iStation     印字サイクル
	 * @param strData      バーコード文字列
	 * @param iSymbology   バーコードシンボル
	 * @param iHeight      バーコード高さ
	 * @param iWidth       バーコード幅
	 * @param iAlignment   位置補正
	 * @param iTextPosition HRI位置
	 */
	@Override
	protected void checkPrintBarCodeParameter(int iStation, String strData, int iSymbology, int iHeight, int iWidth, int iAlignment, int iTextPosition) throws JposException {

		// バーコードデータがnull、もしくは長さがない場合エラー
		if (strData == null || strData.length() == 0) {
			// Empty or null data is rejected before any other argument is examined.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
		}

		// バーコードシンボルの種類を判断する
		checkBarCodeType(iStation, iSymbology);

		// 回転印字方法を取得する
		int iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

		// 回転印字中の場合は値を変更する
		if (m_aobjRotatePrint[iStation] != null) {
			// The rotation in effect is chosen in this order: RotateSpecial, then an active
			// barcode rotate-print mode, then page-mode direction, each later source replacing the
			// earlier one.
			if (m_aobjRotatePrint[iStation].isRotateBarcode()) {
				iRotateMode = m_aobjRotatePrint[iStation].getMode();
			}
		}

		// PageMode補正
		if (m_aobjPageMode[iStation] != null) {
			if (m_aobjPageMode[iStation].isPageMode()) {
				// In page mode the print direction decides the rotation, even over a rotate-print
				// mode.
				iRotateMode = this.getRotateModeFromPageModeDirection(iStation);
			}
		}

		// 回転印字方法をチェックする
		iRotateMode = checkRotatePrint(iStation, iRotateMode, false, false, true);

		// 高さがパラメータ異常の場合
		if (iHeight <= 0) {
			// Height and width must be at least 1 in the current map units.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		}

		// 幅がパラメータ異常の場合
		if (iWidth <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}

		// アライメントがパラメータ異常の場合
		if ((iAlignment < 0)
		  && (iAlignment != PTR_BC_LEFT) && (iAlignment != PTR_BC_CENTER) && (iAlignment != PTR_BC_RIGHT)) {
			// Negative values are accepted only as the three alignment constants. Any positive
			// value is treated later as an offset from the left, and zero passes both checks as no
			// offset.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
		}

		int iMaxWidth;
		// The true flag passed to both getters here differs from the false passed in
		// createBarCodeInstance.
		int iMaxHeight;
		// イメージの横幅は固定
		iMaxWidth = getLineWidth(iStation, true);
		// イメージの高さは動的に変動する
		iMaxHeight = getMaxPageHeight(iStation, true);

		// 回転印字されている場合は、最大値を切り替え
		if (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90) {
			int iTempHeight = iMaxHeight;
			// For 90-degree rotation the page height becomes the width limit and the line width
			// becomes the height limit.
			iMaxHeight = iMaxWidth;
			iMaxWidth = iTempHeight;
		}
		// バーコードの高さは16進数で表現されるので255
		if (getBarCodeType(iSymbology) == 1) {
			// The 255 limit applies only when getBarCodeType returns 1. Other barcode types are
			// checked only against width and alignment.
			int iBoundaryValue = 255;
			// マップモードがドット以外のときは単位を変換する
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			if (iMapMode != 1) {
				int iYDpi = m_objCapStruct.getPrintDpiY(iStation);
				// 255dotsの事だけを考えれば良いのでDotから変換する
				iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
			}
			if (iHeight > iBoundaryValue) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
			}
		}

		// 最大使用幅を超えている場合エラー
		if (iWidth > iMaxWidth) {
			// Example: a 512-dot limit with width 400 passes here, but alignment 200 then fails
			// below because 400 + 200 = 600 exceeds 512.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}

		// 位置補正が０の時以外位置補正を設定
		if (iAlignment > 0) {
			// 移動可能領域を超えている場合エラー
			if (iAlignment > iMaxWidth) {
				// An offset larger than the usable width is rejected, with error 1004, before the
				// combined width check.
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}

			if (iWidth + iAlignment > iMaxWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}

			// コマンド無しの場合はサポート外
			if (m_aobjCommandSetter[iStation].getCommandLeftMargin(iAlignment, iStation).length == 0) {
				// 対応していない場合はエラー
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}

		} else {
			// Left alignment needs no command; only center and right require a non-empty alignment
			// command.
			if ((iAlignment == PTR_BC_CENTER) || (iAlignment == PTR_BC_RIGHT)) {
				// コマンドなしの場合はサポート外
				if (m_aobjCommandSetter[iStation].getCommandAlignment(iAlignment, iStation).length == 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
				}
			}
		}

		// HRI位置がパラメータ異常の場合
		if ((iTextPosition != -11) && (iTextPosition != -12) && (iTextPosition != -13)) {
			// Only -11, -12 and -13 are accepted for the HRI position.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"textPosition\" parameter is illegal.");
		}
		//バーコードシンボルをメンバとして保持
		m_iBarCodeSymbology = iSymbology;
	}

	/**
	 * バーコード印字のインスタンスを作成します。<BR>
	 * バーコードの種類によって作成するバーコードインスタンスを返します。<BR><BR>
	 *
	 * @param iStation     印字サイクル
	 * @param iHeight      バーコード高さ
	 * @param iWidth	   バーコード幅
	 * @param iAlignment   位置補正
	 * @param iTextPosition HRI位置
	 * @param iRotateMode  回転印字方法
	 * @return プリントコマンドクラス
	 * @exception JposException バーコードフォーマットエラーが発生した場合(※独自)
	 */
	@Override
	public BaseBarCodeCommandCreator createBarCodeInstance(int iStation, int iHeight, int iWidth, int iAlignment, int iTextPosition, int iRotateMode) throws JposException, IllegalParameterException {

		// Unlike the check method, the rotation mode is passed in by the caller rather than worked
		// out here.
		BaseBarCodeCommandCreator objCommandCreator = null;

		try {
			// バーコードインスタンスの取得
			objCommandCreator = createBarCodeCommandCreator(iStation);

			// 最大幅最大高さを設定
			int iMaxWidth;
			int iMaxHeight;
			//イメージの横幅は固定
			iMaxWidth = getLineWidth(iStation, false);
			//イメージの高さは動的に変動する
			iMaxHeight = getMaxPageHeight(iStation, false);

			// 回転印字されている場合は、最大値を切り替え
			if (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90) {
				int iTempHeight = iMaxHeight;
				iMaxHeight = iMaxWidth;
				// In sideways printing the swapped page height becomes the height cap, and the 255
				// limit of the branch below is not applied.
				iMaxWidth = iTempHeight;

			} else {
				// バーコードの高さは16進数で表現されるので255
				if (getBarCodeType(m_iBarCodeSymbology) == 1) {
					// Depends on m_iBarCodeSymbology set by the preceding parameter check, not on
					// an argument of this method.
					iMaxHeight = 255;
				} else {
					// 高さは設定できるだけ設定する
					iMaxHeight = Integer.MAX_VALUE;
				}

			}
			objCommandCreator.setMaxWidth(iMaxWidth);
			objCommandCreator.setMaxHeight(iMaxHeight);

			// 現在のHRIのフォントを取得しモジュールに設定する
			int iFontIndex = m_aobjStationSetting[iStation].getFontIndex();
			// Station font index 0, 1 and 2 map to HRI font values 1, 2 and 4; any other index
			// falls back to 1, the same as Font-A.
			switch (iFontIndex) {
				case 0:
					iFontIndex = 1;
					break;
				case 1:
					iFontIndex = 2;
					break;
				case 2:
					iFontIndex = 4;
					break;
				default:
					iFontIndex = 1;
			}
			objCommandCreator.setFont(iFontIndex);

			// 各種パラメータの設定
			objCommandCreator.setHeight(iHeight);
			objCommandCreator.setWidth(iWidth);
			// The HRI text height follows the current station character height, 24 for Font-A or
			// 17 for Font-B.
			objCommandCreator.setFontHeight(m_aobjStationSetting[iStation].getCurrentCharHeight());
			objCommandCreator.setAlignment(iAlignment);
			objCommandCreator.setText(iTextPosition);
			objCommandCreator.setRotateMode(iRotateMode);

			objCommandCreator.setWithMargin(true);
			objCommandCreator.setMinimumModuleSize(			m_aiBarcodeMinimumModuleElement[iStation]);
			// XMLより取得したバーコード設定
			objCommandCreator.setCode128CompactPrintMode(m_iXMLCode128CompactPrintMode);
			objCommandCreator.setBarcodeLargerModuleSize(	m_bXMLBarcodeLargerModuleSize);
			objCommandCreator.setBarcodeCompression(m_bXMLBarcodeCompression);

			// バーコードシンボルにより必要なオプション情報を取得して設定
			switch (m_iBarCodeSymbology) {
				// PDF417系
				case 201:
					// The optional info is built only for PDF417 and the QR-type symbologies; all
					// others leave the creator without it.
					objCommandCreator.setOptionalInfo(createOptionalInfoPDF417());
					break;
				// QRCode系
				case 204:
				case 205:
				case 504:
				case 505:
					objCommandCreator.setOptionalInfo(createOptionalInfoQRCode());
					break;

				default:
					break;
			}

		} catch (IllegalParameterException ex) {
			// The exception is rethrown unchanged, so callers see the same
			// IllegalParameterException the creator raised.
			throw ex;
		}
		return objCommandCreator;
	}

	/**
	 * サービス設定の初期化処理を実装する。<BR>
	 */
	@Override
	protected void initializeServiceSetting() throws JposException {
		//最初の設定値を取得
		m_bXMLDefalutICSMatchingUnicodeModule = true;

		// The flag is set to true before this call, and the check below runs after it, so it sees
		// any value that call assigns.
		super.initializeServiceSetting();

		if (m_bXMLDefalutICSMatchingUnicodeModule) {

			// プリンタ初期化コマンドにICS設定を追加する
			ByteArray objTempArray = null;
			// A null initialisation command becomes a fresh buffer, so the three bytes are the
			// whole command in that case.
			if (m_abyInitializeCommand == null) {
				objTempArray = new ByteArray();
			} else {
				objTempArray = new ByteArray(m_abyInitializeCommand);
			}
			// "\x1BR\x00"[ICS=America]を設定
			objTempArray.append(0x1B);
			objTempArray.append(0x52);
			objTempArray.append(0x00);
			// Each call appends the three bytes to whatever command is already stored, so calling
			// it again adds them again.
			m_abyInitializeCommand = objTempArray.getBytes();
		}
	}
}
