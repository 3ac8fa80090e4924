/*
 * Holds per-code-point command bytes in a synchronized Hashtable keyed by the code point as an
 * Integer. initializeInstance must run before any other method, because every method uses
 * m_objTable. Lookups on an unknown code point either throw IllegalParameterException 1004 or
 * return false.
 */
package jp.co.calvanor.uposcommon.core.v1_14_0001m.util;

import java.util.Hashtable;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class UnicodeCharacterRegistryInfo {

    protected Hashtable    m_objTable = null;

    public synchronized void initializeInstance(){
        m_objTable = new Hashtable();
    }

    public synchronized void deleteInstance(){
        // Calling this a second time, or before initializeInstance, fails because m_objTable is
        // null.
        m_objTable.clear();
        m_objTable = null;
    }


    public synchronized void add( int iCode, byte[] abyData ){
        Integer objInt = new Integer( iCode );
        // Adding a code point that is already present replaces its earlier bytes.
        m_objTable.put( objInt, abyData );
    }

    public synchronized boolean isWordChar( int iCode ) throws IllegalParameterException{
        byte[] abyCommand = new byte[0];
        Integer objInt = new Integer( iCode );

        if( m_objTable.containsKey( objInt ) != true ){
            // INVALID_PARAMETER
            throw new IllegalParameterException( 1004 ,"iCode" );
        }

        abyCommand = (byte[])m_objTable.get( objInt );
        // Determination of half-width conversion data.
        if( abyCommand.length == 1 ){
            return false;
        }
        else if( ( abyCommand.length == 4 ) && ( abyCommand[0] == 0x1B ) ){
            return false;
        }
        if( ( abyCommand.length == 7 ) && ( abyCommand[0] == 0x1B ) && ( abyCommand[3] == 0x1B ) ){
            return false;
        }
        return true;
    }

    public synchronized boolean isRegistered( int iCode ){
        boolean bRet = true;
        Integer objInt = new Integer( iCode );
        if ( m_objTable.containsKey( objInt ) != true ) {
            bRet = false;
        }
        return bRet;
    }


    public synchronized byte[] getCommand( int iCode ) throws IllegalParameterException{
        Integer objInt = new Integer( iCode );
        if ( m_objTable.containsKey( objInt ) != true ) {
            throw new IllegalParameterException( 1004, "iCode" );
        }
        // Returns the stored array itself, so a caller that changes it also changes the registry
        // entry.
        return (byte[])m_objTable.get( objInt );
    }

    public synchronized int getCount(){
        return m_objTable.size();
    }

}
