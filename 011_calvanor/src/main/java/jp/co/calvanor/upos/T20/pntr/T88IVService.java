/*
 * Sets up the receipt station of a JavaPOS printer service and marks receipt output for the
 * electronic journal (EJ). Public print calls such as printNormal, printBarCode, the bitmap calls,
 * rotatePrint, transactionPrint, pageModePrint and directIO set the shared flag m_IsWriteToEJ for
 * qualifying requests, hand off to the parent, and clear the flag in finally. sendOutputData reads
 * that flag and attaches it, together with m_objPrintStruct, to each outgoing OutputDataStruct.
 * Set-up methods fill the property object, the capability struct and the command setter from
 * XML-derived fields such as m_bXmlTwoColor and m_iXmlRecPaperSize. createOutputInstance builds
 * the port writer, async queue and worker thread, and deleteOutputInstance takes them down.
 */
package jp.co.calvanor.upos.T20.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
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

/**
 * <p>TM-T88IV に対応したJavaPOS サービスクラスです。</P>
 * <p>電子ジャーナルへの出力に対応しています。</p>
 * @see UPOSPOSPrinterConst
 */
public class T88IVService extends T88IIIService
		implements UPOSPOSPrinterConst, BaseAccessToServiceEJ
{

	/**
	 * 電子ジャーナルに出力するフラグ
	 */
	protected boolean m_IsWriteToEJ 		 = false;

	/**
	 * ロック用オブジェクト
	 */
	protected PrinterLock m_PrinterLock = null;

	/**
	 * コンストラクタ
	 */
	public T88IVService()
	{
		// BaseService情報
		m_strDeviceServiceDescription = "TM-T88IV Printer JavaPOS Service Driver, Copyright(c) Northwind Devices 2005";
		m_strPhysicalDeviceDescription = "NORTHWIND TM-T88IV Printer";
		// Only these three base-service description fields are overridden; every other initial
		// value comes from the parent constructor.
		m_iDevelopmentStart = 2005;

	}

	/**
	 * 漢字タイプに応じて文字セット関連のプロパティを設定します。
	 * @param iKanjiType 漢字タイプの値。
	 */
	protected void setCharacterSetProperties(int iKanjiType)
	{
		// 設定する文字セットを保持します。
		int iCharacterSet = 437;

		// The property object is cast to PrinterCommonProperties, so the method expects
		// m_objProperties to be of that type.
		PrinterCommonProperties objProperties
			= (PrinterCommonProperties) m_objProperties;

		// The cases are single bit values 1, 2, 4, 8 and 16. Any other kanji type matches no case,
		// so no property is changed, but iCharacterSet stays 437 and is still used by the
		// international-character step below.
		switch(iKanjiType){
		case 1:
			iCharacterSet = 437;
			// Every branch installs an empty character-set list, then sets the same value both on
			// the application-visible property and on the printer setting.
			objProperties.setCharacterSetList(
				new int[]{ });
			objProperties.setCharacterSet(iCharacterSet);
			// The capability value differs between case 1 (998) and the multi-byte cases (11); it
			// is stored as given.
			objProperties.setCapCharacterSet(998);
			m_objPrinterSetting.setCharacterSet(iCharacterSet);
		break;

		case 2:
			iCharacterSet = 932;
			objProperties.setCharacterSetList(
					new int[]{ });
			objProperties.setCharacterSet(iCharacterSet);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(iCharacterSet);
			break;
		case 4:
			iCharacterSet = 950;
			objProperties.setCharacterSetList(
					new int []{ });
			objProperties.setCharacterSet(iCharacterSet);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(iCharacterSet);
			break;
		case 8:
			iCharacterSet = 936;
			objProperties.setCharacterSetList(
					new int []{ });
			objProperties.setCharacterSet(iCharacterSet);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(iCharacterSet);
			break;
		case 16:
			iCharacterSet = 936;
			objProperties.setCharacterSetList(
					new int []{ });
			objProperties.setCharacterSet(iCharacterSet);
			objProperties.setCapCharacterSet(11);
			// Case 16 is the only branch where the printer setting gets a different value (18030)
			// from the reported CharacterSet property (936).
			m_objPrinterSetting.setCharacterSet(18030);
			// The bit is set with OR, so calling the method again keeps it, and nothing in this
			// method ever clears it once set.
			m_iSupportFunction |= 0x10;
			break;
		}

		// The international character is derived from the chosen character set only when the XML
		// did not already fix one, so an XML value takes priority.
		if (!m_bXmlUsedInterCharacterSet){
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);

		}

	}

	/**
	 * プロパティの設定を更新します。<br>
	 * 赤黒対応機種のためオーバーロードし変更しています。
	 */
	protected void updateProperties()
	{

		// Index 0 is the receipt station, and it is the only station this method configures.
		int iStationIndex = 0;

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// Device setting slot 2 holds the kanji type, slot 3 the paper size and slot 1 the colour
		// bits written by setInitInformation. A missing slot would make intValue throw.
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType.intValue());

		// プロパティの設定をセットします。
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// Bit 2 of this value is set by setInitInformation when the XML asks for two-colour
		// printing.
		Integer objColor	 = (Integer)m_objPrinterInit.getDeviceSetting(1);

		// These defaults are replaced below by the colour and paper-size branches.
		int iPageModeHeight = 1662;
		int iPageModeWidth  = 512;

		// 赤
		if ( (objColor.intValue() & 2) == 2 ){
			// Two-colour mode halves the page-mode height, from 1662 to 831 dots, and reports
			// colour capability 3 instead of the primary colour only.
			iPageModeHeight = 831;
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor( 3, iStationIndex);
		} else {
			objProperties.setCapStn2Color(false, iStationIndex);
			objProperties.setCapStnColor( PTR_COLOR_PRIMARY, iStationIndex);
			iPageModeHeight = 1662;
		}
		// The capability struct gets the same height as the page-mode area, so both limits stay in
		// step.
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		// 用紙幅に応じて行文字数を設定
		int iPaperSize = (objPaperSize.intValue() & 0xffff) / 100;
		// The low 16 bits are divided by 100 with integer division. For example, a stored 5800
		// gives 58 and takes the narrow-paper branch, and 8000 gives 80 and falls to default.
		switch (iPaperSize) {
            // Font index 1 selects the denser column count: 40 characters instead of 30 on narrow
            // paper.
            case 58:
                // フォントBの時の設定
                if (m_aobjStationSetting[iStationIndex].getFontIndex() ==
                    1)
                    objProperties.setStnLineChars(40, iStationIndex);
                else
                    objProperties.setStnLineChars(30, iStationIndex);
                // The list keeps both column counts so either font can be chosen later; the line
                // width here is 360 dots.
                objProperties.setStnLineCharsList(
						"30,40", iStationIndex);
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				iPageModeWidth = 360;
            	break;

			// Every width other than 58 is handled as the wide paper: 512 dots, 42 or 56 columns
			// and 17 sideways lines.
			default:
                if (m_aobjStationSetting[iStationIndex].getFontIndex() ==
                    1)
                    objProperties.setStnLineChars(56, iStationIndex);
                else
                    objProperties.setStnLineChars(42, iStationIndex);
                objProperties.setStnLineCharsList(
						"42,56", iStationIndex);

				objProperties.setStnLineWidth(512, iStationIndex);
				objProperties.setStnSidewaysMaxLines(17, iStationIndex);
				iPageModeWidth = 512;
            	break;
		}

		// The page-mode area pairs the width from the paper branch with the height from the colour
		// branch, for example 360 by 831 for narrow two-colour paper.
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

		// スタートアップ時の横印字の最大印字文字数、最大行数を変更します。
		updateSidewaysMaxLines(iStationIndex);
		// The sideways limits are recomputed after line width and line chars are set, so they
		// reflect the values chosen above.
		updateSidewaysMaxChars(iStationIndex);

		// ドット系情報
		long lIndependent = 1280L;

		// The dot-related flag value is stored as given.
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// バッファは使用しない
		m_objPrinterSetting.setBuffer(false);

		// フォントは指定無し
		m_objPrinterSetting.setFontTypeface(0);
		// No typeface name or escape-sequence handling is configured, matching typeface 0 above.
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);

		// ステーションの設定
		m_objPrinterSetting.setStation(iStationIndex);

		// m_objDeviceSetting becomes a separate object cloned from the fully configured printer
		// setting, so every value above must be set before this line.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

		// 値を更新
		m_objDeviceSetting.updateProperties(null);

		// Lines-to-cut is updated last, after the line metrics it can depend on.
		updateRecLinesToPaperCut();

	}

	/**
	 * Reciptプロパティを初期化します
	 */
	protected void initializeReceiptProperties()
	{
		// Receipt station index; every property call in this method targets this index.
		int iStationIndex = 0;

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// cap の初期化値
		objProperties.setCapStn2Color(false, iStationIndex);
		// Capability flags for the receipt station. Italic, stamp and mark feed are reported as
		// unsupported.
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

		// スタートアップ初期値
		objProperties.setStnBarCodeRotationList(new int[]{ PTR_RP_NORMAL,PTR_RP_RIGHT90,PTR_RP_LEFT90,PTR_RP_ROTATE180 }, iStationIndex);
		// Barcodes and bitmaps both accept all four rotations: normal, right 90, left 90 and 180.
		objProperties.setStnBitmapRotationList(new int[]{ PTR_RP_NORMAL,PTR_RP_RIGHT90,PTR_RP_LEFT90,PTR_RP_ROTATE180 }, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		// Startup text metrics match font A on wide paper: 42 columns, 24-dot lines and 30-dot
		// spacing.
		objProperties.setStnLineChars(42, iStationIndex);
		objProperties.setStnLineCharsList("42,56", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(512, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);

		// 横印字初期値
		objProperties.setStnSidewaysMaxChars(138, iStationIndex);
		// These sideways values are for one-colour wide paper; the branches below adjust them for
		// the XML paper size and colour mode.
		objProperties.setStnSidewaysMaxLines(17, iStationIndex);

		// ページモード初期値
		objProperties.setPageModeDescriptor(0x0f, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// The default is 5 lines from print head to cutter.
		objProperties.setRecLinesToPaperCut(5);

		// プロパティから値を取得して、TM-T88IV
		// サービスを動作させるための設定値をセットします。
		int iPageModeWidth  = 512;
		// These defaults are changed below by paper size and colour, then stored as the page-mode
		// area.
		int iPageModeHeight = 1662;

		// _stn_line_charsの変更
		switch (m_iXmlRecPaperSize) {
            // m_iXmlRecPaperSize is compared directly with 58, without the /100 scaling used in
            // updateProperties. Only this value changes the line properties; other sizes keep the
            // 512-dot defaults.
            case 58:
				objProperties.setStnLineChars(30, iStationIndex);
				objProperties.setStnLineCharsList(
						"30,40", iStationIndex);
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				iPageModeWidth = 360;
				break;
			default:
				break;
		}

		// 色の処理
		if ( m_bXmlTwoColor ){
			// In two-colour mode, sideways max chars and page height are both halved: 138 to 69
			// and 1662 to 831.
			objProperties.setStnSidewaysMaxChars(69, iStationIndex);
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor( 3, iStationIndex);
			iPageModeHeight = 831;
		} else {
			objProperties.setStnSidewaysMaxChars(138, iStationIndex);
			iPageModeHeight = 1662;
		}

		// The area is rebuilt from the width and height chosen above.
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

		objProperties.setRecLinesToPaperCut(5);

		// 印字ステータスの初期化
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		// The station print state is reset to font A metrics: 12x24 single-byte cells, 24x24
		// double-byte cells and a baseline of 21 dots.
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
		// Rotation starts normal, so a rotation left over from earlier settings does not carry
		// over.
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// Stationの設定を反映
		setPrinterSetting(iStationIndex);

		// xmlファイル情報を反映する場合
		if (!m_strXmlRecCharactersPerLine.equals("")){
			// This runs only when the XML text is not empty. A non-numeric value makes parseInt
			// throw NumberFormatException, which this method does not catch.
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);

			// 行文字数の変更
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			// If setLineChars fails, the exception is dropped and the property value set just
			// above stays in place.
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException ex) {
				// ここでは何もしない
			}

			// 56 is the font-B column count in the "42,56" list, so that value switches the
			// station to font index 1.
			if (iCharactersPerLine == 56){
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			}

		}

		// -1 means the XML gave no line spacing, so the spacing stays at 30.
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;

			// 行間隔の変更
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException ex) {
				// ここでは何もしない
			}
		}

	}

	/**
	 * コマンドを使って、Deviceの設定を初期化します。
	 * @throws JposException コマンドの設定に失敗した場合
	 */
	protected void initializeRecUsingCommand() throws JposException
	{
		// Fills the shared m_objCapStruct for the receipt station and then installs it and the
		// command table in that station's command setter.
		int iStationIndex = 0;

		// スタートアップ初期値
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		// The default character cell is 12x24 with the baseline at 21 dots, the same as font A
		// below.
		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(32, iStationIndex);

		// Head-to-cutter distance and the other physical values are fixed numbers stored as given.
		m_objCapStruct.setDistanceHeadToCutter(145, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		// Both axes use 180 dpi. printBarCode later reads these values to convert map-mode units
		// to dots.
		m_objCapStruct.setPrintDpiX(180, iStationIndex);
		m_objCapStruct.setPrintDpiY(180, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

		// The maximum page height follows the XML colour flag: 831 for two-colour and 1662
		// otherwise. The same rule is used in updateProperties and getCommandCreator.
		int iMaxPageHeight = 0;

		// 色の処理
		if ( m_bXmlTwoColor ){
			iMaxPageHeight = 831;
		} else {
			iMaxPageHeight = 1662;
		}

		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		// フォント情報の設定
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		// Font A uses 12x24 single-byte cells and 24x24 kanji cells.
		objFontA.setFontType(0);					// A
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);
		// Font B is cloned from font A, so it keeps the 24x24 kanji metrics; only the type and the
		// single-byte cell (9x17) are overridden.
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);					// B
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		// Slot 0 holds font A and slot 1 font B, matching the font index read in updateProperties.
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		// The capability struct is given to the setter before any command string is registered.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// Every command is registered as an empty string except page print, which is a form-feed
		// character.
		try {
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
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0,"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
		} catch (IllegalParameterException ex) {
			// A rejected command string is turned into a JposException with error code -1, keeping
			// the original as the cause.
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/**
	 * 初期化の情報を設定します。<br>
	 * TM-T88IV独自のメンバ変数を設定します。
	 */
	protected void setInitInformation()
	{
		// Bit 1 is always set and bit 2 is added for two-colour printing, so the stored value is 1
		// or 3.
		int iColor = 1;

		if ( m_bXmlTwoColor ){
			iColor |= 2;
		}

		// The colour bits are written to slot 1 before the parent's setInitInformation runs;
		// updateProperties reads the same slot.
		m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

		// 共通の初期化環境を設定
		super.setInitInformation();

	}


	/**
	 * 対応バーコードを表す番号リストを設定します
	 */
	protected void setBarCodeList()
	{
		// All symbology codes below are registered for the receipt index 0 only.
		int iStationIndex = 0;

		// TM-T88IVに対応している番号を設定しています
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
		addBarCodeList(iStationIndex, 201);
		addBarCodeList(iStationIndex, 504);
		addBarCodeList(iStationIndex, 505);

	}

	/**
	 * 画像情報を保持するクラスの情報を作成します。<br>
	 * 各機種毎の情報を設定します。<br>
	 */
	protected void createImageCommandStruct()
	{

		// The array has three entries when NV control exists and two otherwise. iIndex fills it in
		// order, so in both cases every slot is filled.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
	
		int iIndex = 0;
		
		// NVメモリコントロールクラスが構築されていない場合
		if (m_objNVControl == null){
			// Without NV control, the write command below is skipped, so the array drops one slot.
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}
	
		// 情報を設定
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = null;

		// 書込コマンド
		if (m_objNVControl != null){
			objCommandStruct = new ImageCommandStruct();
			// Type 802 can be set but not printed: print flag false, set flag true.
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);		// 印字可能フラグ
			objCommandInfo.setSetBitmap(true);			// Set可能フラグ
			objCommandInfo.setImageCommandStruct(objCommandStruct);
	
			// The same info object is replaced with a new one right after this, so each slot holds
			// a distinct object.
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		// 次の情報
		objCommandInfo = new ImageCommandInfo();

		// Set
		objCommandStruct = new ImageCommandStruct();
		// Type 257, function 0, is a set-only entry in both configurations.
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
	
		objCommandInfo = new ImageCommandInfo();

		// Normal
		objCommandStruct = new ImageCommandStruct();
		// Type 34 is the only entry marked printable, with a maximum command height of 128 dots.
		// adjustImageStruct may change that height.
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(128);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
	
		// This last entry lands at index 2 with NV control or index 1 without it.
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		// The download memory size is 512 * 3 = 1536.
		m_objImageCommandControl.setDownloadMemorySize(512* 3);
	}


	/**
	 * データのチェックを行う
	 * @param iWidth 処理を行う:幅を指定してください。
	 * @param iHeight 処理を行う:高さを指定してください。
	 * @param iColor 処理を行う:色を指定してください。
	 * @param iDownloadFreeSize 処理を行う:ダウンロード可能サイズ
	 * @return チェック結果:データが利用可能な場合はtrue。
	 */
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize)
	{
		// Size check: a 24-byte header plus height times bytes-per-row times colours. For width
		// 100, height 50 and one colour: (107/8)=13 bytes per row, 50*13=650, plus 24 gives 674.
		int iHeaderSize = 24;

		// 色数異なり
		if (iColor != 1){
			// Each colour past the first adds one header byte. For two colours in the example
			// above: header 25, 50*26=1300, total 1325.
			iHeaderSize += iColor - 1;
		}

		// 土台の画像サイズを求める。
		int iImageSize = (iHeight * (((iWidth + 7) / 8) * iColor)) + iHeaderSize;

		// Data exactly equal to the free size still fits; only a strictly larger size is refused.
		if (iImageSize > iDownloadFreeSize) {
			return false;
		}

		return true;
	}


	/**
	 * 画像ロードの構造体を変更します。
	 * @param	 iStationIndex:ステーションのインデックス。
	 * @param	 iRotateMode:回転プリントの値。
	 * @param objCommandStruct:画像ロードの構造体。
	 * @param objDataStruct:量子化情報の構造体。
	 */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode,
								ImageCommandStruct objCommandStruct,
								ImageDataStruct objDataStruct)
	{

		// 横印字で横印字出力のイメージ
		boolean bSideway = iRotateMode == PTR_RP_RIGHT90 ||
							iRotateMode == PTR_RP_LEFT90;

		// 量子化ビットのチェック
		int iCommandType = objCommandStruct.getCommandType();

		// Only command types with bit 0x20 are adjusted. Of the types built in
		// createImageCommandStruct, 34 (0x22) passes, 257 (0x101) fails this test, and 802 (0x322)
		// fails the inner 0x100 test.
		if ((iCommandType & 0x20) ==
			0x20){
			// ロード機能で縦の最大値
			if ((iCommandType & 0x100) !=
				0x100){
				// The height budget is 512 dots, or 256 when the image is not sideways and the XML
				// port type is nonzero; in that case DMA adjustment is also turned on.
				int iDMAValue = 512;

				// 横印字以外でポート種別が0以外の場合はDMAで調整する
				if (!bSideway && m_iXmlPortType != 0){
					objDataStruct.setAdjustingWithDMA(true);
					iDMAValue = 256;
				}

				// The budget is divided by the number of colours. For example, 512 for two colours
				// gives 256, and 256 for two colours gives 128.
				objCommandStruct.setMaxCommandHeight(
					iDMAValue / objDataStruct.getColor().length);
			}
		}
	}

	/**
	 * デバイスを占有します。
	 * @throws JposException 処理実行中に例外を検出した場合
	 */
	protected void claimDevice() throws JposException
	{
		// Claim behaviour is entirely the parent's; this override only delegates.
		super.claimDevice();
	}


	/**
	 * ロックされているデバイスを解放します。
	 */
	protected void releaseDevice()
	{
		// Release is likewise delegated unchanged.
		super.releaseDevice();
	}


	/**
	 * ポート情報出力クラスを作成します
	 * @throws JposException 処理実行中に例外を検出した場合
	 */
	protected void createOutputInstance() throws JposException
	{
		// Every exception in this block, including the JposExceptions thrown inside it and
		// reflection failures, is rethrown as a JposException with code -1 and the original
		// message.
		try {
			// The whole set-up is skipped when an async thread already exists, so calling this
			// again does not rebuild the writer or the queue.
			if (m_objAsyncThread == null) {

				// The writer is created by the factory for this port; deleteOutputInstance later
				// removes it by the same port key.
				m_objOutputToPrinter =
					OutputToPrinterFactory.createInstance(
						m_objPort,
						m_strXmlOutputClass,
						m_strXmlOutputClassAssem);

				if (m_objOutputToPrinter == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
					// Buffer-clear support is enabled only when bit 0x4000 of the init object's
					// other-function flags is set.
					m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() & 0x4000) == 0x4000);
					// The writer is opened with this service and the response analyzer, and is
					// given the exception creator used for its errors.
					m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
					m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

				// 非同期処理用のクラス群を構築する
				m_objDataQueue = new AsyncDataQueue();
				if (m_objDataQueue == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				// The queue's processing-size limit comes from the XML setting.
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

				// The thread class name comes from the XML and is created through its no-argument
				// constructor; a bad name or a wrong type ends in the catch below.
				m_objAsyncThread =
					(AsyncThread)Class.forName(
												m_strXmlAsyncThreadClass)
												.newInstance();
				if (m_objAsyncThread == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				// The thread is wired to the writer, this service, the POSPrinter event source and
				// the queue before it is started.
				m_objAsyncThread.setInstance(m_objOutputToPrinter,
											this,
											(POSPrinter)getEventSource(),
											m_objDataQueue);
				// The thread is started and then suspended right away, so it exists before any
				// output is queued.
				m_objAsyncThread.start();
				m_objAsyncThread.suspendThread();

			}
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}


	/**
	 * ポート情報出力クラスを削除します
	 */
	protected void deleteOutputInstance()
	{
		// The queue is emptied and dropped first, with trace lines at level 2 before and after
		// clearing.
		if (m_objDataQueue != null) {
			TraceWriter.println("m_objDataQueue@" +
								Integer.toHexString(m_objDataQueue.hashCode()) +
								"", 2);
			m_objDataQueue.clearData();

			TraceWriter.println("m_objDataQueue@" +
								Integer.toHexString(m_objDataQueue.hashCode()) +
								" - out", 2);

			m_objDataQueue = null;
		}

		if (m_objAsyncThread != null) {
			// The lock is a local object that nothing else notifies, so each wait simply pauses
			// for 25 ms.
			Object objWait = new Object();
			long lStartTime = System.currentTimeMillis();

			// 送信タイムアウトの2倍を上限に、状態が戻るのを待つ
    		synchronized (objWait) {
    			// Polls until the state is idle or twice the transmit timeout has passed. For
    			// example, a 5000 ms timeout allows about 10000 ms of 25 ms checks. Interrupts are
    			// ignored and polling continues.
    			while ((lStartTime + m_lXmlTransmitTimeout * 2L) >=
    				System.currentTimeMillis() &&
    				m_objProperties.getState() != JPOS_S_IDLE) {
    				try
					{
	    				objWait.wait(25L);
					}
					catch ( InterruptedException e )
					{
					}
    			}
    		}

			// The thread is stopped even if the wait ended on the time limit rather than an idle
			// state.
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		// The writer's service is deleted and the factory entry for this port is removed.
		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.deleteService();
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}

		// Pending write data is cleared whether or not any of the objects above existed.
		clearWritingData(true);

	}


	/**
	 * トランザクション印字の処理を実行します。<br>
	 * 回転印字中に開始した場合はエラーを発生させます。
	 * @param iStationIndex:ステーションのIndex
	 * @param iControl:トランザクションコントロール
	 * @param bAsyncMode:非同期モードの設定値。
	 * @throws JposException 処理実行中に例外を検出した場合
	 */
	protected void executeTransactionPrint(
						int iStationIndex,
						int iControl,
						boolean bAsyncMode) throws JposException
	{
		// Control 11 begins a transaction and 12 ends it; any other value does nothing.
		switch(iControl){
		case 11:
			// 回転中の場合はエラーを発生させる
			if (m_aobjRotatePrint[iStationIndex] != null &&
				m_aobjRotatePrint[iStationIndex].isRotate90()) {
    			// A transaction cannot begin while 90-degree rotation is active; this is refused
    			// with extended code 1005.
    			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
			}

			// 開始時に一度空にする
			m_aobjTransactionPrint[iStationIndex] = null;

			try {
				// The transaction class is named per station in the XML and created by reflection.
				m_aobjTransactionPrint[iStationIndex] =
					(BaseTransactionPrint)Class.forName(
						m_astrXmlTransClass[iStationIndex]).newInstance();
				m_aobjTransactionPrint[iStationIndex].setMode(11);
				// The start and print settings are both taken from the current printer setting for
				// this station.
				m_aobjTransactionPrint[iStationIndex].setStartSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));
				m_aobjTransactionPrint[iStationIndex].setPrintSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));
			} catch (PrinterCommandException ex) {
				// PrinterCommandException keeps its own error and extended codes; every other
				// failure becomes code -1.
				throw new JposException(
					ex.getErrorCode(),
					ex.getErrorCodeExtended(),
					ex.getMessage(),
					ex);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			} catch (Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			break;

		case 12:
			// Ending with no transaction open is a no-op.
			if (m_aobjTransactionPrint[iStationIndex] != null) {

				// 回転していれば、一度NORMALに戻してから回転モードを再設定する
				if (m_aobjRotatePrint[iStationIndex] != null &&
					m_aobjRotatePrint[iStationIndex].isRotate90()) {

					// The current rotation is saved, executeRotatePrint is called with 1 and then
					// with the saved mode, so the same rotation is applied again.
					int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

					executeRotatePrint(
						iStationIndex,
						1,
						bAsyncMode);
					executeRotatePrint(
						iStationIndex,
						iRotateMode,
						bAsyncMode);
				}


				// LFの設定をしている場合
				if (m_bAppendLF){
					// LFの追加
					m_aobjTransactionPrint[iStationIndex].appendData(
							new byte[] { 0x0a });
					// A pending line feed is appended once and the flag is cleared, so it is not
					// added a second time.
					m_bAppendLF = false;
				}

				// Only data that is present and not empty is sent; an empty transaction skips
				// straight to flushing.
				byte[] abyPrintData =
					m_aobjTransactionPrint[iStationIndex].getData();

				// データがある場合のみ
				if (abyPrintData != null && abyPrintData.length != 0){

					// The output carries both the setting captured at begin and the setting at the
					// end of the transaction.
					BasePrinterSetting objStartSetting =
						m_aobjTransactionPrint[iStationIndex].getStartSetting();
					BasePrinterSetting objEndSetting =
						m_aobjTransactionPrint[iStationIndex].getPrintSetting();

					OutputDataStruct outputData = new OutputDataStruct();
					outputData.setDataInformation(abyPrintData, objStartSetting,
						objEndSetting, true);

					try {

						// The transaction's statistics are placed in m_objPrintStruct so that
						// sendOutputData can attach them to EJ output.
						m_objPrintStruct =
						m_aobjTransactionPrint[iStationIndex]
							.getStatisticsPrintStruct();

						sendOutputData(outputData, bAsyncMode, true,false);

						// Statistics are recorded only after the send returns without an
						// exception.
						setPrintedData(m_objPrintStruct);

					} catch (JposException ex) {
						// A send failure propagates, and the finally block still clears
						// m_objPrintStruct.
						throw ex;
					} finally {
						m_objPrintStruct = null;
					}

				}

				// 終了
				m_aobjTransactionPrint[iStationIndex].flushData();
				// The transaction is flushed and released on every end call that found one open,
				// whether or not data was sent.
				m_aobjTransactionPrint[iStationIndex] = null;
			}

			break;
		}
	}

	/**
	 * コマンドを使って、Deviceの設定を初期化します。
	 * @throws JposException 初期化に失敗した場合
	 */
	protected void initializeUsingCommand()  throws JposException
	{
		// Only the receipt station is initialised by command.
		initializeRecUsingCommand();
	}

	/**
	 * 指定されたインデックスに対してコマンドクリエイターを返します。<br>
	 * コマンドセッターが既にある場合は既存のものを返し、
	 * ない場合は指定された設定オブジェクトを初期化して返します。
	 * @param iStationIndex:ステーションのIndex
	 * @param objCommandSetter:初期化する設定オブジェクト
	 * @return コマンドクリエイター
	 */
	public BaseCommandCreator getCommandCreator(
						int iStationIndex,
						BaseCommandSetter objCommandSetter)
	{
		// If this station already has a setter, its existing creator is returned and the passed
		// setter is not used.
		if (m_aobjCommandSetter[iStationIndex] != null){
			return getCommandCreator(iStationIndex);
		}
		else
		{
			// スタートアップ初期値
			DeviceCapabilityStruct objCapStruct =
				new DeviceCapabilityStruct();
			// These are the same capability values as initializeRecUsingCommand, but written to a
			// new struct, so a change to one set must be copied to the other.
			objCapStruct.setDefaultCharHeight(24, iStationIndex);
			objCapStruct.setDefaultCharWidth(12, iStationIndex);
			objCapStruct.setCapAlignment(true, iStationIndex);
			objCapStruct.setBaseLineDots(21, iStationIndex);
			objCapStruct.setCapLeftMargin(true, iStationIndex);
			objCapStruct.setCapReverseVideo(true, iStationIndex);
			objCapStruct.setCapShading(false, iStationIndex);
			objCapStruct.setCutterType(32, iStationIndex);

			objCapStruct.setDistanceHeadToCutter(145, iStationIndex);
			objCapStruct.setDistanceStampToCutter(0, iStationIndex);
			objCapStruct.setFixedKanjiFont(0, iStationIndex);
			objCapStruct.setHeadType(3, iStationIndex);
			objCapStruct.setKanjiFontNumber(1, iStationIndex);

			objCapStruct.setLineSpacingMax(255, iStationIndex);
			objCapStruct.setLineSpacingMin(1, iStationIndex);
			objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
			objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
			objCapStruct.setPrintDpiX(180, iStationIndex);
			objCapStruct.setPrintDpiY(180, iStationIndex);
			objCapStruct.setReverseFeedMax(0, iStationIndex);
			objCapStruct.setStationPresent(true, iStationIndex);
			objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

			int iMaxPageHeight = 0;

			// 色の処理
			if ( m_bXmlTwoColor ){
				// The height again follows m_bXmlTwoColor: 831 for two-colour, 1662 otherwise.
				iMaxPageHeight = 831;
			} else {
				iMaxPageHeight = 1662;
			}

			objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

			// フォント情報の設定
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			objFontA.setFontType(0);					// A
			objFontA.setWidth(12);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(24);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
			// Font B inherits the kanji cell from font A through the clone and overrides only the
			// 9x17 single-byte size.
			CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
			objFontB.setFontType(1);					// B
			objFontB.setWidth(9);
			objFontB.setHeight(17);
			objFontB.setUnit(0);

			objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

			// The new struct goes to the caller's setter, not to m_objCapStruct.
			objCommandSetter.setDeviceCapability(objCapStruct);

			try {
				objCommandSetter.setCommandAlignment("");
				objCommandSetter.setCommandBold("");
				objCommandSetter.setCommandClearData("");
				objCommandSetter.setCommandClearError("");
				objCommandSetter.setCommandCodepage("");
				objCommandSetter.setCommandColor("");
				objCommandSetter.setCommandCutter("");
				objCommandSetter.setCommandFont("");
				objCommandSetter.setCommandFontSize("");
				objCommandSetter.setCommandFontType("");
				objCommandSetter.setCommandGetMaintenance("");
				objCommandSetter.setCommandGetStatusRealTime("");
				objCommandSetter.setCommandInternationalChar("");
				objCommandSetter.setCommandKanjiUnderline("");
				objCommandSetter.setCommandLeftMargin("");
				objCommandSetter.setCommandLineHead("");
				objCommandSetter.setCommandPageBegin("");
				objCommandSetter.setCommandPageCancel("");
				// As before, page print is the only non-empty command, a form feed.
				objCommandSetter.setCommandPagePrint("\f");
				objCommandSetter.setCommandPanelSwitch("");
				objCommandSetter.setCommandPosition(0, "");
				objCommandSetter.setCommandPosition(1, "");
				objCommandSetter.setCommandPrintFlashBitmap("");
				objCommandSetter.setCommandPrintLF("");
				objCommandSetter.setCommandQuality("");
				objCommandSetter.setCommandResetMaintenance("");
				objCommandSetter.setCommandReverseVideo("");
				objCommandSetter.setCommandSelectPrinter("");
				objCommandSetter.setCommandSetLF("");
				objCommandSetter.setCommandUnderline("");
				objCommandSetter.setCommandUnitFeed("");
				objCommandSetter.setCommandUpsideDown("");
				objCommandSetter.setCommandPageModeBegin(0, "");
				objCommandSetter.setCommandPageModeClear("");
				objCommandSetter.setCommandPageModePrintDirection("");
				objCommandSetter.setCommandPageModePrintArea("");
			} catch (IllegalParameterException ex) {
				// 特別なことはなにもしない
			}

			// The setter is returned as the creator. This compiles only because BaseCommandSetter
			// is assignable to BaseCommandCreator. Errors from the command strings were dropped in
			// the catch above.
			return objCommandSetter;

		}
	}

	/**
	 * 出力データを送信します。<br>
	 * 電子ジャーナルに出力する場合は、その情報を出力データに設定します。<br>
	 * @param outputData:送信するデータ
	 * @param iTransmitType:送信のタイプ。
	 * @param bAsync:非同期の場合はtrue。
	 * @param bFlow:フローコントロール
	 * @param bImmediate:強制の値を指定します
	 * @throws JposException :JposExceptionを発生した場合
	 */
	protected void sendOutputData(OutputDataStruct outputData,
								int iTransmitType, boolean bAsync, boolean bFlow, boolean bImmediate)
							throws JposException
	{
		// 電子ジャーナルの非同期出力中はJposExceptionを発生させる
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			// Output is refused as busy while the EJ is writing asynchronously, before any flag is
			// applied.
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		// EJに出力するフラグがたっていれば、プリントデータとして設定する
		if ( m_IsWriteToEJ ){
			// Only flagged calls get the EJ marker and statistics. m_objPrintStruct may be null
			// here, and it is attached as it is.
			outputData.setWriteToEJ( m_IsWriteToEJ );
			outputData.setStatisticsPrintStruct( m_objPrintStruct );
		}

		// All other routing is left to the parent's sendOutputData.
		super.sendOutputData(outputData, iTransmitType, bAsync, bFlow,bImmediate);

	}

	/**
	 * directIO の実装です。<br>
	 * 特定のコマンドの場合は電子ジャーナルに出力します。
	 * @param iCommand 送信コマンド値です。
	 * @param aiData 送信コマンドを補足する配列です。
	 * @param object 送信コマンドを補足するオブジェクトです。
	 * @throws JposException 処理実行中に例外を検出した場合
	 */
	public synchronized void directIO(int iCommand, int[] aiData, Object object)
									throws JposException
	{

		// Commands 100 and 200 are marked for the EJ; every other command passes through unmarked.
		if (iCommand == 100) {
			// 電子ジャーナルに出力
			m_IsWriteToEJ = true;
		}

		if (iCommand == 200){
			// 電子ジャーナルに出力
			m_IsWriteToEJ = true;
		}
		try {
			// The flag is cleared in finally, so a failing command does not leave later output
			// marked.
			super.directIO(iCommand, aiData, object);
		} finally {
			// フラグを落とす
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * Barcodeを出力します
	 * @param iStation:出力するステーション
	 * @param strData:出力するデータの文字列
	 * @param iSymbology:シンボルコードを表す値
	 * @param iHeight:バーコードを表す高さ
	 * @param iWidth:バーコードを表す幅
	 * @param iAlignment:アライメントの指定
	 * @param iTextPosition:テキストの印字位置
	 * @throws JposException 処理実行中に例外を検出した場合
	 */
	public synchronized void printBarCode(int iStation, String strData,
				int iSymbology, int iHeight, int iWidth,
				int iAlignment, int iTextPosition) throws JposException
	{

		// 電子ジャーナルに出力
		if (iStation == PTR_S_RECEIPT){
			// The flag is set for the receipt station and cleared by the outer finally at the end
			// of this method.
			m_IsWriteToEJ = true;
		}
		try {
		// The initialised check runs only when the version string is "false".
		checkOpenClaimEnable();
		String ver_info = CommonProperties.getUposVersion();
		if (ver_info.equals("false")){
			checkInitialized();
		}

		int iStationIndex = getStationIndex(iStation);

		// The journal station cannot print barcodes; this is refused with extended code 1004.
		if (iStation == PTR_S_JOURNAL){
			throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"\"station\" parameter is illegal.");
		}

		// A station without barcode capability is refused with extended code 1003.
		if (!getCapBarCode(iStationIndex ) ){
			throw new JposException(
								JposConst.JPOS_E_ILLEGAL,
								1003,
								"There is no function.");
		}

		// In page mode the barcode must also pass a page-mode check.
		if ( m_aobjPageMode[iStationIndex] != null &&
			 m_aobjPageMode[iStationIndex].isPageMode()   ){

			if ( ! checkPageModePrintBarcode( iStationIndex ) ){
				throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1003,
							"There is no function.");
			}
		}

		// Copies are taken so that the original arguments stay available for conversion. Parameter
		// checks run on the unconverted values.
		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;

		// Parameterのチェック
		checkPrintBarCodeParameter(
			iStationIndex,
			strData,
			iSymbology,
			iHeightDots,
			iWidthDots,
			iAlignmentDots,
			iTextPosition);

		// 単位の変換をします
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

		// 変換が必要な場合
		if (iCurrentMapMode != 1){

			// Conversion applies only when map mode is not 1 and the value is positive; zero and
			// negative values pass through unchanged.
			if (iHeightDots > 0) {
				iHeightDots = UnitConversion.convertMapToDot(
									iHeight,
									iCurrentMapMode,
									m_objCapStruct.getPrintDpiY(iStationIndex));
			}

			// Width and alignment are horizontal, so they use the X dpi, while height uses the Y
			// dpi.
			if (iWidthDots > 0) {
				iWidthDots =
					UnitConversion.convertMapToDot(
						iWidth,
						iCurrentMapMode,
						m_objCapStruct.getPrintDpiX(iStationIndex));
			}

			if (iAlignmentDots > 0) {
				iAlignmentDots =
					UnitConversion.convertMapToDot(
						iAlignment,
						iCurrentMapMode,
						m_objCapStruct.getPrintDpiX(iStationIndex));
			}

		}

		byte[] abyData = null;
		try {
			// Any conversion failure is replaced by a 1004 error about the data parameter, and the
			// original exception is dropped.
			abyData = convertBarCodeData(strData, iSymbology);
		} catch (JposException ex) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"data\" parameter is illegal.");
		}

		// ページモードの場合
		if (m_aobjPageMode[iStationIndex] != null &&
			m_aobjPageMode[iStationIndex].isPageMode()){
			try {
				// In page mode, rotation comes from the page-mode direction and the creator gets
				// alignment 0, while the converted alignment goes to executePageModePrintBarcode.
				BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
					iStationIndex,
					iHeightDots,
					iWidthDots,
					0,
					iTextPosition,
					getRotateModeFromPageModeDirection(iStationIndex));
				executePageModePrintBarcode(iStationIndex,
					iSymbology,
					iAlignmentDots,
					abyData,
					objCommandCreator);
				// The page-mode path returns here, so the statistics and transaction handling
				// below are skipped.
				return;
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}


		// 回転モードの設定
		int iRotateMode = 1;
		// The initial 1 is replaced on the next step by the special rotation property.
		boolean bRotatePrintMode = false;
		boolean bAddRotateCommand = false;
		boolean bTransaction = false;

		// 固有回転
		iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

		// 回転モードの設定
		if (m_aobjRotatePrint[iStationIndex] != null &&
			m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {

			// A rotation mode set through rotatePrint for barcodes overrides the special rotation.
			// Only the 90-degree modes switch to sideways printing.
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

			// 90度回転印字の場合
			if (m_aobjRotatePrint[iStationIndex].isRotate90()){
				bRotatePrintMode = true;
			}
		}

		// checkRotatePrint may change the requested mode; its result is what the creator receives.
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode , false, false, true);

		// 回転印字モードでなく回転が必要な場合
		if (!bRotatePrintMode &&
			iRotateMode != PTR_RP_NORMAL){
			// バーコードデータ自体に回転コマンドをつける
			bAddRotateCommand = true;
		}


		// トランザクションモードの場合
		if (!bRotatePrintMode &&
			m_aobjTransactionPrint[iStationIndex]!= null){
			// Transaction buffering applies only outside sideways printing; a sideways barcode is
			// never added to the transaction here.
			bTransaction = true;
		}

		BarCodeCommandStruct objCommandStruct = null;
		try {

			// コマンドクリエータからコマンドを作成
			BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
										iStationIndex,
										iHeightDots,
										iWidthDots,
										iAlignmentDots,
										iTextPosition,
										iRotateMode);
			// When bAddRotateCommand is true, the creator puts the rotation command into the
			// barcode bytes, and the setting-level rotation is then reset to 1.
			objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology,
							 							abyData,
														bAddRotateCommand);

			// 回転コマンドをデータに付加したので、設定上の回転は通常にする
			if (bAddRotateCommand) iRotateMode = 1;

			// With slip selection 3, the finished barcode height must fit within
			// getMaxPageHeight(3, true), or the call fails with 1004.
			if(((PrinterCommonProperties)m_objProperties).getSlipSelection()== 3){
			 	// ページの高さを出力できるかチェック
			 	if(getMaxPageHeight(3, true)
			 			< objCommandStruct.getHeight()){
		   			throw new JposException(
		   					JposConst.JPOS_E_ILLEGAL,
		   					1004,
		   					"\"height\" parameter is illegal.");
		 		}
		 	}

		} catch (PrintBarCodeException ex){
			// Creator errors keep their own extended code under JPOS_E_ILLEGAL.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				ex.getErrorCode(),
				ex.getMessage(),
				ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}


		// 印字
		if (bRotatePrintMode){
			// The sideways path does not build a statistics struct in this method.
			printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);

		} else {

			// Statistics count the barcode area in character cells, using the default 24x12 cell
			// and the current line spacing, plus one barcode.
			m_objPrintStruct =
				new StatisticsPrintStruct(iStationIndex);

			m_objPrintStruct.setCharPrintedCount(
				objCommandStruct.getHeight(),
				objCommandStruct.getWidth(),
				m_objCapStruct.getDefaultCharHeight(iStationIndex),
				m_objCapStruct.getDefaultCharWidth(iStationIndex),
				m_objPrinterSetting.getLineSpacing()
				);

			m_objPrintStruct.setBarCodePrintedCount(1);

			try {
				printNormalBarCode(
					iStationIndex,
					objCommandStruct.getCommand(),
					iRotateMode,
					bTransaction);

				// Outside a transaction, statistics are recorded at once. Inside one, they are
				// added to the transaction and recorded when it ends.
				if (!bTransaction){
					setPrintedData(m_objPrintStruct);
				} else {
					m_aobjTransactionPrint[iStationIndex].
						incrementPrintData(
							m_objPrintStruct);
				}

			} catch (JposException ex) {
				throw ex;
			} finally {
				// The struct is cleared in finally so a later sendOutputData cannot attach stale
				// statistics.
				m_objPrintStruct = null;
			}

		}

		} finally {
			// This finally surrounds the whole method, so every early throw or return still clears
			// the flag.
			m_IsWriteToEJ = false;
		}

	}

	/**
	 * ビットマップを登録します。<br>
	 * 電子ジャーナルに出力する場合はフラグを設定します。<br>
	 * @param iBitmapNumber:ビットマップの値。
	 * @param iStation:印字先。
	 * @param strFileName:ファイルネーム。
	 * @param iWidth:幅。
	 * @param iAlignment:配置。
	 * @throws JposException:JposExceptionを発生した場合。
	 */
	public synchronized void setBitmap(
					int iBitmapNumber,
					int iStation,
					String strFileName,
					int iWidth,
					int iAlignment)
				throws JposException {

		// Only the receipt station marks the bitmap registration for the EJ.
		if (iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try
		{
			super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
		}
		catch ( Throwable e )
		{
			throw e;
		}
		finally
		{
			// フラグを落とす
			m_IsWriteToEJ = false;
		}

	}


	/**
	 * ビットマップを印字します。<br>
	 * 電子ジャーナルに出力する場合はフラグを設定します。<br>
	 * @param iStation:印字先。
	 * @param strFileName:ファイルネーム。
	 * @param iWidth:幅。
	 * @param iAlignment:配置。
	 * @throws JposException:JposExceptionを発生した場合。
	 */
	public synchronized void printBitmap(int iStation, String strFileName,
										int iWidth, int iAlignment) throws JposException {

		// The flag covers only the parent call and is cleared even if that call throws.
		if (iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.printBitmap(iStation, strFileName, iWidth, iAlignment);
		} finally {
			// フラグを落とす
			m_IsWriteToEJ = false;
		}

	}

	/**
	 * メモリ上のビットマップを印字します。<br>
	 * 電子ジャーナルに出力する場合はフラグを設定します。
	 * @param iStation:印字先。
	 * @param objData:イメージデータのバイト配列
	 * @param type:データのタイプを表す値
	 * @param width:幅。
	 * @param alignment:配置。
	 * @throws JposException:JposExceptionを発生した場合。
	 */
	public void printMemoryBitmap(
					int iStation,
					byte [] objData,
					int type,
					int width,
					int alignment)
				throws JposException {

		// The same receipt-only marking applies to in-memory bitmaps.
		if (iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}

		try {
			super.printMemoryBitmap(iStation, objData, type, width, alignment);
		} finally {
			// フラグを落とす
			m_IsWriteToEJ = false;
		}

	}


	/**
	 * 通常印字を行います。<br>
	 * 電子ジャーナルに出力する場合はフラグを設定します。
	 * @param iStation 出力するステーションを指定します。
	 * @param strData 出力するデータです。
	 * @throws JposException 処理実行中に例外を検出した場合
	 */
	public synchronized void printNormal(int iStation, String strData)
									throws JposException
	{

		// Receipt text is marked for the EJ; other stations print unmarked.
		if (iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}

		try {
			super.printNormal(iStation, strData);
		} finally {
			// フラグを落とす
			m_IsWriteToEJ = false;
		}
	}


	/**
	 * 即時印字を行います。<br>
	 * 電子ジャーナルに出力する場合はフラグを設定します。
	 * @param iStation:出力するステーションの値。
	 * @param strData:印字データ。
	 * @throws JposException :JposExceptionを発生した場合
	 */
	public synchronized void printImmediate(int iStation, String strData)
										throws JposException {

		// Immediate printing follows the same receipt-only rule.
		if (iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}

		try {
			super.printImmediate(iStation, strData);
		} finally {
			// フラグを落とす
			m_IsWriteToEJ = false;
		}

	}


	/**
	 * 2つのステーションへの印字を行います。<br>
	 * 電子ジャーナルに出力する場合はフラグを設定します。
	 * @param iStations 出力するステーションを指定します。
	 * @param strData1 1つ目のステーションに出力するデータです。
	 * @param strData2 2つ目のステーションに出力するデータです。
	 * @throws JposException 処理実行中に例外を検出した場合
	 */
	public synchronized void printTwoNormal(int iStations, String strData1, String strData2)
										throws JposException
	{

		// The flag is set only when iStations equals the receipt constant exactly; any other
		// station value prints unmarked.
		if (iStations == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.printTwoNormal(iStations, strData1, strData2);
		} finally {
			// フラグを落とす
			m_IsWriteToEJ = false;
		}

	}

	/**
	 * 回転印字を行います。<br>
	 * 電子ジャーナルに出力する場合はフラグを設定します。
	 * @param iStation ステーションを表す値です。
	 * @param iRotation 回転印字を表す値です。
	 * @throws JposException 処理実行中に例外を検出した場合
	 */
	public synchronized void rotatePrint(int iStation, int iRotation)
							throws JposException
	{
		// Rotation commands for the receipt are marked, so rotation output sent during this call
		// is flagged.
		if (iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.rotatePrint(iStation, iRotation);
		} finally {
			// フラグを落とす
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * トランザクション印字
	 * @param iStation:ステーション番号
	 * @param iControl: コントロールを表す値
	 * @throws JposException:JposExceptionを発生した場合。
	 */
	public synchronized void transactionPrint(int iStation, int iControl)
										throws JposException
	{

		// Transaction begin and end on the receipt run with the flag set for the whole parent
		// call.
		if (iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.transactionPrint(iStation, iControl);
		} finally {
			// フラグを落とす
			m_IsWriteToEJ = false;
		}

	}

	/**
	 * ページモードで印字を実行します
	 * @param iControl：コントロールする値
	 * @throws JposException 処理実行中に例外を検出した場合
	 */
	public void pageModePrint(int iControl)
						throws JposException {

		// 電子ジャーナルに記録する場合
		if (iControl == 3 ||
			(iControl == 2 && ((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2)
			){

			// Page-mode output is marked for control 3, or for control 2 when the page-mode
			// station property is 2.
			m_IsWriteToEJ = true;

		}

		try {
			super.pageModePrint(iControl);
		} finally {
			// フラグを落とす
			m_IsWriteToEJ = false;
		}


	}

	/**
	 * 統計情報を取得します。
	 * @param astrStatisticsBuffer:統計情報の配列
	 * @throws JposException:JposExceptionを発生した場合。
	 */
	public synchronized void retrieveStatistics(
									String[] astrStatisticsBuffer)
									throws JposException
	{
		// The open, claim and enable checks run before the EJ busy check, so those errors take
		// priority.
		checkOpenClaimEnable();

		// 電子ジャーナルの非同期出力中はJposExceptionを発生させる
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			// Statistics cannot be read while EJ output is running asynchronously.
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.retrieveStatistics(astrStatisticsBuffer);

	}


	/**
	 * 統計情報をリセットします。
	 * @param strStatisticsBuffer：要求する項目。
	 * @throws JposException:JposExceptionを発生した場合。
	 */
	public synchronized void resetStatistics(
									String strStatisticsBuffer
									) throws JposException
	{

		// Reset uses the same order of checks: open, claim and enable first, then EJ busy.
		checkOpenClaimEnable();

		// 電子ジャーナルの非同期出力中はJposExceptionを発生させる
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			// Statistics cannot be reset during asynchronous EJ output.
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.resetStatistics(strStatisticsBuffer);

	}


	/**
	 * 統計情報を更新します
	 * @param strStatisticsBuffer：要求する項目。
	 * @throws JposException:JposExceptionを発生した場合。
	 */
	public synchronized void updateStatistics(
									String strStatisticsBuffer
									) throws JposException
	{

		// Update uses the same order of checks as retrieve and reset.
		checkOpenClaimEnable();

		// 電子ジャーナルの非同期出力中はJposExceptionを発生させる
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			// Statistics cannot be updated during asynchronous EJ output.
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.updateStatistics(strStatisticsBuffer);

	}


	/**
	 * 作成したバーコードのコマンドを通常印字します。<br>
	 * トランザクションモードの場合はトランザクションデータに追加します。<br>
	 * @param iStationIndex:印字ステーション
	 * @param abyData:印字データ
	 * @param iRotateMode:回転の値。
	 * @param bTransaction:トランザクションモードの処理の場合はtrue
	 * @throws JposException 処理実行中に例外を検出した場合
	 */
	protected void printNormalBarCode(
						int iStationIndex,
						byte[] abyData,
						int iRotateMode,
						boolean bTransaction) throws JposException
	{

		// 開始時の設定を取得
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		// 回転モードの設定
		objStartSetting.setRotationMode(iRotateMode);

		// バーコードの場合
		objStartSetting.setBuffer( true );
		// The end setting is a clone with buffering turned off, so the only intended difference
		// from the start setting is the buffer flag.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();

		objEndSetting.setBuffer( false );

		// Outside a transaction the barcode is sent at once, using the current async mode.
		if (!bTransaction){
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(
				abyData, objStartSetting, objEndSetting, true);

			// 統計情報の設定
			if (m_objPrintStruct != null) {
				// Statistics are attached only when the caller has prepared a struct.
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}

			// バーコードを出力
			sendOutputData(
				objOutputData,
				getAsyncMode(),
				true,
				false);

		} else {
			// Inside a transaction the bytes and both settings are appended and sent when the
			// transaction ends.
			addTransactionData(
						iStationIndex,
						abyData,
						objStartSetting,
						objEndSetting);
		}
	}

}
