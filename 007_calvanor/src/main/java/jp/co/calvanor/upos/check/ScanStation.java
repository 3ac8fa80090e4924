/*
 * Holds one scan station's settings: a station type, a state flag, a scan-station type, a
 * StationProperties object, and trim and contrast configuration references. Getters hand back the
 * stored objects rather than copies, so a caller that edits a returned StationProperties changes
 * the station directly. The constructor supplies fresh properties and trim configuration. The
 * contrast configuration stays null until setContrastConfig is called.
 */
package jp.co.calvanor.upos.check;

import jp.co.calvanor.upos.check.image.ContrastConfigStruct;
import jp.co.calvanor.upos.check.image.TrimConfigStruct;

public class ScanStation {

    // ステーションタイプ
    protected int m_iStationType = 0;

    // ステータスフラグ
    protected int m_iStateFlag = 0;

    // スキャンステーション種類
    protected int m_iScanStationType = 0;

    // プロパティ保持オブジェクト
    protected StationProperties m_objProperties = null;

    // トリム設定
    protected TrimConfigStruct m_objTrimConfig = null;

    // コントラスト設定
    protected ContrastConfigStruct m_objContrastConfig = null;

    //========================================================================
    /**
     * <P>インスタンスの初期化を行います。</P>
     *
     */
    public ScanStation() {
        super();

        // A new station starts with default StationProperties values, which callers usually
        // overwrite through the setters.
        m_objProperties = new StationProperties();
        // This default trim object is replaced whenever setTrimConfig is called with a shared
        // configuration.
        m_objTrimConfig = new TrimConfigStruct();
    }

    //========================================================================
    /**
     * <P>StationTypeプロパティを取得します。</P>
     *
     * @return ステーションタイプ
     */
    //========================================================================
    public int getStationType() {
        return m_iStationType;
    }

    //========================================================================
    /**
     * <P>StateFlagプロパティを取得します。</P>
     *
     * <p>スキャンステーションごとの状態を返します。</p>
     *
     * @return ステーションの状態
     */
    //========================================================================
    public int getStateFlag() {
        return m_iStateFlag;
    }

    //========================================================================
    /**
     * <P>ScanStationTypeプロパティを取得します。</P>
     *
     * <p>スキャンステーションの種類を返します。</p>
     *
     * @return ステーションの種類
     */
    //========================================================================
    public int getScanStationFlag() {
        // Backed by m_iScanStationType, even though the accessor pair is named ScanStationFlag.
        return m_iScanStationType;
    }

    public void setStationType(int iStationType) {
        m_iStationType = iStationType;
    }

    public void setStateFlag(int iStateFlag) {
        m_iStateFlag = iStateFlag;
    }

    public void setScanStationFlag(int iScanStationFlag) {
        // Stores the value read back by getScanStationFlag, with no range check.
        m_iScanStationType = iScanStationFlag;
    }

    //========================================================================
    /**
     * <P>指定したステーションに関するPropertyを取得します。</P>
     *
     * <p>Propertyクラスを返します。<br>
     *
     * @return ステーションに対する専用Property
     */
    //========================================================================
    public StationProperties getStationProperties() {
        // Returns the live object, so changes made through it need no later set call.
        return m_objProperties;
    }

    //========================================================================
    /**
     * <P>指定したステーションに関するPropertyを設定します。</P>
     *
     * @param objProperties ステーションに対する専用Property
     */
    //========================================================================
    public void setStationProperties(StationProperties objProperties) {
        // Stores the reference as given. Null is accepted, and getStationProperties then returns
        // null.
        m_objProperties = objProperties;
    }

    //========================================================================
    /**
     * <P>指定したステーションに関するトリム設定データを取得します。</P>
     *
     * @return トリム設定
     */
    //========================================================================
    public TrimConfigStruct getTrimConfig() {
        // Returns the current reference, which may be an object shared with other stations or with
        // the service.
        return m_objTrimConfig;
    }

    //========================================================================
    /**
     * <P>指定したステーションに関するトリム設定データを設定します。</P>
     *
     * @param objTrimConfig トリム設定
     */
    //========================================================================
    public void setTrimConfig(TrimConfigStruct objTrimConfig) {
        // Replaces the reference without copying, so later edits to the passed object affect this
        // station.
        m_objTrimConfig = objTrimConfig;
    }

    //========================================================================
    /**
     * <P>コントラスト設定値を設定します。</P>
     *
     * @param objContrastConfig コントラスト設定値
     */
    //========================================================================
    public void setContrastConfig(ContrastConfigStruct objContrastConfig) {
        // The reference is kept as given, and null is accepted.
        m_objContrastConfig = objContrastConfig;
    }

    //========================================================================
    /**
     * <P> コントラスト設定値を取得します。</P>
     *
     * @return  コントラスト設定値
     */
    //========================================================================
    public ContrastConfigStruct getContrastConfig() {
        // Returns null until setContrastConfig has been called.
        return m_objContrastConfig;
    }

}
