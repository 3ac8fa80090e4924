package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.util.Arrays;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * This class is a class that generates a print command when in simple mode and analyzes the escape sequence.<br>
 */
public class CommonAnalyzeESCSequence implements BaseAnalyzeESCSequence
{
    /**
     * Escape sequence cancel string of Bold command
     */
    protected final String  ESC_BOLD_CANCEL                = "!bC";

    /**
     * Escape sequence cancel string of Italic command
     */
    protected final String  ESC_ITALIC_CANCEL              = "!iC";

    /**
     * Escape sequence cancel string of Reverse command
     */
    protected final String  ESC_REVERSE_VIDEO_CANCEL       = "!rvC";

    /**
     * Escape sequence cancel string of Subscript command
     */
    protected final String  ESC_SUBSCRIPT_CANCEL           = "!tbC";

    /**
     * Escape sequence cancel string of SuperScrpt command
     */
    protected final String  ESC_SUPERSCRIPT_CANCEL         = "!tpC";
    
    /**
     * A set variable of DeviceCapabilityStruct.<br> 
     */
    protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;

    /**
     * A set variable of the printer settings structure.<br> 
     */
    protected BasePrinterSetting m_objPrinterSetting = null;
    
    /**
     * the display bitmap print instance
     */
    protected BaseSetBitmap m_objSetBitmap = null;
    
    /**
     * Used by createBarCodeCommand and set through setPrinterService.
     */
    protected CommonPrinterService m_objCommonPrinterService = null;

    /**
     * Printer setting used for the stamp station check
     */
    protected BasePrinterSetting objPrinterSettingTemp = null;

    /**
     * the base command creator class instance
     */
    protected BaseCommandCreator m_objCommandCreator = null;

    /**
     * the common printer property class instance
     */
    protected PrinterCommonProperties m_objPrinterCommonProperties = null;
    
    /**
     * the statistics print struct class instance
     */
    protected StatisticsPrintStruct m_objPrintStruct = null;
    
    /**
     * This variable is used for determining if FEED is necessary.
     */
    protected int m_iNeedFeed = -1;
    
    /**
     * This is the position of the cursor.
     */
    protected int m_iCursorPosition = 0;
    
    /**
     * Whether a kanji font exists, per station
     */
    protected boolean[] m_abKanji = new boolean[3];
    
    /**
     * Whether CR can be used, per station
     */
    protected boolean[] m_abCanCR = new boolean[3];

    /**
     * Setting flag for bold<br>
     */
    protected boolean m_bBold = false;

    /**
     * Setting flag for Alignmentcheck<br>
     */
    protected boolean m_balignmentcheck = false;
    
    /**
     * Setting number for underline thickness<br>
     */
    protected int m_iUnderLineThickness = 0;

    /**
     * Setting flag for italic<br>
     */
    protected boolean m_bItalic = false;

    /**
     * Setting color for printing<br>
     */
    protected int m_iColor = 1;
    
    /**
     * Setting flag for reverse video<br>
     */
    protected boolean m_bReverseVideo = false;
    
    /**
     * Setting values for MagnificationWidth and MagnificationHeight<br>
     */
    protected int[] m_aiFontSize = {1, 1};

    /**
     * Setting value for alignment<br>
     */
    protected int m_iAlignment = -1;
    
    /**
     * if set Escape Sequence, set to true
     */
    protected boolean m_bESCCommandIncluded = false;
    
    /**
     * Indicates logo place setting values<br>
     */
    protected int m_iLogoType = 0;
    
    /**
     * Whether a printable character has been processed
     */
    protected boolean m_bFirstData = false;
    
    /**
     * Stores line width<br>
     */
    protected int m_iWidthCursor = 0;
    
    /**
     * This variable is used for ESC sequences for strike through.
     */
    protected ESC_StrikeThrough m_objESCStrikeThrough = new ESC_StrikeThrough();
    
    /**
     * These hold the last command for each attribute, built with exceptions off. "N" clears them,
     * and getAttributeCommand fills any null or empty one with a default.
     */
    protected byte[] m_abyAttributeBold = null;
    protected byte[] m_abyAttributeItalic = null;
    protected byte[] m_abyAttributeReverse = null;
    protected byte[] m_abyAttributeFontSize = null;
    protected byte[] m_abyAttributeAlignment = null;
    protected byte[] m_abyAttributeUnderline = null;
    protected byte[] m_abyAttributeCustomColor = null;
    protected byte[] m_abyAttributeRGBColor = null;
    protected byte[] m_abyAttributeShading = null;
    /**
     * Set to true by cuts, feeds, barcodes, bitmaps and the closing CR of the normal command.
     */
    protected boolean m_bESC_LineFeed = false;

    /**
     * Basic Constructor.<br>
     * Initialize the respective member variables.<br>
     */
    public CommonAnalyzeESCSequence()
    {
        // Both stay false for every station until setDeviceCapability runs. Until then every CR
        // becomes an LF, and runs are not split by character width.
        Arrays.fill( m_abKanji, false );
        Arrays.fill( m_abCanCR, false );
    }

    /**
     * Creates and returns the printing command.<br>
     * @param strData Print string data.
     * @param objPrinterProperties Printer common property class instance.
     * @param objPrinterSetting Printer settings structure.
     * @return Print Command byte[].
     * @throws IllegalParameterException Parameter does not exist.
     * @throws PrinterCommandException Command is illegal.
     */
    @Override
    public byte[] createPrintCommand( String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting )
        throws IllegalParameterException, PrinterCommandException
    {
        byte[] abyCommand = new byte[] {};
        
        if( strData == null ){
            throw new IllegalParameterException(1004, "strData");
        }
        else if( strData.equals("") ){
            // Empty data returns before the other arguments are checked. It only replaces the
            // statistics with a fresh struct for the station, and m_objPrinterSetting and the
            // attribute state keep their previous values.
            m_objPrintStruct = new StatisticsPrintStruct( objPrinterSetting.getStation() );

            return abyCommand;
        }
        else if( objPrinterProperties == null ){
            throw new IllegalParameterException(1004, "objPrinterProperties");
        }
        else if( objPrinterSetting == null ){
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }
        else if( ( m_objCommandCreator == null ) ){
            // Without a command creator nothing can be built, so the data is dropped and an empty
            // array is returned.
            return abyCommand;
        }
        
        // add the print settings object to a class member. 
        m_objPrinterSetting = objPrinterSetting;
        // add the print properties object to a class member. 
        m_objPrinterCommonProperties = objPrinterProperties;
        int iStartOffset = -1;              // Start offset of the string
        boolean bFirstCharacter = true;     // Initial character
        boolean bWordChar = false;          // Processing character is word char
        // m_iNeedFeed has three states: -1 until the first output event, 0 if text, a line feed or
        // a feed came first, and 1 if a cut, bitmap, barcode or typeface change came first. Each
        // job starts again at -1.
        m_iNeedFeed = -1;
        // Obtain the print target station
        int iStationIndex = objPrinterSetting.getStation();

        // Create the statistics print structure object.
        m_objPrintStruct = new StatisticsPrintStruct( iStationIndex );
        
        // Statistics print reset.
        m_objPrintStruct.resetCountData();
        
        // When printed with null data, make sure no attribute commands are output.
        resetCharacterAttribute();

        // Print data retention
        String strPrintData = strData;
        int iPrintDataLen = strPrintData.length();
        ByteArray objCommandData = new ByteArray();
        int iLineStart = 0;                 // Buffer position where the current line starts
        // Code page settings
        objCommandData.setCodePage( ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()) );
        
        // Stays false until a printable character is seen. createAlignmentCommand uses it to add a
        // CR before an alignment change at the very start of the job.
        m_bFirstData = false;
        // strPrintData can grow inside the loop when a logo is spliced in. iPrintDataLen is
        // refreshed there, and the spliced text is scanned like user data.
        for( int i = 0; i < iPrintDataLen; i++ ){
            char cPrintCharacter = strPrintData.charAt( i );

            // LF
            if( cPrintCharacter == '\n' ){
                // Output print data up to this point.
                if( iStartOffset != -1 ){
                    // Insert left alignment at the head when no alignment was specified.
                    if( m_balignmentcheck == false )
                    {
                        // These bytes are inserted where the current line starts in the buffer,
                        // ahead of everything produced for this line. This happens only when no cA
                        // or rA was seen since the last flushed line.
                        byte[] abyAlingnmentdata = { 0x1b, 'a', 0 };   
                        objCommandData.insert(iLineStart, abyAlingnmentdata);
                    }
                        
                    objCommandData.append( extractStringData(strPrintData, iStartOffset, i) );
                    iStartOffset = -1;
                    m_balignmentcheck = false;
                }
                
                // The Initial position of the cursor
                m_iCursorPosition = 0;
                if( m_iNeedFeed == -1 )
                {
                    m_iNeedFeed = 0;
                }
                // Append LF
                objCommandData.append( "\n" );
                iLineStart = objCommandData.length();
                // If a CR exists directly after the LF, the CR is removed.
                if( (i < iPrintDataLen - 1) && (strPrintData.charAt( i + 1 ) == '\r') ){
                    // An LF directly followed by CR consumes the CR, so "\n\r" yields a single
                    // line feed.
                    i++;
                }
                
                // Statistics
                m_objPrintStruct.setLineFeedCount( 1 );
            }
            // CR
            else if( cPrintCharacter == '\r' ){
                // Output print data up to this point.
                if( iStartOffset != -1 ){
                    objCommandData.append( extractStringData(strPrintData, iStartOffset, i) );
                    iStartOffset = -1;
                }
                
                // A CR is output only in mid-line and only when the next character is not an LF. A
                // CR at the start of a line, or before an LF, is dropped, since the LF that
                // follows also resets the cursor.
                if( (m_iCursorPosition != 0) &&
                    !( (i < (iPrintDataLen - 1)) && (strPrintData.charAt( i + 1 ) == '\n') ))
                {
                    // Stations whose minimum line spacing is not 0 cannot take CR. There the CR
                    // becomes an LF and is counted as a line feed.
                    if( m_abCanCR[ iStationIndex ] ){
                        // Append CR
                        objCommandData.append( "\r" );
                        if( m_iNeedFeed == -1 ){
                            m_iNeedFeed = 0;
                        }
                    } else {
                        // Append LF
                        objCommandData.append( "\n" );
                        
                        // Statistics
                        m_objPrintStruct.setLineFeedCount( 1 );
                        if( m_iNeedFeed == -1 ){
                            m_iNeedFeed = 0;
                        }
                    }
                    // When CR is output, the cursor will be set to 0.
                    m_iCursorPosition = 0;
                }
            }else if( strPrintData.startsWith( "\u001b|", i ) ){
                // Output print data up to this point.
                if( iStartOffset != -1 ){
                    objCommandData.append( extractStringData(strPrintData, iStartOffset, i) );
                    iStartOffset = -1;
                }
                int[] aiNumSkipChars = new int[1];
                try{
                    objCommandData.append(checkESC( strPrintData, (i + 2), aiNumSkipChars, false ));
                }catch( PrinterCommandException e ){
                    //When "false" is specified, no exception occurs.
                }
                // A skip of 1 means nothing after ESC| was recognized. Only longer skips mark the
                // setting as containing an escape sequence.
                if( aiNumSkipChars[0] > 1 ){
                    m_objPrinterSetting.setIncludeEscSequence(1);
                }
                
                // Skip up to the end of the escape sequence
                i += aiNumSkipChars[0];

                if( m_iLogoType != 0 ){
                    // The logo text is inserted right after the sequence, at i + 1, so the next
                    // passes parse it, escape sequences included.
                    strPrintData = insertLogo( strPrintData, (i + 1), m_iLogoType );
                    iPrintDataLen = strPrintData.length();
                }
            }
            else if( cPrintCharacter > '\u001f' ){
                m_bFirstData = true;
                if( m_iNeedFeed == -1 )
                {
                    m_iNeedFeed = 0;
                }
                // Count up the cursor.
                m_iCursorPosition++;
                // Statistics(printable ASCII characters)
                if( (cPrintCharacter >= '!') && (cPrintCharacter <= '~') ){
                    // Only '!' to '~' count as single-byte characters in the statistics. Space,
                    // and characters above '~' that are not two-byte, are printed but not counted.
                    m_objPrintStruct.setCharPrintedCount( 1 );
                }
                
                // Is it a 2-byte character?
                if( this.check2ByteChar(cPrintCharacter) ){
                    // When processing is not a word character or The first character
                    if( (bWordChar == false) || (bFirstCharacter == true) ){
                        // Can an IdstKanji command exist?
                        if( m_abKanji[ iStationIndex ] ){
                            // Output print data up to this point.
                            if( iStartOffset != -1 ){
                                // When the station has a kanji font, a switch between two-byte and
                                // single-byte characters closes the pending run, so each run is
                                // appended as its own chunk. bWordChar changes only on such
                                // stations.
                                objCommandData.append( extractStringData(strPrintData, iStartOffset, i) );
                                iStartOffset = -1;
                            }
                            
                            // Processing character is word char
                            bWordChar = true;
                        }
                    }
                    
                    // Statistics(Kanji)
                    m_objPrintStruct.setCharPrintedCount( 1 );
                }
                // Is it a 1-byte character?
                else{
                    // When processing is not a alphanumeric characters or the first character
                    if( (bWordChar == true) || (bFirstCharacter == true) ){
                        // Can an IdstKanji command exist?
                        if( m_abKanji[ iStationIndex ] ){
                            // Output print data up to this point.
                            if( iStartOffset != -1 ){
                                objCommandData.append( extractStringData(strPrintData, iStartOffset, i) );
                                iStartOffset = -1;
                            }
                            
                            // Processing character is alphanumeric characters
                            bWordChar = false;
                        }
                    }
                }
                
                // The character flag is reset.
                bFirstCharacter = false;
                
                // Does the print start index exist?
                if( iStartOffset == -1 ){
                    iStartOffset = i;
                }
            }
            // When character is control character
            else{
                // Output print data up to this point.
                if( iStartOffset != -1 ){
                    objCommandData.append( extractStringData(strPrintData, iStartOffset, i) );
                    iStartOffset = -1;
                }
                
                // Any other control character, including an ESC not followed by '|', is passed
                // through as it is and does not move the cursor.
                objCommandData.append( cPrintCharacter );
            }
        } // for loop end
        
