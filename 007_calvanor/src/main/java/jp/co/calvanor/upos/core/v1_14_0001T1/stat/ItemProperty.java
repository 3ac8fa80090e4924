package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

import java.nio.BufferOverflowException;

/**
 * 統計情報項目のプロパティ保持クラス。
 * 1統計情報項目分のプロパティを、作成・設定・取得する処理を行う。<br>
 * Maintains the Property information of the Statistics item.
 * Generates, sets, and gets the properties of a single Statistics item.<br>
 */
/* -------------------------------------------------------------------------- */
public class ItemProperty implements StatisticsInternalConst, StatisticsParserConst {

    /**
     * System name, index and category are set only by the constructor. No method in this class
     * changes them afterwards.
     */
    protected String m_strSystemName = null;	// システム名(英語).
    protected int    m_iIndex        = 0;       // インデックス番号.
    protected String m_strCategory   = null;	// 統計カテゴリ名.

    /**
     * These start at defaults until setProperties keys 101 to 115 replace them. The three
     * capability flags start as true, so an item never given those keys can be retrieved, updated
     * and reset.
     */
    protected String  m_strUserName        = null;	// 統計ユーザ名.
    protected String  m_strID              = null;	// 統計情報定数ID.
    protected String  m_strGroup           = null;	// 統計情報項目グループ.
    protected int     m_iDataType          = 0;       // データタイプ.
    protected String  m_strDefine          = null;	// 定義元（UPOS/VENDOR）
    protected String  m_strCount           = null;	// 項目カウントタイミング.
    protected boolean m_bRetrieve          = true;    // 値取得フラグ.
    protected boolean m_bUpdate            = true;    // 値更新フラグ.
    protected boolean m_bReset             = true;    // 値リセットフラグ.
    protected boolean m_bSaveXML           = true;    // XML保存項目か否かフラグ.
    protected String  m_strReadCommand     = null;    // 装置読み込みコマンド.
    protected String  m_strUpdateCommand   = null;    // 装置更新コマンド.
    protected String  m_strResetCommand    = null;    // 装置リセットコマンド.
    protected String  m_strDefaultValue    = null;    // デフォルト値.
    protected String  m_strFailedValue     = null;    // 取得失敗時の値.
    protected boolean m_bSurely            = false;   // 確実に情報を保存する項目か.

    // Value String[]
    //         0:TagValue
    //         1:TagLimitValue
    //         2:TagDifferenceValue
    protected int[]     m_aiValue  = {0,0,0};
    /**
     * Only the array that matches m_iDataType is read or written: 11 uses m_astrValue, 12 uses
     * m_aiValue, 13 uses m_alValue. Changing the data type later does not move stored values, so
     * readers then see the newly selected array's own contents. Slot indexes must be 0 to 2, or
     * ArrayIndexOutOfBoundsException is thrown.
     */
    protected String[]  m_astrValue= {"","",""};
    protected long[]    m_alValue  = {0,0,0};

    /**
     * コンストラクタ<br>
     */
    /* ---------------------------------------------------------------------- */
    public ItemProperty(int iIndex, String strSystemName, String strUserName,
    		            String strCategory) {
        // Group, data type, define source and count target get defaults here. An item never given
        // those properties is a String item with group Equipment, defined by UPOS and counted at
        // Service.
        m_iIndex      = iIndex;
        m_strSystemName = strSystemName;
        m_strUserName   = strUserName;
        m_strCategory   = strCategory;

        // DVS_STR_XML_TAG_GROUP_DEFAULT
        m_strGroup      = "Equipment";
        // DVS_NUM_XML_TAG_DATATYPE_DEFAULT
        m_iDataType   = 11;
        // DVS_STR_XML_TAG_DEFINE_FROM_DEFAULT
        m_strDefine   = "UPOS";
        // DVS_STR_XML_TAG_COUNTAT_DEFAULT
        m_strCount    = "Service";

    }

