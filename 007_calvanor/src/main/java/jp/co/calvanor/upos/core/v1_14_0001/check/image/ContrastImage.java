package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.awt.Rectangle;
import jp.co.calvanor.upos.check.image.ImageDataStruct;

/**
 * <p>
 * Title: ContrastImage
 * </p>
 * <p>
 * Description: Contrast adjustment process of image.
 * </p>
 */
public class ContrastImage extends CommonComponent implements BaseContrastImage {

	// 2. PROTECTED VARIABLES ---------------------------------------------------
	/** Configuration information */
	protected ContrastConfigStruct m_objConfig = null;

	// 1. CONSTRUCTOR -----------------------------------------------------------
	/**
	 * constructor
	 * 
	 * @param objFactory
	 *                the system interface maker
	 */
	public ContrastImage(ImageComponentFactory objFactory) {
		super(objFactory);
		m_objConfig = new ContrastConfigStruct();
	}

	// 3. PUBLIC MEMBER METHODS -------------------------------------------------
	/**
	 * Set the configuration information for the correction
	 * 
	 * @param objConfig the configuration value (ContrastConfigStruct)
	 */
	@Override
	public void setContrastConfig(ContrastConfigStruct objConfig) {
		m_objConfig = objConfig;
	}

	/**
	 * The contrast correction performed
	 * 
	 * @param objImage the image data
	 * @param iContrast configuration value for contrast correction
	 * @return it is corrected image (ImageData)
	 */
	@Override
	public ImageData executeContrast(ImageData objImage, int iContrast) {

		// Acquired the correction type
		int iType = m_objConfig.getType();

		// Contrast
		iContrast = 100 - iContrast;

		ImageData objNewImage;
		// Type 1 selects gamma correction and type 2 selects brightness scaling. Any other value
		// selects the linear contrast LUT.
		switch (iType) {
		case 1:
			objNewImage = gammaImage(objImage, iContrast);
			break;
		case 2:
			objNewImage = intensityImage(objImage, iContrast);
			break;
		default:
			objNewImage = contrastImage(objImage, iContrast);
			break;
		}
		return objNewImage;
	}

