/*
 * Converts a bitmap held as rows of packed bytes (8 dots per byte) into graphics print commands,
 * cutting it into horizontal bands no taller than the allowed command height. For each band it
 * writes an optional position command, a header and the band rows, then a second header and rows
 * for the custom colour plane when one is given, then the print command. Sideways printing also
 * adds a paper-feed command between bands and copies the result into the sideways struct. Header
 * indices are shifted by iCommandSelect so one index scheme serves both header layouts, and any
 * invalid input or write failure yields null.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.io.ByteArrayOutputStream;

public class GraphRasterImage extends RasterImage implements BaseImageCommand10{
	public byte[] getImageCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor, ImageCommandStruct commandStruct, SidewayPrintImageStruct sidewayPrintImageStruct){
		// The primary plane needs at least one row and one byte per row, and a custom plane must
		// match its row count and row width.
		if (abyPrimaryColor == null ||
			abyPrimaryColor.length == 0 ||
			abyPrimaryColor[0].length == 0){
			return null;
		}
		if (abyCustomColor != null){
			if ((abyCustomColor.length != abyPrimaryColor.length) ||
				(abyCustomColor[0].length != abyPrimaryColor[0].length)){
				return null;
			}
		}
		if (commandStruct == null){
			return null;
		}
		int iCommandSelect = 0;
		int iFunctionType = commandStruct.getFunctionType();//DL印刷功能判断
		// The 0x100 bit, the same value as ImageConst.IMG_CMD_DL, selects the GS ( L header, whose
		// length field has two bytes instead of four, so iCommandSelect 2 moves every later header
		// field two bytes earlier.
		if ((iFunctionType & 0x100) != 0){
			iCommandSelect = 2;
		}
		///////////////////////////////////////////////////////////
		ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();
		byte[] abyCommandHeader = null;
		byte[] abyPrintData = null;
		if (iCommandSelect == 2){//DL 打印方式
			// GS ( L 图形数据指令头
			abyCommandHeader = new byte[]{0x1d, 0x28, 0x4c, 0x00, 0x00, 0x30, 0x70, 0x30, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
			// GS ( L 图形数据打印指令
			abyPrintData = new byte[]{0x1d, 0x28, 0x4c, 0x02, 0x00, 0x30, 0x2};
		}
		else{
			// GS 8 L 图形数据指令头
			abyCommandHeader = new byte[]{0x1d, 0x38, 0x4c, 0x00, 0x00, 0x00, 0x00, 0x30, 0x70, 0x30, 0x00, 0x00, 0x31, 0x00, 0x00, 0x00, 0x00};
			// GS ( L 图形数据打印指令
			abyPrintData = new byte[]{0x1d, 0x28, 0x4c, 0x02, 0x00, 0x30, 0x32};
		}
		///////////////////////////////////////////////////////////
		byte[] abyLFData = {0x1B, 0x4A, 0x00};
		int iCommandMaxHeight = commandStruct.getMaxCommandHeight();
		boolean bSidewayPrint = false;
		if (sidewayPrintImageStruct != null){
			bSidewayPrint = true;
		}
		if (bSidewayPrint == true){
			// The feed amount goes out as the single byte abyLFData[2], so the band is capped at
			// 254 before scaling; a limit of 400 with height scale 2 becomes 254, then 127 rows,
			// feeding 254 dots per band.
			if ((commandStruct.getLineFeedDots() != 0) &&
					iCommandMaxHeight > 254){
				iCommandMaxHeight = 254;
			}
		}
		int iImageHeight = abyPrimaryColor.length;
		//设定指令头比例
		abyCommandHeader[10-iCommandSelect] = (byte)commandStruct.getWidthScale();
		abyCommandHeader[11-iCommandSelect] = (byte)commandStruct.getHeightScale();
		// Both scales must lie in 1..16 or no command is built.
		if ((abyCommandHeader[10-iCommandSelect] >= 1) &&
				abyCommandHeader[10-iCommandSelect] <= 16){
		}
		else{
			return null;
		}
		if ((abyCommandHeader[11-iCommandSelect] >= 1) &&
				(abyCommandHeader[11-iCommandSelect] <= 16)){
		}
		else{
			return null;
		}
		// Band height is counted in source rows, so it is divided by the height scale to keep the
		// printed band within the limit; integer division rounds down, so 254 / 3 gives 84.
		if (abyCommandHeader[11-iCommandSelect] != 1){
			iCommandMaxHeight /= abyCommandHeader[11-iCommandSelect];
		}
		//Calc
		if ((abyPrimaryColor[0].length * 8) > 65535){
			return null;
		}
		int iLFDot = 0;
		int iLastLFDot = 0;
		boolean bOneCommand = false;
		if (bSidewayPrint == true){
			// With 300 rows, 127-row bands and scale 2, iLFDot is 254 and the remainder 46 gives
			// iLastLFDot 92; a height that divides evenly uses a full band for the last feed.
			iLFDot = iCommandMaxHeight * abyCommandHeader[11-iCommandSelect];
			abyLFData[2] = (byte)iLFDot;
			int iRemainder = (iImageHeight % iCommandMaxHeight);
			if (iRemainder != 0){
				iLastLFDot = iRemainder * abyCommandHeader[11-iCommandSelect];
			}
			else{
				iLastLFDot = iCommandMaxHeight * abyCommandHeader[11-iCommandSelect];
			}
			// bOneCommand is true when the image fits in a single band, including exactly one full
			// band.
			if ((iImageHeight / iCommandMaxHeight) == 0){
				bOneCommand = true;
			}
			else if ((iImageHeight / iCommandMaxHeight) == 1){
				if (iRemainder == 0){
					bOneCommand = true;
				}
			}
		}
		// The length field counts the 10 header bytes after it plus the band data, so 127 rows of
		// 48 bytes give 6106.
		int iCommandLength = iCommandMaxHeight * abyPrimaryColor[0].length + 10;
		if (iCommandSelect == 2){
			abyCommandHeader[3] = (byte)((iCommandLength) & 0x00ff);
			abyCommandHeader[4] = (byte)(((iCommandLength) & 0xff00) >> 8);
		}
		else{
			abyCommandHeader[3] = (byte)((iCommandLength) & 0x000000FF);
			abyCommandHeader[4] = (byte)(((iCommandLength) & 0x0000FF00) >> 8);
			abyCommandHeader[5] = (byte)(((iCommandLength) & 0x00FF0000) >> 16);
			abyCommandHeader[6] = (byte)(((iCommandLength) & 0xFF000000) >> 24);
		}
		abyCommandHeader[13-iCommandSelect] = (byte)((abyPrimaryColor[0].length * 8) & 0x00ff);
		abyCommandHeader[14-iCommandSelect] = (byte)(((abyPrimaryColor[0].length * 8) & 0xff00) >> 8);
		abyCommandHeader[15-iCommandSelect] = (byte)(iCommandMaxHeight & 0x00ff);
		abyCommandHeader[16-iCommandSelect] = (byte)((iCommandMaxHeight & 0xff00) >> 8);
		try{
			int iNextOffset = 0;
			// Band count rounded up: 300 rows in 127-row bands gives 3.
			int iLoopMax = ((iImageHeight + (iCommandMaxHeight - 1)) / iCommandMaxHeight);
			int iLoopCnt = 0;
			for (int iStart = 0; iStart < iImageHeight; iStart += iCommandMaxHeight){
				iNextOffset += iCommandMaxHeight;
				iLoopCnt++;
				// Only the last band can be short; its height and length are rewritten in the
				// shared header, which is safe because the loop ends after it.
				if (iNextOffset > iImageHeight){
					iCommandMaxHeight = (iImageHeight % iCommandMaxHeight);
					iCommandLength = iCommandMaxHeight * abyPrimaryColor[0].length + 10;
					if (iCommandSelect == 2){
						abyCommandHeader[3] = (byte)((iCommandLength) & 0x000000FF);
						abyCommandHeader[4] = (byte)(((iCommandLength) & 0x0000FF00) >> 8);
					}
					else{
						abyCommandHeader[3] = (byte)((iCommandLength) & 0x000000FF);
						abyCommandHeader[4] = (byte)(((iCommandLength) & 0x0000FF00) >> 8);
						abyCommandHeader[5] = (byte)(((iCommandLength) & 0x00FF0000) >> 16);
						abyCommandHeader[6] = (byte)(((iCommandLength) & 0xFF000000) >> 24);
					}
					abyCommandHeader[15-iCommandSelect] = (byte)(iCommandMaxHeight & 0x00ff);
					abyCommandHeader[16-iCommandSelect] = (byte)((iCommandMaxHeight & 0xff00) >> 8);
				}
				//黑/白 打印
				abyCommandHeader[12-iCommandSelect] = 0x31;
				if (m_bAlignment){
					baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
				}
				// The colour byte set just above to 0x31 marks the primary plane; the custom plane
				// below overwrites it with 0x32, so it is reset at the start of every band.
				baoPrintData.write(abyCommandHeader);
				baoPrintData.write(getData(abyPrimaryColor, iStart, iCommandMaxHeight));
				// The custom plane is cut into the same rows as the primary band.
				if (abyCustomColor != null){
					//黑/白 以外 的颜色打印
					abyCommandHeader[12-iCommandSelect] = 0x32;
					if (m_bAlignment){
						baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
					}
					baoPrintData.write(abyCommandHeader);
					baoPrintData.write(getData(abyCustomColor, iStart, iCommandMaxHeight));
				}
				//打印
				baoPrintData.write(abyPrintData);
				//进纸用
				if (bSidewayPrint == true){
					// With 3 bands, the first is followed by a full feed, the second by the
					// last-feed amount and the last band by none; a single band gets no feed.
					if (iLoopCnt == (iLoopMax - 1)){
						abyLFData[2] = (byte)iLastLFDot;
						baoPrintData.write(abyLFData);
					}
					else if (iLoopCnt < iLoopMax){
						baoPrintData.write(abyLFData);
					}
				}
			}
		}
		catch(Exception e){
			return null;
		}
		// The sideways struct gets the command type, the scaled dot size, the last feed when there
		// was one band or the full-band feed otherwise, and the same bytes that are returned.
		if (bSidewayPrint == true){
			sidewayPrintImageStruct.setCommandType(ImageConst.IMG_CMD_GRAPH_RST);
			sidewayPrintImageStruct.setDotWidth(commandStruct.getImageWidth() * commandStruct.getWidthScale());
			sidewayPrintImageStruct.setDotHeight(commandStruct.getImageHeight() * commandStruct.getHeightScale());
			if (bOneCommand == true){
				sidewayPrintImageStruct.setLineFeedDots(iLastLFDot);
			}
			else{
				sidewayPrintImageStruct.setLineFeedDots(iLFDot);
			}
			sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
		}
		return baoPrintData.toByteArray();
	}
}
