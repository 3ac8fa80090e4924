/*
 * Tailors generic printer initialization to one device model. initializeObject fills capability
 * tables and command byte sequences, choosing some by port type. getDeviceInformation reads
 * language, receipt paper width, type ID, manufacturer, serial number and optionally firmware
 * version and device name through the port handler into m_objDeviceInfo. analyzePrinterFunction
 * handles replies to function codes 0x70 and 0x71, and updateFactorySetting sends an entry, set
 * and exit sequence and waits for a device reset. m_iSetPowerReporting links these steps: -1 no
 * change, 0 off, 1 on. m_bFirstInitialized makes the device queries run only until the
 * manufacturer name has been read.
 */
package jp.co.calvanor.upos.m30.pntr.init;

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
 * M30の初期化を行う。また、各種情報を初期化/設定する。<br>
 */
public class m30_Initialization extends AbstractPrinterInitialization{

	/**
	 * @brief コンストラクタ<br>
	 */
	public m30_Initialization() {
		super();
	}

	/**
	 * @brief オブジェクトの初期化を行う。<br>
	 * @param type ポートタイプ<br>
	 */
	protected void initializeObject(int type) {

		// [ベースクラス] 「UPOSPrinter / ServiceInformation」のフィールドの初期化
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
		// Adds six function flags; 0x00002000 and 0x00004000 are removed again below for port
		// types 1, 3, 5 and 6, and again in checkPrinterFunction when offline command execution is
		// supported.
		m_objDeviceInfo.addOtherFunction(0x00080000);
		m_objDeviceInfo.addOtherFunction(0x00100000);
		m_objDeviceInfo.addOtherFunction(0x00200000);
		m_objDeviceInfo.addOtherFunction(0x00002000);
		m_objDeviceInfo.addOtherFunction(0x00004000);
		m_objDeviceInfo.addOtherFunction(0x00400000);
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);

		// Each row holds one single-byte code, labelled ASB, ERROR, DRAWER and OFFLINE by the
		// trailing comments.
		m_abyDLEEOTSupportFunction = new byte[][]{
				{0x01},						// ASB
				{0x02},						// ERROR
				{0x03},						// DRAWER
				{0x04}						// OFFLINE
		};

		// Check device by paper size.
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
		// Paper size starts at 0 here but is overwritten with Integer.MIN_VALUE at the end of this
		// method, so the latter is what initializeObject leaves behind.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
		
		// Port types 1, 3, 5 and 6 get the response setting whose three commands each end in 0 and
		// lose two function flags; every other type keeps the flags and gets the variant ending in
		// 1.
		if (type == 1
				|| type == 3
				|| type == 5
				|| type == 6
				) {
			// Three commands packed in one buffer, 8 + 7 + 7 = 22 bytes; checkPrinterFunction
			// assigns this same sequence when offline command execution is supported.
			m_abyOfflineResponseSetting = new byte[]{
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,							// GS(H 4B
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,								// GS(J 1B
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00								// GS(J 2B
			};
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
			m_objDeviceInfo.removeOtherFunction(0x00002000);
			m_objDeviceInfo.removeOtherFunction(0x00004000);
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
		} else {
			// Same layout as the branch above, differing only in the final byte of each of the
			// three commands.
			m_abyOfflineResponseSetting = new byte[]{
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,							// GS(H 4B
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,								// GS(J 1B
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01								// GS(J 2B
			};
		}

		// ASB recovery
		m_iSetPowerReporting = 1;

