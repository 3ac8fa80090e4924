package jp.co.calvanor.upos.T100.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>Title: T88II_Initialization</p>
 * <p>Description: UPOSDevice's Initialization class for TM-T88II</p>
 */

public class T88II_Initialization extends AbstractPrinterInitialization
{
	/**
	 * Power Reporting that was set in this class
	 */
	protected int m_iSetPowerReporting = -1;

	/**
	 * Initialize the following class members and the supported functions.<br>
	 *
	 * 		m_objDeviceInfo<br>
	 * 		m_abyGSISupportFunction<br>
	 * 		m_abyDLEEOTSupportFunction<br>
	 * 		m_abySettingCommand<br>
	 * 		m_abyOfflineResponseSetting
	 * @param iPortType 	The driver control port type.
	 */ 
	protected void initializeObject(int iPortType)
	{
		// About extension function
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Some of these functions are removed again below by port type, or later by firmware ID.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		m_abyGSISupportFunction = new byte[]
			{
				1, 2, 3, 69, 112, 113
			};

		m_abyDLEEOTSupportFunction = new byte[][]
			{
				new byte[]{1}, new byte[]{2},
				new byte[]{3}, new byte[]{4}
			};
		
		m_abySettingCommand = new byte[][]
														   {
														   		{
														   			0x1d, 0x50, -76, -76, 0x1b, 0x63, 0x33, 0x00, 0x1b,
																	0x63, 0x34, 0x00
														   		}
														   	};
	
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Paper size starts at 0 until the firmware check, a device reply or the user setting
		// supplies one.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	
        // Offline/power response memory switch settings depend on the port type
        switch(iPortType){
        // Port types 1, 3 and 5 get the sequence whose commands end in 0x00 instead of 0x01, and
        // lose functions 8192 and 16384.
        case 1:
		case 3:
		case 5:
			m_abyOfflineResponseSetting = new byte[]{0x1d,  0x28,  0x48,  0x03,  0x00,  0x31,  0x30,  0x00, 0x1d,  0x28,  0x4a,  0x02,  0x00,  0x01,  0x00,
				0x1d,  0x28,  0x4a,  0x02,  0x00,  0x02,  0x00};
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    		break;
        default:
			m_abyOfflineResponseSetting = new byte[]{0x1d,  0x28,  0x48,  0x03,  0x00,  0x31,  0x30,  0x01, 0x1d,  0x28,  0x4a,  0x02,  0x00,  0x01,  0x01,
					0x1d,  0x28,  0x4a,  0x02,  0x00,  0x02,  0x01};
        	break;
        }
		// 1 marks a power reporting setting as pending; -1 means nothing to write. It is cleared
		// by a matching device reply, by updateFactorySetting, or for firmware below ID 68.
		m_iSetPowerReporting = 1;
	}

    /**
     * Set up to the device the storage device memory switching settings.
     *
	 * @param iSetting 	Not used; the default memory switch is always 0.
     */ 
 	protected void setMemorySwitchSetting(int iSetting)
	{
		// iSetting is ignored; the default memory switch is always 0.
		m_objSetting.setDefaultMemSwitch(0);
	}

