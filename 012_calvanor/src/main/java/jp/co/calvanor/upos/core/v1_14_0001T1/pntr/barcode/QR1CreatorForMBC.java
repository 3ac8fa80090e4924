/*
 * Builds the printer command bytes for a QR code from raw data, using the error-correction level
 * from setOptionalInfo. createBarCodeCommand runs checkParameter, checkSize, checkQuietZone and
 * generateCommand in that order, passing results through fields. checkSize asks EncodeBarcode for
 * the symbol size at a 2-dot module, turns it into module counts, then picks the module width
 * whose total width best matches m_iWidth between the minimum and maximum. The margins, the
 * reported size and the command all use that choice. setMaxWidth must precede setWidth, which must
 * precede the build.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * QR1バーコードソースクラスです。
 * 本クラスでは、印字と幅の計算とバーコードコマンドの作成を行います。
 */
public class QR1CreatorForMBC implements Base2DCode {

    /**
     * モデル情報を保持します。
     */
    protected byte m_byQRModel = 0x31;

    /**
     * モジュール幅の最小値を保持します。
     */
    protected int m_iMinModuleWidth = 1;

    /**
     * モジュール幅の最大値を保持します。
     */
    protected int m_iMaxModuleWidth = 16;
    /**
     * 印字高さを保持します。
     */
    protected int m_iHeight = 0;
    /**
     * 印字幅を保持します。
     */
    protected int m_iWidth = 0;
    /**
     * 最大印字高さを保持します。
     */
    protected int m_iMaxHeight = 0;
    /**
     * 最大印字幅を保持します。
     */
    protected int m_iMaxWidth = 0;
    /**
     * 左クワイエットゾーン(余白)のドット単位のサイズを保持します。
     */
    protected int m_iLeftMargin = 0;
    /**
     * 右クワイエットゾーン(余白)のドット単位のサイズを保持します。
     */
    protected int m_iRightMargin = 0;
    /**
     * 上クワイエットゾーン(余白)のドット単位のサイズを保持します。
     */
    protected int m_iTopMargin = 0;
    /**
     * 下クワイエットゾーン(余白)のドット単位のサイズを保持します。
     */
    protected int m_iBottomMargin = 0;
    /**
     * モジュールのサイズを保持します。
     */
    protected int m_iModuleWidth = 0;
    /**
     * 誤り訂正レベルを保持します。
     */
    protected int m_iErrorCorrection = 0;

    /**
     * バーコード印字時に最低モジュール幅の印字を許可します。<br>
     * (propertyがtrueのとき、最低モジュール幅の印字を許可します。)。
     */
    protected boolean m_bBarcodeLargerModuleSize = false;

    /**
     * 上クワイエットゾーンのドット単位のサイズを取得します。
     * @return 上クワイエットゾーンのドット単位のサイズ
     */
    public int getTopMargin() {
        // Margins are set only by checkQuietZone and read 0 before the first build.
        return m_iTopMargin;
    }

    /**
     * 下クワイエットゾーンのドット単位のサイズを取得します。
     * @return 下クワイエットゾーンのドット単位のサイズ
     */
    public int getBottomMargin() {
        return m_iBottomMargin;
    }

    /**
     * 左クワイエットゾーンのドット単位のサイズを取得します。
     * @return 左クワイエットゾーンのドット単位のサイズ
     */
    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    /**
     * 右クワイエットゾーンのドット単位のサイズを取得します。
     * @return 右クワイエットゾーンのドット単位のサイズ
     */
    public int getRightMargin() {
        return m_iRightMargin;
    }

    /**
     * 印字高さのドット単位を設定します。
     * @param height 印字高さ(高さ)
     */
    public void setHeight(int height) {
        // not support
    }

    /**
     * 印字高さのドット単位を返します。
     * @return 印字高さ(高さ)
     */
    public int getHeight() {
        // After a build this is the module count down the symbol times the chosen module width.
        return m_iHeight;
    }

