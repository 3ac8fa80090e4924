/*
 * Extends a receipt-printer service with label peeler support. At open it fixes the station-0
 * capabilities, fonts and command table, then adds direct-I/O commands to read and write the paper
 * layout and to switch peeler mode, and checks the label position the device reports before a mark
 * feed. Layout and position queries go out as printer commands, and their replies come back
 * through the response callback, which stores them in fields that the sending thread polls every
 * 50 ms. The layout held in m_objLayoutSetting drives the line width, the line-chars properties,
 * the offered mark-feed types and the initialization command stream, and the get and set commands
 * refresh CapRecMarkFeed after changing it.
 */
package jp.co.calvanor.upos.P60II.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.P60II.pntr.cmd.PaperLayoutStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;

/**
 * All work here targets station index 0; peeler mode and the stored layout live in the fields
 * below and persist between calls.
 */
public class P60IIPeelerService extends P60IIService {
	/**
	 * Latest reply accepted by checkPositionResponse, written by notifyPrinterResponse on the
	 * response thread and polled, then set back to null, by checkLabelPosition, so null means no
	 * reply yet.
	 */
	protected byte[] m_abyPositionResponse = null;
	
	/**
	 * Latest reply accepted by checkLayoutResponse; executeGetPaperLayout clears it before sending
	 * its query and loops until the callback fills it.
	 */
	protected byte[] m_abyPaperLayoutCheckResponse = null;

	/**
	 * True after direct I/O command 750 with value 1; it changes the offered mark-feed types,
	 * makes markFeed check the label position and add BecomeWaitRemoval, and turns status type 4
	 * into label events.
	 */
	protected boolean m_bPeelerMode = false;

	/**
	 * Layout last sent by command 710 or parsed from a 711 reply; null means unknown, in which
	 * case paper type 49 and the current line-width property are used instead.
	 */
	protected PaperLayoutStruct m_objLayoutSetting = null;

	/**
	* <p>コンストラクタです。</p>
	* <p>このメソッドでサービスの基本情報が設定されます。</p>
	* <p>サービス独自の設定を行うことも出来ます。</p>
	* <p>ただし、Logger等はこの時点では使用しないでください。</p>
	*/
	public P60IIPeelerService() {

		super();

		// Replaces the parent's objects with the common properties, a Unicode printer setting and
		// the station-0 setting, which every other method here casts to or indexes into.
		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new UnicodePrinterSetting(0);
		m_aobjStationSetting[0] = new CommonStationSetting();

		m_strDeviceServiceDescription = "TM-P60IIPEELER Printer JavaPOS Service Driver, Copyright(c) Acme Devices Inc. 2013";
		m_strPhysicalDeviceDescription = "";
		m_iDevelopmentStart = 2013;
	}

