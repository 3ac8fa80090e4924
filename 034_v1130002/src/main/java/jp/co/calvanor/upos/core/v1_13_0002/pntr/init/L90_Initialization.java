package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;
import java.util.StringTokenizer;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * Initialization for this printer model. It sets the command set and default memory switches,
 * probes for label, black mark and peeler support, and maps real-time status bytes into the ASB
 * word.
 */
public class L90_Initialization extends AbstractPrinterInitialization implements PrinterInitializeConst
{
    /**
     * Values parsed from the layout reply. Item 0 is the paper type and item 5 feeds the upper
     * half of getReceiptPaperSize. This is null whenever neither label nor black mark support is
     * set.
     */
    protected int[]                     m_aiLayoutSettings           = null;
	/**
	 * Decides whether DLE EOT function 8 is polled and whether function 1 status bits are mapped
	 * here or by the super class.
	 */
	protected boolean					m_bPeelerFunction			 = false;

	/*---------------------------*
	 * Object state              *
	 *---------------------------*/
	/*---------------------------------------------------------------------*/
	/**
	 * <p>set default values</p>
	 * <p>Sets the supported functions, the commands and the default</p>
	 * <p>memory switch values of this printer.</p>
	 *
	 * @param iDeviceID_P	device ID
	 */
	/*---------------------------------------------------------------------*/
	protected void initializeObject(int iDeviceID_P)
	{
		// Supported functions
		m_iOtherFunction |= PTR_FUNC_PROCESSID;
		m_iOtherFunction |= PTR_FUNC_DLE_DC4_1;
		m_iOtherFunction |= PTR_FUNC_DLE_DC4_8;
		m_iOtherFunction |= PTR_FUNC_OFFLINE_RESPONSE;
		m_iOtherFunction |= PTR_FUNC_CLEAR_BUFFER;
		m_iOtherFunction |= PTR_FUNC_POWERON;

		// Zero means the width is still unknown, so checkUserSetting will ask the printer for it.
		m_iDeviceRecPaperSize = 0;
		m_iColorSetting = PTR_COLOR_PRIMARY;

		// Automatic status back
		m_abyASBCommand = new byte[]{29,'a',(byte)0xFF};

		// GS I support function
		m_abyGSISupportFunction = new byte[]{1,2,3,'E','p'};

		// DLE EOT support function
		m_abyDLEEOTSupportFunction = new byte[][]{{1},{2},{3},{4}};

		// Memory switch acquisition command
		m_abyGetMemSWCommand = new byte[]{29,'(','E',2,0,4,0};

		// Supported memory switch numbers
		m_abyMemSWSupportNo = new byte[]{1,2,8};

		// Default memory switch values
		m_abyMemorySwitch[0][7] = '1';
		// The rows used here are 0 and 7, each one below switch numbers 1 and 8 in the supported
		// list above.
		m_abyMemorySwitch[7][0] = '0';
		m_abyMemorySwitch[0][6] = '0';
		m_abyMemorySwitch[0][5] = '0';
		m_abyMemorySwitch[0][4] = '0';
		m_abyMemorySwitch[0][3] = '0';
		m_abyMemorySwitch[7][4] = '0';
		m_abyMemorySwitch[7][3] = '0';
		m_abyMemorySwitch[7][2] = '0';

		// Key code acquisition command
		m_abyGetKeyCodeCommand = new byte[]{29,'(','L',4,0,'0','@','K','C'};

		// default the printer setting
		m_abySettingCommand = new byte[][]{
										{29,'P',(byte)203,(byte)203,27,'c','3',0,27,'c','4',0}
									};

		// Device IDs 1, 3 and 5 write the offline response values as 0 and lose both the offline
		// response and buffer clear flags. Every other ID sends 2, 1 and 1 and keeps both flags.
		if((iDeviceID_P != 1) &&
           (iDeviceID_P != 3) &&
           (iDeviceID_P != 5)) {
			m_abyOfflineResponseSetting = new byte[]
			{29,'(','H',3,0,'1','0',2,29,'(','J',2,0,1,1
									,29,'(','J',2,0,2,1};
		}
		else {
			m_abyOfflineResponseSetting = new byte[]
			{29,'(','H',3,0,'1','0',0x00,29,'(','J',2,0,1,0x00	// 0 : Disable
									,29,'(','J',2,0,2,0x00};	// 0 : Disable

			// offline automatic response and buffer clear are not used
			m_iOtherFunction &= ~PTR_FUNC_OFFLINE_RESPONSE;
			m_iOtherFunction &= ~PTR_FUNC_CLEAR_BUFFER;
		}
	}

