package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

/**
 * <p>デバイス情報を保持するクラスです。</p>
 */
public class DeviceInfo {

    //==============================================
    //  ステータス情報保持用
    //==============================================
    /**
     * 現在保持しているPrinterステータス情報
     */
    protected volatile int m_iCurrentASB = Integer.MIN_VALUE;

    /**
     * 現在保持しているPrinter拡張ステータス情報（ASB）
     */
    protected volatile int m_iCurrentExtASB = Integer.MIN_VALUE;
    
    /**
     * 現在保持しているPrinterインクステータス情報（ASB）
     */
    protected volatile int m_iCurrentInkASB = Integer.MIN_VALUE;

    //==============================================
    //  設定保持用
    //==============================================
    /**
     * カラー情報
     */
    protected int m_iDeviceColorSetting = Integer.MIN_VALUE;

    /**
     * 言語種類
     */
    protected int m_iDeviceLanguageType = Integer.MIN_VALUE;

    /**
     * 受信紙サイズ
     */
    protected int m_iDeviceRecPaperSize = Integer.MIN_VALUE;

    /**
     * 自動電源OFF時間設定値
     */
    protected int m_iDeviceAutoPowerOff = Integer.MIN_VALUE;

    /**
     * 鮮明度設定値
     */
    protected int m_iDeviceSharpnessWith = Integer.MIN_VALUE;

    /**
     * 通信インタフェース種別
     */
    protected int m_iDeviceImageCommType = Integer.MIN_VALUE;

    //==============================================
    //  デバイスから獲得した状態保持用
    //==============================================
    /**
     * ファームID
     */
    protected int m_iFirmID = Integer.MIN_VALUE;

    /**
     * デバイスID（プリンタ情報の機種ＩＤ
     */
    protected int m_iDeviceID = Integer.MIN_VALUE;

    /**
     * タイプID（プリンタ情報のタイプＩＤ
     */
    protected int m_iTypeID = Integer.MIN_VALUE;

    /**
     * カスタムID
     */
    protected int m_iCustomID = Integer.MIN_VALUE;

    /**
     * デバイスのバージョン番号（プリンタ情報のタイプ情報）
     */
    protected long m_lTypeInfo = Integer.MIN_VALUE;

    /**
     * ファームバージョン
     */
    protected String m_strFirmVersion = null;
    
    /**
     * ブートバージョン
     */
    protected String m_strBootVersion = null;

    /**
     * メーカー名
     */
    protected String m_strManufacturerName = null;
    
    /**
     * 機種名
     */
    protected String m_strDeviceName = null;

    /**
     * プリンタのシリアルNo
     */
    protected String m_strSerialNo = null;

    /**
     * デバイスから取得したメモリースイッチ
     */
    protected byte[][] m_abyCurrentMemorySwitch = {
            {50, 50, 50, 50, 50, 50, 50, 50},
            {50, 50, 50, 50, 50, 50, 50, 50},
            {50, 50, 50, 50, 50, 50, 50, 50},
            {50, 50, 50, 50, 50, 50, 50, 50},
            {50, 50, 50, 50, 50, 50, 50, 50},
            {50, 50, 50, 50, 50, 50, 50, 50},
            {50, 50, 50, 50, 50, 50, 50, 50},
            {50, 50, 50, 50, 50, 50, 50, 50}
    };

    /**
     * スリップ機能種別
     */
    protected int m_iSlipFunction = Integer.MIN_VALUE;

    /**
     * 拡張機能種別
     */
    protected int m_iOtherFunction = Integer.MIN_VALUE;

    /**
     * ステータス情報（ASB）のゲッタ関数。<br>
     * ステータス情報（ASB）を取得します。
     * @return    int     ステータス情報（ASB）
     * @see         #setASB(int)
    */
	public synchronized int getASB() {
		// The field is volatile and the accessors are synchronized, so a status written by one
		// thread is seen by a reader on another. Integer.MIN_VALUE is returned until setASB has
		// been called.
		return m_iCurrentASB;
	}

