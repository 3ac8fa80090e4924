package jp.co.calvanor.upos.pntr.image;

/**
 * Converts 1-bit images between layouts. In every raster row the leftmost dot of a byte is its
 * most significant bit, and every row is assumed to be as long as the first.
 */
public class ConvertImageArray {

    /**
     * Converts original image data to downloading graphic command format data.
     * Each downloading command data format is different.
     *
     * @param abyOrgData	original image data (raster format)
     * @param iWidth		image width
     * @param iHeight		image height (lines)
     * @return 				downloading command data format
     */
    public static byte[][] convRasterToColumn(
                                    byte[][] abyOrgData,
                                    int iWidth,
                                    int iHeight) {
        int		iI;				// 作業変数
        int		iJ;				// 作業変数
        int		iK;				// 作業変数

        byte[][] abyNewData;
        int[]	aiPowerOfTwo = new int[]{ 128, 64, 32, 16, 8, 4, 2, 1 };
        int		iUseBit = 0;
        int		iAddData = 0;
        int		iNewData = 0;	// 1桁分の縦8ドットデータ

        if (abyOrgData == null) {
            return null;
        }

        // Each output row is a band of 8 raster lines, with one byte per dot column. A 20-line
        // image gives 3 bands.
        abyNewData	= new byte[(iHeight+7)/8][iWidth];

        // 行
        for (iI=0; iI<abyNewData.length; iI++) {
            // 桁
            for (iJ=0; iJ<iWidth; iJ++) {
                // どの桁のどのビットかを設定
                iUseBit = iJ % 8;
                // Dot column iJ lives in byte iJ/8 of a raster row, at mask 128 >> (iJ % 8).
                iUseBit = aiPowerOfTwo[iUseBit];

                // 8ドット分捜査
                iNewData = 0;
                // The last band may be short. For 20 lines, band 2 reads only lines 16..19, so its
                // four low bits stay zero.
                for (iK=0; (iK<8) && (iK<iHeight-iI*8); iK++) {

                    // 捜査対象項目
                    iAddData = abyOrgData[iI*8+iK][iJ/8];

                    // 該当ビットが0かどうか
                    iAddData &= iUseBit;
                    if (iAddData != 0) {
                        // The topmost line of the band goes to bit 128.
                        iNewData |= aiPowerOfTwo[iK];
                    }
                }
                abyNewData[iI][iJ] = (byte)iNewData;
            }
        }
        return abyNewData;

    }

    /**
     * Shift image data in a margin.
     * This method can not process over 8bit shifting.
     *
     * @param abyOrgData	original image data
     * @param iWidth		image width
     * @param iMargin		the bit count of shifting
     * @return				image data
     */
    public static byte[][] convRasterWithinMargin(
                                byte[][] abyOrgData,
                                int iWidth,
                                int iMargin) {
        int		iI;				// 作業変数
        int		iJ;				// 作業変数
        int		iNewWidth;		// 新しい画像データのバイト数（マージン付き）
        int		iOrgData;		// マージンの考慮

        byte[][] abyNewData;

        if (abyOrgData == null) {
            return null;
        }

        // マージンの範囲チェック
        if ((iMargin >= 8) || (iMargin <= 0)) {
            // A margin outside 1..7 returns the input array itself, not a copy.
            return abyOrgData;
        }

        iNewWidth = iWidth + iMargin;

        // One extra byte appears when the margin crosses a byte boundary. Width 20 with margin 6
        // needs 26 dots, so 4 bytes instead of 3.
        abyNewData = new byte[abyOrgData.length][(iNewWidth+7)/8];
        iOrgData = 0;
        for (iI=0; iI<abyNewData.length; iI++) {
            // 1桁め
            iOrgData = 0xff & abyOrgData[iI][0];
            // The first byte has no left neighbour, so its top iMargin bits become zero.
            abyNewData[iI][0] = (byte)(0xff & (iOrgData >> iMargin));

            // 2桁め以降
            for (iJ=1; iJ<abyOrgData[0].length; iJ++) {
                // Pairing each byte with its left neighbour carries the bits pushed out on the
                // right into the next byte. With margin 3, 0xFF followed by 0x00 gives 0xE0.
                iOrgData = (0xff & abyOrgData[iI][iJ-1]) << 8;
                iOrgData |= 0xff & abyOrgData[iI][iJ];
                abyNewData[iI][iJ] = (byte)((iOrgData >> iMargin) & 0xff);
            }

            // 足りない桁を0で追加
            if (abyOrgData[0].length != abyNewData[0].length) {
                // The extra byte takes only the low bits of the last source byte.
                iOrgData = (0xff & abyOrgData[iI][abyOrgData[0].length-1]) << 8;
                abyNewData[iI][abyNewData[0].length-1] = (byte)(0xff & (iOrgData >> iMargin));
            }
        }
        return abyNewData;
    }

