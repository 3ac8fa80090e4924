/*
 * Coordinates printer initialization, recovery and error clearing for one device that several
 * users can share, and runs the asynchronous work on a worker thread that is given this object and
 * calls threadAction. Callers post request bits through setProcessRequest into m_iProcessRequest
 * while holding m_objLockProcess. threadAction moves those bits into m_iProcessingMode, drives the
 * BasePrinterInitializationCore, and actionChangeProcess folds the outcome into m_iProcessState.
 * notifyUpdateState and fireEvent then send the new and old state, plus a flag for changed status
 * bits, to the registered listeners. A second monitor, m_objAcceptRequest, lets a requester block
 * until the thread has picked up its request. Asynchronous requests are served only after
 * setPortControl has started the thread, and close ends it.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * 
 * 初期化処理を管理するクラスです。
 *
 */
public class InitializeProcessManager implements BasePrinterInitialization {

    /**
     * 初期化の状態を通知するリスナ情報です。
     * 同時に複数のリスナを持つ可能性があるので、
     * コレクションクラスで管理します。
     * 
     * 通知には以下の情報を必要とします。
     * └初期化の状態 {@link InitializeProcessManager#m_iProcessState}
     */
    protected Vector m_vInitializeListener = new Vector(0);

    /**
     * インスタンスごとに変化する（変更しなければならない）情報を通知するリスナ
     */
    protected PrinterInitializeListener m_objStatus = null;

    /**
     * 初期化を要求した回数
     * 現在の初期化されているインスタンス数を表します
     */
    protected int m_iInitializeCount = 0;
    
    /**
     * 通信制御クラスです。
     */
    protected BasePortControl m_objPortControl = null;

    /**
     * 初期化を行うクラスです。
     */
    protected BasePrinterInitializationCore m_objInit = null;

    /**
     * 通信制御でデータを受信した場合に使用するクラスです。
     */
    protected ResponseManager m_objResponse = null;
    
    /**
     * プリンタのパワー制御を行うクラスです。
     */
    protected PowerManager m_objPower = null;
    
    /**
     * 処理要求を受け付けるスレッドです。
     */
    protected InitializationThread m_InitThread = null;
    
    /**
     * 本クラスで使用する排他制御用オブジェクトです。
     */
    protected Object m_objLockProcess = new Object();

    /**
     * スレッドをロックするためのオブジェクトです。
     */
    protected Object m_objAcceptRequest = new Object();

    /**
     * 処理が実行可能であることを示すフラグです。
     */
    protected boolean m_bAccept = false;

    /**
     * 初期化処理を行わない場合の状態です。
     */
    protected final int PROCESS_NONE = 0x0000;
    /**
     * 初期化処理を行う場合の状態です。
     */
    protected final int PROCESS_INIT = 0x0001;
    /**
     * 回復処理を行う場合の状態です。
     */
    protected final int PROCESS_RECOVERY = 0x0002;
    /**
     * エラーをクリアする場合の状態です。
     */
    protected final int PROCESS_CLEAR_BEGIN = 0x0004;
    /**
     * エラーを回復する場合の状態です。
     */
    protected final int PROCESS_CLEAR_END = 0x0008;
    /**
     * スレッド処理を終了する場合の状態です。
     */
    protected final int PROCESS_END = 0x80000000;
    
    /**
     * 要求されている処理を保持します。
     */ 
    protected int m_iProcessRequest = PROCESS_NONE;
    
    /**
     * 処理しているもの（実行中）を保持します。
     */
    protected volatile int m_iProcessingMode = PROCESS_NONE;

    /**
     * 理しているもの（実行中）の処理結果を保持します。
     */
    protected volatile int m_iProcessState = PROCESS_NONE;;

    /**
     * 処理時にエラーが発生しているかどうかの情報を保持します。
     */
    protected boolean m_bProcessError = false;

    /**
     * 最後に通知したプリンタステータスビットを保持します。
     */
    protected int m_iLastNotifyASB = 0;

    /**
     * 最後に通知したプリンタステータスビット（拡張分）を保持します。
     */
    protected int m_iLastNotifyExtASB = 0;

    /**
     * 最後に通知したプリンタステータスビット（インク関連）を保持します。
     */
    protected int m_iLastNotifyInkASB = 0;
    
