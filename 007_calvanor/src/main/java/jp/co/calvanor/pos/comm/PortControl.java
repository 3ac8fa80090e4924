/*
 * Controls one communication port on top of a BasePortIO object whose class is chosen at run time
 * by name. initPort must succeed first. openPort then opens the IO object, builds a write thread,
 * a read thread, a status thread and a DataQueue, and counts opens twice: per instance, and per
 * port name across all instances in the static map. closePort undoes this only when the
 * per-instance count reaches zero, and termPort forces that. In asynchronous mode writes go onto
 * the queue for the write thread; in synchronous mode the threads are suspended and calls go
 * straight to the IO object.
 */
package jp.co.calvanor.pos.comm;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.FireEventCallback;

/**
 * 通信ポート関連のクラスを制御するクラスです。<br>
 * ユーザはこのクラスを使用して、通信ポートのOPEN処理、CLOSE処理、送信/受信処理、
 * ポートのリセット処理を行います。<br>
 */
public class PortControl
        implements BasePortControl, FireEventCallback
{
    /**
     * Per-instance open nesting count. openPort does the real open only when it is 0, and
     * closePort tears down only when it falls back to 0, so two opens need two closes.
     */
    protected int                    m_iOpenCounter = 0;
    /**
     * Non-null once initPort has accepted a structure, and a second initPort is refused while it
     * is set. It is cleared on init failure and in termPort. The write and read methods read
     * default timeouts from it, so initPort must have succeeded before they are called.
     */
    protected PortInitStruct         m_objPortInitStruct = null;
    /**
     * Created fresh on each real open and handed only to the write thread. Asynchronous writes are
     * queued here and removeData deletes from it. It is set to null at the final close.
     */
    protected DataQueue              m_objDataQueue = null;
    /**
     * The three worker threads exist only between a real open and the final close. setAsyncMode
     * suspends or resumes them only when they are non-null; otherwise it just changes the mode
     * flag.
     */
    protected WriteProcessThread     m_objWriteThread = null;
    protected ReadProcessThread      m_objReadThread = null;
    protected StatusProcessThread    m_objStatusThread = null;
    /**
     * The IO object loaded in initPort; null means not initialized, which checkPortIOInstance
     * reports as PORT_ERROR_NOT_INITIALIZED. Every actual open, close, read, write and status
     * query is delegated to it.
     */
    protected BasePortIO             m_objBasePortIO = null;
    protected boolean m_bNoFlowSupport = false;

    /**
     *  通信モードです。<br>
     *  true:非同期モード false:同期モード<br>
     */
    protected boolean m_bAsyncMode = true;

    /**
     * Listener lists are created lazily on first registration, and fireEvents treats a null vector
     * as having no listeners.
     */
    protected Vector   m_vCommDataListener = null;
    protected Vector   m_vCommPortListener = null;
    protected Vector   m_vCommPowerListener = null;
    protected Vector   m_vCommSendListener = null;
    /**
     *  通信ポートを排他制御するための排他オブジェクトです。<br>
     *  このオブジェクトが通信ポートを使用します。<br>
     */
    protected Object   m_objExclusiveObject = null;
    /**
     *  通信ポートを予約するためのオブジェクトです。<br>
     */
    protected Object   m_objPortReserveObject = null;
    /**
     * True only while openPort(Object) is calling openPort(). This lets that inner call pass the
     * reservation check that refuses every other openPort() while a reservation object is held.
     */
    protected boolean  m_bOpenFromReserveObject = false;

    /**
     *  接続されている通信ポート名です。<br>
     */
    protected String   m_strConnectedPortName = "";

    /**
     *  通信ポート名と、現在その名前のポートをOPENしている数を関連づける
     *  マップです。<br>
     */
    public  static Map g_mapPortName = null;

    /**
     * The map is shared by every PortControl in the JVM. All reads and updates of it below happen
     * inside synchronized(g_mapPortName), so counts kept by different instances for the same port
     * name do not interleave.
     */
    static
    {
        g_mapPortName = new HashMap();
    }

    /**
     *  この通信ポートのパワーステータスです。<br>
     */
    protected volatile int             m_iPowerStatus = -1;

    /**
     * 渡された情報を元に通信ポートを初期化します。<br>
     * パラメータとして渡されたポート初期化情報構造体からポート初期化情報を取得して、
     * 通信クラスを初期化します。<br>
     * @param initStruct ポート初期化構造体
     * @exception CommControlException
     */
    protected void initPort(PortInitStruct initStruct)
            throws CommControlException
    {
        // 引数のチェック
        if (initStruct == null)
        {
            // A null structure is rejected before any state changes, so the instance stays
            // uninitialized.
            throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
        }

        // 既に初期化済みの場合はエラーとする
        if (m_objPortInitStruct != null)
        {
            // Re-initializing without termPort is refused; termPort clears m_objPortInitStruct so
            // the instance can be initialized again.
            throw new CommControlException(CommControlConst.PORT_ERROR_INITIALIZED);
        }

        // ポート初期化情報　構造体　格納
        m_objPortInitStruct = initStruct;

        // ＩＯクラスをロードする
        String strIoClassName = "";        // 通信ライブラリのクラス名
        Class objIoClass = null;
        Constructor objIoConstructor = null;
        strIoClassName = initStruct.getIoClassName();

        // ログ用クラスが存在する場合は、ログ用クラスをロードするように変更する
        if (initStruct.getLogStruct() != null)
        {
            // When a log structure is present, its class name replaces the IO class name. The
            // logging class is then instantiated instead and must itself implement BasePortIO for
            // the cast below.
            strIoClassName = initStruct.getLogStruct().getLogClassName();
        }
        try
        {
            // The class needs a public no-argument constructor. Any Throwable here, including a
            // missing class, a failing constructor or a ClassCastException from the cast, becomes
            // PORT_ERROR_INIT_INFO.
            objIoClass = Class.forName(strIoClassName);
            objIoConstructor = objIoClass.getConstructor((Class[])null);
            m_objBasePortIO = (BasePortIO) objIoConstructor.newInstance((Object[])null);
        }
        catch(Throwable t)
        {
            // Clearing the structure undoes the assignment above, so a later initPort call is not
            // rejected as already initialized.
            m_objPortInitStruct = null;
            throw new CommControlException(CommControlConst.PORT_ERROR_INIT_INFO);
        }
        if (m_objBasePortIO == null)
        {
            throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
        }


        //  ＩＯクラス初期化
        try
        {
            // If the IO object's own init fails, both fields are reset so the instance returns to
            // the uninitialized state, and the original exception is rethrown unchanged.
            m_objBasePortIO.init(initStruct);
        }
        catch(CommControlException cce)
        {
            m_objBasePortIO = null;
            m_objPortInitStruct = null;
            throw cce;
        }
        return;
    }

    /**
     *  通信ポートに関わるインスタンスの破棄を行います。<br>
     *  通信ポートがOPENしたままになっている場合は強制的にCLOSEしてポートリソースを
     *  解放します。<br>
     *  @exception CommControlException
     */
    protected void termPort()
            throws CommControlException
    {
         // Close処理
        if (m_objBasePortIO != null)
        {
            // termPort also handles a port the caller has opened several times without closing.
            if (m_objBasePortIO.isPortOpen() == true)
            {
                // Forcing the count to 1 makes closePort's single decrement reach 0. Threads are
                // then stopped and portClose runs no matter how many opens were outstanding.
                m_iOpenCounter = 1;        //強制OpenCounter=1（最後の1つとしてクローズさせる）
                closePort();
            }
            // ＩＯクラスの終了処理（例外は無視する）
            try
            {
                // Errors from term are swallowed so the fields below are still cleared and the
                // instance can be initialized again.
                m_objBasePortIO.term();
            }
            catch(CommControlException cce)
            {
            }
        }

        // Any reservation is dropped along with the IO object and the init structure, returning
        // the instance to its state before initPort.
        m_objPortReserveObject = null;
        m_objBasePortIO = null;
        m_objPortInitStruct = null;
    }

    /**
     * 通信ポートをOPENします。<br>
     * 通信ポートを使用する場合、送受信処理より前に必ずこのメソッドを呼び出して
     * 通信ポートをOPENする必要があります。<br>
     * 通信ポートが既にOPENしている場合はOPEN回数のみ更新します。<br>
     * @exception CommControlException
     */
    public synchronized void openPort()
            throws CommControlException
    {
        // 指定のポート名からポートを開く
        checkPortIOInstance();
        // While a reservation object is held, only openPort(Object) with the matching object may
        // open; it sets m_bOpenFromReserveObject to get past this check.
        if ((m_objPortReserveObject != null) &&
            (m_bOpenFromReserveObject == false))
        {
            throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
                "This communication port is reserved by other object.");
        }
        int iConnectedPortCounter = 0;

        // 既にOPENしている場合は、カウンタのみ更新する。
        if (m_iOpenCounter >= 1)
        {
            // Nested open: only the two counters change, and the IO object and the threads created
            // by the first open are reused.
            m_iOpenCounter += 1;
            //マップの更新
            synchronized(g_mapPortName)
            {
                // Read-modify-write under the map lock, with a missing key counting as 0. Example:
                // instance A opens port name P and the entry becomes 1; instance B opens P and it
                // becomes 2; A opening again makes it 3.
                if (g_mapPortName.containsKey(m_strConnectedPortName) == true)
                {
                    iConnectedPortCounter =
                        ((Integer) g_mapPortName.get(m_strConnectedPortName)).intValue();
                }
                iConnectedPortCounter += 1;
                g_mapPortName.put(m_strConnectedPortName,
                    new Integer(iConnectedPortCounter));
            }
            return;
        }

        // OPEN処理
        m_objBasePortIO.portOpen();

        // Linuxの場合は、非同期モードとする
        String strOS = System.getProperty("os.name");
        // Reaching here means portOpen succeeded; if it threw, no thread, queue or counter was
        // touched. On Linux the mode is forced to asynchronous. No threads exist yet, so
        // setAsyncMode(true) only sets the flag, or returns if it is already set.
        if (strOS.equals("Linux") == true)
        {
            try
            {
                setAsyncMode(true);
            }
            catch(CommControlException ignore)
            {
                ;
            }
        }

        // スレッドインスタンス生成
        m_objWriteThread = new WriteProcessThread();
        // New threads and a new queue are built on every real open; the previous ones were stopped
        // and dropped by the final closePort.
        m_objReadThread = new ReadProcessThread();
        m_objStatusThread = new StatusProcessThread();

        // データキュー生成
        m_objDataQueue = new DataQueue();

        // 初期化
        initializeThread(m_objWriteThread);
        // Only the write thread is handed the queue that writePort fills. initializeThread gives
        // all three threads this object as event source and callback, plus the IO object and the
        // init structure.
        m_objWriteThread.setDataQueue(m_objDataQueue);
        initializeThread(m_objReadThread);
        initializeThread(m_objStatusThread);

        // スレッドの実行
        m_objWriteThread.start();
        // Threads are started even in synchronous mode and suspended right after.
        // setAsyncMode(true) can then resume them instead of creating them.
        m_objReadThread.start();
        m_objStatusThread.start();

        // 同期モードである場合は、各スレッドの実行をサスペンドする
        if (m_bAsyncMode == false)
        {
            m_objWriteThread.suspendThread();
            m_objReadThread.suspendThread();
            m_objStatusThread.suspendThread();
        }

        // The count rises only after the open, the thread start and the mode handling have all
        // succeeded.
        m_iOpenCounter += 1;

        //接続中の通信ポート名を取得する。
        m_strConnectedPortName = m_objBasePortIO.getPortName();

        //マップの更新
        synchronized(g_mapPortName)
        {
            // The IO object's port name, read just above, becomes the key for the shared count.
            // closePort and getOpenCounter use the same key after re-syncing it through
            // checkConnectedPortName.
            if (g_mapPortName.containsKey(m_strConnectedPortName) == true)
            {
                iConnectedPortCounter =
                    ((Integer) g_mapPortName.get(m_strConnectedPortName)).intValue();
            }
            iConnectedPortCounter += 1;
            g_mapPortName.put(m_strConnectedPortName,
                new Integer(iConnectedPortCounter));
        }

        return;
    }

    /**
     * 通信ポートをOPENします。<br>
     * パラメータとして渡されたオブジェクトと通信ポート予約オブジェクトを照合して
     * 一致する場合のみ、openPortメソッドを内部的に呼び出します。<br>
     * OPENに成功した場合は、予約オブジェクトをクリアします。<br>
     * @param obj 予約オブジェクト
     * @exception CommControlException
     */
    public synchronized void openPort(Object obj)
            throws CommControlException
    {
        // 引数のチェック
        if ((obj != null) &&
            (obj != m_objPortReserveObject))
        {
            // 予約時の閉じた通信ポートと、復元時の通信ポートが異なる場合
            throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
                    "It does not agree with the communication port that was closed.");
        }

        // 現在、予約状態にないなら、通常openPortと処理は変わらないため、こちらで処理してしまう
        if (m_objPortReserveObject == null)
        {
            // A non-null obj must be the very reservation object (identity, not equals). With no
            // reservation held, the call behaves exactly like openPort().
            openPort();
            return;
        }

        // 予約状態にある時の通信ポートのオープン処理
        try
        {
            // The flag lets the inner openPort pass its reservation check. It is reset on both
            // success and failure, so later plain openPort calls are blocked again.
            m_bOpenFromReserveObject = true;
            openPort();
            // 全処理成功時にこの処理を行う
            m_objPortReserveObject = null;
            m_bOpenFromReserveObject = false;
        }
        catch(CommControlException cce)
        {
            m_bOpenFromReserveObject = false;
            throw cce;
        }
    }

    /**
     * 通信ポートをCLOSEします。<br>
     * 通信ポートを使用する必要がなくなった場合は必ずこのメソッドを呼び出して、
     * 通信ポートをCLOSEしてください。<br>
     * @exception CommControlException
     */
    public synchronized void closePort()
            throws CommControlException
    {
        // CLOSE処理
        checkPortOpen();
        // checkPortOpen above fails when no IO object exists or it reports the port not open,
        // before any counter is touched.
        int iConnectedPortCounter = 0;

        //リンクされている通信ポート名に変更はないか？
        checkConnectedPortName();

        // checkConnectedPortName just above moves the shared count to the IO object's current port
        // name if that name changed, so the decrement below hits the right key.
        m_iOpenCounter -= 1;

        synchronized(g_mapPortName)
        {
            // The shared count for the name drops by one, and the entry is removed at 0 or below.
            // Example: 2 becomes 1 and is stored; 1 becomes 0 and the key is removed, after which
            // getOpenCounter returns 0.
            if (g_mapPortName.containsKey(m_strConnectedPortName) == true)
            {
                iConnectedPortCounter =
                    ((Integer) g_mapPortName.get(m_strConnectedPortName)).intValue();
            }
            iConnectedPortCounter -= 1;
            if (iConnectedPortCounter <= 0)
            {
                g_mapPortName.remove(m_strConnectedPortName);
            }
            else
            {
                g_mapPortName.put(m_strConnectedPortName,
                    new Integer(iConnectedPortCounter));
            }
        }

        // デクリメント後の値が1以上の場合は、まだ開いている状態なので
        // ポートを閉じる処理は行わない。
        if (m_iOpenCounter > 0)
        {
            // Another nested open is still outstanding: bookkeeping is done, and the port, threads
            // and queue stay up.
            return;
        }

        //Linux環境の場合、同期モードに戻す。
        String strOS = System.getProperty("os.name");
        // On Linux the flag is switched back to synchronous before teardown. If data is still
        // queued or being written, setAsyncMode throws; the exception is ignored and the close
        // continues with the flag still asynchronous.
        if (strOS.equals("Linux") == true)
        {
            try
            {
                setAsyncMode(false);
            }
            catch(CommControlException ignore){;}
        }

        // スレッドインスタンス解放
        m_objWriteThread.stopThread();
        // Threads are stopped before the IO port is closed; their references and the queue are
        // then dropped so setAsyncMode and removeData see no running machinery.
        m_objReadThread.stopThread();
        m_objStatusThread.stopThread();
        m_objWriteThread = null;
        m_objReadThread = null;
        m_objStatusThread = null;
        m_objDataQueue = null;
        // Exclusive ownership ends with the final close, so the next open starts with no owner.
        m_objExclusiveObject = null;

        // ポートをクローズする。
        m_objBasePortIO.portClose();
        // portClose has run last, after the threads were stopped. Any exception from it propagates
        // after the counters and fields were already reset.
        return;
    }

    /**
     * 通信ポートをCLOSEします。<br>
     * closePortメソッドを内部的に呼び出し、成功した場合はパラメータとして渡された
     * オブジェクトを通信ポート予約オブジェクトとして格納することで予約処理を
     * 行います。<br>
     * @param parent 予約オブジェクト
     * @exception CommControlException
     */
    public synchronized void closePort(Object parent)
        throws CommControlException
    {
        // Reserves the port for parent after a successful close. The reservation is stored even
        // when the close was a nested one and the port stays open. From then on plain openPort()
        // calls are refused until openPort(parent), deletePortReserveObject or termPort clears it.
        try
        {
            closePort();
        }
        catch(CommControlException cce)
        {
            // 例外送出
            throw cce;
        }
        // Replaces any earlier reservation object.
        m_objPortReserveObject = parent;
        return;
    }

    /**
     * TransmitTimeout値の情報を元に通信ポートにデータを書き込みます。<br>
     * 非同期モードで動作します。<br>
     * なお、通信ポートが非同期モードになっている必要があります。<br>
     * 書き込みデータは、書き込み順にデータキューに追加されます。<br>
     * このメソッドでは、タイムアウトとしての値が指定されないので
     * ポート初期化IO構造体において指定したTransmitTimeout値が
     * タイムアウトとして使用されます。<br>
     * @param writeData 書き込みデータ格納バッファ
     * @param size 書き込みデータサイズ
     * @param id 書き込み要求送信元を識別するID
     * @param flow フロー制御方式
     *             0, 1, 2 : フロー制御方式
     *             100 : フロー制御を実行せずに書き込む
     * @param user ユーザデータ
     * @exception CommControlException
     */
     public void writePort(byte[] writeData, int size, int id, int flow, Object user)
             throws CommControlException
    {
        // 引数のデフォルト値を設定
         int iTimeout = m_objPortInitStruct.getTransmitTimeout();

         // 実際の処理は、他のメソッドに処理させる
         writePort(writeData, size, id, flow, iTimeout, user);
         // The default timeout was read from the init structure before any argument or state
         // check; all checks happen in the six-argument overload.
         return;
    }

    /**
     * パラメータで渡されるタイムアウトの情報を元に通信ポートにデータを書き込みます。<br>
     * 非同期モードで動作します。<br>
     * なお、通信ポートが非同期モードになっている必要があります。<br>
     * 書き込みデータは、書き込み順にデータキューに追加されます。<br>
     * @param writeData 書き込みデータ格納バッファ
     * @param size 書き込みデータサイズ
     * @param id 書き込み要求送信元を識別するID
     * @param flow フロー制御方式
     *             0, 1, 2 : フロー制御方式
     *             100 : フロー制御を実行せずに書き込む
     * @param timeout 書き込みタイムアウト値（msec）
     * @param user ユーザデータ
     * @exception CommControlException
     */
     public void writePort(byte[] writeData, int size, int id, int flow, int timeout, Object user)
            throws CommControlException
    {
        // 引数のチェック
        if ((writeData == null)     ||
            (writeData.length == 0) ||
            (size <= 0)             ||
            (size > writeData.length) ||
            ((flow != 0) && (flow != 100) &&
             (flow != 1) && (flow != 1) && (flow != 2)) ||
            (timeout < 0)  ||
            (user == null))
        {
            // Accepted flow values are 0, 1, 2 and 100. size must fit in the array, and a timeout
            // of 0 is allowed. The user object is mandatory because it is the identity used for
            // exclusive ownership and for removeData.
            throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
        }

        // ポートが開かれているか、排他権があるかチェックする
        checkPortOpen();
        // Check order: port open, caller allowed by any exclusive owner, instance in asynchronous
        // mode. Each check throws before anything is queued.
        checkExclusivePort(user);

        // 自分の通信モードと実際の通信モードが一致しないならエラー
        checkAsyncMode(true);

        // May block the caller for up to the queuing-offline timeout while the device is offline,
        // and throws on power-off or timeout. Its return value always equals flow, so it is not
        // kept here.
        checkFlowControl(flow);
        // WriteData receives the output buffer size from the init structure. The entry is appended
        // to the queue in call order for the write thread.
        int iMaxOutputSize = m_objPortInitStruct.getOutputBufferSize();

        // データ設定
        WriteData objWriteData =
            new WriteData(writeData, size, iMaxOutputSize, flow, id, timeout, user);

        //データキューにデータ追加
        m_objDataQueue.queueData(objWriteData);

        // 成功
        return;
    }

    /**
     * パラメータで渡されるタイムアウトと出力サイズの情報を元に通信ポートにデータを
     * 書き込みます。<br>
     * 非同期モードで動作します。<br>
     * なお、通信ポートが非同期モードになっている必要があります。<br>
     * 書き込みデータは、書き込み順にデータキューに追加されます。<br>
     * @param writeData 書き込みデータ格納バッファ
     * @param size 書き込みデータサイズ
     * @param maxOutputSize 最大出力サイズ
     * @param id 書き込み要求送信元を識別するID
     * @param flow フロー制御方式
     *             0, 1, 2 : フロー制御方式
     *             100 : フロー制御を実行せずに書き込む
     * @param timeout 書き込みタイムアウト値（msec）
     *                0以下の場合：TransmitTimeout値を使用する
     * @param user ユーザデータ
     * @exception CommControlException
     */
     public void writePort(byte[] writeData, int size, int maxOutputSize, int id,
             int flow, int timeout, Object user)
            throws CommControlException
    {
        // 引数のチェック
        if ((writeData == null)     ||
            (writeData.length == 0) ||
            (size <= 0)             ||
            (size > writeData.length) ||
            ((flow != 0) && (flow != 100) &&
             (flow != 1) && (flow != 1) && (flow != 2)) ||
            (user == null))
        {
            // Same checks as the six-argument overload, except that timeout is not range-checked,
            // because any value of 0 or less is replaced below.
            throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
        }

        // ポートが開かれているか、排他権があるかチェックする
        checkPortOpen();
        // Same gate order as the other asynchronous write: open, exclusive owner, asynchronous
        // mode.
        checkExclusivePort(user);

        // 自分の通信モードと実際の通信モードが一致しないならエラー
        checkAsyncMode(true);

        // Can wait for the device to come online before the data is queued; see checkFlowControl.
        checkFlowControl(flow);
        // maxOutputSize is passed through as given, whereas the six-argument overload takes it
        // from the init structure.
        int iNewTimeout;
        // Example: a timeout of 500 stays 500 ms, while 0 or -1 falls back to the TransmitTimeout
        // from the init structure.
        if (timeout > 0)
        {
            iNewTimeout = timeout;
        }
        else
        {
            iNewTimeout = m_objPortInitStruct.getTransmitTimeout();
        }

        // データ設定
        WriteData objWriteData =
            new WriteData(writeData, size, maxOutputSize, flow, id, iNewTimeout, user);

        //データキューにデータ追加
        m_objDataQueue.queueData(objWriteData);

        // 成功
        return;
    }

    /**
     * TransmitTimeout値の情報を元に通信ポートにデータを書き込みます。<br>
     * 同期モードで動作します。<br>
     * 通信ポートが同期モードになっていない場合は、例外が発生します。<br>
     * @param writeData 書き込みデータ格納バッファ
     * @param offset 書き込み対象となる開始位置
     * @param size 書き込みデータサイズ
     * @param flow フロー制御方式
     *             0, 1, 2 : フロー制御方式
     *             100 : フロー制御を実行せずに書き込む
     * @param user ユーザデータ
     * @return 書き込みサイズ
     * @exception CommControlException
     */
    public synchronized int writePortSync(byte[] writeData, int offset, int size, int flow, Object user)
            throws CommControlException
    {
        // 引数のデフォルト値を設定
        int iTimeout = m_objPortInitStruct.getTransmitTimeout();
        // 実際の処理は、他のメソッドに処理させる
        return writePortSync(writeData, offset, size, flow, iTimeout, user);
    }

    /**
     * パラメータで渡されるタイムアウトの情報を元に通信ポートにデータを書き込みます。<br>
     * 同期モードで動作します。<br>
     * 通信ポートが同期モードになっていない場合は、例外が発生します。<br>
     * @param writeData 書き込みデータ格納バッファ
     * @param offset 書き込み対象となる開始位置
     * @param size 書き込みデータサイズ
     * @param flow フロー制御方式
     *             0, 1, 2 : フロー制御方式
     *             100 : フロー制御を実行せずに書き込む
     * @param timeout 書き込みタイムアウト値（msec）
     * @param user ユーザデータ
     * @return 書き込みサイズ
     * @exception CommControlException
     */
    public synchronized int writePortSync(byte[] writeData, int offset, int size, int flow, int timeout, Object user)
        throws CommControlException
    {
        // 引数のチェック
        if ((writeData == null)     ||
            (writeData.length == 0) ||
            (offset < 0)            ||
            (size <= 0)             ||
            ((offset + size) > writeData.length) ||
            ((flow != 0) && (flow != 100) &&
             (flow != 1) && (flow != 1) && (flow != 2)) ||
            (timeout < 0)  ||
            (user == null))
        {
            // Offset and size must stay inside the array: with a 10-byte array, offset 4 and size
            // 6 pass, but size 7 is rejected. Flow and timeout rules match the asynchronous
            // writes.
            throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
        }
        // ポートが開かれているか、排他権があるかチェックする
        checkPortOpen();
        // Being synchronized, a synchronous write cannot overlap openPort, closePort or
        // readPortSync on the same instance. It also requires synchronous mode.
        checkExclusivePort(user);

        // 自分の通信モードと実際の通信モードが一致しないならエラー
        checkAsyncMode(false);

        // フローコントロールチェック
        int iNewFlowType = checkFlowControl(flow);

        // フロー方式を設定する
        try
        {
            // The flow type is set on the IO object before each synchronous write; the
            // asynchronous writes carry flow inside each WriteData instead.
            m_objBasePortIO.setFlowType(iNewFlowType);
        }
        catch(CommControlException cce)
        {
            // Only flow 100 has a fallback: if the IO object rejects it, flow 0 is checked and set
            // instead. A failure of that second attempt, or a rejection of any other flow value,
            // propagates.
            if (iNewFlowType == 100)
            {
                // 設定できない場合はフロー方式0で再設定する
                iNewFlowType = checkFlowControl(0);
                // checkFlowControl(0) can block while the device is offline, so the fallback may
                // wait up to the queuing-offline timeout.
                m_objBasePortIO.setFlowType(iNewFlowType);
            }
            else
            {
                throw cce;
            }
        }

        // 実際の書き込みは、ＩＯクラスに処理させる
        return m_objBasePortIO.portWrite(writeData, offset, size, timeout);
    }

    /**
     * ReceiveTimeout値の情報を元に通信ポートからデータを読み込みます。<br>
     * 同期モードで動作します。<br>
     * 同期モードへの切り替え動作は行いません。<br>
     * このメソッドでは、タイムアウトとしての値が指定されないので
     * ポート初期化IO構造体において指定したReceiveTimeout値が
     * タイムアウトとして使用されます。<br>
     * @param readData 読み込みデータ格納バッファ
     * @param size 読み込みデータサイズ
     * @param user ユーザデータ
     * @return 読み込みサイズ
     * @exception CommControlException
     */
     public synchronized int readPortSync(byte[] readData, int size, Object user)
            throws CommControlException
    {
        // 引数のデフォルト値を設定
        int iTimeout = m_objPortInitStruct.getReceiveTimeout();

        // 実際の処理は、他のメソッドに処理させる
        return readPortSync(readData, size, iTimeout, user);
    }

     /**
      * パラメータで渡されるタイムアウトの情報を元に通信ポートからデータを読み込みます。<br>
      * 同期モードでのみ使用可能です。<br>
      * 
      * @param readData 読み込みデータ格納バッファ
      * @param size 読み込みデータサイズ
      * @param timeout 読み込みタイムアウト値（msec）
      * @param user ユーザデータ
      * @return 読み込みサイズ
      * @throws CommControlException
      */
    public synchronized int readPortSync(byte[] readData, int size, int timeout, Object user)
        throws CommControlException
    {
        // 引数のチェック
        if ((readData == null)     ||
            (readData.length == 0) ||
            (size <= 0)            ||
            (timeout < 0)          ||
            (user == null))
        {
            // After these checks, size and timeout go straight to portRead, and its byte count is
            // the method's result.
            throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
        }

        // ポートが開かれているか、排他権があるかチェックする
        checkPortOpen();
        // Requires, in order, an open port, a caller allowed by any exclusive owner, and
        // synchronous mode.
        checkExclusivePort(user);

        // 自分の通信モードと実際の通信モードが一致しないならエラー
        checkAsyncMode(false);

        // 実際の読み込みは、ＩＯクラスに処理させる
        return m_objBasePortIO.portRead(readData, size, timeout);
    }

    /**
     * 指定されたデータ種類、識別IDに該当するようなデータを削除します。<br>
     * データキューもしくは出力バッファに溜まっているデータを削除します。<br>
     * 非同期モードにて動作中の場合のみ有効で、同期モードの場合は例外が発生します。<br>
     * @param type 削除データの種類
     *             0x01 : キューデータ
     *             0x02 : 出力バッファ
     *             0x03 : キューデータ＆出力バッファ
     * @param id 書き込み要求送信元を識別するID
     * @param user ユーザデータ
     * @exception CommControlException
     */
    public void removeData(int type, int id, Object user)
            throws CommControlException
    {
        // 引数のチェック
        if (((type != 0x01) &&
             (type != 0x02) &&
             (type != 0x03)) ||
            (user == null))
        {
            // type is a bit mask: 0x01 deletes matching entries from the queue, 0x02 clears
            // matching data in the write thread's output buffer, and 0x03 does both.
            throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
        }

        // ポートが開かれているか、排他権があるかチェックする
        checkPortOpen();
        checkExclusivePort(user);

        // 自分の通信モードと実際の通信モードが一致しないならエラー
        checkAsyncMode(true);

        // データキュー存在チェック
        if (m_objDataQueue == null)
        {
            // Returns quietly when no queue exists instead of failing.
            return;
        }

        // データキューのデータ削除
        if ((type & 0x01) != 0)
        {
            // Entries are matched by id and user inside DataQueue.
            m_objDataQueue.removeData(id, user);
        }

        // 出力バッファの中のデータをクリアする
        if ((type & 0x02) != 0)
        {
            // Runs only for 0x02 or 0x03; clearing pending output is left to the write thread.
            m_objWriteThread.clearWriteData(id, user);
        }

        // 成功
        return;
    }

    /**
     * 通信ポートの排他クレームとリリースを行います。<br>
     * 排他クレームを行ったユーザはリリースを行うまでの間、通信ポートの動作を特定の
     * オブジェクトだけに許可する排他権を獲得します。<br>
     * 他のオブジェクトが排他権を持っている場合は、例外が発生します。<br>
     * @param exclusive 排他領域を設定する(true)か、解放する(false)のか。
     * @param user ユーザデータ
     * @exception CommControlException
     */
    public synchronized void exclusivePort(boolean exclusive, Object user)
        throws CommControlException
    {
        // 引数のチェック
        if (user == null)
        {
            // The user object is the owner key, and all comparisons below use identity, not
            // equals.
            throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
        }

        // ポートが開かれているかチェックする
        checkPortOpen();

        // ポート排他制御を設定する場合
        if (exclusive == true)
        {
            // 排他オブジェクトが設定されていない場合、設定する
            if (m_objExclusiveObject == null)
            {
                // Claiming a free port makes user the owner. Claiming again by the same owner
                // changes nothing, and a different object gets PORT_ERROR_ILLEGAL.
                m_objExclusiveObject = user;
            }
            // 排他オブジェクトが設定されている場合と設定しようとしているオブジェクトとが
            // 異なる場合はエラーとする
            else if (m_objExclusiveObject != user)
            {
                throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
                    "Failed the acquisition of the specified exclusive control right.");
            }
        }
        // ポート排他制御を解除する場合
        else
        {
            // 二重解除を防ぐ
            if (m_objExclusiveObject != null)
            {
                // Releasing when no owner is set does nothing; only the owner itself may release.
                if (m_objExclusiveObject != user)
                {
                    // 解除しようとしているオブジェクトと設定されているオブジェクト
                    // とが異なる場合はエラーとする
                    throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
                        "Failed the releasing of the specified exclusive control right.");
                }
                m_objExclusiveObject = null;
            }
        }
        return;
    }

    /**
     *   予約オブジェクトの削除を行います。<br>
     *   予約されているオブジェクトと一致しない場合は、例外が発生します。<br>
     * @param obj 予約オブジェクト
     * @exception CommControlException
     */
    public void deletePortReserveObject(Object obj)
            throws CommControlException
    {
        // 予約オブジェクトが存在し、指定オブジェクトと異なる場合はエラーとする
        if ((m_objPortReserveObject != null) &&
            (obj != m_objPortReserveObject))
        {
            // With no reservation held, any obj, including null, is accepted and the call has no
            // effect.
            throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
                "It does not agree with the object that is reserved.");
        }
        m_objPortReserveObject = null;
    }

    /**
     *  通信ポートをリセットします。<br>
     * @exception CommControlException
     */
    public void resetPort()
            throws CommControlException
    {
        // ポートが開かれているかチェックする
        checkPortOpen();

        // リセット処理は、IOクラスに処理させる
        m_objBasePortIO.portReset();
        // Requires an open port, but no particular mode or exclusive owner; the reset itself is
        // done by the IO object.
        return;
    }

    /**
     *  通信ポートのパワーステータスを照会します。<br>
     * @return パワーステータス
     * @exception CommControlException
     */
    public int getPowerStatus()
            throws CommControlException
    {
        // ポートが開かれているかチェックする
        checkPortOpen();

        // ステータス処理は、IOクラスに処理させる
        return m_objBasePortIO.checkPowerStatus();
    }

    /**
     *  ステータス取得スレッドから通知された、最新のパワーステータスを取得します。
     * @return パワーステータス
     */
    public int getPowerStatusFromStatusProcessThread()
    {
        // Returns the cached value without touching the IO object, -1 until a power event or
        // addCommPowerListener has stored a status. getPowerStatus, by contrast, needs an open
        // port and asks the IO object each time.
        return m_iPowerStatus;
    }

    /**
     * IOクラスからパワーステータスの取得能力を取得します。<br>
     * IOクラスが存在しない場合、または取得に失敗した場合は0を返します。<br>
     * @return パワーステータスの取得能力
     */
    public int getCapPowerStatus()
    {
        // Defaults to 0, which is returned when initPort has not loaded an IO object or the query
        // throws; the port need not be open.
        int iStatus = 0;

        if (m_objBasePortIO != null)
        {
            try
            {
                iStatus = m_objBasePortIO.getCapPowerStatus();
            }
            catch(CommControlException ignore){;}
        }
        return iStatus;
    }

    /**
     * 通信ポートの通信モード、非同期モードの有効無効を取得します。<br>
     * @return  true: 非同期モードである<br>
     *          false:同期モードである<br>
     */
    public boolean getAsyncMode()
    {
        // openPort forces this flag to true on Linux, and closePort sets it back to false there
        // when the switch succeeds.
        return m_bAsyncMode;
    }

    /**
     * 通信ポートの通信モードを切り替えます。<br>
     * 同期モードへの切替時は、データキューまたは書き込み中のデータが残っている場合
     * 例外が発生します。<br>
     * @param asyncMode 通信ポートの通信モード<br>
     * true:非同期モードに変更する<br>
     * false:同期モードに変更する<br>
     * @exception CommControlException
     */
    public void setAsyncMode(boolean asyncMode)
            throws CommControlException
    {
        // Same mode requested: nothing changes and no check is made.
        if (m_bAsyncMode == asyncMode)
        {
            //設定されたモードと現在のモードが同じなら何もしない。
            return;
        }

        //同期・非同期モードの切り替え
        if (asyncMode == false)
        {
            // 同期モードへの切り替えの場合
            // データキューもしくは書き込みステートにデータが残っている場合は
            // 同期モードへの切り替えはできないので、例外処理とする
            if ((m_objWriteThread != null)    &&
                (m_objReadThread != null)     &&
                (m_objStatusThread != null)   &&
                (m_objDataQueue != null))
            {
                // Switching to synchronous is allowed only when the queue is empty and the write
                // thread reports it is not writing; otherwise PORT_ERROR_ILLEGAL is thrown and the
                // mode is unchanged. When the port is not open, only the flag changes, and
                // openPort later suspends the new threads itself.
                if ((m_objDataQueue.isEmpty() == true)              &&
                    (m_objWriteThread.getWriting() == false))
                {
                    // スレッドを停止した状態とする
                    m_objWriteThread.suspendThread();
                    // Threads are suspended in write, read, status order.
                    m_objReadThread.suspendThread();
                    m_objStatusThread.suspendThread();
                }
                else
                {
                    throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
                        "Cannot switch it to the synchronous mode.");
                }
            }
        }
        else
        {
            // 非同期モードへの切り替えの場合
            // 書き込み、読み込み、ステータス各スレッドを生成していない場合は
            // スレッドのステートを変更しない
            if ((m_objWriteThread != null)   &&
                (m_objReadThread != null)    &&
                (m_objStatusThread != null))
            {
                // スレッドを動作している状態とする
                m_objStatusThread.resumeThread();
                // Threads are resumed in the reverse of the suspend order: status, then read, then
                // write.
                m_objReadThread.resumeThread();
                m_objWriteThread.resumeThread();
            }
        }
        // The flag changes only after the threads were switched, so an exception above leaves the
        // old mode in force.
        m_bAsyncMode = asyncMode;
        return;
    }

    /**
     * IOクラスのフロー制御の値を判断します。<br>
     * @return true:フロー制御の値が1以外である false:フロー制御の値が1である
     * @exception CommControlException
     */
    public boolean isNoFlowSupport()
                throws CommControlException
    {
        // ポートが開かれているかチェックする
        checkPortOpen();

        // Returns true when the IO object's flow control value is anything other than 1.
        // checkFlowControl uses this to skip waiting for an online state with flow 0.
        boolean bFlowMode = false;

        if (m_objBasePortIO.getFlowControl() != 1)
        {
            bFlowMode = true;
        }
        return bFlowMode;
    }

    /**
     * IOクラスに対してIO制御を行います。<br>
     * 同期モードでのみ使用可能です。<br>
     * @param pktIO IO制御情報
     * @exception CommControlException
     */
    public void ioControl(CommonIOStruct pktIO)
                throws CommControlException
    {
        // 引数チェック
        if (pktIO == null)
        {
            // A null packet is rejected before the open and mode checks.
            throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
        }

        // ポートが開かれているかチェックする
        checkPortOpen();

        // 実際の処理は、IOクラスに処理させる
        checkAsyncMode(false);
        // Allowed only in synchronous mode; the packet is handed to the IO object as it is.
        m_objBasePortIO.portIoControl(pktIO);
        return;
    }

    /**
     * ポート初期化にて指定されたポートの設定情報を取得します。<br>
     * @return ポート初期化時に指定された設定情報
     */
    public PortInitStruct getPortInitStruct()
    {
        // Null before initPort and after termPort.
        return m_objPortInitStruct;
    }

    /**
     * 受信データ通知を行うためのリスナーを追加します。<br>
     * 既に登録済みの場合は、何も行いません。<br>
     * @param listener 受信データ通知リスナー
     */
    public void addCommDataListener(CommDataListener listener)
    {
        // 引数のチェック
        if (listener == null)
        {
            // Null listeners are ignored silently.
            return;
        }

        // リスナーの初回登録ならば、vectorを生成する。
        if (m_vCommDataListener == null)
        {
            m_vCommDataListener = new Vector();
        }
        // Vector.contains uses equals, so a listener equal to one already registered is not added
        // again.
        if (m_vCommDataListener.contains(listener) == false)
        {
            m_vCommDataListener.addElement(listener);
        }
        return;
    }

    /**
     * 受信データ通知用のリスナーを削除します。<br>
     * 登録されていない場合は、何も行いません。<br>
     * @param listener 受信データ通知リスナー
     */
    public void removeCommDataListener(CommDataListener listener)
    {
        // 引数のチェック
        if (listener == null)
        {
            return;
        }

        // リスナーが登録されているならば、削除する
        if ((m_vCommDataListener != null) &&
            (m_vCommDataListener.contains(listener) == true))
        {
            // removeElement drops the first equal entry, and trimToSize then shrinks the capacity.
            // The vector itself is kept even when it becomes empty.
            m_vCommDataListener.removeElement(listener);
            m_vCommDataListener.trimToSize();
        }
    }

    /**
     * パワーステータス通知を行うためのリスナーを追加します。<br>
     * 既に登録されている場合は、何も行いません。<br>
     * @param listener パワーステータス通知リスナー
     */
    public void addCommPowerListener(CommPowerListener listener)
    {
        // 引数のチェック
        if (listener == null)
        {
            return;
        }

        // リスナーの初回登録ならば、vectorを生成する。
        if (m_vCommPowerListener == null)
        {
            m_vCommPowerListener = new Vector();
        }
        // Only a newly registered listener triggers the initial status delivery below; re-adding a
        // registered one does nothing.
        if (m_vCommPowerListener.contains(listener) == false)
        {
            m_vCommPowerListener.addElement(listener);
            try
            {
                if (m_objBasePortIO != null)
                {
                    // The status is read straight from the IO object and stored in the shared
                    // cache. A failed query is ignored and leaves the previous cached value.
                    m_iPowerStatus = m_objBasePortIO.checkPowerStatus();
                }
            }
            catch(CommControlException ignore)
            {
                ;
            }

            // パワーステータスの初期値を通知する
            if ((m_objStatusThread != null) &&
                (m_objBasePortIO != null) &&
                (m_iPowerStatus != -1))
            {
                // The initial event goes to this listener only, on the caller's thread. It is sent
                // only when the threads exist, meaning the port was opened, and the status is
                // known, meaning not -1.
                CommPowerEvent event = new CommPowerEvent(m_iPowerStatus, this);
                listener.commPowerOccurred(event);
            }
        }
        return;
    }

    /**
     * パワーステータス通知用のリスナーを削除します。<br>
     * 登録されていない場合は、何も行いません。<br>
     * @param listener パワーステータス通知リスナー
     */
    public void removeCommPowerListener(CommPowerListener listener)
    {
        // 引数のチェック
        if (listener == null)
        {
            return;
        }

        // リスナーが登録されているならば、削除する
        if ((m_vCommPowerListener != null) &&
            (m_vCommPowerListener.contains(listener) == true))
        {
            // Removing the last power listener leaves an empty vector, so fireEvents still accepts
            // power events afterwards.
            m_vCommPowerListener.removeElement(listener);
            m_vCommPowerListener.trimToSize();
        }
    }

    /**
     * ポートのステータス通知を行うためのリスナーを追加します。<br>
     * 既に登録されている場合は、何も行いません。<br>
     * @param listener ポートのステータス通知リスナー
     */
    public void addCommPortListener(CommPortListener listener)
    {
        // 引数のチェック
        if (listener == null)
        {
            return;
        }

        // リスナーの初回登録ならば、vectorを生成する。
        if (m_vCommPortListener == null)
        {
            m_vCommPortListener = new Vector();
        }
        if (m_vCommPortListener.contains(listener) == false)
        {
            // Port events go to every registered port listener; see fireEvents.
            m_vCommPortListener.addElement(listener);
        }
        return;
    }

    /**
     * ポートのステータス通知用のリスナーを削除します。<br>
     * 登録されていない場合は、何も行いません。<br>
     * @param listener ポートのステータス通知リスナー
     */
    public void removeCommPortListener(CommPortListener listener)
    {
        // 引数のチェック
        if (listener == null)
        {
            return;
        }

        // リスナーが登録されているならば、削除する
        if ((m_vCommPortListener != null) &&
            (m_vCommPortListener.contains(listener) == true))
        {
            m_vCommPortListener.removeElement(listener);
            m_vCommPortListener.trimToSize();
        }
    }

    /**
     * 送信状態を通知するためのリスナーを追加します。<br>
     * 既に登録済みの場合は、何も行いません。<br>
     * @param listener 送信状態を通知するリスナー
     */
    public  void addCommSendListener(CommSendListener listener)
    {
        // 引数のチェック
        if (listener == null)
        {
            return;
        }

        // リスナーの初回登録ならば、vectorを生成する。
        if (m_vCommSendListener == null)
        {
            m_vCommSendListener = new Vector();
        }
        if (m_vCommSendListener.contains(listener) == false)
        {
            // Send events are delivered only to the listener that is the event's sender; see
            // fireEvents.
            m_vCommSendListener.addElement(listener);
        }
        return;
    }

    /**
     * 送信状態を通知するためのリスナーを削除します。<br>
     * 登録されていない場合は何も行いません。<br>
     * @param listener 送信状態を通知するリスナー
     */
    public  void removeCommSendListener(CommSendListener listener)
    {
        // 引数のチェック
        if (listener == null)
        {
            return;
        }

        // リスナーが登録されているならば、削除する
        if ((m_vCommSendListener != null) &&
            (m_vCommSendListener.contains(listener) == true))
        {
            m_vCommSendListener.removeElement(listener);
            m_vCommSendListener.trimToSize();
        }
    }

    /**
     * 各種イベントをリスナーに通知するために使用されます。<br>
     * @param eventType 送信するイベント種類
     *        1 : CommDataEvent
     *        2 : CommSendEvent
     *        3 : CommPortEvent
     *        4 : CommPowerEvent
     * @param event イベントデータ
     * @return true 成功 false 失敗
     */
    public boolean fireEvents(int eventType, EventObject event)
    {
        // Called by the worker threads through the FireEventCallback registered in
        // initializeThread. Listeners run on the calling thread, in registration order.
        Enumeration enu = null;

        // イベントがnullの場合は何もしない
        if(event == null)
        {
            // A null event counts as success without notifying anyone.
            return true;
        }

        // イベント種類ごとに該当するリスナーへ通知する
        switch (eventType)
        {
        // Data events go to every registered data listener.
        case 1:
            if (m_vCommDataListener != null)
            {
                enu = m_vCommDataListener.elements();
                if (enu != null)
                {
                    while (enu.hasMoreElements())
                    {
                        ((CommDataListener)enu.nextElement()).
                            commDataOccurred((CommDataEvent)event);
                    }
                }
            }
            break;
        // Send events are targeted: a listener is called only if it is the very object returned by
        // getSender.
        case 2:
            if (m_vCommSendListener != null)
            {
                enu = m_vCommSendListener.elements();
                if (enu != null)
                {
                    while (enu.hasMoreElements())
                    {
                        // 送信イベントのsender変数と登録されているリスナーのインスタンスが一致している場合のみ通知する
                        CommSendListener tempListener =
                            (CommSendListener)enu.nextElement();
                        if (((CommSendEvent)event).getSender() == tempListener)
                        {
                            tempListener.commSendOccurred((CommSendEvent)event);
                        }
                    }
                }
            }
            break;
        // Port events go to every registered port listener.
        case 3:
            if (m_vCommPortListener != null)
            {
                enu = m_vCommPortListener.elements();
                if (enu != null)
                {
                    while (enu.hasMoreElements())
                    {
                        ((CommPortListener)enu.nextElement()).
                            commPortOccurred((CommPortEvent)event);
                    }
                }
            }
            break;
        case 4:
            // If no power listener was ever registered, the vector is null, the cache is not
            // updated and false is returned. Once a listener was added and later removed, the
            // empty vector still exists and the result is true.
            if (m_vCommPowerListener != null)
            {
                enu = m_vCommPowerListener.elements();
                // The cached power status is updated before any listener is notified.
                m_iPowerStatus = ((CommPowerEvent)event).getPower();

                if (enu != null)
                {
                    while (enu.hasMoreElements())
                    {
                        ((CommPowerListener)enu.nextElement()).
                            commPowerOccurred((CommPowerEvent)event);
                    }
                }
            }
            else
            {
                // イベントを渡すリスナーが存在しない場合はエラーとする
                return false;
            }
            break;
        // Unknown event types are ignored and reported as success.
        default:
            break;
        }
        return true;
    }

    /**
     * 通信ポートがOPENされた回数を取得します。<br>
     * 通信ポート名が同じ通信ポートオブジェクトの返す値は共通です。<br>
     * @return 通信ポートがOPENされた回数
     */
    public int getOpenCounter()
    {
        //ポートのチェック
        try
        {
            // Returns 0 when initPort has not loaded an IO object. Otherwise the count is shared
            // by every instance using the same port name: two instances that each opened the same
            // name once both return 2.
            checkPortIOInstance();
        }
        catch (CommControlException e)
        {
            return 0;
        }

        //通信ポート名変更の確認
        checkConnectedPortName();

        //OPENしている数を返す処理
        int iOpenCounter = 0;
        // The key is re-synced by checkConnectedPortName first, then read under the map lock; a
        // missing key yields 0.
        synchronized(g_mapPortName)
        {
            if (g_mapPortName.containsKey(m_strConnectedPortName) == true)
            {
                iOpenCounter = ((Integer) g_mapPortName.get(m_strConnectedPortName)).
                    intValue();
            }
        }
        return iOpenCounter;
    }

    /**
     * 現在接続されている通信ポート名を取得します。<br>
     * ポートがOPENされていない場合は、例外が発生します。<br>
     * @return 現在接続されている通信ポート名
     */
    public String getConnectedPortName()
        throws CommControlException
    {
        // Asks the IO object each time, unlike the cached m_strConnectedPortName used as the map
        // key.
        checkPortOpen();
        return m_objBasePortIO.getPortName();
    }

    /**
     * 現在リンクされている通信ポート名とIOクラスの通信ポート名が同じかチェックし、
     * 異なる場合はマップを更新する。
     */
    protected void checkConnectedPortName()
    {
        int iOpenCounter = 0;
        String strCurrentPortName = "";

        try
        {
            // Nothing is re-keyed when the port is not open or the IO object reports an empty
            // name.
            checkPortOpen();
            strCurrentPortName = m_objBasePortIO.getPortName();
        }
        catch (CommControlException cce)
        {
            return;
        }

        if ((strCurrentPortName == null) ||
            (strCurrentPortName.length() == 0))
        {
            return;
        }

        // Example: the cached name is A with count 2, while the IO object now reports B. The A
        // entry is removed and B is stored with 2, replacing any count B had. If A had no entry, B
        // is stored with 0.
        if (strCurrentPortName.equals(m_strConnectedPortName) == false)
        {
            //通信ポート名が変更されている場合は、マップのOPEN回数を
            //新しい通信ポート名に付け替える
            synchronized(g_mapPortName)
            {
                if (g_mapPortName.containsKey(m_strConnectedPortName) == true)
                {
                    iOpenCounter = ((Integer) g_mapPortName.
                        get(m_strConnectedPortName)).intValue();

                   g_mapPortName.remove(m_strConnectedPortName);
                }
                m_strConnectedPortName = strCurrentPortName;
                g_mapPortName.put(m_strConnectedPortName, new Integer(iOpenCounter));
            }
        }
    }

    /**
     *  パラメータとして渡されたオブジェクトと排他オブジェクトを照会し、自分が排他を
     *  所有しているかどうかをチェックします。<br>
     *  他のオブジェクトが排他を所有している場合は例外をスローします。<br>
     *  @param objCheckPort チェック対象オブジェクト
     *  @exception CommControlException
     */
    protected void checkExclusivePort(Object objCheckPort)
        throws CommControlException
    {
        // With no owner every caller passes; otherwise only the owner object itself, compared by
        // identity, passes.
        if (m_objExclusiveObject == null)
        {
            //排他オブジェクト未設定
            return;
        }
        if (m_objExclusiveObject != objCheckPort)
        {
            //排他オブジェクトと異なる
            throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
                "The other object has the exclusive control right.");
        }
        return;
    }

    /**
     *  パワーステータスをチェックして、指定されたフローで書き込みが可能か確認します。<br>
     *  オフライン等の場合はキューイングオフラインタイムアウトの間、オンラインになるのを
     *  待ちます。<br>
     *  @param baseFlow フロー情報
     *                  100 : フローを実行しない。
     *  @return フロー情報
     *  @exception CommControlException
     */
    protected int checkFlowControl(int baseFlow)
        throws CommControlException
    {
        //フローを実行しない場合は、無条件で返す。
        if (baseFlow == 100)
        {
            // Flow 100 skips all power checks and never waits.
            return baseFlow;
        }

        // 現在のコントローラの電源状態を取得
        Object objLockObject = new Object();
        // The lock object is local and never notified, so the wait below is a plain pause.
        int iCurrentPowerStatus = 0;
        long lStartTime = 0;
        long lEndTime = 0;
        int iTransmitTimeout = 0;
        try
        {
            // The IO object is asked for the power status for this flow, and its exception
            // propagates.
            iCurrentPowerStatus = m_objBasePortIO.checkPowerStatus(baseFlow);
        }
        catch(CommControlException cce)
        {
            throw cce;
        }

        // 各電源状態で分岐処理
        switch(iCurrentPowerStatus)
        {
            // 電源状態が取得できない場合
            case -1:
                // Unknown (-1) and online (0) statuses both let the write proceed at once.
                return baseFlow;

            case 0:
                //オンラインなので、フローモードを返して終了する。
                return baseFlow;

            // Status 4 fails immediately with PORT_ERROR_POWEROFF; every other value is treated as
            // offline and waited on.
            case 4:
                // 電源状態で正常動作が望めないと判断しエラーとする
                throw new CommControlException(CommControlConst.PORT_ERROR_POWEROFF);

            // The wait is bounded by the queuing-offline timeout from the init structure, compared
            // in milliseconds against currentTimeMillis.
            default:
                //オフラインなどの状況なので、キューイングオフラインタイムアウトの
                //値を取得する
                iTransmitTimeout = m_objPortInitStruct.getQueuingOfflineTimeout();

                // フロー方式0で、フロー制御の値が1以外の場合は待たずに返す
                if ((baseFlow == 0) &&
                    (isNoFlowSupport() == true))
                {
                    // With flow 0 and an IO flow control value other than 1, the offline state is
                    // not waited on. isNoFlowSupport itself needs an open port and may throw.
                    return baseFlow;
                }
                lStartTime = System.currentTimeMillis();
                lEndTime = lStartTime;
                // Elapsed time is sampled before each 50 ms pause. Example, ignoring scheduling
                // delays: with a 100 ms timeout, the status is polled near 0, 50, 100 and 150 ms,
                // and PORT_ERROR_BUSY is thrown about 200 ms in if no poll saw online.
                while (lEndTime - lStartTime <= iTransmitTimeout)
                {
                    try
                    {
                        //ステータス取得スレッドから通知されたパワーステータスを確認する
                        if (m_iPowerStatus == 4)
                        {
                            // A power-off cached from the status thread ends the wait with
                            // PORT_ERROR_BUSY rather than PORT_ERROR_POWEROFF.
                            throw new CommControlException(CommControlConst.PORT_ERROR_BUSY);
                        }
                        // Only a direct reading of 0 from the IO object counts as online.
                        if (m_objBasePortIO.checkPowerStatus(baseFlow)
                                == 0)
                        {
                            //オンラインを取得したので成功
                            return baseFlow;
                        }
                    }
                    catch(CommControlException cce)
                    {
                        throw cce;
                    }
                    lEndTime = System.currentTimeMillis();
                    try
                    {
                        // 50msec待機
                        synchronized(objLockObject)
                        {
                            // Interrupts are swallowed, so the loop runs until online, power-off
                            // or timeout.
                            objLockObject.wait(50);
                        }
                    }
                    catch(InterruptedException ignore){;}
                }
                // タイムアウト
                throw new CommControlException(CommControlConst.PORT_ERROR_BUSY);
        }
    }

    /**
     *  IOクラスのインスタンスの存在チェックを行います。<br>
     *  インスタンスが存在していない場合は、例外がスローされます。<br>
     *  @exception CommControlException
     */
    protected void checkPortIOInstance()
            throws CommControlException
    {
        if (m_objBasePortIO == null)
        {
            throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }
    }

    /**
     *  通信ポートのOPEN状態をチェックします。<br>
     *  ポートがOPENされていない場合は、例外がスローされます。<br>
     *  @exception CommControlException
     */
    protected void checkPortOpen()
            throws CommControlException
    {
        // インターフェースインスタンス生成済み
        checkPortIOInstance();

        // ポートOPEN済み
        if (m_objBasePortIO.isPortOpen() == false)
        {
            throw new CommControlException(CommControlConst.PORT_ERROR_NOT_OPEN);
        }
        return;
    }

    /**
     *  現在の通信ポートの動作モードと引数で指定された動作モードをチェックします。<br>
     *  両者の動作モードが異なる場合は、例外を作成して送出します。<br>
     *  @param bAsyncMode Trueは非同期、Falseは同期
     *  @exception CommControlException invalid communication mode
     */
    protected void checkAsyncMode(boolean bAsyncMode)
        throws CommControlException
    {
        // Callers pass the mode their operation needs: true for the queued writes and removeData,
        // false for synchronous reads, synchronous writes and ioControl.
        if (bAsyncMode != m_bAsyncMode)
        {
            //  非同期モードと同期モードが衝突する状態
            throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
                                           "Communication mode is illegal.");
        }
        return;
    }

    /**
     *  スレッド毎の初期化を行います。<br>
     *  各スレッド用のパラメータなどを設定して、初期化を行います。<br>
     *  @param thread 初期化対象スレッド
     */
    protected void initializeThread(PortProcessThread thread)
    {
        // イベントソースを設定
        thread.setEventSource(this);

        // ＩＯクラスを設定
        thread.setPortIO(m_objBasePortIO);

        // イベント通知先として自分を登録する
        thread.addFireEventCallback(this);

        // ポート初期化情報を設定
        thread.setPortInitStruct(m_objPortInitStruct);
        // Each thread gets this object as event source and as fire-event callback, so its events
        // arrive in fireEvents. It also gets the IO object and the init structure; openPort calls
        // this before start().
        return;
    }

    /**
     *  通信ライブラリ自体の初期化が終了しているかどうかチェックします。<br>
     *  PortHandlerIO使用時のみ有効で、それ以外の場合はTrueを返します。<br>
     *  @return true : 通信ライブラリ自体の初期化が終わっている。
     * @exception CommControlException
     */
    public boolean checkPortInitialize()
        throws CommControlException
    {
        boolean bRet = false;

        //PortHandlerIOで使用されていない場合は、初期化済みとする。
            if (!(this.m_objBasePortIO instanceof PortHandlerIO))
            {
                // Also true when no IO object is loaded, since instanceof is false for null; no
                // open check is made in that case.
                return true;
            }

        checkPortOpen();

        // For a PortHandlerIO the port must be open, and the IO object is cast to BasePortIOForPH
        // to ask whether the library finished initializing.
        bRet = ((BasePortIOForPH) m_objBasePortIO).isPHInitializeFinished();
        return bRet;
    }

    /**
     * PortHandlerIOが初期化済みかどうかを取得します。<br>
     * PortHandlerIOを使用しない場合は常にTrueを返します。<br>
     *
     * @return true : 初期化済み
     */
    public boolean isPHInitialized()
    {
        boolean bRet = false;
        // PortHandlerIOを使用しない場合は常に True
        if (!(this.m_objBasePortIO instanceof PortHandlerIO))
        {
            // Same shortcut as checkPortInitialize, but the IO object is queried without requiring
            // an open port.
            return true;
        }
        bRet = ((BasePortIOForPH) m_objBasePortIO).isPHInitialized();
        return bRet;
    }
}
