package jp.co.calvanor.upos.P20.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>Title: Initialization for P20</p>
 *
 * <p>Description: This class is a subclass of Initialization.
 *  It checks status and returns value as response to application.
 *  </p>
 *
 */
public class P20_Initialization extends AbstractPrinterInitialization {

	/**
	 * Becomes true only once a non-empty manufacturer name has been read. After that,
	 * getDeviceInformation returns early on every call. Nothing shown resets it.
	 */
	protected boolean m_bFirstInitialized = false; //First initialized flag

	/**
	 * <p>Sets the commands and functions supported for the given device type.</p>
     */
    protected void initializeObject(int deviceType) {
		//Function support for this driver
        //Set EXTASB function.
        super.m_iOtherFunction |= 0x80000;
		//UnRecoverable Recoverable Error support
		super.m_iOtherFunction |= 0x200000;

		//Response status support
		super.m_iOtherFunction |= 0x2000;
		//Battery status support
		super.m_iOtherFunction |= 0x4000;
		super.m_iOtherFunction |= 0x400000;

		//UnicodeON Command support
        super.m_iOtherFunction |= 0x2000000;

	    //Set barcode flow control
        super.m_iOtherFunction |= 0x200;

        // Stays 0 unless getDeviceInformation finds a PortHandlerInitStruct, which sets it to
        // 5800.
        super.m_iDeviceRecPaperSize = 0x00;
        m_abyASBCommand = new byte[]{
							                0x1D, // GS : ASB command
							                0x61, // a
							                (byte) 0xff
					                  };

		// Group separator I
		m_abyGSISupportFunction = new byte[]{
												0x01,  //ESC/POS/BAS
												0x03,  //ESC/POS/BAS
												0x20,  //ESC/POS/BAS
												0x21   //ESC/POS/BAS
											};

        // Multiserialcommand, Ejectpaper, Cut
        m_abySettingCommand     = new byte[][]{
                                              {
                                                0x1D,  //GS
                                                0x50,  //P
                                                (byte) 0xCB,  //Ejectpaper( do not set with Cut, with Cut will failure)
                                                (byte) 0xCB  //Ejectpaper
                                              }
                                              };

		m_abyCustmizeValueCommand    = new byte[]{
												0x1D,  // GS
												0x28,  // (
												0x45,  // E
												0x02,0x00,  //
												0x06,0x00   //
                 								};

		// The entry 12 matches the only case (0x0C) parsed in
		// analyzePrinterFunctionForCustmizeValue.
		m_abyCustmizeValueSupportFunction = new byte[]{
												12  //for Online command
												};

		// DLE EOT
		m_abyDLEEOTSupportFunction = new byte[][]{
										{1},
										{2},
										{3},
										{4}
										};

		// GetMemorySW command
		m_abyGetMemSWCommand       = new byte[]{
												0x1D,  // GS
												0x28,  // (
												0x45,  // E
												0x02,0x00,  //
												0x04,0x00  //
	                                           };

		// Support function for GetMemorySW
		m_abyMemSWSupportNo        = new byte[]{
												8
												};

		// Row 7 is memory switch 8 (switch number minus one). checkMemorySwitch later rewrites
		// this byte from the device's current value.
		m_abyMemorySwitch[7][7] = 0x31;

		m_abyGetKeyCodeCommand = new byte[]{
												0x1D,  //GS
												0x28,  //(
												0x4C,  //L
												0x04,0x00,  //pL,pH
												0x30,0x40,0x4B,0x43  //0,@,K,C
											};

        // Type 6 keeps auto response on with no security level. Types other than 1, 3 and 5 keep
        // it on with full security. Types 1, 3 and 5 turn it off.
        if ( deviceType == 6   ) {
	        m_abyOfflineResponseSetting = new byte[]{
	        											0x1D,  //GS
														0x28,  //(
														0x48,  //H
														0x03,0x00,  //pL,pH
														0x31,0x30,0x00,  //"10"  Security level : Nothing
	        											
														0x1D,  //GS
														0x28,  //(
														0x4A,  //J
														0x02,0x00,  //pL,pH
														0x01,0x01,
	        											
														0x1D,  //GS
														0x28,  //(
														0x4A,  //J
														0x02,0x00,  //pL,pH
														0x02,0x01									
        											};
        }else if (deviceType != 1 &&
        			deviceType != 3 &&
        			deviceType != 5) {
			//for Other
	        m_abyOfflineResponseSetting = new byte[]{
	        											0x1D,  //GS
														0x28,  //(
														0x48,  //H
														0x03,0x00,  //pL,pH
														0x31,0x30,0x02,  //"10"  Security level : Full
	        											
														0x1D,  //GS
														0x28,  //(
														0x4A,  //J
														0x02,0x00,  //pL,pH
														0x01,0x01,
	        											
														0x1D,  //GS
														0x28,  //(
														0x4A,  //J
														0x02,0x00,  //pL,pH
														0x02,0x01									
        											};        	
        }else{
			//Autoresponse of Response/Battery is OFF
	        m_abyOfflineResponseSetting = new byte[]{
														0x1D,  //GS
														0x28,  //(
														0x48,  //H
														0x03,0x00,  //pL,pH
														0x31,0x30,0x00,  //"10"  Security level : Nothing
	
														0x1D,  //GS
														0x28,  //(
														0x4A,  //J
														0x02,0x00,  //pL,pH
														0x01,0x00,
	        											
														0x1D,  //GS
														0x28,  //(
														0x4A,  //J
														0x02,0x00,  //pL,pH
														0x02,0x00
		
        											};     

		   	//UnSupport Response/battery setting
			m_iOtherFunction &= ~0x2000;
			// These clears undo the response and battery bits set at the top of the method, so
			// they must stay after those ORs.
			m_iOtherFunction &= ~0x4000;
		}

		// Device support Check Flag on
		m_bCheckEPSONDevice = true;
    }