    /**
     * <p>ステータス情報（ASB）のセッタ関数。</p>
     * ステータス情報（ASB）を設定します。
     * @param       iASB	ASB
     * @see         #getASB()
    */
	public synchronized void setASB(int iASB) {
		// Any int is stored as is; nothing here rejects Integer.MIN_VALUE, so storing it cannot be
		// told apart from never having set a status.
		m_iCurrentASB = iASB;
	}

	/**
	 * <p>拡張ステータス情報（拡張ASB）のゲッタ関数です。</p>
	 * @return		int	拡張ステータス情報（拡張ASB）
	 * @see			#setExtASB(int)
	 */
	public synchronized int getExtASB() {
		// Like getASB, this returns Integer.MIN_VALUE until setExtASB has stored a value.
		return m_iCurrentExtASB;
	}

	/**
	 * <p>拡張ステータス情報（拡張ASB）のセッタ関数です。</p>
	 * @param		iExtASB	拡張ステータス情報（拡張ASB）
	 * @see			#getExtASB()
	 */
	public synchronized void setExtASB(int iExtASB) {
		m_iCurrentExtASB = iExtASB;
	}

	/**
	 * <p>インクステータス情報（ASB）のゲッタ関数です。</p><br>
	 * <p>インクステータス情報（ASB）を取得します。</p>
	 * @return		int	ステータス情報（インクASB）を返します。
	 * @see			#setInkASB(int)
	 */
	public synchronized int getInkASB() {
		// Returns Integer.MIN_VALUE until setInkASB has stored a value.
		return m_iCurrentInkASB;
	}

	/**
	 * <p>インクステータス（ASB）のセッタ関数です。</p><br>
	 * <p>インクステータス情報（ASB）を設定します。</p>
	 * @param		iInkASB	ステータス情報（インクASB）
	 * @see			#getInkASB()
	 */
	public synchronized void setInkASB(int iInkASB) {
		m_iCurrentInkASB = iInkASB;
	}

    /**
     * カラー情報のゲッタ関数です。
     * @return int カラー情報
     * @see		#setDeviceColorSetting(int)
     */
	public synchronized int getDeviceColorSetting() {
		// All setting fields start at Integer.MIN_VALUE, which is what each getter returns before
		// its setter has run.
		return m_iDeviceColorSetting;
	}

    /**
     * カラー情報のセッタ関数です。
     * @param iDeviceColorSetting	カラー情報
     * @see		#getDeviceColorSetting()
     */
	public synchronized void setDeviceColorSetting(int iDeviceColorSetting) {
		m_iDeviceColorSetting = iDeviceColorSetting;
	}

    /**
     * 言語種類のゲッタ関数です。
     * @return int 言語種類
     * @see	#setDeviceLanguageType(int)
     */
	public synchronized int getDeviceLanguageType() {
		return m_iDeviceLanguageType;
	}

    /**
     * 言語種類のセッタ関数です。
     * @param iDeviceLanguageType	言語種類
     * @see 	#getDeviceLanguageType()
    */
	public synchronized void setDeviceLanguageType(int iDeviceLanguageType) {
		m_iDeviceLanguageType = iDeviceLanguageType;
	}

    /**
     * 受信紙サイズ設定のゲッタ関数です。
     * @return int 受信紙サイズ設定
     * @see		#setDeviceRecPaperSize(int)
     */
	public synchronized int getDeviceRecPaperSize() {
		return m_iDeviceRecPaperSize;
	}

    /**
     * 受信紙サイズのセッタ関数です。
     * @param iDeviceRecPaperSize	受信紙サイズ
     * @see		#getDeviceRecPaperSize()
    */
	public synchronized void setDeviceRecPaperSize(int iDeviceRecPaperSize) {
		m_iDeviceRecPaperSize = iDeviceRecPaperSize;
	}

    /**
     * 自動電源ＯＦＦ設定のゲッタ関数です。
     * @return int 自動電源ＯＦＦ設定
     * @see	#setDeviceAutoPowerOff(int)
     */
	public synchronized int getDeviceAutoPowerOff() {
		return m_iDeviceAutoPowerOff;
	}

