/*
 * Maps Unicode code points, boxed as Integer keys, to the command bytes registered for them, in a
 * Hashtable that initializeInstance creates and deleteInstance clears and drops. Every other
 * method uses that table, so initializeInstance must run first. Lookups of an unregistered code
 * throw IllegalParameterException with 1004, except isRegistered, which answers false.
 */
package jp.co.calvanor.uposcommon.core.v1_14_0001.util;

import java.util.Hashtable;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Table of the registered Unicode characters and their commands.
 */
public class UnicodeCharacterRegistryInfo {

	protected Hashtable m_objTable = null;


	synchronized public void initializeInstance() {
		m_objTable = new Hashtable();
	}

	synchronized public void deleteInstance() {
		m_objTable.clear();
		m_objTable = null;
	}

	/**
	 * A later add with the same code replaces the earlier bytes, and the array is stored as given.
	 */
	synchronized public void add( int iCode, byte[] abyData ) {
		Integer objInt = new Integer(iCode);
		m_objTable.put( objInt, abyData);
	}

	synchronized public boolean isWordChar(int iCode) throws IllegalParameterException {
		byte[] abyCommand = new byte[0];

		Integer objInt = new Integer(iCode);

		if( m_objTable.containsKey(objInt) == false ) {
			throw( new IllegalParameterException(1004, "iCode") );
		}

		abyCommand = (byte[])m_objTable.get(objInt);

		// Only these three layouts count as single-byte: one byte, four bytes starting with ESC
		// (0x1b), or seven bytes with ESC at indexes 0 and 3. Any other length or layout gives
		// true, so a two-byte {0x88,0x9f} is a word character.
		if( abyCommand.length == 1 ) {
			return( false );
		}

		// length == 4 and start with ESC
		if( (abyCommand.length == 4) && (abyCommand[0] == 0x1b) ) {
			return( false );
		}

		// length == 7 and ESC at index 0 and index 3
		if( (abyCommand.length == 7) && (abyCommand[0] == 0x1b) && (abyCommand[3] == 0x1b) ) {
			return( false );
		}

		return( true );
	}

	synchronized public boolean isRegistered( int iCode ) {
		boolean bRet = true;
		Integer objInt = new Integer(iCode);

		if( m_objTable.containsKey(objInt) == false ) {
			bRet = false;
		}

		return( bRet );
	}

	synchronized public byte[] getCommand(int iCode) throws IllegalParameterException {
		Integer objInt = new Integer(iCode);

		if( m_objTable.containsKey(objInt) == false ) {
			throw( new IllegalParameterException( 1004, "iCode") );
		}

		return( (byte[])m_objTable.get(objInt) );
	}

	synchronized public int getCount() {
		return( m_objTable.size() );
	}
}
