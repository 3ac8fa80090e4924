/*
 * Abstract base for USB ports that turns the caller-facing port operations into checked calls on
 * abstract driver hooks that each USB subclass supplies. init checks for a UsbInitStruct and
 * derives the pipe type and power capability. portOpen requires init, and skips the real open via
 * portOpenImpl whenever checkExistingPort reports an already-open port; it then records the serial
 * number and raises both m_bOpen and m_bPortConnect. I/O, reset, clear, flow, status and power
 * calls require an open port, and most of them return 0, 4 or nothing without touching the driver
 * while m_bPortConnect is false, as during close and during portReconnect. portReconnect locks on
 * the static g_mapPortInstance, which every instance shares, so reconnects of all instances run
 * one at a time. The protected search helpers walk candidate names from createPortName, opening
 * and closing each to match a model name, a serial number or the first port that opens.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import java.util.HashMap;
import java.util.Map;
import jp.co.calvanor.pos.comm.CommControlException;

/**
 * USB通信制御　（エントリポイントクラス）
 * <p>
 * USB通信共通クラス
 * USB接続の各クラスは当クラスを継承して実装する
 *
 */
public abstract class CommonUsbIO extends CommonPortIO
{
    //========================================================================================================================
    // メンバー変数
    /** 制御コマンド　*/
    protected int                m_iFlowControl                    = 1;

    /** 給電機能　*/
    protected int                m_iCapPower                    = 2;

    /** 出力用PIPE番号　*/
    protected int                m_iOutPipe                    = 0;

    /** 入力用PIPE番号　*/
    protected int                m_iInPipe                    = 1;

    /** ポート名検索用パラメータ */
    protected int                m_iPortNameType                = 0;

    /** PIPEの種類　*/
    protected int                m_iPipeType                    = 1;

    /** ポートの接続状態　*/
    protected boolean            m_bPortConnect                = false;

    /** static 管理テーブル */
    protected static Map        g_mapPortInstance        = new HashMap();

    /**
     * 　シリアルナンバー
     */
    protected String m_strSerialNumber = null;

    /**
     * ポートのシンボリックリンク名
     */
    protected String m_strSymbolicLinkName = null;

    //============================================================
    //        Abstractメソッド
    //============================================================
    //--------------------------------------------------
    /**
     * ポートのオープン実装　（USBの種別ごとに実装）
     * <p>
     * USB Port Driver JNI ネイティブメソッドを呼び出す
     *
     * @throws CommControlException
     */
    protected abstract void portOpenImpl()
            throws CommControlException;

    //--------------------------------------------------
    /**
     * 同じPIDの他ポートが既にオープンされているかチェックする
     * <p>
     * 同じPIDの他ポートが既にオープンされているかどうか static 管理テーブルで確認する
     *
     * @return boolean  既にオープンされている場合は true、オープンされていない場合は false
     */
    protected abstract boolean checkExistingPort();

    //--------------------------------------------------
    /**
     * ポートのオープン　（実装クラス用）
     * <p>
     * USB Port Driver JNI ネイティブメソッドを呼び出す
     *
     * @param strPortName ポート名
     * @param iPipeType PIPEタイプ (IN/OUT or CONTROL)
     * @exception CommControlException
     */
    protected abstract void openUsbPort(String strPortName, int iPipeType)
            throws CommControlException;

    //--------------------------------------------------
    /**
     * ポートのクローズ　（実装クラス用）
     * <p>
     * USB Port Driver JNI ネイティブメソッドを呼び出す
     *
     */
    protected abstract void closeUsbPort();
    
    //--------------------------------------------------
    /**
     * ポートのデータ書き込み　（実装クラス用）
     * <p>
     * ポートにデータを送信するための処理を行う
     * @param iPipe PIPE番号
     * @param abyData データ格納用byte型配列
     * @param iOffset 送信するデータのオフセット値
     * @param iLength データの出力長
     * @return int 書き込みされたデータサイズ
     */
    protected abstract int portWriteImpl(int iPipe, byte[] abyData, int iOffset, int iLength)
            throws CommControlException;

    //--------------------------------------------------
    /**
     * ポートのデータを読み込む　（実装クラス用）
     * <p>
     * ポートからのデータを受信するための処理を行う
     *
     * @param iPipe PIPE番号
     * @param abyDataBuffer データを格納するバッファー
     * @param iLength 読み込むデータの長さ
     * @return int 読み込まれたデータのサイズ。
     */
    protected abstract int portReadImpl(int iPipe, byte[] abyDataBuffer, int iLength)
            throws CommControlException;

    //--------------------------------------------------
    /**
     * USBのI/Oコントロールを行う　（実装クラス用）
     *
     * @param uis USBのコントロール情報を含むUsbIOStruct
     */
    protected abstract void usbIoControl(UsbIOStruct uis) throws CommControlException;

    //--------------------------------------------------
    /**
     * インプットバッファとアウトプットバッファをクリアする　（実装クラス用）
     *
     * @param iClear 　クリアフラグ < br >
     * <ul>
     * <li> 入力バッファをクリアする場合: Port.CLEAR_INPUT </li>
     * <li> 出力バッファをクリアする場合: Port.CLEAR_OUTPUT </li>
     * <li> 入力、出力の両方をクリアする場合: Port.CLEAR_INPUT | Port.CLEAR_OUTPUT </li>
     * </ul>
     *
     */
    protected abstract void portClearImpl(int iClear)
            throws CommControlException;

