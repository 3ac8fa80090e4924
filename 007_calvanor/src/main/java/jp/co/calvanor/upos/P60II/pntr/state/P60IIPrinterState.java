/*
 * Extends the common printer state with a battery-status parser and a power-off flag.
 * analizeBatteryStatus validates a status packet and maps its command and level bytes to
 * power-supply and battery values, using the table that m_iBatteryMode selects. It stores both
 * values and reports which of them changed. When power reporting is 1, analyzePowerState records
 * whether the last report was 2002, and confirmOfflineIndependentStation rejects work while that
 * flag is set. The flag is volatile because it is written under a lock but read without one.
 */
package jp.co.calvanor.upos.P60II.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.CommonPrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

public class P60IIPrinterState extends CommonPrinterState
{
	// ・メンバ変数
		// =============================
	/**
	 * 電源OFFを示すレスポンスを受信を示すフラグ。<br>
	 */
	protected volatile boolean m_bPowerOFFResponse = false;

	// ・publicメソッド(バッテリ関連)
		// =============================
	/**
	 * バッテリ状態を処理する。<br>
	 * 
	 * @param abyData バッテリ状態データ。<br>
	 * @exception IllegalParameterException 不正なデータを指定している。<br>
	 */
	@Override
	public void analizeBatteryStatus(byte[] abyData) throws IllegalParameterException
	{
		int		iLen;
		boolean	bPowerSupply;
		boolean	bBattery;
		int		iPowerSupply;
		int		iBattery;

		// A null array throws NullPointerException here.
		iLen = abyData.length;
		bPowerSupply = false;
		bBattery = false;
		iPowerSupply = 0;
		iBattery = 0;

		// データ長と先頭バイトをチェックする。
		if ( iLen < 4	||
			 abyData[0] != 55 )
		{
			// Packets shorter than four bytes or not starting with 55 are rejected; byte 2 selects
			// the command and byte 3 holds the level read for command 49.
			IllegalParameterException exIllegal = null;
			exIllegal = new IllegalParameterException(1004, "abyData");
			throw exIllegal;
		}

		// コマンドを判断する
		switch(abyData[2])
		{
		case 49:			// バッテリ状態
			iPowerSupply = 1016;

			// Mode 0 and any unknown mode use the first table; only mode 1 uses the second.
			switch (this.m_iBatteryMode)
			{
			case 0:
				iBattery = this.convertBatteryStatusForBatteryMode1(abyData[3]);
				break;
			case 1:
				iBattery = this.convertBatteryStatusForBatteryMode2(abyData[3]);
				break;
			default:
				iBattery = this.convertBatteryStatusForBatteryMode1(abyData[3]);
				break;
			}
			break;

		case 48:
			iPowerSupply = 1015;
			iBattery = 1021;
			break;

		// For any other command both values stay 0, and those zeros are still compared, stored and
		// reported below.
		default:
			// 関係ないコマンドの場合、何もしない。
			break;
		}


		// 現在取得している状態と受信した情報が違う場合、イベントを発行する。
		if (this.m_PrinterStatePropStruct.getPowerSupplyState()	!= iPowerSupply)
		{
			bPowerSupply = true;
		}
		if (this.m_PrinterStatePropStruct.getBatteryState() != iBattery)
		{
			bBattery = true;
		}

		// 自分で保持する。
		try
		{
			this.m_PrinterStatePropStruct.setPowerSupplyState(iPowerSupply);
			this.m_PrinterStatePropStruct.setBatteryState(iBattery);
		}
		catch (IllegalParameterException exIllegal)
		{
			throw exIllegal;
		}


		// イベント発行
		this.notifyBatteryState(bPowerSupply, bBattery, null);

		return;
	}


	// ・protectedメソッド(バッテリ関連)
		// =============================
	/**
	 * バッテリの状態をBatteryMode1の値に変換する。<br>
	 * 
	 * @param byData バッテリ状態値。<br>
	 */
	protected int convertBatteryStatusForBatteryMode1( byte byData )
	{
		// Example: 0x32 gives 1017 here but 1018 in mode 2; 0x34 to 0x36 and any other byte leave
		// the result at 0.
		int iBattery;
		iBattery = 0;
		switch (byData)
		{
		case(byte)0x30:
			iBattery = 1019;
			break;
		case(byte)0x31:
			iBattery = 1018;
			break;
		case(byte)0x32:
			iBattery = 1017;
			break;

		case(byte)0x33:
			iBattery = 1017;
			break;

		case(byte) 0x34:// 既定値を設定する。
			break;
		case(byte) 0x35:// 既定値を設定する。
			break;
		case(byte) 0x36:// 既定値を設定する。
			break;

		default: break;
		}

		return iBattery;
	}

	/**
	 * バッテリの状態をBatteryMode2の値に変換する。<br>
	 * 
	 * @param byData バッテリ状態値。<br>
	 */
	protected int convertBatteryStatusForBatteryMode2( byte byData )
	{
		// Differs from mode 1 by a shift: 0x31 maps to 1019 and 0x32 to 1018.
		int iBattery;
		iBattery = 0;

		switch (byData)
		{
		case(byte)0x30:
			iBattery = 1019;
			break;
		case(byte)0x31:
			iBattery = 1019;
			break;
		case(byte)0x32:
			iBattery = 1018;
			break;
		case(byte)0x33:
			iBattery = 1017;
			break;

		case(byte) 0x34:	// 既定値を設定する。
			break;
		case(byte) 0x35:	// 既定値を設定する。
			break;
		case(byte) 0x36:	// 既定値を設定する。
			break;

		default: break;
		}

		return iBattery;
	}





	// ・protectedメソッド(ステーション関連)
		// =============================
	/**
	 * 電源状態を確認する。<br>
	 * 電源OFFの場合にコンディション例外を投げる。<br>
	 * 
	 * @param iStation ステーション。<br>
	 * @exception PrinterStateException 電源OFF等でエラーがある。
	 */
	@Override
	protected void confirmOfflineIndependentStation(int iStation)	throws PrinterStateException
	{
		// Runs before the base checks, so power-off takes precedence over any other offline error.
		if (this.m_PrinterStateCapStruct.getCapPowerReporting() == 1)
		{
			if (this.m_bPowerOFFResponse)
			{
				final String strMsg = "The power supply of the device is off.";
				throw new PrinterStateException(2002, strMsg);
			}
		}

		super.confirmOfflineIndependentStation(iStation);

		return;
	}


	/**
	 * パワー状態を設定する。<br>
	 * 
	 * @param iPower パワー状態。<br>
	 */
	@Override
	public synchronized void analyzePowerState(int iPower)
	{
		// Power Reporting対応の場合
		if	(this.m_PrinterStateCapStruct.getCapPowerReporting() ==  1)
		{
			// プリンターオフ
			if (iPower == 2002)
			{
				this.m_bPowerOFFResponse = true;
			}
			else
			{
				// それ以外
				this.m_bPowerOFFResponse = false;
			}
		}

		// The base class processes every value, including when the flag was left unchanged because
		// power reporting is not 1.
		super.analyzePowerState(iPower);

		return;
	}	// analyzePowerState

}
