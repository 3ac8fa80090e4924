/*
 * Holds the common UPOS property values of one device service in plain fields, with a getter and a
 * setter for each and reset() to put them back to their initial values. Setters store values as
 * given, with no range or state checks, so any validation must be done by the caller. Static
 * helpers return the UPOS specification string held by CommonService. They can also read an
 * Upos.Spec_c entry from a key=value text file. No method is synchronised, so callers sharing an
 * instance across threads must coordinate access themselves.
 */
package jp.co.calvanor.upos;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jpos.JposConst;

public class CommonProperties {
	private String m_strCheckHealthText = ""; /* CheckHealthText プロパティ */
	private boolean m_bClaimed = false; /* Claimedプロパティ */
	/**
	 * Static value shared by all instances and overwritten on every getUposVersion call.
	 */
	private static String ver = ""; /* バージョン文字列 */
	private static String param = ""; /* プロパティ文字列 */
	// Device Control
	private boolean m_bDeviceEnabled = false; /* DeviceEnabled プロパティ */
	private boolean m_bFreezeEvents = false; /* FreezeEvents プロパティ */
	/**
	 * Starts closed; reset() sets it back to closed.
	 */
	private int m_iState = JposConst.JPOS_S_CLOSED; /* State プロパティ */
	// Device Capability
	private int m_iCapPowerReporting = 0; /* CapPowerReporting プロパティ */

	// Output Control
	private int m_iPowerNotify = JposConst.JPOS_PN_DISABLED; /* PowerNotify プロパティ */
	/**
	 * Stays unknown until a power state is set.
	 */
	private int m_iPowerState = JposConst.JPOS_PS_UNKNOWN; /* PowerState プロパティ */
	private boolean m_bAutoDisable = false; /* AutoDisable プロパティ */
	private int m_iDataCount = 0; /* DataCount プロパティ */
	/**
	 * Starts true, unlike the other boolean flags, and reset() sets it back to true.
	 */
	private boolean m_bDataEventEnabled = true; /* DataEventEnabled プロパティ */
	private int m_iOutputID = 0; /* OutputID プロパティ */

	// Output Capability
	private boolean m_bCapStatisticsReporting = false; /*
														 * CapStatisticsReporting
														 * プロパティ
														 */
	private boolean m_bCapUpdateStatistics = false; /*
													 * CapUpdateStatistics
													 * プロパティ
													 */
	private boolean m_bCapUpdateFirmware = false; /*
												 * CapUpdateFirmware
												 * プロパティ
												 */
	private boolean m_bCapCompareFirmwareVersion = false; /*
														 * CapCompareFirmwareVersion
														 * プロパティ
														 */

	// 各プロパティを初期化
	public void reset() {
		// Common Control
		m_strCheckHealthText = "";
		// Clears the claim together with the health-check text, so a reset instance reports that
		// nothing is claimed.
		m_bClaimed = false;
		// Device Control
		m_bDeviceEnabled = false;
		m_bFreezeEvents = false;
		// Returns the state to closed, as at construction, so the instance can be reused after a
		// close.
		m_iState = JposConst.JPOS_S_CLOSED;
		// Device Capability
		m_iCapPowerReporting = JposConst.JPOS_PR_NONE;

		// Output Control
		m_iPowerNotify = JposConst.JPOS_PN_DISABLED;
		m_iPowerState = JposConst.JPOS_PS_UNKNOWN;
		m_bAutoDisable = false;
		m_iDataCount = 0;
		// Restored to true, its initial value, not to false like the other flags.
		m_bDataEventEnabled = true;
		m_iOutputID = 0;

		// Output Capability
		m_bCapStatisticsReporting = false;
		m_bCapUpdateStatistics = false;
		m_bCapUpdateFirmware = false;
		m_bCapCompareFirmwareVersion = false;

	}
	
	/**
	 * UPOSのバージョンを返します。
	 * 
	 * @return　UPOSのバージョン
	 */
	public static String getUposVersion()
	{
		// Reads CommonService again on every call instead of relying on the cached static value,
		// so a changed specification string is picked up.
		ver	= getVersionInfo();
		return ver;
	}
	
	/***********************************************************************************/
	// Common Control
	/***********************************************************************************/
	/**
	 * CheckHealthTextプロパティの値を設定します。
	 * 
	 * @param strCheckHealthText
	 *            CheckHealthTextプロパティの値
	 */
	public void setCheckHealthText(String strCheckHealthText) {
		// Stored as given; null is accepted and is later returned by getCheckHealthText.
		m_strCheckHealthText = strCheckHealthText;
	}

	/**
	 * 現在デバイスとチェック中のデータを示す文字列を取得します。
	 * 
	 * @return CheckHealthTextプロパティの値
	 */
	public String getCheckHealthText() {
		return m_strCheckHealthText;
	}

	/**
	 * Claimedプロパティの値を設定します。
	 * 
	 * @param bClaimed
	 *            Claimedプロパティの値
	 */
	public void setClaimed(boolean bClaimed) {
		m_bClaimed = bClaimed;
	}

