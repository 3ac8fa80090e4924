/*
 * Configures a receipt printer driver for one model by overriding hooks of the base initialization
 * class. It sets capability flags and command bytes, confirms the device answers a challenge,
 * reads the device's paper width and auto power off, and builds a command that writes back only
 * the user settings that differ. Each query sends bytes with outputData, waits with waitResponse
 * and reads the shared m_abyResponseData; the user setting and challenge exchanges hold
 * m_lockResponse while doing so. Sentinels mark unknown values: 0 for the device paper width,
 * Integer.MIN_VALUE for the device auto power off and -1 for a user setting that was not given.
 */
package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

public class P60_Initialization extends AbstractPrinterInitialization
{

	/**
	 * Sets flags and command tables for model variant i. Variants 1, 3 and 5 get 0x00 in the last
	 * byte of the offline response setting and lose the 0x2000 sensor flag; all others keep 0x01
	 * and the flag.
	 */
	protected void initializeObject(int i)
	{
		m_iOtherFunction |= 0x80000;     // set printer function : OverPrint

		m_iOtherFunction |= 0x200000;    // set printer function : Graphic Logo Print
		m_iOtherFunction |= 0x2000;    // Set for Sensor setting
		m_iOtherFunction |= 0x400000;    // Add offline response function
		m_iOtherFunction |= 0x02000000;	   // set printer function : SO Setting
		// Zero marks the paper width as unread, so checkUserSetting queries it.
		m_iDeviceRecPaperSize = 0;

		m_abyASBCommand = new byte[]{0x1D, 0x61, (byte) 0xFF};
		m_abyGSISupportFunction = new byte[]{0x01, 0x03, 0x20, 0x21};

		m_abyDLEEOTSupportFunction = new byte[][]{{0x01}, {0x02}, {0x03}, {0x04}};
		m_abyGetMemSWCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};
		m_abyMemSWSupportNo = new byte[]{0x08};
		// Index 7 is memory switch number 8; only its first byte is set here.
		m_abyMemorySwitch[7][0] = 0x31;
		m_abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};

		// Offline response setting
		byte[] abyDefaultOfflineResponseSetting =
				{0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01};

		if ((i == 1) || (i == 3) || (i == 5)) {
			abyDefaultOfflineResponseSetting[7] = 0x00;
			m_iOtherFunction &= ~0x2000;
		}
		m_abyOfflineResponseSetting = abyDefaultOfflineResponseSetting;

	}

	/**
	 * The stored value is read by createMemorySwitchCommand, where only 1 changes behaviour.
	 */
	protected void setMemorySwitchSetting(int value)
	{
		this.m_iDefaultMemSwitch = value;
	}

	/**
	 * Calls the base first, then replaces the supported function list: true gives nine IDs, false
	 * restores the four set in initializeObject.
	 */
	public void checkDetailInformation(boolean bFlg)
	{
		super.checkDetailInformation(bFlg);

		if (bFlg) {
			m_abyGSISupportFunction = new byte[]{0x01, 0x03, 0x20, 0x21, 0x41, 0x42, 0x43, 0x44,
					0x45};
		}
		else {
			m_abyGSISupportFunction = new byte[]{0x01, 0x03, 0x20, 0x21};
		}
	}

	//------------------------------------------------------------
	// protected Method
	//------------------------------------------------------------

	protected void checkUserSetting() throws JposException
	{
		// One request buffer serves both queries; byte 6 is overwritten with the item to read
		// before each send.
		byte[] aby = {0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};

		if (m_iDeviceRecPaperSize == 0) {
			synchronized (m_lockResponse) {
				aby[6] = (byte) 0x03;
				setWaitResponceMode(7);
				outputData(aby, true);
				waitResponse(7, m_lTimeout);
				// A missing reply or one shorter than 5 bytes is reported as a timeout, since byte
				// 4 is read next.
				if ((m_abyResponseData == null) || (m_abyResponseData.length < 5)) {
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
							"Could not complete processing within the given amount of time.");
				}
				// '2' maps to 5800 and '3' to 6000; any other byte also gives 5800, so the width
				// is never left at 0 once a reply arrives.
				switch (m_abyResponseData[4]) {
					case '2':
						m_iDeviceRecPaperSize = 5800;
						break;
					case '3':
						m_iDeviceRecPaperSize = 6000;
						break;
					default:
						m_iDeviceRecPaperSize = 5800;
						break;
				}
			}
		}

		// Once a value has been read, later calls skip this query.
		if (m_iDeviceAutoPowerOff == Integer.MIN_VALUE) {
			synchronized (m_lockResponse) {
				aby[6] = (byte) 0x74;
				setWaitResponceMode(7);
				outputData(aby, true);
				waitResponse(7, m_lTimeout);
				if ((m_abyResponseData == null) || (m_abyResponseData.length < 8)) {
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
							"Could not complete processing within the given amount of time.");
				}

				// The bytes from index 6 to the end are decimal text, trimmed before parsing; a
				// tail of " 30" gives 30. A non-numeric tail throws NumberFormatException rather
				// than JposException.
				m_iDeviceAutoPowerOff = Integer.parseInt((new String(m_abyResponseData, 6,
						m_abyResponseData.length - 6)).trim());
			}
		}
	}

	protected void checkMakerDevice() throws JposException
	{
		super.checkMakerDevice();

		Verifiability verifiability = new Verifiability();
		Random generator = new Random(System.currentTimeMillis());
		// 0x7F7F & 0xFF equals 0x7F, so the seed lies in 0 to 127.
		int seed = generator.nextInt() & 0x7F7F & 0xFF;

		byte verifiabilityCommand[] = verifiability.getVerifiabilityCommand(0x30, seed, seed >> 8);

		synchronized (m_lockResponse) {
			outputData(verifiabilityCommand, true);

			waitResponse(4, m_lTimeout);

			// At least 20 bytes are needed because the 16 bytes from index 3 are checked. A short,
			// missing or mismatching reply is reported as an illegal port or an unreachable device
			// with code 1001.
			if ((m_abyResponseData == null) || (m_abyResponseData.length < 20)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001,
						"The port name is illegal. or couldn't be connected to the device.");
			}

			if (!verifiability.checkPattern(1, seed, new String(m_abyResponseData,
					3, 16))) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001,
						"The port name is illegal. or couldn't be connected to the device.");
			}
		}
	}

    /**
     * <P>Gets a printer status to update the status information.</P>
     * <P>If nNotRealTime is true, this method gets a battery status</P>
     *
     * @param nNotRealTime Determine whether this method get a status by real time mode.
     * @throws JposException Specifies error of communication.
     */
	protected void getPrinterStatus(boolean nNotRealTime) throws JposException
	{
		super.getPrinterStatus(nNotRealTime);
		if (nNotRealTime) {
			getBatteryStatus();
		}
	}

    /**
     * <p>Gets Battery status</p>
     *
     * @throws JposException Specifies error of communication or received data
     */
	protected void getBatteryStatus() throws JposException
	{
		byte[] aby = {0x10, 0x14, 0x07, 0x05};
		setWaitResponceMode(12);
		outputData(aby, true);
		waitResponse(12, m_lTimeout);

		// Only the presence and length of the reply are checked here; its content is not read.
		if ((m_abyResponseData != null) && (m_abyResponseData.length >= 5)) {
		}
		else {
			throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
					"Could not complete processing within the given amount of time.");
		}
	}

	protected byte[] createMemorySwitchCommand() throws JposException
	{
		// With setting 1, switch 8 is replaced by a fixed pattern before the base class builds the
		// command from m_abyMemorySwitch.
		if (m_iDefaultMemSwitch == 1) {
			// Number 8
			m_abyMemorySwitch[7] = new byte[]{'2', '2', '2', '1', '1', '1', '1', '1'};
		}
		byte[] byData = super.createMemorySwitchCommand();

		// With setting 1 an empty base result is reported as unsupported; with other settings an
		// empty array is returned as is.
		if (m_iDefaultMemSwitch == 1 && byData.length == 0) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		}
		return byData;
	}

    /**
     * <P>Generates a command of other properties.</P>
     *
     * @return Printer Command
     * @throws JposException Specifies command generation error
     */
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		final int CMD_USER_SETTING_HEADER = 6;
		final int CMD_PAPER_SIZE_LENGTH = 3;
		final int CMD_AUTO_POWER_OFF_LENGTH = 3;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Header byte 3 receives the body length and byte 4 stays 0; the header is written only if
		// at least one item is added.
		byte aby[] = {0x1D, 0x28, 0x45, 0x00, 0x00, 0x05};
		byte aby1[] = new byte[0];
		byte aby2[] = new byte[0];

		// Receipt paper width
		if ((m_iDeviceRecPaperSize != m_iReceiptPaperSize)
				&& (m_iReceiptPaperSize != -1)) {
			aby1 = new byte[CMD_PAPER_SIZE_LENGTH];
			aby1[0] = 0x03;
			switch (m_iReceiptPaperSize) {
				case 5800:
					aby1[1] = 0x02;
					break;
				case 6000:
					aby1[1] = 0x03;
					break;
				default:
					aby1[1] = 0x02;
					break;
			}
		}

		// Auto power off setting
		if ((m_iDeviceAutoPowerOff != m_iAutoPowerOff)
				&& (m_iAutoPowerOff != -1)) {
			aby2 = new byte[CMD_AUTO_POWER_OFF_LENGTH];
			aby2[0] = 0x74; // t
			// The value goes low byte first, so 300 gives 0x2C then 0x01.
			aby2[1] = (byte) (m_iAutoPowerOff & 0xFF);
			aby2[2] = (byte) ((m_iAutoPowerOff >> 8) & 0xFF);
		}

		if ((aby1.length != 0) || (aby2.length != 0)) {
			try {
				// The length is the item bytes plus 1: both items give 3 + 3 + 6 - 5 = 7, and one
				// item gives 4.
				aby[3] = (byte) (aby1.length + aby2.length + CMD_USER_SETTING_HEADER - 5);
				baos.write(aby);
				baos.write(aby1);
				baos.write(aby2);
			}
			catch (IOException ioex) {
			}
		}

		// With no changed settings nothing was written, so an empty array is returned.
		return baos.toByteArray();
	}

	protected void decidePrinterSetting() throws JposException
	{
		// Copies each given user value over the device value, after which
		// createOtherUserSettingCommand finds no difference and adds nothing.
		if (m_iReceiptPaperSize != -1) {
			m_iDeviceRecPaperSize = m_iReceiptPaperSize;
		}
		if (m_iAutoPowerOff != -1) {
			m_iDeviceAutoPowerOff = m_iAutoPowerOff;
		}
	}

	/**
	 * After the base defaults are set, replaces the status bit masks with this model's values.
	 */
	protected void initializeASBInformation()
	{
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

			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);

		}
		catch (IllegalParameterException ipex) {}
	}
}
