/*
 * Holds descriptive device data for statistics as plain strings plus an int port type, for example
 * class, model, serial number, firmware version and port. Most setters ignore null or empty input
 * so an earlier value survives. Several of them also cut the text at its first NUL byte through
 * removeNullCharactor. setPortType both stores the port type and fills the interface name by
 * indexing StatisticsParserConst.DVS_STR_PORT_NAME.
 */
package jp.co.calvanor.upos.core.v1_14_0001.stat;

public class StatisticsDataStruct {
	
	protected String m_strStatisticsClassName = "";
	
	protected String m_strAssemName = "";				//デバイスクラス名
	
	protected String m_strPhysicalDeviceName = "";
	
	protected String m_strUPOSVersion = "";
	
	/**
	 * -1 marks a port type that was never set; setPortType refuses to store it.
	 */
	protected int m_iPortType = -1;
	
	protected String m_strSerialNumber = "";
	
	protected String m_strManufacturerName = "";
	
	protected String m_strManufacturerDate = "";
	
	protected String m_strFirmwareVersion = "";
	
	protected String m_strModelName = "";
	
	protected String m_strDeviceRivision = "";
	
	protected String m_strInterfaceName = "";
	
	protected String m_strDirectoryPath = "";
	
	public String getClassName() {
		return m_strStatisticsClassName;
	}
	
	public String getAssemName() {
		return m_strAssemName;
	}

	public String getPhysicalName() {
		return m_strPhysicalDeviceName;
	}

	/**
	 * With bAppend true, ".0" is appended, so "1.14" becomes "1.14.0"; with false, the stored
	 * value is returned unchanged.
	 */
	public String getUPOSVersion(boolean bAppend) {
		String strUPOSVersion = m_strUPOSVersion;
		if (bAppend)
			strUPOSVersion = strUPOSVersion + ".0";
		return strUPOSVersion;
	}
	
	public String getSerialNumber() {
		return m_strSerialNumber;
	}

	public String getManufacturerName() {
		return m_strManufacturerName;
	}

	public String getManufacturerDate() {
		return m_strManufacturerDate;
	}

	public String getFirmwareVersion() {
		return m_strFirmwareVersion;
	}

	public String getModelName() {
		return m_strModelName;
	}

	public String getDeviceRivision() {
		return m_strDeviceRivision;
	}

	public String getInterfaceName() {
		return m_strInterfaceName;
	}

	/**
	 * Returns the stored port type, which stays -1 until setPortType has been given another value.
	 */
	public int getSavaFileName() {
		return m_iPortType;
	}
	
	public void setClassName(String strClassName) {
		if( strClassName == null || strClassName.length() <= 0) {
			return;
		}
		m_strStatisticsClassName = strClassName;
	}
	
	public void setAssemName(String strAssemName) {
		if( strAssemName == null || strAssemName.length() <= 0) {
			return;
		}
		m_strAssemName = strAssemName;	
	}
	
	/**
	 * Null or empty input is ignored, keeping the previous name; otherwise the text is cut at its
	 * first NUL byte.
	 */
	public void setPhysicalName(String strPhysicalName) {
		if( strPhysicalName == null || strPhysicalName.length() <= 0) {
			return;
		}
		m_strPhysicalDeviceName = removeNullCharactor(strPhysicalName);	
	}
	
	/**
	 * Unlike most setters, stores any value without checks, including null or an empty string.
	 * getUPOSVersion(true) would then turn these into "null.0" or ".0".
	 */
	public void setUPOSVersion(String strUPOSVersion) {
		m_strUPOSVersion = strUPOSVersion;
	}
	
	public String getDirecoryPath() {
		return m_strDirectoryPath;
	}
	
	/**
	 * Stores any value unchecked, including null.
	 */
	public void setDirectoryPath(String strPath) {
		m_strDirectoryPath = strPath;
	}
	
	public void setSerialNumber(String strSerialNumber) {
		if( strSerialNumber == null || strSerialNumber.length() <= 0) {
			return;
		}
		m_strSerialNumber = removeNullCharactor(strSerialNumber);	
	}
	
	public void setManufacturerName(String strManufacturerName) {
		if( strManufacturerName == null || strManufacturerName.length() <= 0) {
			return;
		}
		m_strManufacturerName = strManufacturerName;	
	}
	
	public void setManufacturerDate(String strManufacturerDate) {
		if( strManufacturerDate == null || strManufacturerDate.length() <= 0) {
			return;
		}
		m_strManufacturerDate = strManufacturerDate;
	}
	
	public void setFirmwareVersion(String strFirmwareVersion) {
		if( strFirmwareVersion == null || strFirmwareVersion.length() <= 0) {
			return;
		}
		m_strFirmwareVersion = removeNullCharactor(strFirmwareVersion);	
	}
	
	public void setModelName(String strModelName) {
		if( strModelName == null || strModelName.length() <= 0) {
			return;
		}
		m_strModelName = removeNullCharactor(strModelName);	
	}
	
	public void setDeviceRivision(String strDeviceRivision) {
		if( strDeviceRivision == null || strDeviceRivision.length() <= 0) {
			return;
		}
		m_strDeviceRivision = removeNullCharactor(strDeviceRivision);	
	}
	
	public void setInterfaceName(String strInterfaceName) {
		if( strInterfaceName == null || strInterfaceName.length() <= 0) {
			return;
		}
		m_strInterfaceName = removeNullCharactor(strInterfaceName);	
	}
	
	public void setPortType(int iPortType) {
		if( iPortType == -1) {
			return;
		}
		m_iPortType = iPortType;
		// The port type is used directly as an array index. A value outside the array's range
		// throws ArrayIndexOutOfBoundsException after m_iPortType has already been stored.
		setInterfaceName(StatisticsParserConst.DVS_STR_PORT_NAME[iPortType]);
	}
	
	protected String removeNullCharactor(String strTrans) {
		
		int iCount = 0;
		byte[] abyTempData = null;
		String strReturn = "";
		
		// Encodes with the platform default charset and counts bytes up to the first 0, so
		// "AB\0CD" keeps only "AB". Text with no 0 byte is rebuilt whole.
		abyTempData = strTrans.getBytes();
		
		while(abyTempData.length > iCount && abyTempData[iCount] != 0)
			iCount++;
		
		// Decodes the kept bytes with the same default charset, so the result matches the input up
		// to the NUL.
		strReturn = new String(abyTempData, 0, iCount);		
		
		return strReturn;
	}
}
