/*
 * Sets up one printer model's initialization by subclassing AbstractPrinterInitialization. It
 * fills inherited command tables, memory-switch bytes, capability flags and status bit masks, then
 * refines them from what the device reports. initializeObject sets model defaults and adjusts them
 * for the port type. checkPrinterFunction tailors slip, extended-status and offline settings to
 * the reported slip functions and reads the receipt paper size over the port. getDeviceInformation
 * pulls identity data through GetPHInfomation and skips those queries once a manufacturer name has
 * been read. All methods share the inherited fields, so a later step overwrites what an earlier
 * one set, and every change to m_objDeviceInfo or m_PrinterStateCapStruct is bracketed by paired "
 * - in" and " - out" trace lines.
 */
package jp.co.calvanor.upos.H6000IV.pntr.init;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Overrides initialization hooks with model-specific byte tables and status masks. Its one field
 * of its own, m_bFirstInitialized, guards the repeated device queries in getDeviceInformation.
 */
public class H6000IV_Initialization extends AbstractPrinterInitialization {

	/**
	 * Flag of Initialization of sub class.<br>
	 */
	protected boolean m_bFirstInitialized = false;

	/**
	 * Initialize the displayed content of the entity and switch.<br>
	 * 
	 * @param iPortType
	 *            : Port type.<br>
	 */
	protected void initializeObject(int iPortType) {
		// Each trace pair logs the identity hash of the object being changed, so logs show which
		// instance was touched; keep the in/out pairs together when moving code.
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
		// These other-function and slip-function flags form the model's baseline; 8192 and 16384
		// are removed again below for port types 1, 3 and 5, and in checkPrinterFunction when
		// offline command execution is supported, so the removals depend on coming after these
		// adds.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		m_objDeviceInfo.addSlipFunction(1);
		m_objDeviceInfo.addOtherFunction(64);
		// The size set to 0 here is replaced by Integer.MIN_VALUE further down; the real value is
		// written later by checkPrinterFunction or getDeviceInformation.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);

		// ASB Setting Command
		m_abyASBCommand =
			new byte[] { 29, 40, 66, 7, 0, 97, 49, 44, 51, 45, 70, 55, 29, 97, -1 };

		// GSI Function code
		m_abyGSISupportFunction = new byte[] { 1, 3, 33, 69 };

		// Customize value setting command
		m_abyCustmizeValueCommand = new byte[] { 29, 40, 69, 2, 0, 6, 0 };
		m_abyCustmizeValueSupportFunction = new byte[] { 12 };

		// DLE EOT supported functions
		m_abyDLEEOTSupportFunction =
			new byte[][] { new byte[] { 0, 1 }, new byte[] { 1 }, new byte[] { 2 }, new byte[] { 3 }, new byte[] { 4 },
					new byte[] { 5 }, new byte[] {}, new byte[] {} };

		// GetMemSW command
		m_abyGetMemSWCommand = new byte[] { 29, 40, 69, 2, 0, 4, 0 };

		// Check function number
		m_abyMemSWSupportNo = new byte[] { 1, 8 };

		// Patches single memory-switch bytes: row 0 position 7 and row 7 positions 0 and 1.
		// createMemorySwitchCommand replaces rows 0 and 7 wholesale when the default memory switch
		// is 1, so these patches only reach the device otherwise.
		m_abyMemorySwitch[0][7] = 49;
		m_abyMemorySwitch[7][0] = 48;
		m_abyMemorySwitch[7][1] = 48;
		// Get Key Code command
		m_abyGetKeyCodeCommand = new byte[] { 29, 40, 76, 4, 0, 48, 64, 75, 67 };
		// Select RC command
		m_abySettingCommand = new byte[][] {	
				// default code setting
				new byte[] { 0x1B, 0x63, 0x33, 0x00, // Paper Sesor setting command
				0x1B, 0x63, 0x34, 0x20 }, // Panel Sesor setting command

				// Slip designation command
				new byte[] { 0x1B, 0x63, 0x31, 0x02, // Slip designation
				0x1D, 0x50, (byte) 0xB4, (byte) 0xB4 }, // Slip designation

				// Receipt designation command (For Endorse and Validation stamp D Model)
				new byte[] { 0x1B, 0x63, 0x31, 0x04, // Receipt designation
				0x1D, 0x50, 0x50, 0x48 }, // Receipt designation

				// Endorse designation command
				new byte[] {},

				// Eject command
				new byte[] { 0x1D, 0x28, 0x48, 0x02, 0x00, 0x40, 0x01 }, // Eject command

		};

		// In case it is USB version, Endorse Font mode is read.
		if (m_objPortControl instanceof PortControl_USBSerialCompatible) {
			// Only the USB serial-compatible port exposes the endorse font mode. When it is on,
			// the otherwise empty slot 3 of m_abySettingCommand gets a command, which
			// checkPrinterFunction overwrites if slip function 2 is reported, because that method
			// runs later.
			PortControl_USBSerialCompatible objComm = (PortControl_USBSerialCompatible) m_objPortControl;

			if (objComm.getEndorseFontMode()) {
				m_abySettingCommand[3] = new byte[] { 0x1B, 0x63, 0x31, 0x40, 0x1D, 0x50, 0x50, 0x48 };
			}
		}

		// Port types 1, 3 and 5 get the OFF form of the offline response setting (its flag bytes
		// are 0x00 instead of 0x01) and lose other functions 8192 and 16384. Every other type
		// keeps the ON form and both functions; for example, iPortType 2 takes the first branch.
		if (iPortType != 1 && iPortType != 3 && iPortType != 5) {
			// Response settings when offline
			m_abyOfflineResponseSetting = new byte[] {
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, // Function code
					0x01, // ON
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01 };
		} else {
			// Response settings when offline
			m_abyOfflineResponseSetting = new byte[] {
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, // Function code
					0x00, // OFF
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00 };

			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
		}

		// Change the receipt paper size setting to default.
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
		// Integer.MIN_VALUE leaves the receipt size unset until a device reply supplies it.
		// checkPrinterFunction keeps whatever value is present when the reply byte is
		// unrecognized, so this value can survive initialization.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);

		m_bCheckEPSONDevice = true;
		m_bCheckDeviceStrict = true;
	}

