/*
 * Configures a generic receipt printer during device initialisation by overriding the hooks of
 * AbstractPrinterInitialization, with the inherited m_bGenericInitialization_* flags choosing
 * which functions, command bytes and status bits are set. Commands to the device go through
 * outputData; replies are awaited with the same mode number passed to setWaitResponseMode and
 * waitResponse, inside a synchronized block. m_iSetPowerReporting links several methods:
 * checkDetailInformation sets it, checkPrinterFuncResType and analyzePrinterFunction read and
 * clear it, and updateFactorySetting uses it to build the factory-setting write.
 * getDeviceInformation fills m_objDeviceInfo from port-handler properties instead of device
 * replies, and runs its full read only until a manufacturer name has been read once.
 */
package jp.co.calvanor.upos.generic.pntr.init;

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

/**
 * 概要<BR>
 * 汎用プリンタの初期化クラス。
 *
 */
public class generic_Initialization extends AbstractPrinterInitialization{
	/** 製造元情報取得成功フラグ */
	protected boolean m_bFirstInitialized = false;
	/** パワーオンリセットレポートフラグ */
	protected int m_iSetPowerReporting = -1;

	/**
	 * Appended by resetAndGetSerialNo only when m_bSupportUTF8 is set, between the optional
	 * initial command and the ASB command.
	 */
	protected byte[] m_abyUTF8EnabeldCommand = {0x1C, 0x28, 0x43, 0x02, 0x00, 0x30, (byte)0x02};
	/**
	 * Always the last part of the combined command in resetAndGetSerialNo; the reply awaited there
	 * is the one passed to analyzePrinterFunction as function 68.
	 */
	protected byte[] m_abyGSI_SerialNumberCommand = {0x1D, 0x49, 0x44};
	