    /**
     * 印字幅のドット単位を設定します。
     * @param iWidth 印字幅(横幅)
     * @throws IllegalParameterException 引数が範囲外の場合スローされます。
     */
    public void setWidth(int iWidth) throws IllegalParameterException {
        // Widths run from 1 to the value stored by setMaxWidth; with no prior setMaxWidth every
        // width is rejected.
        if ((iWidth < 1) || (iWidth > m_iMaxWidth)) {
            throw new IllegalParameterException(1004, "width");
        }

        m_iWidth = iWidth;
    }

    /**
     * 印字幅のドット単位を返します。
     * @return 印字幅(横幅)
     */
    public int getWidth() {
        // After a build this returns modules across times the chosen module width, which can
        // differ from the value given to setWidth.
        return m_iWidth;
    }

    /**
     * 最大印字高さのドット単位を設定します。
     * @param iMaxHeight 最大印字高さ(高さ)
     * @throws IllegalParameterException 引数が範囲外の場合スローされます。
     */
    public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
        // Only negative values are rejected; zero is allowed.
        if (iMaxHeight < 0) {
            throw new IllegalParameterException(1004, "height");
        }

        m_iMaxHeight = iMaxHeight;
    }

    /**
     * 最大印字幅のドット単位を設定します。
     * @param iMaxWidth 最大印字幅(横幅)
     * @throws IllegalParameterException 引数が範囲外の場合スローされます。
     */
    public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
        // Besides bounding setWidth, this maximum is passed to the encoder in checkSize.
        if (iMaxWidth < 0) {
            throw new IllegalParameterException(1004, "width");
        }

        m_iMaxWidth = iMaxWidth;
    }

    /**
     * POSプリンタに送信するバーコードに関するコマンド列を作成します。
     *
     * @param abyBarCodeData バーコードデータ
     * @return コマンド列
     * @throws IllegalParameterException abyBarCodeData パラメタが不正な場合にスローされます
     * @throws PrintBarCodeException 印字情報が異常な場合スローされます。
     */
    public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        checkParameter(abyBarCodeData);

        checkSize(abyBarCodeData);

        // Margins come after checkSize because they read the module width it chose.
        checkQuietZone(abyBarCodeData);

        abyBarCodeCommand = generateCommand(abyBarCodeData);

        return abyBarCodeCommand;
    }

    /**
     * 最小モジュール幅のサイズを指定します。
     * @param iSize 最小モジュール幅
     */
    public void setMinimumModuleSize(int iSize) {
        // Stored without a range check. checkSize starts its search here, and a value above
        // m_iMaxModuleWidth (16) skips the search and ends at 16.
        m_iMinModuleWidth = iSize;
    }

    /**
     * バーコード印字時に最低モジュール幅の印字を許可します。<br>
     * (propertyがtrueのとき、最低モジュール幅の印字を許可します)。
     * @param bBarcodeLargerModuleSize true/false
     */
    public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
        // When the target width falls between two module widths, true keeps the larger one and
        // false the smaller; see checkSize.
        this.m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
    }

    ////////////////////////////////////////////////////////////////////////
    // 以下protectedメソッド
    ////////////////////////////////////////////////////////////////////////

    /**
     * 印字情報のチェックを行います。
     * @param abyBarCodeData 2次元シンボルデータ
     * @throws PrintBarCodeException 印字情報が異常な場合にスローされます。
     * @throws IllegalParameterException data パラメタが不正な場合にスローされます
     */
    protected void checkParameter(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
        int iBarCodeDataLength = abyBarCodeData.length;

        // Lengths from 1 to 7089 pass; at 7089 the length field in generateCommand is 7092, giving
        // iPL 180 and iPH 27. Empty data fails with the same message as oversized data.
        if ((iBarCodeDataLength < 1) || (iBarCodeDataLength > 7089)) {
            throw new PrintBarCodeException(1004,
                    "\"data\" is too big to fit in the form.");
        }

    }

    /**
     * 印字に必要なサイズの計算を行います。
     * @param abyBarCodeData 2次元シンボルデータ
     * @throws PrintBarCodeException 印字情報が異常な場合にスローされます。
     */
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException {

        BcodeInfStruct bis = new BcodeInfStruct();
        EncodeBarcode eb = new EncodeBarcode();

        // The encoder is queried at a fixed 2-dot module. The model passed is m_byQRModel minus
        // 0x30, so 0x31 gives 1.
        bis.setType(258);
        bis.setModuleWidth(2);
        bis.setModuleHeight(2);
        bis.setErrorLevel(m_iErrorCorrection);
        bis.setModel(m_byQRModel - 0x30);
        bis.setInputVersion(0);
        bis.setMaxWidth(m_iMaxWidth);

        int iRet = eb.checkSize(bis, abyBarCodeData);

        // Any non-zero return ends the build with PrintBarCodeException 1004.
        if (iRet != 0) {
            throw new PrintBarCodeException(1004,
                    "\"data\" is too big to fit in the form.");

        }

        int iWidth = bis.getWidth();
        m_iModuleWidth = bis.getModuleWidth();
        // Width and height are both divided by the module width, so modules are taken as square:
        // 50 dots at module 2 gives 25 modules.
        int iModuleNumber = iWidth / m_iModuleWidth;
        int iModuleHeightNum = bis.getHeight() / m_iModuleWidth;

        // 指定幅に収まるモジュール幅を最小値から探す
        m_iModuleWidth = m_iMinModuleWidth;
        // Example with 25 modules, minimum 1 and target 100: widths 1 to 3 give 25, 50 and 75, all
        // below 100, so the loop climbs to 4, where 100 matches exactly and it stops.
        while (m_iModuleWidth <= m_iMaxModuleWidth) {
            if (m_iWidth == iModuleNumber * m_iModuleWidth) {
                break;
            }

            // A product still at or below the target means a larger module may fit, so the width
            // grows by one and the loop tests again.
            if (m_iWidth >= iModuleNumber * m_iModuleWidth) {
                m_iModuleWidth++;
                continue;
            }
            // From here on the product exceeds the target. At the minimum width the oversize
            // result is kept, so target 10 with 25 modules stays at width 1 (25 dots).
            if (m_iModuleWidth == m_iMinModuleWidth) {
                break;
            }
            // With the flag set, the first width that overshoots is kept: target 110 with 25
            // modules gives width 5, 125 dots.
            if (m_bBarcodeLargerModuleSize == true) {
                break;
            }
            // Otherwise it steps back to the last width that fit: target 110 gives width 4, 100
            // dots.
            m_iModuleWidth -= 1;
            break;
        }
        // 最大より大きくなったら、最大値に持っていく
        if (m_iModuleWidth > m_iMaxModuleWidth) {
            // The loop exits at 17 when even 16 stays below the target, for example target 500
            // with 25 modules; this brings it back to 16, giving 400 dots.
            m_iModuleWidth = m_iMaxModuleWidth;
        }

        // m_iWidth is replaced by the chosen size, so a later build without setWidth searches
        // against this value.
        m_iWidth = iModuleNumber * m_iModuleWidth;
        m_iHeight = iModuleHeightNum * m_iModuleWidth;
    }

    /**
     * 印字領域の計算を行います。
     * @param abyBarCodeData シンボルデータ
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {
        // Each quiet zone is four module widths: module width 4 gives 16 dots per side.
        m_iLeftMargin = m_iModuleWidth * 4;
        m_iRightMargin = m_iModuleWidth * 4;
        m_iTopMargin = m_iModuleWidth * 4;
        m_iBottomMargin = m_iModuleWidth * 4;
    }

    /**
     * プリンターに送信するバーコードに関するコマンド列を作成します。
     * @param abyBarCodeData シンボルデータ
     * @return コマンド列
     */
    protected byte[] generateCommand(byte[] abyBarCodeData) {
        byte[] abyBarCodeCommand = new byte[0];

        int iBarCodeDataLength = abyBarCodeData.length;
        // The length field counts the data plus 3 bytes: 300 bytes give 303, so iPL is 47 and iPH
        // is 1.
        int iPL = (iBarCodeDataLength + 3) % 256;
        int iPH = (iBarCodeDataLength + 3) / 256;

        // コマンドを作成
        byte[] abyModel = {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41,
                m_byQRModel, 0x00};

        // Carries the module width chosen in checkSize, the same one the reported width, height
        // and margins were computed from.
        byte[] abyModuleWidth = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43,
                (byte)m_iModuleWidth};

        // The level is sent as 0x30 plus its value, so level 0 is 0x30 and level 3 is 0x33; the
        // value is not range-checked here.
        byte[] abyErrorCorrection = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 
                (byte)(m_iErrorCorrection + 0x30)};

        byte[] abyStoreCommand = {0x1D, 0x28, 0x6B, (byte)iPL, (byte)iPH,
                0x31, 0x50, 0x30};

        byte[] abyPrint = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};

        // Block order is model, module width, error correction, store with length, data, then
        // print.
        abyBarCodeCommand = append(abyBarCodeCommand, abyModel);
        abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth);
        abyBarCodeCommand = append(abyBarCodeCommand, abyErrorCorrection);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

        return abyBarCodeCommand;

    }

    /**
     * barCode配列２つを1つのbarCode配列にまとめます。
     *
     * @param aby1 一つ目のbarCode配列
     * @param aby2 二つ目のbarCode配列
     * @return 連結した配列
     */
    protected byte[] append(byte[] aby1, byte[] aby2) {

        // Allocates an array of both lengths and copies aby1 and then aby2 into it, leaving both
        // inputs unchanged.
        int aby1_Length = aby1.length;
        int aby2_Length = aby2.length;

        byte[] newArray = new byte[aby1_Length + aby2_Length];

        System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);

        return newArray;
    }

    /**
     * optionalInfoから必要な情報を取得し、自クラス用のプロパティに保持します。
     * @param iaOptionalInfo OptionalInfo
     */
    public void setOptionalInfo(Object iaOptionalInfo) {
        // Anything but a QRCodeOptionalInfo, null included, leaves the current level in place;
        // only the error level is read.
        if (!(iaOptionalInfo instanceof QRCodeOptionalInfo)) {
            return;
        }
        m_iErrorCorrection = ((QRCodeOptionalInfo) iaOptionalInfo).getErrorCorrection();
    }

    /**
     * 水平方向分解能を指定します。
     * @param iPrintDPI 水平方向分解能
     */
    public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException{
        // not support
    }

    /**
     * 垂直方向分解能を指定します。
     * @param iPrintDPI 垂直方向分解能
     */
    public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException{
        // not support
    }

    /**
     * 水平方向印字範囲を指定します。
     * @param iPrintAreaX 水平方向印字範囲
     */
    public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException{
        // not support
    }

    /**
     * 垂直方向印字範囲を指定します。
     * @param iPrintAreaY 垂直方向印字範囲
     */
    public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException{
        // not support
    }

    /**
     * 水平方向HRIフォントサイズを指定します。
     * @param iHRIFontSizeX 水平方向HRIフォントサイズ
     */
    public void setHRIFontSizeX(int iHRIFontSizeX)throws IllegalParameterException {
        // not support
    }

    /**
     * 垂直方向HRIフォントサイズを指定します。
     * @param iHRIFontSizeY 垂直方向HRIフォントサイズ
     */
    public void setHRIFontSizeY(int iHRIFontSizeY)throws IllegalParameterException {
        // not support
    }

    /**
     * シンボルモデルを指定します。
     * @param iSymbologyType シンボルモデル
     */
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException{
        // not support
    }

    /**
     * 水平方向HRIフォントサイズを取得します。
     * @return 水平方向HRIフォントサイズ
     */
    public int getHRIFontSizeX() {
        // not support
        return 0;
    }


    /**
     * 垂直方向HRIフォントサイズを取得します。
     * @return 垂直方向HRIフォントサイズ
     */
    public int getHRIFontSizeY() {
        // not support
        return 0;
    }

    /**
     * テキストの表示／非表示状態を返します。
     * @return テキストの表示／非表示状態
     */
    public int getText() {
        // not support
        return 0;
    }

    /**
     * aboveの線のドット単位を返します。
     * @return aboveの線のドット単位(0)
     */
    public int getAboveLine() {
        // not support
        return 0;
    }

    /**
     * belowの線のドット単位を返します。
     * @return 印字高さ
     */
    public int getBelowLine() {
        // not support
        return getHeight();
    }

    /**
     * テキストの表示／非表示状態を設定します。
     * @param iText テキストの表示／非表示状態
     */
    public void setText(int iText) throws IllegalParameterException{
        // not support
    }


}
