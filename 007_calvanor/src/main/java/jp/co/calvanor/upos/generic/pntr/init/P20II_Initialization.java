/*
 * Supplies model-specific setup to generic_Initialization. initializeObject fills capability flags
 * and command tables, which the other overrides then consult. getDeviceInformation queries
 * identity strings through the port handler and caches the outcome per instance. Memory switch 8
 * can be re-read and its bit 8 target derived. The ASB status bit masks are assigned here. A
 * battery query runs during full and realtime status checks, with command/reply exchanges
 * serialized on m_lockResponse and matched through m_objResponse's wait mode.
 */
package jp.co.calvanor.upos.generic.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * @brief 機種固有の情報を設定する.<br>
 */
public class P20II_Initialization extends generic_Initialization {

	/**
	 * Set only once a non-empty manufacturer name is read; after that getDeviceInformation returns
	 * early and sends no further queries.
	 */
	protected boolean m_bFirstInitialized			= false;
	protected int m_iSetPowerReporting				= -1;
	protected byte[] m_abyGSI_SerialNumberCommand	= {};
	
	
	/**
	 * オブジェクトの特性を記述する.<br>
	 * <p>Describe object properties.</p>
	 * 
	 * @param iPortType
	 * @see generic_Initialization#initializeObject(int)
	 */
	protected void initializeObject(int iPortType)
	{
		//OtherFunction
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(2097152);

		// These two functions are added for every port type and removed again below for port types
		// 1, 3 and 5.
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);

		m_objDeviceInfo.addOtherFunction(4194304);
		m_objDeviceInfo.addOtherFunction(33554432);

		
		//プリンタの紙サイズ
		m_iDeviceRecPaperSize = 0;
		
		//GS I 対応コマンド
		m_abyGSISupportFunction        = new byte[] {};

		//ASB対応コマンド
		m_abyASBCommand         = new byte[] {};
		
		//スタンダードモード用コマンド
		m_abySettingCommand           = new byte[][]{};
		//DLEEOT対応コマンド
		m_abyDLEEOTSupportFunction = new byte[][]{{0x01},{0x02},{0x03},{0x04}};
		
		// SetPowerReportingFunctionでのGSI_F応答設定のコマンド
		if (iPortType == 6) {
			// All three port-type branches store an empty response-setting command; only the last
			// also removes functions 8192 and 16384.
			m_abyOfflineResponseSetting		= new byte[] {};
		}
		else if (iPortType != 1 && iPortType != 3 && iPortType != 5) {
			m_abyOfflineResponseSetting		= new byte[] {};
		}
		else {
			m_abyOfflineResponseSetting		= new byte[] {};
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
		}
		
		//メモリスイッチ取得コマンド
		m_abyGetMemSWCommand = new byte[] {};
		// Switch numbers here are 1-based; checkMemorySwitch subtracts 1 to index
		// m_abyCurrentMemorySwitch.
		m_abyMemSWSupportNo = new byte[] {0x08};
		// Default target for bit 8 of memory switch 8; checkMemorySwitch may replace it with 0x31
		// or 0x32.
		m_abyMemorySwitch[7][7] = 0x31;

		//キーコード読み取り有効用コマンド
		m_abyGetKeyCodeCommand = new byte[] {};

