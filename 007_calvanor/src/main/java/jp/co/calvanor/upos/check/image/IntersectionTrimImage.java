package jp.co.calvanor.upos.check.image;

import java.awt.Point;
import java.awt.Rectangle;

//   --------------------------------------
//    Full Trimming Processing Class
//   --------------------------------------

public class IntersectionTrimImage extends CommonComponent
									implements BaseTrimImage {

//	<Field>
	// Trimming setting definition
	protected TrimConfigStruct	m_objConfig		= null;
	
	// Skip Over Range
	protected	int 	m_aiOmitRange[][] = null;
	
	// Corner intersection points
	protected Point m_point[] = new Point[4];
	
	// Image Information
	protected int	m_iImageWidth		= 0;
	protected int	m_iImageHeight		= 0;
	protected int	m_iImageByteWidth	= 0;
	
	// Edge lines (index 0: top, 1: bottom, 2: left, 3: right)
	protected double m_adSlope[] = new double[4];
	protected double m_adOffset[] = new double[4];
	
	protected int	m_iMinOffset		= 0;
	protected int	m_iMaxOffset		= 0;
	
	protected int	m_iConstTrimSize	= 0;
	protected int	m_iDistributionCount	= 100;
	protected int	m_iThreshold		= 80;
	protected int	m_iColor		= 0;
	
//	<Constructor>
	public IntersectionTrimImage(ImageComponentFactory objFactory){
		super(objFactory);
		// This keeps m_objConfig non-null. Threshold, skip areas and frame size stay at their
		// field defaults until setTrimConfig is called.
		m_objConfig = new TrimConfigStruct();
	}
	// Setting the Trimming Settings
	@Override
	public void setTrimConfig(TrimConfigStruct objConfig){
		// Copy Configuration
		if(objConfig != null){
			m_objConfig = (TrimConfigStruct)objConfig.clone();
		}
		else{
			m_objConfig = new TrimConfigStruct();	// Change the null object to a non-null object.
		}
		
		// Clamping to 1..254 means a 255 pixel always passes the "> m_iThreshold" test and a 0 or
		// 1 pixel never does.
		m_iThreshold = m_objConfig.getThreshold();
		if(m_iThreshold < 1)	m_iThreshold = 1;
		if(m_iThreshold > 254)	m_iThreshold = 254;
		
		// Check "Skip Over Range".
		if( m_objConfig.getSkipOver() == true ) m_aiOmitRange = m_objConfig.getSkipAreas();
		else									m_aiOmitRange = null;
		
		// Check Set Trimming Width
		m_iConstTrimSize = m_objConfig.getFrameSize();
		// The frame size is the border, in pixels, that every scan leaves out on each side of the
		// image.
		if( m_iConstTrimSize < 0 )				m_iConstTrimSize = 0;
		if( m_iConstTrimSize > 10 )				m_iConstTrimSize = 10;
	}
	
	// Trimming Settings (Image Acquisition)
	@Override
	public void executeTrim(ImageData objImage){
		// Validation
		if(objImage == null) return;
		
		m_iColor = objImage.getColor();
		
		byte abyData[] = objImage.getRawData().getData();
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();
		
		objImage.setImageArea(getImageSize(abyData, iWidth, iHeight));
	}

	protected Rectangle createImageRect(int iWidht, int iHeight, int iX, int iY, int iCX, int iCY){
		// Margin line adjustment
		int		iTopLimit		= 0;
		int		iBottomLimit	= iHeight;
		int		iLeftLimit		= 0;
		int		iRightLimit		= iWidht;
		int		iTrimSide		= 0;
		int		iVMargin		= 0;
		int		iHMargin		= 0;
		
		// If the Trimming Settings have not been set, the entire area will be applied.
		if( m_objConfig != null ){
			// A side not set in iTrimSide keeps its limit at the image border, so that side is
			// never trimmed inward.
			iTrimSide = m_objConfig.getTrimSide();
			
			// Trim side bits: 1 top, 2 bottom, 4 left, 8 right
			if( m_objConfig.getMaxTop() > 0 && (iTrimSide & 1) != 0 ){
				iTopLimit = m_objConfig.getMaxTop();
			}
			if( m_objConfig.getMaxBottom() < iHeight && (iTrimSide & 2) != 0 ){
				iBottomLimit = iHeight - m_objConfig.getMaxBottom();
			}
			if( m_objConfig.getMaxLeft() > 0 && (iTrimSide & 4) != 0 ){
				iLeftLimit = m_objConfig.getMaxLeft();
			}
			if( m_objConfig.getMaxRight() < iWidht && (iTrimSide & 8) != 0 ){
				iRightLimit = iWidht - m_objConfig.getMaxRight();
			}
			
			iVMargin = m_objConfig.getVMargin();
			iHMargin = m_objConfig.getHMargin();
		}
		
		// Determination of the trimming range
		int iYValue = iY;
		int iCYValue = iCY;
		int iXValue = iX;
		int iCXValue = iCX;
		// A detected edge further in than its limit is pulled back to the limit, while one nearer
		// the border is kept.
		if( iY > iTopLimit )	iYValue = iTopLimit;
		if( iCY < iBottomLimit )iCYValue = iBottomLimit;
		if( iX > iLeftLimit )	iXValue = iLeftLimit;
		if( iCX < iRightLimit )	iCXValue = iRightLimit;
		
		// Area crop
		Rectangle rectRet = new Rectangle(iXValue, iYValue, iCXValue - iXValue, iCYValue - iYValue);
		
		// Margin Check
		if( iVMargin >= (rectRet.getHeight() / 2.0) ){
			iVMargin = (int)(rectRet.getHeight() / 2.0) - 1;
		}
		if( iHMargin >= (rectRet.getWidth() / 2.0) ){
			iHMargin = (int)(rectRet.getWidth() / 2.0) - 1;
		}
		
		// Enforce
		rectRet.grow(-iHMargin, -iVMargin);

		return rectRet;
	}

	public Rectangle getImageSize( byte[] abyRawData, int iImageWidth, int iImageHeight ){
		Rectangle rectRet = null;
		
		m_iImageWidth = iImageWidth;
		m_iImageHeight = iImageHeight;
		// One bit per pixel rounded up to whole bytes, so a width of 1001 needs 126 bytes per row.
		// Grayscale rows are indexed by the pixel width instead.
		m_iImageByteWidth = (m_iImageWidth + 7) / 8;
		
		try{
			m_iMinOffset = m_iConstTrimSize;
			
			// Check inclination (vertical/horizontal) (Start with the longer edges.)
			if( m_iImageWidth < m_iImageHeight ){
				m_iMaxOffset = m_iImageHeight - m_iConstTrimSize;
				
				checkHorizontalSlope(abyRawData);
				checkVerticalSlope(abyRawData);
			}
			else{
				m_iMaxOffset = m_iImageWidth - m_iConstTrimSize;
				
				checkVerticalSlope(abyRawData);
				checkHorizontalSlope(abyRawData);
			}
			
			// Calculation of the intersection from the tilt information
			m_point[0] = getCrossPoint(5);
			m_point[1] = getCrossPoint(9);
			m_point[2] = getCrossPoint(6);
			m_point[3] = getCrossPoint(10);
			
			// Take the box around all four corners: the leftmost of the two left corners, the
			// topmost of the two top corners, and so on.
			int		iRectLeft			= m_point[0].x;
			int		iRectTop			= m_point[0].y;
			int		iRectRight			= m_point[3].x;
			int		iRectBottom			= m_point[3].y;
			
			if( m_point[0].x > m_point[2].x )
				iRectLeft = m_point[2].x;
			if( m_point[0].y > m_point[1].y )
				iRectTop = m_point[1].y;
			if( m_point[1].x > m_point[3].x )
				iRectRight = m_point[1].x;
			if( m_point[2].y > m_point[3].y )
				iRectBottom = m_point[2].y;
			
			// Setting a Rectangle
			rectRet = createImageRect(
					iImageWidth,
					iImageHeight,
					iRectLeft,
					iRectTop,
					iRectRight,
					iRectBottom);
		}
		catch(Exception e){
			// If an exception occurs, return the entire range.
			rectRet = new Rectangle(0, 0, iImageWidth, iImageHeight);
		}
		
		return rectRet;
	}
	
	// Vertical slope check
	protected void checkVerticalSlope(byte abyData[]){
		int		alDistribution[] = new int[m_iDistributionCount];
		int		alDistValue[] = new int[m_iDistributionCount];
		// Each scanned column adds at most one sample, so the image width bounds both arrays.
		int		alY[] = new int[m_iImageWidth];
		int		alX[] = new int[m_iImageWidth];
		int		iLine;
		int		iCount = 0;
		
		//Initialization
		iLine = m_iImageHeight / m_iDistributionCount;
		for(iCount = 0; iCount < m_iDistributionCount; iCount++){
			alDistValue[iCount] = iLine * (iCount + 1);
		}
		alDistValue[m_iDistributionCount - 1] = m_iImageHeight;
		
		// Top of image (color 1: mono, 2: gray scale)
		switch(m_iColor){
			case 1:
				iCount = getTopPixelsForMono(
						abyData,
						alX, alY,
						m_iImageWidth,
						alDistribution, alDistValue);
				break;
			case 2:
				iCount = getTopPixelsForGrayScale(
						abyData,
						alX, alY,
						m_iImageWidth,
						alDistribution, alDistValue);
				break;
			// Color codes other than 1 and 2 yield no samples, so the side is handled as having no
			// edge.
			default:
				iCount = 0;
				break;
		}
		
		if( iCount == 0 )
			setVoidSlope(1);
		else{
			iCount = checkRange( alY, alX, iCount, alDistribution, alDistValue, m_iDistributionCount );
			checkSlope( alX, alY, iCount, 1 );
		}
		
		// Initialization
		alDistribution = new int[m_iDistributionCount];
		
		// Bottom of image
		switch(m_iColor){
			case 1:
				iCount = getBottomPixelsForMono(
						abyData,
						alX, alY, m_iImageWidth,
						alDistribution,
						alDistValue);
				break;
			case 2:
				iCount = getBottomPixelsForGrayScale(
						abyData,
						alX, alY,
						m_iImageWidth,
						alDistribution, alDistValue);
				break;
			default:
				iCount = 0;
				break;
		}
		
		if( iCount == 0 )
			setVoidSlope(2);
		else{
			iCount = checkRange( alY, alX, iCount, alDistribution, alDistValue, m_iDistributionCount );
			checkSlope( alX, alY, iCount, 2 );
		}
		
		setOffset(1, 2);
	}
	
	// Horizontal Slope Check
	protected void checkHorizontalSlope(byte abyData[]){
		int		alDistribution[] = new int[m_iDistributionCount];
		int		alDistValue[] = new int[m_iDistributionCount];
		int		alY[] = new int[m_iImageHeight];
		int		alX[] = new int[m_iImageHeight];
		int		iLine;
		int		iCount = 0;
		
		//Initialization
		iLine = m_iImageWidth / m_iDistributionCount;
		for(iCount = 0; iCount < m_iDistributionCount; iCount++){
			alDistValue[iCount] = iLine * (iCount + 1);
		}
		alDistValue[m_iDistributionCount - 1] = m_iImageWidth;
		
		// Left Side of Image
		switch(m_iColor){
			case 1:
				// The X and Y arrays are passed swapped, so the left and right scanners fill alX
				// with row numbers and alY with column numbers. The fit below then treats the row
				// as the independent value and yields x = slope * y + offset.
				iCount = getLeftPixelsForMono(
						abyData,
						alY, alX,
						m_iImageHeight,
						alDistribution,
						alDistValue);
				break;
			case 2:
				iCount = getLeftPixelsForGrayScale(
						abyData,
						alY, alX,
						m_iImageHeight,
						alDistribution,
						alDistValue);
				break;
			default:
				iCount = 0;
				break;
		}
		
		if( iCount == 0 )
			setVoidSlope(4);
		else{
			// Votes here were cast on the column, so filtering on alY keeps only the samples near
			// the most common edge column.
			iCount = checkRange( alY, alX, iCount, alDistribution, alDistValue, m_iDistributionCount );
			checkSlope( alX, alY, iCount, 4 );
		}
		
		// Initialization
		alDistribution = new int[m_iDistributionCount];
		
		// Right Side of Image
		switch(m_iColor){
			case 1:
				iCount = getRightPixelsForMono(
						abyData,
						alY, alX,
						m_iImageHeight,
						alDistribution,
						alDistValue);
				break;
			case 2:
				iCount = getRightPixelsForGrayScale(
						abyData,
						alY, alX,
						m_iImageHeight,
						alDistribution,
						alDistValue);
				break;
			default:
				iCount = 0;
				break;
		}
		
		if( iCount == 0 )
			setVoidSlope(8);
		else{
			iCount = checkRange( alY, alX, iCount, alDistribution, alDistValue, m_iDistributionCount );
			checkSlope( alX, alY, iCount, 8 );
		}
		
		setOffset(4, 8);
	}
	
	// Obtaining data on slopes
	protected int checkRange(
			int[] alSrc,
			int[] alSub,
			int iSize,
			int[] alDistribution, int[] alValue, int iCount){
		int		iIndex = 0;
		int 	iCnt = 0;
		
		// Search for maximum values
		for( iCnt = 1; iCnt < iCount; iCnt++ ){
			if( alDistribution[iIndex] < alDistribution[iCnt] )
				iIndex = iCnt;
		}
		
		// Range Setting
		int		iMin = 0;
		int		iMax = alValue[iIndex];
		
		if( iIndex - 1 >= 0 ){
			iMin = alValue[iIndex - 1];
			
			if( alDistribution[iIndex - 1] > (alDistribution[iIndex] / 3) ){
				iMin = 0;
				
				if( iIndex - 2 >= 0 )	iMin = alValue[iIndex - 2];
			}
		}
		
		if( (iIndex + 1 < iCount) && (alDistribution[iIndex + 1] > (alDistribution[iIndex] / 3)) )
			iMax = alValue[iIndex + 1];

		// Collecting samples within the range set
		iIndex = 0;
		// Kept samples are compacted to the front of both arrays in their original order. At least
		// one survives, because every sample voted and the peak bucket therefore holds one.
		for( iCnt = 0; iCnt < iSize; iCnt++ ){
			if( alSrc[iCnt] >= iMin && alSrc[iCnt] < iMax ){
				alSrc[iIndex] = alSrc[iCnt];
				alSub[iIndex] = alSub[iCnt];
				
				iIndex++;
			}
		}
		
		return iIndex;
	}
	
	protected void checkSlope(int alX[], int alY[], int iSize, int iLineIndex){
		int		iSum = 0;
		int		iCnt = 0;
		
		// Primary Mean Calculation
		for(iCnt = 0; iCnt < iSize; iCnt++)	iSum += alY[iCnt];
		double	afAvg[] = new double[2];
		afAvg[0] = (double)iSum / (double)iSize;
		
		iSum = 0;
		for(iCnt = 0; iCnt < iSize; iCnt++)	iSum += alX[iCnt];
		afAvg[1] = (double)iSum / (double)iSize;
		
		// Slope Calculation
		double	dChange = 0.0;
		double	dXChange = 0.0;
		for(iCnt = 0; iCnt < iSize; iCnt++){
			dChange += (alX[iCnt] - afAvg[1]) * (alY[iCnt] - afAvg[0]);
			dXChange += (alX[iCnt] - afAvg[1]) * (alX[iCnt] - afAvg[1]);
		}
		
		// Line 1: top, 2: bottom, 4: left, 8: right
		int iArrayIndex = 0;
		switch(iLineIndex){
		case 1:	iArrayIndex = 0;	break;
		case 2:	iArrayIndex = 1;	break;
		case 4:	iArrayIndex = 2;	break;
		case 8:	iArrayIndex = 3;	break;
		}
		
		// With no spread in the independent value (for example a single sample) there is no
		// defined slope, so a flat line through the mean is used. Otherwise this is a
		// least-squares fit: points (0,10), (10,12) and (20,14) give slope 40 / 200 = 0.2 and
		// offset 12 - 0.2*10 = 10.
		if( Math.abs(dXChange - 0) < 1e-323 ){
			m_adSlope[iArrayIndex]  = 0.0;
			m_adOffset[iArrayIndex] = afAvg[0];
		}
		else{
			m_adSlope[iArrayIndex]  = dChange / dXChange;
			m_adOffset[iArrayIndex] = afAvg[0] - m_adSlope[iArrayIndex] * afAvg[1];
		}
	}
	
	// Calculation of the intersection from the tilt information
	protected Point getCrossPoint(int iPoint){
		Point pointRet = new Point();
		
		double	dVerticalSlope = 0.0;
		double	dVerticalOffset = 0.0;
		double	dHorizontalSlope = 0.0;
		double	dHorizontalOffset = 0.0;
		
		// Point code is the sum of a top/bottom line and a left/right line
		switch(iPoint){
		case 5:
			dVerticalSlope		= m_adSlope[0];
			dVerticalOffset		= m_adOffset[0];
			dHorizontalSlope	= m_adSlope[2];
			dHorizontalOffset	= m_adOffset[2];
			break;
		case 6:
			dVerticalSlope		= m_adSlope[1];
			dVerticalOffset		= m_adOffset[1];
			dHorizontalSlope	= m_adSlope[2];
			dHorizontalOffset	= m_adOffset[2];
			break;
		case 9:
			dVerticalSlope		= m_adSlope[0];
			dVerticalOffset		= m_adOffset[0];
			dHorizontalSlope	= m_adSlope[3];
			dHorizontalOffset	= m_adOffset[3];
			break;
		case 10:
			dVerticalSlope		= m_adSlope[1];
			dVerticalOffset		= m_adOffset[1];
			dHorizontalSlope	= m_adSlope[3];
			dHorizontalOffset	= m_adOffset[3];
			break;
		}
		
		// Top and bottom lines are y = a*x + b, and left and right lines are x = c*y + d.
		// Substituting one into the other gives y = (a*d + b) / (1 - a*c) and x = (c*b + d) / (1 -
		// a*c). With a = 0.1, b = 20, c = -0.05 and d = 30, y = 23 / 1.005 (about 22.9, truncated
		// to 22) and x = 29 / 1.005 (truncated to 28).
		pointRet.y = (int)((dVerticalSlope * dHorizontalOffset + dVerticalOffset) / (1.0 - dVerticalSlope * dHorizontalSlope));
		pointRet.x = (int)((dHorizontalSlope * dVerticalOffset + dHorizontalOffset) / (1.0 - dVerticalSlope * dHorizontalSlope));
		
		return pointRet;
	}
	
	protected void setOffset(int iMinLine, int iMaxLine){
		int		iStart = 0;
		int		iEnd = 0;
		
		// Each line is evaluated at 0 and at the full width or height. The smaller value of the
		// first line, raised to at least m_iConstTrimSize, becomes the next scan start. A left
		// line x = 0.01*y + 20 over a height of 1000 gives 20 and 30, so the start is 20.
		switch(iMinLine){
		case 1:
			iStart = (int)m_adOffset[0];
			iEnd = (int)(m_adSlope[0] * m_iImageWidth + m_adOffset[0]);
			break;
		case 2:
			iStart = (int)m_adOffset[1];
			iEnd = (int)(m_adSlope[1] * m_iImageWidth + m_adOffset[1]);
			break;
		case 4:
			iStart = (int)m_adOffset[2];
			iEnd = (int)(m_adSlope[2] * m_iImageHeight + m_adOffset[2]);
			break;
		case 8:
			iStart = (int)m_adOffset[3];
			iEnd = (int)(m_adSlope[3] * m_iImageHeight + m_adOffset[3]);
			break;
		}
		
		m_iMinOffset = iEnd;
		if(iStart < iEnd)	m_iMinOffset = iStart;
		if(m_iMinOffset < m_iConstTrimSize)	m_iMinOffset = m_iConstTrimSize;
		
		// Calculation of Max Offset
		int	iMaxLimitBase = 0;
		
		switch(iMaxLine){
		case 1:
			iStart		= (int)m_adOffset[0];
			iEnd		= (int)(m_adSlope[0] * m_iImageWidth + m_adOffset[0]);
			iMaxLimitBase = m_iImageHeight;
			break;
		case 2:
			iStart		= (int)m_adOffset[1];
			iEnd		= (int)(m_adSlope[1] * m_iImageWidth + m_adOffset[1]);
			iMaxLimitBase = m_iImageHeight;
			break;
		case 4:
			iStart		= (int)m_adOffset[2];
			iEnd		= (int)(m_adSlope[2] * m_iImageHeight + m_adOffset[2]);
			iMaxLimitBase = m_iImageWidth;
			break;
		case 8:
			iStart		= (int)m_adOffset[3];
			iEnd		= (int)(m_adSlope[3] * m_iImageHeight + m_adOffset[3]);
			iMaxLimitBase = m_iImageWidth;
			break;
		}
		
		// The larger end of the second line, capped at the image size minus m_iConstTrimSize,
		// becomes the next scan end.
		m_iMaxOffset = iStart;
		if(iStart < iEnd)	m_iMaxOffset = iEnd;
		if(m_iMaxOffset > (iMaxLimitBase - m_iConstTrimSize))	m_iMaxOffset = iMaxLimitBase - m_iConstTrimSize;
	}
	
	
	// ------------------------------------------
	// Data acquisition (monochrome) from the top
	// ------------------------------------------
	protected int getTopPixelsForMono(
			byte	abyData[],
			int		alX[],
			int 	alY[],
			int		iSize,
			int		alDistribution[],
			int		alDistValue[] ){
					
		int		iArrCnt = 0; 
		int		iX = 0; 
		int		iY = 0; 
		int		iHeightMax = m_iImageHeight - m_iConstTrimSize;
		
		// X axis Range Setting
		for( iX = m_iMinOffset; iX < m_iMaxOffset; iX++ ){
			
			// Rows are packed one bit per pixel, most significant bit first, m_iImageByteWidth
			// bytes per row, so column 10 lies in byte 1 under mask 0x20.
			for( iY = m_iConstTrimSize; iY < iHeightMax; iY++ ){
				
				// Pixel Checking of Target Columns (Stop at the first pixel whose bit is clear)
				if( (abyData[(iY * m_iImageByteWidth) + (iX / 8)] & (1 << (7 - (iX % 8)))) ==  0 ){
					// Data Preservation
					alY[iArrCnt] = iY;
					alX[iArrCnt] = iX;
					
					// Adding Values to Totals
					checkDistributionRange(alY[iArrCnt], alDistribution, alDistValue);
					
					// Increment Counter
					iArrCnt++;
					
					// Checking is Completed (move onto next column)
					break;
				}
			}
		}
		
		return iArrCnt;
	}
	
	// ------------------------------------------
	// Data acquisition (monochrome) from the bottom
	// ------------------------------------------
	protected int getBottomPixelsForMono(
			byte	abyData[],
			int		alX[],
			int		alY[],
			int		iSize,
			int		alDistribution[],
			int		alDistValue[]){
					
		int		iArrCnt = 0; 
		int		iX = 0; 
		int		iY = 0; 
		int		iSkip = 0;
		int		iHeightMax = m_iImageHeight - m_iConstTrimSize;
		
		// X axis Range Setting
		for( iX = m_iMaxOffset - 1; iX >= m_iMinOffset; iX-- ){
			
			// Skip areas apply only to the bottom scans. The call returns iX when the column lies
			// outside every area, otherwise a column left of the area, from which the loop's
			// decrement continues.
			iSkip = checkOmitRange(iX, m_iImageWidth);
			if( iSkip == iX ){
				for( iY = iHeightMax - 1; iY >= m_iConstTrimSize; iY-- ){
					
					if( (abyData[(iY * m_iImageByteWidth) + (iX / 8)] & (1 << (7 - (iX % 8)))) ==  0 ){
						// Data Preservation
						alY[iArrCnt] = iY;
						alX[iArrCnt] = iX;
						
						// Total Values
						checkDistributionRange(alY[iArrCnt], alDistribution, alDistValue);
						
						// Increment accumulator
						iArrCnt++;
						
						// Checking is Completed (move onto next column)
						break;
					}
					
				}		// Row loop
			}
			else{
				iX = iSkip;
			}
		}		// Column Loop
		
		return iArrCnt;
	}
	
	// ------------------------------------------
	// Data acquisition (mono compatible) from the left side
	// ------------------------------------------
	protected int getLeftPixelsForMono(
			byte	abyData[],
			int		alX[],
			int		alY[],
			int		iSize,
			int		alDistribution[],
			int		alDistValue[]){
					
		int		iArrCnt = 0; 
		int		iX = 0; 
		int		iY = 0; 
		int		iWidthMax = m_iImageWidth - m_iConstTrimSize;
		
		// Y Axis Range Setting
		for( iY = m_iMaxOffset - 1; iY >= m_iMinOffset; iY-- ){
			
			for( iX = m_iConstTrimSize; iX < iWidthMax; iX++ ){
				
				// Pixel Checking of Target Rows (Stop at the first pixel whose bit is clear)
				if( (abyData[(iY * m_iImageByteWidth) + (iX / 8)] & (1 << (7 - (iX % 8)))) ==  0 ){
					// Data Preservation
					alY[iArrCnt] = iY;
					alX[iArrCnt] = iX;
					
					// Adding Values to Totals
					checkDistributionRange(alX[iArrCnt], alDistribution, alDistValue);
					
					// Increment Counter
					iArrCnt++;
					
					// Checking is Completed (move onto next row)
					break;
				}
			}
		}
		
		return iArrCnt;
	}

	// ------------------------------------------
	// Data acquisition (monochrome) from the right side
	// ------------------------------------------
	protected int getRightPixelsForMono(
			byte	abyData[],
			int		alX[],
			int		alY[],
			int		iSize,
			int		alDistribution[],
			int		alDistValue[]){
					
		int		iArrCnt = 0; 
		int		iX = 0; 
		int		iY = 0; 
		int		iWidthMax = m_iImageWidth - m_iConstTrimSize;
		
		// Range setting of Y axis
		for( iY = m_iMinOffset; iY < m_iMaxOffset; iY++ ){
			
			for( iX = iWidthMax - 1; iX >= m_iConstTrimSize; iX-- ){

				// Pixel Checking of Target Rows (Stop at the first pixel whose bit is clear)
				if( (abyData[(iY * m_iImageByteWidth) + (iX / 8)] & (1 << (7 - (iX % 8)))) ==  0 ){
					// Data Preservation
					alY[iArrCnt] = iY;
					alX[iArrCnt] = iX;
					
					// Adding Values to Totals
					checkDistributionRange(alX[iArrCnt], alDistribution, alDistValue);
					
					// Increment Counter
					iArrCnt++;
					
					// Checking is Completed (move onto next row)
					break;
				}
			}
		}
		
		return iArrCnt;
	}

	
	// ------------------------------------------
	// Data acquisition (grayscale) from the top
	// ------------------------------------------
	protected int getTopPixelsForGrayScale(
			byte	abyData[],
			int		alX[],
			int 	alY[],
			int		iSize,
			int		alDistribution[],
			int		alDistValue[]){
					
		int		iArrCnt = 0; 
		int		iX = 0; 
		int		iY = 0; 
		int		iHeightMax = m_iImageHeight - m_iConstTrimSize;
		
		// Range Setting of X-Axis
		for( iX = m_iMinOffset; iX < m_iMaxOffset; iX++ ){
			
			// Grayscale data is one byte per pixel, read as unsigned with & 0xFF.
			for( iY = m_iConstTrimSize; iY < iHeightMax; iY++ ){
				
				// Target Column Pixel Check (Stop at the first pixel above the threshold)
				if( (abyData[iY * m_iImageWidth + iX] & 0xFF) > m_iThreshold ){
					// Data Preservation
					alY[iArrCnt] = iY;
					alX[iArrCnt] = iX;
					
					// Adding Values to Totals
					checkDistributionRange(alY[iArrCnt], alDistribution, alDistValue);
					
					// Increment Counter
					iArrCnt++;
					
					// Checking is Completed (move onto next column)
					break;
				}
			}
		}
		return iArrCnt;
	}
	
	// ------------------------------------------
	// Data acquisition (grayscale) from the bottom
	// ------------------------------------------
	protected int getBottomPixelsForGrayScale(
			byte	abyData[],
			int		alX[],
			int		alY[],
			int		iSize,
			int		alDistribution[],
			int		alDistValue[]){
					
		int		iArrCnt = 0; 
		int		iX = 0; 
		int		iY = 0; 
		int		iSkip = 0;
		int		iHeightMax = m_iImageHeight - m_iConstTrimSize;
		
		// Range Setting of X-Axis
		for( iX = m_iMaxOffset - 1; iX >= m_iMinOffset; iX-- ){
			
			iSkip = checkOmitRange(iX, m_iImageWidth);
			
			if( iSkip == iX ){
			
				for( iY = iHeightMax - 1; iY >= m_iConstTrimSize; iY-- ){
					
					if( (abyData[iY * m_iImageWidth + iX] & 0xFF) > m_iThreshold ){
						// Data Preservation
						alY[iArrCnt] = iY;
						alX[iArrCnt] = iX;
						
						// Adding Values to Totals
						checkDistributionRange(alY[iArrCnt], alDistribution, alDistValue);
						
						// Increment Counter
						iArrCnt++;
						
						// Checking is Completed (move onto next column)
						break;
					}
				}		// Row loop
			}
			else{
				iX = iSkip;
			}
		}		// Column Loop
		
		return iArrCnt;
	}
	
	// ------------------------------------------
	// Data acquisition (gray scale) from the left side
	// ------------------------------------------
	protected int getLeftPixelsForGrayScale(
			byte	abyData[],
			int		alX[],
			int		alY[],
			int		iSize,
			int		alDistribution[],
			int		alDistValue[]){
					
		int		iArrCnt = 0; 
		int		iX = 0; 
		int		iY = 0; 
		int		iWidthMax = m_iImageWidth - m_iConstTrimSize;
		
		// Range setting of Y axis
		for( iY = m_iMaxOffset - 1; iY >= m_iMinOffset; iY-- ){
			
			for( iX = m_iConstTrimSize; iX < iWidthMax; iX++ ){
				
				// Pixel Checking of Target Rows (Stop at the first pixel above the threshold)
				if( (abyData[iY * m_iImageWidth + iX] & 0xFF) > m_iThreshold ){
					// Data Preservation
					alY[iArrCnt] = iY;
					alX[iArrCnt] = iX;
					
					// Adding Values to Totals
					checkDistributionRange(alX[iArrCnt], alDistribution, alDistValue);
					
					// Increment Counter
					iArrCnt++;
					
					// Checking is Completed (move onto next row)
					break;
				}
			}
		}
		
		return iArrCnt;
	}
	
	// ------------------------------------------
	// Data acquisition (gray scale) from the right side
	// ------------------------------------------
	protected int getRightPixelsForGrayScale(
			byte	abyData[],
			int		alX[],
			int		alY[],
			int		iSize,
			int		alDistribution[],
			int		alDistValue[]){
					
		int		iArrCnt = 0; 
		int		iX = 0; 
		int		iY = 0; 
		int		iWidthMax = m_iImageWidth - m_iConstTrimSize;
		
		// Range Setting of Y Axis
		for( iY = m_iMinOffset; iY < m_iMaxOffset; iY++ ){
			
			for( iX = iWidthMax - 1; iX >= m_iConstTrimSize; iX-- ){
				
				// Pixel Checking of Target Rows (Stop at the first pixel above the threshold)
				if( (abyData[iY * m_iImageWidth + iX] & 0xFF) > m_iThreshold ){
					// Data Preservation
					alY[iArrCnt] = iY;
					alX[iArrCnt] = iX;
					
					// Adding Values to Totals
					checkDistributionRange(alX[iArrCnt], alDistribution, alDistValue);
					
					// Increment Counter
					iArrCnt++;
					
					// Checking is Completed (move onto next row)
					break;
				}
			}
		}
		
		return iArrCnt;
	}
	

	// ------------------------------------------
	// Vote Check
	// ------------------------------------------
	protected void checkDistributionRange( int iValue, int[] alDistribution, int alDistValue[] ){
		
		// A value is counted in the first bucket whose upper bound exceeds it.
		for( int iCnt = 0; iCnt < m_iDistributionCount; iCnt++ ){
			
			if( iValue < alDistValue[iCnt] ){
				alDistribution[iCnt]++;
				break;
			}
		}
	}
	
	// --------------------------------------
	// Validation of non-straddling regions
	// --------------------------------------
	protected int checkOmitRange(int iX, int iWidth){
		
		// If the non-straddling area is not registered, then pass through.
		if( m_aiOmitRange == null || m_aiOmitRange.length == 0 ) return iX;
		
		// Areas are {start, length} pairs measured from the right edge, and entries not of length
		// 2 are ignored. Width 1000 with {100, 50} covers columns 851..900 and returns 850.
		int		iRightPosition = iWidth - iX;
		int		iCount = 0;
		int		iReturn = iX;
		
		for( iCount = 0; iCount < m_aiOmitRange.length; iCount++ ){
			
			if( m_aiOmitRange[iCount].length != 2 ) continue;
			
			// Check if it applies to non-range areas
			if( m_aiOmitRange[iCount][0] <= iRightPosition &&
				m_aiOmitRange[iCount][0] + m_aiOmitRange[iCount][1] > iRightPosition ){
				
				// The starting position is calculated, based on the image size (right edge).
				iReturn = iWidth - (m_aiOmitRange[iCount][0] + m_aiOmitRange[iCount][1]);
				break;
			}
		}
		
		return iReturn;
	}
	
	// --------------------------------------
	// Setting a non-sloping area
	// --------------------------------------
	protected void setVoidSlope(int iLine){
		
		int		iArrayIndex = 0;
		int		iOffset = 0;
		
		switch(iLine){
		case 1:
			iArrayIndex = 0;
			iOffset = m_iImageHeight;
			break;
		case 2:
			iArrayIndex = 1;
			iOffset = 0;
			break;
		case 4:
			iArrayIndex = 2;
			iOffset = m_iImageWidth;
			break;
		case 8:
			iArrayIndex = 3;
			iOffset = 0;
			break;
		}
		
		// A side with no samples gets a flat line on the opposite border (top at the full height,
		// left at the full width, bottom and right at 0). The corner box then reaches past that
		// side's limit, so createImageRect's limit becomes the edge.
		m_adSlope[iArrayIndex] = 0.0;
		m_adOffset[iArrayIndex] = iOffset;
	}
}
