/*
 * Model-specific printer initialization layered on AbstractPrinterInitialization. initializeObject
 * sets function flag bits, command byte arrays and memory switch defaults, and then narrows them
 * by port type. Later hooks read the receipt paper width from the device, build a width-change
 * command when the configured width differs, map realtime status bytes onto ASB bits, and parse a
 * function-info response into m_lTypeInfoB. Slip bit 0x04 set by checkTypeInfoB is what lets
 * checkPrinterFunction install the extended ASB command.
 */
package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

public class J7000_Initialization extends AbstractPrinterInitialization
{
/************************************************************************/
/*** インスタンス変数													***/
/************************************************************************/
	protected	long		m_lTypeInfoB = -2147483648L;

	/**
	 * Ports 1, 3 and 5 clear cutter bits 0x2000 and 0x4000 set here, and ports 2, 3 and 5 clear
	 * feed bit 0x400000. So ports 3 and 5 lose all three bits.
	 */
	protected void initializeObject(int iPortType)
	{
		// NO11:インテリジェントＴＯＦカットモードサポートフラグ
		m_iOtherFunction |= 0x80000;
		// NO14:複写式ロール紙使用可否
		m_iOtherFunction |= 0x100000;
		// NO15:片面寒冷紙巻き取りモータ有無
		m_iOtherFunction |= 0x200000;
		// NO5:マガジンタイプオートカッタ動作有無
		m_iOtherFunction |= 0x2000;
		// NO6:複合式オートカッタカッタ切り替えコマンドサポートフラグ
		m_iOtherFunction |= 0x4000;
		// NO17:ＣＯＶＥＲ ＯＰＥＮでペーパーフィード動作可否
		m_iOtherFunction |= 0x400000;
		// NO31:スリップ印字時のマクロ登録サポートフラグ
		m_iSlipFunction |= 0x01;

		//ロール紙幅指定チェック用の初期化  ='0'は内部処理用非印字
		m_iDeviceRecPaperSize = 0;

		//自動ステータス起動下のコマンド
		m_abyASBCommand = new byte[] {	0x1D, 0x28, 0x42 , 0x05 , 0x00 , 0x61 , 0x31 , 0x2C, 0x33, 0x2D, 0x1D , 0x61, (byte)0xff} ;
		m_abyInkASBCommand = new byte[] {	0x1D, 0x6A, (byte)0xff};
		//GetType情報関係初期化
		m_abyGSISupportFunction           = new byte[] {0x01, 0x03 , 0x21,0x70};
		// Entries are matched by position: index 7 is deliberately empty, and a subclass replaces
		// index 8.
		m_abyDLEEOTSupportFunction        = new byte[][] {new byte[] {0x00, 0x01}, new byte[] {0x01}, new byte[] {0x02}, new byte[] {0x03}, new byte[] {0x04}, new byte[] {0x05}, new byte[] {0x07, 0x01}, new byte[] {}, new byte[] {0x08, 0x01}};

		//Memory Switch設定関係初期化
		m_abyGetMemSWCommand = new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};

		m_abyMemSWSupportNo      = new byte[] {0x01, 0x02, 0x08};
		// Switch bits are stored as the characters '0' and '1'; row 0 bit 7 is forced back to '0'
		// further down for ports 2, 3 and 5.
		m_abyMemorySwitch[0][7] = '1';
		m_abyMemorySwitch[7][0] = '0';
		m_abyMemorySwitch[0][5] = '0';
		m_abyMemorySwitch[0][4] = '0';
		m_abyMemorySwitch[0][3] = '0';

		//リアルタイムコマンドキー有効
		m_abyGetKeyCodeCommand = new byte[] {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};

		m_abySettingCommand = new byte[][]{	{0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x00},			//オートバーコード,共通テーブル
			{0x1B, 0x63, 0x31, 0x02, 0x1D, 0x50, (byte)0xB4, (byte)0xB4},	//黒マークなし、白マーク（文書切り替え）
			{0x1B, 0x63, 0x31, 0x04, 0x1D, 0x50, (byte)0xB4, (byte)0xB4}};	//黒マークあり（文書切り替え)



