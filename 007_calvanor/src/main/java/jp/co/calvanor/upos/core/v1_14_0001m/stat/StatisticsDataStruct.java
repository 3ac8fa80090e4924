package jp.co.calvanor.upos.core.v1_14_0001m.stat;

/**
 * 継承クラスへ渡すデータを管理するクラス
 */
public class StatisticsDataStruct {

	/** 	BaseStatisticsクラス名 */
	protected String m_strStatisticsClassName = "";

	/**	機種名 */
	protected String m_strAssemName = "";

	/**	 Device名 */
	protected String	m_strPhysicalDeviceName = "";

	/**	UPOS Version値 */
	protected String m_strUPOSVersion = "";

	/**	InterfaceBox の種類 */
	protected int m_iPortType = -1;

	/** シリアルナンバー */
	protected String m_strSerialNumber = "";

	/**	Manufacturer名 */
	protected String m_strManufacturerName = "";

	/**	製造日 */
	protected String m_strManufacturerDate = "";

	/**	ファームバージョン */
	protected String m_strFirmwareVersion = "";

	/** Device Rivision  */
	protected String m_strDeviceRivision = "";

	/** インターフェース名 */
	protected String m_strInterfaceName = "";

	/**	ファイル保存ディレクトリパス */
	protected String m_strDirectoryPath = "";

	/**
	 * BaseStatisticsクラス名を取得する
	 * @return String 文字列
	 */
	public String getClassName() {
		return m_strStatisticsClassName;
	}

	/**
	 * 機種名を取得する
	 * @return String 文字列
	 */
	public String getAssemName() {
		return m_strAssemName;
	}

	/**
	 * DeviceControl名を取得する
	 * @return String 文字列
	 */
	public String getPhysicalName() {
		return m_strPhysicalDeviceName;
	}

	/**
	 * UPOS Version値を取得する
	 * @param bAppend true の場合 ".0" を付加する
	 * @return String 文字列
	 */
	public String getUPOSVersion(boolean bAppend) {
		// With bAppend, "1.14" is returned as "1.14.0". The stored value is not changed.
		String	strUPOSVersion = m_strUPOSVersion;
		if(bAppend == true) {
			strUPOSVersion += ".0";
		}
		return strUPOSVersion;
	}

	/**
	 * Serial Numberを取得する
	 * @return String 文字列
	 */
	public String getSerialNumber(){
		return m_strSerialNumber;
	}

	/**
	 * Manufacturer名を取得する
	 * @return String 文字列
	 */
	public String getManufacturerName() {
		return m_strManufacturerName;
	}

	/**
	 * 製造日を取得する
	 * @return String 文字列
	 */
	public String getManufacturerDate() {
		return m_strManufacturerDate;
	}

	/**
	 * ファームバージョンを取得する
	 * @return String 文字列
	 */
	public String getFirmwareVersion() {
		return m_strFirmwareVersion;
	}

	/**
	 * DeviceRivisionを取得する
	 * @return String 文字列
	 */
	public String getDeviceRivision()
	{
		return m_strDeviceRivision;
	}

	/**
	 * Interface Nameを取得する
	 * @return String 文字列
	 */
	public String getInterfaceName()
	{
		return m_strInterfaceName;
	}

	/**
	 * InterfaceBox の種類を取得する
	 * @return InterfaceBox の種類
	 */
	public int getSavaFileName() {
		// Returns the port type, not a file name. It is -1 until setPortType receives another
		// value.
		return m_iPortType;
	}


	/**
	 * BaseStatisticsクラス名を設定する
	 * @param strClassName String 文字列
	 */
	public void setClassName(String strClassName) {
		// Null or empty input is ignored, so the "" default or an earlier value survives. The
		// other filtered setters below follow the same rule.
		if((strClassName != null) && (strClassName.length() > 0)) {
			m_strStatisticsClassName = strClassName;
		}
	}

	/**
	 * 機種名を設定する
	 * @param strAssemName String 文字列
	 */
	public void setAssemName(String strAssemName) {
		if((strAssemName != null) && (strAssemName.length() > 0)) {
			m_strAssemName = strAssemName;
		}
	}