    /**
     * 各プロパティを設定する。<br>
     * Sets various properties.<br>
     * @param iKey 設定するテキストの種類.
     * @param strValue 設定値.
     */
    /* ---------------------------------------------------------------------- */
    public void setProperties(int iKey, String strValue) {
        // 各プロパティ設定処理
        switch(iKey) {
        case 101:
            // 統計情報識別子.
            m_strID = strValue;
            break;

        case 102:     
            // グループ
            // Equipment: EquipmentCategoryにて定義されたカテゴリ.
            // Service:   ServiceのEquipmentCategory以外にて定義されたカテゴリ.
            m_strGroup = strValue;
            break;

        // Any text other than the three exact, case-sensitive names leaves the data type
        // unchanged.
        case 103:
            // データ型.
            if(strValue.equals("String")) {
                m_iDataType = 11;
            }
            else if(strValue.equals("Numeric")) {
                m_iDataType = 12;
            }
            else if(strValue.equals("Hours")) {
                m_iDataType = 13;
            }
            break;

        case 104:
            // 定義元（UPOS/VENDOR）
            m_strDefine = strValue;
            break;

        case 105:
            // カウント対象.
            // Service : Serviceカテゴリ（Service毎に存在）.
            // Equipment : Equipmentカテゴリ（同一Equipmentカテゴリに対して1つのみ）.
            m_strCount = strValue;
            break;

        // Matching ignores case, and any other text, including an empty string, sets false. A null
        // value throws NullPointerException here and in the other cases that compare text.
        case 106:
            // 読み出し処理.
            m_bRetrieve = strValue.toLowerCase().equals("true");
            break;

        case 107:
            // 情報更新処理.
            m_bUpdate = strValue.toLowerCase().equals("true");
            break;

        case 108:
            // リセット処理.
            m_bReset = strValue.toLowerCase().equals("true");
            break;

        case 109:
            // XML保存指定.
            m_bSaveXML = strValue.toLowerCase().equals("true");
            break;

        case 110:
            // デフォルト値.
            m_strDefaultValue = strValue;
            break;

        case 111:
            // 取得失敗時の値.
            m_strFailedValue = strValue;
            break;

        case 112:
            // 装置からの情報取得時に使用するコマンド.
            m_strReadCommand = strValue;
            break;

        case 113:
            // 装置での情報更新時に使用するコマンド.
            m_strUpdateCommand = strValue;
            break;

        case 114:
            // 装置でのリセットコマンド.
            m_strResetCommand = strValue;
            break;

        case 115:
            // Surelyデータ化
            m_bSurely = strValue.toLowerCase().equals("true");
            break;
        }
    }

    /**
     * システム名を取得する。<br>
     * Acquires the System name.<br>
     * @return Systemネーム  System name
     */
    /* ---------------------------------------------------------------------- */
    public String getSystemName() { return m_strSystemName; }

    /**
     * インデックス番号を取得する。<br>
     * Acquires the Index number.<br>
     * @return インデックス番号 Index
     */
    /* ---------------------------------------------------------------------- */
    public int getIndex()         { return m_iIndex;     }

    /**
     * 統計カテゴリを取得する。<br>
     * Acquire Statistics category.<br>
     * @return Stasticsカテゴリ Statstics category
     */
    /* ---------------------------------------------------------------------- */
    public String getCategory()   { return m_strCategory;}

    /**
     * ユーザ設定名を取得する。<br>
     * Acquires the User set name.<br>
     * @return ユーザセットネーム User set name
     */
    /* ---------------------------------------------------------------------- */
    public String getUserName()   { return m_strUserName; }

    /**
     * 定数IDを取得する。<br>
     * Acquires the Constant ID.<br>
     * @return 定数ID  Constant ID
     */
    /* ---------------------------------------------------------------------- */
    public String getConstID()    { return m_strID;       }

    /**
     * グループ名を取得する。<br>
     * Acquires the Group name.<br>
     * @return グループ名 Group name
     */
    /* ---------------------------------------------------------------------- */
    public String getGroup()      { return m_strGroup;    }

