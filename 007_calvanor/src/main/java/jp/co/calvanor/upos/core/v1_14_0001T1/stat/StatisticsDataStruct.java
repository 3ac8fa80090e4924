package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

/**
 * 統計情報の初期化に必要なデータを格納する構造体。<br>
 * Data store class required for the initialization of the Statistics information.<br>
 */
/* -------------------------------------------------------------------------- */
public class StatisticsDataStruct{

	/*----- 構造体変数 ---------------------------------------------------------*/
	/*----- Structure variables ---------------------------------------------------------*/
    protected String 	m_strStatisticsClassName        = "";   	/* StatisticsClass名                    */
                                                        		/* StatisticsClass Name                       */
    protected String   m_strAssemName                  = "";   	/* アセンブリ名                          */
                                                            	/* Assembly Name                           */
    protected String 	m_strPhysicalDeviceName         = "";   	/* PhysicalDeviceName                   */
                                                        		/* Physical Device Name                       */
    protected String	m_strUPOSVersion                = "";		/* Supported Service Version            */
							 									/* UPOSバージョン                          */
    protected int    	m_iPortType                     = -1;   	/* ポートインターフェース種別 Port interface type */

    /**
     * These six fields start as empty strings, and their setters ignore null or empty input, so
     * the getters never return null.
     */
    protected String 	m_strSerialNumber               = "";
    protected String 	m_strManufacturerName           = "";
    protected String 	m_strManufacturerDate           = "";
    protected String 	m_strFirmwareVersion            = "";
    protected String 	m_strDeviceRivision             = "";
    protected String 	m_strInterfaceName              = "";

	/**
	 * setDirectoryPath stores this as given, with no null or empty check.
	 */
	protected String	m_strDirectoryPath				= "";	/* ディレクトリパス名                   */
														/* Directory path name */
    // Constructor
    public StatisticsDataStruct(){};


	/**
	 * StatisticsClass名を取得する。 <br>
	 * Gets the StatisticsClass name.<br>
	 * @return StatisticsClass名 StatisticsClass name
	 */
	/* -------------------------------------------------------------------------- */
 	public String getClassName()
	{
	    return m_strStatisticsClassName;
	}

	/**
	 * アセンブリ名を取得する。 <br>
	 * Gets an Assembly name.<br>
	 * @return アセンブリ名 Assembly name
	 */
	/* -------------------------------------------------------------------------- */
	public String getAssemName()
	{
	    return m_strAssemName;
	}


	/**
	 * PhysicalDeviceName名を取得する。 <br>
	 * Gets the Physical Device Name.<br>
	 * @return PhysicalDeviceName名 Physical Device Name
	 */
	/* -------------------------------------------------------------------------- */
	public String getPhysicalName()
	{
	    return m_strPhysicalDeviceName;
	}

	/**
	 * UPOSVersionを取得する。 <br>
	 * Gets the UPOSVersion.<br>
	 * @param bAppend Service Intarface Versionに '.0 ' を追加するかしないかのフラグ 
	 						A flag of Service Interface Version - adds "'.0 '" or not
	 						追加する場合 : true/追加しない場合 :false 
							If true -adds ".0"/If false-does not add ".0"
	 * @return UPOSVersion UPOSVersion 名 
	 */
	/* -------------------------------------------------------------------------- */
	public String getUPOSVersion(boolean bAppend){
	    String strUPOSVersion = m_strUPOSVersion;
		// フラグにより変換する
		// 例えば、m_strUPOSVersion の値が 1.2.1 の場合、
		// フラグが true:の場合 1.2.1.0 
	    if(bAppend){
	        strUPOSVersion += ".0";
	    }
	    return strUPOSVersion;
	}

	/**
	 * SerialNumberを取得する。 <br>
	 * Gets Serial Number.<br>
	 * @return SerialNumber Serial Number
	 */
	/* -------------------------------------------------------------------------- */
	public String getSerialNumber()
	{
	    return m_strSerialNumber;
	}

	/**
	 * Manufacturer名を取得する。 <br>
	 * Gets Manufacturer Name.<br>
	 * @return ManufacturerName Manufacturer Name
	 */
	/* -------------------------------------------------------------------------- */
	public String getManufacturerName()
	{
	    return m_strManufacturerName;
	}

