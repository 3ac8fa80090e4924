package jp.co.calvanor.upos.core.v1_14_0001T1;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * ある一つのサービス/コントローラの排他情報を保持するクラス。<br>
 * 
 * 
 */
public class ExclusiveStatusStruct extends CommonStruct
{
    private String m_strLogicalName = "";	// 論理名
	/**
	 * Starts false; only setExclusive changes it. The logical name is fixed at construction and
	 * has no setter.
	 */
	private boolean m_bExclusive = false;		// 排他状態
	
	/**
	* コントローラの論理名を設定する<br>
	* <br>
	* 
	* @param strLogicalName		論理名
	*/
	public ExclusiveStatusStruct( String strLogicalName )
	{
		m_strLogicalName = strLogicalName;
	}
	
	/**
	* コントローラの論理名を返す。<br>
	* 
	* @return コントローラの論理名
	*/
	public String getLogicalName()
	{
		return m_strLogicalName;
	}
	
	/**
	* コントローラの排他状態を返す。<br>
	* 
	* @return コントローラの排他状態
	*/
	public boolean getExclusive()
	{
		return m_bExclusive;
	}
	
	/**
	* コントローラの排他状態を設定する。<br>
	* <br>
	* 
	* @param bExclusive 排他状態
	*/
	public void setExclusive( boolean bExclusive )
	{
		m_bExclusive = bExclusive;
	}
}
