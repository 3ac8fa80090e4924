/*
 * Configures a printer service with a receipt station at index 0 and a slip station at index 1, on
 * top of CommonPrinterService. During initialization it reads optional XML values and fills each
 * station's capabilities and properties from paper size, column mode and characters-per-line. It
 * also sets every listed command sequence to an empty string, except page print, which gets a form
 * feed. During claim, claimDevice swaps in a pre-initialization object so that updateProperties
 * can re-read paper size, column modes and language type and rerun the same receipt and slip
 * sizing helpers. The slip methods move the output station between receipt and slip while sending
 * insertion, loading, eject and cancel sequences and stepping a slip-select state. Bitmap
 * downloads record sizes in m_aiVRAMSize per station and bitmap number, and compare each image
 * against a free size that getNVRAMFreeSize polls for until a -1 sentinel is replaced.
 */
package jp.co.calvanor.upos.J7K.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.J7K.pntr.init.preInit.J7K_PrinterPreInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;

/**
 * <p>This class is a service driver of J7200 </p>
 */
public class J7200Service extends CommonPrinterService implements UPOSPOSPrinterConst
{
    /**
     * Filled from the optional XML key RecMoreColumns in initializeServiceSetting, and left at 0
     * when the key is missing or unreadable. Any nonzero value selects the wider receipt column
     * tables. The value is also subtracted from character widths, so 1 turns the 12-dot font A
     * width into 11 dots and the 24-dot kanji width into 22.
     */
    protected int                   m_iXmlRecMoreColumns        = 0;
    /**
     * Slip counterpart of the receipt value, read from SlpMoreColumns. A nonzero value gives 52
     * slip line characters instead of 48 in initializeSlipProperties, and it is subtracted from
     * the slip font widths the same way.
     */
    protected int                   m_iXmlSlpMoreColumns        = 0;
    /**
     * Read from the XML key PageModeExt; stays 0 when the key is absent or cannot be read as an
     * integer.
     */
    protected int                   m_iXmlExtendPageMode        = 0;