    /**
     * The order matters. Device information is read before reset and status, and
     * decidePrinterSetting runs after updatePrinterSetting so the device value is only adopted
     * once settings were sent.
     */
    protected void initializeCommon() throws JposException {

		if(super.m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct) {
			checkPortHandlerInitialized();
		}
			// If static device information fails, a realtime query is tried. Its errors are
			// ignored so initialization continues.
			getDeviceInformation();
			if (!m_bSuccessDeviceInformatino) {
				try {
					getRealtimeDeviceInformation();
				}
				catch (Exception e) {
				}
			}

		resetPrinter();

		getPrinterStatus(false);

		//Device support Check is implemented building at once
		try {
			// Each step rethrows, so the first failure stops initialization and later settings are
			// not applied.
			checkEPSONDeviceForPCS();
		} catch (JposException je) {
            throw(je);
		}

		try {
			checkPrinterFunction();
		} catch (JposException je) {
            throw(je);
		}
		try {
			checkPrinterSetting();
		} catch (JposException je) {
            throw(je);
		}
		try {
			updatePrinterSetting();
		} catch (JposException je) {
            throw(je);
		}
		try {
			decidePrinterSetting();
		} catch (JposException je) {
            throw(je);
		}

		//Get a printer status of the last execution.
		try {
			// With true, the override below also queries battery status, which times out on a
			// short reply.
			getPrinterStatus(true);
		} catch (JposException je) {
            throw(je);
		}
    }
	/**
	 * <!-- japanese -->指定した書き込み値でメモリスイッチ現在値を格納する。<br>
	 * @param iDefaultMemSwitch セットするメモリスイッチ値
	 */
	protected void setMemorySwitchSetting(int iDefaultMemSwitch) {
	    // A value of 1 makes createMemorySwitchCommand load defaults for switch 8 and fail if no
	    // command results.
	    this.m_iDefaultMemSwitch = iDefaultMemSwitch;
	}

	public  void checkDetailInformation(boolean bCheckVersionInfo) {
		super.checkDetailInformation(bCheckVersionInfo);

		if (bCheckVersionInfo) {
			m_abyGSISupportFunction = new byte[] {
											0x01,  //ESC/POS/BAS
											0x03,  //ESC/POS/BAS
											0x20,  //ESC/POS/BAS
											0x21,  //ESC/POS/BAS
							                0x41,  //ESC/POS/BAS
							                0x42,  //ESC/POS/BAS
							                0x43,  //ESC/POS/BAS
							                0x44,  //ESC/POS/BAS
							                0x45   //ESC/POS/BAS
										};
		} else {
			// The list is rebuilt on false so that an earlier extended list does not persist.
			m_abyGSISupportFunction = new byte[] {
											0x01,  //ESC/POS/BAS
											0x03,  //ESC/POS/BAS
											0x20,  //ESC/POS/BAS
											0x21   //ESC/POS/BAS
										};
		}
    }

