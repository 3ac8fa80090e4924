/*
 * Holds the common UPOS control properties of one device as plain fields with getters and setters,
 * and each setter stores its value without checks. reset returns every instance field to its
 * declared starting value. The UPOS version comes from CommonService.m_strUPOSSpec through
 * getVersionInfo, and getUposVersion stores it in a static field shared by all instances. Two
 * private load methods read a key=value text file and pick out the Upos.Spec_c entry.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jpos.JposConst;

/**
 * コントロールの汎用Property情報を保持するクラス。<br>
 * 
 * 
 */
public class CommonProperties
{
	/* CheckHealthTextを保持 */
	private String m_strCheckHealthText = "";		// モデル上のチェック ヘルス テキストを保持
	private boolean m_bClaimed = false;				// モデルの占有状態 
	/**
	 * Static, so each getUposVersion call overwrites it for every instance; reset does not touch
	 * it.
	 */
	private static String ver = "";					// UPOS バージョン情報 
	private static String param = ""; 
	
	/* ここまでは、モデル共通 */
	
	/* 各モデルで必要の場合のみに、設定する値 */
	private boolean m_bDeviceEnabled = false;	// モデルの有効状態    
	private boolean m_bFreezeEvents = false;		// モデルのイベント凍結状態 
	/**
	 * Starts in the closed state, and reset puts it back there.
	 */
	private int		m_iState = JposConst.JPOS_S_CLOSED;				// モデルの基本状態を保持 
	private int		m_iCapPowerReporting = 0;	// モデルのパワーレポート状態を保持 
	private int		m_iPowerNotify = JposConst.JPOS_PN_DISABLED;			// PowerNotifyプロパティ
	private int		m_iPowerState = JposConst.JPOS_PS_UNKNOWN;		// PowerStateプロパティ
	private boolean m_bAutoDisable = false;		// モデルの自動無効のフラグ 
	private int		m_iDataCount = 0;			// モデルの入力データのカウント数を保持
	/**
	 * Defaults to true, unlike the other flags, and reset restores true.
	 */
	private boolean m_bDataEventEnabled = true;	// データイベントの有効フラグ
	private int		m_iOutputID = 0;			// 出力用のID
	private boolean m_bCapStatisticsReporting = false;	// 統計レポート可能
	private boolean m_bCapUpdateStatistics = false;	// 統計情報の更新
	private boolean m_bCapUpdateFirmware = false;	// ファームウェアの更新
	private boolean m_bCapCompareFirmwareVersion = false;	// ファームウェアのバージョンの比較
	
	
/**
	* Deviceのプロパティ情報を初期化する。<br>
	* 
	*/
	public void reset()
	{
		/* 初期かされるPropertyを元に戻す。*/
		m_strCheckHealthText = "";
		// Every instance field gets the same value as in its declaration, so a reset object
		// matches a new one. The static version fields are left alone.
		m_bClaimed = false;
		m_bDeviceEnabled = false;
		m_bFreezeEvents = false;
		m_iState = JposConst.JPOS_S_CLOSED;
		m_iCapPowerReporting = 0;
		m_iPowerNotify = JposConst.JPOS_PN_DISABLED;
		m_iPowerState = JposConst.JPOS_PS_UNKNOWN;
		m_bAutoDisable = false;
		m_iDataCount = 0;
		m_bDataEventEnabled = true;
		m_iOutputID = 0;
		m_bCapStatisticsReporting = false;
		m_bCapUpdateStatistics = false;
		m_bCapUpdateFirmware = false;
		m_bCapCompareFirmwareVersion = false;
		
	}

	/*
	* Methodname:       getUposVersion
	* Description:      Uposバージョンの取得
	* Parameters:       なし
	* return:           UPOSのバージョン（String)
	*/
	public static String getUposVersion()
	{
		// Reads the current value on each call instead of reusing ver, so a change to
		// CommonService.m_strUPOSSpec shows up on the next call.
		ver = getVersionInfo();
		return ver;
	}
	
	
	/**
	* CheckHealthTextプロパティを設定する。<br>
	* 
	* @param strCheckHealthText CheckHealthTextプロパティ
	*/
	/*  以下setter,getterはGet/SetPropertyがサポートするプロパティのみのアクセスのみ */	
	public void setCheckHealthText( String strCheckHealthText )
	{
		// Stored as given, null included, with no length or content check.
		m_strCheckHealthText = strCheckHealthText;
	}

	/**
	* CheckHealthTextプロパティ値を返す。<br>
	* 
	* @return CheckHealthTextプロパティの値
	*/
	public String getCheckHealthText()
	{
		return m_strCheckHealthText;
	}
		
	/**
	* Claimedプロパティを設定する。<br>
	* 
	* @param bClaimed Claimedプロパティ
	*/
	public void setClaimed( boolean bClaimed )
	{
		m_bClaimed = bClaimed;
	}

	/**
	* Claimedプロパティ値を返す。<br>
	* 
	* @return Claimedプロパティの値
	*/
	public boolean getClaimed()
	{
		return m_bClaimed;
	}
		
