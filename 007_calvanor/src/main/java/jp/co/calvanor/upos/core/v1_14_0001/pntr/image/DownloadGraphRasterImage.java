/*
 * Builds the bytes that store a raster-format image in printer memory under a two-byte key code,
 * and the GS ( L command that later prints it at a chosen scale. The image has a primary layer and
 * an optional custom-colour layer. getImageCommand checks the arrays and settings and picks the
 * store header from bit 0x100 of the function type: GS 8 L with a four-byte length, or GS ( L with
 * a two-byte length. It keeps the print command in a field for getPrintingCommand(). The other
 * print-command method rebuilds those bytes from settings without storing them, and command types
 * other than 290 and 802 yield null.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.io.ByteArrayOutputStream;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseNVDownloadImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

/**
 * ダウンロードグラフィックス(ラスター形式)の画像コマンド作成クラス<br>
 * <br>
 ******************************************************************************
 */
public class DownloadGraphRasterImage
    extends RasterImage
    implements BaseNVDownloadImageCommand10 {

    /* 印刷時に使用するコマンドを格納する。 */
    private byte[] m_abyPrintingCommand = null;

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
        // Only row 0 is checked, and its length is taken as the byte width of every row.
        if (abyPrimaryColor[0].length == 0) {
            return null;
        }

        // The custom layer must match the primary layer's row count and row-0 length, since both
        // share one header size; otherwise the method returns null.
        if (abyCustomColor != null
            && (abyCustomColor.length != abyPrimaryColor.length
                || abyCustomColor[0].length != abyPrimaryColor[0].length)) {
            return null;
        }
        /* 設定情報が存在しなければNullを返す。 */
        if (commandStruct == null) {
            return null;
        }

        /* ヘッダ内の位置の調整値(GS ( L 形式では長さが2バイト短い) */
        int iCommandSelect = 0;
        // Bit 0x100 selects the GS ( L header, whose length field is two bytes instead of four.
        // iCommandSelect then shifts every later header index down by 2; for example, the colour
        // count moves from byte 12 to byte 10.
        int iFunctionType = commandStruct.getFunctionType();
        if ((iFunctionType & 0x100) != 0){

            iCommandSelect = 2;
        }

        /* イメージ登録コマンド用バッファ */
        ByteArrayOutputStream baoRegistData = new ByteArrayOutputStream();

        /*** RegistData(GS 8 L) ***/
        /* イメージ登録コマンド用構造体 */
        byte[] abyCommandHeader = {
            0x1D, 0x38, 0x4C, 0x00, 0x00, 0x00, 0x00, 0x30, 0x00, 0x30, 0x00, 0x00, 0x01,
            0x00, 0x00, 0x00, 0x00
        };

        /* GS ( L 形式のヘッダ */
        if(iCommandSelect == 2) { 
            // The short header keeps the same field order after its length, so one set of index
            // expressions fills both forms.
            abyCommandHeader = new byte[] {
                0x1D, 0x28, 0x4C, 0x00, 0x00, 0x30, 0x00, 0x30, 0x00, 0x00, 0x01,
                0x00, 0x00, 0x00, 0x00
            };
        }

        /* データ印刷用コマンド用構造体 */
        byte[] abyPrintData = {
            0x1D, 0x28, 0x4C, 0x06, 0x00, 0x30, 0x00, 0x00, 0x00, 0x00, 0x00
        };

        /* データ作成用コマンドメンバ */
        int iImagePixWidth = commandStruct.getImageWidth();               // 印刷データの横幅(dot)
        // In raster form the dot width comes from the settings, the byte width from row 0, and the
        // dot height from the row count. The byte width drives the length, and the dot width goes
        // into the header.
        int iImageByteWidth = abyPrimaryColor[0].length;                  // 印刷データの横幅(Byte)
        int iImagePixHeight = abyPrimaryColor.length;                     // 印刷データの縦幅(dot)
        int iWidthScale = commandStruct.getWidthScale();                  // 横方向の拡大倍率
        int iHeightScale = commandStruct.getHeightScale();                // 縦方向の拡大倍率
        int iCommandType = commandStruct.getCommandType();
        // 290 maps to 0x53 and 802 maps to 0x43; the print command adds 2 to give 0x55 and 0x45.
        switch (iCommandType) {
             case 290:
                 iCommandType = 0x53;
                 break;
             case 802:
                 iCommandType = 0x43;
                 break;
             default                    :
                 return null;
        }

        /* エラーチェック */
        if (iImagePixWidth > 65535) return null;                          // 横方向のドット数が2バイト超える場合はError
        if (iImagePixHeight > 65535) return null;                         // 縦方向のドット数が2バイト超える場合はError
        if (iWidthScale < 1 || iWidthScale > 16) return null;             // 横方向の拡大倍率が設定値外の場合はError
        if (iHeightScale < 1 || iHeightScale > 16) return null;           // 縦方向の拡大倍率が設定値外の場合はError

        /* キーコードの変換 */
        int iKeycode = commandStruct.getKeyCode();                        // キーコード
        // The key code is split in base 95 and offset by 0x20. Key code 190 gives 190/95=2, which
        // becomes 0x22, and 190%95=0, which becomes 0x20.
        int iKc1 = (iKeycode / 95) + 0x20;                                // キーコード(上位byte)
        int iKc2 = (iKeycode % 95) + 0x20;                                // キーコード(下位byte)

        /* 印刷データコマンド長を設定 */
        int iCommandLength;
        // For 50 bytes by 400 rows the length is 20000+1+10=20011. A custom layer adds 20011 more,
        // giving 40022.
        iCommandLength = iImageByteWidth * iImagePixHeight                // 印刷データ
                       + 1                                                // カラー指定
                       + 10;                                              // パラメータ
        if (abyCustomColor != null) {
            iCommandLength += iImageByteWidth * iImagePixHeight + 1;      // 印刷データ + カラー指定
            abyCommandHeader[12 - iCommandSelect] = (byte)0x02;                   // カラー数
        }
        /* GS ( L 形式では長さは2バイト */
        if (iCommandSelect == 2) {
            // With the two-byte length, anything over 65535 returns null. For example, 100 bytes
            // by 400 rows with a custom layer gives 80022, which the four-byte form would accept.
            if (iCommandLength > 65535) return null;                      // コマンド長が2バイトを超える場合はError
            abyCommandHeader[3] = (byte)(iCommandLength      & 0x000000FF);
            abyCommandHeader[4] = (byte)((iCommandLength    & 0x0000FF00)  >> 8);
        } else {
            // The four-byte form stores the length little-endian.
            abyCommandHeader[3] = (byte)(iCommandLength      & 0x000000FF);
            abyCommandHeader[4] = (byte)((iCommandLength    & 0x0000FF00)  >> 8);
            abyCommandHeader[5] = (byte)((iCommandLength    & 0x00FF0000)  >> 16);
            abyCommandHeader[6] = (byte)((iCommandLength    & 0xFF000000)  >> 24);
        }
        // The function byte, key code, dot width and dot height go at fixed offsets minus
        // iCommandSelect.
        abyCommandHeader[8 - iCommandSelect] = (byte)iCommandType;            // 印刷タイプ
        abyCommandHeader[10 - iCommandSelect] = (byte)iKc1;                           // キーコード(上位byte)
        abyCommandHeader[11 - iCommandSelect] = (byte)iKc2;                           // キーコード(下位byte)
        abyCommandHeader[13 - iCommandSelect] = (byte)(iImagePixWidth    & 0x000000FF);
        abyCommandHeader[14 - iCommandSelect] = (byte)((iImagePixWidth   & 0x0000FF00) >> 8);
        abyCommandHeader[15 - iCommandSelect] = (byte)(iImagePixHeight   & 0x000000FF);
        abyCommandHeader[16 - iCommandSelect] = (byte)((iImagePixHeight  & 0x0000FF00) >> 8);

        // write(byte[]) declares IOException, and any exception here returns null before the
        // print-command field changes. This class sends no resolution commands.
        try {
            baoRegistData.write(abyCommandHeader);
            baoRegistData.write(0x31);
            // Start row 0 and the full row count are passed, so each layer goes out in one store
            // command.
            baoRegistData.write(getData(abyPrimaryColor, 0, iImagePixHeight));
            if (abyCustomColor != null) {
                baoRegistData.write(0x32);
                baoRegistData.write(getData(abyCustomColor, 0, iImagePixHeight));
            }
        } catch (Exception ex) {
            return null;
        }

        /* 印刷コマンドの設定　*/
        abyPrintData[6] = (byte) iCommandType;
        // The print function is the store function plus 2, so 0x53 becomes 0x55 and 0x43 becomes
        // 0x45.
        abyPrintData[6] += 2;                                                // 印刷用の機能番号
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
            // Sideways sizes are scaled but not halved for high resolution. 400 rows at scale 2
            // give 800 dots, and that value is also the line feed.
            sidewayPrintImageStruct.setDotHeight(iImagePixHeight * iHeightScale);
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
        // from the latest successful call.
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
             // The mapping and checks match getImageCommand, so the print command addresses the
             // image stored under the same type and key.
             case 290:
                 iCommandType = 0x53;
                 break;
             case 802:
                 iCommandType = 0x43;
                 break;
             default                    :
                 return null;
        }
        if (iWidthScale < 1 || iWidthScale > 16) return null;             // 横方向の拡大倍率が設定値外の場合はError
        if (iHeightScale < 1 || iHeightScale > 16) return null;           // 縦方向の拡大倍率が設定値外の場合はError

        /* キーコードの変換 */
        int iKeycode = imageCommandStruct.getKeyCode();                   // キーコード
        // The same base-95 split is used, so a matching key code selects the same stored image.
        int iKc1 = (iKeycode / 95) + 0x20;                                // キーコード(上位byte)
        int iKc2 = (iKeycode % 95) + 0x20;                                // キーコード(下位byte)

        /* GS ( L 印刷コマンドを作成する。 */
        abyPrintData[6] = (byte) iCommandType;
        abyPrintData[6] += 2;                                                // 印刷用の機能番号
        abyPrintData[7] = (byte)iKc1;                                     // キーコード(上位byte)
        abyPrintData[8] = (byte)iKc2;                                     // キーコード(下位byte)
        abyPrintData[9] = (byte)iWidthScale;                              // 横方向の拡大倍率
        abyPrintData[10] = (byte)iHeightScale;                            // 縦方向の拡大倍率

        // A new array is built on each call, and the stored field is not touched.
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

        // Each accepted type gets a new GS ( L query that differs only in its last byte: 0x34 for
        // 290 and 0x33 for 802.
        switch (iCommandType) {

            case 290:
                bytCommand = new byte[]{
                    0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x34
                };
                break;

            case 802:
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
