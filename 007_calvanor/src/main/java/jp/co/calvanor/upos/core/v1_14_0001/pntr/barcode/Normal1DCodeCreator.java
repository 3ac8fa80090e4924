package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import java.util.Arrays;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Builds ESC/POS barcode commands for the 1D symbologies. It picks a module size from the
 * requested width, then records the resulting width and the quiet-zone margins for the caller to
 * read back.
 */
public class Normal1DCodeCreator implements Base1DCode {

    /**
     * Constant part of the ITF width for each module size
     */
    private static final int[]  ITF_PROP_CONST     = {0, 9, 17, 26, 34, 43, 52};

    /**
     * Width per character in ITF for each module size
     */
    private static final int[]  ITF_PROP_WIDTH     = {0, 9, 16, 25, 32, 41, 50};

    /**
     * Width per wide character in Codabar for each module size
     */
    private static final int[]  CODABAR_PROP_MWIDE = {0, 14, 25, 39, 50, 64, 78};

    /**
     * Width per narrow character in Codabar for each module size
     */
    private static final int[]  CODABAR_PROP_NWIDE = {0, 12, 22, 34, 44, 56, 68};

    /**
     * Width per character in Code39 for each module size
     */
    private static final int[]  CODE39_PROP        = {0, 16, 29, 45, 58, 74, 90};

    /**
     * Code set of Code128 code switching
     */
    protected static final int CODE_A       = 1;

    /**
     * Code set of Code128 code switching
     */
    protected static final int CODE_B       = 2;

    /**
     * Code set of Code128 code switching
     */
    protected static final int CODE_C       = 3;

    /**
     * Code set of Code128 code switching
     */
    protected static final int CODE_A_SHIFT = 4;

    /**
     * Code set of Code128 code switching
     */
    protected static final int CODE_B_SHIFT = 5;

    /**
     * Width adjustment added to the barcode width
     */
    protected int m_iAdjustor = 0;

    /**
     * Minimum module size in case of UPC_A, UPC_E, EAN_8, EAN_13, Code93, Code128
     */
    protected int m_iMin_UPC_EAN_Code93_Code128 = 2;

    /**
     * Maximum module size in case of UPC_A, UPC_E, EAN_8, EAN_13, Code93, Code128
     */
    protected int m_iMax_UPC_EAN_Code93_Code128 = 6;

    protected int[] m_aiITF_PROP_CONST = new int[6];

    protected int[] m_aiITF_PROP_WIDTH = new int[6];

    /**
     * Minimum module size in case of ITF
     */
    protected int m_iMin_ITF = 2;

    /**
     * Maximum module size in case of ITF
     */
    protected int m_iMax_ITF = 6;

    protected int[] m_aiCODABAR_PROP_MWIDE = new int[6];

    protected int[] m_aiCODABAR_PROP_NWIDE = new int[6];

    /**
     * Minimum module size in case of Codabar
     */
    protected int m_iMin_Codabar = 2;

    /**
     * Maximum module size in case of Codabar
     */
    protected int m_iMax_Codabar = 6;

    protected int[] m_aiCODE39_PROP = new int[6];

    /**
     * Minimum module size in case of Code39
     */
    protected int m_iMin_Code39 = 2;

    /**
     * Maximum module size in case of Code39
     */
    protected int m_iMax_Code39 = 6;

    /**
     * Number of wide characters within barcode data in case of Codabar, Code93
     */
    protected int m_iWideCount = 0;

    /**
     * Length of data to display in case of Code128
     */
    protected int m_iCode128Length = 0;

    /**
     * Barcode height
     */
    protected int m_iHeight = 0;

    /**
     * Barcode width
     */
    protected int m_iWidth = 0;

    /**
     * Maximum barcode height
     */
    protected int m_iMaxHeight = 0;

    /**
     * Maximum barcode width
     */
    protected int m_iMaxWidth = 0;

    /**
     * Left margin
     */
    protected int m_iLeftMargin = 0;

    /**
     * Right margin
     */
    protected int m_iRightMargin = 0;

    /**
     * Barcode output font height (Font A)
     */
    protected int m_iFontHeight_FONTA = 24;

    /**
     * Barcode output font height (Font B)
     */
    protected int m_iFontHeight_FONTB = 17;

    /**
     * Barcode output font height (Font C)
     */
    protected int m_iFontHeight_FONTC = 16;

    /**
     * Font type
     */
    protected int m_iFont = 1;

    /**
     * HRI output location
     */
    protected int m_iText = -11;

    /**
     * Type of symbol to output
     */
    protected int m_iSymbologyType = 101;

    /**
     * Minimum Code128 module size
     */
    protected int m_iMinCode128 = 2;

    /**
     * Barcode property - improve readability property
     */
    protected boolean m_bBarcodeLargerModuleSize = false;

    /**
     * Barcode property - Compression property
     */
    protected boolean m_bBarcodeCompression = false;

    /**
     * Standard constructor
     */
    public Normal1DCodeCreator() {
        // The fields are assigned the static arrays themselves, not copies, so all instances read
        // the same tables.
        m_aiITF_PROP_CONST     = ITF_PROP_CONST;
        m_aiITF_PROP_WIDTH     = ITF_PROP_WIDTH;
        m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE;
        m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE;
        m_aiCODE39_PROP        = CODE39_PROP;

        m_iMin_UPC_EAN_Code93_Code128 = 2;
        m_iMin_ITF                    = 2;
        m_iMin_Codabar                = 2;
        m_iMin_Code39                 = 2;

        m_iMax_UPC_EAN_Code93_Code128 = 6;
        // Each table is indexed by module size and has an unused entry at 0, so the last index, 6,
        // is the largest size.
        m_iMax_ITF                    = m_aiITF_PROP_CONST.length     -1;
        m_iMax_Codabar                = m_aiCODABAR_PROP_MWIDE.length -1;
        m_iMax_Code39                 = m_aiCODE39_PROP.length        -1;
    }


    /**
     * Font types 1, 2 and 4 are the ones setFont accepts. Any other type returns 0.
     */
    public int getFontHeight(int iFontType){
        int iReturn = 0;

        switch(iFontType) {
        case 1:
            iReturn = m_iFontHeight_FONTA;
            break;
        case 2:
            iReturn = m_iFontHeight_FONTB;
            break;
        case 4:
            iReturn = m_iFontHeight_FONTC;
            break;
        default:
            break;
        }

        return iReturn;
    }