	/**
	* DeviceEnabledプロパティを設定する。<br>
	* 
	* @param bDeviceEnabled DeviceEnabledプロパティ
	*/
	public void setDeviceEnabled( boolean bDeviceEnabled )
	{
		m_bDeviceEnabled = bDeviceEnabled;
	}

	/**
	* DeviceEnabledプロパティ値を返す。<br>
	* 
	* @return DeviceEnabledプロパティの値
	*/
	public boolean getDeviceEnabled()
	{
		return m_bDeviceEnabled;
	}

	/**
	* FreezeEventsプロパティを設定する。<br>
	* 
	* @param bFreezeEvents FreezeEventsプロパティ
	*/
	public void setFreezeEvents( boolean bFreezeEvents )
	{
		m_bFreezeEvents = bFreezeEvents;
	}

	/**
	* FreezeEventsプロパティ値を返す。<br>
	* 
	* @return FreezeEventsプロパティの値
	*/
	public boolean getFreezeEvents()
	{
		return m_bFreezeEvents;
	}
	
	/**
	* Stateプロパティを設定する。<br>
	* 
	* @param iState Stateプロパティ
	*/
	public void setState( int iState )
	{
		// Any int is accepted; nothing here checks it against the JposConst state values.
		m_iState = iState;
	}

	/**
	* Stateプロパティ値を返す。<br>
	* 
	* @return Stateプロパティの値
	*/
	public int getState()
	{
		return m_iState;
	}
	
	/**
	* CapPowerReportingプロパティを設定する。<br>
	* 
	* @param iCapPowerReporting CapPowerReportingプロパティ
	*/
	public void setCapPowerReporting( int iCapPowerReporting )
	{
		m_iCapPowerReporting = iCapPowerReporting;
	}

	/**
	* CapPowerReportingプロパティ値を返す。<br>
	* 
	* @return CapPowerReportingプロパティの値
	*/
	public int getCapPowerReporting()
	{
		return m_iCapPowerReporting;
	}
	
	/**
	* PowerNotifyプロパティ値を設定する。<br>
	* 
	* @param iPowerNotify PowerNotifyプロパティ
	*/
	public void setPowerNotify( int iPowerNotify )
	{
		m_iPowerNotify = iPowerNotify;
	}

	/**
	* PowerNotifyプロパティ値を返す<br>
	* 
	* @return PowerNotifyプロパティの値
	*/
	public int getPowerNotify()
	{
		return m_iPowerNotify;
	}
	
	/**
	* PowerStateプロパティ値を設定する。<br>
	* 
	* @param iPowerState PowerStateプロパティ
	*/
	public void setPowerState( int iPowerState )
	{
		m_iPowerState = iPowerState;
	}

	/**
	* PowerStateプロパティ値を返す<br>
	* 
	* @return PowerStateプロパティの値
	*/
	public int getPowerState()
	{
		return m_iPowerState;
	}
	
	/**
	* AutoDisableプロパティを設定する。<br>
	* 
	* @param bAutoDisable AutoDisableプロパティ
	*/
	public void setAutoDisable( boolean bAutoDisable )
	{
		m_bAutoDisable = bAutoDisable;
	}

	/**
	* AutoDisableプロパティ値を返す。<br>
	* 
	* @return AutoDisableプロパティの値
	*/
	public boolean getAutoDisable()
	{
		return m_bAutoDisable;
	}
	
	/**
	* DataCountプロパティ値を設定する。<br>
	* 
	* @param iDataCount DataCountプロパティ
	*/
	public void setDataCount( int iDataCount )
	{
		// The count changes only through this setter and reset; nothing in this class increments
		// it.
		m_iDataCount = iDataCount;
	}

	/**
	* DataCountプロパティ値を返す<br>
	* 
	* @return DataCountプロパティの値
	*/
	public int getDataCount()
	{
		return m_iDataCount;
	}
	
	/**
	* DataEventEnabledプロパティ値を設定する。<br>
	* 
	* @param bDataEventEnabled DataEventEnabledプロパティ
	*/
	public void setDataEventEnabled( boolean bDataEventEnabled )
	{
		m_bDataEventEnabled = bDataEventEnabled;
	}

	/**
	* DataEventEnabledプロパティ値を返す<br>
	* 
	* @return DataEventEnabledプロパティの値
	*/
	public boolean getDataEventEnabled()
	{
		return m_bDataEventEnabled;
	}
	/**
	* OutputIDプロパティ値を設定する<br>
	* 
	* @param iOutputID OutputIDプロパティの値
	*/
	public void setOutputID( int iOutputID )
	{
		// Plain store; callers supply every ID value, since no counter here advances it.
		m_iOutputID = iOutputID;
	}

