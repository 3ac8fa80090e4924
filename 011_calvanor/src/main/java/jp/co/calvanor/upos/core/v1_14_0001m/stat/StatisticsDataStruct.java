/*
 * Holds device statistics after they are read (serial number, maker, firmware, model, revision,
 * connection interface) so other code can query them through getters. Every field starts as an
 * empty string, or -1 for the port type. Most setters ignore null or empty input, so a stored
 * value is only replaced by another non-empty one. Several setters cut text at its first NUL byte,
 * and setting a port type also fills the interface name from a table indexed by that type.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.stat;

/**
 * デバイス統計情報を取得後に保持して第3者が容易に参照できるようにしたクラス。
 */
public class StatisticsDataStruct {
	protected String					m_strStatisticsClassName = "";

	protected String					m_strAssemName = "";
	protected String					m_strPhysicalDeviceName = "";
	protected String					m_strUPOSVersion = "";
	/**
	 * -1 marks that no port type is set, and setPortType never stores -1, so the field stays -1
	 * until a real type arrives.
	 */
	protected int						m_iPortType = -1;

	//統計情報
	protected String					m_strSerialNumber = "";
	protected String					m_strManufacturerName = "";
	protected String					m_strManufacturerDate = "";
	protected String					m_strFirmwareVersion = "";
	protected String					m_strModelName = "";
	protected String					m_strDeviceRivision = "";
	protected String					m_strInterfaceName = "";

	//統計情報ファイルパス
	protected String					m_strDirectoryPath = "";

	/**
	 * デバイス種類を取得する。
	 * @return デバイス種類を取得する。
	 */
	public String getClassName(){
		return m_strStatisticsClassName;
	}
	
	/**
	 * アセンブリ名を取得する。
	 * @return アセンブリ名を取得する。
	 */
	public String getAssemName(){
		return m_strAssemName;
	}
	
	/**
	 * 物理デバイス名を取得する。
	 * @return 物理デバイス名を取得する。
	 */
	public String getPhysicalName(){
		return m_strPhysicalDeviceName;
	}

	/**
	 * UPOSのバージョンを取得する。
	 * @param[in] bAppend バージョン番号に".0"を加える場合はtrue
	 * @return UPOSのバージョンを取得する。
	 */
	public String getUPOSVersion(boolean bAppend){
		// The stored version is returned unchanged, or with ".0" appended when bAppend is true;
		// for example, a stored "1.14" becomes "1.14.0".
		String strUPOSVersion = m_strUPOSVersion;
		if(bAppend){
			strUPOSVersion += ".0";
		}
		return strUPOSVersion;
	}

	/**
	 * シリアル番号を取得する。
	 * @return シリアル番号を取得する。
	 */
	public String getSerialNumber(){
		return m_strSerialNumber;
	}
	
	/**
	 * 製造会社名を取得する。
	 * @return 製造会社名を取得する。
	 */
	public String getManufacturerName(){
		return m_strManufacturerName;
	}

	
	/**
	 * 製造年月日を取得する。
	 * @return 製造年月日を取得する。
	 */
	public String getManufacturerDate(){
		return m_strManufacturerDate;
	}
	
	/**
	 * ファームバージョンを取得する。
	 * @return ファームバージョンを取得する。
	 */
	public String getFirmwareVersion(){
		return m_strFirmwareVersion;
	}

	/**
	 * モデル名を取得する。
	 * @return モデル名を取得する。
	 */
	public String getModelName(){
		return m_strModelName;
	}

	/**
	 * 機器リビジョンを取得する。
	 * @return 機器リビジョンを取得する。
	 */
	public String getDeviceRivision(){
		return m_strDeviceRivision;
	}

	/**
	 * プリンタ接続I/Fを取得する。
	 * @return プリンタ接続I/Fを取得する。
	 */
	public String getInterfaceName(){
		return m_strInterfaceName;
	}

	/**
	 * ポート種類を取得する。
	 * @return ポート種類を取得する。
	 */
	public int getSavaFileName(){
		// Despite its name, this returns the stored port type, which is -1 if setPortType has not
		// stored one.
		return m_iPortType;
	}

	/**
	 * デバイス種類を設定する
	 * @param[in] strClassName デバイス種類
	 */
	public void setClassName(String strClassName){
		// Null or empty names are ignored, so the previous value is kept, which is an empty string
		// at first.
		if((strClassName != null) && (strClassName.length() > 0)){
			m_strStatisticsClassName = strClassName;
		}
	}

	
	/**
	 * アセンブリ名を設定する。
	 * @param[in] strAssemName アセンブリ名
	 */
	public void setAssemName(String strAssemName){
		if((strAssemName != null) && (strAssemName.length() > 0)){
			m_strAssemName = strAssemName;
		}
	}
	
