/*
 * Holds the configuration values for one cash drawer: pin, pulse on and off times in milliseconds,
 * pulse step, timeouts, printer init and analyzer class names, and several flags. Each value has a
 * plain getter and setter that store and return it unchanged, with no range checks. The two pulse
 * times are the exception: they are stored in milliseconds, and getOnTime and getOffTime turn them
 * into pulse-step units clamped to a range at read time. equals compares those unit values instead
 * of the raw times, and clone builds a fresh instance by copying every field through the setters.
 */
package jp.co.calvanor.upos.core.v1_14_0001.drw;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * 
 *  概要
 *  ・キャッシュドロワの構成設定値を保持する。
 * 
 *  メンバ一覧
 *  m_iPinNumber            : Drawerピン番号
 *  m_iOnTime               : 幅ミリ秒単位
 *  m_iOffTime              : ミリ秒単位
 *  m_iOpenPulseLevel       : オープン時のパルスレベル(1/2)
 *  m_iWaitOpenTimeout      : OpenDrawer()メソッドがオープン状態になるまで待つ時間
 *  m_bForceSendSupport     : TCP再送時同一データの送信可否の選択
 *  m_iPulsStep             : パルスのミリ秒ステップ値
 *  m_bStatusMultiDrawerDetect : m_bDrawerOpenはstatusUpdateEventを用いるかの選択
 *  m_strPrinterName        : Printer プロダクトID文字列
 *  m_strPrinterInitClassName : プリンタ初期化クラス名
 *  m_strPrinterInitAssemName : プリンタ初期化クラスアセンブリ名
 *  m_strPrinterAnalyzerClassName: AnalyzerClassName
 *  m_strPrinterAnalyzerAssemName: AnalyzerAssemName
 *  m_iXmlInitThreadTime    : 初期化、書き込み系のスレッド情報 Threadクラスに指定する
 *  m_iXmlInitializeResponseTimeout : 初期化スレッドウィンドウタイムアウト値
 *  m_iMemorySwitch         : メモリスイッチ高速化のための設定値
 *  m_bSupportStatistics    : Statisticsの部分対応選択
 *  m_strExceptionClassName : ExceptionComponentクラス名
 * 
 */
