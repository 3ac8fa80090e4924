package jp.co.calvanor.upos.core.v1_14_0001;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jpos.JposConst;

/**
 * <p>TITLE:           Commonプロパティ</p>
 */
public class CommonProperties{


	/** CheckHealthText プロパティ */
	private String		m_strCheckHealthText	= "";
	/** Claimed プロパティ */
	private boolean		m_bClaimed					= false;
	/** DeviceEnabled プロパティ */
	private boolean		m_bDeviceEnabled		= false;
	/** FreezeEvents プロパティ */
	private boolean     m_bFreezeEvents     = false;

	/** State プロパティ */
	private int			m_iState						= JposConst.JPOS_S_IDLE;

	/** CapPowerReporting */
	private int			m_iCapPowerReporting	= JposConst.JPOS_PR_NONE;
	/** PowerNotify */
	private int			m_iPowerNotify				= JposConst.JPOS_PN_DISABLED;
	/** PowerState */
	private int			m_iPowerState					= JposConst.JPOS_PS_UNKNOWN;
	/** AutoDisable */
	private boolean		m_bAutoDisable				= false;
	/** DataCount */
	private int     m_iDataCount        = 0;
	/** DataEventEnabled */
	private boolean     m_bDataEventEnabled = true;
	/** OutputID */
	private int     m_iOutputID        = 0;
	/** CapStatisticsReporting */
	private boolean		m_bCapStatisticsReporting	= false;
	/** CapUpdateStatistics */
	private boolean		m_bCapUpdateStatistics		= false;
	/** CapUpdateFirmware */
	private boolean		m_bCapUpdateFirmware			= false;
	/** CapCompareFirmwareVersion */
	private boolean		m_bCapCompareFirmwareVersion = false;


	//---- UPOS標準外プロパティ ーーーーーーーーーーーー

	/** UPOSバージョン */
	private static String ver = "";

	/** UPOSバージョン取得用 */
	private static String param = "";

	//---------------------------------------------------------
	// メソッド
	//---------------------------------------------------------

	/**
	 * <p>コンストラクタ.</p>
	 */
	public CommonProperties(){
	}

	/**
	 * <p>インスタンスのリセットを行う</p>
	 */
	public void reset(){
		// Restores the same values as the field initializers; keep the two in step when adding
		// properties.
		m_strCheckHealthText	= "";
		m_bClaimed					= false;
		m_bDeviceEnabled		= false;
		m_bFreezeEvents     = false;
		m_iState						= JposConst.JPOS_S_IDLE;

		m_iCapPowerReporting	= JposConst.JPOS_PR_NONE;
		m_iPowerNotify				= JposConst.JPOS_PN_DISABLED;
	  m_iPowerState					= JposConst.JPOS_PS_UNKNOWN;
		m_bAutoDisable				= false;
		m_iDataCount        = 0;
		// DataEventEnabled resets to true, unlike the other booleans.
		m_bDataEventEnabled = true;
		m_iOutputID         = 0;
		m_bCapStatisticsReporting	= false;
		m_bCapUpdateStatistics		= false;
		m_bCapUpdateFirmware			= false;
		m_bCapCompareFirmwareVersion = false;
	}


	//---------------------------------------------------------

	/**
	 *  UPOS バージョンを取得する。
	 *
	 *  @return UPOS バージョン
	 */
	public static String getUposVersion(){
			// Reads CommonService.m_strUPOSSpec on every call and overwrites the shared static
			// field with it.
			ver = getVersionInfo();

			return ver;
	}

	/**
	 * CheckHealthText プロパティ の設定を行う。
	 *
	 * @param strCheckHealthText staticなヘルスチェックテキスト
	 */
	public void setCheckHealthText(String strCheckHealthText)
	{
		m_strCheckHealthText = strCheckHealthText;
	}

	/**
	 * CheckHealthText プロパティを取得する。
	 *
	 * @return staticなヘルスチェックテキスト
	 */
	public String getCheckHealthText()
	{
		return m_strCheckHealthText;
	}

	/**
	 * Claimed プロパティの設定を行う。
	 *
	 * @param bClaimed クレイムされているか否か
	 */
	public void setClaimed(boolean bClaimed)
	{
		m_bClaimed = bClaimed;
	}

	/**
	 * Claimed プロパティを取得する。
	 *
	 * @return クレイムされているか否か
	 */
	public boolean getClaimed()
	{
		return m_bClaimed;
	}

