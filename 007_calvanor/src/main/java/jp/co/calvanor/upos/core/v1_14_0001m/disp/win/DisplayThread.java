/*
 * Runs a background thread that sends timed output steps of scrolling marquee text and
 * character-by-character teletype text to a customer display. The main loop checks, under the
 * object lock, whether the window is in marquee or teletype mode and has the matching object set.
 * If neither holds, it marks itself suspended and ends. Otherwise it sends one step through the
 * port control, stores the time in m_lStartTime, and waitProcess sleeps until the wait for the
 * current mode has passed since then. The wait setters call notify so a sleeping thread recomputes
 * its wait, and each clamps against the minimum in effect at call time, so minimums should be set
 * first.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayIOException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.EpsonCommonThread;

/**
 * 顧客ディスプレイ画面制御スレッドクラス
 *
 */
public class DisplayThread extends EpsonCommonThread {

/////////////////////////////////////////////////////////////////////
// メンバ変数
/////////////////////////////////////////////////////////////////////

    /**
     * 定形情報表示オブジェクト
     */
    protected BaseDisplayWindow m_objBaseDisplayWindow = null;

    /**
     * マーキー表示オブジェクト
     */
    protected BaseDisplayMarquee m_objBaseDisplayMarquee = null;

    /**
     * 電信タイプ表示オブジェクト
     */
    protected BaseDisplayTeletype m_objBaseDisplayTeletype = null;

    /**
     * 顧客ディスプレイ出力制御クラス
     */
    protected DisplayPortControl m_objDisplayPortControl = null;

    /**
     * 電信タイプオブジェクトを格納するコンテナ
     */
    protected Vector m_vTeletype = null;

    /**
     * マーキー表示繰り返しモードフラグ
     * (true: 繰り返し動作状態)
     */
    protected boolean m_bMarqueeRepeat = false;

    /**
     * 出力エラーフラグ
     * (true: 発生)
     */
    protected boolean m_bOutputError = false;

    /**
     * 出力準備完了フラグ
     * (true: 完了)
     */
    protected boolean m_bReady = true;

    /**
     * 出力時間格納変数
     */
    protected volatile long m_lStartTime = 0;

    /**
     * マーキー表示最小速度
     */
    protected volatile int m_iMinMarqueeWait = 0;

    /**
     * 電信タイプ/リバース表示最小速度
     */
    protected volatile int m_iMinInterCharacterWait = 0;

    /**
     * 電信タイプ/リバース表示一文字毎の速度
     */
    protected volatile int m_iInterCharacterWait = 0;

    /**
     * マーキー表示繰り返し時の速度
     */
    protected volatile int m_iMarqueeRepeatWait = 0;

    /**
     * マーキー表示１単位当たりの速度
     */
    protected volatile int m_iMarqueeUnitWait = 0;

    /**
     * 直接出力に使用するパケットID
     */
    protected int m_iOutputID = 0;

    /**
     * True until the first output of a newly set marquee or teletype object has been sent; while
     * true, the step methods send that object's attribute with flags 1 and 2, and each successful
     * output clears it.
     */
    protected boolean m_bFirst = true;

/////////////////////////////////////////////////////////////////////
// メソッド
/////////////////////////////////////////////////////////////////////

    /**
     * スレッド停止（開放）
     */
    public void stopThread(){

        super.stopThread();

        m_objBaseDisplayWindow = null;
        m_objBaseDisplayMarquee = null;
        m_objDisplayPortControl = null;

        // Also releases each queued teletype object and nulls the current one, which the three
        // assignments above do not touch.
        clearTeletypeData();

    }

    /**
     * 直接出力に使用するパケットIDをセットする
     *
     * @param iID パケットID
     */
    public void setOutputID(int iID) {
        // Passed with every output call made by the two step methods.
        m_iOutputID = iID;
    }

    /**
     * 定型電文表示オブジェクトのセット
     *
     * @param objBaseDisplayWindow 定型電文表示オブジェクト
     */
    public synchronized void setBaseDisplayWindow(BaseDisplayWindow objBaseDisplayWindow){
        // Read by threadProcess and waitProcess for the mode checks, so it must be set before the
        // thread runs.
        m_objBaseDisplayWindow = objBaseDisplayWindow;
    }