    /**
     * 自動電源ＯＦＦ設定のセッタ関数です。
     * @param iDeviceAutoPowerOff	自動電源ＯＦＦ設定
     * @see		#getDeviceAutoPowerOff()
    */
	public synchronized void setDeviceAutoPowerOff(int iDeviceAutoPowerOff) {
		m_iDeviceAutoPowerOff = iDeviceAutoPowerOff;
	}

    /**
     * 鮮明度設定のゲッタ関数です。
     * @return int 鮮明度設定
     * @see	#setDeviceSharpnessWith(int)
     */
	public synchronized int getDeviceSharpnessWith() {
		return m_iDeviceSharpnessWith;
	}

    /**
     * 鮮明度設定のセッタ関数です。
     * @param iDeviceSharpnessWith	鮮明度設定
     * @see		#getDeviceSharpnessWith()
     */
	public synchronized void setDeviceSharpnessWith(int iDeviceSharpnessWith) {
		m_iDeviceSharpnessWith = iDeviceSharpnessWith;
	}

    /**
     * 通信インタフェース種別のゲッタ関数です。
     * @return int 通信インタフェース種別
     * @see	#setDeviceImageCommType(int)
     */
	public synchronized int getDeviceImageCommType() {
		return m_iDeviceImageCommType;
	}

    /**
     * 通信インタフェース種別のセッタ関数です。
     * @param iDeviceImageCommType	通信インタフェース種別
     * @see		#getDeviceImageCommType()
    */
	public synchronized void setDeviceImageCommType(int iDeviceImageCommType) {
		m_iDeviceImageCommType = iDeviceImageCommType;
	}

    /**
     * ファームIDのゲッタ関数です。
     * @return int ファームID
     * @see		#setFirmID(int)
     */
	public synchronized int getFirmID() {
		return m_iFirmID;
	}

    /**
    * ファームIDのセッタ関数です。
    * @param iFirmID ファームID
    * @see		#getFirmID()
    */
	public synchronized void setFirmID(int iFirmID) {
		m_iFirmID = iFirmID;
	}

    /**
     * デバイスIDのゲッタ関数です。
     * @return	int	デバイスID
     * @see		#setDeviceID(int)
     */
	public synchronized int getDeviceID() {
		return m_iDeviceID;
	}

    /**
     * デバイスIDのセッタ関数です。
     * @param iDeviceID	デバイスID
     * @see		#getDeviceID()
     */
	public synchronized void setDeviceID(int iDeviceID) {
		m_iDeviceID = iDeviceID;
	}

    /**
     * タイプIDのゲッタ関数です。
     * @return int タイプID
     * @see		#setTypeID(int)
    */
    public synchronized int getTypeID() {
        return m_iTypeID;
    }

    /**
     * タイプIDのセッタ関数です。
     * @param iTypeID タイプID
     * @see		#getTypeID()
    */
	public synchronized void setTypeID(int iTypeID) {
		m_iTypeID = iTypeID;
	}

    /**
     * カスタムIDのゲッタ関数です。
     * @return  int	カスタムID
     * @see		#setCustomID(int)
    */
    public synchronized int getCustomID() {
        return m_iCustomID;
    }

    /**
     * カスタムIDのセッタ関数です。
     * @param iCustomID カスタムID
     * @see		#getCustomID()
    */
	public synchronized void setCustomID(int iCustomID) {
		m_iCustomID = iCustomID;
	}

    /**
     * デバイスバージョン番号のゲッタ関数です。
     * @return long デバイスバージョン番号
     * @see		#setTypeInfo(long)
    */
    public synchronized long getTypeInfo() {
        // The field is a long but starts at Integer.MIN_VALUE, so an unset value reads as
        // -2147483648, not as Long.MIN_VALUE.
        return m_lTypeInfo;
    }

    /**
     * デバイスバージョン番号のセッタ関数です。
     * @param lTypeInfo	デバイスバージョン番号
     * @see		#getTypeInfo()
    */
	public synchronized void setTypeInfo(long lTypeInfo) {
		m_lTypeInfo = lTypeInfo;
	}

