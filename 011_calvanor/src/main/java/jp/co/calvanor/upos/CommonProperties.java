package jp.co.calvanor.upos;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * <p>UPOS共通のプロパティクラス</p>
 */
public class CommonProperties
{
	/*
	==========================================
	    Common private variables                
	==========================================
	*/
	private String m_strCheckHealthText = "";
	private boolean m_bClaimed = false;
	private static String ver = "";
    private static String param = "";
		
	private boolean m_bDeviceEnabled = false;
	private boolean m_bFreezeEvents = false;
	/**
	 * Initial values here must match reset(). DataEventEnabled is the only flag that starts as
	 * true.
	 */
	private int m_iState = jpos.JposConst.JPOS_S_CLOSED;
	private int m_iCapPowerReporting = jpos.JposConst.JPOS_PR_NONE;
	private int m_iPowerNotify = jpos.JposConst.JPOS_PN_DISABLED;
	private int m_iPowerState = jpos.JposConst.JPOS_PS_UNKNOWN;
	private boolean m_bAutoDisable = false;
	private int m_iDataCount = 0;
	private boolean m_bDataEventEnabled = true;
	private int m_iOutputID = 0;
	private boolean m_bCapStatisticsReporting = false;
	private boolean m_bCapUpdateStatistics = false;
	private boolean m_bCapUpdateFirmware = false;
	private boolean m_bCapCompareFirmwareVersion = false;
		
	/*
	==========================================
	    Common constructor                  
	==========================================
	*/
	/**
	 * インスタンスを生成する(CommonProperties)。
	 */
	public CommonProperties()
	{
	}
	
	/*
	==========================================
	     Common public function              
	==========================================
	*/
	/**
	 * プロパティをすべて初期値にリセットする。
	 */
	public void reset()
	{
		// This restores exactly the field initialiser values, and the two lists must be kept in
		// step. The static ver and param are not touched, so they survive resets.
		m_strCheckHealthText = "";
		m_bClaimed = false;
		m_bDeviceEnabled = false;
		m_bFreezeEvents = false;
		m_iState = jpos.JposConst.JPOS_S_CLOSED;
		m_iCapPowerReporting = jpos.JposConst.JPOS_PR_NONE;
		m_iPowerNotify = jpos.JposConst.JPOS_PN_DISABLED;
		m_iPowerState = jpos.JposConst.JPOS_PS_UNKNOWN;
		m_bAutoDisable = false;
		m_iDataCount = 0;
		m_bDataEventEnabled = true;
		m_iOutputID = 0;
		m_bCapStatisticsReporting = false;
		m_bCapUpdateStatistics = false;
		m_bCapUpdateFirmware = false;
		m_bCapCompareFirmwareVersion = false;
    }
	
	/**
	 * CMM/UPOS Java 共通部分のバージョン情報 を取得する。
	 * @return バージョン情報
	 */
	public static String getUposVersion()
	{
		// ver is static and shared by every instance. Each call overwrites it with the current
		// getVersionInfo() value instead of caching the first one.
		ver = getVersionInfo();
		return ver;
	}
		
	/**
	 * 自己診断 ステートメントをセットする。
	 * @param strCheckHealthText	自己診断ステートメント
	 */
	public void setCheckHealthText(String strCheckHealthText)
	{
		m_strCheckHealthText = strCheckHealthText;
	}
	
	/**
	 * 自己診断 ステートメントを取得する。
	 * @return 自己診断 ステートメント
	 */
	public String getCheckHealthText()
	{
		return m_strCheckHealthText;
	}
	
	/**
	 * 占有 状態をセットする。
	 * @param bClaimed	占有状態
	 */
	public void setClaimed(boolean bClaimed)
	{
		m_bClaimed = bClaimed;
	}
	
	/**
	 * 占有 状態を取得する。
	 * @return 占有状態 状態
	 */
	public boolean getClaimed()
	{
		return m_bClaimed;
	}
	
	/**
	 * 有効 状態をセットする。
	 * @param bDeviceEnabled	有効状態
	 */
	public void setDeviceEnabled(boolean bDeviceEnabled)
	{
		m_bDeviceEnabled = bDeviceEnabled;
	}
	
	/**
	 * 有効 状態を取得する。
	 * @return 有効状態 状態
	 */
	public boolean getDeviceEnabled()
	{
		return m_bDeviceEnabled;
	}

