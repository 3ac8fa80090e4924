package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Maxi4_5 code generator class.<br>
 * This class generates native commands to print a MaxiCode4 or MaxiCode5.
 * @see Base2DCode
 */
public class Maxi4_5Creator
    implements Base2DCode
{
    /**
     * 2D Code mode.
     */
    protected byte m_iMode = 4;

    /**
     * 2D Code mode command parameter.
     */
    protected byte m_byMode = 52;

    /**
     * Maximum data length.
     */
    protected int m_iMaxLength = 80;

    //----- Start of super IF -----

    /**
     * Store 2D code height.
     */
    protected int m_iHeight = 0;

    /**
     * Store 2D code width.
     */
    protected int m_iWidth = 0;

    /**
     * Store 2D code max height.
     */
    protected int m_iMaxHeight = 0;

    /**
     * Store 2D code max width.
     */
    protected int m_iMaxWidth = 0;

    /**
     * Store 2D code left margin.
     */
    protected int m_iLeftMargin = 0;

    /**
     * Store 2D code right margin.
     */
    protected int m_iRightMargin = 0;

    /**
     * Store 2D code top margin.
     */
    protected int m_iTopMargin = 0;

    /**
     * Store 2D code bottom margin.
     */
    protected int m_iBottomMargin = 0;

    //----- End of super IF -----

    /**
     * Barcode larger dot flag
     */
    protected boolean m_bBarcodeLargerModuleSize = false;

    //----- Start of override IF -----

    /**
     * Indicate the top margin of Barcode.
     *
     * @return top margin
     */
    @Override
    public int getTopMargin()
    {
        return m_iTopMargin;
    }

    /**
     * Indicate the bottom margin of Barcode.
     *
     * @return bottom margin
     */
    @Override
    public int getBottomMargin()
    {
        return m_iBottomMargin;
    }

    /**
     * Set the height of Barcode.
     *
     * @param iHeight the height of Barcode
     *
     * @throws IllegalParameterException thrown when the parameter is invalid
     */
    @Override
    public void setHeight(int iHeight)
            throws IllegalParameterException
    {
        // Height must be positive; 0 and negatives throw and keep the old value. checkParameter
        // also requires it to be no more than m_iMaxHeight.
        if (iHeight > 0){
            m_iHeight = iHeight;
        } else {
            throw new IllegalParameterException(1004, "height");
        }
    }

    /**
     * Indicate the height of Barcode.
     *
     * @return the height of 2D code
     */
    @Override
    public int getHeight()
    {
        return m_iHeight;
    }

    /**
     * Set the width of Barcode.
     *
     * @param iWidth the width
     *
     * @throws IllegalParameterException thrown when the parameter is invalid
     */
    @Override
    public void setWidth(int iWidth)
            throws IllegalParameterException
    {
        if (iWidth < 0){
            if (iWidth > m_iMaxWidth) {
                throw new IllegalParameterException(1004, "width");
            }
        }
        m_iWidth = iWidth;
    }

    /**
     * Indicate the width of Barcode.
     *
     * @return width
     */
    @Override
    public int getWidth()
    {
        return m_iWidth;
    }

    /**
     * Set the max height of Barcode.
     *
     * @param iMaxHeight the max height of Barcode
     *
     * @throws IllegalParameterException thrown when the parameter is invalid (negative integer)
     */
    @Override
    public void setMaxHeight(int iMaxHeight)
        throws IllegalParameterException
    {
        if (iMaxHeight >= 0){
            m_iMaxHeight = iMaxHeight;
        } else {
            throw new IllegalParameterException(1004, "height");
        }
    }

    /**
     * Set the max width of Barcode.
     *
     * @param iMaxWidth the max width of Barcode
     * 
     * @throws IllegalParameterException thrown when the parameter is invalid (negative integer)
     */
    @Override
    public void setMaxWidth(int iMaxWidth)
        throws IllegalParameterException
    {
        if (iMaxWidth >= 0){
            m_iMaxWidth = iMaxWidth;
        } else {
            throw new IllegalParameterException(1004, "width");
        }
    }

    /**
     * Indicate the left margin of Barcode.
     *
     * @return left margin
     */
    @Override
    public int getLeftMargin()
    {
        return m_iLeftMargin;
    }

    /**
     * Indicate the right margin of Barcode.
     *
     * @return right margin
     */
    @Override
    public int getRightMargin()
    {
        return m_iRightMargin;
    }

    /**
     * Generate Barcode command.
     *
     * @param abyBarCodeData Barcode data
     *
     * @return Barcode command
     *
     * @throws IllegalParameterException thrown when the parameter is invalid
     * @throws PrintBarCodeException thrown when it is not appropriate
     */
    @Override
    public byte[] createBarCodeCommand(byte[] abyBarCodeData)
            throws IllegalParameterException, PrintBarCodeException
    {
        // checkSize picks the mode that generateCommand writes into the mode-select command, so it
        // must run first. checkParameter runs before both and sees the caller's width and height,
        // which checkSize then replaces with 210 and 200.
        byte[] abyBarCodeCommand = new byte[0];

        checkParameter(abyBarCodeData);

        checkSize(abyBarCodeData);

        checkQuietZone(abyBarCodeData);

        abyBarCodeCommand = generateCommand(abyBarCodeData);

        return abyBarCodeCommand;
    }

    /**
     * Set the minimum size of Barcode.
     *
     * @param iSize 2D Code minimum size
     */
    @Override
    public void setMinimumModuleSize(int iSize)
    {
    }

    @Override
    public void setOptionalInfo(Object iaOptionalInfo) {
    }
    //----- End of override IF -----

    /**
     * Set flag of the barcode larger dot.
     *
     * @param bBarcodeLargerModuleSize larger dot flag.
     */
    @Override
    public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
        m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
    }

    //----- Start of super method -----

    /**
     * Check the parameters.
     *
     * @param abyBarCodeData Barcode data
     *
     * @throws IllegalParameterException thrown when the parameter is invalid
     * @throws PrintBarCodeException thrown when it is not appropriate
     */
    protected void checkParameter(byte[] abyBarCodeData)
            throws IllegalParameterException, PrintBarCodeException
    {
        int iBarCodeDataLength = abyBarCodeData.length;

        // Data of 1 to 138 bytes passes here, but checkSize then caps it at m_iMaxLength (80). So
        // 81 to 138 bytes pass this check and fail the next one.
        if (iBarCodeDataLength < 1 || iBarCodeDataLength > 138){
            throw new PrintBarCodeException(1004
                                            , "\"data\" is too big to fit in the form.");
        }

        // Compares the caller-set height and width with the maximums. While those maximums are
        // still 0, every call fails.
        if (m_iHeight < 1 || m_iHeight > m_iMaxHeight){
            throw new IllegalParameterException(1004, "width");
        }

        if (m_iWidth < 1 || m_iWidth > m_iMaxWidth){
            throw new IllegalParameterException(1004, "width");
        }
    }

    /**
     * Check the length of data.
     *
     * @param abyBarCodeData Barcode data
     *
     * @throws PrintBarCodeException thrown when it is not appropriate
     */
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException
    {
        // BCデータ長チェック（MaxiCode4/5で決定する）
        if (abyBarCodeData.length > m_iMaxLength){
            // Unlike the MBC classes, the data is not parsed; only its total length is limited.
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        //文字数が５０字以下の場合は、modeを５に変更する。
        if (abyBarCodeData.length > 50){
            // The mode is chosen from the length on every call and stays in the fields afterwards.
            // 51 to 80 bytes select mode 4 (byte 52, ASCII '4'); 1 to 50 bytes select mode 5 (53).
            // The first call overwrites the initial field values.
            m_iMode = 4;
            m_byMode = 52;
        } else {
            m_iMode = 5;
            m_byMode = 53;
        }

        // The reported size is fixed at 210 x 200 for any data.
        m_iWidth = 210;
        m_iHeight = 200;
    }

    //----- End of super method -----

    //----- Start of new method -----

    /**
     * Check the magin.
     *
     * @param abyBarCodeData Barcode data
     */
    protected void checkQuietZone(byte[] abyBarCodeData)
    {
        // マージンの指定
        m_iLeftMargin = 7;
        // Margins are fixed at 7 left and right and 8 top and bottom.
        m_iRightMargin = 7;
        m_iTopMargin = 8;
        m_iBottomMargin = 8;

    }

    /**
     * Generate Barcode command.
     *
     * @param abyBarCodeData Barcode data
     *
     * @return Barcode command
     */
    protected byte[] generateCommand(byte[] abyBarCodeData)
    {
        byte[] abyBarCodeCommand = new byte[0];

        int iBarCodeDataLength = abyBarCodeData.length;

        // The length field covers the three bytes after pH plus the data, low byte first. With at
        // most 80 bytes, pH is always 0; 60 bytes give pL = 63.
        int iPL = (iBarCodeDataLength + 3) % 256;
        int iPH = (iBarCodeDataLength + 3) / 256;

        // バーコードモデルの設定
        byte[] abyModel       = new byte[]{0x1D,0x28,0x6B, 3, 0, 0x32, 0x41, m_byMode};
        // データの送信
        byte[] abyStoreCommand = new byte[]{0x1D,0x28,0x6B, (byte)iPL, (byte)iPH, 0x32, 0x50, 0x30};
        // バーコードの印刷
        byte[] abyPrint        = new byte[]{0x1D,0x28,0x6B, 3, 0, 0x32, 0x51, 0x30};

        // The order is mode select, store, data, print. The data must directly follow the store
        // header, whose length counts it.
        abyBarCodeCommand = append(abyBarCodeCommand, abyModel);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

        return abyBarCodeCommand;

    }

    /**
     * Concat an Array to another Array.
     *
     * @param aby1 the source array
     * @param aby2 the appended array
     *
     * @return concat byte Array
     */
    protected byte[] append(byte[] aby1, byte[] aby2)
    {
        int aby1_Length         = aby1.length;
        int aby2_Length         = aby2.length;
        // Always a new array; the inputs are unchanged.
        byte[] newArray         = new byte[aby1_Length+aby2_Length];
        System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);

        return newArray;
    }

    //----- End of new method -----

    /**
     * Set Print Dpi X.
     *
     * @param iPrintDPI print Dpi X
     *
     * @throws IllegalParameterException thrown when the parameter is invalid.
     */
    public void setPrintDpiX(int iPrintDPI)throws IllegalParameterException {
    }
    /**
     * Set Print Dpi Y.
     *
     * @param iPrintDPI print Dpi Y
     *
     * @throws IllegalParameterException thrown when the parameter is invalid.
     */
    public void setPrintDpiY(int iPrintDPI)throws IllegalParameterException {
    }
    /**
     * Set Print Area X.
     *
     * @param iPrintAreaX print Area X
     *
     * @throws IllegalParameterException thrown when the parameter is invalid.
     */
    public void setPrintAreaX(int iPrintAreaX)throws IllegalParameterException {
    }
    /**
     * Set Print Area Y.
     *
     * @param iPrintAreaY print Area Y
     *
     * @throws IllegalParameterException thrown when the parameter is invalid.
     */
    public void setPrintAreaY(int iPrintAreaY)throws IllegalParameterException {
    }
    /**
     * Set Font Size X.
     *
     * @param iHRIFontSizeX font size X(dot)
     *
     * @throws IllegalParameterException thrown when the parameter is invalid.
     */
    public void setHRIFontSizeX(int iHRIFontSizeX)throws IllegalParameterException {
    }
    /**
     * Set Font Size Y.
     *
     * @param iHRIFontSizeY font size Y(dot)
     *
     * @throws IllegalParameterException thrown when the parameter is invalid.
     */
    public void setHRIFontSizeY(int iHRIFontSizeY)throws IllegalParameterException {
    }
    /**
     * Get Font Size X.
     * 
     * @return font size X(dot)
     */
    public int getHRIFontSizeX()
    {
        return 0;
    }
    /**
     * Get Font Size Y.
     * 
     * @return font size Y(dot)
     */
    public int getHRIFontSizeY()
    {
        return 0;
    }

    /**
     * Set Symbology Type.
     *
     * @param iSymbologyType Symbology Type
     *
     * @throws IllegalParameterException thrown when the parameter is invalid.
     */
    public void setSymbologyType(int iSymbologyType)throws IllegalParameterException {
    }

    /**
     * Get Text.
     * 
     * @return HRI position
     */
    public int getText(){return 0;}

    /**
     * Get Above Line.
     * 
     * @return Above Line
     */
    public int getAboveLine(){return 0;}

    /**
     * Get Below Line.
     * 
     * @return Below Line
     */
    public int getBelowLine(){return getHeight();}

    /**
     * Set Text.
     * @param iText HRI position
     *
     * @throws IllegalParameterException thrown when the parameter is invalid.
     */
    public void setText(int iText)throws IllegalParameterException{}
}
