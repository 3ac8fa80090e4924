package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * Builds the printer command for a PDF417 symbol. createBarCodeCommand fills width, height, rows,
 * columns and margins as it runs, so the getters only hold results after a successful call.
 */
public class PDF417CreatorForMBC implements Base2DCode {
    // Height of the barcode
    protected int m_iHeight = 0;                                        // mm or dot

    // Width of the barcode
    protected int m_iWidth = 0;                                         // mm or dot

    // Maximum height of the barcode
    protected int m_iMaxHeight = 0;                                     // mm or dot

    // Maximum width of the barcode
    protected int m_iMaxWidth = 0;                                      // mm or dot

    // Left margin
    protected int m_iLeftMargin = 0;                                          // mm or dot

    // Right margin
    protected int m_iRightMargin = 0;                                         // mm or dot

    // top margin
    protected int m_iTopMargin = 0;                                           // mm or dot

    // Bottom Margin
    protected int m_iBottomMargin = 0;                                        // mm or dot

    // Columns of pdf417
    protected int m_iColumns = 0;

    // Rows of pdf417
    protected int m_iRows = 0;

    // module width
    protected int m_iModuleWidth = 0;                                   // Dot

    // module height
    protected int m_iModuleHeight = 0;                                  // Dot

    protected boolean m_bBarcodeLargerModuleSize = false;               // Specification of module size

    protected int m_iMinModuleWidth = 2;                                      // Minimum module width
    protected int m_iMaxModuleWidth = 8;                                      // Maximum module width

    protected static final int PTR_PDF_MAX_COLUMNS = 30;
    protected static final int PTR_PDF_MAX_ROWS = 90;

    /**
     * Modules per data column. checkSize divides the symbol's width in modules by this to get the
     * column count.
     */
    protected static final int PTR_PDF_NUM_MODULES = 17;

    /**
     * {@inheritDoc}
     */
    public int getTopMargin() {
        return m_iTopMargin;
    }

    /**
     * {@inheritDoc}
     */
    public int getBottomMargin() {
        return m_iBottomMargin;
    }

    /**
     * {@inheritDoc}
     * <p>
     * UnSupport
     */
    public void setHeight(int iHeight) {
        // ignore
    }

    /**
     * {@inheritDoc}
     */
    public int getHeight() {
        return m_iHeight;
    }

    /**
     * {@inheritDoc}
     * <p>
     * If there is a contradiction to the scope of the class variable,
     * The parameter is not set to the class variable and an exception occurs.
     */
    public void setWidth(int iWidth) throws IllegalParameterException {
        if ((iWidth < 0) || (iWidth > m_iMaxWidth)) {
            throw new IllegalParameterException(1004, "width");
        }
        m_iWidth = iWidth;
    }

    /**
     * {@inheritDoc}
     */
    public int getWidth() {
        return m_iWidth;
    }