		//EPSON機器のチェックを行う
		m_bCheckEPSONDevice = true;

	}
	
	/**
	 * 機器情報を取得する.<br>
	 * <p>Acquire instrument information.</p>
	 * 
	 * @see generic_Initialization#getDeviceInformation()
	 */
	protected void getDeviceInformation()
	{
		String strNull = new String("");
		String CharacterCode = null;
		String OperatingSystem = null;
		
		// Windows uses UTF-16LE for replies; other systems use the JVM's file.encoding.
		OperatingSystem = System.getProperty("os.name");
		if (OperatingSystem.startsWith("Windows")){
			CharacterCode = "UTF-16LE";
		}else{
			CharacterCode = System.getProperty("file.encoding");
		}
		// Subtracted from each reply's byte count before decoding; it stays 1 if the encoding
		// lookup throws.
		int iNulllength = 1;
		try {
			iNulllength = strNull.getBytes(CharacterCode).length;
		}
		catch (Exception ex) {
		}
		
		// Connections without a PortHandlerInitStruct get paper size 0 and skip every query,
		// whether or not a first initialization happened.
		if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) { //USB連携時
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + "", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			return;
		}
		
		if (m_bFirstInitialized) {
			return;
		}
	
		PortHandlerIOStruct objPHIOS;
		
		/* 言語
		 *  Get the language type.
		 * 文字コードをPrinterIDの問い合わせをする前に取得
		 */
		objPHIOS = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
		try {
			String strLanguage;
			strLanguage = new String(objPHIOS.getRecvData(), 0, objPHIOS.getRecvByte() - iNulllength, CharacterCode);
			if (strLanguage.length() < 1) {
				// Acquisition failure.
			} else {
				// Check of language. 
				analyzeLanguage(strLanguage);
			}
		} catch (Exception ex) {
			// Acquisition failure.
		}
		
		/* 	Get recPaperSize. */
		objPHIOS = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
		String strRecPaperSize = "";
		try {
			strRecPaperSize = new String(objPHIOS.getRecvData(), 0, objPHIOS.getRecvByte() - iNulllength, CharacterCode);

		} catch (Exception ex) {
		}
		m_objDeviceInfo.setDeviceRecPaperSize(5800);
		
		/* 	タイプID(プリンタを識別するためのコード)の取得<BR> */
		objPHIOS = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
		int iRecvDataLen = objPHIOS.getRecvByte();
		byte[] abyRecvBuffer = objPHIOS.getRecvData(); 
		
		// Accepted only when the reply is exactly 4 bytes, read as a little-endian int: bytes 01
		// 02 00 00 give 0x0201 = 513. Other lengths leave the type ID unchanged.
		if(iRecvDataLen == 4){
			byte[] abyTypeID = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, abyTypeID, 0,  iRecvDataLen);
			
			ByteBuffer objByteBuf = ByteBuffer.allocate(abyTypeID.length);
			objByteBuf.order(ByteOrder.LITTLE_ENDIAN);
			objByteBuf.put(abyTypeID);
			
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + "", 2);
			m_objDeviceInfo.setTypeID(objByteBuf.getInt(0));
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		/* 	Acquiring an manufacturer name of device. */
		objPHIOS = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
		try {
			String strManufacturer;
			strManufacturer = new String(objPHIOS.getRecvData(), 0, objPHIOS.getRecvByte() - iNulllength, CharacterCode);
			if (strManufacturer.length() < 1) {
				// Acquisition failure.
			} else {
				// Setting of manufacturerName. 
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + "", 2);
				m_objDeviceInfo.setManufacturerName(strManufacturer);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// Marks initialization done even if the serial number or later queries fail.
				m_bFirstInitialized = true;
			}
		} catch (Exception ex) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	
		/* 	Get serialNo. */
		objPHIOS = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
		try {
			String strSerialNo;
			strSerialNo = new String(objPHIOS.getRecvData(), 0, objPHIOS.getRecvByte() - iNulllength, CharacterCode);
			if (strSerialNo.length() < 1) {
				// Acquisition failure.
			} else {
				// Setting of serialNo. 
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + "", 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		} catch (Exception ex) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		
		// Firmware version and device name are read only when getCheckDetailInfo returns false.
		if(!m_objInitializeSetting.getCheckDetailInfo()){
			
			/* 	初期化キャッシュをクリアする場合はファーム・デバイス名を取得する */
			
			/* 	Get firmVersion.	 */
			objPHIOS = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
			try {
				String strFirmVersion;
				strFirmVersion = new String(objPHIOS.getRecvData(), 0, objPHIOS.getRecvByte() - iNulllength, CharacterCode);
				if (strFirmVersion.length() < 1) {
					// Acquisition failure.
				} else {
					// Setting of firmVersion. 
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + "", 2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			} catch (Exception ex) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
			
			/* 	Get deviceName. */
			objPHIOS = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
			try {
				String strDeviceName;
				strDeviceName = new String(objPHIOS.getRecvData(), 0, objPHIOS.getRecvByte() - iNulllength, CharacterCode);
				if (strDeviceName.length() < 1) {
					// Acquisition failure.
				} else {
					// Setting of deviceName.
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + "", 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			} catch (Exception ex) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
	}
		
	/**
	 * メモリスイッチの状態を確認する.<br>
	 * <p>Check the memory switch .</p>
	 * 
	 * @throws JposException
	 * @see generic_Initialization#checkMemorySwitch()
	 */
	protected void checkMemorySwitch() throws JposException
	{
		// With the empty command set in initializeObject this returns at once, leaving
		// m_abyMemorySwitch[7][7] at its default.
		if (m_abyGetMemSWCommand == null || m_abyGetMemSWCommand.length == 0) {
			return;
		}
		int iResponseType = 7;
		boolean bError = false;
		byte[] abyResponseData = null;
		synchronized (m_lockResponse)
		{
			int iMemSW = 0;

			for (int i = 0; i < m_abyMemSWSupportNo.length; i ++) {
				iMemSW = m_abyMemSWSupportNo[i]-1;	// 配列は0から数えるので

				// A switch is re-read only when its stored first byte is 0x32; others keep their
				// cached values.
				if (m_abyCurrentMemorySwitch[iMemSW][0] == 0x32) {
					//メモリスイッチ番号設定
					m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[i];
		
					// メモリ・スイッチの取得
					try {
						// The wait mode is set before sending so the reply is routed to
						// waitResponse; on a JposException it is reset and the exception rethrown.
						m_objResponse.setWaitResponseMode(iResponseType);
						outputData(m_abyGetMemSWCommand, true);
						abyResponseData = m_objResponse.waitResponse(iResponseType, m_lTimeout);
					}
					catch (JposException jex) {
						m_objResponse.resetWaitResponseMode();
						throw jex;
					}
		
					// A valid reply is exactly 11 bytes, and bytes 2 to 9 become the eight bit
					// values of the switch; null or any other length raises a timeout.
					if(abyResponseData == null || abyResponseData.length != 11)
					{
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}

					for (int j = 0; j < 8; j++) {
						m_abyCurrentMemorySwitch[iMemSW][j] = abyResponseData[j+2];
					}

					//最新の状態をプレファレンスへ設定する
					if (iMemSW == 0) {
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch." + "1",
												new String(m_abyCurrentMemorySwitch[iMemSW]),
												1611071503,
												m_objPortControl);
					}
					else if (iMemSW == 7) {
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch." + "8",
												new String(m_abyCurrentMemorySwitch[iMemSW]),
												1611071503,
												m_objPortControl);
						}
				}
			}
		}
		// 取得したメモリスイッチ8の8ビット目に応じて設定値を決める
		if (m_abyCurrentMemorySwitch[7][7] == 0x30) {
			m_abyMemorySwitch[7][7] = 0x31;
		}
		else {
			m_abyMemorySwitch[7][7] = 0x32;
		}
	}

	/**
	 * オリジナルのSet Userスタンダードモード設定コマンドを作成する.<br>
	 * <p>An original the SetUserStandardMode field command is generated.</p>
	 * 
	 * @return commandData 設定用コマンド 
	 * @throws JposException
	 * @see generic_Initialization#createOtherUserSettingCommand()
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		byte[] abySetCommonUserSetting = new byte[]{};

		byte[] abySetPaperSetting = new byte[0];

		byte[] abySetAutoSizeSetting = new byte[0];

		// Built only when the requested value differs from the device's and is not -1. It is
		// encoded as 0x74, low byte, high byte; 300 (0x012C) gives 74 2C 01.
		if (m_iDeviceAutoPowerOff != m_iAutoPowerOff && m_iAutoPowerOff != -1) {
			abySetAutoSizeSetting = new byte[]{0x00, 0x00, 0x00};
			abySetAutoSizeSetting[0] = 0x74;
			abySetAutoSizeSetting[1] = (byte)(m_iAutoPowerOff & 0x000000ff);
			abySetAutoSizeSetting[2] = (byte)((m_iAutoPowerOff >> 8) & 0x000000ff);
		}
		
		if(abySetPaperSetting.length != 0 || abySetAutoSizeSetting.length != 0)
		{
			try {
				//第4パラメーター（設定コマンドの数）を更新
				abySetCommonUserSetting[3] = (byte)(abySetPaperSetting.length + abySetAutoSizeSetting.length+1);
				baos.write(abySetCommonUserSetting);
				baos.write(abySetPaperSetting);
				baos.write(abySetAutoSizeSetting);
	
			}catch(IOException ie) {}
			
		}
		// Empty when neither setting part was built.
		return baos.toByteArray();
	}
	
	/**
	 * メモリスイッチを作成する.<br>
	 * <p>createMemorySwitchCommand.</p>
	 *
	 * From the current memory switch setting, create the commands to set the memory switch.<br>
	 *
	 * @return the command
	 * @exception JposException
	 */
	protected byte[] createMemorySwitchCommand() throws JposException{
		
		// Replaces the whole switch 8 target before the parent builds the command. If the parent
		// then returns nothing, the request is reported as unsupported instead of silently
		// ignored.
		if(m_iDefaultMemSwitch == 1){
			m_abyMemorySwitch[7] = new byte[]{0x32, 0x32, 0x32, 0x31, 0x31, 0x31, 0x31, 0x31};
		}
		
		byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();
		
		if(m_iDefaultMemSwitch == 1 && 
				abyMemSwitchCommand.length == 0)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		}
		else
		{
			return abyMemSwitchCommand;
		}
	}
	
	/**
	 * ASB ステータスを設定する.<br>
	 * <p>ASB Status Setting.</p>
	 * 
	 * @see generic_Initialization#initializeASBInformation()
	 * 
	 */
	protected void initializeASBInformation(){
		try {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + "", 2);
			// Assigns the ASB status bit for each condition; autocutter gets 0, so no bit reports
			// it. An IllegalParameterException stops the remaining setters, and those already
			// applied stay set.
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
			m_PrinterStateCapStruct.setASB_WaitOnline(0x10000);
			m_PrinterStateCapStruct.setASB_FeedButton(0x20000);
			m_PrinterStateCapStruct.setASB_Mechanical(0x40000);
			m_PrinterStateCapStruct.setASB_Autocutter(0);
			
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x400000);
			
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x200);
			m_PrinterStateCapStruct.setASB_RecEnd(0x800);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch(IllegalParameterException ex) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}
	
		
	/**
	 * プリンタの状態を取得するコマンドを実行する.<br>
	 * <p>Query Printer Status Command</p>
	 * 
	 * @param bFullCheck
	 * @throws JposException
	 * @see generic_Initialization#getPrinterStatus(boolean)
	 */
	protected void getPrinterStatus(boolean bFullCheck)
						throws JposException
	{
		// The battery query runs only on a full check, after the parent's status query has
		// finished.
		super.getPrinterStatus(bFullCheck);

		if (bFullCheck == true) {
			getBatteryStatus(false);
		}
	}
	
	
	/**
	 * バッテリーの状態の取得
	 * @param bRealtime リアルタイムモード真偽
	 * @throws JposException
	 */
	protected void getBatteryStatus(boolean bRealtime)
						throws JposException
	{
		byte[]	abyCommand		= {};

		boolean					bError			= false;
		byte[]					abyResponseData = null;

		synchronized (m_lockResponse)
		{
			// Wait mode 12 is set under the lock before output so the battery reply is matched.
			// The non-realtime path uses two-argument output, the realtime path the four-argument
			// form.
			m_objResponse.setWaitResponseMode(12);
			if (bRealtime == false) {
				outputData(abyCommand, true);
			}
			else {
				outputData(abyCommand,
						   false,
						   -1L,
						   false);
			}

			// 電源の状態確認の問い合わせコマンドの応答待ち
			abyResponseData = m_objResponse.waitResponse(12,
																	m_lTimeout);
	
			// A null reply or one shorter than 5 bytes resets the wait mode and raises a timeout;
			// the reply contents are not otherwise used here.
			if(abyResponseData == null || abyResponseData.length < 5)
			{
				m_objResponse.resetWaitResponseMode();
				throw new JposException(JposConst.JPOS_E_TIMEOUT,
												  0,
												  "Could not complete processing within the given amount of time.");
			}
		}
	}
	
	
	/**
	 * リアルタイムにプリンタの状態を取得するコマンドを実行する.<br>
	 * <p>Query Printer Status Realtime Command</p>
	 * 
	 * @throws JposException
	 * @see generic_Initialization#getRealtimeStatus()
	 */
	protected void getRealtimeStatus()
							throws JposException
	{
		// A failed realtime battery query is swallowed, so super.getRealtimeStatus still runs.
		try {
				getBatteryStatus(true);
		}
		catch (JposException jpe) {
			// 未応答の場合、何も通知しない
		}

		super.getRealtimeStatus();
	}

}
