/*
 * Declares operations on bitmaps identified by an int bitmap number: image checks that return byte
 * arrays, storing through setBitmap, printing commands, sideways and page-mode structures, and
 * deletion. getSettingCommand takes an all-reset flag, and getCheckFreeSizeCommand takes a memory
 * capacity. setClassNameStruct declares a plain Exception, and getSettingCommand, getKeyCode,
 * getImageCommandType and deleteBitmap declare IllegalParameterException. checkImage, setBitmap,
 * getPrintingCommand and the two structure getters declare both IllegalParameterException and
 * PrinterImageException.
 */
package jp.co.calvanor.upos.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BaseSetBitmap {

    public void setClassNameStruct(ImageClassNameStruct structImageClassName) throws Exception;

    public byte[] getCheckFreeSizeCommand(int iMemoryCapacity);

    public byte[] checkImage(int iBitmapNumber, String strFileName, int iWidth, int iAlignment,
            ImageDataStruct structImageData, ImageCommandStruct structImageCommand) throws IllegalParameterException, PrinterImageException;

    /**
     * Overload taking a second ImageCommandStruct, matching the two-struct setBitmap overload.
     */
    public byte[] checkImage(int iBitmapNumber, String strFileName, int iWidth, int iAlignment,
            ImageDataStruct structImageData, ImageCommandStruct structImgCmd,
            ImageCommandStruct structSecondImgCmd) throws IllegalParameterException, PrinterImageException;

    public byte[] getPrintingCommand(int iBitmapNumber, int iAlignment) throws IllegalParameterException, PrinterImageException;

    public byte[] getSettingCommand(int iAllResetFlag) throws IllegalParameterException;

    public SidewayPrintImageStruct getSidewayPrintImageStruct(int iBitmapNumber, int iAlignment) throws IllegalParameterException, PrinterImageException;

    public void setBitmap(int iBitmapNumber, ImageCommandStruct structImageCommand, ImageCommandStruct structSecondImageCommand) throws IllegalParameterException, PrinterImageException;

    public void setBitmap(int iBitmapNumber, ImageCommandStruct structImageCommand) throws IllegalParameterException, PrinterImageException;

    public int getCheckSum();

    /**
     * getKeyCode and getImageCommandType take an index iX and declare IllegalParameterException.
     */
    public int getKeyCode(int iX) throws IllegalParameterException;

    public int getImageCommandType(int iX) throws IllegalParameterException;

    public void deleteBitmap(int iBitmapNumber) throws IllegalParameterException;

    public void clearImageData();

    public PageModeImageStruct getPageModeImageStruct(int iBitmapNumber, int iX, int iWidth, int iAlignment) throws IllegalParameterException, PrinterImageException;
}