    public int getLeftMargin(){
        return m_iLeftMargin;
    }

    public int getRightMargin(){
        return m_iRightMargin;
    }

    public int getText() {
        return m_iText;
    }

    public void setFont(int iFont) throws IllegalParameterException {
         if(iFont != 1 &&
            iFont != 2 &&
            iFont != 4){
            throw new IllegalParameterException(-1004, "Can't use the font type.");
        }

        m_iFont = iFont;
    }

    public void setText(int iText) throws IllegalParameterException {
        if(iText != -11 &&
           iText != -12 &&
           iText != -13){
            throw new IllegalParameterException(1004, "textPosition");
        }

        m_iText = iText;
    }

    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {

        if(iSymbologyType != 101 &&
           iSymbologyType != 102 &&
           iSymbologyType != 103 &&
           iSymbologyType != 104 &&
           iSymbologyType != 106 &&
           iSymbologyType != 107 &&
           iSymbologyType != 108 &&
           iSymbologyType != 109 &&
           iSymbologyType != 110 &&
           iSymbologyType != 123){
            throw new IllegalParameterException(1004, "symbology");
        }

        m_iSymbologyType = iSymbologyType;
    }

    public void setHeight(int iHeight) throws IllegalParameterException {
        if((iHeight < 1) ||
           (iHeight > 255)){
            throw new IllegalParameterException(1004, "height");
        }

        m_iHeight = iHeight;
    }

    public int getHeight() {
        return m_iHeight;
    }

    public void setWidth(int iWidth) throws IllegalParameterException {
        if((iWidth < 0) &&
           (iWidth > m_iMaxWidth)){
            throw new IllegalParameterException(1004, "width");
        }

        m_iWidth = iWidth;
    }

    public int getWidth() {
        return m_iWidth;
    }

