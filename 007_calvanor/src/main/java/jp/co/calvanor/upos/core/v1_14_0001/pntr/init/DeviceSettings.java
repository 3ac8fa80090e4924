package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

/**
 *  <P>デバイス設定に関連する情報をアクセスするクラスです。
 * 
 */
public class DeviceSettings
{
    /**
     * デバイス(プリンタ)の色設定
     * 1- 単色
     * 2- 多色
     */
    protected int                   m_iColorSetting       = -1;
    
    
    /**
     * デバイス(プリンタ)の言語切替(国際文字表現対応)
     * 0- Japan
     * 1- Kozabon
     * 3- Korea
     */
    protected int                   m_iLanguageType       = -1;
    
    
    /**
     * デバイス(プリンタ)のレシート用紙サイズ
     * 0- 1インチ
     * 1- 2インチ
     * 2- 3インチ(未割り当て。不可とすべき)
     * 3- 4インチ(未割り当て。不可とすべき)
     * 8- 82.5mm
     * 9- 80mm
     */
    protected int                   m_iReceiptPaperSize   = -1;
    
    
    /**
     * 自動パワーオフ
     * 1- 無し
     * 2- 3分
     * 3- 5分
     * 4- 10分
     * 5- 15分
     * 6- 30分
     */
    protected int                   m_iAutoPowerOff       = -1;
    
    
    /**
     * デバイス(プリンタ)のシャープネス設定対応
     * 1- 対応(escGetSharpnessWith()に対応)
     * 0- 対応しない
     */
    protected int                   m_iSharpnessWith      = -1;
    
    
    /**
     * デバイス(プリンタ)のイメージ色圧縮対応
     * 0- 対応しない
     * 1- 対応(escGetImageCommType()に対応)
     */
    protected int                   m_iImageCommType      = -1;
    
    
    /**
     * 論理名
     */
    protected String                m_strLogicalName      = null;
    
    
    /**
     * 書き込みレベル
     */
    protected int                   m_iNVLevel            = 2;
                                
    
    /**
     * Printer Setting
     */
    protected byte[]                m_abyPrinterSetting      = null;
    
    
    /**
     * 詳細情報取得フラグ(Default:true)
     */
    protected boolean               m_bCheckDetailInfo    = true;
                                                                   
    
    /**
     * デフォルトのメモリスイッチ
     */
    protected int m_iDefaultMemSwitch = 0;
    
    
    /** 
     * デバイス設定クラスの作成をします。
     */
    public DeviceSettings()
    {
        // do nothing
    }
    
    
    /**
     * DeviceSettingsクラスを複製します
     * @param objSource 複写元のDeviceSettingsクラス
     */
    protected DeviceSettings(DeviceSettings objSource)
    {
        // Values are read through the getters, so a subclass that overrides a getter changes what
        // the copy receives.
        m_iColorSetting     = objSource.getColorSetting();          // デバイス(プリンタ)の色設定
        m_iLanguageType     = objSource.getLanguageType();          // デバイス(プリンタ)の言語種別
        m_iReceiptPaperSize = objSource.getReceiptPaperSize();      // デバイス(プリンタ)のレシート用紙サイズ
        m_iAutoPowerOff     = objSource.getAutoPowerOff();          // 自動パワーオフ
        m_iSharpnessWith    = objSource.getSharpnessWith();         // デバイス(プリンタ)のシャープネス設定対応
        m_iImageCommType    = objSource.getImageCommType();         // デバイス(プリンタ)のイメージ色圧縮対応
        
        // The logical name String is shared with the source, which does no harm because String is
        // immutable.
        m_strLogicalName    = objSource.getLogicalName();           // 論理名
        m_iNVLevel          = objSource.getNVLevel();
        // getPrinterSetting returns a fresh array, so the copy and the source never share the
        // printer setting bytes.
        m_abyPrinterSetting = objSource.getPrinterSetting();
        
        m_bCheckDetailInfo  = objSource.getCheckDetailInfo();       // 詳細情報取得フラグ
        m_iDefaultMemSwitch = objSource.getDefaultMemSwitch();      // デフォルトのメモリスイッチ
    }
    
    
    /**
     * デバイス(プリンタ)の色設定の取得
     * @return デバイス(プリンタ)の色設定
     */
    public int getColorSetting()
    {
        return m_iColorSetting;
    }
    
    
    /**
     * デバイス(プリンタ)の色設定の設定<br>
     *
     * @param iColorSetting デバイス(プリンタ)の色設定<br>
     *        (0x00000001-0x0000000F)<br>
     *        <TABLE BORDER="2" CELLPADDING="2">
     *          <THEAD>
     *            <TR><TD WIDTH="50%"><CENTER><B>フィールド名</B></CENTER></TD>
     *                <TD><CENTER><B>説明</B></CENTER></TD>
     *          <TBODY>
     *            <TR><TD><CENTER>COLOR_1(0x00000001)</CENTER></TD>
     *                <TD><CENTER>単色サーマルプリンタ</CENTER></TD>
     *            <TR><TD><CENTER>COLOR_2(0x00000002)</CENTER></TD>
     *                <TD><CENTER>2 色サーマルプリンタ</CENTER></TD>
     *            <TR><TD><CENTER>ALL_COLOR(0x0000000F)</CENTER></TD>
     *                <TD><CENTER>全てのプリンタ</CENTER></TD>
     *        </TABLE>
     */
    public void setColorSetting(int iColorSetting)
    {
        // Stored as given with no range check; the initial value is -1. Per the table above, the
        // flags are bits that combine by OR, and ALL_COLOR 0x0F covers them.
        m_iColorSetting = iColorSetting;
    }
    
    
    /**
     * デバイス(プリンタ)の言語種別の取得
     * @return デバイス(プリンタ)の言語種別
     */
    public int getLanguageType()
    {
        return m_iLanguageType;
    }
    
    
    /**
     * デバイス(プリンタ)の言語種別の設定。<br>
     *
     * @param iLanguageType デバイス(プリンタ)の言語種別<br>
     *        (0x00000001-0x0000000F)<br>
     *        <TABLE BORDER="2" CELLPADDING="2">
     *          <THEAD>
     *            <TR><TD WIDTH="50%"><CENTER><B>フィールド名</B></CENTER></TD>
     *                <TD><CENTER><B>説明</B></CENTER></TD>
     *          <TBODY>
     *            <TR><TD><CENTER>LANGUAGE_1(0x00000001)</CENTER></TD>
     *                <TD><CENTER>日本語</CENTER></TD>
     *            <TR><TD><CENTER>LANGUAGE_2(0x00000002)</CENTER></TD>
     *                <TD><CENTER>国際文字表現対応</CENTER></TD>
     *            <TR><TD><CENTER>LANGUAGE_3(0x00000004)</CENTER></TD>
     *                <TD><CENTER>韓国語</CENTER></TD>
     *            <TR><TD><CENTER>ALL_LANGUAGE(0x0000000F)</CENTER></TD>
     *                <TD><CENTER>全て有効</CENTER></TD>
     *        </TABLE>
     */
    public void setLanguageType(int iLanguageType)
    {
        // Stored without checking. The flags combine by OR, e.g. LANGUAGE_1 | LANGUAGE_3 = 0x05.
        m_iLanguageType = iLanguageType;
    }
    
    
    /**
     * デバイス(プリンタ)のレシート用紙サイズの取得
     * @return デバイス(プリンタ)のレシート用紙サイズ
     */
    public int getReceiptPaperSize()
    {
        return m_iReceiptPaperSize;
    }
    
    
    /**
     * デバイス(プリンタ)のレシート用紙サイズの設定。<br>
     *
     * @param iReceiptPaperSize デバイス(プリンタ)のレシート用紙サイズ<br>
     *        (0x00000001-0x0000003F)<br>
     *        <TABLE BORDER="2" CELLPADDING="2">
     *          <THEAD>
     *            <TR><TD WIDTH="50%"><CENTER><B>フィールド名</B></CENTER></TD>
     *                <TD><CENTER><B>説明</B></CENTER></TD>
     *          <TBODY>
     *            <TR><TD><CENTER>SIZE_1(0x00000001)</CENTER></TD>
     *                <TD><CENTER>1 インチ</CENTER></TD>
     *            <TR><TD><CENTER>SIZE_2(0x00000002)</CENTER></TD>
     *                <TD><CENTER>2 インチ</CENTER></TD>
     *            <TR><TD><CENTER>SIZE_3(0x00000004)</CENTER></TD>
     *                <TD><CENTER>3 インチ(使用しない値とすべきである)</CENTER></TD>
     *            <TR><TD><CENTER>SIZE_4(0x00000008)</CENTER></TD>
     *                <TD><CENTER>4 インチ(使用しない値とすべきである)</CENTER></TD>
     *            <TR><TD><CENTER>SIZE_82_5MM(0x00000010)</CENTER></TD>
     *                <TD><CENTER>82.5 mm</CENTER></TD>
     *            <TR><TD><CENTER>SIZE_80MM(0x00000020)</CENTER></TD>
     *                <TD><CENTER>80 mm</CENTER></TD>
     *            <TR><TD><CENTER>ALL_SIZE(0x0000003F)</CENTER></TD>
     *                <TD><CENTER>全て有効</CENTER></TD>
     *        </TABLE>
     */
    public void setReceiptPaperSize(int iReceiptPaperSize)
    {
        // Stored without checking. ALL_SIZE 0x3F is the OR of the six flags 0x01 through 0x20.
        m_iReceiptPaperSize = iReceiptPaperSize;
    }
    
    
    /**
     * 自動パワーオフの取得
     * @return 自動パワーオフ
     */
    public int getAutoPowerOff()
    {
        return m_iAutoPowerOff;
    }
    
    
    /**
     * 自動パワーオフの設定。<br>
     *
     * @param iAutoPowerOff 自動パワーオフ<br>
     *        (0x00000001-0x0000003F)<br>
     *        <TABLE BORDER="2" CELLPADDING="2">
     *          <THEAD>
     *            <TR><TD WIDTH="50%"><CENTER><B>フィールド名</B></CENTER></TD>
     *                <TD><CENTER><B>説明</B></CENTER></TD>
     *          <TBODY>
     *            <TR><TD><CENTER>AUTO_POWER_OFF_1(0x00000001)</CENTER></TD>
     *                <TD><CENTER>有効</CENTER></TD>
     *            <TR><TD><CENTER>AUTO_POWER_OFF_2(0x00000002)</CENTER></TD>
     *                <TD><CENTER>無効</CENTER></TD>
     *        </TABLE>
     */
    public void setAutoPowerOff(int iAutoPowerOff)
    {
        // Stored without checking; the initial value is -1 until this is called.
        m_iAutoPowerOff = iAutoPowerOff;
    }
    
    
    /**
     * デバイス(プリンタ)のシャープネス設定対応レベルの取得
     * @return デバイス(プリンタ)のシャープネス設定対応レベル
     */
    public int getSharpnessWith()
    {
        return m_iSharpnessWith;
    }
    
    
    /**
     * デバイス(プリンタ)のシャープネス設定対応レベルの設定
     *                         (EPSON CG 対応レベル)
     *                         対応後に適用出来るEPSON CG レベルを<br>
     *                         指定する。<br>
     *
     * @param iSharpnessWith    シャープネス設定対応レベル<br>
     *                         (0x00000001-0x0000003F)<br>
     *                        <TABLE BORDER="2" CELLPADDING="2">
     *                          <THEAD>
     *                            <TR><TD WIDTH="50%"><CENTER><B>フィールド名</B></CENTER></TD>
     *                                <TD><CENTER><B>説明</B></CENTER></TD>
     *                          <TBODY>
     *                            <TR><TD><CENTER>SHARPNESS_STEP2(0x00000001)</CENTER></TD>
     *                                <TD><CENTER>STEP BまたはCで有効</CENTER></TD>
     *                            <TR><TD><CENTER>SHARPNESS_STEP1(0x00000002)</CENTER></TD>
     *                                <TD><CENTER>STEP AまたはBまたはCで有効</CENTER></TD>
     *                            <TR><TD><CENTER>SHARPNESS_STEP0(0x00000004)</CENTER></TD>
     *                                <TD><CENTER>すべてのSTEPで有効</CENTER></TD>
     *                        </TABLE>
     *
     */
    public void setSharpnessWith(int iSharpnessWith)
    {
        // Stored without checking. SHARPNESS_STEP2 | SHARPNESS_STEP1 | SHARPNESS_STEP0 = 0x07.
        m_iSharpnessWith = iSharpnessWith;
    }
    
    
    /**
     * デバイス(プリンタ)のイメージ色圧縮対応の取得
     * @return デバイス(プリンタ)のイメージ色圧縮対応
     */
    public int getImageCommType()
    {
        return m_iImageCommType;
    }
    
    
    /**
     * デバイス(プリンタ)のイメージ色圧縮対応の設定
     *
     * @param iImageCommType    イメージデータの色圧縮対応フラグ<br>
     *                          (0x00000001-0x00000003)<br>
     *                        <TABLE BORDER="2" CELLPADDING="2">
     *                          <THEAD>
     *                            <TR><TD WIDTH="50%"><CENTER><B>フィールド名</B></CENTER></TD>
     *                                <TD><CENTER><B>説明</B></CENTER></TD>
     *                          <TBODY>
     *                            <TR><TD><CENTER>IMAGECOMM_NON_COMPRESSION(0x00000001)</CENTER></TD>
     *                                <TD><CENTER>色圧縮非対応</CENTER></TD>
     *                            <TR><TD><CENTER>IMAGECOMM_COMPRESSION8(0x00000002)</CENTER></TD>
     *                                <TD><CENTER>8 ドット高さのみ色圧縮対応</CENTER></TD>
     *                            <TR><TD><CENTER>ALL_IMAGE_DATA(0x00000003)</CENTER></TD>
     *                                <TD><CENTER>全ての色圧縮対応</CENTER></TD>
     *                        </TABLE>
     */
    public void setImageCommType(int iImageCommType)
    {
        // Stored without checking. ALL_IMAGE_DATA 0x03 is IMAGECOMM_NON_COMPRESSION 0x01 |
        // IMAGECOMM_COMPRESSION8 0x02.
        m_iImageCommType = iImageCommType;
    }
    
    
    /**
     * 論理名の取得
     * @return 論理名
     */
    public String getLogicalName()
    {
        return m_strLogicalName;
    }
    
    
    /**
     * 論理名の設定。<br>
     *
     * @param strLogicalName 論理名<br>
     *        (jpos.xml の論理名)
     */
    public void setLogicalName(String strLogicalName)
    {
        m_strLogicalName = strLogicalName;
    }
    
    
    /**
     * NVレベルの取得
     * @return NVレベル
     */
    public int getNVLevel()
    {
        return m_iNVLevel;
    }
    
