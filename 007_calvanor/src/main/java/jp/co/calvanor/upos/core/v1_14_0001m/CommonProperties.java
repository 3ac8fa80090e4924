/*
 * Holds the common JavaPOS property values of one device service, such as claim, enable, freeze,
 * state, power, data and capability flags, as plain fields behind getter and setter pairs. Setters
 * store whatever value they are given, with no range check and no cross-field validation, so
 * callers must keep values consistent with the JposConst codes. The constructor and reset assign
 * identical defaults, so any new field needs an entry in both. The static getUposVersion and
 * getVersionInfo return the spec string held in CommonService.m_strUPOSSpec; getUposVersion also
 * caches it in a static field shared by every instance.
 */
package jp.co.calvanor.upos.core.v1_14_0001m;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jpos.JposConst;

//#================================================================
//#
//# 共通Property 本体
//#
//#================================================================

public class CommonProperties
{
	//#================================================================
	//#
	//#	製品Property群
	//#
	//#================================================================

	private String  m_strCheckHealthText;

	/**
	 * Defaults to false and becomes true only through setClaimed; nothing here ties it to the
	 * state or enable fields.
	 */
	private boolean m_bClaimed;
	/**
	 * Overwritten by every getUposVersion call and shared by all instances, so it only holds the
	 * value from the latest call.
	 */
	private static String ver = "";
	private static String param = "";

	private boolean m_bDeviceEnabled;
	private boolean m_bFreezeEvents;
	/**
	 * Holds a JposConst JPOS_S_* state code; it starts as JPOS_S_CLOSED and returns to it on
	 * reset.
	 */
	private int     m_iState;

	/**
	 * The power fields take JposConst JPOS_PR_*, JPOS_PN_* and JPOS_PS_* codes; their defaults are
	 * no reporting, notify disabled and power state unknown.
	 */
	private int     m_iCapPowerReporting;
	private int     m_iPowerNotify;
	private int     m_iPowerState;

	private boolean m_bAutoDisable;
	/**
	 * Any int, including a negative one, is stored as given; it starts and resets to 0.
	 */
	private int     m_iDataCount;
	/**
	 * The only boolean property whose default is true, both in the constructor and in reset.
	 */
	private boolean m_bDataEventEnabled;
	private int     m_iOutputID;

	/**
	 * All four capability flags default to false and change only through their setters.
	 */
	private boolean m_bCapStatisticsReporting;		//# AllJPOSDeviceClass
	private boolean m_bCapUpdateStatistics;			//# AllJPOSDeviceClass
	private boolean m_bCapUpdateFirmware;			//# AllJPOSDeviceClass
	private boolean m_bCapCompareFirmwareVersion;	//# AllJPOSDeviceClass

	//#====================================================
	//#
	//# CheckHealthテキスト
	//#
	//#====================================================

	public void setCheckHealthText(String text)
	{
		// A null text is stored as is; only after construction or reset is the getter guaranteed
		// to return an empty string rather than null.
		m_strCheckHealthText = text;
	}

	public String getCheckHealthText()
	{

		return m_strCheckHealthText;
	}

	//#====================================================
	//#
	//# Claim状態
	//#
	//#====================================================
	public void setClaimed(boolean claimed)
	{
		this.m_bClaimed = claimed;
	}

	public boolean getClaimed()
	{
		return m_bClaimed;
	}

	//#====================================================
	//#
	//# デバイス許可状態
	//#
	//#====================================================
	public void setDeviceEnabled(boolean bDeviceEnabled)
	{
		this.m_bDeviceEnabled = bDeviceEnabled;
	}

	public boolean getDeviceEnabled()
	{
		return m_bDeviceEnabled;
	}


	//#====================================================
	//#
	//# イベント凍結状態
	//#
	//#====================================================
	public void setFreezeEvents(boolean bFreezeEvents)
	{
		this.m_bFreezeEvents = bFreezeEvents;
	}

	public boolean getFreezeEvents()
	{
		return m_bFreezeEvents;
	}

	//#====================================================
	//#
	//# 実機状態
	//#
	//#====================================================
	public void setState(int iState)
	{
		// No check is made that the value is one of the JPOS_S_* codes.
		this.m_iState = iState;
	}

	public int getState()
	{

		return m_iState;
	}

