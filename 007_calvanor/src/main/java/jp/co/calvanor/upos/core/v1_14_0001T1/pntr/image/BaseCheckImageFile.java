/*
 * Declares an image loader: checkFile or setBitmapData supplies the image, convImageToPixels
 * applies a gradation type and compression rate, reduceColor maps pixels onto given colors, and
 * the color planes and size are read back through the getters.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BaseCheckImageFile
{
	public void clear();
	public void resetImageInfo() throws PrinterImageException;
	public void checkFile(String fileName) throws IllegalParameterException, PrinterImageException;
	public void convImageToPixels(int gradationType, float compressRate) throws IllegalParameterException, PrinterImageException;
	public void reduceColor(int[] colors, int reduceType) throws PrinterImageException;
	public void reduceColor(int[] colors, int reduceType, int option) throws PrinterImageException;
	public byte[][] getPrimaryColorData();
	public byte[][] getCostom1ColorData();
	public int getHeight();
	public int getWidth();
	public void setBitmapData(byte[] bitmapData) throws PrinterImageException;
}
