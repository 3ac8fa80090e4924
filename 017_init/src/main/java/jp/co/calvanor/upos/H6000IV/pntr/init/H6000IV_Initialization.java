/*
 * Prepares a printer device for use. initializeObject fills the inherited command tables,
 * capability flags and the memory-switch character grid. checkPrinterFunction then talks to the
 * printer over the port to refine slip, extended-status and receipt-width settings. Later steps
 * build the memory-switch command, read colour back from the switches, map real-time status bytes
 * into the shared m_iASB bits, and compare and rewrite NV images. getDeviceInformation pulls
 * identity strings and numbers from GetPHInfomation into m_objDeviceInfo. Most methods run their
 * port exchanges inside m_objResponse's synchronized object, setting the wait mode before sending
 * and resetting it on failure.
 */
package jp.co.calvanor.upos.H6000IV.pntr.init;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.nv.CheckNVImage;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>
 * H6000IV用のプリンターの初期設定クラスです。<br>
 * H6000IVへの各種コマンドの送信などの初期設定に関わるすべての内容を担当します。<br>
 * </p>
 */
public class H6000IV_Initialization extends AbstractPrinterInitialization
{
	// ====================================
	// 変数
	// ====================================
	/** 初回判断フラグ */
	protected boolean m_bFirstInitialized = false;

