/*
 * Exchanges named device settings with a port handler through ioControl, encoding each name as a
 * NUL-terminated string. Static fields cache the OS name, the text encoding and the byte length of
 * one NUL in that encoding, computed once at class load. getDeviceInformation sends a name and
 * collects up to 127 reply bytes. getOfflineCommandExecuteEnable uses it for one setting and tests
 * the reply's first character. setDeviceInformation packs a value according to the control code.
 * Both port-touching methods switch the port to synchronous mode for the call and restore the
 * caller's mode in a finally block.
 */
package jp.co.calvanor.uposcommon.util;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Static fields initialize in declaration order: m_OperatingSystem reads os.name, m_CharacterCode
 * then sees it set, and m_iNulllength then encodes "\0". On Windows that gives UTF-16LE and a NUL
 * length of 2; with a UTF-8 file.encoding it gives 1.
 */
public class GetPHInfomation
{
// =============================== Fields ============================== //
     /**
      * Operation system name
      */
    protected static String m_OperatingSystem = getOSName();
    /**
     * character code
     */
    protected static String m_CharacterCode = getCharacterCode();

    /**
     * length of NULL character on current character code.
     */
    protected static int m_iNulllength = getNullLength();

// ========== Method ==========

    /**
     * <p>check if IOCTL is available or not.</p>
     *
     * @param objPort PortHandler class
     * @return result
     * @throws IllegalParameterException
     */
    public static boolean getOfflineCommandExecuteEnable(BasePortControl objPort)
                                                                   throws IllegalParameterException
    {
        // A null port is rejected with code 1004; a port whose init struct is not a
        // PortHandlerInitStruct just reports false without any I/O.
        if (objPort == null) {
            throw new IllegalParameterException(1004, "objPort");
        }
        if  ( !( objPort.getPortInitStruct() instanceof PortHandlerInitStruct ) ) {
            return false;
        }
        String  strNull = new String( "\0" );
        String  CharacterCode = null;
        String  OperatingSystem = null;
        OperatingSystem = System.getProperty( "os.name" );
        if ( OperatingSystem.startsWith( "Windows" ) ) {
            CharacterCode = "UTF-16LE";
        }
        else {
            CharacterCode = System.getProperty( "file.encoding" );
        }
        // The default of 1 survives only when the encoding name is unsupported; this local value
        // mirrors the static m_iNulllength but is recomputed on every call.
        int iNulllength = 1;
        try {
            iNulllength = strNull.getBytes( CharacterCode ).length;
        }
        catch ( Exception ex ) {
        }

        // The mode is saved before switching to synchronous, so the finally block restores exactly
        // what the caller had; if reading it throws, true is restored.
        boolean bAsyncMode = true;
        try {
            bAsyncMode = objPort.getAsyncMode();
            objPort.setAsyncMode( false );
        }
        catch ( Exception ex ) {
        }

        boolean bRet = false;
        try {
            PortHandlerIOStruct phis = getDeviceInformation("TM.CustomValue.12",
                                 1074200586, objPort);
            String strPaperSize = "";
            try {
                // The trailing NUL is dropped by subtracting its encoded length. If recvByte is
                // smaller than that length, for example 0 after a failed ioControl, the
                // constructor throws, strPaperSize stays empty and the result is false.
                strPaperSize = new String( phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode );
            }
            catch ( Exception ex ) {
            }
            if ( ( strPaperSize.length() >= 1) && (strPaperSize.charAt( 0 ) == 0x01 ) ) {	// The value "01" represents "Enabled".
                bRet = true;
            }
        }
        finally {
            try {
                objPort.setAsyncMode( bAsyncMode );
            }
            catch ( Exception ex ) {
            }
        }
        return  bRet;
    }