	/**
	 * 現在のClaim状態を取得します。
	 * 
	 * @return Claimedプロパティの値
	 */
	public boolean getClaimed() {
		return m_bClaimed;
	}

	/***********************************************************************************/
	// Device Control
	/***********************************************************************************/
	/**
	 * DeviceEnabledプロパティの値を設定します。
	 * 
	 * @param bDeviceEnabled
	 *            DeviceEnabledプロパティの値
	 */
	public void setDeviceEnabled(boolean bDeviceEnabled) {
		m_bDeviceEnabled = bDeviceEnabled;
	}

	/**
	 * 現在のEnable状態を取得します。
	 * 
	 * @return DeviceEnabledプロパティの値
	 */
	public boolean getDeviceEnabled() {
		return m_bDeviceEnabled;
	}

	/**
	 * FreezeEventsプロパティの値を設定します。
	 * 
	 * @param bFreezeEvents
	 *            FreezeEventsプロパティの値
	 */
	public void setFreezeEvents(boolean bFreezeEvents) {
		m_bFreezeEvents = bFreezeEvents;
	}

	/**
	 * イベント抑止状態を取得します。
	 * 
	 * @return FreezeEventsプロパティの値
	 */
	public boolean getFreezeEvents() {
		return m_bFreezeEvents;
	}

	/**
	 * Stateプロパティの値を設定します。
	 * 
	 * @param iState
	 *            Stateプロパティの値。
	 */
	public void setState(int iState) {
		// Any int is stored; callers are expected to pass JposConst state values.
		m_iState = iState;
	}

	/**
	 * 現在のデバイスの状況を取得します。
	 * 
	 * @return Stateプロパティの値
	 */
	public int getState() {
		return m_iState;
	}

	/***********************************************************************************/
	// Device Capability
	/***********************************************************************************/
	/**
	 * CapPowerReportingプロパティの値を設定します。
	 * 
	 * @param iCapPowerReporting
	 *            CapPowerReportingプロパティの値。
	 */
	public void setCapPowerReporting(int iCapPowerReporting) {
		m_iCapPowerReporting = iCapPowerReporting;
	}

	/**
	 * CapPowerReportingプロパティの値を取得します。
	 * 
	 * @return CapPowerReportingプロパティの値
	 */
	public int getCapPowerReporting() {
		return m_iCapPowerReporting;
	}

	/***********************************************************************************/
	// Output Control
	/***********************************************************************************/
	/**
	 * PowerNotifyプロパティの値を設定します。
	 * 
	 * @param iPowerNotify
	 *            PowerNotifyプロパティの値
	 */
	public void setPowerNotify(int iPowerNotify) {
		// Stored without checking it against CapPowerReporting.
		m_iPowerNotify = iPowerNotify;
	}

	/**
	 * Power状態をイベントまたは、ポーリングで受け取るかを取得します。
	 * 
	 * @return PowerNotifyプロパティの値
	 */
	public int getPowerNotify() {
		return m_iPowerNotify;
	}

	/**
	 * PowerStateプロパティの値を設定します。
	 * 
	 * @param iPowerState
	 *            PowerStateプロパティの値
	 */
	public void setPowerState(int iPowerState) {
		m_iPowerState = iPowerState;
	}

	/**
	 * 電源状態を取得します。
	 * 
	 * @return PowerStateプロパティの値
	 */
	public int getPowerState() {
		return m_iPowerState;
	}

	/**
	 * AutoDisableプロパティの値を設定します。
	 * 
	 * @param bAutoDisable
	 *            AutoDisableプロパティの値
	 */
	public void setAutoDisable(boolean bAutoDisable) {
		m_bAutoDisable = bAutoDisable;
	}

	/**
	 * 
	 * @return　AutoDisableプロパティの値
	 */
	public boolean getAutoDisable() {
		return m_bAutoDisable;
	}

	/**
	 * DataCountを設定します。
	 * 
	 * @param iDataCount
	 *            DataCountプロパティの値
	 */
	public void setDataCount(int iDataCount) {
		// Not clamped; a negative count is stored as is.
		m_iDataCount = iDataCount;
	}

	/**
	 * 
	 * @return　DataCountプロパティの値
	 */
	public int getDataCount() {
		return m_iDataCount;
	}

	/**
	 * DataEventEnabledプロパティの値を設定します。
	 * 
	 * @param bDataEventEnabled
	 *            DataEventEnabledプロパティの値
	 */
	public void setDataEventEnabled(boolean bDataEventEnabled) {
		m_bDataEventEnabled = bDataEventEnabled;
	}

	/**
	 * 
	 * @return DataEventEnabledプロパティの値
	 */
	public boolean getDataEventEnabled() {
		return m_bDataEventEnabled;
	}

	/**
	 * OutputIDプロパティの値を設定します。
	 * 
	 * @param iOutputID
	 *            OutputIDプロパティの値
	 */
	public void setOutputID(int iOutputID) {
		// Only stored here; this class never advances the ID by itself.
		m_iOutputID = iOutputID;
	}

