/*
 * Base for network ports that turns each BasePortIO call into a state check followed by a call to
 * an abstract *Impl method that a subclass supplies. Every public operation first runs
 * checkInitialize or checkOpenPort from CommonPortIO. Calling anything before init or portOpen
 * therefore fails with PORT_ERROR_NOT_INITIALIZED or PORT_ERROR_NOT_OPEN before subclass code
 * runs. init and portOpen set m_bInitialize and m_bOpen only after their Impl returns, and
 * portClose clears m_bOpen only after portCloseImpl returns, so a failing Impl leaves the flags
 * unchanged. The protected TCP, UDP and status fields hold only their initial values here and are
 * left for subclasses to fill.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import jp.co.calvanor.pos.comm.CommControlException;

/**
 * The 5-argument portWrite is not overridden here, so CommonPortIO's version is used: it drops
 * iMaxOutputSize and iTimeout and calls the 3-argument portWrite, which writes with
 * m_iOutputTimeout.
 */
public abstract class CommonNetIO extends CommonPortIO {
    // TCPポート管理用
    /** TCPのソケット */
    protected Socket m_sTcp = null;

    /** TCPのポート番号 */
    protected int m_iTcpPort = 0;

    /** TCP書き込み用（プリンタへ接続） */
    protected DataOutputStream m_dosTcp = null;

    /** TCP読み込み用（プリンタから取得） */
    protected DataInputStream m_disTcp = null;

    // UDPポート管理用
    /** UDPのソケット */
    protected DatagramSocket m_dsUdp = null;

    /** UDPのポート番号 */
    protected int m_iUdpPort = 0;

    /** フロータイプ */
    protected int m_iFlowType = CommControlConst.PORT_FLOW_ON;

    /** フロー制御状態 */
    protected int m_iFlowControl = CommControlConst.PORT_FLOW_CONTROL_FIXED_ON;

    /** 電源状態取得サポートレベル */
    protected int m_iCapPowerStatus = CommControlConst.PORT_CAP_POWER_ADVANCED;

    /** UDPで監視するプリンタの電源状態 */
    protected int m_iPowerStatus = CommControlConst.PORT_POWER_UNKNOWN;

    /** UDP送信のタイムアウト (msec) */
    protected int m_iUdpTransmitTimeout = 1000;

    /** UDP返信のタイムアウト (msec) */
    protected int m_iUdpReceiveTimeout = 1000;

    /** 再接続試行回数 */
    protected int m_iUdpRetryCount = 3;

    /** 再接続試行間隔(msec) */
    protected int m_iUdpRetryIntervalTime = 50;

    /** UDPの受信バッファサイズ */
    protected int m_iUdpBufferSize = 0x200;

    /** 接続のタイムアウト (msec) */
    protected int m_iConnectTimeout = 1000;

    /** 接続先プリンタの IP アドレス */
    protected InetAddress m_iaDevice = null;

