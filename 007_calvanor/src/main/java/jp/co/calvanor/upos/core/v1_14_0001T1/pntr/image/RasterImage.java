/*
 * Turns rows of packed monochrome image bytes into a GS v 0 raster command, optionally preceded by
 * an ESC $ absolute position command. When a sideways print struct is given, it also fills that
 * struct with the command's dot size and bytes. The position and alignment flag are set beforehand
 * through the two setters and apply to every later call.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * Image Control Commands for Sending Bit Image Data in GS v
 */
public class RasterImage implements BaseImageCommand10 {

	//******************************************************************
	// Protected variables
	//******************************************************************

	protected int m_iHorizontalPosition = 0;
	/**
	 * When true, getImageCommand prefixes the position command built from m_iHorizontalPosition.
	 */
	protected boolean m_bAlignment = false;

	/**
	 * Get Image Command List.
	 */
	@Override
	public byte[] getImageCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor
								, ImageCommandStruct commandStruct
								, SidewayPrintImageStruct sidewayPrintImageStruct){

		// Each failure returns null rather than throwing; every row is taken to be as long as row
		// 0.
		if(abyPrimaryColor == null
			|| abyPrimaryColor.length == 0
			|| abyPrimaryColor[0].length == 0){
			return null;
		}

		if(commandStruct == null){
			return null;
		}

		ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();
		byte[] abyCommandHeader = {29
								 ,'v','0',(byte)0x00,0,0,0,0};

		int iMode = commandStruct.getFunctionType();

		// Width in bytes and row count each go into two-byte little-endian fields, so 65535 is the
		// limit for both.
		if(abyPrimaryColor[0].length > 0x0000ffff){
			return null;
		}
		if(abyPrimaryColor.length > 0x0000ffff){
			return null;
		}

		// Valid modes are 0-3 and 48-51
		if(iMode < 0
			|| ((iMode > 3
			 && iMode < 48))
		 	|| iMode > 51){
			return null;
		}

		abyCommandHeader[3] = (byte)iMode;
		abyCommandHeader[4] = (byte)(abyPrimaryColor[0].length & 0x000000ff);
		abyCommandHeader[5] = (byte)((abyPrimaryColor[0].length & 0x0000ff00) >> 8);
		abyCommandHeader[6] = (byte)(abyPrimaryColor.length & 0x000000ff);
		abyCommandHeader[7] = (byte)((abyPrimaryColor.length & 0x0000ff00) >> 8);
		try{
			if(m_bAlignment){
				baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
			}
			baoPrintData.write(abyCommandHeader);
			baoPrintData.write(getData(abyPrimaryColor, 0, abyPrimaryColor.length));
		}catch(Exception e){
			return null;
		}

		//Set returned structure.
		if(sidewayPrintImageStruct != null){
			sidewayPrintImageStruct.setCommandType(2);
			// Each byte holds 8 dots, so a 72-byte row at width scale 1 is 576 dots wide.
			sidewayPrintImageStruct.setDotWidth(
					abyPrimaryColor[0].length * 8
					* commandStruct.getWidthScale());
			sidewayPrintImageStruct.setDotHeight(abyPrimaryColor.length * commandStruct.getHeightScale());
			sidewayPrintImageStruct.setLineFeedDots(sidewayPrintImageStruct.getDotHeight());
			sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
		}

		return (baoPrintData.toByteArray());
	}

	@Override
	public void setHorizontalPosition(int iPosition){
		m_iHorizontalPosition = iPosition;
	}

	@Override
	public void setAlignmentEnable(boolean bEnable){
		m_bAlignment = bEnable;
	}

	/**
	 * Position 0 yields no bytes; otherwise ESC $ is followed by the low and high byte, e.g. 300
	 * gives 0x2C, 0x01.
	 */
	protected byte[] getPositionCommand(int iPosition){
		if(iPosition == 0){
			return new byte[0];
		}
		return new byte[]{0x1b, 0x24, (byte)(iPosition & 0xff), (byte)((iPosition & 0xff00) >> 8)};
	}

	/**
	 * Concatenates iLength rows starting at iOffset; any exception, such as a null row, yields an
	 * empty array.
	 */
	byte[] getData(byte[][] abyData, int iOffset, int iLength){
		try{
			ByteArrayOutputStream baoData = new ByteArrayOutputStream();
			for(int i = 0; i < iLength; i++){
				baoData.write(abyData[iOffset + i]);
			}
			return baoData.toByteArray();
		}catch (Exception e) {}
		return new byte[0];
	}
}
