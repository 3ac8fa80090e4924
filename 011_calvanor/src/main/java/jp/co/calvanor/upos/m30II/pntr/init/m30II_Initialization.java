/*
 * Configures a receipt printer model on top of AbstractPrinterInitialization. initializeObject
 * fills capability flags and command byte arrays, and picks variants by port type.
 * getDeviceInformation queries the port handler for language, paper size, type ID, manufacturer,
 * serial number, firmware and model, and stops repeating these queries once a manufacturer name
 * has been read. Printer function replies 0x70 and 0x71 update the paper size and the pending
 * power-reporting value m_iSetPowerReporting. updateFactorySetting reads that value, rewrites one
 * bit of a setting block read by checkEpsonNV4by37Header, waits for the device reset, and then
 * clears the value back to -1.
 */
package jp.co.calvanor.upos.m30II.pntr.init;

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

public class m30II_Initialization extends AbstractPrinterInitialization
{
	/**
	 * Becomes true only after getDeviceInformation decodes a non-empty manufacturer name; from
	 * then on that method returns before any query, so the queries repeat on every call until that
	 * read succeeds.
	 */
	protected boolean	m_bFirstInitialized = false;
	/**
	 * -1 means no pending change, 1 means set bit 0x02 of the setting byte and 0 means clear it.
	 * updateFactorySetting consumes the value, and a 0x71 reply from the device can cancel it
	 * first.
	 */
	protected int		m_iSetPowerReporting = -1;

	/**
	 * Instance변수를 초기화 한다.(Model)
	 * @param iPortType Port type
	 */
	protected void initializeObject( int iPortType )
	{
		//for DeviceInfo
		//Extension Command
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Function flags are accumulated in m_objDeviceInfo; the two Status flags below can be
		// removed again later for some port types or when offline command execution is supported.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		//Status
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		//Other
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		
		//for DeviceInfo
		m_abyDLEEOTSupportFunction = new byte[][]{
				{1},	//DLE EOT 1 data
				{2},	//DLE EOT 2 data
				{3},	//DLE EOT 3 data
				{4}		//DLE EOT 4 data
			};

		//for DeviceInfo
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		//for DeviceInfo
		if (iPortType == 1
				|| iPortType == 3
				|| iPortType == 5
				|| iPortType == 6) {
			// Port types 1, 3, 5 and 6 get the command set whose three commands end in 0x00 and
			// lose both Status flags; every other port type keeps the flags and gets the same
			// commands ending in 0x01.
			m_abyOfflineResponseSetting = new byte[]{
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
					};
			//On these port types the status setting functions are not used.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		} else {
			m_abyOfflineResponseSetting = new byte[]{
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01
					};
		}

		// Port types 3, 5 and 6 start with nothing pending. Every other type, including 1, starts
		// at 1, so updateFactorySetting will write the setting once, e.g. port type 2 gives 1.
		if (iPortType == 3
				|| iPortType == 5
				|| iPortType == 6) {
			m_iSetPowerReporting = -1;
		} else {
			m_iSetPowerReporting = 1;
		}

		m_abyGetKeyCodeCommand = new byte[]{
				0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43 };
		m_bCheckDeviceStrict = true;
		//for DeviceInfo
		//Get Drawer Status
		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x21, 0x24,
				0x45,  //"E"
				0x70, 0x71	//"pq"
			};
	
		//Setting Command
		m_abySettingCommand = new byte[][]{
				{0x1D, 0x50, (byte)0xCB, (byte)0xCB, 0x1B, 0x63, 0x33, 0x00,
				0x1B, 0x63, 0x34, 0x00}
			};

