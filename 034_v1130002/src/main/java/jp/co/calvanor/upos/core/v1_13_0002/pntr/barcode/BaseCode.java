package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;


import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Common contract for every symbol creator that CodeFactory builds by symbology. Implementations
 * may ignore setters: DatamatrixCreator does nothing with DPI, print area, HRI, text and symbology
 * type, and returns 0 from their getters. Setter order can matter. In DatamatrixCreator, setWidth
 * rejects any width above the current maximum width, which starts at 0, so setMaxWidth must come
 * first. createBarCodeCommand may overwrite the requested width and height and set the margins
 * from the encoding result. Size and margin getters are therefore meaningful only after a
 * successful call, and they describe the symbol actually encoded, not the values that were
 * requested. A failed call throws before any of that state changes, so earlier values remain.
 */
public interface BaseCode {
    /**
     * Height属性にバーコードの高さを設定/取得する。
     * @param iHeight バーコードの高さ
     * @throws IllegalParameterException 入力値例外
     */
    public void setHeight(int iHeight) throws IllegalParameterException;

    /**
     * setHeight()にて設定された値が返る.
     * @return setHeight()で設定された値
     */
    public int getHeight();

    /**
     * Width属性にバーコードの幅を設定/取得する。
     * 1D系は、ワイド・ナロー比率による、２Ｄ系はモジュールスケールによる幅を設定する。
     * @param iWidth バーコードの幅
     * @throws IllegalParameterException 入力値例外
     */
    public void setWidth(int iWidth) throws IllegalParameterException;

    /**
     * setWidth()にて設定された値が返る.
     * @return setWidth()で設定された値
     */
    public int getWidth();

    /**
     * MaxHeight属性にバーコードの最大高さを設定する。
     * @param iHeight バーコードの最大高さ
     * @throws IllegalParameterException 入力値例外
     */
    public void setMaxHeight(int iHeight) throws IllegalParameterException;

    /**
     * MaxWidth属性にバーコードの最大幅を設定する。
     * @param iWidth バーコードの最大幅
     * @throws IllegalParameterException 入力値例外
     */
    public void setMaxWidth(int iWidth) throws IllegalParameterException;

    /**
     * バーコードデータを作成し、コマンドを取得する
     *
     * @param bData バーコードデータ
     * @return コマンドバイト
     * @throws IllegalParameterException 入力値例外
     * @throws PrintBarCodeException 印刷時例外
     */
    public byte[] createBarCodeCommand(byte[] bData) throws IllegalParameterException, PrintBarCodeException;


    /**
     * 左側の余白を取得する
     * @return 左側の余白
     */
    public int getLeftMargin();

    /**
     * 右側の余白を取得する
     * @return 右側の余白
     */
    public int getRightMargin();

    /**
     * 1Dバーコード最小モジュール設定
     * @param iMinimumModuleSize 最小モジュールサイズ
     */
    public void setMinimumModuleSize(int iMinimumModuleSize);

    /**
     * PrinterCreatorから、Dpi_Xを渡す
     * @param iDpi_X PrinterCreatorから渡される、Dpi_X
     * @throws IllegalParameterException 入力値例外
     */
    public void setPrintDpiX(int iDpi_X) throws IllegalParameterException;

    /**
     * PrinterCreatorから、Dpi_Yを渡す
     * @param iDpi_Y PrinterCreatorから渡される、Dpi_Y
     * @throws IllegalParameterException 入力値例外
     */
    public void setPrintDpiY(int iDpi_Y) throws IllegalParameterException;

    /**
     * PrinterCreatorから、PrinterAreaXを渡す
     * @param iPrinterAreaX PrinterCreatorから渡される、PrinterAreaX
     * @throws IllegalParameterException 入力値例外
     */
    public void setPrintAreaX(int iPrinterAreaX) throws IllegalParameterException;

    /**
     * PrinterCreatorから、PrinterAreaYを渡す
     * @param iPrinterAreaY PrinterCreatorから渡される、PrinterAreaY
     * @throws IllegalParameterException 入力値例外
     */
    public void setPrintAreaY(int iPrinterAreaY) throws IllegalParameterException;

    /**
     * PrinterCreatorから、HRIXを渡す
     * @param iHRIFontSizeX PrinterCreatorから渡される、HRIFontSizeX
     * @throws IllegalParameterException 入力値例外
     */
    public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException;

    /**
     * PrinterCreatorから、HRIYを渡す
     * @param iHRIFontSizeY PrinterCreatorから渡される、HRIFontSizeY
     * @throws IllegalParameterException 入力値例外
     */
    public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException;

    /**
     * PrinterCreatorから、HRIXを取得する
     * @return　iHRIFontSizeX PrinterCreatorへ渡される、HRIFontSizeX
     */
    public int getHRIFontSizeX();

    /**
     * PrinterCreatorから、HRIYを取得する
     * @return　iHRIFontSizeY　PrinterCreatorへ渡される、HRIFontSizeY
     */
    public int getHRIFontSizeY();

    /**
     * PrinterCreatorから、HRIのポジションを渡す
     * @param iText PrinterCreatorから渡される、HRIのポジション
     * @throws IllegalParameterException  入力値例外
     */
    public void setText(int iText) throws IllegalParameterException;

    /**
     * PrinterCreatorから、SymbologyのTypeを渡す
     * @param iSymbologyType  PrinterCreatorから渡される、SymbologyのType
     * @throws IllegalParameterException  入力値例外
     */
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException;


    /**
     * PrinterCreatorへHRIのポジションを渡す
     * @return PrinterCreatorへ渡される、HRIのポジション
     */
    public int getText();

    /**
     * アッシャー用上部マージン
     * @return 上マージン
     */
    public int getAboveLine();

    /**
     * アッシャー用下部マージン
     * @return 下マージン
     */
    public int getBelowLine();

    /**
     * 個別オプション情報を設定する
     * @param optionInfo 個別オプション
     * @throws IllegalParameterException 入力値例外
     */
    public void setOptionalInfo( Object optionInfo ) throws IllegalParameterException;
}