    /**
     * データタイプを取得する。<br>
     * Acquires the Data type.<br>
     * @return データタイプ  Data type
     */
    /* ---------------------------------------------------------------------- */
    public int getDataType()      { return m_iDataType;    }

    /**
     * 定義元を取得する。（UPOS/VENDOR）<br>
     * 
     * @return 定義元
     */
    /* ---------------------------------------------------------------------- */
    public String getDefine() { return m_strDefine;    }

    public String getCountAt()    { return m_strCount;     }
    public boolean getCapRetrieve()    { return m_bRetrieve;     }
    public boolean getCapUpdate()    { return m_bUpdate;     }
    public boolean getCapReset()    { return m_bReset;     }
    public boolean getSaveXML()    { return m_bSaveXML;     }

    /**
     * プロパティにセットされるコマンド情報を取得する。<br>
     * Gets the Command information set in the Property.<br>
     * @return Read Command
     */
    /* ---------------------------------------------------------------------- */
    public String getReadCommand()    { return m_strReadCommand;     }


    public String getUpdateCommand()    { return m_strUpdateCommand;     }
    public String getResetCommand() { return m_strResetCommand;    }
    public String getDefaultValue() { return m_strDefaultValue;    }

    /**
     * 値取得失敗時の値を返す。<br>
     * Gets the value used when acquisition fails.<br>
     * @return 取得失敗時の値 Failed value
     */
    /* ---------------------------------------------------------------------- */
    public String getFailedValue() { return m_strFailedValue;    }

    /**
     * Surely（データが障害発生時にも確実にインクリメントされる項目）かを取得する。
     * 
     * @return Surelyかどうか(true:Surelyである)
     */
    /* ---------------------------------------------------------------------- */
    public boolean getSurely() { return m_bSurely;	}

    /**
     * データ格納スロットに対してデータをセットする。<br>
     * Data Tag スロットは以下の3箇所.<br>
     * Sets data to the Data storage slot.<br>
     *        0:TagValue Tag Value<br>
     *        1:TagLimitValue Tag Limit Value<br>
     *        2:TagDifferenceValue Tag Difference Value<br>
     * @param iKind TagArray Index
     * @param strValue Tag Value
     */
    /* ---------------------------------------------------------------------- */
    public void setData(int iKind, String strValue) {
        long lTemp = 0;
        switch(m_iDataType) {
        case 11:
            m_astrValue[iKind] = strValue;
            break;
        // Text that does not parse as a number, including null, stores 0.
        case 12:
            try{
                // 文字列を数値に変換してlongで保持する
                lTemp = Long.parseLong(strValue);
                // オーバーフロー処理
                m_aiValue[iKind] = reviseValue(lTemp);
            }
            catch (NumberFormatException e) {
                m_aiValue[iKind] = 0;
            }
            catch (BufferOverflowException e) {
                m_aiValue[iKind] = 0x7FFFFFFF;
            }
            break;
        // Null or non-decimal text stores 0.
        case 13:
            try{
                //  TagValueに"0x00 00 00 00 00 00 00 00"が来る場合があるのでこれを回避するために数値型エラーをキャッチするようにする.                
                m_alValue[iKind] = Long.parseLong(strValue);
            }
            catch (NumberFormatException e) {
                 m_alValue[iKind] = 0;
            }
            catch (BufferOverflowException e) {
                m_alValue[iKind] = 0x7FFFFFFFFFFFFFFFL;
            }
            break;
        default:
            break;
        }
    }

    /**
     * データ格納スロットに対してデータをセットする。<br>
     *  Data Tag スロットは以下の3箇所.<br>
     *  Sets the data to the Tag slot.<br>
     *        0:TagValue Tag Value<br>
     *        1:TagLimitValue Tag Limit Value<br>
     *        2:TagDifferenceValue Tag Difference Value<br>
     * @param iKind TagArray Index 
     * @param iValue Tag Value
     */
    /* ---------------------------------------------------------------------- */
    public void setData(int iKind, int iValue) {
        switch(m_iDataType) {
        // A String item keeps the decimal text, so 42 is stored as "42".
        case 11:
            String strValue = Integer.toString(iValue);
            m_astrValue[iKind] = strValue;
            break;
        case 12:
            m_aiValue[iKind] = iValue;
            break;
        case 13:
            m_alValue[iKind] = iValue;
            break;
        default:
            break;
        }
    }