	/**
	 * 物理デバイス名を設定する。
	 * @param[in] strPhysicalName 物理デバイス名
	 */
	public void setPhysicalName(String strPhysicalName){
		if((strPhysicalName != null) && (strPhysicalName.length() > 0)){
			m_strPhysicalDeviceName = removeNullCharactor(strPhysicalName);
		}
	}

	/**
	 * UPOSバージョンを設定する。
	 * @param[in] strUPOSVersion UPOSバージョン
	 */
	public void setUPOSVersion(String strUPOSVersion){
		// Unlike most setters, this stores the argument without a null or empty check.
		m_strUPOSVersion = strUPOSVersion;
	}

	/**
	 * パスを取得する。
	 * @return パス
	 */
	public String getDirecoryPath(){
		return m_strDirectoryPath;
	}

	/**
	 * パスを設定する。
	 * @param[in] strPath 親ディレクトリ
	 */
	public void setDirectoryPath(String strPath){
		// Also stored without any check, so null or empty replaces the current path.
		m_strDirectoryPath = strPath;
	}

	/**
	 * 以下の統計情報を設定する
	 * @param[in] strSerialNumber シリアル番号
	 */
	public void setSerialNumber(String strSerialNumber){
		if((strSerialNumber != null) && (strSerialNumber.length() > 0)){
			m_strSerialNumber = removeNullCharactor(strSerialNumber);
		}
	}

	/**
	 * 以下の統計情報を設定する
	 * @param[in] strManufacturerName 製造会社名 
	 */
	public void setManufacturerName(String strManufacturerName){
		if((strManufacturerName != null) && (strManufacturerName.length() > 0)){
			m_strManufacturerName = strManufacturerName;
		}
	}

	/**
	 * 以下の統計情報を設定する
	 * @param[in] strManufacturerDate 製造年月日 
	 */
	public void setManufacturerDate(String strManufacturerDate){
		if((strManufacturerDate != null) && (strManufacturerDate.length() > 0)){
			m_strManufacturerDate = strManufacturerDate;
		}
	}

	
	/**
	 * 以下の統計情報を設定する
	 * @param[in] strFirmwareVersion ファームバージョン
	 */
	public void setFirmwareVersion(String strFirmwareVersion){
		if((strFirmwareVersion != null) && (strFirmwareVersion.length() > 0)){
			m_strFirmwareVersion = removeNullCharactor(strFirmwareVersion);
		}
	}

	/**
	 * 以下の統計情報を設定する
	 * @param[in] strModelName モデル名
	 */
	public void setModelName(String strModelName){
		if((strModelName != null) && (strModelName.length() > 0)){
			m_strModelName = removeNullCharactor(strModelName);
		}
	}

	/**
	 * 以下の統計情報を設定する
	 * @param[in] strDeviceRivision 機器リビジョン
	 */
	public void setDeviceRivision(String strDeviceRivision){
		if((strDeviceRivision != null) && (strDeviceRivision.length() > 0)){
			m_strDeviceRivision = removeNullCharactor(strDeviceRivision);
		}
	}

	/**
	 * 以下の統計情報を設定する
	 * @param[in] strInterfaceName プリンタ接続I/F
	 */
	public void setInterfaceName(String strInterfaceName){
		if((strInterfaceName != null) && (strInterfaceName.length() > 0)){
			m_strInterfaceName = removeNullCharactor(strInterfaceName);
		}
	}
	

	/**
	 * ポート種類を設定する。
	 * @param[in] iPortType ポート種類
	 */
	public void setPortType(int iPortType){
		// Only -1 is skipped. Any other value is stored first and then used as an index into the
		// port-name array, so a value outside its bounds throws ArrayIndexOutOfBoundsException
		// after the field has already changed.
		if(iPortType != -1){
			m_iPortType = iPortType;
			// Going through setInterfaceName means an empty table entry keeps the previous
			// interface name, and a NUL in the entry truncates it.
			setInterfaceName(StatisticsParserConst.DVS_STR_PORT_NAME[iPortType]);
		}
	}

	/**
	 * ・NULL文字以降を削除する。
	 * @param strTrans 変換対象文字列
	 * @return 変換後文字列 
	 */
	protected String removeNullCharactor(String strTrans){
		/** 最初のNULL文字より前の部分から生成したString */
		String strReturn = "";
		
		/** 変換対象文字列のbyteデータ */		
		byte[] abyTempData = strTrans.getBytes();
		
		// iCount is declared outside the loop because after the loop it holds the index of the
		// first zero byte, or the array length when there is none.
		int iCount;
		for(iCount = 0; abyTempData.length > iCount; iCount++){
			if(0 == abyTempData[iCount]){
				break; 
			}
		}
		// Only the bytes before that index are decoded, with the platform default charset that
		// getBytes also used. For example, "AB\0CD" gives bytes 41 42 00 43 44, the loop stops at
		// 2, and the result is "AB".
		strReturn = new String(abyTempData, 0, iCount);
		
		return strReturn;
	}

}