	/**
	 * <p>レシートの各Propertiesを初期化します。</p>
	 * <p>ここで設定する値はオープン時に一度だけ呼び出される値です。</p>
	 */
	protected void initializeReceiptProperties() {
		
		// Fixed station-0 values set once at open; the XML-driven overrides come later in
		// initializePrintingProperties.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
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
		// 13 is 1|4|8, the mark-feed types that checkLabelPosition tests; updateCapRecMarkFeed
		// narrows it once peeler mode or a layout is known.
		objProperties.setCapRecMarkFeed(13);
		objProperties.setCapStnNearEndSensor(false, iStationIndex);
		objProperties.setCapRecPapercut(false);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		
		objProperties.setStnBarCodeRotationList(
			  new int[] {
				        PTR_RP_NORMAL
				      , PTR_RP_RIGHT90
				      , PTR_RP_LEFT90
				      , PTR_RP_ROTATE180
				}, iStationIndex);
		objProperties.setStnBitmapRotationList(
			  new int[] {
				        PTR_RP_NORMAL
				      , PTR_RP_RIGHT90
				      , PTR_RP_LEFT90
				      , PTR_RP_ROTATE180
				}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		// 38 characters is 388 dots divided by the 10-dot width of font index 1, the font selected
		// below.
		objProperties.setStnLineChars(38, iStationIndex);
		objProperties.setStnLineCharsList("", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(388, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		// 162 is the 1624-dot page height divided by the same 10-dot width;
		// initializePrintingProperties uses 135 and 203 for the 12- and 8-dot fonts.
		objProperties.setStnSidewaysMaxChars(162, iStationIndex);
		objProperties.setStnSidewaysMaxLines(13, iStationIndex);
		// Width matches StnLineWidth and height matches the maximum page height set in the
		// capability struct.
		objProperties.setPageModeArea(new Dimension(388, 1624), iStationIndex);
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
		objProperties.setRecLinesToPaperCut(5);
		
		//フォントが変わった時に更新する
		m_aobjStationSetting[iStationIndex].setFontIndex(1);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
		
		m_iSupportFunction |= 0x40;
		//ピラーモードOFFとする
		m_bPeelerMode = false;
		
		//印刷設定状態作成
		setPrinterSetting(iStationIndex);

	}

	/**
	 * <p>印刷関連のPropertiesを初期化します。</p>
	 */
	protected void initializePrintingProperties() {
		// Applies the XML settings on top of the defaults from initializeReceiptProperties.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;
		
		//コードページ設定処理
		//XMLで指定されたコードページを処理
		if (m_iXmlDefaultCodePage != -1) {
			// Reached only when the XML gave a code page, i.e. not -1; the character-set list is
			// searched linearly and a code page that is not in it falls back to 997.
			boolean bHit = false;

			//プリンタでサポートされている文字セットに存在するか確認
			for (int i = 0; i < objProperties.getCharacterSetList().length; i++) {
				if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]) {
					bHit = true;
					break;
				}
			}
			
			if (bHit == true) {
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			} else {
				//サポートされていない場合は Unicode
				objProperties.setCharacterSet(997);
			}
		}

		//1行あたりの文字数
		//フォントが変わった時に更新する
		if (m_strXmlRecCharactersPerLine.equals("") == false) {
			// An empty XML value keeps the 38-character defaults; a non-numeric one makes parseInt
			// throw NumberFormatException out of this method.
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);

			//iLineCharsは指定値 (48 32 38)
			int iLineChars = objProperties.getStnLineChars(iStationIndex);

			int iSidewaysMaxChar = 0;
			// Only 48, 32 and 38 are recognised; any other count keeps the current font and
			// metrics but sets StnSidewaysMaxChars to 0 below. Each sideways value is 1624 divided
			// by the character width, e.g. 1624 / 8 = 203 for font index 2.
			switch (iLineChars) {
			case 48:
				m_aobjStationSetting [iStationIndex].setFontIndex(2);
				objProperties.setStnLineHeight(16, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				iSidewaysMaxChar = 203;
				break;
			case 32:
				m_aobjStationSetting [iStationIndex].setFontIndex(0);
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				iSidewaysMaxChar = 135;
				break;
			case 38:
				m_aobjStationSetting [iStationIndex].setFontIndex(1);
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				iSidewaysMaxChar = 162;
				break;
			}
			((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
			((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChar, iStationIndex);
		}
		
		//ラインスペース
		if (m_iXmlRecLineSpacing != -1) {
			// -1 means the XML gave no line spacing and the default of 30 stays.
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			// A JposException from setLineSpacing is discarded and also skips
			// updateSidewaysMaxLines, so the spacing property changes but the sideways line count
			// does not.
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
				updateSidewaysMaxLines(iStationIndex);
			} catch (JposException e) {
			}
		}

	}
	
	/**
	 * <p>RECステーションに関する能力情報(CapStruct)を設定します。</p>
	 * <p>実際のカプセル化クラスに対する値の設定はこのメソッドを用います。</p>
	 * @throws JposException 指令変換クラスへのコマンド設定に失敗した場合
	 * @see CapabilityStructure
	 */
	protected void initializeRecUsingCommand() throws JposException {
		// Hardware values for station 0: 203 dpi on both axes and a 1624-dot maximum page, which
		// initializeReceiptProperties also uses for the page-mode area.
		int iStationIndex = 0;
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(10, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(32, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(136, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		m_objCapStruct.setPrintDpiX(203, iStationIndex);
		m_objCapStruct.setPrintDpiY(203, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		m_objCapStruct.setMaxPageHeight(1624, iStationIndex);
		m_objCapStruct.setARPInstall(1, iStationIndex);
		m_objCapStruct.setStrikeThrough(iStationIndex,true);
		
		// Font infos 0, 1 and 2 hold 12x24, 10x24 and 8x16 dot cells; these indices match the
		// station font index read by setRecCharcterFontInfo and updatePropertiesByLineWidth.
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);
		
		// The clones keep font A's 24x24 kanji cell and change only the single-byte metrics.
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(10);
		objFontB.setHeight(24);
		objFontB.setUnit(0);
		
		CharacterInformationStruct objFontC = (CharacterInformationStruct)objFontA.clone();
		objFontC.setFontType(2);
		objFontC.setWidth(8);
		objFontC.setHeight(16);
		objFontC.setUnit(0);
		
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
		// The command setter receives the struct before any flexible-font update below; that
		// update replaces only m_objCapStruct.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) == true) {
			//フレキシブルフォント用のCap値を取得
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		//コマンド空文字設定
		try {
			// Every command here is set empty except page print, which is the only one given
			// non-empty text.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\014");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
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
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");
			m_aobjCommandSetter[iStationIndex].setCommandMarkFeed("");
		}
		catch (IllegalParameterException ex) {
			// Turns the setter's rejection into a JposException with code -1 so callers see a
			// single exception type.
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}

		//XMLの漢字モードを設定
		int iKanjiType = 1;
		// Maps the XML two-byte setting 1 to 4 onto language types 2, 8, 4 and 16, and anything
		// else onto 1; getDeviceInfoFileName repeats this mapping when no init object exists.
		switch (m_iXmlTwoByteCharacter) {
		case 1:
			iKanjiType = 2;
			break;
		case 2:
			iKanjiType = 8;
			break;
		case 3:
			iKanjiType = 4;
			break;
		case 4:
			iKanjiType = 16;
			break;
		default:
			iKanjiType = 1;
			break;
		}
		setCharacterSetPropertiesByExtentionFont(iKanjiType);
	}

	/**
	 * Runs the extension-font setup for station 0.
	 */
	protected void initializePropertiesByExtentionFont() {
		initializePropertiesByExtentionFont(0);
	}

	protected void initializePropertiesByExtentionFont(int iStIndex) {

		initializeStPropertiesByExtentionFont(0);

		// With an extended code page the helper's printable sets replace the character-set list
		// that initializePrintingProperties later searches.
		if (m_objExFontHelper.isExtendCodepageAvailable() == true) {
			PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	protected void initializeStPropertiesByExtentionFont(int iStIndex) {
		int iStationIndex = iStIndex;

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		// Runs only when a flexible font replaces the built-in ones; otherwise the fixed font
		// values stay in place.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) == true) {

			int iLineWidth = objProperties.getStnLineWidth(iStationIndex);
			int iPageModeHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);
			// Divides the line width by the helper's default font value 1, which
			// updatePropertiesByExtentionFont also uses as the font width, e.g. 388 / 12 = 32.
			int iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			
			objProperties.setStnLineChars(iLineChars, iStationIndex);
			objProperties.setStnLineCharsList(
				m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth),
			 	iStationIndex);
			objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);
			
			int iLineFeed = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			if (iLineFeed == 0) {
				//取得できなかったらXMLの値を参照
				iLineFeed = m_iXmlRecLineSpacing;
			}
			objProperties.setStnLineSpacing(iLineFeed, iStationIndex);
			
			// Divides the maximum page height by the same font value with integer truncation, e.g.
			// 1624 / 12 = 135.
			int iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);
			updateSidewaysMaxLines(iStationIndex);
		}
	}
	
	/**
	 * コマンドアップデート処理を実装します。
	 */
	protected void updateUsingCommand() {
		
		// Refreshes the kanji font number and the Unicode conversion module from the language type
		// the device reports.
		int iKanjiFontNumber = 0;
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

		// Language type 1 selects kanji font 0, types 2, 4, 8 and 16 select 1, and any other value
		// leaves 0; a null setting would fail on unboxing.
		switch(objLanguageType) {
		case 1:
			iKanjiFontNumber = 0;
			break;
		case 2:
			iKanjiFontNumber = 1;
			break;
		case 4:
		case 8:
		case 16:
			iKanjiFontNumber = 1;
			break;
		}
		int iStationIndex = 0;
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);
		// Pushes the updated struct to the command setter so the commands it builds use the new
		// kanji font number.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		
		//フレキシブルフォントのみ対応のコードページも対象外コードページとして渡す
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] aiOutofTargetCodePagesCommand;
		// The list is copied into an array one longer so 255 can be appended, e.g. {a, b} becomes
		// {a, b, 255}; a null list gives {255}.
		if (aiOutofTargetCodePages != null) {
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];

			for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
				aiOutofTargetCodePagesCommand [i] = aiOutofTargetCodePages [i];
			}
		} else {
			aiOutofTargetCodePagesCommand = new int[1];
		}
		//末尾にコード255を追加する
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 255;

