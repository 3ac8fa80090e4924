/*
 * Builds a GS v 0 raster bit-image command from monochrome image rows, where each row is an array
 * of bytes and each byte holds 8 dots. It checks the data and mode, then writes the mode, the row
 * length in bytes and the row count little-endian into the 8-byte header. It then appends every
 * row in order. When alignment has been enabled through setAlignmentEnable, an ESC $ position
 * command built from the value given to setHorizontalPosition is placed first, so both setters
 * must be called before getImageCommand. An optional sideways struct receives the same command and
 * its dot size, and every failure returns null rather than throwing.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * <p>概要 : ラスターイメージ印刷用ラスターイメージコマンド作成情報クラス</p>
 */
public class RasterImage implements BaseImageCommand10 {
    /** <p>水平位置</p> */
    protected int m_iHorizontalPosition = 0;

    /** <p>アライメント有効/無効(有効ならtrue)</p> */
    protected boolean m_bAlignment = false;

    /**
     * <p>ラスターイメージコマンドを取得する</p>
     */
    @Override
    public byte[] getImageCommand(byte[][] abyPrimaryColor,
                                  byte[][] abyCustomColor,
                                  ImageCommandStruct commandStruct,
                                  SidewayPrintImageStruct sidewayPrintImageStruct) {

        // Only the first row's length is used as the width, so every row is expected to be that
        // many bytes long.
        if((abyPrimaryColor == null) ||
           (abyPrimaryColor.length == 0) ||
           (abyPrimaryColor[0].length == 0)) {

            return null;
        }

        if(commandStruct == null) {

            return null;
        }

        ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();

        // Print Data
        byte[] abyCommandHeader = new byte[]{
            0x1d,   // GS
            'v',    // ASCII 'v' (76HEX)
            0x30,   // HEX 30
            0x00,   // mode   // default 0
            0x00,   // X LSB   // default 0
            0x00,   // X MSB   // default 0
            0x00,   // Y LSB   // default 0
            0x00    // Y MSB   // default 0
        };

        // The function type is used directly as the raster mode; only 0 to 3 and 48 to 51 are
        // accepted.
        int iMode = commandStruct.getFunctionType();

        // 横幅 <= 64kbyte
        if(abyPrimaryColor[0].length > 65535) {
            return null;
        }

        // 縦幅 <= 64kbyte
        if(abyPrimaryColor.length > 65535) {
            return null;
        }


        // mode=0-3 or mode>=48  &  mode<=51
        if( iMode < 0 ||
            ((iMode > 3) &&
             (iMode < 48)) ||
            (iMode > 51)) {

            return null;
        }

        // mode
        abyCommandHeader[3] = (byte)iMode;     // mode

        // x(LSB)
        abyCommandHeader[4] = (byte)(abyPrimaryColor[0].length & 0x00ff);

        // x(MSB)
        abyCommandHeader[5] = (byte)((abyPrimaryColor[0].length & 0xff00)>>8);

        // y(LSB)
        abyCommandHeader[6] = (byte)(abyPrimaryColor.length & 0x00ff);

        // y(MSB)
        abyCommandHeader[7] = (byte)((abyPrimaryColor.length & 0xff00)>>8);

        try {
            // 絶対位置設定時
            if(m_bAlignment) {
                // The position command is prepended only when alignment is enabled, and a position
                // of 0 adds nothing.
                baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
            }

            baoPrintData.write(abyCommandHeader);
            baoPrintData.write(getData(abyPrimaryColor, 0, abyPrimaryColor.length));
        }
        catch(Exception ex) {

            return null;
        }

        if(sidewayPrintImageStruct != null) {
            sidewayPrintImageStruct.setCommandType(2);

            // The dot width is bytes times 8 times the width scale (72 bytes at scale 1 gives
            // 576), and the line feed equals the dot height, so the paper advances by the image
            // height.
            sidewayPrintImageStruct.setDotWidth(abyPrimaryColor[0].length * 8 * commandStruct.getWidthScale());
            sidewayPrintImageStruct.setDotHeight(abyPrimaryColor.length * commandStruct.getHeightScale());

            sidewayPrintImageStruct.setLineFeedDots(sidewayPrintImageStruct.getDotHeight());

            sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
        }

        return(baoPrintData.toByteArray());
    }

    /**
     * <p>水平位置を設定する</p>
     */
    @Override
    public void setHorizontalPosition(int iPosition) {

        m_iHorizontalPosition = iPosition;
    }

    /**
     * <p>アライメントの有効/無効を指定する</p>
     */
    @Override
    public void setAlignmentEnable(boolean bEnable) {

        m_bAlignment = bEnable;
    }

    /**
     * <p>水平位置を設定する際のプリンタコマンドを取得する</p>
     */
    protected byte[] getPositionCommand(int iPosition) {

        // Position 0 yields an empty command; any other value becomes ESC $ with a low and a high
        // byte, so 300 gives 0x2C, 0x01 and only the low 16 bits are kept.
        if(iPosition == 0) {

            return(new byte[0]);
        }

        byte[] abyRet = new byte[]{0x1b, 0x24,
                                   (byte)(iPosition & 0xff),
                                   (byte)((iPosition & 0xff00) >> 8)};

        return(abyRet);
    }

    /**
     * <p>指定位置からデータを獲得</p>
     * @param abyData 画像データ（ラスタ方向が第1ディメンジョン、横方向データが第二ディメンジョン)
     * @param iOffset 開始位置
     * @param iLength データ長
     * @return 指定された範囲のデータ（モノクロ）
     */
    byte[] getData(byte[][] abyData, int iOffset, int iLength) {
        // Rows iOffset to iOffset+iLength-1 are concatenated; any exception, such as an index past
        // the array or a null row, yields an empty array.
        try {
            ByteArrayOutputStream baoData = new ByteArrayOutputStream();
            for(int i = 0; i < iLength; i++) {

                baoData.write(abyData[iOffset+i]);
            }

            return(baoData.toByteArray());
        }
        catch(Exception ex) {

            return(new byte[]{});
        }
    }
}
