/*
 * Holds the identity of one physical device for statistics handling: the class to instantiate,
 * device and version names, serial number, manufacturer data, firmware, revision, port type and
 * interface name. Fields start as empty strings, or -1 for the port type. Most setters ignore null
 * or empty input, so an unset value stays empty rather than null. Several setters cut the value at
 * its first NUL byte, and setPortType also fills in the interface name from the port-name table.
 */
package jp.co.calvanor.upos.core.v1_14_0001.stat;

/**
 * <p>
 * 統計情報保持クラスです。
 * </p>
 *
 */
public class StatisticsDataStruct {
    /**
     * The empty-string defaults let callers test length() or equals("") without null checks, as
     * StatisticsFactory does with the class name, physical name and serial number.
     */
    protected String m_strStatisticsClassName = "";
    protected String m_strAssemName = "";
    protected String m_strPhysicalDeviceName = "";
    protected String m_strUPOSVersion = "";
    /**
     * -1 marks an unset port type; setPortType ignores -1, so once set the value cannot be cleared
     * through it.
     */
    protected int m_iPortType = -1;
    protected String m_strSerialNumber = "";
    protected String m_strManufacturerName = "";
    protected String m_strManufacturerDate = "";
    protected String m_strFirmwareVersion = "";
    protected String m_strDeviceRivision = "";
    protected String m_strInterfaceName = "";
    /**
     * StatisticsRegEdit.xmlに記載されたディレクトリのパス.
     */
    protected String m_strDirectoryPath = "";

    /**
     * コンストラクタです。
     */
    public StatisticsDataStruct() {
    }

    /**
     * 統計情報取得クラス名を取得します。
     * @return 統計情報取得クラス名
     */
    public String getClassName() {
        return m_strStatisticsClassName;
    }

    /**
     * ASSEMBLY名を取得します。
     * @return ASSEMBLY名
     */
    public String getAssemName() {
        return m_strAssemName;
    }

    /**
     * PhysicalDeviceNameを取得します。
     * @return PhysicalDeviceName
     */
    public String getPhysicalName() {
        return m_strPhysicalDeviceName;
    }

    /**
     * UPOSバージョンを取得します。
     * @param bAppend バージョン番号の末尾に".0"を付与するかどうかを表します。
     * @return UPOSバージョン
     */
    public String getUPOSVersion(boolean bAppend) {
        // With bAppend true, a stored version such as 1.14 is returned as 1.14.0; the field itself
        // is never changed.
        String strUPOSVersion = m_strUPOSVersion;
        if (bAppend) {
            strUPOSVersion = strUPOSVersion + ".0";
        }

        return strUPOSVersion;
    }

    /**
     * SerialNumberを取得します。
     * @return SerialNumber
     */
    public String getSerialNumber() {
        return m_strSerialNumber;
    }

    /**
     * ManufacturerNameを取得します。
     * @return ManufacturerName
     */
    public String getManufacturerName() {
        return m_strManufacturerName;
    }

    /**
     * ManufacturerDateを取得します。
     * @return ManufacturerDate
     */
    public String getManufacturerDate() {
        return m_strManufacturerDate;
    }

    /**
     * FirmawareVersionを取得します。
     * @return FirmawareVersion
     */
    public String getFirmwareVersion() {
        return m_strFirmwareVersion;
    }

    /**
     * DeviceRivisionを取得します。
     * @return DeviceRivision
     */
    public String getDeviceRivision() {
        return m_strDeviceRivision;
    }

    /**
     * InterfaceNameを取得します。
     * @return InterfaceName
     */
    public String getInterfaceName() {
        return m_strInterfaceName;
    }

    /**
     * PortTypeを取得します
     * @return PortType
     */
    public int getSavaFileName() {
        // Returns the stored port type, which stays -1 until setPortType receives any other value.
        return m_iPortType;
    }

    /**
     * 統計情報取得クラス名を設定します。
     * @param strClassName
     *            統計情報取得クラス名
     */
    public void setClassName(String strClassName) {
        // Null or empty input is ignored and the previous value kept; every String setter here
        // follows this rule except setUPOSVersion and setDirectoryPath.
        if ((strClassName != null) && (strClassName.length() > 0)) {
            m_strStatisticsClassName = strClassName;
        }
    }

    /**
     * ASSEMBLY名を設定します。
     * @param strAssemName
     *            ASSEMBLY名
     */
    public void setAssemName(String strAssemName) {
        if ((strAssemName != null) && (strAssemName.length() > 0)) {
            m_strAssemName = strAssemName;
        }
    }

