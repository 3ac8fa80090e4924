/*
 * Extends the inherited printer initialization with device-specific settings, kept mostly as ASCII
 * digit bytes in m_abyMemorySwitch. initializeObject seeds command templates and marks a
 * power-reporting change as pending. setDeviceSetting and setLanguageType write switch bytes that
 * createMemorySwitchCommand later turns into a command. checkMakerDevice queries the firmware
 * version and, from version 3.061 on, sends a command built from a random value and checks the
 * reply against that value; checkMakerDeviceForPCS runs this check only when the port handler asks
 * for it and stores the outcome there. Paper width is read by checkUserSetting, changed through
 * createOtherUserSettingCommand and settled in decidePrinterSetting.
 */
package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;
import java.util.StringTokenizer;

import jp.co.calvanor.pos.comm.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>タイトル: [u220_Initialization]</p>
 * <p>説明:  [ 初期化機能を実現する為のクラス ]</p>
 *
 */
public abstract class U220_Initialization extends U210_Initialization {

	/**
	 * <p>説明: [ 2W印字 ] </p>
	 * TwoWays
	 */
	protected boolean m_bKanjiTwoWaysPrint = false;

	/**
	 * <p>説明: [ 給紙完了レポート ] </p>
	 */
	protected int m_iSetPowerReporting = -1;

	/**
	 * <p>Overrides of setMemorySwitchSetting</p>
	 * <p>&nbsp;</p>
	 */
	protected void setMemorySwitchSetting(int iSetting) {
		// The value is only stored here; createMemorySwitchCommand compares it with 1 to decide
		// whether switches #1 and #7 are overwritten with fixed templates.
		m_iDefaultMemSwitch = iSetting;
	}

	/**
	 * <p>Overrides of getDeviceSetting</p>
	 * <p>&nbsp;</p>
	 */
	public Object getDeviceSetting(int iID) {
		Object objRet = null;
		// ID 12 is answered here and mirrors case 12 of setDeviceSetting; every other ID is
		// answered by the superclass.
		switch(iID) {
			case 12:
				// Boxes the current two-way flag, which decidePrinterSetting may have refreshed
				// from switch #7 position 6 of the device.
				objRet = new Boolean(m_bKanjiTwoWaysPrint);
				break;
			default:
				objRet = super.getDeviceSetting(iID);
				break;
		}
		return objRet;
	}

	/**
	 * <p>Overrides of setDeviceSetting</p>
	 * <p>&nbsp;</p>
	 */
	public void setDeviceSetting(int iID, Object objSetting) {
		switch(iID) {
			case 12:
				// The cast requires a Boolean; any other object type throws ClassCastException
				// before any switch byte is changed.
				m_bKanjiTwoWaysPrint = ((Boolean)objSetting).booleanValue();
				if (m_bKanjiTwoWaysPrint) {
					// Switch bytes are ASCII digits: '1' (0x31) at switch #7 position 6 turns the
					// option on and '0' (0x30) turns it off, and decidePrinterSetting reads the
					// same position back.
					m_abyMemorySwitch[7][6] = 0x31;
				} else {
					m_abyMemorySwitch[7][6] = 0x30;
				}


				// Position 5 is set to '0' in both branches, so any earlier value there is
				// overwritten whenever this setting is applied.
				m_abyMemorySwitch[7][5] = 0x30;

				break;
			default:
				super.setDeviceSetting(iID, objSetting);
				break;
		}
	}

