package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.io.ByteArrayOutputStream;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

/**
 * Raster image command builder using the graphics (GS 8 L / GS ( L) commands.
 * 
 *
 */
public class GraphRasterImage extends RasterImage implements BaseImageCommand10 {
	/**
	 * Return this device specific image command data.
	 * @param abyPrimaryColor basic (primary) color data
	 * @param abyCustomColor  custom color data
	 * @param commandStruct   command structure
	 * @param sidewayPrintImageStruct sideway printing struct
	 * @return byte array of print data.
	 */
	@Override
	@SuppressWarnings("resource")
	public byte[] getImageCommand(final byte[][] abyPrimaryColor,
								  final byte[][] abyCustomColor,
								  final ImageCommandStruct commandStruct,
								  final SidewayPrintImageStruct sidewayPrintImageStruct){
		/* Valid input parameters */
		if ((abyPrimaryColor == null) || (abyPrimaryColor.length == 0) || (abyPrimaryColor[0].length == 0)) {
			return null;
		}
		// The custom plane must match the primary plane in row count and in bytes per row. Only
		// the first row's length is compared.
		if ((abyCustomColor != null) &&
		    ((abyCustomColor.length != abyPrimaryColor.length) || (abyCustomColor[0].length != abyPrimaryColor[0].length)))
		{
			return null;
		}
		if (commandStruct == null) {
			return null;
		}

		/** Command type
		 *  0: GS 8 L (4-byte length)
		 *  2: GS ( L (2-byte length), selected by function type bit 0x100
		 */
		int iCommandSelect = 0;
		// Bit 0x100 of the function type selects GS ( L. Its length field is 2 bytes instead of 4,
		// so every later header offset is 2 lower, which is why indexes below subtract
		// iCommandSelect.
		int iFunctionType = commandStruct.getFunctionType();
		if ((iFunctionType & 0x100) != 0) {
			iCommandSelect = 2;
		}

		ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();
		/** Image format definition (offsets for GS 8 L; subtract 2 for GS ( L)
		 *  offset0   : GS
		 *  offset1   : 8 (0x38) / ( (0x28)
		 *  offset2   : L
		 *  offset3-6 : data length + 10
		 *  offset7   : m (48)
		 *  offset8   : fn (112)
		 *  offset9   : a (48)
		 *  offset10  : bx (1 - 16)
		 *  offset11  : by (1 - 16)
		 *  offset12  : c (color)
		 *  offset13-14 : xL - xH (Width)
		 *  offset15-16 : yL - yH (Height)
		 */
		
		byte[] abyCommandHeader = null;
		byte[] abyPrintData = null;
		/** Image Print format definition
		 *  offset0    : GS
		 *  offset1    : ( (0x28)
		 *  offset2    : L
		 *  offset3-4  : pL - pH
		 *  offset5    : m (48)
		 *  offset6    : fn (2 or 50)
		 */
		
		if (iCommandSelect == 2) {
			abyCommandHeader = new byte[] {
				0x1D, 0x28, 0x4C, 0, 0, 0x30, 0x70, 0x30, 0, 0, 0, 0, 0, 0, 0
			};
			abyPrintData = new byte[] {
				0x1D, 0x28, 0x4C, 0x02, 0, 0x30, 0x02
			};
		} else {
			abyCommandHeader = new byte[] {
				0x1D, 0x38, 0x4C, 0, 0, 0, 0, 0x30, 0x70, 0x30, 0, 0, 0x31, 0, 0, 0, 0
			};
			abyPrintData = new byte[] {
				0x1D, 0x28, 0x4C, 0x02, 0, 0x30, 0x32
			};
		}
		/** Line Feed format definition
		 *  offset0   : ESC
		 *  offset1   : J
		 *  offset2   : dy (1 - 254)
		 */
		byte[] abyLFData = new byte[] {27, 74, 0};

		int iCommandMaxHeight = commandStruct.getMaxCommandHeight();
		boolean bSidewayPrint = false;
		if (sidewayPrintImageStruct != null) {
			bSidewayPrint = true;
		}

		/* Correction max command height when the setting of "line feed dots" is not zero. */
		if ((bSidewayPrint) && (commandStruct.getLineFeedDots() != 0) && (iCommandMaxHeight > 254)) {
			iCommandMaxHeight = 254;
		}

		int iImageHeight = abyPrimaryColor.length;

		abyCommandHeader[10 - iCommandSelect] = (byte)commandStruct.getWidthScale();
		abyCommandHeader[11 - iCommandSelect] = (byte)commandStruct.getHeightScale();
		if ((abyCommandHeader[10 - iCommandSelect]  < 1) || (abyCommandHeader[10 - iCommandSelect] > 16)) {
			return null;
		}
		if ((abyCommandHeader[11 - iCommandSelect]  < 1) || (abyCommandHeader[11 - iCommandSelect] > 16)) {
			return null;
		}
		// The band height is given in rows before scaling, so the maximum is divided by by.
		// Example: max 254 with by 2 gives 127 rows per band, which print as 254 dots.
		if (abyCommandHeader[11 - iCommandSelect] != 1) {
			iCommandMaxHeight /= abyCommandHeader[11 - iCommandSelect];
		}

		/* Width */
		if ((abyPrimaryColor[0].length * 8) > 65535) {
			return null;
		}

		int iNextOffset, iLoopCnt, iLFDot, iCommandLength, iRemainder, iLastLFDot;
		int iLoopMax;
		iLFDot = iLastLFDot = 0;
		boolean bOneCommand = false;
		if (bSidewayPrint) {
		    // The feed after a full band is the band's printed height. Example: 127 rows times by
		    // 2 gives 254 dots.
		    iLFDot = iCommandMaxHeight  * abyCommandHeader[11 - iCommandSelect] ;
	        abyLFData[2] = (byte)iLFDot;
	        // The last band's feed covers only the rows left over. Example: 300 rows in bands of
	        // 127 leave 46 rows, so with by 2 the last feed is 92 dots.
	        iRemainder = iImageHeight % iCommandMaxHeight;
	        if (iRemainder != 0) {
	            iLastLFDot = iRemainder * abyCommandHeader[11 - iCommandSelect];
	        } else {
	            iLastLFDot = iCommandMaxHeight * abyCommandHeader[11 - iCommandSelect];
	        }
	        
			// The image fits in a single band, so the feed reported afterwards is the last-band
			// feed.
			if ((iImageHeight / iCommandMaxHeight) == 0) {
				bOneCommand = true;
			} else if (((iImageHeight / iCommandMaxHeight) == 1) &&
						(iImageHeight % iCommandMaxHeight == 0))
			{
				bOneCommand = true;
			}
		}

		/* Command Length */
		iCommandLength = abyPrimaryColor[0].length * iCommandMaxHeight + 10;
		/* Command Length */
		if (iCommandSelect == 2) {
			abyCommandHeader[3] = (byte)(iCommandLength & 0x000000FF);
			abyCommandHeader[4] = (byte)((iCommandLength & 0x0000FF00) >> 8);
		} else {
			abyCommandHeader[3] = (byte)(iCommandLength & 0x000000FF);
			abyCommandHeader[4] = (byte)((iCommandLength & 0x0000FF00) >> 8);
			abyCommandHeader[5] = (byte)((iCommandLength & 0x00FF0000) >> 16);
			abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24);
		}
		