    /**
     * ファームバージョンのゲッタ関数です。
     * @return String ファームバージョン
     * @see		#setFirmVersion(String)
    */
    public synchronized String getFirmVersion() {
        // Returns null until setFirmVersion has been called; the same holds for the boot version,
        // maker name, device name and serial number.
        return m_strFirmVersion;
    }

    /**
     * ファームバージョンのセッタ関数です。
     * @param strFirmVersion ファームバージョン
     * @see		#getFirmVersion()
    */
	public synchronized void setFirmVersion(String strFirmVersion) {
		m_strFirmVersion = strFirmVersion;
	}

    /**
     * ブートバージョンのゲッタ関数です。
     * @return String ブートバージョン
     * @see		#setBootVersion(String)
    */
    public synchronized String getBootVersion() {
        return m_strBootVersion;
    }

    /**
     * ブートバージョンのセッタ関数です。
     * @param strBootVersion ブートバージョン
     * @see		#getBootVersion()
    */
	public synchronized void setBootVersion(String strBootVersion) {
		m_strBootVersion = strBootVersion;
	}

    /**
     * メーカー名のゲッタ関数です。
     * @return String メーカー名
     * @see		#setManufacturerName(String)
    */
    public synchronized String getManufacturerName() {
        return m_strManufacturerName;
    }

    /**
     * メーカー名のセッタ関数です。
     * @param strManufacturerName メーカー名
     * @see		#getManufacturerName()
    */
	public synchronized void setManufacturerName(String strManufacturerName) {
		m_strManufacturerName = strManufacturerName;
	}

    /**
     * 機種名のゲッタ関数です。
     * @return String 機種名
     * @see		#setDeviceName(String)
    */
    public synchronized String getDeviceName() {
        return m_strDeviceName;
    }

    /**
     * 機種名のセッタ関数です。
     * @param strDeviceName	機種名
     * @see		#getDeviceName()
    */
	public synchronized void setDeviceName(String strDeviceName) {
		m_strDeviceName = strDeviceName;
	}

    /**
     * プリンタのシリアルNoのゲッタ関数です。
     * @return String プリンタのシリアルNo
     * @see		#setSerialNo(String)
    */
    public synchronized String getSerialNo() {
        return m_strSerialNo;
    }

    /**
     * プリンタのシリアルNoのセッタ関数です。
     * @param strSerialNo プリンタのシリアルNo
     * @see		#getSerialNo()
    */
	public synchronized void setSerialNo(String strSerialNo) {
		m_strSerialNo = strSerialNo;
	}

    /**
     * メモリスイッチのゲッタ関数です。
     * @return m_abyCurrentMemorySwitchの値のクローンを返します
     * @see		#setMemorySwitch(byte[][])
    */
	public synchronized byte[][] getMemorySwitch() {
		// clone() on a two-dimensional array copies only the outer array, so each row is cloned
		// too; a caller changing the returned bytes does not change the held switches.
		byte [][] abyReturn = m_abyCurrentMemorySwitch.clone();
		for (int i = 0; i < m_abyCurrentMemorySwitch.length; i++)
		{
			abyReturn[i] = m_abyCurrentMemorySwitch[i].clone();
		}
		return abyReturn;
	}

    /**
     * メモリースイッチのセッタ関数です。
     * @param byteMemorySwitch	メモリスイッチ（複製して保持します）
     * @see		#getMemorySwitch()
    */
	public synchronized void setMemorySwitch(byte[][] byteMemorySwitch) {
		// The argument is copied row by row so the caller can keep changing its own array. The
		// shape comes from the argument as is and is not fixed at 8 by 8. A null array or a null
		// row throws NullPointerException before anything is stored, leaving the old switches in
		// place.
		byte [][] abyMemorySwitch = byteMemorySwitch.clone();
		for (int i = 0; i < byteMemorySwitch.length; i++)
		{
			abyMemorySwitch[i] = byteMemorySwitch[i].clone();
		}
		m_abyCurrentMemorySwitch = abyMemorySwitch;
	}

