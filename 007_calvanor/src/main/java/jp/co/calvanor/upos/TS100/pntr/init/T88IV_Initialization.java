/*
 * Extends the inherited printer initialization with color handling and a stricter device check.
 * initializeObject and checkDetailInformation set the supported-function byte list reported by
 * GSI. analyzePrinterFunction and checkUserSetting fill the device color setting in
 * m_objDeviceInfo: the first from the function-111 reply, the second from a customization query
 * while the setting is still Integer.MIN_VALUE. decidePrinterSetting copies any requested color
 * into the device info before the inherited decision runs. createOtherUserSettingCommand emits a
 * color command only when the requested and device values differ.
 */
package jp.co.calvanor.upos.TS100.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class T88IV_Initialization extends T88III_Initialization
{
	//-----------------------------------------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------------------------------------
	// Nothing

	//-----------------------------------------------------------------------------------------------------
	// Interface Methods
	//-----------------------------------------------------------------------------------------------------
	/** Initialize object
	 * @param	iPortType			New port type
	 */
	protected void initializeObject(final int iPortType)
	{
		// The parent sets its defaults first, so the assignments below replace the inherited
		// values rather than being overwritten by them.
		super.initializeObject( iPortType );

		// Interface data
		m_abyGSISupportFunction = new byte[]{ 0x01,0x02,0x03,0x45, 0x6F,0x70,0x71 };
		m_abyGetKeyCodeCommand  = new byte[]{ 0x1D,0x28,0x4C,0x04,0x00,0x30,0x40,0x4B,0x43 };
		m_bCheckDeviceStrict    = true;
	}

	/** Check detail information
	 * @param	bEnable				detail information flag
	 */
	public void checkDetailInformation(final boolean bEnable)
	{
		super.checkDetailInformation(bEnable);

		// Either branch replaces the list the parent just set, so the parent's choice never
		// survives; enabling inserts 0x41 to 0x44 between 0x03 and 0x45.
		if(bEnable == true)
		{
			// Replaced report of GSI with those of GSH(Function A,B).
			m_abyGSISupportFunction = new byte[]{0x01,0x02,0x03,0x41,0x42,0x43,0x44,0x45, 0x6F,0x70,0x71};
		}
		else
		{
			m_abyGSISupportFunction = new byte[]{0x01,0x02,0x03,0x45, 0x6F,0x70,0x71};
		}
	}

	//-----------------------------------------------------------------------------------------------------
	// T88III_Initialization Override Methods
	//-----------------------------------------------------------------------------------------------------
	/** Analyze model number in getting firmware version
	 */
	protected void analyzeFirmwareVersionByID()
	{
	}
	/** Analyze printer function
	 * @param	iFunctionType		function type
	 * @param	abyData				printer information
	 * @exception JposException
	 */
	protected void analyzePrinterFunction(final int iFunctionType, final byte[] abyData) throws JposException
	{
		// Only function type 111 is handled here; other types go to the parent. Any exception that
		// is not a JposException, such as an index error from a too short abyData, is rethrown as
		// JPOS_E_FAILURE, while a JposException passes through unchanged.
		try {
			switch(iFunctionType)
			{
				case 111:
					// Both bits of 0x0C must be set, so 0x0E passes and 0x04 does not. When they
					// are, the device info, the current setting and the initialize setting all get
					// color value 1; otherwise nothing changes.
					if((abyData[3] & 0x0C) == 0x0C)
					{
						// color printing is specified here
						TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
						m_objDeviceInfo.setDeviceColorSetting( 1 );
						TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );

						m_objSetting.setColorSetting( 1 );
						m_objInitializeSetting.setColorSetting( 1 );
					}
					break;

				default:
					super.analyzePrinterFunction( iFunctionType, abyData );
					break;
			}
		}
		catch(JposException ex)
		{
			throw ex;
		}
		catch(Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.",ex);
		}
	}
	/** Check printer response type
	 * @param	iFunctionType		function type
	 * @return							response type
	 */
	protected int checkPrinterFuncResType(final int iFunctionType)
	{
		int iResponseType = -1;

		// Type 111 maps to response type 8; every other type keeps the parent's mapping.
		switch(iFunctionType)
		{
			case 111:
				iResponseType = 8;
				break;

			default:
				iResponseType = super.checkPrinterFuncResType( iFunctionType );
				break;
		}

		return iResponseType;
	}
	/** Create other user setting command
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		ByteArrayOutputStream	baos = new ByteArrayOutputStream();
		byte[]					abySetColorSetting = new byte[0];

		// A command is built only when a color was requested (not -1) and it differs from what the
		// device reports; otherwise the empty array yields an empty result.
		if((m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting()) &&
		   (m_objInitializeSetting.getColorSetting() != -1))
		{
		    abySetColorSetting = new byte[]{0x1d,0x28,0x45,0x04,0x00,0x05,0x00,0x00,0x00};

			// Example: requested 3 against device 1 sets bytes 7 and 8 to 0x01; requested 1 leaves
			// byte 8 at 0x00.
			abySetColorSetting[6] = 't';
			abySetColorSetting[7] = 0x01;
			if((m_objInitializeSetting.getColorSetting() & 2) == 2)
			{
				abySetColorSetting[8] = 0x01;
			}
		}

		// The catch only satisfies the checked IOException declared by OutputStream.write(byte[]).
		try{
			baos.write( abySetColorSetting );
		}catch(IOException ioe){}

		return baos.toByteArray();
	}
	/** Decide printer setting
	 * @exception JposException
	 */
	protected void decidePrinterSetting() throws JposException
	{
		// -1 means no color was requested; otherwise the request is written into the device info
		// before the parent decides, so the parent reads it as the device value.
		if(m_objInitializeSetting.getColorSetting() != -1)
		{
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
            m_objDeviceInfo.setDeviceColorSetting( m_objInitializeSetting.getColorSetting() );
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
		}

		super.decidePrinterSetting();
	}
	/** Check user setting
	 * @exception JposException
	 */
	protected void checkUserSetting() throws JposException
	{
		// The inherited printer function check runs before the color query; the query is skipped
		// whenever the device color setting is no longer Integer.MIN_VALUE.
		super.checkPrinterFunction();

		// Customization value query command.
		byte[] abyCustomizationCommand      		= new byte[]{0x1D,0x28,0x45,0x02,0x00,0x06,0x00};
		byte[] abyResponseData;

		if(m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE)
		{
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			// The wait mode, the command write and the reply wait all run while holding the
			// response object's lock.
			synchronized(m_objResponse.getSynchronizedObject())
			{
				abyCustomizationCommand[6] = 't';	// Color setting

				// Check color.
				try
				{
					// Set wait response mode
					m_objResponse.setWaitResponseMode(7);

					outputData( abyCustomizationCommand, true );

					//------------------------------------------------------
					// response wait
					//------------------------------------------------------
					abyResponseData = m_objResponse.waitResponse(7,m_lTimeout);
				}
				catch(JposException jex)
				{
					// On failure the wait mode is cleared and the lock-exit trace is written
					// before rethrowing.
					m_objResponse.resetWaitResponseMode();

					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jex;
				}

				// A null reply means nothing arrived within m_lTimeout and is reported as
				// JPOS_E_TIMEOUT.
				if(abyResponseData == null)
				{
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT,
										 	0,
											"Could not complete processing within the given amount of time.");
				}
				// Bit 1 is always set, and '2' in byte 6 adds bit 2, giving 3 for color and 1 for
				// any other byte.
				int iDeviceColorSetting = 1;
				if(abyResponseData[6] == '2')				// check Black or color ? ( 0x31 : Black, 0x32 : color)
				{
					iDeviceColorSetting |= 2;
				}
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
				m_objDeviceInfo.setDeviceColorSetting( iDeviceColorSetting );
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
			}
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}
	}
}
