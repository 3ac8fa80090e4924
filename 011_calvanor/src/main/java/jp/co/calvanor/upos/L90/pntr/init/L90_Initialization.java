/*
 * Sets up a receipt printer service during open: initializeObject seeds capability flags, status
 * and memory-switch command bytes and port-dependent offline-response commands, then
 * initializeCommon runs the query sequence against the device. Each query is sent with outputData
 * and its answer read back through m_objResponse inside a block synchronized on its shared object,
 * with a wait mode set before sending and reset if sending or waiting throws. Layout values and
 * the peeler flag learned from the device are kept as state that later feeds getReceiptPaperSize,
 * the DLE EOT support table and the conversion of real-time status into ASB bits. Device ID 77
 * turns on peeler handling and its own memory-switch set, and device ID 64 gets an extra
 * memory-switch check.
 */
package jp.co.calvanor.upos.L90.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Overrides the parent's template hooks; its two fields carry state between the initialization
 * queries and later property access.
 */
public class L90_Initialization extends AbstractPrinterInitialization {
	/**
	 * One integer per 0x1F-separated field of the layout response; index 0 selects the layout
	 * flags and index 5 is the width used by getReceiptPaperSize. It stays null when the query is
	 * not sent, when neither layout flag ends up set, and after close.
	 */
	protected int[] m_aiLayoutSettings						= null;	// Layout setting

	/**
	 * Set true only by the peeler query or by property ID 10, and forced false by checkEPSONDevice
	 * for any device other than 77; it chooses the DLE EOT table and the ASB mapping for function
	 * type 1.
	 */
	protected boolean m_bPeelerFunction						= false;	// Peeler enable/disable

	// Initialize the Object's members.
	protected void initializeObject(int iPortType) {
		// Device information
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// Baseline capability flags; the two added at 8192 and 16384 are taken out again
			// further down for port types 1, 3 and 5.
			m_objDeviceInfo.addOtherFunction(524288);
			m_objDeviceInfo.addOtherFunction(1048576);
			m_objDeviceInfo.addOtherFunction(2097152);
			m_objDeviceInfo.addOtherFunction(8192);
			m_objDeviceInfo.addOtherFunction(16384);
			m_objDeviceInfo.addOtherFunction(4194304);
			// A paper size of 0 marks it as unknown, which is what makes checkUserSetting ask the
			// device for it.
			m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// Setting
		m_objSetting.setColorSetting(1);					// Default value

		// Real-time status
		m_abyASBCommand					= new byte[] {29, 'a', (byte)0xFF};
		m_abyGSISupportFunction			= new byte[] {0x01, 0x02, 0x03, 0x45, 0x70};
		// Four single-byte DLE EOT entries; updateDLEEOTSupport appends a fifth, two-byte entry
		// when the peeler is on.
		m_abyDLEEOTSupportFunction		= new byte[][] {{0x01}, {0x02}, {0x03}, {0x04}};

		// Memory Switch
		m_abyGetMemSWCommand			= new byte[] {29, '(', 'E', 0x02, 0x00, 0x04, 0x00};
		// For device 77, checkPrinterFunction replaces this list with 0x01, 0x07, 0x08.
		m_abyMemSWSupportNo				= new byte[] {0x01, 0x02, 0x08};				// The Memory switch No. has not decided at this point
		// Entries are ASCII digit characters ('0' is 0x30, '1' is 0x31); createMemorySwitchCommand
		// may overwrite whole rows when factory defaults are requested.
		m_abyMemorySwitch[0][7]			= 0x31;
		m_abyMemorySwitch[7][0]			= 0x30;
		m_abyMemorySwitch[0][6]			= 0x30;
		m_abyMemorySwitch[0][5]			= 0x30;
		m_abyMemorySwitch[0][4]			= 0x30;
		m_abyMemorySwitch[0][3]			= 0x30;
		m_abyMemorySwitch[7][4]			= 0x30;
		m_abyMemorySwitch[7][3]			= 0x30;
		m_abyMemorySwitch[7][2]			= 0x30;

		// Key code mapping
		m_abyGetKeyCodeCommand			= new byte[] {29, '(', 'L', 0x04, 0x00, 0x30, 64, 'K', 'C' };

		// Setting command
		m_abySettingCommand				= new byte[][]{
											 {29, 'P', (byte)0xcb, (byte)0xcb, 27, 'c', '3', 0x00, 27, 'c', '4', 0x00}
										};

		// Default setting response control command
		if (iPortType == 1
				|| iPortType == 3
				|| iPortType == 5) {
			// Port types 1, 3 and 5 get this sequence, whose parameter bytes end in 0x00; every
			// other port type gets the same three commands with 0x02, 0x01 and 0x01 in those
			// places.
			m_abyOfflineResponseSetting	= new byte[] {29, '(', 'H', 0x03, 0x00, '1', '0', 0x00,
					29, '(', 'J', 0x02, 0x00, 0x01, 0x00,
					29, '(', 'J', 0x02, 0x00, 0x02, 0x00};

			// For these port types the flags 8192 and 16384 added above are withdrawn.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.removeOtherFunction(8192);
				m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		} else {
			m_abyOfflineResponseSetting	= new byte[] {29, '(', 'H', 0x03, 0x00, '1', '0', 0x02,
					29, '(', 'J', 0x02, 0x00, 0x01, 0x01,
					29, '(', 'J', 0x02, 0x00, 0x02, 0x01};
		}
	}

