/*
 * Holds the values used to build firmware log output: device name and category, log file name,
 * service version and log file size. The strings start empty and the numbers start at 0, so an
 * unset field reads as an empty string or zero instead of null. The setters store whatever they
 * are given, null included, and getters return it unchanged.
 */
package jp.co.calvanor.upos.firm;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * ファームウェアログの生成に使用する構造体
 *
 */
public class FirmwareLogStruct extends CommonStruct
{
	//***********************************************************
	//	メンバ変数定義
	//***********************************************************
	private String	m_strDeviceName	= "";
	private String	m_strDeviceCategory	= "";
	/**
	 * Name of the file that log output goes to; it is an empty string until set.
	 */
	private String	m_strLogFileName	= "";
	/**
	 * UPOS service version, kept as a plain int.
	 */
	private int		m_iServiceVersion	= 0;
	/**
	 * Size of the log file; no range check is made, so zero or negative values are kept as given.
	 */
	private int		m_iLogFileSize	= 0;

	//***********************************************************
	//	メソッド
	//***********************************************************

	/**
	 *
	 * @return  デバイス名
	 */
	public String getDeviceName()
	{
		return m_strDeviceName;
	}

	/**
	 *
	 * @param strDeviceName デバイス名
	 */
	public void setDeviceName(String strDeviceName)
	{
		this.m_strDeviceName = strDeviceName;
	}

	/**
	 *
	 * @return デバイスカテゴリ
	 */
	public String getDeviceCategory()
	{
		return m_strDeviceCategory;
	}

	/**
	 *
	 *
	 * @param strDeviceCategory デバイスカテゴリ
	 */
	public void setDeviceCategory(String strDeviceCategory)
	{
		this.m_strDeviceCategory = strDeviceCategory;
	}

	/**
	 *
	 * @return ログ出力ファイル名
	 */
	public String getLogFileName()
	{
		return m_strLogFileName;
	}

	/**
	 *
	 * @param strLogFileName ログ出力ファイル名
	 */
	public void setLogFileName(String strLogFileName)
	{
		this.m_strLogFileName = strLogFileName;
	}

	/**
	 *
	 * @return UPOSサービスのバージョン
	 */
	public int getServiceVersion()
	{
		return m_iServiceVersion;
	}

	/**
	 * UPOSサービスのバージョン
	 * @param iServiceVersion
	 */
	public void setServiceVersion(int iServiceVersion)
	{
		this.m_iServiceVersion = iServiceVersion;
	}

	/**
	 *
	 * @return ログファイルのサイズ
	 */
	public int getLogFileSize()
	{
		return m_iLogFileSize;
	}

	/**
	 *
	 * @param iLogFileSize ログファイルのサイズ
	 */
	public void setLogFileSize(int iLogFileSize)
	{
		this.m_iLogFileSize = iLogFileSize;
	}

}
