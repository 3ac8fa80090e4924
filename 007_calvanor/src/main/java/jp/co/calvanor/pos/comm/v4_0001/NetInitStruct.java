package jp.co.calvanor.pos.comm.v4_0001;

/**
 * <p>
 * Initialize Information Class of the Network Port.
 * </p>
 */
public class NetInitStruct extends PortInitStruct {

    /**
     * TCP port
     */
    protected int m_iTcpPort = 9100;

    /**
     * UDP port
     */
    protected int m_iUdpPort = 3289;

    /**
     * UDP transmit timeout
     */
    protected int m_iUdpTransmitTimeout = 1000;

    /**
     * UDP receive timeout
     */
    protected int m_iUdpReceiveTimeout = 1000;

    /**
     * UDP retry count
     */
    protected int m_iUdpRetryCount = 3;

    /**
     * UDP retry interval time
     */
    protected int m_iUdpRetryIntervalTime = 50;

    /**
     * Get a TCP port.
     * @return <code>int</code> TCP port (9100 by default).
     */
    public int getTcpPort() {
        return m_iTcpPort;
    }

    /**
     * Set TCP port to NetInitStruct.
     * @param iTcpPort                  [IN] TCP port
     */
    public void setTcpPort(int iTcpPort) {
        // No range check is made, so any int, including 0 or a negative one, is stored and later
        // compared in equals.
        m_iTcpPort = iTcpPort;
    }

    /**
     * Get a UDP port.
     * @return <code>int</code> UDP port (3289 by default).
     */
    public int getUdpPort() {
        return m_iUdpPort;
    }

    /**
     * Set UDP port to NetInitStruct.
     * @param iUdpPort                  [IN] UDP port
     */
    public void setUdpPort(int iUdpPort) {
        m_iUdpPort = iUdpPort;
    }

    /**
     * Get UDP transmit timeout period.
     * @return <code>int</code> UDP transmit timeout.
     */
    public int getUdpTransmitTimeout() {
        return m_iUdpTransmitTimeout;
    }

    /**
     * Set UDP transmit timeout period to NetInitStruct.
     * @param iTransmitTimeout          [IN] UDP transmit timeout period
     */
    public void setUdpTransmitTimeout(int iTransmitTimeout) {
        m_iUdpTransmitTimeout = iTransmitTimeout;
    }

    /**
     * Get UDP receive timeout period.
     * @return <code>int</code> UDP receive timeout.
     */
    public int getUdpReceiveTimeout() {
        return m_iUdpReceiveTimeout;
    }

    /**
     * Set UDP receive timeout period to NetInitStruct.
     * @param iReceiveTimeout          [IN] UDP receive timeout period
     */
    public void setUdpReceiveTimeout(int iReceiveTimeout) {
        m_iUdpReceiveTimeout = iReceiveTimeout;
    }

    /**
     * Get UDP retry count.
     * @return <code>int</code> UDP retry count.
     */
    public int getUdpRetryCount() {
        return m_iUdpRetryCount;
    }

    /**
     * Set UDP retry count to NetInitStruct.
     * @param iRetryCount          [IN] UDP retry count
     */
    public void setUdpRetryCount(int iRetryCount) {
        // Stored as given, with no lower bound.
        m_iUdpRetryCount = iRetryCount;
    }

    /**
     * Get UDP retry interval time.
     * @return <code>int</code> UDP retry interval time.
     */
    public int getUdpRetryIntervalTime() {
        return m_iUdpRetryIntervalTime;
    }

    /**
     * Set UDP retry interval time to NetInitStruct.
     * @param iRetryIntervalTime          [IN] UDP retry interval time
     */
    public void setUdpRetryIntervalTime(int iRetryIntervalTime) {
        m_iUdpRetryIntervalTime = iRetryIntervalTime;
    }

    /**
     * Compare between the <code>Object</code> specified with the
     * <code>Object</code> of parameter.
     */
    public boolean equals(Object object) {
        // Null or any other type is unequal, since instanceof is false for null.
        if(!(object instanceof NetInitStruct)){
            return false;
        }
        NetInitStruct nis = (NetInitStruct)object;
        // All six network settings must match before the base-class fields are compared. Defaults
        // count as values, so two untouched instances compare equal here.
        if(m_iTcpPort == nis.m_iTcpPort &&
            m_iUdpPort == nis.m_iUdpPort &&
            m_iUdpTransmitTimeout == nis.m_iUdpTransmitTimeout &&
            m_iUdpReceiveTimeout == nis.m_iUdpReceiveTimeout &&
            m_iUdpRetryCount == nis.m_iUdpRetryCount &&
            m_iUdpRetryIntervalTime == nis.m_iUdpRetryIntervalTime){
            // The original object is passed on so the base class compares its own fields.
            return super.equals(object);
        }else{
            return false;
        }
    }
}
