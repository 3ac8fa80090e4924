/*
 * Static helpers that reshape 1-bit monochrome images held as byte arrays, with the leftmost dot
 * of each byte in its most significant bit. One helper converts row-major raster rows into bytes
 * of eight vertical dots. The others shift each raster row right by a margin of blank dots, can
 * rotate it 180 degrees, and can enlarge it by whole-number horizontal and vertical rates. The
 * enlarging forms fall back to the plain margin forms when both rates are 1, and every method
 * returns null for a null image.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

public class ConvertImageArray {
	
	/**
	 * Packs each group of up to eight raster rows into one output row of iWidth bytes, one byte
	 * per dot column, with the topmost dot in bit 0x80; a last partial group leaves its low bits
	 * zero. For example, a set dot at row 10, column 3 is read from bit 0x10 of abyOrgData[10][0]
	 * and becomes bit 0x20 of abyNewData[1][3].
	 */
	public static byte[][] convRasterToColumn(byte[][] abyOrgData, int iWidth, int iHeight){
		if(abyOrgData == null) {
			return null;
		}
		int iNewHeight = (iHeight + 7)/8;
		byte[][] abyNewData = new byte[iNewHeight][iWidth];
		
		int iBit = 0;
		int[] aiBits = {0x0080,0x0040,0x0020,0x0010,0x0008,0x0004,0x0002,0x0001};
		for(int i = 0; i < iNewHeight; i++) {
			for(int j = 0; j < iWidth; j++) {
				int iByteOffset = j/8;
				int iUseBit = j%8;
				iUseBit = aiBits[iUseBit];
				int newData = 0x00;
				// The second bound stops at the last real row, so a height that is not a multiple
				// of eight never reads past row iHeight-1.
				for(int k = 0; (k < 8) && (k < iHeight-(i*8)); k++) {
					iBit = abyOrgData[i*8+k][iByteOffset];
					iBit = iBit & iUseBit;
					if(iBit != 0) {
						newData |= aiBits[k];
					}
				}
				abyNewData[i][j] = (byte)newData;
			}
		}
		return abyNewData;
	}

	/**
	 * Shifts each row right by iMargin dots, so the first iMargin dots are blank and the low bits
	 * of each byte carry into the next; the result is (iWidth+iMargin+7)/8 bytes wide. A margin
	 * outside 1..7 returns the input array itself, not a copy.
	 */
	public static byte[][] convRasterWithinMargin(byte[][] abyOrgData, int iWidth, int iMargin){
		if(abyOrgData == null) {
			return null;
		}
		if((iMargin >= 8) || (iMargin <= 0)) {
			return abyOrgData;
		}
		int iNewWidth = iWidth + iMargin;
		byte[][] abyNewData = new byte[abyOrgData.length][(iNewWidth+7)/8];
		
		int iOrgData = 0;
		for(int i = 0; i < abyNewData.length; i++) {
			iOrgData =  abyOrgData[i][0] & 0xFF;
			abyNewData[i][0] = (byte)((iOrgData >> iMargin) & 0xFF);
			// Joining the previous and current bytes into 16 bits lets the shift pull in the
			// previous byte's low bits: with iMargin 3 and bytes 0xFF,0x80, the first byte is
			// 0xFF>>3 = 0x1F and the second is 0xFF80>>3 = 0x1FF0, stored as 0xF0.
			for(int j = 1; j < abyOrgData[0].length; j++) {
				// need to consider interpretation of no unsigned variable
				iOrgData = (((abyOrgData[i][j-1]) & 0xFF) << 8) | (abyOrgData[i][j] & 0xFF);
				abyNewData[i][j] = (byte)((iOrgData >> iMargin) & 0xFF);
			}
			// When the margin pushes the row into one more byte, that last byte holds only the
			// bits shifted out of the final source byte.
			if(abyOrgData[0].length != abyNewData[0].length) {
				iOrgData = ((abyOrgData[i][abyOrgData[0].length-1]) & 0xFF) << 8;
				abyNewData[i][abyNewData[0].length-1]
				= 	(byte)((iOrgData >> iMargin) & 0xFF);
			}
		}
		return abyNewData;
	}
	
	/**
	 * Rotates each row 180 degrees by reversing the row order, the byte order and the bit order
	 * within each byte, and places the result so that iMargin blank dots come before the image. A
	 * margin of 8 or more is treated as 0.
	 */
	public static byte[][] convRotate180WithinMargin(byte[][] abyOrgData, int iWidth, int iMargin){
		if(abyOrgData == null) {
			return null;
		}
		if(iMargin >= 8) {
			iMargin = 0;
		}
		int iNewWidth = iWidth + iMargin;
		byte[][] abyNewData = new byte[abyOrgData.length][(iNewWidth+7)/8];

		byte byNewByte = 0;
		byte byRotateByte = 0;
		
		int iOrgData = 0;
		int j = 0;
		// iLeftDots is the number of trailing pad dots dropped beyond width and margin. With
		// iWidth 12, iMargin 2 and two source bytes it is 2, and source dot 11 lands at output dot
		// 15-(11+2) = 2, just after the margin. A negative count means the output has one more
		// byte than the input, so 8 is added and that byte is filled after the loop.
		int iLeftDots = abyOrgData[0].length*8 - iWidth -iMargin;
		if(iLeftDots < 0) {
			iLeftDots = 8 + iLeftDots;
		}
		for(int i = 0; i < abyNewData.length; i++) {
			iOrgData =0x0;
			for(j = 0; j < abyOrgData[0].length; j++) {
				// Only the low 16 bits of the running value matter because the shift is under 8;
				// older bytes are pushed out of the int.
				iOrgData = (iOrgData << 8) | (abyOrgData[i][j]&0xFF);
				
				byNewByte = (byte)((iOrgData >> iLeftDots) & 0xFF);
				
				// Reverse bit order
				byRotateByte = 0x00;
				for(int k= 0; k< 8; k++) {
					byRotateByte |= (byte)(((byNewByte >> k) & 0x01) << (7-k));
				}
				abyNewData[abyNewData.length-1-i][abyNewData[0].length-1-j] = byRotateByte;
			}
			// Flushes the bits still held from the last source byte into the extra leading output
			// byte.
			if(j < abyNewData[0].length) {
				iOrgData <<= 8;
				byNewByte = (byte)((iOrgData >> iLeftDots) & 0xFF);
				
				byRotateByte = 0x00;
				for(int k= 0; k< 8; k++) {
					byRotateByte |= (byte)(((byNewByte >> k) & 0x01) << (7-k));
				}
				abyNewData[abyNewData.length-1-i][abyNewData[0].length-1-j] = byRotateByte;
			}
		}
		return abyNewData;
	}
	
	// Raster to Raster expansion
	public static byte[][] convRasterWithinMargin(byte[][] abyOrgData, int iWidth, int iMargin, int iVRate, int iHRate){
		if(abyOrgData == null) {
			return null;
		}
		if((iVRate < 0) || (iHRate < 0)) {
			return null;
		}
		
		if((iVRate == 1)&&(iHRate == 1)) {
			return convRasterWithinMargin(abyOrgData, iWidth, iMargin);
		}
		
		if(iMargin >= 8 || iMargin < 0) {
			iMargin = 0;
		}
		// Each source dot becomes iHRate dots across and each row becomes iVRate rows down; a
		// margin outside 0..7 becomes 0 here instead of returning the input. Output bit m of the
		// k-th copy reads source bit (8k+m)/iHRate, so with iHRate 2 source byte 0xA0 yields 0xCC
		// before the margin shift.
		int iNewWidth = iWidth*iHRate + iMargin;
		int iNewHeight = abyOrgData.length*iVRate;

		int iCurrentLine = 0;
 		int iCurrentPosition = 0;
		byte[][] abyNewData = new byte[iNewHeight][(iNewWidth+7)/8];
		
		byte[] abyBits = {(byte)0x80,(byte)0x40,(byte)0x20,(byte)0x10,(byte)0x08,(byte)0x04,(byte)0x02,(byte)0x01};
		int iOrgData = 0;
		int iTempBase = 0;
		for(int i = 0; i < abyOrgData.length; i++) {
			iOrgData = 0;
			iCurrentPosition = 0;
			for(int j = 0; j < abyOrgData[0].length; j++) {
				iTempBase = 0;
				// The running value moves left one byte per output byte, so bits pushed out by the
				// margin shift carry into the next output byte; the position bound stops once the
				// output row is full.
				for(int k = 0; (k < iHRate) && (iCurrentPosition < abyNewData[0].length); k++) {
					iOrgData = (iOrgData<<8);
					for(int m = 0; m < 8; m++) {
						if((abyOrgData[i][j] & abyBits[(iTempBase+m) / iHRate])!=0) {
							iOrgData |= (abyBits[m]&0xFF);
						}
					}
					abyNewData[iCurrentLine][iCurrentPosition] = (byte)((iOrgData >> iMargin) & 0xFF);
					iCurrentPosition++;
					iTempBase += 8;
				}
			}
			if(iCurrentPosition < abyNewData[0].length) {
				iOrgData <<= 8;
				abyNewData[iCurrentLine][iCurrentPosition] = (byte)((iOrgData >> iMargin) & 0xFF);
			}
			
			for(int k = 1; k < iVRate; k++) {
				// The repeated rows are the same array object as the first, so writing to any one
				// of them changes all of its copies.
				abyNewData[iCurrentLine+k] = abyNewData[iCurrentLine];
			}
			iCurrentLine += iVRate;
		}
		
		return abyNewData;
	}
	
	/**
	 * Combines enlarging with a 180-degree rotation, filling each output row from its last byte
	 * backward and the output rows from the bottom up. Source bit m goes to bit 24+m, so the top
	 * byte holds the enlarged dots in reversed order and the byte written before it sits in bits
	 * 16..23.
	 */
	public static byte[][] convRotate180WithinMargin(byte[][] abyOrgData, int iWidth, int iMargin, int iVRate, int iHRate){
		if(abyOrgData == null) {
			return null;
		}
		if((iVRate < 0) || (iHRate < 0)) {
			return null;
		}
		
		if((iVRate == 1)&&(iHRate == 1)) {
			return convRotate180WithinMargin(abyOrgData, iWidth, iMargin);
		}
		if(iMargin >= 8) {
			iMargin = 0;
		}
		int iNewWidth = iWidth*iHRate + iMargin;
		int iNewHeight = abyOrgData.length*iVRate;

		int iCurrentLine = 0;
 		int iCurrentPosition = 0;
		byte[][] abyNewData = new byte[iNewHeight][(iNewWidth+7)/8];
		
		byte[] abyBits = {(byte)0x80,(byte)0x40,(byte)0x20,(byte)0x10,(byte)0x08,(byte)0x04,(byte)0x02,(byte)0x01};
		int[] aiRotateBits = {0x01000000,0x02000000,0x04000000,0x08000000,0x10000000,0x20000000,0x40000000,0x80000000};
		
		int iOrgData = 0;
		int iTempBase = 0;
		
		// iLeftDots is the unused pad at the end of an output row. Shifting left by it before
		// taking the top byte pulls in the high dots of the byte written just before, which lies
		// to the right. With iWidth 4, iHRate 2 and iMargin 0 it is 0, and source byte 0xA0 gives
		// 0x33, the bit reversal of its enlarged form 0xCC.
		int iLeftDots = abyNewData[0].length*8 - iNewWidth;
		if(iLeftDots < 0) {
			iLeftDots = 8 + iLeftDots;
		}
		
		iCurrentLine =  abyNewData.length-1;
		for(int i = 0; i < abyOrgData.length; i++) {
			iOrgData = 0;
			
			iCurrentPosition = abyNewData[iCurrentLine].length-1;
			for(int j = 0; j < abyOrgData[0].length; j++) {
				iTempBase = 0;
				for(int k = 0; (k < iHRate) && (0 <= iCurrentPosition); k++) {
					iOrgData = (iOrgData >> 8) & 0x00FFFFFF;
					for(int m = 0; m < 8; m++) {
						if((abyOrgData[i][j] & abyBits[(iTempBase+m) / iHRate])!=0) {
							iOrgData |= aiRotateBits[m];
						}
					}
					abyNewData[iCurrentLine][iCurrentPosition] = (byte)((iOrgData << iLeftDots) >>24 & 0xFF);
					iCurrentPosition--;
					iTempBase += 8;
				}
			}
			if(0 <= iCurrentPosition) {
				iOrgData = (iOrgData >> 8) & 0x00FFFFFF;
				abyNewData[iCurrentLine][iCurrentPosition] = (byte)((iOrgData << iLeftDots) >>24 & 0xFF);
			}
			
			// As in the non-rotating form, the rows above are aliases of this row's array.
			for(int k = 1; k < iVRate; k++) {
				abyNewData[iCurrentLine-k] = abyNewData[iCurrentLine];
			}
			iCurrentLine -= iVRate;
		}
		
		return abyNewData;
	}
	
}