    /**
     * Rotate image data in a margin.
     * This method can not process over 8bit shifting.
     *
     * @param abyOrgData	original image data
     * @param iWidth		image width
     * @param iMargin		the bit count of shifting
     * @return				image data
     */
    public static byte[][] convRotate180WithinMargin(
                                byte[][] abyOrgData,
                                int iWidth,
                                int iMargin) {
        int		iI;				// 作業変数
        int		iJ;				// 作業変数
        int		iK;				// 作業変数
        int		iNewWidth;		// 新しい画像データのバイト数（マージン付き）
        int		iOrgData;		// マージンの考慮
        int		iLeftDots;		// The right margin
        byte	byNewByte;
        byte	byRotateByte;

        byte[][] abyNewData;

        if (abyOrgData == null) {
            return null;
        }

        // マージンの範囲チェック
        if (iMargin >= 8) {
            // A margin of 8 or more is treated as 0; a negative margin is not checked.
            iMargin = 0;
        }

        iNewWidth = iWidth + iMargin;

        abyNewData = new byte[abyOrgData.length][(iNewWidth+7)/8];

        byNewByte	= 0;
        byRotateByte= 0;
        iOrgData	= 0;
        iJ			= 0;
        iK			= 0;

        // The right margin
        iLeftDots	= abyOrgData[0].length * 8 - iWidth - iMargin;
        if (iLeftDots < 0) {
            iLeftDots += 8;
        }

        // Rotates image.
        for (iI=0; iI<abyNewData.length; iI++) {
            iOrgData = 0;
            for (iJ=0; iJ<abyOrgData[0].length; iJ++) {
                iOrgData = iOrgData << 8;
                iOrgData |= 0xff & abyOrgData[iI][iJ];
                // The 8-dot window straddles the previous and current source bytes, offset by
                // iLeftDots bits.
                byNewByte = (byte)((iOrgData >> iLeftDots) & 0xff);

                // Rotates the bits of the 1 byte data.
                byRotateByte = 0;
                for (iK=0; iK<8; iK++) {
                    // Mirrors the bits so that the leftmost dot becomes the rightmost.
                    byRotateByte |= (((byNewByte >> iK) & 1) << (7 - iK));
                }
                // Writing from the last row and last byte backwards turns the image by 180
                // degrees.
                abyNewData[abyNewData.length-1-iI][abyNewData[0].length-1-iJ] = byRotateByte;
            }
            // To adjust the right side of column.
            if (iJ < abyNewData[0].length) {
                iOrgData = iOrgData << 8;
                byNewByte = (byte)((iOrgData >> iLeftDots) & 0xff);

                // Rotates the bits of the 1 byte data.
                byRotateByte = 0;
                for (iK=0; iK<8; iK++) {
                    byRotateByte |= (((byNewByte >> iK) & 1) << (7 - iK));
                }
                abyNewData[abyNewData.length-1-iI][abyNewData[0].length-1-iJ] = byRotateByte;
            }
        }

        return abyNewData;
    }