    /**
     * 継承先で、実行される
     * 
     * 通信ポートを設定します。
     * 
     * @param pis
     *            通信ポート情報
     */
    protected abstract void initImpl(PortInitStruct pis)
            throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * ポートをオープンします。
     * 
     */
    protected abstract void portOpenImpl()
            throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * ポートをクローズします。
     * 
     */
    protected abstract void portCloseImpl()
            throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * ポートをリセットします。
     * 
     */
    protected abstract void portResetImpl()
            throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * ポートのバッファをクリアします。
     * 
     * @param iClear
     *            クリアするバッファの種類
     */
    protected abstract void portClearImpl(int iClear)
            throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * データを指定ポートに出力します。
     * 
     * @param abyData
     *            出力データ
     * @param iOffset
     *            データのセット位置
     * @param iOutputLength
     *            出力データ長
     * @param iTimeout
     *            書き込みタイムアウト
     * 
     * @return 書き込みデータ長
     */
    protected abstract int portWriteImpl(byte[] abyData, int iOffset,
            int iOutputLength, int iTimeout) throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * データを指定ポートから読み込みます。
     * 
     * @param abyDataBuffer
     *            出力データ
     * @param iLength
     *            読み込みデータ長
     * @param iTimeout
     *            読み込みタイムアウト
     * 
     * @return 読み込みデータ長
     */
    protected abstract int portReadImpl(byte[] abyDataBuffer, int iLength,
            int iTimeout) throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * ポートに制御コマンドを送ります。
     * 
     * @param cis
     *            入出力構造体
     * @throws CommControlException
     */
    protected abstract void portIoControlImpl(CommonIOStruct cis)
            throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * 電源状態を取得します。
     * 
     * @param iFlow
     *            フロー制御の種類
     * @return 電源状態
     * @throws CommControlException
     */
    protected abstract int checkPowerStatusImpl(int iFlow)
            throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * 電源状態を取得します。
     * 
     * @return 電源状態
     * @throws CommControlException
     */
    protected abstract int checkPowerStatusImpl()
            throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * プリンタの状態を取得します。
     * 
     * @return プリンタの状態
     * @throws CommControlException
     */
    protected abstract int checkPortStatusImpl()
            throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * フロー制御を設定します。
     * 
     * @param iFlow
     *            フロー制御の種類
     * @throws CommControlException
     */
    protected abstract void setFlowTypeImpl(int iFlow)
            throws CommControlException;

