package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * Builds GS Q 0 column image commands, splitting the image into blocks of at most the command's
 * maximum byte height, with ESC J feeds between blocks when printing sideways.
 */
public class VerticalColumnImage extends ColumnImage implements BaseImageCommand10 {

	/**
	 * <p>Generate command data of column graphic.</p>
	 * @param abyPrimaryColor Image data(vector design)
	 * @param abyCustomColor 2nd color image dither data
	 * @param commandStruct Command structure
	 * @param sidewayPrintImageStruct Rotation print command structure
	 * @return image print command data
	 */
	@Override
	public byte[] getImageCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor, 
								  ImageCommandStruct commandStruct, SidewayPrintImageStruct sidewayPrintImageStruct) {
		// An image with no rows or no columns yields no command.
		if((abyPrimaryColor == null) || (abyPrimaryColor.length == 0) || (abyPrimaryColor[0].length == 0)) {
			return null;
		}
		if (commandStruct == null) {
			return null;
		}

		//<Print image command> Column Image
		ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();
		byte[] abyCommandHeader = {0x1D, 'Q', 0x30, //GS Q 0
								   (byte)0x00/*Mode*/, //m
								   (byte)0x00/*Bit Image width*/, (byte)0x00/*Bit Image width*/, //dL dH
								   (byte)0x00/*Bit Image height*/, (byte)0x00/*Bit Image height*/};//vL vH
								   
		//<Print to LF command> Line feed
		byte[] abyLFData = {0x1B, 'J', (byte)0x00/*LF size*/};
		int iMode = commandStruct.getFunctionType();
		int iCommandMaxByteHeight = commandStruct.getMaxCommandHeight();
		int iImageByteHeight = abyPrimaryColor.length;
		int iScale = 0;

		// Modes 0 and 48 print at scale 1 and modes 3 and 51 at scale 2; any other mode yields no
		// command.
		switch (iMode) {
			case 0:
			case 48:
            	iScale = 1;
            	break;
			case 3:
			case 51:
            	iScale = 2;
            	break;
			default:
				return null;
		}
				
		
		// The width must fit the 16-bit dL/dH pair.
		if (abyPrimaryColor[0].length > 0xffff ) {
			return null;
		}

		boolean bSidewayPrint = false;	// image rotated
		if (sidewayPrintImageStruct != null) {
			bSidewayPrint = true;
		}
		
		//To print command
		int iLFDot = 0;					// line feed(The number fixed except for the last line feed block)
		int iLastLFDot = 0;				// line feed(last linefeed block)
		boolean bOneCommand = false;	//Single command execution case

		if (bSidewayPrint) {
			// Feed in dots for a full block: with a maximum height of 3 bytes at scale 2 this is 3
			// * 8 * 2 = 48.
			iLFDot = iCommandMaxByteHeight * 8 * iScale;						//Line feed(The number fixed except for the last line feed block)
												
			// With an image height of 7 bytes and a maximum of 3, the last block is 1 byte high,
			// so its feed is 1 * 8 * 2 = 16 dots.
			int iRemainder = iImageByteHeight % iCommandMaxByteHeight;			//Remaining command length
			if (iRemainder != 0) {
				iLastLFDot = iRemainder * 8 * iScale;							//Last linefeed block number;
			} else {
				iLastLFDot = iLFDot;
			}
			
			// One command only when the whole image fits in a single block.
			if ((iImageByteHeight / iCommandMaxByteHeight) == 0) {
				//Single command execution
				bOneCommand = true;														//In case of a single command
			}  else if (((iImageByteHeight / iCommandMaxByteHeight) == 1) && (iRemainder == 0)) {
				//Single command execution
				bOneCommand = true;														//In case of a single command
			}

			abyLFData[2] = (byte) iLFDot;
		}
		
		int iCommandLength = abyPrimaryColor[0].length * iCommandMaxByteHeight;	//Command data size
		abyCommandHeader[3] = (byte)iMode;										//Mode
		abyCommandHeader[4] = (byte)(abyPrimaryColor[0].length & 0xff);			//dL
		abyCommandHeader[5] = (byte)((abyPrimaryColor[0].length & 0xff00) >> 8);//dH
		abyCommandHeader[6] = (byte)(iCommandMaxByteHeight & 0xff);				//vL
		abyCommandHeader[7] = (byte)((iCommandMaxByteHeight & 0xff00) >> 8);	//vH
		
		try {												//Output the data divided into multiple blocks
			int iNextOffset = 0;
			
			// Ceiling division: 7 bytes in blocks of 3 gives 3 blocks.
			int iLoopMax = (iImageByteHeight + (iCommandMaxByteHeight - 1)) / iCommandMaxByteHeight;
			int iLoopCnt = 0;
			for (int i = 0; i < iImageByteHeight; i += iCommandMaxByteHeight) {
				iNextOffset += iCommandMaxByteHeight;
				iLoopCnt++;
				
				// Only the final, shorter block gets here. The height is shrunk to the remainder
				// so the header and getData cover only the rows left.
				if (iNextOffset > iImageByteHeight) {
					iCommandMaxByteHeight = iImageByteHeight % iCommandMaxByteHeight;
					abyCommandHeader[6] = (byte)(iCommandMaxByteHeight & 0xff);				//vL
					abyCommandHeader[7] = (byte)((iCommandMaxByteHeight & 0xff00) >> 8);	//vH
				}
				
				if (m_bAlignment) {
					baoPrintData.write(getPositionCommand(m_iHorizontalPosition)); 	//Horizontal position settings
				}
				baoPrintData.write(abyCommandHeader); 								//Print command
				baoPrintData.write(getData(abyPrimaryColor, i, iCommandMaxByteHeight)); 	//Data

				// The feed after the next-to-last block uses iLastLFDot. Every earlier block uses
				// iLFDot, and no feed follows the final block.
				if (bSidewayPrint) {
					if (iLoopCnt == (iLoopMax - 1)) {
						abyLFData[2] = (byte) iLastLFDot;
						//Transferred to line feed command(Last)
						baoPrintData.write(abyLFData);
					} else if (iLoopCnt < iLoopMax) {
						//Line feed command
						baoPrintData.write(abyLFData);
					}
				}
			}

		} catch (Exception ex) {
			// Any failure while writing discards the whole command.
			return null;
		}

		// Dot height counts every image row: 8 dots per byte, times the scale.
		if (bSidewayPrint) {
			sidewayPrintImageStruct.setCommandType(33);
			sidewayPrintImageStruct.setDotWidth(abyPrimaryColor[0].length * iScale);
			sidewayPrintImageStruct.setDotHeight(abyPrimaryColor.length * 8 * iScale);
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
