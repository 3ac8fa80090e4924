package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import jp.co.calvanor.upos.check.scan.ScanImageDataStruct;

/**
 * Class of analyzing standardized image data
 *
 */
public abstract class CommonPacketAnalyzer {

	/* ##########################################################################################
	 * ########## protected variable
	 * ##########################################################################################
	 */

	/**Result information of image reading */
	protected int m_iResult  = 0;
	/**Storage place for image data which has been read recently */
	protected ScanImageDataStruct   m_objImageData = null;
	/**Stream to store image data */
	protected ByteArrayOutputStream m_objByteStream = null;
	/**true : Storage to file in progress */
	protected boolean       m_bStorage     = false;

	/* ##########################################################################################
	 * ########## constructor
	 * ##########################################################################################
	 */

	/**
	 * Constructor
	 */
	public CommonPacketAnalyzer() {
		//Increase ByteArrayOutputStream by 1 block.
		m_objByteStream = new ByteArrayOutputStream(65536);
	}

	/**
	 * Discard the instance and free the memory
	 */
	public void deleteInstance() {
		// After this call the analyzer cannot be reused, because reset and analyzePacketData
		// dereference the stream that is set to null here.
		try {
			m_objByteStream.close();
		}
		catch (IOException eIgnore) {}
		m_objByteStream = null;
		m_objImageData = null;
	}

	/* ##########################################################################################
	 * ########## public Methods
	 * ##########################################################################################
	 */

	/**
	 * Initialize analyzer
	 *
	 * @param objSetting Set structure
	 */
	public synchronized void initializeAnalyzer(ScanSettingStruct objSetting) {
		//Initialize analyzer
		reset();

		// A new object is made for every scan. It must exist before a size block is analyzed,
		// because analyzeSizeInformationData reads its color.
		m_objImageData = new ScanImageDataStruct();		//for set up value
		//Set image data

		m_objImageData.setColor(objSetting.getColor());
		m_objImageData.setFormat(objSetting.getFormat());
		m_objImageData.setComment(objSetting.getComment());
		m_objImageData.setType(objSetting.getType());
		m_objImageData.setXResolution(objSetting.getXResolution());
		m_objImageData.setYResolution(objSetting.getYResolution());
		m_bStorage = objSetting.getStorage();
	}

	/**
	 * Analyze received data
	 *
	 * @param abyData Received data
	 * @return Result of analyzing packet
	 */
	public synchronized int analyzePacketData(byte[] abyData) {
		int iType = 0;
		int iResult = 0;

		//Confirm packet
		iType = checkDataType(abyData);
		switch (iType) {
			case 1:
				//Confirm file information data
				iResult = checkFileInfoBlock(abyData);
				break;

			case 2:
				//Confirm size information data
				iResult = checkSizeInfoBlock(abyData);
				break;

			case 3:
				//Confirm image data
				iResult = checkImageDataBlock(abyData);
				// The accumulated stream is copied into the image data only when the image block
				// returns 2. A result of 1 keeps accumulating.
				if (iResult == 2) {
					m_objImageData.setData(m_objByteStream.toByteArray());
				}
				break;

			default:
		}
		return iResult;
	}

	/**
	 * Acquire image reading result information
	 *
	 * @return Image data acquisition result information
	 */
	public synchronized int getResult() {
		return m_iResult;
	}

	/**
	 * Acquire read image data
	 * @return  read image data
	 */
	public synchronized ScanImageDataStruct getImageData() {
		return m_objImageData;
	}

	/**
	 * Initialize analyzer
	 *
	 */
	public synchronized void reset() {
		//Initialize ByteArrayOutputStream
		m_objByteStream.reset();
		//Initialize analyzer
		m_iResult    = 0;
		m_objImageData  = null;
	}

	/* ##########################################################################################
	 * ########## protected Methods
	 * ##########################################################################################
	 */