    /**
     * データ格納スロットに対してデータをセットする。<br>
     *  Data Tag スロットは以下の3箇所.<br>
     * Sets data to the Data storage slot.<br>
     *        0:TagValue Tag Value<br>
     *        1:TagLimitValue Tag Limit Value<br>
     *        2:TagDifferenceValue Tag Difference Value<br>
     * @param iKind TagArray Index 
     * @param lValue Tag Value
     */
    /* ---------------------------------------------------------------------- */
    public void setData(int iKind, long lValue) {
        switch(m_iDataType) {
        case 11:
            String strValue = Long.toString(lValue);
            m_astrValue[iKind] = strValue;
            break;
        // The value is clamped to int range, so 3000000000 is stored as 2147483647.
        case 12:
            m_aiValue[iKind] = reviseValue(lValue);
            break;
        case 13:
            m_alValue[iKind] = lValue;
            break;
        default:
            break;
        }
    }

    /**
     * 統計カウンタ数値をカウントアップする。<br>
     * Counts the Statistics counter.<br>
     *        0:TagValue Tag Value<br>
     *          1:TagLimitValue Tag LimitValue<br>
     *        2:TagDifferenceValue Tag Difference Value<br>
     * @param iKind TagArray Index 
     * @param iValue カウント値 Count up value
     */
    /* ---------------------------------------------------------------------- */
    public void countData(int iKind, int iValue) {
        switch(m_iDataType) {
        // For a String item the count replaces the text rather than adding to it.
        case 11:
            m_astrValue[iKind] = Integer.toString(iValue);
            break;
        case 12:
            // 加算結果をint値の範囲に補正する
            m_aiValue[iKind] = reviseValue((long)m_aiValue[iKind] + iValue);
            break;
        case 13:
            m_alValue[iKind] += iValue;
            break;
        default:
            break;
        }
    }

    /**
     * 統計カウンタ数値をカウントアップする。<br>
     * Counts the Statistics counter.<br>
     *        0:TagValue Tag Value<br>
     *          1:TagLimitValue<br>
     *        2:TagDifferenceValue Tag Difference Value<br>
     * @param iKind TagArray Index 
     * @param lValue カウント値  Count up value
     */
    /* ---------------------------------------------------------------------- */
    public void countData(int iKind, long lValue) {
        int iTemp = 0;

        switch(m_iDataType) {
        case 11:
            m_astrValue[iKind] = Long.toString(lValue);
            break;
        case 12:
            // int値の最大値を超えないように、long値を型変換する
            iTemp = reviseValue(lValue); 
            m_aiValue[iKind] = reviseValue((long)m_aiValue[iKind] + iTemp);
            break;
        case 13:
            m_alValue[iKind] += lValue;
            break;
        default:
            break;
        }
    }

    /**
     * int型へ変換する。<br>
     * Converts to int type.<br>
     *        0:TagValue Tag Value<br>
     *          1:TagLimitValue<br>
     *        2:TagDifferenceValue Tag Difference Value<br>
     * @param iKind TagArray Index
     * @return int型統計要因 int type Statistics data
     */
    /* ---------------------------------------------------------------------- */
    public int convertInteger(int iKind) {
        int iReturn = 0;
        switch(m_iDataType) {
        case 11:
            try{
                iReturn = Integer.parseInt(m_astrValue[iKind]);
            } catch(NumberFormatException e) {
                iReturn = 0;
            } catch(BufferOverflowException e) {
                iReturn = 0x7FFFFFFF;
            }
            break;
        case 12:
            iReturn = m_aiValue[iKind];
            break;
        case 13:
            // The cast keeps only the low 32 bits, so 4294967297 becomes 1 and 2147483648 becomes
            // -2147483648.
            iReturn = (int)m_alValue[iKind];
            break;
        default:
            break;
        }
        return iReturn;
    }