    /**
     * PhysicalDeviceNameを設定します。
     * @param strPhysicalName
     *            PhysicalDeviceName
     */
    public void setPhysicalName(String strPhysicalName) {
        if ((strPhysicalName != null) && (strPhysicalName.length() > 0)) {
            // Stored only up to its first NUL byte, as removeNullCharactor returns it; the serial
            // number, firmware version, device revision and interface name are treated the same
            // way.
            m_strPhysicalDeviceName = removeNullCharactor(strPhysicalName);
        }
    }

    /**
     * UPOSバージョンを設定します。
     * @param strUPOSVersion
     *            UPOSバージョン
     */
    public void setUPOSVersion(String strUPOSVersion) {
        // Unlike the other string setters, this stores null or empty values as given, so
        // getUPOSVersion may return null, or the text null.0 with bAppend.
        m_strUPOSVersion = strUPOSVersion;
    }

    /**
     * StatisticsRegEdit.xmlに記載されたディレクトリのパスを取得します。
     * @return 存在していれば、ディレクトリのパス
     */
    public String getDirecoryPath() {
        return m_strDirectoryPath;
    }

    /**
     * StatisticsRegEdit.xmlに記載されたディレクトリのパスを設定します。
     * @param strPath StatisticsRegEdit.xmlに記載されたディレクトリのパス
     */
    public void setDirectoryPath(String strPath) {
        // Also stored without any check, so null replaces the empty default.
        m_strDirectoryPath = strPath;
    }

    /**
     * SerialNumberを設定します。
     * @param strSerialNumber
     *            SerialNumber
     */
    public void setSerialNumber(String strSerialNumber) {
        if ((strSerialNumber != null) && (strSerialNumber.length() > 0)) {
            m_strSerialNumber = removeNullCharactor(strSerialNumber);
        }
    }

    /**
     * ManufacturerNameを設定します。
     * @param strManufacturerName
     *            ManufacturerName
     */
    public void setManufacturerName(String strManufacturerName) {
        if ((strManufacturerName != null) && (strManufacturerName.length() > 0)) {
            m_strManufacturerName = strManufacturerName;
        }
    }

    /**
     * ManufacturerDateを設定します。
     * @param strManufacturerDate
     *            ManufacturerDate
     */
    public void setManufacturerDate(String strManufacturerDate) {
        if ((strManufacturerDate != null) && (strManufacturerDate.length() > 0)) {
            m_strManufacturerDate = strManufacturerDate;
        }
    }

    /**
     * FirmawareVersionを設定します。
     * @param strFirmawareVersion
     *            FirmawareVersion
     */
    public void setFirmwareVersion(String strFirmawareVersion) {
        if ((strFirmawareVersion != null) && (strFirmawareVersion.length() > 0)) {
            m_strFirmwareVersion = removeNullCharactor(strFirmawareVersion);
        }
    }

    /**
     * DeviceRivisionを設定します。
     * @param strDeviceRivision
     *            DeviceRivision
     */
    public void setDeviceRivision(String strDeviceRivision) {
        if ((strDeviceRivision != null) && (strDeviceRivision.length() > 0)) {
            m_strDeviceRivision = removeNullCharactor(strDeviceRivision);
        }
    }

    /**
     * InterfaceNameを設定します。
     * @param strInterfaceName InterfaceName
     */
    public void setInterfaceName(String strInterfaceName) {
        if ((strInterfaceName != null) && (strInterfaceName.length() > 0)) {
            m_strInterfaceName = removeNullCharactor(strInterfaceName);
        }
    }

    /**
     * PortTypeを設定します。
     * @param iPortType
     *            PortType
     */
    public void setPortType(int iPortType) {
        // Any value other than -1 must be a valid index into DVS_STR_PORT_NAME, since the port
        // name is looked up by that index and then passed through setInterfaceName.
        if (iPortType != -1) {
            m_iPortType = iPortType;
            // InterfaceNameを設定する
            setInterfaceName(StatisticsParserConst.DVS_STR_PORT_NAME[iPortType]);
        }
    }

    /**
     * 文字列に含まれるnull文字を削除して返します。
     * @param strTrans 文字列
     * @return 変換後の文字列
     */
    protected String removeNullCharactor(String strTrans) {
        String strReturn = "";
        // getBytes and the String constructor below both use the platform default charset.
        byte[] abyTempData = strTrans.getBytes();
        int iCount = 0;

        // Scans for the first zero byte and drops everything from it onward, not only the NUL
        // itself, so AB, NUL, CD becomes AB; input with no zero byte comes back whole.
        while (abyTempData.length > iCount) {
            if (abyTempData[iCount] == '\0') {
                break;
            }
            iCount++;
        }

        strReturn = new String(abyTempData, 0, iCount);

        return strReturn;
    }
}
