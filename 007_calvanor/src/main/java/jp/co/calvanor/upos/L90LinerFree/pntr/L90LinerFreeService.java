/*
 * Specializes the common printer service for the receipt settings on station index 0, where layout
 * depends on a paper size value (80, 58 or 40) and on a column mode held in m_iColumunMode.
 * initializeServiceSetting derives the column mode from XML, and the initialize methods fill the
 * properties, capabilities and command strings from that mode. When a device is claimed,
 * updateProperties and updateUsingCommand recompute the mode, fonts, cutter and kanji data from
 * device settings read through the initialization object. The mode, the language or two-byte
 * character type and the paper size together choose line widths, characters per line, page-mode
 * areas and the font A/B metrics that setRecColumunMode_FontProperty stores in m_objCapStruct. The
 * auto-scaling flag set for mode 3 goes to the command creator, the image factories and the
 * barcode creator, and the bitmap methods use it when they check, convert and print images.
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

import jpos.JposException;

/**
 * Every layout method in the class reads m_iColumunMode, which starts at 2. It is first derived
 * from XML in initializeServiceSetting and later replaced by the device-reported mode in
 * updateProperties, so methods that run before and after a claim can see different modes.
 */
public class L90LinerFreeService extends CommonPrinterService
                             implements UPOSPOSPrinterConst {
	// XML T88Compatible
	protected int m_iXmlT88Compatible = 0;

	/**
	 * Raw AutoScaling value read from XML in initializeServiceSetting. Only the value 1 is tested,
	 * and only at paper size 40 when T88Compatible is not 3, where it selects column mode 3.
	 */
	protected int m_iXmlAutoScaling = 0;
	/**
	 * updateProperties sets this true when the settled column mode is 3 and false otherwise. The
	 * flag goes to the station's command creator and to both image control factories, and
	 * createBarCodeCommandCreator uses it to pick the barcode creator; until updateProperties runs
	 * it stays false.
	 */
	protected boolean m_bResizeAutoScaling = false;

	// 用紙サイズと文字フォント・行間単位切替モード
	protected int m_iColumunMode = 2;

    /**
     * <p>コンストラクタ<br>
     */
    public L90LinerFreeService () {

        // super() runs first, and the assignments below then install the property and setting
        // objects. The casts to PrinterCommonProperties throughout this class depend on
        // m_objProperties being that type, and a different object would make them throw
        // ClassCastException.
        super();

        /* 独自部分 */
        m_objProperties = new PrinterCommonProperties();
        // updateProperties configures this printer setting at its end and clones it into
        // m_objDeviceSetting.
        m_objPrinterSetting = new UnicodePrinterSetting(0);
        // Only slot 0 is filled here, and every receipt method in this class indexes
        // m_aobjStationSetting with station index 0.
        m_aobjStationSetting[0] = new CommonStationSetting();
        // These description strings are fixed values that are reported to applications as the
        // service and physical device descriptions.
        m_strDeviceServiceDescription = "TM-L90LinerFree Printer JavaPOS Service Driver, "+
                "Copyright(c) Sample Devices Ltd. 2012-2015";
        m_strPhysicalDeviceDescription = "SAMPLE DEVICES "+
                                         "TM-L90LinerFree"+
                                         " Printer";
        m_iDevelopmentStart = 2012;
    }

    /* 独自部分 */
    /**
     * <p>デバイスを初期化し、プロパティとコマンドを更新します。</p>
     * @throws JposException JavaPOS 仕様で定められた例外。<br>
     */
    protected void claimDevice() throws JposException {

        // Holds the normal initialization object while a pre-initialization object temporarily
        // takes its place. It stays null on the "true" path, and that is why the catch block
        // restores it only on the "false" path.
        BasePrinterInitialization objTempPrinterInit = null;
        /* 共通部分 */
        String	ver_info ;
		
		// The version flag from CommonProperties selects the claim path. "false" runs the full
		// device initialization plus the property and command updates, "true" only initializes the
		// device, and any other value skips both and returns normally.
		ver_info = CommonProperties.getUposVersion();
        try {
        	if( ver_info.equals("false") ) {
				/* デバイスの初期化 */
				initializeDevice();

	        	/* 元のプリンターの初期化処理を退避 */
	        	objTempPrinterInit = m_objPrinterInit;

				/* 独自部分 */
				m_objPrinterPreInit = new L90LinerFree_PrinterPreInitialization(m_objEntry);
				// updateProperties and updateUsingCommand read m_objPrinterInit, so the
				// pre-initialization object is installed here to make those calls take their
				// device settings and other-function flags from it. The order initializeDevice,
				// swap, updateProperties, updateUsingCommand, restore must be kept.
				m_objPrinterInit = m_objPrinterPreInit;
				// updateProperties settles m_iColumunMode and the receipt layout before
				// updateUsingCommand updates the cutter and kanji font capabilities, so both are
				// in place before the claim returns.
				updateProperties();

				/* 独自部分 */
				updateUsingCommand();
	
				// Puts the original initialization object back, so that later calls such as
				// createImageDataStruct, setRecCharcterFontInfo or getDeviceInfoFileName read from
				// it again.
				m_objPrinterInit = objTempPrinterInit;

        	}
        	else if( ver_info.equals("true")) {
				/* デバイスの初期化 */
				initializeDevice();
        	}
        }
        catch (JposException ex) {
        	// Only the "false" path swapped the initialization object, so only that path restores
        	// it. Restoring first keeps the pre-initialization object from staying installed after
        	// a failed claim.
        	if( ver_info.equals("false")) {
        		m_objPrinterInit = objTempPrinterInit;
            }
            /* リソースを解放する。 */
            releaseDevice();
            // The port is closed after releaseDevice, and the caught exception is then rethrown
            // unchanged so the application sees the original error code.
            closePort();

            throw ex;
        }
    }

    /**
     * <p>サービスの設定を初期化する。</p>
     * @throws JposException ・ＸＭＬに正しく値が記載されていない場合<br>
     */
    protected void initializeServiceSetting () throws JposException {

        // Set before the superclass call. If it is still true after that call, the block at the
        // end of this method appends ESC R 0 to the initialization command.
        m_bXMLDefalutICSMatchingUnicodeModule = true;

        /* スーパークラスを実行する。（共通ＸＭＬ項目を初期化する。） */
        super.initializeServiceSetting();

        // Any exception while reading AutoScaling or T88Compatible becomes JPOS_E_NOSERVICE. The
        // column mode chosen below is assigned only when both reads succeed.
        try {
            /* 独自部分 */
            /* ＸＭＬのＡＵＴＯＳＣＡＬＩＮＧを取得する。 */
            m_iXmlAutoScaling = m_objEntry.getIntValue("AutoScaling");

            /* 独自部分 */
            m_iXmlT88Compatible = m_objEntry.getIntValue("T88Compatible");

            /*
             * 独自部分
             * 設定された用紙サイズ、T88Compatible、AutoScaling に対応する
             * 文字フォント・行間単位の切替設定。
             */
            if (m_iXmlRecPaperSize == 80) {
            	// At paper size 80, T88Compatible 6 or 1 gives mode 6 and 5 gives mode 5. For
            	// example, T88Compatible 1 ends in mode 6, while any other value, such as 0, falls
            	// back to mode 2; AutoScaling is ignored at this size.
            	if (m_iXmlT88Compatible == 6) {
            		m_iColumunMode = 6;

            	} else if (m_iXmlT88Compatible == 1) {
            		m_iColumunMode = 6;

            	} else if (m_iXmlT88Compatible == 5) {
            		m_iColumunMode = 5;

            	} else {
            		m_iColumunMode = 2;
            	}
            } else if (m_iXmlRecPaperSize == 58) {
            	// At paper size 58 only T88Compatible 4 gives mode 4. Every other value, including
            	// the 6 or 5 that change the mode at size 80, gives mode 2.
            	if (m_iXmlT88Compatible == 4) {
            		m_iColumunMode = 4;

            	} else {
            		m_iColumunMode = 2;
            	}
            } else if (m_iXmlRecPaperSize == 40) {
            	// At paper size 40, T88Compatible 3 or AutoScaling 1 gives mode 3. For example,
            	// T88Compatible 0 with AutoScaling 1 still ends in mode 3, and mode 2 is kept only
            	// when neither holds.
            	if (m_iXmlT88Compatible == 3) {
            		m_iColumunMode = 3;

            	} else if (m_iXmlAutoScaling == 1) {
            		m_iColumunMode = 3;

            	} else {
            		m_iColumunMode = 2;
            	}
            } else {
            	// Any other paper size uses mode 2. initializeReceiptProperties has no mode 2
            	// branch for such sizes, so they keep the generic receipt defaults set at the
            	// start of that method.
            	m_iColumunMode = 2;
            }

        } catch (Exception ex) {
            // The original exception is dropped, and callers see only JPOS_E_NOSERVICE with this
            // fixed message.
            throw new JposException(JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        /*
         * 独自部分
         * ESC R 0 のコマンドを初期化コマンドに追加する
         */
        if (m_bXMLDefalutICSMatchingUnicodeModule) {

            ByteArray objTempArray = null;
            // When an initialization command already exists, the new buffer starts from its bytes,
            // so ESC R 0 is appended after the existing command instead of replacing it. A null
            // command starts an empty buffer.
            if (m_abyInitializeCommand == null) {
                objTempArray = new ByteArray();
            } else {
                objTempArray = new ByteArray(m_abyInitializeCommand);
            }

            // ESC R 0
            objTempArray.append(27);
            objTempArray.append(82);
            objTempArray.append(0);

            // The rebuilt array holds the previous bytes followed by the three bytes 27, 82 and 0,
            // and it replaces m_abyInitializeCommand.
            m_abyInitializeCommand = objTempArray.getBytes();
        }
    }

    /**
     * <p>デバイスなどの情報を初期化する。<br>
     * <p>デバイス共通のプロパティ、Control固有のプロパティ、
     * ケース、レシート、伝票のそれぞれのステーション独自の
     * プロパティごとの初期化を行う。<br>
     */
    protected void initializeCommonProperties () {
    	// The cast needs the PrinterCommonProperties installed by the constructor. The local is
    	// the same object as m_objProperties but exposes the printer-specific setters used below.
    	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        /* CapPowerReporting の初期化 */
        m_objProperties.setCapPowerReporting(JPOS_PR_STANDARD);

        m_objProperties.setCapStatisticsReporting(true);        // ＰＯＳからステータスメソッドがコールされる場合、true 固定
        m_objProperties.setCapUpdateStatistics(true);           // ＰＯＳからステータスメソッドがコールされる場合、true 固定

        /* Set appropriate CapPowerReporting for port type */
        switch (m_iXmlPortType) {
            // The port type from XML overrides the standard power reporting just set. Type 1
            // reports none, types 2, 3 and 5 report advanced, and any other type, for example 0 or
            // 4, keeps JPOS_PR_STANDARD.
            case 1 :
            	m_objProperties.setCapPowerReporting(JPOS_PR_NONE);
            	break;

            case 2 :
            case 3 :
            case 5 :
            	m_objProperties.setCapPowerReporting(JPOS_PR_ADVANCED);
            	break;

            default :
            	break;
        }

        // The capability character set is 997, marked as UNICODE, while the current CharacterSet
        // starts at 437 below. setCharacterSetProperties at the end of this method may replace the
        // current value.
        objProperties.setCapCharacterSet(997);				// UNICODE
        objProperties.setCapConcurrentJrnRec(false);
        objProperties.setCapConcurrentJrnSlp(false);
        objProperties.setCapConcurrentRecSlp(false);
        objProperties.setCapCoverSensor(true);				//Supportedの場合、StatusUpdateEventが発生
        objProperties.setCapMapCharacterSet(true);			//Supportedの場合、MapCharacterSetプロパティを使用
        objProperties.setCapTransaction(true);				//Supportedの場合、Transarction関連を使用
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
        // The empty list here is a starting value; setCharacterSetProperties sets the list again
        // according to the two-byte character type.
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

        /* ＸＭＬの２バイト文字を判断し、適切な２バイト文字学齢モードを設定する。 */
        int iKanjiType = 1;
        // XML two-byte values 1 to 4 map to the type codes 2, 8, 4 and 16, and any other value,
        // including 0 or -1, maps to 1. getDeviceInfoFileName uses the same table;
        // setCharacterSetProperties receives either these codes or, from updateProperties, the
        // language type read from device setting 2.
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
            case 4 :
                iKanjiType = 16;
            	break;
            default :
                iKanjiType = 1;
            	break;
        }

        // 取得した２バイト文字学齢モードから、CharacterSetList と CharacterSet を設定する。
        setCharacterSetProperties(iKanjiType);
    }

    /* 独自部分 */
    protected void initializeJournalProperties () {
        // 初期化対象の項目なし
    }

    /* 独自部分 */
    protected void initializeReceiptProperties () {

        // Fills station index 0 in three passes: generic capability and layout defaults, a
        // column-mode branch that overrides widths, character counts and page-mode area, and
        // finally the XML overrides of characters per line and line spacing. It reads
        // m_iColumunMode and m_iXmlRecPaperSize as they are when it runs.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        /*
         * レシートステーションの各ステータスプロパティを初期化する。
         */
        int iStationIndex = 0;

        objProperties.setCapStn2Color(false, iStationIndex);
        objProperties.setCapStnBarCode(true, iStationIndex);

        objProperties.setCapStnBitmap(true, iStationIndex);                                     // ＸＭＬ項目は無し： true 固定
        objProperties.setCapStnBold(true, iStationIndex);                                       // ＸＭＬ項目は無し： true 固定

        objProperties.setCapStnCartridgeSensor(0, iStationIndex);

        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);

        objProperties.setCapStnDhigh(true, iStationIndex);                                      // ＸＭＬ項目は無し： true 固定
        objProperties.setCapStnDwide(true, iStationIndex);                                      // ＸＭＬ項目は無し： true 固定
        objProperties.setCapStnDwideDhigh(true, iStationIndex);                                 // ＸＭＬ項目は無し： true 固定
        objProperties.setCapStnEmptySensor(true, iStationIndex);                                // ＸＭＬ項目は無し： true 固定
        objProperties.setCapStnItalic(false, iStationIndex);
        objProperties.setCapStnLeft90(true, iStationIndex);                                     // ＸＭＬ項目は無し： true 固定
        objProperties.setCapStnNearEndSensor(false, iStationIndex);
        objProperties.setCapStnPresent(true, iStationIndex);
        objProperties.setCapStnRight90(true, iStationIndex);                                    // ＸＭＬ項目は無し： true 固定
        objProperties.setCapStnRotate180(true, iStationIndex);                                  // ＸＭＬ項目は無し： true 固定
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iStationIndex);
        objProperties.setCapStnPageMode(true, iStationIndex);                                    // ＸＭＬ項目は無し： true 固定

        // All four rotations are listed for barcodes and bitmaps, in line with the Left90, Right90
        // and Rotate180 capabilities set to true above.
        objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
        objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // These generic values of 48 characters on a 576-dot line remain whenever no mode branch
        // below matches, for example mode 2 at a paper size other than 80, 58 or 40.
        objProperties.setStnLineChars(48, iStationIndex);
        objProperties.setStnLineCharsList("48,64", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(576, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(123, iStationIndex);
        objProperties.setStnSidewaysMaxLines(19, iStationIndex);
        // The defaults do not set the page-mode area. Only the mode branches below call
        // setPageModeArea, so when no branch matches, the area keeps whatever the property object
        // already holds.
        objProperties.setPageModeDescriptor((15), iStationIndex);

        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        objProperties.setCapRecPapercut(true);

        // Each branch first writes fonts A and B into m_objCapStruct through
        // setRecColumunMode_FontProperty and then sets the matching station properties. Modes 6,
        // 5, 4 and 3 ignore paper size, while mode 2 is split by paper sizes 80, 58 and 40.
        if (m_iColumunMode == 6) {

        	setRecColumunMode_FontProperty(m_iXmlRecPaperSize, m_iXmlTwoByteCharacter);

            // A two-byte value of 1 selects the narrower layout on the same 576-dot line. It uses
            // the 13-dot-wide font A that setRecColumunMode_FontProperty stores for that case, so
            // 576/13 gives 44 characters instead of 576/12 = 48.
            if (m_iXmlTwoByteCharacter != 1) {

                objProperties.setStnLineWidth(576, iStationIndex);
                objProperties.setPageModeArea(new Dimension(576, 1476), iStationIndex);
                objProperties.setStnLineChars(48, iStationIndex);
                objProperties.setStnLineCharsList("48,64", iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                objProperties.setStnLineSpacing(30, iStationIndex);
                objProperties.setStnSidewaysMaxChars(123, iStationIndex);
                objProperties.setStnSidewaysMaxLines(19, iStationIndex);
            } else {
                objProperties.setStnLineWidth(576, iStationIndex);
                objProperties.setPageModeArea(new Dimension(576, 1476), iStationIndex);
                objProperties.setStnLineChars(44, iStationIndex);
                objProperties.setStnLineCharsList("44,57", iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                objProperties.setStnLineSpacing(30, iStationIndex);
                objProperties.setStnSidewaysMaxChars(113, iStationIndex);
                objProperties.setStnSidewaysMaxLines(19, iStationIndex);
            }

        } else if (m_iColumunMode == 5) {

        	// Mode 5 uses a 552-dot line, so font A fits 552/12 = 46 characters, or 552/13 = 42
        	// when the two-byte value is 1. The second entries 61 and 55 match the 9-dot and
        	// 10-dot font B widths that updateProperties uses (552/9 and 552/10, rounded down).
        	setRecColumunMode_FontProperty(m_iXmlRecPaperSize, m_iXmlTwoByteCharacter);

            if (m_iXmlTwoByteCharacter != 1) {

                objProperties.setStnLineWidth(552, iStationIndex);
                objProperties.setPageModeArea(new Dimension(552, 1476), iStationIndex);
                objProperties.setStnLineChars(46, iStationIndex);
                objProperties.setStnLineCharsList("46,61", iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                objProperties.setStnLineSpacing(30, iStationIndex);
                objProperties.setStnSidewaysMaxChars(123, iStationIndex);
                objProperties.setStnSidewaysMaxLines(19, iStationIndex);
            } else {
                objProperties.setStnLineWidth(552, iStationIndex);
                objProperties.setPageModeArea(new Dimension(552, 1476), iStationIndex);
                objProperties.setStnLineChars(42, iStationIndex);
                objProperties.setStnLineCharsList("42,55", iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                objProperties.setStnLineSpacing(30, iStationIndex);
                objProperties.setStnSidewaysMaxChars(113, iStationIndex);
                objProperties.setStnSidewaysMaxLines(18, iStationIndex);
            }

        } else if (m_iColumunMode == 2 && m_iXmlRecPaperSize == 80) {

        	// Mode 2 at paper size 80 uses one layout for every two-byte type: 576/12 = 48
        	// characters with font A and 576/9 = 64 with font B.
        	setRecColumunMode_FontProperty(m_iXmlRecPaperSize, m_iXmlTwoByteCharacter);

            objProperties.setStnLineWidth(576, iStationIndex);
            objProperties.setPageModeArea(new Dimension(576, 1476), iStationIndex);
            objProperties.setStnLineChars(48, iStationIndex);
            objProperties.setStnLineCharsList("48,64", iStationIndex);
            objProperties.setStnLineHeight(24, iStationIndex);
            objProperties.setStnLineSpacing(30, iStationIndex);
            objProperties.setStnSidewaysMaxChars(123, iStationIndex);
            objProperties.setStnSidewaysMaxLines(19, iStationIndex);

        } else if (m_iColumunMode == 4) {

        	// Mode 4 has no two-byte split. It narrows the line to 400 dots and uses the 13-dot
        	// font A, so 400/13 rounds down to 30 characters, or 40 with the 10-dot font B.
        	setRecColumunMode_FontProperty(m_iXmlRecPaperSize, m_iXmlTwoByteCharacter);

            objProperties.setStnLineWidth(400, iStationIndex);
            objProperties.setStnLineChars(30, iStationIndex);
            objProperties.setStnLineCharsList("30,40", iStationIndex);
            objProperties.setStnLineHeight(17, iStationIndex);
            objProperties.setStnLineSpacing(30, iStationIndex);
            objProperties.setStnSidewaysMaxChars(113, iStationIndex);
            objProperties.setStnSidewaysMaxLines(13, iStationIndex);
            objProperties.setPageModeArea(new Dimension(400, 1476), iStationIndex);

        } else if (m_iColumunMode == 2 && m_iXmlRecPaperSize == 58) {

        	// Mode 2 at paper size 58 keeps a 420-dot line. When the two-byte value is not 1, font
        	// A is 13 dots wide, so 420/13 rounds down to 32 characters, and the 10-dot font B
        	// gives 42.
        	setRecColumunMode_FontProperty(m_iXmlRecPaperSize, m_iXmlTwoByteCharacter);

            if (m_iXmlTwoByteCharacter != 1) {

                objProperties.setStnLineWidth(420, iStationIndex);
                objProperties.setStnLineChars(32, iStationIndex);
                objProperties.setStnLineCharsList("32,42", iStationIndex);
                objProperties.setStnLineHeight(17, iStationIndex);
                objProperties.setStnLineSpacing(30, iStationIndex);
                objProperties.setStnSidewaysMaxChars(113, iStationIndex);
                objProperties.setStnSidewaysMaxLines(13, iStationIndex);
                objProperties.setPageModeArea(new Dimension(420, 1476), iStationIndex);
            } else {

                // With a two-byte value of 1, font A is only 10 dots wide, so the same 420-dot
                // line holds 42 characters, or 60 with the 7-dot font B.
                objProperties.setStnLineWidth(420, iStationIndex);
                objProperties.setStnLineChars(42, iStationIndex);
                objProperties.setStnLineCharsList("42,60", iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                objProperties.setStnLineSpacing(30, iStationIndex);
                objProperties.setStnSidewaysMaxChars(147, iStationIndex);
                objProperties.setStnSidewaysMaxLines(14, iStationIndex);
                objProperties.setPageModeArea(new Dimension(420, 1476), iStationIndex);
            }
        } else if (m_iColumunMode == 3) {

        	// Mode 3 uses a 280-dot line and a 717-dot page-mode height instead of 1476, the same
        	// shorter maximum that updateProperties sets for this mode. The 12-dot font A fits
        	// 280/12, rounded down to 23 characters.
        	setRecColumunMode_FontProperty(m_iXmlRecPaperSize, m_iXmlTwoByteCharacter);

            if (m_iXmlTwoByteCharacter != 1) {

                objProperties.setStnLineWidth(280, iStationIndex);
                objProperties.setStnLineChars(23, iStationIndex);
                objProperties.setStnLineCharsList("23,31", iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                objProperties.setStnLineSpacing(30, iStationIndex);
                objProperties.setStnSidewaysMaxChars(59, iStationIndex);
                objProperties.setStnSidewaysMaxLines(9, iStationIndex);
                objProperties.setPageModeArea(new Dimension(280, 717), iStationIndex);
            } else {

                // With a two-byte value of 1, font A itself is the 7-dot-wide, 17-dot-high font
                // and no font B is stored. Only 40 characters (280/7) are listed, and line spacing
                // equals the 17-dot line height.
                objProperties.setStnLineWidth(280, iStationIndex);
                objProperties.setStnLineChars(40, iStationIndex);
                objProperties.setStnLineCharsList("40", iStationIndex);
                objProperties.setStnLineHeight(17, iStationIndex);
                objProperties.setStnLineSpacing(17, iStationIndex);
                objProperties.setStnSidewaysMaxChars(102, iStationIndex);
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                objProperties.setPageModeArea(new Dimension(280, 717), iStationIndex);
            }
        } else if (m_iColumunMode == 2 && m_iXmlRecPaperSize == 40) {

        	// Mode 2 at paper size 40 shares the 280-dot width and the 23/31 character counts of
        	// mode 3 but keeps the 1476-dot page-mode height.
        	setRecColumunMode_FontProperty(m_iXmlRecPaperSize, m_iXmlTwoByteCharacter);

            objProperties.setStnLineWidth(280, iStationIndex);
            objProperties.setStnLineChars(23, iStationIndex);
            objProperties.setStnLineCharsList("23,31", iStationIndex);
            objProperties.setStnLineHeight(24, iStationIndex);
            objProperties.setStnLineSpacing(30, iStationIndex);
            objProperties.setStnSidewaysMaxChars(123, iStationIndex);
            objProperties.setStnSidewaysMaxLines(9, iStationIndex);
            objProperties.setPageModeArea(new Dimension(280, 1476), iStationIndex);
        }

        // Default recCharacter property.
        m_aobjStationSetting[iStationIndex].setFontIndex                    (0);
        // Alignment -1 and the 24-dot-high, 12-dot-wide font A metrics are the station defaults.
        // updateProperties later rewrites the current character size and font index for the
        // settled mode.
        m_aobjStationSetting[iStationIndex].setAlignment                    (-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight       (24);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth        (24);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight            (24);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth             (12);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine     (21);
        m_aobjStationSetting[iStationIndex].setLeftMargin                   (0);
        m_aobjStationSetting[iStationIndex].setLetterQuality                (0);
        m_aobjStationSetting[iStationIndex].setLineHeight                   (24);
        m_aobjStationSetting[iStationIndex].setLineSpacing                  (30);
        m_aobjStationSetting[iStationIndex].setRotationMode                 (PTR_RP_NORMAL);

        /* 独自部分 */
        setPrinterSetting(iStationIndex);

        // カラム数をＸＭＬからオーバライトする。
        if (!m_strXmlRecCharactersPerLine.equals("")) {
            // Only a non-empty XML characters-per-line value is applied. The property is written
            // before setLineChars runs, so it keeps the XML count even when setLineChars throws
            // and the exception is ignored.
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            try {
                setLineChars(iStationIndex, iCharactersPerLine);
            } catch (JposException ex) {
                // LineChars オーバライト時に、例外が発生する場合、アプリからの復旧を待つ。
            }
        }

        // 行間サイズをＸＭＬからオーバライトする。
        if (m_iXmlRecLineSpacing != -1) {
            // m_iXmlRecLineSpacing is -1 when unset or when initializeRecUsingCommand found it
            // outside the 1 to 255 range. So, if that method ran earlier, only an in-range XML
            // spacing reaches this override.
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try {
                // The property already holds the XML spacing, so it keeps that value even if
                // setLineSpacing throws here.
                setLineSpacing(iStationIndex, iRecLineSpacing, false);
            } catch (JposException ex) {
                // LineSpacing オーバライト時に、例外が発生する場合、アプリからの復旧を待つ。
            }
        }
    }

    /* 独自部分 */
    protected void initializeSlipProperties () {
        // 本機には、実施対象の項目なし
    }

    /* 独自部分 */
    protected void updateProperties () {

        // Recomputes the receipt layout from what the initialization object reports: paper size
        // from device setting 3, language type from device setting 2 and column mode from device
        // setting 14. Unlike initializeReceiptProperties, it uses the device language type instead
        // of the XML two-byte value and also updates the station's current character metrics.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // Get paper size.
        int iStationIndex = 0;

        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

        // The low 16 bits of device setting 3 hold the paper size times 100 and the high 16 bits a
        // second dimension. For example, a low half of 8000 gives paper size 80, which selects the
        // 80 branches below.
        int iPaperSize = (objPaperSize.intValue() & 0xffff) / 100;
        int iPaperHeight = ((objPaperSize.intValue() >> 16) & 0xffff) / 100;

        // to change the Dot and Millimetre.
        UnitConversion.convertMapToDot(objPaperSize.intValue() & 0xffff,4,203);
        UnitConversion.convertMapToDot(objPaperSize.intValue() >> 16 & 0xffff,4,203);

        // Get OtherFunction
        m_objPrinterInit.getOtherFunction();

        // set ColumunMode
        Integer objColumunMode = ((Integer)m_objPrinterInit.getDeviceSetting(14)).intValue();
        // The device value replaces the XML-derived column mode after the paper-size checks below.
        int iColumunMode = objColumunMode;

        // The device mode is kept only where it fits the paper size; otherwise it becomes 2. Paper
        // 80 keeps 5 or 6, paper 58 keeps 4 and paper 40 keeps 3, so a device mode 6 with paper 58
        // becomes 2, while at any other paper size the reported mode is kept.
        if (iColumunMode != 5 && iColumunMode != 6 && iPaperSize == 80) {
        	iColumunMode = 2;

        } else if (iColumunMode != 4 && iPaperSize ==58) {
            iColumunMode = 2;

        } else if (iColumunMode != 3 && iPaperSize == 40) {
            iColumunMode = 2;
        }
        // From here on, setRecColumunMode_FontProperty, setRecCharcterFontInfo and the other
        // layout code see the device-derived mode.
        m_iColumunMode = iColumunMode;

        // Mode 3 turns auto scaling on and limits the maximum page height to 717 dots; every other
        // mode uses 1476. The flag then goes to the station's command setter, which must be a
        // BaseL90LinerFreeCommandCreator, or the cast fails.
        if (m_iColumunMode == 3) {
        	m_bResizeAutoScaling = true;
        	m_objCapStruct.setMaxPageHeight(717, iStationIndex);

        } else {
        	m_objCapStruct.setMaxPageHeight(1476, iStationIndex);
        	m_bResizeAutoScaling = false;
        }

        // Auto Scaling
        ((BaseL90LinerFreeCommandCreator)m_aobjCommandSetter[iStationIndex]).setAutoScaling(m_bResizeAutoScaling);

        // Each branch sets the character list, width, sideways lines, page-mode area and the font
        // A metrics. It then checks whether the XML characters-per-line value equals the branch's
        // second list entry; only an exact match switches to font index 1 with its 17-dot height,
        // and any other value keeps font A and its default count.
        if (iColumunMode == 6) {
            if (objLanguageType.intValue() != 1) {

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

                if (!m_strXmlRecCharactersPerLine.equals("")) {
                    int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                    // For example, an XML value of 64 selects the 9-dot font B (576/9 = 64), while
                    // a value of 50 matches neither entry and leaves 48 characters with font A.
                    if (iCharactersPerLine == 64) {
                        objProperties.setStnLineChars(64, iStationIndex);
                        objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStationIndex].setFontIndex(1);
                    }
                }
            } else {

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

                if (!m_strXmlRecCharactersPerLine.equals("")) {
                    int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                    if (iCharactersPerLine == 57) {
                        objProperties.setStnLineChars(57, iStationIndex);
                        objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                        m_aobjStationSetting[iStationIndex].setFontIndex(1);
                    }
                }
            }

            // Font info is written after the properties, using the device paper size and language
            // type, so m_objCapStruct describes the layout chosen in this branch.
            setRecColumunMode_FontProperty(iPaperSize, objLanguageType);

        	// 行間隔をＸＭＬからオーバライトする。
        	int iSettingLineSpacing = 30;
            // Spacing defaults to 30 unless an in-range XML spacing is set. It is applied through
            // setLineSpacing instead of being written to the property, and failures are ignored.
            if (m_iXmlRecLineSpacing != -1) {
            	iSettingLineSpacing = m_iXmlRecLineSpacing;
            }
            try {
                setLineSpacing(iStationIndex, iSettingLineSpacing, false);
            } catch (JposException ex) {
                // LineSpacing オーバライト時に、例外が発生する場合、アプリからの復旧を待つ。
            }

        } else if (iColumunMode == 5) {
            if (objLanguageType.intValue() != 1) {

                objProperties.setStnLineChars(46, iStationIndex);
                objProperties.setStnLineCharsList("46,61", iStationIndex);
                objProperties.setStnLineWidth(552, iStationIndex);
                objProperties.setStnSidewaysMaxLines(19, iStationIndex);
                objProperties.setPageModeArea(new Dimension(552, 1476), iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[iStationIndex].setFontIndex(0);

                if (!m_strXmlRecCharactersPerLine.equals("")) {
                    int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                    if (iCharactersPerLine == 61) {
                        objProperties.setStnLineChars(61, iStationIndex);
                        objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStationIndex].setFontIndex(1);
                    }
                }
            } else {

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

                if (!m_strXmlRecCharactersPerLine.equals("")) {
                    int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                    if (iCharactersPerLine == 55) {
                        objProperties.setStnLineChars(55, iStationIndex);
                        objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                        m_aobjStationSetting[iStationIndex].setFontIndex(1);
                    }
                }
            }

            setRecColumunMode_FontProperty(iPaperSize, objLanguageType);

            // 行間隔をＸＭＬからオーバライトする。
            int iSettingLineSpacing = 30;
            if (m_iXmlRecLineSpacing != -1) {
                iSettingLineSpacing = m_iXmlRecLineSpacing;
            }
            try {
                setLineSpacing(iStationIndex, iSettingLineSpacing, false);
            } catch (JposException ex) {
                // LineSpacing オーバライト時に、例外が発生する場合、アプリからの復旧を待つ。
            }

        } else if (iColumunMode == 2 && iPaperSize == 80) {
            // Mode 2 at paper size 80 applies the 48/64 layout for every language type, with no
            // separate 44/57 variant.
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

            if (!m_strXmlRecCharactersPerLine.equals("")) {
                int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                if (iCharactersPerLine == 64) {
                    objProperties.setStnLineChars(64, iStationIndex);
                    objProperties.setStnLineHeight(17, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                    m_aobjStationSetting[iStationIndex].setFontIndex(1);
                }
            }

            setRecColumunMode_FontProperty(iPaperSize, objLanguageType);

            // 行間隔をＸＭＬからオーバライトする。
            int iSettingLineSpacing = 30;
            if (m_iXmlRecLineSpacing != -1) {
                iSettingLineSpacing = m_iXmlRecLineSpacing;
            }
            try {
                setLineSpacing(iStationIndex, iSettingLineSpacing, false);
            } catch (JposException ex) {
                // LineSpacing オーバライト時に、例外が発生する場合、アプリからの復旧を待つ。
            }

        } else if (iColumunMode == 4) {
            // Mode 4 uses the 13-dot font A for 30 characters on 400 dots, and only an XML value
            // of 40 switches to the 10-dot font B.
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

            if (!m_strXmlRecCharactersPerLine.equals("")) {
                int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                if (iCharactersPerLine == 40) {
                    objProperties.setStnLineChars(40, iStationIndex);
                    objProperties.setStnLineHeight(17, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                    m_aobjStationSetting[iStationIndex].setFontIndex(1);
                }
            }

            setRecColumunMode_FontProperty(iPaperSize, objLanguageType);

            // 行間隔をＸＭＬからオーバライトする。
            int iSettingLineSpacing = 30;
            if (m_iXmlRecLineSpacing != -1) {
                iSettingLineSpacing = m_iXmlRecLineSpacing;
            }
            try {
                setLineSpacing(iStationIndex, iSettingLineSpacing, false);
            } catch (JposException ex) {
                // LineSpacing オーバライト時に、例外が発生する場合、アプリからの復旧を待つ。
            }

        } else if (iColumunMode == 2 && iPaperSize == 58) {
            // Mode 2 at paper size 58 splits on language type. Language 1 uses 10-dot and 7-dot
            // fonts to fit 42 or 60 characters instead of 32 or 42.
            if (objLanguageType.intValue() != 1) {

                objProperties.setStnLineChars(32, iStationIndex);
                objProperties.setStnLineCharsList("32,42", iStationIndex);
                objProperties.setStnLineWidth(420, iStationIndex);
                objProperties.setStnSidewaysMaxLines(13, iStationIndex);
                objProperties.setPageModeArea(new Dimension(400, 1476), iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[iStationIndex].setFontIndex(0);

                if (!m_strXmlRecCharactersPerLine.equals("")) {
                    int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                    if (iCharactersPerLine == 42) {
                        objProperties.setStnLineChars(42, iStationIndex);
                        objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                        m_aobjStationSetting[iStationIndex].setFontIndex(1);
                    }
                }
            } else {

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

                if (!m_strXmlRecCharactersPerLine.equals("")) {
                    int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                    if (iCharactersPerLine == 60) {
                        objProperties.setStnLineChars(60, iStationIndex);
                        objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(7);
                        m_aobjStationSetting[iStationIndex].setFontIndex(1);
                    }
                }
            }

            setRecColumunMode_FontProperty(iPaperSize, objLanguageType);

            // 行間隔をＸＭＬからオーバライトする。
            int iSettingLineSpacing = 30;
            if (m_iXmlRecLineSpacing != -1) {
                iSettingLineSpacing = m_iXmlRecLineSpacing;
            }
            try {
                setLineSpacing(iStationIndex, iSettingLineSpacing, false);
            } catch (JposException ex) {
                // LineSpacing オーバライト時に、例外が発生する場合、アプリからの復旧を待つ。
            }

        } else if (iColumunMode == 3) {
            // Mode 3 with a language type other than 1 has the same 23/31 layout as paper size 40
            // in mode 2, but with the 717-dot page-mode height.
            if (objLanguageType.intValue() != 1) {

                objProperties.setStnLineChars(23, iStationIndex);
                objProperties.setStnLineCharsList("23,31", iStationIndex);
                objProperties.setStnLineWidth(280, iStationIndex);
                objProperties.setStnSidewaysMaxLines(9, iStationIndex);
                objProperties.setPageModeArea(new Dimension(280, 717), iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[iStationIndex].setFontIndex(0);

                if (!m_strXmlRecCharactersPerLine.equals("")) {
                    int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                    if (iCharactersPerLine == 31) {
                        objProperties.setStnLineChars(31, iStationIndex);
                        objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStationIndex].setFontIndex(1);
                    }
                }
            } else {

                // Language 1 in mode 3 has a single 17-dot font. Line spacing is therefore set to
                // 17 in both the property and the station setting, no XML character count is
                // checked, and the default spacing below is 17 instead of 30.
                objProperties.setStnLineChars(40, iStationIndex);
                objProperties.setStnLineCharsList("40", iStationIndex);
                objProperties.setStnLineWidth(280, iStationIndex);
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                objProperties.setPageModeArea(new Dimension(280, 717), iStationIndex);
                objProperties.setStnLineSpacing(17, iStationIndex);
                objProperties.setStnLineHeight(17, iStationIndex);
                m_aobjStationSetting[iStationIndex].setLineSpacing(17);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(7);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                m_aobjStationSetting[iStationIndex].setFontIndex(0);
            }

            setRecColumunMode_FontProperty(iPaperSize, objLanguageType);

            // 行間隔をＸＭＬからオーバライトする。
            int iSettingLineSpacing = 17;
            // Any in-range XML spacing still replaces the 17-dot default, even though this layout
            // has only the 17-dot font.
            if (m_iXmlRecLineSpacing != -1) {
                iSettingLineSpacing = m_iXmlRecLineSpacing;
            }
            try {
                setLineSpacing(iStationIndex, iSettingLineSpacing, false);
            } catch (JposException ex) {
                // LineSpacing オーバライト時に、例外が発生する場合、アプリからの復旧を待つ。
            }

        } else if (iColumunMode == 2 && iPaperSize == 40) {
            // Mode 2 at paper size 40 keeps the 1476-dot page-mode height. If no branch matches at
            // all, as with mode 2 at an unrecognised paper size, none of the layout properties
            // change and the previous values stay.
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

            if (!m_strXmlRecCharactersPerLine.equals("")) {
                int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                if (iCharactersPerLine == 31) {
                    objProperties.setStnLineChars(31, iStationIndex);
                    objProperties.setStnLineHeight(17, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                    m_aobjStationSetting[iStationIndex].setFontIndex(1);
                }
            }

            setRecColumunMode_FontProperty(iPaperSize, objLanguageType);

            // 行間隔をＸＭＬからオーバライトする。
            int iSettingLineSpacing = 30;
            if (m_iXmlRecLineSpacing != -1) {
                iSettingLineSpacing = m_iXmlRecLineSpacing;
            }
            try {
                setLineSpacing(iStationIndex, iSettingLineSpacing, false);
            } catch (JposException ex) {
                // LineSpacing オーバライト時に、例外が発生する場合、アプリからの復旧を待つ。
            }
        }

        // After the layout changes, the page-mode print area is clipped to the new page-mode area,
        // and the sideways maximum helpers run for the new width and line values.
        updatePageModePrintArea(iStationIndex);
        updateSidewaysMaxChars(iStationIndex);
        updateSidewaysMaxLines(iStationIndex);

        updateRecLinesToPaperCut();

        // Update CharacterSet
        setCharacterSetProperties(objLanguageType);

        // initialize printer setting
        m_objPrinterSetting.setBuffer(false);
        // The printer setting is reset to station 0, no buffering and an empty typeface before it
        // is cloned.
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0            );
        m_objPrinterSetting.setStation(0);

        // Bits 8 and 10 are set, giving 256 + 1024 = 1280.
        long lIndependent = (1L << 8) | (1L << 10);
        m_objPrinterSetting.setIndependentProperties(lIndependent);

        // The device setting is cloned only after every setting above has been made, so it is
        // taken from the final values of this method.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }

    /* 独自部分 */
    protected void setCharacterSetProperties (int iKanjiType) {

        // First picks the CharacterSetList for the type code 1, 2, 4, 8 or 16; any other code
        // leaves the list as it is. Then, when XML names a default code page, it becomes
        // CharacterSet only if it appears in the list, otherwise CharacterSet is set to 997; with
        // no XML code page (-1), CharacterSet is not changed.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // 取得した２バイト文字学齢モードから、CharacterSetList を設定する。
        switch (iKanjiType) {
            case 1 :
            	objProperties.setCharacterSetList(new int[]{});
            	break;
            case 2 :
            	objProperties.setCharacterSetList(new int[]{});
            	break;
            case 4 :
            	objProperties.setCharacterSetList(new int[]{});
            	break;
            case 8 :
            	objProperties.setCharacterSetList(new int[]{});
            	break;
            case 16 :
            	objProperties.setCharacterSetList(new int[]{});
            	break;
            default :
            	break;
        }

        // ＸＭＬのデフォルトコードページがリストにあれば設定し、なければ UNICODE を設定する。
        if (m_iXmlDefaultCodePage != -1) {

            boolean bHit = false;

            // The search over the current list stops at the first match; an empty list finds
            // nothing.
            for (int i = 0 ; i < objProperties.getCharacterSetList().length ; i++) {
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
     * <p>コマンドを生成するインスタンスを生成する。</p>
     * <p>ＸＭＬに記述されたクラスから、インスタンスを生成する。</p>
     * @throws JposException ・ＮＵＬＬが設定されている場合。<br>
     *                       ・クラスが見つからない場合。<br>
     *                       ・クラスのインスタンスを生成できない場合。<br>
     */
    protected void createCommandInstance () throws JposException {

        // A null or empty class name from XML is rejected before reflection, so the loading step
        // below always gets a non-empty name.
        if (m_astrXmlCmdSetClass[0] == null) {
            throw new JposException(JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        if (m_astrXmlCmdSetClass[0].length() == 0) {
            throw new JposException(JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        try {
            // The class named in XML is loaded and created through its no-argument constructor and
            // must be a BaseCommandSetter. A missing class, a failing constructor or a wrong type
            // all end in the same JPOS_E_NOSERVICE.
            m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();

        } catch (Exception ex) {
            throw new JposException(JPOS_E_NOSERVICE, "Could not create an instance.");
        }

        // The capability struct is created only after the setter exists.
        // initializeRecUsingCommand, setRecColumunMode_FontProperty and updateProperties all write
        // into it, so they need this method to have run first.
        m_objCapStruct = new DeviceCapabilityStruct();

        m_objCapStruct.setTwoByteCharacter(8);
    }

    /**
     * <p>デバイスから取得した情報でコマンドを初期化する。</p>
     * @throws JposException ・デバイスから取得した情報に矛盾や予期せぬ値が含まれる場合<br>
     *                       ・デバイスの各ステーションのプロパティを設定する場合に矛盾する文字列が設定された場合<br>
     */
    protected void initializeUsingCommand () throws JposException {
        // Only the receipt station has command setup, so this method hands all the work to
        // initializeRecUsingCommand.
        initializeRecUsingCommand();
    }

    /**
     * <p>コマンドの情報を初期化設定する。</p>
     * <p>初期化用のプリンタ情報から値を取得し初期化する。</p>
     * @throws JposException ・コマンドの初期化に失敗した場合に送出。<br>
     */
    protected void initializeRecUsingCommand () throws JposException {

        // Initialize Reciept Command Setter
        int iStationIndex = 0;

        // Font A defaults to 12 by 24 dots with the baseline at 21, the same values the station
        // settings and the 80 and 40 layouts use.
        m_objCapStruct.setDefaultCharHeight         (24,            iStationIndex);
        m_objCapStruct.setDefaultCharWidth          (12,            iStationIndex);
        m_objCapStruct.setCapAlignment              (true,          iStationIndex);
        m_objCapStruct.setBaseLineDots              (21,            iStationIndex);
        m_objCapStruct.setCapLeftMargin             (true,          iStationIndex);
        m_objCapStruct.setCapReverseVideo           (true,          iStationIndex);
        m_objCapStruct.setCapShading                (false,         iStationIndex);
        m_objCapStruct.setDistanceStampToCutter     (0,             iStationIndex);
        m_objCapStruct.setFixedKanjiFont            (0,             iStationIndex);
        m_objCapStruct.setHeadType                  (3,             iStationIndex);
        m_objCapStruct.setKanjiFontNumber           (1,             iStationIndex);
        // The 1 to 255 line spacing range set here is what the XML spacing check below compares
        // against.
        m_objCapStruct.setLineSpacingMax            (255,           iStationIndex);
        m_objCapStruct.setLineSpacingMin            (1,             iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight        (8,             iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth         (8,             iStationIndex);
        // Both axes are 203 dpi, so the X or Y resolution chosen in the bitmap methods gives the
        // same conversion with these values.
        m_objCapStruct.setPrintDpiX                 (203,           iStationIndex);
        m_objCapStruct.setPrintDpiY                 (203,           iStationIndex);
        m_objCapStruct.setReverseFeedMax            (0,             iStationIndex);
        m_objCapStruct.setStationPresent            (true,          iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax     (2,             iStationIndex);
        // The 1476 written here is replaced a few lines below, and updateProperties later writes
        // 717 for mode 3 or 1476 otherwise.
        m_objCapStruct.setMaxPageHeight             (1476,          iStationIndex); //rotate horizontal
        m_objCapStruct.setARPInstall                (1,             iStationIndex);
        m_objCapStruct.setStrikeThrough(iStationIndex, true);

        // Uses the XML paper size and two-byte value instead of device settings; updateProperties
        // later rewrites the fonts from device values.
        setRecColumunMode_FontProperty(m_iXmlRecPaperSize, m_iXmlTwoByteCharacter);

        // Only column mode 1 gets the 717-dot height here. initializeServiceSetting assigns only
        // modes 2 to 6, so with XML values alone every mode takes 1476 until updateProperties sets
        // 717 for mode 3.
        if (m_iColumunMode == 1) {
            m_objCapStruct.setMaxPageHeight(717, iStationIndex); //rotate
        } else {
            m_objCapStruct.setMaxPageHeight(1476, iStationIndex); //rotate horizontal
        }

        // ＸＭＬの行間隔が範囲外の場合は無効にする。
        if (m_iXmlRecLineSpacing < m_objCapStruct.getLineSpacingMin(iStationIndex)
                ||  m_iXmlRecLineSpacing > m_objCapStruct.getLineSpacingMax(iStationIndex)) {
            // -1 is the marker that the later line spacing overrides test for. For example, an XML
            // spacing of 300 exceeds 255 and is discarded, and an unset -1 is already below the
            // minimum of 1 and stays -1.
            m_iXmlRecLineSpacing = -1;
        }

        // The capability struct goes to the setter before the command strings are assigned below.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        try {
            // Every command string is set empty except the page print command, which is a form
            // feed. An IllegalParameterException from any of these setters is rethrown as a
            // JposException with its message and cause.
            m_aobjCommandSetter[iStationIndex].setCommandAlignment                  (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandBold                       (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandClearData                  (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandClearError                 (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandCodepage                   (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandColor                      (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandCutter                     (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandFont                       (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandFontSize                   (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance             (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime          (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandInternationalChar          (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandKanjiFont                  (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline             (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandLeftMargin                 (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandLineHead                   (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandPageBegin                  (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandPageCancel                 (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint                  ("\f"                       );
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch                (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandPosition                   (0,                         ""      );
            m_aobjCommandSetter[iStationIndex].setCommandPosition                   (1,                         ""      );
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF                    (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandQuality                    (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance           (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo               (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter              (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandSetLF                      (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandUnderline                  (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed                   (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown                 (""                         );
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }

    /**
     * <p>初回デバイス初期化処理、または、再接続時の初期化処理を行う。<br>
     */
    protected void updateUsingCommand () {
        // Update CutCommand
        // Control毎のプロパティにも同じ値を書く必要あり。
        int iStationIndex = 0;
        // Bit 0x1000 of the other-function flags picks the cutter geometry. When clear, the
        // head-to-cutter distance is 200 dots and the cutter type 0; when set, the distance is 153
        // dots and the type 16; the cutter command string is empty either way.
        int iOtherFunction = m_objPrinterInit.getOtherFunction();
        if ((iOtherFunction & 0x1000) == 0) {
            try {
                m_aobjCommandSetter[iStationIndex].setCommandCutter("");
            } catch (IllegalParameterException ex) {
                // 固定値の為、発生しない
            }
            m_objCapStruct.setDistanceHeadToCutter(200, iStationIndex);
            m_objCapStruct.setCutterType(0 ,iStationIndex);
        } else {
            try {
                m_aobjCommandSetter[iStationIndex].setCommandCutter("");
            } catch (IllegalParameterException ex) {
                // 固定値の為、発生しない
            }
            m_objCapStruct.setDistanceHeadToCutter(153, iStationIndex);
            m_objCapStruct.setCutterType(16, iStationIndex);
        }

        // Language type 2 from device setting 2 raises the kanji font count to 3, and every other
        // type sets 1. This replaces the value set in initializeRecUsingCommand.
        int iKanjiFontNumber = 1;
        Integer ilangType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        if (ilangType == 2){
        	iKanjiFontNumber = 3;
        }
        m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber,iStationIndex);

        // Update DeviceCapabilityStruct.

        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        // Runs after the updated capabilities, including the cutter distance, have been given to
        // the command setter.
        updateRecLinesToPaperCut();
    }

    /* 独自部分 */
    /**
     * <p>プリンタの状態から、イメージコマンドストラクトのインスタンスを生成する。</p>
     */
    protected void createImageCommandStruct () {

        // Builds the ordered list of image storage entries: an NV entry first when m_objNVControl
        // exists, then a flash entry and then a RAM entry. The array is sized 3 or 2 to match, and
        // iIndex fills it without gaps, so m_objNVControl must be settled before this runs, as
        // initializeImageSetting does.
        ImageCommandInfo[]      aobjRecCommandInfo = new ImageCommandInfo[3];
        int                     iIndex      = 0;

        if (m_objNVControl == null) {
            aobjRecCommandInfo = new ImageCommandInfo[2];
        }

        ImageCommandInfo        objCommandInfo      = new ImageCommandInfo();
        ImageCommandStruct      objCommandStruct    = new ImageCommandStruct();

        // The NV and flash entries only store bitmaps (PrintBitmap false, SetBitmap true), and the
        // RAM entry alone also prints directly.
        if (m_objNVControl != null) {

            // NVRAM
            objCommandStruct.setCommandType(802);
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);

            objCommandInfo.setNormal(true);
            objCommandInfo.setSideway(true);
            objCommandInfo.setPrintBitmap(false);
            objCommandInfo.setSetBitmap(true);
            objCommandInfo.setImageCommandStruct(objCommandStruct);

            aobjRecCommandInfo[iIndex++] = objCommandInfo;

            // New info and struct objects are created after each entry is stored, so filling in
            // the next entry does not change one already in the array.
            objCommandInfo = new ImageCommandInfo();
            objCommandStruct = new ImageCommandStruct();
        }

        // Flash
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
        objCommandStruct = new ImageCommandStruct();

        // RAM
        objCommandStruct.setCommandType(34);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        // Only the RAM entry sets a command height limit of 128. adjustImageStruct later
        // recomputes this limit for command types with bit 0x20 set and bit 0x100 clear, which
        // includes type 34.
        objCommandStruct.setMaxCommandHeight(128);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);

        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        m_objImageCommandControl.setIndependedStation(false);
        m_objImageCommandControl.setStationIndex(0);
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);

        /* 独自部分 */
        m_objImageCommandControl.setDownloadMemorySize(1536); // 1.5K
    }

    /* 独自部分 */
    /**
     * <p>イメージストラクトのインスタンスを生成する。
     * <p>静的情報から、イメージデータストラクトのインスタンスを生成する。</p>
     */
    protected void createImageDataStruct () {

        // The superclass builds the data structs first, and this override only adjusts the receipt
        // entry afterwards.
        super.createImageDataStruct();

        if (m_objPrinterInit != null) {
            int iFunction = m_objPrinterInit.getOtherFunction();
            // When bit 0x100 of the other-function flags is set, the receipt's maximum paper
            // height is copied from the capability struct, so it follows the 717 or 1476 chosen
            // for the column mode. With no initialization object, or with the bit clear, the
            // superclass value stays.
            if ((iFunction & 0x100) == 256) {
                int iStationIndex = 0;
                int iMaxPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);
                m_aobjImageDataStruct[iStationIndex].setMaxPaperHeight(iMaxPageHeight);
            }
        }
    }

    /**
     *  取得したＣapStnFonｔInfo に実際にプリンタに設定した文字サイズ、高さに変更する。
     */
    protected void setRecCharcterFontInfo () {

        // Brings the station's line height and current character size in line with the selected
        // font index, using the same mode, paper size and language tables as updateProperties. It
        // always ends with setPrinterSetting, even when an unrecognised font index changed
        // nothing.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;

        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

        // Paper size defaults to 80 when there is no initialization object; otherwise it is the
        // low 16 bits of device setting 3 divided by 100, as in updateProperties.
        int iPaperSize = 80;
        if (m_objPrinterInit != null) {
            Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
            iPaperSize = (objPaperSize.intValue() & 0xffff) / 100;

        }

        if (m_iColumunMode == 6) {
            if (objLanguageType.intValue() != 1) {
               // Font index 0 restores the 24-dot font A metrics and index 1 the 17-dot font B
               // with baseline 16. For language 1 the widths become 13 and 10 instead of 12 and 9.
               switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                   case 0:
                       objProperties.setStnLineHeight(24, iStationIndex);
                       m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                       m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                       m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                       break;

                   case 1:
            		   objProperties.setStnLineHeight(17, iStationIndex);
            		   m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                       m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                       m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                       break;

                   default:
                       break;
               }
            } else {

               switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                   case 0:
                       objProperties.setStnLineHeight(24, iStationIndex);
                       m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                       m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
                       m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                       break;

                   case 1:
            		   objProperties.setStnLineHeight(17, iStationIndex);
            		   m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                       m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                       m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                       break;

                   default:
                       break;
               }
            }
        } else if (m_iColumunMode == 5) {
            if (objLanguageType.intValue() != 1) {
            	switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
            		case 0:
            			objProperties.setStnLineHeight(24, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                        break;

            		case 1:
            			objProperties.setStnLineHeight(17, iStationIndex);
            			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        break;

                    default:
                    	break;
            	}

            } else {

            	switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
            		case 0:
            			objProperties.setStnLineHeight(24, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                        break;

            		case 1:
            			objProperties.setStnLineHeight(17, iStationIndex);
            			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        break;

                    default:
                    	break;
            	}
            }

        } else if (m_iColumunMode == 2 && iPaperSize == 80) {
           // Mode 2 at paper size 80 has no language split, and neither do mode 4 and mode 2 at
           // paper size 40 below.
           switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
           	   case 0:
           		   objProperties.setStnLineHeight(24, iStationIndex);
           		   m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
           		   m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
           		   m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
           		   break;

           	   case 1:
           		   objProperties.setStnLineHeight(17, iStationIndex);
           		   m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                   m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                   m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                   break;

               default:
            	   break;
           }

        } else if (m_iColumunMode == 4	) {
            switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                case 0:
                    objProperties.setStnLineHeight(24, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                    break;

                case 1:
                	objProperties.setStnLineHeight(17, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                    break;

                default:
                    break;
            }

        } else if (m_iColumunMode == 2 && iPaperSize == 58) {
            if (objLanguageType.intValue() != 1) {
                switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(24, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                        break;

                    case 1:
                    	objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        break;

                    default:
                        break;
                }
            } else {

                switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(24, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                        break;

                    case 1:
                    	objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(7);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        break;

                    default:
                        break;
                }
            }

        } else if (m_iColumunMode == 3) {
            if (objLanguageType.intValue() != 1) {
                switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(24, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                        break;

                    case 1:
                    	objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        break;

                    default:
                        break;
                }
            } else {

                // In mode 3 with language 1, index 0 is the only font and it is the 17-dot-high,
                // 7-dot-wide one. Index 1 falls to the default case and changes nothing.
                switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(7);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        break;

                    default:
                        break;
                }
            }

        } else if (m_iColumunMode == 2 && iPaperSize == 40) {
           switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
           	   case 0:
           		   objProperties.setStnLineHeight(24, iStationIndex);
           		   m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
           		   m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
           		   m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
           		   break;

           	   case 1:
           		   objProperties.setStnLineHeight(17, iStationIndex);
           		   m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                   m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                   m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                   break;

               default:
            	   break;
           }
        }

        // Pushes the updated station metrics out through setPrinterSetting for station 0.
        setPrinterSetting(iStationIndex);
    }

    /* 独自部分 */
    /**
     * <p>バーコードの種類を設定する。</p>
     */
    protected void setBarCodeList () {

        // Adds each symbology code to station 0 through addBarCodeList, in the order written.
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
        addBarCodeList(iStationIndex, 202);
        addBarCodeList(iStationIndex, 204);
        addBarCodeList(iStationIndex, 501);
        addBarCodeList(iStationIndex, 502);
        addBarCodeList(iStationIndex, 503);
        addBarCodeList(iStationIndex, 504);
        addBarCodeList(iStationIndex, 505);

    }


    // ラスタイメージ再サイズ調整
    protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct,ImageDataStruct objDataStruct) {
      // Only right or left 90-degree rotation counts as sideways; normal and 180-degree printing
      // take the non-sideways path.
      boolean bSideway = (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90);

        int iCommandType = objCommandStruct.getCommandType();

        // Only command types with bit 0x20 set and bit 0x100 clear are resized. Of the types built
        // in createImageCommandStruct, that is the RAM type 34, while 257 and 802 both have bit
        // 0x100 set and keep their limits.
        if ((iCommandType & 0x20) == 32 && 
             (iCommandType & 0x100) != 256) {

            int iDMAValue = 512;

            // Non-sideways printing on a port type other than 0 marks the data for DMA adjustment
            // and lowers the budget from 512 to 492.
            if (!bSideway && m_iXmlPortType != 0) {
               objDataStruct.setAdjustingWithDMA(true);
               iDMAValue = 492;
            } 
                             
            // The maximum command height is the budget divided by the number of colors, with
            // integer division. For example, 492 with two colors gives 246, and 512 with one color
            // gives 512.
            objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
        }
    }

    /**
     * <p>ロゴ・ラスタイメージの保存に必要なサイズがＲＡＭの容量以下か判断する。</p>
     * <p>格納対象のイメージと使用済み容量から、格納可能なサイズか判断する。</p>
     * @param iWidth 格納対象のラスタイメージデータの幅。
     * @param iHeight 格納対象のラスタイメージデータの高さ。
     * @param iColor 格納対象のラスタイメージデータの色数。
     * @param iDownloadFreeSize ＲＡＭに保存可能なサイズ。
     * @return true=格納可能。
     *         false=格納不可。
     */
    protected boolean checkGraphDownloadSize (int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {

        // 赤・黄の数を補正する。
        int iHeaderSize = 18;
        // The 18-byte header grows by one byte for each color beyond the first, so two colors give
        // 19 and one color stays at 18.
        if (iColor != 1) {
            iHeaderSize += iColor - 1;
        }

        // Each row is rounded up to whole bytes. For example, width 100, height 50 and one color
        // give 50 * 13 * 1 + 18 = 668 bytes.
        int iImageSize = (iHeight * ((iWidth + 7) / 8) * iColor) + iHeaderSize;

        // A size exactly equal to the free space still fits, and only a larger one returns false;
        // for example, 668 against 1536 returns true.
        if (iImageSize > iDownloadFreeSize) {
            return(false);
        } else {
            return(true);
        }
    }

    /**
     * <p>プリンタ情報ファイルに適用するファイル名を取得する。</p>
     * <p>本メソットでは、初期化クラスまたはＸＭＬから、言語タイプ情報を取得する。<br>
     */
    protected String getDeviceInfoFileName () {

        // The language type comes from device setting 2 when an initialization object exists.
        // Otherwise the XML two-byte value is mapped with the same table as
        // initializeCommonProperties (1 to 2, 2 to 8, 3 to 4, 4 to 16, anything else to 1).
        int iLanguageType = 1;
        if (m_objPrinterInit != null) {
          iLanguageType = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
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

        // Types 8 and 16 share one case, and the fragment chosen here is followed by the .txt
        // extension.
        switch (iLanguageType) {
            case 1:
            	strDeviceInfoFileName += "";
            	break;
            case 2:
            	strDeviceInfoFileName += "";
            	break;
            case 4:
            	strDeviceInfoFileName += "";
            	break;
            case 8:
            case 16:
            	strDeviceInfoFileName += "";
            	break;
            default:
            	strDeviceInfoFileName += "";
            	break;
        }

        strDeviceInfoFileName += ".txt";

        return(strDeviceInfoFileName);
    }
    
    
    /**
     * <p>用紙サイズ、カラムモード、2バイト文字種からカレント文字フォント情報を設定する。
     */
    protected void setRecColumunMode_FontProperty(int iPaperSize, int iLanguage) {
    	
    	// Writes font A as index 0 and, except for mode 3 with language 1, font B as index 1 into
    	// m_objCapStruct for station 0. m_iColumunMode picks the branch, the paper size argument
    	// matters only for mode 2, and iLanguage is compared against 1; when no branch matches,
    	// nothing is written and the earlier font info stays.
    	int iStationIndex = 0;
    
    	CharacterInformationStruct objFontA = new CharacterInformationStruct();
    	// Font B is cloned from the fresh struct before font A is filled in, so font A's values
    	// are not carried over. Only font B's type, width, height and unit are set, without kanji
    	// sizes.
    	CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();

    	if (m_iColumunMode == 6) {

            // A language other than 1 gets 12-dot and 9-dot widths, and language 1 gets 13 and 10.
            // Every unit is 0, and the kanji size stays 24 by 24.
            if (iLanguage != 1) {
            
            	objFontA.setFontType(0);
            	objFontA.setWidth(12);
            	objFontA.setHeight(24);
            	objFontA.setUnit(0);
            	objFontA.setKanjiWidth(24);
            	objFontA.setKanjiHeight(24);
            	objFontA.setKanjiUnit(0);
                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
                
                objFontB.setFontType(1);
                objFontB.setWidth(9);
                objFontB.setHeight(17);
                objFontB.setUnit(0);
                m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            } else {

            	objFontA.setFontType(0);
            	objFontA.setWidth(13);
            	objFontA.setHeight(24);
            	objFontA.setUnit(0);
            	objFontA.setKanjiWidth(24);
            	objFontA.setKanjiHeight(24);
            	objFontA.setKanjiUnit(0);
                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

                objFontB.setFontType(1);
                objFontB.setWidth(10);
                objFontB.setHeight(17);
                objFontB.setUnit(0);
                m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            }

        } else if (m_iColumunMode == 5) {

            if (iLanguage != 1) {
            
            	objFontA.setFontType(0);
            	objFontA.setWidth(12);
            	objFontA.setHeight(24);
            	objFontA.setUnit(0);
            	objFontA.setKanjiWidth(24);
            	objFontA.setKanjiHeight(24);
            	objFontA.setKanjiUnit(0);
                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
                
                objFontB.setFontType(1);
                objFontB.setWidth(9);
                objFontB.setHeight(17);
                objFontB.setUnit(0);
                m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            } else {

            	objFontA.setFontType(0);
            	objFontA.setWidth(13);
            	objFontA.setHeight(24);
            	objFontA.setUnit(0);
            	objFontA.setKanjiWidth(24);
            	objFontA.setKanjiHeight(24);
            	objFontA.setKanjiUnit(0);
                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

                objFontB.setFontType(1);
                objFontB.setWidth(9);
                objFontB.setHeight(17);
                objFontB.setUnit(0);
                m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            }

        } else if (m_iColumunMode == 2 && iPaperSize == 80) {
        	
        	objFontA.setFontType(0);
        	objFontA.setWidth(12);
        	objFontA.setHeight(24);
        	objFontA.setUnit(0);
        	objFontA.setKanjiWidth(24);
        	objFontA.setKanjiHeight(24);
        	objFontA.setKanjiUnit(0);
            m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
            
            objFontB.setFontType(1);
            objFontB.setWidth(9);
            objFontB.setHeight(17);
            objFontB.setUnit(0);
            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        } else if (m_iColumunMode == 4	) {

        	objFontA.setFontType(0);
        	objFontA.setWidth(13);
        	objFontA.setHeight(24);
        	objFontA.setUnit(0);
        	objFontA.setKanjiWidth(24);
        	objFontA.setKanjiHeight(24);
        	objFontA.setKanjiUnit(0);
            m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

            objFontB.setFontType(1);
            objFontB.setWidth(10);
            objFontB.setHeight(17);
            objFontB.setUnit(0);
            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            
        } else if (m_iColumunMode == 2 && iPaperSize == 58) {
            // At paper size 58 in mode 2, language 1 narrows font A to 10 dots and font B to 7.
            if (iLanguage != 1) {

            	objFontA.setFontType(0);
            	objFontA.setWidth(13);
            	objFontA.setHeight(24);
            	objFontA.setUnit(0);
            	objFontA.setKanjiWidth(24);
            	objFontA.setKanjiHeight(24);
            	objFontA.setKanjiUnit(0);
                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

                objFontB.setFontType(1);
                objFontB.setWidth(10);
                objFontB.setHeight(17);
                objFontB.setUnit(0);
                m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

            } else {

            	objFontA.setFontType(0);
            	objFontA.setWidth(10);
            	objFontA.setHeight(24);
            	objFontA.setUnit(0);
            	objFontA.setKanjiWidth(24);
            	objFontA.setKanjiHeight(24);
            	objFontA.setKanjiUnit(0);
                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

                objFontB.setFontType(1);
                objFontB.setWidth(7);
                objFontB.setHeight(17);
                objFontB.setUnit(0);
                m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            }

        } else if (m_iColumunMode == 3) {
            if (iLanguage != 1) {

            	objFontA.setFontType(0);
            	objFontA.setWidth(12);
            	objFontA.setHeight(24);
            	objFontA.setUnit(0);
            	objFontA.setKanjiWidth(24);
            	objFontA.setKanjiHeight(24);
            	objFontA.setKanjiUnit(0);
                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
                
                objFontB.setFontType(1);
                objFontB.setWidth(9);
                objFontB.setHeight(17);
                objFontB.setUnit(0);
                m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            } else {

            	// Mode 3 with language 1 stores only font A, 7 by 17 dots. Index 1 is not written,
            	// so any font B info stored there earlier remains in the capability struct.
            	objFontA.setFontType(0);
            	objFontA.setWidth(7);
            	objFontA.setHeight(17);
            	objFontA.setUnit(0);
            	objFontA.setKanjiWidth(24);
            	objFontA.setKanjiHeight(24);
            	objFontA.setKanjiUnit(0);
                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

                // FontB は設定しない
                objFontB = null;
            }

        } else if (m_iColumunMode == 2 && iPaperSize == 40) {

        	// Mode 2 at paper size 40 uses the same fonts as mode 2 at paper size 80.
        	objFontA.setFontType(0);
        	objFontA.setWidth(12);
        	objFontA.setHeight(24);
        	objFontA.setUnit(0);
        	objFontA.setKanjiWidth(24);
        	objFontA.setKanjiHeight(24);
        	objFontA.setKanjiUnit(0);
            m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
            
            objFontB.setFontType(1);
            objFontB.setWidth(9);
            objFontB.setHeight(17);
            objFontB.setUnit(0);
            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
        }
        
    }

    /**
     * Builds the image pipeline in a fixed order: the factory with the current auto-scaling flag,
     * the set-bitmap instance, the data structs, the optional NV image control and finally the
     * command list. The command list depends on whether m_objNVControl exists, so the NV step must
     * come before createImageCommandStruct.
     */
    @Override
    protected void initializeImageSetting() throws JposException {

        m_objImageControlFactory = new L90LinerFreeImageControlFactory();
        ((L90LinerFreeImageControlFactory)m_objImageControlFactory).setAutoScaling(m_bResizeAutoScaling);
        createSetBitmapInstance();
        // When bit 0x100 of the other-function flags is set, createImageDataStruct copies the
        // capability struct's maximum page height, so that height should already be set for the
        // column mode.
        createImageDataStruct();


        if (m_bXmlUsedNVRAM == true) {
            // The NV image control is created only when XML enables NVRAM, and it is looked up by
            // logical name and NVRAM level.
            m_objNVControl = NVImage.getInstance(m_strLogicalName, m_iXmlNVRAMLevel);
        }

        // ＮＶＲＡＭ、ＲＡＭの使用状況から、イメージコマンドストラクトのインスタンスを生成する。
        createImageCommandStruct();
    }
    
    /**
     * Validates in this order: open, claim and enable; journal station; bitmap capability;
     * page-mode support; file name; gradation restrictions; width and alignment. Page mode then
     * hands the file to executePageModePrintFileBitmap; otherwise the rotation state chooses
     * sideways or normal printing, and normal prints are recorded directly or in the open
     * transaction.
     */
    @Override
    public synchronized void  printBitmap (int iStation, String strFileName, int iWidth, int iAlignment) throws JposException {
        // クレーム、オープン状態を確認する。
        checkOpenClaimEnable();

        // ステーションからステーション毎のインデックスを取得する。
        int iStationIndex = getStationIndex(iStation);

        //つねにエラーのはず
        if (iStation == PTR_S_JOURNAL) {
            // The journal station is refused here even after getStationIndex has returned an index
            // for it.
            throw new JposException(JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
        }
        // ビットマップ印字可能を確認する。
        if (!getCapBitmap(iStationIndex)) {
            throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        // ページモードを確認する。
        if (null != m_aobjPageMode[iStationIndex] && m_aobjPageMode[iStationIndex].isPageMode()) {
            // In page mode, checkPageModePrintBitmap must also allow the bitmap; otherwise the
            // call fails as an unsupported function.
            if (false == checkPageModePrintBitmap(iStationIndex)) {
                throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
            }
        }

        // A null or empty file name fails before any conversion, with extended code 1004.
        if ( strFileName == null || strFileName.length() == 0) {
            throw new JposException(JPOS_E_ILLEGAL, 1004, "The file type is different.");
        }

        // Gradation type 1 is refused, with extended code 1005, both while sideways bitmap
        // rotation is active and in page mode.
        if (1 == m_iGradationType) {
            if (null != m_aobjRotatePrint[iStationIndex] && m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
            throw new JposException(JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
            }

            if (null != m_aobjPageMode[iStationIndex] && m_aobjPageMode[iStationIndex].isPageMode()) {
                throw new JposException(JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
            }
        }

        // bitmapWidth、bitmapAlignment のパラメータチェックを行う。
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;
        // Width and alignment are checked in the caller's units before conversion. The conversion
        // below leaves zero and negative values unchanged, so such values reach the command
        // builder as given.
        checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

        // CurrentMapMode を取得する。
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        // The resolution starts as the X value and switches to Y when sideways bitmap rotation is
        // active, or in page mode when the print direction is 2 or 4.
        int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);

        if (null != m_aobjRotatePrint[iStationIndex] && m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
            iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
        }

        boolean bPageMode = false;
        if (null != m_aobjPageMode[iStationIndex] && m_aobjPageMode[iStationIndex].isPageMode()) {
            bPageMode = true;

            int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
            if (4 == iDirection || 2 == iDirection) {
                iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
            }
        }

        // パラメータを単位変換する（パラメータエラー時の NOT DEF 出力の為、
        // 単位をここで揃える）。
        // パラメータエラーは、例外は発生せず、不明な単位であるとみなし、ドットとして扱う。
        if (iCurrentMapMode != 1) {
            // Map mode 1 skips conversion and the values are used as dots; other modes convert
            // positive width and alignment at the resolution chosen above.
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(iWidth, 
                                                            iCurrentMapMode, 
                                                            iXDPI);
            }
            if (iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, 
                                                                iCurrentMapMode, 
                                                                iXDPI);
            }
        }

        // 幅は X 方向の解像度で再変換する。
        if (iCurrentMapMode != 1) {
            // Width is converted again from the original argument at the X resolution, replacing
            // the first result, so only alignment keeps the rotated resolution. With both
            // resolutions at 203, the two results are equal.
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(iWidth, 
                                                            iCurrentMapMode, 
                                                            m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        // Page mode sends the converted width and alignment with the file name and skips the
        // rotation and transaction handling below.
        if (bPageMode) {
            executePageModePrintFileBitmap(iStationIndex, 
                                           strFileName, 
                                           iWidthDots, 
                                           iAlignmentDots);
        } else {
            // The rotation mode starts at 1 and takes the rotation object's mode only when bitmap
            // rotation is on, and sideways printing is used only for 90-degree rotation.
            // checkRotatePrint then returns the mode actually used, with the cutter flag passed as
            // true.
            int iRotateMode = 1;
            boolean bRotatePrintMode = false;
            boolean bTransaction = false;

            boolean bCutterType = true;

            if (m_aobjRotatePrint[iStationIndex] != null) {
                if (m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                    iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                    if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                        bRotatePrintMode = true;
                    }
                }
            }

            iRotateMode = checkRotatePrint(iStationIndex, 
                                           iRotateMode, 
                                           false, 
                                           bCutterType, 
                                           false);

            // Only non-sideways prints join a transaction, because sideways output goes through
            // printSidewayBitmap instead.
            if (!bRotatePrintMode && (m_aobjTransactionPrint[iStationIndex] != null)) {
                bTransaction = true;
            }

            // A new factory is created on each call with the current auto-scaling flag, so the
            // flag's present value is used even if it changed after initializeImageSetting.
            ImageControlFactory objImageControlFactory = (ImageControlFactory) new L90LinerFreeImageControlFactory();
            ((L90LinerFreeImageControlFactory)objImageControlFactory).setAutoScaling(m_bResizeAutoScaling);

            // The gradation type is passed only to bitmap objects that are BaseBitmapGradation.
            BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
            if(objPrintBitmap instanceof BaseBitmapGradation){
              ((BaseBitmapGradation)objPrintBitmap).setGradationType(m_iGradationType);
            }

            if (strFileName.endsWith(".bmp")) {
                imageDataType = 1;
            } else if (strFileName.endsWith(".jpg") || strFileName.endsWith("jpeg") || strFileName.endsWith("")) {
                imageDataType = 2;
            } else {
                imageDataType = 3;
            }

            // abyData is used only on the normal path; the sideways path passes the bitmap object
            // to printSidewayBitmap.
            byte[] abyData = getPrintBitmapCommand(iStationIndex, 
                                                   imageDataType, 
                                                   strFileName, 
                                                   null, 
                                                   iWidthDots, 
                                                   iAlignmentDots, 
                                                   objPrintBitmap, 
                                                   iRotateMode);

            if (bRotatePrintMode) {
                printSidewayBitmap(iStationIndex, 
                                   objPrintBitmap, 
                                   iRotateMode);
            } else {
                try {
                    printNormalBitmap(iStationIndex, 
                                      abyData, 
                                      iRotateMode, 
                                      bTransaction);

                    // Outside a transaction the print record goes to setPrintedData; inside one it
                    // is added to the transaction's print data.
                    if (!bTransaction) {
                        setPrintedData(m_objPrintStruct);
                    } else {
                        m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                    }
                } catch (JposException ex) {
                	throw ex;
                } finally {
                    // m_objPrintStruct is cleared whether printing succeeds or fails, so a record
                    // from this call does not carry into the next print.
                    m_objPrintStruct = null;
                }
            }
        }
    }
    
    /**
     * Works like printBitmap but on image data in memory. The type must be 0 to 3 and pass
     * checkImageType before anything else, and no gradation restriction or gradation type is
     * applied.
     */
    @Override
    public synchronized void  printMemoryBitmap (int iStation, byte[] objData, int type, int width, int alignment) throws JposException {
        // クレーム、オープン状態を確認する。
        checkOpenClaimEnable();

        // type が 0～3 以外の場合は、非対応を通知する。
        if(0 > type || 3 < type) {
            // The type is checked before the station, so a bad type fails even when the journal
            // station is given.
            throw new JposException(
            		JPOS_E_ILLEGAL, 
            		1004, 
            		"The file format is illegal.");
        }

        // イメージフォーマットのチェックを行う。
        if(!checkImageType(objData, type)) {
            throw new JposException(
            		JPOS_E_ILLEGAL, 
            		1004, 
            		"The file format is illegal.");
        }

        // ステーションからステーション毎のインデックスを取得する。
        int iStationIndex = getStationIndex(iStation);

        //つねにエラーのはず
        if (iStation == PTR_S_JOURNAL) {
            throw new JposException(JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
        }

        // ビットマップ印字可能かチェックする。
        if (!getCapBitmap(iStationIndex)) {
            throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        // ページモードを確認する。
        if (null != m_aobjPageMode[iStationIndex] && m_aobjPageMode[iStationIndex].isPageMode()) {
            if (false == checkPageModePrintBitmap(iStationIndex)) {
                throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
            }
        }

        // bitmapWidth、bitmapAlignment のパラメータチェックを行う。
        int iWidthDots = width;
        int iAlignmentDots = alignment;
        // Same check and conversion as printBitmap: width and alignment that are not positive skip
        // conversion, and width is finally converted at the X resolution.
        checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

        // CurrentMapMode を取得する。
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);

        if (null != m_aobjRotatePrint[iStationIndex] 
        && m_aobjRotatePrint[iStationIndex].isRotate90() 
        && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
            iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
        }

        boolean bPageMode = false;
        if (null != m_aobjPageMode[iStationIndex] && m_aobjPageMode[iStationIndex].isPageMode()) {
            bPageMode = true;

            int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
            if(4 == iDirection || 2 == iDirection) {
                iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
            }
        }

        // パラメータを単位変換する（パラメータエラー時の NOT DEF 出力の為、
        // 単位をここで揃える）。
        // パラメータエラーは、例外は発生せず、不明な単位であるとみなし、ドットとして扱う。
        if (iCurrentMapMode != 1) {
            if(iWidthDots > 0) {
                iWidthDots =
                    UnitConversion.convertMapToDot(
                    		width,
                    		iCurrentMapMode, 
                    		iXDPI);
            }
            
            if(iAlignmentDots > 0) {
                iAlignmentDots =
                    UnitConversion.convertMapToDot(
                    		alignment, 
                    		iCurrentMapMode, 
                    		iXDPI);
            }
        }

        // 幅は X 方向の解像度で再変換する。
        if (iCurrentMapMode != 1) {
            if (iWidthDots > 0) {
                iWidthDots =
                    UnitConversion.convertMapToDot(
                    		width,
                    		iCurrentMapMode, 
                    		m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        // Page mode passes the raw data, not a file, to executePageModePrintMemoryBitmap.
        if(bPageMode) {
        	executePageModePrintMemoryBitmap(
        			iStationIndex, 
        			objData, 
        			iWidthDots, 
        			iAlignmentDots);
        }
        else {
            int iRotateMode = 1;
            boolean bRotatePrintMode = false;
            boolean bTransaction = false;

            boolean bCutterType = true;

            if (m_aobjRotatePrint[iStationIndex] != null) {
                if (m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                    iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                    if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                        bRotatePrintMode = true;
                    }
                }
            }

            iRotateMode = checkRotatePrint(
            		iStationIndex, 
            		iRotateMode, 
            		false, 
            		bCutterType, 
            		false);

            if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
                bTransaction = true;
            }

            // As in printBitmap, a new factory carries the current auto-scaling flag, but here the
            // bitmap object receives no gradation type.
            ImageControlFactory objImageControlFactory = (ImageControlFactory) new L90LinerFreeImageControlFactory();
            ((L90LinerFreeImageControlFactory)objImageControlFactory).setAutoScaling(m_bResizeAutoScaling);
            BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
            // The caller's type is passed as the image data type, together with the data and no
            // file name.
            byte[] abyData = getPrintBitmapCommand(
            		iStationIndex, 
            		type, 
            		null, 
            		objData, 
            		iWidthDots, 
            		iAlignmentDots, 
            		objPrintBitmap, 
            		iRotateMode);

            if (bRotatePrintMode) {
                printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);

            } else {
                try {
                    printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);

                    if (!bTransaction) {
                        setPrintedData(m_objPrintStruct);
                    } else {
                        m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                    }
                }
                finally {
                    // Cleared in finally, so the print record never stays set after this call,
                    // whether printing succeeds or throws.
                    m_objPrintStruct = null;
                }
            }
        }
    }

    /**
     * <p>バーコードコマンドインスタンスを生成する。
     * @param iStationIndex 対象ステーションインデックス。
     * @return バーコードコマンドインスタンス。
     * @throws JposException ・コンストラクタに失敗した場合。<br>
     */
    protected BaseBarCodeCommandCreator createBarCodeCommandCreator (int iStationIndex) throws JposException {
        // Without auto scaling the superclass creator is used, so the separate barcode factory is
        // used only when updateProperties found mode 3.
        if (!m_bResizeAutoScaling) {
            return super.createBarCodeCommandCreator(iStationIndex);
        }
        BaseBarCodeCommandCreator objCommandCreator = null;
        try {
            // Any exception from the factory is caught and handled like a null result, so both
            // cases end in the same JposException with code -1.
            objCommandCreator = L90LinerFree_BarCodeControlFactory.create(iStationIndex, m_objXMLDeviceInfo);
        } catch (Exception ex) {
        }
        if (objCommandCreator == null) {
            throw new JposException(-1, "Could not create an instance.");
        }
        return objCommandCreator;
    }
    /**
     * ページモード印字領域をページモード領域内に収める。
     */
    protected void updatePageModePrintArea(int iStationIndex){

        // Reads the current page-mode area and print area. The print area is replaced only when
        // one of the checks below sets the flag.
        int iCurrentPMAreaWidth = ((PrinterCommonProperties)m_objProperties).getPageModeArea(iStationIndex).width;
        int iCurrentPMAreaHeight = ((PrinterCommonProperties)m_objProperties).getPageModeArea(iStationIndex).height;
        new Rectangle(((PrinterCommonProperties)m_objProperties).getPageModeArea(iStationIndex));
        int iCurrentPMPrintAreaX = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex).x;
        int iCurrentPMPrintAreaY = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex).y;

        int iCurrentPMPrintAreaWidth = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex).width;
        int iCurrentPMPrintAreaHeight = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex).height;
        new Rectangle(((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex));

        // The new values start as copies of the current print area, so a check that changes only
        // width or height keeps the other fields.
        int iNewPMPrintAreaX = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex).x;
        int iNewPMPrintAreaY = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex).y;
        int iNewPMPrintAreaWidth = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex).width;
        int iNewPMPrintAreaHeight = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex).height;

        boolean bCreatePMPrintArea = false;

        // A print area that reaches past the right edge is cut to end at it. For example, area
        // width 576 with x 500 and width 200 becomes width 76.
        if((iCurrentPMPrintAreaX + iCurrentPMPrintAreaWidth) > iCurrentPMAreaWidth){
            iNewPMPrintAreaX = iCurrentPMPrintAreaX;
            iNewPMPrintAreaWidth = iCurrentPMAreaWidth - iCurrentPMPrintAreaX;
            bCreatePMPrintArea = true;
        }
        // Height is clipped the same way; for example, a page-mode height of 717 with y 0 and
        // height 1476 gives height 717.
        if((iCurrentPMPrintAreaY + iCurrentPMPrintAreaHeight) > iCurrentPMAreaHeight){
            iNewPMPrintAreaY = iCurrentPMPrintAreaY;
            iNewPMPrintAreaHeight = iCurrentPMAreaHeight - iCurrentPMPrintAreaY;
            bCreatePMPrintArea = true;
        }
        // An origin at or beyond either edge resets the whole print area to zero, which overrides
        // the clipping above. For example, x 600 on a 576-dot-wide area gives 0, 0, 0, 0.
        if((iCurrentPMPrintAreaX >= iCurrentPMAreaWidth) || (iCurrentPMPrintAreaY >= iCurrentPMAreaHeight)){            
            iNewPMPrintAreaX = 0;
            iNewPMPrintAreaY = 0;
            iNewPMPrintAreaWidth = 0;
            iNewPMPrintAreaHeight = 0;
            bCreatePMPrintArea = true;
        }
        // The property is written only when at least one check changed the print area, so an area
        // already inside the bounds is left as it is.
        if(bCreatePMPrintArea){            
            ((PrinterCommonProperties)m_objProperties).setPageModePrintArea(new Rectangle(iNewPMPrintAreaX, iNewPMPrintAreaY, iNewPMPrintAreaWidth, iNewPMPrintAreaHeight), iStationIndex);
        }
    }
}