    /**
     * スリップ機能情報のゲッタ関数です。
     * @return int スリップ機能情報を返します
     * @see		#setSlipFunction(int)
    */
	public synchronized int getSlipFunction() {
		return m_iSlipFunction;
	}

    /**
     * スリップ機能情報のセッタ関数です。
     * @param iSlipFunction 設定するスリップ機能情報
     * @see		#getSlipFunction()
    */
	public synchronized void setSlipFunction(int iSlipFunction) {
		m_iSlipFunction = iSlipFunction;
	}

    /**
     * 指定のスリップ機能をサポートしているか確認を行います。
     * @param iFunction	確認するスリップ機能
     * @return boolean	サポートしている場合：true、サポートしていない場合：false
     * @see		#addSlipFunction(int)
     * @see		#removeSlipFunction(int)
    */
	public synchronized boolean checkSlipFunction(int iFunction) {
		// True only when every bit of iFunction is set. For example, with 0x06 held, 0x02 gives
		// true and 0x03 gives false. A mask of 0 always gives true. Before any set, the held
		// Integer.MIN_VALUE has the sign bit set, so checking 0x80000000 gives true.
		return (m_iSlipFunction & iFunction) == iFunction;
	}

    /**
     * 指定のスリップ機能を追加します。
     * @param iFunction	追加するスリップ機能
     * @see		#removeSlipFunction(int)
     * @see		#checkSlipFunction(int)
    */
	public synchronized void addSlipFunction(int iFunction) {
		// Bits are OR-ed in, so adding the same bit twice has no further effect. Added to the
		// initial Integer.MIN_VALUE the sign bit stays: adding 64 gives 0x80000040.
		m_iSlipFunction = m_iSlipFunction | iFunction;
	}

    /**
     * 指定のスリップ機能を削除します。
     * @param iFunction	削除するスリップ機能
     * @see		#addSlipFunction(int)
     * @see		#checkSlipFunction(int)
    */
    public synchronized void removeSlipFunction(int iFunction) {
        // Only the bits in iFunction are cleared; for example, 0x46 with 0x06 removed becomes
        // 0x40.
        m_iSlipFunction = m_iSlipFunction & (~iFunction);
    }

    /**
     * 拡張機能情報のゲッタ関数です。
     * @return int m_iOtherFunctionの値を返します
     * @see		#setOtherFunction(int)
    */
	public synchronized int getOtherFunction() {
		return m_iOtherFunction;
	}

    /**
     * 拡張機能のセッタ関数です。
     * @param iOtherFunction	設定する拡張機能情報
     * @see		#getOtherFunction()
    */
	public synchronized void setOtherFunction(int iOtherFunction) {
		m_iOtherFunction = iOtherFunction;
	}

    /**
     * 指定の拡張機能をサポートしているか確認を行います。
     * @param iFunction	確認する拡張機能
     * @return boolean	サポートしている場合：true、サポートしていない場合：false
     * @see		#addOtherFunction(int)
     * @see		#removeOtherFunction(int)
    */
	public synchronized boolean checkOtherFunction(int iFunction) {
		// Same all-bits rule as checkSlipFunction: every bit of iFunction must be present, and a
		// mask of 0 always gives true.
		return (m_iOtherFunction & iFunction) == iFunction;
	}

    /**
     * 指定の拡張機能を追加します。
     * @param iFunction	追加する拡張機能
     * @see		#removeOtherFunction(int)
     * @see		#checkOtherFunction(int)
    */
	public synchronized void addOtherFunction(int iFunction) {
		// OR-ed like addSlipFunction; on an unset value the sign bit of Integer.MIN_VALUE remains
		// in the result.
		m_iOtherFunction = m_iOtherFunction | iFunction;
	}

    /**
     * 指定の拡張機能を削除します。
     * @param iFunction	削除する拡張機能
     * @see		#addOtherFunction(int)
     * @see		#checkOtherFunction(int)
    */
    public synchronized void removeOtherFunction(int iFunction) {
        // Clears only the given bits; removing a bit that is not set leaves the value unchanged.
        m_iOtherFunction = m_iOtherFunction & (~iFunction);
    }

}
