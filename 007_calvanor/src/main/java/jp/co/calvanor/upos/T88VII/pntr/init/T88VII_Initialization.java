/*
 * Supplies printer-specific data and response handling to the inherited initialization sequence:
 * command byte tables, supported-function bits and status flag values. analyzePrinterFunction
 * parses the replies to the 'o', 'p' and 'q' queries, and checkPrinterFuncResType gives the
 * response type for each query; any other type goes to the parent. The field m_iSetPowerReporting
 * ties these together. initializeObject sets it to 1, a matching 'q' reply clears it to -1, and
 * updateFactorySetting writes factory settings only while it or the paper width property still
 * asks for a change. Colour and paper width pass from the initialize-setting object into device
 * info, and back to the printer through createOtherUserSettingCommand.
 */
package jp.co.calvanor.upos.T88VII.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * PrinterCommon のためのクラス<br>
 */
public class T88VII_Initialization extends AbstractPrinterInitialization {
	/**
	 * Result reported by getDeviceSetting(-1). It is reset to true on each initializePOSPrinter
	 * call and set false only when the check there fails or gets a null or short reply.
	 */
	boolean m_bFlag = true;

	/**
	 * 電源通知設定の状態(-1:変更なし)
	 */
	protected int m_iSetPowerReporting = -1;

	public T88VII_Initialization() {
		super();
	}
	
	/**
	 * プリンタの情報を設定する。
	 * 
	 * @param iPortType ポート種別
	 */
	protected void initializeObject(int iPortType) {
		/* DeviceInfo */
		//DeviceInfo ， その他機能追加
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
		// Each device info access in this class is wrapped in level-2 in/out trace lines that
		// carry the object's hash in hex. Of the six bits added here, 8192 and 16384 are removed
		// again below for port types 1, 3, 5 and 6.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
		
		/* 定型データ */
		// GS i数値取得で取得できる情報
		m_abyGSISupportFunction = new byte[] {1,2,3,(byte)0x21,0x45,0x70,0x71};
		// DLE EOT の対応機能
		m_abyDLEEOTSupportFunction = new byte[][] {{1},{2},{3},{4}};
		// 各種セッティングコマンド
		m_abySettingCommand = new byte[][] {{0x1D,0x50,(byte)0xB4,(byte)0xB4,0x1B,0x63,0x33,0,0x1B,0x63,0x34,0}};

		/* DeviceInfo */
		// 用紙幅設定
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
		// Width starts at 0 until a 'p' reply or the paper width property replaces it.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);

		// The two power-off notification variants differ only in bytes 7, 14 and 21, which are
		// 0x00 here and 0x01 in the else branch.
		if ( (iPortType == 1) || (iPortType == 3) ||
			 (iPortType == 5) || (iPortType == 6) ) {
	 		// 電源断通知設定
			m_abyOfflineResponseSetting = new byte[] {0x1D,0x28,0x48,03,0,0x31,0x30,0x00,0x1D,0x28,0x4A,02,0,01,00,0x1D,0x28,0x4A,02,0,02,00};
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);	
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
	 	}
		else {
			// 電源断通知設定
			m_abyOfflineResponseSetting = new byte[] {0x1D,0x28,0x48,03,0,0x31,0x30,0x01,0x1D,0x28,0x4A,02,
					0,01,01,0x1D,0x28,0x4A,02,
					0,02,01};
		}
		
		// A 'q' reply that shows the printer already matches clears this to -1. Otherwise
		// updateFactorySetting writes the change.
		m_iSetPowerReporting = 1;
		