		//for DeviceInfo
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// This overwrites the 0 written above, so after this method the paper size stays
		// Integer.MIN_VALUE until getDeviceInformation, a 0x70 reply or decidePrinterSetting
		// supplies a real value.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
	 * 詳細情報の取得要否を判断する。(Model)
	 * @param checkDetailInfo 詳細情報を取得する場合 true
	 */
	public void checkDetailInformation(final boolean checkDetailInfo) {
		// The base handling runs first, then the list is replaced: true gives 12 function IDs by
		// adding 0x41 to 0x44, and false gives the same 8 IDs that initializeObject sets.
		super.checkDetailInformation(checkDetailInfo);
		if (checkDetailInfo) {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x21, 0x24,
					0x41,  //"A"
					0x42,  //"B"
					0x43,  //"C"
					0x44,  //"D"
					0x45,  //"E"
					0x70, 0x71	//"pq"
				};
		}else {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x21, 0x24,
					0x45,  //"E"
					0x70, 0x71	//"pq"
				};
		}
	}

	protected void getDeviceInformation() {
		// A single NUL character is encoded to learn how many trailing terminator bytes each text
		// reply carries, e.g. 2 under UTF-16LE, so each decoded reply is shortened by that many
		// bytes.
		String strNull = new String("\000");
		String CharacterCode = null;
		String OperatingSystem = null;
		OperatingSystem = System.getProperty("os.name");
		// Replies are decoded as UTF-16LE on Windows and in the JVM default encoding elsewhere.
		if (OperatingSystem.startsWith("Windows")) {
			CharacterCode = "UTF-16LE";
		}else {
			CharacterCode = System.getProperty("file.encoding");
		}

		// If the encoding is unsupported, the exception is swallowed and 1 terminator byte is
		// assumed.
		int iNulllength = 1;
		try {
			iNulllength = strNull.getBytes(CharacterCode).length;
		} catch (Exception e) {
		}

		// For a port that does not use a PortHandlerInitStruct, no queries run and the paper size
		// is reset to 0. This check comes before the first-initialized guard, so it applies on
		// every call.
		if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			return;
		}

		// 初回初期化済み
		if (m_bFirstInitialized == true) {
			return;
		}

		// A reply shorter than the terminator makes the String constructor throw; that exception
		// is ignored and the language is left unanalysed, as it is for an empty string.
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
		try {
			String strCheckChars = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);
			if (strCheckChars.length() >= 1) {
				analyzeLanguage(strCheckChars);
			}
		}catch (Exception e) {
		}

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
		// It starts empty, so a failed decode leaves the paper size untouched.
		String strPaperSize = ("");
		try {
			strPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte() -iNulllength, CharacterCode);
		}catch (Exception e) {
		}
		if (strPaperSize.length() >= 1) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// Only the first character matters: '1' gives 5800 and any other character, e.g. '2',
			// gives 8000.
			if (strPaperSize.charAt(0) == '1'){
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			}else{
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		//Type ID
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
		int iRecvDataLen = phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();
		// Type ID is binary rather than text and is taken only when exactly 4 bytes arrive, read
		// little-endian, e.g. 01 02 00 00 gives 513.
		if (iRecvDataLen == 4) {
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
		try {
			String strManufacturerName = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);
			if (strManufacturerName.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// This is the only place the flag is set, so an empty or failed manufacturer read
				// makes the next call query everything again.
				m_bFirstInitialized = true;
			}
		}catch (Exception ex) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		//Show SerialNo
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
		try  {
			String strSerialNo = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);
			if (strSerialNo.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}catch (Exception ex) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		
		// Firmware and model are queried only when the initialize setting does not ask for
		// detailed information.
		if (m_objInitializeSetting.getCheckDetailInfo() == false) {
			//Show Firmware
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
			try  {
				String strFirmVersion = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);
				if (strFirmVersion.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}catch (Exception ex) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
			//Show Model
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
			try  {
				String strDeviceName = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);
				if (strDeviceName.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}catch (Exception ex) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
	}

	/**
	 * No model-specific user setting checks; it never throws.
	 */
	protected void checkUserSetting() throws JposException
	{
	}

	/**
	 * Adds no extra user-setting bytes for this model.
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		return new byte[0];
	}

	/**
	 * iSetting is ignored; the default memory switch value is always 0.
	 */
	protected void setMemorySwitchSetting(final int iSetting) {
		m_objSetting.setDefaultMemSwitch(0);
	}

	//for common
	protected int checkPrinterFuncResType(final int iFunctionType) {
		int iResponseType = -1;
		switch (iFunctionType) {
		case 0x70:
			iResponseType = 8;
			break;

		case 0x71:
			if (m_iSetPowerReporting != -1) {
				iResponseType = 8;
			}
			break;

		default:
			iResponseType = super.checkPrinterFuncResType(iFunctionType);
			break;
		}
		return iResponseType;
	}

	protected void analyzePrinterFunction(final int iFunctionType, final byte[] abyData) throws JposException {
		try {
			switch (iFunctionType) {
			case 0x70:
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				//for DeviceInfo
				if (abyData[1] == 0x31) {
					// abyData[1] is the reported size: 0x31 gives 5800 and anything else gives
					// 8000. That one character is then written back under the same key
					// getDeviceInformation reads for paper size.
					m_objDeviceInfo.setDeviceRecPaperSize(5800);
				}else {
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				}
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				GetPHInfomation.setDeviceInformation("TM.PrinterID.112", new String(abyData, 1, 1), 1611071503, m_objPortControl);
				break;

			case 0x71:
				// If the device already reports the state that the pending value asks for (0x31
				// with pending 1, otherwise pending 0), the change is dropped to -1, so
				// updateFactorySetting returns at once.
				if (abyData[1] == 0x31) {
					if (m_iSetPowerReporting == 1) {
						m_iSetPowerReporting = -1;
					}
				}else {
					if (m_iSetPowerReporting == 0) {
						m_iSetPowerReporting = -1;
					}
				}
				break;

			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
				break;
			}
		}catch (JposException ex) {
			throw ex;
		}catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	protected void updateFactorySetting() throws JposException {
		// Runs only when a change is pending. It leaves the value untouched on every failure path,
		// so a later call tries again.
		if (m_iSetPowerReporting == -1) {
			return;
		}

		// Only the low 8 bits of the device ID go into the fourth byte of the entry and exit
		// commands.
		int iDeviceID = m_objDeviceInfo.getDeviceID();
		byte[] abyEntryFactorySetting = new byte[]{
			0x1C, 0x7C, 0x7F, (byte)iDeviceID, 0x01, (byte)0xFE, (byte)0x80, 0x00, 0x00
		};

		byte[] abySetFactorySetting = new byte[]{
			0x1D, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42
		};

		byte[] abyExitFactorySetting = new byte[]{
			0x1C, 0x7C, 0x7F, (byte)iDeviceID, 0x02, (byte)0xFD, 0x01, 0x00, 0x00
		};

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		// The whole entry, read, write and exit sequence holds the response lock;
		// checkEpsonNV4by37Header takes the same monitor again, which Java allows because monitors
		// are re-entrant.
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				outputData(abyEntryFactorySetting, true);
			}catch (JposException jex) {
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}

			byte[] abyResponseData = null;
			try {
				// If the read fails after entry, the exit command is still sent and the reset
				// awaited; if that step fails too, the wait is cancelled and the original read
				// error is thrown.
				abyResponseData = checkEpsonNV4();
			}catch (JposException jex) {
				m_objPower.startDeviceResetRequest();
				try {
					outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				}catch (JposException ex) {
					m_objPower.cancelWait();
				}
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}
			if (abyResponseData == null
			||	abyResponseData.length < 1) {
				m_objPower.startDeviceResetRequest();
				try {
					outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				}catch (JposException ex) {
					m_objPower.cancelWait();
				}
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}
			// Bit 0x02 of the first returned byte is set, or cleared when the pending value is 0,
			// e.g. 0x41 becomes 0x43 when setting and 0x43 becomes 0x41 when clearing.
			byte bySettingData = (byte)(abyResponseData[0] | 0x02);
			if (m_iSetPowerReporting == 0) {
				bySettingData = (byte)(abyResponseData[0] & ~0x02);
			}
			abySetFactorySetting[abySetFactorySetting.length - 1] = bySettingData;

			// The set and exit commands go out in one write. OutputStream.write declares
			// IOException, so the catch is needed to compile.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				baos.write(abySetFactorySetting);
				baos.write(abyExitFactorySetting);
			}catch (IOException ex) {
			}
			// The reset request is registered before the data is sent and then waited on; an
			// output or wait failure cancels the wait and rethrows.
			m_objPower.startDeviceResetRequest();
			try {
				outputData(baos.toByteArray(), true);
				m_objPower.waitDeviceReset();
			}catch (JposException ex) {
				m_objPower.cancelWait();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw ex;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		// Reached only after the reset wait succeeds, so a change is applied at most once per
		// pending value.
		m_iSetPowerReporting = -1;
	}

	/**
	 * Protected, so a subclass can swap in another way of reading the setting block; here it uses
	 * the block reader below.
	 */
	protected byte[] checkEpsonNV4() throws JposException {
		return checkEpsonNV4by37Header();
	}

	/**
	 * Sends one request and collects reply blocks. Each block adds bytes 3 through length-2,
	 * dropping three leading bytes and the last one, e.g. a 10-byte block adds 6 bytes. A block
	 * whose byte 2 is 0x40 ends the loop.
	 */
	protected byte[] checkEpsonNV4by37Header() throws JposException {
		byte[] abyResponseData = null;
		//Get Setting Process
		final byte[] abyGetCurrentSetting =
			new byte[] {
			0x1D, 0x28, 0x43, 0x05, 0x00,
			0x00, 0x02, (byte)0x80, 0x23, 0x34};
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized (m_objResponse.getSynchronizedObject()) {
			final byte[] abyACK = new byte[] {0x06};
			final byte[] abyCAN = new byte[] {0x18};

			boolean bFinish = false;
			int iRetryCount = 0;

			try {
				// The wait mode is armed before sending so the reply is awaited in that mode; a
				// send failure disarms it before rethrowing.
				m_objResponse.setWaitResponseMode(7);
				outputData(abyGetCurrentSetting, true);
			}catch (JposException jex) {
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}
			do {
				abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
				// A missing reply, or one under 4 bytes, has no payload to slice and is reported
				// as a timeout.
				if (abyResponseData == null
				|| abyResponseData.length < 4) {
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(	JposConst.JPOS_E_TIMEOUT, 0,
												"Could not complete processing within the given amount of time.");
				}
				baos.write(abyResponseData, 3, abyResponseData.length - 4);
				if (abyResponseData[2] == 0x40) {
					bFinish = true;
				}else {
					// The 11th non-final block triggers CAN and failure, so up to 10 non-final
					// blocks plus the final one are accepted.
					if (++iRetryCount > 10) {
						m_objResponse.resetWaitResponseMode();
						//Too many blocks: cancel the transfer
						try {
							outputData(abyCAN, false, -1L, true);
						}catch (JposException ex) {
							TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
							throw ex;
						}
						TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
					}
				}
				// Every block, including the final one, is acknowledged with ACK, and the wait
				// mode is re-armed before each acknowledgement.
				try {
					m_objResponse.setWaitResponseMode(7);
					outputData(abyACK, false, -1L, true);
				}catch (JposException ex) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw ex;
				}
			}while (!bFinish);
			m_objResponse.resetWaitResponseMode();
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		return baos.toByteArray();
	}

	protected void decidePrinterSetting() throws JposException {
		//Set the receipt paper size.
		if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(
							m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/**
	 * Device依存のASB情報を初期化する<br>
	 *<br>
	 *     本メソッドでは、下記抽象メソッド以外の値を設定しなければならない。
	 *    [AbstractPrinterInitialization共通のASB情報][DeviceIO共通のASB情報]
	 *<br>
	 */
	protected void initializeASBInformation() {
		// If any setter throws IllegalParameterException, the remaining masks are skipped and only
		// a trace line is written.
		try {
			//オフライン
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			m_PrinterStateCapStruct.setASB_Offline(134217728);

			//カバーオープン
			m_PrinterStateCapStruct.setASB_Cover(536870912);

			//フィードボタン
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);

			//オートカッターエラー
			m_PrinterStateCapStruct.setASB_Autocutter(524288);

			//復旧不能エラー
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);

			//自動復旧エラー
			m_PrinterStateCapStruct.setASB_Automatically(4194304);

			//紙ニアエンド
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);

			//紙切れ
			m_PrinterStateCapStruct.setASB_RecEnd(2048);

			//レシートオフラインインストラクション
			m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);

			//オフラインコマンド実行
			m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}catch(IllegalParameterException ex) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}

	protected void initializeOfflineCommandExecuteSetting() {
		// Port type 6 loses function 134217728, which equals the 0x8000000 mask tested next, so
		// port type 6 always takes the unsupported branch.
		if (m_iPortType == 6) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(134217728);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		if ((m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0x00000000) {
			//Printer Offline Instruction command for Receipt.
			m_abyExtASBCommand = new byte[]{
					0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF };

			// When offline command execution is supported, the 0x00-ending command set and the
			// removal of the Status flags match what initializeObject does for port types 1, 3, 5
			// and 6.
			m_abyOfflineResponseSetting = new byte[]{
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
					};
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			try {
				//Device依存オフラインコマンド実行情報をPrinterStateCapStructへ設定する
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}catch(IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			//オフラインコマンド実行のサポート
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
		}else {
			try {
				//Device依存オフラインコマンド実行情報をPrinterStateCapStructへ設定する
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				// In the unsupported case all three extended masks, including the slip one, are
				// zeroed.
				m_PrinterStateCapStruct.setExtASB_RecOffline(0);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}catch(IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			//オフラインコマンド実行のサポート
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
		}
	}
}
