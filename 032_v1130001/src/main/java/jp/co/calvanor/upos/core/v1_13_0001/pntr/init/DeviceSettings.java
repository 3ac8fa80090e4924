package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

/**
 * <p>各種プリンタ設定値を保持するクラスです。</p>
 */
public class DeviceSettings {
    //==============================================
    //  設定保持用
    //==============================================
    /**
     * カラー設定値
     */
    protected int m_iColorSetting = -1;

    /**
     * 言語種類
     */
    protected int m_iLanguageType = -1;

    /**
     * レシート用紙サイズ
     */
    protected int m_iReceiptPaperSize = -1;

    /**
     * 自動電源ＯＦＦ設定値
     */
    protected int m_iAutoPowerOff = -1;

    /**
     * 鮮明度設定値
     */
    protected int       m_iSharpnessWith = -1;

    /**
     * 画像通信種別
     */
    protected int m_iImageCommType = -1;

    /**
     * 論理デバイス名
     */
    protected String    m_strLogicalName = null;

    /**
     * NVイメージ設定値
     */
    protected int m_iNVLevel = 2;

    /**
     * 保持するSETTINGCOMMAND
     */
    protected byte[] m_abyPrinterSetting = null;

    /**
     * プリンタ詳細情報取得有無フラグ
     */
    protected boolean m_bCheckDetailInfo = true;

    /**
     * デフォルトのメモリスイッチ設定値（コピー・比較の対象外）
     */
	protected int m_iDefaultMemSwitch = 0;

    /**
     * 本クラスのデフォルトコンストラクタです。
     */
    public DeviceSettings() {

    }

    /**
     * 本クラスのコピーコンストラクタです。
     * 各メンバの値の設定を行います。
     * @param objValue 設定値クラスオブジェクト
     */
    protected DeviceSettings(DeviceSettings objValue) {
        // Copies every field. A null objValue throws NullPointerException.
        m_iColorSetting = objValue.getColorSetting();
        m_iLanguageType = objValue.getLanguageType();
        m_iReceiptPaperSize = objValue.getReceiptPaperSize();
        m_iAutoPowerOff = objValue.getAutoPowerOff();
        m_iSharpnessWith = objValue.getSharpnessWith();
        m_iImageCommType = objValue.getImageCommType();
        m_strLogicalName = objValue.getLogicalName();
        m_iNVLevel = objValue.getNVLevel();
        // getPrinterSetting returns a clone, so the copy does not share the command array with
        // objValue.
        m_abyPrinterSetting = objValue.getPrinterSetting();
        m_bCheckDetailInfo = objValue.getCheckDetailInfo();
        m_iDefaultMemSwitch = objValue.getDefaultMemSwitch();
    }

    /**
     * <p>カラー設定のゲッタ関数です。</p>
     * @return    int カラー設定
     * @see    #setColorSetting(int)
     */
    public int getColorSetting() {
        // The int settings start at -1, which is what each getter returns until its setter has
        // run.
        return m_iColorSetting;
    }

    /**
     * <p>カラー設定のセッタ関数です。</p>
     * @param	iColorSetting カラー設定
     * @see   #getColorSetting()
     */
    public void setColorSetting(int iColorSetting) {
        m_iColorSetting = iColorSetting;
    }

    /**
     * <p>言語種類設定のゲッタ関数です。</p>
     * @return    int    言語種類設定
     * @see    #setLanguageType(int)
     */
    public int getLanguageType() {
        return m_iLanguageType;
    }

    /**
     * <p>言語種類設定のセッタ関数です。</p>
     * @param	iLanguageType	言語種類設定
     * @see  #getLanguageType()
     */
    public void setLanguageType(int iLanguageType) {
        m_iLanguageType = iLanguageType;
    }

    /**
     * <p>レシート用紙サイズ設定のゲッタ関数です。</p>
     * @return    int    レシート用紙サイズ設定
     * @see			#setReceiptPaperSize(int)
     */
    public int getReceiptPaperSize() {
        return m_iReceiptPaperSize;
    }

