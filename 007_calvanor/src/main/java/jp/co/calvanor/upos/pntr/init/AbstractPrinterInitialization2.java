/*
 * Blocks the caller until the device is back online after a reset and has stayed powered for a
 * settle time chosen by port type. Under m_lockResponse it raises m_bWaitingOnline, then polls in
 * 50 ms waits until that flag is cleared and m_iPowerState is 0, giving up only when m_bOpen turns
 * false.
 */
package jp.co.calvanor.upos.pntr.init;

import jp.co.calvanor.pos.comm.CommControlException;

/**
 * <p>デバイスのリセット完了待ち処理を持つプリンター初期化処理の基底クラスです。</p>
 */
public abstract class AbstractPrinterInitialization2 extends AbstractPrinterInitialization{
    /**
     * <p>デバイスがリセット後にオンラインへ復帰するまで待機する</p>
     */
    protected void waitDeviceReset() {

        int iPower = 0;

        // Power Onにしてからの待ち時間を決める。
        long lWaitTime = 1000;
        // Port type 2 gets 4500 ms; every other value, listed or not, keeps the 1000 ms default.
        switch(m_iPortType) {
        case 0:
        case 1:
        case 3:
        case 5:
            lWaitTime = 1000;
            break;
        case 2:
            lWaitTime = 4500;
            break;
        }

        // 時間待ち
        boolean bFinish = false;
        synchronized (m_lockResponse) {
            m_bWaitingOnline = true;
            while (!bFinish) {
                // Closing the port ends the wait without confirming power.
                if (m_bOpen == false) {
                    break;
                }
                if (m_bWaitingOnline == false && m_iPowerState == 0) {
                    // オンライン復帰後、待ち時間経過してから電源状態を再確認する
                    long lBaseTime = System.currentTimeMillis() + lWaitTime;
                    // Looping on the deadline instead of one wait keeps early wakeups from
                    // shortening the settle time; 4500 ms is about 90 slices of 50 ms.
                    while (lBaseTime >= System.currentTimeMillis()) {
                        try {
                            m_lockResponse.wait(50);
                        } catch (InterruptedException ex) {}
                    }
                    try{
                        iPower = m_objPortControl.getPowerStatus();
                        // A failed read leaves iPower at its prior value, 0 on the first pass.
                        iPower = convertPowerStatus(iPower);
                    } catch (CommControlException ex) {
                    }
                    if (m_bWaitingOnline == false && m_iPowerState == 0
                            && iPower == 0) {
                        bFinish = true;
                    } else {
                        m_bWaitingOnline = true;
                    }
                } else {
                    try {
                        m_lockResponse.wait(50);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
    }

}
