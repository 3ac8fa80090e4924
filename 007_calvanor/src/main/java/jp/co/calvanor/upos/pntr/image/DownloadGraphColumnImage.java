/*
 * Builds printer byte commands for column-format images. getImageCommand checks the image arrays
 * and the ImageCommandStruct, then packs a registration command holding one or two color planes,
 * wrapped in a resolution-change command when high resolution is requested. On success it also
 * stores the matching GS ( L print command and fills the sideway print struct.
 * getPrintingCommand() returns that stored command, so it stays null until a getImageCommand call
 * passes every check; the one-argument overload rebuilds the same print bytes from a struct
 * without storing them.
 */
package jp.co.calvanor.upos.pntr.image;

import java.io.ByteArrayOutputStream;

public class DownloadGraphColumnImage extends ColumnImage implements BaseNVDownloadImageCommand10 {

    /**
     *  プリンター印刷命令(GS ( L)
     *	の命令列を保持するためのメンバ変数
     */
    protected byte[] m_abyPrintingCommand;

    public DownloadGraphColumnImage() {
        m_abyPrintingCommand = null;
    }

    /**
     * Download user image data.(The maximum size is a NV memory size.)
     * This method is to make a command of the user image data.
     *
     * @param abyPrimaryColor Image data for first color
     * @param abyCustomColor Image data for second color
     * @param commandStruct Command information from user
     * @param sidewayPrintImageStruct The image data exclusively for the sideway print.
     */
    public byte[] getImageCommand(byte[][] abyPrimaryColor,
                                byte[][] abyCustomColor,
                                ImageCommandStruct commandStruct,
                                SidewayPrintImageStruct sidewayPrintImageStruct) {

        ByteArrayOutputStream baoRegistData;

        // Checks arguments
        if (abyPrimaryColor == null
            || abyPrimaryColor.length == 0
            || abyPrimaryColor[0].length == 0) {
            return null;
        }
        // A second color plane is optional, but when given it must match the primary plane in row
        // count and in the length of its first row.
        if (abyCustomColor != null
            && (abyCustomColor.length != abyPrimaryColor.length
               || abyCustomColor[0].length != abyPrimaryColor[0].length)) {
            return null;
        }
        if (commandStruct == null) {
            return null;
        }

        // Initialize
        baoRegistData = new ByteArrayOutputStream();

        // 登録、印刷、解像度変更に使うコマンドデータ
        byte[] abyCommandHeader  = { 0x1d, 0x38, 0x4c, 0x00, 0x00, 0x00, 0x00, 0x30, 0x00, 0x30, 0x00,0x00, 0x01, 0x00, 0x00, 0x00, 0x00 };
        // Print command template; bytes 6 to 10 are filled in after the registration data has been
        // written.
        byte[] abyPrintData      = { 0x1d, 0x28, 0x4c, 0x06, 0x00, 0x30, 0x00, 0x00, 0x00, 0x00, 0x00 };
        // Written once before the header and again after the data, with bytes 7 and 8 changed to
        // 0x32 in between, so this array is mutated and must be written first.
        byte[] abyChangeDPICom   = { 0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x31, 0x33, 0x33 };

        int iImagePixWidth;		// Image width(pixel)
        int iImagePixHeight;	// Image height(pixel)
        int iImageByteHeight;	// Image height(column byte)

        int iWidthScale;
        int iHeightScale;
        int iCommandType;

        // Each inner element is one pixel column, so the pixel width is the inner length and the
        // outer length is the height in byte rows.
        iImagePixWidth	 = abyPrimaryColor[0].length;

        // Pixel height comes from the struct, not the array, so it can be less than byte rows
        // times 8.
        iImagePixHeight  = commandStruct.getImageHeight();
        iImageByteHeight = abyPrimaryColor.length;

        iWidthScale = commandStruct.getWidthScale();
        iHeightScale = commandStruct.getHeightScale();

        iCommandType = commandStruct.getCommandType();
        // Only command types 289 and 801 are accepted; any other type returns null before anything
        // is built.
        switch (iCommandType) {
            case 289:
                iCommandType = 0x54;
                break;
            case 801:
                iCommandType = 0x44;
                break;
            default:
                return null;
        }

        // 有効データ範囲のチェック
        if(iImagePixWidth > 0xffff) {
            return null;
        }
        if(iImagePixHeight > 0xffff) {
            return null;
        }

        if(iWidthScale < 1 || iWidthScale > 16) {
            return null;
        }
        if(iHeightScale < 1 || iHeightScale > 16) {
            return null;
        }

        int iKeycode = commandStruct.getKeyCode();
        // Splits the key code into two base-95 digits offset by 0x20; for example, key code 200
        // gives 200/95=2 → 0x22 and 200%95=10 → 0x2a.
        int iKc1 = iKeycode / 95 + 0x20;
        int iKc2 = iKeycode % 95 + 0x20;
        boolean bHiResolution = false;
        // High resolution is selected when the top bit (0x80000000) of the function type is set.
        if((commandStruct.getFunctionType() & 0x80000000l) == 0x80000000l){
            bHiResolution = true;
        }

        int iCommandLength;
        // データ長の設定
        iCommandLength = (iImagePixWidth * iImageByteHeight) + 1 + 10; // +1はデータコード分

        // pairが存在するか否かに応じな参照コードを設定
        if(abyCustomColor != null){
            // Byte 12 stays 1 for a single plane and becomes 2 when a second plane follows.
            abyCommandHeader[12] = 2;
            iCommandLength = iCommandLength + (iImagePixWidth * iImageByteHeight) + 1; // pairが存在するので長くする
        }
        // Writes the length little-endian into header bytes 3 to 6.
        abyCommandHeader[3] = (byte)(iCommandLength & 0xff);
        abyCommandHeader[4] = (byte)((iCommandLength & 0xffff) >>  8);
        abyCommandHeader[5] = (byte)((iCommandLength & 0xffffff)>>  16);
        abyCommandHeader[6] = (byte)((iCommandLength & 0xffffffff)>> 24);

        abyCommandHeader[8] = (byte)iCommandType;
        abyCommandHeader[10] = (byte)iKc1;
        abyCommandHeader[11] = (byte)iKc2;

        // Width and height go into header bytes 13 to 16, low byte first.
        abyCommandHeader[13] = (byte)(iImagePixWidth &0xff);
        abyCommandHeader[14] = (byte)((iImagePixWidth & 0x00ffffff)>>8);
        abyCommandHeader[15] = (byte)(iImagePixHeight &0xff);
        abyCommandHeader[16] = (byte)((iImagePixHeight & 0x00ffffff)>>8);

        // データ構造体にデータをセットする
        try {
            // 高解像度にするためのコマンド
            if(bHiResolution){
                baoRegistData.write(abyChangeDPICom);
            }
            baoRegistData.write(abyCommandHeader);
            // 1色目のデータ
            baoRegistData.write(0x31);
            baoRegistData.write(getData(abyPrimaryColor, 0, iImageByteHeight));
            if (abyCustomColor != null) {
                baoRegistData.write(0x32);
                baoRegistData.write(getData(abyCustomColor, 0, iImageByteHeight));
            }

            // 高解像度にするためのコマンドの修正
            if(bHiResolution){
                abyChangeDPICom[7] = 0x32;
                abyChangeDPICom[8] = 0x32;
                baoRegistData.write(abyChangeDPICom);
            }
        }
        catch (Exception ex) {
            return null;
        }

        // 生成したコマンドを保持
        abyPrintData[6] = (byte)(iCommandType + 1);
        // The print command reuses the same key code bytes as the registration header, so it
        // refers to the image that was just registered.
        abyPrintData[7] = (byte)iKc1;
        abyPrintData[8] = (byte)iKc2;
        abyPrintData[9] = (byte)iWidthScale;
        abyPrintData[10] = (byte)iHeightScale;
        // Stored only here, after every check and write has succeeded; a later failing call leaves
        // the previous command in place.
        m_abyPrintingCommand = abyPrintData;

        // サイドウェイ印刷用に設定
        if (sidewayPrintImageStruct != null) {
            sidewayPrintImageStruct.setCommandType(
                                        commandStruct.getCommandType());
            // Sizes are in dots after scaling; for example, width 100 at scale 2 gives 200, which
            // high resolution halves back to 100.
            sidewayPrintImageStruct.setDotWidth(iImagePixWidth * iWidthScale);
            sidewayPrintImageStruct.setDotHeight(iImagePixHeight*iHeightScale);
            // 高解像度だったとき特別の対処が必要
            if(bHiResolution){
                sidewayPrintImageStruct.setDotWidth(
                                            sidewayPrintImageStruct.getDotWidth()/2);
                sidewayPrintImageStruct.setDotHeight(
                                        sidewayPrintImageStruct.getDotHeight()/2);
            }
            // 1ライン分の改行ドット数もここで出しておく
            sidewayPrintImageStruct.setLineFeedDots(
                                        sidewayPrintImageStruct.getDotHeight());
        }
        // Returns the full byte sequence: optional resolution command, header, planes, then the
        // optional second resolution command.
        return baoRegistData.toByteArray();
    }

