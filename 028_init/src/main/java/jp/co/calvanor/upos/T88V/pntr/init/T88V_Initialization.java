package jp.co.calvanor.upos.T88V.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * The device power is turned on, with the acquired information stored, <br>
 * this is the updates for internal data.<br>
 * 概要：<br>
 * デバイスの電源が入ったときに取得された情報を保存し、<br>
 * その情報に基づいて内部のデータ更新を行う<br>
 * 
 * This class is a sub-class of T88IV_Initialization.<br>
 * <br>
 * [Function Description]<br>
 * Based on the information acquired by the superclass, <br>
 * updates for device internal data are performed.<br>
 * <br>
 * 【機能説明】<br>
 * スーパークラスで取得した情報を元に、<br>
 * デバイス内部のデータ更新を行う。<br>
 * 
 */

public class T88V_Initialization extends T88IV_Initialization{
	
	/** 
	 * Variable to confirm that the device information was first obtained.<br>
	 * 概要：<br>
	 * 機器情報が最初に獲得されたか確認する変数。<br>
	 * <p>
	 *[Description]<br>
	*　Used to check whether the device information was already acquired by getDeviceInformation.<br>
	*　true : It is acquired / 取得された <br>
	*　false : it has not been acquired /  取得されていない <br>
	 * <p>
	 * 【説明】<br>
	 *　getDeviceInformationによって、機器情報が既に獲得されたか確認する<br>
	 *　true : 既に取得している <br>
	　*　false : 　まだ取得されていない <br>
	 * 
	 */
	protected boolean m_bFirstInitialized = false;
	
	
	/**
	 * <p>
	 * Initializes the content that was defined in the sub class after the super class initialization.<br>
	 * 概要：<br>
	 * スーパークラスの初期化の後に、サブクラスで定義した内容を初期化する。<br>
	 * <p>
	 * [Function Description]<br>
	 * Sets the supported GSI functions, resets the receipt paper size and<br>
	 * enables the EPSON device check.<br>
	 * 
	 * @param iPortType
	 *				Port type<br>
	 * 				ポートタイプ <br>
	 *  
	 */
	@Override
	protected void initializeObject(int iPortType) {
		// Runs first so the T88IV arrays are replaced below.
		super.initializeObject(iPortType);

		// Five entries, without 0x02 and 0x45; any call to checkDetailInformation replaces this
		// list.
		m_abyGSISupportFunction = new byte[]{0x01, 0x03, 0x6F, 0x70, 0x71};
		
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
							+ " - in", 2);
		// Integer.MIN_VALUE marks the paper size unknown until getDeviceInformation reads it.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
							+ " - out", 2);
		
		m_bCheckEPSONDevice = true;
	}
	
	
	/**
	 * Selects the supported GSI functions depending on whether detail information is checked.<br>
	 * 概要：<br>
	 * 詳細情報を確認するかによって、サポートするGSI機能を選択する。<br>
	 * 
	 * @param bFlag
	 * 				Detail information check<br>
	 * 				詳細情報確認 <br>
	 * 				true : Check / 確認する <br>
	 * 				false : No check / 確認しない <br>
	 * 
	 */
	@Override
	public void checkDetailInformation(boolean bFlag) {
		// Same two lists as T88IV; false gives the seven-entry list, not the five-entry one from
		// initializeObject.
		super.checkDetailInformation(bFlag);
		if(bFlag) {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x6F, 0x70, 0x71};
		}
		else {
			// Differs from the five-entry list set in initializeObject.
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45, 0x6F, 0x70, 0x71};
		}
	}

	/**
	 * <p>
	 * Basic initialization.<br>
	 * <br>
	 * 概要：<br>
	 * 基本的な初期化処理<br>
	 * <p>
	 * 【説明】<br>
	 * デバイス情報を取得し、プリンタの状態と設定を確認する。<br>
	 * <p>
	 * [Function Description]<br>
	 * Acquires device information, then checks the printer status and settings.<br>
	 */
	protected void initializeCommon() throws JposException {
		// Zero is passed to the final status read unless a reset with language type 16 was
		// detected.
		long lTimeoutValue = 0;

		// Device  information
		m_objPower.cancelWait();
		// Device information comes first because the later steps read the stored device values. A
		// JposException from any step propagates unchanged and skips the remaining steps.
		getDeviceInformation();
		resetPrinter();
		try {
			getPrinterStatus(false);
		}
		catch (JposException ex) {
			throw ex;
		}
		try {
			checkDeviceIntegrity();
		}
		catch (JposException ex) {
			throw ex;
		}
		try {
			checkPrinterFunction();
		}
		catch (JposException ex) {
			throw ex;
		}
		try {
			checkPrinterSetting();
		}
		catch (JposException ex) {
			throw ex;
		}
		try {
			updatePrinterSetting();
		}
		catch (JposException ex) {
			throw ex;
		}
		try {
			decidePrinterSetting();
		}
		catch (JposException ex) {
			throw ex;
		}
		
		try {		
			// After a reset with language type 16, wait longer for the status
			if(m_objPower.isReset() && 
					m_objDeviceInfo.getDeviceLanguageType() == 16) {
				lTimeoutValue = 5000;
				// A short configured timeout gets the longer wait. For example, m_lTimeout 500
				// gives 6000; 1000 or more gives 5000.
				if(m_lTimeout < 1000) {
					lTimeoutValue = 6000;
				}
			}
			getPrinterStatus(true, lTimeoutValue);
		}
		catch (JposException ex) {
			throw ex;
		}
		

	}
	
	/**
	 *  Acquire the device information from the port handler.<br>
	 * [Description]<br>
	 * Acquires the language, paper width, type ID, manufacturer name and serial number,<br>
	 * and the firmware version and device name when detail information is not checked.<br>
	 * <p>
	 * 【説明】<br>
	 * ポートハンドラから機器情報を取得する。<br>
	 */
	protected void getDeviceInformation(){
		// One character, used only to measure how many bytes the received terminator takes.
		String strRet = new String("\0");
		String CharacterCode = null;
		String OperatingSystem = null;
		OperatingSystem = System.getProperty("os.name");
		int	iNulllength = 1;
		
		// On Windows the strings are decoded as UTF-16LE whatever the default encoding is.
		if (OperatingSystem.startsWith("Windows")) {
			CharacterCode = "UTF-16LE";
		}
		else {
			CharacterCode = System.getProperty("file.encoding");
		}
		
		// Length of the terminating null character in the received strings
		try {
			// 2 for UTF-16LE, 1 for single-byte encodings. If the encoding is rejected, the value
			// stays 1.
			iNulllength = strRet.getBytes(CharacterCode).length;
		}
		catch(Exception ex) {

		}
	
		
		// Without a PortHandlerInitStruct nothing is queried, and paper size is set to 0 on every
		// call.
		if(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct == false) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
				   + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
				   + " - out", 2);
			return;
		}
	
		// Placed after the port check, so the 0 paper size above still applies on repeated calls.
		if (m_bFirstInitialized){
			return;
		}
		
		byte[] abyRecvBuffer;
		int    iRecvDataLen;
		boolean bAsyncMode = true;	
		PortHandlerIOStruct phis;

		//
		// Get language ID
		//
		phis = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.69",
			1074200587,
			m_objPortControl
			);
		try {
			// The trailing terminator is cut off. A reply shorter than the terminator, or a null
			// reply, throws and is ignored, leaving the language untouched.
			String strlanguageInfo = new String(phis.getRecvData(),0,phis.getRecvByte() - iNulllength ,CharacterCode);
			if ( strlanguageInfo.length() >= 1 ) {
				analyzeLanguage(strlanguageInfo);
			}			
		} catch (Exception e) {
		}

		//
		// Get paper width
		//
		phis = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.112",
			1074200587,
			m_objPortControl
			);

		String strPapersize = "";
		try {
			strPapersize = new String(phis.getRecvData(),0,phis.getRecvByte()-iNulllength,CharacterCode);
		} catch (Exception e) {
		}
		
		// An empty or failed read leaves the paper size as it was, Integer.MIN_VALUE after
		// initializeObject.
		if ( strPapersize.length() >= 1 ) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
						   + " - in", 2);
			// '1' gives 5800; any other first character gives 8000.
			if ( strPapersize.charAt(0) == '1' ) {
				m_objDeviceInfo.setDeviceRecPaperSize (5800);
			}
			else {
				m_objDeviceInfo.setDeviceRecPaperSize (8000);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
						   + " - out", 2);
			
		}

		//
		// Get  Device Type
		//
		phis = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.2",
			1074200586,
			m_objPortControl
			);       
		
		iRecvDataLen = phis.getRecvByte();
		abyRecvBuffer = phis.getRecvData();
		
		
		// Only an exact four-byte reply is used, read little-endian. For example, 01 02 00 00
		// gives 513; other lengths leave the type ID unchanged.
		if(iRecvDataLen == 4) {
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
						   + " - in", 2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
						   + " - out", 2);
		}
		
		//
		// Get manufacture name
		//
		phis = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.66",
			1074200587,
			m_objPortControl
			);
		
		try {
			String strManufactureName = new String(phis.getRecvData(),0,phis.getRecvByte()-iNulllength,CharacterCode);
			if ( strManufactureName.length() >= 1 ) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
							   + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strManufactureName);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
							   + " - out", 2);
				// Only a non-empty manufacturer name sets this; if it fails, the next call repeats
				// all the queries.
				m_bFirstInitialized = true;
			}
		} catch (Exception ex) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
						   + " - out", 2);
		}
	
		//
		// Get serial number
		//
		phis = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.68",
			1074200587,
			m_objPortControl
			);
		try {
			String strSerialNo = new String(phis.getRecvData(),0,phis.getRecvByte()-iNulllength,CharacterCode);
			if ( strSerialNo.length() >= 1 ) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
							   + " - in", 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
							   + " - out", 2);
			}
		} catch (Exception ex) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
						   + " - out", 2);
		}
		//
		// Get device detail information when detail information is not checked.
		//
		if(!m_objInitializeSetting.getCheckDetailInfo()) {
			//
			// Get firmware version
			//
			phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.65",
				1074200587,
				m_objPortControl
				);
				try {
					String strFirmVersion = new String(phis.getRecvData(),0,phis.getRecvByte()-iNulllength,CharacterCode);
					if ( strFirmVersion.length() >= 1 ) {
						TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
										   + " - in", 2);
						m_objDeviceInfo.setFirmVersion(strFirmVersion);
						TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
										   + " - out", 2);
					}
				} catch (Exception ex) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
									   + " - out", 2);
				}
			//
			// Get device name
			//
			phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.67",
				1074200587,
				m_objPortControl
				);
			try {
				String strDeviceName = new String(phis.getRecvData(),0,phis.getRecvByte()-iNulllength ,CharacterCode);
				if ( strDeviceName.length() >= 1 ){
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
										   + " - in", 2);
					m_objDeviceInfo.setDeviceName (strDeviceName);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
										   + " - out", 2);
				}
			} catch (Exception ex) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) 
							   + " - out", 2);
			}
		}
	}
		
		

	
}
