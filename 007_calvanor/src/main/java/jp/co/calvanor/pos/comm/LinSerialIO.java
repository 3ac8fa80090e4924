/*
 * Drives a serial port through javax.comm behind the common port I/O calls. init checks and stores
 * the line settings, and portOpen opens the port by name, applies those settings and registers
 * this object for line-error events. The read, write and status calls then use the open port until
 * portClose. Writes first wait for DSR or CTS, depending on the flow type, and reads take bytes
 * one at a time under a receive timeout. Line errors from the event thread are OR-ed into a shared
 * bit mask under a lock, and checkPortStatus hands that mask out and clears it. Calls must go
 * init, then portOpen, then I/O, and each public call checks its required state first.
 */
package jp.co.calvanor.pos.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

public class LinSerialIO extends CommonPortIO
                         implements SerialPortEventListener
{
    //ポート詳細.
    protected int m_iBaudRate = 9600;
    /**
     * After validateSetting this holds a SerialPort DATABITS constant rather than the caller's raw
     * code, and the same is true of the stop-bit and parity fields below.
     */
    protected int m_iBitLength = 8;
    protected int m_iParity = 0;
    protected int m_iStopBits = 1;
    /**
     * Flow code: 0 means none, 1 means DTR/DSR and 2 means RTS/CTS, as decoded by setFlowTypeImpl.
     * It is stored at init and only turned into the two flags below when the port opens.
     */
    protected int m_iFlowType = 1;     // Dtr/Dsr
    protected SerialPort m_objPort = null;
    protected InputStream m_objInStream = null;
    protected OutputStream m_objOutStream = null;
    /**
     * Both flags start true, but setFlowTypeImpl runs at open and sets at most one of them.
     * portWriteImpl reads these flags to decide which handshake line must be up before sending.
     */
    protected boolean m_bDtrDsrFlow = true;
    protected boolean m_bRtsCtsFlow = true;
    /**
     * Error bit mask: 1 is framing, 2 is overrun and 4 is parity. serialEvent writes it on the
     * event thread and checkPortStatusImpl reads and clears it, both while holding
     * m_objEventValueLock.
     */
    protected int m_iPortEventValue = 0;

    protected Object m_objEventValueLock = new Object();

    /**
     * Rejects a second init and any struct that is not a SerialInitStruct. m_bInitialize is set
     * only after every setting has been validated, so an init whose validation throws can be
     * retried.
     */
    public void init(PortInitStruct pis) throws CommControlException
    {
        if (m_bInitialize) {
            throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
        }

        if (!(pis instanceof SerialInitStruct)) {
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        // 共通設定.
        initializeCommonSettings(pis);

        // 個別設定
        SerialInitStruct sis = (SerialInitStruct)pis;

        // 保持.
        validateSetting(sis);

        m_bInitialize = true;
    }

    /**
     * Turns the caller's numeric codes into SerialPort constants. Any code outside the listed
     * cases raises PORT_ERROR_INIT_INFO, so nothing reaches the port until every field is valid.
     */
    protected void validateSetting(SerialInitStruct sis) throws CommControlException
    {
        // Baud rate.
        validateBaudrateSetting(sis);

        // Bit length.
        switch (sis.getBitLength()) {
        case 7:
            m_iBitLength = SerialPort.DATABITS_7;
            break;

        case 8:
            m_iBitLength = SerialPort.DATABITS_8;
            break;

        default:
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
            break;
        }

        // Stop bits.
        switch (sis.getStopBits()) {
        // Stop-bit codes 0, 1 and 2 mean 1, 1.5 and 2 stop bits, so the code is not itself the bit
        // count.
        case 0:
            m_iStopBits = SerialPort.STOPBITS_1;
            break;

        case 1:
            m_iStopBits = SerialPort.STOPBITS_1_5;
            break;

        case 2:
            m_iStopBits = SerialPort.STOPBITS_2;
            break;

        default:
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
            break;
        }

        // Parity.
        switch (sis.getParity()) {
        // Parity codes 0 to 4 map in order to none, odd, even, mark and space.
        case 0:
            m_iParity = SerialPort.PARITY_NONE;
            break;

        case 1:
            m_iParity = SerialPort.PARITY_ODD;
            break;

        case 2:
            m_iParity = SerialPort.PARITY_EVEN;
            break;

        case 3:
            m_iParity = SerialPort.PARITY_MARK;
            break;

        case 4:
            m_iParity = SerialPort.PARITY_SPACE;
            break;

        default:
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
            break;
        }

        // 制御タイプチェック.
        switch (sis.getFlowType()) {
        case 0:
        case 1:
        case 2:
            break;

        default:
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
            break;
        }

        // The flow code is only checked and stored here; the handshake flags change when portOpen
        // calls setFlowTypeImpl.
        m_iFlowType = sis.getFlowType();
    }

    protected void validateBaudrateSetting(SerialInitStruct sis)
    {
        //Baudrate check unsupporte.
        m_iBaudRate = sis.getBaudRate();
    }

    /**
     * If applying the settings fails, the freshly opened port is closed again and m_bOpen stays
     * false, so a later portOpen starts cleanly.
     */
    public void portOpen() throws CommControlException
    {
        checkInitialize();

        if (m_bOpen) {
            throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
        }

        // Open SerialPort
        openSerialPort();

        // 各通信ポートにより異なるので分けておく.
        try {
            initializePortSetting();
            
        } catch (CommControlException cce) {
            closeSerialPort();
            throw cce;
        }

        m_bOpen = true;
    }

    /**
     * Looks the port up by m_strPortName and takes ownership of it. A port that is not a
     * SerialPort is closed and reported as a bad port. If the streams cannot be obtained, the port
     * is closed and every field is nulled.
     */
    protected void openSerialPort() throws CommControlException
    {
        // ポートオープン
        CommPort objPort = null;
        try {
            CommPortIdentifier cpi = null;
            cpi = CommPortIdentifier.getPortIdentifier(m_strPortName);
            // In javax.comm the first argument is the owner name recorded for the port, and the
            // second is how many milliseconds to wait if another owner holds it.
            objPort = cpi.open("EPSON SerialIO Control", 25);   // 25ms.
            m_objPort = (SerialPort)objPort;
        } catch (NoSuchPortException nspe) {
            m_objPort = null;
            throwCommException(CommControlConst.PORT_ERROR_BADPORT);
        } catch (PortInUseException piue) {
            m_objPort = null;
            throwCommException(CommControlConst.PORT_ERROR_PORTUSED);
        } catch (ClassCastException e){
            if(objPort != null){
                objPort.close();
                objPort = null;
            }
            throwCommException(CommControlConst.PORT_ERROR_BADPORT);
        }

        // ストリーム作成.
        try{
            m_objInStream = m_objPort.getInputStream();
            m_objOutStream = m_objPort.getOutputStream();
        }catch(IOException ie){
            m_objInStream = null;
            m_objOutStream = null;
            m_objPort.close();
            m_objPort = null;
            throwCommException(CommControlConst.PORT_ERROR_STREAM);
        }
    }

    protected void initializePortSetting() throws CommControlException
    {
        // パラメータ設定.
        try{
            // The receive timeout set next becomes the default that portReadImpl restores after a
            // read with its own timeout.
            m_objPort.setSerialPortParams(m_iBaudRate,
                                          m_iBitLength,
                                          m_iStopBits,
                                          m_iParity);

            m_objPort.enableReceiveTimeout(m_iInputTimeout);
        }catch(UnsupportedCommOperationException ucoe){
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
        }

        // Port状態設定
        m_objPort.setDTR(true);
        m_objPort.setRTS(true);

        // Runs after the port parameters are set. An invalid stored code throws here, and portOpen
        // then closes the port.
        setFlowTypeImpl(m_iFlowType);

        // Event初期
        try {
            // javax.comm throws if a listener is already registered. That failure is ignored, so
            // the port still opens but no line errors are recorded.
            m_objPort.addEventListener(this);
        } catch (Exception e) {
        }
        // Only these three error kinds are enabled, and they match the cases that serialEvent
        // handles.
        m_objPort.notifyOnFramingError(true);
        m_objPort.notifyOnOverrunError(true);
        m_objPort.notifyOnParityError(true);
    }

    public void portClose() throws CommControlException
    {
        checkOpenPort();
        // Clearing the flag before the close means later calls treat the port as closed even if
        // closing stops partway.
        m_bOpen = false;  // 最初に設定してしまう.

        // PortClose...
        closeSerialPort();
    }

    /**
     * Turns off notifications and removes the listener before the port is closed, then drops the
     * port and stream references so a new open starts fresh.
     */
    protected void closeSerialPort()
    {
        // イベントを無効.
        m_objPort.notifyOnFramingError(false);
        m_objPort.notifyOnOverrunError(false);
        m_objPort.notifyOnParityError(false);
        m_objPort.removeEventListener();

        m_objPort.close();
        m_objInStream = null;
        m_objOutStream = null;
        m_objPort = null;
    }

    public void portReconnect() throws CommControlException
    {
        checkOpenPort();
    }

    public void portReset() throws CommControlException
    {
        checkOpenPort();
    }

    /**
     * Uses the stored output buffer size as the largest chunk and the stored output timeout.
     */
    public int portWrite(
        byte[] abyData, int iOffset, int iOutputLength) throws CommControlException
    {
        checkOpenPort();
        return portWriteImpl(
                    abyData, iOffset, iOutputLength, m_iOutputBufferSize, m_iOutputTimeout);
    }

    public int portWrite(
        byte[] abyData, int iOffset, int iOutputLength, int iTimeout) throws CommControlException
    {
        checkOpenPort();
        return portWriteImpl(abyData, iOffset, iOutputLength, m_iOutputBufferSize, iTimeout);
    }

    public int portWrite(
        byte[] abyData, int iOffset, int iOutputLength, int iMaxOutputSize, int iTimeout)
        throws CommControlException
    {
        checkOpenPort();
        // The write thread passes -1: it keeps its own timeout, so the stored output timeout
        // applies here, as in the three-argument write.
        return portWriteImpl(abyData, iOffset, iOutputLength, iMaxOutputSize,
                    iTimeout < 0 ? m_iOutputTimeout : iTimeout);
    }

    /**
     * Returns the number of bytes sent, which can be fewer than requested. At most iMaxOutputSize
     * is sent: with 300 bytes and a maximum of 256, only 256 go out and the caller must send the
     * rest. The result is 0 if the handshake line stays low until the deadline or if the write
     * throws.
     */
    protected int portWriteImpl(
        byte[] abyData, int iOffset, int iOutputLength, int iMaxOutputSize, int iTimeout)
        throws CommControlException
    {
        int iWriteLen = 0;

        // パラメータチェック
        if (abyData == null ||
            iOffset < 0 || iOutputLength <= 0 ||
            iTimeout < 0) {
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }
        if (abyData.length < iOffset + iOutputLength) {
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        // Write data length check
        int iNewOutputLength = iOutputLength;
        if (iMaxOutputSize < iOutputLength) {
            iNewOutputLength = iMaxOutputSize;
        }

        // One deadline covers both the handshake wait and the flush retries. With a timeout of 0,
        // a low handshake line returns 0 on the first check.
        long lEndTime = System.currentTimeMillis() + iTimeout;

        // Polls the selected handshake line every 50 ms until it is asserted or the deadline
        // passes.
        while ((m_bDtrDsrFlow && !m_objPort.isDSR()) ||
               (m_bRtsCtsFlow && !m_objPort.isCTS())) {

            if (lEndTime <= System.currentTimeMillis()) {
                return 0;  // timeout.
            }

            // スレッド解放を行う
            try{
                Thread.sleep(50);   // 50ms待つ
            }catch(Exception e){
            }
        }

        // 書き込み.
        try{
            m_objOutStream.write(abyData, iOffset, iNewOutputLength);
            iWriteLen = iNewOutputLength;
        }catch (IOException e) {
        }

        boolean bWriteEnd = false;
        // Flush is retried until it succeeds or the write timeout has passed.
        while (!bWriteEnd) {
            try {
                m_objOutStream.flush();
                bWriteEnd = true;
            } catch (IOException e) {
                if (lEndTime <= System.currentTimeMillis()) {
                    break;
                }
            }
        }

        // The result reflects only the write, so a flush that never succeeded before the deadline
        // still returns the written count.
        return iWriteLen;
    }

    public int portRead(byte[] abyDataBuffer, int iLength) throws CommControlException
    {
        checkOpenPort();
        return portReadImpl(abyDataBuffer, iLength, m_iInputTimeout);
    }

    public int portRead(byte[] abyDataBuffer, int iLength, int iTimeout)
        throws CommControlException
    {
        checkOpenPort();
        return portReadImpl(abyDataBuffer, iLength, iTimeout);
    }

    /**
     * Returns the number of bytes read, capped at m_iInputBufferSize: asking for 100 with a buffer
     * size of 64 reads at most 64. Only the first byte waits for the receive timeout. After that
     * the loop stops once available() reports nothing, so the call returns what has arrived rather
     * than the full length.
     */
    protected int portReadImpl(byte[] abyDataBuffer, int iLength, int iTimeout)
        throws CommControlException
    {
        // パラメータチェック
        if (abyDataBuffer == null || iLength <= 0 || iTimeout < 0) {
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }
        if (abyDataBuffer.length < iLength) {
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        // Read data length check
        int iReadLength = iLength;
        if (iLength > m_iInputBufferSize) {
            iReadLength = m_iInputBufferSize;
        }

        // タイムアウト変更.
        boolean bSetTimeout = false;
        // The port timeout is changed only when the caller's value differs from the stored one,
        // and the flag ensures it is put back afterwards.
        if (m_iInputTimeout != iTimeout) {
            try {
                m_objPort.enableReceiveTimeout(iTimeout);
                bSetTimeout = true;
            } catch (Exception e) {
            }
        }

        // 読み込み.
        int iReadDataLength = 0;
        int iReadData = 0;
        while (iReadDataLength < iReadLength) {
            try {
                iReadData = 0;
                if (m_objInStream.available() <= 0 && iReadDataLength > 0) {
                    break;
                }
                iReadData = m_objInStream.read();
                if (iReadData >= 0) {
                    abyDataBuffer[iReadDataLength] = (byte)(iReadData & 0xFF);
                    ++iReadDataLength;
                }
                else {
                    // A negative read means no byte arrived within the receive timeout, so the
                    // bytes gathered so far are returned. An IOException is handled the same way.
                    break;
                }
            } catch (IOException ie) {
                break;
            }
        }

        // タイムアウト元に戻す.
        if (bSetTimeout) {
            try {
                m_objPort.enableReceiveTimeout(m_iInputTimeout);
            } catch (Exception e) {
            }
        }

        // When nothing was read and m_bSleepRead is set, a 25 ms pause keeps a caller that polls
        // in a loop from spinning.
        if (iReadDataLength == 0 && m_bSleepRead) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
            }
        }
        return iReadDataLength;
    }

    public void portClear(int iClear) throws CommControlException
    {
        checkOpenPort();
    }

    public void portIoControl(CommonIOStruct cis) throws CommControlException
    {
        checkOpenPort();
        if (cis == null) {
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }
    }

    /**
     * Resamples for up to 100 ms, waiting m_iOfflineRetryIntervalTime between samples, and returns
     * as soon as both lines are up. Otherwise it returns the last bit mask. The local object
     * exists only so that wait can be used with a timeout.
     */
    public int checkPowerStatus() throws CommControlException
    {
        checkOpenPort();
        int iPower = subCheckPowerStatus();

        // 通信障害になってから回復させるための制御.
        long lEndTime = System.currentTimeMillis() + 100; // 100ms wait
        Object objLockObject = new Object();

        while (iPower != 0 && System.currentTimeMillis() < lEndTime) {
            try {
                synchronized (objLockObject) {
                    objLockObject.wait(m_iOfflineRetryIntervalTime);
                }
            } catch (InterruptedException e) {
            }
            iPower = subCheckPowerStatus();
        }

        return iPower;
    }

    /**
     * Bit 1 means DSR is low and bit 2 means CTS is low, whatever the flow type. For example, both
     * lines low gives 3.
     */
    protected int subCheckPowerStatus() throws CommControlException
    {
        int iStatus = 0;

        if (!(m_objPort.isDSR())) {
            iStatus |= 1;
        }

        if (!(m_objPort.isCTS())) {
            iStatus |= 2;
        }

        if (iStatus == 0) {
            iStatus = 0;
        }

        return iStatus;
    }

    /**
     * Flow 0 uses the combined check with retries. Flow 1 checks only DSR and flow 2 only CTS,
     * with no retry, returning 3 when the chosen line is low and 0 when it is high.
     */
    public int checkPowerStatus(int iFlow) throws CommControlException
    {
        checkOpenPort();

        int iStatus = 0;

        switch (iFlow) {
        case 0:
            iStatus = checkPowerStatus();
            break;

        case 1:
            if (!m_objPort.isDSR()) {
                iStatus = 3;
            }
            break;

        case 2:
            if (!m_objPort.isCTS()) {
                iStatus = 3;
            }
            break;

        default:
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
            break;
        }

        return iStatus;
    }

    public int checkPortStatus() throws CommControlException
    {
        checkOpenPort();
        return checkPortStatusImpl();
    }

    /**
     * Reading clears the mask, so each error is reported once. Errors that arrive after this call
     * build up for the next one.
     */
    protected int checkPortStatusImpl() throws CommControlException
    {
        int iRet = 0;
        synchronized (m_objEventValueLock) {
            iRet = m_iPortEventValue;
            m_iPortEventValue = 0;      // 初期化.
        }
        return iRet;
    }

    public void setFlowType(int iFlow) throws CommControlException
    {
        checkOpenPort();
        setFlowTypeImpl(iFlow);
    }

    public int getFlowType() throws CommControlException
    {
        checkOpenPort();
        return getFlowTypeImpl();
    }

    /**
     * If both flags were set, RTS/CTS wins and 2 is returned. 1 means DTR/DSR and 0 means no flow
     * control.
     */
    protected int getFlowTypeImpl() throws CommControlException
    {
        int iRet = 0;
        if (m_bRtsCtsFlow) {
            iRet = 2;
        }
        else if (m_bDtrDsrFlow) {
            iRet = 1;
        }
        return iRet;
    }

    /**
     * Code 3 is reported as not supported, and any other code outside 0 to 2 is reported as a bad
     * parameter.
     */
    protected void setFlowTypeImpl(int iFlow) throws CommControlException
    {
        switch (iFlow) {
        case 0:
            m_bRtsCtsFlow = false;
            m_bDtrDsrFlow = false;
            break;

        case 1:
            m_bRtsCtsFlow = false;
            m_bDtrDsrFlow = true;
            break;

        case 2:
            m_bRtsCtsFlow = true;
            m_bDtrDsrFlow = false;
            break;

        case 3:
            throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);

        default:
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
            break;
        }
    }

    /**
     * Returns a fixed value whatever the device, and needs only init, not an open port.
     * getFlowControl below follows the same pattern.
     */
    public int getCapPowerStatus() throws CommControlException
    {
        checkInitialize();
        return 1;
    }

    public int getFlowControl() throws CommControlException
    {
        checkInitialize();
        return 2;
    }

    /**
     * Runs on the javax.comm event thread. OR-ing keeps earlier unreported errors: an overrun
     * followed by a parity error leaves 6 until checkPortStatus reads it. Other event types are
     * ignored.
     */
    public void serialEvent(SerialPortEvent serialPortEvent) 
    {
        synchronized (m_objEventValueLock) {
            switch (serialPortEvent.getEventType()) {
                case SerialPortEvent.OE:
                    m_iPortEventValue |= 2;
                    break;
                case SerialPortEvent.PE:
                    m_iPortEventValue |= 4;
                    break;
                case SerialPortEvent.FE:
                    m_iPortEventValue |= 1;
                    break;
                default:
                    break;
            }
        }
    }

}