        // When iStartOffset is not -1, output the remaining print data.
        if( iStartOffset != -1 ){
            objCommandData.append( extractStringData(strPrintData, iStartOffset, strPrintData.length()) );
            iStartOffset = -1;
        }
        // Every job ends with the normal command, so attributes, alignment and left margin do not
        // carry into the next job.
        objCommandData.append(createNormalCommand());

        // Clear the attribute.
        resetCharacterAttribute();

        // If data remains in the line, set the buffer as changed.
        m_objPrinterSetting.setBuffer( m_iCursorPosition != 0 );
        abyCommand = objCommandData.getBytes();

        return abyCommand;
    }

    @Override
    public void setImageInstance( BaseSetBitmap objSetBitmapImage ) throws IllegalParameterException{
        if( objSetBitmapImage == null ){
            throw new IllegalParameterException(1004, "objSetBitmapImage");
        }
        
        m_objSetBitmap = objSetBitmapImage;
    }
    
    @Override
    public void setPrinterService( CommonPrinterService objCommonPrinterService  ) throws IllegalParameterException{
        if( objCommonPrinterService == null ){
            throw new IllegalParameterException(1004, "objCommonPrinterService");
        }
        
        m_objCommonPrinterService = objCommonPrinterService;
    }
   
    /**
     * Set the print value object.<br>
     * @param objPrinterSetting The printer settings structure.
     */
    @Override
    public void setDevicePrintersetting( BasePrinterSetting objPrinterSetting ){
        // Only createStampCommand reads this setting, to find the station; it may stay null.
        objPrinterSettingTemp = objPrinterSetting;
    }

    /**
     * Set a DeviceCapability structure.<br>
     * @param objDeviceCapability DeviceCapability structure object.
     * @throws IllegalParameterException Parameter does not exist.
     */
    @Override
    public void setDeviceCapability( DeviceCapabilityStruct objDeviceCapability ) throws IllegalParameterException
    {
        if( objDeviceCapability == null ){
            throw new IllegalParameterException(1004, "objDeviceCapability");
        }
        
        m_objDeviceCapabilityStruct = objDeviceCapability;
        
        // Only stations 0 to 2 are filled, so station indices used with these arrays must stay in
        // that range. CR counts as usable only with a minimum line spacing of 0.
        for( int iStationIndex = 0; iStationIndex <= 2; iStationIndex++ ){
            m_abKanji[ iStationIndex ] = (m_objDeviceCapabilityStruct.getKanjiFontNumber( iStationIndex ) > 0);
            m_abCanCR[ iStationIndex ] = (m_objDeviceCapabilityStruct.getLineSpacingMin( iStationIndex ) == 0);
        }
    }

    /**
     * Validate print data.
     * @param strData Print string data.
     * @param objPrinterProperties Printer common property class instance.
     * @param objPrinterSetting Printer settings class instance.
     * @throws IllegalParameterException Parameter does not exist.
     * @throws PrinterCommandException Command is illegal.
     */
    @Override
    public void validateData( String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting )
        throws IllegalParameterException, PrinterCommandException
    {
        byte[] abyDummy = new byte[] {};
        
        if( objPrinterProperties == null ){
            throw new IllegalParameterException(1004, "objPrinterProperties");
        }
        else if( objPrinterSetting == null ){
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }
                
        // Validation works on a clone so that state changed while parsing, such as the typeface
        // set by fT, does not reach the caller's setting. The clone stays in m_objPrinterSetting
        // afterwards.
        m_objPrinterSetting = (BasePrinterSetting )objPrinterSetting.clone();
        m_objPrinterCommonProperties = objPrinterProperties;
        
        // Determines the station that the print data is to be printed on.
        int iStationIndex = objPrinterSetting.getStation();

        // Create the statistics print structure object.
        m_objPrintStruct = new StatisticsPrintStruct( iStationIndex );
        
        // Statistics print reset.
        m_objPrintStruct.resetCountData();
        
        boolean  bLineFeed = false;
        for( int i = 0; i < strData.length(); i++ ){
            char c = strData.charAt( i );

            if( c == '\n' ){
                bLineFeed = true;
            }
            else if( c == '\r' ){
                // Does an LF exist before the CR?
                if( (m_abCanCR[ iStationIndex ] == false) && (bLineFeed == false) ){
                    throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "CR is not supported.");
                }
                
                bLineFeed = false;
            }
            else{
                bLineFeed = false;
                // Escape sequence check
                if( strData.startsWith( "\u001b|", i )){
                    int[] aiNextOffset = new int[] { 0 };
                    try{
                        abyDummy = this.checkESC( strData, (i + 2), aiNextOffset, true );
                    }
                    catch( PrinterCommandException ex ){
                        throw ex;
                    }
                    
                    // Skip up to the end of the escape sequence
                    i += aiNextOffset[0];

                    // When Logo print is in use, substitute with Logo print data.
                    if( m_iLogoType != 0 ){
                        // strData is reassigned, so the loop also validates the spliced logo text.
                        // Its length is read again on every pass.
                        strData = insertLogo( strData, (i + 1), m_iLogoType );
                    }
                }
            }
        }
    }

    /**
     * Set the command creator for each escape sequence.<br>
     * @param objCommandCreator Command Creator.
     * @throws IllegalParameterException Parameter does not exist.
     */
    @Override
    public void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException
    {
        if( objCommandCreator == null ){
            throw new IllegalParameterException(1004, "objCommandCreator");
        }
    
        m_objCommandCreator = objCommandCreator;
    }
    
    /**
     * The variable information of the print setting is retrieved.<br>
     * @return Object of the print setting.
     */
    @Override
    public BasePrinterSetting getPrintSetting()
    {
        return m_objPrinterSetting;
    }

    /**
     * Retrieve the information to determine if Feed is necessary.<br>
     * @return The information of Feed.
     */
    @Override
    public boolean getNeedFeed()
    {
        // True only when the first output event of the last job was a cut, bitmap, barcode or
        // typeface change.
        return (m_iNeedFeed == 1);
    }

    /**
     * Retrieve an object containing information on the characters printed.<br>
     * @return Information on the characters printed.
     */
    @Override
    public StatisticsPrintStruct getStatisticsPrintStruct()
    {
        // Returns a copy and clears the live counts, so a second call without printing in between
        // returns cleared counts. Needs an earlier createPrintCommand or validateData call.
        StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
        m_objPrintStruct.resetCountData();
        
        return objPrintStruct;
    }
    
    /**
     * Retrieve getESCCommandIncluded.<br>
     * @return getESCCommandIncluded.
     */
    @Override
    public boolean getESCCommandIncluded(){
        return m_bESCCommandIncluded;
    }
    
    /**
     * The attribute shall be reset.<br>
     */
    protected void resetCharacterAttribute()
    {
        // initialize bold, UnderlineThickness, italic, color, ReverseVideo, FontSize and alignment.  
        m_bBold = false;
        m_iUnderLineThickness = 0;
        m_bItalic = false;
        m_iColor = 1;
        m_bReverseVideo = false;
        m_aiFontSize[ 0 ] = 1;
        m_aiFontSize[ 1 ] = 1;
        m_iAlignment = -1;
    }
    
    /**
     * For the additional processing class.<br>
     * Normally, this method shall not be used.<br>
     * Realizes functions more than a scope of  the specification.<br>
     * Replaces a logo print with the specific command.<br>
     * @param strPrintData Print string data.
     * @return The string data of command.
     */
    protected String checkLogo( String strPrintData )
    {
        String strTOP_LOGO = "\u001b|tL";
        String strBOTTOM_LOGO = "\u001b|bL";
        StringBuffer strOutput = new StringBuffer( strPrintData );
        int iLocation = 0;
        
        // To look for the location was written top logo ?
        while( (iLocation = strOutput.indexOf( strTOP_LOGO )) != -1 ){
            // Each search restarts at index 0, so the logo text from getLogo must not contain the
            // sequence itself.
            strOutput.replace( iLocation, (iLocation + strTOP_LOGO.length()), m_objCommandCreator.getLogo(1) );
        }
        
        iLocation = 0;

        // To look for the location was written  bottom logo ?
        while( (iLocation = strOutput.indexOf( strBOTTOM_LOGO )) != -1 ){
            strOutput.replace( iLocation, (iLocation + strBOTTOM_LOGO.length()), m_objCommandCreator.getLogo(2) );
        }

        return strOutput.toString();
    }

    /**
     * For the additional processing class.<br>
     * Normally, this method shall not be used.<br>
     * Realizes functions more than a scope of the specification.<br>
     * Replaces a logo print with the specific command.<br>
     * @param strSource Print string data.
     * @param iOffset offset.
     * @param iLogoType Logo type.
     * @return The string data of command.
     */
    protected String insertLogo( String strSource, int iOffset, int iLogoType )
    {
        String strRet = strSource;
        
        // replace Logo print with command
        switch( iLogoType ){
        // Upside Logo
        case 1:
            strRet = this.insertString( strSource, iOffset, m_objCommandCreator.getLogo(1) );
            break;

        // Underside Logo
        case 2:
            strRet = this.insertString( strSource, iOffset, m_objCommandCreator.getLogo(2) );
            break;

        // Logo types other than 1 and 2 return the source unchanged.
        default:
            // It should be nothing.
            break;
        }
        
        return strRet;
    }

    /**
     * For the additional processing class. Normally, this method shall not be used.<br>
     * Realizes functions more than a scope of  the specification.<br>
     * The character string is inserted by this filed.<br>
     * @param strSource Origin string data. 
     * @param iOffset Insert Location.
     * @param strValue Insert string data.
     * @return Destination string data.
     */
    protected String insertString( String strSource, int iOffset, String strValue )
    {
        // iOffset must lie between 0 and the source length, or System.arraycopy throws. Example:
        // insertString("abcd", 2, "XY") gives "abXYcd".
        char[] acSource = strSource.toCharArray();
        char[] acValue = strValue.toCharArray();
        char[] acNewString = new char[acSource.length + acValue.length];
        
        System.arraycopy( acSource, 0, acNewString, 0, iOffset );
        System.arraycopy( acValue, 0, acNewString, iOffset, acValue.length );
        System.arraycopy( acSource, iOffset, acNewString, iOffset + acValue.length, acSource.length - iOffset );
        
        return new String( acNewString );
    }

    /**
     * Extracts a string from the string. This method shall not throw a exception.<br>
     * @param strOriginalStringData Extracted string.
     * @param iStartIndex First index.
     * @param iEndIndex Last index.
     * @return Destination extraction string data.
     */
    protected String extractStringData( String strOriginalStringData, int iStartIndex, int iEndIndex )
    {
        String strSubString = "";   // String to return as a return value.

        try{
            // Any failure, including bad indices or a null string, gives "".
            strSubString = strOriginalStringData.substring( iStartIndex, iEndIndex );
        }
        catch( Exception e ){
            // On failure an empty string is returned.
        }
        
        return strSubString;
    }

    /**
     * Checks passed character is a 2-byte character or not.<br>
     * @param cCharacter Check character.
     * @return Result of the judgment.
     */
    protected boolean check2ByteChar( char cCharacter )
    {
        boolean bRet = false;   // The return value.
        
        // Use the character code to determine the type of character.
        int iCodePage = m_objPrinterSetting.getCharacterSet();
        int iCodePageIndex = ByteArray.getCodePageIndex( iCodePage );
        
        // Only code page indices 6, 7, 8 and 14 can have two-byte characters. For 6 to 8 the
        // encoded form must be exactly 2 bytes, for 14 two or more. A character that cannot be
        // encoded counts as single-byte. The printer setting's character set is used here.
        switch( iCodePageIndex )
        {
        case 6:
        case 7:
        case 8:
            // Character of 2 bytes?
            try{
                char[] acData = new char[1];
                acData[ 0 ] = cCharacter;

                // Translated into the character encoding
                byte[] abyData = new String( acData ).getBytes( ByteArray.getCodePageString(iCodePageIndex) );
                
                // 2-byte character?
                if( abyData.length == 2 ){
                    // 2-byte character
                    bRet = true;
                }
            }
            catch( Exception e ){
                // return value false
            }
            break;
            
        case 14:
            try{
                char[] acData = new char[1];
                acData[ 0 ] = cCharacter;

                // Translated into the character encoding
                byte[] abyData = new String( acData ).getBytes( ByteArray.getCodePageString(iCodePageIndex) );

                if( abyData.length >= 2 ){
                    // 2-byte character
                    bRet = true;
                }
            }
            catch( Exception e )
            {
                // Return value false
            }
            break;
            
        default:
            // unrecognized code page.
            break;
        }
                
        return bRet;
    }

    /**
     * Checks passed character is a escape sequence or not.<br>
     * @param strData String for analysis.
     * @param iOffset Starting offset of escape sequence.
     * @param aiNextOffset Offset from offset of parameter. Depending on the analysis result, a return parameter is different.
     * @param bThrowException Exception information
     * @return Escape Sequence command.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] checkESC( String strData, int iOffset, int[] aiNextOffset, boolean bThrowException )
        throws PrinterCommandException
    {
        int iLoopCounter = 0;  // Counter for loop processing
        ByteArray objCommandData = new ByteArray();
        // Reset on every call. Only tL and bL leave it at 1 or 2, and both callers read it right
        // after the call to splice the logo text in behind the sequence.
        m_iLogoType = 0;
            
        // processing a string for passage over the point specification?
        if( strData == null ){
            return objCommandData.getBytes();
        }
        // Offset beyond the end of the data?
        else if( iOffset > (strData.length() - 1) ){
            // aiNextOffset is not written on this early return, so the caller's initial value of 0
            // is used as the skip.
            return objCommandData.getBytes();
        }
        // requested processing analysis not exist?
        else if( aiNextOffset == null ){
            return objCommandData.getBytes();
        }

        // infomation for analysys
        boolean bEscapeSequence = false;    // Presence or absence of escape sequences
        int iNumber = 0;                    // Number string for Escape sequence
        boolean bNumFlag = false;           // Flag which shows a numeric letter exist.
        // Starts at 1 to count the '|' already matched by the caller. Each recognized part adds
        // its own length, so 1 on return means nothing was recognized.
        int iNewOffset = 1;                 // The offset from the command-related string data.
        boolean bCanDesignateDigit = true;  // Analysis of the value is set in the int type. 
                                            // If the value exceeds the int range, the parameter is considered to be not numeric.
        boolean bAsterisk = false;          // Flag whether an asterisk precedes the sequence.
        // An optional '*' is stepped over before the number. Only the E, R and dL branches add it
        // to the returned skip.
        if( strData.charAt( iOffset ) == '*'){
            bAsterisk = true;
            iOffset++;
            if( iOffset > (strData.length() - 1) ){
                aiNextOffset[ 0 ] = 1;
                return objCommandData.getBytes();
            }
        }
        // Numeric?
        if( Character.isDigit( strData.charAt( iOffset ) ) ){
            int i = iOffset;                    // Offset of the value for analysis.
            long lNumber = 0;                   // Number string for Escape sequence
            
            try {
                // Jump analysis position to the end of the number string.
                // lNumber is long so that values above the int range can be detected.
                while( Character.isDigit( strData.charAt( i ) ) ) {
                    iLoopCounter++;
                    lNumber = lNumber * 10 + Character.digit( strData.charAt( i ), 10 );
                    // Once the value exceeds Integer.MAX_VALUE it is always at least 214748364, so
                    // the loop stops after this digit. iNumber keeps the last value that fitted,
                    // and with bCanDesignateDigit false none of the numbered sequences below are
                    // tried.
                    if( lNumber > Integer.MAX_VALUE ) {
                        bCanDesignateDigit = false;
                        // Stop the loop so that the value does not overflow.
                        if( lNumber >= 214748364 ){
                            i++;
                            break;
                        }
                    }
                    else{
                        iNumber = (int)lNumber;
                    }
                    i++;
                }
            }
            catch( Throwable e ) {
                /* strData.charAt( i ) can throw IndexOutOfBoundsException
                   when the number reaches the end of the data. */
                aiNextOffset[ 0 ] = 1;

                // A number running to the end of the data is not an escape sequence: a skip of 1
                // is returned without an exception, even when validating, and printing outputs the
                // digits as text.
                return objCommandData.getBytes();
            }
            
            // Set the following offset from the domain number of the command data.
            iNewOffset += (i - iOffset);
            // Restore the Offset of analytical target to the return parameter.
            iOffset = i;
            // Set flag which indicates a numeric letter exist.
            bNumFlag = true;
        } else if( strData.startsWith( "tL", iOffset ) ){
            //***** LogoPrint check *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += "tL".length();

            // Setting flag ON.
            bCanDesignateDigit = false;
            // This first chain holds the sequences that take no number. It is only reached when no
            // digits came first, so "2bC" is never read as bold.
            bEscapeSequence = true;
            // Setting logo type
            m_iLogoType = 1;

        } else if( strData.startsWith( "bL", iOffset ) ){
            //***** LogoPrint check *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += "bL".length();

            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            
            // Setting logo type
            m_iLogoType = 2;
        } else if( strData.startsWith( "sL", iOffset ) ){
            //***** StampPrint check *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += "sL".length();

            objCommandData.append( createStampCommand(bThrowException) );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } else if( strData.startsWith( "bC", iOffset ) ){
            //***** Bold ON *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += "bC".length();

            // Append " bold" command
            objCommandData.append( createBoldCommand( true, bThrowException ) );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            // The command is built a second time with exceptions off and cached for
            // getAttributeCommand. This repeats the side effects of the call above.
            m_abyAttributeBold = createBoldCommand( true, false );
        } else if( strData.startsWith( "iC", iOffset ) ){
            //***** Italic ON *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += "iC".length();

            objCommandData.append( createItalicCommand( true, bThrowException ) );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeItalic = createItalicCommand( true, false );
        } else if( strData.startsWith( "rvC", iOffset ) ){
            //***** ReverseVideo ON *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += "rvC".length();

            objCommandData.append( createReverseVideoCommand( true, bThrowException ) );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeReverse = createReverseVideoCommand( true, false );
        } else if( strData.startsWith( "tbC", iOffset ) ){
            //***** Subscript ON *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += "tbC".length();

            objCommandData.append( createSubScriptCommand( true, bThrowException ) );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } else if( strData.startsWith( "tpC", iOffset ) ){
            //***** SuperScript ON *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += "tpC".length();

            objCommandData.append( createSuperScriptCommand( true, bThrowException ) );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } else if( strData.startsWith( "cA", iOffset ) ){
            //***** CenterAlignment *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += "cA".length();

            // -2, -3 and -1 are the alignment values passed for cA, rA and lA. m_balignmentcheck
            // is set only for cA and rA, so a line using lA still gets the left-alignment prefix
            // in createPrintCommand.
            objCommandData.append( createAlignmentCommand( -2, bThrowException ) );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_balignmentcheck = true;
            m_abyAttributeAlignment = createAlignmentCommand( -2, false );
        } else if( strData.startsWith( "rA", iOffset ) ){
            //***** RightAlignment *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += "rA".length();

            objCommandData.append( createAlignmentCommand( -3, bThrowException ) );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            
            m_balignmentcheck = true;
            
            m_abyAttributeAlignment = createAlignmentCommand( -3, false );
        } else if( strData.startsWith( "lA", iOffset ) ){
            //***** LeftAlignment *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += "lA".length();

            objCommandData.append( createAlignmentCommand( -1, bThrowException ) );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeAlignment = createAlignmentCommand( -1, false );
        } else if( strData.startsWith( "N", iOffset ) ){
            // Set the following offset from the domain of the escape character
            iNewOffset += "N".length();
            
            // Append normal command
            objCommandData.append( createNormalCommand()  );

            // Clear the attributes of a struct associated with the attributes.
            resetCharacterAttribute();

            // Setting flag ON.
            bCanDesignateDigit = false;
            // "N" returns everything to its defaults together: the reset commands, the state
            // flags, strike-through and every cached attribute command. getAttributeCommand then
            // rebuilds defaults.
            bEscapeSequence = true;
                
            // Set the strike through mode OFF.
            m_objESCStrikeThrough.setStrikeThroughMode( false );
            m_objESCStrikeThrough.setHeightDouble( false );
                
            // Clear Attribute command
            m_abyAttributeBold = null;
            m_abyAttributeItalic = null;
            m_abyAttributeReverse = null;
            m_abyAttributeFontSize = null;
            m_abyAttributeAlignment = null;
            m_abyAttributeUnderline = null;
            m_abyAttributeCustomColor = null;
            m_abyAttributeRGBColor = null;
            m_abyAttributeShading = null;
        } else if( strData.substring( iOffset ).startsWith( ESC_BOLD_CANCEL ) ){
            //***** Bold Cancel *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += ESC_BOLD_CANCEL.length();

            // Append bold command
            objCommandData.append( createBoldCommand( false, bThrowException ) );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeBold = createBoldCommand( false, false );
        } else if( strData.substring( iOffset ).startsWith( ESC_ITALIC_CANCEL ) ){
            //***** Italic Cancel *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += ESC_ITALIC_CANCEL.length();

            // Append italic command
            objCommandData.append( createItalicCommand( false, bThrowException )  );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeItalic = createItalicCommand( false, false );
        } else if( strData.substring( iOffset ).startsWith( ESC_REVERSE_VIDEO_CANCEL ) ){
            //***** ReverseVideo CANCEL *****/
            // Set the following offset from the domain of the escape character
            iNewOffset += ESC_REVERSE_VIDEO_CANCEL.length();

            objCommandData.append( createReverseVideoCommand( false, bThrowException )  );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeReverse = createReverseVideoCommand( false, false );
        } else if( strData.substring( iOffset ).startsWith( ESC_SUBSCRIPT_CANCEL ) ){
            //***** SubScript CANCEL*****/
            // Set the following offset from the domain of the escape character
            iNewOffset += ESC_SUBSCRIPT_CANCEL.length();

            objCommandData.append( createSubScriptCommand( false, bThrowException )  );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } else if( strData.substring( iOffset ).startsWith( ESC_SUPERSCRIPT_CANCEL ) ){
            //***** SuperScript CANCEL*****/
            // Set the following offset from the domain of the escape character
            iNewOffset += ESC_SUPERSCRIPT_CANCEL.length();

            objCommandData.append( createSuperScriptCommand( false, bThrowException )  );
            // Setting flag ON.
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } else if( bThrowException ){
            // Barcode sequence without a length: insert the computed length.
            int iESC_R = -1;
            int iSymbology = -1;
            int iHeight = -1;
            int iWidth = -1;
            int iAlignment = -1;
            int iTextPosition = -1;
            int iStartData = -1;
            int iEndData = -1;
            
            try {
                iESC_R = strData.indexOf( 'R', ( iOffset + 1 ) );
                iSymbology = strData.indexOf( 's', iESC_R );
                iHeight = strData.indexOf( 'h', iSymbology );
                iWidth = strData.indexOf( 'w', iHeight );
                iAlignment = strData.indexOf( 'a', iWidth );
                iTextPosition = strData.indexOf( 't', iAlignment );
                iStartData = strData.indexOf( 'd', iTextPosition );
                iEndData = strData.indexOf( 'e', iStartData );
            } catch( Exception e ) {
                // do nothing.
            }
            
            // Used only when validating. The text counts as a barcode without a length when an 'R'
            // occurs after the first character and less than 10 characters past iOffset, followed
            // by 's', 'h', 'w', 'a' and 't' in that order. 'd' and 'e' are looked up but not
            // required. A missing letter yields -1, which fails the ordering test.
            if( (((iESC_R - iOffset) < 10) && (0 <= iESC_R)) &&
                (iESC_R < iSymbology) && (iSymbology < iHeight) && (iHeight < iWidth) &&
                (iWidth < iAlignment) && (iAlignment < iTextPosition) )
            {
                String strPreData = strData.substring( 0, iOffset );
                String strPostData = strData.substring( iESC_R, strData.length() );
                
                // The characters between iOffset and 'R' are replaced by a length that covers
                // everything after the 'R'. Example: if 20 characters run from 'R' to the end,
                // "19" is spliced in, iNewOffset grows by 2 and iOffset lands on the 'R'. Only the
                // local copy of strData changes.
                iNumber = strPostData.length() - 1;
                
                strData = strPreData + iNumber + strPostData;
                
                iNewOffset += (new Integer( iNumber )).toString().length();
                iOffset = strPreData.length() + iNewOffset - 1;
                bCanDesignateDigit = true;
            }
        }

        // This second chain holds the sequences that may take a number. It is reached when no
        // first-chain sequence matched, with or without a number. It is skipped after a number
        // that overflowed int.
        if( bCanDesignateDigit ) {
            // paper cut command
            if( strData.startsWith( "P", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset++;

                // Append paperCut command
                byte[] abyCommand;

                // m_iNeedFeed keeps only the first output event of a job. A cut that produced
                // bytes before any other output marks the job as needing a feed.
                abyCommand = createPaperCutCommand( bNumFlag, iNumber, bThrowException );
                if( (m_iNeedFeed == -1) && (abyCommand.length != 0) ){
                    m_iNeedFeed = 1;
                }

                objCommandData.append( abyCommand );
                // To incrementing the counter of paper cut
                m_objPrintStruct.setRecPaperCutCount( 1 );

                bEscapeSequence = true;   // Setting flag ON
            } else if( strData.startsWith( "fP", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "fP".length();

                // Feed & Cut command and append
                objCommandData.append( createFeedCutCommand( bNumFlag, iNumber, bThrowException ) );

                // To incrementing the counter of paper cut
                m_objPrintStruct.setRecPaperCutCount( 1 );

                bEscapeSequence = true;   // Setting flag ON
            } else if( strData.startsWith( "sP", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "sP".length();

                // Stamp & Cut command and append
                objCommandData.append( createStampCutCommand( bNumFlag, iNumber, bThrowException ) );

                // To incrementing the counter of paper cut
                m_objPrintStruct.setRecPaperCutCount( 1 );

                bEscapeSequence = true;   // Setting flag ON
            // Bitmap print
            } else if( strData.startsWith( "B", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset++;

                // Bitmap of command and append
                byte[] abyCommand = createBitmapCommand( iNumber, bThrowException );
                if( (m_iNeedFeed == -1) && (abyCommand.length != 0) ){
                    m_iNeedFeed = 1;
                }

                objCommandData.append( abyCommand );
                // Add transmit image size
                m_objPrinterSetting.incrementTransmitImageSize( abyCommand.length );

                bEscapeSequence = true;   // Setting flag ON
            // Vertical feed
            } else if( strData.startsWith( "lF", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "lF".length();

                // Append line feed command
                objCommandData.append( createFeedLinesCommand( bNumFlag, iNumber, bThrowException ) );

                // Setting flag ON.
                bEscapeSequence = true;

                // To increment the counter of line feed
                m_objPrintStruct.setLineFeedCount( iNumber );
            // Vertical feed
            } else if( strData.startsWith( "uF", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "uF".length();

                // Append units feed command
                objCommandData.append( createFeedUnitsCommand( bNumFlag, iNumber, bThrowException ) );

                // Setting flag ON.
                bEscapeSequence = true;
            // Reverse feed
            } else if( strData.startsWith( "rF", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "rF".length();

                // Append reverse feed command
                objCommandData.append( createFeedReverseCommand( bNumFlag, iNumber, bThrowException ) );

                bEscapeSequence = true;   // Setting flag ON
            // Embedded data of specified number of characters
            } else if( strData.startsWith( "E", iOffset ) ){
                if( bNumFlag == false )
                {
                    // If no number in the escape sequence, the number is 1. 
                    iNumber = 1;
                }
                else if( iNumber > 999 )
                {
                    // When 1000 or more is specified as number of characters, 999 is set as number of characters.
                    iNumber = 999;
                }
                // Embedded data can be input directly after E.

                if( bAsterisk ){
                    iNewOffset++;
                }
                // If the data is shorter than the specified character count,
                if( strData.length() <= (iOffset + iNumber) ){
                    if( bThrowException ){
                    // an abnormal terminatio
                        throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
                    } else {
                        // Use the data up to the last letter of the character string.
                        iNumber = strData.length() - 1 - iOffset;
                    }
                }

                // Also count "E" in iNewOffset.
                iNewOffset += (iNumber + 1);

                if( iNumber > 0 ){
                    int iStart = iOffset + 1;
                    int iEnd = iStart + iNumber;
                    byte[] byData = null;
                    
                    // Obtaining character code
                    int iCodePage = m_objPrinterCommonProperties.getCharacterSet();
                    try{
                        // The embedded text is encoded with the character set of the common
                        // properties, not that of the printer setting. If that encoding name
                        // cannot be used, the platform default encoding is used.
                        byData = strData.substring( iStart, iEnd ).getBytes(
                                                                      ByteArray.getCodePageString( ByteArray.getCodePageIndex(iCodePage) ) );
                    }
                    catch( Exception e ){
                        // When the encoding fails, use the default encoding
                        byData = strData.substring( iStart, iEnd ).getBytes();
                    }

                    objCommandData.append( byData );
                    // Set only here, and only when embedded data produced bytes.
                    m_bESCCommandIncluded = true;
                }
                // Setting flag ON.
                bEscapeSequence = true;
            // Font set.Set typeface for printing with set up Number. A letter ID is set up.
            } else if( strData.startsWith( "fT", iOffset ) ){
                // If no number in the escape sequence, the number is 0.
                if( bNumFlag == false ){
                    // fT without a number fails validation with 111. When printing, it is treated
                    // as typeface 0.
                    if( bThrowException ){
                    // When the exception output is specified, an exception is output.
                        throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
                    } else {
                        iNumber = 0;
                    }
                }
                // Set the following offset from the domain of the escape character
                iNewOffset += "fT".length();
                
                // Flag that indicates a change of the type of letter
                boolean bChange = (iNumber != m_objPrinterSetting.getFontTypeface());
                
                // Append font type command
                byte[] abyCommand = createFontTypefaceCommand( iNumber, bThrowException );
                // The feed is requested only when the typeface really changes. Selecting the
                // current typeface again leaves m_iNeedFeed alone.
                if( (bChange && (m_iNeedFeed == -1) && (abyCommand.length != 0)) ){
                    m_iNeedFeed = 1;
                }
                objCommandData.append( abyCommand );
                bEscapeSequence = true;
            // Underline
            } else if( strData.startsWith( "uC", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "uC".length();

                // Append underline command
                objCommandData.append( createUnderlineCommand( bNumFlag, iNumber, bThrowException ) );
                // Setting flag ON.
                bEscapeSequence = true;
                
                m_abyAttributeUnderline = createUnderlineCommand( bNumFlag, iNumber, false );
            // Underline
            } else if( strData.startsWith( "!uC", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "!uC".length();

                // Append underline command
                objCommandData.append( createUnderlineCommand( true, 0, bThrowException ) );
                // Setting flag ON.
                bEscapeSequence = true;
                // "!uC" is underline thickness 0, the off state, and is cached as such.
                m_abyAttributeUnderline = createUnderlineCommand( true, 0, false );
            // Commands for color
            } else if( strData.startsWith( "rC", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "rC".length();
                
                // Append color command
                objCommandData.append( createColorCommand( bNumFlag, iNumber, bThrowException ) );
                // Setting flag ON.
                bEscapeSequence = true;
                
                m_abyAttributeCustomColor = createColorCommand( bNumFlag, iNumber, false );
                
            // Shade
            } else if( strData.startsWith( "sC", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "sC".length();

                // Append shading command 
                objCommandData.append( createShadingCommand( bNumFlag, iNumber, bThrowException ) );

                // Setting flag ON.
                bEscapeSequence = true;
                m_abyAttributeShading = createShadingCommand( bNumFlag, iNumber, false );
            // Double size
            } else if( strData.startsWith( "C", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset++;

                // Setting values of letter magnification ratio
                int iWidth = 1;
                int iHeight = 1;

                // 1 means normal size, 2 double width, 3 double height and 4 both. Any other
                // value, including a missing number (0), is not an escape sequence: printing skips
                // only the ESC| and validation throws 106.
                switch( iNumber ){
                case 1:
                    break;

                case 2:
                    iWidth = 2;
                    break;

                case 3:
                    iHeight = 2;
                    break ;

                case 4:
                    iHeight = 2;
                    iWidth = 2;
                    break ;

                default:
                    // Other values are not permitted.
                    aiNextOffset[ 0 ] = 1;

                    if( bThrowException ){
                    // an abnormal terminatio
                        throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "It is not escape sequence.");
                    } else {
                        return objCommandData.getBytes();
                    }
                }

                // Font size of command
                byte[] abyCommand = new byte[] {};

                try{
                    // Call the createFontSizeCommand method.
                    abyCommand = createFontSizeCommand( iHeight, iWidth, bThrowException );
                }
                catch( PrinterCommandException ex )
                {
                    // The value already passed the switch above, so a size the device cannot print
                    // is reported as 111 instead of the 106 that createFontSizeCommand throws.
                    if( ex.getErrorCode() == JposConst.JPOS_E_ILLEGAL )
                    {
                        // Convert error code 106 to 111.
                        throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, ex.getMessage());
                    }
                    else
                    {
                        // Throw exceptions.
                        throw ex;
                    }
                }

                // add the command to a result stack.
                objCommandData.append( abyCommand );
                // Setting flag ON.
                bEscapeSequence = true;

                // Set strike through mode.
                boolean bHeightDouble = false;
                // Strike-through is told whether the height is doubled. Sizes 1 and 2 clear the
                // flag.
                if( iHeight == 2 ){
                    bHeightDouble = true;
                }

                m_objESCStrikeThrough.setHeightDouble( bHeightDouble );
                m_abyAttributeFontSize = createFontSizeCommand( iHeight, iWidth, false );
            // Width Font Size
            } else if( strData.startsWith( "hC", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "hC".length();

                // If no number in the escape sequence, a magnification ratio is one.
                if( bNumFlag == false ){
                    iNumber = 1;
                }

                // hC changes only the width and keeps the current height from m_aiFontSize[1]. No
                // number means width 1.
                objCommandData.append( createFontSizeCommand( m_aiFontSize[ 1 ], iNumber, bThrowException ) );

                // Setting flag ON
                bEscapeSequence = true;
                m_abyAttributeFontSize = createFontSizeCommand( m_aiFontSize[ 1 ], iNumber, false );
            // Height Font Size
            } else if( strData.startsWith( "vC", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "vC".length();

                // If no number in the escape sequence, a magnification ratio is one.
                if( bNumFlag == false ){
                    iNumber = 1;
                }

                // Font Size Command
                objCommandData.append( createFontSizeCommand( iNumber, m_aiFontSize[ 0 ], bThrowException ) );
                
                // Setting flag ON
                bEscapeSequence = true;
                
                // Set strike through mode.
                boolean bHeightDouble = false;
                // vC changes only the height and keeps the current width from m_aiFontSize[0]. Any
                // height above 1 counts as double height for strike-through.
                if( iNumber > 1 ){
                    // When the character height is 2 times or more, the flag of the strike through mode ON is set.
                    bHeightDouble = true;
                }

                m_objESCStrikeThrough.setHeightDouble( bHeightDouble );
                m_abyAttributeFontSize = createFontSizeCommand( iNumber, m_aiFontSize[ 0 ], false );
            // RGB color
            } else if( strData.startsWith( "fC", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "fC".length();

                // RGB color of command
                objCommandData.append( createRGBColorCommand( bNumFlag, iNumber, bThrowException ) );
                
                // Setting flag ON
                bEscapeSequence = true;
                m_abyAttributeRGBColor = createRGBColorCommand( bNumFlag, iNumber, false );
                
            // Barcode print
            } else if( strData.substring( iOffset ).startsWith( "R" ) ){
                if( bAsterisk ){
                    iNewOffset++;
                }
                iNewOffset++;
                // A length with more than 9 digits is not an escape sequence, and only the ESC| is
                // skipped.
                if( (iNumber > 999999999) || (iLoopCounter > 9) ) {
                    // Length has too many digits; treat as not an escape sequence.
                    iNewOffset = 1;
                } else {
                    String strAttribute = strData.substring( (iOffset + 1) );

                    // No subsequent data, length 0, or data shorter than the specified length.
                    if( strAttribute.equals("") || iNumber == 0 || strAttribute.length() < iNumber ) {
                        // When validating, a length of 0, no data after 'R', or fewer characters
                        // than the length all throw 106. When printing, length 0 consumes the
                        // sequence and outputs nothing, and a short remainder is used as it is.
                        // Characters beyond the length stay in the string and are printed
                        // afterwards as normal text.
                        if( bThrowException ){
                            // an abnormal terminatio
                            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
                        }
                        else if( iNumber == 0 )
                        {
                            // If the specified length is 0, nothing is printed.
                            aiNextOffset[ 0 ] = iNewOffset;

                            return new byte[] {};
                        }
                        else
                        {
                            // Use the length of the remaining data.
                            iNumber = strAttribute.length();
                        }
                    }
                    if( strAttribute.length( ) > iNumber ) {
                        strAttribute = strAttribute.substring( 0, iNumber );
                    }
                    
                    // Get this barcode
                    byte[] abyCommand = createBarCodeCommand( iNumber, strAttribute, bThrowException );
                    if( (m_iNeedFeed == -1) && (abyCommand != null) )
                    {
                        m_iNeedFeed = 1;
                    }

                    objCommandData.append( abyCommand );
                    // Setting flag ON
                    bEscapeSequence = true;
                    // Advance the position of the following offset from the domain of the print data.
                    iNewOffset += iNumber;
                }
            } else if( strData.startsWith( "dL", iOffset ) ){

                if( bAsterisk ){
                    iNewOffset++;
                }
                iNewOffset += "dL".length();
                
                if( bNumFlag == true )
                {
                    // When the specified number of characters is 65536 or more, the number of characters is set as 65535.
                    if( iNumber > 65535 ){
                        iNumber = 65535;
                    }
                    // dL needs a number, capped at 65535, and its data starts right after "dL".
                    // Without a number it is not an escape sequence.
                    String strAttribute = strData.substring( (iOffset + 2) );
                    if( strAttribute.equals("") || iNumber == 0 || strAttribute.length() < iNumber ) {
                        if( bThrowException ){
                            // an abnormal terminatio
                            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
                        }
                        else if( iNumber == 0 )
                        {
                            // If the specified length is 0, nothing is printed.
                            aiNextOffset[ 0 ] = iNewOffset;

                            return new byte[] {};
                        }
                        else
                        {
                            // Use the length of the remaining data.
                            iNumber = strAttribute.length();
                        }
                    }
                    if( strAttribute.length( ) > iNumber ) {
                        strAttribute = strAttribute.substring( 0, iNumber );
                    }
                    
                    // create the command
                    objCommandData.append( createRuledLineCommand(iNumber, strAttribute, bThrowException) );
                    // set offset.
                    iNewOffset += (iNumber);
                    // ON the flag of escape character used.
                    bEscapeSequence = true;
                }
                else
                {
                    // Without a length, it is not an escape sequence.
                    iNewOffset = 1;
                }
            // ON the escape sequence of the strike through print.
            } else if( strData.startsWith( "stC", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "stC".length();

                // ON the flag of escape character used.
                bEscapeSequence = true;

                // If there was no number, 1 is used.
                if( bNumFlag == false ){
                    // stC without a number means width 1. setStrikeThrough is called with
                    // exceptions off, so it never fails here, even when validating.
                    iNumber = 1;
                }

                // Setting strike through mode.
                this.setStrikeThrough( iNumber, true, false );
            // OFF the escape sequence of the strike through print.
            } else if( strData.startsWith( "!stC", iOffset ) ){
                // Set the following offset from the domain of the escape character
                iNewOffset += "!stC".length();

                // ON the flag of escape character used.
                bEscapeSequence = true;

                // Setting strike through mode.
                this.setStrikeThrough( 0, false, false );
            }
        // Number out of range before 'R': not an escape sequence.
        } else if( strData.substring( iOffset ).startsWith( "R" ) ){
            // Digits that overflowed int followed by 'R' are explicitly not an escape sequence.
            iNewOffset = 1;
        }
        
        // Return skip position to the caller.
        aiNextOffset[ 0 ] = iNewOffset;

        // Only validation throws for an unrecognized sequence. Printing just returns the skip.
        if( (bEscapeSequence == false) && (bThrowException == true) ){
        // an abnormal terminatio 
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "It is not escape sequence.");
        }

        return objCommandData.getBytes();
    }

    /**
     * Append and return the stamp print command.<br>
     * @param bException Exception information
     * @return The stamp print command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createStampCommand( boolean bException ) throws PrinterCommandException
    {
        // Stamp print is supported?
        int station = 0;
        // The station comes from the setting given to setDevicePrintersetting, and is 0 when none
        // was given.
        if(objPrinterSettingTemp!= null)
        {
            station = objPrinterSettingTemp.getStation();
        }
        boolean bFunction = m_objPrinterCommonProperties.getCapRecStamp();
        // Stamp is produced only when it is supported and that station is neither 1 nor 2. The
        // stamp counter rises each time the command is obtained.
        if( bFunction && station != 1 && station != 2 ){

            // Statistics
            m_objPrintStruct.setStampFireCount( 1 );
            // Obtain stamp command
            return m_objCommandCreator.getCommandStamp();
        } else {
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
            } else {
                return new byte[] {};
            }
        }
    }

    /**
     * Append and return the bold print command.<br>
     * @param bBold When the value is true, set bold representation, when the value is false,
     *              set canceling the bold representation.
     * @param bException Exception information
     * @return The bold print command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createBoldCommand( boolean bBold, boolean bException ) throws PrinterCommandException
    {
        // Bold print is supported?
        int iStation = m_objPrinterSetting.getStation();
        // Station 1 is replaced by the slip selection for capability and command lookups, as in
        // most create methods. m_abCanCR is still indexed with the unresolved station.
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        boolean bFunction = m_objPrinterCommonProperties.getCapStnBold( iStation );
        if( !bFunction ){
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bold is not supported.");
            } else {
                return new byte[] {};
            }
        }

        int iFontIndex = m_objPrinterSetting.getFontIndex();
        // No bold for the OCR-B typeface.
        if( m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && bBold == true ){      
            // With a non-zero typeface named "OCR-B", bold cannot be switched on: nothing is sent
            // and m_bBold keeps its value. Switching off is still sent. Reverse video, underline,
            // color and size follow the same rule.
            return new byte[] {};
        } else {
            // Setting flag
            m_bBold = bBold;
            // Obtain bold print command
            return m_objCommandCreator.getCommandBold( iFontIndex, m_bBold, m_iUnderLineThickness,
                                                       m_aiFontSize[ 1 ], m_aiFontSize[ 0 ], iStation );
        }
    }

    /**
     * Append and return the italic representation command.<br>
     * @param bItalic When the value is true, set italic representation, when the value is false,
     *                set canceling the italic representation.
     * @param bException Exception information
     * @return The italic representation command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createItalicCommand( boolean bItalic, boolean bException ) throws PrinterCommandException
    {
        // Italic representation is supported?
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        // Italic only records the flag. No bytes are produced, even when italic is supported.
        boolean bFunction = m_objPrinterCommonProperties.getCapStnItalic( iStation );
        if( !bFunction ){
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Italic is not supported.");
            } else {
                return new byte[] {};
            }
        }

        // Setting flag
        m_bItalic = bItalic;

        // No italic command is output.
        return new byte[] {};
    }

    /**
     * Append and return the reverse video command.<br>
     * @param bReverseVideo Reverse video is set when the value is true, turn off the reverse video when the value is false.
     * @param bException Exception information
     * @return The reverse video command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createReverseVideoCommand( boolean bReverseVideo, boolean bException ) throws PrinterCommandException
    {
        int iStation = m_objPrinterSetting.getStation();

        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        // Check whether inverting character is supported.
        boolean bFunction = m_objDeviceCapabilityStruct.getCapReverseVideo( iStation );
        // Support comes from the device capability struct here, not from the common properties
        // used by bold and italic.
        if( !bFunction ){
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException( JposConst.JPOS_E_FAILURE, "Reverse video is not supported." );
            }
            else{
                return new byte[] {};
            }
        }

        // No reverse video for the OCR-B typeface.
        if( m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && bReverseVideo == true ){      
            return new byte[] {};
        } else {
            // Setting flag
            m_bReverseVideo = bReverseVideo;
            // Obtain reverse video command
            return m_objCommandCreator.getCommandReverseVideo( bReverseVideo, iStation );
        }
    }

    /**
     * Append and return the SubScript command.<br>
     * @param bSubScript SubScript is set when the value is true, turn off the SubScript when the value is false.
     * @param bException Exception information
     * @return The SubScript command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createSubScriptCommand( boolean bSubScript, boolean bException ) throws PrinterCommandException
    {
        // Subscript and superscript are never supported: validation always fails with 111 and
        // printing sends nothing.
        if( bException ){
        // an abnormal terminatio
            throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Subscript is not supported.");
        } else {
            return new byte[] {};
        }
    }
    
    /**
     * Append and return the SuperScript command.<br>
     * @param bSuperScript SuperScript is set when the value is true, turn off the SuperScript when the value is false.
     * @param bException Exception information
     * @return The SuperScript command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createSuperScriptCommand( boolean bSuperScript, boolean bException ) throws PrinterCommandException
    {
        if( bException ){
        // an abnormal terminatio
            throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Superscript is not supported.");
        } else {
            return new byte[] {};
        }
    }

    /**
     * Append and return the alignment command.<br>
     * @param iAlignment Print alignment.
     * @param bException Exception information
     * @return The alignment command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createAlignmentCommand( int iAlignment, boolean bException ) throws PrinterCommandException
    {
        // For the slip station, use the slip selection.
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 )
        {
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        boolean bFunction = m_objDeviceCapabilityStruct.getCapAlignment( iStation );
        if( bFunction == false ){
            if( bException ){
                String strException = "";
                switch( iAlignment )
                {
                // right
                case -3:
                    strException = "Right is not supported.";
                    break;
                
                // center
                case -2:
                    strException = "Center is not supported.";
                    break;
                
                // left
                case -1:
                    strException = "Alignment Command is not supported.";
                    break;

                // Values other than -1, -2 and -3 throw with an empty message.
                default:
                    break;
                }
            // an abnormal terminatio
                throw new PrinterCommandException( JposConst.JPOS_E_FAILURE, strException );
            } else {
                return new byte[] {};
            }
        }

        ByteArray objCommandData = new ByteArray();
        // Output CR before changing the alignment.
        if( ((iAlignment == -2) || (iAlignment == -3) || (m_iAlignment != -1)) && ((m_iCursorPosition != 0) || (m_bFirstData == false)) && 
            m_abCanCR[ m_objPrinterSetting.getStation() ] )
        {
            // A CR is added when moving to center or right, or away from an alignment set earlier,
            // if the line holds characters or nothing printable has been seen yet, and the station
            // supports CR.
            objCommandData.append( "\r" );
        }
        // Alignment command
        objCommandData.append( m_objCommandCreator.getCommandAlignment( iAlignment, iStation ) );
        // Save alignment value
        m_iAlignment = iAlignment;
        
        return objCommandData.getBytes();
    }

    /**
     * Append and return the normal command.<br>
     * Resets all attributes to their defaults.<br>
     * @return The normal command byte data.
     */
    protected byte[] createNormalCommand()
    {
        ByteArray objCommandData = new ByteArray();
        
        // Determines the station that the print data is to be printed on.
        int iStationIndex = m_objPrinterSetting.getStation();
        // obtain type for station select
        if( iStationIndex == 1 )
        {
            iStationIndex = m_objPrinterSetting.getSlipSelection();
        }

        // Output CR when an alignment is set and the line has data.
        if( (m_iAlignment != -1) && (m_iCursorPosition != 0) && m_abCanCR[ m_objPrinterSetting.getStation() ] ){
            // Output CR
            objCommandData.append( "\r" );
            // An aligned line with pending characters is closed with CR. The cursor is reset so
            // that the alignment step below does not add a second CR for the same line.
            m_iCursorPosition = 0;
            m_bESC_LineFeed = true;
        }
        
        // Get the print character type
        int iFontIndex = m_objPrinterSetting.getFontIndex();
        
        // Set the character font when no typeface is selected
        if( 0 == m_objPrinterSetting.getFontTypeface() )
        {
            // The base font is selected again only when no typeface is in use.
            objCommandData.append( m_objCommandCreator.getCommandFont( iFontIndex, false, 0, 1, 1, iStationIndex ) );
        }
        
        // Each attribute is reset only if it is currently on. RGB color, left alignment and left
        // margin 0 are always sent. All calls pass false, so nothing here throws.
        try
        { 
            // Attribute is set only if weight attribute
            if( m_bBold ){
                // Set normal character bold printing
                objCommandData.append( this.createBoldCommand( false, false ) );
            }

            // Case drawn underline
            if( m_iUnderLineThickness != 0 ){
                // Set underline of width 0
                objCommandData.append( this.createUnderlineCommand(true, 0, false) );
            }

            // Letter magnification ratio 2 times or more.
            if( (m_aiFontSize[0] != 1) || (m_aiFontSize[1] != 1) )
            {
                // Set normal size character
                objCommandData.append( this.createFontSizeCommand( 1, 1, false) );
            }

            if( m_bItalic ){
                // Set normal character Italic
                objCommandData.append( this.createItalicCommand( false, false ) );
            }
            
            // add RGB color command
            objCommandData.append( this.createRGBColorCommand(true, 0, false) );

            if( m_iColor != 1 ){
                // Set original color
                objCommandData.append( this.createColorCommand( true, 1, false ) );
            }

            if( m_bReverseVideo ){
                // Set reverse video OFF
                objCommandData.append( this.createReverseVideoCommand( false, false ) );
            }

            // Set alignment left
            objCommandData.append( this.createAlignmentCommand( -1, false ) );
            // Set default left margin
            objCommandData.append( m_objCommandCreator.getCommandLeftMargin( 0, iStationIndex ) );
        } catch( PrinterCommandException e ){
            // No exception occurs because false is specified.
        }

        // Return the processing result.
        return objCommandData.getBytes();
    }

    /**
     * Append and return the paper cut command.<br>
     * @param bNumFlag If when the value is true, there are numbers after the 'P'.<br>
     *                 If there are none, design 100% unless otherwise.
     * @param iNumber If present, the percent to cut.
     * @param bException Exception information
     * @return The paper cut command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createPaperCutCommand( boolean bNumFlag, int iNumber, boolean bException ) throws PrinterCommandException
    {
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        // Does cutter notch exist?
        int iCutterType = m_objDeviceCapabilityStruct.getCutterType( iStation );
        // A cutter type of 0 means there is no cutter. Otherwise bits 0x40, 0x20 and 0x10 decide
        // whether 70, 90 and 100 percent cuts are accepted.
        if (0 == iCutterType)
        {
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
            } else {
                return new byte[] {};
            }
        }
        
        // When the percentage of cut is not designated, Cut all is realized.
        if( bNumFlag == false )
        {
            iNumber = 100;
            bNumFlag = true;
        }

        // The value where the designate percent of cut exists and an exception are also output?
        if( (bNumFlag == true) && (bException == true) )
        {
            // Initialize flags.
            boolean bException1 = false;
        
            // When validating, only 0, 70, 90 and 100 are accepted: 0 always, the others only with
            // their bit. Without exceptions any value passes, and values above 100 become 100.
            switch( iNumber )
            {
            // Cut line feed
            case 0:
                break;

            case 70:
                if( 0 == (iCutterType & 0x40) )
                {
                    bException1 = true;
                }
                break;

            case 90:
                if( 0 == (iCutterType & 0x20) )
                {
                    bException1 = true;
                }
                break;

            // full cutting
            case 100:
                if( 0 == (iCutterType & 0x10) )
                {
                    bException1 = true;
                }
                break;
                
            default:
                bException1 = true;
                break;
            }
            
            if( bException1 )
            {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Percentage of cut is not supported.");
            }
        }
        
        // Value check of percentage of cut
        if( (bNumFlag == false) || (iNumber > 100) )
        {
            // An invalid value of cut is assumed to be 100%
            iNumber = 100;
        }
        
        // Get "Paper cut" command.
        ByteArray objCommandData = new ByteArray( m_objCommandCreator.getCommandCutter(iNumber) );

        // If the line holds characters, a CR is put in front of the cut (an LF where CR is
        // unsupported), so the pending line ends before the cut.
        if( m_iCursorPosition != 0 && objCommandData.length() != 0 )
        {
            if( m_abCanCR[ m_objPrinterSetting.getStation() ] ){
                objCommandData.insert( 0, "\r" );
                m_iCursorPosition = 0;
            }
            else
            {
                objCommandData.insert( 0, "\n" );
                m_iCursorPosition = 0;
            }
            
            if( m_iNeedFeed == -1 )
            {
                m_iNeedFeed = 0;
            }
        }
        m_bESC_LineFeed = true;
        return objCommandData.getBytes();
    }
    
    /**
     * Same rules and output as createPaperCutCommand.
     */
    protected byte[] createPaperCutCommandFuncB( boolean bNumFlag, int iNumber, boolean bException ) throws PrinterCommandException
    {
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        // Does cutter notch exist?
        int iCutterType = m_objDeviceCapabilityStruct.getCutterType( iStation );
        if (0 == iCutterType)
        {
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
            } else {
                return new byte[] {};
            }
        }
        
        // When the percentage of cut is not designated, Cut all is realized.
        if( bNumFlag == false )
        {
            iNumber = 100;
            bNumFlag = true;
        }

        // The value where the designate percent of cut exists and an exception are also output?
        if( (bNumFlag == true) && (bException == true) )
        {
            // Initialize flags.
            boolean bException1 = false;
        
            switch( iNumber )
            {
            // Cut line feed
            case 0:
                break;

            case 70:
                if( 0 == (iCutterType & 0x40) )
                {
                    bException1 = true;
                }
                break;

            case 90:
                if( 0 == (iCutterType & 0x20) )
                {
                    bException1 = true;
                }
                break;

            // full cutting
            case 100:
                if( 0 == (iCutterType & 0x10) )
                {
                    bException1 = true;
                }
                break;
                
            default:
                bException1 = true;
                break;
            }
            
            if( bException1 )
            {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Percentage of cut is not supported.");
            }
        }
        
        // Value check of percentage of cut
        if( (bNumFlag == false) || (iNumber > 100) )
        {
            // An invalid value of cut is assumed to be 100%
            iNumber = 100;
        }
        
        // Get "Paper cut" command.
        ByteArray objCommandData = new ByteArray( m_objCommandCreator.getCommandCutter(iNumber) );

        if( m_iCursorPosition != 0 && objCommandData.length() != 0 )
        {
            if( m_abCanCR[ m_objPrinterSetting.getStation() ] ){
                objCommandData.insert( 0, "\r" );
                m_iCursorPosition = 0;
            }
            else
            {
                objCommandData.insert( 0, "\n" );
                m_iCursorPosition = 0;
            }
            
            if( m_iNeedFeed == -1 )
            {
                m_iNeedFeed = 0;
            }
        }
        m_bESC_LineFeed = true;
        return objCommandData.getBytes();
    }
    
    /**
     * Return the byte data in accordance with "Feed & Cut".<br>
     * @param bNumFlag If present, a gradation of cut.
     * @param iNumber If present, a gradation of cut.<br>
     * @param bException Exception information
     * @return The Feed & Cut command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createFeedCutCommand( boolean bNumFlag, int iNumber, boolean bException ) throws PrinterCommandException
    {
        // The plain cut command is always built, so its validation and line-ending side effects
        // happen on both paths. Its bytes are only used when Function B is off.
        boolean bFuncB = false;
        int iStation = m_objPrinterSetting.getStation();
        // Function B is checked only on station 0, through bit 0 of the ARP function value.
        if( (iStation == 0)){
            int iARPFunction = m_objDeviceCapabilityStruct.getARPFunction(iStation);
            if((iARPFunction & 1) == 1){
                bFuncB = true;
            }
        }
        
        // Byte array the holds the command string
        ByteArray objCutCommand = new ByteArray();
        
        // Create "Paper cut" command.
        objCutCommand.append( this.createPaperCutCommand( bNumFlag, iNumber, bException ) );
        
        // Array to store the return value.
        ByteArray objCommandData = new ByteArray();

        // Size of cutter notch.
        int iDistanceHeadToCutter = m_objDeviceCapabilityStruct.getDistanceHeadToCutter( iStation );

        // Making "Feed" command value.
        if( bFuncB )
        {
            // Function B
            if( bNumFlag == false || iNumber > 100 ){
                // With Function B, a missing or above-100 percentage becomes 100. The feed before
                // the cut is 0 units, and the head-to-cutter distance goes to the cut command
                // instead.
                iNumber = 100;
            }
            
            // Appending "Feed" command.
            objCommandData.append( m_objCommandCreator.getCommandUnitFeed( 0 ) );
            
            // Create Function B Cut command
            objCommandData.append( m_objCommandCreator.getCommandCutterFuncB( iNumber, iDistanceHeadToCutter ) );
        }
        else
        {
            // Appending "Feed" command.
            objCommandData.append( m_objCommandCreator.getCommandUnitFeed( iDistanceHeadToCutter ) );
            
            // Appending "Cut" command.
            objCommandData.append( objCutCommand.getBytes() );
        }
        
        m_bESC_LineFeed = true;
        m_iCursorPosition = 0;
        if( (objCommandData.length( ) != 0) && (m_iNeedFeed == -1) ){
            m_iNeedFeed = 0;
        }
        
        // Return the processing result.
        return objCommandData.getBytes();
    }

    /**
     * Return the byte data in accordance with "Stamp & Cut".<br>
     * @param bNumFlag If present, a gradation of cut.
     * @param iNumber If present, a gradation of cut.
     * @param bException Exception information
     * @return The Stamp & Cut command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createStampCutCommand( boolean bNumFlag, int iNumber, boolean bException ) throws PrinterCommandException
    {
        // Arrays to hold the temporary string to the command (cutter command)
        ByteArray objCutCommand = new ByteArray();
        // Arrays to hold the temporary string to the command (stamp command)
        ByteArray objStampCommand = new ByteArray();
        // The output order is stamp, then a feed over the stamp-to-cutter distance, then the cut.
        // Both cutter and stamp support are required.
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        // Does cutter notch exist?
        int iCutterType = m_objDeviceCapabilityStruct.getCutterType( iStation );
        // Is stamp supported?
        boolean bStamp = m_objPrinterCommonProperties.getCapRecStamp();
        
        // Cutter function does not exist?
        if( 0 == iCutterType )
        {
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException( JposConst.JPOS_E_FAILURE, "Cut is not supported." );
            } else {
                return new byte[] {};
            }
        }
    
        // Stamp function does not exist?
        if( !bStamp ){
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
            } else {
                return new byte[] {};
            }
        }
    
        // Creating "Paper cut" command.
        objCutCommand.append( this.createPaperCutCommand( bNumFlag, iNumber, bException ) );
        
        // Creating "Stamp" command.
        objStampCommand.append( this.createStampCommand( bException ) );

        // Does the paper-cut-command exist?
        if( bNumFlag && (iNumber != 0) && (0 == objCutCommand.length()) ){
            // Ends the processing in irregular termination.
            if( bException ){
                // Execute the throw processing.
                throw new PrinterCommandException( -1, "createStampCutCommand" );
            }
            else{
                // Return the empty string.
                return new byte[] {};
            }
        }
        
        // Does the stamp-command exist?
        if( 0 == objStampCommand.length() ){
            // Ends the processing in irregular termination.
            if( bException ){
                // Execute the throw processing.
                throw new PrinterCommandException( -1, "createStampCutCommand" );
            }
            else{
                // Return the empty string.
                return new byte[] {};
            }
        }

        // Array to store the return value.
        ByteArray objCommandData = new ByteArray();
        
        // Distance from stamp to cutter.
        int iDistanceHeadToStamp = m_objDeviceCapabilityStruct.getDistanceStampToCutter( iStation );

        // Appending "Stamp" command.
        objCommandData.append( objStampCommand.getBytes() );

        // Appending "Feed" command.
        objCommandData.append( m_objCommandCreator.getCommandUnitFeed( iDistanceHeadToStamp ) );

        // Appending "Cut" command.
        objCommandData.append( objCutCommand.getBytes() );

        m_bESC_LineFeed = true;
        m_iCursorPosition = 0;
        // Return the processing result.
        return objCommandData.getBytes();
    }
    
    /**
     * Reads the integer between strParseStart, which must sit exactly at iOffset[0], and the next
     * strParseEnd. On success iOffset[0] moves onto that end token; on failure it becomes -1 and
     * -1 is returned.
     */
    protected int parseBarCodeAttribute( String strData, String strParseStart, String strParseEnd, int[] iOffset ) {
        int iReturn = -1;
        
        // A negative offset means an earlier attribute failed. The failure carries through all
        // later ones, so the caller only needs to test the final offset.
        if( iOffset[ 0 ] < 0 ) {
            return -1;
        } else if( strData.indexOf(strParseStart, iOffset[0]) != iOffset[0] ) {
            iOffset[ 0 ] = -1;
            return -1;
        }
        
        // iStartIndex is the last character of the start token, so the value is read from
        // iStartIndex + 1 up to the end token.
        int iStartIndex = strData.indexOf(strParseStart, iOffset[0]) + strParseStart.length() - 1;
        int iEndIndex = strData.indexOf(strParseEnd, iOffset[0]);
        
        if( iStartIndex < 0 ||
            iEndIndex < iStartIndex ) {
            iOffset[ 0 ] = -1;
            return -1;
        }
        
        String strParsedAttributeValue =  strData.substring(iStartIndex + 1, iEndIndex );
        
        try {
            // parseInt accepts a sign, so values such as "-2" are valid. An empty or non-numeric
            // value fails.
            iReturn = Integer.parseInt( strParsedAttributeValue );
            iOffset[ 0 ] = iEndIndex;
        } catch( Exception e ) {  // if strParsedAttributeValue does not contain a numeric
            iOffset[ 0 ] = -1;
            return -1;
        }
        
        return iReturn;
    }

    /**
     * Create the barcode print command.<br>
     * @param iNumber Length of size for the barcode data.
     * @param strAttribute The attribute of barcode.
     * @param bException Exception information
     * @return The barcode print command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createBarCodeCommand( int iNumber, String strAttribute, boolean bException )
        throws PrinterCommandException
    {
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        // Variable for holding
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode( iStation );
        if( !bFunction ){
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            } else {
                return new byte[] {};
            }
        }
        // symbology start character
        String cSymbology = "s";

        // symbology height start character
        String cHeight = "h";

        // symbology width start character
        String cWidth = "w";

        // symbology Alignment start character
        String cAlignment = "a";
        
        // symbols text position start character
        String cTextPosition = "t";
        
        // symbol data start character
        String cStartData = "d";
        
        // symbol data end character
        String cEndData = "e";
        // Example: "s101h162w400a-2t-13d123e" yields 101, 162, 400, -2 and -13 and leaves the
        // offset on the 'd' at 19. The data is then "123", between that 'd' and the final 'e' at
        // 23.
        int[] iOffset = new int[1];
        iOffset[0] = 0;

        // Validate the arguments.
        if( !strAttribute.startsWith(cSymbology) || !strAttribute.endsWith(cEndData) )
        {
            // The attribute must begin with 's' and end with 'e'.
            if( bException ){
                // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            else{
                // Returns the blank. 
                return new byte[] {};
            }
        }

        // Variable for holding barcode attribute
        int iSymbology = parseBarCodeAttribute( strAttribute, cSymbology, cHeight, iOffset );
        int iHeight = parseBarCodeAttribute( strAttribute, cHeight, cWidth, iOffset );
        int iWidth = parseBarCodeAttribute( strAttribute, cWidth, cAlignment, iOffset );
        int iAlignment = parseBarCodeAttribute( strAttribute, cAlignment, cTextPosition, iOffset );
        int iTextPosition = parseBarCodeAttribute( strAttribute, cTextPosition, cStartData, iOffset );
        int iStartIndex = iOffset[ 0 ];
        int iEndIndex = strAttribute.length() - 1;

        // Alignment and text position are not range-checked, since their values can be negative. A
        // failed parse is still caught, because it leaves iStartIndex at -1.
        if( iSymbology < 0 || iHeight <= 0 || iWidth <= 0 || iStartIndex < 0 || iEndIndex < 0 || iStartIndex > iEndIndex )
        {
            if( bException ){
                // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                // Returns the blank. 
                return new byte[] {};
            }
        }

        // Variable for holding barcode data    
        String strBarCodeData = strAttribute.substring( (iStartIndex + 1), iEndIndex );

        int iRotationMode = m_objPrinterSetting.getRotationMode();
        // does it correspond iRotationMode and  barcode rotation list ? 
        // obtain angle of rotation
        int[] aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList( iStation );
        // Rotation modes 257, 258 and 259 must each appear in the station's barcode rotation list.
        // Other modes are not checked here.
        if( (iRotationMode == POSPrinterConst.PTR_RP_LEFT90) || (iRotationMode == POSPrinterConst.PTR_RP_RIGHT90) ){
            boolean bSupport = false;
            for( int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++ ){
                if( aiBarCodeRotationList[ iCount ] == iRotationMode ){
                    bSupport = true;
                    break;
                }
            }
            // When 90 degree rotation is not supported
            if( !bSupport ){ // error return
                if( bException ){
                    // an abnormal terminatio
                    throw new PrinterCommandException( -1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90" ); 
                }
                else
                {
                    return new byte[] {};
                }
            }
        }
                
        if( (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) ){
            boolean bSupport = false;
            for( int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++ ){
                if( aiBarCodeRotationList[ iCount ] == iRotationMode ){
                    bSupport = true;
                    break;
                }
            }
            // When 180 degree rotation is not supported
            if( !bSupport ){ // error return
                if( bException ){
                // an abnormal terminatio
                    throw new PrinterCommandException( -1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180" ); 
                }
                else
                {
                    return new byte[] {};
                }
            }
            
        }
        
        // Barcode is not supported on station 4
        if( iStation == 4 )
        {
            if( bException ){
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            }
            else{
                return new byte[] {};
            }
        }
        
        ByteArray objCommandData = new ByteArray();
        // A barcode starts on a new line, so an LF is added when the line holds characters.
        if( m_iCursorPosition != 0 )
        {
            objCommandData.append( "\n" );
        }

        boolean bAddRotateCommand = false;
        // Any mode other than 1 asks the creator for a rotation command.
        if( iRotationMode != POSPrinterConst.PTR_RP_NORMAL ){
            bAddRotateCommand = true;
        }

        // The command to manage the result of the operation.
        byte[] abyCommand = new byte[] {};

        // Get command by using the command class.
        // Initialize barcode creator object
        BaseBarCodeCommandCreator objBarCodeCommandCreator = null;

        // Initialize barcode command struct object.
        BarCodeCommandStruct objCommandStruct = null;

        try
        {
            // setPrinterService must have been called first. The symbology is set on the service
            // before the creator instance is made.
            m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
            // Create barcode creator instance.
            objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance( iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode );

            byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData( strBarCodeData, iSymbology );

            // Get barcode command
            objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand( iSymbology, abyBarCodeData, bAddRotateCommand );

            abyCommand = objCommandStruct.getCommand();
        } catch( IllegalParameterException ex1 ) {
            if ( bException ){
                // Throw the exception.
                throw new PrinterCommandException(
                    JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                // Returns the blank. 
                return new byte[] {};
            }
        } catch( PrintBarCodeException ex2 ) {
            if ( bException ){
                // Throw the exception.
                throw new PrinterCommandException(
                    JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                // Returns the blank. 
                return new byte[] {};
            }
        } catch( Exception ex ) {
            if ( bException ){
                // Throw the exception.
                throw new PrinterCommandException( -1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand" ); 
            } else {
                // Returns the blank. 
                return new byte[] {};
            }
        }

        // increment the counter of characters
        m_objPrintStruct.setCharPrintedCount(
            objCommandStruct.getHeight(),
            objCommandStruct.getWidth(),
            m_objDeviceCapabilityStruct.getDefaultCharHeight( iStation ),
            m_objDeviceCapabilityStruct.getDefaultCharWidth (iStation ),
            m_objPrinterSetting.getLineSpacing() );

        // To increment the counter of barcode
        m_objPrintStruct.setBarCodePrintedCount(1);

        // The statistics above are updated before this test, so an empty barcode is still counted.
        if( abyCommand.length == 0 )
        {
            return new byte[] {};
        }

        // Release upside down for 180 degree rotation.
        if( iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 )
        {
            // With mode 259 the barcode is wrapped in upside-down off, and then on again.
            objCommandData.append( m_objCommandCreator.getCommandUpsideDown( false ) );
        }
        // Invalid alignment
        if( (m_iAlignment != -1) && m_objDeviceCapabilityStruct.getCapAlignment( iStation ) ){
            // A set alignment is replaced by left before the barcode when the station supports
            // alignment.
            objCommandData.append( m_objCommandCreator.getCommandAlignment( -1, iStation ) );
        }
        objCommandData.append( abyCommand );
        // Restore upside down for 180 degree rotation.
        if( iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 )
        {
            objCommandData.append( m_objCommandCreator.getCommandUpsideDown( true ) );
        }
        // Restore the alignment.
        if( (m_iAlignment != -1) && m_objDeviceCapabilityStruct.getCapAlignment( iStation ) ){
            objCommandData.append( m_objCommandCreator.getCommandAlignment( m_iAlignment, iStation ) );
        }
        
        iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 )
        {
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        // No command is returned for station 4.
        if( iStation == 4 )
        {
            return new byte[] {};
        }
        m_bESC_LineFeed = true;
        m_iCursorPosition = 0;  // Reset the cursor position.
        return objCommandData.getBytes();
    }

    /**
     * Append and return the bitmap print command.<br>
     * @param iNumber Index of bitmap data.
     * @param bException Exception information
     * @return The bitmap print command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createBitmapCommand( int iNumber, boolean bException ) throws PrinterCommandException
    {
        int iStation = m_objPrinterSetting.getStation();
        // Case of Slip station.
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        // Bitmap display function.
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap( iStation );
        if( !bFunction ){
            if( bException )
            { // Exception generation is permitted.
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
            }
            else
            { // Return empty string.
                return new byte[] {};
            }
        }

      // If Bitmap printing ID is out of range(1 to 20), generate exception and the processing is terminated. 
      if( (iNumber < 1) || (iNumber > 20) ){
          // Only bitmap numbers 1 to 20 are accepted.
          if( bException ){
              throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap number is not supported.");
          }
          else{
              // Returns the blank. 
              return new byte[] {};
          }
      }
      
      // A variable for the bitmap command.
      int iRotationMode = m_objPrinterSetting.getRotationMode();
      // Obtain the bitmap rotating list.
      int[] aiBitmapRotationList = m_objPrinterCommonProperties.getStnBitmapRotationList( iStation );

      // 90 degree rotation: no command is created.
      if( (iRotationMode == POSPrinterConst.PTR_RP_LEFT90) || (iRotationMode == POSPrinterConst.PTR_RP_RIGHT90) )
      {
        boolean bSupport = false;
        for( int iCount = 0; iCount < aiBitmapRotationList.length; iCount++)
        {
            if( aiBitmapRotationList[ iCount ] == iRotationMode )
            {
                bSupport = true;
                break;
            }
        }
        
        // Exception processing when Bitmap rotating setting is not support.<br>
        if( !bSupport )
        {
            if( bException )
            {
                // Throw the exception.
                throw new PrinterCommandException( -1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate90" ); 
            }
            else
            {
                // Return empty string.
                return new byte[] {};
            }
        }
        // Modes 257 and 258 never produce bitmap output here. The support check only chooses
        // between an error and the empty result.
        return new byte[] {};
      } 
      
      // the angle show 180 degree. 
      // Is the rotation setting corresponding to the bitmap rotating setting?<br>
      int iRotateModeForImage;
      if( (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) )
      {
        boolean bSupport = false;

        for( int iCount = 0; iCount < aiBitmapRotationList.length; iCount++)
        {
            if( aiBitmapRotationList[ iCount ] == iRotationMode )
            {
                bSupport = true;
                break;
            }
        }

        // Exception processing when Bitmap rotating setting is not support.<br>
        if( !bSupport )
        {
            if( bException )
            {
                // Throw the exception.
                throw new PrinterCommandException( -1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate180" ); 
            }
            else
            {
                // Return empty string.
                return new byte[] {};
            }
        }
          
        // Only mode 259 is passed on to the image; every other mode prints it unrotated.
        iRotateModeForImage = 259; 
      }
      else
      {   // Normal printing
          iRotateModeForImage = 1;
      }
      
      // Bitmap printing is not supported on station 4
      if( iStation == 4 && bException ){
          // Station 4 is rejected only when validating; printing goes on.
          throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
      }
        
        ByteArray  objCommandData = new ByteArray();
        if( m_iCursorPosition != 0 ){
            objCommandData.append( "\n" );
        }

        // Get bitmap command.
        byte[] abyCommand = new byte[] {};
        try
        {
            abyCommand = m_objSetBitmap.getPrintingCommand( iNumber, iRotateModeForImage );
        }
        catch( Exception ex )
        {
            // The exception is ignored; an empty command results.
        }

        // If fetching the image failed or gave nothing, nothing at all is returned, not even the
        // LF above.
        if( abyCommand.length == 0 )
        {
            return new byte[] {};
        }
        
        // Whether upside down has to be released for 180 degree rotation.
        boolean bResetUpsideDown = true;

        if( iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 )
        {
            try
            {
                // For mode 259, the sideways image data, queried with 258, decides about the
                // upside-down wrap: with bit 0x100 of its command type set, the wrap is left out.
                // The second mask test can hold only when the first does. With no struct, or on
                // any failure, the wrap is kept.
                SidewayPrintImageStruct  objSidewayImageStruct =  m_objSetBitmap.getSidewayPrintImageStruct( iNumber,  258 );
                if( objSidewayImageStruct != null )
                {
                    // Obtain command type
                    int iCommandType = objSidewayImageStruct.getCommandType();

                    // Sideway command types do not release upside down.
                    if( (iCommandType & 0x100) == 256 || (iCommandType & 0x300) == 768 )
                    {
                        bResetUpsideDown = false;
                    }
                }
            }
            catch( Exception ex )
            { // The exception is ignored.
            }

        }
        if( iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 && bResetUpsideDown == true )
        {
            objCommandData.append( m_objCommandCreator.getCommandUpsideDown( false ) );
        }

        // Invalid alignment of no rotation print.
        if( (m_iAlignment != -1) && m_objDeviceCapabilityStruct.getCapAlignment( iStation ) )
        {
            objCommandData.append( m_objCommandCreator.getCommandAlignment( -1, iStation ) );
        }
        // The image is sent under left alignment, and the current alignment is sent again right
        // after it.
        objCommandData.append( abyCommand );
        if( iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 && bResetUpsideDown == true ){
            objCommandData.append( m_objCommandCreator.getCommandUpsideDown( true ) );
        }
        // Restore the alignment.
        objCommandData.append(createAlignmentCommand( m_iAlignment, false ));
        m_bESC_LineFeed = true;
        m_iCursorPosition = 0;  // Reset the cursor position.
        
        // Statistics(Bitmap)
        SidewayPrintImageStruct objSidewayStruct = null;
        try
        {
            objSidewayStruct =  m_objSetBitmap.getSidewayPrintImageStruct( iNumber, 258 );
            m_objPrintStruct.setCharPrintedCount(
                objSidewayStruct.getDotHeight(),
                objSidewayStruct.getDotHeight(),
                objSidewayStruct.getDotWidth(),
                m_objDeviceCapabilityStruct.getDefaultCharHeight( iStation ),
                m_objDeviceCapabilityStruct.getDefaultCharWidth (iStation),
                m_objPrinterSetting.getLineSpacing()
                );
        }
        catch( Exception ex )
        {
            // do nothing
        }

        return objCommandData.getBytes();
    }

    /**
     * Append and return the feed command.<br>
     * @param bNumFlag If there are numbers after the 'l'.<br>
     * @param iNumber Feed value.
     * @param bException Exception information
     * @return The feed command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createFeedLinesCommand( boolean bNumFlag, int iNumber, boolean bException ) throws PrinterCommandException
    {
        // Getting line feed command
        ByteArray objCommandData = new ByteArray();

        // Error code
        int iErrorCode = 0;

        // If there was no number, feed 1 line.
        if( bNumFlag == false ){
            // No number means 1 line. 10000 or more becomes 9999 and, when validating, is rejected
            // with 106 after the command is built. An empty command takes precedence and is
            // reported as 111.
            iNumber = 1;
        }

        // More than 9999 lines?     
        if( iNumber >= 10000 ){
            // Setting Error code
            iErrorCode = 106;
            iNumber = 9999;
        }

        // Acquiring line.feed command 
        objCommandData.append( m_objCommandCreator.getCommandPrintLF( iNumber )  );
        
        if( bException ){
            // Is the size of byte array more than 0?
            if( 0 == objCommandData.length() ){
                // Occuring the exception(qualifier).
                throw new PrinterCommandException( JposConst.JPOS_E_FAILURE, "Feed is not supported." );
            }
            // Is Error Code occure?
            else if( 0 != iErrorCode ){
                // Occuring the error of qualifier
                throw new PrinterCommandException( iErrorCode, "Feed value is not supported." );
            }
        }
       
        // Every feed ends the line, so the cursor goes back to 0.
        m_bESC_LineFeed = true;
        m_iCursorPosition = 0;
        if( (objCommandData.length() != 0) && (m_iNeedFeed == -1) ){
            m_iNeedFeed = 0;
        }
        
        return objCommandData.getBytes();
    }

    /**
     * Append and return the feed command.<br>
     * @param bNumFlag If there are numbers after the 'u'.<br>
     * @param iNumber Feed value.
     * @param bException Exception information
     * @return The feed command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createFeedUnitsCommand( boolean bNumFlag, int iNumber, boolean bException ) throws PrinterCommandException
    {
        // Getting units feed command
        ByteArray objCommandData = new ByteArray();

        // Error code
        int iErrorCode = 0;

        // If there was no number, feed 1 unit.
        if( bNumFlag == false ){
            iNumber = 1;
        }
        
        if( iNumber >= 10000 ){
            // Setting Error Code
            iErrorCode = 106;
            iNumber = 9999;
        }
        
        // Obtain Station Type
        int iStationIndex = m_objPrinterSetting.getStation();
        // Case of SLIP station
        if( iStationIndex == 1 )
        {
            iStationIndex = m_objPrinterSetting.getSlipSelection();
        }

        // Conversion of units and dot   
        int iDpi = m_objDeviceCapabilityStruct.getPrintDpiY( iStationIndex );
        // iNumber is in units of the current map mode. It is clamped before being converted to
        // dots at the station's vertical resolution.
        int iMapMode = m_objPrinterCommonProperties.getMapMode(); 

        objCommandData.append( m_objCommandCreator.getCommandUnitFeed(
            UnitConversion.convertMapToDot( iNumber, iMapMode, iDpi ) ) );

        if( bException ){
            // Is the size of command zero?
            if( 0 == objCommandData.length() ){
                // Occurring the exception(qualifier)
                throw new PrinterCommandException( JposConst.JPOS_E_FAILURE, "Feed is not supported." );
            }
            // Is Error Code occure?
            else if( 0 != iErrorCode ){
                // Occuring the error
                throw new PrinterCommandException( iErrorCode, "Feed value is not supported." );
            }
        }

        m_bESC_LineFeed = true;
        m_iCursorPosition = 0;
        if( (objCommandData.length() != 0) && (m_iNeedFeed == -1) ){
            m_iNeedFeed = 0;
        }
        return objCommandData.getBytes();
    }

    /**
     * Append and return the reverse feed command.<br>
     * @param bNumFlag If there are numbers after the 'r'.<br>
     * @param iNumber Feed value.
     * @param bException Exception information
     * @return The feed command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createFeedReverseCommand( boolean bNumFlag, int iNumber, boolean bException ) throws PrinterCommandException
    {
        // Reverse feed is supported?
        int iStation = m_objPrinterSetting.getStation();
        // Case of Slip station.
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        // A maximum of 0 or less means no reverse feed. A larger request is rejected with 106 when
        // validating, and otherwise cut to the maximum.
        int iMaxReverseFeed = m_objDeviceCapabilityStruct.getReverseFeedMax( iStation );
        
        boolean bFunction = iMaxReverseFeed > 0;
        if( !bFunction ){
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed reverse is not supported.");
            } else {
                return new byte[] {};
            }
        }

        // not included the numeric character then feed value as 1 shall be used. 
        if( bNumFlag == false ){
            iNumber = 1;
        }

        if( iNumber > iMaxReverseFeed ){
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL, "Feed value is not supported." );
            }
            iNumber = iMaxReverseFeed;
        }
        
        // Getting  reverse feed command 
        ByteArray objCommandData = new ByteArray();
        objCommandData.append( m_objCommandCreator.getCommandReverseFeed( iNumber )  );

        m_bESC_LineFeed = true;
        m_iCursorPosition = 0;
        if( (objCommandData.length() != 0) && (m_iNeedFeed == -1) ){
            m_iNeedFeed = 0;
        }
        return objCommandData.getBytes();
    }

    /**
     * Append and return the font type command.<br>
     * @param iNumber Font type index.<br>
     * @param bException Exception information
     * @return The font type command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createFontTypefaceCommand( int iNumber, boolean bException ) throws PrinterCommandException
    {
        // Get font type table
        int iStation = m_objPrinterSetting.getStation();

        // obtain processing as Station Type
        if( iStation == 1 )
        {
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        // A null table, or a table holding a single empty name, means no typefaces are available.
        String[] astrFontTypefaceTable = m_objPrinterCommonProperties.getFontTypefaceList();

        // Font typeface table is missing or empty.
        if( (null == astrFontTypefaceTable) ||
            ((astrFontTypefaceTable.length == 1) && astrFontTypefaceTable[0].equals("")) )
        {
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
            } else {
                return new byte[] {};
            }
        }

        // Range specification check
        if( (iNumber < 0) || (iNumber > astrFontTypefaceTable.length) ){
            // Valid numbers run from 0 to the table length: 0 is the default font, and n selects
            // entry n - 1. Example: with three names, 3 selects the third and 4 is rejected.
            if( bException ){
            // The parameter is invalid
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Font set is not supported.");
            } else {
                return new byte[] {};
            }
        }

        ByteArray objCommandData = new ByteArray();

        // OCRB processing
        if( m_objPrinterSetting.getFontTypefaceName().equals( "OCR-B") ||
            ( (iNumber >= 1) && astrFontTypefaceTable[iNumber - 1].equals( "OCR-B" )) )
        {
            // Bytes are produced only when entering or leaving OCR-B. Switching between other
            // typefaces only updates the setting and returns an empty array.
            int iLetterQuality = 0;
            if( m_objPrinterCommonProperties.getStnLetterQuality( iStation ) ){
                iLetterQuality = 1;
            }

            // The typeface is stored before the attributes are sent again. For 0, the OCR-B limits
            // in the create methods therefore no longer apply, and bold, underline, size and
            // reverse video are restored as they were.
            m_objPrinterSetting.setFontTypeface( iNumber );

            // fontID 0 restores the normal font
            if( 0 == iNumber ){
                int iFontIndex = m_objPrinterSetting.getFontIndex();

                m_objPrinterSetting.setFontTypefaceName( "" );
            
                objCommandData.append( m_objCommandCreator.getCommandFont( iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStation ) );
                objCommandData.append( m_objCommandCreator.getCommandQuality( iLetterQuality, iStation ) );

                objCommandData.append( this.createBoldCommand( m_bBold, false ) );
                objCommandData.append( this.createUnderlineCommand( true, m_iUnderLineThickness, false ) );
                objCommandData.append( this.createFontSizeCommand( m_aiFontSize[1], m_aiFontSize[0], false ) );
                objCommandData.append( this.createReverseVideoCommand( m_bReverseVideo, false ) );
            } else{
                m_objPrinterSetting.setFontTypefaceName( astrFontTypefaceTable[iNumber - 1] );
                
                // Entering OCR-B sends font type 1 and quality 1, whatever the station's letter
                // quality.
                objCommandData.append( m_objCommandCreator.getCommandFontType( 1, iStation ) );
                objCommandData.append( m_objCommandCreator.getCommandQuality( 1, iStation ) );
            }
        }
        else
        {
        // Processing of valid font type
            m_objPrinterSetting.setFontTypeface( iNumber );

            // fontID 0 has no typeface name
            if( 0 == iNumber ){
                m_objPrinterSetting.setFontTypefaceName( "" );
            }
            else{
                m_objPrinterSetting.setFontTypefaceName( astrFontTypefaceTable[iNumber - 1] );
            }
        }
        
        return objCommandData.getBytes();
    }

    /**
     * Append and return the underline command.<br>
     * @param bNumFlag If a number was specified.<br>
     * @param iNumber Line thickness.
     * @param bException Exception information
     * @return The underline command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createUnderlineCommand( boolean bNumFlag, int iNumber, boolean bException ) throws PrinterCommandException
    {
        // Underline thickness?
        int iStationIndex = m_objPrinterSetting.getStation();

        // For the slip station, use the slip selection.
        if( iStationIndex == 1 )
        {
            iStationIndex = m_objPrinterSetting.getSlipSelection();

        }
        // Get the maximum value for the highest height of underline
        int iUnderLineThicknessMax = m_objDeviceCapabilityStruct.getUnderLineThicknessMax( iStationIndex );
        
        // A maximum thickness of 0 means underline is not supported.
        boolean bFunction = iUnderLineThicknessMax> 0;
        if( !bFunction ){
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Underline is not supported.");
            } else {
                return new byte[] {};
            }
        }

        // If underline thickness was not set, thickness 1 is used.
        if( bNumFlag == false ){
            iNumber = 1;
        }

        // No number means thickness 1. A thickness above the maximum is rejected with 106 when
        // validating, and otherwise reduced to the maximum. Thickness 0 turns underline off.
        if( iNumber > iUnderLineThicknessMax )
        {
            if( bException ){
                // an abnormal terminatio
                throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL, "Underline thickness value is not supported." );
            }
            iNumber = iUnderLineThicknessMax;
        }

        if( m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B")  && iNumber != 0){
           return new byte[] {};
        } else{
            // Obtain underline command
            int iFontIndex = m_objPrinterSetting.getFontIndex();
            ByteArray objCommandData = new ByteArray();
            objCommandData.append( m_objCommandCreator.getCommandUnderline( iFontIndex, m_bBold, iNumber,
                                                                            m_aiFontSize[ 1 ], m_aiFontSize[ 0 ], iStationIndex ) );
            // Save underline thickness value
            m_iUnderLineThickness = iNumber;

            return objCommandData.getBytes();
        }
    }

    /**
     * Append and return the color command.<br>
     * @param bNumFlag If a number was specified.<br>
     * @param iNumber Printing color value.
     * @param bException Exception information
     * @return The color command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createColorCommand( boolean bNumFlag, int iNumber, boolean bException ) throws PrinterCommandException
    {
        // No number means color 2.
        if( bNumFlag == false ){
            iNumber = 2;
        }

        int iStation = m_objPrinterSetting.getStation();

        // For the slip station, use the slip selection.
        if( iStation == 1 )
        {
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        if( bException ){
            int iSupportColor = m_objPrinterCommonProperties.getCapStnColor( iStation );
            
            // Number of set bits.
            int iBitCount = 0;
            
            // When validating, the number must have exactly one bit set among its low 8 bits, and
            // that bit must be in the station's color capability. Example: 2 passes if the
            // capability has bit 0x2; 6 sets 0x2 and 0x4 and fails with 106, as does 0.
            int iCopyNumber = iNumber;

            // Count the set bits of the lower 8 bits.
            for( int iShiftCount = 0; iShiftCount < 8; iShiftCount++ ){
                if( ((iCopyNumber >> iShiftCount) & 1) == 1 ){
                    iBitCount++;
                }
            }
            
            // No color, more than one color, or an unsupported color?
            if( 0 == iCopyNumber || iBitCount > 1 || (iSupportColor & iNumber) == 0 ){
                // an abnormal terminatio
                throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL, "This color is not supported." );
            }
        }

        // Under OCR-B only color 1 is sent; other colors give an empty array and m_iColor keeps
        // its value.
        if( m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && iNumber != 1 ){      
             return new byte[] {};
        } else { 
            // Obtain color command
            ByteArray objCommandData = new ByteArray();
            objCommandData.append( m_objCommandCreator.getCommandColor(iNumber, iStation) );
            // Save color information
            m_iColor = iNumber;

            return objCommandData.getBytes();
        }
    }

    /**
     * Append and return the shading command.<br>
     * @param bNumFlag If there are numbers after the 's'.<br>
     * @param iNumber The shading pattern index.
     * @param bException Exception information
     * @return The shading command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createShadingCommand( boolean bNumFlag, int iNumber, boolean bException ) throws PrinterCommandException
    {
        // Case shading is not supported.
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        
        // Shading only checks support; it never produces bytes.
        boolean bFunction = m_objDeviceCapabilityStruct.getCapShading( iStation );
        if( !bFunction ){
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Shading is not supported.");
            } else {
                return new byte[] {};
            }
        }

        // No shading command is output.
        return new byte[] {};
    }

    /**
     * Append and return the font size command.<br>
     * @param iHeight The height of character.
     * @param iWidth The width of character.
     * @param bException Exception information
     * @return The font size command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createFontSizeCommand( int iHeight, int iWidth, boolean bException ) throws PrinterCommandException
    {
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        // Each factor must lie between 1 and the station maximum. Validation rejects other values
        // with 106; printing clamps each dimension. Example: with a maximum width of 2, width 5
        // becomes 2.
        if( (iHeight < 1) || (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight( iStation ))
         || (iWidth < 1)  || (iWidth  > m_objDeviceCapabilityStruct.getMaxTimesFontWidth ( iStation )) )
        {
            if( bException ){
                // Specifies a magnification of non-supported
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Font size is not supported.");
            }
            else
            {
                // Clamp the specified size to the supported range
                if( iHeight < 1 )
                {
                    iHeight = 1;
                }
                else if( iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight( iStation )) 
                {
                    iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight( iStation );
                }

                if( iWidth < 1 )
                {
                    iWidth = 1;
                }
                else if( iWidth  > m_objDeviceCapabilityStruct.getMaxTimesFontWidth ( iStation))
                {
                    iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth ( iStation);
                }
            }
        }

        if( m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && (iHeight != 1 || iWidth != 1) ){     
            // Creating empty command
            return new byte[] {};
        } else {
            // Obtain font size command
            ByteArray objCommandData = new ByteArray();

            objCommandData.append( m_objCommandCreator.getCommandFontSize( 
                                                       m_objPrinterSetting.getFontIndex(), m_bBold, m_iUnderLineThickness, iHeight, iWidth, iStation ) );
            // Save font magnification
            m_aiFontSize[ 0 ] = iWidth;
            // m_aiFontSize[0] holds the width and [1] the height, the reverse of this method's
            // parameter order.
            m_aiFontSize[ 1 ] = iHeight;

            return objCommandData.getBytes();
        }
    }

    /**
     * Append and return the rgb color command.<br>
     * @param bNumFlag If a number was specified.<br>
     * @param iNumber Printing color value.
     * @param bException Exception information
     * @return The rgb color command byte data.
     * @throws PrinterCommandException Command is illegal.
     */
    protected byte[] createRGBColorCommand( boolean bNumFlag, int iNumber, boolean bException ) throws PrinterCommandException
    {
        // Whether full color printing is supported.
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        int iColor = m_objPrinterCommonProperties.getCapStnColor( iStation );
        // Full color is the top bit, 0x80000000, of the color capability. Even when it is set, no
        // bytes are produced.
        if( (iColor & 0x80000000) == 0x0 ){
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Full color is not supported.");
            } else {
                return new byte[] {};
            }
        }

        // No RGB color command is output.
        return new byte[] {};
    }

    /**
     * Set the strike through mode.<br>
     * @param iNumber The width of line.<br>
     * @param bEnable Flag that strike through mode is enabled or disabled.
     * @param bException Exception information
     * @throws PrinterCommandException Command is illegal.
     */
    public void setStrikeThrough( int iNumber, boolean bEnable, boolean bException )
        throws PrinterCommandException
    {
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        
        boolean bSupported = m_objDeviceCapabilityStruct.getStrikeThrough( iStation );
        if( !bSupported ){
            if( bException ){
            // an abnormal terminatio
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Strike through, is not supported.");
            } else {
                return;
            }
        }

        if( bEnable ){
            // A width of 0 or less turns strike-through off, even when enabling.
            if( iNumber > 0 ){
                // strike through mode to ON.
                m_objESCStrikeThrough.setStrikeThroughMode( true );
            } else {
                // strike through mode to OFF
                m_objESCStrikeThrough.setStrikeThroughMode( false );
            }
        } else {
            // strike through mode to OFF
            m_objESCStrikeThrough.setStrikeThroughMode( false );
        }
    }
    
    /**
     * Create the ruled line print command.<br>
     * @param iNumber Length of the ruled line attribute.
     * @param strAttribute Ruled line attribute string
     * @param bException Exception information
     * @return The ruled line print command.
     * @throws PrinterCommandException Command is illegal.
     */
    public byte[] createRuledLineCommand( int iNumber, String strAttribute, boolean bException )
        throws PrinterCommandException
    {
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 ){
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        
        // Getting for ruled line printing
        int iValue = m_objPrinterCommonProperties.getCapStnRuledLine( iStation );
        // Ruled line support is checked only when validating; no bytes are ever produced.
        if( (iValue == 0) && bException )
        {
            throw new PrinterCommandException( JposConst.JPOS_E_FAILURE, "Ruled line is not supported." );
        }

        return new byte[] {};
    }
    
    /**
     * Get attribute commands<br>
     *
     * @return command string<br>
     */
    protected byte[] getAttributeCommand(){
        // Returns the current attribute commands in a fixed order: bold, italic, reverse, size,
        // alignment, underline, color, RGB color, shading. A missing or empty cached command is
        // replaced by its default, which may also set the matching state field to its default. All
        // appends come after all defaults are built, so an exception while building one returns an
        // empty array.
        ByteArray abyAttributeCommand = new ByteArray();
        
        try{
            if(m_abyAttributeBold == null || m_abyAttributeBold.length == 0){
                m_abyAttributeBold = this.createBoldCommand( false, false );
            }
            
            if(m_abyAttributeItalic == null || m_abyAttributeItalic.length == 0){
                m_abyAttributeItalic = this.createItalicCommand( false, false );
            }
            
            if(m_abyAttributeReverse == null || m_abyAttributeReverse.length == 0){
                m_abyAttributeReverse = this.createReverseVideoCommand( false, false );
            }
            
            if(m_abyAttributeFontSize == null || m_abyAttributeFontSize.length == 0){
                m_abyAttributeFontSize = this.createFontSizeCommand( 1, 1, false );
            }
            
            if(m_abyAttributeAlignment == null || m_abyAttributeAlignment.length == 0){
                m_abyAttributeAlignment = this.createAlignmentCommand( -1, false );
            }
            
            if(m_abyAttributeUnderline == null || m_abyAttributeUnderline.length == 0){
                m_abyAttributeUnderline = this.createUnderlineCommand( true, 0, false );
            }
            
            if(m_abyAttributeCustomColor == null || m_abyAttributeCustomColor.length == 0){
                m_abyAttributeCustomColor = this.createColorCommand( true, 1, false );
            }

            if(m_abyAttributeRGBColor == null || m_abyAttributeRGBColor.length == 0){
                m_abyAttributeRGBColor = this.createRGBColorCommand( true, 0, false );
            }
            
            if(m_abyAttributeShading == null || m_abyAttributeShading.length == 0){
                m_abyAttributeShading = this.createShadingCommand( true, 0, false );
            }
            
            abyAttributeCommand.append( m_abyAttributeBold );
            abyAttributeCommand.append( m_abyAttributeItalic );
            abyAttributeCommand.append( m_abyAttributeReverse );
            abyAttributeCommand.append( m_abyAttributeFontSize );
            abyAttributeCommand.append( m_abyAttributeAlignment );
            abyAttributeCommand.append( m_abyAttributeUnderline );
            abyAttributeCommand.append( m_abyAttributeCustomColor );
            abyAttributeCommand.append( m_abyAttributeRGBColor );
            abyAttributeCommand.append( m_abyAttributeShading );
        }catch( Exception e ){
            // Exception error is ignored.
        }

        return abyAttributeCommand.getBytes();
    }

}
