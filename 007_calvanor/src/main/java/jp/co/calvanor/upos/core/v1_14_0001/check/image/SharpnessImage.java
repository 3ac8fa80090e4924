/*
 * Sharpens images whose color code is 2, either by a JAI convolution that keeps a grey result or
 * by a hand-written filter that writes packed 1-bit output. The mono path runs initImageInfo, then
 * createBaseImageArray, then createSharpImageMono, and the order matters because each step reads
 * the fields the one before it set. createSharpImageMono scores each pixel with sharpnessPixel and
 * hands the 0/1 decision to saltPepperCrossAt. That method packs bits into m_abyNewImage and uses
 * a three-row window to fix isolated pixels. The work buffers have fixed sizes, so the crop plus
 * its padding must fit them.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.Arrays;

import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import jp.co.calvanor.upos.check.image.ImageDataStruct;
import jp.co.calvanor.upos.check.image.SharpnessConfigStruct;

public class SharpnessImage extends CommonComponent 
	                       implements BaseSharpnessImage {

	protected SharpnessConfigStruct m_objConfig = null ;
	
	/**
	 * Grey levels below the black threshold score 0 and levels above the white threshold score
	 * 0xff, both without reading neighbours. A score at or above m_iThreshold gives decision 0,
	 * and a lower score gives 1, which sets the output bit.
	 */
	protected int		m_iBlackThreshold = 0x1e ;
	protected int		m_iWhiteThreshold = 0xb4 ;
	protected int		m_iThreshold = 0xf ;

	/**
	 * m_iHalfMatrix is always m_iMatrixSize / 2; for example, 9 gives 4.
	 */
	protected int		m_iMatrixSize = 9 ;
	protected int		m_iHalfMatrix = 4 ;
	protected float		m_fCenter = 3.0f ;
	protected float		m_fBorder = -0.5f ;

	/**
	 * A zero row of 1848 bytes, used to clear rows in both work buffers.
	 */
	protected byte[]	m_abyZeroArray = null ;
	protected byte[]	m_abyOrgImage = null ;
	/**
	 * Static, so every instance shares it: a padded grey copy of the crop, one byte per pixel. The
	 * crop's width and height plus 2 * m_iHalfMatrix must be at most 1848.
	 */
	protected static byte[][]	m_abyBaseImage = new byte[1848][1848] ;
	/**
	 * Three rows of 0/1 decisions: [0] is two rows back, [1] is the previous row and [2] is the
	 * current row.
	 */
	protected byte[][]	m_abySaltPapper = null; 
	/**
	 * Packed 1-bit output, 230 bytes (1840 pixels) per row, with the most significant bit first.
	 */
	protected byte[][]	m_abyNewImage = new byte[1840][230] ;

	protected int		m_iOrgImageWidth = 0 ;
	protected int		m_iOrgImageHeight = 0 ;
	protected int		m_iBaseImageWidth = 0 ;
	protected int		m_iBaseImageHeight = 0 ;

	protected int		m_iCropStartOffsetX = 0 ;
	protected int		m_iCropStartOffsetY = 0 ;
	protected int		m_iCropLengthX = 0 ;
	protected int		m_iCropLengthY = 0 ;

	public SharpnessImage(ImageComponentFactory objFactory) {
		super(objFactory);

		m_objConfig = new SharpnessConfigStruct();
	}
	
	@Override
	public void setSharpnessConfig(SharpnessConfigStruct objConfig) {
		if (objConfig != null) {
			// A clone is stored, and null resets to the default settings.
			m_objConfig = (SharpnessConfigStruct) objConfig.clone();
		}
		else {
			m_objConfig = new SharpnessConfigStruct();
		}
	}

	@Override
	public ImageData executeShapness(ImageData objImage, int iColor) 
	{
		// Null input gives null, and an image whose color code is not 2 is returned unchanged.
		if (objImage == null) {
			return null;
		}

		if (objImage.getColor() != 2) {
			return objImage;
		}

		// Settings are reloaded on every call, so setSharpnessConfig takes effect on the next
		// call.
		m_iMatrixSize = m_objConfig.getMatrixSize() ;
		m_iHalfMatrix = m_iMatrixSize / 2;
		m_fCenter = m_objConfig.getCenterWeight();
		m_fBorder = m_objConfig.getBorderWeight();

		m_iBlackThreshold = m_objConfig.getBlackThreshold();
		m_iWhiteThreshold = m_objConfig.getWhiteThreshold();
		m_iThreshold = m_objConfig.getBiTonalThreshold();

		ImageData objRet = null;

		// iColor 1 takes the bilevel path and 2 the grey convolution; any other value returns the
		// input unchanged.
		switch (iColor) {
		case 1:
			objRet = sharpnessMono(objImage);
			break;
		case 2:
			objRet = sharpnessGrayScale(objImage);
			break;
		default:
			objRet = objImage;
		}

		return objRet;
	}

	protected ImageData sharpnessGrayScale(ImageData objImage)
	{
		RenderedImage objRendered = objImage.getImage();

		// Cross-shaped kernel: center weight plus four border weights at half-matrix distance
		float afSharpnessData[] = new float[m_iMatrixSize * m_iMatrixSize] ;
		// For size 9 and half 4, the border weights go at indices 4, 36, 44 and 76 and the centre
		// weight at 40; every other entry stays 0.
		afSharpnessData[m_iHalfMatrix] = m_fBorder;
		afSharpnessData[m_iHalfMatrix * m_iMatrixSize] = m_fBorder ;
		afSharpnessData[m_iHalfMatrix * m_iMatrixSize + m_iMatrixSize - 1] = m_fBorder ;
		afSharpnessData[m_iMatrixSize * (m_iMatrixSize - 1) + m_iHalfMatrix] = m_fBorder;
		afSharpnessData[m_iHalfMatrix * m_iMatrixSize + m_iHalfMatrix] = m_fCenter;
		KernelJAI kernel = new KernelJAI(
				m_iMatrixSize, m_iMatrixSize,
				m_iHalfMatrix, m_iHalfMatrix,
				afSharpnessData
				);
		ParameterBlock pb = new ParameterBlock() ;
		pb.addSource(objRendered) ;
		pb.add(kernel) ;
		objRendered = JAI.create("convolve", pb, null) ;
		afSharpnessData = null;

		ImageDataStruct objImageData = objImage.getImageDataStruct() ;
		// The raw bytes are dropped, and the returned ImageData carries the convolved rendered
		// image instead, with the same crop area.
		objImageData.setData(null) ;

		ImageData objRetImage = new ImageData(objImage.getImageCodec(),
		                                      objImageData, objRendered) ;
		objRetImage.setImageArea(objImage.getImageArea()) ;
		return objRetImage ;
	}
	
	protected ImageData sharpnessMono(ImageData objImage)
	{
		byte[] abyData = null;
		ImageDataStruct objImageData = null;
		ImageData objRetImage = null;
		
		initImageInfo(objImage);
		
		createBaseImageArray();
		abyData = createSharpImageMono();
		
		objImageData = objImage.getImageDataStruct();
		objImageData.setData(abyData);
		// The result is packed 1-bit data with format code 0 and color code 1, sized to the crop.
		objImageData.setFormat(0);
		objImageData.setColor(1);
		objImageData.setWidth(m_iCropLengthX);
		objImageData.setHeight(m_iCropLengthY);
		objRetImage = new ImageData(objImage.getImageCodec(), objImageData);
		
		return objRetImage;
	}

	protected void initImageInfo(ImageData objImage)
	{
		// With no image area, the whole original image is used as the crop.
		Rectangle objRect = objImage.getImageArea();
		ImageDataStruct objImageData = objImage.getRawData();
		
		m_iOrgImageWidth = objImageData.getWidth();
		m_iOrgImageHeight = objImageData.getHeight();
		if (objRect != null) {
			m_iCropStartOffsetX = (int) objRect.getX();
			m_iCropStartOffsetY = (int) objRect.getY();
			m_iCropLengthX = (int) objRect.getWidth();
			m_iCropLengthY = (int) objRect.getHeight();
		}
		else {
			m_iCropStartOffsetX = 0;
			m_iCropStartOffsetY = 0;
			m_iCropLengthX = m_iOrgImageWidth;
			m_iCropLengthY = m_iOrgImageHeight;
		}
		m_abyOrgImage = objImageData.getData();
	}
	
	protected void createBaseImageArray()
	{
		int iBaseImageStartXOffset = 0;
		int iBaseImageStartYOffset = 0;
		int iOrgImageStartXOffset = 0;
		int iOrgImageStartYOffset = 0;
		int iCopyXLength = 0;
		int iCopyYLength = 0;
		int iY = 0;

		// Base image is the crop area padded by half the matrix on every side
		m_iBaseImageWidth = m_iCropLengthX + m_iHalfMatrix * 2;
		m_iBaseImageHeight = m_iCropLengthY + m_iHalfMatrix * 2;
		
		if (m_abyZeroArray == null) {
			m_abyZeroArray = new byte[1848];
			Arrays.fill(m_abyZeroArray, (byte) 0x00);
		}

		// Clearing first leaves the padding at 0 where the crop touches the image edge.
		for (int i=0; i<m_iBaseImageHeight; i++) {
			System.arraycopy(m_abyZeroArray, 0, m_abyBaseImage[i], 0, m_iBaseImageWidth);
		}
		
		// With a crop X of 2 and half 4, copying starts at base X 2 and original X 0. With a crop
		// X of 10, it starts at base X 0 and original X 6.
		iBaseImageStartXOffset = m_iHalfMatrix - m_iCropStartOffsetX;
		iBaseImageStartYOffset = m_iHalfMatrix - m_iCropStartOffsetY;
		
		iOrgImageStartXOffset = 0;
		iOrgImageStartYOffset = 0;
		if (m_iCropStartOffsetX > m_iHalfMatrix) iBaseImageStartXOffset = 0;
		if (m_iCropStartOffsetY > m_iHalfMatrix) iBaseImageStartYOffset = 0;
		if (m_iCropStartOffsetX > m_iHalfMatrix) iOrgImageStartXOffset = m_iCropStartOffsetX - m_iHalfMatrix;
		if (m_iCropStartOffsetY > m_iHalfMatrix) iOrgImageStartYOffset = m_iCropStartOffsetY - m_iHalfMatrix;
		
		iCopyXLength = m_iOrgImageWidth - iOrgImageStartXOffset;
		iCopyYLength = m_iOrgImageHeight - iOrgImageStartYOffset;
		// The X length is capped at the base width, and the Y length at the rows left below the
		// base start.
		if(iCopyXLength > m_iBaseImageWidth) iCopyXLength = m_iBaseImageWidth;
		if(iCopyYLength > m_iBaseImageHeight - iBaseImageStartYOffset) iCopyYLength = m_iBaseImageHeight - iBaseImageStartYOffset;

		for (iY=iBaseImageStartYOffset; iY<iBaseImageStartYOffset + iCopyYLength; iY++) {
			// The raw data is read row-major, with the source index being row * width + x.
			System.arraycopy(m_abyOrgImage, (iOrgImageStartYOffset * m_iOrgImageWidth) + iOrgImageStartXOffset,
								m_abyBaseImage[iY], iBaseImageStartXOffset,
								iCopyXLength);
			iOrgImageStartYOffset++;
		}
		
		m_abyOrgImage = null;
	}

	protected byte[] createSharpImageMono()
	{
		byte[] abyRet = null;
		
		int iY = 0;
		int iX = 0;
		int iPointX = 0;
		int iPointY = 0;
		byte byNewColor = 0x00;
		int iNewImageX = 0;
		int iNewImageY = 0;
		int iOffset = 0;
		int iMaxX = 0;

		if(m_abySaltPapper == null) m_abySaltPapper = new byte[3][1840] ;

		// Bytes per output row, rounded up; for example, 100 pixels need 13 bytes.
		iMaxX = (m_iCropLengthX + 7) / 8;
		
		// Only the inner region is visited, so the ±half neighbour reads stay inside the base.
		// Each output row is cleared first because bits are ORed in.
		for (iY=m_iHalfMatrix; iY<m_iBaseImageHeight-m_iHalfMatrix; iY++) {
			iPointY = iY;
			iNewImageX = 0;
			System.arraycopy(m_abyZeroArray, 0, m_abyNewImage[iNewImageY], 0, m_abyNewImage[iNewImageY].length) ;

			for (iX=m_iHalfMatrix; iX<m_iBaseImageWidth-m_iHalfMatrix; iX++, iNewImageX++) {
				iPointX = iX;
				
				if (sharpnessPixel(m_abyBaseImage, iPointX, iPointY) >= m_iThreshold) {
					byNewColor = 0;
				}
				else {
					byNewColor = 1;
				}
				
				saltPepperCrossAt(byNewColor, iNewImageX, iNewImageY, m_abyNewImage, m_abySaltPapper);
			}
			
			// Shift the three-row salt-and-pepper window up by one row
			System.arraycopy(m_abySaltPapper[1], 0, m_abySaltPapper[0], 0, m_iCropLengthX) ;
			System.arraycopy(m_abySaltPapper[2], 0, m_abySaltPapper[1], 0, m_iCropLengthX) ;
			iNewImageY++;
		}

		iOffset = 0 ;
		// Copies iMaxX bytes per row into a contiguous result.
		abyRet = new byte[m_iCropLengthY * iMaxX];
		for(int y=0; y<m_iCropLengthY; y++) {
			System.arraycopy(m_abyNewImage[y], 0, abyRet, iOffset, iMaxX);
			iOffset += iMaxX;
		}

		return abyRet;
	} 

	protected int sharpnessPixel(byte[][] abyData, int iX, int iY)
	{
		int iNewColor = 0;
		int iOrgColor = abyData[iY][iX] & 0xff ;
		
		// The & 0xff above reads the byte as 0..255. In the middle band, with centre weight 3 and
		// border weight -0.5, a pixel of 100 with four neighbours of 120 scores 300 - 240 = 60,
		// which meets a threshold of 15 and gives 0.
		if (iOrgColor < m_iBlackThreshold) {
			iNewColor = 0x00;
		}
		else if (iOrgColor > m_iWhiteThreshold) {
			iNewColor = 0xff;
		}
		else {
			iNewColor  = (abyData[iY - m_iHalfMatrix][iX] & 0xff) * 1;
			iNewColor += (abyData[iY + m_iHalfMatrix][iX] & 0xff) * 1;
			iNewColor += (abyData[iY][iX - m_iHalfMatrix] & 0xff) * 1;
			iNewColor += (abyData[iY][iX + m_iHalfMatrix] & 0xff) * 1;
			
			// The float result is truncated toward zero and may fall outside 0..255.
			iNewColor = (int)(iNewColor * m_fBorder + iOrgColor * m_fCenter);
		}

		return iNewColor;
	} 

	protected void saltPepperCrossAt(byte byColor, int iNewImageX,
										int iNewImageY,
										byte[][] abyNewImage,
										byte[][] abySaltPapper)
	{
		int iBlackCount = 0;
		int iSaltColor = 0;
		int iSetColor = 0 ;

		// For x 10, the byte index is 1 and the mask is 1 << 5 = 0x20.
		int iNewImageXforBits = iNewImageX / 8 ;
		int iBit = 1 << (7 - (iNewImageX & 7)) ;  

		if (byColor == 0x01) {
			iSetColor = iBit ;
		}
		// The decision is stored in the window before filtering so that the next row can use it.
		abySaltPapper[2][iNewImageX] = byColor;

		// Edge pixels are written without filtering
		if (iNewImageY == 0 || iNewImageX == 0 || iNewImageX == m_iCropLengthX-1) {
			abyNewImage[iNewImageY][iNewImageXforBits] |= iSetColor ;
			return;
		}

		// On the last row, the pixel above is filtered and this row's own bit is then written
		// straight, since no later row will revisit it.
		if (iNewImageY == m_iCropLengthY-1) {
			if (iNewImageY != 1) {
				iBlackCount = 0;
				iSaltColor = 0;
				if (abySaltPapper[0][iNewImageX] == 0x01) iBlackCount++;
				if (abySaltPapper[1][iNewImageX - 1] == 0x01) iBlackCount++;
				if (abySaltPapper[1][iNewImageX + 1] == 0x01) iBlackCount++;
				if (abySaltPapper[2][iNewImageX] == 0x01) iBlackCount++;
				
				if (iBlackCount >= 3) {
					iSaltColor = iBit;
				}
				else if (iBlackCount > 1 && abySaltPapper[1][iNewImageX] == 0x01) {
					iSaltColor = iBit;
				}
				
				abyNewImage[iNewImageY - 1][iNewImageXforBits] |= iSaltColor ;
			}
				abyNewImage[iNewImageY][iNewImageXforBits] |= iSetColor ;
		}   
		else if (iNewImageY != 1) {
			iBlackCount = 0;
			iSaltColor = 0;
			if (abySaltPapper[0][iNewImageX] == 0x01) iBlackCount++;
			if (abySaltPapper[1][iNewImageX - 1] == 0x01) iBlackCount++;
			if (abySaltPapper[1][iNewImageX + 1] == 0x01) iBlackCount++;
			if (abySaltPapper[2][iNewImageX] == 0x01) iBlackCount++;

			if (iBlackCount >= 3) {
				iSaltColor = iBit;
			}
			else if (iBlackCount > 1 && abySaltPapper[1][iNewImageX] == 0x01) {
				iSaltColor = iBit;
			}

			abyNewImage[iNewImageY - 1][iNewImageXforBits] |= iSaltColor ;
		}
	} 

}
