/*
 * Builds the printer command bytes for a PDF417 symbol from raw data and the options a caller has
 * set. createBarCodeCommand runs four steps in a fixed order. checkParameter bounds the data
 * length. checkSize asks EncodeBarcode to size the symbol and stores the resulting width, height,
 * module size, rows and columns in fields. checkQuietZone derives the margins from that module
 * width, and generateCommand joins the option blocks, the data and a print block. Because the
 * fields carry state between these steps, call setMaxWidth before setWidth, and call setWidth and
 * setOptionalInfo before createBarCodeCommand.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * Fields keep their values across builds. checkSize overwrites m_iWidth, m_iHeight and both module
 * sizes with the encoder's results, so a second build starts from the previous result unless
 * setWidth or setMinimumModuleSize is called again.
 */
public class PDF417CreatorForMBC implements Base2DCode {

    /**
     * PDFの最大の行数をを定義します。
     */
    protected static final int PTR_PDF_MAX_ROWS = 90;

    /**
     * PDFの最大の列数を定義します。
     */
    protected static final int PTR_PDF_MAX_COLUMNS = 30;

    /**
     * PDFの1列当りの幅を定義します。
     */
    protected static final int PTR_PDF_NUM_MODULES = 17;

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
     * 列数
     */
    protected int m_iColumns = 0;
    /**
     * 行数
     */
    protected int m_iRows = 0;
    /**
     * モジュール幅を保持します。
     */
    protected int m_iModuleWidth = 0;
    /**
     * モジュール高さを保持します。
     */
    protected int m_iModuleHeight = 0;
    /**
     * 誤り訂正レベルを保持します。
     * -1:タグ指定無し、0～8:レベル0～レベル8
     */
    protected int m_iOptionErrorCorrection = -1;

    /**
     * 数字切り替えモードを保持します。
     * -1:タグ指定なし、0:通常モード、1:数字のみモード
     */
    protected int m_iOptionCompactMode = -1;

    /**
     * 列数を保持します。
     * -1:タグ指定なし、0～30
     */
    protected int m_iOptionColumnCount = -1;

    /**
     * 行数を保持します。
     * -1:タグ指定なし、3～90
     */
    protected int m_iOptionRowCount = -1;

    /**
     * 縦倍率を保持します。
     * -1:タグ指定なし、0～30
     */
    protected int m_iOptionHeight = -1;

    /**
     * バーコード印字時に最低モジュール幅の印字を許可します(本プロパティがtrueのとき、最低モジュール幅の印字を許可します。)。
     */
    protected boolean m_bBarcodeLargerModuleSize = false;

