/*
 * Configures and drives a JavaPOS printer service for a single receipt station (index 0),
 * extending T88IIIService with device capabilities, character sets, paper width, image and barcode
 * command tables, and asynchronous output setup. Initialization fills properties from XML settings
 * (m_bXmlTwoColor, m_iXmlRecPaperSize and others) and from device settings held in
 * m_objPrinterInit; setInitInformation writes the color entry there, and updateProperties reads it
 * back. Public print calls that target the receipt set m_IsWriteToEJ for the length of the call,
 * and the sendOutputData override then marks outgoing data for electronic-journal writing and
 * attaches m_objPrintStruct statistics. That override and the three statistics methods refuse with
 * JPOS_E_BUSY while an electronic-journal asynchronous output is active. Output runs through an
 * output object, an AsyncDataQueue and an AsyncThread, which createOutputInstance builds together
 * and deleteOutputInstance tears down.
 */
package jp.co.calvanor.upos.T82II.pntr;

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
 * クラス名：サービス制御クラス <br>
 * <br>
 * 機能　　：JavaPOSのインターフェース仕様を満たす制御を行う為のクラス <br>
 */
public class T88IVService extends T88IIIService
		implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

    /**
     * Set to true only for the span of a receipt-targeted public call, directIO commands 100 and
     * 200, or page-mode print under its own rule, and reset in each method's finally block;
     * sendOutputData reads it to mark data for electronic-journal writing, so a flag left true
     * would mark unrelated later output.
     */
    protected boolean m_IsWriteToEJ = false;
    protected PrinterLock m_PrinterLock = null;
    
	/**
	 * コンストラクタ <br>
	 * <br>
	 * 機能　サービス・デバイスの説明と開発開始年を設定する <br>
	 * <br>
	 */
	public T88IVService(){
		// The superclass constructor runs first, so the description fields assigned below replace
		// whatever it set.
		super();
		
		m_strDeviceServiceDescription = "TM-T88IV Printer JavaPOS Service Driver"
			+ ", Copyright(c) Sample Devices Ltd. 2005";
		m_strPhysicalDeviceDescription = "SAMPLEDEV TM-T88IV Printer";
		m_iDevelopmentStart = 2005;

    }

	        
    /***
     * レシートの文字コード関連プロパティの設定値を更新<br>
     * 機能：文字コード関連プロパティの設定値を更新する<br>
     * @param iKanjiType 漢字モードフラグの値
     */
    protected void setCharacterSetProperties(int iKanjiType) {
    	// Stays at 437 when iKanjiType matches none of the cases; then no property is touched, but
    	// the international character lookup below still runs with this value.
    	int iCharacterSet = 437;
    	PrinterCommonProperties objProperties =
    		(PrinterCommonProperties)m_objProperties;

        // Values are matched exactly against 1, 2, 4, 8 and 16, so a combination such as 3 falls
        // through with no change; each match clears CharacterSetList, sets CharacterSet and
        // CapCharacterSet on the properties, and sets the character set on m_objPrinterSetting.
        switch(iKanjiType) {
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

        // Flag 16 reports 936 through the properties but hands 18030 to m_objPrinterSetting, and
        // also ORs bit 0x10 into m_iSupportFunction; this method only ever sets that bit.
        case 16:
            iCharacterSet = 936;
            objProperties.setCharacterSetList(new int[]{});
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(18030);
            m_iSupportFunction |= 0x10;
            break;
        }
        
        // An international character value configured in XML takes precedence; only without it is
        // the value derived from the character set chosen above, e.g. flag 2 looks up with 932.
        if (!m_bXmlUsedInterCharacterSet) {
            //国際用文字を取得する
            int iInternalCharConst = getInternalCharConst(iCharacterSet);

            m_objPrinterSetting.setInternationalCharacter(
            		iInternalCharConst);
        }
    }

    /***
     * プロパティ更新<br>
     * 機能：必要なプロパティを取得プリンタ設定情報から取得、または設定する<br>
     */
	protected void updateProperties() {
    	//プロパティの基本設定用意
    	PrinterCommonProperties objProperties =
    		(PrinterCommonProperties)m_objProperties;

        // Every station touched by this method is index 0, the receipt.
        int iStationIndex = 0;

        //国際化用文字情報の作成
        Integer objLanguageType =
            (Integer)m_objPrinterInit.getDeviceSetting(2);

        // Device setting 2 holds the kanji flag; the Integer is auto-unboxed into the int
        // parameter, so a null setting would raise NullPointerException here.
        setCharacterSetProperties(objLanguageType);

        // Device setting 3 is the paper size and device setting 1 the color bits written by
        // setInitInformation, where bit 0x02 marks two-color mode.
        Integer objPaperSize =
        	(Integer)m_objPrinterInit.getDeviceSetting(3);

        Integer objColor =
    		(Integer)m_objPrinterInit.getDeviceSetting(1);
        // Starting page-mode area in dots; both values are replaced below from the color and paper
        // size settings.
        int iPageModeHeight    = 1662;
        int iPageModeWidth    = 512;

        //色数
        if ((objColor.intValue() & 0x02) == 0x02) {
        	// Two-color mode halves the page-mode height from 1662 to 831 dots and reports color
        	// capability 3 instead of the primary color only.
        	iPageModeHeight = 831;
        	objProperties.setCapStn2Color(true, iStationIndex);
        	objProperties.setCapStnColor(3, iStationIndex);
        } else {
        	objProperties.setCapStn2Color(false, iStationIndex);
        	objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
        	iPageModeHeight = 1662;
    	}
        // The maximum page height in the capability struct is kept equal to the page-mode area
        // height set after the switch.
        m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

        //用紙サイズ
        int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;

        // Paper size is the low 16 bits divided by 100, so a stored 5800 gives 58 and selects the
        // narrow case; any other result, such as 8000 giving 80, takes the wide defaults.
        switch(iPaperSize) {
        case 58:
        	// Font index 1 is font B (9 dots wide in initializeRecUsingCommand), which fits more
        	// characters: 40 instead of 30 on narrow paper, 56 instead of 42 on wide paper.
        	if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
        		objProperties.setStnLineChars(40, iStationIndex);
        	} else {
        		objProperties.setStnLineChars(30, iStationIndex);
        	}
    		objProperties.setStnLineCharsList("30,40", iStationIndex);
        	objProperties.setStnLineWidth(360, iStationIndex);
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            iPageModeWidth = 360;
        	break;

        default:
        	if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
        		objProperties.setStnLineChars(56, iStationIndex);
        	} else {
        		objProperties.setStnLineChars(42, iStationIndex);
        	}
    		objProperties.setStnLineCharsList("42,56", iStationIndex);
        	objProperties.setStnLineWidth(512, iStationIndex);
            objProperties.setStnSidewaysMaxLines(17, iStationIndex);
            iPageModeWidth = 512;
        	break;
        }

        // Sideways limits are recomputed only after the line width and page-mode area for the
        // chosen paper are in place.
        objProperties.setPageModeArea(
        		new Dimension(iPageModeWidth, iPageModeHeight)
        		, iStationIndex);
        updateSidewaysMaxLines(iStationIndex);
        updateSidewaysMaxChars(iStationIndex);

		//その他の設定
        long lIndependent = 1280L;

        // These printer-setting values are applied the same way whatever the device settings say.
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);

        //現在印刷中のステーション用の設定クラスから値を設定
        m_objPrinterSetting.setStation(iStationIndex);

        // The device setting is cloned only after every change above, so it reflects the fully
        // updated printer setting for this station.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        m_objDeviceSetting.updateProperties(null);
        
        // Runs last, after line characters and width for the selected paper have been set.
        updateRecLinesToPaperCut();
    }

    /***
     * レシートプロパティ初期化<br>
     * 機能：レシートステーションに関するプロパティを初期化 <br>
     */
    protected void initializeReceiptProperties() {

        // The values below describe the wide, single-color receipt; later blocks in this method
        // override them from the XML paper size, color and line settings, so the order of the
        // blocks matters.
        PrinterCommonProperties objProperties =
        	(PrinterCommonProperties)m_objProperties;

        final int iStationIndex = 0;

        //プロパティを設定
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
        // Barcodes and bitmaps accept all four rotations, matching the Left90, Right90 and
        // Rotate180 capabilities set above.
        objProperties.setStnBarCodeRotationList(
        		new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}
        		, iStationIndex);
        objProperties.setStnBitmapRotationList(
        		new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}
        		, iStationIndex);
        objProperties.setStnCartridgeState(
        			PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(
        			PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // Wide-paper defaults for font A: 42 characters across 512 dots, 24-dot lines with 30-dot
        // spacing.
        objProperties.setStnLineChars(42, iStationIndex);
        objProperties.setStnLineCharsList("42,56", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(512, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        // 138 is the single-color value; the two-color branch below replaces it with 69.
        objProperties.setStnSidewaysMaxChars(
        		138, iStationIndex);
        objProperties.setStnSidewaysMaxLines(
        		17, iStationIndex);
        objProperties.setPageModeDescriptor(
        		15, iStationIndex);
        objProperties.setPageModePrintDirection(
        		1, iStationIndex);
        objProperties.setPageModePrintArea(
                new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        //用紙カットまでの行数
        objProperties.setRecLinesToPaperCut(
        		5);
        
        //用紙サイズ
        int iPageModeWidth    = 512;
        int iPageModeHeight    = 1662;

        // Only a configured value of 58 changes the line settings; this XML value is compared
        // directly with 58, and any other value keeps the wide defaults above.
        switch(m_iXmlRecPaperSize) {
        case 58:
        	objProperties.setStnLineChars(30, iStationIndex);
    		objProperties.setStnLineCharsList("30,40", iStationIndex);
        	objProperties.setStnLineWidth(360, iStationIndex);
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            iPageModeWidth = 360;
        	break;
        }

        // Two-color mode halves both the sideways character count (138 to 69) and the page-mode
        // height (1662 to 831 dots).
        if (m_bXmlTwoColor) {
            objProperties.setStnSidewaysMaxChars(69, iStationIndex);
        	objProperties.setCapStn2Color(true, iStationIndex);
        	objProperties.setCapStnColor(3,
        			iStationIndex);
        	iPageModeHeight = 831;
    	} else {
            objProperties.setStnSidewaysMaxChars(138, iStationIndex);
        	iPageModeHeight = 1662;
    	}

        objProperties.setPageModeArea(
        		new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

        //用紙カットまでの行数
        objProperties.setRecLinesToPaperCut(5);
        
        // Station metrics match font A from initializeRecUsingCommand: 12 by 24 dots for
        // single-byte and 24 by 24 for two-byte characters, 21 dots above the baseline, line
        // height 24 with spacing 30.
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(
                -1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(
                21);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(24);
        m_aobjStationSetting[iStationIndex].setLineSpacing(30);
        m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
        // Called after every station field above is filled, so the printer setting receives the
        // complete default set before any XML override below.
        setPrinterSetting(iStationIndex);

        // An empty string means no XML characters-per-line value; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException, which is not caught in this method.
        if (!m_strXmlRecCharactersPerLine.equals("")) {
            //XMLから1行の文字数の設定があった場合
            int iCharactersPerLine = Integer.parseInt(
                    m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);

            // If setLineChars rejects the count, the property written on the line above stays as
            // configured.
            try {
                setLineChars(iStationIndex, iCharactersPerLine);
            } catch (JposException ex) {
                //例外時何もしない。設定値を使用する。
            }

            // 56 characters per line needs font B, so the font index is switched to 1;
            // updateProperties reads this same index when choosing line characters.
            if (iCharactersPerLine == 56) {
                m_aobjStationSetting[iStationIndex].setFontIndex(1);
            }
        }
        // -1 means no XML line spacing; any other value is written to the property and then
        // applied, and a rejection from setLineSpacing is ignored.
        if (m_iXmlRecLineSpacing != -1) {
            //XMLに行間ドット数の設定があった場合
            int iRecLineSpacing = m_iXmlRecLineSpacing;
    		objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try {
                setLineSpacing(iStationIndex, iRecLineSpacing, false);
            } catch (JposException ex) {
                //例外時何もしない。設定値を使用する。
            }
        }
    }

    /***
     * レシートの機能設定、一部のプロパティ初期化<br>
     * 機能：機能設定、コマンド、及び一部プロパティ初期値の設定をする<br>
     * @throws JposException 内部エラーの例外
     */
    protected void initializeRecUsingCommand()
    		throws JposException {

        // The capability values in this method are repeated in getCommandCreator, so the two must
        // change together to stay consistent.
        final int iStationIndex = 0;

        //プロパティを設定
        int iMaxPageHeight = 0;

        m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
        m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
        m_objCapStruct.setCapAlignment(true, iStationIndex);
        m_objCapStruct.setBaseLineDots(21, iStationIndex);
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        m_objCapStruct.setCapShading(false, iStationIndex);
        m_objCapStruct.setCutterType(32, iStationIndex);
        m_objCapStruct.setDistanceHeadToCutter(145, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(3, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
        m_objCapStruct.setLineSpacingMin(1, iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
        // 180 dots per inch in both directions; printBarCode uses these values to convert map-mode
        // sizes into dots.
        m_objCapStruct.setPrintDpiX(180, iStationIndex);
        m_objCapStruct.setPrintDpiY(180, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
        // Follows the XML color setting the same way as the page-mode area: 831 dots for two
        // colors, 1662 otherwise.
        if (m_bXmlTwoColor) {
            iMaxPageHeight = 831;
        } else {
        	iMaxPageHeight = 1662;
        }
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

        // Font A: 12 by 24 dots for single-byte characters and 24 by 24 for two-byte characters,
        // unit 0.
        CharacterInformationStruct objFontA = new CharacterInformationStruct();

        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(24);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);

        // Font B is cloned from font A so it keeps the 24 by 24 two-byte metrics; only the type
        // and the single-byte size (9 by 17) change.
        CharacterInformationStruct objFontB =
            (CharacterInformationStruct)objFontA.clone();

        objFontB.setFontType(1);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);

        // Font info slot 0 is font A and slot 1 is font B, the same numbering as the station font
        // index.
        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        //コマンドセッターに設定
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        //使用しないコマンドは空文字をセット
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
            // Page print is the only command given content here: a form feed character.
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
            m_aobjCommandSetter[iStationIndex].
                setCommandPageModeBegin(
                		0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection(
            		"");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
        } catch (IllegalParameterException ex) {
            // A rejected command string is reported as a JposException with error code -1,
            // extended code 0 and the original exception as its cause.
            throw new JposException(-1,
            		0,
            		ex.getMessage(), ex);
        }
    }

    /***
     * m_objPrinterInitにデバイス情報をセット <br>
     * 機能：デバイス依存情報(色)をセットする <br>
     */
    protected void setInitInformation() {
        // Bit 0x01 is always set and 0x02 is added for two-color, giving 3 when m_bXmlTwoColor is
        // true; updateProperties tests 0x02 in this same device setting 1.
        int iColor = 1;

        if (this.m_bXmlTwoColor) {
        	//２色を表す
            iColor |= 2;
        }
        m_objPrinterInit.setDeviceSetting(1,
				new Integer(iColor));
        // The color entry is stored before the superclass adds its own initialization information.
        super.setInitInformation();
    }
    
    /***
     * レシートバーコードリスト作成<br>
     * 機能：このプリンタが対応しているバーコードの作成をする<br>
     */
    protected void setBarCodeList() {
    	// Registers each symbology code in turn through addBarCodeList for station 0.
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

    
    /***
     * 画像の転送コマンドを作成する <br>
     * 機能：画像の転送コマンドを作成する<br>
     */
	protected void createImageCommandStruct() {

		//画像転送コマンド情報の配列を用意する。
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		// Next free slot; entries are filled in order, so the optional first entry shifts the two
		// fixed ones.
		int iIndex = 0;

		// Without NV control the array has two slots, which is exactly the number of entries
		// always added below.
		if (m_objNVControl == null) {
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();

		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		// The type-802 entry is added first and only when m_objNVControl exists; it can set a
		// bitmap but not print one.
		if (m_objNVControl != null) {
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			objCommandInfo.setNormal  (true);
			objCommandInfo.setSideway (true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// Type 257 (0x101) has bit 0x100 and not 0x20, so adjustImageStruct leaves its height
		// limit alone; it too can only set bitmaps.
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);

		objCommandInfo.setNormal  (true);
		objCommandInfo.setSideway (true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// Type 34 (0x22) has bit 0x20 and not 0x100, so adjustImageStruct replaces its starting
		// height limit of 128; it is the only entry allowed to print bitmaps.
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(128);

		objCommandInfo.setNormal  (true);
		objCommandInfo.setSideway (true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// The table is bound to station 0 only, with 1536 as the download memory size.
		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

    /***
     * 画像の大きさがダウンロード可能かをチェック <br>
     * 機能：画像の大きさがダウンロード可能かをチェック <br>
     * @param iWidth 画像の幅
     * @param iHeight 画像の高さ
     * @param iColor 色数
     * @param iDownloadFreeSize ダウンロード可能な空き容量
     * @return ダウンロード可能な場合true
     */
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
		
		// Total size is 24 header bytes, plus one byte for each color beyond the first, plus one
		// byte per 8 horizontal dots per color on every row.
		int iHeaderSize = 24;
		
		if (iColor != 1) {
			iHeaderSize += (iColor - 1); 
		}

		// Width is rounded up to whole bytes; e.g. 100 by 50 dots in one color needs 50 * 13 + 24
		// = 674 bytes, and in two colors 50 * 26 + 25 = 1325 bytes. The check fails only when the
		// total exceeds the free size, so an exact fit passes.
		int iImageSize = iHeight * (((iWidth + 7) /8) * iColor) + iHeaderSize;

		if (iImageSize > iDownloadFreeSize) {
		    return false;
		}
		return true;
	}

    /***
     * 画像の転送コマンドを実画像に合わせて調整する <br>
     * 機能：画像の転送コマンドを実画像に合わせて調整する<br>
     * @param iStationIndex ステーション識別子
     * @param iRotateMode 画像の回転方向
     * @param objCommandStruct 画像の転送コマンド情報補完クラス
     * @param objDataStruct 画像の情報を補完しているクラス
     */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode,
                                     ImageCommandStruct objCommandStruct,
                                     ImageDataStruct objDataStruct) {
		// Only the two 90-degree rotations count as sideways; normal and 180-degree do not.
		boolean bSideway = (iRotateMode == PTR_RP_RIGHT90) ||
                           (iRotateMode == PTR_RP_LEFT90);

		//イメージコマンドの最大高さを決定
		int iCommandType = objCommandStruct.getCommandType();

		// Only command types with bit 0x20 set and bit 0x100 clear are adjusted; of those built in
		// createImageCommandStruct, this is type 34 (0x22), while 802 (0x322) and 257 (0x101) are
		// skipped.
		if ((iCommandType & 0x20) ==
				0x20) {
			if ((iCommandType & 0x100) !=
					0x100) {
				int iDMAValue = 512;

				// When the image is not sideways and the XML port type is nonzero, the budget
				// drops to 256 and the data struct is marked for DMA adjustment.
				if ((!bSideway) && m_iXmlPortType != 0) {
					objDataStruct.setAdjustingWithDMA(true);
					iDMAValue = 256;
				}

				// The budget is divided by the number of colors: 512 with one color allows 512
				// rows, while 256 with two colors allows 128.
				objCommandStruct.setMaxCommandHeight(
                iDMAValue / objDataStruct.getColor().length);
			}
		}
	}
    
    /***
     * 排他制御開始 <br>
     * 機能：プリンタの排他制御をとる <br>
     * @throws JposException 排他取得に失敗
     */
	protected void claimDevice() throws JposException {
		super.claimDevice();
	}

    /***
     * 排他制御解除<br>
     * 機能：プリンタの排他制御を解除する <br>
     */
	protected void releaseDevice() {
		super.releaseDevice();
	}
	
    /***
     * 出力インスタンス作成 <br>
     * 機能：実際にプリンタに出力するクラスを作成する<br>
     * @throws JposException 内部エラーの例外
     */
	protected void createOutputInstance() throws JposException {

        try{
            // Does nothing when the async thread already exists, so repeated calls keep the
            // current output chain.
            if (m_objAsyncThread == null) {
                //プリンタ出力作成
                m_objOutputToPrinter =
                    OutputToPrinterFactory.createInstance(m_objPort
                    									  , m_strXmlOutputClass
                    									  , m_strXmlOutputClassAssem);

                if (m_objOutputToPrinter == null) {
                    throw new JposException(-1,
                        "Could not create an instance.");
                }

                // Buffer-clear support is on only when bit 0x4000 (16384) is set in the
                // other-function value from m_objPrinterInit.
                m_objOutputToPrinter.setSupportedBufferClear(
                	(m_objPrinterInit.getOtherFunction() &
                		0x4000) ==
                	16384);

                // The output object is opened with this service and the response analyzer before
                // the queue and thread are built, since the thread is handed this opened object.
                m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
                m_objOutputToPrinter.setCreateExceptionClass(
                	m_objUPOSExceptionCreator);

                //データキューのインスタンス作成
                m_objDataQueue = new AsyncDataQueue();

                if (m_objDataQueue == null) {
                    throw new JposException(-1,
                        "Could not create an instance.");
                }

                // The queue's processing limit comes from XML.
                m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

                //非同期を実現するためのスレッドの生成
                m_objAsyncThread =
                	(AsyncThread)Class.forName(m_strXmlAsyncThreadClass)
                		.newInstance();

                if (m_objAsyncThread == null) {
                    throw new JposException(-1,
                        "Could not create an instance.");
                }

                // The thread receives the output object, this service, the POSPrinter event source
                // and the queue.
                m_objAsyncThread.setInstance(m_objOutputToPrinter,
                    this, (POSPrinter)getEventSource(), m_objDataQueue);

                // Started and then suspended at once, so it sits idle until resumed elsewhere; any
                // exception on this path, including a failing Class.forName or newInstance for the
                // configured class name, is rethrown as a JposException with code -1.
                m_objAsyncThread.start();
                m_objAsyncThread.suspendThread();
            }
        } catch (Exception ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
	}

	/***
	 * 出力インスタンス破棄 <br>
	 * 機能：出力を行っているクラスのインスタンスを破棄する <br>
	 */
	protected void deleteOutputInstance() {
		// Queued data is cleared before the wait below, so no queued data remains for the thread
		// to send.
		if (m_objDataQueue != null) {
			TraceWriter.println(
			        "m_objDataQueue@" + Integer.toHexString(
			                m_objDataQueue.hashCode())+"", 2);
			m_objDataQueue.clearData();
			TraceWriter.println(
			        "m_objDataQueue@" + Integer.toHexString(
			                m_objDataQueue.hashCode()) + " - out"
			                , 2);
			m_objDataQueue = null;
		}

		//スレッドを停止する
		if (m_objAsyncThread != null) {

			//最大でデータ送信タイムアウト時間の2倍、アイドル状態になるのを待つ
			Object objWait = new Object();
			// The loop waits up to twice m_lXmlTransmitTimeout milliseconds, checking every 25 ms,
			// for the state to reach 2 (JPOS_S_IDLE); a 5000 ms timeout allows about 10 seconds.
			// Interruptions are ignored and the loop simply continues.
			long lStartTime = System.currentTimeMillis();

			synchronized(objWait) {
				while ((lStartTime + m_lXmlTransmitTimeout * 2L >=
					System.currentTimeMillis())
					&& (m_objProperties.getState() !=
						2)) {

					try {
						objWait.wait(25);
					} catch (InterruptedException ex) {
					}
				}
			}

			// The thread is stopped even if the wait ended by timeout without reaching idle.
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		// The output object and its factory entry for m_objPort are released only after the thread
		// has stopped.
		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.deleteService();
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}

		clearWritingData(true);
	}
	
    /****
     * トランザクション印刷の実行<br>
     * 機能：トランザクション印刷の実行を行う
     * @param iStationIndex ステーションインデックス
     * @param iControl トランザクション印刷の制御値
     * @param bAsyncMode 非同期モード
     * @throws JposException 内部エラーの例外
     */
    protected void executeTransactionPrint(int iStationIndex, int iControl, boolean bAsyncMode)
            throws JposException {

    	// Control 11 starts a transaction and 12 ends and prints it; any other value does nothing
    	// here.
    	switch (iControl) {    
        case 11:
            // A transaction cannot begin during 90-degree rotated printing; this is reported as
            // JPOS_E_ILLEGAL with extended code 1005.
            if (m_aobjRotatePrint[iStationIndex] != null) {
                if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    throw new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            1005,
                            "Under rotation printing.");
                }
            }
            
            // Any earlier transaction object is dropped before the new one is created, so starting
            // twice discards the data collected so far.
            m_aobjTransactionPrint[iStationIndex] = null;
            
            try {
                // The transaction class is loaded by the XML class name for this station; start
                // and print settings both begin as the station's current printer setting.
                m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint)
                    Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance();
                m_aobjTransactionPrint[iStationIndex].setMode(11);
                m_aobjTransactionPrint[iStationIndex].setStartSetting(
                        m_objPrinterSetting.getPrinterSetting(iStationIndex));
                m_aobjTransactionPrint[iStationIndex].setPrintSetting(
                        m_objPrinterSetting.getPrinterSetting(iStationIndex));
                
                } catch (PrinterCommandException ex) {

                    // Command errors keep their own codes; every other failure, reflection errors
                    // included, becomes code -1.
                    throw new JposException(ex.getErrorCode(),
                            ex.getErrorCodeExtended(), ex.getMessage(), ex);
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1,
                            ex.getMessage(), ex);
                } catch (Exception ex) {
                    throw new JposException(-1,
                                            ex.getMessage(), ex);
                }
                break;
                
        case 12:
            // Ending when no transaction is active does nothing.
            if (m_aobjTransactionPrint[iStationIndex] != null) {

                // With an active 90-degree rotate print, the saved mode is read first, then
                // executeRotatePrint runs with normal mode (1) and again with the saved mode,
                // ending and resuming rotation around the transaction output.
                if (m_aobjRotatePrint[iStationIndex] != null) {
                    if (m_aobjRotatePrint[iStationIndex].isRotate90()) {

                        int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

                        executeRotatePrint(iStationIndex, 1, bAsyncMode);
                        executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
                    }
                }
                
                if (m_bAppendLF) {
                    //改行の追加が必要な場合、最後に\nを足す
                    m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{(byte)'\n'});
                    m_bAppendLF = false;
                }

                byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();
                
                // Null or empty data sends nothing, but the transaction is still flushed and
                // cleared below.
                if ((abyPrintData != null) && (abyPrintData.length != 0)) {
                    // The start setting is the one captured when the transaction began and the end
                    // setting is the current print setting, so the output carries the printer from
                    // one state to the other.
                    BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex]
                                                                                                               .getStartSetting();
                    BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex]
                                                                                                             .getPrintSetting();
                    
                    OutputDataStruct outputData = new OutputDataStruct();
                    
                    outputData.setDataInformation(
                            abyPrintData, objStartSetting, objEndSetting, true);

                    //統計情報を更新・設定
                    try {
                        // m_objPrintStruct is set before sending so the sendOutputData override
                        // can attach it when EJ writing is on, and it is cleared in finally so
                        // later sends do not carry it.
                        m_objPrintStruct = m_aobjTransactionPrint[iStationIndex]
                                                  .getStatisticsPrintStruct();
                        sendOutputData(outputData, bAsyncMode, true, false);
                        // Statistics are recorded only after the send returns without an
                        // exception.
                        setPrintedData(m_objPrintStruct);
                    } catch (JposException ex1) {
                        throw ex1;
                    } finally {
                        m_objPrintStruct = null;
                    }
                }
                m_aobjTransactionPrint[iStationIndex].flushData();
                m_aobjTransactionPrint[iStationIndex] = null;
            }
            break;
        }
    }

    /***
     * 機能設定情報から今回使用するコマンドを固定<br>
     * 機能：機能設定ファイルから設定された値を元に、今回使用する<br>
     * 　　　コマンドを設定する<br>
     * @throws JposException 内部エラーの発生
     */
	protected void initializeUsingCommand()
			throws JposException {

		initializeRecUsingCommand();
    }

    /***
     * コマンド設定・作成クラスを取得 <br>
     * 機能：内部のコマンド設定クラスがある場合はそれを元に取得し、<br>
     * 　　　ない場合は指定されたコマンド設定クラスに機能設定と<br>
     * 　　　コマンドを設定して返す<br>
     * @param  iStationIndex  ステーション識別子
     * @param  objCommandSetter 設定対象のコマンド設定クラス
     * @return コマンド設定・作成クラス
     */
	public BaseCommandCreator getCommandCreator(int iStationIndex
			, BaseCommandSetter objCommandSetter) {
		// When an internal setter exists for the station it is used, and the given setter is left
		// untouched.
		if (m_aobjCommandSetter[iStationIndex] != null) {
			return getCommandCreator(iStationIndex);
		}

		// Capabilities and commands below mirror initializeRecUsingCommand but go into a new
		// struct and into the caller's setter.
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
        if (m_bXmlTwoColor) {
            iMaxPageHeight = 831;
        } else {
            iMaxPageHeight = 1662;
        }
        objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

        CharacterInformationStruct objFontA = new CharacterInformationStruct();

        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(24);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);

        CharacterInformationStruct objFontB =
            (CharacterInformationStruct)objFontA.clone();

        objFontB.setFontType(1);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);

        objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        //コマンドセッターに設定
        objCommandSetter.setDeviceCapability(objCapStruct);

        //使用しないコマンドは空文字をセット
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
            objCommandSetter.
                setCommandPageModeBegin(
                		0, "");
            objCommandSetter.setCommandPageModeClear("");
            objCommandSetter.setCommandPageModePrintDirection("");
            objCommandSetter.setCommandPageModePrintArea("");
        } catch (IllegalParameterException e) {
        	//No process
        }
        // A rejected command string is ignored, so the setter is returned holding the commands set
        // up to that point.
        return objCommandSetter;    
    }

    /***
     * 出力データ送信 <br>
     * 機能：EJ出力中でないことを確認し、必要であればEJ書き込み情報を付加して送信する <br>
     * @throws JposException 他プロセスが使用中、または送信エラー
     */
	@Override
	protected void sendOutputData(OutputDataStruct outputData, int iTransmitType,
			boolean bAsync, boolean bFlow, boolean bImmediate) throws JposException {
		// While an EJ asynchronous output is active, every send through this method fails with
		// JPOS_E_BUSY and extended code 0.
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0,
					"Printer is being used by another process.");
		}
		// Data is marked and given the current statistics struct only while m_IsWriteToEJ is
		// raised; that struct may be null when the caller set none.
		if (m_IsWriteToEJ) {
			outputData.setWriteToEJ(m_IsWriteToEJ);
			outputData.setStatisticsPrintStruct(m_objPrintStruct);
		}
		super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
	}

	/***
	 * DirectIO <br>
	 * 機能：コマンド100、200の場合はEJ書き込み対象とする <br>
	 */
	@Override
	public synchronized void directIO(int iCommand, int[] aiData, Object object)
			throws JposException {
		// Commands 100 and 200 mark output for EJ writing; the finally block clears the flag
		// whether the superclass call succeeds or throws.
		if (iCommand == 100) {
			m_IsWriteToEJ = true;
		}
		if (iCommand == 200) {
			m_IsWriteToEJ = true;
		}
		try {
			super.directIO(iCommand, aiData, object);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/****
	 * PrintBarCode<br>
	 * 機能：バーコードの印刷を行う<br>
	 * @param iStation ステーション指定
	 * @param strData 印刷する文字列
	 * @param iSymbology バーコードの種類 
	 * @param iHeight バーコードの縦方向の大きさ
	 * @param iWidth バーコードの横方向の大きさ
	 * @param iAlignment アライメント
	 * @param iTextPosition HRIキャラクタ文字列の印刷位置
	 * @throws JposException 内部エラーの例外
	 */
	@Override
	public synchronized void printBarCode(int iStation, String strData, int iSymbology,
			int iHeight, int iWidth, int iAlignment, int iTextPosition)
			throws JposException {
		// Receipt barcodes are marked for EJ writing; the outer finally clears the flag on every
		// exit, including the early return in page mode.
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
		checkOpenClaimEnable();

		// checkInitialized runs only when the UPOS version property reads the string "false".
		String strVersionInfo = CommonProperties.getUposVersion();
		if (strVersionInfo.equals("false")) {
			checkInitialized();
		}
		int iStationIndex = getStationIndex(iStation);

		// Journal barcode requests are rejected as an illegal station with extended code 1004.
		if (iStation == PTR_S_JOURNAL) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"\"station\" parameter is illegal.");
		}
		if (!getCapBarCode(iStationIndex)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		// In page mode the barcode must also pass checkPageModePrintBarcode.
		if (m_aobjPageMode[iStationIndex] != null
				&& m_aobjPageMode[iStationIndex].isPageMode()
				&& !checkPageModePrintBarcode(iStationIndex)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}

		// These copies will hold dot values; parameters are validated in the caller's units before
		// conversion.
		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;

		//パラメータチェック
		checkPrintBarCodeParameter(iStationIndex, strData, iSymbology,
				iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

		//マップモードからドットに変換
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

		// Map mode 1 is dots and needs no conversion; otherwise only positive values are
		// converted, so zero and negative values pass through unchanged. Height uses the vertical
		// DPI, width and alignment the horizontal DPI, 180 each here.
		if (iCurrentMapMode != 1) {
			if (iHeightDots > 0) {
				iHeightDots = UnitConversion.convertMapToDot(iHeight,
						iCurrentMapMode,
						m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(iWidth,
						iCurrentMapMode,
						m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			if (iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
						iCurrentMapMode,
						m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		//データ変換
		byte[] abyData = null;
		try {
			// Any conversion failure is reported as an illegal data parameter (1004), replacing
			// the original message.
			abyData = convertBarCodeData(strData, iSymbology);
		} catch (JposException ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"\"data\" parameter is illegal.");
		}

		//ページモード時
		if (m_aobjPageMode[iStationIndex] != null
				&& m_aobjPageMode[iStationIndex].isPageMode()) {
			// Page mode builds the command with zero alignment and the rotation from the page-mode
			// direction, hands the real alignment to executePageModePrintBarcode, and returns
			// before the normal or sideways path.
			try {
				BaseBarCodeCommandCreator objCommandCreator =
					createBarCodeInstance(iStationIndex, iHeightDots,
							iWidthDots, 0, iTextPosition,
							getRotateModeFromPageModeDirection(iStationIndex));
				executePageModePrintBarcode(iStationIndex, iSymbology,
						iAlignmentDots, abyData, objCommandCreator);
				return;
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}

		//回転方向の取得
		int iRotateMode = 1;
		// bAddRotateCommand and bTransaction can be set only when bRotatePrintMode stays false.
		boolean bRotatePrintMode = false;
		boolean bAddRotateCommand = false;
		boolean bTransaction = false;
		// Rotation starts from RotateSpecial and is replaced by an active rotate-print barcode
		// mode; a 90-degree rotate print sends the barcode down the sideways path below.
		iRotateMode = ((PrinterCommonProperties)m_objProperties)
				.getRotateSpecial();

		if (m_aobjRotatePrint[iStationIndex] != null
				&& m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				bRotatePrintMode = true;
			}
		}
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

		// Outside rotate-print mode, a non-normal rotation is embedded in the barcode command
		// itself, and an active transaction collects the barcode instead of sending it.
		if (!bRotatePrintMode && iRotateMode != PTR_RP_NORMAL) {
			bAddRotateCommand = true;
		}
		if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
			bTransaction = true;
		}

		BarCodeCommandStruct objCommandStruct = null;

		try {
			BaseBarCodeCommandCreator objCommandCreator =
				createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots,
						iAlignmentDots, iTextPosition, iRotateMode);
			//印刷コマンド作成
			objCommandStruct =
				objCommandCreator.createBarCodeCommand(iSymbology, abyData,
					bAddRotateCommand);

			if (bAddRotateCommand) {
				//回転コマンドを含むため、回転モードを通常に戻す
				iRotateMode = 1;
			}

			//縦はみ出しチェック
			if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3
					&& getMaxPageHeight(3, true) < objCommandStruct.getHeight()) {
				// Only when slip selection is 3 is the command height checked against
				// getMaxPageHeight(3, true); exceeding it is reported as an illegal height (1004).
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
						"\"height\" parameter is illegal.");
			}
		} catch (PrintBarCodeException ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(),
					ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}

		if (bRotatePrintMode) {
			// Sideways barcodes go to printSidewayBarCode, and no statistics struct is created for
			// them here.
			printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
		} else {
			//統計情報を設定
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			// Statistics count one barcode plus a character area derived from the barcode's height
			// and width, the default character size (24 by 12 here) and the current line spacing.
			m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
					objCommandStruct.getWidth(),
					m_objCapStruct.getDefaultCharHeight(iStationIndex),
					m_objCapStruct.getDefaultCharWidth(iStationIndex),
					m_objPrinterSetting.getLineSpacing());
			m_objPrintStruct.setBarCodePrintedCount(1);

			try {
				printNormalBarCode(iStationIndex, objCommandStruct.getCommand(),
						iRotateMode, bTransaction);
				// Outside a transaction statistics are recorded now; inside one they are added to
				// the transaction, whose statistics are recorded when executeTransactionPrint ends
				// it.
				if (!bTransaction) {
					setPrintedData(m_objPrintStruct);
				} else {
					m_aobjTransactionPrint[iStationIndex]
							.incrementPrintData(m_objPrintStruct);
				}
			} catch (JposException ex) {
				throw ex;
			} finally {
				// Cleared on every exit so the sends that follow do not carry this barcode's
				// statistics.
				m_objPrintStruct = null;
			}
		}
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * Storing a bitmap for the receipt is marked for EJ writing for the length of the superclass
	 * call only.
	 */
	@Override
	public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName,
			int iWidth, int iAlignment) throws JposException {
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
		} catch (Throwable e) {
			throw e;
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * Receipt bitmap printing is marked for EJ writing; the flag is cleared even if the superclass
	 * throws.
	 */
	@Override
	public synchronized void printBitmap(int iStation, String strFileName, int iWidth,
			int iAlignment) throws JposException {
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printBitmap(iStation, strFileName, iWidth, iAlignment);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * Memory bitmaps follow the same marking rule as file bitmaps.
	 */
	@Override
	public void printMemoryBitmap(int iStation, byte[] objData, int type, int width,
			int alignment) throws JposException {
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printMemoryBitmap(iStation, objData, type, width, alignment);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * Receipt text printed through printNormal is marked for EJ writing during the call.
	 */
	@Override
	public synchronized void printNormal(int iStation, String strData) throws JposException {
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printNormal(iStation, strData);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * Immediate receipt printing is marked the same way, so its send is tagged too.
	 */
	@Override
	public synchronized void printImmediate(int iStation, String strData) throws JposException {
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printImmediate(iStation, strData);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	@Override
	public synchronized void printTwoNormal(int iStations, String strData1, String strData2)
			throws JposException {
		// Only the exact receipt station value raises the flag; a combined station value leaves EJ
		// writing off.
		if (iStations == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printTwoNormal(iStations, strData1, strData2);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	@Override
	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.rotatePrint(iStation, iRotation);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * Both the transaction start (11) and end (12) for the receipt run with the flag set, so sends
	 * made during either call are marked.
	 */
	@Override
	public synchronized void transactionPrint(int iStation, int iControl) throws JposException {
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.transactionPrint(iStation, iControl);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	@Override
	public void pageModePrint(int iControl) throws JposException {
		// Because && binds tighter than ||, the flag is set for control 3 on any page-mode
		// station, or for control 2 only when PageModeStation is 2.
		if (iControl == 3 || iControl == 2
				&& ((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2) {
			m_IsWriteToEJ = true;
		}
		try {
			super.pageModePrint(iControl);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	@Override
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer)
			throws JposException {
		// Open, claim and enable are checked before the busy check, so their errors take
		// precedence.
		checkOpenClaimEnable();
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0,
					"Printer is being used by another process.");
		}
		super.retrieveStatistics(astrStatisticsBuffer);
	}

	@Override
	public synchronized void resetStatistics(String strStatisticsBuffer)
			throws JposException {
		// Reset is refused with JPOS_E_BUSY while the EJ asynchronous output is active, as with
		// retrieval.
		checkOpenClaimEnable();
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0,
					"Printer is being used by another process.");
		}
		super.resetStatistics(strStatisticsBuffer);
	}

	@Override
	public synchronized void updateStatistics(String strStatisticsBuffer)
			throws JposException {
		// Update follows the same order of checks as retrieval and reset.
		checkOpenClaimEnable();
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0,
					"Printer is being used by another process.");
		}
		super.updateStatistics(strStatisticsBuffer);
	}

	/***
	 * 通常バーコード印刷 <br>
	 * 機能：バーコードデータを送信、またはトランザクションデータに追加する <br>
	 * @param iStationIndex ステーション識別子
	 * @param abyData バーコードコマンド
	 * @param iRotateMode 回転方向
	 * @param bTransaction トランザクション印刷中かどうか
	 * @throws JposException 内部エラーの例外
	 */
	@Override
	protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode,
			boolean bTransaction) throws JposException {
		// The start setting takes the barcode's rotation with buffering on; the end setting is a
		// clone with buffering off, so the output is bracketed by the two states.
		BasePrinterSetting objStartSetting =
			m_objPrinterSetting.getPrinterSetting(iStationIndex);
		objStartSetting.setRotationMode(iRotateMode);
		objStartSetting.setBuffer(true);

		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);

		if (!bTransaction) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
			// Statistics are attached only when printBarCode has set m_objPrintStruct.
			if (m_objPrintStruct != null) {
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		} else {
			// In a transaction the data and both settings are added to the collected transaction
			// data instead of being sent.
			addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
		}
	}
}
