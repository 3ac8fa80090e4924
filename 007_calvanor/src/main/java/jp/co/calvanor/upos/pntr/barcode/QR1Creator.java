/*
 * Builds the printer byte sequence for QR data, using the largest module width from 1 to 16 whose
 * symbol fits the configured width. createBarCodeCommand runs four steps in a fixed order.
 * checkParameter bounds the data length, checkSize estimates the symbol version from the encoded
 * bit length and picks the module width, checkQuietZone derives margins from that width, and
 * generateCommand joins fixed command segments around the raw data. Width, height, module width
 * and margins live in fields that later steps and the getters read, so the getters reflect the
 * last successful build. setMaxWidth must be called before setWidth, because the width bound
 * starts at 0.
 */
package jp.co.calvanor.upos.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>QRコード作成モジュールです。</p>
 *
 */
public class QR1Creator implements Base2DCode {

    /** QRモデル1を格納 */
    protected byte m_byQRModel = 0x31;
    /** モジュール幅最小値 */
    protected int m_iMinModuleWidth = 1;
    /** モジュール幅最大値 */
    protected int m_iMaxModuleWidth = 16;

    /** モード判定用 [MODE_UNKNOWN] */
    protected final int MODE_UNKNOWN = -1;
    /** モード判定用 [MODE_NUMBER] */
    protected final int MODE_NUMBER = 0;
    /** モード判定用 [MODE_ALPHABET] */
    protected final int MODE_ALPHABET = 1;
    /** モード判定用 [MODE_BINARY] */
    protected final int MODE_BINARY = 2;
    /** モード判定用 [MODE_KANJI] */
    protected final int MODE_KANJI = 3;

    /** 文字数フィールド(Number) */
    protected int[] m_aiIndicator_Number = { 10, 12, 14 };
    /** 文字数フィールド(Alphabet) */
    protected int[] m_aiIndicator_Alphabet = { 9, 11, 13 };
    /** 文字数フィールド(Binary) */
    protected int[] m_aiIndicator_Binary = { 8, 16, 16 };
    /** 文字数フィールド(Kanji) */
    protected int[] m_aiIndicator_Kanji = { 8, 10, 12 };

    /** バージョンごとのビット数テーブル */
    protected int[] m_aiBit = { 148, 284, 452, 636, 860, 1084, 1356, 1660, 1964, 2316, 2684, 3068, 3452, 3908 };

    /** QRCodeの高さのバッファ */
    protected int m_iHeight = 0;

    /** QRCodeの幅のバッファ */
    protected int m_iWidth = 0;

    /** QRCodeの高さ最大値のバッファ */
    protected int m_iMaxHeight = 0;

    /** QRCodeの幅最大値のバッファ */
    protected int m_iMaxWidth = 0;

    /** 左のクワイエットゾーン幅 */
    protected int m_iLeftMargin = 0;

    /** 右のクワイエットゾーン幅 */
    protected int m_iRightMargin = 0;

    /** 上のクワイエットゾーン幅 */
    protected int m_iTopMargin = 0;

    /** 下のクワイエットゾーン幅 */
    protected int m_iBottomMargin = 0;

    /** モジュール幅 */
    protected int m_iModuleWidth = 0;

    /**
     * <p>クワイエットゾーン上幅を取得します。</p>
     *
     * @return クワイエットゾーン上幅
     */
    @Override
    public int getTopMargin() {
        // Only checkQuietZone assigns this and the other three margins, each as four times the
        // module width, so all four stay 0 until a command has been built.
        return m_iTopMargin;
    }

    /**
     * <p>クワイエットゾーン下幅を取得します。</p>
     *
     * @return クワイエットゾーン下幅
     */
    @Override
    public int getBottomMargin() {
        return m_iBottomMargin;
    }

    /**
     * <p>クワイエットゾーン左幅を取得します。</p>
     *
     * @return クワイエットゾーン左幅
     */
    @Override
    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    /**
     * <p>クワイエットゾーン右幅を取得します。</p>
     *
     * @return クワイエットゾーン右幅
     */
    @Override
    public int getRightMargin() {
        return m_iRightMargin;
    }

    /**
     * <p>バーコード高さを設定します。</p>
     *
     * <p>本メソッドは各バーコード固有の処理に対応するため、各バーコードのCreatorクラスにて個別に定義されています。</p>
     * <p>ただし、現状ではQRコードでは個別の処理がないため、何も処理を行わないようになっています。</p>
     *
     * @param iHeight バーコード高さ
     */
    @Override
    public void setHeight(int iHeight) {
        return;
    }

