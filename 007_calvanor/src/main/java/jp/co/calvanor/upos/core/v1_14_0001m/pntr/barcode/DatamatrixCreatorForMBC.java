/*
 * Builds the printer command bytes for a DataMatrix symbol. createBarCodeCommand asks
 * EncodeBarcode to size the data, picks the module width that best fits the requested width,
 * derives the margins, and joins five byte segments around the raw data. setMaxWidth must precede
 * setWidth, and setOptionalInfo chooses the symbol type before the build.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

public class DatamatrixCreatorForMBC implements Base2DCode {
    /**
     * Quiet zone in modules on every side; the build multiplies it by the chosen module width, so
     * a width of 6 gives 12.
     */
    private static final int DATAMATRIX_MARGIN_SIZE = 2;
    /**
     * With this symbol type the build calls checkSize once with cell size 0, instead of trying the
     * 25, 28, 31 list.
     */
    private static final int DATAMATRIX_SIZE_SQUARE = 0;

    protected int m_iHeight;
    protected int m_iWidth;
    protected int m_iMaxHeight;
    protected int m_iMaxWidth;
    protected int m_iLeftMargin;
    protected int m_iRightMargin;
    protected int m_iTopMargin;
    protected int m_iBottomMargin;
    protected int m_iModuleWidth;
    /**
     * Bounds for the module-width search: 3 and 16 by default, and the minimum can be replaced
     * through setMinimumModuleSize.
     */
    protected int m_iMinModuleWidth;
    protected int m_iMaxModuleWidth;

    protected int m_iDatamatrixSymbolType;
    protected int[] m_iaDatamatrixSymbolSize;
    /**
     * When true, the search keeps the first module width whose symbol is wider than the requested
     * width, instead of stepping back by one.
     */
    protected boolean m_bBarcodeLargerModuleSize;

    public DatamatrixCreatorForMBC(){
        m_iHeight = 0;
        m_iWidth = 0;
        m_iMaxHeight = 0;
        m_iMaxWidth = 0;
        m_iLeftMargin = 0;
        m_iRightMargin = 0;
        m_iTopMargin = 0;
        m_iBottomMargin = 0;
        m_iModuleWidth = 0;
        m_iMinModuleWidth = 3;
        m_iMaxModuleWidth = 16;
        m_iDatamatrixSymbolType = DATAMATRIX_SIZE_SQUARE;
        m_iaDatamatrixSymbolSize = new int[]{0,0};
        m_bBarcodeLargerModuleSize = false;     
    }

    public int getTopMargin() {
        return m_iTopMargin;
    }

    public int getBottomMargin() {
        return m_iBottomMargin;
    }

    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    public int getRightMargin() {
        return m_iRightMargin;
    }

    /**
     * Stored without checks; createBarCodeCommand overwrites it with the built symbol's height.
     */
    public void setHeight(int iHeight) {
        m_iHeight = iHeight;
    }

    public int getHeight() {
        return m_iHeight;
    }

    /**
     * Accepts 1 to m_iMaxWidth, so with the constructor's maximum of 0 every width is rejected
     * until setMaxWidth has been called.
     */
    public void setWidth(int iWidth) throws IllegalParameterException {
        if(iWidth < 1 || iWidth > m_iMaxWidth)
            throw new IllegalParameterException(1004, "width");
        m_iWidth = iWidth;
    }

    public int getWidth() {
        return m_iWidth;
    }

    public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
        if(iMaxHeight < 0)
            throw new IllegalParameterException(1004, "height");

        m_iMaxHeight = iMaxHeight;
    }

    public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
        if(iMaxWidth < 0)
            throw new IllegalParameterException(1004, "width");

        m_iMaxWidth = iMaxWidth;
    }

    public byte[] createBarCodeCommand(byte[] barCodeData) throws
        IllegalParameterException, PrintBarCodeException {
        int	barcodeDataLength;
        int	iRet;
        int	moduleWidth;
        int	moduleHeightNum;
        int	moduleNumber;
        byte[]	barCodeCommand;
        byte[]	commandSymbolTypeSize;
        byte[]	commandModuleSize;
        byte[]	commandSetData;
        byte[]	commandPrint;

        int iPL;
        int iPH;

        BcodeInfStruct bcis = new BcodeInfStruct();
        EncodeBarcode encodeBarcode = new EncodeBarcode();

        bcis.setType(264);
        bcis.setModuleWidth(3);
        bcis.setModuleHeight(3);

        bcis.setMode(m_iDatamatrixSymbolType);

        iRet = 0;

        // try the cell sizes in turn until the data fits
        if (m_iDatamatrixSymbolType != DATAMATRIX_SIZE_SQUARE) {
            // Stops at the first cell size for which checkSize returns 0; if none does, iRet keeps
            // the result for 31, which is reported below.
            int CellSize[] = { 25, 28, 31 };
            int i;
            for (i = 0; i < 3; i++) {
                bcis.setCellSize(CellSize[i]);
                iRet = encodeBarcode.checkSize(bcis, barCodeData);
                if (iRet == 0)
                    break;
            }
        } else {
            bcis.setCellSize(0);
            iRet = encodeBarcode.checkSize(bcis, barCodeData);
        }


        /////////////////////////////////////
        // parameter check
        /////////////////////////////////////
        if (iRet == -1)
            throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_INVALID_DATA);

        if (iRet == -2)
            throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_INVALID_DATA);

        // Only -4 is reported as data too big; every other nonzero result, listed or not, becomes
        // the invalid-data error.
        if (iRet == -4)
            throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_DATA_TOOBIG);

        if (iRet == -3)
            throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_INVALID_DATA);

        if (iRet != 0)
            throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_INVALID_DATA);


        moduleWidth = bcis.getWidth();
        m_iModuleWidth = bcis.getModuleWidth();

        // Module counts across and down; for example, a width of 60 with a module width of 3 gives
        // 20 modules across.
        moduleNumber = moduleWidth / m_iModuleWidth;

        moduleHeightNum = bcis.getHeight() / m_iModuleWidth;

        // Grows the module width from the minimum until the symbol reaches the requested width.
        // With 20 modules across and a request of 130, widths 3 to 6 give 60 to 120, and 7 gives
        // 140, which overshoots, so it steps back to 6 (120); with the larger-module flag it keeps
        // 7. A request of 100 stops exactly at 5, and a request of 50 stays at the minimum and
        // still gives 60.
        m_iModuleWidth = m_iMinModuleWidth;
        while (true) {
            if (m_iModuleWidth > m_iMaxModuleWidth) {
                break;
            }
            else if (m_iWidth == moduleNumber * m_iModuleWidth) {
                break;
            }
            else if (m_iWidth >= moduleNumber * m_iModuleWidth) {
                m_iModuleWidth++;
            }
            else {
                if (m_iModuleWidth != m_iMinModuleWidth && !m_bBarcodeLargerModuleSize)
                    m_iModuleWidth--;

                break;
            }
        }


        // The loop leaves the top branch only after passing the maximum, for example at 17, so the
        // width is pulled back to 16 here; the same applies when the minimum was set above the
        // maximum.
        if (m_iModuleWidth > m_iMaxModuleWidth)
            m_iModuleWidth = m_iMaxModuleWidth;


        // The requested width and height are replaced by the real symbol size, so getWidth,
        // getHeight and getBelowLine describe the last build, and a repeat call uses this width as
        // its request.
        m_iWidth = moduleNumber * m_iModuleWidth;
        m_iHeight = moduleHeightNum * m_iModuleWidth;


        m_iLeftMargin = DATAMATRIX_MARGIN_SIZE * m_iModuleWidth;
        m_iRightMargin = DATAMATRIX_MARGIN_SIZE * m_iModuleWidth;
        m_iTopMargin = DATAMATRIX_MARGIN_SIZE * m_iModuleWidth;
        m_iBottomMargin = DATAMATRIX_MARGIN_SIZE * m_iModuleWidth;

    // command set
    barCodeCommand = new byte[] {};
    barcodeDataLength = barCodeData.length;

    // In each segment, the byte pair after the first three bytes counts the bytes that follow it.
    // For the data segment that is the payload plus the three fixed bytes 54, 80, 48, split low
    // byte then high byte: 300 bytes give 303, so iPL is 47 and iPH is 1.
    iPL = (barcodeDataLength + 3) % 256;
    iPH = (barcodeDataLength + 3) / 256;
    commandSymbolTypeSize
            = new byte[] { 29, 40, 107, 5, 0, 54, 66,
                           (byte) m_iDatamatrixSymbolType,
                           (byte) moduleHeightNum,
                           (byte) moduleNumber };

    commandModuleSize = new byte[] { 29, 40, 107, 3, 0, 54, 67,
                        (byte) m_iModuleWidth};

    commandSetData = new byte[] { 29, 40, 107,
                          (byte) iPL,
                          (byte) iPH,
                          54, 80, 48 };

    commandPrint = new byte[] { 29, 40, 107, 3, 0, 54, 81, 48 };

    // Segments are joined in a fixed order: symbol type and size, module size, data header, the
    // raw data, then the print segment.
    barCodeCommand = append(barCodeCommand, commandSymbolTypeSize);

    barCodeCommand = append(barCodeCommand, commandModuleSize);

    barCodeCommand = append(barCodeCommand, commandSetData);

    barCodeCommand = append(barCodeCommand, barCodeData);

    barCodeCommand = append(barCodeCommand, commandPrint);

    return barCodeCommand;
    }

    /**
     * Returns a new array holding aby1 followed by aby2; neither input is modified.
     */
    protected byte[] append(byte[] aby1, byte[] aby2)
    {
        int aby1_Length = aby1.length;
        int aby2_Length = aby2.length;
        byte[] newArray = new byte[aby1_Length + aby2_Length];
        System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
        return newArray;
    }

    public void setMinimumModuleSize(int iSize) {
        m_iMinModuleWidth = iSize;
    }

    public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
        m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
    }

    /**
     * The DPI, print area, HRI font, text and symbology setters keep nothing in this class, and
     * the matching getters return 0.
     */
    public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {
    }

    public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {
    }

    public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
    }

    public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
    }

    public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
    }

    public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {
    }

    public void setSymbologyType(int iSymbologyType)throws IllegalParameterException {
    }

    public int getHRIFontSizeX() {
        return 0;
    }

    public int getHRIFontSizeY() {
        return 0;
    }

    public int getText() {
        return 0;
    }

    public int getAboveLine() {
        return 0;
    }

    public int getBelowLine() {
        return getHeight();
    }

    public void setText(int nText) throws IllegalParameterException {
    }
    /**
     * A value that is not an int array raises IllegalParameterException. Null, or an array whose
     * length is not 1, leaves the symbol type unchanged. A single element must be 0
     * (DATAMATRIX_SIZE_SQUARE) or 1, and 1 selects the cell-size search in createBarCodeCommand.
     */
    public void setOptionalInfo(Object objOptionalInfo) throws IllegalParameterException {
        int[]   iaOptionalInfo  = null;

        try {
            iaOptionalInfo  = (int[])objOptionalInfo;
        } catch(Exception e) {
            throw new IllegalParameterException(1004, "Datamatrix OptionInfo");
        }

        if(iaOptionalInfo  != null) {
            if(iaOptionalInfo .length == 1) {
                int iDatamatrixModeType = 0;
                iDatamatrixModeType = iaOptionalInfo [0];
                if(iDatamatrixModeType != 0 && iDatamatrixModeType != 1) {
                    throw new IllegalParameterException(1004, "Datamatrix ModeType");
                }
                m_iDatamatrixSymbolType = iDatamatrixModeType;
            }
        }
    }
}
