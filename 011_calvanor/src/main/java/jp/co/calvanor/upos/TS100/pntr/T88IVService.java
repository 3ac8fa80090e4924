/*
 * Configures and drives a receipt-only printer service, building on its parent service class. At
 * initialization it fills the capability structures, the receipt properties, the image command
 * table and the barcode list. It then builds and tears down the asynchronous output path: the
 * output object, the data queue and the worker thread. The public print entry points share the
 * m_IsWriteToEJ flag: each raises it for the receipt station, delegates to the parent, and clears
 * it in a finally block. While the flag is up, the overridden sendOutputData stamps outgoing data
 * with it and with m_objPrintStruct, which barcode and transaction printing set just before
 * sending and null afterwards. Statistics and output calls are refused with JPOS_E_BUSY while the
 * confirm-state object reports EJ asynchronous output.
 */
package jp.co.calvanor.upos.TS100.pntr;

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
 * <P>TM-T88IV 用の JavaPOS サービスクラスです。</P>
 */
public class T88IVService extends T88IIIService
	implements UPOSPOSPrinterConst, BaseAccessToServiceEJ{
	/**	EJ 書き込みを行うかどうかのフラグです。*/
	protected boolean m_IsWriteToEJ = false;

	/**	PrinterLock オブジェクト	*/
	protected PrinterLock m_PrinterLock = null;

	/**
	 * <P>コンストラクタ</P>
	 * <P>各変数を設定します。</P>
	 */
	public T88IVService() {
		// The parent constructor runs first so its defaults exist; the lines after it replace only
		// the service and device description strings and the development start value.
		super();

		// サービス固有の情報を格納します。
		m_strDeviceServiceDescription = "TM-T88IV Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2005";
		m_strPhysicalDeviceDescription = "EPSON TM-T88IV Printer";
		m_iDevelopmentStart = 2005;
	}

	/**
	 * 文字セットを設定します。
	 * @param	iKanjiType	文字セットの番号
	 */
	protected void setCharacterSetProperties(int iKanjiType) {
		// Starts at 437 so that an unlisted kanji type still gives getInternalCharConst a
		// character set to map; in that case no property or printer setting is touched, only the
		// international character below.
		int iCharacterSet = 437;

		PrinterCommonProperties objProperties =
			(PrinterCommonProperties)m_objProperties;

		// 漢字指定が設定されていた場合設定する。
		switch(iKanjiType){
			// Each case follows one pattern: empty CharacterSetList, the CharacterSet property,
			// CapCharacterSet, then the same number into the printer setting used for commands.
			// Type 1 is the only case reporting capability 998; kanji types 2, 4, 8 and 16 report
			// 11.
			case 1:
				iCharacterSet = 437;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(437);
				objProperties.setCapCharacterSet(998);
				m_objPrinterSetting.setCharacterSet(437);
				break;

			case 2:
				iCharacterSet = 932;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(932);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(932);
				break;

			case 4:
				iCharacterSet = 950;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(950);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(950);
				break;

			case 8:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(936);
				break;

			// Type 16 differs from type 8: the CharacterSet property still reads 936, but the
			// printer setting receives 18030, and 0x10 is OR-ed into m_iSupportFunction, so
			// repeated calls leave that bit set.
			case 16:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(18030);

				// プロパティを更新します。
				m_iSupportFunction |= 0x10;

				break;

			// Any other value, including 0, leaves the properties unchanged and keeps
			// iCharacterSet at 437 for the internal-character step.
			default:
				break;
		}

		// When the XML configuration already fixed the international character, the value derived
		// from the character set must not override it, so this step is skipped.
		if(m_bXmlUsedInterCharacterSet == false){
			// 内部文字セット取得
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			// プリンタの設定を更新します。
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/**
	 * プロパティを更新します。
	 */
	protected void updateProperties() {
		// Derives the station-0 receipt properties from the device settings gathered at init:
		// index 2 is the kanji type, 3 the paper size and 1 the color bits. The character set is
		// handled first, so the internal character is already in the printer setting when that
		// setting is cloned at the end.
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;
		// 言語種別
		Integer objLanguageType;
		// Index 2 is passed straight to setCharacterSetProperties, whose switch acts only on 1, 2,
		// 4, 8 and 16.
		objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType.intValue());

		// ペーパサイズ
		Integer objPaperSize;
		// The paper size is packed: only its low 16 bits are used, in hundredths of a millimetre,
		// as the switch below shows.
		objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);

		// 色数
		Integer objColor;
		// setInitInformation stores this value as 1, with 2 OR-ed in when m_bXmlTwoColor is set,
		// so the test below sees 1 or 3.
		objColor = (Integer) m_objPrinterInit.getDeviceSetting(1);

		// These defaults describe the mono 80 mm case; the color test and the paper switch
		// overwrite them. With two colors the page height halves from 1662 to 831 dots.
		int iPageModeHeight = 1662;
		int iPageModeWidth = 512;

		// 0:Mono 2:Dual
		if ((objColor.intValue() & 2) == 2) {
			// 二色
			iPageModeHeight = 831;

			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		} else {
			// 一色
			iPageModeHeight = 1662;
			objProperties.setCapStn2Color(false, iStationIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		}
		// The capability struct gets the same maximum page height that goes into PageModeArea
		// below, which keeps the two in step.
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);
		
		//ペーパーサイズの確認 , ペーパーサイズの下位16ビット / 100 = 幅のサイズmm
		int iPaperSize = (objPaperSize.intValue() & 0xffff)/100;

		//幅の情報を設定する
		switch (iPaperSize) {
			//幅58mmの時
			case 58:
				// Example: a paper value of 5800 gives 5800 & 0xffff = 5800, and 5800 / 100 = 58,
				// so this case runs. Font index 1 selects the 40-character line and any other
				// index 30; the width becomes 360 dots and the sideways line count 12.
				if( 1 == m_aobjStationSetting[iStationIndex].getFontIndex()){
					//StnLineCharsのフォント指定が1(B)のとき
					objProperties.setStnLineChars(40, iStationIndex);
				} else{
					//それ以外の時（フォントの指定がない時も）
					objProperties.setStnLineChars(30, iStationIndex);
				}
				
				objProperties.setStnLineCharsList("30,40", iStationIndex);
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				iPageModeWidth = 360;
				break;
			//幅80mmの時
			default:			
			// default sits above case 80 without a break. Any width other than 58 therefore falls
			// through to the 80 mm values: 42 or 56 characters, 512 dots and 17 sideways lines.
			// For example, 7600 gives 76 and lands here.
			case 80:
				if( 1 == m_aobjStationSetting[iStationIndex].getFontIndex()){
					//StnLineCharsのフォント指定が1(B)のとき
					objProperties.setStnLineChars(56, iStationIndex);
				} else{
					//それ以外の時（フォントの指定がない時も）
					objProperties.setStnLineChars(42, iStationIndex);
				}
				
				objProperties.setStnLineCharsList("42,56", iStationIndex);
				objProperties.setStnLineWidth(512, iStationIndex);
				objProperties.setStnSidewaysMaxLines(17, iStationIndex);
				iPageModeWidth = 512;
				break;
		}

		// The width comes from the paper switch and the height from the color test, e.g. 512 x 831
		// for two colors on 80 mm paper.
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);
		
		//便せん１ページの行数、1行の文字数(縦書き)
		//縦書き用のフォントか否かにより値が変更されることになる
		updateSidewaysMaxLines(iStationIndex);
		// These are called only after the line width, line chars and page area are settled,
		// because, per the note above, their results vary with the current font.
		updateSidewaysMaxChars(iStationIndex);

		// プリンタの設定を更新します。
		// ValidationやEscSequence、Bufferなど、通常の印字に寄与しないものはfalseとしておく。
		// PrintSettingは、Bufferがfalseで開始されるので、Printはfalse、静的データとして
		// 設定するものなどをtrueとしておく。
		long lIndependent = 1280L; // 1行文字数、ユーザー定義文字
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		// Bufferがfalseで開始されているので、Validationがtrueでも影響ない。
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		// The station is the last field set before the clone, so m_objDeviceSetting snapshots the
		// whole state, including buffer off, typeface 0 and no escape sequences; that copy is kept
		// for restoring later.
		m_objPrinterSetting.setStation(iStationIndex);

		// コピーして、変更前を復帰用とする。
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		// プリンタからの情報取得は行わないので、ｎｕｌｌを設定。
		m_objDeviceSetting.updateProperties(null);

		updateRecLinesToPaperCut();
	}

	/**
	 * レシートのプロパティを初期化します。
	 */
	protected void initializeReceiptProperties() {
		// Sets station-0 receipt properties and control settings to their defaults, then applies
		// the XML overrides for paper width, color, characters per line and line spacing. The
		// character and spacing overrides run after setPrinterSetting. Each must therefore update
		// both the property and the control value, through setLineChars and setLineSpacing, to
		// keep the two consistent.
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;

		objProperties.setCapStn2Color(false, iStationIndex);

		objProperties.setCapStnBarCode(true, iStationIndex);

		objProperties.setCapStnBitmap(true, iStationIndex);

		objProperties.setCapStnBold(true, iStationIndex);

		objProperties.setCapStnCartridgeSensor(
			0,
			iStationIndex);

		objProperties.setCapStnColor(
			PTR_COLOR_PRIMARY,
			iStationIndex);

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

		// Barcodes and bitmaps accept all four rotations, matching the CapStnLeft90, CapStnRight90
		// and CapStnRotate180 flags set above.
		objProperties.setStnBarCodeRotationList(
			new int[] {
				PTR_RP_NORMAL,
				PTR_RP_RIGHT90,
				PTR_RP_LEFT90,
				PTR_RP_ROTATE180},
			iStationIndex);

		objProperties.setStnBitmapRotationList(
			new int[] {
				PTR_RP_NORMAL,
				PTR_RP_RIGHT90,
				PTR_RP_LEFT90,
				PTR_RP_ROTATE180},
			iStationIndex);

		objProperties.setStnCartridgeState(
			PTR_CART_UNKNOWN,
			iStationIndex);

		objProperties.setStnCurrentCartridge(
			PTR_COLOR_PRIMARY,
			iStationIndex);

		objProperties.setStnEmpty(false, iStationIndex);

		objProperties.setStnLetterQuality(false, iStationIndex);

		// StnLineCharsのデフォルト値を設定する。フォントAにて。
		objProperties.setStnLineChars(42, iStationIndex);
		// These defaults assume 80 mm paper and font A; the 58 mm case below replaces the line
		// chars, the list, the width and the sideways line count.
		objProperties.setStnLineCharsList("42,56", iStationIndex);

		objProperties.setStnLineHeight(24, iStationIndex);

		objProperties.setStnLineSpacing(30, iStationIndex);

		objProperties.setStnLineWidth(512, iStationIndex);

		objProperties.setStnNearEnd(false, iStationIndex);

		// StnSidewaysMaxCharsのデフォルト値を設定する。フォントAにて。
		objProperties.setStnSidewaysMaxChars(138, iStationIndex);

		// StnSidewaysMaxLinesのデフォルト値を設定する。
		objProperties.setStnSidewaysMaxLines(17, iStationIndex);

		//　ページモード関係のプロパティを初期化します。
		objProperties.setPageModeDescriptor(15,
											   iStationIndex);
		objProperties.setPageModePrintDirection(
								 1, 
								 iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0,
													  0,
													  0,
													  0),
											iStationIndex);
		objProperties.setPageModeHorizontalPosition(0,
														 iStationIndex);
		objProperties.setPageModeVerticalPosition(0,
													   iStationIndex);

		// RecLinesToPaperCut is written as 5 here and again after the page area; both writes store
		// the same value.
		objProperties.setRecLinesToPaperCut(5);

		//ペーパーサイズの確認
		int iPageModeWidth = 512;
		int iPageModeHeight = 1662;
		// Only 58 is handled, and any other configured width, including 80, keeps the 80 mm
		// defaults set above. Unlike in updateProperties, this value is already in millimetres.
		switch (m_iXmlRecPaperSize) {
			
			//幅58mmの場合、デフォルト値を設定する。フォントAにて。
			case 58:
				objProperties.setStnLineChars(30, iStationIndex);
				objProperties.setStnLineCharsList("30,40", iStationIndex);
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);

				iPageModeWidth = 360;
				break;
		}
		
		// Two colors halve both the sideways character count, from 138 to 69, and the page height,
		// from 1662 to 831, and report color capability 3. Mono keeps CapStnColor at
		// PTR_COLOR_PRIMARY as set earlier.
		if ( m_bXmlTwoColor ) {
			// 二色
			// StnSidewaysMaxCharsのデフォルト値を設定する。
			objProperties.setStnSidewaysMaxChars(69, iStationIndex);
			iPageModeHeight = 831;
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);		
		} else {
			// 一色
			// StnSidewaysMaxCharsのデフォルト値を設定する。フォントAにて。
			objProperties.setStnSidewaysMaxChars(138, iStationIndex);
			iPageModeHeight = 1662;
		}
		// The page area combines the width from the paper switch with the height from the color
		// test, e.g. 360 x 1662 for mono 58 mm paper.
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);
		
		// カットまでの行数を設定する。
		objProperties.setRecLinesToPaperCut(5);
		
		// フォントのインデックス、デフォルト値を設定する。
		m_aobjStationSetting[iStationIndex].setFontIndex(0);

		// 以下はプリンタ設定の値で、制御値とする。
		// 行揃えの設定を更新します。
		m_aobjStationSetting[iStationIndex].setAlignment(
			-1);

		// 現在の漢字の高さを設定します。
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(
			24);

		// 現在の漢字の幅を設定します。
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(
			24);

		// 現在の漢字のベースラインからの文字高さを設定します。
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(
			21);

		// 現在の文字の高さを設定します。
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(
			24);

		// 現在の文字の幅を設定します。
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(
			12);

		// 現在の文字のベースラインからの高さを設定します。
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(
			21);

		// 左マージン
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);

		// 文字品質の設定を更新します。
		m_aobjStationSetting[iStationIndex].setLetterQuality(
			0);

		// 行の高さの設定を更新します。
		m_aobjStationSetting[iStationIndex].setLineHeight(24);

		// 行間隔の設定を更新します。
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);

		// 回転モードの設定を更新します。
		m_aobjStationSetting[iStationIndex].setRotationMode(
			PTR_RP_NORMAL);

		// プリンタの設定を更新します。
		setPrinterSetting(iStationIndex);

		// XMLに設定があった場合
		//　プロパティや1行の文字数、行間隔、フォントなどを変更します。
		// プロパティの変更に合わせて、制御設定を変更しています。
		// 1行当たりの文字数
		int iCharactersPerLine;
		// 1行当たりの文字数設定値が与えられている場合
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			// int変換
			iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			// プロパティ設定
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			// 制御設定
			try {
				// The property is written first and setLineChars then updates the control setting.
				// If setLineChars rejects the count, the property keeps the XML value while the
				// control setting stays as it was.
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch(JposException ex){
				// 設定できなかった場合は無視します。
				;
			}

			// 1行当たりの文字数によって、フォントを変更
			switch (iCharactersPerLine) {
				// A 56-character line maps to font index 1 (font B); 42 and every other count keep
				// the index 0 set among the defaults.
				case 56 :
					//フォントBにします。
					// フォントインデックスを変更します。
					m_aobjStationSetting[iStationIndex].setFontIndex(
						1);
					break;

				case 42 :
				default :
					// フォントAの場合
					break;
			}
		} // 1行当たりの文字数設定値が与えられている場合の処理おわり

		// 行間隔設定値が与えられている場合
		if (m_iXmlRecLineSpacing != -1) {
			// プロパティの変更
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			// The value -1 means the XML gave no line spacing. As with the character count, the
			// property is written before the control update, and a rejected value is ignored.
			objProperties.setStnLineSpacing(
				iRecLineSpacing,
				iStationIndex);
			// 制御変更
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException ex) {				
			}
		} // 行間隔の処理おわり
	}

	/**
	 * プリンタに対し、共通部分の初期化を行います。
	 * @exception	JposException JavaPOS規格の例外
	 */
	protected void initializeRecUsingCommand() throws JposException {
		// Fills m_objCapStruct for station 0 with this device's fixed capabilities: 180 x 180 dpi,
		// a 12 x 24 default character with a 21-dot baseline, line spacing 1 to 255 and up to 8x
		// magnification. It then hands the struct to the command setter. Every command string is
		// registered as empty except page print; getCommandCreator builds identical values for a
		// caller-supplied setter.
		int iStationIndex = 0;

		m_objCapStruct.setDefaultCharHeight(
			24,
			iStationIndex);

		m_objCapStruct.setDefaultCharWidth(
			12,
			iStationIndex);

		m_objCapStruct.setCapAlignment(true, iStationIndex);

		m_objCapStruct.setBaseLineDots(
			21,
			iStationIndex);

		m_objCapStruct.setCapLeftMargin(true, iStationIndex);

		m_objCapStruct.setCapReverseVideo(true, iStationIndex);

		// シェーディングなし
		m_objCapStruct.setCapShading(
			false,
			iStationIndex);

		m_objCapStruct.setCutterType(
			32,
			iStationIndex);

		m_objCapStruct.setDistanceHeadToCutter(
			145,
			iStationIndex);

		// スタンプなし
		m_objCapStruct.setDistanceStampToCutter(
			0,
			iStationIndex);

		m_objCapStruct.setFixedKanjiFont(
			0,
			iStationIndex);

		m_objCapStruct.setHeadType(
			3,
			iStationIndex);

		m_objCapStruct.setKanjiFontNumber(
			1,
			iStationIndex);

		m_objCapStruct.setLineSpacingMax(
			255,
			iStationIndex);

		m_objCapStruct.setLineSpacingMin(
			1,
			iStationIndex);

		m_objCapStruct.setMaxTimesFontHeight(
			8,
			iStationIndex);

		m_objCapStruct.setMaxTimesFontWidth(
			8,
			iStationIndex);

		m_objCapStruct.setPrintDpiX(
			180,
			iStationIndex);

		m_objCapStruct.setPrintDpiY(
			180,
			iStationIndex);

		m_objCapStruct.setReverseFeedMax(
			0,
			iStationIndex);
		
		m_objCapStruct.setStationPresent(true, iStationIndex);

		m_objCapStruct.setUnderLineThicknessMax(
			2, iStationIndex);
		
		// Here the maximum page height follows m_bXmlTwoColor directly, while updateProperties
		// derives it from device setting 1, into which setInitInformation writes 2 from the same
		// flag.
		int iMaxPageHeight = 0;
		if ( m_bXmlTwoColor ) {
			// 二色
			iMaxPageHeight = 831;
		} else {
			// 一色
			iMaxPageHeight = 1662;
		}
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
		
		//フォントAの設定
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);

		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		//フォントBの設定
		CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();

		// Font B is cloned from font A, so it inherits the 24 x 24 kanji size and unit; only the
		// type and the 9 x 17 single-byte size change.
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		// Index 0 is font A and index 1 font B, matching the font index that
		// initializeReceiptProperties sets to 1 for a 56-character line.
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		// The setter receives the capability struct only after both fonts are registered in it.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// An empty string registers no command for that function; the form feed for page print is
		// the only non-empty entry. A rejected value surfaces as IllegalParameterException, which
		// is converted below.
		try {
			// 印字コマンドを設定します。

			// 行揃えコマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			// 太字コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			// 印刷データ消去なし
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			// エラーのクリア コマンドなし。
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			// コードページ コマンドなし。
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			// 色指定 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandColor("");
			// カッタ コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			// フォント コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			// フォントサイズ コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			// フォント種類 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandFontType("");
			// メンテナンスカウンタ取得 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			// ステータス要求 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			// 国際文字 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			// 漢字アンダーライン コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			// 左マージン コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			// 行頭コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			// ページモード開始コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			// ページモード取り消しコマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			// ページモード印字のコマンド（FF）
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			// パネルスイッチ コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			// ポジションコマンドはない
			m_aobjCommandSetter[iStationIndex].setCommandPosition(
				0,
				"");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(
				1,
				"");
			// フラッシュメモリビットマップ印字 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
			// LF印字コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			// 印字品質コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			// メンテナンスカウンタリセット コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			// 反転印字 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
			// プリンタ選択 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			// SetLFコマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			// アンダーライン コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			// 単位送り コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			// 倒立印字 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			// ページモード開始 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0,"");
			// ページモードクリア コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear(""); 
			// ページモード印字方向 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			// ページモード印字領域指定 コマンドなし
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

		} catch (IllegalParameterException ex) {
			// Converted with error code -1 and extended code 0, with the original exception kept
			// as the cause.
			throw new JposException(
				-1,
				0,
				ex.getMessage(),
				ex);
		}
	}

	/**
	 * プリンタの初期情報を設定します。
	 */
	protected void setInitInformation() {
		// The stored value is 1 for mono or 3 for two colors; updateProperties later tests the 2
		// in this setting to choose page height and color capability.
		int iColor = 1;
		if (m_bXmlTwoColor) {
			iColor |= 2;
		}

		m_objPrinterInit.setDeviceSetting(
			1,
			new Integer(iColor));

		super.setInitInformation();
	}

	/**
	 * バーコードのリストを設定します。
	 */
	protected void setBarCodeList() {
		// Each call adds one symbology number for station 0, in the order listed.
		int iStationIndex = 0;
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
	 * レシートプリンタに対し、イメージコマンド仕様を設定します。
	 */
	protected void createImageCommandStruct() {
		// 印字可能なコマンドの数
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		// iIndex fills the array in order: the flash NV entry first when present, then the 180 x
		// 180 entry, then the raster entry. An NV control gives 3 entries, and none gives 2, with
		// no empty slot either way.
		int iIndex = 0;

		// NVコントロールがない場合、コマンドが１つ減ります
		if (m_objNVControl == null) {
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}

		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		// NV_FlashMemory -- Flash
		if (m_objNVControl != null) {
			// The NV flash entry allows normal and sideways use and can be stored (SetBitmap
			// true), but it is not used for direct printing (PrintBitmap false).
			objCommandStruct.setCommandType(802);

			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);

			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		// 180*180
		objCommandInfo = new ImageCommandInfo();
		// A new info and a new struct are created for each entry, because the array keeps
		// references; reusing the previous objects would make entries share the same fields.
		objCommandStruct = new ImageCommandStruct();

		objCommandStruct.setCommandType(257);

		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);

		objCommandStruct.setFunctionType(0x00);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Raster
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// The raster entry is the only one with PrintBitmap true. Its per-command height of 128
		// may be replaced later by adjustImageStruct.
		objCommandStruct.setCommandType(34);

		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(128);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// コントロールに設定します。
		m_objImageCommandControl.setIndependedStation(
			false);
		// The table is bound to station 0 alone, with station independence turned off, and the
		// download memory size is set alongside it.
		m_objImageCommandControl.setStationIndex(
			0);
		m_objImageCommandControl.setImageCommandInfo(
			aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * ダウンロード可能サイズをチェックします。
	 * @param	iWidth			画像の幅
	 * @param	iHeight			画像の高さ
	 * @param	iColor			色数
	 * @param	iDownloadFreeSize ダウンロード可能サイズ
	 * @return	サイズが収まっているか true:収まっている false:越えている
	 */
	protected boolean checkGraphDownloadSize(
		int iWidth,
		int iHeight,
		int iColor,
		int iDownloadFreeSize) {
		// ヘッダ24byte+画像データ、複数色の場合は(色数-1)byteを追加する
		int iHeaderSize = 24;
		// The header is 24 bytes plus one byte for each color beyond the first.
		if (iColor != 1) {
			iHeaderSize += iColor - 1;
		}

		// Each row is padded to whole bytes by rounding the width up to a multiple of 8. Example:
		// width 100, height 50 and 2 colors give a header of 24 + 1 = 25, (100 + 7) / 8 = 13 bytes
		// per row, 50 x 13 x 2 = 1300 image bytes, and 1325 in total.
		int iImageSize = iHeight * ((iWidth + (8 - 1)) / 8) * iColor;
		iImageSize += iHeaderSize;

		// An exact fit counts as fitting; only a size larger than iDownloadFreeSize returns false.
		if (iImageSize > iDownloadFreeSize) {
			return false;
		}

		return true;
	}

	/**
	 * イメージ構造体を調整します。
	 * @param iStationIndex	ステーション番号
	 * @param iRotateMode	回転の指定
	 * @param objCommandStruct	コマンド構造体
	 * @param objDataStruct		データ構造体
	 * 
	 * */
	protected void adjustImageStruct(
		int iStationIndex,
		int iRotateMode,
		ImageCommandStruct objCommandStruct,
		ImageDataStruct objDataStruct) {
		
		// Rotate modes 257 and 258 count as sideways; every other mode, normal included, does not.
		boolean bSideway = false;

		// 回転モードによって横向きか判定します
		switch (iRotateMode) {
			case 257 :
			case 258 :
				bSideway = true;
				break;
			default :
				break;
		}

		// Only command types with 0x20 set and 0x100 clear are adjusted. The raster type 34 (0x22)
		// qualifies; 257 (0x101) lacks 0x20 and 802 (0x322) has 0x100, so those pass through
		// unchanged.
		int iCommandType = objCommandStruct.getCommandType();

		// ラスターコマンドの場合、1コマンドあたりの高さを送信サイズに合わせます。
		if ((iCommandType & 0x20) == 32
			&& (iCommandType & 0x100) != 256) {

			// The send budget starts at 512 and halves to 256 when DMA adjustment applies, that
			// is, for non-sideways printing on a port type other than 0.
			int iDMAValue = 512;

			// 横向きでなく、ポート種別が0以外の場合はDMA調整を行います
			if (bSideway == false && m_iXmlPortType != 0) {
				objDataStruct.setAdjustingWithDMA(true);
				iDMAValue = 256;
			}

			// The budget is shared across the color planes. Example: 2 colors without DMA give 512
			// / 2 = 256 rows per command; with DMA they give 256 / 2 = 128.
			objCommandStruct.setMaxCommandHeight(
				iDMAValue / objDataStruct.getColor().length);
		}
	}

	/**
	 * デバイスの排他権をオープンします。
	 * @exception	JposException JavaPOS規格の例外
	 */
	protected void claimDevice() throws JposException {

		super.claimDevice();


	}

	/**
	 * デバイスの排他権を解放します。
	 */
	protected void releaseDevice() {
		super.releaseDevice();

	}

	/**
	 * プリンタ出力オブジェクトを生成します。
	 * 必要な場合は、非同期用のデータキュー、スレッドも生成します。
	 * @exception	JposException JavaPOS規格の例外
	 */
	protected void createOutputInstance() throws JposException {

		// Builds the asynchronous output path once, in the order output object, data queue, worker
		// thread. The guard on m_objAsyncThread makes further calls do nothing until
		// deleteOutputInstance nulls it.
		try {
			// まだ非同期出力が開始されていない場合、
			// 非同期処理に必要なインスタンスを生成します。
				if (m_objAsyncThread == null) {
					// 出力オブジェクトを生成します。（イベント待ちあわせを含む）
					m_objOutputToPrinter =
						OutputToPrinterFactory.createInstance(
							m_objPort,
							m_strXmlOutputClass,
							m_strXmlOutputClassAssem);
					// Buffer-clear support is taken from 0x4000 in the printer's other-function
					// flags. The object is then opened with this service and the response
					// analyzer, and given the exception creator.
					if (m_objOutputToPrinter != null) {
						// バッファクリアのサポート有無を設定します。
						m_objOutputToPrinter.setSupportedBufferClear(
							(m_objPrinterInit.getOtherFunction()
                                & 0x4000) == 0x4000);

						// ポートを設定します。
						m_objOutputToPrinter.open(
							m_objPort,
							this,
							m_objResponseAnalyzer);

						// 例外生成オブジェクトを設定します。
						m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
					} else {
						// A JposException thrown here is caught by the catch at the end and
						// wrapped again with code -1, keeping its message.
						throw new JposException(-1, "Could not create an instance.");
					}

					// 非同期出力用のデータキューを作成します。
					m_objDataQueue = new AsyncDataQueue();
					if (m_objDataQueue != null) {
						// The queue's processing size per pass comes from the XML setting.
						m_objDataQueue.setMaxProcessingSize(
							m_iXmlAsyncProcessingSize);
					} else {
						throw new JposException(-1, "Could not create an instance.");
					}

					// 非同期スレッドインスタンス生成
					m_objAsyncThread =
						(AsyncThread) Class
							.forName(m_strXmlAsyncThreadClass)
							.newInstance();
					// The thread class is loaded by name from configuration, so a missing class or
					// one that is not an AsyncThread fails in forName, newInstance or the cast and
					// reaches the catch below. The thread is started and then suspended at once,
					// so it is left suspended when this method returns.
					if (m_objAsyncThread != null) {
						// インスタンスを設定します。
						m_objAsyncThread.setInstance(
							m_objOutputToPrinter,
							this,
							(POSPrinter) getEventSource(),
							m_objDataQueue);

						// スレッドを実行します。
						m_objAsyncThread.start();

						// スレッドを休止状態にします。
						m_objAsyncThread.suspendThread();
					} else {
						throw new JposException(-1, "Could not create an instance.");
					}
				}
		} catch (Exception ex) {
			// Every failure, reflection errors included, leaves as a JposException with code -1
			// and the cause attached; objects created before the failure remain in their fields.
			throw new JposException(
				-1,
				ex.getMessage(),
				ex);
		}
	}

	/**
	 * プリンタ出力オブジェクトを削除します。
	 * 非同期用のデータキュー及びスレッドも削除します。
	 */
	protected void deleteOutputInstance() {
		// 非同期出力用のキューを削除します。
		if (m_objDataQueue != null) {
			// Logs the queue's identity hash at trace level 2 before and after clearData.
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + "", 2);
			m_objDataQueue.clearData();
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);

			// The queue is emptied and dropped before the thread is stopped.
			m_objDataQueue = null;
		}

		// 非同期スレッドを削除します。
		if (m_objAsyncThread != null) {
			// The private lock object gives wait() a monitor to sleep on. Nothing notifies it, so
			// each wait times out after 25 ms and the loop then re-checks the state.
			Object objWait = new Object();
			long lStartTime = System.currentTimeMillis();
			// ステータスがアイドルになるまで、送信タイムアウトの2倍の時間を上限に待ち合わせます。
			synchronized (objWait) {
				// Polls until the service state is JPOS_S_IDLE or twice the transmit timeout has
				// passed. Example: a 3000 ms timeout allows about 6000 ms, and the thread is
				// stopped either way.
				while (lStartTime + m_lXmlTransmitTimeout * 2L
					>= System.currentTimeMillis()
					&& m_objProperties.getState() != JPOS_S_IDLE) {
					try {
						objWait.wait(25L);
					} catch (InterruptedException ignored) {
					}
				}
			}

			// Nulling the field lets the next createOutputInstance call build a fresh path.
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		// 出力オブジェクトを削除します。
		if (m_objOutputToPrinter != null) {
			// The output object is shut down and the factory's instance for this port removed,
			// before any unprinted data is discarded.
			m_objOutputToPrinter.deleteService();
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}

		// 未印字データを消去します。
		clearWritingData(true);
	}

	/**
	 * プリンタに対し、トランザクション印刷の開始を指示します。
	 * @param 	iStationIndex		ステーション
	 * @param	iControl			制御
	 * @param	bAsyncMode			true:非同期 false:同期
	 * @exception 	JposException JavaPOS規格の例外
	 */
	protected void executeTransactionPrint(
		int iStationIndex,
		int iControl,
		boolean bAsyncMode)
		throws JposException {

		// Control 11 opens a transaction by creating a buffer object; control 12 flushes it,
		// sending the buffered bytes as one unit with that object's start and end settings and
		// then discarding it. Any other control returns without effect.
		switch (iControl) {
			// 開始設定のみを更新します。
			case 11 :
				// 回転中か調べます。
				if (m_aobjRotatePrint[iStationIndex] != null
					&& m_aobjRotatePrint[iStationIndex].isRotate90()) {
					// 回転印字中
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1005,
						"Under rotation printing.");
				}

				// トランザクション印刷オブジェクトを生成します。
				m_aobjTransactionPrint[iStationIndex] = null;
				// The previous transaction object was dropped just above, so a failed creation
				// leaves the slot null. The class is configured per station, and both the start
				// and print settings begin as the current printer setting.
				try {
					m_aobjTransactionPrint[iStationIndex] =
						(BaseTransactionPrint) Class
							.forName(m_astrXmlTransClass[iStationIndex])
							.newInstance();
					// トランザクション印刷に必要な情報を設定します。
					m_aobjTransactionPrint[iStationIndex].setMode(
						11);
					m_aobjTransactionPrint[iStationIndex].setStartSetting(
						m_objPrinterSetting.getPrinterSetting(iStationIndex));
					m_aobjTransactionPrint[iStationIndex].setPrintSetting(
						m_objPrinterSetting.getPrinterSetting(iStationIndex));
				} catch (PrinterCommandException ex) {
					// Command errors keep their own code and extended code; parameter and
					// reflection errors become code -1.
					throw new JposException(
						ex.getErrorCode(),
						ex.getErrorCodeExtended(),
						ex.getMessage(),
						ex);
				} catch (IllegalParameterException ex) {
					throw new JposException(
						-1,
						ex.getMessage(),
						ex);
				} catch (Exception ex) {
					throw new JposException(
						-1,
						ex.getMessage(),
						ex);
				}
				break;

				// トランザクション印刷内容とプリンタの設定を印刷します。
			case 12 :
				// With no open transaction, control 12 does nothing. If 90-degree rotation is
				// active, it is cleared with mode 1 and then reapplied with the saved mode before
				// the data is taken.
				if (m_aobjTransactionPrint[iStationIndex] != null) {

					// 回転印字中か調べます。
					if (m_aobjRotatePrint[iStationIndex] != null
						&& m_aobjRotatePrint[iStationIndex].isRotate90()) {
						// 90度なので、回転している場合は解除してから印字する。
						int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
						// 回転解除をする。
						executeRotatePrint(
							iStationIndex,
							1,
							bAsyncMode);
						// 回転を設定する。
						executeRotatePrint(
							iStationIndex,
							iRotateMode,
							bAsyncMode);
					}

					// 印刷前処理 LFの印字が必要な場合呼び出されます。
					if (m_bAppendLF) {
						// A pending line feed is appended to the transaction buffer and the flag
						// is cleared, so the LF is added only once.
						m_aobjTransactionPrint[iStationIndex].appendData(new byte[] {10});
						m_bAppendLF = false;
					}
					// 印刷データを抽出します。
					byte[] abyPrintData =
						m_aobjTransactionPrint[iStationIndex].getData();

					// 印刷データがNULLの場合又は印字データがない場合は処理なし。
					if (abyPrintData == null || abyPrintData.length == 0) {
					} else {
						// 印字中データを洗い替えます。
						BasePrinterSetting objStartSetting =
							m_aobjTransactionPrint[iStationIndex]
								.getStartSetting();
						// Null or empty data skips the send, but the transaction is still flushed
						// and cleared below.
						BasePrinterSetting objEndSetting =
							m_aobjTransactionPrint[iStationIndex]
								.getPrintSetting();
						// 印字データを設定します。
						OutputDataStruct outputData =
							new OutputDataStruct();
						outputData.setDataInformation(
							abyPrintData,
							objStartSetting,
							objEndSetting,
							true);
						try {
							// m_objPrintStruct holds the transaction's accumulated counts only
							// during the send. setPrintedData runs only after a successful send,
							// and the finally clears the field even when sending fails.
							m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
							sendOutputData(
								outputData,
								bAsyncMode,
								true,
								false);

							setPrintedData(m_objPrintStruct);
						}catch (JposException ex){
							throw ex;
						}finally {
							m_objPrintStruct = null;
						}
					}

					// トランザクション印刷バッファを削除します。
					m_aobjTransactionPrint[iStationIndex].flushData();
					// Clearing the slot ends the transaction; printBarCode checks this slot to
					// decide whether a barcode is buffered or sent.
					m_aobjTransactionPrint[iStationIndex] = null;
				}
		}
	}
	
	/**
	 * プリンタに対し、コマンド仕様を設定します。
	 */
	protected void initializeUsingCommand() throws JposException {
		// Command setup consists only of the receipt station initialization.
		initializeRecUsingCommand();
	}
	
	/**
	 * プリンタのコマンド仕様に対応するインスタンスを生成します。
	 *
	 * @param iStationIndex    ステーションインデックス
	 * @param objCommandSetter プリンタコマンドインスタンス
	 * @return プリンタコマンドインスタンス
	 */
	public BaseCommandCreator getCommandCreator(int iStationIndex, BaseCommandSetter objCommandSetter) {

		// An existing setter for the station takes precedence: the one-argument overload is used
		// and objCommandSetter is ignored. Otherwise the supplied setter is configured and
		// returned as the creator, which the language allows only because BaseCommandSetter is a
		// BaseCommandCreator.
		if (m_aobjCommandSetter[iStationIndex] != null) {
			return getCommandCreator(iStationIndex);
		}

		// A fresh struct is built rather than m_objCapStruct, so this setter gets its own
		// capability object, filled with the same values as initializeRecUsingCommand.
		DeviceCapabilityStruct objCapStruct = new DeviceCapabilityStruct();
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
		if ( m_bXmlTwoColor ) {
			// 二色
			iMaxPageHeight = 831;
		} else {
			// 一色
			iMaxPageHeight = 1662;
		}
		objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		//フォントAの設定
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		//フォントBの設定
		CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();
		// As in initializeRecUsingCommand, font B keeps font A's kanji size through the clone.
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		objCommandSetter.setDeviceCapability(objCapStruct);

		// 印字コマンドを設定します。
		try {

			// 行揃えコマンドなし
			objCommandSetter.setCommandAlignment("");

			// 太字コマンドなし
			objCommandSetter.setCommandBold("");

			// 印刷データ消去なし
			objCommandSetter.setCommandClearData("");

			// エラーのクリア コマンドなし。
			objCommandSetter.setCommandClearError("");

			// コードページ コマンドなし。
			objCommandSetter.setCommandCodepage("");

			// 色指定 コマンドなし
			objCommandSetter.setCommandColor("");

			// カッタ コマンドなし
			objCommandSetter.setCommandCutter("");

			// フォント コマンドなし
			objCommandSetter.setCommandFont("");

			// フォントサイズ コマンドなし
			objCommandSetter.setCommandFontSize("");

			// フォント種類 コマンドなし
			objCommandSetter.setCommandFontType("");

			// メンテナンスカウンタ取得 コマンドなし
			objCommandSetter.setCommandGetMaintenance("");

			// ステータス要求 コマンドなし
			objCommandSetter.setCommandGetStatusRealTime("");

			// 国際文字 コマンドなし
			objCommandSetter.setCommandInternationalChar("");

			// 漢字アンダーライン コマンドなし
			objCommandSetter.setCommandKanjiUnderline("");

			// 左マージン コマンドなし
			objCommandSetter.setCommandLeftMargin("");

			// 行頭コマンドなし
			objCommandSetter.setCommandLineHead("");

			// ページモード開始コマンドなし
			objCommandSetter.setCommandPageBegin("");

			// ページモード取り消しコマンドなし
			objCommandSetter.setCommandPageCancel("");

			// ページモード印字のコマンド（FF）
			objCommandSetter.setCommandPagePrint("\f");

			// パネルスイッチ コマンドなし
			objCommandSetter.setCommandPanelSwitch("");

			// ポジションコマンドはない
			objCommandSetter.setCommandPosition(0, "");
			objCommandSetter.setCommandPosition(1, "");

			// フラッシュメモリビットマップ印字 コマンドなし
			objCommandSetter.setCommandPrintFlashBitmap("");

			// LF印字コマンドなし
			objCommandSetter.setCommandPrintLF("");

			// 印字品質コマンドなし
			objCommandSetter.setCommandQuality("");

			// メンテナンスカウンタリセット コマンドなし
			objCommandSetter.setCommandResetMaintenance("");

			// 反転印字 コマンドなし
			objCommandSetter.setCommandReverseVideo("");

			// プリンタ選択 コマンドなし
			objCommandSetter.setCommandSelectPrinter("");

			// SetLFコマンドなし
			objCommandSetter.setCommandSetLF("");

			// アンダーライン コマンドなし
			objCommandSetter.setCommandUnderline("");

			// 単位送り コマンドなし
			objCommandSetter.setCommandUnitFeed("");

			// 倒立印字 コマンドなし
			objCommandSetter.setCommandUpsideDown("");

			// ページモード開始 コマンドなし
			objCommandSetter.setCommandPageModeBegin(0,"");

			// ページモードクリア コマンドなし
			objCommandSetter.setCommandPageModeClear(""); 

			// ページモード印字方向 コマンドなし
			objCommandSetter.setCommandPageModePrintDirection("");

			// ページモード印字領域指定 コマンドなし
			objCommandSetter.setCommandPageModePrintArea("");
			
		} catch (IllegalParameterException ex) {

		}

		return objCommandSetter;

	}

	/**
	 * プリンタに対し、印字データをデバイス用フォーマットに変換し、プリンタに送信します。
	 * @param outputData    変換前の印字データを含んだ構造体
	 * @param iTransmitType 送信種別
	 * @param bAsync        true:非同期 false:同期
	 * @param bFlow         true:フロー制御を行う。 false:フロー制御を行わない。
	 * @param bImmediate    true:排他処理前に出力する。 false:排他処理後に出力する。
	 * @exception JposException JavaPOS規格の例外
	 */
	protected void sendOutputData(
		OutputDataStruct outputData,
		int iTransmitType,
		boolean bAsync,
		boolean bFlow,
		boolean bImmediate)
		throws JposException {

		// EJ 印字が行われているか否かの Flag
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			// Rejected with JPOS_E_BUSY while the confirm state reports EJ asynchronous output,
			// before any data is marked or passed on.
			throw new JposException(JposConst.JPOS_E_BUSY,0,"Printer is being used by another process.");
		}

		//EJ 書き込みの場合
		if( m_IsWriteToEJ ){
			// The data carries the EJ marker and the current statistics struct only while the flag
			// is up; otherwise it reaches the parent unchanged.
			outputData.setWriteToEJ(m_IsWriteToEJ);
			outputData.setStatisticsPrintStruct(m_objPrintStruct);
		}
		super.sendOutputData(outputData, iTransmitType,bAsync,bFlow,bImmediate);
	}

	/*
	 * コマンド100、200の場合はEJ書き込みを行います。
	 */
	public synchronized void directIO(
			int iCommand, int[] aiData, Object object
			) throws JposException {
		// Commands 100 and 200 raise the EJ flag for the duration of the parent's directIO, and
		// all others run with it false. The finally lowers it even when the parent throws.
		if( iCommand == 100 ){
			m_IsWriteToEJ = true;
		}
		
		if( iCommand == 200 ){
			m_IsWriteToEJ = true;
		}
		try {
			super.directIO(iCommand, aiData, object);
		}finally {
			m_IsWriteToEJ = false;
		}
	}

	/*
	 * バーコードを印字します。
	 */
	public  synchronized void printBarCode(
			int iStation,
			String strData,
			int iSymbology,
			int iHeight,
			int iWidth,
			int iAlignment,
			int iTextPosition
	) throws JposException {

		// ステーションが2の場合はEJ書き込みを行います。
		if (iStation == PTR_S_RECEIPT ){
			// The flag is raised before the open and claim checks. The outer finally at the end
			// lowers it on every exit, including the early page-mode return and every exception.
			m_IsWriteToEJ = true;
		}
		try {

		checkOpenClaimEnable();
		String ver_info = CommonProperties.getUposVersion();

		//check the JPOS version
		if (ver_info.equals("false")){
			// checkInitialized runs only when the version string from CommonProperties is exactly
			// "false".
			checkInitialized();
		}

		// The station index is looked up before the journal test, so a journal request is
		// converted first and then rejected with extended code 1004.
		int iStationIndex = getStationIndex(iStation);

		// ステーション1は指定できません。
		if (iStation == PTR_S_JOURNAL) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"station\" parameter is illegal.");
		}

		// A missing barcode capability gives JPOS_E_ILLEGAL with extended code 1003; page mode
		// uses the same code when checkPageModePrintBarcode refuses.
		if (!getCapBarCode(iStationIndex)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1003,
				"There is no function.");
		}

		if (m_aobjPageMode[iStationIndex] != null
			&& m_aobjPageMode[iStationIndex].isPageMode()) {
			// ページモード対応可能か確認します
			if (!checkPageModePrintBarcode(iStationIndex)) {
				// 対応不可能
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"There is no function.");
			}
		}

		//入力チェック(高さと幅、マッピングモードの変換後のチェック)
		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;
		// The parameters are validated in the caller's units, before the map-mode conversion
		// below.
		checkPrintBarCodeParameter(
			iStationIndex,
			strData,
			iSymbology,
			iHeightDots,
			iWidthDots,
			iAlignmentDots,
			iTextPosition);

		// マッピングモードからドットへの変換
		int iCurrentMapMode =
			((PrinterCommonProperties) m_objProperties).getMapMode();
		// Map mode 1 needs no conversion. For any other mode only positive values are converted,
		// so zero and negative values pass unchanged. Height uses the Y resolution and width and
		// alignment use X, both 180 dpi after initializeRecUsingCommand.
		if (iCurrentMapMode != 1) { // ドット変換が必要
			if (iHeightDots > 0)
				iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
			if (iWidthDots > 0)
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			if (iAlignmentDots > 0)
				iAlignmentDots = UnitConversion.convertMapToDot(
					iAlignment,
					iCurrentMapMode,
					m_objCapStruct.getPrintDpiX(iStationIndex));
		}

		//dataの変換
		byte[] abyData = null;
		try {
			// Any conversion failure becomes an illegal-data error with extended code 1004, and
			// the original exception is not kept.
			abyData = convertBarCodeData(strData,iSymbology);
		} catch (JposException ex){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"data\" parameter is illegal.");
		} 
		
		//ページモード対応
		if (m_aobjPageMode[iStationIndex] != null
			&& m_aobjPageMode[iStationIndex].isPageMode()) {
			// In page mode the creator gets alignment 0, and the converted alignment goes to
			// executePageModePrintBarcode instead. The rotation comes from the page-mode print
			// direction, and the method returns before the line-mode statistics below.
			try {
				// コマンド作成オブジェクト
				BaseBarCodeCommandCreator objCommandCreator =
					createBarCodeInstance(
						iStationIndex,
						iHeightDots,
						iWidthDots,
						0,
						iTextPosition,
						getRotateModeFromPageModeDirection(iStationIndex));

				executePageModePrintBarcode(
					iStationIndex,
					iSymbology,
					iAlignmentDots,
					abyData,
					objCommandCreator);

				//処理終了、返却
				return;
			} catch (IllegalParameterException ex) {
				throw new JposException(
					-1,
					ex.getMessage(),
					ex);
			}
		}

		int iRotateMode = 1;
		boolean bRotatePrintMode = false;
		boolean bAddRotateCommand = false;
		boolean bTransaction = false;
		// The starting rotation is the RotateSpecial property. An active rotate-print session for
		// barcodes overrides it, and a 90-degree session switches to sideways printing.
		iRotateMode = ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
		if (m_aobjRotatePrint[iStationIndex] != null
			&& m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
			if (m_aobjRotatePrint[iStationIndex].isRotate90())
				bRotatePrintMode = true;
		}

		// 回転動作を決定します。
		iRotateMode =
			checkRotatePrint(iStationIndex, iRotateMode, false, false, true);
		//回転印字ではないが、Normal以外のBarCode回転がある場合は、回転を付ける
		if(bRotatePrintMode==false
		    && iRotateMode!=PTR_RP_NORMAL){
			// Outside a rotation session, a non-normal rotation is built into the barcode command
			// itself. iRotateMode is later reset to 1 so the print setting does not rotate the
			// data a second time.
			bAddRotateCommand=true;
		}
		//回転印字中でなく、トランザクション印刷中の場合
		if (bRotatePrintMode==false && m_aobjTransactionPrint[iStationIndex] != null)
			bTransaction = true;

		// bTransaction is true only outside a rotation session while a transaction is open; the
		// barcode then goes into the transaction buffer instead of straight to the printer.
		BarCodeCommandStruct objCommandStruct = null;
		try {
			// バーコードコマンド作成インスタンスを生成する。
			BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
			iStationIndex,
			iHeightDots,
			iWidthDots,
			iAlignmentDots,
			iTextPosition,
			iRotateMode);

			objCommandStruct =
				objCommandCreator.createBarCodeCommand(
					iSymbology,
					abyData,
					bAddRotateCommand);
			//回転を付けるのであれば、印字において回転コマンドは付けない
			if(bAddRotateCommand){
				iRotateMode=1;
			}

			// With slip selection 3, a barcode taller than getMaxPageHeight(3, true) is rejected
			// with code 1004 before anything is printed.
			if (((PrinterCommonProperties) m_objProperties).getSlipSelection() == 3 &&
			    getMaxPageHeight(3, true) < objCommandStruct.getHeight()) {
				// 高さが最大ページ高さを超えている
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"height\" parameter is illegal.");
			}

		} catch (PrintBarCodeException ex) {
			// Barcode errors keep their own extended code under JPOS_E_ILLEGAL; parameter errors
			// become code -1.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				ex.getErrorCode(),
				ex.getMessage(),
				ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(
				-1,
				ex.getMessage(),
				ex);
		}

		// 印字を実行します。
		if (bRotatePrintMode) {
			// 回転印字時の印字処理を実行します。
			printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
		} else {
			//印刷カウントの処理
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			// Character counts are estimated from the barcode's height and width against the
			// default character size and the current line spacing, and one barcode is counted.
			m_objPrintStruct.setCharPrintedCount(
				objCommandStruct.getHeight(),
				objCommandStruct.getWidth(),
				m_objCapStruct.getDefaultCharHeight(iStationIndex),
				m_objCapStruct.getDefaultCharWidth(iStationIndex),
				m_objPrinterSetting.getLineSpacing());

			m_objPrintStruct.setBarCodePrintedCount(1);
			try {
				// 回転印字でない場合の印字処理を実行します。
				printNormalBarCode(
					iStationIndex,
					objCommandStruct.getCommand(),
					iRotateMode,
					bTransaction
				);
				
				// Outside a transaction the counts are recorded at once. Inside one they
				// accumulate on the transaction object and are recorded when control 12 flushes
				// it.
				if (bTransaction == false) {
					setPrintedData(m_objPrintStruct);
				}else{
					m_aobjTransactionPrint[iStationIndex].
					incrementPrintData(m_objPrintStruct);
				}

			}catch (JposException ex){
				throw ex;
			}finally {
				// Cleared in the finally so that a failed print leaves no counts for the next
				// sendOutputData.
				m_objPrintStruct = null;
			}
		}
		
		}finally {
			m_IsWriteToEJ = false;
		}
	}
	
	/**
	 * POSプリンタに対し、BMP画像ファイルをプリンタにダウンロードします。
	 *
	 * @param	iBitmapNumber	ダウンロードを行う際のファイルインデックス
	 * @param	iStation		ファイルダウンロードを行うステーション
	 * @param	strFileName		ダウンロード対象の BMP 画像ファイルを指定します。
	 * @param	iWidth			画像を印字する際の幅
	 * @param	iAlignment		イメージの配置設定
	 * @exception JposException JavaPOS規格の例外
	 */
	public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName,               
                int iWidth, int iAlignment) throws JposException {

		// The same bracket as the other receipt entry points: raised for PTR_S_RECEIPT and cleared
		// in the finally after the parent call, whatever it throws.
		if( iStation == PTR_S_RECEIPT ){
			m_IsWriteToEJ = true;
		}
		try{
			super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
		}catch (Throwable e){
			throw e;
		}finally {
			m_IsWriteToEJ = false;
		}
	}
	
	/**
	 * POSプリンタに対し、BMP画像ファイルを印字します。
	 *
	 * @param       iStation        印字を行うステーション
	 * @param       strFileName     印字対象の BMP 画像ファイルを指定します。
	 * @param       iWidth          画像を印字する際の幅
	 * @param       iAlignment      イメージの配置設定
	 * @exception JposException JavaPOS規格の例外
	 */
	public synchronized void printBitmap(int iStation, String strFileName,
						   int iWidth, int iAlignment) throws JposException {
		// Receipt bitmap printing runs with the EJ flag raised; other stations pass through with
		// it false.
		if(iStation == PTR_S_RECEIPT ){
			m_IsWriteToEJ = true;
		}
		try {
			super.printBitmap(iStation, strFileName, iWidth, iAlignment);
		}finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * メモリ上のビットマップを印字します。
	 * ステーションが2の場合はEJ書き込みを行います。
	 */
	public void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment) throws JposException {
		// Memory bitmaps follow the same receipt-only EJ bracket.
		if( iStation == PTR_S_RECEIPT ){
			m_IsWriteToEJ = true;
		}
		try {
			super.printMemoryBitmap(iStation, objData, type, width, alignment);
		}finally {
			m_IsWriteToEJ = false;
		}
	}

	/*
	 * 通常印字を行います。
	 */
	public  synchronized void printNormal(int iStation, String strData) throws JposException {
	    // Only receipt text is marked for EJ writing; the finally lowers the flag whether or not
	    // printing succeeds.
	    if ( iStation == PTR_S_RECEIPT ) {
	    	//TRUE に設定するタイミングは、PrinterSettingを引数に持つメソッドの直前
	    	m_IsWriteToEJ = true;
	    }
		try {
			super.printNormal(iStation, strData);
		}finally {
			m_IsWriteToEJ = false;
		}
	}

	/*
	 * 即時印字を行います。
	 */
	public  synchronized void printImmediate(int iStation, String strData) throws JposException {
		// The same receipt-only bracket as printNormal.
		if ( iStation == PTR_S_RECEIPT ) {
			//TRUE に設定するタイミングは、PrinterSettingを引数に持つメソッドの直前
			m_IsWriteToEJ = true;
		}
		try {
			super.printImmediate(iStation, strData);
		}finally {
			m_IsWriteToEJ = false;
		}
	}

	/*
	 * 2ステーション同時印字を行います。
	 */
	public  synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException {
		// The flag is raised only when the stations argument equals PTR_S_RECEIPT exactly; any
		// other station value leaves it false.
		if (iStations == PTR_S_RECEIPT ) {
			//TRUE に設定するタイミングは、PrinterSettingを引数に持つメソッドの直前
			m_IsWriteToEJ = true;
		}
		try {
			super.printTwoNormal(iStations, strData1, strData2);
		}finally {
			m_IsWriteToEJ = false;
		}
	}

	/*
	 * 回転印字を指定します。
	 */
	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {
		// Rotation requests on the receipt are bracketed the same way.
		if (iStation == PTR_S_RECEIPT ) {
			//TRUE に設定するタイミングは、PrinterSettingを引数に持つメソッドの直前
			m_IsWriteToEJ = true;
		}
		try {
			super.rotatePrint(iStation, iRotation);
		}finally {
			m_IsWriteToEJ = false;
		}
	}

	/*
	 * トランザクション印字を指定します。
	 */
	public synchronized void transactionPrint(int iStation, int iControl)
			throws JposException {
		// For the receipt, both controls (start and flush) run with the flag raised.
		if (iStation == PTR_S_RECEIPT ) {
			//TRUE に設定するタイミングは、PrinterSettingを引数に持つメソッドの直前
			m_IsWriteToEJ = true;
		}
		try {
			super.transactionPrint(iStation, iControl);
		}finally {
			m_IsWriteToEJ = false;
		}
	}

	/*
	 * ページモード印字を制御します。
	 */
	public void pageModePrint(int iControl) throws JposException {
		// Page-mode printing has no station argument. The flag is raised for control 3, or for
		// control 2 when the page-mode station is 2, the station number the other entry points
		// treat as the receipt.
		if ( iControl == 3 || 
				(iControl == 2 &&
					((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2 )
		) {
			//TRUE に設定するタイミングは、PrinterSettingを引数に持つメソッドの直前
			m_IsWriteToEJ = true;
		}
		
		try {
			super.pageModePrint(iControl);
		}finally {
			m_IsWriteToEJ = false;
		}
	}


	/*
	 * 統計情報を取得します。
	 */
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer)
			throws JposException {
		// Open, claim and enable are checked before the busy test, so a closed device reports that
		// state rather than busy.
		checkOpenClaimEnable();
		// EJ 印字が行われているか否かの Flag
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY,0,"Printer is being used by another process.");
		}

		super.retrieveStatistics(astrStatisticsBuffer);
	}

	/*
	 * 統計情報をリセットします。
	 */
	public synchronized void resetStatistics(String strStatisticsBuffer)
			throws JposException {
		// The same order of checks as retrieveStatistics.
		checkOpenClaimEnable();
		// EJ 印字が行われているか否かの Flag
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY,0,"Printer is being used by another process.");
		}

		super.resetStatistics(strStatisticsBuffer);
	}

	/*
	 * 統計情報を更新します。
	 */
	public synchronized void updateStatistics(String strStatisticsBuffer)
			throws JposException {
		// The same order of checks as retrieveStatistics, ending in the parent's update.
		checkOpenClaimEnable();
		if(m_objConfirmState.getEJAsyncOutputStatus()){
			throw new JposException(JposConst.JPOS_E_BUSY,0,"Printer is being used by another process.");
		}
		super.updateStatistics(strStatisticsBuffer);
	}

	/**
	 * プリンタにバーコードを出力します。
	 * このメソッドでは、回転印字なし、ラインモードの場合に使用します。
	 * @param 	iStationIndex	ステーション
	 * @param	abyData			バーコード印刷用のデータ
	 * @param	iRotateMode		回転の指定
	 * @param	bTransaction	true:トランザクション印刷中 false:トランザクション印刷中でない
	 * @exception	JposException JavaPOS規格のException
	 */
	protected void printNormalBarCode(
		int iStationIndex,
		byte[] abyData,
		int iRotateMode,
		boolean bTransaction
	)
		throws JposException {

			// 印字中のデータを洗い替えます。
			BasePrinterSetting objStartSetting =
				m_objPrinterSetting.getPrinterSetting(iStationIndex);
			// The rotation and buffer flag are written onto the setting object returned for the
			// station, and the clone taken next inherits both.
			objStartSetting.setRotationMode(iRotateMode);
			objStartSetting.setBuffer(true);

			// The start and end settings differ only in the buffer flag, which is turned off for
			// the end setting.
			BasePrinterSetting objEndSetting =
				(BasePrinterSetting) objStartSetting.clone();

			// 次回以降はバッファに書き込まないようにします。
			objEndSetting.setBuffer(false);

		//非トランザクションの場合
		if (bTransaction == false) {
			// 出力データ構造体を生成します。
			OutputDataStruct objOutputData = new OutputDataStruct();
			// 値を設定する。
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
			// The statistics struct is attached only when printBarCode has set one; with null the
			// data goes out without counts.
			if (m_objPrintStruct != null) {
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			} 

			// 通信に関する例外は、sendOutputDataの中で処理されます。
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		} else {
			// Inside a transaction the same bytes and settings are appended to the transaction
			// buffer instead, and nothing is sent until control 12.
			addTransactionData(
				iStationIndex,
				abyData,
				objStartSetting,
				objEndSetting);
		}

	}
}