	/**
	 * ManufacturerDateを取得する。<br>
	 * Gets ManufacturerDate date.<br>
	 * @return ManufacturerDate Manufature date
	 */
	/* -------------------------------------------------------------------------- */
	public String getManufacturerDate()
	{
	    return m_strManufacturerDate;
	}

	/**
	 * FirmwareVersionを取得する。<br>
	 * Gets Firmware Version.<br>
	 * @return FirmwareVersion Firmware Version
	 */
	/* -------------------------------------------------------------------------- */
	public String getFirmwareVersion()
	{
	    return m_strFirmwareVersion;
	}

	/**
	 * DeviceRevisionを取得する。 <br>
	 * Gets the Device Revision.<br>
	 * @return DeviceRevision Device Revision
	 */
	/* -------------------------------------------------------------------------- */
	public String getDeviceRivision()
	{
	    return m_strDeviceRivision;
	}

	/**
	 * InterfaceNameを取得する。 <br>
	 * Gets an Interface Name.<br>
	 * @return InterfaceName Interface Name
	 */
	/* -------------------------------------------------------------------------- */
	public String getInterfaceName()
	{
	    return m_strInterfaceName;
	}

	/**
	 * ポート種別を取得する。 <br>
	 * Gets the port type.<br>
	 * @return ポート種別 Port type 
	 */
	/* -------------------------------------------------------------------------- */
	public int getSavaFileName()
	{
	    // Despite its name, this returns the port type. The value is -1 until setPortType receives
	    // a value other than -1.
	    return m_iPortType;
	}
	/**
	 * StatisticsClass名を設定する。<br>
	 * Sets the StatisticsClass name.<br>
	 * @param strClassName ClassName 
	 */
	/* -------------------------------------------------------------------------- */
	public void setClassName(String strClassName)
	{
	    // nullと''を許容しない。
	    if(strClassName != null && strClassName.length() > 0 ){
	        // Null or empty input leaves the earlier or default value in place.
	        m_strStatisticsClassName = strClassName;
	    }
	}

	/**
	 * アセンブリ名を設定する。<br>
	 * Sets the Assembly name.<br>
	 * @param strAssemName AssemName 
	 */
	/* -------------------------------------------------------------------------- */
	public void setAssemName(String strAssemName)
	{
	    // nullと''を許容しない。
	    if(strAssemName != null && strAssemName.length() > 0 ){
	        m_strAssemName = strAssemName;
	    }
	}

	/**
	 * PhysicalDeviceName名を設定する。<br>
	 * Sets the PhysicalDeviceName name.<br>
	 * @param strPhysicalName 
	 */
	/* -------------------------------------------------------------------------- */
	public void setPhysicalName(String strPhysicalName)
	{
	    // nullと''を許容しない。
	    if(strPhysicalName != null && strPhysicalName.length() > 0 ){
	        // Text after the first NUL is dropped, so "TM\0\0\0" is stored as "TM".
	        m_strPhysicalDeviceName = removeNullCharactor(strPhysicalName);
	    }
	}

	/**
	 * UPOSVersionを設定する。<br>
	 * Sets UPOS Version.<br>
	 * @param strUPOSVersion  
	 */
	/* -------------------------------------------------------------------------- */
	public void setUPOSVersion(String strUPOSVersion)
	{
	    // Unlike the other setters, this one stores any value, including null or an empty string.
	    m_strUPOSVersion = strUPOSVersion;
	}

 	/* -------------------------------------------------------------------------- */
	public String getDirecoryPath()
	{
		return m_strDirectoryPath;
	}

	/* -------------------------------------------------------------------------- */
	public void setDirectoryPath(String strPath)
	{
		m_strDirectoryPath = strPath;
	}

	/**
	 * SerialNumberを設定する。<br>
	 * Sets Serial Number.<br>
	 * @param strSerialNumber  
	 */
	/* -------------------------------------------------------------------------- */
	public void setSerialNumber(String strSerialNumber)
	{
	    if(strSerialNumber != null && strSerialNumber.length() > 0){
	       // The serial number is cut at its first NUL, as the physical name is.
	       m_strSerialNumber = removeNullCharactor(strSerialNumber);
	    }
	}

