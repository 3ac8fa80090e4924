package jp.co.calvanor.upos.L100.pntr.init;

import java.io.ByteArrayOutputStream;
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

public class L100_Initialization extends AbstractPrinterInitialization {
	/** UTF-8 Command */
	protected byte[] m_abyUTF8EnabeldCommand = {0x1C, 0x28, 0x43, 0x02, 0x00, 0x30, 0x02};

	/** 初期化済みかどうか */
	protected boolean m_bFirstInitialized = false;

	/** Power Reporting設定 -1:無効 */
	protected int m_iSetPowerReporting = -1;

	/** ラベル剥離感知が有効かどうか */
	protected boolean m_bPaperRemoval = false;

	/**
	 * Initialize Object.
	 *
	 * @param   iPortType       Communication Method.
	 */
	@Override
	protected void initializeObject(int iPortType) {
		//プリンタ機種毎の独自機能を設定する。
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		
		m_objSetting.setColorSetting(1);
		
		//初期化シーケンス
		m_abyASBCommand = new byte[]{0x1D, 0x61, (byte)0xFF};
		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x21, 0x45, 0x70};
		m_abyDLEEOTSupportFunction = new byte[][]{
				{0x01}, 
				{0x02}, 
				{0x03}, 
				{0x04}, 
				{0x08, 0x03}
		};
		m_abyGetMemSWCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};
		m_abyMemSWSupportNo = new byte[]{0x01};
		m_abyMemorySwitch[0][7] = 0x31;
		m_abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30,
				0x40, 0x4B, 0x43};
		m_abySettingCommand = new byte[][] {
				{0x1D, 0x50, (byte)0xCB, (byte)0xCB,
						0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x00},
		};
		
		if((iPortType == 1) || (iPortType == 3)
				|| (iPortType == 5) || (iPortType == 6)) {
			//オフライン監視設定
			m_abyOfflineResponseSetting = new byte[]{0x1D, 0x28, 0x48, 0x03, 0x00, 0x31,
					0x30, 0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00};
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
		} 
		else {
			//オフライン監視設定
			m_abyOfflineResponseSetting = new byte[]{0x1D, 0x28, 0x48, 0x03, 0x00, 0x31,
					0x30, 0x02, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01};
		}
	}
	
	/**
	 * Get Device Information from the port handler.
	 */
	protected void getDeviceInformation() {
		String strRecvData = null;
		String strCharCode = null;
		
		String os = null;
		
		os = System.getProperty("os.name");
		if (os.startsWith("Windows")) {
			strCharCode = "UTF-16LE";
		} else {
			strCharCode = System.getProperty("file.encoding");
		}
		
		int iNulllength = 1;
		try {
			strRecvData = "\u0000";
			iNulllength = strRecvData.getBytes(strCharCode).length;
		} catch (Exception e) {
		}
		
		if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct )){
			// PortHandler以外の接続時は紙幅を0とする
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
					2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
			return;
		}
		
		//初回初期化済みの場合は、デバイス情報を再取得しない。
		if(m_bFirstInitialized) {
			return;
		}
		
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.69", 1074200587, m_objPortControl);
		try{
			strRecvData = new String(phis.getRecvData(), 0, 
					phis.getRecvByte() - iNulllength, strCharCode);
			if (strRecvData.length() >= 1) {
				analyzeLanguage(strRecvData);
			}
		}catch(Exception e){
		}
		
		phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.112", 1074200587, m_objPortControl);
		strRecvData = "";
		try{
			strRecvData = new String(phis.getRecvData(), 0, 
					phis.getRecvByte() - iNulllength, strCharCode);
		}catch(Exception e){
		}
		if (strRecvData.length() >= 1) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
					2);
			if(strRecvData.charAt(0)=='1'){
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			}else if(strRecvData.charAt(0)=='2'){
				m_objDeviceInfo.setDeviceRecPaperSize(4000);
			}else{
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
		}

		phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.2", 1074200586, m_objPortControl);
		int iLen = phis.getRecvByte();
		byte[] recvBuffer = phis.getRecvData();
		if(iLen == 4){
			byte[] buff = new byte[iLen];
			System.arraycopy(recvBuffer, 0, buff, 0, iLen);
			ByteBuffer bb = ByteBuffer.allocate(buff.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(buff);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
					2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
		}
		
		phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.66", 1074200587, m_objPortControl);
		try{
			strRecvData = new String(phis.getRecvData(), 0, 
					phis.getRecvByte() - iNulllength, strCharCode);

			if (strRecvData.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
						2);
				m_objDeviceInfo.setManufacturerName(strRecvData);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
						2);
				m_bFirstInitialized = true;
			}
		}catch(Exception e){
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
		}

		phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.68", 1074200587, m_objPortControl);
		try{
			strRecvData = new String(phis.getRecvData(), 0, 
					phis.getRecvByte() - iNulllength, strCharCode);
			
			if (strRecvData.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
						2);
				m_objDeviceInfo.setSerialNo(strRecvData);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
						2);
			}
		}catch(Exception e){
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
		}
		
		if(!m_objInitializeSetting.getCheckDetailInfo()) {
			phis = GetPHInfomation.getDeviceInformation(
					"TM.PrinterID.65", 1074200587, m_objPortControl);
			try{
				strRecvData = new String(phis.getRecvData(), 0, 
						phis.getRecvByte() - iNulllength, strCharCode);
				if (strRecvData.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
							2);
					m_objDeviceInfo.setFirmVersion(strRecvData);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
							2);
				}
			}catch(Exception e){
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
						2);
			}
			
			phis = GetPHInfomation.getDeviceInformation(
					"TM.PrinterID.67", 1074200587, m_objPortControl);
			try {
				strRecvData = new String(phis.getRecvData(), 0, 
						phis.getRecvByte() - iNulllength, strCharCode);
				if(strRecvData.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
							2);
					m_objDeviceInfo.setDeviceName(strRecvData);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
							2);
				}
			} catch(Exception e) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
						2);
			}
		}
	}
	
	/**
	 * Set Memory Switch Setting.
	 * Override Method.
	 * 
	 * @param iSetting Memory Switch Setting
	 */
	@Override
	protected void setMemorySwitchSetting(int iSetting) {
		m_objSetting.setDefaultMemSwitch(iSetting);
	}
	
	/**
	 * Check Printer Function Result Type.
	 * @param   iFunctionType   Function Type of Result Confirmation.
	 * @return  Response Type.
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionType) {
		int   iResponseType = -1;

		switch (iFunctionType) {
			case 112 :
				iResponseType = 8;
				break;
			case 113:
				//Power Reporting設定が有効な場合のみ応答を待つ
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

	/**
	 * Check PrinterID process.
	 * @param bEnableType whether detail information is checked.
	 */
	@Override
	public void checkDetailInformation(boolean bEnableType) {
		super.checkDetailInformation(bEnableType);
		if(bEnableType) {
			//詳細情報を取得する場合
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x21, 0x24, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70};
		} else {
			//詳細情報を取得しない場合
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x21, 0x24, 0x45, 0x70};
		}
	}

	/**
	 * Return Receipt Paper Size
	 * @return int : Paper Size of the device.
	 */
	@Override
	public int  getReceiptPaperSize() {
		return m_objDeviceInfo.getDeviceRecPaperSize();
	}
	
	@Override
	protected void decidePrinterSetting() throws JposException {
		
		//紙幅
		if(m_objSetting.getReceiptPaperSize() != -1) {
			m_objDeviceInfo.setDeviceRecPaperSize(m_objSetting.getReceiptPaperSize());
		}
	}
	
	//-----------------------
	//  初期化関連
	//-----------------------
	/**
     * Initialize ASB Definition Information.
     */
	@Override
	protected void initializeASBInformation() {
		
		try {
			//基本のASB
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			m_PrinterStateCapStruct.setASB_FeedButton(131072);
			m_PrinterStateCapStruct.setASB_Mechanical(262144);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecEnd(2048);
			//拡張ASB
			m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
			m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
		} catch (IllegalParameterException e) {
		}
	}
	
	/**
	 * Initialize Offline Command Execute Setting.
	 */
	@Override
	protected void initializeOfflineCommandExecuteSetting() {
		if(m_iPortType == 6) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
					2);
			m_objDeviceInfo.removeOtherFunction(134217728);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
		}
		
		if((m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0){
			//オフラインコマンド実行が可能になる
			m_abyExtASBCommand = new byte[] { 
					(byte)0x1C, (byte)0x28, (byte)0x65, (byte)0x02, (byte)0x00, (byte)0x33, (byte)0xFF
			};

			m_abyOfflineResponseSetting = new byte[]{0x1D, 0x28, 0x48, 0x03, 0x00, 0x31,
					0x30, 0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00};
			
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
					2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
			
			try {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",
						2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
						2);
			} catch (IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
						2);
			}
			
			//オフラインコマンド可否を設定
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
		} else {
			try {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",
						2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(0);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
						2);
			} catch (IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
						2);
			}			
			
			//オフラインコマンド可否を設定
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
		}
	}
	
	/**
	 * Check Type Information.
	 * Override Method.
	 * 
	 * @param	lTypeInfo	Type Information
	 */
	@Override
	protected void checkTypeInfo(long lTypeInfo){
		super.checkTypeInfo(lTypeInfo);

		// Label Removal
		// ラベル剥離感知有無の判定 
		if((lTypeInfo & 0x10000L) != 0) {
			// ラベルリムーバル有効
			m_objDeviceInfo.addOtherFunction(67108864);
			m_bPaperRemoval = true;
			try {
				// ラベル剥離をASBで通知する
				m_PrinterStateCapStruct.setASB_LabelRemoval(1);
			}
			catch (IllegalParameterException e) {
				// 発生しない
			}
		} 
	}
	/**
	 * DeviceInfoへの値の登録関連の処理。
	 * 基本実装を元に差異を実装
	 */
	@Override
	protected void setDeviceInfomation() {
		super.setDeviceInfomation();
		
		//Type情報に対しラベル剥離感知の有効無効を判定。
		long lTypeInfo = m_objDeviceInfo.getTypeInfo();
		
		if((lTypeInfo & 0x10000L) != 0) {
			// ラベル剥離検知有効
			m_objDeviceInfo.addOtherFunction(67108864);
			m_bPaperRemoval = true;
			
			try {
				// ラベル剥離をASBで通知する
				m_PrinterStateCapStruct.setASB_LabelRemoval(1);
			} catch (IllegalParameterException e) {
				// 発生しない
			}
		}
	}
	
	//-----------------------
	//  機能種別実装
	//-----------------------
	/**
	 * analyze Printer Function.
	 * Override Method.
	 * 
	 * @param	iFunctionType	Function Type
	 * @param	abyData		    Response Data
	 * @throws  JposException 
	 */
	@Override
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) 
			throws JposException {
		try{
			switch(iFunctionType) {
				//紙幅
				case 112 :
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
							2);
					if(abyData[1] == 0x31) {
						m_objDeviceInfo.setDeviceRecPaperSize(5800);
					} else if(abyData[1] == 0x32) {
						m_objDeviceInfo.setDeviceRecPaperSize(4000);
					} else {
						m_objDeviceInfo.setDeviceRecPaperSize(8000);
					}
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
							2);
					
					//PortHandlerにも紙幅情報を設定する。
					byte[] abyPrinterID = null;
					abyPrinterID = new byte[1];
					System.arraycopy(abyData, 1, abyPrinterID, 0, 1);
					String printerID = new String(abyPrinterID);
					GetPHInfomation.setDeviceInformation("TM.PrinterID.112", printerID, 1611071503, m_objPortControl);
					break;
					
				default:
					super.analyzePrinterFunction(iFunctionType, abyData);
					break;
			}
		}catch(Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}
	
	/**
	 * Reset and Get Serial No.
	 * Override Method.
	 * 
	 * @throws  JposException   Timeout error or Illegal error.
	 */
	@Override
	protected void resetAndGetSerialNo() throws JposException {
		
		byte[] abyCommand = null;
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			
			if (m_bFirstInitialize) {
				os.write(m_abyInitCommand, 0, m_abyInitCommand.length);
			} 
			
			// UTF-8有効設定
			if(m_abyUTF8EnabeldCommand != null) {
				os.write(m_abySelectDeviceCommand, 0, m_abySelectDeviceCommand.length);
				os.write(m_abyUTF8EnabeldCommand, 0, m_abyUTF8EnabeldCommand.length);
			} 
			
			abyCommand = os.toByteArray();
			os.close();
		} catch (Exception ex) {
		}
		
		try {
			outputData(abyCommand, false);
		} catch (Exception ex) {
		}
		
		getPrinterStatus(false);
		
		boolean  bError = false;
		byte[] abyResponseData = null;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",
				2);
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(8);
				
				// GS I 0x44
				abyCommand = new byte[]{0x1D, 0x49, 0x44};
				
				outputData(abyCommand, true);
				abyResponseData = m_objResponse.waitResponse(8, m_lTimeout);
			} catch (JposException e) {
				m_objResponse.resetWaitResponseMode();
				
				bError = true;
			}
			
			if (!bError && abyResponseData != null) {
				if(abyResponseData.length != 12) {
					m_objResponse.resetWaitResponseMode();
					
					bError = true;
				}
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
				2);
		
		if(!bError && abyResponseData != null) {
			analyzePrinterFunction(68, abyResponseData);
			
			//ラベル剥離検知の有無に応じてDLE EOT(8,3)有効無効の判定
			updateDLEEOTSupport();
		} else {
			getRealtimeStatus();
		}
	
	}
	
	/**
	 * ラベル剥離検知の有無に応じてDLE EOT(8,3)の有効無効をアップデートする
	 */
	protected void updateDLEEOTSupport() {
		// ラベル剥離検知するとDLE EOT(8,3)をサポート
		if(m_bPaperRemoval) {
			m_abyDLEEOTSupportFunction = new byte[][]{
					{0x01},
					{0x02},
					{0x03},
					{0x04},
					{0x08, 0x03}
					};
		} else {
			m_abyDLEEOTSupportFunction = new byte[][]{
					{0x01},
					{0x02},
					{0x03},
					{0x04}
					};
		}
	}
	
	@Override
	protected void checkPrinterFunction() {
		//まずは基本的な機能チェックを行う。
		try {
			super.checkPrinterFunction();
			
			//用紙種別設定の確認
			checkPapertypeSetting();
		} catch (JposException e) {
			//取得失敗：該当機能なしと判断する。
		}
		
	}
	
	/**
	 * check Paper type Setting
	 */
	protected void checkPapertypeSetting() throws JposException {
		
		byte[] abyGetPapertypeSettingCommand = {0x1C, 0x28, 0x4C, 0x02, 0x00, 0x22, (byte)0x50};
		byte[]  abyResponseData = null;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",
				2);
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",
						2);
				m_objResponse.setWaitResponseMode(7);
				outputData(abyGetPapertypeSettingCommand, true);
				abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
						2);
			} catch (JposException jex) {
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
						2);
				throw jex;
			}
			
			if (abyResponseData == null) {
				//応答なしの場合はそのまま抜ける。
				return;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
				2);
		
		if(abyResponseData[0] == 0x37 && abyResponseData[1] == 0x4B) {
			if(abyResponseData[5] == 0x33) {
				m_objDeviceInfo.addOtherFunction(512);
			}
		}
	}
}