    /**
     * スレッドの待ち時間を保持します。
     */
    protected long m_lThreadSleepTime = 500;

    /**
     * コンストラクタ
     * 各クラスの初期化だけを行います。
     * @param init 
     *      PrinterInitializeを実装したクラスのインスタンス
     * 
     */
    public InitializeProcessManager(BasePrinterInitializationCore init){
        super();
        m_objInit = init;
        // Starts with nothing queued; the worker thread is not created here but in setPortControl.
        m_iProcessRequest = PROCESS_NONE;
    }

    /* do not format
     * 指定されたクラスと現在保持しているPrinterInitializeが一致すれば
     * trueを返します。
     */ /* format */
    public synchronized boolean compareInitClass(String initName){
        // Matches against the fully qualified runtime class name of the held core; a null core or
        // a null name gives false.
        if(m_objInit != null && initName != null){
            return initName.equals(m_objInit.getClass().getName());
        } else {
            return false;
        }
    }

    /* do not format
     * 初期化の状態を通知するリスナを追加します。
     */ /* format */
    public void addPrinterInitializeListener(PrinterInitializeListener listen) {
        TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in",2);
        synchronized (m_vInitializeListener) {
            // The listener's own equality decides duplicates, so a listener already in the list is
            // neither added again nor sent the initial event.
            if (!m_vInitializeListener.contains(listen)){
                // The initial event is delivered while m_vInitializeListener is locked, unlike
                // fireEvent, which delivers after releasing the lock.
                m_vInitializeListener.add(listen);
                // 新しく購読が開始された時点で、現在の状態を送付します。
                listen.notifyInitStatus(new PrinterInitializeEvent(this, m_iProcessState, PROCESS_NONE));
            }
        }
        TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out",2);
    }

    /* do not format
     * 初期化の状態を通知するリスナを削除します。
     */ /* format */
    public void removePrinterInitializeListener(PrinterInitializeListener listen) {
        TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in",2);
        synchronized (m_vInitializeListener) {
            // Removing an absent listener does nothing; a listener removed while fireEvent is
            // delivering from its snapshot is skipped, because fireEvent checks the live list
            // again.
            if (m_vInitializeListener.contains(listen)){
                    m_vInitializeListener.remove(listen);
            }
        }
        TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out",2);
    }

    /* do not format
     * インスタンスごとに変化する（変更しなければならない）情報を通知するリスナを設定します。
     */ /* format */
    public void setInitializeStatusListener(PrinterInitializeListener status) {
        TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in",2);
        synchronized (m_vInitializeListener) {
            // Set under the listener lock so that fireEvent reads this single listener together
            // with its snapshot of the list; null is allowed and simply stops these notifications,
            // since fireEvent checks for null.
            m_objStatus = status;
        }
        TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out",2);
    }

    /* do not format
     * 初期化が開始されました。
     * 初期化動作を行います
     */ /* format */
    public synchronized void startInitialization() throws JposException {
        TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in",2);
        // Runs the core's initialization on the caller's thread; if it throws JposException, the
        // count is not incremented and no event is sent.
        m_objInit.initializeDevice();
        TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out",2);
        // Counts users; stopInitialization uninitializes the device only when this count drops
        // back to zero.
        m_iInitializeCount++;
        // 通知する情報
        int changeFunction = 0;
        int reTryInitialize = 0;
        int somethingProcess = PROCESS_NONE;
        int someThing;
        TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in",2);
        synchronized(m_objLockProcess){
            // someThing becomes the previous state reported in the event; if the init bit was not
            // yet set, 0x10000 is added, the bit actionChangeProcess sets while init runs, so the
            // event reads as a move from initializing to initialized, e.g. state 0 gives previous
            // 0x10000 and new 0x0001.
            someThing = m_iProcessState;
            // 初期化処理を行う場合における状態をセットします。
            if((someThing & PROCESS_INIT) == PROCESS_NONE){
                someThing |= 0x10000;
            }
            m_iProcessState |= PROCESS_INIT;
            
            // エラー状態を解除したステートを通知します。
            m_iProcessState &= 0x7FFFFFFF;
            // Clearing bit 31, the bit actionChangeProcess uses for errors, means a repeated call
            // with state 0x80000001 reports previous 0x80000001 and new 0x0001, while a repeated
            // call with state 0x0001 gives equal values and fireEvent sends nothing.
            somethingProcess = m_iProcessState;
        }
        TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out",2);
        // Fired after the lock is released; the status flag is false because status bits are not
        // compared on this path.
        fireEvent(somethingProcess, someThing, false);
    }

