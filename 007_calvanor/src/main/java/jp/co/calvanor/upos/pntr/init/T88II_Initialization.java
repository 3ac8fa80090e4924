package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * プリンタの初期化処理クラス （モデル:T88II）
 */
public class T88II_Initialization extends AbstractPrinterInitialization
{
	/* ======================================================================= */
	/*  メンバ変数                                                             */
	/* ======================================================================= */
	/**
	 * パワーオフ通知設定値
	 */
	protected int m_iSetPowerReporting = -1;	/*-1:なし、0:パワーオフ通知なし、1:パワーオフ通知あり*/

	/* ======================================================================= */
	/*  初期化処理                                                             */
	/* ======================================================================= */
	/**
	 * オブジェクトの初期化を行う。
	 * 
	 * @param  iPortType ポートタイプ
	 * 
	 */
	protected void initializeObject( int iPortType )
	{
		/* その他機能のサポート設定 */
		m_iOtherFunction		|= 0x80000;
		m_iOtherFunction		|= 0x100000;
		m_iOtherFunction		|= 0x200000;
		// OR keeps bits already set. Port types 1, 3 and 5 lose 0x2000 and 0x4000 below, and a low
		// firmware ID can later clear more of these bits.
		m_iOtherFunction		|= 0x2000;
		m_iOtherFunction		|= 0x4000;
		m_iOtherFunction		|= 0x400000;

		/* GS I でサポートする機能のデフォルト値 */
		m_abyGSISupportFunction = new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x45, (byte)0x70, (byte)0x71};

		m_abyDLEEOTSupportFunction = new byte[][]{{0x01},{0x02},{0x03},{0x04}};

		// The single row sends GS P, ESC c 3 and ESC c 4 together as one setting command.
		m_abySettingCommand = new byte[][]
			{
			 // 設定コマンド
			 {0x1D, 0x50, (byte)0xB4, (byte)0xB4,	// GS P
			  0x1B, 0x63, 0x33, 0x00,			// ESC c 3
			  0x1B, 0x63, 0x34, 0x00}			// ESC c 4
			};

		/* プリンタの紙サイズ */	
		m_iDeviceRecPaperSize = 0; 
		
		/* オフライン設定のレスポンスデフォルト値 */
		if (iPortType == 1 || iPortType == 3 || iPortType == 5)
		{
			// The two branches differ only in the last parameter byte of each of the three
			// commands.
			m_abyOfflineResponseSetting = new byte[]{(byte)0x1D, 0x28, 0x48, 3, 0, 0x31, 0x30, 0x00, 0x1D, 0x28, 0x4A, 2, 0, 0x01, 0x00, 0x1D, 0x28, 0x4A,
			2, 0, 0x02, 0x00};
			m_iOtherFunction &= ~0x2000;
			m_iOtherFunction &= ~0x4000;
		}
		else
		{
			m_abyOfflineResponseSetting = new byte[]{(byte)0x1D, 0x28, 0x48, 3, 0, 0x31, 0x30, 0x01, 0x1D, 0x28, 0x4A, 2, 0, 0x01, 0x01, 0x1D, 0x28, 0x4A,
			2, 0, 0x02, 0x01};
		}
		
