package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

import jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode.DatamatrixIOStruct;


import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Builds GS ( k command bytes for a Data Matrix symbol. Only width, height, their maxima, minimum
 * module size and the symbol type affect the output. The other BaseCode setters are ignored.
 */
public class DatamatrixCreator implements Base2DCode {

    /**
     * Height属性にバーコードの高さを設定する。
     */
    protected int m_iHeight = 0;

    /**
     * Width属性にバーコードの幅を設定する。
     */
    protected int m_iWidth = 0;

    /**
     * 最大Height
     */
    protected int m_iMaxHeight = 0;

    /**
     * 最大Width
     */
    protected int m_iMaxWidth = 0;

    /**
     * 左側（水平）余白
     */
    protected int m_iLeftMargin = 0;

    /**
     * 右側（水平）余白
     */
    protected int m_iRightMargin = 0;

    /**
     * 上側（垂直）余白
     */
    protected int m_iTopMargin = 0;

    /**
     * 下側（垂直）余白
     */
    protected int m_iBottomMargin = 0;

    /**
     * モジュール幅
     */
    protected int m_iModuleWidth = 0;

    /**
     * 最小モジュールサイズ
     */
    protected int m_iMinimumModuleSize = 3;

    /**
     * Datamatrixシンボルタイプ
     */
    protected int m_iDatamatrixSymbolType = 0;

    /**
     * Datamatrixシンボルサイズ
     */
    protected int m_iaDatamatrixSymbolSize[] = {0, 0};

    /**
     * 上部余白を取得する
     * @return 上部余白
     */
     public int getTopMargin(){
         return m_iTopMargin;
     }

    /**
     * 下部余白を取得する
     * @return 下部余白
     */
    public int getBottomMargin(){
        return m_iBottomMargin;
    }

    /**
     * 左側の余白を取得する
     * @return 左側の余白
     */
    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    /**
     * 右側の余白を取得する
     * @return 右側の余白
     */
    public int getRightMargin() {
        return m_iRightMargin;
    }

    /**
     * Height属性にバーコードの高さを設定する。
     * @param iHeight バーコードの高さ
     */
    public void setHeight(int iHeight) {
        m_iHeight = iHeight;
    }

    /**
     * setHeight()にて設定された値が返る.
     * @return setHeight()で設定された値
     */
    public int getHeight() {
        return m_iHeight;
    }

    /**
     * Width属性にバーコードの幅を設定する。
     * @param iWidth バーコードの幅
     * @throws IllegalParameterException 入力値例外
     */
    public void setWidth(int iWidth) throws IllegalParameterException {
        // 1以上、最大幅以下であること
        if ((iWidth >= 1) && (iWidth <= m_iMaxWidth))
            m_iWidth = iWidth;
        else
            throw new IllegalParameterException(
                1004, "width");
    }

    /**
     * setWidth()にて設定された値が返る.
     * @return setWidth()で設定された値
     */
    public int getWidth() {
        return m_iWidth;
    }

    /**
     * MaxHeight属性にバーコードの最大高さを設定する。
     * @param iHeight バーコードの最大高さ
     * @throws IllegalParameterException 入力値例外
     */
    public void setMaxHeight(int iHeight) throws IllegalParameterException {
        // 0までは少なくともいれないとだめ
        if (iHeight >= 0)
            m_iMaxHeight = iHeight;
        else
            throw new IllegalParameterException(
                1004, "height");
    }

    /**
     * MaxWidth属性にバーコードの最大幅を設定する。
     * @param iWidth バーコードの最大幅
     * @throws IllegalParameterException 入力値例外
     */
    public void setMaxWidth(int iWidth) throws IllegalParameterException {
        // 0までは少なくともいれないとだめ
        if (iWidth >= 0)
            m_iMaxWidth = iWidth;
        else
            throw new IllegalParameterException(
                1004, "width");
    }

    /**
     * バーコードデータを作成し、コマンドを取得する
     *
     * @param bData バーコードデータ
     * @return コマンドバイト
     * @throws IllegalParameterException 入力値例外
     * @throws PrintBarCodeException 印刷時例外
     */
    public byte[] createBarCodeCommand(byte[] bData) throws
        IllegalParameterException, PrintBarCodeException {

        // Starts empty so the command can be built by appending one block after another.
        byte[] bCommand = new byte[0];
        int iParam1, iParam2;
        // The same margin goes on all four sides, but only after a successful encode.
        final int iMargin = 2;      //データマトリックスは水平‐垂直とも余白が2固定

        DatamatrixIOStruct inStruct = new DatamatrixIOStruct();

        // Input Data in struct
        inStruct.setpBarcodeData(bData);
        // bData must not be null; its length is read here and again when computing the count
        // bytes.
        inStruct.setiBarcodeDataSize(bData.length);
        inStruct.setiBarcodeSizeX( m_iWidth);
        inStruct.setiBarcodeSizeY( m_iHeight);
        // The maximum width and height go to the encoder as the print area. They keep their
        // default of 0 unless setMaxWidth and setMaxHeight were called.
        inStruct.setiPrintAreaX(m_iMaxWidth);
        inStruct.setiPrintAreaY(m_iMaxHeight);
        inStruct.setiSymbolType(m_iDatamatrixSymbolType);
        inStruct.setiMinimumModuleSize(m_iMinimumModuleSize);

		///////////////////////////////////
		// Datamatrix Code
		DatamatrixIOStruct outStruct = NativeCodeInfo.EncodeDatamatrixCode(inStruct);
		///////////////////////////////////

		if (outStruct.getiResult() == DatamatrixIOStruct.DATAMATRIX_ENCODE_RESULT_SIZE_OVER)
		{
			// Only results 2 and 1 are treated as failure. Any other result value counts as
			// success.
			throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_DATA_TOOBIG);
		}
		else if(outStruct.getiResult() == DatamatrixIOStruct.DATAMATRIX_ENCODE_RESULT_ERROR)
		{
			throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_INVALID_DATA);
		}

        //Set barcode size
        m_iWidth = outStruct.getOutput_iBarcodeSizeX();
        // Together with the width above, this replaces the requested size with the encoded one.
        // getWidth, getHeight and getBelowLine then report the last encode, and a later setWidth
        // is checked against the maximum again.
        m_iHeight = outStruct.getOutput_iBarcodeSizeY();

        //setting margin
        m_iLeftMargin = iMargin;
        m_iRightMargin = iMargin;
        m_iTopMargin = iMargin;
        m_iBottomMargin = iMargin;

        // +3 mean 'format identifier code' '1byte', 'ISO/IEC character set No(=1) 1byte', and 'Symbol type code' 1byte,
        iParam1 = ((bData.length) + 3) %256;
        // Two-byte little-endian count. With 300 data bytes the total is 303, sent as pL 47 and pH
        // 1, since 47 + 1 * 256 = 303.
        iParam2 = ((bData.length) + 3) /256;

        //Command 'GS(k' m,(aL,aH), cn, fn, m, then Symbol type code
        byte[] bSymboltype = {0x1d, 0x28, 0x6b, 0x05, 0x00, 0x36, 0x42, (byte)m_iDatamatrixSymbolType,
            (byte)outStruct.getOutput_iSymbolSizeY(),
            (byte)outStruct.getOutput_iSymbolSizeX()};


        //Cmd: Module size
        byte[] bModuleSize = {0x1d, 0x28, 0x6b, 0x03, 00, 0x36, 0x43, (byte)outStruct.getOutput_iBarcodeModuleSize()};

        //Cmd: 'GS(k' p, (pL, pH), cn, fn, m = 30h, then Character count
        byte[] bLabel = {0x1d, 0x28, 0x6b, (byte)iParam1, (byte)iParam2, 0x36, 0x50, 0x30};

        //Cmd: 'GS(k' p, (pL, pH), cn, fn, m = 30h, then No Parameter
        byte[] bEndCode = {0x1d, 0x28, 0x6b, 0x03, 00, 0x36, 0x51, 0x30};


        // Each fixed block's pL and pH equal the number of bytes after them: 5 in the symbol type
        // block, 3 in the module size and end blocks. The order is symbol type, module size, count
        // header, data, then end code, with the data placed directly after its count header.
        bCommand =  append(bCommand, bSymboltype);
        bCommand =  append(bCommand, bModuleSize);
        bCommand =  append(bCommand, bLabel);
        bCommand =  append(bCommand, bData);
        bCommand =  append(bCommand, bEndCode);

        return bCommand;
    }

    /**
     * 指定されたバイト列を結合する.
     *
     * @param bBase 元となるバイト列
     * @param bData 結合するバイト列
     * @return 結合後のバイト列
     */
    protected byte[] append(byte[] bBase, byte[] bData){

        // Always returns a new array and leaves both inputs unchanged. Neither argument may be
        // null.
        int length1 = bBase.length;
        int length2 = bData.length;

        byte[] bBuffer_out = new byte[length1 + length2];

        System.arraycopy(bBase, 0, bBuffer_out, 0, length1);
        System.arraycopy(bData, 0, bBuffer_out, length1, length2);

        return bBuffer_out;
    }

    /**
     * 1Dバーコード最小モジュール設定
     * @param iMinimumModuleSize 最小モジュールサイズ
     */
    public void setMinimumModuleSize(int iMinimumModuleSize){
        // No range check. The value is handed to the encoder as given, and the default is 3.
        m_iMinimumModuleSize = iMinimumModuleSize;
    }

    /**
     * PrinterCreatorから、Dpi_Xを渡す
     * @param iDpi_X PrinterCreatorから渡される、Dpi_X
     * @throws IllegalParameterException 入力値例外
     */
    public void setPrintDpiX(int iDpi_X) throws IllegalParameterException{
        //Nop
    }

    /**
     * PrinterCreatorから、Dpi_Yを渡す
     * @param iDpi_Y PrinterCreatorから渡される、Dpi_Y
     * @throws IllegalParameterException 入力値例外
     */
    public void setPrintDpiY(int iDpi_Y) throws IllegalParameterException{
        //Nop
    }

    /**
     * PrinterCreatorから、PrinterAreaXを渡す
     * @param iPrinterAreaX PrinterCreatorから渡される、PrinterAreaX
     * @throws IllegalParameterException 入力値例外
     */
    public void setPrintAreaX(int iPrinterAreaX)throws IllegalParameterException{
        //Nop
    }

    /**
     * PrinterCreatorから、PrinterAreaYを渡す
     * @param iPrinterAreaY PrinterCreatorから渡される、PrinterAreaY
     * @throws IllegalParameterException 入力値例外
     */
    public void setPrintAreaY(int iPrinterAreaY)throws IllegalParameterException{
        //Nop
    }

    /**
     * PrinterCreatorから、HRIXを渡す
     * @param iHRIFontSizeX PrinterCreatorから渡される、HRIFontSizeX
     * @throws IllegalParameterException 入力値例外
     */
    public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException{
        //Nop
    }

    /**
     * PrinterCreatorから、HRIYを渡す
     * @param iHRIFontSizeY PrinterCreatorから渡される、HRIFontSizeY
     * @throws IllegalParameterException 入力値例外
     */
    public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException{
        //Nop
    }

    /**
     * PrinterCreatorから、HRIXを取得する
     * @return　iHRIFontSizeX PrinterCreatorへ渡される、HRIFontSizeX
     */
    public int getHRIFontSizeX(){
        //Nop
        return 0;
   }

    /**
     * PrinterCreatorから、HRIYを取得する
     * @return　iHRIFontSizeY　PrinterCreatorへ渡される、HRIFontSizeY
     */
    public int getHRIFontSizeY(){
        //Nop
        return 0;
    }

    /**
     * PrinterCreatorから、HRIのポジションを渡す
     * @param iText PrinterCreatorから渡される、HRIのポジション
     * @throws IllegalParameterException  入力値例外
     */
    public void setText(int iText) throws IllegalParameterException{
        //Nop
    }

    /**
     * PrinterCreatorから、SymbologyのTypeを渡す
     * @param iSymbologyType  PrinterCreatorから渡される、SymbologyのType
     * @throws IllegalParameterException  入力値例外
     */
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException{
        //Nop
    }


    /**
     * PrinterCreatorへHRIのポジションを渡す
     * @return PrinterCreatorへ渡される、HRIのポジション
     */
    public int getText() {
        //Nop
        return 0;
    }

    /**
     * アッシャー用上部マージン
     * @return 上マージン
     */
    public int getAboveLine(){
        //Nop
        return 0;
    }

    /**
     * アッシャー用下部マージン
     * @return 下マージン
     */
    public int getBelowLine() {
        // Returns the height, which after createBarCodeCommand is the encoded height rather than
        // the requested one.
        return getHeight();
    }

    /**
     * 個別オプション情報を設定する
     * @param optionInfo 個別オプション
     * @throws IllegalParameterException 入力値例外
     */
    public void setOptionalInfo( Object optionInfo ) throws IllegalParameterException{

        int[] iaOptionInfo = null;

        // 数値型配列へ変換失敗(=オプションパラメータが数値型パラメータの配列ではない）場合は例外投げる
        try
        {
            // A null reference casts without error and is then skipped, so null option info leaves
            // the symbol type unchanged. Anything other than an int array becomes an
            // IllegalParameterException.
            iaOptionInfo = (int[])optionInfo;
        }
        catch (Exception e)
        {
            throw new IllegalParameterException(1004, "Datamatrix OptionInfo" );
        }

        if( iaOptionInfo != null ){

            // Arrays of any length other than one are ignored, and the current symbol type stays.
            if( iaOptionInfo.length != 1 ){
                ;//処理なし
            }
            else if( 0 == iaOptionInfo[0] ||
                     1 == iaOptionInfo[0] ){

                // Only 0 or 1 is accepted. The value is sent as one byte in the symbol type
                // command.
                m_iDatamatrixSymbolType = iaOptionInfo[0];
            }else{
                throw new IllegalParameterException(1004, "Datamatrix ModeType" );
            }
        }
     }
}
