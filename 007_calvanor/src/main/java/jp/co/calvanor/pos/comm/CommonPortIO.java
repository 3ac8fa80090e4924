/*
 * Holds the state shared by port implementations: initialized and open flags, port name, buffer
 * sizes, timeouts, offline retry settings and device IDs. It also provides the helpers built on
 * that state. checkInitialize and checkOpenPort guard operations by throwing
 * PORT_ERROR_NOT_INITIALIZED or PORT_ERROR_NOT_OPEN, and initializeCommonSettings copies and
 * validates a PortInitStruct. throwCommException pairs a code with the text from
 * getErrorCodeString. Of the BasePortIO operations, only term, checkPowerStatus(int), the
 * five-argument portWrite, isPortOpen and getPortName have bodies here.
 */
package jp.co.calvanor.pos.comm;

import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

/**
 * 共通のポートIO
 */
public abstract class CommonPortIO implements BasePortIO
{

    protected boolean m_bInitialize = false;
    /**
     * m_bOpen is volatile, so a change made on one thread is seen by another thread calling
     * isPortOpen; m_bInitialize has no such guarantee.
     */
    protected volatile boolean m_bOpen = false;
    protected String m_strPortName = "";

    /**
     * Defaults are replaced by initializeCommonSettings, which requires sizes above zero and
     * timeouts of zero or more.
     */
    protected int m_iOutputBufferSize = 4096;
    protected int m_iInputBufferSize = 4096;   

    protected int m_iOutputTimeout = 100;
    protected int m_iInputTimeout = 100;

    /**
     * Offline count and retry interval are copied from the init struct without validation.
     */
    protected int m_iOfflineCount = 2;
    protected int m_iOfflineRetryIntervalTime = 25;

    protected boolean m_bSleepRead = false;
    protected String m_strDeviceID = "";
    /**
     * Stays null until initializeCommonSettings sets it to the parsed IDs, or to an empty array
     * when no device ID is given.
     */
    protected int[] m_aiDeviceIDs = null;

    protected void checkInitialize( )
        throws CommControlException
    {
        if (!m_bInitialize)
        {
            throwCommException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }        
    }

    protected void checkOpenPort( )
        throws CommControlException
    {
        // Checking initialization first means an uninitialized port reports code 2, not code 4.
        checkInitialize();

        if (!m_bOpen)
        {
            throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
        }        
    }

    /**
     * pii must be non-null, since the first getter call on null throws NullPointerException.
     * Fields are assigned before validation, so after a rejected struct they hold the rejected
     * values.
     */
    protected void initializeCommonSettings(
            PortInitStruct pii )
        throws CommControlException
    {
        m_strPortName = pii.getPortName();
        m_iOutputBufferSize = pii.getOutputBufferSize();

        m_iInputBufferSize = pii.getInputBufferSize();

        m_iOutputTimeout = pii.getOutputTimeout();
        m_iInputTimeout = pii.getInputTimeout();

        m_iOfflineCount = pii.getOfflineCount();
        m_iOfflineRetryIntervalTime = pii.getOfflineRetryIntervalTime();

        m_strDeviceID = pii.getDeviceID();

        // チェック
        if ((m_strPortName == null) || ("".equals(m_strPortName)))
        {
            // A null or empty port name fails with PORT_ERROR_INIT_INFO (7).
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
        }

        // Worked cases: an output buffer size of 0 fails, while a timeout of 0 is accepted.
        if ((m_iOutputBufferSize <= 0) ||
            (m_iInputBufferSize <= 0) ||
            (m_iOutputTimeout < 0) ||
            (m_iInputTimeout < 0))
        {
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
        }

        // Worked cases: a read thread interval of -1 sets m_bSleepRead to true, and 0 or more sets
        // it to false.
        if( pii.getReadThreadInterval( ) < 0 )
        {
            m_bSleepRead = true;
        }
        else
        {
            m_bSleepRead = false;
        }

        if( m_strDeviceID == null || m_strDeviceID.length() == 0 )
        {
            m_aiDeviceIDs = new int[ 0 ];
        }
        else
        {
            // Integer.parseInt does not trim. "1,2" gives {1, 2}, but "1, 2" fails on " 2", and
            // "1,,2" fails on the empty middle piece. String.split drops trailing empty pieces, so
            // "1,2," still gives {1, 2}.
            String[] astrDeviceID = m_strDeviceID.split(",");
            m_aiDeviceIDs = new int[ astrDeviceID.length ];

            // カンマ区切りのIDを数値に変換し、数字以外の場合は例外
            for( int iCount = 0; iCount < astrDeviceID.length; iCount++ )
            {
                try
                {
                    m_aiDeviceIDs[ iCount ] = Integer.parseInt( astrDeviceID[ iCount ] );
                }
                catch( Exception ex )
                {
                    // The first bad piece throws, leaving later array slots at 0.
                    throwCommException( CommControlConst.PORT_ERROR_INIT_INFO );
                }
            }
        }
    }

    // Exceptionを投げる関数