	/**
	 * <b>概要</b><br>
	 * 初期化処理を行う。<br>
	 * <p>
	 * <b>詳細</b><br>
	 * 初期化処理(HW復帰、ステータス取得)を実施する。<br>
	 * またここでデバイス情報を取得する
	 * <b>注意</b><br>
	 *
	 * @throws JposException
	 */
	@Override
	protected void resetAndGetSerialNo() throws JposException{
		// Stays null if building the command throws, because that exception is swallowed below.
		byte[] abyCommand = null;
		
		try{
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			
			// The parts are written in a fixed order: initial command, optional UTF-8 command, ASB
			// command, then the serial number query.
			if(m_bFirstInitialize){
				os.write(m_abyInitCommand, 0, m_abyInitCommand.length);
			}
			//UTF-8対応の場合
			if(m_bSupportUTF8){
				os.write(m_abyUTF8EnabeldCommand, 0, m_abyUTF8EnabeldCommand.length);		
			}
			os.write(m_abyASBCommand, 0, m_abyASBCommand.length);
			os.write(m_abyGSI_SerialNumberCommand, 0, m_abyGSI_SerialNumberCommand.length);
			
			abyCommand = os.toByteArray();
			os.close();
		}catch(Exception e){}
		
		boolean bError = false;
		byte[] abyResponseData = null;
		
		
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		// Mode 8 is set before sending and waited on with the same mode and m_lTimeout; on a
		// JposException the mode is reset and bError sends the method to getRealtimeStatus instead
		// of analysing a reply.
		synchronized(m_objResponse.getSynchronizedObject()){
			try{
				m_objResponse.setWaitResponseMode(8);
				outputData(abyCommand, true);
				abyResponseData = m_objResponse.waitResponse(8, m_lTimeout);
			}catch(JposException ex){
				m_objResponse.resetWaitResponseMode();
				bError = true;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		//残量コマンド対応プリンタの場合のみ
		if(m_bGenericInitialization_FUNC_BATTERY){
			// Sent only for printers with the battery function; its reply is checked for length
			// here and otherwise not used.
			byte[] abyBatteryCommand = {0x10, 0x14, 0x07, 0x05};
			// The battery reply is kept apart from the reply to the serial number query, which
			// is the data analysed at the end. A JposException here counts as no reply.
			synchronized(m_lockResponse){
				byte[] abyBatteryResponse;
				try{
					m_objResponse.setWaitResponseMode(12);
					outputData(abyBatteryCommand, true);
					abyBatteryResponse = m_objResponse.waitResponse(12, m_lTimeout);				
				}catch(JposException ex){
					abyBatteryResponse = null;
				}
				//情報が取得出来ていない場合
				if(abyBatteryResponse == null || abyBatteryResponse.length < 5){
					m_objResponse.resetWaitResponseMode();
					bError = true;
				}
			}
		}
		
		//デバイス情報の取得を行う
		if(!bError && abyResponseData != null)
			analyzePrinterFunction(68, abyResponseData);
		else
			getRealtimeStatus();
	}

	/**
	 * 
	 * <b>概要</b><br>
     * オブジェクト初期化処理を行う。<br>
	 * <p>
	 * <b>詳細</b><br>
	 * オブジェクトの初期化処理を行う。<br>
	 * <b>注意</b><br>
	 */
	@Override
	protected void initializeObject(int iPortType){
		// Adds five fixed other-function bits to m_objDeviceInfo; for port types 1, 3, 5 and 6 the
		// else branch below removes two of them again (8192 and 16384).
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		// The key code command and the DLE EOT function list are fixed for this class and do not
		// depend on the port type.
		m_abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
		m_abyDLEEOTSupportFunction = new byte[][]{{0x01}, {0x02}, {0x03}, {0x04}};
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);	
		// The paper size starts at 0 here; checkDetailInformation and getDeviceInformation
		// overwrite it later.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		/********  オフライン応答設定コマンド  ********/
		if(iPortType != 1
				&& iPortType != 3
				&& iPortType != 5
				&& iPortType != 6){
			// Port types other than 1, 3, 5 and 6 get this variant, which differs from the else
			// branch only in the three bytes set to 0x01 instead of 0x00.
			m_abyOfflineResponseSetting = new byte[]{0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
					0x01,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01};
		}
		else{
			m_abyOfflineResponseSetting = new byte[]{0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
					0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00};
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// These two functions are dropped only for port types 1, 3, 5 and 6, together with the
			// 0x00 variant of the offline response setting.
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}
	
	
	/**
	 * 
	 * <b>概要</b><br>
     * 詳細情報に基づく設定を行う。<br>
	 * <p>
	 * <b>詳細</b><br>
	 * プリンタの機能情報、コマンド、ASB情報を設定する。<br>
	 * <b>注意</b><br>
	 */
	@Override
	public void checkDetailInformation(boolean bFlag){
		// The base class runs first, so the functions added below are added on top of whatever it
		// set.
		super.checkDetailInformation(bFlag);
		
		//プリンタ別処理実行
		if(m_bGenericInitialization_FUNC_DLE_DC4_1)
			m_objDeviceInfo.addOtherFunction(1048576);
		if(m_bGenericInitialization_FUNC_LABEL_REMOVAL)
			m_objDeviceInfo.addOtherFunction(67108864);			//ラベル剥離
		if(m_bGenericInitialization_FUNC_BATTERY)
			m_objDeviceInfo.addOtherFunction(33554432);
		if(m_bGenericInitialization_FUNC_BLACKMARK)
			m_objDeviceInfo.addOtherFunction(512);	//ブラックマーク
		
		//印字解像度設定
		if(m_bGenericInitialization_SupportNearEnd)
			m_abySettingCommand = new byte[][]{{0x1D, 0x50, (byte)m_iGenericInitializationPrintDpi, (byte)m_iGenericInitializationPrintDpi}};
		else{
			// Without near-end support the same resolution command is followed by eight more
			// bytes; with it the command is only the four bytes above. Both use
			// m_iGenericInitializationPrintDpi cast to a byte.
			m_abySettingCommand = new byte[][]{{0x1D, 0x50, (byte)m_iGenericInitializationPrintDpi, (byte)m_iGenericInitializationPrintDpi,
		                                        0x1b, 0x63, 0x33, 0x00, 0x1b, 0x63, 0x34, 0x00}};
		}
		//GS I サポート種別の選択
		String[] arr = (bFlag) ? m_strGenericInitialization_GSI_Type.split(",") : m_strGenericInitialization_GSI_Type_Else.split(",");
		int[] intArray = new int[arr.length];
		String[] strArray2 = new String[arr.length];
		for(int i = 0; i < arr.length; i++){
			intArray[i] = Integer.parseInt(arr[i]);
			strArray2[i] = Integer.toHexString(intArray[i]);
		}
		//GS I サポート命令格納配列の生成
		m_abyGSISupportFunction = new byte[arr.length];
		for(int i = 0; i < arr.length; i++)
			m_abyGSISupportFunction[i] = (byte)Integer.parseInt(strArray2[i], 16);
		
		// Integer.MIN_VALUE replaces the 0 set in initializeObject; getDeviceInformation and
		// analyzePrinterFunction overwrite it with 5800 or 8000 when they learn the width.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		//パワーオンリセットレポート設定
		if(m_bGenericInitialization_SupportRED){
			// With RED support, only port types 3, 5 and 6 disable power-on reporting (-1); port
			// type 1 keeps 1 here, unlike in initializeObject.
			if(m_iPortType != 3
					&& m_iPortType != 5
					&& m_iPortType != 6){
				m_iSetPowerReporting = 1;
			}
			else{
				m_iSetPowerReporting = -1;
			}
		}
		else{
			// Without RED support reporting is requested (1) on every port type.
			m_iSetPowerReporting = 1;
		}

		m_bCheckDeviceStrict = true;
		
		//カスタマイズ値取得コマンド
		if(m_bGenericInitialization_OfflineCommandExecuteCustomaizeValue){
			// The customize value command and its single support byte are set together; when the
			// flag is off, both become empty arrays.
			m_abyCustmizeValueCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
			m_abyCustmizeValueSupportFunction = new byte[]{0x0C};
		}
		else{
			m_abyCustmizeValueCommand = new byte[0];
			m_abyCustmizeValueSupportFunction = new byte[0];
		}

		m_bCheckEPSONDevice = true;

		//メモリスイッチ取得コマンドを固定で保持する
		if(m_bGenericInitialization_SupportGS28C){
			// The memory switch query command and support number 8 are fixed; checkMemorySwitch
			// later reads switch 8 into row 7 of m_abyCurrentMemorySwitch.
			m_abyGetMemSWCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};
			m_abyMemSWSupportNo = new byte[]{0x08};
			
			// Row 7, bit 7 starts as '1'; checkMemorySwitch overwrites this entry with 0x31 or
			// 0x32 based on what the device reports.
			m_abyMemorySwitch[7][7] = '1';
		}
		
		// The ASB bits are set last, after all the flags above have been applied.
		initializeASBInformation();
	}
	
	/**
	 * ＜デバイス情報取得＞<BR>
	 *
	 */
	protected void getDeviceInformation(){
		// Reads language, paper width, type ID, manufacturer, serial number and optionally
		// firmware version and name from port-handler properties, each through
		// GetPHInfomation.getDeviceInformation. Each text value drops its trailing terminator, and
		// a read that throws is skipped without stopping the rest.
		String strNull = new String("\0");
		
        String OperatingSystem = null;
        String CharacterCode = null;
        OperatingSystem = System.getProperty("os.name");
        if(OperatingSystem.startsWith("Windows")) {
        	CharacterCode = "UTF-16LE";
        }
        else {
        	CharacterCode = System.getProperty("file.encoding");
        }
		// The byte length of one "\0" in the chosen charset, used to strip the terminator: 2 for
		// UTF-16LE on Windows, 1 for a single-byte or UTF-8 default. If getBytes throws, the value
		// stays 1.
		int iNulllength = 1;
		try{
			//UTF-16に対応
			iNulllength = strNull.getBytes(CharacterCode).length;
		}
		catch(Exception e){}

		
        //呼び出し元の初期化ハンドラ情報が取れない場合
        if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)){
            // Without a PortHandlerInitStruct none of the properties can be read, so the paper
            // size is set to 0 and nothing else is filled.
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            return;
        }

