package jp.co.calvanor.upos.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * バーコード制御クラスのインターフェース<br>
 */
public interface BaseBarCodeCommandCreator {

    /**
     * 配置設定の対応状況を取得します。
     * 
     * @return 配置設定の対応状況
     */
    int getCapAlignment();

    /**
     * 回転設定の対応状況を取得します。
     * 
     * @return 回転設定の対応状況
     */
    int getCapRotateMode();

    /**
     * 文字印刷の対応状況を取得します。
     * 
     * @return 文字印刷の対応状況
     */
    int getCapText();

    /**
     * targetPrinterにバーコードの配置設定コマンドを作成して設定します。
     * 
     * @param iAlignment
     *            配置の設定値
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    void setAlignment(int iAlignment) throws IllegalParameterException;

    /**
     * targetPrinterにバーコードの印刷高さ設定コマンドを作成して設定します。
     * 
     * @param iHeight
     *            高さの設定値
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    void setHeight(int iHeight) throws IllegalParameterException;

    /**
     * targetPrinterにバーコードの印刷幅設定コマンドを作成して設定します。
     * 
     * @param iWidth
     *            幅の設定値
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    void setWidth(int iWidth) throws IllegalParameterException;

    /**
     * 設定可能なバーコードの最大高さを変更します。<br>
     * 
     * @param iHeight
     *            設定可能な最大高さ
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    void setMaxHeight(int iHeight) throws IllegalParameterException;

    /**
     * 設定可能なバーコードの最大幅を変更します。<br>
     * 
     * @param iWidth
     *            設定可能な最大幅
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    void setMaxWidth(int iWidth) throws IllegalParameterException;

    /**
     * targetPrinterにバーコードの回転設定コマンドを作成して設定します。
     * 
     * @param iMode
     *            回転の設定値
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    void setRotateMode(int iMode) throws IllegalParameterException;

    /**
     * targetPrinterにバーコードの文字印刷種別設定コマンドを作成して設定します。
     * 
     * @param iType
     *            文字印刷種別の設定値
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    void setText(int iType) throws IllegalParameterException;

    /**
     * FONTタイプを設定します。
     * 
     * @param iFont
     *            FONTタイプ
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    public void setFont(int iFont) throws IllegalParameterException;

    /**
     * マージンを考慮するかどうかの設定を行います。<br>
     * 
     * @param arg0 マージン考慮設定
     */
    public void setWithMargin(boolean arg0);

    /**
     * フォントの高さを設定します。
     * 
     * @param arg0 フォントの高さ
     */
    public void setFontHeight(int arg0);

    /**
     * バーコード印刷コマンドを作成します。
     * 
     * @param iAlignment 配置
     * @param objBitSymbol バーコードデータ
     * @param bRotate 回転の有無
     * 
     * @return バーコードコマンド
     * 
     * @exception IllegalParameterException 不正パラメータ
     * @exception PrintBarCodeException バーコードコマンドの生成に失敗した場合
     */
    public BarCodeCommandStruct createBarCodeCommand(int iAlignment,
                                    byte objBitSymbol[], boolean bRotate)
                                        throws IllegalParameterException,
                                                PrintBarCodeException;

    /** 
     * 最小モジュールサイズを設定します 
     *
     * @param iSize 最小モジュールサイズ 
     */ 
    public void setMinimumModuleSize(int iSize); 
}
