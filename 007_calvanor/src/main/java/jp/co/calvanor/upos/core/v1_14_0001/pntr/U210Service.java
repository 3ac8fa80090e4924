package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;

// Base service class for printers with a single receipt station
public abstract class U210Service extends CommonPrinterService
    implements UPOSPOSPrinterConst
{
    /*=========================================================================================
    Define members
    =========================================================================================*/
    // NearEnd sensor flag
    protected int m_iXmlRecNearEndSensor = 0;

    //==========================================================================================
    // Method
    // Name : U210Service()       [Constructor]
    // Parameters : None
    // Return : None
    // Descriptions : Constructor
    //==========================================================================================
    public U210Service()
    {
        super();

        // create common properties instance
        m_objProperties = new PrinterCommonProperties();
        // create common printer setting instance
        m_objPrinterSetting = new CommonPrinterSetting(0);
        // create station setting reference
        m_aobjStationSetting[0] = new CommonStationSetting();
    }

    //==========================================================================================
    // Method
    // Name : initializeServiceSetting()
    // Parameters : None
    // Return : None
    // Descriptions : Initializes service setting
    //==========================================================================================
    protected void initializeServiceSetting() throws JposException
    {
        super.initializeServiceSetting();

        // =============================================================================
        // Setting initialization
        // =============================================================================
        try
        {
            // Reads near end sensor information from service program.
            m_iXmlRecNearEndSensor = m_objEntry.getIntValue("RecNearEndSensor");
        }
        catch( Exception e )
        {
            // Keeps the default when the entry cannot be read
        }
    }

    //==========================================================================================
    // Method
    // Name : initializeCommonProperties
    // Parameters : None
    // Return : None
    // Descriptions : Initializes common properties
    //==========================================================================================
    protected void initializeCommonProperties()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // =============================================================================
        // Initialize capabilities
        // =============================================================================

        // Capability for power reporting
        m_objProperties.setCapPowerReporting(1);

        // Statistics reporting capability (CapStatisticsReporting)
        m_objProperties.setCapStatisticsReporting(true);

        // Statistics updating capability (CapUpdateStatistics)
        m_objProperties.setCapUpdateStatistics(true);

        // Power reporting capability depends on interface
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
        }

        // Character set capability (CapCharacterSet)
        objProperties.setCapCharacterSet(998);

        // Concurrent JR and REC capability
        objProperties.setCapConcurrentJrnRec(false);

        // Concurrent JR and SLP capability
        objProperties.setCapConcurrentJrnSlp(false);

        // Concurrent REC and SLP capability
        objProperties.setCapConcurrentRecSlp(false);

        // Cover sensor capability
        objProperties.setCapCoverSensor(false);

        // Mapping setting capability
        objProperties.setCapMapCharacterSet(false);

        // Capability for transaction
        objProperties.setCapTransaction(true);

        // =============================================================================
        // Initialize properties
        // =============================================================================

        // CheckHealthText
        m_objProperties.setCheckHealthText("");

        // Claimed
        m_objProperties.setClaimed(false);

        // DeviceEnabled
        m_objProperties.setDeviceEnabled(false);

        // FreezeEvents
        m_objProperties.setFreezeEvents(false);

        // OutputID
        m_objProperties.setOutputID(0);

        // PowerNotify
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);

        // State
        m_objProperties.setState(JPOS_S_IDLE);

        // AsyncMode
        objProperties.setAsyncMode(false);

        // CartridgeNotify
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);

        // CharacterSet
        objProperties.setCharacterSet(437);

        // CharacterSetList
        objProperties.setCharacterSetList(new int[]
            { 254, 255, 437, 850, 858, 860, 863, 865 });

        // CoverOpen
        objProperties.setCoverOpen(false);

        // ErrorLevel
        objProperties.setErrorLevel(1);

        // ErrorStation
        objProperties.setErrorStation(0);

        // ErrorString
        objProperties.setErrorString("");

        // FlagWhenIdle
        objProperties.setFlagWhenIdle(false);

        // FontTypefaceList
        objProperties.setFontTypefaceList(new String[]{""});

        // MapCharacterSet
        objProperties.setMapCharacterSet(false);

        // MapMode
        objProperties.setMapMode(PTR_MM_DOTS);

        // RotateSpecial
        objProperties.setRotateSpecial(PTR_RP_NORMAL);

        // PageModeStation
        objProperties.setPageModeStation(0);

        // CharacterSet Property
        int iKanjiType = 1;
        switch(m_iXmlTwoByteCharacter)
        {
            case 0:
                iKanjiType = 1;
                break;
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
        }

        // Property for character set
        setCharacterSetProperties( iKanjiType );
    }

    //==========================================================================================
    // Method
    // Name : initializeJournalProperties
    // Parameters : None
    // Return : None
    // Descriptions : Initializes journal properties
    //==========================================================================================
    // This printer has no journal station
    protected void initializeJournalProperties()
    {
    }

    //==========================================================================================
    // Method
    // Name : initializeReceiptProperties
    // Parameters : None
    // Return : None
    // Descriptions : Initializes receipt properties
    //==========================================================================================
    protected void initializeReceiptProperties()
    {
        // Constant
        final int iStationIndex = 0;
        // Property
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // =============================================================================
        // Initialize capabilities
        // =============================================================================

        // Capability for 2-colors
        objProperties.setCapStn2Color( false, iStationIndex );

        // Barcode capability
        objProperties.setCapStnBarCode( false, iStationIndex );

        // Bitmap capability
        objProperties.setCapStnBitmap( true, iStationIndex );

        // Bold capability
        objProperties.setCapStnBold( true, iStationIndex );

        // Cartridge sensor is not supported
        objProperties.setCapStnCartridgeSensor( 0,
                                                iStationIndex );

        // Color capability
        objProperties.setCapStnColor( PTR_COLOR_PRIMARY,
                                      iStationIndex );

        // Double high printing capability
        objProperties.setCapStnDhigh( true, iStationIndex );

        // Double wide printing capability
        objProperties.setCapStnDwide( true, iStationIndex );

        // Double high / double wide printing capability
        objProperties.setCapStnDwideDhigh( true, iStationIndex );

        // Empty sensor capability
        objProperties.setCapStnEmptySensor( true, iStationIndex );

        // Italic capability
        objProperties.setCapStnItalic( false, iStationIndex );

        // Left 90 rotation mode capability
        objProperties.setCapStnLeft90( false, iStationIndex );

        // Feed kind capability for mark
        objProperties.setCapRecMarkFeed( 0 );

        // Near end sensor capability
        objProperties.setCapStnNearEndSensor( false, iStationIndex );

        // Paper cut capability
        objProperties.setCapRecPapercut( true );

        // Presence of station capability
        objProperties.setCapStnPresent( true, iStationIndex );

        // Right 90 rotation mode capability
        objProperties.setCapStnRight90( false, iStationIndex );

        // 180 rotation printing capability
        objProperties.setCapStnRotate180( true, iStationIndex );

        // It doesn't support stamp station
        objProperties.setCapRecStamp( false );

        // Underline printing capability
        objProperties.setCapStnUnderline( true, iStationIndex );

        // Page mode capability
        objProperties.setCapStnPageMode( false, iStationIndex );

        // =============================================================================
        // Initialize properties
        // =============================================================================

        // When there is near end sensor
        if( 1 == m_iXmlRecNearEndSensor )
        {
            objProperties.setCapStnNearEndSensor( true, iStationIndex );
        }

        // When Capability for 2-colors is true,
        // the second color is added to CapColor
        if( m_bXmlTwoColor )
        {
            objProperties.setCapStn2Color( true, iStationIndex );
            objProperties.setCapStnColor( 3,
                                          iStationIndex );
        }
        else
        {
            objProperties.setCapStn2Color( false, iStationIndex );
            objProperties.setCapStnColor( PTR_COLOR_PRIMARY,
                                          iStationIndex );
        }
        objProperties.setStnBarCodeRotationList( new int[]{}, iStationIndex );

        // Rotation printing capability for bitmap
        objProperties.setStnBitmapRotationList(
                                      new int[]
                                      {
                                          PTR_RP_NORMAL,
                                          PTR_RP_ROTATE180
                                      }, iStationIndex );

        // CartridgeState
        objProperties.setStnCartridgeState(
                                      PTR_CART_UNKNOWN,
                                      iStationIndex );

        // CurrentCartridge
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY,
                                             iStationIndex );

        // Empty
        objProperties.setStnEmpty( false, iStationIndex );

        // LetterQuality
        objProperties.setStnLetterQuality( false, iStationIndex);

        // LineChars
        objProperties.setStnLineChars( 33, iStationIndex );

        // LineCharsList
        objProperties.setStnLineCharsList( "33,40", iStationIndex );

        // LineHeight
        objProperties.setStnLineHeight( 9, iStationIndex );     // 9dot 

        // LineSpacing
        objProperties.setStnLineSpacing( 12, iStationIndex );

        // LineWidth
        objProperties.setStnLineWidth( 200, iStationIndex );

        // Near end condition
        objProperties.setStnNearEnd( false, iStationIndex );

        // Max number of characters for sideways printing
        objProperties.setStnSidewaysMaxChars( 0, iStationIndex );

        // Max number of lines for sideways printing
        objProperties.setStnSidewaysMaxLines( 0, iStationIndex );

        // PageMode area
        objProperties.setPageModeArea(
                          new Dimension( 0, 0 ), iStationIndex );

        // PageMode descriptor
        objProperties.setPageModeDescriptor( 0, iStationIndex );

        // PageMode print direction
        objProperties.setPageModePrintDirection( 0, iStationIndex );

        // PageMode print area
        objProperties.setPageModePrintArea(
                          new Rectangle( 0, 0, 0, 0 ),
                          iStationIndex );

        // PageMode horizontal position
        objProperties.setPageModeHorizontalPosition( 0, iStationIndex );

        // PageMode vertical position
        objProperties.setPageModeVerticalPosition( 0, iStationIndex );

        // Number of lines to print before cutting paper.
        objProperties.setRecLinesToPaperCut( 8 );

        // =============================================================================
        // Station setting information
        // =============================================================================

        // Font index
        m_aobjStationSetting[iStationIndex].setFontIndex( 0 );

        // Alignment
        m_aobjStationSetting[iStationIndex].setAlignment( -1 );

        // Current 2-byte character height
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);

        // Current 2-byte character width
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);

        // Current 2-byte character above base line
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine( 16 );

        // Current character height
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 9 );

        // Current character width
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 6 );

        // Current character above base line
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine( 9 );

        // Left margin
        m_aobjStationSetting[iStationIndex].setLeftMargin( 0 );

        // LetterQuality
        m_aobjStationSetting[iStationIndex].setLetterQuality( 0 );

        // Line height
        m_aobjStationSetting[iStationIndex].setLineHeight( 9 );

        // Line spacing
        m_aobjStationSetting[iStationIndex].setLineSpacing(24);

        // Rotation mode
        m_aobjStationSetting[iStationIndex].setRotationMode( PTR_RP_NORMAL );

        // =============================================================================
        // Property for printer
        // =============================================================================
        setPrinterSetting( iStationIndex );
    }

    //==========================================================================================
    // Method
    // Name : initializeSlipProperties
    // Parameters : None
    // Return : None
    // Descriptions : Initializes slip properties
    //==========================================================================================
    // This printer has no slip station
    protected void initializeSlipProperties()
    {
    }

    //==========================================================================================
    // Method
    // Name : updateProperties
    // Parameters : None
    // Return : None
    // Descriptions : Updates property values
    //==========================================================================================
    protected void updateProperties()
    {
        // Constant
        final int iStationIndex = 0;
        // Language information
        Integer objLanguageType = null;
        // Property
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // Acquires language information
        objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting( 2 );
        // Makes character property for international version
        setCharacterSetProperties( objLanguageType.intValue() );

        // Paper cut
        if( 0 == ( 0x1000 & m_objPrinterInit.getOtherFunction() ) )
        {
            // CapRecPapercut
            objProperties.setCapRecPapercut( false );

            // Cutter type is Not supported [NONE]
            m_objCapStruct.setCutterType( 0, iStationIndex );
        }

        // BufferPrinter
        m_objPrinterSetting.setBuffer(false);

        // FontTypeface
        m_objPrinterSetting.setFontTypeface(0);

        // Font Typeface Name
        m_objPrinterSetting.setFontTypefaceName("");

        // escape sequence
        m_objPrinterSetting.setIncludeEscSequence(0);

        // Station
        m_objPrinterSetting.setStation(0);

        // Update property information of independent property
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties( lIndependent );

        // Older firmware does not support code page 858
        if ( m_objPrinterInit.getFirmID() < 11 )
        {
            boolean bFindValue = false;
            int iCount = 0;
            int[] aiCharacterSet = ((PrinterCommonProperties)m_objProperties).getCharacterSetList();
            for( iCount=0; iCount<aiCharacterSet.length; iCount++ )
            {
                if( aiCharacterSet[iCount] == 858 )
                {
                    bFindValue = true;
                    break;
                }
            }
            if( bFindValue )
            {
                int[] aiTempValue = new int[aiCharacterSet.length-1];
                System.arraycopy( aiCharacterSet, 0, aiTempValue, 0, iCount );
                System.arraycopy( aiCharacterSet, iCount+1, aiTempValue, iCount, aiTempValue.length-iCount );

                ((PrinterCommonProperties)m_objProperties).setCharacterSetList(aiTempValue);
            }
        }
        // Property of device setting
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties( null );
    }

    //==========================================================================================
    // Method
    // Name : setCharacterSetProperties
    // Parameters :
    //     1. 1st Parameters : Printer language type
    // Return : None
    // Descriptions : Makes character property for international version
    //==========================================================================================
    protected void setCharacterSetProperties( int iKanjiType )
    {
        // =============================================================================
        // Initialize property
        // =============================================================================

        // Character code
        int iCharacterSet = 437;

        // Property
        PrinterCommonProperties objProperties =
                    (PrinterCommonProperties)m_objProperties;

        switch( iKanjiType )
        {
            case 1:
                iCharacterSet = 437;

                // Character Set List
                objProperties.setCharacterSetList(
                              new int[]
                              {
                                  254, 255, 437, 850, 858, 860, 863, 865
                              } );

                // Selected CharacterSet
                objProperties.setCharacterSet( 437 );

                // CapCharacterSet
                objProperties.setCapCharacterSet( 998 );

                m_objPrinterSetting.setCharacterSet( 437 );

                break;
            case 2:

                iCharacterSet = 932;

                // Character Set List
                objProperties.setCharacterSetList(
                              new int[]
                              {
                                  254, 255, 437, 850, 858, 860, 863, 865, 932
                              } );

                // Selected CharacterSet
                objProperties.setCharacterSet( 932 );

                // CapCharacterSet
                objProperties.setCapCharacterSet( 11 );

                m_objPrinterSetting.setCharacterSet( 932 );

                break;
            case 4:

                iCharacterSet = 950;

                // Character Set List
                objProperties.setCharacterSetList(
                              new int[]
                              {
                                  254, 255, 437, 850, 858, 860, 863, 865, 950
                              } );

                // Selected CharacterSet
                objProperties.setCharacterSet( 950 );

                // CapCharacterSet
                objProperties.setCapCharacterSet( 11 );

                m_objPrinterSetting.setCharacterSet( 950 );

                break;
            case 8:

                iCharacterSet = 936;

                // Character Set List
                objProperties.setCharacterSetList(
                              new int[]
                              {
                                  254, 255, 437, 850, 858, 860, 863, 865, 936
                              } );

                // Selected CharacterSet
                objProperties.setCharacterSet( 936 );

                // CapCharacterSet
                objProperties.setCapCharacterSet( 11 );

                m_objPrinterSetting.setCharacterSet( 936 );

                break;
        }

        // International character
        if( !m_bXmlUsedInterCharacterSet )
        {
            // Gets definition value for international character
            int iInternalCharConst = getInternalCharConst( iCharacterSet );

            m_objPrinterSetting.setInternationalCharacter( iInternalCharConst );
        }
    }

    //==========================================================================================
    // Method
    // Name : createCommandInstance
    // Parameters : None
    // Return : None
    // Descriptions : Creates Command setter class instance
    //==========================================================================================
    protected void createCommandInstance() throws JposException
    {
        // Check if printer command class is defined in XML file
        if( null == m_astrXmlCmdSetClass[0] )
        {
            throw new JposException(
                                JposConst.JPOS_E_NOSERVICE,
                                "The information is not described in XML." );
        }
        if( 0 == m_astrXmlCmdSetClass[0].length() )
        {
            throw new JposException(
                                JposConst.JPOS_E_NOSERVICE,
                                "The information is not described in XML." );
        }

        // Creates station command setter instance
        try
        {
            m_aobjCommandSetter[0] =
                (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
        }
        catch( Exception ex )
        {
            throw new JposException(
                                    JposConst.JPOS_E_NOSERVICE,
                                    "Could not create an instance.");
        }

        // create character information struct instance
        m_objCapStruct = new DeviceCapabilityStruct();
    }

    //==========================================================================================
    // Method
    // Name : initializeUsingCommand()
    // Parameters : None
    // Return : None
    // Descriptions : Initializes printer modal according to property value
    //                by communication command
    //==========================================================================================
    protected void initializeUsingCommand() throws JposException
    {
        // Receipt station
        initializeRecUsingCommand();
    }

    //==========================================================================================
    // Method
    // Name : initializeRecUsingCommand()
    // Parameters : None
    // Return : None
    // Descriptions : Initializes printer modal according to property value
    //                of receipt station by communication command
    //==========================================================================================
    protected void initializeRecUsingCommand() throws JposException
    {
        // Constant
        final int iStationIndex = 0;

        // Station information structure instance
        CharacterInformationStruct objFontA = null;
        CharacterInformationStruct objFontB = null;

        // =============================================================================
        // Initialize capability information of station structure
        // =============================================================================
        // Default Character Height
        m_objCapStruct.setDefaultCharHeight( 9, iStationIndex );
        // Default Character width
        m_objCapStruct.setDefaultCharWidth( 6, iStationIndex );
        // Alignment
        m_objCapStruct.setCapAlignment( true, iStationIndex );
        // Base-line
        m_objCapStruct.setBaseLineDots( 9, iStationIndex );
        // Left Margin
        m_objCapStruct.setCapLeftMargin( false, iStationIndex );
        // Reverse Video
        m_objCapStruct.setCapReverseVideo( false, iStationIndex );
        // Shading
        m_objCapStruct.setCapShading( false, iStationIndex );
        // Cutter
        m_objCapStruct.setCutterType( 32, iStationIndex );
        // Distance Head To Cutter
        m_objCapStruct.setDistanceHeadToCutter( 180, iStationIndex );
        // Distance Stamp To Cutter
        m_objCapStruct.setDistanceStampToCutter( 0, iStationIndex );
        // Fixed Kanji Font
        m_objCapStruct.setFixedKanjiFont( 0, iStationIndex );
        // Head type
        m_objCapStruct.setHeadType( 1, iStationIndex );
        // Kanji Font Number
        m_objCapStruct.setKanjiFontNumber( 1, iStationIndex );
        // Line spacing Max
        m_objCapStruct.setLineSpacingMax( 127, iStationIndex );
        // Line spacing Min
        m_objCapStruct.setLineSpacingMin( 0, iStationIndex ); 
        // Maximum font scale
        m_objCapStruct.setMaxTimesFontHeight( 2, iStationIndex );
        m_objCapStruct.setMaxTimesFontWidth( 2, iStationIndex );
        // Horizontal resolution
        m_objCapStruct.setPrintDpiX( 80, iStationIndex );
        // Vertical resolution
        m_objCapStruct.setPrintDpiY( 72, iStationIndex ); 
        // ReverseFeedMax
        m_objCapStruct.setReverseFeedMax( 2, iStationIndex );
        // Presence of station
        m_objCapStruct.setStationPresent( true, iStationIndex );
        // Under thickness
        m_objCapStruct.setUnderLineThicknessMax( 1, iStationIndex );
        // Max page height
        m_objCapStruct.setMaxPageHeight( 0, iStationIndex ); 

        // =============================================================================
        // the first Font information
        // =============================================================================
        objFontA = new CharacterInformationStruct();
        // Font type
        objFontA.setFontType( 0 );
        // Horizontal alphabet dot number
        objFontA.setWidth( 12 );  // 12 dots
        // Vertical alphabet dot number
        objFontA.setHeight( 9 );  // 9 dots
        // dot unit
        objFontA.setUnit( 1 );
        // Horizontal kanji picture element
        objFontA.setKanjiWidth( 16 );  // 16 dots
        // Vertical kanji picture element
        objFontA.setKanjiHeight( 9 );  // 9dots
        // Kanji unit
        objFontA.setKanjiUnit( 0 );


        // =============================================================================
        // the second Font information
        // =============================================================================
        objFontB = (CharacterInformationStruct)objFontA.clone();

        // Font type
        objFontB.setFontType( 1 );
        // Horizontal alphabet dot number
        objFontB.setWidth( 10 );  // 10 dots
        // Vertical alphabet dot number
        objFontB.setHeight( 9 );  // 9 dots
        // dot unit
        objFontB.setUnit( 1 );

        // =============================================================================
        // Character information structure set
        // =============================================================================
        // the first Font information
        m_objCapStruct.setFontInfo( objFontA, 0, iStationIndex );
        // the second Font information
        m_objCapStruct.setFontInfo( objFontB, 1, iStationIndex );

        // =============================================================================
        // Sets capability information for station structure
        // =============================================================================
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        // =============================================================================
        // pre-definition command
        // =============================================================================
        try
        {
            // Alignment
            m_aobjCommandSetter[iStationIndex].
                        setCommandAlignment("\u001ba");
            // Bold
            m_aobjCommandSetter[iStationIndex].
                        setCommandBold("\u001bE");
            // Error clear
            m_aobjCommandSetter[iStationIndex].
                        setCommandClearError("\u0010\u0005\u0002");  // recovering from error
            // Selecting code page
            m_aobjCommandSetter[iStationIndex].
                        setCommandCodepage("\u001bt");
            // Color print
            if( m_bXmlTwoColor )
            {
                m_aobjCommandSetter[iStationIndex].
                            setCommandColor("\u001br");
            }
            // Paper cut
            m_aobjCommandSetter[iStationIndex].
                        setCommandCutter("\u001dV");
            // Character font
            m_aobjCommandSetter[iStationIndex].
                        setCommandFont("\u001b!");
            // Character size
            m_aobjCommandSetter[iStationIndex].
                        setCommandFontSize("\u001b!");
            // real time status transmit
            m_aobjCommandSetter[iStationIndex].
                        setCommandGetStatusRealTime("\u0010\u0004");
            // International character
            m_aobjCommandSetter[iStationIndex].
                        setCommandInternationalChar("\u001bR");
            // Kanji underline
            m_aobjCommandSetter[iStationIndex].
                        setCommandKanjiUnderline("\u001c-");
            // Line head
            m_aobjCommandSetter[iStationIndex].
                        setCommandLineHead("\u001bd\u0001");
            // Page print command
            m_aobjCommandSetter[iStationIndex].
                        setCommandPagePrint("\f");
            // Panel switch
            m_aobjCommandSetter[iStationIndex].
                        setCommandPanelSwitch("\u001bc5");
            // Print and feed n lines
            m_aobjCommandSetter[iStationIndex].
                        setCommandPrintLF("\u001bd");
            // Print quality
            m_aobjCommandSetter[iStationIndex].
                        setCommandQuality("\u001bU");
            // Reverse feed
            m_aobjCommandSetter[iStationIndex].
                        setCommandReverseFeed("\u001be");
            // Printer selection
            m_aobjCommandSetter[iStationIndex].
                        setCommandSelectPrinter("\u001b=\u0001");
            // LF spacing
            m_aobjCommandSetter[iStationIndex].
                        setCommandSetLF("\u001b3");
            // Underline
            m_aobjCommandSetter[iStationIndex].
                        setCommandUnderline("\u001b-");
            // Unit feed
            m_aobjCommandSetter[iStationIndex].
                        setCommandUnitFeed("\u001bJ");
            // 180 rotation
            m_aobjCommandSetter[iStationIndex].
                        setCommandUpsideDown("\u001b{");
        }
        catch( IllegalParameterException e )
        {
            throw new JposException( -1,
                                     0,
                                     e.getMessage(),
                                     e );
        }
    }

    //==========================================================================================
    // Method
    // Name : updateUsingCommand()
    // Parameters : None
    // Return : None
    // Descriptions : Initializes printer modal according to property value
    //                by communication command
    //==========================================================================================
    protected void updateUsingCommand()
    {
    }

    //==========================================================================================
    // Method
    // Name : createImageCommandStruct()
    // Parameters : None
    // Return : None
    // Descriptions : Generate a structure for image command management
    //==========================================================================================
    protected void createImageCommandStruct()
    {
        ImageCommandInfo[] aobjRecCommandInfo;
        int iIndex = 0;
        // Structure instance for image management command
        ImageCommandInfo objCommandInfo = new ImageCommandInfo();
        // Structure instance for registration image command
        ImageCommandStruct objCommandStruct = new ImageCommandStruct();

        //*************************************************************
        // Structure instances for array
        //*************************************************************
        aobjRecCommandInfo = new ImageCommandInfo[1];
        iIndex = 0;

        //*************************************************************
        // Bit image
        //*************************************************************
        // Structure instance for image management command
        objCommandInfo = new ImageCommandInfo();
        // Structure instance for registration image command
        objCommandStruct = new ImageCommandStruct();
        // Command type
        objCommandStruct.setCommandType(1);
        // Height scale
        objCommandStruct.setHeightScale(1);
        // Width scale
        objCommandStruct.setWidthScale(1);
        // FUNC (1)
        objCommandStruct.setFunctionType(1);
        // one dot units
        objCommandStruct.setLineFeedDots(16);
        // Normal 
        objCommandInfo.setNormal(true);
        // sideways
        objCommandInfo.setSideway(true);
        // printing execute command
        objCommandInfo.setPrintBitmap(true);
        // Setting the data in printer memory
        objCommandInfo.setSetBitmap(true);
        // Set Structure 
        objCommandInfo.setImageCommandStruct(objCommandStruct);

        // Set the array of structure
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        //*************************************************************
        // Setting information of receipt station command
        //*************************************************************
        // Independed Station Flag
        m_objImageCommandControl.setIndependedStation(true);
        // Station index
        m_objImageCommandControl.setStationIndex(0);

        // Set the array of structure for receipt command
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);

        // download memory area
        m_objImageCommandControl.setDownloadMemorySize( 0 );
    }

    //==========================================================================================
    // Method
    // Name : setBarCodeList()
    // Parameters : None
    // Return : None
    // Descriptions : Sets barcode as a list
    //==========================================================================================
    // No barcode printing capability
    protected void setBarCodeList()
    {
    }

    //==========================================================================================
    // Method
    // Name : getImageCommandStruct()
    // Parameters : 
    //     1. iStationIndex
    //     2. iRotateMode
    //     3. iKeyCode
    // Return : ImageCommandStruct
    // Descriptions : Gets image command information according to the given parameters
    //==========================================================================================
    protected ImageCommandStruct getImageCommandStruct(
                                     int iStationIndex,
                                     int iRotateMode,
                                     int iKeyCode)
    {
        // Gets image command information according to the given parameters
        ImageCommandStruct objCommandStruct;
        objCommandStruct = super.getImageCommandStruct(iStationIndex,iRotateMode,iKeyCode); 
        // In the case Returned information is not null
        if( null != objCommandStruct )
        {
            // Height scale
            objCommandStruct.setHeightScale(1);
            // Width scale
            objCommandStruct.setWidthScale(1);
 
            if ( 257 == objCommandStruct.getCommandType() )
            {
                // Function is FUNC
                objCommandStruct.setFunctionType(1);
            }
            else if( 1 == objCommandStruct.getCommandType() )
            {
                // Function is ESC/POS
                objCommandStruct.setFunctionType(0);
            }
       }
        return objCommandStruct; 
    }

    //==========================================================================================
    // Method
    // Name : setLineSpacing()
    // Parameters : 
    //     1. iStationIndex
    //     2. iLineSpacing
    // Return : None
    // Descriptions : Sets LineSpacing to printer based on the given parameter value
    //==========================================================================================
    protected void setLineSpacing(int iStationIndex,int iLineSpacing)
      throws JposException
    {
        super.setLineSpacing( iStationIndex, iLineSpacing );
        // Station setting keeps the line spacing at twice the given value
        m_aobjStationSetting[iStationIndex].setLineSpacing( iLineSpacing * 2 );
        setPrinterSetting( iStationIndex );
    }

}
