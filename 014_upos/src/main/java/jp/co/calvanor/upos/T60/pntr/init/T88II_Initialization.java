/*
 * Configures a receipt printer model: its supported functions, its status bits, its command tables
 * and its receipt width. It also decides whether a power-off reporting and paper-width setting
 * must be written to the printer's ROM. initializeObject adds the function codes and marks a ROM
 * write as pending. analyzeFirmwareVersionByID and the port type then remove the codes and
 * settings that the printer cannot use. m_iSetPowerReporting links the steps. A value of 1 or 0
 * asks for a write, and analyzePrinterFunction clears it when the printer already matches.
 * updateFactorySetting sends the write, waits for the printer to reset and then clears the flag.
 */
package jp.co.calvanor.upos.T60.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * ＴＭ－Ｔ８８ＩＩのＩｎｉｔｉａｌｉｚａｔｉｏｎｃｌａｓｓ。<br>
 */
public class T88II_Initialization extends AbstractPrinterInitialization{

	// Power-off通知設定の状態
	// 1：有効に設定する
	// 0：無効に設定する
	// -1：ROMへの書き込み不要
	protected int m_iSetPowerReporting = -1;

	/**
	 * 動作パラメータの初期化<br>
	 * 
	 * @param iPortType ポート種別
	 */
	protected void initializeObject(int iPortType){

		// デバイス情報のサポート機能
		TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
				2);

		// Six function codes are added here. The port-type switch and analyzeFirmwareVersionByID
		// later remove some of them.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);

		TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
				2);

		// GS I サポート関数群
		m_abyGSISupportFunction = new byte[] {1,	//	0x01
												2,		//	0x02
												3,		//	0x03
												69,		//	0x45
												112,	//	0x70
												113,	//	0x71
											 };

		// DLE EOT サポート関数群
		m_abyDLEEOTSupportFunction = new byte[][]{{1},
												{2},
												{3},
												{4},
											};

		// 一般ユーザ初期設定コマンド
		m_abySettingCommand = new byte[][] {
												{	0x1d, 0x50, // GS P 横方向の基本単位
													(byte)0xb4, (byte)0xb4, // GS P 縦方向の基本単位
													0x1b, 0x63, 0x33, 0x00, // ESC c 3
													0x1b, 0x63, 0x34, 0x00, // ESC c 4
												},
											};

		//デバイス情報の設定
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// Port types 1, 3 and 5 get offline-response settings ending in 0x00 and lose codes 8192
		// and 16384. Every other port gets the same commands ending in 0x01.
		switch (iPortType) {
		case 1:
		case 3:
		case 5:
			m_abyOfflineResponseSetting = new byte[] {0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
													  0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,
													  0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00,
													 };

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			
			// このポート種別では以下の機能をサポートから削除する
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			break;
		default:
			m_abyOfflineResponseSetting = new byte[] {0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
					  								  0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x01,
					  								  0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x01,
					  				};
			break;
		}

		// A value of 1 asks for power-off reporting to be turned on in ROM. It stays pending until
		// a query shows that the printer already matches or updateFactorySetting writes it.
		m_iSetPowerReporting = 1;
	}

/**
 * メモリースイッチの設定値を設定します。<br>
 * 
 * @param iSetType 設定項目
 */
protected void setMemorySwitchSetting(int iSetType){
	// iSetType is ignored, and the default memory switch is always 0.
	m_objSetting.setDefaultMemSwitch(0);
	return;
}

/**
 * 詳細情報の取得有無に応じてGS Iのサポート関数群を設定する。<br>
 * 
 * @param bFlag 詳細情報取得フラグ
 */
