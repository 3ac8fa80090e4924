/*
 * Builds display command byte sequences. Each sequence starts with the same three-byte prefix,
 * then a two-byte little-endian length and a function code. The display-image command wraps column
 * data with its width and height. The download command wraps image data with a count byte. The
 * show command places the image number and the area. Every size and coordinate is written low byte
 * first and keeps only 16 bits.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DisplayImageCommand
{
	/**
	 * Prefix shared by all three commands built here.
	 */
	protected byte[] m_abyUS_F_Header =
								{0x1F, 0x28, 0x46};
	
	public DisplayImageCommand()
	{
	}

	public byte[] createDisplayImageCommand(int iWidth, int iHeight, byte[] abyData)
	{
		byte[] abySubHeader = new byte[3];
		byte[] abyFunctionHeader = new byte[7];
		
		abyFunctionHeader[0] = (byte)0x30;
		abyFunctionHeader[1] = (byte)0x01;
		abyFunctionHeader[2] = (byte)0x01;
		abyFunctionHeader[3] = (byte)(iWidth & 0xFF);
		abyFunctionHeader[4] = (byte)((iWidth >> 8) & 0xFF);
		abyFunctionHeader[5] = (byte)(iHeight & 0xFF);
		abyFunctionHeader[6] = (byte)((iHeight >> 8) & 0xFF);
		
		// The length counts the function code byte, the 7-byte function header and the data; 10
		// data bytes give 18, written as 0x12 0x00.
		int iFunctionDataSize = abyFunctionHeader.length + abyData.length + 1;

		abySubHeader[0] = (byte)(iFunctionDataSize & 0xFF);
		abySubHeader[1] = (byte)((iFunctionDataSize >> 8) & 0xFF);
		abySubHeader[2] = (byte)0x05;
		
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		
		writeStream(objStream, m_abyUS_F_Header);
		writeStream(objStream, abySubHeader);
		writeStream(objStream, abyFunctionHeader);
		writeStream(objStream, abyData);
		
		byte[] abyRet = destroyStream(objStream);
		
		objStream = null;
		
		return abyRet;
	}

	public byte[] createDownloadImageCommand(int iDownloadCount, byte[] abyDownloadData)
	{
		byte[] abySubHeader = new byte[4];

		// The extra 2 bytes cover the function code and the count byte that follow the length.
		int iFunctionDataSize = abyDownloadData.length + 2;

		abySubHeader[0] = (byte)(iFunctionDataSize & 0xFF);
		abySubHeader[1] = (byte)((iFunctionDataSize >> 8) & 0xFF);
		abySubHeader[2] = (byte)0x02;
		abySubHeader[3] = (byte)(iDownloadCount & 0xFF);
		
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		
		writeStream(objStream, m_abyUS_F_Header);
		writeStream(objStream, abySubHeader);
		writeStream(objStream, abyDownloadData);
		
		byte[] abyRet = destroyStream(objStream);
		
		objStream = null;
		
		return abyRet;
	}
	
	public byte[] createShowImageCommand(
					int iNumber, int iStartX, int iStartY, int iWidth, int iHeight)
	{
		byte[] abyCommand = new byte[14];
		
		// The fixed length of 12 covers bytes 2 through 13 of this array.
		abyCommand[0] = (byte)0x0C;  // data size
		abyCommand[1] = (byte)0x00;
		abyCommand[2] = (byte)0x03;  // function code
		abyCommand[3] = (byte)(iNumber & 0xFF);
		abyCommand[4] = (byte)0x01;
		abyCommand[5] = (byte)0x01;
		abyCommand[6] = (byte)(iStartX & 0xFF);
		abyCommand[7] = (byte)((iStartX >> 8) & 0xFF);
		abyCommand[8] = (byte)(iStartY & 0xFF);
		abyCommand[9] = (byte)((iStartY >> 8) & 0xFF);
		abyCommand[10] = (byte)(iWidth & 0xFF);
		abyCommand[11] = (byte)((iWidth >> 8) & 0xFF);
		abyCommand[12] = (byte)(iHeight & 0xFF);
		abyCommand[13] = (byte)((iHeight >> 8) & 0xFF);
		
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		
		writeStream(objStream, m_abyUS_F_Header);
		writeStream(objStream, abyCommand);
		
		byte[] abyRet = destroyStream(objStream);
		
		objStream = null;
		
		return abyRet;
	}
	
	protected void writeStream(ByteArrayOutputStream objStream, byte[] abyData)
	{
		try
		{
			// Writing to a ByteArrayOutputStream only declares IOException, so failures are
			// ignored here.
			objStream.write(abyData);
		}
		catch (IOException ex)
		{
			//---- first is not occur.
			;
		}
	}

	protected byte[] destroyStream(ByteArrayOutputStream objStream)
	{
		// The bytes are taken before the stream is closed.
		byte[] abyRet = objStream.toByteArray();
		
		try
		{
			objStream.close();
		}
		catch (IOException ex)
		{
			;
		}
		
		return abyRet;
	}
}
