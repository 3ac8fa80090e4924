/*
 * Tracks P20 printer power and battery state. analizeBatteryStatus parses a status packet into
 * power and battery values, stores them in the shared property struct and raises change
 * notifications. analyzePowerState keeps a power-off flag that confirmOfflineIndependentStation
 * checks before running the base offline test. The flag is volatile because it is written under
 * the object lock but read without it.
 */
package jp.co.calvanor.upos.P20.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.CommonPrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * ﾌﾟﾘﾝﾀの状態を判別するためのﾕｰﾃｨﾘﾃｨｰ
 *
 * P20用の状態管理クラス
 */
public class P20PrinterState extends CommonPrinterState {
	/**
	 * 電源OFF状態判定
	 */
	protected volatile boolean			m_bPowerOFFResponse = false;

	/**
	 * コンストラクタ
	 *
	 */
	public P20PrinterState() {
		super();
	}

	/**
	 * 電源関係情報の状態解析
	 *  
	 * @param abyData 解析データ
	 *
	 * @throws jp.co.calvanor.uposcommon.IllegalParameterException 
	 */
	@Override
	public void analizeBatteryStatus(byte[] abyData)
									throws IllegalParameterException {
		// The old values are kept so that notifyBatteryState reports only what actually changed.
		int iOldPowerState				= 0;
		int iOldBatteryState			= 0;
		boolean bPowerNotify			= false;
		boolean bBatteryNotify			= false;

		// ﾃﾞｰﾀﾁｪｯｸ
		int iLen	= abyData.length;

		// The packet needs at least four bytes, since indices 2 and 3 are read below, and must
		// start with '7'; anything else is rejected with code 1004 before any state changes.
		if (iLen < 4) {
			throw new IllegalParameterException(1004, "abyData");
		}
		if (abyData[0] != (byte)'7') {
			throw new IllegalParameterException(1004, "abyData");
		}

		// 状態をConst値に変換
		int iPowerState = 0;
		int iBatteryState = 0;

		// Byte 2 selects the power value. A byte other than '0' or '1' matches no case and leaves
		// both values at 0, which are then compared and stored like any other values.
		switch(abyData[2]) {
		case '0':				// False
			iPowerState		= 1015;
			iBatteryState	= 1021;
			break;
		case '1':				// True
			iPowerState		= 1016;
			// Battery mode 1 uses the second table; mode 0 and any other mode fall back to the
			// first.
			switch (m_iBatteryMode) {
			case 0:
				iBatteryState = convertBatteryStatusForBatteryMode1(abyData[3]);
				break;
			case 1:
				iBatteryState = convertBatteryStatusForBatteryMode2(abyData[3]);
				break;
			default:
				iBatteryState = convertBatteryStatusForBatteryMode1(abyData[3]);
				break;
			}
			break;
		}

		// 変更前の状態を保持する
		iOldPowerState		= m_PrinterStatePropStruct.getPowerSupplyState();
		iOldBatteryState	= m_PrinterStatePropStruct.getBatteryState();

		if (iOldPowerState != iPowerState) {
			bPowerNotify = true;						// 電源状態変化
		}
		if (iOldBatteryState != iBatteryState) {
			bBatteryNotify = true;
		}

		// 電源関係の状態を取得し保持
		try {
			// The change flags were computed from the previous values just above, so the stores
			// must stay after that comparison and before notifyBatteryState.
			m_PrinterStatePropStruct.setPowerSupplyState(iPowerState);
			m_PrinterStatePropStruct.setBatteryState(iBatteryState);
		} catch (IllegalParameterException e) {
			throw e;
		}

		// 電源関係のイベントを発行する
		notifyBatteryState(bPowerNotify,		// 引数1：状態変化
						bBatteryNotify,			// 引数2：状態変化
						null);					// 引数3：状態イベント格納領域
	}

	/**
	 * バッテリーモード1の場合電池状態変換
	 *
	 * @param byData 電池残量
	 * @return 電池残量
	 */
	protected int convertBatteryStatusForBatteryMode1(byte byData) {
		// Maps the battery digit '0' to '6' to a state constant; '6' and any unlisted byte both
		// yield 0.
		int iBatteryState = 0;
		switch (byData) {
		case '0':
			iBatteryState = 1019;
			break;
		case '1':
			iBatteryState = 1018;
			break;
		case '2':
			iBatteryState = 1212;
			break;
		case '3':
			iBatteryState = 1211;
			break;
		case '4':
			iBatteryState = 1017;
			break;
		case '5':
			iBatteryState = 1210;
			break;
		case '6':
			iBatteryState = 0;
			break;
		}
		return iBatteryState;
	}

	/**
	 * バッテリーモード2の場合電池状態変換
	 *
	 * @param byData 電池残量
	 * @return 電池残量
	 */
	protected int convertBatteryStatusForBatteryMode2(byte byData) {
		// Works like the first table shifted by one digit: '0' and '1' both give 1019, and '2'
		// gives 1018 where the first table would give 1212.
		int iBatteryState = 0;
		switch (byData) {
		case '0':
			iBatteryState = 1019;
			break;
		case '1':
			iBatteryState = 1019;
			break;
		case '2':
			iBatteryState = 1018;
			break;
		case '3':
			iBatteryState = 1212;
			break;
		case '4':
			iBatteryState = 1211;
			break;
		case '5':
			iBatteryState = 1017;
			break;
		case '6':
			iBatteryState = 0;
			break;
		}
		return iBatteryState;
	}

	/**
	 * ｽﾃｰｼｮﾝに依存しないｵﾌﾗｲﾝ状態の確認
	 * 
	 * @param iStation 対象ｽﾃｰｼｮﾝ
	 *
	 * @throws PrinterStateException 
	 */
	@Override
	protected void confirmOfflineIndependentStation(int iStation)
											throws PrinterStateException {
		// 電源OFFである場合
		if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
			// Power-off is reported as an offline error only when the device can report power. The
			// check runs before the base station checks, so code 2002 takes precedence over them.
			if (m_bPowerOFFResponse == true) {
				throw new PrinterStateException(2002, "The power supply of the device is off.");
			}
		}
		super.confirmOfflineIndependentStation(iStation);
	}

	/**
	 * 電源状態解析ﾒｿｯﾄﾞ
	 *
	 * 電源OFF状態を保持し、基底の解析処理を呼び出す
	 *
	 * @param iPower 電源状態
	 */
	@Override
	synchronized public void analyzePowerState(int iPower) {
		// The flag is updated only while power reporting is enabled; otherwise it keeps its last
		// value. The 2002 tested here is the same code thrown by the offline check.
		if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
			if (iPower == 2002) {
				m_bPowerOFFResponse = true;
			} else {
				m_bPowerOFFResponse = false;
			}
		}
		super.analyzePowerState(iPower);
	}
}