	/**
	 * Set memory switches that corresponds to the setting value entered by the user.<br>
	 * 
	 * @param iSetting
	 */
	protected void setMemorySwitchSetting(int iSetting) {
		// Only records the value in m_objSetting; unlike setColorSetting, it does not touch
		// m_abyMemorySwitch.
		m_objSetting.setDefaultMemSwitch(iSetting);
	}

	/**
	 * Check the detail information acquisition setting.<br>
	 * 
	 * @param bFlag
	 *            : Detailed Information acquisition setting<br>
	 */
	public void checkDetailInformation(boolean bFlag) {
		// The superclass runs first, then the GSI list is replaced. Detail mode inserts codes 65
		// to 68 into the four-code base list, giving eight codes; false restores the same four
		// codes initializeObject sets.
		super.checkDetailInformation(bFlag);

		if (bFlag) {
			m_abyGSISupportFunction =
				new byte[] { 1, 3, 33, 65, 66, 67, 68, 69 };
		} else {
			m_abyGSISupportFunction = new byte[] { 1, 3, 33, 69 };
		}
	}

	/**
	 * Sets the color setting that corresponds to the setting value entered by the user.<br>
	 * 
	 * @param iColorSetting
	 */
	protected void setColorSetting(int iColorSetting) {
		// Records the setting, then writes the printing-color byte at row 7, position 4 of
		// m_abyMemorySwitch: 1 gives 48, 3 gives 49, and -1 or any other value gives 50.
		// decidePrinterSetting decodes the device's copy of the same byte back, so 49 maps to 3
		// and 48 maps to 1.
		m_objSetting.setColorSetting(iColorSetting);

		// Userswitch("Printing color")
		switch (iColorSetting) {
			case -1:
				m_abyMemorySwitch[7][4] = 50;
				break;
			case 1:
				m_abyMemorySwitch[7][4] = 48;
				break;
			case 3:
				m_abyMemorySwitch[7][4] = 49;
				break;
			default:
				m_abyMemorySwitch[7][4] = 50;
				break;
		}
	}

	/**
	 * Sets the Rs setting depending on user settings.<br>
	 * 
	 * @param iReceiptPaperSize
	 */
	protected void setReceiptPaperSize(int iReceiptPaperSize) {
		// Only stores the user value; the device-side size is worked out separately in
		// checkPrinterFunction, getDeviceInformation and setRealtimePaperWidth.
		m_objSetting.setReceiptPaperSize(iReceiptPaperSize);
	}

