package jp.co.calvanor.uposcommon.core.v1_14_0001m.util;

import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class UnicodeCharacterControl {
    protected UnicodeCharacterRegistryInfo m_objRegistryInfo = null;

    public static final String ENTRY_KEYNAME_HEADER = "Unicode_";
    public static final String ENTRY_SEPARATE_TOKEN = ",";

    public synchronized void initializeInstance( UPOSEntry objEntry ) throws IllegalParameterException{

        if( objEntry == null ){
            throw new IllegalParameterException( 1004, "objEntry" );
        }
        m_objRegistryInfo = new UnicodeCharacterRegistryInfo();
        m_objRegistryInfo.initializeInstance();
        addCharacterInfo( objEntry );
    }

    public synchronized void deleteInstance(){
        if( m_objRegistryInfo != null ){
            m_objRegistryInfo.deleteInstance();
            m_objRegistryInfo = null;
        }
    }

    public synchronized int getRegistryCount(){
        return m_objRegistryInfo.getCount();
    }

    public synchronized byte[] getCommand( int iCode, int iCurrentICS, int iPageNumber, int iKanjiMode ){
        ByteArray objByteArray = new ByteArray();

        if( iKanjiMode != 0 ){
            if( ! isWordChar( iCode ) ){
                objByteArray.append( getKANJIResetCommand() );
            }
            else{
                objByteArray.append( getKANJISetCommand() );
            }
        }
        try{
            objByteArray.append( m_objRegistryInfo.getCommand( iCode ) );
        }
        catch( IllegalParameterException ex ){}

        objByteArray.append( getCommandInternationalChar( iCurrentICS ) );
        objByteArray.append( getCommandCharTable( iPageNumber ) );

        if( iKanjiMode != 0 ){
            if( iKanjiMode == 1 ){
                objByteArray.append( getKANJIResetCommand() );
            }
            else{
                objByteArray.append( getKANJISetCommand() );
            }
        }

        return objByteArray.getBytes();
    }

    public synchronized boolean isWordChar( int iCode ){
        boolean bRet = false;
        try{
            bRet = m_objRegistryInfo.isWordChar( iCode );
        }
        catch( IllegalParameterException ex ){
        }
        return bRet;
    }

    public synchronized boolean isRegistered( int iCode ){
        return m_objRegistryInfo.isRegistered( iCode );
    }

    protected void addCharacterInfo( UPOSEntry objEntry ){
        String strUnicodeDataValue = "";

        String[] astrAllName = null;
        try{
            // Get all the property values in the device entry.
            astrAllName = objEntry.getPropertyNames();
        }
        catch( Exception ex ){
            return;
        }

        Vector vUnicodeKeyName = new Vector();
        int iCount = 0;
        for( iCount = 0; iCount < astrAllName.length; iCount++ ){
            if( astrAllName[iCount].startsWith( UnicodeCharacterControl.ENTRY_KEYNAME_HEADER ) ){
                // Stores the entry key name beginning with "Unicode_".
                vUnicodeKeyName.add( astrAllName[iCount] );
            }
        }
        for( iCount = 0; iCount < vUnicodeKeyName.size(); iCount++ ){
            String strKeyName = (String)vUnicodeKeyName.elementAt( iCount );
            int iCodePointNumber = 0;

            try{
                // Gets the character registered in the key name beginning with "Unicode_".
                strUnicodeDataValue = objEntry.getStringValue( strKeyName );
            }
            catch( Exception ex ){
                continue;
            }

            try{
                // Gets the character code part of character code range registered in the key name beginning with "Unicode_".
                iCodePointNumber = Integer.parseInt( strKeyName.substring( UnicodeCharacterControl.ENTRY_KEYNAME_HEADER.length(), UnicodeCharacterControl.ENTRY_KEYNAME_HEADER.length() + 4 ), 16 );
            }
            catch( Exception ex ){
                continue;
            }

            // Separates characters into the tokens.
            String[] astrUnicodeData = strUnicodeDataValue.split( UnicodeCharacterControl.ENTRY_SEPARATE_TOKEN );
            int iICS = 0;
            int iCodePageNumber = 0;
            byte[] abyData = null;
            ByteArray objByteData = new ByteArray();

            // Checks the number of tokens.
            switch( astrUnicodeData.length ){
                case 1:
                    // If only a character is registered, it will be converted and registered.
                    abyData = parseBytes( convertByteData( astrUnicodeData[0] ) );
                    break;
                case 3:
                    // If all items are registered, it will be converted and registered after the next steps are taken.

                    // If the country code of token 1 is entered, converts and adds it, and imports it into ByteArray.
                    if( astrUnicodeData[0].length() == 0 ){}
                    else{
                        try{
                            iICS = Integer.parseInt( astrUnicodeData[0] );
                        }
                        catch( Exception ex ){
                            continue;
                        }

                        objByteData.append( getCommandInternationalChar( iICS ) );
                    }

                    // If the page number of token 2 is entered, converts and adds it, and imports it into ByteArray.
                    if( astrUnicodeData[1].length() == 0 ){}
                    else{
                        try{
                            iCodePageNumber = Integer.parseInt( astrUnicodeData[1] );
                        }
                        catch( Exception ex ){
                            continue;
                        }

                        objByteData.append( getCommandCharTable( iCodePageNumber ) );
                    }

                    // Converts character of token 3 and it will be registered after importing it into ByteArray.
                    abyData = parseBytes( convertByteData( astrUnicodeData[2] ) );
                    break;
                default:
                    continue;
            }

            if( abyData == null || abyData.length == 0 ){
                continue;
            }
            objByteData.append( abyData );

            // Registration information adding process
            m_objRegistryInfo.add( iCodePointNumber, objByteData.getBytes() );
        }
    }

    protected String convertByteData( String strData ){
        String strTempData = strData.substring( Math.min( 2, strData.length() ) );
        if( strTempData.length() % 2 == 1 ){
            strTempData = "0".concat( strTempData );
        }
        StringBuffer strOutputString = new StringBuffer();
        for( int iCount = 0; iCount < strTempData.length(); iCount+=2 ){
            strOutputString.append( "" );
            strOutputString.append( strTempData.substring( iCount, iCount + 2 ) );
            if( iCount + 2 < strTempData.length() ){
                strOutputString.append( UnicodeCharacterControl.ENTRY_SEPARATE_TOKEN );
            }
        }
        return strOutputString.toString();
    }


    protected byte[] getCommandInternationalChar( int iCountryCode ){
        byte[] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        objByteArray.append( "" );
        objByteArray.append( iCountryCode );

        abyCommand = objByteArray.getBytes();

        return abyCommand;
    }


    protected byte[] getCommandCharTable( int iPageNumber ){
        byte[] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        objByteArray.append( "" );
        objByteArray.append( iPageNumber );

        abyCommand = objByteArray.getBytes();

        return abyCommand;
    }


    protected byte[] getKANJISetCommand(){
        byte[] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        objByteArray.append( "" );

        abyCommand = objByteArray.getBytes();

        return abyCommand;
    }


    protected byte[] getKANJIResetCommand(){
        byte[] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        objByteArray.append( "" );

        abyCommand = objByteArray.getBytes();

        return abyCommand;
    }


    protected byte[] parseBytes( String strData ) {
        if ( strData != null && strData.length() == 0 ) {}

        // Create a token string.
        String[] astrByteData = strData.split( UnicodeCharacterControl.ENTRY_SEPARATE_TOKEN );
        // Declares a byte array.
        byte[] abyArray = new byte[astrByteData.length];

        // Declares an error flag.
        boolean bError = false;

        int i = 0;
        int iSize = astrByteData.length;
        // Imports the token into a byte array.
        for( i = 0; i < iSize; i++ ){
            // Examines the length of a string.
            if ( astrByteData[i].length() != 4 ) {
                bError = true;
                // Breaks out of the loop.
                break;
            }
            // Determines the prefix string.
            if ( !astrByteData[i].startsWith( "" ) ) {
                bError = true;
                // Breaks out of the loop.
                break;
            }
            try {
                // Acquires byte data of the token except the prefix.
                abyArray[i] = (byte)Integer.parseInt( astrByteData[i].substring( 2, astrByteData[i].length() ), 16 );
            }
            catch( Exception ex ) {
                // If there is any data that is not a byte, it will abort it.
                bError = true;
                // Breaks out of the loop.
                break;
            }
        }
        // A token that is not a byte gives no data, so the entry is not registered.
        if ( bError ) {
            return null;
        }
        return abyArray;
    }
}