    /**
     * String型へ変換する。<br>
     * Converts to String type.<br>
     *        0:TagValue Tag Value<br>
     *          1:TagLimitValue<br>
     *        2:TagDifferenceValue Tag Difference Value<br>
     * @param iKind TagArray Index
     * @return String型統計要因 String type Statistics value
     */
    /* ---------------------------------------------------------------------- */
    public String convertString(int iKind) {
        // Reset返却値用Sting変換.
        String strReturn="";
        switch(m_iDataType) {
        // The String slot is returned as stored, which is "" for a fresh or cleared slot. An
        // unknown data type also yields "".
        case 11:
            strReturn = m_astrValue[iKind];
            break;
        case 12:
            strReturn = String.valueOf(m_aiValue[iKind]);
            break;
        case 13:
            strReturn = String.valueOf(m_alValue[iKind]);
            break;
        default:
            break;
        }
        return strReturn;
    }

    /**
     * long型へ変換する。<br>
     * Converts to long type.<br>
     *        0:TagValue Tag Value<br>
     *          1:TagLimitValue<br>
     *        2:TagDifferenceValue Tag Difference Value<br>
     * @param iKind TagArray Index
     * @return long型統計要因 long type Statistics data
     */
    /* ---------------------------------------------------------------------- */
    public long convertLong(int iKind) {
        long lReturn = 0;

        switch(m_iDataType) {
        case 11:
            // NumberFormatExceptionの場合は0をセットする。
            // BufferOverflowException(文字列が最大値を超えている)は最大値をセットする。
            try {
                lReturn = Long.parseLong(m_astrValue[iKind]);
            }
            catch (NumberFormatException e) {
                lReturn = 0;
            }
            catch (BufferOverflowException e) {
                lReturn = 0x7FFFFFFFFFFFFFFFL;
            }
            break;
        case 12:
            lReturn = (long)m_aiValue[iKind];
            break;
        case 13:
            lReturn = m_alValue[iKind];
            break;
        default:
            break;
        }
        return lReturn;
    }

    /**
     * Statistics Datastructのデータストラクチャ配列の要素をクリアする。<br>
     * Clears the elements of the data structure array of the Statistics Datastruct.<br>
     *        0:TagValue Tag Value<br>
     *          1:TagLimitValue<br>
     *        2:TagDifferenceValue Tag Difference Value<br>
     * @param iKind TagArray Index
     */
    /* ---------------------------------------------------------------------- */
    public void clear(int iKind) {
        // Only the slot of the current data type is cleared. The other two arrays keep their
        // values.
        switch(m_iDataType) {
        case 11:
            m_astrValue[iKind] = new String("");
            break;
        case 12:
            m_aiValue[iKind] = 0;
            break;
        case 13:
            m_alValue[iKind] = 0;
            break;
        default:
        	break;
        }
    }

    /**
     * intのMax/Min値を超えないようにする。<br>
     * オーバーフローはしない。<br>
     *         <br>
     * Does not overflow.<br>
     * @param lValue 検査する値 Value to be checked
     * @return Revised Int value
     */
    /* ---------------------------------------------------------------------- */
    protected int reviseValue(long lValue) {
        // 0x80000000 is the int -2147483648 and widens to the same long, so both bounds are the
        // int limits. For example, 2147483648 gives 2147483647, -3000000000 gives -2147483648, and
        // 12 stays 12.
        int iReturn = 0;

        // Maxを超える場合の処理
        if(lValue >= (long)0x7FFFFFFF ) {
            iReturn = 0x7FFFFFFF;
        }
        // Minを超える場合の処理
        else if(lValue <= (long)0x80000000 ) {
            iReturn = 0x80000000;
        }
        else {
            iReturn = (int)lValue;
        }
        return iReturn;
    }
}
