/*
 * Builds a printer command for a MaxiCode symbol in mode 4 or 5, choosing the mode from the data
 * length on each call. createBarCodeCommand runs checkParameter, checkSize, checkQuietZone and
 * generateCommand in that order. Unlike the mode 2 creator, it does not parse the data into
 * messages or ask the native encoder for a size check. Before the first call, setMaxHeight and
 * setMaxWidth must set the maxima, and height and width must be set within them. checkSize
 * rewrites the mode and size fields, so the values from one call remain for the next.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>UPS Maxi Code Mode 4、5を印刷するためのクラス。
 *
 */
public class Maxi4_5Creator implements Base2DCode
{

    /** 2次元コードの横方向を設定。適切な幅に設定するために使用する。*/
    protected int m_iWidth = 0;
    /** 2次元コードの縦方向を設定。適切な高さに設定するために使用する。*/
    protected int m_iHeight = 0;

    /** {@link #m_iHeight}の最大値 */
    protected int m_iMaxHeight;

    /** {@link #m_iWidth}の最大値 */
    protected int m_iMaxWidth;

    /** MaxiCodeモードNo. */
    protected byte m_iMode;

    /** m_iModeはコマンドで設定可能なモード番号と一致しないので、メンバを追加。 */
    protected byte m_byMode;

    /** 最大文字数 */
    protected int m_iMaxLength;

    /** マージン */
    protected int m_iLeftMargin    = 0;
    protected int m_iRightMargin   = 0;
    protected int m_iTopMargin     = 0;
    protected int m_iBottomMargin  = 0;

    /** 0：印刷可能範囲も含めバーコード全体の縦サイズを設定する。
     * 1：印刷可能範囲のみバーコード縦サイズを設定する。 */
    protected boolean m_bBarcodeLargerModuleSize = false;

    /**
     * コンストラクタ<br>
     * 各種プロパティを初期化する。
     */
    public Maxi4_5Creator() {
        // Mode 4 is only a starting value; checkSize replaces both mode fields on every call,
        // based on the data length.
        m_iMode = 4;
        m_byMode = 52; //0x34
        // Limit on the whole input, tighter than the 138 bytes allowed by checkParameter.
        m_iMaxLength = 80;

        m_iHeight = 0;
        m_iWidth = 0;
        // While both maxima are 0, checkParameter rejects every height and width.
        m_iMaxHeight = 0; // setMaxHeightで設定
        m_iMaxWidth  = 0; // setMaxWidthで設定

        m_iLeftMargin    = 0;
        m_iRightMargin   = 0;
        m_iTopMargin     = 0;
        m_iBottomMargin  = 0;

        m_bBarcodeLargerModuleSize = false; // setBarcodeLargerModuleSizeで設定
    }

    /**
     * {@link #checkQuietZone} 後の{@link #m_iTopMargin}を返す。
     * @return 印刷に必要な上の空白部分の数が返ってくる。
     */
    @Override
    public int getTopMargin() {
        return m_iTopMargin;
    }

    /**
     * {@link #checkQuietZone} 後の{@link #m_iBottomMargin}を返す。
     * @return 印刷に必要な下の空白部分の数が返ってくる。
     */
    @Override
    public int getBottomMargin() {
        return m_iBottomMargin;
    }

    /**
     * 数値を設定した際に、高さにチェックがかかるようにするためのメソッド<br>
     * 正しい数値であることが確認されたときに高さが設定される。
     *
     * @param iHeight 2次元コードの縦のサイズ
     * @throws IllegalParameterException iHeightが0以下の場合
     */
    @Override
    public void setHeight(int iHeight) throws IllegalParameterException{
        // Unlike setWidth, this refuses zero and negative heights at once; the upper bound is
        // still applied only in checkParameter.
        if (iHeight > 0) {
            m_iHeight = iHeight;
        } else {
            throw new IllegalParameterException(1004, "height");
        }
    }

    /**
     * 高さを{@link #setHeight(int)}にて設定した値をそのまま返すためのメソッド
     * @return {@link #m_iHeight}の値
     */
    @Override
    public int  getHeight() {
        return m_iHeight;
    }

    /**
     * 幅を設定する。
     *
     * @param iWidth 2次元コードの横のサイズ
     * @throws IllegalParameterException iWidthが0未満かつ{@link #m_iMaxWidth}より大きい場合
     */
    @Override
    public void setWidth(int iWidth) throws IllegalParameterException {
        if (iWidth < 0 && iWidth > m_iMaxWidth) {
            throw new IllegalParameterException(1004, "width");
        } else {
            // The 1 to m_iMaxWidth range is applied later, in checkParameter.
            m_iWidth = iWidth;
        }
    }