		// ReadKeyCommand
		m_abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};

		// Check device strictly
		m_bCheckDeviceStrict = true;

		// GetStatusInformation
		m_abyGSISupportFunction = new byte[]{										// 7
				0x01,
				0x02,
				0x03,
				0x24,
				0x45,																	// 'E'
				0x70,
				0x71
		};

		// Customize value
		m_abyCustmizeValueCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
		// Single supported code, used alongside the customize value command just above.
		m_abyCustmizeValueSupportFunction = new byte[]{
				0x0C
		};

		// 送信するコマンド名を配列にセット
		m_abySettingCommand = new byte[][]{
				// GS P  ESC c 3  ESC c 4
				{0x1D, 0x50, (byte)0xCB, (byte)0xCB, 0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x00},
		};

		// Check device by paper size.
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
		// Integer.MIN_VALUE stays as the paper size until getDeviceInformation stores 0
		// (non-port-handler port) or 5800/8000 from the device, or decidePrinterSetting applies a
		// forced size.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
	}


	/**
	 * @brief デバイスの詳細情報の有効/無効を設定する。<br>
	 * @param bCheckDetailFlag true:有効、false:無効<br>
	 */
	@Override
	public void checkDetailInformation(boolean bCheckDetailFlag){

		// The base class acts on the flag first, then the status-information code table is
		// replaced: enabled adds 0x41 to 0x44 to the seven default codes, giving 11 entries.
		super.checkDetailInformation(bCheckDetailFlag);
		if (bCheckDetailFlag){
			m_abyGSISupportFunction = new byte[]{
					0x01,
					0x02,
					0x03,
					0x24,
					0x41,
					0x42,
					0x43,
					0x44,
					0x45,																// 'E'
					0x70,
					0x71
			};
		}
		else{
			 // Same seven codes initializeObject sets, so turning detail off restores the default
			 // table.
			 m_abyGSISupportFunction = new byte[]{										// 7
				0x01,
				0x02,
				0x03,
				0x24,
				0x45,																	// 'E'
				0x70,
				0x71
			};
		}
	}

	/**
	 * @brief デバイス情報を取得する。<br>
	 */
	protected void getDeviceInformation() {

		// Byte length of one NUL in the chosen charset, subtracted from each received length to
		// drop the terminator; it stays 1 if the charset lookup throws. Example: UTF-16LE gives 2,
		// so a 10-byte reply decodes 8 bytes.
		int iNulllength = 1;						// 終端除去用
		String strNull = new String("\0");

		String CharacterCode = null;

		String OperatingSystem = null;
		// os.name decides the decoding charset: UTF-16LE on Windows, the JVM's file.encoding
		// everywhere else.
		OperatingSystem = System.getProperty("os.name");

		// 文字変換
		if(OperatingSystem.startsWith("Windows")){
			CharacterCode = "UTF-16LE";	// Windowsの場合
		}
		else{
			CharacterCode = System.getProperty("file.encoding");	// Windows以外の場合
		}

		try {
			iNulllength = strNull.getBytes(CharacterCode).length;
		} catch (Exception e) {
		}

		// PortHandler以外のポートではデバイス情報を取得しない
		if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)){
			// Ports not configured with PortHandlerInitStruct get paper size 0 and no device
			// queries; this check comes before the first-init guard, so it applies on every call.
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
			return;
		}

		// Once the manufacturer name has been read, later calls skip every query below.
		if (m_bFirstInitialized) {
			return;
		}

		///////////////////////////////////
		// 言語情報
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);

		try {
			// Each text reply decodes getRecvByte() minus the terminator length from offset 0; a
			// reply shorter than the terminator makes the String constructor throw, and the catch
			// leaves the value unset.
			String strLang = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);

			if (strLang.length() >= 1) {
				analyzeLanguage(strLang);
			}
		} catch (Exception e) {
		}

		///////////////////////////////////
		// 用紙サイズ
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);

		// Starts empty so that a failed decode skips the size update below and keeps the earlier
		// value.
		String strRecPaperSize = "";
		try {
			strRecPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);
		} catch (Exception e) {
		}

		if (strRecPaperSize.length() >= 1) {
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
			// Only the first character is tested: '1' selects 58 mm stored as 5800, anything else
			// 80 mm stored as 8000, the same 100-per-mm scale used in analyzePrinterFunction and
			// updateFactorySetting.
			if (strRecPaperSize.charAt(0) == '1') {
				m_objDeviceInfo.setDeviceRecPaperSize(58 * 100);	// 58mm
			}
			else {
				m_objDeviceInfo.setDeviceRecPaperSize(80 * 100);	// 80mm
			}
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
		}

		// 名前：装置ID
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);

		// The type ID reply is taken as raw bytes, not text.
		int iRecFullByte = phis.getRecvByte();
		byte aby[] = phis.getRecvData();

		// Only an exactly 4-byte reply is used, decoded little-endian, so bytes 01 00 00 00 give
		// type ID 1; any other length leaves the type ID unchanged.
		if( iRecFullByte == 4 ){
			byte[] RecDataBuf = new byte[iRecFullByte];
			System.arraycopy(aby,0,RecDataBuf,0,iRecFullByte);
			ByteBuffer bb = ByteBuffer.allocate(RecDataBuf.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(RecDataBuf);

			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
		}

		///////////////////////////////////
		// 名前：メーカー名
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);

		try {
			String strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);

			if (strManufacturerName.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
				// Only this step sets m_bFirstInitialized, so an empty or undecodable manufacturer
				// name makes the next call repeat every query.
				m_bFirstInitialized = true;
			}
		} catch (Exception e) {
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
		}

		///////////////////////////////////
		// 名前：シリアル番号
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);

		try {
			String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);

			if (strSerialNo.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
			}
		} catch (Exception e) {
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
		}

		// Firmware version and device name are fetched only when detail checking is off in the
		// initialize settings.
		if (!m_objInitializeSetting.getCheckDetailInfo()) {
			///////////////////////////////////
			// 名前：ファーム・バージョン
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);

			try {
				String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);

				if (strFirmVersion.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
				}
			} catch (Exception e) {
				TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
			}

			///////////////////////////////////
			// 名前：デバイス名
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);

			try {
				String strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);

				if (strDeviceName.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
				}
			} catch (Exception e) {
				TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
			}
		}
	}


	/**
	 * @brief ユーザ設定の有効/無効をチェック(未実装)<br>
	 * @throws JposException<br>
	 */
	protected void checkUserSetting() throws JposException {
	}

	/**
	 * @brief 他のユーザ設定コマンドを作成（未実装）<br>
	 * @return コマンド本体<br>
	 * @throws JposException<br>
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {

		byte[] userSetting = new byte[0];

		return userSetting;
	}

	/**
	 * @brief メモリスイッチ設定時に送信する初期値を設定する。<br>
	 * @param iMemSwDefault デフォルトのメモリスイッチ値<br>
	 */
	protected void setMemorySwitchSetting(int iMemSwDefault){

		m_objSetting.setDefaultMemSwitch(0x00000000);
	}

	/**
	 * @brief PrinterFunction の ResponseType の判別を行う。<br>
	 * @param iFunctionCode PRINTER_FUNCTION コマンドID<br>
	 * @return ResponseType<br>
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionCode) {
		// 0x70 always maps to 8; 0x71 maps to 8 only while power reporting still needs writing,
		// else -1; all other codes defer to the base class.
		int iResType = -1;
		switch (iFunctionCode) {
		case 0x70:
			iResType = 8;
			break;
		case 0x71:
			// After analyzePrinterFunction or updateFactorySetting drops m_iSetPowerReporting to
			// -1, code 0x71 yields -1.
			if (m_iSetPowerReporting != -1) {
				iResType = 8;
			}
			break;
		default:
			iResType = super.checkPrinterFuncResType(iFunctionCode);
			break;
		}

		return iResType;
	}

	/**
	 * @brief PrinterFunction時に返送される応答パケットを解析を行う。<br>
	 * @param iFunctionCode PRINTER_FUNCTION コマンドID<br>
	 * @param abyRecvData 受信データ<br>
	 * @throws JposException<br>
	 */
	@Override
	protected void analyzePrinterFunction(int iFunctionCode, byte[] abyRecvData) throws JposException {

		// JposException passes through unchanged; any other exception, such as an index error when
		// abyRecvData has fewer than two bytes, becomes JPOS_E_FAILURE.
		try {
			switch (iFunctionCode) {
			case 0x70:
				TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
				// Byte 1 carries the reply value; 0x31 ('1') means 58 mm, matching the '1' test on
				// TM.PrinterID.112 in getDeviceInformation.
				if (abyRecvData[1] == 0x31) {
					m_objDeviceInfo.setDeviceRecPaperSize(58 * 100);	// 58mm
				}
				else {
					m_objDeviceInfo.setDeviceRecPaperSize(80 * 100);	// 80mm
				}
				TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
				// Writes that one byte back as a one-character string under the same key
				// getDeviceInformation reads the paper size from.
				GetPHInfomation.setDeviceInformation("TM.PrinterID.112", new String(abyRecvData, 1, 1), 1611071503, m_objPortControl);
				break;

			case 0x71:
				// m_iSetPowerReporting drops to -1 when the device already matches the wanted
				// state: reply 0x31 with wanted 1, or any other reply with wanted 0. Otherwise it
				// stays and updateFactorySetting writes it.
				if (abyRecvData[1] == 0x31) {
					// 設定
					if(m_iSetPowerReporting == 1) {
						m_iSetPowerReporting = -1;
					}
				} else {
					// 未設定
					if(m_iSetPowerReporting == 0) {
						m_iSetPowerReporting = -1;
					}
				}
				break;

			default:
				super.analyzePrinterFunction(iFunctionCode, abyRecvData);
				break;
			}
		} catch (JposException je){
			throw je;
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", e);
		}
	}

	/**
	 * @brief 工場設定を更新する。<br>
	 * @throws JposException<br>
	 */
	protected void updateFactorySetting() throws JposException {

		// Nothing is sent when power reporting needs no change and no paper size is forced (-1).
		if(m_iSetPowerReporting == -1 && m_objInitializeSetting.getReceiptPaperSize() == -1) {
			// 特別な設定は何もない
			return;
		}
		// The low byte of the device ID goes into byte 3 of both the entry and the exit sequence.
		int iUPOSIFCode = m_objDeviceInfo.getDeviceID();
		// 工場設定モード開始
		byte[] EntryFactorySetting = {
				0x1C, 0x7C, 0x7F, (byte)iUPOSIFCode, 
				0x01, (byte)0xFE, (byte)0x80,
				0x00, 0x00
		};

		// GS ( C ...
		byte[] SetFactorySetting = {
				0x1D, 0x28, 0x43, 0x06, 0x00,
				0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42
		};

		// 工場設定モード終了
		byte[] ExitFactorySetting = {
				0x1C, 0x7C, 0x7F, (byte)iUPOSIFCode, 
				0x02, (byte)0xFD, 0x01, 
				0x00, 0x00
		};

		// 停電復帰情報の設定処理を行う。
		if(m_iSetPowerReporting == 0) {
			// The last byte starts as 0x42; power reporting off makes it 0x40. Bit 0 is then ORed
			// in for 58 mm, so off plus 58 mm gives 0x41 and on plus 58 mm gives 0x43.
			SetFactorySetting[SetFactorySetting.length-1] = 0x40;
		}

		// 用紙サイズ情報の設定処理を行う。
		int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		// -1 means no forced size, so the size taken from the device is used instead.
		if (iRecPaperSize == -1) {
			iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
		}

		// 58mmの場合
		if (iRecPaperSize == 58*100) {
			SetFactorySetting[SetFactorySetting.length-1] |= 0x01;	// 58mm
		}

		// Entry, set and exit go out as one buffer in that order; ByteArrayOutputStream does not
		// throw on write, so the IOException catch is never reached.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(EntryFactorySetting);
			baos.write(SetFactorySetting);
			baos.write(ExitFactorySetting);
		} catch (IOException e) {
		}

		// 送信後、デバイスのリセットを待つ
		m_objPower.startDeviceResetRequest();
		try {
			outputData(baos.toByteArray(),true);
			m_objPower.waitDeviceReset();
		} catch (JposException e) {
			m_objPower.cancelWait();
			throw e;
		}

		// Reached only after a successful send and reset wait, so the power setting is not written
		// again; a forced paper size still triggers the sequence on later calls.
		m_iSetPowerReporting = -1;
	}

	/**
	 * @brief デバイスの設定を決定する。<br>
	 * @throws JposException<br>
	 */
	protected void decidePrinterSetting() throws JposException {
		// 用紙サイズ情報の強制指定を行う。
		if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
			// A forced receipt paper size overrides whatever getDeviceInformation or
			// analyzePrinterFunction stored.
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize()); 
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
		}
	}

	/**
	 * @brief デバイスのサポート機能を確認する。<br>
	 * @throws JposException<br>
	 */
	@Override
	protected void checkPrinterFunction() throws JposException {
		// m_bOfflineCommandExecuteFunction is read after the base call, then copied into the state
		// capability struct whether true or false.
		super.checkPrinterFunction();

		if (m_bOfflineCommandExecuteFunction) {
			// 拡張ASB設定コマンド
			//		 FS 0x28 0x65 0x02 0x00 0x33 n
			m_abyExtASBCommand = new byte[]{
					0x1C, 0x28, 0x65, 0x02, 0x00, 0x33,								// FS ( e
					(byte)0xFF
			};

			// 拡張ASBビット
			try {
				TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString((m_PrinterStateCapStruct.hashCode()))+" - in",2);

				// If any setter throws IllegalParameterException, the setters after it are skipped
				// and only the trace line is written.
				m_PrinterStateCapStruct.setExtASB_RecOffline					(0x04000000);
				m_PrinterStateCapStruct.setExtASB_SlpOffline					(0x08000000);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute				(0x10000000);

				TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString((m_PrinterStateCapStruct.hashCode()))+" - out",2);
			} catch (IllegalParameterException e) {
				TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString((m_PrinterStateCapStruct.hashCode()))+" - out",2);
			}

			// ResponseSetting
			m_abyOfflineResponseSetting = new byte[]{
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,							// GS(H 4B
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,								// GS(J 1B
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00								// GS(J 2B
			};

			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - in",2);
			m_objDeviceInfo.removeOtherFunction(0x00002000);
			m_objDeviceInfo.removeOtherFunction(0x00004000);
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString((m_objDeviceInfo.hashCode()))+" - out",2);
		}
		m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
	}

	/**
	 * @brief 「UPOSPRinterConstants / DeviceInformation」で初期化されるステータス情報を定義する<br>.
	 */
	protected void initializeASBInformation() {
		try {
			TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString((m_PrinterStateCapStruct.hashCode()))+" - in",2);
			// Eight status bit masks; a setter that throws IllegalParameterException skips the
			// remaining ones.
			m_PrinterStateCapStruct.setASB_Offline			(0x08000000);
			m_PrinterStateCapStruct.setASB_Cover			(0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed		(0x40000000);
			m_PrinterStateCapStruct.setASB_Autocutter		(0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable	(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically	(0x00400000);
			m_PrinterStateCapStruct.setASB_RecNearEnd		(0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd			(0x00000800);
			TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString((m_PrinterStateCapStruct.hashCode()))+" - out",2);
		} catch (IllegalParameterException e) {
			TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString((m_PrinterStateCapStruct.hashCode()))+" - out",2);
		}
	}

	/**************************************
	 * メンバー変数
	 **************************************/
	/**
	 * 最初の初期化時に取得する情報で、再初期化時に再取得する必要がない場合に使用する
	 */
	protected boolean m_bFirstInitialized = false;

	/**
	 * 停電復帰自動設定の状態 (-1:設定不要, 0:OFF, 1:ON)
	 */
	protected int m_iSetPowerReporting = -1;
}
