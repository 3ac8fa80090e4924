/*
 * Holds the descriptive strings for a device's shared statistics record, such as names, versions,
 * serial number and save directory, plus a port type. Most setters ignore null or empty input, so
 * an earlier value survives. The setters for device-reported text also cut the value at its first
 * NUL byte through removeNullCharactor. setPortType stores the port type and derives the interface
 * name by looking it up in StatisticsParserConst.DVS_STR_PORT_NAME, and getUPOSVersion can append
 * ".0" to the stored version.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

/**
 * 共有統計が持つデータに関しての構造体を謳うためだけのクラスです。
 *
 *
 */
public class StatisticsDataStruct
{
	protected String	m_strStatisticsClassName	= "";		//<ClassName></ClassName>
	protected String	m_strAssemName				= "";		//<AssemName></AssemName>
	protected String	m_strPhysicalDeviceName		= "";		//<PyhsicalName></PyhsicalName>
	protected String	m_strUPOSVersion			= "";		//<UPOSVersion></UPOSVersion>
	/**
	 * -1 marks that no port is set. setPortType refuses -1, so once a port is stored the setters
	 * never bring this field back to -1.
	 */
	protected int		m_iPortType					= -1;		//ポート種別
	protected String	m_strSerialNumber			= "";		//<SerialNumber></SerialNumber>
	protected String	m_strManufacturerName		= "";		//<ManufacturerName></ManufacturerName>
	protected String	m_strManufacturerDate		= "";		//<ManufacturerDate></ManufacturerDate>
	protected String	m_strFirmwareVersion		= "";		//<FirmwareVersion></FirmwareVersion>
	protected String	m_strModelName				= "";		//<ModelName></ModelName>
	protected String	m_strDeviceRivision			= "";		//<DeviceRivision></DeviceRivision>
	protected	String	m_strInterfaceName			= "";		//<InterfaceName></InterfaceName>
	
	/**
	 * Unlike the tagged fields above, this path is set without any null or empty check.
	 */
	protected String	m_strDirectoryPath			= "";		//統計ファイル保存先ディレクトリ
	
	
	/**
	 * データクラス名
	 */
	public String getClassName
	( )
	{
		return m_strStatisticsClassName;
	}
	
	
	/**
	 * アセンブリ名
	 */
	public String getAssemName
	( )
	{
		return m_strAssemName;
	}
	
	
	/**
	 * 物理デバイス名
	 */
	public String getPhysicalName
	( )
	{
		return m_strPhysicalDeviceName;
	}
	
	
	/**
	 * UPOSバージョン
	 */
	public String getUPOSVersion
	(
		boolean	bVersionLvEmphasis
	)
	{
		// With the flag set, "1.14" becomes "1.14.0". An unset version gives ".0", and a null one
		// gives "null.0" through string concatenation.
		String	strUPOSVersion	= m_strUPOSVersion;
		
		
		/* ----------------------------------------------------
		 * 指定時は末尾に".0"を付加して返却
		 * ---------------------------------------------------- */
		if	( bVersionLvEmphasis == true )
		{
			strUPOSVersion	= strUPOSVersion + ".0";
		}
		
		return	strUPOSVersion;
	}
	
	
	/**
	 * デバイスシリアル番号
	 */
	public String getSerialNumber
	( )
	{
		return m_strSerialNumber;
	}
	
	
	/**
	 * メーカー名
	 */
	public String getManufacturerName
	( )
	{
		return m_strManufacturerName;
	}
	
	
	/**
	 * 製造日
	 */
	public String getManufacturerDate
	( )
	{
		return m_strManufacturerDate;
	}
	
	
	/**
	 * ファームウェアバージョン
	 */
	public String getFirmwareVersion
	( )
	{
		return m_strFirmwareVersion;
	}
	
	
	/**
	 * モデル名
	 */
	public String getModelName
	( )
	{
		return m_strModelName;
	}
	
	
	/**
	 * デバイスリビジョン
	 */
	public String getDeviceRivision
	( )
	{
		return m_strDeviceRivision;
	}
	
	
	/**
	 * インタフェース名
	 */
	public String getInterfaceName
	( )
	{
		return m_strInterfaceName;
	}
	
	/**
	 * ポート種別
	 */
	public int getSavaFileName
	( )
	{
		// Returns the port type, where -1 means none has been set.
		return m_iPortType;
	}
	
	/*
	 * Set-method 一覧です。
	 */
	
	/**
	 * データクラス名 セット
	 *
	 * @param	strClassName	データクラス名
	 */
	public void setClassName
	(
		String	strClassName
	)
	{
		// Null or empty input is ignored, so the current value (initially empty) is kept. The
		// class name is stored without NUL trimming.
		if( strClassName != null && strClassName.length() > 0 )
		{
			m_strStatisticsClassName = strClassName;
		}
	}
	
	
	/**
	 * アセンブリ名 セット
	 *
	 * @param	strAssemName	アセンブリ名
	 */
	public void setAssemName
	(
		String	strAssemName
	)
	{
		if( strAssemName != null && strAssemName.length() > 0 )
		{
			m_strAssemName = strAssemName;
		}
	}
	
	
	/**
	 * 物理デバイス名 セット
	 *
	 * @param	strPhysicalName	物理デバイス名
	 */
	public void setPhysicalName
	(
		String	strPhysicalName
	)
	{
		if( strPhysicalName != null && strPhysicalName.length() > 0 )
		{
			// Trimmed at the first NUL byte, so a padded device string such as "ABC" followed by
			// zero bytes becomes "ABC".
			m_strPhysicalDeviceName = removeNullCharactor(strPhysicalName);
		}
	}
	
	
	/**
	 * UPOSバージョン セット
	 *
	 * @param	strUPOSVersion	UPOSバージョン
	 */
	public void setUPOSVersion
	(
		String	strUPOSVersion
	)
	{
		// Stored as given, with no null or empty check, unlike most setters here.
		m_strUPOSVersion	= strUPOSVersion;
	}
	
	
	/**
	 * ファイル保存Pathのgetter
	 *
	 * @return	Path
	 */
	public String getDirecoryPath
	( )
	{
		return m_strDirectoryPath;
	}

