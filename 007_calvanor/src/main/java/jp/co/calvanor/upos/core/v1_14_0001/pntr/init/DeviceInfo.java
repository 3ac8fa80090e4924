/*
 * Holds a printer's ASB values, identity numbers, version and name strings, a memory-switch matrix
 * and two feature bit sets behind per-field accessors. Every method synchronizes on the instance,
 * so a value written on one thread is read whole on another. Integer fields, and the long detail
 * field, start at Integer.MIN_VALUE and strings start at null, so an unset field can be told apart
 * from a reported one. The memory switches are deep-copied on the way in and on the way out. The
 * slip and other feature values support setting, testing, adding and removing individual bits.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

/**
 *  <P>デバイスに関連する情報を保持するクラスです。
 * 
 */
public class DeviceInfo
{
    /**
     * ASB(拡張機能以外)
     */
    protected volatile int                      m_iCurrentASB          = Integer.MIN_VALUE;

    
    /**
     * ASB(拡張機能)
     */
    protected volatile int                      m_iCurrentExtASB       = Integer.MIN_VALUE;
    
    
    /**
     * インクASB
     */
    protected volatile int                      m_iCurrentInkASB       = Integer.MIN_VALUE;
    

    /**
     * デバイス(プリンタ)の色設定
     * 1- 単色
     * 2- 多色
     */
    protected int                               m_iDeviceColorSetting  = Integer.MIN_VALUE;
        
    
    /**
     * デバイス(プリンタ)の言語切替(国際文字表現対応)
     * 0- Japan
     * 1- Kozabon(韓国以外で対応)
     * 3- Korea(韓国のみ対応)
     */
    protected int                               m_iDeviceLanguageType  = Integer.MIN_VALUE;
        
    
    /**
     * デバイス(プリンタ)のレシート用紙サイズ
     * 0- 1インチ
     * 1- 2インチ
     * 2- 3インチ(未割り当て。不可とすべき)
     * 3- 4インチ(未割り当て。不可とすべき)
     * 8- 82.5mm
     * 9- 80mm
     */
    protected int                               m_iDeviceRecPaperSize  = Integer.MIN_VALUE;
        
    
    /**
     * 自動パワーオフ
     * 1- 無し
     * 2- 3分
     * 3- 5分
     * 4- 10分
     * 5- 15分
     * 6- 30分
     */
    protected int                               m_iDeviceAutoPowerOff  = Integer.MIN_VALUE;
        
    
    /**
     * デバイス(プリンタ)のシャープネス設定対応レベル
     * 1- step 2(間は0-2)
     * 2- step 1(間は0-1)
     * 3- step 0(固定)
     */
    protected int                               m_iDeviceSharpnessWith = Integer.MIN_VALUE;
        
    
    /**
     * デバイス(プリンタ)のイメージ色圧縮対応
     * 0- 対応しない
     * 1- 対応(escGetImageCommType()に対応)
     */
    protected int                               m_iDeviceImageCommType = Integer.MIN_VALUE;
        
    
    /**
     * ファームウェアID。すべてのレスポンスで取得
     */
    protected int                               m_iFirmID              = Integer.MIN_VALUE;
                                            
        
    /**
     * デバイスID。STEP B以降のレスポンスで取得
     */
    protected int                               m_iDeviceID            = Integer.MIN_VALUE;
                                            
    
    /**
     * 型番情報。STEP C以降のレスポンスで取得
     */
    protected int                               m_iTypeID              = Integer.MIN_VALUE;
                                            
    
    /**
     * カスタムID。STEP C以降のレスポンスで取得
     */
    protected int                               m_iCustomID            = Integer.MIN_VALUE;
                                            
    
    /**
     * 詳細情報。STEP C以降のレスポンスで取得
     * 0x00000000_00000000 0x00000000_00000FFF キャリアVersion
     *                     0x00000000_00001000 完全カバー有なら1
     *                     0x00000000_00002000 ハップスカバー有なら1
     *                     0x00000000_00004000 カバー不明なら1
     *                     0x00000000_00008000 当りデータなしなら1
     *                     0x00000000_00F00000 水平機能Version
     *                     0x00000000_0F000000 モータ電圧
     *                     0x00000000_10000000 水平機能ステータス不明有なら1
     *                     0x00000000_20000000 水平ホームセンサ不明有なら1
     *                     0x00000000_C0000000 (水平保持)
     *                     0x00FFFFFF_00000000 (69-71)ASB タイムアウト
     *                     0xFF000000_00000000 (72) STEP 2 情報
     */
    protected long                              m_lTypeInfo            = Integer.MIN_VALUE;
        
    
    /**
     * ファームバージョンの値を保持する。
     */
    protected String                            m_strFirmVersion       = null;
                                            
