/*
 * Holds the common UPOS property values for one device instance as plain fields with paired get
 * and set methods, plus a static lookup of the UPOS specification version. Setters store values
 * without any checks, so keeping values consistent with each other, such as State against Claimed
 * and DeviceEnabled, is left to the callers. reset puts every instance field back to the value its
 * declaration gives, so a reused object behaves like a new one. getUposVersion copies the version
 * string held by CommonService into a static field shared by all instances. The two private load
 * overloads read a key=value text file and return the value of the Upos.Spec_c key.
 */
package jp.co.calvanor.upos.core.v1_14_0001m;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jpos.JposConst;

/**
 * UPOS共通プロパティを保持・管理するためのクラスです。<br>
 */
public class CommonProperties
{
	// CheckHealthテキストを保持します。
	private String m_strCheckHealthText = "";

	// 排他オープン状態を保持します。
	private boolean m_bClaimed = false;

	// UPOSバージョンを保持します。
	private static String ver = "";

	private static String param = "";

	// デバイス使用可能状態を保持します。
	private boolean m_bDeviceEnabled = false;

	// イベント凍結状態を保持します。
	private boolean m_bFreezeEvents = false;

	// 状態を保持します。
	private int m_iState = JposConst.JPOS_S_CLOSED;

	// 電源状態のステータス上報機能サポートの有無を保持します。
	private int m_iCapPowerReporting = JposConst.JPOS_PR_NONE;

	// 電源イベントの制御状態を保持します。
	private int m_iPowerNotify = JposConst.JPOS_PN_DISABLED;

	// 電源状態を保持します。
	private int m_iPowerState = JposConst.JPOS_PS_UNKNOWN;

	// 自動DeviceEnabled状態を保持します。
	private boolean m_bAutoDisable = false;

	// データのバッファ数を保持します。
	private int m_iDataCount = 0;

	// データイベント有効／無効状態を保持します。
	private boolean m_bDataEventEnabled = true;

	// 最後に完了した操作の一意の識別子を保持します。
	private int m_iOutputID = 0;

	// ステータス情報機能をサポートしているか否かを保持します。
	private boolean m_bCapStatisticsReporting = false;

	// 統計情報を更新する機能をサポートしているか否かを保持します。
	private boolean m_bCapUpdateStatistics = false;

	// デバイスファームウェアを更新する機能をサポートしているか否かを保持します。
	private boolean m_bCapUpdateFirmware = false;

	// ファームウェア・バージョンの比較機能をサポートしているか否かを保持します。
	private boolean m_bCapCompareFirmwareVersion = false;


	//***************************************************************************
	//    各種共通プロパティを初期化します。
	//
	//  内容：
	//		CheckHealthテキスト
	//		デバイス排他オープン状態
	//		デバイス使用可能
	//		イベント凍結
	//		状態
	//		電源状態のステータス上報機能サポートの有無
	//		電源イベントの制御
	//		電源状態
	//		自動DeviceEnabled状態
	//		データのバッファ数
	//		データイベント有効／無効
	//		最後に完了した操作の一意の識別子
	//		各種Capability
	//***************************************************************************
	public void reset()
	{
		// 各種共通プロパティを初期化

		m_strCheckHealthText = "";
		// Clearing Claimed and DeviceEnabled together with State leaves a reset object closed,
		// unclaimed and disabled, exactly as the field initializers do for a new instance.
		m_bClaimed = false;
		m_bDeviceEnabled = false;
		m_bFreezeEvents = false;
		// State goes back to JPOS_S_CLOSED rather than any open state, so a caller that needs the
		// object to look open again has to call setState after reset.
		m_iState = JposConst.JPOS_S_CLOSED;
		// The capability values are cleared too, so a service that reports power or statistics
		// support has to set them again after each reset, or getters will return NONE or false.
		m_iCapPowerReporting = JposConst.JPOS_PR_NONE;
		m_iPowerNotify = JposConst.JPOS_PN_DISABLED;
		m_iPowerState = JposConst.JPOS_PS_UNKNOWN;
		m_bAutoDisable = false;
		// DataCount changes only through setDataCount and reset; this class keeps no count of its
		// own, so a caller that buffers data has to keep this value in step.
		m_iDataCount = 0;
		// This is the only boolean that reset restores to true; all the others go to false.
		m_bDataEventEnabled = true;	// デフォルト true
		m_iOutputID = 0;
		m_bCapStatisticsReporting = false;
		m_bCapUpdateStatistics = false;
		m_bCapUpdateFirmware = false;
		// Static members, the version string among them, are not touched here; only per-instance
		// state is cleared.
		m_bCapCompareFirmwareVersion = false;
	}

