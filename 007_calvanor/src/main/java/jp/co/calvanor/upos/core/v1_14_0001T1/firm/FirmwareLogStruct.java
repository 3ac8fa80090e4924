package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * <p>Structure class that holds the trace output information of firmware processing.</p>
 */
public class FirmwareLogStruct extends CommonStruct {
    /** Class name of Using device */
    private String m_strDeviceName = "";

    /** Service category name */
    private String m_strDeviceCategory = "";

    /** Log file name to be used */
    private String m_strLogFileName = "";

    /** Compatible Service version */
    private int m_iServiceVersion = 0;

    /** Log file size */
    private int m_iLogFileSize = 0;

    /**
     * <p>It is an Constructor of the class.</p>
     */
    public FirmwareLogStruct() {
    }

    /**
     * <p>Returns the class name of Using device.</p>
     *
     * @return String
     */
    public String getDeviceName() {
        // Defaults to an empty string rather than null.
        return m_strDeviceName;
    }

    /**
     * <p>Sets the class name of Using device.</p>
     *
     * @param _strDeviceName String
     */
    public void setDeviceName(String _strDeviceName) {
        // Null is accepted and is then returned by getDeviceName instead of the empty default.
        m_strDeviceName = _strDeviceName;
    }

    /**
     * <p>Returns the service category name.</p>
     *
     * @return String
     */
    public String getDeviceCategory() {
        return m_strDeviceCategory;
    }

    /**
     * <p>Sets the service category name.</p>
     *
     * @param _strDeviceCategory String
     */
    public void setDeviceCategory(String _strDeviceCategory) {
        m_strDeviceCategory = _strDeviceCategory;
    }

    /**
     * <p>Returns the log file name to be used.</p>
     *
     * @return String
     */
    public String getLogFileName() {
        // Defaults to an empty string rather than null.
        return m_strLogFileName;
    }

    /**
     * <p>Sets the log file name to be used.</p>
     *
     * @param _strLogFileName String
     */
    public void setLogFileName(String _strLogFileName) {
        // Null is accepted and is then returned by getLogFileName.
        m_strLogFileName = _strLogFileName;
    }

    /**
     * <p>Returns the compatible Service version.</p>
     *
     * @return int
     */
    public int getServiceVersion() {
        return m_iServiceVersion;
    }

    /**
     * <p>Sets the compatible Service version.</p>
     *
     * @param _iServiceVersion int
     */
    public void setServiceVersion(int _iServiceVersion) {
        // Stored as given with no validation.
        m_iServiceVersion = _iServiceVersion;
    }

    /**
     * <p>Returns the log file size.</p>
     *
     * @return int
     */
    public int getLogFileSize() {
        return m_iLogFileSize;
    }

    /**
     * <p>Sets the log file size.</p>
     *
     * @param _iLogFileSize int
     */
    public void setLogFileSize(int _iLogFileSize) {
        // No check is made, so 0 (the default) or a negative size is kept as given.
        m_iLogFileSize = _iLogFileSize;
    }
}
