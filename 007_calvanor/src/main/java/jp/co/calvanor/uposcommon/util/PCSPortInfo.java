/*
 * Carries one logical port's settings, which are set once by the constructor and read through
 * getters, with -1 or null marking unknown values.
 */
package jp.co.calvanor.uposcommon.util;

/**
 * PCSConfigに登録済みの論理ポート一件の情報.<br>
 * PCSConfigReplace#getPCSPortList が論理ポート名をキーにして保持する。
 */
public class PCSPortInfo
{
	//論理ポート名
	protected String m_strPortName = "";
	//ポートタイプ (PCSConfigの値、不明は-1)
	protected int m_iPortType = -1;
	//デバイスタイプ (不明は-1)
	protected int m_iDeviceType = -1;
	//デバイスID (不明は-1)
	protected int m_iDeviceID = -1;
	//機種名 (不明はnull)
	protected String m_strModelName = null;

	/**
	 * Values are stored as given, with no checks. Device type and model name have no getter here.
	 */
	public PCSPortInfo(String strPortName, int iPortType, int iDeviceType, int iDeviceID, String strModelName)
	{
		m_strPortName = strPortName;
		m_iPortType = iPortType;
		m_iDeviceType = iDeviceType;
		m_iDeviceID = iDeviceID;
		m_strModelName = strModelName;
	}

	public String getPortName()
	{
		return m_strPortName;
	}

	public int getPortType()
	{
		return m_iPortType;
	}

	public int getDeviceID()
	{
		return m_iDeviceID;
	}
}
