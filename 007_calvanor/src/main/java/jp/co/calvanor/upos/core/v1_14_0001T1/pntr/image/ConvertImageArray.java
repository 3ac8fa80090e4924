/*
 * Static helpers reshaping 1-bit images in byte arrays, where each raster byte holds eight
 * horizontal dots with the leftmost in the high bit. One turns raster rows into column bytes; the
 * rest shift rows right by a margin below eight dots, optionally scale by whole factors, and
 * optionally turn the image 180 degrees. Null input gives null, and the scaled forms hand off to
 * the unscaled ones when both rates are 1.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

/**
 * 画像配列を加工するクラス。
 * 
 *
 */
public class ConvertImageArray
{
	/**
	 * Needs height rows of at least (width + 7) / 8 bytes; returns (height + 7) / 8 rows of width
	 * bytes, each byte holding eight vertical dots with the top dot high.
	 */
	public static byte[][] convRasterToColumn(byte[][] orgData, int width, int height)
	{
		if (null == orgData)
		{
			return null;
		}

		int dataHeight = (height + 7) / 8;
		byte[][] newData = new byte[dataHeight][width];

		int bit = 0;
		int newData2 = 0;
		int useBit = 0;
		final int []	CONST_BIT_TABLE = {0x80, 0x40, 0x20, 0x10, 0x8, 0x4, 0x2, 0x1};

		/* 画像の作成 */
		for (int loopLine = 0; loopLine < dataHeight; loopLine++)
		{
			for (int loopWidth = 0; loopWidth < width; loopWidth++)
			{
				/* 対象バイトの検索 */
				int		target1 = loopWidth / 8;
				int		shift = (loopWidth % 8);
				useBit = CONST_BIT_TABLE[shift];

				newData2 = 0;

				/* １バイトのビットを確認 */
				for (int loopBit = 0;
					loopBit < 8 && loopBit < height - (loopLine * 8);
					loopBit++)
				{
					// The loop limit keeps the last partial band from reading past height; its
					// unused bits stay 0. Example: dot x = 10, y = 3 tests 0x20 of byte 1 in row 3
					// and sets 0x10 in newData[0][10].
					bit = orgData[loopLine * 8 + loopBit][target1];
					bit &= useBit;

					if (0 != bit)
					{
						newData2 |= CONST_BIT_TABLE[loopBit];
					}
				}
				newData[loopLine][loopWidth] = (byte)newData2;
			}
		}
		return newData;
	}

	/**
	 * A margin outside 1 to 7 returns orgData itself. Input rows must not be longer than the
	 * (width + margin + 7) / 8 output bytes.
	 */
	public static byte[][] convRasterWithinMargin(byte[][] orgData, int width, int outsideMargin)
	{
		if (null == orgData)
		{
			return null;
		}

		if (outsideMargin >= 8 || 0 >= outsideMargin)
		{
			return orgData;
		}

    	int			newWidth = width + outsideMargin;
    	byte[][]	newData = new byte[orgData.length][(newWidth + 7) / 8];
    	int			marginData = 0;

       	for (int loop = 0; loop < newData.length; loop++)
    	{
    		marginData = orgData[loop][0] & 0xFF;
    		newData[loop][0] = (byte)((marginData >> outsideMargin) & 0xFF);
	        for (int loopWidth = 1; loopWidth < orgData[0].length; loopWidth++)
	        {
	        	// Previous and current input bytes form 16 bits shifted right by the margin:
	        	// margin 3 on 0xFF 0x80 gives 0x1F, 0xF0.
	        	marginData = ((orgData[loop][loopWidth - 1] & 0xFF) << Byte.SIZE) |
	        					(orgData[loop][loopWidth] & 0xFF);
        		newData[loop][loopWidth] = (byte)((marginData >> outsideMargin) & 0xFF);
	        }
	        // An extra output byte takes the bits shifted out of the last input byte.
	        if (orgData[0].length != newData[0].length)
	        {
	            marginData = (orgData[loop][orgData[0].length - 1] & 0xFF) << Byte.SIZE;
        		newData[loop][newData[0].length - 1] = (byte)((marginData >> outsideMargin) & 0xFF);
	        }
	    }

		return newData;
	}

