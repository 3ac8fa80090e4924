/*
 * Validates data for a MaxiCode mode 2 symbol and turns it into a three-part printer command: mode
 * select, store symbol data, print symbol. createBarCodeCommand runs checkParameter, checkSize,
 * checkQuietZone and generateCommand in that order, and these steps share state through the size
 * and margin fields. Before the first call, setMaxHeight and setMaxWidth must set the maxima, and
 * height and width must be set within them. checkSize splits the data into an optional structured
 * header, a primary message and a secondary message, and validates each. It then asks the native
 * encoder whether the symbol fits and forces the size to 210 by 200.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * <p>UPS Maxi Code Mode 2を印刷するためのクラス。
 *
 */
public class Maxi2CreatorForMBC implements Base2DCode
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
    public Maxi2CreatorForMBC() {
        // Numeric mode handed to the native encoder's size check in checkSize; a subclass that
        // changes the mode must replace it together with m_byMode.
        m_iMode = 2;
        // This byte, not m_iMode, is the one written as the last byte of the mode-select command
        // in generateCommand.
        m_byMode = 50; //0x32
        // Upper limit on the secondary message, the part after the third GS, enforced by
        // checkSecondaryMessage.
        m_iMaxLength = 70;

        m_iHeight = 0;
        m_iWidth = 0;
        // While both maxima are still 0, checkParameter rejects every height and width, since each
        // must be at least 1 and no more than its maximum; setMaxHeight and setMaxWidth must run
        // before the first print.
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
     * 高さを設定する。
     *
     * @param iHeight 2次元コードの縦のサイズ
     * @throws IllegalParameterException iHeightが0未満かつ{@link #m_iMaxHeight}より大きい場合
     */
    @Override
    public void setHeight(int iHeight) throws IllegalParameterException{
        if (iHeight < 0 && iHeight > m_iMaxHeight) {
            throw new IllegalParameterException(1004, "height");
        } else {
            // The range that matters at print time, 1 to m_iMaxHeight, is enforced by
            // checkParameter rather than here.
            m_iHeight = iHeight;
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
            // As with height, the 1 to m_iMaxWidth range is enforced later by checkParameter.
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
        // Zero is accepted, but it leaves no height that checkParameter will allow.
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
     * {@inheritDoc}
     */
    @Override
    public byte[] createBarCodeCommand(byte[] abyBarCodeData)
    throws IllegalParameterException, PrintBarCodeException
    {
        // The step order matters: checkParameter must see the caller's height and width before
        // checkSize overwrites them with 210 and 200. After one successful call those fixed values
        // stay in the fields, so a later call's checkParameter compares 210 and 200 against the
        // maxima unless the size is set again.
        byte[] abyBarCodeCommand = new byte[0];

        // バーコード印刷時に引数のパラメータのエラーチェック
        checkParameter(abyBarCodeData);
        // 2次元コード印刷時に引数のパラメータのサイズチェック
        checkSize(abyBarCodeData);
        // 下部マージン、上部マージンをチェックする。
        checkQuietZone(abyBarCodeData);
        // 2次元コード印刷コマンドの生成
        abyBarCodeCommand = generateCommand(abyBarCodeData);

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
     *  設定する。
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

        // The 1 to 138 byte limit counts the whole input, header included; an empty array fails
        // here before any parsing, so the later steps never see zero-length data.
        if ((iBarCodeDataLength < 1) || (iBarCodeDataLength > 138)) {
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        } else if ((m_iHeight < 1) || (m_iHeight > m_iMaxHeight)) {
                throw new IllegalParameterException(1004, "height");
        } else if ((m_iWidth < 1) || (m_iWidth > m_iMaxWidth)) {
            throw new IllegalParameterException(1004, "width");
        }
    }

    /**
     * 設定されている高さ・幅に2次元コードが作成可能かをチェックする。<br>
     * このチェックで問題なければ、高さ・幅を固定値に書き換える。<br>
     * @param abyBarCodeData 2次元コードに埋め込むデータ
     * @throws PrintBarCodeException もし、このモデルに入らない場合は発生する。
     */
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException {

        // Yields the data without a recognised structured header, or the data itself when no such
        // header is present.
        byte[] abyPrimaryMessage = checkMessageHeader(abyBarCodeData);
        // Throws unless the primary message is valid, and returns everything after the third GS.
        byte[] abySecondaryMessage = checkPrimaryMessage(abyPrimaryMessage);
        // Only the secondary message length is limited here; the 138-byte limit on the whole input
        // was already applied in checkParameter.
        checkSecondaryMessage(abySecondaryMessage);

        // 2次元コードのチェックを行う。
        BcodeInfStruct bis = new BcodeInfStruct();
        // The native encoder is asked about the whole input, header and primary message included,
        // not the parsed parts. The module size of 2 by 2 and resolution 203 are fixed for this
        // check and do not come from the size fields.
        EncodeBarcode eb = new EncodeBarcode();
        bis.setType(259);
        bis.setModuleWidth(2);
        bis.setModuleHeight(2);
        bis.setMode(m_iMode);
        bis.setResolution(203);
        int iRet = eb.checkSize(bis, abyBarCodeData);
        // Any non-zero result from the encoder is reported as data that does not fit.
        if (0 != iRet) {
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        }

        // チェックOKが返ってきたので、このサイズに強制的に書き換える。
        m_iWidth = 210;
        // Both size fields are overwritten only after every check has passed, so a failed call
        // leaves the caller's values in place; getBelowLine reports this 200 afterwards.
        m_iHeight = 200;
    }

    /**
     * 構造化ヘッダ「[)&gt;＜RS＞01＜GS＞」＋数字2桁の有無をチェックする。<br>
     * ヘッダがあればヘッダを除いたデータを、なければデータをそのまま返す。
     *
     * @param abyBarCodeData 2次元コードに埋め込むデータ。<br>
     * @return {@link #checkPrimaryMessage(byte[])}に渡すバイト配列
     */
    protected byte[] checkMessageHeader(byte[] abyBarCodeData) {
        // 2次元コードのデータにヘッダーがあるかチェックを行う。
        byte[] abyHeader
            = {'[',')','>',30,'0','1',29,0,0};
        // The last two header bytes are zero placeholders: only the first seven are compared, and
        // positions 7 and 8 are then checked for any pair of digits.
        boolean bHeader = false;

        byte[] abyPrimaryMessage = new byte[0];
        // データ長がヘッダの長さより短いときには、データをそのまま返す。
        if (abyBarCodeData.length >= abyHeader.length) {
            // bHeader ends true only if all seven bytes match, because the first mismatch resets
            // it and leaves the loop.
            for (int i = 0; i < abyHeader.length - 2; i++) {
                if (abyBarCodeData[i] != abyHeader[i]) {
                    bHeader = false;
                    break;
                } else {
                    bHeader = true;
                }
            }
            // ８，９バイト目が数字になっていることを確認する。
            if (bHeader) {
                // When the two bytes after the fixed part are digits, the result is the input from
                // index 9 on. Otherwise the whole input, header bytes included, is passed on and
                // treated as the start of the primary message.
                if (abyBarCodeData[7] >= '0' && abyBarCodeData[7] <= '9'
                    && abyBarCodeData[8] >= '0' && abyBarCodeData[8] <= '9') {
                    // ヘッダ以外のデータを取り出す。
                    abyPrimaryMessage =
                        subset(abyBarCodeData, abyHeader.length, abyBarCodeData.length);
                } else {
                    abyPrimaryMessage = abyBarCodeData;
                }
            } else {
                abyPrimaryMessage = abyBarCodeData;
            }
        } else {
            abyPrimaryMessage = abyBarCodeData;
        }
        return abyPrimaryMessage;
    }

    /**
     * プライマリメッセージのチェックを行う。<br>
     * ＜郵便番号＞＜GS＞＜ＩＳＯ国コード＞＜GS＞＜３桁サービス分類＞＜GS＞<br>
     * GSとは、ASCIIコード29<br>
     *
     * @param abyPrimaryMessage {@link #checkMessageHeader(byte[])}からわたってきたバイト配列
     * @return 3つ目のGS以降のデータ
     * @throws PrintBarCodeException 不正なデータがあった場合に投げられる。
     */
    protected byte[] checkPrimaryMessage(byte[] abyPrimaryMessage)
    throws PrintBarCodeException {
        //［郵便番号＋国コード＋サービスコード＋GS＋GS＋GS＝６つ分］は最低必要。
        int iMinLength = 6;
        // Positions of the first three GS bytes, where 0 stands for not found.
        int[] aiIndex = { 0, 0, 0 };
        int iCounter = 0;

        // 第１データの最低限の長さをチェックする。
        if (abyPrimaryMessage.length < iMinLength) {
            // Six bytes is the shortest form that can pass: one character in each of the three
            // fields plus three GS bytes.
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // 先頭から3つ目までのGSの位置を取得する。
        for (int i = 0; i < abyPrimaryMessage.length; i++) {
            if (abyPrimaryMessage[i] == 0x1D) {
                // Only the first three GS bytes are recorded; any later ones stay inside the
                // secondary message.
                if (iCounter < 3) {
                    aiIndex[iCounter] = i;
                    iCounter++;
                }
            }
        }
        // ＧＳ（0x1D）が３個見つからない場合はエラーとする。
        if (aiIndex[0] == 0
            || aiIndex[1] == 0
            || aiIndex[2] == 0) {
                // Because 0 means not found, a GS at index 0, that is an empty postal code, is
                // rejected here, just like a message with fewer than three GS bytes.
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        //
        // 各フィールドの値を取得・チェックを行う。
        // ＜郵便番号＞＜GS＞＜ＩＳＯ国コード＞＜GS＞＜３桁サービス分類＞
        //
        byte[] abyCode_Postal = subset(abyPrimaryMessage, 0,aiIndex[0]);
        // Example: for 12345 GS 840 GS 001 GS abc, the GS bytes sit at 5, 9 and 13, giving postal
        // code 12345, country 840, service 001 and secondary message abc.
        checkPostalCode(abyCode_Postal);

        // Two adjacent GS bytes give an empty country code, which the length test below rejects.
        byte[] abyCode_ISO = subset(abyPrimaryMessage,aiIndex[0] +1,aiIndex[1]);
        // ISO コードは１～３文字入る。
        if ((abyCode_ISO.length >= 1)
            && (abyCode_ISO.length <=3)) {
            checkDataNum(abyCode_ISO);
        } else {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        byte[] abyCode_Service = subset(abyPrimaryMessage,aiIndex[1] +1,aiIndex[2]);
        // サービスコードは１から３文字ある。
        if ((abyCode_Service.length >= 1)
            && (abyCode_Service.length <= 3)) {
            checkDataNum(abyCode_Service);
        } else {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // The remainder is empty when the data ends with the third GS, and checkSecondaryMessage
        // accepts that.
        return subset(abyPrimaryMessage,aiIndex[2] +1,abyPrimaryMessage.length);
    }

    /**
     * {@link #checkPrimaryMessage}にて使われる
     * @param abyCode_Postal abyPrimaryMessageから分解された郵便番号が入っているはずの
     * 配列
     * @throws PrintBarCodeException 不正な値がある場合、エラーになる。
     */
    protected void checkPostalCode(byte[] abyCode_Postal)
        throws PrintBarCodeException {
        // 郵便番号は最大９文字の数字。
        if ((abyCode_Postal.length >= 1)
            && (abyCode_Postal.length <=9)) {
            // In this class the postal code must be 1 to 9 digits; mode-specific rules are changed
            // by overriding this method.
            checkDataNum(abyCode_Postal);
        } else {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
    }

    /**
     * {@link #checkPrimaryMessage}から引き継がれた値の文字数をチェックする。最大数は{@link #m_iMaxLength}
     * で定義されている。
     *
     * @param abySecondaryMessage 作成したい2次元コードに入力されるデータ
     * @throws PrintBarCodeException データの文字数が{@link #m_iMaxLength}より多い場合に発生する。
     */
    protected void checkSecondaryMessage(byte[] abySecondaryMessage)
    throws PrintBarCodeException {
        // Only an upper bound applies: with the default limit, a 70-byte remainder passes and a
        // 71-byte one fails.
        if ((abySecondaryMessage.length > m_iMaxLength)) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
    }

    /**
     * 2次元コードの縁部の設定(クワイエットゾーン:{@link #m_iLeftMargin}・
     * {@link #m_iRightMargin}・{@link #m_iTopMargin}・{@link #m_iBottomMargin})を
     * 行う。
     * @param abyBarCodeData 2次元コードに埋め込むデータ
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {
        // The margins are fixed and depend on neither the data nor the size; the argument is not
        // read.
        m_iLeftMargin   = 7;
        m_iRightMargin  = 7;
        m_iTopMargin    = 8;
        m_iBottomMargin = 8;
    }

    /**
     * 2次元コード印刷コマンドを生成する。
     */
    protected byte[] generateCommand(byte[] abyBarCodeData) {
        byte[] abyBarCodeCommand = new byte[0];
        byte[] abyModel;
        byte[] abyStoreCommand;
        byte[] abyPrint;

        // Command		                    内容
        // GS   ＋ "(k" + pL + pH + 50 + 65 + n	    モード選択
        // GS   ＋ "(k" + pL + pH + 50 + 80 + m	    シンボル保存
        // GS   ＋ "(k" + pL + pH + 50 + 81 + m	    シンボル印刷

        int iBarCodeDataLength = abyBarCodeData.length;
        // pL and pH split the store command's parameter length into low and high bytes. The length
        // counts the data plus the three bytes '2', 'P' and 0x30 that follow pH, so 100 bytes give
        // 103 (pL 103, pH 0) and 300 bytes give 303 (pL 47, pH 1). With checkParameter capping the
        // data at 138 bytes, pH is 0 on the createBarCodeCommand path.
        int iPL = (iBarCodeDataLength + 3) % 256;
        int iPH = (iBarCodeDataLength + 3) / 256;
        //"GS  (  k  3  0  2  A  m "
        // m_byMode
        //     0x32 MaxiCodeモード2
        //     0x33 MaxiCodeモード3
        abyModel = new byte[] { 0x1D, '(', 'k', 0x03, 0x00, 0x32, 0x41, m_byMode };
        //   iPL・・パラメータ部サイズ下位
        //   iPH・・パラメータ部サイズ上位
        // この後にバーコードデータを続ける
        abyStoreCommand = new byte[] { 0x1D, '(', 'k', (byte)iPL, (byte)iPH,'2', 'P', 0x30 };
        // "GS  (  k  3  0  2  Q  m"
        // シンボル印刷
        abyPrint = new byte[] { 0x1D, '(', 'k', 0x03, 0x00, 0x32, 0x51, 0x30 };

        // 全ての配列を追加
        abyBarCodeCommand	= append(abyBarCodeCommand, abyModel);

        // The store header must be followed directly by the data, because its length bytes
        // describe exactly that data; the print part comes last.
        abyBarCodeCommand	= append(abyBarCodeCommand, abyStoreCommand);
        // The raw input is stored unchanged, including any structured header that
        // checkMessageHeader set aside only for validation.
        abyBarCodeCommand	= append(abyBarCodeCommand, abyBarCodeData);

        abyBarCodeCommand	= append(abyBarCodeCommand, abyPrint);
        return abyBarCodeCommand;
    }

    /**
     * 渡されたバイト配列から指定された範囲を取得
     * @param abyData 取り出したいデータ
     * @param iBeginIndex 取り出し部分の最初の始まり
     * @param iEndIndex 取り出し部分の最後
     * @return abyDataからiBeginIndex～iEndIndexの値を取り出したもの。
     */
    protected byte[] subset(byte[] abyData, int iBeginIndex, int iEndIndex) {
        // The range is half-open, with iBeginIndex included and iEndIndex not. Equal indexes give
        // an empty array, and subset(d, 9, d.length) drops the first nine bytes.
        byte[] newArray = new byte[iEndIndex - iBeginIndex];

        for (int i = 0; i < newArray.length; i++) {
            newArray[i] = abyData[iBeginIndex + i];
        }
        return newArray;
    }

    /**
     * abyDataに含まれる値の文字が数値であるかどうかをチェックするメソッド
     * @param abyData 取り出したいデータ
     * @throws PrintBarCodeException 不正な値が入っていた場合
     */
    protected void checkDataNum(byte[] abyData)
    throws PrintBarCodeException {
        // An empty array passes, so every caller checks the field length first.
        for (int i = 0; i < abyData.length; i++) {
            if (abyData[i] < '0' || abyData[i] > '9') {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     * 第一引数のバイト配列を第２引数のバイト配列を結合するメソッド
     *
     * @param aby1 第１バイト配列
     * @param aby2 第２バイト配列
     * @return aby1・aby2が結合されたバイト配列
     */
    protected byte[] append(byte[] aby1, byte[] aby2) {

        int aby1_Length = aby1.length;
        int	aby2_Length = aby2.length;
        // A new array is created on every call, and neither input is changed.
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
        // After a successful createBarCodeCommand this is the forced height of 200.
        return this.getHeight();
    }
    /** {@inheritDoc} */
    @Override
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException{

    }

}