    /* do not format
     * 非同期初期化を開始します。
     */ /* format */
    public synchronized void startAsyncInitialization(PrinterInitializeListener listen) {
        // Only queues PROCESS_INIT for the worker thread and waits at most about 5 seconds for it
        // to pick the request up; the result arrives later through listener events.
        setProcessRequest(PROCESS_INIT);
        m_iInitializeCount++;
    }
    
    /* do not format
     * 初期化処理を停止します。
     * 初期化されたインスタンスはもう使われなくなります。
     */ /* format */
    public synchronized void stopInitialization(){
        m_iInitializeCount--;
        // Only the call that brings the count to zero tears the device down; the count is clamped
        // at zero so extra calls never drive it negative.
        if(m_iInitializeCount <= 0 ){
            m_iInitializeCount = 0;
            // Empties the queue; bits already in m_iProcessingMode are not cleared here, and the
            // caller waits only if something is running.
            setProcessRequest(PROCESS_NONE);
            TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in",2);
            // The device is uninitialized on the caller's thread, not on the worker thread.
            m_objInit.uninitializeDevice();
            TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out",2);
            // 値を変更しないと次回の初期化時に一時変数の判定によりイベントがクライアントに通知されない場合があります。
            m_iLastNotifyASB = 0;
            m_iLastNotifyExtASB = 0;
            m_iLastNotifyInkASB = 0;
        }
    }

    /* do not format
     * デバイスを未初期化状態に戻し、回復処理を要求します。
     */ /* format */
    public synchronized void recoverDevice(){
        // Ignored when no user currently holds the device initialized.
        if(m_iInitializeCount <= 0 ){
            return;
        }
        TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in",2);
        // The device is uninitialized synchronously first; the worker thread then reinitializes it
        // when it handles PROCESS_RECOVERY, which threadAction runs in place of separate init and
        // clear work.
        m_objInit.uninitializeDevice();
        TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out",2);
        // 値を変更しないと次回の初期化時に一時変数の判定によりイベントがクライアントに通知されない場合があります。
        m_iLastNotifyASB = 0;
        m_iLastNotifyExtASB = 0;
        m_iLastNotifyInkASB = 0;
        setProcessRequest(PROCESS_RECOVERY);
    }
    
    /* do not format
     * エラーの回復を行います（asyncモードの公開関数）
     */ /* format */
    public synchronized void recoverError(){
        if(m_iInitializeCount <= 0 ){
            return;
        }
        // Unlike endClearError, this queues PROCESS_CLEAR_END without checking bit 0x4000 of
        // getOtherFunction.
        setProcessRequest(PROCESS_CLEAR_END);
    }

    /* do not format
     * エラーをクリアします（asyncモードの公開関数）
     */ /* format */
    public synchronized void beginClearError(){
        if(m_iInitializeCount <= 0 ){
            return;
        }
        int controlFunction = m_objInit.getOtherFunction();
        // 非同期でのエラークリアに対応している場合のみ
        if((controlFunction & 0x4000) != 0){
            setProcessRequest(PROCESS_CLEAR_BEGIN);
        }
    }

    /* do not format
     * 非同期でのエラー回復に対応しているときのみ使用する公開関数です。
     */ /* format */
    public synchronized void endClearError(){
        if(m_iInitializeCount <= 0 ){
            return;
        }
        int controlFunction = m_objInit.getOtherFunction();
        // Same 0x4000 gate as beginClearError; without it no clear-end request is queued.
        if((controlFunction & 0x4000) != 0){
            setProcessRequest(PROCESS_CLEAR_END);
        }
    }

    /* do not format
     * 現在の状態（ステータス）を取得します。
     * @return 現在のインスタンス状態を返します。
     */ /* format */
    public int getInitializeStatus() {
        // Unsynchronized read of the volatile state, which may hold the in-progress bits 0x10000,
        // 0x20000 and 0x40000 and bit 31 for an error, as built by actionChangeProcess.
        return m_iProcessState;
    }

    /* ############################################################
     * 以下の関数では要求処理の制御を行っています。
     * スレッド停止以外は、action X　->  cancel X  ->  action Yが実行される可能性があるため、
     * wait/notifyを組み合わせて実行状態管理するようにしています。
     * ############################################################
     */

