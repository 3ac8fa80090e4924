package jp.co.calvanor.upos.m50.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * The class for the devices and setting commands are different from the
 * super class's.
 */
public class m50_Initialization extends AbstractPrinterInitialization
{
	/**
	 * First initialization completion flag
	 */
	protected boolean m_bFirstInitialized = false;

	/**
	 * Setting Change status<br>
	 * -1: No Change<br>
	 * 0: Disable the change of power reporting<br>
	 * 1: Enable the change of power reporting.
	 */
	protected int m_iSetPowerReporting = -1;

	/**
	 * Initialize object.<br>
	 */
	@Override
	protected void initializeObject(int a_iPortType)
	{
		/* Additional of Function information */
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		/*
		 * For Status transmission of the DLE EOT of and ASB
		 */
		/* 1st response status (Printer) is fixed */
		m_abyDLEEOTSupportFunction = new byte[][] {{0x01}, {0x02}, {0x03}, {0x04}};

		/* Default setting */
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		/* The auto status setting command depends on the port type */
		if(a_iPortType == 1 ||
				a_iPortType == 3 ||
				a_iPortType == 5 ||
				a_iPortType == 6)
		{
			m_abyOfflineResponseSetting = new byte[]
			{
				0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00, // Auto Status Setting
				0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00, // Auto status response function
				0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00, // Auto status response function
			};

			/* Remove the functions not available for these port types */
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		else
		{
			m_abyOfflineResponseSetting = new byte[]
			{
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01, // Auto Status Setting
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01, // Auto status response function
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01, // Auto status response function
			};
		}

		/* For these port types, the power reporting setting is not changed */
		if(a_iPortType == 3 ||
				a_iPortType == 5 ||
				a_iPortType == 6)
		{
			m_iSetPowerReporting = -1;
		}
		else
		{
			m_iSetPowerReporting = 1;
		}

		/* Get Key Code Command */
		m_abyGetKeyCodeCommand = new byte[] {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};

		/* Check the device strictly */
		m_bCheckDeviceStrict = true;

		/* Supported functions of GetStatusInterface */
		m_abyGSISupportFunction = new byte[]
		{
				1,
				2,
				3,
				33,
				36,
				69,
				112,
				113,
		};

		/* Setting command */
		m_abySettingCommand = new byte[][]
		{
				/* Motion units and paper sensor settings */
				{0x1D, 0x50, (byte)0xb4, (byte)0xb4, 0x1b, 0x63, 0x33, 0x00, 0x1b, 0x63, 0x34, 0x00},
		};

		/* Paper size is not decided yet */
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
	 * Check device detailed information.<br>
	 * @param a_bDetail Detailed check or not
	 */
	@Override
	public void checkDetailInformation(boolean a_bDetail)
	{
		/* Call the superclass's processing */
		super.checkDetailInformation(a_bDetail);

		/*
		 * When a detailed device inquiry command is executed, the detailed
		 * information is also added to the supporting state information of
		 * the GetStatusInterface command.
		 */
		if(a_bDetail)
		{
			m_abyGSISupportFunction = new byte[]
					{
						1,
						2,
						3,
						33,
						36,
						65,
						66,
						67,
						68,
						69,
						112,
						113,
					};
		}
		else
		{
			/* When the GSIDetail is not executed */
			m_abyGSISupportFunction = new byte[]
			{
				1,
				2,
				3,
				33,
				36,
				69,
				112,
				113,
			};
		}
	}

	/**
	 * It acquires an information of the device, and it sets it in DeviceInfo.<br>
	 */
	protected void getDeviceInformation()
	{
		String strNull = new String("\u0000");
		String CharacterCode = null;
		String OperatingSystem = null;
		OperatingSystem = System.getProperty("os.name");
		if(OperatingSystem.startsWith("Windows"))
		{
			CharacterCode = "UTF-16LE";
		}
		else
		{
			CharacterCode = System.getProperty("file.encoding");
		}

		int iNulllength = 1;
		try
		{
			iNulllength = strNull.getBytes(CharacterCode).length;
		}
		catch(Exception ex)
		{
			/* Do nothing. */
		}

		if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct))
		{
			/* Paper width is unknown */
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			return;
		}

		/* When First initialization has completed, information is already acquired */
		if(m_bFirstInitialized)
		{
			return;
		}

		PortHandlerIOStruct phis;
		int iRecvDataLen;

		/* It acquires a language */
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
		try
		{
			String strCheckChars = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

			if(strCheckChars.length() >= 1)
			{
				analyzeLanguage(strCheckChars);
			}
		}
		catch(Exception e)
		{
			//Do nothing
		}

		/* It acquires paper width */
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
		String strPaperSize = "";
		try
		{
			strPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
		}
		catch(Exception e)
		{
			//Do nothing
		}
		if(strPaperSize.length() >= 1)
		{
			/* 58mm */
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			if(strPaperSize.charAt(0) == 0x31)
			{
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			}
			else
			{
				/* Otherwise 80mm */
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		/* It acquires TypeID. */
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
		iRecvDataLen = phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();

		if(iRecvDataLen == 4)
		{
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);

			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);

			/* Convert the 4-byte little-endian data to an int value */
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		/* It acquires a manufacturer name of the device */
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
		try
		{
			String strManufacturerName = new String(phis.getRecvData(),0,phis.getRecvByte() - iNulllength, CharacterCode);

			if(strManufacturerName.length() >= 1)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

				/* First initialization is complete once the manufacturer name is acquired */
				m_bFirstInitialized = true;
			}
		}
		catch(Exception ex)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		/* It acquires the serial number of the device */
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
		try
		{
			String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

			if(strSerialNo.length() >= 1)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

			}
		}
		catch(Exception ex)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		/* When the detailed device inquiry command is set by the property setting in the device to inquire of details, it is not executed */
		if(m_objInitializeSetting.getCheckDetailInfo() == false)
		{
			/* It acquires a Firm version */
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
			try
			{
				String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

				if(strFirmVersion.length() >= 1)
				{
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			catch(Exception ex)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}

			/* Obtains the model name of the device */
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
			try
			{
				String strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

				if(strDeviceName.length() >= 1)
				{
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			catch(Exception ex)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
	}

	/**
	 * Check User Setting.<br>
	 * @throws JposException Report the error which occurs in the inquiry processing of the user default setting.
	 */
	@Override
	protected void checkUserSetting() throws JposException
	{
		/* Do nothing. */
	}

	/**
	 * Create the command for the setting that does not have a user default setting in the device, and return it.<br>
	 *
	 * @return Setting command for the setting item that does not have a user default setting in the device.
	 * @throws JposException Report the error which occurs in the creation of the setting command for the setting item that does not have a user default setting in the device.
	 */
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		/* Setting command for the setting that does not have a user default setting (empty) in the device */
		return new byte[0];
	}

	/**
	 * Saves the default memory switch value, which is always 0.<br>
	 * @param a_iSetting Memory switch value
	 */
	@Override
	protected void setMemorySwitchSetting(int a_iSetting)
	{
		m_objSetting.setDefaultMemSwitch(0);
	}

	/**
	 * It judges the response type when it executes using command for each function.<br>
	 * @param a_iFunctionType processing command for each function
	 * @return Response type
	 */
	@Override
	protected int checkPrinterFuncResType(int a_iFunctionType)
	{
		int iResponseType = -1;

		switch(a_iFunctionType)
		{
			case 112:
				/* add status response */
				iResponseType = 0x08;
				break;

			/* Power reporting setting */
			case 113:
				if(m_iSetPowerReporting != -1)
				{
					iResponseType = 0x08;
				}
				break;

			default:
				iResponseType = super.checkPrinterFuncResType(a_iFunctionType);
		}

		return iResponseType;
	}

	/**
	 * It does per-requirement analysis of response data when it executes using
	 * command for each function.<br>
	 * @param a_iFunctionType Processing command for each function
	 * @param a_abyData Received-data byte-array
	 * @throws JposException Report the failure in the response data retrieval, the internal processing failure, and the timeout.
	 */
	@Override
	protected void analyzePrinterFunction(int a_iFunctionType, byte[] a_abyData) throws JposException
	{
		try
		{
			switch(a_iFunctionType)
			{
				/* Report a reply of paper width */
				case 112:
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);

					/* 58mm */
					if(a_abyData[1] == 0x31)
					{
						m_objDeviceInfo.setDeviceRecPaperSize(5800);
					}
					else
					{
						/* Otherwise 80mm */
						m_objDeviceInfo.setDeviceRecPaperSize(8000);
					}
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

					/* Store the paper width in the device information */
					GetPHInfomation.setDeviceInformation("TM.PrinterID.112", new String(a_abyData, 1, 1),
							1611071503, m_objPortControl);
					break;

				/* Reply of the power voltage / status notice setting */
				case 113:
					/* Power voltage / status notice ready, Enable : 1, Disable : 0 */
					if(a_abyData[1] == 0x31)
					{
						/* Enable reporting */
						if(m_iSetPowerReporting == 1)
						{
							m_iSetPowerReporting = -1;
						}
					}
					else
					{
						/* Disable reporting */
						if(m_iSetPowerReporting == 0)
						{
							m_iSetPowerReporting = -1;
						}
					}
					break;

				default:
					super.analyzePrinterFunction(a_iFunctionType, a_abyData);
					break;
			}
		}
		catch(JposException ex)
		{
			throw ex;
		}
		catch(Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	/**
	 * It updates Factory default settings.<br>
	 * @throws JposException Report the error which occurs in the update of the factory default setting.
	 */
	@Override
	protected void updateFactorySetting()throws JposException
	{
		/* Nothing to change */
		if(m_iSetPowerReporting == -1)
		{
			return;
		}

		/* Factory Default data */
		int iDeviceID = m_objDeviceInfo.getDeviceID();
		byte[] abyEntryFactorySetting = {0x1c, 0x7c, 0x7f, (byte)iDeviceID, 0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00};
		byte[] abySetFactorySetting = {0x1d, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42};
		final byte abyExitFactorySetting[] = {0x1c, 0x7c, 0x7f, (byte)iDeviceID, 0x02, (byte)0xfd, (byte)0x01, 0x00, 0x00};

		/* Exclusive processing */
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized (m_objResponse.getSynchronizedObject())
		{
			byte[] abyResponseData;
			try
			{
				/* We enter the mode of basic system function commands set for usage of setting command */
				outputData(abyEntryFactorySetting, true);
				abyResponseData = null;
			}
			catch(JposException jex)
			{
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}
			try
			{
				/* Get the current setting of the mode setting */
				abyResponseData = checkEpsonNV4();
			}
			catch(JposException jex)
			{
				/* We reset a printer for the exit from the state of base system function batch command usable */
				m_objPower.startDeviceResetRequest();
				try
				{
					/* Exit from a mode of basic system function commands set for usage of setting command */
					outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				}
				catch(JposException ex)
				{
					/* Shift to OFFLINE state */
					m_objPower.cancelWait();
				}

				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}

			/* When the response data is unauthorized */
			if(abyResponseData == null ||abyResponseData.length < 1)
			{
				/* We reset a printer for the exit from the state of base system function batch command usable */
				m_objPower.startDeviceResetRequest();
				try
				{
					/* Exit from a mode of basic system function commands set for usage of setting command */
					outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				}
				catch(JposException ex)
				{
					/* Shift to OFFLINE state */
					m_objPower.cancelWait();
				}

				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}

			/*
			 * Power voltage, the status notice ready, set/release
			 * Current setting
			 */
			byte bySettingData = (byte)(abyResponseData[0] | 0x02);

			/* When disabling, clear the bit */
			if(m_iSetPowerReporting == 0)
			{
				bySettingData = (byte)(abyResponseData[0] & ~0x02);
			}

			/* It sets a changed data to factory default data */
			abySetFactorySetting[abySetFactorySetting.length - 1] = bySettingData;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try
			{
				/* It sets factory default data and exit command to byte-array */
				baos.write(abySetFactorySetting);
				baos.write(abyExitFactorySetting);
			}
			catch(IOException ioex)
			{
				//Does not occur for ByteArrayOutputStream
			}

			/* Prepare for the device reset caused by the setting change */
			m_objPower.startDeviceResetRequest();
			try
			{
				/* It transmits factory default data */
				outputData(baos.toByteArray(), true);
				/* It waits a restart of the device */
				m_objPower.waitDeviceReset();
			}
			catch(JposException ex)
			{
				/* It is to Offline state */
				m_objPower.cancelWait();

				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw ex;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		/* Setting change flag resetting */
		m_iSetPowerReporting = -1;
	}

	/**
	 * It reports condition with a factory setting entry command.
	 *
	 * @return The status report from the device.
	 * @throws JposException Report the immediate response which does not keep occurring in the timeout and is resulted from the trouble of the device.
	 */
	protected byte[] checkEpsonNV4() throws JposException
	{
		return checkEpsonNV4by37Header();
	}

	/**
	 * It reports condition with a factory setting entry command.
	 *
	 * @return The status report from the device.
	 * @throws JposException Report the immediate response which does not keep occurring in the timeout and is resulted from the trouble of the device.
	 */
	protected byte[] checkEpsonNV4by37Header() throws JposException
	{
		final byte[] abyACK = {0x06};
		final byte[] abyCAN = {0x18};
		int iRetryCount;
		byte[] abyResponseData = null;
		boolean bFinish;
		final byte[] abyGetCurrentSetting = {0x1D, 0x28, 0x43, 0x05, 0x00, 0x00, 0x02, (byte)0x80, 0x23, 0x34};
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);

		/* It cannot be intruded by other commands not to mix other commands */
		synchronized (m_objResponse.getSynchronizedObject())
		{
			bFinish = false;
			try
			{
				/* It sets waiting mode of the status response */
				m_objResponse.setWaitResponseMode(7);

				/* It transmits a command getting current setting of power voltage status reporting */
				outputData(abyGetCurrentSetting, true);

				iRetryCount = 0;
			}
			catch(JposException jex)
			{
				/* It resets response information */
				m_objResponse.resetWaitResponseMode();

				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				/* It leaves the JposException. */
				throw jex;
			}

			/* Response Data is acquired until the header check of setting information is completed. */
			do
			{
				/* It waits for the received response. */
				abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);

				/*
				 * When there is no status or the response is not okay,
				 * respond to JposException timeout
				 */
				if(abyResponseData == null || abyResponseData.length < 4)
				{
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}

				/* Collect the setting data */
				baos.write(abyResponseData, 3,abyResponseData.length - 4);

				/*
				 * When the setting information is terminated, it is it determined
				 * that removal of the response is completed
				 */
				if(abyResponseData[2] == 0x40)
				{
					bFinish = true;
				}
				else
				{
					/* It retries it when it does not reach a fixed number of times. */
					if ((++iRetryCount) > 10)
					{
						/* It resets response information */
						m_objResponse.resetWaitResponseMode();

						try
						{
							/* Command to quit sending command at error. */
							outputData(abyCAN, false, -1L, true);
						}
						catch (JposException ex)
						{
							TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
							throw ex;
						}

						TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						/* No response from the device */
						throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
					}
				}

				try
				{
					/* It sets waiting mode of the status response */
					m_objResponse.setWaitResponseMode(7);

					/*
					 * If there is text left, respond ACK, request more data,
					 * and get the next data
					 */
					outputData(abyACK, false, -1L, true);
				}
				catch(JposException jex)
				{
					/*
					 * Since the output failure was caused, it resets response
					 * information
					 */
					m_objResponse.resetWaitResponseMode();

					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jex;
				}
			}while(!bFinish);

			m_objResponse.resetWaitResponseMode();
		}

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		return baos.toByteArray();
	}

	/**
	 * It decides the device setting which works in the device and the printers
	 * who use it for the driver operation.
	 * @throws JposException Report a system function illegal execution error.
	 */
	@Override
	protected void decidePrinterSetting() throws JposException
	{
		if(m_objInitializeSetting.getReceiptPaperSize() != -1)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/**
	 * It initializes Status information.<br>
	 */
	@Override
	protected void initializeASBInformation()
	{
		try
		{
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);

			/* ASB setting of offline */
			m_PrinterStateCapStruct.setASB_Offline(134217728);

			/* ASB setting of cover open */
			m_PrinterStateCapStruct.setASB_Cover(536870912);

			/* ASB setting of paper feed switch */
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);

			/* ASB setting of autocutter error */
			m_PrinterStateCapStruct.setASB_Autocutter(524288);

			/* ASB setting of unrecoverable error */
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);

			/* ASB setting of automatically recoverable error */
			m_PrinterStateCapStruct.setASB_Automatically(4194304);

			/* ASB setting of receipt near end */
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);

			/* ASB setting of receipt end */
			m_PrinterStateCapStruct.setASB_RecEnd(2048);

			/* Extended ASB setting of receipt offline */
			m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);

			/* Extended ASB setting of offline command execution */
			m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);

			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
		catch(IllegalParameterException ex)
		{
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}