	/**
	 * イベント非同期状態のモードをセットする。
	 * @param bFreezeEvents	イベント非同期状態のモード
	 */
	public void setFreezeEvents(boolean bFreezeEvents)
	{
		m_bFreezeEvents = bFreezeEvents;
	}
	
	/**
	 * イベント非同期状態のモードを取得する。
	 * @return イベント非同期状態のモード
	 */
	public boolean getFreezeEvents()
	{
		return m_bFreezeEvents;
	}
	
	/**
	 * デバイスの状態をセットする。
	 * @param iState	デバイスの状態
	 */
	public void setState(int iState)
	{
		// There is no range check and any int is stored, so callers must pass a JposConst state
		// value.
		m_iState = iState;
	}
	
	/**
	 * デバイスの状態を取得する。
	 * @return デバイスの状態
	 */
	public int getState()
	{
		return m_iState;
	}
	
	/**
	 * パワーレポート機能をセットする。
	 * @param iCapPowerReporting	パワーレポート機能の状態
	 */
	public void setCapPowerReporting(int iCapPowerReporting)
	{
		m_iCapPowerReporting = iCapPowerReporting;
	}
	
	/**
	 * パワーレポート機能を取得する。
	 * @return パワーレポート機能の状態
	 */
	public int getCapPowerReporting()
	{
		return m_iCapPowerReporting;
	}
	
	/**
	 * パワーレポート　ステータスをセットする。
	 * @param iPowerNotify	パワーレポート　ステータス
	 */
	public void setPowerNotify(int iPowerNotify)
	{
		m_iPowerNotify = iPowerNotify;
	}
	
	/**
	 * パワーレポート　ステータスを取得する。
	 * @return パワーレポート　ステータス
	 */
	public int getPowerNotify()
	{
		return m_iPowerNotify;
	}
	
	/**
	 * パワーステータスをセットする。
	 * @param iPowerState	パワーステータス
	 */
	public void setPowerState(int iPowerState)
	{
		m_iPowerState = iPowerState;
	}
	
	/**
	 * パワーステータスを取得する。
	 * @return パワーステータス
	 */
	public int getPowerState()
	{
		return m_iPowerState;
	}
	
	/**
	 * 自動無効化モードをセットする。
	 * @param bAutoDisable	自動無効化モード
	 */
	public void setAutoDisable(boolean bAutoDisable)
	{
		m_bAutoDisable = bAutoDisable;
	}
	
	/**
	 * 自動無効化モードを取得する。
	 * @return 自動無効化モード
	 */
	public boolean getAutoDisable()
	{
		return m_bAutoDisable;
	}
	
	/**
	 * データイベントを受信したときのデータ有効カウントをセットする。
	 * @param iDataCount	データ有効カウント
	 */
	public void setDataCount(int iDataCount)
	{
		m_iDataCount = iDataCount;
	}
	
	/**
	 * データイベントを受信したときのデータ有効カウントを取得する。
	 * @return データ有効カウント
	 */
	public int getDataCount()
	{
		return m_iDataCount;
	}
	
	/**
	 * DataEvent を発生するためのステータスフラグ状態をセットする。
	 * @param bDataEventEnabled	DataEvent を発生するためのステータスフラグ状態
	 */
	public void setDataEventEnabled(boolean bDataEventEnabled)
	{
		m_bDataEventEnabled = bDataEventEnabled;
	}
	
	/**
	 * DataEvent を発生するためのステータスフラグ状態を取得する。
	 * @return DataEvent を発生するためのステータスフラグ状態
	 */
	public boolean getDataEventEnabled()
	{		
		return m_bDataEventEnabled;
	}
	
	/**
	 * 出力ID（output-ID）の値をセットする。
	 * @param iOutputID	出力IDの値
	 */
	public void setOutputID(int iOutputID)
	{
		m_iOutputID = iOutputID;
	}
	
	/**
	 * 出力ID（output-ID）の値を取得する。
	 * @return 出力IDの値
	 */
	public int getOutputID()
	{
		return m_iOutputID;
	}
	
	/**
	 * ステータス情報の報告機能の状態をセットする。
	 * @param bCapStatisticsReporting	ステータス情報の報告機能の状態
	 */
	public void setCapStatisticsReporting(boolean bCapStatisticsReporting)
	{
		m_bCapStatisticsReporting = bCapStatisticsReporting;
	}
	
	/**
	 * ステータス情報の報告機能の状態を取得する。
	 * @return ステータス情報の報告機能の状態
	 */
	public boolean getCapStatisticsReporting()
	{
		return m_bCapStatisticsReporting;
	}
	