	/**
	 * Reverses rows, bytes and bits to turn the image 180 degrees; a margin of 8 or more counts as
	 * 0.
	 */
	public static byte[][] convRotate180WithinMargin(byte[][] orgData, int width, int outsideMargin)
	{
		if (null == orgData)
		{
			return null;
		}

		if (8 <= outsideMargin)
		{
			outsideMargin = 0;
		}

    	int			newWidth = width + outsideMargin;
    	byte[][]	newData = new byte[orgData.length][(newWidth + 7) / 8];
    	byte		calcData = 0;
    	byte		rotatedData = 0;
       	int			marginData = 0;
       	int			loopHeight = 0;
    	// leftDots is the row's end padding less the margin, plus 8 when the margin is larger. For
    	// width 5 in one byte with margin 2, leftDots is 1 and source dot x lands at dot 6 - x,
    	// leaving dots 0 and 1 blank.
    	int			leftDots = (orgData[0].length * 8) - width - outsideMargin;

    	if (0 > leftDots)
    	{
    		leftDots += Byte.SIZE;
    	}
       	for (loopHeight = 0; loopHeight < newData.length; loopHeight++)
    	{
       		marginData = 0;
       		int loopWidth = 0;
	        for (loopWidth = 0; loopWidth < orgData[0].length; loopWidth++)
	        {
	        	marginData = (marginData << Byte.SIZE) |
    							(orgData[loopHeight][loopWidth] & 0xFF);

	        	calcData = (byte)((marginData >> leftDots) & 0xFF);
	        	rotatedData = 0;
	        	for (int loopBits = 0; loopBits < Byte.SIZE; loopBits++)
	        	{
	        		rotatedData |= (byte)(((calcData >> loopBits) & 0x01) << ((Byte.SIZE - 1) - loopBits));
	        	}
        		newData[newData.length - (1 + loopHeight)][newData[0].length - (1 + loopWidth)] = rotatedData;
	        }
	        // A longer output row gets a last byte fed with zeros.
	        if (loopWidth < newData[0].length)
	        {
	        	marginData = marginData << Byte.SIZE;

	        	calcData = (byte)((marginData >> leftDots) & 0xFF);
	        	rotatedData = 0;
	        	for (int loopBits = 0; loopBits < Byte.SIZE; loopBits++)
	        	{
	        		rotatedData |= (byte)(((calcData >> loopBits) & 0x01) << ((Byte.SIZE - 1) - loopBits));
	        	}
        		newData[newData.length - (1 + loopHeight)][newData[0].length - (1 + loopWidth)] = rotatedData;
	        }
	    }

		return newData;
	}

	/**
	 * A margin outside 0 to 7 becomes 0; the output has orgData.length * vRate rows of (width *
	 * hRate + margin + 7) / 8 bytes.
	 */
	public static byte[][] convRasterWithinMargin(byte[][] orgData,
			int width, int outsideMargin, int vRate, int hRate)
	{
		if (null == orgData)
		{
			return null;
		}
		if (vRate < 0 || hRate < 0)
		{
			/* 縦横の倍率が 0 より小さい場合、処理が動かない */
			return null;
		}

		if (1 == vRate && 1 == hRate)
		{
			/* 等倍の場合は倍率なしの処理を使う */
			return convRasterWithinMargin(orgData, width, outsideMargin);
		}

		if (outsideMargin >= 8 || 0 > outsideMargin)
		{
			outsideMargin = 0;
		}

    	int			newWidth = (width * hRate) + outsideMargin;
    	int			newHeight = orgData.length * vRate;
    	int			loopNewHeight = 0;
    	int			loopNewWidth = 0;
    	byte[][]	newData = new byte[newHeight][(newWidth + 7) / 8];
    	byte[]		bitMask = { (byte)0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01 };
       	int			marginData = 0;
       	int			loopWidth = 0;
       	int			vCount = 0;
       	int			hCount = 0;
       	int			hBaseCount = 0;

       	for (int loop = 0; loop < orgData.length; loop++)
    	{
       		marginData = 0;									/* バッファをクリア */
    		loopNewWidth = 0;								/* 位置をクリア */
	        for (loopWidth = 0; loopWidth < orgData[0].length; loopWidth++)
	        {
	        	hBaseCount = 0;								/* 倍率を考慮に入れ、計算を始めるビットを指定 */
	        	// Copy hCount of a source byte sets output bit loopBits from source bit (loopBits
	        	// + 8 * hCount) / hRate; with hRate 2 the two bytes repeat bits 0,0,1,1,2,2,3,3
	        	// and 4,4,5,5,6,6,7,7. Writing stops at the row end.
	        	for (hCount = 0;
	        			hCount < hRate && loopNewWidth < newData[0].length;
	        			hCount++)
	        	{
		        	marginData <<= Byte.SIZE;				/* 1バイト左にシフト */
		        	for (int loopBits = 0; loopBits < Byte.SIZE; loopBits++)
		        	{
		        		/* ビットを確認 */
		        		if (0 != (orgData[loop][loopWidth] & bitMask[(loopBits + hBaseCount) / hRate]))
		        		{
		        			marginData |= bitMask[loopBits] & 0xFF;
		        		}
		        	}
		        	newData[loopNewHeight][loopNewWidth] = (byte)((marginData >> outsideMargin) & 0xFF);
		        	++loopNewWidth;
		        	hBaseCount += Byte.SIZE;
	        	}

	        }
    		if (loopNewWidth < newData[0].length)
    		{
    			/* 残りのバイトを書き込む */
	        	marginData <<= Byte.SIZE;				/* 1バイト左にシフト */
	        	newData[loopNewHeight][loopNewWidth] = (byte)((marginData >> outsideMargin) & 0xFF);
    		}
        	/* 縦方向の倍率分を作成 */
        	for (vCount = 1; vCount < vRate; vCount++)
        	{
	        	// Copies reuse the same row array, so the vRate rows share contents.
	        	newData[loopNewHeight + vCount] = newData[loopNewHeight];
        	}
        	loopNewHeight += vRate;
	    }

		return newData;
	}

