package jp.co.calvanor.upos.disp.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Control common processing on user interface.
 * 
 * @see CommonImage
 * @see BaseSetImage
 */
public class SetImage extends CommonImage implements BaseSetImage
{
	/**
	 * Maximum download buffer size
	 */
	protected int          m_iMaxBufferSize = 4096;

	/**
	 * Sets the maximum download buffer size.
	 * @param iSize Maximum download buffer size
	 */
	public synchronized void setMaxBufferSize(int iSize)
	{
        // The value is not checked; checkDownloadBuffer compares totals against it as given.
        m_iMaxBufferSize = iSize;
	}

	/**
	 * Generate bitmaps display control command.
	 * @param iImageNumber Image numbers handled by the application
	 * @param iX Display start horizontal position (pixel unit)
	 * @param iY Display start vertical position (pixel unit)
	 * @param iWidth Display width (pixel unit)
	 * @param iHeight Display height (pixel unit)
	 */
	public synchronized byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight)
										throws IllegalParameterException
	{
		// The cast relies on stored images being DownloadImageStruct, the type that
		// createRegistrationInstance builds.
		DownloadImageStruct objImage = (DownloadImageStruct)searchImage(iImageNumber);
		if(objImage == null)
		{
			throw new IllegalParameterException(1004, "iImageNumber");
		}

		if(iX < 0)
		{
			throw new IllegalParameterException(1004, "iX");
		}

		if(iY < 0)
		{
			throw new IllegalParameterException(1004, "iY");
		}

		// The bound lets iX + iWidth reach the stored width plus one. For a 100-pixel-wide image
		// with iX 0, iWidth may be up to 101. Height follows the same rule.
		if( (iWidth <= 0) || ((iX + iWidth) > (objImage.getImageWidth() + 1)))
		{
			throw new IllegalParameterException(1004, "iWidth");
		}

		if( (iHeight <= 0) || ((iY + iHeight) > (objImage.getImageHeight() + 1)))
		{
			throw new IllegalParameterException(1004, "iHeight");
		}

		int iDeviceNumber = objImage.getDeviceNumber();

		// The command carries the device number, not the application number, so it matches the
		// download only after updateNumber has run.
		return m_objCommand.createShowImageCommand(iDeviceNumber, iX, iY, iWidth, iHeight);
	}

	/**
	 * Generate bitmaps recording control commands.
	 */
	public synchronized byte[] getDownloadCommand()
	{
		// Get the temporary variables
		int iImageCount = 0;
		if(m_vImage != null)
		{
			iImageCount = m_vImage.size();
		}

		int iWorkImageNumber = 0;
		// 0 means no work image. setBitmap only stores numbers 1 to 100, so 0 matches no listed
		// image.
		if(m_objWorkImage != null)
		{
			iWorkImageNumber = m_objWorkImage.getImageNumber();
		}

		// Create sub data
		int iDetaCount = 0;
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		RegistrationImageStruct objImage = null;
		// The work image is skipped here and appended after the loop, so it is always last in the
		// download data. updateNumber numbers images in the same order, so device numbers match
		// positions in this command.
		for(int iCount = 0; iCount < iImageCount; iCount++)
		{
			objImage = (RegistrationImageStruct)m_vImage.elementAt(iCount);

			// The image being registered is added last
			if(objImage.getImageNumber() != iWorkImageNumber)
			{
				createCommandDataAndAddStream(objImage, objStream);
				iDetaCount++;
			}
		}

		// Add a lastly added Image or edited Image
		if(m_objWorkImage != null)
		{
			createCommandDataAndAddStream(m_objWorkImage, objStream);
			iDetaCount++;
		}

		// Creates a download command
		byte[] abyCommand = new byte[0];
		// With no images an empty array is returned, not a download command with a zero count.
		if(iDetaCount != 0)
		{
			abyCommand = m_objCommand.createDownloadImageCommand(iDetaCount, objStream.toByteArray());
		}
		try
		{
			objStream.close();
		}
		catch (IOException e)
		{
		}
		objStream = null;

		return abyCommand;
	}

	/**
	 * Updates image numbers handled by the device.
	 */
	public synchronized void updateNumber()
	{
		// Other images get 1, 2, ... in list order and the work image gets the next number. For
		// list numbers [3, 7, 5] with work image 7: 3→1, 5→2, 7→3.
		int iDeviceNumber = 1; // Device image numbers start with 1.

		// Get the temporary variables
		int iWorkImageNumber = 0;
		if(m_objWorkImage != null)
		{
			iWorkImageNumber = m_objWorkImage.getImageNumber();
		}

		// Update
		DownloadImageStruct objImage = null;
		if(m_vImage != null)
		{
			int iImageSize = m_vImage.size();
			for(int iCount = 0; iCount < iImageSize; iCount++)
			{
				objImage = (DownloadImageStruct)m_vImage.elementAt(iCount);

				// The image being registered is numbered last
				if(iWorkImageNumber != objImage.getImageNumber())
				{
					objImage.setDeviceNumber(iDeviceNumber);
					iDeviceNumber++;
				}
			}
		}

		if(m_objWorkImage != null)
		{
			((DownloadImageStruct)m_objWorkImage).setDeviceNumber(iDeviceNumber);
		}
	}

	/**
	 * Register or change bitmaps.
	 * @param iBitmapNumber Bitmaps number
	 * @param strFileName Bitmap file name
	 * @param iWidth Recorded bitmap width (pixel unit)
	 * @param iAlignmentX Alignment horizontally
	 * @param iAlignmentY Vertical position
	 */
	public synchronized void setBitmap(int iBitmapNumber,
									 String strFileName,
									 int iWidth,
									 int iAlignmentX,
									 int iAlignmentY)
						   throws IllegalParameterException,
						   			DisplayImageException
	{
		// Check parameters
		if( (iBitmapNumber <= 0) || (100 < iBitmapNumber))
		{
			throw new IllegalParameterException(1004, "iBitmapNumber");
		}

		// Check parameters
		if(strFileName == null)
		{
			throw new IllegalParameterException(1004, "strFileName");
		}

		// An empty file name deletes the bitmap.
		if(strFileName.equals(""))
		{
			deleteBitmap(iBitmapNumber);

			// Exit if there is no read file name.
			return;
		}

		DownloadImageStruct objImage = null;
		// Create images
		objImage = (DownloadImageStruct)createRegistrationImage(strFileName, iWidth, iAlignmentX, iAlignmentY);
		// The number is set before the buffer check because that check leaves out any stored image
		// with the same number. A replacement is therefore counted only once. If the check throws,
		// the work image is left unchanged.
		objImage.setImageNumber(iBitmapNumber);

		// Check buffers and download.
		checkDownloadBuffer(objImage);

		// Keep lastly added image
		m_objWorkImage = objImage;
	}

	/**
	 * Generates the registered image class.
	 * @return Registered image class
	 */
	protected RegistrationImageStruct createRegistrationInstance()
	{
		return new DownloadImageStruct();
	}

	/**
	 * Add the width, height and column image data of a bitmap to the stream.
	 * @param objImage Bitmaps data
	 * @param objStream Send command buffer
	 */
	protected void createCommandDataAndAddStream(RegistrationImageStruct objImage, ByteArrayOutputStream objStream)
	{
		int iImageHeight = 0;
		int iImageWidth  = 0;
		byte[] abyLength  = new byte[4];

		// Generate headers
		iImageWidth  = objImage.getImageWidth();
		iImageHeight = objImage.getImageHeight();

		// Each image in the download data is preceded by its width and then its height, each
		// 16-bit little-endian.
		abyLength[0] = (byte)(iImageWidth & 0xff);
		abyLength[1] = (byte)((iImageWidth >> 8) & 0xff);
		abyLength[2] = (byte)(iImageHeight & 0xff);
		abyLength[3] = (byte)((iImageHeight >> 8) & 0xff);

		// Write in the buffer
		try
		{
			objStream.write(abyLength);
			// The image must already have column data; a null array is not caught here.
			objStream.write(objImage.getColumnImageData());
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * Check buffer regions.
	 * @param objNewImage Newly added images
	 */
	protected void checkDownloadBuffer(RegistrationImageStruct objNewImage)
					   throws DisplayImageException
	{
		int iImageSize = 0;
		if(m_vImage != null)
		{
			RegistrationImageStruct objImage = null;
			int iSize = m_vImage.size();
			for(int iCount = 0; iCount < iSize; iCount++)
			{
				objImage = (RegistrationImageStruct)m_vImage.elementAt(iCount);

				if(objImage.getImageNumber() != objNewImage.getImageNumber())
				{
					// Only column data is summed; the 4-byte per-image headers are not counted.
					// With a 4096 limit, 3000 bytes of other images plus a 1200-byte new image
					// gives 4200, which fails.
					iImageSize += objImage.getColumnImageData().length;
				}
			}
		}

		// Add the size of the new image.
		iImageSize += objNewImage.getColumnImageData().length;

		// A total exactly equal to the limit is accepted.
		if(iImageSize > m_iMaxBufferSize)
		{
			throw new DisplayImageException(DisplayImageConst.IMAGE_E_BUFFER_FULL, DisplayImageErrorStringConst.ERROR_STR_IMG_BUFFER_FULL);
		}
	}
}
