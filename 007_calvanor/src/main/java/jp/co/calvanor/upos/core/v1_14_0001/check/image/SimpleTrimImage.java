/*
 * Finds the content rectangle of a scanned image and stores it on the image as its image area.
 * executeTrim takes per-side limits and margins from the configuration set by setTrimConfig. It
 * picks the monochrome or grayscale scan by the image's color value, then shrinks the rectangle it
 * found by the margins. Each side scan walks inward from one edge until it meets content. Top and
 * bottom run first over the full width, and left and right then scan only the rows between those
 * two results.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.awt.Rectangle;
import jp.co.calvanor.upos.check.image.TrimConfigStruct;

public class SimpleTrimImage
		extends CommonComponent
		implements BaseTrimImage {
	
	/**
	 * Working copy of the trim settings; setTrimConfig stores a clone, so later edits to the
	 * caller's object do not reach this one.
	 */
	protected TrimConfigStruct	m_objConfig = null;
	/**
	 * When a configuration is held, executeTrim recomputes these four limits from the image size
	 * and the configuration, so the constructor values apply only without one.
	 */
	protected int				m_iTopLimit;
	protected int				m_iBottomLimit;
	protected int				m_iLeftLimit;
	protected int				m_iRightLimit;
	/**
	 * A gray spread (max minus min) greater than this counts as content.
	 */
	protected int				m_iThreshold;
	/**
	 * Per-bit masks for the pixel positions inside a byte, most significant bit first; set only
	 * while trimImageForMono runs.
	 */
	protected byte[]			m_abyMaskBits = null;
	
	public SimpleTrimImage(ImageComponentFactory objFactory) {
		super(objFactory);
		
		m_iTopLimit = 0;
		m_iBottomLimit = 40;
		m_iLeftLimit = 60;
		m_iRightLimit = 0;
		m_iThreshold = 80;
		
		m_objConfig = new TrimConfigStruct();
	}

	/**
	 * A null argument resets to a default configuration instead of keeping the previous one.
	 */
	public void setTrimConfig(TrimConfigStruct objConfig) {
		if(objConfig != null) {
			m_objConfig = (TrimConfigStruct)objConfig.clone();
		}else {
			m_objConfig = new TrimConfigStruct();
		}

		m_iThreshold = m_objConfig.getThreshold();
		// Keeps the threshold in 1..254 so that a spread between 0..255 values can still exceed
		// it; 0 becomes 1 and 300 becomes 254.
		if(m_iThreshold < 1)   m_iThreshold = 1;
		if(m_iThreshold > 254) m_iThreshold = 254;
	}

	public void executeTrim(ImageData objImage) {
		Rectangle	objImageArea = null;
		int			iVMargin = 0;
		int			iHMargin = 0;
		
		// Each limit starts at the image edge, and a configured value replaces it only when it
		// lies inside the image: a top of 0, or a bottom at or beyond the height, keeps the edge.
		if(m_objConfig != null) {
			m_iTopLimit = 0;
			m_iBottomLimit = objImage.getHeight();
			m_iLeftLimit = 0;
			m_iRightLimit = objImage.getWidth();

			if(m_objConfig.getMaxTop() > 0) {
				m_iTopLimit = m_objConfig.getMaxTop();
			}
			
			if(m_objConfig.getMaxBottom() < objImage.getHeight()) {
				m_iBottomLimit = m_objConfig.getMaxBottom();
			}
			
			if(m_objConfig.getMaxLeft() > 0) {
				m_iLeftLimit = m_objConfig.getMaxLeft();
			}
			
			if(m_objConfig.getMaxRight() < objImage.getWidth()) {
				m_iRightLimit = m_objConfig.getMaxRight();
			}
			
			iVMargin = m_objConfig.getVMargin();
			iHMargin = m_objConfig.getHMargin();
		}
		
		// 1: monochrome, 2: grayscale
		switch(objImage.getColor()) {
		case 1:
			objImageArea = trimImageForMono(objImage);
			break;
		case 2:
			objImageArea = trimImageForGrayScale(objImage);
			break;
		default:
			objImageArea = new Rectangle(0, 0, objImage.getWidth(), objImage.getHeight());
			break;
		}
		// Caps each margin just under half the area so that shrinking both sides leaves a positive
		// size; height 10 with margin 8 gives 8 >= 5, so the margin becomes 4 and the height 2.
		if(iVMargin >= objImageArea.getHeight() / 2.0) {
			iVMargin = (int)(objImageArea.getHeight() / 2.0) - 1;
		}
		if(iHMargin >= objImageArea.getWidth() / 2.0) {
			iHMargin = (int)(objImageArea.getWidth() / 2.0) - 1;
		}
		// Negative growth moves every edge inward, so the width loses 2 * iHMargin and the height
		// loses 2 * iVMargin.
		objImageArea.grow(-iHMargin, -iVMargin);
		
		objImage.setImageArea(objImageArea);
	}

	protected Rectangle trimImageForMono(ImageData objImage) {
		byte[]		abyData = objImage.getRawData().getData();
		int			iTrimSide = m_objConfig.getTrimSide();
		int			iWidth = objImage.getWidth();
		int			iHeight = objImage.getHeight();
		int			iX = 0;
		int			iY = 0;
		int			iCX = iWidth;
		int			iCY = iHeight;
		Rectangle	objRet = null;
		
		m_abyMaskBits = new byte[]{
				(byte)0x80,
				(byte)0x40,
				(byte)0x20,
				(byte)0x10,
				(byte)0x08,
				(byte)0x04,
				(byte)0x02,
				(byte)0x01
		};
		
		// trim side bits: 1 top, 2 bottom, 4 left, 8 right
		if((iTrimSide & 1) != 0) {
			// Top and bottom scan every column; left and right then scan only rows iY..iCY, so
			// this call order decides which rows the horizontal scans see.
			iY = trimTopForMono(abyData, iWidth, iHeight, iX, iCX);
		}
		if((iTrimSide & 2) != 0) {
			iCY = trimBottomForMono(abyData, iWidth, iHeight, iX, iCX);
		}
		if((iTrimSide & 4) != 0) {
			iX = trimLeftForMono(abyData, iWidth, iHeight, iY, iCY);
		}
		if((iTrimSide & 8) != 0) {
			iCX = trimRightForMono(abyData, iWidth, iHeight, iY, iCY);
		}
		
		m_abyMaskBits = null;
		
		objRet = new Rectangle(iX, iY, iCX - iX, iCY - iY);
		return(objRet);
	}

	protected int trimTopForMono(byte[] abyData,
									int iWidth, int iHeight, int iX, int iCX) {
		int		iCountY = 0;
		int		iCountX = 0;
		int		iRet = 0;
		int		iColor = 0;
		// Rows are packed one bit per pixel and rounded up to whole bytes; width 10 gives 2 bytes
		// per row.
		int		iByteWidth = (iWidth + 7) / 8;
		boolean	bTrim = false;
		
		for(iCountY = 0; iCountY < iHeight && bTrim == false; iCountY++) {
			for(iCountX = iX; iCountX < iCX && bTrim == false; iCountX++) {
				iColor = abyData[iCountY * iByteWidth + iCountX / 8] &
								m_abyMaskBits[iCountX % 8];
				// A clear bit counts as content, and the first one found stops both loops.
				if(iColor == 0) {
					bTrim = true;
					iRet = iCountY;
				}
			}
		}
		
		// Content found deeper than the top limit puts the edge at the limit; with no content
		// found, the result stays 0.
		if(bTrim == true && iRet > m_iTopLimit) {
			iRet = m_iTopLimit;
		}
		return(iRet);
	}
	
	protected int trimBottomForMono(byte[] abyData,
									int iWidth, int iHeight, int iX, int iCX) {
		int		iCountY = 0;
		int		iCountX = 0;
		// If no row holds content, the bottom edge stays at the last row index.
		int		iRet = iHeight - 1;
		int		iColor = 0;
		int		iByteWidth = (iWidth + 7) / 8;
		boolean	bTrim = false;
		
		for(iCountY = iHeight - 1; iCountY >= 0 && bTrim == false; iCountY--) {
			for(iCountX = iX; iCountX < iCX && bTrim == false; iCountX++) {
				iColor = abyData[iCountY * iByteWidth + iCountX / 8] &
								m_abyMaskBits[iCountX % 8];
				if(iColor == 0) {
					bTrim = true;
					iRet = iCountY;
				}
			}
		}
		
		// If the found row lies farther from the bottom than m_iBottomLimit, the edge moves to
		// iHeight - m_iBottomLimit.
		if(bTrim == true && iHeight - iCountY > m_iBottomLimit) {
			iRet = iHeight - m_iBottomLimit;
		}
		return(iRet);
	}
	
	protected int trimLeftForMono(byte[] abyData,
									int iWidth, int iHeight, int iY, int iCY) {
		int		iCountY = 0;
		int		iCountX = 0;
		int		iRet = 0;
		int		iColor = 0;
		int		iByteWidth = (iWidth + 7) / 8;
		boolean	bTrim = false;
		
		// Works column by column, so the first column with a clear bit anywhere in rows iY..iCY
		// sets the left edge.
		for(iCountX = 0; iCountX < iWidth && bTrim == false; iCountX++) {
			for(iCountY = iY; iCountY < iCY && bTrim == false; iCountY++) {
				iColor = abyData[iCountY * iByteWidth +
											iCountX / 8] &
								m_abyMaskBits[iCountX % 8];
				if(iColor == 0) {
					bTrim = true;
					iRet = iCountX;
				}
			}
		}
		
		if(bTrim == true && iRet > m_iLeftLimit) {
			iRet = m_iLeftLimit;
		}
		return(iRet);
	}
	
	protected int trimRightForMono(byte[] abyData,
									int iWidth, int iHeight, int iY, int iCY) {
		int		iCountY = 0;
		int		iCountX = 0;
		// If no column holds content, the right edge stays at the last column index.
		int		iRet = iWidth - 1;
		int		iColor = 0;
		int		iByteWidth = (iWidth + 7) / 8;
		boolean	bTrim = false;
		
		for(iCountX = iWidth - 1; iCountX >= 0 && bTrim == false; iCountX--) {
			for(iCountY = iY; iCountY < iCY && bTrim == false; iCountY++) {
				iColor = abyData[iCountY * iByteWidth +
											iCountX / 8] &
								m_abyMaskBits[iCountX % 8];
				if(iColor == 0) {
					bTrim = true;
					iRet = iCountX;
				}
			}
		}
		
		// If the found column lies farther from the right than m_iRightLimit, the edge moves to
		// iWidth - m_iRightLimit.
		if(bTrim == true && iWidth - iCountX > m_iRightLimit) {
			iRet = iWidth - m_iRightLimit;
		}
		return(iRet);
	}
	
	protected Rectangle trimImageForGrayScale(ImageData objImage) {
		// Grayscale data holds one byte per pixel, rows of exactly iWidth bytes, read as 0..255.
		byte[]		abyData = objImage.getRawData().getData();
		int			iTrimSide = m_objConfig.getTrimSide();
		int			iWidth = objImage.getWidth();
		int			iHeight = objImage.getHeight();
		int			iX = 0;
		int			iY = 0;
		int			iCX = iWidth;
		int			iCY = iHeight;
		Rectangle	objRet = null;
		
		if((iTrimSide & 1) != 0) {
			iY = trimTopForGrayScale(abyData, iWidth, iHeight, iX, iCX);
		}
		if((iTrimSide & 2) != 0) {
			iCY = trimBottomForGrayScale(abyData, iWidth, iHeight, iX, iCX);
		}
		if((iTrimSide & 4) != 0) {
			iX = trimLeftForGrayScale(abyData, iWidth, iHeight, iY, iCY);
		}
		if((iTrimSide & 8) != 0) {
			iCX = trimRightForGrayScale(abyData, iWidth, iHeight, iY, iCY);
		}
		
		objRet = new Rectangle(iX, iY, iCX - iX, iCY - iY);
		return(objRet);
	}

	protected int trimTopForGrayScale(byte[] abyData,
										int iWidth, int iHeight,
										int iX, int iCX) {
		int		iCountY = 0;
		int		iCountX = 0;
		int		iRet = 0;
		int		iColor = 0;
		int		iMax = -1;
		int		iMin = 256;
		boolean	bTrim = false;
		
		for(iCountY = 0; iCountY < iHeight && bTrim == false; iCountY++) {
			for(iCountX = iX; iCountX < iCX && bTrim == false; iCountX++) {
				iColor = abyData[iCountY * iWidth +
											iCountX] & 0xff;
				
				// Min and max carry over every pixel visited since the edge, not per row: with
				// threshold 80, pixels at 250 then 160 give a spread of 90, which stops the scan.
				if(iMax < iColor) {
					iMax = iColor;
				}
				if(iMin > iColor) {
					iMin = iColor;
				}
				if(iMax - iMin > m_iThreshold) {
					bTrim = true;
					iRet = iCountY;
				}
			}
		}
		
		// The same limit rule as the monochrome top scan applies.
		if(bTrim == true && iRet > m_iTopLimit) {
			iRet = m_iTopLimit;
		}
		return(iRet);
	}
	
	protected int trimBottomForGrayScale(byte[] abyData,
										int iWidth, int iHeight,
										int iX, int iCX) {
		int		iCountY = 0;
		int		iCountX = 0;
		int		iRet = iHeight - 1;
		int		iColor = 0;
		int		iMax = -1;
		int		iMin = 256;
		boolean	bTrim = false;
		
		for(iCountY = iHeight - 1; iCountY >= 0 && bTrim == false; iCountY--) {
			for(iCountX = iX; iCountX < iCX && bTrim == false; iCountX++) {
				iColor = abyData[iCountY * iWidth +
											iCountX] & 0xff;
				
				if(iMax < iColor) {
					iMax = iColor;
				}
				if(iMin > iColor) {
					iMin = iColor;
				}
				
				if(iMax - iMin > m_iThreshold) {
					bTrim = true;
					iRet = iCountY;
				}
			}
		}
		
		// Applies the bottom limit as in the monochrome scan.
		if(bTrim == true && iHeight - iCountY > m_iBottomLimit) {
			iRet = iHeight - m_iBottomLimit;
		}
		return(iRet);
	}
	
	protected int trimLeftForGrayScale(byte[] abyData,
										int iWidth, int iHeight,
										int iY, int iCY) {
		int		iCountY = 0;
		int		iCountX = 0;
		int		iRet = 0;
		int		iColor = 0;
		int		iMax = -1;
		int		iMin = 256;
		boolean	bTrim = false;
		
		for(iCountX = 0; iCountX < iWidth && bTrim == false; iCountX++) {
			for(iCountY = iY; iCountY < iCY && bTrim == false; iCountY++) {
				iColor = abyData[iCountY * iWidth + iCountX] & 0xff;
				
				if(iMax < iColor) {
					iMax = iColor;
				}
				if(iMin > iColor) {
					iMin = iColor;
				}
				
				// The left edge is the first column at which the spread seen so far, across rows
				// iY..iCY, exceeds the threshold.
				if(iMax - iMin > m_iThreshold) {
					bTrim = true;
					iRet = iCountX;
				}
			}
		}
		
		if(bTrim == true && iRet > m_iLeftLimit) {
			iRet = m_iLeftLimit;
		}
		return(iRet);
	}
	
	protected int trimRightForGrayScale(byte[] abyData,
										int iWidth, int iHeight,
										int iY, int iCY) {
		int		iCountY = 0;
		int		iCountX = 0;
		int		iRet = iWidth - 1;
		int		iColor = 0;
		int		iMax = -1;
		int		iMin = 256;
		boolean	bTrim = false;
		
		for(iCountX = iWidth - 1; iCountX >= 0 && bTrim == false; iCountX--) {
			for(iCountY = iY; iCountY < iCY && bTrim == false; iCountY++) {
				iColor = abyData[iCountY * iWidth + iCountX] & 0xff;
				
				if(iMax < iColor) {
					iMax = iColor;
				}
				if(iMin > iColor) {
					iMin = iColor;
				}
				
				if(iMax - iMin > m_iThreshold) {
					bTrim = true;
					iRet = iCountX;
				}
			}
		}
		
		// Applies the right limit as in the monochrome scan.
		if(bTrim == true && iWidth - iCountX > m_iRightLimit) {
			iRet = iWidth - m_iRightLimit;
		}
		return(iRet);
	}
}