	// In the initialization which is common for ESC/POS printers, the process cannot be controlled by
	// the method; therefore execute.
	protected void initializeCommon() throws JposException {
		// Order matters: the identity and function checks come after device information and a
		// first status read, and decidePrinterSetting runs after the parent's update so configured
		// paper size and color land in the device info before the final status read.
		getDeviceInformation();
		resetPrinter();
		getPrinterStatus(false);
		checkEPSONDevice();
		checkPrinterFunction();
		checkPrinterSetting();

		updatePrinterSetting();		// Parent class's method

		decidePrinterSetting();

		getPrinterStatus(true);
	}

	/**
	 * A value of 1 makes createMemorySwitchCommand load factory-default switch rows.
	 */
	protected void setMemorySwitchSetting(int iSetting) {
		m_objSetting.setDefaultMemSwitch(iSetting);
	}

	// Close
	public void close() {
		//////////////////////////////////////////////////////////////////////////////
		// Layout Setting
		if (m_aiLayoutSettings != null) {
			// Drops the parsed layout before the parent releases its own resources.
			m_aiLayoutSettings = null;
		}

		super.close();
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Inspects the detailed information.
	 *
	 * @param	bCheck	inspection flag
	 */
	public void checkDetailInformation(boolean bCheck) {
		// Capability inspection processing
		super.checkDetailInformation(bCheck);

		// Rebuilt after the parent inspection: true gives eight codes including 0x41 to 0x44,
		// false gives four; 0x01 from the starting list is absent in both.
		if (bCheck) {
			m_abyGSISupportFunction	= new byte[] {0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70};
		} else {
			m_abyGSISupportFunction	= new byte[] {0x02, 0x03, 0x45, 0x70};
		}
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// PrinterPropertyのマクロ用
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the Device Property.
	 *
	 * @param iID	property ID
	 * @param objSetting	property value
	 */
	public void setDeviceSetting(int iID, Object objSetting) {
		switch (iID) {
			case 10:
				// Property 10 is the peeler on/off switch and its value must be a Boolean, or the
				// cast throws; the DLE EOT table is rebuilt at once so it follows the new flag.
				m_bPeelerFunction = ((Boolean)objSetting).booleanValue();
				updateDLEEOTSupport();
				break;

			default:
				super.setDeviceSetting(iID, objSetting);
		}
	}


	/**
	 * Gets Receipt Paper Size
	 */
	public int getReceiptPaperSize() {
		// The lower 16 bits carry the device paper size. When layout settings exist and flag 256
		// or 512 is set, index 5 is converted by convertDotToMap with 4 and 203 and ORed into the
		// upper 16 bits; for example size 5800 with a converted 480 gives 5800 | (480 << 16) =
		// 31463080.
		int iPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			if (m_aiLayoutSettings != null) {
				// Add the layout width in the upper 16 bits
				if (m_objDeviceInfo.checkOtherFunction(256)
						|| m_objDeviceInfo.checkOtherFunction(512)) {
					int iLayoutSize = m_aiLayoutSettings[5];
					iPaperSize = iPaperSize | ( UnitConversion.convertDotToMap(iLayoutSize, 4, 203) << 16);
				}
			}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		return iPaperSize;
	}


	/**
	 * Gets the Device Property.
	 *
	 * @param iID	property ID
	 * @return	property value
	 */
	public Object getDeviceSetting(int iID) {
		Object objRet = null;

		switch (iID) {
			case 10:
				// Property 10 returns the peeler flag boxed; every other ID is answered by the
				// parent.
				objRet = new Boolean(m_bPeelerFunction);
				break;

			default:
				objRet = super.getDeviceSetting(iID);
		}

		return objRet;
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////

	// Update the support status of DLE EOT function
	protected void updateDLEEOTSupport() {
		// Rebuilt from scratch on each call, so switching the peeler off brings back the plain
		// four-entry list.
		if ( m_bPeelerFunction) {
			m_abyDLEEOTSupportFunction		= new byte[][] {{0x01}, {0x02}, {0x03}, {0x04}, {0x08, 0x03}};
		} else {
			m_abyDLEEOTSupportFunction		= new byte[][] {{0x01}, {0x02}, {0x03}, {0x04}};
		}
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////

	// Check the EPSON device
	protected boolean checkEPSONDevice() throws JposException {
		// If the parent check fails, false is returned without sending the device ID query.
		if (!super.checkEPSONDevice()) {
			return false;
		}

		byte[] abyDeviceIDCommand = new byte[] {29, 'I', 0x01};
		byte[] abyResponseData = null;

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject()) {
			try {
				// Wait mode 5 is set before the command goes out and the same mode is passed to
				// waitResponse; on an exception the mode is reset before rethrowing, so no wait
				// mode is left behind.
				m_objResponse.setWaitResponseMode(5);
				outputData(abyDeviceIDCommand, true);
				abyResponseData = m_objResponse.waitResponse(5, m_lTimeout);
			} catch (JposException jex) {
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

				throw jex;
			}

			// A null or empty reply is reported as a failure, not as a timeout.
			if (abyResponseData == null || abyResponseData.length < 1) {
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}

			int iFunctionType = 1;
			analyzePrinterFunction(iFunctionType, abyResponseData);
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		// Device 77 defers to checkDeviceStrict for the result; any other device has the peeler
		// flag cleared, even if property 10 had set it.
		if (m_objDeviceInfo.getDeviceID() == 77) {
			return checkDeviceStrict();
		} else {
			m_bPeelerFunction = false;
		}

		return true;
	}

	// Check the Printer function
	protected void checkPrinterFunction() throws JposException {
		// Check for basic function
		super.checkPrinterFunction();

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// customization setting
			if (m_objDeviceInfo.checkOtherFunction(Integer.MIN_VALUE)) {
				byte[] abyCustomizationCommand = new byte[] {29, '(', 'E', 0x02, 0x00, 0x32, 0x00};
				byte[] abyResponseData = null;

				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
				synchronized (m_objResponse.getSynchronizedObject()) {
					///////////////////////////////////////////////////////////////////////////////
					// Layout setting
					abyCustomizationCommand[6] = 0x50;	// Layout setting

					try {
						m_objResponse.setWaitResponseMode(7);
						outputData(abyCustomizationCommand, true);
						abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
					} catch (JposException jex) {
						m_objResponse.resetWaitResponseMode();
						TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

						throw jex;
					}

					// Fewer than 15 bytes is treated as a timeout.
					if (abyResponseData == null || abyResponseData.length < 15) {
						TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}

					// Memorize the layout setting
					String strLayoutSettings = new String(abyResponseData, 5, abyResponseData.length-6);
					StringTokenizer st = new StringTokenizer(strLayoutSettings, "\u001F");
					m_aiLayoutSettings = new int[st.countTokens()];
					int iCounter = 0;
					// The first field is parsed outside the try, so a non-numeric first field
					// escapes as NumberFormatException rather than JposException, and a body with
					// no tokens throws NoSuchElementException.
					String strLayout = st.nextToken().trim();
					m_aiLayoutSettings[iCounter] = Integer.parseInt(strLayout);
					iCounter++;
					while (st.hasMoreTokens()) {
						try {
							strLayout = st.nextToken().trim();
							if ( strLayout.length() == 0) {
								m_aiLayoutSettings[iCounter] = 0;
							} else {
								m_aiLayoutSettings[iCounter] = Integer.parseInt(strLayout);
							}
							iCounter++;
						} catch (Exception ex) {
							TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
							throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
						}
					}

					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
						// The parsed integer is compared with the character codes 49 ('1'), 64
						// ('@') and 65 ('A'): 49 adds 512, 64 adds 256 and 65 adds both; any other
						// value adds neither.
						switch (m_aiLayoutSettings[0]) {
							case '1':
								m_objDeviceInfo.addOtherFunction(512);
								break;
							case '@':
								m_objDeviceInfo.addOtherFunction(256);
								break;
							case 'A':
								m_objDeviceInfo.addOtherFunction(256);
								m_objDeviceInfo.addOtherFunction(512);
								break;
						}
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
						// The layout array is only kept while flag 256 or 512 is set, which is
						// what getReceiptPaperSize also checks.
						if ( !(m_objDeviceInfo.checkOtherFunction(256) ||
								m_objDeviceInfo.checkOtherFunction(512)) ) {

							// If no layout function is supported, clear the layout setting
							m_aiLayoutSettings = null;
						}
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

				// check the peeler
				if (m_objDeviceInfo.getDeviceID() == 77) {
					// Peeler function
					byte[] abyTypeInfoCommand = new byte[] {29, 'I', 0x21};
					abyResponseData = null;

					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
					synchronized (m_objResponse.getSynchronizedObject()) {
						try {
							m_objResponse.setWaitResponseMode(6);
							outputData(abyTypeInfoCommand, true);
							abyResponseData = m_objResponse.waitResponse(6, m_lTimeout);
						} catch (JposException jex) {
							m_objResponse.resetWaitResponseMode();
							TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

							throw jex;
						}

						// Fewer than 6 bytes is treated as a timeout, so byte 4 is always present
						// when it is read.
						if (abyResponseData == null || abyResponseData.length < 6) {
							TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
							throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
						}
						// Byte[4] bit0
						//		0 : Not equipped peeler function
						//		1 : Equipped peeler function
						if ((abyResponseData[4] & 0x01) == 0x01) {
							TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
								m_objDeviceInfo.addOtherFunction(1024);
							TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
							m_bPeelerFunction = true;
							updateDLEEOTSupport();
						}
					}
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

					// Device 77 uses switch numbers 1, 7 and 8 and seeds rows 6 and 7. It also
					// drops flag 4096, the flag checkMemorySwitch only adds for device 64.
					m_abyMemSWSupportNo = null;
					m_abyMemSWSupportNo = new byte[] {0x01, 0x07, 0x08};
					m_abyMemorySwitch[6][0] = 0x30;
					m_abyMemorySwitch[7][7] = 0x30;
					m_abyMemorySwitch[7][6] = 0x30;
					m_abyMemorySwitch[7][5] = 0x30;

					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
						m_objDeviceInfo.removeOtherFunction(4096);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

					try {
						TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
							// The three setters share one try, so if one throws
							// IllegalParameterException the ones after it are skipped and the
							// failure is only traced.
							m_PrinterStateCapStruct.setASB_Autocutter(0);
							m_PrinterStateCapStruct.setASB_LabelRemoval(1);
							m_PrinterStateCapStruct.setASB_LabelPeeler(4);
						TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
					} catch (IllegalParameterException ex) {
						TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
					}
				}
			}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	// Check the user-created setting value
	protected void checkUserSetting() throws JposException {
		// customization setting
		byte[] abyCustomizationCommand = new byte[] {29, '(', 'E', 0x02, 0x00, 0x06, 0x00};

		///////////////////////////////////////////////////////////////////////////////
		// Paper size
		if (m_objDeviceInfo.getDeviceRecPaperSize() == 0) {
			byte[] abyResponseData = null;

			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
				abyCustomizationCommand[6] = 0x75;	// Paper size

				try {
					m_objResponse.setWaitResponseMode(7);
					outputData(abyCustomizationCommand, true);
					abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
				} catch (JposException jex) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

					throw jex;
				}

				if (abyResponseData == null) {
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}

				String strPaperSize = new String(abyResponseData, 6, abyResponseData.length-7);

				int iDeviceRecPaperSize = Integer.parseInt(strPaperSize);
				iDeviceRecPaperSize = iDeviceRecPaperSize * 100;

				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setDeviceRecPaperSize(iDeviceRecPaperSize);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}

		///////////////////////////////////////////////////////////////////////////////
		// Color
		if (m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE) {
			byte[] abyResponseData = null;

			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
				abyCustomizationCommand[6] = 0x74;	// Color

				try {
					m_objResponse.setWaitResponseMode(7);
					outputData(abyCustomizationCommand, true);
					abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
				} catch (JposException jex) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

					throw jex;
				}

				if (abyResponseData == null) {
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_FAILURE, "PrinterFunction Send");
				}

				int iDeviceColorSetting = 1;
				if (abyResponseData[6] == '2') {			// Black/Red color
					iDeviceColorSetting |= 2;
				}

				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}
	}

	// Decide the adopted value
	protected void decidePrinterSetting() throws JposException {
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// Paper size
			if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
				m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			}
			// Color specific
			if (m_objInitializeSetting.getColorSetting() != -1) {
				m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	// Update UPOS Setting with Factory setting (PrinterInitializeSetting or Memory Switch)
	protected void updateFactorySetting() throws JposException {
	}

	protected byte[] createMemorySwitchCommand() throws JposException {
		// Factory setting of the memory switches
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
			m_abyMemorySwitch[0] = new byte[] {0x32, 0x32, 0x32, 0x30, 0x30, 0x30, 0x30, 0x30};
			if (m_objDeviceInfo.getDeviceID() == 77) {
				m_abyMemorySwitch[6] = new byte[] {0x30, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32};
				m_abyMemorySwitch[7] = new byte[] {0x31, 0x32, 0x30, 0x30, 0x30, 0x30, 0x31, 0x30};
			} else {
				m_abyMemorySwitch[1] = new byte[] {0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x31, 0x32};
				m_abyMemorySwitch[7] = new byte[] {0x30, 0x32, 0x31, 0x31, 0x31, 0x31, 0x31, 0x32};
			}
		}

		byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

		if (m_objInitializeSetting.getDefaultMemSwitch() == 1
				&& abyMemSwitchCommand.length == 0) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");		// not supported
		}

		return abyMemSwitchCommand;
	}

	protected byte[] createOtherUserSettingCommand() throws JposException {
		// Each command is built only when the configured value is not -1 and differs from the
		// device value; a skipped one stays zero-length and adds nothing. Byte 7 of the paper
		// command is size / 100, so 8000 gives 80. The color command always sends 1 at byte 7, and
		// byte 8 is 1 only when bit 2 is set. Writing to the in-memory stream declares
		// IOException, which is caught here.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] abySetPaperSetting = new byte[0];
		byte[] abySetColorSetting = new byte[0];
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Paper size
		if (m_objDeviceInfo.getDeviceRecPaperSize() != m_objInitializeSetting.getReceiptPaperSize()
				&& m_objInitializeSetting.getReceiptPaperSize() != -1) {		// Ignore when -1 (ignore)
			abySetPaperSetting = new byte[] {29, '(', 'E', 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			abySetPaperSetting[6] = 0x75;		// Paper size
			abySetPaperSetting[7] = (byte)(m_objInitializeSetting.getReceiptPaperSize() / 100);
		}
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Color
		if (m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting()
				&& m_objInitializeSetting.getColorSetting() != -1) {		// Ignore when -1 (ignore)
			abySetColorSetting = new byte[] {29, '(', 'E', 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			abySetColorSetting[6] = 0x74;		// Color
			abySetColorSetting[7] = 0x01;
			if ((m_objInitializeSetting.getColorSetting() & 2) == 2) {
				abySetColorSetting[8] = 0x01;				// Black/Red color
			}
		}

		try {
			baos.write(abySetPaperSetting);
			baos.write(abySetColorSetting);
		} catch (IOException ioex) {}

		return baos.toByteArray();
	}

	protected void checkMemorySwitch() throws JposException {
		super.checkMemorySwitch();

		// Device 64 only: flag 4096 is added when byte 6 of current switch row 1, ANDed with 0x31,
		// equals 0x31.
		if ( m_objDeviceInfo.getDeviceID() == 64) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();
				if ( (abyCurrentMemorySwitch[1][6] & 0x31) == 0x31) {
					m_objDeviceInfo.addOtherFunction(4096);
				}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// 共通処理のConvert to ASBのTemplate Method
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData) {
		// x ^ 0xFFFFFFFF is the bitwise complement, so each &= clears just that bit and the ASB
		// follows the latest status byte. Type 1 with the peeler on maps 0x04, 0x08, 0x20 and 0x40
		// to 0x04000000, 0x08000000, 0x00010000 and 0x00020000; without the peeler the parent maps
		// it. Type 8 maps 0x04 to bit 0x1 and 0x20 to bit 0x4.
		switch(iFunctionType) {
			case 1:
				if (m_bPeelerFunction) {
					// Peeler Peel
					if ( (bData & 0x04) != 0) {
						m_iASB |= 0x04000000;
					} else {
						m_iASB &= (0x04000000 ^ 0xFFFFFFFF);
					}
					// Peeler label stay
					if ( (bData & 0x08) != 0) {
						m_iASB |= 0x08000000;
					} else {
						m_iASB &= (0x08000000 ^ 0xFFFFFFFF);
					}
					if ( (bData & 0x20) != 0) {
						m_iASB |= 0x00010000;
					} else {
						m_iASB &= (0x00010000 ^ 0xFFFFFFFF);
					}
					if ( (bData & 0x40) != 0) {
						m_iASB |= 0x00020000;
					} else {
						m_iASB &= (0x00020000 ^ 0xFFFFFFFF);
					}
				} else {
					super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
				}
				break;

			case 8:
				if ( (bData & 0x04) == 0x04) {
					m_iASB |= 0x00000001;
				} else {
					m_iASB &= (0x00000001 ^ 0xFFFFFFFF);
				}

				if ( (bData & 0x20) == 0x20) {
					m_iASB |= 0x00000004;
				} else {
					m_iASB &= (0x00000004 ^ 0xFFFFFFFF);
				}
				break;

			default:
				super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
		}
	}

	/**
	 * Assigns the ASB bit for each status capability; the setters share one try, so one that
	 * throws skips every setter after it.
	 */
	protected void initializeASBInformation() {
		try {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			m_PrinterStateCapStruct.setASB_FeedButton(131072);
			m_PrinterStateCapStruct.setASB_Mechanical(262144);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);
			m_PrinterStateCapStruct.setASB_RecEnd(2048);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException ex) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}
}
