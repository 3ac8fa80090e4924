/*
 * Supplies the printer-specific steps of a generic printer initialization sequence by overriding
 * hooks of the abstract printer initialization base class. Most hooks branch on
 * m_iGenericInitializationType (cases 0 to 3), which picks the query lists, response types,
 * factory-setting update and memory switch handling. resetAndGetSerialNo sends one combined
 * command and waits for a reply, falling back to real-time status when a reply fails.
 * getDeviceInformation reads values through the port handler until a manufacturer name has been
 * read once. m_iSetPowerReporting is shared state: initializeObject sets it to 1,
 * analyzePrinterFunction may clear it to -1, and updateFactorySetting reads it and then resets it
 * to -1.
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
 * Pntrクラスの初期化関連データを保持するクラス。<BR>
 * TMプリンタコントロールの初期化処理を行う。<BR>
 * <BR>
 */
public class generic_Initialization extends AbstractPrinterInitialization {

	/** デバイス情報の取得済みの否を格納する */

	protected boolean m_bFirstInitialized = false;

	/** パワー通知の設定コマンドの設定値の格納エリア */

	protected int     m_iSetPowerReporting = -1;

	/** UTF8の設定を行うコマンドを保持する */
	protected byte[] m_abyUTF8EnabeldCommand 
		= {0x1C, 0x28, 0x43, 0x02, 0x00, 0x30, 0x02};

	/** シリアル番号の取得コマンドを保持する */
	protected byte[] m_abyGSI_SerialNumberCommand = {0x1D, 0x49, 0x44};

	/** 
	 * 通信のリセットとシリアル番号の取得を行う。<BR>
	 * 電源オン時のみリセットコマンドを発行する。<BR>
	 * <BR>
	 * @exception JposException 状況に応じた予期する例外
	 */
	@Override
	protected void resetAndGetSerialNo() throws JposException {
		byte[] abyCommand = null;

		try {

			// 送信するコマンドを作成する
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The combined command is built in a fixed order: the optional reset, then the
			// optional UTF-8 command, then the status and serial number requests, so the serial
			// number request is always the last part sent.
			if (m_bFirstInitialize) {
				// 電源オン時のみリセットコマンドを発行する
				os.write(m_abyInitCommand, 0, m_abyInitCommand.length);
			}

			if (m_bSupportUTF8) {
				//UTF-8をサポートするプリンタの場合のみUTF-8有効化コマンドを発行する
				os.write(m_abyUTF8EnabeldCommand, 0, m_abyUTF8EnabeldCommand.length);
			}
			
			// These two requests are written on every call, whatever the two flags above hold.
			os.write(m_abyASBCommand, 0, m_abyASBCommand.length);
			os.write(m_abyGSI_SerialNumberCommand, 0, m_abyGSI_SerialNumberCommand.length);

			// The stream is turned into one array, so the whole sequence reaches outputData as a
			// single block.
			abyCommand = os.toByteArray();

			os.close();
		}
		catch (Exception ex) {}	// 起こりえない 

		// m_lTimeoutの時間応答を待つ。
		// 応答がなかった場合は次の処理に行く。

		boolean bError = false;

		byte[] abyResponseData = null;

		TraceWriter.println("m_objResponse.get()" + "@"
							+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())
							+ " - in", 2);

		// Wait mode 8 is registered before the command is sent, and setting the mode, sending and
		// waiting all run while holding the response object's lock.
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(8);

				outputData(abyCommand, true);

