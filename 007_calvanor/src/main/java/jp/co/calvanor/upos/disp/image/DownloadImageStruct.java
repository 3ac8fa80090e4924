package jp.co.calvanor.upos.disp.image;

/**
 * Bitmap for download is hold.
 * 
 * @see RegistrationImageStruct
 */
public class DownloadImageStruct extends RegistrationImageStruct
{
	/**
	 * Image numbers handled by the device
	 */
	private int         m_iDeviceNumber = 0;

	/**
	 * Gets the image numbers used by the device.
	 * @return Device control image numbers
	 */
	public int getDeviceNumber()
	{
	    return m_iDeviceNumber;
	}

	/**
	 * Sets the image numbers used by the device.
	 * @param iNumber Device control image numbers
	 */
	public void setDeviceNumber(int iNumber)
	{
		// This is separate from the application image number. updateNumber assigns it from 1
		// upward in download order.
		m_iDeviceNumber = iNumber;
	}
}