    /**
     * リクエスト群を処理開始を意味します。
     */
    protected void startRequest(){
        TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in",2);
        synchronized(m_objAcceptRequest){
            // Reset by setProcessRequest while m_objLockProcess is held, so any acceptRequest that
            // follows belongs to the new request.
            m_bAccept = false;
        }
        TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out",2);
    }
    /**
     * 処理スレッドが要求を受け付けるまで最大5秒待ちます。
     */
    protected void waitAcceptRequest(){
        TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in",2);
        synchronized(m_objAcceptRequest){
            try{
                // The flag lets an accept that came before this wait still count, since a bare
                // notify with no waiter would be lost.
                if(!m_bAccept){
                    // ReleaseをしてAcceptを受け付けます。
                    TraceWriter.println("m_objAcceptRequest_W@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out",2);
                    // Waits 5000 ms at most; after a timeout, notify or interrupt the caller
                    // continues, and the request stays queued even if the thread has not yet
                    // picked it up.
                    m_objAcceptRequest.wait(500*10);
                    TraceWriter.println("m_objAcceptRequest_W@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in",2);
                }
            } catch (InterruptedException e) {
                TraceWriter.println("m_objAcceptRequest_W1@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in",2);
            }
        }
        TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out",2);
    }
    /**
     * 要求を受け付けたことを待機側に通知します。
     */
    protected void acceptRequest(){
        TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in",2);
        synchronized(m_objAcceptRequest){
             m_bAccept = true;
             // 待機しているスレッドを再開
             m_objAcceptRequest.notify();
        }
        TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out",2);
    }
    
    /**
     * 処理の要求状態を設定します。
     * @param request 
     *      処理用にセットする要求
     */
    protected void setProcessRequest(int request){
        boolean actThread = false;
        TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in",2);
        synchronized(m_objLockProcess){
            // Runs inside m_objLockProcess so the flag reset is ordered with the queue change that
            // threadAction reads.
            startRequest();
            // 終了が要求された場合に状態をリセットします。
            if(request == PROCESS_NONE){
                // PROCESS_NONE cancels everything queued; the caller waits only when work is
                // running, until the thread next calls acceptRequest.
                m_iProcessRequest = PROCESS_NONE;
                if(m_iProcessingMode != PROCESS_NONE){
                    // 処理しているものがあれば制御を通知します。
                    actThread = true;
                }
                // それ以外の場合は新しい処理を追記します。
            } else {
                // Bits accumulate, so INIT and then CLEAR_END before the thread wakes yields
                // 0x0009.
                m_iProcessRequest |= request;
                // The caller waits only when none of the requested bits is already running; asking
                // for PROCESS_INIT while init runs returns at once.
                if((m_iProcessingMode & request) == PROCESS_NONE){
                    actThread = true;
                }
            }
            // Wakes threadAction if it is blocked waiting for work.
            m_objLockProcess.notify();
        }
        TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out",2);
        // The wait comes after leaving m_objLockProcess, because threadAction needs that lock
        // before it can accept.
        if(actThread){
            // 処理スレッドが要求を受け付けるまで待ちます。
            waitAcceptRequest();
        }
    }
    
