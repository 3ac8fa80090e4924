/*
 * Runs one status pass on a port. It reports power status changes as a CommPowerEvent, keeps
 * trying to reconnect while the stored power status is 4, and reports any nonzero port status as a
 * CommPortEvent. The last reported power status is kept between passes, and its start value of -1
 * makes the first pass report.
 */
package jp.co.calvanor.pos.comm;

/**
 * <p>Title:StatusProcessThread.java</p>
 * <p>Description:</p>
 * Monitors the power status and the port status in other thread
 * and reports their changes for other modules.
 *
 */
public class StatusProcessThread extends PortProcessThread {

	// 現在のパワーステータス格納用変数
    protected int m_iCurrentPowerStatus = -1;

	public StatusProcessThread() {
		super();
	}

	/**
	 * ステータス確認用スレッドインターバルの初期化
	 */
	protected void initializeThread() {
		// m_objPortInitStruct must be set before initializeThread runs.
		m_iThreadInterval = m_objPortInitStruct.getStatusThreadInterval();
	}

	protected void threadProcess() {

		// CheckPowerStatusコール用変数
        int iCurrentPowerStatus = 0;

		// 現在のポートステータス(Event)格納用変数
        int iCurrentPortStatus = 0;

		// パワーON/OFFイベントの通知
        try {
            iCurrentPowerStatus = m_objBasePortIO.checkPowerStatus();
        } catch (CommControlException cce){
			// Only error code 20 with this exact message becomes status 4; any other exception
			// leaves the status at 0.
			if(cce.getErrorCode() == 20){
				if(cce.getMessage().equals("Enpc response was incorrect.")){
					iCurrentPowerStatus = 4;
				}
			}
		}
		if (m_iCurrentPowerStatus != iCurrentPowerStatus) {
			CommPowerEvent objCommPowerEvent =
				new CommPowerEvent(iCurrentPowerStatus,
								   m_objBasePortControl);
			if (false == fireEventsForCallback(4,
										objCommPowerEvent)){
				// Returning before the status is stored makes the next pass fire the same change
				// again, and skips the port status check this time.
				return;
			}

			m_iCurrentPowerStatus = iCurrentPowerStatus;
		}

		// m_iCurrentPowerStatusの値を見て、エラーの場合はコネクションの再接続を試みる。
		// スレッドが止まるか、コネクションが接続されるまで、そのまま処理は止まる。
		if (m_iCurrentPowerStatus == 4) {
			// Blocks this pass, retrying every 50 ms until portReconnect succeeds or the thread is
			// stopped or suspended.
			while (!m_bStopThread && !m_bSuspend) {
				try {
					m_objBasePortIO.portReconnect();
					break;
				} catch (CommControlException cce1){
				}

				try {
					sleep(50L);
				}
				catch(InterruptedException ie){
				}
			}
		}

		// ポートイベントの通知
        try {
            // SerialIO.checkPortStatus clears its error bits when read, so each framing, overrun
            // or parity bit is reported once.
            iCurrentPortStatus = m_objBasePortIO.checkPortStatus();
        } catch (CommControlException ce){
			iCurrentPortStatus = 0;
        }

        if(iCurrentPortStatus != 0){
            CommPortEvent objCommPortEvent =
                new CommPortEvent(iCurrentPortStatus,
                                  m_objBasePortControl);
            fireEventsForCallback(3,objCommPortEvent);
        }
	}
}
