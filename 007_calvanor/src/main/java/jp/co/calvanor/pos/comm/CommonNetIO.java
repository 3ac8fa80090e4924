/*
 * Base for network ports. It holds TCP and UDP socket fields, the device address, timeouts, retry
 * counts, and flow and power settings, and it turns each BasePortIO call into a guarded call to an
 * abstract ...Impl hook. Each public method declared here except init first runs checkInitialize
 * or checkOpenPort from CommonPortIO. As a result, hooks run only after a successful init, and
 * most run only while the port is open. init, portOpen and portClose change m_bInitialize or
 * m_bOpen only after their hook returns, so a hook that throws leaves the flags as they were.
 */
package jp.co.calvanor.pos.comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

public abstract class CommonNetIO
        extends CommonPortIO
{
    /**
     * TCP socket, port number and streams are protected; this class neither assigns nor closes
     * them.
     */
    protected Socket m_sTcp = null;
    protected int m_iTcpPort = 0;
    protected DataOutputStream m_dosTcp = null;
    protected DataInputStream m_disTcp = null;

    protected DatagramSocket m_dsUdp = null;
    protected int m_iUdpPort = 0;

    /**
     * Defaults to PORT_FLOW_DTR_DSR (1), the value setFlowType sends for either hardware flow
     * type. setFlowType does not assign this field, so getFlowType reports a change only if the
     * subclass hook stores it.
     */
    protected int m_iFlowType = CommControlConst.PORT_FLOW_DTR_DSR;
    /**
     * getFlowControl returns this once init has succeeded, even before the port is open.
     */
    protected int m_iFlowControl = CommControlConst.PORT_FLOW_CONTROL_FIXED_ON;

    protected int m_iCapPowerStatus = CommControlConst.PORT_CAP_POWER_ADVANCED;

    /**
     * Starts at PORT_POWER_UNKNOWN (-1); nothing in this class changes it.
     */
    protected int m_iPowerStatus = CommControlConst.PORT_POWER_UNKNOWN;

    /**
     * UDP defaults: transmit and receive timeouts of 1000 and a buffer size of 512.
     */
    protected int m_iUdpTransmitTimeout = 1000;
    protected int m_iUdpReceiveTimeout = 1000;
    protected int m_iUdpBufferSize = 512;
    protected int m_iConnectTimeout = 1000;

    protected InetAddress m_iaDevice = null;
    /**
     * UDP retry defaults: 3 attempts with an interval of 50.
     */
    protected int m_iUdpRetryCount = 3;
    protected int m_iUdpRetryIntervalTime = 50;

    /**
     * 各ポートの情報を設定します。
     * 
     * @param pis 初期情報
     * @throws CommControlException 回復不能なエラーが起きたとき。
     */
    protected abstract void initImpl(
            PortInitStruct pis )
        throws CommControlException;

    /**
     * ポートをオープンして、通信可能な状態にします。
     * 
     * @throws CommControlException ポートのオープンに失敗した時。
     */
    protected abstract void portOpenImpl( )
        throws CommControlException;

    /**
     * ポートをクローズして、通信できなくします。
     * 
     * @throws CommControlException ポートのクローズに失敗した時。
     */
    protected abstract void portCloseImpl( )
        throws CommControlException;

    /**
     * ポートをリセットするときに呼び出されます。
     * 
     * @throws CommControlException リセットに失敗したとき。
     */
    protected abstract void portResetImpl( )
        throws CommControlException;

    /**
     * 送受データの消去を行います。
     * 
     * @param iFlag 消去するデータのタイプ
     * @throws CommControlException データの消去に失敗したとき。
     */
    protected abstract void portClearImpl(
            int iFlag )
        throws CommControlException;

    /**
     * バイトデータを書き込む処理を行います。
     * 
     * @param abyDataBuffer 書き込むデータを格納したバッファ
     * @param iOffset 対象データの位置
     * @param iOutputLength 書き込むバイト長
     * @param iTimeout タイムアウトの時間(ミリ秒)
     * @return 書き込んだバイト長
     * @throws CommControlException データの書き込みに失敗したとき。
     */
    protected abstract int portWriteImpl(
            byte[] abyDataBuffer,
            int iOffset,
            int iOutputLength,
            int iTimeout )
        throws CommControlException;

    /**
     * バイトデータを読み込む処理を行います。
     * 
     * @param abyDataBuffer 読み込んだデータを格納するバッファ
     * @param iLength 読み込むバイト長
     * @param iTimeout タイムアウトの時間(ミリ秒)
     * @return 読み込んだバイト長
     * @throws CommControlException データの読み込みに失敗したとき。
     */
    protected abstract int portReadImpl(
            byte[] abyDataBuffer,
            int iLength,
            int iTimeout )
        throws CommControlException;

    /**
     * 特定の機能を実行します。
     * 
     * @param commonIOStruct 機能を持つ構造体
     * @throws CommControlException 特定の機能の実行に失敗したとき。
     */
    protected abstract void portIoControlImpl(
            CommonIOStruct commonIOStruct )
        throws CommControlException;

    /**
     * ポートの電源状態をチェックします。状態は下記の通りです。
     * <ul><li>PORT_POWER_ONLINE : オンライン状態</li>
     * <li>PORT_POWER_DSR_OFFLINE : DSR信号がオフの場合：DSR OFF/DTR ON状態</li>
     * <li>PORT_POWER_CTS_OFFLINE : CTS信号がオフの場合：CTS OFF/RTS ON状態</li>
     * <li>PORT_POWER_OFFLINE : DSR OFF/DTR OFF状態</li>
     * <li>PORT_POWER_POWEROFF : 電源切断</li>
     * <li>PORT_POWER_UNKNOWN : 電源状態不明</li>
     * </ul>
     * 
     * @throws CommControlException ポートの電源チェックに失敗したとき。
     * @return 電源の状況
     */
    protected abstract int checkPowerStatusImpl( )
        throws CommControlException;


    /**
     * Receives only flags already limited by checkPowerStatus(int) to 0, 1 or 2.
     */
    protected abstract int checkPowerStatusImpl(
            int iFlag )
        throws CommControlException;

    /**
     * ポートの状態をチェックします。
     * 
     * @throws CommControlException ポートのチェックに失敗したとき。
     * @return ポートの状態
     */
    protected abstract int checkPortStatusImpl( )
        throws CommControlException;

    /**
     * フロータイプを設定します。
     * 
     * @param iFlowType フロータイプ
     * @throws CommControlException 引数が不正な場合。
     */
    protected abstract void setFlowTypeImpl(
            int iFlowType )
        throws CommControlException;

    /**
     * ポートをリコネクトするときに呼び出されます。
     * 
     * @throws CommControlException リコネクトに失敗したとき。
     */
    protected abstract void portReconnectImpl( )
        throws CommControlException;

    /**
     * Needs only initialization, not an open port, so it works between init and portOpen.
     */
    @Override
    public int getFlowControl( )
        throws CommControlException
    {
        checkInitialize();

        return m_iFlowControl;
    }

    @Override
    public int getFlowType( )
        throws CommControlException
    {
        checkOpenPort();

        return m_iFlowType;
    }

    /**
     * Worked cases: PORT_FLOW_RTS_CTS (2) becomes PORT_FLOW_DTR_DSR (1), and 1 stays 1. Any other
     * value, such as 0 or 100, reaches setFlowTypeImpl unchanged, with no range check here.
     */
    @Override
    public void setFlowType(
            int iFlowType )
        throws CommControlException
    {
        checkOpenPort();

        int iFlowTypeValue = iFlowType;

        // RTS/CTSとDTR/DSRはいずれもDTR/DSRとして扱う
        if ((iFlowTypeValue == CommControlConst.PORT_FLOW_RTS_CTS)||
            (iFlowTypeValue == CommControlConst.PORT_FLOW_DTR_DSR))
        {
            iFlowTypeValue = CommControlConst.PORT_FLOW_DTR_DSR;
        }

        setFlowTypeImpl(iFlowTypeValue);
    }

    /**
     * Like getFlowControl, it is readable after init without opening the port.
     */
    @Override
    public int getCapPowerStatus( )
        throws CommControlException
    {
        checkInitialize();

        return m_iCapPowerStatus;
    }

    @Override
    public int checkPowerStatus(
            int iFlag )
        throws CommControlException
    {
        checkOpenPort();

        // Worked case: 3 fails every comparison and throws PORT_ERROR_PARAM (8). Since
        // throwCommException always throws, checkPowerStatusImpl is never reached with it. Unlike
        // the CommonPortIO version this overrides, the flag is passed on to the hook.
        if ((iFlag != CommControlConst.PORT_FLOW_RTS_CTS) &&
            (iFlag != CommControlConst.PORT_FLOW_DTR_DSR) &&
            (iFlag != CommControlConst.PORT_FLOW_ON) &&
            (iFlag != CommControlConst.PORT_FLOW_OFF))
        {
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        return checkPowerStatusImpl(iFlag);
    }

    @Override
    public int checkPowerStatus( )
        throws CommControlException
    {
        checkOpenPort();
        return checkPowerStatusImpl();
    }

    @Override
    public int checkPortStatus( )
        throws CommControlException
    {
        checkOpenPort();

        return checkPortStatusImpl();
    }

    @Override
    public void init(
            PortInitStruct pis )
        throws CommControlException
    {
        // A second init throws PORT_ERROR_INITIALIZED. term does not clear m_bInitialize, so this
        // also happens after term on the same object.
        if (m_bInitialize)
        {
            throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
        }

        initImpl(pis);

        // Set only after initImpl returns, so an init whose hook throws can be tried again.
        m_bInitialize = true;
    }

    @Override
    public void portOpen( )
        throws CommControlException
    {
        checkInitialize();

        // Reopening an open port throws PORT_ERROR_ALREADYOPEN (11) without calling the hook.
        if(m_bOpen)
        {
            throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
        }

        portOpenImpl();

        m_bOpen = true;
    }

    @Override
    public void portClose( )
        throws CommControlException
    {
        checkOpenPort();

        portCloseImpl();

        // If portCloseImpl throws, m_bOpen stays true and isPortOpen still reports the port as
        // open.
        m_bOpen = false;
    }

    @Override
    public void portReconnect( )
        throws CommControlException
    {
        // Reconnect and reset require an open port and leave m_bOpen unchanged.
        checkOpenPort();

        portReconnectImpl();
    }

    @Override
    public void portReset( )
        throws CommControlException
    {
        checkOpenPort();

        portResetImpl();
    }

    @Override
    public void portClear(
            int iFlag )
        throws CommControlException
    {
        checkOpenPort();

        // iFlag is passed through with no range check here.
        portClearImpl(iFlag);
    }

    @Override
    public int portWrite(
            byte[] abyDataBuffer,
            int iOffset,
            int iOutputLength )
        throws CommControlException
    {
        checkOpenPort();

        // Uses m_iOutputTimeout, which is 100 until initializeCommonSettings replaces it with the
        // init value.
        return portWriteImpl(
                abyDataBuffer,
                iOffset,
                iOutputLength,
                m_iOutputTimeout);
    }

    @Override
    public int portWrite(
            byte[] abyDataBuffer,
            int iOffset,
            int iOutputLength,
            int iTimeout )
        throws CommControlException
    {
        checkOpenPort();

        // The caller's timeout is forwarded unvalidated; a negative value reaches the hook as is.
        return portWriteImpl(
                abyDataBuffer,
                iOffset,
                iOutputLength,
                iTimeout);
    }

    @Override
    public int portRead(
            byte[] abyDataBuffer,
            int iLength )
        throws CommControlException
    {
        checkOpenPort();

        // Uses m_iInputTimeout, which is 100 until initializeCommonSettings replaces it.
        return portReadImpl(
                abyDataBuffer,
                iLength,
                m_iInputTimeout);
    }

    @Override
    public int portRead(
            byte[] abyDataBuffer,
            int iLength,
            int iTimeout )
        throws CommControlException
    {
        checkOpenPort();

        return portReadImpl(
                abyDataBuffer,
                iLength,
                iTimeout);
    }

    @Override
    public void portIoControl(
            CommonIOStruct commonIOStruct )
        throws CommControlException
    {
        checkOpenPort();

        // The struct is handed to the hook without a null check here.
        portIoControlImpl(commonIOStruct);
    }

}