	/**
	 * Confirm packet
	 *
	 * @param abyData Received data
	 * @return A packet is not found or invalid : 0
	 *         file information data ： 1
	 *         size information data ： 2
	 *         image data            ： 3
	 */
	protected int checkDataType(byte[] abyData) {
		int iDataType = 0;
		int iIdentificationState = 0;
		int iBlockCode = 0;

		//Confirm packet header
		if (!checkPacket(abyData)) {
			return 0;
		}

		// Bit 0x40 must be set for any block. With bit 0x02 also set, the block code picks file
		// information (70) or size information (83), and any other code gives 0. Without 0x02 the
		// packet is image data.
		iIdentificationState = getIdentificationStatus(abyData);

		//Confirm identification state
		if ((iIdentificationState & 0x40) == 0) {
			//Neither block start flag
			return 0;
		}

		//Confirm block start flag
		if ((iIdentificationState & 0x02) != 0) {
			//Confirm data type
			iBlockCode = getBlockCode(abyData);
			if (iBlockCode == 70) {
				iDataType = 1;
			}
			else if (iBlockCode == 83) {
				iDataType = 2;
			}
		}
		else {
			//only block start flag
			iDataType = 3;
		}

		return iDataType;
	}

	/**
	 * Find designated data from received data and acquire position of it
	 * @param byFindByte Data to be found in received data
	 * @param abySource Data from which the specified data is searched
	 * @param iOffset Search start position
	 * @return Position where designated data exists
	 */
	protected int findByte(byte byFindByte, byte[] abySource, int iOffset) {
		// Returns the distance from iOffset, which equals the length of the field before the
		// match. Returns -1 when there is no match from iOffset on.
		int iLength   = abySource.length;
		int iPosition = -1;
		for (int iCount = iOffset; iCount < iLength; iCount++) {
			if (abySource[iCount] == byFindByte) {
				iPosition = iCount - iOffset;
				break;
			}
		}
		return iPosition;
	}

	/**
	 * Convert from byte[] data to int type data
	 * @param abyData Data before conversion
	 * @param iOffset Conversion start position
	 * @param iLength Data length to be converted
	 * @return Data after conversion
	 */
	protected int convertBytesToInteger(byte[] abyData, int iOffset, int iLength) {
		// Builds a decimal number from the low nibble of each byte. Example: "1","2","0" gives
		// 120. Zero length gives 0, and more than nine digits can overflow int.
		int iReturnValue = 0;
		int iLoopCount   = iOffset + iLength;
		for (int iCount = iOffset; iCount < iLoopCount; iCount++ ) {
			iReturnValue *= 10;
			iReturnValue = iReturnValue + (abyData[iCount] & 0xF);
		}
		return iReturnValue;
	}

	/**
	 * Confirm if there is error or not during reading packet
	 *
	 * @param byState Identification state
	 * @return 1:There is no error
	 *         2:There is an error
	 */
	protected int checkReadState(byte byState) {
		// Bit 0 of the identification state decides the result: set gives 1, clear gives 2.
		int iResult = 1;

		if ((byState & 0x01) == 0) {
			//error in reading data
			iResult = 2;
		}

		return iResult;
	}

	/**
	 * Analyze file information data
	 *
	 * @param abyData Received data
	 * @param iOffset Analysis start position of file information data
	 * @return Result of analyzing packet
	 */
	protected int analyzeFileInformationData(byte[] abyData, int iOffset) {
		byte bySeparator = 31;
		int  iPosition   = 0;
		int  iLength     = 0;
		int  iReadState  = 0;
		int  iReadInfo   = 0;
		int  iDataID     = 0;
		int  iRet        = 1;
		int  iDataOffset = iOffset + 1;

		//Acquire the beginning position of JPEG Image Data ID
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		if (iPosition != -1) {
			//Acquire JPEG Image Data ID
			iDataID = convertBytesToInteger(
					abyData, iDataOffset, iPosition);
		}
		// When no separator is found, iPosition is -1 and the offset does not move, so the
		// read-state bytes are read from iOffset + 1.
		iDataOffset += iPosition+1;

		//Acquire specific result of read
		iReadState = abyData[iDataOffset];
		//Acquire detailed information about specific result of read
		iReadInfo  = abyData[iDataOffset + 1];

		// Returns 3 when bit 0x20 is set, else 4 when storing to file, else 1. m_iResult is
		// updated in every case.
		if ((iReadState & 0x20) != 0) {
			//If detail read state is yes, the following data can be disregarded.
			iRet = 3;
		}
		else if (m_bStorage) {
			iRet = 4;
		}

		m_iResult = analyzeResult(iReadInfo);

		return iRet;
	}

