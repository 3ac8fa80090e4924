/*
 * Tracks the printer port's power state from communication-layer power events and coordinates one
 * thread waiting for a device reset. A caller arms the wait with startDeviceResetRequest, then
 * blocks in waitDeviceReset on m_objReset for up to 30 seconds, checking once a second.
 * commPowerOccurred and responsePowerOn update the shared flags under the same lock and notify the
 * waiter, and cancelWait ends the wait early. Outside a wait, a change from power-off to any other
 * state makes the manager run recoverDevice, which is called after the lock is released.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import jp.co.calvanor.pos.comm.CommPowerEvent;
import jp.co.calvanor.pos.comm.CommPowerListener;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * <p>デバイスリセットを管理します
 */
public class PowerManager implements CommPowerListener {

    /** リセット完了待ち時間（この時間を過ぎると処理中断） */
    private final long WAIT_RESET_TIMEOUT_TIME = 30 * 1000L;

    /** デバイスリセットを通知するための同期オブジェクト */
    protected Object m_objReset = new Object();
    /** リセット完了を待っているかどうか */
    protected boolean m_bWaitReset = false;
    /** 電源OFFを経由したかどうか */
    protected boolean m_bChangeOff = false;
    /** 電源OFFかどうか */
    protected boolean m_bPowerOff = false;
    /** デバイスリセットされたかどうか */
    protected volatile boolean m_bReset = false;
    /** デバイスがオンライン回復したかどうか */
    protected volatile boolean m_bRecoverOnline = false;
    /** 現在の電源状態（-1:未取得） */
    protected int m_iCurrentPower = -1;
    /** 制御クラス */
    protected InitializeProcessManager m_objManager = null;
    /** ポートタイプ */
    protected int m_iPortType = 0;

    /**
     * <p>コンストラクタです<br>
     *
     * @param 	manager	プリンタ制御クラスを渡す
     * @param	portType	ポートタイプ
     *
     */
    public PowerManager(final InitializeProcessManager manager, final int portType){

        // The manager is the object whose recoverDevice runs on power recovery; port type 6 makes
        // waitDeviceReset return after its first wake-up.
        m_objManager = manager;
        m_iPortType = portType;
    }

    /**
     * <p>デバイスリセットチェック開始
     * 通信ポータルからのリセット通知を受け取る待ち状態にします<br>
     * 
     */
    public void startDeviceResetRequest(){

        TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
        
        // Clears the results of any earlier cycle so that a stale m_bReset or m_bRecoverOnline
        // cannot end the next wait at once; this must run before waitDeviceReset, or that method
        // exits immediately.
        synchronized(m_objReset){ 		
            m_bReset = false;
            m_bChangeOff = false;
            m_bRecoverOnline = false;
            m_bWaitReset = true;
        }
        TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
    }

    /**
     * <p>リセット待ち完了
     * デバイス初期化を行うため通信ポータルからのリセット通知待ちを終了します<br>
     * 
     */
    public void cancelWait(){

        TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
        synchronized(m_objReset){
            m_bWaitReset = false;
            // Wakes the waiting thread so it sees the cleared flag now, rather than at its next
            // one-second timeout.
            m_objReset.notify();
        }
        TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
    }

