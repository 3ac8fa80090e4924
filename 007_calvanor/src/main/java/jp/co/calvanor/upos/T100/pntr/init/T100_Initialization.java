/*
 * Sets up printer initialization for this model on top of T88IV_Initialization. initializeObject
 * replaces the supported-function list and setting command. checkDetailInformation picks a longer
 * or shorter function list depending on whether the call comes after open. getDeviceInformation
 * reads language, paper size, model ID, manufacturer, serial number and optionally firmware and
 * name from the port handler into m_objDeviceInfo, trimming the NUL terminator whose byte length
 * depends on the encoding. Once a manufacturer name has been read, m_bFirstInitialized makes later
 * getDeviceInformation calls skip all queries.
 */
package jp.co.calvanor.upos.T100.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * <p>
 * Title: T100_Initialization
 * </p>
 * <p>
 * Description: UPOSDevice's Initialization class for TM-T100
 * </p>
 * 
 */
public class T100_Initialization extends T88IV_Initialization
{
	/**
	 * Set only after a non-empty manufacturer name is read; while true, getDeviceInformation
	 * returns before sending any query, and nothing shown resets it.
	 */
	protected boolean m_bFirstInitialized = false;
	
	protected void initializeObject(int iPortType)
	{
		super.initializeObject(iPortType);

		m_abyGSISupportFunction = new byte[]
		{
			1, 2, 3, 69, 112, 113
		};
		m_abySettingCommand = new byte[][]
											   {
											   		{
											   			0x1d, 0x50, -53, -53, 0x1b, 0x63, 0x33, 0x00, 0x1b,
														0x63, 0x34, 0x00
										   		    }
		    									};
		
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Integer.MIN_VALUE stays until getDeviceInformation stores 0, 5800 or 8000.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		
		m_bCheckEPSONDevice = true;
	}
	
	public void checkDetailInformation(boolean afterOpen)
	{
		super.checkDetailInformation(afterOpen);
		
		// After open the list gains IDs 65 to 68; before open it also drops 2 and 69, leaving 1,
		// 3, 112 and 113.
		if (afterOpen)
		{
			m_abyGSISupportFunction = new byte[]
			{
				1, 2, 3, 65, 66, 67, 68,
				69, 112, 113
			};
		}
		else
		{
			m_abyGSISupportFunction = new byte[]
				{
					1,
					3,
					112, 113
				};
		}
	}