	/**
	 * <p>Overrides of initializeObject</p>
	 * <p>&nbsp;</p>
	 *
	 * @param iPortType
	 */
	protected void initializeObject(int iPortType) {

		// The superclass runs first so the values assigned below replace its defaults rather than
		// being replaced by them.
		super.initializeObject(iPortType);
		// ORs in bit 0x100000 without clearing any function bits the superclass already set.
		m_iOtherFunction =  m_iOtherFunction | 0x100000;
		// Zero marks the paper width as unknown, and that is the only state in which
		// checkUserSetting queries the device.
		m_iDeviceRecPaperSize = 0;
		m_abyGetMemSWCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};
		m_abyMemSWSupportNo  = new byte[]{0x02,  0x08};
		// Fixes switch #7 positions 0, 1 and 3; positions 5 and 6 come from setDeviceSetting.
		m_abyMemorySwitch[7][0] = 0x30;
		m_abyMemorySwitch[7][1] = 0x30;
		m_abyMemorySwitch[7][3] = 0x32;
		// 1 marks a power-reporting change as pending. analyzePrinterFunction clears it to -1 when
		// the device already matches, and updateFactorySetting sends the change only while it is
		// not -1.
		m_iSetPowerReporting = 1;
	}

	/**
	 * <p>Overrides of initializeCommon</p>
	 * <p>&nbsp;</p>
	 *
	 * @throws JposException
	 */
	protected void initializeCommon() throws JposException {

		// The handler check runs only for a port-handler connection; a failure in
		// checkMakerDeviceForPCS below throws before any setting is read or changed.
		if (m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct) {
			//ポートハンドラに接続する
			checkPortHandlerInitialized();
		}
		//Device接続
		getDeviceInformation();
		//プリンタ初期化
		resetPrinter();
		//プリンタステータス入手
		getPrinterStatus(false);
		//EPSON Device判定
		checkMakerDeviceForPCS();
		//プリンタ機能判定
		checkPrinterFunction();
		//プリンタ設定確認
		checkPrinterSetting();
		//プリンタ設定更新
		updatePrinterSetting();
		//プリンタ設定決定
		decidePrinterSetting();
		//プリンタステータス入手
		getPrinterStatus(true);
	}

	/**
	 * <p>説明: [ 詳細情報を設定する ] </p>
	 * <p>&nbsp;</p>
	 * [ 詳細情報を設定する。 ]
	 *
	 * @param bUseMSR
	 */
	public void checkDetailInformation(boolean bUseMSR) {
		// The superclass runs first and its supported-function list is then replaced; the MSR
		// variant adds 66, 67 and 68 to the six codes used without it.
		super.checkDetailInformation(bUseMSR);

		if (bUseMSR) {
			m_abyGSISupportFunction = new byte[] {1, 2, 3, 66, 67, 68, 69, 112, 113};
		} else {
			m_abyGSISupportFunction = new byte[] {1, 2, 3, 69, 112, 113};
		}
	}

	/**
	 * <p>Overrides of checkMakerDevice</p>
	 * <p>&nbsp;</p>
	 *
	 * @throws JposException
	 */
	protected void checkMakerDevice() throws JposException {

		//共通処理
		super.checkMakerDevice();

		//プリンタファームバージョン取得コマンド
		byte[] abyFirmWareVersion = new byte[] { 0x1D, 0x49, 0x41 };

		// Holding m_lockResponse keeps other requests from changing the wait mode or
		// m_abyResponseData between sending this query and reading its reply.
		synchronized (m_lockResponse) {
	     	try {
	      		setWaitResponceMode(8);
	      		//データ出力
				 outputData(abyFirmWareVersion, true);
				 //正常応答受信 or タイムアウト待ち
				 waitResponse(8, m_lTimeout);
	         } catch (JposException jex) {
	      		// Clears the wait mode armed above before rethrowing, so a failed send or a
	      		// timeout does not leave the object waiting for a reply.
	      		resetWaitResponceMode();
	      		throw jex;
	         }

	      	//受信確認
	  		if ( (m_abyResponseData==null) ||
	  			 (m_abyResponseData.length < 1)) {
	  			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
	  		}
	  		//プリンタ機能解析処理
	  		int iFunctionType = 0x41;//A
	            // The reply is passed on with function type 0x41, which this class's
	            // analyzePrinterFunction leaves to the superclass.
	            analyzePrinterFunction(iFunctionType, m_abyResponseData);
		}

		// Only the first space-separated token is used as the version. For a string such as "3.10
		// ABC" that token is "3.10", which parses as 3.1 and passes the 3.061 threshold.
		StringTokenizer objTokenizer = new StringTokenizer(m_strFirmVersion," ");
		String strFirmWareVersion = objTokenizer.nextToken().trim();
	    float fFirmWareVersion = Float.parseFloat(strFirmWareVersion);
	    // Devices below 3.061 skip the second check and are accepted after the firmware query
	    // alone.
	    if(fFirmWareVersion>=3.061){
		 	Verifiability objVerify = new Verifiability();
		 	Random random = new Random(System.currentTimeMillis());
			// Masking with 0x7F7F and then with 0xFF leaves iParam1 between 0 and 127; the same
			// value is later passed to checkPattern.
			int iParam1 = random.nextInt() & 0x00007F7F;
			iParam1 = iParam1 & 0x000000FF;
			int iParam2 = iParam1 >> 8;
			byte[] abyCommand = objVerify.getVerifiabilityCommand(49, iParam1, iParam2);

			synchronized (m_lockResponse) {
					try {
					// Wait mode 10 is armed before the command is written, and the same mode
					// number is passed to waitResponse.
					setWaitResponceMode(10);
					//データ出力
					outputData(abyCommand, true);
					//正常応答受信 or タイムアウト待ち
					waitResponse(10, m_lTimeout);
					} catch (JposException jex) {
					resetWaitResponceMode();
					throw jex;
					}

				 //受信確認
				if ( (m_abyResponseData==null) ||
					 (m_abyResponseData.length < 20)) {
				   //ポート名が正しくないか接続失敗
				   throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
				}

				// Takes the 16 bytes at offsets 3 through 18, which the length check of at least
				// 20 guarantees exist, and decodes them with the platform default charset.
				String strResponse = new String(m_abyResponseData, 3, 16);
				// A reply that does not match the pattern expected for iParam1 is rejected with
				// the same error as a missing or short reply.
				if(!objVerify.checkPattern(1, iParam1, strResponse)){
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
				}
			}
	    }

	}

	/**
	 * <p>Overrides of checkMakerDeviceForPCS</p>
	 * <p>&nbsp;</p>
	 *
	 */
	protected void checkMakerDeviceForPCS() throws JposException {

	  // When maker checking is disabled, nothing is read from or written to the port handler.
	  if (!m_bCheckMakerDevice) {
	      //EPSONデバイス判定対象外
	      return;
	  }
	    int iRetValue = 0;
	    //EPSONデバイス判定状態を取得
	    PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("" , 1074003970,
	    																m_objPortControl);
	    // The state is a 4-byte little-endian int, so bytes {2, 0, 0, 0} give 2. Any other length
	    // leaves iRetValue at 0, and the method returns without checking.
	    int iRecvDataLen = phis.getRecvByte();
	    byte[] abyRecvBuffer = phis.getRecvData();

	    if (iRecvDataLen == 4) {
	        byte[] baOffset = new byte[iRecvDataLen];
	        System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
	        ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
	        bb.order(ByteOrder.LITTLE_ENDIAN);
	        bb.put(baOffset);
	        iRetValue = bb.getInt(0);
	    }

	    // 0 needs no work, 1 means the device was already judged as not matching and throws, and 2
	    // or 3 asks for the check now; any other value does nothing.
	    switch (iRetValue) {
	        case 0: //処理なし
	            return;
	        case 1: //判定済み、EPSONデバイスではない
	            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
	        case 2:
	        case 3:
	            //EPSONデバイス判定を実行し、結果を通知する
	            byte[] baresult = null;
	            try {
	                checkMakerDevice();
	                // Results go back in the same 4-byte little-endian layout: {0,0,0,0} is 0 for
	                // success and {1,0,0,0} is 1 for failure.
	                baresult = new byte[] {0, 0, 0, 0}; //(int)0
	            } catch (JposException ex) { //例外発生=ポート名が正しくないか接続失敗
	                baresult = new byte[] {1, 0, 0, 0}; //(int)1
	              throw ex;
	            } finally {
	                // This runs in finally, so the port handler receives the result even when
	                // checkMakerDevice throws and the exception is rethrown.
	                GetPHInfomation.setDeviceInformation("", baresult,
	                                                            1610874882,
	                                                            m_objPortControl);
	            }
	            break;
	    }

	}

	/**
	 * <p>説明: [ 言語タイプを設定する ] </p>
	 *
	 * @param iLanguageType
	 */
	public void setLanguageType(int iLanguageType) {

		// Stores the type, then writes the matching ASCII digit into switch #1 position 5: 8 gives
		// '1', 16 gives '0', and any other type gives '2'. decidePrinterSetting maps '1' and '0'
		// back the other way.
		m_iLanguageType = iLanguageType;
		switch (m_iLanguageType){
		case 8:
			m_abyMemorySwitch[1][5] = 0x31;
			break;
		case 16:
			m_abyMemorySwitch[1][5] = 0x30;
			break;
		default:
			m_abyMemorySwitch[1][5] = 0x32;
			break;
		}
	}

	/**
	 * <p>説明: [ プリンター設定を確認する。 ] </p>
	 * <p>&nbsp;</p>
	 * [ 「ユーザー設定」コマンドで指定された設定を確認する。 ]
	 * プリンター設定の問い合わせを行い、その結果の解析をします。
	 * 解析に成功したら、パラメータ情報を更新します。
	 *
	 *
	 * @throws JposException
	 */
	protected void checkUserSetting() throws JposException {

		//プリンタ設定取得コマンド追加
		byte[] abyPaperWidthCommand = new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x03};

		// Runs only while the width is still 0, as set by initializeObject; once a width is known,
		// no query is sent.
		if (m_iDeviceRecPaperSize == 0){

			synchronized (m_lockResponse) {
				//プリンタ設定を取得するコマンド送信
			    try {
			        setWaitResponceMode(7);
			        //データ出力
					 outputData(abyPaperWidthCommand, true);
					 //正常応答受信 or タイムアウト待ち
					 waitResponse(7, m_lTimeout);
					  } catch (JposException jex) {
						resetWaitResponceMode();
						throw jex;
					  }
					 //受信確認

			    if ( (m_abyResponseData== null) ||
						 (m_abyResponseData.length < 5)) {
								// The width byte sits at index 4, so a reply of fewer than 5 bytes
								// is reported as a timeout.
								throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
							  }

			   //印字可能幅
			    switch(m_abyResponseData[4]){
			    case 0x32:
					m_iDeviceRecPaperSize = 5800;
					break;
			    case 0x34:
					m_iDeviceRecPaperSize = 7000;
					break;
			    case 0x35:
					m_iDeviceRecPaperSize = 7600;
					break;
			    default:
			    	m_iDeviceRecPaperSize = 7600;
			        break;
			    }
			}
		}
	}

	/**
	 * <p>Overrides of updateFactorySetting</p>
	 * <p>&nbsp;</p>
	 *
	 * @throws JposException
	 */
	protected void updateFactorySetting() throws JposException {
		//設定値未選択 : return
		if (m_iSetPowerReporting == -1){
			// -1 means nothing is pending: either no change was requested or
			// analyzePrinterFunction found that the device already matches.
			return;
		}

		//ExEntryFactorySetting
		byte abyEntryFactorySetting[] ={0x1C,  0x7C, 0x7F, (byte)m_iDeviceID, 0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00};
		//ExSetFactorySetting
		byte abySetFactorySetting[] 	={0x1D,0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42};
	    //ExExitFactorySetting
		byte abyExitFactorySetting[] 	={0x1C,  0x7C, 0x7F, (byte)m_iDeviceID, 0x02, (byte)0xfd, 0x01, 0x00, 0x00};

		//設定値0の場合は最終バイトを変更する
		if (m_iSetPowerReporting == 0){
			// Setting 0 changes the final byte from 0x42 to 0x40; setting 1 keeps the template as
			// written.
			abySetFactorySetting[abySetFactorySetting.length-1] = 0x40;
		}

		synchronized (m_lockResponse) {

			// The three commands are sent as one buffer in enter, set, exit order. Because
			// ByteArrayOutputStream writes only to memory, the empty catch has nothing to handle
			// in practice.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			try{
				// #0 ExEntryFactorySetting
				baos.write(abyEntryFactorySetting);
				// #1 ExSetFactorySetting
				baos.write(abySetFactorySetting);
				// #2 ExExitFactorySetting
				baos.write(abyExitFactorySetting);
			} catch(IOException e) {

			}

			m_lOfflineTime = 0;
			m_bWaitingOnline = true;
			//データ出力
			outputData(baos.toByteArray(), true);
			//デバイスリセット完了まで待つ
			waitDeviceReset();
		}
		// 初期化
		this.m_iSetPowerReporting = -1;
	}

	/**
	 * <p>Overrides of createMemorySwitchCommand</p>
	 * <p>&nbsp;</p>
	 *
	 * @return
	 */
	protected byte[] createMemorySwitchCommand() throws JposException {

		// When the default switch setting is 1, switches #1 and #7 are replaced by fixed templates
		// before the superclass builds the command, discarding values written by setLanguageType
		// or setDeviceSetting.
		if (m_iDefaultMemSwitch == 1) {
			//スイッチ#1
			m_abyMemorySwitch[1] = new byte[]{0x32, 0x32, 0x32, 0x32, 0x32, 0x30, 0x32, 0x32};
			//スイッチ#7
        	if ( m_abyCurrentMemorySwitch[7][7] == 0x31) {
        		// Position 7 keeps '1' (49) only when the device currently reports '1' there;
        		// otherwise the template puts '2' (50) at positions 4 to 7.
        		m_abyMemorySwitch[7] = new byte[]{48, 48, 48, 48, 50, 48, 48, 49};
        	}
        	else {
        		m_abyMemorySwitch[7] = new byte[]{48, 48, 48, 48, 50, 50, 50, 50};
        	}
		}

	    byte abyMemSwitchCommand[] = super.createMemorySwitchCommand();

		// An empty command while defaults were requested means the superclass produced nothing for
		// these switches, so the case is reported as unsupported instead of being skipped.
		if ((m_iDefaultMemSwitch == 1)
			&& abyMemSwitchCommand.length == 0) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		}
	    return abyMemSwitchCommand;
	}

	/**
	 * <p>Overrides of createOtherUserSettingCommand</p>
	 * <p>&nbsp;</p>
	 *
	 * @throws JposException
	 * @return
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {

		// An empty array is returned whenever no change is needed: the requested width is -1,
		// equals the device width, or is not 5800, 7000 or 7600.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

	    //設定変更コマンド
		if (
				(m_iDeviceRecPaperSize != m_iReceiptPaperSize) &&
				(m_iReceiptPaperSize != -1)) {

		    byte[] abySetUserSetting = new byte[] {
		                        0x1D,
		                        0x28,
		                        0x45,
		                        0x04, 0x00,
		                        0x05,
		                        0x03,
		                        0x00,
		                        0x00,
		    };

		    switch (m_iReceiptPaperSize) {
			    case 5800:
					// Example: a device width of 7600 and a requested width of 5800 give byte 7 =
					// 0x02 in the 9-byte command.
					abySetUserSetting[7] = 0x02;
					break;
			    case 7000:
					abySetUserSetting[7] = 0x04;
					break;
			    case 7600:
					abySetUserSetting[7] = 0x05;
					break;
				default :
					return baos.toByteArray();
		    }

			try {
				//ストリーム書き込み処理
				baos.write(abySetUserSetting);
			} catch (IOException e) {
			    //例外処理は何もしない
			}
		} else {
			return baos.toByteArray();
		}
		return baos.toByteArray();
	}

	/**
	 * <p>Overrides of decidePrinterSetting</p>
	 * <p>&nbsp;</p>
	 *
	 * @throws JposException
	 */
	protected void decidePrinterSetting() throws JposException {

		// A requested width replaces the device width, so a later comparison in
		// createOtherUserSettingCommand finds the two equal and builds nothing.
		if (m_iReceiptPaperSize != -1) {
			m_iDeviceRecPaperSize = m_iReceiptPaperSize;
		}
		//Language
		if ((m_iDeviceLanguageType == 8) || (m_iDeviceLanguageType == 16)) {
	        // Switch #1 position 5 is read back: '1' gives 8, '0' gives 16, and any other byte
	        // keeps the current type. This value and the two-way flag are refreshed only when the
	        // type is already 8 or 16.
	        if (m_abyCurrentMemorySwitch[1][5] == 0x31) {
	            m_iDeviceLanguageType = 8;
	        } else {
	            if (m_abyCurrentMemorySwitch[1][5] == 0x30) {
	                m_iDeviceLanguageType = 16;
	            }
	        }
	        //2W印刷可否設定情報
			if (m_abyCurrentMemorySwitch[7][6] == 0x31){
				m_bKanjiTwoWaysPrint = true;
			}
			else{
				m_bKanjiTwoWaysPrint = false;
			}

		}
	}

	/**
	 * <p>説明: [ ASBイベントの関連情報を初期化する ] </p>
	 * <p>&nbsp;</p>
	 * [ ASBステータスがOffのときの各関連情報の初期化 ]
	 */
	protected void initializeASBInformation() {
		// The superclass initializes first, and the cover bit and a zero wait-online value then
		// replace its choices. An IllegalParameterException from a setter is caught, and any
		// setters after it are skipped.
		try {
			//共通初期化
			super.initializeASBInformation();

			//カバーオープンレポート
			int iTemp20000000 = 0x20000000;
			m_PrinterStateCapStruct.setASB_Cover(iTemp20000000) ;

			//給紙完了レポート 0
			m_PrinterStateCapStruct.setASB_WaitOnline(0) ;

		} catch (IllegalParameterException e) {
		}
	}

	/**
	 * <p>Overrides of analyzePrinterFunction</p>
	 * <p>&nbsp;</p>
	 *
	 * @param iFunctionType
	 * @param abyData
	 * @throws JposException
	 */
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException {

		// Function 0x71 compares abyData[1] with the pending power-reporting value: '1' (0x31) is
		// matched against a pending 1, and anything else against a pending 0. A match clears the
		// pending state to -1. Example: pending 0 and abyData[1] = 0x30 give -1.
		try {
			switch(iFunctionType) {

				case 0x71:
					if (abyData[1] == 0x31) {
						if ( m_iSetPowerReporting == 1 ){
							m_iSetPowerReporting = -1;
						}
					} else {
						if ( m_iSetPowerReporting == 0 ){
							m_iSetPowerReporting = -1;
						}
					}
					break;
				default :
					super.analyzePrinterFunction(iFunctionType, abyData);
					break;
	        }
	    } catch (JposException ex) {
	        // A JposException passes through unchanged; any other exception, such as one from a
	        // reply shorter than two bytes, becomes JPOS_E_FAILURE with the cause attached.
	        throw ex;
	    } catch (Exception ex) {
	        throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
	    }
	}
	/**
	 * <p>Overrides of checkPrinterFuncResType</p>
	 * <p>&nbsp;</p>
	 *
	 * @param iFunctionType
	 */
	protected int checkPrinterFuncResType(int iFunctionType){

		int iResponseType = -1;

	    switch(iFunctionType) {
			case 0x71:
		    	// Function 0x71 gets response type 8 only while a power-reporting change is
		    	// pending; once the change is resolved, -1 is returned.
		    	if(m_iSetPowerReporting != -1){
		    		iResponseType = 8;
		    	}
		        break;
			default:
				iResponseType = super.checkPrinterFuncResType(iFunctionType);
		}
		return iResponseType;
	}
}
