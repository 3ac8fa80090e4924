/*
 * Sets up initialization for another printer model on AbstractPrinterInitialization, starting from
 * fixed capability bits, commands and memory-switch defaults and refining them once the device has
 * answered. checkPrinterFunction turns slip-function bits into extra ASB commands, status masks
 * and setting commands, and may run the sharpness and image-transfer queries. Requested color and
 * paper size go into memory switch 7, which decidePrinterSetting reads back. Each exchange runs
 * under m_lockResponse, arms a response mode, and resets it before rethrowing if sending or
 * waiting fails.
 */
package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.upos.pntr.nv.CheckNVImage;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

public class H6000II_Initialization extends AbstractPrinterInitialization {

	protected void initializeObject(int iPortType) {
		m_iOtherFunction |= 0x00080000;
		m_iOtherFunction |= 0x00100000;
		m_iOtherFunction |= 0x00200000;
		m_iOtherFunction |= 0x00002000;
		m_iOtherFunction |= 0x00004000;
		m_iOtherFunction |= 0x00400000;

		m_iSlipFunction |= 0x01;

		m_iDeviceRecPaperSize = 0;

		m_abyASBCommand = new byte[] { 0x1D, 0x28, 0x42, 0x07, 00, 0x61, 0x31, 0x2C,
				0x33, 0x2D, 0x46, 0x37, 0x1D, 0x61, (byte)0xFF };
		m_abyGSISupportFunction = new byte[] { 0x01, 0x03, 0x21, 0x45 };
		// Slot 6 starts empty and slot 7 holds {0x08, 0x01}; checkPrinterFunction fills slot 6
		// when slip bit 0x02 is set and replaces slot 7 when slip bit 0x20 is set.
		m_abyDLEEOTSupportFunction = new byte[][]{ {0x00, 0x01}, {0x01}, {0x02}, {0x03}, {0x04}, {0x05}, {},
				  {0x08, 0x01} };

		m_abyGetMemSWCommand = new byte[] { 0x1D, 0x28, 0x45, 0x02, 00, 0x04, 00 };
		m_abyMemSWSupportNo = new byte[] { 0x01, 0x08 };
		// Rows are indexed by switch number, then position; row 7 positions 4 and 5 are later set
		// by setColorSetting and setReceiptPaperSize.
		m_abyMemorySwitch[0x00][0x07] = 0x31;
		m_abyMemorySwitch[0x07][0x00] = 0x30;
		m_abyMemorySwitch[0x07][0x01] = 0x30;

		m_abyGetKeyCodeCommand = new byte[] { 0x1D, 0x28, 0x4C, 0x04, 00, 0x30, 0x40, 0x4B, 0x43 };

		m_abySettingCommand = new byte[][]{ {0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x20},
												{0x1B, 0x63, 0x31, 0x02, 0x1D, 0x50, (byte)0xB4, (byte)0xB4},
												{0x1B, 0x63, 0x31, 0x04, 0x1D, 0x50, 0x50, 0x48},
												new byte[0]
		};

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
	}

	/**
	 * A value of 1 makes createMemorySwitchCommand replace switch rows 0 and 7 wholesale.
	 */
	protected void setMemorySwitchSetting(int iSetting) {
		m_iDefaultMemSwitch = iSetting;
	}

	public void checkDetailInformation(boolean bNVImage) {
		super.checkDetailInformation(bNVImage);

		if(bNVImage) {
			m_abyGSISupportFunction = new byte[] { 0x01, 0x03, 0x21, 0x41, 0x42, 0x43, 0x44, 0x45 };
		}
		else {
			m_abyGSISupportFunction = new byte[] { 0x01, 0x03, 0x21, 0x45 };
		}
	}