	/**
	 * Check the function additional information.
	 */
	protected void checkPrinterFunction() throws JposException {

		// The superclass check runs first; every branch below reads slip-function flags from
		// m_objDeviceInfo after that call and overwrites tables initializeObject filled.
		super.checkPrinterFunction();

		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
		// With slip function 2, DLE EOT slot 6 gets function 6, and setting slot 0 changes its
		// last byte from 0x20 to 0xA0. Slot 3 is replaced, discarding any endorse-font command set
		// in initializeObject. Three validation masks are then registered.
		if (m_objDeviceInfo.checkSlipFunction(2)) {
			m_abyDLEEOTSupportFunction[6]
				= new byte[] { 6 };

			// Change the settings of SetBitmap.
			m_abySettingCommand[0]
				= new byte[] { 0x1B, 0x63, 0x33, 0x00, // Paper Sesor setting command
						0x1B, 0x63, 0x34, (byte) 0xA0 }; // Panel Sesor setting command

			// Slip installed setting command
			m_abySettingCommand[3]
				= new byte[] { 0x1B, 0x63, 0x31, 0x08, // Slip installed setting command
						0x1D, 0x50, 0x50, 0x48 }; // Slip installed designation command

			// An IllegalParameterException from any setter is swallowed after the closing trace,
			// and the setters after the failing one are skipped, so their order matters.
			try {
				TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
						.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - in").toString(), 2);
				m_PrinterStateCapStruct.setASB_SelectVali(4);
				m_PrinterStateCapStruct.setASB_PrintableVali(8);
				m_PrinterStateCapStruct.setASB_Vali(32);
				TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
						.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - out").toString(), 2);
			} catch (IllegalParameterException ex) {
				TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
						.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - out").toString(), 2);
			}
		}
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);