    /**
     * 
     * スレッド内の処理が終了時／エラーした時に呼び出されます。
     * 内部の処理中のものを終了もしくはそのまま継続を行います。
     * @param endProcess
     *      終了する処理の要求
     * @param isError
     *      エラーが発生しているかどうか
     */ 
    protected void actionChangeProcess(int endProcess, boolean isError){

        // 通知する情報
        int someThing = PROCESS_NONE;
        // クリア処理が終了したかどうか
        int clearEndProcess = PROCESS_NONE;
        TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in",2);
        synchronized(m_objLockProcess){
            // Recovery completion also ends init and any clearing, e.g. mode 0x000B reports 0x0007
            // and leaves the four operation bits cleared.
            if((endProcess & PROCESS_RECOVERY) == PROCESS_RECOVERY){
                // 回復処理が終了した場合は、初期化・クリア処理もまとめて終了します。
                someThing = PROCESS_RECOVERY;
                if(((m_iProcessingMode) & PROCESS_INIT) == PROCESS_INIT){
                    someThing |= PROCESS_INIT;
                }
                if(((m_iProcessingMode) & (PROCESS_CLEAR_BEGIN + PROCESS_CLEAR_END)) != PROCESS_NONE){
                    clearEndProcess = PROCESS_CLEAR_END;
                    someThing |= PROCESS_CLEAR_BEGIN;
                }
                m_iProcessingMode &= (~(PROCESS_RECOVERY+PROCESS_INIT+PROCESS_CLEAR_BEGIN+PROCESS_CLEAR_END));
               
                // 初期化のみが終了した状態になれば、落とすだけです。
            } else {
                // Only an init that isCompleteInitialize reported as done arrives here; an
                // incomplete one leaves PROCESS_INIT in the mode, so the next threadAction retries
                // it without waiting.
                if((endProcess & PROCESS_INIT) == PROCESS_INIT){
                	someThing |= PROCESS_INIT;
                    m_iProcessingMode &= (~(PROCESS_INIT));
                }
       
                // クリアが終了した場合は、クリア関連の処理をすべて終了します。
                if((endProcess & PROCESS_CLEAR_END) == PROCESS_CLEAR_END){
                    // Finishing CLEAR_END reports 0x0004 in the state and sets clearEndProcess,
                    // which below stops the 0x40000 clearing bit from carrying over.
                    someThing |= PROCESS_CLEAR_BEGIN;
                    m_iProcessingMode &= (~(PROCESS_CLEAR_BEGIN + PROCESS_CLEAR_END));
                    clearEndProcess = PROCESS_CLEAR_END;
                    // クリア開始のみが終了した場合はクリア中の状態を通知します。
                } else if((endProcess & PROCESS_CLEAR_BEGIN) == PROCESS_CLEAR_BEGIN){
                    // Only the begin step ended: 0x40000 marks clearing in progress until
                    // CLEAR_END arrives.
                    someThing |= 0x40000;
                    m_iProcessingMode &= (~(PROCESS_CLEAR_BEGIN));
                }
            }

            // A running operation reports its in-progress bit (0x20000 recovery, 0x10000 init,
            // 0x40000 clear) instead of its completed bit; an idle one keeps its completed bit
            // from the previous state, e.g. previous 0x0001 with init running again gives 0x10000.
            if(((m_iProcessingMode) & PROCESS_RECOVERY) == PROCESS_RECOVERY){
                someThing |= 0x20000;
            } else {
                someThing |= ((m_iProcessState) & PROCESS_RECOVERY);
            }

            if(((m_iProcessingMode) & PROCESS_INIT) == PROCESS_INIT){
                someThing |= 0x10000;
            } else {
                someThing |= ((m_iProcessState) & PROCESS_INIT);
            }
            
            if(((m_iProcessingMode) & (PROCESS_CLEAR_BEGIN + PROCESS_CLEAR_END)) != PROCESS_NONE){
                someThing |= 0x40000;
            } else if(clearEndProcess == PROCESS_NONE && ((m_iProcessState) & 0x40000) != PROCESS_NONE){
                someThing |= 0x40000;
            }

            if(isError){
                // Bit 31 carries the error flag and is set on every call until a threadAction pass
                // ends without an exception.
                someThing |= 0x80000000;
            }
        }
        TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out",2);
        // Listeners are notified outside the lock, so they run without holding m_objLockProcess.
        notifyUpdateState(someThing);
    }

    /**
     * 
     * 状態変化のパラメーターを通知します。
     * @param someThing
     *      「ステート」「ステータスビット」を表します。
     */
    protected void notifyUpdateState(int someThing){

        // ステータスビットを変更していれば、これを通知します。
        boolean statusChange = false;
        int eventParam = someThing;
        TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in",2);
        synchronized(m_objLockProcess){


            int oldState = m_iProcessState;
            
            // Status counts as changed when any of the core's three last values differs from the
            // value last notified.
            if(m_iLastNotifyASB != m_objInit.getLastASB()
                || m_iLastNotifyExtASB != m_objInit.getLastExtASB()
                || m_iLastNotifyInkASB != m_objInit.getLastInkASB()){
                statusChange = true;
            }

            // The state is replaced wholesale by the value built in actionChangeProcess, and the
            // old value becomes the event's previous-state argument.
            m_iProcessState = someThing;
            m_iLastNotifyASB = m_objInit.getLastASB();
            m_iLastNotifyExtASB = m_objInit.getLastExtASB();
            m_iLastNotifyInkASB = m_objInit.getLastInkASB();
            eventParam = oldState;
        }
        TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out",2);
        fireEvent(someThing, eventParam, statusChange);
    }
        