	/**
	 * Analyze the printer and get  the setting currently set to the device.
	 */
	protected void getDeviceInformation()
	{
		//Encoding determination processing
		String strNull = new String("\0");
		String CharacterCode = null;
		String OperatingSystem = null;
	    // The encoding chosen here decodes every string returned by the port-handler queries
	    // below.
	    OperatingSystem=System.getProperty("os.name");
		if (OperatingSystem.startsWith("Windows")){
			// On Windows the encoding is fixed to "UTF-16LE".
			CharacterCode = "UTF-16LE";
	    }else{
			// Otherwise the platform default encoding is used.
	    	CharacterCode = System.getProperty("file.encoding");
	  	}
		// Retrieve byte size of null characters
	    int iNulllength = 1;
		try{
			// Byte length of one NUL in that encoding, e.g. 2 for UTF-16LE or 1 for UTF-8; each
			// decoded string drops this many trailing bytes. If the encoding name is unsupported,
			// the exception is swallowed and the value stays 1.
			iNulllength = strNull.getBytes(CharacterCode).length;
		}catch(Exception ex){}

		// When the port's init struct is not a PortHandlerInitStruct, only the paper size is set,
		// to 0, and no query is sent.
		if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)){
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
					2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode())
					+ " - out", 2);
			return;
		}
		if(m_bFirstInitialized){
            return;
		}
		// Type code passed with every string query; the model ID query below uses a different
		// code.
		int iType = 1074200587;
		int offset = 0;
		
        boolean requestCodePage = true;
		// Read language information
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.69",iType ,  m_objPortControl);
		try {
			// If the received byte count is smaller than the terminator length, the String
			// constructor throws and the catch leaves the language unset.
			String strDeviceSpecifier = new String(phis.getRecvData(), offset, phis.getRecvByte()-iNulllength, CharacterCode);
			if (strDeviceSpecifier.length() >= 1) {
				analyzeLanguage(strDeviceSpecifier);
			}
           	} catch(Exception ex) {
				// Do nothing
			}
            
            // Read paper size information
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112",iType ,  m_objPortControl);
            String strPaperSize = "";
    		try {
    			strPaperSize = new String(phis.getRecvData(), offset, phis.getRecvByte()-iNulllength, CharacterCode);
    		}catch(Exception ex)
    		{
    			//nothing to do
    		}

		if (strPaperSize.length() >= 1)
		{
			TraceWriter.println("m_objDeviceInfo@"
				+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
				2);
			// A first character of '1' gives 5800 and any other gives 8000; an empty or failed
			// read leaves the size as it was.
			if (strPaperSize.charAt(0) == '1')
			    m_objDeviceInfo.setDeviceRecPaperSize(5800);
			else
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode())
					+ " - out", 2);
		}
		
        /* Acquire model ID */
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2",1074200586 ,  m_objPortControl);
        int iRecvDataLen = phis.getRecvByte();
        byte[] abyRecvBuffer = phis.getRecvData();

        ByteBuffer bb;
        byte[] baOffset;

        // Only an exact 4-byte reply is used, read as a little-endian int: bytes 0x0A 0x00 0x00
        // 0x00 give type ID 10. Any other length leaves the type ID unchanged.
        if(iRecvDataLen == 4){ 
            baOffset = new byte[iRecvDataLen];
            System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
            bb = ByteBuffer.allocate( baOffset.length );
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);
            TraceWriter.println("m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                    2);
            m_objDeviceInfo.setTypeID(bb.getInt( 0 ));
            TraceWriter.println("m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                    2);
        }

        // Read the manufacturer of the device
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66",
				iType,
				m_objPortControl);
		try {
			String strManufacturerName = new String(phis.getRecvData(), offset, phis
					.getRecvByte()-iNulllength, CharacterCode);
			if (strManufacturerName.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode())
						+ " - in", 2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode())
						+ " - out", 2);
				// Marking initialization done here rather than at the end means later calls skip
				// all queries once the manufacturer name is known, even if the serial, firmware or
				// name reads fail.
				m_bFirstInitialized = true;
			}
		} catch(Exception ex) {
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode())
					+ " - out", 2);
		}
		
		// Read serial number information
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68",
				iType,
				m_objPortControl);
		try {
			String strSerialNo = new String(phis.getRecvData(), offset, phis
					.getRecvByte()-iNulllength, CharacterCode);
			if (strSerialNo.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode())
						+ " - in", 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode())
						+ " - out", 2);
			}
		} catch(Exception ex) {
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode())
					+ " - out", 2);
		}
		
		// Firmware version and device name are read only when the check-detail setting is off.
		if(!m_objInitializeSetting.getCheckDetailInfo()){
			
			// get firmware version information
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65",
					iType,
					m_objPortControl);
			try {
				String strFirmVersion = new String(phis.getRecvData(), offset, phis
						.getRecvByte()-iNulllength, CharacterCode);
				if (strFirmVersion.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - in", 2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println("m_objDeviceInfo@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - out", 2);
				}
			} catch(Exception ex) {
				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode())
						+ " - out", 2);
			}
			
			// Read device name information
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67",
					iType,
					m_objPortControl);
			try {
				String strDeviceName = new String(phis.getRecvData(), offset, phis
						.getRecvByte()-iNulllength, CharacterCode);
				if (strDeviceName.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - in", 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println("m_objDeviceInfo@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - out", 2);
				}			
			} catch(Exception ex) {
				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode())
						+ " - out", 2);
			}
		}
	}

	/**
	 * Empty override: nothing is checked and nothing is thrown.
	 */
	protected void checkUserSetting() throws JposException
	{
		//There are no user settings.
	}
	
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		// Empty array, so this class adds no bytes of other user-setting commands.
		byte[] comm = new byte[]
		{
			
		};
		return comm;
	}
	
	protected void analyzeLanguage(String strDeviceSpecifier)
	{
		// Upper-casing makes the matches case-insensitive. Branches are tried in order and the
		// first hit wins, so "JAPANESE GB2312" yields 2. With no match the type stays 16, the same
		// value as for GB18030.
		strDeviceSpecifier = strDeviceSpecifier.toUpperCase();
		int iDeviceLanguageType = 16;
		if (strDeviceSpecifier.indexOf("JAPANESE") != -1)
		{
			iDeviceLanguageType = 2;
		}
		else if (strDeviceSpecifier.indexOf("GB2312") != -1)
		{
			iDeviceLanguageType = 8;
		}
		else if (strDeviceSpecifier.indexOf("GB18030") != -1)
		{
			iDeviceLanguageType = 16;
		}
		else if (strDeviceSpecifier.indexOf("BIG-5") != -1)
		{
			iDeviceLanguageType = 4;
		}
		else if (strDeviceSpecifier.indexOf("THAI 1 PASS") != -1 || 
				strDeviceSpecifier.indexOf("THAI 3 PASS") != -1 ||
				strDeviceSpecifier.indexOf("VIETNAMESE") != -1)
		{
			iDeviceLanguageType = 32;
		}
		
		if (iDeviceLanguageType == 1)
		{
			iDeviceLanguageType = 32;
		}

		TraceWriter.println("m_objDeviceInfo@"
			+ Integer.toHexString(m_objDeviceInfo.hashCode())
			+ " - in",
			2);
		
		m_objDeviceInfo.setDeviceLanguageType(iDeviceLanguageType);
		
		TraceWriter.println("m_objDeviceInfo@"
			+ Integer.toHexString(m_objDeviceInfo.hashCode())
			+ " - out",
			2);
	}
}