    /**
     * Shift image data in a margin.
     * This method can process over 8bit shifting.
     * This method can not process widen image.
     *
     * @param abyOrgData	original image data
     * @param iWidth		image width
     * @param iMargin		the bit count of shifting
     * @param iVRate		magnification of vertical
     * @param iHRate		magnification of horizon
     * @return				image data
     */
    public static byte[][] convRasterWithinMargin(
                                    byte[][] abyOrgData,
                                    int iWidth,
                                    int iMargin,
                                    int iVRate,		// 掛け算倍率（縦）
                                    int iHRate) {	// 掛け算倍率（横）

        int		iI;				// 作業変数
        int		iJ;				// 作業変数
        int		iK;				// 作業変数
        int		iM;				// 作業変数
        int		iNewWidth;		// 新しい画像データのバイト数（マージン付き）
        int		iOrgData;		// マージンの考慮

        int		iNewHeight;		//　新しい画像データの行数
        int		iCurrentLine;	//　現在編集中のライン数

        byte[][] abyNewData;

        int		iCurrentPosition;// 編集中の位置
        byte[]	abyBits;		// 1,2,4,8,16ドット倍用配列
        int		iTempBase;		// iK用Base値

        if (abyOrgData == null) {
            return null;
        }

        if ((iVRate < 0) || (iHRate < 0)) {
            return null;
        }

        // 等倍の場合はマージン処理のみ
        if ((iVRate == 1) && (iHRate == 1)) {
            // At 1x1 the 3-argument version handles the margin alone, and it returns the input for
            // margins outside 1..7.
            return(convRasterWithinMargin(abyOrgData, iWidth, iMargin));
        }

        // マージンの範囲チェック
        if ((iMargin >= 8) || (iMargin < 0)) {
            // Unlike the 3-argument version, a margin outside 0..7 is used as 0.
            iMargin = 0;
        }

        // エラーがなければ
        iNewWidth = (iWidth * iHRate) + iMargin;

        iNewHeight = abyOrgData.length * iVRate;

        //　カレント位置を0に
        iCurrentLine = 0;

        //　編集中の位置をクリア
        iCurrentPosition = 0;

        abyNewData = new byte[iNewHeight][(iNewWidth+7) / 8];

        abyBits = new byte[] { (byte)0x80, (byte)0x40, (byte)0x20,
                                0x10, 0x08, 0x04, 0x02, 0x01};

        iOrgData	= 0;
        iJ			= 0;
        iK			= 0;
        iM			= 0;
        iTempBase	= 0;

        // 行ループ
        for (iI=0; iI<abyOrgData.length; iI++) {

            // ビット構成をいったんクリア
            iOrgData = 0;
            // 編集中の位置をクリア
            iCurrentPosition = 0;

            // 桁ループ
            for (iJ=0; iJ<abyOrgData[0].length; iJ++) {

                // iTempBase is the index of the first output dot of the current expanded byte,
                // within the 8*iHRate dots this source byte produces.
                iTempBase = 0;
                // ドット拡張ループ
                for (iK=0; (iK<iHRate) && (iCurrentPosition<abyNewData[0].length); iK++) {

                    // The previous output byte stays in bits 8..15 so the margin shift can carry
                    // its low bits into this one.
                    iOrgData = iOrgData << 8;

                    // 8ビット（１バイト）処理する
                    for (iM=0;iM<8; iM++) {

                        // もしiJ番目のビットが　1　だったら
                        if ((abyOrgData[iI][iJ] & abyBits[((iTempBase+iM)/iHRate)]) != 0) {
                            // Masking with 0xff stops the negative byte 0x80 from sign-extending
                            // into higher bits. Output dot (iTempBase+iM) repeats source dot
                            // (iTempBase+iM)/iHRate; at iHRate 2, output byte 0 takes source dots
                            // 0,0,1,1,2,2,3,3.
                            iOrgData = iOrgData | ((int)abyBits[iM] & 0xff);
                        }
                    }
                    // 左にずらしたバイト情報を右詰めにする
                    abyNewData[iCurrentLine][iCurrentPosition] = (byte)((iOrgData >> iMargin) & 0xff);
                    iCurrentPosition++;
                    iTempBase+=8;
                }
            }

            // 位置情報が　abyNewData[]の右端になかったら
             // 8ドット単位で処理しているせいで端数が出てくるための対処処理
            if (iCurrentPosition < abyNewData[0].length) {
                 // Flushes the dots pushed past the last full byte when the margin adds one.
                 iOrgData = iOrgData << 8;

                // 左にずらしたバイト情報を右詰めにする
                abyNewData[iCurrentLine][iCurrentPosition] = (byte)((iOrgData >> iMargin) & 0xff);
            }

            // ここからライン処理（縦倍率分の行を複製）
            for (iK=1;iK<iVRate;iK++) {
                // newDataのコピー
                abyNewData[iCurrentLine+iK] = abyNewData[iCurrentLine];
            }
            // The iVRate copies made above share one row array, so writing into one changes them
            // all. The next source row starts below them.
            iCurrentLine += iVRate;
        }
        return abyNewData;
    }