	/*---------------------------------------------------------------------*/
	/**
	 * <p>Common initialization</p>
	 * <p>Acquires the device information, resets and checks the printer,</p>
	 * <p>then updates and decides the printer settings.</p>
	 *
	 */
	/*---------------------------------------------------------------------*/
	protected void initializeCommon()
		throws JposException
	{
		// Initialization processing if port_Handler
		if(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)
		{
			// Presence of PortHandler confirmation
			checkPortHandlerInitialized();
		}
		// information on the acquisition device
		getDeviceInformation();

		// Reset processing
		resetPrinter();

		// status acquisition
		getPrinterStatus(false);

		// This runs after the reset and the first status read, and before any function probe. A
		// failed check throws here, so the later steps are skipped.
		checkEPSONDeviceForPCS();

		// feature check
		checkPrinterFunction(); 
		// Configuration check
		checkPrinterSetting();

		// Update of the Configuration
		updatePrinterSetting();

		// decision of Configuration
		decidePrinterSetting();

		// status acquisition
		getPrinterStatus(true);
	}

	/**
	 * Checks the device according to the result kept by the port handler
	 * and stores the result of the check.
	 * 
	 * @exception JposException throw when the printer is not available.
	 */
	protected void checkEPSONDeviceForPCS()
		throws JposException
	{
		// When the flag is off, the port handler is never asked and nothing is stored.
		if (!m_bCheckEPSONDevice) {
			return;
		}

		// Type stays 0, meaning nothing to check, unless the reply is exactly 4 bytes long.
		int type = 0;
		PortHandlerIOStruct info = GetPHInfomation.getDeviceInformation(
										"", 1074003970,
										m_objPortControl); 
		/* get device info list */ 
		int len = info.getRecvByte();
		byte[] byInfoData = info.getRecvData();

		// The 4 bytes are read as a little-endian int, so bytes 02 00 00 00 give type 2.
		if (len == 4) {
			byte[] resp = new byte[len];
			System.arraycopy(byInfoData, 0, resp, 0, len);
			ByteBuffer bb = ByteBuffer.allocate(resp.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(resp);
			type = bb.getInt(0);
		}

		// Any type outside 0 to 3 is ignored, just like 0.
		switch (type) {
		case 0:
			// nothing to check
			break;
		case 1:
			// Invalid device name
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1001,
					"The port name is illegal. or " +
					"couldn't be connected to the device.");
		case 2:
		case 3:
			// check the device and store the result
			byte[] result = null;
			// The outcome is handed back to the port handler whether the check passes or fails:
			// 0,0,0,0 on success and 1,0,0,0 on a JposException, which is then rethrown.
			try {
				checkEPSONDevice();
				result = new byte[] {0, 0, 0, 0};
			}
			catch (JposException e) {
				result = new byte[] {1, 0, 0, 0};
				throw e;
			}
			finally {
				GetPHInfomation.setDeviceInformation("", 
						result, 1610874882,
						m_objPortControl); 
			}
			break;
		}
	}

    /*---------------------------*
	 * memory switch             *
	 *---------------------------*/
	/*---------------------------------------------------------------------*/
	/**
	 * <p>setting Memory switch</p>
	 * <p>set the initial memory switch setting</p>
	 *
	 *
	 * @param	iDefaultMemSw_P	    set the initial memory switch
	 */
	/*---------------------------------------------------------------------*/
	protected void setMemorySwitchSetting(int iDefaultMemSw_P)
	{
		// A value of 1 makes createMemorySwitchCommand overwrite whole switch rows with defaults.
		m_iDefaultMemSwitch = iDefaultMemSw_P;
	}