		/* Width */
		abyCommandHeader[13 - iCommandSelect] = (byte)((abyPrimaryColor[0].length * 8) & 0x000000FF);
		abyCommandHeader[14 - iCommandSelect] = (byte)(((abyPrimaryColor[0].length * 8) & 0x0000FF00) >> 8);

		/* Height */
		abyCommandHeader[15 - iCommandSelect] = (byte)(iCommandMaxHeight & 0x000000FF);
		abyCommandHeader[16 - iCommandSelect] = (byte)((iCommandMaxHeight & 0x0000FF00) >> 8);
				
		try {

			iNextOffset = 0;
			byte[]  bData;

			// This is the number of bands, rounded up. Example: 300 rows in bands of 127 gives 3.
			iLoopMax = (iImageHeight + (iCommandMaxHeight - 1)) / iCommandMaxHeight;
			iLoopCnt = 0;
			for (int iHeight = 0; iHeight < iImageHeight; iHeight += iCommandMaxHeight) {
				iNextOffset += iCommandMaxHeight;
				iLoopCnt ++;
				
				// Last band: shrink the command to the remaining height
				if (iNextOffset > iImageHeight) {
					// Only the final partial band reaches here. After shrinking, iHeight advances
					// exactly to iImageHeight, so the loop ends.
					iCommandMaxHeight = iImageHeight % iCommandMaxHeight;

					/* Command Length */
					iCommandLength = abyPrimaryColor[0].length * iCommandMaxHeight + 10;
					if (iCommandSelect == 2) {
						abyCommandHeader[3] = (byte)(iCommandLength & 0x000000FF);
						abyCommandHeader[4] = (byte)((iCommandLength & 0x0000FF00) >> 8);
					} else {
						abyCommandHeader[3] = (byte)(iCommandLength & 0x000000FF);
						abyCommandHeader[4] = (byte)((iCommandLength & 0x0000FF00) >> 8);
						abyCommandHeader[5] = (byte)((iCommandLength & 0x00FF0000) >> 16);
						abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24);
					}

					/* Height */
					abyCommandHeader[15 - iCommandSelect] = (byte)(iCommandMaxHeight & 0x000000FF);
					abyCommandHeader[16 - iCommandSelect] = (byte)((iCommandMaxHeight & 0x0000FF00) >> 8);
				}

				// Primary color plane
				abyCommandHeader[12 - iCommandSelect] = 0x31;

				/** Horizontal position */
				if (m_bAlignment) {
					baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
				}

				baoPrintData.write(abyCommandHeader);
				bData = getData(abyPrimaryColor, iHeight, iCommandMaxHeight);
				baoPrintData.write(bData);

				if (abyCustomColor != null) {
					abyCommandHeader[12 - iCommandSelect] = 0x32;
					
					if (m_bAlignment) {
						baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
					}

					baoPrintData.write(abyCommandHeader);
					bData = getData(abyCustomColor, iHeight, iCommandMaxHeight);
					baoPrintData.write(bData);
				}
				// The print command follows both stored planes, so both colors of the band print
				// together.
				baoPrintData.write(abyPrintData);

				if (bSidewayPrint) {
	                // After the next-to-last band, the feed uses the last band's height. No feed
	                // is written after the last band, so a single band gets no feed at all.
	                if (iLoopCnt == (iLoopMax - 1)) {
	                    abyLFData[2] = (byte)iLastLFDot;
	                    baoPrintData.write(abyLFData);
	                } else if (iLoopCnt < iLoopMax) {
	                    baoPrintData.write(abyLFData);
	                }
				}
			}
		}
		catch (Exception ex) {
			// Any write failure discards the partial output and yields null.
			return null;
		}

		if (bSidewayPrint) {
			// In sideways printing the generated command and its feed amount are also handed back
			// through the struct.
			sidewayPrintImageStruct.setCommandType(34);
			sidewayPrintImageStruct.setDotWidth(commandStruct.getImageWidth() * commandStruct.getWidthScale());
			sidewayPrintImageStruct.setDotHeight(commandStruct.getImageHeight() * commandStruct.getHeightScale());
			if (bOneCommand) {
				sidewayPrintImageStruct.setLineFeedDots(iLastLFDot);
			} else {
				sidewayPrintImageStruct.setLineFeedDots(iLFDot);
			}
			sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
		}
		
		return baoPrintData.toByteArray();
	}
	
}
