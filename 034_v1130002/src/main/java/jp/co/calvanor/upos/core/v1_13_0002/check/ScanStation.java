/*
 * Holds one scan station's settings: a station type, a state flag, a scan-station flag, image
 * properties, trim settings and contrast settings. The constructor gives each station its own new
 * StationProperties and TrimConfigStruct but leaves the contrast settings null until
 * setContrastConfig is called. Setters store the passed object directly, and getters return the
 * held object rather than a copy, so changes made through a getter affect the station.
 */
package jp.co.calvanor.upos.core.v1_13_0002.check;

import jp.co.calvanor.upos.core.v1_14_0001.check.StationProperties;

import jp.co.calvanor.upos.core.v1_14_0001.check.image.ContrastConfigStruct;
import jp.co.calvanor.upos.check.image.TrimConfigStruct;

/**
 * イメージ読み取りステーションクラス<br>
 * <p>複数の読み取り面（紙の表面と裏面にスキャンを行う）を持つ
 * 機種に対応可能なようにステーション単位で実装を行います。
 */
public class ScanStation {

	/**
	 * ステーションタイプ
	 */
	protected int m_iStationType;

	/**
	 * 在席フラグ
	 */
	protected int m_iStateFlag;

	/**
	 * スキャンステーションフラグ
	 */
	protected int m_iScanStationType;

	/**
	 * イメージプロパティ情報を保持します。<br>
	 */
	protected StationProperties m_objProperties;

	/**
	 * 矩形トリミング情報を保持します。<br>
	 */
	protected TrimConfigStruct m_objTrimConfig;

	/**
	 * コントラスト補正設定情報を保持します。
	 */
	protected ContrastConfigStruct m_objContrastConfig;

	/**
	* コンストラクタ
	*/
	public ScanStation() {
		super();

		// Numeric fields start at 0 and object fields at null; properties and trim settings are
		// then replaced with new instances.
		m_iStationType = 0;
		m_iStateFlag = 0;
		m_iScanStationType = 0;
		m_objProperties = null;
		m_objTrimConfig = null;
		m_objContrastConfig = null;

		// The contrast settings stay null here, so getContrastConfig returns null until they are
		// set.
		m_objProperties = new StationProperties();
		m_objTrimConfig = new TrimConfigStruct();
	}

	/**
	 * イメージ読み取りステーションの種別を取得します。
	 * @return イメージ読み取りステーションの種別
	 */
	public int getStationType() {
		return this.m_iStationType;
	}
	
	/**
	 * イメージ読み取りステーションの種別を設定します。
	 * 
	 * @param station 設定するイメージ読み取りステーションの種別
	 */
	public void setStationType(int station) {
		this.m_iStationType = station;
	}

	/**
	 * ステーションの状態を取得します。<br>
	 * @return ステーションの状態
	 */
	public int getStateFlag() {
		return m_iStateFlag;
	}

	/**
	 * ステーションの状態を設定します。<br>
	 * @param stateFlag 設定するステーションの状態
	 */
	public void setStateFlag(int stateFlag) {
		this.m_iStateFlag = stateFlag;
	}

	/**
	 * スキャンステーションの種別を取得します。
	 * @return スキャンステーションの種別
	 */
	public int getScanStationFlag() {
		// Reads the m_iScanStationType field.
		return this.m_iScanStationType;
	}
	
	/**
	 * スキャンステーションの種別を設定します。
	 * 
	 * @param scanStationFlag 設定するスキャンステーションの種別
	 */
	public void setScanStationFlag(int scanStationFlag) {
		this.m_iScanStationType = scanStationFlag;
	}

	/**
	 * ステーションのプロパティ情報を取得します。
	 * @return ステーションのプロパティ情報
	 */
	public StationProperties getStationProperties() {
		// Returns the held object itself, not a copy.
		return this.m_objProperties;
	}

	/**
	 * ステーションのプロパティ情報を設定します。
	 * @param objProp 設定するプロパティ情報
	 */
	public void setStationProperties(StationProperties objProp) {
		this.m_objProperties = objProp;
	}

	/**
	 * スキャンステーション毎のトリミング情報を取得します。
	 * @return スキャンステーション毎のトリミング情報
	 */
	public TrimConfigStruct getTrimConfig() {
		// Returns the held object itself, not a copy.
		return this.m_objTrimConfig;
	}

	/**
	 * トリミング情報を設定します。
	 * @param  objConfig 設定するトリミング情報
	 */
	public void setTrimConfig(TrimConfigStruct objConfig) {
		// Stores the reference as given, so a settings object passed here can be shared with other
		// stations.
		this.m_objTrimConfig = objConfig;
	}

	/**
	 * コントラスト補正情報を設定します。
	 * @param objConfig 設定するコントラスト補正情報
	 */
	public void setContrastConfig(ContrastConfigStruct objConfig) {
		this.m_objContrastConfig = objConfig;
	}
	/**
	 * コントラスト補正情報を取得します。
	 * @return コントラスト補正情報
	 */
	public ContrastConfigStruct getContrastConfig() {
		// Returns null if setContrastConfig has never been called.
		return this.m_objContrastConfig;
	}
};