	/*---------------------------*
	 * Object operations         *
	 *---------------------------*/
	/*---------------------------------------------------------------------*/
	/**
	 * <p>Close method</p>
	 * <p>Releases the layout settings and calls the Super class</p>
	 */
	/*---------------------------------------------------------------------*/
	public void close()
	{
		if(m_aiLayoutSettings != null) m_aiLayoutSettings = null;
		super.close();
	}

	/*---------------------------*
	 * Device setting            *
	 *---------------------------*/
	/*---------------------------------------------------------------------*/
	/**
	 * <p>Check for detailed information</p>
	 * <p>Calls the Super class and overwrites the GS I support function</p>
	 *
	 *
	 *@param supportDetail_P
	 */
	/*---------------------------------------------------------------------*/
	public void checkDetailInformation(boolean supportDetail_P)
	{
		// The super call runs first, so the arrays below are the final value.
		super.checkDetailInformation(supportDetail_P);

		// Overwrite GS I support function 
		// (detailed information)
		if(supportDetail_P)
			m_abyGSISupportFunction = new byte[]{2,3,'A','B','C','D','E','p'};
		else
			m_abyGSISupportFunction = new byte[]{2,3,'E','p'};
	}

	/*---------------------------*
	 * Device setting            *
	 *---------------------------*/
	/*---------------------------------------------------------------------*/
	/**
	 * <p>Setting of the device</p>
	 * <p>The printer specific setting process to perform processing </p>
	 * <p> for common settings in the Super call if applied to common settings.</p>
	 *
	 *
	 * @param iPropNo_P	The type of property
	 * @param objPropVal_P   The value setting for the type of property
	 */
	/*---------------------------------------------------------------------*/
	public void setDeviceSetting(int iPropNo_P,Object objPropVal_P)
	{
		switch (iPropNo_P)
		{
			case PTR_SET_ID_PEELER:
				// The value must be a Boolean. Any other type throws ClassCastException and null
				// throws NullPointerException. The DLE EOT table is rebuilt at once so polling
				// follows the new setting.
				m_bPeelerFunction = ((Boolean)objPropVal_P).booleanValue();
				updateDLEEOTSupport();
				break;
			default:
				super.setDeviceSetting(iPropNo_P,objPropVal_P);
		}
	}

	/*---------------------------------------------------------------------*/
	/**
	 * <p>Get the paper width</p>
	 * <p>If label or black mark paper is supported, the layout width</p>
	 * <p>is added to the upper 16 bits</p>
	 *
	 *
	 * @return Paper width
	 */
	/*---------------------------------------------------------------------*/
	public int getReceiptPaperSize()
	{
		// The lower bits hold the device width. Layout item 5, converted by UnitConversion, is
		// OR-ed into the upper 16 bits only when layout values exist and label or black mark
		// support is set.
		int iReceiptSize = m_iDeviceRecPaperSize;

		if((m_aiLayoutSettings != null) && 
		   ((m_iOtherFunction & (PTR_FUNC_LABEL | PTR_FUNC_BLACKMARK)) != 0))
		{
			iReceiptSize |=
				(UnitConversion.convertDotToMap
					(m_aiLayoutSettings[5],4,203)) << 16;
		}

		return iReceiptSize;
	}

	/*---------------------------------------------------------------------*/
	/**
	 * <p>Getting of the device</p>
	 * <p>The printer specific setting if processing is performed processing</p>
	 * <p> for common settings in the Super call if applied to common settings.</p>
	 *
	 * @param iPropNo_P	The type of property
	 *
	 * @return Set value
	 */
	/*---------------------------------------------------------------------*/
	public Object getDeviceSetting(int iPropNo_P)
	{
		Object objTemp = null;

		switch (iPropNo_P)
		{
			case PTR_SET_ID_PEELER:
				// The peeler is the only property held here; every other ID goes to the super
				// class.
				return new Boolean(m_bPeelerFunction);
			default:
				objTemp = super.getDeviceSetting(iPropNo_P);
		}

		return objTemp;
	}

