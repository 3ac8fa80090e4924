package jp.co.calvanor.upos.T82.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class T88IV_Initialization extends T88III_Initialization
{

	//-------------------------------------------------------------------------
	// Protected Method
	//-------------------------------------------------------------------------
	/**
	 * This method initializes an object.
	 */
	protected void initializeObject(int iPortType)
	{
		// The superclass runs first so that the fields below override its values.
		super.initializeObject(iPortType);
		
		//Set the gsi supported function flag
		m_abyGSISupportFunction = new byte []{0x01, 0x02, 0x03,
											  0x45, 0x6F, 0x70, 0x71};
		
		//Set the GSI command of getting the key code by model
		m_abyGetKeyCodeCommand = new byte []{0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
		
		//Set the strictness of device check
		m_bCheckDeviceStrict = true;
		return;
	}
	
	public void checkDetailInformation(boolean bProbing)
	{
    	super.checkDetailInformation(bProbing);
    	
    	//Set the gsi supported function flag
    	//This expands the supported function in checkDeviceInformation() if type B is connecting.
    	if(bProbing == true)
    	{
    		//Type B is connecting
    		m_abyGSISupportFunction = new byte []{0x01, 0x02, 0x03,
    											  0x41, 0x42, 0x43, 0x44,
    											  0x45, 0x6F, 0x70, 0x71};
		}
		
		else
		{
			//Type A is connecting
			m_abyGSISupportFunction = new byte []{0x01, 0x02, 0x03,
		  										  0x45, 0x6F, 0x70, 0x71};
    	}
    	
    	return;
	}
	
	/**
	 * <p>This method is doing nothing. </p>
	 */
	protected void analyzeFirmwareVersionByID()
	{
		return;
	}
	
	/**
	 * <p>Analyze the printer function.</p>
	 * @param iResponseType Type of the receipt response data.
	 * @param abyResData Receipt response data.
	 */
	protected void analyzePrinterFunction(int iResponseType, byte [] abyResData)
	                                                        throws JposException
	{
		try
		{
			// Analyze printer function
			switch(iResponseType)
			{
				// About CapColor
				case 111:
					
					// byte:3 MU_FUNCTION_8D
					if((abyResData[3] & 0x0c) == 0x0c)
					{
						// Supporting UB-R01
						TraceWriter.println("m_objDeviceInfo@" 
								+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2); // debug ----->
						m_objDeviceInfo.setDeviceColorSetting(1);
						TraceWriter.println("m_objDeviceInfo@" 
								+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2); // <----- debug 

						m_objSetting.setColorSetting(1);
						m_objInitializeSetting.setColorSetting(1);
					}
					break;
					
				default :
					super.analyzePrinterFunction(iResponseType, abyResData);
			}
		}
		catch(JposException je)
		{
			throw je;
		}
		catch(Exception e)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE,
					0, "No response from the device.", e);
		}
		return;
	}
	
	/**
	 * <p>Returns the data kind of the appointed printer function.</p>
	 * @param iCheckType Printer function type.
	 * @return Data kind.
	 */
	protected int checkPrinterFuncResType(int iCheckType)
	{
		//Response Type
		int iResponseType = -1;
		
		// Analyze printer function
		switch(iCheckType)
		{
			// About CapColor
			case 111:
				iResponseType = 8;
				break;
			default:
				iResponseType = super.checkPrinterFuncResType(iCheckType);
		}
		
		return iResponseType;
	}

	/**
	 * <p>CreateTransaction printer setting command.</p>
	 * @return printer setting command inforrmation.
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		// write command
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		//create colour setting command
		byte[] abyWrCmdSetColorSetting = new byte[0];
		// The command is built only when a setting was requested (not -1) and it differs from the
		// device value. Otherwise an empty array is returned.
		if((m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting())
			&& (m_objInitializeSetting.getColorSetting() != -1))
		{
			// UB-S01 only supports 2-color printing.
			// Color switching is disabled for other printers.
			abyWrCmdSetColorSetting = new byte[] {0x1D,0x28,0x45,0x04,0x00,0x05,0x00,0x00,0x00};
			abyWrCmdSetColorSetting[6] = 0x74; // SBCCMD
			abyWrCmdSetColorSetting[7] = 0x01;
			// Byte 8 follows bit 2 of the requested setting: 3 gives 0x01, 1 leaves 0x00.
			if((m_objInitializeSetting.getColorSetting() & 2) == 2)
			{
				abyWrCmdSetColorSetting[8] = 0x01;
			}
		}

		//Create a command	
		try
		{
			baos.write(abyWrCmdSetColorSetting);
		}
		catch (IOException e)
		{
		}

		return baos.toByteArray();
	}
	
	/**
	 * <p>Decide CapColor setting to initialize.</p>
	 */
	protected void decidePrinterSetting() throws JposException
	{
		// About CapColor
		if(m_objInitializeSetting.getColorSetting() != -1)
		{
			// UB-R01,R04 D only supports 2-color printing.
			// Color switching is disabled for other printers.
			TraceWriter.println("m_objDeviceInfo@" 
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2); // debug ----->
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			TraceWriter.println("m_objDeviceInfo@" 
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2); // <----- debug 

		}
		super.decidePrinterSetting();
	}
	
	protected void checkUserSetting() throws JposException
	{
		super.checkPrinterFunction();
		byte [] abyTxData = {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
		
		byte [] abyResData = null;
		
		// About CapColor(Directly access to the printer)
		// The value is not yet determined?
		if(m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE)
		{
			// Get the value.
			TraceWriter.println("m_objResponse.get()@" 
			+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2); // debug ----->
			// Setting the wait mode, sending and waiting all happen under one lock, so other code
			// locking the same object cannot run between these steps.
			synchronized (m_objResponse.getSynchronizedObject())
			{
				// SBCCMD - Get the number of color.
				abyTxData[6] = 0x74;
				try
				{
					m_objResponse.setWaitResponseMode(7);
					// Send the command
					outputData(abyTxData, true);
					
					// Wait for reception from depending on the adaptive command table
					abyResData = m_objResponse.waitResponse(7, m_lTimeout);
				}
				catch (JposException e)
				{
					// The wait mode is cleared before rethrowing, so a failed send or wait does
					// not leave mode 7 pending.
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" 
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2); // <----- debug
					
					throw e;
				}
				// Failed to receive?
				if (abyResData == null)
				{
					TraceWriter.println("m_objResponse.get()@" 
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2); // <----- debug
					// Time out
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
							"Could not complete processing within the given amount of time.");
				}
				// Set the value.
				int iResValue = 1;
				// Only the byte at index 6 decides the result: '2' gives 1 | 2 = 3, any other
				// value gives 1, so bit 1 is always set.
				if (abyResData[6] == '2')
				{
					// UB-R01,R04 Type D supper 2-Color Print. 
					iResValue |= 2;
				}
				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2); // debug ----->
				m_objDeviceInfo.setDeviceColorSetting(iResValue);
				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2); // <----- debug

			}
			TraceWriter.println("m_objResponse.get()@" 
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2); // <----- debug
		}
	}
}
