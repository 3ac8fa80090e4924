package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * Maxi2 code generator class.<br>
 * This class generates native commands to print a MaxiCode2.
 * @see Base2DCode
 */
public class Maxi2CreatorForMBC
    implements Base2DCode
{
    /**
     * 2D Code mode.
     */
    protected byte m_iMode = 2;

    /**
     * 2D Code mode command parameter.
     */
    protected byte m_byMode = 50;

    /**
     * Maximum data length.
     */
    protected int m_iMaxLength = 70;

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
        if (iHeight < 0) {
            if (iHeight > m_iMaxHeight) {
                throw new IllegalParameterException(1004, "height");
            }
        } 
        m_iHeight = iHeight;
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
        // The four steps run in a fixed order. checkParameter validates the caller's width and
        // height before checkSize replaces them with 210 and 200. Margins are set only after the
        // data has passed both checks.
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
    public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize){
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

        // Data is limited to 1 to 138 bytes. Since 138 + 3 is below 256, the length high byte in
        // generateCommand is always 0 for data that passes.
        if (iBarCodeDataLength < 1 || iBarCodeDataLength > 138){
            throw new PrintBarCodeException(1004
                                            , "\"data\" is too big to fit in the form.");
        }

        // Height and width are compared with the maximums set through setMaxHeight and
        // setMaxWidth. While those maximums are still 0, every call fails here.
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
        // MaxiCode2/3用の処理
        // MBCからBarCodeデータを解析する
        // データがMBCのヘッダーに従っていない場合は、そのまま通す
        byte[] abyPrimaryMessage = checkMessageHeader(abyBarCodeData);
        // The header is stripped only for these structure checks. checkSize below passes the
        // complete original data to EncodeBarcode, and generateCommand sends it unchanged.
        byte[] abySecondaryMessage = checkPrimaryMessage(abyPrimaryMessage);
        // Only the part after the third GS is length-limited, to m_iMaxLength bytes.
        checkSecondaryMessage(abySecondaryMessage);

        BcodeInfStruct bis = new BcodeInfStruct();
        EncodeBarcode eb = new EncodeBarcode();
        // The size check uses module 2 x 2 at resolution 203 with this class's mode. Any nonzero
        // result rejects the data.
        bis.setType(259);
        bis.setModuleWidth(2);
        bis.setModuleHeight(2);
        bis.setMode(m_iMode);
        bis.setResolution(203);

        int iRet = eb.checkSize(bis, abyBarCodeData);

        if (iRet != 0){
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        }

        // The reported size is fixed at 210 x 200 whatever the data, and it replaces the values
        // checked in checkParameter.
        m_iWidth = 210;
        m_iHeight = 200;
    }

    //----- End of super method -----

    //----- Start of new method -----

    /**
     * Check the header of data structure.
     *
     * @param abyBarCodeData Barcode data
     *
     * @return data structure after removing data header.
     */
    protected byte[] checkMessageHeader(byte[] abyBarCodeData)
    {
        // MBCヘッダーの定義
        byte[] abyHeader = new byte[]{91, 41, 62, 30, 48, 49, 29, 0, 0};
        // The last two header entries are placeholders. Only the first seven bytes are compared;
        // bytes 7 and 8 are checked separately as digits.
        boolean bHeader = false;

        byte[] abyPrimaryMessage = new byte[0];


        // データ長が9バイトもない場合は、そのまま返す
        if (abyBarCodeData.length < abyHeader.length) {
            // Input shorter than nine bytes is treated as if it were already the primary message.
            abyPrimaryMessage = abyBarCodeData;
            return abyPrimaryMessage;
        }

        // ヘッダーが[)> RS 01 GS かの判定
        for (int i = 0;i < abyHeader.length - 2;i++) {
            if (abyBarCodeData[i] != abyHeader[i]) {
                bHeader = false;
                break;
            }
            // Set after each matching byte, so it ends true only when all seven bytes match.
            bHeader = true;
        }

        // ヘッダーが[)> RS 01 GS 形式の場合のみ以下のチェックを行う
        if (bHeader) {
            // Both bytes after the header must be ASCII '0'..'9', and then all nine header bytes
            // are dropped. Example: 20 bytes with a valid header give an 11-byte primary message.
            if (abyBarCodeData[7]>=0x30 && abyBarCodeData[7]<=0x39 && abyBarCodeData[8]>=0x30 && abyBarCodeData[8]<=0x39) {
                abyPrimaryMessage = subset(abyBarCodeData, abyHeader.length, abyBarCodeData.length);
            }
            // ヘッダーに続く2バイトが数字でない場合は、そのまま返す
            else {
                abyPrimaryMessage = abyBarCodeData;
            }

        }

        // それ以外
        else {
            abyPrimaryMessage = abyBarCodeData;
        }

        return abyPrimaryMessage;

    }

    /**
     * Check the primary Message of data structure.
     *
     * @param abyPrimaryMessage data after removing header
     *
     * @return data structure after removing header and primary message.
     *
     * @throws PrintBarCodeException thrown when it is not appropriate.
     */
    protected byte[] checkPrimaryMessage(byte[] abyPrimaryMessage) throws PrintBarCodeException
    {
        // The shortest accepted primary message is 6 bytes: one-byte postal, country and service
        // codes, each followed by GS.
        int iMinLength = 6;

        // [ Postal code ] GS [ Country Code ] GS [ Service Code ] GS [ Secondary Message ]
        int[] aiIndex = new int[]{0,0,0};

        byte[] abyCode_Postal;
        byte[] abyCode_ISO;
        byte[] abyCode_Service;

        int iCounter = 0;

        // プライマリメッセージが6バイトもない場合は、不正データとする
        if (abyPrimaryMessage.length < iMinLength) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // 先頭から3つまでの GS の位置を記録する
        for (int i = 0;i < abyPrimaryMessage.length;i++) {
            // Only the first three GS bytes (value 29) are recorded; later ones stay in the
            // secondary message.
            if (abyPrimaryMessage[i] == 29 && iCounter < 3) {
                aiIndex[iCounter] = i;
                iCounter = iCounter + 1;
            }
        }

        // GS が3つ揃っていない場合は、不正データとする
        if (aiIndex[0] == 0 || aiIndex[1] == 0 || aiIndex[2] == 0) {
            // A zero index means either fewer than three GS were found or the data starts with GS.
            // Both would leave an empty postal code and are rejected. Example: "12345 GS 840 GS
            // 001 GS xyz" gives indices 5, 9 and 13.
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // Fields lie between separators, excluding the GS bytes. With indices 5, 9, 13 the postal
        // code is bytes 0..4, country 6..8, service 10..12, and the secondary message starts at
        // 14.
        abyCode_Postal = subset(abyPrimaryMessage, 0, aiIndex[0]);

        // 郵便番号のチェック
        checkPostalCode(abyCode_Postal);

        abyCode_ISO = subset(abyPrimaryMessage, aiIndex[0] + 1,aiIndex[1]);

        // 1桁もデータがない場合は、不正データとする
        // 3桁を超える場合も
        // 0-9だけで構成されていない場合も
        if (abyCode_ISO.length < 1 || abyCode_ISO.length > 3) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        checkDataNum(abyCode_ISO);

        abyCode_Service = subset(abyPrimaryMessage,aiIndex[1]+1,aiIndex[2]);

        // 1桁もデータがない場合は、不正データとする
        // 3桁を超える場合も
        // 0-9だけで構成されていない場合も
        if (abyCode_Service.length < 1|| abyCode_Service.length > 3) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        checkDataNum(abyCode_Service);

        // Secondary Message に相当するデータ列のみ抜き取る
        return subset(abyPrimaryMessage,aiIndex[2]+1,abyPrimaryMessage.length);
    }

    /**
     * Check the postal code.
     *
     * @param abyCode_Postal orign postal code
     *
     * @throws PrintBarCodeException thrown when it is not appropriate.
     */
    protected void checkPostalCode(byte[] abyCode_Postal) throws PrintBarCodeException
    {
        // The postal code must be 1 to 9 ASCII digits; Maxi3CreatorForMBC overrides this with its
        // own rule.
        if (abyCode_Postal.length < 1 || abyCode_Postal.length > 9) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        checkDataNum(abyCode_Postal);
    }

    /**
     * Check the secondary message.
     *
     * @param abySecondaryMessage orign secondary message
     *
     * @throws PrintBarCodeException thrown when it is not appropriate.
     */
    protected void checkSecondaryMessage(byte[] abySecondaryMessage) throws PrintBarCodeException
    {
        // An empty secondary message is allowed; only the upper limit is checked.
        if (abySecondaryMessage.length > m_iMaxLength){
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
    }

    /**
     * Check the magin.
     *
     * @param abyBarCodeData Barcode data
     */
    protected void checkQuietZone(byte[] abyBarCodeData)
    {
        // Margins are fixed at 7 left and right and 8 top and bottom, regardless of data or module
        // size.
        m_iLeftMargin = 7;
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

        // The length field counts the three bytes 0x32, 0x50, 0x30 after pH plus the data, split
        // low byte first. Example: 100 bytes give 103, so pL = 103 and pH = 0; 300 bytes would
        // give pL = 47 and pH = 1.
        int iPL = (iBarCodeDataLength + 3) % 256;
        int iPH = (iBarCodeDataLength + 3) / 256;

        // バーコードモデルの設定
        byte[] abyModel       = new byte[]{0x1D,0x28,0x6B, 3, 0, 0x32, 0x41, m_byMode};
        // データの送信
        byte[] abyStoreCommand = new byte[]{0x1D,0x28,0x6B, (byte)iPL, (byte)iPH, 0x32, 0x50, 0x30};
        // バーコードの印刷
        byte[] abyPrint        = new byte[]{0x1D,0x28,0x6B, 3, 0, 0x32, 0x51, 0x30};

        // The order is mode select, store, data, print. The data must directly follow the store
        // header because its length covers the data. The mode byte is m_byMode, the ASCII digit of
        // m_iMode (50 is '2').
        abyBarCodeCommand = append(abyBarCodeCommand, abyModel);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

        return abyBarCodeCommand;

    }

    /**
     * Truncate Array.
     *
     * @param abyData Array which wants to truncate
     * @param iBeginIndex Begin Index number
     * @param iEndIndex End Index number
     *
     * @return truncated Array
     */
    protected byte[] subset(byte[] abyData, int iBeginIndex, int iEndIndex)
    {
        // Begin is inclusive and end exclusive, so equal indices give an empty array. An end below
        // begin throws NegativeArraySizeException.
        byte[] newArray = new byte[iEndIndex-iBeginIndex];
        for (int i = 0; i < newArray.length; i++) {
            newArray[i] = abyData[iBeginIndex+i];
        }

        return newArray;
    }

    /**
     * Check the data string, is it a number.
     *
     * @param abyData data
     *
     * @throws PrintBarCodeException thrown when it is not appropriate.
     */
    protected void checkDataNum(byte[] abyData) throws PrintBarCodeException
    {
        // An empty array passes; otherwise each byte must be ASCII '0'..'9'.
        for (int i = 0;i < abyData.length;i++){
            if (abyData[i] < 0x30 || abyData[i] > 0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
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
        // Always returns a new array; neither input is changed.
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
     * Get Text.
     * 
     * @return HRI position
     */
    public int getText(){return 0;}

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