    /**
     * <p>リセット完了待ち
     * 通信ポータルからのリセット通知待ちを行います<br>
     * 
     */
    public void waitDeviceReset(){

        TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
        synchronized(m_objReset){
            long longStart = System.currentTimeMillis();
            boolean bOfflineCheckRecoverOnline = false;
            
            // The loop ends when the wait flag is cleared, by cancelWait or by an online event
            // that follows a power-off, or when 30000 ms have passed; spurious wake-ups just loop
            // again.
            while(m_bWaitReset && 	(System.currentTimeMillis() - longStart) <= WAIT_RESET_TIMEOUT_TIME){
                try{
                    TraceWriter.println("m_objReset_W@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
                    // Waiting releases m_objReset so the power event handlers can enter their
                    // synchronized blocks; the one-second limit makes the timeout get checked even
                    // if nothing notifies.
                    m_objReset.wait(1000L);
                    TraceWriter.println("m_objReset_W@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
                }catch(InterruptedException e){
                    TraceWriter.println("m_objReset_W1@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
                }
                
                // ポートタイプ6の場合は無条件で抜ける
                if( m_iPortType == 6 ) break;
                
                if( m_bReset ){
                    // デバイスリセットを受け取ったのでリセット処理へ。
                    break;
                }
                // Example: an online event sets m_bRecoverOnline; the next wake-up only stores it,
                // and the one after breaks if it is still true. Any non-online event in between
                // resets the flag and restarts the count.
                if( m_bRecoverOnline && bOfflineCheckRecoverOnline ){
                    // 2回続けてオンラインを確認したので抜ける
                    break;
                }
                // 今回のオンライン状態を次回の判定に使う
                bOfflineCheckRecoverOnline = m_bRecoverOnline;
            }
        }
        TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
        // From here on, power events take the non-waiting path, where a return from power-off
        // starts recovery.
        m_bWaitReset = false;
    }

    /**
     * <p>デバイスリセット状態確認
     * 
     *
     * @return　boolean	(true:リセットされた/false:リセットされてない)
     */
    public boolean isReset(){

        // The field is volatile, so it can be read without taking the lock.
        return m_bReset;
    }

    /**
     * <p> 電源が通った際の応答
     * 
     */
    public void responsePowerOn(){
        // The decision is made under the lock, but recoverDevice runs only after the lock is
        // released.
        boolean needToRecover = false;

        TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
        synchronized(m_objReset){

            // m_iCurrentPower starts at -1, so before any power event this takes the branch that
            // only records a power-off.
            if (m_bWaitReset){
                // 0:オンライン
                if (m_iCurrentPower == 0){
                    m_bWaitReset = false;
                    m_bPowerOff = false;
                    m_bReset = true;
                    m_objReset.notify();
                }
                else{
                    // 一旦電源OFFしている
                    m_bChangeOff = true;
                }
            }
            else{
                needToRecover = true;
            }
        }

        TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
        if (needToRecover == true){
            // リカバー処理実行
            TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
            m_objManager.recoverDevice();
            TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
        }
    }

    /**
     * <P>commPowerOccurredイベント
     * 通信ポータルからのデバイス状態を通知に対応します<br>
     * 
     */
    public void commPowerOccurred(CommPowerEvent event) {	

        // Raw port codes are reduced to 0, 3 or 4 before they are logged and stored.
        int status = convertPowerStatus(event.getPower());
        switch( status ) {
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
            TraceWriter.println("Init power event = " + String.valueOf(status));
            break;
        }

        boolean needToRecover = false;
        TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - in", 2);
        synchronized(m_objReset){

            m_iCurrentPower = status;
            // 4:電源OFF
            if (m_iCurrentPower == 4){
                m_bPowerOff = true;
                m_bChangeOff = true;
            }

            if (m_bWaitReset){
                // 0:オンライン
                if (m_iCurrentPower != 0){
                    // オンライン以外はとりあえずタイムアウトまでオンラインを待つ
                    m_bRecoverOnline = false;
                    m_objReset.notify();
                }
                else{
                    //オンラインならすぐに動く
                    //ただし電源OFFを経由している場合のみ
                    if(m_bChangeOff){
                        m_bWaitReset = false;
                        m_bPowerOff = false;
                        m_bRecoverOnline = true;
                        m_bReset = true;
                        m_objReset.notify();
                    }
                    else {
                        m_bRecoverOnline = true;
                        m_objReset.notify();						
                    }
                }
            }
            else{			
                //通常起動作業中・もしくは終了して動いていたとき
                if (m_bPowerOff){
                    if (m_iCurrentPower != 4){
                        m_bPowerOff = false;
                        needToRecover = true;
                    }
                }
            }
            if (m_iCurrentPower != 4){
                m_bPowerOff = false;
            }
        }
        TraceWriter.println("m_objReset@" + Integer.toHexString(m_objReset.hashCode()) + " - out", 2);
        // Recovery runs without holding m_objReset.
        if (needToRecover == true){
            // リカバー処理実行
            TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
            m_objManager.recoverDevice();
            TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
        }
    }
    /**
     * <p>通信ポータルの電源状態を変換する<br>
     * 
     * @param currentPowerStatus 通信ポータルの電源状態
     * @return 変換後の電源状態（0:オンライン/3:オフライン/4:電源OFF）
     */
    protected int convertPowerStatus( int currentPowerStatus ) {
        // Unknown codes fall to default and keep this initial 0, so they count as online. Example:
        // raw 2 gives 0, raw 1 gives 3, and raw 7 gives 0.
        int powerStatus = 0;

        switch( currentPowerStatus ){
        case 0:
        case 2:
            powerStatus = 0;
            break;
        case 1:
        case 3:
            powerStatus = 3;
            break;
        case 4:
            powerStatus = 4;
            break;
        default:
            break;
        }
        
        return powerStatus;
    }
}
