package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import java.util.Arrays;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Class to create command of barcode.
 */
public class Normal1DCodeCreator implements Base1DCode {

    //--------------------------------------------------------------------------
    // Barcode constant
    //--------------------------------------------------------------------------

    // ITF properties constant list, indexed by module size.
    private static final int[] ITF_PROP_CONST
            = new int[]{0, 9, 17, 26, 34, 43, 52};

    /**
     * This holds the ITF width per digit, by module size. ITF_PROP_CONST is the fixed part added
     * once.
     */
    private static final int[] ITF_PROP_WIDTH
            = new int[]{0, 9, 16, 25, 32, 41, 50};

    // Codabar properties constant list, indexed by module size.
    private static final int[] CODABAR_PROP_MWIDE
            = new int[]{0, 14, 25, 39, 50, 64, 78};

    /**
     * Codabar narrow-character width by module size. MWIDE above holds the rate for the characters
     * counted in m_iWideCount.
     */
    private static final int[] CODABAR_PROP_NWIDE
            = new int[]{0, 12, 22, 34, 44, 56, 68};

    // CODE39 properties constant list, indexed by module size.
    private static final int[] CODE39_PROP
            = new int[]{0, 16, 29, 45, 58, 74, 90};


    //
    // Each constants for code 128 evaluation range.
    //
    // CODE_A(00H-5FH)
    protected static final int CODE_A = 1;

    // CODE_B(20H-7FH)
    protected static final int CODE_B = 2;

    // CODE_C(00-99)
    protected static final int CODE_C = 3;

    // CODE_A Shift
    protected final static int CODE_A_SHIFT = 4;

    // CODE_B Shift
    protected final static int CODE_B_SHIFT = 5;

    //--------------------------------------------------------------------------
    // Common variable
    //--------------------------------------------------------------------------

    // In width, it is a default value that to make a barcode width smaller than
    // specified value.
    protected int m_iAdjustor = 0;

    /**
     * Lower and upper module sizes for UPC, EAN, Code93 and Code128 sizing.
     */
    protected int m_iMin_UPC_EAN_Code93_Code128 = 2;

    protected int m_iMax_UPC_EAN_Code93_Code128 = 6;

    //
    // To create the barcode ITF.
    //

    protected int[] m_aiITF_PROP_CONST = new int[6];

    protected int[] m_aiITF_PROP_WIDTH = new int[6];

    /**
     * Bounds of the module size search in checkSize_ITF. The maximum comes from the table length.
     */
    protected int m_iMin_ITF = 2;

    protected int m_iMax_ITF = 6;

    //
    // To create the barcode Codabar.
    //

    protected int[] m_aiCODABAR_PROP_MWIDE = new int[6];

    protected int[] m_aiCODABAR_PROP_NWIDE = new int[6];

    protected int m_iMin_Codabar = 2;

    protected int m_iMax_Codabar = 6;

    //
    // To create the barcode Code39.
    //

    protected int[] m_aiCODE39_PROP = new int[6];

    protected int m_iMin_Code39 = 2;

    protected int m_iMax_Code39 = 6;

    //
    // Common variables.
    //

    // the number of large element.
    protected int m_iWideCount = 0;

    // the number of parsed code128 element.
    protected int m_iCode128Length = 0;

    // the number of barcode height.
    protected int m_iHeight = 0;

    // the number of barcode width.
    protected int m_iWidth = 0;

    // the maximum number of barcode height.
    protected int m_iMaxHeight = 0;

    // the maximum number of barcode width.
    protected int m_iMaxWidth = 0;

    /**
     * Left and right quiet zones are set by checkQuietZone as base times module size.
     */
    protected int m_iLeftMargin = 0;

    protected int m_iRightMargin = 0;

    // HRI font vertical size
    protected int m_iFontHeight_FONTA = 24;

    // HRI font vertical size
    protected int m_iFontHeight_FONTB = 17;

    // HRI font vertical size
    protected int m_iFontHeight_FONTC = 16;

    // Barcode font type
    protected int m_iFont = 1;

    // HRI(Human Readable Interpretation ) characters position
    protected int m_iText = -11;

    /**
     * This is the selector for createBarCodeCommand. 101 is UPC-A, and 123 is Code128 with "{C"
     * digit conversion.
     */
    protected int m_iSymbologyType = 101;

    /**
     * This is the lower module bound used by checkSize_Code128 for both Code128 forms. Only
     * setMinimumModuleSize changes it, and only while symbology 123 is set.
     */
    protected int m_iMinCode128 = 2;

    /**
     * When set, sizing may go one module size above the fit for m_iWidth, as long as m_iMaxWidth
     * allows it.
     */
    protected boolean m_bBarcodeLargerModuleSize = false;

    protected boolean m_bBarcodeCompression = false;

    //--------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------

    public Normal1DCodeCreator() {
        // The fields refer to the static tables themselves, not copies. Each table has 7 entries
        // with index 0 unused, so the maximum module size works out to 6.
        m_aiITF_PROP_CONST = ITF_PROP_CONST;
        m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH;
        m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE;
        m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE;
        m_aiCODE39_PROP = CODE39_PROP;

        m_iMin_UPC_EAN_Code93_Code128 = 2;
        m_iMin_ITF = 2;
        m_iMin_Codabar = 2;
        m_iMin_Code39 = 2;

        m_iMax_UPC_EAN_Code93_Code128 = 6;
        m_iMax_ITF = m_aiITF_PROP_CONST.length - 1;
        m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length - 1;
        m_iMax_Code39 = m_aiCODE39_PROP.length - 1;
    }

    //--------------------------------------------------------
    // Common method
    //--------------------------------------------------------

    @Override
    public int getFontHeight(int font) {
        int height = 0;

        return height;
    }

    @Override
    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    @Override
    public int getRightMargin() {
        return m_iRightMargin;
    }

    @Override
    public void setFont(int font) throws IllegalParameterException {

        if (font != 1 &&
                font != 2 &&
                font != 4 &&
                font != 8 &&
                font != 16) {
            throw new IllegalParameterException(
                    -1004,
                    "Can't use the font type.");
        }

        m_iFont = font;
    }

    @Override
    public void setText(int text) throws IllegalParameterException {

        if (text != -11 &&
                text != -12 &&
                text != -13) {
            throw new IllegalParameterException(
                    1004,
                    "textPosition");
        }

        m_iText = text;
    }

    @Override
    public void setSymbologyType(int symbologyType)
            throws IllegalParameterException {
        if (symbologyType != 101 &&
                symbologyType != 102 &&
                symbologyType != 103 &&
                symbologyType != 104 &&
                symbologyType != 106 &&
                symbologyType != 107 &&
                symbologyType != 108 &&
                symbologyType != 109 &&
                symbologyType != 110 &&
                symbologyType != 123) {
            throw new IllegalParameterException(
                    1004,
                    "symbology");
        }

        m_iSymbologyType = symbologyType;
    }

    @Override
    public void setHeight(int height) throws IllegalParameterException {

        if (height < 1 || height > 255) {
            throw new IllegalParameterException(
                    1004,
                    "height");
        }

        m_iHeight = height;
    }

