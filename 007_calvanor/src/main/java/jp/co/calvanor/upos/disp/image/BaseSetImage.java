/*
 * Declares the operations of a display image set: setup from device info and teardown, a work
 * image that is saved or cleared, lookup and deletion by image number, registering a bitmap file,
 * and building display and download commands. setBitmap is the only member declared to throw
 * DisplayImageException.
 */
package jp.co.calvanor.upos.disp.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

public interface BaseSetImage
{
	////////////////////////////
	// インターフェースとか
	/////////////////////////////
	public void initInstance(BaseXMLDeviceInfo objDeviceInfo);

	public void destroyInstance();

	public void setMaxBufferSize(int iMaxBufferSize);

	public void saveWorkImage();

	public void clearWorkImage();

	public void updateNumber();

	public RegistrationImageStruct searchImage(int iImageNumber);

	public void deleteBitmap(int iImageNumber);
	
	public void setBitmap(int iImageNumber, String strFileName, int iWidth, int iAlignmentX, int iAlignmentY)
			throws IllegalParameterException, DisplayImageException;
	
	public byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight)
			throws IllegalParameterException;

	public byte[] getDownloadCommand();
}
