/*
 * Declares an image checker: checkFile takes a file name and setBitmapData takes raw bytes,
 * convImageToPixels takes a pixel type and ratio, and reduceColor takes a palette with an optional
 * algorithm. getPrimaryColorData and getCostom1ColorData return 2-D byte arrays, and getWidth and
 * getHeight return the size.
 */
package jp.co.calvanor.upos.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BaseCheckImageFile {

    public void clear();

    public void resetImageInfo() throws PrinterImageException;

    public void checkFile(String strFileName) throws IllegalParameterException, PrinterImageException;

    public void convImageToPixels(int iPixelType, float fRatio) throws IllegalParameterException, PrinterImageException;

    public void reduceColor(int[] aiPaletteByImage, int iWidth) throws PrinterImageException;

    public void reduceColor(int[] aiPaletteByImage, int iWidth, int iAlgorithm) throws PrinterImageException;

    public byte[][] getPrimaryColorData();

    public byte[][] getCostom1ColorData();

    public int getHeight();

    public int getWidth();

    public void setBitmapData(byte[] abyBitmap) throws PrinterImageException;

}