	protected void updateDLEEOTSupport()
	{
		// With the peeler on, the entry {8,3} is added, and function 8 status is decoded in case 8
		// of convRealtimeStatusToASB.
		if(m_bPeelerFunction)
			m_abyDLEEOTSupportFunction = new byte[][]{{1},{2},{3},{4},{8,3}};
		else
			m_abyDLEEOTSupportFunction = new byte[][]{{1},{2},{3},{4}};
	}

    /*---------------------------*
	 * Checking the printer      *
	 *---------------------------*/
	/*---------------------------------------------------------------------*/
	/**
	 * <p>Checking the device</p>
	 * <p>Execute Super processing, then acquire the printer function</p>
	 * <p>and verify the peeler model.</p>
	 */
	/*---------------------------------------------------------------------*/
	protected void checkEPSONDevice()
		throws JposException
	{
		// The super check runs first, and a failure there throws before any query here.
		super.checkEPSONDevice();

		byte[] byPrinterFunction_Temp = {29,'I',1};
		
		synchronized (m_lockResponse)
		{
			// Each query sets the wait mode, sends, and waits under m_lockResponse. On failure the
			// wait mode is reset before rethrowing, so the next query can start.
			try
			{
				//////////////////////////////////////////////////////
				// 1.Setting waiting for response event
				//////////////////////////////////////////////////////
				setWaitResponceMode
					(5);

				//////////////////////////////////////////////////////
				// 2.Transmission of data to be checked
				//////////////////////////////////////////////////////
				outputData
					(byPrinterFunction_Temp,
					 true);

				//////////////////////////////////////////////////////
				// 3.Confirmation of the response
				//////////////////////////////////////////////////////
				waitResponse
					(5,
					 m_lTimeout);
			}
			catch (JposException e)
			{
				resetWaitResponceMode();
				throw e;
			}

			// A missing or empty reply is reported as no response (111).
			if(m_abyResponseData == null || m_abyResponseData.length < 1 )
			{
				throw
					new JposException
						(111,
						 0,
						 "No response from the device.");
			}

			//Analyze information on function of the printer
			analyzePrinterFunction(1,m_abyResponseData);
		}

		// Only device ID 77 gets the pattern check. Every other ID forces the peeler flag off.
		if(m_iDeviceID == 77)
		{
			Verifiability peelerVerifiability = new Verifiability();
			// Only the low byte survives, with bit 7 cleared, so r is 0 to 0x7F and r >> 8 is 0.
			// For example, nextInt 0x1234ABCD & 0x7F7F gives 0x2B4D, and & 0xFF gives 0x4D.
			int r =
				(new Random(System.currentTimeMillis()).nextInt()
					& 0x7F7F) & 0xFF;

			byte[] byPeeler = peelerVerifiability.getVerifiabilityCommand(
										'1', r, r >> 8);

			synchronized (m_lockResponse)
			{
				try
				{
					//////////////////////////////////////////////////////
					// 1.Setting waiting for response event
					//////////////////////////////////////////////////////
					// Setting waiting for response
					setWaitResponceMode
						(10);

					//////////////////////////////////////////////////////
					// 2.Transmission of data to be checked
					//////////////////////////////////////////////////////
					outputData
						(byPeeler,
						 true);

					//////////////////////////////////////////////////////
					// 3.Confirmation of the response
					//////////////////////////////////////////////////////
					waitResponse
						(10,
						 m_lTimeout);
				}
				catch (JposException e)
				{
					resetWaitResponceMode();
					throw e;
				}

				// At least 20 bytes are needed. Bytes 3 to 18 (16 bytes) are decoded with the
				// platform default charset and compared. A short reply or a mismatch is reported
				// as an illegal port (106/1001).
				if(m_abyResponseData == null || m_abyResponseData.length < 20 )
				{
					throw
						new JposException
							(106,
							 1001,
							 "The port name is illegal. or "
							 + "couldn't be connected to the device.");
				}

				if(! peelerVerifiability.checkPattern(1,r,
						(new String(m_abyResponseData,3,16))))
				{
					throw
						new JposException
							(106,
							 1001,
							 "The port name is illegal. or "
							 + "couldn't be connected to the device.");
				}
			}
		}
		else m_bPeelerFunction = false;
	}