    /**
     * The query runs only while m_iDeviceAutoPowerOff still holds the MIN_VALUE sentinel, so it is
     * sent at most once per reset of that value.
     */
    protected void checkUserSetting() throws JposException {

    	byte[] abyCommand = {
								0x1D,  // GS
								0x28,  // (
								0x45,  // E
								0x02, 0x00,  //
								0x06, 0x00  //
                      		};
    	//get auto power off time
        if (m_iDeviceAutoPowerOff == Integer.MIN_VALUE) {
			synchronized(m_lockResponse) {
				abyCommand[6] = 0x74; // Auto Power off Time
				setWaitResponceMode(7);
				outputData(abyCommand,true);
				waitResponse(7,m_lTimeout);
				// The reply must hold at least 8 bytes. The text from offset 6 is trimmed and
				// parsed as decimal, e.g. "10" gives 10. Non-digits throw NumberFormatException.
				if (m_abyResponseData == null || m_abyResponseData.length < 8) {
					resetWaitResponceMode();
					throw new JposException(
					    JposConst.JPOS_E_TIMEOUT,
					    0,
					    "Could not complete processing within the given amount of time.");
				}
				m_iDeviceAutoPowerOff = Integer.parseInt(new String(m_abyResponseData, 6, m_abyResponseData.length - 6).trim());
			}
        }
    }

    /**
     * <p>Reads the supported memory switches from the printer.</p>
     * @throws JposException
     */
    protected void checkMemorySwitch()
    	throws JposException {

    	// With no command, the switch 8 byte update below is skipped as well.
    	if (m_abyGetMemSWCommand != null && m_abyGetMemSWCommand.length != 0) {

    		int iMode = 7; //wait mode
    		int iSWNo = 0;

    		synchronized (m_lockResponse) {
	    		for (int i = 0 ; i < m_abyMemSWSupportNo.length ; i++, iSWNo = 0) {
	    			iSWNo = m_abyMemSWSupportNo[i] - 1;
	    			// Only switches whose stored first byte is 0x32 are queried.
	    			if (m_abyCurrentMemorySwitch[iSWNo][0] == 0x32) {
    					m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[i];
	    				try {
							setWaitResponceMode(iMode);
							outputData(m_abyGetMemSWCommand,true);                    			
							waitResponse(iMode,m_lTimeout);
	    				} catch (JposException e) {
	    					resetWaitResponceMode();
	    					throw e;
	    				}

	    				// A valid reply is exactly 11 bytes: a 2-byte header, 8 switch bytes and
	    				// one more byte.
	    				if (m_abyResponseData == null || m_abyResponseData.length != 11) {
		    				throw new JposException(
									JposConst.JPOS_E_TIMEOUT,
									0,
									"Could not complete processing within the given amount of time."
									);
	    				}

	    				for (int x = 0 ; x < 8 ; x++) {
	    					m_abyCurrentMemorySwitch[iSWNo][x] = m_abyResponseData[x+2]; // switch values follow a 2-byte header
	    				}
		            	// Only switches 1 and 8 are stored through the port handler.
		            	if (iSWNo == 0) {
		            		GetPHInfomation.setDeviceInformation(
				            					"TM.MemorySwitch.1",
		            									new String(m_abyCurrentMemorySwitch[iSWNo]),
		            									1611071503,
		            									m_objPortControl);
		            	} else if (iSWNo == 7) {
		            		GetPHInfomation.setDeviceInformation(
 	            					"TM.MemorySwitch.8",
	            							new String(m_abyCurrentMemorySwitch[iSWNo]),
	            							1611071503,
	            							m_objPortControl);
		            	} else {
		            		//Do not Save Mem Switch
						}
	    			} else {
	    				//No check target SW
					}
	    		}
    		}
    		// This runs even if no switch was queried, using whatever the current table holds.
    		if (m_abyCurrentMemorySwitch[7][7] == 0x30) {
    			m_abyMemorySwitch[7][7] = 0x31;
    		} else {
    			m_abyMemorySwitch[7][7] = 0x32;
			}
    	} else {
    		//Check not required
		}

    }