	// 5. PROTECTED MEMBER METHODS ----------------------------------------------
	/**
	 * Execute the contrast correction.
	 * 
	 * @param objImage the correction subject image
	 * @param iContrast correction value (contrast correction parameter)
	 * @return corrected image data
	 */
	protected ImageData contrastImage(ImageData objImage, int iContrast) {
		byte[] abyImageData = getImageData(objImage);
		int iRatio = m_objConfig.getRatio();
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();
		Rectangle rectImageArea = objImage.getImageArea();

		// A ratio of -1 in the configuration means the ratio is taken from the image's own
		// histogram. The check receives iContrast after the 100 minus inversion.
		if (iRatio == -1) {
			// To analyze the luminance distribution, and calculate the luminance ratio
			iRatio = getDetectedRatio(abyImageData, objImage, iContrast);
		}

		// A value (0-255 degrees)
		double dContrast = 255 - (128 - iRatio) - (128 - iRatio);

		// A value to be corrected
		dContrast = (iContrast * dContrast / 100.0) + (128 - iRatio);

		// A slope value of the middle portion of the LUT
		double dSlope = Math.tan((dContrast + 0.0) / 256.0 * 3.141592 / 2.0);

		// A worked example of the slope with ratio 128, where the corrected value is
		// iContrast*2.55. An iContrast of 50 gives 127.5 and a slope near 1 (no change). 100 gives
		// 255 and a slope near 163. 0 gives a slope of 0, which maps every level to 127.
		int iColor = 0;
		int[] abyColorTable = new int[256];

		// The LUT creation of the contrast adjustment
		for (int i = 0; i < 256; i++) {

			// The correction calculation execution
			iColor = (int) (dSlope * i - ((dSlope * 127.0) - 127.0));
			// Each entry is slope*(i-127)+127, a line pivoting on level 127. With slope 2, level
			// 200 gives 273 (clamped to 255) and level 50 gives -27 (clamped to 0).
			if (iColor < 0) {
				iColor = 0;
			}
			else if (iColor > 255) {
				iColor = 255;
			}

			// The LUT is stored
			abyColorTable[i] = iColor;
		}

		// Declaration of array index point
		int iBase = 0;

		// Start-end point of X
		int iImageX = 0;

		// Start-end point of Y
		int iImageY = 0;

		// Start-end point of W
		int iImageAreaWidth = iWidth;

		// Start-end point of H
		int iImageAreaHeight = iHeight;

		// Set the coordinate information
		if (rectImageArea != null) {
			// The end points are computed from the unclamped origin. A negative X or Y therefore
			// shrinks the processed area instead of shifting it, and the ends never pass the image
			// size.
			iImageX = (int) rectImageArea.getX();
			iImageY = (int) rectImageArea.getY();
			iImageAreaWidth = (int) (iImageX + rectImageArea.getWidth());
			iImageAreaHeight = (int) (iImageY + rectImageArea.getHeight());

			if (iImageAreaWidth > iWidth) {
				iImageAreaWidth = iWidth;
			}

			if (iImageAreaHeight > iHeight) {
				iImageAreaHeight = iHeight;
			}

			if (iImageY < 0) {
				iImageY = 0;
			}

			if (iImageX < 0) {
				iImageX = 0;
			}
		}

		// The corrected results of using the LUT
		for (int iLoopY = iImageY; iLoopY < iImageAreaHeight; iLoopY++) {
			// Pixels are addressed as one byte each, with a row stride of the full image width, so
			// this expects 8-bit gray data.
			iBase = iLoopY * iWidth;
			for (int iLoopX = iImageX; iLoopX < iImageAreaWidth; iLoopX++) {
				// The & 0xff turns the signed byte into a table index in the range 0-255.
				abyImageData[iBase + iLoopX] = (byte) abyColorTable[(abyImageData[iBase + iLoopX] & 0xff)];
			}
		}
		return setImageData(objImage, abyImageData);
	}

	/**
	 * Perform the high-speed gamma correction (optimum gamma correction).
	 * 
	 * @param objImage the correction subject image
	 * @param iContrast correction value (contrast correction parameter)
	 * @return corrected image data
	 */
	protected ImageData gammaImage(ImageData objImage, int iContrast) {
		byte[] abyImageData = getImageData(objImage);
		int iRatio = m_objConfig.getRatio();

		if (iRatio == -1) {
			// To analyze the luminance distribution, and calculate the luminance ratio
			iRatio = getDetectedRatio(abyImageData, objImage, iContrast);
		}

		// A value (0-255 degrees)
		double dContrast = 255 - (128 - iRatio) - (128 - iRatio);

		// A value to be corrected
		dContrast = dContrast * iContrast / 100.0 + (128 - iRatio);

		// A slope value of the middle portion of the LUT
		double dSlope = Math.tan(dContrast / 256.0 * 3.141592 / 2.0);

		int iColor = 0;
		byte[] abyColorTable = new byte[256];

		// The LUT creation of the contrast adjustment
		for (int iCount = 0; iCount < 256; iCount++) {

			// The correction calculation execution
			iColor = (int) (255.0 * (Math.pow(((iCount + 0.0) / 255.0), 1.0 / dSlope)));
			// Each entry is 255*(i/255)^(1/slope). Slope 1 leaves levels unchanged. Slope 2 maps
			// 64 to about 127, lifting dark and mid tones.
			if (iColor < 0) {
				iColor = 0;
			}

			if (255 < iColor) {
				iColor = 255;
			}

			// The LUT is stored
			abyColorTable[iCount] = (byte) (iColor & 0xff);
		}
		return changeImageData(objImage, abyColorTable, abyImageData);
	}

