/*
 * Turns rows of raster bytes into column bit-image printer commands, one per horizontal band whose
 * byte height the function type picks. getImageCommand reads the position and alignment flag
 * stored by the two setters. It takes an optional position prefix from getPositionCommand and each
 * band's bytes from getData, joining header, band data and feed bytes in one stream. With a
 * sideways struct it also records the size and the finished bytes there.
 */
package jp.co.calvanor.upos.pntr.image;

import java.io.ByteArrayOutputStream;

public class ColumnImage implements BaseImageCommand10 {

    protected int m_iHorizontalPosition = 0;
    protected boolean m_bAlignment = false;

    @Override
    public byte[] getImageCommand(byte[][] abyRasterData, byte[][] abyNoPrintRasterData, ImageCommandStruct structImageCommand, SidewayPrintImageStruct structSidewayPrint) {

        // Width is taken from row 0 alone; a shorter later row makes getData throw, and the catch
        // below turns that into null.
        if((abyRasterData == null)
        || (abyRasterData.length == 0)
        || (abyRasterData[0].length == 0)) {
            return null;
        }

        if (structImageCommand == null) {
            return null;
        }

        ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();
        byte[] abyCommandHeader = {0x1b, 0x2a, 0x00, 0x00, 0x00};
        byte[] abyLFData = {0x1b, 0x4a, 0x00};

        int iLFDot = structImageCommand.getLineFeedDots();
        boolean bSidewayPrint = (structSidewayPrint != null);

        int iMode = structImageCommand.getFunctionType();

        int iByteMaxHeight = 0;

        //The width must fit in the 2-byte length field of the command.
        if(abyRasterData[0].length > 0xFFFF) {
            return null;
        }

        // モードごとの1回の印字バイト高さ
        switch (iMode) {
        // Any function type other than these six returns null.
        case 0:
        case 1:
            iByteMaxHeight = 1;
            break;
        case 32:
        case 33:
            iByteMaxHeight = 3;
            break;
        case 80:
        case 81:
            iByteMaxHeight = 6;
            break;
        default:
            return null;
        }

        // Only the low 8 bits of the feed dots are sent, so 260 becomes 4.
        abyLFData[2] = (byte) iLFDot;
        abyCommandHeader[2] = (byte) iMode;
        // Width goes low byte first: 300 columns gives 2C 01.
        abyCommandHeader[3] = (byte) (abyRasterData[0].length & 0xff);
        abyCommandHeader[4] = (byte) ((abyRasterData[0].length & 0xff00) >> 8);

        try {
            for (int i=0; i<abyRasterData.length; i+=iByteMaxHeight) {

                // The position prefix is written before every band, not once.
                if (m_bAlignment) {
                    baoPrintData.write(this.getPositionCommand(m_iHorizontalPosition));
                }

                baoPrintData.write(abyCommandHeader);
                baoPrintData.write(getData(abyRasterData, i, iByteMaxHeight));

                // 横向き印字の場合、最後の行の後には改行しない
                if (bSidewayPrint && (i + iByteMaxHeight >= abyRasterData.length)) {
                    break;
                }

                baoPrintData.write(abyLFData);
            }
        }
        catch (Exception e) {
            return null;
        }

        if (bSidewayPrint) {
            structSidewayPrint.setCommandType(1);
            structSidewayPrint.setDotWidth(abyRasterData[0].length * structImageCommand.getWidthScale());
            // Bands are counted by rounding up: 4 rows at height 3 is 2 bands, so height is 2
            // times the feed dots.
            structSidewayPrint.setDotHeight(iLFDot * (((abyRasterData.length + (iByteMaxHeight - 1)) / iByteMaxHeight)));
            structSidewayPrint.setLineFeedDots(iLFDot);
            structSidewayPrint.setPrintingCommand(baoPrintData.toByteArray());
        }

        return baoPrintData.toByteArray();
    }

    @Override
    public void setHorizontalPosition(int iHorizontalPosition) {
        m_iHorizontalPosition = iHorizontalPosition;
    }

    @Override
    public void setAlignmentEnable(boolean bAlignmentEnable) {
        m_bAlignment = bAlignmentEnable;
    }

    /**
     * Gives 1B 24 then the low and high bytes, e.g. 300 gives 1B 24 2C 01; 0 gives an empty array,
     * so writing it adds nothing.
     */
    protected byte[] getPositionCommand(int iPos) {
        if (iPos == 0) {
            return new byte[0];
        }
        return new byte[]{0x1B, 0x24, (byte) (iPos & 0xFF), (byte) ((iPos & 0xFF00) >> 8)};
    }

    protected byte[] getData(byte[][] abyData, int iOffset, int iMaxHeight) {

        // Bytes are ordered column by column: with 2 columns and height 3 they are r0c0, r1c0,
        // r2c0, r0c1, r1c1, r2c1, with rows counted from iOffset.
        byte[] abyRet = new byte[abyData[0].length * iMaxHeight];
        int iByteHeight = abyData.length;
        int iCounter = 0;

        // 列ごとに縦方向のバイトを並べ、データ外は0で埋める
        for (int j=0; j<abyData[0].length; j++) {
            for (int i=iOffset; i<(iOffset + iMaxHeight); i++) {
                // Rows past the end are zero-filled, so offset 3 with 4 rows gives row 3's byte
                // and then two zeros per column.
                if (i < iByteHeight) {
                    abyRet[iCounter++] = abyData[i][j];
                }
                else {
                    abyRet[iCounter++] = 0;
                }
            }
        }

        return abyRet;
    }
}
