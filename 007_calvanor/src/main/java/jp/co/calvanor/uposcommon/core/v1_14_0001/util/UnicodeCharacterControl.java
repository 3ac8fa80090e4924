package jp.co.calvanor.uposcommon.core.v1_14_0001.util;

import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

/**
 * Holds the registered Unicode characters and builds the ESC/POS
 * commands needed to print them.
 */
public class UnicodeCharacterControl {

	protected UnicodeCharacterRegistryInfo m_objRegistryInfo = null;

	/** Prefix of the entry keys that describe a Unicode character */
	public static final String ENTRY_KEYNAME_HEADER = "Unicode_";

	/** Separator of the values inside an entry */
	public static final String ENTRY_SEPARATE_TOKEN = ",";


	synchronized public void initializeInstance(UPOSEntry objEntry) throws IllegalParameterException {
		if (objEntry == null) {
			throw( new IllegalParameterException(1004, "objEntry") );
		}

		m_objRegistryInfo = new UnicodeCharacterRegistryInfo();
		m_objRegistryInfo.initializeInstance();

		addCharacterInfo(objEntry);
	}

	synchronized public void deleteInstance() {
		if( m_objRegistryInfo != null ) {
			m_objRegistryInfo.deleteInstance();
			m_objRegistryInfo = null;
		}
	}

	synchronized public int getRegistryCount() {
		return( m_objRegistryInfo.getCount() );
	}

	synchronized public byte[] getCommand(int iCode, int iCurrentICS, int iPageNumber, int iKanjiMode) {

		ByteArray objByteArray = new ByteArray();

		if( iKanjiMode != 0 ) {
			if( isWordChar(iCode) == false ) {
				objByteArray.append( getKANJIResetCommand() );
			}
			else {
				objByteArray.append( getKANJISetCommand() );
			}
		}

		try {
			objByteArray.append( m_objRegistryInfo.getCommand(iCode) );
		} catch (IllegalParameterException e0) {
		}

		// restore the current international character set and code page
		objByteArray.append( getCommandInternationalChar(iCurrentICS) );
		objByteArray.append( getCommandCharTable(iPageNumber) );

		if( iKanjiMode != 0 ) {
			if( iKanjiMode == 1 ) {
				objByteArray.append( getKANJIResetCommand() );
			}
			else {
				objByteArray.append( getKANJISetCommand() );
			}
		}

		return( objByteArray.getBytes() );
	}

	synchronized public boolean isWordChar(int iCode) {
		boolean bRet = false;

		try {
			bRet = m_objRegistryInfo.isWordChar( iCode );
		} catch (IllegalParameterException e) {
		}

		return( bRet );
	}

	synchronized public boolean isRegistered(int iCode) {
		return( m_objRegistryInfo.isRegistered(iCode) );
	}

	/**
	 * Registers every Unicode character described in the entry.
	 * @param objEntry	entry holding the Unicode character settings
	 */
	protected void addCharacterInfo(UPOSEntry objEntry) {

		String strUnicodeDataValue = "";

		String[] astrAllName = null;
		try{
			astrAllName = objEntry.getPropertyNames();
		} catch (Exception ex) {
			return;
		}

		Vector vUnicodeKeyName = new Vector();
		int iCount = 0;

		// keep only the keys that describe a Unicode character
		for (iCount = 0; iCount < astrAllName.length; iCount++) {
			if (astrAllName[iCount].startsWith(ENTRY_KEYNAME_HEADER)) {
				vUnicodeKeyName.add(astrAllName[iCount]);
			}
		}

		for (iCount = 0; iCount < vUnicodeKeyName.size(); iCount++) {

			int iCodePointNumber = 0;
			String strKeyName = (String)vUnicodeKeyName.elementAt(iCount);

			try{
				strUnicodeDataValue = objEntry.getStringValue(strKeyName);
			} catch (Exception ex) {
				continue;
			}

			// the four hex digits after the prefix are the code point
			try {
				iCodePointNumber = Integer.parseInt(strKeyName.substring(
							ENTRY_KEYNAME_HEADER.length(), 
							(ENTRY_KEYNAME_HEADER.length() + 4) ), 16);
			} catch (Exception ex) {
				continue;
			}

			String[] astrUnicodeData = strUnicodeDataValue.split(ENTRY_SEPARATE_TOKEN);

			int iICS = 0;
			int iCodePageNumber = 0;
			byte[] abyData = null;
			ByteArray objByteData = new ByteArray();

			switch( astrUnicodeData.length ) {
			default:
				continue;

			case 1:	// [data]
				abyData = parseBytes( convertByteData(astrUnicodeData[0]) );
				break;

			case 3: // [ICS,CodePage,data]
				if( astrUnicodeData[0].length() != 0 ) {
					try {
						iICS = Integer.parseInt( astrUnicodeData[0] );
					} catch (Exception ex) {
						continue;
					}
					objByteData.append( getCommandInternationalChar(iICS) );
				}
				if( astrUnicodeData[1].length() != 0 ) {
					try {
						iCodePageNumber = Integer.parseInt( astrUnicodeData[1] );
					} catch (Exception ex) {
						continue;
					}
					objByteData.append( getCommandCharTable(iCodePageNumber) );
				}
				abyData = parseBytes( convertByteData(astrUnicodeData[2]) );
				break;
			}

			if( abyData != null && abyData.length != 0 ) {
				objByteData.append(abyData);
				m_objRegistryInfo.add(iCodePointNumber, objByteData.getBytes());
			}
		}
	}