    /**
     * <p>Download size of each bitmap per station</p>
     */
    protected int[][]               m_aiVRAMSize            =
    {
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }
    };

    /**
     * <p>Download size of the current bitmap</p>
     */
    protected int                   m_iVRAMDownloadSize = 0;

    /**
     * <p>Receipt character setting</p>
     */
    protected int                   m_iJ7KRecColumunMode = 0;

    /**
     * <p>Slip character setting</p>
     */
    protected int                   m_iJ7KSlpColumunMode = 0;

    /**
     * <p>Select Font A or B for Slip.</p>
     */
    protected int                   m_iSelectSlipFontAB = 0;


    /**
     * <p>Constructor</p>
     */
    public J7200Service()
    {
        // The assignments that follow overwrite inherited fields after super() returns, so
        // whatever the superclass constructor stored in them is replaced by these types.
        super();
        
        /* プロパティ関連のクラスを特機種用に差し替える */
        m_objProperties     = new PrinterCommonProperties();
        // This object becomes m_objPrinterSetting, which updateProperties later clones into
        // m_objDeviceSetting. Values set on it before the clone therefore appear in both objects,
        // while values set afterwards do not reach the copy.
        m_objPrinterSetting = new UnicodePrinterSetting( 0 );

        /* ステーション毎のプロパティ関連のクラスを特機種用に差し替える */
        m_aobjStationSetting[0] = new CommonStationSetting();
        m_aobjStationSetting[1] = new CommonStationSetting();
        // Index 4 is the third station slot filled here. setSlpCharInfo writes line-character
        // properties for index 4 next to those for slip index 1.
        m_aobjStationSetting[4] = new CommonStationSetting();

        /* サービス説明文字列の設定 */
        m_strDeviceServiceDescription = "TM-J7200 Printer JavaPOS Service Driver, Copyright(c) Acme Devices 2017";

        /* デバイス説明文字列の設定 */
        m_strPhysicalDeviceDescription = "ACME TM-J7200 Printer";

        /* 開発開始年の設定 */
        m_iDevelopmentStart = 2017;
    }

    /**
     * <p>Initialize the device service settings and all properties according to the device.</p>
     * <p>Initialize the information read from XML.</p>
     *
     * @throws jpos.JposException                       Thrown when the initialization of the super class fails
     */
    protected void initializeServiceSetting() throws JposException
    {
        /* 親クラスに処理を委譲する */
        super.initializeServiceSetting();

        // Each of the three reads is wrapped separately. A missing or malformed key only leaves
        // its own field at 0 and does not stop the remaining keys from being read.
        try
        {
            m_iXmlRecMoreColumns = m_objEntry.getIntValue( "RecMoreColumns" );
        }
        catch( Exception ex )
        {
            /* 無視 */
        }
        try
        {
            m_iXmlSlpMoreColumns = m_objEntry.getIntValue( "SlpMoreColumns" );
        }
        catch( Exception ex )
        {
            /* 無視 */
        }
        try
        {
            m_iXmlExtendPageMode = m_objEntry.getIntValue( "PageModeExt" );
        }
        catch( Exception ex )
        {
            /* 無視 */
        }

        /* ブザー機能サポート設定 */
        m_bSupportBuzzer = false;
    }

    /**
     *<p>Set the Default value to all properties. </p>
     */
    protected void initializeCommonProperties()
    {
        // The cast relies on m_objProperties holding the PrinterCommonProperties created in the
        // constructor. Both references point to the same object and are used interchangeably
        // below.
        PrinterCommonProperties objProperties = ( PrinterCommonProperties)m_objProperties;

        // Power reporting starts at 1, and the port-type switch below may replace it. Port type 1
        // gives 0, port types 2, 3 and 5 give 2, and any other port type keeps 1.
        m_objProperties.setCapPowerReporting( 1 );
        
        //主装置の統計は常に有効
        m_objProperties.setCapStatisticsReporting( true );
        //主装置の統計は常に有効
        m_objProperties.setCapUpdateStatistics( true );
        
        /* PowerReportingの設定 */
        switch( m_iXmlPortType)
        {
            case 1:
                m_objProperties.setCapPowerReporting( 0 );
                break;

            case 2:
            case 3:
            case 5:
                m_objProperties.setCapPowerReporting( 2 );
                break;

            default:
                break;
        }

        // These capability and current-set values are provisional. iKanjiType always ends up as 1,
        // 2, 4 or 8, so the setCharacterSetProperties call at the end of this method always
        // reaches a case. That call replaces the capability with 997 and the current set and its
        // list with the values for that case.
        objProperties.setCapCharacterSet( 998 );
        objProperties.setCapConcurrentJrnRec( false );
        objProperties.setCapConcurrentJrnSlp( false );
        objProperties.setCapConcurrentRecSlp( false );
        objProperties.setCapCoverSensor( true );
        objProperties.setCapMapCharacterSet( true );
        objProperties.setCapTransaction( true );

        /* DeviceCommonProperties Class */
        m_objProperties.setCheckHealthText( "" );
        
        /* 初期値 false */
        m_objProperties.setClaimed( false );
        
        /* 初期値 false */
        m_objProperties.setDeviceEnabled( false );
        
        /* 初期値 false */
        m_objProperties.setFreezeEvents( false );
        
        m_objProperties.setOutputID( 0 );
        m_objProperties.setPowerNotify( JPOS_PN_DISABLED );
        m_objProperties.setState( JPOS_S_IDLE );

        /* PrinterCommonProperties Class */
        objProperties.setAsyncMode( false );
        objProperties.setCartridgeNotify( PTR_CN_DISABLED );
        // The 997 current set and one-entry list are replaced by the setCharacterSetProperties
        // call at the end of this method.
        objProperties.setCharacterSet( 997 );
        objProperties.setCharacterSetList( new int[]{ 997 } );    // 文字セット一覧
        objProperties.setCoverOpen( false );
        objProperties.setErrorLevel( 1 );
        objProperties.setErrorStation( 0 );
        objProperties.setErrorString( "" );
        objProperties.setFlagWhenIdle( false );
        objProperties.setFontTypefaceList( new String[]{ "" } );
        objProperties.setMapCharacterSet( true );
        objProperties.setMapMode( PTR_MM_DOTS );
        objProperties.setRotateSpecial( PTR_RP_NORMAL );
        objProperties.setPageModeStation( 0 );

        // Maps the XML TwoByteCharacter value to the kanji type code that
        // setCharacterSetProperties switches on. 1 gives 2, 2 gives 8, 3 gives 4, and anything
        // else, including 0, gives 1. The initial value of 1 matches the default branch.
        int iKanjiType = 1;
        switch( m_iXmlTwoByteCharacter )
        {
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
        setCharacterSetProperties( iKanjiType );

    }

    /**
     *<p>Process to set the journal station information to property variable.</p>
     */
    protected void initializeJournalProperties()
    {
        /* nothing to do */
    }

    /**
     *<p>Process to set the receipt station information to property variable.</p>
     */
    protected void initializeReceiptProperties()
    {
        PrinterCommonProperties objProperties = ( PrinterCommonProperties)m_objProperties;

        /* ReceiptStationIndex = 0 */
        int iStationIndex = 0;

        // Receipt capabilities are fixed values here and are not read from the device. Receipt is
        // station index 0 throughout this class.
        objProperties.setCapStn2Color( false, iStationIndex );
        objProperties.setCapStnBarCode( true, iStationIndex );
        objProperties.setCapStnBitmap( true, iStationIndex );
        objProperties.setCapStnBold( true, iStationIndex );
        objProperties.setCapStnCartridgeSensor( 15, iStationIndex );
        objProperties.setCapStnColor( PTR_COLOR_PRIMARY, iStationIndex );
        objProperties.setCapStnDhigh( true, iStationIndex );
        objProperties.setCapStnDwide( true, iStationIndex );
        objProperties.setCapStnDwideDhigh( true, iStationIndex );
        objProperties.setCapStnEmptySensor( true, iStationIndex );
        objProperties.setCapStnItalic( false, iStationIndex );
        objProperties.setCapStnLeft90( true, iStationIndex );
        // Mark feed, paper cut and stamp are receipt-only capabilities, so their setters take no
        // station index.
        objProperties.setCapRecMarkFeed( 0 );
        objProperties.setCapStnNearEndSensor( true, iStationIndex );
        objProperties.setCapRecPapercut( true );
        objProperties.setCapStnPresent( true, iStationIndex );
        objProperties.setCapStnRight90( true, iStationIndex );
        objProperties.setCapStnRotate180( true, iStationIndex );

        objProperties.setCapRecStamp( false );
        objProperties.setCapStnUnderline( true, iStationIndex );
        objProperties.setCapStnPageMode( true, iStationIndex );
        objProperties.setStnBarCodeRotationList( new int[] {  PTR_RP_NORMAL,
                                                              PTR_RP_RIGHT90,
                                                              PTR_RP_LEFT90,
                                                              PTR_RP_ROTATE180 },
                                                 iStationIndex );
        objProperties.setStnBitmapRotationList( new int[] {   PTR_RP_NORMAL,
                                                              PTR_RP_RIGHT90,
                                                              PTR_RP_LEFT90,
                                                              PTR_RP_ROTATE180 },
                                                 iStationIndex );
        objProperties.setStnCartridgeState( PTR_CART_UNKNOWN, iStationIndex );

        objProperties.setStnCurrentCartridge( PTR_COLOR_PRIMARY, iStationIndex );
        objProperties.setStnEmpty( false, iStationIndex );
        objProperties.setStnLetterQuality( false, iStationIndex );
        // Starts at 40 characters with list "40,53", or 43 with "43,60" when RecMoreColumns is
        // nonzero. The setRecCharInfo call further down rewrites line chars and list for every
        // paper size. For 76 mm or an unrecognized size it writes these same values.
        objProperties.setStnLineChars( 40, iStationIndex );
        objProperties.setStnLineCharsList( "40,53", iStationIndex );
        if( 0 != m_iXmlRecMoreColumns )
        {
            objProperties.setStnLineChars( 43, iStationIndex );
            objProperties.setStnLineCharsList( "43,60", iStationIndex );
        }
        objProperties.setStnLineHeight( 24, iStationIndex );
        objProperties.setStnLineSpacing( 30, iStationIndex );
        objProperties.setStnLineWidth( 480, iStationIndex );
        objProperties.setStnNearEnd( false, iStationIndex );
        objProperties.setStnSidewaysMaxChars( 73, iStationIndex );
        objProperties.setStnSidewaysMaxLines( 16, iStationIndex );

        // The 480 by 880 area is a default. The paper-size switch below replaces it for 58, 70, 76
        // and 82 mm, and setRecCharInfo sets it again from the same size.
        objProperties.setPageModeArea( new Dimension( 480, 880 ) , iStationIndex );
        objProperties.setPageModeDescriptor( 0x0f, iStationIndex );
        objProperties.setPageModePrintDirection( 1, iStationIndex );
        objProperties.setPageModePrintArea( new Rectangle( 0, 0, 0, 0), iStationIndex );
        objProperties.setPageModeHorizontalPosition( 0, iStationIndex );
        objProperties.setPageModeVerticalPosition( 0, iStationIndex );

        // The 76 mm case repeats the default. A size outside the four listed ones keeps 480 by
        // 880.
        switch( m_iXmlRecPaperSize )
        {
            case 58:
                objProperties.setPageModeArea( new Dimension( 360, 1176 ), iStationIndex );
                break;

            case 70:
                objProperties.setPageModeArea( new Dimension( 432, 984 ), iStationIndex );
                break;

            case 76:
                objProperties.setPageModeArea( new Dimension( 480, 880 ), iStationIndex );
                break;

            case 82:
                objProperties.setPageModeArea( new Dimension( 512, 832 ), iStationIndex );
                break;

            default:
                /* 何もしない(処理はなし）*/
                break;
        }

        /* Xmlで指定されていたら */
        if( !m_strXmlRecCharactersPerLine.equals( "" ) )
        {
            /* 行の文字数を取得 */
            int iCharactersPerLine = Integer.parseInt( m_strXmlRecCharactersPerLine );

            /* 用紙と行の文字数から選択するフォントを決定する */
            switch( iCharactersPerLine )
            {
                // The font chosen here is read by setRecCharInfo, which replaces the
                // line-character count with the font A or font B count for the paper and column
                // mode. This switch therefore has to run before that call later in this method.
                case 30:
                    m_iSelectRecFontAB = 0;
                    break;
                case 36:
                    m_iSelectRecFontAB = 0;
                    break;
                // 40 is the font A count only on 76 mm paper in normal mode. On other widths a
                // request for 40 is treated as a font B count.
                case 40:
                    if( 76 == m_iXmlRecPaperSize )
                    {
                        m_iSelectRecFontAB = 0;
                    }
                    else
                    {
                        m_iSelectRecFontAB = 1;
                    }
                    break;
                case 42:
                    m_iSelectRecFontAB = 0;
                    break;
                // These are font B counts. For example, 48 is font B on 70 mm, 53 on 76 mm and 56
                // on 82 mm, all in normal column mode.
                case 48:
                case 53:
                case 56:
                    m_iSelectRecFontAB = 1;
                    break;
                // An unlisted count leaves m_iSelectRecFontAB as it was. setRecCharInfo still
                // replaces the count with whichever font value that field selects.
                default:
                    break;
            }
        }

        // upos.xmlのrecLineSpacingを設定している場合、行間はそちらの値を優先する。
        if( m_iXmlRecLineSpacing != -1 )
        {
            // -1 marks a spacing that XML did not set. Any other value is stored in the property
            // and applied through setLineSpacing with false. A JposException from that call is
            // dropped so initialization continues with the property already set.
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing( iRecLineSpacing, iStationIndex );
            try
            {
                setLineSpacing( iStationIndex, iRecLineSpacing, false );
            }
            catch( JposException jope )
            {
                // 無視
            }
        }

        /* フォント情報を調整する。 */
        setRecCharInfo( m_iXmlRecPaperSize, m_iXmlRecMoreColumns );

        objProperties.setRecLinesToPaperCut( 7 );

        // ステーション毎印字属性の設定
        m_aobjStationSetting[iStationIndex].setFontIndex( 0x00 );           // FONT_STYLE_A
        m_aobjStationSetting[iStationIndex].setAlignment( -1 );             // ALIGNMENT_INIT
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight( 0 );
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth( 0 );
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine( 0 );
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 24 );     // プロパティのデフォルト値
        // Font A width is 12 dots minus RecMoreColumns. This matches the default width written
        // into the capability struct in initializeRecUsingCommand.
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 12 - m_iXmlRecMoreColumns );      // プロパティのデフォルト値
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine( 21 );
        m_aobjStationSetting[iStationIndex].setLeftMargin( 0 );
        m_aobjStationSetting[iStationIndex].setLetterQuality( 0 );
        m_aobjStationSetting[iStationIndex].setLineHeight( 24 );
        m_aobjStationSetting[iStationIndex].setLineSpacing( m_iXmlRecLineSpacing );
        m_aobjStationSetting[iStationIndex].setRotationMode( PTR_RP_NORMAL );

        // 補正データの設定
        setPrinterSetting( iStationIndex );
    }

    /**
     *<p>Process to set the slip station information to property variable.</p>
     */
    protected void initializeSlipProperties()
    {
        // Slip is station index 1 throughout this class. The capability values below mirror the
        // receipt except where noted.
        PrinterCommonProperties objProperties = ( PrinterCommonProperties)m_objProperties;

        /* SlipStationIndex = 1 */
        int iStationIndex = 1;

        objProperties.setCapStn2Color( false, iStationIndex );
        objProperties.setCapStnBarCode( true, iStationIndex );
        objProperties.setCapStnBitmap( true, iStationIndex );
        objProperties.setCapStnBold( true, iStationIndex );
        objProperties.setCapStnCartridgeSensor( 15, iStationIndex );
        objProperties.setCapStnColor( PTR_COLOR_PRIMARY, iStationIndex );
        objProperties.setCapStnDhigh( true, iStationIndex );
        objProperties.setCapStnDwide( true, iStationIndex );
        objProperties.setCapStnDwideDhigh( true, iStationIndex );
        objProperties.setCapStnEmptySensor( true, iStationIndex );
        objProperties.setCapStnItalic( false, iStationIndex );
        objProperties.setCapStnLeft90( true, iStationIndex );
        objProperties.setCapStnNearEndSensor( true, iStationIndex );
        objProperties.setCapStnPresent( true, iStationIndex );
        objProperties.setCapStnRight90( true, iStationIndex );
        objProperties.setCapStnRotate180( true, iStationIndex );
        objProperties.setCapStnUnderline( true, iStationIndex );

        objProperties.setCapStnPageMode( true, iStationIndex );
        // Slip bar codes allow only normal and 180-degree rotation, while slip bitmaps keep all
        // four rotations.
        objProperties.setStnBarCodeRotationList( new int[] {  PTR_RP_NORMAL,
                                                              PTR_RP_ROTATE180 },
                                                 iStationIndex );

        objProperties.setStnBitmapRotationList( new int[] {   PTR_RP_NORMAL,
                                                              PTR_RP_RIGHT90,
                                                              PTR_RP_LEFT90,
                                                              PTR_RP_ROTATE180 },
                                                 iStationIndex );
        objProperties.setStnCartridgeState( PTR_CART_UNKNOWN, iStationIndex );

        objProperties.setStnCurrentCartridge( PTR_COLOR_PRIMARY, iStationIndex );
        // The slip starts out reported as empty, unlike the receipt, which starts as not empty.
        objProperties.setStnEmpty( true, iStationIndex );
        objProperties.setStnLetterQuality( false, iStationIndex );

        /* Slip paper */
        objProperties.setStnLineChars( 48, iStationIndex );
        // Starts at 48 characters with list "48,64", or 52 with "52,72" when SlpMoreColumns is
        // nonzero. updateProperties recomputes both through setSlpCharInfo from the device's slip
        // column mode.
        objProperties.setStnLineCharsList( "48,64", iStationIndex );
        if( 0 != m_iXmlSlpMoreColumns )
        {
            objProperties.setStnLineChars( 52, iStationIndex );
            objProperties.setStnLineCharsList( "52,72", iStationIndex );
        }

        objProperties.setStnLineHeight( 24, iStationIndex );
        objProperties.setStnLineSpacing( 30, iStationIndex );
        objProperties.setStnLineWidth( 576, iStationIndex );
        objProperties.setStnNearEnd( false, iStationIndex );
        objProperties.setStnSidewaysMaxChars( 61, iStationIndex );
        objProperties.setStnSidewaysMaxLines( 19, iStationIndex );

        // The area is 576 dots wide, matching the slip line width, and 736 high, matching the
        // maximum page height set in initializeSlpUsingCommand.
        objProperties.setPageModeArea( new Dimension( 576, 736 ) , iStationIndex );
        objProperties.setPageModeDescriptor( 0x0f, iStationIndex );
        objProperties.setPageModePrintDirection( 1, iStationIndex );
        objProperties.setPageModePrintArea( new Rectangle( 0, 0, 0, 0), iStationIndex );
        objProperties.setPageModeHorizontalPosition( 0, iStationIndex );
        objProperties.setPageModeVerticalPosition( 0, iStationIndex );

        /* Xmlで指定されていたら、初期指定をする。 */
        if( !m_strXmlSlipCharactersPerLine.equals( "" ) )
        {
            /* 行の文字数を取得 */
            int iCharactersPerLine = Integer.parseInt( m_strXmlSlipCharactersPerLine );

            /* 設定値から選択するフォントを決定する */
            switch( iCharactersPerLine )
            {
                // Only 48 and 64 choose a slip font. setSlpCharInfo uses this choice only when the
                // slip column mode is nonzero, where font A maps to 52 characters and font B to
                // 72.
                case 48:
                    m_iSelectSlipFontAB = 0;
                    break;

                case 64:
                    m_iSelectSlipFontAB = 1;
                    break;

                default:
                    break;
            }
        }

        // XMLのSlipLineSpacingを設定している場合、行間の値を置き換える。
        if( m_iXmlSlipLineSpacing != -1 )
        {
            // Same rule as the receipt: -1 means not set. Otherwise the value goes into the
            // property and through setLineSpacing, and a failure there is ignored.
            int iSlipLineSpacing = m_iXmlSlipLineSpacing;
            objProperties.setStnLineSpacing( iSlipLineSpacing, iStationIndex );
            try
            {
                setLineSpacing( iStationIndex, iSlipLineSpacing, false );
            }
            catch( JposException jope )
            {
                // 無視
            }
        }

        // 以下はフルスリップ前提のプロパティの初期値
        objProperties.setCapSlpBothSidesPrint( false );
        // Full-slip defaults: no double-sided printing, and zero for near-end lines, maximum lines
        // and print side.
        objProperties.setCapSlpFullslip( true );
        objProperties.setSlpLinesNearEndToEnd( 0 );
        objProperties.setSlpMaxLines( 0 );
        objProperties.setSlpPrintSide( 0 );

        // ステーション毎印字属性の設定
        m_aobjStationSetting[iStationIndex].setFontIndex( 0x00 );                // FONT_STYLE_A
        m_aobjStationSetting[iStationIndex].setAlignment( -1 );             // ALIGNMENT_INIT
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight( 0 );
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth( 0 );
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine( 0 );
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 24 );     // プロパティのデフォルト値
        // Slip font A width is 12 dots minus SlpMoreColumns, for example 11 when the XML value is
        // 1.
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 12 - m_iXmlSlpMoreColumns );      // プロパティのデフォルト値
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine( 21 );
        m_aobjStationSetting[iStationIndex].setLeftMargin( 0 );
        m_aobjStationSetting[iStationIndex].setLetterQuality( 0 );
        m_aobjStationSetting[iStationIndex].setLineHeight( 24 );
        m_aobjStationSetting[iStationIndex].setLineSpacing( m_iXmlSlipLineSpacing );

        m_aobjStationSetting[iStationIndex].setRotationMode( PTR_RP_NORMAL );

        // 補正データの設定
        setPrinterSetting( iStationIndex );

    }

    /**
     *<p>Update the properties according to the settings read from the device initialization.</p>
     */
    protected void updateProperties()
    {
        PrinterCommonProperties objProperties = ( PrinterCommonProperties)m_objProperties;
        /* 指定値の設定 */
        Integer objPaperSize  = ( Integer)( m_objPrinterInit.getDeviceSetting( 3 ) );
        // The paper size arrives as millimetres times 100, because setInitInformation stores 7600
        // for 76 mm. Masking the low 16 bits and dividing by 100 turns 7600 back into 76. A stored
        // 0 becomes 0, which setRecCharInfo handles in its default branch as 76 mm.
        int iSetingPaperValue = ( ( objPaperSize.intValue() & 0xffff ) / 100 );

        // Device settings 16 and 17 give the receipt and slip column modes. 0 selects the normal
        // tables and any other value the wider ones in setRecCharInfo and setSlpCharInfo.
        Integer objJ7KRecColumunMode = ( Integer)( m_objPrinterInit.getDeviceSetting( 16 ) );
        Integer objJ7KSlpColumunMode = ( Integer)( m_objPrinterInit.getDeviceSetting( 17 ) );

        // The Integer values are unboxed into the column-mode fields. setRecCharcterFontInfo and
        // setSlpCharcterFontInfo subtract them from the font widths, so mode 1 gives 11 dots for
        // font A and 8 for font B.
        this.m_iJ7KRecColumunMode = objJ7KRecColumunMode;
        this.m_iJ7KSlpColumunMode = objJ7KSlpColumunMode;

        /* フォント情報を調整する。 */
        setRecCharInfo( iSetingPaperValue, this.m_iJ7KRecColumunMode );

        // The font metrics come from the receipt station's current font index. This relies on
        // m_aobjStationSetting having been filled in initializeReceiptProperties.
        setRecCharcterFontInfo();

        setSlpCharInfo( this.m_iJ7KSlpColumunMode );
        setSlpCharcterFontInfo();

        /* 文字セットに合わせて、文字セットプロパティを変更する。 */
        Integer objLanguageType  = ( Integer)( m_objPrinterInit.getDeviceSetting( 2 ) );
        // The device language type is passed as the kanji type. A value other than 1, 2, 4 or 8
        // leaves the character set properties as they were. Even then the international character
        // is recomputed from 997, unless XML already chose one.
        setCharacterSetProperties( objLanguageType );

        // Called for its effect; the returned value is not used here.
        m_objPrinterInit.getSlipFunction();

        updateSidewaysMaxLines( 0 );
        
        // Printer setting values are reset before the clone below, so the device-side copy starts
        // with the same buffer, typeface, station and slip selection values.
        m_objPrinterSetting.setBuffer( false );
        m_objPrinterSetting.setFontTypeface( 0 );
        m_objPrinterSetting.setFontTypefaceName( "" );
        m_objPrinterSetting.setIncludeEscSequence( 0 );
        m_objPrinterSetting.setSlipSelection( 1 );
        m_objPrinterSetting.setStation( 0 );
        long lIndependent = 0x580L;
        m_objPrinterSetting.setIndependentProperties( lIndependent );
        // 現在の設定を複製してデバイス側の設定とする
        m_objDeviceSetting = ( BasePrinterSetting )m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties( null );
    }

    /**
     * <p>Set a character set or international type based on the attribute value.</p>
     * @param iKanjiType        Japanese Kanji, Simplified Chinese Kanji, or traditional Chinese Kanji
     *
     */
    protected void setCharacterSetProperties( int iKanjiType )
    {
        // 997 is the value used for the international character lookup below when iKanjiType
        // matches no case.
        int iCharacterSet = 997;

        PrinterCommonProperties objProperties = ( PrinterCommonProperties)m_objProperties;

        switch( iKanjiType )
        {
            // Each case sets the same four things: the list, the current set, the capability (997
            // in every case) and the printer setting's character set. Types 2, 4 and 8 list their
            // own set first, followed by 0x3e5. Type 1 lists 0x3e5 alone.
            case 1:
                iCharacterSet = 0x3e5;

                objProperties.setCharacterSetList( new int[] { 0x3e5 } );    // 文字セット一覧
                objProperties.setCharacterSet( 0x3e5 );
                objProperties.setCapCharacterSet( 997 );
                m_objPrinterSetting.setCharacterSet( 0x3e5 );
                break;
            case 2:

                iCharacterSet = 0x3a4;

                objProperties.setCharacterSetList( new int[] { 0x3a4, 0x3e5 } );    // 文字セット一覧
                objProperties.setCharacterSet( 0x3a4 );
                objProperties.setCapCharacterSet( 997 );
                m_objPrinterSetting.setCharacterSet( 0x3a4 );
                break;

            case 4:

                iCharacterSet = 0x3b6;

                objProperties.setCharacterSetList( new int[] { 0x3b6, 0x3e5 } );    // 文字セット一覧
                objProperties.setCharacterSet( 0x3b6 );
                objProperties.setCapCharacterSet( 997 );
                m_objPrinterSetting.setCharacterSet( 0x3b6 );
                break;

            case 8:

                iCharacterSet = 0x3a8;

                objProperties.setCharacterSetList( new int[] { 0x3a8, 0x3e5 } );    // 文字セット一覧
                objProperties.setCharacterSet( 0x3a8 );
                objProperties.setCapCharacterSet( 997 );
                m_objPrinterSetting.setCharacterSet( 0x3a8 );
                break;

            default:
                break;
        }

        // When XML already selected an international character set, the printer setting's value is
        // left untouched. Otherwise it is derived from iCharacterSet, which is still 997 if no
        // case matched.
        if( false == m_bXmlUsedInterCharacterSet )
        {
            int iInternalCharConst = getInternalCharConst( iCharacterSet );
            m_objPrinterSetting.setInternationalCharacter( iInternalCharConst );
        }
    }

    /**
     * <p>Prepare the CommandSetter instance specified in Upos.xml.</p>
     *
     * @throws jpos.JposException                   Execution failed to create an instance
     *
     */
    protected void createCommandInstance() throws JposException
    {
        //-----------------------------------------------
        // COMMAND SETCLASS
        //-----------------------------------------------

        // XMLにクラスが記述されている場合、m_strXmlCmdSetClassからコピーする
        // Rec/Slp共通のため同じクラスを設定する
        if(( null != m_strXmlCmdSetClass) && ( 0 != m_strXmlCmdSetClass.length()))
        {
            // When XML names one command set class, that class and its normal, trans, rotate,
            // page-mode and Assem names are copied into slot 0 (receipt) and slot 1 (slip), so
            // both stations get the same setter type.
            m_astrXmlCmdSetClass[0]       = m_strXmlCmdSetClass;
            m_astrXmlNormalClass[0]       = m_strXmlNormalClass;
            m_astrXmlTransClass[0]        = m_strXmlTransClass;
            m_astrXmlRotateClass[0]       = m_strXmlRotateClass;
            m_astrXmlPageModeClass[0]     = m_strXmlPageModeClass;
            m_astrXmlCmdSetClassAssem[0]  = m_strXmlCmdSetClassAssem;
            m_astrXmlNormalClassAssem[0]  = m_strXmlNormalClassAssem;
            m_astrXmlTransClassAssem[0]   = m_strXmlTransClassAssem;
            m_astrXmlRotateClassAssem[0]  = m_strXmlRotateClassAssem;
            m_astrXmlPageModeClassAssem[0]= m_strXmlPageModeClassAssem;
            m_astrXmlCmdSetClass[1]          = m_strXmlCmdSetClass;
            m_astrXmlNormalClass[1]          = m_strXmlNormalClass;
            m_astrXmlTransClass[1]           = m_strXmlTransClass;
            m_astrXmlRotateClass[1]          = m_strXmlRotateClass;
            m_astrXmlPageModeClass[1]        = m_strXmlPageModeClass;
            m_astrXmlCmdSetClassAssem[1]     = m_strXmlCmdSetClassAssem;
            m_astrXmlNormalClassAssem[1]     = m_strXmlNormalClassAssem;
            m_astrXmlTransClassAssem[1]      = m_strXmlTransClassAssem;
            m_astrXmlRotateClassAssem[1]     = m_strXmlRotateClassAssem;
            m_astrXmlPageModeClassAssem[1]   = m_strXmlPageModeClassAssem;
        }
        // This error is raised only when both slots are null. The length check that follows reads
        // both entries.
        if((  null == m_astrXmlCmdSetClass[0])&&
           ( null == m_astrXmlCmdSetClass[1]))
        {
            // クラスは必須なので、見つからなければエラー
            throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
        }
        // Empty names in both slots produce the same JPOS_E_NOSERVICE error as missing names.
        if((  0 == m_astrXmlCmdSetClass[0].length())&&( 0 == m_astrXmlCmdSetClass[1].length()))
        {
            // 長さがゼロの場合もエラー
            throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
        }
        // Each slot is loaded by name with Class.forName and built through its no-argument
        // constructor. Any failure, including a class that cannot be cast to BaseCommandSetter,
        // becomes JPOS_E_NOSERVICE without the cause attached. A single capability struct is then
        // created and shared by both stations.
        try
        {
            // クラスの動的ロード
            m_aobjCommandSetter[0] =
                ( BaseCommandSetter)Class.forName( m_astrXmlCmdSetClass[0]).newInstance();
            m_aobjCommandSetter[1] = 
                ( BaseCommandSetter)Class.forName( m_astrXmlCmdSetClass[1]).newInstance();
        }
        catch( Exception e )
        {
            throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance." );
        }
        // 機能情報は全ステーション共通でひとつだけ
        m_objCapStruct = new DeviceCapabilityStruct();
    }

    /**
     * <p>Initialize the commands of each station.</p>
     *
     * @throws jpos.JposException                   Thrown when exception is detected during command settings.
     */
    protected void initializeUsingCommand() throws JposException
    {
        /* レシートステーションの設定 */
        initializeRecUsingCommand();

        /* スリップステーションの設定 */
        initializeSlpUsingCommand();
    }

    /**
     * <p>Initialize the device capability and the commands of the receipt station.</p>
     *
     * @throws jpos.JposException    Thrown when a wrong command parameter is specified.
     */
    protected void initializeRecUsingCommand() throws JposException
    {
        /* ReceiptStationIndex = 0 */
        int iStationIndex = 0;

        //-----------------------------------------------
        // DEVICE CAPABILITY
        //-----------------------------------------------

        // デフォルトキャラクタサイズ（Ａフォントの値）
        m_objCapStruct.setDefaultCharHeight( 24, iStationIndex );
        // The receipt default width is 12 minus RecMoreColumns, for example 11 when the XML value
        // is 1. These calls fill the shared struct created in createCommandInstance, so that
        // method has to run before this one.
        m_objCapStruct.setDefaultCharWidth( 12 - m_iXmlRecMoreColumns, iStationIndex );
        m_objCapStruct.setCapAlignment( true, iStationIndex );
        m_objCapStruct.setBaseLineDots( 21, iStationIndex );

        // 左マージンをサポート
        m_objCapStruct.setCapLeftMargin( true, iStationIndex );
        // 反転印字が可能
        m_objCapStruct.setCapReverseVideo( true, iStationIndex );
        m_objCapStruct.setCapShading( false, iStationIndex );
        m_objCapStruct.setCutterType( 32, iStationIndex );
        // ヘッドからカッタまでの距離
        m_objCapStruct.setDistanceHeadToCutter( 194, iStationIndex );
        m_objCapStruct.setDistanceStampToCutter( 0, iStationIndex );
        m_objCapStruct.setFixedKanjiFont( 0, iStationIndex );
        m_objCapStruct.setHeadType( 0x04, iStationIndex );
        m_objCapStruct.setKanjiFontNumber( 0, iStationIndex );
        // Line spacing is accepted in the range 0 to 255 dots.
        m_objCapStruct.setLineSpacingMax( 255, iStationIndex );
        m_objCapStruct.setLineSpacingMin( 0, iStationIndex );
        m_objCapStruct.setMaxTimesFontHeight( 8, iStationIndex );
        m_objCapStruct.setMaxTimesFontWidth( 8, iStationIndex );
        // DPI
        m_objCapStruct.setPrintDpiX( 180, iStationIndex );
        m_objCapStruct.setPrintDpiY( 180, iStationIndex );
        // 逆フィード機能なし
        m_objCapStruct.setReverseFeedMax( 0, iStationIndex );
        m_objCapStruct.setStationPresent( true, iStationIndex );
        // アンダーライン最大幅２ドット
        m_objCapStruct.setUnderLineThicknessMax( 2, iStationIndex );

        // 標準文字サイズと指定可能フォント情報
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // フォント : Ａフォント
        objFontA.setFontType(     0 );
        // ＡＮＫ文字幅
        objFontA.setWidth(        12 - m_iXmlRecMoreColumns );
        // ＡＮＫ文字高さ
        objFontA.setHeight(       24 );
        // 単位は　ドット
        objFontA.setUnit(         0 );
        // 漢字文字幅
        objFontA.setKanjiWidth(   24 - m_iXmlRecMoreColumns * 2 );
        // 漢字文字高さ
        objFontA.setKanjiHeight( 24 );
        // 単位は　ドット
        objFontA.setKanjiUnit(   0 );
        // Font B is cloned from font A, so it keeps A's kanji width, kanji height and kanji unit.
        // Only the type, the ANK width (9 minus RecMoreColumns), the height of 17 and the unit are
        // changed.
        CharacterInformationStruct objFontB = ( CharacterInformationStruct)objFontA.clone();
        // フォント : Ｂフォント
        objFontB.setFontType(     1 );
        // ＡＮＫ文字幅
        objFontB.setWidth(        9 -  m_iXmlRecMoreColumns );
        // ＡＮＫ文字高さ
        objFontB.setHeight(       17 );
        // 単位は　ドット
        objFontB.setUnit(         0 );
        // Font slot 0 is A and slot 1 is B. These match the font index values 0 and 1 that
        // setRecCharcterFontInfo switches on.
        m_objCapStruct.setFontInfo( objFontA, 0, iStationIndex );
        m_objCapStruct.setFontInfo( objFontB, 1, iStationIndex );

        // setRecCharInfo later changes the maximum page height in this same struct and passes it
        // to the receipt setter again.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability( m_objCapStruct );

        //-----------------------------------------------
        // COMMAND SEQUENCE
        //-----------------------------------------------

        // 不必要なコマンドはここで空文字を設定する。
        try
        {
            // Every command listed here is set to an empty string, except page print, which gets a
            // form feed. An IllegalParameterException from any setter stops the remaining
            // assignments and is rethrown as a JposException with error code -1.
            m_aobjCommandSetter[iStationIndex].setCommandAlignment( "" );
            m_aobjCommandSetter[iStationIndex].setCommandBold( "" );
            m_aobjCommandSetter[iStationIndex].setCommandClearData( "" );
            m_aobjCommandSetter[iStationIndex].setCommandClearError( "" );
            m_aobjCommandSetter[iStationIndex].setCommandCodepage( "" );
            m_aobjCommandSetter[iStationIndex].setCommandCutter( "" );
            m_aobjCommandSetter[iStationIndex].setCommandFont( "" );
            m_aobjCommandSetter[iStationIndex].setCommandFontSize( "" );
            // FONT A or B Select
            m_aobjCommandSetter[iStationIndex].setCommandFontType( "" );
            m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance( "" );
            m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime( "" );
            m_aobjCommandSetter[iStationIndex].setCommandInternationalChar( "" );
            m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline( "" );
            m_aobjCommandSetter[iStationIndex].setCommandLeftMargin( "" );
            m_aobjCommandSetter[iStationIndex].setCommandLineHead( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageBegin( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageCancel( "" );
            // 改ページはFF
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint( "\f" );
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPosition( 0, "" );
            m_aobjCommandSetter[iStationIndex].setCommandPosition( 1, "" );
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF( "" );
            m_aobjCommandSetter[iStationIndex].setCommandQuality( "" );
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance( "" );
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSetLF( "" );
            m_aobjCommandSetter[iStationIndex].setCommandUnderline( "" );
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed( "" );
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin( 0, "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor( "" );
        }
        catch( IllegalParameterException ex )
        {
            throw new JposException( -1, 0, ex.getMessage(), ex);
        }
    }

    /**
     * <p>Initialize the device capability and the commands of the slip station.</p>
     *
     * @throws jpos.JposException Thrown when a wrong command parameter is specified.
     */
    protected void initializeSlpUsingCommand() throws JposException
    {
        /* SlipStationIndex = 1 */
        int iStationIndex = 1;

        //-----------------------------------------------
        // DEVICE CAPABILITY
        //-----------------------------------------------

        // デフォルトキャラクタサイズ（Ａフォントの値）
        m_objCapStruct.setDefaultCharHeight( 24, iStationIndex );
        m_objCapStruct.setDefaultCharWidth( 12 - m_iXmlSlpMoreColumns, iStationIndex );
        m_objCapStruct.setCapAlignment( true, iStationIndex );
        m_objCapStruct.setBaseLineDots( 21, iStationIndex );

        // 左マージンをサポート
        m_objCapStruct.setCapLeftMargin( true, iStationIndex );
        // 反転印字が可能
        m_objCapStruct.setCapReverseVideo( true, iStationIndex );
        m_objCapStruct.setCapShading( false, iStationIndex );
        // Unlike the receipt, the slip has cutter type 0 and a head-to-cutter distance of 0.
        m_objCapStruct.setCutterType( 0, iStationIndex );
        m_objCapStruct.setDistanceHeadToCutter( 0, iStationIndex );
        m_objCapStruct.setDistanceStampToCutter( 0, iStationIndex );
        m_objCapStruct.setFixedKanjiFont( 0, iStationIndex );
        m_objCapStruct.setHeadType( 0x04, iStationIndex );
        m_objCapStruct.setKanjiFontNumber( 0, iStationIndex );
        m_objCapStruct.setLineSpacingMax( 255, iStationIndex );
        m_objCapStruct.setLineSpacingMin( 0, iStationIndex );
        m_objCapStruct.setMaxTimesFontHeight( 8, iStationIndex );
        m_objCapStruct.setMaxTimesFontWidth( 8, iStationIndex );
        // DPI
        m_objCapStruct.setPrintDpiX( 180, iStationIndex );
        m_objCapStruct.setPrintDpiY( 180, iStationIndex );
        // 逆フィード機能あり
        m_objCapStruct.setReverseFeedMax( 0xff, iStationIndex );
        m_objCapStruct.setStationPresent( true, iStationIndex );
        // アンダーライン最大幅２ドット
        m_objCapStruct.setUnderLineThicknessMax( 2, iStationIndex );

        // The 736-dot maximum page height matches the slip page-mode area. Unlike the receipt
        // value, it is not changed later by paper size.
        m_objCapStruct.setMaxPageHeight( 736, iStationIndex );

        // 標準文字サイズと指定可能フォント情報
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // フォント : Ａフォント
        objFontA.setFontType(     0 );
        // ＡＮＫ文字幅
        objFontA.setWidth(        12 - m_iXmlSlpMoreColumns );
        // ＡＮＫ文字高さ
        objFontA.setHeight(       24 );
        // 単位は　ドット
        objFontA.setUnit(         0 );
        // 漢字文字幅
        objFontA.setKanjiWidth(   24 - m_iXmlSlpMoreColumns * 2 );
        // 漢字文字高さ
        objFontA.setKanjiHeight( 24 );
        // 単位は　ドット
        objFontA.setKanjiUnit(   0 );
        // As on the receipt, font B is cloned from font A and only the ANK width (9 minus
        // SlpMoreColumns), height, type and unit are replaced.
        CharacterInformationStruct objFontB = ( CharacterInformationStruct)objFontA.clone();
        // フォント : Ｂフォント
        objFontB.setFontType(     1 );
        // ＡＮＫ文字幅
        objFontB.setWidth(        9 - m_iXmlSlpMoreColumns);
        // ＡＮＫ文字高さ
        objFontB.setHeight(       17 );
        // 単位は　ドット
        objFontB.setUnit(         0 );
        m_objCapStruct.setFontInfo( objFontA, 0, iStationIndex );
        m_objCapStruct.setFontInfo( objFontB, 1, iStationIndex );

        m_aobjCommandSetter[iStationIndex].setDeviceCapability( m_objCapStruct );

        //-----------------------------------------------
        // COMMAND SEQUENCE
        //-----------------------------------------------

        // 不必要なコマンドはここで空文字を設定する。
        try
        {
            // The slip list also covers the insertion, removal, side, top-of-form and reverse-feed
            // sequences that the slip methods below fetch. All of them are set empty, and page
            // print gets a form feed.
            m_aobjCommandSetter[iStationIndex].setCommandAlignment( "" );
            m_aobjCommandSetter[iStationIndex].setCommandBold( "" );
            m_aobjCommandSetter[iStationIndex].setCommandClearData( "" );
            m_aobjCommandSetter[iStationIndex].setCommandClearError( "" );
            m_aobjCommandSetter[iStationIndex].setCommandCodepage( "" );
            m_aobjCommandSetter[iStationIndex].setCommandFont( "" );
            m_aobjCommandSetter[iStationIndex].setCommandFontSize( "" );
            // FONT A or B Select
            m_aobjCommandSetter[iStationIndex].setCommandFontType( "" );
            m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance( "" );
            m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime( "" );
            m_aobjCommandSetter[iStationIndex].setCommandInternationalChar( "" );
            m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline( "" );
            m_aobjCommandSetter[iStationIndex].setCommandLeftMargin( "" );
            m_aobjCommandSetter[iStationIndex].setCommandLineHead( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageBegin( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageCancel( "" );
            // 改ページはFF
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint( "\f" );
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPosition( 0, "" );
            m_aobjCommandSetter[iStationIndex].setCommandPosition( 1, "" );
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF( "" );
            m_aobjCommandSetter[iStationIndex].setCommandQuality( "" );
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance( "" );
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSetLF( "" );
            // Several slip methods below test the length of what the setter returns for these
            // sequences and send nothing when it is empty.
            m_aobjCommandSetter[iStationIndex].setCommandSelectActiveSheet( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSlipBeginInsertion( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSlipCancelInsertion( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSlipEndInsertion( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSlipRelease( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSlipRemain( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSlipRemove( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSlipSide( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSlipCheckCanTOF( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSlipTOF( "" );
            m_aobjCommandSetter[iStationIndex].setCommandUnderline( "" );
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed( "" );
            m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed( "" );
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSlipReverseEject( "" );
            m_aobjCommandSetter[iStationIndex].setCommandSlipClampTime( "" );
            m_aobjCommandSetter[iStationIndex].setCommandReverseFeed( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin( 0, "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea( "" );
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor( "" );
        }
        catch( IllegalParameterException ex )
        {
            throw new JposException( -1, 0, ex.getMessage(), ex);
        }
    }

    /**
     * <p> Run the device initialized command.</p>
     */
    protected void updateUsingCommand()
    {
        /* 更新時に送信するコマンドがないため、なにもしない */
        return;
    }

    /**
     * <p> Set the parameter to be sent to printer in the PrinterInitialization class.</p>
     */
    protected void setInitInformation()
    {
        // Normalizes the XML receipt paper size. A positive size other than 58, 70, 76 or 82
        // becomes 76, and every positive size is then multiplied by 100, so 80 becomes 7600. Zero
        // or negative sizes pass through unchanged.
        int iPaperSize = m_iXmlRecPaperSize;
        if( 0 < iPaperSize )
        {
            switch( iPaperSize )
            {
                case 58:
                case 70:
                case 76:
                case 82:
                    break;

                default:
                    iPaperSize = 76;
                    break;
            }
            iPaperSize *= 100;
        }
        Integer objPaperSize = new Integer( iPaperSize );       /* 用紙情報の記録 */
        // updateProperties reads device setting 3 back and divides it by 100, so the stored form
        // has to stay millimetres times 100. It is stored before the superclass call runs.
        m_objPrinterInit.setDeviceSetting( 3, objPaperSize );
        super.setInitInformation();
    }

    /**
     * <p> Prepare the ImageDataStruct class instance.</p>
     *
     * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct ImageDataStruct Class
     */
    protected void createImageDataStruct()
    {
        // After the superclass creates the structs, each station's color list is reduced to one
        // entry. That length of 1 is the divisor in adjustImageStruct and the color count in
        // checkVRAMDownloadSize.
        super.createImageDataStruct();

        int iStationIndex = 0;
        m_aobjImageDataStruct[iStationIndex].setColor( new int[]{ 0x00 } );
        iStationIndex = 1;
        m_aobjImageDataStruct[iStationIndex].setColor( new int[]{ 0x00 } );
    }

    /**
     * <p>Prepare the ImageCommandStruct class instances of each station.</p>
     *
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct ImageCommandStruct Class
     */
    protected void createImageCommandStruct()
    {
        // Each array holds 3 entries when an NV control object exists, with an extra 801 entry
        // first, and 2 entries otherwise. iIndex fills each array from 0.
        ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
        ImageCommandInfo[] aobjSlpCommandInfo = new ImageCommandInfo[3];

        if( null == m_objNVControl )
        {
            aobjRecCommandInfo = new ImageCommandInfo[2];
            aobjSlpCommandInfo = new ImageCommandInfo[2];
        }

        ImageCommandInfo objCommandInfo;
        ImageCommandStruct objCommandStruct;
        int iIndex = 0;

        if( null != m_objNVControl )
        {
            objCommandStruct = new ImageCommandStruct();
            // The 801 entry only sets bitmaps (print false). It is present only when
            // m_objNVControl is not null.
            objCommandStruct.setCommandType( 801 );
            objCommandStruct.setHeightScale( 1 );
            objCommandStruct.setWidthScale( 1 );
            objCommandInfo = new ImageCommandInfo();
            objCommandInfo.setNormal( true );
            objCommandInfo.setSideway( true );
            objCommandInfo.setPrintBitmap( false );
            objCommandInfo.setSetBitmap( true );
            objCommandInfo.setImageCommandStruct( objCommandStruct );
            aobjRecCommandInfo[iIndex++] = objCommandInfo;
        }

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        // The 289 entry sets bitmaps without printing, and the 33 entry below both sets and
        // prints. In adjustImageStruct only 33 (0x21) passes the bit test, because 289 (0x121) has
        // bit 0x100 set.
        objCommandStruct.setCommandType( 289 );
        objCommandStruct.setHeightScale( 1 );
        objCommandStruct.setWidthScale( 1 );
        objCommandInfo.setNormal( true );
        objCommandInfo.setSideway( true );
        objCommandInfo.setPrintBitmap( false );
        objCommandInfo.setSetBitmap( true );
        objCommandInfo.setImageCommandStruct( objCommandStruct );
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        objCommandStruct.setCommandType( 33 );
        objCommandStruct.setHeightScale( 1 );
        objCommandStruct.setWidthScale( 1 );
        objCommandInfo.setNormal( true );
        objCommandInfo.setSideway( true );
        objCommandInfo.setPrintBitmap( true );
        objCommandInfo.setSetBitmap( true );
        objCommandInfo.setImageCommandStruct( objCommandStruct );
        aobjRecCommandInfo[iIndex++] = objCommandInfo;
        // iIndex is reset so the slip array also fills from index 0.
        iIndex = 0;
        if( null != m_objNVControl )
        {
            objCommandInfo = new ImageCommandInfo();
            objCommandStruct = new ImageCommandStruct();
            objCommandStruct.setCommandType( 801 );
            objCommandStruct.setHeightScale( 1 );
            objCommandStruct.setWidthScale( 1 );
            objCommandInfo.setNormal( true );
            objCommandInfo.setSideway( true );
            objCommandInfo.setPrintBitmap( false );
            objCommandInfo.setSetBitmap( true );
            objCommandInfo.setImageCommandStruct( objCommandStruct );
            aobjSlpCommandInfo[iIndex++] = objCommandInfo;
        }

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        objCommandStruct.setCommandType( 289 );
        objCommandStruct.setHeightScale( 1 );
        objCommandStruct.setWidthScale( 1 );
        objCommandInfo.setNormal( true );
        objCommandInfo.setSideway( true );
        objCommandInfo.setPrintBitmap( false );
        objCommandInfo.setSetBitmap( true );
        objCommandInfo.setImageCommandStruct( objCommandStruct );
        aobjSlpCommandInfo[iIndex++] = objCommandInfo;

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        objCommandStruct.setCommandType( 33 );
        objCommandStruct.setHeightScale( 1 );
        objCommandStruct.setWidthScale( 1 );
        objCommandInfo.setNormal( true );
        objCommandInfo.setSideway( true );
        objCommandInfo.setPrintBitmap( true );
        objCommandInfo.setSetBitmap( true );
        objCommandInfo.setImageCommandStruct( objCommandStruct );
        aobjSlpCommandInfo[iIndex++] = objCommandInfo;

        // The calls are ordered so that each station's command info and its 12304 download size
        // follow the setStationIndex call for that station.
        m_objImageCommandControl.setIndependedStation( true );
        m_objImageCommandControl.setStationIndex( 0 );
        m_objImageCommandControl.setImageCommandInfo( aobjRecCommandInfo );
        m_objImageCommandControl.setDownloadMemorySize( 12304 );
        m_objImageCommandControl.setStationIndex( 1 );
        m_objImageCommandControl.setImageCommandInfo( aobjSlpCommandInfo );
        m_objImageCommandControl.setDownloadMemorySize( 12304 );
    }

    /**
     * <p> Adjust the attribute of the receipt station.</p>
     * @param  iPaperSize   paper size  
     * @param  iRecColumnMode Column mode (0: normal)
     */
    protected void setRecCharInfo( int iPaperSize, int iRecColumnMode )
    {
        // Called from initializeReceiptProperties with the XML paper size and more-columns value,
        // and from updateProperties with the device paper size and column mode. Each call writes
        // line chars, list, sideways limits, line width, page area and maximum page height for
        // station 0.
        PrinterCommonProperties objProperties = ( PrinterCommonProperties)m_objProperties;
        /* ReceiptStationIndex = 0 */
        int iStationIndex = 0;

        // These start at the 82 mm normal values. Every branch of the switch overwrites both of
        // them.
        int iFontAValue = 0x2A;
        int iFontBValue = 0x38;

        /* 用紙種別で最大文字数と最大ドット数は異なる */
        switch( iPaperSize )
        {
            /* 58mm指定の場合 */
            case 58:
                // For 58 mm, wide mode gives 32 characters (0x20) with list "32,45", and normal
                // mode gives 30 (0x1E) with "30,40". The line width is 0x168, or 360 dots.
                if( 0 != iRecColumnMode )
                {
                    objProperties.setStnLineChars( 0x20, iStationIndex );
                    objProperties.setStnLineCharsList( "32,45", iStationIndex );
                    objProperties.setStnSidewaysMaxChars( 106, iStationIndex );
                    iFontAValue = 0x20;
                    iFontBValue = 0x2D;
                }
                else
                {
                    objProperties.setStnLineChars( 0x1E, iStationIndex );
                    objProperties.setStnLineCharsList( "30,40", iStationIndex );
                    objProperties.setStnSidewaysMaxChars( 98, iStationIndex );
                    iFontAValue = 0x1E;
                    iFontBValue = 0x28;
                }

                objProperties.setStnLineWidth( 0x168, iStationIndex );
                objProperties.setStnSidewaysMaxLines( 12, iStationIndex );
                objProperties.setPageModeArea( new Dimension( 360, 1176 ) , iStationIndex );
                m_objCapStruct.setMaxPageHeight( 1176, iStationIndex );
                break;

            /* 70mm指定の場合 */
            case 70:
                // For 70 mm, wide mode gives 39 (0x27) with "39,54", and normal mode gives 36
                // (0x24) with "36,48". The line width is 0x1B0, or 432 dots.
                if( 0 != iRecColumnMode )
                {
                    objProperties.setStnLineChars( 0x27, iStationIndex );
                    objProperties.setStnLineCharsList( "39,54", iStationIndex );
                    objProperties.setStnSidewaysMaxChars( 89, iStationIndex );
                    iFontAValue = 0x27;
                    iFontBValue = 0x36;
                }
                else
                {
                    objProperties.setStnLineChars( 0x24, iStationIndex );
                    objProperties.setStnLineCharsList( "36,48", iStationIndex );
                    objProperties.setStnSidewaysMaxChars( 82, iStationIndex );
                    iFontAValue = 0x24;
                    iFontBValue = 0x30;
                }

                objProperties.setStnLineWidth( 0x1B0, iStationIndex );
                objProperties.setStnSidewaysMaxLines( 14, iStationIndex );
                objProperties.setPageModeArea( new Dimension( 432, 984 ) , iStationIndex );
                m_objCapStruct.setMaxPageHeight( 984, iStationIndex );
                break;

            /* 82mm指定の場合 */
            case 82:
                // For 82 mm, wide mode gives 46 (0x2E) with "46,64", and normal mode gives 42
                // (0x2A) with "42,56". The line width is 0x200, or 512 dots.
                if( 0 != iRecColumnMode )
                {
                    objProperties.setStnLineChars( 0x2E, iStationIndex );
                    objProperties.setStnLineCharsList( "46,64", iStationIndex );
                    objProperties.setStnSidewaysMaxChars( 75, iStationIndex );
                    iFontAValue = 0x2E;
                    iFontBValue = 0x40;
                }
                else 
                {
                    objProperties.setStnLineChars( 0x2A, iStationIndex );
                    objProperties.setStnLineCharsList( "42,56", iStationIndex );
                    objProperties.setStnSidewaysMaxChars( 69, iStationIndex );
                    iFontAValue = 0x2A;
                    iFontBValue = 0x38;
                }

                objProperties.setStnLineWidth( 0x200, iStationIndex );
                objProperties.setStnSidewaysMaxLines( 17, iStationIndex );
                objProperties.setPageModeArea( new Dimension( 512, 832 ) , iStationIndex );
                m_objCapStruct.setMaxPageHeight( 832, iStationIndex );
                break;

            /* 76mm指定の場合 */
            default:
                // The default covers 76 mm and every other size, including 0. Wide mode gives 43
                // (0x2B) with "43,60", normal mode gives 40 (0x28) with "40,53", and the line
                // width is 0x1E0, or 480 dots.
                if( 0 != iRecColumnMode )
                {
                    objProperties.setStnLineChars( 0x2B, iStationIndex );
                    objProperties.setStnLineCharsList( "43,60", iStationIndex );
                    objProperties.setStnSidewaysMaxChars( 80, iStationIndex );
                    iFontAValue = 0x2B;
                    iFontBValue = 0x3C;
                }
                else 
                {
                    objProperties.setStnLineChars( 0x28, iStationIndex );
                    objProperties.setStnLineCharsList( "40,53", iStationIndex );
                    objProperties.setStnSidewaysMaxChars( 73, iStationIndex );
                    iFontAValue = 0x28;
                    iFontBValue = 0x35;
                }

                objProperties.setStnLineWidth( 0x1E0, iStationIndex );
                objProperties.setStnSidewaysMaxLines( 16, iStationIndex );
                objProperties.setPageModeArea( new Dimension( 480, 880 ) , iStationIndex );
                m_objCapStruct.setMaxPageHeight( 880, iStationIndex );
                break;
        }

        /* Xmlで指定されていたら */
        if( !m_strXmlRecCharactersPerLine.equals( "" ) )
        {
            /* 行の文字数を取得 */
            int iCharactersPerLine = Integer.parseInt( m_strXmlRecCharactersPerLine );

            /* 選択されたフォントに合わせて行の文字数を決定する */
            if( 0 == m_iSelectRecFontAB )
            {
                // The parsed XML number only signals that a count was given. It is replaced by the
                // font A or B count for this paper and mode. For example, with font B selected on
                // 76 mm, normal mode sets 53 and nonzero column mode sets 60.
                iCharactersPerLine = iFontAValue ;
            }
            else
            {
                // Font B also raises the sideways maximum to 147, 123 or 104 characters for 58, 70
                // or 82 mm, and to 110 for any other size.
                iCharactersPerLine = iFontBValue ;

                /* 用紙種別で最大文字数は異なる */
                switch( iPaperSize )
                {
                    /* 58mm指定の場合 */
                    case 58:
                        objProperties.setStnSidewaysMaxChars( 147, iStationIndex );
                        break;

                    /* 70mm指定の場合 */
                    case 70:
                        objProperties.setStnSidewaysMaxChars( 123, iStationIndex );
                        break;

                    /* 82mm指定の場合 */
                    case 82:
                        objProperties.setStnSidewaysMaxChars( 104, iStationIndex );
                        break;

                    /* 76mm指定の場合 */
                    default:
                        objProperties.setStnSidewaysMaxChars( 110, iStationIndex );
                        break;
                }
            }
            objProperties.setStnLineChars( iCharactersPerLine, iStationIndex );
            try
            {
                // The property is already set above, so a JposException from setLineChars is
                // ignored and the stored count stays.
                setLineChars( iStationIndex, iCharactersPerLine );
            }
            catch( JposException jope )
            {
                // 無視
            }
        }

        // XMLのrecLineSpacingを設定している場合、行間の値を置き換える。
        if( m_iXmlRecLineSpacing != -1 )
        {
            // Same -1 rule as in initializeReceiptProperties. On that path the XML spacing is
            // therefore applied twice.
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing( iRecLineSpacing, iStationIndex );
            try
            {
                setLineSpacing( iStationIndex, iRecLineSpacing, false );
            }
            catch( JposException jope )
            {
                // 無視
            }
        }

        // The shared capability struct is passed again so that the maximum page height chosen
        // above reaches the receipt command setter.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability( m_objCapStruct );
    }

    /**
     * <p>Adjust the attribute of the slip station.</p>
     * @param  iSlpColumnMode Column mode (0: normal)
     */
    protected void setSlpCharInfo( int iSlpColumnMode )
    {
        PrinterCommonProperties objProperties = ( PrinterCommonProperties)m_objProperties;
        /* SlipStationIndex = 1 */
        int iStationIndex = 1;

        // 48 (0x30) and 64 (0x40) are the normal-mode font A and B counts. Only nonzero column
        // mode replaces them.
        int iFontAValue = 0x30;
        int iFontBValue = 0x40;

        // スリップとトップスリップ(インデックス4)の文字数を設定する
        if ( iSlpColumnMode != 0 )
        {
            // Wide mode gives the slip 52 characters with "52,72" and a sideways maximum of 66,
            // and sets index 4 to 50 with "50,69". The index is switched to 4 and back to 1 so
            // that the code below keeps acting on the slip.
            objProperties.setStnLineChars( 0x34, iStationIndex );
            objProperties.setStnLineCharsList("52,72", iStationIndex );
            objProperties.setStnSidewaysMaxChars( 66, iStationIndex );
            iFontAValue = 0x34;
            iFontBValue = 0x48;
            iStationIndex = 4;
            objProperties.setStnLineChars( 0x32, iStationIndex );
            objProperties.setStnLineCharsList("50,69", iStationIndex );
            iStationIndex = 1;
        }
        else 
        {
            // Normal mode gives the slip 48 with "48,64" and a sideways maximum of 61, and sets
            // index 4 to 46 with "46,61".
            objProperties.setStnLineChars( 0x30, iStationIndex );
            objProperties.setStnLineCharsList("48,64", iStationIndex );
            objProperties.setStnSidewaysMaxChars( 61, iStationIndex );
            iStationIndex = 4;
            objProperties.setStnLineChars( 0x2E, iStationIndex );
            objProperties.setStnLineCharsList("46,61", iStationIndex );
            iStationIndex = 1;
        }

        // 0x240 is 576 dots, matching the width of the slip page-mode area.
        objProperties.setStnLineWidth( 0x240, iStationIndex );

        objProperties.setStnSidewaysMaxLines( 19, iStationIndex );

        /* Xmlで指定されていたら */
        if( !m_strXmlSlipCharactersPerLine.equals( "" ) )
        {
            /* 行の文字数を取得 */
            int iCharactersPerLine = Integer.parseInt( m_strXmlSlipCharactersPerLine );

            // Unlike the receipt, the XML count is replaced only in nonzero column mode. In normal
            // mode the parsed number, for example 64, is applied as given.
            if ( iSlpColumnMode != 0 )
            {
                if( 0 == m_iSelectSlipFontAB )
                {
                    iCharactersPerLine = iFontAValue ;
                }
                else
                {
                    iCharactersPerLine = iFontBValue ;

                    // Font B in wide mode raises the slip sideways maximum to 92 characters.
                    objProperties.setStnSidewaysMaxChars( 92, iStationIndex );
                }
            }

            objProperties.setStnLineChars( iCharactersPerLine, iStationIndex );

            try
            {
                // The count is already stored in the property, so a JposException here is ignored.
                setLineChars( iStationIndex, iCharactersPerLine );
            }
            catch( JposException jope )
            {
                // 無視
            }
        }

        // XMLのslipLineSpacingを設定している場合、行間の値を置き換える。
        if( m_iXmlSlipLineSpacing != -1 )
        {
            // Same -1 rule as initializeSlipProperties: only an XML value other than -1 replaces
            // the slip spacing, and a failure in setLineSpacing is ignored.
            int iSlipLineSpacing = m_iXmlSlipLineSpacing;
            objProperties.setStnLineSpacing( iSlipLineSpacing, iStationIndex );
            try
            {
                setLineSpacing( iStationIndex, iSlipLineSpacing, false );
            }
            catch( JposException jope )
            {
                // 無視
            }
        }
    }

    /**
     * <p> Adjust the receipt station font information.</p>
     */
    protected void setRecCharcterFontInfo()
    {
        PrinterCommonProperties objProperties = ( PrinterCommonProperties)m_objProperties;

        /* ReceiptStationIndex = 0 */
        int iStationIndex = 0;

        // Font index 0 selects A metrics (24 high, 21 above the baseline) and 1 selects B metrics
        // (17 high, 16 above). Any other index leaves the station values alone, but
        // setPrinterSetting still runs.
        switch( m_aobjStationSetting[iStationIndex].getFontIndex() )
        {
            /* Aフォントの場合、*/
            case 0:
                objProperties.setStnLineHeight( 24, iStationIndex );
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 24 );
                // Width is reduced by the device column mode, so mode 1 gives 11 dots here and 8
                // dots for font B.
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 12 - m_iJ7KRecColumunMode );
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine( 21 );
                break;

            /* Bフォントの場合、*/
            case 1:
                objProperties.setStnLineHeight( 17, iStationIndex );
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 17 );
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 9 - m_iJ7KRecColumunMode );
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine( 16 );
                break;

            default:
                /* 何もしない(処理はなし）*/
                break;

        }
        setPrinterSetting( iStationIndex );
    }

    /**
     * <p> Adjust the slip station font information.</p>
     */
    protected void setSlpCharcterFontInfo()
    {
        PrinterCommonProperties objProperties = ( PrinterCommonProperties)m_objProperties;
        /* SlipStationIndex = 1 */
        int iStationIndex = 1;

        // Same metrics as the receipt, with widths reduced by the device slip column mode.
        switch( m_aobjStationSetting[iStationIndex].getFontIndex() )
        {
            /* Aフォントの場合、*/
            case 0:
                objProperties.setStnLineHeight( 24, iStationIndex );
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 24 );
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 12 - m_iJ7KSlpColumunMode );
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine( 21 );
                break;

            /* Bフォントの場合、*/
            case 1:
                objProperties.setStnLineHeight( 17, iStationIndex );
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 17 );
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 9 - m_iJ7KSlpColumunMode );
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine( 16 );
                break;

            default:
                /* 何もしない(処理はなし）*/
                break;
        }
    }

    /**
     * <p> Add the bar code type to BarCodeTypeList.</p>
     */
    protected void setBarCodeList()
    {
        /* ReceiptStationIndex = 0 */
        int iStationIndex = 0;

        // Each call adds one bar code type to the receipt list. The slip section below adds the
        // same sequence, except that the receipt sequence also has 201 near its start.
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
        addBarCodeList( iStationIndex, 201 );
        addBarCodeList( iStationIndex, 204 );
        addBarCodeList( iStationIndex, 120 );
        addBarCodeList( iStationIndex, 131 );
        addBarCodeList( iStationIndex, 132 );
        addBarCodeList( iStationIndex, 133 );
        addBarCodeList( iStationIndex, 134 );
        addBarCodeList( iStationIndex, 506 );
        addBarCodeList( iStationIndex, 507 );
        addBarCodeList( iStationIndex, 508 );
        addBarCodeList( iStationIndex, 509 );
        addBarCodeList( iStationIndex, 510 );
        addBarCodeList( iStationIndex, 13172839 );
        addBarCodeList( iStationIndex, 13172840 );
        addBarCodeList( iStationIndex, 13172837 );
        addBarCodeList( iStationIndex, 13172838 );
        addBarCodeList( iStationIndex, 13172867 );
        addBarCodeList( iStationIndex, 13173242 );
        addBarCodeList( iStationIndex, 13173244 );
        addBarCodeList( iStationIndex, 13173245 );
        addBarCodeList( iStationIndex, 13172869 );
        addBarCodeList( iStationIndex, 13173243 );
        addBarCodeList( iStationIndex, 13172868 );
        addBarCodeList( iStationIndex, 13173246 );
        addBarCodeList( iStationIndex, 13172870 );
        addBarCodeList( iStationIndex, 13172856 );
        addBarCodeList( iStationIndex, 202 );
        addBarCodeList( iStationIndex, 501 );
        addBarCodeList( iStationIndex, 502 );
        addBarCodeList( iStationIndex, 503 );
        addBarCodeList( iStationIndex, 201 );
        addBarCodeList( iStationIndex, 504 );
        addBarCodeList( iStationIndex, 505 );
        addBarCodeList( iStationIndex, 206 );
        addBarCodeList( iStationIndex, 203 );


        /* SlipStationIndex = 1 */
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
        addBarCodeList( iStationIndex, 204 );
        addBarCodeList( iStationIndex, 120 );
        addBarCodeList( iStationIndex, 131 );
        addBarCodeList( iStationIndex, 132 );
        addBarCodeList( iStationIndex, 133 );
        addBarCodeList( iStationIndex, 134 );
        addBarCodeList( iStationIndex, 506 );
        addBarCodeList( iStationIndex, 507 );
        addBarCodeList( iStationIndex, 508 );
        addBarCodeList( iStationIndex, 509 );
        addBarCodeList( iStationIndex, 510 );
        addBarCodeList( iStationIndex, 13172839 );
        addBarCodeList( iStationIndex, 13172840 );
        addBarCodeList( iStationIndex, 13172837 );
        addBarCodeList( iStationIndex, 13172838 );
        addBarCodeList( iStationIndex, 13172867 );
        addBarCodeList( iStationIndex, 13173242 );
        addBarCodeList( iStationIndex, 13173244 );
        addBarCodeList( iStationIndex, 13173245 );
        addBarCodeList( iStationIndex, 13172869 );
        addBarCodeList( iStationIndex, 13173243 );
        addBarCodeList( iStationIndex, 13172868 );
        addBarCodeList( iStationIndex, 13173246 );
        addBarCodeList( iStationIndex, 13172870 );
        addBarCodeList( iStationIndex, 13172856 );
        addBarCodeList( iStationIndex, 202 );
        addBarCodeList( iStationIndex, 501 );
        addBarCodeList( iStationIndex, 502 );
        addBarCodeList( iStationIndex, 503 );
        addBarCodeList( iStationIndex, 201 );
        addBarCodeList( iStationIndex, 504 );
        addBarCodeList( iStationIndex, 505 );
        addBarCodeList( iStationIndex, 206 );
        addBarCodeList( iStationIndex, 203 );

    }

    /**
     * <p> Adjust the command for drawing image.</p>
     *
     * @param iStationIndex          Station index for sending command
     * @param iRotateMode            Rotation information
     * @param objCommandStruct     Immediate command structure for printing
     * @param objDataStruct         Image data structure
     */
    protected void adjustImageStruct( int iStationIndex,
                                      int iRotateMode,
                                      ImageCommandStruct objCommandStruct,
                                      ImageDataStruct objDataStruct )
    {
        // Only the two 90-degree rotations count as sideways.
        boolean bSideway;
        bSideway = ( iRotateMode == PTR_RP_RIGHT90) ||
                   ( iRotateMode == PTR_RP_LEFT90);

        int iCommandType = objCommandStruct.getCommandType();
        // Selects command types with bit 0x20 set and bit 0x100 clear. Of the types created in
        // createImageCommandStruct, 33 (0x21) passes, while 289 (0x121) and 801 (0x321) do not.
        if( (( iCommandType & 0x20 ) == 0x20 ) && ( ( iCommandType & 0x100 ) != 0x100 ) )
        {
            int iImageSize = 64;
            // DMA adjusting is turned on only for upright images and only when the XML port type
            // is not 0.
            if(( bSideway == false ) && ( m_iXmlPortType != 0 ))
            {
                objDataStruct.setAdjustingWithDMA( true );
            }
            // 64 divided by the color count. With the single-entry color array from
            // createImageDataStruct, the maximum command height is 64; a two-entry array would
            // give 32.
            int iMaxCmd = iImageSize/objDataStruct.getColor().length;
            
            objCommandStruct.setMaxCommandHeight( iMaxCmd );
        }
    }

    /**
     * <p> Send the commands for activating the slip station and beginning the slip insertion.</p>
     *
     * @param iSlipSelect        Insertion side
     * @throws jpos.JposException Thrown when sending the command or changing the state fails.
     */
    protected void sendInsertionCommand( int iSlipSelect )throws JposException
    {
        // Only slip select 1100 sends anything. Any other value returns without changing state or
        // station.
        if( iSlipSelect == 1100 )
        {
            byte[] abyInsertionCommand = new byte[ 0 ];
            byte[] abyActiveSheetCommand = new byte[ 0 ];
            int iStationIndex = 1;
            abyActiveSheetCommand = m_aobjCommandSetter[iStationIndex].getCommandSelectActiveSheet( iStationIndex );
            abyInsertionCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipBeginInsertion();

            ByteArray objArray = new ByteArray();
            objArray.append( abyActiveSheetCommand );
            objArray.append( abyInsertionCommand );
            // If both fetched sequences are empty, nothing is sent and neither the slip state nor
            // the output station changes.
            if( 0 != objArray.getBytes().length )
            {
                sendOutputCommand( objArray.getBytes(), 1, true, true );

                try
                {
                    // The state moves to 1110 only after the send succeeds. A failure whose
                    // message equals the transmission-error text becomes JPOS_E_FAILURE, and any
                    // other failure gets error code -1.
                    m_objConfirmState.setSlipSelect( 1110 );
                }
                catch( Exception ex )
                {
                    if( ex.getMessage().equals( "An Error occured while transmitting data" ) )
                    {
                        throw new JposException( JposConst.JPOS_E_FAILURE, ex.getMessage(), ex );
                    }
                    throw new JposException( -1, ex.getMessage(), ex );
                }

                // スリップが選択されたことにより、出力ステーションをスリップに変更する。
                m_objPrinterSetting.setStation( 1 );
            }
        }
    }

    /**
     * <p>Send the commands for selecting the slip side and ending the slip insertion.</p>
     *
     * @param  iSlipSelect          Insertion side or loading side
     * @throws JposException        Thrown when sending the command fails
     */
    protected void sendLoadingCommand( int iSlipSelect )throws JposException
    {
        int iStationIndex = 1;

        ByteArray objArray = new ByteArray();

        // Only slip select 1111 sends the sequences. The slip side is 1, and end insertion uses
        // the printer setting's slip selection, which updateProperties sets to 1.
        if( iSlipSelect == 1111 )
        {
            // スリップ面の設定
            objArray.append( m_aobjCommandSetter[iStationIndex].getCommandSlipSide( 1 ) );
            objArray.append( m_aobjCommandSetter[iStationIndex].getCommandSlipEndInsertion( m_objPrinterSetting.getSlipSelection() ) );

            if( 0 != objArray.getBytes().length )
            {
                // Unlike sendInsertionCommand, this method changes neither the slip state nor the
                // output station.
                sendOutputCommand( objArray.getBytes(), 1, true, true );
            }
        }
    }

    /**
     * <p> As the result of EndInsertion execution, check that the printer is ready.</p>
     *
     * @param iSlipSelect        Insertion side or loading side
     * @throws JposException     Thrown when EndInsertion cannot be executed under the current condition
     */
    protected void checkEndInsertionFeasible( int iSlipSelect )throws JposException
    {
        try
        {
            // Failures from the superclass are handled below. Success falls through with no extra
            // work.
            super.checkEndInsertionFeasible( iSlipSelect );
        }
        catch( JposException jpose )
        {
            if( iSlipSelect == 1100 )
            {
                // For 1100, an extended slip-empty error becomes JPOS_E_ILLEGAL with extended code
                // 1005. Other errors for 1100 reach the rethrow below unchanged.
                if( JposConst.JPOS_E_EXTENDED == jpose.getErrorCode() &&
                    JPOS_EPTR_SLP_EMPTY == jpose.getErrorCodeExtended() )
                {
                    throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "EndInsertion cannot be executed under the current condition." );
                }
            }
            // 挿入中の場合は挿入をキャンセルする
            if( iSlipSelect == 1110 )
            {
                // For 1110 the insertion is cancelled before the original error is rethrown. If
                // cancelInsertion itself throws, its exception replaces the original one.
                cancelInsertion();
            }
            throw jpose;
        }
    }

    /**
     * <p>Wait until the form is loaded.</p>
     *
     * @param iSelect            Insertion side or loading side
     * @param iTimeout           Timeout time (in ms) of the process of drawing the form
     *
     * @throws jpos.JposException     Thrown when the device is off-line, the form is drawn out, the response is illegal, or the process could not be completed within the specified Timeout time
     */
    protected void waitLoading( int iSelect, int iTimeout )throws JposException
    {
        int iStationIndex = 1;
        int iPaperState = 0;
        boolean bSuccess = false;
        // The can-top-of-form sequence is sent without checking its length, unlike the top-of-form
        // sequence sent later.
        byte[] abyCanTOFCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipCheckCanTOF();
        Object objLoading = new Object();

        // The response field is cleared before sending, so a reply stored earlier cannot be taken
        // as the answer to this command.
        m_abyResponseData = null;
        sendOutputCommand( abyCanTOFCommand, 1, true, true );

        // タイムアウトを設定
        long lTimeout = System.currentTimeMillis() + iTimeout;

        // 応答受信または、エラー発生またはTimeout発生まで待つ
        synchronized( objLoading )
        {
            // Each pass first checks for a response, then for offline, then for a drawn-out slip,
            // then waits. objLoading is local to this method, so no other code can notify it, and
            // wait(50) acts as a pause of up to 50 ms.
            for( ; ; )
            {
                if( m_abyResponseData != null )
                {
                    bSuccess = true;
                    break;
                }
                try
                {
                    m_objConfirmState.confirmOffline();
                }
                catch( PrinterStateException pse )
                {
                    throw m_objUPOSExceptionCreator.createJposException( pse, false );
                }

                try
                {
                    // Paper state 2 for the slip station is reported as an extended slip-empty
                    // error.
                    iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState( iStationIndex );
                    if( iPaperState == 2 )
                    {
                        // スリップ引き抜きを検出
                        throw new JposException( JposConst.JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY, "A form was drawn out." );
                    }
                }
                catch( IllegalParameterException ie )
                {
                    throw new JposException( -1, ie.getMessage(), ie );
                }

                try
                {
                    objLoading.wait( 50L );
                }
                catch( InterruptedException ex )
                {
                    // 無視
                }
                // The deadline is checked after the pause, so the loop runs at least once and can
                // run past iTimeout by about one pause.
                if( lTimeout < System.currentTimeMillis() )
                {
                    break;
                }
            }
        }
        
        if( bSuccess == false )
        {
            throw new JposException( JposConst.JPOS_E_FAILURE,"Could not complete processing within the specified period." );
        }

        // The reply must be at least 4 bytes long. Byte 1 must contain every bit of 0x3A: 0x3B
        // passes, but 0x38 fails because 0x38 & 0x3A is 0x38. Bit 0 of byte 2 marks a state where
        // the slip cannot be rewound.
        if(( m_abyResponseData == null ) || ( m_abyResponseData.length < 4 ))
        {
            // 応答が不正
            throw new JposException( JposConst.JPOS_E_FAILURE,1009,"The response from the printer is illegal." );
        }

        if(( m_abyResponseData[1] & 0x3A ) != 0x3A )
        {
            // 応答コードが不正
            throw new JposException( JposConst.JPOS_E_FAILURE,1009,"The response from the printer is illegal." );
        }

        // フェイルビットをチェック
        if(( m_abyResponseData[2] & 0x01 ) == 0x01 )
        {
            throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005,"The slip cannot be rewound under the current state.");
        }

        // For 1111 or 1124 the top-of-form sequence is sent if it is not empty, and the state then
        // moves to 1112 with the same error mapping as the insertion path.
        if( iSelect == 1111 || iSelect == 1124 )
        {
            byte[] abyTOFCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();
            if( 0 != abyTOFCommand.length )
            {
                sendOutputCommand( abyTOFCommand, 1, true, true );

                try
                {
                    m_objConfirmState.setSlipSelect( 1112 );
                }
                catch( Exception ex )
                {
                    if( ex.getMessage().equals( "An Error occured while transmitting data" ) )
                    {
                        throw new JposException( JposConst.JPOS_E_FAILURE, ex.getMessage(), ex );
                    }
                    throw new JposException( -1, ex.getMessage(), ex );
                }
            }
        }

        // The superclass wait runs last, after every check above has passed, for any select value.
        super.waitLoading( iSelect, iTimeout );

    }

    /**
     * <p> Send the command for removing the slip.</p>
     *
     * @param iSlipSelect        Insertion side or loading side
     *
     * @throws JposException     Thrown when sending the command or changing the state fails.
     */
    protected void sendEjectCommand( int iSlipSelect )throws JposException
    {
        // Only 1113 and 1124 eject. Other values return without sending anything.
        if(( iSlipSelect == 1113 || iSlipSelect == 1124 ))
        {
            int iStationIndex = 1;
            try
            {
                ByteArray objArray = new ByteArray();
                // The line-head sequence with argument 0x00 and the remove sequence are joined and
                // sent in one call.
                objArray.append( m_aobjCommandSetter[iStationIndex].getCommandLineHead( 0x00, iStationIndex ));
                objArray.append( m_aobjCommandSetter[iStationIndex].getCommandSlipRemove());
                sendOutputCommand( objArray.getBytes(),  0, false, true, -1, true );
                // The state moves to 1114 before the station is set back to receipt. If
                // setSlipSelect throws, the output station stays on the slip.
                m_objConfirmState.setSlipSelect( 1114 );

                // 排紙したので出力ステーションをレシートに戻す
                m_objPrinterSetting.setStation( 0 );
            }
            catch( IllegalParameterException ie )
            {
                throw new JposException( -1, 0, ie.getMessage(), ie );
            }
            catch( PrinterStateException pse )
            {
                // Uses the same message-based mapping as the other slip methods: the
                // transmission-error text gives JPOS_E_FAILURE, and anything else gives -1.
                if( pse.getMessage().equals( "An Error occured while transmitting data" ) )
                {
                    throw new JposException( JposConst.JPOS_E_FAILURE, pse.getMessage(), pse );
                }
                throw new JposException( -1, 0, pse.getMessage(), pse );
            }
        }
    }

    /**
    * <p> Cancel the slip insertion.</p>
    *
    * @throws JposException        Thrown when sending the command or changing the state fails.
    */
    protected void cancelInsertion()throws JposException
    {
        int iStationIndex = 1;
        byte[] abyCancelCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipCancelInsertion();
        // When the cancel sequence is empty, nothing happens: station, device setting and slip
        // state all stay as they were.
        if( 0 != abyCancelCommand.length )
        {
            // The station is set back to receipt before sending. The device-side setting is
            // refreshed after the send, and the slip state is reset to -1.
            m_objPrinterSetting.setStation( 0 );

            sendOutputCommand( abyCancelCommand, 0, false, true );

            m_objDeviceSetting.updateProperties( null );

            try
            {
                m_objConfirmState.setSlipSelect( -1 );
            }
            catch( Exception ex )
            {
                if( ex.getMessage().equals( "An Error occured while transmitting data" ) )
                {
                    throw new JposException( JposConst.JPOS_E_FAILURE, ex.getMessage(), ex );
                }
                throw new JposException( -1, ex.getMessage(), ex );
            }            
        }

    }

    /**
     * <p> Download the specified image to vram.</p>
     * <p> Check the transmission size before downloading and adjust the command.</p>
     *
     * @param iBitmapNumber               bitmap No. set in VRAM
     * @param iStationIndex             Station index for sending command
     * @param strFileName                file name of bitmap
     * @param iWidth                    width of image
     * @param iAlignment                 alignment
     * @param objImageCommandStruct  Immediate command structure for VRAM printing
     * @return false - BMP Data is not stored because of insufficient free space.
     *
     * @throws jpos.JposException Thrown when the image is invalid or the printer state is wrong.
     */
    protected boolean setVRAMDownloadImage( int iBitmapNumber, 
                                            int iStationIndex,
                                            String strFileName,
                                            int iWidth,
                                            int iAlignment,
                                            ImageCommandStruct objImageCommandStruct )
                                            throws JposException
    {
        boolean bResult;
        byte[] abySettingCommand = null;

        ByteArray objArray = new ByteArray();

        // adjustImageStruct may set the maximum command height on the command struct before
        // checkImage builds the image sequence from it.
        ImageDataStruct objImageDataStruct = getImageDataStruct( iStationIndex, 1 );
        adjustImageStruct( iStationIndex, 1, objImageCommandStruct, objImageDataStruct );
        
        // The key code is the bitmap number plus 100 times the station index. Bitmap 3 is 3 on the
        // receipt and 103 on the slip, and deleteBitmap uses the same formula.
        objImageCommandStruct.setKeyCode( iBitmapNumber + iStationIndex*100 );


        try
        {
            // The select-sheet sequence is placed in front of the image sequence so both are sent
            // together.
            byte[] abySelectCommand = m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet( iStationIndex );
            abySettingCommand =
                m_aobjSetBitmap[iStationIndex].checkImage( iBitmapNumber,
                                                           strFileName,
                                                           iWidth,
                                                           iAlignment,
                                                           objImageDataStruct,
                                                           objImageCommandStruct );
                                                           
            objArray.append( abySelectCommand );
            objArray.append( abySettingCommand );
            abySettingCommand = objArray.getBytes();
            
        }
        catch( PrinterImageException pie )
        {
            // Image and parameter errors keep their error codes when rewrapped as JposException.
            throw new JposException( pie.getErrorCode(),
                                    pie.getErrorCodeExtended(),
                                    pie.getMessage(),
                                    pie);

        }
        catch( IllegalParameterException ie )
        {
            throw new JposException( ie.getErrorCode(), ie.getMessage());
        }

        /* このビットマップNoで使用中のサイズを取得 */
        m_iVRAMDownloadSize = m_aiVRAMSize[iStationIndex][iBitmapNumber - 1];

        // m_iVRAMDownloadSize now holds the size this bitmap number already uses, so
        // checkVRAMDownloadSize can count it as reclaimable. The bitmap number has to be between 1
        // and 20 to index m_aiVRAMSize.
        try
        {
            if( iStationIndex == 1 )
            {
                // Only the slip station sets form control mode 6 before the station condition is
                // checked.
                m_objConfirmState.setFormControlMode( 6 );
            }

            m_objConfirmState.confirmCondition( iStationIndex );
        }
        catch( IllegalParameterException ie )
        {
            throw new JposException( -1, 0, ie.getMessage(), ie );
        }
        catch( PrinterStateException pse )
        {
             throw m_objUPOSExceptionCreator.createJposException( pse, false );
        }

        // 送信前に空き容量を確認
        bResult = checkVRAMDownloadSize( objImageCommandStruct.getImageWidth(),
                                         objImageCommandStruct.getImageHeight(),
                                         objImageDataStruct.getColor().length,
                                         m_objImageCommandControl.getDownloadMemorySize());
        // When the image does not fit, false is returned before anything is sent, and m_aiVRAMSize
        // is left untouched.
        if( false == bResult )
        {
            return false;
        }
        try
        {
            sendOutputCommand( abySettingCommand, true, true );
        }
        catch( JposException jpe )
        {
            throw jpe;
        }

        try
        {
            m_aobjSetBitmap[iStationIndex].setBitmap( iBitmapNumber, objImageCommandStruct );
        }
        catch( PrinterImageException pie )
        {
        }
        catch( IllegalParameterException ie )
        {
        }

        // ダウンロード完了のビットマップNoを記録する
        m_objImageCommandControl.setDownloadBitmapNo( iBitmapNumber );

        // The event is queued only after a successful send, so it follows a download that was
        // actually transmitted.
        DirectIOEvent objEvent = new DirectIOEvent( getEventSource() ,110 , 2, new Integer( 0 ) );
        queueEvent( 5, objEvent );

        /* 現在のビットマップで使用されているサイズを記録 */
        m_aiVRAMSize[iStationIndex][iBitmapNumber - 1] = m_iVRAMDownloadSize;

        return true;
    }


    /**
     * <p>Checks the size of the image that can be download</p>
     * <p>Get the free size from printer and compare it with the calculated image size.</p>
     *
     * @param  iWidth 				The image width to be check.  
     * @param  iHeight 			The image height to be check.
     * @param  iColor 			The color count for each dot of the image.
     * @param  iDownloadSize 			Download buffer size (not used)
     * @return True - The image can be downloaded.     
     *         False - The image can't be downloaded.
     *
     */
    protected boolean checkVRAMDownloadSize( int iWidth, 
                                             int iHeight, 
                                             int iColor,
                                             int iDownloadSize )throws JposException
    {
        // VRAMのフリー領域チェック
        getNVRAMFreeSize();

        // The image must fit in the printer's reported free size plus what this bitmap number
        // already uses. With 5000 reported and 666 recorded, an image of up to 5666 bytes passes.
        return checkGraphDownloadSize( iWidth, iHeight, iColor, m_iDownloadFreeSize + m_iVRAMDownloadSize );
    }


    /**
     * <p>Get the free size from printer.</p>
     * <p>Send the command for getting free size and wait for the response.</p>
     *
     * @throws JposException				Thrown when the device is off-line.
     *
     */
    protected void getNVRAMFreeSize() throws JposException
    {
        byte[] abyGetSizeCommand = {  };
        // -1 is the sentinel the wait loop below watches for, so it has to be set before the
        // request is sent.
        m_iDownloadFreeSize = -1;
        Object objWaitResponse = new Object();

        // 優先を横取り
        m_objAsyncThread.waitImmediateRequest( true, m_lXmlTransmitTimeout );

        // Priority is taken before the send and released in finally, so it is handed back even if
        // sending throws.
        try
        {
            // 空き容量取得コマンドを送信
            sendOutputCommand( abyGetSizeCommand, 1, true, true );
        }
        finally
        {
            // 優先を開放
            m_objAsyncThread.waitImmediateRequest( false, m_lXmlTransmitTimeout );
        }

        // Timing starts after the send. The loop fails with JPOS_E_TIMEOUT once
        // m_lXmlTransmitTimeout milliseconds pass, and checks for offline on every pass.
        long lStartTime = System.currentTimeMillis();
        synchronized( objWaitResponse )
        {
            while( true )
            {
                if( m_iDownloadFreeSize != -1 )
                {
                    // 空き容量の応答を受信した
                    break;
                }
                if( lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis() )
                {
                    throw new JposException( JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time." );
                }
                try
                {
                    m_objConfirmState.confirmOffline();
                }
                catch( PrinterStateException pse )
                {
                    throw m_objUPOSExceptionCreator.createJposException( pse, false );
                }

                try
                {
                    objWaitResponse.wait( 50L );
                }
                catch( InterruptedException ex )
                {
                    // 無視
                }
            }
        }
    }


    /**
     * <p> Calculate the memory size for download.</p>
     * <p> Return true if it does not exceed the free area. If it exceeds the free area, return false.</p>
     *
     * @param iWidth 				width
     * @param iHeight 			height
     * @param iColor 				color count of each dot
     * @param iDownloadFreeSize                  	Download free size
     * @return true:can down load, false:can not down load.
     *
     */
    protected boolean checkGraphDownloadSize( int iWidth, 
                                              int iHeight, 
                                              int iColor, 
                                              int iDownloadFreeSize )
    {
        // Each row is rounded up to whole bytes, multiplied by height and color count, and 16 is
        // added. Width 100, height 50 and one color give (107/8)=13, then 50*13=650, plus 16 =
        // 666. A size exactly equal to the free size still passes.
        final int iMinUnit = 8;
        int iImageSize = ( ( iHeight * (( iWidth + iMinUnit - 1 ) / iMinUnit ) * iColor ) + 16);

        if( iImageSize > iDownloadFreeSize )
        {
            return false;
        }

        /* 現在のビットマップで使用されているサイズを記録 */
        m_iVRAMDownloadSize = iImageSize;

        // On success m_iVRAMDownloadSize holds the new size, which setVRAMDownloadImage then
        // stores in m_aiVRAMSize. On failure the old value stays.
        return true;
    }

    /**
    * <p> Delete the bitmap data from the specified memory</p>
    *
    * @param iStationIndex 		Target Station
    * @param iBitmapNumber        Bitmap number
    * @param bSetBitmap               Bitmap information
    *
    * @throws JposException Thrown when the bitmap could not be deleted.
    */
    protected void deleteBitmap( int iStationIndex,
                                 int iBitmapNumber,
                                 boolean bSetBitmap )throws JposException
    {
        // Deletion is done here only when a size is recorded for this bitmap and bSetBitmap is
        // true. In every other case the method goes straight to the superclass.
        if(( m_aiVRAMSize[iStationIndex][iBitmapNumber - 1] != 0) && ( bSetBitmap == true ))
        {
            int iCurrentSize;

            // VRAMのフリー領域チェック
            getNVRAMFreeSize();

            // The free size is captured before deletion so the change can be compared afterwards.
            iCurrentSize = m_iDownloadFreeSize;

            byte[] abyKeyCode = NVImageControl.convertIntToDeviceKeyCode( iBitmapNumber + iStationIndex*100 ).getBytes();
            byte[] abyDeleteVRAMCommand = {  };
            abyDeleteVRAMCommand[ abyDeleteVRAMCommand.length -2 ] = abyKeyCode[0];
            abyDeleteVRAMCommand[ abyDeleteVRAMCommand.length -1 ] = abyKeyCode[1];
            sendOutputCommand( abyDeleteVRAMCommand, 1, true, true );

            // VRAMのフリー領域再チェック
            getNVRAMFreeSize();

            // The free size must have grown by exactly the recorded size: 5000 before with 666
            // recorded must read 5666. Any other result raises JPOS_E_ILLEGAL and keeps the table
            // entry.
            if( m_iDownloadFreeSize != iCurrentSize + m_aiVRAMSize[iStationIndex][iBitmapNumber - 1] )
            {
                throw new JposException( JposConst.JPOS_E_ILLEGAL );
            }

            /* 抹消されたVRAMを初期化 */
            m_aiVRAMSize[iStationIndex][iBitmapNumber - 1] = 0;
        }

        // The superclass deletion runs after a successful device-side check, or directly when no
        // deletion was done here.
        super.deleteBitmap( iStationIndex, iBitmapNumber, bSetBitmap );
    }

    /**
    * <p>Initialize the device when claiming.</p>
    *
    * @throws jpos.JposException						Thrown when errors occur in the initialization process
    *
    * @see #initializeDevice
    */
    protected void claimDevice() throws JposException
    {

        BasePrinterInitialization objTempPrinterInit = null;

        // The version string is compared with "false" and "true". Any other value lets claimDevice
        // return without initializing.
        String ver_info = CommonProperties.getUposVersion();

        try
        {
            if(ver_info.equals("false"))
            {
                // In the "false" path, the object filled by initializeDevice is saved and the
                // pre-initialization object is put in its place. The getDeviceSetting calls in
                // updateProperties then read from it, and afterwards the saved object is restored.
                initializeDevice();
                objTempPrinterInit = m_objPrinterInit;

                m_objPrinterPreInit = new J7K_PrinterPreInitialization( m_objEntry );
                m_objPrinterInit = m_objPrinterPreInit;

                // updateUsingCommand does nothing in this class, so updateProperties is the step
                // that uses the pre-initialization values.
                updateProperties();
                updateUsingCommand();

                m_objPrinterInit = objTempPrinterInit;
            }
            else if(ver_info.equals("true"))
            {
                initializeDevice();
            }
        }
        catch( JposException ex )
        {
            // The saved initialization object is restored only in the "false" path. The device is
            // then released and the port closed before the same exception is rethrown.
            if(ver_info.equals("false"))
                m_objPrinterInit = objTempPrinterInit;

            releaseDevice();
            closePort();

            throw ex;
        }
    }
}
