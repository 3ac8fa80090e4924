/*
 * Holds the settings for one cash drawer: the pin number, the pulse on and off times in
 * milliseconds, the pulse level, the open-wait timeout, the printer and class-name strings, the
 * init timings, the memory switch and two flags. Most accessors store and return values unchanged.
 * The on and off getters are the exception: they divide the stored milliseconds by the pulse step,
 * round, and clamp when read, so a later change to the step alters their results. equals compares
 * the two timings by their converted values and leaves the rest to the inherited comparison, while
 * clone copies each field here through its setter.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.drw;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * CashDrawer固有パラメータクラス
 */
public class CashDrawerSettingsStruct extends CommonStruct
{
    /**
     * Stored as given with no range check; nothing in this class clamps or validates it.
     */
    private int m_iPinNumber = 0;
    /**
     * Kept in raw milliseconds; the default of 100 at the default step of 100 reads back as 1
     * step.
     */
    private int m_iOnTime = 100;
    /**
     * Raw milliseconds; the default of 400 at a step of 100 reads back as 4 steps when not in
     * real-time mode.
     */
    private int m_iOffTime = 400;
    private int m_iOpenPulseLevel = 1;
    private int m_iWaitOpenTimeout = 5000;
    private boolean m_bForceSendSupport = false;
    /**
     * Divisor for both timing getters; it is read at call time, so setting it after the times
     * still changes their results.
     */
    private int m_iPulsStep = 100;

    protected boolean m_bStatusMultiDrawerDetect = false;
    private String m_strPrinterName = "";
    private String m_strPrinterInitClassName = "";
    private String m_strPrinterInitAssemName = "";
    private String m_strPrinterAnalyzerClassName = "";
    private String m_strPrinterAnalyzerAssemName = "";
    private int m_iXmlInitThreadTime = 1000;
    private int m_iXmlInitializeResponseTimeout = 1000;
    private int m_iMemorySwitch = 0;

    protected boolean m_bSupportStatistics = false;

    /**
     * Unlike the other strings, which start empty, this one starts as null until
     * setExceptionClassName is called.
     */
    protected String m_strExceptionClassName = null;

    /**
     * ピンナンバーを取得する
     * @return int
     */
    public int getPinNumber() {
        return m_iPinNumber;
    }

    /**
     * ピンナンバーを設定する
     * @param iPinNumber 設定するピンナンバー
     */
    public void setPinNumber(int iPinNumber) {
        m_iPinNumber = iPinNumber;
    }

    /**
     * 開状態時間を取得する。 <p>
     * 開状態時間の値を、m_iPulsStepで除算して
     * 四捨五入した数値を返す。<p>
     * ただし、結果は以下の範囲に収める。<p>
     *      bRealTime == true の場合　1～8<br>
     *      bRealTime == false の場合 1～255<p>
     * @param  bRealTime 戻り値を換算
     * @return 開状態時間
     */
    public int getOnTime(boolean bRealTime) {
        // The division is done in float so that the fraction survives to Math.round; integer
        // division would truncate 250/100 to 2, but here it becomes 2.5 and rounds to 3.
        float fSetTime = m_iOnTime;
        // With a step of 0 the quotient is infinite, or NaN when the time is also 0; Math.round
        // turns these into Integer.MAX_VALUE or 0, and the clamps below then give the maximum or
        // 1.
        fSetTime /= (float)m_iPulsStep;

        // ms単位で保持しているため、参照段階でMIN/MAXを決める
        int iValue = Math.round(fSetTime);

        // Real-time mode allows only 1 to 8 steps, so an on time of 1200 ms at step 100 gives 12,
        // which is clamped to 8.
        if (bRealTime == true)
        {
            if ( iValue < 1 )
            {
                iValue = 1;
            }
            else if ( iValue > 8 )
            {
                iValue = 8;
            }
        }
        else
        {
            // Zero or negative results, for example from a negative time or step, are raised to 1,
            // so the getter never returns 0 here.
            if ( iValue < 1 )
            {
                iValue = 1;
            }
            else if ( iValue > 255 )
            {
                iValue = 255;
            }
        }

        return (iValue);
    }

    /**
     * 開状態時間を設定する
     * @param iOnTime 設定する開状態時間
     */
    public void setOnTime(int iOnTime) {
        m_iOnTime = iOnTime;
    }

    /**
     * 閉状態時間を取得する。 <p>
     * 閉状態時間の値を、m_iPulsStepで除算して
     * 四捨五入した数値を1～255の範囲に収めて返す。<p>
     * bRealTime == true の場合、本メソッドの戻り値は0で固定とする。
     * @param bRealTime <true>にセットすると、0固定した値を返す。
     * @return 計算した閉状態時間
     */
    public int getOffTime(boolean bRealTime) {

        float fSetTime = m_iOffTime;
        int iValue = 0;

        // In real-time mode the off time is not converted at all and is always reported as 0,
        // whatever the stored value or step.
        if (bRealTime != false)
        {
            iValue = 0;
        }
        else
        {
            // Same float-then-round conversion as getOnTime; 400 ms at step 100 gives 4, and 30 ms
            // gives 0.3, which rounds to 0 and is raised to 1.
            fSetTime /= (float)m_iPulsStep;
            // ms単位で保持しているため、参照段階でMIN/MAXを決める
            iValue = Math.round(fSetTime);

            if ( iValue < 1 )
            {
                iValue = 1;
            }
            else if ( iValue > 255 )
            {
                iValue = 255;
            }
        }
        return (iValue);
    }