		//オフライン解除応答
		if((iPortType == 1) || (iPortType == 3) || (iPortType == 5))
		{
			// The two offline-response variants differ only in bytes 7, 14 and 21 (0x00 here, 0x01
			// in the else branch); the final block is identical.
			m_abyOfflineResponseSetting = new byte[] {	0x1D, 0x28, 0x48 , 0x03 , 0x00 , 0x31 , 0x30 , 0x00,
				0x1D, 0x28, 0x4A , 0x02 , 0x00 , 0x01 , 0x00,
				0x1D, 0x28, 0x4A , 0x02 , 0x00 , 0x02 , 0x00,
				0x1D, 0x28, 0x4A , 0x02 , 0x00 , 0x50 , 0x01};
			m_iOtherFunction &= ~0x2000;
			m_iOtherFunction &= ~0x4000;
		}
		else
		{
			m_abyOfflineResponseSetting = new byte[] {	0x1D, 0x28, 0x48 , 0x03 , 0x00 , 0x31 , 0x30 , 0x01,
				0x1D, 0x28, 0x4A , 0x02 , 0x00 , 0x01 , 0x01,
				0x1D, 0x28, 0x4A , 0x02 , 0x00 , 0x02 , 0x01,
				0x1D, 0x28, 0x4A , 0x02 , 0x00 , 0x50 , 0x01};
		}