	/**
	* OutputIDプロパティ値を返す<br>
	* 
	* @return OutputIDプロパティの値
	*/
	public int getOutputID()
	{
		return m_iOutputID;
	}
	/**
	* CapStatisticsReportingプロパティ値を設定する<br>
	* 
	* @param bCapStatisticsReporting CapStatisticsReportingプロパティの値
	*/
	public void setCapStatisticsReporting( boolean bCapStatisticsReporting )
	{
		m_bCapStatisticsReporting = bCapStatisticsReporting;
	}
	/**
	* CapStatisticsReportingプロパティ値を返す<br>
	* 
	* @return CapStatisticsReportingプロパティの値
	*/
	public boolean getCapStatisticsReporting()
	{
		return m_bCapStatisticsReporting;
	}
	
	/**
	* CapUpdateStatisticsプロパティ値を設定する<br>
	* 
	* @param bCapUpdateStatistics CapUpdateStatisticsプロパティの値
	*/
	public void setCapUpdateStatistics( boolean bCapUpdateStatistics )
	{
		m_bCapUpdateStatistics = bCapUpdateStatistics;
	}
	/**
	* CapUpdateStatisticsプロパティ値を返す<br>
	* 
	* @return CapUpdateStatisticsプロパティの値
	*/
	public boolean getCapUpdateStatistics()
	{
		return m_bCapUpdateStatistics;
	}
	
	/**
	* CapUpdateFirmwareプロパティ値を設定する<br>
	* 
	* @param bCapUpdateFirmware CapUpdateFirmwareプロパティの値
	*/
	public void setCapUpdateFirmware( boolean bCapUpdateFirmware )
	{
		m_bCapUpdateFirmware = bCapUpdateFirmware;
	}
	/**
	* CapUpdateFirmwareプロパティ値を返す<br>
	* 
	* @return CapUpdateFirmwareプロパティの値
	*/
	public boolean getCapUpdateFirmware()
	{
		return m_bCapUpdateFirmware;
	}
	
	/**
	* CapCompareFirmwareVersionプロパティ値を設定する<br>
	* 
	* @param bCapCompareFirmwareVersion CapCompareFirmwareVersionプロパティの値
	*/
	public void setCapCompareFirmwareVersion( boolean bCapCompareFirmwareVersion )
	{
		m_bCapCompareFirmwareVersion = bCapCompareFirmwareVersion;
	}
	/**
	* CapCompareFirmwareVersionプロパティ値を返す<br>
	* 
	* @return CapCompareFirmwareVersionプロパティの値
	*/
	public boolean getCapCompareFirmwareVersion()
	{
		return m_bCapCompareFirmwareVersion;
	}
	
	// Publicメソッド(UPOSのバージョンを取得する)
	static public String getVersionInfo()
	{
		// Static and reads the field directly, so no instance is needed; unlike getUposVersion it
		// does not update ver.
		return CommonService.m_strUPOSSpec;
	}
	
	/**
	 * プロパティを読み込みます。
	 * @param strFilename
	 * @return Upos.Spec_cの値
	 */
	private static String load(String strFilename) {
		// The result is the empty string when the file cannot be opened or has no Upos.Spec_c
		// entry.
		FileReader objStream = null;
		String m_version = "";
		
		try {
			objStream = new FileReader(strFilename);
			m_version = load(objStream);
		} catch (FileNotFoundException e) {
			if (objStream != null) {
				try {
					objStream.close();
				} catch (IOException e1) {
				}
			}
		} finally {
			if (objStream != null) {
				try {
					objStream.close();
				} catch (IOException e) {
				}
			}
		}
		
		return m_version;
	}
	
	/**
	 * ストリームからプロパティを読み込みます。
	 * @param objStream
	 * @return Upos.Spec_cの値
	 */
	private static String load(FileReader objStream) {
		BufferedReader objReader = null;
		String strUposSpec = "";
		
		try {
			objReader = new BufferedReader(objStream);
			String strLine;

			while ((strLine = objReader.readLine()) != null) {
				// Blank lines and lines whose first character is '#' are skipped. A '#' after
				// leading spaces does not mark a comment, so such a line is parsed like any other.
				if (strLine.trim().length() == 0 || strLine.charAt(0) == '#') {
					continue;
				}
				int iIndex = strLine.indexOf('=');
				// Lines without '=' are skipped.
				if (iIndex == -1) {
					continue;
				}
				// The key is the text before the first '=', trimmed. For "Upos.Spec_c = abc" the
				// key is "Upos.Spec_c" and the value "abc"; any later '=' stays part of the value.
				String strKey = strLine.substring(0, iIndex).trim();
				if(strKey.equals("Upos.Spec_c")){
					// If the key appears more than once, the last value read wins.
					strUposSpec = strLine.substring(iIndex + 1).trim();
				}
			}
		} catch (IOException e) {
			// A read error ends the scan, and the value found before it, or the empty string, is
			// returned.
			if (objReader != null) {
				try {
					objReader.close();
				} catch (IOException e1) {
				}
			}
		} finally {
			if (objReader != null) {
				try {
					objReader.close();
				} catch (IOException e) {
				}
			}
		}
		
		return strUposSpec;
	}
}