		// Passes the language-dependent device-info file name, the helper's blank set and the
		// excluded code pages to the Unicode conversion module.
		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),
				m_objExFontHelper.getExtendedBlankSet(),
				aiOutofTargetCodePagesCommand);
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Overriding Method of BaseService.
	//                                                             << public >>
	
	/**
	 * <p>You can implement device-specific requests.<br>
	 * This method defines command and data to be directly sent to printer.</p>
	 * <ul>
	 * <li>GET_PAPER_LAYOUT</li>
	 * <li>OPERATION_MODE</li>
	 * <li>SET_PAPER_LAYOUT</li>
	 * </ul>
	 * @param iCommand When you need to attempt the printer operation
	 * @param aiData When you need to pass the specific data
	 * @param objParam When you need to pass the data to Object
	 * @exception jpos.JposException The argument is invalid, and the specified printer is detected, etc.
	 * @see jpos.JposException
	 */
	public synchronized void directIO(int iCommand, int[] aiData, Object objParam) throws JposException {
		checkOpenClaimEnable();
		// 711 reads the layout, 750 sets peeler mode, 710 writes the layout and 600 sends a
		// one-value command; every other number goes to the parent.
		switch (iCommand) {
		case 711:
			executeGetPaperLayout(objParam);
			break;
		case 750:
			executeOperationMode(aiData);
			break;
		case 710:
			executeSetPaperLayout(objParam);
			break;
		case 600:
			if (aiData != null && aiData.length == 1) {
				// Accepts exactly one value from 48 to 58 inclusive; anything else is rejected
				// with extended code 1004.
				if (aiData[0] >= 48 && aiData[0] <= 58) {
					byte[] abyCommand = null;
					abyCommand = new byte[] {};
					abyCommand[6] = (byte)aiData[0];
					
					try {
						// In offline-command mode the state check is made with -1 instead of 0,
						// here and in the layout methods below.
						if (m_bOfflineCommandExecute == false) {
							m_objConfirmState.confirmCondition(0);
						} else {
							m_objConfirmState.confirmCondition(-1);
						}
					} catch (IllegalParameterException ex) {
						throw new JposException
							(-1, 0, ex.getMessage(), ex);
					} catch(PrinterStateException ex) {
						throw m_objUPOSExceptionCreator.createJposException(ex, false);
					}
					sendOutputCommand(abyCommand, 1, true, false);
				} else {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 
						1004, 
						"The 2nd parameter is illegal.");
				}
			} else {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 
					1004, 
					"The 2nd parameter is illegal.");
			}
			break;
		default:
			super.directIO(iCommand, aiData, objParam);
			break;
		}
	}
	
	/**
	 * Fills objParam, a one-element String array, with the layout read from the printer, and
	 * stores the parsed layout in m_objLayoutSetting.
	 */
	protected void executeGetPaperLayout(Object objParam) throws JposException {
		//検査
		if ((objParam instanceof String[]) != true) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
				1004, 
				"The 3rd parameter is illegal.");
		} else {
			if (((String[])objParam).length != 1) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 
					1004, 
					"The 3rd parameter is illegal.");
			}
		}
		boolean blAsync = ((PrinterCommonProperties)m_objProperties).getAsyncMode();
		//非同期は許可しない
		if (blAsync == true) {
			// The reply is awaited on this thread, so asynchronous mode is refused with code 1005.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
				1005, 
				"Under asynchronous output.");
		}
		
		// A private lock that nothing else can reach to notify, so wait(50) below acts as a 50 ms
		// pause between checks of the response field.
		Object objPosition = new Object();
		
		// Cleared before sending so a reply left over from an earlier query cannot end the wait
		// loop.
		m_abyPaperLayoutCheckResponse = null;
		
		// false selects the variant ending in 64 rather than 80.
		byte[] baLayoutCheckCommand = getLayoutCheckCommand(false);
		
		try {
			if (m_bOfflineCommandExecute == false) {
				m_objConfirmState.confirmCondition(0);
			} else {
				m_objConfirmState.confirmCondition(-1);
			}
		} catch (IllegalParameterException ex) {
			throw new JposException
				(-1, 0, ex.getMessage(), ex);
		} catch(PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}
		sendOutputCommand(baLayoutCheckCommand, 1, true, true);

		/* 応答待ち */
		synchronized(objPosition) {
			// Has no time limit: the loop ends only when the callback stores a layout reply or the
			// state check throws an error other than 2004, which is tolerated while waiting.
			while (m_abyPaperLayoutCheckResponse == null) {
			
				try {
					if (m_bOfflineCommandExecute == false) {
						m_objConfirmState.confirmCondition(0);
					} else {
						m_objConfirmState.confirmCondition(-1);
					}
				} catch (PrinterStateException ex) {
					int i = ex.getErrorCode();
					switch(i) {
						case 2004:
							break;
						default:
							throw m_objUPOSExceptionCreator.createJposException(ex, false);
					}
				} catch (IllegalParameterException ex) {
					throw new JposException
						(-1, 0, ex.getMessage(), ex);
				}
				try {
					// An interrupt is swallowed and the loop keeps waiting.
					objPosition.wait(50L);
				} catch (InterruptedException ex) { }
			}
		}
		((String[])objParam)[0] = analyzeLayoutData(m_abyPaperLayoutCheckResponse, false);
		// Recomputed after parsing, which may have replaced or cleared the stored layout; an
		// unparsable reply gives the caller an empty string.
		updateCapRecMarkFeed();
	}
	
	/**
	 * Parses "type,Sa,Sb,Sc,Sd,Se,Sf", validates it and sends it, and only after a successful send
	 * updates the line-width properties and the stored layout, so a rejected value changes
	 * neither.
	 */
	protected void executeSetPaperLayout(Object objParam) throws JposException {
		//整合性チェック
		if (objParam instanceof String) {
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
				1004, 
				"The 3rd parameter is illegal.");
		}
		
		String[] params = ((String)objParam).split(",");
		
		int[] iaTmplayout;
		iaTmplayout = new int[8];
		
		// Exactly seven comma-separated fields are required; String.split drops trailing empty
		// fields, so "1,2,3,4,5,6," counts as six.
		if (params.length != 7) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
				1004, 
				"The 3rd parameter is illegal.");
		}
		
		// Any non-integer field, including one with blanks around the digits, gives the same
		// illegal-parameter error.
		try {
			for (int i = 0; i < params.length; i++) {
				iaTmplayout[i] = Integer.parseInt(params[i]);
			}
		} catch(Exception ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
				1004,
				"The 3rd parameter is illegal.");
		}

		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		int iStationIndex = 0;
		
		PaperLayoutStruct layout = new PaperLayoutStruct();
		//先頭要素はペーパータイプなので処理しない
		for (int i = 1; i < iaTmplayout.length; i++) {
			// Each length is converted from the caller's map mode to dots, then to map mode 4,
			// then divided by 10 with truncation; analyzeLayoutData applies the reverse steps to a
			// reply. The paper type in slot 0 is left as given.
			iaTmplayout[i] = UnitConversion.convertMapToDot(
				iaTmplayout[i],
				iCurrentMapMode,
				m_objCapStruct.getPrintDpiY(iStationIndex));

			iaTmplayout[i] = UnitConversion.convertDotToMap(
					iaTmplayout[i],
					4,
					m_objCapStruct.getPrintDpiY(iStationIndex));
			iaTmplayout[i] = iaTmplayout[i] / 10;
		}
		
		// The range checks below run on these converted values, so limits such as Sf 290 to 600
		// are in those units.
		layout.setPaperType(iaTmplayout[0]);
		layout.setLabelSa(iaTmplayout[1]);
		layout.setLabelSb(iaTmplayout[2]);
		layout.setLabelSc(iaTmplayout[3]);
		layout.setLabelSd(iaTmplayout[4]);
		layout.setLabelSe(iaTmplayout[5]);
		layout.setLabelSf(iaTmplayout[6]);
		
		//製品仕様の範囲で検査
		if (isValidPaperLayout(layout) == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
				1004, 
				"The 3rd parameter is illegal.");
		}
		// Checked after parsing and range checks, so a malformed string gets the parameter error
		// even while page mode is active.
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode() == true) {
			//ページ印刷中は使用できない
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
				1005, 
				"The printer state is illegal.");
		}
		
		//プリンタ設定値計算
		layout.setLineWidth(convertLineWidthProp(layout.getPaperType(), layout.getLabelSf()));

		//コマンド送信
		byte[] baLayoutCommand = getLayoutSettingCommand(layout);
		
		// The state check comes after the command is built and before it is sent.
		try {
			if (m_bOfflineCommandExecute == false) {
				m_objConfirmState.confirmCondition(0);
			} else {
				m_objConfirmState.confirmCondition(-1);
			}
		} catch (IllegalParameterException ex) {
			throw new JposException
				(-1, 0, ex.getMessage(), ex);
		} catch(PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}
		sendOutputCommand(baLayoutCommand, 1, true, true);
		
		//プロパティ値を変更
		int iNewLineWidth = convertLineWidthProp(layout.getPaperType(), layout.getLabelSf());
		// Computed again from the same two inputs, so it equals the width just sent to the
		// printer.
		updatePropertiesByLineWidth(iNewLineWidth, iStationIndex);
		// Keeps a clone of the validated layout; setInitInformation appends it to the
		// initialization stream.
		m_objLayoutSetting = (PaperLayoutStruct)layout.clone();
		updateCapRecMarkFeed();
	}
	
	protected void executeOperationMode(int[] aiData) throws JposException {
		// Only a non-null array whose first element is 1 or 0 is accepted; other values get code
		// 1004.
		if (aiData != null) {
			if (aiData[0] == 1) {
				m_bPeelerMode = true;
			} else if (aiData[0] == 0) {
				m_bPeelerMode = false;
			} else {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 
					1004, 
					"The 2nd parameter is illegal.");
			}
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
				1004, 
				"The 2nd parameter is illegal.");
		}
		// Peeler mode changes the offered mark-feed types for paper types 49 and 50.
		updateCapRecMarkFeed();
	}
	
	/**
	 * Derives CapRecMarkFeed from the paper type and peeler mode, treating an unknown layout as
	 * type 49. Type 48 offers 0, types 49 and 50 offer 5 (1|4) in peeler mode or 13 (1|4|8)
	 * otherwise, type 51 offers 12 (4|8), and any other type leaves the value unchanged.
	 */
	protected void updateCapRecMarkFeed() {
		int iPaperType = 49;
		
		if (m_objLayoutSetting != null) {
			iPaperType = m_objLayoutSetting.getPaperType();
		}
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		switch (iPaperType) {
		case 48:
			objProperties.setCapRecMarkFeed(0);
			break;
		case 49:
			if (m_bPeelerMode == true) {
				objProperties.setCapRecMarkFeed(5);
			} else {
				objProperties.setCapRecMarkFeed(13);
			}
			break;
		case 50:
			if (m_bPeelerMode == true) {
				objProperties.setCapRecMarkFeed(5);
			} else {
				objProperties.setCapRecMarkFeed(13);
			}
			break;
		case 51:
			objProperties.setCapRecMarkFeed(12);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Queries the label position and throws code 1005 unless the requested feed is allowed; it
	 * acts only in peeler mode or for types 4 and 8, and does nothing in asynchronous mode or
	 * while a transaction is open.
	 */
	protected void checkLabelPosition(boolean bPeeler, int iType) throws JposException {
		if (bPeeler == true
		  || iType == 4
		  || iType == 8) {
			//ピラーモードもしくはTOF送りの場合、ラベルの位置を確認する
			if (getAsyncMode() == false && m_aobjTransactionPrint[0] == null) {
				// Cleared before sending so only a reply to this query can end the wait.
				m_abyPositionResponse = null;
				Object objPosition = new Object();
				
				byte[] abyCommand = getPositionResponseCommand();
				
				//position status order
				try {
					// Unlike the layout methods, this always checks with 0, whatever the
					// offline-command mode.
					m_objConfirmState.confirmCondition(0);
				} catch (IllegalParameterException e) {
					throw new JposException(-1, 
						0, e.getMessage(), e);
				} catch(PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				
				sendOutputCommand(abyCommand, 1, true, true);
				
				// The limit is the XML transmit timeout in milliseconds, measured from just after
				// the send and checked before each 50 ms pause; the same local-lock pause as in
				// executeGetPaperLayout applies.
				long lStartTime = System.currentTimeMillis();
				synchronized(objPosition) {
					while (m_abyPositionResponse == null) {
						if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
							throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
						}
						try {
							m_objConfirmState.confirmCondition(0);
						} catch (PrinterStateException ex) {
							int i = ex.getErrorCode();
							switch(i) {
								case 2004:
									break;
								default:
									throw m_objUPOSExceptionCreator.createJposException(ex, false);
							}
						} catch (IllegalParameterException ex) {
							throw new JposException
								(-1, 0, ex.getMessage(), ex);
						}
						try {
							objPosition.wait(50L);
						} catch (InterruptedException ex) {
							// Restores the interrupt flag before reporting the interrupt as a
							// failure.
							Thread.currentThread().interrupt();
							throw new JposException(JposConst.JPOS_E_FAILURE, "The wait for the position response was interrupted.", ex);
						}
					}
				}
				boolean bFeedTOF = false;
				
				// Each type tests one bit that checkPositionResponse leaves free: type 1 reads bit
				// 0 of byte 2, type 4 bit 0 of byte 3 and type 8 bit 1 of byte 3, and a clear bit
				// allows the feed. Any other type can only reach here in peeler mode and is
				// refused.
				switch (iType) {
				case 1:
					if ((m_abyPositionResponse[2] & 1) == 0) {
						bFeedTOF = true;
					}
					break;
				case 4:
					if ((m_abyPositionResponse[3] & 1) == 0) {
						bFeedTOF = true;
					}
					break;
				case 8:
					if ((m_abyPositionResponse[3] & 2) == 0) {
						bFeedTOF = true;
					}
					break;
				default:
					bFeedTOF = false;
					break;
				}
				
				//リセット
				m_abyPositionResponse = null;
				
				// E.g. byte 3 = 0x41 has bit 0 set and bit 1 clear, so type 4 is refused while
				// type 8 is allowed.
				if (bFeedTOF == false) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 
						1005, 
						"The position of the label form illegal.");
				}
			}
		}
	}
	
	/**
	* <p>返答が到着した場合に、<br>
	* SetGetPaperLayout固有の返答か判断し、正しい場合はそのイベントを行います。</p>
	* @param event 印刷応答通知<br>
	*/
	public void notifyPrinterResponse(PrinterResponseEvent event) {
		// Responses are ignored while the device is disabled, so a reply that arrives then never
		// reaches the waiting loops.
		if (event == null || m_objProperties.getDeviceEnabled() == false) {
			return;
		}

		int i = event.getResponseType();

		switch(i) {
		// A type-64 reply is tried first as a position reply, whose check rejects any length other
		// than 5, then as a layout reply; a reply matching neither falls through to the parent.
		case 64:
			byte[] abyData = event.getResponseByteArray();
			
			if (checkPositionResponse(abyData) == true) {
				m_abyPositionResponse = new byte[abyData.length];
				// Copies the bytes into a new array before publishing it in the field that the
				// polling loop reads.
				System.arraycopy(abyData, 0, m_abyPositionResponse, 0, abyData.length);
				break;
			}
			if (checkLayoutResponse(abyData) == true) {
				m_abyPaperLayoutCheckResponse = new byte[abyData.length];
				System.arraycopy(abyData, 0, m_abyPaperLayoutCheckResponse, 0, abyData.length);
				break;
			}
		default:
			super.notifyPrinterResponse(event);
			break;
		}
	}
	
	/**
	* <p>ポジション取得コマンドを取得する。</p>
	* @return byte[] ポジション取得コマンド
	*/
	protected byte[] getPositionResponseCommand() {
		ByteArray objArray = new ByteArray();
		objArray.append("");
		return objArray.getBytes();
	}
	
	/**
	 * Accepts exactly five bytes: byte 1 fixed, byte 2 from 0x40 to 0x47 so only its low three
	 * bits vary, byte 3 from 0x40 to 0x43 so only its low two bits vary, and byte 4 zero. Byte 0
	 * is not checked; checkLabelPosition reads the free low bits.
	 */
	protected boolean checkPositionResponse(byte[] abyData) {
		if (abyData.length != 5) {
			return false;
		}
		if (abyData[1] != 0x38) {
			return false;
		}
		if ((abyData[2] < 0x40) || (abyData[2] > 0x47)) {
			return false;
		}
		
		if ((abyData[3] < 0x40) || (abyData[3] > 0x43)) {
			return false;
		}
		
		if (abyData[4] != 0x00) {
			return false;
		}
		return true;
	}
	
	/**
	 * Accepts a header with two fixed bytes, one of two marker pairs in bytes 2 and 3, 0x1F in
	 * byte 4, and in byte 5, the first character analyzeLayoutData parses, a value from 0x30 to
	 * 0x33.
	 */
	protected boolean checkLayoutResponse(byte[] abyData) {
		if (abyData[0] != 0x37 || abyData[1] != 0x4B) {
			return false;
		}
		if (((abyData[2] != 0x38) || (abyData[3] != 0x30))
		 && ((abyData[2] != 0x36) || (abyData[3] != 0x34))) {
			return false;
		}
		if (abyData[4] != 0x1F) {
			return false;
		}
		
		if ((abyData[5] < 0x30) || (abyData[5] > 0x33)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * In peeler mode only types 1 and 4 get a command and any other type returns null; outside
	 * peeler mode the command setter builds the command for the type.
	 */
	protected byte[] getMarkFeedCommand(boolean bPeeler, int iType) {
		byte[] abyCommand = null;
		if (bPeeler == true) {
			switch (iType) {
			case 1:
				abyCommand = new byte[] {};
				break;
			case 4:
				abyCommand = new byte[] {};
				break;
			default:
				break;
			}
		} else {
			int iStationIndex = 0;
			abyCommand = m_aobjCommandSetter[iStationIndex].getCommandMarkFeed(iType);
		}
		return abyCommand;
	}
	
	/**
	* <P>印字位置を指定された場所まで送ります。</P>
	* <P>ラベルの位置をセンサで検知して送ります。<br>
	* ラベルの位置がずれていた場合は、例外を返します。</P>
	* @param type<br>
	* Feedさせる場所。<br>
	* @exception JposException 物理的なデバイスで印刷ができない場合<br>
	*/
	public synchronized void markFeed(int type) throws JposException {
		// The parent's markFeed runs before any of the checks here.
		super.markFeed(type);
		// Mark feed is allowed only when bit 0x100 or 0x200 of the device's other-function flags
		// is set; otherwise code 1003.
		if ((m_objPrinterInit.getOtherFunction() & 0x300) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
				1003, "Function is not supported.");
		}
		int iStationIndex = 0;
		
		// In peeler mode a type-1 feed during 90-degree rotation printing is refused.
		if (m_bPeelerMode == true
		 && m_aobjRotatePrint[iStationIndex] != null
		 && m_aobjRotatePrint[iStationIndex].isRotate90() == true
		 && type == 1) {
			//ピラー時に回転印刷中にテイクアップさせようとした場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
				1005, 
				"Under rotation printing.");
		}
		// May query the printer and throw before any feed data is built.
		checkLabelPosition(m_bPeelerMode, type);

		byte[] abyCommand = getMarkFeedCommand(m_bPeelerMode, type);
		
		// The start setting is marked buffered and its clone, the end setting, unbuffered around
		// the command; in peeler mode the end setting also gets BecomeWaitRemoval.
		BasePrinterSetting objStart = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		BasePrinterSetting objEnd = (BasePrinterSetting)objStart.clone();
		
		objStart.setBuffer(true);
		objEnd.setBuffer(false);
		
		if (m_bPeelerMode == true) {
			objEnd.setBecomeWaitRemoval(true);
		}
		
		// Outside a transaction the data is sent at once, asynchronously when AsyncMode is on;
		// inside one it is appended to the transaction.
		if (m_aobjTransactionPrint[iStationIndex] == null) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyCommand, objStart, objEnd, true);
			sendOutputData(objOutputData, getAsyncMode(), true, true);
		} else {
			// A peeler transaction whose setting already has BecomeWaitRemoval refuses a further
			// mark feed with code 1005.
			if (m_bPeelerMode == true) {
				boolean bRemoval = m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBecomeWaitRemoval();
				if (bRemoval == true) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 
						1005, 
						"Under transaction printing.");
				}
			}
			addTransactionData(iStationIndex, abyCommand, objStart, objEnd);
		}
	}
	
	/**
	 * Maps a label state to a DirectIO event number: 0 gives 212 and 1023 gives 211, and any other
	 * state still queues an event with number 0.
	 */
	protected void updateLabelEvent(int iState) {
		int iEventType = 0;
		switch(iState) {
		case 0:
			iEventType = 212;
			break;
		case 1023:
			iEventType = 211;
			break;
		default:
			break;
		}
		
		DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), iEventType, 0, new Integer(0));
		queueEvent(5, objEvent);

	}

	/**
	 * <p>ステータス変化の通知を処理します。<br>
	 * ピラーモード時はラベルの状態をDirectIOイベントで通知します。</p>
	 * @param objEvent ステータス変化イベント
	 */
	public void updateState(StateEvent objEvent) {
		// Status changes are dropped while the device is disabled.
		if (objEvent == null || m_objProperties.getDeviceEnabled() == false) {
			return;
		}

		int i = objEvent.getEventType();

		switch(i) {
		// Status type 4 is consumed here in every mode: in peeler mode it becomes a label event,
		// otherwise it is dropped and never reaches the parent.
		case 4:
			if (m_bPeelerMode == true) {
				updateLabelEvent(objEvent.getState());
			}
			break;
		default:
			super.updateState(objEvent);
			break;
		}
	}
	
	protected void updateProperties() {

		// With a flexible font all of the work goes to updatePropertiesByExtentionFont.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == true) {
			updatePropertiesByExtentionFont();
			return;
		}

		//レシートステーションのみ処理
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		// A flexible font has already returned above, so this choice depends only on whether an
		// extended code page is available.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == false
		 && m_objExFontHelper.isExtendCodepageAvailable() == false) {
			setCharacterSetProperties(objLanguageType);
		} else {
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}
		
		int iPaperWidth = objProperties.getStnLineWidth(iStationIndex);
		
		// A known layout overrides the line-width property; e.g. a stored width of 388 gives the
		// line-chars list "32,38,48".
		if (m_objLayoutSetting != null) {
			iPaperWidth = m_objLayoutSetting.getLineWidth();
		}

		updatePropertiesByLineWidth(iPaperWidth, iStationIndex);
		
		//プリンタセットのプロパティ設定
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(0);
		// Snapshot of the printer setting taken after the fields above are set; setInitInformation
		// reads and clears its transmit image size.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		
		m_objDeviceSetting.updateProperties(null);
	}

	protected void updatePropertiesByExtentionFont() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == false
		 && m_objExFontHelper.isExtendCodepageAvailable() == false) {
			setCharacterSetProperties(objLanguageType);
		} else {
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}

		//用紙幅プロパティ設定
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		int iPaperSize = ((int)objPaperSize) & 0x0000FFFF;
		iPaperSize = iPaperSize / 100;

		int iPageModeWidth = objProperties.getStnLineWidth(iStationIndex);		
		int iPageModeHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);
		// Value 1 is used as the font width and value 2 as the line height; a zero width would
		// make the divisions below throw ArithmeticException.
		int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
		int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);
		
		objProperties.setStnLineChars(iPageModeWidth / iFontWidth, iStationIndex);
		objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iPageModeWidth), iStationIndex);
		objProperties.setStnLineHeight(iFontHeight, iStationIndex);
		updateSidewaysMaxLines(iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

		//プリンタセットのプロパティ設定
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		
		m_objDeviceSetting.updateProperties(null);
		// Any exception from setLineChars is discarded, keeping the line-chars value set above.
		try {
			//LineChars初期値を代入する
			setLineChars(0, iPageModeWidth / iFontWidth);
		} catch (Exception e) {
		}
		updateRecLinesToPaperCut();
	}
	
	/**
	 * Sets the page-mode area and line width, then the line-chars list for fonts 12, 10 and 8 dots
	 * wide. E.g. 388 gives "32,38,48", and font index 1 selects 38; an unknown font index also
	 * selects the 10-dot value.
	 */
	protected void updatePropertiesByLineWidth(int iNewLineWidth, int iStationIndex) {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iMaxPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);
		objProperties.setPageModeArea(new Dimension(iNewLineWidth, iMaxPageHeight), iStationIndex);
		objProperties.setStnLineWidth(iNewLineWidth, iStationIndex);
		int iFontA = iNewLineWidth / 12;
		int iFontB = iNewLineWidth / 10;
		int iFontC = iNewLineWidth / 8;
		StringBuffer strLineCharList = new StringBuffer();
		strLineCharList.append(Integer.toString(iFontA));
		strLineCharList.append(",");
		strLineCharList.append(Integer.toString(iFontB));
		strLineCharList.append(",");
		strLineCharList.append(Integer.toString(iFontC));
		objProperties.setStnLineCharsList(strLineCharList.toString(), iStationIndex);
		
		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
		
		switch (iFontIndex) {
		case 0:
			objProperties.setStnLineChars(iFontA, iStationIndex);
			break;
		case 1:
			objProperties.setStnLineChars(iFontB, iStationIndex);
			break;
		case 2:
			objProperties.setStnLineChars(iFontC, iStationIndex);
			break;
		default:
			objProperties.setStnLineChars(iFontB, iStationIndex);
			break;
		}

		// Runs after the width and line chars are in place.
		updateSidewaysMaxLines(iStationIndex);
	}

	/**
	 * <p>RECステーションのフォント設定、変更した場合に呼び出しされ、<br>
	 * フォント変更に対応したプロパティ変更を行うための内部メソッドです。</p>
	 */
	protected void setRecCharcterFontInfo() {

		// A flexible font takes the extension-font path instead.
		if (m_objExFontHelper != null
		 && m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == true) {
			setRecCharcterFontInfoByExtentionFont();
			return;
		}

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		
		// The metrics match font infos 0 to 2 from initializeRecUsingCommand; an unknown index
		// leaves them as they were but still rebuilds the printer setting.
		switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
		case 0:
			objProperties.setStnLineHeight(24, iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
			break;
		case 1:
			objProperties.setStnLineHeight(24, iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
			break;
		case 2:
			objProperties.setStnLineHeight(16, iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
			break;
		default:
			break;
		}
		//印刷設定データ設定を更新
		setPrinterSetting(iStationIndex);
	}

	/**
	 * Checks a layout against the limits for its paper type; a type outside 48 to 51 is invalid,
	 * and every valid type also needs Sf from 290 to 600. An Sa of 0 skips the Sa range and
	 * ordering checks.
	 */
	protected boolean isValidPaperLayout(PaperLayoutStruct objStruct) {
		if (objStruct == null) {
			return false;
		}
		
		switch (objStruct.getPaperType()) {
		// Type 48 requires Sa through Se all to be 0.
		case 48:
			if (objStruct.getLabelSa() !=0) {
				return false;
			}
			
			if (objStruct.getLabelSb() !=0) {
				return false;
			}
			
			if (objStruct.getLabelSc() !=0) {
				return false;
			}
			
			if (objStruct.getLabelSd() !=0) {
				return false;
			}
			
			if (objStruct.getLabelSe() !=0) {
				return false;
			}

			break;
		case 49:
			if (objStruct.getLabelSa() != 0) {
				if (objStruct.getLabelSa() < 284 
				 || objStruct.getLabelSa() > 1550) {
					return false;
				}
			}
			
			if (objStruct.getLabelSb() < 0
			 || objStruct.getLabelSb() > 1500) {
				return false;
			}
			
			if (objStruct.getLabelSc() < 0
			 || objStruct.getLabelSc() > 50) {
				return false;
			}
			
			if (objStruct.getLabelSd() !=0) {
				return false;
			}
			
			if (objStruct.getLabelSe() < -15
			 || objStruct.getLabelSe() > 0) {
				return false;
			}
			// Sa must exceed Sb + Sc, e.g. with Sb 300 and Sc 50, Sa 400 passes and Sa 350 fails.
			if(objStruct.getLabelSa() != 0 && (objStruct.getLabelSa() <= objStruct.getLabelSb() + objStruct.getLabelSc())){
				return false;
			}
			
			break;
		case 50:
			if (objStruct.getLabelSa() != 0) {
				if (objStruct.getLabelSa() < 284 
				 || objStruct.getLabelSa() > 1550) {
					return false;
				}
			}
			
			if (objStruct.getLabelSb() < -15
			 || objStruct.getLabelSb() > 1500) {
				return false;
			}
			
			if (objStruct.getLabelSc() < 0
			 || objStruct.getLabelSc() > 50) {
				return false;
			}
			
			if (objStruct.getLabelSd() < 0
			 || objStruct.getLabelSd() > 15) {
				return false;
			}

			if (objStruct.getLabelSe() < -15
			 || objStruct.getLabelSe() > 15) {
				return false;
			}
			// Sd may not exceed Sc.
			if (objStruct.getLabelSc() < objStruct.getLabelSd()) {
				return false;
			}

			// With Se >= 0, Sa must exceed |Sb| + Sc and Se may not exceed Sd; with Se < 0, Sa
			// must exceed |Sb| + Sc + |Sd|.
			if (objStruct.getLabelSe() >= 0) {
				//Seが0以上の時
				if (objStruct.getLabelSa() != 0 &&
					objStruct.getLabelSa() <= (Math.abs(objStruct.getLabelSb()) + objStruct.getLabelSc())) {
					return false;
				}
				
				if (objStruct.getLabelSd() < objStruct.getLabelSe()) {
					return false;
				}
			} else {
				//Seが0未満の時
				
				if (objStruct.getLabelSa() != 0 &&
					objStruct.getLabelSa() <= (Math.abs(objStruct.getLabelSb())
						+ objStruct.getLabelSc() + Math.abs(objStruct.getLabelSd()))) {
					return false;
				}
			}
			break;
		case 51:
			if (objStruct.getLabelSa() != 0) {
				if (objStruct.getLabelSa() < 284 
				 || objStruct.getLabelSa() > 1550) {
					return false;
				}
			}
			if (objStruct.getLabelSb() < -150
			 || objStruct.getLabelSb() > 1500) {
				return false;
			}
			
			if (objStruct.getLabelSc() < -290
			 || objStruct.getLabelSc() > 50) {
				return false;
			}
			
			if (objStruct.getLabelSd() !=0) {
				return false;
			}
			
			if (objStruct.getLabelSe() !=0) {
				return false;
			}
			// Negative Sb needs negative Sc with |Sc| > |Sb| + 20 and Sa > |Sc|, e.g. Sb -10 and
			// Sc -40 pass since 40 > 30. Non-negative Sb with negative Sc needs Sb + |Sc| > 20 and
			// Sa > Sb + |Sc|; with both non-negative, Sb >= Sc + 20 and Sa >= Sb.
			if(objStruct.getLabelSb() < 0){

				if(objStruct.getLabelSc() < 0){
					if(Math.abs(objStruct.getLabelSc()) <= Math.abs(objStruct.getLabelSb())+20){
						return false;
					}
					if(objStruct.getLabelSa() != 0 && objStruct.getLabelSa() <= Math.abs(objStruct.getLabelSc())){
						return false;
					}
				}else{
					return false;
				}
			}else{
				if(objStruct.getLabelSc() < 0){
					if(Math.abs(objStruct.getLabelSc()) + Math.abs(objStruct.getLabelSb()) <= 20){
						return false;
					}

					if(objStruct.getLabelSa() != 0 && objStruct.getLabelSa() <= objStruct.getLabelSb() + Math.abs(objStruct.getLabelSc())){
						return false;
					}
					
				}else{
					if(objStruct.getLabelSb() < objStruct.getLabelSc() + 20){
						return false;
					}
					
					if(objStruct.getLabelSa() != 0 && objStruct.getLabelSa() < objStruct.getLabelSb()){
						return false;
					}
				}
			}
			
			break;
		default:
			return false;
		}
		//共通処理
		if (objStruct.getLabelSf() < 290
		 || objStruct.getLabelSf() > 600) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Maps paper width to printable dots: types 49 and 50 give 400, 392, 388 or 384 in the 570-600
	 * bands and (width / 10 - 9) * 8 elsewhere, e.g. 500 gives 328. Types 48 and 51 give 32 dots
	 * more in the bands and use -5 instead, e.g. 500 gives 360; any other type gives 0.
	 */
	protected int convertLineWidthProp(int lPaperType, int lPaperWidth) {
		int lLineWidth = 0;
		
		switch (lPaperType) {
		case 49:
		case 50:
			if (lPaperWidth >= 590 && lPaperWidth <= 600) {
				lLineWidth = 400;
			} else if (lPaperWidth >= 585 && lPaperWidth <= 589) {
				lLineWidth = 392;
			} else if (lPaperWidth >= 575 && lPaperWidth <= 584) {
				lLineWidth = 388;
			} else if (lPaperWidth >= 570 && lPaperWidth <= 574) {
				lLineWidth = 384;
			} else {
				lLineWidth = (lPaperWidth / 10 - 9) * 8;
			}
			break;
		case 48:
		case 51:
			if (lPaperWidth >= 590 && lPaperWidth <= 600) {
				lLineWidth = 432;
			} else if (lPaperWidth >= 585 && lPaperWidth <= 589) {
					lLineWidth = 424;
			} else if (lPaperWidth >= 575 && lPaperWidth <= 584) {
					lLineWidth = 420;
			} else if (lPaperWidth >= 570 && lPaperWidth <= 574) {
					lLineWidth = 416;
			} else {
				lLineWidth = (lPaperWidth / 10 - 5) * 8;
			}
			break;
		}

		return lLineWidth;
	}
	
	
	protected byte[] getLayoutCheckCommand(boolean bDot) {
		ByteArray baLayoutCheckCommand = new ByteArray();
		baLayoutCheckCommand.append(new byte[] {});
		// The last byte selects the reply form: 80 when bDot is true, 64 otherwise.
		if (bDot == true) {
			baLayoutCheckCommand.append(80);
		} else {
			baLayoutCheckCommand.append(64);
		}
		
		return baLayoutCheckCommand.getBytes();
	}
	
	/**
	 * A null layout gives an empty command.
	 */
	protected byte[] getLayoutSettingCommand(PaperLayoutStruct objStruct) {
		if (objStruct == null) {
			return new byte[] {
			};
		}

		ByteArray baCommand = new ByteArray();
		baCommand.append(new byte[] {});
		
		ByteArray objLayoutParameter = new ByteArray();
		
		// The parameters are the paper type as one character, then Sa to Sf, each as decimal text
		// ending with ';'.
		objLayoutParameter.append((char)objStruct.getPaperType());
		char cSeparate = ';';
		objLayoutParameter.append((Integer.toString(objStruct.getLabelSa())).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append((Integer.toString(objStruct.getLabelSb())).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append((Integer.toString(objStruct.getLabelSc())).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append((Integer.toString(objStruct.getLabelSd())).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append((Integer.toString(objStruct.getLabelSe())).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append((Integer.toString(objStruct.getLabelSf())).getBytes());
		objLayoutParameter.append(cSeparate);

		// Byte 3 of the header holds the parameter length plus one, so it is written only after
		// the parameters are built; a length over 255 wraps in the byte cast.
		baCommand.setAt(3, (byte)(objLayoutParameter.length() + 1));
		baCommand.append(objLayoutParameter.getBytes());
		
		ByteArray baWidth = new ByteArray();
		baWidth.append(new byte[] {});
		
		// Line width goes out low byte first, e.g. 388 gives 0x84 then 0x01.
		baWidth.setAt(2, (byte)(objStruct.getLineWidth() % 0x100));
		baWidth.setAt(3, (byte)(objStruct.getLineWidth() / 0x100));

		baCommand.append(baWidth.getBytes());
		
		return baCommand.getBytes();
	}
	
	/**
	 * Turns a layout reply into "type,Sa,...,Sf" in the current map mode and stores it in
	 * m_objLayoutSetting; a missing, malformed or unknown-type reply clears the stored layout and
	 * returns an empty string.
	 */
	protected String analyzeLayoutData(byte[] baLayoutCheckCommand, boolean bDot) {
		bDot = false;
		String strReturn = "";
		
		if (baLayoutCheckCommand == null || checkLayoutResponse(baLayoutCheckCommand) == false) {
			m_objLayoutSetting = null;
			return strReturn;
		}
		
		// The 0x38 0x30 marker pair is recorded as the dot form.
		if (baLayoutCheckCommand[2] == 0x38 && baLayoutCheckCommand[3] == 0x30) {
			bDot = true;
		} else {
			bDot = false;
		}
		
		try {
			// Decodes from byte 5 up to, but not including, the last byte.
			String strResponse = new String(baLayoutCheckCommand, 5, baLayoutCheckCommand.length - 6, "UTF-8");
			
			String[] sa = strResponse.split(new String(""));
			int[] ia;
			ia = new int[sa.length];
			int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			int iStationIndex = 0;
			int itmp;
			for (int i = 0; i < sa.length; i++) {
				itmp = Integer.parseInt(sa[i]);
				// The first value is the paper-type index and stays unconverted; each other value
				// is multiplied by 10, converted from map mode 4 to dots and then to the current
				// map mode.
				if (i > 0) {
					if (bDot == true) {
						itmp = itmp * 10;
						itmp = UnitConversion.convertMapToDot(itmp, 4,
							m_objCapStruct.getPrintDpiY(iStationIndex));
						itmp = UnitConversion.convertDotToMap(itmp, iCurrentMapMode, 
							m_objCapStruct.getPrintDpiY(iStationIndex));
					} else {
						itmp = UnitConversion.convertMapToDot(itmp * 10, 4,
							m_objCapStruct.getPrintDpiY(iStationIndex));
						itmp = UnitConversion.convertDotToMap(itmp, iCurrentMapMode, 
							m_objCapStruct.getPrintDpiY(iStationIndex));
					}
				}
				ia[i] = itmp;
			}
			
			m_objLayoutSetting = new PaperLayoutStruct();
			int iPaperType = 0;
			// Index 0 to 3 becomes paper type 48 to 51; any other index clears the layout.
			switch (ia[0]) {
			case 0:
				iPaperType = 48;
				break;
			case 1:
				iPaperType = 49;
				break;
			case 2:
				iPaperType = 50;
				break;
			case 3:
				iPaperType = 51;
				break;
			default:
				m_objLayoutSetting = null;
				return strReturn;
			}
			m_objLayoutSetting.setPaperType(iPaperType);

			m_objLayoutSetting.setLabelSa(ia[1]);
			m_objLayoutSetting.setLabelSb(ia[2]);
			m_objLayoutSetting.setLabelSc(ia[3]);
			m_objLayoutSetting.setLabelSd(ia[4]);
			m_objLayoutSetting.setLabelSe(ia[5]);
			m_objLayoutSetting.setLabelSf(ia[6]);
			
			StringBuffer sb = new StringBuffer();
			sb.append(iPaperType);

			for (int i = 1; i < ia.length; i++) {
				sb.append(",");
				sb.append(ia[i]);
			}
			strReturn = sb.toString();
		} catch(Exception ex) {
			// Any parse or conversion failure, including fewer than seven values, clears the
			// layout and returns an empty string.
			m_objLayoutSetting = null;
			return "";
		}

		return strReturn;
	}
	
	/**
	 * <p>言語設定に応じて読み込むファイル名を返却します。</p>
	 * @return String 言語設定に応じたデバイス情報ファイル名
	 */
	protected String getDeviceInfoFileName() {
		
		// Uses device setting 2 once the init object exists; before that it derives the type from
		// the XML two-byte setting with the same mapping as initializeRecUsingCommand.
		int iLanguageType = 1;
		if (m_objPrinterInit != null) {
			iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		} else {
			switch (m_iXmlTwoByteCharacter) {
			case 1:
				iLanguageType = 2;
				break;
			case 2:
				iLanguageType = 8;
				break;
			case 3:
				iLanguageType = 4;
				break;
			case 4:
				iLanguageType = 16;
			break;
			default:
				iLanguageType = 1;
				break;
			}
		}

		String strDeviceInfoFileName = "";
		
		switch(iLanguageType) {
		case 1:
			strDeviceInfoFileName = strDeviceInfoFileName + "";
			break;
		case 2:
			strDeviceInfoFileName = strDeviceInfoFileName + "";
			break;
		case 4:
			strDeviceInfoFileName = strDeviceInfoFileName + "";
			break;
		case 8:
		case 16:
			strDeviceInfoFileName = strDeviceInfoFileName + "";
			break;
		default:
			strDeviceInfoFileName = strDeviceInfoFileName + "";
			break;
		}
		
		// Every branch ends with the same ".txt" extension.
		strDeviceInfoFileName = strDeviceInfoFileName + ".txt";
		return strDeviceInfoFileName;
	}

	/**
	 * <p>初期化情報クラスに対してサービス独自の情報をセットします。</p>
	 */
	protected void setInitInformation() {

		//初期化返答タイムアウト
		m_objPrinterInit.setInitializeTimeout(m_iXmlInitializeResponseTimeout);
		//初期化処理自体にかけるトータル時間
		m_objPrinterInit.setInitializeThreadTime(m_iXmlInitThreadTime);
		//詳細なプリンタステータスを取得する
		m_objPrinterInit.checkDetailInformation(m_bXmlSupportStats);
		//NVRAMのイメージ設定
		if (m_bXmlUsedNVRAM == true) {
			m_objPrinterInit.setNVImageSetting(m_strLogicalName, m_iXmlNVRAMLevel);
		}

		//XML定義ファイルのメモリスイッチ設定
		m_objPrinterInit.setDeviceSetting(7, new Integer(m_iXmlMemorySwitch));
		//BufferSize
		m_objPrinterInit.setDeviceSetting(13, new Integer(m_iXmlOutputBufferSize));

		//PrinterSetting（設定コマンドの設定値を使用します）
		ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
		// A ByteArrayOutputStream does not raise the IOException that OutputStream.write declares,
		// so the catch stays empty.
		try {
			// Order in the init stream: the stored initialize command, the saved layout if any,
			// the download images, then the slip reverse-eject command when station 1 exists, so a
			// layout set by 710 is sent again at each initialization.
			if (m_abyInitializeCommand != null) {
				objOutStream.write(m_abyInitializeCommand);
			}
			if (m_objLayoutSetting != null) {
				objOutStream.write(getLayoutSettingCommand(m_objLayoutSetting));
			}
			objOutStream.write(getDownloadImageData());
			if (getCapPresent(1) == true) {
				byte[] abyCommand = m_aobjCommandSetter[1].
					getCommandSlipReverseEject(m_bXmlSlpReverseEject);
				objOutStream.write(abyCommand);
			}
		} catch (IOException e) {
		}
		// The whole stream is handed over as one byte array after all parts are written.
		m_objPrinterInit.setPrinterSetting(objOutStream.toByteArray());
		
		// With a device setting, its transmit image size is passed and then cleared; otherwise a
		// fixed 128 is used with the flag true.
		if (m_objDeviceSetting != null) {
			//NULLデータ送信サイズ
			m_objPrinterInit.setNullDataSize(m_objDeviceSetting.getTransmitImageSize(), false);
			m_objDeviceSetting.clearTransmitImageSize();
		} else {
			//NULLデータ送信サイズ
			m_objPrinterInit.setNullDataSize(128, true);
		}
		//AutoPowerOff
		Integer objAutoPowerOff = new Integer(m_iXmlAutoPowerOff);
		m_objPrinterInit.setDeviceSetting(6, objAutoPowerOff);

	}
	
	/**
	 * <p>物理デバイスごと、またサービスが独自に生成したインスタンスを破棄するメソッドです。<br>
	 * 独自処理で生成されたすべてのインスタンスに対する参照を棄てるようにしてください。</p>
	 */
	protected void deleteOtherInstance() {
		//スーパークラスの処理
		super.deleteOtherInstance();
		
		//サービス独自の準備したインスタンスをここで廃却する
		m_objLayoutSetting = null;
	}
}
