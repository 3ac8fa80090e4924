package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

/**
 * Class of analyzing image data about binary
 *
 */
public class BinaryPacketAnalyzer extends CommonPacketAnalyzer {


    /* ##########################################################################################
	 * ########## constructor
	 * ##########################################################################################
	 */

	/**
	 * Constructor
	 */
	public BinaryPacketAnalyzer() {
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
	protected int checkFileInfoBlock(byte[] abyData) {
		// File information starts at index 5 here, after the two-byte length field, not at index 3
		// as in the ASCII format.
		int iResult = 0;

		//Check file information data
		iResult = analyzeFileInformationData(abyData, 5);
		if (iResult == 1) {	//Specific result of read
			iResult = checkReadState(abyData[2]);
		}
		return iResult;
	}

	/**
	 * Confirm size information data
	 *
	 * @param abyData Received data
	 * @return Specific result of read/Result of analyzing packet
	 */
	protected int checkSizeInfoBlock(byte[] abyData) {
		int iResult = 0;

		//Confirm size information data
		analyzeSizeInformationData(abyData, 5);

		iResult = checkReadState(abyData[2]);
		return iResult;
	}

	/**
	 * Confirm image data
	 *
	 * @param abyData Received data
	 * @return Specific result of read/Result of analyzing packet/Result of analyzing image data
	 */
	protected int checkImageDataBlock(byte[] abyData) {
		int iResult = 0;
		int iOffset = 5;
		// Everything after the 5-byte header is image data and is written unchanged. No hex
		// conversion is needed.
		int iLength = abyData.length - iOffset;

		//Make a store in ByteArrayOutputStream
		m_objByteStream.write(abyData, iOffset, iLength);

		//Specific result of read
		iResult = checkReadState(abyData[2]);
		return iResult;
	}

	/**
	 * confirm if it is standardized packet or not.
	 *
	 * @param abyData Received data
	 * @return true:standardized packet, false:not standardized packet
	 */
	protected boolean checkPacket(byte[] abyData) {
		if (abyData == null) {
			return false;
		}
		if (abyData.length < 5) {
			return false;
		}
		if (abyData[0] == 83 &&
				abyData[1] == ' ') {
			// The length is little-endian in bytes 3 and 4 and counts only the bytes after the
			// header. Example: 0x10, 0x02 gives 528, so the packet must be exactly 533 bytes. A
			// partial or overlong packet is rejected.
			int iLength = 0;
			//Calculate image data size
			iLength = abyData[3] & 0xFF;
			iLength |= (abyData[4]  & 0xFF) << 8;

			if (iLength + 5 != abyData.length) {
				//Fail to receive data necessary
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Acquire identification state
	 *
	 * @param abyData Received data
	 * @return Identification state
	 */
	protected int getIdentificationStatus(byte[] abyData) {
		return abyData[2] & 0xFF;
	}

	/**
	 * Acquire block code
	 *
	 * @param abyData Received data
	 * @return Block code
	 */
	protected int getBlockCode(byte[] abyData) {
		// The block code is the first byte after the length field.
		return abyData[5] & 0xFF;
	}
}
