/*
 * Builds a printer command byte sequence for an Aztec two-dimensional barcode, choosing a module
 * size so the symbol width matches a requested width. Callers configure it through setters.
 * setMaxWidth must come before setWidth, because m_iMaxWidth starts at 0 and setWidth rejects any
 * width above it. setOptionalInfo may replace the mode and error correction level.
 * createBarCodeCommand gets the symbol's dimensions from EncodeBarcode.checkSize, searches module
 * sizes between the minimum and maximum, rewrites the stored width and height, and joins the
 * setting, data and print commands with append.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * Aztecバーコード(2次元バーコード)生成
 *
 */
public class AztecCreatorForMBC implements Base2DCode {
    /**
     * 高さ。<br>
     **/
    protected int m_iHeight = 0;

    /**
     * 幅。<br>
     **/
    protected int m_iWidth = 0;

    /**
     * 最大高さ。<br>
     **/
    protected int m_iMaxHeight = 0;

    /**
     * 最大幅。<br>
     **/
    protected int m_iMaxWidth = 0;

    /**
     * 左マージン。<br>
     **/
    protected int m_iLeftMargin = 0;

    /**
     * 右マージン。<br>
     **/
    protected int m_iRightMargin = 0;

    /**
     * 上マージン。<br>
     **/
    protected int m_iTopMargin = 0;

    /**
     *下マージン。<br>
     **/
    protected int m_iBottomMargin = 0;

    /**
     * モジュール幅。<br>
     **/
    protected int m_iModuleWidth = 0;

    /**
     * 最小モジュール幅。<br>
     **/
    protected int m_iMinModuleWidth = 3;

    /**
     * 最大モジュール幅。<br>
     **/
    protected int m_iMaxModuleWidth = 16;

    /**
     * Aztecモードタイプ。<br>
     **/
    protected int m_iAztecModeType = 0;

    /**
     *Aztecエラー復元レベルタイプ。<br>
     **/
    protected int m_iAztecErrorCorrection = 23;

    /**
     * バーコードの大きいモジュールサイズフラグ
     **/
    protected boolean m_bBarcodeLargerModuleSize = false;

    /**
     * 上マージンの値を返す。<br>
     * @return 上マージンの値。<br>
     */
    public int getTopMargin() {
        return m_iTopMargin;
    }

    /**
     * 下マージンの値を返す。<br>
     * @return 下マージンの値。<br>
     */
    public int getBottomMargin() {
        return m_iBottomMargin;
    }

    /**
     * 左マージンの値を返す。<br>
     * @return 左マージンの値。<br>
     */
    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    /**
     * 右マージンの値を返す。<br>
     * @return 右マージンの値。<br>
     */
    public int getRightMargin() {
        return m_iRightMargin;
    }

    /**
     * 高さを設定する。<br>
     * @param iHeight 高さ<br>
     */
    public void setHeight(int iHeight) {
        this.m_iHeight = iHeight;
    }

    /**
     * 高さの値を返す。<br>
     * @return 高さの値。<br>
     */
    public int getHeight() {
        return m_iHeight;
    }

    /**
     * 幅を設定する。<br>
     * @param iWidth 幅<br>
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException 不正な引数だった場合。
     */
    public void setWidth(int iWidth) throws IllegalParameterException {
        // Because m_iMaxWidth defaults to 0, every width is rejected until setMaxWidth has stored
        // a positive limit.
        if (iWidth < 1 || iWidth > m_iMaxWidth) {
            throw new IllegalParameterException(1004, "width");
        }

        this.m_iWidth = iWidth;
    }

    /**
     * 幅の値を返す。<br>
     * @return 幅の値。<br>
     */
    public int getWidth() {
        return m_iWidth;
    }

    /**
     * 最大高さを設定する。<br>
     * @param iMaxHeight 最大高さ<br>
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException 不正な引数だった場合。
     */
    public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
        if (iMaxHeight < 0) {
            throw new IllegalParameterException(1004, "height");
        }