    /**
     * <p>レシート用紙サイズ設定のセッタ関数です。</p>
     * @param	iReceiptPaperSize	レシート用紙サイズ設定
     * @see			#getReceiptPaperSize()
     */
    public void setReceiptPaperSize(int iReceiptPaperSize) {
        m_iReceiptPaperSize = iReceiptPaperSize;
    }

    /**
     * <p>自動電源ＯＦＦ設定のゲッタ関数です。</p>
     * @return    int    自動電源ＯＦＦ設定
     * @see    #setAutoPowerOff(int)
     */
    public int getAutoPowerOff() {
        return m_iAutoPowerOff;
    }

    /**
     * <p>自動電源ＯＦＦ設定のセッタ関数です。</p>
     * @param	iAutoPowerOff	自動電源ＯＦＦ設定
     * @see  #getAutoPowerOff()
     */
    public void setAutoPowerOff(int iAutoPowerOff) {
        m_iAutoPowerOff = iAutoPowerOff;
    }

    /**
     * <p>鮮明度設定のゲッタ関数です。</p>
     * @return    int    鮮明度設定
     * @see    #setSharpnessWith(int)
     */
    public int getSharpnessWith() {
        return m_iSharpnessWith;
    }

    /**
     * <p>鮮明度設定のセッタ関数です。</p>
     * @param	iSharpnessWith	鮮明度設定
     * @see  #getSharpnessWith()
     */
    public void setSharpnessWith(int iSharpnessWith) {
        m_iSharpnessWith = iSharpnessWith;
    }

    /**
     * <p>画像通信種別設定のゲッタ関数です。</p>
     * @return    int    画像通信種別設定
     * @see    #setImageCommType(int)
     */
    public int getImageCommType() {
        return m_iImageCommType;
    }

    /**
     * <p>画像通信種別設定のセッタ関数です。</p>
     * @param	iSetImageCommType	画像通信種別設定
     * @see  #getImageCommType()
     */
    public void setImageCommType(int iSetImageCommType) {
        m_iImageCommType = iSetImageCommType;
    }

    /**
     * <p>論理デバイス名のゲッタ関数です。</p>
     * @return    String    論理デバイス名
     * @see    #setLogicalName(String)
     */
    public String getLogicalName() {
        return m_strLogicalName;
    }

    /**
     * <p>論理デバイス名のセッタ関数です。</p>
     * @param	strLogicalName	論理デバイス名
     * @see  #getLogicalName()
     */
    public void setLogicalName(String strLogicalName) {
        m_strLogicalName = strLogicalName;
    }

    /**
     * <p>NVイメージ設定値のゲッタ関数です。</p>
     * @return    int    NVイメージ設定値
     * @see			#setNVLevel(int)
     */
    public int getNVLevel() {
        return m_iNVLevel;
    }

    /**
     * <p>NVイメージ設定値のセッタ関数です。</p>
     * @param	iNVLevel	NVイメージ設定値
     * @see			#getNVLevel()
     */
    public void setNVLevel(int iNVLevel) {
        m_iNVLevel = iNVLevel;
    }

    /**
     * <p>プリンタ設定コマンドのゲッタ関数です。</p>
     * @return    byte[]    プリンタ設定コマンドの複製
     * @see			#setPrinterSetting(byte[])
     */
    public byte[] getPrinterSetting() {
        // A clone is returned so a caller cannot change the held command; null is returned as
        // null.
        return (m_abyPrinterSetting == null) ? null :
            m_abyPrinterSetting.clone();
    }

    /**
     * <p>プリンタ設定コマンドのセッタ関数です。</p>
     * @param	abySetting	設定するプリンタ設定コマンド
     * @see  #getPrinterSetting()
     */
    public void setPrinterSetting(byte[] abySetting) {

        // null clears the held command; any other array is cloned, so later changes by the caller
        // are not seen here. An empty array is kept as an empty array, distinct from null.
        if(abySetting == null) {
            m_abyPrinterSetting = null;
        }
        else {
            m_abyPrinterSetting = abySetting.clone();
        }
    }

    /**
     * <p>プリンタ詳細情報取得状態のゲッタ関数です。</p>
     * @return    boolean    プリンタ詳細情報取得状態
     * @see			#setCheckDetailInfo(boolean)
     */
    public boolean getCheckDetailInfo() {
        return m_bCheckDetailInfo;
    }

