package jp.co.calvanor.upos;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * <p>デバイスの排他制御状態を保持する構造体クラスです。</p>
 */
public class ExclusiveStatusStruct extends CommonStruct {
	
	
	/** デバイス論理名 */
	private String m_strLogicalName = "";
	
	/** 排他制御状態 */
	private boolean m_bExclusive = false;
	

	/**
	 * <p>コンストラクタ。</p>
	 * 
	 * @param strLogicalName デバイス論理名。
	 */
	public ExclusiveStatusStruct(String strLogicalName) {
		// The name is stored exactly as passed, so a null argument replaces the "" default. The
		// exclusive state always starts as false.
		m_strLogicalName = strLogicalName;
	}
	
	/**
	 * <p>デバイス論理名を取得します。</p>
	 * 
	 * @return  デバイス論理名。
	 */
	public String getLogicalName() {
		return m_strLogicalName;
	}

	/**
	 * <p>デバイス排他制御状態を取得します。</p>
	 * 
	 * @return  デバイス排他制御状態。
	 */
	public boolean getExclusive() {
		return m_bExclusive;
	}

	/**
	 * <p>デバイス排他制御状態を設定します。</p>
	 * 
	 * @param bExclusive デバイス排他制御状態。
	 */
	public void setExclusive(boolean bExclusive) {
		m_bExclusive = bExclusive;
	}
}
