/*
 * Port control that sends interrupt-transfer traffic through a DataQueue_Interrupt and adds a
 * null-packet mode switch to ioControl. The first openPort on an instance opens the underlying
 * port IO, creates and starts the write, read and status threads, and hands the new queue to the
 * write thread; later calls only raise counters. Open counts are kept both per instance and per
 * port name in the shared g_mapPortName, which is locked separately from this object's monitor.
 */
package jp.co.calvanor.pos.comm.v4_0001_02;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.CommControlConst;
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.ReadProcessThread;
import jp.co.calvanor.pos.comm.v4_0001.StatusProcessThread;
import jp.co.calvanor.pos.comm.v4_0001.WriteProcessThread;

/**
 * @addtogroup jp.co.calvanor.pos.comm
 * @{
 *
 * @class PortControl_Interrupt.java
 * @brief インターフェースコンバータ 通信制御クラス(非同期制御版)
 */
public class PortControl_Interrupt extends PortControl_USBSerialCompatible {

    /**
     * 非同期通信ポートオープン処理
     * @param なし
     * @return なし
     */
    public synchronized void openPort() throws CommControlException {

        // BasePortIOの存在チェック
        checkPortIOInstance();

        // リザーブオブジェクトからのオープン以外は無効
        if(m_objPortReserveObject != null && m_bOpenFromReserveObject == false) {
            // While a reserve object is set, only an open made through that reserve object passes
            // this check.
            throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL, "This communication port is reserved by other object.");  // リザーブ中
        }

        // コネクションカウンタの取得
        // 既存のコネクションがある場合はカウンタアップのみ行う
        int iConnectedPortCounter = 0;

        // A repeated open neither reopens the port nor creates threads; it only raises both
        // counters, so each open should be matched by a close.
        if(m_iOpenCounter >= 1) {
            // 多重オープン呼び出し
            m_iOpenCounter ++;
            // ポート名ごとの接続カウンタをインクリメント
            synchronized (g_mapPortName) {
                // Per-name counts are shared across instances; for example, two controls opened on
                // the same port name leave that name's count at 2.
                if(g_mapPortName.containsKey(m_strConnectedPortName)) {
                    iConnectedPortCounter = ((Integer)g_mapPortName.get(m_strConnectedPortName)).intValue();
                }
                iConnectedPortCounter++;
                g_mapPortName.put(m_strConnectedPortName, new Integer(iConnectedPortCounter));
            }
            return;
        }

        // 非同期通信用ポートオープン処理を呼び出し
        m_objBasePortIO.portOpen();

        // 非同期通信インスタンスであることを通知(Linuxのみ)
        String strOS = System.getProperty("os.name");
        // The OS name must equal "Linux" exactly for async mode to be requested.
        if(strOS.equals("Linux")) {
            try {
                // A failure here is ignored and the open continues.
                setAsyncMode(true);
            } catch (CommControlException e) {
                // 失敗してもエラーは上げない
            }
        }

        // ライトスレッドの生成
        m_objWriteThread = new WriteProcessThread();
        // リードスレッドの生成
        m_objReadThread = new ReadProcessThread();
        // ステータス取得スレッドの生成
        m_objStatusThread = new StatusProcessThread();

        // データキューの生成
        m_objDataQueue = new DataQueue_Interrupt();

        // スレッド初期化
        initializeThread(m_objWriteThread);
        // ライトスレッドにキューを登録
        m_objWriteThread.setDataQueue(m_objDataQueue);

        // スレッド初期化
        initializeThread(m_objReadThread);
        // スレッド初期化
        initializeThread(m_objStatusThread);

        // スレッドを開始し、同期送信モードの場合は停止しておく
        m_objWriteThread.start();
        // All three threads are always started, even in synchronous mode, so they exist and can be
        // resumed later instead of being created.
        m_objReadThread.start();
        m_objStatusThread.start();

        // When m_bAsyncMode is false, the threads are suspended right after starting.
        if(!m_bAsyncMode) {
            m_objWriteThread.suspendThread();
            m_objReadThread.suspendThread();
            m_objStatusThread.suspendThread();
        }

        // The counter is raised only after the port IO opened and the threads were started, so an
        // exception in those steps leaves it at zero.
        m_iOpenCounter ++;
        // The name is recorded so that repeated opens use the same key in g_mapPortName.
        m_strConnectedPortName = m_objBasePortIO.getPortName();

        // ポート名ごとの接続カウンタをインクリメント
        synchronized (g_mapPortName) {
            if(g_mapPortName.containsKey(m_strConnectedPortName)) {
                iConnectedPortCounter = ((Integer)g_mapPortName.get(m_strConnectedPortName)).intValue();
            }
            iConnectedPortCounter++;
            g_mapPortName.put(m_strConnectedPortName, new Integer(iConnectedPortCounter));
        }
    }

    /**
     * 通信ポート初期化処理
     * @param PortInitStruct : ポート初期化構造体
     * @return なし
     */
    protected void initPort(PortInitStruct portInitStruct) throws CommControlException {
        // Overriding in this package makes initPort callable from PortControlFactory, which shares
        // this package.
        super.initPort(portInitStruct);
    }

    /**
     * 通信ポート終了処理
     * @param なし
     * @return なし
     */
    protected void termPort() throws CommControlException {
        // Like initPort, this override lets PortControlFactory in this package call termPort.
        super.termPort();
    }

    /**
     * ポートIO制御処理
     * @param CommonIOStruct : 入出力コントロールデータ構造体
     * @return なし
     */
    public void ioControl(CommonIOStruct cis) throws CommControlException {
        // A null request fails with PORT_ERROR_PARAM before the open check.
        if(cis == null) {
            throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
        }
        // 通信ポートオープンチェック
        checkPortOpen();

        // NULL送信モードの設定（非同期送信モードのチェックを行わない）
        if(cis.getCommandID() == 10000) {
            // Request type 0 turns filler off and then blocks for up to 10 s until the write side
            // is seen in its untimed wait. Any other request type turns filler on and returns at
            // once. The cast holds because openPort always creates a DataQueue_Interrupt.
            if(cis.getRequestType() == 0) {
                // NULL送信モード無効化
                ((DataQueue_Interrupt)m_objDataQueue).setEnableNullPacket(false);
                // 正常無効化まで待つ
                ((DataQueue_Interrupt)m_objDataQueue).waitNullPacketDisabled();

            } else {
                // NULL送信モード設定
                ((DataQueue_Interrupt)m_objDataQueue).setEnableNullPacket(true);

            }
        } else {
            // 非同期送信モードチェック
            checkAsyncMode(false);

            // BasePortIOへioControlを渡す
            m_objBasePortIO.portIoControl(cis);
        }
    }

}

/* @} end addtogroup */
