/*
 * Builds an image command from raster rows and an optional sideways struct, using a horizontal
 * position and alignment flag set beforehand.
 */
package jp.co.calvanor.upos.pntr.image;

public interface BaseImageCommand10 {

    public byte[] getImageCommand(byte[][] abyRasterData, byte[][] abyNoPrintRasterData, ImageCommandStruct structImageCommand, SidewayPrintImageStruct structSidewayPrint);

    public void setHorizontalPosition(int iHorizontalPosition);

    public void setAlignmentEnable(boolean bAlignmentEnable);
}
