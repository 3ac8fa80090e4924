/*
 * Display image set that assigns image numbers itself. displayBitmap decodes a file into the work
 * image under the next number, starting at 256, and saveWorkImage registers it and advances the
 * counter. getDisplayCommand crops a rectangle from a registered or work image and passes the
 * cropped column bytes to DisplayImageCommand. deleteAllBitmap empties the list and starts
 * numbering at 256 again.
 */
package jp.co.calvanor.upos.disp.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class DisplayImage extends CommonImage implements BaseDisplayImage
{

	///////////////////////////////
	// メンバ変数
	///////////////////////////////
	/** 次に割り当てるイメージ番号 */
	protected int						m_iImageNumber = 256;
	
	public synchronized byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight)
			throws IllegalParameterException
	{
		RegistrationImageStruct objImage = null;
		
		objImage = searchImage(iImageNumber);

		if (objImage == null) {
			throw new IllegalParameterException(1004,"iImageNumber");
		}
		
		if (iX < 0) {
			throw new IllegalParameterException(1004,"iX");			
		}
		
		if (iY < 0) {
			throw new IllegalParameterException(1004,"iY");			
		}

		// The rectangle must lie inside the image. For an image 100 pixels wide, an iX of 90
		// allows an iWidth of at most 10.
		if(iWidth<=0 || (iX+iWidth) > objImage.getImageWidth())	{
			throw new IllegalParameterException(1004,"iWidth");
		}
		
		if(iHeight<=0 ||(iY+iHeight) > objImage.getImageHeight()){
			throw new IllegalParameterException(1004,"iHeight");			
		}

		byte[] abyCommandData = createCommandData(objImage, iX, iY, iWidth, iHeight);
		
		return m_objCommand.createDisplayImageCommand(iWidth, iHeight, abyCommandData);
	}
	
	public synchronized int displayBitmap(String strFileName,int iWidth,int iAlignmentX,int iAlignmentY)
				throws IllegalParameterException, DisplayImageException
	{
		// 画像ファイル名の妥当性判定
		if(strFileName == null){
			throw new IllegalParameterException(1004,"strFileName");
		}
		else if(strFileName.equals("")){
			throw new IllegalParameterException(1004,"strFileName");
		}
		
		RegistrationImageStruct objImage = null;
		
		objImage = createRegistrationImage(strFileName, iWidth, iAlignmentX, iAlignmentY);
		objImage.setImageNumber(m_iImageNumber);
		
		m_objWorkImage = objImage;
		
		// The counter is not advanced here, so a second call before saveWorkImage reuses the same
		// number and replaces the work image.
		return m_iImageNumber;
	}
	
	public synchronized void saveWorkImage()
	{
		if (m_objWorkImage != null) {
			super.saveWorkImage();
			// The counter advances only when a work image was actually saved.
			m_iImageNumber++;
		}
	}
	
	public synchronized void deleteAllBitmap()
	{
		super.deleteAllBitmap();
		resetImageNumber();
	}
	
	protected void resetImageNumber()
	{
		m_iImageNumber = 256;
	}
	
	protected byte[] createCommandData(RegistrationImageStruct objImage, int iX, int iY, int iWidth, int iHeight)
	{
		int iByteHeight = (iHeight + 7) / 8;
		// Source and output are both column-major with whole bytes per column and the top pixel in
		// the high bit. For an image 20 high, each source column has 3 bytes; a crop with iY 5 and
		// iHeight 10 gives 2 bytes per output column.
		int iSourceByteHeight = (objImage.getImageHeight() + 7) / 8;
		byte[] abySource = objImage.getColumnImageData();
		byte[] abyData = new byte[iByteHeight * iWidth];
		
		final byte[] abyBits = {(byte) 0x80,	// 2^7
								0x40,	// 2^6
								0x20,	// 2^5
								0x10,	// 2^4
								0x08,	// 2^3
								0x04,	// 2^2
								0x02,	// 2^1
								0x01};	// 2^0
		
		int iCreateX = 0;
		int iSourceX = 0;
		int iWork = 0;
		
		for (int iCountX = 0; iCountX < iWidth; iCountX++)
		{
			iSourceX = (iCountX + iX) * iSourceByteHeight;
			iCreateX = iCountX * iByteHeight;
			for (int iCountY = 0; iCountY < iHeight; iCountY++)
			{
				iWork = (iCountY + iY) / 8;
				
				if ((abySource[iSourceX + iWork] & abyBits[(iCountY + iY) % 8]) != 0) {
					iWork = iCountY / 8;
					// Rows shift up by iY: source row 5 (byte 0, bit 0x04) becomes output row 0
					// (byte 0, bit 0x80).
					abyData[iCreateX + iWork] |= abyBits[iCountY % 8];
				}
			}
		}
		
		return abyData;
	}
}