		// Extended status request
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
		// Either slip function 8 or 4 enables the extended ASB command. Each flag then registers
		// its own mask, MICR 16777216 for 8 and reverse 536870912 for 4, and both are set when
		// both flags are present; a failure in the first setter skips the second.
		if (m_objDeviceInfo.checkSlipFunction(8) || m_objDeviceInfo.checkSlipFunction(4)) {
			m_abyExtASBCommand =
				new byte[] { 28, 40, 101, 2, 0, 51, (byte) 0xff };
			try {
				if (m_objDeviceInfo.checkSlipFunction(8)) {
					TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
							.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - in").toString(),
							2);
					m_PrinterStateCapStruct.setExtASB_SelectMICR(16777216);
					TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
							.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - out").toString(),
							2);
				}
				if (m_objDeviceInfo.checkSlipFunction(4)) {
					TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
							.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - in").toString(),
							2);
					m_PrinterStateCapStruct.setExtASB_SelectReverse(536870912);
					TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
							.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - out").toString(),
							2);
				}
			} catch (IllegalParameterException ex) {
				TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
						.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - out").toString(), 2);
			}
		}
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);

		// Get record paper device size
		byte[] abyCustomizationCommand = new byte[] { 29, 40, 69, 2, 0, 6, 3 };

		byte[] abyResponseData = null;

		/* Data Transmission */
		// Send the customization value read command alone, and receive the response.
		TraceWriter.println(new StringBuffer().append("m_objResponse.get()@")
				.append(Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())).append(" - in")
				.toString(), 2);
		// Holding the shared response lock while setting wait mode 7, sending and waiting keeps
		// other users of m_objResponse from taking this reply. A send or wait failure resets the
		// mode and rethrows; the closing trace below runs only on normal exit.
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(7);
				outputData(abyCustomizationCommand, true);

				abyResponseData =
					m_objResponse.waitResponse(7, m_lTimeout);

			} catch (JposException jex) {
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println(new StringBuffer().append("m_objResponse.get()@")
						.append(Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())).append(" - out")
						.toString(), 2);
				throw jex;
			}

			// A null reply means the wait outlasted m_lTimeout. It becomes JPOS_E_TIMEOUT and
			// aborts the rest of this method, including the offline block and the final capability
			// update.
			if (null == abyResponseData) {
				// occurs because time is ended.
				TraceWriter.println(new StringBuffer().append("m_objResponse.get()@")
						.append(Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())).append(" - out")
						.toString(), 2);
				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
			}
			// The size code is taken from byte 4, so the reply must have at least five bytes.
			byte byPaperSizeValue = abyResponseData[4];

			int iDeviceRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();

			// 0x36 maps to 80 and 0x32 to 58, and both are then multiplied by 100, giving 8000 or
			// 5800, the same units getDeviceInformation uses. Any other byte leaves the current
			// device value, such as Integer.MIN_VALUE from initializeObject, unchanged.
			if (byPaperSizeValue == 0x36) {
				iDeviceRecPaperSize = 80;
			} else if (byPaperSizeValue == 0x32) {
				iDeviceRecPaperSize = 58;
			}

			if (byPaperSizeValue == 0x36 || byPaperSizeValue == 0x32) {
				iDeviceRecPaperSize = iDeviceRecPaperSize * 100;
			}
			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
			m_objDeviceInfo.setDeviceRecPaperSize(iDeviceRecPaperSize);
			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);

			// The raw reply byte, not the converted size, is stored under "TM.CustomValue.3", the
			// key getDeviceInformation reads back; that reader sets 5800 when the first character
			// is '2'.
			GetPHInfomation.setDeviceInformation("TM.CustomValue.3",
				new Integer(byPaperSizeValue),
				1611071502, m_objPortControl);
		}
		TraceWriter.println(new StringBuffer().append("m_objResponse.get()@")
				.append(Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())).append(" - out")
				.toString(), 2);

		// When offline command execution is supported, offline extended-status masks are
		// registered and the offline response setting is forced to its OFF form with functions
		// 8192 and 16384 removed. This matches what initializeObject does for port types 1, 3 and
		// 5, whatever the port.
		if (m_bOfflineCommandExecuteFunction) {
			// Rec and slip Offline Error extended status
			m_abyExtASBCommand =
				new byte[] { 28, 40, 101, 2, 0, 51, (byte) 0xff };
			try {
				TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
						.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - in").toString(), 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(134217728);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
				TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
						.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - out").toString(), 2);
			} catch (IllegalParameterException ex) {
				TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
						.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - out").toString(), 2);
			}
			// Response settings when offline
			m_abyOfflineResponseSetting = new byte[] {
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, // Function code
					0x00, // OFF
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00 };
			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
		}
		// Runs on every path that reaches here, so the capability struct mirrors the flag whether
		// or not the block above ran.
		m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
	}

	/**
	 * Make command from the set memory switch values.<br>
	 * 
	 * @throws JposException
	 */
	protected byte[] createMemorySwitchCommand() throws JposException {
		// In default-switch mode 1, rows 0 and 7 are replaced whole before the superclass builds
		// the command. This discards the single-byte patches from initializeObject and the color
		// byte from setColorSetting.
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
			m_abyMemorySwitch[0] = new byte[] { 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x30, };

			m_abyMemorySwitch[7] = new byte[] { 0x30, 0x30, 0x32, 0x32, 0x30, 0x30, 0x32, 0x32, };

		}

		byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

		// An empty command is only an error in mode 1; in any other mode it is returned as is.
		if ((m_objInitializeSetting.getDefaultMemSwitch() == 1) && (abyMemSwitchCommand.length == 0)) {
			// An exception occurs if automatic adjustment is set while the specified model does not have an automatic
			// adjustment function.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		}
		return abyMemSwitchCommand;
	}

	/**
	 * Check specified values and memory switch value on a device to determine differences.<br>
	 * 
	 * @throws JposException
	 *             JposException
	 */
	protected void decidePrinterSetting() throws JposException {
		// Uses the switch values stored in m_objDeviceInfo and decodes only row 7, position 4. 49
		// gives color setting 1 | 2 = 3, 48 gives 1, and any other byte leaves the device color
		// setting untouched.
		byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();

		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
		// Check Receipt MemorySwitch value
		if (abyCurrentMemorySwitch[7][4] == 49) {

			int iDeviceColorSetting = 1;
			iDeviceColorSetting |= 2;
			m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
		} else if (abyCurrentMemorySwitch[7][4] == 48) {
			m_objDeviceInfo.setDeviceColorSetting(1);
		}
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
	}

	/**
	 * Convert the Realtime Status Information to ASB Information.<br>
	 * 
	 * @param iFunctionType
	 *            : Function type<br>
	 * @param iOptionCommand
	 *            : Option Command<br>
	 * @param bData
	 *            : Status data<br>
	 */
	protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData) {
		// Maps realtime status bytes onto m_iASB bits. Each handled bit is set when its source bit
		// is on and cleared otherwise, so it tracks the latest reading. Type 0 acts only for
		// option 1, type 8 only for option 2, and other types go to the superclass. Example: type
		// 4 with bData 0x48 sets 0x100 and 0x400, while 0x08 sets 0x100 and clears 0x400.
		switch (iFunctionType) {
			case 0:
				if (iOptionCommand == 1) {
					if ((bData & 8) != 0) {
						m_iASB |= 0x40;
					} else {
						m_iASB &= ~0x40;
					}
				}
				break;

			case 4:
				if ((bData & 8) != 0) {
					m_iASB |= 0x100;
				} else {
					m_iASB &= ~0x100;
				}
				if ((bData & 0x40) != 0) {
					m_iASB |= 0x400;
				} else {
					m_iASB &= ~0x400;
				}
				break;

			// Types 6 and 8 both drive ASB bit 0x20 from different source bits, so whichever
			// status was converted last decides it.
			case 6:
				if ((bData & 4) != 0) {
					m_iASB |= 4;
				} else {
					m_iASB &= ~4;
				}
				if ((bData & 0x40) != 0) {
					m_iASB |= 0x20;
				} else {
					m_iASB &= ~0x20;
				}
				break;

			case 8:
				if (iOptionCommand == 2) {
					// Any of source bits 0x20 or 0x40 sets ASB bit 0x20; for example, bData 0x40
					// sets it and 0x10 leaves it cleared.
					m_iASB &= ~0x20;
					if ((bData & 0x60) != 0) {
						m_iASB |= 0x20;
					} else {
						m_iASB &= ~0x20;
					}
				}
				break;
			default:
				super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);

				break;
		}

	}

	/**
	 * Initialize ASBInformation.<br>
	 */
	protected void initializeASBInformation() {
		// These masks line up with convRealtimeStatusToASB: RecNearEnd 256 is bit 0x100, RecEnd
		// 1024 is 0x400, and Ejection 64 is 0x40. SlipNearEnd and TOF share 8192. One failing
		// setter skips all the ones after it.
		try {
			TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
					.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - in").toString(), 2);
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			m_PrinterStateCapStruct.setASB_FeedButton(131072);
			m_PrinterStateCapStruct.setASB_Mechanical(262144);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecNearEnd(256);
			m_PrinterStateCapStruct.setASB_RecEnd(1024);
			m_PrinterStateCapStruct.setASB_SlipNearEnd(8192);
			m_PrinterStateCapStruct.setASB_TOF(8192);
			m_PrinterStateCapStruct.setASB_BOF(16384);
			m_PrinterStateCapStruct.setASB_SelectSlip(1);
			m_PrinterStateCapStruct.setASB_PrintableSlip(2);
			m_PrinterStateCapStruct.setASB_Ejection(64);
			m_PrinterStateCapStruct.setASB_WaitInsertion(512);
			m_PrinterStateCapStruct.setASB_WaitRemoval(2048);
			TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
					.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - out").toString(), 2);
		} catch (IllegalParameterException ex) {
			TraceWriter.println(new StringBuffer().append("m_PrinterStateCapStruct@")
					.append(Integer.toHexString(m_PrinterStateCapStruct.hashCode())).append(" - out").toString(), 2);
		}
	}

	/**
	 * Determine whether to add NV Image to printer.<br>
	 * 
	 * @throws JposException
	 */
	protected void checkNVImageSetting() throws JposException {
		// Returns without any port traffic when no logical name or no key-code command is
		// configured.
		String strLogicalName = m_objInitializeSetting.getLogicalName();

		if ((strLogicalName == null) || (strLogicalName.length() == 0)) {
			return;
		}

		if (m_abyGetKeyCodeCommand == null || m_abyGetKeyCodeCommand.length == 0) {
			return;
		}

		// Runs up to two passes. Each pass reads the stored key codes and asks CheckNVImage for a
		// setting command; if one comes back, it is sent and the next pass reads again. lTimeout
		// only lengthens the waits of the pass after a send.
		int iExecuteCount = 0; // Number of times to re-execute
		long lTimeout = 0;
		byte[] abyACK = new byte[] { 6 };
		byte[] abySettingCommand = null;

		do {
			// Received to acquire an NV image.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] abyResponseData = null;
			/* Data Transmission */
			// Send the key code acquisition command alone, and receive the responses.
			TraceWriter.println(new StringBuffer().append("m_objResponse.get()@")
					.append(Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())).append(" - in")
					.toString(), 2);
			// Reply chunks are collected under the response lock. Each chunk must be at least four
			// bytes long with an even payload length (length minus 4). Its payload, taken from
			// index 3, is appended, so a 10-byte chunk adds bytes 3 to 8. Byte 2 equal to 0x40
			// marks the last chunk.
			synchronized (m_objResponse.getSynchronizedObject()) {
				boolean bFinish = false;
				try {
					// Wait mode is set before the send and again before each ACK so the next chunk
					// is captured; it is reset after the last chunk or when a send fails.
					m_objResponse.setWaitResponseMode(7);
					// Send NVImageKeyCode acquisition command.
					outputData(m_abyGetKeyCodeCommand, true, 30000, true);

				} catch (JposException jex) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println(new StringBuffer().append("m_objResponse.get()@")
							.append(Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()))
							.append(" - out").toString(), 2);
					throw jex;
				}
				do {
					abyResponseData = m_objResponse.waitResponse(7, (m_lTimeout + lTimeout));

					// A missing, short or odd-payload chunk is treated as JPOS_E_TIMEOUT, which
					// leaves this method without resetting the wait mode.
					if (null == abyResponseData || abyResponseData.length < 4 || (abyResponseData.length - 4) % 2 != 0) {
						// occurs because time is ended.
						TraceWriter.println(new StringBuffer().append("m_objResponse.get()@")
								.append(Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()))
								.append(" - out").toString(), 2);
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}
					baos.write(abyResponseData, 3, abyResponseData.length - 4);
					// If it is the last receiver, finish.
					if (abyResponseData[2] == 0x40) {
						bFinish = true;
					}
					// Every chunk, including the last, is acknowledged with abyACK before the loop
					// checks bFinish.
					m_objResponse.setWaitResponseMode(7);
					try {
						outputData(abyACK, false, -1, true);
					} catch (JposException ex) {
						m_objResponse.resetWaitResponseMode();
						TraceWriter.println(new StringBuffer().append("m_objResponse.get()@")
								.append(Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()))
								.append(" - out").toString(), 2);
						throw (ex);
					}

				} while (!bFinish);
				m_objResponse.resetWaitResponseMode();
			}
			TraceWriter.println(new StringBuffer().append("m_objResponse.get()@")
					.append(Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())).append(" - out")
					.toString(), 2);

			// After receiving all the data, compare it with device settings, and return the command needed to add the
			// settings.
			CheckNVImage nvImage = new CheckNVImage();
			// The joined key-code bytes and the configured NV level decide what, if anything,
			// still has to be sent.
			abySettingCommand = nvImage.getNVImageSetting(strLogicalName, baos.toByteArray(), m_objInitializeSetting.getNVLevel());
			// If there is nothing to add, finish.
			if (abySettingCommand == null || abySettingCommand.length == 0) {
				break;
			}

			// Limit the number of times to execute to 2.
			if (iExecuteCount < 2) {
				// Adds the acquired NV image.
				outputData(abySettingCommand, true, 30000, true);
				// Adding time change calculation
				lTimeout = (int) (abySettingCommand.length * m_fBaseTime) + 270000;
			}
			// The counter rises on every pass, so at most two commands are sent. A command sent on
			// the second pass is not read back. The added timeout is the command length times
			// m_fBaseTime plus 270000; for example, 1000 bytes at a base time of 10 gives 280000
			// on top of m_lTimeout.
			iExecuteCount++;
		} while (iExecuteCount < 2);
	}

	/**
	 * Acquire device information.<br>
	 */
	protected void getDeviceInformation() {
		// The terminator's byte length in the chosen charset is dropped from every string read
		// below. Windows uses UTF-16LE, so it is 2; otherwise file.encoding decides it, for
		// example 1 for UTF-8. If the charset lookup throws, it stays 1.
		String strNull = new String("\0");
		String CharacterCode = null;
		String OperatingSystem = null;

		OperatingSystem = System.getProperty("os.name");
		if (OperatingSystem.startsWith("Windows")) {
			CharacterCode = "UTF-16LE";
		} else {
			CharacterCode = System.getProperty("file.encoding");
		}

		int iNulllength = 1;
		try {
			iNulllength = strNull.getBytes(CharacterCode).length;
		} catch (Exception e) {
		}
		// Once a manufacturer name has been read, later calls return here before any device query;
		// the encoding work above still runs each time.
		if (m_bFirstInitialized) {
			return;
		}

		// Get the language set in the printer.
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);

		// Each string read decodes getRecvByte() minus the terminator bytes. Any exception,
		// including a negative length, is ignored, and an empty result leaves the value unset.
		try {
			String strCheckChars = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if (strCheckChars.length() < 1) {
			} else {
				analyzeLanguage(strCheckChars);
			}
		} catch (Exception ex) {
		}

		// Acquire size information.
		phis = GetPHInfomation.getDeviceInformation("TM.CustomValue.3", 1074200586, m_objPortControl);
		// Default to 80mm
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
		// 8000 is set before decoding, so a failed or unreadable reply keeps it. Only a first
		// character '2' switches to 5800, and an empty string clears m_bSuccessDeviceInformatino.
		m_objDeviceInfo.setDeviceRecPaperSize(8000);
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);

		String strPaperSize = "";
		try {
			strPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
		} catch (Exception ex) {
		}
		if (strPaperSize.length() < 1) {
			m_bSuccessDeviceInformatino = false;
		} else {
			if (strPaperSize.charAt(0) == '2') {
				TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
						.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
				TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
						.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
			}
		}
		// Type Information:
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.33", 1074200585, m_objPortControl);

		// Type info needs more than two bytes and takes the first two as little-endian; for
		// example, bytes 0x34 and 0x12 give 0x1234, which is also passed to checkTypeInfo.
		int iRecvDataLen = phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();
		
		// When it succeeds in acquisition
		if (iRecvDataLen > 2) {
			long lTypeInfo = ((abyRecvBuffer[0] & 0xFF) | (abyRecvBuffer[ 1 ] & 0xFF) << 8);
			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
			m_objDeviceInfo.setTypeInfo(lTypeInfo);
			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
			checkTypeInfo(lTypeInfo);
		}
		// Type ID get
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);

		// When it succeeds in acquisition
		iRecvDataLen = phis.getRecvByte();
		abyRecvBuffer = phis.getRecvData();
		// The type ID is set only when exactly four bytes arrive, read as a little-endian int; for
		// example, 01 00 00 00 gives 1. Any other length leaves it unset.
		if (iRecvDataLen == 4) {
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			ByteBuffer bb;
			bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
		}

		// Get the manufacturer name, and set it to DeviceInfo.
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);

		try {
			String strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if (strManufacturerName.length() < 1) {
			} else {
				TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
						.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
						.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);

				// This is the only place that sets m_bFirstInitialized, so if the name read fails,
				// the next call repeats every query.
				m_bFirstInitialized = true;
			}
		} catch (Exception ex) {
			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
		}

		// Acquisition of Serial No:
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);

		try {
			String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if (strSerialNo.length() < 1) {
			} else {
				TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
						.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
						.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
			}
		} catch (Exception ex) {
			TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
					.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
		}

		// Firmware version and device name are queried only when detail-information checking is
		// off.
		if (m_objInitializeSetting.getCheckDetailInfo() == false) {
			// Get the firmware version, and set it to DeviceInfo.
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);

			try {
				String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
				if (strFirmVersion.length() < 1) {
				} else {
					TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
							.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
							.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
				}
			} catch (Exception ex) {
				TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
						.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
			}

			// Acquisition of Device name:
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);

			try {
				String strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
				if (strDeviceName.length() < 1) {
				} else {
					TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
							.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
							.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
				}
			} catch (Exception ex) {
				TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
						.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
			}
		}
	}

	/**
	 * Set the specified paper width. <br>
	 * 
	 * @param strPaperWidth
	 *            : Paper width (in dots)<br>
	 */
	protected void setRealtimePaperWidth(String strPaperWidth) {
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - in").toString(), 2);
		// Non-numeric text throws NumberFormatException out of this method after only the opening
		// trace. 360 maps to 5800 and 512 to 8000; any other width leaves the size unchanged.
		int iMaxWidthParameter = Integer.parseInt(strPaperWidth);

		switch (iMaxWidthParameter) {
			case 360:
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
				break;
			case 512:
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
				break;
			default:
				break;
		}
		TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
				.append(Integer.toHexString(m_objDeviceInfo.hashCode())).append(" - out").toString(), 2);
	}

}