	/**
	 * DeviceEnabled プロパティの設定を行う。
	 *
	 * @param bDeviceEnabled 有効か否か
	 */
	public void setDeviceEnabled(boolean bDeviceEnabled)
	{
		m_bDeviceEnabled = bDeviceEnabled;
	}

	/**
	 * DeviceEnabled プロパティを取得する。
	 *
	 * @return 有効か否か
	 */
	public boolean getDeviceEnabled()
	{
		return m_bDeviceEnabled;
	}

	/**
	 *   FreezeEvents プロパティの設定を行う。
	 *
	 *   @param bFreezeEvents　イベントを凍結するか否か
	 */
	public void setFreezeEvents(boolean bFreezeEvents)
	{
		m_bFreezeEvents = bFreezeEvents;
	}

	/**
	 *   FreezeEvents プロパティを取得する。
	 *
	 *   @return イベントを凍結するか否か
	 */
	public boolean getFreezeEvents()
	{
		return m_bFreezeEvents;
	}


	/**
	 * State プロパティの設定を行う。
	 *
	 * @param iState ステート
	 */
	public void setState(int iState)
	{
		m_iState = iState;
	}

	/**
	 * State プロパティを取得する。
	 *
	 * @return ステート
	 */
	public int getState()
	{
		return m_iState;
	}

	/**
	 * CapPowerReporting プロパティの設定を行う。
	 *
	 * @param iCapPowerReporting ステート
	 */
	public void setCapPowerReporting(int iCapPowerReporting)
	{
		m_iCapPowerReporting = iCapPowerReporting;
	}

	/**
	 * CapPowerReporting プロパティを取得する。
	 *
	 * @return ステート
	 */
	public int getCapPowerReporting()
	{
		return m_iCapPowerReporting;
	}

	/**
	 * PowerNotify プロパティの設定を行う。
	 *
	 * @param iPowerNotify ステート
	 */
	public void setPowerNotify(int iPowerNotify)
	{
		m_iPowerNotify = iPowerNotify;
	}

	/**
	 * PowerNotify プロパティを取得する。
	 *
	 * @return ステート
	 */
	public int getPowerNotify()
	{
		return m_iPowerNotify;
	}

	/**
	 * PowerState プロパティの設定を行う。
	 *
	 * @param iPowerState ステート
	 */
	public void setPowerState(int iPowerState)
	{
		m_iPowerState = iPowerState;
	}

	/**
	 * PowerState プロパティを取得する。
	 *
	 * @return ステート
	 */
	public int getPowerState()
	{
		return m_iPowerState;
	}

	/**
	 * AutoDisable プロパティの設定を行う。
	 *
	 * @param bAutoDisable　自動無効化機能
	 */
	public void setAutoDisable(boolean bAutoDisable)
	{
		m_bAutoDisable = bAutoDisable;
	}

	/**
	 *  AutoDisable プロパティを取得する。
	 *
	 *  @return 自動無効化機能
	 */
	public boolean getAutoDisable()
	{
		return m_bAutoDisable;
	}


	/**
	 *  DataCount プロパティの設定を行う。
	 *
	 *  @param iCount バッファ中データ数
	 */
	public void setDataCount(int iCount){
		m_iDataCount = iCount;
	}

	/**
	 *  DataCount プロパティを取得する。
	 *
	 *  @return バッファ中データ数
	 */
	public int getDataCount()
	{
		return m_iDataCount;
	}

	/**
	 * DataEventEnabled プロパティの設定を行う。
	 *
	 * @param bDataEventEnabled 　DataEventを有効としたか否か
	 */
	public void setDataEventEnabled(boolean bDataEventEnabled)
	{
		m_bDataEventEnabled = bDataEventEnabled;
	}

	/**
	 *  DataEventEnabled プロパティを取得する。
	 *
	 *  @return DataEventを有効としたか否か
	 */
	public boolean getDataEventEnabled()
	{
		return m_bDataEventEnabled;
	}

	/**
	 * OutputID プロパティの設定を行う。
	 *
	 * @param iOutputID OutputID
	 */
	public void setOutputID(int iOutputID)
	{
		m_iOutputID = iOutputID;
	}

	/**
	 *  OutputID プロパティを取得する。
	 *
	 *  @return OutputID
	 */
	public int getOutputID()
	{
		return m_iOutputID;
	}

	/**
	  *  CapStatisticsReporting プロパティの設定を行う.
	  *
	  *  @param bCapStatisticsReporting CapStatisticsReporting
	 */
	public void setCapStatisticsReporting(boolean bCapStatisticsReporting)
	{
			m_bCapStatisticsReporting	= bCapStatisticsReporting;
	}

