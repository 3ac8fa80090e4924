/*
 * Configures a printer service derived from CommonPrinterService with fixed values for one
 * station, index 0, which the receipt methods fill. It loads the command setter class named in the
 * XML settings and builds the capability struct, common and receipt properties, image command
 * descriptors and bar code list. The font metrics (12x24 dots, baseline 21, and 9x17 as the second
 * font) are repeated in several methods, so a change must touch each of them. Bar code output
 * takes two steps: checkPrintBarCodeParameter validates and records the symbology in
 * m_iBarCodeSymbology, which createBarCodeInstance then reads, so the check must run first. The
 * journal, slip and printing initializers are empty.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.ImageCommandInfo;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

public class T70Service extends CommonPrinterService
    implements UPOSPOSPrinterConst
{
    /**
     * Symbology from the last call of checkPrintBarCodeParameter that passed;
     * createBarCodeInstance uses it to choose the height limit, so it is stale until a check has
     * run.
     */
    protected int m_iBarCodeSymbology;
    
	public T70Service()
    {
        m_iBarCodeSymbology = 0;
        m_objProperties = new PrinterCommonProperties();
        m_objPrinterSetting = new UnicodePrinterSetting(0);
        // Writes slot 0 of an array this constructor never allocates, so the base class must
        // already have created m_aobjStationSetting.
        m_aobjStationSetting[0] = new CommonStationSetting();
        m_strPhysicalDeviceDescription = "EPSON TM-T70 Printer";
        m_iDevelopmentStart = 2006;
    }

    protected void createCommandInstance()
        throws JposException
    {
        // Only station 0 gets a command setter; later methods index m_aobjCommandSetter[0] and
        // m_objCapStruct, so they depend on this method having run without throwing.
        int i;
        i = 0;
        // A null or empty class name both end in JPOS_E_NOSERVICE, before any reflection is tried.
        if(m_astrXmlCmdSetClass[i] == null)
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        if(m_astrXmlCmdSetClass[i].length() == 0)
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        try
        {
            // Loads the class by its fully qualified name and calls its public no-argument
            // constructor; the cast needs the class to extend BaseCommandSetter.
            m_aobjCommandSetter[i] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[i]).newInstance();
        }
        catch(Exception exception)
        {
            // Every failure, whether class not found, instantiation, access or a failed cast, is
            // reported as the same NOSERVICE error, and the cause is dropped.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
        m_objCapStruct = new DeviceCapabilityStruct();
    }

    protected void createImageCommandStruct()
    {
        // With NV control there are three descriptors, and without it two; in both cases i ends
        // equal to the array length, so no slot is left null.
        ImageCommandInfo[] aimagecommandinfo = new ImageCommandInfo[3];
        int i;
        i = 0;
        if(m_objNVControl == null)
            aimagecommandinfo = new ImageCommandInfo[2];
        ImageCommandInfo imagecommandinfo;
        ImageCommandStruct imagecommandstruct;
        // The first descriptor is added only when m_objNVControl exists; it can store a bitmap
        // (setSetBitmap true) but not print one directly.
        if(m_objNVControl != null)
        {
            imagecommandinfo = new ImageCommandInfo();
            imagecommandstruct = new ImageCommandStruct();
            imagecommandstruct.setCommandType(0x322);
            imagecommandstruct.setHeightScale(1);
            imagecommandstruct.setWidthScale(1);
            imagecommandinfo.setNormal(true);
            imagecommandinfo.setSideway(true);
            imagecommandinfo.setPrintBitmap(false);
            imagecommandinfo.setSetBitmap(true);
            imagecommandinfo.setImageCommandStruct(imagecommandstruct);
            aimagecommandinfo[i++] = imagecommandinfo;
        }
        imagecommandinfo = new ImageCommandInfo();
        imagecommandstruct = new ImageCommandStruct();
        imagecommandstruct.setCommandType(257);
        imagecommandstruct.setHeightScale(1);
        imagecommandstruct.setWidthScale(1);
        imagecommandstruct.setFunctionType(0);
        imagecommandinfo.setNormal(true);
        imagecommandinfo.setSideway(true);
        imagecommandinfo.setPrintBitmap(false);
        imagecommandinfo.setSetBitmap(true);
        imagecommandinfo.setImageCommandStruct(imagecommandstruct);
        aimagecommandinfo[i++] = imagecommandinfo;
        imagecommandinfo = new ImageCommandInfo();
        imagecommandstruct = new ImageCommandStruct();
        // Command type 34 is 0x22: it has bit 0x20 and not bit 0x100, so adjustImageStruct later
        // rewrites its 512 maximum height; types 257 (0x101) and 0x322 both have bit 0x100 and are
        // left alone.
        imagecommandstruct.setCommandType(34);
        imagecommandstruct.setHeightScale(1);
        imagecommandstruct.setWidthScale(1);
        imagecommandstruct.setMaxCommandHeight(512);
        imagecommandinfo.setNormal(true);
        imagecommandinfo.setSideway(true);
        imagecommandinfo.setPrintBitmap(true);
        imagecommandinfo.setSetBitmap(true);
        imagecommandinfo.setImageCommandStruct(imagecommandstruct);
        aimagecommandinfo[i++] = imagecommandinfo;
        // All descriptors serve station 0 only, with a download memory budget of 1536 that
        // checkGraphDownloadSize can be tested against.
        m_objImageCommandControl.setIndependedStation(false);
        m_objImageCommandControl.setStationIndex(0);
        m_objImageCommandControl.setImageCommandInfo(aimagecommandinfo);
        m_objImageCommandControl.setDownloadMemorySize(1536);
    }


	protected void adjustImageStruct(int station, int horizontalAlignment, ImageCommandStruct imageCommandStruct, ImageDataStruct imageInfo)
    {
        int rotate = 0;
        // Alignment values 257 and 258 count as the rotated case, which keeps the full 512-dot
        // height even on a nonzero port type.
        if(horizontalAlignment == 257 || horizontalAlignment == 258)
            rotate = 1;

        int comType = imageCommandStruct.getCommandType();
        // Only command types with bit 0x20 set and bit 0x100 clear are changed; for example 34
        // qualifies, while 0x322 does not because it also has 0x100.
        if((comType & 0x20) == 32 && (comType & 0x100) != 256){
            int height = 512;
            // Unrotated output on any port type other than 0 halves the height to 256 and marks
            // the image for DMA adjusting.
            if(rotate == 0 && m_iXmlPortType != 0){
                height = 256;
                imageInfo.setAdjustingWithDMA(true);
            }
            // The height is shared among the colour planes: two colours give 256 (or 128 in the
            // halved case), and integer division truncates odd results.
            imageCommandStruct.setMaxCommandHeight(height / imageInfo.getColor().length);
        }
    }

	protected boolean checkGraphDownloadSize(int width, int height, int color, int memorySize)
    {
        // Memory needed is colour planes times height times bytes per row, plus a 24-byte header
        // that grows by one byte for each extra colour. Example: width 512, height 20, one colour
        // gives 1 * 20 * 64 + 24 = 1304, which fits 1536; height 24 gives 1560 and returns false.
        int mapSize = 24;
        if(color != 1)
            mapSize += color - 1;
        // (width + 7) / 8 rounds a row up to whole bytes, so a width of 9 dots takes 2 bytes.
        if((1 * color * height * ((width + 7) / 8) + mapSize) > memorySize)
            return false;
        else
            return true;
    }

	protected void initializeCommonProperties()
    {
        PrinterCommonProperties printercommonproperties = (PrinterCommonProperties)m_objProperties;
        // Power reporting defaults to 1; port type 1 lowers it to 0 and port types 2, 3 and 5
        // raise it to 2, while other types keep 1.
        m_objProperties.setCapPowerReporting(1);
        m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
        m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);
        switch(m_iXmlPortType)
        {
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
        // CapCharacterSet and the fallback in setCharacterSetProperties both use 997, while
        // CharacterSet starts at 437 until that call may replace it.
        printercommonproperties.setCapCharacterSet(997);
        printercommonproperties.setCapConcurrentJrnRec(false);
        printercommonproperties.setCapConcurrentJrnSlp(false);
        printercommonproperties.setCapConcurrentRecSlp(false);
        printercommonproperties.setCapCoverSensor(true);
        printercommonproperties.setCapMapCharacterSet(true);
        printercommonproperties.setCapTransaction(true);
        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);
        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        m_objProperties.setState(JPOS_S_IDLE);
        printercommonproperties.setAsyncMode(false);
        printercommonproperties.setCartridgeNotify(PTR_CN_DISABLED);
        printercommonproperties.setCharacterSet(437);
        printercommonproperties.setCharacterSetList(new int[0]);
        printercommonproperties.setCoverOpen(false);
        printercommonproperties.setErrorLevel(1);
        printercommonproperties.setErrorStation(0);
        printercommonproperties.setErrorString("");
        printercommonproperties.setFlagWhenIdle(false);
        printercommonproperties.setFontTypefaceList(new String[] {
            ""
        });
        printercommonproperties.setMapCharacterSet(false);
        printercommonproperties.setMapMode(PTR_MM_DOTS);
        printercommonproperties.setRotateSpecial(PTR_RP_NORMAL);
        printercommonproperties.setPageModeStation(0);
        // Runs last, so any default code page from the XML settings overrides the 437 set above.
        setCharacterSetProperties(1);
    }


    protected void initializeJournalProperties()
    {
    }

    protected void initializeReceiptProperties()
    {
        PrinterCommonProperties printercommonproperties = (PrinterCommonProperties)m_objProperties;
        // Index 0 is the only station this class sets up, and every per-station setter below
        // writes that slot.
        int i = 0;
        printercommonproperties.setCapStn2Color(false, i);
        printercommonproperties.setCapStnBarCode(true, i);
        printercommonproperties.setCapStnBitmap(true, i);
        printercommonproperties.setCapStnBold(true, i);
        printercommonproperties.setCapStnCartridgeSensor(0, i);
        printercommonproperties.setCapStnColor(PTR_COLOR_PRIMARY, i);
        printercommonproperties.setCapStnDhigh(true, i);
        printercommonproperties.setCapStnDwide(true, i);
        printercommonproperties.setCapStnDwideDhigh(true, i);
        printercommonproperties.setCapStnEmptySensor(true, i);
        printercommonproperties.setCapStnItalic(false, i);
        printercommonproperties.setCapStnLeft90(true, i);
        printercommonproperties.setCapRecMarkFeed(0);
        printercommonproperties.setCapStnNearEndSensor(true, i);
        printercommonproperties.setCapRecPapercut(true);
        printercommonproperties.setCapStnPresent(true, i);
        printercommonproperties.setCapStnRight90(true, i);
        printercommonproperties.setCapStnRotate180(true, i);
        printercommonproperties.setCapRecStamp(false);
        printercommonproperties.setCapStnUnderline(true, i);
        printercommonproperties.setCapStnPageMode(true, i);
        printercommonproperties.setStnBarCodeRotationList(new int[] {
            PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
        }, i);
        printercommonproperties.setStnBitmapRotationList(new int[] {
            PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
        }, i);
        printercommonproperties.setStnCartridgeState(PTR_CART_UNKNOWN, i);
        printercommonproperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, i);
        printercommonproperties.setStnEmpty(false, i);
        printercommonproperties.setStnLetterQuality(false, i);
        // Font 0 is 12 dots wide, so 42 characters use 504 of the 512-dot line width.
        printercommonproperties.setStnLineChars(42, i);
        printercommonproperties.setStnLineCharsList("42,56", i);
        // Line height 24 matches font 0, and spacing 30 leaves 6 dots between lines;
        // setRecCharcterFontInfo later changes the height for font 1 but never the spacing.
        printercommonproperties.setStnLineHeight(24, i);
        printercommonproperties.setStnLineSpacing(30, i);
        printercommonproperties.setStnLineWidth(512, i);
        printercommonproperties.setStnNearEnd(false, i);
        printercommonproperties.setStnSidewaysMaxChars(138, i);
        printercommonproperties.setStnSidewaysMaxLines(17, i);
        printercommonproperties.setPageModeDescriptor(15, i);
        printercommonproperties.setPageModePrintDirection(1, i);
        printercommonproperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), i);
        printercommonproperties.setPageModeHorizontalPosition(0, i);
        printercommonproperties.setPageModeVerticalPosition(0, i);
        printercommonproperties.setRecLinesToPaperCut(5);
        // The page mode area height 1662 must agree with setMaxPageHeight(1662) in
        // initializeRecUsingCommand, and its width with the 512-dot line width.
        printercommonproperties.setPageModeArea(new Dimension(512, 1662), i);
        m_aobjStationSetting[i].setFontIndex(0);
        m_aobjStationSetting[i].setAlignment(-1);
        m_aobjStationSetting[i].setCurrent2ByteCharHeight(24);
        m_aobjStationSetting[i].setCurrent2ByteCharWidth(24);
        m_aobjStationSetting[i].setCurrent2ByteCharAboveBaseLine(21);
        m_aobjStationSetting[i].setCurrentCharHeight(24);
        m_aobjStationSetting[i].setCurrentCharWidth(12);
        m_aobjStationSetting[i].setCurrentCharAboveBaseLine(21);
        m_aobjStationSetting[i].setLeftMargin(0);
        m_aobjStationSetting[i].setLetterQuality(0);
        m_aobjStationSetting[i].setLineHeight(24);
        m_aobjStationSetting[i].setLineSpacing(30);
        m_aobjStationSetting[i].setRotationMode(PTR_RP_NORMAL);
        // Called after all station settings are written, so it sees the final font and spacing
        // values.
        setPrinterSetting(i);
    }


    protected void initializeSlipProperties()
    {
    }

    protected void initializePrintingProperties()
    {
    }

    protected void initializeUsingCommand()
        throws JposException
    {
        initializeRecUsingCommand();
    }

    protected void initializeRecUsingCommand()
        throws JposException
    {
        int i = 0;
        // The default character size and baseline (12x24, 21) match font 0 in
        // initializeReceiptProperties and setRecCharcterFontInfo.
        m_objCapStruct.setDefaultCharHeight(24, i);
        m_objCapStruct.setDefaultCharWidth(12, i);
        m_objCapStruct.setCapAlignment(true, i);
        m_objCapStruct.setBaseLineDots(21, i);
        m_objCapStruct.setCapLeftMargin(true, i);
        m_objCapStruct.setCapReverseVideo(true, i);
        m_objCapStruct.setCapShading(false, i);
        m_objCapStruct.setCutterType(32, i);
        m_objCapStruct.setDistanceHeadToCutter(122, i);
        m_objCapStruct.setDistanceStampToCutter(0, i);
        m_objCapStruct.setFixedKanjiFont(0, i);
        m_objCapStruct.setHeadType(3, i);
        m_objCapStruct.setKanjiFontNumber(1, i);
        m_objCapStruct.setLineSpacingMax(255, i);
        m_objCapStruct.setLineSpacingMin(1, i);
        m_objCapStruct.setMaxTimesFontHeight(8, i);
        m_objCapStruct.setMaxTimesFontWidth(8, i);
        m_objCapStruct.setPrintDpiX(180, i);
        m_objCapStruct.setPrintDpiY(180, i);
        m_objCapStruct.setReverseFeedMax(0, i);
        m_objCapStruct.setStationPresent(true, i);
        m_objCapStruct.setUnderLineThicknessMax(2, i);
        m_objCapStruct.setMaxPageHeight(1662, i);
        m_objCapStruct.setStrikeThrough(i, true);
        CharacterInformationStruct characterinformationstruct = new CharacterInformationStruct();
        characterinformationstruct.setFontType(0);
        characterinformationstruct.setWidth(12);
        characterinformationstruct.setHeight(24);
        characterinformationstruct.setUnit(0);
        // The clone is made only as a base; all four fields are then overwritten, so font 1 (9x17)
        // shares no values with font 0.
        CharacterInformationStruct characterinformationstruct1 = (CharacterInformationStruct)characterinformationstruct.clone();
        characterinformationstruct1.setFontType(1);
        characterinformationstruct1.setWidth(9);
        characterinformationstruct1.setHeight(17);
        characterinformationstruct1.setUnit(0);
        m_objCapStruct.setFontInfo(characterinformationstruct, 0, i);
        m_objCapStruct.setFontInfo(characterinformationstruct1, 1, i);
        // The capability struct is handed to the command setter before the command strings are
        // set, so those setters can use these capabilities.
        m_aobjCommandSetter[i].setDeviceCapability(m_objCapStruct);
        try
        {
            m_aobjCommandSetter[i].setCommandAlignment("");
            m_aobjCommandSetter[i].setCommandBold("");
            m_aobjCommandSetter[i].setCommandClearData("");
            m_aobjCommandSetter[i].setCommandClearError("");
            m_aobjCommandSetter[i].setCommandCodepage("");
            m_aobjCommandSetter[i].setCommandColor("");
            m_aobjCommandSetter[i].setCommandCutter("");
            m_aobjCommandSetter[i].setCommandFont("");
            m_aobjCommandSetter[i].setCommandFontSize("");
            m_aobjCommandSetter[i].setCommandFontType("");
            m_aobjCommandSetter[i].setCommandGetMaintenance("");
            m_aobjCommandSetter[i].setCommandGetStatusRealTime("");
            m_aobjCommandSetter[i].setCommandInternationalChar("");
            m_aobjCommandSetter[i].setCommandKanjiUnderline("");
            m_aobjCommandSetter[i].setCommandLeftMargin("");
            m_aobjCommandSetter[i].setCommandPageBegin("");
            m_aobjCommandSetter[i].setCommandPageCancel("");
            // Page print is the only command given a non-empty value, a form feed; every other
            // command here gets an empty string.
            m_aobjCommandSetter[i].setCommandPagePrint("\f");
            m_aobjCommandSetter[i].setCommandPanelSwitch("");
            m_aobjCommandSetter[i].setCommandPosition(0, "");
            m_aobjCommandSetter[i].setCommandPosition(1, "");
            m_aobjCommandSetter[i].setCommandPrintLF("");
            m_aobjCommandSetter[i].setCommandQuality("");
            m_aobjCommandSetter[i].setCommandResetMaintenance("");
            m_aobjCommandSetter[i].setCommandReverseVideo("");
            m_aobjCommandSetter[i].setCommandSelectPrinter("");
            m_aobjCommandSetter[i].setCommandSetLF("");
            m_aobjCommandSetter[i].setCommandUnderline("");
            m_aobjCommandSetter[i].setCommandUnitFeed("");
            m_aobjCommandSetter[i].setCommandUpsideDown("");
            m_aobjCommandSetter[i].setCommandPageModeBegin(0, "");
            m_aobjCommandSetter[i].setCommandPageModeClear("");
            m_aobjCommandSetter[i].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[i].setCommandPageModePrintArea("");
        }
        catch(IllegalParameterException illegalparameterexception)
        {
            // Any parameter error from the command setter is rethrown as a JposException with
            // error code -1, keeping the original as its cause.
            throw new JposException(-1, 0, illegalparameterexception.getMessage(), illegalparameterexception);
        }
    }

    protected void setBarCodeList()
    {
        int i = 0;
        addBarCodeList(i, 101);
        addBarCodeList(i, 102);
        addBarCodeList(i, 103);
        addBarCodeList(i, 103);
        addBarCodeList(i, 104);
        addBarCodeList(i, 104);
        addBarCodeList(i, 108);
        addBarCodeList(i, 106);
        addBarCodeList(i, 107);
        addBarCodeList(i, 109);
        addBarCodeList(i, 110);
        addBarCodeList(i, 123);
        addBarCodeList(i, 204);
        addBarCodeList(i, 504);
        addBarCodeList(i, 505);
        addBarCodeList(i, 201);
    }

    protected void updateProperties()
    {
        int i = 0;
        // Builds the printer setting for station 0, then gives a clone of it to
        // m_objDeviceSetting, so later changes to one object do not reach the other through these
        // fields.
        m_objPrinterSetting.setIndependentProperties(0x500L);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(i);
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }

    protected void updateUsingCommand()
        throws JposException
    {
    }

    protected void setCharacterSetProperties(int i)
    {
        boolean flag = false;
        PrinterCommonProperties printercommonproperties = (PrinterCommonProperties)m_objProperties;
        switch(i)
        {
        case 1:
            // Only argument 1 is handled, and it empties the list; any other value leaves the
            // current list as it is.
            printercommonproperties.setCharacterSetList(new int[0]);
            break;
        }
        // A default code page of -1 leaves CharacterSet untouched; any other value is kept only
        // when it appears in the list. With argument 1 the list is empty, so a configured value
        // such as 932 is never found and CharacterSet becomes 997.
        if(m_iXmlDefaultCodePage != -1)
        {
            for(int j = 0; j < printercommonproperties.getCharacterSetList().length; j++)
                if(m_iXmlDefaultCodePage == printercommonproperties.getCharacterSetList()[j])
                {
                    flag = true;
                    break;
                }

            if(flag)
                printercommonproperties.setCharacterSet(m_iXmlDefaultCodePage);
            else
                printercommonproperties.setCharacterSet(997);
        }
    }



    protected void setRecCharcterFontInfo()
    {
        PrinterCommonProperties printercommonproperties = (PrinterCommonProperties)m_objProperties;
        int i = 0;
		// Font index 0 restores the 12x24 metrics and index 1 selects 9x17; any other index
		// changes nothing here but still reaches setPrinterSetting.
		switch(m_aobjStationSetting[i].getFontIndex())
        {
        case 0:
            printercommonproperties.setStnLineHeight(24, i);
            m_aobjStationSetting[i].setCurrentCharHeight(24);
            m_aobjStationSetting[i].setCurrentCharWidth(12);
            m_aobjStationSetting[i].setCurrentCharAboveBaseLine(21);
            break;

        case 1:
            printercommonproperties.setStnLineHeight(17, i);
            m_aobjStationSetting[i].setCurrentCharHeight(17);
            m_aobjStationSetting[i].setCurrentCharWidth(9);
            m_aobjStationSetting[i].setCurrentCharAboveBaseLine(16);
            break;

        default:
            break;
        }
        setPrinterSetting(i);
    }



    protected void checkPrintBarCodeParameter(int station, String data, int symbology, int height, int width, int alignment, int textPosition)
        throws JposException
    {
        // Parameters are checked in order: data, then symbology, then rotation, height, width,
        // alignment and text position, so the first bad one decides the error.
        if(data == null || data.length() == 0)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
        checkBarCodeType(station, symbology);
        // Rotation comes first from RotateSpecial, then from an active rotate-bar-code mode, and
        // an active page mode overrides both; checkRotatePrint then validates the result.
        int rotatePrint = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
        if(m_aobjRotatePrint[station] != null && m_aobjRotatePrint[station].isRotateBarcode())
            rotatePrint = m_aobjRotatePrint[station].getMode();
        if(m_aobjPageMode[station] != null && m_aobjPageMode[station].isPageMode())
            rotatePrint = getRotateModeFromPageModeDirection(station);
        rotatePrint = checkRotatePrint(station, rotatePrint, false, false, true);
        if(height <= 0)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
        if(width <= 0)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        if(alignment < 0 && alignment != PTR_BC_CENTER && alignment != PTR_BC_LEFT && alignment != PTR_BC_RIGHT)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
        int maxWidth = getLineWidth(station, true);
        int maxHeight = getMaxPageHeight(station, true);
        int temp;
        // For 90-degree rotation the bar code runs along the page, so the line width and page
        // height limits swap.
        if(rotatePrint == PTR_RP_RIGHT90 || rotatePrint == PTR_RP_LEFT90)
        {
            temp = maxHeight;
            maxHeight = maxWidth;
            maxWidth = temp;
        }
        // Two-dimensional symbologies are not limited to the 255-dot height
        if(symbology != 201 && symbology != 504 && symbology != 505)
        {
            // For one-dimensional symbologies the height limit is 255 dots, converted into the
            // current map mode with the Y resolution when that mode is not dots.
            maxHeight = 0xff;
            temp = ((PrinterCommonProperties)m_objProperties).getMapMode();
            if(temp != PTR_MM_DOTS)
                maxHeight = UnitConversion.convertDotToMap(maxHeight, temp, m_objCapStruct.getPrintDpiY(station));
            if(height > maxHeight)
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
        }
        if(width > maxWidth)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        // A positive alignment is a left offset in map units, and bar code and offset must both
        // fit: on a 512 line, width 400 with offset 150 gives 550 and is rejected. An offset also
        // needs a non-empty left margin command, otherwise error 1003.
        if(alignment > 0)
        {
            if(alignment > maxWidth)
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
            if(width + alignment > maxWidth)
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
            if(m_aobjCommandSetter[station].getCommandLeftMargin(alignment, station).length == 0)
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
        } else
        if((alignment == PTR_BC_CENTER || alignment == PTR_BC_RIGHT) && m_aobjCommandSetter[station].getCommandAlignment(alignment, station).length == 0)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
        if(textPosition != PTR_BC_TEXT_BELOW && textPosition != PTR_BC_TEXT_ABOVE && textPosition != PTR_BC_TEXT_NONE)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"textPosition\" parameter is illegal.");
        // Stored only after every check passes, so a rejected call leaves the previous symbology
        // for createBarCodeInstance.
        m_iBarCodeSymbology = symbology;
    }

    public BaseBarCodeCommandCreator createBarCodeInstance(int station, int height, int width, int alignment, int textPosition, int rotateMode)
        throws JposException, IllegalParameterException
    {
        BaseBarCodeCommandCreator basebarcodecommandcreator = null;
        try
        {
            basebarcodecommandcreator = createBarCodeCommandCreator(station);
            // Unlike checkPrintBarCodeParameter, the limits are read with false, and for 90-degree
            // rotation the swapped page height is used even for one-dimensional symbologies
            // instead of the 255 cap.
            int maxWidth = getLineWidth(station, false);
            int maxHeight = getMaxPageHeight(station, false);
            int temp;
            if(rotateMode == PTR_RP_RIGHT90 || rotateMode == PTR_RP_LEFT90)
            {
                temp = maxHeight;
                maxHeight = maxWidth;
                maxWidth = temp;
            } else
            if(m_iBarCodeSymbology == 201 || m_iBarCodeSymbology == 504 || m_iBarCodeSymbology == 505)
                maxHeight = 0x7fffffff;
            else
                maxHeight = 0xff;
            basebarcodecommandcreator.setMaxWidth(maxWidth);
            basebarcodecommandcreator.setMaxHeight(maxHeight);
            int font = 0;
            // Font index 0, 1 and 2 map to 1, 2 and 4; any other index falls back to 1.
            switch(m_aobjStationSetting[station].getFontIndex())
            {
            case 0:
                font = 1;
                break;

            case 1:
                font = 2;
                break;

            case 2:
                font = 4;
                break;

            default:
                font = 1;
                break;
            }
            basebarcodecommandcreator.setFont(font);
            basebarcodecommandcreator.setHeight(height);
            basebarcodecommandcreator.setWidth(width);
            basebarcodecommandcreator.setFontHeight(m_aobjStationSetting[station].getCurrentCharHeight());
            basebarcodecommandcreator.setAlignment(alignment);
            basebarcodecommandcreator.setText(textPosition);
            basebarcodecommandcreator.setRotateMode(rotateMode);
            basebarcodecommandcreator.setWithMargin(true);
            // Uses the minimum module element stored for this station in
            // m_aiBarcodeMinimumModuleElement.
            basebarcodecommandcreator.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[station]);
        }
        catch(IllegalParameterException illegalparameterexception)
        {
            // The exception is rethrown unchanged, so callers see the same
            // IllegalParameterException from the command creator.
            throw illegalparameterexception;
        }
        return basebarcodecommandcreator;
    }

    protected void initializeServiceSetting()
        throws JposException
    {
        // Set to true before the base initialization runs, which may clear it; the command below
        // is appended only if it is still true afterwards.
        m_bXMLDefalutICSMatchingUnicodeModule = true;
        super.initializeServiceSetting();
        if(m_bXMLDefalutICSMatchingUnicodeModule)
        {
        	// Append ESC R 0 (select international character set) to the initialize command
        	ByteArray bytearray = null;
        	// With no base initialize command the appended sequence becomes the whole command;
        	// otherwise it goes after the existing bytes.
        	if( m_abyInitializeCommand == null ){
        		bytearray = new ByteArray();
        	}
        	else {
        		bytearray = new ByteArray(m_abyInitializeCommand);
        	}
            bytearray.append(27);
            bytearray.append(82);
            bytearray.append(0);
            // Replaces the stored initialize command with the extended copy.
            m_abyInitializeCommand = bytearray.getBytes();
        }
    }
}