    /**
     * <p>Get Device information.</p>
     *
     * @param strSendData Char data strings; what is send to as to IOCTL.
     * @param iControl    Control ID for IOCTL method.
     * @param objPort     PortHandler class
     * @return            acquired result data of IOCTL
     */
    public static PortHandlerIOStruct getDeviceInformation(String strSendData,
                                                           int iControl, BasePortControl objPort)
    {
        // The struct is fully filled in before the port check, so even a null port returns a
        // usable struct with recvByte 0 and nothing sent.
        PortHandlerIOStruct phis = new PortHandlerIOStruct();
        byte[] abySendData = null;

        try {
            // The NUL is appended before encoding, so the fallback to the platform default
            // encoding also sends the terminator.
            strSendData = strSendData + "\0";
            abySendData = strSendData.getBytes( m_CharacterCode );
        }
        catch ( Exception ex ) {
            abySendData = strSendData.getBytes();
        }
        // Replies longer than 127 bytes cannot fit this fixed buffer.
        byte[] abyRecvBuffer = new byte[127];

        phis.setCommandID(iControl);

        phis.setSendData(abySendData, abySendData.length);

        phis.setRecvBuffer(abyRecvBuffer);

        phis.setRecvByte(0);

        if (objPort == null) {
            return phis;
        }

        boolean bAsync = objPort.getAsyncMode();

        try {
            objPort.setAsyncMode(false);
        }
        catch ( Exception ex ) {
        }

        try {
            // An ioControl failure is swallowed and the struct returned as is; callers recognise
            // it by recvByte, which was set to 0 beforehand.
            objPort.ioControl(phis);
        }
        catch (Exception ex) {
            return phis;
        }
        finally {
            try {
                objPort.setAsyncMode(bAsync);
            }
            catch ( Exception ex ) {
            }
        }

        return phis;
    }

    /**
     * <p>Set Device information.</p>
     *
     * @param objName  Char data strings to as to IOCTL.
     * @param objValue Object class to as to IOCTL.
     * @param iControl Control ID for IOCTL method.
     * @param objPort  PortHandler class
     */
    public static void setDeviceInformation(String objName, Object objValue, int iControl, BasePortControl objPort)
    {
        byte[] abySendDataName = null;
        byte[] abySendDataValue = null;
        // Unlike getDeviceInformation, this method does not check for a null port, so the caller
        // must supply one.
        boolean bAsync = objPort.getAsyncMode();
        PortHandlerIOStruct phis = new PortHandlerIOStruct();

        try {
            objPort.setAsyncMode( false );
        }
        catch ( Exception ex ) {
        }

        try {
            abySendDataName = ( objName + "\0" ).getBytes( m_CharacterCode );
        }
        catch ( Exception ex ) {
            abySendDataName = ( objName ).getBytes();
        }

        try {
            switch (iControl) {
                // For this control code the raw byte array itself is the send data, with no name
                // and no receive buffer.
                case 1610874882 :
                    if ( objValue instanceof byte[] ) {
                        abySendDataValue = ( byte[] )objValue;
                    }
                    phis.setCommandID(iControl);
                    phis.setSendData(abySendDataValue, abySendDataValue.length);
                    phis.setRecvBuffer(null);
                    break;
                // For these two codes the NUL-terminated name is the send data and the encoded
                // value travels in the receive-buffer slot.
                case 1611071501:
                case 1611071502:
                    int iValue;
                    if ( objValue instanceof Integer ) {
                        iValue = ( ( Integer )objValue ).intValue();
                        // Only the low two bytes are written, little-endian, into a 4-byte array:
                        // 0x1234 gives {0x34, 0x12, 0, 0}.
                        abySendDataValue = new byte[4];
                        abySendDataValue[0] = ( byte )iValue;
                        abySendDataValue[1] = ( byte )(iValue >> 8);
                    }
                    else if ( objValue instanceof Long ) {
                        // The Long is cut to its low 32 bits, written little-endian into the first
                        // four bytes of an 8-byte array; the upper four stay zero.
                        iValue = ((Long) objValue).intValue();
                        abySendDataValue = new byte[8];
                        abySendDataValue[0] = ( byte )iValue;
                        abySendDataValue[1] = ( byte )(iValue >> 8);
                        abySendDataValue[2] = ( byte )(iValue >> 16);
                        abySendDataValue[3] = ( byte )(iValue >> 24);
                    }
                    else if ( objValue instanceof byte[] ) {
                        abySendDataValue = ( byte[] )objValue;
                        if (abySendDataValue.length == 0) {
                            // Returning here skips ioControl, but the finally block still restores
                            // the async mode.
                            return;
                        }
                    }

                    phis.setCommandID(iControl);
                    phis.setSendData(abySendDataName, abySendDataName.length);
                    phis.setRecvBuffer(abySendDataValue);
                    break;
                case 1611071503:
                    if ( objValue instanceof String ) {
                        if ( ((String)objValue).length() == 0 ) {
                            return;
                        }
                        // A NUL is appended only when absent, so "abc" and "abc\0" both encode to
                        // the same terminated bytes.
                        if ( !((String)objValue).endsWith("\0") ){
                            try
                            {
                                abySendDataValue = ( ( ( String )objValue ) + "\0" ).getBytes( m_CharacterCode );
                            }
                            catch ( Exception ex )
                            {
                                abySendDataValue = ( ( ( String )objValue ) + "\0" ).getBytes();
                            }
                        }
                        else {
                            try
                            {
                                abySendDataValue = ( ( ( String )objValue ) ).getBytes( m_CharacterCode );
                            }
                            catch ( Exception ex )
                            {
                                abySendDataValue = ( ( ( String )objValue ) ).getBytes();
                            }
                        }
                    }
                    else if ( objValue instanceof byte[] ) {
                        abySendDataValue = ( byte[] )objValue;
                        if (abySendDataValue.length == 0) {
                            return;
                        }
                    }

                    phis.setCommandID(iControl);
                    phis.setSendData(abySendDataName, abySendDataName.length);
                    phis.setRecvBuffer(abySendDataValue);
                    break;
            }
            // The mode is restored here after success and again in finally, so both success and
            // failure end in the caller's mode.
            objPort.ioControl(phis);
            objPort.setAsyncMode( bAsync );
        }
        catch ( Exception ex ) {
        	// async mode is restored in finally
        }
        finally {
        	try {
        		objPort.setAsyncMode( bAsync );
        	}
        	catch ( Exception ex ) {
        		// exception on restore is ignored
        	}
        }
    }

// ========== Internal method... ==========