	/**
	 * After the super class, the layout is probed only when bit 31 of m_iOtherFunction is set.
	 * Device 77 then also gets the peeler probe and its own switch setup.
	 */
	protected void checkPrinterFunction()
		throws JposException
	{
		super.checkPrinterFunction();

		byte[] byPeelerFunction = new byte[]
			{29,'(','E',2,0,50,0};

		if((m_iOtherFunction & 0x80000000) != 0)
		{
			synchronized (m_lockResponse)
			{
				byPeelerFunction[6] = 80;

				try
				{
					setWaitResponceMode
						(7);
					outputData
						(byPeelerFunction,true);
					waitResponse
						(7,
						 m_lTimeout);
				}
				catch (JposException e)
				{
					resetWaitResponceMode();
					throw e;
				}
				// At least 15 bytes are needed. The text starts at byte 5 and drops the last byte,
				// so a 20-byte reply gives 14 characters.
				if(m_abyResponseData == null || 
                   m_abyResponseData.length < 15 )
				{
					throw new JposException
						(112,
						 0,
						 "Could not complete processing within the given amount of time.");
				}

				String strLayout = new String
				(
					m_abyResponseData,
					5,
					m_abyResponseData.length - 6
				);

				// Fields are split on 0x1F. StringTokenizer yields no empty tokens, so the zero
				// branch below only sees fields made of spaces. The first field is parsed outside
				// the try, so a text with no field or a non-number throws an unchecked exception,
				// not a JposException.
				StringTokenizer stk = new StringTokenizer(strLayout,"\037"); 
				m_aiLayoutSettings = new int[stk.countTokens()];
				int i = 0;
				String strTemp = stk.nextToken().trim();
				m_aiLayoutSettings[i++] = Integer.parseInt(strTemp);

				while(stk.hasMoreTokens())
				{
					try
					{
						strTemp = stk.nextToken().trim();
						if(strTemp.length() == 0)
							m_aiLayoutSettings[i++] = 0;
						else
							m_aiLayoutSettings[i++] =
								Integer.parseInt(strTemp);
					}
					catch(Exception e)
					{
						throw new JposException
							(111,
							 0,
							 "No response from the device.",
							 e);
					}
				}

				// 49 adds black mark, 64 adds label, and 65 adds both. Any other value adds
				// neither.
				switch(m_aiLayoutSettings[0])
				{
					// Black mark paper
					case 49:
						m_iOtherFunction |=
							PTR_FUNC_BLACKMARK;
						break;

					// Label paper
					case 64:
						m_iOtherFunction |=
							PTR_FUNC_LABEL;
						break;

					case 65:
						m_iOtherFunction |=
							PTR_FUNC_LABEL;
						m_iOtherFunction |=
							PTR_FUNC_BLACKMARK;
						break;
				}

				// The layout values are dropped so that getReceiptPaperSize leaves the upper half
				// empty.
				if((m_iOtherFunction & (PTR_FUNC_LABEL | PTR_FUNC_BLACKMARK)) == 0)
				{
					m_aiLayoutSettings = null;
				}
			}

			if(m_iDeviceID == 77)
			{
				synchronized (m_lockResponse)
				{
					byPeelerFunction = new byte[]
												{29,'I',0x21};

					try
					{
						setWaitResponceMode
							(6);
						outputData
							(byPeelerFunction,true);
						waitResponse
							(6,
							 m_lTimeout);
					}
					catch (JposException e)
					{
						resetWaitResponceMode();
						throw e;
					}

					if(m_abyResponseData == null || 
					   m_abyResponseData.length < 6 )
					{
						throw new JposException
							(112,
							 0,
							 "Could not complete processing within the given amount of time.");
					}

					// Bit 0 of reply byte 4 marks the peeler. When it is clear, the flags stay as
					// they were.
					if((m_abyResponseData[4] & 0x01) == 0x01)
					{
						m_iOtherFunction |= PTR_FUNC_PEELER;
						m_bPeelerFunction = true;
						updateDLEEOTSupport();
					}
				}

				// Device 77 supports switches 1, 7 and 8. The value 48 is the character '0', the
				// same default used in initializeObject.
				m_abyMemSWSupportNo   = null;
				m_abyMemSWSupportNo   = new byte[]{1,7,8};
				m_abyMemorySwitch[6][0] = 48;
				m_abyMemorySwitch[7][7] = 48;
				m_abyMemorySwitch[7][6] = 48;
				m_abyMemorySwitch[7][5] = 48;

				// Invalidate cutter support
				m_iOtherFunction &= ~PTR_FUNC_CUTTER;

				try
				{
					// Bits 0x1 and 0x4 match what case 8 of convRealtimeStatusToASB sets. A
					// rejected value is ignored, and the fields after it are not set.
					m_PrinterStateCapStruct.setASB_Autocutter
						(0x00000000);
					m_PrinterStateCapStruct.setASB_LabelRemoval
						(0x00000001);
					m_PrinterStateCapStruct.setASB_LabelPeeler
						(0x00000004);
				}
				catch (IllegalParameterException e) {}
			}
		}		
	}