    //--------------------------------------------------
    /**
     * パワーステータスをチェック　（実装クラス用）
     *
     * @return int パワーステータス。電源がONの場合は 0
     */
    protected abstract int checkPowerStatusImpl() throws CommControlException;

    //--------------------------------------------------
    /**
     * ポートのコネクションステータスをチェック　（実装クラス用）
     * 
     * @return int Port のコネクションステータス
     */
    protected abstract int checkPortStatusImpl() throws CommControlException;

    //--------------------------------------------------
    /**
     * ポートに対してリセットを行う　（実装クラス用）
     *
     */
    protected abstract void portResetImpl() throws CommControlException;

    //--------------------------------------------------
    /**
     * USBのフロー設定を変更する　（実装クラス用）
     *
     * @param bFlow 通信フロー
     */
    protected abstract void setFlow(boolean bFlow) throws CommControlException;

    //--------------------------------------------------
    /**
     * 現在ポートに設定されているフローを取得する　（実装クラス用）
     *
     */
    protected abstract boolean getFlow() throws CommControlException;
    
    //--------------------------------------------------
    /**
     * ポートのリードタイムアウトを設定する　（実装クラス用）
     * 
     * @param iTimeout ミリ秒単位のタイムアウト値
     * @exception CommControlException
     */
    protected abstract void setReadTimeout(int iTimeout) throws CommControlException;
    
    //--------------------------------------------------
    /**
     * ポートのライトタイムアウトを設定する　（実装クラス用）
     * 
     * @param iTimeout ミリ秒単位のタイムアウト値
     * @exception CommControlException
     */
    protected abstract void setWriteTimeout(int iTimeout) throws CommControlException;
    
    //--------------------------------------------------
    /**
     * ポートのタイムアウトを初期化する　（実装クラス用）
     * 
     * @exception CommControlException
     */
    protected abstract void initializeTimeout() throws CommControlException;

    //--------------------------------------------------
    /**
     * ポート名を作成する　（実装クラス用）
     *
     * @param iIndex ポート名サフィックスに設定するインデックス
     */
    protected abstract String createPortName(int iIndex);
    
    //--------------------------------------------------
    /**
     * ポートのシリアルナンバーを取得する　（実装クラス用）
     * 
     * @return ポートのシリアルナンバー。取得できない場合はnullを返す。
     */
    protected abstract String getSerialNumber();
    
    //========================================================================================================================
    // メソッド

    //--------------------------------------------------
    /**
     * ポートの初期化
     * <p>
     * <PRE>
     * USBポートを初期化する
     *
     * 以下の処理を行う
     * (a) 初期化フラグのチェック
     * (b) 各パラメータ設定
     * (c) USBポートの初期化設定 ( < code>initializeUsbSettings() < /code>を呼び出す )
     * (d) 初期化フラグON
     *
     * </PRE>
     * @param pii 初期化パラメータを含むPortInitStruct
     * @exception CommControlException
     */
    public void init(PortInitStruct pii)
            throws CommControlException
    {
        // 2重初期化のチェック
        if(m_bInitialize == true)
            throw new CommControlException (CommControlConst.PORT_ERROR_INITIALIZED);

        // インタフェースチェック
        if(!(pii instanceof UsbInitStruct))
            throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);

        // Shared settings from the base struct are applied before the USB-specific cast; the
        // instanceof test above guarantees the cast below cannot fail.
        initializeCommonSettings(pii);

        // UsbInitStructにキャスト
        UsbInitStruct uii = (UsbInitStruct)pii;

        // 出力用PIPE番号設定
        m_iOutPipe = uii.getOutPipe();
        // 入力用PIPE番号設定
        m_iInPipe = uii.getInPipe();
        // ポート名タイプ
        m_iPortNameType = uii.getPortNameType();

        // PIPEタイプ設定
        // 入出力両方のPIPEの場合
        if((m_iInPipe == 1) && (m_iOutPipe == 0))
        {
            // An input pipe of 1 with an output pipe of 0 selects pipe type 1; m_iPipeType, not
            // m_iOutPipe or m_iInPipe, is what portWrite and portRead later pass as the pipe
            // argument to the driver hooks.
            m_iPipeType = 1;
        }
        // コントロールPIPEの場合
        else if((m_iInPipe == 81) && (m_iOutPipe == 80))
        {
            // An input pipe of 81 with an output pipe of 80 selects pipe type 2; any other pair,
            // for example input 1 with output 80, is rejected with PORT_ERROR_INIT_INFO.
            m_iPipeType = 2;
        }
        else
        {
            // PIPEタイプのエラー
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
        }

        // CONTROL PIPEの場合、給電出来ない
        if(m_iPipeType == 2)
        {
            // The power capability that getCapPowerStatus reports starts at 2 and is lowered to 1
            // for pipe type 2.
            m_iCapPower = 1;
        }

        // Subclass hook run after the pipe settings are known; the base version does nothing, so a
        // subclass can store or validate extra UsbInitStruct fields here and abort init by
        // throwing.
        initializeUsbSettings(uii);