	/**
	 * 
	 * @return OutputIDプロパティの値。
	 */
	public int getOutputID() {
		return m_iOutputID;
	}

	/***********************************************************************************/
	// Output Capability
	/***********************************************************************************/
	/**
	 * CapStatisticsReportingプロパティの値を設定します。
	 * 
	 * @param bCapStatisticsReporting
	 *            CapStatisticsReportingプロパティの値
	 */
	public void setCapStatisticsReporting(boolean bCapStatisticsReporting) {
		m_bCapStatisticsReporting = bCapStatisticsReporting;
	}

	/**
	 * 
	 * @return CapStatisticsReportingプロパティの値
	 */
	public boolean getCapStatisticsReporting() {
		return m_bCapStatisticsReporting;
	}

	/**
	 * CapUpdateStatisticsプロパティの値を設定します。
	 * 
	 * @param bCapUpdateStatistics
	 *            CapUpdateStatisticsプロパティの値。
	 */
	public void setCapUpdateStatistics(boolean bCapUpdateStatistics) {
		m_bCapUpdateStatistics = bCapUpdateStatistics;
	}

	/**
	 * 
	 * @return CapUpdateStatisticsプロパティの値
	 */
	public boolean getCapUpdateStatistics() {
		return m_bCapUpdateStatistics;
	}

	/**
	 * CapUpdateFirmwareプロパティの値を設定します。
	 * 
	 * @param bCapUpdateFirmware
	 *            CapUpdateFirmwareプロパティの値
	 */
	public void setCapUpdateFirmware(boolean bCapUpdateFirmware) {
		m_bCapUpdateFirmware = bCapUpdateFirmware;
	}

	/**
	 * 
	 * @return CapUpdateFirmwareプロパティの値
	 */
	public boolean getCapUpdateFirmware() {
		return m_bCapUpdateFirmware;
	}

	/**
	 * CapCompareFirmwareVersionプロパティの値を設定します。
	 * 
	 * @param bCapCompareFirmwareVersion
	 *            CapCompareFirmwareVersionプロパティの値
	 */
	public void setCapCompareFirmwareVersion(boolean bCapCompareFirmwareVersion) {
		m_bCapCompareFirmwareVersion = bCapCompareFirmwareVersion;
	}

	/**
	 * 
	 * @return　CapCompareFirmwareVersionプロパティの値
	 */
	public boolean getCapCompareFirmwareVersion() {
		return m_bCapCompareFirmwareVersion;
	}

	/**
	 * バージョン文字列を取得します。
	 * 
	 * @return String
	 */
	public static String getVersionInfo() {
		// Returns the static field held by CommonService at the time of the call, with no caching
		// in this class.
		return CommonService.m_strUPOSSpec;
	}

	// 設定ファイルロード
	@SuppressWarnings("unused")
	private static String load(String strFilename) {
		// Opens the named file, parses it, and closes the stream in the finally block. A missing
		// file gives an empty string, not an exception.
		FileReader objStream = null;

		String m_version = "";
		try {
			objStream = new FileReader(strFilename);
			// Hands the stream to the reader overload. That overload closes its BufferedReader,
			// which also closes this stream, and a second close on an already closed stream does
			// nothing.
			m_version = load(objStream);
		} catch (FileNotFoundException e) {
		} finally {
			if (objStream != null) {
				try {
					objStream.close();
				} catch (IOException ioe) {
				}
			}
		}
		return m_version;
	}

	// 設定読み込み
	private static String load(FileReader objStream) {
		// Scans key=value lines and returns the trimmed value of the last Upos.Spec_c entry. It
		// returns an empty string if there is no such entry or if reading fails before one is
		// found. For example, the lines # note, a blank line, Upos.Spec_c = abc and Other=x give
		// abc.
		BufferedReader objReader = null;

		String strLine;
		String strSpec = "";
		try {
			objReader = new BufferedReader(objStream);
			// 設定ファイル解析
			while ((strLine = objReader.readLine()) != null) {
				// Blank lines are skipped. A '#' marks a comment only when it is the very first
				// character, so an indented '#' line is parsed as data.
				if (strLine.trim().length() != 0) {
					if (strLine.charAt(0) == '#')
						continue;

					// Splits at the first '=' only, so a value may itself contain '='. Lines with
					// no '=' are ignored.
					int iIndex = strLine.indexOf('=');
					if (iIndex == -1)
						continue;

					// 文字列解析、keyの設定値取得
					String strKey = strLine.substring(0, iIndex).trim();

					// The key match is exact and case-sensitive after trimming, and each later
					// match overwrites strSpec.
					if (strKey.equals("Upos.Spec_c")) {
						strSpec = strLine.substring(iIndex + 1).trim();
					}
				}
			}
		} catch (IOException e) {
		} finally {
			if (objReader != null) {
				try {
					// Closing the BufferedReader also closes the FileReader it wraps.
					objReader.close();
				} catch (IOException ioe) {
				}
			}
		}
		// After an IOException partway through the file, the value found so far is returned.
		return strSpec;
	}
}
