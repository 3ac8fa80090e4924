/*
 * Runs one scan session at a time on a background thread and feeds each received packet to a
 * BaseScanProcess. startScan resets the flags, resumes the thread and asks the process object to
 * start. setPacketData hands packets over through the shared lock object m_objWaitData.
 * threadProcess takes them via waitAndGetPacketData and passes each to the process object until a
 * receive call returns 0 or 2, a wait times out, or cancelScan is called. It then retries
 * endScanProcess every 50 ms, reports any cancellation and suspends itself again. initializeThread
 * must run first, because setPacketData and cancelScan synchronize on m_objWaitData, which is null
 * until then.
 */
package jp.co.calvanor.upos.check.scan;

import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

public class ScanProcessThread extends EpsonCommonThread
{

    ///////////////////////////////////////////////////////////////////////////
    // フィールド
    ///////////////////////////////////////////////////////////////////////////

    /** スキャン実行クラス */
    protected BaseScanProcess m_objProcess = null;

    /** スキャン中か否か */
    protected volatile boolean m_bScanning = false;

    /** タイムアウト */
    protected int m_iPacketTimeout = 5000;
    /**
     * Limit for the first packet; startScan copies it into m_iReadTimeout, so the clock starts
     * when the scan is started.
     */
    protected int m_iFirstTimeout = 80000;
    /**
     * Current wait limit read by waitAndGetPacketData; it switches to m_iPacketTimeout once the
     * first packet has been handled.
     */
    protected int m_iReadTimeout = 80000;

    /** データ待ち合わせオブジェクト */
    protected Object m_objWaitData = null;

    /** 受信した電文 */
    protected byte[] m_abyReceivedData = null;
    /**
     * Set by setPacketData and cleared when the data is taken, so each packet is consumed once; a
     * second packet that arrives before the first is taken overwrites it.
     */
    protected volatile boolean m_bReceived = false;

    /** キャンセルされたか否か */
    protected volatile boolean m_bCanceled = false;

    /** エラーが発生しているか否か */
    protected volatile boolean m_bError = false;

    /** 取り出した電文のエラー有無 */
    private volatile boolean m_bPacketError = false;

    /**
     * Until startThread sets this, threadProcess returns at once without touching the scan state.
     */
    protected boolean m_bStartThread = false;

    ///////////////////////////////////////////////////////////////////////////
    // 内部メソッド
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Thread の初期化をする.<br>
     *
     * @param objProcess スキャン処理をするクラス
     */
    public void initializeThread(BaseScanProcess objProcess){

        m_objProcess = objProcess;
        // Lock and wait object shared by setPacketData, cancelScan and waitAndGetPacketData.
        m_objWaitData = new Object();
    }


    /**
     * Thread を sleep の状態にして動作を開始する.<br>
     *
     */
    public void startThread(){
        // The thread is started and then suspended at once, so it exists but stays idle until
        // startScan calls resumeThread.
        super.start();
        super.suspendThread();

        m_bStartThread = true;
    }

    /**
     * タイムアウトを設定する.
     * 最初のパケットのタイムアウトは、startScan実行時からとする.<br>
     *
     * @param iFirstTimeout 最初のパケットのタイムアウト.
     * @param iPacketTimeout 残りのパケットのタイムアウト.
     */
    public void setTimeout(int iFirstTimeout, int iPacketTimeout){

        m_iFirstTimeout = iFirstTimeout;
        m_iPacketTimeout = iPacketTimeout;
    }


    /**
     * Thread を終了する.<br>
     *
     */
    public void stopThread(){

        // Setting the cancel flag first wakes a thread that is waiting for data, so the scan loop
        // can finish before the superclass stops the thread.
        cancelScan();

        super.stopThread();

        m_objWaitData = null;
        m_objProcess = null;
    }


    /**
     * 受信したパケットをセットし、パケットの処理をする.<br>
     *
     * @param abyData 電文
     * @param bIsError エラー
     */
    public void setPacketData(byte[] abyData, boolean bIsError){

        // Packets that arrive while no scan is running are dropped.
        if(m_bScanning == false){
            return;
        }

        synchronized(m_objWaitData){
            m_abyReceivedData = abyData;
            m_bError = bIsError;

            m_bReceived = true;
            m_objWaitData.notify();
        }
    }


