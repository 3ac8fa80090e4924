package jp.co.calvanor.upos.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * バーコードの基本クラス
 */
public interface BaseCode {

    /**
     * バーコードの高さ設定を行います。
     * 
     * @param iHeightDots
     *            高さ設定値
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    void setHeight(int iHeightDots) throws IllegalParameterException;

    /**
     * バーコードの高さを取得します。
     * 
     * @return バーコードの高さ
     */
    int getHeight();

    /**
     * バーコードの幅設定を行います。
     * 
     * @param iWidthDots
     *            幅設定値
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    void setWidth(int iWidthDots) throws IllegalParameterException;

    /**
     * バーコードの幅を取得します。
     * 
     * @return バーコードの幅
     */
    int getWidth();

    /**
     * バーコードの最大高さ設定を行います。
     * 
     * @param iMaxHeightDots
     *            最大高さ設定値
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    void setMaxHeight(int iMaxHeightDots) throws IllegalParameterException;

    /**
     * バーコードの最大幅設定を行います。
     * 
     * @param iMaxWidthDots
     *            最大幅設定値
     * @throws IllegalParameterException
     *             引数が無効な場合
     */
    void setMaxWidth(int iMaxWidthDots) throws IllegalParameterException;

    /**
     * バーコード描画のためのコマンドを作成します。
     * 
     * @param arg0
     *            バーコードデータ
     * @return バーコードコマンド
     * @throws IllegalParameterException
     *             引数が無効な場合
     * @throws PrintBarCodeException
     *             バーコード印刷失敗
     */
    byte[] createBarCodeCommand(byte[] arg0) throws IllegalParameterException,
            PrintBarCodeException;

    /**
     * バーコード描画開始位置を取得します。 createBarCodeCommandで作成したデータの左側から取得します。
     * 
     * @return バーコードオフセット値
     */
    int getLeftMargin();

    /**
     * バーコード描画終了位置を取得します。 createBarCodeCommandで作成したデータの右側から取得します。
     * 
     * @return バーコードオフセット値
     */
    int getRightMargin();

    /** 
     * 最小モジュールサイズを設定します 
     * 
     * @param iSize 最小モジュールサイズ 
     */ 
    public void setMinimumModuleSize(int iSize); 
}