    /**
     * モジュール幅の最小値を保持します(最小2, 最大8)。
     */
    protected int m_iMinModuleWidth = 2;
    /**
     * モジュール幅の最大値を保持します(最小2, 最大8)。
     */
    protected int m_iMaxModuleWidth = 8;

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
        // Holds the encoder's height after checkSize, halved when the height option is 1; it is
        // also what getBelowLine returns.
        return m_iHeight;
    }

    /**
     * 印字幅のドット単位を設定します。
     * @param iWidth 印字幅(横幅)
     * @throws IllegalParameterException 指定された印字幅が範囲外の場合スローされます。
     */
    public void setWidth(int iWidth) throws IllegalParameterException {
        // The upper bound is whatever setMaxWidth stored, so with no prior setMaxWidth only 0
        // passes; 0 itself is accepted and is then handed to the encoder as the target width.
        if ((iWidth < 0) || (iWidth > m_iMaxWidth)) {
            throw new IllegalParameterException(1004, "width");
        }

        m_iWidth = iWidth;
    }

    /**
     * 印字幅のドット単位を返します。
     * @return 印字幅(横幅)
     */
    public int getWidth() {
        // After a build this returns the encoder's width rather than the value given to setWidth,
        // halved back when the module width 1 path was taken.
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
        // Zero is allowed, but then setWidth rejects every width above 0.
        if (iMaxWidth < 0) {
            throw new IllegalParameterException(1004, "width");
        }

        m_iMaxWidth = iMaxWidth;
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
     * POSプリンタに送信するバーコードに関するコマンド列を作成します。<p>
     * 本メソッドでは、1.印字情報のチェック、2.印字に必要なサイズと
     * クワイエットゾーンの計算、3.コマンド列の作成を順次処理します。
     * このとき、各処理でサブメソッドを使用します。なお、本メソッドでのエラーはExceptionを
     * スローし、呼び出し元でエラー処理を行います。<p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return コマンド列
     * @throws PrintBarCodeException 印字情報が異常な場合スローされます。
     * @throws IllegalParameterException abyBarCodeData パラメタが不正な場合にスローされます
     */
    public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException,
                                                                     PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        // The length check runs first, so an empty or oversized array stops the build before the
        // encoder is called.
        checkParameter(abyBarCodeData);

        checkSize(abyBarCodeData);

        // Margins come after checkSize because they read the module width that checkSize takes
        // from the encoder.
        checkQuietZone(abyBarCodeData);

        // generateCommand reads m_iColumns and the module width set by checkSize, so it has to run
        // last.
        abyBarCodeCommand = generateCommand(abyBarCodeData);

        return abyBarCodeCommand;
    }

    /**
     * 最小モジュール幅のサイズを指定します。
     * @param iSize 最小モジュール幅
     */
    public void setMinimumModuleSize(int iSize) {
        // A positive size replaces the working module width that checkSize starts from. Sizes
        // above m_iMaxModuleWidth (8) are capped, so 10 becomes 8, while 0 or a negative size
        // leaves the current width unchanged.
        if (iSize > 0) {
            m_iModuleWidth = iSize;
        }
        if (iSize > m_iMaxModuleWidth) {
            m_iModuleWidth = m_iMaxModuleWidth;
        }
    }

    /**
     * バーコード印字時に最低モジュール幅の印字を許可します(本プロパティがtrueのとき、最低モジュール幅の印字を許可します)。
     * @param bBarcodeLargerModuleSize true/false
     */
    public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
        this.m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
    }

    ////////////////////////////////////////////////////////////////////////
    // 以下protectedメソッド
    ////////////////////////////////////////////////////////////////////////

    /**
     * 印字情報のチェックを行います。
     * @param abyBarCodeData 2次元シンボルデータ
     * @throws PrintBarCodeException データ長が範囲外の場合にスローされます
     * @throws IllegalParameterException abyBarCodeData パラメタが不正な場合にスローされます
     */
    protected void checkParameter(byte[] abyBarCodeData) throws IllegalParameterException,
                                                                PrintBarCodeException {

        int iBarCodeDataLength = abyBarCodeData.length;

        // PDFバーコードは 1 - 65532バイト
        if ((iBarCodeDataLength < 1) || (iBarCodeDataLength > 65532)) {

            // Empty data also ends here, with the same message as oversized data. At the
            // 65532-byte limit the length plus 3 is 65535, which generateCommand writes as iPL 255
            // and iPH 255.
            throw new PrintBarCodeException(1004,
                                            "\"data\" is too big to fit in the form.");
        }

    }

    /**
     * 印字に必要なサイズの計算を行います。
     * @param abyBarCodeData シンボルデータ
     * @throws PrintBarCodeException 印字サイズが印字可能サイズを超える場合にスローされます。
     */
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException {

        boolean bSet = false;

        int iColumns = 0;
        int iBarCodeWidth = 0;
        int iNumCodeWord = 0;
        int iOrgModuleWidth = 0;

        // A module width of 0, meaning setMinimumModuleSize has not set one, defaults to 3 dots.
        if (m_iModuleWidth == 0) {
            m_iModuleWidth = 3;

        } else if (m_iModuleWidth == 1) {
            // モジュール幅1は幅2で計算し、最後に元へ戻す
            iOrgModuleWidth = 1;
            // Width 1 is sized as width 2 with the target width doubled, so the encoder works at
            // twice the scale; after the encoder call, the width is halved and the module width
            // set back to 1. Example: a 200-dot target at module 1 is sent as 400 dots at module
            // 2.
            m_iModuleWidth = 2;
            m_iWidth = m_iWidth * 2;
        }
        // Reset on every build; it is the vertical factor used when no height option is set.
        m_iModuleHeight = 3;

        BcodeInfStruct bis = new BcodeInfStruct();
        EncodeBarcode eb = new EncodeBarcode();

        int iErrorLvlType = 1;
        int iErrorLvl = 1;

        // There are three cases. -1 (no option) sends type 1 with value 1. A value from 0 to 8
        // sends type 0 with the level itself. Any other value sends type 1 with the value divided
        // by 10, so 50 gives 5 and 15 gives 1. generateCommand maps its error block the same way.
        if (m_iOptionErrorCorrection == -1) {
            iErrorLvlType = 1;
            iErrorLvl = 1;
        } else if (0 <= m_iOptionErrorCorrection && m_iOptionErrorCorrection <= 8) {
            iErrorLvlType = 0;
            iErrorLvl = m_iOptionErrorCorrection;
        } else {
            iErrorLvlType = 1;
            iErrorLvl = m_iOptionErrorCorrection / 10;
        }

        // -1 marks an unset option; for compact mode, columns and rows the encoder then receives
        // 0.
        int iCompactMode = m_iOptionCompactMode;
        if (iCompactMode == -1) {
            iCompactMode = 0; // デフォルトは通常モード
        }

        int iColumnCount = m_iOptionColumnCount;
        if (iColumnCount == -1) {
            iColumnCount = 0;
        }

        int iRowCount = m_iOptionRowCount;
        if (iRowCount == -1) {
            iRowCount = 0;
        }

        // An unset height option falls back to the module height of 3 set above.
        int iHeight = m_iOptionHeight;
        if (iHeight == -1) {
            iHeight = m_iModuleHeight; // デフォルトは3
        }

        // 縦倍率1は2で計算し、最後に高さを半分にする
        if (iHeight == 1) {
            // A vertical factor of 1 is sized as 2. After the encoder returns, the height is
            // halved and the module height set to 1, so option 1 yields half the height reported
            // for factor 2.
            iHeight = 2;
        }

        // All settings are copied into the parameter struct before the size check; the width
        // passed is the caller's target, doubled when the module width 1 path was taken.
        bis.setType(257);
        bis.setErrCrctLvlType(iErrorLvlType);
        bis.setErrCrctLvl(iErrorLvl);
        bis.setModuleWidth(m_iModuleWidth);
        bis.setModuleHeight(iHeight);
        bis.setColumn(iColumnCount);
        bis.setRow(iRowCount);
        bis.setOption(iCompactMode);
        bis.setWidth(m_iWidth);
        // Any non-zero return is treated as the symbol not fitting and ends the build with
        // PrintBarCodeException 1004.
        int iRet = eb.checkSize(bis, abyBarCodeData);

        if (iRet != 0) {
            throw new PrintBarCodeException(1004,
                    "\"data\" is too big to fit in the form.");
        }

        // The encoder's results replace the fields, including the module width, which may differ
        // from the one passed in.
        m_iWidth = bis.getWidth();
        m_iHeight = bis.getHeight();
        m_iModuleWidth = bis.getModuleWidth();
        m_iModuleHeight = bis.getModuleHeight();

        // Tests the option rather than iHeight, because iHeight was already raised from 1 to 2.
        if (m_iOptionHeight == 1) {
            m_iHeight = m_iHeight / 2;
            m_iModuleHeight = 1;
        }

        // Rows and columns are derived before the module width 1 path is undone, so width and
        // module width are still on the same doubled scale. Example: height 270 with module height
        // 3 and width 3 gives 270 / 9 = 30 rows. Width 600 with module width 3 gives (200 - 69) /
        // 17 = 7 columns, with integer division dropping the remainder.
        m_iRows = m_iHeight / (m_iModuleHeight * m_iModuleWidth);
        m_iColumns = (m_iWidth / m_iModuleWidth - 69) / PTR_PDF_NUM_MODULES;

        // Undoes the doubling: 400 dots at module 2 become 200 dots at module 1.
        if (iOrgModuleWidth != 0) {
            m_iWidth = m_iWidth / 2;
            m_iModuleWidth = 1;
        }

    }

    /**
     * 印字領域の計算を行います。
     * @param abyBarCodeData シンボルデータ
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {

        // Each quiet zone is two module widths, so module width 3 gives 6 dots per side and module
        // width 1 gives 2.
        m_iLeftMargin = m_iModuleWidth * 2;
        m_iRightMargin = m_iModuleWidth * 2;
        m_iTopMargin = m_iModuleWidth * 2;
        m_iBottomMargin = m_iModuleWidth * 2;
    }

    /**
     * プリンターに送信するバーコードに関するコマンド列を作成します。
     * @param abyBarCodeData シンボルデータ
     * @return コマンド列
     */
    protected byte[] generateCommand(byte[] abyBarCodeData) {

        byte[] abyBarCodeCommand = new byte[0];

        int iBarCodeDataLength = abyBarCodeData.length;
        // The length field counts the data plus 3 bytes, split into low and high bytes: 300 bytes
        // give 303, so iPL is 47 and iPH is 1.
        int iPL = (iBarCodeDataLength + 3) % 256;
        int iPH = (iBarCodeDataLength + 3) / 256;

        // コマンドを作成
        byte[] abyModuleWidth = { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x43,
                                  (byte) m_iModuleWidth };

        byte[] abyColumns = new byte[0];

        // コマンドを作成
        if (m_iOptionColumnCount == -1) {
            // Without a column option, compact mode 1 sends 0 columns and any other mode sends the
            // count computed by checkSize; an explicit option is sent as given. Each value is cast
            // to a byte, keeping only its low 8 bits.
            if (m_iOptionCompactMode == 1) {
                abyColumns = new byte[] { 0x1D, 0x28, 0x6B, 0x03, 0x00,
                                          0x30, 0x41, 0x00 };
            } else {
                abyColumns = new byte[] { 0x1D, 0x28, 0x6B, 0x03, 0x00,
                                          0x30, 0x41, (byte) m_iColumns };
            }
        } else {
            abyColumns = new byte[] { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30,
                                      0x41, (byte) m_iOptionColumnCount };
        }
        // The rows, vertical factor and compact mode blocks are filled only when their option is
        // set; otherwise they stay empty and append adds nothing for them.
        byte[] abyRows = new byte[0];

        // コマンドを作成
        if (m_iOptionRowCount != -1) {
            abyRows = new byte[] { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30,
                                   0x42, (byte) m_iOptionRowCount };
        }

        byte[] abyHeights = new byte[0];

        // コマンドを作成
        if (m_iOptionHeight != -1) {
            abyHeights = new byte[] { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30,
                                      0x44, (byte) m_iOptionHeight };

        }

        byte[] abyCompactMode = new byte[0];

        // コマンドを作成
        if (m_iOptionCompactMode != -1) {
            abyCompactMode = new byte[] { 0x1D, 0x28, 0x6B, 0x03, 0x00,
                                          0x30, 0x46, (byte) m_iOptionCompactMode };
        }

        byte[] abyErrorCorrection = new byte[0];

        // Follows the same three cases as checkSize: level 4 ends the block with 0x30 then 0x34,
        // while 50 ends it with 0x31 then 5.
        if (m_iOptionErrorCorrection == -1) {
            abyErrorCorrection = new byte[] { 0x1D, 0x28, 0x6B, 0x04, 0x00,
                                              0x30, 0x45, 0x31, 0x01 };

        } else if (0 <= m_iOptionErrorCorrection && m_iOptionErrorCorrection <= 8) {
            abyErrorCorrection = new byte[] { 0x1D, 0x28, 0x6B, 0x04, 0x00,
                                              0x30, 0x45, 0x30, (byte) (0x30 + m_iOptionErrorCorrection) };
        } else {
            abyErrorCorrection = new byte[] { 0x1D, 0x28, 0x6B, 0x04, 0x00,
                                              0x30, 0x45, 0x31, (byte) (m_iOptionErrorCorrection / 10) };
        }

        // Carries the length bytes computed above, and the data is appended immediately after this
        // block.
        byte[] abyStoreCommand = { 0x1D, 0x28, 0x6B, (byte) iPL, (byte) iPH,
                                   0x30, 0x50, 0x30 };

        byte[] abyPrint = { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x51, 0x30 };

        // Block order is module width, columns, error correction, rows, vertical factor, compact
        // mode, store with length, data, then print.
        abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth);
        abyBarCodeCommand = append(abyBarCodeCommand, abyColumns);
        abyBarCodeCommand = append(abyBarCodeCommand, abyErrorCorrection);
        abyBarCodeCommand = append(abyBarCodeCommand, abyRows);
        abyBarCodeCommand = append(abyBarCodeCommand, abyHeights);
        abyBarCodeCommand = append(abyBarCodeCommand, abyCompactMode);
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
        // inputs unchanged; each call recopies the whole sequence built so far.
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

        // Anything other than a PDF417OptionalInfo, including null, is ignored, and the previous
        // options stay in effect. A matching object replaces all five options at once, writing -1
        // for any it leaves unset.
        if (iaOptionalInfo instanceof PDF417OptionalInfo) {
            m_iOptionErrorCorrection = ((PDF417OptionalInfo) iaOptionalInfo).getErrorCorrection();
            m_iOptionCompactMode = ((PDF417OptionalInfo) iaOptionalInfo).getCompactMode();
            m_iOptionColumnCount = ((PDF417OptionalInfo) iaOptionalInfo).getColumnCount();
            m_iOptionRowCount = ((PDF417OptionalInfo) iaOptionalInfo).getRowCount();
            m_iOptionHeight = ((PDF417OptionalInfo) iaOptionalInfo).getHeight();
        }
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