	public void setColorSetting(int iColorSetting) {
		m_iColorSetting = iColorSetting;
		// Switch 7 position 4 gets 0x30 for setting 1, 0x31 for 3, and 0x32 for -1 or any other
		// value; decidePrinterSetting maps 0x31 back to color 3 and 0x30 to 1.
		switch(m_iColorSetting) {
		case -1:
			m_abyMemorySwitch[0x07][0x04] = 0x32;
			break;
		case 1:
			m_abyMemorySwitch[0x07][0x04] = 0x30;
			break;
		case 3:
			m_abyMemorySwitch[0x07][0x04] = 0x31;
			break;
		default:
			m_abyMemorySwitch[0x07][0x04] = 0x32;
			break;
		}
	}

	public void setReceiptPaperSize(int iReceiptPaperSize) {
		m_iReceiptPaperSize = iReceiptPaperSize;
		// Switch 7 position 5 gets 0x31 for 5800, 0x32 for -1 and 0x30 for anything else,
		// including 8000.
		switch(m_iReceiptPaperSize) {
		case -1:
			m_abyMemorySwitch[0x07][0x05] = 0x32;
			break;
		case 5800:
			m_abyMemorySwitch[0x07][0x05] = 0x31;
			break;
		default:
			m_abyMemorySwitch[0x07][0x05] = 0x30;
		}
	}

	protected void checkPrinterFunction() throws JposException {
		super.checkPrinterFunction();

		// Setting bit 0x04 for slip bit 0x20 also means the sharpness query below is skipped,
		// since that query needs the bit clear.
		if((m_iSlipFunction & 0x00000020) != 0) {
			m_iOtherFunction |= 0x00000004;
		}
		if((m_iOtherFunction & 0x80000000) != 0 && (m_iOtherFunction & 0x00000002) != 0 &&
			(m_iOtherFunction & 0x00000004) == 0) {
			checkSharpnessFunction();
		}
		if((m_iSlipFunction & 0x00000010) != 0) {
			updateImageTransfer();
		}
		if((m_iSlipFunction & 0x00000020) != 0) {
			// The longer ASB command has length byte 0x09 instead of 0x07 with two extra bytes,
			// and card status maps to ASB bit 0x20.
			m_abyASBCommand = new byte[] { 0x1D, 0x28, 0x42, 0x09, 00, 0x61, 0x31, 0x2C,
											  0x33, 0x2D, 0x45, 0x38, 0x46, 0x37, 0x1D, 0x61, (byte)0xFF };
			m_abyDLEEOTSupportFunction[7] = new byte[] { 0x08, 0x02 };

			try {
				m_PrinterStateCapStruct.setASB_Card(0x00000020);
			} catch (IllegalParameterException e) {
				//処理なし
			}
		}
		if((m_iSlipFunction & 0x00000002) != 0) {
			m_abyDLEEOTSupportFunction[6] = new byte[] { 0x06 };
			// The only change from the default first setting command is its last byte, 0xA0
			// instead of 0x20.
			m_abySettingCommand[0] = new byte[] { 0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, (byte)0xA0 };
			m_abySettingCommand[3] = new byte[] { 0x1B, 0x63, 0x31, 0x08, 0x1D, 0x50, 0x50, 0x48 };
			try {
				m_PrinterStateCapStruct.setASB_SelectVali(0x00000004);
				m_PrinterStateCapStruct.setASB_PrintableVali(0x00000008);
				m_PrinterStateCapStruct.setASB_Vali(0x00000020);
			} catch (IllegalParameterException e) {
				//処理なし
			}
		}
		// One extended ASB command serves all three slip bits; if a status setter throws, the
		// later ones in the same try are skipped.
		if((m_iSlipFunction & 0x00000008) != 0 || (m_iSlipFunction & 0x00000020) != 0 ||
			(m_iSlipFunction & 0x00000004) != 0) {
			m_abyExtASBCommand =  new byte[] { 0x1C, 0x28, 0x65, 0x02, 00, 0x33, (byte)0xFF };
			try {
				if((m_iSlipFunction & 0x00000008) != 0) {
					m_PrinterStateCapStruct.setExtASB_SelectMICR(0x01000000);
				}
				if((m_iSlipFunction & 0x00000020) != 0) {
					m_PrinterStateCapStruct.setExtASB_SelectCard(0x02000000);
				}
				if((m_iSlipFunction & 0x00000004) != 0) {
					m_PrinterStateCapStruct.setExtASB_SelectReverse(0x20000000);
				}
			}
			catch (IllegalParameterException e) {
				//処理なし
			}
		}
	}

