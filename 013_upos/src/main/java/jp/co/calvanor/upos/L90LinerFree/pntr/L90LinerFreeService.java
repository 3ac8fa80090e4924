/*
 * Implements a receipt-only printer service on top of CommonPrinterService by overriding its
 * initialization hooks and two bitmap print entry points. A column mode is first derived from XML
 * settings (paper width, T88Compatible, AutoScaling) in initializeServiceSetting. During
 * claimDevice it is replaced by the mode the device itself reports. That mode then drives line
 * width, characters per line, font metrics, page mode area and maximum page height across
 * initializeReceiptProperties, updateProperties, setRecColumunMode_FontProperty and
 * setRecCharcterFontInfo. Only station index 0 is configured, and the journal and slip hooks are
 * left empty. The auto-scaling flag m_bResizeAutoScaling is turned on only for mode 3 and is
 * passed to the command creator, the image factories and the bar code creator.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.L90LinerFree.pntr.barcode.L90LinerFree_BarCodeControlFactory;
import jp.co.calvanor.upos.L90LinerFree.pntr.cmd.BaseL90LinerFreeCommandCreator;
import jp.co.calvanor.upos.L90LinerFree.pntr.image.L90LinerFreeImageControlFactory;
import jp.co.calvanor.upos.L90LinerFree.pntr.init.preInit.L90LinerFree_PrinterPreInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseBitmapGradation;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImage;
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

/**
 * <P>プリンタclassのMethodを実現するための補助Method集のクラス</P>
 * 
 */
public class L90LinerFreeService extends CommonPrinterService implements UPOSPOSPrinterConst {

	/**
	 * XML設定値（T88 Compatible）
	 */
	protected int m_iXmlT88Compatible = 0;

	/**
	 * XML設定値（AutoScaling）
	 */
	protected int m_iXmlAutoScaling = 0;

	/**
	 * 自動縮小設定フラグ（true：縮小用設定が有効、false：縮小用設定が無効）
	 */
	protected boolean m_bResizeAutoScaling = false;

	/**
	 * 印字モード（T88Compatible設定と用紙幅から決まるカラムモード。2：標準）
	 */
	protected int m_iColumunMode = 2;

	/**
	 * <P>共通プロパティを初期化する。</P>
	 * <P>内部クラスを初期化する。</P>
	 * 
	 */
	public L90LinerFreeService() {
		// Replaces the base-class property and setting holders with printer-specific ones.
		// UnicodePrinterSetting is built with argument 0. Only slot 0 of the station setting array
		// is filled, because every method here works on station index 0.
		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new UnicodePrinterSetting(0);

		m_aobjStationSetting[0] = new CommonStationSetting();

		// These two strings are what the service reports as its service description and its
		// physical device description.
		m_strDeviceServiceDescription = "TM-L90LinerFree Printer JavaPOS Service Driver, Copyright(c) Sample Devices Corporation 2012-2015";
		m_strPhysicalDeviceDescription = "Sample Devices TM-L90LinerFree Printer";
		
		// 開発開始年を設定する
		m_iDevelopmentStart = 2012;
	}

	/**
	 * <P>claimDeviceをOverrideする。</P>
	 * 
	 * @throws JposException
	 *             デバイスの要求に失敗
	 * 
	 */
	protected void claimDevice() throws JposException {
		// Holds the regular initializer so it can be put back after the pre-initializer has been
		// used, on both the success path and the failure path.
		BasePrinterInitialization objTempPrinterInit = null;
		// The UPOS version flag is compared with the strings "false" and "true". Any other value
		// makes the try block do nothing, so the device is neither initialized nor released here.
		String ver_info = CommonProperties.getUposVersion();
		try {
			if(ver_info.equals("false")){
				// Opens the device first; the pre-initialization object below is then built from
				// the same XML entry.
				initializeDevice();

				objTempPrinterInit = m_objPrinterInit;
			
				// Swapping the pre-initializer into m_objPrinterInit makes updateProperties and
				// updateUsingCommand take their device settings and other-function value from it,
				// since both read through that field.
				m_objPrinterPreInit = new L90LinerFree_PrinterPreInitialization(m_objEntry);
				m_objPrinterInit = m_objPrinterPreInit;
				
				// Reads paper size, language and column mode from the device settings and rebuilds
				// the receipt properties. This also resets m_iColumunMode and the auto-scaling
				// flag.
				updateProperties();
			
				// Refreshes the cutter and kanji font capabilities and hands the capability struct
				// to the command setter again.
				updateUsingCommand();
			
				// Restores the regular initializer so later code does not keep reading from the
				// pre-initializer.
				m_objPrinterInit = objTempPrinterInit;
			} else if (ver_info.equals("true")){
				// With the "true" flag only the device is initialized, and the properties keep the
				// values derived from XML during initialization.
				initializeDevice();
			}
		} catch (JposException ex) {
			// The initializer is restored only on the path that swapped it. If initializeDevice
			// itself threw, objTempPrinterInit is still null at this point and the field is set to
			// null.
			if(ver_info.equals("false")){
				m_objPrinterInit = objTempPrinterInit;
			}
			// Releases the claim and closes the port before rethrowing, so a failed claim leaves
			// the device unclaimed and the caller receives the original JposException.
			releaseDevice();
			closePort();
			throw ex;
		}
	}

	/**
	 * <P>デバイス機能情報XMLにあるサービス情報を初期化する。</P>
	 * <P>XMLにない場合は初期値を設定する。</P>
	 * 
	 * @throws JposException
	 *             XMLから設定値を取得できない場合
	 * 
	 */
	protected void initializeServiceSetting() throws JposException {
		// Enabled before the common setup runs. Its value after that call decides, further down,
		// whether the extra initialization bytes are appended.
		m_bXMLDefalutICSMatchingUnicodeModule = true;

		// 共通処理を行う
		super.initializeServiceSetting();

		//機種独自要素値取得
		try {
			// Any exception while reading either key, or inside the paper-size branches, ends in
			// the catch below and becomes JPOS_E_NOSERVICE.
			m_iXmlAutoScaling = m_objEntry.getIntValue("AutoScaling");
			m_iXmlT88Compatible = m_objEntry.getIntValue("T88Compatible");
			
			// Column mode table from the XML paper width and T88Compatible. On 80 mm, the value 6
			// or 1 gives mode 6 and 5 gives mode 5; on 58 mm only 4 is kept; on 40 mm 3 is kept.
			// Everything else, including other paper widths, falls back to 2. Example: 80 mm with
			// T88Compatible 1 gives mode 6.
			if (m_iXmlRecPaperSize == 80) {	// 80mm紙
				if (this.m_iXmlT88Compatible == 6) {
					this.m_iColumunMode = 6;
				} else if (this.m_iXmlT88Compatible == 1) {
					this.m_iColumunMode = 6;
				} else if (this.m_iXmlT88Compatible == 5) {
					this.m_iColumunMode = 5;
				} else {
					this.m_iColumunMode = 2;
				}

			} else if (m_iXmlRecPaperSize == 58) {	// 58mm紙
				if (this.m_iXmlT88Compatible == 4) {
					this.m_iColumunMode = 4;
				} else {
					this.m_iColumunMode = 2;
				}
			} else if (m_iXmlRecPaperSize == 40) {	// 40mm紙
				// On 40 mm paper, AutoScaling 1 also selects mode 3 even when T88Compatible is not
				// 3. Example: T88Compatible 0 with AutoScaling 1 gives mode 3.
				if (this.m_iXmlT88Compatible == 3) {
					this.m_iColumunMode = 3;
				} else if(this.m_iXmlAutoScaling == 1){
					// AutoScaling: ONの場合
					this.m_iColumunMode = 3;
				} else {
					this.m_iColumunMode = 2;
				}
			} else{
				// 上記以外のペーパーサイズの場合
				this.m_iColumunMode = 2;
			}
		} catch (Exception ex) {
			// Every failure in the try block is reported the same way, as the service being
			// unavailable.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			// Starts from a copy of the existing initialization command, or from an empty array
			// when there is none, so the three bytes are appended after any bytes already
			// configured.
			ByteArray objTempArray = null;

			if (m_abyInitializeCommand == null) {
				objTempArray = new ByteArray();
			} else {
				objTempArray = new ByteArray(m_abyInitializeCommand);
			}

			// 初期化コマンドに ESC R 0 を追加する
			objTempArray.append(27);	// 0x1B
			objTempArray.append(82);	// 'R'
			objTempArray.append(0);

			// Stores the combined bytes back into m_abyInitializeCommand.
			m_abyInitializeCommand = objTempArray.getBytes();
		}
	}