    /**
     * <p>aquire operation system name.</p>
     * @return operation system name
     */
    protected static String getOSName() {
        // During static initialisation the field is still null, so this reads os.name; later calls
        // return the cached value.
        if ( m_OperatingSystem == null ) {
            return ( System.getProperty( "os.name" ) );
        }
        return ( m_OperatingSystem );
    }

    /**
     * <p>aquire character code.</p>
     * @return character code
     */
    protected static String getCharacterCode() {
        // Once cached, the encoding never changes for the life of the class, even if file.encoding
        // is altered later.
        if ( m_CharacterCode != null ) {
            return ( m_CharacterCode );
        }
        if ( m_OperatingSystem == null ) {
            m_OperatingSystem = getOSName();
        }
        if ( m_OperatingSystem.startsWith( "Windows" ) ) {
            return ( "UTF-16LE" );
        }
        return ( System.getProperty( "file.encoding" ) );
    }

    /**
     * <p>aquire length of NULL character on current character code.</p>
     * @return length of NULL character on current character code.
     */
    protected static int getNullLength() {
        // Zero means not yet computed; an unsupported encoding leaves iLen at 0, so the field
        // stays 0.
        if ( m_iNulllength != 0 ) {
            return ( m_iNulllength );
        }
        if ( m_CharacterCode == null ) {
            m_CharacterCode = getCharacterCode();
        }
        int iLen = 0;
        String strNull = new String( "\0" );
        try {
            iLen = strNull.getBytes( m_CharacterCode ).length;
        }
        catch ( Exception ex ) {
        }
        return ( iLen );
    }
}
