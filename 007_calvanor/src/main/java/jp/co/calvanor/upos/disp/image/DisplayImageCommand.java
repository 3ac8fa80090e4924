package jp.co.calvanor.upos.disp.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bitmaps display commands supported by display device.
 * 
 * @see DisplayImage
 */
public class DisplayImageCommand
{
	/**
	 * Header to the bitmaps display commands
	 */
	protected byte[]	m_abyUS_F_Header = {0x1f, '(', 'F'};

	 /** Constructor */
	public DisplayImageCommand(){
	}

	/**
	 * Generate commands to display bitmaps.
	 * @param iWidth Bitmaps width
	 * @param iHeight Bitmaps height
	 * @param abyData Bitmaps data
	 * @return Bitmaps display commands
	 */
	public byte[] createDisplayImageCommand(int iWidth, int iHeight, byte[] abyData)
	{
    	byte[] abySubHeader = new byte[3];
    	byte[] abyFunctionHeader = new byte[7];

    	// Create the function data header
    	abyFunctionHeader[0] = 0x30;
    	abyFunctionHeader[1] = 0x01;
    	abyFunctionHeader[2] = 0x01;

    	// Width and height go low byte first, and only the low 16 bits are kept. A width of 300
    	// (0x012C) is written 0x2C, 0x01.
    	abyFunctionHeader[3] = (byte)(iWidth & 0xff);
    	abyFunctionHeader[4] = (byte)((iWidth>>8) & 0xff);
    	abyFunctionHeader[5] = (byte)(iHeight & 0xff);
    	abyFunctionHeader[6] = (byte)((iHeight>>8) & 0xff);

    	// Create the sub header
    	int iFunctionDataSize = abyFunctionHeader.length + abyData.length + 1;			// 1 is sizeof(FunctionCode);
    	// The size counts the 7-byte function header, the data and the 1-byte function code, but
    	// not the size bytes themselves. 100 data bytes give 108, written 0x6C, 0x00. Sizes over
    	// 65535 lose their high bits.
    	abySubHeader[0] = (byte)(iFunctionDataSize & 0xff);
    	abySubHeader[1] = (byte)((iFunctionDataSize >> 8) & 0xff);
    	abySubHeader[2] = 0x05;														// Function code (display)

    	// Write the header and the data in the stream
    	ByteArrayOutputStream objStream = new ByteArrayOutputStream();
    	// The write order is the byte order of the command: header, sub header, function header,
    	// then data.
    	writeStream(objStream, m_abyUS_F_Header);
    	writeStream(objStream, abySubHeader);
    	writeStream(objStream, abyFunctionHeader);
    	writeStream(objStream, abyData);

    	byte[] abyRet = destroyStream(objStream);
    	objStream = null;

    	return abyRet;
	}

	/**
	 * Generate commands to download bitmaps.
	 * @param iDownloadCount Bitmaps count
	 * @param abyDownloadData Bitmaps data
	 * @return Bitmaps download commands
	 */
	public byte[] createDownloadImageCommand(int iDownloadCount, byte[] abyDownloadData)
	{
		byte[] abySubHeader = new byte[4];

		// Create the sub header
    	int iFunctionDataSize = abyDownloadData.length + 2;		// 2 is sizeof(FunctionCode) + sizeof(iDownloadCount);
    	// The size adds the function code byte and the count byte to the data. 500 data bytes give
    	// 502, written 0xF6, 0x01.
    	abySubHeader[0] = (byte)(iFunctionDataSize & 0xff);
    	abySubHeader[1] = (byte)((iFunctionDataSize >> 8) & 0xff);
    	abySubHeader[2] = 0x02;									// Function code (download)
    	// Only the low 8 bits of the count are sent.
    	abySubHeader[3] = (byte)(iDownloadCount & 0xff);

    	// Write the header and the data in the stream
    	ByteArrayOutputStream objStream = new ByteArrayOutputStream();
    	writeStream(objStream, m_abyUS_F_Header);
    	writeStream(objStream, abySubHeader);
    	writeStream(objStream, abyDownloadData);

    	byte[] abyRet = destroyStream(objStream);
    	objStream = null;

    	return abyRet;
	}

	/**
	 * Generate commands to display downloaded bitmaps.
	 * @param iNumber Bitmaps number
	 * @param iStartX Bitmaps start horizontal position
	 * @param iStartY Bitmaps start vertical position
	 * @param iWidth Bitmaps width
	 * @param iHeight Bitmaps height
	 * @return Bitmaps display commands
	 */
	public byte[] createShowImageCommand(int iNumber, int iStartX, int iStartY, int iWidth, int iHeight)
	{
		// Create the sub header and the function data
		byte[] abyCommand = new byte[14];
    	// 12 is the count of bytes after the two size bytes (indices 2 to 13). Adding a field
    	// means raising it.
    	abyCommand[0] = 12;
    	abyCommand[1] = 0x00;
    	abyCommand[2] = 0x03;
    	// The image number takes one byte, so only its low 8 bits are sent.
    	abyCommand[3] = (byte)(iNumber & 0xff);
    	abyCommand[4] = 0x01;
    	abyCommand[5] = 0x01;
    	// Positions and sizes are 16-bit little-endian, low byte first.
    	abyCommand[6] = (byte)(iStartX & 0xff);
    	abyCommand[7] = (byte)((iStartX >> 8) & 0xff);
    	abyCommand[8] = (byte)(iStartY & 0xff);
    	abyCommand[9] = (byte)((iStartY >> 8) & 0xff);
    	abyCommand[10] = (byte)(iWidth & 0xff);
    	abyCommand[11] = (byte)((iWidth >> 8) & 0xff);
    	abyCommand[12] = (byte)(iHeight & 0xff);
    	abyCommand[13] = (byte)((iHeight >> 8) & 0xff);

    	// Write the header and the data in the stream
    	ByteArrayOutputStream objStream = new ByteArrayOutputStream();
    	writeStream(objStream, m_abyUS_F_Header);
    	writeStream(objStream, abyCommand);

    	byte[] abyRet = destroyStream(objStream);
    	objStream = null;

    	return abyRet;
	}

	/**
	 * Writes byte array data inside a stream.
	 * @param objStream Stream to save data
	 * @param abyData Data to be saved in the stream
	 */
	protected void writeStream(ByteArrayOutputStream objStream, byte[] abyData)
	{
		try {
			// ByteArrayOutputStream writes to memory, so the IOException declared by write is only
			// caught to satisfy the signature.
			objStream.write(abyData);
		} catch (IOException e) {
		}
	}

	/**
	 * Destroys the stream.
	 * @param objStream Stream to destroy
	 * @return Contents of the stream
	 */
	protected byte[] destroyStream(ByteArrayOutputStream objStream)
	{
		// The contents are copied out before the stream is closed.
		byte[] abyRet = objStream.toByteArray();
		try {
			objStream.close();
		} catch (IOException e) {
		}
		return abyRet;
	}
}