	/**
	 * The LUT creation of brightness correction.
	 * 
	 * @param objImage the correction subject image
	 * @param iContrast correction value (contrast correction parameter)
	 * @return corrected image data
	 */
	protected ImageData intensityImage(ImageData objImage, int iContrast) {
		byte[] abyImageData = getImageData(objImage);
		int iRatio = m_objConfig.getRatio();

		if (iRatio == -1) {
			// To analyze the luminance distribution, and calculate the luminance ratio
			iRatio = getDetectedRatio(abyImageData, objImage, iContrast);
		}

		// A value (0-255 degrees)
		double dContrast = 255 - (128 - iRatio) - (128 - iRatio);

		// A value to be corrected
		dContrast = dContrast * iContrast / 100.0 + (128 - iRatio);

		// A slope value of the middle portion of the LUT
		double dSlope = Math.tan(dContrast / 256.0 * 3.141592 / 2.0);

		byte[] abyColorTable = new byte[256];
		int iTableValue = 0;

		// The LUT creation of the brightness adjustment
		for (int iCount = 0; iCount < 256; iCount++) {
			// Levels are scaled by the slope with no offset. Slope 1.5 maps 100 to 150, and every
			// level from 170 up becomes 255.
			iTableValue = (int) (dSlope * iCount);

			// Range check
			if (iTableValue < 0) {
				iTableValue = 0;
			}

			// Range check
			if (255 < iTableValue) {
				iTableValue = 255;
			}

			// The LUT is stored
			abyColorTable[iCount] = (byte) (iTableValue & 0xff);
		}
		return changeImageData(objImage, abyColorTable, abyImageData);
	}

	/**
	 * Obtain the image data (byte array) of the raw image information.
	 * 
	 * @param objImage the correction subject image
	 * @return it is image data of a byte array
	 */
	protected byte[] getImageData(ImageData objImage) {
		ImageDataStruct objImageData = objImage.getRawData();
		return objImageData.getData();
	}

	/**
	 * To analyze the luminance distribution, and calculate the correction ratio.
	 * 
	 * @param abyImageData it is image data of a image byte array.
	 * @param objImage the correction subject image
	 * @param iContrast correction value (contrast correction parameter)
	 * @return the correction ratio
	 */
	protected int getDetectedRatio(byte[] abyImageData, ImageData objImage, int iContrast) {
		int iCount = 0;
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();

		int iValue = 0;
		// Start-end point of X
		int iImageX = 0;

		// Start-end point of Y
		int iImageY = 0;

		// Start-end point of W
		int iImageAreaWidth = iWidth;

		// Start-end point of H
		int iImageAreaHeight = iHeight;
		Rectangle rectImageArea = objImage.getImageArea();

		// A correction ratio (luminance ratio)
		int iRatio = 0;

		// Accumulated number of pixels
		int iAccumulation = 0;

		// Value compared with the accumulated number of pixels
		double dCompareValue = 0;

		// Histogram
		int[] iList = new int[256];

		// Number of number of pixels
		int[] iSumCount = new int[2];

		// Set the coordinate information
		if (rectImageArea != null) {
			iImageX = (int) rectImageArea.getX();
			iImageY = (int) rectImageArea.getY();
			iImageAreaWidth = (int) (iImageX + rectImageArea.getWidth());
			iImageAreaHeight = (int) (iImageY + rectImageArea.getHeight());

			if (iImageAreaWidth > iWidth) {
				iImageAreaWidth = iWidth;
			}

			if (iImageAreaHeight > iHeight) {
				iImageAreaHeight = iHeight;
			}

			if (iImageY < 0) {
				iImageY = 0;
			}

			if (iImageX < 0) {
				iImageX = 0;
			}
		}

		// Histogram creating (every second pixel)
		for (int iLoopY = iImageY; iLoopY < iImageAreaHeight; iLoopY = iLoopY + 2) {
			int iBase = iLoopY * iWidth;

			for (int iLoopX = iImageX; iLoopX < iImageAreaWidth; iLoopX = iLoopX + 2) {
				++iCount;
				iValue = (abyImageData[iBase + iLoopX] & 0xff);
				iList[iValue]++;
			}
		}

		// The number of pixels in the 0-127,128-255
		for (int iLoop = 0; iLoop <= 127; iLoop++) {
			iSumCount[0] = iSumCount[0] + iList[iLoop];
			iSumCount[1] = iSumCount[1] + iList[iLoop + 128];
		}

		int iLoop = 0;

		// Contrast > 50: search the dark half of the histogram, otherwise the bright half
		if (iContrast > 50) {
			iRatio = 127;
			for (iLoop = 0; iLoop <= 127; iLoop++) {
				// The product is divided in int arithmetic before it is widened to double. With
				// 100 pixels in the dark half, level 1 gives 127*100/128 = 99.
				dCompareValue = ((128 - iLoop) * iSumCount[0] / 128);
				iAccumulation = iAccumulation + iList[iLoop];

				if (dCompareValue < iAccumulation) {
					iRatio = iLoop;
					break;
				}
			}

			// The first dark level whose running count exceeds the falling threshold decides the
			// ratio. If all 100 samples are at level 0, the test fails at 0 and passes at 1 (99 <
			// 100), so the result is 127.
			iRatio = 128 - iRatio;
		}
		else {
			iRatio = 128;
			for (iLoop = 255; iLoop >= 128; iLoop--) {
				dCompareValue = ((iLoop - 127) * iSumCount[1] / 128);
				iAccumulation = iAccumulation + iList[iLoop];

				if (dCompareValue < iAccumulation) {
					iRatio = iLoop;
					break;
				}
			}

			// The bright search runs down from 255, and the result is measured from 127. A hit at
			// 255 gives 128, and a hit at 128 gives 1.
			iRatio = iRatio - 127;
		}
		return iRatio;
	}

