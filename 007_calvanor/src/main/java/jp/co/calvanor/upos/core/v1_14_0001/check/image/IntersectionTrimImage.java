/*
 * Finds the content area of a monochrome image (1 bit per pixel) or grayscale image (1 byte per
 * pixel) by fitting a straight line to each of its four edges and intersecting the lines. Each
 * scanner takes one sample per column or row: the first hit met from its side, inside a border of
 * frame size. The samples are binned into a histogram, only those near the busiest bin are kept,
 * and a least-squares line is fitted to them. getImageSize scans the longer dimension first so
 * that its edges bound the second pass, then turns the four corners into a rectangle. The scan
 * state lives in instance fields, and each call overwrites it.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.awt.Point;
import java.awt.Rectangle;
import jp.co.calvanor.upos.check.image.TrimConfigStruct;

public class IntersectionTrimImage extends CommonComponent implements
		BaseTrimImage {

	/**
	 * Never left null by the constructor or setTrimConfig; createImageRect still checks it before
	 * reading limits and margins.
	 */
	protected TrimConfigStruct m_objConfig = null;
	/**
	 * Pairs of {distance from the right edge, length}, consulted only by the bottom scanners; null
	 * when skipping is off.
	 */
	protected int[][] m_aiOmitRange = null;
	/**
	 * Corner points in the order top-left, top-right, bottom-left, bottom-right, filled by
	 * getImageSize.
	 */
	protected Point[] m_point = new Point[4];
	protected int m_iImageWidth = 0;
	protected int m_iImageHeight = 0;
	protected int m_iImageByteWidth = 0;
	/**
	 * Indexed top, bottom, left, right. Top and bottom lines are y = slope * x + offset; left and
	 * right lines are x = slope * y + offset.
	 */
	protected double[] m_adSlope = new double[4];
	protected double[] m_adOffset = new double[4];
	/**
	 * Half-open range [min, max) of columns (top/bottom scans) or rows (left/right scans) that the
	 * scanners visit.
	 */
	protected int m_iMinOffset = 0;
	protected int m_iMaxOffset = 0;
	/**
	 * Border width in pixels that every scan skips on each side, clamped to 0..10.
	 */
	protected int m_iConstTrimSize = 0;
	/**
	 * Number of histogram bins; bin bounds divide the scanned axis into this many equal slices.
	 */
	protected int m_iDistributionCount = 100;
	/**
	 * Grayscale pixels must exceed this value to count as a hit; it stays 80 until setTrimConfig
	 * overrides it.
	 */
	protected int m_iThreshold = 80;
	/**
	 * Colour code of the current image: 1 selects the monochrome scanners, 2 the grayscale ones,
	 * and any other value finds no edges.
	 */
	protected int m_iColor = 0;

	
	/**
	 * Starts with a default config, but threshold, frame size and omit ranges keep their field
	 * defaults until setTrimConfig runs.
	 */
	public IntersectionTrimImage(ImageComponentFactory objFactory) {
		super(objFactory);
		m_objConfig = new TrimConfigStruct();
	}

	/**
	 * Null resets to a default config. Threshold and frame size are copied into fields and
	 * clamped, so later scans never read them from the config again.
	 */
	@Override
	public void setTrimConfig(TrimConfigStruct objConfig) {
		if (objConfig != null) {
			m_objConfig = (TrimConfigStruct) objConfig.clone();
		} else {
			m_objConfig = new TrimConfigStruct();
		}

		// Clamped to 1..254, so the grayscale test "value > threshold" can be met by some byte and
		// failed by another.
		m_iThreshold = m_objConfig.getThreshold();
		if(m_iThreshold < 1){
			m_iThreshold = 1;
		}
		if(m_iThreshold > 254){
			m_iThreshold = 254;
		}

		// Omit ranges are taken only when skipping is enabled, which limits checkOmitRange to that
		// case.
		if (m_objConfig.getSkipOver()) {
			m_aiOmitRange = m_objConfig.getSkipAreas();
		} else {
			m_aiOmitRange = null;
		}

		// For example, a frame size of 15 becomes 10 and one of -3 becomes 0.
		m_iConstTrimSize = m_objConfig.getFrameSize();
		if(m_iConstTrimSize < 0){
			m_iConstTrimSize = 0;
		}
		if(m_iConstTrimSize > 10){
			m_iConstTrimSize = 10;
		}
	}

	/**
	 * A null image is ignored. Otherwise the detected rectangle, or the whole image if detection
	 * throws, becomes the image area.
	 */
	@Override
	public void executeTrim(ImageData objImage) {
		if (objImage == null) {
			return;
		}

		m_iColor = objImage.getColor();

		byte[] abyData = objImage.getRawData().getData();
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();

		objImage.setImageArea(getImageSize(abyData, iWidth, iHeight));
	}

	/**
	 * iCX and iCY are the right and bottom coordinates, not sizes. Each side can move inward only
	 * as far as its limit, and then every side is pulled in by the margins.
	 */
	protected Rectangle createImageRect(int iWidht, int iHeight, int iX, int iY,
			int iCX, int iCY) {
		int iTopLimit = 0;
		int iBottomLimit = iHeight;
		int iLeftLimit = 0;
		int iRightLimit = iWidht;
		int iTrimSide = 0;
		int iVMargin = 0;
		int iHMargin = 0;

		// A side whose trim bit is clear keeps its limit at the image border, so the result
		// reaches that border on that side.
		if (m_objConfig != null) {
			// trim side bits: 1 = top, 2 = bottom, 4 = left, 8 = right
			iTrimSide = m_objConfig.getTrimSide();
			if (m_objConfig.getMaxTop() > 0) {
				if ((iTrimSide & 1) != 0) {
					iTopLimit = m_objConfig.getMaxTop();
				}
			}

			// Example: height 1000, max bottom 200 and bit 2 set give a limit of 800. A detected
			// bottom of 750 is pushed out to 800, while 900 stays.
			if (m_objConfig.getMaxBottom() < iHeight) {
				if ((iTrimSide & 2) != 0) {
					iBottomLimit = iHeight - m_objConfig.getMaxBottom();
				}
			}

			if (m_objConfig.getMaxLeft() > 0) {
				if ((iTrimSide & 4) != 0) {
					iLeftLimit = m_objConfig.getMaxLeft();
				}
			}

			if (m_objConfig.getMaxRight() < iWidht) {
				if ((iTrimSide & 8) != 0) {
					iRightLimit = iWidht - m_objConfig.getMaxRight();
				}
			}

			iVMargin = m_objConfig.getVMargin();
			iHMargin = m_objConfig.getHMargin();
		}

		// Taking the smaller top/left and the larger bottom/right means the result always covers
		// the limit rectangle.
		int iYValue = iY;
		int iCYValue = iCY;
		int iXValue = iX;
		int iCXValue = iCX;
		if (iY > iTopLimit) {
			iYValue = iTopLimit;
		}

		if (iCY < iBottomLimit) {
			iCYValue = iBottomLimit;
		}

		if (iX > iLeftLimit) {
			iXValue = iLeftLimit;
		}

		if (iCX < iRightLimit) {
			iCXValue = iRightLimit;
		}

		Rectangle rectRet = new Rectangle(iXValue, iYValue, iCXValue - iXValue,
				iCYValue - iYValue);
		// Example: height 10 and V margin 7 fail 7 < 5, so the margin becomes 4 and the final
		// height is 10 - 2*4 = 2. This keeps the rectangle from collapsing or inverting.
		if (iVMargin >= rectRet.getHeight() / 2.0) {
			iVMargin = (int) (rectRet.getHeight() / 2.0) - 1;
		}

		if (iHMargin >= rectRet.getWidth() / 2.0) {
			iHMargin = (int) (rectRet.getWidth() / 2.0) - 1;
		}

		// Negative growth moves x and y in by the margin and reduces width and height by twice the
		// margin.
		rectRet.grow(-iHMargin, -iVMargin);
		return rectRet;
	}

	/**
	 * Fills the size fields first because every scanner indexes the raw data through them. The
	 * result falls back to the full image on any exception, for example an index outside
	 * abyRawData.
	 */
	public Rectangle getImageSize(byte[] abyRawData, int iImageWidth,
			int iImageHeight) {
		m_iImageWidth = iImageWidth;
		m_iImageHeight = iImageHeight;
		// Rounds the width up to whole bytes per monochrome row: width 13 gives 2 bytes.
		m_iImageByteWidth = (m_iImageWidth + 7) / 8;
		Rectangle rectRet = null;
		try {
			m_iMinOffset = m_iConstTrimSize;
			// The first pass scans the longer edges over [trim, their length - trim). Its setOffset
			// then narrows the second pass to the span between the edges it found.
			if (m_iImageWidth < m_iImageHeight) {
				m_iMaxOffset = m_iImageHeight - m_iConstTrimSize;
				checkHorizontalSlope(abyRawData);
				checkVerticalSlope(abyRawData);
			} else {
				m_iMaxOffset = m_iImageWidth - m_iConstTrimSize;
				checkVerticalSlope(abyRawData);
				checkHorizontalSlope(abyRawData);
			}

			// corners: 5 = top-left, 9 = top-right, 6 = bottom-left, 10 = bottom-right
			m_point[0] = getCrossPoint(5);
			m_point[1] = getCrossPoint(9);
			m_point[2] = getCrossPoint(6);
			m_point[3] = getCrossPoint(10);

			// Takes the outermost corner on each side, so a tilted content area stays fully inside
			// the rectangle.
			int iRectLeft = m_point[0].x;
			int iRectTop = m_point[0].y;
			int iRectRight = m_point[3].x;
			int iRectBottom = m_point[3].y;

			if (m_point[0].x > m_point[2].x) {
				iRectLeft = m_point[2].x;
			}
			if (m_point[0].y > m_point[1].y) {
				iRectTop = m_point[1].y;
			}
			if (m_point[1].x > m_point[3].x) {
				iRectRight = m_point[1].x;
			}
			if (m_point[2].y > m_point[3].y) {
				iRectBottom = m_point[2].y;
			}

			rectRet = createImageRect(iImageWidth, iImageHeight, iRectLeft,
					iRectTop, iRectRight, iRectBottom);

		} catch (Exception e) {
			// Whole image as the fallback.
			rectRet = new Rectangle(0, 0, iImageWidth, iImageHeight);
		}

		return rectRet;
	}

	/**
	 * Finds the top and bottom lines by taking one sample per column in [m_iMinOffset,
	 * m_iMaxOffset). It then narrows that range to the rows between the two lines.
	 */
	protected void checkVerticalSlope(byte[] abyData) {
		int[] aiDistribution = new int[m_iDistributionCount];
		int[] aiDistValue = new int[m_iDistributionCount];
		// A column yields at most one sample, so arrays as wide as the image always have room.
		int[] aiY = new int[m_iImageWidth];
		int[] aiX = new int[m_iImageWidth];

		// Bin upper bounds: height 1000 gives 10, 20, ..., 990, and the last bound is forced to
		// 1000 so the integer division loses no rows. Below 100 rows iLine is 0, so every sample
		// lands in the last bin.
		int iLine = (m_iImageHeight) / m_iDistributionCount;
		int iCount = 0;
		for (iCount = 0; iCount < m_iDistributionCount; iCount++) {
			aiDistValue[iCount] = iLine * (iCount + 1);
		}
		aiDistValue[m_iDistributionCount - 1] = m_iImageHeight;

		switch (m_iColor) {
		case 1: // monochrome
			iCount = getTopPixelsForMono(abyData, aiX, aiY, m_iImageWidth,
					aiDistribution, aiDistValue);
			break;

		case 2: // gray scale
			iCount = getTopPixelsForGrayScale(abyData, aiX, aiY, m_iImageWidth,
					aiDistribution, aiDistValue);
			break;

		default:
			iCount = 0;
		}

		// With no samples the edge is placed at the far side so that the limits in createImageRect
		// decide it.
		if (iCount == 0) {
			setVoidSlope(1);
		} else {
			iCount = checkRange(aiY, aiX, iCount, aiDistribution, aiDistValue,
					m_iDistributionCount);
			checkSlope(aiX, aiY, iCount, 1);
		}

		// Clears the counts for the bottom pass; the bin bounds and sample arrays are reused and
		// overwritten.
		aiDistribution = new int[m_iDistributionCount];
		switch (m_iColor) {
		case 1: // monochrome
			iCount = getBottomPixelsForMono(abyData, aiX, aiY, m_iImageWidth,
					aiDistribution, aiDistValue);
			break;

		case 2: // gray scale
			iCount = getBottomPixelsForGrayScale(abyData, aiX, aiY,
					m_iImageWidth, aiDistribution, aiDistValue);
			break;

		default:
			iCount = 0;
		}

		if (iCount == 0) {
			setVoidSlope(2);
		} else {
			iCount = checkRange(aiY, aiX, iCount, aiDistribution, aiDistValue,
					m_iDistributionCount);
			checkSlope(aiX, aiY, iCount, 2);
		}

		setOffset(1, 2);
	}

	/**
	 * Mirrors checkVerticalSlope for the left and right edges, taking one sample per row and
	 * binning by column.
	 */
	protected void checkHorizontalSlope(byte[] abyData) {
		int[] aiDistribution = new int[m_iDistributionCount];
		int[] aiDistValue = new int[m_iDistributionCount];
		int[] aiY = new int[m_iImageHeight];
		int[] aiX = new int[m_iImageHeight];

		int iLine = (m_iImageWidth) / m_iDistributionCount;
		int iCount = 0;
		for (iCount = 0; iCount < m_iDistributionCount; iCount++) {
			aiDistValue[iCount] = iLine * (iCount + 1);
		}
		aiDistValue[m_iDistributionCount - 1] = m_iImageWidth;

		switch (m_iColor) {
		case 1: // monochrome
			// The arrays are passed swapped: the scanner's aiY parameter receives this aiX, so
			// here aiX holds rows and aiY holds columns. That makes checkSlope fit x as a function
			// of y.
			iCount = getLeftPixelsForMono(abyData, aiY, aiX, m_iImageHeight,
					aiDistribution, aiDistValue);
			break;

		case 2: // gray scale
			iCount = getLeftPixelsForGrayScale(abyData, aiY, aiX,
					m_iImageHeight, aiDistribution, aiDistValue);
			break;

		default:
			iCount = 0;
		}

		if (iCount == 0) {
			setVoidSlope(4);
		} else {
			iCount = checkRange(aiY, aiX, iCount, aiDistribution, aiDistValue,
					m_iDistributionCount);
			checkSlope(aiX, aiY, iCount, 4);
		}

		aiDistribution = new int[m_iDistributionCount];
		switch (m_iColor) {
		case 1: // monochrome
			iCount = getRightPixelsForMono(abyData, aiY, aiX, m_iImageHeight,
					aiDistribution, aiDistValue);
			break;

		case 2: // gray scale
			iCount = getRightPixelsForGrayScale(abyData, aiY, aiX,
					m_iImageHeight, aiDistribution, aiDistValue);
			break;

		default:
			iCount = 0;
		}

		if (iCount == 0) {
			setVoidSlope(8);
		} else {
			iCount = checkRange(aiY, aiX, iCount, aiDistribution, aiDistValue,
					m_iDistributionCount);
			checkSlope(aiX, aiY, iCount, 8);
		}

		setOffset(4, 8);
	}

	/**
	 * Keeps only the samples whose aiSrc value falls in the busiest bin, plus one neighbour on
	 * each side that holds more than a third of its count. Example: bins of 10 and a peak in bin 5
	 * (300 hits). If bin 4 has 150 and bin 6 has 50, then iMin = 40 and iMax = 60. Returns the
	 * kept count.
	 */
	protected int checkRange(int[] aiSrc, int[] aiSub, int iSize,
			int[] aiDistribution, int[] aiValue, int iCount) {
		int iIndex = 0;
		int iCnt = 0;
		// A strict comparison keeps the first bin on ties.
		for (iCnt = 1; iCnt < iCount; iCnt++) {
			if (aiDistribution[iIndex] < aiDistribution[iCnt]) {
				iIndex = iCnt;
			}
		}

		int iMin = 0;
		int iMax = aiValue[iIndex];
		if (iIndex - 1 >= 0) {
			iMin = aiValue[iIndex - 1];
			if (aiDistribution[iIndex - 1] > (aiDistribution[iIndex] / 3)) {
				iMin = 0;
				if (iIndex - 2 >= 0) {
					iMin = aiValue[iIndex - 2];
				}
			}
		}

		if (iIndex + 1 < iCount) {
			if (aiDistribution[iIndex + 1] > (aiDistribution[iIndex] / 3)) {
				iMax = aiValue[iIndex + 1];
			}
		}

		// Compacts in place, keeping the order of aiSrc and aiSub pairs; entries past the returned
		// count are stale.
		iIndex = 0;
		for (iCnt = 0; iCnt < iSize; iCnt++) {
			if (aiSrc[iCnt] >= iMin && aiSrc[iCnt] < iMax) {
				aiSrc[iIndex] = aiSrc[iCnt];
				aiSub[iIndex] = aiSub[iCnt];
				iIndex++;
			}
		}

		return iIndex;
	}

	/**
	 * Least-squares fit of aiY = slope * aiX + offset, stored under the index of the given side
	 * bit.
	 */
	protected void checkSlope(int[] aiX, int[] aiY, int iSize, int iLineIndex) {
		int iSum = 0;
		int iCnt = 0;
		for (iCnt = 0; iCnt < iSize; iCnt++) {
			iSum += aiY[iCnt];
		}

		double[] afAvg = new double[2];
		afAvg[0] = (double) iSum / iSize;
		iSum = 0;
		for (iCnt = 0; iCnt < iSize; iCnt++) {
			iSum += aiX[iCnt];
		}
		afAvg[1] = (double) iSum / iSize;

		double dChange = 0.0;
		double dXChange = 0.0;
		for (iCnt = 0; iCnt < iSize; iCnt++) {
			dChange += (aiX[iCnt] - afAvg[1]) * (aiY[iCnt] - afAvg[0]);
			dXChange += (aiX[iCnt] - afAvg[1]) * (aiX[iCnt] - afAvg[1]);
		}

		int iArrayIndex = 0;
		switch (iLineIndex) {
		case 1: // top
			iArrayIndex = 0;
			break;

		case 2: // bottom
			iArrayIndex = 1;
			break;

		case 4: // left
			iArrayIndex = 2;
			break;

		case 8: // right
			iArrayIndex = 3;
			break;

		default:
			break;
		}

		// Zero variance in x, as with a single sample or all samples in one column, falls back to
		// a flat line at the mean of y.
		if (Math.abs(dXChange - 0.0) < 1e-323) {
			m_adSlope[iArrayIndex] = 0.0;
			m_adOffset[iArrayIndex] = afAvg[0];
		} else {
			m_adSlope[iArrayIndex] = dChange / dXChange;
			m_adOffset[iArrayIndex] = afAvg[0] - m_adSlope[iArrayIndex]
					* afAvg[1];
		}
	}

	/**
	 * Solves y = a*x + b (top/bottom) together with x = c*y + d (left/right): y = (a*d + b)/(1 -
	 * a*c), x = (c*b + d)/(1 - a*c). Example: a=0.01, b=20, c=-0.02, d=30 gives y=20, x=29 after
	 * truncation.
	 */
	protected Point getCrossPoint(int iPoint) {
		Point pointRet = new Point();

		double dVerticalSlope = 0.0;
		double dVerticalOffset = 0.0;
		double dHorizontalSlope = 0.0;
		double dHorizontalOffset = 0.0;

		switch (iPoint) {
		case 5: // top-left
			dVerticalSlope = m_adSlope[0];
			dVerticalOffset = m_adOffset[0];
			dHorizontalSlope = m_adSlope[2];
			dHorizontalOffset = m_adOffset[2];
			break;

		case 9: // top-right
			dVerticalSlope = m_adSlope[0];
			dVerticalOffset = m_adOffset[0];
			dHorizontalSlope = m_adSlope[3];
			dHorizontalOffset = m_adOffset[3];
			break;

		case 6: // bottom-left
			dVerticalSlope = m_adSlope[1];
			dVerticalOffset = m_adOffset[1];
			dHorizontalSlope = m_adSlope[2];
			dHorizontalOffset = m_adOffset[2];
			break;

		case 10: // bottom-right
			dVerticalSlope = m_adSlope[1];
			dVerticalOffset = m_adOffset[1];
			dHorizontalSlope = m_adSlope[3];
			dHorizontalOffset = m_adOffset[3];
			break;

		default:
			break;
		}

		pointRet.y = (int) ((dVerticalSlope * dHorizontalOffset + dVerticalOffset) / (1.0 - dVerticalSlope
				* dHorizontalSlope));

		pointRet.x = (int) ((dHorizontalSlope * dVerticalOffset + dHorizontalOffset) / (1.0 - dVerticalSlope
				* dHorizontalSlope));

		return pointRet;
	}

	/**
	 * Evaluates each line at both ends of its axis. m_iMinOffset becomes the lower end of the
	 * first line, no less than the frame size, and m_iMaxOffset the higher end of the second, no
	 * more than the image size minus the frame size.
	 */
	protected void setOffset(int iMinLine, int iMaxLine) {
		int iStart = 0;
		int iEnd = 0;

		switch (iMinLine) {
		case 1: // top
			iStart = (int) m_adOffset[0];
			iEnd = (int) (m_adSlope[0] * m_iImageWidth + m_adOffset[0]);
			break;

		case 2: // bottom
			iStart = (int) m_adOffset[1];
			iEnd = (int) (m_adSlope[1] * m_iImageWidth + m_adOffset[1]);
			break;

		case 4: // left
			iStart = (int) m_adOffset[2];
			iEnd = (int) (m_adSlope[2] * m_iImageHeight + m_adOffset[2]);
			break;

		case 8: // right
			iStart = (int) m_adOffset[3];
			iEnd = (int) (m_adSlope[3] * m_iImageHeight + m_adOffset[3]);
			break;

		default:
			break;
		}

		m_iMinOffset = iEnd;
		if (iStart < iEnd) {
			m_iMinOffset = iStart;
		}
		if (m_iMinOffset < m_iConstTrimSize) {
			m_iMinOffset = m_iConstTrimSize;
		}

		int iMaxLimitBase = 0;
		switch (iMaxLine) {
		case 1: // top
			iStart = (int) m_adOffset[0];
			iEnd = (int) (m_adSlope[0] * m_iImageWidth + m_adOffset[0]);
			iMaxLimitBase = m_iImageHeight;
			break;

		case 2: // bottom
			iStart = (int) m_adOffset[1];
			iEnd = (int) (m_adSlope[1] * m_iImageWidth + m_adOffset[1]);
			iMaxLimitBase = m_iImageHeight;
			break;

		case 4: // left
			iStart = (int) m_adOffset[2];
			iEnd = (int) (m_adSlope[2] * m_iImageHeight + m_adOffset[2]);
			iMaxLimitBase = m_iImageWidth;
			break;

		case 8: // right
			iStart = (int) m_adOffset[3];
			iEnd = (int) (m_adSlope[3] * m_iImageHeight + m_adOffset[3]);
			iMaxLimitBase = m_iImageWidth;
			break;

		default:
			break;
		}

		m_iMaxOffset = iStart;
		if (iStart < iEnd) {
			m_iMaxOffset = iEnd;
		}
		if (m_iMaxOffset > iMaxLimitBase - m_iConstTrimSize) {
			m_iMaxOffset = iMaxLimitBase - m_iConstTrimSize;
		}
	}

	/**
	 * Walks columns left to right and rows downward from the frame; the first clear bit in a
	 * column becomes that column's sample.
	 */
	protected int getTopPixelsForMono(byte[] abyData, int[] aiX, int[] aiY,
			int iSize, int[] aiDistribution, int[] aiDistValue) {
		int iArrCnt = 0;
		int iX = 0;
		int iY = 0;
		int iHeightMax = m_iImageHeight - m_iConstTrimSize;

		for (iX = m_iMinOffset; iX < m_iMaxOffset; iX++) {
			for (iY = m_iConstTrimSize; iY < iHeightMax; iY++) {
				// Bits are packed most significant first: x=10 reads byte 1 of the row with mask
				// 0x20.
				if ((abyData[iY * m_iImageByteWidth + iX / 8] & (1 << (7 - iX % 8))) == 0) {
					aiY[iArrCnt] = iY;
					aiX[iArrCnt] = iX;
					checkDistributionRange(aiY[iArrCnt], aiDistribution,
							aiDistValue);
					iArrCnt++;
					break;
				}
			}
		}

		return iArrCnt;
	}

	/**
	 * Walks columns from right to left and rows upward from the bottom frame, jumping over columns
	 * that fall in an omit range.
	 */
	protected int getBottomPixelsForMono(byte[] abyData, int[] aiX, int[] aiY,
			int iSize, int[] aiDistribution, int[] aiDistValue) {
		int iArrCnt = 0;
		int iX = 0;
		int iY = 0;
		int iSkip = 0;
		int iHeightMax = m_iImageHeight - m_iConstTrimSize;

		for (iX = m_iMaxOffset - 1; iX >= m_iMinOffset; iX--) {
			iSkip = checkOmitRange(iX, m_iImageWidth);
			if (iSkip == iX) {
				for (iY = iHeightMax - 1; iY >= m_iConstTrimSize; iY--) {
					if (((abyData[iY * m_iImageByteWidth + iX / 8]) & (1 << (7 - iX % 8))) == 0) {
						aiY[iArrCnt] = iY;
						aiX[iArrCnt] = iX;
						checkDistributionRange(aiY[iArrCnt], aiDistribution,
								aiDistValue);
						iArrCnt++;
						break;
					}
				}
			} else {
				// The loop's decrement runs next, so scanning resumes one column left of iSkip.
				iX = iSkip;
			}
		}

		return iArrCnt;
	}

	/**
	 * Walks rows from the bottom up and columns rightward from the frame; the sample's column
	 * feeds the histogram.
	 */
	protected int getLeftPixelsForMono(byte[] abyData, int[] aiX, int[] aiY,
			int iSize, int[] aiDistribution, int[] aiDistValue) {
		int iArrCnt = 0;
		int iX = 0;
		int iY = 0;
		int iWidthMax = m_iImageWidth - m_iConstTrimSize;

		for (iY = m_iMaxOffset - 1; iY >= m_iMinOffset; iY--) {
			for (iX = m_iConstTrimSize; iX < iWidthMax; iX++) {
				if ((abyData[iY * m_iImageByteWidth + iX / 8] & (1 << (7 - iX % 8))) == 0) {
					aiY[iArrCnt] = iY;
					aiX[iArrCnt] = iX;
					checkDistributionRange(aiX[iArrCnt], aiDistribution,
							aiDistValue);
					iArrCnt++;
					break;
				}
			}
		}

		return iArrCnt;
	}

	/**
	 * Walks rows from the top down and columns leftward from the right frame.
	 */
	protected int getRightPixelsForMono(byte[] abyData, int[] aiX, int[] aiY,
			int iSize, int[] aiDistribution, int[] aiDistValue) {
		int iArrCnt = 0;
		int iX = 0;
		int iY = 0;
		int iWidthMax = m_iImageWidth - m_iConstTrimSize;

		for (iY = m_iMinOffset; iY < m_iMaxOffset; iY++) {
			for (iX = iWidthMax - 1; iX >= m_iConstTrimSize; iX--) {
				if ((abyData[iY * m_iImageByteWidth + iX / 8] & (1 << (7 - iX % 8))) == 0) {
					aiY[iArrCnt] = iY;
					aiX[iArrCnt] = iX;
					checkDistributionRange(aiX[iArrCnt], aiDistribution,
							aiDistValue);
					iArrCnt++;
					break;
				}
			}
		}

		return iArrCnt;
	}

	/**
	 * Grayscale rows are one unsigned byte per pixel, so the stride is the image width. A hit is a
	 * value above the threshold.
	 */
	protected int getTopPixelsForGrayScale(byte[] abyData, int[] aiX,
			int[] aiY, int iSize, int[] aiDistribution, int[] aiDistValue) {
		int iArrCnt = 0;
		int iX = 0;
		int iY = 0;
		int iHeightMax = m_iImageHeight - m_iConstTrimSize;

		for (iX = m_iMinOffset; iX < m_iMaxOffset; iX++) {
			for (iY = m_iConstTrimSize; iY < iHeightMax; iY++) {
				if ((abyData[iY * m_iImageWidth + iX] & 0xFF) > m_iThreshold) {
					aiY[iArrCnt] = iY;
					aiX[iArrCnt] = iX;
					checkDistributionRange(aiY[iArrCnt], aiDistribution,
							aiDistValue);
					iArrCnt++;
					break;
				}
			}
		}

		return iArrCnt;
	}

	/**
	 * Grayscale counterpart of getBottomPixelsForMono, including the omit-range jumps.
	 */
	protected int getBottomPixelsForGrayScale(byte[] abyData, int[] aiX,
			int[] aiY, int iSize, int[] aiDistribution, int[] aiDistValue) {
		int iArrCnt = 0;
		int iX = 0;
		int iY = 0;
		int iSkip = 0;
		int iHeightMax = m_iImageHeight - m_iConstTrimSize;

		for (iX = m_iMaxOffset - 1; iX >= m_iMinOffset; iX--) {
			iSkip = checkOmitRange(iX, m_iImageWidth);
			if (iSkip == iX) {
				for (iY = iHeightMax - 1; iY >= m_iConstTrimSize; iY--) {
					if ((abyData[iY * m_iImageWidth + iX] & 0xFF) > m_iThreshold) {
						aiY[iArrCnt] = iY;
						aiX[iArrCnt] = iX;
						checkDistributionRange(aiY[iArrCnt], aiDistribution,
								aiDistValue);
						iArrCnt++;
						break;
					}
				}
			} else {
				iX = iSkip;
			}
		}

		return iArrCnt;
	}

	/**
	 * Grayscale counterpart of getLeftPixelsForMono.
	 */
	protected int getLeftPixelsForGrayScale(byte[] abyData, int[] aiX,
			int[] aiY, int iSize, int[] aiDistribution, int[] aiDistValue) {
		int iArrCnt = 0;
		int iX = 0;
		int iY = 0;
		int iWidthMax = m_iImageWidth - m_iConstTrimSize;

		for (iY = m_iMaxOffset - 1; iY >= m_iMinOffset; iY--) {
			for (iX = m_iConstTrimSize; iX < iWidthMax; iX++) {
				if ((abyData[iY * m_iImageWidth + iX] & 0xFF) > m_iThreshold) {
					aiY[iArrCnt] = iY;
					aiX[iArrCnt] = iX;
					checkDistributionRange(aiX[iArrCnt], aiDistribution,
							aiDistValue);
					iArrCnt++;
					break;
				}
			}
		}

		return iArrCnt;
	}

	/**
	 * Grayscale counterpart of getRightPixelsForMono.
	 */
	protected int getRightPixelsForGrayScale(byte[] abyData, int[] aiX,
			int[] aiY, int iSize, int[] aiDistribution, int[] aiDistValue) {
		int iArrCnt = 0;
		int iX = 0;
		int iY = 0;
		int iWidthMax = m_iImageWidth - m_iConstTrimSize;

		for (iY = m_iMinOffset; iY < m_iMaxOffset; iY++) {
			for (iX = iWidthMax - 1; iX >= m_iConstTrimSize; iX--) {
				if ((abyData[iY * m_iImageWidth + iX] & 0xFF) > m_iThreshold) {
					aiY[iArrCnt] = iY;
					aiX[iArrCnt] = iX;
					checkDistributionRange(aiX[iArrCnt], aiDistribution,
							aiDistValue);
					iArrCnt++;
					break;
				}
			}
		}

		return iArrCnt;
	}

	/**
	 * Counts the value in the first bin whose upper bound exceeds it. Values at or above the last
	 * bound are not counted.
	 */
	protected void checkDistributionRange(int iValue, int[] aiDistribution,
			int[] aiDistValue) {
		int iCnt = 0;

		for (iCnt = 0; iCnt < m_iDistributionCount; iCnt++) {
			if (iValue < aiDistValue[iCnt]) {
				aiDistribution[iCnt]++;
				break;
			}
		}
	}

	/**
	 * Converts x to a distance from the right edge and, if a well-formed range covers it, returns
	 * the column at that range's far end. Example: width 1000, range {100, 50}: x=900 gives
	 * distance 100, which is inside, so the method returns 850.
	 */
	protected int checkOmitRange(int iX, int iWidth) {
		if (m_aiOmitRange == null || m_aiOmitRange.length == 0) {
			return iX;
		}

		int iRightPosition = iWidth - iX;

		int iCount = 0;
		int iReturn = iX;
		for (iCount = 0; iCount < m_aiOmitRange.length; iCount++) {
			// Entries that are not {start, length} pairs are ignored.
			if (m_aiOmitRange[iCount].length != 2) {
				continue;
			}
			if (m_aiOmitRange[iCount][0] <= iRightPosition
					&& m_aiOmitRange[iCount][0] + m_aiOmitRange[iCount][1] > iRightPosition) {
				iReturn = iWidth
						- (m_aiOmitRange[iCount][0] + m_aiOmitRange[iCount][1]);
				break;
			}
		}

		return iReturn;
	}

	/**
	 * Places the missing line flat at the opposite border: top at the image height, bottom at 0,
	 * left at the width, right at 0. The min/max corner choice and the limits in createImageRect
	 * then decide that side.
	 */
	protected void setVoidSlope(int iLine) {
		int iArrayIndex = 0;
		int iOffset = 0;

		switch (iLine) {
		case 1: // top
			iArrayIndex = 0;
			iOffset = m_iImageHeight;
			break;

		case 2: // bottom
			iArrayIndex = 1;
			iOffset = 0;
			break;

		case 4: // left
			iArrayIndex = 2;
			iOffset = m_iImageWidth;
			break;

		case 8: // right
			iArrayIndex = 3;
			iOffset = 0;
			break;

		default:
			break;
		}

		m_adSlope[iArrayIndex] = 0.0;
		m_adOffset[iArrayIndex] = iOffset;
	}
}
