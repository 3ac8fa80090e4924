/*
 * Declares a bitmap printing contract: configured with class names, it produces image command
 * bytes from a file or from in-memory bitmap data, exposes sideways and page-mode results, and
 * clears held image data.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.awt.Dimension;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BasePrintBitmap
{
	public void setClassNameStruct(ImageClassNameStruct className) throws Exception;

	/**
	 * Takes a file name; the memory variant below takes raw bitmap bytes with the same width,
	 * alignment and gradation arguments.
	 */
	public byte[] getImageCommand(String fileName,
							int width,
							int alignment,
							int gradationType,
							ImageDataStruct imageData,
							ImageCommandStruct itsCompart) throws IllegalParameterException, PrinterImageException;
	public byte[] getMemoryBitmapImageCommand(byte[] bitmapData,
							int width,
							int alignment,
							int gradationType,
							ImageDataStruct imageData,
							ImageCommandStruct itsCompart) throws IllegalParameterException, PrinterImageException;

	public SidewayPrintImageStruct getSidewayPrintImageStruct();
	public void clearImageData();

	/**
	 * Takes either a file name or bitmap bytes with a page position and area size;
	 * getPageModeImageStruct below returns page-mode data.
	 */
	public void checkPageModeImage(int maxImageAreaNo,
							String fileName,
							byte[] bitmapData,
							int gradationType,
							int horizontalPosition,
							int verticalPosition,
							Dimension pageAreaImageDimension,
							ImageDataStruct imageData,
							ImageCommandStruct itsCompart) throws IllegalParameterException, PrinterImageException;

	public PageModeImageStruct getPageModeImageStruct() throws PrinterImageException;
}