	//Analyze result information
	//Convert detailed information of read result into result code
	protected int analyzeResult(int iReadInfo) {

		// Codes not listed map to 0, the same as 64.
		int iError = 0;
		switch (iReadInfo) {
			case 64:
				//No error
				iError = 0;
				break;

			case 65:
				iError = 1;
				break;

			case 66:
				iError = 2;
				break;

			case 67:
				iError = 6;
				break;

			case 68:
				iError = 3;
				break;

			case 69:
				iError = 4;
				break;

			case 70:
				iError = 5;
				break;

			case 71:
				iError = 7;
				break;

			case 72:
				iError = 8;
				break;

			case 96:
				iError = 9;
				break;

			case 97:
				iError = 10;
				break;

			case 98:
				iError = 11;
				break;

			case 99:
				iError = 12;
				break;
		}
		return iError;
	}

	/**
	 * SIZE_INFO BLOCKのデータ解析
	 * @param abyData Received data
	 * @param iOffset Analysis start position of size information data
	 */
	protected void analyzeSizeInformationData(byte[] abyData, int iOffset) {
		byte bySeparator = 31;
		int iStartX      = 0;
		int iStartY      = 0;
		int iEndX        = 0;
		int iEndY        = 0;
		int iWidthBytes  = 0;
		int iHeight      = 0;
		// Requires initializeAnalyzer to have run, since the color is read below. The field up to
		// the first separator is skipped. Then come start X, start Y, end X, end Y, row length in
		// bytes and height, in that order.
		int iDataOffset  = iOffset;
		int iPosition    = 0;

		//Acquire a start point of image (X value)
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		iDataOffset += iPosition + 1;
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		iStartX = convertBytesToInteger(abyData, iDataOffset, iPosition);
		iDataOffset += iPosition + 1;
		//Acquire a start position of image (Y value)
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		iStartY = convertBytesToInteger(abyData, iDataOffset, iPosition);

		iDataOffset += iPosition + 1;
		//Acquire an end point of image (X value)
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		iEndX = convertBytesToInteger(abyData, iDataOffset, iPosition);
		iDataOffset += iPosition + 1;
		//Acquire an end point of image (Y value)
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		iEndY = convertBytesToInteger(abyData, iDataOffset, iPosition);
		iDataOffset += iPosition + 1;
		//Acquire Image Data Row Length (Byte)
		iPosition = findByte(bySeparator, abyData, iDataOffset);
		iWidthBytes = convertBytesToInteger(abyData, iDataOffset, iPosition);
		iDataOffset += iPosition + 1;
		//Acquire Image Data Column Length (pixels)

		//Final separator is omitted in compatible specification, and intensity information is added in Extended.
		if (abyData[abyData.length - 1] == 0) {
			iPosition = findByte((byte) 0, abyData, iDataOffset);
		}
		else {
			iPosition = abyData.length - iDataOffset;
		}
		iHeight = convertBytesToInteger(abyData, iDataOffset, iPosition);

		// Color 1 counts width in bits, so 200 row bytes give a width of 1600.
		if(m_objImageData.getColor() == 1){
			//Specify size of image as X:Y
			//Set unit of width to 1bit.
			//(For black and white, 1bit is equal to 1pixel)
			m_objImageData.setWidth(iWidthBytes * 8);
		}
		else{
			//Unit of width is 1pixel.
			m_objImageData.setWidth(iWidthBytes);
		}

		//Size of height is the same.
		m_objImageData.setHeight(iHeight);
	}

    /* ##########################################################################################
	 * ########## Methods to be overridden in derived class
	 * ##########################################################################################
	 */

	/**
	 * Confirm file information data
	 *
	 * @param abyData Received data
	 * @return Specific result of read/Result of analyzing packet
	 */
	protected abstract int checkFileInfoBlock(byte[] abyData);

	/**
	 * Confirm size information data
	 *
	 * @param abyData Received data
	 * @return Specific result of read/Result of analyzing packet
	 */
	protected abstract int checkSizeInfoBlock(byte[] abyData);

	/**
	 * Confirm image data
	 *
	 * @param abyData Received data
	 * @return Specific result of read/Result of analyzing packet/Result of analyzing image data
	 */
	protected abstract int checkImageDataBlock(byte[] abyData);

	/**
	 * confirm if it is standardized packet or not.
	 *
	 * @param abyData Received data
	 * @return true:standardized packet, false:not standardized packet
	 */
	protected abstract boolean checkPacket(byte[] abyData);

	/**
	 * Acquire identification state
	 *
	 * @param abyData Received data
	 * @return Identification state
	 */
	protected abstract int getIdentificationStatus(byte[] abyData);

	/**
	 * Acquire block code
	 *
	 * @param abyData Received data
	 * @return Block code
	 */
	protected abstract int getBlockCode(byte[] abyData);
}