    /**
     * スキャンを開始する.<br>
     *
     * @param objSetting 設定
     *
     * @throws ScanException 
     */
    public void startScan(ScanSettingStruct objSetting)
                                            throws ScanException{
        // スキャン中か確認する
        if(m_bScanning == true){
            return;
        }

        m_bScanning = true;
        m_bCanceled = false;
        m_bError = false;
        m_bReceived = false;
        // The first wait of the session uses the first-packet timeout.
        m_iReadTimeout = m_iFirstTimeout;

        // スキャンを開始するため、Threadを動作する
        resumeThread();

        try{
            m_objProcess.startScanProcess(objSetting);

        }
        catch(ScanException ciex){
            // The cancel flag wakes the thread with null data and m_bCanceled already true, so it
            // calls cancelScanProcess and notifyCanceled but not notifyReceiveTimeout; the
            // exception still reaches the caller.
            cancelScan();

            throw ciex;
        }

        return;
    }


    /**
     * スキャンを停止する.<br>
     *
     */
    public void cancelScan(){

        synchronized(m_objWaitData){
            m_bCanceled = true;

            m_objWaitData.notify();
        }
    }


    /**
     * スキャン中か否かを返す.<br>
     *
     * @return true スキャン中
     */
    public synchronized boolean isScanning(){
        return m_bScanning;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Threadメソッド
    ///////////////////////////////////////////////////////////////////////////


    /**
     * スキャンデータを一定時間待つ.<br>
     * 
     * @return スキャンデータ
     */
    protected byte[] waitAndGetPacketData(){
        byte[] abyData = null;
        // The deadline is fixed once, so a wake-up without data only waits for the time that is
        // left. For example, with 5000 ms and a wake after 3000 ms, the next wait is 2000 ms.
        long lEndTime = System.currentTimeMillis() + m_iReadTimeout;
        long lWaitTime = (long)m_iReadTimeout;

        synchronized(m_objWaitData){
            while(m_bReceived == false && m_bCanceled == false){
                lWaitTime = lEndTime - System.currentTimeMillis();
                // Less than 50 ms left counts as a timeout.
                if(lWaitTime < 50){
                    break;
                }

                try{
                    m_objWaitData.wait(lWaitTime);
                }
                catch(InterruptedException ciex){}
            }

            // キャンセルされておらず、データを受信した場合にはデータ取得する
            if(m_bReceived == true && m_bCanceled == false){
                abyData = m_abyReceivedData;
                m_bReceived = false;
            }
            // The error flag is handed over and cleared even when no data was taken, so an error
            // can reach the loop with null data and is then handled as an error packet rather than
            // as a timeout.
            m_bPacketError = m_bError;
            m_bError = false;
        }

        return abyData;
    }


    /**
     * スレッド本体
     *
     */
    protected void threadProcess(){
        byte[] abyData = null;
        int iResult = 0;

        if (m_bStartThread == false) {
            return;
        }

        while(m_bScanning == true){

            // データを待つ
            abyData = waitAndGetPacketData();

            // スキャン中かをチェックする
            if(m_bScanning == false){
                break;
            }

            // Null data with no error means a timeout or a cancel. A timeout marks the session
            // canceled and sends one notifyReceiveTimeout, so notifyCanceled below fires as well.
            if(abyData == null && m_bPacketError == false){
                // データを受信したわけではない(タイムアウトまたはキャンセル)
                if(m_bCanceled == false){
                    m_bCanceled = true;
                    m_objProcess.notifyReceiveTimeout();
                }

                m_objProcess.cancelScanProcess();
                break;
            }

            // データの受信を行う
            if(m_bPacketError == true){
                m_bPacketError = false;
                iResult = m_objProcess.receiveErrorPacket();
            }
            else{
                iResult = m_objProcess.receiveDataPacket(abyData);
            }

            // 受信処理の戻り値のチェック
            if(iResult == 2){
                m_bCanceled = true;

                m_objProcess.cancelScanProcess();
                break;
            }
            else if(iResult == 0){
                break;
            }

            // 2パケット目からのタイムアウト時間
            m_iReadTimeout = m_iPacketTimeout;
        }

        // End processing is retried every 50 ms until it succeeds; it is skipped once the
        // superclass stop flag is set.
        while(m_bStop == false){
            try{
                // スキャン終了処理
                m_objProcess.endScanProcess();

                break;
            }
            catch(ScanException ex){
            }

            // 再試行まで待つ
            try{
                Thread.sleep(50);
            }
            catch(InterruptedException ciex){}
        }

        if(m_bCanceled == true){
            m_objProcess.notifyCanceled();
        }

        // m_bScanning is cleared only here, after end processing, so startScan ignores new
        // requests until the session has fully finished; m_bSuspend then parks the thread again.
        m_bScanning = false;
        super.m_bSuspend = true;
    }

}