				// Waits at most m_lTimeout for a mode-8 reply; a JposException clears the wait
				// mode and sets bError, which later routes control to getRealtimeStatus.
				abyResponseData = m_objResponse.waitResponse(8, m_lTimeout);
			}
			catch (JposException ex) {
				m_objResponse.resetWaitResponseMode();

				// リアルタイムコマンドで情報取得を行うための準備をする
				bError = true;
			}
		}
		TraceWriter.println("m_objResponse.get()" + "@"
							+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())
							+ " - out", 2);

		// 対応しているプリンタは、バッテリー状態の取得を行う
		switch (m_iGenericInitializationType) {
		// Types 1 and 2 also query the battery state. This reply is kept apart from
		// abyResponseData, so the earlier reply is still parsed for these types.
		case 1:
		case 2:
		{
			byte[] abyBatteryCommand = {0x10, 0x14, 0x07, 0x05};

			// Uses wait mode 12 under m_lockResponse, with the same timeout as the first query.
			synchronized (m_lockResponse) {
				byte[] abyBatteryResponse;
				try {
					m_objResponse.setWaitResponseMode(12);

					outputData(abyBatteryCommand, true);

					abyBatteryResponse = m_objResponse.waitResponse(12, m_lTimeout);
				}
				catch (JposException ex) {
					abyBatteryResponse = null;
				}

				// A null reply or one shorter than 5 bytes, for example 4 bytes, sets bError, so
				// the real-time path is taken even when the first reply arrived.
				if (abyBatteryResponse == null || abyBatteryResponse.length < 5) {
					m_objResponse.resetWaitResponseMode();

					// リアルタイムコマンドで情報取得を行うための準備をする
					bError = true;
				}
			}
		}
		break;
		default:
			break;
		}

		// Real-time status is used when either query failed or no mode-8 reply came back;
		// otherwise the reply is parsed as function type 68, which analyzePrinterFunction in this
		// class hands to the base class for every initialization type, since only 112 and 113 are
		// handled here.
		if (bError || abyResponseData == null) {
			// リアルタイムコマンドで情報取得を行う
			getRealtimeStatus();
		}
		else {
			analyzePrinterFunction(68, abyResponseData);
		}
	}

	/** 
	 * プリンタの諸情報を設定する。<BR>
	 * <BR>
	 * @param iPortType ポートの種別
	 */
	@Override
	protected void initializeObject(int iPortType) {

		// プリンタの機能を設定する

		TraceWriter.println("m_objDeviceInfo" + "@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - in", 2);
		// Each call adds one function value to the device info; 8192 and 16384 are removed again
		// below for port types 1, 3, 5 and 6, and may also be removed by
		// initializeOfflineCommandExecuteSetting.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo" + "@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - out", 2);

		// DLE EOTで対応する機能を設定する
		m_abyDLEEOTSupportFunction = 
			new byte[][]{
						 new byte[]{0x01}, 
						 new byte[]{0x02},
						 new byte[]{0x03},
						 new byte[]{0x04}
						};

		TraceWriter.println("m_objDeviceInfo" + "@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - in", 2);
		// Paper size is cleared to 0 here and overwritten with Integer.MIN_VALUE at the end of
		// this method, so Integer.MIN_VALUE is what remains until getDeviceInformation or a 112
		// reply sets 5800 or 8000.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo" + "@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - out", 2);
			
		// ポートの種別によりオフライン応答の設定を切り替える
		if (
			iPortType != 1 && 
			iPortType != 3 &&
			iPortType != 5 && 
			iPortType != 6) {

			// Ports other than 1, 3, 5 and 6 get the variant whose three commands each end in
			// 0x01; for example port type 2 takes this branch, while port type 3 takes the else
			// branch.
			m_abyOfflineResponseSetting = 
				new byte[] {0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01, 
							0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01, 
							0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01};
		}
		else {
			// These four port types get the variant ending in 0x00 and also lose functions 8192
			// and 16384.
			m_abyOfflineResponseSetting = 
				new byte[] {0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00, 
							0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00, 
							0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00};

			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - out", 2);
		}

		// パワー通知の設定値を初期化する
		m_iSetPowerReporting = 1;

		m_abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};

		m_bCheckDeviceStrict = true;

		// This default list equals the list checkDetailInformation sets for types 0 and 3 when
		// detail is off; checkDetailInformation can replace it depending on the type.
		m_abyGSISupportFunction = 
			new byte[]{1, 2, 3, 33, 36, 69, 112, 113};

		// カスタマイズ値の取得コマンドを設定する
		m_abyCustmizeValueCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
		m_abyCustmizeValueSupportFunction = new byte[]{12};

		// 初期化時に送信する設定コマンドを設定する
		m_abySettingCommand = 
			new byte[][]{
							 new byte[]{0x1D, 0x50, (byte)0xCB, (byte)0xCB, 
										0x1B, 0x63, 0x33, 0x00, 
										0x1B, 0x63, 0x34, 0x00}
						};

		TraceWriter.println("m_objDeviceInfo" + "@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - in", 2);
		// A later paper size from getDeviceInformation, analyzePrinterFunction or
		// decidePrinterSetting replaces this value.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo" + "@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - out", 2);

		return;
	}

	/** 
	 * 詳細情報を取得するかの設定を行う。<BR>
	 * <BR>
	 * @param bFlag (true ：詳細情報を取得する 、false ：詳細情報を取得しない)
	 */
	@Override
	public void checkDetailInformation(boolean bFlag) {
		// The base class handles bFlag first, then the query list is replaced per type; with bFlag
		// true, types 0 and 3 add 65 to 68, and types 1 and 2 add 65 to 69, for example type 1
		// grows from {1,2,3,32,33,112} to {1,2,3,32,33,65,66,67,68,69,112}.
		super.checkDetailInformation(bFlag);

		switch (m_iGenericInitializationType) {
		// Types 0 and 3 use identical lists in both cases.
		case 0:
			if (bFlag) {
				m_abyGSISupportFunction = 
					new byte[]{1, 2, 3, 33, 36, 65, 66, 67, 68, 69, 112, 113};
			}
			else {
				m_abyGSISupportFunction = 
					new byte[]{1, 2, 3, 33, 36, 69, 112, 113};
			}
			break;
		case 1:
			if (bFlag) {
				m_abyGSISupportFunction = 
					new byte[]{1, 2, 3, 32, 33, 65, 66, 67, 68, 69, 112};
			}
			else {
				m_abyGSISupportFunction = 
					new byte[]{1, 2, 3, 32, 33, 112};
			}
			break;
		case 2:
			if (bFlag) {
				m_abyGSISupportFunction = 
					new byte[]{1, 3, 32, 33, 65, 66, 67, 68, 69};
			}
			else {
				m_abyGSISupportFunction = 
					new byte[]{1, 3, 32, 33};
			}
			break;
		case 3:
			if (bFlag) {
				m_abyGSISupportFunction = 
					new byte[]{1, 2, 3, 33, 36, 65, 66, 67, 68, 69, 112, 113};
			}
			else {
				m_abyGSISupportFunction = 
					new byte[]{1, 2, 3, 33, 36, 69, 112, 113};
			}
			break;
		// Other types keep whatever list was set before, such as the one from initializeObject.
		default :
			// 処理を行わない
			break;
		}
	}

	/** 
	 * デバイス情報(言語、用紙サイズ、タイプID、製造者名、シリアル番号等)を取得する。<BR>
	 * <BR>
	 */
	protected void getDeviceInformation() {

		// The length of one terminator depends on the encoding: "\0" is 2 bytes in UTF-16LE and 1
		// byte in UTF-8, and each received string is shortened by that many bytes.
		String strNull = new String("\0");
		String CharacterCode = null;
		String OperatingSystem = null;

		// On Windows the replies are decoded as UTF-16LE; elsewhere the JVM file.encoding property
		// is used.
		OperatingSystem = System.getProperty("os.name");
		if (OperatingSystem.startsWith("Windows")) {
			CharacterCode = "UTF-16LE";
		} else {
			CharacterCode = System.getProperty("file.encoding");
		}

		int iNulllength = 1;

		// If the encoding name is not supported, the exception is swallowed and iNulllength keeps
		// its default of 1.
		try {
			iNulllength = strNull.getBytes(CharacterCode).length;
		}
		catch (Exception ex) {
		}

		// Without a port-handler init struct no lookup is made: the paper size is reset to 0 and
		// m_bFirstInitialized stays unchanged.
		if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - out", 2);

			return;
		}

		// m_bFirstInitialized becomes true only after a manufacturer name is read, so a failed
		// read makes the next call repeat every lookup.
		if (m_bFirstInitialized) {
		    // 取得済みの場合は処理不要
			return;
		}
		// Each lookup reuses phis; a 5-byte UTF-8 reply "ABCD\0" minus the 1-byte terminator
		// yields "ABCD".
		PortHandlerIOStruct phis = null;

		// 言語の取得を行う
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 
													1074200587, 
													m_objPortControl);

		try {
			// Any decoding error, including a negative length when fewer bytes than one terminator
			// arrive, is swallowed and the language is left as it was.
			String strCheckChars = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if (strCheckChars.length() >= 1) {
				this.analyzeLanguage(strCheckChars);
			}
		}
		catch (Exception ex) {
		}

		// 用紙サイズの取得を行う
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 
													1074200587, 
													m_objPortControl);
		// Starts empty so that a failed read leaves the length check below false and the paper
		// size untouched.
		String strPaperSize = "";
		try {
			strPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
		}
		catch (Exception ex) {
		}

		if (strPaperSize.length() >= 1) {
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - in", 2);

			// Only the first character is checked: '1' gives 5800 and any other first character
			// gives 8000.
			char chPaperSize = strPaperSize.charAt(0);

			if (chPaperSize == '1') {
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			}
			else {
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}

			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - out", 2);

		}
		// プリンタID情報の取得を行う

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 
													1074200586, 
													m_objPortControl);

		// The type ID is set only from a reply of exactly 4 bytes, read as a little-endian int;
		// for example bytes 01 02 00 00 give 0x0201, which is 513.
		int iRecvDataLen = phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();

		if (iRecvDataLen == 4) {
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);

			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - in", 2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - out", 2);
		}

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 
													1074200587, 
													m_objPortControl);

		try {
			String strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

			if (strManufacturerName.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo" + "@"
									+ Integer.toHexString(m_objDeviceInfo.hashCode())
									+ " - in", 2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println("m_objDeviceInfo" + "@"
									+ Integer.toHexString(m_objDeviceInfo.hashCode())
									+ " - out", 2);

				// 製造者名を取得できた場合は取得済みとする
				m_bFirstInitialized = true;
			}
		}
		catch (Exception ex) {			
			// On failure only the exit trace line is written, and m_bFirstInitialized stays false.
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - out", 2);
		}

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 
													1074200587, 
													m_objPortControl);

		try {
			String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

			if (strSerialNo.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo" + "@"
									+ Integer.toHexString(m_objDeviceInfo.hashCode())
									+ " - in", 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo" + "@"
									+ Integer.toHexString(m_objDeviceInfo.hashCode())
									+ " - out", 2);
			}
		}
		catch (Exception ex) {
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - out", 2);
		}

		// Firmware version and device name are read here only when getCheckDetailInfo returns
		// false.
		if (!m_objInitializeSetting.getCheckDetailInfo()) { 
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 
														1074200587, 
														m_objPortControl);

			try {
				String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

				if (strFirmVersion.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo" + "@"
										+ Integer.toHexString(m_objDeviceInfo.hashCode())
										+ " - in", 2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println("m_objDeviceInfo" + "@"
										+ Integer.toHexString(m_objDeviceInfo.hashCode())
										+ " - out", 2);
				}
			}
			catch (Exception ex) {
				TraceWriter.println("m_objDeviceInfo" + "@"
									+ Integer.toHexString(m_objDeviceInfo.hashCode())
									+ " - out", 2);
			}

			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 
														1074200587, 
														m_objPortControl);

			try {
				String strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

				if (strDeviceName.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo" + "@"
										+ Integer.toHexString(m_objDeviceInfo.hashCode())
										+ " - in", 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println("m_objDeviceInfo" + "@"
										+ Integer.toHexString(m_objDeviceInfo.hashCode())
										+ " - out", 2);
				}
			}
			catch (Exception ex) {
				TraceWriter.println("m_objDeviceInfo" + "@"
									+ Integer.toHexString(m_objDeviceInfo.hashCode())
									+ " - out", 2);
			}
		}

		return;
	}

	/** 
	 * メモリスイッチの設定を行う。<BR>
	 * <BR>
	 * @param iSetting メモリスイッチの設定値
	 */
	@Override
	protected void setMemorySwitchSetting(int iSetting) {
		// Types 0 and 3 ignore iSetting and set the default memory switch in m_objSetting to 0;
		// types 1 and 2 store iSetting in m_iDefaultMemSwitch; other types change nothing.
		switch (m_iGenericInitializationType) {
		case 0:
		case 3:
			m_objSetting.setDefaultMemSwitch(0);
			break;
		case 1:
		case 2:
			m_iDefaultMemSwitch = iSetting;
			break;
		default : 
			break;
		}

	}

	/** 
	 * プリンタ機能の取得コマンドと対応する応答種別を確認する。<BR>
	 * <BR>
	 * @param iFunctionType プリンタ特有機能の種別
	 * @return 解析する応答種別  -1：解析しない
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionType) {
		int iResponseType;

		// Returns the response type used to parse a query reply, where -1 means skip; for types 0
		// and 3, 113 is parsed with type 8 only while m_iSetPowerReporting is not -1, for example
		// after initializeObject set it to 1.
		switch (m_iGenericInitializationType) {
		case 0 :
		case 3 :
		{
			switch (iFunctionType) {
			case 112:
				iResponseType = 8;
				break;
			case 113:
				if(m_iSetPowerReporting != -1){
					iResponseType = 8;
				}else{
					iResponseType = -1;
				}
				break;
			default :
				iResponseType = super.checkPrinterFuncResType(iFunctionType);
				break;
			}
		}
		break;
		// Type 1 maps only 112 to 8; 113 and all other values use the base class, as does every
		// value for type 2.
		case 1 :
		{
			switch (iFunctionType) {
			case 112:
				iResponseType = 8;
				break;
			default :
				iResponseType = super.checkPrinterFuncResType(iFunctionType);
				break;
			}
		}
		break;
		default:
		{
			// 親クラスの応答種別を使用する
			iResponseType = super.checkPrinterFuncResType(iFunctionType);
		}
		break;
        }

		return iResponseType;
	}

	/** 
	 * プリンタ機能の応答の確認と対応するデータの保持を行う。<BR>
	 * <BR>
	 * @param iFunctionType プリンタ特有機能の種別
	 * @param abyData 応答データ
	 * @exception JposException  応答データが解析できない場合
	 */
	@Override
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) 
		throws JposException {
		// Types 0 and 3 handle 112 and 113 here and wrap exceptions other than JposException, such
		// as an index error on a one-byte reply, as JPOS_E_FAILURE; type 1 handles only 112 in the
		// second switch; other types go straight to the base class.
		switch (m_iGenericInitializationType) {
		case 0 :
		case 3 :
		{
			try {
				switch (iFunctionType) {
				case 112 :
				{
					TraceWriter.println("m_objDeviceInfo" + "@"
										+ Integer.toHexString(m_objDeviceInfo.hashCode())
										+ " - in", 2);
					// abyData[1] is the byte checked: '1' selects 5800 and anything else 8000, and
					// that single character is stored under TM.PrinterID.112, the key
					// getDeviceInformation reads the paper size from.
					if (abyData[1] == '1') {
						m_objDeviceInfo.setDeviceRecPaperSize(5800);
					}
					else {
						m_objDeviceInfo.setDeviceRecPaperSize(8000);
					}
					TraceWriter.println("m_objDeviceInfo" + "@"
										+ Integer.toHexString(m_objDeviceInfo.hashCode())
										+ " - out", 2);
					GetPHInfomation.setDeviceInformation("TM.PrinterID.112", 
														 new String(abyData, 1, 1), 
														 1611071503, 
														 m_objPortControl);
				}
				break;
				case 113:
				{
					// The pending power setting is cleared when the reply already matches it: a
					// value other than '1' clears a pending 0, and '1' clears a pending 1; for
					// example a pending 1 with reply '1' becomes -1, so 113 is then skipped by
					// checkPrinterFuncResType.
					if (abyData[1] != '1') {
						if (m_iSetPowerReporting == 0) {
							m_iSetPowerReporting = -1;
						}
						break;
					}
					if (m_iSetPowerReporting == 1) {
						m_iSetPowerReporting = -1;
					}
				}
				break;
				default :
					super.analyzePrinterFunction(iFunctionType, abyData);
					break;
				}
			}
			catch (JposException ex) {
				// A JposException, including one from the base class, passes through unchanged;
				// only other exceptions are wrapped.
				throw ex;
			}
			catch (Exception ex) { 
				throw new JposException(JposConst.JPOS_E_FAILURE,
										0,
										"No response from the device.", 
										ex);
			}
		}
		// Types 0 and 3 return here; type 1 breaks out of the switch to the per-function switch
		// below.
		return;
		case 1:
			break;
		default :
			super.analyzePrinterFunction(iFunctionType, abyData);
			return;
		}

		// Only type 1 reaches this switch.
		switch (iFunctionType) {
		case 112 :
		{
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - in", 2);
			// The same paper-size handling as for types 0 and 3, but any exception raised here
			// propagates without being wrapped.
			if (abyData[1] == '1') {
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			}
			else {
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - out", 2);
			GetPHInfomation.setDeviceInformation("TM.PrinterID.112", 
												 new String(abyData, 1, 1), 
												 1611071503, 
												 m_objPortControl);
		}
		break;
		default :
			super.analyzePrinterFunction(iFunctionType, abyData);
			break;
		}
	}

	/** 
	 * 工場設定(パワー通知、用紙サイズ)の更新を行う。<BR>
	 * <BR>
	 * @exception JposException 状況に応じた予期する例外
	 */
	@Override
	protected void updateFactorySetting() throws JposException {
		// Only types 0 and 3 build their own sequence, and only when power reporting or a
		// configured paper size is pending; all other types use the base class.
		switch (m_iGenericInitializationType) {
		case 0 :
		case 3 :
		{
			// パワー通知、用紙サイズのいずれも設定しない場合は処理を行わない
			if(m_iSetPowerReporting != -1
			|| m_objInitializeSetting.getReceiptPaperSize() != -1){

				// The device ID is cast into a single byte in both the entry and exit frames.
				int iDeviceID = m_objDeviceInfo.getDeviceID();

				byte[] abyEntryFactorySetting = 
						new byte[]{0x1C, '|', 0x7f, (byte)iDeviceID, 0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00};
				byte[] abySetFactorySetting = 
					new byte[]{0x1D, '(', 'C', 0x06, 0x00, 0x00, 0x01, (byte)0x80, '#', '4', 'B'};
				byte[] abyExitFactorySetting = 
						new byte[]{0x1C, '|', 0x7f, (byte)iDeviceID, 0x02, (byte)0xfd, 0x01, 0x00, 0x00};

				// The last byte of the set command starts as 'B' (0x42); power reporting 0
				// replaces it with 0x40, and a 5800 paper size then ORs in 0x01, so power 0 with
				// 5800 gives 0x41, power 1 with 8000 keeps 0x42, and power 1 with 5800 gives 0x43.
				if (m_iSetPowerReporting == 0) {
					abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
				}

				// -1 means no paper size was configured, so the device info value is used instead;
				// that value may be 5800, 8000, 0 or Integer.MIN_VALUE, and only 5800 changes the
				// byte.
				int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
				if (iRecPaperSize == -1) {
					// 指定がない場合は、デバイス情報の用紙サイズを利用する
					iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
				}

				if (iRecPaperSize == 5800) {
					abySetFactorySetting[abySetFactorySetting.length - 1] |= 0x01;
				}

				// The entry, set and exit frames are joined so they are sent in that order as one
				// output.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				try {
					baos.write(abyEntryFactorySetting);
					baos.write(abySetFactorySetting);
					baos.write(abyExitFactorySetting);
				}
				catch (IOException ex) {} // 起こり得ない

				// The reset request is registered before the data goes out; on a JposException
				// from output or waiting, the wait is cancelled and the exception rethrown, so
				// m_iSetPowerReporting keeps its value.
				m_objPower.startDeviceResetRequest();
				try {
					outputData(baos.toByteArray(), true);

					// リセットを待つ
					m_objPower.waitDeviceReset();
				}
				catch (JposException ex) {
					// リセット待ちを取り消す
					m_objPower.cancelWait();
					throw ex;
				}

				// パワー通知の設定を未設定に戻す
				m_iSetPowerReporting = -1;
			}
		}
		break;
		default :
			super.updateFactorySetting();
			break;
		}

	}

	/** 
	 * プリンタの設定を行う。<BR>
	 * <BR>
	 * @exception JposException 状況に応じた予期する例外
	 */
	@Override
	protected void decidePrinterSetting() throws JposException {
		// Types 0 and 3 copy a configured paper size other than -1 into the device info; types 1
		// and 2 copy m_iAutoPowerOff into m_iDeviceAutoPowerOff unless it is -1; only other types
		// call the base class.
		switch (m_iGenericInitializationType) {
		case 0 :
		case 3 :
			// 指定された用紙サイズをデバイス情報に設定する
			if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
				TraceWriter.println("m_objDeviceInfo" + "@"
									+ Integer.toHexString(m_objDeviceInfo.hashCode())
									+ " - in", 2);
				m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
				TraceWriter.println("m_objDeviceInfo" + "@"
									+ Integer.toHexString(m_objDeviceInfo.hashCode())
									+ " - out", 2);
			}
			break;
		case 1 :
		case 2 :
			// 自動パワーオフの値を保持する
			if (m_iAutoPowerOff != -1) {
				m_iDeviceAutoPowerOff = m_iAutoPowerOff;
			}
			break;
		default :
			super.decidePrinterSetting();
			break;
		}
	}

	/** 
	 * プリンタコントロールのASB情報設定を行う。<BR>
	 * <BR>
	 */
	@Override
	protected void initializeASBInformation() {
		// If any setter throws IllegalParameterException, the setters after it are skipped and
		// only the exit trace line is written.
		try {
			TraceWriter.println("m_PrinterStateCapStruct"
								+ "@"
								+ Integer.toHexString(m_PrinterStateCapStruct.hashCode())
								+ " - in", 2);

			m_PrinterStateCapStruct.setASB_Offline(134217728);

			m_PrinterStateCapStruct.setASB_Cover(536870912);

			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);

			m_PrinterStateCapStruct.setASB_Autocutter(524288);

			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);

			m_PrinterStateCapStruct.setASB_Automatically(4194304);

			m_PrinterStateCapStruct.setASB_RecNearEnd(512);

			m_PrinterStateCapStruct.setASB_RecEnd(2048);

			// initializeOfflineCommandExecuteSetting later sets these two extended masks again or
			// clears them to 0.
			m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
			m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);

			TraceWriter.println("m_PrinterStateCapStruct"
								+ "@"
								+ Integer.toHexString(m_PrinterStateCapStruct.hashCode())
								+ " - out", 2);
		}
		catch (IllegalParameterException ex) {
			TraceWriter.println("m_PrinterStateCapStruct"
								+ "@"
								+ Integer.toHexString(m_PrinterStateCapStruct.hashCode())
								+ " - out", 2);
		}

	}

	/** 
	 * オフライン実行コマンドの設定を行う。<BR>
	 * オフライン実行コマンドの発行を行うために初期化が必要なものを設定する。<BR>
	 * <BR>
	 */
	@Override
	protected void initializeOfflineCommandExecuteSetting() {
		// The value removed, 134217728, equals 0x8000000, the same bit tested next.
		if (m_iPortType == 6) {
			// このポート種別ではオフライン実行機能を除く
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - in", 2);
			m_objDeviceInfo.removeOtherFunction(134217728);
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - out", 2);
		}

		// When the bit is set, the 0x00 variant of the offline response setting replaces whatever
		// initializeObject chose, and functions 8192 and 16384 are removed as they are for port
		// types 1, 3, 5 and 6.
		if ((m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0) {
			// オフライン実行に対応している場合は、拡張ステータスのコマンドを設定する
			m_abyExtASBCommand = new byte[]{0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xff};

			m_abyOfflineResponseSetting = 
				new byte[] {0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00, 
							0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00, 
							0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00};

			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo" + "@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - out", 2);

			try {
				TraceWriter.println("m_PrinterStateCapStruct"
									+ "@"
									+ Integer.toHexString(m_PrinterStateCapStruct.hashCode())
									+ " - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
				TraceWriter.println("m_PrinterStateCapStruct"
									+ "@"
									+ Integer.toHexString(m_PrinterStateCapStruct.hashCode())
									+ " - out", 2);
			}
			catch (IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct"
									+ "@"
									+ Integer.toHexString(m_PrinterStateCapStruct.hashCode())
									+ " - out", 2);
			}

			// Set after the try block, so the capability flag becomes true even if a mask setter
			// threw.
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
		}
		else {
			try {
				TraceWriter.println("m_PrinterStateCapStruct"
									+ "@"
									+ Integer.toHexString(m_PrinterStateCapStruct.hashCode())
									+ " - in", 2);
				// Without the bit, all three extended offline masks, including the slip mask, are
				// cleared to 0, and the offline execute capability is set to false after the try
				// block.
				m_PrinterStateCapStruct.setExtASB_RecOffline(0);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
				TraceWriter.println("m_PrinterStateCapStruct"
									+ "@"
									+ Integer.toHexString(m_PrinterStateCapStruct.hashCode())
									+ " - out", 2);
			}
			catch (IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct"
									+ "@"
									+ Integer.toHexString(m_PrinterStateCapStruct.hashCode())
									+ " - out", 2);
			}

			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
		}
	}
}
