/*
 * Declares how an image is turned into a print command byte array using width, alignment and line
 * feed dots, and how page-mode placement is checked. The image comes from a file name or from
 * in-memory bytes, and the two getImageCommand variants differ only in that source.
 * getSidewayPrintImageStruct and getPageModeImageStruct take no arguments, so what they return
 * comes from the implementation's own state.
 */
package jp.co.calvanor.upos.pntr.image;

import java.awt.Dimension;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BasePrintBitmap {

    public void setClassNameStruct(ImageClassNameStruct structImageClassName) throws Exception;

    public byte[] getImageCommand(String strFileName, int iWidth, int iAlignment, int iLineFeedDots,
            ImageDataStruct structImageData, ImageCommandStruct structImageCommand) throws IllegalParameterException, PrinterImageException;

    public byte[] getMemoryBitmapImageCommand(byte[] abyImageData, int iWidth, int iAlignment, int iLineFeedDots,
            ImageDataStruct structImageData, ImageCommandStruct structImageCommand) throws IllegalParameterException, PrinterImageException;

    public SidewayPrintImageStruct getSidewayPrintImageStruct();

    public void clearImageData();

    public void checkPageModeImage(int iX, String strFileName, byte[] abyImageData,
            int iWidth, int iAlignment, int iLineFeedDots, Dimension di,
            ImageDataStruct structImageData, ImageCommandStruct structImageCommand) throws IllegalParameterException, PrinterImageException;

    public PageModeImageStruct getPageModeImageStruct() throws PrinterImageException;
}
