/*
 * Provides a JavaPOS POS printer service that drives one receipt station (index 0) by overriding
 * the setup and event hooks of CommonPrinterService. XML settings read in initializeServiceSetting
 * feed initializeReceiptProperties and initializeRecUsingCommand. updateProperties and
 * updateUsingCommand then fit line widths, fonts and cutter data to the paper size and function
 * bits the connected printer reports. Paper layout reads and writes and the label position check
 * send a query, then poll fields that notifyPrinterResponse fills from response events. The
 * capability structure, station setting 0, the printer setting and m_bColumunMode are shared by
 * these methods, and m_bColumunMode stays false until updateProperties copies the XML column flag
 * into it.
 */
package jp.co.calvanor.upos.L100.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.L100.pntr.cmd.PaperLayoutStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting_UTF8;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>TM-L100 printer service.</p>
 */
public class L100Service extends CommonPrinterService implements UPOSPOSPrinterConst {

    /**
     * 42 column mode read from XML
     */
    protected boolean m_bXml42ColumnMode = false;

    /**
     * Current column mode
     */
    protected boolean m_bColumunMode = false;

    /**
     * Response of the position check command
     */
    protected byte[] m_abyPositionResponse = null;

    /**
     * Response of the paper layout check command
     */
    protected byte[] m_abyPaperLayoutCheckResponse = null;

    /**
     * Current paper layout setting
     */
    protected PaperLayoutStruct m_objLayoutSetting = null;

    /**
     * <p>L100 Service Construct. </p>
     */
    public L100Service() {
        super();
        // Every later method casts m_objProperties to PrinterCommonProperties, so the object
        // created here must keep that type or the casts fail.
        m_objProperties = new PrinterCommonProperties();
        // This printer setting is the one later read, reset and cloned into m_objDeviceSetting by
        // updateProperties.
        m_objPrinterSetting = new UnicodePrinterSetting_UTF8(0);
        // Only station slot 0 is filled; every method in this class passes station index 0.
        m_aobjStationSetting[0] = new CommonStationSetting();
        //Common Service Default property
        ////////////////// TM-L100 Property ////////////////////////////
        m_strDeviceServiceDescription = "TM-L100 Printer JavaPOS Service Driver, Copyright(c) Contoso Devices Ltd. 2021";
        m_strPhysicalDeviceDescription = "Contoso TM-L100 Printer";
        m_iDevelopmentStart = 2021;
    }

    /**
     * Setting Character Set
     * @param iCharacterSet Code Name　Character Set
     * @throws JposException Error
     */
    @Override
    public void setCharacterSet(int iCharacterSet) throws JposException {
        // The base state check runs first, so an invalid device state is reported before the
        // requested value is looked at.
        checkOpenClaimEnable();

        //Character Set check
        String strCharacterSetList = getCharacterSetList();
        // CharacterSetList is a comma separated string; each entry is trimmed and parsed, so "932,
        // 997" yields 932 and 997, and the requested value must equal one of the parsed numbers.
        String[] astrCharacterSet = strCharacterSetList.split(",");

        boolean bFindCharacter = false;
        for (int i = 0; i < astrCharacterSet.length; i++) {
            if (Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet) {
                bFindCharacter = true;
                break;
            }
        }

        // A value missing from the list fails with JPOS_E_ILLEGAL and extended code 1004 before
        // any state is changed.
        if (!bFindCharacter) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        // KanjiNumber setting
        int iStationIndex = 0;
        // Code pages 932 and 949 select two-byte font bank 2 in the capability structure, and
        // every other accepted set returns it to bank 1. This is the same choice
        // initializeRecUsingCommand makes at start-up from the XML default code page, but
        // setCharacterSet does not change the two-byte font sizes chosen there.
        if (iCharacterSet == 932 || iCharacterSet == 949) {
            m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
        } else {
            m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        }

        ((PrinterCommonProperties) m_objProperties).setCharacterSet(iCharacterSet);
        // The JavaPOS property and the printer setting both get the new value, which keeps the two
        // in step.
        m_objPrinterSetting.setCharacterSet(iCharacterSet);
    }

    @Override
    public synchronized void printNormal(int iStation, String strData)
        throws JposException {
        // Strike-through sequences are removed before the base print path sees the data, so they
        // never reach the printer through printNormal.
        strData = deleteESCStrikeThrough(strData);
        super.printNormal(iStation, strData);
    }

    @Override
    public synchronized void printImmediate(int iStation, String strData)
        throws JposException {
        // printImmediate filters the data in the same way as printNormal before handing it to the
        // base class.
        strData = deleteESCStrikeThrough(strData);
        super.printImmediate(iStation, strData);
    }

    /**
     * Service Setting Initialize.
     * @throws JposException Error
     */
    @Override
    protected void initializeServiceSetting() throws JposException {

        // The flag is raised before the base initialization runs. The block further down tests
        // whatever value the flag holds after super returns.
        m_bXMLDefalutICSMatchingUnicodeModule = true;
        super.initializeServiceSetting();

        ////////////////////////////// Receipt Setting /////////////////////////////////////////
        try {
            // RecPaperSize comes from the XML entry, and only its first two characters are parsed,
            // so a value beginning with 58 gives a paper size of 58.
            String strXmlRecPaperSize = m_objEntry.getStringValue("RecPaperSize");
            m_iXmlRecPaperSize = Integer.parseInt(strXmlRecPaperSize.substring(0, 2));
            if (strXmlRecPaperSize.equals("")) {
                //42Characters
                m_bXml42ColumnMode = true;
            } else {
                m_bXml42ColumnMode = false;
            }
        } catch (Exception ex) {
            // Any exception in the parsing above, such as a value shorter than two characters or
            // one whose first two characters are not digits, is reported as JPOS_E_NOSERVICE.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // ICS matching Unicode of the data(Only UTF8 Service)
        if (m_bXMLDefalutICSMatchingUnicodeModule) {
            ByteArray objTempArray = null;

            // must be equal ICS and Unicode
            if (m_abyInitializeCommand == null) {
                // Three fixed bytes are appended after any existing initialize command, or become
                // the whole command when none was set. The bytes already present are kept in front
                // of them.
                objTempArray = new ByteArray();
            } else {
                objTempArray = new ByteArray(m_abyInitializeCommand);
            }
            objTempArray.append(0x1B);
            objTempArray.append(0x52);
            objTempArray.append(0x00);
            m_abyInitializeCommand = objTempArray.getBytes();
        }

        // Buzzer support is switched on for every configuration.
        m_bSupportBuzzer = true;
    }

    /**
     * Initialize UPOS Properties
     */
    @Override
    protected void initializeCommonProperties() {
        // The cast relies on the PrinterCommonProperties object created in the constructor.
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iCapPower = m_objPort.getCapPowerStatus();
        // The port's power capability value 1 or 2 is copied unchanged to CapPowerReporting; any
        // other value, including an unknown one, reports 0.
        switch (iCapPower) {
        case 1:
            objProperties.setCapPowerReporting(1);
            break;
        case 2:
            objProperties.setCapPowerReporting(2);
            break;
        default:
            // Support Unknown and not support.
            objProperties.setCapPowerReporting(0);
        }

        // Both statistics capabilities follow the single XML statistics flag, so they are always
        // on or off together.
        objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
        objProperties.setCapUpdateStatistics(m_bXmlSupportStats);

        // 997 is the JavaPOS Unicode character set value. It is used both as the capability and as
        // the initial CharacterSet set further down.
        objProperties.setCapCharacterSet(997);

        // No pair of stations can print concurrently, which fits a service that sets up only the
        // receipt station.
        objProperties.setCapConcurrentJrnRec(false);
        objProperties.setCapConcurrentJrnSlp(false);
        objProperties.setCapConcurrentRecSlp(false);

        objProperties.setCapCoverSensor(true);

        objProperties.setCapMapCharacterSet(true);

        objProperties.setCapTransaction(true);

        // Runtime state is reset to idle, unclaimed and disabled, with power notification off, an
        // output ID of 0 and empty health text.
        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);
        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        m_objProperties.setState(JPOS_S_IDLE);

        objProperties.setAsyncMode(false);
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);
        objProperties.setCharacterSet(997);
        // The character set list starts empty and is set again by the setCharacterSetProperties
        // call at the end of this method.
        objProperties.setCharacterSetList(new int[] {
        });
        objProperties.setCoverOpen(false);
        objProperties.setErrorLevel(1);
        objProperties.setErrorStation(0);
        objProperties.setErrorString("");
        objProperties.setFlagWhenIdle(false);
        objProperties.setFontTypefaceList(new String[] {
            ""
        });
        objProperties.setMapCharacterSet(true);
        // MapMode starts in dots. The layout methods compare it with metric mode 4 to choose their
        // unit conversion.
        objProperties.setMapMode(PTR_MM_DOTS);
        objProperties.setRotateSpecial(PTR_RP_NORMAL);
        objProperties.setPageModeStation(0);

