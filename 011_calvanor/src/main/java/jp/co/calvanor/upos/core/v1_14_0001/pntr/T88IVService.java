/*
 * Configures and drives the receipt station (index 0) of a POS printer service built on its parent
 * class. It fills the station's properties and device capability struct from init data and XML
 * settings, lists the supported barcodes and image commands, and builds the asynchronous output
 * path: an output object, a data queue and a sender thread. The public print methods that target
 * the receipt station raise m_IsWriteToEJ for the length of the parent call and clear it in a
 * finally block; sendOutputData copies that flag and the shared statistics struct m_objPrintStruct
 * into each outgoing OutputDataStruct. Sends and statistics calls are refused with JPOS_E_BUSY
 * while the EJ asynchronous output status is set. Transaction printing expects control 11 to open
 * a transaction before control 12 sends it.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;

/**
 * <p>TM-T88Ⅳサービスクラス。</p>
 *
 * @see BaseAccessToServiceEJ
 *
 */
public class T88IVService extends T88IIIService
	implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

	///////////////////////////////////////////////////////////////////////////////
	//
	// メンバー変数
	//
	///////////////////////////////////////////////////////////////////////////////
	/** <p>EJへの書込み可否フラグ</p> */
	protected boolean m_IsWriteToEJ = false;

	/** <p>プリンタロック</p> */
	protected PrinterLock m_PrinterLock = null;

	///////////////////////////////////////////////////////////////////////////////
	//
	// 公開メソッド
	//
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * <p>コンストラクタ。</p>
	 * <p>サービス情報、物理デバイスの設定をする。</p>
	 */
	public T88IVService() {

		// Fixed description strings and start year held in the parent's fields; the constructor
		// touches nothing else, so all device-dependent state is set later by the initialize and
		// update methods.
		m_strDeviceServiceDescription = "TM-T88IV Printer JavaPOS Service Driver, Copyright(c) Acme Devices Corporation 2005";
		m_strPhysicalDeviceDescription = "ACME TM-T88IV Printer";
		m_iDevelopmentStart = 2005;

	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// 継承
	//
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * <p>文字セットプロパティの更新。</p>
	 * <p>文字セットリストプロパティの一覧を作成する。</p>
	 * <p>同時に物理デバイスの漢字タイプによってサポート機能を変更する。</p>
	 *
	 * @param iKanjiType 漢字タイプ
	 */
	protected void setCharacterSetProperties(int iKanjiType) {

		// Picks the character set list from the kanji type value, which is expected to be one of
		// 1, 2, 4, 8 or 16; any other value leaves the list as it was. The chosen list then
		// decides whether the configured default code page can be kept.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		boolean bHit = false;

		switch(iKanjiType){
			case 1:
				objProperties.setCharacterSetList(new int[]{});
				break;

			case 2:
				objProperties.setCharacterSetList(new int[]{});
				break;

			case 4:
				objProperties.setCharacterSetList(new int[]{});
				break;

			case 8:
				objProperties.setCharacterSetList(new int[]{});
				break;

			case 16:
				objProperties.setCharacterSetList(new int[]{});
				// Type 16 also ORs bit 0x10 into m_iSupportFunction; nothing here clears that bit,
				// so it stays set on later calls with another type.
				m_iSupportFunction |= 0x10;
				break;

			default:
				break;
		}

		// -1 marks "no default code page configured", and in that case the CharacterSet property
		// is left as it was.
		if(m_iXmlDefaultCodePage != -1){
			// Linear search of the list that was just set; it stops at the first match.
			for(int i = 0; i < objProperties.getCharacterSetList().length; i++){
				if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]){
					bHit = true;
					break;
				}
			}

			// A configured code page is used only when it appears in the list; otherwise the
			// character set falls back to 997.
			if (bHit){
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}else{
				objProperties.setCharacterSet(997);
			}
		}
	}

	/**
	 * <p>プロパティの更新。</p>
	 * <p>イニシャルクラスから情報を取得しプロパティ値を更新する。</p>
	 */
	protected void updateProperties() {

		// Rebuilds station 0 properties from the printer init object. It reads device setting 2
		// (kanji type), 3 (paper size) and 1 (color bits), so all three must be non-null Integers
		// or intValue throws NullPointerException. The results feed the page-mode area, line
		// metrics and a fresh device setting copy.
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;

		// This value goes straight into setCharacterSetProperties below, so the code page choice
		// depends on it.
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

		// 文字セット設定
		setCharacterSetProperties(objLanguageType.intValue());

		// 用紙サイズ
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);

		// Bit 2 of this value is the two-color flag; setInitInformation stores it from
		// m_bXmlTwoColor.
		Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);

		// 最大縦幅取得(アクティブカラー数から設定)。
		int iPageModeHeight = 1662;
		int iPageModeWidth = 512;

		// Two-color mode halves the maximum page-mode height, 1662 to 831 dots, and reports color
		// capability 3 instead of the primary color only.
		if((objColor.intValue() & 2) == 2){
			iPageModeHeight = 831;
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);

		}else{
			objProperties.setCapStn2Color(false, iStationIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
			iPageModeHeight = 1662;

		}
		// The same height goes into the capability struct so that it agrees with the page-mode
		// area set further down.
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		// 1行当たりの印字桁数設定
		int iValue = objPaperSize.intValue() & 0x0000FFFF;
		// The low 16 bits are divided by 100 with integer division, so for example 5800 and 5899
		// both give 58 and select the narrow layout, while 8000 gives 80 and takes the default
		// branch.
		iValue = iValue / 100;
		switch (iValue){
			case 58:
				// Font index 1 selects the higher column count: 40 instead of 30 on the narrow
				// paper, 56 instead of 42 on the default paper.
				if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
					objProperties.setStnLineChars(40, iStationIndex);
				}else{
					objProperties.setStnLineChars(30, iStationIndex);
				}
				objProperties.setStnLineCharsList("30,40", iStationIndex);
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				iPageModeWidth = 360;
				break;
			default:
				if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
					objProperties.setStnLineChars(56, iStationIndex);
				}else{
					objProperties.setStnLineChars(42, iStationIndex);
				}
				objProperties.setStnLineCharsList("42,56", iStationIndex);
				objProperties.setStnLineWidth(512, iStationIndex);
				objProperties.setStnSidewaysMaxLines(17, iStationIndex);
				iPageModeWidth = 512;
				break;
		}
		// Page-mode width follows the printable line width (360 or 512 dots) chosen in the switch;
		// height comes from the color check above.
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight),
			iStationIndex);

		// 横印字最大行数設定
		updateSidewaysMaxLines(iStationIndex);

		// 横印字最大文字数設定
		updateSidewaysMaxChars(iStationIndex);

		// プリンタ設定情報
		long lIndependent = 1280L;
		// All printer-setting fields are set before the clone below, so the copy kept in
		// m_objDeviceSetting reflects these values.
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		// m_objDeviceSetting becomes a separate object taken from the configured setting; it is
		// refreshed only by this method.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		// Runs last because the lines-to-cut value depends on the line metrics updated above.
		updateRecLinesToPaperCut();

	}

	/**
	 * <p>受講機に関するプロパティの初期化。</p>
	 * <p>受講機のプリンタプロパティを初期化する。</p>
	 */
	protected void initializeReceiptProperties() {

		// First writes a full set of defaults for the 512-dot station, then overrides them from
		// XML settings (paper size, two-color, characters per line, line spacing). The overrides
		// must stay after the defaults or the defaults would overwrite them.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		///////////////////////////////////////////////////////////////////////////////
		//
		// デバイス所有機能
		//
		///////////////////////////////////////////////////////////////////////////////
		// 2色印字可否
		objProperties.setCapStn2Color(false, iStationIndex);

		// バーコード印字可否
		objProperties.setCapStnBarCode(true, iStationIndex);

		// 図形印字可否
		objProperties.setCapStnBitmap(true, iStationIndex);

		// 太字指定可否
		objProperties.setCapStnBold(true, iStationIndex);

		// カートリッジセンサ
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);

		// 印字色設定
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);

		// 縦倍角印字可否
		objProperties.setCapStnDhigh(true, iStationIndex);

		// 横倍角印字可否
		objProperties.setCapStnDwide(true, iStationIndex);

		// 倍角印字可否
		objProperties.setCapStnDwideDhigh(true, iStationIndex);

		// 記録紙センサ有無
		objProperties.setCapStnEmptySensor(true, iStationIndex);

		// Italic印字可否
		objProperties.setCapStnItalic(false, iStationIndex);

		// 左90度回転印字可否
		objProperties.setCapStnLeft90(true, iStationIndex);

		// マーク紙フィード
		objProperties.setCapRecMarkFeed(0);

		// 記録紙ニアエンドセンサ有無
		objProperties.setCapStnNearEndSensor(true, iStationIndex);

		// 用紙カット可否
		objProperties.setCapRecPapercut(true);

		// ステーション有無
		objProperties.setCapStnPresent(true, iStationIndex);

		// 右90度回転印字可否
		objProperties.setCapStnRight90(true, iStationIndex);

		// 180度回転印字可否
		objProperties.setCapStnRotate180(true, iStationIndex);

		// スタンプ機能可否
		objProperties.setCapRecStamp(false);

		// アンダーライン指定可否
		objProperties.setCapStnUnderline(true, iStationIndex);

		// ページモード機能
		objProperties.setCapStnPageMode(true, iStationIndex);

		// バーコード出力可能方向指定リスト
		objProperties.setStnBarCodeRotationList(
			new int[] {
				PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
			},
			iStationIndex
		);

		// ビットマップ出力可能方向指定リスト
		objProperties.setStnBitmapRotationList(
			new int[] {
				PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
			},
			iStationIndex
		);

		///////////////////////////////////////////////////////////////////////////////
		//
		// デバイス設定値
		//
		///////////////////////////////////////////////////////////////////////////////
		// カートリッジインク残量
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);

		// 装着カートリッジ
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);

		// 記録紙センサの状態
		objProperties.setStnEmpty(false, iStationIndex);

		// 文字品質
		objProperties.setStnLetterQuality(false, iStationIndex);

		// 1行当たりの印字桁数
		objProperties.setStnLineChars(42, iStationIndex);

		// 1行当たり印字桁数指定リスト設定
		objProperties.setStnLineCharsList("42,56", iStationIndex);

		// 行の高さドット数
		objProperties.setStnLineHeight(24, iStationIndex);

		// 行間ドット数
		objProperties.setStnLineSpacing(30, iStationIndex);

		// 印字ドット数
		objProperties.setStnLineWidth(512, iStationIndex);

		// 記録紙ニアエンドセンサの状態
		objProperties.setStnNearEnd(false, iStationIndex);

		// 横印字可能最大文字数
		objProperties.setStnSidewaysMaxChars(138, iStationIndex);

		// 横印字可能最大行数
		objProperties.setStnSidewaysMaxLines(17, iStationIndex);

		// ページモード記述子
		objProperties.setPageModeDescriptor(
			15,
			iStationIndex
		);

		// ページモードエリア内印字方向
		objProperties.setPageModePrintDirection(1, iStationIndex);

		// ページモード印字エリア(xy[dot])
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);

		// ページモードでの現在の印字開始X座標
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);

		// ページモードでの現在の印字開始Y座標
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// カット位置までの行数
		objProperties.setRecLinesToPaperCut(5);

		// Page-mode size defaults that the paper-size and two-color checks below may change.
		int iPageModeHeight = 1662;
		int iPageModeWidth = 512;

		// 用紙サイズ
		switch (m_iXmlRecPaperSize){
			// Only a configured size of 58 switches to the narrow 360-dot layout; every other
			// value keeps the 512-dot defaults set above.
			case 58:
				objProperties.setStnLineChars(30, iStationIndex);
				objProperties.setStnLineCharsList("30,40", iStationIndex);
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				iPageModeWidth = 360;
				break;
			default:
				break;
		}

		// Two-color halves both the sideways character limit (138 to 69) and the page-mode height
		// (1662 to 831).
		if (m_bXmlTwoColor){
			objProperties.setStnSidewaysMaxChars(69, iStationIndex);
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
			iPageModeHeight = 831;
		}else{
			objProperties.setStnSidewaysMaxChars(138, iStationIndex);
			iPageModeHeight = 1662;
		}
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight),
			iStationIndex);
		objProperties.setRecLinesToPaperCut(5);

		///////////////////////////////////////////////////////////////////////////////
		//
		// アクティブステーションへ反映
		//
		///////////////////////////////////////////////////////////////////////////////
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		// The station metrics mirror font A as defined in initializeRecUsingCommand: 12x24
		// single-byte, 24x24 double-byte, baseline at 21 dots, with 24-dot lines and 30-dot
		// spacing.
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

		// Pushes the station values into the printer setting, so it must follow the station
		// setters above.
		setPrinterSetting(iStationIndex);

		///////////////////////////////////////////////////////////////////////////////
		//
		// 動的設定値更新
		//
		///////////////////////////////////////////////////////////////////////////////
		if (!m_strXmlRecCharactersPerLine.equals("")){
			// An empty string means no configured value; any other text goes to Integer.parseInt,
			// which throws NumberFormatException if it is not numeric.
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			// A JposException from setLineChars is ignored, but the property was already written
			// on the line above, so it keeps the configured value either way.
			try	{
				setLineChars(iStationIndex, iCharactersPerLine);
			}catch (JposException exp){
				// 例外は無視して処理を継続する
			}
			// Only 56 switches to font index 1; any other count keeps font index 0 set above.
			if (iCharactersPerLine == 56){
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			}
		}

		// -1 means no configured line spacing, and the defaults stay in place.
		if (m_iXmlRecLineSpacing != -1){
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try	{
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			}catch (JposException exp){
				// 例外は無視して処理を継続する
			}
		}

	}

	/**
	 * <p>受講機デバイス能力制御情報インスタンスの設定。</p>
	 * <p>いずれかの値を失敗したら例外をスローする。</p>
	 *
	 * @throws JposException 失敗時
	 */
	protected void initializeRecUsingCommand() throws JposException {

		// Fills the service's own capability struct for station 0 and hands it to the station's
		// command setter. Every command string is registered empty except page print, which is a
		// form feed. An IllegalParameterException from any setter is rethrown as JposException
		// with code -1.
		int iStationIndex = 0;									// 受講機

		// デバイスの能力値設定
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);	// デフォルト移動単位のドット数(縦)
		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);	// デフォルト移動単位のドット数(横)
		m_objCapStruct.setCapAlignment(true, iStationIndex);	// 文字位置揃え
		m_objCapStruct.setBaseLineDots(21, iStationIndex);		// ベースラインまでのドット数
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);	// 左マージン
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);	// 反転印字
		m_objCapStruct.setCapShading(false, iStationIndex);		// シャドウ印字
		m_objCapStruct.setCutterType(32, iStationIndex);		// カッタータイプ
		m_objCapStruct.setDistanceHeadToCutter(145, iStationIndex);		// ヘッド→カッター間の距離(ドット数)
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);		// スタンプ→カッター間の距離(ドット数)
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);		// 漢字フォント固定
		m_objCapStruct.setHeadType(3, iStationIndex);			// ヘッドタイプ
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);	// 漢字フォント個数
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);	// 行間ドット数MAX
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);		// 行間ドット数MIN
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);	// フォント縦倍率最高値
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);	// フォント横倍率最高値
		m_objCapStruct.setPrintDpiX(180, iStationIndex);		// 印字密度（横）
		m_objCapStruct.setPrintDpiY(180, iStationIndex);		// 印字密度（縦）
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);		// 逆方向フィード可能最高行数
		m_objCapStruct.setStationPresent(true, iStationIndex);		// 受講機を持っているか
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);	// アンダーラインMAX

		// 線種
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		// Same height rule as updateProperties, but decided directly from the XML two-color flag:
		// 831 dots with it, 1662 without.
		int iValue = 0;
		if (m_bXmlTwoColor){
			iValue = 831;
		}else{
			iValue = 1662;
		}
		m_objCapStruct.setMaxPageHeight(iValue, iStationIndex);		// 最大ページ高さ

		// フォント A
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		// Font A: 12x24 single-byte and 24x24 kanji cells, matching the default character size set
		// above.
		objFontA.setFontType(0);
		objFontA.setWidth(12);		// フォントの幅[ドット数]
		objFontA.setHeight(24);		// フォントの高さ[ドット数]
		objFontA.setUnit(0);		// 0（固定値）
		objFontA.setKanjiWidth(24);		// 漢字の幅[ドット数]
		objFontA.setKanjiHeight(24);	// 漢字の高さ[ドット数]
		objFontA.setKanjiUnit(0);		// 0（固定値）

		// フォント B
		CharacterInformationStruct objFontB =
			(CharacterInformationStruct)objFontA.clone();
		// Font B is cloned from A, so it keeps A's kanji size and units; only the single-byte cell
		// changes, to 9x17.
		objFontB.setFontType(1);
		objFontB.setWidth(9);	// フォントの幅[ドット数]
		objFontB.setHeight(17);	// フォントの高さ[ドット数]
		objFontB.setUnit(0);		// 0（固定値）

		// Font slot 0 is A and slot 1 is B; this matches the font index 0/1 tested in
		// updateProperties.
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		// The capability struct is registered before the commands, and the command setter for
		// station 0 must already exist here.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		try{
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
			// The only non-empty command; page print is a form feed character.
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
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

		}catch(IllegalParameterException exp){
			// The original exception is kept as the cause.
			throw new JposException(-1, 0, exp.getMessage(), exp);
		}

	}

	/**
	 * <p>初期属性の設定。</p>
	 */
	protected void setInitInformation() {
		// Color bits start at 1; two-color adds bit 2, so the stored value is 3. updateProperties
		// later reads this value as device setting 1.
		int iColor = 1;

		if (m_bXmlTwoColor){
			iColor = iColor | 2;
		}
		m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

		// The parent's initialization runs only after the color entry has been stored.
		super.setInitInformation();
	}

	/**
	 * <p>印字可能バーコードの設定。</p>
	 */
	protected void setBarCodeList() {

		int iStationIndex = 0;

		// Registers the symbology codes that station 0 accepts, in list order.
		addBarCodeList(iStationIndex, 101);				// UPC-A
		addBarCodeList(iStationIndex, 102);				// UPC-E
		addBarCodeList(iStationIndex, 103);				// EAN8
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 104);				// EAN13
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 108);				// CODE39
		addBarCodeList(iStationIndex, 106);				// ITF
		addBarCodeList(iStationIndex, 107);				// CODABAR
		addBarCodeList(iStationIndex, 109);				// CODE93
		addBarCodeList(iStationIndex, 110);				// CODE128
		addBarCodeList(iStationIndex, 123);
		addBarCodeList(iStationIndex, 201);				// PDF417
		addBarCodeList(iStationIndex, 204);				// QR Code
		addBarCodeList(iStationIndex, 504);
		addBarCodeList(iStationIndex, 505);

	}

	/**
	 * <p>画像コマンド情報の作成。</p>
	 */
	protected void createImageCommandStruct(){

		// With NV memory control the array holds 3 entries: 802, then 257, then 34. Without it the
		// array holds 2: 257, then 34. iIndex fills the slots in order, so no gaps are left either
		// way.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		int iIndex = 0;

		// NVメモリ制御が無い場合は2種類のみ。
		if(m_objNVControl == null){
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}
		// This first pair of objects is filled only in the NV branch; the later entries replace
		// both references with new objects.
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		if(m_objNVControl != null){
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);		// 縦は1倍
			objCommandStruct.setWidthScale(1);		// 横は1倍
			objCommandInfo.setNormal(true);			// normal
			objCommandInfo.setSideway(true);		// sideway
			objCommandInfo.setPrintBitmap(false);	// 画像印字は不可
			objCommandInfo.setSetBitmap(true);		// 画像登録は可能
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		// 画像登録のコマンド情報を作成。
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// Command type 257 is set up for registering images only; printing through it is disabled.
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);		// 縦は1倍
		objCommandStruct.setWidthScale(1);		// 横は1倍
		objCommandStruct.setFunctionType(0);
		objCommandInfo.setNormal(true);			// normal
		objCommandInfo.setSideway(true);		// sideway
		objCommandInfo.setPrintBitmap(false);	// 画像印字は不可
		objCommandInfo.setSetBitmap(true);		// 画像登録は可能
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// 画像印字のコマンド情報を作成。
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// Command type 34 can both print and register; its 128-row limit per command may be
		// lowered or raised by adjustImageStruct.
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);			// 縦は1倍
		objCommandStruct.setWidthScale(1);			// 横は1倍
		objCommandStruct.setMaxCommandHeight(128);	// 1度に印刷可能な最大行数
		objCommandInfo.setNormal(true);				// normal
		objCommandInfo.setSideway(true);			// sideway
		objCommandInfo.setPrintBitmap(true);		// 画像印字可能
		objCommandInfo.setSetBitmap(true);			// 画像登録可能
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// コントロールインスタンスに設定値を設定。
		m_objImageCommandControl.setIndependedStation(false);		// 排他はない
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);	// ダウンロードメモリ域

	}

	/**
	 * <p>グラフィックデータ用のフリー容量判定。</p>
	 *
	 * @param iWidth 画像の横幅[ドット数]
	 * @param iHeight 画像の縦幅[ドット数]
	 * @param iColor 色数
	 * @param iDownloadFreeSize ビットマップのダウンロード可能な空領域
	 *
	 * @return true:ダウンロード可能
	 *         false:ダウンロード不可能
	 */
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize){

		// ヘッダサイズ
		int iHeaderSize = 24;

		// The header is 24 bytes plus one extra byte for each color beyond the first.
		if(iColor != 1){
			iHeaderSize = iHeaderSize + (iColor - 1);
		}

		// Each row takes (width+7)/8 bytes, rounded up, times rows and colors. Example: width 100,
		// height 50, 2 colors gives 13*50*2 = 1300, plus a 25-byte header = 1325. That fits only
		// if the free size is at least 1325, because only a larger value is rejected.
		int iImageSize = (((iWidth + 7)/8) * iHeight) * iColor;
		iImageSize = iImageSize + iHeaderSize;

		if(iImageSize > iDownloadFreeSize){
			return false;
		}

		return true;

	}

	/**
	 * <p>画像コマンドの最大高さ調整。</p>
	 *
	 * @param iStationIndex ステーションインデックス
	 * @param iRotateMode 画像の回転
	 * @param objCommandStruct 画像コマンド構造体
	 * @param objDataStruct 画像データ構造体
	 */
	protected void adjustImageStruct(
		int iStationIndex,
		int iRotateMode,
		ImageCommandStruct objCommandStruct,
		ImageDataStruct objDataStruct){

		// Right and left 90-degree rotations count as sideways; normal and 180 do not.
		boolean bSideway = false;

		if(
			(iRotateMode == PTR_RP_RIGHT90) ||
			(iRotateMode == PTR_RP_LEFT90)
		){
			bSideway = true;
		}

		int iCommandType = objCommandStruct.getCommandType();
		// Applies only to command types with bit 0x20 set and bit 0x100 clear. Type 34 (0x22)
		// qualifies; 257 (0x101) and 802 (0x322) do not, because both have bit 0x100 set.
		if (
			(
				(iCommandType & 0x20) == 0x20
			) &&
			(
				(iCommandType & 0x100) != 0x100
			)
		){
			// 512 rows is the base budget, which is then shared among the colors.
			int iDMAValue = 512;

			// 横向きでなくポートタイプが0以外の場合、DMAサイズに合わせる。
			if(
				(bSideway == false) &&
				(m_iXmlPortType != 0)
			){
				// Upright images on a non-zero port type are marked for DMA adjustment and get a
				// 256-row budget. The budget is divided by the number of colors: 2 colors gives
				// 256/2 = 128 rows, or 512/2 = 256 rows otherwise.
				objDataStruct.setAdjustingWithDMA(true);
				iDMAValue = 256;
			}

			// 色数によって最大コマンド高さを計算。
			objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
		}

	}

	/**
	 * <p>デバイスの占有。</p>
	 *
	 * @throws JposException 占有に失敗したとき.
	 */
	protected void claimDevice() throws JposException {

		super.claimDevice();

	}

	/**
	 * <p>デバイスの開放。</p>
	 */
	protected void releaseDevice() {

		super.releaseDevice();

	}

	/**
	 * <p>出力クラスのインスタンス生成。</p>
	 *
	 * @throws JposException 生成に失敗したとき
	 *
	 */
	protected void createOutputInstance() throws JposException{
		// Builds the asynchronous output path only when no sender thread exists, so a second call
		// does nothing. The order is fixed: output object, buffer-clear support, open, exception
		// creator, queue, thread, wiring, start, suspend. Any failure, including the
		// JposExceptions thrown inside, leaves as JposException code -1.
		try{

			if (m_objAsyncThread == null){
				// The factory creates the output object from the port and the configured class
				// names; deleteOutputInstance releases it by the same port.
				m_objOutputToPrinter =
					OutputToPrinterFactory.createInstance(
						m_objPort,
						m_strXmlOutputClass,
						m_strXmlOutputClassAssem
					);

				// 生成失敗時は。
				if (m_objOutputToPrinter == null){
					throw new JposException(
						-1,
						"Could not create an instance."
					);
				}

				// バッファクリアのサポート状態を設定する。
				m_objOutputToPrinter.setSupportedBufferClear(
					(m_objPrinterInit.getOtherFunction() & 0x4000)
						== 0x4000
				);

				// インスタンス初期化。
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);

				// 例外クラスをセットする。
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

				// コマンドデータキューオブジェクトの生成
				m_objDataQueue = new AsyncDataQueue();

				// 生成チェック
				if (m_objDataQueue == null){
					throw new JposException(
						-1,
						"Could not create an instance."
					);
				}

				// 印字データの最大キュー数をセットする。
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

				// コマンドデータ送信スレッドクラスの生成
				m_objAsyncThread = (AsyncThread)
					Class.forName(m_strXmlAsyncThreadClass).newInstance();

				// 生成チェック
				if (m_objAsyncThread == null){
					throw new JposException(
						-1,
						"Could not create an instance."
					);
				}

				// 非同期用スレッドにインスタンスを設定
				m_objAsyncThread.setInstance(
					m_objOutputToPrinter, this,
					(POSPrinter)getEventSource(), m_objDataQueue
				);

				// 生成したスレッドクラスの実行
				m_objAsyncThread.start();

				// 起動直後に処理を待たせる
				m_objAsyncThread.suspendThread();
			}
		}catch(Exception exp){
			throw new JposException(
				-1,
				exp.getMessage(),
				exp
			);
		}

	}

	/**
	 * <p>出力クラスのインスタンス削除。</p>
	 *
	 */
	protected void deleteOutputInstance(){
		// Tears down in order: empty the queue, wait for the device state to return to idle, stop
		// the thread, delete the output service and factory instance, then clear pending writing
		// data. The queue is emptied first so the thread has nothing left to send while the state
		// settles.
		if(m_objDataQueue != null){
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + "", 2);
			m_objDataQueue.clearData();
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
			m_objDataQueue = null;
		}

		if (m_objAsyncThread != null){
			// A local lock used only so that wait(25) acts as a short poll interval; nothing else
			// notifies it.
			Object objWait = new Object();
			long lStartTime = System.currentTimeMillis();

			// 状態が2になるか、タイムアウトするまで待つ
			synchronized (objWait){
				// Polls every 25 ms until the state is JPOS_S_IDLE or twice the transmit timeout
				// has passed; for example, a 3000 ms timeout allows up to 6000 ms.
				while (lStartTime  + (m_lXmlTransmitTimeout * 2L) >= System.currentTimeMillis()
						&& m_objProperties.getState() != JPOS_S_IDLE){
					try {
						// An interrupt does not end the wait early; the loop simply checks again.
						objWait.wait(25L);
					}catch (InterruptedException e){}
				}
			}
			
			// The thread is stopped whether or not idle was reached before the timeout.
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		if (m_objOutputToPrinter != null){
			m_objOutputToPrinter.deleteService();
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}

		// Runs even when none of the objects above existed.
		clearWritingData(true);

	}

	/**
	 * <p>トランザクション印字データ送信。</p>
	 *
	 * @param iStationIndex ステーションインデックス
	 * @param iControl トランザクションコントロール
	 * @param bAsyncMode 非同期モードフラグ
	 *
	 * @throws JposException データ送信に失敗した時。
	 */
	protected void executeTransactionPrint(
		int iStationIndex, int iControl, boolean bAsyncMode) throws JposException{

		// Control 11 opens a transaction for the station and control 12 sends and closes it; any
		// other value does nothing here.
		switch(iControl){

			// トランザクション印字を始める。
			case 11:
				// トランザクション印字開始は、回転印字モード中に出来ない。
				if (m_aobjRotatePrint[iStationIndex] != null){
					if (m_aobjRotatePrint[iStationIndex].isRotate90()){
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
						"Under rotation printing.");
					}
				}

				// Any earlier transaction object is dropped first, so if creation fails the
				// station is left with no transaction.
				m_aobjTransactionPrint[iStationIndex] = null;

				try{

					// The class comes from the per-station XML setting. Both the start and print
					// settings are taken from the current printer setting, so the transaction
					// starts with them equal.
					m_aobjTransactionPrint[iStationIndex] =
							(BaseTransactionPrint) Class.forName(
								m_astrXmlTransClass[iStationIndex]
							).newInstance();
					m_aobjTransactionPrint[iStationIndex].setMode(iControl);
					m_aobjTransactionPrint[iStationIndex].setStartSetting(
						m_objPrinterSetting.getPrinterSetting(iStationIndex)
					);
					m_aobjTransactionPrint[iStationIndex].setPrintSetting(
						m_objPrinterSetting.getPrinterSetting(iStationIndex)
					);

				}catch(PrinterCommandException exp){
					// A PrinterCommandException keeps its own error codes; the other failures
					// become code -1.
					throw new JposException(
						exp.getErrorCode(),
						exp.getErrorCodeExtended(),
						exp.getMessage(),
						exp
					);

				}catch(IllegalParameterException exp){
					throw new JposException(
						-1,
						exp.getMessage(),
						exp
					);

				}catch(Exception exp){
					throw new JposException(
						-1,
						exp.getMessage(),
						exp
					);

				}

				break;

			case 12:

				// With no open transaction, control 12 does nothing.
				if (m_aobjTransactionPrint[iStationIndex] != null){
					if(m_aobjRotatePrint[iStationIndex] != null){
						if(m_aobjRotatePrint[iStationIndex].isRotate90()){
							// If rotation printing is still active, it is left with mode 1 and
							// then re-entered with the saved mode. The mode is read first so it
							// can be restored afterwards.
							int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

							executeRotatePrint(iStationIndex, 1, bAsyncMode);
							executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
						}
					}

					// A pending line feed is appended once, and the flag is cleared so it is not
					// added again.
					if (m_bAppendLF){
						m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{10});
						m_bAppendLF = false;
					}

					byte abyPrintData[] = m_aobjTransactionPrint[iStationIndex].getData();

					// 印字データがある場合、送信する。
					if (abyPrintData != null){
						// Null or empty data sends nothing, but the transaction is still flushed
						// and closed below.
						if (abyPrintData.length != 0){
							BasePrinterSetting objStartSetting;
							BasePrinterSetting objEndSetting;

							objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
							objEndSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();

							OutputDataStruct outputData = new OutputDataStruct();
							outputData.setDataInformation(
									abyPrintData, objStartSetting, objEndSetting, true);
							// m_objPrintStruct holds the transaction's statistics while
							// sendOutputData runs, so an EJ-flagged send carries them. The finally
							// block clears it so a later send does not reuse it.
							try{
								// 印字統計設定
								m_objPrintStruct =
										m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();

								// 印字データ送信処理
								sendOutputData(outputData, bAsyncMode, true, false);

								// 印字した統計情報の保存
								setPrintedData(m_objPrintStruct);

							}catch(JposException exp){
								throw exp;
							}finally{
								m_objPrintStruct = null;
							}
						}
					}
					// Reached only when the send did not throw; on failure the transaction object
					// stays in place.
					m_aobjTransactionPrint[iStationIndex].flushData();
					m_aobjTransactionPrint[iStationIndex] = null;
				}
				break;
		}

	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// 下位オーバーライド
	//
	///////////////////////////////////////////////////////////////////////////////
	protected void initializeUsingCommand() throws JposException {
		// Only the receipt station needs command-based initialization.
		initializeRecUsingCommand();
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// BaseAccessToServiceインターフェースから呼び出されるもの
	//
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * <p>コマンドクリエイタークラスのインスタンスの取得。</p>
	 * <p>コマンドセッターが設定済みでない場合、</p>
	 * <p>渡されたコマンドセッタークラスのインスタンスに基本コマンドを登録して返す。</p>
	 *
	 * @param iStationIndex ステーション
	 * @param objCommandSetter コマンドセッタークラス
	 * @return コマンドクリエイタークラスインスタンス
	 */
	public BaseCommandCreator getCommandCreator(
		int iStationIndex, BaseCommandSetter objCommandSetter){

		// 既に設定済みの場合、設定済みのインスタンスを返す。
		if (m_aobjCommandSetter[iStationIndex] != null){
			// If the station already has a command setter, the existing creator is returned and
			// the passed setter is left untouched.
			return getCommandCreator(iStationIndex);
		}

		// A new capability struct is used, so the service's own m_objCapStruct is not changed. Its
		// values copy initializeRecUsingCommand, and a change to either list needs the same change
		// in the other to keep them equal.
		DeviceCapabilityStruct objCapStruct = new DeviceCapabilityStruct();

		objCapStruct.setDefaultCharHeight(24, iStationIndex);	// デフォルト移動単位のドット数(縦)
		objCapStruct.setDefaultCharWidth(12, iStationIndex);	// デフォルト移動単位のドット数(横)
		objCapStruct.setCapAlignment(true, iStationIndex);	// 文字位置揃え
		objCapStruct.setBaseLineDots(21, iStationIndex);		// ベースラインまでのドット数
		objCapStruct.setCapLeftMargin(true, iStationIndex);	// 左マージン
		objCapStruct.setCapReverseVideo(true, iStationIndex);		// 反転印字
		objCapStruct.setCapShading(false, iStationIndex);	// シャドウ印字
		objCapStruct.setCutterType(32, iStationIndex);		// カッタータイプ
		objCapStruct.setDistanceHeadToCutter(145, iStationIndex);		// ヘッド→カッター間の距離(ドット数)
		objCapStruct.setDistanceStampToCutter(0, iStationIndex);		// スタンプ→カッター間の距離(ドット数)
		objCapStruct.setFixedKanjiFont(0, iStationIndex);		// 漢字フォント固定
		objCapStruct.setHeadType(3, iStationIndex);			// ヘッドタイプ
		objCapStruct.setKanjiFontNumber(1, iStationIndex);	// 漢字フォント個数
		objCapStruct.setLineSpacingMax(255, iStationIndex);	// 行間ドット数MAX
		objCapStruct.setLineSpacingMin(1, iStationIndex);	// 行間ドット数MIN
		objCapStruct.setMaxTimesFontHeight(8, iStationIndex);	// フォント縦倍率最高値
		objCapStruct.setMaxTimesFontWidth(8, iStationIndex);		// フォント横倍率最高値
		objCapStruct.setPrintDpiX(180, iStationIndex);		// 印字密度（横）
		objCapStruct.setPrintDpiY(180, iStationIndex);		// 印字密度（縦）
		objCapStruct.setReverseFeedMax(0, iStationIndex);	// 逆方向フィード可能最高行数
		objCapStruct.setStationPresent(true, iStationIndex);		// 受講機を持っているか
		objCapStruct.setUnderLineThicknessMax(2, iStationIndex);// アンダーラインMAX

		int iValue = 0;
		// Same two-color page height rule as in initializeRecUsingCommand.
		if (m_bXmlTwoColor){
			iValue = 831;
		}else{
			iValue = 1662;
		}
		objCapStruct.setMaxPageHeight(iValue, iStationIndex);		// 最大ページ高さ

		CharacterInformationStruct objFontA = new CharacterInformationStruct();	// フォントA
		objFontA.setFontType(0);
		objFontA.setWidth(12);		// フォントの幅[ドット数]
		objFontA.setHeight(24);		// フォントの高さ[ドット数]
		objFontA.setUnit(0);		// 0（固定値）
		objFontA.setKanjiWidth(24);		// 漢字の幅[ドット数]
		objFontA.setKanjiHeight(24);		// 漢字の高さ[ドット数]
		objFontA.setKanjiUnit(0);		// 0（固定値）

		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();	// フォントB
		objFontB.setFontType(1);
		objFontB.setWidth(9);		// フォントの幅[ドット数]
		objFontB.setHeight(17);		// フォントの高さ[ドット数]
		objFontB.setUnit(0);		// 0（固定値）

		objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		// The capability is registered before the command strings; as there, only page print gets
		// a non-empty command.
		objCommandSetter.setDeviceCapability(objCapStruct);
		try{
			objCommandSetter.setCommandAlignment("");	// 文字位置揃え
			objCommandSetter.setCommandBold("");			// ボールド文字
			objCommandSetter.setCommandClearData("");	// データクリア
			objCommandSetter.setCommandClearError("");	// エラークリア
			objCommandSetter.setCommandCodepage("");			// コードページ
			objCommandSetter.setCommandColor("");				// カラー指定
			objCommandSetter.setCommandCutter("");		// カッター
			objCommandSetter.setCommandFont("");		// Font設定
			objCommandSetter.setCommandFontSize("");	// FontSize設定
			objCommandSetter.setCommandFontType("");	// FontType設定
			objCommandSetter.setCommandGetMaintenance("");	// メンテナンスカウンタ取得
			objCommandSetter.setCommandGetStatusRealTime("");	// リアルタイムステータス取得
			objCommandSetter.setCommandInternationalChar("");	// 国際文字指定
			objCommandSetter.setCommandKanjiUnderline("");	// 漢字アンダーライン
			objCommandSetter.setCommandLeftMargin("");	// 左余白指定
			objCommandSetter.setCommandLineHead("");// 行頭
			objCommandSetter.setCommandPageBegin(""); // ページ開始
			objCommandSetter.setCommandPageCancel("");// ページキャンセル
			objCommandSetter.setCommandPagePrint("\f");// ページ印字
			objCommandSetter.setCommandPanelSwitch("");			// パネルスイッチ
			objCommandSetter.setCommandPosition(0,"");	// 開始位置指定(コマンド)
			objCommandSetter.setCommandPosition(1,"");	// 開始位置指定(データ)
			objCommandSetter.setCommandPrintFlashBitmap("");// 登録ビットマップ印字
			objCommandSetter.setCommandPrintLF("");		// 印字改行
			objCommandSetter.setCommandQuality("");	// 文字品質
			objCommandSetter.setCommandResetMaintenance("");	// メンテナンスカウンタリセット
			objCommandSetter.setCommandReverseVideo("");	// 反転印字
			objCommandSetter.setCommandSelectPrinter("");		// プリンタ選択
			objCommandSetter.setCommandSetLF("");		// 改行量設定
			objCommandSetter.setCommandUnderline("");	// アンダーライン
			objCommandSetter.setCommandUnitFeed("");			// 移動単位
			objCommandSetter.setCommandUpsideDown("");	// 倒立印字
			objCommandSetter.setCommandPageModeBegin(0,"");	// ページモード開始
			objCommandSetter.setCommandPageModeClear("");	// ページモードクリア
			objCommandSetter.setCommandPageModePrintDirection("");// ページモード印字方向
			objCommandSetter.setCommandPageModePrintArea("");// ページモード印字領域

		}catch(IllegalParameterException exp){
		}

		// Returns the same object it was given, now configured.
		return (objCommandSetter);

	}

	/**
	 * <p>印字データ送信。</p>
	 * <p>EJ非同期出力中の場合は例外をスローする。</p>
	 * <p>EJへの書込み可否フラグがONの場合、データ構造体に設定して送信する。</p>
	 *
	 * @param outputData データ構造体
	 * @param iTransmitType 送信タイプ
	 * @param bAsync 非同期判定
	 * @param bFlow フローの有無
	 * @param bImmediate 即時実行
	 *
	 * @exception JposException データ送信に失敗したとき
	 */
	protected void sendOutputData(
		OutputDataStruct outputData,
		int iTransmitType,
		boolean bAsync,
		boolean bFlow,
		boolean bImmediate
	) throws JposException{

		// Refuses any send while EJ asynchronous output is active, before anything reaches the
		// parent.
		boolean bEJAsync = m_objConfirmState.getEJAsyncOutputStatus();

		if (bEJAsync){
			throw new JposException(
				JposConst.JPOS_E_BUSY,
				0,
				"Printer is being used by another process."
			);
		}
		// The EJ flag and the current statistics struct (which may be null) are copied into the
		// data only when the flag is set; otherwise the struct keeps whatever it already had.
		if(m_IsWriteToEJ){
			outputData.setWriteToEJ(m_IsWriteToEJ);
			outputData.setStatisticsPrintStruct(m_objPrintStruct);
		}
		super.sendOutputData(
			outputData, iTransmitType, bAsync, bFlow, bImmediate);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// JavaPosインターフェース
	//
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * <p>プリンタ固有機能。</p>
	 * <p>コマンド100、200の場合はEJへの書込みを有効にし、</p>
	 * <p>スーパークラスの処理を行う。</p>
	 *
	 * @param iCommand コマンド
	 * @param aiData データ
	 * @param object オブジェクト
	 *
	 * @throws JposException 失敗したとき
	 */
	public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException {
		// Commands 100 and 200 mark the parent's output for EJ writing; every other command runs
		// with the flag off.
		if(iCommand == 100){
			m_IsWriteToEJ = true;
		}
		if(iCommand == 200){
			m_IsWriteToEJ = true;
		}
		try {
			super.directIO(iCommand, aiData, object);
		} finally {
			// The flag is cleared even when the parent throws, so a failed call does not leave
			// later output marked for EJ.
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>バーコード印字。</p>
	 * <p>レシートステーションの場合はEJへの書込みを有効にする。</p>
	 *
	 * @param iStation ステーション
	 * @param strData 印字データ
	 * @param iSymbology バーコードの種類
	 * @param iHeight バーコードの縦幅
	 * @param iWidth バーコードの横幅
	 * @param iAlignment アラインメント
	 * @param iTextPosition 文字位置
	 *
	 * @exception JposException
	 * 設定が失敗したとき<br>
	 *
	 */
	public synchronized void printBarCode(
		int iStation, String strData, int iSymbology,
		int iHeight, int iWidth, int iAlignment, int iTextPosition)
			throws JposException {

		// Only receipt-station barcodes are marked for EJ; the outer finally clears the flag on
		// every exit, including the early page-mode return.
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;	
		}
		try {
		
		// オープンとクレイムの確認
		checkOpenClaimEnable();

		// バージョン情報が"false"の場合は、デバイスの初期化完了を確認する。
		String ver_info = CommonProperties.getUposVersion();
		// Initialization is checked only when the UPOS version property is the text "false".
		if(ver_info.equals("false")){
			// デバイスの初期化確認
			checkInitialized();
		}

		// 引数チェック
		int iStationIndex = getStationIndex(iStation);

		// ステーション1は未サポート
		if (iStation == PTR_S_JOURNAL){
			// The journal station is rejected with extended code 1004 after the station index has
			// been resolved.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"station\" parameter is illegal."
			);
		}

		// バーコード機能のチェック
		if(getCapBarCode(iStationIndex) == false){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1003,
				"There is no function."
			);
		}

		// ページモード対応
		if(m_aobjPageMode[iStationIndex] != null){
			if(m_aobjPageMode[iStationIndex].isPageMode()){
	
				// In page mode the barcode must also pass the page-mode check, or the call fails
				// with code 1003.
				if(checkPageModePrintBarcode(iStationIndex) == false){
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1003,
						"There is no function."
					);
				}
			}
		}

		// センチメートル/インチをドットへ変換
		int iHeightDots		= iHeight;
		// Working copies in the caller's units; the parameter check below runs on these
		// unconverted values.
		int iWidthDots		= iWidth;
		int iAlignmentDots	= iAlignment;

		// パラメータの詳細チェック処理
		checkPrintBarCodeParameter(iStationIndex, strData, iSymbology,
				iHeightDots,iWidthDots,iAlignmentDots,iTextPosition);

		// マップモードがドット単位以外の場合、ドット数への変換を行う。
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		// Map mode 1 is taken as dots and skips conversion. Otherwise positive values are
		// converted, height with the Y resolution and width and alignment with the X resolution;
		// zero or negative values pass through unchanged.
		if(iCurrentMapMode != 1){

			// 高さ
			if (iHeightDots > 0){
				iHeightDots = UnitConversion.convertMapToDot(iHeight,
					iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
			}

			// 幅
			if (iWidthDots > 0){
				iWidthDots = UnitConversion.convertMapToDot(iWidth,
					iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}

			// アライメント
			if (iAlignmentDots > 0){
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
					iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}
		byte abyData[] = null;
		try{
			// Any conversion failure is reported as an illegal data parameter with code 1004,
			// without the original exception as cause.
			abyData = convertBarCodeData(strData, iSymbology);

		}catch(JposException exp){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"data\" parameter is illegal."
			);

		}

		if(m_aobjPageMode[iStationIndex] != null){
		
			if(m_aobjPageMode[iStationIndex].isPageMode()){

				// ページモード印字
				BaseBarCodeCommandCreator objCommandCreator;
				try {
					// Page-mode barcodes are built with alignment 0 and a rotation taken from the
					// page-mode direction; the alignment is applied by executePageModePrintBarcode
					// instead. The method then returns early and skips normal printing.
					objCommandCreator = createBarCodeInstance(
							iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition,
							getRotateModeFromPageModeDirection(iStationIndex));
					
					executePageModePrintBarcode(
						iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
					return;
		
				} catch (IllegalParameterException exp) {
					throw new JposException(
						-1,
						exp.getMessage(),
						exp
					);
				}
			}
		}

		// 通常印字

		// 画像の回転を取得
		int iRotateMode = 1;		// 回転モード：通常
		boolean bRotatePrintMode = false;		// 回転印字モード
		boolean bAddRotateCommand = false;		// 回転コマンド付加フラグ
		boolean bTransaction = false;

		// 特殊回転プロパティを取得
		iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

		// 印字方向の変更、およびフラグ設定
		if(m_aobjRotatePrint[iStationIndex] != null){
			if(m_aobjRotatePrint[iStationIndex].isRotateBarcode()){
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

				// Only a 90-degree rotation print mode sends the barcode down the sideways path
				// below.
				if(m_aobjRotatePrint[iStationIndex].isRotate90()){
					bRotatePrintMode = true;
				}
			}
		}

		// 回転角度調整
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

		if(
			!bRotatePrintMode &&
			iRotateMode != PTR_RP_NORMAL
		){
			// A rotation command is embedded only outside rotation print mode and only for a
			// non-normal rotation.
			bAddRotateCommand = true;
		}

		if(
			!bRotatePrintMode &&
			m_aobjTransactionPrint[iStationIndex] != null
		){
			// Outside rotation print mode, an open transaction makes the barcode data join the
			// transaction instead of being sent.
			bTransaction = true;
		}
		BarCodeCommandStruct objCommandStruct = null;
		try{
			BaseBarCodeCommandCreator objCommandCreator =
					createBarCodeInstance(
						iStationIndex, iHeightDots, iWidthDots,
						iAlignmentDots, iTextPosition, iRotateMode);

			objCommandStruct =
				objCommandCreator.createBarCodeCommand(iSymbology,abyData, bAddRotateCommand);

			if(bAddRotateCommand){
				// The barcode command already carries its rotation, so the print setting is sent
				// with mode 1 to avoid rotating it twice.
				iRotateMode = 1;
			}

			// When slip selection is 3, a barcode taller than the maximum page height is rejected
			// with code 1004.
			if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3) {
				// バーコード印字領域を超える高さの指定はエラー

				if (getMaxPageHeight(3, true) < objCommandStruct.getHeight()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"\"height\" parameter is illegal.");
				}
			}

		}catch(PrintBarCodeException exp){
			// Barcode build errors keep their own extended code under JPOS_E_ILLEGAL.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				exp.getErrorCode(),
				exp.getMessage(),
				exp
			);

		}catch(IllegalParameterException exp){
			throw new JposException(
				-1,
				exp.getMessage(),
				exp
			);

		}

		if (bRotatePrintMode){
			// The sideways path prints without building the statistics struct used below.
			printSidewayBarCode(
				iStationIndex, objCommandStruct, iRotateMode);

		}else{
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);

			// Statistics count the barcode area in default character cells using the barcode
			// height and width, the default character size and the line spacing, and count one
			// barcode.
			m_objPrintStruct.setCharPrintedCount(
					objCommandStruct.getHeight(),
					objCommandStruct.getWidth(),
					m_objCapStruct.getDefaultCharHeight(iStationIndex),
					m_objCapStruct.getDefaultCharWidth(iStationIndex),
					m_objPrinterSetting.getLineSpacing());

			m_objPrintStruct.setBarCodePrintedCount(1);

			try{
				// 印字データ送信
				printNormalBarCode(
						iStationIndex, objCommandStruct.getCommand() ,iRotateMode, bTransaction);

				// トランザクション印字でなければ、統計情報を保存する。
				if(!bTransaction){
					// Outside a transaction the statistics are saved at once; inside one they are
					// added to the transaction and saved when control 12 sends it.
					setPrintedData(m_objPrintStruct);

				}else{
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);

				}
			}catch(JposException exp){
				throw exp;

			} finally {
				// Cleared on every exit, so the next send does not pick up this barcode's
				// statistics.
				m_objPrintStruct = null;
			}
		}
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>ビットマップ登録。</p>
	 * <p>リンクしたスーパークラスの処理を行う。</p>
	 * <p>EJへの書込み中フラグをOFFにして返す。</p>
	 *
	 * @param iBitmapNumber ビットマップナンバー
	 * @param iStation ステーション
	 * @param strFileName 対象ファイル名
	 * @param iWidth ファイルの幅
	 * @param iAlignment アラインメント
	 *
	 * @throws JposException 設定が失敗したとき
	 */
	public synchronized void setBitmap(
		int iBitmapNumber, int iStation, String strFileName, int iWidth, int iAlignment
	) throws JposException {
		if(iStation == PTR_S_RECEIPT){
			// Like the other print wrappers, only the receipt station is marked for EJ, and the
			// finally block clears the flag whether the parent succeeds or throws.
			m_IsWriteToEJ = true;
		}
		try {
			super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
		} catch (Throwable t) {
			throw t;
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>ファイル印字。</p>
	 * <p>親クラスを直接呼び出し、印字を行う。</p>
	 * <p>EJへの書込み中フラグをOFFにして返す。</p>
	 *
	 * @param iStation: ステーション
	 * @param strFileName: ビットマップファイルのフルパス
	 * @param iWidth: ビットマップの印字幅
	 * @param iAlignment: ビットマップのアラインメント
	 *
	 * @exception JposException 印字失敗時
	 */
	public synchronized void printBitmap(int iStation,
		String strFileName, int iWidth, int iAlignment) throws JposException {
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.printBitmap(iStation, strFileName, iWidth, iAlignment);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>Image印字。</p>
	 * <p>親クラスを直接呼び出し、印字を行う。</p>
	 * <p>EJへの書込み中フラグをOFFにして返す。</p>
	 *
	 * @param station ステーション
	 * @param data   byte配列データ
	 * @param type   データ種別
	 * @param width  印字幅
	 * @param alignment   アライメント
	 *
	 * @exception JposException 印字失敗時
	 */
	public void printMemoryBitmap(int station,byte []data,int type,int width,int alignment) throws JposException{
		if(station == PTR_S_RECEIPT){
			// Receipt output is marked for EJ around the parent call and unmarked in finally, as
			// in the other print wrappers.
			m_IsWriteToEJ = true;
		}
		try {
			super.printMemoryBitmap(station,data,type,width,alignment);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>印字処理。</p>
	 * <p>リンクしたスーパークラスの処理を行う。</p>
	 *
	 * @param iStation ステーション
	 * @param strData 印字データ
	 *
	 * @throws JposException 印字に失敗したとき。
	 */
	public synchronized void printNormal(int iStation, String strData) throws JposException {
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.printNormal(iStation, strData);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>印字処理(リアルタイム)。</p>
	 * <p>リンクしたスーパークラスの処理を行う。</p>
	 *
	 * @param iStation ステーション
	 * @param strData 印字データ
	 *
	 * @throws JposException 印字に失敗したとき。
	 */
	public synchronized void printImmediate(int iStation, String strData) throws JposException {
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.printImmediate(iStation, strData);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>印字処理。</p>
	 * <p>リンクしたスーパークラスの処理を行う。</p>
	 *
	 * @param iStations ステーション
	 * @param strData1 印字データ1
	 * @param strData2 印字データ2
	 *
	 * @throws JposException 印字に失敗したとき。
	 */
	public synchronized void printTwoNormal(int iStations, String strData1, String strData2)
		throws JposException {
		if(iStations == PTR_S_RECEIPT){
			// The flag is set only when the stations value equals PTR_S_RECEIPT exactly; any other
			// value leaves it off.
			m_IsWriteToEJ = true;
		}

		try {
			super.printTwoNormal(iStations, strData1, strData2);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>回転印字。</p>
	 * <p>リンクしたスーパークラスの処理を行う。</p>
	 *
	 * @param iStation ステーション
	 * @param iRotation 回転指定
	 *
	 * @throws JposException 印字に失敗したとき。
	 */
	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {
		if(iStation == PTR_S_RECEIPT){
			// Receipt-station rotation calls are marked for EJ like the other print methods.
			m_IsWriteToEJ = true;
		}
		try {
			super.rotatePrint(iStation, iRotation);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>トランザクション印字処理。</p>
	 * <p>リンクしたスーパークラスの処理を行う。</p>
	 *
	 * @param iStation ステーション
	 * @param iControl コントロール
	 *
	 * @throws JposException 印字に失敗したとき。
	 */
	public synchronized void transactionPrint(int iStation, int iControl)
		throws JposException {

		if(iStation == PTR_S_RECEIPT){
			// Marking the whole transaction call lets the send made on control 12 carry the EJ
			// flag.
			m_IsWriteToEJ = true;
		}
		try {
			super.transactionPrint(iStation, iControl);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>ページモード印字処理。</p>
	 * <p>リンクしたスーパークラスの処理を行う。</p>
	 *
	 * @param iControl コントロール
	 *
	 * @throws JposException 印字に失敗したとき。
	 */
	public void pageModePrint(int iControl) throws JposException{

		// コントロールが3の場合、またはコントロールが2でページモードステーションが2の場合、EJへの書込みを有効にする
		if(iControl == 3 ||
			(iControl == 2
				&& ((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2)){
			// Control 3 is always marked for EJ; control 2 is marked only when the page-mode
			// station property is 2.
			m_IsWriteToEJ = true;
		}

		try {
			super.pageModePrint(iControl);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>統計情報の取得。</p>
	 * <p>リンクしたスーパークラスの処理を行う。</p>
	 *
	 * @param astrStatisticsBuffer 統計情報バッファ
	 *
	 * @throws JposException 取得に失敗したとき。
	 */
	public synchronized void retrieveStatistics(String []astrStatisticsBuffer)
		throws JposException{

		// Checks open and claim first, then refuses with JPOS_E_BUSY while EJ asynchronous output
		// is active; the reset and update methods below follow the same order.
		checkOpenClaimEnable();
		boolean bEJAsync = m_objConfirmState.getEJAsyncOutputStatus();

		if (bEJAsync){
			throw new JposException(
				JposConst.JPOS_E_BUSY,
				0,
				"Printer is being used by another process."
			);
		}
		super.retrieveStatistics(astrStatisticsBuffer);
	}

	/**
	 * <p>統計情報のリセット。</p>
	 * <p>リンクしたスーパークラスの処理を行う。</p>
	 *
	 * @param strStatisticsBuffer 統計情報バッファ
	 *
	 * @throws JposException リセットに失敗したとき。
	 */
	public synchronized void resetStatistics(String strStatisticsBuffer)
		throws JposException{

		checkOpenClaimEnable();
		boolean bEJAsync = m_objConfirmState.getEJAsyncOutputStatus();

		if (bEJAsync){
			throw new JposException(
				JposConst.JPOS_E_BUSY,
				0,
				"Printer is being used by another process."
			);
		}
		super.resetStatistics(strStatisticsBuffer);
	}

	/**
	 * <p>統計情報の更新。</p>
	 * <p>リンクしたスーパークラスの処理を行う。</p>
	 *
	 * @param strStatisticsBuffer 統計情報バッファ
	 *
	 * @throws JposException 更新に失敗したとき。
	 */
	public synchronized void updateStatistics(String strStatisticsBuffer)
		throws JposException{

		checkOpenClaimEnable();
		boolean bEJAsync = m_objConfirmState.getEJAsyncOutputStatus();

		if (bEJAsync){
			throw new JposException(
				JposConst.JPOS_E_BUSY,
				0,
				"Printer is being used by another process."
			);
		}
		super.updateStatistics(strStatisticsBuffer);
	}

	///////////////////////////////////////////////////////////////////////////////
	//
	// BaseCommandControllerインターフェースから呼び出される
	//
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * <p>バーコード印字(通常印字)。</p>
	 * <p>最終的なバーコードコマンド出力。</p>
	 *
	 * @param iStationIndex ステーションインデックス
	 * @param abyData 印字データbyte配列
	 * @param iRotateMode 回転モード
	 * @param bTransaction トランザクション印字判定
	 *
	 * @throws JposException データの印字送信に失敗したとき
	 */
	protected void printNormalBarCode(int iStationIndex, byte[] abyData,
			int iRotateMode, boolean bTransaction)
			throws JposException{

		// 印字設定を取得し、印字直前状態変更(回転モードと一時バッファ)
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The start setting gets the final rotation and buffering on; the end setting is a clone
		// with buffering off, so the data is sent between the two states.
		objStartSetting.setRotationMode(iRotateMode);
		objStartSetting.setBuffer(true);

		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);

		if (!bTransaction){
			OutputDataStruct objOutputData;

			objOutputData = new OutputDataStruct();
			// The data is flagged true here, as in executeTransactionPrint, and carries the
			// statistics struct when one has been prepared.
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
			
			// 印字統計設定
			if (m_objPrintStruct != null){
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}

			// 印字データ送信処理
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		}else{
			// In a transaction the bytes and both settings are queued into the transaction and
			// sent when it ends.
			addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
		}
	}

}
