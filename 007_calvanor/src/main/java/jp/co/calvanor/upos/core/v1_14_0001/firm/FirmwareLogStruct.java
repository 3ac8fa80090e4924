package jp.co.calvanor.upos.core.v1_14_0001.firm;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * ログ情報構造体に関するクラスです。
 */
public class FirmwareLogStruct extends CommonStruct {
    /** デバイス名 */
    private String m_strDeviceName = "";
    /** デバイスカテゴリ */
    private String m_strDeviceCategory = "";
    /** ログファイル名 */
    private String m_strLogFileName = "";
    /** サービスバージョン */
    private int m_iServiceVersion = 0;
    /** ログファイルサイズ */
    private int m_iLogFileSize = 0;

    /** デバイス名getメソッド */
    public String getDeviceName() {
        // Starts as an empty string rather than null, but the setter stores null if given it, so
        // the getter can then return null.
        return m_strDeviceName;
    }

    /** デバイス名setメソッド */
    public void setDeviceName(String strDeviceName) {
        m_strDeviceName = strDeviceName;
    }

    /** デバイスカテゴリgetメソッド */
    public String getDeviceCategory() {
        return m_strDeviceCategory;
    }

    /** デバイスカテゴリsetメソッド */
    public void setDeviceCategory(String strDeviceCategory) {
        m_strDeviceCategory = strDeviceCategory;
    }

    /** ログファイル名getメソッド */
    public String getLogFileName() {
        return m_strLogFileName;
    }

    /** ログファイル名setメソッド */
    public void setLogFileName(String strLogFileName) {
        m_strLogFileName = strLogFileName;
    }

    /** サービスバージョンgetメソッド */
    public int getServiceVersion() {
        return m_iServiceVersion;
    }

    /** サービスバージョンsetメソッド */
    public void setServiceVersion(int iServiceVersion) {
        m_iServiceVersion = iServiceVersion;
    }

    /** ログファイルサイズgetメソッド */
    public int getLogFileSize() {
        // Defaults to 0; the setter keeps any int, negative included, with no unit or bound
        // checked here.
        return m_iLogFileSize;
    }

    /** ログファイルサイズsetメソッド */
    public void setLogFileSize(int iLogFileSize) {
        m_iLogFileSize = iLogFileSize;
    }

}