	/**
	 * Repeat the processing to match the correct TM-T88II UPOS device file state.
	 * @param afterOpen Indicates wether the request was received after opening.
	 */ 
	public void checkDetailInformation(boolean afterOpen)
	{
		super.checkDetailInformation(afterOpen);
		
		if (afterOpen)
		{
			// After open, functions 65 to 68 are added to the list used before open.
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
					1, 2, 3, 69, 112, 113
				};
		}
	}

	/**
	 * Repeat the processing according to the firmware version of UPOS device.
	 * <br>For TM-T88II device file<br>
	 * <br>Go correspondence by the firmware version, repeat  the following processing.<br>
	 * 		<br>&nbsp;&nbsp;Less than 43: &nbsp;&nbsp;The UPOS device's connection paper size is 8000<br>
	 * 		<br>&nbsp;&nbsp;Less than 68: &nbsp;&nbsp;Remove the extension function<br>
	 */ 
	protected void analyzeFirmwareVersionByID()
	{
		// Firmware below ID 68 lacks the extension functions.
		if (m_objDeviceInfo.getFirmID() < 68)
		{
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(524288);
			m_objDeviceInfo.removeOtherFunction(2097152);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
           
			// An empty response setting and -1 mean no power reporting change is written;
			// updateFactorySetting then returns early unless a receipt paper size is configured.
			m_abyOfflineResponseSetting = new byte[0];
			m_iSetPowerReporting = -1;
			
			if (m_iPortType == 0)
			{
			    // Function 4194304 is removed only for port type 0.
			    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.removeOtherFunction(4194304);
			    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}

		// T88II only
		if (m_objDeviceInfo.getFirmID() < 43)
		{
			// This check runs separately; firmware below 43 has already been through the one
			// above.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(8000);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/**
	 * It is necessary to evaluate the response the printer function of the T88II UPOS device, so this function is conditionally added.
	 * @param iFunctionType Type of the function to be checked.
	 * @return Returns the response type to be received according to the specified function.
	 */ 
	protected int checkPrinterFuncResType(int iFunctionType)
	{
		// Stays -1 for 113 when no power reporting change is pending.
		int iResponseType = -1;
		switch (iFunctionType)
		{
			
			case 112:
				
				iResponseType = 8;
				break;
			case 113:
				
				// Only evaluated while a power reporting setting is pending.
				if (m_iSetPowerReporting != -1)
				{
					iResponseType = 8;
				}		
				break;
			default:
				iResponseType = super.checkPrinterFuncResType(iFunctionType);
		}
		return iResponseType;
	}
	
	/**
	 * It is necessary to support the printer function evaluation of the T88II UPOS device, so this function is conditionally added.
	 * @param iFunctionType		Type of the function whose response is to be received.
	 * @param abyData	Data received for the printer function.
	 * @throws JposException When there's an error in the process.
	 */ 
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException
	{
		try
		{
			switch (iFunctionType)
			{
				case 112:
				    // Recording paper width change
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					// A reply shorter than two bytes throws here, and the outer catch reports it
					// as JposException 111.
					if (abyData[1] == 0x31)
					{
						
						m_objDeviceInfo.setDeviceRecPaperSize(5800);
					}	
					else
					{
						
						m_objDeviceInfo.setDeviceRecPaperSize(8000);
					}	
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
					
					// The width character is stored under TM.PrinterID.112, the same key
					// T100_Initialization reads the paper size from.
					GetPHInfomation.setDeviceInformation("TM.PrinterID.112", new String(abyData, 1, 1), 
						1611071503, m_objPortControl);
					break;
				case 113:
					// The pending value clears only when the reply agrees: '1' clears a pending 1,
					// anything else a pending 0. A mismatch stays pending, so updateFactorySetting
					// writes it.
					if (abyData[1] == 0x31)
					{
						
						if (m_iSetPowerReporting == 1)
						{
							m_iSetPowerReporting = -1;
						}	
					}
					else if (m_iSetPowerReporting == 0)
					{
						
						m_iSetPowerReporting = -1;
					}	
					
					break;
				default:
					super.analyzePrinterFunction(iFunctionType, abyData);
			}
		}
		catch (JposException ex)
		{
		    // Rethrown unchanged so it is not wrapped again by the generic catch below.
		    throw ex;
		}
		catch (Exception ex)
		{
		    throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}
	
	/**
	 * It is necessary to change the factory setting of the T88II UPOS device, so this function is conditionally added.
	 * For the command settings and control, it is necessary to refer to the manual for the T88II printer.
	 * @throws JposException When there's an error in the process.
	 */ 
	protected void updateFactorySetting() throws JposException
	{
	    // When Upos device do not have to write, don't operate. (Paper size remain at default value)
		if (m_iSetPowerReporting == -1 &&
			m_objInitializeSetting.getReceiptPaperSize() == -1)
		{
			
			return;
		}	
		
		// Only the low 8 bits of the ID go into the commands; ID 300 is sent as 44.
		int id = m_objDeviceInfo.getDeviceID();
		
		byte[] data1 = new byte[]
			{
				0x1c, 0x7c, 0x7f, (byte)id, 0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00
			};
		
		byte[] data2 = new byte[]
			{
				0x1d, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42
			};
		
		byte[] data3 = new byte[]
			{
				0x1c, 0x7c, 0x7f, (byte)id, 0x02, (byte)0xfd, 0x01, 0x00, 0x00
			};
		
		if (m_iSetPowerReporting == 0)
		{
			// The last byte of data2 carries both settings: 0x42 with 5800 paper becomes 0x43;
			// with reporting 0 it becomes 0x40, or 0x41 with 5800.
			data2[data2.length - 1] = 0x40;
		}
		
		int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		if(iRecPaperSize == -1)
		{
			// Falls back to the device's current size; any size but 5800 leaves the low bit clear.
			iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
		}
		
		if(iRecPaperSize == 5800)
		{
			data2[data2.length - 1] |= 0x01;
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// write(byte[]) declares IOException through OutputStream, but the in-memory stream does
		// not throw it.
		try
		{
			baos.write(data1);
			baos.write(data2);
			baos.write(data3);
		}
		catch (IOException ex)
		{
		}
		
		// The reset wait is started before the data is sent, so it covers the whole write; on
		// failure the wait is cancelled before the exception propagates.
		m_objPower.startDeviceResetRequest();
		try
		{
			outputData(baos.toByteArray(), true);
			m_objPower.waitDeviceReset();
		}
		catch (JposException jex)
		{
			m_objPower.cancelWait();
			throw jex;
		}
		
		// Cleared only after a successful write and wait; a failure leaves the setting pending.
		m_iSetPowerReporting = -1;
	}
	
	/**
	 * Determines the printer settings and replaces the original settings with the newly determined ones. 
	 * @throws JposException Encountered an error with the process.
	 */ 
	protected void decidePrinterSetting() throws JposException
	{
		// Determine the recording paper size
		if (m_objInitializeSetting.getReceiptPaperSize() != -1)
		{
			// A configured size of -1 keeps the size the device reported.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}
		
	/**
	 * Initialize the ASB status.<br>
	 * Add to the ASB status that the one corresponds to the device such as the cover open or paper empty to be found out.
	 */
 	protected void initializeASBInformation()
	{
 		// If a setter rejects its value, the setters after it are skipped, but the closing trace
 		// line is still written.
 		try
 		{
	 		TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
 			m_PrinterStateCapStruct.setASB_Offline(134217728);
	 		m_PrinterStateCapStruct.setASB_Cover(536870912);
	 		m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
	 		m_PrinterStateCapStruct.setASB_Autocutter(524288);
	 		m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
	 		m_PrinterStateCapStruct.setASB_Automatically(4194304);
	 		m_PrinterStateCapStruct.setASB_RecNearEnd(512);
	 		m_PrinterStateCapStruct.setASB_RecEnd(2048);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
 		}
 		catch(IllegalParameterException ex)
 		{
 	 		TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
 		}
	}
 	
}