    /**
     * 幅を{@link #setWidth}にて設定した値をそのまま返すためのメソッド。
     * @return {@link #m_iWidth}の値
     */
    @Override
    public int  getWidth() {
        return m_iWidth;
    }


    /**
     * 高さを設定する際に設定可能な最大値を設定する。
     * @param iMaxHeight 設定したい最大の高さ
     * @throws IllegalParameterException 不正な値がiMaxHeightに設定された場合
     */
    @Override
    public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
        if (iMaxHeight >= 0) {
            m_iMaxHeight = iMaxHeight;
        } else {
            throw new IllegalParameterException(1004, "height");
        }
    }

    /**
     * 幅を設定する際に設定可能な最大値を設定する。
     * @param iMaxWidth 設定したい最大の幅
     * @throws IllegalParameterException 不正な値がiMaxWidthに設定された場合
     */
    @Override
    public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
        if (iMaxWidth >= 0) {
            m_iMaxWidth = iMaxWidth;
        } else {
            throw new IllegalParameterException(1004, "width");
        }
    }

    /**
     * {@link #checkQuietZone} 後の{@link #m_iLeftMargin}を返す。
     * @return 印刷に必要な左の空白部分の数が返ってくる。
     */
    @Override
    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    /**
     * {@link #checkQuietZone} 後の{@link #m_iRightMargin}を返す。
     * @return 印刷に必要な右の空白部分の数が返ってくる。
     */
    @Override
    public int getRightMargin() {
        return m_iRightMargin;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] createBarCodeCommand(byte[] abyBarCodeData)
    throws IllegalParameterException, PrintBarCodeException
    {
        // バーコード印刷時に引数のパラメータのエラーチェック
        checkParameter(abyBarCodeData);
        // 2次元コード印刷時に引数のパラメータのサイズチェック
        checkSize(abyBarCodeData);
        // 下部マージン、上部マージンをチェックする。
        checkQuietZone(abyBarCodeData);
        // 2次元コード印刷コマンドの生成
        byte[] abyBarCodeCommand = generateCommand(abyBarCodeData);

        // The array is freshly built by append, so the caller owns it.
        return abyBarCodeCommand;
    }

    /**
     * 2次元コードのモジュールの幅・高さを設定したときに使用される。<br>
     * このクラスでは何もしない。
     * @param iSize 未使用
     */
    @Override
    public void setMinimumModuleSize(int iSize) {
    }

    /**
     * コードの幅・高さを、印刷可能範囲も含めてバーコード全体サイズを設定する、<br>
     * または印刷可能範囲のみバーコードに合わせてサイズを設定する。<br>
     * そのときに、呼び出されるメソッド。<br>
     * 2次元コード作成時には参照していないメンバになる。
     * @param bBarcodeLargerModuleSize 0：印刷可能範囲も含めバーコード全体の縦サイズを
     *  設定する。<br>
     *  1：印刷可能範囲のみバーコード縦サイズを設定する。
     */
    @Override
    public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
        m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
    }

    /**
     * データ長・高さ・幅のチェックを行う。
     */
    protected void checkParameter(byte[] abyBarCodeData)
    throws IllegalParameterException, PrintBarCodeException {
        int iBarCodeDataLength = abyBarCodeData.length;

        // Inputs of 81 to 138 bytes pass this test but are then rejected by checkSize with a
        // different message.
        if ((iBarCodeDataLength < 1) || (iBarCodeDataLength > 138)) {
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        } else if ((m_iHeight < 1) || (m_iHeight > m_iMaxHeight)) {
                throw new IllegalParameterException(1004, "height");
        } else if ((m_iWidth < 1) || (m_iWidth > m_iMaxWidth)) {
            throw new IllegalParameterException(1004, "width");
        }
    }

    /**
     * データ長をチェックし、データ長によりモード4・5を選択する。<br>
     * このチェックで問題なければ、高さ・幅を固定値に書き換える。<br>
     * @param abyBarCodeData 2次元コードに埋め込むデータ
     * @throws PrintBarCodeException データ長が{@link #m_iMaxLength}より大きい場合に発生する。
     */
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException {
        // Example: 51 to 80 bytes select mode 4 (0x34), and 1 to 50 bytes select mode 5 (0x35),
        // since checkParameter has already rejected empty input; 81 or more fail here.
        if ((abyBarCodeData.length > m_iMaxLength)) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        } else {
            if (abyBarCodeData.length > 50) {
                m_iMode = 4;
                m_byMode = 52; //0x34
            } else {
                m_iMode = 5;
                m_byMode = 53; //0x35
            }

            // このサイズに強制的に書き換える。
            m_iWidth = 210;
            // These fixed sizes are set only after the length check passes. They stay in the
            // fields, so the next call's checkParameter compares 210 and 200 with the maxima
            // unless the size is set again, and getBelowLine returns 200.
            m_iHeight = 200;
        }
    }

    /**
     * 2次元コードの縁部の設定(クワイエットゾーン:{@link #m_iLeftMargin}・
     * {@link #m_iRightMargin}・{@link #m_iTopMargin}・{@link #m_iBottomMargin})を
     * 行う。
     * @param abyBarCodeData 2次元コードに埋め込むデータ
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {
        // Fixed margins, independent of the data and the size.
        m_iLeftMargin   = 7;
        m_iRightMargin  = 7;
        m_iTopMargin    = 8;
        m_iBottomMargin = 8;
    }

    /**
     * 2次元コード印刷コマンドを生成する。
     */
    protected byte[] generateCommand(byte[] abyBarCodeData) {
        byte[] abyBarCodeCommand;

        // Command		                                内容
        // GS   ＋ "(k" + pL + pH + 50 + 65 + n	        モード選択
        // GS   ＋ "(k" + pL + pH + 50 + 80 + m	        シンボル保存
        // GS   ＋ "(k" + pL + pH + 50 + 81 + m	        シンボル印刷

        int iBarCodeDataLength = abyBarCodeData.length;
        // The parameter length is the data plus the three bytes '2', 'P' and 0x30 after pH; 80
        // bytes give 83, so pL 83 and pH 0. With checkSize capping input at 80 bytes, pH stays 0
        // on the createBarCodeCommand path.
        byte iPL = (byte)((iBarCodeDataLength + 3) % 256);
        byte iPH = (byte)((iBarCodeDataLength + 3) / 256);
        //"GS  (  k  3  0  2  A  m "
        // m_byMode
        //     0x34 MaxiCodeモード4
        //     0x35 MaxiCodeモード5
        byte[] abyModel = new byte[] { 0x1D, '(', 'k', 0x03, 0x00, 0x32, 0x41, m_byMode };
        // この後にバーコードデータを続ける
        byte[] abyStoreCommand = new byte[] { 0x1D, '(', 'k', iPL, iPH,'2', 'P', 0x30 };
        // "GS  (  k  3  0  2  Q  m"
        // シンボル印刷
        byte[] abyPrint = new byte[] { 0x1D, '(', 'k', 0x03, 0x00, 0x32, 0x51, 0x30 };

        // 全ての配列を追加
        abyBarCodeCommand	= append(new byte[0], abyModel);

        // The store header must be followed directly by the data its length bytes describe, and
        // the print part comes last.
        abyBarCodeCommand	= append(abyBarCodeCommand, abyStoreCommand);
        // The input is stored exactly as given; this creator applies no message-structure checks.
        abyBarCodeCommand	= append(abyBarCodeCommand, abyBarCodeData);

        abyBarCodeCommand	= append(abyBarCodeCommand, abyPrint);
        return abyBarCodeCommand;
    }

    /**
     * 第一引数のバイト配列を第2引数のバイト配列を結合するメソッド
     *
     * @param aby1 第1バイト配列
     * @param aby2 第2バイト配列
     * @return aby1・aby2が結合されたバイト配列
     */
    protected byte[] append(byte[] aby1, byte[] aby2) {

        // Builds a new array on every call and leaves both inputs unchanged.
        int aby1_Length = aby1.length;
        int	aby2_Length = aby2.length;
        byte[]  newArray	= new byte[aby1_Length + aby2_Length];

        System.arraycopy(aby1, 0, newArray, 0,                   aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
        return newArray;
    }

    //------------------------------------------------------------------------
    //  以下インプリしてないメソッド
    //------------------------------------------------------------------------
    /** {@inheritDoc} */
    @Override
    public void setOptionalInfo(Object iaOptionalInfo){
    }

    /** {@inheritDoc} */
    @Override
    public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {
    }

    /** {@inheritDoc} */
    @Override
    public void  setPrintDpiY(int iPrintDPI) throws IllegalParameterException {

    }

    /** {@inheritDoc} */
    @Override
    public void  setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {

    }

    /** {@inheritDoc} */
    @Override
    public void  setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {

    }

    /** {@inheritDoc} */
    @Override
    public void  setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {

    }

    /** {@inheritDoc} */
    @Override
    public void  setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {

    }

    /** {@inheritDoc} */
    @Override
    public int  getHRIFontSizeX() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public int  getHRIFontSizeY() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public int  getText() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void  setText(int iText) throws IllegalParameterException {

    }

    /** {@inheritDoc} */
    @Override
    public int  getAboveLine() {
        // 2次元コードの場合０を返す。
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public int  getBelowLine() {
        // After a successful createBarCodeCommand this returns 200.
        return this.getHeight();
    }

    /** {@inheritDoc} */
    @Override
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException{

    }

}