    /**
     * PrinterInitializeイベントを管理者に通知します。
     * @param currentState
     *      新しい状態
     * @param notifyParameter
     *      以前の状態
     * @param statusChange
     *      ステータスビットが変化したかどうか
     */
    protected void fireEvent(int currentState, int notifyParameter, boolean statusChange){
        // Nothing is sent when neither the state nor the status bits changed.
        if (currentState == notifyParameter && !statusChange){
            return;
        }
        Vector statusListeners = new Vector();
        PrinterInitializeListener privateListener = null;
        PrinterInitializeListener singleListener = null;
        
        int status = currentState;
        if(statusChange){
            // 0x10000000 is added only to the event's new-state value, never to m_iProcessState.
            status |= 0x10000000;
        }
        PrinterInitializeEvent notifyEvent = new PrinterInitializeEvent(
                this, notifyParameter, status);
        TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in",2);
        synchronized (m_vInitializeListener) {
            // The list and the single listener are copied under the lock so delivery can happen
            // without it, letting callbacks add or remove listeners.
            statusListeners.addAll(m_vInitializeListener);
            privateListener = m_objStatus;
        }
        TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out",2);
        
        // A state change goes to the single status listener first, then to each listener in the
        // snapshot.
        if(currentState != notifyParameter){
            TraceWriter.println(notifyEvent.toString());
            if(privateListener != null){
                TraceWriter.println("init event send to " + privateListener.toString());
                privateListener.notifyInitStatus(notifyEvent);
            }
            for(int i = 0 ; i < statusListeners.size() ; i++){
                // A listener removed after the snapshot was taken is skipped by checking the live
                // list.
                if(m_vInitializeListener.contains(statusListeners.get(i))){
                    TraceWriter.println("init event send to " + statusListeners.get(i).toString());
                    ((PrinterInitializeListener)statusListeners.get(i)).notifyInitStatus(notifyEvent);
                }
            }
        // ステータスだけが変化しているときは、setInitializeStatusListenerで指定されたリスナーにのみ通知を行います。
        } else {
            if(privateListener != null){
                TraceWriter.println(notifyEvent.toString());
                TraceWriter.println("init event send to " + privateListener.toString());
                privateListener.notifyInitStatus(notifyEvent);
            }
        }
    }