    /**
     * <p>プリンタ詳細情報取得状態のセッタ関数です。</p>
     * @param	bCheckDetailInfo	プリンタ詳細情報取得状態
     * @see  #getCheckDetailInfo()
     */
    public void setCheckDetailInfo(boolean bCheckDetailInfo) {
        m_bCheckDetailInfo = bCheckDetailInfo;
    }
    
    /**
     * <p>デフォルトのメモリスイッチ設定値のゲッタ関数です。</p>
     * @return    int    デフォルトのメモリスイッチ設定値
     */
	public int getDefaultMemSwitch() {
		return m_iDefaultMemSwitch;
	}

    /**
     * <p>デフォルトのメモリスイッチ設定値のセッタ関数です。</p>
     * @param	iDefaultMemSwitch	デフォルトのメモリスイッチ設定値
     */
	public void setDefaultMemSwitch(int iDefaultMemSwitch) {
		m_iDefaultMemSwitch = iDefaultMemSwitch;
	}

    /**
     * <p>各値を比較します。</p>
     * @param	objDeviceSettings	設定値クラスオブジェクト
     * @return boolean	true：一致, false:不一致
     */
    public boolean compare(DeviceSettings objDeviceSettings) {
        // Fields are read directly from objDeviceSettings, so a null argument throws
        // NullPointerException. m_iDefaultMemSwitch is not compared, so two settings that differ
        // only there count as equal.
        if (m_iColorSetting != objDeviceSettings.m_iColorSetting) {
            return false;
        }

        if (m_iLanguageType != objDeviceSettings.m_iLanguageType) {
            return false;
        }

        if (m_iReceiptPaperSize != objDeviceSettings.m_iReceiptPaperSize) {
            return false;
        }

        if (m_iAutoPowerOff != objDeviceSettings.m_iAutoPowerOff) {
            return false;
        }

        if (m_iSharpnessWith != objDeviceSettings.m_iSharpnessWith) {
            return false;
        }

        if (m_iImageCommType != objDeviceSettings.m_iImageCommType) {
            return false;
        }

        // Two null logical names are equal; null against a non-null name is not. Names are
        // compared with equals, so case matters.
        if (m_strLogicalName != null) {
            if (!m_strLogicalName.equals(objDeviceSettings.m_strLogicalName)) {
                return false;
            }
        }
        else if (objDeviceSettings.m_strLogicalName != null) {
            return false;
        }

        if (m_iNVLevel != objDeviceSettings.m_iNVLevel) {
            return false;
        }

        // Compares command contents, not identity, so a cloned copy still matches.
        if (!compareArray(m_abyPrinterSetting, objDeviceSettings.m_abyPrinterSetting)) {
            return false;
        }

        if (m_bCheckDetailInfo != objDeviceSettings.m_bCheckDetailInfo) {
            return false;
        }

        return true;
    }

    /**
     * <p>各値をクローンします。</p>
     * @return    DeviceSettings    クローンされた値
     */
    public DeviceSettings cloneSetting() {

        // The result is always a plain DeviceSettings, even when this is a subclass.
        DeviceSettings objReturn = new DeviceSettings(this);

        return objReturn;
    }

    /**
     * <p>byte配列の内容を比較します。</p>
     * @param abyCompare1	比較対象の配列−１
     * @param abyCompare2	比較対象の配列−２
     * @return boolean	true：一致, false:不一致
     */
    protected boolean compareArray(byte[] abyCompare1, byte[] abyCompare2) {

        // Both null counts as a match and one null as a mismatch, so null and an empty array
        // differ.
        if (abyCompare1 == null) {
            if (abyCompare2 == null) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (abyCompare2 == null) {
            return false;
        }
        else if (abyCompare1.length != abyCompare2.length) {
            // Lengths are checked first so the loop never reads past the shorter array.
            return false;
        }

        // Compared byte by byte; the first difference ends the compare.
        for (int iCnt = 0; iCnt < abyCompare1.length; iCnt++) {
            if (abyCompare1[iCnt] != abyCompare2[iCnt]) {
                return false;
            }
        }

        return true;
    }
}