    protected void throwCommException(
            int iErrorCode )
        throws CommControlException
    {
        // Never returns normally: the two-argument overload always throws, so code after a guarded
        // call runs only when the check passes.
        throwCommException(iErrorCode,
                getErrorCodeString(iErrorCode));
    }

    protected void throwCommException(
            int iErrorCode,
            String strMessage )
        throws CommControlException
    {
        throw new CommControlException(iErrorCode, strMessage);
    }

    protected String getErrorCodeString(
            int iErrorCode )
    {
        // The default message is the code as decimal text, so code 13 gives "13".
        String strMessage = String.valueOf(iErrorCode);

        switch(iErrorCode)
        {
            case CommControlConst.PORT_ERROR_INITIALIZED :
                strMessage = "It had already been initialized.";

                break;

            case CommControlConst.PORT_ERROR_NOT_INITIALIZED :
                strMessage = "It is not initialized.";

                break;

            case CommControlConst.PORT_ERROR_BADPORT :
                strMessage = "The port name is illegal.";

                break;

            case CommControlConst.PORT_ERROR_NOT_OPEN :
                strMessage = "The port is not open.";

                break;

            case CommControlConst.PORT_ERROR_PORTUSED :
                strMessage = "The port is being used by the other system.";

                break;

            case CommControlConst.PORT_ERROR_STREAM :
                strMessage = "Failed in the acquisition of the input/output stream.";

                break;

            case CommControlConst.PORT_ERROR_INIT_INFO :
                strMessage = "The contents of the initialization information class are illegal.";

                break;

            case CommControlConst.PORT_ERROR_PARAM :
                strMessage = "The parameter is illegal.";

                break;

            case CommControlConst.PORT_ERROR_NOTSUPPORT :
                strMessage = "The setting is not supported.";

                break;

            case CommControlConst.PORT_ERROR_ALREADYOPEN :
                strMessage = "The port is already open.";

                break;

            default:

                break;
        }

        return strMessage;
    }

    public void term( )
        throws CommControlException
    {
        // Only an open port is closed, and any exception from portClose is discarded, so term
        // finishes even if closing fails. m_bInitialize stays true afterwards.
        if (m_bOpen)
        {
            try
            {
                portClose();
            }
            catch (Exception ex)
            {
                //Do nothing
            }
        }
    }

    /**
     * Accepts flags 0, 1 and 2 only; CommonNetIO overrides this method to pass the flag on to its
     * hook.
     */
    public int checkPowerStatus(
            int iFlag )
        throws CommControlException
    {
        checkOpenPort();

        if ((iFlag != CommControlConst.PORT_FLOW_RTS_CTS) &&
            (iFlag != CommControlConst.PORT_FLOW_DTR_DSR) &&
            (iFlag != CommControlConst.PORT_FLOW_ON) &&
            (iFlag != CommControlConst.PORT_FLOW_OFF))
        {
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        // 制御線は見ずに、そのまま電源状況をチェック。
        return checkPowerStatus();
    }

    public abstract void init(
            PortInitStruct pis )
        throws CommControlException;

    public abstract void portOpen( )
        throws CommControlException;

    public abstract void portClose( )
        throws CommControlException;

    public abstract void portReconnect( )
        throws CommControlException;

    public abstract void portReset( )
        throws CommControlException;

    public abstract int portWrite(
            byte[] abyData,
            int iOffset,
            int iOutputLength )
        throws CommControlException;

    public abstract int portWrite(
            byte[] abyData,
            int iOffset,
            int iOutputLength,
            int iTimeout )
        throws CommControlException;

    /**
     * Ignores iMaxOutputSize and iTimeout and delegates to the three-argument form. In
     * CommonNetIO, a call with a timeout of 5000 therefore writes with m_iOutputTimeout, which
     * defaults to 100.
     */
    public int portWrite(
            byte[] abyData,
            int iOffset,
            int iOutputLength,
            int iMaxOutputSize,
            int iTimeout )
        throws CommControlException
    {
        return portWrite(abyData, iOffset, iOutputLength);
    }

    public abstract int portRead(
            byte[] abyDataBuffer,
            int iInputLength )
        throws CommControlException;

    public abstract int portRead(
            byte[] abyDataBuffer,
            int iInputLength,
            int iTimeout )
        throws CommControlException;

    public abstract void portClear(
            int iClearType )
        throws CommControlException;

    public abstract void portIoControl(
            CommonIOStruct commonIOStruct )
        throws CommControlException;

    public abstract int checkPowerStatus( )
        throws CommControlException;

    public abstract int checkPortStatus( )
        throws CommControlException;

    public abstract void setFlowType(
            int iFlowType )
        throws CommControlException;

    public abstract int getFlowType( )
        throws CommControlException;

    public abstract int getCapPowerStatus( )
        throws CommControlException;

    public abstract int getFlowControl( )
        throws CommControlException;

    /**
     * Has no initialization check, so it returns false before init.
     */
    public boolean isPortOpen( )
    {
        return m_bOpen;
    }

    /**
     * Has no initialization check and returns "" until initializeCommonSettings has run.
     */
    public String getPortName( )
        throws CommControlException
    {
        return m_strPortName;
    }

}
