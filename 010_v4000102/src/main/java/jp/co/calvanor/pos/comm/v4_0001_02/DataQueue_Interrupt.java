/*
 * Supplies the next item to send for an interrupt OUT writer and, when filler mode is on, sends a
 * one-byte filler packet whenever the queue stays empty. getNextData blocks on this object's
 * monitor until one of three things happens: data arrives, a close is requested, or, with filler
 * on, 500 ms pass. setEnableNullPacket changes the mode and wakes that waiter.
 * waitNullPacketDisabled lets another thread poll until the consumer is in the untimed wait, which
 * happens only with filler off.
 */
package jp.co.calvanor.pos.comm.v4_0001_02;

import jp.co.calvanor.pos.comm.v4_0001.DataQueue;
import jp.co.calvanor.pos.comm.v4_0001.WriteData;

/**
 * @addtogroup jp.co.calvanor.pos.comm
 * @{
 *
 * @class DataQueue_Interrupt.java
 * @brief データキュークラス(DataQueueクラスを拡張。Interrupt OUT 転送用)
 */
public class DataQueue_Interrupt extends DataQueue {
    //******************************************************************************************
    // メンバ変数
    //******************************************************************************************
    // NULLパケットのデータ
    protected WriteData m_objWriteData = null;

    // NULLパケット送信モード
    public boolean m_bInterruptMode = false;

    // NULLパケット送信フラグ
    protected boolean m_bEnableNullPacket = false;

    // 送信データ待ち(NULLパケット無効時)中フラグ
    protected boolean m_bWaiting = false;

    /**
     * デフォルトコンストラクタ（NULLパケットも無効）
     */
    public DataQueue_Interrupt() {
        // The one-byte buffer starts zero-filled, and this single WriteData object is returned for
        // every filler packet instead of a new one each time.
        byte[] abyWriteData = new byte[1];
        m_objWriteData = new WriteData(abyWriteData, abyWriteData.length, 1, 1, 10000, -1, null);
    }

    /**
     * 次の送信データを取得する(NULLパケット有効時は送信データがなければNULLパケットを返す。)
     * @param なし
     * @return 次に送信すべきデータのWriteDataオブジェクト(なければnull)
     */
    public synchronized WriteData getNextData() {
        if (m_vOutputDataQueue == null)
            return null;

        WriteData objWriteData = null;

        // データが空の場合は一度だけ待機する(割り込み時は再度待機)
        while (m_vOutputDataQueue.size() == 0 && m_bClosePortRequest != true) {
            try {
                if (m_bEnableNullPacket) {
                    // NULLパケット有効時はタイムアウトかNOTIFYのどちらかで起こされるように
                    wait(500);
                } else {
                    // m_bWaiting is true only while the thread is blocked in the untimed wait, and
                    // that is the state waitNullPacketDisabled polls for.
                    m_bWaiting = true;
                    wait();
                    m_bWaiting = false;
                }

            } catch (InterruptedException ie) {
                // An interrupt goes back to the loop test, so the wait starts again if the queue
                // is still empty and no close was requested.
                continue;
            }
            // After one normal wake-up the loop ends even if the queue is still empty, for example
            // after the 500 ms timeout or a notify from setEnableNullPacket.
            break;
        }

        // Queued data always takes priority over the filler; with a close pending and an empty
        // queue, null is returned.
        if (m_vOutputDataQueue.size() != 0) {
            // 送信データあり
            objWriteData = (WriteData) m_vOutputDataQueue.elementAt(0);
            // 送信予定データをキューから削除
            removeFirstData();
        } else if (m_bClosePortRequest != true) {
            // 送信データがない場合はNULLデータを送信する
            if (m_bEnableNullPacket)
                objWriteData = m_objWriteData;
        }

        // Null is also returned when the queue is empty and filler is off, for example after a
        // wake-up from setEnableNullPacket(false).
        return objWriteData;
    }

    /*********************************************************************/
    /**
    * @brief    NULLパケット送信モードの設定
    *
    * @param    bEnable : NULLパケット送信有効(true)または無効(false)
    *
    * @return   なし
    *
    * @note
    */
    /*********************************************************************/
    public synchronized void setEnableNullPacket(boolean bEnable) {
        // The notify lets a mode change take effect without waiting for data. For example,
        // enabling filler while the consumer sits in the untimed wait makes getNextData return the
        // filler packet at once.
        m_bEnableNullPacket = bEnable;
        // 休憩中のスレッドに通知
        notify();
    }

    /*********************************************************************/
    /**
    * @brief    NULLパケット送信モードの解除待ち
    *
    * @param    なし
    *
    * @return   なし
    *
    * @note     タイムアウトは10秒固定
    */
    /*********************************************************************/
    public void waitNullPacketDisabled() {
        long lTimeout = System.currentTimeMillis() + 10000;
        // Returns as soon as the consumer is seen in the untimed wait, or after 10 s, checking
        // every 50 ms; the caller is not told which of the two happened.
        while (!m_bWaiting && (lTimeout - System.currentTimeMillis()) > 0) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // タイムアウト確認はループなので特に何もしない
            }
        }
    }
}

/* @} end addtogroup */