    /**
     * 閉状態時間を設定する
     * @param iOffTime 設定する閉状態時間
     */
    public void setOffTime(int iOffTime) {
        m_iOffTime = iOffTime;
    }

    /**
     * 起動パルスレベルを取得する
     * @return パルスレベル
     */
    public int getOpenPulseLevel() {
        return m_iOpenPulseLevel;
    }

    /**
     * 起動パルスレベルを設定する
     * @param iLevel 設定する起動パルスレベル
     */
    public void setOpenPulseLevel(int iLevel)
    {
        m_iOpenPulseLevel = iLevel;
    }

    /**
     * 開閉センサーのタイムアウト時間を取得する
     * @return 開閉時間
     */
    public int getWaitOpenTimeout() {
        return m_iWaitOpenTimeout;
    }

    /**
     * 開閉センサーのタイムアウト時間を設定する
     * @param iTimeout  開閉センサーのタイムアウト時間
     */
    public void setWaitOpenTimeout(int iTimeout) {
        m_iWaitOpenTimeout = iTimeout;
    }

    /**
     * ForceSend対応を取得する
     * @return ForceSendをサポートするか
     */
    public boolean getForceSendSupport() {
        return m_bForceSendSupport;
    }

    /**
     * ForceSend対応を設定する
     * @param bSupport ForceSendをサポートするか
     */
    public void setForceSendSupport(boolean bSupport)
    {
        m_bForceSendSupport = bSupport;
    }

    /**
     * MultiDrawerDetectのステータス対応を取得する
     *
     * @return 対応の場合はtrue
     */
    public boolean getStatusMultiDrawerDetect() {
        return (m_bStatusMultiDrawerDetect);
    }

    /**
     * MultiDrawerDetectのステータス対応を設定する
     *
     * @param bSupport 対応の場合はtrue
     */
    public void setStatusMultiDrawerDetect(boolean bSupport) {
        m_bStatusMultiDrawerDetect = bSupport;
    }

    /**
     * プリンタ名を取得する
     * @return プリンタ名
     */
    public String getPrinterName() {
        return (m_strPrinterName);
    }

    /**
     * プリンタ名を設定する
     * @param strPrinterName
     */
    public void setPrinterName(String strPrinterName) {
        m_strPrinterName = strPrinterName;
    }

    /**
     * クラス文字列を取得する
     * @return クラス文字列
     */
    public String getPrinterInitClassName() {
        return m_strPrinterInitClassName;
    }

    /**
     * クラス文字列を設定する
     * @param strClassName
     */
    public void setPrinterInitClassName(String strClassName) {
        m_strPrinterInitClassName = strClassName;
    }

    /**
     * アセンブリ文字列を取得する
     * @return アセンブリ文字列
     */
    public String getPrinterInitAssemName() {
        return m_strPrinterInitAssemName;
    }

    /**
     * アセンブリ文字列を設定する
     * @param strAssemName
     */
    public void setPrinterInitAssemName(String strAssemName) {
        m_strPrinterInitAssemName = strAssemName;
    }

    /**
     * クラス文字列を取得する
     * @return クラス文字列
     */
    public String getPrinterAnalyzerClassName() {
        return m_strPrinterAnalyzerClassName;
    }

    /**
     * クラス文字列を設定する
     * @param strClassName
     */
    public void setPrinterAnalyzerClassName(String strClassName) {
        m_strPrinterAnalyzerClassName = strClassName;
    }

    /**
     * アセンブリ文字列を取得する
     * @return アセンブリ文字列
     */
    public String getPrinterAnalyzerAssemName() {
        return m_strPrinterAnalyzerAssemName;
    }

    /**
     * アセンブリ文字列を設定する
     * @param strAssemName
     */
    public void setPrinterAnalyzerAssemName(String strAssemName) {
        m_strPrinterAnalyzerAssemName = strAssemName;
    }

    /**
     * パルスステップを取得する
     * On/OffTimeの換算に使用する
     * @return iStep 取得したパルスステップ
     */
    public int getPulseStep() {
        return (m_iPulsStep);
    }

    /**
     * パルスステップを設定する
     * @param iStep
     */
    public void setPulseStep(int iStep) {
        // This setter does not check for zero or negative values; those cases fall through to the
        // clamping in the timing getters.
        m_iPulsStep = iStep;
    }

    /**
     * XMLで指定された時間を設定する
     * @param iTime 読み込んだ時間を設定する
     */
    public void setInitThreadTime(int iTime) {
        m_iXmlInitThreadTime = iTime;
    }

    /**
     * XMLで指定された時間を取得する
     * @return 時間
     */
    public int getInitThreadTime()
    {
        return (m_iXmlInitThreadTime);
    }