    public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
        if (iMaxHeight >= 0) {
            m_iMaxHeight = iMaxHeight;
        } else {
            throw new IllegalParameterException(1004, "height");
        }
    }

    public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
        if (iMaxWidth >= 0) {
            m_iMaxWidth = iMaxWidth;
        } else {
            throw new IllegalParameterException(1004, "width");
        }
    }

    public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        // Parameter check(Null data)
        if (abyBarCodeData == null) {
            throw new IllegalParameterException(1004, "data");
        }

        // Command generation
        switch (m_iSymbologyType) {
        case 101:
            abyBarCodeCommand = this.createBarCodeCommand_UPCA(abyBarCodeData);
            break;
        case 102:
            abyBarCodeCommand = this.createBarCodeCommand_UPCE(abyBarCodeData);
            break;
        case 103:
            abyBarCodeCommand = this.createBarCodeCommand_EAN8(abyBarCodeData);
            break;
        case 104:
            abyBarCodeCommand = this.createBarCodeCommand_EAN13(abyBarCodeData);
            break;
        case 106:
            abyBarCodeCommand = this.createBarCodeCommand_ITF(abyBarCodeData);
            break;
        case 107:
            abyBarCodeCommand = this.createBarCodeCommand_Codabar(abyBarCodeData);
            break;
        case 108:
            abyBarCodeCommand = this.createBarCodeCommand_Code39(abyBarCodeData);
            break;
        case 109:
            abyBarCodeCommand = this.createBarCodeCommand_Code93(abyBarCodeData);
            break;
        case 110:
            abyBarCodeCommand = this.createBarCodeCommand_Code128(abyBarCodeData);
            break;
        case 123:
            abyBarCodeCommand = this.createBarCodeCommand_Code128_Parsed(abyBarCodeData);
            break;
        default:
            throw new IllegalParameterException(1004, "symbology");
        }

        return abyBarCodeCommand;
    }

    /**
     * Positive sizes set the minimum for all table-based symbologies, capped at 6. Zero or
     * negative input leaves them unchanged.
     */
    public void setMinimumModuleSize(int iSize) {
        // Only positive sizes are applied
        if (iSize > 0) {
            m_iMin_UPC_EAN_Code93_Code128 = iSize;
            m_iMin_ITF     = iSize;
            m_iMin_Codabar = iSize;
            m_iMin_Code39  = iSize;
        }
        // The minimum module size is capped at 6
        if (iSize > 6) {
            m_iMin_UPC_EAN_Code93_Code128 = 6;
            m_iMin_ITF     = 6;
            m_iMin_Codabar = 6;
            m_iMin_Code39  = 6;
        }

        // m_iMinCode128 changes only when the symbology is already 123, so setSymbologyType must
        // come first. It takes iSize as given.
        if (m_iSymbologyType == 123) {
            m_iMinCode128 = iSize;
        }
    }

    public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
        m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
    }

    public void setBarcodeCompression(boolean bBarcodeCompression) {
        m_bBarcodeCompression = bBarcodeCompression;
        if (m_bBarcodeCompression) {
            // Only the size-2 Code39 width changes, which is the size for which
            // createBarCodeCommand_Code39 sends 100. The change is made on a copy so that the
            // shared table stays as it is.
            m_aiCODE39_PROP = m_aiCODE39_PROP.clone();
            m_aiCODE39_PROP[2] = 26;
        }
    }

    public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
    }

    public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {
    }
    
    public int getHRIFontSizeX() {
        return 0;
    }
    
    public int getHRIFontSizeY() {
        return 0;
    }

    public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {
    }

    public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {
    }

    public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
    }

    public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
    }

    public void setOptionalInfo(Object oOptionalInfo) {
    }

    public int getBelowLine() {
        return 0;
    }
    
    public int getAboveLine() {
        return 0;
    }

    /**
     * Every create method runs the same steps in order: check the data, choose the module size
     * (which rewrites m_iWidth), set margins from that size, then build the command. The data
     * checks set m_iWideCount and m_iCode128Length, which the size step reads, so the check must
     * come first.
     */
    protected byte[] createBarCodeCommand_UPCA(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        int iWidth = 0;     // barcode width
        byte bySymbologyType = 65;  // symbology type
        int iBaseWidth = 95;    // Basic width when symbology module size is 1
        int iLeftMarginBase = 11;  // Base value of left margin
        int iRightMarginBase = 7;  // Base value of right margin

        // checkParameter
        this.checkParameter_UPCA(abyBarCodeData);
        // checksize
        iWidth = this.checkSize_UPC_EAN_Code93_Code128(abyBarCodeData, iBaseWidth);
        // checkQuietZone
        this.checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);
        // generate command
        abyBarCodeCommand = this.generateCommand(abyBarCodeData, bySymbologyType, iWidth);

        return abyBarCodeCommand;
    }

    protected byte[] createBarCodeCommand_UPCE(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        int iWidth = 0;     // barcode width
        byte bySymbologyType = 66;  // symbology type
        int iBaseWidth = 51;    // Basic width when symbology module size is 1
        int LeftMarginBase = 11;  // Base value of left margin
        int RightMarginBase = 7;  // Base value of right margin

        // checkParameter
        this.checkParameter_UPCE(abyBarCodeData);
        // checksize
        iWidth = this.checkSize_UPC_EAN_Code93_Code128(abyBarCodeData, iBaseWidth);
        // checkQuietZone
        this.checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
        // generate command
        abyBarCodeCommand = this.generateCommand(abyBarCodeData, bySymbologyType, iWidth);

        return abyBarCodeCommand;
    }

    protected byte[] createBarCodeCommand_EAN8(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        int iWidth = 0;     // barcode width
        byte bySymbologyType = 68;  // symbology type
        int iBaseWidth = 67;    // Basic width when symbology module size is 1
        int LeftMarginBase = 7;  // Base value of left margin
        int RightMarginBase = 7;  // Base value of right margin

        // checkParameter
        this.checkParameter_EAN8(abyBarCodeData);
        // checksize
        iWidth = this.checkSize_UPC_EAN_Code93_Code128(abyBarCodeData, iBaseWidth);
        // checkQuietZone
        this.checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
        // generate command
        abyBarCodeCommand = this.generateCommand(abyBarCodeData, bySymbologyType, iWidth);

        return abyBarCodeCommand;
    }

    protected byte[] createBarCodeCommand_EAN13(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        int iWidth = 0;     // barcode width
        byte bySymbologyType = 67;  // symbology type
        int iBaseWidth = 95;    // Basic width when symbology module size is 1
        int LeftMarginBase = 11;  // Base value of left margin
        int RightMarginBase = 7;  // Base value of right margin

        // checkParameter
        this.checkParameter_EAN13(abyBarCodeData);
        // checksize
        iWidth = this.checkSize_UPC_EAN_Code93_Code128(abyBarCodeData, iBaseWidth);
        // checkQuietZone
        this.checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
        // generate command
        abyBarCodeCommand = this.generateCommand(abyBarCodeData, bySymbologyType, iWidth);

        return abyBarCodeCommand;
    }

    protected byte[] createBarCodeCommand_ITF(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        int iWidth = 0;     // barcode width
        byte bySymbologyType = 70;  // symbology type
        int LeftMarginBase = 10;  // Base value of left margin
        int RightMarginBase = 10;  // Base value of right margin

        // checkParameter
        this.checkParameter_ITF(abyBarCodeData);
        // checksize
        iWidth = this.checkSize_ITF(abyBarCodeData);
        // checkQuietZone
        this.checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
        // generate command
        abyBarCodeCommand = this.generateCommand(abyBarCodeData, bySymbologyType, iWidth);

        return abyBarCodeCommand;
    }

    protected byte[] createBarCodeCommand_Codabar(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        int iWidth = 0;     // barcode width
        byte bySymbologyType = 71;  // symbology type
        int LeftMarginBase = 10;  // Base value of left margin
        int RightMarginBase = 10;  // Base value of right margin

        // checkParameter
        this.checkParameter_Codabar(abyBarCodeData);
        // checksize
        iWidth = this.checkSize_Codabar(abyBarCodeData);
        // checkQuietZone
        this.checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
        // generate command
        abyBarCodeCommand = this.generateCommand(abyBarCodeData, bySymbologyType, iWidth);

        return abyBarCodeCommand;
    }

    protected byte[] createBarCodeCommand_Code39(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        int iWidth = 0;     // barcode width
        byte bySymbologyType = 69;  // symbology type
        int LeftMarginBase = 10;  // Base value of left margin
        int RightMarginBase = 10;  // Base value of right margin

        // checkParameter
        this.checkParameter_Code39(abyBarCodeData);
        // checksize
        iWidth = this.checkSize_Code39(abyBarCodeData);
        // checkQuietZone
        this.checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
        // With compression, module size 2 is sent as 100
        if (m_bBarcodeCompression && iWidth == 2) {
            // The 100 is only the value sent in GS w. checkQuietZone has already run, so the
            // margins are computed from module size 2.
            iWidth = 100;
        }
        // generate command
        abyBarCodeCommand = this.generateCommand(abyBarCodeData, bySymbologyType, iWidth);

        return abyBarCodeCommand;
    }

    protected byte[] createBarCodeCommand_Code93(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        int iWidth = 0;     // barcode width
        byte bySymbologyType = 72;  // symbology type
        int LeftMarginBase = 10;  // Base value of left margin
        int RightMarginBase = 10;  // Base value of right margin

        // checkParameter
        this.checkParameter_Code93(abyBarCodeData);
        // checksize
        iWidth = this.checkSize_Code93(abyBarCodeData);
        // checkQuietZone
        this.checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
        // generate command
        abyBarCodeCommand = this.generateCommand(abyBarCodeData, bySymbologyType, iWidth);

        return abyBarCodeCommand;
    }

    protected byte[] createBarCodeCommand_Code128(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        int iWidth = 0;     // barcode width
        byte bySymbologyType = 73;  // symbology type
        int LeftMarginBase = 10;  // Base value of left margin
        int RightMarginBase = 10;  // Base value of right margin

        // checkParameter
        this.checkParameter_Code128(abyBarCodeData);
        // checksize
        iWidth = this.checkSize_Code128(abyBarCodeData);
        // checkQuietZone
        this.checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
        // generate command
        abyBarCodeCommand = this.generateCommand(abyBarCodeData, bySymbologyType, iWidth);

        return abyBarCodeCommand;
    }

    /**
     * Lets Code C runs be written as decimal digits. The original input is validated first. Each
     * {C run is then rewritten so that every two digits become one byte of value 0 to 99. The
     * result goes through createBarCodeCommand_Code128, which validates and sizes the rewritten
     * data again. For example "{A1{C1234" becomes "{A1{C" followed by the bytes 12 and 34.
     */
    protected byte[] createBarCodeCommand_Code128_Parsed(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        // Check {A,{B,{C,{1
        this.checkParameter_Code128(abyBarCodeData);

        String orgBarCodeData = new String(abyBarCodeData);
        StringBuffer newBarCodeData = new StringBuffer();

        String strCodeA = "{A";
        String strCodeB = "{B";
        String strCodeC = "{C";

        int iCurrentIndex = 0;
        while( iCurrentIndex < orgBarCodeData.length() ){
            int iCodeCPosition = orgBarCodeData.indexOf(strCodeC, iCurrentIndex);
            if( iCodeCPosition != -1 ){
                // Copies everything up to and including the "{C" marker unchanged.
                newBarCodeData.append( orgBarCodeData.substring(iCurrentIndex, iCodeCPosition + 2) );

                int iNextCodeAPosition = orgBarCodeData.indexOf(strCodeA, iCodeCPosition +2);
                int iNextCodeBPosition = orgBarCodeData.indexOf(strCodeB, iCodeCPosition +2);
                int iNextCodeCPosition = orgBarCodeData.indexOf(strCodeC, iCodeCPosition +2);

                // The Code C run ends at the nearest following {A, {B or {C, or at the end of the
                // data when none follows.
                int iNextPosition = this.check_Code128_CodeHeader(iNextCodeAPosition, iNextCodeBPosition, iNextCodeCPosition);
                if( iNextPosition == -1 ){
                    iNextPosition = orgBarCodeData.length();
                }

                String strCodeCText = orgBarCodeData.substring(iCodeCPosition +2 , iNextPosition);
                newBarCodeData.append( this.createCode128_Paesed_CodeC(strCodeCText) );
                iCurrentIndex = iNextPosition;


            }else{
                newBarCodeData.append( orgBarCodeData.substring(iCurrentIndex, orgBarCodeData.length()) );
                iCurrentIndex = orgBarCodeData.length();
            }
        }

        byte[] newBarCode = this.createBarCodeCommand_Code128( newBarCodeData.toString().getBytes() );

        return newBarCode;
    }

    /**
     * Converts one Code C run. The run is split at each "{1" (FNC1), which is copied through, and
     * each digit group between markers is read two digits at a time. Example: "12345{167" gives
     * the bytes 1, 23 and 45, then "{1", then 67.
     */
    protected String createCode128_Paesed_CodeC(String strInputData) throws PrintBarCodeException{
        String strFnc1 = "{1";
        String strNum;
        int i;
        int iCurrentIndex = 0;
        StringBuffer newBarCodeData = new StringBuffer();

        while(iCurrentIndex < strInputData.length() ){
            int iFnc1Position = strInputData.indexOf(strFnc1, iCurrentIndex);
            if( iFnc1Position ==  -1 ){
                iFnc1Position = strInputData.length();
            }

            String strOrgCodeCData =  strInputData.substring(iCurrentIndex, iFnc1Position);
            String strCodeCData = strOrgCodeCData;
            // An odd-length group gets a leading zero, so "123" is read as 01 and 23.
            if( strOrgCodeCData.length() % 2 != 0 ){   // pad odd length to even
                strCodeCData = "0" + strOrgCodeCData;
            }
            for( i=0 ; i<strCodeCData.length(); ){         // Two digits per character
                strNum = strCodeCData.substring(i, i+2);
                try {
                    newBarCodeData.append((char)Integer.parseInt(strNum));
                } catch(Exception ex){
                    // Any pair that does not parse as a number ends the conversion with the same
                    // data error that validation uses.
                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                }
                i+=2;
            }
            // Advances by the unpadded length so the index stays aligned with strInputData.
            iCurrentIndex += strOrgCodeCData.length();

            if(iFnc1Position != strInputData.length() ){
                // Insertion of FNC1
                newBarCodeData.append(strFnc1);
                iCurrentIndex += 2;
            }
        }

        return newBarCodeData.toString();
    }

    /**
     * Returns the smallest non-negative of the three positions, or -1 when none was found. Sorting
     * moves the -1 entries to the front, so the first non-negative entry is the nearest. Example:
     * (-1, 9, 4) sorts to (-1, 4, 9) and returns 4.
     */
    protected int check_Code128_CodeHeader(int iCodeAPosition, int iCodeBPosition, int iCodeCPosition){
        int[] aiTempPosition = new int[]{iCodeAPosition, iCodeBPosition, iCodeCPosition};

        Arrays.sort(aiTempPosition);

        int iCount = 0;
        for(iCount=0; iCount < aiTempPosition.length; iCount++){
            if( aiTempPosition[iCount] != -1){
                return aiTempPosition[iCount];
            }
        }

        return -1;
    }

    protected void checkParameter_UPCA(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException
    {
        //checkHeightAndWidth
        this.checkHeightWidth();
        //checkData
        this.checkDataNum(abyBarCodeData);
        //checkDataLength
        this.checkLength(abyBarCodeData.length, 11, 12);
    }

    /**
     * Accepted lengths are 6, 7, 8, 11 and 12. Lengths 9 and 10 fail one of the two range checks,
     * and input of 7 or more characters must start with '0'.
     */
    protected void checkParameter_UPCE(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
        //checkHeightAndWidth
        this.checkHeightWidth();

        // In case when input number is 7 or more
        // Can send only when the first character is only 0
        if (abyBarCodeData.length >= 7) {
            if (abyBarCodeData[0] != 0x30) { // 0x30='0'
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
        //checkData
        this.checkDataNum(abyBarCodeData);
        //checkDataLength
        if (abyBarCodeData.length < 10) {
            this.checkLength(abyBarCodeData.length, 6, 8);
        } else {
            this.checkLength(abyBarCodeData.length, 11, 12);
        }

    }

    protected void checkParameter_EAN8(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
        //checkHeightAndWidth
        this.checkHeightWidth();
        //checkData
        this.checkDataNum(abyBarCodeData);
        //checkDataLength
        this.checkLength(abyBarCodeData.length, 7, 8);
    }

    protected void checkParameter_EAN13(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
        //checkHeightAndWidth
        this.checkHeightWidth();
        //checkData
        this.checkDataNum(abyBarCodeData);
        //checkDataLength
        this.checkLength(abyBarCodeData.length, 12, 13);
    }

    protected void checkParameter_ITF(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
        //checkHeightAndWidth
        this.checkHeightWidth();
        //checkData
        this.checkDataNum(abyBarCodeData);
        //checkDataLength
        this.checkLength(abyBarCodeData.length, 2, 254);
        // The digit count must be even and between 2 and 254.
        if ((abyBarCodeData.length % 2) == 1) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
    }

    protected void checkParameter_Codabar(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
        //checkHeightAndWidth
        this.checkHeightWidth();
        //checkData
        this.checkDataCodabar(abyBarCodeData);
        //checkDataLength
        this.checkLength(abyBarCodeData.length, 2, 255);
    }

    protected void checkParameter_Code39(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
        //checkHeightAndWidth
        this.checkHeightWidth();
        //checkData
        this.checkDataCode39(abyBarCodeData);
        //checkDataLength
        this.checkLength(abyBarCodeData.length, 1, 255);
    }

    protected void checkParameter_Code93(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
        //checkHeightAndWidth
        this.checkHeightWidth();
        //checkData
        this.checkDataCode93(abyBarCodeData);
        //checkDataLength
        this.checkLength(abyBarCodeData.length, 1, 255);
    }

    protected void checkParameter_Code128(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
        //checkHeightAndWidth
        this.checkHeightWidth();
        //checkData
        this.checkDataCode128(abyBarCodeData);
        //checkDataLength
        this.checkLength(abyBarCodeData.length, 2, 255);
    }

    /**
     * m_iMaxWidth starts at 0, so any positive m_iWidth is rejected until setMaxWidth has been
     * called.
     */
    protected void checkHeightWidth() throws IllegalParameterException{
        if(m_iHeight > 255){
            throw new IllegalParameterException(1004, "height");
        }

        if(m_iWidth > m_iMaxWidth){
            throw new IllegalParameterException(1004, "width");
        }
    }

    protected void checkLength(int iLength, int iMin, int iMax) throws PrintBarCodeException{
        if(iLength < iMin || iLength > iMax){
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
    }

    protected void checkDataNum(byte[] abyData) throws PrintBarCodeException{
        int i;
        for(i = 0; i < abyData.length; i++){
            if(abyData[i] < '0' ||
               abyData[i] > '9'){
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     * Checks Codabar characters and counts in m_iWideCount those priced from the wide table: A to
     * D and ':', '/', '.', '+'. A to D may appear only as the first and last characters, and both
     * ends must be one of them, so "AB" is the shortest valid data.
     */
    protected void checkDataCodabar(byte[] abyData) throws PrintBarCodeException{
        int i;
        m_iWideCount = 0;
        for(i = 0; i < abyData.length; i++){
            if(abyData[i] < '0' ||
               abyData[i] > '9'){
                if(abyData[i] >= 'A' &&
                   abyData[i] <='D'){
                    // A start or stop letter anywhere inside the data is rejected.
                    if(i != 0 && i != abyData.length - 1){
                        throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                    }
                    m_iWideCount ++;
                }else if(abyData[i] == ':' ||
                         abyData[i] == '/' ||
                         abyData[i] == '.' ||
                         abyData[i] == '+' ){
                    m_iWideCount ++;
                }else if(abyData[i] == '$' ||
                         abyData[i] == '-' ){
                    // allowed, not counted as wide
                }else{
                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                }
            }
        }

        // Runs after the loop, so every character has already passed the per-character check.
        if(abyData.length == 0 ||
           (abyData[0] < 'A' ||
            abyData[0] > 'D') ||
           (abyData[abyData.length - 1] < 'A' ||
            abyData[abyData.length - 1] > 'D')){
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
    }

    /**
     * Accepts space, '-' to '9' (covering '-', '.', '/' and the digits), A to Z, '$', '%' and '+'.
     * Lowercase letters are rejected.
     */
    protected void checkDataCode39(byte[] abyData) throws PrintBarCodeException{
        int i;
        for(i = 0; i < abyData.length; i++){
            if(!((abyData[i] >= '-' &&
                  abyData[i] <= '9') ||
                 (abyData[i] >= 'A' &&
                  abyData[i] <= 'Z') ||
                 abyData[i] == 0x20 ||
                 abyData[i] == '$' ||
                 abyData[i] == '%' ||
                 abyData[i] == '+')){
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     * Counts in m_iWideCount the ASCII characters outside digits, A to Z, space and - . $ / + %.
     * checkSize_Code93 prices each of these at 18 modules. Bytes with the high bit set read as
     * negative and are rejected.
     */
    protected void checkDataCode93(byte[] abyData) throws PrintBarCodeException{
        int i;
        m_iWideCount = 0;
        for(i = 0; i < abyData.length; i++){
            if(abyData[i] < 0x00 ||
               abyData[i] > 0x7F){
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }else if((abyData[i] >= 0x00 &&
                      abyData[i] <= 0x1F) ||
                     (abyData[i] >= 0x21 &&
                      abyData[i] <= 0x23) ||
                     (abyData[i] >= 0x26 &&
                      abyData[i] <= 0x2A) ||
                     abyData[i] == 0x2C ||
                     (abyData[i] >= 0x3A &&
                      abyData[i] <= 0x40) ||
                     (abyData[i] >= 0x5B &&
                      abyData[i] <= 0x7F)){
                m_iWideCount++;
            }
        }
    }

    /**
     * Validates Code128 data written with brace escapes and counts symbol characters into
     * m_iCode128Length for checkSize_Code128. Data must start with {A, {B or {C. Each of these
     * adds one to the count: a set selector, a {S shift, a {1 to {4 function code, a {{ pair, or a
     * plain byte. For example "{A12{1B" counts {A, 1, 2, {1 and B, five in all.
     */
    protected void checkDataCode128(byte[] abyData) throws PrintBarCodeException{
        int     i           = 0;            // Counter
        int     iCode       = 0;            // Code format
        boolean bControl    = false;        // Control Character
        boolean bChangeShift = false;       // Code Change
        int     iCodeChar   = 0;            // Control Code

        if(abyData.length < 2 ||
           (abyData[0] != '{') ||
           (abyData[0] == '{' && abyData[1] != 'A' &&
                                 abyData[1] != 'B' &&
                                 abyData[1] != 'C')){
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        else{
            // The count is a field reused between calls, so it starts again from zero here.
            m_iCode128Length = 0;
            bChangeShift = false;
            iCodeChar = 0;
            for(i = 0; i < abyData.length; i++){

                if(abyData[i] < 0x00 ||                     // Data check for non-existent data
                   abyData[i] > 0x7F){
                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

                }
                // A '{' opens a two-byte escape and the next byte is read as its code. A '{' as
                // the final byte has nothing to pair with and is rejected.
                if(abyData[i] == '{' && bControl == false){
                    if(i == abyData.length - 1){
                        throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                    }
                    bControl = true;
                }
                else{
                    bChangeShift = false;
                    if(bControl == true){
                        bControl = false;
                        iCodeChar = ((int)abyData[i]) & 255;
                        switch(iCodeChar){
                            case '1':
                                m_iCode128Length ++;
                                bChangeShift = true;
                                break;

                            // {2, {3 and {4 are refused in Code C. {1 is accepted in every set.
                            case '2':
                            case '3':
                            case '4':
                                if(iCode == CODE_C){
                                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                                }
                                m_iCode128Length ++;
                                bChangeShift = true;
                                break;
                            case 'A':
                                // {A is refused when Code A rules are already in force, including
                                // during a B-to-A shift. {B is handled the same way below.
                                if(iCode == CODE_A || iCode == CODE_B_SHIFT){
                                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                                }
                                else{
                                    iCode = CODE_A;
                                }
                                m_iCode128Length ++;
                                break;

                            case 'B':
                                if(iCode == CODE_B || iCode == CODE_A_SHIFT){
                                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                                }
                                else{
                                    iCode = CODE_B;
                                }
                                m_iCode128Length ++;
                                break;

                            case 'C':
                                if(iCode == CODE_C){
                                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                                }
                                else{
                                    iCode = CODE_C;
                                }
                                m_iCode128Length ++;
                                break;

                            // {S shifts for one character only. From CODE_A or CODE_B_SHIFT it
                            // goes to CODE_A_SHIFT, which is checked under the Code B rules. From
                            // CODE_B or CODE_A_SHIFT it goes to CODE_B_SHIFT, which is checked
                            // under the Code A rules. With Code C active, or no set chosen, a
                            // shift is rejected.
                            case 'S':
                                if(iCode == CODE_A || iCode == CODE_B_SHIFT){
                                    iCode = CODE_A_SHIFT;
                                }
                                else if(iCode == CODE_B || iCode == CODE_A_SHIFT){
                                    iCode = CODE_B_SHIFT;
                                }
                                else{
                                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                                }
                                m_iCode128Length ++;
                                break;

                             // {{ stands for a literal '{' and is accepted only in plain Code B.
                             case '{':
                                if(iCode != CODE_B){
                                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                                }
                                m_iCode128Length ++;
                                bChangeShift = true;
                                break;

                            default:
                                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                        }
                    }
                    else{
                        // Code A rules reject bytes from 0x60 up, and Code B rules reject control
                        // bytes up to 0x1F.
                        if((iCode == CODE_A || iCode == CODE_B_SHIFT) && abyData[i] >= 0x60){       // Check when last code setting is Code A
                            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                        }
                        if((iCode == CODE_B || iCode == CODE_A_SHIFT) && abyData[i] <= 0x1F){       // Check when last code setting is Code B
                            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                        }
                        // In Code C each byte is already a two-digit pair value, so it must be
                        // below 100 (0x64).
                        if(iCode == CODE_C && abyData[i] >= 0x64){                                  // Check when last code setting is Code C
                            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                        }
                        bControl = false;
                        m_iCode128Length ++;
                        bChangeShift = true;
                    }
                    // A character that consumes a pending shift returns the state to its base set.
                    // Set selectors and {S leave bChangeShift false, so they do not consume the
                    // shift.
                    if(bChangeShift){
                        if(iCode == CODE_A_SHIFT){
                            iCode = CODE_A;
                        }
                        else if(iCode == CODE_B_SHIFT){
                            iCode = CODE_B;
                        }
                    }
                }
            }
        }
        return;
    }

    /**
     * Chooses the module size as m_iWidth divided by iBaseWidth, clamped to the minimum and
     * maximum. Example: UPC-A has a base of 95; with m_iWidth 300 and adjustor 0, 300 / 95 = 3,
     * giving a width of 285.
     */
    protected int checkSize_UPC_EAN_Code93_Code128(byte[] abyBarCodeData, int iBaseWidth) throws IllegalParameterException{
        int iBarCodeSize = 0;
        int iBarCodeWidth = 0;

        iBarCodeSize = (m_iWidth - m_iAdjustor) / iBaseWidth;

        if (iBarCodeSize < m_iMin_UPC_EAN_Code93_Code128) {
            iBarCodeSize = m_iMin_UPC_EAN_Code93_Code128;
        }
        else if (iBarCodeSize > m_iMax_UPC_EAN_Code93_Code128) {
            iBarCodeSize = m_iMax_UPC_EAN_Code93_Code128;
        }

        // If increase LargeWidthModuleSize is true and barcode module isn't max size
        if (m_bBarcodeLargerModuleSize && iBarCodeSize < m_iMax_UPC_EAN_Code93_Code128) {
            // Calculate barcode width with calculated barcode module size
            iBarCodeWidth = iBaseWidth * iBarCodeSize + m_iAdjustor;
            // If calculated barcode already reaches the requested width
            if (iBarCodeWidth >= m_iWidth) {
                // Reached when the chosen size already meets or exceeds the request, as when the
                // minimum clamp raised it. m_iWidth takes that width.
                m_iWidth = iBarCodeWidth;
                return iBarCodeSize;
            } else {
                // Calculate width with increased BarCode modul size
                int iLargerBarcodeWidth = iBaseWidth * (iBarCodeSize + 1) + m_iAdjustor;
                // When not exceed max size increase barcode module
                if (iLargerBarcodeWidth <= m_iMaxWidth) {
                    // Rounds up one size when the chosen size fell short of the request and the
                    // next size still fits m_iMaxWidth. Example: 285 < 300, and size 4 gives 380,
                    // which is used only if m_iMaxWidth is at least 380.
                    iBarCodeSize++;
                }
            }
        }
        // m_iWidth now holds the width actually produced. A later call starts from this value
        // rather than from the caller's original request.
        m_iWidth = iBaseWidth * iBarCodeSize + m_iAdjustor;
        return iBarCodeSize;
    }

    /**
     * Follows the same rule as checkSize_UPC_EAN_Code93_Code128, except the lower bound is
     * m_iMinCode128.
     */
    protected int checkSize_Code128(byte[] abyBarCodeData, int iBaseWidth) throws IllegalParameterException{
        int iBarCodeSize = 0;
        int iBarCodeWidth = 0;

        iBarCodeSize = (m_iWidth - m_iAdjustor) / iBaseWidth;

        if (iBarCodeSize < m_iMinCode128) {
            iBarCodeSize = m_iMinCode128;
        }
        else if (iBarCodeSize > m_iMax_UPC_EAN_Code93_Code128) {
            iBarCodeSize = m_iMax_UPC_EAN_Code93_Code128;
        }

        // If increase LargeWidthModuleSize is true and barcode module isn't max size
        if (m_bBarcodeLargerModuleSize && iBarCodeSize < m_iMax_UPC_EAN_Code93_Code128) {
            // Calculate barcode width with calculated barcode module size
            iBarCodeWidth = iBaseWidth * iBarCodeSize + m_iAdjustor;
            // If calculated barcode already reaches the requested width
            if (iBarCodeWidth >= m_iWidth) {
                m_iWidth = iBarCodeWidth;
                return iBarCodeSize;
            } else {
                // Calculate width with increased BarCode modul size
                int iLargerBarcodeWidth = iBaseWidth * (iBarCodeSize + 1) + m_iAdjustor;
                // When not exceed max size increase barcode module
                if (iLargerBarcodeWidth <= m_iMaxWidth) {
                    iBarCodeSize++;
                }
            }
        }
        m_iWidth = iBaseWidth * iBarCodeSize + m_iAdjustor;
        return iBarCodeSize;
    }

    /**
     * Tries module sizes from m_iMax_ITF downward and stops at the first whose width CONST[i] +
     * WIDTH[i] × length fits m_iWidth. If none fits, the loop ends on m_iMin_ITF, which is then
     * used even though it is wider than requested. Because i stays below the maximum in the
     * larger-module branch, i + 1 stays inside the table. Example: 10 digits at size 2 give 17 +
     * 16 × 10 = 177.
     */
    protected int checkSize_ITF(byte[] abyBarCodeData) throws IllegalParameterException{
        int i = 0;                  // Loop counter
        int iBarCodeWidth = 0;      // Each barcode width value

        //For the respective values of iCounter to find the barcode width value of each module size
        for(i = m_iMax_ITF; i > m_iMin_ITF; i--){
            if(m_aiITF_PROP_CONST[i] + (m_aiITF_PROP_WIDTH[i] * abyBarCodeData.length) + m_iAdjustor > m_iWidth){

            }else{
                break;
            }
        }

        // If increase LargeWidthModuleSize is true and barcode module isn't max size
        if (m_bBarcodeLargerModuleSize && i < m_iMax_ITF) {
            // Calculate barcode width with calculated barcode module size
            iBarCodeWidth = m_aiITF_PROP_CONST[i] + (m_aiITF_PROP_WIDTH[i] * abyBarCodeData.length) + m_iAdjustor;
            // If calculated barcode already reaches the requested width
            if (iBarCodeWidth >= m_iWidth) {
                m_iWidth = iBarCodeWidth;
                return i;
            } else {
                // Calculate width with increased BarCode modul size
                int iLargerBarcodeWidth = m_aiITF_PROP_CONST[i + 1] + (m_aiITF_PROP_WIDTH[i + 1] * abyBarCodeData.length) + m_iAdjustor;
                // When not exceed max size increase barcode module
                if (iLargerBarcodeWidth <= m_iMaxWidth) {
                    i++;
                }
            }
        }

        m_iWidth = m_aiITF_PROP_CONST[i] + (m_aiITF_PROP_WIDTH[i] * abyBarCodeData.length) + m_iAdjustor;
        return i;
    }

    /**
     * Uses the same downward search as checkSize_ITF, with width MWIDE[i] × counted characters +
     * NWIDE[i] × other characters − i. Needs m_iWideCount from checkDataCodabar. Example: "A123B"
     * has 2 counted characters, so size 2 gives 25 × 2 + 22 × 3 − 2 = 114.
     */
    protected int checkSize_Codabar(byte[] abyBarCodeData) throws IllegalParameterException{
        int i = 0;                  // Loop counter
        int iBarCodeWidth = 0;
        //For the respective values of iCounter to find the minimum size and max for barcode width value
        for(i = m_iMax_Codabar; i > m_iMin_Codabar; i--){
            iBarCodeWidth = m_aiCODABAR_PROP_MWIDE[i] * m_iWideCount + m_aiCODABAR_PROP_NWIDE[i] *
                            (abyBarCodeData.length - m_iWideCount) - i + m_iAdjustor;

            if(iBarCodeWidth <= m_iWidth){
                break;
            }
        }

        // If increase LargeWidthModuleSize is true and barcode module isn't max size
        if (m_bBarcodeLargerModuleSize && i < m_iMax_Codabar) {
            // Calculate barcode width with calculated barcode module size
            iBarCodeWidth = m_aiCODABAR_PROP_MWIDE[i] * m_iWideCount + m_aiCODABAR_PROP_NWIDE[i] *
                    (abyBarCodeData.length - m_iWideCount) - i + m_iAdjustor;
            // If calculated barcode already reaches the requested width
            if (iBarCodeWidth >= m_iWidth) {
                m_iWidth = iBarCodeWidth;
                return i;
            } else {
                // Calculate width with increased BarCode modul size
                int iLargerBarcodeWidth = m_aiCODABAR_PROP_MWIDE[i + 1] * m_iWideCount + m_aiCODABAR_PROP_NWIDE[i + 1] *
                (abyBarCodeData.length - m_iWideCount) - (i + 1) + m_iAdjustor;
                // When not exceed max size increase barcode module
                if (iLargerBarcodeWidth <= m_iMaxWidth) {
                    i++;
                }
            }
        }

        m_iWidth = m_aiCODABAR_PROP_MWIDE[i] * m_iWideCount + m_aiCODABAR_PROP_NWIDE[i] * (abyBarCodeData.length - m_iWideCount) - i + m_iAdjustor;
        return i;
    }

    /**
     * Uses the same downward search, with width PROP[i] × (length + 2) − i. Example: 3 characters
     * at size 2 give 29 × 5 − 2 = 143, or 26 × 5 − 2 = 128 once compression has set PROP[2] to 26.
     */
    protected int checkSize_Code39(byte[] abyBarCodeData) throws IllegalParameterException{
        int i = 0;                  // Loop counter
        int iBarCodeWidth = 0;      // Each barcode width value

        //For the respective values of iCounter to find the minimum size and max for barcode width value
        for(i = m_iMax_Code39; i > m_iMin_Code39; i--){
            if(m_aiCODE39_PROP[i] * (abyBarCodeData.length + 2) - i + m_iAdjustor > m_iWidth){

            }else{
                break;
            }
        }

        // If increase LargeWidthModuleSize is true and barcode module isn't max size
        if (m_bBarcodeLargerModuleSize && i < m_iMax_Code39) {
            // Calculate barcode width with calculated barcode module size
            iBarCodeWidth = m_aiCODE39_PROP[i] * (abyBarCodeData.length + 2) - i + m_iAdjustor;
            // If calculated barcode already reaches the requested width
            if (iBarCodeWidth >= m_iWidth) {
                m_iWidth = iBarCodeWidth;
                return i;
            } else {
                // Calculate width with increased BarCode modul size
                int iLargerBarcodeWidth = m_aiCODE39_PROP[i + 1] * (abyBarCodeData.length + 2) - (i + 1) + m_iAdjustor;
                // When not exceed max size increase barcode module
                if (iLargerBarcodeWidth <= m_iMaxWidth) {
                    i++;
                }
            }
        }

        m_iWidth = m_aiCODE39_PROP[i] * (abyBarCodeData.length + 2) - i + m_iAdjustor;
        return i;
    }

    protected int checkSize_Code93(byte[] abyBarCodeData) throws IllegalParameterException{
        // In the Code93 width per module size, every character takes 9 modules and each one
        // counted in m_iWideCount takes 18. Two more 9-module characters are added to the length,
        // plus 19. This depends on m_iWideCount from checkDataCode93. Example: "AB" gives 19 + 9 ×
        // 4 = 55, and "ab" gives 19 + 9 × 2 + 36 = 73.
        int iBaseWidth = 19 + (9 * (abyBarCodeData.length - m_iWideCount + 2)) + (18 * m_iWideCount);

        return this.checkSize_UPC_EAN_Code93_Code128(abyBarCodeData, iBaseWidth);
    }

    /**
     * The Code128 width per module size is 24 + 11 × m_iCode128Length, so checkDataCode128 must
     * run first. Example: a count of 5 gives 79.
     */
    protected int checkSize_Code128(byte[] abyBarCodeData) throws IllegalParameterException{
        int iBaseWidth = 24 + (11 * m_iCode128Length);

        return this.checkSize_Code128(abyBarCodeData, iBaseWidth);
    }

    /**
     * Quiet zones scale with the module size. At UPC-A size 3, the left margin is 11 × 3 = 33 and
     * the right is 7 × 3 = 21.
     */
    protected void checkQuietZone(int LeftMarginBase, int RightMarginBase, int iWidth){
        m_iLeftMargin = LeftMarginBase * iWidth;
        m_iRightMargin = RightMarginBase * iWidth;
    }

    /**
     * Builds GS h, GS w, GS f and GS H, then GS k with the symbology byte, a length byte and the
     * data. The setting commands come first because GS k prints with the settings already in
     * effect.
     */
    protected byte[] generateCommand(byte[] abyBarCodeData, byte bySymbologyType, int iWidth){
        byte[] abyBarCodeCommand = new byte[0];

        // m_iHeight is cast to one byte. checkHeightWidth has already rejected values above 255.
        byte[] abyGS_h = new byte[]{ 29, 104,                       // Command for barcode height transformation
                             (byte)m_iHeight};

        byte[] abyGS_w = new byte[]{ 29, 119,                       // Command for barcode width transformation
                             this.getByWidth(iWidth)};

        byte byFont = 0x00;
        // Maps fonts 1, 2 and 4 to the GS f values 0, 1 and 2. Any other value leaves 0.
        switch(m_iFont){
            case 1:   byFont = 0; break;
            case 2:   byFont = 1; break;
            case 4:   byFont = 2; break;
            default:    break;
        }
        byte[] abyGS_f = new byte[]{ 29, 102,                       //Command for barcode Font transformation
                               byFont};

        byte byText = 0x00;
        // Maps -11, -12 and -13 to the GS H values 0, 1 and 2.
        switch(m_iText){
        case -11:    byText = 0; break;
        case -12:    byText = 1; break;
        case -13:    byText = 2; break;
        default:    break;
        }
        byte[] abyGS_H = new byte[]{ 29, 72,                        //Command for barcode HRI(Human Readable Interpretation) transformation
                             byText};

        // The length fits in a single byte because the data checks cap it at 255, which casts to
        // 0xFF.
        byte[] abyGS_k = new byte[]{ 29, 107,                       //A byte values for executing the barcode output
                             bySymbologyType,
                             (byte)abyBarCodeData.length};

        // Add each value of byte array to print to byBarCodeCommand
        abyBarCodeCommand = this.append(abyBarCodeCommand, abyGS_h);            //          Barcode height transformation command
        abyBarCodeCommand = this.append(abyBarCodeCommand, abyGS_w);            //          Barcode width transformation command
        abyBarCodeCommand = this.append(abyBarCodeCommand, abyGS_f);            //          Barcode Font transformation command
        abyBarCodeCommand = this.append(abyBarCodeCommand, abyGS_H);            //          Barcode HRI transformation command
        abyBarCodeCommand = this.append(abyBarCodeCommand, abyGS_k);            //          Barcode output function execution commands by the final value of the byte array
        abyBarCodeCommand = this.append(abyBarCodeCommand, abyBarCodeData);     //          Barcode data

        return abyBarCodeCommand;
    }

    /**
     * The narrowing cast is lossless for module sizes 1 to 6 and for the Code39 compressed value
     * 100.
     */
    protected byte getByWidth(int iWidth){

        byte byWidth = 0;

        byWidth = (byte)iWidth;

        return byWidth;
    }

    /**
     * Returns a new array each time and leaves both inputs unchanged.
     */
    protected byte[] append(byte[] aby1, byte[] aby2) {
        int aby1_Length = aby1.length;
        int aby2_Length = aby2.length;
        byte[] newArray = new byte[aby1_Length + aby2_Length];
        System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
        return newArray;
    }
}