	//#====================================================
	//#
	//# パワー報告能力
	//#
	//#====================================================
	public void setCapPowerReporting(int iCapPowerReporting)
	{
		// Stored unchecked; a value outside the JPOS_PR_* codes is kept as given.
		this.m_iCapPowerReporting = iCapPowerReporting;
	}

	public int getCapPowerReporting()
	{
		return m_iCapPowerReporting;
	}


	//#====================================================
	//#
	//# パワーの状態変化通知設定
	//#
	//#====================================================
	public void setPowerNotify(int iPowerNotify)
	{
		// Stored unchecked, independent of the power reporting capability set above.
		this.m_iPowerNotify = iPowerNotify;
	}

	public int getPowerNotify()
	{
		return m_iPowerNotify;
	}


	//#====================================================
	//#
	//# パワー状態
	//#
	//#====================================================
	public void setPowerState(int iPowerState)
	{
		// Stored unchecked; the default of JPOS_PS_UNKNOWN is restored only by reset.
		this.m_iPowerState = iPowerState;
	}

	public int getPowerState()
	{
		return m_iPowerState;
	}


	//#====================================================
	//#
	//#  入力待ち状態発生時の自動無効字設定
	//#
	//#====================================================
	public void setAutoDisable(boolean bAutoDisable)
	{
		this.m_bAutoDisable = bAutoDisable;
	}

	public boolean getAutoDisable()
	{
		return m_bAutoDisable;
	}


	//#====================================================
	//#
	//# 読み込みデータカウント
	//#
	//#====================================================
	public void setDataCount(int iDataCount)
	{
		// The count is replaced, not added to, so callers must pass the new total.
		this.m_iDataCount = iDataCount;
	}

	public int getDataCount()
	{
		return m_iDataCount;
	}


	//#====================================================
	//#
	//# Data Eventの有効設定
	//#
	//#====================================================
	public void setDataEventEnabled(boolean bDataEventEnabled)
	{
		this.m_bDataEventEnabled = bDataEventEnabled;
	}

	public boolean getDataEventEnabled()
	{
		return m_bDataEventEnabled;
	}


	//#====================================================
	//#
	//# 出力ID
	//#
	//#====================================================
	public void setOutputID(int iOutputID)
	{
		// Stored unchecked and independent of every other field; starts and resets to 0.
		this.m_iOutputID = iOutputID;
	}

	public int getOutputID()
	{
		return m_iOutputID;
	}

	//#====================================================
	//#
	//# 統計情報に関わる定数(capStatisticsReporting)
	//#
	//#====================================================
	public void setCapStatisticsReporting(boolean bCapStatisticsReporting)
	{
		this.m_bCapStatisticsReporting = bCapStatisticsReporting;
	}

	public boolean getCapStatisticsReporting()
	{
		return m_bCapStatisticsReporting;
	}

	//#====================================================
	//#
	//# 統計情報に関わる定数(capUpdateStatistics)
	//#
	//#====================================================
	public void setCapUpdateStatistics(boolean bCapUpdateStatistics)
	{
		this.m_bCapUpdateStatistics = bCapUpdateStatistics;
	}

	public boolean getCapUpdateStatistics()
	{
		return m_bCapUpdateStatistics;
	}

	//#====================================================
	//#
	//# ファームウェアに関わる定数capUpdateFirmware
	//#
	//#====================================================
	public void setCapUpdateFirmware(boolean bCapUpdateFirmware)
	{
		this.m_bCapUpdateFirmware = bCapUpdateFirmware;
	}

	public boolean getCapUpdateFirmware()
	{
		return m_bCapUpdateFirmware;
	}

	//#====================================================
	//#
	//# ファームウェア関わる定数capCompareFirmwareVersion
	//#
	//#====================================================
	public void setCapCompareFirmwareVersion(boolean bCapCompareFirmwareVersion)
	{
		this.m_bCapCompareFirmwareVersion = bCapCompareFirmwareVersion;
	}

	public boolean getCapCompareFirmwareVersion()
	{
		return m_bCapCompareFirmwareVersion;
	}

	//#----------------------------------------------------------------------
	//#
	//# コンストラクタ
	//#
	//#----------------------------------------------------------------------