    /**
     * スレッドから呼び出され、
     * 要求処理の状態遷移を処理します。
     */
    public void threadAction() {
        // 処理を要求するための排他ロックエリアです。

        // #setProcessRequestからの呼び出しと同期を取っています。
        TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in",2);
        synchronized(m_objLockProcess){
            if(m_iProcessRequest == PROCESS_NONE && m_iProcessingMode == PROCESS_NONE){
                // リクエストに応答します。
                acceptRequest();
            }
            // 処理要求待ち
            while(m_iProcessRequest == PROCESS_NONE && m_iProcessingMode == PROCESS_NONE){
                try {
                    TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out",2);
                    // The loop checks both values again because wait can return without a request;
                    // an interrupt is only traced and the wait resumes.
                    m_objLockProcess.wait();
                    TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in",2);
                } catch (InterruptedException e) {
                    TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in",2);
                }
            }
            // 処理されている処理があれば、これに追記します。
            m_iProcessingMode |= m_iProcessRequest;
            // New bits merge with those still running, e.g. a retried init 0x0001 plus a queued
            // CLEAR_END gives 0x0009, and the queue is emptied.
            m_iProcessRequest = PROCESS_NONE;
        }
        TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out",2);

        // 終了要求の場合は、要求を受け付けて処理を終えます。
        if((m_iProcessingMode & PROCESS_END) == PROCESS_END){
            // PROCESS_END stays in m_iProcessingMode; setPortControl clears the mode before
            // starting a new thread.
            acceptRequest();
            return;
        } 
        // 現在の処理状態を通知します。
        actionChangeProcess(PROCESS_NONE, m_bProcessError);
        // The in-progress state is published before the acknowledgement, so a requester released
        // here already sees the new bits in getInitializeStatus.
        acceptRequest();
        // 要求に対する結果
        int endProcess = PROCESS_NONE;
        try {
            // 回復処理のモード
            if((m_iProcessingMode & PROCESS_RECOVERY) == PROCESS_RECOVERY){
                TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in",2);
                // While recovery is running, init and clear are not handled separately;
                // actionChangeProcess ends them together when recovery completes.
                m_objInit.initializeDevice();
                TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out",2);
                // An incomplete initialization leaves RECOVERY in the mode, so the next pass
                // repeats it without waiting for a new request.
                if(m_objInit.isCompleteInitialize()){
                    endProcess |= PROCESS_RECOVERY;
                }
            } else {
                // 初期化のみのモード
                if((m_iProcessingMode & PROCESS_INIT) == PROCESS_INIT){
                    TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in",2);
                    m_objInit.initializeDevice();
                    TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out",2);
                    if(m_objInit.isCompleteInitialize()){
                        endProcess |= PROCESS_INIT;
                    }
                }
                // クリアのみのモード
                if((m_iProcessingMode & PROCESS_CLEAR_END) == PROCESS_CLEAR_END){
                    TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in",2);
                    m_objInit.clearError();
                    TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out",2);
                    // The clear counts as done as soon as clearError returns without an exception.
                    endProcess |= PROCESS_CLEAR_END;
                }
                // クリア開始要求が来たときの対応
                if((m_iProcessingMode & PROCESS_CLEAR_BEGIN) == PROCESS_CLEAR_BEGIN){
                    // CLEAR_BEGIN needs no device work and is ended at once.
                    endProcess |= PROCESS_CLEAR_BEGIN;
                }
            }
            // Cleared only after a pass with no exception; the flag also feeds the first
            // notification of the next pass.
            m_bProcessError = false;
            
        } catch (Exception e) {
            TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out",2);
            // 発生したエラーを記録します。
            m_bProcessError = true;
        }
        actionChangeProcess(endProcess, m_bProcessError);
    }

    /**
     * 初期化処理を行う場合のインスタンスを作成します。
     * @param portCtl
     *      通信制御のインスタンス
     */
    public void setPortControl(BasePortControl portCtl){
        // Only the first non-null port control is taken; later calls are ignored until close
        // resets it to null.
        if(portCtl != null && m_objPortControl == null){
            m_objPortControl = portCtl;
            createManagerInstance();
            // The response and power managers are still null here when the port has no
            // PortInitStruct.
            m_objInit.initializeInstance(m_objPortControl, m_objResponse, m_objPower);
            if(m_InitThread == null){
                // モードをクリアします。
                m_iProcessingMode = PROCESS_NONE;
                m_InitThread = new InitializationThread();
                // The sleep time is passed only when the thread is created, so
                // setInitializeThreadTime affects only a thread started afterwards.
                m_InitThread.setSleepTime(m_lThreadSleepTime);
                m_InitThread.start(this);
            }
        }
    }

    /**
     * 各手動要求処理クラスのインスタンスを作成します。
     */
    protected void createManagerInstance(){
        PortInitStruct portStruct = m_objPortControl.getPortInitStruct();
        // Without a PortInitStruct, no managers are created or registered with the port.
        if(portStruct != null){
            int type = portStruct.getPortType();
            m_objPower = new PowerManager(this, type);
            // The ResponseManager is given the PowerManager, so the power manager has to be
            // created first.
            m_objResponse = new ResponseManager(this, type, m_objPower);
            m_objPortControl.addCommDataListener(m_objResponse);
            m_objPortControl.addCommPowerListener(m_objPower);
        }
    }
    
    /**
     * インスタンス状態をCloseにします。
     */
    public void close(){
        if (m_objPortControl != null) {
            // The managers are detached from the port before the core is closed.
            m_objPortControl.removeCommDataListener(m_objResponse);
            m_objPortControl.removeCommPowerListener(m_objPower);
        }
        if(m_objInit != null){
            m_objInit.close();
        }
        if(m_InitThread != null){
            // スレッドに終了を要求します。
            setProcessRequest(PROCESS_END);
            m_InitThread.stopThread();
            m_InitThread = null;
        }
        // Nulling the port control lets setPortControl set everything up again; m_objInit and the
        // initialize count are kept.
        m_objPortControl = null;
        m_objPower = null;
        m_objResponse = null;
    }