    /**
     * <p>バーコードの高さを取得します。</p>
     *
     * @return バーコードの高さ
     */
    @Override
    public int getHeight() {
        // Only checkSize assigns this, as the module count times the module width; setHeight
        // leaves it unchanged.
        return m_iHeight;
    }

    /**
     * <p>バーコード幅を設定します。</p>
     *
     * @param iWidth バーコード幅
     * @throws IllegalParameterException パラメータに異常がある場合に発生します。
     */
    @Override
    public void setWidth(int iWidth) throws IllegalParameterException {
        // The upper bound m_iMaxWidth starts at 0, so every width is refused until setMaxWidth has
        // stored a positive maximum. The accepted value is only a target, because checkSize
        // replaces it with the symbol's actual width.
        if (iWidth >= 1 && iWidth <= m_iMaxWidth) {
            m_iWidth = iWidth;
        } else {
            throw new IllegalParameterException(1004, "width");
        }
    }

    /**
     * <p>バーコードの幅を取得します。</p>
     *
     * @return バーコードの幅
     */
    @Override
    public int getWidth() {
        return m_iWidth;
    }

    /**
     * <p>バーコード高さの最大値を設定します。</p>
     *
     * @param iMaxHeight バーコード高さの最大値
     * @throws IllegalParameterException パラメータに異常がある場合に発生します。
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
     * <p>バーコード幅の最大値を設定します。</p>
     *
     * @param iMaxWidth バーコード幅の最大値
     * @throws IllegalParameterException パラメータに異常がある場合に発生します。
     */
    @Override
    public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
        // This bounds later setWidth calls. Zero is accepted, and it leaves no width that setWidth
        // will take.
        if (iMaxWidth >= 0) {
            m_iMaxWidth = iMaxWidth;
        } else {
            throw new IllegalParameterException(1004, "width");
        }
    }


    /**
     * <p>バーコードコマンドを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return 作成されたコマンド
     * @throws IllegalParameterException パラメータに異常がある場合に発生します。
     * @throws PrintBarCodeException 印字データが印字フォームに入りきらない場合に発生します。
     */
    @Override
    public byte[] createBarCodeCommand(byte[] abyBarCodeData)
            throws IllegalParameterException, PrintBarCodeException {
        // The order matters: checkQuietZone reads the module width that checkSize leaves, and
        // checkSize overwrites m_iWidth, so a second build without setWidth aims at the previous
        // symbol's width.
        byte[] abyBarCodeCommand = {};

        // パラメータチェック
        checkParameter(abyBarCodeData);

        // 縦幅、横幅、プロパティを計算します。
        checkSize(abyBarCodeData);

        // クワイエットゾーンの幅を計算します。
        checkQuietZone(abyBarCodeData);

        // コマンドを作成します。
        abyBarCodeCommand = generateCommand(abyBarCodeData);

        return abyBarCodeCommand;
    }

    /**
     * <p>QRコードの最小モジュールサイズを設定します。</p>
     *
     * <p>本メソッドは各バーコード固有の処理に対応するため、
     * 各バーコードのCreatorクラスにて個別に定義されています。</p>
     *
     * <p>ただし、現状では個別の処理がないため、何も処理を行わないようになっています。</p>
     *
     * @param iSize QRコードの最小モジュールサイズ
     */
    @Override
    public void setMinimumModuleSize(int iSize) {
        return;
    }

    /**
     * <p>パラメータをチェックします。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @throws IllegalParameterException パラメータに異常がある場合に発生します。
     * @throws PrintBarCodeException 印字データが印字フォームに入りきらない場合に発生します。
     */
    protected void checkParameter(byte[] abyBarCodeData)
            throws IllegalParameterException, PrintBarCodeException {

        // 印字する文字列長の取得
        int iBarCodeDataLength = abyBarCodeData.length;

        // An empty array and one over 7089 bytes both fail with the same too-big message; a null
        // array fails earlier, when its length is read.
        if (iBarCodeDataLength < 1 || iBarCodeDataLength > 7089) {
            throw new PrintBarCodeException(
                    1004,
                    "\"data\" is too big to fit in the form.");
        }
    }

    /**
     * <p>縦横幅とプロパティをチェックします。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @throws PrintBarCodeException パラメータに異常がある場合に発生します。
     */
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException {

        // バージョンの取得
        int iVersion = getVersion(abyBarCodeData);
        // モジュール数の計算
        int iNumModules = getNumModules(iVersion);

        // モジュールサイズの計算
        m_iModuleWidth = m_iMinModuleWidth;
        // The loop grows the module width while the symbol still fits, then steps back one. For
        // example, with 21 modules and a target of 100 it tries 21, 42, 63, 84 and 105, and 105
        // fails, so it settles on 4.
        while (m_iModuleWidth <= m_iMaxModuleWidth) {
            if (m_iWidth >= (iNumModules * m_iModuleWidth)) {
                m_iModuleWidth++;
            } else {
                // When even one-pixel modules do not fit, the width stays at 1 and the resulting
                // symbol can be wider than the target.
                if (m_iModuleWidth != 1) {
                    m_iModuleWidth--;
                }
                break;
            }
        }
        // This is reached only when 16-pixel modules still fit, because the loop then exits
        // holding 17.
        if (m_iModuleWidth > m_iMaxModuleWidth) {
            m_iModuleWidth = m_iMaxModuleWidth;
        }

        // The target width is overwritten with the real size, and the symbol is square, so the
        // height gets the same value; in the example above both become 84.
        m_iWidth = iNumModules * m_iModuleWidth;
        m_iHeight = iNumModules * m_iModuleWidth;
    }

    /**
     * <p>バージョンを取得します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return バージョン
     * @throws PrintBarCodeException パラメータに異常がある場合に発生します。
     */
    protected int getVersion(byte[] abyBarCodeData) throws PrintBarCodeException {
        int iVersion = 0; // バージョン
        // The single-element array lets getCount report the mode of the run it measured back to
        // this method.
        int[] iaMode = {0}; // モード判別用
        int iCount = 0;
        int iModeIndicator = 4; // モード指示子のビット長
        int iDataBit = 0;

        int iLen = abyBarCodeData.length; // 残りデータ長
        int iOffset = 0; // データ位置

        int iBitLength = 0; // ビット長

        int iNumModeCount = 0;
        int iAlphModeCount = 0;
        int iBinModeCount = 0;
        int iKanjiModeCount = 0;

        // バーコードのビット数を求める
        while (iLen > 0) {
            // Each pass consumes one run of same-mode bytes, so the data is split into segments
            // that each cost a 4-bit mode indicator plus their data bits.
            iCount = getCount(abyBarCodeData, iOffset, iLen, iaMode);

            switch (iaMode[0]) {
                // 数字
                case MODE_NUMBER:
                    // Digits pack three to 10 bits, and a trailing 1 or 2 digits cost 4 or 7 bits,
                    // so 8 digits give 2×10+7 = 27 bits.
                    iDataBit = ((iCount / 3) * 10);
                    if ((iCount % 3) == 1) {
                        iDataBit += 4;
                    } else if ((iCount % 3) == 2) {
                        iDataBit += 7;
                    }
                    iNumModeCount++;
                    break;
                // アルファベット
                case MODE_ALPHABET:
                    // Pairs take 11 bits and a leftover character takes 6, so 5 characters give
                    // 2×11+6 = 28 bits.
                    iDataBit = ((iCount / 2) * 11);
                    if ((iCount % 2) == 1) {
                        iDataBit += 6;
                    }
                    iAlphModeCount++;
                    break;
                // 8bitバイナリ
                case MODE_BINARY:
                    iDataBit = (iCount * 8);
                    iBinModeCount++;
                    break;
                // 漢字
                case MODE_KANJI:
                    // iCount is a byte count here and each two-byte character takes 13 bits, so 4
                    // bytes give 26 bits.
                    iDataBit = ((iCount / 2) * 13);
                    iKanjiModeCount++;
                    break;
            }

            // Character-count fields are not part of this total; the loop below adds them once a
            // width class is chosen. For 8 digits the total so far is 4+27 = 31.
            iBitLength += iModeIndicator + iDataBit;
            iLen -= iCount;
            iOffset += iCount;
        }


        // 文字モード指定子＋文字数指定子＋文字数のビット長
        // を計算しバージョンを求める
        boolean bVersionVerify = false; // 各バージョン内で必要なバージョンを満たすか
        int iBitLengthAll = 0;

        // The three count-field width classes are tried in order, and the first class whose
        // resulting version is within its limit (9, 26 or 40) is kept.
        for (int iIndicator = 0; iIndicator < 3; iIndicator++) {
            iVersion = 0;

            // 文字モード指定子＋文字数指定子＋文字数のビット長
            iBitLengthAll = (iBitLength + (iNumModeCount * m_aiIndicator_Number[iIndicator])
                    + (iAlphModeCount * m_aiIndicator_Alphabet[iIndicator])
                    + (iBinModeCount * m_aiIndicator_Binary[iIndicator])
                    + (iKanjiModeCount * m_aiIndicator_Kanji[iIndicator]));

            // バーコードのバージョンを求める
            for (int iVerIndex = 0; iVerIndex < m_aiBit.length; iVerIndex++) {
                // The version is the 1-based index of the first capacity that holds all the bits.
                // The table has 14 entries, so a larger total throws below. For 8 digits, 31 plus
                // a 10-bit count field gives 41, which is at most 148, so the version is 1.
                if (iBitLengthAll <= m_aiBit[iVerIndex]) {
                    iVersion = iVerIndex + 1;
                    break;
                }
            }

            // バージョン変換できなかった場合
            if (iVersion == 0) {
                // This is thrown when the total exceeds the last capacity entry for the class
                // being tried.
                throw new PrintBarCodeException(
                        1004,
                        "\"data\" parameter is illegal.");
            }

            // バージョンが規定内であるかどうかを判定する
            switch (iIndicator) {
                case 0:
                    if (iVersion <= 9) {
                        bVersionVerify = true;
                    }
                    break;
                case 1:
                    if (iVersion <= 26) {
                        bVersionVerify = true;
                    }
                    break;
                case 2:
                    if (iVersion <= 40) {
                        bVersionVerify = true;
                    }
                    break;
            }

            // bVersionVerify becomes true only just before this break, so it never carries over
            // from one class to the next.
            if (bVersionVerify) {
                break;
            }
        }

        return iVersion;
    }

    /** <p>文字数を取得します。</p>
     *
     * @param data バーコードデータ
     * @param iOffset バーコードデータ先頭
     * @param iLen バーコードデータ長
     * @param iaMode モード
     * @return 文字数
     * @throws PrintBarCodeException パラメータに異常がある場合に発生します。 */
    protected int getCount(byte[] data, int iOffset, int iLen,
            int[] iaMode) throws PrintBarCodeException {
        int iCount = 0;

        // The mode starts as unknown so that the first byte fixes the run's mode, and each later
        // byte must match it.
        iaMode[0] = MODE_UNKNOWN;
        int iModeTemp = 0;

        // getVersion only calls this with a positive length; a direct call with zero or less
        // throws.
        if (iLen <= 0) {
            throw new PrintBarCodeException(
                    1004,
                    "\"data\" parameter is illegal.");
        }

        for (int i = 0; i < iLen; i++) {
            // The remaining length is passed so that getMode can tell whether a second byte exists
            // for a two-byte character.
            iModeTemp = getMode(data, (iOffset + i), (iLen - i));

            if (iaMode[0] == MODE_UNKNOWN
                    || iaMode[0] == iModeTemp) {
                iaMode[0] = iModeTemp;

                // A two-byte character consumes both bytes, so i skips the trail byte and the
                // returned count stays a byte count.
                if (iModeTemp == MODE_KANJI) {
                    i++;
                    iCount += 2;
                } else {
                    iCount++;
                }
            } else {
                // A byte of another mode ends the run and is left for the next call.
                break;
            }
        }
        return iCount;
    }

    /**
     * <p>モードを取得します。</p>
     *
     * @param data バーコードデータ
     * @param iOffset バーコードデータ先頭
     * @param iLen バーコードデータ長
     * @return モード
     */
    protected int getMode(byte[] data, int iOffset, int iLen) {
        int iMode = MODE_UNKNOWN;

        // Bytes 0x30 to 0x39, the ASCII digits, count as numeric.
        if (data[iOffset] >= 0x30
                && data[iOffset] <= 0x39) {
            iMode = MODE_NUMBER;
        } else if ((data[iOffset] >= 0x41
                && data[iOffset] <= 0x5A)
                || data[iOffset]  == 0x20
                || data[iOffset] == 0x24
                || data[iOffset] == 0x25
                || data[iOffset] == 0x2A
                || data[iOffset] == 0x2B
                || (data[iOffset] >= 0x2D
                && data[iOffset] <= 0x2F)
                || data[iOffset] == 0x3A) {
            // Upper-case letters plus space and the listed punctuation form the alphanumeric set.
            iMode = MODE_ALPHABET;
        } else {
            iMode = MODE_BINARY;

            // Any other byte is binary unless it and the byte after it fall in the tested lead and
            // trail ranges, which needs at least two bytes remaining.
            if (iLen > 1) {
                // Masking with 0xFF turns Java's signed bytes into 0 to 255, so the range tests
                // work for high bytes.
                int iFirstByte = data[iOffset] & 0xFF;
                int iSecondByte = data[iOffset + 1] & 0xFF;

                if ((iFirstByte >= 0x81 && iFirstByte <= 0x9F)
                        || (iFirstByte >= 0xE0 && iFirstByte <= 0xEA)
                        || (iFirstByte == 0xEB && iSecondByte <= 0xFC)) {
                    if (iSecondByte >= 0x40 && iSecondByte <= 0xFC
                            && iSecondByte != 0x7F) {
                        iMode = MODE_KANJI;
                    }
                }
            }
        }

        return iMode;
    }

    /**
     * <p>モジュール数を返却します。</p>
     *
     * @param iVersion バージョン
     * @return モジュール数
     * @throws PrintBarCodeException パラメータに異常がある場合に発生します。
     */
    protected int getNumModules(int iVersion) throws PrintBarCodeException {
        int iNumModules = 0;

        // QRCodeのバージョンは１から４０
        if (iVersion < 1 || iVersion > 40) {
            throw new PrintBarCodeException(
                    1004,
                    "\"data\" is too big to fit in the form.");
        }

        // Each version adds four modules to the side length: version 1 gives 21 and version 14
        // gives 73.
        iNumModules = 17 + 4 * iVersion;

        return iNumModules;
    }

    /**
     * <p>クワイエットゾーンの幅を計算します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {
        // The quiet zone is four modules on every side, so a module width of 4 gives 16 on each
        // side.
        m_iLeftMargin = m_iModuleWidth * 4;
        m_iRightMargin = m_iModuleWidth * 4;
        m_iTopMargin = m_iModuleWidth * 4;
        m_iBottomMargin = m_iModuleWidth * 4;
    }

    /**
     * <p>コマンドを作成します。</p>
     *
     * @param abyBarCodeData バーコードデータ
     * @return 作成されたコマンド
     */
    protected byte[] generateCommand(byte[] abyBarCodeData) {
        byte[] abyBarCodeCommand = {};

        int iBarCodeDataLength = abyBarCodeData.length;
        // The store segment's length is the data length plus the three bytes that follow the
        // length pair, split into low and high bytes. For 300 bytes this gives 303, so pL = 47 and
        // pH = 1.
        int iPL = (iBarCodeDataLength + 3) % 256;
        int iPH = (iBarCodeDataLength + 3) / 256;

        // The model byte comes from m_byQRModel, and the module width from checkSize is written as
        // a single byte, which the range 1 to 16 allows.
        byte[] abyModel = { 0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, m_byQRModel, 0x00 };
        byte[] abyModuleWidth = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, (byte) m_iModuleWidth };
        byte[] abyErrorCorrection = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, 0x30 };
        byte[] abyStoreCommand = { 0x1d, 0x28, 0x6b, (byte) iPL, (byte) iPH, 0x31, 0x50, 0x30 };
        byte[] abyPrint = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30 };

        // The segments are joined in this order, and the raw data sits directly after the store
        // segment whose length field covers it.
        abyBarCodeCommand = append(abyBarCodeCommand, abyModel);
        abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth);
        abyBarCodeCommand = append(abyBarCodeCommand, abyErrorCorrection);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

        return abyBarCodeCommand;
    }

    /**
     * <p>byte配列をappendします。</p>
     *
     * @param aby1 byte 配列1
     * @param aby2 byte 配列2
     * @return append後のbyte配列
     */
    protected byte[] append(byte[] aby1, byte[] aby2) {
        int aby1_Length = aby1.length;
        int aby2_Length = aby2.length;

        // A new array is allocated on each call and both inputs are left unchanged; empty inputs
        // work, which generateCommand relies on when it starts from an empty array.
        byte[] newArray = new byte[aby1_Length + aby2_Length];

        System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);

        return newArray;
    }

}
