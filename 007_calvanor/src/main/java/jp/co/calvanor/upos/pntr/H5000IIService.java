/*
 * Sets up a JavaPOS printer service for a device with a receipt station at index 0 and a slip
 * station at index 1, and no journal station. The constructor allocates the shared property object
 * and the per-station settings. The overridden initialize methods fill them with defaults, chosen
 * by the XML port-type and two-byte-character settings. updateProperties and updateUsingCommand
 * later correct those values from the firmware ID and the language type the device reports.
 * createCommandInstance loads one command setter class per station by name and creates the shared
 * capability struct, so it must run before initializeUsingCommand fills that struct and hands it
 * to both setters. The class also supplies the image command tables, the bar code lists and the
 * slip loading commands.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/** Control TM-H5000II.
 */
public class H5000IIService extends CommonPrinterService implements UPOSPOSPrinterConst {

    /**
     * Constructor
     */
    public H5000IIService() {
        // Every method below casts m_objProperties to PrinterCommonProperties, so assigning any
        // other property type here would make those casts throw ClassCastException.
        m_objProperties = new PrinterCommonProperties();
        m_objPrinterSetting = new CommonPrinterSetting(0);
        // Slot 0 holds the receipt station settings and slot 1 the slip station settings, which
        // matches the iStationIndex values used throughout the class.
        m_aobjStationSetting[0] = new CommonStationSetting();
        m_aobjStationSetting[1] = new CommonStationSetting();

        //Set service description message.デバイスサービスの説明メッセージを設定します。
        m_strDeviceServiceDescription = "TM-H5000II Printer JavaPOS Service Driver, Copyright(c) Acme Devices 1999-2004";
        //Set Device description message.デバイスを説明するメッセージを設定します。
        m_strPhysicalDeviceDescription = "Acme Devices TM-H5000II Printer";
    }

