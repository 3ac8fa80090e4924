/*
 * Watches port power events for one device: it detects a device reset during a wait that a caller
 * has armed, and starts device recovery when power returns outside such a wait. A caller arms the
 * wait with startDeviceResetRequest, blocks in waitDeviceReset, then reads isReset.
 * commPowerOccurred, and responsePowerOn, update the shared flags under m_objReset and notify the
 * waiter, and cancelWait ends the wait early. recoverDevice on the InitializeProcessManager runs
 * only after the lock has been released.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import jp.co.calvanor.pos.comm.CommPowerEvent;
import jp.co.calvanor.pos.comm.CommPowerListener;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

//	パワー監視マネージャ

public class PowerManager implements CommPowerListener {

	/**
	 * Compared with elapsed System.currentTimeMillis time, so 82000 is 82 seconds; because each
	 * wait lasts up to 1000 ms, the loop can run about one second past it.
	 */
	private final long WAIT_RESET_TIMEOUT_TIME = 82000;

	/**
	 * Monitor for wait/notify between waitDeviceReset and the event methods; the flags below are
	 * changed while it is held.
	 */
	protected Object	m_objReset					= new Object();				// リセット監視用ロック

	/**
	 * While true, power events wake the waiter instead of starting recovery; it is cleared when
	 * the wait ends in any way.
	 */
	protected boolean	m_bWaitReset				= false;					// リセット待機中判断用
	/**
	 * Set by a power-off event, or by responsePowerOn during a wait while power is not online; the
	 * next online event during the wait then counts as a reset.
	 */
	protected boolean	m_bChangeOff				= false;					// 前回パワーAPIがOFF状態か判断用
	protected boolean	m_bPowerOff					= false;					// 現在パワーAPIがOFF状態か判断用
	/**
	 * Volatile so isReset can read it without taking the lock.
	 */
	protected volatile boolean	m_bReset					= false;					// リセット発生可否判断用
	/**
	 * Set by an online event during the wait and cleared by any other event; the waiter leaves
	 * once it sees it true on two wake-ups in a row.
	 */
	protected volatile boolean	m_bRecoverOnline			= false;					// RecoverOnlineを通過しているか
	/**
	 * Last converted status (0, 3 or 4), or -1 before any event; responsePowerOn treats 0 as
	 * online.
	 */
	protected int		m_iCurrentPower				= -1;						// ポート上の状態を取得用

	protected InitializeProcessManager m_objManager = null;						// InitializeProcessManagerクラスのインスタンス
	protected int		m_iPortType					= 0;						//ポート種別

	//　コンストラクタ
	public PowerManager(InitializeProcessManager objManager, int iPortType) {
		this.m_objManager	= objManager;
		this.m_iPortType = iPortType;
	}


	//	リセットが発生する可能性があるという処理を開始するためのメソッド<BR>
	//		通電待ち待機を有効とする。またリセット発生可否判断用のメンバを初期化する。
	public void startDeviceResetRequest() {
		TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
		synchronized(m_objReset) {
			// Clears the results of the previous round before arming, so isReset reports only a
			// reset seen in this round.
			m_bReset = false;
			m_bChangeOff = false;
			m_bRecoverOnline = false;
			m_bWaitReset = true;
		}
		TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
	}


	//	リセットが発生するという処理を開始しないなどで待ち状態から抜けるため、待機状態キャンセル<BR>
	//		待機状態から抜けるためm_objResetに通知を送る。この時点では待機を終えるためm_bWaitResetをfalseにする。
	public void cancelWait() {
		TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
		synchronized(m_objReset) {
			m_bWaitReset = false;	//タイムアウトさせるときのためにここでfalseにしておく。
			// The waiter wakes, finds none of its break cases, and leaves because the loop
			// condition now sees m_bWaitReset false.
			m_objReset.notify();
		}
		TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
	}


	//	リセットを待つ<BR>
	//		待機が解除されるか、リセット発生・リカバリ通過を検出するか、リセットタイムアウト時間を超えるまで待機する。
	public void waitDeviceReset() {
		TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);

		synchronized(m_objReset) {
			// Holds m_bRecoverOnline as it was at the previous wake-up, so the loop can tell
			// whether online has been seen twice.
			boolean bRecoverOnline = false;
			long lStartTime = System.currentTimeMillis();
			while(m_bWaitReset && (System.currentTimeMillis() - lStartTime) <=  WAIT_RESET_TIMEOUT_TIME) {
				try {
					TraceWriter.println("m_objReset_W@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
					// Timed wait, so the timeout is checked at least once a second even without a
					// notify; an interrupt is only logged and the loop goes on.
					m_objReset.wait(1000);
					TraceWriter.println("m_objReset_W@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
				}
				catch(InterruptedException e) {	//例外を無視
					TraceWriter.println("m_objReset_W1@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
				}
				// For port type 6 the loop always ends after the first wake-up.
				if(m_iPortType == 6) {
					//このポート種別ではwaitDeviceResetでwaitしない
					break;
				}else if(m_bReset) {
					//リセットが発生した。
					break;
				}else if(m_bRecoverOnline && bRecoverOnline){
					//リカバリを通過して2回目のwaitなので抜ける。
					break;
				}
				// Trace: an online event sets the flag, so wake-up 1 sees true with the local
				// still false and loops; wake-up 2 sees both true and breaks. A non-online event
				// in between clears the flag and restarts the count.
				bRecoverOnline = m_bRecoverOnline;
			}
		}
		TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
		// From here on, responsePowerOn and power events take the recovery path instead of
		// notifying.
		m_bWaitReset = false;
	}


	//	リセットが発生したか返す<BR>
	//		waitDeviceReset実行中にリセットが発生したかを判断し、結果を返す。
	public boolean isReset() {
		return m_bReset;
	}


	//	パワーオン<BR>
	//		通知が必要な時に呼ばれる。<BR>
	//		リセット発生中の待機状態のときならパワーオン時に待機状態を終了させるため通知する。<BR>
	//		リセット発生中でない待機状態のときはパワーオンのためリカバリ処理をする。
	public void responsePowerOn() {
		TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
		boolean bNeedRecovery = false;
		synchronized(m_objReset) {
			if(m_bWaitReset) {
				// During a wait with power already online, power-on counts as the reset and ends
				// the wait; otherwise only m_bChangeOff is set, so the next online event completes
				// the reset.
				if(this.m_iCurrentPower == 0) {
					m_bWaitReset = false;
					m_bPowerOff = false;
					m_bReset = true;
					m_objReset.notify();
				}else {
					m_bChangeOff = true;
				}
			}else {
				// No wait is armed, so power-on means recovery, which runs below after the lock is
				// released.
				bNeedRecovery = true;
			}
		}
		TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
		if(bNeedRecovery) {
			TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
			m_objManager.recoverDevice();
			TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
		}
	}


	//	パワーイベントを受信<BR>
	//		CommPowerListenerインターフェースの実装。パワーイベントをハンドリングし判断する。
	@Override
	public void commPowerOccurred(CommPowerEvent powerEvent) {

    	//パワーイベント受信
    	int	iPower = convertPowerStatus(powerEvent.getPower());

    	//パワーイベント受信ログ
    	switch(iPower) {
    	case 0:
    		TraceWriter.println("Init power event = PORT_POWER_ONLINE");
    		break;
    	case 1:
    		TraceWriter.println("Init power event = PORT_POWER_DSR_OFFLINE");
    		break;
    	case 2:
    		TraceWriter.println("Init power event = PORT_POWER_CTS_OFFLINE");
    		break;
    	case 3:
    		TraceWriter.println("Init power event = PORT_POWER_OFFLINE");
    		break;
    	case 4:
    		TraceWriter.println("Init power event = PORT_POWER_POWEROFF");
    		break;
    	default:
    		TraceWriter.println("Init power event = " + String.valueOf(iPower));
    		break;
    	}

		boolean bNeedRecovery = false;
		TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
		synchronized(m_objReset) {
			m_iCurrentPower = iPower;
			// Power-off also sets m_bChangeOff, so an online event later in the same wait is taken
			// as a reset.
			if(iPower == 4) {
				m_bPowerOff = true;
				m_bChangeOff = true;
			}
			if(m_bWaitReset) {
				// Non-online during the wait: the waiter keeps waiting, and its online count
				// restarts.
				if(iPower != 0) {
            		//ONLINE以外
					//waitDeviceResetの実行とwaitDeviceReset中に再度これ以外のイベント(CTS,DSR,POWER_OFF)が来た場合
					m_bRecoverOnline = false;
					m_objReset.notify();
				}else if(m_bChangeOff) {
					m_bWaitReset = false;
					m_bPowerOff = false;
					m_bRecoverOnline = true;
					m_bReset = true;
					m_objReset.notify();
				}else {
					// Online with no earlier off change: the waiter leaves after two wake-ups with
					// m_bReset still false.
					m_bRecoverOnline = true;
					m_objReset.notify();
				}
			}
			else if(m_bPowerOff && (iPower != 4)) {
            	//パワーOFFからの復帰
				m_bPowerOff = false;
				bNeedRecovery = true;
			}
			// Any event other than power-off clears m_bPowerOff, including in the wait branches
			// above.
			if(iPower != 4) {
				m_bPowerOff = false;
			}
		}
		TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
		if(bNeedRecovery) {
			TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
			m_objManager.recoverDevice();
			TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
		}
	}


	//	パワーステータスをBasePrinterInitializationの定数を基準に変更する
	protected int convertPowerStatus(int iStatus) {

		// Kept for any value not listed below, so unknown statuses are treated as online.
		int iPowerStatus = 0;

		// 0 and 2 map to 0, 1 and 3 map to 3, and 4 maps to 4; the later code therefore only sees
		// 0, 3 or 4.
		switch(iStatus) {
		case 0:
		case 2:
			//オンライン、DSR異常検出イベント
			iPowerStatus = 0;
			break;
		case 1:
		case 3:

			//デバイス切断,CTS異常検出イベント
			iPowerStatus = 3;
			break;
		case 4:
			//パワーOFF
			iPowerStatus = 4;
			break;
		default:
			break;
		}
		return iPowerStatus;
	}

}