	public CommonProperties()
	{
		// Same defaults as reset, so a new object and a reset object hold equal values.
		m_strCheckHealthText         = "";

		m_bClaimed                   = false;

		m_bDeviceEnabled             = false;
		m_bFreezeEvents              = false;
		m_iState                     = JposConst.JPOS_S_CLOSED;

		m_iCapPowerReporting         = JposConst.JPOS_PR_NONE;
		m_iPowerNotify               = JposConst.JPOS_PN_DISABLED;
		m_iPowerState                = JposConst.JPOS_PS_UNKNOWN;

		m_bAutoDisable               = false;
		m_iDataCount                 = 0;
		m_bDataEventEnabled          = true;
		m_iOutputID                  = 0;

		m_bCapStatisticsReporting    = false;
		m_bCapUpdateStatistics       = false;
		m_bCapUpdateFirmware         = false;
		m_bCapCompareFirmwareVersion = false;

	}

	//#=======================================================================
	//#
	//# リセット
	//#
	//#=======================================================================
	public void reset()
	{

		// Must assign the same defaults as the constructor; the static ver field is not touched.
		m_strCheckHealthText  = "";

		m_bClaimed            = false;

		m_bDeviceEnabled      = false;
		m_bFreezeEvents       = false;
		m_iState              = JposConst.JPOS_S_CLOSED;

		m_iCapPowerReporting  = JposConst.JPOS_PR_NONE;
		m_iPowerNotify        = JposConst.JPOS_PN_DISABLED;
		m_iPowerState         = JposConst.JPOS_PS_UNKNOWN;

		m_bAutoDisable        = false;
		m_iDataCount          = 0;
		m_bDataEventEnabled   = true;
		m_iOutputID           = 0;

		m_bCapStatisticsReporting    = false;
		m_bCapUpdateStatistics       = false;
		m_bCapUpdateFirmware         = false;
		m_bCapCompareFirmwareVersion = false;

	}


	//#----------------------------------------------------------------------
	//#
	//# メイン処理
	//#
	//#----------------------------------------------------------------------

	//#=======================================================================
	//#
	//# バージョン取得
	//#
	//#=======================================================================

	public static String getUposVersion()
	{
		// Writes the shared static ver on every call before returning it, so the result always
		// equals getVersionInfo at that moment.
		ver = getVersionInfo( );

    	return ver;
	}

	//#=======================================================================
	//#
	//# UPOS仕様バージョンの取得
	//#
	//#=======================================================================

	public static String getVersionInfo()
	{
    	// Reads the static field of CommonService directly, with no copy or default applied.
    	return CommonService.m_strUPOSSpec;
	}

	//#=======================================================================
	//#
	//# 指定ファイルから Upos.Spec_c の値を読み込む
	//#
	//#=======================================================================

	private static String load(String strFilename)
	{
		FileReader objStream = null;
		String strVersion = "";

		try
		{
			objStream = new FileReader(strFilename);
			strVersion = load(objStream);
		}
		catch(FileNotFoundException e)
		{
		}
		finally
		{
			if(objStream != null)
			{
				try
				{
					objStream.close();
				}
				catch(IOException e)
				{
				}
			}
		}

		return strVersion;
	}

	//#=======================================================================
	//#
	//# "キー=値" 形式の行を読み、Upos.Spec_c の値を返す
	//#
	//#=======================================================================

	private static String load(FileReader objStream)
	{
		BufferedReader objReader = null;
		String strVersion = "";

		try
		{
			objReader = new BufferedReader(objStream);
			String strLine;

			while((strLine = objReader.readLine()) != null)
			{
				//# 空行とコメント行は読み飛ばす
				if(strLine.trim().length() != 0 && strLine.charAt(0) != '#')
				{
					int iIndex = strLine.indexOf('=');

					if(iIndex == -1)
					{
						continue;
					}

					String strKey = strLine.substring(0, iIndex).trim();

					if(strKey.equals("Upos.Spec_c"))
					{
						strVersion = strLine.substring(iIndex + 1).trim();
					}
				}
			}
		}
		catch(IOException e)
		{
		}
		finally
		{
			if(objReader != null)
			{
				try
				{
					objReader.close();
				}
				catch(IOException e)
				{
				}
			}
		}

		return strVersion;
	}

}