	/**
	 * Creating the image according to the LUT.
	 * 
	 * @param objImage ImageData type image data
	 * @param abyColorTable byte type LUT table
	 * @param abyImageData Byte array type image data
	 * @return corrected image data
	 */
	protected ImageData changeImageData(ImageData objImage, byte[] abyColorTable, byte[] abyImageData) {
		Rectangle rectImageArea = objImage.getImageArea();
		int iBase = 0;
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();

		// Start-end point of X
		int iImageX = 0;

		// Start-end point of Y
		int iImageY = 0;

		// Start-end point of W
		int iImageAreaWidth = iWidth;

		// Start-end point of H
		int iImageAreaHeight = iHeight;

		// Set the coordinate information
		if (rectImageArea != null) {
			iImageX = (int) rectImageArea.getX();
			iImageY = (int) rectImageArea.getY();
			iImageAreaWidth = (int) (iImageX + rectImageArea.getWidth());
			iImageAreaHeight = (int) (iImageY + rectImageArea.getHeight());

			if (iImageAreaWidth > iWidth) {
				iImageAreaWidth = iWidth;
			}

			if (iImageAreaHeight > iHeight) {
				iImageAreaHeight = iHeight;
			}

			if (iImageY < 0) {
				iImageY = 0;
			}

			if (iImageX < 0) {
				iImageX = 0;
			}
		}

		for (int iLoopY = iImageY; iLoopY < iImageAreaHeight; iLoopY++) {
			iBase = iLoopY * iWidth;
			for (int iLoopX = iImageX; iLoopX < iImageAreaWidth; iLoopX++) {

				// It converted by LUT table
				abyImageData[iBase + iLoopX] = abyColorTable[(abyImageData[iBase + iLoopX] & 0xff)];
			}
		}
		return setImageData(objImage, abyImageData);
	}

	/**
	 * The correcting image data was set as a destination of store.
	 * 
	 * @param objImage ImageData type image data
	 * @param abyImage Byte array type image data
	 * @return ImageData type image data
	 */
	protected ImageData setImageData(ImageData objImage, byte[] abyImage) {
		// The corrected bytes are written into the existing raw data struct, and the new ImageData
		// is built on that same struct.
		ImageDataStruct objImageData = objImage.getRawData();
		objImageData.setData(abyImage);

		ImageData objNewImage = new ImageData(objImage.getImageCodec(), objImageData);
		// The selection is carried over so that later steps work on the same area.
		objNewImage.setImageArea(objImage.getImageArea());
		return objNewImage;
	}
}