	/**
	 * Manufacturer名を設定する。<br>
	 * Sets Manufactuer name.<br>
	 * @param strManufacturerName 
	 */
	/* -------------------------------------------------------------------------- */
	public void setManufacturerName(String strManufacturerName)
	{
	    // nullと''を許容しない。
	    if(strManufacturerName != null && strManufacturerName.length() > 0){
	        // The manufacturer name and date are stored without NUL trimming.
	        m_strManufacturerName = strManufacturerName;
	    }
	}

	/**
	 * ManufacturerDateを設定する。<br>
	 * Sets ManufacturerDate date.<br>
	 * @param strManufacturerDate manufacture date. 
	 */
	/* -------------------------------------------------------------------------- */
	public void setManufacturerDate(String strManufacturerDate)
	{
	    // nullと''を許容しない。
	    if(strManufacturerDate != null && strManufacturerDate.length() > 0){
	        m_strManufacturerDate = strManufacturerDate;
	    }
	}

	/**
	 * FirmwareVersionを設定する。<br>
	 * Sets Firmware Version.<br>
	 * @param strFirmwareVersion 
	 */
	/* -------------------------------------------------------------------------- */
	public void setFirmwareVersion(String strFirmwareVersion)
	{
	    // nullと''を許容しない。
	    if(strFirmwareVersion != null && strFirmwareVersion.length() > 0){
	        m_strFirmwareVersion = removeNullCharactor(strFirmwareVersion);
	    }
	}

	/**
	 * DeviceRevisionを設定する。<br>
	 * Sets the Device Revision.<br>
	 * @param strDeviceRivision 
	 */
	/* -------------------------------------------------------------------------- */
	public void setDeviceRivision(String strDeviceRivision)
	{
	    // nullと''を許容しない。
	    if(strDeviceRivision != null && strDeviceRivision.length() > 0){
	        m_strDeviceRivision = removeNullCharactor(strDeviceRivision);
	    }
	}

	/**
	 * Interface名を設定する。 <br>
	 * Sets the interface name.<br>
	 * @param strInterfaceName
	 */
	/* -------------------------------------------------------------------------- */
	public void setInterfaceName(String strInterfaceName)
	{
	    // nullと''を許容しない。
	    if(strInterfaceName != null && strInterfaceName.length() > 0){
	        m_strInterfaceName = removeNullCharactor(strInterfaceName);
	    }
	}

	/**
	 * PortType名を設定する。<br>
	 * Sets the PortType name.<br>
	 * @param iPortType ポート種別 Port type
	 */
	/* -------------------------------------------------------------------------- */
	public void setPortType(int iPortType)
	{
	    // PortTypeが -1 以外の場合のみ、セットする
	    if(iPortType != -1){
		    // The port type indexes DVS_STR_PORT_NAME directly, so it must be a valid index of
		    // that array; values below -1 or past its end throw ArrayIndexOutOfBoundsException. It
		    // also replaces any earlier interface name unless the table entry is null or empty.
		    m_iPortType = iPortType;
		    // PortTypeに応じたInterface名を設定（一緒に保持することで、比較回数を削減）.
		    setInterfaceName(StatisticsParserConst.DVS_STR_PORT_NAME[iPortType]);
	    }
	}

	/**
	 * 文字列の最初のNull文字以降を取り除く。<br>
	 * Removes the first null character and everything after it.<br>
	 * @param strTrans 変換する文字列 String to convert
	 * @return 変換後の文字列 Converted string
	 */
	/* -------------------------------------------------------------------------- */
	protected String removeNullCharactor(String strTrans)
	{
		String strReturn = "";
		// getBytes and new String both use the platform default charset, so the cut happens at the
		// first zero byte of the encoded text.
		byte[] abyTempData = strTrans.getBytes();
		int    iCount      = 0;
		// The loop body is empty; it only moves iCount to the first zero byte or to the end. Empty
		// input gives "", and null input throws NullPointerException, which the setters avoid by
		// checking first.
		for(iCount= 0;(abyTempData.length > iCount) && (abyTempData[iCount] != (byte)0x00);iCount++);
        
		// Statistics コマンドで文字列を格納する部分はすべてNull終端文字列のはず
		strReturn = new String(abyTempData,0,iCount);
        
		return strReturn;

	}
}
