package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * This class has the function to create commands for GS1 DataBar barcodes and print.
 * It has the same function for creating GS1 DataBar Stacked barcodes.
 */
public class GS1DataStackedCreatorForMBC implements Base2DCode2 {

    /**
     * checkQuietZone resets all four margins to zero on every command build.
     */
    protected int m_iBottomMargin = 0;
    protected int m_iTopMargin = 0;
    protected int m_iHeight = 0;
    protected int m_iWidth = 0;
    protected int m_iLeftMargin = 0;
    protected int m_iRightMargin = 0;
    protected int m_iMaxHeight = 0;
    protected int m_iMaxWidth = 0;
    /**
     * These bound the module-width search in checkSize; the minimum can be replaced through
     * setMinimumModuleSize, but the maximum cannot.
     */
    protected int m_iMinModuleWidth = 2;
    protected int m_iMaxModuleWidth = 8;
    protected int m_iModuleWidth = 0;
    protected int m_iPrintDpiX = 0;
    protected int m_iPrintDpiY = 0;
    protected int m_iPrintAreaX = 0;
    protected int m_iPrintAreaY = 0;
    protected int m_iHRIFontSizeX = 0;
    protected int m_iHRIFontSizeY = 0;
    /**
     * Defaults to 133, which takes the stacked omnidirectional path. setSymbologyType accepts only
     * 133, 134, 508, 509 and 510.
     */
    protected int m_iSymbologyType = 133;

    protected boolean m_bBarcodeLargerModuleSize = false;


    @Override
    public int getBottomMargin() {
        return m_iBottomMargin;
    }

    @Override
    public int getTopMargin() {
        return m_iTopMargin;
    }

    @Override
    public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        if (abyBarCodeData == null) {
            throw new IllegalParameterException(1004, "data");
        }

