/*
 * Coordinates a device reset with power-state notifications from the communication port, and
 * triggers device recovery when power returns outside a reset. A caller arms the wait with
 * startDeviceResetRequest, sends its reset, then blocks in waitDeviceReset. Meanwhile
 * commPowerOccurred and responsePowerOn, called from other threads, update the shared flags under
 * the m_objReset monitor and notify the waiter. Calls to the manager's recoverDevice are made only
 * after leaving the monitor.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import jp.co.calvanor.pos.comm.CommPowerEvent;
import jp.co.calvanor.pos.comm.CommPowerListener;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * 電源管理クラス。
 * CommPowerListener を実装し、電源管理を行う.<br>
 */
public class PowerManager implements CommPowerListener {

	/**
	 * ResetCommand用のWait
	*/
    private final long WAIT_RESET_TIMEOUT_TIME = 30000;

	/**
	* Reset処理中に発生する電源ON・OFFイベントから復帰を行うためのWaitObject
	*/
	protected Object m_objReset = new Object();

	/**
	* Reset処理中フラグ
	*/
	protected boolean m_bWaitReset = false;

	/**
	* Resetコマンド実行に変更が発生したか
	*/
	protected boolean m_bChangeOff = false;

	/**
	* 電源OFFフラグ
	*/
	protected boolean m_bPowerOff = false;

	/**
	* リセット済みフラグ
	*/
	protected volatile boolean m_bReset = false;

	/**
	* オンライン復帰フラグ
	*/
	protected volatile boolean m_bRecoverOnline = false;

	/**
	* 現在のPowerMode
	*/
	protected int m_iCurrentPower = -1;

	/**
	* リカバリを実行するクラスのオブジェクト
	*/
	protected InitializeProcessManager m_objManager = null;

	/**
	* ポートタイプ
	*/
	protected int m_iPortType = 0;

	/**
	* <p> 新しく初期化された PowerManager をコンストラクトする。
	*/
	public PowerManager(InitializeProcessManager objManager, int iPortType) {
	    m_objManager = objManager;
	    m_iPortType = iPortType;
    }