        // Set last, so an exception from any earlier step leaves the port uninitialized and init
        // may be called again.
        m_bInitialize = true;
    }

    //--------------------------------------------------
    /**
     * USBポートの初期化
     * <p>
     * USBポートを初期化する
     * USBポート依存の処理を行う
     *
     * @param uii 初期化パラメータを含むUsbInitStruct
     * @exception CommControlException
     */
    protected void initializeUsbSettings(UsbInitStruct uii)
            throws CommControlException
    {
    }

    //--------------------------------------------------
    /**
     * ポートをオープンする
     * <p>
     * ポートをオープンする
     *
     * @exception CommControlException
     */
    public void portOpen()
            throws CommControlException
    {
        // 初期化チェック
        checkInitialize();

        // ２重オープンのチェック
        if(m_bOpen == true)
            throwCommException (CommControlConst.PORT_ERROR_ALREADYOPEN);

        // 同じPIDの他ポートが既にオープンされているかチェック
        if(!checkExistingPort())
            portOpenImpl();

        // シリアルナンバーの設定
        m_strSerialNumber = getSerialNumber();

        // オープンフラグを立てる
        m_bOpen = true;

        // ポートの接続フラグを立てる
        m_bPortConnect = true;
    }

    //--------------------------------------------------
    /**
     * ポートをクローズする
     * <p>
     * ポートをクローズする
     *
     * @exception CommControlException
     */
    public void portClose()
            throws CommControlException
    {
        // ポートチェック
        checkOpenPort();

        // Both flags are cleared before the driver is closed, so I/O calls already past
        // checkOpenPort stop at their m_bPortConnect test and return early instead of using a
        // handle that is being closed.
        m_bOpen = false;
        m_bPortConnect = false;

        // portCloseImpl is also the close step of portReconnect; a subclass can override it to add
        // work around closeUsbPort.
        portCloseImpl();
    }

    //--------------------------------------------------
    /**
     * ポートクローズの実装
     * <p>
     * USB Port Driver JNI ネイティブメソッドを呼び出す
     *
     */
    protected void portCloseImpl()
    {
        // クローズ
        closeUsbPort();
    }

    //--------------------------------------------------
    /**
     * ポートの再接続
     * <p>
     * ポートの再接続する
     *
     * @exception CommControlException
     */
    public void portReconnect()
            throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        // 再接続の排他制御用
        synchronized(g_mapPortInstance)
        {
            // ポートの接続フラグを落とす
            m_bPortConnect = false;

            // ポートのクローズ
            portCloseImpl();

            // 同じPIDの他ポートが既にオープンされているかチェック
            if(!checkExistingPort())
                portOpenImpl();

            // シリアルナンバーの設定
            m_strSerialNumber = getSerialNumber();

            // ポートの接続フラグを立てる
            m_bPortConnect = true;
        }
    }


    //--------------------------------------------------
    /**
     * ポートのリセット
     * <p>
     * ポートに対してリセットを行う
     *
     * @exception CommControlException
     */
    public void portReset()
            throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        // Only an open port is required; unlike reads and writes, reset is forwarded to the driver
        // even while m_bPortConnect is false.
        portResetImpl();
    }


    //--------------------------------------------------
    /**
     * ポートにデータを書き込む
     * <p>
     * ポートにデータを出力する
     *
     * @param abyData データ格納用byte型配列
     * @param iOffset 送信するデータのオフセット値
     * @param iOutputLength データの出力長
     * @return int 書き込まれたデータ長
     * @exception CommControlException
     */
    public int portWrite(byte[] abyData, int iOffset, int iOutputLength)
            throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        // NULLの場合はエラー
        if(abyData == null)
            throwCommException(CommControlConst.PORT_ERROR_PARAM);

        // パラメータチェック
        if((iOffset < 0) || (iOutputLength <= 0))
            throwCommException(CommControlConst.PORT_ERROR_PARAM);

        // 引数より書き込み長が小さい
        if(abyData.length < (iOffset + iOutputLength))
            throwCommException(CommControlConst.PORT_ERROR_PARAM);

        // 出力データサイズが受信可能サイズより大きい
        int iNewOutputLength = iOutputLength;
        // Requests longer than m_iOutputBufferSize are shortened without error: with a buffer size
        // of 512 and a request of 1000 bytes, 512 go to the driver, so callers should compare the
        // returned count with the length they asked for.
        if(m_iOutputBufferSize < iOutputLength) {
            iNewOutputLength = m_iOutputBufferSize;
        }

        // ポートの接続状態をチェック
        if(!m_bPortConnect) {
            // While disconnected, for example during portReconnect or after a reconnect whose open
            // threw and left the flag down, the write reports 0 bytes without calling the driver.
            return 0;
        }

        // The returned count comes straight from portWriteImpl and may be less than the clamped
        // length.
        return portWriteImpl(m_iPipeType, abyData, iOffset, iNewOutputLength);
    }

    //--------------------------------------------------
    /**
     * ポートにデータを書き込む
     * <p>
     * ポートにデータを出力する
     *
     * @param abyData データ格納用byte型配列
     * @param iOffset 送信するデータのオフセット値
     * @param iOutputLength データの出力長
     * @param iTimeout 出力時のタイムアウト値
     * @return int 書き込まれたデータ長
     * @exception CommControlException
     */
    public int portWrite(byte[] abyData, int iOffset, int iOutputLength, int iTimeout)
            throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        // NULLの場合はエラー
        if(abyData == null)
            throwCommException(CommControlConst.PORT_ERROR_PARAM);

        // パラメータチェック
        if((iOffset < 0) || (iOutputLength <= 0))
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        // A timeout of 0 is accepted; only negative values are rejected.
        if(iTimeout < 0)
            throwCommException(CommControlConst.PORT_ERROR_PARAM);

        // 引数より書き込み長が小さい
        if(abyData.length < (iOffset + iOutputLength))
            throwCommException(CommControlConst.PORT_ERROR_PARAM);

        // ポートの接続状態をチェック
        if(!m_bPortConnect) {
            // Unlike the three-argument overload, the connection check comes before length
            // clamping and before any timeout change, so a disconnected port returns 0 with the
            // driver timeout untouched.
            return 0;
        }
        
        // 初期化時と異なるタイムアウトが指定されている場合にはタイムアウトを設定する
        int iWriteLen = 0;
        boolean bSetTimeout = false;
        // The per-call timeout is applied only when it differs from m_iOutputTimeout; if
        // setWriteTimeout fails, the write goes ahead with the current timeout and bSetTimeout
        // stays false, so no restore is attempted.
        if(iTimeout != m_iOutputTimeout) {
            // 失敗時は0 or 異常終了となるため例外処理はしない
            try {
                setWriteTimeout(iTimeout);
                bSetTimeout = true;
            }
            catch(CommControlException cce) {}
        }

        // 出力データサイズが受信可能サイズより大きい
        int iNewOutputLength = iOutputLength;
        if(m_iOutputBufferSize < iOutputLength) {
            iNewOutputLength = m_iOutputBufferSize;
        }
        
        // The catch only rethrows; what matters is the finally block, which restores the timeout
        // whether the write returns or throws.
        try {
            iWriteLen = portWriteImpl(m_iPipeType, abyData, iOffset, iNewOutputLength);
        }
        catch(CommControlException cce) {
            throw cce;    // 例外を再送出
        }
        finally {
            if(bSetTimeout) {
                // 失敗時は0 or 異常終了となるため例外処理はしない
                try {
                    // initializeTimeout puts the driver timeouts back after the temporary change;
                    // its failure is ignored so it cannot replace the write's result or exception.
                    initializeTimeout();
                }
                catch(CommControlException cce) {}
            }
        }
        
        return iWriteLen;
    }

    //--------------------------------------------------
    /**
     * ポートからデータを読み込む
     * <p>
     * ポートからデータを読み込む
     *
     * @param abyDataBuffer データを格納するバッファー
     * @param iLength 読み込むデータの長さ
     * @return int 読み込まれたデータ長
     * @exception CommControlException
     */
    public int portRead(byte[] abyDataBuffer, int iLength)
            throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        // NULLの場合はエラー
        if((abyDataBuffer == null) || (iLength <= 0))
            throwCommException(CommControlConst.PORT_ERROR_PARAM);

        // 引数より読み込み長が小さい
        if(abyDataBuffer.length < iLength)
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        
        // ポートの接続状態をチェック
        if(!m_bPortConnect) {
            // With m_bSleepRead set, a disconnected read pauses 25 ms before returning 0, so a
            // caller polling in a loop does not spin at full speed while the port is down; an
            // interrupt just ends the pause early.
            if(m_bSleepRead) {
                try {
                    Thread.sleep(25L);
                }
                catch(InterruptedException ie) {}
            }
            return 0;
        }
        
        // 受信バッファに格納可能なサイズ以上の受信が発行された場合
        int iNewInputLength = iLength;
        // Reads are capped like writes: a 4096-byte request with an m_iInputBufferSize of 1024
        // asks the driver for only 1024 bytes.
        if(m_iInputBufferSize < iLength) {
            iNewInputLength = m_iInputBufferSize;
        }

        // The driver's count is returned as is and may be smaller than iLength, including 0.
        return portReadImpl(m_iPipeType, abyDataBuffer, iNewInputLength);
    }

    //--------------------------------------------------
    /**
     * ポートからデータを読み込む
     * <p>
     * ポートからデータを読み込む
     *
     * @param abyDataBuffer データを格納するバッファー
     * @param iLength 読み込むデータの長さ
     * @param iTimeout 読み込み時のタイムアウト値
     * @return int 読み込まれたデータ長
     * @exception CommControlException
     */
    public int portRead(byte[] abyDataBuffer, int iLength, int iTimeout)
            throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        // NULLの場合はエラー
        if((abyDataBuffer == null) || (iLength <= 0) || (iTimeout < 0))
            throwCommException(CommControlConst.PORT_ERROR_PARAM);

        // 引数より読み込み長が小さい
        if(abyDataBuffer.length < iLength)
            throwCommException(CommControlConst.PORT_ERROR_PARAM);

        // ポートの接続状態をチェック
        if(!m_bPortConnect) {
            // Same disconnected behaviour as the two-argument read: an optional 25 ms pause, then
            // 0, with the read timeout left alone.
            if(m_bSleepRead) {
                try {
                    Thread.sleep(25L);
                }
                catch(InterruptedException ie) {}
            }
            return 0;
        }

        // 初期化時と異なるタイムアウトが指定されている場合にはタイムアウトを設定する
        int iReadLeng = 0;
        boolean bSetTimeout = false;
        // Mirrors the timed write: setReadTimeout is tried only when iTimeout differs from
        // m_iInputTimeout, and a failed attempt leaves bSetTimeout false so nothing is restored
        // later.
        if(iTimeout != m_iInputTimeout) {
            // 失敗時は0 or 異常終了となるため例外処理はしない
            try {
                setReadTimeout(iTimeout);
                bSetTimeout = true;
            }
            catch(CommControlException cce) {}
        }

        // 受信バッファに格納可能なサイズ以上の受信が発行された場合
        int iNewInputLength = iLength;
        if(m_iInputBufferSize < iLength) {
            iNewInputLength = m_iInputBufferSize;
        }
        
        try {
            iReadLeng = portReadImpl(m_iPipeType, abyDataBuffer, iNewInputLength);
        }
        catch(CommControlException cce) {
            throw cce;    // 例外を再送出
        }
        finally {
            // Restores the initialized timeouts after the read, including when portReadImpl
            // throws; a failure to restore is ignored.
            if(bSetTimeout) {
                // 失敗時は0 or 異常終了となるため例外処理はしない
                try {
                    initializeTimeout();
                }
                catch(CommControlException cce) {}
            }
        }
        
        return iReadLeng;
    }

    //------------------------------------------------------------
    /**
     * インプットバッファとアウトプットバッファをクリアする
     * 
     * @param iClear クリア対象別　< br >
     * <ul>
     * <li> Port.CLEAR_INPUT : 入力バッファをクリアする </li>
     * <li> Port.CLEAR_OUTPUT: 出力バッファをクリアする </li>
     * <li> Port.CLEAR_ALL   : 入力バッファと出力バッファをクリアする</li>
     * </ul>
     *
     * @exception CommControlException
     */
    public void portClear(int iClear) throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        // iClear is passed through unchecked, so portClearImpl handles any combination of clear
        // flags, and the call proceeds even while m_bPortConnect is false.
        portClearImpl(iClear);
    }

    //--------------------------------------------------
    /**
     * USBのI/Oコントロールを行う
     *
     * @param cis コントロールの情報を含むCommonIOStruct
     * @exception CommControlException
     */
    public void portIoControl(CommonIOStruct cis) throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        // インタフェースチェック
        if(!(cis instanceof UsbIOStruct))
            throwCommException(CommControlConst.PORT_ERROR_PARAM);

        // ポートの接続状態をチェック
        if(!m_bPortConnect) {
            // A disconnected port skips the control request and returns normally, so the caller
            // gets no error and no sign that nothing was done.
            return;
        }

        // UsbIOStructにキャスト
        UsbIOStruct uis = (UsbIOStruct) cis;

        // I/Oコントロール実施
        usbIoControl(uis);
    }


    //--------------------------------------------------
    /**
     * 給電状態を確認する
     * <p>
     * 給電状態をチェックする
     *
     * @return int パワーステータス
     * @exception CommControlException
     */
    public int checkPowerStatus() throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        // ポートの接続状態をチェック
        if(!m_bPortConnect) {
            // While disconnected the fixed status 4 is returned without querying the driver.
            return 4;
        }

        // 給電のチェックを行う
        int iPower = checkPowerStatusImpl();

        // A private lock object gives wait an interruptible timed pause; nothing notifies it, so
        // each wait lasts the full m_iOfflineRetryIntervalTime unless the thread is interrupted.
        Object objLockObject = new Object();
        if(iPower != 0)
        {
            int iRetryCount = 0;
            // After a nonzero status each pass waits, queries again and stops as soon as 0 comes
            // back; with m_iOfflineCount 3 there are up to 3 re-checks, and because this is a
            // do-while a count of 0 or less still gives one re-check.
            do
            {
                try
                {
                    synchronized(objLockObject)
                    {
                        objLockObject.wait(m_iOfflineRetryIntervalTime);
                    }
                }
                catch(Exception e) {}

                // 給電のチェックを行う
                iPower = checkPowerStatusImpl();

                // オンラインの場合は終了
                if (iPower == 0)
                    break;

                iRetryCount++;
            }
            while (iRetryCount < m_iOfflineCount);
        }

        // The last status read is returned, so a nonzero result means the power stayed off through
        // every retry.
        return iPower;
    }

    //--------------------------------------------------
    /**
     * コネクションステータスを確認する
     * <p>
     * 接続状態をチェックする
     *
     * @return int Port のコネクションステータス
     * @exception CommControlException
     */
    public int checkPortStatus() throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        // Unlike the power check, this query is not gated by m_bPortConnect, so the driver is
        // asked even while a reconnect is in progress.
        return checkPortStatusImpl();
    }

    //--------------------------------------------------
    /**
     * 通信のフロー変更する
     * <p>
     * JavaPOS規格で変更できないパラメータのチェック
     * を行う
     *
     * @param iFlow 通信のフロー変更する
     * @exception CommControlException
     */
    public void setFlowType(int iFlow) throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        boolean bFlow = true;
        // iFlow 0 means flow control off, 1 and 2 both mean on, and any other value is rejected.
        switch(iFlow)
        {
        // フロー無し
        case 0:
            bFlow = false;
            break;
            // フロー有り
        case 1:
        case 2:
            bFlow = true;
            break;
            // パラメータエラー
        default:
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        // The mode fixed at initialization limits changes: an m_iFlowControl of 0 refuses turning
        // flow on, 1 refuses turning it off, and any other value allows both; with the starting
        // value of 1, setFlowType(0) fails with PORT_ERROR_NOTSUPPORT.
        switch(m_iFlowControl)
        {
        // フロー無しで初期化されたのに、フロー有りに変更
        case 0:
            // 変更不可
            if (bFlow) {
                throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
            }
            break;
            // フロー有りで初期化されたのに、フロー無しに変更
        case 1:
            // 変更不可
            if (!bFlow) {
                throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
            }
            break;
        }

        // ポートの接続状態をチェック
        if(!m_bPortConnect) {
            // Argument and mode checks still run while disconnected, but the driver is not
            // touched.
            return;
        }

        // 設定が反映されるまで繰り返す
        while (getFlow() != bFlow) {
            // setFlow is repeated until getFlow reads back the requested state; there is no retry
            // limit, and only an exception from either call ends the loop early.
            setFlow(bFlow);
        }
    }

    //--------------------------------------------------
    /**
     * 現在ポートに設定されているフローを取得する
     *
     * @return int 現在ポートに設定されているフロー
     * @exception CommControlException
     */
    public int getFlowType() throws CommControlException
    {
        // ポートのチェック
        checkOpenPort();

        // Reports 1 for flow on and 0 for off, so a value of 2 given to setFlowType reads back as
        // 1.
        int iRet = 1;
        if(!getFlow())
            iRet = 0;

        return iRet;
    }

    //--------------------------------------------------
    /**
     * インターフェースに給電が搭載されているか
     * <p>
     * インターフェースに給電が搭載されているかチェックする
     *
     * @return int 給電機能が搭載されているか
     * @exception CommControlException
     */
    public int getCapPowerStatus() throws CommControlException
    {
        // 初期化チェック
        checkInitialize();

        // Needs only init, not an open port; init sets 1 for pipe type 2, otherwise the field
        // keeps its starting value of 2 unless a subclass changes it.
        return m_iCapPower;
    }

    //--------------------------------------------------
    /**
     * 通信方法の取得
     * <p>
     * 通信方法を取得する
     *
     * @return int 通信方法
     * @exception CommControlException
     */
    public int getFlowControl() throws CommControlException
    {
        // 初期化チェック
        checkInitialize();

        // Needs only init; this is the same field that setFlowType uses to refuse mode changes,
        // and it starts at 1.
        return m_iFlowControl;
    }

    //--------------------------------------------------
    /**
     * デバイス名からポート名を取得する
     * <p>
     * USB Port Driver JNI ネイティブメソッドを呼び出す
     *
     * @param strDevice デバイス名
     * @return String ポート名
     */
    protected String getPortNameFromDevice(String strDevice)
    {
        String strPortName = null;

        // A null device name returns null without trying any port.
        if(strDevice == null) {
            return null;
        }
        
        // ポート名リストの取得
        int iIndex = 0;
        // Candidates are generated from index 0 upward until createPortName returns null; each is
        // opened on pipe type 1, not m_iPipeType, and asked for its model name, while an open or
        // query failure just moves on to the next index. If nothing matches, the loop ends with
        // strPortName null, so null is returned.
        for(strPortName = createPortName(iIndex); strPortName != null; strPortName = createPortName(++iIndex)) {
            boolean bEqual = false;
            try {
                // ポートをオープンする
                openUsbPort(strPortName, 1);

                // デバイス名の比較
                if(checkPtrName(strDevice)) {
                    closeUsbPort();
                    bEqual = true;
                }
            }
            catch(CommControlException cce) {
                // ポート名が接続されている可能性があるため次のポート名へ
            }
            finally {
                // 各ポートを閉じる
                closeUsbPort();
            }

            // The name is returned only after the finally block has closed the port, so the caller
            // gets a name, not an open handle.
            if(bEqual) {
                // デバイス名を比較してあっているときには
                // ポート名を返す
                return strPortName;
            }
        }

        // ポートがみつからない場合
        return strPortName;
    }
    
    //--------------------------------------------------
    /**
     * 接続されているプリンタのモデル名がデバイス名と一致するか確認する
     * <p>
     * 
     * @param String strPtrName デバイス名
     * @return boolean true：一致、false：不一致
     * @exception CommControlException
     */
    protected boolean checkPtrName(String strPtrName) throws CommControlException {
        // A null name never matches.
        if(strPtrName == null) {
            return false;
        }
        
        // 要求プリンタタイプがTM-U210の場合は比較用プリンタ名をTM-U200とし処理をする
        String strSubPtrName = strPtrName;
        // One particular requested model name is swapped for another model string before the
        // comparison, so a request for the first model matches a device that reports the second.
        if(strSubPtrName.equals("TM-U210")) {
            strSubPtrName = "TM-U200";
        }
        
        // モデル名の送信を要求する (GS I C)
        byte[] abyGSI = {29, (byte)'I', (byte)'C'} ;

        // データの出力
        int iWrite = 0;
        int iAll = 0;
        // The request is written under a 500 ms deadline, resending only the unsent tail: if the
        // first call writes 2 of the 3 bytes, iAll becomes 2 and the next call sends 1 byte from
        // offset 2.
        long lTimeout = System.currentTimeMillis() + 500;

        Object objLockObject = new Object();
        do {
            iWrite = portWriteImpl(1, abyGSI, iAll, abyGSI.length - iAll);
            iAll += iWrite;

            // ここでスリープ
            try {
                synchronized(objLockObject)
                {
                    // Each pass pauses 25 ms through a timed wait on a private lock that nothing
                    // notifies.
                    objLockObject.wait(25);
                }
            }
            catch(InterruptedException ie) {
            }
        } while(iAll < abyGSI.length && System.currentTimeMillis() < lTimeout);

        // If the request could not be fully sent before the deadline, the result is no match
        // rather than an exception.
        if(iAll < abyGSI.length) {
            return false;
        }

        // 返信を取得
        int iReadLen = 0;
        StringBuffer objStrBuffer = new StringBuffer();
        byte[] abyData = new byte[1024];
        // The reply gets its own 1000 ms deadline; reads ask for up to 1024 bytes and pause 25 ms
        // only after a read that returns nothing.
        lTimeout = System.currentTimeMillis() + 1000;
        boolean bHeader = false;
        boolean bRead = false;
        do {
            iReadLen = portReadImpl(1, abyData, abyData.length);
            if(iReadLen > 0) {
                // ヘッダ('_')の後ろから＼0までを返答内容として扱う
                for(int iCnt = 0; iCnt < iReadLen; iCnt++) {
                    // Bytes before a 0x5f header are ignored, bytes after it are collected, and a
                    // 0 byte ends the reply only once a header has been seen; for example the
                    // bytes 0x41, 0x5f, 0x42, 0x43, 0 collect just 0x42 and 0x43. A 0 arriving
                    // before any header is skipped.
                    switch(abyData[iCnt]) {
                    case 0:
                        // ヘッダーが設定された場合にのみ取得する
                        if(bHeader) {
                            bRead = true;
                            bHeader = false;
                        }
                        break;
                    case 0x5f:
                        bHeader = true;
                        break;
                    default:
                        if(bHeader) {
                            objStrBuffer.append((char)abyData[iCnt]);
                        }
                        break;
                    }
                }
            }
            else {
                // ここでスリープ
                try {
                    synchronized(objLockObject)
                    {
                        objLockObject.wait(25);
                    }
                }
                catch(InterruptedException ie) {
                }
            }
        } while(!bRead && System.currentTimeMillis() < lTimeout);

        // Without a header-and-terminator reply before the deadline the device is treated as not
        // matching.
        if(!bRead) {
            return false;
        }

        // 返答TMモデル名と要求プリンタタイプが一致する場合trueを返す
        String strResponse = objStrBuffer.toString();
        boolean bRet = false;
        // An exact match returns true; two specific reported model names are definite mismatches;
        // for three specific requested names, tested against the original strPtrName rather than
        // the substituted one, the decision passes to checkPtrID; every other case is a mismatch.
        if(strSubPtrName.equals(strResponse)) {
            // 要求プリンタと返答プリンタが一致
            bRet = true;
        }
        else if(strResponse.equals("TM-H6000II") || strResponse.equals("TM-T88III")) {
            // 返答がTM-H6000II/ TM-T88IIIで要求プリンタと異なる場合は不一致
            bRet = false;
        }
        else if(strPtrName.equals("TM-H5000II") ||
                strPtrName.equals("TM-H6000") ||
                strPtrName.equals("TM-T88II"))
        {
            // モデル名で判別できない機種はプリンタIDで比較する
            bRet = checkPtrID(strPtrName);
        }
        return bRet;
    }

    //--------------------------------------------------
    /**
     * プリンタIDがデバイスIDのいずれかと一致するか確認する
     * <p>
     * ポートに対しプリンタIDの送信要求を発行する
     * 
     * @param    String strPtrName    モデル名
     * @return boolean true：一致、false：不一致
     * @exception CommControlException
     */
    protected boolean checkPtrID(String strPtrName) throws CommControlException {
        // A null name never matches.
        if(strPtrName == null) {
            return false;
        }
        // 入力パイプ内に残っているデータを除去
        byte[] abyBuffer = new byte[16];
        int iReadDust = 0;
        // Input is drained first by reading until the driver returns 0, so leftover bytes from
        // earlier exchanges are not taken as the ID reply; this loop has no deadline and ends only
        // on a zero-length read or an exception.
        do {
            iReadDust = portReadImpl(1, abyBuffer, abyBuffer.length);
        } while (iReadDust != 0);        //　0読み取りが完了したならば実行を終了する

        // プリンタIDの送信を要求する (GS I 1)
        byte[] abyGSI = {29, (byte)'I', (byte)'1'};

        int iWrite = 0;
        int iAll = 0;
        // Same 500 ms resend loop with 25 ms pauses as checkPtrName, for a different three-byte
        // request.
        long lTimeout = System.currentTimeMillis() + 500;

        Object objLockObject = new Object();
        do {
            iWrite = portWriteImpl(1, abyGSI, iAll, abyGSI.length - iAll);
            iAll += iWrite;

            // ここでスリープ
            try {
                synchronized(objLockObject)
                {
                    objLockObject.wait(25);
                }
            }
            catch(InterruptedException ie) {
            }
        } while(iAll < abyGSI.length && System.currentTimeMillis() < lTimeout);

        if(iAll < abyGSI.length) {
            return false;
        }

        // 応答データ(DEVICE ID)を受信する
        byte[] abyData = new byte[16];
        int iReadLen = 0;
        // Waits up to 1000 ms and stops at the first nonzero read; only that one chunk is
        // examined.
        lTimeout = System.currentTimeMillis() + 1000;
        do {
            iReadLen = portReadImpl(1, abyData, abyData.length);
            if(iReadLen > 0) {        //　応答データ(DEVICE ID)を受信完了したならば抜ける
                break;
            }
            // ここでスリープ
            try {
                synchronized(objLockObject)
                {
                    objLockObject.wait(25);
                }
            }
            catch(InterruptedException ie) {
            }
        } while(System.currentTimeMillis() < lTimeout); //　1秒後にwhileを外れる

        boolean bReplyMismatched = true;
        // A reply of any length other than exactly one byte gives false; a one-byte reply gives
        // true when it equals an entry of m_aiDeviceIDs, where the byte is promoted to int with
        // its sign, so bytes above 0x7F compare as negative numbers.
        if (iReadLen != 1) {
                bReplyMismatched = false;
        }
        else { //　種別データ（１バイト）をデバイスIDと比較する
            bReplyMismatched = false;
            for(int iCount = 0; iCount < m_aiDeviceIDs.length; iCount++) {
                if (m_aiDeviceIDs[iCount] == abyData[0]) {
                    bReplyMismatched = true;
                    break;
                }
            }
        }
        // true means the single reply byte matched one of the configured IDs.
        return bReplyMismatched;
    }

    //--------------------------------------------------
    /**
     * オープン可能な先頭のポートを取得する
     * <p>
     * USB Port Driver JNI ネイティブメソッドを呼び出す
     * 
     * @return String ポート名
     */
    protected String getPortNameFromFirst()
    {
        String strPortName = null;

        // ポート名リストの取得
        // 各ポート名に対しループを行う
        int iIndex = 0;
        // Returns the first candidate name that opens on m_iPipeType, or null when createPortName
        // runs out before any port opens.
        strPortName = createPortName(iIndex);
        while(strPortName != null) {
            try {
                // ポートをオープンする
                openUsbPort(strPortName, m_iPipeType);
                // Breaking out still runs the finally block, so the found port is closed again and
                // only its name is returned.
                break;
            }
            catch(CommControlException cce) {
                // ポート名が接続されている可能性があるため次のポート名へ
            }
            finally {
                // 各ポートを閉じる
                closeUsbPort();
            }
            strPortName = createPortName(++iIndex);
        }

        return strPortName;
    }

    //--------------------------------------------------
    /**
     * オープンされているポートを取得する
     * <p>
     * USB Port Driver JNI ネイティブメソッドを呼び出す
     * 
     * @return String ポート名
     * @exception CommControlException
     */
    protected String getUsePortName()
            throws CommControlException
    {
        // The base version reports no open port; subclasses can override it.
        return null;
    }

    //--------------------------------------------------
    /**
     * シリアルナンバーからポート名を取得する
     * <p>
     * 
     * @param    String strSerialNumber シリアルナンバー
     * @return String ポート名
     */
    protected String getPortNameFromSerialNumber(String strSerialNumber)
    {
        // A null serial number returns null without opening anything.
        if(strSerialNumber == null) {
            return null;
        }

        String strPortName = null;

        // ポート名リストの取得
        // 各ポート名に対しループを行う
        int iIndex = 0;
        strPortName = createPortName(iIndex);
        while(strPortName != null) {
            boolean bMatched = false;
            // Each candidate is opened on m_iPipeType and the device's serial number is compared
            // with the request; a failed open skips to the next index, and a null serial from the
            // device never equals the non-null request.
            try {
                // ポートをオープンする
                openUsbPort(strPortName, m_iPipeType);
                // シリアルナンバーを比較
                if(strSerialNumber.equals(getSerialNumber()))
                    bMatched = true;
            }
            catch(CommControlException cce) {
                // ポート名が接続されている可能性があるため次のポート名へ
            }
            finally {
                // 各ポートを閉じる
                closeUsbPort();
            }

            // The matching name is returned after the finally block has closed the port; if none
            // match, the loop ends with strPortName null.
            if(bMatched) {
                // シリアルナンバーが一致したときには
                // ポート名を返す
                break;
            }
            strPortName = createPortName(++iIndex);
        }

        return strPortName;
    }
    
    //--------------------------------------------------
    /**
     * ポートのシンボリックリンク名を取得する
     * 
     * @return String ポート名
     * @exception CommControlException
     */
    public String getPortName() throws CommControlException
    {
        // m_strSymbolicLinkName is not assigned anywhere in this class, so this reports
        // PORT_ERROR_NOT_INITIALIZED until a subclass sets it.
        if(m_strSymbolicLinkName == null) {
            throwCommException (CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }
        return m_strSymbolicLinkName;
    }

}
