/*
 * Builds a command stream that prints a column-format image at once, without keeping it under a
 * key. The image is cut into bands of at most 64 dots, or 128 in high resolution. Each band gets a
 * GS 8 L store header and its data, then an optional custom-colour header and data, then a GS ( L
 * print command. The last band's header is rewritten for its shorter height. For sideways
 * printing, line feeds go between bands and the stream and sizes are copied into the
 * SidewayPrintImageStruct. Bad input or any write failure returns null.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

/**
 * グラフィックス(カラム形式)の画像コマンド作成クラス<br>
 * <br>
 ******************************************************************************
 */
public class GraphColumnImage
    extends ColumnImage
    implements BaseImageCommand10 {

    /**
     * <p>画像を印刷するコマンドを取得します。<br>
     *
     * @param  abyPrimaryColor 墨色イメージデータ
     * @param  abyCustomColor カスタム色イメージデータ
     * @param  commandStruct イメージコマンド設定情報
     * @param  sidewayPrintImageStruct サイドプリント印刷用イメージコマンド情報
     * @return 正常終了 : 印刷コマンドのバイトデータ<br>
     *         異常終了 : Null<br>
     */
    public byte[] getImageCommand(
            byte[][] abyPrimaryColor,
            byte[][] abyCustomColor,
            ImageCommandStruct commandStruct,
            SidewayPrintImageStruct sidewayPrintImageStruct) {

        /* 印刷するデータが存在しない場合はNullを返す。*/
        if (abyPrimaryColor == null) {
            return null;
        }
        if (abyPrimaryColor.length == 0) {
            return null;
        }
        // Only row 0 is checked, and its length serves as the width in dots for every band.
        if (abyPrimaryColor[0].length == 0) {
            return null;
        }

        // The custom layer must match the primary layer in row count and row-0 length, since both
        // are sent with the same header.
        if (abyCustomColor != null
            && (abyCustomColor.length != abyPrimaryColor.length
                || abyCustomColor[0].length != abyPrimaryColor[0].length)) {
            return null;
        }
        /* 設定情報が存在しなければNullを返す。 */
        if (commandStruct == null) {
            return null;
        }

        /* イメージ登録コマンド用バッファ */
        ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();

        /* イメージ登録コマンド用構造体 */
        byte[] abyCommandHeader = {
            0x1D, 0x38, 0x4C, 0x00, 0x00, 0x00, 0x00, 0x30, 0x71, 0x30, 0x00, 0x00, 0x31,
            0x00, 0x00, 0x00, 0x00
        };

        /* データ印刷用コマンド用構造体 */
        byte[] abyPrintData = {
            0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x32
        };

        /* 解像度変更用コマンド用構造体 */
        byte[] abyChangeDPIData = {
            0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x31, 0x33, 0x33
        };

        /* サイドプリント用改行コマンド用構造体 */
        byte[] abyLFData = {
            0x1B, 0x4A, 0x00
        };

        /* データ作成用コマンドメンバ */
        boolean bHiResolution = false;                                    // 高解像モード
        // Bit 31 of the function type, the sign bit of the int, selects high resolution.
        if ((commandStruct.getFunctionType() & 0x80000000) == 0x80000000) {
            bHiResolution = true;
        }
        // Every header carries the band height, not the image height. High resolution doubles the
        // band to 128 dots and 16 bytes.
        int iCommandMaxPixHeight = 64;                                    // コマンドで表現可能な高さ(dot)
        int iCommandMaxByteHeight = 8;                                    // コマンドで表現可能な高さ(Byte)
        // 高解像モードの場合はコマンドで表現可能な高さを2倍にする
        if (bHiResolution) {
            iCommandMaxPixHeight *= 2;
            iCommandMaxByteHeight *= 2;
        }
        int iImagePixHeight = commandStruct.getImageHeight();             // 印刷データの縦幅(dot)
        int iImageByteHeight = abyPrimaryColor.length;                    // 印刷データの縦幅(Byte)
        // The scales go straight into header bytes 10 and 11, and the 1-to-16 check runs on those
        // stored byte values.
        abyCommandHeader[10] = (byte)commandStruct.getWidthScale();
        abyCommandHeader[11] = (byte)commandStruct.getHeightScale();

        /* エラーチェック */
        if (abyCommandHeader[10] < 1 || abyCommandHeader[10] > 16) return null; // 横方向の拡大倍率が設定値外の場合はError
        if (abyCommandHeader[11] < 1 || abyCommandHeader[11] > 16) return null; // 縦方向の拡大倍率が設定値外の場合はError
        // The width goes into the two-byte field at bytes 13 and 14, hence the 65535 limit.
        if (abyPrimaryColor[0].length > 65535) return null;               // 横方向(イメージ)のドット数が2バイト超える場合はError

        /* サイドプリント用処理 */
        boolean bSidewayPrint = false;
        // A non-null SidewayPrintImageStruct turns on the line feeds between bands and the filling
        // of that struct at the end.
        if (sidewayPrintImageStruct != null) {
            bSidewayPrint = true;
        }

        int iLFDot = 0;
        int iLastLFDot = 0;
        boolean bOneCommand = false;
        // The full-band feed is the band height times the height scale. The last-band feed uses
        // the leftover height instead. For 150 dots at scale 2 in normal mode, full bands get 128
        // and the last gets 22×2=44. If the height divides evenly, as with 128 dots, the last feed
        // is also 128.
        if(bSidewayPrint) {

            /* GS 8 L コマンド(1回)で印刷するイメージの高さのドット数を設定する */
            /* コマンドで指定できる最大ドット数*印刷拡大率とする */
            iLFDot = iCommandMaxPixHeight * abyCommandHeader[11];

            /* 高さの余り */
            int iRemainder = iImagePixHeight % iCommandMaxPixHeight;
            if(iRemainder != 0) {

                iLastLFDot = iRemainder * abyCommandHeader[11];
            } else {

                /* 割り切れる場合は最後もコマンドで指定できる最大ドット数*印刷拡大率とする */
                iLastLFDot = iCommandMaxPixHeight * abyCommandHeader[11];
            }

            /* コマンドが1回のみか否かを判断して設定する */
            if(iImagePixHeight / iCommandMaxPixHeight == 0) {

                /* 最大高さ未満の場合は1回のみ */
                bOneCommand = true;
            } else if ((iImagePixHeight / iCommandMaxPixHeight == 1)
                    && (iRemainder == 0)){

                /* 最大高さと同じ場合も1回のみ */
                bOneCommand = true;
            }

            /* 高解像度モード時は印刷する高さをそれぞれ1/2となる */
            if(bHiResolution) {

                // High resolution halves both feeds, so 128×2=256 becomes 128.
                iLFDot = iLFDot / 2;
                iLastLFDot = iLastLFDot / 2;
            }

            // This first value is replaced by writeLineFeed before any feed is written.
            abyLFData[2] = (byte)iLFDot;
        }

        /* イメージコマンド長の送信設定 */
        int iCommandLength =
              ((abyPrimaryColor[0].length) * (iCommandMaxByteHeight))   // 印刷データ、縦はコマンドの最大高さを設定。
            + 10;                                                         // パラメータ
        // The colour sits in header byte 12, so no extra colour byte is counted. For width 200 in
        // normal mode the length is 200×8+10=1610 (0x064A), stored as 4A 06 00 00.
        abyCommandHeader[3] = (byte)(iCommandLength & 0x000000FF);
        abyCommandHeader[4] = (byte)((iCommandLength & 0x0000FF00) >> 8);
        abyCommandHeader[5] = (byte)((iCommandLength & 0x00FF0000) >> 16);
        abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24);
        abyCommandHeader[13] = (byte)(abyPrimaryColor[0].length & 0x000000FF);
        abyCommandHeader[14] = (byte)((abyPrimaryColor[0].length & 0x0000FF00) >> 8);
        // The header's dot height starts as the full band height and changes only for a short last
        // band.
        abyCommandHeader[15] = (byte)(iCommandMaxPixHeight & 0x000000FF); // コマンドの最大高さ(dot)
        abyCommandHeader[16] = (byte)((iCommandMaxPixHeight & 0x0000FF00) >> 8);

        try {
            /* 高解像モードの場合は解像度モードの変更 */
            if(bHiResolution) {
                // The resolution change is sent once before all bands and reversed once after
                // them.
                baoPrintData.write(abyChangeDPIData);
            }

            /*
             * データ送信
             * コマンドの最大高さごとにデータを分割して送信する
             * (最後の部分だけコマンドの高さを変更してから送信する)
             * iLoopCnt はコマンド実行回数となる。
             */
            int iNextOffset = 0;                                          // 次回処理オフセット
            // The band count is the byte height divided by the band byte height, rounded up. 19
            // bytes in 8-byte bands give (19+7)/8=3.
            int iLoopMax = (iImageByteHeight + (iCommandMaxByteHeight - 1)) / iCommandMaxByteHeight;  // コマンド回数
            int iLoopCnt = 0;                                             // コマンド部カウント
            int iCommandByteHeight = iCommandMaxByteHeight;

            // iNextOffset marks the end of the current band, so when it reaches the byte height
            // this is the last band.
            for(int i = 0; i < iImageByteHeight; i += iCommandMaxByteHeight) {
                iNextOffset += iCommandMaxByteHeight;
                iLoopCnt ++;

                /* 最後のコマンドで、高さが最大高さで割り切れない場合はヘッダを再設定する */
                if (iNextOffset >= iImageByteHeight) {
                    // Tracing 150 dots, 19 bytes and width 200: the third band gets 150%64=22
                    // dots, 19%8=3 bytes, and length 200×3+10=610. If the byte remainder is 0, the
                    // full band byte height is kept.
                    if(iImagePixHeight % iCommandMaxPixHeight != 0) {

                        // イメージコマンド長の再計算
                        iCommandMaxPixHeight = iImagePixHeight % iCommandMaxPixHeight;      // 残りコマンドの高さ(dot)
                        iCommandByteHeight = iImageByteHeight % iCommandMaxByteHeight;      // 残りコマンドの高さ(byte)
                        if (iCommandByteHeight == 0) iCommandByteHeight = iCommandMaxByteHeight;
                        iCommandLength =
                            ((abyPrimaryColor[0].length) * (iCommandByteHeight))
                            + 10;                                                             // パラメータ

                        // イメージコマンド(ヘッダー)の再設定
                        abyCommandHeader[3] = (byte)(iCommandLength & 0x000000FF);
                        abyCommandHeader[4] = (byte)((iCommandLength & 0x0000FF00) >> 8);
                        abyCommandHeader[5] = (byte)((iCommandLength & 0x00FF0000) >> 16);
                        abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24);
                        abyCommandHeader[15] = (byte)(iCommandMaxPixHeight & 0x000000FF);     // コマンドの高さ(dot)
                        abyCommandHeader[16] = (byte)((iCommandMaxPixHeight & 0x0000FF00) >> 8);
                    }
                }

                /* 墨色画像データ */
                abyCommandHeader[12] = 0x31;                        //'1'

                // m_bAlignment and m_iHorizontalPosition are inherited. When alignment is on, the
                // position command goes before every header, including the custom-colour one.
                if (m_bAlignment) {
                    baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
                }

                baoPrintData.write(abyCommandHeader);                         // イメージ登録コマンド
                // getData receives the band's start row and its byte height, which is smaller only
                // in a rewritten last band.
                baoPrintData.write(getData(abyPrimaryColor, i, iCommandByteHeight));
                // The custom layer reuses the header with byte 12 set to 0x32. Byte 12 is set back
                // to 0x31 at the start of each band.
                if (abyCustomColor != null) {

                    /* カスタム色データが存在する場合墨データの後にカスタム色データを追加 */
                    abyCommandHeader[12] = 0x32;                              // '2'

                    if (m_bAlignment) {
                        baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
                    }

                    baoPrintData.write(abyCommandHeader);                     // イメージ登録コマンド
                    baoPrintData.write(getData(abyCustomColor, i, iCommandByteHeight));
                }
                // Each band gets one print command after both layers, so a band is printed before
                // the next one is stored.
                baoPrintData.write(abyPrintData);                             // イメージ印刷コマンド

                /* サイドプリント機能の場合、 LFのコマンド送信を追加 */
                if(bSidewayPrint) {

                    // Bands before the second-to-last get the full feed, the second-to-last gets
                    // the last-band feed, and the final band gets none. With 3 bands this writes
                    // 128 after band 1, 44 after band 2, and nothing after band 3. A single band
                    // writes no feed.
                    if(iLoopCnt == iLoopMax - 1) {

                        /* ループ回数が最後の回数 - 1の場合に最終回用のLF指定のドット数としてコマンド送信する */
                        writeLineFeed(baoPrintData, abyLFData, iLastLFDot);
                    } else if(iLoopCnt < iLoopMax) {

                        /* ループ回数が最終以前の回数 */
                         writeLineFeed(baoPrintData, abyLFData, iLFDot);
                    }
                }
            }

            /* 解像度を戻す */
            if(bHiResolution){
                // The resolution command is sent again with bytes 7 and 8 set to 0x32 to end
                // high-resolution mode.
                abyChangeDPIData[7] = (byte)0x32;                 // '2'
                abyChangeDPIData[8] = (byte)0x32;                 // '2'
                baoPrintData.write(abyChangeDPIData);
            }
        } catch (Exception ex) {
            // Any exception, from a write or from getData, makes the method return null, and the
            // sideways struct is then left unfilled.
            return null;
        }

        /* サイドプリント印刷用にイメージ印刷コマンド情報を構造体に設定する。 */
        if (bSidewayPrint) {

            /* 印刷コマンドタイプ */
            sidewayPrintImageStruct.setCommandType(33);

            /* 印刷するイメージの横、縦幅[dot] */
            sidewayPrintImageStruct.setDotWidth(commandStruct.getImageWidth() * commandStruct.getWidthScale());
            // Sideways sizes use the settings' width and height times the scale, halved in high
            // resolution. The command type is recorded as 33.
            sidewayPrintImageStruct.setDotHeight(commandStruct.getImageHeight() * commandStruct.getHeightScale());

            // 高解像度モード時は幅、高さとも半分の値にする
            if(bHiResolution) {

                /** 幅 */
                sidewayPrintImageStruct.setDotWidth(sidewayPrintImageStruct.getDotWidth() / 2);

                /** 高さ */
                sidewayPrintImageStruct.setDotHeight(sidewayPrintImageStruct.getDotHeight() / 2);
            }

            /** LF指定のドット数 */
            /* コマンドが1回のみの場合は最終回用のドット数とする。 */
            if(bOneCommand) {

                // bOneCommand is true when the height fits in one band, such as 64 dots or less in
                // normal mode. In that case the reported feed is the last-band value; otherwise it
                // is the full-band value.
                sidewayPrintImageStruct.setLineFeedDots(iLastLFDot);
            } else {

                sidewayPrintImageStruct.setLineFeedDots(iLFDot);
            }

            /** 印刷コマンド */
            sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
        }

        // The same stream copied into the sideways struct is returned.
        return baoPrintData.toByteArray();
    }

    /* 1バイトで表現できないドット数はLFコマンドを分けて送信する */
    private static void writeLineFeed(ByteArrayOutputStream bao, byte[] abyLFData, int iDot)
            throws IOException {
        // A feed is split into 255-dot commands plus a remainder because the amount is one byte.
        // 300 becomes 255 then 45, and 0 still writes one command. Byte 2 of the passed array is
        // overwritten each time.
        int iRest = iDot;
        while (iRest > 255) {
            abyLFData[2] = (byte)255;
            bao.write(abyLFData);
            iRest -= 255;
        }
        abyLFData[2] = (byte)iRest;
        bao.write(abyLFData);
    }
}