        //すでに情報が出ている場合はそのまま返す
        if(m_bFirstInitialized) return;
            
        //使用言語の取得
        PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
        
        // For example, 6 bytes received in UTF-16LE minus a 2-byte terminator gives 4 bytes, that
        // is 2 characters; a received count smaller than the terminator throws and is ignored.
        try{
			//ASCIIコードで値が取れた場合にはそのまま使用する
			String strCheckChars = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);
			if(strCheckChars.length() >= 1) analyzeLanguage(strCheckChars);
		}
		catch(Exception e){}

        //紙幅の取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
        String strPaperSize = "";
        try{
			//ASCIIコードで値が取れた場合にはそのまま使用する
			strPaperSize = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);
		}
		catch(Exception e){}

		// Width type 0 forces 5800 and type 1 forces 8000; any other type takes the first
		// character of TM.PrinterID.112, where '1' gives 5800 and anything else 8000. An empty
		// value leaves the size as it was.
		if(m_iGenericInitialization_PaperWidthType == 0) m_objDeviceInfo.setDeviceRecPaperSize(5800);
		else if(m_iGenericInitialization_PaperWidthType == 1) m_objDeviceInfo.setDeviceRecPaperSize(8000);
		else
		{
			if(strPaperSize.length() >= 1)
			{
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					if(strPaperSize.charAt(0) == '1')
					{
						m_objDeviceInfo.setDeviceRecPaperSize(5800);
					}
					else
					{
						m_objDeviceInfo.setDeviceRecPaperSize(8000);
					}
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
		//紙幅を再度取得する
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
        // The same property is read and decoded again, and the size is set once more by the same
        // rule, still only for width types other than 0 and 1.
        strPaperSize = "";
        try{
			//ASCIIコードで値が取れた場合にはそのまま使用する
			strPaperSize = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);
		}
		catch(Exception e){}

			if(m_iGenericInitialization_PaperWidthType != 0 &&
				m_iGenericInitialization_PaperWidthType != 1 &&
				strPaperSize.length() >= 1)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				if(strPaperSize.charAt(0) == '1')
				{
					m_objDeviceInfo.setDeviceRecPaperSize(5800);
				}
				else
				{
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				}
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
        //タイプIDの取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
        // Only a reply of exactly 4 bytes is used, read as a little-endian int: for example {0x01,
        // 0x02, 0x00, 0x00} gives 0x0201 = 513. Any other length leaves the type ID unset.
        int iRecvDataLen = phis.getRecvByte();
        byte[] abyRecvBuffer = phis.getRecvData();
        //バッファをintにコンバート
        if(iRecvDataLen == 4){
        	byte[] baOffset = new byte[iRecvDataLen];
        	System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
        	ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
        	bb.order(ByteOrder.LITTLE_ENDIAN);
        	bb.put(baOffset);
        	
        	TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        	m_objDeviceInfo.setTypeID(bb.getInt(0));
        	TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
        
        //メーカー名を取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
        // m_bFirstInitialized becomes true only when a non-empty manufacturer name is decoded, so
        // later calls return early at the check above; if the name is never read, the full read
        // repeats on each call.
        try{
			//ASCIIコードで値が取れた場合にはそのまま使用する
			String strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if(strManufacturerName.length() >= 1){
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				//一度取れている場合設定しておく
				m_bFirstInitialized = true;
			}
		}
		catch(Exception ex){TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);}

        //シリアル番号の取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
        // An empty serial number is ignored and leaves any earlier value in m_objDeviceInfo.
        try{
			//ASCIIコードで値が取れた場合にはそのまま使用する
			String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if(strSerialNo.length() >= 1){
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
		catch(Exception ex){TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);}

		//詳細情報チェックを行わない場合のみ取得する
    	if(!m_objInitializeSetting.getCheckDetailInfo()){
        	//ファームウェアバージョンを取得
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
            // Firmware version and device name are read here only when the detail-information
            // check is off.
            try{
				//ASCIIコードで値が取れた場合にはそのまま使用する
				String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
				if(strFirmVersion.length() >= 1){
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			catch(Exception ex){TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);}
			//プリンタ名を取得
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
            try{
				//ASCIIコードで値が取れた場合にはそのまま使用する
				String strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
				if(strDeviceName.length() >= 1){
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			catch(Exception ex){TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);}
		}
	}

	/**
	 * ＜ユーザ設定値チェック＞<BR>
	 * <p>
	 * ＜メソッド説明＞<BR>
	 * <blockquote>
	 * 本クラスでは何も行わない。<BR>
	 * </blockquote>
	 * @param  なし
	 * @return なし
	 *
	 */
	protected void CheckUserSetting(){
	}
	

	/**
	 * ＜メモリスイッチ設定許可＞<BR>
	 * <p>
	 * ＜メソッド説明＞<BR>
	 * <blockquote>
	 * メモリスイッチ設定対応の場合のみ、メモリスイッチ変更許可を保持する。<BR>
	 * </blockquote>
	 * @param  iSetting	メモリスイッチ変更許可
	 * @return なし
	 *
	 */
	@Override
	protected void setMemorySwitchSetting(int iSetting){
		//設定が許可されている場合のみメモリスイッチで設定する
		if(m_bGenericInitialization_MemSwitch)
			m_iDefaultMemSwitch = iSetting;
		//メモリスイッチ設定非対応
		else
			m_iDefaultMemSwitch = 0;
	}
	

	/**
	 * ＜プリンタファンクション種別エラーチェック＞<BR>
	 * <p>
	 * ＜メソッド説明＞<BR>
	 * <blockquote>
	 * プリンタファンクション種別のエラーチェックを行う。<BR>
	 * </blockquote>
	 * @param  iFunctionType 		プリンタファンクション種別
	 * @return 応答種別<BR>
	 *
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionType){
		// -1 is the result for 113 when power-on reporting is disabled; every type other than 112
		// and 113 goes to the base class.
		int iResponseType = -1;
		
		switch (iFunctionType) {
			case 112:
				// Type 112 is always awaited with response mode 8.
				iResponseType = 8;
				break;
			case 113:
				//パワーオンリセット対応の場合にのみ情報受信処理を実施する
				if(m_iSetPowerReporting != -1) 
					iResponseType = 8;
				break;
			default:
				iResponseType = super.checkPrinterFuncResType(iFunctionType);
				break;
		}
		
		return iResponseType;
	}
	

	/**
	 * ＜プリンタ機能解析＞<BR>
	 * <p>
	 * ＜メソッド説明＞<BR>
	 * <blockquote>
	 * プリンタからの応答を解析する<BR>
	 * </blockquote>
	 * 
	 * @param  iFunctionType	 	プリンタ機能種別
	 * @param  abyData		 		返り値
	 * @exception JposException	<BR>
	 *
	 */
	@Override
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException
	{
		// Both handled types read abyData[1]; a reply shorter than 2 bytes throws
		// ArrayIndexOutOfBoundsException, which the last catch turns into JPOS_E_FAILURE, while a
		// JposException from the base class is rethrown unchanged.
		try
		{
			switch(iFunctionType)
			{
				case 112:
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					// Byte 0x31 gives 5800 and any other byte 8000. The same byte is then stored
					// as TM.PrinterID.112, where getDeviceInformation reads character '1' as 5800
					// as well, so both paths agree.
					if(abyData[1] == 0x31) m_objDeviceInfo.setDeviceRecPaperSize(5800);
					else m_objDeviceInfo.setDeviceRecPaperSize(8000);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
					//TM.PrinterID.112にも追記
					GetPHInfomation.setDeviceInformation("TM.PrinterID.112", new String(abyData, 1, 1) ,1611071503, m_objPortControl);
					break;
				case 113:
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					// The pending value is cleared to -1 when the reply byte is 0x31 and it was 1,
					// or the byte is anything else and it was 0; a value already -1 stays -1.
					if(abyData[1] == 0x31){
						if(m_iSetPowerReporting == 1) m_iSetPowerReporting = -1;
					}
					else{
						if(m_iSetPowerReporting == 0) m_iSetPowerReporting = -1;
					}
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
					break;
				default:
					super.analyzePrinterFunction(iFunctionType, abyData);
					break;
			}
		}
		catch(JposException ex){throw ex;}
		//その他の例外は応答なしとして通知する
		catch(Exception ex){throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);}
	}
	

	/**
	 * ＜工場出荷時設定変更＞<BR>
	 * <p>
	 * ＜メソッド説明＞<BR>
	 * <blockquote>
	 * 工場出荷時設定を変更する。<BR>
	 * </blockquote>
	 * 
	 * @return なし
	 * @exception JposException	<BR>
	 *
	 */
	@Override
	protected void updateFactorySetting() throws JposException{
		// Nothing is written when power reporting is -1 and no paper size is requested (-1); the
		// write is a single entry, set and exit sequence that includes the device ID.
		if(m_bGenericInitialization_SupportGS28C){
			if(m_iSetPowerReporting == -1 && m_iReceiptPaperSize == -1) return;
			int iDeviceID = m_objDeviceInfo.getDeviceID();
			
			byte[] abyEntryFactorySetting = {0x1c, 0x7c, 0x7f, (byte)iDeviceID, 0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00};
			byte[] abySetFactorySetting = {0x1D, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42};
			byte[] abyExitFactorySetting = {0x1c, 0x7c, 0x7f, (byte)iDeviceID, 0x02, (byte)0xfd, 0x01, 0x00, 0x00};
			
			// The last byte starts as 0x42; reporting 0 turns it into 0x40, and a 58 mm width then
			// sets the low bit, giving 0x43 or 0x41.
			if(m_iSetPowerReporting == 0){
				abySetFactorySetting[abySetFactorySetting.length - 1] = (byte)0x40;
			}
			
			// A requested size of -1 falls back to the width already known for the device, for
			// example 5800 from getDeviceInformation.
			int iRecPaperSize = m_iReceiptPaperSize;
			if(m_iReceiptPaperSize == -1)
				iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
			//58mm紙幅の場合は最下位ビットを立てる
			if(iRecPaperSize == 5800)
				abySetFactorySetting[abySetFactorySetting.length - 1] |= 0x01;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			try{
				baos.write(abyEntryFactorySetting);
				baos.write(abySetFactorySetting);
				baos.write(abyExitFactorySetting);
			}catch(IOException ex){}
			
			// The reset request is started before sending, and the wait is cancelled before the
			// exception is rethrown if sending or waiting fails.
			m_objPower.startDeviceResetRequest();
			try{
				outputData(baos.toByteArray(), true);
				//デバイスリセット待ち
				m_objPower.waitDeviceReset();
			}
			catch(JposException ex){
				m_objPower.cancelWait();
				throw ex;
			}
			// Cleared only after a successful reset wait, so a later call with no paper size
			// request returns early.
			m_iSetPowerReporting = -1;
		}
		else{
			super.updateFactorySetting();
		}
	}


	/**
	 * ＜プリンタ設定値決定処理：メモリスイッチ＞<BR>
	 * <p>
	 * ＜メソッド説明＞<BR>
	 * <blockquote>
	 * プリンタに設定する設定値を決定する。<BR>
	 * </blockquote>
	 * <p>
	 * @param  なし
	 * @return なし
	 * @exception JposException	<BR>
	 *
	 */
	@Override
	protected void decidePrinterSetting() throws JposException{
		// Width type 2 without auto power off copies the requested paper size into the device
		// info; another width type with auto power off copies the requested auto power off value.
		// Both or neither go to the base class.
		if(m_iGenericInitialization_PaperWidthType == 2 && !m_bGenericInitialization_AutoPowerOff){
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			if(m_iReceiptPaperSize != -1){
				m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		else if(m_iGenericInitialization_PaperWidthType != 2 && m_bGenericInitialization_AutoPowerOff){
			if(m_iAutoPowerOff != -1){
				m_iDeviceAutoPowerOff = m_iAutoPowerOff;
			}
		}
		else
		{
			super.decidePrinterSetting();
		}
	}


	/**
	 * <b>概要</b><br>
	 * メモリスイッチを確認し、差異を抽出する<br>
	 * <p>
	 * <b>詳細</b><br>
	 * 現在のメモリスイッチ値と初期メモリスイッチを比較し違う値を検出する<br>
	 * <b>注意</b><br>
	 *
	 * @exception JposException JposExceptionクラスが発行する例外
	 */
	@Override
	protected void checkMemorySwitch() throws JposException{

		//使用していない
		if(!m_bGenericInitialization_MemSwitch)
			return;
		
		// The command is rebuilt on each call because byte 6 is overwritten below with the switch
		// number being read.
		m_abyGetMemSWCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};
		
		if(m_abyGetMemSWCommand == null || m_abyGetMemSWCommand.length == 0)
			return;
		
		int iResponseType = 7;
		boolean bError = false;

		byte[] abyResponseData = null;
		synchronized(m_lockResponse){
			int iMemSW = 0;
			//まずは設定値が取れているか否かを判断
			for(int i = 0; i < m_abyMemSWSupportNo.length; i++){
				// Support numbers start at 1, so number 8 maps to row 7.
				iMemSW = m_abyMemSWSupportNo[i] - 1;
				
				//取得していないスイッチを対象にコマンドを発行する
				if(m_abyCurrentMemorySwitch[iMemSW][0] == 0x32){
					// The command is sent only for rows whose first byte is still 0x32; other rows
					// keep their stored values.
					m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[i];
					
					try{
						m_objResponse.setWaitResponseMode(iResponseType);
						outputData(m_abyGetMemSWCommand, true);
						abyResponseData = m_objResponse.waitResponse(iResponseType, m_lTimeout);
					}catch(JposException jex){
						m_objResponse.resetWaitResponseMode();
						//呼び出し元へ例外を通知する
						throw jex;
					}
					
					//情報が取得できない
					if(abyResponseData == null || abyResponseData.length != 11){
						// A missing reply or one not exactly 11 bytes stops the loop and leads to
						// JPOS_E_TIMEOUT after the lock is released; a JposException from sending
						// or waiting resets the wait mode and is rethrown at once.
						bError = true;
						break;
					}
					
					// Reply bytes 2 to 9 become the eight entries of the row, so an 11-byte reply
					// leaves its first two and last byte unused.
					for(int j = 0; j < 8; j++)
						m_abyCurrentMemorySwitch[iMemSW][j]  = abyResponseData[j + 2];
					
					// Only switches 1 and 8 are written back as TM.MemorySwitch.1 and
					// TM.MemorySwitch.8.
					if(iMemSW == 0)
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch.1", new String(m_abyCurrentMemorySwitch[iMemSW]),1611071503, m_objPortControl);
					//MS8
					else if(iMemSW == 7)
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch.8", new String(m_abyCurrentMemorySwitch[iMemSW]),1611071503, m_objPortControl);
				}
			}
		}

		if(bError) throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
		//8-8に左右される
		if(m_abyCurrentMemorySwitch[7][7] == '0'){
			// The stored value for row 7, bit 7 follows the device: '0' there gives 0x31, any
			// other value 0x32.
			m_abyMemorySwitch[7][7] = 0x31;
		}
		else{
			m_abyMemorySwitch[7][7] = 0x32;
		}
	}
	
	/**
	 * <b>概要</b><br>
	 * ユーザ設定値のうち、紙幅とオートパワーオフを設定するコマンドを生成する。<br>
	 * <p>
	 * <b>注意</b><br>
	 * @return コマンド
	 * @exception JposException JposExceptionクラスが発行する例外
	 */
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException{
		//使用していない
		if(!m_bGenericInitialization_MemSwitch)
			return new byte[0];
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	
		// Byte 3 is a length that is filled in only once the optional parts are known.
		byte[] abySetCommonUserSetting = {0x1D, 0x28, 0x45, 0x00, 0x00, 0x05};
	
		byte[] abySetPaperSetting = new byte[0];
		byte[] abySetAutoSizeSetting = new byte[0];
		
		//紙幅設定
		if(m_iGenericInitialization_PaperWidthType == 2 && m_iDeviceRecPaperSize != m_iReceiptPaperSize && m_iReceiptPaperSize != -1){
			// Added only for width type 2 when a size is requested and differs from the device
			// size; 8000 gives second byte 0x00 and any other size, such as 5800, gives 0x01.
			abySetPaperSetting = new byte[]{0x00, 0x00, 0x00};
			abySetPaperSetting[0] = 0x03;
			switch(m_iReceiptPaperSize){
			case 8000:
				abySetPaperSetting[1] = 0x00;
				break;
			default:
				abySetPaperSetting[1] = 0x01;
				break;
			}
		}

		// The value is split low byte first: for example 300 (0x012C) gives 0x2C then 0x01.
		if(!m_bGenericInitialization_AutoPowerOff && m_iDeviceAutoPowerOff != m_iAutoPowerOff && m_iAutoPowerOff != -1){
			abySetAutoSizeSetting = new byte[]{0x00, 0x00, 0x00};
			abySetAutoSizeSetting[0] = 0x74;
			abySetAutoSizeSetting[1] = (byte)( m_iAutoPowerOff & 0xFF);
			abySetAutoSizeSetting[2] = (byte)((m_iAutoPowerOff >> 8) & 0xFF);
		}

		if(abySetPaperSetting.length != 0 || abySetAutoSizeSetting.length != 0){
			try{
				// The length is the part lengths plus 1: with both parts present, 3 + 3 + 1 = 7.
				// With neither part present, nothing is written and an empty array is returned.
				abySetCommonUserSetting[3] = (byte)(abySetPaperSetting.length + abySetAutoSizeSetting.length + 1);
				
				baos.write(abySetCommonUserSetting);
				
				baos.write(abySetPaperSetting);
				baos.write(abySetAutoSizeSetting);
			}catch(IOException ex){}
		}

		return baos.toByteArray();
	}


	/**
	 * <b>概要</b><br>
	 * ユーザ設定値をメモリスイッチに設定するコマンドを生成する<br>
	 * <p>
	 * <b>注意</b><br>
	 * @return コマンド
	 * @exception JposException JposExceptionクラスが発行する例外
	 */
	@Override
	protected byte[] createMemorySwitchCommand() throws JposException{
		//使用していない
		if(!m_bGenericInitialization_MemSwitch)
			return new byte[0];
		
		// Default setting 1 replaces row 7 with a fixed pattern before the base class builds the
		// command from m_abyMemorySwitch.
		if(m_iDefaultMemSwitch == 1)
			m_abyMemorySwitch[7] = new byte[]{((byte)0x32), ((byte)0x32), ((byte)0x32), ((byte)0x31), ((byte)0x31), ((byte)0x31), ((byte)0x31), ((byte)0x31)};

		// An empty result is an error only for default setting 1; for other settings an empty
		// command is returned as it is.
		byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();
		//メモリスイッチコマンドの生成ができなかった場合はエラー
		if(m_iDefaultMemSwitch == 1 && abyMemSwitchCommand.length == 0)
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
			
		return abyMemSwitchCommand;
	}
	
	/**
	 * ＜プリンタ状態取得＞<BR>
	 * <p>
	 * ＜メソッド説明＞<BR>
	 * <blockquote>
	 * 最新プリンタステータスを取得する。<BR>
	 * </blockquote>
	 * <p>
	 * @param  bFullCheck	フルステータス取得
	 * @return なし
	 * @exception JposException	<BR>
	 *
	 */
	@Override
	protected void getPrinterStatus(boolean bFullCheck) throws JposException{	
		super.getPrinterStatus(bFullCheck);
		// The battery state is read only on a full check and with the normal output path; its
		// timeout propagates to the caller.
		if(bFullCheck) getBatteryStatus(false);
	}

	/**
	 * ＜プリンタバッテリー状態取得＞<BR>
	 * <p>
	 * ＜メソッド説明＞<BR>
	 * <blockquote>
	 * 現在のバッテリ状態を取得する。<BR>
	 * </blockquote>
	 * <p>
	 * @param  bRealtime	リアルタイム送信
	 * @return なし
	 * @exception JposException	<BR>
	 *
	 */
	protected void getBatteryStatus(boolean bRealtime) throws JposException{
		//残量コマンド対応プリンタの場合のみ
		if(m_bGenericInitialization_FUNC_BATTERY){
			// Same battery command and mode 12 as in resetAndGetSerialNo; bRealtime picks the
			// other outputData overload for sending.
			byte[] abyCommand = {0x10, 0x14, 0x07, 0x05};
			boolean bError = false;
			
			byte[] abyResponseData = null;
			synchronized(m_lockResponse){
				m_objResponse.setWaitResponseMode(12);
				if(!bRealtime) outputData(abyCommand, true);
				else outputData(abyCommand, false, -1L, false);
				
				abyResponseData = m_objResponse.waitResponse(12, m_lTimeout);

				//情報が取得出来ていない場合
				if(abyResponseData == null || abyResponseData.length < 5){
					bError = true;
				}
			}
			
			// A missing reply or one under 5 bytes resets the wait mode and is reported as
			// JPOS_E_TIMEOUT.
			if(bError){
				m_objResponse.resetWaitResponseMode();
				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
			}
		}
	}

	/**
	 * ＜リアルタイムステータス取得＞<BR>
	 * <p>
	 * ＜メソッド説明＞<BR>
	 * <blockquote>
	 * リアルタイムステータスを取得する。<BR>
	 * </blockquote>
	 * <p>
	 * @param なし
	 * @return なし
	 * @exception JposException	<BR>
	 *
	 */
	@Override
	protected void getRealtimeStatus() throws JposException{
		try{
			// A battery failure is ignored here so that the base class status read always follows.
			getBatteryStatus(true);
		}catch(JposException e){
			//何もしない
		}
		
		super.getRealtimeStatus();
	}

	/**
	 * <b>概要</b><br>
	 * ASB情報の設定を行う。<br>
	 * <p>
	 * <b>詳細</b><br>
	 * プリンタ別の設定に従い、ASBの各状態ビットを設定する<br>
	 * <b>注意</b><br>
	 *
	 * @return void
	 */
	@Override
	protected void initializeASBInformation(){
		try{
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			// The offline, cover and paper feed bits are always set; each flagged bit below is set
			// to its value or to 0. An IllegalParameterException skips the remaining setters but
			// still logs the trace exit.
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			//オートカッターエラー
			if(m_bGenericInitialization_AutoCutterError)
				m_PrinterStateCapStruct.setASB_Autocutter(524288);
			else
				m_PrinterStateCapStruct.setASB_Autocutter(0);
			//オンライン復帰待ち
			if(m_bGenericInitialization_WaitOnline)
				m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			else
				m_PrinterStateCapStruct.setASB_WaitOnline(0);
			//フィードボタン
			if(m_bGenericInitialization_FeedButton)
				m_PrinterStateCapStruct.setASB_FeedButton(131072);
			//メカニカルエラー
			if(m_bGenericInitialization_MechanicalError)
				m_PrinterStateCapStruct.setASB_Mechanical(262144);
			else
				m_PrinterStateCapStruct.setASB_Mechanical(0);
			//復帰不可能エラー
			if(m_bGenericInitialization_UnrecoverableError)
				m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			else
				m_PrinterStateCapStruct.setASB_UnRecoverable(0);
			//自動復帰
			if(m_bGenericInitialization_AutoRecover)
				m_PrinterStateCapStruct.setASB_Automatically(4194304);
			else
				m_PrinterStateCapStruct.setASB_Automatically(0);
			//レシートニアエンド
			if(m_bGenericInitialization_ReceiptNearEnd)
				m_PrinterStateCapStruct.setASB_RecNearEnd(512);
			else
				m_PrinterStateCapStruct.setASB_RecNearEnd(0);
			//レシート紙切れ
			if(m_bGenericInitialization_ReceiptEnd)
				m_PrinterStateCapStruct.setASB_RecEnd(2048);
			else
				m_PrinterStateCapStruct.setASB_RecEnd(0);
			
			//オフラインコマンド実行対応プリンタ
			if(m_bGenericInitialization_OfflineCommandExecute){
				// Both extended bits are set here when offline command execution is supported;
				// initializeOfflineCommandExecuteSetting may clear them again.
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
			}
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
		catch(IllegalParameterException ex){
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}

	/**
	 * <b>概要</b><br>
	 * オフラインコマンド実行機能に関わる設定を行う<br>
	 * <p>
	 * <b>注意</b><br>
	 * @return void
	 */	
	@Override
	protected void initializeOfflineCommandExecuteSetting(){
		// Nothing changes unless offline command execution is supported.
		if(!m_bGenericInitialization_OfflineCommandExecute)
			return;
		// 134217728 equals 0x8000000, the bit tested below, so on port type 6 the extended ASB
		// branch is never taken.
		if(m_iPortType == 6){
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(134217728);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
        
		//拡張ASBコマンド対応の場合
		if((m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0){
			// With extended ASB, the extended ASB command is set, the 0x00 offline response
			// variant is used and the same two functions as in initializeObject are removed.
			m_abyExtASBCommand = new byte[]{0x1c, 0x28, 0x65, (byte)0x02, 0x00, 0x33, (byte)0xff};
			m_abyOfflineResponseSetting = new byte[]{0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
					0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00};
			
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			
			try{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			catch(IllegalParameterException ex){
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			
			// Set after the ASB values even if those setters threw, so the capability flag always
			// follows the function bit.
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
		}
		else{
			try{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(0);
		        m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
		        m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
		        TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			catch(IllegalParameterException ex){
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}

	        // Without the function bit, all three extended offline bits are zeroed and the
	        // capability is turned off.
	        m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
		}
	}
}