public void checkDetailInformation(boolean bFlag){

	// 親クラスのメソッドを呼び出す
	super.checkDetailInformation(bFlag);

	// With detail information on, the list also includes 65 to 68.
	if (bFlag) {
		m_abyGSISupportFunction = new byte[]{1,	//	0x01
									2,		//	0x02
									3,		//	0x03
									65,		//	0x41
									66,		//	0x42
									67,		//	0x43
									68,		//	0x44
									69,		//	0x45
									112,	//	0x70
									113,	//	0x71
						};
		}
	else {
			m_abyGSISupportFunction = new byte[]{1,	//	0x01
									2,		//	0x02
									3,		//	0x03
									69,		//	0x45
									112,	//	0x70
									113,	//	0x71
						};
		}
	}

	/**
	 * 適合済みＩＤからデバイス情報を解析します。<br>
	 */
	protected void  analyzeFirmwareVersionByID(){

		// ＦｉｒｍＩＤが68未満の場合は以下の機能を使用しない
		if(m_objDeviceInfo.getFirmID() < 68){
			// Firmware ID under 68 drops four function codes and the offline-response bytes, and
			// cancels any pending power-off ROM write.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			
			m_objDeviceInfo.removeOtherFunction(524288);
			m_objDeviceInfo.removeOtherFunction(2097152);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			
			m_abyOfflineResponseSetting = new byte[0];
			
			// Power-off通知の設定は行わない
			m_iSetPowerReporting = -1;
			

			// Port type 0 on this older firmware also loses code 4194304.
			if (m_iPortType == 0) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				
				m_objDeviceInfo.removeOtherFunction(4194304);
				
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				
			}
		}

		// The two ID checks are independent. ID 40 goes through both and gets width 8000, while ID
		// 50 only goes through the first.
		if (m_objDeviceInfo.getFirmID() < 43 ) {

			// ＦｉｒｍＩＤが43未満の場合は紙幅を80mmとする
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			
			m_objDeviceInfo.setDeviceRecPaperSize(8000);
	
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		}

	}

	/**
	 * プリンタ機能のレスポンスタイプを判定する<br>
	 * 
	 * @param iFunctionType 設定命令種別 
	 * @return プリンタ機能レスポンスタイプ
	 */
	protected int checkPrinterFuncResType(int iFunctionType){
		int iResponseType = -1;

		switch (iFunctionType) {
		case 112:
			iResponseType = 8;
			break;
		case 113:
			// Code 113 gets response type 8 only while a power-off write is pending. Otherwise it
			// returns -1.
			if (m_iSetPowerReporting != -1) {
				iResponseType = 8;
			}
			break;

		default:
			iResponseType = super.checkPrinterFuncResType(iFunctionType);
		}

		return iResponseType;
	}

	/**
	 * プリンタ機能状態に対する、プリンタよりの返送データを解析するメソッド。<br>
	 * 
	 * @param iFunctionType 解析するプリンタファンクションの種別
	 * @param abyData 解析するデータ
	 * @exception JposException
	 *                プリンタファンクション状態の設定に失敗した時に発生する例外
	 */
	protected void analyzePrinterFunction(int iFunctionType, byte abyData[]) throws JposException{

		try {
			switch (iFunctionType) {
			case 112:
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);

				// A second byte of 0x31 means 58 mm and any other value means 80 mm. The raw byte
				// is also stored through GetPHInfomation.
				if (abyData[1] == 0x31) {
					// 58mmに設定する
					m_objDeviceInfo.setDeviceRecPaperSize(5800);
				} else {
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				}

				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

				GetPHInfomation.setDeviceInformation("TM.PrinterID.112",
				                                     new String(abyData, 1, 1), 
				                                     1611071503,
				                                     m_objPortControl);
				break;

			case 113:
				// 現在の設定が要求と一致している場合は書き込み不要とする
				if (abyData[1] == 0x31) {
					if (m_iSetPowerReporting == 1) {
						m_iSetPowerReporting = -1;
					}
				} else {
					if (m_iSetPowerReporting == 0) {
						m_iSetPowerReporting = -1;
					}
				}
				break;

			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
			}
		}
		catch (JposException ex) {
				throw ex;
		}
		catch (Exception ex) {
				// Any other error becomes JPOS_E_FAILURE. For example, data shorter than 2 bytes
				// throws an index exception here.
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	/**
	 * ROMへの書き込みを行う。<br>
	 * 
	 * @exception JposException
	 *                コマンド生成に失敗した場合に発生する例外
	 */
	protected void updateFactorySetting() throws JposException{
		// 書き込む設定がない場合は処理しない
		if ((m_iSetPowerReporting == -1) && (m_objInitializeSetting.getReceiptPaperSize() == -1)) return;
		
		// The write is skipped only when neither a power-off change nor a paper size is requested.
		int iDeviceID = m_objDeviceInfo.getDeviceID();
		//---- ROM 書き込み開始コマンド
		byte[] abyEntryFactorySetting = new byte[] {0x1c, 0x7c, 0x7f, (byte)iDeviceID, 0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00};

		//---- ROM への書き込みコマンド本体
		byte[] abySetFactorySetting = new byte[] {0x1d, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, (byte)0x23, (byte)0x34, 0x42};
		// Power-off通知を無効にする場合
		if (m_iSetPowerReporting == 0) {
			// The last byte starts as 0x42 and becomes 0x40 when reporting is turned off. A 58 mm
			// width then sets bit 0, giving 0x43 or 0x41.
			abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
		}

		int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		// -1 means no width was specified, so the width from the device information is used.
		if (iRecPaperSize == -1) iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
		if (iRecPaperSize == 5800) {
			// 58mmの場合はBit0を立てる
			abySetFactorySetting[abySetFactorySetting.length - 1] |= 0x01;
		}

		//---- ROM書き込み終了コマンド
		byte[] abyExitFactorySetting = new byte[] {0x1c, 0x7C, 0x7F, (byte)iDeviceID, 0x02, (byte)0xFD, (byte)0x01, 0x00, 0x00};

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try{
			// ByteArrayOutputStream writes to memory. The empty catch only satisfies the
			// IOException that write(byte[]) declares.
			baos.write(abyEntryFactorySetting);
			baos.write(abySetFactorySetting);
			baos.write(abyExitFactorySetting);
		}
		catch(IOException e){
			;
		}

		//====================================================
		//プリンタリセット要求の開始
		m_objPower.startDeviceResetRequest();

		try {
			//データ送信
				outputData(baos.toByteArray(), true);
			
			//====================================================
			//リセット完了待ち
			//====================================================
			m_objPower.waitDeviceReset();
		}
		catch (JposException jex) {
			m_objPower.cancelWait();

			throw jex;
		}

		// 書き込み済みのため以降は書き込み不要とする
		m_iSetPowerReporting = -1;
		return;
	}

	/**
	 * プリンタの設定を決定する<br>
	 * 
	 * @exception JposException
	 *                プリンターの設定に失敗した場合に発生する例外
	 */
	protected void decidePrinterSetting() throws JposException{
		// -1 means no width was specified, so the detected width is kept.
		if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
			// 指定された紙幅をデバイス情報に設定する
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
	
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
	
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		
		return;
	}
	
	/**
	 *  ASBステータスの初期化を実施する<br>
	 *  当該機種がサポートする各ASBステータスの設定を行う<br>
	 */
	protected void initializeASBInformation(){
		// If a setter throws IllegalParameterException, the setters after it are skipped and only
		// the closing trace is written.
		try{	

			TraceWriter.println(
					"m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",
					2);

			// オフライン
			m_PrinterStateCapStruct.setASB_Offline(134217728);

			// カバー
			m_PrinterStateCapStruct.setASB_Cover(536870912);

			// 紙送り
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);

			// オートカッター
			m_PrinterStateCapStruct.setASB_Autocutter(524288);

			// 復帰不可能エラー
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);

			// 自動復帰可能エラー
			m_PrinterStateCapStruct.setASB_Automatically(4194304);

			// ロール紙Near End
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);

			// ロール紙End
			m_PrinterStateCapStruct.setASB_RecEnd(2048);

			TraceWriter.println(
					"m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
					2);

		} catch(IllegalParameterException ipe) {
			TraceWriter.println(
					"m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
					2);
		}

		return;
	}
}
