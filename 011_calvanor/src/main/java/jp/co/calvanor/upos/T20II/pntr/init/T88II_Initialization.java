/*
 * Configures printer initialization for the TM-T88II. initializeObject fills the device info with
 * optional function flags, GSI and DLE EOT support lists, the device setting command, and an
 * offline-response command chosen by port type, and it requests power reporting.
 * analyzeFirmwareVersionByID removes features for low firmware IDs. Replies to GSI functions 0x70
 * and 0x71 update the receipt paper size and cancel a power-reporting change that is already in
 * effect. updateFactorySetting writes power reporting and paper width in one factory-setting
 * sequence and waits for the device reset. m_iSetPowerReporting, where -1 means nothing to set,
 * links these steps.
 */
package jp.co.calvanor.upos.T20II.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * TM-T88II専用の初期化処理を行う。<br>
 *
 */
public class T88II_Initialization extends AbstractPrinterInitialization {

	/**
	 * 動作時の設定値(パワーリポート)<br>
	 * -1の場合は設定不要
	 */
	protected int m_iSetPowerReporting = -1;
	
	/**
	 * オブジェクトを初期化する。<br>
	 */
	protected void initializeObject(int iPortType){
		TraceWriter.println("m_objDeviceInfo@"
				+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Turns on the full set of optional functions; port type and firmware ID later remove some
		// of them.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@"
				+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			
		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45, 0x70, 0x71};
		
		m_abyDLEEOTSupportFunction =
			new byte[][]{{0x01},{0x02},{0x03},{0x04}};

		// Differs from the T20II setting command only in the two bytes after 0x1d 0x50.
		m_abySettingCommand = new byte[][]{{0x1d, 0x50, (byte)0xb4, (byte)0xb4,  0x1b, 0x63, 0x33, 0x00, 0x1b, 0x63, 0x34, 0x00}};	

		// レシート用紙サイズの初期値を設定
		TraceWriter.println("m_objDeviceInfo@"
				+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Stays 0 until a paper size reply, a low firmware ID or the user setting replaces it.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@"
				+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// Port types 1, 3, 5 and 6 get offline response commands ending in 0x00 instead of 0x01
		// and lose functions 8192 and 16384; other types keep them.
		if(iPortType == 1
			|| iPortType == 3
			|| iPortType == 5
			|| iPortType == 6
		) {
			m_abyOfflineResponseSetting = new byte[]{0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
													 0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,
													 0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00,};
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		} else {
			m_abyOfflineResponseSetting = new byte[]{0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
													 0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x01,
													 0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x01,};
		}
		// Requests power reporting on; a matching 0x71 reply or a low firmware ID resets this to
		// -1.
		m_iSetPowerReporting = 1;	// パワーリポート有効
	}

	/**
	 * メモリスイッチ設定処理<br>
	 * メモリスイッチの既定値を0とする。
	 * 
	 * @param iMemorySwitch メモリスイッチ設定(未使用)
	 */
	 protected void setMemorySwitchSetting(int iMemorySwitch) {
	 	// The argument is ignored; the default memory switch is always 0.
	 	m_objSetting.setDefaultMemSwitch(0x00000000);
	 }
	
	/**
	 * 詳細デバイス情報の取得有無に応じて、GSI機能のサポート一覧を設定する。<br>
	 *
	 * @param bFlag 詳細デバイス情報を取得する場合true
	 */
	@Override
	public void checkDetailInformation(boolean bFlag)
	{
		super.checkDetailInformation(bFlag);

		if(bFlag) {
		    m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71};
		} else {
		    m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45, 0x70, 0x71};
		}
	}

	/**
	 * ファームウェア結果による処理<br>
	 * ファームウェアIDに応じて、使用できない機能を除外する。<br>
	 *
	 */
	protected void analyzeFirmwareVersionByID() {
		// Firmware IDs below 68 lose four optional functions, the offline response command (left
		// as an empty array, not null) and the power-reporting request; port type 0 also loses
		// 4194304.
		if(m_objDeviceInfo.getFirmID() < 68) {

			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(524288);
			m_objDeviceInfo.removeOtherFunction(2097152);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			m_abyOfflineResponseSetting = new byte[]{};
			m_iSetPowerReporting = -1;	// パワーリポート設定なし
			// ポート種別が0の場合
			if(m_iPortType == 0) {

				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.removeOtherFunction(4194304);
				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}

		// Below 43 the paper size is fixed at 8000; e.g. ID 40 takes both branches, ID 50 only the
		// first.
		if(m_objDeviceInfo.getFirmID() < 43) {

			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(8000);
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/**
	 * プリンタ機能のレスポンス種別を判別する。<br>
	 *
	 * @param iFunctionType 機能種別 (Gxxの数値)
	 * @return レスポンスタイプ
	 */
	 @Override
	 protected int checkPrinterFuncResType(int iFunctionType) {
	 	// For 0x71, -1 is kept while m_iSetPowerReporting is -1; unlisted functions are resolved
	 	// by the parent.
	 	int iResponseType = -1;
	 	switch (iFunctionType) {
	 	case 0x0070: // 印字用紙サイズコード
	 		iResponseType = 8;
	 		break;
	 	case 0x0071: // パワーリポート設定
	 		if(m_iSetPowerReporting != -1) {
		 		iResponseType = 8;
	 		}
	 		break;
	 	default:
	 		iResponseType = super.checkPrinterFuncResType(iFunctionType);
	 	}
		return iResponseType;
	 }
	 /**
	  * プリンタ機能の返却値を解析する。<br>
	  *
	  * @param iFunctionType 機能種別 (Gxxの数値)
	  * @param byResponse 応答データ
	  */
	  @Override
	  protected void analyzePrinterFunction(int iFunctionType, byte[] byResponse) throws JposException {

		 try {
		 	switch (iFunctionType) {
		 		case 0x0070: // 印字用紙サイズコード

					TraceWriter.println("m_objDeviceInfo@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					// A second byte of 0x31 ('1') gives 5800 and anything else 8000; a reply
					// shorter than two bytes ends up as JPOS_E_FAILURE below.
					if (byResponse[1] == 0x31) {
						m_objDeviceInfo.setDeviceRecPaperSize(5800);
					} else {
						m_objDeviceInfo.setDeviceRecPaperSize(8000);
					}
					TraceWriter.println("m_objDeviceInfo@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

			 		// The same byte is stored back to the port handler, as a one-character string,
			 		// under the key T20II_Initialization reads for paper size.
			 		GetPHInfomation.setDeviceInformation(
			 			"TM.PrinterID.112",
			 			new String(byResponse, 1, 1),
			 			1611071503,
			 			m_objPortControl);
		 			break;

		 		case 0x0071: // パワーリポート設定

					// 既に要求どおりの設定であれば設定不要とする
					if(byResponse[1] == 0x31) {
						// '1' matches a request of 1 and any other value matches 0; on a match
						// this becomes -1 so that updateFactorySetting has no power change to
						// write.
						if(m_iSetPowerReporting == 1) {
							m_iSetPowerReporting = -1;
						}
					} else {
						if(m_iSetPowerReporting == 0) {
							m_iSetPowerReporting = -1;
						}
					}
		 			break;

		 		default:
		 			super.analyzePrinterFunction( iFunctionType, byResponse );
		 	}
		 }  catch(JposException x) {
		 	throw 	x;
		 } catch ( Exception e ) {
		 	// Unexpected exceptions become JPOS_E_FAILURE, while a JposException is passed on
		 	// unchanged.
		 	throw new JposException( JposConst.JPOS_E_FAILURE, 0,
		 							  "No response from the device.", e);
		 }
	 }

	 /**
	  * プリンタ機能の設定を行う。<br>
	  * パワーリポートとレシート用紙幅をファクトリ設定として書き込み、
	  * デバイスのリセットを待つ。
	  */
	  protected void updateFactorySetting()	throws JposException{
	  	// 設定の変更がなければ処理を抜ける。
		if (
			m_iSetPowerReporting == -1
				&& m_objInitializeSetting.getReceiptPaperSize()
					== -1) {
				// Nothing to write when power reporting needs no change and no user paper size is
				// given.
				return;
		}

		// デバイスIDを取得
		int iDeviceID = m_objDeviceInfo.getDeviceID();

		// ファクトリ設定開始コマンド
		byte[] abyEntryFactorySetting = new byte[]
			{0x1c, 0x7c, 0x7f, (byte)(iDeviceID & 0xFF), 0x01, (byte)0xFE, (byte)0x80, 0x00, 0x00};
		// ファクトリ設定コマンド(最終バイトが設定値)
		byte[] abySetFactorySetting = new byte[]
			{0x1d, 0x28, 0x43, 0x06, 0x00, 0, 1, (byte)0x80, 0x23, 0x34, 0x42};
		// ファクトリ設定終了コマンド
		byte[] abyExitFactorySetting = new byte[]
			{0x1c, 0x7c, 0x7f, (byte)(iDeviceID & 0xFF), 0x02, (byte)0xFD, (byte)0x01, 0x00, 0x00};

		// パワーリポート無効の場合
		if(m_iSetPowerReporting == 0) {
			// The last byte is 0x42 by default and 0x40 when reporting is off; bit 0 is then set
			// for 5800. E.g. off with 5800 gives 0x41, and -1 or 1 with 8000 stays 0x42.
			abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
		}

		int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		if (iRecPaperSize ==  -1) {
			// Without a user paper size, the size known from the device is written.
			iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
		}

		if (iRecPaperSize ==  5800) {
			abySetFactorySetting[abySetFactorySetting.length - 1] |= 1;
		}

		// 書き込みデータに詰める
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(abyEntryFactorySetting);
			baos.write(abySetFactorySetting);
			baos.write(abyExitFactorySetting);
		} catch(IOException ignored) {
			// ByteArrayOutputStreamなので本exceptionは発生しない
		}
		
		// 出力後、デバイスのリセットを待つ
		m_objPower.startDeviceResetRequest();
		// The reset request is started before the output; a failure in output or wait cancels it
		// and rethrows.
		try {
			outputData(baos.toByteArray() , true);
			m_objPower.waitDeviceReset();
		} catch (JposException jex) {
			m_objPower.cancelWait();
			throw jex;
		}

  		// Cleared after a successful write, so a repeat call does nothing unless a user paper size
  		// is set.
  		m_iSetPowerReporting = -1;
	 }


	  /**
	  * プリンタの設定を決定する。<br>
	  */
	  protected void decidePrinterSetting() throws JposException{
	  	// A user paper size other than -1 overrides whatever was read from the printer.
	  	if (m_objInitializeSetting.getReceiptPaperSize()
	  							!= -1) {

			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(
						m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	  	}
	  }

	/**
	 * ステータス情報を初期化する。<br>
	 *
	 */
	protected void initializeASBInformation() {

		try {

			TraceWriter.println("m_PrinterStateCapStruct@"
				  + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			// Assigns a fixed status mask to each ASB condition; T20II_Initialization later clears
			// the near-end mask.
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);
			m_PrinterStateCapStruct.setASB_RecEnd(2048);
			TraceWriter.println("m_PrinterStateCapStruct@"
					+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException x) {
			// A rejected value skips the remaining masks; only the closing trace is written.
			TraceWriter.println("m_PrinterStateCapStruct@"
					+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}
}
