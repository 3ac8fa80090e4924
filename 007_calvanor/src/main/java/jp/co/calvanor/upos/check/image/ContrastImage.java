/*
 * Adjusts the gray levels of one-byte-per-pixel image data through a 256-entry lookup table.
 * executeContrast inverts the requested level (100 minus it). It then builds a linear, power or
 * zero-based scaling table from a slope computed with the configured ratio. A ratio of -1 is
 * replaced by one measured from a histogram of the image. The table is applied only inside the
 * image area, clamped to the image bounds. setImageData stores the bytes back into the raw struct
 * and wraps them in a new ImageData that keeps the old area.
 */
package jp.co.calvanor.upos.check.image;

import java.awt.Rectangle;

public class ContrastImage extends CommonComponent implements BaseContrastImage{
	protected ContrastConfigStruct m_objConfig = null;

	public ContrastImage(ImageComponentFactory objFactory){
		super(objFactory);
		m_objConfig = new ContrastConfigStruct();
	}

	/**
	 * Keeps the given object itself rather than a copy, so later changes made by the caller apply
	 * to following calls.
	 */
	public void setContrastConfig(ContrastConfigStruct objConfig){
		m_objConfig = objConfig;
	}

	/**
	 * Type 1 selects the power curve, type 2 the scaling from zero, and any other value the linear
	 * table. Every path receives 100 minus the given level, so a higher level yields a smaller
	 * angle and thus a smaller slope.
	 */
	public ImageData executeContrast(ImageData objImage, int iContrast){

		int iType = m_objConfig.getType();

		ImageData objNewImage;
		switch(iType){
		case 1:
			objNewImage = gammaImage(objImage, 100-iContrast);
			break;
		case 2:
			objNewImage = intensityImage(objImage, 100-iContrast);
			break;
		default:
			objNewImage = contrastImage(objImage, 100-iContrast);
			break;
		}

		return objNewImage;
	}


	protected ImageData contrastImage(ImageData objImage, int iContrast) {
		byte[] abyImageData;
		abyImageData = getImageData(objImage);

		// iRatio : シャドウ部の境界を設定
		int iRatio = m_objConfig.getRatio();
		// 境界の示す濃度が自動の場合
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();
		Rectangle rectImageArea = objImage.getImageArea();

		if (iRatio == -1){
			// 最大濃度を検出する
			 iRatio = getDetectedRatio(abyImageData, objImage, iContrast);
		}
		//ここから画像コントラスト
		double dContrast = 255 - (128-iRatio) - (128-iRatio);
		// The angle runs from (128-ratio) at level 0 to 255-(128-ratio) at level 100, mapped onto
		// a quarter turn. With ratio 50 and level 50, dContrast = 50*99/100 + 78 = 127.5, and
		// tan(127.5/256*pi/2) is about 0.994, almost the identity. Level 100 gives 177 and a slope
		// near 1.9; level 0 gives 78 and about 0.52.
		dContrast = iContrast * dContrast / 100.0 + (128-iRatio);
		double dSlope = Math.tan((dContrast + 0.0) / 256.0 * (3.141592) / 2.0);

		int iColor = 0;
		int[] abyColorTable = new int[256];

		// Each entry lies on a line through (127,127) with that slope, clipped to 0..255; with
		// slope 1.9, input 100 maps to 190 - 114.3, truncated to 75.
		for(int i = 0; i < 256; i++){
			iColor = (int)(dSlope * i - (dSlope * 127.0 - 127.0));

			if(iColor < 0){
				iColor = 0;
			}
			else if(iColor > 255){
				iColor = 255;
			}
			abyColorTable[i] = iColor;
		}

		int iBase = 0;
		int iImageX = 0;
		int iImageY = 0;
		int iImageAreaWidth = iWidth;
		int iImageAreaHeight = iHeight;

		// The image area limits the pixels changed; its end is clamped to the image size and a
		// negative start to 0, keeping the loops inside the width-by-height grid.
		if(rectImageArea != null){
			iImageX = (int)rectImageArea.getX();
			iImageY = (int)rectImageArea.getY();
			iImageAreaWidth = (int)(iImageX + rectImageArea.getWidth());
			iImageAreaHeight = (int)(iImageY + rectImageArea.getHeight());
			if(iImageAreaWidth > iWidth){
				iImageAreaWidth = iWidth;
			}
			if(iImageAreaHeight > iHeight){
				iImageAreaHeight = iHeight;
			}

			if(iImageY < 0){
				iImageY = 0;
			}
			if(iImageX < 0){
				iImageX = 0;
			}
		}
		// Rows are width bytes apart, so the data is handled as one byte per pixel.
		for(int iLoopY = iImageY; iLoopY < iImageAreaHeight; iLoopY++){
			iBase = iLoopY * iWidth;
			for(int iLoopX = iImageX; iLoopX < iImageAreaWidth; iLoopX++){
				abyImageData[iBase+iLoopX] = (byte)abyColorTable[abyImageData[iBase + iLoopX] & 0xff];
			}
		}

		return setImageData(objImage, abyImageData);
	}

