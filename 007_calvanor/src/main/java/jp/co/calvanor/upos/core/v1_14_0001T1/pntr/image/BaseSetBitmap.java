/*
 * Declares a contract for images kept under target numbers: an image is checked against a maximum
 * width and area count, stored with setBitmap, and later addressed by target number for setting
 * and printing commands, deletion, sideways and page-mode data, beside a checksum and key codes.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BaseSetBitmap
{
	public void setClassNameStruct(ImageClassNameStruct className) throws Exception;
	public byte[] getCheckFreeSizeCommand(int commandType);
	/**
	 * The two checkImage overloads differ only in whether a second command setting is passed; both
	 * return bytes.
	 */
	public byte[] checkImage(int in_targetNo,
							String fileName,
							int maxImageWidth,
							int maxImageAreaNo,
							ImageDataStruct imageData,
							ImageCommandStruct imageCommand_1,
							ImageCommandStruct imageCommand_2) throws IllegalParameterException, PrinterImageException;
	public byte[] checkImage(int in_targetNo,
							String fileName,
							int maxImageWidth,
							int maxImageAreaNo,
							ImageDataStruct imageData,
							ImageCommandStruct imageCommand_1) throws IllegalParameterException, PrinterImageException;
	public byte[] getPrintingCommand(int mapMode,
							int alignment) throws IllegalParameterException, PrinterImageException;

	public byte[] getSettingCommand(int targetNo) throws IllegalParameterException;
	public SidewayPrintImageStruct getSidewayPrintImageStruct(int targetNo, int maxImageAreaNo) throws IllegalParameterException, PrinterImageException;

    /**
     * setBitmap likewise has a form with an extra command setting for print rate and a form
     * without it.
     */
    public void setBitmap(int targetNo,
    						ImageCommandStruct arImageData,
    						ImageCommandStruct arImageCommandStructPrintRate)
    						throws IllegalParameterException, PrinterImageException;

    public void setBitmap(int targetNo,
    						ImageCommandStruct arImageData)
    						throws IllegalParameterException, PrinterImageException;

	public int getCheckSum();
	public int getKeyCode(int keyCodeNo) throws IllegalParameterException;
	public int getImageCommandType(int targetNo) throws IllegalParameterException;

	/**
	 * Removes one target's image, whereas clearImageData takes no target number.
	 */
	public void deleteBitmap(int targetNo) throws IllegalParameterException;
	public void clearImageData();
	public PageModeImageStruct getPageModeImageStruct(int targetNo,
										int horizontalPosition,
										int verticalPosition,
										int areaNo) throws IllegalParameterException,PrinterImageException;
}
