/*
 * Holds one conversion result filled by UnicodeToEscPosConverter.ComvertData: the command bytes,
 * plus two byte arrays of five-byte records, one for code table info and one for international
 * character set info. Both record arrays start empty, so the count methods return 0 and the first
 * and last methods return -1 until a setter stores data.
 */
package jp.co.calvanor.uposcommon.core.v1_14_0001.util;

public class UnicodeConvStruct{
	/**
	 * Positions of the three arrays in the native output, matching the slots ComvertData reads.
	 */
	public static final int INDEX_CHAR_CODE = 0;
	public static final int INDEX_TABLE_INFO = 1;
	public static final int INDEX_ISET_INFO = 2;

	private byte[] m_baCommand = null;
	private byte[] m_baISetInfos = new byte[0];
	private byte[] m_baTableInfos = new byte[0];

	public void setCommand(byte[] baCommand){
		m_baCommand = baCommand;
	}

	public byte[] getCommand(){
		return m_baCommand;
	}

	public int getLastTableInfo(){
		if(m_baTableInfos.length == 0){
			return -1;
		}

		return m_baTableInfos[m_baTableInfos.length -1];
	}

	public int getFirstTableInfo(){
		if(m_baTableInfos.length == 0){
			return -1;
		}

		// Reads index 4, the last byte of the first record, just as getLastTableInfo reads the
		// last byte of the final record. With ten bytes this returns byte 4, while
		// getLastTableInfo returns byte 9.
		return m_baTableInfos[4];
	}

	public void setTableInfo(byte[] baTableInfos){
		m_baTableInfos = baTableInfos;
	}

	// each info record is five bytes long
	public int getTableInfoCount(){
		// Integer division drops a trailing partial record, so 12 bytes count as 2.
		if(m_baTableInfos.length > 0){
			return m_baTableInfos.length / 5;
		}

		return 0;
	}

	public byte[] getTableInfo(){
		return m_baTableInfos;
	}

	public byte[] getTableInfo(int iIndex){
		// Returns null unless the whole record fits. With ten bytes, index 1 copies bytes 5 to 9,
		// and index 2 gives null because 15 > 10.
		if((iIndex + 1) * 5 > m_baTableInfos.length ){
			return null;
		}

		byte[] badata = new byte[5];
		System.arraycopy(m_baTableInfos,iIndex * 5,badata,0,5);

		return badata;
	}

	public void setICharInfo(byte[] baISetInfos){
		m_baISetInfos = baISetInfos;
	}

	public int getICharInfoCount(){
		if(m_baISetInfos.length > 0){
			return m_baISetInfos.length / 5;
		}

		return 0;
	}

	public byte[] getICharInfo(){
		return m_baISetInfos;
	}

	public int getLastICharInfo(){
		if(m_baISetInfos.length == 0){
			return -1;
		}

		return m_baISetInfos[m_baISetInfos.length -1];
	}

	public int getFirstIcharInfo(){
		if(m_baISetInfos.length == 0){
			return -1;
		}

		return m_baISetInfos[4];
	}

	public byte[] getICharInfo(int iIndex){
		if((iIndex + 1) * 5 > m_baISetInfos.length ){
			return null;
		}

		byte[] badata = new byte[5];
		System.arraycopy(m_baISetInfos,iIndex * 5,badata,0,5);

		return badata;
	}

}