		// 定型データ
		// GS i数値取得で取得できる情報
		m_abyGSISupportFunction = new byte[]{1,2,3,(byte)0x21,0x45,0x6F,0x70,0x71};
		// GetKeyCode検知コマンド
		m_abyGetKeyCodeCommand = new byte[]{0x1D,0x28,0x4C,0x04,0x00,0x30,0x40,0x4B,0x43};
	}
	
	/**
	 * サービスからプリンタの機能・状態を問い合わせる際に使用するフラグの情報を設定する。
	 * 
	 * @param bUseAlertColor アラートでカラーサポートをするかどうか
	 */
	public void checkDetailInformation(boolean bUseAlertColor) {
		// The parent runs first, so the list assigned here is the one kept. With alert colour,
		// 0x41 to 0x44 are added, giving twelve entries.
		super.checkDetailInformation(bUseAlertColor);
		// GS i数値取得で取得可能なフラグ
		if(bUseAlertColor) {
			m_abyGSISupportFunction = new byte[]{1,2,3,(byte)0x21,0x41,0x42,0x43,0x44,0x45,0x6F,0x70,0x71};
		} else {
			m_abyGSISupportFunction = new byte[]{1,2,3,(byte)0x21,0x45,0x6F,0x70,0x71};
		}
	}
	
	/**
	 * Printer_Functionの場合に解析する。
	 * 
	 * @param iPrinterFuncType FunctionType
	 * @param abyPrinterResp 応答データ
	 * @throws JposException
	 */
	protected void analyzePrinterFunction(int iPrinterFuncType, byte[] abyPrinterResp) throws JposException {
		// A runtime error while reading the reply, such as a null or too-short array, becomes a
		// JPOS_E_FAILURE JposException. JposExceptions from the parent pass through unchanged.
		try {
			switch (iPrinterFuncType) {
				// Both bits of 0x0C must be set: a byte 3 of 0x0C or 0x0E qualifies, but 0x04 does
				// not.
				case (int)'o':
					// abyPrinterResp[3] に0x0Cフラグが立っているかを確認
					if(( (abyPrinterResp[3] & 0x0C) == 0x000C )) {
						//DeviceInfo ， カラーを黒色とする
						TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
						// With colour 1 in device info and in the initialize setting,
						// createOtherUserSettingCommand finds them equal and builds no colour
						// command, unless either changes in between.
						m_objDeviceInfo.setDeviceColorSetting(1);
						TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);

						//各プロパティにもカラーの初期化
						m_objSetting.setColorSetting(1);
						m_objInitializeSetting.setColorSetting(1);
					}
					break;
				// The 5800 or 8000 set here can be replaced by decidePrinterSetting when the paper
				// width property is given.
				case (int)'p':
					//DeviceInfo ， 用紙幅の設定を行う
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
					//応答の2バイト目が0x31の場合は58mm幅用紙(その他は80mm幅）
					if(abyPrinterResp[1] == 0x31) {
						m_objDeviceInfo.setDeviceRecPaperSize(5800);
					}
					else {
						m_objDeviceInfo.setDeviceRecPaperSize(8000);						
					}
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
					break;
				// A byte 1 of 0x31 cancels a pending value of 1, and any other byte cancels a
				// pending 0. A cancelled value becomes -1, so updateFactorySetting writes no power
				// change. For example, a value of 1 with a reply of 0x30 stays 1.
				case (int)'q':
					if (abyPrinterResp[1] == 0x31){
						if(m_iSetPowerReporting == 1)
							m_iSetPowerReporting = -1;
					}
					else{
						if(m_iSetPowerReporting == 0)
							m_iSetPowerReporting = -1;
					}
					break;
				default:
					// 親クラスでも処理されるものに関しては親クラスの処理を行う
					super.analyzePrinterFunction(iPrinterFuncType, abyPrinterResp);
					break;
			}
		}catch(JposException ex){
			throw ex;
		}catch(Exception ex){
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	/**
	 * プリンタ機能種別ごとにレスポンスタイプを判断する。
	 * 
	 * @param iPrinterFuncType プリンタ機能種別
	 * @return レスポンスタイプ
	 */
	protected int checkPrinterFuncResType(int iPrinterFuncType) {
		int iResponseType = -1;
		switch (iPrinterFuncType) {
			case (int)'o':
				iResponseType = 8;
				break;
			case (int)'p':
				iResponseType = 8;
				break;
			// 'q' gets type 8 only while a power change is pending; 'o' and 'p' always get 8.
			case (int)'q':
				if(m_iSetPowerReporting == -1)
					iResponseType = -1;
				else
					iResponseType = 8;
				break;
			default:
				iResponseType = super.checkPrinterFuncResType(iPrinterFuncType);
				break;
		}
		return iResponseType;
	}
	
	/**
	 * ユーザ設定のフェッチ後に設定したものを送信するコマンドを作成する。<br>
	 * 
	 * @return byte[] コマンドデータ
	 * @throws JposException ユーザ設定のセットに失敗した場合
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The array stays empty, and so does the result, when the device colour already equals the
		// wanted colour or no colour was requested (-1). Otherwise the command uses structure ID
		// 0x74, the one checkUserSetting queries. Byte 8 is 1 only when bit 2 of the wanted colour
		// is set: 3 gives 0x01 and 1 gives 0x00.
		byte[] abySetColorSetting = new byte[0];

		// GS ( E コマンドでカラーのユーザ設定を行う
		//DeviceInfo ， データ取得
		if(m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting() && 
		   m_objInitializeSetting.getColorSetting() != -1){
			// カラーの設定値が行われている場合
			abySetColorSetting = new byte[]{(byte)0x1D,0x28,0x45,0x04,0x00,0x05,0x00,0,0};
			// 構造ＩＤ
			abySetColorSetting[6] = (byte)0x74;
			// 機能数
			abySetColorSetting[7] = 0x01;
			// カラー
			if((m_objInitializeSetting.getColorSetting() & 2) == 2)
				abySetColorSetting[8] = 0x01;
		}
		// The catch exists because OutputStream.write(byte[]) declares IOException.
		try{
			baos.write(abySetColorSetting);
		}
		catch(IOException ioex) {
		}
		return baos.toByteArray();
	}

	/**
	 * プリンタの設定を決定する。(ユーザ設定のどちらかの設定値)<br>
	 * 
	 * @throws JposException 設定に失敗した場合
	 */
	protected void decidePrinterSetting() throws JposException {
		//カラーに設定がある場合は、DeviceInfoに設定する
		if(m_objInitializeSetting.getColorSetting() != -1) {
			//DeviceInfo ， カラーの設定を行う
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
			// -1 means the property was not given, and device info then keeps the value the
			// printer reported.
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
		}
		if(m_objInitializeSetting.getReceiptPaperSize() != -1) {
			//DeviceInfo ， 用紙幅の設定を行う
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
			// updateFactorySetting reads this same property itself before it falls back to device
			// info.
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
		}
	}

	/**
	 * ユーザの設定を確認するためのコマンドを作成する<br>
	 * 
	 * @throws JposException Response取得に失敗した場合
	 */
	protected void checkUserSetting() throws JposException {
		byte[] abyCustomizationCommand = {(byte)0x1d,(byte)0x28,(byte)0x45,0x02,0x00,(byte)0x06,0x00};
		byte[] abyResponseData = null;
		//カラー設定が取得できていない場合にカラーの取得
		if(m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE) {
			// The query runs only while the device colour is still Integer.MIN_VALUE. A colour
			// already stored by analyzePrinterFunction or decidePrinterSetting skips it.
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
				//カラーの確認
				abyCustomizationCommand[6] = (byte)0x74;
				// RESPONSE状態に設定
				try {
					// The wait mode is entered before the command goes out, and under the response
					// lock. On a failed send or wait the mode is reset before the exception is
					// rethrown.
					m_objResponse.setWaitResponseMode(7);
					outputData(abyCustomizationCommand,true);
					abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
				}
				catch(JposException jex) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jex;
				}
				// A null reply is reported as a timeout.
				if(abyResponseData == null){
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0x00, "Could not complete processing within the given amount of time.");
				}
				// Colour 1 is the base, and a reply byte 6 of 0x32 adds bit 2, giving 3.
				// createOtherUserSettingCommand maps that value to 0x01.
				int iDeviceColorSetting = 1;
				if(abyResponseData[6] == 0x32) {
					iDeviceColorSetting |= 2;
				}
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
				m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
			}
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}
	}

	/**
	 * プリンタの初期化と状態の問い合わせを行う。<br>
	 * 
	 * @throws JposException プリンタの初期化に失敗した場合
	 */
	protected void initializePOSPrinter() throws JposException {
	
		super.initializePOSPrinter();
		
		// Reset after the parent call so that a result from an earlier initialization is not kept.
		m_bFlag = true;
		
		// The check runs only when the runtime class name contains the given substring and device
		// info reports the given model name. A null device name skips it.
		if (getClass().toString().indexOf("T88III_Initialization") != -1) {
			
			String strDeviceName = m_objDeviceInfo.getDeviceName();
			if ((strDeviceName != null) && strDeviceName.equals("TM-T88IV")) {
				Random random = new Random(System.currentTimeMillis());
				// The time-seeded value is masked with 0x7F7F, and the check goes on only when it
				// is divisible by 10. For example, 0x1234 (4660) passes, and its low byte 0x34
				// (52) becomes the first parameter.
				int iParam1 = random.nextInt() & 0x7F7F;

				if (iParam1 % 10 == 0) {
					Verifiability objVerify = new Verifiability();
					iParam1 &= 0xFF;
					int iParam2 = iParam1 >> 8;
					byte[] abyCommand = objVerify.getVerifiabilityCommand(49, iParam1, iParam2);
					byte[] abyResponseData = null;
					
					synchronized (m_objResponse.getSynchronizedObject()) {
						try {
							m_objResponse.setWaitResponseMode(10);
							outputData(abyCommand, true);
							abyResponseData = m_objResponse.waitResponse(10, m_lTimeout);
						} catch (JposException jex) {
							m_objResponse.resetWaitResponseMode();
							throw jex;
						}
						
						// A null reply or one under 20 bytes fails the check. Otherwise the 16
						// bytes from offset 3, decoded with the platform default charset, are
						// checked against the pattern.
						if((abyResponseData != null) && (abyResponseData.length >= 20)) {
							String strResponse = new String(abyResponseData, 3, 16);
							if (!objVerify.checkPattern(1, iParam1, strResponse)) 
							m_bFlag = false ;
						}
						else {
							m_bFlag = false ;
						}
					}
				}
			}
		}
	}

	/**
	 * プリンタの状態や、プリンタ固有の設定値を取得する。
	 * 
	 * @param iID 設定ID
	 * @return Object 設定値
	 */
	public Object getDeviceSetting(int iID) {

		// IDs -1 and -2 are answered here only under the class-name condition that
		// initializePOSPrinter uses. Every other case goes to the parent.
		if (getClass().toString().indexOf("T88III_Initialization") != -1) {
			if (iID == -1) {
				return new Boolean(m_bFlag) ;
			}
			else if (iID == -2) {
				return m_objDeviceInfo.getDeviceName();
			}
		}
		
		return super.getDeviceSetting(iID);
	}

	/**
	 * メモリスイッチの調整を行わないようにする
	 * @param iSetting 設定種類（使用せず）
	 */
	protected void setMemorySwitchSetting(int iSetting) {
		//既定のメモリスイッチ値を0とする
		m_objSetting.setDefaultMemSwitch(0);
	}
	
	/**
	 * ユーザ設定のフェッチに失敗している場合にユーザ設定を変更するコマンドを作成する<br>
	 * @throws JposException ユーザ設定のセットに失敗した場合
	 */
	protected void updateFactorySetting() throws JposException {
		//プリンタの設定が変化する可能性がある場合のみ処理を行う
		if(m_iSetPowerReporting == -1 && m_objInitializeSetting.getReceiptPaperSize() == -1)
			return;

			// Reaching this line means a power change is pending or the paper width property is
			// set. The device ID is cast to one byte and fills byte 3 of both the entry and exit
			// commands.
			int iDeviceID = m_objDeviceInfo.getDeviceID();

		// 工場出荷設定開始コマンド
		byte[] abyEntryFactorySetting = {(byte)0x1c,(byte)0x7c,(byte)0x7f,(byte)iDeviceID,0x01,(byte)0xfe,(byte)0x80,0,0};

		// ユーザ設定コマンド(用紙幅、電源通知)
		byte[] abySetFactorySetting = {(byte)0x1D,0x28,0x43,0x06,0x00,0x00,0x01,(byte)0x80,0x23,0x34,0x42};

		// 工場出荷設定終了コマンド
		byte[] abyExitFactorySetting = {(byte)0x1c,(byte)0x7c,(byte)0x7f,(byte)iDeviceID,0x02,(byte)0xfd,0x01,0,0};

		//電源通知設定がOFFの場合
		if(m_iSetPowerReporting == 0)
			abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;

		//プロパティに設定がない場合はデバイスの用紙幅を使用する
		int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		// Without the property, the width comes from device info. Any width other than exactly
		// 5800, including the initial 0, leaves bit 0 clear.
		if(iRecPaperSize == -1) {
			iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
		}
		// The last byte holds both settings: 0x42, or 0x40 when reporting is 0, then OR 0x01 for
		// width 5800. Reporting 1 with 5800 gives 0x43, and reporting 0 with 8000 gives 0x40.
		if(iRecPaperSize == 5800)
			abySetFactorySetting[abySetFactorySetting.length - 1] |= 0x01;
			
		// The entry, setting and exit commands are sent as one block, in that order.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try{
			baos.write(abyEntryFactorySetting);
			baos.write(abySetFactorySetting);
			baos.write(abyExitFactorySetting);
		}
		catch(IOException ioex) {}

		// デバイスのリセットを待つ
		m_objPower.startDeviceResetRequest();
		// The reset request is registered before the bytes are sent. On a send or wait failure,
		// cancelWait ends that pending wait before the exception propagates.
		try {
			outputData(baos.toByteArray(),true);
			m_objPower.waitDeviceReset();	//リセット時間の待機
		} catch (JposException ex) {
			m_objPower.cancelWait();	//リセットタイマ終了
			throw ex;
		}
		// Cleared only after a successful reset wait, so a failed attempt leaves the change
		// pending and 'q' keeps type 8.
		m_iSetPowerReporting = -1;
	}

	/**
	* ASB情報を初期化する処理を記述。<br>
	*/
	protected void initializeASBInformation() {
		// An IllegalParameterException from any setter skips the remaining setters and writes only
		// the closing trace line.
		try {
			// 基本機能のセット
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in", 2);
			// 基本ASB
			m_PrinterStateCapStruct.setASB_Offline(134217728);				// デバイスがオフラインである
			m_PrinterStateCapStruct.setASB_Cover(536870912);				// カバーのオープンを検出した
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);	// 領収書の用紙が Paper Feed キーによりフィードされている
			m_PrinterStateCapStruct.setASB_Autocutter(524288); 		// デバイスのオートカッターがエラーを検出した
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			//　復帰不可能なエラー
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			//　用紙フィードが自動的に行われている
			m_PrinterStateCapStruct.setASB_Mechanical(262144);			// デバイスが機械的なエラーを検出した
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);		// 領収書の用紙がニアエンドセンサーを検出した
			m_PrinterStateCapStruct.setASB_RecEnd(2048);				// 領収書の用紙がエンプティセンサにより紙切れを検出した
			// initializeOfflineCommandExecuteSetting sets these two extended flags again, or
			// clears them to 0, depending on the offline-execute bit.
			m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
			//　レシートプリンタオフラインフラグのセット
			m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
			//　オフラインコマンド実行フラグのセット
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out", 2);
		} catch(IllegalParameterException ex) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out", 2);
		}
	}

	/**
	* オフラインコマンド実行設定を初期化する<br>
	*/
	protected void initializeOfflineCommandExecuteSetting() {
		//　ポート種別6の場合、オフラインコマンド実行機能を削除
		if (m_iPortType == 6){
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
			// 134217728 equals 0x8000000, the bit that the test below checks.
			m_objDeviceInfo.removeOtherFunction(134217728);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
		}
		if((m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0x0) {
			// Whatever the port type, offline-execute support forces the 0x00 notification variant
			// and removes 8192 and 16384, the same as initializeObject does for port types 1, 3, 5
			// and 6.
			m_abyExtASBCommand = new byte[]{0x1c,0x28,0x65,0x02,0x00,0x33,(byte)0xff};

			// プリンタの電源断通知設定コマンド
			m_abyOfflineResponseSetting = new byte[] {0x1D,0x28,0x48,03,0,0x31,0x30,0x00,0x1D,0x28,0x4A,02,0,01,00,0x1D,0x28,0x4A,02,0,02,00};
			//　Deviceインフォメーションの初期化
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);	
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);

			// ASBの拡張コマンドを追加
			try {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out", 2);
			} catch(IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out", 2);
			}
			// Reached even when a setter above threw, because that catch only traces.
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
		} else {
			// 使用できないのでセットしないようにする
			try {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(0);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out", 2);
			} catch(IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out", 2);
			}
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
		}
	}
}