    public byte[] getPrintingCommand() {
        return m_abyPrintingCommand;
    }

    /**
     * Builds the same bytes as the stored print command, but neither checks high resolution nor
     * updates the stored field.
     */
    public byte[] getPrintingCommand(ImageCommandStruct imageCommandStruct) {

        byte[] abyPrintData      = { 0x1d, 0x28, 0x4c, 0x06, 0x00, 0x30, 0x00, 0x00, 0x00, 0x00, 0x00 };

        int iWidthScale;
        int iHeightScale;
        int iCommandType;

        iWidthScale = imageCommandStruct.getWidthScale();
        iHeightScale = imageCommandStruct.getHeightScale();
        iCommandType = imageCommandStruct.getCommandType();
        switch (iCommandType) {
            case 289:
                iCommandType = 0x54;
                break;
            case 801:
                iCommandType = 0x44;
                break;
            default:
                return null;
        }

        if(iWidthScale < 1 || iWidthScale > 16) {
            return null;
        }
        if(iHeightScale < 1 || iHeightScale > 16) {
            return null;
        }

        int iKeycode = imageCommandStruct.getKeyCode();
        int iKc1 = iKeycode / 95 + 0x20;
        int iKc2 = iKeycode % 95 + 0x20;

        abyPrintData[6] = (byte)(iCommandType + 1);
        abyPrintData[7] = (byte)iKc1;
        abyPrintData[8] = (byte)iKc2;
        abyPrintData[9] = (byte)iWidthScale;
        abyPrintData[10] = (byte)iHeightScale;

        return abyPrintData;
    }

    /**
     * The command to check the free size to download user image data.
     * @param iCommandType Image command type
     * @return Command to check the free size
     */
    public byte[] getCheckFreeSizeCommand(int iCommandType) {
        byte[] abyPrintData = null;

        // The two query commands differ only in their last byte, chosen by command type; any other
        // type returns null.
        switch (iCommandType) {
        // NVイメージ
        case 289:
            abyPrintData = new byte[] {0x1d, 0x28, 0x4c, 0x02, 0x00, 0x30, 0x34};
            break;
        // FSイメージ
        case 801:
            abyPrintData = new byte[] {0x1d, 0x28, 0x4c, 0x02, 0x00, 0x30, 0x33};
            break;
        default:
            return null;
        }
        return abyPrintData;
    }

}