	// ====================================
	// メソッド
	// ====================================
	/**
	 * <p>デバイス情報（DeviceInfoオブジェクト）、送信用のコマンドの初期化処理を行います。</p>
	 */
	protected void initializeObject(int memorySwitchNo) {
		// -------------------------------
		// DeivceInfoの内容設定
		// -------------------------------
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Adds fixed capability flags. Two of them, 8192 and 16384, are removed again when
		// memorySwitchNo is 1, 3 or 5, or when checkPrinterFunction finds
		// m_bOfflineCommandExecuteFunction set.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		m_objDeviceInfo.addSlipFunction(1);
		m_objDeviceInfo.addOtherFunction(64);
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		// -------------------------------
		// ASBコマンド設定
		// -------------------------------
		final byte[] ASB = {
				0x1D, 0x28, 0x42,						// GS ( B
				0x07, 0x00,								// Length
				0x61, 0x31, 0x2c, 0x33, 0x2d, 0x46, 0x37,	// Data
				0x1D, 0x61, (byte)0xFF					// ASBコマンド, SBデータ
				};
		// The length field 0x07, 0x00 counts the seven data bytes between it and the trailing GS a
		// sequence, matching the labels in the array.
		m_abyASBCommand = ASB;
		// -------------------------------
		// GS i サポートファンクション設定
		// -------------------------------
		byte[] abyFunc = { 0x01, 0x03, 0x21, 0x45 };
		// This four-entry list is the same one checkDetailInformation installs when detail
		// checking is off; with detail checking on, that method widens it to eight entries.
		m_abyGSISupportFunction = abyFunc;
		// -------------------------------
		// カスタマイズバリューコマンド設定
		// -------------------------------
		byte[] abyCMDCustmizeValue = { 0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
		m_abyCustmizeValueCommand = abyCMDCustmizeValue;
		// -------------------------------
		// カスタマイズバリューサポートファンクション設定
		// -------------------------------
		byte[] abyCustmizeValueFunction = {0x0C};
		m_abyCustmizeValueSupportFunction = abyCustmizeValueFunction;
		// -------------------------------
		// DLE EOT サポートファンクション設定
		// -------------------------------
		byte[][] abyDLEEOTFunction = {
				{ 0x00, 0x01 },
				{ 0x01 },
				{ 0x02 },
				{ 0x03 },
				{ 0x04 },
				{ 0x05 },
				// サポートしないコマンド（スリップ排紙機能がある場合に設定）
				new byte[0],
				// サポートしないコマンド
				new byte[0]
		};
		// Eight slots in total. Slot 6 is empty here and is filled by checkPrinterFunction only
		// when the device reports slip function 2; slot 7 stays empty.
		m_abyDLEEOTSupportFunction = abyDLEEOTFunction;
		// -------------------------------
		// メモリスイッチを取得するコマンドを設定
		// -------------------------------
		byte[] SettingCommand_H6000IV = {
				0x1D, 0x28, 0x45, 	// GS ( E
				0x02, 0x00, 		// Length
				0x04, 0x00 			// Data Fn = 4
		};
		m_abyGetMemSWCommand = SettingCommand_H6000IV;
		
		byte[] MemorySwitchSupportNo = {0x01, 0x08};
		// Two supported switch numbers are listed, matching the two rows, 0 and 7, that this class
		// writes into m_abyMemorySwitch.
		m_abyMemSWSupportNo = MemorySwitchSupportNo;
		
		// -------------------------------
		// メモリスイッチ更新に対応
		// -------------------------------
		m_abyMemorySwitch[0][7] = '1';
		// The grid is indexed [switch row][bit] and holds the characters '0', '1' or '2'. Row 7
		// position 4 is shared with setColorSetting and decidePrinterSetting, so these writes must
		// not touch that cell.
		m_abyMemorySwitch[7][0] = '0';
		m_abyMemorySwitch[7][1] = '0';

		// NVキーコード取得コマンド
		// GS ( L 
		byte[] bySettingCMD = {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
		// checkNVImageSetting sends this command and returns at once if it is null or empty, so
		// clearing it disables the NV image check.
		m_abyGetKeyCodeCommand = bySettingCMD;
		// -------------------------------
		// 外観印字用設定コマンド
		// -------------------------------
		byte[][] abyExternalSettingCommand = new byte[5][];
		
		// 文字伸縮コマンド
		byte[] SettingCommand0 = {
				0x1B, 0x63, 0x33,		// ESC c 3
				0x00, 					// Setting Data
				0x1B, 0x63, 0x34,		// ESC c 4
				0x20 					// Setting Data
		};
		abyExternalSettingCommand[0] = SettingCommand0;

		// 文字サイズ設定コマンド
		byte[] SettingCommand1 = {
				0x1B, 0x63, 0x31,		// ESC c 1
				0x02, 					// Setting Data
				0x1D, 0x50, (byte)0xB4, (byte)0xB4	// GS P
		};
		abyExternalSettingCommand[1] = SettingCommand1;

		// 文字フォント設定コマンド
		byte[] SettingCommand2 = {
				0x1B, 0x63, 0x31,		// ESC c 1
				0x04, 					// Setting Data
				0x1D, 0x50, 0x50, 0x48	// GS P
		};
		abyExternalSettingCommand[2] = SettingCommand2;
		// Slot 3 is empty by default. It is replaced by the endorse-font command just below when
		// the port reports that mode, and checkPrinterFunction overwrites it again when slip
		// function 2 is present.
		byte[] SettingCommand3 = {};
		abyExternalSettingCommand[3] = SettingCommand3;

		// バーコード関係設定コマンド
		byte[] SettingCommand4 = {
				0x1D, 0x28, 0x48,		// GS ( H
				0x02, 0x00,				// Lenght
				0x40, 0x01				// Data
		};
		abyExternalSettingCommand[4] = SettingCommand4;
		
		// -------------------------------
		// EndorsementとScalingの差分対応
		// -------------------------------
		if (m_objPortControl instanceof PortControl_USBSerialCompatible) {
			// Only the USB-serial-compatible port type exposes getEndorseFontMode; other port
			// types keep the empty slot 3.
			PortControl_USBSerialCompatible usb = 
					(PortControl_USBSerialCompatible)m_objPortControl;
			if (usb.getEndorseFontMode()) {
				byte[] SettingCommand5 = {
						0x1B, 0x63, 0x31,		// ESC c 1
						0x40, 					// Setting Data
						0x1D, 0x50, 0x50, 0x48	// GS P
				};
				abyExternalSettingCommand[3] = SettingCommand5;
			}
		}
		// The five-slot array is stored by reference, so checkPrinterFunction's later writes to
		// slots 0 and 3 change this same table.
		m_abySettingCommand = abyExternalSettingCommand;
		// -------------------------------
		// オフライン状態送信タイミングコマンドを初期化
		// -------------------------------
		byte[] OfflineResponseSetting = {
				// 「a」
				0x1D, 0x28, 0x48, 	// GS ( H
				0x03, 0x00, 		// Length
				0x31, 0x30, 0x01, 	// Data
				// 「b」
				0x1D, 0x28, 0x4A,	// GS ( J
				0x02, 0x00,			// Length
				0x01, 0x01,			// Data
				// 「c」
				0x1D, 0x28, 0x4A,	// GS ( J
				0x02, 0x00,			// Length
				0x02, 0x01			// Data
		};
		// -------------------------------
		// メモリスイッチコマンドの内容を確定
		// -------------------------------
		if (memorySwitchNo == 1 || memorySwitchNo == 3 || memorySwitchNo == 5) {
			// For switch numbers 1, 3 and 5, each of the three sub-commands ends in 0 instead of
			// 1. For example, memorySwitchNo 2 keeps the default bytes and keeps both capability
			// flags.
			byte[] SettingOff = {
					// 「a」
					0x1D, 0x28, 0x48, 		// GS ( H
					0x03, 0x00, 			// Length
					0x31, 0x30, 0x00, 		// Data
					// 「b」
					0x1D, 0x28, 0x4A,		// GS ( J
					0x02, 0x00,				// Length
					0x01, 0x00,				// Data
					// 「c」
					0x1D, 0x28, 0x4A,		// GS ( J
					0x02, 0x00,				// Length
					0x02, 0x00
			};
			OfflineResponseSetting = SettingOff;
			
			// -------------------------------
			// DeviceInfoの内容設定
			// -------------------------------
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		// The choice made above is stored here. checkPrinterFunction may replace it again with the
		// same zero-ending bytes when m_bOfflineCommandExecuteFunction is set.
		m_abyOfflineResponseSetting = OfflineResponseSetting;
		// -------------------------------
		// DeviceInfoを設定
		// -------------------------------
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// The receipt width ends this method at Integer.MIN_VALUE, overriding the 0 set earlier.
		// checkPrinterFunction, getDeviceInformation and setRealtimePaperWidth can later replace
		// it with 5800 or 8000.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		
		// デバイス判別をチェックオン
		m_bCheckEPSONDevice = true;
		m_bCheckDeviceStrict = true;
	}



	/**
	 * <p>
	 * プリンターのメモリスイッチを設定します。<br>
	 * </p>
	 *
	 * @param intDefaultMemSW
	 *            POSPrinterConst.PTR_MS_NOCHANGE = 0	（デフォルトは変更なし）
	 *            POSPrinterConst.PTR_MS_BM77 = 1（BM77モードを選択）
	 *<br>
	 */
	protected void setMemorySwitchSetting(int intDefaultMemSW) {
		// Only records the choice. createMemorySwitchCommand acts on the default switch value read
		// from m_objInitializeSetting.
		m_objSetting.setDefaultMemSwitch(intDefaultMemSW);
	}


	/***************************************************************************
	 * 各機能サポートチェックを詳細チェックする. 文字サイズ、フォントチェック
	 **************************************************************************/
	public void checkDetailInformation(boolean bDetailCheck) {
		// The base class runs first, so the GS i list assigned below always wins over anything it
		// sets.
		super.checkDetailInformation(bDetailCheck);
		// -------------------------------
		// TM-H6000IV対応
		// Scaling設定が可能
		// -------------------------------
		if (bDetailCheck) {
			// With detail checking on, four extra codes are inserted before 0x45, giving eight
			// entries.
			byte[] abyFunc = { 0x01, 0x03, 0x21, 0x41, 0x42, 0x43, 0x44, 0x45 };
			m_abyGSISupportFunction = abyFunc;
		} else {
			byte[] abyFunc = { 0x01, 0x03, 0x21, 0x45 };
			m_abyGSISupportFunction = abyFunc;
		}
	}

	/**
	 * <p>カラー設定を保持し、メモリスイッチの該当ビットを設定します。</p>
	 */
	protected void setColorSetting(int intSetting)
	{
		// The stored value and the switch character are kept together. decidePrinterSetting reads
		// the same cell back: '1' becomes colour 1|2 and '0' becomes 1.
		m_objSetting.setColorSetting(intSetting);
		// For example, intSetting 3 writes '1' and 1 writes '0'. Both -1 and any other value write
		// '2'.
		switch (intSetting) {
		case -1:
			m_abyMemorySwitch[7][4] = '2';
			break;
		case 1:
			m_abyMemorySwitch[7][4] = '0';
			break;
		case 3:
			m_abyMemorySwitch[7][4] = '1';
			break;
		default:
			m_abyMemorySwitch[7][4] = '2';
			break;
		}
	}

	// ****************************************************************************
	//
	// プロテクト関数
	//
	// ****************************************************************************

	/****************************************************************************
	 * プリンターの用紙サイズを設定します.<br>
	 * 此処では、設定値を保持するだけ。
	 * 
	 * @param intSetting
	 *            用紙サイズ
	 ****************************************************************************/
	protected void setReceiptPaperSize(int intSetting) {
		// Only stores the value. The device's own width is set separately from printer replies.
		m_objSetting.setReceiptPaperSize(intSetting);
	}



	/*****************************************************************************
	 * 印字に必要な機能のチェックを行う。この処理でのみIOをかけるように注意すること。 印字で必要な機能がない場合は失敗となる。
	 *
	 ****************************************************************************/
	protected void checkPrinterFunction() throws JposException {
		// 基本クラスの処理
		super.checkPrinterFunction();

		// -------------------------------
		// DeviceInfoの内容設定（チェック等）
		// -------------------------------
		// Check Slip Function
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Relies on initializeObject having built m_abyDLEEOTSupportFunction and
		// m_abySettingCommand, because both are indexed here without null checks.
		if (m_objDeviceInfo.checkSlipFunction(2)) {
			// DLE EOTの有効指定対応
			byte[] abyFunction = {0x06};
			m_abyDLEEOTSupportFunction[6] =abyFunction;

			// 伝票排紙用の設定コマンド
			byte[] Enable = { (byte) 0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, (byte) 0xA0};
			// Replaces slot 0 from initializeObject; the last data byte changes from 0x20 to 0xA0.
			m_abySettingCommand[0] = Enable;

			byte[] EraserCommand = {0x1B, 0x63, 0x31, 0x08, 0x1D, 0x50, 0x50, 0x48};
			// Overwrites slot 3 whatever initializeObject put there, including the endorse-font
			// command.
			m_abySettingCommand[3] = EraserCommand;
			
			try {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				// If one setter throws IllegalParameterException, the setters after it are skipped
				// and only the trace line runs.
				m_PrinterStateCapStruct.setASB_SelectVali(4);
				m_PrinterStateCapStruct.setASB_PrintableVali(8);
				m_PrinterStateCapStruct.setASB_Vali(32);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			} catch (IllegalParameterException e) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		// Check OCRMICR
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Either slip function 8 or 4 is enough to install the extended status command. The two
		// inner checks then register their own bits independently.
		if (m_objDeviceInfo.checkSlipFunction(8) || 
				m_objDeviceInfo.checkSlipFunction(4) ) {
			// EXT ASB取得
			byte[] abyExtASBCMD = {0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF};
			m_abyExtASBCommand = abyExtASBCMD;
			
			try {

				// OCR MICR
				if (m_objDeviceInfo.checkSlipFunction(8) ) {
					// EXTASB
					TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
					m_PrinterStateCapStruct.setExtASB_SelectMICR(16777216);
					TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
				}
				// 逆方向印字
				if (m_objDeviceInfo.checkSlipFunction(4) ) {
					// EXTASB
					TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
					m_PrinterStateCapStruct.setExtASB_SelectReverse(536870912);
					TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
				}
			} catch (IllegalParameterException e) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		// -------------------------------
		// 用紙サイズDeviceInfoの内容設定
		// -------------------------------
		// 用紙サイズを取得
		final byte[] cmdStatus = {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x03};
		
		// MutexのLock
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		// The wait mode is set before the query is sent and reset if sending or waiting throws.
		// Holding the lock keeps other exchanges out between the send and the reply.
		synchronized (m_objResponse.getSynchronizedObject()) {
			byte[] abyResponse;
			try {
				m_objResponse.setWaitResponseMode(7);
				outputData(cmdStatus, true);
				// デフォルトの待ち時間を超えても、時間内に処理が終わらない場合はエラーで返す。
				abyResponse = m_objResponse.waitResponse(7, m_lTimeout);
			}
			catch (JposException e) {
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw e;
			}
			// A null reply means no answer came within m_lTimeout, so this is reported as a
			// timeout rather than a failure.
			if (abyResponse == null) {
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
						"Could not complete processing within the given amount of time.");
			}
	
			// Byte 4 of the reply selects the width: 0x36 gives 80 and 0x32 gives 58. Any other
			// value keeps the size already stored in m_objDeviceInfo.
			byte by = abyResponse[4];
			int iSize = m_objDeviceInfo.getDeviceRecPaperSize();
			if (by == 0x36) {
				// 80mm
				iSize = 80;
			} else if (by == 0x32) {
				// 58mm
				iSize = 58;
			}
			// The width is stored as millimetres times 100, so 80 becomes 8000 and 58 becomes
			// 5800. A reply byte other than the two known codes leaves the current stored value.
			if (by == 0x36 || by == 0x32) {
				iSize = iSize * 100;
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(iSize);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			// The raw reply byte is saved under the same key, TM.CustomValue.3, that
			// getDeviceInformation reads back for the paper size.
			GetPHInfomation.setDeviceInformation("TM.CustomValue.3", new Integer(by), 1611071502, m_objPortControl);
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		
		
		// オフラインコマンド実行フラグ
		if (m_bOfflineCommandExecuteFunction) {
			// Installs the same extended status command as the slip branch above, so it is present
			// whenever offline command execution is on.
			byte[] abyExtASBCMD = {0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF};
			m_abyExtASBCommand = abyExtASBCMD;
			try {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(134217728);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			} catch (IllegalParameterException e) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			// -------------------------------
			// オフライン状態送信タイミングコマンドを初期化
			// -------------------------------
			byte[] OfflineResponseSetting = {
					// 「a」
					0x1D, 0x28, 0x48, 		// GS ( H
					0x03, 0x00, 			// Length
					0x31, 0x30, 0x00, 		// Data
					// 「b」
					0x1D, 0x28, 0x4A,		// GS ( J
					0x02, 0x00,				// Length
					0x01, 0x00,				// Data
					// 「c」
					0x1D, 0x28, 0x4A,		// GS ( J
					0x02, 0x00,				// Length
					0x02, 0x00};			// Data
			// These are the same zero-ending bytes initializeObject uses for switch numbers 1, 3
			// and 5, applied here because of the flag.
			m_abyOfflineResponseSetting = OfflineResponseSetting;
			// -------------------------------
			// DeviceInfoの内容設定
			// -------------------------------
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		// Propagated on every call, whether the flag is true or false.
		m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
	}



	/**
	 * <p>
	 * 指定された機能のメモリスイッチを設定するコマンドを作成します。<br>
	 * H6000IVでは、指定のコマンドを設定できないため、オーバーライドして設定を加えます。
	 * </p>
	 *
	 * @return メモリスイッチ設定コマンド
	 *
	 * @throws JposException
	 *             設定がサポートされていない場合
	 */
	protected byte[] createMemorySwitchCommand() throws JposException {

		// -------------------------------
		// H6000IV独自のメモリスイッチ外観設定を実現
		// -------------------------------
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
			// In mode 1, rows 0 and 7 are replaced outright, before the base class builds the
			// command from them. This discards the single-cell edits from initializeObject and
			// setColorSetting.
			byte[] bySW17 = {'2','2','2','2','2','2','2','0' };
			m_abyMemorySwitch[0] = bySW17;
			byte[] bySW80 = {'0','0','2','2','0','0','2','2' };
			m_abyMemorySwitch[7] = bySW80;
		}
		byte[] rtnCommand = super.createMemorySwitchCommand();
		
		// Only mode 1 treats an empty command as an error; in other modes an empty array is
		// returned to the caller.
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1 &&
				rtnCommand.length == 0) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		}
		return rtnCommand;
	}

	/**
	 * <p>
	 * プリンターの現在の状態から設定を判断する。<br>
	 * H6000IV独自の設定相違を補正する
	 * </p>
	 */
	protected void decidePrinterSetting() throws JposException {
		// Reads the switches as the device reports them, not the grid this class builds for
		// writing.
		byte[][] modMemorySwitch = m_objDeviceInfo.getMemorySwitch();

		// -------------------------------
		// カラー
		// -------------------------------
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// The same cell written by setColorSetting. '1' maps to colour 1|2 (that is, 3) and '0'
		// maps to 1; '2' or any other character leaves the colour setting unchanged.
		if (modMemorySwitch[7][4] == '1') {
			m_objDeviceInfo.setDeviceColorSetting(1 | 2);
		} else if (modMemorySwitch[7][4] == '0') {
			m_objDeviceInfo.setDeviceColorSetting(1);
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
	 * <p>
	 * 各ASBCommandPollingモード時の共通処理で発生したリアルタイムステータスを、 ASBステータスの情報に変換するかを判断し、変換します。<br>
	 * </p>
	 *
	 * @param status0
	 *            原因
	 * @param status1
	 *            ステータス種別
	 * @param status2
	 *            ステータス値
	 */
	protected void convRealtimeStatusToASB(int status0, int status1, byte status2) {
		// Each handled case sets or clears m_iASB bits from status2 and leaves all other bits
		// untouched. For example, status0 4 with status2 0x48 sets both 0x100 and 0x400.
		switch (status0) {
		case 0:
			// Case 0 reacts only when status1 is 1; any other status1 leaves bit 0x40 as it was.
			if (status1 == 1) {
				if ((status2 & 0x08) != 0) {
					m_iASB |= 0x40;
					break;
				}
				m_iASB &= ~0x40;
			}
			break;
		case 4:
			if ((status2 & 0x08) != 0) {
				m_iASB |= 0x100;
			}
			else {
				m_iASB &= ~0x100;
			}
			if ((status2 & 0x40) != 0) {
				m_iASB |= 0x400;
				break;
			}
			m_iASB &= ~0x400;
			break;
		case 6:
			// Case 6 maps status2 bit 0x04 to m_iASB 0x04 and bit 0x40 to 0x20.
			if ((status2 & 0x04) != 0) {
				m_iASB |= 0x04;
			}
			else {
				m_iASB &= ~0x04;
			}
			if ((status2 & 0x40) != 0) {
				m_iASB |= 0x20;
				break;
			}
			m_iASB &= ~0x20;
			break;
		case 8:
			// Case 8 reacts only when status1 is 2. Bit 0x20 is set if either 0x20 or 0x40 is set
			// in status2; for example, 0x40 sets it and 0x10 clears it.
			if (status1 == 2) {
				m_iASB &= ~0x20;
				if ((status2 & 0x60) != 0) {
					m_iASB |= 0x20;
					break;
				}
				m_iASB &= ~0x20;
			}
			break;
		default:
			// Status sources not handled here fall back to the base class mapping.
			super.convRealtimeStatusToASB(status0, status1, status2);
			break;
		}
	}

	/**
	 * 全ての機能に対して端末設定に沿ったステータスを常にチェックするようになってるので、 設定有効・無効の情報チェックはASBで行う。
	 * <br>
	 */
	protected void initializeASBInformation() {
		// All setters share one try block, so the first IllegalParameterException skips every
		// later setter.
		try {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			// ASBの情報
			// 機能共通
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			m_PrinterStateCapStruct.setASB_FeedButton(131072);
			m_PrinterStateCapStruct.setASB_Mechanical(262144);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);

			// REC
			m_PrinterStateCapStruct.setASB_RecNearEnd(256);
			m_PrinterStateCapStruct.setASB_RecEnd(1024);

			// SLIP
			m_PrinterStateCapStruct.setASB_SlipNearEnd(8192);
			m_PrinterStateCapStruct.setASB_TOF(8192);
			m_PrinterStateCapStruct.setASB_BOF(16384);
			m_PrinterStateCapStruct.setASB_SelectSlip(1);
			m_PrinterStateCapStruct.setASB_PrintableSlip(2);
			m_PrinterStateCapStruct.setASB_Ejection(64);
			m_PrinterStateCapStruct.setASB_WaitInsertion(512);
			m_PrinterStateCapStruct.setASB_WaitRemoval(2048);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException e) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}

	/**
	 * <p>
	 * NVに書き込んでいるイメージの設定チェックを行います。<br>
	 * 
	 * @throws JposException
	 *             プリンターとの通信でエラーが発生した場合
	 * </p>
	 */
	protected void checkNVImageSetting() throws JposException {
		// No logical name means there is no stored image to compare against, so the check ends
		// without any I/O.
		String strLogicalName = m_objInitializeSetting.getLogicalName();
		if (strLogicalName == null || strLogicalName.length() == 0) {
			return;
		}
		else if (m_abyGetKeyCodeCommand == null || m_abyGetKeyCodeCommand.length == 0) {
			return;
		}
		
		// -------------------------------
		// コマンド生成
		// -------------------------------
		final byte[] byACK = {0x06};
		// -------------------------------
		// 実際に処理を行う処理
		// -------------------------------

		long lLoopTimeout = 0;

		// The loop runs at most twice. The second pass reads the key codes again after a rewrite,
		// with a wait extended by lLoopTimeout.
		int iCallCount = 0;
		do {
			// 受信した分の保存
			ByteArrayOutputStream baosRecv = new ByteArrayOutputStream();
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
				boolean bIsLastPackage = false;
				try {
					m_objResponse.setWaitResponseMode(7);
					outputData(m_abyGetKeyCodeCommand, true, 30000L, true);
				} catch (JposException e) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw e;
				}
				do {
					// The first pass waits m_lTimeout. The second pass waits m_lTimeout plus the
					// time derived from the size of the data just written.
					byte[] abyResponse =
						m_objResponse.waitResponse(
							7,
							m_lTimeout + lLoopTimeout);
					// A package needs at least 4 bytes and an even count after removing 4. For
					// example, lengths 4, 6 and 10 pass, while 5 or null are treated as a timeout.
					if (abyResponse == null
						|| abyResponse.length < 4
						|| ((abyResponse.length - 4) % 2) != 0) {
						TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						throw new JposException(
							JposConst.JPOS_E_TIMEOUT,
							0,
							"Could not complete processing within the given amount of time.");
					}
					// 格納
					baosRecv.write(
							abyResponse,
							3,
							abyResponse.length - 4);
					// The character '@' at offset 2 marks the final package. That package is still
					// acknowledged before the loop ends.
					if (abyResponse[2] == '@') {
						// 取得完了
						bIsLastPackage = true;
					}
					// The wait mode is set again before each ACK so that the next package can be
					// waited for. If the ACK fails, the mode is reset and the exception is
					// rethrown.
					m_objResponse.setWaitResponseMode(7);
					try {
						outputData(byACK, false, -1L, true);
					} catch (JposException e) {
						m_objResponse.resetWaitResponseMode();
						TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						throw e;
					}

				} while (!bIsLastPackage);
				// Reached only after the final package, so the wait mode is left armed between
				// packages.
				m_objResponse.resetWaitResponseMode();
			}
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
			
			// チェック
			byte[] abyPrinterData = baosRecv.toByteArray();
			// CheckNVImage compares the collected printer data with the setting for the logical
			// name. A null or empty result ends the method, with no write and no second read.
			CheckNVImage clz = new CheckNVImage();
			byte[] abyData = clz.getNVImageSetting(strLogicalName, abyPrinterData, m_objInitializeSetting.getNVLevel());
			if (abyData == null || abyData.length == 0) {
				return;
			}
			// Holds on both passes, so each pass that gets a non-empty result writes it. The
			// second write is not read back.
			if (iCallCount < 2) {
				outputData(abyData, true, 30000L, true);
				// For example, 1000 bytes with m_fBaseTime 10 gives 10000 plus 270000, so the next
				// read waits m_lTimeout plus 280000.
				lLoopTimeout = (int)(abyData.length * m_fBaseTime) + 270000L;
			}
			
		} while (++iCallCount < 2);
	}

	/**
	 * <p>
	 * 各種デバイス情報を取得します。<br>
	 * 取得できる情報に関しては、各ネイティブのモジュールによって異なります。<br>
	 * </p>
	 */
	protected void getDeviceInformation() {
		// The string is a single NUL character, used only to measure how many bytes one terminator
		// takes in the chosen encoding.
		String strCheck = "\0";
		PortHandlerIOStruct ioData = null;
		String strWrite = null;

		final String UTF16LE = "UTF-16LE";
		String strEncode = null;

		if (System.getProperty("os.name").startsWith("Windows")) {
			strEncode = UTF16LE;
		}
		else {
			strEncode = System.getProperty("file.encoding");
		}
		// 終端文字分のバイト数
		int iAdjustSize = 1;
		try {
			// UTF-16LE gives 2 bytes and single-byte or UTF-8 encodings give 1. If encoding fails,
			// the default of 1 is kept. Every string read below drops this many trailing bytes.
			iAdjustSize = (strCheck.getBytes(strEncode)).length;
		} catch (Exception e) {
			// Noting
		}
		// Once a manufacturer name has been read, later calls skip all queries.
		if (m_bFirstInitialized) {
			return;
		}
		// 言語
		ioData = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.69",
				1074200587, m_objPortControl);
		// Decoding exceptions, including a byte count below iAdjustSize, are swallowed, so the
		// language stays unanalysed.
		try {
			strWrite = new String(ioData.getRecvData(), 0, ioData.getRecvByte()
					- iAdjustSize, strEncode);
			int iCutLength = strWrite.length();
			if (iCutLength >= 1) {
				analyzeLanguage(strWrite);
			}
		} catch (Exception e) {
			// Noting
		}

		// 用紙サイズ
		ioData = GetPHInfomation.getDeviceInformation(
				"TM.CustomValue.3",
				1074200586, m_objPortControl);
		// デフォルトで80に戻す。
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// The size is reset to 8000 before parsing, so an unreadable reply still leaves 80 mm.
		m_objDeviceInfo.setDeviceRecPaperSize(8000);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		strWrite = "";
		try {
			strWrite = new String(ioData.getRecvData(), 0, ioData.getRecvByte() - iAdjustSize, strEncode);
		} catch (Exception e) {
			// Noting
		}
		// Only a first character of '2' selects 5800. An empty string, whether from no data or a
		// swallowed decode error, also clears m_bSuccessDeviceInformatino.
		if (strWrite.length() >= 1) {
			if (strWrite.charAt(0) == '2') {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		} else {
			m_bSuccessDeviceInformatino = false;
		}

		// Device種別
		ioData = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.33",
				1074200585, m_objPortControl);
		int iLength = ioData.getRecvByte();
		byte[] abyData = ioData.getRecvData();
		// More than two bytes are required, even though only the first two are used.
		if(iLength > 2){
			//TypeInfoに2byteで格納されている為合わせる。
			long lData = (abyData[0] & 0xFF) | (abyData[1] & 0xFF) << 8;
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setTypeInfo(lData);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			checkTypeInfo(lData);
		}
		// DeviceID Number
		ioData = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.2",
				1074200586, m_objPortControl);
		iLength = ioData.getRecvByte();
		abyData = ioData.getRecvData();
		// Accepts exactly four bytes, copied and read as a little-endian int. For example, 01 00
		// 00 00 gives 1.
		if(iLength == 4){
			byte[] byData = new byte[iLength];
			for(int iCnt = 0; iCnt < iLength; iCnt++){
				byData[iCnt] = abyData[iCnt];
			}
			ByteBuffer byteBuffer = ByteBuffer.allocate(byData.length);
			byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
			byteBuffer.put(byData);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setTypeID(byteBuffer.getInt(0));
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		// メーカー名
		ioData = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.66",
				1074200587, m_objPortControl);
		try {
			strWrite = new String(ioData.getRecvData(), 0, ioData.getRecvByte()
					- iAdjustSize, strEncode);
			int iCutLength = strWrite.length();
			if (iCutLength >= 1) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strWrite);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// Only a non-empty manufacturer name marks initialization as done; a failed read
				// means every query is repeated on the next call.
				m_bFirstInitialized = true;

			}
		} catch (Exception e) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// 製造番号
		// S/N
		ioData = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.68",
				1074200587, m_objPortControl);
		try {
			strWrite = new String(ioData.getRecvData(), 0, ioData.getRecvByte()
					- iAdjustSize, strEncode);
			int iCutLength = strWrite.length();
			if (iCutLength >= 1) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setSerialNo(strWrite);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		} catch (Exception e) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// 詳細情報チェックを行わない場合のみ
		if (!m_objInitializeSetting.getCheckDetailInfo()) {
			// ファームウェアバージョン
			ioData = GetPHInfomation.getDeviceInformation(
					"TM.PrinterID.65",
					1074200587, m_objPortControl);
			// The firmware version and device name are read only when detail checking is off.
			try {
				strWrite = new String(ioData.getRecvData(), 0, ioData
						.getRecvByte()
						- iAdjustSize, strEncode);
				int iCutLength = strWrite.length();
				if (iCutLength >= 1) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setFirmVersion(strWrite);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			} catch (Exception e) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}

			// デバイス名
			ioData = GetPHInfomation.getDeviceInformation(
					"TM.PrinterID.67",
					1074200587, m_objPortControl);
			try {
				strWrite = new String(ioData.getRecvData(), 0, ioData
						.getRecvByte()
						- iAdjustSize, strEncode);
				int iCutLength = strWrite.length();
				if (iCutLength >= 1) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceName(strWrite);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			} catch (Exception e) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}

		}
	}
	
	/***************************************************************************
	 * 
	 * Realtimeの出力幅情報をセットする
	 * 
	 * @param strValue 印字幅
	 **************************************************************************/
	protected void setRealtimePaperWidth(String strValue) {
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// A value of 360 maps to 5800 and 512 maps to 8000; any other number leaves the size
		// unchanged. Text that is not a number throws NumberFormatException before the closing
		// trace line is written.
		switch(Integer.parseInt(strValue)) {
			case 360:
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
				break;
			case 512:
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
				break;
			default:
				break;
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

}