    /**
     * 継承先で、実行される
     * 
     * ポートをリコネクトします。
     * 
     */
    protected abstract void portReconnectImpl()
            throws CommControlException;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getFlowControl()
            throws CommControlException {

        // 初期化チェック
        checkInitialize();

        // Needs initialization only, not an open port; returns PORT_FLOW_CONTROL_FIXED_ON unless a
        // subclass assigns m_iFlowControl.
        return m_iFlowControl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getFlowType()
            throws CommControlException {
        // オープンチェック
        checkOpenPort();

        // Requires an open port. Nothing in this class writes m_iFlowType, including setFlowType
        // below, so it stays PORT_FLOW_ON unless subclass code assigns it.
        return m_iFlowType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFlowType(int iFlow)
            throws CommControlException {
        // オープンチェック
        checkOpenPort();

        // Values are not range-checked here: PORT_FLOW_OFF (0) and PORT_FLOW_OFF_SPECIAL (100)
        // reach setFlowTypeImpl as given, and so would any other number.
        int iNewFlow = iFlow;

        // PORT_FLOW_ON = FixON
        if ((iFlow == CommControlConst.PORT_FLOW_RTS_CTS) || (iFlow == CommControlConst.PORT_FLOW_ON)) {
            // RTS/CTS (2) and ON (1) are both mapped to ON, so setFlowType(2) calls
            // setFlowTypeImpl(1) and the subclass never receives 2.
            iNewFlow = CommControlConst.PORT_FLOW_ON;
        }

        setFlowTypeImpl(iNewFlow);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCapPowerStatus()
            throws CommControlException {

        // 初期化チェック
        checkInitialize();

        // Like getFlowControl, this needs initialization only; the default level is
        // PORT_CAP_POWER_ADVANCED (2).
        return m_iCapPowerStatus;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int checkPowerStatus(int iFlow)
            throws CommControlException {

        // オープンチェック
        checkOpenPort();

        // 引数チェック
        if (iFlow == CommControlConst.PORT_FLOW_RTS_CTS || iFlow == CommControlConst.PORT_FLOW_DTR_DSR
                || iFlow == CommControlConst.PORT_FLOW_ON || iFlow == CommControlConst.PORT_FLOW_OFF) {
        } else {
            // エラーを投げる
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        // Only 0, 1 and 2 pass the check above, since DTR_DSR and ON are both 1; for example, 100
        // throws PORT_ERROR_PARAM before any subclass code runs. CommonPortIO's version forwards
        // to checkPowerStatus(), but this override hands the flow value to
        // checkPowerStatusImpl(iFlow).
        return checkPowerStatusImpl(iFlow);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int checkPowerStatus()
            throws CommControlException {

        // オープンチェック
        checkOpenPort();

        // Delegates with no flow argument; which flow is assumed is decided inside
        // checkPowerStatusImpl().
        return checkPowerStatusImpl();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int checkPortStatus()
            throws CommControlException {

        // オープンチェック
        checkOpenPort();

        // The open check runs first, so a closed port yields PORT_ERROR_NOT_OPEN instead of a
        // status value.
        return checkPortStatusImpl();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(PortInitStruct pis)
            throws CommControlException {
        // 既に初期化済みの場合、エラー
        if (m_bInitialize) {
            // 初期化済み例外発行
            throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
        }

        // 初期化処理を実施
        initImpl(pis);

        // 初期化フラッグを立てる
        m_bInitialize = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void portOpen()
            throws CommControlException {
        // 初期化チェック
        checkInitialize();

        // This is checked after initialization, so an uninitialized instance reports
        // PORT_ERROR_NOT_INITIALIZED (2). A second portOpen without an intervening portClose
        // throws PORT_ERROR_ALREADYOPEN (11) and does not call portOpenImpl again.
        if (m_bOpen) {
            // 既にオープンされている場合の例外発行
            throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
        }

        // ポートを開く
        portOpenImpl();

        // ポートオープンフラッグを立てる
        m_bOpen = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void portClose()
            throws CommControlException {
        // オープンチェック
        checkOpenPort();

        // ポートを閉じる
        portCloseImpl();

        // オープンフラッグを落とす
        m_bOpen = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void portReconnect()
            throws CommControlException {
        // オープンチェック
        checkOpenPort();

        // ポートをリコネクトする
        portReconnectImpl();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void portReset()
            throws CommControlException {
        // オープンチェック
        checkOpenPort();

        // Reset neither reopens the port nor clears m_bOpen; the open flag is left as it was.
        portResetImpl();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void portClear(int iClear)
            throws CommControlException {
        // オープンチェック
        checkOpenPort();

        // iClear is not validated here; rejecting an unknown buffer type is up to portClearImpl.
        portClearImpl(iClear);
    }

    /**
     * {@inheritDoc} Overwriteされていない場合用
     */
    @Override
    public int portWrite(byte[] abyData, int iOffset, int iOutputLength)
            throws CommControlException {
        // オープンチェック
        checkOpenPort();

        // Uses the instance-wide output timeout: 100 ms by default, or the value copied from
        // PortInitStruct once initializeCommonSettings has run.
        return portWriteImpl(abyData, iOffset, iOutputLength,
                m_iOutputTimeout);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int portWrite(byte[] abyData, int iOffset, int iOutputLength,
            int iTimeout)
            throws CommControlException {
        // オープンチェック
        checkOpenPort();

        // The caller's timeout is forwarded unchecked; a negative value is not rejected here.
        return portWriteImpl(abyData, iOffset, iOutputLength, iTimeout);
    }

    /**
     * {@inheritDoc} Overwriteされていない場合用
     */
    @Override
    public int portRead(byte[] abyDataBuffer, int iLength)
            throws CommControlException {
        // オープンチェック
        checkOpenPort();

        // Same as the write form, but with m_iInputTimeout, which is also 100 ms by default.
        return portReadImpl(abyDataBuffer, iLength, m_iInputTimeout);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int portRead(byte[] abyDataBuffer, int iLength, int iTimeout)
            throws CommControlException {
        // オープンチェック
        checkOpenPort();
        // Neither the buffer nor iLength is checked here before reaching portReadImpl.
        return portReadImpl(abyDataBuffer, iLength, iTimeout);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void portIoControl(CommonIOStruct cis)
            throws CommControlException {

        // オープンチェック
        checkOpenPort();

        // Only the open state is checked; matching the CommonIOStruct subtype and command ID to
        // this port is left to portIoControlImpl.
        portIoControlImpl(cis);
    }
}