    /**
     * 初期化のタイムアウト時間を設定します。
     * @param time
     *      初期化タイムアウト時間
     */
    public void setInitializeTimeout(long time) {
        // Handed straight to the core; no copy of the timeout is kept in this class.
        m_objInit.setInitializeTimeout(time);
    }

    /**
     * スレッドの待ち時間を設定します。
     * @param time
     *      スレッド待ち時間
     */
    public void setInitializeThreadTime(long time){
        // Read only in setPortControl, at the moment the thread is created.
        m_lThreadSleepTime = time;
    }
    
    /**
     * スリップ機能の接続情報を取得します。
     * @return
     *      スリップ機能の接続の種類
     */
    public int getSlipFunction(){
        return m_objInit.getSlipFunction();
    }

    /**
     * 拡張情報としてデバイスの設定を登録します。
     * @param conn 接続識別子
     * @param value 登録する値
     */
    public void setDeviceSetting(int conn, Object value){
        m_objInit.setDeviceSetting(conn, value);
    }

    /**
     * 拡張情報として登録されたデバイスの設定を返します。
     * @param conn 接続識別子
     * @return
     *      デバイス設定
     */
    public Object getDeviceSetting(int conn){
        return m_objInit.getDeviceSetting(conn);
    }

    /**
     * ファームIDを取得します。
     * 
     * @return
     *      ファームID
     */
    public int getFirmID() {
        return m_objInit.getFirmID();
    }

    /**
     * firmバージョンを取得します。
     * @return
     *      firmのバージョン
     */
    public String getFirmVersion() {
        return m_objInit.getFirmVersion();
    }

    /**
     * シリアルNoを取得します。
     * 
     * @return
     *      シリアルNo
     */
    public String getSerialNo() {
        return m_objInit.getSerialNo();
    }

    /**
     * その他情報をまとめて返却します。
     * 
     * @return
     *   その他情報
     */
    public int getOtherFunction() {
        return m_objInit.getOtherFunction();
    }
    
    /**
     * 各プリンタ固有の情報を設定します。
     * 
     * @param array
     *      byte配列で記述されたプリンタの固有情報のセット。
     */
    public void setPrinterSetting(byte[] array) {
        m_objInit.setPrinterSetting(array);
    }
    
    /**
     * NVイメージ情報の設定を行います。
     * 
     * @param format
     *      登録フォーマット
     * @param size
     *      登録サイズ
     */
    public void setNVImageSetting(String format, int size){
        m_objInit.setNVImageSetting(format, size);
    }
    
    /**
     * 最後に受信したASBの値を取得します。
     * 
     * @return ASB
     */
    public int getLastASB() {
        // Returns the core's current value, which can differ from m_iLastNotifyASB until
        // notifyUpdateState runs.
        return m_objInit.getLastASB();
    }

    /**
     * 最後に受信したextASBの値を取得します。
     * 
     * @return extASB
     */
    public int getLastExtASB() {
        return m_objInit.getLastExtASB();
    }

    /**
     * 最後に受信したinkASBの値を取得します。
     * 
     * @return inkASB
     */
    public int getLastInkASB() {
        return m_objInit.getLastInkASB();
    }

    /**
     * プリンタの各種機能を返却します。
     * @return プリンタの各機能
     */
    public PrinterStateCapStruct getPrinterStateCapStruct(){
        return m_objInit.getPrinterStateCapStruct();
    }
    
    /**
     * 詳細ステータス設定を行います。
     * @param value
     *          true:詳細ステータスの情報を設定します。
     */
    public void checkDetailInformation(boolean value) {
        m_objInit.checkDetailInformation(value);
    }

    /**
     * NULLデータを送付する際のサイズを設定します。
     * @param objectDivCount
     *      NULLデータの分割数
     * @param midWaitEnable
     *      途中待ち合わせの有無
     */
    public void setNullDataSize(int objectDivCount, boolean midWaitEnable){
        TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in",2);
        // Delegates to the core, with trace lines marking entry into and exit from the call.
        m_objInit.setNullDataSize(objectDivCount, midWaitEnable);
        TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out",2);
    }

    /**
     * NULLデータを送付する際のサイズを取得します。
     * @return NULLデータの送付サイズ
     */
    public int getNullDataSize(){
        return m_objInit.getNullDataSize();
    }
}
