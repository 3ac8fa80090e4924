/*
 * Narrows the T88IV initialization: function 0x6F leaves the GSI list, the user-setting check and
 * the extra setting command do nothing, and receipt near-end is cleared from the ASB information.
 * getDeviceInformation reads identity values through the port handler, decoding each string reply
 * without its trailing terminator. It sets language, paper size, type ID, manufacturer and serial
 * number, and also firmware version and device name when detail checking is off. Once a
 * manufacturer name has been read, m_bFirstInitialized stops repeat reads on port-handler ports.
 */
package jp.co.calvanor.upos.TS100.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public class TS100_Initialization extends T88IV_Initialization
{
	/**
	 * Set only after a non-empty manufacturer name is read; while it is true, getDeviceInformation
	 * returns at once for PortHandlerInitStruct ports. Nothing here clears it.
	 */
	protected boolean m_bFirstInitialized = false;

	/**
	 * @see T88IV_Initialization#initializeObject(int)
	 */
	protected void initializeObject(final int iPortType)
	{
		super.initializeObject( iPortType );

		// Interface data
        m_abyGSISupportFunction   = new byte[]{0x01,0x02,0x03,0x45, 0x70,0x71};
        // A single setting command replaces the inherited list.
        m_abySettingCommand = new byte[][]{
        		new byte[]{0x1D,0x50,(byte)0xCB,(byte)0xCB,0x1B,0x63,0x33,0x00,0x1B,0x63,0x34,0x00}
        	};
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
    	// Integer.MIN_VALUE marks the receipt paper size as not yet read; getDeviceInformation
    	// later sets 5800, 8000 or 0.
    	m_objDeviceInfo.setDeviceRecPaperSize( Integer.MIN_VALUE );
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
	}
	/**
	 * @see T88IV_Initialization#checkDetailInformation(boolean)
	 */
	public void checkDetailInformation(final boolean bEnable)
	{
		super.checkDetailInformation(bEnable);

		// As in the parent, either branch replaces the list just set; enabling inserts 0x41 to
		// 0x44 after 0x03.
		if(bEnable == true)
		{
			// Replaced report of GSI with those of GSH(Function A,B).
			m_abyGSISupportFunction = new byte[]{0x01,0x02,0x03,0x41,0x42,0x43,0x44,0x45, 0x70,0x71};
		}
		else
		{
			m_abyGSISupportFunction = new byte[]{0x01,0x02,0x03,0x45, 0x70,0x71};
		}
	}
	/**
	 * Get device information through the port handler.
	 */
	protected void getDeviceInformation()
	{
		String strNull = new String("\0");
		String CharacterCode = null;
		
		String OperatingSystem = null;
		
		OperatingSystem = System.getProperty("os.name");
		
		// On Windows, replies are decoded as UTF-16LE; other systems use the JVM's file.encoding.
		if(OperatingSystem.startsWith("Windows"))
		{
			CharacterCode = "UTF-16LE";
		}
		else
		{
			CharacterCode = System.getProperty("file.encoding");
		}

        //Get $00, Unicode : $0000
        int iNulllength = 1;
		// The terminator's byte length is cut from every string reply. It is 2 under UTF-16LE, so
		// a 10-byte reply decodes 8 bytes into 4 characters, and 1 for UTF-8. It stays at 1 if the
		// encoding name is rejected.
		try {
			iNulllength = strNull.getBytes(CharacterCode).length;
 		} catch(Exception ex){}

		// Is port initialize struct PortHandlerInitStruct ?
		if(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)
		{
			// Device information was already obtained, skip getting it again.
			if(m_bFirstInitialized)
			{
				return ;
			}
		}
		else
		{
			// Device information is not obtained for this port, paper size is cleared.
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
	        m_objDeviceInfo.setDeviceRecPaperSize( 0 );
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
			return;
		}

		PortHandlerIOStruct phis;
		
	    phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 0x4007000B, m_objPortControl);

		// A reply shorter than the terminator makes the String constructor throw, and the empty
		// catch then skips the language value.
		try
		{
			String strCheckChars = new String( phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode );
			if(strCheckChars.length() >= 1 )
			{
				analyzeLanguage( strCheckChars );
			}
		}
		catch(Exception ex)
		{}

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 0x4007000B, m_objPortControl);

		// Set paper size.
		String strPaperSize = "";
		try
		{
			strPaperSize = new String( phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode );
		}
		catch(Exception ex)
		{}

		if(strPaperSize.length() >= 1)
		{
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// Only the first character counts: '1' gives 5800 and anything else gives 8000. An
			// empty or failed reply keeps the previous size.
			if(strPaperSize.charAt(0) == '1')
			{
				m_objDeviceInfo.setDeviceRecPaperSize( 5800 );
			}
			else
			{
				m_objDeviceInfo.setDeviceRecPaperSize( 8000 );
			}
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

	    phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 0x4007000A, m_objPortControl);

		int iRecvDataLen = phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();

		// The type ID is taken only from an exactly 4-byte reply, read little-endian, so bytes
		// 0x01,0x02,0x00,0x00 give 0x0201, which is 513.
		if( iRecvDataLen==4 )
		{
			byte[] baOffset = new byte[iRecvDataLen] ;
			System.arraycopy( abyRecvBuffer, 0, baOffset, 0, iRecvDataLen );
	 		ByteBuffer bb = ByteBuffer.allocate( baOffset.length );
			bb.order( ByteOrder.LITTLE_ENDIAN );
			bb.put( baOffset );
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
			m_objDeviceInfo.setTypeID(bb.getInt( 0 ));
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
		}

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 0x4007000B, m_objPortControl);

		try
		{
			String strManufacturerName = new String( phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode );
			if(strManufacturerName.length() >= 1)
			{
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
				m_objDeviceInfo.setManufacturerName( strManufacturerName );
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );

				// Only a non-empty manufacturer name marks the information as read, so an empty or
				// failed read here lets the next call query everything again.
				m_bFirstInitialized = true;
			}
		}
		catch(Exception ex)
		{
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
		}

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 0x4007000B, m_objPortControl);

		try
		{
			String strSerialNo = new String( phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode );
			if(strSerialNo.length() >= 1)
			{
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
				m_objDeviceInfo.setSerialNo( strSerialNo );
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
			}

		}
		catch(Exception ex)
		{
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
		}

		// Firmware version and device name are queried only when detail-information checking is
		// off.
		if(!m_objInitializeSetting.getCheckDetailInfo())
		{
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 0x4007000B, m_objPortControl);

 			try
			{
				String strFirmVersion = new String( phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode );
				if(strFirmVersion.length() >= 1)
				{
					TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
					m_objDeviceInfo.setFirmVersion( strFirmVersion );
					TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
				}

			}
			catch(Exception ex)
			{
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
			}

		    phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 0x4007000B, m_objPortControl);

			try
			{
				String strDeviceName = new String( phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode );
				if(strDeviceName.length() >= 1)
				{
					TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
					m_objDeviceInfo.setDeviceName( strDeviceName );
					TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
				}

			}
			catch(Exception ex)
			{
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
			}
		}
	}

	/**
	 * @throws JposException
	 * @see T88IV_Initialization#checkUserSetting()
	 */
	protected void checkUserSetting() throws JposException
	{
		// User setting is not checked for this model.
	}

	/**
	 * @throws JposException
	 * @see T88IV_Initialization#createOtherUserSettingCommand()
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		// An empty command means no color or other user setting is sent during initialization.
		return new byte[0];
	}
	/**
	 * Initialize ASB information; receipt near end is not reported.
	 */
	protected void initializeASBInformation()
	{
		try
		{
			// Near-end is set to 0 after the parent fills the ASB information. An
			// IllegalParameterException from either call only closes the trace and leaves whatever
			// had been set.
			super.initializeASBInformation();
			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2 );
			m_PrinterStateCapStruct.setASB_RecNearEnd( 0 );
			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2 );
		}
		catch(IllegalParameterException ex)
		{
			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2 );
		}
	}
}