        this.m_iMaxHeight = iMaxHeight;
    }

    /**
     * 最大幅を設定する。<br>
     * @param iMaxWidth 最大幅<br>
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException 不正な引数だった場合。
     */
    public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
        if (iMaxWidth < 0) {
            throw new IllegalParameterException(1004, "width");
        }

        this.m_iMaxWidth = iMaxWidth;
    }

    /**
     * バーコードコマンドを作成する。<br>
     * @param abyBarCodeData: バーコードとして使用するデータ<br>
     * @exception IllegalParameterException : 引数が異常
     * @exception PrintBarCodeException : バーコード印刷失敗
     * @return : バーコード印刷コマンド<br>
     */
    public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        // The symbol is first sized at a fixed module width and height of 2 with the current mode
        // and error correction level, so this step depends on the data and those options, not on
        // the requested width.
        BcodeInfStruct bis = new BcodeInfStruct();
        EncodeBarcode eb = new EncodeBarcode();
        int iRet;

        bis.setType(263);
        bis.setErrorLevel(m_iAztecErrorCorrection);
        bis.setLayer(0);
        bis.setMode(0);
        if (m_iAztecModeType == 1) {
            bis.setMode(1);
        }
        bis.setModuleWidth(2);
        bis.setModuleHeight(2);

        // A return value of 0 means the data was accepted. -4 gets its own message, and every
        // other nonzero value is reported as illegal data.
        iRet = eb.checkSize(bis, abyBarCodeData);

        if (iRet == -1)
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        if (iRet == -2)
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        if (iRet == -4)
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        if (iRet == -3)
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        if (iRet != 0)
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

        // Dividing the reported dimensions by the reported module width gives module counts that
        // do not change with module size. For example, a width of 40 at module width 2 gives 20
        // modules across.
        int iWidth = bis.getWidth();
        m_iModuleWidth = bis.getModuleWidth();
        // 幅方向のモジュール数
        int iModuleNumber = iWidth / m_iModuleWidth;
        // 高さ方向のモジュール数
        int iModuleHeightNum = bis.getHeight() / m_iModuleWidth;

        // 最小サイズから開始
        m_iModuleWidth = m_iMinModuleWidth;
        // バーコード幅が設定された幅と一致するモジュールサイズを探す
        while (m_iModuleWidth <= m_iMaxModuleWidth) {
            // Starting from the minimum, each pass tries the next module size until the total
            // width reaches m_iWidth. With 20 modules and m_iWidth 100, size 3 gives 60, 4 gives
            // 80, and 5 gives exactly 100 and stops. With m_iWidth 90, size 5 gives 100 and
            // overshoots, so the size drops back to 4 (width 80), unless larger module sizes are
            // allowed, in which case 5 is kept.
            if (m_iWidth == (iModuleNumber * m_iModuleWidth)) { // バーコードが収まった場合
                break;
            } else if (m_iWidth >= (iModuleNumber * m_iModuleWidth)) { // まだ幅に余裕がある場合
                // モジュールサイズを1つ上げる
                m_iModuleWidth++;
            } else { // 幅を超えた場合
                // 最小サイズでなく、大きいモジュールサイズを許可しない場合は、
                // 幅を超えないよう1つ戻す。
                if (m_iModuleWidth != m_iMinModuleWidth && m_bBarcodeLargerModuleSize == false) {
                    // The step back is skipped at the minimum size, so when even the minimum is
                    // too wide, the symbol comes out wider than m_iWidth.
                    m_iModuleWidth--;
                }
                break;
            }
        }
        // 最大モジュールサイズに制限する
        if (m_iModuleWidth > m_iMaxModuleWidth) {
            // This is reached when every size up to the maximum still fits. The loop then exits at
            // maximum plus one, e.g. 17 with the default of 16.
            m_iModuleWidth = m_iMaxModuleWidth;
        }

        // The requested width is replaced by the real symbol width, so a later call searches
        // toward this value. The height is scaled by the same module size and is what getBelowLine
        // reports.
        m_iWidth = (iModuleNumber * m_iModuleWidth);
        m_iHeight = (iModuleHeightNum * m_iModuleWidth);

        byte[] abyBarCodeCommand = new byte[0];
        byte[] abyModel;
        byte[] abyModuleSize;
        byte[] abyECSize;
        byte[] abyStoreCommand;
        byte[] abyPrint;
        int iPH;
        int iPL;
        int iBarCodeDataLength;

        // The data bytes are sent unchanged, so their byte count sets the length field.
        iBarCodeDataLength = abyBarCodeData.length;
        // バーコードのコマンド長さ算出
        iPL = (iBarCodeDataLength + 3) % 256; // 3byteはcn fn m
        // The length is split into a low and a high byte: 300 data bytes give 303, so iPL is 47
        // and iPH is 1. An iPH above 255 keeps only its low eight bits after the byte cast.
        iPH = (iBarCodeDataLength + 3) / 256;
        // モード指定
        abyModel = new byte[]{29, 40, 107, 4, 0, 53, 66, (byte) m_iAztecModeType, 0};
        // モジュールサイズ
        abyModuleSize = new byte[]{29, 40, 107, 3, 0, 53, 67, (byte) m_iModuleWidth};
        // エラー訂正率
        abyECSize = new byte[]{29, 40, 107, 3, 0, 53, 69, (byte) m_iAztecErrorCorrection};
        // データ格納
        abyStoreCommand = new byte[]{29, 40, 107, (byte) iPL, (byte) iPH, 53, 80, 48};
        // バーコード印刷
        abyPrint = new byte[]{29, 40, 107, 3, 0, 53, 81, 48};
        // The order is the mode, module size and error correction settings, then the store header
        // immediately followed by the raw data whose length it declares, then the print command.
        abyBarCodeCommand = append(abyBarCodeCommand, abyModel);
        abyBarCodeCommand = append(abyBarCodeCommand, abyModuleSize);
        abyBarCodeCommand = append(abyBarCodeCommand, abyECSize);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

        return abyBarCodeCommand;
    }

    /**
     * 2つの配列のデータを連結する。
     * @param aby1 ; 配列１
     * @param aby2 ；配列２
     * @return ; 連結された配列
     */
    protected byte[] append(byte[] aby1, byte[] aby2) {
        // Allocates a new array and copies both inputs into it, so each call in
        // createBarCodeCommand rebuilds the whole command. A null argument makes the length read
        // throw NullPointerException.
        int aby1_Length = aby1.length;
        int aby2_Length = aby2.length;

        byte[] newArray = new byte[aby1_Length + aby2_Length];
        System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length,
                aby2_Length);
        return newArray;
    }

    /**
     * バーコードの最小モジュールサイズを設定する。<br>
     * @param iSize ; モジュールサイズ<br>
     */
    public void setMinimumModuleSize(int iSize) {
        // No range check is made. The value is only the starting point of the module size search
        // in createBarCodeCommand.
        this.m_iMinModuleWidth = iSize;
    }

    /**
     * MaxWidthとMaxHeightよりも大きい汎用文字列表示用バーコードの
     * 表示可否を指定する。
     * @param bBarcodeLargerModuleSize バーコードの大きいモジュールサイズフラグ
     */
    public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
        // When true, the module size search keeps the first size that overshoots m_iWidth instead
        // of stepping back one.
        this.m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
    }

    /**
     * 追加情報を設定する。<br>
     * @param objOptionalInfo; 追加情報<br>
     * @exception IllegalParameterException : 引数が異常
     */
    public void setOptionalInfo(Object objOptionalInfo) throws IllegalParameterException {
        int[] iaOptionalInfo = null;

        // Objectからの変換
        // objOptionalInfoを処理しやすい型に変換する。
        // 型変換できない場合は、Exceptionが発生する。
        try {
            // A null argument passes the cast and leaves the settings unchanged. Any object that
            // is not an int array throws ClassCastException, which is reported as
            // IllegalParameterException.
            iaOptionalInfo = (int[]) objOptionalInfo;
        } catch (Exception ex) {
            throw new IllegalParameterException(1004,
                    "Aztec OptionInfo");
        }
        // Arrays whose length is not 2 are ignored without error.
        if (iaOptionalInfo != null) {
            // パラメータチェック
            if (iaOptionalInfo.length == 2) { // 要求したパラメータ数があるかどうか
                // iaOptionalInfo[0]にモードが格納されているため、モードの範囲をチェックする。
                if ((iaOptionalInfo[0] == 0) || (iaOptionalInfo[0] == 1)) {
                    m_iAztecModeType = iaOptionalInfo[0];
                } else {
                    throw new IllegalParameterException(1004,
                            "AztecCode ModeType");
                }
                // The mode is stored before the error correction level is checked. An input such
                // as {1, 100} therefore changes the mode and then throws, leaving the old level in
                // place.
                if ((5 <= iaOptionalInfo[1]) && (iaOptionalInfo[1] <= 95)) {
                    m_iAztecErrorCorrection = iaOptionalInfo[1];
                } else {
                    throw new IllegalParameterException(1004,
                            "AztecCode ErrorCorrection");
                }
            }
        }
    }

    /**
     * The DPI, print area, HRI font, symbology and text setters leave every field unchanged, and
     * the matching getters return 0. The command therefore depends only on width, module size
     * limits, the larger-size flag and optional info.
     */
    public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {
        return;
    }

    public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {
        return;
    }

    public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
        return;
    }

    public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
        return;
    }

    public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
    }

    public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {
    }

    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
        return;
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

    /**
     * Reports the symbol height computed by the last createBarCodeCommand call, or the value
     * passed to setHeight if no command has been built since.
     */
    public int getBelowLine() {
        return getHeight();
    }

    public void setText(int iText) throws IllegalParameterException {
        return;
    }

}
