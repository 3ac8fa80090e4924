package jp.co.calvanor.upos.check.scan;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * スキャナの能力設定保持
 */
public class ScanCapStruct extends CommonStruct {
	/**
	 * <p>シャープネス設定サポート能力。</p>
	 * true: サポートされている
	 * false: サポートされていない
	 */
	private boolean m_bSupportSharpness = false;
	/**
	 * <p>内部格納機能サポート能力。</p>
	 * true: サポートされている
	 * false: サポートされていない
	 */
	private boolean m_bSupportStorage = false;
	/**
	 * <p>２値形式サポート能力。</p>
	 * true: サポートされている
	 * false: サポートされていない
	 */
	private boolean m_bSupportBinary = false;
	/**
	 * <p>カードリーダー機能サポート能力。</p>
	 * true: サポートされている
	 * false: サポートされていない
	 */
	private boolean m_bSupportCard = false;

	/**
	 * シャープネス設定サポート能力を取得する。
	 */
	public boolean getSupportSharpness(){
		// All four capabilities default to false, so a struct that was never filled in reports no
		// optional features.
		return m_bSupportSharpness;
	}
	/**
	 * シャープネス設定サポート能力を設定する。
	 */
	public void setSupportSharpness(boolean bSupportSharpness){
		m_bSupportSharpness = bSupportSharpness;
	}
	/**
	 * 内部格納機能サポート能力を取得する。
	 */
	public boolean getSupportStorage(){
		return m_bSupportStorage;
	}
	/**
	 * 内部格納機能サポート能力を設定する。
	 */
	public void setSupportStorage(boolean bSupportStorage){
		// Set per scanner model when the control is initialized with this struct.
		m_bSupportStorage = bSupportStorage;
	}
	/**
	 * ２値形式サポート能力を取得する。
	 */
	public boolean getSupportBinary(){
		return m_bSupportBinary;
	}
	/**
	 * ２値形式サポート能力を設定する。
	 */
	public void setSupportBinary(boolean bSupportBinary){
		// Kept separate from the others; each flag is set on its own.
		m_bSupportBinary = bSupportBinary;
	}
	/**
	 * カードリーダー機能サポート能力を取得する。
	 */
	public boolean getSupportCard(){
		return m_bSupportCard;
	}
	/**
	 * カードリーダー機能サポート能力を設定する。
	 */
	public void setSupportCard(boolean bSupportCard){
		m_bSupportCard = bSupportCard;
	}

}
