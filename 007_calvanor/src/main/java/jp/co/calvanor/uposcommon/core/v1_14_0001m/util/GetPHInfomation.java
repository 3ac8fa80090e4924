/*
 * Reads and writes printer-specific settings through a BasePortControl by wrapping each request in
 * a PortHandlerIOStruct and passing it to ioControl with the port forced into synchronous mode.
 * Every entry point saves the port's async mode first and restores it in a finally block, so the
 * port keeps its previous mode whether the request works or fails. Strings are encoded with a
 * charset chosen once at class load: UTF-16LE on Windows, otherwise the file.encoding property.
 * getOfflineCommandExecuteEnable is built on getDeviceInformation and reads the first character of
 * the returned value. Most I/O and encoding exceptions are swallowed, so a failure shows up only
 * as an empty or default result.
 */
package jp.co.calvanor.uposcommon.core.v1_14_0001m.util;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * The three static fields are filled in declaration order when the class loads. Each getter reads
 * the fields declared above it, so moving a declaration changes what gets cached.
 */
public class GetPHInfomation {
    /**
     * Default operating system name.
     */
    protected static String m_OperatingSystem = getOSName();
    /**
     * Default character code.
     */
    protected static String m_CharacterCode = getCharacterCode();
    /**
     * Size of NULL.
     */
    protected static int m_iNulllength = getNullLength();


    /**
     * Gets whether offline command execution is enabled, read from the device information "TM.CustomValue.12".
     *
     * @param objPort PortHandler instance.
     * @return True if the first received character is 0x01, otherwise false.
     */
    public static boolean getOfflineCommandExecuteEnable( BasePortControl objPort )
            throws IllegalParameterException {

        // Only a null port is rejected with an exception; other failures end up as a false result.
        if ( objPort == null ) {
            throw new IllegalParameterException( 1004, "objPort" );
        }

        // Ports that are not set up with a PortHandlerInitStruct are reported as disabled without
        // any I/O.
        if ( !( objPort.getPortInitStruct() instanceof PortHandlerInitStruct )) {
            return false;
        }

        String strNull = new String( "" );

        // The charset is worked out again here with the same rule as getCharacterCode rather than
        // taken from the static field.
        String           CharacterCode   = null;
        String           OperatingSystem = null;
        OperatingSystem = System.getProperty( "os.name" );

        if ( OperatingSystem.startsWith("Windows") ) {
            CharacterCode = "UTF-16LE";
        }
        else {
            CharacterCode = System.getProperty( "file.encoding" );
        }

        // Stays 1 if encoding strNull fails, so that many bytes are still trimmed from the end of
        // the reply.
        int iNulllength = 1;
        try {
            iNulllength  = strNull.getBytes( CharacterCode ).length;
        }
        catch( Exception ex ) {
        }

        // If reading the mode throws, true is the value restored in the finally block.
        boolean bAsyncMode = true;
        try {
            bAsyncMode = objPort.getAsyncMode();
            objPort.setAsyncMode( false );
        }
        catch( Exception ex ) {
        }

        boolean bRet = false;

        try {
            // getDeviceInformation saves and restores the async mode again inside this outer save
            // and restore, so the nesting is harmless.
            PortHandlerIOStruct phis = getDeviceInformation( "TM.CustomValue.12",
                                          1074200586, objPort );
            String strPaperSize = "";
            // If recvByte is smaller than iNulllength, or decoding fails, the String constructor
            // throws and strPaperSize stays empty, so the result is false.
            try{
                strPaperSize = new String( phis.getRecvData(), 0,
                                           phis.getRecvByte() - iNulllength, CharacterCode );
            }
            catch(Exception ex) {
            }
            // Only the first decoded character counts; a reply of 0x01 followed by anything still
            // gives true.
            if( strPaperSize.length() >= 1 ) {
                if( strPaperSize.charAt( 0 ) == (char)0x01 ){
                    bRet = true;
                }
            }
        }
        finally {
            try {
                objPort.setAsyncMode( bAsyncMode );
            }
            catch( Exception ex ) {
            }
        }

        return bRet;
    }

