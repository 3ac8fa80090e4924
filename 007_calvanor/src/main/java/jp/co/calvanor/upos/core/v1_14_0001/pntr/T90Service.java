/*
 * Configures a single-station receipt printer service on top of CommonPrinterService by filling in
 * its property, capability, command and image-download objects. The constructor builds the
 * property and setting holders. The initialize* methods set defaults from XML-derived fields such
 * as port type, two-byte character mode, paper size and two-color mode. The update* methods later
 * overwrite some of those defaults with values read back through device settings 1, 2 and 3 of
 * m_objPrinterInit. createCommandInstance must run before initializeRecUsingCommand and
 * updateUsingCommand, because it creates m_objCapStruct and the command setter that both of them
 * write into. All work uses station index 0, and the journal and slip hooks do nothing.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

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

import jpos.JposConst;
import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;

/**
 * T90 Service<br>
 * 
 */
public class T90Service extends CommonPrinterService implements UPOSPOSPrinterConst {

    /**
     * constructor<br>
     */
    public T90Service() {
        //----- initialize properties
        m_objProperties = new PrinterCommonProperties();

        //----- initialize printer setting
        m_objPrinterSetting = new UnicodePrinterSetting(0);
        // Only slot 0 of the station-setting array is filled here, and every method below works on
        // station index 0, so this is the receipt station object that initializeReceiptProperties
        // and setRecCharcterFontInfo later modify.
        m_aobjStationSetting[0] = new CommonStationSetting();

        //----- initialize constant
        m_strDeviceServiceDescription       = "TM-T90 Printer JavaPOS Service Driver, Copyright(c) Example Corporation 2001-2004";
        m_strPhysicalDeviceDescription      = "Example TM-T90 Printer";
    }

    /**
     * Initialize common properties.<br>
     * 
     */
    @Override
    protected void initializeCommonProperties() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        //----- capability
        // Common
        m_objProperties.setCapPowerReporting(1);
        m_objProperties.setCapStatisticsReporting(true);
        m_objProperties.setCapUpdateStatistics(true);
        // Power reporting starts at 1 and is replaced according to the port type: 1 gives 0, while
        // 2, 3 and 5 give 2. Any other value keeps 1, so for example port type 4 ends with
        // capability 1.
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

        // String
        objProperties.setCapCharacterSet(PTR_CCS_UNICODE);

        // Function
        objProperties.setCapConcurrentJrnRec(false);
        objProperties.setCapConcurrentJrnSlp(false);
        objProperties.setCapConcurrentRecSlp(false);
        objProperties.setCapCoverSensor(true);
        objProperties.setCapMapCharacterSet(true);
        objProperties.setCapTransaction(true);