	/**
	 * ファイル保存Pathのsetter
	 *
	 * @param	strPath	Path
	 */
	public void setDirectoryPath
	(
		String	strPath
	)
	{
		m_strDirectoryPath = strPath;
	}
	
	/**
	 * デバイスシリアル番号 セット
	 *
	 * @param	strSerialNumber	デバイスシリアル番号
	 */
	public void setSerialNumber
	(
		String	strSerialNumber
	)
	{
		if( strSerialNumber != null && strSerialNumber.length() > 0 )
		{
			m_strSerialNumber = removeNullCharactor(strSerialNumber);
		}
	}
	
	
	/**
	 * メーカー名 セット
	 *
	 * @param	strManufacturerName	メーカー名
	 */
	public void setManufacturerName
	(
		String	strManufacturerName
	)
	{
		if( strManufacturerName != null && strManufacturerName.length() > 0 )
		{
			m_strManufacturerName = strManufacturerName;
		}
	}
	
	
	/**
	 * 製造日 セット
	 *
	 * @param	strManufacturerDate	製造日
	 */
	public void setManufacturerDate
	(
		String	strManufacturerDate
	)
	{
		if( strManufacturerDate != null && strManufacturerDate.length() > 0 )
		{
			m_strManufacturerDate = strManufacturerDate;
		}
	}
	
	
	/**
	 * ファームウェアバージョン セット
	 *
	 * @param	strFirmwareVersion	ファームウェアバージョン
	 */
	public void setFirmwareVersion
	(
		String	strFirmwareVersion
	)
	{
		if( strFirmwareVersion != null && strFirmwareVersion.length() > 0 )
		{
			m_strFirmwareVersion = removeNullCharactor(strFirmwareVersion);
		}
	}
	
	
	/**
	 * モデル名 セット
	 *
	 * @param	strModelName	モデル名
	 */
	public void setModelName
	(
		String	strModelName
	)
	{
		if( strModelName != null && strModelName.length() > 0 )
		{
			m_strModelName = removeNullCharactor(strModelName);
		}
	}
	
	
	/**
	 * デバイスリビジョン セット
	 *
	 * @param	strDeviceRivision	デバイスリビジョン
	 */
	public void setDeviceRivision
	(
		String	strDeviceRivision
	)
	{
		if( strDeviceRivision != null && strDeviceRivision.length() > 0 )
		{
			m_strDeviceRivision = removeNullCharactor(strDeviceRivision);
		}
	}
	
	
	/**
	 * インタフェース名 セット
	 *
	 * @param	strInterfaceName	インタフェース名
	 */
	public void setInterfaceName
	(
		String	strInterfaceName
	)
	{
		if( strInterfaceName != null && strInterfaceName.length() > 0 )
		{
			m_strInterfaceName = removeNullCharactor(strInterfaceName);
		}
	}
	
	/**
	 * ポート種別 セット<br>
	 * ポート種別に対応するインタフェース名も設定します。
	 *
	 * @param	iPortType	ポート種別
	 */
	public void setPortType
	(
		int iPortType
	)
	{
		// -1 is skipped entirely, leaving both the port type and the interface name as they were.
		// Any other value must be a valid index into DVS_STR_PORT_NAME. Otherwise the array access
		// throws ArrayIndexOutOfBoundsException after the port type has already been stored.
		if( iPortType != -1 )
		{
			m_iPortType	= iPortType;
			// Goes through setInterfaceName, so a null or empty table entry keeps the previous
			// interface name and a non-empty one is NUL-trimmed.
			setInterfaceName(StatisticsParserConst.DVS_STR_PORT_NAME[iPortType]);
		}
	}
	 
	/**
	 * ヌル文字以降を消去します
	 *
	 *
	 * @param	strTrans			置換元文字列
	 * @return						文字列を置換したデータ
	 */
	protected String removeNullCharactor
	(
		String	strTrans
	)
	{
		// Callers in this class pass only non-null, non-empty strings; getBytes on null would
		// throw.
		String	strReturn	= "";
		
		// Encodes with the platform default charset and decodes with it again, so the cut position
		// is found on bytes rather than chars.
		byte[]	abyTempData	= strTrans.getBytes();
		
		int		iCount		= 0;
		// iCount ends at the index of the first zero byte, or at the array length when there is
		// none, in which case the whole string is kept. An input whose first byte is zero becomes
		// empty.
		for(iCount=0; abyTempData.length > iCount; iCount++)
		{
			if( (abyTempData[iCount]==(byte)0x00) )
			{
				break;
			}
		}
		
		strReturn = new String(abyTempData, 0, iCount);
		
		return strReturn;
	}
}