		// Starting at 1 asks for query 113; analyzeFirmwareVersionByID or a matching reply can
		// return it to -1.
		m_iSetPowerReporting = 1;
  }


	
	/**
	 * デフォルトのメモリスイッチの値を設定する。
	 * 
	 * @param  iSetting m_iDefaultMemSwitchの初期設定値
	 */
	protected void setMemorySwitchSetting(int iSetting)
	{
		// The default memory switch is set to 0 whatever iSetting holds.
		this.m_iDefaultMemSwitch = 0;
	}

	/* ======================================================================= */
	/*  プロトコル解析（デバイス情報取得系）                                   */
	/* ======================================================================= */
	/**
	 * 詳細情報を取得する。
	 *
	 * @param bFlag フラグ
	 */
	public void checkDetailInformation(boolean bFlag)
	{
		// The base runs first so the model list below replaces its result; true gives ten entries
		// and false gives six.
		super.checkDetailInformation(bFlag);

		if (bFlag)
		/* 拡張機能を含めて設定する */
		m_abyGSISupportFunction = new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, 0x41, 0x42, 0x43, 0x44, (byte)0x45, (byte)0x70, (byte)0x71};
		else
		/* 標準機能のみ設定する */
		m_abyGSISupportFunction = new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x45, (byte)0x70, (byte)0x71};
  }

	
	/**
	 * ファームバージョンからの判定（機種別の初期化処理など）
	 */
	protected void analyzeFirmwareVersionByID()
	{
		// Firmware ID 60 meets only this first block, ID 40 meets both blocks, and ID 68 or higher
		// changes nothing.
		if (this.m_iFirmID < 68)
		{
			/* ファームID 68未満の場合は一部機能とオフライン応答設定を無効にする */
			super.m_iOtherFunction &= ~0x80000;
			super.m_iOtherFunction &= ~0x200000;
			super.m_iOtherFunction &= ~0x2000;
			super.m_iOtherFunction &= ~0x4000;
			// An empty array, not null, means no offline-response commands.
			this.m_abyOfflineResponseSetting = new byte[]{};
			// With -1, query 113 is skipped, and updateFactorySetting returns early if no paper
			// size was given either.
			this.m_iSetPowerReporting = -1;
			// 0x400000 is removed only on port type 0.
			if ( this.m_iPortType == 0 )
				super.m_iOtherFunction &= ~0x400000;
		}
		if ( this.m_iFirmID < 43 )
		{
			/* プリンタ印字幅は80mmとする */
			this.m_iDeviceRecPaperSize =  8000;
		}
	}

	/* ======================================================================= */
	/*  プロトコル解析（便利機能設定系）                                       */
	/* ======================================================================= */
	/**
	 * 機能コマンドのレスポンスタイプを返却する。
	 * 
	 * @param	iFunctionType 　機能種別
	 */
	protected int checkPrinterFuncResType(int iFunctionType)
	{
    // -1 tells the caller that this function type needs no query.
    int iResponseType = -1;

		switch( iFunctionType )
		{
			// Unlike the T70 class, paper size is function 112 and uses the same 0x5F header type
			// as 113.
			case 112:
				/* 用紙サイズが未取得の場合は取得処理  */
				if ( this.m_iDeviceRecPaperSize == 0 )
					iResponseType = PrinterResponseConst.PTR_INPUT_RES_5FH_HEAD;
				break;
			case 113:
				// 113 is queried only while a power-off change is pending.
				if (this.m_iSetPowerReporting != -1)
					iResponseType = PrinterResponseConst.PTR_INPUT_RES_5FH_HEAD;
				break;
			default:
				iResponseType = super.checkPrinterFuncResType(iFunctionType);
				break;
		}
		return iResponseType;
	}

	/**
	 * レシープトラック種別の機能を解析する
	 *
	 * @param	iFunctionType 　機能種別
	 * @param	abyData 　レスポンスデータ
	 * @throws	JposException 
	 */
	protected void analyzePrinterFunction( int iFunctionType, byte[] abyData )
		throws JposException
	{
		try 
		{
			switch( iFunctionType )
			{
				case 112:
					// Only 0x31 in byte 1 selects 5800; any other value selects 8000.
					if ( abyData[1] == 0x31 )									// 有効
					{
						/* 58mm幅を設定する */
						this.m_iDeviceRecPaperSize = 5800 ;
					}
					else														// 無効
					{
						/* 80mm幅を設定する */
						this.m_iDeviceRecPaperSize = 8000 ;
					}
					break;
				case 113:
					// The pending value is cleared only when the printer already matches it, so a
					// pending 0 against 0x31 is still written later.
					if (abyData[1] == 0x31)
					{
						/* パワーオフ通知ON */
						/* ユーザがONを指定している場合は設定不要なのでNO SETTINGに戻す */
						if (this.m_iSetPowerReporting == 1)
							this.m_iSetPowerReporting = -1;
					}
					else
					{
						/* パワーオフ通知OFF */
						/* ユーザがOFFを指定している場合は設定不要なのでNO SETTINGに戻す */
						if (this.m_iSetPowerReporting == 0)
							this.m_iSetPowerReporting = -1;
					}
					break;
				default:
					super.analyzePrinterFunction(iFunctionType, abyData);
					break;
			}
		} 
		catch (JposException jex)
		{
			throw jex;				/* JposExceptionはそのまま再送出 */
		}
		catch (Exception ex)
		{
			// Other exceptions, such as an index error from a short reply, become JPOS_E_FAILURE
			// with the original as the cause.
			throw new JposException( JposConst.JPOS_E_FAILURE,
			                         0,
									"No response from the device.", ex );
		}
	}

	/* ======================================================================= */
	/*  プロトコル解析（初期設定・オフライン回復系）                           */
	/* ======================================================================= */
	/**
	 * プリンタ初期化設定を行う。
	 */
	protected void updateFactorySetting() throws JposException
	{
		byte[] abyEntryFactorySetting = {
			0x1C, 0x7C, 0x7F, (byte)m_iDeviceID, 0x01, (byte)0xFE, (byte)0x80, 0x00, 0x00
			};
		// The last byte stays 0x42 when no off is requested, becomes 0x40 for off, and has 0x01
		// OR'd in for 5800: off with 5800 gives 0x41.
		byte[] abySetFactorySetting = {
			0x1D, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42
			};
		byte[] abyExitFactorySetting = {
			0x1C, 0x7C, 0x7F, (byte)m_iDeviceID, 0x02, (byte)0xFD, 0x01, 0x00, 0x00
			};

		/* パワーオフ通知が設定されていない場合、かつ用紙サイズが設定されていない場合は何もしない */
		if ( (m_iSetPowerReporting == -1) && (m_iReceiptPaperSize == -1) )
			return;

		/* パワーオフ通知設定 */
		if (m_iSetPowerReporting == 0)
		{
			/* OFF */
			abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
		}

		/* 用紙サイズ設定 */
		int iRecPaperSize = m_iReceiptPaperSize;

		// Without a user size, the reported or firmware-forced device size picks the bit; a forced
		// 8000 leaves it clear.
		if (m_iReceiptPaperSize == -1)
			iRecPaperSize = m_iDeviceRecPaperSize;	// 未指定の場合はデバイスの用紙サイズを使用

		if (iRecPaperSize == 5800)
			abySetFactorySetting[abySetFactorySetting.length - 1] |= (byte)0x01;

		synchronized( m_lockResponse )
		{
			// The three frames are joined into one buffer and sent in a single write under the
			// response lock.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			try
			{
				baos.write(abyEntryFactorySetting);
				baos.write(abySetFactorySetting);
				baos.write(abyExitFactorySetting);
			}
			catch(IOException ioe)
			{
			}

			// Both flags are set before the send, so they are in place when the write and
			// waitDeviceReset run.
			m_lOfflineTime = 0;

			// デバイスの更新中は待たなければいけない旨のオンオフ。
			this.m_bWaitingOnline = true;

			super.outputData(baos.toByteArray(),true);

			/* 設定更新中はレスポンスを待つ */
			super.waitDeviceReset();
		}

		// 一度でもやっておけばOKなフラグなのでここで元に戻す
		m_iSetPowerReporting = -1;
	}

	/* ======================================================================= */
	/*  プロトコル解析（その他）                                               */
	/* ======================================================================= */
	/**
	 * プリンタにアクセスし、読み込んだ情報に基づいて、プリンタ設定を行う。<br>
	 */
	protected void decidePrinterSetting() 
		throws JposException
	{
		/* 用紙サイズの指定がある場合はその値を使用する */
		if ( m_iReceiptPaperSize != -1 )
		{
			// A user-given size replaces the device value; -1 keeps what the device reported or
			// what the firmware check forced.
			m_iDeviceRecPaperSize	= m_iReceiptPaperSize;
		}
	}

	/**
	 * ＡＳＢの設定を行う。
	 */
	protected void initializeASBInformation()
	{
		try
		{
			// Base values come first, then each mask below overwrites its own entry. An
			// IllegalParameterException skips the remaining setters without reporting.
			super.initializeASBInformation();

			m_PrinterStateCapStruct.setASB_Offline(         0x08000000);
			m_PrinterStateCapStruct.setASB_Cover(           0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed(       0x40000000);
			m_PrinterStateCapStruct.setASB_Autocutter(      0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(   0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(   0x00400000);
			m_PrinterStateCapStruct.setASB_RecNearEnd(      0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd(          0x00000800);

		} catch( IllegalParameterException e) {}
	}
}