        switch (m_iSymbologyType) {
            case 133:
            case 509:
                abyBarCodeCommand = createBarCodeCommand_GS1_S_O(abyBarCodeData);
                break;
            case 134:
            case 510:
                abyBarCodeCommand = createBarCodeCommand_GS1_E_S(abyBarCodeData);
                break;
            case 508:
                abyBarCodeCommand = createBarCodeCommand_GS1(abyBarCodeData);
                break;
            // Reached only when the protected field was assigned directly instead of through
            // setSymbologyType.
            default:
                throw new IllegalParameterException(1004, "symbology");
        }
        return abyBarCodeCommand;
    }

    @Override
    public int getHeight() {
        return m_iHeight;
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
    public int getWidth() {
        return m_iWidth;
    }

    @Override
    public void setHeight(int height) throws IllegalParameterException {
        if ((0 <= height) && height <= m_iMaxHeight) {
            m_iHeight = height;
        } else {
            throw new IllegalParameterException(1004, "height");
        }
    }

    @Override
    public void setMaxHeight(int maxHeight) throws IllegalParameterException {
        if (maxHeight >= 0) {
            m_iMaxHeight = maxHeight;
        } else {
            throw new IllegalParameterException(1004, "height");
        }
    }

    @Override
    public void setMaxWidth(int maxWidth) throws IllegalParameterException {
        if (maxWidth >= 0) {
            m_iMaxWidth = maxWidth;
        } else {
            throw new IllegalParameterException(1004, "width");
        }
    }

    @Override
    public void setMinimumModuleSize(int size) {
        m_iMinModuleWidth = size;
    }

    @Override
    public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
        m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
    }

    @Override
    public void setWidth(int width) throws IllegalParameterException {
        if ((0 <= width) && width <= m_iMaxWidth) {
            m_iWidth = width;
        } else {
            throw new IllegalParameterException(1004, "width");
        }
    }

    @Override
    public void setPrintDpiX(int iPrintDpi) throws IllegalParameterException {
        if (iPrintDpi >= 0) {
            m_iPrintDpiX = iPrintDpi;
        } else {
            throw new IllegalParameterException(1004, "PrintDpiX");
        }
    }

    @Override
    public void setPrintDpiY(int iPrintDpi) throws IllegalParameterException {
        if (iPrintDpi >= 0) {
            m_iPrintDpiY = iPrintDpi;
        } else {
            throw new IllegalParameterException(1004, "PrintDpiY");
        }
    }

    @Override
    public void setPrintAreaX(int iPrintArea) throws IllegalParameterException {
        if (iPrintArea >= 0) {
            m_iPrintAreaX = iPrintArea;
        } else {
            throw new IllegalParameterException(1004, "PrintAreaX");
        }
    }

    @Override
    public void setPrintAreaY(int iPrintArea) throws IllegalParameterException {
        if (iPrintArea >= 0) {
            m_iPrintAreaY = iPrintArea;
        } else {
            throw new IllegalParameterException(1004, "PrintAreaY");
        }
    }

    @Override
    public void setHRIFontSizeX(int iFontSize) throws IllegalParameterException {
        if (iFontSize >= 0) {
            m_iHRIFontSizeX = iFontSize;
        } else {
            throw new IllegalParameterException(1004, "HRIFontSizeX");
        }
    }

    @Override
    public void setHRIFontSizeY(int iFontSize) throws IllegalParameterException {
        if (iFontSize >= 0) {
            m_iHRIFontSizeY = iFontSize;
        } else {
            throw new IllegalParameterException(1004, "HRIFontSizeY");
        }
    }

    @Override
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
        if (iSymbologyType != 133
                && iSymbologyType != 134
                && iSymbologyType != 508
                && iSymbologyType != 509
                && iSymbologyType != 510) {
            throw new IllegalParameterException(1004, "symbology");
        }
        m_iSymbologyType = iSymbologyType;
    }

    /**
     * Create printer control commands to print GS1 DataBar barcodes.
     *
     * @param abyBarCodeData barcode data
     * @return printer control command
     * @throws IllegalParameterException Indicate that some data are invalid
     * @throws PrintBarCodeException     Indicate that the barcode data are illegal or too large
     */
    public byte[] createBarCodeCommand_GS1(byte[] abyBarCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        // checkSize must run before generateCommand because it sets m_iModuleWidth and m_iWidth,
        // and both values are written into the command.
        byte[] abyBarCodeCommand = new byte[0];
        byte bSimbol = 0x48;
        // Check parameter
        checkParameter(abyBarCodeData);
        // Check the barcode fits the print width
        checkSize(abyBarCodeData);
        // Calculate quiet zone
        checkQuietZone(abyBarCodeData);
        // Generate command
        abyBarCodeCommand = generateCommand(abyBarCodeData, bSimbol);
        return abyBarCodeCommand;
    }

    /**
     * Create printer control commands to print GS1 DataBar Stacked (Omnidirectional) barcodes.
     *
     * @param abyBarCodeData barcode data
     * @return printer control command
     * @throws IllegalParameterException Indicate that some data are invalid
     * @throws PrintBarCodeException     Indicate that the barcode data are illegal or too large
     */
    public byte[] createBarCodeCommand_GS1_S_O(byte[] abyBarCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];
        byte bSimbol = 0x49;
        // Check parameter
        checkParameter_S(abyBarCodeData);
        // Check the barcode fits the print width
        checkSize(abyBarCodeData);
        // Calculate quiet zone
        checkQuietZone(abyBarCodeData);
        // Generate command
        abyBarCodeCommand = generateCommand(abyBarCodeData, bSimbol);
        return abyBarCodeCommand;
    }

    /**
     * Create the printer control command to print GS1 DataBar Expanded Stacked barcodes.
     *
     * @param abyBarCodeData barcode data
     * @return printer control command
     * @throws IllegalParameterException Indicate that some data are invalid
     * @throws PrintBarCodeException     Indicate that the barcode data are illegal or too large
     */
    public byte[] createBarCodeCommand_GS1_E_S(byte[] abyBarCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];
        // The symbol byte goes into the store command; 0x4C is also what makes generateCommand add
        // the maximum-width command.
        byte bSimbol = 0x4C;
        // Check parameter
        checkParameter_E_S(abyBarCodeData);
        // Check the barcode fits the print width
        checkSize(abyBarCodeData);
        // Calculate quiet zone
        checkQuietZone(abyBarCodeData);
        // Generate command
        abyBarCodeCommand = generateCommand(abyBarCodeData, bSimbol);
        return abyBarCodeCommand;
    }

    /**
     * Validate the data for GS1 DataBar barcodes.
     *
     * @param abyBarCodeData barcode data
     * @throws IllegalParameterException Indicate that some data are invalid
     * @throws PrintBarCodeException     Indicate that the barcode data are illegal
     */
    protected void checkParameter(byte[] abyBarCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        int iBarCodeDataLength = abyBarCodeData.length;

        // The barcode data length for a GS1 DataBar (Omnidirectional) barcode is 13 bytes fixed.
        if (iBarCodeDataLength != 13) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // Data are ASCII numbers
        for (int i = 0; i < iBarCodeDataLength; i++) {
            // Java bytes are signed, so any byte at or above 0x80 is negative and fails the digit
            // check.
            if (abyBarCodeData[i] < 0x30 || abyBarCodeData[i] > 0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     * Validate the data for the GS1 DataBar Stacked (Omnidirectional) barcode.
     *
     * @param abyBarCodeData barcode data
     * @throws IllegalParameterException Indicate that some data are invalid
     * @throws PrintBarCodeException     Indicate that the barcode data are illegal
     */
    protected void checkParameter_S(byte[] abyBarCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        int iBarCodeDataLength = abyBarCodeData.length;

        // The barcode data length for GS1 DataBar Stacked Omnidirectional is 13 bytes fixed.
        if (iBarCodeDataLength != 13) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // The first 1 byte value is 0x30 or 0x31.
        if (abyBarCodeData[0] != 0x30 && abyBarCodeData[0] != 0x31) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        // The other bytes are ASCII numbers.
        for (int i = 1; i < iBarCodeDataLength; i++) {
            if (abyBarCodeData[i] < 0x30 || abyBarCodeData[i] > 0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     * Validate the data for the GS1 DataBar Expanded Stacked barcodes.
     *
     * @param abyBarCodeData barcode data
     * @throws IllegalParameterException Indicate that some data are invalid
     * @throws PrintBarCodeException     Indicate that the barcode data are illegal
     */
    protected void checkParameter_E_S(byte[] abyBarCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        // The accepted form is a two-digit AI, optionally preceded by '(', followed by characters
        // from the set below. '{' is allowed only as the start of {1, {( or {). Example: "(01)12"
        // passes because after '(' and the AI "01", the characters ')', '1' and '2' all lie in
        // 0x25-0x3F.
        int iBarCodeDataLength = abyBarCodeData.length;
        int iStart;

        //Check len which is between 2 and 255
        if ((iBarCodeDataLength < 2) || (iBarCodeDataLength > 255)) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        // When the first 1 byte is "(", the second and third bytes are represent AI
        //other than it, the first and second bytes are represent AI.
        // AI is the ASCII Numbers.
        if (abyBarCodeData[0] == 0x28) {
            // With a leading '(' the AI needs two more bytes, so a length of 2 is rejected.
            if (iBarCodeDataLength < 3) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            if (abyBarCodeData[1] < 0x30 || abyBarCodeData[1] > 0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            if (abyBarCodeData[2] < 0x30 || abyBarCodeData[2] > 0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            iStart = 3;
        } else {
            if (abyBarCodeData[0] < 0x30 || abyBarCodeData[0] > 0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            if (abyBarCodeData[1] < 0x30 || abyBarCodeData[1] > 0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            iStart = 2;
        }
        // The second byte of an escape is not skipped. It is checked on the next pass and passes
        // because '1', '(' and ')' all lie in 0x25-0x3F.
        for (int i = iStart; i < iBarCodeDataLength; i++) {
            // Allowed characters: 0x20-0x22, 0x25-0x3F, 0x41-0x5A, 0x5F, 0x61-0x7A,
            //and the escape sequences {1, {(, {)
            if (( 0x20 <= abyBarCodeData[i] && abyBarCodeData[i] <= 0x22)
                    || (0x25 <= abyBarCodeData[i] && abyBarCodeData[i] <= 0x3F)
                    || (0x41 <= abyBarCodeData[i] && abyBarCodeData[i] <= 0x5A)
                    || (0x5F == abyBarCodeData[i])
                    || (0x61 <= abyBarCodeData[i] && abyBarCodeData[i] <= 0x7A)) {
                // continue
            }else if (i + 1 >= iBarCodeDataLength) {
                // A '{' or other disallowed byte in the last position has no following byte to
                // form an escape.
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            } else if ( (( abyBarCodeData[i] == 0x7B)
                           && (abyBarCodeData[i + 1] == 0x31 )) // { 1
                    || (( abyBarCodeData[i] == 0x7B)
                           && (abyBarCodeData[i + 1] == 0x28) ) // { (
                    || (( abyBarCodeData[i] == 0x7B)
                           && (abyBarCodeData[i + 1] == 0x29) ) // { )
                    ){
                // continue;
            } else {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     * Calculate the quiet zone.<br>
     * All margins are set to zero.
     *
     * @param abyBarCodeData barcode data
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {
        m_iLeftMargin = 0;
        m_iRightMargin = 0;
        m_iTopMargin = 0;
        m_iBottomMargin = 0;
    }

    /**
     * Check to ensure the barcode can be printed within the size specified,
     * and choose the module width and the resulting width and height.
     *
     * @param abyBarCodeData barcode data
     * @throws IllegalParameterException Illegal parameter
     * @throws PrintBarCodeException     Barcode data too big to fit
     */
    protected void checkSize(byte[] abyBarCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        BcodeInfStruct bis;
        EncodeBarcode eb;
        int iRet = 0;
        int iSymbolType = 0;

        // Change SymbolType
        switch (m_iSymbologyType) {
            case 133:
            case 509:
                iSymbolType = 261;
                break;
            case 134:
            case 510:
                iSymbolType = 262;
                break;
            case 508:
                iSymbolType = 260;
                break;
        }
        // For the expanded stacked type, a requested width under 106 is raised to 106 before
        // sizing.
        if(iSymbolType == 262){
            if (m_iWidth < 106) {
                m_iWidth = 106;
            }
        }
        // Create the information object of the barcode
        bis = new BcodeInfStruct();
        // Create the barcode object
        eb = new EncodeBarcode();
        // Set the property of the barcode
        bis.setType(iSymbolType);
        // The sizing call is made with a module width of 2 and a width and height of 1. The
        // results are read back from bis and turned into module counts.
        bis.setModuleWidth(2);
        bis.setModuleHeight(2);
        bis.setMaxWidth(m_iWidth);
        bis.setWidth(1);
        bis.setHeight(1);
        // Calculate the size to fit the specified barcode
        iRet = eb.checkSize(bis, abyBarCodeData);
        // Any non-zero result is reported as data too big to fit in the requested width.
        if (iRet != 0) {
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        }

        /* Get module count of the width and of the height */
        int iWidth = bis.getWidth();
        m_iModuleWidth = bis.getModuleWidth();
        // Width and height in modules are found by dividing the returned sizes by the returned
        // module width. The height is divided by the module width as well.
        int iModuleNumber = iWidth / m_iModuleWidth;
        int iModuleHeightNum = bis.getHeight() / m_iModuleWidth;

        // This searches upward from the minimum module width for the widest barcode that fits
        // m_iWidth. Example: 50 modules, requested width 230, minimum 2. The widths 100, 150 and
        // 200 fit, but 250 at module 5 does not, so the search steps back to 4 and the width
        // becomes 200. When a larger module size is allowed, it stays at 5 and the width becomes
        // 250.
        m_iModuleWidth = m_iMinModuleWidth;
        while (m_iModuleWidth <= m_iMaxModuleWidth) {
            if (m_iWidth == (iModuleNumber * m_iModuleWidth)) {
                break;
            }
            if (m_iWidth >= (iModuleNumber * m_iModuleWidth)) {
                m_iModuleWidth++;
            } else {
                // At the minimum there is nothing smaller to fall back to. A request narrower than
                // the minimum-size barcode still gets the minimum module width and a result wider
                // than requested; a requested width of 0 behaves the same way.
                if (m_iModuleWidth != m_iMinModuleWidth && !m_bBarcodeLargerModuleSize) {
                    m_iModuleWidth--;
                }
                break;
            }
        }

        // The loop exits one past the maximum when even the maximum module still fits, so it is
        // clamped back. Example: 50 modules, width 1000, maximum 8 gives 400.
        if (m_iModuleWidth > m_iMaxModuleWidth) {
            m_iModuleWidth = m_iMaxModuleWidth;
        }
        // Both dimensions are recomputed from the chosen module width, replacing whatever setWidth
        // and setHeight stored.
        m_iWidth = iModuleNumber * m_iModuleWidth;
        m_iHeight = iModuleHeightNum * m_iModuleWidth;
    }

    /**
     * Generate the printer control command.
     *
     * @param abyBarCodeData barcode data
     * @param bSimbol        symbology
     * @return printer control command
     */
    protected byte[] generateCommand(byte[] abyBarCodeData, byte bSimbol) {
        byte[] abyBarCodeCommand = new byte[0];
        // Calculate pL and pH of the store command.
        int iBarCodeDataLength = abyBarCodeData.length;
        // pL and pH count the four bytes 0x33 0x50 0x30 symbol plus the data, low byte first.
        // Example: 13 data bytes give 17, so pL=17 and pH=0; 255 bytes give 259, so pL=3 and pH=1.
        int iPL = (iBarCodeDataLength + 4) % 256;
        int iPH = (iBarCodeDataLength + 4) / 256;

        // Calculate nL and nH of the maximum width command.
        int iMaxWidth = m_iWidth;
        // This is the fitted width from checkSize, split low byte first; 300 gives nL=44 and nH=1.
        int iNL = iMaxWidth % 256;
        int iNH = iMaxWidth / 256;

        // GS(k pL pH 51 67 n.
        byte[] abyModelWidth = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x33,
                0x43, (byte) m_iModuleWidth};
        // GS(k pL pH 51 71 nL nH.
        byte[] abyMaxStacked = {0x1d, 0x28, 0x6b, 0x04, 0x00, 0x33,
                0x47, (byte) iNL, (byte) iNH};
        // GS(k pL pH 51 80 48 symbol ... .
        byte[] abyStoreCommand = {0x1d, 0x28, 0x6b, (byte) iPL, (byte) iPH, 0x33,
                0x50, 0x30, bSimbol};
        // GS(k 03 00 51 81 48.
        byte[] abyPrint = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x33,
                0x51, 0x30};

        // The order sent is module width, then the optional maximum width, then the store command
        // with its data, then print.
        abyBarCodeCommand = append(abyBarCodeCommand, abyModelWidth);
        // Only the expanded stacked symbol gets the maximum-width command, and it is sent before
        // the data is stored.
        if (bSimbol == 0x4C) {
            abyBarCodeCommand = append(abyBarCodeCommand, abyMaxStacked);
        }
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);
        return abyBarCodeCommand;
    }

    /**
     * Connect two byte arrays to each other ([aby1][aby2]).
     *
     * @param aby1 byte array(left)
     * @param aby2 byte array(right)
     * @return byte array
     */
    protected byte[] append(byte[] aby1, byte[] aby2) {
        // Returns a new array and leaves both inputs unchanged, so each call copies everything
        // built so far.
        int aby1_Length = aby1.length;
        int aby2_Length = aby2.length;
        byte[] newArray = new byte[aby1_Length + aby2_Length];

        System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
        return newArray;
    }

    @Override
    public void setOptionalInfo(Object iaOptionalInfo) {
        //Nothing to do
    }

    /**
     * getText always returns 0 and setText ignores its argument.
     */
    public int getText() {
        return 0;
    }

    public void setText(int iText) throws IllegalParameterException {
    }

    public int getAboveLine() {
        return 0;
    }

    /**
     * Reports the height from the last setHeight or checkSize call.
     */
    public int getBelowLine() {
        return getHeight();
    }
}
