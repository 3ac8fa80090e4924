/*
 * Builds the byte stream that downloads a monochrome image in a single command, pads its width to
 * whole 8-column units, and keeps a matching print command for getPrintingCommand. Only the
 * primary color plane is sent.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import java.io.ByteArrayOutputStream;

public class DownloadColumnImage extends ColumnImage implements BaseDownloadImageCommand10 {

	/**
	 * Print command from the last successful getImageCommand; it is null before any success and
	 * keeps its old value when a later call fails.
	 */
	protected byte[] m_abyPrintingCommand = null;
	
	@Override
	public byte[] getImageCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor, ImageCommandStruct commandStruct, SidewayPrintImageStruct sidewayPrintImageStruct) {
		if((abyPrimaryColor == null) || (abyPrimaryColor.length == 0) || (abyPrimaryColor[0].length == 0)) {
			return null;
		}
		
		if(commandStruct == null) {
			return null;
		}
		
		ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();
		
		// Simple Download command
		byte[] abyCommandHeader = new byte[]{0x1D, 0x2A, 0x00, 0x00};
		// Do Download command
		byte[] abyPrintData = new byte[]{0x1D, 0x2F, 0x00};
		
		int iMode = commandStruct.getFunctionType();
		// Each array row counts as one byte of height and each element as one dot column, so the
		// width is rounded up to 8-dot units and both counts must fit in one byte.
		int iImageByteHeight = abyPrimaryColor.length;
		int iImageByteWidth = (abyPrimaryColor[0].length+7)/8;
				
		// Supported modes: 0x00,0x01,0x03,0x30,0x33
		switch(iMode) {
		case 0x00:
		case 0x01:
		case 0x03:
		case 0x30:
		case 0x33:
			if(iImageByteHeight > 255) {
				return null;
			}
			if(iImageByteWidth > 255) {
				return null;
			}
			abyCommandHeader[2] = (byte)iImageByteWidth;
			abyCommandHeader[3] = (byte)iImageByteHeight;
			
			// Zero bytes, one for each missing column in each byte row, fill the width to a
			// multiple of eight: 100 columns and 3 rows give 13 units and 4×3 = 12 pad bytes.
			int iDummyWidth = iImageByteWidth*8 - abyPrimaryColor[0].length;
			byte[] abyDummyData = new byte[iImageByteHeight*iDummyWidth];

			try {
				baoPrintData.write(abyCommandHeader);
				baoPrintData.write(getData(abyPrimaryColor, 0, iImageByteHeight));
				baoPrintData.write(abyDummyData);
			}
			catch(Exception ex) {
				return null;
			}
			abyPrintData[2] = (byte)iMode;
			m_abyPrintingCommand = abyPrintData;
			
			if(sidewayPrintImageStruct != null) {
				sidewayPrintImageStruct.setCommandType(257);
				// Set substantial area including padding
				sidewayPrintImageStruct.setDotWidth(iImageByteWidth*8*commandStruct.getWidthScale());
				sidewayPrintImageStruct.setDotHeight(iImageByteHeight*8*commandStruct.getHeightScale());
				sidewayPrintImageStruct.setLineFeedDots(sidewayPrintImageStruct.getDotHeight());
			}
			
			return baoPrintData.toByteArray();
			
		default:
			return null;
		}
	}

	@Override
	public byte[] getPrintingCommand() {
		return m_abyPrintingCommand;
	}

	@Override
	public byte[] getCheckFreeSizeCommand(int iCommandType) {
		// This image does not support.
		return null;
	}

}