    /**
     * ブートバージョンの値を保持する。
     */
    protected String                            m_strBootVersion       = null;
                                            
    /**
     * メーカ名の値を保持する。
     */
    protected String                            m_strManufacturerName  = null;
                                            
    /**
     * 型名。
     * ここについては、オーバーライド先で取得方法を選択してください。
     */
    protected String                            m_strDeviceName        = null;
                                            
    /**
     * シリアル番号。
     * ここについては、オーバーライド先で取得方法を選択してください。
     */
    protected String                            m_strSerialNo          = null;
                                            
    /**
     * デバイスのメモリスイッチ
     */
    protected byte[][]                          m_abyCurrentMemorySwitch = {
                                                                             {'2', '2', '2', '2', '2', '2', '2', '2'},
                    {'2', '2', '2', '2', '2', '2', '2', '2'},
                    {'2', '2', '2', '2', '2', '2', '2', '2'},
                    {'2', '2', '2', '2', '2', '2', '2', '2'},
                    {'2', '2', '2', '2', '2', '2', '2', '2'},
                    {'2', '2', '2', '2', '2', '2', '2', '2'},
                    {'2', '2', '2', '2', '2', '2', '2', '2'},
                    {'2', '2', '2', '2', '2', '2', '2', '2'}};

    /**
     * スリップ機能の有無。
     */
    protected int                               m_iSlipFunction        = Integer.MIN_VALUE;
    
    
    /**
     * その他の機能の有無。
     */
    protected int                               m_iOtherFunction       = Integer.MIN_VALUE;
    