    /**
     * Rotate image data in a margin.
     * This method can process over 8bit shifting.
     * This method can not process widen image.
     *
     * @param abyOrgData	original image data
     * @param iWidth		image width
     * @param iMargin		the bit count of shifting
     * @param iVRate		magnification of vertical
     * @param iHRate		magnification of horizon
     * @return				image data
     */
    public static byte[][] convRotate180WithinMargin(
                                    byte[][] abyOrgData,
                                    int iWidth,
                                    int iMargin,
                                    int iVRate,		// 掛け算倍率（縦）
                                    int iHRate) {	// 掛け算倍率（横）

        int		iI;				// 作業変数
        int		iJ;				// 作業変数
        int		iK;				// 作業変数
        int		iM;				// 作業変数
        int		iNewWidth;		// 新しい画像データのバイト数（マージン付き）
        int		iOrgData;		// マージンの考慮
        int		iLeftDots;		// The right margin

        int		iNewHeight;		//　新しい画像データの行数
        int		iCurrentLine;	//　現在編集中のライン数

        byte[][] abyNewData;

        int		iCurrentPosition;// 編集中の位置
        byte[]	abyBits;		// 1,2,4,8,16ドット倍用配列
        int[]	aiRotateBits;	// To rotate the image
        int		iTempBase;		// iK用Base値

        if (abyOrgData == null) {
            return null;
        }

        if ((iVRate < 0) || (iHRate < 0)) {
            return null;
        }

        // 等倍の場合は回転処理のみ
        if ((iVRate == 1) && (iHRate == 1)) {
            return(convRotate180WithinMargin(abyOrgData, iWidth, iMargin));
        }

        // マージンの範囲チェック
        if (iMargin >= 8) {
            // As in the 3-argument rotation, only margins of 8 or more are reset to 0.
            iMargin = 0;
        }

        // エラーがなければ
        iNewWidth = (iWidth * iHRate) + iMargin;

        iNewHeight = abyOrgData.length * iVRate;

        //　カレント位置を0に
        iCurrentLine = 0;

        //　編集中の位置をクリア
        iCurrentPosition = 0;

        abyNewData = new byte[iNewHeight][(iNewWidth+7) / 8];

        abyBits = new byte[] { (byte)0x80, (byte)0x40, (byte)0x20,
                                0x10, 0x08, 0x04, 0x02, 0x01};

        aiRotateBits = new int[] { 0x01000000, 0x02000000, 0x04000000,
                                0x08000000, 0x10000000, 0x20000000,
                                0x40000000, 0x80000000};

        iOrgData	= 0;
        iJ			= 0;
        iK			= 0;
        iM			= 0;
        iTempBase	= 0;

        // The right margin
        iLeftDots = abyNewData[0].length * 8 - iNewWidth;
        // iLeftDots is the padding at the right end of the output row. Width 20, iHRate 2 and
        // margin 3 give 48 - 43 = 5.
        if (iLeftDots < 0) {
            iLeftDots += 8;
        }

        // Rows are filled from the bottom up, and each row from its last byte, which turns the
        // image by 180 degrees.
        iCurrentLine = abyNewData.length-1;

        // 行ループ
        for (iI=0; iI<abyOrgData.length; iI++) {

            // ビット構成をいったんクリア
            iOrgData = 0;
            // 編集中の位置をクリア
            iCurrentPosition = abyNewData[iCurrentLine].length-1;

            //　桁ループ
            for (iJ=0; iJ<abyOrgData[0].length; iJ++) {

                iTempBase = 0;
                // ドット拡張ループ
                for (iK=0; (iK<iHRate) && (0 <= iCurrentPosition); iK++) {

                    // Moves the previous byte down to bits 16..23. The mask drops the sign bits
                    // copied in by >>.
                    iOrgData = (iOrgData >> 8) & 0x00ffffff;

                    // 8ビット（１バイト）処理する
                    for (iM=0;iM<8; iM++) {

                        // もしiJ番目のビットが　1　だったら
                        if ((abyOrgData[iI][iJ] & abyBits[((iTempBase+iM)/iHRate)]) != 0) {
                            // aiRotateBits puts source dot iM at bit 24+iM, which reverses the dot
                            // order within the byte.
                            iOrgData = iOrgData | (aiRotateBits[iM]);
                        }
                    }

                    // 左にずらしたバイト情報を右詰めにする
                    abyNewData[iCurrentLine][iCurrentPosition] = (byte)((iOrgData << iLeftDots >> 24) & 0xff);
                    // The stored byte was shifted up by iLeftDots. So the row's last byte starts
                    // with iLeftDots zero dots, and the image ends iMargin dots from the left
                    // edge.
                    iCurrentPosition--;
                    iTempBase+=8;
                }
            }

            // 位置情報が　abyNewData[]の右端になかったら
             // 8ドット単位で処理しているせいで端数が出てくるための対処処理
            if (0 <= iCurrentPosition) {
                // Flushes the dots left in bits 16..23 when the output row has one byte more than
                // was filled.
                iOrgData = (iOrgData >> 8) & 0x00ffffff;

                // 左にずらしたバイト情報を右詰めにする
                abyNewData[iCurrentLine][iCurrentPosition] = (byte)((iOrgData << iLeftDots >> 24) & 0xff);
            }

            // ここからライン処理（縦倍率分の行を複製）
            for (iK=1;iK<iVRate;iK++) {
                // newDataのコピー
                abyNewData[iCurrentLine-iK] = abyNewData[iCurrentLine];
            }
            // The copies made above share this row's array. The next source row goes iVRate lines
            // higher.
            iCurrentLine -= iVRate;
        }
        return abyNewData;
    }
}