    /**
     * NVレベルの設定。<br>
     *
     * @param iNVLevel 書き込みレベル<br>
     *                         0 : メモリスイッチ書き込み有効<br>
     *                         1 : ブートバージョン書き込み有効<br>
     *                         2 : パスワード書き込み有効
     */
    public void setNVLevel(int iNVLevel)
    {
        // Stored without checking against the levels 0 to 2 listed above; the initial value is 2.
        m_iNVLevel = iNVLevel;
    }
    
    
    /**
     * Printer Setting の取得
     * @return Printer Setting
     */
    public byte[] getPrinterSetting()
    {
        if (m_abyPrinterSetting == null)
        {
            return null;
        }
        // A copy is returned so callers cannot alter the stored bytes; a null setting is returned
        // as null.
        return m_abyPrinterSetting.clone();
    }
    
    
    /**
     * Printer Setting の設定
     * @param abyPrinterSetting Printer Setting
     */
    public void setPrinterSetting(byte[] abyPrinterSetting)
    {
        if (abyPrinterSetting == null)
        {
            m_abyPrinterSetting = null;
        }
        else
        {
            // Keeps its own copy, so later changes to the caller's array do not leak in. Passing
            // null clears the setting.
            m_abyPrinterSetting = abyPrinterSetting.clone();
        }
    }

    
    /**
     * 詳細情報取得フラグの取得
     * @return 詳細情報取得フラグ<br>
     *                 true : 取得する<br>
     *                 false : 取得しない
     */
    public boolean getCheckDetailInfo()
    {
        return m_bCheckDetailInfo;
    }
    
    
    /**
     * 詳細情報取得フラグの設定。<br>
     *
     * @param bCheckDetailInfo 詳細情報取得フラグ<br>
     *                 true : 取得する<br>
     *                 false : 取得しない
     */
    public void setCheckDetailInfo(boolean bCheckDetailInfo)
    {
        m_bCheckDetailInfo = bCheckDetailInfo;
    }
    
    
    /**
     * デフォルトのメモリスイッチの取得
     * @return デフォルトのメモリスイッチ
     */
    public int getDefaultMemSwitch()
    {
        return m_iDefaultMemSwitch;
    }
    
    
    /**
     * デフォルトのメモリスイッチの設定
     * @param iDefaultMemSwitch デフォルトのメモリスイッチ
     */
    public void setDefaultMemSwitch(int iDefaultMemSwitch)
    {
        m_iDefaultMemSwitch = iDefaultMemSwitch;
    }
    
    
    /**
     * このオブジェクトの値を比較します<br>
     * @param objTarget 比較対象オブジェクト
     * @return true：等しい　　false  等しくない
     */
    public boolean compare(DeviceSettings objTarget)
    {
        // objTarget must not be null. Fields are compared in order, and the first difference
        // returns false.
        if (m_iColorSetting != objTarget.m_iColorSetting)
        {
            return false;
        }
        
        if (m_iLanguageType != objTarget.m_iLanguageType)
        {
            return false;
        }
        
        if (m_iReceiptPaperSize != objTarget.m_iReceiptPaperSize)
        {
            return false;
        }
        
        if (m_iAutoPowerOff != objTarget.m_iAutoPowerOff)
        {
            return false;
        }
        
        if (m_iSharpnessWith != objTarget.m_iSharpnessWith)
        {
            return false;
        }
        
        if (m_iImageCommType != objTarget.m_iImageCommType)
        {
            return false;
        }
        
        // Together with the next check this gives null-safe equality: two null names match, and a
        // null against a non-null name does not.
        if (m_strLogicalName != null
            && !m_strLogicalName.equals(objTarget.m_strLogicalName))
        {
            return false;
        }
        if (m_strLogicalName == null
            && objTarget.m_strLogicalName != null)
        {
            return false;
        }
        
        if (m_iNVLevel != objTarget.m_iNVLevel)
        {
            return false;
        }
        
        // Compares content, not references. Each instance keeps its own copy of the bytes, so
        // equal settings would otherwise compare unequal.
        if (!compareArray(m_abyPrinterSetting, objTarget.m_abyPrinterSetting))
        {
            return false;
        }
        
        if (m_bCheckDetailInfo != objTarget.m_bCheckDetailInfo)
        {
            return false;
        }
        
        return true;
    }
    
    
    /** 
     * このクラスの設定値をクローンします<br>
     * @return このクラスの設定値をクローンしたクラス
     */
    public DeviceSettings cloneSetting()
    {
        // Always returns a plain DeviceSettings, even when called on a subclass.
        return new DeviceSettings(this);
    }
    
    
    /**
     * 2つの値を比較します<br>
     * @param abyVal1 比較対象１
     * @param abyVal2 比較対象２
     * @return true：等しい　　false  等しくない
     */
    protected boolean compareArray(byte[] abyVal1, byte[] abyVal2)
    {
        // Two null arrays count as equal; a null and a non-null array do not.
        if (abyVal1 == null)
        {
            return abyVal2 == null;
        }
        if (abyVal2 == null)
        {
            return false;
        }
        
        // Arrays of different length differ. Otherwise every byte must match, so two empty arrays
        // are equal.
        if (abyVal1.length != abyVal2.length)
        {
            return false;
        }
        
        for (int n=0; n<abyVal1.length; n++)
        {
            if (abyVal1[n] != abyVal2[n])
            {
                return false;
            }
        }
        
        return true;
    }
}