	/**
	 * DeviceControl名を設定する
	 * @param strPhysicalName String 文字列
	 */
	public void setPhysicalName(String strPhysicalName) {
		if((strPhysicalName != null) && (strPhysicalName.length() > 0)) {
			// Device-reported names are cut at the first NUL, so trailing padding is not kept.
			m_strPhysicalDeviceName = removeNullCharactor(strPhysicalName);
		}
	}

	/**
	 * UPOS Version値を設定する
	 * @param strUPOSVersion String 文字列
	 */
	public void setUPOSVersion(String strUPOSVersion) {
		// Unlike the other setters, this one stores null or empty input as given.
		m_strUPOSVersion = strUPOSVersion;
	}

	/**
	 * ファイル保存ディレクトリパスを取得する
	 * @return String 文字列
	 */
	public String getDirecoryPath(){
		return m_strDirectoryPath;
	}

	/**
	 * ファイル保存ディレクトリパスを設定する
	 * @param strPath String 文字列
	 */
	public void setDirectoryPath(String strPath){
		// Stores null or empty input as given.
		m_strDirectoryPath = strPath;
	}

	/**
	 * Serial Numberを設定する
	 * @param strSerialNumber String 文字列
	 */
	public void setSerialNumber(String strSerialNumber){
		if((strSerialNumber != null) && (strSerialNumber.length() > 0)) {
			m_strSerialNumber = removeNullCharactor(strSerialNumber);
		}
	}


	/**
	 * Manufacturer名を設定する
	 * @param strManufacturerName String 文字列
	 */
	public void setManufacturerName(String strManufacturerName) {
		if((strManufacturerName != null) && (strManufacturerName.length() > 0)) {
			m_strManufacturerName = strManufacturerName;
		}
	}

	/**
	 * 製造日を設定する
	 * @param strManufacturerDate String 文字列
	 */
	public void setManufacturerDate(String strManufacturerDate) {
		if((strManufacturerDate != null) && (strManufacturerDate.length() > 0)) {
			m_strManufacturerDate = strManufacturerDate;
		}
	}

	/**
	 * ファームバージョンを設定する
	 * @param strFirmwareVersion String 文字列
	 */
	public void setFirmwareVersion(String strFirmwareVersion){
		if((strFirmwareVersion != null) && (strFirmwareVersion.length() > 0)) {
			m_strFirmwareVersion = removeNullCharactor(strFirmwareVersion);
		}
	}

	/**
	 * DeviceRivisionを設定する
	 * @param strDeviceRivision String 文字列
	 */
	public void setDeviceRivision(String strDeviceRivision) {
		if((strDeviceRivision != null) && (strDeviceRivision.length() > 0)) {
			m_strDeviceRivision = removeNullCharactor(strDeviceRivision);
		}
	}

	/**
	 * Interface Nameを設定する
	 * @param strInterfaceName String 文字列
	 */
	public void setInterfaceName(String strInterfaceName) {
		if((strInterfaceName != null) && (strInterfaceName.length() > 0)) {
			m_strInterfaceName = removeNullCharactor(strInterfaceName);
		}
	}

	/**
	 * InterfaceBox の種類を設定します。
	 * @param iPortType InterfaceBox の種類
	 */
	public void setPortType(int iPortType) {
		// -1 means "not set" and leaves both the port type and the interface name unchanged. Any
		// other value must be a valid index into DVS_STR_PORT_NAME.
		if(iPortType != -1) {
			m_iPortType = iPortType;
			// Setting the port type also sets the interface name, overwriting one set earlier
			// unless the table entry is empty.
			setInterfaceName(StatisticsParserConst.DVS_STR_PORT_NAME[iPortType]);
		}
	}

	/**
	 * 最初のNULL文字以降を取り除いた文字列を返す
	 * @param strTrans String 文字列
	 * @return String 文字列
	 */
	protected String removeNullCharactor(String strTrans){
		String	strReturn = new String("");
		// Scans the bytes in the platform default charset and decodes them back with the same
		// charset. For example, "ABC\0xyz" becomes "ABC", and a string with no NUL is returned
		// whole.
		byte[]	abyTempData = strTrans.getBytes();
		int iCount;
		for(iCount=0;abyTempData.length>iCount;iCount++) {
			if(abyTempData[iCount] == 0) {
				break;
			}
		}
		strReturn = new String(abyTempData, 0, iCount);
		return strReturn;
	}
}