    /**
     * Gets printer-specific information.
     *
     * @param strSendData Other than real command.
     * @param iControl TheControl code of management information
     * @param objPort PortHandler instance
     * @return PHIS Class of send and receive data(Receiving data is set at phis.RecvData)
     */
    public static PortHandlerIOStruct getDeviceInformation(
        String strSendData,
        int iControl,
        BasePortControl objPort
    ){
        // Built before the port check, so a null port gets back the unsent struct with recvByte 0.
        PortHandlerIOStruct phis = new PortHandlerIOStruct();

        // Set the values for the transmitted data.
        byte[] abySendData = null;
        try {
            strSendData = strSendData + "";
            // If the static charset is unknown to the JVM, this falls back to the platform default
            // encoding.
            abySendData = strSendData.getBytes( m_CharacterCode );
        }
        catch( Exception ex ) {
            abySendData = strSendData.getBytes();
        }

        // Replies longer than 127 bytes cannot fit into this fixed buffer.
        byte[] abyRecvBuffer = new byte[127];

        // Issue a query command.
        phis.setCommandID( iControl );
        phis.setSendData( abySendData, abySendData.length );
        phis.setRecvBuffer( abyRecvBuffer );
        phis.setRecvByte( 0 );

        if( objPort == null ) {
            return phis;
        }

        boolean bAsync = objPort.getAsyncMode();
        try {
            objPort.setAsyncMode( false );
        }
        catch( Exception ex ) {
        }

        try {
            // Exceptions from ioControl are discarded, so callers must look at recvByte to tell
            // whether anything came back.
            objPort.ioControl( phis );
        }
        catch( Exception ex ) {
        }
        finally {
            try {
                objPort.setAsyncMode( bAsync );
            }
            catch( Exception ex1 ) {
            }
        }

        return phis;
    }

    /**
     * Sets printer-specific information.
     *
     * @param objName Other than real command. (if control is 1611071501/1611071502, set to GetDeviceInformation)
     * @param objValue Device status
     * @param iControl Control code of management information
     * @param objPort PortHandler instance.
     */
    public static void setDeviceInformation(
        String objName,
        Object objValue,
        int iControl,
        BasePortControl objPort
    ) {

        byte[] abySendDataName = null;
        byte[] abySendDataValue = null;

        // objPort is used here before any check, so a null port throws NullPointerException out of
        // this method.
        boolean bAsync = objPort.getAsyncMode();
        PortHandlerIOStruct phis = new PortHandlerIOStruct();

        try {
            objPort.setAsyncMode( false );
        }
        catch( Exception ex ) {
        }

        try {
            abySendDataName = ( objName + "" ).getBytes( m_CharacterCode );
        }
        catch( Exception ex ) {
            abySendDataName = objName.getBytes();
        }

        try {
            switch( iControl ) {

            // The value itself is the send data and no receive buffer is given. If the value is
            // not a byte[], abySendDataValue stays null, the .length call throws, and the outer
            // catch drops the request without sending.
            case 1610874882:
                if( objValue instanceof byte[] ) {
                    abySendDataValue = (byte[])objValue ;
                }
                phis.setCommandID( iControl );
                phis.setSendData( abySendDataValue, abySendDataValue.length );
                phis.setRecvBuffer( null );
                break;

            // The name is sent and the value is passed as the receive buffer. An empty byte[]
            // returns early; the return is inside the try, so the finally block still restores the
            // async mode.
            case 1611071501:
                if( objValue instanceof byte[] ) {
                    byte[] abyTemp = (byte[])objValue;

                    if( abyTemp.length == 0 ){
                        return;
                    }

                    abySendDataValue = (byte[])objValue;
                }
                else if( objValue instanceof Integer ) {
                    // Little-endian low 16 bits in a 4-byte buffer, e.g. 0x1234 becomes {0x34,
                    // 0x12, 0, 0}.
                    int iValue = ((Integer)objValue).intValue();
                    abySendDataValue = new byte[4];
                    abySendDataValue[0] = (byte)iValue;
                    abySendDataValue[1] = (byte)(iValue >> 8);
                }
                else if( objValue instanceof Long ) {
                    // The Long is cut down to an int first, then its four bytes are written
                    // little-endian into an 8-byte buffer, e.g. 0x01020304L becomes {4, 3, 2, 1,
                    // 0, 0, 0, 0}.
                    int iValue = ((Long)objValue).intValue();
                    abySendDataValue = new byte[8];
                    abySendDataValue[0] = (byte)iValue;
                    abySendDataValue[1] = (byte)(iValue >> 8);
                    abySendDataValue[2] = (byte)(iValue >> 16);
                    abySendDataValue[3] = (byte)(iValue >> 24);
                }

                phis.setCommandID( iControl );
                phis.setSendData( abySendDataName, abySendDataName.length );
                phis.setRecvBuffer( abySendDataValue );
                break;

            case 1611071502:
                if( objValue instanceof byte[] ) {
                    byte[] abyTemp = (byte[])objValue;

                    if( abyTemp.length == 0 ){
                        return;
                    }

                    abySendDataValue = (byte[])objValue;
                }
                else if( objValue instanceof Integer ) {
                    int iValue = ((Integer)objValue).intValue();
                    abySendDataValue = new byte[4];
                    abySendDataValue[0] = (byte)iValue;
                    abySendDataValue[1] = (byte)(iValue >> 8);
                }
                else if( objValue instanceof Long ) {
                    int iValue = ((Long)objValue).intValue();
                    abySendDataValue = new byte[8];
                    abySendDataValue[0] = (byte)iValue;
                    abySendDataValue[1] = (byte)(iValue >> 8);
                    abySendDataValue[2] = (byte)(iValue >> 16);
                    abySendDataValue[3] = (byte)(iValue >> 24);
                }

                phis.setCommandID( iControl );
                phis.setSendData( abySendDataName, abySendDataName.length );
                phis.setRecvBuffer( abySendDataValue );
                break;

            // A String value is encoded with the static charset, or the platform default if that
            // fails. An empty String or an empty byte[] returns without sending.
            case 1611071503:
                if( objValue instanceof String ) {
                    if( ( (String)objValue ).length() == 0 ) return;
                    if( ( (String)objValue ).endsWith( "" ) != true ) {
                        try {
                            abySendDataValue = ( (String)objValue + "" ).
                                               getBytes( m_CharacterCode );
                        }
                        catch( Exception ex ) {
                            abySendDataValue = ( (String)objValue + "" ).getBytes();
                        }
                    }
                    else {
                        try {
                            abySendDataValue = ((String)objValue).getBytes( m_CharacterCode );
                        }
                        catch( Exception ex ) {
                            abySendDataValue = ((String)objValue).getBytes();
                        }
                    }
                }
                else if( objValue instanceof byte[] ) {
                    byte[] abyTemp = (byte[])objValue;

                    if( abyTemp.length == 0 ){
                        return;
                    }

                    abySendDataValue = (byte[])objValue;
                }

                phis.setCommandID( iControl );
                phis.setSendData( abySendDataName, abySendDataName.length );
                phis.setRecvBuffer( abySendDataValue );
                break;

            // An unknown control code leaves phis without a command ID, and ioControl is still
            // called with it.
            default:
                break;
            }

            objPort.ioControl( phis );
            objPort.setAsyncMode( bAsync );
        }
        catch( Exception ex ) {
        }
        finally {
            try {
                objPort.setAsyncMode( bAsync );
            }
            catch( Exception ex ) {
            }
        }
    }