    /**
     * 直接出力クラスのセットする
     *
     * @param objDisplayPortControl 直接出力制御クラス
     */
    public synchronized void setDisplayPortControl(DisplayPortControl objDisplayPortControl) {
        // Both step methods output through this object, so it must be set before an output step
        // runs.
        m_objDisplayPortControl = objDisplayPortControl;
    };

    /**
     * マーキー表示オブジェクトのセット
     *
     * @param objBaseDisplayMarquee マーキー表示オブジェクト
     */
    public synchronized void setBaseDisplayMarquee(BaseDisplayMarquee objBaseDisplayMarquee){

        m_objBaseDisplayMarquee = objBaseDisplayMarquee;

        // A new marquee starts with the per-unit wait rather than the repeat wait, and may output
        // at once.
        m_bMarqueeRepeat = false;
        m_bReady = true;
        // m_bFirst is reset so the next output sends its attribute again.
        m_bFirst = true;

        // マーキーオブジェクトが無い場合、スレッドを停止させる
        // ある場合はサスペンド状態を解除する
        if (m_objBaseDisplayMarquee == null) {
            // Sets the flag directly rather than through a suspend call.
            m_bSuspend = true;
        } else {
            // Resumes only when suspended, for example after the main loop ended because no
            // marquee or teletype object was set.
            if (isSuspend()) {
                resumeThread();
            }
        }
    }

    /**
     * 電信タイプ表示オブジェクトのセット
     *
     * @param objBaseDisplayTeletype 電信タイプ表示オブジェクト
     */
    public synchronized void setBaseDisplayTeletype(BaseDisplayTeletype objBaseDisplayTeletype){

        // 現在、キューイングされている電信タイプオブジェクトが無い場合
        if (m_objBaseDisplayTeletype == null) {
            // The first queued object becomes current and prepares its first output step now;
            // m_bFirst makes its attribute go out with that step.
            m_objBaseDisplayTeletype = objBaseDisplayTeletype;
            m_objBaseDisplayTeletype.createNextOutputData();
            m_bFirst = true;
            m_bReady = true;
        }
        // 現在キューイングされている電信タイプオブジェクトキューがあれば格納用データを解放する
        else {
            // A waiting object holds no text data of its own; on promotion it receives the
            // finished object's data instead.
            objBaseDisplayTeletype.setTextDisplayData(null);
        }

        // 電信タイプキュー作成
        if (m_vTeletype == null) {
            m_vTeletype = new Vector<>();
        }

        // The current object is queued too, so it sits at the head of the queue until it finishes
        // and is removed.
        m_vTeletype.addElement(objBaseDisplayTeletype);

        if (isSuspend()) {
            resumeThread();
        }
    }

    /**
     * 電信タイプ表示・反転表示共通の文字間ウエイト時間最小値をセットする
     *
     * @param iWait 文字間ウエイト時間最小値
     */
    public synchronized void setMinInterCharacterWait(int iWait){
        // The minimum is floored at 25 ms: 10 becomes 25, while 40 stays 40.
        if(iWait < 25){
            m_iMinInterCharacterWait = 25;
        }else{
            m_iMinInterCharacterWait = iWait;
        }
    }

    /**
     * マーキー表示のウエイト時間最小値をセットする
     *
     * @param iWait マーキー表示のウエイト時間最小値
     */
    public synchronized void setMinMarqueeWait(int iWait){
        if(iWait < 25){
            m_iMinMarqueeWait = 25;
        }else{
            m_iMinMarqueeWait = iWait;
        }
    }

    /**
     * 電信タイプ・反転表示の文字間ウエイト時間をセットする
     *
     * @param iWait 文字間ウエイト時間
     */
    public synchronized void setInterCharacterWait(int iWait){
        // Clamped against the minimum in effect now; with a minimum of 25, a value of 10 gives 25.
        if(iWait < m_iMinInterCharacterWait){
            m_iInterCharacterWait = m_iMinInterCharacterWait;
        }else{
            m_iInterCharacterWait = iWait;
        }
        // Wakes waitProcess so that a sleeping thread recomputes its wait with the new value.
        notify();
    }