	/**
	 *  CapStatisticsReporting プロパティを取得する.
	 *
	 *  @return  CapStatisticsReporting
	 */
	public boolean getCapStatisticsReporting()
	{
			return m_bCapStatisticsReporting;
	}

	/**
	 *  CapUpdateStatistics プロパティの設定を行う.
	 *
	 *  @param bCapUpdateStatistics CapUpdateStatistics
	 */
	public void setCapUpdateStatistics(boolean bCapUpdateStatistics)
	{
			m_bCapUpdateStatistics	= bCapUpdateStatistics;
	}

	/**
	 *  CapUpdateStatistics プロパティを取得する.
	 *
	 *  @return  CapUpdateStatistics
	 */
	public boolean getCapUpdateStatistics()
	{
		return m_bCapUpdateStatistics;
	}

	/**
	 *  CapUpdateFirmware プロパティの設定を行う.
	 *
	 *  @param bCapUpdateFirmware CapUpdateFirmware
	 */
	public void setCapUpdateFirmware(boolean bCapUpdateFirmware)
	{
			m_bCapUpdateFirmware	= bCapUpdateFirmware;
	}

	/**
	 *  CapUpdateFirmware プロパティを取得する.
	 *
	 *  @return  CapUpdateFirmware
	 */
	public boolean getCapUpdateFirmware()
	{
		return m_bCapUpdateFirmware;
	}

	/**
	 *  CapCompareFirmwareVersion プロパティの設定を行う.
	 *
	 *  @param bCapCompareFirmwareVersion CapCompareFirmwareVersion
	 */
	public void setCapCompareFirmwareVersion(boolean bCapCompareFirmwareVersion)
	{
		m_bCapCompareFirmwareVersion	= bCapCompareFirmwareVersion;
	}

	/**
	 *  CapCompareFirmwareVersion プロパティを取得する.
	 *
	 *  @return  CapCompareFirmwareVersion
	 */
	public boolean getCapCompareFirmwareVersion()
	{
		return m_bCapCompareFirmwareVersion;
	}

	/**
	 *  UPOS バージョン取得
	 *
	 *
	 *  @return  ＵＰＯＳ　バージョン
	 */
	public static String getVersionInfo(){
		// The value comes from CommonService, not from the file readers below.
		return CommonService.m_strUPOSSpec;
	}

	/**
	 * ファイルから UPOS バージョンを読み込む
	 */
	private static String load(String strFilename){
		FileReader objStream = null;
		// A missing file gives an empty string.
		String m_version = "";

		try{
			// FileReader decodes the file with the platform default charset.
			objStream = new FileReader(strFilename);
			m_version = load(objStream);

		}catch(FileNotFoundException ex){
		}finally{
			if(objStream != null){
				try{objStream.close();}
				catch(IOException ex){}
			}
		}

		return m_version;
	}
	/**
	 * "Upos.Spec_c" キーの値を読み込む(最後に現れた値を返す)
	 */
	private static String load(FileReader objStream){

		BufferedReader objReader  = null;
		String         strLine    = null;
		String         strKey     = null;
		int            iIndex     = 0;
		String         strVersion   = "";

		try{
			objReader = new BufferedReader(objStream);

			while((strLine = objReader.readLine()) != null){

				// Blank lines are detected after trimming, but '#' counts as a comment only in
				// column 0, so an indented "#" line is parsed.
				if(strLine.trim().length() == 0 || strLine.charAt(0) == '#'){
					// コメント行または空の場合には処理をしない
					continue;
				}

				// The line is split at the first '=', so the value may contain '='. For example,
				// "Upos.Spec_c = a=b" gives "a=b".
				iIndex = strLine.indexOf('=');
				if(iIndex == -1){
					continue;
				}

				// キーを取得する。
				strKey = strLine.substring(0, iIndex).trim();

				// The key match is case-sensitive. When the key appears more than once, the last
				// value wins.
				if(strKey.equals("Upos.Spec_c")){
					strVersion = strLine.substring(iIndex + 1).trim();
				}
			}

		}catch(IOException ex){
		}finally{
			// An IOException partway through still returns the value found so far. Closing the
			// BufferedReader also closes the FileReader.
			if(objReader != null){
				try{objReader.close();}
				catch(IOException ex){}
			}
		}

		return strVersion;
	}

};
