package jp.co.calvanor.upos.core.v1_14_0001.disp.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Registered images are numbered from 256 upward, one number per saved work image.
 */
public class DisplayImage extends CommonImage implements BaseDisplayImage
{
	protected int m_iImageNumber = 256;

	/*
	 * Constructor.
	 */
	public DisplayImage()
	{
	}

	/**
	 * Creates the command that displays an area of a registered image.
	 *
     * @param iImageNumber			registered image number
     * @param iX					start X position in the image
     * @param iY					start Y position in the image
     * @param iWidth				width of the area
     * @param iHeight				height of the area
	 *
	 * @return image display command
	 *
	 * @throws IllegalParameterException an illegal parameter was given
	 */
	@Override
	synchronized public byte[] getDisplayCommand(
									int iImageNumber, int iX, int iY, int iWidth, int iHeight)
											throws IllegalParameterException
	{
		RegistrationImageStruct objImage = null;
		
		objImage = searchImage(iImageNumber);
		if (objImage == null)
		{
			throw new IllegalParameterException(
					1004, "iImageNumber");
		}
		
		if (iX < 0)
		{
			throw new IllegalParameterException(
									1004, "iX");
		}
		if (iY < 0)
		{
			throw new IllegalParameterException(
									1004, "iY");
		}
		// The area must fit inside the registered image. For an image 100 wide with iX 90, iWidth
		// may be at most 10.
		if ((iWidth <= 0) || ((iX + iWidth) > objImage.getImageWidth()))
		{
			throw new IllegalParameterException(
									1004, "iWidth");
		}
		if ((iHeight <= 0) || ((iY + iHeight) > objImage.getImageHeight()))
		{
			throw new IllegalParameterException(
									1004, "iHeight");
		}
		
		//----- Build the column data of the requested area.
		byte[] abyCommandData = createCommandData(objImage, iX, iY, iWidth, iHeight);
		
		return m_objCommand.createDisplayImageCommand(iWidth, iHeight, abyCommandData);
	}
	
	/**
	 * Registers an image file as the work image.
	 *
     * @param strFileName			image file name
     * @param iWidth				image width
     * @param iAlignmentX			X alignment
     * @param iAlignmentY			Y alignment
	 * @return registration image number
	 *
	 * @throws IllegalParameterException an illegal parameter was given
	 * @throws DisplayImageException the image could not be created
	 */
	@Override
	synchronized public int displayBitmap(
						String strFileName, int iWidth,
						int iAlignmentX, int iAlignmentY)
							throws IllegalParameterException, DisplayImageException
	{
		if (strFileName == null)
		{
			throw new IllegalParameterException(
									1004,
									"strFileName");
		}
		if (strFileName.equals(""))
		{
			throw new IllegalParameterException(
									1004,
									"strFileName");
		}
		
		RegistrationImageStruct objImage = null;
		
		// The work image takes the current number, but the number only advances in saveWorkImage.
		// Repeated calls without saving return the same number.
		objImage = createRegistrationImage(strFileName, iWidth, iAlignmentX, iAlignmentY);
		objImage.setImageNumber(m_iImageNumber);
		
		m_objWorkImage = objImage;
		
		//---- return registration image number
		return m_iImageNumber;
	}
	
	/**
	 * Saves the work image and advances the image number.
	 */
	@Override
	synchronized public void saveWorkImage()
	{
		if (m_objWorkImage != null)
		{
			super.saveWorkImage();
			
			// The number advances only when a work image was actually saved.
			m_iImageNumber += 1;
		}
	}

	/**
     * Deletes all images and resets the image number.
     */
	@Override
	synchronized public void deleteAllBitmap()
	{
		super.deleteAllBitmap();

		resetImageNumber();
	}
	
	protected void resetImageNumber()
	{
		m_iImageNumber = 256;
	}
	
	/**
	 * Copies an area out of column data that has iSourceByteHeight bytes per column. The result is
	 * re-aligned so the area's first row is bit 7 of each column's first byte. For example, with
	 * iY 3, source mask 0x10 becomes output mask 0x80.
	 */
	protected byte[] createCommandData(
						RegistrationImageStruct objImage, int iX, int iY,
										int iWidth, int iHeight)
	{
		int iByteHeight = (iHeight + 7) / 8;
		int iSourceByteHeight = (objImage.getImageHeight() + 7) / 8;
		
		byte[] abySource = objImage.getColumnImageData();
		// Each output column is rounded up to whole bytes. A height of 10 takes 2 bytes per
		// column.
		byte[] abyData = new byte[iByteHeight * iWidth];
		
		byte[] abyBits = {
						(byte)(1 << 7), (byte)(1 << 6), (byte)(1 << 5), (byte)(1 << 4),
						(byte)(1 << 3), (byte)(1 << 2), (byte)(1 << 1), (byte)(1 << 0)
						};
		
		int iCreateX = 0;
		int iSourceX = 0;
		int iWork = 0;
		
		for (int iCountX = 0; iCountX < iWidth; iCountX ++)
		{
			iSourceX = (iCountX + iX) * iSourceByteHeight;
			iCreateX = iCountX * iByteHeight;
			
			for (int iCountY = 0; iCountY < iHeight; iCountY ++)
			{
				iWork = (iCountY + iY) / 8;
				
				if ((abySource[iSourceX + iWork]
							& abyBits[(iCountY + iY) % 8]) != 0)
				{
					iWork = iCountY / 8;
					abyData[iCreateX + iWork] |= abyBits[iCountY % 8];
				}
			}
		}
		
		return abyData;
	}
}