    /**
     * マーキー表示の繰り返しウエイト時間をセットする
     * 
     * @param iWait 繰り返しウエイト時間
     */
    public synchronized void setMarqueeRepeatWait(int iWait){
        if(iWait < m_iMinMarqueeWait){
            m_iMarqueeRepeatWait = m_iMinMarqueeWait;
        }else{
            m_iMarqueeRepeatWait = iWait;
        }
        notify();
    }

    /**
     * マーキー表示の１単位ウエイト時間をセットする
     * 
     * @param iWait 1単位文字ウエイト時間
     */
    public synchronized void setMarqueeUnitWait(int iWait){
        if(iWait < m_iMinMarqueeWait){
            m_iMarqueeUnitWait = m_iMinMarqueeWait;
        }else{
            m_iMarqueeUnitWait = iWait;
        }
        notify();
    }

    /**
     * 電信タイプのオブジェクトコンテナを返す
     *
     * @return 電信タイプオブジェクトが格納されるコンテナをVectorクラスで返す
     */
    public synchronized Vector getTeletypeDataSet(){
        // Returns the live queue, not a copy; it is null before any teletype object is set and
        // after clearTeletypeData.
        return m_vTeletype;
    }

    /**
     * 電信タイプオブジェクトを全削除する
     */
    public synchronized void clearTeletypeData(){

        // 現在保存されている電信タイプデータ列を削除
        if (m_vTeletype != null) {

            BaseDisplayTeletype objTeletype = null;
            int iTeletypeSize = m_vTeletype.size();

            for (int iCount = 0; iCount < iTeletypeSize; iCount++) {
                objTeletype = (BaseDisplayTeletype)m_vTeletype.elementAt(iCount);
                objTeletype.deleteInstance();
            }

            m_vTeletype.removeAllElements();
            // A null queue also makes threadTeletypeProcess return at its post-output check
            // instead of advancing.
            m_vTeletype = null;
        }

        // 予約中電信タイプデータを削除
        if (m_objBaseDisplayTeletype != null) {
            m_objBaseDisplayTeletype.deleteInstance();
            m_objBaseDisplayTeletype = null;
        }

    }

    /**
     * スレッド処理を待機させる
     *
     * マーキー表示状態か、それ以外で処理待機時間を変更する
     */
    protected synchronized void waitProcess(){

        long lWaitTime = 0;
        long lDifference = 0;

        // Loops so that a wait cut short by notify is re-evaluated; it ends at once on stop or
        // suspend.
        while(!m_bStop && !m_bSuspend){

            // エラー発生時
            if(m_bOutputError){
                // After an output error, the next step runs after a fixed 50 ms.
                lWaitTime = 50;
            }
            else{
                // マーキー表示時
                if(m_objBaseDisplayWindow.isMarqueeMode()){
                    // リピート動作状態
                    if(m_bMarqueeRepeat){
                        // After the marquee's end flag, the repeat wait applies; otherwise the
                        // per-unit wait applies.
                        lWaitTime = m_iMarqueeRepeatWait;
                    }
                    else{
                        lWaitTime = m_iMarqueeUnitWait;
                    }
                }
                else{
                    // In neither mode, lWaitTime keeps its value from the previous pass, which is
                    // 0 on the first pass.
                    if (m_objBaseDisplayWindow.isTeletypeMode()) {
                        lWaitTime = m_iInterCharacterWait;
                    }
                }
            }

            // 出力完了時間＋設定時間(ウエイト時間)経過しているかを判定
            lDifference = lWaitTime - (System.currentTimeMillis() - m_lStartTime);

            // Example: with a 100 ms wait and 30 ms since the last output, 70 ms are left; after
            // 90 ms only 10 are left, which is raised to 25 below.
            if(lDifference > 0){
                // 待機時間を設定時間以内に補正する
                if(lDifference > lWaitTime){
                    // If m_lStartTime is later than now, the remainder would exceed the full wait,
                    // so it is capped at the full wait.
                    lDifference = lWaitTime;
                }

                // ２５ミリ秒未満の場合
                if(lDifference < 25){
                    lDifference = 25;
                }

                try{
                    wait(lDifference);
                }
                catch(InterruptedException e){}

                // 本来のスリープ期間を満していない場合
                if(((System.currentTimeMillis() - m_lStartTime) < lWaitTime)){
                    // Woken early by notify: the loop recomputes, since the wait time may have
                    // changed.
                    continue;
                }
            }

            // The full wait has passed, so the next output step may run.
            m_bReady = true;

            return;
        }

        // 停止またはサスペンドによりループを抜けた場合
        m_bReady = false;

    }