    @Override
    public int getHeight() {
        return m_iHeight;
    }

    @Override
    public void setWidth(int width) throws IllegalParameterException {

        if (width < 0 && width > m_iMaxWidth) {
            throw new IllegalParameterException(
                    1004,
                    "width");
        }

        m_iWidth = width;
    }

    @Override
    public int getWidth() {
        return m_iWidth;
    }

    @Override
    public void setMaxHeight(int maxHeight)
            throws IllegalParameterException {

        if (maxHeight >= 0) {
            m_iMaxHeight = maxHeight;
        } else {
            throw new IllegalParameterException(
                    1004,
                    "height");
        }
    }

    @Override
    public void setMaxWidth(int maxWidth)
            throws IllegalParameterException {

        if (maxWidth >= 0) {
            m_iMaxWidth = maxWidth;
        } else {
            throw new IllegalParameterException(
                    1004,
                    "width");
        }
    }

    @Override
    public byte[] createBarCodeCommand(byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];

        // A null value is rejected here. The parameter checks below rely on data being non-null.
        if (data == null) {
            throw new IllegalParameterException(
                    1004,
                    "data");
        }

        // Each case must match a value accepted by setSymbologyType. 123 is the parsed Code128
        // form, which rewrites "{C" digit runs before the Code128 path runs.
        switch (m_iSymbologyType) {
            case 101:
                barCodeCommand = createBarCodeCommand_UPCA(data);
                break;
            case 102:
                barCodeCommand = createBarCodeCommand_UPCE(data);
                break;
            case 103:
                barCodeCommand = createBarCodeCommand_EAN8(data);
                break;
            case 104:
                barCodeCommand = createBarCodeCommand_EAN13(data);
                break;
            case 106:
                barCodeCommand = createBarCodeCommand_ITF(data);
                break;
            case 107:
                barCodeCommand = createBarCodeCommand_Codabar(data);
                break;
            case 108:
                barCodeCommand = createBarCodeCommand_Code39(data);
                break;
            case 109:
                barCodeCommand = createBarCodeCommand_Code93(data);
                break;
            case 110:
                barCodeCommand = createBarCodeCommand_Code128(data);
                break;
            case 123:
                barCodeCommand =
                        createBarCodeCommand_Code128_Parsed(data);
                break;
            default:
                throw new IllegalParameterException(
                        1004,
                        "symbology");
        }