    /**
     * XMLで指定されたInit用受信待ち時間を設定する
     * @param iTimeout 読み込んだ受信待ち時間を設定する
     */
    public void setInitResponseTimeout(int iTimeout) {
        m_iXmlInitializeResponseTimeout = iTimeout;
    }

    /**
     * Init用受信待ちタイムアウト時間を取得する
     * @return 待ち時間
     */
    public int getInitResponseTimeout() {
        return (m_iXmlInitializeResponseTimeout);
    }

    /**
     * メモリスイッチを設定する
     * @param iSwitch 読み込んだメモリスイッチを設定する
     */
    public void setMemorySwitch(int iSwitch) {
        m_iMemorySwitch = iSwitch;
    }

    /**
     * メモリスイッチを取得する
     * @return メモリスイッチ
     */
    public int getMemorySwitch()
    {
        return (m_iMemorySwitch);
    }

    /**
     * Statistics対応・未対応フラグを設定する
     * @param bSupport 対応の場合はtrue
     */
    public void setSupportStatistics(boolean bSupport) {
        m_bSupportStatistics = bSupport;
    }

    /**
     * Statistics対応・未対応フラグを取得する
     * @return 対応の場合はtrue
     */
    public boolean getSupportStatistics()
    {
        return (m_bSupportStatistics);
    }

    /**
     * 拡張例外のクラス名を設定する
     *
     * @param strClassName [in] 拡張例外のクラス名
     */
    public void setExceptionClassName( String strClassName ) {
        m_strExceptionClassName = strClassName;
    }

    /**
     * 拡張例外のクラス名を取得する
     *
     * @return String 拡張例外のクラス名を返す
     */
    public String getExceptionClassName() {
        return (m_strExceptionClassName);
    }

    /**
     * オブジェクトの内容を比較する
     * @param    object 比較するオブジェクト
     * @return true  一致する
     *         false 一致しない
     */
    @Override
    public boolean equals(Object object) {
        // A null argument is rejected here, before it reaches the inherited comparison or the cast
        // below.
        if (object == null) {
            return(false);
        }
        // OnTimeとOffTimeは共通処理の比較から除外する
        String[] astrIgnore = {"getOnTime", "getOffTime"};
        // The inherited comparison is told to skip the two timing getters by name, because they
        // take a flag argument and are compared separately below.
        boolean bRet = equals(object, astrIgnore);

        // OnTimeとOffTimeは換算後の値で個別に比較する
        CashDrawerSettingsStruct objCompare = (CashDrawerSettingsStruct)object;
        // The timings are compared after conversion, so raw values that round to the same step
        // count match: 100 ms and 140 ms at step 100 both read as 1.
        if (objCompare.getOnTime(false) != this.getOnTime(false))
        {
            bRet = false;
        }
        // Either mismatch forces the result to false even if the inherited comparison passed; a
        // match here never turns a false result back to true.
        if (objCompare.getOffTime(false) != this.getOffTime(false))
        {
            bRet = false;
        }
        return bRet;
    }

    /**
     * オブジェクトの複製を行う。
     * @return クローンオブジェクト
     */
    @Override
    public Object clone() {
        // A fresh instance is built instead of calling super.clone, so only the fields set below
        // are carried over; a field added to this class must also be added here, or the copy keeps
        // its default.
        CashDrawerSettingsStruct objNewInstance = new CashDrawerSettingsStruct();
        // The raw milliseconds and the step are copied, not the converted values, so the copy's
        // getters return the same results as the source.
        objNewInstance.setOffTime(m_iOffTime);
        objNewInstance.setOnTime(m_iOnTime);
        objNewInstance.setOpenPulseLevel(m_iOpenPulseLevel);
        objNewInstance.setPulseStep(m_iPulsStep);
        objNewInstance.setPinNumber(m_iPinNumber);
        objNewInstance.setForceSendSupport(m_bForceSendSupport);
        objNewInstance.setWaitOpenTimeout(m_iWaitOpenTimeout);
        objNewInstance.setStatusMultiDrawerDetect(m_bStatusMultiDrawerDetect);
        objNewInstance.setPrinterAnalyzerAssemName(m_strPrinterAnalyzerAssemName);
        objNewInstance.setPrinterAnalyzerClassName(m_strPrinterAnalyzerClassName);
        objNewInstance.setPrinterInitAssemName(m_strPrinterInitAssemName);
        objNewInstance.setPrinterInitClassName(m_strPrinterInitClassName);
        objNewInstance.setPrinterName(m_strPrinterName);
        objNewInstance.setInitResponseTimeout(m_iXmlInitializeResponseTimeout);
        objNewInstance.setInitThreadTime(m_iXmlInitThreadTime);
        objNewInstance.setMemorySwitch(m_iMemorySwitch);
        objNewInstance.setSupportStatistics(m_bSupportStatistics);
        objNewInstance.setExceptionClassName(m_strExceptionClassName);
        // The string fields are copied by reference; this is harmless because Java strings are
        // immutable.
        return objNewInstance;
    }
}