    /**
     * スレッドメイン処理
     */
    @Override
    protected void threadProcess() {

        boolean bMarqueeMode = false;
        boolean bTeletypeMode = false;

        // マーキー表示/電信タイプ実行
        while (!m_bStop && !m_bSuspend) {

            // スレッドの動作ループより、表示モードのチェックを行う
            synchronized (this) {

                // A mode counts only when the window reports it and the matching object is set;
                // the check is made under the lock because the setters may replace or null these
                // objects.
                bMarqueeMode = m_objBaseDisplayWindow.isMarqueeMode() && m_objBaseDisplayMarquee != null;
                bTeletypeMode = m_objBaseDisplayWindow.isTeletypeMode() && m_objBaseDisplayTeletype != null;

                // マーキー/電信タイプ/リバースが終了の場合
                if(!bMarqueeMode && !bTeletypeMode){
                    // Marks the thread suspended, so that the setters see isSuspend and resume it
                    // when new data arrives.
                    m_bSuspend = true;
                    break;
                }
            }

            // Marquee takes priority when both modes hold.
            if(bMarqueeMode){
                threadMarqueeProcess();
            }
            else if(bTeletypeMode){
                threadTeletypeProcess();
            }
            // Sleeps until the next step is due and sets m_bReady, which both step methods
            // require.
            waitProcess();
        }
    }

    /**
     * スレッドの状態更新(マーキー)
     */
    protected void threadMarqueeProcess(){

        // Read once into a local, since setBaseDisplayMarquee may replace or null the field from
        // another thread.
        BaseDisplayMarquee objMarquee = m_objBaseDisplayMarquee;

        if(m_bReady && objMarquee != null){

            byte[] abyOutputData = null;

            // コマンド出力
            abyOutputData = objMarquee.getOutputCommand();

            try{

                m_bOutputError = false;

                int iAttribute = 0;
                int iOutputFlag = 0;

                // Only the first output after a new marquee carries its attribute: -1 means none
                // and is sent with flag 32768, while any other value is sent with flags 1 and 2.
                // Later outputs send attribute 0 and flag 0.
                if(m_bFirst){
                    iAttribute = objMarquee.getAttribute();
                    if(iAttribute == -1){
                        iOutputFlag = 32768;
                    }
                    else{
                        iOutputFlag = 1 | 2;
                    }
                }

                m_objDisplayPortControl.outputToDisplay(abyOutputData,
                                                        m_iOutputID,
                                                        iAttribute,
                                                        iOutputFlag);
                m_bFirst = false;
                // If this same object is set again, its first output then sends flag 32768 instead
                // of repeating the old attribute.
                objMarquee.setAttribute(-1);

            }
            catch(IllegalParameterException e){
                // 処理なし
            }
            catch(DisplayIOException ex){
                // On an I/O error, returns before creating the next output data, so the step is
                // attempted again after the 50 ms error wait.
                m_bOutputError = true;
                return;
            }
            finally{
                // Runs on success and on failure, so waitProcess measures from the latest attempt.
                m_lStartTime = System.currentTimeMillis();
            }

            // The end flag selects the repeat wait for the following waitProcess.
            m_bMarqueeRepeat = objMarquee.isEndFlag();

            // A parameter error above also reaches this line, so that output is skipped rather
            // than retried.
            objMarquee.createNextOutputData();

            // Blocks further output until waitProcess sets the flag again.
            m_bReady = false;
        }
    }
    