        //----- Common
        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);
        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        m_objProperties.setState(JPOS_S_IDLE);

        //----- String
        objProperties.setAsyncMode(false);
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);
        // Character set starts at 437, but setCharacterSetProperties at the end of this method
        // replaces it when an XML default code page other than -1 is configured.
        objProperties.setCharacterSet(437);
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

        //----- 
        // set character set
        int iKanjiType;
        // Maps the XML two-byte character setting to the kanji type passed to
        // setCharacterSetProperties: 1 becomes 2, 2 becomes 8, 3 becomes 4, and anything else,
        // including 0 or a negative value, becomes 1.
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
        default :
            iKanjiType = 1;
            break;
        }
        // The mapped kanji type decides which character set list is assigned before the XML
        // default code page is checked against that list.
        setCharacterSetProperties(iKanjiType);

        return;
    }

    /**
     * Initialize journal common properties.<br>
     */
    @Override
    protected void initializeJournalProperties() {
        // Nothing is set for the journal; all station work in this service uses index 0.
        return;
    }

    /**
     * Initialize receipt common properties.<br>
     */
    @Override
    protected void initializeReceiptProperties() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // Index 0 is the station argument for every per-station property call in this method.
        int iStationIndex = 0;

        //----- Capability
        // Station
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
        // Receipt
        objProperties.setCapRecMarkFeed(0);
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapRecPapercut(true);
        objProperties.setCapStnPresent(true, iStationIndex);
        
        objProperties.setCapStnRight90(true, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iStationIndex);
        objProperties.setCapStnPageMode(true, iStationIndex);

        //----- property
        // Station
        objProperties.setStnBarCodeRotationList(
                new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, 
                iStationIndex);
        objProperties.setStnBitmapRotationList(
                new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, 
                iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // These line-character, width and sideways values are provisional. The paper-size and
        // two-color branches below overwrite the line chars, the list, the line width, sideways
        // max lines and sideways max chars on every path.
        objProperties.setStnLineChars(42,   iStationIndex);
        objProperties.setStnLineCharsList("42,56", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        objProperties.setStnLineSpacing(30, iStationIndex);
        // Receipt
        objProperties.setStnLineWidth(512, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(69, iStationIndex);
        objProperties.setStnSidewaysMaxLines(17, iStationIndex);
        objProperties.setPageModeDescriptor(15, iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);
        objProperties.setRecLinesToPaperCut(5);

        // Both dimensions are reassigned on every path below: the width through the default case
        // and the height through the two-color test. These starting values therefore only show the
        // size-80, single-color result.
        int iPageModeWidth  = 512;
        int iPageModeHeight = 1662;
        // Two layouts exist. Any two-byte setting other than 1 uses widths of 360, 384 or 512 dots
        // for paper size 58, 60 or 80, and setting 1 uses 420, 436 or 576. An unrecognised size
        // falls into the 80 case, so a value of 70 gives the same results as 80.
        if (1 != m_iXmlTwoByteCharacter) {
            // Line Characters
            switch (m_iXmlRecPaperSize) {
                case 58:
                    objProperties.setStnLineChars(30, iStationIndex);
                    objProperties.setStnLineCharsList("30,40", iStationIndex);
                    objProperties.setStnLineWidth(360, iStationIndex);
                    objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                    iPageModeWidth = 360;
                    break;
                case 60:
                    objProperties.setStnLineChars(32, iStationIndex);
                    objProperties.setStnLineCharsList("32,42", iStationIndex);
                    objProperties.setStnLineWidth(384, iStationIndex);
                    objProperties.setStnSidewaysMaxLines(13, iStationIndex);
                    iPageModeWidth = 384;
                    break;
                case 80:
                default:
                    objProperties.setStnLineChars(42, iStationIndex);
                    objProperties.setStnLineCharsList("42,56", iStationIndex);
                    objProperties.setStnLineWidth(512, iStationIndex);
                    objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                    iPageModeWidth = 512;
                    break;
            }

            // Two-color mode halves the page-mode height (1662 to 831) and sideways max chars (138
            // to 69), and it turns on 2-color support with color capability 3. Single color keeps
            // the primary-only capability set earlier in this method.
            if (m_bXmlTwoColor) {
                objProperties.setStnSidewaysMaxChars(69, iStationIndex);
                objProperties.setCapStn2Color(true, iStationIndex);
                objProperties.setCapStnColor(3, iStationIndex);
                iPageModeHeight = 831;
            } else {
                objProperties.setStnSidewaysMaxChars(138, iStationIndex);
                iPageModeHeight = 1662;
            }
        } else {
            // Line Characters
            switch (m_iXmlRecPaperSize) {
                case 58:
                    objProperties.setStnLineChars(35, iStationIndex);
                    // Under two-byte setting 1 the line-chars list is empty for every paper size,
                    // unlike the two-entry lists of the other layout.
                    objProperties.setStnLineCharsList("", iStationIndex);
                    objProperties.setStnLineWidth(420, iStationIndex);
                    objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                    iPageModeWidth = 420;
                    break;
                case 60:
                    objProperties.setStnLineChars(36, iStationIndex);
                    objProperties.setStnLineCharsList("", iStationIndex);
                    objProperties.setStnLineWidth(436, iStationIndex);
                    objProperties.setStnSidewaysMaxLines(13, iStationIndex);
                    iPageModeWidth = 436;
                    break;
                case 80:
                default:
                    objProperties.setStnLineChars(48, iStationIndex);
                    objProperties.setStnLineCharsList("", iStationIndex);
                    objProperties.setStnLineWidth(576, iStationIndex);
                    objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                    iPageModeWidth = 576;
                    break;
            }

            // The same rule applies to two-byte setting 1 with its own numbers: 1476 becomes 738
            // and sideways max chars 123 becomes 61 in two-color mode. initializeRecUsingCommand
            // uses these same height figures for the maximum page height, so a change here belongs
            // there too.
            if (m_bXmlTwoColor) {
                objProperties.setStnSidewaysMaxChars(61, iStationIndex);
                objProperties.setCapStn2Color(true, iStationIndex);
                objProperties.setCapStnColor(3, iStationIndex);
                iPageModeHeight = 738;
            } else {
                objProperties.setStnSidewaysMaxChars(123, iStationIndex);
                iPageModeHeight = 1476;
            }
        }
        // The page mode area is set once, after both branches, from whichever width and height
        // they selected. For example, two-byte setting 1 with paper size 58 in two-color mode
        // gives 420 by 738.
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

        //----- Printer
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

        return;
    }

    /**
     * Initialize slip common properties.<br>
     */
    @Override
    protected void initializeSlipProperties() {
        // Nothing is set for the slip; only station index 0 is configured in this service.
        return;
    }

    /**
     * Update Property.<br>
     * Update the property using the value that acquired from printer.<br>
     */
    @Override
    protected void updateProperties() {
        // Reads back from the printer init object: setting 3 is the paper size and setting 2 the
        // language type, both as Integer. setInitInformation stores setting 3 as the XML paper
        // size times 100.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;

        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        
        // paper size
        {
            // Example: a stored 8000 gives (8000 & 0xFFFF) / 100 = 80; the sideways limits are
            // then recomputed by the inherited helpers for station 0.
            int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
            updateSidewaysMaxChars(iStationIndex);
            updateSidewaysMaxLines(iStationIndex);
        }

        // colour
        {
            Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);
            // Bit 0x0002 of device setting 1 selects the two-color capability. setInitInformation
            // sets that bit from m_bXmlTwoColor, so unless something changes setting 1 in between,
            // the result follows the XML two-color choice.
            if ((objColor.intValue() & 0x0002) == 0x0002) {
                objProperties.setCapStn2Color(true, iStationIndex);
                objProperties.setCapStnColor(3, iStationIndex);
            } else {
                objProperties.setCapStn2Color(false, iStationIndex);
                objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
            }
        }
        
        // initialize character code table
        setCharacterSetProperties(objLanguageType);

        //----- setting
        // set station
        m_objPrinterSetting.setBuffer(false);
        // The printer setting is configured for station 0 after the character set has been reset
        // from the language type read above. Unlike initializeCommonProperties, the language type
        // value is passed in as the kanji type without mapping.
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        long lIndependent = 1280L; 
        m_objPrinterSetting.setIndependentProperties(lIndependent);

        // The clone is a snapshot taken after every setting above has been applied, so
        // m_objDeviceSetting starts from the same values. updateProperties(null) is then called on
        // the copy, not on m_objPrinterSetting.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        m_objDeviceSetting.updateProperties(null);

        return;
    }

    ////////////////////////////////////////////////
    //
    //  Character set function
    //
    ////////////////////////////////////////////////

    /**
     * Set property concerning character set.<br>
     * 
     * @param   iKanjiType  Kanji Type
     */
    protected void setCharacterSetProperties(int iKanjiType) {
        // The switch assigns an empty character set list for kanji types 1, 2, 4 and 8. Any other
        // type leaves the list that was set earlier.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        //----- set character code list property
        switch (iKanjiType) {
            case 1:
                objProperties.setCharacterSetList(new int[] {});
                break;
            case 2:
                objProperties.setCharacterSetList(new int[] {});
                break;
            case 4:
                objProperties.setCharacterSetList(new int[] {});
                break;
            case 8:
                objProperties.setCharacterSetList(new int[] {});
                break;
            default :
                break;
        }

        //----- set character code
        if (-1 != m_iXmlDefaultCodePage) {
            // set character code that was set by xml.
            boolean bHit = false;
            // Reached only when the XML default code page is not -1; the list is scanned for an
            // exact match. A match keeps the configured page, and no match sets 997. An empty
            // list, as assigned above for the four kanji types, finds nothing and so also gives
            // 997.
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

        return;
    }

    ////////////////////////////////////////////////
    //
    //  Command function
    //
    ////////////////////////////////////////////////

    /**
     * Create instance of command.<br>
     * 
     * @exception   JposException
     *                  When error occurs
     */
    @Override
    protected void createCommandInstance() throws JposException {
        // xml
        if (null == m_astrXmlCmdSetClass[0]) {
            // A null class name and an empty class name for station 0 both end in JPOS_E_NOSERVICE
            // before any reflection is tried.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        } else if (m_astrXmlCmdSetClass[0].length() == 0) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        // class instance
        try {
            // The class is loaded by name and built through its public no-argument constructor.
            // Any failure is reported as JPOS_E_NOSERVICE, including a class that is not a
            // BaseCommandSetter, because the cast throws inside the try.
            m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }

        // set receipt station capability
        m_objCapStruct = new DeviceCapabilityStruct();
        // The capability structure is created here, so initializeRecUsingCommand and
        // updateUsingCommand, which write into m_objCapStruct and hand it to the command setter,
        // depend on this method having run first. Its two-byte character field starts at 8.
        m_objCapStruct.setTwoByteCharacter(8);

        return;
    }

    /**
     * Initialize capability information command.<br>
     * 
     * @exception   JposException
     *                  When error occurs
     */
    @Override
    protected void initializeUsingCommand() throws JposException {
        // Only station 0 has capabilities to initialize.
        initializeRecUsingCommand();

        return;
    }

    /**
     * Initialize receipt station capability information.<br>
     * 
     * @exception   JposException
     *                  When error occurs
     */
    protected void initializeRecUsingCommand() throws JposException {
        int iStationIndex = 0;

        //----- set capability structure
        // Public
        m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
        m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
        m_objCapStruct.setCapAlignment(true, iStationIndex);
        m_objCapStruct.setBaseLineDots(21, iStationIndex);
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        m_objCapStruct.setCapShading(false, iStationIndex);
        m_objCapStruct.setCutterType(32, iStationIndex);
        m_objCapStruct.setDistanceHeadToCutter(153, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(3, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
        m_objCapStruct.setLineSpacingMin(1, iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
        m_objCapStruct.setStrikeThrough(iStationIndex, true);

        // Resolution and maximum page height follow the same XML tests as
        // initializeReceiptProperties. Two-byte setting 1 selects 203 dpi with a height of 1476,
        // or 738 in two-color mode. Anything else selects 180 dpi with 1662, or 831 in two-color
        // mode.
        int iDpi = 180;
        int iMaxPageHeight = 1662;
        if (1 != m_iXmlTwoByteCharacter) {
            if (m_bXmlTwoColor) {
                iMaxPageHeight = 831;
            } else {
                iMaxPageHeight = 1662;
            }
        } else {
            if (m_bXmlTwoColor) {
                iMaxPageHeight = 738;
            } else {
                iMaxPageHeight = 1476;
            }
            iDpi = 203;
        }
        m_objCapStruct.setPrintDpiX(iDpi, iStationIndex);
        m_objCapStruct.setPrintDpiY(iDpi, iStationIndex);
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

        // set font A
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // Font A is stored in slot 0 in every mode; which later slots exist depends on the
        // two-byte setting.
        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(24);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);
        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        // Font B
        if (1 != m_iXmlTwoByteCharacter) {
            // Outside two-byte setting 1, font B is a clone of font A with only its type and
            // single-byte size changed, so it keeps font A's 24 by 24 kanji size. The cast is
            // needed because clone returns Object here.
            CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
            objFontB.setFontType(1);
            objFontB.setWidth(9);
            objFontB.setHeight(17);
            objFontB.setUnit(0);
            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
        } else {
            // Font B
            CharacterInformationStruct objFontB = new CharacterInformationStruct();
            // With two-byte setting 1, font B (10 by 24, kanji 20 by 24) and font C (8 by 16,
            // kanji 16 by 16) are built from scratch and stored in slots 1 and 2. Only this path
            // defines slot 2.
            objFontB.setFontType(1);
            objFontB.setWidth(10);
            objFontB.setHeight(24);
            objFontB.setUnit(0);
            objFontB.setKanjiWidth(20);
            objFontB.setKanjiHeight(24);
            objFontB.setKanjiUnit(0);
            // Font C
            CharacterInformationStruct objFontC = new CharacterInformationStruct();
            objFontC.setFontType(2);
            objFontC.setWidth(8);
            objFontC.setHeight(16);
            objFontC.setUnit(0);
            objFontC.setKanjiWidth(16);
            objFontC.setKanjiHeight(16);
            objFontC.setKanjiUnit(0);

            // set information
            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
        }
        
        //----- propagation

        // Capability
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        // The capability structure has already been handed to the command setter before the
        // command strings are set. Every string is empty except page print, which is a form feed.
        // An IllegalParameterException from any setter is rewrapped as a JposException with error
        // code -1, keeping the original as its cause.
        try {
            //----- Set command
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
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(
                    0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        return;
    }

    /**
     * Update capability information command.<br>
     * 
     */
    @Override
    protected void updateUsingCommand() {
        int iStationIndex = 0;

        //  get print dpi from printer
        int iKanjiFontNumber = 1;
        // Language type 2 in device setting 2 switches to kanji font number 3 and 203 dpi. Any
        // other value sets 1 and 180, replacing what initializeRecUsingCommand derived from the
        // XML. The modified structure is then handed to the command setter again.
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        int iDpi = 180;
        if (objLanguageType.intValue() == 2) {
            iKanjiFontNumber = 3;
            iDpi = 203;
        }
        m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);
        m_objCapStruct.setPrintDpiX(iDpi, iStationIndex);
        m_objCapStruct.setPrintDpiY(iDpi, iStationIndex);

        //----- propagation
        // Capability
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        return;
    }

    /**
     * Set initialize information.<br>
     * 
     */
    @Override
    protected void setInitInformation() {
        // set color
        int iColor = 0x0001;
        // Device setting 1 always has bit 0x0001 and gains 0x0002 for two-color mode, giving 1 or
        // 3. It is stored as an Integer because updateProperties reads it back with an Integer
        // cast and tests the 0x0002 bit.
        if (m_bXmlTwoColor) {
            iColor |= 0x0002;
        }
        m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

        // set paper size
        int iPaperSize = m_iXmlRecPaperSize;
        // Zero or negative paper sizes are stored unchanged. Positive sizes other than 58, 60 and
        // 80 become 80, and then the value is multiplied by 100, so 58 becomes 5800 and 75 becomes
        // 8000.
        if (0 < iPaperSize) {
            // convert mm to unit
            switch (iPaperSize) {
                case 58:
                case 60:
                case 80:
                    break;
                default:
                    iPaperSize = 80;
                    break;
            }
            iPaperSize *= 100;
        }
        Integer objPaperSize = new Integer(iPaperSize);
        m_objPrinterInit.setDeviceSetting(3, objPaperSize);

        // The superclass step runs only after settings 1 and 3 have been stored in
        // m_objPrinterInit.
        super.setInitInformation();

        return;
    }

    ////////////////////////////////////////////////
    //
    //  Download image command
    //
    ////////////////////////////////////////////////

    @Override
    protected void createImageCommandStruct() {
        // The array is sized by whether NV control exists: three entries with it and two without.
        // iIndex fills the entries in order, so the NV entry, when present, comes first, followed
        // by byte-format raster and then raster format.
        ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
        int iIndex = 0;

        if (null == m_objNVControl) {
            aobjRecCommandInfo = new ImageCommandInfo[2];
        }

        //----- Create image command info
        ImageCommandInfo objCommandInfo = new ImageCommandInfo();
        ImageCommandStruct objCommandStruct = new ImageCommandStruct();

        // NV
        if (null != m_objNVControl) {
            // The NV entry is command type 802 at scale 1, marked for normal and sideways images
            // and for setting bitmaps but not for printing them.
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

        // byte format raster
        objCommandInfo = new ImageCommandInfo();
        // New info and struct objects are created for each entry because the array keeps
        // references; reusing the previous pair would make two entries share, and overwrite, the
        // same settings.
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

        // raster format
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        // The raster-format entry is the only one marked for printing bitmaps. Its fixed maximum
        // command height of 128 may be replaced by adjustImageStruct.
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

        //----- set
        m_objImageCommandControl.setIndependedStation(false);
        m_objImageCommandControl.setStationIndex(0);
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
        m_objImageCommandControl.setDownloadMemorySize(1536);

        return;
    }

    /**
     * Set infromation(property, printer common setting) 
     * about receipt station font.<br>
     */
    @Override
    protected void setRecCharcterFontInfo() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;

        // Language type 2 in device setting 2 selects the table in which fonts 0, 1 and 2 also set
        // two-byte sizes; otherwise only fonts 0 and 1 are handled. The sizes mirror the font
        // entries in initializeRecUsingCommand; for example, font 1 without language type 2 is 9
        // by 17 with a line height of 17.
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        if (2 != objLanguageType.intValue()) {
            // ANK
            // font set value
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
            // font set value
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
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    break;
                case 2:
                    objProperties.setStnLineHeight(16, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
                    break;
                default:
                    break;
            }
        }

        // Runs even when the font index matched no case, in which case the unchanged station state
        // is passed on again.
        setPrinterSetting(iStationIndex);

        return;
    }

    ////////////////////////////////////////////////
    //
    //  Barcode function
    //
    ////////////////////////////////////////////////

    /**
     * Set infromation about barcode.<br>
     * 
     * @see #addBarCodeList(int, int)
     */
    @Override
    protected void setBarCodeList() {
        // Each call passes one symbology code for station 0 to the inherited addBarCodeList.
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
    }

    ////////////////////////////////////////////////
    //
    //  Download image common function.
    //
    ////////////////////////////////////////////////

    /**
     * Adjust DownloadStruct begaviour<br>
     * 
     * @param   iStationIndex       index of using station
     * @param   iRotateMode         Rotate mode
     * @param   objCommandStruct    Download struct
     * @param   objDataStruct       Download struct
     */
    @Override
    protected void adjustImageStruct(int iStationIndex, 
                                     int iRotateMode, 
                                     ImageCommandStruct objCommandStruct, 
                                     ImageDataStruct objDataStruct) {
        // get rotate mode
        boolean bSideway = (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90);

        //----- adjust raster format image
        int iCommandType = objCommandStruct.getCommandType();
        // Only command types with bit 0x20 set and bit 0x100 clear are adjusted. Of the types
        // registered in createImageCommandStruct, only raster format 34 (0x22) qualifies, while
        // 257 (0x101) and 802 (0x322) both carry 0x100.
        if (0x20 == (iCommandType & 0x20)
            && 0x100 != (iCommandType & 0x100)) {
            // The limit of 512 stays for sideways images and for port type 0. Otherwise DMA
            // adjustment is turned on and the limit becomes 454 at an X resolution of 180 dpi, or
            // 492 at any other resolution.
            int iDMAValue = 512;

            // Adjusting DMA value
            if (!bSideway && (0 != m_iXmlPortType)) {
                objDataStruct.setAdjustingWithDMA(true);
                if (180 ==  m_objCapStruct.getPrintDpiX(iStationIndex)) {
                    iDMAValue = 454;
                } else {
                    iDMAValue = 492;
                }
            }
            // The limit is divided by the number of color planes, so 454 with two colors gives a
            // maximum command height of 227, and 512 with one color stays 512. The color array
            // must hold at least one entry, since its length is the divisor.
            objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
        }

        return ;
    }

    /**
     * <p>Check download size.</p>
     * 
     * @param   iWidth              Width
     * @param   iHeight             Height
     * @param   iColor              Color(One color(Must be over 1))
     * @param   iDownloadFreeSize   Size of free space
     * @return  false if the image exceeds the free space, otherwise true
     */
    @Override
    protected boolean checkGraphDownloadSize(int iWidth, 
                                             int iHeight, 
                                             int iColor, 
                                             int iDownloadFreeSize) {
        // The size is 18 header bytes plus one more per extra color, plus each row rounded up to
        // whole bytes, times the height and the number of colors.
        int iHeaderSize = 18;
        if (iColor != 1) {
            iHeaderSize += iColor - 1;
        }
        
        // Example: 100 by 50 with 2 colors gives a header of 19 and rows of (100 + 7) / 8 = 13
        // bytes, so 50 * 13 * 2 + 19 = 1319.
        int iImageSize = iHeight * ((iWidth + 7) / 8) * iColor + iHeaderSize;
        // An image exactly equal to the free space still passes; only a strictly larger one is
        // rejected.
        if (iImageSize > iDownloadFreeSize) {
            return false;
        }
        
        return true;
    }

    /**
     * <p>Initialize property from xml.</p>
     */
    @Override
    protected void initializeServiceSetting() throws JposException {

        // TM-T90 Specification Definition
        m_bXMLDefalutICSMatchingUnicodeModule = true;

        // The flag is set to true before the superclass setup runs, and the command bytes below
        // are appended only if it is still true afterwards.
        super.initializeServiceSetting();

        // TM-T90 Code Page Setting Command
        if (m_bXMLDefalutICSMatchingUnicodeModule) {
            // The three bytes are appended to any initialization command already present, or form
            // the whole command when there is none, and the result replaces
            // m_abyInitializeCommand.
            ByteArray objTempArray = null;
            if (null == m_abyInitializeCommand) {
                objTempArray = new ByteArray();
            } else {
                objTempArray = new ByteArray(m_abyInitializeCommand);
            }
            // ESC R n
            objTempArray.append(0x1b);
            objTempArray.append(0x52);
            objTempArray.append(0x00);

            m_abyInitializeCommand = objTempArray.getBytes();
        }
        
        return;
    }
}