	protected void checkSharpnessFunction() throws JposException {

		byte abySetSharpnessCommand[] = new byte[] { 0x1C, 0x28, 0x67, 0x05, 00, 0x28, 0x30, 0x01, 0x32, 0x00 };
		byte abyCheckSharpnessCommand[] = new byte[] { 0x1C, 0x28, 0x67, 0x02, 00, 0x50, 0x30 };

		synchronized(m_lockResponse) {
			try {
				setWaitResponceMode(7);
				outputData(abySetSharpnessCommand, true);
				outputData(abyCheckSharpnessCommand, true);

				waitResponse(7, m_lTimeout);
			}
			catch(JposException jex) {
				resetWaitResponceMode();
				throw jex;
			}

			// A reply shorter than 11 bytes counts as a timeout, and an 11-byte reply clears bit
			// 0x04. A reply of 12 or more bytes sets that bit with sharpness 1 only when bytes 10
			// and 11 are 0x35 and 0x30; other such replies change nothing.
			if(m_abyResponseData == null || m_abyResponseData.length < 11) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT,
										0,
										"Could not complete processing within the given amount of time.");
			}
		}
		if(m_abyResponseData.length < 12) {
			m_iOtherFunction &= ~(0x00000004);
		}
		else {
			if(m_abyResponseData[10] == 0x35 && m_abyResponseData[11] == 0x30) {
				m_iOtherFunction |= 0x00000004;
				m_iDeviceSharpnessWith = 1;
			}
		}
	}

	protected void checkMakerDevice() throws JposException {
		byte abyCheckEPSONDeviceCommand[] = new byte[] { 0x1D, 0x49, 0x04 };

		if(m_iCustomID != Integer.MIN_VALUE) {	// IDを取得済み
			return;
		}

		synchronized(m_lockResponse) {
			try {
				setWaitResponceMode(5);
				outputData(abyCheckEPSONDeviceCommand, true);
				waitResponse(5, m_lTimeout);
			}
			catch(JposException jex) {
				resetWaitResponceMode();
				throw jex;
			}

			if(m_abyResponseData == null) {
				throw new JposException(JposConst.JPOS_E_FAILURE,
										0,
										"No response from the device.");
			}
			else if(m_abyResponseData[0] != 0x00) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1001,
										"The port name is illegal. or couldn't be connected to the device.");
			}
			else {
				// Only a first reply byte of 0x00 gets here, so the stored ID is always 0, which
				// is enough to make later calls return early.
				m_iCustomID = m_abyResponseData[0] & 0x000000FF;
				// デバイス情報を設定
				byte[] baresult = { 0, 0, 0, 0 };
				GetPHInfomation.setDeviceInformation("", baresult, 1610874882, m_objPortControl);
			}
		}
	}

	protected void updateImageTransfer() throws JposException {
		if(m_iImageCommType == -1) {
			return;
		}

		byte abySetTransmitCommand[] = null;

		// Image type 1 gives the setting command the final byte 0x30; any other type except -1
		// keeps 0x31.
		abySetTransmitCommand = new byte[] { 0x1C, 0x28, 0x67, 0x02, 00, 0x3C, 0x31 };
		if(m_iImageCommType == 1) {
			abySetTransmitCommand[6] = 0x30;
		}

		byte abyTransmitCommand[] = new byte[] { 0x1C, 0x28, 0x67, 0x02, 00, 0x64, 0x30 };

		synchronized(m_lockResponse) {
			try {
				setWaitResponceMode(7);
				if(abySetTransmitCommand != null) {
					outputData(abySetTransmitCommand, true);
				}
				outputData(abyTransmitCommand, true);
				waitResponse(7, m_lTimeout);
			}
			catch(JposException jex) {
				resetWaitResponceMode();
				throw jex;
			}

			// The reply must be exactly 8 bytes. Bytes 5 and 6 equal to 0x34 and 0x38 set bit 0x08
			// and device type 1; anything else sets device type 0.
			if(m_abyResponseData == null || m_abyResponseData.length != 8) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT,
										0,
										"Could not complete processing within the given amount of time.");
			}

			// 転送モードチェック
			if(m_abyResponseData[5] == 0x34 && m_abyResponseData[6] == 0x38) {	// ライン転送対応機能あり
				m_iOtherFunction |= 0x00000008;
				m_iDeviceImageCommType = 1;
			}
			else {
				m_iDeviceImageCommType = 0;
			}
		}
	}

	protected byte[] createMemorySwitchCommand() throws JposException {
		// In default mode 1, rows 0 and 7 are overwritten before the base class builds the
		// command, so color and paper-size choices already written to row 7 are lost.
		if(m_iDefaultMemSwitch == 1) {
			m_abyMemorySwitch[0x00] = new byte[] { 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x30 };
			m_abyMemorySwitch[0x07] = new byte[] { 0x30, 0x30, 0x32, 0x32, 0x30, 0x30, 0x32, 0x32 };
		}
		byte abyResult[] = super.createMemorySwitchCommand();
		// An empty command is an error only in default mode 1; in other modes it is returned as
		// is.
		if(m_iDefaultMemSwitch == 1 && abyResult.length == 0) {
			throw new JposException(JposConst.JPOS_E_FAILURE,
									0,
									"The setting is not supported.");
		}
		return abyResult;
	}

	protected void decidePrinterSetting() throws JposException {
		// Example: position 5 equal to 0x31 gives 5800 and any other value gives 8000. Position 4
		// equal to 0x31 gives color 1|2 = 3, 0x30 gives 1, and other values leave the device color
		// unchanged.
		if(m_abyCurrentMemorySwitch[0x07][0x05] == 0x31) {
			m_iDeviceRecPaperSize = 5800;
		}
		else {
			m_iDeviceRecPaperSize = 8000;
		}
		if(m_abyCurrentMemorySwitch[0x07][0x04] == 0x31) {
			m_iDeviceColorSetting = 1;
			m_iDeviceColorSetting |= 2;
		}
		else if(m_abyCurrentMemorySwitch[0x07][0x04] == 0x30) {
			m_iDeviceColorSetting = 1;
		}
	}

	/**
	 * For the listed function types, each status byte only sets or clears its own ASB bits. Types
	 * 0 and 8 with other option values change nothing, and any other type goes to the base class.
	 */
	protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData) {
		switch(iFunctionType) {
		case 0:
			if(iOptionCommand == 1) {
				if((bData & 0x08) != 0) {
					m_iASB |= 0x00000040;
				}
				else {
					m_iASB &= ~(0x00000040);
				}
			}
			break;

		case 4:
			// Example: bData 0x48 sets both 0x100 and 0x400, matching the near-end and end masks
			// set in initializeASBInformation.
			if((bData & 0x08) != 0) {	// ロール紙ニアエンド
				m_iASB |= 0x00000100;
			}
			else {
				m_iASB &= ~(0x00000100);
			}

			if((bData & 0x40) != 0) {	// ロール紙エンド
				m_iASB |= 0x00000400;
			}
			else {
				m_iASB &= ~(0x00000400);
			}

			break;

		case 6:
			if((bData & 0x04) != 0) {
				m_iASB |= 0x00000004;
			}
			else {
				m_iASB &= ~(0x00000004);
			}

			if((bData & 0x40) != 0) {
				m_iASB |= 0x00000020;
			}
			else {
				m_iASB &= ~(0x00000020);
			}

			break;

		case 8:
			if(iOptionCommand == 2) {
				m_iASB &= ~(0x00000020);
				// Either bit of 0x60 sets ASB bit 0x20; for example, bData 0x20 sets it and bData
				// 0x10 leaves it cleared.
				if((bData & 0x60) != 0) {
					m_iASB |= 0x00000020;
				}
				else {
					m_iASB &= ~(0x00000020);
				}
			}
			break;

		default:
			super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
		}
	}

	protected void initializeASBInformation() {
		// The first setter that throws IllegalParameterException ends the mask assignments.
		try {
			super.initializeASBInformation();

			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
			m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);
			m_PrinterStateCapStruct.setASB_FeedButton(0x00020000);
			m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000100);
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000400);
			m_PrinterStateCapStruct.setASB_SlipNearEnd(0x00002000);
			m_PrinterStateCapStruct.setASB_TOF(0x00002000);
			m_PrinterStateCapStruct.setASB_BOF(0x00004000);
			m_PrinterStateCapStruct.setASB_SelectSlip(0x00000001);
			m_PrinterStateCapStruct.setASB_PrintableSlip(0x00000002);
			m_PrinterStateCapStruct.setASB_Ejection(0x00000040);
			m_PrinterStateCapStruct.setASB_WaitInsertion(0x00000200);
			m_PrinterStateCapStruct.setASB_WaitRemoval(0x00000800);
		}
		catch(IllegalParameterException ex) {
			//処理なし
		}
	}

	protected void checkNVImageSetting() throws JposException {
		if(m_strLogicalName == null || m_strLogicalName.length() == 0 ||
		   m_abyGetKeyCodeCommand == null || m_abyGetKeyCodeCommand.length == 0) {
			return;
		}

		// Up to two rounds run. Each round reads the device's key codes and, while CheckNVImage
		// still produces a non-empty setting command, sends it, so a device that already matches
		// ends the loop early.
		final int MAX_TIMES = 2;

		byte abyACK[] = new byte[1];
		int iCount = 0;
		long lTimeout = 0;

		abyACK[0] = 0x06;

		do {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			synchronized(m_lockResponse) {
				boolean bFinish = false;
				try {
					setWaitResponceMode(7);
					outputData(m_abyGetKeyCodeCommand, true, 30 * 1000L, true);
				}
				catch(JposException jex) {
					resetWaitResponceMode();
					throw jex;
				}

				// Reply frames are collected until one has 0x40 in byte 2, and an ACK byte is sent
				// after every frame, including the last.
				do {
					waitResponse(7, m_lTimeout + lTimeout);
					// A frame shorter than 4 bytes, or with an odd byte count beyond 4, ends the
					// whole check as a timeout.
					if(m_abyResponseData == null || m_abyResponseData.length < 4 ||
					   (m_abyResponseData.length - 4) % 2 != 0) {
						throw new JposException(JposConst.JPOS_E_TIMEOUT,
												0,
												"Could not complete processing within the given amount of time.");
					}
					// Example: a 10-byte frame contributes 6 bytes from index 3 to 8, dropping the
					// first three bytes and the last.
					baos.write(m_abyResponseData, 3, m_abyResponseData.length - 4);
					if(m_abyResponseData[2] == 0x40) {
						bFinish = true;
					}
					outputData(abyACK, false, -1L, true);	// ACKを返す
				} while(!bFinish);
			}

			CheckNVImage nvImage = new CheckNVImage();
			byte[] abySettingCommand = nvImage.getNVImageSetting(m_strLogicalName, baos.toByteArray(), m_iNVLevel);
			if(abySettingCommand == null || abySettingCommand.length == 0) {
				return;
			}

			if(iCount < MAX_TIMES) {
				outputData(abySettingCommand, true, 30 * 1000L, true);	// 設定値送信
				// The next round's waits grow with the setting size: a 1000-byte command with
				// m_fBaseTime 10 adds 10000 + 270000 = 280000 to m_lTimeout.
				lTimeout = (int)(abySettingCommand.length * m_fBaseTime) + 270000L;
			}
		} while(++iCount < MAX_TIMES);
	}
}
