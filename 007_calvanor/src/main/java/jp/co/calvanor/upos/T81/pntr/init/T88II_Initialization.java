/*
 * Base initialization for this printer family. initializeObject registers the function flags, the
 * supported-function lists, the setting command and an offline-response command chosen by port
 * type. analyzeFirmwareVersionByID then removes features for low firmware IDs.
 * m_iSetPowerReporting is the state these methods share: 1 asks for power-failure reporting, 0
 * asks to turn it off, and -1 means nothing to change. checkPrinterFuncResType and
 * analyzePrinterFunction query and clear it, and updateFactorySetting writes a factory-setting
 * sequence when it is still pending or a paper size is configured, then waits for the device to
 * reset.
 */
package jp.co.calvanor.upos.T81.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/*==========================================================================*
 * クラス
 *==========================================================================*/
public class T88II_Initialization extends AbstractPrinterInitialization
{
	/*==========================================================================*
	 * メンバ変数
	 *==========================================================================*/
	protected int m_iSetPowerReporting = -1;
	
	/*==========================================================================*
	 * protectedメソッド
	 *==========================================================================*/
	// 各種初期化
	@Override
	protected void initializeObject(int iPortType)
	{
		// T88II共通初期化
		TraceWriter.println(
			"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Adds six function flags, which later steps may remove depending on port type or firmware
		// ID.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println(
			"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		// Default list; checkDetailInformation replaces it after a connection is made.
		m_abyGSISupportFunction = new byte[]
			{
				1, 2, 3, 69, 112, 113,
			};

		m_abyDLEEOTSupportFunction = new byte[][]
		{
			{ 1 },
			{ 2 },
			{ 3 },
			{ 4 },
		};

		m_abySettingCommand = new byte[][]
		{
			{
				0x1d, (byte)'P', (byte)0xb4, (byte)0xb4,
				0x1b, (byte)'c', '3', 0x00,
				0x1b, (byte)'c', '4', 0x00
			},
		};

		// デフォルトの記録紙サイズを設定する.
		TraceWriter.println(
			"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Paper size 0 here; later steps replace it with 5800 or 8000, from firmware, the device
		// reply or configuration.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println(
			"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// Port types 1, 3 and 5 get the commands with the final byte 0 and lose flags 8192 and
		// 16384; every other port type gets the enabled variant.
		if (iPortType != 1 && iPortType != 3 && iPortType != 5)
		{
			m_abyOfflineResponseSetting = new byte[]
			{
				29, 40, 72, 3, 0, 49, 48, 1,						// GS ( H オフライン応答設定
				29, 40, 74, 2, 0, 1, 1,								// GS ( J
				29, 40, 74, 2, 0, 2, 1,								// GS ( J
			};
		}
		else
		{
			// オフライン応答等を無効にし、対応する機能を外す。
			m_abyOfflineResponseSetting = new byte[]
			{
				29, 40, 72, 3, 0, 49, 48, 0,						// GS ( H オフライン応答設定
				29, 40, 74, 2, 0, 1, 0,								// GS ( J
				29, 40, 74, 2, 0, 2, 0,								// GS ( J
			};
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// Marks power-failure reporting as wanted. This lets function type 113 be queried and can
		// trigger updateFactorySetting.
		m_iSetPowerReporting = 1;
	}
	
	// メモリースイッチ設定値の設定
	@Override
	protected void setMemorySwitchSetting(int iSetting)
	{
		// iSetting is ignored; the default memory switch is always 0.
		m_objSetting.setDefaultMemSwitch(0);
	}

	/**
	 * <p>デバイスとの接続確立時の機器情報取得処理</p>
	 *
	 * @param bFlag
	 * detailIOCheckModeProperty プロパティの設定値
	 *
	 */
	@Override
	public void checkDetailInformation(boolean bFlag)
	{
		super.checkDetailInformation(bFlag);
		if(bFlag)
		{
			// When detail checking is on, the list also includes types 65 to 68.
			m_abyGSISupportFunction = new byte[]
				{
					1, 2, 3, 65, 66, 67, 68, 69, 112, 113,
				};
		}
		else
		{
			m_abyGSISupportFunction = new byte[]
				{
					1, 2, 3, 69, 112, 113,
				};
		}
	}
	
	/**
	 * <p>ファームバージョン確認</P>
	 * <p>IDからファームバージョンを解析する。</p>
	 * <p>サポートしている機能の設定を行う。
	 * ファームによって実装されている機能が異なるため、取得したファームバージョンによって出来る事と、出来ない事を判断し、ローカルに保存。</p>
	 * 
	 */
	@Override
	protected void analyzeFirmwareVersionByID()
	{
		// ファームIDチェック
		if (m_objDeviceInfo.getFirmID() < 68)
		{
			// For firmware IDs below 68, features are removed and the offline-response command is
			// emptied.
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(524288);
			m_objDeviceInfo.removeOtherFunction(2097152);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

			m_abyOfflineResponseSetting = new byte[0];
			// Setting -1 stops type 113 from being queried and keeps power reporting from
			// triggering updateFactorySetting.
			m_iSetPowerReporting = -1;

			// Flag 4194304 is removed only for port type 0.
			if (m_iPortType == 0)
			{
				TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.removeOtherFunction(4194304);
				TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
		
		// 古いファームの場合、記録紙サイズを80mmとする.
		if (m_objDeviceInfo.getFirmID() < 43)
		{
			// Applies independently of the check above, so ID 40 gets both effects while ID 50
			// gets only the first.
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(8000);
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	// レスポンス種類の確認（ファンクションタイプ）
	@Override
	protected int checkPrinterFuncResType(int iFunctionType)
	{
		// -1 means no query; 112 is always queried, while 113 is queried only while a
		// power-reporting change is pending.
		int iResType = -1;

		switch( iFunctionType )
		{
		case 112:
			iResType = 8;
			break;

		case 113:
			if (m_iSetPowerReporting != -1)
			{
				iResType = 8;
			}
			break;

		default:
			// 親処理実行
			iResType = super.checkPrinterFuncResType(iFunctionType);
			break;
		}
		return iResType;
	}

	// プリンタ機能のレスポンスデータの解析
	@Override
	protected void analyzePrinterFunction( int iFunctionType, byte[] abyData) throws JposException
	{
		try
		{
			switch( iFunctionType )
			{
			case 112:
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// Character '1' at index 1 means 5800, anything else 8000. Data shorter than 2
				// bytes throws, which the generic catch turns into a JPOS_E_FAILURE.
				if ( abyData[1] == '1' )
				{
					m_objDeviceInfo.setDeviceRecPaperSize(5800);
				}
				else
				{
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				}
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// Stores the single reply character under the "TM.PrinterID.112" key in the port
				// handler.
				GetPHInfomation.setDeviceInformation(
					"TM.PrinterID.112", new String(abyData, 1, 1), 1611071503, m_objPortControl);
				break;

			case 113:
				// If the device already matches the wanted state (flag '1' with 1, or not '1' with
				// 0), the setting is cleared to -1 so no factory rewrite is made.
				if ( abyData[1] == '1' )	// パワーフェイルフラグ
				{
					if (m_iSetPowerReporting == 1)
					{
						m_iSetPowerReporting = -1;
					}
				}
				else
				{
					if (m_iSetPowerReporting == 0)
					{
						m_iSetPowerReporting = -1;
					}
				}
				break;

			default:
				// 親処理実行
				super.analyzePrinterFunction( iFunctionType, abyData);
				break;
			}
		}
		catch (JposException jex)
		{
			// Rethrown unchanged, so only other exceptions are wrapped as a failure.
			throw jex;
		}
		catch (Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	// ユーザー設定変更の反映
	@Override
	protected void updateFactorySetting() throws JposException
	{
		// パワーフェイル検知設定または記録紙サイズの指定があれば、
		// ユーザー設定変更コマンドを実行する。
		if ((m_iSetPowerReporting != -1) ||
			(m_objInitializeSetting.getReceiptPaperSize() != -1))
		{
			// The device ID is placed into both the entry and exit sequences.
			int iId = m_objDeviceInfo.getDeviceID();
			byte[] abyEntryFactorySetting =
				{
					0x1c, '|', 0x7f, (byte)iId, 1, (byte)0xfe, (byte)0x80, 0x00, 0x00
				};
			byte[] abySetFactorySetting =
				{
					0x1d, '(', 'C', 0x06, 0x00, 0x00, 0x01, (byte)0x80, '#', '4', 'B' 
				};

			byte[] abyExitFactorySetting =
				{
					0x1c, '|', 0x7f, (byte)iId, 2, (byte)0xfd, 0x01, 0x00, 0x00
				};

			// For 0, the last byte changes from 'B' (0x42) to 0x40.
			if (m_iSetPowerReporting == 0)
			{
				abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
			}

			// A configured receipt paper size wins; otherwise the device's current size is used.
			int iPaperSizePermitted = m_objInitializeSetting.getReceiptPaperSize();
			if (iPaperSizePermitted == -1)
			{
				iPaperSizePermitted = m_objDeviceInfo.getDeviceRecPaperSize();
			}
			// Setting bit 0x01 turns 0x42 into 0x43 (reporting on) and 0x40 into 0x41 (reporting
			// off) for 5800 paper.
			if (iPaperSizePermitted == 5800)
			{
				abySetFactorySetting[abySetFactorySetting.length - 1] |= 0x01;
			}

			ByteArrayOutputStream baosData = new ByteArrayOutputStream();
			try
			{
				baosData.write( abyEntryFactorySetting );
				baosData.write( abySetFactorySetting );
				baosData.write( abyExitFactorySetting );
			}
			catch ( IOException ex )
			{
				// バイト配列書き込みエラー、発生しない
			}

			// リセット待ち準備.
			m_objPower.startDeviceResetRequest();
			try
			{
				outputData( baosData.toByteArray(), true);
				// リセット待ち.
				m_objPower.waitDeviceReset();
			}
			catch (JposException jex)
			{
				m_objPower.cancelWait();
				throw jex;
			}

			// Cleared only after the reset completes; after an exception the pending value stays.
			m_iSetPowerReporting = -1;
		}
	}
	
	// プリンタの設定を決定する
	@Override
	protected void decidePrinterSetting() throws JposException
	{
		// A configured size other than -1 overrides the size read from the device.
		if (m_objInitializeSetting.getReceiptPaperSize() != -1)
		{
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	// ASB関連の情報を初期化する
	@Override
	protected void initializeASBInformation()
	{
		try
		{
			TraceWriter.println(
				"m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);

			// Assigns a fixed bit value to each status category; if the setter rejects one, the
			// catch only writes the closing trace line.
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);
			m_PrinterStateCapStruct.setASB_RecEnd(2048);
			TraceWriter.println(
				"m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
		catch (IllegalParameterException ex)
		{
			// ここには来ない はず
			TraceWriter.println(
				"m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}

}
