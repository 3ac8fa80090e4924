/*
 * Builds the bytes that store a column-format image in printer memory under a two-byte key code
 * with GS 8 L, and the GS ( L command that later prints that stored image at a chosen scale. The
 * image has a primary layer and an optional custom-colour layer. getImageCommand checks the input,
 * fills a fixed header and writes the data. In high-resolution mode it wraps the data in
 * resolution commands. It keeps the print command in a field, so getPrintingCommand() has a value
 * only after getImageCommand succeeds. The other print-command method rebuilds the same bytes from
 * settings alone, and command types other than 289 and 801 yield null throughout.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.io.ByteArrayOutputStream;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseNVDownloadImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

/**
 * ダウンロードグラフィックス(カラム形式)の画像コマンド作成クラス<br>
 * <br>
 ******************************************************************************
 */
public class DownloadGraphColumnImage
    extends ColumnImage
    implements BaseNVDownloadImageCommand10 {

    /* 印刷時に使用するコマンドを格納する。 */
    protected byte[] m_abyPrintingCommand = null;

    /**
     * <p>画像をレジスタに保存するコマンドを取得します。<br>
     * 墨色とカスタム色は同じコマンドにまとめて返します。
     * 印刷コマンドはgetPrintingCommandで取得できます。<p>
     *
     * @param  abyPrimaryColor 墨色イメージデータ
     * @param  abyCustomColor カスタム色イメージデータ
     * @param  commandStruct イメージコマンド設定情報
     * @param  sidewayPrintImageStruct サイドプリント印刷用イメージコマンド情報
     * @return 正常終了 : 画像登録コマンドのバイトデータ<br>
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
        // Only row 0 is checked, and its length serves as the width for the whole image.
        if (abyPrimaryColor[0].length == 0) {
            return null;
        }

        // A custom layer must match the primary layer in row count and row-0 length, because both
        // layers share the one width and height in the header. A mismatch returns null.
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
        ByteArrayOutputStream baoRegistData = new ByteArrayOutputStream();

        /*** RegistData(GS 8 L) ***/
        /* イメージ登録コマンド用構造体 */
        byte[] abyCommandHeader = {
            0x1D, 0x38, 0x4C, 0x00, 0x00, 0x00, 0x00, 0x30, 0x00, 0x30, 0x00, 0x00, 0x01,
            0x00, 0x00, 0x00, 0x00
        };

        /* データ印刷用コマンド用構造体 */
        byte[] abyPrintData = {
            0x1D, 0x28, 0x4C, 0x06, 0x00, 0x30, 0x00, 0x00, 0x00, 0x00, 0x00
        };

        /* 解像度変更用コマンド用構造体 */
        byte[] abyChangeDPIData = {
            0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x31, 0x33, 0x33
        };

        /* データ作成用コマンドメンバ */
        int iImagePixWidth = abyPrimaryColor[0].length;                   // 印刷データの横幅(dot)
        // The dot height comes from the settings and goes into the header. The byte height is the
        // array's row count and drives the length and getData. The two are not compared here.
        int iImagePixHeight = commandStruct.getImageHeight();             // 印刷データの縦幅(dot)
        int iImageByteHeight = abyPrimaryColor.length;                    // 印刷データの縦幅(Byte)
        int iWidthScale = commandStruct.getWidthScale();                  // 横方向の拡大倍率
        int iHeightScale = commandStruct.getHeightScale();                // 縦方向の拡大倍率
        int iCommandType = commandStruct.getCommandType();                // 印刷タイプ

        // 289 maps to function byte 0x54 and 801 maps to 0x44. The print command adds one to this
        // value, so the two must stay in step.
        switch (iCommandType) {
             case 289:
                 iCommandType = 0x54;
                 break;
             case 801:
                 iCommandType = 0x44;
                 break;
             default                    :
                 return null;
        }

        /* エラーチェック */
        if (iImagePixWidth > 65535) return null;                          // 横方向のドット数が2バイト超える場合はError
        if (iImagePixHeight > 65535) return null;                         // 縦方向のドット数が2バイト超える場合はError
        // The scales must be 1 to 16, and each is written as a single byte into print-command
        // bytes 9 and 10.
        if (iWidthScale < 1 || iWidthScale > 16) return null;             // 横方向の拡大倍率が設定値外の場合はError
        if (iHeightScale < 1 || iHeightScale > 16) return null;           // 縦方向の拡大倍率が設定値外の場合はError

        /* キーコードの変換 */
        int iKeycode = commandStruct.getKeyCode();                        // キーコード
        // The key code is split in base 95 and each part is shifted by 0x20. For key code 100,
        // 100/95=1 gives 0x21 and 100%95=5 gives 0x25. Codes 0 to 9024 keep both bytes within 0x20
        // to 0x7E. The same split must be used when printing, so the print command addresses the
        // same stored image.
        int iKc1 = (iKeycode / 95) + 0x20;                                // キーコード(上位byte)
        int iKc2 = (iKeycode % 95) + 0x20;                                // キーコード(下位byte)

        /* DPIの設定情報の取得 */
        boolean bHiResolution = false;
        // Bit 31 of the function type selects high resolution. Because 0x80000000 is a negative
        // int, this tests the sign bit.
        if ((commandStruct.getFunctionType() & 0x80000000) == 0x80000000) {
            bHiResolution = true;
        }

        /* 印刷データコマンド長を設定 */
        int iCommandLength;
        // The length counts the data, the one colour byte written before it, and the ten parameter
        // bytes at header bytes 7 to 16. For width 200 and byte height 3 this is 600+1+10=611. A
        // custom layer adds 601 more, giving 1212, and sets the colour count at byte 12 to 2.
        iCommandLength = iImagePixWidth * iImageByteHeight                // 印刷データ
                       + 1                                                // カラー指定
                       + 10;                                              // パラメータ
        if (abyCustomColor != null) {
            iCommandLength += iImagePixWidth * iImageByteHeight + 1;      // 印刷データ + カラー指定
            abyCommandHeader[12] = (byte)0x02;                            // カラー数
        }
        // The length is stored little-endian over four bytes, so 1212 (0x04BC) becomes BC 04 00
        // 00.
        abyCommandHeader[3] = (byte)(iCommandLength      & 0x000000FF);
        abyCommandHeader[4] = (byte)((iCommandLength    & 0x0000FF00)  >> 8);
        abyCommandHeader[5] = (byte)((iCommandLength    & 0x00FF0000)  >> 16);
        abyCommandHeader[6] = (byte)((iCommandLength    & 0xFF000000)  >> 24);
        abyCommandHeader[8] = (byte)iCommandType;             // 印刷タイプ
        abyCommandHeader[10] = (byte)iKc1;                              // キーコード(上位byte)
        abyCommandHeader[11] = (byte)iKc2;                              // キーコード(下位byte)
        abyCommandHeader[13] = (byte)(iImagePixWidth    & 0x000000FF);
        abyCommandHeader[14] = (byte)((iImagePixWidth   & 0x0000FF00) >> 8);
        abyCommandHeader[15] = (byte)(iImagePixHeight   & 0x000000FF);
        abyCommandHeader[16] = (byte)((iImagePixHeight  & 0x0000FF00) >> 8);

        // ByteArrayOutputStream.write(byte[]) declares IOException. Any exception, including one
        // from getData, returns null before the print-command field is updated.
        try {
            // In high resolution the resolution command is sent as declared before the header.
            // After the data it is sent again with bytes 7 and 8 set to 0x32.
            if (bHiResolution) {
                baoRegistData.write(abyChangeDPIData);
            }
            baoRegistData.write(abyCommandHeader);
            // Byte 0x31 precedes the primary data and 0x32 precedes the custom data; these are the
            // per-layer colour bytes counted in the length.
            baoRegistData.write(0x31);
            // Start 0 and the full byte height are passed, so the whole layer goes out in one
            // store command.
            baoRegistData.write(getData(abyPrimaryColor, 0, iImageByteHeight));
            if (abyCustomColor != null) {
                baoRegistData.write(0x32);
                baoRegistData.write(getData(abyCustomColor, 0, iImageByteHeight));
            }
            if (bHiResolution) {
                abyChangeDPIData[7] = 0x32;
                abyChangeDPIData[8] = 0x32;
                baoRegistData.write(abyChangeDPIData);
            }
        } catch (Exception ex) {
            return null;
        }

        /* 印刷コマンドの設定　*/
        abyPrintData[6] = (byte) iCommandType;
        // The print function is the store function plus one, so 0x54 becomes 0x55 and 0x44 becomes
        // 0x45.
        abyPrintData[6]++;                                                // 印刷用の機能番号
        abyPrintData[7] = (byte)iKc1;                                     // キーコード(上位byte)
        abyPrintData[8] = (byte)iKc2;                                     // キーコード(下位byte)
        abyPrintData[9] = (byte)iWidthScale;                              // 横方向の拡大倍率
        abyPrintData[10] = (byte)iHeightScale;                            // 縦方向の拡大倍率

        /* 印刷コマンドとして保持しておく。 */
        m_abyPrintingCommand = abyPrintData;

        /* サイドプリント印刷用にイメージ印刷コマンド情報を構造体に設定する。 */
        if(sidewayPrintImageStruct != null) {
            /* 印刷コマンドタイプ */
            sidewayPrintImageStruct.setCommandType(commandStruct.getCommandType());
            /* 印刷するイメージの横、縦幅[dot] */
            sidewayPrintImageStruct.setDotWidth(iImagePixWidth * iWidthScale);
            // Sideways sizes are in printed dots, halved in high resolution. Width 300 at scale 2
            // gives 600, or 300 in high resolution. The command type is stored unmapped as 289 or
            // 801, and the line feed equals the final dot height.
            sidewayPrintImageStruct.setDotHeight(iImagePixHeight * iHeightScale);
            /* 高解像度モード時は幅、高さとも１／２の値にする */
            if (bHiResolution) {
                /** 幅 */
                sidewayPrintImageStruct.setDotWidth(sidewayPrintImageStruct.getDotWidth() / 2);
                /** 高さ */
                sidewayPrintImageStruct.setDotHeight(sidewayPrintImageStruct.getDotHeight() / 2);
            }
            /* LF指定のドット数 */
            sidewayPrintImageStruct.setLineFeedDots(sidewayPrintImageStruct.getDotHeight());
        }

        // Only the store command is returned; the print command is fetched with
        // getPrintingCommand().
        return baoRegistData.toByteArray();
    }

    /**
     * <p>getImageCommandで作成した印刷コマンドを取得します。</p>
     *
     * @return 印刷コマンドのバイトデータ
     */
    @Override
    public byte[] getPrintingCommand() {
        // This returns null until a getImageCommand call succeeds. After that it returns the array
        // built by the latest successful call.
        return m_abyPrintingCommand;
    }

    /**
     * <p>レジスタに保存した画像を印刷するコマンドを取得します。
     * getImageCommandでDownload画像として保存している場合は、こちらのメソッドを使用します。</p>
     *
     * @param  imageCommandStruct 画像コマンド情報
     * @return 正常終了 : 印刷コマンドのバイトデータ<br>
     *         異常終了 : Null<br>
     */
    public byte[] getPrintingCommand(ImageCommandStruct imageCommandStruct) {
        /* データ印刷用コマンド用構造体 */
        byte[] abyPrintData = {
            0x1D, 0x28, 0x4C, 0x06, 0x00, 0x30, 0x00, 0x00, 0x00, 0x00, 0x00              // データ印刷
        };

        /* 拡大指定 */
        int iWidthScale = imageCommandStruct.getWidthScale();
        int iHeightScale = imageCommandStruct.getHeightScale();

        /* エラーチェック */
        int iCommandType = imageCommandStruct.getCommandType();           // 印刷タイプ
        /* 照合実施 */
        switch (iCommandType) {
             // The type mapping and scale checks match getImageCommand, so the function byte lines
             // up with what was stored. Any other type returns null.
             case 289:
                 iCommandType = 0x54;
                 break;
             case 801:
                 iCommandType = 0x44;
                 break;
             default                    :
                 return null;
        }
        if (iWidthScale < 1 || iWidthScale > 16) return null;             // 横方向の拡大倍率が設定値外の場合はError
        if (iHeightScale < 1 || iHeightScale > 16) return null;           // 縦方向の拡大倍率が設定値外の場合はError

        /* キーコードの変換 */
        int iKeycode = imageCommandStruct.getKeyCode();                   // キーコード
        // The same base-95 split as the store command is used, so a different key code here
        // addresses a different stored image.
        int iKc1 = (iKeycode / 95) + 0x20;                                // キーコード(上位byte)
        int iKc2 = (iKeycode % 95) + 0x20;                                // キーコード(下位byte)

        /* GS ( L 印刷コマンドを作成する。 */
        abyPrintData[6] = (byte) iCommandType;
        abyPrintData[6]++;                                                // 印刷用の機能番号
        abyPrintData[7] = (byte)iKc1;                                     // キーコード(上位byte)
        abyPrintData[8] = (byte)iKc2;                                     // キーコード(下位byte)
        abyPrintData[9] = (byte)iWidthScale;                              // 横方向の拡大倍率
        abyPrintData[10] = (byte)iHeightScale;                            // 縦方向の拡大倍率

        // A new array is built on each call, and the field used by getPrintingCommand() is left
        // untouched.
        return abyPrintData;
    }



    /**
     * <p>getImageCommandがレジスタモードの場合に印刷可能なサイズを
     * プリンタステータスから取得する命令を取得します。<br>
     *
     * @param iCommandType コマンドタイプ
     * @return 空き容量取得コマンド
     */
    @Override
    public byte[] getCheckFreeSizeCommand(int iCommandType) {
        byte[] bytCommand = null;

        // Each accepted type gets a new seven-byte GS ( L query that differs only in its last
        // byte: 0x34 for 289 and 0x33 for 801.
        switch (iCommandType) {

            case 289:
                bytCommand = new byte[]{
                    0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x34
                };
                break;

            case 801:
                bytCommand = new byte[]{
                    0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x33
                };
                break;

            /* それ以外のコマンドタイプはNullを返す。 */
            default:
                return null;
        }

        return bytCommand;


    }





}