	/**
	 * Drops the two-character prefix and splits the remaining hex digits
	 * into separated two-digit tokens, padding an odd count with a leading zero.
	 * @param strData	value as written in the entry
	 * @return			separated byte tokens
	 */
	protected String convertByteData(String strData){
		String strTempData = strData.substring( Math.min(2, strData.length()) );
		if( strTempData.length() % 2 == 1 ) {
			strTempData = "0".concat(strTempData);
		}

		StringBuffer strOutputString = new StringBuffer();
		for( int iCount = 0; iCount < strTempData.length(); iCount+=2 ) {
			strOutputString.append("");
			strOutputString.append( strTempData.substring(iCount,iCount+2) );
			if( (iCount+2) < strTempData.length() ){
				strOutputString.append(ENTRY_SEPARATE_TOKEN);
			}
		}
		return( strOutputString.toString() );
	}

	/**
	 * @param iCountryCode	international character set
	 * @return				command selecting the international character set
	 */
	protected byte[] getCommandInternationalChar(int iCountryCode) {
		byte[] abyCommand = new byte[0];

		ByteArray objByteArray = new ByteArray();
		objByteArray.append("");
		objByteArray.append(iCountryCode);
		abyCommand = objByteArray.getBytes();
		return( abyCommand );
	}

	/**
	 * @param iPageNumber	code page
	 * @return				command selecting the character code table
	 */
	protected byte[] getCommandCharTable(int iPageNumber) {
		byte[] abyCommand = new byte[0];

		ByteArray objByteArray = new ByteArray();
		objByteArray.append("");
		objByteArray.append(iPageNumber);
		abyCommand = objByteArray.getBytes();
		return( abyCommand );
	}

	/**
	 * @return				command selecting Kanji mode
	 */
	protected byte[] getKANJISetCommand() {
		byte[] abyCommand = new byte[0];

		ByteArray objByteArray = new ByteArray();
		objByteArray.append("");
		abyCommand = objByteArray.getBytes();
		return( abyCommand );
	}

	/**
	 * @return				command cancelling Kanji mode
	 */
	protected byte[] getKANJIResetCommand() {
		byte[] abyCommand = new byte[0];

		ByteArray objByteArray = new ByteArray();
		objByteArray.append("");
		abyCommand = objByteArray.getBytes();
		return( abyCommand );
	}

	/**
	 * Converts separated four-character byte tokens into bytes.
	 * Parsing stops at the first invalid token.
	 * @param strData	separated byte tokens
	 * @return			converted bytes, or null when a token is invalid
	 */
	protected byte[] parseBytes(String strData){
		if(strData != null && strData.length() == 0) {
		}

		int i = 0;
		int iSize = 0;
		byte[] abyArray;

		String[] astrByteData = strData.split( ENTRY_SEPARATE_TOKEN );

		abyArray = new byte[ astrByteData.length ];

		boolean bError = false;
		for(i = 0, iSize = astrByteData.length; i < iSize; i++){
			if(astrByteData[i].length() != 4) {
				bError = true;
				break;
			}

			if(!astrByteData[i].startsWith("")) {
				bError = true;
				break;
			}

			try{
				abyArray[i] = (byte)Integer.parseInt(astrByteData[i].substring(2,astrByteData[i].length()), 16);
			}
			catch(Exception ex){
				bError = true;
				break;
			}
		}

		if(bError) {
			return(null);
		}
		return(abyArray);
	}
}
