/*
 * Keeps the common property values of one UPOS device in plain instance fields, each read and
 * written through a matching getter and setter with no checks. reset puts every field back to the
 * same value its initializer gives, so a reset object matches a new one. The static getUposVersion
 * reads the spec version through getVersionInfo from CommonService.m_strUPOSSpec and caches it in
 * the static ver. The two private load methods read a key=value text file and return the value of
 * its Upos.Spec_c key.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jpos.JposConst;

public class CommonProperties {
    //-----------------------------------------------------------------------
    //      CommonProperties
    //   共通プロパティを管理するクラス
    //-----------------------------------------------------------------------

    /**
     *  プロパティの宣言
     */
    /** ステータス詳細情報文字列 */
    private String  m_strCheckHealthText = "";
    /** Claimedプロパティ */
    private boolean m_bClaimed = false;
    /** DeviceEnabledプロパティ */
    private boolean m_bDeviceEnabled = false;
    /** FreezeEventsプロパティ */
    private boolean m_bFreezeEvents = false;
    /** Stateプロパティ */
    private int     m_iState = JposConst.JPOS_S_CLOSED;
    /** CapPowerReportingプロパティ */
    private int     m_iCapPowerReporting = 0;
    /** PowerNotifyプロパティ */
    private int     m_iPowerNotify = JposConst.JPOS_PN_DISABLED;
    /** PowerStateプロパティ */
    private int     m_iPowerState = JposConst.JPOS_PS_UNKNOWN;
    /** AutoDisableプロパティ */
    private boolean m_bAutoDisable = false;
    /** DataCountプロパティ */
    private int     m_iDataCount = 0;
    /** DataEventEnabledプロパティ */
    private boolean m_bDataEventEnabled = true;
    /** OutputIDプロパティ */
    private int     m_iOutputID = 0;
    /** CapStatisticsReportingプロパティ */
    private boolean m_bCapStatisticsReporting = false;
    /** CapUpdateStatisticsプロパティ */
    private boolean m_bCapUpdateStatistics = false;
    /** CapUpdateFirmwareプロパティ */
    private boolean m_bCapUpdateFirmware = false;
    /** CapCompareFirmwareVersionプロパティ */
    private boolean m_bCapCompareFirmwareVersion = false;

    /**
     * Static, so one value is shared by every CommonProperties instance; reset does not clear it,
     * and each getUposVersion call overwrites it.
     */
    private static String ver = "";
    private static String param = "";

    /**
     * コンストラクタ
     */
    public CommonProperties() {
    }

    // デバイスを初期化します
    public void reset() {
        // Each value here must match its field initializer above; if a default changes in one
        // place and not the other, a reset object and a new one will differ.
        m_strCheckHealthText = "";
        m_bClaimed = false;
        m_bDeviceEnabled = false;
        m_bFreezeEvents = false;
        m_iState = JposConst.JPOS_S_CLOSED;
        m_iCapPowerReporting = 0;
        m_iPowerNotify = JposConst.JPOS_PN_DISABLED;
        m_iPowerState = JposConst.JPOS_PS_UNKNOWN;
        m_bAutoDisable = false;
        m_iDataCount = 0;
        // DataEventEnabled is the only boolean whose default is true, so it is set back to true
        // here rather than false.
        m_bDataEventEnabled = true;
        m_iOutputID = 0;
        m_bCapStatisticsReporting = false;
        m_bCapUpdateStatistics = false;
        m_bCapUpdateFirmware = false;
        m_bCapCompareFirmwareVersion = false;
    }

    /**
     * Upos Versionの取得
     */
    public static String getUposVersion() {
        // The result of getVersionInfo is stored in the shared static ver before being returned,
        // so the last caller's value is what ver holds.
        ver = getVersionInfo();
        return ver;
    }

    // ステータス詳細情報文字列プロパティを設定します
    public void setCheckHealthText(String strCheckHealthText) {
        // The value is stored as given, so a null passed here is what getCheckHealthText returns
        // afterwards.
        m_strCheckHealthText = strCheckHealthText;
    }

    // ステータス詳細プロパティ文字列を取得します
    public String getCheckHealthText() {
        return m_strCheckHealthText;
    }

    // Claimedプロパティを設定します
    public void setClaimed(boolean bClaimed) {
        m_bClaimed = bClaimed;
    }

    // Claimedプロパティを取得します
    public boolean getClaimed() {
        return m_bClaimed;
    }

    // DeviceEnabledプロパティを設定します
    public void setDeviceEnabled(boolean bDeviceEnabled) {
        m_bDeviceEnabled = bDeviceEnabled;
    }

    // DeviceEnabledプロパティを取得します
    public boolean getDeviceEnabled() {
        return m_bDeviceEnabled;
    }

    // FreezeEventsプロパティを設定します
    public void setFreezeEvents(boolean bFreezeEvents) {
        m_bFreezeEvents = bFreezeEvents;
    }

    // FreezeEventsプロパティを取得します
    public boolean getFreezeEvents() {
        return m_bFreezeEvents;
    }

    // Stateプロパティを設定します
    public void setState(int iState) {
        // Any int is accepted; nothing checks that it is one of the JposConst state values.
        m_iState = iState;
    }

    // Stateプロパティを取得します
    public int getState() {
        return m_iState;
    }

    // CapPowerReportingプロパティを設定します
    public void setCapPowerReporting(int iCapPowerReporting) {
        m_iCapPowerReporting = iCapPowerReporting;
    }

    // CapPowerReportingプロパティを取得します
    public int getCapPowerReporting() {
        return m_iCapPowerReporting;
    }

    // PowerNotifyプロパティを設定します
    public void setPowerNotify(int iPowerNotify) {
        m_iPowerNotify = iPowerNotify;
    }

    // PowerNotifyプロパティを取得します
    public int getPowerNotify() {
        return m_iPowerNotify;
    }

    // PowerStateプロパティを設定します
    public void setPowerState(int iPowerState) {
        m_iPowerState = iPowerState;
    }

    // PowerStateプロパティを取得します
    public int getPowerState() {
        return m_iPowerState;
    }

    // AutoDisableプロパティを設定します
    public void setAutoDisable(boolean bAutoDisable) {
        m_bAutoDisable = bAutoDisable;
    }

    // AutoDisableプロパティを取得します
    public boolean getAutoDisable() {
        return m_bAutoDisable;
    }

    // DataCountプロパティを設定します
    public void setDataCount(int iDataCount) {
        m_iDataCount = iDataCount;
    }

    // DataCountプロパティを取得します
    public int getDataCount() {
        return m_iDataCount;
    }

    // DataEventEnabledプロパティを設定します
    public void setDataEventEnabled(boolean bDataEventEnabled) {
        m_bDataEventEnabled = bDataEventEnabled;
    }

    // DataEventEnabledプロパティを取得します
    public boolean getDataEventEnabled() {
        return m_bDataEventEnabled;
    }

    // OutputIDプロパティを設定します
    public void setOutputID(int iOutputID) {
        m_iOutputID = iOutputID;
    }

    // OutputIDプロパティを取得します
    public int getOutputID() {
        return m_iOutputID;
    }

    // CapStatisticsReportingプロパティを設定します
    public void setCapStatisticsReporting(boolean bCapStatisticsReporting) {
        m_bCapStatisticsReporting = bCapStatisticsReporting;
    }

    // CapStatisticsReportingプロパティを取得します
    public boolean getCapStatisticsReporting() {
        return m_bCapStatisticsReporting;
    }

    // CapUpdateStatisticsプロパティを設定します
    public void setCapUpdateStatistics(boolean bCapUpdateStatistics){
        m_bCapUpdateStatistics = bCapUpdateStatistics;
    }

    // CapUpdateStatisticsプロパティを取得します
    public boolean getCapUpdateStatistics(){
        return m_bCapUpdateStatistics;
    }

    // CapUpdateFirmwareプロパティを設定します
    public void setCapUpdateFirmware(boolean bCapUpdateFirmware) {
        m_bCapUpdateFirmware = bCapUpdateFirmware;
    }

    // CapUpdateFirmwareプロパティを取得します
    public boolean getCapUpdateFirmware() {
        return m_bCapUpdateFirmware;
    }

    // CapCompareFirmwareVersionプロパティを設定します
    public void setCapCompareFirmwareVersion(boolean bCapCompareFirmwareVersion){
        m_bCapCompareFirmwareVersion = bCapCompareFirmwareVersion;
    }

    // CapCompareFirmwareVersionプロパティを取得します
    public boolean getCapCompareFirmwareVersion(){
        return m_bCapCompareFirmwareVersion;
    }

  /**
   * ユポススペックのバージョンを取得します
   * @return  ユポススペックのバージョン
   */
  public static String getVersionInfo(){
    // Reads the static field of CommonService directly, so the result is whatever that field holds
    // at the time of the call, with no copy kept here.
    return CommonService.m_strUPOSSpec;
  }

    /**
     * Opens the named file and hands the reader to the overload below; a missing file is caught
     * and gives "", and an error on close is ignored.
     */
    private static String load(String strFilename) {
        String m_version = "";
        FileReader objStream = null;
        try {
            objStream = new FileReader(strFilename);
            // The inner load closes its BufferedReader, which also closes objStream, before the
            // finally block here tries to close objStream again.
            m_version = load(objStream);
        } catch (FileNotFoundException e) {
        } finally {
            if ( objStream != null ) {
                try {
                    objStream.close();
                } catch (IOException e) {
                }
            }
        }
        return m_version;
    }

    /**
     * Scans the lines in order and keeps the trimmed text after the first '=' on lines whose
     * trimmed key is exactly Upos.Spec_c; for example, "Upos.Spec_c = a=b" gives "a=b".
     */
    private static String load (FileReader objStream){
        String method = "";
        BufferedReader objReader = null;
        try {
            objReader = new BufferedReader(objStream);
            String strLine;

            // Reads until end of stream; if the key appears more than once, each later match
            // overwrites method, so the last one wins.
            while((strLine = objReader.readLine()) != null){
                // 空白文字のみの行、#が行の先頭についているコメント行は読み飛ばし

                if ( (strLine.trim().length() == 0) || (strLine.charAt(0) == '#') ) { continue; }

                int iIndex = strLine.indexOf('=');
                // A line with no '=' cannot hold a key/value pair and is skipped.
                if (iIndex == -1) { continue; }

                // キーパラメター文字列・ＥＤＣ識別子等文字列とパラメーター文字列を抽出
                String strKey = strLine.substring(0, iIndex).trim();

                // The comparison is exact and case-sensitive after trimming, so "upos.spec_c" or
                // "Upos.Spec_c2" does not match.
                if(strKey.equals("Upos.Spec_c")){
                    method = strLine.substring(iIndex + 1).trim();
                }
            }
        } catch (IOException e) {
        } finally {
            if ( objReader != null ) {
                try {
                    objReader.close();
                } catch (IOException e) {
                }
            }
        }
        // Returns "" when the key never appears; if an IOException stops the loop partway, it
        // returns whatever value was found before the failure.
        return method;
    }
}