	protected ImageData gammaImage(ImageData objImage, int iContrast) {
		byte abyImageData[] = getImageData(objImage);

		// iRatio : シャドウ部の境界を設定
		int iRatio = m_objConfig.getRatio();
		// 境界の示す濃度が自動の場合
		if(iRatio == -1){
			// 最大濃度を検出する
			 iRatio = getDetectedRatio(abyImageData, objImage, iContrast);
		}
		//ここから画像コントラスト
		double dContrast = (double)(255 - (128-iRatio) - (128-iRatio));
		dContrast = dContrast * iContrast / 100.0 + (128-iRatio);
		double dSlope = Math.tan(dContrast / 256.0 * (3.141592) / 2.0);

		int iColor = 0;
		byte[] abyColorTable = new byte[256];

		for(int iCount = 0; iCount < 256; iCount++){
			// Power curve 255*(i/255)^(1/slope): 0 and 255 stay fixed, and a slope above 1 lifts
			// the middle tones, e.g. slope 2 maps 64 to about 127.
			iColor = (int)(255.0 * Math.pow(((double)iCount + 0.0) / 255.0, 1 / dSlope));

			if(iColor < 0){
				iColor = 0;
			}
			if(255 < iColor){
				iColor = 255;
			}
			abyColorTable[iCount] = (byte)(iColor & 0xff);
		}
		return changeImageData(objImage, abyColorTable, abyImageData);
	}

	protected ImageData intensityImage(ImageData objImage, int iContrast) {
		byte[] abyImageData;
		abyImageData = getImageData(objImage);

		// iRatio : シャドウ部の境界を設定
		int iRatio = m_objConfig.getRatio();
		// 境界の示す濃度が自動の場合
		if(iRatio == -1){
			// 最大濃度を検出する
			 iRatio = getDetectedRatio(abyImageData, objImage, iContrast);
		}

		//ここから画像コントラスト

		double dContrast = 255 - (128-iRatio) - (128-iRatio);
		dContrast = iContrast * dContrast / 100.0 + (128-iRatio);
		double dSlope = Math.tan(dContrast / 256.0 * (3.141592) / 2.0);

		byte[] abyColorTable;
		abyColorTable = new byte[256];
		int iTableValue = 0;

		for(int iCount = 0; iCount < 256; iCount++){
			// Straight scaling from 0 with no pivot, clipped at 255; with slope 1.9, every input
			// of 135 or more becomes 255.
			iTableValue = (int)(dSlope * iCount);

			if(iTableValue < 0){
				iTableValue = 0;
			}

			if(255 < iTableValue){
				iTableValue = 255;
			}

			abyColorTable[iCount] = (byte)(iTableValue & 0xff);
		}

		return changeImageData(objImage, abyColorTable, abyImageData);
	}

	protected byte[] getImageData(ImageData objImage){
		ImageDataStruct objImageData = objImage.getRawData();
		return objImageData.getData();
	}

