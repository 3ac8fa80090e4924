/*
 * Builds one printer byte command for a composite symbol, a linear barcode plus a stacked 2D part,
 * from a single input in which a two-byte marker separates the 2D text from the 1D data. Setters
 * check and store the symbology, font, text position and size limits in fields that the build step
 * later reads. createBarCodeCommand splits the input and checks the 2D part, then hands the 1D
 * part to a per-symbology builder, which validates it, calls checkSize to choose a module width
 * that fits m_iWidth, sets margins and formats the command. The 2D command is built last and
 * appended, so it reuses the module width and width left by the 1D step. setSymbologyType must be
 * called before setText and the HRI size setters, because they read the stored type.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 *
 * コンポジットシンボル作成クラス
 */
public class CompositeCreatorForMBC extends Normal1DCodeCreator
                                    implements Base2DCodeForComposite {


    protected static final int PTR_PDF_NUM_MODULES = 17;
    protected static final int PTR_PDF_MAX_COLUMNS = 30;
    protected static final int PTR_PDF_MAX_ROWS = 90;

    /**
     * Two-byte marker for createBarCodeCommand input: SEPARATER_1 followed by SEPARATER_2 ends the
     * 2D part, and SEPARATER_1 written twice stands for one literal SEPARATER_1 inside either
     * part.
     */
    protected final int COMPOSITE_SEPARATER_1 = 0x5c;
    protected final int COMPOSITE_SEPARATER_2 = 0x7c;

    /**
     * Set, together with the other three margins, by the no-argument checkQuietZone, which makes
     * each one equal to m_iModuleWidth.
     */
    protected int m_iBottomMargin = 0;                  // 下方向マージン
    protected int m_iTopMargin = 0;
    /**
     * Dots per module, chosen by checkSize during a 1D builder. generateCommand_GS1 writes it as a
     * single byte and checkQuietZone copies it into the margins, so the PDF417 block built
     * afterwards depends on it already being set.
     */
    protected int m_iModuleWidth = 0;
    /**
     * Kept between 8 and 32 inclusive by setFlexible_FONTA and setFlexible_FONTB; both start at
     * 16.
     */
    protected int m_iFontHeight_Flexible_FONTA = 16;
    protected int m_iFontHeight_Flexible_FONTB = 16;

    /**
     * Print resolution and print area, stored by setters that reject only negative values.
     */
    protected int m_iPrintDpiX = 0;
    protected int m_iPrintDpiY = 0;
    protected int m_iPrintAreaX = 0;
    protected int m_iPrintAreaY = 0;
    /**
     * HRI character size; forced to 0 for the five stacked codes (0x85, 0x86, 0x1fc, 0x1fd, 0x1fe)
     * both in setSymbologyType and in the two size setters.
     */
    protected int m_iHRIFontSizeX = 0;
    protected int m_iHRIFontSizeY = 0;

    /**
     * Parts produced by SeparateCompositeData: the first is checked and built as the PDF417 block,
     * and the second is the 1D data that the builders and checkSize read.
     */
    protected byte[] m_aby1stBarCodeData = null;
    protected byte[] m_aby2ndBarCodeData = null;

    /**
     * Number of rows in upce11Types. Each row gives, for each of the 11 digit positions, the
     * lowest and highest character allowed, and checkParameter_UPCE accepts 11-digit data that
     * matches any one row.
     */
    protected final int UPCE11TYPECOUNT = 6;

    // UPC-E 11桁の有効データ
    protected char upce11Types[][][] = {
            {{'0','0'},{'0','9'},{'0','9'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','9'},{'0','9'},{'0','9'}},
            {{'0','0'},{'0','9'},{'0','9'},{'1','1'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','9'},{'0','9'},{'0','9'}},
            {{'0','0'},{'0','9'},{'0','9'},{'2','2'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','9'},{'0','9'},{'0','9'}},
            {{'0','0'},{'0','9'},{'0','9'},{'3','9'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','9'},{'0','9'}},
            {{'0','0'},{'0','9'},{'0','9'},{'0','9'},{'1','9'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','9'}},
            {{'0','0'},{'0','9'},{'0','9'},{'0','9'},{'0','9'},{'1','9'},{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'5','9'}}
            };

    // モジュール幅の範囲
    protected int m_iMinModuleWidth = 2;
    /**
     * With the minimum above, bounds the module width search in checkSize; a search that runs past
     * the maximum is clamped back to it.
     */
    protected int m_iMaxModuleWidth = 8;

    // コンストラクタ
    CompositeCreatorForMBC() {}


    ////////////////////////////////////////////////////////////////
    // 基本メソッド
    ////////////////////////////////////////////////////////////////
    /**
     * <p>上位ワードが何かを返します。</p>
     *
     * @param iSymbologyType シンボロジー上位と下位の値
     * @return シンボロジー上位
     */
    protected int HIWORD(int iSymbologyType) {
        // Masks the upper 16 bits and shifts them down: 0x00c90065 gives 0xc9. The shift keeps the
        // sign, so a value with bit 31 set yields a negative result.
        return (iSymbologyType & 0xffff0000) >> 16;
    }


    /**
     * <p>下位ワードが何かを返します。</p>
     *
     * @param iSymbologyType シンボロジー
     * @return シンボロジー下位
     */
    protected int LOWORD(int iSymbologyType) {
        // Keeps the lower 16 bits: 0x00c90065 gives 0x65. checkSize applies the same mask inline
        // when it maps the type.
        return iSymbologyType & 0x0000ffff;
    }


    ////////////////////////////////////////////////////////////////
    // 抽象メソッド
    ////////////////////////////////////////////////////////////////
    /**
     * <p>下のマージンを取得します。</p>
     *
     * @return 下のマージン値
     */
    @Override
    public int getBottomMargin() {
        return m_iBottomMargin;
    }


    /**
     * <p>上のマージンを取得します。</p>
     *
     * @return 上のマージン値
     */
    @Override
    public int getTopMargin() {
        return m_iTopMargin;
    }


    /**
     * <p>バーコード印字のコマンドを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    @Override
    public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException , PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        byte[] abyPDFData = new byte[0];
        byte[] abyComposiData = new byte[0];

        // A null input is rejected with code 1004 before any field is touched.
        if (abyBarCodeData == null) throw new IllegalParameterException(1004, "data");

        // Cleared first, so that a split that throws leaves both parts empty rather than holding
        // the previous call's data.
        m_aby1stBarCodeData = new byte[0];
        m_aby2ndBarCodeData = new byte[0];

        // Every value accepted by setSymbologyType has high word 0xc9. Any other stored value is
        // rejected here, before the input is looked at.
        if (HIWORD(m_iSymbologyType) != 0xc9) {
            throw new IllegalParameterException(1004, "symbology");
        }

        // Order matters: the input is split and the 2D part checked before any 1D work. The chosen
        // builder then runs checkSize, which sets m_iModuleWidth, m_iWidth and m_iHeight, and only
        // after that is the PDF417 block built, so it picks up those values.
        SeparateCompositeData(abyBarCodeData);
        checkParameter_PDf417(m_aby1stBarCodeData);

        // Each case passes only the second part to its builder. Two codes that share a builder
        // (0x85 with 0x1fd, and 0x86 with 0x1fe) are also grouped the same way in checkSize.
        switch (m_iSymbologyType){
            case 0x00c90065:                        // UPC-A
                abyComposiData = createBarCodeCommand_UPC_A(m_aby2ndBarCodeData);
                break;
            case 0x00c90066:                        // UPC-E
                abyComposiData = createBarCodeCommand_UPC_E(m_aby2ndBarCodeData);
                break;
            case 0x00c90067:                        // EAN8
                abyComposiData = createBarCodeCommand_EAN_8(m_aby2ndBarCodeData);
                break;
            case 0x00c90068:                        // EAN13
                abyComposiData = createBarCodeCommand_EAN_13(m_aby2ndBarCodeData);
                break;
            case 0x00c90078:                        // GS1-128
                abyComposiData = createBarCodeCommand_GS1_128(m_aby2ndBarCodeData);
                break;
            case 0x00c90083:                        // GS1-14
                abyComposiData = createBarCodeCommand_GS1(m_aby2ndBarCodeData);
                break;
            case 0x00c90084:                        // GS1 expanded
                abyComposiData = createBarCodeCommand_GS1_E(m_aby2ndBarCodeData);
                break;

            // GS1 expanded stacked omnidirectional
            case 0x00c90085:
            case 0x00c901fd:
                abyComposiData = createBarCodeCommand_GS1_S_O(m_aby2ndBarCodeData);
                break;

            // GS1 expanded stacked
            case 0x00c90086:
            case 0x00c901fe:
                abyComposiData = createBarCodeCommand_GS_E_S(m_aby2ndBarCodeData);
                break;

            case 0x00c901fa:                        // GS1-14 truncated
                abyComposiData = createBarCodeCommand_GS1_T(m_aby2ndBarCodeData);
                break;
            case 0x00c901fb:                        // GS1 limited
                abyComposiData = createBarCodeCommand_GS1_L(m_aby2ndBarCodeData);
                break;
            case 0x00c901fc:                        // GS1-14 stacked
                abyComposiData = createBarCodeCommand_GS1_S(m_aby2ndBarCodeData);
                break;
            // Reached only when the stored type has high word 0xc9 but a low word outside the list
            // above.
            default:
                throw new IllegalParameterException(1004, "symbology");
        } // switch end

        // Built after the 1D command, so it uses the module width and font settings the builder
        // left behind. Its type byte 0x31 also makes generateCommand_GS1 add the trailing block,
        // which therefore ends the returned bytes.
        abyPDFData = createBarCodeCommand_PDF417(m_aby1stBarCodeData);
        // The result is the 1D command followed by the PDF417 command. append builds a new array
        // and leaves both inputs unchanged.
        abyBarCodeCommand = append(abyComposiData, abyPDFData);

        return abyBarCodeCommand;
    }


    /**
     * <p>バーコードの高さを取得します。</p>
     *
     * @return 高さ
     */
    @Override
    public int getHeight() {
        // When text is not -11, the result adds getHRIFontSizeY() plus 2 dots: a height of 100
        // with a size of 24 gives 126. m_iHeight is the value checkSize last computed, or whatever
        // setHeight stored if no build has run since.
        if( m_iText != -11){
            return  m_iHeight + getHRIFontSizeY() + 2;
        }else{
            return  m_iHeight;
        }
    }


    /**
     * <p>左のマージンを取得します。</p>
     *
     * @return 左のマージン値
     */
    @Override
    public int getLeftMargin() {
        return m_iLeftMargin;
    }


    /**
     * <p>右のマージンを取得します。</p>
     *
     * @return 右のマージン値
     */
    @Override
    public int getRightMargin() {
        return m_iRightMargin;
    }


    /**
     * <p>バーコードの幅を取得します。</p>
     *
     * @return 幅
     */
    @Override
    public int getWidth() {
        return m_iWidth;
    }


    /**
     * <p>バーコードの高さを設定します。</p>
     *
     * @param height バーコードの高さ
     * @throws IllegalParameterException パラメーターが不正なときスローします。
     */
    @Override
    public void setHeight(int height) throws IllegalParameterException {
        // The bound is inclusive and uses the current m_iMaxHeight, so setMaxHeight has to come
        // first. The stored value is later replaced by checkSize with the number of module rows
        // times the module width.
        if (0 <= height && height <= m_iMaxHeight) {
            m_iHeight = height;
        }
        else {
            throw new IllegalParameterException(1004, "height");
        }
    }


    /**
     * <p>バーコードの高さのパラメータ レンジ最大値を設定します。</p>
     *
     * @param maxHeight バーコードの高さの最大値
     * @throws IllegalParameterException パラメーターが不正なときスローします。
     */
    @Override
    public void setMaxHeight(int maxHeight) throws IllegalParameterException {
        // Negative values are rejected and zero is accepted, after which setHeight accepts only 0.
        // Lowering the maximum does not shrink a height already stored.
        if (maxHeight < 0) throw new IllegalParameterException(1004, "height");
        m_iMaxHeight = maxHeight;
    }


    /**
     * <p>バーコードの幅のパラメータ レンジ最大値を設定します。</p>
     *
     * @param maxWidth バーコードの幅の最大値
     * @throws IllegalParameterException パラメーターが不正なときスローします。
     */
    @Override
    public void setMaxWidth(int maxWidth) throws IllegalParameterException {
        // Same rule as setMaxHeight. checkHeightWidth and the GS1 data checks compare m_iWidth
        // against this value again at build time, so a maximum lowered after setWidth is still
        // enforced.
        if (maxWidth < 0) throw new IllegalParameterException(1004, "width");
        m_iMaxWidth = maxWidth;
    }


    /**
     * <p>バーコードの最小モジュールを設定します。</p>
     * @param size 最小モジュール幅
     */
    @Override
    public void setMinimumModuleSize(int size) {
        // Stored without a range check. checkSize starts its search here, and if the value exceeds
        // m_iMaxModuleWidth the loop body never runs and the clamp after it yields the maximum.
        m_iMinModuleWidth = size;
    }


    /**
     * <p>バーコードの幅を設定します。</p>
     *
     * @param width バーコードの幅
     * @throws IllegalParameterException パラメーターが不正なときスローします。
     */
    @Override
    public void setWidth(int width) throws IllegalParameterException {
        // Inclusive bound against the current maximum. checkSize treats this as the target width
        // and then replaces it with the width actually used, so a second build starts from the
        // rounded width.
        if (0 <= width && width <= m_iMaxWidth) {
            m_iWidth = width;
        }
        else {
            throw new IllegalParameterException(1004, "width");
        }
    }


    ////////////////////////////////////////////////////////////////
    // 個別実装メソッド
    ////////////////////////////////////////////////////////////////
    @Override
    public int getFontHeight(int iFontType) {
        // Returns 0 for every font type; the flexible font heights stored by the setters are not
        // read here.
        return 0;
    }


    @Override
    public void setFont(int iFont) throws IllegalParameterException {
        // Only the single-bit values 1, 2, 4, 8 and 16 are accepted, and generateCommand_GS1 maps
        // them to font bytes 1 to 5. Error code -1004 is used here, where the other setters use
        // 1004.
        if (iFont != 1 &&
            iFont != 2 &&
            iFont != 4 &&
            iFont != 8 &&
            iFont != 16) {
                throw new IllegalParameterException(-1004, "Can't use the font type.");
        }
        m_iFont = iFont;
    }


    @Override
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
        // -------------------------------------------------------------------------------
        // COMPOSITEシンボルタイプのチェックを行う
        // -------------------------------------------------------------------------------
        if(iSymbologyType != 0x00c90067 &&          // EAN8
           iSymbologyType != 0x00c90068 &&          // EAN13
           iSymbologyType != 0x00c90065 &&          // UPC-A
           iSymbologyType != 0x00c90066 &&          // UPC-E
           iSymbologyType != 0x00c90083 &&          // GS1-14
           iSymbologyType != 0x00c901fa &&          // GS1-14 truncated
           iSymbologyType != 0x00c901fc &&          // GS1-14 stacked
           iSymbologyType != 0x00c901fd &&          // GS1 expanded stacked omnidirectional
           iSymbologyType != 0x00c90085 &&          // GS1 expanded stacked omnidirectional
           iSymbologyType != 0x00c901fb &&          // GS1 limited
           iSymbologyType != 0x00c90084 &&          // GS1 expanded
           iSymbologyType != 0x00c901fe &&          // GS1 expanded stacked
           iSymbologyType != 0x00c90086 &&          // GS1 expanded stacked
           iSymbologyType != 0x00c90078) {          // GS1-128
                throw new IllegalParameterException(1004, "symbology");
        }
        // Stored before the switch, because setText and the HRI size setters look at this value
        // when they run later.
        m_iSymbologyType = iSymbologyType;

        switch (m_iSymbologyType) {
            // Both branches turn text off, so text has to be enabled again with setText after
            // every type change. The five stacked codes also reset both HRI sizes to 0.
            case 0x00c90085:
            case 0x00c90086:
            case 0x00c901fc:
            case 0x00c901fd:
            case 0x00c901fe:
                m_iText = -11;                                                      //  TEXT_NONE
                m_iHRIFontSizeX = 0;
                m_iHRIFontSizeY = 0;
                break;
            default:
                m_iText = -11;                                                      //  TEXT_NONE
                break;
        } // switch end
    }


    @Override
    public void setText(int iText) throws IllegalParameterException {
        // -11 turns text off. -12 and -13 both become -13, except for the five stacked codes,
        // which stay at -11. Any other value throws.
        if( iText == -11){                                                          // TEXT_NONE
            m_iText = -11;
        }else if(iText == -12 ||
                 iText == -13){                                                     // TEXT_ABOVE / TEXT_BELOW
            switch (m_iSymbologyType) {
                case 0x00c90085:
                case 0x00c90086:
                case 0x00c901fc:
                case 0x00c901fd:
                case 0x00c901fe:
                    m_iText = -11;                                                  //  TEXT_NONE
                    break;
                default:
                    m_iText = -13;                                                  //  TEXT_BELOW
            } /* switch */
        } else {
            throw new IllegalParameterException(1004, "textPosition");
        }
    }


    @Override
    public void setPrintDpiX(int iPrintDpi) throws IllegalParameterException {
        // Only negative values are rejected; zero is stored.
        if (iPrintDpi < 0) {
            throw new IllegalParameterException(1004, "PrintDpiX");
        }
        m_iPrintDpiX = iPrintDpi;
    }


    @Override
    public void setPrintDpiY(int iPrintDpi) throws IllegalParameterException {
        if (iPrintDpi < 0) {
            throw new IllegalParameterException(1004, "PrintDpiY");
        }
        m_iPrintDpiY = iPrintDpi;
    }


    @Override
    public void setPrintAreaX(int iPrintArea) throws IllegalParameterException {
        // Only negative values are rejected; the same rule applies to setPrintAreaY below.
        if (iPrintArea < 0)
            throw new IllegalParameterException(1004, "PrintAreaX");
        m_iPrintAreaX = iPrintArea;
    }


    @Override
    public void setPrintAreaY(int iPrintArea) throws IllegalParameterException {
        if (iPrintArea < 0)
            throw new IllegalParameterException(1004, "PrintAreaY");
        m_iPrintAreaY = iPrintArea;
    }


    @Override
    public void setHRIFontSizeX(int iFontSize) throws IllegalParameterException {
        // A negative size throws for every type. For the five stacked codes an accepted size is
        // still stored as 0, so the value passed in is dropped.
        if (iFontSize < 0)
            throw new IllegalParameterException(1004, "HRIFontSizeX");
        switch (m_iSymbologyType) {
            case 0x00c90085:
            case 0x00c90086:
            case 0x00c901fc:
            case 0x00c901fd:
            case 0x00c901fe:
                m_iHRIFontSizeX = 0;
                break;
            default:
                m_iHRIFontSizeX = iFontSize;
        } // switch end
    }


    @Override
    public void setHRIFontSizeY(int iFontSize) throws IllegalParameterException {
        // Mirrors setHRIFontSizeX. Because it reads m_iSymbologyType, calling it before
        // setSymbologyType lets a stacked type keep a nonzero size until setSymbologyType resets
        // it.
        if (iFontSize < 0)
            throw new IllegalParameterException(1004, "HRIFontSizeY");
        switch (m_iSymbologyType) {
            case 0x00c90085:
            case 0x00c90086:
            case 0x00c901fc:
            case 0x00c901fd:
            case 0x00c901fe:
                m_iHRIFontSizeY = 0;
                break;
            default:
                m_iHRIFontSizeY = iFontSize;
         } // switch end
    }


    public void setFlexible_FONTA(int iFontSize) throws IllegalParameterException {
        // Inclusive range 8 to 32: 7 and 33 throw, while 8 and 32 are stored.
        if (8 > iFontSize || iFontSize > 32)
            throw new IllegalParameterException(1004, "Flexible_FONTA");
        m_iFontHeight_Flexible_FONTA = iFontSize;
    }


    public void setFlexible_FONTB(int iFontSize) throws IllegalParameterException {
        if (8 > iFontSize || iFontSize > 32)
            throw new IllegalParameterException(1004, "Flexible_FONTB");
        m_iFontHeight_Flexible_FONTB = iFontSize;
    }


    ///////////////////////////////////////////////////////////////
    //  各バーコード作成メソッド
    ///////////////////////////////////////////////////////////////
    /**
     * <p>指定されたバーコードデータを１次元バーコードデータと２次元バーコードデータに分割します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     */
    protected void SeparateCompositeData(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {

        // Splits at the single marker: the bytes before it become m_aby1stBarCodeData and the
        // bytes after it m_aby2ndBarCodeData. Example: 'ABC', the marker, then '1234567' gives
        // parts of 3 and 7 bytes.
        int iCount = 0;
        int iSeparateCount = 0;
        int iDataLenght = abyBarCodeData.length;

        // セパレータの数を数える
        for(iCount = 0; iCount < iDataLenght; iCount++) {
            if (iCount + 1 < iDataLenght) {
                if (abyBarCodeData[iCount] == COMPOSITE_SEPARATER_1 &&
                    abyBarCodeData[iCount + 1] == COMPOSITE_SEPARATER_2) {
                        iSeparateCount++;
                } else if (abyBarCodeData[iCount] == COMPOSITE_SEPARATER_1 &&
                           abyBarCodeData[iCount + 1] == COMPOSITE_SEPARATER_1) {
                    iSeparateCount += 2;
                }
            }
        }

        // Any total other than exactly one, including zero, throws PrintBarCodeException with code
        // 1004.
        if (iSeparateCount != 1) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // Finds the first marker, so that iCount ends at its index. The count check guarantees a
        // marker exists, so this loop breaks before the look-ahead at iCount + 1 can pass the end.
        for(iCount = 0; iCount < iDataLenght; iCount++) {
            if (abyBarCodeData[iCount] == COMPOSITE_SEPARATER_1 &&
                abyBarCodeData[iCount + 1] == COMPOSITE_SEPARATER_2) {
                    break;
            }
        }

        // Sizes come from the raw lengths: the first part is iCount bytes and the second is the
        // total minus iCount minus the two marker bytes. For 'ABC', the marker and '1234567', that
        // is 12 bytes in total, giving 3 and 7.
        m_aby1stBarCodeData = new byte[iCount];
        m_aby2ndBarCodeData = new byte[iDataLenght - iCount - 2];

        ////////////////////////////////////////////////////////////////////////////////////
        //  入力データを１次元と２次元に分割します。
        ////////////////////////////////////////////////////////////////////////////////////
        int iBarCode = 0;
        // The second part starts just past both marker bytes.
        int nIndex = iCount + 2;
        for (int i = 0; i < iCount; i++) {
            // A doubled SEPARATER_1 is copied once and its second byte skipped; every other byte
            // is copied unchanged. The i + 1 < iCount test stops the look-ahead from reading into
            // the marker.
            if (i + 1 < iCount &&
                abyBarCodeData[i] == COMPOSITE_SEPARATER_1 &&
                abyBarCodeData[i + 1] == COMPOSITE_SEPARATER_1) {
                    m_aby1stBarCodeData[iBarCode] = abyBarCodeData[i];
                    i++;
            } else {
                m_aby1stBarCodeData[iBarCode] = abyBarCodeData[i];
            }
            iBarCode++;
        }

        ////////////////////////////////////////////////////////////////////////////////////
        //  セパレータを外したバーコードデータを作成します
        ////////////////////////////////////////////////////////////////////////////////////
        iBarCode = 0;
        // Same unescaping for the second part, running from nIndex to the end of the whole input.
        for (int j = nIndex; j < abyBarCodeData.length; j++){
            if (j + 1 < abyBarCodeData.length &&
                abyBarCodeData[j] == COMPOSITE_SEPARATER_1 &&
                abyBarCodeData[j + 1] == COMPOSITE_SEPARATER_1){
                    m_aby2ndBarCodeData[iBarCode] = abyBarCodeData[j];
                    j++;
            } else {
                m_aby2ndBarCodeData[iBarCode] = abyBarCodeData[j];
            }
            iBarCode++;
        }
        return;
    }


    /**
     * <p>PDF417バーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_PDF417(byte[] abyBarCodeData)
                                throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        byte   bType ;
        byte   bSimbol ;

        bType  = 0x31;      // 0x31の場合、印字コマンドを付加する
        // Symbol byte 0x41 combined with type 0x31. generateCommand_GS1 tells this block apart
        // from the 1D ones only by the type byte.
        bSimbol = 0x41;

        // マージン設定
        checkQuietZone();
        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

        return abyBarCodeCommand;
    }


    /**
     * <p>EAN8バーコードを作成します。</p>
     *
     * @param abyBarCodeData ２次元シンボルに付随する、１次元バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_EAN_8(byte[] abyBarCodeData)
                                        throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        int iWidth = 0;
        byte bType = 0;
        byte bSimbol = 0 ;

        int iBaseWidth = 0;
        int LeftMarginBase = 0;
        int RightMarginBase = 0;

        iBaseWidth      = 67;
        LeftMarginBase  = 7;
        // Margin bases 7 and 7 are passed both to checkLength as its two bounds and to the
        // three-argument checkQuietZone.
        RightMarginBase = 7;

        bType   = 0x30;
        bSimbol = 0x41;

        // Widthチェック
        checkHeightWidth();
        checkLength(abyBarCodeData.length,LeftMarginBase,RightMarginBase);
        checkDataNum(abyBarCodeData);

        // サイズチェック
        checkSize();
        // checkSize has just set m_iModuleWidth; the quiet zone is derived from it.
        iWidth = m_iModuleWidth;
        checkQuietZone(LeftMarginBase,RightMarginBase,iWidth);

        // Type 0x30, so generateCommand_GS1 adds no trailing block after the data.
        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

        return abyBarCodeCommand;
    }


    /**
     * <p>EAN13バーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_EAN_13(byte[] abyBarCodeData)
                                        throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        int iWidth = 0;
        byte bType = 0;
        byte bSimbol = 0 ;
        int iBaseWidth = 0;
        int LeftMarginBase = 0;
        int RightMarginBase = 0;

        iBaseWidth      = 95;
        LeftMarginBase  = 11;
        RightMarginBase = 7;

        bType   = 0x30;
        bSimbol = 0x42;

        // Widthチェック
        checkHeightWidth();
        // Here checkLength receives the fixed values 12 and 12, unlike EAN-8, which passes its
        // margin bases.
        checkLength(abyBarCodeData.length,12,12);
        checkDataNum(abyBarCodeData);

        // サイズチェック
        checkSize();
        iWidth = m_iModuleWidth;
        checkQuietZone(LeftMarginBase,RightMarginBase,iWidth);

        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

        return abyBarCodeCommand;
    }


    /**
     * <p>UPCAバーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_UPC_A(byte[] abyBarCodeData)
                                    throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        int iWidth = 0;
        byte bType = 0;
        byte bSimbol = 0 ;
        int iBaseWidth = 0;
        int iLeftMarginBase = 0;
        int iRightMarginBase = 0;

        iBaseWidth      = 95;
        iLeftMarginBase  = 11;
        iRightMarginBase = 7;

        bType   = 0x30;
        bSimbol = 0x43;

        // Widthチェック
        checkHeightWidth();
        // checkLength receives 11 and 11 here; the quiet-zone bases 11 and 7 match EAN-13's.
        checkLength(abyBarCodeData.length,11,11);
        checkDataNum(abyBarCodeData);

        // サイズチェック
        checkSize();
        iWidth = m_iModuleWidth;
        checkQuietZone(iLeftMarginBase,iRightMarginBase,iWidth);

        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

        return abyBarCodeCommand;
    }


    /**
     * <p>UPCEバーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_UPC_E(byte[] abyBarCodeData)
                                        throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];

        int iWidth = 0;
        byte bType = 0;
        byte bSimbol = 0 ;

        int iBaseWidth = 0;
        int LeftMarginBase = 0;
        int RightMarginBase = 0;

        iBaseWidth      = 51;
        LeftMarginBase  = 11;
        RightMarginBase = 7;

        bType   = 0x30;
        bSimbol = 0x44;

        // Widthチェック
        checkHeightWidth();

        // An 11-byte value must start with the digit zero and switches the symbol byte from 0x44
        // to 0x45. A 6-byte value keeps 0x44.
        if(abyBarCodeData.length == 11){
            if(abyBarCodeData[0] != 0x30){
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            bSimbol = 0x45;
        }

        // Any length other than 6 or 11 throws. checkParameter_UPCE then checks the contents by
        // length.
        if(abyBarCodeData.length != 6 && abyBarCodeData.length != 11){
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }else{
            checkParameter_UPCE(abyBarCodeData);
        }

        // サイズチェック
        checkSize();
        iWidth = m_iModuleWidth;
        checkQuietZone(LeftMarginBase,RightMarginBase,iWidth);

        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

        return abyBarCodeCommand;
    }


    /**
     * <p>GS1-14バーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_GS1(byte[] abyBarCodeData)
                                    throws IllegalParameterException , PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        byte   bType ;
        byte   bSimbol ;

        // The GS1-14 family uses the no-argument checkQuietZone, unlike the EAN/UPC builders, so
        // every margin is exactly one module.
        bType  = 0x30;
        bSimbol = 0x46;                         // 0x46:GS1-14

        checkParameter_GS1(abyBarCodeData);     // Data属性が有効かどうかチェックする。
        checkSize();                            // シンボルのサイズを決定し、幅、高さをmodule数単位にして保存

        // QuietZoneの設定
        checkQuietZone();
        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

        return abyBarCodeCommand;
    }


    /**
     * <p>GS1-14 truncatedバーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_GS1_T(byte[] abyBarCodeData)
                                        throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        byte   bType ;
        byte   bSimbol ;

        bType  = 0x30;
        bSimbol = 0x47;                 // 0x47:GS1-14 truncated

        // Same 13-digit rule as plain GS1-14; only the symbol byte 0x47 differs.
        checkParameter_GS1(abyBarCodeData);
        checkSize();

        // QuietZoneの設定
        checkQuietZone();

        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);
        return abyBarCodeCommand;
    }


    /**
     * <p>GS1-14 stackedバーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_GS1_S(byte[] abyBarCodeData)
                                        throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        byte   bType ;
        byte   bSimbol ;

        bType  = 0x30;
        bSimbol = 0x48;                 // 0x48:GS1-14 stacked

        // Same 13-digit rule; checkSize maps this type to 260 before measuring.
        checkParameter_GS1(abyBarCodeData);
        checkSize();

        // QuietZoneの設定
        checkQuietZone();

        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

        return abyBarCodeCommand;
    }


    /**
     * <p>GS1-limitedバーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_GS1_L(byte[] abyBarCodeData)
                                        throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        byte   bType ;
        byte   bSimbol ;

        bType  = 0x30;
        bSimbol = 0x4a;                 // 0x4a:GS1-limited

        // Thirteen characters, with the first one 0 or 1 and the rest digits.
        checkParameter_GS1_L(abyBarCodeData);
        checkSize();

        // QuietZoneの設定
        checkQuietZone();

        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

        return abyBarCodeCommand;
    }


    /**
     * <p>GS1 expanded stacked omnidirectionalバーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_GS1_S_O(byte[] abyBarCodeData)
                                        throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        byte   bType ;
        byte   bSimbol ;

        bType  = 0x30;
        bSimbol = 0x49;                 // 0x49:GS1 expanded stacked omnidirectional

        // This type is checked with the GS1-14 rule: exactly 13 digits.
        checkParameter_GS1(abyBarCodeData);
        // checkSize maps both codes of this type, 0x85 and 0x1fd, to 261.
        checkSize();

        // QuietZoneの設定
        checkQuietZone();

        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

        return abyBarCodeCommand;
    }


    /**
     * <p>GS1 expandedバーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_GS1_E(byte[] abyBarCodeData)
                                        throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        byte   bType ;
        byte   bSimbol ;

        bType  = 0x30;
        bSimbol = 0x4b;                 // 0x4b:GS1 expanded

        // Accepts 2 to 255 bytes: a two-digit prefix, optionally preceded by an opening
        // parenthesis, then text in which 0x7b is allowed only before 0x31.
        checkParameter_GS1_E(abyBarCodeData);
        checkSize();

        // QuietZoneの設定
        checkQuietZone();

        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

        return abyBarCodeCommand;
    }


    /**
     * <p>GS expanded stackedバーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_GS_E_S(byte[] abyBarCodeData)
                                        throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        byte   bType ;
        byte   bSimbol ;

        bType  = 0x30;
        bSimbol = 0x4c;                 // 0x4c:GS1 expanded stacked

        // checkSize raises m_iWidth to at least 106 for this type, and generateCommand_GS1 adds
        // the maximum-width block because the symbol byte is 0x4c.
        checkParameter_GS1_E_S(abyBarCodeData);
        checkSize();

        // QuietZoneの設定
        checkQuietZone();

        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);
        return abyBarCodeCommand;
    }


    /**
     * <p>GS1 128 (EAN 128)バーコードを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バーコード印字コマンド
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    protected byte[] createBarCodeCommand_GS1_128(byte[] abyBarCodeData)
                                        throws IllegalParameterException,PrintBarCodeException {

        byte[] abyBarCodeCommand = new byte[0];
        byte   bType ;
        byte   bSimbol ;

        bType  = 0x30;
        bSimbol = 0x4d;                 // 0x4d:GS1 128 (EAN 128)

        // Checks length, byte range and the placement of 0x7b pairs before the symbol is sized.
        checkParameter_GS1_128(abyBarCodeData);
        checkSize();

        // QuietZoneの設定
        checkQuietZone();

        abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);
        return abyBarCodeCommand;
    }


    ///////////////////////////////////////////////////////////////
    //  各種チェックメソッド
    ///////////////////////////////////////////////////////////////
    /**
     * <p>バーコードの幅が最大値を超えていないかをチェックします。</p>
     *
     * @throws IllegalParameterException パラメーターが不正なときスローします。
     */
    @Override
    protected void checkHeightWidth() throws IllegalParameterException {

        // Only a width above m_iMaxWidth fails. setWidth already enforces this, so the check
        // matters when the maximum is lowered after the width was set.
        if (m_iWidth > m_iMaxWidth) {
            throw new IllegalParameterException(1004, "width");
        }
    }


    /**
     * UPC-Eバーコードデータのチェックを行います
     * @param abyBarCodeData バーコードデータ
     * @throws IllegalParameterException パラメーター不正時の例外
     * @throws PrintBarCodeException バーコード印字不可例外
     */
    @Override
    protected void checkParameter_UPCE(byte [] abyBarCodeData)
                            throws IllegalParameterException , PrintBarCodeException{

        // 11桁の場合は有効な形式かどうかチェックする
        boolean bSuccess = false;

        // Six bytes go to checkDataNum, 11 bytes must match a row of upce11Types, and any other
        // length throws.
        if(abyBarCodeData.length != 6){
            if(abyBarCodeData.length == 11){
                // Rows are tried in order and the first full match stops the search; a mismatch at
                // any position clears bSuccess for that row. Example: 01200000345 matches row 0,
                // which needs zero at position 3 and at positions 4 to 7 and leaves the last three
                // digits free.
                for(int i = 0 ;i < UPCE11TYPECOUNT;i++){
                    bSuccess = true;
                    for(int x = 0;x < 11 ;x++){
                        // Bytes are compared with chars numerically, so each pair in the table
                        // acts as an inclusive character range.
                        if(abyBarCodeData[x] < upce11Types[i][x][0] ||
                           abyBarCodeData[x] > upce11Types[i][x][1]){
                            bSuccess = false;
                        }
                    }
                    if(bSuccess){
                        break;
                    }
                }
                if(!bSuccess){
                    throw new PrintBarCodeException(1004,
                                                    "\"data\" parameter is illegal.");
                }
             }else{
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }else{
            checkDataNum(abyBarCodeData);
        }
    }


    /**
     *  バーコードデータのチェックを行います。<br>
     *  １)文字列の長さと各文字をチェックする。<br>
     *  ２)無効な値の場合、例外をスローする。<br>
     * @param abyBarCodeData バーコードデータ
     * @throws IllegalParameterException パラメータ不正時の例外
     * @throws PrintBarCodeException バーコード印字不可時の例外
     */
    protected void checkParameter_GS1(byte [] abyBarCodeData)
                            throws IllegalParameterException , PrintBarCodeException{

        // データの長さ(GS1-14:13桁)、幅が最大幅より大きい場合、例外をスローする
        if( abyBarCodeData.length != 13){
            // Length is tested before width, so 12 digits throw PrintBarCodeException even when
            // the width is also too large.
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }else if(m_iWidth > m_iMaxWidth){
            throw new IllegalParameterException(1004, "width");
        }
        // Every byte must be a digit from 0x30 to 0x39; 1234567890123 passes, while a letter at
        // any position throws.
        for (int i = 0; i < abyBarCodeData.length; i++) {
            if(abyBarCodeData[i] < (byte)0x30 || abyBarCodeData[i] > (byte)0x39){
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     *  バーコードデータのチェックを行います。<br>
     *  １)文字列の長さと各文字をチェックする。<br>
     *  ２)無効な値の場合、例外をスローする。<br>
     * @param abyBarCodeData バーコードデータ
     * @throws IllegalParameterException パラメータ不正時の例外
     * @throws PrintBarCodeException バーコード印字不可時の例外
     */
    protected void checkParameter_GS1_L(byte [] abyBarCodeData)
                            throws IllegalParameterException , PrintBarCodeException{

        // データの長さ(13桁)、幅が最大幅より大きい場合、例外をスローする
        if( abyBarCodeData.length != 13){
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }else if(m_iWidth > m_iMaxWidth){
            throw new IllegalParameterException(1004, "width");
        }

        // 先頭は0or1
        if (abyBarCodeData[0] != (byte)0x30 && abyBarCodeData[0] != (byte)0x31) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // 後の桁は数値
        for (int i = 1; i < abyBarCodeData.length; i++) {
            // Index 0 was checked above, so the digit scan starts at 1: 1234567890123 passes and
            // 2234567890123 fails on its first byte.
            if(abyBarCodeData[i] < (byte)0x30 || abyBarCodeData[i] > (byte)0x39){
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
    }


    /**
     *  バーコードデータのチェックを行います。<br>
     *  １)文字列の長さと各文字をチェックする。<br>
     *  ２)無効な値の場合、例外をスローする。<br>
     * @param abyBarCodeData バーコードデータ
     * @throws IllegalParameterException パラメータ不正時の例外
     * @throws PrintBarCodeException バーコード印字不可時の例外
     */
    protected void checkParameter_GS1_E(byte [] abyBarCodeData)
                            throws IllegalParameterException, PrintBarCodeException{

        //==============================================================================
        // Two-digit linkage flagsのチェック
        //==============================================================================
        int iBarCodeDataLength = abyBarCodeData.length;

        // データの長さチェック
        if (iBarCodeDataLength < 2 || iBarCodeDataLength > 255) {
            // Both bounds are inclusive. The minimum of 2 is what lets the prefix checks below
            // read index 1 without going past the end.
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        // 数値かどうかチェック
        int iStart = 0;

        // There are two prefix forms: two leading digits, after which the scan resumes at index 2,
        // or an opening parenthesis (0x28) followed by two digits, after which it resumes at index
        // 3. An input of just a parenthesis and one digit fails the length test in the second
        // branch.
        if (abyBarCodeData[0] != (byte)0x28) {
            if ((abyBarCodeData[0] < (byte)0x30) || (abyBarCodeData[0] > (byte)0x39)) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            } else if ((abyBarCodeData[1] < (byte)0x30) || (abyBarCodeData[1] > (byte)0x39)) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            } else {
                iStart = 2;

            }
        } else {
            if ((abyBarCodeData[1] < (byte)0x30) || (abyBarCodeData[1] > (byte)0x39)) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            } else if ((abyBarCodeData.length < 3) || (abyBarCodeData[2] < (byte)0x30) || (abyBarCodeData[2] > (byte)0x39)) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }else {
                iStart = 3;
            }
        }

        // 英数字かどうかチェック
        for (int i = iStart; i < iBarCodeDataLength; i++) {
            // Allowed bytes are 0x20 to 0x22, 0x25 to 0x3f, 0x41 to 0x5a, 0x5f and 0x61 to 0x7a.
            // Bytes are signed, so anything at 0x80 or above falls outside and goes to the else
            // branch.
            if (((0x20 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x22)) ||
                ((0x25 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x3f)) ||
                ((0x41 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x5a)) ||
                ( 0x5f == abyBarCodeData[i] )                                ||
                ((0x61 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x7a))) {
                    // 有効データ
            } else {
                // Outside the set, only the pair 0x7b 0x31 is accepted, and it is skipped as a
                // unit. A lone byte at the last position throws. Example: 0112, 0x7b, 0x31, A
                // passes, with the scan starting at index 2.
                if (i + 1 < iBarCodeDataLength) {
                    if ((abyBarCodeData[i] == (byte)0x7b) && abyBarCodeData[i + 1] == (byte)0x31) {
                            // {1
                            i++;

                    } else {
                        throw new PrintBarCodeException(1004,
                                                        "\"data\" parameter is illegal.");
                    }
                } else {
                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                }
            }
        }
    }


    /**
     *  バーコードデータのチェックを行います。<br>
     *  １)文字列の長さと各文字をチェックする。<br>
     *  ２)無効な値の場合、例外をスローする。<br>
     * @param abyBarCodeData バーコードデータ
     * @throws IllegalParameterException パラメータ不正時の例外
     * @throws PrintBarCodeException バーコード印字不可時の例外
     */
    protected void checkParameter_GS1_E_S(byte [] abyBarCodeData)
                            throws IllegalParameterException, PrintBarCodeException{

        //==============================================================================
        // Two-digit linkage flagsのチェック
        //==============================================================================
        int iBarCodeDataLength = abyBarCodeData.length;

        // データの長さチェック
        if (iBarCodeDataLength < 2 || iBarCodeDataLength > 255) {
            // Same 2 to 255 length rule as checkParameter_GS1_E.
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // 数値かどうかチェック
        int iStart = 0;

        // Same prefix rule as checkParameter_GS1_E: either two digits, or a parenthesis followed
        // by two digits.
        if (abyBarCodeData[0] != (byte)0x28) {
            if ((abyBarCodeData[0] < (byte)0x30) || (abyBarCodeData[0] > (byte)0x39)) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            } else if ((abyBarCodeData[1] < (byte)0x30) || (abyBarCodeData[1] > (byte)0x39)) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            } else {
                iStart = 2;

            }
        } else {
            if ((abyBarCodeData[1] < (byte)0x30) || (abyBarCodeData[1] > (byte)0x39)) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            } else if ((abyBarCodeData.length < 3) || (abyBarCodeData[2] < (byte)0x30) || (abyBarCodeData[2] > (byte)0x39)) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }else {
                iStart = 3;
            }
        }

        // 英数字かどうかチェック
        for (int i = iStart; i < iBarCodeDataLength; i++) {
            if (((0x20 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x22)) ||
                ((0x25 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x3f)) ||
                ((0x41 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x5a)) ||
                ( 0x5f == abyBarCodeData[i] )                                ||
                ((0x61 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x7a))) {
                    // 有効データ
            } else {
                if (i + 1 < iBarCodeDataLength) {
                    // Unlike checkParameter_GS1_E, 0x7b may also be followed by 0x28 or 0x29. Each
                    // accepted pair is skipped as a unit, and any other byte after 0x7b throws.
                    if ((abyBarCodeData[i] == (byte)0x7b) && abyBarCodeData[i + 1] == (byte)0x31) {
                            // {1
                            i++;
                    }else if ((abyBarCodeData[i] == (byte)0x7b) && abyBarCodeData[i+1] == (byte)0x28){
                            // {(
                            i++;
                    }else if ((abyBarCodeData[i] == (byte)0x7b) && abyBarCodeData[i+1] == (byte)0x29){
                            // {)
                            i++;
                    } else {
                        throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                    }
                } else {
                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                }
            }
        }
    }


    /**
     *  バーコードデータのチェックを行います。<br>
     *  １)文字列の長さと各文字をチェックする。<br>
     *  ２)無効な値の場合、例外をスローする。<br>
     * @param abyBarCodeData バーコードデータ
     * @throws IllegalParameterException パラメータ不正時の例外
     * @throws PrintBarCodeException バーコード印字不可時の例外
     */
    protected void checkParameter_GS1_128(byte [] abyBarCodeData)
                            throws IllegalParameterException, PrintBarCodeException{

        int iBarCodeDataLength = abyBarCodeData.length;

        // データの長さチェック
        if (iBarCodeDataLength < 3 || iBarCodeDataLength > 255) {
            // Lengths 3, 4 and 6 are rejected outright, so the accepted lengths are 5 and 7
            // through 255.
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        } else if (iBarCodeDataLength == 3 ||
                   iBarCodeDataLength == 4 ||
                   iBarCodeDataLength == 6) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        for (int i = 0; i < iBarCodeDataLength; i++) {
            // Java bytes are signed, so a negative value here is an input byte of 0x80 or above,
            // and it is rejected.
            if ((abyBarCodeData[i] < 0) || (abyBarCodeData[i] > 127)) {
                // 有効範囲は0x00～0x7f
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            } else if (abyBarCodeData[i] == (byte)'{') {
                // 0x7b may not be the last byte and must be followed by one of the six listed
                // bytes.
                if (i < abyBarCodeData.length - 1) {
                    if (abyBarCodeData[i+1] != (byte)'1' &&        // 7b 31
                        abyBarCodeData[i+1] != (byte)'3' &&        // 7b 33
                        abyBarCodeData[i+1] != (byte)'{' &&        // 7b 7b
                        abyBarCodeData[i+1] != (byte)'(' &&        // 7b 28
                        abyBarCodeData[i+1] != (byte)')' &&        // 7b 29
                        abyBarCodeData[i+1] != (byte)'*') {        // 7b 2a
                            throw new PrintBarCodeException(1004,
                                                            "\"data\" parameter is illegal.");
                    } else {
                        // A pair that leaves exactly one byte after it is rejected, while none, or
                        // two or more, is allowed. In a 7-byte input, a pair at index 2 leaves 3
                        // bytes and passes; a pair at index 4 leaves 1 and throws.
                        if (abyBarCodeData.length - (i + 2) == 1) {
                            // 制御コードの後に１バイトだけ残るデータはNG
                            throw new PrintBarCodeException(1004,
                                                            "\"data\" parameter is illegal.");
                        } else {
                            // A pair starting at index 0 or 1 throws. For a passing pair the
                            // second byte is skipped, so a doubled 0x7b counts as one pair.
                            if (i < 2) {
                                throw new PrintBarCodeException(1004,
                                                                "\"data\" parameter is illegal.");
                            }
                            i++;
                        }
                    }
                } else {
                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                }
            }
        }
    }


    /**
     * <p>GS1および、GS1の拡張バーコードコマンドを作成します</p>
     * <p>属性を適切に印字するコマンドを作成します</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @param bType バーコードタイプ
     * @param bSimbol バーコードシンボル
     * @return バーコード印字コマンド
     */
    protected byte[] generateCommand_GS1(byte []abyBarCodeData, byte bType, byte bSimbol){

        byte abyBarCodeCommand[] = {};
        int iBarCodeDataLength = abyBarCodeData.length;
        // The length field counts the five fixed bytes that follow it plus the data. 13 data bytes
        // give 18 (low 18, high 0), and 300 give 305 (low 49, high 1).
        int iPL = ( iBarCodeDataLength + 5 ) % 256;
        int iPH = ( iBarCodeDataLength + 5 ) / 256;
        // The width is split the same way into low and high bytes; these are used only in the
        // maximum-width block.
        int iNL = m_iWidth % 256;
        int iNH = m_iWidth / 256;
        // Stays 0 if m_iFont holds none of the five values setFont accepts.
        byte byFont = 0x00;

        ////////////////////////////////////////////////////////////////////////////////////
        // フォント属性の設定を行います
        ////////////////////////////////////////////////////////////////////////////////////
        switch(m_iFont){
            case 1:                 // FONTA is selected
                byFont = 0x01;
                break;
            case 2:                 // FONTB is selected
                byFont = 0x02;
                break;
            case 4:                 // FONTC is selected
                byFont = 0x03;
                break;
            case 8:                 // FONTD is selected
                byFont = 0x04;
                break;
            case 16:                // FONTE is selected
                byFont = 0x05;
                break;
        }

        // TEXT属性の設定
        switch(m_iText){
            // Text off overrides any font choice with 0; -13 keeps the font byte chosen above.
            case -11:               // No HRI characters
                byFont = 0x00;
                break;
        }

        // Each block is a three-byte prefix, then a two-byte low-first count of the bytes that
        // follow, then its function bytes. The module width is cast to one byte; with the default
        // range checkSize keeps it between 2 and 8.
        byte []barCodeModuleWidth        = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x34, 0x43, (byte)m_iModuleWidth};
        byte []barCodeMaxStackedWidth    = {0x1d, 0x28, 0x6b, 0x04, 0x00, 0x34, 0x47, (byte)iNL ,(byte)iNH};
        byte []barCodeFontCommand        = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x34, 0x48, byFont};
        byte []barCodeCharacterMode      = {0x1d, 0x28, 0x6b, (byte)iPL , (byte)iPH, 0x34, 0x50, 0x30, bType, bSimbol};

        // Block order is module width, the optional maximum width, font, the data header, then the
        // data itself.
        abyBarCodeCommand = append(abyBarCodeCommand , barCodeModuleWidth);

        // Only the GS1 expanded stacked builder passes 0x4c, so only that path sends the width
        // limit.
        if(bSimbol == 0x4c){        // 0x4c:GS1 expanded stacked
            abyBarCodeCommand = append(abyBarCodeCommand , barCodeMaxStackedWidth);
        }
        abyBarCodeCommand = append(abyBarCodeCommand , barCodeFontCommand);
        abyBarCodeCommand = append(abyBarCodeCommand , barCodeCharacterMode);
        abyBarCodeCommand = append(abyBarCodeCommand , abyBarCodeData);

        // Only createBarCodeCommand_PDF417 passes type 0x31; every 1D builder passes 0x30 and gets
        // no trailing block.
        if(bType == 0x31){
            byte []barcodePrintGS1 = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x34, 0x51, 0x30};
            abyBarCodeCommand = append(abyBarCodeCommand , barcodePrintGS1);
        }
        return abyBarCodeCommand;
    }


    /**
     * バーコードデータのチェックを行います
     *
     * @param abyBarCodeData 文字コードを含むバーコードデータ
     */
    protected void checkParameter_PDf417(byte [] abyBarCodeData) throws PrintBarCodeException {

        int iBarCodeDataLength = abyBarCodeData.length;

        // Length is tested before the characters, so an empty first part, which happens when the
        // marker sits at index 0, fails here.
        if (iBarCodeDataLength < 3 ||           // 0x0003
            iBarCodeDataLength > 2361) {        // 0x0939
            // 最小：0x0003 、最大：0x0939
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        } else {
            checkDataNum_PFD417(abyBarCodeData);
        }
    }


    protected void checkDataNum_PFD417(byte [] abyBarCodeData) throws PrintBarCodeException {

        // Same byte set as the GS1 expanded checks but with no 0x7b escape, so every byte must lie
        // inside the ranges.
        for (int i = 0; i < abyBarCodeData.length; i++) {
            if (((0x20 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x22)) ||
                ((0x25 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x3f)) ||
                ((0x41 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x5a)) ||
                ( 0x5f == abyBarCodeData[i] )                                ||
                ((0x61 <= abyBarCodeData[i]) && (abyBarCodeData[i] <= 0x7a))) {
                    // 有効データ
            } else {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
    }


    ///////////////////////////////////////////////////////////////
    //  モジュール・クワイエットゾーンチェックメソッド
    ///////////////////////////////////////////////////////////////
    /**
     * バーコードイメージのモジュールサイズを決定します。
     * <p>指定された幅に合うように、モジュールサイズを選びます</p>
     * <p>データが収まらない場合は、例外をスローします</p>
     */
    protected void checkSize() throws IllegalParameterException,PrintBarCodeException {

        int iSymbologyType = 0x0;
        // Maps the low word to the type number handed to EncodeBarcode. A low word outside the
        // list leaves 0, which is also the UPC-A value.
        switch(m_iSymbologyType & 0x0000ffff){
            case 0x00000065:    // UPC-A
                iSymbologyType = 0;
                break;
            case 0x00000066:    // UPC-E
                iSymbologyType = 1;
                break;
            case 0x00000067:    // EAN8
                iSymbologyType = 3;
                break;
            case 0x00000068:    // EAN13
                iSymbologyType = 2;
                break;
            case 0x00000078:    // GS1-128
                iSymbologyType = 9;
                break;
            case 0x00000083:    // GS1-14
                iSymbologyType = 10;
                break;
            case 0x00000084:    // GS1 expanded
                iSymbologyType = 13;
                break;
            case 0x00000085:    // GS1 expanded stacked omnidirectional
            case 0x000001fd:
                iSymbologyType = 261;
                break;
            case 0x00000086:    // GS1 expanded stacked
            case 0x000001fe:
                iSymbologyType = 262;
                break;
            case 0x000001fa:    // GS1-14 truncated
                iSymbologyType = 11;
                break;
            case 0x000001fb:    // GS1 limited
                iSymbologyType = 140;
                break;
            case 0x000001fc:    // GS1-14 stacked
                iSymbologyType = 260;
                break;
        }

        BcodeInfStruct bis = new BcodeInfStruct();
        EncodeBarcode eb = new EncodeBarcode();

        // Measurement uses a fixed module width and height of 2 and passes the first part as the
        // composite message, with the second part as the data.
        bis.setType(iSymbologyType);
        bis.setModuleWidth(2);
        bis.setModuleHeight(2);
        bis.setComposite(4);
        bis.setCompositeMsgLen(m_aby1stBarCodeData.length);
        bis.setCompositeMessage(m_aby1stBarCodeData);

        // expanded stackedは最大幅を指定する
        if(iSymbologyType == 262){
            if(m_iWidth < 106){
                m_iWidth = 106;
            }
            bis.setMaxWidth(m_iWidth);
        }


        // Any nonzero return means the data cannot be laid out, and it is reported as too big for
        // the form.
        int iRet = eb.checkSize(bis,m_aby2ndBarCodeData);
        if(iRet != 0){
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        }

        int iWidth = bis.getWidth();
        m_iModuleWidth = bis.getModuleWidth();
        // Module counts come from the width and height that bis reports, divided by the module
        // width it reports.
        int iModuleNumber     = iWidth / m_iModuleWidth;
        int iModuleHeightNum  = bis.getHeight() / m_iModuleWidth;

        // Finds the largest width in the range whose total still fits m_iWidth. With 100 modules
        // and a target of 450, widths 2 to 4 fit, 5 overshoots and steps back to 4; a target of
        // 800 stops exactly at 8.
        for (m_iModuleWidth = m_iMinModuleWidth; m_iModuleWidth <= m_iMaxModuleWidth; m_iModuleWidth++) {
            if (m_iWidth == iModuleNumber * m_iModuleWidth) {
                break;
            } else if (m_iWidth >= iModuleNumber * m_iModuleWidth) {
                continue;
            } else {
                // When the first width already overshoots, or m_bBarcodeLargerModuleSize is set,
                // the overshooting width is kept rather than stepped back.
                if (m_iModuleWidth != m_iMinModuleWidth && !m_bBarcodeLargerModuleSize) {
                    m_iModuleWidth--;
                }
                break;
            }
        }
        // The loop only ends with a width above the maximum when every width fit: a target of 900
        // with 100 modules leaves 9, which is clamped to 8.
        if (m_iModuleWidth > m_iMaxModuleWidth) {
            m_iModuleWidth = m_iMaxModuleWidth;
        }


        // Width and height become whole modules times the chosen width, replacing the values from
        // setWidth and setHeight: the 450 example ends at 400.
        m_iWidth = (iModuleNumber * m_iModuleWidth);
        m_iHeight = (iModuleHeightNum * m_iModuleWidth);
    }


    /**
     * <p>印字に必要なマージンを設定します。</p>
     * <p>マージンはモジュール値に応じて設定します</p>
     */
    protected void checkQuietZone() {

        // 左右上下に各１モジュール分のマージンを設定する。
        m_iLeftMargin = m_iModuleWidth;
        // Reads m_iModuleWidth as it currently stands, so it gives meaningful margins only after
        // checkSize has run in the same build.
        m_iRightMargin = m_iModuleWidth;
        m_iTopMargin = m_iModuleWidth;
        m_iBottomMargin = m_iModuleWidth;
    }


    ///////////////////////////////////////////////////////////////
    //  配列操作メソッド
    ///////////////////////////////////////////////////////////////
    /**
     * <p>２つのバイト配列を結合します。</p>
     *
     * @param aby1 バイト配列１
     * @param aby2 バイト配列２
     * @return バイト配列１とバイト配列２を結合したもの
     */
    @Override
    protected byte[] append(byte[] aby1, byte[] aby2) {
        int aby1_Length = aby1.length;
        int aby2_Length = aby2.length;
        // Always allocates a new array. Appending to an empty array, as generateCommand_GS1 does
        // first, yields a copy of the second array.
        byte[] newArray = new byte[aby1_Length + aby2_Length];
        System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
        return newArray;
    }


    ///////////////////////////////////////////////////////////////
    //  その他
    ///////////////////////////////////////////////////////////////
    @Override
    public int getAboveLine() {
        // Always 0, whatever the text position.
        return 0;
    }


    @Override
    public int getBelowLine() {
        // Adds getHRIFontSizeY() on top of getHeight, which already includes it once when text is
        // on: a height of 100 with a size of 24 gives 126 from getHeight and 150 here.
        if( m_iText != -11){
            return  getHeight() + getHRIFontSizeY();
        }else{
            return  getHeight();
        }
    }
}