public class CashDrawerSettingsStruct extends CommonStruct {
    //------------------------------------------------------------------------
    //      メンバ変数
    //------------------------------------------------------------------------
    // Drawerピン番号
    private int     m_iPinNumber            = 0;
    // 幅ミリ秒
    private int     m_iOnTime               = 100;
    // ミリ秒
    private int     m_iOffTime              = 400;
    // オープン時のパルスレベル(1/2)
    private int     m_iOpenPulseLevel       = 1;
    // オープンするまでのOpenDrawer()メソッドの待ち時間
    private int     m_iWaitOpenTimeout      = 5000;
    // TCP再送時同一データの送信可否の選択
    private boolean m_bForceSendSupport     = false;
    // パルスステップ
    private int     m_iPulsStep             = 100;
    // m_bDrawerOpenの選択
    protected boolean m_bStatusMultiDrawerDetect = false;
    // Printerプロダクト文字列
    private String  m_strPrinterName        = "";
    // 初期化クラス名
    private String  m_strPrinterInitClassName = "";
    // 初期化クラスアセンブリ名
    private String  m_strPrinterInitAssemName = "";
    // AnalyzerClassName
    private String  m_strPrinterAnalyzerClassName = "";
    // AnalyzerAssemName
    private String  m_strPrinterAnalyzerAssemName = "";
    // 初期化、書き込み系のスレッド情報
    private int     m_iXmlInitThreadTime    = 1000;
    // 初期化スレッドウィンドウタイムアウト値
    private int     m_iXmlInitializeResponseTimeout = 1000;
    // メモリスイッチ高速化のための1バイト情報
    private int     m_iMemorySwitch = 0;
    // Statisticsの部分対応選択
    protected boolean m_bSupportStatistics = false;
    // ExceptionComponentクラス名
    protected String m_strExceptionClassName = null;
    //------------------------------------------------------------------------
    //      publicメソッド群
    //------------------------------------------------------------------------
    // m_iPinNumber用
    public int getPinNumber() {
        return m_iPinNumber;
    }
    /**
     * Stored as given; no check that the pin number matches a real drawer pin.
     */
    public void setPinNumber(int iPinNumber) {
        m_iPinNumber = iPinNumber;
    }
    // m_iOnTime用
    // パルスステップで割った値を範囲内に丸めて返す
    public int getOnTime(boolean bRealTime) {
        // Float arithmetic keeps the fraction, so the division can be rounded rather than
        // truncated.
        float   fSetTime = m_iOnTime;
        int     iValue = 0;

        // With the defaults, 100 ms on-time and 100 ms step give 1.0; 250 ms with a 100 ms step
        // gives 2.5.
        fSetTime /= m_iPulsStep;
        // Math.round rounds half up, so 2.5 becomes 3. A zero step makes the quotient Infinity,
        // which rounds to Integer.MAX_VALUE and is then clamped to the upper bound. A zero time
        // with a zero step gives NaN, which rounds to 0 and is then raised to 1.
        iValue = Math.round(fSetTime);

        // Both branches floor the result at 1 unit, so a positive pulse is always returned. The
        // real-time branch caps at 8 and the UnifiedPOS branch caps at 255.
        if (bRealTime) {
            // 処理系のsleep()用の時間(最大：8msec)
            if (iValue < 1)        { iValue = 1; }
            else if (iValue > 8)   { iValue = 8; }
        }
        else {
            // UnifiedPOSの値(最大255unit)を保障する
            if (iValue < 1)        { iValue = 1; }
            else if (iValue > 255) { iValue = 255; }
        }
        return iValue;
    }
    /**
     * Milliseconds are stored raw and divided only when read. A later setPulseStep therefore
     * changes what getOnTime returns for the same stored value.
     */
    public void setOnTime(int iOnTime) {
        m_iOnTime = iOnTime;
    }
    // m_iOffTime用
    // bRealTimeがfalseの場合のみ、パルスステップで割った値を範囲内に丸めて返す
    public int getOffTime(boolean bRealTime) {
        float   fSetTime = m_iOffTime;
        // When bRealTime is true the conversion below is skipped, so this 0 is the result. Unlike
        // getOnTime, there is no real-time value for the off time.
        int     iValue = 0;

        if (!bRealTime) {
            // With the defaults, 400 ms off-time and 100 ms step give 4 units. 30 ms would round
            // to 0 and be raised to 1.
            fSetTime /= m_iPulsStep;
            iValue = Math.round(fSetTime);

            // UnifiedPOSの値(最大255unit)を保障する
            if (iValue < 1)        { iValue = 1; }
            else if (iValue > 255) { iValue = 255; }
        }
        return iValue;
    }
    /**
     * Raw milliseconds, converted by getOffTime using the step in effect at read time.
     */
    public void setOffTime(int iOffTime) {
        m_iOffTime = iOffTime;
    }
    // m_iOpenPulseLevel用
    public int getOpenPulseLevel() {
        return m_iOpenPulseLevel;
    }
    public void setOpenPulseLevel(int iLevel) {
        m_iOpenPulseLevel = iLevel;
    }
    // m_iWaitOpenTimeout用
    // ミリ秒単位
    public int getWaitOpenTimeout() {
        return m_iWaitOpenTimeout;
    }
    /**
     * Milliseconds; stored without validation, so zero or negative values pass through unchanged.
     */
    public void setWaitOpenTimeout(int iTimeout) {
        m_iWaitOpenTimeout = iTimeout;
    }
    // m_bForceSendSupport用
    public boolean getForceSendSupport() {
        return m_bForceSendSupport;
    }
    public void setForceSendSupport(boolean bSupport) {
        m_bForceSendSupport = bSupport;
    }
    // m_bStatusMultiDrawerDetect用
    public boolean getStatusMultiDrawerDetect() {
        return m_bStatusMultiDrawerDetect;
    }
    public void setStatusMultiDrawerDetect(boolean bSupport) {
        m_bStatusMultiDrawerDetect = bSupport;
    }
    // m_strPrinterName用
    public String getPrinterName() {
        return m_strPrinterName;
    }
    public void setPrinterName(String strPrinterName) {
        m_strPrinterName = strPrinterName;
    }
    // m_strPrinterInitClassName用
    public String getPrinterInitClassName() {
        return m_strPrinterInitClassName;
    }
    public void setPrinterInitClassName(String strClassName) {
        m_strPrinterInitClassName = strClassName;
    }
    // m_strPrinterInitAssemName用
    public String getPrinterInitAssemName() {
        return m_strPrinterInitAssemName;
    }
    public void setPrinterInitAssemName(String strAssemName) {
        m_strPrinterInitAssemName = strAssemName;
    }
    // m_strPrinterAnalyzerClassName用
    public String getPrinterAnalyzerClassName() {
        return m_strPrinterAnalyzerClassName;
    }
    public void setPrinterAnalyzerClassName(String strClassName) {
        m_strPrinterAnalyzerClassName = strClassName;
    }
    // m_strPrinterAnalyzerAssemName用
    public String getPrinterAnalyzerAssemName() {
        return m_strPrinterAnalyzerAssemName;
    }
    public void setPrinterAnalyzerAssemName(String strAssemName) {
        m_strPrinterAnalyzerAssemName = strAssemName;
    }
    // パルスステップ
    public int getPulseStep() {
        return m_iPulsStep;
    }
    /**
     * This step is the divisor for both getOnTime and getOffTime, so it changes both unit results.
     */
    public void setPulseStep(int iStep) {
        m_iPulsStep = iStep;
    }
    // 初期化、書き込み系のスレッド情報 Threadクラスに指定するミリ秒
    public int getInitThreadTime() {
        return m_iXmlInitThreadTime;
    }
    public void setInitThreadTime(int iTime) {
        m_iXmlInitThreadTime = iTime;
    }

