package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * Builds the printer command for a QR code. The model byte defaults to '1', and subclasses change
 * only that byte.
 */
public class QR1CreatorForMBC implements Base2DCode {

    // QR code model
    protected byte m_byQRModel = '1';

    // Minimum module width
    protected int m_iMinModuleWidth = 1;

    // Maximum module width
    protected int m_iMaxModuleWidth = 16;

    // Height of the barcode
    protected int m_iHeight = 0;                    // dot

    // Width of the barcode
    protected int m_iWidth = 0;                     // dot

    // Maximum height of the barcode
    protected int m_iMaxHeight = 0;                 // dot

    // Maximum width of the barcode
    protected int m_iMaxWidth = 0;                  // dot

    // Left margin
    protected int m_iLeftMargin = 0;                // dot

    // Right margin
    protected int m_iRightMargin = 0;               // dot

    // top margin
    protected int m_iTopMargin = 0;                 // dot

    // Bottom Margin
    protected int m_iBottomMargin = 0;              // dot

    // module width
    protected int m_iModuleWidth = 0;               // Dot

    /**
     * Read in checkSize. When true, the module width may round up past the requested width instead
     * of stepping back.
     */
    protected boolean m_bBarcodeLargerModuleSize = false;    // Specification of module size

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
        // The width must lie between 1 and m_iMaxWidth. Call setMaxWidth first, because with the
        // default maximum of 0 every width is rejected.
        if ((iWidth < 1) || (iWidth > m_iMaxWidth)) {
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
     * Set the minimum module width.
     *
     * @param iSize {@inheritDoc}
     */
    public void setMinimumModuleSize(int iSize) {
        // The value is stored without a range check. checkSize starts its search here and clamps
        // results above m_iMaxModuleWidth.
        m_iMinModuleWidth = iSize;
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
     * Check the correspondence of the passed parameters.
     * <p>
     * Corresponding character data size: 1~7089
     * <p>
     * We do not check for restrictions on the types of character codes that can be used.
     *
     * @param   abyBarCodeData   The character strings that make up the barcode
     * @throws  IllegalParameterException   This parameter corresponds if there is a problem with
     * @throws  PrintBarCodeException       This parameter corresponds if there is a problem with
     */
    protected void checkParameter(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        int iBarCodeDataLength = abyBarCodeData.length;
        // For the upper limit of 7089 bytes, length + 3 = 7092, which gives pL = 180 and pH = 27
        // in generateCommand.
        if ((iBarCodeDataLength < 1) || (iBarCodeDataLength > 7089)) {
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        }
    }

    /**
     * Check the size of the barcode
     * <p>
     * Acquire and set the width and height of the barcode according to the specified parameters.
     *
     * @param abyBarCodeData The character strings that make up the barcode
     * @throws PrintBarCodeException     This parameter corresponds if there is a problem with
     */
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException {
        int iModuleNumber = 0;
        int iModuleHeightNum = 0;

        BcodeInfStruct bis = new BcodeInfStruct();
        EncodeBarcode eb = new EncodeBarcode();
        bis.setType(258);
        // The encoder measures at 2 dots per module. The divisions below turn its results back
        // into module counts.
        bis.setModuleWidth(2);
        bis.setModuleHeight(2);
        bis.setErrorLevel(0);
        // This turns the character '1' or '2' into the number 1 or 2.
        bis.setModel(m_byQRModel - '0');
        bis.setInputVersion(0);
        bis.setMaxWidth(m_iMaxWidth);
        int iRet = eb.checkSize(bis, abyBarCodeData);
        if (iRet != 0) {
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        }
        int iWidth = bis.getWidth();
        m_iModuleWidth = bis.getModuleWidth();
        // For example, a width of 50 at module width 2 gives 25 modules across.
        iModuleNumber = iWidth / m_iModuleWidth;
        iModuleHeightNum = bis.getHeight() / m_iModuleWidth;

        // The width of the symbol to be printed is determined.
        m_iModuleWidth = m_iMinModuleWidth;
        // Grows the module width from the minimum until the symbol reaches m_iWidth. For example,
        // with 25 modules, target 80 and minimum 1: at 4 the symbol is 100, so it steps back to 3
        // and the width is 75, or stays at 4 if the larger size is allowed. An exact match stops
        // the loop, and a width of 0 keeps the minimum.
        while ((m_iModuleWidth <= m_iMaxModuleWidth) && (m_iWidth != (iModuleNumber * m_iModuleWidth))) {
            if (m_iWidth >= iModuleNumber * m_iModuleWidth) {
                m_iModuleWidth++;
            } else {
                if ((m_iModuleWidth != m_iMinModuleWidth) && (!m_bBarcodeLargerModuleSize)) {
                    m_iModuleWidth--;
                }
                break;
            }
        }
        // If the target is wider than the largest module allows, the loop leaves m_iMaxModuleWidth
        // + 1, and this brings it back.
        if (m_iModuleWidth > m_iMaxModuleWidth) {
            m_iModuleWidth = m_iMaxModuleWidth;
        }

        m_iWidth = iModuleNumber * m_iModuleWidth;
        // Modules are square, so the height scales by the same module width.
        m_iHeight = iModuleHeightNum * m_iModuleWidth;
    }

    /**
     * Check the blank area
     *
     * @param abyBarCodeData The character strings that make up the barcode
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {
        // Set the appropriate reserved area from the determined module width.
        m_iLeftMargin = m_iModuleWidth * 4;
        // The quiet zone is four modules on each side, so module width 3 gives 12 dots.
        m_iRightMargin = m_iModuleWidth * 4;
        m_iTopMargin = m_iModuleWidth * 4;
        m_iBottomMargin = m_iModuleWidth * 4;
    }

    /**
     * Generate a command to print the barcode
     *
     * @param abyBarCodeData    The character strings that make up the barcode
     * @return The command to print the barcode converted to a single byte array
     */
    protected byte[] generateCommand(byte[] abyBarCodeData) {
        byte[] abyBarCodeCommand = new byte[0];
        byte[] abyModel = new byte[0];
        byte[] abyModuleWidth = new byte[0];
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
        // pL/pH count the three bytes after them in the store header plus the data. For example,
        // 100 bytes give pL = 103 and pH = 0.
        iPH = (iBarCodeDataLength + 3) / 256;
        //set model
        abyModel = new byte[]{0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, m_byQRModel, 0x00};
        //set module width
        abyModuleWidth = new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) m_iModuleWidth};
        abyErrorCorrection = new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x30};
        abyStoreCommand = new byte[]{0x1D, 0x28, 0x6B, (byte) iPL, (byte) iPH, 0x31, 0x50, 0x30};
        abyPrint = new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};

        // The model comes first, before the size, error-correction and data settings, and the
        // print command comes last.
        abyBarCodeCommand = append(abyBarCodeCommand, abyModel);
        abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth);
        abyBarCodeCommand = append(abyBarCodeCommand, abyErrorCorrection);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

        return abyBarCodeCommand;
    }

    /**
     * Returns a new array holding aby1 followed by aby2 and leaves both inputs unchanged.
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