	/**
	 * リセット待ちを開始するためにフラグを初期化する。
	 */
	public void startDeviceResetRequest(){
	    TraceWriter.println("m_objReset@" + "" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
		// All four flags are reset together under the monitor so results left from an earlier
		// reset cannot end the coming wait at once; this must run before the reset command is
		// sent, or events arriving in between take the recovery path.
		synchronized(m_objReset){
			m_bReset = false;
			m_bChangeOff = false;
			m_bRecoverOnline = false;
			m_bWaitReset = true;
	    }
	    TraceWriter.println("m_objReset@" + "" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
    }

	/**
	 * 強制的にResetのWaitを抜けるメソッド。
	 */
	public void cancelWait() {
	    TraceWriter.println("m_objReset@" + "" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
		synchronized(m_objReset){
		    m_bWaitReset = false;
			m_objReset.notify();
	    }
	    TraceWriter.println("m_objReset@" + "" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
	}

	/**
	 * リセットが完了するまで待つ。
	 */
	public void waitDeviceReset() {
	    TraceWriter.println("m_objReset@" + "" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
	    synchronized(m_objReset){
		    long lStartTime = System.currentTimeMillis();
		    boolean bRecoverOnline = false;
		    // The loop ends when m_bWaitReset is cleared by cancelWait or by a completed reset, or
		    // after about 30 seconds measured from here.
		    while(m_bWaitReset && (System.currentTimeMillis() - lStartTime <= WAIT_RESET_TIMEOUT_TIME)) {
			    try {
                    TraceWriter.println("m_objReset_W@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
			        // Waiting releases the monitor so the event handlers can run; the one-second
			        // slice lets the timeout and flags be rechecked even if no notify arrives.
			        m_objReset.wait(1000);
			        TraceWriter.println("m_objReset_W@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
			    } catch (InterruptedException e) {
			        TraceWriter.println("m_objReset_W1@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
				}

			    // ポートタイプ6、リセット済み、またはオンライン状態が続いた場合は待ちを抜ける
			    if((m_iPortType == 6)
			    || m_bReset
			    || (m_bRecoverOnline && bRecoverOnline)){
			        break;
				}
			    // Online must be seen on two checks in a row: an online event sets
			    // m_bRecoverOnline, the first wake-up only stores it here, and the next wake-up,
			    // up to a second later, breaks if no non-online event cleared it meanwhile.
			    bRecoverOnline = m_bRecoverOnline;
		    }
	    }
	    TraceWriter.println("m_objReset@" + "" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
		// Cleared after the loop so power events arriving later take the recovery path rather than
		// the reset path.
		m_bWaitReset = false;
	}

	/**
	 * リセット済みフラグを参照。
	 */
	public boolean isReset(){
        return m_bReset;
	}

	/**
	 *  電源ON応答を処理します。
	 */
	public void responsePowerOn(){
	    boolean bNeedRecovery = false;
	    TraceWriter.println("m_objReset@" + "" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
	    synchronized (m_objReset) {
	    	if (m_bWaitReset) {
	    		// m_iCurrentPower holds the last converted status from commPowerOccurred, -1
	    		// before any event; only 0 (online) completes the reset here.
	    		if(m_iCurrentPower == 0) {
	    			m_bWaitReset = false;
		    		m_bPowerOff = false;
		    		m_bReset = true;
		    		m_objReset.notify();
	    		} else {
	    			// 電源状態が、ONLINEでないので変化があったことを示す
	    			m_bChangeOff = true;
	    		}
	    	} else {
	    		bNeedRecovery = true;
	    	}
	    }
	    TraceWriter.println("m_objReset@" + "" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
	    // recoverDevice is called outside the synchronized block, so the monitor is not held
	    // during recovery.
	    if (bNeedRecovery) {
		    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
	        m_objManager.recoverDevice();
		    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
	    }
	}

	/**
	 * 電源状態変化イベントが来た場合の処理。
	 */
	@Override
	public void commPowerOccurred(CommPowerEvent e){
	    // Raw statuses are reduced to 0 (online), 3 (offline) or 4 (power off) before logging and
	    // handling.
	    int iPower = convertPowerStatus(e.getPower());
		switch(iPower){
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
	    TraceWriter.println("m_objReset@" + "" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
	    synchronized(m_objReset){
		    m_iCurrentPower = iPower;

	        // A power-off records that a change happened, so the next online status during a reset
	        // wait completes the reset.
	        if(iPower == 4) {
			    m_bPowerOff = true;
			    m_bChangeOff = true;
	        }

		    if(m_bWaitReset) {
		        if(iPower != 0) {
		        	// ONLINE以外の場合は、オンライン復帰していないことを判断できるようにFALSEを格納
		        	m_bRecoverOnline = false;
		        	m_objReset.notify();
		        } else {
		    		// Online after a recorded change finishes the reset directly; online without
		    		// one only sets m_bRecoverOnline, which the waiter must then see twice.
		    		if(m_bChangeOff) {
		    			m_bWaitReset = false;
		    			m_bPowerOff = false;
		    			m_bRecoverOnline = true;
		    			m_bReset = true;
		    			m_objReset.notify();
		    		} else {
		    			m_bRecoverOnline = true;
		    			m_objReset.notify();
		    		}
		        }
		    } else {
				// Outside a reset wait, the first status other than power off that follows a power
				// off requests recovery once; the flag is cleared so later events do not request
				// it again.
				if(m_bPowerOff) {
				    if(iPower != 4) {
						m_bPowerOff = false;
						bNeedRecovery = true;
				    }
				}
		    }

		    // 電源OFF以外の場合は電源OFFフラグを解除する
		    if(iPower != 4) {
			    m_bPowerOff = false;
		    }
	    }
	    TraceWriter.println("m_objReset@" + "" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
	    if (bNeedRecovery) {
		    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
	        m_objManager.recoverDevice();
		    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
	    }
	}

	/**
	 * 電源状態を変換します。
	 * @param iStatus 初期値：CommPowerListener
	 * @return iPowerStatus 戻り値：変換後の電源状態
	 */
	protected int convertPowerStatus(int iStatus) {
		int iPowerStatus = 0;

		// For example raw 2 maps to 0 and raw 1 to 3; values outside 0 to 4 keep the initial 0 and
		// are treated as online.
		switch (iStatus) {
			case 0 :
            case 2 :
            	iPowerStatus = 0;
				break;
			case 1 :
			case 3 :
            	iPowerStatus = 3;
				break;
			case 4 :
				iPowerStatus = 4;
				break;
			default :
				break;
		}
		return iPowerStatus;
	}
}