	/**
	 * <!-- japanese -->プリンタキャビネットで利用可能な機能をドライバ内に格納する。<br>
	 * @throws JposException JposException
	 */
	protected void checkPrinterFunction() throws JposException {

		super.checkPrinterFunction();

		// It replaces the auto-response setting chosen in initializeObject and clears the same two
		// support bits.
		if (m_bOfflineCommandExecuteFunction) {
			m_abyExtASBCommand = new byte[]{
												0x1C,  //FS
												0x28,  //(
												0x65,  //e
												0x02,0x00,  //pL,pH
												0x33,
												(byte) 0xff
											};
			// If a value is rejected, the bit is left unset and initialization continues.
			try {
				m_PrinterStateCapStruct.setExtASB_RecOffline(0x04000000);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x10000000);
			} catch (IllegalParameterException ex) {
			}

			//Autoresponse of Response/Battery is OFF
			m_abyOfflineResponseSetting = new byte[]{
														0x1D,  //GS
														0x28,  //(
														0x48,  //H
														0x03,0x00,  //pL,pH
														0x31,0x30,0x00,  //"10"  Security level : Nothing

														0x1D,  //GS
														0x28,  //(
														0x4A,  //J
														0x02,0x00,  //pL,pH
														0x01,0x00,

														0x1D,  //GS
														0x28,  //(
														0x4A,  //J
														0x02,0x00,  //pL,pH
														0x02,0x00
													};

			//UnSupport Response/battery setting
			m_iOtherFunction &= ~0x2000;
			m_iOtherFunction &= ~0x4000;
		}
		m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
	 }

	/**
	 * <!-- japanese -->ユーザー設定可能な値の解析を行います。
	 * <!-- japanese -->現状はCustomizeValue(12h)の解析が可能ですが今後追加となる機能に伴って追加されていきます。
     * @param iNo 対象No
     * @param abyCustmizeValueData 返却データ
     * @throws JposException ステータス返却処理で失敗した場合の例外
	 */
	protected void analyzePrinterFunctionForCustmizeValue(int iNo,
		byte[] abyCustmizeValueData)	throws JposException {
		try {
			switch (iNo) {
				case 0x0C : // 12h
					// Port type 6 always disables offline execution, whatever the data says.
					if (m_iPortType == 6) {
	    				m_bOfflineCommandExecuteFunction  = false;
					} else {
						byte byValue = abyCustmizeValueData[5];
		            	// Byte 5 '1' turns the flag on and '0' turns it off. Any other value
		            	// leaves the flag unchanged but is still recorded. A too-short array ends
		            	// up as JPOS_E_FAILURE.
		            	if (abyCustmizeValueData[5] == 0x31) { // 1 (ON)
		            		m_bOfflineCommandExecuteFunction  = true;
		            	} else if (abyCustmizeValueData[5] == 0x30){ // 0 (OFF)
		            		m_bOfflineCommandExecuteFunction  = false;
		            	} else { }
		            	GetPHInfomation.setDeviceInformation(
		            										"TM.CustomValue.12",
		            										new Integer(abyCustmizeValueData[5]),
		            										1611071502,
		            										m_objPortControl);
	    				
					}
				break;

				default : {} //Nothing do
			}
		} catch (Exception e) {
			throw new JposException(
							JposConst.JPOS_E_FAILURE,
							0,
							"No response from the device.",
							e);
		}
	}

	protected void getPrinterStatus(boolean bAsb)
		throws JposException {

		super.getPrinterStatus(bAsb);

		if (bAsb) {
			getBatteryStatus(false);
		}
	}

	/**
	 * <!-- japanese -->バッテリーステータスの取得を行う。<br>
	 *
	 */
	protected void getBatteryStatus(boolean bPollingAsb) throws JposException {
    	byte[] abyCommand = {
								0x10, //DLE
								0x14, //DC4
								0x07,
								0x05
							};

		int iNoResponseTimeout = 7;

			setWaitResponceMode(iNoResponseTimeout);
			if (bPollingAsb == false) {
				outputData(abyCommand,true);
			} else {
				outputData(abyCommand,false,-1L,false);
			}

			waitResponse(iNoResponseTimeout,m_lTimeout);
			// Only the reply length is checked. The content is not parsed here.
			if (m_abyResponseData == null || m_abyResponseData.length < 5) {
				resetWaitResponceMode();
				throw new JposException(
				    JposConst.JPOS_E_TIMEOUT,
				    0,
				    "Could not complete processing within the given amount of time.");
			} else {
				//do nothing
			}
	}

	/*
	 * Sets memory switch 8 to its default values when the default
	 * memory switch setting is requested.
	 */
	protected byte[] createMemorySwitchCommand() throws JposException {

		// This replaces the whole switch 8 row, discarding the byte checkMemorySwitch chose.
		if (m_iDefaultMemSwitch == 1) {
	    	m_abyMemorySwitch[7] = new byte[]{
												0x32,	// MemSW1-8
												0x32,	// MemSW2-8
												0x32,	// MemSW3-8
												0x31,	// MemSW4-8
												0x31,	// MemSW5-8
												0x31,	// MemSW6-8
												0x31,	// MemSW7-8
												0x31	// MemSW8-8
											};
		} else {
			//Save mode
		}

		byte[] abyReturn = super.createMemorySwitchCommand();

		if (m_iDefaultMemSwitch == 1 && abyReturn.length == 0) {
			throw new JposException(
					JposConst.JPOS_E_FAILURE,
					0,
					"The setting is not supported."
					);
		}
		return abyReturn;
	}

	protected byte[] createOtherUserSettingCommand() throws JposException {
		ByteArrayOutputStream byaCommandBuffer = new ByteArrayOutputStream();
    	// Index 3 is the low length byte and index 4 stays 0. Length = settings + power-off + 1
    	// for the 0x05 byte. For a power-off change only, 3 + 0 + 1 = 4.
    	byte[] abyCommand        = new byte[]{
									                0x1D,  // GS
									                0x28,  // (
									                69,  // E
									                0x00, 0x00,  //
									                0x05,
                      				  	          };
    	byte[] abyUserSettingSend = new byte[0];
    	byte[] abyPowerOffSetting = new byte[0];
    	
    	// A value is sent only if it was requested and differs from the device value. It is
    	// little-endian: 600 becomes 0x58, 0x02.
    	if (m_iDeviceAutoPowerOff != m_iAutoPowerOff && m_iAutoPowerOff != -1) {
			abyPowerOffSetting = new byte[3];
			abyPowerOffSetting[0] = 0x74; // power off command
			abyPowerOffSetting[1] = (byte)(m_iAutoPowerOff & 0x000000ff);
			abyPowerOffSetting[2] = (byte)((m_iAutoPowerOff >> 8) & 0x000000ff);
    	}

    	if(abyUserSettingSend.length != 0 ||
			abyPowerOffSetting.length != 0){
			try {
				abyCommand[3] = (byte)(abyUserSettingSend.length
	                                    + abyPowerOffSetting.length
										+ 1);
				byaCommandBuffer.write(abyCommand);
				byaCommandBuffer.write(abyUserSettingSend);
				byaCommandBuffer.write(abyPowerOffSetting);
			}
			catch (IOException ex) {
			}
		}
		// Returns an empty array when nothing differs.
		return byaCommandBuffer.toByteArray();
	}

	protected void decidePrinterSetting() throws JposException {

		// Once sent, the device value is taken to equal the request, so the same value is not sent
		// again.
		if (m_iAutoPowerOff != -1) {
			m_iDeviceAutoPowerOff = m_iAutoPowerOff;
		}
	}

    /**
    * <p>Create information about ASB.</p>
    */
    protected void initializeASBInformation() {
	    try {

	    	super.initializeASBInformation();

        	m_PrinterStateCapStruct.setASB_Offline(0x08000000);
        	m_PrinterStateCapStruct.setASB_Cover(0x20000000);
        	m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
        	m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);
        	m_PrinterStateCapStruct.setASB_FeedButton(0x00020000);
        	m_PrinterStateCapStruct.setASB_Mechanical(0x40000);
        	m_PrinterStateCapStruct.setASB_Autocutter(0);
        	m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
        	m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
        	m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
        	m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);

	    } catch (IllegalParameterException ex) {
	    }
	}

	/**
	 * <p>Get printer status.</p>
	 * @throws JposException Failure case
	 */
	protected void getRealtimeStatus()
			throws JposException {

		// A failed battery poll is ignored so the base status query still runs.
		try {
			getBatteryStatus(true);
		}
		catch (JposException ex) {
			//Nothing to do
		}

		super.getRealtimeStatus();
	}

	/**
	 * <!-- japanese -->プリンタデバイスに対して変動しない情報をルール上必要なものを取得し、保持する。
	 */
	protected void getDeviceInformation() {
		// The byte length of one NUL in the chosen encoding is subtracted from each reply to drop
		// a trailing terminator. With UTF-16LE it is 2, so a 10-byte reply yields 4 characters. If
		// encoding fails, 1 is used.
		String strSpace = new String("\0");

		String strForPC = new String("");

		String strEnc = null;
		if (System.getProperty("os.name").startsWith("Windows")) {
			strEnc = "UTF-16LE";
		} else {
			strEnc = System.getProperty("file.encoding");
		}
		int iEncBytes = 1;
		try {
			iEncBytes = strSpace.getBytes(strEnc).length;
		} catch (Exception ex) {
		}

		// Without a port handler, nothing is read and the paper size is 0.
		if (!(super.m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
			m_iDeviceRecPaperSize = 0x0;
			return;
		}

		if (m_bFirstInitialized) {
			return;
		}

		//Get Language
		PortHandlerIOStruct phioLanguage = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.69",  //Get Language
				1074200587,
				m_objPortControl
			);
		// Failures are ignored per field, so an unreadable field keeps its previous value.
		try {
			int iTempLen = phioLanguage.getRecvByte();
			strForPC = new String(phioLanguage.getRecvData(),0,iTempLen-iEncBytes,strEnc);
			if (strForPC.length() >= 1) {
				analyzeLanguage(strForPC);
			}
		} catch (Exception e) {}

		// For Check PrinterName
		PortHandlerIOStruct phioPrinterName =
			GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.112",  //Get PrinterName
				1074200587,
				m_objPortControl
			);
		try {
			int iTempLen = phioPrinterName.getRecvByte();
			strForPC = new String(phioPrinterName.getRecvData(),0,iTempLen-iEncBytes,strEnc);
		} catch (Exception e) {}

        // Set before the type ID is read, independent of any later result.
        m_iDeviceRecPaperSize = 5800;

			PortHandlerIOStruct phioTypeID =
				GetPHInfomation.getDeviceInformation(
					"TM.PrinterID.2",  //Get TypeID
					1074200586,
					m_objPortControl
				);
			int iLength = phioTypeID.getRecvByte();
			byte[] abyRecvData = phioTypeID.getRecvData();

			// Accepted only at exactly 4 bytes, read little-endian: 01 02 00 00 gives 513.
			if (iLength == 4) {
				byte[] abyTypeCut = new byte[iLength];
				System.arraycopy(abyRecvData, 0, abyTypeCut, 0, iLength);
				ByteBuffer data = ByteBuffer.allocate(abyTypeCut.length);
				data.order(ByteOrder.LITTLE_ENDIAN);
				data.put(abyTypeCut);
				m_iTypeID = data.getInt(0);
			} else {
				// ByteCheck
			}

		// Get ManufacturerName and Mark first time
		PortHandlerIOStruct phioManName = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.66",  //Get Manufacture Name
				1074200587,
				m_objPortControl
			);
		try {
			int iTempLen = phioManName.getRecvByte();
			strForPC = new String(phioManName.getRecvData(),0,iTempLen-iEncBytes,strEnc);
			if (strForPC.length() >= 1) {
				m_strManufacturerName = strForPC;
				m_bFirstInitialized = true;
			} else {
				// Nothing to do
			}
		} catch (Exception e) {
    		//Do not return value
		}

		// Get Serial of Device
		PortHandlerIOStruct phioSerial = GetPHInfomation.getDeviceInformation(
			        "TM.PrinterID.68",  //Get Serial
			        1074200587,
			        m_objPortControl
		        );
		try {
			int iTempLen = phioSerial.getRecvByte();
			strForPC = new String(phioSerial.getRecvData(),0,iTempLen-iEncBytes,strEnc);
			if (strForPC.length() >= 1) {
				m_strSerialNo = strForPC;
			} else {
				// Nothing to do
			}
		}  	catch (Exception e) {
    		//Do not return value
		}

		// Version and model are read here only when detail information was not checked.
		if (!m_bCheckDetailInfo) {
			//Get String Version Info
			PortHandlerIOStruct phioVersion = GetPHInfomation.getDeviceInformation(
							"TM.PrinterID.65",  //Get VersionInfo
							1074200587,
							m_objPortControl
						);
			try {
				int iTempLen = phioVersion.getRecvByte();
				strForPC = new String(phioVersion.getRecvData(),0,iTempLen-iEncBytes,strEnc);

				if (strForPC.length() >= 1) {
					m_strFirmVersion = strForPC;
				} else {
					// Nothing to do
				}
			} catch (Exception e) {
        		//Do not return value
			}
			//Get String Printer Model Info
			PortHandlerIOStruct phioModelName = GetPHInfomation.getDeviceInformation(
							"TM.PrinterID.67",  //Get ModelInfo
							1074200587,
							m_objPortControl
						);
			try {
				int iTempLen = phioModelName.getRecvByte();
				strForPC = new String(phioModelName.getRecvData(),0,iTempLen-iEncBytes,strEnc);
				if (strForPC.length() >= 1) {
					m_strDeviceName = strForPC;
				} else {
					// Nothing to do
				}
			} catch (Exception e) {
        		//Do not return value
			}

		}

	}
	
}
