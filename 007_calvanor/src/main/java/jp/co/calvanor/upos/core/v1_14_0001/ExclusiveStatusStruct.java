package jp.co.calvanor.upos.core.v1_14_0001;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

//#=======================================================================
//#
//# ExclusiveStatusStruct
//#
//#=======================================================================

public class ExclusiveStatusStruct extends CommonStruct
{
	/**
	 * Fixed at construction; only the exclusive flag can change afterwards.
	 */
	private String	m_strLogicalName;
	private	boolean	m_bExclusive;

	//#=======================================================================
	//#
	//# コンストラクタ
	//#
	//#=======================================================================

	public ExclusiveStatusStruct(String strLogicalName)
	{
		m_strLogicalName = strLogicalName;
		// A new entry always starts as not exclusive.
		m_bExclusive = false;
	}

	//#=======================================================================
	//#
	//# メンバ変数の取得・設定
	//#
	//#=======================================================================

	public String getLogicalName()
	{
		return m_strLogicalName;
	}

	public boolean getExclusive()
	{
		return m_bExclusive;
	}

	public void setExclusive(boolean bExclusive)
	{
		m_bExclusive = bExclusive;
	}

}