	/*---------------------------*
	 * Check of setting          *
	 *---------------------------*/
	/*---------------------------------------------------------------------*/
	/**
	 * <p>Check of user setting</p>
	 * <p>Acquires the paper width and the color setting from the printer</p>
	 * <p>if they are not known yet</p>
	 *
	 */
	/*---------------------------------------------------------------------*/
	protected void checkUserSetting()
		throws JposException
	{
		// Acquisition command of user setting
		byte[] byUserSetting_Temp = {29,'(','E',2,0,6,0};

		// The width is asked for only while it is unknown (0).
		if(m_iDeviceRecPaperSize == 0)
		{
			synchronized (m_lockResponse)
			{
				// Paper width
				byUserSetting_Temp[6] = 117;

				try
				{
					setWaitResponceMode
						(7);
					outputData
						(byUserSetting_Temp,
						 true);
					waitResponse
						(7,
						 m_lTimeout);
				}
				catch (JposException e)
				{
					resetWaitResponceMode();
					throw e;
				}

				// Only null is rejected. The width text runs from byte 6 and drops the last byte,
				// so a reply under 7 bytes throws an unchecked exception.
				if(m_abyResponseData == null) 
				{
					throw new JposException
						(112,
						 0,
						 "Could not complete processing within the given amount of time.");
				}
				m_iDeviceRecPaperSize =
					Integer.parseInt
					(
						new String
						(
							m_abyResponseData,
							6,
							m_abyResponseData.length - 7
						)
					);

				// The width is stored times 100, so a reply of "80" becomes 8000.
				// createOtherUserSettingCommand divides it by 100 again.
				m_iDeviceRecPaperSize = m_iDeviceRecPaperSize * 100;
			}
		}

		// Integer.MIN_VALUE marks the color setting as not read yet.
		if(m_iDeviceColorSetting == Integer.MIN_VALUE)
		{
			synchronized (m_lockResponse)
			{
				// Color print setting
				byUserSetting_Temp[6] = 116;

				try
				{
					setWaitResponceMode
						(7);
					outputData
						(byUserSetting_Temp,
						 true);
					waitResponse
						(7,
						 m_lTimeout);
				}
				catch (JposException e)
				{
					resetWaitResponceMode();
					throw e;
				}
				if(m_abyResponseData == null)
				{
					throw new JposException
						(111,
						 "PrinterFunction Send");
				}

				// default Condition
				m_iDeviceColorSetting = PTR_COLOR_PRIMARY;

				// Only '2' in byte 6 adds CUSTOM1 on top of PRIMARY.
				if(m_abyResponseData[6] == '2')
				{
					m_iDeviceColorSetting |= PTR_COLOR_CUSTOM1;
				}
			}
		}
	}