    /**
     * Gets the operating system in use.
     *
     * @return Operating system name.
     */
    protected static String getOSName() {
        // During class initialisation the field is still null here, so the os.name property is
        // read directly.
        if( m_OperatingSystem == null ) {
            return System.getProperty( "os.name" );
        }
        return m_OperatingSystem;
    }

    /**
     * Gets the system character code.
     *
     * @return Character code.
     */
    protected static String getCharacterCode() {
        // Returns the cached value once class initialisation has set it. Example: an os.name of
        // "Windows 10" gives UTF-16LE.
        if ( m_CharacterCode != null ){
            return m_CharacterCode;
        }
        if( m_OperatingSystem == null ) {
            m_OperatingSystem = getOSName();
        }
        if ( m_OperatingSystem.startsWith("Windows") ) {
            return "UTF-16LE";
        }
        return System.getProperty( "file.encoding" );
    }

    /**
     * Gets the length of NULL.
     *
     * @return Size of NULL.
     */
    protected static int getNullLength() {
        // Zero marks "not yet computed". If encoding fails, the result stays 0 and is worked out
        // again on every call.
        if( m_iNulllength != 0 ) {
            return m_iNulllength;
        }
        if( m_CharacterCode == null ) {
            m_CharacterCode = getCharacterCode();
        }
        int iLen = 0;
        String strNull = new String( "" );
        try {
            iLen = strNull.getBytes( m_CharacterCode ).length;
        }
        catch( Exception ex ) {
        }
        return iLen;
    }
}
