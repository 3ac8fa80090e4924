package jp.co.calvanor.pos.comm;

import jp.co.calvanor.uposcommon.ntv.comm.V1.WinSerialIO_Native;
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

/**
 * Serial port I/O on Windows through WinSerialIO_Native. init() stores and validates the settings,
 * and portOpen() opens the handle and applies them. After that, every I/O and status call first
 * checks that the port is open. The capability getters only require init().
 */
public class WinSerialIO
    extends CommonPortIO
{
    protected int	m_iBaudRate;	///< Communication speed
    protected int	m_iBitLength;	///< Bit length
    protected int	m_iParity;		///< Parity
    protected int	m_iStopBits;	///< Stop bit length
    protected int	m_iFlowType;	///< Flow control type
    protected boolean	m_bDtrDsrFlow;	///< DTR/DSR flow control
    protected boolean	m_bRtsCtsFlow;	///< RTS/CTS flow control
    protected int	m_iPortEventValue;	///< Port event value
    protected int	m_iHandle;		///< Serial port handle
    protected int	m_iCurrentFlowType;	///< Current flow type
    /**
     * Slot 0 holds the per-character value computed in initializePortSetting, slot 1 the read
     * timeout and slot 2 the write timeout; portReadImpl and portWriteImpl rewrite slots 1 and 2.
     */
    protected int[]	m_aiCommTimeout;	///< Timeout value
    /**
     * Slots: 0 baud, 1 parity, 2 stop bits, 3 bit length, 4 DTR control, 5 RTS control.
     */
    protected int[] m_aiCommState;
    protected boolean[] m_abOverseeState;
    protected int   m_iPortError;

    protected WinSerialIO_Native serial;

    /**
     * Constructor of the WinSerialIO.
     * Create an instance of a serial port control
     */
    public WinSerialIO(){
        super();

        m_iBaudRate = 9600;
        m_iBitLength = 8;
        m_iParity = WinSerialIOConst.NOPARITY;
        m_iStopBits = WinSerialIOConst.ONESTOPBIT;
        m_iFlowType = 1;
        m_bDtrDsrFlow = true;
        m_bRtsCtsFlow = true;
        m_iPortEventValue = 0;
        // Starts invalid so closeSerialPort does nothing before the first successful open.
        m_iHandle = WinSerialIOConst.INVALID_HANDLE_VALUE;
        m_iCurrentFlowType = m_iFlowType;

        m_aiCommTimeout = new int[3];
        m_aiCommState = new int[6];
        m_abOverseeState = new boolean[2];
        m_iPortError = 0;
        serial = new WinSerialIO_Native();

    }

    /**
     * Check the port I/O control, I/O settings, setup the port.
     * @param pis - PortInitStruct object.
     * @throws CommControlException
     */
    public void init(PortInitStruct pis) throws CommControlException {

        // A second init() on this instance is rejected with code 1.
        if(m_bInitialize){
            throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
        }

        if(!(pis instanceof SerialInitStruct)){
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        initializeCommonSettings(pis);
        SerialInitStruct sis = (SerialInitStruct)pis;

        validateSetting(sis);
        
        // Set only after every check passes, so a rejected init can be retried; fields already
        // assigned keep their new values.
        m_bInitialize = true;
    }

    /**
     * Validate the port I/O settings.
     * @param sis - SerialInitStruct object.
     * @throws CommControlException
     */
    protected void validateSetting(SerialInitStruct sis) throws CommControlException {

        // The baud rate is taken as given, with no range check.
        validateBaudrateSetting(sis);

        // Only 7 or 8 data bits are accepted; anything else reports code 7.
        switch(sis.getBitLength()){
            case 7:
                m_iBitLength = 7;
                break;
            case 8:
                m_iBitLength = 8;
                break;
            default:
                throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
        }

        // Input 0, 1 and 2 select one, one-and-a-half and two stop bits.
        switch(sis.getStopBits()){
            case 0:
                m_iStopBits = WinSerialIOConst.ONESTOPBIT;
                break;
            case 1:
                m_iStopBits = WinSerialIOConst.ONE5STOPBITS;
                break;
            case 2:
                m_iStopBits = WinSerialIOConst.TWOSTOPBITS;
                break;
            default:
                throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
        }

        switch(sis.getParity()){
            case 0:
                m_iParity = WinSerialIOConst.NOPARITY;
                break;
            case 1:
                m_iParity = WinSerialIOConst.ODDPARITY;
                break;
            case 2:
                m_iParity = WinSerialIOConst.EVENPARITY;
                break;
            case 3:
                m_iParity = WinSerialIOConst.MARKPARITY;
                break;
            case 4:
                m_iParity = WinSerialIOConst.SPACEPARITY;
                break;
            default:
                throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
        }

        // Flow types 0 to 2 are accepted here, so type 3 can only reach setFlowTypeImpl through
        // setFlowType().
        switch(sis.getFlowType()){
            case 0:
            case 1:
            case 2:
                break;
            default:
                throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
        }

        // Assigned after the check so a rejected value is never stored.
        m_iFlowType = sis.getFlowType();
    }

    /**
     * Open the port I/O.
     * @throws CommControlException
     */
    public void portOpen() throws CommControlException {

        checkInitialize();

        if(m_bOpen){
            throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
        }

        // openSerialPort already applies the settings once, and the call below applies them again.
        // On failure the handle is closed and m_bOpen stays false, so portOpen can be retried.
        openSerialPort();

        try{
            initializePortSetting();
        }catch(CommControlException cce){
            closeSerialPort();
            throw cce;
        }

        m_bOpen = true;
    }

    /**
     * Validate the baud rate.
     * @param sis - SerialInitStruct object.
     */
    protected void validateBaudrateSetting(SerialInitStruct sis) {

        // A baud rate of 0 is stored here and makes the integer division in initializePortSetting
        // throw ArithmeticException.
        m_iBaudRate = sis.getBaudRate();
    }

    /**
     * IOCTL is not performed for the serial port; only the argument is validated.
     * @param cis - CommonIOStruct object.
     * @throws CommControlException
     */
    public void portIoControl(CommonIOStruct cis) throws CommControlException {

        checkOpenPort();

        if(cis == null){
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }
    }

    /**
     * Buffer clearing is not performed for the serial port; only checks that the port is open.
     * @param iClear : specify what you want to clear.
     * @throws CommControlException
     */
    public void portClear(int iClear) throws CommControlException {

        checkOpenPort();
    }

    /**
     * Hard reset is not performed for the serial port; only checks that the port is open.
     * @throws CommControlException
     */
    public void portReset() throws CommControlException {

        checkOpenPort();
    }

    /**
     * Reconnect is not performed for the serial port; only checks that the port is open.
     * @throws CommControlException
     */
    public void portReconnect() throws CommControlException {

        checkOpenPort();
    }

    /**
     * Close the port I/O.
     * @throws CommControlException
     */
    public void portClose() throws CommControlException {

        checkOpenPort();
        // Cleared before the handle is released; closeSerialPort reports no failure.
        m_bOpen = false;

        closeSerialPort();
    }

    /**
     * Open the port.
     * @throws CommControlException
     */
    protected void openSerialPort() throws CommControlException{
        m_iHandle = serial.nativePortOpen(m_strPortName);
        if(m_iHandle == WinSerialIOConst.INVALID_HANDLE_VALUE){
            throwCommException(CommControlConst.PORT_ERROR_BADPORT);
        }

        // On failure the handle is closed so it does not leak and m_iHandle returns to invalid.
        try{
            initializePortSetting();
        }catch(CommControlException ccex){
            closeSerialPort();
            throw ccex;
        }
    }

    /**
     * Close the port.
     */
    protected void closeSerialPort(){
        // Idempotent: a second close, or one before any open, returns here.
        if(m_iHandle == WinSerialIOConst.INVALID_HANDLE_VALUE){
            return;
        }

        serial.nativePortClose(m_iHandle);
        m_iHandle = WinSerialIOConst.INVALID_HANDLE_VALUE;
    }

    /**
     * Initialize the port settings based on <code>SerialInitStruct</code> object specified in the init() method.
     * SetCommState, SetCommTimeout
     * @throws CommControlException
     */
    protected void initializePortSetting() throws CommControlException{

        // The first SetCommState uses no handshake: both flags false and DTR and RTS control 1.
        // setFlowTypeImpl then applies the configured flow.
        m_abOverseeState[0] = false;
        m_abOverseeState[1] = false;
        m_aiCommState[0] =  m_iBaudRate;
        m_aiCommState[1] =  m_iParity;
        m_aiCommState[2] =  m_iStopBits;
        m_aiCommState[3] =  m_iBitLength;
        m_aiCommState[4] =  1;
        m_aiCommState[5] =  1;

        if (!serial.nativeSetCommState(m_iHandle,
                                       m_abOverseeState,
                                       m_aiCommState)){

            throwCommException(CommControlConst.PORT_ERROR_NATIVE);
        }

        //Flow setting
        m_iCurrentFlowType = -1;
        // The -1 above forces setFlowTypeImpl past its early return, so the flow is sent again
        // after every open.
        setFlowTypeImpl(m_iFlowType);

        // Multiply the timeout value by four.
        int iTimeout = m_iBitLength + m_iStopBits/2 + 1;
        // Bits per character: data bits, plus 1 only for TWOSTOPBITS (2/2; one-and-a-half gives
        // 1/2 = 0), plus 1 for the start bit, plus 1 for parity.
        if (m_iParity != WinSerialIOConst.NOPARITY){
            iTimeout ++;
        }
        // Integer division: at 300 baud, 8N1 gives 9 * (1000/300 = 3) = 27, then 108, then 109. At
        // any rate above 1000 baud the quotient is 0, so the result is always 1.
        iTimeout *= 1000 / m_iBaudRate;
        iTimeout *= 4;
        iTimeout ++;
        m_aiCommTimeout[0] = iTimeout;
        m_aiCommTimeout[1] = m_iInputTimeout;
        m_aiCommTimeout[2] = m_iOutputTimeout;
        if (!serial.nativeSetCommTimeout(m_iHandle, m_aiCommTimeout)){
            throwCommException(CommControlConst.PORT_ERROR_NATIVE);
        }
    }

    /**
     * Write to the serial port.
     * @param abyData byte array to be written in the output buffer of the port.
     * @param iOffset offset position of the byte array to start writing from
     * @param iOutputLength number of bytes to be written (0 or more)
     * @return number of bytes written
     * @throws CommControlException
     */
    public int portWrite(byte[] abyData, int iOffset, int iOutputLength) throws CommControlException{

        checkOpenPort();
        // Uses the configured output buffer size and output timeout.
        return portWriteImpl(abyData, iOffset, iOutputLength, m_iOutputBufferSize, m_iOutputTimeout);
    }

    /**
     * Write to the serial port.
     * @param abyData byte array to be written in the output buffer of the port.
     * @param iOffset offset position of the byte array to start writing from
     * @param iOutputLength number of bytes to be written (0 or more)
     * @param iTimeout time to wait for response from the port
     * @return number of bytes written
     * @throws CommControlException
     */
    public int portWrite(byte[] abyData, int iOffset, int iOutputLength, int iTimeout) throws CommControlException{

        checkOpenPort();
        return portWriteImpl(abyData, iOffset, iOutputLength, m_iOutputBufferSize, iTimeout);
    }

    /**
     * Write to the serial port.
     * @param abyData byte array to be written in the output buffer of the port.
     * @param iOffset offset position of the byte array to start writing from
     * @param iOutputLength number of bytes to be written (0 or more)
     * @param iMaxOutputSize maximum output buffer size
     * @param iTimeout time to wait for response from the port
     * @return number of bytes written
     * @throws CommControlException
     */
    public int portWrite(byte[] abyData, int iOffset, int iOutputLength, int iMaxOutputSize, int iTimeout) throws CommControlException{

        checkOpenPort();
        // The write thread passes -1: it keeps its own timeout, so the stored output timeout
        // applies here, as in the three-argument write.
        return portWriteImpl(abyData, iOffset, iOutputLength, iMaxOutputSize,
                    iTimeout < 0 ? m_iOutputTimeout : iTimeout);
    }

    /**
     * Read from the serial port.
     * @param abyDataBuffer byte array for storing the read data
     * @param iLength length to read from the buffer. The data is read from the 0 index position
     * @return number of bytes read
     * @throws CommControlException
     */
    public int portRead(byte[] abyDataBuffer, int iLength) throws CommControlException{

        checkOpenPort();
        return portReadImpl(abyDataBuffer, iLength, m_iInputTimeout);
    }

    /**
     * Read from the serial port.
     * @param abyDataBuffer byte array for storing the read data
     * @param iLength length to read from the buffer. The data is read from the 0 index position
     * @param iTimeout time to wait for response from the port
     * @return number of bytes read
     * @throws CommControlException
     */
    public int portRead(byte[] abyDataBuffer, int iLength, int iTimeout) throws CommControlException{

        checkOpenPort();
        return portReadImpl(abyDataBuffer, iLength, iTimeout);
    }

    /**
     * Write to the serial port.
     * @param abyData byte array to be written in the output buffer of the port.
     * @param iOffset offset position of the byte array to start writing from
     * @param iOutputLength number of bytes to be written (0 or more)
     * @param iMaxOutputSize maximum output buffer size
     * @param iTimeout time to wait for response from the port
     * @return number of bytes written
     * @throws CommControlException
     */
    protected int portWriteImpl(byte[] abyData, int iOffset, int iOutputLength, int iMaxOutputSize, int iTimeout) throws CommControlException{
        int iWriteLen = 0;

        // Zero-length writes and negative timeouts are rejected with code 8.
        if(abyData == null || iOffset < 0 || iOutputLength <= 0 || iTimeout < 0){
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        // The whole range offset to offset+length must lie inside the array.
        if(abyData.length < iOffset + iOutputLength){
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        int iLength = iOutputLength;

        // At most iMaxOutputSize bytes go out per call; with 100 bytes and a maximum of 64, only
        // 64 are written, so callers must loop on the return value.
        if(iMaxOutputSize < iOutputLength){
            iLength = iMaxOutputSize;
        }

        // The native timeout is reset only when it differs, and the new value stays in slot 2 for
        // later writes.
        if(m_aiCommTimeout[2] != iTimeout){
            m_aiCommTimeout[2] = iTimeout;
            if (!serial.nativeSetCommTimeout(m_iHandle, m_aiCommTimeout)){
                throwCommException(CommControlConst.PORT_ERROR_NATIVE);
            }
        }

        // Any exception from the native write becomes a return of 0 bytes rather than propagating.
        try{
            iWriteLen = 0;
            iWriteLen = serial.nativeWriteFile(m_iHandle, abyData, iOffset, iLength);
        }catch(Exception ex){ //if write error
            iWriteLen = 0;
        }

        return iWriteLen;
    }

    /**
     * Read from the serial port.
     * @param abyDataBuffer byte array for storing the read data
     * @param iLength number of bytes to read from the buffer. The data is read from the 0 index position
     * @param iTimeout time to wait for response from the port
     * @return number of bytes read
     * @throws CommControlException
     */
    protected int portReadImpl(byte[] abyDataBuffer, int iLength, int iTimeout) throws CommControlException {

        if(abyDataBuffer == null || iLength <= 0 || iTimeout < 0){
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        if(abyDataBuffer.length < iLength){
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        int iReadLength = iLength;

        // Reads are capped at m_iInputBufferSize, so fewer bytes than asked may come back.
        if(iLength > m_iInputBufferSize){
            iReadLength = m_iInputBufferSize;
        }

        // Only a changed read timeout costs a native call; the value stays in slot 1.
        if(m_aiCommTimeout[1] != iTimeout){
            m_aiCommTimeout[1] = iTimeout;

            if (!serial.nativeSetCommTimeout(m_iHandle, m_aiCommTimeout)){
                throwCommException(CommControlConst.PORT_ERROR_NATIVE);
            }
        }

        int iReturnLength = 0;

        iReturnLength = serial.nativeReadFile(m_iHandle, abyDataBuffer, iReadLength);

        // With m_bSleepRead, an empty read pauses 25 ms so a caller polling in a loop does not
        // spin; an interruption during the pause is ignored.
        if((iReturnLength == 0) && m_bSleepRead ){
            try {
                Thread.sleep(25L);
            }catch(Exception ex){
            }
        }

        return iReturnLength;
    }

    /**
     * Get the general power status.
     * Retries until online or until 100 ms have passed.
     * @return general power status (0 when online)
     * @throws CommControlException
     */
    public int checkPowerStatus() throws CommControlException{

        checkOpenPort();
        int iPower = subCheckPowerStatus();
        // Re-reads every m_iOfflineRetryIntervalTime ms while the status is non-zero, stopping at
        // 100 ms.
        long lEndTime = System.currentTimeMillis() + 100L;
        // Nothing else can notify this local object, so wait() returns only on its timeout. The
        // interval must be positive: wait(0) would never return, and a negative value throws
        // IllegalArgumentException.
        Object objLockObject = new Object();

        while((iPower != 0) && (System.currentTimeMillis() < lEndTime)){
            try{
                synchronized(objLockObject){
                    objLockObject.wait(m_iOfflineRetryIntervalTime);
                }
            }catch(InterruptedException iex){
                // Ignore exception
            }
            iPower = subCheckPowerStatus();
        }

        return iPower;
    }

    /**
     * Check modem status and set.
     * @return modem status
     * @throws CommControlException
     */
    protected int subCheckPowerStatus() throws CommControlException{

        int iStatus=0;
        int[] aiError = new int[1];
        aiError[0] =  0;
        
        if(!serial.nativeGetCommModemStatus( m_iHandle, aiError)){
            throwCommException(CommControlConst.PORT_ERROR_NATIVE);
        }
        
        m_iPortError = aiError[0];
        
        iStatus = 0;
        // Bit 1 means DSR is off and bit 2 means CTS is off; 0 means both are on.
        if((aiError[0] & (WinSerialIOConst.MS_DSR_ON)) == 0){
            iStatus |= 1;
        }
        if((aiError[0] & (WinSerialIOConst.MS_CTS_ON)) == 0){
            iStatus |= 2;
        }

        if(iStatus == 0){
            iStatus = 0;
        }

        return iStatus;
    }

    /**
     * Get the power status.
     * @param iFlow flow to check.
     * <table>
     *   <tr><td>0</td><td> : general power status (checkPowerStatus())</td></tr>
     *   <tr><td>1</td><td> : DSR signal</td></tr>
     *   <tr><td>2</td><td> : CTS signal</td></tr>
     * </table>
     * @return modem status
     * @throws CommControlException
     */
    public int checkPowerStatus(int iFlow) throws CommControlException{

        checkOpenPort();
        int	iStatus = 0;
        int[] aiError = new int[1];
        aiError[0] =  0;

        if(!serial.nativeGetCommModemStatus( m_iHandle, aiError)){
            throwCommException(CommControlConst.PORT_ERROR_NATIVE);
        }
        m_iPortError = aiError[0];
        // Case 0 calls the polling variant, which reads the status again and may wait up to 100
        // ms; cases 1 and 2 use only the single reading above.
        switch(iFlow){
            case	0:
                iStatus = checkPowerStatus();
                break;
            case    1:
                if((aiError[0] & (WinSerialIOConst.MS_DSR_ON)) == 0){
                    iStatus |= 1;
                }
                break;
            case    2:
                if((aiError[0] & (WinSerialIOConst.MS_CTS_ON)) == 0){
                    iStatus |= 2;
                }
                break;
            default:
                throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        if(iStatus == 0){
            iStatus = 0;
        }

        return iStatus;
    }
    
 
    /**
     * Check if there were any errors in the port.
     * @return port error flags
     * @throws CommControlException
     */
    public int checkPortStatus() throws CommControlException {
        checkOpenPort();
        return checkPortStatusImpl();
    }

    /**
     * Check if there were any errors in the port.
     * @return port error flags
     * @throws CommControlException
     */
    protected int checkPortStatusImpl() throws CommControlException {
        int iRet = 0;

        int[] aiErrors = new int[1];
        aiErrors[0] =  0;

        // ClearCommError also clears the device's error flags, so each call reports only errors
        // since the previous one.
        if (!serial.nativeClearCommError(m_iHandle, aiErrors)){
            throw new CommControlException(CommControlConst.PORT_ERROR_NATIVE);
        }
        if(aiErrors[0] == 0) {
            aiErrors[0] = m_iPortError;
        }
        m_iPortError = 0;

        // Result bits: 1 framing, 2 overrun, 4 parity; other error bits are dropped.
        if((aiErrors[0] & WinSerialIOConst.CE_FRAME) == WinSerialIOConst.CE_FRAME){
            iRet |= 1;
        }
        if((aiErrors[0] & WinSerialIOConst.CE_OVERRUN) == WinSerialIOConst.CE_OVERRUN){
            iRet |= 2;
        }
        if((aiErrors[0] & WinSerialIOConst.CE_RXPARITY) == WinSerialIOConst.CE_RXPARITY){
            iRet |= 4;
        }

        return iRet;
    }

    /**
     * Get the capability if the port can handle the power status.
     * @return capability for the power status
     * @throws CommControlException
     */
    public int getCapPowerStatus() throws CommControlException{

        checkInitialize();
        // Always OK
        return 1;
    }

    /**
     * Get the capability if the port can handle flow control.
     * @return capability for flow control
     * @throws CommControlException
     */
    public int getFlowControl() throws CommControlException{

        checkInitialize();

        return 2;
    }

    /**
     * Get the currently set flow type.
     * @return the current flow control setting
     * @throws CommControlException
     */
    public int getFlowType() throws CommControlException {

        checkOpenPort();
        return getFlowTypeImpl();
    }

    /**
     * Get the currently set flow type.
     * @return the current flow control setting
     * @throws CommControlException
     */
    protected int getFlowTypeImpl() throws CommControlException {
        int iRet = 0;
        if(m_aiCommState[4] == 2){
            iRet = 2;
        }else{
            if(m_aiCommState[5] == 2){
                iRet = 1;
            }
        }
        return iRet;
    }
    
    /**
     * Set the current flow type.
     * @param iFlow the flow control to be set
     * @throws CommControlException
     */
    public void setFlowType(int iFlow) throws CommControlException {

        checkOpenPort();
        setFlowTypeImpl(iFlow);
    }

    /**
     * Set the current flow type.
     * @param iFlow the flow control to be set
     * @throws CommControlException
     */
    protected void setFlowTypeImpl(int iFlow) throws CommControlException {

        // Skips the native call when the requested flow is already in effect.
        if(m_iCurrentFlowType == iFlow){
            return;
        }

        // Flow 0: no handshake. Flow 1: RTS handshake with oversee slot 1. Flow 2: DTR handshake
        // with oversee slot 0. Control values 1 and 2 match the ENABLE and HANDSHAKE codes in
        // WinSerialIOConst.
        switch(iFlow){
            case 0:
                m_abOverseeState[0] = false;
                m_abOverseeState[1] = false;
                m_aiCommState[4] =  1;	// DTR control
                m_aiCommState[5] =  1;	// RTS control
                break;

            case 1:
                m_abOverseeState[0] = false;
                m_abOverseeState[1] = true;
                m_aiCommState[4] =  1;	// DTR control
                m_aiCommState[5] =  2;	// RTS control
                break;

            case 2:
                m_abOverseeState[0] = true;
                m_abOverseeState[1] = false;
                m_aiCommState[4] =  2;	// DTR control
                m_aiCommState[5] =  1;	// RTS control
                break;

            case 3:
                // not supported by the serial port
                throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
                break;

            default:
                throwCommException(CommControlConst.PORT_ERROR_PARAM);
            }

        if (!serial.nativeSetCommState(m_iHandle,
                                       m_abOverseeState,
                                       m_aiCommState)){
            throwCommException(CommControlConst.PORT_ERROR_NATIVE, "Failed : WinSerialIO.SetCommState");
        }

        // Recorded only after SetCommState succeeds, so a failed change is attempted again on the
        // next call.
        m_iCurrentFlowType = iFlow;
    }
}