        // The value 64 passed here is the same constant that updateProperties passes.
        setCharacterSetProperties(64);
    }

    /**
     * Initialize Journal Properties
     */
    @Override
    protected void initializeJournalProperties() {
    }

    /**
     * Initialize Receipt Properties
     */
    @Override
    protected void initializeReceiptProperties() {
        // The capabilities for station 0 are fixed here. The line metrics set next are defaults
        // that the paper-size branches below overwrite.
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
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
        objProperties.setStnBarCodeRotationList(
            new int[] {
                PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
            }, iStationIndex);
        objProperties.setStnBitmapRotationList(
            new int[] {
                PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
            }, iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // The defaults give 48 characters on a 576 dot line: 576 / 12 dot font A = 48, and 576 / 9
        // dot font B = 64, hence the list "48,64".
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
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        objProperties.setCapRecPapercut(true);  // Initial is ture.

        ////////////////////////////// Receipt Setting /////////////////////////////////////////
        if (m_iXmlRecPaperSize == 80) {
            // The paper size here comes from XML, and updateProperties repeats these layouts using
            // the size the printer reports, so the two tables must change together. Sizes other
            // than 80, 58 and 40 keep the 576 dot defaults above and get no page mode area. In 42
            // column mode font A is 13 dots wide on a 552 dot line: 552 / 13 = 42 and 552 / 10 for
            // font B = 55, giving "42,55".
            if (m_bXml42ColumnMode) {
                setRecColumunMode_FontProperty(m_iXmlRecPaperSize);
                objProperties.setStnLineWidth(552, iStationIndex);
                objProperties.setPageModeArea(new Dimension(552, 2400), iStationIndex);
                objProperties.setStnLineChars(42, iStationIndex);
                objProperties.setStnLineCharsList("42,55", iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                objProperties.setStnLineSpacing(30, iStationIndex);
                objProperties.setStnSidewaysMaxChars(184, iStationIndex);
                objProperties.setStnSidewaysMaxLines(18, iStationIndex);
            } else {
                // In the normal 80 layout the 576 dot defaults are written again, and the page
                // mode area is set to 576 x 2400 dots.
                setRecColumunMode_FontProperty(m_iXmlRecPaperSize);
                objProperties.setStnLineWidth(576, iStationIndex);
                objProperties.setPageModeArea(new Dimension(576, 2400), iStationIndex);
                objProperties.setStnLineChars(48, iStationIndex);
                objProperties.setStnLineCharsList("48,64", iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                objProperties.setStnLineSpacing(30, iStationIndex);
                objProperties.setStnSidewaysMaxChars(200, iStationIndex);
                objProperties.setStnSidewaysMaxLines(19, iStationIndex);
            }
        } else if (m_iXmlRecPaperSize == 58) {
            // Size 58 uses a 420 dot line: 420 / 12 = 35 characters with font A and 420 / 9 = 46
            // with font B, after integer truncation.
            setRecColumunMode_FontProperty(m_iXmlRecPaperSize);
            objProperties.setStnLineWidth(420, iStationIndex);
            objProperties.setStnLineChars(35, iStationIndex);
            objProperties.setStnLineCharsList("35,46", iStationIndex);
            objProperties.setStnLineHeight(24, iStationIndex);
            objProperties.setStnLineSpacing(30, iStationIndex);
            objProperties.setStnSidewaysMaxChars(200, iStationIndex);
            objProperties.setStnSidewaysMaxLines(14, iStationIndex);
            objProperties.setPageModeArea(new Dimension(420, 2400), iStationIndex);
        } else if (m_iXmlRecPaperSize == 40) {
            // Size 40 uses a 280 dot line: 280 / 12 = 23 characters with font A and 280 / 9 = 31
            // with font B.
            setRecColumunMode_FontProperty(m_iXmlRecPaperSize);
            objProperties.setStnLineWidth(280, iStationIndex);
            objProperties.setStnLineChars(23, iStationIndex);
            objProperties.setStnLineCharsList("23,31", iStationIndex);
            objProperties.setStnLineHeight(24, iStationIndex);
            objProperties.setStnLineSpacing(30, iStationIndex);
            objProperties.setStnSidewaysMaxChars(200, iStationIndex);
            objProperties.setStnSidewaysMaxLines(9, iStationIndex);
            objProperties.setPageModeArea(new Dimension(280, 2400), iStationIndex);
        }


        // Station 0 starts on font index 0 with 12 x 24 dot single-byte and 24 x 24 dot two-byte
        // characters, a baseline at 21 dots, and alignment -1. setRecCharcterFontInfo later
        // rewrites these character sizes from the font index.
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
        // Characters Per Line
        if (!m_strXmlRecCharactersPerLine.equals("")) {
            // A non-empty XML CharactersPerLine value is parsed and applied through setLineChars.
            // A JposException from that call is ignored so initialization continues, and the
            // property keeps the parsed value.
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            try {
                setLineChars(iStationIndex, iCharactersPerLine);
            } catch (JposException ex) {
            }
        }

        //Standard Line Spacing
        if (m_iXmlRecLineSpacing != -1) {
            // -1 means no XML line spacing. initializeRecUsingCommand also sets -1 when the XML
            // value falls outside the capability range of 1 to 255 dots.
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try {
                setLineSpacing(iStationIndex, iRecLineSpacing, false);
            } catch (JposException ex) {
            }
        }
    }

    /**
     * Initialize Slip Properties
     */
    @Override
    protected void initializeSlipProperties() {
    }

    /**
     * Update Properties
     */
    @Override
    protected void updateProperties() {
        // Receipt properties are recomputed from the connected printer. Device setting 3 packs the
        // paper width into its low 16 bits and the height into its high 16 bits, and each is
        // divided by 100.
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        Integer objPaperSize = null;
        int iStationIndex = 0;

        objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);

        Integer objLanguageType = 64;

        // character Set information create
        setCharacterSetProperties(objLanguageType);


        // For a setting of 0x09601F40 the low word 0x1F40 = 8000 gives size 80, and the high word
        // 0x0960 = 2400 gives height 24.
        int iPaperSize = ((objPaperSize.intValue() & 0xFFFF) / 100);
        int iPaperHeight = (((objPaperSize.intValue() >> 16) & 0xFFFF) / 100);
        // Mode 4 is metric (0.01 mm), so at 203 dpi a width of 8000 converts to roughly 639 dots.
        int iDotPaperWidth = UnitConversion.convertMapToDot((objPaperSize.intValue() & 0xFFFF), 4,
                            203);
        int iDotPaperHeight = UnitConversion.convertMapToDot((objPaperSize.intValue() >> 16) & 0xFFFF, 4,
                              203);

        // Bit 0x0200 of the printer's other-function value decides CapRecMarkFeed: 2 when the bit
        // is set, 0 when it is clear. updateCapRecMarkFeed can later replace this value from a
        // paper layout.
        int iOtherFunction = m_objPrinterInit.getOtherFunction();
        boolean bPaperType = (iOtherFunction & 0x0200) == 0x0200;
        if (!bPaperType) {
            objProperties.setCapRecMarkFeed(0);
        } else {
            objProperties.setCapRecMarkFeed(2);
        }

        //// Paper Size Update /////
        m_bColumunMode = m_bXml42ColumnMode;
        // m_bColumunMode has just been copied from the XML flag. setRecColumunMode_FontProperty
        // and setRecCharcterFontInfo read it from here on. The maximum page height stays 2400 dots
        // for every paper size.
        m_objCapStruct.setMaxPageHeight(2400, iStationIndex);
        // These branches mirror the XML-based ones in initializeReceiptProperties, but they use
        // the size the printer reports and also set the station's current font. A size other than
        // 80, 58 or 40 leaves the station's line settings as they were.
        if (iPaperSize == 80) {
            if (m_bColumunMode) {
                objProperties.setStnLineChars(42, iStationIndex);
                objProperties.setStnLineCharsList("42,55", iStationIndex);
                objProperties.setStnLineWidth(552, iStationIndex);
                objProperties.setStnSidewaysMaxLines(19, iStationIndex);
                objProperties.setPageModeArea(new Dimension(552, 2400), iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[iStationIndex].setFontIndex(0);
                // Only the larger entry of the list, 55 here, switches to font B with a line
                // height of 17, a width of 10 and font index 1. Any other XML value keeps font A.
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
                // The font capabilities are rewritten after m_bColumunMode has been set, so in
                // this mode font A is recorded as 13 dots wide.
                setRecColumunMode_FontProperty(iPaperSize);

                // Line spacing is 30 dots unless XML supplied a value that survived the range
                // check. A JposException from setLineSpacing is ignored.
                int iSettingLineSpacing = 30;
                if (m_iXmlRecLineSpacing != -1) {
                    iSettingLineSpacing = m_iXmlRecLineSpacing;
                }

                try {
                    setLineSpacing(iStationIndex, iSettingLineSpacing, false);
                } catch (JposException ex) {
                }
            } else {
                objProperties.setStnLineChars(48, iStationIndex);
                objProperties.setStnLineCharsList("48,64", iStationIndex);
                objProperties.setStnLineWidth(576, iStationIndex);
                objProperties.setStnSidewaysMaxLines(19, iStationIndex);
                objProperties.setPageModeArea(new Dimension(576, 2400), iStationIndex);
                objProperties.setStnLineHeight(24, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[iStationIndex].setFontIndex(0);
                if (!m_strXmlRecCharactersPerLine.equals("")) {
                    int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                    // 64 characters per line needs font B: 576 / 9 = 64.
                    if (iCharactersPerLine == 64) {
                        objProperties.setStnLineChars(64, iStationIndex);
                        objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStationIndex].setFontIndex(1);
                    }
                }
                setRecColumunMode_FontProperty(iPaperSize);

                int iSettingLineSpacing = 30;
                if (m_iXmlRecLineSpacing != -1) {
                    iSettingLineSpacing = m_iXmlRecLineSpacing;
                }

                try {
                    setLineSpacing(iStationIndex, iSettingLineSpacing, false);
                } catch (JposException ex) {
                }
            }

        } else if (iPaperSize == 58) {
            objProperties.setStnLineChars(35, iStationIndex);
            objProperties.setStnLineCharsList("35,46", iStationIndex);
            objProperties.setStnLineWidth(420, iStationIndex);
            objProperties.setStnSidewaysMaxLines(14, iStationIndex);
            objProperties.setPageModeArea(new Dimension(420, 2400), iStationIndex);
            objProperties.setStnLineHeight(24, iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
            m_aobjStationSetting[iStationIndex].setFontIndex(0);
            if (!m_strXmlRecCharactersPerLine.equals("")) {
                int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                // 46 characters per line needs font B: 420 / 9 = 46.
                if (iCharactersPerLine == 46) {
                    objProperties.setStnLineChars(46, iStationIndex);
                    objProperties.setStnLineHeight(17, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                    m_aobjStationSetting[iStationIndex].setFontIndex(1);
                }
            }
            setRecColumunMode_FontProperty(iPaperSize);

            int iSettingLineSpacing = 30;
            if (m_iXmlRecLineSpacing != -1) {
                iSettingLineSpacing = m_iXmlRecLineSpacing;
            }

            try {
                setLineSpacing(iStationIndex, iSettingLineSpacing, false);
            } catch (JposException ex) {
            }
        } else if (iPaperSize == 40) {
            objProperties.setStnLineChars(23, iStationIndex);
            objProperties.setStnLineCharsList("23,31", iStationIndex);
            objProperties.setStnLineWidth(280, iStationIndex);
            objProperties.setStnSidewaysMaxLines(9, iStationIndex);
            objProperties.setPageModeArea(new Dimension(280, 2400), iStationIndex);
            objProperties.setStnLineHeight(24, iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
            m_aobjStationSetting[iStationIndex].setFontIndex(0);
            if (!m_strXmlRecCharactersPerLine.equals("")) {
                int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                // 31 characters per line needs font B: 280 / 9 = 31.
                if (iCharactersPerLine == 31) {
                    objProperties.setStnLineChars(31, iStationIndex);
                    objProperties.setStnLineHeight(17, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                    m_aobjStationSetting[iStationIndex].setFontIndex(1);
                }
            }
            setRecColumunMode_FontProperty(iPaperSize);

            int iSettingLineSpacing = 30;
            if (m_iXmlRecLineSpacing != -1) {
                iSettingLineSpacing = m_iXmlRecLineSpacing;
            }

            try {
                setLineSpacing(iStationIndex, iSettingLineSpacing, false);
            } catch (JposException ex) {
            }
        }

        /////////////////////////////////////////////////////////////////////
        updateSidewaysMaxChars(iStationIndex);
        // The sideways limits and RecLinesToPaperCut are derived only after line width and font
        // are final, so these calls must stay after the branches above.
        updateSidewaysMaxLines(iStationIndex);

        updateRecLinesToPaperCut();

        // Character set properties are applied again now that the layout has changed.
        setCharacterSetProperties(objLanguageType);

        // Actual Update
        m_objPrinterSetting.setBuffer(false);
        // The printer setting is reset to non-buffered output, typeface 0, no escape sequences and
        // station 0, with the independent property value 1280.
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(0);
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);

        // A clone of the finished printer setting becomes m_objDeviceSetting, the device-side
        // baseline. completeRecovery and notifyPowerEvent call updateProperties(null) on the same
        // object.
        m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     * Set Character Set Properties
     * @param iKanjiType ESC/POS Command Type
     */
    protected void setCharacterSetProperties(int iKanjiType) {
        // The list is set to an empty array, and then the XML default code page is accepted only
        // if it appears in that list; otherwise CharacterSet falls back to 997. With no XML
        // default (-1) the current value is kept. Either way, the resulting CharacterSet is copied
        // into the printer setting.
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        objProperties.setCharacterSetList(new int[] {
        });

        // Character Code settings latestly set 997(Unicode) as default
        if (m_iXmlDefaultCodePage != -1) {
            boolean bHit = false;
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

        // Set CharacterSet prefix
        m_objPrinterSetting.setCharacterSet(objProperties.getCharacterSet());
    }

    /**
     * Create instance.
     * @throws JposException Create Error.
     */
    @Override
    protected void createCommandInstance() throws JposException {
        // The command setter class name comes from XML slot 0. A null or empty name fails with
        // JPOS_E_NOSERVICE before any reflection is tried.
        if (m_astrXmlCmdSetClass[0] == null) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        if (m_astrXmlCmdSetClass[0].length() == 0) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        try {
            // The class is loaded by name and built with its no-argument constructor. Any failure,
            // including a class that is not a BaseCommandSetter, becomes JPOS_E_NOSERVICE.
            // initializeRecUsingCommand uses both this setter and the capability structure created
            // next, so this method must run first.
            m_aobjCommandSetter[0] =
                (BaseCommandSetter) Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }

        //Device Capability Structure create
        m_objCapStruct = new DeviceCapabilityStruct();
    }

    /**
     * Initialize ESC/POS Command Setting and Capability
     * @throws JposException Error
     */
    @Override
    protected void initializeUsingCommand() throws JposException {
        // Only the receipt station has commands and capabilities to set up.
        initializeRecUsingCommand();
    }

    /**
     * Initialize ESC/POS Command Setting and Capability of Receipt
     * @throws JposException Error
     */
    protected void initializeRecUsingCommand() throws JposException {
        // Every command setter below receives strCommand, except the page print command, which
        // gets a form feed.
        int iStationIndex = 0;
        String strCommand = "";

        // The defaults describe a 203 dpi head with a 12 x 24 dot font A, a baseline at 21 dots,
        // line spacing limited to 1 to 255 dots and a 2400 dot page height.
        m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
        m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
        m_objCapStruct.setCapAlignment(true, iStationIndex);
        m_objCapStruct.setBaseLineDots(21, iStationIndex);
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        m_objCapStruct.setCapShading(false, iStationIndex);
        // updateUsingCommand replaces the cutter type and the head-to-cutter distance once the
        // printer's function bits are known.
        m_objCapStruct.setCutterType(0x20, iStationIndex);  // partial cut
        m_objCapStruct.setDistanceHeadToCutter(153, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(3, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);  // default Bank1
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
        m_objCapStruct.setLineSpacingMin(1, iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
        m_objCapStruct.setPrintDpiX(203, iStationIndex);
        m_objCapStruct.setPrintDpiY(203, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
        m_objCapStruct.setMaxPageHeight(2400, iStationIndex);
        m_objCapStruct.setARPInstall(1, iStationIndex);
        m_objCapStruct.setStrikeThrough(iStationIndex, true);

        ////////////////// TM-L100 font capability ////////////////////////////
        setRecColumunMode_FontProperty(m_iXmlRecPaperSize);
        // The fonts that setRecColumunMode_FontProperty wrote just above are replaced by the
        // setFontInfo calls for indices 0 and 1 further down, so the font objects built here are
        // the ones that remain.
        m_objCapStruct.setMaxPageHeight(2400, iStationIndex);

        // Font A is 12 x 24 dots with 24 x 24 two-byte characters. Font B is cloned from it and
        // then changed to 9 x 17.
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        objFontA.setFontType(0);  // Set Font
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(24);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);

        CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();
        objFontB.setFontType(1);  // Set Font
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);
        objFontB.setKanjiWidth(24);
        objFontB.setKanjiHeight(24);
        objFontB.setKanjiUnit(0);

        // The XML 42 column flag widens the single-byte fonts to 13 and 10 dots and font A's
        // two-byte width to 26.
        if (m_bXml42ColumnMode) {
            objFontA.setWidth(13);
            objFontA.setHeight(24);
            objFontB.setWidth(10);
            objFontB.setHeight(17);
        }

        if (m_bXml42ColumnMode) {
            objFontA.setKanjiWidth(26);
            objFontA.setKanjiHeight(24);
            objFontA.setKanjiUnit(0);
        } else {
            objFontA.setKanjiWidth(24);
            objFontA.setKanjiHeight(24);
            objFontA.setKanjiUnit(0);
        }
        // Font B's two-byte size and the font bank follow the XML default code page: 932 gives 20
        // x 24 and bank 2, 949 gives 16 x 16 and bank 2, and any other page gives 24 x 24 and bank
        // 1.
        if (m_iXmlDefaultCodePage == 932) {
            m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
            objFontB.setKanjiWidth(20);
            objFontB.setKanjiHeight(24);
            objFontB.setKanjiUnit(0);
        } else if (m_iXmlDefaultCodePage == 949) {
            m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
            objFontB.setKanjiWidth(16);
            objFontB.setKanjiHeight(16);
            objFontB.setKanjiUnit(0);
        } else {  // other code pages
            m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
            objFontB.setKanjiWidth(24);
            objFontB.setKanjiHeight(24);
            objFontB.setKanjiUnit(0);
        }

        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        // An XML line spacing outside the minimum and maximum set above (1 to 255) is discarded by
        // setting it to -1. For example, 300 becomes -1, and updateProperties then uses its 30 dot
        // default.
        if (m_iXmlRecLineSpacing < m_objCapStruct.getLineSpacingMin(iStationIndex)) {
            m_iXmlRecLineSpacing = -1;
        } else if (m_iXmlRecLineSpacing > m_objCapStruct.getLineSpacingMax(iStationIndex)) {
            m_iXmlRecLineSpacing = -1;
        }

        // The command setter receives the capability structure before any of its commands are
        // configured.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        // Command setting
        try {
            // If any command setter throws IllegalParameterException, setup stops and the
            // exception is rethrown as a JposException with error code -1 and the original
            // message.
            m_aobjCommandSetter[iStationIndex].setCommandAlignment(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandBold(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandClearData(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandClearError(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandCodepage(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandColor(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandCutter(strCommand);

            m_aobjCommandSetter[iStationIndex].setCommandFont(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandFontSize(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandInternationalChar(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandKanjiFont(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandLeftMargin(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandLineHead(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandPageBegin(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandPageCancel(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0, strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1, strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandQuality(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandSetLF(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandUnderline(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown(strCommand);

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea(strCommand);

            m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand(strCommand);
            m_aobjCommandSetter[iStationIndex].setCommandMarkFeed(strCommand);

        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        // Melody Data variable update
        m_iMelodyParameter = new int[7][];
        // The melody table is replaced by seven rows of three integers each.
        m_iMelodyParameter[0] = new int[] {
            1, 1, 1200
        };
        m_iMelodyParameter[1] = new int[] {
            2, 2, 1200
        };
        m_iMelodyParameter[2] = new int[] {
            3, 3, 1500
        };
        m_iMelodyParameter[3] = new int[] {
            4, 4, 800
        };
        m_iMelodyParameter[4] = new int[] {
            5, 5, 1200
        };
        m_iMelodyParameter[5] = new int[] {
            100, 6, 600
        };
        m_iMelodyParameter[6] = new int[] {
            101, 7, 600
        };
    }

    /**
     * Update ESC/POS Command Setting and Capability
     */
    @Override
    protected void updateUsingCommand() {
        // Bit 0x1000 of the other-function value selects the cutter data. When it is clear, the
        // cutter type is 0 and the head-to-cutter distance is 200 dots; when it is set, the type
        // is 0x20 and the distance 153 dots. Both branches set the same cutter command string and
        // ignore a rejection of it.
        int iStationIndex = 0;
        int iOtherFunction = m_objPrinterInit.getOtherFunction();

        if ((iOtherFunction & 0x1000) == 0x0000) {
            //No Cutter Model
            try {
                m_aobjCommandSetter[iStationIndex].setCommandCutter("");
            } catch (IllegalParameterException ex) {
            }

            m_objCapStruct.setDistanceHeadToCutter(200, iStationIndex);
            m_objCapStruct.setCutterType(0x0, iStationIndex);  // no cutter model
        } else {
            // L100 Cutter model
            try {
                m_aobjCommandSetter[iStationIndex].setCommandCutter("");
            } catch (IllegalParameterException ex) {
            }

            m_objCapStruct.setDistanceHeadToCutter(153, iStationIndex);
            m_objCapStruct.setCutterType(0x20, iStationIndex);  // partial cutter model
        }

        // RecLinesToPaperCut is recomputed after the cutter values change.
        updateRecLinesToPaperCut();

    }

    /**
     * Create Image Command Information
     */
    @Override
    protected void createImageCommandStruct() {
        // Three slots are allocated when an NV control object exists and two otherwise, so iIndex
        // ends exactly at the array length in both cases. With NV control the order is type 802,
        // 257, 34; without it, 257 then 34.
        ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
        int iIndex = 0;


        if (m_objNVControl == null) {
            aobjRecCommandInfo = new ImageCommandInfo[2];
        }

        ImageCommandInfo objCommandInfo = new ImageCommandInfo();
        ImageCommandStruct objCommandStruct = new ImageCommandStruct();

        // BitImage
        if (m_objNVControl != null) {
            // The type 802 entry exists only with NV control. Like type 257, it is usable for
            // normal and sideways images and sets the bitmap, but it is not marked for direct
            // printing.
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

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        // BitImage
        objCommandStruct.setCommandType(257);
        // The type 257 entry uses function type 0 and unit scaling, and it is not marked for
        // direct printing either.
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
        // Type 34 is the only entry marked for direct bitmap printing. Its command height is
        // capped at 128, and adjustImageStruct may lower that cap.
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

        // The command list belongs to station 0 alone, and 1536 is recorded as the download memory
        // size.
        m_objImageCommandControl.setIndependedStation(false);
        m_objImageCommandControl.setStationIndex(0);
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
        m_objImageCommandControl.setDownloadMemorySize(1536);

    }

    /**
     * Create Image Data Information
     */
    @Override
    protected void createImageDataStruct() {
        // The base data structures are built first. Then, once printer-init data exists and bit
        // 0x100 of the other-function value is set, station 0's maximum paper height is limited to
        // the capability page height of 2400 dots.
        super.createImageDataStruct();

        //printableArea Check
        if (m_objPrinterInit != null) {
            int iFunction = m_objPrinterInit.getOtherFunction();
            int iStationIndex = 0;
            if ((iFunction & 0x100) == 0x100) {
                int iMaxPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);
                m_aobjImageDataStruct[iStationIndex].setMaxPaperHeight(iMaxPageHeight);  // TM-L100専用
            }
        }
    }

    /**
     * Set Receipt Font Property
     */
    @Override
    protected void setRecCharcterFontInfo() {
        // Without printer-init data the paper size is taken to be 80.
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iStationIndex = 0;
        int iPaperSize = 80;
        if (m_objPrinterInit != null) {
            Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
            iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
        }

        // The line height and current character sizes follow the station's font index. Index 0
        // selects font A (24 high, baseline 21) and index 1 selects font B (17 high, baseline 16);
        // any other index leaves the values unchanged. Font A is 13 wide in 42 column mode on size
        // 80 and 12 otherwise, and font B is 10 or 9.
        if (iPaperSize == 80) {
            if (m_bColumunMode) {
                switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                case 0:
                    objProperties.setStnLineHeight(24, iStationIndex);

                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    break;
                case 1:
                    objProperties.setStnLineHeight(17, iStationIndex);

                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                    // In 42 column mode font B's two-byte character is recorded as 20 wide by 26
                    // high, against 20 x 24 in every other case.
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(26);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    break;
                }
            } else {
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
                    objProperties.setStnLineHeight(17, iStationIndex);

                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    break;
                }
            }
        } else if (iPaperSize == 58) {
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
                objProperties.setStnLineHeight(17, iStationIndex);

                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                break;
            }
        } else if (iPaperSize == 40) {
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
                objProperties.setStnLineHeight(17, iStationIndex);

                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                break;
            }
        }

        // Character Code setting latestly
        // Set CharacterSet prefix
        if (((PrinterCommonProperties) m_objProperties).getCharacterSet() == 936 ||
            ((PrinterCommonProperties) m_objProperties).getCharacterSet() == 950) {
            // This runs after the font branches, so it overrides them. Code pages 936 and 950
            // force a 24 dot two-byte width, and 949 forces 16 x 16, the same size
            // initializeRecUsingCommand gives font B for 949.
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
        } else if (((PrinterCommonProperties) m_objProperties).getCharacterSet() == 949) {
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
        }

        // printer propertyCharacterSet prefix update.
        setPrinterSetting(iStationIndex);
    }

    /**
     * Set the list of Code Name compatible with the barcode number.
     */
    @Override
    protected void setBarCodeList() {
        // Each call registers one symbology code for station 0, in the order listed.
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
        addBarCodeList(iStationIndex, 120);
        addBarCodeList(iStationIndex, 131);
        addBarCodeList(iStationIndex, 132);
        addBarCodeList(iStationIndex, 133);
        addBarCodeList(iStationIndex, 134);
        addBarCodeList(iStationIndex, 506);
        addBarCodeList(iStationIndex, 507);
        addBarCodeList(iStationIndex, 508);
        addBarCodeList(iStationIndex, 509);
        addBarCodeList(iStationIndex, 510);
        addBarCodeList(iStationIndex, 13172839);
        addBarCodeList(iStationIndex, 13172840);
        addBarCodeList(iStationIndex, 13172837);
        addBarCodeList(iStationIndex, 13172838);
        addBarCodeList(iStationIndex, 13172867);
        addBarCodeList(iStationIndex, 13173242);
        addBarCodeList(iStationIndex, 13173244);
        addBarCodeList(iStationIndex, 13173245);
        addBarCodeList(iStationIndex, 13172869);
        addBarCodeList(iStationIndex, 13173243);
        addBarCodeList(iStationIndex, 13172868);
        addBarCodeList(iStationIndex, 13173246);
        addBarCodeList(iStationIndex, 13172870);
        addBarCodeList(iStationIndex, 13172856);
        addBarCodeList(iStationIndex, 206);
        addBarCodeList(iStationIndex, 203);
    }

    /**
     * Force setting RotateMode.
     * @param iStationIndex Station Index
     * @param iRotateMode rotate mode
     * @param objCommandStruct Command Information
     * @param objDataStruct Download Data Information
     */
    @Override
    protected void adjustImageStruct(int iStationIndex, int iRotateMode,
        ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {
        // rotated 90 degrees either way
        boolean bSideway = (iRotateMode == PTR_RP_RIGHT90
            || iRotateMode == PTR_RP_LEFT90);

        // Only command types with bit 0x20 set and bit 0x100 clear are adjusted. Of the types
        // built in createImageCommandStruct, 34 (0x22) qualifies, while 257 (0x101) and 802
        // (0x322) do not.
        int iCommandType = objCommandStruct.getCommandType();

        if ((iCommandType & 0x20) == 0x20 &&
            (iCommandType & 0x100) != 0x100)  {

            // The transfer size is 512 bytes. For upright images on a port type other than 0 it
            // drops to 492 bytes, and the data is marked as DMA-adjusted.
            int iDMAValue = 512;
            if (bSideway == false) {
                if (m_iXmlPortType != 0) {
                    // 492 bytes per transfer
                    objDataStruct.setAdjustingWithDMA(true);
                    iDMAValue = 492;
                }
            }

            // The command height is the transfer size divided by the number of color planes, using
            // integer division: 492 / 1 = 492, 512 / 2 = 256, 492 / 3 = 164.
            objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
        }
    }

    /**
     * Check Graphics Download Size
     * @param iWidth bitmap width
     * @param iHeight  bitmap height (line)
     * @param iColor  bitmap color
     * @param iDownloadFreeSize free size
     * @return true ok, false too big
     */
    @Override
    protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
        // 2 color Type(Header is 18byte)
        // GRAY SCALE(Header is 18byte)

        // color is number * plane
        int iHeaderSize = 18;
        // The header is 18 bytes plus one extra byte for each color plane beyond the first.
        if (iColor != 0x1) {
            iHeaderSize += iColor - 1;
        }

        // Each row is padded to whole bytes. Width 100, height 50 and one color give 50 * 13 * 1 +
        // 18 = 668 bytes; two colors give 50 * 13 * 2 + 19 = 1319.
        int iImageSize = iHeight * ((iWidth + 7) / 8) * iColor + iHeaderSize;  // Data size

        // The image fits only if its size does not exceed the free size, so a size exactly equal
        // to the free size is accepted.
        if (iImageSize > iDownloadFreeSize) {
            return false;
        }
        return true;
    }

    /**
     * Set Receipt Font Information Supports Layout Mode or Normal Layout Mode.
     * @param iPaperSize Paper Size
     */
    protected void setRecColumunMode_FontProperty(int iPaperSize) {
        // Font indices 0 and 1 in station 0's capability structure are written according to the
        // paper size and m_bColumunMode; sizes other than 80, 58 and 40 write nothing. Font B is
        // cloned before any field is set, so both fonts start from the struct's default values.
        int iStationIndex = 0;
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();

        if (iPaperSize == 80) {
            // This reads m_bColumunMode, not the XML flag. Until updateProperties copies that
            // flag, the field is false, and the 12 and 9 dot widths are written.
            if (m_bColumunMode) {
                objFontA.setFontType(0);  // Set Font
                objFontA.setWidth(13);
                objFontA.setHeight(24);
                objFontA.setUnit(0);
                objFontA.setKanjiWidth(24);
                objFontA.setKanjiHeight(24);
                objFontA.setKanjiUnit(0);

                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

                objFontB.setFontType(1);  // Set Font
                objFontB.setWidth(10);
                objFontB.setHeight(17);
                objFontB.setUnit(0);
                objFontB.setKanjiWidth(20);
                objFontB.setKanjiHeight(26);
                objFontB.setKanjiUnit(0);

                m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            } else {
                objFontA.setFontType(0);  // Set Font
                objFontA.setWidth(12);
                objFontA.setHeight(24);
                objFontA.setUnit(0);
                objFontA.setKanjiWidth(24);
                objFontA.setKanjiHeight(24);
                objFontA.setKanjiUnit(0);

                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

                objFontB.setFontType(1);  // Set Font
                objFontB.setWidth(9);
                objFontB.setHeight(17);
                objFontB.setUnit(0);
                objFontB.setKanjiWidth(20);
                objFontB.setKanjiHeight(24);
                objFontB.setKanjiUnit(0);

                m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            }
        } else if (iPaperSize == 58) {
            objFontA.setFontType(0);  // Set Font
            objFontA.setWidth(12);
            objFontA.setHeight(24);
            objFontA.setUnit(0);
            objFontA.setKanjiWidth(24);
            objFontA.setKanjiHeight(24);
            objFontA.setKanjiUnit(0);

            m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

            objFontB.setFontType(1);  // Set Font
            objFontB.setWidth(9);
            objFontB.setHeight(17);
            objFontB.setUnit(0);
            objFontB.setKanjiWidth(20);
            objFontB.setKanjiHeight(24);
            objFontB.setKanjiUnit(0);

            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
        } else if (iPaperSize == 40) {
            objFontA.setFontType(0);  // Set Font
            objFontA.setWidth(12);
            objFontA.setHeight(24);
            objFontA.setUnit(0);
            objFontA.setKanjiWidth(24);
            objFontA.setKanjiHeight(24);
            objFontA.setKanjiUnit(0);

            m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

            objFontB.setFontType(1);  // Set Font
            objFontB.setWidth(9);
            objFontB.setHeight(17);
            objFontB.setUnit(0);
            objFontB.setKanjiWidth(20);
            objFontB.setKanjiHeight(24);
            objFontB.setKanjiUnit(0);

            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
        }
    }

    /**
     * Check Paper Layout validity.
     * @param objStruct Paper Layout Information
     * @return true valid, false invalid.
     */
    protected boolean isValidPaperLayout(PaperLayoutStruct objStruct) {
        // A null layout is invalid. Paper type 0x30 passes without further checks, and 0x33 passes
        // only when Sa lies between 254 and 2540 in the 0.1 mm units that executeSetPaperLayout
        // converts to. Every other type is invalid, and an Sa of 253 or 2541 also fails.
        if (objStruct == null) {
            return false;
        }

        int iPatarnType = objStruct.getPaperType();

        switch (iPatarnType) {
        case 0x30:

            break;
        case 0x33:
            int La = objStruct.getLabelSa();
            if (La >= 254 && La <= 2540) {

            } else {
                return false;
            }
            break;
        default:
            return false;
        }

        return true;
    }

    /**
     * Update CapRecMarkFeed Property.
     */

    protected void updateCapRecMarkFeed() {
        // With no layout read or written yet, the type is treated as 0x30. Types 0x30 to 0x32
        // report CapRecMarkFeed 0 and type 0x33 reports 2; any other type leaves the property
        // unchanged. This replaces the value updateProperties derived from bit 0x0200.
        int iPatarnType = 0x30;
        if (m_objLayoutSetting != null) {
            iPatarnType = m_objLayoutSetting.getPaperType();
        }

        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        switch (iPatarnType) {
        case 0x30:
        case 0x31:
        case 0x32:
            // ・0：連続紙（ラベル紙ではない）
            // ・1：ラベル紙 継ぎ目が不明確でも可（黒マークなど）
            // ・2：ラベル紙 継ぎ目が明確のみ
        {
            objProperties.setCapRecMarkFeed(0);
        }
        break;
        case 0x33:
            objProperties.setCapRecMarkFeed(2);
            break;
        default:
            break;
        }
    }

    /**
     * Check paper Layout Response.
     * @param abyData A response command
     * @return true correct, false Illegal.
     */
    protected boolean checkLayoutResponse(byte[] abyData) {
        //7 K 8 0 - 2400 - 5920 - 5940 (1 0 2405)
        //7 K 6 4 0;0;2430;35880;2430;0 (0 15570 2450)
        //7 K 6 4 3;3030;3350;3500;8000;9230
        //7 K 6 4 3;14555;13113;13333;8000;3556
        if (abyData[0] == 0x37 && abyData[1] == 0x4B) {
        } else {
            return false;
        }

        // Bytes 2 and 3 must be 0x38 0x30 or 0x36 0x34. analyzeLayoutData treats the first pair as
        // the dot-unit form.
        if (abyData[2] == 0x38 && abyData[3] == 0x30 ||
                abyData[2] == 0x36 && abyData[3] == 0x34) {
        } else {
            return false;
        }

        if (abyData[4] == 0x1F) {
        } else {
            return false;
        }

        // Byte 5 is the paper type digit, limited to 0x30 to 0x33. analyzeLayoutData parses it to
        // 0 to 3 and maps that back to types 0x30 to 0x33.
        if (abyData[5] >= 0x30 && abyData[5] <= 0x33) {
        } else {
            return false;
        }

        // Only the first six bytes are examined here, using the examples shown at the top of the
        // method.
        return true;
    }

    /**
     * Analysis of Receipt Layout data.
     * @param baLayoutCheckCommand layout check response
     * @param bDot overwritten from the response
     * @return comma separated layout values, or an empty string on failure
     */
    protected String analyzeLayoutData(byte[] baLayoutCheckCommand, boolean bDot) {
        // A null or malformed response clears m_objLayoutSetting and returns an empty string, so
        // no earlier layout survives a failed read.
        bDot = false;
        String strReturn = "";

        if (baLayoutCheckCommand != null && checkLayoutResponse(baLayoutCheckCommand)) {
        } else {
            m_objLayoutSetting = null;
            return strReturn;
        }

        if (baLayoutCheckCommand[2] == 0x38 && baLayoutCheckCommand[3] == 0x30) {
            bDot = true;
        } else {
            bDot = false;
        }

        try {
            // The text starts at byte 5, the type digit, and leaves out the final byte. Splitting
            // it on the separator gives the type first, followed by the Sa to Sf values.
            String strResponse = new String(baLayoutCheckCommand, 5, baLayoutCheckCommand.length - 6, "UTF-8");

            String[] sa = strResponse.split(new String(""));
            int[] ia = new int[sa.length];

            int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
            int iStationIndex = 0;
            int itmp = 0;
            int iMM = 4;

            for (int i = 0; i < sa.length; i++) {
                itmp = 0;

                // An empty field counts as 0. A non-numeric field throws, and the catch block
                // below clears the layout.
                if (sa[i].length() == 0) {
                    ia[i] = 0;
                    continue;
                } else {
                    itmp = Integer.parseInt(sa[i]);
                }

                // Field 0 is the type and is left as it is; the later fields are in 0.1 mm. In
                // metric map mode each is multiplied by 10 into 0.01 mm, so 2430 becomes 24300. In
                // any other mode the value goes through dots at the print Y resolution into the
                // current unit.
                if (i > 0) {
                    // convert 0.1mm → current map mode
                    if (iCurrentMapMode == iMM) {
                        itmp *= 10;
                    } else {
                        itmp = UnitConversion.convertMapToDot(itmp * 10, iMM,
                                m_objCapStruct.getPrintDpiY(iStationIndex));
                        itmp = UnitConversion.convertDotToMap(itmp, iCurrentMapMode,
                            m_objCapStruct.getPrintDpiY(iStationIndex));
                    }
                }

                ia[i] = itmp;
            }

            //PaperTypeCheck
            m_objLayoutSetting = new PaperLayoutStruct();
            int iPaperType = 0;
            // Types 0 to 3 become 0x30 to 0x33. Anything else clears the layout and returns an
            // empty string.
            switch (ia[0]) {
            case 0:
                iPaperType = 0x30;
                break;
            case 1:
                iPaperType = 0x31;
                break;
            case 2:
                iPaperType = 0x32;
                break;
            case 3:
                iPaperType = 0x33;
                break;
            default:
                m_objLayoutSetting = null;
                return strReturn;
            }

            m_objLayoutSetting.setPaperType(iPaperType);

            // The six values Sa to Sf must all be present. A response with fewer fields fails on
            // the array index and ends in the catch block.
            m_objLayoutSetting.setLabelSa(ia[1]);  //⇔SA
            m_objLayoutSetting.setLabelSb(ia[2]);  //⇔SB
            m_objLayoutSetting.setLabelSc(ia[3]);  //⇔SC
            m_objLayoutSetting.setLabelSd(ia[4]);  //⇔SD
            m_objLayoutSetting.setLabelSe(ia[5]);  //⇔SE
            m_objLayoutSetting.setLabelSf(ia[6]);  //⇔SF

            // The current line width is stored with the layout, just as executeSetPaperLayout
            // does.
            m_objLayoutSetting.setLineWidth(((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStationIndex));

            // The result starts with the numeric type (48 to 51), followed by every converted
            // field, for example "51,24300,...". executeSetPaperLayout expects the same numeric
            // type as its first value.
            StringBuffer sb = new StringBuffer();
            sb.append(iPaperType);
            for (int i = 1; i < ia.length; i++) {
                sb.append(",");
                sb.append(ia[i]);
            }
            strReturn = sb.toString();

        } catch (Exception ex) {
            m_objLayoutSetting = null;
            return "";
        }

        return strReturn;
    }

    /**
     * Make Paper Layout Check Command.
     * @param bDot true dot , false 0.1mm
     * @return command
     */
    protected byte[] getLayoutCheckCommand(boolean bDot) {
        // The bytes of the array literal come first, followed by one selector byte: 0x50 for dot
        // units or 0x40 for 0.1 mm. executeGetPaperLayout always asks for 0.1 mm.
        byte[] abyReturn = null;
        ByteArray baLayoutCheckCommand = new ByteArray();
        baLayoutCheckCommand.append(new byte[] {
                                    });

        if (bDot) {
            baLayoutCheckCommand.append(0x50);
        } else {
            baLayoutCheckCommand.append(0x40);
        }

        abyReturn = baLayoutCheckCommand.getBytes();
        return abyReturn;
    }

    /**
     * Make the setting command of the paper layout.
     * @param objStruct paper layout information
     * @return command
     */
    protected byte[] getLayoutSettingCommand(PaperLayoutStruct objStruct) {

        // A null layout yields an empty array instead of a command.
        if (objStruct == null) {
            return new byte[0];
        }

        byte[] abyReturn = null;
        ByteArray baCommand = new ByteArray();
        baCommand.append(new byte[] {
                         });

        ByteArray objLayoutParameter = new ByteArray();

        // The parameter text starts with the type as a character, where 0x33 is '3'. Only type '3'
        // is followed by the Sa value, and then ';' and each of Sb to Sf in decimal, each followed
        // by ';'. Type 0x30 with all values 0 gives "0;0;0;0;0;0;".
        objLayoutParameter.append((char) objStruct.getPaperType());
        char cSeparate = ';';
        //PaperLayout Check
        if ((char) objStruct.getPaperType() == '3') {
            objLayoutParameter.append(Integer.toString(objStruct.getLabelSa()).getBytes());
        }
        objLayoutParameter.append(cSeparate);
        objLayoutParameter.append(Integer.toString(objStruct.getLabelSb()).getBytes());
        objLayoutParameter.append(cSeparate);
        objLayoutParameter.append(Integer.toString(objStruct.getLabelSc()).getBytes());
        objLayoutParameter.append(cSeparate);
        objLayoutParameter.append(Integer.toString(objStruct.getLabelSd()).getBytes());
        objLayoutParameter.append(cSeparate);
        objLayoutParameter.append(Integer.toString(objStruct.getLabelSe()).getBytes());
        objLayoutParameter.append(cSeparate);
        objLayoutParameter.append(Integer.toString(objStruct.getLabelSf()).getBytes());
        objLayoutParameter.append(cSeparate);

        // Byte 3 of the prefix receives the parameter length plus one, for example 13 for the 12
        // byte text "0;0;0;0;0;0;".
        baCommand.setAt(3, (byte) (1 + objLayoutParameter.length()));
        baCommand.append(objLayoutParameter.getBytes());

        ByteArray baWidth = new ByteArray();
        baWidth.append(new byte[] {
                       });
        // The line width is written low byte first into bytes 2 and 3 of the width block: 576
        // gives 576 % 256 = 64 and 576 / 256 = 2.
        baWidth.setAt(2, (byte) (objStruct.getLineWidth() % 256));  // low byte
        baWidth.setAt(3, (byte) (objStruct.getLineWidth() / 256));  // high byte
        baCommand.append(baWidth.getBytes());

        abyReturn = baCommand.getBytes();
        return abyReturn;
    }

    /**
     * Execute GetPaperLayout
     * @param objParam String array of length 1 that receives the layout
     * @throws JposException Error
     */
    protected void executeGetPaperLayout(Object objParam) throws JposException {
        // The parameter must be a one-element String array, whose element receives the layout
        // text. The call is refused in asynchronous output mode, because the result is read back
        // before this method returns.
        if (!(objParam instanceof String[])) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The 3rd parameter is illegal.");
        }

        if (((String[]) objParam).length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The 3rd parameter is illegal.");
        }

        // Get Property of Async
        boolean blAsync = ((PrinterCommonProperties) m_objProperties).getAsyncMode();
        // Asynchronous mode is invalid
        if (blAsync) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                                    "Under asynchronous output.");
        }

        Object objPosition = new Object();
        // The response field is cleared before the query is sent, so the loop below ends only
        // after notifyPrinterResponse stores a new layout response.
        m_abyPaperLayoutCheckResponse = null;

        byte[] baLayoutCheckCommand = getLayoutCheckCommand(false);

        // The printer condition is checked before sending. When offline command execution is on,
        // condition -1 is checked instead of 0.
        try {
            if (m_bOfflineCommandExecute == false) {
                m_objConfirmState.confirmCondition(0);
            } else {
                // Offline Processing at Printer status
                m_objConfirmState.confirmCondition(-1);
            }
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

        sendOutputCommand(baLayoutCheckCommand, 1, true, true);

        //DataResponseCheck
        synchronized (objPosition) {
            // The lock object is local, so nothing ever notifies it, and wait(50) only paces the
            // poll at 50 ms. A status error with code 2004 keeps the loop waiting, any other
            // status error ends it with an exception, and interrupts are ignored.
            while (m_abyPaperLayoutCheckResponse == null) {
                try {
                    if (m_bOfflineCommandExecute == false) {
                        m_objConfirmState.confirmCondition(0);
                    } else {
                        // Offline Processing at Printer status
                        m_objConfirmState.confirmCondition(-1);
                    }
                } catch (PrinterStateException ex) {
                    int iErrorCode = ex.getErrorCode();
                    // If offline, continue waiting.
                    if (iErrorCode != 2004) {
                        throw m_objUPOSExceptionCreator.createJposException(ex, false);
                    }
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, 0, ex.getMessage(), ex);
                }

                try {
                    objPosition.wait(50);
                } catch (InterruptedException ex) {
                    // Cancelled
                }
            }
        }

        ((String[]) objParam)[0] = analyzeLayoutData(m_abyPaperLayoutCheckResponse, false);
        // CapRecMarkFeed follows the type just read, or the 0x30 rule when the read failed and the
        // layout was cleared.
        updateCapRecMarkFeed();
    }

    /**
     * Execute SetPaperLayout
     * @param objParam comma separated layout values
     * @throws JposException Error
     */
    protected void executeSetPaperLayout(Object objParam) throws JposException {
        // The input is seven comma separated integers: the type, which must be 48 or 51 to pass
        // validation, followed by Sa to Sf in the current map mode. A wrong count or a non-integer
        // value gives JPOS_E_ILLEGAL 1004.
        if (!(objParam instanceof String)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The 3rd parameter is illegal.");
        }

        String[] params = ((String) objParam).split(",");
        // The array has eight slots. The input fills the first seven, and the last stays 0 through
        // the conversion loops.
        int[] iaTmplayout = new int[8];

        if (params.length != 7) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The 3rd parameter is illegal.");
        }

        try {
            for (int i = 0; i < params.length; i++) {
                iaTmplayout[i] = Integer.parseInt(params[i]);
            }
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The 3rd parameter is illegal.");
        }

        int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
        int iStationIndex = 0;
        int iMM = 4;

        PaperLayoutStruct layout = new PaperLayoutStruct();

        // Metric values in 0.01 mm are rounded away from zero into 0.1 mm: 2541 becomes 255, -5
        // becomes -1, and 0 stays 0.
        if (iCurrentMapMode == iMM) {
            // 0.01mm → 0.1mm
            for (int i = 1; i < iaTmplayout.length; i++) {
                if (iaTmplayout[i] < 1) {
                    iaTmplayout[i] = (iaTmplayout[i] - 9) / 10;
                } else {
                    iaTmplayout[i] = (iaTmplayout[i] + 9) / 10;
                }

            }
        } else {
            // TotalMapMode → Dot → 0.1mm
            for (int i = 1; i < iaTmplayout.length; i++) {

                // In other map modes each value goes through dots at the print Y resolution into
                // 0.01 mm, and is then rounded up to 0.1 mm by adding 9 and dividing by 10.
                iaTmplayout[i] = UnitConversion.convertMapToDot(iaTmplayout[i], iCurrentMapMode,
                        m_objCapStruct.getPrintDpiY(iStationIndex));  //Dot
                iaTmplayout[i] = UnitConversion.convertDotToMap(iaTmplayout[i], iMM,
                        m_objCapStruct.getPrintDpiY(iStationIndex));  //0.01mm

                iaTmplayout[i] = (iaTmplayout[i] + 9) / 10;
            }
        }

        layout.setPaperType(iaTmplayout[0]);
        layout.setLabelSa(iaTmplayout[1]);  //⇔SA
        layout.setLabelSb(iaTmplayout[2]);  //⇔SB
        layout.setLabelSc(iaTmplayout[3]);  //⇔SC
        layout.setLabelSd(iaTmplayout[4]);  //⇔SD
        layout.setLabelSe(iaTmplayout[5]);  //⇔SE
        layout.setLabelSf(iaTmplayout[6]);  //⇔SF
        // Validation runs after conversion, so the Sa range of 254 to 2540 applies to 0.1 mm
        // values. In metric mode an input Sa of 2540 becomes 254 and passes, while 2530 becomes
        // 253 and fails.
        if (isValidPaperLayout(layout)) {
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The 3rd parameter is illegal.");
        }

        // The layout cannot be changed while station 0 is in page mode; the call fails with
        // JPOS_E_ILLEGAL 1005.
        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                                    "The printer state is illegal.");

        }
        // The current line width is placed in the width block of the command.
        layout.setLineWidth(((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStationIndex));

        byte[] baLayoutCommand = getLayoutSettingCommand(layout);

        // emptyCheck
        try {
            if (m_bOfflineCommandExecute == false) {
                m_objConfirmState.confirmCondition(0);
            } else {
                // Offline Processing at Printer status
                m_objConfirmState.confirmCondition(-1);
            }
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

        sendOutputCommand(baLayoutCommand, 1, true, true);

        // A copy of the layout is kept only after sendOutputCommand has returned without an
        // exception, and that copy then drives CapRecMarkFeed.
        m_objLayoutSetting = (PaperLayoutStruct) layout.clone();
        updateCapRecMarkFeed();
    }

    /**
     * <p>DirectIO</p>
     * <p>
     * Handles the melody command; other commands go to the CommonService.<br>
     * </p>
     * @param iCommand Command Number
     * @param aiData Data(int)
     * @param object Data(Object)
     * @throws JposException Error
     */
    @Override
    public synchronized void directIO(int iCommand, int[] aiData, Object object)
            throws JposException {
        // Open, Claimed checkCheck.
        checkOpenClaimEnable();

        // Command 1200 plays a melody through soundMeldy. Every other command goes to the base
        // directIO after the same state check.
        switch (iCommand) {
        case 1200:  //MELODY
            soundMeldy(aiData, object);
            break;
        default:
            super.directIO(iCommand, aiData, object);
            break;
        }
    }

    /**
     * Get the mark feed command.
     * @param iType Position
     * @return command
     */
    protected byte[] getMarkFeedCommand(int iType) {
        byte[] abyCommand = null;
        int iStationIndex = 0;
        // The bytes come from the configured command setter for the requested type, with no
        // further checks here.
        abyCommand = m_aobjCommandSetter[iStationIndex].getCommandMarkFeed(iType);

        return abyCommand;
    }

    /**
     * Get the ESC/POS command for checking the position of the printer.
     * @return command
     */
    protected byte[] getPositionResponseCommand() {
        // The position query is built from a fixed string, and checkPositionResponse recognizes
        // the reply to it.
        ByteArray objArray = new ByteArray();
        objArray.append("");

        return objArray.getBytes();
    }

    /**
     * Confirm that you are on the starting position of the label forms.
     * @param iType Position
     * @throws JposException Error
     */
    protected void checkLabelPosition(int iType) throws JposException {
        // Type 2 needs no position check. The check is also skipped in asynchronous mode, or while
        // a transaction is collecting station 0 output.
        if (iType == 2) {
            return;
        }

        if (getAsyncMode() == true || m_aobjTransactionPrint[0] != null) {
            return;
        }

        // The stored response is cleared before the query is sent, so only a reply to this query
        // ends the wait.
        m_abyPositionResponse = null;
        Object objPosition = new Object();
        byte[] abyCommand = getPositionResponseCommand();

        try {
            // empty check & cover check
            m_objConfirmState.confirmCondition(0);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

        sendOutputCommand(abyCommand, 1, true, true);

        //DataResponseCheck
        long lStartTime = System.currentTimeMillis();
        // The poll repeats every 50 ms until notifyPrinterResponse stores a response. Passing the
        // XML transmit timeout raises JPOS_E_TIMEOUT, a status error with code 2004 keeps waiting,
        // and any other status error ends the wait. An interrupt also ends it, as JPOS_E_FAILURE,
        // after the thread's interrupt flag is restored.
        synchronized (objPosition) {
            while (m_abyPositionResponse == null) {
                if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
                }
                try {
                    m_objConfirmState.confirmCondition(0);
                } catch (PrinterStateException ex) {
                    int iErrorCode = ex.getErrorCode();
                    // If offline, continue waiting until the transmit timeout.
                    if (iErrorCode != 2004) {
                        throw m_objUPOSExceptionCreator.createJposException(ex, false);
                    }
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, 0, ex.getMessage(), ex);
                }

                try {
                    objPosition.wait(50);
                } catch (InterruptedException ex) {
                    // Cancelled
                    Thread.currentThread().interrupt();
                    throw new JposException(JposConst.JPOS_E_FAILURE, "The wait for the position response was interrupted.", ex);
                }
            }
        }

        // Response bits decide whether the paper is at the requested position. Type 1 needs bit 0
        // of byte 2 clear, type 4 needs bit 0 of byte 3 clear, and type 8 needs bit 1 of byte 3
        // clear. With byte 3 = 0x42, type 4 passes and type 8 fails; any other type fails.
        boolean bFeedTOF = false;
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
        }

        // The response is cleared before the result is reported, so the next check starts without
        // a stored reply.
        m_abyPositionResponse = null;
        if (bFeedTOF == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                "The position of the label form illegal.");
        }
    }

    /**
     * <p>MarkFeed</p>
     *
     * @param iType Feeding position value
     * @throws JposException Error
     */
    @Override
    public synchronized void markFeed(int iType) throws JposException {
        // The base markFeed runs its checks first. A printer with neither bit 0x100 nor bit 0x200
        // in its other-function value is then rejected with extended code 1003.
        super.markFeed(iType);

        //Printer pattern check
        if ((m_objPrinterInit.getOtherFunction() & 0x300) == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                                    "Function is not supported.");
        }

        int iStationIndex = 0;

        // Label position Check
        checkLabelPosition(iType);
        // Command acquisition
        byte[] abyCommand = getMarkFeedCommand(iType);

        // PrinterSetting create
        BasePrinterSetting objStart = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        // The command bytes are wrapped between a buffered start setting and a non-buffered clone.
        // Outside a transaction they are sent at once according to AsyncMode; inside a transaction
        // they are appended to that transaction's data.
        BasePrinterSetting objEnd = (BasePrinterSetting) objStart.clone();
        objStart.setBuffer(true);
        objEnd.setBuffer(false);

        if (m_aobjTransactionPrint[iStationIndex] == null) {
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyCommand, objStart, objEnd, true);
            sendOutputData(objOutputData, getAsyncMode(), true, true);
        } else {
            addTransactionData(iStationIndex, abyCommand, objStart, objEnd);
        }
    }

    /**
     * Check the position response.
     * @param abyData Command for analysis
     * @return true correct, false Illegal.
     */
    protected boolean checkPositionResponse(byte[] abyData) {
        // length check(5)
        if (abyData.length != 5) {
            return false;
        }
        // 渡された了解コマンド
        if (abyData[1] != 0x38) {
            return false;
        }
        // Status Check
        if (abyData[2] < 0x40 || abyData[2] > 0x47) {
            return false;
        }
        // Status Check
        if (abyData[3] < 0x40 || abyData[3] > 0x43) {
            return false;
        }
        // Status Check
        if (abyData[4] != 0x00) {
            return false;
        }
        // Only a 5-byte reply with 0x38 in byte 1, byte 2 between 0x40 and 0x47, byte 3 between
        // 0x40 and 0x43 and a zero byte 4 reaches this point. Byte 0 is never examined, so {any,
        // 0x38, 0x40, 0x42, 0x00} is accepted.
        return true;
    }

    /**
     * Notification response
     * @param event printer response event
     */
    @Override
    public void notifyPrinterResponse(PrinterResponseEvent event) {
        // open, deviceEnable check
        if (event == null || !m_objProperties.getDeviceEnabled()) {
            return;
        }

        // A type 64 response is tried first as a position reply and then as a layout reply. A
        // match is stored in the field that checkLabelPosition or executeGetPaperLayout is
        // polling, and anything else goes to the base handler, as do all other response types.
        int iResponseType = event.getResponseType();
        switch (iResponseType) {
        case 64:
            byte[] abyData = event.getResponseByteArray();
            if (checkPositionResponse(abyData)) {
                // A fresh copy is stored rather than the event's own array.
                m_abyPositionResponse = new byte[abyData.length];
                System.arraycopy(abyData, 0, m_abyPositionResponse, 0, abyData.length);
            } else if (checkLayoutResponse(abyData)) {
                m_abyPaperLayoutCheckResponse = new byte[abyData.length];
                System.arraycopy(abyData, 0, m_abyPaperLayoutCheckResponse, 0, abyData.length);
            } else {
                super.notifyPrinterResponse(event);
            }
            break;
        default:
            super.notifyPrinterResponse(event);
        }
    }

    /**
     * Delete the ESC strike-through sequences
     * (empty, "0", "1" or "!" parameter).
     * @param strData data
     * @return data with the sequences removed
     */
    protected String deleteESCStrikeThrough(String strData) {

        // strData is scanned from the end. Each pass finds the last marker before iOffset and then
        // the previous marker before that one. The text from two characters after the earlier
        // match up to the later match is the parameter. If it is empty, "0", "1" or "!", the copy
        // loses everything from the earlier match through index iSTIndex + 2.
        int iOffset = strData.length();
        int iESCIndex = -1;
        int iSTIndex = -1;
        StringBuffer strRemoveSTC = new StringBuffer(strData);
        // Search backwards so that earlier indices stay valid after deleting
        while(iOffset > 0) {
            iSTIndex = -1;
            iESCIndex = -1;
            iSTIndex = strData.lastIndexOf("", iOffset - 1);
            if (iSTIndex != -1) {
                iESCIndex = strData.lastIndexOf("", iSTIndex - 1);
                if(iESCIndex != -1) {
                    String strCheckNumericText = strData.substring(iESCIndex + 2, iSTIndex);
                    if (strCheckNumericText.length() == 0) {
                        strRemoveSTC.delete(iESCIndex, iSTIndex + 3);
                    } else if (strCheckNumericText.equals("0") ||
                        strCheckNumericText.equals("1") ||
                        strCheckNumericText.equals("!")) {
                        strRemoveSTC.delete(iESCIndex, iSTIndex + 3);
                    }
                }
            }
            // The next pass searches before the later match whether or not anything was deleted.
            // The loop stops once no marker is found (-1) or the offset reaches 0.
            iOffset = iSTIndex;
        }

        return strRemoveSTC.toString();
    }

    /**
     * Convert character string to its byte rows.
     * @param strData  data
     * @param iBinaryConversion binary conversion mode
     * @return converted bytes
     * @throws JposException Character code conversion error.
     */
    @Override
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException {
        // Only character set 936 is handled here; every other set uses the base conversion
        // unchanged.
        if (getCharacterSet() != 936) {
            // data can be changed as default.
            return super.convertStringToBytes(strData, iBinaryConversion);
        }

        byte[] abyData = null;

        // Binary conversion modes 1 and 2 still use the base conversion. Other modes encode the
        // text with the UTF8 charset name, and fall back to the platform default charset if that
        // throws.
        switch (iBinaryConversion) {
        case 1:
        case 2: {
            abyData = super.convertStringToBytes(strData, iBinaryConversion);
        }
        break;
        default:
            String strEncodingName = "UTF8";
            try {
                abyData = strData.getBytes(strEncodingName);
            } catch (Exception ex) {
                abyData = strData.getBytes();
            }
        } // end Switch

        return abyData;
    }

    /**
     *
     * <p>Inspection process occurs when an error is recovered.</p>
     * Also Reset System error.
     */
    @Override
    protected void completeRecovery() {

        // With statistics enabled, the statistics are saved first. When the printer's serial
        // number and the current device serial number are both non-empty and differ, the
        // statistics instance is rebuilt from the new printer's serial, firmware, name and port
        // type.
        if (m_bXmlSupportStats) {
            // Save Statistics(Online)
            saveStatisticsData(false);

            // Printer Serialnumber is different check
            if (m_objPrinterInit.getSerialNo() != null &&
                m_objPrinterInit.getSerialNo().length() != 0) {
                if (getDeviceSerialNumber() != null &&
                    getDeviceSerialNumber().length() != 0) {
                    if (!getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())) {
                        // Deletion
                        deleteStatisticsInstance();

                        // setting
                        createDataStruct(m_strXmlStatisticsClass,
                            m_strXmlStatisticsClassAssem,
                            m_objPrinterInit.getSerialNo(),
                            m_objPrinterInit.getFirmVersion(),
                            m_objPrinterInit.getDeviceName(),
                            m_objPortInitStruct.getPortType());

                        createStatisticsInstance(m_objPort);
                    }
                }
            }
        }

        // The device-side setting is refreshed, and the printer setting's Unicode international
        // character and kanji mode are reset to 0 and -1.
        if (m_objDeviceSetting != null) {
            m_objDeviceSetting.updateProperties(null);
            if (m_objPrinterSetting != null) {
                m_objPrinterSetting.setInternationalCharForUnicode(0);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
            }
        }

        // Offline Flag
        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
        // The offline flag read here makes the paper layout methods check condition -1 instead of
        // 0.
        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
    }

    /**
     * Process to be held on the power event.<br>
     * <br>
     * <p>
     *     Will clear output data buffer when the power event occurs<br>
     *     Will perform updating Properties<br>
     * </p>
     * @param objEvent Power event.
     */
    @Override
    protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
        // Response 1 discards pending output, stops any melody and, once printer-init and device
        // settings exist, resets the settings as completeRecovery does. Response 2002 discards
        // output, resets the same settings and saves statistics with the argument true. Any other
        // value is ignored.
        switch (objEvent.getResponseInt()) {
        case 1:
            clearWritingData(true);
            m_bMelodyStop = true;
            if (m_objPrinterInit == null || m_objDeviceSetting == null) {
            } else {
                m_objDeviceSetting.updateProperties(null);
                if (m_objPrinterSetting != null) {
                    // updateStatus
                    m_objPrinterSetting.setInternationalCharForUnicode(0);
                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                }
            }
            break;
        case 2002:
            clearWritingData(true);
            m_objDeviceSetting.updateProperties(null);

            // updateStatus
            m_objPrinterSetting.setInternationalCharForUnicode(0);
            m_objPrinterSetting.setKanjiModeForUnicode(-1);

            saveStatisticsData(true);
            break;
        default:
            // Do nothing if default.
        }
    }

    /**
     * doCheckHealth(External) process
     * @throws JposException Error
     */
    @Override
    protected void doCheckHealthExternal() throws JposException {
        // The printed text lists the service version, the physical device name and
        // RecLinesToPaperCut. It goes to the last selected station, or to the default station when
        // none has been selected yet (-1).
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iRecLineToPaperCut = objProperties.getRecLinesToPaperCut();
        String strLine = ""
            + Integer.toString(iRecLineToPaperCut) + "";

        String strData = "External HCheck !!\nContoso UPOS ADK\nServiceVersion = " + Integer.toString(m_iDeviceServiceVersion)
            + "\n" + "DeviceName = " + m_strPhysicalDeviceName + "\n"
            + strLine + "";

        if (m_iLastSelectStation == -1) {
            resetDefaultStation();
        }

        executeNormalPrint(m_iLastSelectStation, strData);
    }

    /**
     * doCheckHealth(Interactive)Process
     * @param dlg String output destination.
     * @throws JposException Error
     */
    @Override
    protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException {
        // The text matches the external check apart from its first line, and it is printed in the
        // same way.
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iRecLineToPaperCut = objProperties.getRecLinesToPaperCut();
        String strLine = ""
            + Integer.toString(iRecLineToPaperCut) + "";

        String strData = "Interactive HCheck !!\nContoso UPOS ADK\nServiceVersion = " + Integer.toString(m_iDeviceServiceVersion)
            + "\n" + "DeviceName = " + m_strPhysicalDeviceName + "\n"
            + strLine + "";

        if (m_iLastSelectStation == -1) {
            resetDefaultStation();
        }

        executeNormalPrint(m_iLastSelectStation, strData);

    }

}
