package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

import jp.co.calvanor.pos.comm.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * m_iSetPowerReporting is this class's own field: -1 means no change is pending, 0 means off and 1
 * means on. initializeObject sets it to 1, and analyzePrinterFunction or updateFactorySetting
 * returns it to -1 once nothing is left to write.
 */
public class T70_Initialization extends AbstractPrinterInitialization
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
		// Each bit is OR'd in so bits already set are kept. 0x2000 and 0x4000 are cleared again
		// below for port types 1, 3 and 5.
		m_iOtherFunction		|= 0x2000;
		m_iOtherFunction		|= 0x4000;
		m_iOtherFunction		|= 0x400000;

		/* GS I でサポートする機能のデフォルト値 */
		m_abyGSISupportFunction = new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x45, (byte)0x6e, (byte)0x71};

		m_abyDLEEOTSupportFunction = new byte[][]{{0x01},{0x02},{0x03},{0x04}};

		// There is one row, so GS P, ESC c 3 and ESC c 4 go out together as a single setting
		// command.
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
			// For port types 1, 3 and 5, the three commands differ from the other branch only in
			// their last parameter byte (0x00 here, 0x01 there), and the two feature bits set
			// above are removed.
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
		
		// Starting at 1 makes checkPrinterFuncResType request query 113. If the printer already
		// reports power-off, analyzePrinterFunction drops this to -1 and no write follows.
		m_iSetPowerReporting = 1;
  }

	/**
	 * 共通の初期化処理を行う。
	 */
	protected void initializeCommon() throws JposException
	{
		/* PortHandlerにInitStructを引数に渡すタイプであれば先にInitialize */
		if ( m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct )
			this.checkPortHandlerInitialized();

		/* デバイス情報の取得	*/
		this.getDeviceInformation();

		/* デバイスの初期化	*/
		this.resetPrinter();

		/* プリンタのステータスを取得する。 */
		this.getPrinterStatus(false);

		/* 接続されているデバイスがＥＰＳＯＮ製プリンタかチェックする */
		this.checkMakerDeviceForPCS();

		/* 機種別機能チェック */
		this.checkPrinterFunction();

		/* プリンタ設定のチェック */
		this.checkPrinterSetting();
		
		/* プリンタ設定の更新 */
		this.updatePrinterSetting();

		/* プリンタ設定の決定 */
		this.decidePrinterSetting();

		/* プリンタのステータスを取得する。(2度目) */
		this.getPrinterStatus(true);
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
		// The base runs first, so the list assigned below replaces whatever the base put in
		// m_abyGSISupportFunction.
		super.checkDetailInformation(bFlag);

		// true gives ten entries, the standard six plus 0x41 to 0x44; false gives the standard
		// six, the same as the initializeObject default.
		if (bFlag)
			/* 拡張機能を含めて設定する */
			m_abyGSISupportFunction = new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, 0x41, 0x42, 0x43, 0x44, (byte)0x45, (byte)0x6e, (byte)0x71};
		else
			/* 標準機能のみ設定する */
			m_abyGSISupportFunction = new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x45, (byte)0x6e, (byte)0x71};
  }


	/**
	* ファームバージョンからの判定（機種別の初期化処理など）
	*/
	protected void analyzeFirmwareVersionByID() {}

	/* ======================================================================= */
	/*  プロトコル解析（エプソンデバイス接続確認系）                           */
	/* ======================================================================= */
	/**
	 * 接続されているデバイスがＥＰＳＯＮ製かチェックする。
	 */
	protected void checkMakerDevice()
		throws JposException
	{
		// The base maker check runs first; then this class sends its own verification command and
		// checks the echo.
		super.checkMakerDevice();

		Verifiability objVerify = new Verifiability();

		Random r = new Random(System.currentTimeMillis());

		// Masking with 0x7F7F and then 0xFF leaves only the low byte with its top bit cleared, so
		// iParam1 falls in 0 to 127.
		int iParam1 =  r.nextInt() & 0x00007F7F;	/* 解析用ランダム値作成			*/
				iParam1 = iParam1 & 0xFF;			/* 下位１バイトを解析用値とする	*/
		int	iParam2 = iParam1 >> 8;					/* エコー値	*/
		
		byte [] abyCommand= objVerify.getVerifiabilityCommand(49,iParam1,iParam2);
		
		
		// Holding m_lockResponse keeps the send, the wait and the read of m_abyResponseData
		// together against other code that locks the same object.
		synchronized( m_lockResponse )
		{
			try
			{
				/* WaitResponceMode()を呼んでからOutputDataをする */
				super.setWaitResponceMode( 10 );

				/* 検証コマンドを送信する。 */
				super.outputData(abyCommand,true);

				/* 応答待ち */
				super.waitResponse( 10, super.m_lTimeout );
			}
			catch(JposException jex)
			{
				// The wait mode is reset before rethrowing, so a failed exchange does not leave
				// type 10 pending for later responses.
				resetWaitResponceMode();


				throw jex;
			}

			/* 応答データをチェックする	*/
			if ( this.m_abyResponseData == null || this.m_abyResponseData.length < 20 )
			{
				// A reply needs at least 20 bytes because the pattern is read as 16 bytes starting
				// at offset 3.
				throw new JposException( JposConst.JPOS_E_ILLEGAL,
										 1001,
										 "The port name is illegal. or couldn't be connected to the device.");
			}

			// Bytes 3 to 18 are turned into a String with the platform default charset.
			String strResponse = new String(m_abyResponseData,3,16);

			// Any pattern mismatch raises the same error as a missing or short reply.
			if (objVerify.checkPattern(1,iParam1,strResponse) == false)
			{
				throw new JposException( JposConst.JPOS_E_ILLEGAL,
										 1001,
										 "The port name is illegal. or couldn't be connected to the device.");
			} 

		}	
			
	}

	/**
	 * 接続されているデバイスがＥＰＳＯＮ製かチェックする。(ＰＣＳ終了時のチェック用)
	 */
	protected void checkMakerDeviceForPCS()
      throws JposException
  {
		// When the maker check is turned off, the port handler is not queried and no result is
		// written back.
		if ( this.m_bCheckMakerDevice == false )
			return;

		int iRetValue	  = 0;

		byte [] baResult = null;


		// A device-information value is requested from the port handler; only a 4-byte reply is
		// read from it.
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("",0x40040002,this.m_objPortControl);

		int iRecvDataLen = phis.getRecvByte();
		byte [] abyRecvBuffer = phis.getRecvData();

		// A reply of any other length leaves iRetValue at 0, which the switch treats as unknown
		// and skips.
		if ( iRecvDataLen == 4 )
		{
			byte [] baOffset = new byte[iRecvDataLen];

			System.arraycopy(abyRecvBuffer,0,baOffset,0,iRecvDataLen);

			// The four bytes are read little-endian, so {2, 0, 0, 0} gives 2.
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order( ByteOrder.LITTLE_ENDIAN );
			bb.put(baOffset);
			iRetValue = bb.getInt(0);
		}

		// 0 does nothing and 1 fails at once. 2 and 3 both run the full check, and any other value
		// falls out of the switch with no action.
		switch(iRetValue)
		{
			case 0:		/* ＥＰＳＯＮか不明な場合（０）			*/
				break;

			case 1:		/* 接続されていない場合（１）			*/
				throw new JposException( JposConst.JPOS_E_ILLEGAL,
														 1001,
														 "The port name is illegal. or couldn't be connected to the device.");
			case 2:		/* ＥＰＳＯＮデバイス（２）				*/
			case 3:		/* ＥＰＳＯＮデバイス以外（３）			*/
				try
				{
					this.checkMakerDevice();
					baResult = new byte []{0x00, 0x00, 0x00, 0x00};
				}
				catch(JposException jex)
				{
					// A failure records 1 in the first byte; a success records 0.
					baResult = new byte []{0x01, 0x00, 0x00, 0x00};

					throw jex;
				}
				finally
				{
					// In finally, the result is written back on both success and failure before
					// any exception propagates.
					GetPHInfomation.setDeviceInformation("", baResult, 0x60040002, this.m_objPortControl);
				}
				break;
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
			// 110 is queried only while the paper size is still 0, meaning not yet known.
			case 110:
				/* 用紙サイズが未取得の場合は取得処理  */
				if ( this.m_iDeviceRecPaperSize == 0 )
					iResponseType = PrinterResponseConst.PTR_INPUT_RES_3DH_HEAD;
				break;
			// 113 is queried only when a power-off change is pending.
			case 113:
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
				case 110:
					// Bit 0 of byte 2 picks the width: 0x03 gives 5800 and 0x02 gives 8000.
					if ( (abyData[2] & (0x01)) == 0x01 )
					{
						/* 58mm幅を設定する */
						this.m_iDeviceRecPaperSize = 5800 ;
					}
					else
					{
						/* 80mm幅を設定する */
						this.m_iDeviceRecPaperSize = 8000 ;
					}
					break;
				case 113:
					// The pending value is cleared only when the printer already matches it. A
					// pending 0 against a reply of 0x31 stays 0, so updateFactorySetting still
					// writes it.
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
			// Any other exception, such as an index error from a reply that is too short, is
			// wrapped as JPOS_E_FAILURE with the original as its cause.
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
		// The entry and exit frames carry the device ID cast to one byte, so only its low 8 bits
		// are sent.
		byte[] abyEntryFactorySetting = {
			0x1C, 0x7C, 0x7F, (byte)m_iDeviceID, 0x01, (byte)0xFE, (byte)0x80, 0x00, 0x00
			};
		// The last byte carries the setting. It stays 0x42 when no off is requested, becomes 0x40
		// for off, and has 0x01 OR'd in for 58mm: off with 5800 gives 0x41, and on with 5800 gives
		// 0x43.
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

		// When no user size is given, the device size decides the bit; for example, -1 with a
		// device size of 5800 still sets 0x01.
		if (m_iReceiptPaperSize == -1)
			iRecPaperSize = m_iDeviceRecPaperSize;	// 未指定の場合はデバイスの用紙サイズを使用

		if (iRecPaperSize == 5800)
			abySetFactorySetting[abySetFactorySetting.length - 1] |= (byte)0x01;

		synchronized( m_lockResponse )
		{
			// Entry, setting and exit are joined into one buffer so they go out in a single write.
			// A ByteArrayOutputStream does not raise the IOException declared by write.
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

			// The offline time is cleared and waiting-online is set before the send, so both are
			// already in place when the write and waitDeviceReset run.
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

	/**
	 * デフォルトのメモリスイッチの値を変更する
	 */
	protected void setMemorySwitchSetting(int iSetting)
	{
		// The default memory switch is set to 0 whatever iSetting holds.
		m_iDefaultMemSwitch = 0;
	}
	
	/**
	 * プリンタにアクセスし、読み込んだ情報に基づいて、プリンタ設定を行う。<br>
	 */
	protected void decidePrinterSetting() 
		throws JposException
	{
		/* 用紙サイズの指定がある場合はその値を使用する */
		if ( m_iReceiptPaperSize != -1 )
		{
			// A user-given size wins over the size the device reported; for example, 8000 given on
			// a device that reported 5800 leaves 8000.
			m_iDeviceRecPaperSize	= m_iReceiptPaperSize;
		}
	}

	/* ======================================================================= */
	/*  プロトコル解析（その他）                                               */
	/* ======================================================================= */
	/**
	 * ＡＳＢの設定を行う。
	 */
	protected void initializeASBInformation()
	{
		try
		{
			// The base values are set first, then each status bit mask below overwrites its own
			// entry. An IllegalParameterException from any setter skips the setters after it
			// without reporting.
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