    /**
     * スレッドの状態更新(電信タイプ/リバース)
     */
    protected void threadTeletypeProcess() {

        // Local copy, because clearTeletypeData may set the field to null meanwhile.
        BaseDisplayTeletype objTeletype = m_objBaseDisplayTeletype;
        if (m_bReady && objTeletype != null) {

            byte[] abyOutputData = objTeletype.getOutputCommand();

            try{
                m_bOutputError = false;

                int iAttribute = objTeletype.getAttribute();
                int iOutputFlag = 0;
                int iTeletypeAttribute = objTeletype.getTeletypeAttribute();

                // A teletype attribute of -1 means none: the object's own attribute goes out with
                // flag 32768, set below.
                if(iTeletypeAttribute != -1){
                    // First output of this object: both attributes are combined with flags 1 and
                    // 2; attribute 4 with teletype attribute 1 gives 5.
                    if(m_bFirst){
                        iAttribute |= iTeletypeAttribute;
                        iOutputFlag = 1 | 2;
                    } else{
                        // Later outputs send only the teletype attribute, with its bits 1 and 2
                        // copied into the flag; if neither bit is set, both are sent. A value of 2
                        // gives flag 2, and 0 gives flag 3.
                        if((iTeletypeAttribute & 1) != 0){
                            iOutputFlag |= 1;
                        }
                        if((iTeletypeAttribute & 2) != 0){
                            iOutputFlag |= 2;
                        }
                        if((iTeletypeAttribute & 1) == 0 &&
                           (iTeletypeAttribute & 2) == 0){
                            iOutputFlag = 1 | 2;
                        }
                        iAttribute = iTeletypeAttribute;
                    }
                }

                if(iOutputFlag == 0){
                    iOutputFlag = 32768;
                }

                m_objDisplayPortControl.outputToDisplay(abyOutputData,
                                                        m_iOutputID,
                                                        iAttribute,
                                                        iOutputFlag);
                m_bFirst = false;
            } catch (IllegalParameterException e) {
                // 処理無し
            } catch (DisplayIOException ex) {
                m_bOutputError = true;
                return;
            } finally {
                m_lStartTime = System.currentTimeMillis();
            }

            BaseDisplayTeletype objTemp = null;

            synchronized (this) {

                // Nothing more to do if the teletype data was cleared or replaced during the output.
                if (m_objBaseDisplayTeletype != objTeletype || m_vTeletype == null) {
                    return;
                }

                // Called before the end check so that the object can account for the step just
                // sent.
                m_objBaseDisplayTeletype.completeOutput();

                if (m_objBaseDisplayTeletype.isEndFlag()) {

                    objTemp = m_objBaseDisplayTeletype;

                    // The finished object leaves the queue; the next one becomes current, takes
                    // over its text data, and m_bFirst makes its attribute go out.
                    m_vTeletype.removeElement(m_objBaseDisplayTeletype);

                    if (!m_vTeletype.isEmpty()) {
                        m_objBaseDisplayTeletype = (BaseDisplayTeletype) m_vTeletype.firstElement();
                        m_objBaseDisplayTeletype.setTextDisplayData(objTemp.getTextDisplayData());
                        m_bFirst = true;
                    } else {
                        // With the queue empty and no current object, the main loop finds teletype
                        // mode off and suspends.
                        m_objBaseDisplayTeletype = null;
                    }
                }

                if (m_objBaseDisplayTeletype != null) {
                    // Prepares the next step of whichever object is now current.
                    m_objBaseDisplayTeletype.createNextOutputData();
                }

            } // synchronized end.

            if (objTemp != null) {
                // The finished object is released outside the lock.
                objTemp.deleteInstance();
                objTemp = null;
            }

            // Blocks further output until waitProcess sets the flag again.
            m_bReady = false;
        }
    }

}