    /**
     * DeviceID(36-38)
     */
    protected int                               m_iDeviceID36          = Integer.MIN_VALUE;
                                            
        
    /**
     * ASB(拡張機能以外)の取得
     * @return ASB(拡張機能以外)
     */
    public synchronized int getASB()
    {
        // Returns Integer.MIN_VALUE until setASB has run; the field is also volatile, but this
        // read still takes the instance lock like every other accessor.
        return m_iCurrentASB;
    }
    
    
    /**
     * ASB(拡張機能以外)の設定
     * @param iASB ASB(拡張機能以外)
     */
    public synchronized void setASB(int iASB)
    {
        // Stores any int without a range check, so passing Integer.MIN_VALUE makes the ASB read
        // back as if it had never been set.
        m_iCurrentASB = iASB;
    }
    
    
    /**
     * ASB(拡張機能)の取得
     * @return ASB(拡張機能)
     */
    public synchronized int getExtASB()
    {
        // Reads the extended-function ASB, which is kept separately from the non-extended one;
        // setting either leaves the other unchanged.
        return m_iCurrentExtASB;
    }
    
    
    /**
     * ASB(拡張機能)の設定
     * @param iExtASB ASB(拡張機能)
     */
    public synchronized void setExtASB(int iExtASB)
    {
        // Stored as given; nothing here derives this value from the non-extended ASB or merges the
        // two.
        m_iCurrentExtASB = iExtASB;
    }
    
    
    /**
     * インクASBの取得
     * @return インクASB
     */
    public synchronized int getInkASB()
    {
        // Returns the ink ASB, or Integer.MIN_VALUE if setInkASB has not been called.
        return m_iCurrentInkASB;
    }
    
    
    /**
     * インクASBの設定
     * @param iInkASB インクASB
     */
    public synchronized void setInkASB(int iInkASB)
    {
        m_iCurrentInkASB = iInkASB;
    }
    
    
    /**
     * デバイス(プリンタ)の色設定の取得
     * @return デバイス(プリンタ)の色設定
     */
    public synchronized int getDeviceColorSetting()
    {
        // Returns the raw code listed on the field, not a colour count, or Integer.MIN_VALUE
        // before any set.
        return m_iDeviceColorSetting;
    }

    
    /**
     * デバイス(プリンタ)の色設定の設定
     * @param iDeviceColorSetting デバイス(プリンタ)の色設定
     */
    public synchronized void setDeviceColorSetting(int iDeviceColorSetting)
    {
        // Accepts any int; codes outside those listed on the field are stored as they are.
        m_iDeviceColorSetting = iDeviceColorSetting;
    }
    
    
    /**
     * デバイス(プリンタ)の言語切替の取得
     * @return デバイス(プリンタ)の言語切替
     */
    public synchronized int getDeviceLanguageType()
    {
        // Returns the stored language code; the listed codes are 0, 1 and 3, with no 2.
        return m_iDeviceLanguageType;
    }
    
    
    /**
     * デバイス(プリンタ)の言語切替の設定
     * @param iDeviceLanguageType デバイス(プリンタ)の言語切替
     */
    public synchronized void setDeviceLanguageType(int iDeviceLanguageType)
    {
        m_iDeviceLanguageType = iDeviceLanguageType;
    }
    
    
    /**
     * デバイス(プリンタ)のレシート用紙サイズの取得
     * @return デバイス(プリンタ)のレシート用紙サイズ
     */
    public synchronized int getDeviceRecPaperSize()
    {
        // Returns the size code, whose listed values are not contiguous (0–3, then 8 and 9), or
        // Integer.MIN_VALUE before any set.
        return m_iDeviceRecPaperSize;
    }
    
    
    /**
     * デバイス(プリンタ)のレシート用紙サイズの設定
     * @param iDeviceRecPaperSize デバイス(プリンタ)のレシート用紙サイズ
     */
    public synchronized void setDeviceRecPaperSize(int iDeviceRecPaperSize)
    {
        m_iDeviceRecPaperSize = iDeviceRecPaperSize;
    }
    
    
    /**
     * 自動パワーオフの取得
     * @return 自動パワーオフ
     */
    public synchronized int getDeviceAutoPowerOff()
    {
        // Returns a code rather than minutes; for example 4 stands for 10 minutes and 1 for no
        // auto power-off, per the field's table.
        return m_iDeviceAutoPowerOff;
    }
    
    
    /**
     * 自動パワーオフの設定
     * @param iDeviceAutoPowerOff 自動パワーオフ
     */
    public synchronized void setDeviceAutoPowerOff(int iDeviceAutoPowerOff)
    {
        m_iDeviceAutoPowerOff = iDeviceAutoPowerOff;
    }
    
    
    /**
     * デバイス(プリンタ)のシャープネス設定対応レベルの取得
     * @return デバイス(プリンタ)のシャープネス設定対応レベル
     */
    public synchronized int getDeviceSharpnessWith()
    {
        // Returns the level code; a larger code means a narrower sharpness range, for example 3
        // means fixed at step 0.
        return m_iDeviceSharpnessWith;
    }
    
    
    /**
     * デバイス(プリンタ)のシャープネス設定対応レベルの設定
     * @param iDeviceSharpnessWith デバイス(プリンタ)のシャープネス設定対応レベル
     */
    public synchronized void setDeviceSharpnessWith(int iDeviceSharpnessWith)
    {
        m_iDeviceSharpnessWith = iDeviceSharpnessWith;
    }
    
    
    /**
     * デバイス(プリンタ)のイメージ色圧縮対応の取得
     * @return デバイス(プリンタ)のイメージ色圧縮対応
     */
    public synchronized int getDeviceImageCommType()
    {
        return m_iDeviceImageCommType;
    }
    
    
    /**
     * デバイス(プリンタ)のイメージ色圧縮対応の設定
     * @param iDeviceImageCommType デバイス(プリンタ)のイメージ色圧縮対応
     */
    public synchronized void setDeviceImageCommType(int iDeviceImageCommType)
    {
        m_iDeviceImageCommType = iDeviceImageCommType;
    }
    
    
    /**
     * ファームウェアIDの取得
     * @return ファームウェアID
     */
    public synchronized int getFirmID()
    {
        // Returns Integer.MIN_VALUE until a firmware ID has been stored with setFirmID.
        return m_iFirmID;
    }
    
    
    /**
     * ファームウェアIDの設定
     * @param iFirmID ファームウェアID
     */
    public synchronized void setFirmID(int iFirmID)
    {
        m_iFirmID = iFirmID;
    }
    
    
    /**
     * デバイスIDの取得
     * @return デバイスID
     */
    public synchronized int getDeviceID()
    {
        // Returns Integer.MIN_VALUE until setDeviceID runs; this value is separate from the one
        // returned by getDeviceID36.
        return m_iDeviceID;
    }
    
    
    /**
     * デバイスIDの設定
     * @param iDeviceID デバイスID
     */
    public synchronized void setDeviceID(int iDeviceID)
    {
        m_iDeviceID = iDeviceID;
    }
    
    
    /**
     * 型番IDの取得
     * @return 型番ID
     */
    public synchronized int getTypeID()
    {
        return m_iTypeID;
    }
    
    
    /**
     * 型番IDの設定
     * @param iTypeID 型番ID
     */
    public synchronized void setTypeID(int iTypeID)
    {
        m_iTypeID = iTypeID;
    }
    
    
    /**
     * カスタムIDの取得
     * @return カスタムID
     */
    public synchronized int getCustomID()
    {
        return m_iCustomID;
    }
    
    
    /**
     * カスタムIDの設定
     * @param iCustomID カスタムID
     */
    public synchronized void setCustomID(int iCustomID)
    {
        m_iCustomID = iCustomID;
    }
    
    
    /**
     * 詳細情報の取得
     * @return 詳細情報
     */
    public synchronized long getTypeInfo()
    {
        // Before setTypeInfo runs, this returns Integer.MIN_VALUE widened to long, that is
        // -2147483648 (0xFFFFFFFF80000000), not Long.MIN_VALUE, so every bit above bit 31 is set.
        // The packed sub-fields are not decoded here.
        return m_lTypeInfo;
    }
    
    
    /**
     * 詳細情報の設定
     * @param lTypeInfo 詳細情報
     */
    public synchronized void setTypeInfo(long lTypeInfo)
    {
        // Replaces the whole 64-bit word at once; no single sub-field inside it is updated on its
        // own.
        m_lTypeInfo = lTypeInfo;
    }
    
    
    /**
     * ファームバージョンの値を取得するためのメソッドです。
     * @return 取得したファームバージョンを保持したString型の値。
     */
    public synchronized String getFirmVersion()
    {
        // Returns null until a version string has been set; callers should allow for null.
        return m_strFirmVersion;
    }
    
    
    /**
     * ファームバージョンの値を設定するためのメソッドです。
     * @param strFirmVersion 設定したいファームバージョン。<br>
     */
    public synchronized void setFirmVersion(String strFirmVersion)
    {
        // Keeps the given reference; passing null makes the getter return null again.
        m_strFirmVersion = strFirmVersion;
    }

    
    /**
     * ブートバージョンの値を取得するためのメソッドです。
     * @return 取得したブートバージョンを保持したString型の値。
     */
    public synchronized String getBootVersion()
    {
        return m_strBootVersion;
    }

    
    /**
     * ブートバージョンの値を設定するためのメソッドです。
     * @param strBootVersion 設定したいブートバージョン。
     */
    public synchronized void setBootVersion(String strBootVersion)
    {
        m_strBootVersion = strBootVersion;
    }

    
    /**
     * メーカ名の値を取得するためのメソッドです。
     * @return 取得したメーカ名を保持したString型の値。
     */
    public synchronized String getManufacturerName()
    {
        return m_strManufacturerName;
    }

    
    /**
     * メーカ名の値を設定するためのメソッドです。
     * @param strManufacturerName 設定したいメーカ名。
     */
    public synchronized void setManufacturerName(String strManufacturerName)
    {
        m_strManufacturerName = strManufacturerName;
    }

    
    /**
     * 型名の値を取得するためのメソッドです。
     * @return 取得した型名を保持したString型の値。
     */
    public synchronized String getDeviceName()
    {
        // This class never fills in the name by itself; it stays null until something calls
        // setDeviceName.
        return m_strDeviceName;
    }

    
    /**
     * 型名の値を設定するためのメソッドです。
     * @param strDeviceName 設定したい型名。
     */
    public synchronized void setDeviceName(String strDeviceName)
    {
        m_strDeviceName = strDeviceName;
    }
    
    
    /**
     * シリアル番号の値を取得するためのメソッドです。
     * @return 取得したシリアル番号を保持したString型の値。
     */
    public synchronized String getSerialNo()
    {
        // As with the device name, this stays null until setSerialNo is called.
        return m_strSerialNo;
    }

    
    /**
     * シリアル番号の値を設定するためのメソッドです。
     * @param strSerialNo 設定したいシリアル番号。
     */
    public synchronized void setSerialNo(String strSerialNo)
    {
        m_strSerialNo = strSerialNo;
    }
    
    
    /**
     * デバイスのメモリスイッチを取得する。
     * @return デバイスのメモリスイッチ
     */
    public synchronized byte[][] getMemorySwitch()
    {
        // Clones the outer array first, so the result has the same number of rows as the stored
        // matrix; at this point its rows still alias the stored rows.
        byte abyReturn[][] = m_abyCurrentMemorySwitch.clone();
        // Each row is cloned in turn, because a one-level clone would let a caller that writes
        // into the returned bytes change the stored switches.
        for (int n =0; n<m_abyCurrentMemorySwitch.length; n++)
        {
            // A null row in the stored matrix would throw NullPointerException here.
            abyReturn[n] = m_abyCurrentMemorySwitch[n].clone();
        }
    
        // With the defaults, this returns a fresh 8×8 copy filled with the character '2', which
        // the caller may modify freely.
        return abyReturn;
    }
    
    
    /**
     * デバイスのメモリスイッチを設定する。
     * @param abyCurrentMemorySwitch デバイスのメモリスイッチ
     */
    public synchronized void setMemorySwitch(byte[][] abyCurrentMemorySwitch)
    {
        // Copies the caller's array instead of keeping it, so later edits by the caller do not
        // reach this object; a null argument throws NullPointerException here before any state
        // changes.
        byte abyData[][] = abyCurrentMemorySwitch.clone();
        // Row count and row lengths come from the argument, so the stored matrix takes whatever
        // shape the caller passes.
        for (int n=0; n<abyCurrentMemorySwitch.length; n++)
        {
            // A null row throws NullPointerException here, and the field still holds the old
            // matrix.
            abyData[n] = abyCurrentMemorySwitch[n].clone();
        }
        
        // The new matrix is assigned only after every row is copied, so a failure part way through
        // leaves the previous switches in place.
        m_abyCurrentMemorySwitch = abyData;
    }
    
    
    /**
     * スリップ機能の有無を取得する。
     * @return スリップ機能の有無
     */
    public synchronized int getSlipFunction()
    {
        // Returns the whole bit set; before setSlipFunction runs, this is Integer.MIN_VALUE, whose
        // only set bit is the sign bit.
        return m_iSlipFunction;
    }
    
    
    /**
     * スリップ機能の有無を設定する。
     * @param iSlipFunction スリップ機能の有無
     */
    public synchronized void setSlipFunction(int iSlipFunction)
    {
        // Replaces every bit at once; call this before add or remove to start from a known value
        // rather than Integer.MIN_VALUE.
        m_iSlipFunction = iSlipFunction;
    }
    
    
    /**
     * スリップ機能の有無を確認する。
     * @param iTargetFunction 対象機能
     * @return スリップ機能の有無
     */
    public synchronized boolean checkSlipFunction(int iTargetFunction)
    {
        // True only if every bit of iTargetFunction is set. With 0b0110 stored, a target of 0b0010
        // gives true, while 0b0011 masks to 0b0010 and gives false; a target of 0 always gives
        // true.
        return (m_iSlipFunction & iTargetFunction) == iTargetFunction;
    }
    
    
    /**
     * スリップ機能の有無に機能を追加する。
     * @param iTargetFunction 対象機能
     */
    public synchronized void addSlipFunction(int iTargetFunction)
    {
        // ORs the bits in, and adding bits already present changes nothing. On a fresh instance
        // the sign bit from Integer.MIN_VALUE stays set, so adding 4 gives 0x80000004.
        m_iSlipFunction |= iTargetFunction;
    }
    
    
    /**
     * スリップ機能の有無から機能を削除する。
     * @param iTargetFunction 対象機能
     */
    public synchronized void removeSlipFunction(int iTargetFunction)
    {
        // Clears only the given bits: removing 0b0010 from 0b0110 leaves 0b0100, and bits that
        // were already clear stay clear.
        m_iSlipFunction &= ~iTargetFunction;
    }
    
    
    /**
     * その他の機能の有無を取得する。
     * @return その他の機能の有無
     */
    public synchronized int getOtherFunction()
    {
        // Returns Integer.MIN_VALUE until setOtherFunction runs; add and remove work on whatever
        // value is stored.
        return m_iOtherFunction;
    }
    
    
    /**
     * その他の機能の有無を設定する。
     * @param iOtherFunction その他の機能の有無
     */
    public synchronized void setOtherFunction(int iOtherFunction)
    {
        m_iOtherFunction = iOtherFunction;
    }
    
    
    /**
     * その他の機能の有無を確認する。
     * @param iTargetFunction 対象機能
     * @return その他の機能の有無
     */
    public synchronized boolean checkOtherFunction(int iTargetFunction)
    {
        // Same all-bits test as checkSlipFunction, applied to the other-function set. Starting
        // from 0, after addOtherFunction(64), a check for 64 is true and a check for 65 is false.
        return (m_iOtherFunction & iTargetFunction) == iTargetFunction;
    }
    
    
    /**
     * その他の機能の有無に機能を追加する。
     * @param iTargetFunction 対象機能
     */
    public synchronized void addOtherFunction(int iTargetFunction)
    {
        // ORs into the current value, so any bits set earlier by a caller are kept.
        m_iOtherFunction |= iTargetFunction;
    }
    
    
    /**
     * その他の機能の有無から機能を削除する。
     * @param iTargetFunction 対象機能
     */
    public synchronized void removeOtherFunction(int iTargetFunction)
    {
        // Clears the given bits with AND NOT; removing a bit that is not set leaves the value
        // unchanged.
        m_iOtherFunction &= ~iTargetFunction;
    }
    
    
    /**
     * デバイスID(36-38)の取得
     * @return デバイスID(36-38)
     */
    public synchronized int getDeviceID36()
    {
        return m_iDeviceID36;
    }
    
    
    /**
     * デバイスID(36-38)の設定
     * @param iDeviceID デバイスID(36-38)
     */
    public synchronized void setDeviceID36(int iDeviceID)
    {
        // The parameter has the same name as setDeviceID's, but this writes only the 36–38 device
        // ID.
        m_iDeviceID36 = iDeviceID;
    }
}