	/**
	 * Same scaling, filled from the last row upward and the last byte leftward with bits reversed,
	 * giving a 180-degree turn; only a margin of 8 or more becomes 0.
	 */
	public static byte[][] convRotate180WithinMargin(byte[][] orgData,
													int width, int outsideMargin, int vRate, int hRate)
	{
		if (null == orgData)
		{
			return null;
		}
		if (vRate < 0 || hRate < 0)
		{
			/* 縦横の倍率が 0 より小さい場合、処理が動かない */
			return null;
		}
		if (1 == vRate && 1 == hRate)
		{
			/* 等倍の場合は倍率なしの処理を使う */
			return convRotate180WithinMargin(orgData, width, outsideMargin);
		}

		if (8 <= outsideMargin)
		{
			outsideMargin = 0;
		}

    	int			newWidth = (width * hRate) + outsideMargin;
    	int			newHeight = orgData.length * vRate;
    	int			loopNewHeight = 0;
    	int			loopNewWidth = 0;
    	byte[][]	newData = new byte[newHeight][(newWidth + 7) / 8];
    	byte[]		bitMask = { (byte)0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01 };
       	int			marginData = 0;
       	int			loopWidth = 0;
    	int			leftDots = (newData[0].length * Byte.SIZE) - newWidth;
       	int			vCount = 0;
       	int			hCount = 0;
       	int			hBaseCount = 0;
       	// Output bit loopBits goes to bit 24 + loopBits, reversing the byte in the top of
       	// marginData.
       	final int[]	rotateMask = { 0x01000000, 0x02000000, 0x04000000, 0x08000000, 0x10000000, 0x20000000, 0x40000000, 0x80000000 };

    	if (0 > leftDots)
    	{
    		leftDots += Byte.SIZE;
    	}

    	loopNewHeight = newData.length - 1;
       	for (int loop = 0; loop < orgData.length; loop++)
    	{
       		marginData = 0;									/* バッファをクリア */
    		loopNewWidth = newData[loopNewHeight].length - 1;			/* 位置をクリア */
	        for (loopWidth = 0; loopWidth < orgData[0].length; loopWidth++)
	        {
	        	hBaseCount = 0;								/* 倍率を考慮に入れ、計算を始めるビットを指定 */
	        	for (hCount = 0;
	        			hCount < hRate && 0 <= loopNewWidth;
	        			hCount++)
	        	{
		        	marginData = (marginData >> Byte.SIZE) & 0xFFFFFF;;				/* 1バイト右にシフト */
		        	for (int loopBits = 0; loopBits < Byte.SIZE; loopBits++)
		        	{
		        		/* ビットを確認 */
		        		if (0 != (orgData[loop][loopWidth] & bitMask[(loopBits + hBaseCount) / hRate]))
		        		{
		        			marginData |= rotateMask[loopBits];
		        		}
		        	}
		        	// Shifting left by leftDots then keeping bits 24 to 31 offsets each output
		        	// byte by leftDots bits into the earlier one.
		        	newData[loopNewHeight][loopNewWidth] = (byte)((marginData << leftDots) >> (Integer.SIZE - Byte.SIZE) & 0xFF);
		        	--loopNewWidth;
		        	hBaseCount += Byte.SIZE;
	        	}

	        }
    		if (0 <= loopNewWidth)
    		{
    			/* 残りのバイトを書き込む */
	        	marginData = (marginData >> Byte.SIZE) & 0xFFFFFF;			/* 1バイト右にシフト */
	        	newData[loopNewHeight][loopNewWidth] = (byte)((marginData << leftDots) >> (Integer.SIZE - Byte.SIZE) & 0xFF);
    		}

        	/* 縦方向の倍率分を作成 */
        	for (vCount = 1; vCount < vRate; vCount++)
        	{
	        	// Rows share one array here too; filling moves up vRate rows.
	        	newData[loopNewHeight - vCount] = newData[loopNewHeight];
        	}
        	loopNewHeight -= vRate;
	    }

		return newData;
	}
}