    // 初期化スレッドウィンドウタイムアウト値
    public int getInitResponseTimeout() {
        return m_iXmlInitializeResponseTimeout;
    }
    public void setInitResponseTimeout(int iTimeout) {
        this.m_iXmlInitializeResponseTimeout = iTimeout;
    }
    // メモリスイッチ高速化のための1バイト情報
    public int getMemorySwitch() {
        return m_iMemorySwitch;
    }
    /**
     * Stored as a full int; the one-byte meaning in the field comment is not enforced by any
     * masking here.
     */
    public void setMemorySwitch(int iSwitch) {
        m_iMemorySwitch = iSwitch;
    }
    // Statisticsの部分対応選択
    public boolean getSupportStatistics() {
        return m_bSupportStatistics;
    }
    public void setSupportStatistics(boolean bSupport) {
        m_bSupportStatistics = bSupport;
    }
    // ExceptionComponentクラス名用
    public String getExceptionClassName() {
        return m_strExceptionClassName;
    }
    /**
     * Unlike the printer name fields, which default to an empty string, this one defaults to null,
     * and setting null is allowed.
     */
    public void setExceptionClassName(String strClassName) {
        m_strExceptionClassName = strClassName;
    }
    //------------------------------------------------------------------------
    //      CommonStruct継承メソッドのオーバーライド
    //------------------------------------------------------------------------
    public boolean equals(Object object) {
        // A null argument is rejected before the cast below.
        if (object == null) { return false; }
        // The raw-millisecond time getters are excluded from the inherited comparison. They need a
        // boolean argument, and the time fields are compared by their unit values below instead.
        String[] astrIgnore = {"getOnTime", "getOffTime"};
        boolean bRet = equals(object, astrIgnore);
        CashDrawerSettingsStruct objCompare = (CashDrawerSettingsStruct)object;
        // Times count as equal when they round to the same number of units. For example, on-times
        // of 100 ms and 140 ms with a 100 ms step both give 1, so the two structs compare equal
        // even though their stored milliseconds differ.
        if (objCompare.getOnTime(false) != getOnTime(false))   { bRet = false; }
        if (objCompare.getOffTime(false) != getOffTime(false)) { bRet = false; }
        return bRet;
    }
    public Object clone(){
        // A new default instance is filled through the setters rather than copied from this
        // object's memory. Any field added to this class must also be added to this list, or the
        // clone keeps its default value.
        CashDrawerSettingsStruct objNewInstance = new CashDrawerSettingsStruct();
        // The times are copied in raw milliseconds together with the step, so the clone's unit
        // values match the original's.
        objNewInstance.setOffTime(this.m_iOffTime);
        objNewInstance.setOnTime(this.m_iOnTime);
        objNewInstance.setOpenPulseLevel(this.m_iOpenPulseLevel);
        objNewInstance.setPulseStep(this.m_iPulsStep);
        objNewInstance.setPinNumber(this.m_iPinNumber);
        objNewInstance.setForceSendSupport(this.m_bForceSendSupport);
        objNewInstance.setWaitOpenTimeout(this.m_iWaitOpenTimeout);
        objNewInstance.setStatusMultiDrawerDetect(this.m_bStatusMultiDrawerDetect);
        objNewInstance.setPrinterAnalyzerAssemName(this.m_strPrinterAnalyzerAssemName);
        objNewInstance.setPrinterAnalyzerClassName(this.m_strPrinterAnalyzerClassName);
        objNewInstance.setPrinterInitAssemName(this.m_strPrinterInitAssemName);
        objNewInstance.setPrinterInitClassName(this.m_strPrinterInitClassName);
        objNewInstance.setPrinterName(this.m_strPrinterName);
        objNewInstance.setInitResponseTimeout(this.m_iXmlInitializeResponseTimeout);
        objNewInstance.setInitThreadTime(this.m_iXmlInitThreadTime);
        objNewInstance.setMemorySwitch(this.m_iMemorySwitch);
        objNewInstance.setSupportStatistics(this.m_bSupportStatistics);
        // The exception class name is copied as a reference, including null. Strings are
        // immutable, so the copy cannot affect the original.
        objNewInstance.setExceptionClassName(this.m_strExceptionClassName);
        return objNewInstance;
    }
}
