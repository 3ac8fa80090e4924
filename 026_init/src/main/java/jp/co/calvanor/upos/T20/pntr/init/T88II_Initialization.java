/*
 * Sets the model-specific start-up parameters of a receipt printer by overriding hooks of
 * AbstractPrinterInitialization. initializeObject fills m_objDeviceInfo with function flags, sets
 * the query code lists and the setting command bytes, picks an offline response setting by port
 * type, and sets m_iSetPowerReporting to 1. Later hooks narrow these values:
 * analyzeFirmwareVersionByID removes features for older firmware IDs, and checkDetailInformation
 * swaps the GSI code list. analyzePrinterFunction turns the 'p' and 'q' replies into a paper size
 * and a power reporting state. updateFactorySetting writes a pending power reporting or paper size
 * value to the device and then resets m_iSetPowerReporting to -1, the undetermined state.
 */
package jp.co.calvanor.upos.T20.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * デバイス初期化クラス(TM-T88-II)。<br>
 * <br>
 */
 public class T88II_Initialization extends AbstractPrinterInitialization {
	/*-------------------------------------------------------------------------*/
	/*                           メンバ変数                                    */
	/*-------------------------------------------------------------------------*/
	/** パワーレポート設定状態(-1：未確定)。 */
	protected int m_iSetPowerReporting = -1;

	/*-------------------------------------------------------------------------*/
	/*                          初期化処理                                     */
	/*-------------------------------------------------------------------------*/
	/**
	 * 本機種用の各種パラメータを初期化する。<br>
	 *
	 * @param iPortType ポートタイプ
	 */
	protected void initializeObject(int iPortType) {
		/* さらなる機能追加 */
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Adds six function flags. The port-type branch below and analyzeFirmwareVersionByID
		// remove some of them again, so this method must run before those steps.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		/* パラメータ取得項目の設定 */
		m_abyGSISupportFunction = new byte[]{ 1, 2, 3, 'E', 'p', 'q' };
		// Each inner array holds one single-byte query parameter.
		m_abyDLEEOTSupportFunction = new byte[][]{
				new byte[]{ 1 },
				new byte[]{ 2 },
				new byte[]{ 3 },
				new byte[]{ 4 }
		};

		/* 設定コマンド */
		m_abySettingCommand = new byte[][]{
				new byte[] { 0x1D, (byte)0x50, (byte)0xB4, (byte)0xB4,
						0x1B, 'c', '3', 0x00,
						0x1B, 'c', '4', 0x00 }
		};

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// The paper size starts at 0. The firmware ID check, the 'p' reply in
		// analyzePrinterFunction and decidePrinterSetting can overwrite it later.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// Port types 1, 3 and 5 get the variant whose trailing bytes are 0x00 and lose flags 8192
		// and 16384. Every other port type, 0 included, keeps both flags and gets the variant
		// whose trailing bytes are 0x01.
		if ( (iPortType == 1) ||
				(iPortType == 3) ||
				(iPortType == 5) ) {
			/* オフライン復帰応答設定コマンド。 */
			m_abyOfflineResponseSetting = new byte[] {
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
			};
			/* さらなる機能追加を否定 */
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		} else {
			/* オフライン復帰応答設定コマンド。 */
			m_abyOfflineResponseSetting = new byte[] {
					0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01
			};
		}

		/* パワーレポート設定。 */
		m_iSetPowerReporting = 1;
	}	

	/**
	 * デバイスのメモリスイッチ設定を行う。<br>
	 * 本機種では既定値(0)を設定する。<br>
	 * <br>
	 *
	 * @param	iSetting	設定値
	 */
	protected void setMemorySwitchSetting(int iSetting) {
		// The iSetting argument is ignored, and 0 is always passed on.
		m_objSetting.setDefaultMemSwitch(0);
	}

	/*-------------------------------------------------------------------------*/
	/*                       プリンタ詳細情報判定メソッド                      */
	/*-------------------------------------------------------------------------*/
	/**
	 * プリンタ詳細情報判定。<br>
	 *
	 * @param bFlag            詳細情報フラグ
	 */
	@Override
	public void checkDetailInformation(boolean bFlag) {
		// The superclass runs first, then m_abyGSISupportFunction is replaced whatever the
		// superclass left in it.
		super.checkDetailInformation(bFlag);

		// true adds 'A' to 'D' for ten codes. false restores the same six-code list that
		// initializeObject sets.
		if (bFlag == true) {
			/* GSIは10種類 */
			m_abyGSISupportFunction
				= new byte[]{ 1, 2, 3, 'A', 'B', 'C', 'D', 'E', 'p', 'q' };
		} else {
			/* GSIは6種類 */
			m_abyGSISupportFunction = new byte[]{ 1, 2, 3, 'E', 'p', 'q' };
		}
	}

	/*-------------------------------------------------------------------------*/
	/*                   ファームバージョン判定メソッド                        */
	/*-------------------------------------------------------------------------*/
	/**
	 * ファームID別判定処理。<br>
	 * ファームIDにより各種パラメータを設定する。<br>
	 */
	protected void analyzeFirmwareVersionByID() {
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Firmware IDs below 0x44 lose four flags and get an empty offline response setting. Power
		// reporting becomes -1, so checkPrinterFuncResType then returns -1 for 'q'.
		if (m_objDeviceInfo.getFirmID() < 0x44) {
			/* 以下をサポートしない */
			m_objDeviceInfo.removeOtherFunction(524288);
			m_objDeviceInfo.removeOtherFunction(2097152);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			m_abyOfflineResponseSetting = new byte[]{ };

			/* パワーレポート設定を行わない。 */
			m_iSetPowerReporting = -1;

			// Only on port type 0 is flag 4194304 also removed.
			if (m_iPortType == 0) {
				m_objDeviceInfo.removeOtherFunction(4194304);
			}
		}

		/* ファームIDによる用紙サイズ設定 */
		if (m_objDeviceInfo.getFirmID() < 0x2B) {
			m_objDeviceInfo.setDeviceRecPaperSize(8000);
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/*-------------------------------------------------------------------------*/
	/*                        ユーザプリンタ機能取得メソッド                   */
	/*-------------------------------------------------------------------------*/
	/**
	 * プリンタ機能取得コマンド応答データタイプチェック。<br>
	 * 機種ごとに固有のプリンタ機能 直接実行コマンドの応答データタイプをチェック。<br>
	 * <br>
	 * @param  iFunctionType   機能タイプ
	 * @return  プリンタ機能取得コマンド応答データタイプ
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionType) {
		/* コマンドタイプ */
		int iResponseType = -1;

		// 'p' always maps to response type 8. 'q' maps to 8 only while m_iSetPowerReporting is not
		// -1, otherwise the initial -1 is returned. Every other code is left to the superclass.
		switch (iFunctionType) {
		case 'p':  /* 用紙サイズ設定 */
			iResponseType = 8;
			break;

		case 'q':  /* パワーレポート設定状態 */
			if (m_iSetPowerReporting != -1) {	/* 設定値が確定している場合のみ */
				iResponseType = 8;
			}
			break;

		default:
			/* 共通のコマンドチェック */
			iResponseType = super.checkPrinterFuncResType(iFunctionType);
			break;
		}
		
		return iResponseType;
	}

	/*-------------------------------------------------------------------------*/
	/*                         プリンタ機能判定                                */
	/*-------------------------------------------------------------------------*/
	/**
	 * プリンタ機能取得コマンドの応答データを解析をする。<br>
	 *<pre>
	 *   1. 用紙サイズ設定
	 *   2. パワーレポート設定
	 *</pre>
	 * <br>
	 * @param  iFunctionType   機能タイプ
	 * @param  abyData         取得データ
	 *
	 * @throws JposException
	 */
	@Override
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData)
	throws JposException {
		try {
			switch (iFunctionType) {
			case 'p':  /* 用紙サイズ設定 */
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// Only byte index 1 of the reply is read: 0x31 gives 5800, and any other value
				// gives 8000. A null reply or one shorter than two bytes throws, and the generic
				// catch below turns that into JPOS_E_FAILURE.
				if (abyData[1] == 0x31) {
					m_objDeviceInfo.setDeviceRecPaperSize(5800);
				} else {
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				}
				// The same reply byte is then stored as a one-character string through
				// GetPHInfomation.setDeviceInformation, using m_objPortControl.
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				/* 機器情報保管 */
				GetPHInfomation.setDeviceInformation(
						"TM.PrinterID.112",
						(new String(abyData, 1, 1)),
						1611071503,
						m_objPortControl);
				break;

			case 'q':  /* パワーレポート設定 */
				// When the reported value (0x31 or not) matches the pending request (1 or 0), the
				// state drops to -1, so only a mismatched request stays pending. If no paper size
				// is requested either, updateFactorySetting then returns without writing.
				if (abyData[1] == 0x31) {
					/* 現在上位アプリからの設定がONの場合、未確定状態に変更する。*/
					if (m_iSetPowerReporting == 1) {
						m_iSetPowerReporting = -1;
					}
				} else {
					/* 現在上位アプリからの設定がOFFの場合、未確定状態に変更する。 */
					if (m_iSetPowerReporting == 0) {
						m_iSetPowerReporting = -1;
					}
				}
				break;

			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
				break;
			}
		} catch (JposException jex) {
			// A JposException passes through unchanged. Only other exceptions, such as index
			// errors, are wrapped as JPOS_E_FAILURE.
			throw jex;
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE,
					0,
					"No response from the device.",
					ex);
		}
	}

	/*-------------------------------------------------------------------------*/
	/*                      プリンタ設定データ書き込み                         */
	/*-------------------------------------------------------------------------*/
	/**
	 * プリンタに保存する内部設定値を更新する。<br>
	 *
	 * @throws JposException
	 */
	protected void updateFactorySetting()
	throws JposException {
		/* 設定値の有無を確認する。 */
		if (m_iSetPowerReporting == -1 &&
				m_objInitializeSetting.getReceiptPaperSize() == -1) {
			/* 設定値の指定無し、もしくは未確定状態なので実行しない。 */
			return;
		}

		/* 機種IDを取得する。 */
		int iDeviceID = m_objDeviceInfo.getDeviceID();

		/* 設定モードに変更する。 */
		byte[] abyEntryFactorySetting = new byte[]
					{ 0x1C, 0x7C, 0x7F, (byte)iDeviceID, 0x01,
					  (byte)0xFE, (byte)0x80, 0x00, 0x00 };

		/* 設定値を変更する。 */
		byte[] abySetFactorySetting = new byte[]
					{ 0x1D, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80,
					  0x23, 0x34, 0x42 };

		/* 設定モードを終了する。 */
		byte[] abyExitFactorySetting = new byte[]
					{ 0x1C, 0x7C, 0x7F, (byte)iDeviceID, 0x02, (byte)0xFD,
					  0x01, 0x00, 0x00 };

		/* パワーレポートがOFFかを判定する。 */
		if (m_iSetPowerReporting == 0) {
			// The last byte starts at 0x42. Power reporting 0 replaces it with 0x40, while 1 or -1
			// leaves 0x42. The 5800 check below then ORs in 0x01: off with 5800 gives 0x41, and on
			// with 5800 gives 0x43.
			abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
		}
		/* 用紙サイズ設定 */
		int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		// With no requested paper size, the current device size is written, so the paper size is
		// kept.
		if (iRecPaperSize == -1) {
			iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
		}
		// Any size other than 5800, 8000 included, leaves bit 0x01 clear.
		if (iRecPaperSize == 5800) {
			abySetFactorySetting[abySetFactorySetting.length - 1] |= 0x01;
		}

		/* 全ての設定コマンドを合す。 */
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The entry, set and exit blocks are joined in that order and sent as one write.
		// ByteArrayOutputStream writes to memory, so the IOException is not expected.
		try {
			baos.write(abyEntryFactorySetting);
			baos.write(abySetFactorySetting);
			baos.write(abyExitFactorySetting);
		} catch (IOException ioex) {
		}

		/* リセット応答要求処理(前処理) */
		m_objPower.startDeviceResetRequest();

		/* 設定コマンドを送信する。 */
		try {
			// The reset wait is started before the data is sent and awaited after it. If the send
			// or the wait throws, cancelWait releases the wait before the exception is rethrown.
			outputData(baos.toByteArray(), true);

			/* リセット応答要求処理(後処理) */
			m_objPower.waitDeviceReset();
		} catch (JposException jex) {
			/* 待機を取り消す */
			m_objPower.cancelWait();

			// On failure m_iSetPowerReporting keeps its value, so the request stays pending. Only
			// a completed write clears it to -1.
			throw jex;
		}

		/* 設定値を未確定状態にする。 */
		m_iSetPowerReporting = -1;
	}

	/**
	 * 本機種用のデバイス設定を行う。<br>
	 *
	 * @throws JposException デバイス設定処理でエラーが発生した場合。
	 */
	protected void decidePrinterSetting() throws JposException {
		/* 用紙サイズ設定 */
		if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
			// Only a requested size (not -1) overwrites the device paper size, so the value from
			// the 'p' reply or the firmware check stays otherwise.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/*-------------------------------------------------------------------------*/
	/*                      ASB情報初期化処理                                  */
	/*-------------------------------------------------------------------------*/
	/**
	 * 有効となるASBデータのステータス設定。<br>
	 * <br>
	 */
	protected void initializeASBInformation() {
		try {
			// Registers one status bit mask per condition. If a setter throws
			// IllegalParameterException, the remaining masks are skipped and only the closing
			// trace line is written.
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			m_PrinterStateCapStruct.setASB_Offline(134217728);		/* オフライン */
			m_PrinterStateCapStruct.setASB_Cover(536870912);       /* カバーOpen */
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);  /* 用紙送り */
			m_PrinterStateCapStruct.setASB_Autocutter(524288);   /* ｵｰﾄｶｯﾀｰ */
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152) ; /* 回復不能 */
			m_PrinterStateCapStruct.setASB_Automatically(4194304) ; /* 自動回復可能 */

			// The near-end and end masks are set last, so any earlier failure skips them too.
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);	/* 用紙ニアエンド */
			m_PrinterStateCapStruct.setASB_RecEnd(2048);			/* 用紙エンド */
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException iex) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}
}