    /**
     * {@inheritDoc}
     * <p>
     * If there is a contradiction to the scope of the class variable,
     * The parameter is not set to the class variable and an exception occurs.
     */
    public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
        // Zero passes this check; only negative values are rejected.
        if (iMaxHeight < 0) {
            throw new IllegalParameterException(1004, "height");
        }
        m_iMaxHeight = iMaxHeight;
    }

    /**
     * {@inheritDoc}
     * <p>
     * If there is a contradiction to the scope of the class variable,
     * The parameter is not set to the class variable and an exception occurs.
     */
    public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
        if (iMaxWidth < 0) {
            throw new IllegalParameterException(1004, "width");
        }
        m_iMaxWidth = iMaxWidth;
    }

    /**
     * {@inheritDoc}
     */
    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    /**
     * {@inheritDoc}
     */
    public int getRightMargin() {
        return m_iRightMargin;
    }

    /**
     * {@inheritDoc}
     */
    public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        // Generate the command to print the specified data as a barcode.
        byte[] abyBarCodeCommand = new byte[0];
        // Check the correspondence of the passed parameters
        checkParameter(abyBarCodeData);

        // Check the barcode format, size, and number of characters
        checkSize(abyBarCodeData);

        // Check the blank area
        checkQuietZone(abyBarCodeData);

        // Generate a command to print the barcode
        abyBarCodeCommand = generateCommand(abyBarCodeData);

        return abyBarCodeCommand;
    }

    /**
     * {@inheritDoc}
     */
    public void setOptionalInfo(Object iaOptionalInfo) {
        // Do Nothing
    }

    /**
     * {@inheritDoc}
     */
    public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {
        // Do Nothing
    }

    /**
     * {@inheritDoc}
     */
    public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {
        // Do Nothing
    }

    /**
     * {@inheritDoc}
     */
    public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
        // Do Nothing
    }

    /**
     * {@inheritDoc}
     */
    public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
        // Do Nothing
    }

    /**
     * {@inheritDoc}
     */
    public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
        // Do Nothing
    }

    /**
     * {@inheritDoc}
     */
    public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {
        // Do Nothing
    }

    /**
     * {@inheritDoc}
     * <p>
     * UnSupport barcode
     */
    public int getHRIFontSizeX() {
        return 0;
    }

    /**
     * {@inheritDoc}
     * <p>
     * UnSupport barcode
     */
    public int getHRIFontSizeY() {
        return 0;
    }

    /**
     * {@inheritDoc}
     * <p>
     * UnSupport barcode
     */
    public int getText() {
        return 0;
    }

    /**
     * {@inheritDoc}
     * <p>
     * UnSupport barcode
     */
    public int getAboveLine() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public int getBelowLine() {
        return getHeight();
    }

    /**
     * {@inheritDoc}
     */
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
        // Do Nothing
    }

    /**
     * {@inheritDoc}
     * <p>
     * UnSupport barcode
     */
    public void setText(int iText) throws IllegalParameterException {
        // Do Nothing
    }

    /**
     * {@inheritDoc}
     * <p>
     * The specified size is used as the module width, limited to the maximum module width.
     *
     * @param iSize {@inheritDoc}
     */
    public void setMinimumModuleSize(int iSize) {
        // Zero or negative sizes leave the current module width unchanged. Sizes above
        // m_iMaxModuleWidth are clamped, so 12 becomes 8.
        if( iSize > 0 ) {
            m_iModuleWidth = iSize;
        }
        if( iSize > m_iMaxModuleWidth) {
            m_iModuleWidth = m_iMaxModuleWidth;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param bBarcodeLargerModuleSize {@inheritDoc}
     */
    public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
        m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
    }

    /**
     * Check the correspondence of the passed parameters
     *
     * @param abyBarCodeData The character strings that make up the barcode
     * @throws IllegalParameterException This parameter corresponds if there is a problem with
     * @throws PrintBarCodeException     This parameter corresponds if there is a problem with
     */
    protected void checkParameter(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        int iBarCodeDataLength = abyBarCodeData.length;
        // The limit 65532 keeps length + 3 within the two length bytes. For 65532 bytes, 65535
        // gives pL = 255 and pH = 255.
        if ((iBarCodeDataLength < 1) || (iBarCodeDataLength > 65532)) {
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        }
    }

    /**
     * Check the size of the barcode
     *
     * @param abyBarCodeData The character strings that make up the barcode
     * @throws PrintBarCodeException     This parameter corresponds if there is a problem with
     */
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException {
        boolean bSet = false;
        int iColumns = 0;
        int iBarCodeWidth = 0;
        int iNumCodeWord = 0;
        int iOrgModuleWidth = 0;

        // With no module size set, the size check uses 3 dots.
        if (m_iModuleWidth == 0) {
            m_iModuleWidth = 3;
        } else if (m_iModuleWidth == 1) {
            // Calculate with a doubled module width and restore it afterwards
            iOrgModuleWidth = 1;
            // A 1-dot module is measured as 2 dots against a doubled width, which keeps the ratio
            // of width to module size unchanged.
            m_iModuleWidth = 2;
            m_iWidth = m_iWidth * 2;
        }

        m_iModuleHeight = 3;

        BcodeInfStruct bis = new BcodeInfStruct();
        EncodeBarcode eb = new EncodeBarcode();
        bis.setType(257);
        bis.setErrCrctLvlType(1);
        bis.setErrCrctLvl(1);
        bis.setModuleWidth(m_iModuleWidth);
        bis.setModuleHeight(m_iModuleHeight);
        bis.setColumn(0);
        bis.setRow(0);
        bis.setOption(0);
        bis.setWidth(m_iWidth);
        // A nonzero result throws here. The default and doubling made above stay in m_iModuleWidth
        // and m_iWidth.
        int iRet = eb.checkSize(bis, abyBarCodeData);
        if (iRet != 0) {
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        }
        // The encoder's values replace the requested width and module sizes. Rows and columns
        // below are derived from these.
        m_iWidth = bis.getWidth();
        m_iHeight = bis.getHeight();
        m_iModuleWidth = bis.getModuleWidth();
        m_iModuleHeight = bis.getModuleHeight();

        // For example, height 270 with module height 3 and module width 3 gives 270 / 9 = 30 rows.
        m_iRows = m_iHeight / (m_iModuleHeight * m_iModuleWidth);
        // For example, width 400 at module width 2 is 200 modules, and (200 - 69) / 17 = 7 columns
        // with integer division.
        m_iColumns = ((m_iWidth / m_iModuleWidth) - 69) / PTR_PDF_NUM_MODULES;

        // Only width and module width go back to the 1-dot scale. Height, rows and columns keep
        // the values computed at module width 2.
        if (iOrgModuleWidth != 0) {
            m_iWidth = m_iWidth / 2;
            m_iModuleWidth = 1;
        }

    }

    /**
     * Check the blank area
     *
     * @param abyBarCodeData The character strings that make up the barcode
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {
        // Set the appropriate reserved area from the determined module width.
        m_iLeftMargin = m_iModuleWidth * 2;
        // Each margin is two modules wide, so module width 3 gives 6 dots on every side.
        m_iRightMargin = m_iModuleWidth * 2;
        m_iTopMargin = m_iModuleWidth * 2;
        m_iBottomMargin = m_iModuleWidth * 2;
    }

    /**
     * Generate a command to print the barcode
     *
     * @param abyBarCodeData    The character strings that make up the barcode
     * @return The command to print the barcode converted to a single byte array
     */
    protected byte[] generateCommand(byte[] abyBarCodeData) {
        byte[] abyBarCodeCommand = new byte[0];
        byte[] abyModuleWidth = new byte[0];
        byte[] abyColumns = new byte[0];
        byte[] abyErrorCorrection = new byte[0];
        int iPL;
        int iPH;
        byte[] abyStoreCommand = new byte[0];
        byte[] abyPrint = new byte[0];

        abyBarCodeCommand = new byte[0];
        int iBarCodeDataLength = abyBarCodeData.length;

        //-------------------------------------------------------------------------
        //create command
        //-------------------------------------------------------------------------
        //set pL, pH
        iPL = (iBarCodeDataLength + 3) % 256;
        // The length counts the three bytes after pL/pH in the store header plus the data. For
        // example, 300 bytes give 303, so pL = 47 and pH = 1.
        iPH = (iBarCodeDataLength + 3) / 256;
        //module width
        abyModuleWidth = new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x43, (byte) m_iModuleWidth};
        //number of data columns
        abyColumns = new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x41, (byte) m_iColumns};
        //error correction level
        abyErrorCorrection = new byte[]{0x1D, 0x28, 0x6B, 0x04, 0x00, 0x30, 0x45, 0x31, 0x01};                                      /* default value */
        //store symbol data
        abyStoreCommand = new byte[]{0x1D, 0x28, 0x6B, (byte) iPL, (byte) iPH, 0x30, 0x50, 0x30};
        //print bar code
        abyPrint = new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x51, 0x30};

        // Settings go before the stored data and the print command goes last. The module width and
        // column count are the values left by checkSize.
        abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth);
        abyBarCodeCommand = append(abyBarCodeCommand, abyColumns);
        abyBarCodeCommand = append(abyBarCodeCommand, abyErrorCorrection);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

        return abyBarCodeCommand;
    }

    /**
     * Returns a new array holding aby1 followed by aby2 and leaves both inputs unchanged. Each
     * call copies everything gathered so far.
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
