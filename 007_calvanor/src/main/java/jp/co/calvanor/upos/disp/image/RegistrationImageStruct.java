package jp.co.calvanor.upos.disp.image;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * Control data required for image processing is kept.
 * 
 * @see CommonStruct
 */
public class RegistrationImageStruct extends CommonStruct
{
	/**
	 * Image data
	 */
	private byte[]       m_abyColumnImageData = null;
	/**
	 * Image numbers handled by applications
	 */
	private int          m_iImageNumber     = 0;
	/**
	 * Image width
	 */
	private int          m_iImageWidth      = 0;
	/**
	 * Image height
	 */
	private int          m_iImageHeight     = 0;
	/**
	 * Horizontal alignment
	 */
	private int          m_iAlignmentX      = 0;
	/**
	 * Vertical alignment
	 */
	private int          m_iAlignmentY      = 0;

	/**
	 * Gets image data.
	 * @return Image data
	 */
	public byte[] getColumnImageData()
	{
		// The stored array itself is returned, so changes by the caller affect this image.
		return m_abyColumnImageData;
	}

	/**
	 * Sets the image data.
	 * @param abyImageData  Image data
	 */
	public void setColumnImageData(byte[] abyImageData)
	{
		// The array is kept as given, not copied. It stays null until set, and the buffer check
		// and download code read its length.
		m_abyColumnImageData = abyImageData;
	}

	/**
	 * Gets the image number handled by the application.
	 * @return Image number handled by the application
	 */
	public int getImageNumber()
	{
	    return m_iImageNumber;
	}

	/**
	 * Sets the image number handled by the application.
	 * @param iNumber Image number handled by the application
	 */
	public void setImageNumber(int iNumber)
	{
		// setBitmap only stores numbers from 1 to 100 here.
		m_iImageNumber = iNumber;
	}

	/**
	 * Gets the image width.
	 * @return Image width
	 */
	public int getImageWidth()
	{
	    return m_iImageWidth;
	}

	/**
	 * Sets the image width.
	 * @param iWidth Image width
	 */
	public void setImageWidth(int iWidth)
	{
		// Width and height are sent as 16-bit little-endian values, so only 0 to 65535 pass
		// through unchanged.
		m_iImageWidth = iWidth;
	}

	/**
	 * Gets the image height.
	 * @return Image height
	 */
	public int getImageHeight()
	{
	    return m_iImageHeight;
	}

	/**
	 * Sets the image height.
	 * @param iHeight Image height
	 */
	public void setImageHeight(int iHeight)
	{
		m_iImageHeight = iHeight;
	}

	/**
	 * Gets the horizontal alignment.
	 * @return Horizontal alignment
	 */
	public int getAlignmentX()
	{
	    return m_iAlignmentX;
	}

	/**
	 * Sets the horizontal alignment.
	 * @param iAlignment Horizontal alignment
	 */
	public void setAlignmentX(int iAlignment)
	{
		m_iAlignmentX = iAlignment;
	}

	/**
	 * Gets the vertical alignment.
	 * @return Vertical alignment
	 */
	public int getAlignmentY()
	{
	    return m_iAlignmentY;
	}

	/**
	 * Sets the vertical alignment.
	 * @param iAlignment Vertical alignment
	 */
	public void setAlignmentY(int iAlignment)
	{
		m_iAlignmentY = iAlignment;
	}
}