	//************************************************************
	//    UPOSバージョンを取得します。
	//
	//  戻り値：String		バージョン
	//************************************************************
	public static String getUposVersion()
	{
		// UPOSバージョンを更新します。
		ver = getVersionInfo();
		
		// バージョンをreturnします。
		return ver;
	}


	//************************************************************
	//    UPOS共通プロパティを設定します。
	//	   @param				String		CheckHealthテキスト
	//
	//  引き数：	public void setCheckHealthText(String strCheckHealthText)
	//************************************************************
	public void setCheckHealthText(String strCheckHealthText)  			{ m_strCheckHealthText = strCheckHealthText;}
	      		
	//************************************************************
	//    UPOS共通プロパティを取得します。
	//	
	//  戻り値：String		CheckHealthテキスト
	//************************************************************
	public String getCheckHealthText()				{ return m_strCheckHealthText; }


	//************************************************************
	//    UPOS共通プロパティを設定します。
	//	   @param				boolean		デバイス排他オープン状態
	//
	//  引き数：	public void setClaimed(boolean bClaimed)
	//************************************************************
	public void setClaimed(boolean bClaimed)						{ m_bClaimed = bClaimed; }

	//************************************************************
	//    UPOS共通プロパティを取得します。
	//
	//  戻り値：boolean		デバイス排他オープン状態(Claimed)
	//************************************************************
	public boolean getClaimed()										{ return m_bClaimed; }


	//************************************************************
	//    UPOS共通プロパティを設定します。
	//	   @param				bDeviceEnabled	デバイス使用可能プロパティ
	//
	//  引き数：	public void setDeviceEnabled(boolean bDeviceEnabled)
	//************************************************************
	public void setDeviceEnabled(boolean bDeviceEnabled)			{ m_bDeviceEnabled = bDeviceEnabled; }

	//************************************************************
	//    UPOS共通プロパティを取得します。
	//	
	//  戻り値：boolean		デバイス使用可能プロパティ
	//************************************************************
	public boolean getDeviceEnabled()								{ return m_bDeviceEnabled; }


	//************************************************************
	//    UPOS共通プロパティを設定します。
	//	   @param				boolean		イベント凍結状態
	//
	//  引き数：	public void setFreezeEvents(boolean bFreezeEvents)
	//************************************************************
	public void setFreezeEvents(boolean bFreezeEvents)				{ m_bFreezeEvents = bFreezeEvents; }

	//************************************************************
	//    UPOS共通プロパティを取得します。
	//	
	//  戻り値：boolean		イベント凍結状態
	//************************************************************
	public boolean getFreezeEvents()								{ return m_bFreezeEvents; }


	//************************************************************
	//    UPOS共通プロパティを設定します。
	//	   @param				iState			状態
	//
	//  引き数：	public void setState(int iState)
	//************************************************************
	public void setState(int iState)								{ m_iState = iState; }

	//************************************************************
	//    UPOS共通プロパティを取得します。
	//	
	//  戻り値：int			状態
	//************************************************************
	public int getState()											{ return m_iState; }


	//************************************************************
	//    UPOS共通プロパティを設定します。
	//	   @param				iCapPowerReporting		電源ステータス上報サポート状態
	//
	//  引き数：	public void setCapPowerReporting(int iCapPowerReporting)
	//************************************************************
	public void setCapPowerReporting(int iCapPowerReporting)		{ m_iCapPowerReporting = iCapPowerReporting; }

	//************************************************************
	//    UPOS共通プロパティを取得します。
	//	
	//  戻り値：int			電源状態のステータス上報機能サポートの有無
	//************************************************************
	public int getCapPowerReporting()								{ return m_iCapPowerReporting; }

	
	//************************************************************
	//    UPOS共通プロパティを設定します。
	//	   @param				iPowerNotify	電源イベント制御
	//
	//  引き数：	public void setPowerNotify(int iPowerNotify)
	//************************************************************
	public void setPowerNotify(int iPowerNotify)					{ m_iPowerNotify =iPowerNotify; }
	
	//************************************************************
	//    UPOS共通プロパティを取得します。
	//	
	//  戻り値：int			電源イベントの制御
	//************************************************************
	public int getPowerNotify()										{ return m_iPowerNotify; }


	//************************************************************
	//    UPOS共通プロパティを設定します。
	//	   @param				iPowerState		電源状態
	//
	//  引き数：	public void setPowerState(int iPowerState)
	//************************************************************
	public void setPowerState(int iPowerState)						{ m_iPowerState = iPowerState; }

	//************************************************************
	//    UPOS共通プロパティを取得します。
	//	
	//  戻り値：int			電源状態
	//************************************************************
	public int getPowerState()										{ return m_iPowerState; }