        return barCodeCommand;
    }

    @Override
    public void setMinimumModuleSize(int minModuleSize) {
        // Zero or a negative value leaves the minimums unchanged, and values above 6 are limited
        // to 6.
        if (minModuleSize > 0) {
            m_iMin_UPC_EAN_Code93_Code128 = minModuleSize;
            m_iMin_ITF = minModuleSize;
            m_iMin_Codabar = minModuleSize;
            m_iMin_Code39 = minModuleSize;
        }


        if (minModuleSize > 6) {
            m_iMin_UPC_EAN_Code93_Code128 = 6;
            m_iMin_ITF = 6;
            m_iMin_Codabar = 6;
            m_iMin_Code39 = 6;
        }

        // m_iMinCode128 changes only if symbology 123 is already selected, and it is not limited
        // to 6. For it to take effect, setSymbologyType has to be called before this.
        if (m_iSymbologyType == 123) {
            m_iMinCode128 = minModuleSize;
        }
    }

    @Override
    public void setBarcodeLargerModuleSize(boolean enable) {
        m_bBarcodeLargerModuleSize = enable;
    }

    @Override
    public void setBarcodeCompression(boolean enable) {
        m_bBarcodeCompression = enable;

        // Compression lowers the Code39 factor for module size 2 from 29 to 26, so
        // checkSize_Code39 computes narrower widths at that size. The change is made on a copy so
        // that the shared table stays as it is.
        if (m_bBarcodeCompression) {
            m_aiCODE39_PROP = m_aiCODE39_PROP.clone();
            m_aiCODE39_PROP[2] = 26;
        }
    }

    //--------------------------------------------------------
    // UPCA
    //--------------------------------------------------------
    /**
     * Create the byte array of command that print the barcode UPC-A.
     * When UPC-A create each rendering, call this method.
     *
     * @param barCodeData barcode data.
     * @return the byte array of command that print the barcode UPC-A.
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected byte[] createBarCodeCommand_UPCA(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];
        int width = 0;
        byte symbologyType = 0x41;
        int barcodeBaseWidth = 95;
        int LeftMarginBase = 11;
        int RightMarginBase = 7;

        // Cheack the parameter.
        checkParameter_UPCA(barCodeData);

        //Determine module size.
        width = checkSize_UPC_EAN_Code93_Code128(barCodeData,
                barcodeBaseWidth);

        // Set quiet zone.
        checkQuietZone(LeftMarginBase, RightMarginBase, width);

        // Generate the command.
        barCodeCommand = generateCommand(barCodeData, symbologyType, width);
        return barCodeCommand;
    }

    //--------------------------------------------------------
    // UPCE
    //--------------------------------------------------------
    /**
     * Create the byte array of command that print the barcode UPC-E.
     * When UPC-E create each rendering, call this method.
     *
     * @param barCodeData barcode data.
     * @return the byte array of command that print the barcode UPC-E.
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected byte[] createBarCodeCommand_UPCE(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];
        int width = 0;
        byte symbologyType = 0x42;
        int barcodeBaseWidth = 51;
        int LeftMarginBase = 11;
        int RightMarginBase = 7;

        // Cheack the parameter.
        checkParameter_UPCE(barCodeData);

        //Determine module size.
        width = checkSize_UPC_EAN_Code93_Code128(barCodeData,
                barcodeBaseWidth);

        // Set quiet zone.
        checkQuietZone(LeftMarginBase, RightMarginBase, width);

        // Generate the command.
        barCodeCommand = generateCommand(barCodeData, symbologyType, width);
        return barCodeCommand;
    }

    //--------------------------------------------------------
    // EAN8
    //--------------------------------------------------------
    /**
     * Create the byte array of command that print the barcode EAN-8.
     * When EAN-8 create each rendering, call this method.
     *
     * @param barCodeData barcode data.
     * @return the byte array of command that print the barcode
     *         EAN-8.
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected byte[] createBarCodeCommand_EAN8(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];
        int width = 0;
        byte symbologyType = 0x44;
        int barcodeBaseWidth = 67;
        int LeftMarginBase = 7;
        int RightMarginBase = 7;

        // Cheack the parameter.
        checkParameter_EAN8(barCodeData);

        //Determine module size.
        width = checkSize_UPC_EAN_Code93_Code128(barCodeData,
                barcodeBaseWidth);

        // Set quiet zone.
        checkQuietZone(LeftMarginBase, RightMarginBase, width);

        // Generate the command.
        barCodeCommand = generateCommand(barCodeData, symbologyType, width);
        return barCodeCommand;
    }

    //--------------------------------------------------------
    // EAN13
    //--------------------------------------------------------
    /**
     * Create the byte array of command that print the barcode EAN-13.
     * When EAN-13 create each rendering, call this method.
     *
     * @param barCodeData barcode data.
     * @return the byte array of command that print the barcode
     *         EAN-13.
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected byte[] createBarCodeCommand_EAN13(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];
        int width = 0;
        byte symbologyType = 0x43;
        int barcodeBaseWidth = 95;
        int LeftMarginBase = 11;
        int RightMarginBase = 7;

        // Cheack the parameter.
        checkParameter_EAN13(barCodeData);

        //Determine module size.
        width = checkSize_UPC_EAN_Code93_Code128(
                barCodeData,
                barcodeBaseWidth);

        // Set quiet zone.
        checkQuietZone(LeftMarginBase, RightMarginBase, width);

        // Generate the command.
        barCodeCommand = generateCommand(barCodeData, symbologyType, width);

        return barCodeCommand;
    }

    //--------------------------------------------------------
    // ITF
    //--------------------------------------------------------
    /**
     * Create the byte array of command that print the barcode ITF.
     * When ITF create each rendering, call this method.
     *
     * @param barCodeData barcode data.
     * @return the byte array of command that print the barcode ITF.
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected byte[] createBarCodeCommand_ITF(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];
        int width = 0;
        byte symbologyType = 0x46;
        int LeftMarginBase = 10;
        int RightMarginBase = 10;

        // Cheack the parameter.
        checkParameter_ITF(barCodeData);

        //Determine module size.
        width = checkSize_ITF(barCodeData);

        // Set quiet zone.
        checkQuietZone(LeftMarginBase, RightMarginBase, width);

        // Generate the command.
        barCodeCommand = generateCommand(barCodeData, symbologyType, width);

        return barCodeCommand;
    }

    //--------------------------------------------------------
    // Codabar
    //--------------------------------------------------------
    /**
     * Create the byte array of command that print the barcode Codabar.
     * When Codabar create each rendering, call this method.
     *
     * @param barCodeData barcode data.
     * @return the byte array of command that print the barcode Codabar.
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected byte[] createBarCodeCommand_Codabar(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];
        int width = 0;
        byte symbologyType = 0x47;
        int LeftMarginBase = 10;
        int RightMarginBase = 10;

        // Cheack the parameter.
        checkParameter_Codabar(barCodeData);

        //Determine module size.
        width = checkSize_Codabar(barCodeData);

        // Set quiet zone.
        checkQuietZone(LeftMarginBase, RightMarginBase, width);

        // Generate the command.
        barCodeCommand = generateCommand(barCodeData, symbologyType, width);

        return barCodeCommand;
    }

    //--------------------------------------------------------
    // Code39
    //--------------------------------------------------------
    /**
     * Create the byte array of command that print the barcode Code39.
     * When Code39 create each rendering, call this method.
     *
     * @param barCodeData barcode data.
     * @return the byte array of command that print the barcode Code39.
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected byte[] createBarCodeCommand_Code39(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];
        int width = 0;
        byte symbologyType = 0x45;
        int LeftMarginBase = 10;
        int RightMarginBase = 10;

        // Cheack the parameter.
        checkParameter_Code39(barCodeData);

        //Determine module size.
        width = checkSize_Code39(barCodeData);

        // Set quiet zone.
        checkQuietZone(LeftMarginBase, RightMarginBase, width);

        // The margins above were already computed from module size 2. Only the value sent in GS w
        // becomes 100.
        if (m_bBarcodeCompression && width == 2) {
            width = 100;
        }

        // Generate the command.
        barCodeCommand = generateCommand(barCodeData, symbologyType, width);

        return barCodeCommand;
    }

    //--------------------------------------------------------
    // Code93
    //--------------------------------------------------------
    /**
     * Create the byte array of command that print the barcode Code93.
     * When Code93 create each rendering, call this method.
     *
     * @param barCodeData barcode data.
     * @return the byte array of command that print the barcode Code93.
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected byte[] createBarCodeCommand_Code93(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];
        int width = 0;
        byte symbologyType = 0x48;
        int LeftMarginBase = 10;
        int RightMarginBase = 10;

        // Cheack the parameter.
        checkParameter_Code93(barCodeData);

        //Determine module size.
        width = checkSize_Code93(barCodeData);

        // Set quiet zone.
        checkQuietZone(LeftMarginBase, RightMarginBase, width);

        // Generate the command.
        barCodeCommand = generateCommand(barCodeData, symbologyType, width);

        return barCodeCommand;
    }

    //--------------------------------------------------------
    // Code128
    //--------------------------------------------------------
    /**
     * Create the byte array of command that print the barcode Code128.
     * When Code128 create each rendering, call this method.
     *
     * @param barCodeData barcode data.
     * @return the byte array of command that print the barcode Code128.
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected byte[] createBarCodeCommand_Code128(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];
        int width = 0;
        byte symbologyType = 0x49;
        int LeftMarginBase = 10;
        int RightMarginBase = 10;

        // Cheack the parameter.
        checkParameter_Code128(barCodeData);

        //Determine module size.
        width = checkSize_Code128(barCodeData);

        // Set quiet zone.
        checkQuietZone(LeftMarginBase, RightMarginBase, width);

        // Generate the command.
        barCodeCommand = generateCommand(barCodeData, symbologyType, width);

        return barCodeCommand;
    }

    //--------------------------------------------------------
    // Code128 Parsed
    //--------------------------------------------------------
    /**
     * Create the byte array of command that print the barcode Parsed
     * Code128. When Parsed Code128 create each rendering, call this method.
     *
     * @param barCodeData barcode data.
     * @return the byte array of command that print the barcode Code128.
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected byte[] createBarCodeCommand_Code128_Parsed(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] barCodeCommand = new byte[0];

        // Cheack the parameter.
        checkParameter_Code128(barCodeData);

        // This handles "{C" runs written as decimal digits. Each digit pair becomes one character
        // with that value, then the whole string goes through the ordinary Code128 path. Both the
        // conversion and getBytes use the platform default charset.
        String orgBarCodeData = new String(barCodeData);
        StringBuffer newBarCodeData = new StringBuffer();

        String strCodeA = "{A";
        String strCodeB = "{B";
        String strCodeC = "{C";

        int iCurrentIndex = 0;

        // Analyze "data".
        while (iCurrentIndex < orgBarCodeData.length()) {
            // Get position of "{C".
            int iCodeCPosition =
                    orgBarCodeData.indexOf(strCodeC, iCurrentIndex);

            if (iCodeCPosition != -1) {
                // The "{C" was found.
                // Keeps the data up to and including {C.
                newBarCodeData.append(orgBarCodeData.substring(iCurrentIndex,
                        iCodeCPosition + strCodeC.length()));

                int iNextCodeAPosition =
                        orgBarCodeData.indexOf(strCodeA, iCodeCPosition + strCodeC.length());
                int iNextCodeBPosition =
                        orgBarCodeData.indexOf(strCodeB, iCodeCPosition + strCodeC.length());
                int iNextCodeCPosition =
                        orgBarCodeData.indexOf(strCodeC, iCodeCPosition + strCodeC.length());
                // The "{C" run ends at the nearest following "{A", "{B" or "{C". If there is none,
                // it runs to the end of the data.
                int iNextPosition =
                        check_Code128_CodeHeader(
                                iNextCodeAPosition,
                                iNextCodeBPosition,
                                iNextCodeCPosition);

                if (iNextPosition == -1) {
                    iNextPosition = orgBarCodeData.length();
                }

                String strCodeCText =
                        orgBarCodeData.substring(iCodeCPosition + strCodeC.length(), iNextPosition);

                // Convert the Code C digits.
                newBarCodeData.append(createCode128_Paesed_CodeC(strCodeCText));

                // The next search starts at the header that ended this run. Data after "{A" or
                // "{B" is therefore copied unchanged, and a further "{C" is converted again.
                iCurrentIndex = iNextPosition;
            } else {
                // "{C" was not found.

                // Keeps the data.
                newBarCodeData.append(orgBarCodeData.substring(iCurrentIndex,
                        orgBarCodeData.length()));

                iCurrentIndex = orgBarCodeData.length();
            }
        }

        // Execute CODE128 command creation
        // using byte array obtained from StringBuffer.
        barCodeCommand = createBarCodeCommand_Code128(newBarCodeData.toString().getBytes());

        return barCodeCommand;
    }

    /**
     * Create the character string that include out-range character,
     * converting each pair of digits to one character.
     *
     * @param strInputData character string(character string after"{C").
     * @return character string
     */
    protected String createCode128_Paesed_CodeC(String strInputData)
            throws PrintBarCodeException {
        String strFnc1 = "{1";
        String strCodeCData = "";
        int iCurrentIndex = 0;

        StringBuffer newBarCodeData = new StringBuffer();

        while (iCurrentIndex < strInputData.length()) {
            int iFnc1Position = strInputData.indexOf(strFnc1, iCurrentIndex);
            if (iFnc1Position == -1) {
                iFnc1Position = strInputData.length();
            }

            String strOrgCodeCData = strInputData.substring(iCurrentIndex, iFnc1Position);

            // A run with an odd number of digits gets a leading '0'. For example, "123" becomes
            // "0123", which produces the characters 1 and 23.
            if (strOrgCodeCData.length() % 2 == 0) {
                strCodeCData = strOrgCodeCData;
            } else {
                strCodeCData = "0" + strOrgCodeCData;
            }

            for (int i = 0; i < strCodeCData.length();) {
                String strNum = strCodeCData.substring(i, i + 2);

                try {
                    // A pair that Integer.parseInt cannot read, such as one containing a letter,
                    // causes the whole data to be rejected with PrintBarCodeException.
                    newBarCodeData.append((char) Integer.parseInt(strNum));
                    i += 2;
                } catch (Exception ex) {
                    throw new PrintBarCodeException(
                            1004,
                            "\"data\" parameter is illegal.");
                }
            }

            iCurrentIndex += strOrgCodeCData.length();

            // "{1" (FNC1) splits a digit run. It is copied through as the two characters "{1", and
            // the 2 is added to skip over it. Digits on each side of it are paired separately.
            if (iFnc1Position != strInputData.length()) {
                newBarCodeData.append(strFnc1);
                iCurrentIndex += 2;
            }
        }

        strCodeCData = newBarCodeData.toString();

        return strCodeCData;
    }

    /**
     * Get the nearest found position among the given code header positions.
     *
     * @param iCodeAPosition Start string position of code A.
     * @param iCodeBPosition Start string position of code B.
     * @param iCodeCPosition Start string position of code C.
     * @return smallest position that is not -1, or -1 when none was found.
     */
    protected int check_Code128_CodeHeader(int iCodeAPosition,
                                           int iCodeBPosition,
                                           int iCodeCPosition) {
        int[] aiTempPosition = {
                iCodeAPosition,
                iCodeBPosition,
                iCodeCPosition
        };

        // Sorting puts every -1 first, so the first non-negative entry is the nearest header. For
        // example, (-1, 12, 5) returns 5.
        Arrays.sort(aiTempPosition);

        int iCount = 0;
        for (iCount = 0; iCount < aiTempPosition.length; iCount++) {
            if (aiTempPosition[iCount] != -1) {
                return aiTempPosition[iCount];
            }
        }

        return -1;
    }

    //--------------------------------------------------------
    // Error Check
    //--------------------------------------------------------
    /**
     * Check whether the parameters suit the specifications
     * of symbology UPC-A.
     *
     * @param barCodeData the data to be embedded in the barcode
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected void checkParameter_UPCA(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {

        // High check.
        checkHeightWidth();

        // Data portion check.
        checkDataNum(barCodeData);

        // Data length check.
        checkLength(barCodeData.length, 11, 12);
    }

    /**
     * Check whether the parameters suit the specifications
     * of symbology UPC-E.
     *
     * @param barCodeData the data to be embedded in the barcode
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected void checkParameter_UPCE(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {

        // High check.
        checkHeightWidth();

        // Start character check.
        if (barCodeData.length >= 7) {
            // Once the data has 7 or more bytes, the first one must be '0'.
            if (barCodeData[0] != '0') {
                throw new PrintBarCodeException(
                        1004,
                        "\"data\" parameter is illegal.");
            }
        }

        // Data portion check.
        checkDataNum(barCodeData);

        // Data length check
        if (barCodeData.length < 10) {
            checkLength(barCodeData.length, 6, 8);
        } else {
            checkLength(barCodeData.length, 11, 12);
        }
    }

    /**
     * Check whether the parameters suit the specifications
     * of symbology EAN-8.
     *
     * @param barCodeData the data to be embedded in the barcode
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected void checkParameter_EAN8(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {

        // High check.
        checkHeightWidth();

        // Data portion check
        checkDataNum(barCodeData);

        // Data length check
        checkLength(barCodeData.length, 7, 8);
    }

    /**
     * Check whether the parameters suit the specifications
     * of symbology EAN-13.
     *
     * @param barCodeData the data to be embedded in the barcode
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected void checkParameter_EAN13(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {

        // High check.
        checkHeightWidth();

        // Data portion check.
        checkDataNum(barCodeData);

        // Data length check.
        checkLength(barCodeData.length, 12, 13);
    }

    /**
     * Check whether the parameters suit the specifications
     * of symbology ITF.
     *
     * @param barCodeData the data to be embedded in the barcode
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected void checkParameter_ITF(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {

        // High check.
        checkHeightWidth();

        // Data portion check.
        checkDataNum(barCodeData);

        // Data length check
        checkLength(barCodeData.length, 2, 254);

        // Data length check
        if (barCodeData.length % 2 == 1) {
            throw new PrintBarCodeException(
                    1004,
                    "\"data\" parameter is illegal.");
        }
    }

    /**
     * Check whether the parameters suit the specifications
     * of symbology Codabar.
     *
     * @param barCodeData the data to be embedded in the barcode
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected void checkParameter_Codabar(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {

        // High check.
        checkHeightWidth();

        // Data portion check.
        checkDataCodabar(barCodeData);

        // Data length check
        checkLength(barCodeData.length, 2, 255);
    }

    /**
     * Check whether the parameters suit the specifications
     * of symbology Code39.
     *
     * @param barCodeData the data to be embedded in the barcode
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected void checkParameter_Code39(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {

        // High check.
        checkHeightWidth();

        // Data portion check.
        checkDataCode39(barCodeData);

        // Data length check
        checkLength(barCodeData.length, 1, 255);
    }

    /**
     * Check whether the parameters suit the specifications
     * of symbology Code93.
     *
     * @param barCodeData the data to be embedded in the barcode
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected void checkParameter_Code93(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {

        // High check.
        checkHeightWidth();

        // Data portion check.
        checkDataCode93(barCodeData);

        // Data length check
        checkLength(barCodeData.length, 1, 255);
    }

    /**
     * Check whether the parameters suit the specifications
     * of symbology Code128.
     *
     * @param barCodeData the data to be embedded in the barcode
     * @throws IllegalParameterException when printer's device does not
     *                                support the parameter..
     */
    protected void checkParameter_Code128(byte[] barCodeData)
            throws IllegalParameterException, PrintBarCodeException {

        // High check.
        checkHeightWidth();

        // Data portion check.
        checkDataCode128(barCodeData);

        // Data length check
        checkLength(barCodeData.length, 2, 255);
    }

    /**
     * Checkup the height and width of barcode.
     *
     * @throws IllegalParameterException when height or width exceeds the maximum.
     */
    protected void checkHeightWidth() throws IllegalParameterException {
        // High check
        if (m_iHeight > 255) {
            throw new IllegalParameterException(
                    1004,
                    "height");
        }

        // Check the width
        if (m_iWidth > m_iMaxWidth) {
            throw new IllegalParameterException(
                    1004,
                    "width");
        }
    }

    /**
     * In the range of char string length, check whether it is an error.
     *
     * @param iLength char string length.
     * @param iMin    minimum length of string.
     * @param iMax    maximum length of string.
     * @throws PrintBarCodeException when out of range.
     */
    protected void checkLength(int iLength, int iMin, int iMax)
            throws PrintBarCodeException {

        if (iLength < iMin || iLength > iMax) {
            throw new PrintBarCodeException(
                    1004,
                    "\"data\" parameter is illegal.");
        }
    }

    /**
     * In the range of from 0 to 9, check whether it is an error.
     *
     * @param abyData check data of byte array.
     * @throws PrintBarCodeException when out of range.
     */
    protected void checkDataNum(byte[] abyData)
            throws PrintBarCodeException {

        for (int i = 0; i < abyData.length; i++) {
            if (abyData[i] < '0' || abyData[i] > '9') {
                throw new PrintBarCodeException(
                        1004,
                        "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     * Parameter check parse when codabar.
     *
     * @throws PrintBarCodeException when "data" is illegal.
     */
    protected void checkDataCodabar(byte[] abyData)
            throws PrintBarCodeException {

        m_iWideCount = 0;
        for (int i = 0; i < abyData.length; i++) {
            // Digits from 0 to 9
            if (abyData[i] < '0' || abyData[i] > '9') {
                // A,B,C,D
                if (abyData[i] >= 'A' && abyData[i] <= 'D') {
                    // Only the first and last
                    if (i == 0 || (i == (abyData.length - 1))) {
                        m_iWideCount++;
                        continue;
                    }

                    throw new PrintBarCodeException(
                            1004,
                            "\"data\" parameter is illegal.");
                }
                // :,/,.,+
                else if (abyData[i] == ':' || abyData[i] == '/' || abyData[i] == '.' || abyData[i] == '+') {
                    m_iWideCount++;
                    continue;
                }
                // $,-
                else if (abyData[i] == '$' || abyData[i] == '-') {
                    continue;
                } else {
                    throw new PrintBarCodeException(
                            1004,
                            "\"data\" parameter is illegal.");
                }
            }
        }

        // The first and last bytes must both be A to D, so a valid Codabar value always starts and
        // ends with one of these letters. Those two letters are also counted in m_iWideCount.
        if (abyData.length == 0 || abyData[0] < 'A' || abyData[0] > 'D' ||
                abyData[abyData.length - 1] < 'A' ||
                abyData[abyData.length - 1] > 'D') {
            throw new PrintBarCodeException(
                    1004,
                    "\"data\" parameter is illegal.");
        }
    }

    /**
     * Check the analysis of the parameters when Code39.
     *
     * @throws PrintBarCodeException when "data" is illegal.
     */
    protected void checkDataCode39(byte[] abyData)
            throws PrintBarCodeException {

        for (int i = 0; i < abyData.length; i++) {
            // The range '-' to '9' covers '-', '.', '/' and the digits 0 to 9.
            if ((abyData[i] >= '-' && abyData[i] <= '9')
                    // - . / 0 to 9
                    || (abyData[i] >= 'A' && abyData[i] <= 'Z')
                    // A to Z
                    || abyData[i] == ' '
                    || abyData[i] == '$'
                    || abyData[i] == '%'
                    || abyData[i] == '+') {
                // $ % + Space
            } else {
                throw new PrintBarCodeException(
                        1004,
                        "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     * Check the analysis of the parameters when Code93.
     *
     * @throws PrintBarCodeException when "data" is illegal.
     */
    protected void checkDataCode93(byte[] abyData)
            throws PrintBarCodeException {

        m_iWideCount = 0;
        for (int i = 0; i < abyData.length; i++) {
            if (abyData[i] < 0x00 || abyData[i] > 0x7f) {
                throw new PrintBarCodeException(
                        1004,
                        "\"data\" parameter is illegal.");
            }

            // Characters outside 0-9, A-Z, space, $ % + - . / add to m_iWideCount.
            // checkSize_Code93 charges these at double width.
            if ((abyData[i] >= 0x00 && abyData[i] <= 0x1f)    // 00-1F
                    || (abyData[i] >= 0x21 && abyData[i] <= 0x23)    // ! to #
                    || (abyData[i] >= 0x26 && abyData[i] <= 0x2a)    // & to *
                    || abyData[i] == 0x2c                            // ,
                    || (abyData[i] >= 0x3a && abyData[i] <= 0x40)    // : to @
                    || (abyData[i] >= 0x5b && abyData[i] <= 0x7f)    // [ to DEL
            ) {
                m_iWideCount++;
            }
        }
    }

    /**
     * Check the analysis of the parameters when Code128.
     *
     * @throws PrintBarCodeException when "data" is illegal.
     */
    protected void checkDataCode128(byte[] abyData)
            throws PrintBarCodeException {
        boolean bControl = false;
        int iCode = 0;

        // The data must open with a character set selector: "{A", "{B" or "{C". Until that
        // selector is read, iCode is 0, which matches no set.
        if (abyData.length < 2 || abyData[0] != '{' ||
                (abyData[0] == '{' && !(abyData[1] == 'A' || abyData[1] == 'B' || abyData[1] == 'C'))) {
            throw new PrintBarCodeException(
                    1004,
                    "\"data\" parameter is illegal.");
        }

        // Character analysis.
        m_iCode128Length = 0;
        boolean bChangeShift = false;
        int iCodeChar = 0x00;
        for (int i = 0; i < abyData.length; i++) {

            // Java bytes are signed, so any byte from 0x80 to 0xFF is negative here and is
            // rejected by the check for values below zero.
            if (abyData[i] < 0x00 || abyData[i] > 0x7f) {
                throw new PrintBarCodeException(
                        1004,
                        "\"data\" parameter is illegal.");
            }

            // Control character '{'.
            if (abyData[i] == '{') {
                // Control character double of '{'.
                if (!bControl) {
                    // A '{' starts a two-byte control sequence. The next byte is read as the
                    // function code instead of as data, so a '{' in the last position has nothing
                    // to pair with.
                    if (i != abyData.length - 1) {
                        // To the next control character.
                        bControl = true;
                        continue;
                    } else {
                        // '{' at the end of data is illegal.
                        throw new PrintBarCodeException(
                                1004,
                                "\"data\" parameter is illegal.");
                    }
                }
            } else {
                // Any byte other than '{' clears the restore flag. This way a set selector such as
                // {A or {B leaves iCode exactly as the switch below sets it.
                bChangeShift = false;
            }

            if (bControl) {
                bControl = false;
                iCodeChar = abyData[i] & 0xff;
                switch (iCodeChar) {
                    // Error when function name of Code128 is illegal.
                    // 1,2,3,4,A,B,C,S
                    case 'A':
                        // 'A' is rejected when set A is already the base set. That covers CODE_A
                        // itself and CODE_B_SHIFT, which is a one-character excursion into B from
                        // a base of A.
                        if (iCode == CODE_A || iCode == CODE_B_SHIFT) {
                            throw new PrintBarCodeException(
                                    1004,
                                    "\"data\" parameter is illegal.");
                        }
                        m_iCode128Length++;
                        iCode = CODE_A;
                        break;

                    case 'B':
                        // 'B' is rejected when set B is already the base set, which means CODE_B
                        // or CODE_A_SHIFT.
                        if (iCode == CODE_B || iCode == CODE_A_SHIFT) {
                            throw new PrintBarCodeException(
                                    1004,
                                    "\"data\" parameter is illegal.");
                        }
                        m_iCode128Length++;
                        iCode = CODE_B;
                        break;

                    case 'C':
                        if (iCode == CODE_C) {
                            throw new PrintBarCodeException(
                                    1004,
                                    "\"data\" parameter is illegal.");
                        }
                        m_iCode128Length++;
                        iCode = CODE_C;
                        break;

                    // 'S' switches to the other set for exactly one following character. The
                    // restore step at the bottom of the loop then returns to the base set.
                    case 'S':
                        if (iCode == CODE_A || iCode == CODE_B_SHIFT) {
                            // To CODE_A_SHIFT
                            iCode = CODE_A_SHIFT;
                        } else if (iCode == CODE_B || iCode == CODE_A_SHIFT) {
                            // To CODE_B_SHIFT
                            iCode = CODE_B_SHIFT;
                        } else {
                            // Shift is only allowed from CODE_A or CODE_B
                            throw new PrintBarCodeException(
                                    1004,
                                    "\"data\" parameter is illegal.");
                        }
                        m_iCode128Length++;
                        break;

                    case '1':
                        //FNC1
                        m_iCode128Length++;
                        bChangeShift = true;
                        break;
                    case '2':
                    case '3':
                    case '4':
                        if (iCode == CODE_C) {
                            // FNC2 to FNC4 are valid only in Code_A or Code_B
                            throw new PrintBarCodeException(
                                    1004,
                                    "\"data\" parameter is illegal.");
                        }
                        //FNC2 to FNC4
                        m_iCode128Length++;
                        bChangeShift = true;
                        break;

                    // '{' character
                    case '{':
                        // The escaped brace "{{" stands for a literal '{'. It is accepted only
                        // while the current set is B.
                        if (iCode != CODE_B) {
                            // '{' is only allowed in CODE_B
                            throw new PrintBarCodeException(
                                    1004,
                                    "\"data\" parameter is illegal.");
                        }
                        m_iCode128Length++;
                        bChangeShift = true;
                        break;

                    default:
                        throw new PrintBarCodeException(
                                1004,
                                "\"data\" parameter is illegal.");
                }
            } else {
                // Data portion.
                // In each character set, it is to check the range.
                if ((iCode == CODE_A ||
                        iCode == CODE_B_SHIFT) &&
                        abyData[i] >= 0x60) {
                    throw new PrintBarCodeException(
                            1004,
                            "\"data\" parameter is illegal.");
                } else if ((iCode == CODE_B ||
                        iCode == CODE_A_SHIFT) &&
                        abyData[i] <= 0x1f) {
                    throw new PrintBarCodeException(
                            1004,
                            "\"data\" parameter is illegal.");
                } else if (iCode == CODE_C &&
                        abyData[i] >= 0x64) {
                    throw new PrintBarCodeException(
                            1004,
                            "\"data\" parameter is illegal.");
                } else {
                    bControl = false;
                    // Every data byte and every accepted control code adds one to
                    // m_iCode128Length. That count drives the width formula in checkSize_Code128.
                    // For example, "{Babc" gives 1 + 3 = 4.
                    m_iCode128Length++;
                    bChangeShift = true;
                }
            }

            // It set in the initial state.
            if (bChangeShift) {
                // After one data character or function code, a shifted state falls back to its
                // base set. For example, "{A{Sa" encodes 'a' in set B and then continues in set A.
                if (iCode == CODE_A_SHIFT) {
                    iCode = CODE_A;
                } else if (iCode == CODE_B_SHIFT) {
                    iCode = CODE_B;
                }
            }
        }
    }

    //--------------------------------------------------------
    // Size computation
    //--------------------------------------------------------
    /**
     * Determine the thickness of the barcode.
     *
     * @param abyBarCodeData barcode data.
     * @param iBaseWidth     barcode base length of each element
     * @return the thickness of the barcode
     */
    protected int checkSize_UPC_EAN_Code93_Code128(
            byte[] abyBarCodeData,
            int iBaseWidth) throws IllegalParameterException {
        // Computation of content.
        int iBarCodeSize;
        // m_iAdjustor is taken off before dividing and added back at the end. The module size is
        // the number of whole base widths that fit. For example, width 300 with base 95 gives
        // module 3, and m_iWidth becomes 285.
        iBarCodeSize = ((m_iWidth - m_iAdjustor) / iBaseWidth);

        // Check of value.
        if (iBarCodeSize < m_iMin_UPC_EAN_Code93_Code128) {
            // Less than minimum module
            iBarCodeSize = m_iMin_UPC_EAN_Code93_Code128;
        } else if (iBarCodeSize > m_iMax_UPC_EAN_Code93_Code128) {
            // Over maximum module
            iBarCodeSize = m_iMax_UPC_EAN_Code93_Code128;
        }

        // With larger module size enabled and room to grow, an extra step may apply. If the chosen
        // module already fills or exceeds the requested width (for example when the minimum was
        // forced), it is kept. Otherwise one size up is taken when that still fits m_iMaxWidth.
        // For example, base 95 and module 3 gives 285, under 300, so the code tries 380 against
        // m_iMaxWidth.
        if (m_bBarcodeLargerModuleSize &&
                iBarCodeSize < m_iMax_UPC_EAN_Code93_Code128) {

            int iBarCodeWidth = (iBaseWidth * iBarCodeSize) + m_iAdjustor;
            if (iBarCodeWidth >= m_iWidth) {
                m_iWidth = iBarCodeWidth;
                return iBarCodeSize;
            }

            int iLargerBarcodeWidth = (iBaseWidth * (iBarCodeSize + 1)) + m_iAdjustor;
            if (iLargerBarcodeWidth <= m_iMaxWidth) {
                iBarCodeSize++;
            }

        }

        // m_iWidth is overwritten with the width actually produced. A later call starts from this
        // value unless setWidth is called again.
        m_iWidth = (iBaseWidth * iBarCodeSize) + m_iAdjustor;

        return iBarCodeSize;
    }

    /**
     * Determine the thickness of the barcode.
     *
     * @param abyBarCodeData barcode data.
     * @param iBaseWidth     barcode base length of each element
     * @return the thickness of the barcode
     */
    protected int checkSize_Code128(
            byte[] abyBarCodeData,
            int iBaseWidth) throws IllegalParameterException {
        // Computation of content.
        int iBarCodeSize;
        iBarCodeSize = ((m_iWidth - m_iAdjustor) / iBaseWidth);

        // Check of value.
        if (iBarCodeSize < m_iMinCode128) {
            iBarCodeSize = m_iMinCode128;      // Less than minimum Module
        } else if (iBarCodeSize > m_iMax_UPC_EAN_Code93_Code128) {
            iBarCodeSize = m_iMax_UPC_EAN_Code93_Code128;    // Over maximum module
        }

        if (m_bBarcodeLargerModuleSize &&
                iBarCodeSize < m_iMax_UPC_EAN_Code93_Code128) {

            int iBarCodeWidth = (iBaseWidth * iBarCodeSize) + m_iAdjustor;
            if (iBarCodeWidth >= m_iWidth) {
                m_iWidth = iBarCodeWidth;
                return iBarCodeSize;
            }

            int iLargerBarcodeWidth = (iBaseWidth * (iBarCodeSize + 1)) + m_iAdjustor;
            if (iLargerBarcodeWidth <= m_iMaxWidth) {
                iBarCodeSize++;
            }

        }

        m_iWidth = (iBaseWidth * iBarCodeSize) + m_iAdjustor;

        return iBarCodeSize;
    }

    /**
     * It checks the number of vertical thickness in ITF.
     *
     * @param abyBarCodeData barcode data.
     * @return the thickness that specified the interface.
     */
    protected int checkSize_ITF(byte[] abyBarCodeData) throws IllegalParameterException {
        int i = 0;

        // The search tries module sizes from the largest down and stops at the first that fits
        // m_iWidth. m_iMin_ITF itself is never tested, so when nothing larger fits, the minimum is
        // used even if it is wider than requested.
        for (i = m_iMax_ITF; i > m_iMin_ITF; i--) {
            // ITF width for module i is CONST[i] + WIDTH[i] * digit count. For example, 10 digits
            // at module 3 gives 26 + 25 * 10 = 276.
            if (m_aiITF_PROP_CONST[i] +
                    (m_aiITF_PROP_WIDTH[i] * abyBarCodeData.length) +
                    m_iAdjustor <= m_iWidth) {
                break;
            }
        }

        if (m_bBarcodeLargerModuleSize && i < m_iMax_ITF) {
            int iBarCodeWidth =
                    m_aiITF_PROP_CONST[i] +
                            (m_aiITF_PROP_WIDTH[i] * abyBarCodeData.length) +
                            m_iAdjustor;
            if (iBarCodeWidth >= m_iWidth) {
                m_iWidth = iBarCodeWidth;
                return i;
            }

            int iLargerBarcodeWidth = m_aiITF_PROP_CONST[i + 1] +
                    (m_aiITF_PROP_WIDTH[i + 1] * abyBarCodeData.length) +
                    m_iAdjustor;
            if (iLargerBarcodeWidth <= m_iMaxWidth) {
                i++;
            }
        }


        m_iWidth = m_aiITF_PROP_CONST[i] +
                (m_aiITF_PROP_WIDTH[i] * abyBarCodeData.length) +
                m_iAdjustor;

        // Return the value.
        return i;
    }

    /**
     * It checks the number of vertical thickness in Codabar.
     *
     * @param abyBarCodeData barcode data.
     * @return the thickness that specified the interface.
     */
    protected int checkSize_Codabar(byte[] abyBarCodeData) throws IllegalParameterException {

        int i = 0;
        int iBarCodeWidth = 0;

        for (i = m_iMax_Codabar; i > m_iMin_Codabar; i--) {
            // Codabar width for module i counts the wide characters from checkDataCodabar at the
            // MWIDE rate and the rest at the NWIDE rate, minus i. For example, "A12B" at module 2,
            // with 2 wide characters, gives 25 * 2 + 22 * 2 - 2 = 92.
            iBarCodeWidth =
                    (m_aiCODABAR_PROP_MWIDE[i] * m_iWideCount) +
                            (m_aiCODABAR_PROP_NWIDE[i] * (abyBarCodeData.length - m_iWideCount)) -
                            i +
                            m_iAdjustor;
            if (iBarCodeWidth <= m_iWidth) {
                break;
            }
        }

        if (m_bBarcodeLargerModuleSize && i < m_iMax_Codabar) {

            iBarCodeWidth =
                    (m_aiCODABAR_PROP_MWIDE[i] * m_iWideCount) +
                            (m_aiCODABAR_PROP_NWIDE[i] * (abyBarCodeData.length - m_iWideCount)) -
                            i +
                            m_iAdjustor;
            if (iBarCodeWidth >= m_iWidth) {
                m_iWidth = iBarCodeWidth;
                return i;
            }

            int iLargerBarcodeWidth =
                    (m_aiCODABAR_PROP_MWIDE[i + 1] * m_iWideCount) +
                            (m_aiCODABAR_PROP_NWIDE[i + 1] * (abyBarCodeData.length - m_iWideCount)) -
                            (i + 1) +
                            m_iAdjustor;
            if (iLargerBarcodeWidth <= m_iMaxWidth) {
                i++;
            }
        }


        m_iWidth = (m_aiCODABAR_PROP_MWIDE[i] * m_iWideCount) +
                (m_aiCODABAR_PROP_NWIDE[i] * (abyBarCodeData.length - m_iWideCount)) -
                i +
                m_iAdjustor;

        return i;

    }

    /**
     * It checks the number of vertical thickness in Code39.
     *
     * @param abyBarCodeData barcode data.
     * @return the thickness that specified the interface.
     */
    protected int checkSize_Code39(byte[] abyBarCodeData) throws IllegalParameterException {

        int i = 0;
        for (i = m_iMax_Code39; i > m_iMin_Code39; i--) {
            // Code39 width for module i is PROP[i] * (length + 2) - i. For example, 5 characters
            // at module 2 give 29 * 7 - 2 = 201, or 26 * 7 - 2 = 180 with compression enabled.
            if (((m_aiCODE39_PROP[i]) * (abyBarCodeData.length + 2)) -
                    i +
                    m_iAdjustor <= m_iWidth) {
                break;
            }
        }

        if (m_bBarcodeLargerModuleSize && i < m_iMax_Code39) {

            int iBarCodeWidth = ((m_aiCODE39_PROP[i]) * (abyBarCodeData.length + 2)) -
                    i +
                    m_iAdjustor;
            if (iBarCodeWidth >= m_iWidth) {
                m_iWidth = iBarCodeWidth;
                return i;
            }

            int iLargerBarcodeWidth = ((m_aiCODE39_PROP[i + 1]) * (abyBarCodeData.length + 2)) -
                    (i + 1) +
                    m_iAdjustor;
            if (iLargerBarcodeWidth <= m_iMaxWidth) {
                i++;
            }
        }

        m_iWidth = ((m_aiCODE39_PROP[i]) * (abyBarCodeData.length + 2)) -
                i +
                m_iAdjustor;

        return i;
    }

    /**
     * It checks the number of vertical thickness in Code93.
     *
     * @param abyBarCodeData barcode data.
     * @return the thickness that specified the interface.
     */
    protected int checkSize_Code93(byte[] abyBarCodeData) throws IllegalParameterException {
        // Code93 characters outside 0-9, A-Z, space, $ % + - . / are counted by checkDataCode93
        // and cost 18 instead of 9. For example, 5 characters with one counted give 19 + 9 * 6 +
        // 18 = 91, which then serves as the base width for module sizing.
        int iBaseWidth = 19 + (9 * (abyBarCodeData.length - m_iWideCount + 2)) + (18 * m_iWideCount);
        int iWidth = checkSize_UPC_EAN_Code93_Code128(abyBarCodeData, iBaseWidth);

        return iWidth;
    }

    /**
     * It checks the number of vertical thickness in Code128.
     *
     * @param abyBarCodeData barcode data.
     * @return the thickness that specified the interface.
     */
    protected int checkSize_Code128(byte[] abyBarCodeData) throws IllegalParameterException {
        // For example, m_iCode128Length 4 gives a base width of 24 + 11 * 4 = 68 per module step.
        int iBaseWidth = 24 + (11 * m_iCode128Length);
        int iWidth = checkSize_Code128(abyBarCodeData, iBaseWidth);

        return iWidth;
    }

    protected void checkQuietZone(int LeftMarginBase, int RightMarginBase, int iWidth) {
        // Quiet zones scale with the module size. For example, UPC-A at module 3 gives left 33 and
        // right 21.
        m_iLeftMargin = LeftMarginBase * iWidth;
        m_iRightMargin = RightMarginBase * iWidth;
    }

    //--------------------------------------------------------
    // Command generation
    //--------------------------------------------------------
    /**
     * Create the byte array of command.
     *
     * @param abyBarCodeData  the byte array data of transmission.
     * @param bySymbologyType specifies the barcode symbology.
     * @param iWidth          the module width of barcode.
     * @return the byte array of command.
     */
    protected byte[] generateCommand(
            byte[] abyBarCodeData,
            byte bySymbologyType,
            int iWidth) {
        byte[] abyBarCodeCommand = new byte[0];

        byte[] abyGS_h;
        byte[] abyGS_w;
        byte[] abyGS_f;
        byte[] abyGS_H;
        byte[] abyGS_k;
        byte byFont;

        // The commands go out in a fixed order: GS h (height), GS w (module width), GS f (HRI
        // font), GS H (HRI position), then GS k with the symbology byte, a one-byte length and the
        // data.
        abyGS_h = new byte[]{
                0x1d,
                0x68,
                (byte) m_iHeight};

        abyGS_w = new byte[]{
                0x1d,
                0x77,
                getByWidth(iWidth)};

        byFont = 0;
        // Font values 1, 2, 4, 8 and 16 map to 0 through 4 in GS f. setFont admits no other value,
        // so the default branch leaves 0.
        switch (m_iFont) {
            case 1:
                byFont = 0x00;
                break;
            case 2:
                byFont = 0x01;
                break;
            case 4:
                byFont = 0x02;
                break;
            case 8:
                byFont = 0x03;
                break;
            case 16:
                byFont = 0x04;
                break;
            default:
                break;
        }
        abyGS_f = new byte[]{
                0x1d,
                0x66,
                byFont};

        byte byText = 0x00;
        // HRI positions -11, -12 and -13 map to 0, 1 and 2 in GS H.
        switch (m_iText) {
            case -11:
                byText = 0x00;
                break;
            case -12:
                byText = 0x01;
                break;
            case -13:
                byText = 0x02;
                break;
            default:
                break;
        }

        abyGS_H = new byte[]{
                0x1d,
                0x48,
                byText};

        abyGS_k = new byte[]{
                0x1d,
                0x6b,
                bySymbologyType,
                (byte) abyBarCodeData.length};

        abyBarCodeCommand = append(abyBarCodeCommand, abyGS_h);
        abyBarCodeCommand = append(abyBarCodeCommand, abyGS_w);
        abyBarCodeCommand = append(abyBarCodeCommand, abyGS_f);
        abyBarCodeCommand = append(abyBarCodeCommand, abyGS_H);
        abyBarCodeCommand = append(abyBarCodeCommand, abyGS_k);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);

        return abyBarCodeCommand;
    }

    /**
     * It converting the width to byte.
     *
     * @param iWidth width of Barcode
     * @return width as byte
     */
    protected byte getByWidth(int iWidth) {
        // The module size is sent as one byte. Subclasses can override this to change how the
        // width is encoded.
        return (byte) iWidth;
    }

    /**
     * returns the combining array of 'byte[] 1' and 'byte[] 2'.
     *
     * @param aby1 target byte array
     * @param aby2 target byte array
     * @return combining array.
     */
    protected byte[] append(byte[] aby1, byte[] aby2) {
        // This always returns a new array holding aby1 followed by aby2. Neither input is
        // modified.
        int aby1_Length = aby1.length;
        int aby2_Length = aby2.length;
        byte[] newArray = new byte[aby1_Length + aby2_Length];
        System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
        return newArray;
    }

    @Override
    public void setOptionalInfo(Object objOptionalInfo) {

    }

    @Override
    public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {

    }

    @Override
    public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {

    }

    @Override
    public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
    }

    @Override
    public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
    }

    @Override
    public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
    }

    @Override
    public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {
    }

    @Override
    public int getHRIFontSizeX() {
        // Dummy
        return 0;
    }

    @Override
    public int getHRIFontSizeY() {
        // Dummy
        return 0;
    }

    @Override
    public int getText() {
        return m_iText;
    }

    @Override
    public int getAboveLine() {
        // Dummy
        return(0);
    }

    @Override
    public int getBelowLine() {
        // Dummy
        return(0);
    }

}