		//カバーオープン状態でのペーパーフィード
		if((iPortType == 2) || (iPortType == 5) || (iPortType == 3))
		{
			m_iOtherFunction &= ~0x400000;
			m_abyMemorySwitch[0][7] = '0';
		}
	}

	/**
	 * Only the value 1 changes anything, in createMemorySwitchCommand.
	 */
	protected void setMemorySwitchSetting(int iSetting)
	{
		m_iDefaultMemSwitch = iSetting;
	}


	/**
	 * With a BF sensor, codes 0x41 to 0x44 are inserted before 0x70; without one, the list is
	 * reset to the four-entry default from initializeObject.
	 */
	public void checkDetailInformation(boolean bHaveBFSensor)
	{
		//スーパー初期化
		super.checkDetailInformation(bHaveBFSensor);

		// NO13:BFセンサ有無
		if(bHaveBFSensor)
		{
			m_abyGSISupportFunction           = new byte[] {0x01, 0x03 , 0x21,0x41,0x42,0x43,0x44,0x70};
		}
		else
		{
			m_abyGSISupportFunction           = new byte[] {0x01, 0x03 , 0x21,0x70};
		}
	}

	protected void checkPrinterFunction() throws JposException
	{
		//スーパー初期化
		super.checkPrinterFunction();

		// Bit 0x04 comes from checkTypeInfoB. If neither slip bit is set, m_abyExtASBCommand keeps
		// whatever value it had before.
		if(((m_iSlipFunction & 0x08) != 0)||
				((m_iSlipFunction & 0x04) != 0))
		{
			m_abyExtASBCommand = new byte[] {0x1C, 0x28, 0x65, 0x02 , 0x00 , 0x33 ,(byte)0xFF};

			try
			{
				if((m_iSlipFunction & 0x08) != 0)
				{
					m_PrinterStateCapStruct.setExtASB_SelectMICR(0x01000000);
				}
				if((m_iSlipFunction & 0x04) != 0)
				{
					m_PrinterStateCapStruct.setExtASB_SelectReverse(0x20000000);
				}
			}
			catch(IllegalParameterException ex)
			{
			}
		}
	}

	/**
	 * The device is queried only while the width is still 0. After a timeout it stays 0, so a
	 * later call asks again.
	 */
	protected void checkUserSetting() throws JposException
	{
		byte[] abyPaperWidthCommand = new byte[]{0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x03};

		if (m_iDeviceRecPaperSize == 0)
		{
			// The lock keeps setting the wait mode, sending and waiting together, so another
			// sender cannot consume this response.
			synchronized (m_lockResponse)
			{
				setWaitResponceMode(7);
				outputData(abyPaperWidthCommand, true);
				waitResponse(7, m_lTimeout);
				// Byte 4 is read below, so at least five bytes are required.
				if ((m_abyResponseData == null) || (m_abyResponseData.length < 5))
				{
					resetWaitResponceMode();
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
					"Could not complete processing within the given amount of time.");
				}
				// 応答!
	  			switch(m_abyResponseData[4])
	  			{
	  				// Codes 0x33, 0x35 and any unlisted byte all give 7600. For example, a
	  				// response with byte 4 = 0x36 gives 8200.
	  				case 0x32:
	  					m_iDeviceRecPaperSize = 5800;	//58mm
	  					break;
	  				case 0x33:
	  					m_iDeviceRecPaperSize = 7600;	//76mm
	  					break;
	  				case 0x34:
	  					m_iDeviceRecPaperSize = 7000;	//70mm
	  					break;
	  				case 0x35:
	  					m_iDeviceRecPaperSize = 7600;	//76mm
	  					break;
	  				case 0x36:
	  					m_iDeviceRecPaperSize = 8200;	//82mm
	  					break;
	  				default:
	  					m_iDeviceRecPaperSize = 7600;	//76mm
	  			}
			}
		} //if
	} //checkUserSetting



	/**
	 * This model performs no factory-setting update.
	 */
	protected void updateFactorySetting() throws JposException
	{
	}

	protected byte[] createMemorySwitchCommand() throws JposException
	{

		// For setting 1, rows 0, 1 and 7 are replaced entirely before the base class builds the
		// command. This overrides the single bits set in initializeObject.
		if(m_iDefaultMemSwitch == 1)
		{
			m_abyMemorySwitch[0] = new byte[] {'2','2','2','0','0','0','2','0'};
			m_abyMemorySwitch[1] = new byte[] {'2','2','2','2','2','2','1','2'};
			m_abyMemorySwitch[7] = new byte[] {'0','0','0','2','2','2','2','2'};

		}
		byte [] abySettingCommand = super.createMemorySwitchCommand();

		// An empty command is an error only for setting 1; for other settings it is returned as
		// is.
		if((m_iDefaultMemSwitch == 1) &&
			(abySettingCommand.length == 0))
		{
			throw new JposException(JposConst.JPOS_E_FAILURE,0,
			"The setting is not supported.");

		}

		return abySettingCommand;
	}


	/**
	 * Returns an empty array when the configured width is -1, equals the device width, or is not
	 * one of the four supported widths. Example: configured 7000 with device 7600 gives nine bytes
	 * with byte 7 = 0x04.
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] abySetUserSetting = null;



		//ロール用紙サイズについて
		if((m_iDeviceRecPaperSize != m_iReceiptPaperSize) &&
			(m_iReceiptPaperSize != -1))
		{
			abySetUserSetting = new byte[] { 0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x03, 0x00 , 0x00};
			switch(m_iReceiptPaperSize)
			{
				case 5800: //58mm
					abySetUserSetting[7] = 0x02;
					break;
				case 7000: //70mm
					abySetUserSetting[7] = 0x04;
					break;
				case 7600: //76mm
					// Writes 0x05 for 76 mm, although the device reports 76 mm as either 0x33 or
					// 0x35.
					abySetUserSetting[7] = 0x05;
					break;
				case 8200: //82mm
					abySetUserSetting[7] = 0x06;
					break;
				default:
					//エラー
					return baos.toByteArray();
			}
			// The catch only satisfies the checked signature; writing to an in-memory stream does
			// not fail here.
			try
			{
				baos.write(abySetUserSetting);
			}
			catch(IOException ex)
			{
			}
		}


		return baos.toByteArray();
	}

	protected void decidePrinterSetting() throws JposException
	{

		//ロールペーパーの幅
		if(m_iReceiptPaperSize != -1)
		{
			// Once the device width equals the configured width, createOtherUserSettingCommand
			// produces nothing. A value of -1 keeps the width read from the device.
			m_iDeviceRecPaperSize = m_iReceiptPaperSize;
		}

	}

	/**
	 * リアルタイムコマンド受信時のASB情報の変換を行う。
	 *
	 * @param iFunctionType ファンクションタイプ
	 * @param iOptionCommand アイテム指定オプション
	 * @param bData ASB情報
	 */
	protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData)
	{
		switch (iFunctionType)
		{
			case 0: // プリンタリアルタイムステータス
				// Other option values for type 0 change nothing and are not passed to the base
				// class.
				if (iOptionCommand == 0x01)	// ステータス伝送
				{
					if ((bData & 0x08) != 0) // オフライン
					{
						m_iASB |= 0x0000040;
					}
					else
					{
						m_iASB &= ~0x0000040;
					}
				}
				break;
			case 4: // 黒マークステータス
				// Example: bData 0x48 sets both ASB bits 0x100 and 0x400, and bData 0x00 clears
				// both.
				if ((bData & 0x08) != 0)
				{
					m_iASB |= 0x00100;
				}
				else
				{
					m_iASB &= ~0x00100;
				}

				if ((bData & 0x40) != 0)
				{
					m_iASB |= 0x00400;
				}
				else
				{
					m_iASB &= ~0x00400;
				}
				break;
			default:
				super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
				break;
		}
	}

	protected void initializeASBInformation()
	{
		try
		{
			// The base defaults are set first and then overridden. If any setter throws, the
			// remaining setters, including the cartridge count, are skipped.
			super.initializeASBInformation();

			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			//ペーパーフィードボタンステータス
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
			m_PrinterStateCapStruct.setASB_FeedButton(0x00020000);
			m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
			//
			//詳細情報→ロール紙1個別
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000100);
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000400);
			//
			//詳細情報→ロール紙2個別
			m_PrinterStateCapStruct.setASB_SlipNearEnd(0x00004000);
			m_PrinterStateCapStruct.setASB_TOF(0x00002000);
			m_PrinterStateCapStruct.setASB_BOF(0x00004000);
			//
			m_PrinterStateCapStruct.setASB_SelectSlip(0x00000001);
			//
			m_PrinterStateCapStruct.setASB_PrintableSlip(0x00000002);
			//
			//排出動作（オートカッタ動作）状態
			m_PrinterStateCapStruct.setASB_Ejection(0x00000040);
			//待機状態
			m_PrinterStateCapStruct.setASB_WaitInsertion(0x00000200);
			m_PrinterStateCapStruct.setASB_WaitRemoval(0x00000800);

			m_PrinterStateCapStruct.setCartridgeNumber(1);
		}
		catch (IllegalParameterException e)
		{
		}
	}

	protected void analyzePrinterFunction(int iFuncType, byte[] abyFunc) throws JposException
	{
		try
		{
			switch(iFuncType)
			{
				case 112:	//GS I bコマンド
					m_lTypeInfoB = 0;
					// Skips the first and last bytes and packs the rest little-endian. Example:
					// {x, 0x02, 0x00, y} gives 0x02, which enables slip bit 0x04. With two bytes
					// or fewer the loop does not run, the result is 0, and the sentinel is
					// cleared.
					for(int iCount = 1 ; iCount < (abyFunc.length - 1) ; iCount ++)
					{
						m_lTypeInfoB |= (long)((abyFunc[iCount] & 0xff) << (8 * (iCount - 1)));
					}
					checkTypeInfoB(m_lTypeInfoB);
					break;
				default:
					super.analyzePrinterFunction(iFuncType, abyFunc);
					break;
			}
		}
		catch(Exception ex)
		{
			// Any exception here, including one from the base class, is reported as a device
			// failure.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,
				"No response from the device.", ex);
		}
	}

	/**
	 * GS I bで取得した機能情報から機能フラグを設定する
	 */
	protected void checkTypeInfoB(long lTypeInfo)
	{
		// Only sets slip bit 0x04 and never clears it.
		if((lTypeInfo & 0x00000002) != 0)
		{	//単票印字機能あり
			m_iSlipFunction |= 0x04;
		}

	}

	protected int checkPrinterFuncResType(int iFuncType)
	{

		int iReturnType = -1;

		switch(iFuncType)
		{
			case	112:	//GS I bコマンド
				// Returns 8 only while the info is still unread; once it has been parsed, type 112
				// yields -1.
				if(m_lTypeInfoB == -2147483648L)
				{
					//まだ未チェック
					iReturnType = 8;
				}
				break;

			default:	//規定の数値
				iReturnType = super.checkPrinterFuncResType(iFuncType);
		}
		return iReturnType;
	}
}