	//************************************************************
	//    UPOS共通プロパティへ自動DeviceEnabled状態を設定します。
	//	   @param				bAutoDisable	自動DeviceEnabled状態
	//
	//  引き数：	public void setAutoDisable(boolean bAutoDisable)
	//************************************************************
	public void setAutoDisable(boolean bAutoDisable)				{ m_bAutoDisable = bAutoDisable; }

	//************************************************************
	//    UPOS共通プロパティを取得します。
	//	
	//  戻り値：boolean			自動DeviceEnabled状態
	//************************************************************
	public boolean getAutoDisable()									{ return m_bAutoDisable; }


	//************************************************************
	//    UPOS共通プロパティへデータのバッファ数を設定します。
	//	   @param				iDataCount		データのバッファ数
	//  引き数：	public void setDataCount(int iDataCount)
	//************************************************************
	public void setDataCount(int iDataCount)						{ m_iDataCount = iDataCount; }

	//************************************************************
	//    UPOS共通プロパティを取得します。
	//	
	//  戻り値：int			データのバッファ数
	//************************************************************
	public int getDataCount()										{ return m_iDataCount; }


	//************************************************************
	//    UPOS共通プロパティへデータイベントの有効／無効状態を設定します。
	//	   @param				bDataEventEnabled ON/OFF状態
	//
	//  引き数：	public void setDataEventEnabled(boolean bDataEventEnabled)
	//************************************************************
	public void setDataEventEnabled(boolean bDataEventEnabled)  	{ m_bDataEventEnabled = bDataEventEnabled; }
	
	//************************************************************
	//    UPOS共通プロパティを取得します。
	//	
	//  戻り値：boolean		データイベント有効／無効
	//************************************************************
	public boolean getDataEventEnabled()  							{ return m_bDataEventEnabled; }


	//************************************************************
	//    UPOS共通プロパティを設定します。
	//	   @param				iOutputID		最後に完了した操作の一意の識別子
	//
	//  引き数：	public void setOutputID(int iOutputID)
	//************************************************************
	public void setOutputID(int iOutputID)							{ m_iOutputID = iOutputID; }
	
	//************************************************************
	//    UPOS共通プロパティを取得します。
	//	
	//  戻り値：int			最後に完了した操作の一意の識別子
	//************************************************************
	public int getOutputID()										{ return m_iOutputID; }


	//************************************************************
	//    Capability(capStatisticsReporting) を設定します。
	//	   @param				bCapStatisticsReporting		ステータス情報機能をサポートしているか否かを指定。
    //
	//  引き数：	public void setCapStatisticsReporting(boolean bCapStatisticsReporting)
	//************************************************************
	public void setCapStatisticsReporting(boolean bCapStatisticsReporting)  		{ m_bCapStatisticsReporting = bCapStatisticsReporting; }

	//************************************************************
	//    Capability(capStatisticsReporting) を取得します。
	//	
	//  戻り値：boolean		ステータス情報機能をサポートしているか否かを指定。
	//************************************************************
	public boolean getCapStatisticsReporting()  										{ return m_bCapStatisticsReporting; }


	//************************************************************
	//    Capability(capUpdateStatistics) を設定します。
	//	   @param				bCapUpdateStatistics		統計情報を更新する機能をサポートしているか否かを指定。
	//
	//  引き数：	public void setCapUpdateStatistics(boolean bCapUpdateStatistics)
	//************************************************************
	public void setCapUpdateStatistics(boolean bCapUpdateStatistics)  				{ m_bCapUpdateStatistics = bCapUpdateStatistics; }

	//************************************************************
	//    Capability(capUpdateStatistics) を取得します。
	//	
	//  戻り値：boolean		統計情報を更新する機能をサポートしているか否かを指定。
	//************************************************************
	public boolean getCapUpdateStatistics()  											{ return m_bCapUpdateStatistics; }


	//************************************************************
	//    Capability(capUpdateFirmware) を設定します。
	//	   @param				bCapUpdateFirmware		デバイスファームウェアを更新する機能をサポートしているか否かを指定。
	//
	//  引き数：	public void setCapUpdateFirmware(boolean bCapUpdateFirmware)
	//************************************************************
	public void setCapUpdateFirmware(boolean bCapUpdateFirmware)  					{ m_bCapUpdateFirmware = bCapUpdateFirmware; }

	//************************************************************
	//    Capability(capUpdateFirmware) を取得します。
	//	
	//  戻り値：boolean		デバイスファームウェアを更新する機能をサポートしているか否かを指定。
	//************************************************************
	public boolean getCapUpdateFirmware()  											{ return m_bCapUpdateFirmware; }


