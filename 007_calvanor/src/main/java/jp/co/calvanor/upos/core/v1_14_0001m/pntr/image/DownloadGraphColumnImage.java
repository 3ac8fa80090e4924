/*
 * Builds commands that store a one- or two-color image in the printer under a key code, print the
 * stored image at a scale, and query free space, depending on command type 289 or 801.
 * getImageCommand returns the store stream and keeps the matching print command for
 * getPrintingCommand(); the overload that takes a struct builds the same print command without
 * image data. When the high bit of the function type is set, the store stream is wrapped in two
 * DPI change commands and the reported sizes are halved.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import java.io.ByteArrayOutputStream;

public class DownloadGraphColumnImage extends ColumnImage implements BaseNVDownloadImageCommand10 {

	/**
	 * Print command from the last successful getImageCommand; it stays null until then and is left
	 * unchanged by a failing call.
	 */
	protected byte[] m_abyPrintingCommand = null;
	
	@Override
	public byte[] getImageCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor, ImageCommandStruct commandStruct, SidewayPrintImageStruct sidewayPrintImageStruct) {
		if((abyPrimaryColor == null) || (abyPrimaryColor.length == 0) || (abyPrimaryColor[0].length == 0)) {
			return null;
		}
		
		// A second color plane must match the primary plane's row count and first-row length.
		if(abyCustomColor != null) {
			if(abyCustomColor.length != abyPrimaryColor.length
					|| abyCustomColor[0].length != abyPrimaryColor[0].length) {
				return null;
			}
		}
		
		if(commandStruct == null) {
			return null;
		}
		
		ByteArrayOutputStream baoRegistData = new ByteArrayOutputStream();
		
		// Store graphics header: length, function, key code, color count, width, height
		byte[] abyCommandHeader = new byte[]{0x1D,0x38,0x4C, 0x00,0x00,0x00,0x00, 0x30,0x00, 0x30,0x00,0x00, 0x01, 0x00,0x00, 0x00,0x00};
		// Print stored graphics
		byte[] abyPrintData = new byte[]{0x1D,0x28,0x4C,0x06,0x00, 0x30,0x00,0x00,0x00,0x00,0x00};
		// Change DPI
		byte[] abyChangeDPIData = new byte[]{0x1D,0x28,0x4C,0x04,0x00, 0x30,0x31,0x33,0x33};
		
		int iImagePixWidth = abyPrimaryColor[0].length;
		// The dot height comes from commandStruct, not from the array, and is written to the
		// header as given.
		int iImagePixHeight = commandStruct.getImageHeight();
		int iImageByteHeight = abyPrimaryColor.length;
		int iWidthScale = commandStruct.getWidthScale();
		int iHeightScale = commandStruct.getHeightScale();
		int iCommandType = commandStruct.getCommandType();
		
		// Convert to printer function code
		switch(iCommandType) {
		case 289:
			iCommandType = 0x54;
			break;
		case 801:
			iCommandType = 0x44;
			break;
		default:
			return null;
		}
		if(iImagePixWidth > 0xFFFF) {
			return null;
		}
		if(iImagePixHeight > 0xFFFF) {
			return null;
		}
		if((iWidthScale < 1) || (iWidthScale>16)) {
			return null;
		}
		if((iHeightScale < 1) || (iHeightScale>16)) {
			return null;
		}
		
		int iKeycode = commandStruct.getKeyCode(); 
		// The key code is split into two printable bytes in base 95 starting at 0x20, so key 200
		// gives 0x22 and 0x2A.
		int iKc1 = iKeycode/95+0x20;
		int iKc2 = iKeycode%95+0x20;

		boolean bHiResolution = false;
		if((commandStruct.getFunctionType()&0x80000000)==0x80000000) {
			bHiResolution = true;
		}

		// The length counts the data bytes, the 0x31 plane tag and the ten header bytes after the
		// length field. Width 200 with 3 byte rows gives 611, written little-endian as
		// 0x63,0x02,0x00,0x00. A second plane adds its data and tag and sets the color count byte
		// to 2.
		int iCommandLength =  iImagePixWidth * iImageByteHeight + 1 + 10;
		if(abyCustomColor != null) {
			iCommandLength += iImagePixWidth * iImageByteHeight + 1;
			abyCommandHeader[12] = 0x02;
		}
		abyCommandHeader[3] = (byte)(iCommandLength & 0x000000FF);
		abyCommandHeader[4] = (byte)((iCommandLength & 0x0000FF00) >> 8);
		abyCommandHeader[5] = (byte)((iCommandLength & 0x00FF0000) >> 16);
		abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24);
		abyCommandHeader[8] = (byte)iCommandType;
		abyCommandHeader[10] = (byte)iKc1;
		abyCommandHeader[11] = (byte)iKc2;
		abyCommandHeader[13] = (byte)(iImagePixWidth & 0x000000FF);
		abyCommandHeader[14] = (byte)((iImagePixWidth & 0x0000FF00) >> 8);
		abyCommandHeader[15] = (byte)(iImagePixHeight & 0x000000FF);
		abyCommandHeader[16] = (byte)((iImagePixHeight & 0x0000FF00) >> 8);

		// Data send
		try {
			if(bHiResolution) {
				baoRegistData.write(abyChangeDPIData);
			}
			baoRegistData.write(abyCommandHeader);
			baoRegistData.write(0x31);
			// Main image data
			baoRegistData.write(getData(abyPrimaryColor, 0, iImageByteHeight));
			
			if(abyCustomColor != null) {
				baoRegistData.write(0x32);
				baoRegistData.write(getData(abyCustomColor,0, iImageByteHeight));
			}
			if(bHiResolution) {
				// Return to printer DPI
				abyChangeDPIData[7] = 0x32;
				abyChangeDPIData[8] = 0x32;
				baoRegistData.write(abyChangeDPIData);
			}
		}
		catch(Exception ex) {
			return null;
		}
		
		// The print function code is one above the store code, giving 0x55 or 0x45.
		abyPrintData[6] = (byte)(iCommandType+1);
		abyPrintData[7] = (byte)iKc1;
		abyPrintData[8] = (byte)iKc2;
		abyPrintData[9] = (byte)iWidthScale;
		abyPrintData[10] = (byte)iHeightScale;

		m_abyPrintingCommand = abyPrintData;
		
		if(sidewayPrintImageStruct != null) {
			// Set substantial area
			sidewayPrintImageStruct.setCommandType(commandStruct.getCommandType());
			sidewayPrintImageStruct.setDotWidth(iImagePixWidth*iWidthScale);
			sidewayPrintImageStruct.setDotHeight(iImagePixHeight*iHeightScale);
			
			// In high-resolution mode the scaled sizes are halved: width 200 at scale 2 reports
			// 200 dots, not 400.
			if(bHiResolution) {
				sidewayPrintImageStruct.setDotWidth(sidewayPrintImageStruct.getDotWidth() / 2);
				sidewayPrintImageStruct.setDotHeight(sidewayPrintImageStruct.getDotHeight() / 2);
			}
			
			sidewayPrintImageStruct.setLineFeedDots(sidewayPrintImageStruct.getDotHeight());
		}
		
		return baoRegistData.toByteArray();
	
	}

	@Override
	public byte[] getPrintingCommand() {
		return m_abyPrintingCommand;
	}

	@Override
	public byte[] getPrintingCommand(ImageCommandStruct imageCommandStruct) {
		byte[] abyPrintData = new byte[]{0x1D,0x28,0x4C,0x06,0x00, 0x30,0x00,0x00,0x00,0x00,0x00};
		
		int iWidthScale = imageCommandStruct.getWidthScale();
		int iHeightScale = imageCommandStruct.getHeightScale();
		int iCommandType = imageCommandStruct.getCommandType();
		
		// Convert to printer function code
		switch(iCommandType) {
		case 289:
			iCommandType = 0x54;
			break;
		case 801:
			iCommandType = 0x44;
			break;
		default:
			return null;
		}
		if((iWidthScale < 1) || (iWidthScale>16)) {
			return null;
		}
		if((iHeightScale < 1) || (iHeightScale>16)) {
			return null;
		}
		
		int iKeycode = imageCommandStruct.getKeyCode();
		int iKc1 = iKeycode/95+0x20;
		int iKc2 = iKeycode%95+0x20;
		
		abyPrintData[6] = (byte)(iCommandType+1);
		abyPrintData[7] = (byte)iKc1;
		abyPrintData[8] = (byte)iKc2;
		abyPrintData[9] = (byte)iWidthScale;
		abyPrintData[10] = (byte)iHeightScale;
		
		return abyPrintData;
	}
		
	@Override
	public byte[] getCheckFreeSizeCommand(int iCommandType) {
		byte[] abyCommand = null;
		
		switch(iCommandType) {
		case 289:
			abyCommand = new byte[]{0x1D, 0x28,0x4C, 0x02,0x00, 0x30, 0x34};
			break;
		case 801:
			abyCommand = new byte[]{0x1D, 0x28,0x4C, 0x02,0x00, 0x30, 0x33};
			break;
		default:
			return null;
		}
		return abyCommand;
	}

}