    /**
     * Initialize common properties.
     * 共通プロパティを初期化します。
     */
    @Override
    protected void initializeCommonProperties() {

        // The cast gives access to the printer-specific setters, while m_objProperties is still
        // used directly for the generic device properties.
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        //Set default value for device property device全体のプロパティにデフォルト値を設定します。
        //Power reporting property is decided by xml port setting.
        //電源報告性プロパティはXMLのポートの設定値によって変わります。
        m_objProperties.setCapPowerReporting(1);

        // Statistics reporting and updating are both declared as supported no matter which port
        // type is configured.
        m_objProperties.setCapStatisticsReporting(true);
        m_objProperties.setCapUpdateStatistics(true);

        //Power reporting depends on the port type.
        switch (m_iXmlPortType) {
        // Port type 1 turns power reporting off with the value 0, and types 2, 3 and 5 set it to
        // 2. Any other type keeps the value 1 set just above.
        case 1:
            m_objProperties.setCapPowerReporting(0);
            break;
        case 2:
            // fall through
        case 3:
            // fall through
        case 5:
            m_objProperties.setCapPowerReporting(2);
            break;
        default :
            break;
        }
        // Capability 998 and character set 437 are only starting values, because
        // setCharacterSetProperties at the end of this method writes both again for every kanji
        // type it handles.
        objProperties.setCapCharacterSet(998);
        objProperties.setCapConcurrentJrnRec(false);
        objProperties.setCapConcurrentJrnSlp(false);
        objProperties.setCapConcurrentRecSlp(false);
        objProperties.setCapCoverSensor(true);
        objProperties.setCapMapCharacterSet(false);
        objProperties.setCapTransaction(true);

        // Standard device state starts out unclaimed, disabled, idle, with events not frozen and
        // power notification disabled, before any open or claim happens.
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
        // The list starts empty, and setCharacterSetProperties sets it empty again for each kanji
        // type in its switch.
        objProperties.setCharacterSetList(new int[]{});
        objProperties.setCoverOpen(false);
        objProperties.setErrorLevel(1);
        objProperties.setErrorStation(0);
        objProperties.setErrorString("");
        objProperties.setFlagWhenIdle(false);
        objProperties.setFontTypefaceList(new String[]{""});
        objProperties.setMapCharacterSet(false);
        // Map mode starts in dots, so the dot-based sizes set for each station (line width 512,
        // line height 24) are in the same unit.
        objProperties.setMapMode(PTR_MM_DOTS);
        objProperties.setRotateSpecial(PTR_RP_NORMAL);
        objProperties.setPageModeStation(0);

        //Map the XML two-byte character setting to the kanji type.
        int iKanjiType = 1;
        // The XML value maps to a kanji type as 1 to 2, 2 to 8, 3 to 4, and anything else to 1.
        // For example, XML value 2 gives kanji type 8, which setCharacterSetProperties turns into
        // character set 936.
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
        default:
            iKanjiType = 1;
            break;
        }
        // This call must stay last, since it overrides the 437/998 character set defaults set
        // earlier in this method.
        setCharacterSetProperties(iKanjiType);
    }

    /**
     * JOURNALのプロパティを初期化します。
     */
    @Override
    protected void initializeJournalProperties() {
        //There is no journal property in this device.
    }

    /**
     * Initialize RECEIPT properties.
     * RECEIPT専用のプロパティを初期化します。
     */
    @Override
    protected void initializeReceiptProperties() {

        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        // Index 0 selects the receipt station in every per-station property array and in
        // m_aobjStationSetting. Setters without an index argument, such as setCapRecPapercut, are
        // receipt-only properties.
        int iStationIndex = 0;

        //Set Receipt station property.
        //Receipt用プロパティにデフォルト値を設定します。
        objProperties.setCapStn2Color(false, iStationIndex);
        // The receipt station declares bar codes, bitmaps, sideways printing in both directions,
        // 180-degree rotation and page mode. Each of these has a matching rotation list or
        // page-mode area below.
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
        // Both rotation lists contain all four modes, which agrees with CapStnLeft90,
        // CapStnRight90 and CapStnRotate180 all being true above.
        objProperties.setStnBarCodeRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex);
        objProperties.setStnBitmapRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex );

        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // At 42 characters per line and the 12-dot character width set below, a line takes 42 × 12
        // = 504 dots, which fits in the 512-dot line width.
        objProperties.setStnLineChars(42, iStationIndex);
        objProperties.setStnLineCharsList("42,56", iStationIndex);
        // Line height 24 and spacing 30 are repeated in the station settings below, so the
        // property and the internal setting start out equal.
        objProperties.setStnLineHeight(24, iStationIndex);
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(512, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(69, iStationIndex);
        objProperties.setStnSidewaysMaxLines(17, iStationIndex);

        // The page-mode area is 512 dots wide, equal to the line width, and 831 dots high, equal
        // to the max page height stored for this station in initializeRecUsingCommand.
        objProperties.setPageModeArea(new Dimension(512, 831), iStationIndex);
        objProperties.setPageModeDescriptor(15, iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        // The print area starts as an empty rectangle at the origin, with both positions at zero.
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        objProperties.setRecLinesToPaperCut(5);

        // Font index 0 is the first receipt font: single-byte 12 × 24 with baseline 21, and
        // two-byte 24 × 24. These are the same values as font A in initializeRecUsingCommand and
        // case 0 in setRecCharcterFontInfo.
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

        // Called only after every field of this station's setting has been assigned.
        setPrinterSetting(iStationIndex);
    }

    /**
     * Initialize SLIP properties.
     *  SLIP専用のプロパティを初期化します。
     */
    @Override
    protected void initializeSlipProperties() {

        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        // Index 1 selects the slip station. The defaults below describe the restricted form
        // without bar codes, sideways printing or page mode, and the switch further down may widen
        // it.
        int iStationIndex = 1;

        objProperties.setCapStn2Color( false, iStationIndex );
        objProperties.setCapStnBarCode( false, iStationIndex );
        objProperties.setCapStnBitmap( true, iStationIndex );
        objProperties.setCapStnBold( true, iStationIndex );
        objProperties.setCapStnCartridgeSensor( 0, iStationIndex );
        objProperties.setCapStnColor( PTR_COLOR_PRIMARY, iStationIndex );
        objProperties.setCapStnDhigh( true, iStationIndex );
        objProperties.setCapStnDwide( true, iStationIndex );
        objProperties.setCapStnDwideDhigh( true, iStationIndex );
        objProperties.setCapStnEmptySensor( true, iStationIndex );
        objProperties.setCapStnItalic( false, iStationIndex );
        objProperties.setCapStnLeft90( false, iStationIndex );
        objProperties.setCapStnNearEndSensor( true, iStationIndex );
        objProperties.setCapStnPresent( true, iStationIndex );
        objProperties.setCapStnRight90( false, iStationIndex );
        objProperties.setCapStnRotate180( true, iStationIndex );
        objProperties.setCapStnUnderline( true, iStationIndex );
        objProperties.setCapStnPageMode( false, iStationIndex );

        // An empty bar code rotation list matches CapStnBarCode being false. The bitmap list
        // allows only normal and 180-degree rotation, matching CapStnRotate180 true and both
        // 90-degree capabilities false.
        objProperties.setStnBarCodeRotationList( new int[0], iStationIndex );
        objProperties.setStnBitmapRotationList( new int[] { PTR_RP_NORMAL, PTR_RP_ROTATE180 }, iStationIndex );
        objProperties.setStnCartridgeState( PTR_CART_UNKNOWN, iStationIndex );
        objProperties.setStnCurrentCartridge( PTR_COLOR_PRIMARY, iStationIndex );
        // Unlike the receipt, the slip station starts reported as empty.
        objProperties.setStnEmpty( true, iStationIndex );
        objProperties.setStnLetterQuality( false, iStationIndex );
        // At 66 characters and the 6-dot character width set below, a line takes 66 × 6 = 396
        // dots, which fits in the 400-dot line width.
        objProperties.setStnLineChars( 66, iStationIndex );
        objProperties.setStnLineCharsList( "66,88", iStationIndex );
        objProperties.setStnLineHeight( 9, iStationIndex );
        objProperties.setStnLineSpacing( 12, iStationIndex );
        objProperties.setStnLineWidth( 400, iStationIndex );
        objProperties.setStnNearEnd( false, iStationIndex );
        // Sideways limits are zero because sideways printing is off in these defaults. The default
        // branch of the switch below raises them.
        objProperties.setStnSidewaysMaxChars( 0, iStationIndex );
        objProperties.setStnSidewaysMaxLines( 0, iStationIndex );

        objProperties.setSlpLinesNearEndToEnd( 0 );
        objProperties.setSlpMaxLines( 0 );
        objProperties.setSlpPrintSide( 0 );

        // A zero page-mode area and descriptor go with CapStnPageMode being false.
        objProperties.setPageModeArea( new Dimension( 0, 0 ), iStationIndex );
        objProperties.setPageModeDescriptor( 0, iStationIndex );
        objProperties.setPageModePrintDirection( 0, iStationIndex );
        objProperties.setPageModePrintArea( new Rectangle( 0, 0, 0, 0 ), iStationIndex );
        objProperties.setPageModeHorizontalPosition( 0, iStationIndex );
        objProperties.setPageModeVerticalPosition( 0, iStationIndex );

        objProperties.setCapSlpBothSidesPrint( false );
        objProperties.setCapSlpFullslip( true );

        //Two-byte character settings keep the defaults above;
        //otherwise sideways printing, bar codes and page mode are enabled on the slip.
        switch( m_iXmlTwoByteCharacter ) {
        // XML two-byte values 1, 2 and 3 keep the restricted slip defaults. Every other value, 0
        // included, takes the default branch. For example, value 0 gives the slip bar codes at
        // normal and 180 degrees, bitmaps at all four rotations, sideways limits of 150 characters
        // by 33 lines, and a 400 × 902 page-mode area.
        case 1:
            //fall through
        case 2:
            //fall through
        case 3:
            break;
        default:
            objProperties.setStnBarCodeRotationList( new int[] { PTR_RP_NORMAL, PTR_RP_ROTATE180 }, iStationIndex );
            objProperties.setStnBitmapRotationList( new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex );
            objProperties.setCapStnBarCode( true, iStationIndex );
            objProperties.setCapStnLeft90( true, iStationIndex );
            objProperties.setCapStnRight90( true, iStationIndex );
            objProperties.setStnSidewaysMaxChars( 150, iStationIndex );
            objProperties.setStnSidewaysMaxLines( 33, iStationIndex );
            objProperties.setCapStnPageMode( true, iStationIndex );
            // The width 400 equals the slip line width. The height 902 is the same value
            // updateProperties stores as the slip's max page height when it enables page mode.
            objProperties.setPageModeArea( new Dimension( 400, 902 ), iStationIndex );
            objProperties.setPageModeDescriptor( 5, iStationIndex );
            objProperties.setPageModePrintDirection( 1, iStationIndex );
            objProperties.setPageModePrintArea( new Rectangle( 0, 0, 0, 0 ), iStationIndex );
            objProperties.setPageModeHorizontalPosition( 0, iStationIndex );
            objProperties.setPageModeVerticalPosition( 0, iStationIndex );
            break;
        }

        //Set SLIP station property.
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        // Alignment starts at -1, the same starting value as the receipt station.
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
        // The single-byte size 6 × 9 with baseline 9 matches font A and the default character size
        // given to the slip in initializeSlpUsingCommand.
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(9);
        m_aobjStationSetting[iStationIndex].setLineSpacing(12);
        m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

        // As on the receipt, this runs only after the slip station setting is fully filled.
        setPrinterSetting(iStationIndex);
    }

    /**
     * Update properties after the device is known.
     * プライベートプロパティを関連するプロパティを更新します。
     */
    @Override
    protected void updateProperties() {

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        // The device-reported language type from getDeviceSetting(2) must be a non-null Integer.
        // The cast requires that type, and both setCharacterSetProperties and the firmware test
        // below unbox it.
        int iStationIndex = 0;

        //Kanji mode property と 2byteCharSet Property に関するプロパティを更新します。
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        // The character set is applied again from what the device reports, replacing the value
        // chosen from the XML setting during initialization.
        setCharacterSetProperties(objLanguageType);

        //Set default value to printer setting class
        m_objPrinterSetting.setBuffer(false);
        // These printer-setting defaults are set again here on every call, so later setting values
        // start from the same base each time.
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setSlipSelection(1);
        m_objPrinterSetting.setStation(0);

        //Set Independent property そのデバイスではあるが他のプロパティと関連の無い
        //プロパティを更新します。
        long lIndependent = 0x580;
        // The value 0x580 is stored as given, and no other code in this class reads it.
        m_objPrinterSetting.setIndependentProperties( lIndependent );

        //Older firmware: remove code page 858 from the character set list.
        if (m_objPrinterInit.getFirmID() < 0x30) {
            // Firmware IDs below 0x30 have code page 858 removed from CharacterSetList. The list
            // is read after setCharacterSetProperties has just written it. Only the first
            // occurrence is removed, and an empty list or one without 858 is left unchanged.
            boolean bFound = false;
            int[] aiCharacterSet = ((PrinterCommonProperties)m_objProperties).getCharacterSetList();
            int i = 0x00;
            for (i = 0x00; i < aiCharacterSet.length; i++) {
                if (aiCharacterSet[i] == 858) {
                    bFound = true;
                    break;
                }
            }
            if (bFound) {
                // For example, with the list {437, 858, 850}, i stops at 1 and the new array has
                // length 2. The first copy moves 437 to index 0, and the second moves 850 from
                // index 2 to index 1, giving {437, 850}.
                int[] aiTempValue = new int[ aiCharacterSet.length -1 ];
                System.arraycopy(aiCharacterSet, 0, aiTempValue, 0, i);
                System.arraycopy(aiCharacterSet, i + 1, aiTempValue ,i , aiTempValue.length - i);
                ((PrinterCommonProperties)m_objProperties).setCharacterSetList(aiTempValue);
            }
        }
        //Newer firmware with language type 1: enable sideways printing, bar codes and page mode on the slip.
        if (m_objPrinterInit.getFirmID() >= 0x60 && objLanguageType.intValue() == 1 ) {
            // Firmware 0x60 or newer with language type 1 enables sideways printing, bar codes and
            // page mode on the slip, using the same values as the default XML branch in
            // initializeSlipProperties.
            iStationIndex = 1;
            objProperties.setStnBarCodeRotationList( new int[] { PTR_RP_NORMAL, PTR_RP_ROTATE180 }, iStationIndex );
            objProperties.setStnBitmapRotationList( new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex );
            objProperties.setCapStnBarCode( true, iStationIndex );
            objProperties.setCapStnLeft90( true, iStationIndex );
            objProperties.setCapStnRight90( true, iStationIndex );
            objProperties.setStnSidewaysMaxChars( 150, iStationIndex );
            objProperties.setStnSidewaysMaxLines( 33, iStationIndex );

            objProperties.setCapStnPageMode( true, iStationIndex );
            objProperties.setPageModeArea( new Dimension( 400, 902 ), iStationIndex );
            objProperties.setPageModeDescriptor( 5, iStationIndex );

            // This replaces the zero max page height that initializeSlpUsingCommand stores for the
            // slip, and passes the struct to the slip setter again so it gets 902. It requires
            // m_aobjCommandSetter[1] and m_objCapStruct, which createCommandInstance creates.
            m_objCapStruct.setMaxPageHeight( 902, iStationIndex );
            m_aobjCommandSetter[iStationIndex].setDeviceCapability( m_objCapStruct );
        } else {
            // Any other firmware or language puts back the restricted slip profile. This cancels a
            // widening that the XML default branch in initializeSlipProperties may have applied,
            // so the device result always wins.
            iStationIndex = 1;
            objProperties.setStnBarCodeRotationList( new int[] { PTR_RP_NORMAL, PTR_RP_ROTATE180 }, iStationIndex );
            objProperties.setStnBitmapRotationList( new int[] { PTR_RP_NORMAL, PTR_RP_ROTATE180 }, iStationIndex );
            objProperties.setCapStnBarCode( false, iStationIndex );
            objProperties.setCapStnLeft90( false, iStationIndex );
            objProperties.setCapStnRight90( false, iStationIndex );
            objProperties.setStnSidewaysMaxChars( 0, iStationIndex );
            objProperties.setStnSidewaysMaxLines( 0, iStationIndex );
            objProperties.setCapStnPageMode( false, iStationIndex );
            objProperties.setPageModeArea( new Dimension( 0, 0 ), iStationIndex );
            objProperties.setPageModeDescriptor( 0, iStationIndex );
            objProperties.setPageModePrintDirection( 0, iStationIndex );
            objProperties.setPageModePrintArea( new Rectangle( 0, 0, 0, 0 ), iStationIndex );
            objProperties.setPageModeHorizontalPosition( 0, iStationIndex );
            objProperties.setPageModeVerticalPosition( 0, iStationIndex );
        }
        // The device-setting snapshot is cloned after every change above, so it reflects the final
        // character set and slip profile.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        m_objDeviceSetting.updateProperties( null );
    }

    /**
     * データプロパティ、キャラクタセットプロパティを設定します。
     *
     * @param iKanjiType キャラクタセット
     */
    protected void setCharacterSetProperties(int iKanjiType) {

        // 437 remains the value used for the international character lookup when iKanjiType
        // matches no case. In that case no property is changed, but the lookup below still runs
        // with 437.
        int     iCharacterSet = 437;

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // Kanji type 1 gives character set 437 with capability 998. Types 2, 4 and 8 give 932, 950
        // and 936, each with capability 11. Every handled case also clears CharacterSetList and
        // copies the set into m_objPrinterSetting.
        switch (iKanjiType) {
        case 1:
            iCharacterSet = 437;
            // set CP437(US) of CharacterSet(CharacterSetList) property
            objProperties.setCharacterSetList(new int[]{});
            objProperties.setCharacterSet(437);
            objProperties.setCapCharacterSet(998);
            m_objPrinterSetting.setCharacterSet(437);
            break;
        case 2:
            iCharacterSet = 932;
            // set CP932(Shift-JIS) of property
            objProperties.setCharacterSetList(new int[]{});
            objProperties.setCharacterSet(932);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(932);
            break;
        case 4:
            iCharacterSet = 950;
            // set 950(Big5) of property
            objProperties.setCharacterSetList(new int[]{});
            objProperties.setCharacterSet(950);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(950);
            break;
        case 8:
            iCharacterSet = 936;
            // set 936(GBK) of property
            objProperties.setCharacterSetList(new int[]{});
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(936);
            break;
        default:
            break;
        }
        //Synchronize the international character only when the XML setting does not specify it.
        if (!m_bXmlUsedInterCharacterSet) {
            // 内部キャラクタセットから 国際キャラクタセット(国際文字セット設定引数)を取得します。
            int iInternalCharConst = getInternalCharConst( iCharacterSet );
            // This runs only when the XML did not set the international character, so an explicit
            // XML choice is never replaced by the one derived here.
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }

    /**
     * デバイスから取得したデバイスの能力によりコマンド実装クラスのインスタンスを生成します。
     * @throws JposException JPOSサービスエラー
     */
    @Override
    protected void createCommandInstance() throws JposException {

        // The service fails with JPOS_E_NOSERVICE when both class names are null, or when both are
        // empty strings.
        if( (m_astrXmlCmdSetClass[0] == null) &&
            (m_astrXmlCmdSetClass[1] == null)) {
            throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        if( (m_astrXmlCmdSetClass[0].length() == 0) &&
            (m_astrXmlCmdSetClass[1].length() == 0)) {
            throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Each station gets its own setter, loaded by class name through reflection. Any failure,
        // such as a class that is not found, cannot be instantiated or is not a BaseCommandSetter,
        // is reported as JPOS_E_NOSERVICE.
        try {
            //RECEIPT 用のインスタンスを生成します。
            m_aobjCommandSetter[0]
                                = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
            //SLIP 用のインスタンスを生成します。
            m_aobjCommandSetter[1]
                                = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
        }
        catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }

        // A single capability struct is shared by both stations, with values kept per station
        // index. The initialize methods fill it, and updateProperties changes it later.
        m_objCapStruct = new DeviceCapabilityStruct();
    }

    /**
     * デバイスと通信してから、コマンドを設定します。
     * 
     * @throws JposException JPOSサービスエラー
     */
    @Override
    protected void initializeUsingCommand() throws JposException {

        // Call initialize of Receipt station
        // Receipt用初期化を呼び出します
        initializeRecUsingCommand();
        // Call initialize of SLIP station
        // SLIP用初期化を呼び出します
        initializeSlpUsingCommand();
    }

    /**
     * RECEIPTを使用する時に必要な初期化処理を行ないます。
     * @throws JposException JPOSサービスエラー
     */
    protected void initializeRecUsingCommand() throws JposException{

        // Fills the receipt entries of the shared capability struct, registers two fonts, passes
        // the struct to the receipt setter, and then loads that setter's command strings.
        int iStationIndex = 0;

        // Set Device Capability property
        // Device Capability Property を設定します。
        m_objCapStruct.setDefaultCharHeight(          24, iStationIndex );
        // The default 12 × 24 character size and baseline 21 agree with the receipt station
        // settings made in initializeReceiptProperties.
        m_objCapStruct.setDefaultCharWidth(           12, iStationIndex );
        m_objCapStruct.setCapAlignment(             true, iStationIndex );
        m_objCapStruct.setBaseLineDots(               21, iStationIndex );
        m_objCapStruct.setCapLeftMargin(            true, iStationIndex );
        m_objCapStruct.setCapReverseVideo(          true, iStationIndex );
        m_objCapStruct.setCapShading(              false, iStationIndex );
        m_objCapStruct.setCutterType(                 32, iStationIndex );
        m_objCapStruct.setDistanceHeadToCutter(      145, iStationIndex );
        m_objCapStruct.setDistanceStampToCutter(       0, iStationIndex );
        m_objCapStruct.setFixedKanjiFont(              0, iStationIndex );
        m_objCapStruct.setHeadType(                   3, iStationIndex );
        m_objCapStruct.setKanjiFontNumber(             1, iStationIndex );
        m_objCapStruct.setLineSpacingMax(            255, iStationIndex );
        m_objCapStruct.setLineSpacingMin(              1, iStationIndex );
        m_objCapStruct.setMaxTimesFontHeight(          8, iStationIndex );
        m_objCapStruct.setMaxTimesFontWidth(           8, iStationIndex );
        // The same resolution, 180, is used on both axes. Reverse feed max 0 goes with the receipt
        // setter receiving no reverse-feed commands below.
        m_objCapStruct.setPrintDpiX(                 180, iStationIndex );
        m_objCapStruct.setPrintDpiY(                 180, iStationIndex );
        m_objCapStruct.setReverseFeedMax(              0, iStationIndex );
        m_objCapStruct.setStationPresent(           true, iStationIndex );
        m_objCapStruct.setUnderLineThicknessMax(       2, iStationIndex );
        // Max page height 831 equals the height of the receipt page-mode area property.
        m_objCapStruct.setMaxPageHeight( 831, iStationIndex );


        // Font A has a 12 × 24 single-byte size and a 24 × 24 two-byte size, and is used for font
        // index 0.
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        objFontA.setFontType(   0 );
        objFontA.setWidth(         12 );
        objFontA.setHeight(        24 );
        objFontA.setUnit(           0 );
        objFontA.setKanjiWidth(    24 );
        objFontA.setKanjiHeight(   24 );
        objFontA.setKanjiUnit(      0 );

        // Font B is cloned from font A, so it keeps A's kanji size and unit. Only the type and the
        // single-byte size change, to 9 × 17, which is what setRecCharcterFontInfo applies for
        // font index 1.
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(   1 );
        objFontB.setWidth(          9 );
        objFontB.setHeight(        17 );
        objFontB.setUnit(           0 );

        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex );
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex );
        // The setter is given the struct only after both fonts are in place.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability( m_objCapStruct );

        // Set Command to CommandSetter instance
        // CommandSetter クラスにコマンドを設定します。
        try {
            // An empty string sets an empty command for that function. Only page print is given a
            // non-empty value, the form feed "\f".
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
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0,"");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1,"");
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
            m_aobjCommandSetter[iStationIndex].setCommandQuality("");
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");
            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin( 0, "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea( "" );
        }
        catch (IllegalParameterException ex) {
            // The failure is rethrown as a JposException with code -1 and extended code 0, keeping
            // the message and the original exception as the cause.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }

    /**
     * SLIPを使用する時に必要な初期化処理を行ないます。
     * @throws JposException JPOSサービスエラー
     */
    protected void initializeSlpUsingCommand() throws JposException {

        // Set Device Capability property
        // Device Capability を設定します。
        int iStationIndex = 1;

        // Slip capabilities differ from the receipt: a 6 × 9 default character, no cutter, no
        // reverse video, at most double size, and a minimum line spacing of 0.
        m_objCapStruct.setDefaultCharHeight(    9, iStationIndex );
        m_objCapStruct.setDefaultCharWidth(     6, iStationIndex );
        m_objCapStruct.setCapAlignment(true, iStationIndex );
        m_objCapStruct.setBaseLineDots(     9, iStationIndex );
        m_objCapStruct.setCapLeftMargin(   true, iStationIndex );
        m_objCapStruct.setCapReverseVideo( false, iStationIndex );
        m_objCapStruct.setCapShading(      false, iStationIndex );
        m_objCapStruct.setCutterType(0, iStationIndex );
        m_objCapStruct.setDistanceHeadToCutter(      0, iStationIndex );
        m_objCapStruct.setDistanceStampToCutter(        0, iStationIndex );
        m_objCapStruct.setFixedKanjiFont(             0, iStationIndex );
        m_objCapStruct.setHeadType(         1, iStationIndex );
        m_objCapStruct.setKanjiFontNumber(             1, iStationIndex );
        m_objCapStruct.setLineSpacingMax(                255, iStationIndex );
        m_objCapStruct.setLineSpacingMin(                0, iStationIndex );
        m_objCapStruct.setMaxTimesFontHeight(                 2, iStationIndex );
        m_objCapStruct.setMaxTimesFontWidth(                 2, iStationIndex );
        // The slip uses different resolutions on the two axes, 75 horizontally and 72 vertically.
        m_objCapStruct.setPrintDpiX(                  75, iStationIndex );
        m_objCapStruct.setPrintDpiY(                  72, iStationIndex );
        // Reverse feed up to 255 is declared here, and setCommandReverseFeed and
        // setCommandUnitReverseFeed below are set only for this station.
        m_objCapStruct.setReverseFeedMax(                 255, iStationIndex );
        m_objCapStruct.setStationPresent(     true, iStationIndex );
        m_objCapStruct.setUnderLineThicknessMax(                    1, iStationIndex );
        // Zero stays the slip max page height unless updateProperties detects firmware that
        // supports page mode and raises it to 902.
        m_objCapStruct.setMaxPageHeight( 0, iStationIndex );

        // Slip font A is 6 × 9 for single-byte characters and 18 × 16 for two-byte characters,
        // with kanji unit 1, unlike the receipt's unit 0.
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        objFontA.setFontType(   0 );
        objFontA.setWidth(          6 );
        objFontA.setHeight(         9 );
        objFontA.setUnit(            0 );
        objFontA.setKanjiWidth(     18 );
        objFontA.setKanjiHeight(    16 );
        objFontA.setKanjiUnit(       1 );

        // As on the receipt, font B inherits font A's kanji values. Only its type, single-byte
        // size (9 × 9) and unit change.
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(   1 );
        objFontB.setWidth(          9 );
        objFontB.setHeight(         9 );
        objFontB.setUnit(           1 );

        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex );
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex );
        // The struct passed here already holds the receipt entries from initializeRecUsingCommand,
        // because both stations share the same instance.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability( m_objCapStruct );

        // set command to CommandSetter instance
        // "" is empty command.
        // CommandSetter クラスにコマンドを設定します。
        //""は空コマンドです。
        try {
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
            m_aobjCommandSetter[iStationIndex].setCommandBold("");
            m_aobjCommandSetter[iStationIndex].setCommandClearData("");
            m_aobjCommandSetter[iStationIndex].setCommandClearError("");
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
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
            // Page print uses the form feed "\f" here as on the receipt.
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0,"");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1,"");
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
            m_aobjCommandSetter[iStationIndex].setCommandQuality("");
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
            m_aobjCommandSetter[iStationIndex].setCommandReverseFeed("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");
            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
            // The slip insertion, release, removal, reverse-eject and clamp-time commands are set
            // only for the slip setter. Slip remove also uses "\f".
            m_aobjCommandSetter[iStationIndex].setCommandSlipCancelInsertion("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipEndInsertion("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipRelease("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipRemove("\f");
            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
            m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed("");
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipReverseEject("");
            m_aobjCommandSetter[iStationIndex].setCommandSlipClampTime("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin( 0, "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea( "" );
        }
        catch (IllegalParameterException ex) {
            // Converted in the same way as for the receipt: code -1, extended code 0, with the
            // message and cause kept.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }

    /**
     * Update the character set properties from the language setting of the device.
     */
    @Override
    protected void updateUsingCommand() {

        // This repeats the character set update from updateProperties and has the same requirement
        // that getDeviceSetting(2) returns a non-null Integer.
        Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting( 2 );
        setCharacterSetProperties( objLanguageType );
    }

    /**
     * Initialize infomation which is used in init(external parameters)
     *
     * It can written here to add initialize information.
     * init(外部で設定するパラメータ)を部分を通してとるクラス固有の設定項目を記述して下さい
     * (サポート情報を設定する)
     */
    @Override
    protected void setInitInformation() {

        // Nothing beyond the superclass behaviour is added for this device.
        super.setInitInformation();
    }

    /**
     * Make ImageCommandStruct instance.
     *
     * ImageCommandStruct クラスを記憶しているインスタンスを生成します。
     */
    @Override
    protected void createImageCommandStruct() {

        //S_Receipt station support command.Receipt で許可されるコマンドです。
        ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
        //S_Slip support command.Slip で許可されるコマンドです。
        ImageCommandInfo[] aobjSlpCommandInfo = new ImageCommandInfo[2];
        // The receipt array holds exactly three entries and the slip array two, and iIndex++ fills
        // them in order. Adding an entry without enlarging the array would throw
        // ArrayIndexOutOfBoundsException.
        ImageCommandInfo   objCommandInfo = null;
        ImageCommandStruct objCommandStruct = null;
        int                iIndex = 0;

        iIndex = 0;
        // Each entry gets its own new ImageCommandInfo and ImageCommandStruct, because the array
        // slots hold references and reusing an object would change entries that were already
        // stored.
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();

        //1.n-byte mode
        objCommandStruct.setCommandType(257);
        // Receipt entry 1, of type 257, is flagged for normal and sideways use with set-bitmap
        // only, not print-bitmap.
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(0);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(false);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        //2.band image
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();

        // Receipt entry 2, of type 2, is flagged for normal orientation only, and for both
        // print-bitmap and set-bitmap.
        objCommandStruct.setCommandType(2);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(0);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(false);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        //3.Bit image
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();

        // Receipt entry 3, of type 1, is flagged for sideways use only, with function type 0x21
        // and a 24-dot line feed.
        objCommandStruct.setCommandType(1);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(0x21);
        objCommandStruct.setLineFeedDots(24);
        objCommandInfo.setNormal(false);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        //Make ImageCommandInfo for Slip station.
        //S_Slip ステーションでの有効コマンドを設定します。

        iIndex = 0;
        // The slip table starts again at index 0 in its own array.
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();

        //1.n-byte mode
        objCommandStruct.setCommandType(257);
        // Slip entry 1, of type 257, uses function type 1 and is flagged for normal orientation
        // only. getImageCommandStruct forces the same function type for slip commands of type 257.
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(1);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(false);
        objCommandInfo.setPrintBitmap(false);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjSlpCommandInfo[iIndex++] = objCommandInfo;

        //2.Bit image
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();

        // Slip entry 2, of type 1, uses function type 0 with an 8-dot line feed and is flagged for
        // both orientations. getImageCommandStruct forces function type 0 for slip commands of
        // type 1.
        objCommandStruct.setCommandType(1);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(0x00);
        objCommandStruct.setLineFeedDots(8);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjSlpCommandInfo[iIndex++] = objCommandInfo;

        // Each station's table and download memory size (1536 for the receipt, 404 for the slip)
        // are set straight after setStationIndex picks that station, so these calls are kept in
        // that order.
        m_objImageCommandControl.setIndependedStation(true);
        m_objImageCommandControl.setStationIndex(0);
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
        m_objImageCommandControl.setDownloadMemorySize(1536);
        m_objImageCommandControl.setStationIndex(1);
        m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);
        m_objImageCommandControl.setDownloadMemorySize(404);
    }

    /**
     * RECEIPT 用の文字情報を設定します。
     */
    @Override
    protected void setRecCharcterFontInfo() {

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;

        // Font index 0 applies 24 × 12 with baseline 21, and index 1 applies 17 × 9 with baseline
        // 16, matching fonts A and B in initializeRecUsingCommand. Any other index leaves the
        // sizes unchanged.
        switch(m_aobjStationSetting[iStationIndex].getFontIndex()) {
        case 0:
            // Both the StnLineHeight property and the station's current character height are set
            // to the font height.
            objProperties.setStnLineHeight( 24, iStationIndex );
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
            break;
        case 1:
            objProperties.setStnLineHeight( 17, iStationIndex );
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
            break;
        default:
            break;
        }

        // Runs for every font index, the unmatched ones included.
        setPrinterSetting( iStationIndex );
    }


    /**
     * Register the bar code symbologies of the receipt station, and of the slip station
     * on newer firmware with language type 1.
     */
    @Override
    protected void setBarCodeList() {
        // The receipt station always gets the full symbology list.
        int iStationIndex = 0;

        addBarCodeList( iStationIndex, 101 );
        addBarCodeList( iStationIndex, 102 );
        addBarCodeList( iStationIndex, 103 );
        addBarCodeList( iStationIndex, 103 );
        addBarCodeList( iStationIndex, 104 );
        addBarCodeList( iStationIndex, 104 );
        addBarCodeList( iStationIndex, 108 );
        addBarCodeList( iStationIndex, 106 );
        addBarCodeList( iStationIndex, 107 );
        addBarCodeList( iStationIndex, 109 );
        addBarCodeList( iStationIndex, 110 );
        addBarCodeList( iStationIndex, 123 );

        Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting( 2 );
        // The slip list is added only for firmware 0x60 or newer with language type 1, the same
        // condition under which updateProperties sets CapStnBarCode to true for the slip. This
        // keeps the list and the capability in agreement. It also requires a non-null Integer from
        // getDeviceSetting(2).
        if (( m_objPrinterInit.getFirmID() >= 0x60) && objLanguageType.intValue() == 1 )
        {
            iStationIndex = 1;

            addBarCodeList( iStationIndex, 101 );
            addBarCodeList( iStationIndex, 102 );
            addBarCodeList( iStationIndex, 103 );
            addBarCodeList( iStationIndex, 103 );
            addBarCodeList( iStationIndex, 104 );
            addBarCodeList( iStationIndex, 104 );
            addBarCodeList( iStationIndex, 108 );
            addBarCodeList( iStationIndex, 106 );
            addBarCodeList( iStationIndex, 107 );
            addBarCodeList( iStationIndex, 109 );
            addBarCodeList( iStationIndex, 110 );
            addBarCodeList( iStationIndex, 123 );
        }
    }


    /**
     * Adjust the scales and function type of the image command for this device.
     */
    @Override
    protected ImageCommandStruct getImageCommandStruct( int iStationIndex, int iRotateMode, int iKeyCode ) {

        // Starts from the superclass choice and adjusts it. A null result is passed through
        // unchanged.
        ImageCommandStruct objCommandStruct = super.getImageCommandStruct( iStationIndex, iRotateMode, iKeyCode );

        // For type 1 without letter quality, the scales become 3 for height and 2 for width.
        if ((objCommandStruct != null) && (objCommandStruct.getCommandType() == 1)
                && (getLetterQuality(iStationIndex) == false)) {
            objCommandStruct.setHeightScale(3);
            objCommandStruct.setWidthScale(2);
        }


        // On the slip, the scales are always reset to 1 and the function types are forced to match
        // the slip table: 1 for type 257 and 0 for type 1. For example, a slip type-1 command
        // without letter quality is first set to 3/2 above, then reset here to 1/1 with function
        // type 0.
        if( (objCommandStruct != null) && (iStationIndex == 1 ))
        {
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);
            if (objCommandStruct.getCommandType() == 257) {
                objCommandStruct.setFunctionType(1);
            } else if (objCommandStruct.getCommandType() == 1) {
                objCommandStruct.setFunctionType(0);
            }
        }
        return objCommandStruct;
    }

    @Override
    protected void adjustImageStruct( int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct ) {

        // Only the two 90-degree modes count as sideways. Normal and 180-degree rotation do not.
        boolean bSideway  = (iRotateMode == PTR_RP_RIGHT90)?true:
                            (iRotateMode == PTR_RP_LEFT90)?true:
                            false;
        int iCommandType = objCommandStruct.getCommandType();

        if( (iCommandType == 2) && (bSideway == false) && (m_iXmlPortType != 0) ) {
        }
    }

    @Override
    protected void sendLoadingCommand( int iSlipSelect ) throws JposException {

        // The buffer starts empty. A selection value other than the two handled below leaves it
        // empty, so nothing is sent and the method returns without error.
        byte[] abyLoadingCommand = new byte[0];
        // All loading commands come from the slip setter at index 1.
        int  iStationIndex = 1;

        // For this selection value, the clamp-time command (using the XML clamp time) and the
        // end-insertion command (using the current slip selection) are joined into one byte
        // sequence.
        if( iSlipSelect == 1111) {
            ByteArray objArray = new ByteArray();
            objArray.append( m_aobjCommandSetter[iStationIndex].getCommandSlipClampTime( m_iXmlSlipClampTime ) );
            objArray.append( m_aobjCommandSetter[iStationIndex].getCommandSlipEndInsertion( m_objPrinterSetting.getSlipSelection() ) );
            abyLoadingCommand = objArray.getBytes();
        }
        else if( iSlipSelect == 1124 ) {
            // This selection value sends no bytes. It only updates the confirm state and returns.
            try {
                m_objConfirmState.setSlipSelect( 1112 );
            } catch (Exception ex) {
                // An exception with exactly this message becomes JPOS_E_FAILURE. Any other
                // exception is rethrown with code -1 and extended code 0. In both cases the
                // original exception is kept as the cause.
                if(ex.getMessage().equals("An Error occured while transmitting data")) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
                }
                else {
                    throw new JposException(-1, 0, ex.getMessage(), ex);
                }
            }
            return;
        }

        // The confirm state is updated only after the loading bytes have been handed to
        // sendOutputCommand, so it changes only when something was sent.
        if( abyLoadingCommand.length != 0 ) {
            sendOutputCommand( abyLoadingCommand, 1,
                                true, true, -1, true );
            try {
                m_objConfirmState.setSlipSelect( 1112 );
            } catch (Exception ex) {
                if(ex.getMessage().equals("An Error occured while transmitting data")) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
                }
                else {
                    throw new JposException(-1, 0, ex.getMessage(), ex);
                }
            }
        }
    }
}