	/**
	 * ステータス情報更新機能の状態をセットする。
	 * @param bCapUpdateStatistics	ステータス情報更新機能の状態
	 */
	public void setCapUpdateStatistics(boolean bCapUpdateStatistics)
	{
		m_bCapUpdateStatistics = bCapUpdateStatistics;
	}
	
	/**
	 * ステータス情報更新機能の状態を取得する。
	 * @return ステータス情報更新機能の状態
	 */
	public boolean getCapUpdateStatistics()
	{
		return m_bCapUpdateStatistics;
	}
	
	/**
	 * ファームウェア更新機能の状態をセットする。
	 * @param bCapUpdateFirmware	ファームウェア更新機能の状態
	 */
	public void setCapUpdateFirmware(boolean bCapUpdateFirmware)
	{
		m_bCapUpdateFirmware = bCapUpdateFirmware;
	}
	
	/**
	 * ファームウェア更新機能の状態を取得する。
	 * @return ファームウェア更新機能の状態
	 */
	public boolean getCapUpdateFirmware()
	{
		return m_bCapUpdateFirmware;
	}
	
	/**
	 * ファームウェアバージョン比較機能の状態をセットする。
	 * @param bCapCompareFirmwareVersion	ファームウェアバージョン比較機能の状態
	 */
	public void setCapCompareFirmwareVersion(boolean bCapCompareFirmwareVersion)
	{
		m_bCapCompareFirmwareVersion = bCapCompareFirmwareVersion;
	}
	
	/**
	 * ファームウェアバージョン比較機能の状態を取得する。
	 * @return ファームウェアバージョン比較機能の状態
	 */
	public boolean getCapCompareFirmwareVersion()
	{
		return m_bCapCompareFirmwareVersion;
	}
	
    /**
	 * UPOS 仕様のバージョン情報を取得する。
	 * @return バージョン情報
	 */
	public static String getVersionInfo()
	{		
		return CommonService.m_strUPOSSpec;
	}
	
    /**
     * ini file の spec 行を読み込む
     * @param strFilename ini file 名
     * @return spec の値
     */
    private static String load(String strFilename)
    {
        FileReader objStream = null;
        String m_version = "";
        try
        {
            // A missing file is swallowed and yields "", the same result as a file that lacks the
            // key.
            objStream = new FileReader(strFilename);
            m_version = load(objStream);
        }
        catch (FileNotFoundException fnfe)
        {
        }
        finally
        {
            if (objStream != null)
            {
                try
                {
                    objStream.close();
                }
                catch (IOException ioe)
                {
                }
            }
        }
        return m_version;
    }

    /**
     * ini file の spec 行を読み込む
     * @param objStream   ini file のリーダー
     * @return spec の値（複数ある場合は最後の値）
     */
    private static String load(FileReader objStream)
    {
        BufferedReader objReader = null;
        String specVersion = "";

        try
        {
            objReader = new BufferedReader(objStream);

            String strLine;
            while ((strLine = objReader.readLine()) != null) 
            {
                // Blank or whitespace-only lines are skipped. '#' marks a comment only in the
                // first column, so "  # Upos.Spec_c=1" is still parsed as a key line.
                if (strLine.trim().length() == 0 || strLine.charAt(0) == '#') 
                {
                    continue;
                }
                int iIndex;
                // Lines without '=' are ignored rather than treated as errors.
                if ((iIndex = strLine.indexOf('=')) == -1) 
                {
                    continue;
                }
                // Key and value are split at the first '=' only, and both are trimmed. So
                // "Upos.Spec_c = 1.14=a " yields "1.14=a". The key match is case-sensitive.
                String strKey = strLine.substring(0, iIndex).trim();
                if (strKey.equals("Upos.Spec_c"))
                {
                    // There is no break, so a later matching line overwrites an earlier one and
                    // the last occurrence wins.
                    specVersion = strLine.substring(iIndex + 1).trim();
                }
            }
        }
        catch (IOException ieo)
        {
        }
        finally
        {
            if (objReader != null)
            {
                try
                {
                    // Closing the BufferedReader also closes the FileReader handed in, so the
                    // caller's later close has no further effect.
                    objReader.close();
                }
                catch (IOException ioe)
                {
                }
            }
        }
        // If a read error stops the loop, whatever value was found before it is returned. If none
        // was found, the result is "".
        return specVersion;
    }
}