	/**
	 * Samples every second pixel on every second row of the clamped area into a 256-bin histogram.
	 * It returns a ratio between 1 and 128, which the callers then use like a configured ratio.
	 * The level passed in has already been inverted by executeContrast.
	 */
	protected int getDetectedRatio(byte[] abyImageData, ImageData objImage, int iContrast){
		// 最大濃度を検出する
		int iCount = 0;

		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();
		Rectangle rectImageArea = objImage.getImageArea();

		int iRatio = 0;
		int iAccumulation = 0;
		double dCompareValue = 0.0;
		int[] iList;
		iList = new int[256];
		int[] iSumCount;
		iSumCount = new int[2];

		int iImageX = 0;
		int iImageY = 0;
		int iImageAreaWidth = iWidth;
		int iImageAreaHeight = iHeight;

		if(rectImageArea != null){
			iImageX = (int)rectImageArea.getX();
			iImageY = (int)rectImageArea.getY();
			iImageAreaWidth = (int)(iImageX + rectImageArea.getWidth());
			iImageAreaHeight = (int)(iImageY + rectImageArea.getHeight());

			if(iImageAreaWidth > iWidth){
				iImageAreaWidth = iWidth;
			}
			if(iImageAreaHeight > iHeight){
				iImageAreaHeight = iHeight;
			}

			if(iImageY < 0){
				iImageY = 0;
			}
			if(iImageX < 0){
				iImageX = 0;
			}
		}

		// iRatio:-1の場合の境界濃度の算出処理

		for(int iLoopY = iImageY; iLoopY < iImageAreaHeight; iLoopY+=2){
			int iBase = iLoopY * iWidth;
			for(int iLoopX = iImageX; iLoopX < iImageAreaWidth; iLoopX+=2){
				iCount++;
				int iValue = abyImageData[iBase+iLoopX] & 0xff;
				iList[iValue]++;
			}
		}

		// Counts the samples in the dark half (0-127) and the bright half (128-255).
		int iLoop;
		for(iLoop = 0; iLoop <= 127; iLoop++){
			iSumCount[0] += iList[iLoop];
			iSumCount[1] += iList[iLoop + 128];
		}

		// For a level above 50, walks up from 0 against a falling threshold of
		// (128-i)*darkCount/128, computed in integer arithmetic, and stops where the running count
		// first passes it. Example: 100 dark samples all at 0 give threshold 100 and count 100 at
		// i=0, so there is no stop; at i=1 the threshold is 99, so the result is 128-1=127. With
		// no dark samples nothing stops, and the result is 1.
		if(iContrast > 50){
			iRatio = 127;
			for(iLoop = 0; iLoop <= 127; iLoop++){
				dCompareValue = (128 - iLoop) * iSumCount[0] / 128;
				iAccumulation += iList[iLoop];
				if(dCompareValue < iAccumulation){
					iRatio = iLoop;
					break;
				}
			}
			iRatio = 128 - iRatio;
			return iRatio;
		}

		// Otherwise the same walk runs down from 255 over the bright half with threshold
		// (i-127)*brightCount/128; the result is the stopping value minus 127, or 1 if nothing
		// stops.
		iRatio = 128;
		for(iLoop = 255; iLoop >= 128; iLoop--){
			dCompareValue = (iLoop - 127) * iSumCount[1] / 128;
			iAccumulation += iList[iLoop];
			if(dCompareValue < iAccumulation){
				iRatio = iLoop;
				break;
			}
		}
		iRatio = iRatio - 127;
		return iRatio;
	}

	protected ImageData changeImageData(ImageData objImage, byte[] abyColorTable, byte[] abyImageData){
		Rectangle rectImageArea = objImage.getImageArea();
		int iBase = 0;
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();
		int iImageX = 0;
		int iImageY = 0;
		int iImageAreaWidth = iWidth;
		int iImageAreaHeight = iHeight;

		if(rectImageArea != null){
			iImageX = (int)rectImageArea.getX();
			iImageY = (int)rectImageArea.getY();
			iImageAreaWidth = (int)(iImageX + rectImageArea.getWidth());
			iImageAreaHeight = (int)(iImageY + rectImageArea.getHeight());
			if(iImageAreaWidth > iWidth){
				iImageAreaWidth = iWidth;
			}
			if(iImageAreaHeight > iHeight){
				iImageAreaHeight = iHeight;
			}
			if(iImageY < 0){
				iImageY = 0;
			}
			if(iImageX < 0){
				iImageX = 0;
			}
		}

		// Same row-stride indexing as contrastImage; the unsigned pixel value selects the table
		// entry.
		for(int iLoopY = iImageY; iLoopY < iImageAreaHeight; iLoopY++){
			iBase = iLoopY * iWidth;
			for(int iLoopX = iImageX; iLoopX < iImageAreaWidth; iLoopX++){
				abyImageData[iBase+iLoopX] = abyColorTable[abyImageData[iBase + iLoopX] & 0xff];
			}
		}

		return setImageData(objImage, abyImageData);
	}

	/**
	 * Stores the adjusted bytes into the struct returned by getRawData and builds a new ImageData
	 * from it with the same codec. The image area is carried over so later steps still see it.
	 */
	protected ImageData setImageData(ImageData objImage, byte[] abyImage){
		ImageDataStruct objImageData = objImage.getRawData();
		objImageData.setData(abyImage);

		//イメージを作り直す
		ImageData objNewImage = new ImageData(objImage.getImageCodec(), objImageData);
		//イメージ領域を旧オブジェクトから引き継ぐ
		objNewImage.setImageArea(objImage.getImageArea());
		return objNewImage;
	}
}