    /*---------------------------*
	 * decision of setting       *
	 *---------------------------*/
	/*---------------------------------------------------------------------*/
	/**
	 * <p>decision of setting</p>
	 * <p>if the application has set a value, that value is used</p>
	 * <p>as the device setting</p>
	 *
	 */
	/*---------------------------------------------------------------------*/
	protected void decidePrinterSetting()
		throws JposException
	{
		// PTR_SET_NOT_SETTING (-1) means the application set nothing, so the device value is kept.
		if(m_iReceiptPaperSize != PTR_SET_NOT_SETTING)
			m_iDeviceRecPaperSize = m_iReceiptPaperSize;

		if(m_iColorSetting != PTR_SET_NOT_SETTING)
			m_iDeviceColorSetting = m_iColorSetting;
	}

	/*---------------------------------------------------------------------*/
	/**
	 * <p>Update the factory setting</p>
	 * <p>setting of the factory settings of the model specific</p>
	 */
	/*---------------------------------------------------------------------*/
	protected void updateFactorySetting()
		throws JposException
	{
	}

	/*---------------------------*
	 * Delivery of the setting   *
	 *---------------------------*/
	/*---------------------------------------------------------------------*/
	/**
	 * <p>Create a settings command of the memory switch</p>
	 * <p>If the default setting is requested, the default memory switch</p>
	 * <p>values are set before calling the Super class</p>
	 *
	 */
	/*---------------------------------------------------------------------*/
	protected byte[] createMemorySwitchCommand()
		throws JposException
	{
		// Whole rows are replaced before the super class builds the command. Device 77 fills rows
		// 6 and 7 and the others fill rows 1 and 7, matching their supported switch lists.
		if(m_iDefaultMemSwitch == 1)
		{
			m_abyMemorySwitch[0] = new byte[]
				{'2','2','2','0','0','0','0','0'};

			if(m_iDeviceID == 77)
			{
				m_abyMemorySwitch[6] = new byte[]
					{'0','2','2','2','2','2','2','2'};
				m_abyMemorySwitch[7] = new byte[]
					{'1','2','0','0','0','0','1','0'};
			}
			else
			{
				m_abyMemorySwitch[1] = new byte[]
					{'2','2','2','2','2','2','1','2'};
				m_abyMemorySwitch[7] = new byte[]
					{'0','2','1','1','1','1','1','2'};
			}
		}

		// Create a memory switch command
		byte[] byMemorySwitchCommand = super.createMemorySwitchCommand();

		// If the default setting is requested but no command was created,
        // the setting is not supported
		if(m_iDefaultMemSwitch == 1
			&& byMemorySwitchCommand.length == 0) 
		{
			throw
				new JposException
					(111,
					 0,
					 "The setting is not supported.");
		}

		return byMemorySwitchCommand;
	}