	/**
	 * <P>デバイス機能情報を保持する共通プロパティの状態を初期化する。</P>
	 * <P>デバイス依存の部分のみを初期化する。</P>
	 * 
	 */
	protected void initializeCommonProperties() {
		// Capabilities common to all port types are set first. Power reporting is then adjusted by
		// XML port type: type 1 gives 0, types 2, 3 and 5 give 2, and all other types keep 1.
		PrinterCommonProperties objProperties = ((PrinterCommonProperties) m_objProperties);
		m_objProperties.setCapPowerReporting(1);
		m_objProperties.setCapStatisticsReporting(true);
		m_objProperties.setCapUpdateStatistics(true);
		switch (m_iXmlPortType) {
			case 1 :
				m_objProperties.setCapPowerReporting(0);
				break;

			case 2 :
			case 3 :
			case 5 :
				m_objProperties.setCapPowerReporting(2);
				break;

			default :
				break;
		}

		// Character set capability 997 and the initial CharacterSet 437 are starting values.
		// setCharacterSetProperties below may replace CharacterSet when an XML default code page
		// is configured.
		objProperties.setCapCharacterSet(997);
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		objProperties.setCapMapCharacterSet(true);
		objProperties.setCapTransaction(true);

		// Runtime state is reset to its starting values: not claimed, not enabled, idle, error
		// level 1, no error station and an empty error string.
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
		objProperties.setCharacterSetList(new int[] {});
		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);
		objProperties.setFontTypefaceList(new String[] {""});
		objProperties.setMapCharacterSet(false);
		// Map mode starts as dots, so the bitmap methods convert no units unless an application
		// changes this property.
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);
		objProperties.setPageModeStation(0);

		// The XML two-byte character setting is mapped to a kanji type bit value: 1 gives 2, 2
		// gives 8, 3 gives 4, and anything else gives 1. getDeviceInfoFileName uses the same
		// mapping and also maps 4 to 16.
		int iKanjiType = 1;
		switch (m_iXmlTwoByteCharacter) {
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
		// The kanji type selects the character set list and then runs the default code page check.
		setCharacterSetProperties(iKanjiType);
	}

	/**
	 * <P>デバイス機能情報を保持する共通プロパティの状態を初期化する。</P>
	 * <P>Journalのプロパティを初期化する。</P>
	 * <P>このクラスでは、Journalのプロパティを初期化しない。</P>
	 * 
	 */
	protected void initializeJournalProperties() {
	}

	/**
	 * <P>デバイス機能情報を保持する共通プロパティの状態を初期化する。</P>
	 * <P>Receiptのプロパティを初期化する。</P>
	 * <P>ここではID:0のみのサポートを想定する。</P>
	 * 
	 */
	protected void initializeReceiptProperties() {
		// Every property below is for station index 0, the receipt. This first block writes the 80
		// mm standard values, so a mode 2 with a paper width matched by no branch keeps line width
		// 576 and 48 characters, but gets no page mode area from this method.
		PrinterCommonProperties objProperties = ((PrinterCommonProperties) m_objProperties);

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
		objProperties.setCapStnNearEndSensor(false, iStationIndex);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		// Bar codes and bitmaps both list all four rotations as supported.
		objProperties.setStnBarCodeRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		objProperties.setStnLineChars(48, iStationIndex);
		objProperties.setStnLineCharsList("48,64", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(576, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		objProperties.setStnSidewaysMaxChars(123, iStationIndex);
		objProperties.setStnSidewaysMaxLines(19, iStationIndex);
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		// The page mode print area starts empty at 0,0,0,0. updatePageModePrintArea later clamps
		// it against the page mode area that each mode sets.
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
		objProperties.setCapRecPapercut(true);

		// カラムモードと用紙幅に応じた列数設定
		if(m_iColumunMode == 6) {
			setRecColumunMode_FontProperty(m_iXmlRecPaperSize);

			objProperties.setStnLineWidth(576, iStationIndex);
			objProperties.setPageModeArea(new Dimension(576, 1476), iStationIndex);
			objProperties.setStnLineChars(44, iStationIndex);
			objProperties.setStnLineCharsList("44,57", iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);
			objProperties.setStnLineSpacing(30, iStationIndex);
			objProperties.setStnSidewaysMaxChars(113, iStationIndex);
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
		} else if(m_iColumunMode == 5) {
			setRecColumunMode_FontProperty(m_iXmlRecPaperSize);

			objProperties.setStnLineWidth(552, iStationIndex);
			objProperties.setPageModeArea(new Dimension(552, 1476), iStationIndex);
			objProperties.setStnLineChars(42, iStationIndex);
			objProperties.setStnLineCharsList("42,55", iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);
			objProperties.setStnLineSpacing(30, iStationIndex);
			objProperties.setStnSidewaysMaxChars(113, iStationIndex);
			objProperties.setStnSidewaysMaxLines(18, iStationIndex);
		} else if((m_iColumunMode == 2) && (m_iXmlRecPaperSize == 80)){
			setRecColumunMode_FontProperty(m_iXmlRecPaperSize);

			objProperties.setStnLineWidth(576, iStationIndex);
			objProperties.setPageModeArea(new Dimension(576, 1476), iStationIndex);
			objProperties.setStnLineChars(48, iStationIndex);
			objProperties.setStnLineCharsList("48,64", iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);
			objProperties.setStnLineSpacing(30, iStationIndex);
			objProperties.setStnSidewaysMaxChars(123, iStationIndex);
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
		} else if(m_iColumunMode == 4){
			setRecColumunMode_FontProperty(m_iXmlRecPaperSize);

			objProperties.setStnLineWidth(400, iStationIndex);
			objProperties.setStnLineChars(30, iStationIndex);
			objProperties.setStnLineCharsList("30,40", iStationIndex);
			objProperties.setStnLineHeight(17, iStationIndex);
			objProperties.setStnLineSpacing(30, iStationIndex);
			objProperties.setStnSidewaysMaxChars(113, iStationIndex);
			objProperties.setStnSidewaysMaxLines(13, iStationIndex);
			objProperties.setPageModeArea(new Dimension(400, 1476), iStationIndex);
		} else if((m_iColumunMode == 2) && (m_iXmlRecPaperSize == 58)){
			setRecColumunMode_FontProperty(m_iXmlRecPaperSize);

			objProperties.setStnLineWidth(420, iStationIndex);
			objProperties.setStnLineChars(42, iStationIndex);
			objProperties.setStnLineCharsList("42,60", iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);
			objProperties.setStnLineSpacing(30, iStationIndex);
			objProperties.setStnSidewaysMaxChars(147, iStationIndex);
			objProperties.setStnSidewaysMaxLines(14, iStationIndex);
			objProperties.setPageModeArea(new Dimension(420, 1476), iStationIndex);
		} else if(m_iColumunMode == 3){
			setRecColumunMode_FontProperty(m_iXmlRecPaperSize);

			objProperties.setStnLineWidth(280, iStationIndex);
			objProperties.setStnLineChars(40, iStationIndex);
			objProperties.setStnLineCharsList("40", iStationIndex);
			objProperties.setStnLineHeight(17, iStationIndex);
			objProperties.setStnLineSpacing(17, iStationIndex);
			objProperties.setStnSidewaysMaxChars(102, iStationIndex);
			objProperties.setStnSidewaysMaxLines(17, iStationIndex);
			objProperties.setPageModeArea(new Dimension(280, 717), iStationIndex);
		} else if((m_iColumunMode == 2) && (m_iXmlRecPaperSize == 40)){
			setRecColumunMode_FontProperty(m_iXmlRecPaperSize);

			objProperties.setStnLineWidth(280, iStationIndex);
			objProperties.setStnLineChars(23, iStationIndex);
			objProperties.setStnLineCharsList("23,31", iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);
			objProperties.setStnLineSpacing(30, iStationIndex);
			objProperties.setStnSidewaysMaxChars(123, iStationIndex);
			objProperties.setStnSidewaysMaxLines(9, iStationIndex);
			objProperties.setPageModeArea(new Dimension(280, 1476), iStationIndex);
		}

		// Station settings start from font index 0 with 12 by 24 dot characters and 24-dot
		// double-byte characters in every column mode. updateProperties replaces these with the
		// mode's own metrics once the device settings are read.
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

		setPrinterSetting(iStationIndex);

		// XMLに列数の指定がある場合は反映する
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			// Integer.parseInt throws NumberFormatException on a non-numeric XML value, and
			// nothing here catches it.
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);

			// The property is written before setLineChars is tried. If setLineChars rejects the
			// value, the failure is ignored and the property still shows the XML count.
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);

			try {
				// propertyのLineCharsを設定する
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException ex) {
				// 設定失敗は無視する
			}
		}

		// -1 means no XML line spacing was given. initializeRecUsingCommand also resets an
		// out-of-range value to -1.
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;

			// プロパティに設定
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);

			try {
				// propertyのLineSpacingを設定する
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException ex) {
				// 設定失敗は無視する
			}
		}
	}

	/**
	 * <P>デバイス機能情報を保持する共通プロパティの状態を初期化する。</P>
	 * <P>Slipのプロパティを初期化する。</P>
	 * <P>このクラスでは、Slipのプロパティを初期化しない。</P>
	 * 
	 */
	protected void initializeSlipProperties() {
	}

	/**
	 * <P>デバイスから取得した設定でプロパティを更新する。</P>
	 * 
	 */
	protected void updateProperties() {
		// Rebuilds the receipt properties from device settings read through m_objPrinterInit,
		// which claimDevice points at the pre-initializer while this runs. Setting 3 holds the
		// paper size and setting 2 the language type.
		PrinterCommonProperties objProperties = ((PrinterCommonProperties) m_objProperties);

		int iStationIndex = 0;

		Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
		Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);

		// The low 16 bits hold the paper width and the high 16 bits the height, both in hundredths
		// of a millimetre (map mode 4 below). A low half of 8000 therefore gives 80.
		int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
		int iPaperHeight = ((objPaperSize.intValue() >> 16) & 0xFFFF) / 100;

		int iPaperSizeCheckWidth = UnitConversion.convertMapToDot((objPaperSize.intValue() & 0xFFFF), 4, 203);
		int iPaperSizeCheckHeight = UnitConversion.convertMapToDot(((objPaperSize.intValue() >> 16) & 0xFFFF), 4, 203);

		// MM設定取得
		int iOtherFunction = m_objPrinterInit.getOtherFunction();

		// columunModeの取得
		Integer objColumunMode = (Integer) m_objPrinterInit.getDeviceSetting(14);
		int iColumunMode = objColumunMode;

		// Only modes valid for the paper width are kept: 80 mm keeps 5 or 6, 58 mm keeps 4, 40 mm
		// keeps 3, and any other value becomes 2. Example: a 58 mm device reporting 6 ends with
		// mode 2. For any other paper width the reported mode is kept unchanged.
		if (iColumunMode != 5 && iColumunMode != 6 && iPaperSize == 80) {	// 80mm紙
			// 80mmの場合、5でも6でもなければ2にする
			iColumunMode = 2;

		} else if (iColumunMode != 4 && iPaperSize == 58) {	// 58mm紙
			// 58mmの場合、4でなければ2にする
			iColumunMode = 2;

		} else if (iColumunMode != 3 && iPaperSize == 40) { // 40mm紙
			// 40mmの場合、3でなければ2にする
			iColumunMode = 2;

		}

		// The normalized mode is stored in m_iColumunMode, which is what the later font and metric
		// methods read instead of the device setting.
		m_iColumunMode = iColumunMode;

		// Mode 3 is the only mode that turns auto scaling on, and it also lowers the maximum page
		// height from 1476 to 717 dots. Every other mode turns auto scaling off again.
		if (m_iColumunMode == 3) {
			m_bResizeAutoScaling = true;

			//capMaxPageHeightを717とする
			m_objCapStruct.setMaxPageHeight(717, iStationIndex);
		}else{
			//capMaxPageHeightを1476とする
			m_objCapStruct.setMaxPageHeight(1476, iStationIndex);
			m_bResizeAutoScaling = false;
		}
		((BaseL90LinerFreeCommandCreator) m_aobjCommandSetter[0]).setAutoScaling(m_bResizeAutoScaling);

		// Each branch mirrors initializeReceiptProperties for its mode and also sets the station's
		// current character metrics and font index. It switches to font index 1 with 17-dot
		// characters when the XML characters per line equals the larger value in the mode's list.
		if (iColumunMode == 6) {
			objProperties.setStnLineChars(44, iStationIndex);
			objProperties.setStnLineCharsList("44,57", iStationIndex);
			objProperties.setStnLineWidth(576, iStationIndex);
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			objProperties.setPageModeArea(new Dimension(576, 1476), iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);

			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setFontIndex(0);

			//XMLで57列が指定されている場合
			if (!m_strXmlRecCharactersPerLine.equals("")) {
				int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
				if(iCharactersPerLine == 57){
					objProperties.setStnLineChars(57, iStationIndex);
					objProperties.setStnLineHeight(17, iStationIndex);

					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
			}

			// Registers both font sizes for this mode in the capability struct, using the paper
			// width the device reported rather than the XML width.
			setRecColumunMode_FontProperty(iPaperSize);

			// カラムモードの変更に伴いライン間隔の変更
			int iSettingLineSpacing = 30;
			if (m_iXmlRecLineSpacing != -1) {
				iSettingLineSpacing = m_iXmlRecLineSpacing;
			}
			try {
				setLineSpacing(iStationIndex, iSettingLineSpacing, false);
			} catch (JposException ex) {
				// 設定失敗は無視する
			}
		}else if (iColumunMode == 5) {
			objProperties.setStnLineChars(42, iStationIndex);
			objProperties.setStnLineCharsList("42,55", iStationIndex);
			objProperties.setStnLineWidth(552, iStationIndex);
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			objProperties.setPageModeArea(new Dimension(552, 1476), iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);

			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setFontIndex(0);

			//XMLで55列が指定されている場合
			if (!m_strXmlRecCharactersPerLine.equals("")) {
				int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
				// Mode 5 switches to the small font when XML asks for 55 characters, using 10 by
				// 17 dots.
				if(iCharactersPerLine == 55){
					objProperties.setStnLineChars(55, iStationIndex);
					objProperties.setStnLineHeight(17, iStationIndex);

					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
			}

			setRecColumunMode_FontProperty(iPaperSize);

			// カラムモードの変更に伴いライン間隔の変更
			int iSettingLineSpacing = 30;
			if (m_iXmlRecLineSpacing != -1) {
				iSettingLineSpacing = m_iXmlRecLineSpacing;
			}
			try {
				setLineSpacing(iStationIndex, iSettingLineSpacing, false);
			} catch (JposException ex) {
				// 設定失敗は無視する
			}
		} else if ((iColumunMode == 2) && (iPaperSize == 80)) {
			objProperties.setStnLineChars(48, iStationIndex);
			objProperties.setStnLineCharsList("48,64", iStationIndex);
			objProperties.setStnLineWidth(576, iStationIndex);
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			objProperties.setPageModeArea(new Dimension(576, 1476), iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);

			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setFontIndex(0);

			//XMLで64列が指定されている場合
			if (!m_strXmlRecCharactersPerLine.equals("")) {
				int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
				// Mode 2 on 80 mm switches to the small font for 64 characters, using 9 by 17
				// dots.
				if(iCharactersPerLine == 64){
					objProperties.setStnLineChars(64, iStationIndex);
					objProperties.setStnLineHeight(17, iStationIndex);

					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
			}

			setRecColumunMode_FontProperty(iPaperSize);

			// カラムモードの変更に伴いライン間隔の変更
			int iSettingLineSpacing = 30;
			if (m_iXmlRecLineSpacing != -1) {
				iSettingLineSpacing = m_iXmlRecLineSpacing;
			}
			try {
				setLineSpacing(iStationIndex, iSettingLineSpacing, false);
			} catch (JposException ex) {
				// 設定失敗は無視する
			}
		} else if (iColumunMode == 4) {
			objProperties.setStnLineChars(30, iStationIndex);
			objProperties.setStnLineCharsList("30,40", iStationIndex);
			objProperties.setStnLineWidth(400, iStationIndex);
			objProperties.setStnSidewaysMaxLines(13, iStationIndex);
			objProperties.setPageModeArea(new Dimension(400, 1476), iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);

			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setFontIndex(0);

			//XMLで40列が指定されている場合
			if (!m_strXmlRecCharactersPerLine.equals("")) {
				int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
				// Mode 4 switches to the small font for 40 characters, using 10 by 17 dots.
				if(iCharactersPerLine == 40){
					objProperties.setStnLineChars(40, iStationIndex);
					objProperties.setStnLineHeight(17, iStationIndex);

					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
			}

			setRecColumunMode_FontProperty(iPaperSize);

			// カラムモードの変更に伴いライン間隔の変更
			int iSettingLineSpacing = 30;
			if (m_iXmlRecLineSpacing != -1) {
				iSettingLineSpacing = m_iXmlRecLineSpacing;
			}
			try {
				setLineSpacing(iStationIndex, iSettingLineSpacing, false);
			} catch (JposException ex) {
				// 設定失敗は無視する
			}
		} else if ((iColumunMode == 2) && (iPaperSize == 58)) {
			objProperties.setStnLineChars(42, iStationIndex);
			objProperties.setStnLineCharsList("42,60", iStationIndex);
			objProperties.setStnLineWidth(420, iStationIndex);
			objProperties.setStnSidewaysMaxLines(14, iStationIndex);
			objProperties.setPageModeArea(new Dimension(420, 1476), iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);

			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setFontIndex(0);

			//XMLで60列が指定されている場合
			if (!m_strXmlRecCharactersPerLine.equals("")) {
				int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
				// Mode 2 on 58 mm switches for 60 characters, using 7 by 17 dots. Its normal font
				// is 10 dots wide, narrower than the 12 used on 80 mm.
				if(iCharactersPerLine == 60){
					objProperties.setStnLineChars(60, iStationIndex);
					objProperties.setStnLineHeight(17, iStationIndex);

					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(7);
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
			}

			setRecColumunMode_FontProperty(iPaperSize);

			// カラムモードの変更に伴いライン間隔の変更
			int iSettingLineSpacing = 30;
			if (m_iXmlRecLineSpacing != -1) {
				iSettingLineSpacing = m_iXmlRecLineSpacing;
			}
			try {
				setLineSpacing(iStationIndex, iSettingLineSpacing, false);
			} catch (JposException ex) {
				// 設定失敗は無視する
			}
		} else if (iColumunMode == 3) {
			// Mode 3 has a single list entry of 40 and no XML font switch. Its spacing defaults to
			// 17 dots instead of 30 and is written to both the property and the station setting.
			objProperties.setStnLineChars(40, iStationIndex);
			objProperties.setStnLineCharsList("40", iStationIndex);
			objProperties.setStnLineWidth(280, iStationIndex);
			objProperties.setStnSidewaysMaxLines(17, iStationIndex);
			objProperties.setPageModeArea(new Dimension(280, 717), iStationIndex);
			objProperties.setStnLineSpacing(17, iStationIndex);	//このモードでは17ドット
			objProperties.setStnLineHeight(17, iStationIndex);

			m_aobjStationSetting[iStationIndex].setLineSpacing(17);

			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(7);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
			m_aobjStationSetting[iStationIndex].setFontIndex(0);

			setRecColumunMode_FontProperty(iPaperSize);

			// カラムモードの変更に伴いライン間隔の変更
			int iSettingLineSpacing = 17;
			if (m_iXmlRecLineSpacing != -1) {
				iSettingLineSpacing = m_iXmlRecLineSpacing;
			}
			try {
				setLineSpacing(iStationIndex, iSettingLineSpacing, false);
			} catch (JposException ex) {
				// 設定失敗は無視する
			}
		} else if ((iColumunMode == 2) && (iPaperSize == 40)) {
			objProperties.setStnLineChars(23, iStationIndex);
			objProperties.setStnLineCharsList("23,31", iStationIndex);
			objProperties.setStnLineWidth(280, iStationIndex);
			objProperties.setStnSidewaysMaxLines(9, iStationIndex);
			objProperties.setPageModeArea(new Dimension(280, 1476), iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);

			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setFontIndex(0);

			//XMLで31列が指定されている場合
			if (!m_strXmlRecCharactersPerLine.equals("")) {
				int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
				// Mode 2 on 40 mm switches to the small font for 31 characters, using 9 by 17
				// dots.
				if(iCharactersPerLine == 31){
					objProperties.setStnLineChars(31, iStationIndex);
					objProperties.setStnLineHeight(17, iStationIndex);

					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
			}

			setRecColumunMode_FontProperty(iPaperSize);

			// カラムモードの変更に伴いライン間隔の変更
			int iSettingLineSpacing = 30;
			if (m_iXmlRecLineSpacing != -1) {
				iSettingLineSpacing = m_iXmlRecLineSpacing;
			}
			try {
				setLineSpacing(iStationIndex, iSettingLineSpacing, false);
			} catch (JposException ex) {
				// 設定失敗は無視する
			}
		}

		//rec部分のPageModePrintAreaなどのProperty変更
		updatePageModePrintArea(iStationIndex);
		// These run after the page mode area and line width have changed, so the dependent
		// sideways limits and paper cut values are recomputed from the new dimensions.
		updateSidewaysMaxChars(iStationIndex);
		updateSidewaysMaxLines(iStationIndex);
		updateRecLinesToPaperCut();
		
		// The device language type is passed as the kanji type to choose the character set list.
		setCharacterSetProperties(objLanguageType);

		// Printer setting defaults: buffering off, font typeface 0 with an empty name, no escape
		// sequence inclusion, and station 0.
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(0);

		long lIndependent = 0x00000500;
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// Stores a clone of the finished printer setting as the device-side setting, then calls
		// its updateProperties with null.
		m_objDeviceSetting = (BasePrinterSetting) (m_objPrinterSetting.clone());
		m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * <P>CharacterSetに関するPropertyの値を設定する。</P>
	 * 
	 * @param iKanjiType
	 *            漢字体系
	 * 
	 */
	protected void setCharacterSetProperties(int iKanjiType) {
		// Kanji types 1, 2, 4 and 8 each get a character set list from this switch; any other
		// value leaves the current list as it is.
		PrinterCommonProperties objProperties = ((PrinterCommonProperties) m_objProperties);

		// 漢字体系に対応したCharacterSetのListをセットする
		switch (iKanjiType) {
			case 1 :
				objProperties.setCharacterSetList(new int[] {});

				break;

			case 2 :
				objProperties.setCharacterSetList(new int[] {});

				break;

			case 4 :
				objProperties.setCharacterSetList(new int[] {});

				break;

			case 8 :
				objProperties.setCharacterSetList(new int[] {});

				break;

			default :
				break;
		}

		// -1 means XML gives no default code page, and CharacterSet then keeps its current value.
		if (m_iXmlDefaultCodePage != -1) {
			// XMLに設定されている初期値がcharSetListに存在するかを確認し、
			// あればそれを初期値として設定、なければUnicodeを設定する
			boolean bHit = false;
			// Linear search of the list. A match keeps the XML code page, otherwise 997 is used;
			// with an empty list the loop never runs and the result is 997.
			for (int i = 0; i < objProperties.getCharacterSetList().length; i++) {
				if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]) {
					bHit = true;
					break;
				}
			}
			if (bHit) {
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			} else {
				objProperties.setCharacterSet(997);
			}
		}
	}

	/**
	 * <P>コマンドセットクラスのInstanceとデバイス機能情報を生成する。</P>
	 * 
	 * @throws JposException
	 *             コマンドセットクラスを生成できない場合
	 * 
	 */
	protected void createCommandInstance() throws JposException {
		// Both a null and an empty class name for station 0 are rejected as missing XML
		// information.
		if (m_astrXmlCmdSetClass[0] == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		if (m_astrXmlCmdSetClass[0].length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// コマンドセットのクラス名よりコマンドセットクラスのInstanceを生成する
		try {
			// The command setter is built by reflection, so the XML class must be loadable, be a
			// BaseCommandSetter and have a public no-argument constructor. Any failure, including
			// a ClassCastException, becomes JPOS_E_NOSERVICE.
			m_aobjCommandSetter[0] = (BaseCommandSetter) Class.forName(
					m_astrXmlCmdSetClass[0]).newInstance();
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// デバイス機能情報にデフォルトの設定を行う
		m_objCapStruct = new DeviceCapabilityStruct();

		// A new capability struct replaces any earlier one, so capabilities set on the old struct
		// are lost. The receipt defaults are written into it by initializeRecUsingCommand.
		m_objCapStruct.setTwoByteCharacter(8);
	}

	/**
	 * <P>接続デバイスに合わせたUsingCommandクラスを初期化する。</P>
	 * 
	 * @throws JposException
	 *             初期化に失敗
	 * 
	 */
	protected void initializeUsingCommand() throws JposException {

		// レシート部分のUsingCommand初期化
		initializeRecUsingCommand();
	}

	/**
	 * <P>レシート部分のUsingCommand初期化する。</P>
	 * 
	 * @throws JposException
	 *             初期化に失敗
	 * 
	 */
	protected void initializeRecUsingCommand() throws JposException {
		// Receipt capability defaults: 12 by 24 dot characters with baseline 21, 203 dpi in both
		// directions, line spacing from 1 to 255 dots, and up to 8 times font scaling.
		int iStationIndex = 0;

		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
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
		// Maximum page height is written as 1476 here and then decided again below, after the font
		// setup.
		m_objCapStruct.setMaxPageHeight(1476, iStationIndex);
		m_objCapStruct.setARPInstall(1, iStationIndex);
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		// カラムモードによるプロパティの設定
		setRecColumunMode_FontProperty(m_iXmlRecPaperSize);

		// Only m_iColumunMode 1 gives 717 here; every other mode, mode 3 included, gets 1476 at
		// this point. updateProperties sets 717 when the device reports mode 3.
		if (m_iColumunMode == 1) {
			m_objCapStruct.setMaxPageHeight(717, iStationIndex);
		}else {
			m_objCapStruct.setMaxPageHeight(1476, iStationIndex);
		}

		// XMLより読み込んだライン間隔が範囲外ならば、XMLの設定値は無視する
		if((m_iXmlRecLineSpacing < m_objCapStruct.getLineSpacingMin(iStationIndex))||
				(m_iXmlRecLineSpacing > m_objCapStruct.getLineSpacingMax(iStationIndex))){
			// Out-of-range XML line spacing is discarded. With the limits of 1 to 255 above, 0 or
			// 300 become -1, and -1 itself stays -1 because it is below the minimum.
			m_iXmlRecLineSpacing = -1;
		}

		// UsingCommandにデバイス機能情報をセットする
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// Every command string is cleared except page print, which is set to a form feed. An
		// IllegalParameterException from any of these setters is wrapped in a JposException with
		// error code -1, keeping the cause.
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
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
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
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/**
	 * <P>接続デバイスの設定に合わせてUsingCommandを更新する。</P>
	 * 
	 */
	protected void updateUsingCommand() {
		int iStationIndex = 0;

		// カッター設定の更新
		int iOtherFunction = m_objPrinterInit.getOtherFunction();
		// Bit 0x1000 of the other-function value picks one of two cutter layouts. Clear gives
		// head-to-cutter distance 200 and cutter type 0; set gives 153 and type 16. The cutter
		// command is cleared in both cases, and a rejection is ignored.
		if ((iOtherFunction & 0x1000) == 0) {
			try {
				m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			} catch (IllegalParameterException ex) {
			}
			m_objCapStruct.setDistanceHeadToCutter(200, iStationIndex);
			m_objCapStruct.setCutterType(0, iStationIndex);
		}
		else {
			try {
				m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			} catch (IllegalParameterException ex) {
			}
			m_objCapStruct.setDistanceHeadToCutter(153, iStationIndex);
			m_objCapStruct.setCutterType(16, iStationIndex);
		}

		// Language type 2 from device setting 2 gives kanji font number 3; every other type gives
		// 1.
		int iKanjiFontNumber = 1;
		Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
		if (objLanguageType.intValue() == 2) {
			iKanjiFontNumber = 3;
		}
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);

		// UsingCommandにデバイス機能情報をセットする
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		//カッターの有無とIntervalによる調整を更新する
		updateRecLinesToPaperCut();
	}

	/**
	 * <P>イメージ印刷に使用するコマンドの処理情報を生成する。</P>
	 * <P>NVイメージが無効な場合は、NV用のコマンド情報を含めない。</P>
	 * 
	 */
	protected void createImageCommandStruct() {
		// Builds the command table for receipt images. With NV control present it holds three
		// entries, the NV command first; without it, two. iIndex advances as each entry is stored,
		// so the entries are packed from slot 0 in either case.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		int iIndex = 0;

		if (m_objNVControl == null) {
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		// m_objNVControl must already be set when this runs. initializeImageSetting ensures this
		// by creating it before calling this method.
		if (m_objNVControl != null) {
			// ① NVイメージ用コマンド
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

		// The type 257 command is marked usable for setting bitmaps but not for printing them
		// directly.
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// ② Set Bitmap用コマンド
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

		// The last command serves both printing and setting bitmaps, with a starting maximum
		// height of 128. Type 34 has bit 0x20 set and bit 0x100 clear, so adjustImageStruct
		// recomputes that height for each print.
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// ③ Print Bitmap・Set Bitmap共用コマンド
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

		// The table is registered for station 0 only, with a download memory size of 1536.
		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * <P>イメージデータの処理情報を生成する。</P>
	 * <P>イメージ用のデバイス処理情報を生成する。</P>
	 * 
	 */
	protected void createImageDataStruct() {
		// Runs the common image data setup first. Then, when bit 0x100 of the other-function value
		// is set, it limits the image paper height to the current maximum page height, 717 or 1476
		// depending on the mode.
		super.createImageDataStruct();

		// Skipped when no initializer is set, leaving the result of the common setup unchanged.
		if(m_objPrinterInit != null){
			int iFunction = m_objPrinterInit.getOtherFunction();
			
			if ((iFunction & 0x100) == 256) {
				int iStationIndex = 0;
				// 最大ページ長を画像の最大用紙長として設定する
				int iMaxPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);

				m_aobjImageDataStruct[iStationIndex].setMaxPaperHeight(iMaxPageHeight);
			}
		}
	}
	
	/**
	 * <P>現在のフォントに合わせて文字サイズ情報を更新する。</P>
	 * 
	 */
	protected void setRecCharcterFontInfo() {
		// Paper width defaults to 80 when no initializer is available, so mode 2 then takes the 80
		// mm metrics.
		PrinterCommonProperties objProperties = ((PrinterCommonProperties) m_objProperties);
		int iStationIndex = 0;
		int iPaperSize = 80;

		if(m_objPrinterInit != null){
			Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
			iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
		}

		// For the current column mode, the station's font index picks between the normal font and
		// the small 17-dot font, and updates line height and current character size. A font index
		// the mode does not list leaves everything as it was.
		if (m_iColumunMode == 6) {
			// フォントIndex別項目変更
			switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {	// フォントIndex取得
				case 0 :
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

					break;

				case 1 :
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);

					break;

				default :
					break;
			}
		} else if (m_iColumunMode == 5) {
			// フォントIndex別項目変更
			switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {	// フォントIndex取得
				case 0 :
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

					break;

				case 1 :
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);

					break;

				default :
					break;
			}
		} else if ((m_iColumunMode == 2) && (iPaperSize == 80)) {
			// フォントIndex別項目変更
			switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {	// フォントIndex取得
				case 0 :
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

					break;

				case 1 :
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);

					break;

				default :
					break;
			}
		} else if (m_iColumunMode == 4) {
			// フォントIndex別項目変更
			switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {	// フォントIndex取得
				case 0 :
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

					break;

				case 1 :
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);

					break;

				default :
					break;
			}
		} else if ((m_iColumunMode == 2) && (iPaperSize == 58)) {
			// フォントIndex別項目変更
			switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {	// フォントIndex取得
				case 0 :
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

					break;

				case 1 :
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(7);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);

					break;

				default :
					break;
			}
		} else if (m_iColumunMode == 3) {
			// フォントIndex別項目変更
			switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {	// フォントIndex取得
				// Mode 3 has only font index 0, at 7 by 17 dots with baseline 16.
				case 0 :
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(7);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);

					break;

				default :
					break;
			}
		} else if ((m_iColumunMode == 2) && (iPaperSize == 40)) {
			// フォントIndex別項目変更
			switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {	// フォントIndex取得
				case 0 :
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

					break;

				case 1 :
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);

					break;

				default :
					break;
			}
		}

		// Applies the station settings once, after whichever branch ran or when none matched.
		setPrinterSetting(iStationIndex);
	}


	/**
	 * <P>使用可能なバーコード種別を設定する。</P>
	 */
	protected void setBarCodeList() {
		int iStationIndex = 0;

		// Each call adds one symbology code to the receipt station's list.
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
		addBarCodeList(iStationIndex, 202);
		addBarCodeList(iStationIndex, 204);
		addBarCodeList(iStationIndex, 501);
		addBarCodeList(iStationIndex, 502);
		addBarCodeList(iStationIndex, 503);
		addBarCodeList(iStationIndex, 504);
		addBarCodeList(iStationIndex, 505);
	}

	/**
	 * <P>イメージデータ処理用の変換情報を出力形態別に調整を行う。</P>
	 * 
	 * @param iStationIndex
	 *            ステーションIndex
	 * @param iRotateMode
	 *            現在の回転印字
	 * @param objCommandStruct
	 *            特定ステーション、印字コマンドの情報
	 * @param objDataStruct
	 *            特定ステーション、イメージデータの情報
	 * 
	 */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct,
			ImageDataStruct objDataStruct) {

		// Sideways means rotated 90 degrees, either left or right.
		boolean bSideway = iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90;

		int iCommandType = objCommandStruct.getCommandType();
		// Only commands with bit 0x20 set and bit 0x100 clear are adjusted. In
		// createImageCommandStruct that is type 34, but not 257 or 802.
		if ((iCommandType & 0x20) == 32 && ((iCommandType & 0x100) != 256)) {
			
			// Maximum command height is 512 divided by the number of colors. For output that is
			// not sideways on a port type other than 0, it drops to 492 and DMA adjusting is
			// enabled. Example: two colors, normal rotation, port type 2 gives 492 / 2 = 246.
			int iDMAValue = 512;
			if(!bSideway && m_iXmlPortType != 0 ){
				objDataStruct.setAdjustingWithDMA(true);
				iDMAValue = 492;
			}
			objCommandStruct.setMaxCommandHeight((iDMAValue / objDataStruct.getColor().length));
		}
	}

	/**
	 * <P>グラフィックデータのダウンロード可能容量か確認する。</P>
	 * 
	 * @param iWidth
	 *            画像の幅
	 * @param iHeight
	 *            画像の高さ
	 * @param iColor
	 *            画像のカラー数
	 * @param iDownloadFreeSize
	 *            ダウンロード可能容量
	 * @return 画像データのダウンロードが可能な場合はtrueを、容量オーバーの場合falseを取得する。
	 * 
	 */
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
		// The header is 18 bytes plus one per extra color. The image size adds height times bytes
		// per row times colors, with bytes per row rounded up to whole bytes. Example: width 100,
		// height 50, 2 colors gives a header of 19 and 13 bytes per row, so 50 * 13 * 2 + 19 =
		// 1319.
		int iHeaderSize = 18;

		if (iColor != 1) {
			iHeaderSize = iHeaderSize + (iColor - 1);
		}

		int iImageSize = iHeight * ((iWidth + 7) / 8) * iColor + iHeaderSize;

		// Equality counts as fitting, so 1319 bytes free is enough for the example above.
		if (iImageSize > iDownloadFreeSize) {
			return false;
		}

		return true;
	}

	/**
	 * <P>言語設定により、デバイス固有の機能を参照するためのファイル名を指定する。</P>
	 * 
	 * @return 指定されたファイル名。
	 * 
	 */
	protected String getDeviceInfoFileName() {
		// 言語種別の取得
		int iLanguageType = 1;
		// The device's language type is used when an initializer exists. Otherwise the XML
		// two-byte setting maps 1 to 2, 2 to 8, 3 to 4, 4 to 16, and anything else to 1.
		if(m_objPrinterInit != null){
			iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		}else{
			// プリンタの設定を取得できなかった場合には漢字体系のXML設定からLanguageTypeを判断する
			switch (m_iXmlTwoByteCharacter) {
				case 1 : 
					iLanguageType = 2;
					break;
				case 2 : 
					iLanguageType = 8;
					break;
				case 3 : 
					iLanguageType = 4;
					break;
				case 4 : 
					iLanguageType = 16;
					break;
				default : 
					iLanguageType = 1;
					break;
			}
		}

		// 基礎ファイル名の設定
		String strDeviceInfoFileName = "";

		// Each language type picks a base name, with 8 and 16 sharing one, and the extension is
		// appended afterwards.
		switch (iLanguageType) {
			case 1 :
				strDeviceInfoFileName = strDeviceInfoFileName + "";
				break;

			case 2 :
				strDeviceInfoFileName = strDeviceInfoFileName + "";
				break;

			case 4 :
				strDeviceInfoFileName = strDeviceInfoFileName + "";
				break;

			case 8 :
			case 16 :
				strDeviceInfoFileName = strDeviceInfoFileName + "";
				break;

			default :
				strDeviceInfoFileName = strDeviceInfoFileName + "";
				break;
		}

		// 拡張子の追加
		strDeviceInfoFileName = strDeviceInfoFileName + ".txt";

		return strDeviceInfoFileName;
	}

	/**
	 * <P>カラムモードと用紙幅に応じてフォント情報を設定する。</P>
	 * <P>該当する組み合わせがない場合は何もしない。</P>
	 * 
	 * @param iPaperSize
	 *            用紙幅（40・58・80）
	 * 
	 */
	protected void setRecColumunMode_FontProperty(int iPaperSize) {
		// objFontB is cloned from objFontA before either is modified, so both start from the same
		// default state.
		int iStationIndex = 0;
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		CharacterInformationStruct objFontB =(CharacterInformationStruct) objFontA.clone();	
		
		// Registers font 0 and font 1 sizes in the capability struct for the current column mode.
		// Modes 6, 5, 4 and 3 ignore iPaperSize, while mode 2 uses it to pick the 80, 58 or 40 mm
		// metrics. Any other combination registers nothing.
		if (this.m_iColumunMode == 6) {
			// フォントプロパティの変更
			objFontA.setFontType(0);
			objFontA.setWidth(13);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			m_objCapStruct.setFontInfo(objFontA,0,iStationIndex);
	
			// フォントプロパティの変更
			objFontB.setFontType(1);
			objFontB.setWidth(10);
			objFontB.setHeight(17);
			objFontB.setUnit(0);
			m_objCapStruct.setFontInfo(objFontB,1,iStationIndex);
		} else if (this.m_iColumunMode == 5) {
			// フォントプロパティの変更
			objFontA.setFontType(0);
			objFontA.setWidth(13);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			m_objCapStruct.setFontInfo(objFontA,0,iStationIndex);
	
			// フォントプロパティの変更
			objFontB.setFontType(1);
			objFontB.setWidth(9);
			objFontB.setHeight(17);
			objFontB.setUnit(0);
			m_objCapStruct.setFontInfo(objFontB,1,iStationIndex);

		} else if ((this.m_iColumunMode == 2) && (iPaperSize == 80)) {
			// フォントプロパティの変更
			objFontA.setFontType(0);
			objFontA.setWidth(12);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			m_objCapStruct.setFontInfo(objFontA,0,iStationIndex);

			// フォントプロパティの変更
			objFontB.setFontType(1);
			objFontB.setWidth(9);
			objFontB.setHeight(17);
			objFontB.setUnit(0);
			m_objCapStruct.setFontInfo(objFontB,1,iStationIndex);

		} else if (this.m_iColumunMode == 4) {
			// フォントプロパティの変更
			objFontA.setFontType(0);
			objFontA.setWidth(13);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			m_objCapStruct.setFontInfo(objFontA,0,iStationIndex);
	
			// フォントプロパティの変更
			objFontB.setFontType(1);
			objFontB.setWidth(10);
			objFontB.setHeight(17);
			objFontB.setUnit(0);
			m_objCapStruct.setFontInfo(objFontB,1,iStationIndex);
		} else if ((this.m_iColumunMode == 2) && (iPaperSize == 58)) {
			// フォントプロパティの変更
			objFontA.setFontType(0);
			objFontA.setWidth(10);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			m_objCapStruct.setFontInfo(objFontA,0,iStationIndex);

			// フォントプロパティの変更
			objFontB.setFontType(1);
			objFontB.setWidth(7);
			objFontB.setHeight(17);
			objFontB.setUnit(0);
			m_objCapStruct.setFontInfo(objFontB,1,iStationIndex);

		} else if (this.m_iColumunMode == 3) {
			// フォントプロパティの変更
			objFontA.setFontType(0);
			// Mode 3 registers only font 0, at 7 by 17 dots; font slot 1 in the capability struct
			// is not written.
			objFontA.setWidth(7);
			objFontA.setHeight(17);
			objFontA.setUnit(0);
			m_objCapStruct.setFontInfo(objFontA,0,iStationIndex);
	
			// このモードではフォントBを使用しない
			objFontB = null;
		} else if ((this.m_iColumunMode == 2) && (iPaperSize == 40)) {
			// フォントプロパティの変更
			objFontA.setFontType(0);
			objFontA.setWidth(12);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			m_objCapStruct.setFontInfo(objFontA,0,iStationIndex);

			// フォントプロパティの変更
			objFontB.setFontType(1);
			objFontB.setWidth(9);
			objFontB.setHeight(17);
			objFontB.setUnit(0);
			m_objCapStruct.setFontInfo(objFontB,1,iStationIndex);
		}
	}

	/**
	 * <P>イメージ印刷関連情報を初期化する。</P>
	 * 
	 * @throws jpos.JposException
	 *             JPOS Service共通のExceptionクラス
	 * 
	 */
	protected void initializeImageSetting() throws JposException {
		// Logoイメージ関連の初期化
		m_objImageControlFactory = new L90LinerFreeImageControlFactory();
		// 自動縮小設定をセットする
		((L90LinerFreeImageControlFactory) m_objImageControlFactory).setAutoScaling(m_bResizeAutoScaling);

		// The factory is given the auto-scaling flag before the set-bitmap instance and image data
		// struct are built. The flag's current value is passed as a boolean, so a later change to
		// m_bResizeAutoScaling does not reach this factory.
		createSetBitmapInstance();

		createImageDataStruct();

		// NVイメージの設定
		if (m_bXmlUsedNVRAM) {
			// NV image control is created only when XML enables NVRAM. If it stays null,
			// createImageCommandStruct builds the two-entry table.
			m_objNVControl = NVImage.getInstance(m_strLogicalName, m_iXmlNVRAMLevel);
		}
		// Must come last because it reads m_objNVControl.
		createImageCommandStruct();
	}

	/**
	 * <P>ファイルをイメージとして印刷する。</P>
	 * 
	 * @param iStation
	 *            ステーション指定
	 * @param strFileName
	 *            ファイル名
	 * @param iWidth
	 *            印刷幅
	 * @param iAlignment
	 *            アライメント
	 * @exception JposException
	 *                パラメータ・状態が不正な場合、または印刷に失敗した場合
	 * 
	 */
	public synchronized void printBitmap(int iStation, String strFileName, int iWidth, int iAlignment)
			throws JposException {
		// Checks the open, claimed and enabled state before looking at any parameter.
		checkOpenClaimEnable();

		int iStationIndex = getStationIndex(iStation);

		// Journal is rejected explicitly even though its station index has already been computed.
		if (iStation == PTR_S_JOURNAL) {	// 指定ステーションがJournalの場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}

		if (!getCapBitmap(iStationIndex)) {	// 指定ステーションがBitmap非対応の場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}

		// In page mode the bitmap must also be allowed by checkPageModePrintBitmap.
		if (m_aobjPageMode[iStationIndex] != null) {	// ページモードの時
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				if (!checkPageModePrintBitmap(iStationIndex)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
				}

			}
		}


		// A null or empty file name is rejected with the same extended code 1004 used for a bad
		// station.
		if (strFileName == null || strFileName.length() == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file type is different.");
		}

		// Gradation type 1 cannot be combined with 90-degree rotated bitmaps or with page mode.
		if (m_iGradationType == 1) {
			if (m_aobjRotatePrint[iStationIndex] != null) {
				if (m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
				}
			}

			if (m_aobjPageMode[iStationIndex] != null) {	// ページモード
				if (m_aobjPageMode[iStationIndex].isPageMode()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
				}
			}
		}

		// Width and alignment are checked in application units before any conversion.
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;
		// Bitmapパラメータのチェック
		checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

		// The DPI used for conversion defaults to horizontal. It switches to vertical for
		// 90-degree rotated bitmaps or for page mode print directions 2 and 4.
		int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();	// マップモードプロパティを取得
		int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);	// 水平解像度取得

		if (m_aobjRotatePrint[iStationIndex] != null) {	// 回転印字
			if (m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				// 90度回転印字の場合、垂直解像度とする。
				iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);	// 垂直解像度取得
			}
		}

		boolean bPageMode = false;
		if (m_aobjPageMode[iStationIndex] != null) {
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				bPageMode = true;
				int iDirection = ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);	// 印字方向プロパティを取得
				if (iDirection == 4 || iDirection == 2) {
					// 印字方向に合わせて垂直解像度を使用する。
					iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);	// 垂直解像度取得
				}
			}
		}

		// Map mode 1 is dots and needs no conversion. Only positive values are converted, so 0 and
		// negative values such as alignment constants pass through unchanged.
		if (iCurrentMapMode != 1) {
			// "dots"でない場合はドット単位に変換する
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, iXDPI);	// MapModeに合わせドット単位に変換
			}
			if (iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, iXDPI);	// MapModeに合わせドット単位に変換
			}
		}

		// Width is converted again from the original iWidth using the horizontal DPI, so the final
		// width always uses horizontal DPI while alignment keeps the DPI chosen above.
		if (iCurrentMapMode != 1) {	// マップモードプロパティがdotsでない場合
			if (iWidthDots > 0) {	// 幅指定がある場合
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, m_objCapStruct
						.getPrintDpiX(iStationIndex));	//　水平解像度で幅をドット変換
			}
		}
		// Page mode hands off to the page mode bitmap path. The rotation, transaction and image
		// factory handling below applies only outside page mode.
		if (bPageMode) {	// ページモードの場合
			executePageModePrintFileBitmap(iStationIndex, strFileName, iWidthDots, iAlignmentDots);
		} else { // ページモード以外の場合

			// Rotation mode defaults to 1 and is taken from the rotate-print state only when
			// bitmaps are included in rotation. A 90-degree rotation sends the image down the
			// sideways path.
			int iRotateMode = 1;
			boolean bRotatePrintMode = false;
			boolean bTransaction = false;

			if (m_aobjRotatePrint[iStationIndex] != null) {
				if (m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {

					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
						bRotatePrintMode = true;
					}
				}
			}
		
			// checkRotatePrint may change the rotation mode based on the current conditions before
			// the command is built.
			iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);	//条件を元に回転印字方法判定
	
			// Transactions are used only for normal output; sideways bitmaps are printed directly.
			if (bRotatePrintMode == false) {	// ノーマルの場合
				if(m_aobjTransactionPrint[iStationIndex] != null){
					// トランザクション中の場合
					bTransaction = true;
				}
			}
	
			// 自動縮小設定を含ませたイメージファクトリを生成する。
			ImageControlFactory objImageControlFactory = new L90LinerFreeImageControlFactory();
			((L90LinerFreeImageControlFactory) objImageControlFactory).setAutoScaling(m_bResizeAutoScaling);
	
			// The print bitmap comes from a factory built for this call with the current
			// auto-scaling flag. The gradation type is applied only when the created object
			// supports it.
			BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
			if(objPrintBitmap instanceof BaseBitmapGradation) {
				((BaseBitmapGradation)objPrintBitmap).setGradationType(m_iGradationType);
			}
			// 印刷する画像のタイプを設定
			if (strFileName.endsWith(".bmp")) {
				// A name ending in .bmp gives image type 1, and names passing the JPEG suffix
				// checks give type 2.
				imageDataType = 1;
			} else if (strFileName.endsWith(".jpg") || strFileName.endsWith("jpeg") || strFileName.endsWith("")) {
				imageDataType = 2;
			} else {
				imageDataType = 3;
			}
	
			// The print command is built before the output path is chosen. The sideways path
			// prints from objPrintBitmap instead of these bytes.
			byte[] abyData = getPrintBitmapCommand(iStationIndex,imageDataType, strFileName, null, iWidthDots, iAlignmentDots, objPrintBitmap, iRotateMode);
	
			if (bRotatePrintMode) {
				printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
			} else {
				try {
					// After printing, the shared m_objPrintStruct is recorded as printed data, or
					// added to the transaction's totals when a transaction is open.
					printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);
	
					if (!bTransaction) {	// トランザクション中でない場合
						setPrintedData(m_objPrintStruct);
					}
					else
					{
						// トランザクション中の場合は印字データを加算する
						m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
					}
					
					
				} catch (JposException ex) {
					throw ex;
				} finally {
					// m_objPrintStruct is cleared whether or not printing succeeded, so the next
					// call starts without a leftover value.
					m_objPrintStruct = null;
				}
			}
		}
	}

	/**
	 * <P>メモリ上のイメージデータを印刷する。</P>
	 * 
	 * @param iStation
	 *            ステーション指定
	 * @param objData
	 *            イメージデータ（byte配列）
	 * @param type
	 *            イメージデータの種別（0～3）
	 * @param width
	 *            印刷幅
	 * @param alignment
	 *            アライメント
	 * @exception JposException
	 *                パラメータ・状態が不正な場合、または印刷に失敗した場合
	 * 
	 */
	public synchronized void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment)
			throws JposException {
		// Unlike printBitmap, the image type and data are validated before the station, so a bad
		// type is reported even when the journal station is given.
		checkOpenClaimEnable();

		// Type must be 0 to 3; checkImageType then checks that objData matches that type.
		if (type < 0 || type > 3) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file format is illegal.");
		}

		//objDataの内容チェック
		if(!checkImageType(objData, type)){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file format is illegal.");
		}

		int iStationIndex = getStationIndex(iStation);

		if (iStation == PTR_S_JOURNAL) {	// 指定ステーションがJournalの場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}

		if (!getCapBitmap(iStationIndex)) {	// 指定ステーションがBitmap非対応の場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}

		if (m_aobjPageMode[iStationIndex] != null) {	// ページモードの時
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				if (!checkPageModePrintBitmap(iStationIndex)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
				}

			}
		}


		// From here on the flow matches printBitmap, with the caller's byte data and type in place
		// of a file name and a type derived from its suffix.
		int iWidthDots = width;
		int iAlignmentDots = alignment;
		// Bitmapパラメータのチェック

		checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

		int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();	// マップモードプロパティを取得
		int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);	// 水平解像度取得

		if (m_aobjRotatePrint[iStationIndex] != null) {	// 回転印字
			if (m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				// 90度回転印字の場合、垂直解像度とする。
				iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);	// 垂直解像度取得
			}
		}

		boolean bPageMode = false;
		if (m_aobjPageMode[iStationIndex] != null) {
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				bPageMode = true;
				int iDirection = ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);	// 印字方向プロパティを取得
				if (iDirection == 4 || iDirection == 2) {
					// 印字方向に合わせて垂直解像度を使用する。
					iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);	// 垂直解像度取得
				}
			}
		}

		if (iCurrentMapMode != 1) {
			// "dots"でない場合はドット単位に変換する
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode, iXDPI);	// MapModeに合わせドット単位に変換
			}
			if (iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(alignment, iCurrentMapMode, iXDPI);	// MapModeに合わせドット単位に変換
			}
		}

		if (iCurrentMapMode != 1) {	// マップモードプロパティがdotsでない場合
			if (iWidthDots > 0) {	// 幅指定がある場合
				iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode, m_objCapStruct
						.getPrintDpiX(iStationIndex));	//　水平解像度で幅をドット変換
			}
		}
		if (bPageMode) {	// ページモードの場合
			executePageModePrintMemoryBitmap(iStationIndex, objData, iWidthDots, iAlignmentDots);
		} else { // ページモード以外の場合

			int iRotateMode = 1;
			boolean bRotatePrintMode = false;
			boolean bTransaction = false;

			if (m_aobjRotatePrint[iStationIndex] != null) {
				if (m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
						bRotatePrintMode = true;
					}
				}
			}
			
			iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);	//条件を元に回転印字方法判定

			if (bRotatePrintMode == false) {	// ノーマルの場合
				if(m_aobjTransactionPrint[iStationIndex] != null){
					// トランザクション中の場合
					bTransaction = true;
				}
			}

			// 自動縮小設定を含ませたイメージファクトリを生成する。
			ImageControlFactory objImageControlFactory = new L90LinerFreeImageControlFactory();
			((L90LinerFreeImageControlFactory) objImageControlFactory).setAutoScaling(m_bResizeAutoScaling);

			BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

			// The type is passed straight through, and no gradation type is set on the print
			// bitmap here.
			byte[] abyData = getPrintBitmapCommand(iStationIndex, type, null, objData, iWidthDots, iAlignmentDots, objPrintBitmap,
					iRotateMode);

			if (bRotatePrintMode) {
				printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
			} else {
				try {
					printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);

					if (!bTransaction) {	// トランザクション中でない場合
						setPrintedData(m_objPrintStruct);
					}
					else
					{
						// トランザクション中の場合は印字データを加算する
						m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
					}
				} catch (JposException ex) {
					throw ex;
				} finally {
					// Cleared on every exit, as in printBitmap.
					m_objPrintStruct = null;
				}
			}
		}
	}

	/**
	 * <P>BarCodeCommandCreatorを生成する。</P> <P>
	 * 自動縮小を使用する場合は、縮小用のCreatorを生成する。</P>
	 * 
	 * @param iStationIndex
	 *            <code>int</code><BR>
	 *            ステーションIndex
	 * @return バーコードトランスレータ
	 * @throws JposException
	 *             生成に失敗した場合
	 * 
	 */
	protected BaseBarCodeCommandCreator createBarCodeCommandCreator(int iStationIndex) throws JposException {
		// 自動縮小が無効の場合は、通常のバーコードクリエイターを生成
		if (!m_bResizeAutoScaling) {
			// Without auto scaling the common creator is used.
			return super.createBarCodeCommandCreator(iStationIndex);
		}

		// 自動縮小用のバーコードクリエイターを生成
		BaseBarCodeCommandCreator objCommandCreator = null;
		try {
			// Any exception from the factory is swallowed; only a null result is reported, as a
			// JposException with code -1.
			objCommandCreator = L90LinerFree_BarCodeControlFactory.create(iStationIndex, m_objXMLDeviceInfo);
		} catch (Exception ex) {}

		if (objCommandCreator == null) {
			throw new JposException(-1, "Could not create an instance.");
		}
		return objCommandCreator;
	}

	/**
	 * <p>レシートのページモード印字領域を更新する。</p>
	 * @param iStationIndex 
	 *            ステーションIndex
	 * 
	 */
	protected void updatePageModePrintArea(int iStationIndex)
	{
		// プロパティから印字エリア情報を取得する
		int iCurrentPMAreaWidth = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iStationIndex).width;
		// Page mode area and current print area are read from the properties. The new values start
		// equal to the current ones, so an edge that already fits keeps its value.
		int iCurrentPMAreaHeight = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iStationIndex).height;
		Rectangle objCurrentPMAreaRect = new Rectangle(((PrinterCommonProperties) m_objProperties).getPageModeArea(iStationIndex));
		int iCurrentPMPrintAreaX = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex).x;
		int iCurrentPMPrintAreaY = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex).y;
		int iCurrentPMPrintAreaWidth = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex).width;
		int iCurrentPMPrintAreaHeight = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex).height;
		Rectangle objCurrentPMPrintAreaRect = new Rectangle(((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex));
		
		int iNewPMPrintAreaX = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex).x;
		int iNewPMPrintAreaY = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex).y;
		int iNewPMPrintAreaWidth = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex).width;
		int iNewPMPrintAreaHeight = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex).height;

		boolean bCreatePMPrintArea = false;

		// 印字エリアの変更
		if (iCurrentPMPrintAreaX + iCurrentPMPrintAreaWidth > iCurrentPMAreaWidth) {
			// The print area is trimmed so it ends at the area edge. Example: area width 400 in
			// mode 4, print area x 100 with width 476; 100 + 476 > 400, so the width becomes 300.
			iNewPMPrintAreaX = iCurrentPMPrintAreaX;
			iNewPMPrintAreaWidth = iCurrentPMAreaWidth - iCurrentPMPrintAreaX;

			bCreatePMPrintArea = true;
		}

		if (iCurrentPMPrintAreaY + iCurrentPMPrintAreaHeight > iCurrentPMAreaHeight) {
			// Same trimming vertically. With mode 3's 717-dot height, y 0 with height 1476 becomes
			// height 717.
			iNewPMPrintAreaY = iCurrentPMPrintAreaY;
			iNewPMPrintAreaHeight = iCurrentPMAreaHeight - iCurrentPMPrintAreaY;

			bCreatePMPrintArea = true;
		}

		// 印字領域：X or Yが既に存在しない場合は全て０で作り直す
		if (iCurrentPMPrintAreaX >= iCurrentPMAreaWidth || iCurrentPMPrintAreaY >= iCurrentPMAreaHeight) {
			// When the start point lies outside the area, the print area is reset to all zeros,
			// overriding any trimming above.
			iNewPMPrintAreaX = 0;
			iNewPMPrintAreaY = 0;
			iNewPMPrintAreaWidth = 0;
			iNewPMPrintAreaHeight = 0;
			bCreatePMPrintArea = true;
		}
		
		// The property is written only when something changed, so a print area that already fits
		// is left as it is.
		if(bCreatePMPrintArea){
			((PrinterCommonProperties) m_objProperties).setPageModePrintArea(new Rectangle(iNewPMPrintAreaX, iNewPMPrintAreaY, 
										iNewPMPrintAreaWidth, iNewPMPrintAreaHeight), iStationIndex);
		}
	}
}