	/**
	 * Set the setting for the offline command execution.
	 *
	 */
	@Override
	protected void initializeOfflineCommandExecuteSetting()
	{
		/* Offline command execution is not available for this port type */
		if(m_iPortType == 6)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(134217728);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		/* Function information is implemented, and processing of the command execution in the Offline state is implemented */
		if((m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0)
		{
			/* It judges Offline ASB use or not / command execution use or not by Auto Status Reporting Setting */
			m_abyExtASBCommand = new byte[] {0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xff};
			m_abyOfflineResponseSetting = new byte[]
			{
				0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00, // Auto Status Setting
				0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00, // Auto status response function
				0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00, // Auto status response function
			};

			/* Remove the functions not available in this mode */
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

			/* Offline ASB settings */
			try
			{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);

				/* It sets whether a receipt Offline ASB is used or not. */
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);

				/* It supports Offline state command execution */
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);

				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			catch(IllegalParameterException ex)
			{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}

			/* Offline command execution is available */
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
		}
		else
		{
			/* Offline ASB and offline command execution are not used */

			try
			{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);

				/* It sets whether a receipt Offline ASB is used or not. */
				m_PrinterStateCapStruct.setExtASB_RecOffline(0);

				/* Offline state command execution */
				m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);

				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			catch(IllegalParameterException ex)
			{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}

			/* Offline command execution is not available */
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
		}
	}
}