	/*---------------------------------------------------------------------*/
	/**
	 * <p>Create a command for setting other than memory switch</p>
	 * <p>Create a command of the setting shown below.</p>
     * <p>Paper width, Color setting</p>
	 *
	 */
	/*---------------------------------------------------------------------*/
	protected byte[] createOtherUserSettingCommand()
		throws JposException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] byPeripheralCommand = new byte[0];
		byte[] byColorCommand	   = new byte[0];

		// The width is sent only when the application set one and it differs from the device
		// value. For example, 8000 goes out as 80 in byte 7, and the cast keeps only the low 8
		// bits.
		if((m_iDeviceRecPaperSize != m_iReceiptPaperSize)
		   && (m_iReceiptPaperSize != PTR_SET_NOT_SETTING))
		{
			byPeripheralCommand = new byte[]
				{29,'(','E',4,0, 5, 0,0,0};

			// set receipt paper size
			byPeripheralCommand[6] = 117;
			byPeripheralCommand[7] =
				(byte)(m_iReceiptPaperSize / 100);
		}

		// Byte 7 is always 1. Byte 8 is 1 only when CUSTOM1 is requested, otherwise 0.
		if((m_iDeviceColorSetting != m_iColorSetting)
		   && (m_iColorSetting != PTR_SET_NOT_SETTING))
		{
			byColorCommand = new byte[]
				{29,'(','E',4,0, 5, 0,0,0};

			// set Color setting
			byColorCommand[6] = 116;
			byColorCommand[7] = 1;

			if((m_iColorSetting & PTR_COLOR_CUSTOM1) == PTR_COLOR_CUSTOM1)
				byColorCommand[8] = 1;
		}

		// ByteArrayOutputStream does not throw here. An empty result means there is nothing to
		// change.
		try
		{
			out.write(byPeripheralCommand);
			out.write(byColorCommand);
		}
		catch (IOException e) {}

		return out.toByteArray();
	}

    /*---------------------------*
	 * Analyze Memory Switch     *
	 *---------------------------*/
	/*---------------------------------------------------------------------*/
	/**
	 * <p>Memory switch checking</p>
	 * <p>Analyzes the memory switch settings and updates the cutter support</p>
	 *
     * @exception JposException Invalid port or communication error
	 */
	/*---------------------------------------------------------------------*/
	protected void checkMemorySwitch()
		throws JposException
	{
		// Analyze of memory switch settings
		super.checkMemorySwitch();

		// Cutter support depends on the memory switch setting
		if((m_iDeviceID == 64) &&
		   ((m_abyCurrentMemorySwitch[1][6] & 0x31) == 0x31)) {
			// Only device 64 gains the cutter, and only when all bits of 0x31 are set in row 1,
			// digit 6. An ASCII '1' (0x31) passes and '0' (0x30) does not.
			m_iOtherFunction |= PTR_FUNC_CUTTER;
		}
	}

	protected void convRealtimeStatusToASB(int iFunction_P,
	                                     int iResult_P,
	                                     byte byStatus_P)
	{
		switch(iFunction_P)
		{
		case 1:

			// With the peeler on, function 1 is mapped here and the super class is skipped: 0x04
			// to 0x04000000, 0x08 to 0x08000000, 0x20 to 0x00010000 and 0x40 to 0x00020000. Each
			// ASB bit is cleared when its source bit is 0.
			if(m_bPeelerFunction)
			{
				if((byStatus_P & 0x04) != 0)
					m_iASB |= 0x04000000;
				else
					m_iASB &= 0xFBFFFFFF;

				if((byStatus_P & 0x08) != 0)
					m_iASB |= 0x08000000;
				else
					m_iASB &= 0xF7FFFFFF;

				if((byStatus_P & 0x20) != 0)
					m_iASB |= 0x00010000;
				else
					m_iASB &= ~0x00010000;

				if((byStatus_P & 0x40) != 0)
					m_iASB |= 0x00020000;
				else
					m_iASB &= ~0x00020000;
				break;
			}

			super.convRealtimeStatusToASB
				(iFunction_P,iResult_P,byStatus_P);
			break;
		// Function 8 sets ASB 0x1 from status 0x04 and ASB 0x4 from status 0x20, the label removal
		// and peeler bits set for device 77.
		case 8:
			if((byStatus_P & 0x04) == 0x04)
				m_iASB |= 0x00000001;
			else
				m_iASB &= 0xFFFFFFFE;

			if((byStatus_P & 0x20) == 0x20)
				m_iASB |= 0x00000004;
			else
				m_iASB &= 0xFFFFFFFB;
			break;
		default:
			super.convRealtimeStatusToASB
				(iFunction_P,iResult_P,byStatus_P);
		}
	}

	protected void initializeASBInformation()
	{
		try
		{
			// The super defaults are set first, then overwritten with this printer's bits. An
			// IllegalParameterException silently stops the remaining setters.
			super.initializeASBInformation();

			/////////////////////////////////////////////////////////
			// ASB_Status
			/////////////////////////////////////////////////////////
			m_PrinterStateCapStruct.setASB_Offline     (0x08000000);
			m_PrinterStateCapStruct.setASB_Cover       (0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed   (0x40000000);
			m_PrinterStateCapStruct.setASB_WaitOnline  (0x00010000);
			m_PrinterStateCapStruct.setASB_FeedButton  (0x00020000);
			m_PrinterStateCapStruct.setASB_Mechanical  (0x00040000);
			m_PrinterStateCapStruct.setASB_Autocutter  (0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable
				                                       (0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically
				                                       (0x00400000);
			m_PrinterStateCapStruct.setASB_RecNearEnd  (0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd      (0x00000800);
		}
		catch (IllegalParameterException e) {}
	}

}
