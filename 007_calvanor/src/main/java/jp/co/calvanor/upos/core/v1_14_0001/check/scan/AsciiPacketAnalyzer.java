package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

/**
 * Class of analyzing image data about ASCII.
 *
 */
public class AsciiPacketAnalyzer extends CommonPacketAnalyzer {

	/* ##########################################################################################
	 * ########## protected variable
	 * ##########################################################################################
	 */

	/** Work areas for changing data to binary */
	protected byte[]    m_abyBinary         = null;

    /* ##########################################################################################
	 * ########## constructor
	 * ##########################################################################################
	 */

	/**
	 * Constructor
	 */
	public AsciiPacketAnalyzer() {
		// Initial work size. checkImageDataBlock replaces it with a larger array when a packet is
		// longer, and the array is reused across packets.
		m_abyBinary = new byte[128];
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
		// Results 3 and 4 from analyzeFileInformationData are returned as they are. Only a result
		// of 1 is refined by the read-state byte into 1 or 2.
		int iResult = 0;

		//Check file information data
		iResult = analyzeFileInformationData(abyData, 3);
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
		analyzeSizeInformationData(abyData, 3);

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
		int iLength = abyData.length;

		//Adjust array length of conversion work
		if (m_abyBinary.length < abyData.length) {
			// At most (length - 3) / 2 bytes are written, so an array as long as the packet always
			// fits.
			m_abyBinary = new byte[iLength];
		}

		//Send binary data to image data store method by changing ASCII data into binary one
		byte[] abyHiLo = {0,0};
		byte   byTmp   = 0;
		int    iByte   = 0;
		int    iArrayCnt = 0;
		// Each output byte comes from two hex characters, starting at index 3. The bound keeps
		// iCnt + 1 inside the array, so a trailing odd character is dropped. Example: "3F" gives 3
		// and 6 + 9 = 15, so 0x3F.
		for (int iCnt = 3; iCnt < iLength - 1; iCnt += 2) {
			for (iByte = 0; iByte < 2; iByte++) {
				//Change the hexadecimal to binary expression
				abyHiLo[iByte] = abyData[iCnt + iByte];
				if ((abyHiLo[iByte] & 0xf0) == 0x30) {
					//“0”-“9”
					abyHiLo[iByte] = (byte)(abyHiLo[iByte] & 0x0F);
				}
				else {
					//“a”-“f”,“A”-“F”
					abyHiLo[iByte] = (byte)((abyHiLo[iByte] & 0x0f) + 9);
				}
			}
			//Change the data into binary expression of one byte
			byTmp = (byte)((abyHiLo[ 0 ] << 4) & 0xf0 | abyHiLo[ 1 ] & 0x0f);
			m_abyBinary[iArrayCnt] = byTmp;

			iArrayCnt++;
		}

		//Make a store in ByteArrayOutputStream
		m_objByteStream.write(m_abyBinary, 0, iArrayCnt);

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
		// Only the two header bytes are checked here. Unlike the binary format, there is no length
		// field to compare against.
		if (abyData.length < 4) {
			return false;
		}
		if (abyData[0] == 55 &&
				abyData[1] == 116) {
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
		return abyData[3] & 0xFF;
	}
}
