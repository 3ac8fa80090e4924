/*
 * Adapts the inherited printer initialization to one device model. It puts in its own
 * function-code lists and setting command, then reads identity and capability values from the port
 * handler into m_objDeviceInfo. getDeviceInformation sends a fixed series of queries through
 * GetPHInfomation. It decodes each reply as text in a character set chosen from the operating
 * system, drops the trailing terminator, and stores the language type, receipt paper size, type
 * ID, manufacturer, serial number and, when detail checking is off, firmware version and device
 * name. The only state this class adds is m_bFirstInitialized, which makes later calls skip the
 * queries once a manufacturer name has been read.
 */
package jp.co.calvanor.upos.T82.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * Every override here either calls the parent first and then replaces what the parent set, or
 * disables the parent's step outright.
 */
public class T82_Initialization extends T88IV_Initialization{

	/********************************************************/
	/**                                                   	*/
	/**                   Member variable                 	*/
	/**                                                   	*/
	/********************************************************/
    /****************************
     *  initalize function flag
     ****************************/
	protected boolean m_bFirstInitialized = false;
	
	/********************************************************/
	/**                                                   	*/
	/**                   Method Area                  	 	*/
	/**                                                   	*/
	/********************************************************/
    /*-------------------------------------------------------------------------
        Method Name : initializeObject
        Function    : Initialize object
        Parameter   : [in]iPortType
        Return      : None
     ------------------------------------------------------------------------*/
	@Override
	protected void initializeObject( int iPortType )
	{
		// The parent must run first, because the assignments below overwrite the support list, the
		// setting command and the paper size that it leaves behind.
		super.initializeObject( iPortType );
		m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x45, 0x70, 0x71 };
		// The outer array holds exactly one command sequence.
		m_abySettingCommand = new byte[][] {{ 29, 80, (byte)203, (byte)203, 27, 99, 51, 0, 27, 99, 52, 0 }};
		/*------ TRACE ------*/
        TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
        /*-------------------*/
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		/*------ TRACE ------*/
        TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
        /*-------------------*/
		m_bCheckEPSONDevice = true;
	}
	
    /*-------------------------------------------------------------------------
        Method Name : checkDetailInformation
        Function    : get the GS I,GS(A function enable information from device
        Parameter   : [in]bFlag : flge of the function enable information
        Return      : None
     ------------------------------------------------------------------------*/
    @Override
    public void checkDetailInformation(boolean bFlag){
    	super.checkDetailInformation( bFlag );
    	// With the flag set, the list has ten codes, including 0x41 to 0x44. Without it, the list
    	// shrinks to four codes and drops 0x02 and 0x45.
    	if(bFlag){
    		m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71 };
    	}else{
    		m_abyGSISupportFunction = new byte[] { 0x01, 0x03, 0x70, 0x71 };
    	}
    }
    
    /*-------------------------------------------------------------------------
        Method Name : getDeviceInformation
        Function    : getDeviceInformation
        Parameter   : None
        Return      : None
     ------------------------------------------------------------------------*/
    protected void getDeviceInformation()
    {
    	// The terminator length is measured by encoding a single NUL character in the same
    	// character set that is used later to decode replies.
    	String strNull = new String( "\0" );
    	String CharacterCode = null;
    	String OperatingSystem = null;
    	OperatingSystem = System.getProperty("os.name");
    	// On Windows, replies are decoded as UTF-16LE. On any other system, the JVM's
    	// file.encoding property is used instead.
    	if( OperatingSystem.startsWith("Windows") ) {
    		CharacterCode = "UTF-16LE";
    	}
    	else {
    		CharacterCode = System.getProperty("file.encoding");
    	}
    	// Stays 1 when the character-set name is not supported and getBytes throws, because the
    	// exception is swallowed.
    	int iNulllength = 1;
    	try{
        	// Example: in UTF-16LE the NUL encodes to 2 bytes, so a 10-byte reply gives 8 bytes of
        	// text, which is 4 characters. In a single-byte set, 1 byte is cut.
        	iNulllength = strNull.getBytes(CharacterCode).length;
    	}catch( Exception ex ){
    	}
    	// When the port is not a port handler, the paper size is reset to 0 and nothing is
    	// queried. This check comes before the m_bFirstInitialized test, so it repeats on every
    	// call.
    	if( !( m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct ) ) {
            /*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
            /*-------------------*/
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			/*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
            /*-------------------*/
			return;
		}
    	// Set only after a manufacturer name has been read, so every later call returns here
    	// without querying the device again.
    	if( m_bFirstInitialized )
			return;
    	/******************
    	 *  Language ID
    	 ******************/
    	boolean bAsyncMode = true;
        // Every query goes through m_objPortControl and returns a PortHandlerIOStruct. Only
        // getRecvData and getRecvByte are read from it.
        PortHandlerIOStruct phis
                = GetPHInfomation.getDeviceInformation( "TM.PrinterID.69",
    									1074200587, 
    									m_objPortControl );
		try {
			// The terminator bytes are excluded from the decoded text. If the reply is shorter
			// than the terminator, the negative length makes the String constructor throw, the
			// exception is caught, and the language is left unset.
			String strCheckChars = new String( phis.getRecvData(), 0
						, phis.getRecvByte() - iNulllength
						, CharacterCode);
			// An empty reply leaves the language type unchanged, because analyzeLanguage is only
			// reached with at least one character.
			if(strCheckChars.length() >= 1)
			{
				analyzeLanguage(strCheckChars);
			}
		} catch (Exception ex) {
		}
		
    	/******************
    	 *  PaperSize
    	 ******************/
		phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.112",
    									1074200587, 
    									m_objPortControl );
		// Starts empty, so a failed decode makes the length test below false and leaves the paper
		// size untouched.
		String strPaperSize = "";
		try {
			strPaperSize = new String( phis.getRecvData(), 0
						, phis.getRecvByte() - iNulllength
						, CharacterCode);
		} catch (Exception ex) {
		}
		// Only the first character counts: '1' gives 5800 and anything else gives 8000. The same
		// key is written back with a single character by analyzePrinterFunction in
		// T88II_Initialization.
		if(strPaperSize.length() >= 1)
		{
            /*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
            /*-------------------*/
            
            if( strPaperSize.charAt( 0 ) == '1' ) {
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			}
			else {
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			
            /*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
            /*-------------------*/
		}
		
    	/******************
    	 *  TypeID
    	 ******************/
		phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.2",
    									1074200586, 
    									m_objPortControl );
		// The type ID is taken only when the reply is exactly 4 bytes long. Any other length
		// leaves it unchanged.
		int iRecvDataLen = phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();
		if( iRecvDataLen == 4){
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer,0,baOffset,0,iRecvDataLen);
			// The bytes are read as a little-endian int. For example, 01 00 00 00 becomes 1, and
			// 00 01 00 00 becomes 256.
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
            /*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
            /*-------------------*/
            
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			
            /*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
            /*-------------------*/
        }
        /******************
		 *  ManufacturerName
		 ******************/
		phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.66",
    									1074200587, 
    									m_objPortControl );
		try {
			// Decoded in the same way as the language reply. A reply shorter than the terminator
			// throws and is caught.
			String strManufacturerName = new String( phis.getRecvData(), 0
						, phis.getRecvByte() - iNulllength
						, CharacterCode);
			if(strManufacturerName.length() >= 1)
			{
	            /*------ TRACE ------*/
	            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
	            /*-------------------*/

				m_objDeviceInfo.setManufacturerName(strManufacturerName);
                // This is the only place the first-initialization flag is set, so the queries stop
                // only after a nonempty manufacturer name has been read.
                m_bFirstInitialized = true;

                /*------ TRACE ------*/
	            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
	            /*-------------------*/
			}
		} catch (Exception ex) {
            /*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
            /*-------------------*/
		}
    	/******************
		 *  Serial NO
		 ******************/
		phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.68",
    									1074200587, 
    									m_objPortControl );

		try {
			// The serial number is stored only when it decodes to at least one character. A failed
			// decode just writes the closing trace line.
			String strSerialNo = new String( phis.getRecvData(), 0
						, phis.getRecvByte() - iNulllength
						, CharacterCode);
			if(strSerialNo.length() >= 1)
			{
	            /*------ TRACE ------*/
	            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
	            /*-------------------*/

				m_objDeviceInfo.setSerialNo(strSerialNo);
				
	            /*------ TRACE ------*/
	            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
	            /*-------------------*/
			}
		} catch (Exception ex) {
            /*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
            /*-------------------*/
		}
		// The firmware version and device name are queried only when detail checking is switched
		// off in the initialize settings.
		if(!m_objInitializeSetting.getCheckDetailInfo())
		{
	    	/******************
	    	 *  FirmwareVersion
	    	 ******************/
			phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.65",
	    									1074200587, 
	    									m_objPortControl );

			try {
				// Decoded the same way as the other text replies. An empty or failed reply leaves
				// the stored firmware version as it was.
				String strFirmVersion = new String( phis.getRecvData(), 0
							, phis.getRecvByte() - iNulllength
							, CharacterCode);
				if(strFirmVersion.length() >= 1)
				{
		            /*------ TRACE ------*/
		            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
		            /*-------------------*/

					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					
		            /*------ TRACE ------*/
		            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
		            /*-------------------*/
				}
			} catch (Exception ex) {
		            /*------ TRACE ------*/
		            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
		            /*-------------------*/
			}
	    	/******************
	    	 *  controllerName
	    	 ******************/
			phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.67",
	    									1074200587, 
	    									m_objPortControl );

			try {
				// The device name stored here is what T88III_Initialization compares against and
				// returns for setting ID -2.
				String strDeviceName = new String( phis.getRecvData(), 0
						, phis.getRecvByte() - iNulllength
						, CharacterCode);
				if(strDeviceName.length() >= 1)
				{
		            /*------ TRACE ------*/
		            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
		            /*-------------------*/

					m_objDeviceInfo.setDeviceName(strDeviceName);
					
		            /*------ TRACE ------*/
		            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
		            /*-------------------*/
				}
			} catch (Exception ex) {
		            /*------ TRACE ------*/
		            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
		            /*-------------------*/
			}
	    }
    }
   
    /*-------------------------------------------------------------------------
    	Method Name : checkUserSetting
    	Function    : Check current settings that have been made from the user
    				  with the values that the user wants to set this time.
    	Parameter   : None
    	Return      : None
     ------------------------------------------------------------------------*/
	@Override
	protected void checkUserSetting() throws JposException{
	}
	
    /*-------------------------------------------------------------------------
        Method Name : createOtherUserSettingCommand
        Function    : Configure setting depending on user settings, such as the
                      kind of device, kind of paper, and kind of interface, etc.
        Parameter   : None
        Return      : command data
     ------------------------------------------------------------------------*/
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		// An empty array, so no extra user-setting bytes are added for this model.
		byte[] abyCommand = new byte[0];
		
		return abyCommand;
	}
	
    /*-------------------------------------------------------------------------
        Method Name : analyzeLanguage
        Function    : Analyze the language of the device
        Parameter   : [in]strLanguage : language information of the device
        Return      : None
     ------------------------------------------------------------------------*/
	protected void analyzeLanguage(String strLanguage)
	{
		// Upper-casing makes every match below case-insensitive. For example, "Japanese kanji"
		// becomes "JAPANESE KANJI" and matches the first test.
		String strCheckChars = strLanguage.toUpperCase();
		// 0x0010 is both the default and the GB18030 result, so any text that matches nothing ends
		// up as 0x0010.
		int iDeviceLanguageType = 0x0010;
		
		// The first match wins. For example, text containing both "JAPANESE" and "BIG-5" gives
		// 0x0002.
		if(strCheckChars.indexOf("JAPANESE") != -1) {
			iDeviceLanguageType = 0x0002;
		}
		else if(strCheckChars.indexOf("GB2312") != -1) {
			iDeviceLanguageType = 0x0008;
		}
		else if(strCheckChars.indexOf("GB18030") != -1) {
			iDeviceLanguageType = 0x0010;
		}
		else if(strCheckChars.indexOf("BIG-5") != -1) {
			iDeviceLanguageType = 0x0004;
		}
		else if(strCheckChars.indexOf("THAI 1 PASS") != -1
			|| strCheckChars.indexOf("THAI 3 PASS") != -1
			|| strCheckChars.indexOf("VIETNAMESE") != -1) {
			// Any one of the three substrings is enough to select 0x0020.
			iDeviceLanguageType = 0x0020;
		}
		else {
			iDeviceLanguageType = 0x0010;
		}
		if(iDeviceLanguageType == 0x0001)
		{
			iDeviceLanguageType = 0x0020;
		}

        /*------ TRACE ------*/
        TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
        /*-------------------*/
        
		m_objDeviceInfo.setDeviceLanguageType(iDeviceLanguageType);
		
		/*------ TRACE ------*/
        TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
        /*-------------------*/
		
	}
	
}