	//************************************************************
	//    Capability(capCompareFirmwareVersion) を設定します。
	//	   @param				bCapCompareFirmwareVersion		ファームウェア・バージョンの比較機能をサポートしているか否かを指定。
	//
	//  引き数：	public void setCapCompareFirmwareVersion(boolean bCapCompareFirmwareVersion)
	//************************************************************
	public void setCapCompareFirmwareVersion(boolean bCapCompareFirmwareVersion)  	{ m_bCapCompareFirmwareVersion = bCapCompareFirmwareVersion; }

	//************************************************************
	//    Capability(capCompareFirmwareVersion) を取得します。
	//	
	//  戻り値：boolean		ファームウェア・バージョンの比較機能をサポートしているか否かを指定。
	//************************************************************
	public boolean getCapCompareFirmwareVersion()  									{ return m_bCapCompareFirmwareVersion; }




	//***************************************************************************
	//       UPOSバージョンを取得します。
	//***************************************************************************
	public static String getVersionInfo()
	{
		// Reads the specification string straight from the static field
		// CommonService.m_strUPOSSpec with no file access, so whatever that field holds at call
		// time is what getUposVersion stores in ver and returns.
		return CommonService.m_strUPOSSpec;
    }

	//***************************************************************************
	//       バージョンファイルを読み込み、バージョンを取得します。
	//
	//  出力：String ver	バージョン
	//***************************************************************************
	private static String load(String strFilename)
	{
		// Declared outside the try so the finally block can tell whether the FileReader was
		// opened; when the constructor throws FileNotFoundException the reference stays null and
		// nothing is closed.
		FileReader objStream = null;
		// Starts as an empty string, so a missing file and a file without the key both give ""
		// rather than null.
		String m_version = "";

		try
		{
			objStream = new FileReader(strFilename);

			// The parsing overload closes its BufferedReader, which also closes this FileReader;
			// the second close in finally then has no effect, since closing an already closed
			// reader is allowed by the Closeable contract.
			m_version = load(objStream);
		}
		catch(FileNotFoundException e)
		{
		}
		finally
		{
			// A failure while closing is ignored, so the version already read is still returned.
			if(objStream != null)
			{
				try
				{
					// ファイル閉じます。
					objStream.close();
				}
				catch (IOException e1)
				{
				}
			}
		}

		// For a file containing the line "Upos.Spec_c = A" this returns "A"; for a missing file it
		// returns "".
		return m_version;
	}


	//***************************************************************************
	//       ファイルよりバージョンを取得します。
	//  入力：FileReader objStream		ファイルストリーム
	//
	//  出力：String ver	バージョン
	//***************************************************************************
	private static String load(FileReader objStream)
	{
		// 受付ファイルのストリーム
		BufferedReader objReader = null;

		// 一行ずつ読み込んで中身と比較します。
		String strLine;

		// バージョンを保持します。
		String version = "";

		// パラメータ名を保持します。
		String strParameter;

		// An IOException while reading ends the loop early; version then keeps whatever value was
		// found before the failure, which is "" if the key had not been reached yet.
		try
		{
			// ファイルの読み込み準備をします。
			objReader = new BufferedReader(objStream);

			// なくなるまで読み込みします。
			while ((strLine = objReader.readLine()) != null)
			{
				// 空白行はskipします。
				if( strLine.trim().length() != 0 )
				{
					// Comment detection tests the first character of the untrimmed line, so "#x=1"
					// is skipped while "  #x=1" is not treated as a comment and is parsed like any
					// other line.
					if( strLine.charAt( 0) != '#' )
					{
						// パラメータ名
						// ＝(イコール)を探します。
						// インデックスを取得します。
						int iIndex = strLine.indexOf( '=');
						// Lines without '=' are ignored. The split is at the first '=', so the key
						// is the trimmed text before it and the value the trimmed rest:
						// "Upos.Spec_c = A=B" gives the value "A=B". The key match is exact and
						// case-sensitive, and each matching line overwrites version, so when the
						// key appears twice the last occurrence wins.
						if( iIndex != -1)
						{
							// パラメータ名を取得します。
							strParameter = strLine.substring(0, iIndex).trim();


							// パラメータ別に処理を振り分けます。

							// パラメータ名に等しい場合
							if(strParameter.equals("Upos.Spec_c"))
							{
								// 値をStringオブジェクトで取得します。
								version = strLine.substring( iIndex + 1).trim();
							}
						}
					}
				}
			}
		}
		catch (IOException e)
		{
		}
		finally
		{
			// objReader is null only if the BufferedReader was never built; closing it also closes
			// the FileReader passed in, so the caller's later close has nothing left to do.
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

		return version;
	}
}
