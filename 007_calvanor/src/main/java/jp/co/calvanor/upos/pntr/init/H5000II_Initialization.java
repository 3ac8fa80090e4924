/*
 * Sets up initialization for one printer model on AbstractPrinterInitialization by filling in its
 * capability bits, supported query lists, setting commands and ASB bit layout. initializeObject
 * picks the offline-response bytes and a power-reporting target from the port type. Firmware
 * analysis and the device's reply to function 0x71 can cancel that target, and
 * updateFactorySetting writes it to the device only while it is still pending.
 */
package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

public class H5000II_Initialization extends AbstractPrinterInitialization {
	/**
	 * -1 means no power-reporting change is pending; 0 or 1 is the value updateFactorySetting
	 * would write.
	 */
	protected int	m_iSetPowerReporting = -1;

	protected void initializeObject(int iPortType) {
		m_iOtherFunction |= 0x00080000;
		m_iOtherFunction |= 0x00100000;
		m_iOtherFunction |= 0x00200000;
		m_iOtherFunction |= 0x00002000;
		m_iOtherFunction |= 0x00004000;
		m_iOtherFunction |= 0x00400000;

		m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x45, 0x71 };
		m_abyDLEEOTSupportFunction = new byte[][]{ {0x01}, {0x02}, {0x03}, {0x04}, {0x05}, {0x08, 0x01} };

		m_abySettingCommand = new byte[][]{ {0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x20},
				  {0x1B, 0x63, 0x31, 0x02, 0x1D, 0x50, (byte)0xB4, (byte)0xB4},
				  {0x1B, 0x63, 0x31, 0x04, 0x1D, 0x50, 0x4B, 0x48}
		};

		m_iDeviceRecPaperSize = 0;
		m_iSlipFunction |= 0x01;
		// Port types 1, 3 and 5 get offline-response parameters ending in 0x00 and lose bits
		// 0x2000 and 0x4000; every other port type keeps those bits and gets the same sequence
		// ending in 0x01.
		switch(iPortType) {
		case 1:
		case 3:
		case 5:
			m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03, 00, 0x31, 0x30, 0x00,
					  0x1D, 0x28, 0x4A, 0x02, 00, 0x01, 0x00,
					  0x1D, 0x28, 0x4A, 0x02, 00, 0x02, 0x00 };
			m_iOtherFunction &= ~(0x00002000);
			m_iOtherFunction &= ~(0x00004000);
			break;
		default:
			m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03, 00, 0x31, 0x30, 0x01,
					  0x1D, 0x28, 0x4A, 0x02, 00, 0x01, 0x01,
					  0x1D, 0x28, 0x4A, 0x02, 00, 0x02, 0x01 };
			break;
		}

		// Port types 2, 3 and 5 add bit 0x00800000 and target 0, and any other port targets 1. For
		// example, port 3 ends with bits 0x2000 and 0x4000 cleared, 0x00800000 set and target 0.
		switch(iPortType) {
		case 2:
		case 3:
		case 5:
			m_iOtherFunction |= 0x00800000;
			m_iSetPowerReporting = 0;
			break;
		default:
			m_iSetPowerReporting = 1;
			break;
		}
	}

	/**
	 * The argument is ignored, so the default memory-switch mode here is always 0.
	 */
	protected void setMemorySwitchSetting(int iSetting) {
		m_iDefaultMemSwitch = 0x00;
	}

	public void checkDetailInformation(boolean bNVImage) {
		super.checkDetailInformation(bNVImage);

		if(bNVImage) {
			m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x71 };
		}
		else {
			m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x45, 0x71 };
		}
	}

	protected void analyzeFirmwareVersionByID() {
		// Firmware IDs below 0x44 lose four feature bits, send no offline-response setting and
		// cancel any power-reporting change; on port type 0 they also lose bit 0x00400000.
		if(m_iFirmID < 0x00000044) {
			m_iOtherFunction &= ~(0x00080000);
			m_iOtherFunction &= ~(0x00200000);
			m_iOtherFunction &= ~(0x00002000);
			m_iOtherFunction &= ~(0x00004000);

			m_abyOfflineResponseSetting = new byte[0];
			m_iSetPowerReporting = -1;

			if(m_iPortType == 0) {
				m_iOtherFunction &= ~(0x00400000);
			}
		}
	}

	protected int checkPrinterFuncResType(int iFunctionType) {
		int iResponseType = -1;

		switch(iFunctionType) {
		case 0x71:
			// Function 0x71 gets response type 8 only while a change is pending; otherwise -1 is
			// returned.
			if(m_iSetPowerReporting != -1) {
				iResponseType = 8;
			}
			break;
		default:
			iResponseType = super.checkPrinterFuncResType(iFunctionType);
		}

		return iResponseType;
	}

	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData)
												throws JposException {
		try {
			switch(iFunctionType) {
			case 0x71:
				// The pending target is dropped when the reply already agrees with it: byte 1
				// other than 0x31 cancels a target of 0, and byte 1 equal to 0x31 cancels a target
				// of 1.
				if(abyData[1] != 0x31) {
					if(m_iSetPowerReporting == 0) {
						m_iSetPowerReporting = -1;
					}
				}
				else {
					if(m_iSetPowerReporting == 1) {
						m_iSetPowerReporting = -1;
					}
				}
				break;
			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
			}
		}
		catch(JposException ex) {
			throw ex;
		}
		catch(Exception ex) {
			// Any other failure, such as an index error when abyData has fewer than two bytes, is
			// reported as JPOS_E_FAILURE with the cause attached.
			throw new JposException(JposConst.JPOS_E_FAILURE,
									0,
									"No response from the device.",
									ex);
		}
	}

	protected void updateFactorySetting() throws JposException {
		if(m_iSetPowerReporting == -1) {
			return;
		}

		// The three commands go out as one write: an entry sequence carrying the device ID, then
		// the setting whose last byte is 0x42 for target 1 or 0x40 for target 0, then an exit
		// sequence.
		byte abyEntryFactorySetting[] = { 0x1C, 0x7C, 0x7F, (byte)m_iDeviceID, 0x01, (byte)0xFE, (byte)0x80, 0x00, 0x00 };
		byte abySetFactorySetting[] = {0x1D, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42};
		byte abyExitFactorySetting[] = { 0x1C, 0x7C, 0x7F, (byte)m_iDeviceID, 0x02, (byte)0xFD, 0x01, 0x00, 0x00 };
		if(m_iSetPowerReporting == 0) {
			abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
		}

		synchronized(m_lockResponse) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				baos.write(abyEntryFactorySetting);
				baos.write(abySetFactorySetting);
				baos.write(abyExitFactorySetting);
			} catch(IOException ex) {}

			m_lOfflineTime = 0;
			m_bWaitingOnline = true;

			outputData(baos.toByteArray(), true);
			waitDeviceReset();
		}

		// Reached only when output and the reset wait return normally; afterwards a repeat call
		// returns at once.
		m_iSetPowerReporting = -1;
	}

	protected void initializeASBInformation() {
		super.initializeASBInformation();

		// If any setter throws IllegalParameterException, the remaining mask assignments are
		// skipped.
		try {
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
			m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);
			m_PrinterStateCapStruct.setASB_SlipNearEnd(0x00004000);
			m_PrinterStateCapStruct.setASB_TOF(0x00002000);
			m_PrinterStateCapStruct.setASB_BOF(0x00004000);
			m_PrinterStateCapStruct.setASB_SelectSlip(0x00000001);
			m_PrinterStateCapStruct.setASB_PrintableSlip(0x00000002);
		}
		catch(IllegalParameterException ex) {
			// 処理なし
		}
	}
}
