/*
 * Keeps device statistics for a point-of-sale service: item definitions and values, held in three
 * indexed slots (0, 1, 2) per item, live in a StatisticsProperty loaded at open and persisted to
 * an XML save file. Retrieve, reset and update requests take comma-separated item lists. Each runs
 * the same cycle under a lock on the property object: read the save file (setting the install date
 * if that read fails), refresh common items, pull device-counted items, apply the change, fold
 * slot 0 into slot 2, then write the file back. Printing events and key-lock changes add to
 * counters between requests. When a port control is supplied, device-counted items are read by
 * sending commands through the port and polling for a maintenance response. That response arrives
 * on the listener callback, along with the power-state and initialization events that gate those
 * reads.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPropertyConst;

/**
*  Common処理を扱うクラスです。
 */
public class CommonStatistics implements
										 BaseStatistics,
										 PrinterResponseListener,
										 PrinterInitializeListener,
										 StatisticsInternalConst,
										 StatisticsPropertyConst,
										 StatisticsParserConst
{
	/**
	*  ポートコントロールオブジェクトです。
	*/
	protected BasePortControl m_objPortControl = null;
	/**
	*  プリンタ初期化を扱うオブジェクトです。
	*/
	protected BasePrinterInitialization m_objInitialize = null;
	/**
	*  プリンタレスポンスを扱うオブジェクトです。
	*/
	protected BasePrinterResponseAnalyzer	m_objAnalyzer = null;
	/**
	*  Statisticsのデータ構造体オブジェクトです。
	*/
	protected StatisticsDataStruct	m_objDataStruct = null;
	/**
	*  Statisticsのプロパティを保持するオブジェクトです。
	*/
	protected StatisticsProperty m_objProperty = null;
	/**
	*  Statisticsの保存ファイル名です。
	*/
	protected String	m_strSaveFileName = null;
	/**
	*  XMLファイルのディレクトリです。
	*/
	protected String	m_strXMLDirectory = null;
	/**
	*  PortControlクラスに渡すタイムアウト値。
	*/
	protected long m_lTransmitTimeout = 1000L;
	/**
	*  メンテナンスレスポンスのデータを受け取るバイト配列です。
	*/
	protected  byte[] m_abyResponseData = null;
	/**
	*  デバイスに送信する際に使用するID。これが加算されていき、ID管理をする。
	*/
	protected  volatile int m_iOutputID = 0;
	/**
	*  送信データがあるかを判断するflag。true:送信あり false:送信なし
	*/
	protected volatile boolean m_bSendFlag = false;
	/**
	*  パワー状態。POWER_STATE_ONLINE = 2001のとき以外はメンテナンス系の情報を
	*  取得しない。
	*/
	protected volatile int m_iPowerState = 2001;
	/**
	*  プリンタ初期化状態を保持する変数です。
	*/
	protected volatile boolean m_bInitialize = false;
	/**
	*  プリンタのStatisticsデータ(m_bGetDeviceFlag)を行うか行わないかを設定します。
	*/
	protected boolean m_bGetDeviceDataFlag = false;

	/**
	 * インスタンスを生成します。<BR>
	 *
	 * @param objDataStruct 印字部データ
	 * @param objPortControl ポートコントロールオブジェクト
	 * @param strCategories カテゴリ名の配列
	 * @param strSaveFileName 保存ファイル名
	 * @throws Exception 復帰不可能エラー
	*/
	@Override
	public synchronized void open(StatisticsDataStruct objDataStruct, BasePortControl objPortControl, String[] strCategories, String strSaveFileName)
		throws Exception
	{
		// All setup, including listener registration, happens in createInstance; any exception it
		// raises reaches the caller unchanged.
		createInstance(objDataStruct, objPortControl, strCategories, strSaveFileName);
	}

	/**
	* stop処理を行います。<BR>
	 */
	@Override
	public synchronized void close()
	{
		// Teardown is synchronized on this, like open and the request methods, while the counter
		// methods lock only m_objProperty.
		deleteInstance();
	}

	/**
	 * 統計・メンテナンス情報をリセットします。<BR>
	 *
	 * @param strCategory カテゴリ名
	 * @param statisticsBuffer 項目名
	 * @throws JposException I/Oエラー
	*/
	@Override
	public synchronized void resetStatistics(String strCategory, String statisticsBuffer) throws JposException
	{
		// Without an open instance the reset is skipped silently rather than reported.
		if(m_objProperty == null)
		{
			return;
		}
		//リセット対象となりうる項目名のリストを作成
		Vector vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);
		Vector vParams = null;

		//引数からリセット対象となる項目名のリストデータを作成
		if (statisticsBuffer.length() <= 0)
		{
			// An empty buffer gives an empty list, which checkResetParameter accepts and
			// selectResetStatistics treats as every resettable item in this category and Common.
			vParams = new Vector(0);
		}
		else
		{
			// Entries are trimmed names; U_ selects all UPOS-defined items and M_ all
			// Vendor-defined ones, as selectResetStatistics matches them.
			vParams = split(statisticsBuffer, ",");
		}
		//リセット対象となる項目名リストの正当性のチェック
		checkResetParameter(strCategory, vCategoryNames, vParams);

		// Validation happens before this lock, so a bad list throws without touching the save
		// file; countData and the other counter methods lock the same object and cannot interleave
		// with the read-modify-write below.
		synchronized(m_objProperty)
		{
			try
			{
				// A failed read is not an error for the request: the install-date item is filled
				// in instead and processing goes on.
				readData();
			}
			catch(JposException ex)
			{
				editInstallDate(strCategory);
			}
			setCommonProperties(strCategory);
			// Device-counted items get their current value in slot 0 now, from the device when it
			// can be read and otherwise from saved slot 2, so the reset and the later editSaveData
			// work on current numbers.
			readAllDeviceData(false);

			//リセット指定のあった項目をリセットする
			Enumeration eProps = m_objProperty.getPropElements();
			while(eProps.hasMoreElements())
			{
				ItemProperty objItemProperty = (ItemProperty)eProps.nextElement();

				// 引数で指定されたカテゴリまたはCommonの項目のみを対象とする。
				if ((!objItemProperty.getCategory().equals(strCategory)) &&
					(!objItemProperty.getCategory().equals("Common")) )
				{
					// Items of other categories are never reset even if named; Common items are
					// shared by every category.
					continue;
				}

				//リセット指定されたリスト項目のみをプロパティ値と比較
				if(!selectResetStatistics(strCategory, objItemProperty.getUserName(), vParams))
				{
					continue;
				}
				// Non-resettable items reached through U_, M_ or an empty list are skipped
				// quietly; only explicitly named ones were rejected earlier by
				// checkResetParameter.
				if(!objItemProperty.getCapReset())
				{
					continue;
				}

				String strTempCategory = objItemProperty.getCategory();
				String strTempSystemName = objItemProperty.getSystemName();

				//システムプロパティ用ファイルが保持している項目種別により、以下の処理を行う。
				switch(objItemProperty.getDataType())
				{
					// Type 11 is handled as a string: index 0 goes to slot 1, index 1 goes to slot
					// 2 and slot 0 is cleared, with no adding of slot 2 as in the numeric cases.
					case 11:
						m_objProperty.setData(1,
											  strTempCategory, strTempSystemName,
											  objItemProperty.convertString(0));
						m_objProperty.setData(2,
											  strTempCategory, strTempSystemName,
											  objItemProperty.convertString(1));
						m_objProperty.clear(0, strTempCategory, strTempSystemName);
						break;
					case 12:
					{
						// Type 12 works on int values: slot 1 is set from index 0 and then passed
						// index 2 through countData; slot 2 is then set from what index 1 reads at
						// that point, after slot 1 was rewritten; slot 0 is cleared last.
						int iCountData = objItemProperty.convertInteger(0);
						m_objProperty.setData(1,
											  strTempCategory, strTempSystemName,
											  iCountData);
						int iSaveData = objItemProperty.convertInteger(2);
						m_objProperty.countData(1,
												strTempCategory, strTempSystemName,
												iSaveData);
						iSaveData = objItemProperty.convertInteger(1);
						m_objProperty.setData(2, strTempCategory, strTempSystemName,
											  iSaveData);
						m_objProperty.clear(0, strTempCategory, strTempSystemName);
						break;
					}
					case 13:
					{
						// Type 13 follows the same sequence with long values, so counts beyond the
						// int range are kept.
						long lCountData = objItemProperty.convertLong(0);
						m_objProperty.setData(1,
											  strTempCategory, strTempSystemName,
											  lCountData);
						long lSaveData = objItemProperty.convertLong(2);
						m_objProperty.countData(1,
												strTempCategory, strTempSystemName,
												lSaveData);
						lSaveData = objItemProperty.convertLong(1);
						m_objProperty.setData(2, strTempCategory, strTempSystemName,
											  lSaveData);
						m_objProperty.clear(0, strTempCategory, strTempSystemName);
						break;
					}
					default:
						break;
				}
			}

			// The fold of slot 0 into slot 2 must come before writeData so the file receives the
			// folded values.
			editSaveData();
			writeData();
		}
	}

	/**
	 * 統計・メンテナンス情報を取得します。<BR>
	 *
	 * @param strCategory カテゴリ名
	 * @param statisticsBuffer 項目名
	 * @return XML文字列
	 * @throws JposException I/Oエラー
	*/
	@Override
	public synchronized String retrieveStatistics(String strCategory, String statisticsBuffer) throws JposException
	{
		// Returns an empty string instead of XML when not opened.
		if(m_objProperty == null)
		{
			return "";
		}
		String strReturn = null;

		//リトリーブ対象となりうる項目名のリストを作成
		Vector vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);
		// Unlike reset, the buffer goes straight to split: null throws, and an empty string yields
		// an empty list, meaning every item of the category.
		Vector vParams = split(statisticsBuffer, ",");

		//リトリーブ対象となる項目名リストの正当性のチェック
		checkRetrieveParameter(strCategory, vCategoryNames, vParams);
		// Retrieve also writes the file, because device reads and the fold in editSaveData change
		// stored values even though no change was requested.
		synchronized(m_objProperty)
		{
			try
			{
				readData();
			}
			catch(JposException ex)
			{
				editInstallDate(strCategory);
			}
			setCommonProperties(strCategory);
			readAllDeviceData(false);

			//リトリーブしたXMLを受け取る
			strReturn = serializeUPOSXML(strCategory, vCategoryNames, vParams);

			editSaveData();
			writeData();
		}
		// The XML was built while the lock was held, so it shows the values just read from file
		// and device.
		return strReturn;
	}

	/**
	 * 統計・メンテナンス情報をアップデートします。<BR>
	 *
	 * @param strCategory カテゴリ名
	 * @param statisticsBuffer 項目名
	 * @throws JposException I/Oエラー
	*/
	@Override
	public synchronized void updateStatistics(String strCategory, String statisticsBuffer) throws JposException
	{
		if(m_objProperty == null)
		{
			return;
		}
		//アップデート対象となりうる項目名のリストを作成
		Vector vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);
		//引数からアップデート対象となる項目名のリストデータを作成
		Vector vParams = split(statisticsBuffer, ",");
		//アップデート対象となる項目名リストの正当性のチェック
		checkUpdateParameter(strCategory, vCategoryNames, vParams);

		synchronized(m_objProperty)
		{
			try
			{
				readData();
			}
			catch(JposException ex)
			{
				editInstallDate(strCategory);
			}
			setCommonProperties(strCategory);
			readAllDeviceData(false);

			Enumeration eProps = m_objProperty.getPropElements();

			// Each entry is name=value, U_=value, M_=value or a bare =value; checkUpdateParameter
			// has already checked format and values.
			while(eProps.hasMoreElements())
			{
				ItemProperty objItemProperty = (ItemProperty)eProps.nextElement();

				// 引数で指定されたカテゴリまたはCommonの項目のみを対象とする。
				if ((!objItemProperty.getCategory().equals(strCategory)) &&
					(!objItemProperty.getCategory().equals("Common")))
				{
					continue;
				}

				String strUserName = objItemProperty.getUserName();
				// The value is looked up before the selection test; for items that are not
				// selected it is simply unused.
				String strValue = getEntryValue(strCategory, strUserName, vParams);

				//アップデート指定されたリスト項目のみをプロパティ値と比較
				if(!selectUpdateStatistics(strCategory, strUserName, vParams))
				{
					continue;
				}
				// As in reset, non-updatable items reached through U_, M_ or a bare =value are
				// skipped silently.
				if(!objItemProperty.getCapUpdate())
				{
					continue;
				}
				// The constant ID is stored as text and must parse as an int, or
				// NumberFormatException leaves the request.
				int iStatisticsID = Integer.parseInt(m_objProperty.getConstID(objItemProperty.getCategory(),
																			 objItemProperty.getSystemName()));

				// Items with ID 1011 are stored at 60 times the given number and divided by 60 in
				// getStatisticsData; updating with 5 stores 300, which reads back as 5.
				if( iStatisticsID == 1011 )
				{
					Long objTemp = new Long(Long.parseLong(strValue) * 60L);
					strValue = new String(objTemp.toString());
				}

				// Slots 1 and 2 are cleared before slot 0 is set, so the fold in editSaveData
				// starts from cleared slots and adds nothing earlier to the new value.
				m_objProperty.clear(1, objItemProperty.getCategory(), objItemProperty.getSystemName());
				m_objProperty.clear(2, objItemProperty.getCategory(), objItemProperty.getSystemName());
				m_objProperty.setData(0, objItemProperty.getCategory(), objItemProperty.getSystemName(), strValue);
			}
			editSaveData();
			writeData();
		}
	}

	/**
	 * デバイス直結Statisticsで使用するStatisticsのデバイスデータを保存します<BR>
	 *
	 * @param strCategory カテゴリ名
	 * @param bRelease 排他処理の呼び出し場所を分ける為(PrinterCapはtrue)
	*/
	@Override
	public synchronized void saveStatisticsData(String strCategory , boolean bRelease)
	{
		// No exception leaves this method: a read failure falls back to the install date, and
		// device or write failures are swallowed.
		if(m_objProperty == null)
		{
			return;
		}
		synchronized(m_objProperty)
		{
			try
			{
				readData();
			}
			catch(JposException ex)
			{
				editInstallDate(strCategory);
			}
			setCommonProperties(strCategory);
			try
			{
				// With bRelease true no device command is sent; device-counted items take their
				// saved slot 2 value instead.
				readAllDeviceData(bRelease);
				editSaveData();
				writeData();
			}
			catch(JposException e)
			{
			}
		}
	}
	/**
	 * 統計情報をカウントアップします。<BR>
	 *
	 * @param strCategory カテゴリ名
	 * @param iStatisticsID 統計情報ID
	 * @param iValue 加算する値
	*/
	@Override
	public void countData(String strCategory, int iStatisticsID, int iValue)
	{
		// This locks only m_objProperty, so a count waits while a request holds that lock,
		// including device waits of up to 3000 ms per command.
		if(m_objProperty == null)
		{
			return;
		}
		synchronized(m_objProperty)
		{
			boolean bSpecial = false;

			// -2001 is the only negative ID given special meaning; any other negative ID goes to
			// getSystemName unchanged.
			if (iStatisticsID < 0) {
				if (iStatisticsID == -2001) {
					// -2001 の場合は 2001 に変換し、特殊処理フラグを立てる。
					iStatisticsID = 2001;
					bSpecial = true;
				}
			}
			String strName = m_objProperty.getSystemName(iStatisticsID);
			int iDataType = m_objProperty.getDataType(strCategory, strName);

			// Only type 12 (int) items are counted; the same ID on a string or long item is
			// ignored.
			if(iDataType != 12)
				return;

			String strCountAt = m_objProperty.getCountAt(strCategory, strName);

			// Items counted at the device are refreshed from it in readAllDeviceData, so host-side
			// counts are not added to them.
			if(!strCountAt.equals("Device"))
			{
				if (bSpecial == false) {
					m_objProperty.countData(0, strCategory, strName, iValue);
				} else
				{
					// 特殊処理: 値をクリアして-1を設定する。
					m_objProperty.clear(1, strCategory, strName);
					m_objProperty.clear(2, strCategory, strName);
					// In the special case iValue is ignored: slots 1 and 2 are cleared and slot 0
					// becomes "-1".
					m_objProperty.setData(0, strCategory, strName, "-1");
				}
			}

			return;
		}
	}

	/**
	 * 統計情報を設定します。<BR>
	 *
	 * @param strCategory カテゴリ名
	 * @param iStatisticsID 統計情報ID
	 * @param strValue 変更値
	*/
	@Override
	public void setData(String strCategory, int iStatisticsID, String strValue)
	{
		if(m_objProperty == null)
		{
			return;
		}
		synchronized(m_objProperty)
		{
			// Only string items (type 11) accept a value; it replaces slot 0 and is copied to slot
			// 2 at the next editSaveData.
			String strName = m_objProperty.getSystemName(iStatisticsID);
			int iDataType = m_objProperty.getDataType(strCategory, strName);

			if(iDataType != 11)
				return;

			m_objProperty.setData(0, strCategory, strName, strValue);

			return;
		}
	}

	/**
	 * 統計情報をカウントアップします。<BR>
	 *
	 * @param objPrintStruct 統計情報データ
	*/
	@Override
	public void setPrintData(StatisticsPrintStruct objPrintStruct)
	{
		if(objPrintStruct == null)
		{
			return;
		}

		// Every count here goes to the POSPrinter category, whatever categories were opened.
		String strCategory = "POSPrinter";

		// The station index selects which IDs receive the character, line and feed counts; only
		// index 0 also counts paper cuts, and an index outside 0 to 2 adds only the two counts
		// after the switch.
		switch (objPrintStruct.getStationIndex())
		{
			case 0:
				countData(strCategory,2013, objPrintStruct.getCharPrintedCount());
				countData(strCategory,2014, objPrintStruct.getLinePrintedCount());
				countData(strCategory,2015, objPrintStruct.getLineFeedCount());
				countData(strCategory,2008, objPrintStruct.getRecPaperCutCount());
			break;
			case 1:
				countData(strCategory,2017, objPrintStruct.getCharPrintedCount());
				countData(strCategory,2018, objPrintStruct.getLinePrintedCount());
				countData(strCategory,2019, objPrintStruct.getLineFeedCount());
			break;
			case 2:
				countData(strCategory,2004, objPrintStruct.getCharPrintedCount());
				countData(strCategory,2005, objPrintStruct.getLinePrintedCount());
			break;
		}
		// The bar code and stamp counts are added whatever the station index.
		countData(strCategory,2001, objPrintStruct.getBarCodePrintedCount());
		countData(strCategory,2021, objPrintStruct.getStampFireCount());
	}

	/**
	 * 統計情報コントロールプロパティを更新します。<BR>
	 *
	 * @param strCategory カテゴリ名
	 * @param iStatisticsID 統計情報ID
	 * @param strItemName 属性値
	 * @param strValue 設定値
	*/
	@Override
	public void updateItemProperty(String strCategory, int iStatisticsID, String strItemName, String strValue)
	{
		if(m_objProperty == null)
		{
			return;
		}
		synchronized(m_objProperty)
		{
			// The ID is mapped to a system name first; the property object applies the named
			// attribute change.
			String strName = m_objProperty.getSystemName(iStatisticsID);
			m_objProperty.updateItemProperty(strCategory, strName, strItemName, strValue);
		}
	}

	/**
	 * アップデートされたデータを取得します
	 *
	 * @param strParaUserName ユーザー定義名
	 * @param vParams ユーザ定義名のリスト
	 * @return アップデートされたデータ
	*/
	protected String getEntryValue(String strCategory, String strParaUserName, Vector vParams)
	{
		// Returns the value of the first entry that applies to this item. A bare =value applies to
		// all items, U_ to UPOS-defined items, M_ to Vendor-defined ones, and any other name only
		// on an exact match. For ["Foo=5", "M_=7"] and a Vendor item Bar the result is "7".
		String	strParaSystemName = m_objProperty.convertSystemName(strCategory, strParaUserName);
		Enumeration		eParams = vParams.elements();
		String					strUserName = "";
		String					strValue = "";

		while(eParams.hasMoreElements())
		{
			String strElement = (String)eParams.nextElement();

			if(strElement.substring(0, 1).equals("="))
			{
				return strElement.substring(1);
			}
			else
			{
				StringTokenizer cp = new StringTokenizer(strElement, "=");
				strUserName = cp.nextToken().trim();
				strValue = cp.nextToken().trim();

				if(strUserName.equals("U_"))
				{
					if(m_objProperty.getDefine(strCategory, strParaSystemName).equals("UPOS"))
					{
						return strValue;
					}
				}
				else if(strUserName.equals("M_"))
				{
					if(m_objProperty.getDefine(strCategory, strParaSystemName).equals("Vendor"))
					{
						return strValue;
					}
				}
				else if(strParaUserName.equals(strUserName))
				{
					return strValue;
				}
			}
		}
		// With no match the last parsed value is returned; updateStatistics then discards it,
		// because selectUpdateStatistics applies the same rules and rejects the item.
		return strValue;
	}

	/**
	*  XMLファイルから読み込みします。
	 *
	 * @throws JposException XML呼び出しエラー
	*/
	protected void readData() throws JposException
	{
		// The save path joins the XML directory, the platform separator, the save name and ".xml";
		// with directory "stat", name "P1" and separator "/" it is "stat/P1.xml", the same path
		// writeData builds.
		String strSeparator = System.getProperty( "file.separator" );

		synchronized(m_objProperty)
		{
			// Locking m_objProperty again is harmless when the caller already holds it, since Java
			// monitors are reentrant.
			m_objProperty.readSaveData( m_strXMLDirectory + strSeparator + m_strSaveFileName + ".xml");
		}
	}

	/**
	*  XMLファイルへ保存します。
	 *
	 * @throws JposException XML呼び出しエラー
	*/
	protected void writeData() throws JposException
	{
		String strSeparator = System.getProperty( "file.separator" );

		synchronized(m_objProperty)
		{
			m_objProperty.writeSaveData( m_strXMLDirectory + strSeparator + m_strSaveFileName + ".xml");
		}
	}

	/**
	*  プリンタレスポンスを受け取ります。
	 *
	 * @param objEvent プリンタレスポンスイベント
	*/
	@Override
	public void notifyPrinterResponse(PrinterResponseEvent objEvent)
	{
		// Runs as the registered response listener and shares state with the polling loop in
		// waitResponse through the volatile fields.
		int iResponseType = objEvent.getResponseType();

		switch(iResponseType)
		{
			//パワー状態
		case 8:
			// Any value other than 2001 ends device polling in waitResponse and makes
			// readAllDeviceData use saved values.
			m_iPowerState = objEvent.getResponseInt();
			break;
			//メンテナンスレスポンス
		case 512:
			byte[] abyData = objEvent.getResponseByteArray();
			// A response is kept only while a command is outstanding and only if it passes one of
			// the two format checks; clearing m_bSendFlag makes later responses be ignored until
			// the next write.
			if(m_bSendFlag == true && checkMaintenanceData(abyData) == true)
			{
				m_abyResponseData = objEvent.getResponseByteArray();
				m_bSendFlag = false;
			}
			else if(m_bSendFlag == true && checkPrinterIDData(abyData) == true)
			{
				m_abyResponseData = objEvent.getResponseByteArray();
				m_bSendFlag = false;
			}
			break;
		}
	}

	/**
	 * プリンタ初期化状態イベントを受け取るメソッドです。<BR>
	 *
	 * @param event プリンタ初期化状態イベント
	 */
	@Override
	public void notifyInitStatus(PrinterInitializeEvent event)
	{
		// m_bInitialize is true while either status is reported and false on any other event;
		// while true, device reads are skipped and a running poll ends.
		if(event.checkStatus(65536) ||
		event.checkStatus(131072))
		{
			m_bInitialize = true;
		}
		else
		{
			m_bInitialize = false;
		}
	}

	/**
	*  Cのnewの役割を担います。
	 *
	 * @param objDataStruct 印字部データ
	 * @param objPortControl ポートコントロールオブジェクト
	 * @param strCategories カテゴリ名の配列
	 * @param strSaveFileName 保存ファイル名
	 * @throws Exception 復帰不可能エラー
	*/
	protected void createInstance(StatisticsDataStruct objDataStruct, BasePortControl objPortControl, String[] strCategories, String strSaveFileName)
		throws Exception
	{
		try
		{
			// The data struct must be set first, because the XML lookups and property loading
			// below read its physical name.
			m_objDataStruct = objDataStruct;
			// DeviceOnの場合の処理
			if (objPortControl != null)
			{
				//ポートコントロール情報の取得
				m_objPortControl = objPortControl;

				// XML Parserクラスのインスタンス作成
				XMLParser objXMLParser = new XMLParser();
				// The analyzer and initializer classes are named in the device's XML entry under
				// PrinterIO and PrinterInitialize; both factories are keyed by the port control,
				// which deleteInstance uses to release them.
				objXMLParser.loadDeviceTree(m_objDataStruct.getPhysicalName());

				BaseXMLDeviceInfo objDeviceInfo =objXMLParser.getDeviceInfo(m_objDataStruct.getPhysicalName());

				// PrinterResponseAnalyzerの生成
				String strAnalyzeName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
				String strAnalyzeAssemName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");

				m_objAnalyzer = ResponseAnalyzerFactory.createInstance(m_objPortControl, strAnalyzeName, strAnalyzeAssemName);

				// PrinterInitializationの生成
				String strInitName = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
				String strInitAssemName = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");

				m_objInitialize = PrinterInitializeFactory.createInstance(m_objPortControl, strInitName, strInitAssemName);

				// Only this branch turns device reads on; when open gets no port control,
				// device-counted items use saved values unless setGetDeviceDataFlag changes the
				// flag.
				m_bGetDeviceDataFlag = true;
			}

			/// プロパティの初期化
			m_strSaveFileName = strSaveFileName;
			// Item definitions for the given categories load before the directory is chosen; a
			// failure here leaves open with the exception.
			m_objProperty = new StatisticsProperty();
			m_objProperty.readStatisticsProperties(strCategories, m_objDataStruct.getPhysicalName());
			//XML保存ディレクトリのパスの取得
			if(m_objDataStruct.getDirecoryPath().equals(""))
			{
				// An empty directory path in the data struct selects the service's temporary path
				// for Statistics.
				String strDirectory = null;
				strDirectory = XMLParser.getServiceTemporaryPath("Statistics");
				m_strXMLDirectory = strDirectory;
			}
			else
			{
				m_strXMLDirectory = m_objDataStruct.getDirecoryPath();
			}

			File file = new File(m_strXMLDirectory);

			try
			{
				// Directory creation failures are ignored here.
				file.mkdirs();
			}
			catch(SecurityException ex)
			{
				// ディレクトリ作成の失敗は無視する
			}

			// 初期化
			if(m_objAnalyzer != null)
				m_objAnalyzer.addPrinterResponseListener(this, 520, false);
			if(m_objInitialize != null)
				m_objInitialize.addPrinterInitializeListener(this);

			// 電源ONからの時間をカウント
			startHoursPoweredCount();
		}
		catch(Exception ex)
		{
			// Rethrows unchanged; fields assigned before the failure keep their values.
			throw ex;
		}
	}

	/**
	*  Cのdeleteの役割を担います。
	*/
	protected void deleteInstance()
	{
		// 管理オブジェクトの削除
		m_objProperty.deleteConvertList();
		// Nulling the property makes the null guards in the public methods turn later calls into
		// no-ops.
		m_objProperty = null;

		// 初期化
		if(m_objInitialize != null)
		{
			// Each listener is removed before its factory releases the instance for this port
			// control.
			m_objInitialize.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance(m_objPortControl);
		}

		// レスポンス解析
		if(m_objAnalyzer != null)
		{
			m_objAnalyzer.removePrinterResponseListener(this);
			ResponseAnalyzerFactory.deleteInstance(m_objPortControl);
		}
	}

	/**
	 * 送られたBinaryデータがメンテナンスか判断します。<BR>
	 *
	 * @param abyData 検討するbyte型の配列
	*/
	protected boolean checkMaintenanceData(byte[] abyData)
	{
		//レスポンスの先頭は必ず0x5Fでなければならない。
		if( abyData[0] != 0x5F )
		{
			// A maintenance response is at most 12 bytes, starts with 0x5F and has only ASCII
			// digits between the first and last byte; the last byte is not checked, so 0x5F '4'
			// '2' 0x00 passes.
			return false;
		}
		if( abyData.length > 12)
		{
			return false;
		}

		boolean bJudge = true;
		// * 0-9の数字のみかのチェック、0-9以外ではないこと。但し、\0は無視
		for( int i = 1; i < abyData.length-1; i++ )
		{
			if( abyData[i]< 0x30 || abyData[i]> 0x39 )
			{
				bJudge = false;
				break;
			}
		}

		return bJudge;
	}

	/**
	*  送られたBinaryデータがプリンタIDのどれかが判断します。
	 *
	 * @param abyData 検討するbyte型の配列
	*/
	protected boolean checkPrinterIDData(byte[] abyData)
	{
		//レスポンスの先頭は必ず0x5Fでなければならない。
		if( abyData[0] != 0x5F )
		{
			// Same first-byte rule without a length limit; middle bytes must lie in 0x21 to 0x7F,
			// and since Java bytes are signed, any byte of 0x80 or more is negative and fails.
			return false;
		}

		boolean bJudge = true;
		// * ASCII文字か判断
		for( int i = 1; i < abyData.length-1; i++ )
		{
			if( abyData[i] < 0x21 || abyData[i] > 0x7F )
			{
				bJudge = false;
				break;
			}
		}
		return bJudge;
	}

	/**
	*  送信する文字列構文からEscコマンドの送信命令を作成し、それをbyte型の配列に格納し返します。
	 *
	 * @param strCommandData プリンタコマンドデータ
	 * @return プリンタコマンドデータのbyte型の配列
	*/
	protected byte[] createCommand(String strCommandData)
	{
		//送信コマンド文字列の読み出し
		StringTokenizer objTokenizer = new StringTokenizer(strCommandData, "-");

		// Only the first three dash-separated numbers are kept and missing ones stay 0, so "1-5"
		// gives {1, 5, 0}; a non-numeric token throws NumberFormatException.
		int[] aiNumber = new int[3];
		int iCount = 0;
		while(objTokenizer.hasMoreTokens())
		{
			if(iCount < aiNumber.length )
			{
				aiNumber[iCount] = Integer.parseInt(objTokenizer.nextToken());
			}
			iCount++;
		}

		byte[] abyCommand = null;
		// Type 1 puts the second number as the last byte of a six-byte command, and "1-5" ends in
		// 5; type 2 puts the third number at index 7 of a nine-byte command; any other type yields
		// null, which getDeviceData skips.
		if(aiNumber[0] == 1)
		{
			abyCommand = new byte[]{ 0x1b,0x3d,0x01,0x1d,0x49,(byte)aiNumber[1] };
		}
		else if(aiNumber[0] == 2)
		{
			abyCommand = new byte[]{ 0x1b,0x3d,0x01,0x1d,0x67,0x32,0x00,(byte)aiNumber[2],0x00 };
		}

		return abyCommand;
	}

	/**
	 * データを取得します
	 *
	 * @param strCategory カテゴリ名
	 * @param strSysName System名
	 * @return strValue データ
	 * @throws JposException 取得エラー
	*/
	@Override
	public String getStatisticsData(String strCategory, String strSysName) throws JposException
	{
		// Needs an open instance because m_objProperty is used without a guard; an empty stored
		// value falls back to the item's default.
		String strValue = "";
		strValue =  m_objProperty.getStatisticsData(strCategory, strSysName);
		if(strValue.length() <= 0)
		{
			strValue = m_objProperty.getDefaultValue(strCategory, strSysName);
		}

		String strID = m_objProperty.getConstID(strCategory, strSysName);

		// The constant ID must be numeric; for ID 1011 the stored value is divided by 60 with
		// integer truncation, so 150 reads back as 2.
		int iID = Integer.parseInt(strID);
		if( iID == 1011 )
		{
			Long objTemp = new Long(Long.parseLong(strValue) / 60L);
			strValue = new String(objTemp.toString());
		}

		return strValue;
	}

	/**
	 * デバイスデータを取得します
	 *
	 * @param strCategory カテゴリ名
	 * @param strName name
	 * @return strReturn デバイスデータ
	 * @throws JposException 取得エラー
	*/
	protected String getDeviceData(String strCategory, String strName) throws JposException
	{
		// Sends each command in the item's comma-separated read command and combines the answers:
		// with "2-0-7,2-0-8" and responses whose digits are 120 and 30 the result is "150", while
		// type 1 commands return their response text, the last one winning.
		String strReturn = "";
		int iCountData = 0;

		//出力データを読み出す
		String strCommand = m_objProperty.getReadCommand( strCategory, strName );
		StringTokenizer cp = new StringTokenizer(strCommand, ",");

		int iOutputID = 0;
		int	iCommandType = 2;

		while(cp.hasMoreTokens())
		{
			String strCommandData = cp.nextToken();
			//コマンドタイプ取得
			iCommandType = getCommandType(strCommandData);
			//プリンタコマンドの作成
			byte[] abyCommand = createCommand(strCommandData);
			if(abyCommand != null)
			{
				//出力IDの取得
				iOutputID = getOutputID();
				// データの書き込み
				writeData(abyCommand, iOutputID);

				// Waits up to 3000 ms per command; the wait ends early on a power-state change,
				// initialization or a cleared device-data flag.
				waitResponse(3000L);

				if(m_abyResponseData != null)
				{
					// The first and last bytes are dropped, leaving the middle bytes that the
					// format checks examined.
					String strTemp = new String(m_abyResponseData, 1, m_abyResponseData.length - 2);

					if(iCommandType == 2)
					{
						// Counting responses are parsed as int and summed across commands.
						int iValue = Integer.parseInt(strTemp);
						iCountData = iCountData + iValue;
					}
					else
					{
						strReturn = strTemp;
					}
				}
			}
		}

		// The sum is returned only if the last command was type 2 and its response arrived;
		// otherwise the result stays empty unless an earlier type 1 text was kept, and
		// readAllDeviceData then uses the saved value.
		if(m_abyResponseData != null && iCommandType == 2)
		{
			strReturn = String.valueOf(iCountData);
		}

		return strReturn;
	}

	/**
	*  コマンドタイプを取得します
	 *
	 * @param strCommandData コマンドデータ
	 * @return 送信する文字列構文
	*/
	protected int getCommandType(String strCommandData)
	{
		// Parses the same way as createCommand and returns the first number, or 0 when the string
		// has no tokens.
		StringTokenizer objTokenizer = new StringTokenizer(strCommandData, "-");

		int[] aiNumber = new int[3];
		int iCount = 0;
		while(objTokenizer.hasMoreTokens())
		{
			if(iCount < aiNumber.length )
			{
				aiNumber[iCount] = Integer.parseInt(objTokenizer.nextToken());
			}
			iCount++;
		}
		return aiNumber[0];
	}

	/**
	* データを書き込みます
	 *
	 * @param abyCommand コマンドのbyte型の配
	 * @param iOutputID 出力ID
	*/
	protected void writeData(byte[] abyCommand, int iOutputID)
	{
		try
		{
			// The timeout is narrowed to int for the port call; the send flag is raised only after
			// the port accepts the data, and only then does notifyPrinterResponse accept
			// responses.
			m_objPortControl.writePort(abyCommand, abyCommand.length, iOutputID, 1, (int)m_lTransmitTimeout, this);
			m_bSendFlag = true;
		}
		catch(CommControlException ex)
		{
			// On failure the queued data for this output ID is removed and the send flag is left
			// as it was.
			int iType = 3;
			try
			{
				m_objPortControl.removeData(iType, iOutputID, this);
			}
			catch(CommControlException e) {}
		}
	}

	/**
	* レスポンスの到着を待ちます
	 *
	 * @param lTimeout タイムアウト
	*/
	protected void waitResponse(long lTimeout)
	{
		// Clearing the buffer first means only a response stored after this point ends the wait.
		m_abyResponseData = null;
		// タイムアウトの時刻を計算
		long lEndTime = System.currentTimeMillis() + lTimeout;
		long	lWaitTime= lTimeout;

		// No other code can reach this lock object, so wait(25) acts as a 25 ms sleep and the loop
		// polls the volatile fields set by the listener callbacks.
		Object objWait = new Object();
		synchronized(objWait)
		{
			// Apart from the response, it checks the same three conditions readAllDeviceData uses
			// to allow a device read; a 3000 ms timeout gives roughly 120 polls.
			while((m_abyResponseData == null) && (m_iPowerState == 2001)
				&& !m_bInitialize && m_bGetDeviceDataFlag)
			{
				// 待ち時間が経過しても応答がない場合はあきらめる
				try
				{
					objWait.wait(25L);
				}
				catch(InterruptedException ex) {}

				// Remaining time is taken from the wall clock, so a swallowed interrupt or a late
				// wake-up does not extend the deadline.
				lWaitTime = lEndTime - System.currentTimeMillis();

				if( lWaitTime <= 0 )
				{
					break;
				}

			}
		}
	}

	/**
	*  項目名のリストを受け取り、それをVector型に格納し返します。
	 *
	 * @param statisticsBuffer 項目名のリスト
	 * @param strToken デリミタ
	 * @return 項目名のリストのVector型の配列
	 * @throws JposException I/Oエラー
	*/
	protected Vector split(String statisticsBuffer, String strToken) throws JposException
	{
		// StringTokenizer drops empty fields, so "a,,b" gives ["a", "b"] and "" gives an empty
		// list; each token is trimmed, so "a, b" yields "a" and "b".
		Vector vParams = new Vector(0);

		if (statisticsBuffer == null)
		{
		    // A null buffer is the only input rejected here, with JPOS_E_ILLEGAL and extended code
		    // 1004.
		    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		else if (statisticsBuffer.length() < 0)
		{
			return vParams;
		}

		// 項目名のリストを取得
		StringTokenizer objNames = new StringTokenizer(statisticsBuffer, strToken);

		while(objNames.hasMoreTokens())
		{
			String strParam = objNames.nextToken().trim();
			vParams.addElement(strParam);
		}

		return vParams;
	}

	/**
	*  リトリーブデータをXML文字列にして返します
	 *
	 * @param strCategory カテゴリ共通名
	 * @param vNames 入力された項目名
	 * @param vParams 項目名のリスト
	 * @return UPOSのXML文字列
	 * @throws JposException I/Oエラー
	*/
	protected String serializeUPOSXML(String strCategory, Vector vNames, Vector vParams) throws JposException
	{
		// Levels 1 to 5 are the nesting depths used below: root, group, item, the name or value
		// element (or Text in the flat layout), and the Key or Value text.
		int iMaxLevel = 5;
		String strReturn = "";
		// StatisticsParser の宣言
		StatisticsParser objTextParser = new StatisticsParser(3);
		objTextParser.createEmptyDocument(iMaxLevel);
		// ルート要素の生成
		objTextParser.createElement(1, "UPOSStat");
		// ルート要素に属性の付加
		objTextParser.setAttribute(1, "version", m_objDataStruct.getUPOSVersion(true));
		objTextParser.setAttribute(1, "xmlns:xsi",
				"http://www.w3.org/2001/XMLSchema-instance");
		objTextParser.setAttribute(1, "xmlns",
				"http://www.nrf-arts.org/UnifiedPOS/namespace/");
		objTextParser.setAttribute(1, "xsi:schemaLocation",
				"http://www.nrf-arts.org/UnifiedPOS/namespace/ UPOSStat.xsd");

		// Statistics のテンプレート作成
		String strFileName = new String(m_objProperty.getPropFileName());
		// The layout comes from a template read from the property file: each OutputSequence node
		// under its Statistics root describes one output group.
		StatisticsParser Template = new StatisticsParser(1);
		// ファイル読み込み
		Template.parseFile(strFileName);
		// RootNode 移動
		Template.readRootNode("Statistics");
		// OutputSequence 取得
		Template.moveChildNode("OutputSequence");

		String strUserName = "";
		String strValue = "";

		// Group 単位のループ
		while(Template.hasMoreNodes())
		{
			// Group 名
			String strTag = Template.getCurrentAttributeValue("Name");
			// Group 分岐定義
			String strChildTag = Template.getCurrentAttributeValue("Value");
			// Name Value タグ名
			String strNameTag = new String("Name");
			String strValueTag = new String("Value");
			// Child elements named Name or Value override the tag names used for an item's key and
			// value elements in the Node layout; otherwise "Name" and "Value" are used.
			while(Template.hasMoreNodeElements())
			{
				if(Template.getCurrentAttributeValue("Name").equals("Name"))
				{
					strNameTag = Template.getCurrentAttributeValue("Value");
				}
				if(Template.getCurrentAttributeValue("Name").equals("Value"))
				{
					strValueTag = Template.getCurrentAttributeValue("Value");
				}
			}
			// Group 生成
			objTextParser.createElement(2, strTag);
			// カテゴリーに合ったアイテムプロパティ情報のエレメント取り出し
			Enumeration enumNames = vNames.elements();

			// Items come out grouped in template order and, within a group, in the category's name
			// order; an item whose group matches no template node is never output.
			while(enumNames.hasMoreElements())
			{
				strUserName = (String)enumNames.nextElement();
				String strSystemName = m_objProperty.convertSystemName(strCategory, strUserName);
				strValue = "";

				if( !m_objProperty.getGroup(strCategory, strSystemName).equals(strTag) ||
					!selectRetrieveStatistics(strCategory, strUserName, vParams) )
				{
					continue;
				}

				// Items without CapRetrieve still get an element, with an empty value.
				if( m_objProperty.getCapRetrieve(strCategory, strSystemName) )
				{
					strValue = getStatisticsData(strCategory, strSystemName);
				}

				// "Node" groups nest each item under an element chosen by the item's UPOS or
				// Vendor definition; other groups emit one element per item, named by its user
				// name.
				if(strChildTag.equals("Node"))
				{
					// System Vendor の名前の子要素のタグ名
					String strNameKey =
						m_objProperty.getDefine(strCategory, strSystemName);
					// System Vendor の定義の名前
					String strChildTagName =
						Template.getCurrentAttributeValue(strNameKey);
					// Child Node 生成
					objTextParser.createElement(3, strChildTagName);
					//下の階層の子要素
					String strAttribute = Template.getCurrentAttributeValue(strSystemName);

					// With no attribute name in the template for this item, key and value are
					// written as Key and Value text elements; otherwise they become attributes of
					// the name element.
					if(strAttribute.length() == 0)
					{
						objTextParser.createElement(4, strNameTag);
						objTextParser.createElement(5, "Key");

						objTextParser.setText(5, strUserName);
						objTextParser.appendText(5);
						objTextParser.appendNode(4);

						objTextParser.createElement(4, strValueTag);
						objTextParser.createElement(5, "Value");

						objTextParser.setText(5, strValue);
						objTextParser.appendText(5);

						objTextParser.appendNode(4);
					}
					else
					{
						objTextParser.createElement(4, strNameTag);
						objTextParser.setAttribute(4, "Key", strUserName);
						objTextParser.setAttribute(4, strAttribute, strValue);
						objTextParser.appendNode(4);
					}
					objTextParser.appendNode(3);
				}
				else
				{
					// Group 以下の子ノード生成
					objTextParser.createElement(3, strUserName);
					// Vendor or UPOS or Attr
					String strAttribute = Template.getCurrentAttributeValue(strSystemName);
					// Flat layout: the value becomes the text of a Text child when no attribute is
					// named for the item, otherwise an attribute of the item element.
					if(strAttribute.length() == 0)
					{
						objTextParser.createElement(4, "Text");
						objTextParser.setText(4, strValue);
						objTextParser.appendText(4);
					}
					else
					{
						objTextParser.setAttribute(3, strAttribute, strValue);
					}
					objTextParser.appendNode(3);
				}
			}
			objTextParser.appendNode(2);

		}
		objTextParser.appendNode(1);
		// <Value/>の時に<Value></Value>と変換する
		String strTemp = objTextParser.serialize("UTF-8");
		// Empty Value elements are expanded to an explicit start and end tag; the pattern includes
		// the following newline, so only that form is replaced.
		strReturn = strTemp.replaceAll("<Value/>\n", "<Value></Value>\n");

		return strReturn;
	}

	/**
	*  リトリーブ時におけるパラメータの正当性のチェックを行います。
	 *
	 * @param strCategory カテゴリ共通名
	 * @param vNames 入力された項目名
	 * @param vParams 項目名のリスト
	 * @throws JposException I/Oエラー
	*/
	protected void checkRetrieveParameter(String strCategory, Vector vNames, Vector vParams) throws JposException
	{
		//リトリーブ対象となる項目名が有る場合のみ項目名の正当性をチェック
		if(vParams.size() < 1)
		{
			// An empty list means all items, so there is nothing to check; U_ and M_ may appear
			// any number of times on retrieve.
			return;
		}

		//カテゴリに属する項目名の数だけ処理を繰り返す
		Enumeration eParams = vParams.elements();
		while(eParams.hasMoreElements())
		{
			String strUserName = (String)eParams.nextElement();

			if(!strUserName.equals("U_") && !strUserName.equals("M_"))
			{
				if(vNames.indexOf(strUserName) < 0)
				{
					// Any name outside the category stops the whole retrieve before the save file
					// is read.
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
				}
			}
		}
	}

	/**
	*  リセット時におけるパラメータの正当性のチェックを行います。
	 *
	 * @param strCategory カテゴリ共通名
	 * @param vNames 入力された項目名
	 * @param vParams 項目名のリスト
	 * @throws JposException I/Oエラー
	*/
	protected void checkResetParameter(String strCategory, Vector vNames, Vector vParams) throws JposException
	{
		// Each name must belong to the category and be resettable, and U_ and M_ may each appear
		// once. A UPOS item may not be named together with U_, nor a Vendor item with M_, and no
		// name may repeat: "U_,Foo" fails when Foo is UPOS-defined.
		int iUposCount = 0;
		int iVendorCount = 0;

		//リセット対象となる項目名が有る場合のみ項目名の正当性をチェック
		if(vParams.size() < 1)
		{
			return;
		}

		//カテゴリに属する項目名の数だけ処理を繰り返す
		Enumeration eParams = vParams.elements();
		while(eParams.hasMoreElements())
		{
			String strUserName = (String)eParams.nextElement();

			if(!strUserName.equals("U_") && !strUserName.equals("M_"))
			{
				if(vNames.indexOf(strUserName) < 0)
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
				}
				else
				{
					String strSystemName = m_objProperty.convertSystemName(strCategory, strUserName);
					if(!m_objProperty.getCapReset(strCategory, strSystemName))
					{
					  // A known but non-resettable item gives JPOS_E_EXTENDED with extended code
					  // 299 instead of JPOS_E_ILLEGAL.
					  throw new JposException(JposConst.JPOS_E_EXTENDED, 299, "The specified value is not resettable.");
					}
				}
			}
			else
			{
				if(strUserName.equals("U_"))
				{
					++iUposCount;
				}
				if(strUserName.equals("M_"))
				{
					++iVendorCount;
				}
			}
		}

		if(iUposCount > 1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		if(iVendorCount > 1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		eParams = vParams.elements();
		while(eParams.hasMoreElements())
		{
			String strUserName = (String)eParams.nextElement();

			if(!strUserName.equals("U_") && !strUserName.equals("M_"))
			{
				String strSystemName = m_objProperty.convertSystemName(strCategory, strUserName);
				if(m_objProperty.getDefine(strCategory, strSystemName).equals("UPOS"))
				{
					if(iUposCount > 0)
					{
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
					}
				}
				if(m_objProperty.getDefine(strCategory, strSystemName).equals("Vendor"))
				{
					if(iVendorCount > 0)
					{
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
					}
				}

				// Comparing the first and last index finds a repeated name, as in "Foo,Foo".
				int iFirstIndex = vParams.indexOf(strUserName);
				int iLastIndex = vParams.lastIndexOf(strUserName);
				if(iFirstIndex != iLastIndex)
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
				}
			}
		}
	}

	/**
	*  アップデート時におけるパラメータの正当性のチェックを行います。
	 *
	 * @param strCategory カテゴリ共通名
	 * @param vNames 入力された項目名
	 * @param vParams 項目名のリスト
	 * @throws JposException I/Oエラー
	*/
	protected void checkUpdateParameter(String strCategory, Vector vNames, Vector vParams) throws JposException
	{
		// At least one entry is needed, each name=value or a bare =value, and named items must
		// exist and be updatable. U_, M_ and the bare form may each appear once. A UPOS item
		// conflicts with U_ or a bare value, a Vendor item with M_ or a bare value, and no name
		// may repeat.
		int iUposCount = 0;
		int iVendorCount = 0;
		int iSpaceCount = 0;

		String strUposValue = "";
		String strVendorValue = "";
		String strSpaceValue = "";

		Vector vItemNames = new Vector();

		//アップデート対象となる項目名が無い場合はエラー
		if(vParams.size() < 1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		//カテゴリに属する項目名の数だけ処理を繰り返す
		Enumeration eParams = vParams.elements();
		while(eParams.hasMoreElements())
		{
			String strElement = (String)eParams.nextElement();
			String					strUserName = "";
			String					strValue = "";
			// Entries that name no item keep type 12, so values given with U_, M_ or a bare = must
			// be non-negative integers.
			int						iDataType = 12;

			if(strElement.substring(0, 1).equals("="))
			{
				// [=P1000] が渡された場合の判定
				strUserName = "";
				strValue = strElement.substring(1);
				strValue = strValue.trim();
			}
			else
			{
				StringTokenizer cp = new StringTokenizer(strElement, "=");
				// StringTokenizer merges delimiters, so "Foo=" has one token and is rejected,
				// while "Foo==5" passes as Foo and 5.
				if(cp.countTokens() != 2)
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
				}
				strUserName = cp.nextToken().trim();
				strValue = cp.nextToken().trim();
			}

			if(!strUserName.equals("U_") && !strUserName.equals("M_") && !strUserName.equals(""))
			{
				if(vNames.indexOf(strUserName) < 0)
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
				}
				else
				{
					String strSystemName = m_objProperty.convertSystemName(strCategory, strUserName);
					if(!m_objProperty.getCapUpdate(strCategory, strSystemName))
					{
					  // As in reset, a known but read-only item gives JPOS_E_EXTENDED with
					  // extended code 299.
					  throw new JposException(JposConst.JPOS_E_EXTENDED, 299, "The specified value is not updatable.");
					}
					iDataType = m_objProperty.getDataType(strCategory, strSystemName);
					// Only named items are collected, so the repeat check below ignores U_, M_ and
					// bare entries.
					vItemNames.addElement(strUserName);
				}
			}
			else
			{
				String strType = "Numeric";
				if(strUserName.equals("U_"))
				{
					++iUposCount;
					strUposValue = new String(strValue);
				}
				if(strUserName.equals("M_"))
				{
					++iVendorCount;
					strVendorValue = new String(strValue);
				}
				if(strUserName.equals(""))
				{
					++iSpaceCount;
					strSpaceValue = new String(strValue);
				}
			}

			// Every byte of the value, in the platform default charset, must lie in 0x01 to 0x7F;
			// NUL and non-ASCII text fail.
			checkValue(strValue);

			// Long items (13) are checked with Integer.parseInt as well, so a value above
			// 2147483647 is rejected, and "-3" parses but fails the sign test below.
			if( iDataType == 12 || iDataType == 13 )
			{
				int intval = 0;

				try
				{
					intval = Integer.parseInt(strValue);
				}
				catch(NumberFormatException ex)
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
				}
				catch(BufferOverflowException ex)
				{
					if(strValue.indexOf("-") > 0)
					{
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.", ex);
					}
					else
					{
						intval = Integer.MAX_VALUE;
					}
				}
				if(intval < 0)
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
				}
			}
			// Arbitrary型の場合
			else if( iDataType == 11 )
			{
				// 入力値に空文字が渡されていた場合
				if( strValue.length() < 1 )
				{
					// String items only need a non-empty value; because of the trim above, "Foo=
					// " fails here too.
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
				}
			}
		}

		if(iUposCount > 1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		if(iVendorCount > 1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		if(iSpaceCount > 1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		eParams = vParams.elements();
		while(eParams.hasMoreElements())
		{
			String strElement = (String)eParams.nextElement();
			String strUserName = "";
			String strValue = "";

			if(strElement.substring(0, 1).equals("="))
			{
				strUserName = "";
				strValue = strElement.substring(1);
			}
			else
			{
				StringTokenizer cp = new StringTokenizer(strElement, "=");
				strUserName = cp.nextToken().trim();
				strValue = cp.nextToken().trim();
			}

			if(!strUserName.equals("U_") && !strUserName.equals("M_") && !strUserName.equals(""))
			{
				String strSystemName = m_objProperty.convertSystemName(strCategory, strUserName);
				if(m_objProperty.getDefine(strCategory, strSystemName).equals("UPOS"))
				{
					if((iUposCount > 0) || (iSpaceCount > 0))
					{
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
					}
				}
				if(m_objProperty.getDefine(strCategory, strSystemName).equals("Vendor"))
				{
					if((iVendorCount > 0) || (iSpaceCount > 0))
					{
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
					}
				}

				// Repeats are looked up among the collected named items, so "Foo=1,Foo=2" fails
				// here.
				int iFirstIndex = vItemNames.indexOf(strUserName);
				int iLastIndex = vItemNames.lastIndexOf(strUserName);
				if(iFirstIndex != iLastIndex)
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
				}
			}
		}
	}

	/**
	*  パラメータの中の値のキャラクタをチェックします。
	 *
	 * @param strValue 入力値
	 * @throws JposException I/Oエラー
	*/
	protected void checkValue(String strValue) throws JposException
	{
		byte[] abyValue = strValue.getBytes();

		for(int i = 0; i < abyValue.length; ++i)
		{
			if(abyValue[i] <= 0x00 || abyValue[i] > 0x7F)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
			}
		}
	}

	/**
	*  リセットするエントリを選択します。
	 *
	 * @param strCategory カテゴリ共通名
	 * @param strName USER定義名
	 * @param vParams ユーザ定義名のリスト
	 * @return 結果
	*/
	protected boolean selectResetStatistics(String strCategory, String strName, Vector vParams)
	{
		// An empty list selects every item; otherwise U_ selects UPOS-defined items, M_
		// Vendor-defined ones, and any other entry only the item with that exact user name.
		if(vParams.size() <= 0)
		{
			return true;
		}

		String strDefine = m_objProperty.getDefine(strCategory, m_objProperty.convertSystemName(strCategory, strName));
		if(vParams.indexOf("U_") >= 0 && strDefine.equals("UPOS"))
		{
			return true;
		}
		if(vParams.indexOf("M_") >= 0 && strDefine.equals("Vendor"))
		{
			return true;
		}
		if(vParams.indexOf(strName) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	*  リトリーブするエントリを選択します。
	 *
	 * @param strCategory カテゴリ共通名
	 * @param strUserName USER定義名
	 * @param vParams ユーザ定義名のリスト
	 * @return 結果
	*/
	protected boolean selectRetrieveStatistics(String strCategory, String strUserName, Vector vParams)
	{
		// Works like the reset selection, but an item for which getSurely is true is included
		// whenever a list is given, even if not requested.
		String strParaSystemName = m_objProperty.convertSystemName(strCategory, strUserName);
		if(vParams.size() <= 0)
		{
			return true;
		}

		boolean bSurely = m_objProperty.getSurely(strCategory, strParaSystemName);
		if (bSurely)
		{
			return true;
		}

		String	strDefine = m_objProperty.getDefine(strCategory, strParaSystemName);

		if(vParams.indexOf("U_") >= 0 && strDefine.equals("UPOS"))
		{
			return true;
		}
		if(vParams.indexOf("M_") >= 0 && strDefine.equals("Vendor"))
		{
			return true;
		}
		if(vParams.indexOf(strUserName) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	*  アップデートするエントリを選択します。
	 *
	 * @param strCategory カテゴリ共通名
	 * @param strParaUserName USER定義名
	 * @param vParams ユーザ定義名のリスト
	 * @return 結果
	*/
	protected boolean selectUpdateStatistics(String strCategory, String strParaUserName, Vector vParams)
	{
		// Uses the same matching as getEntryValue: a bare =value selects every item, U_ and M_
		// select by definition and other entries by exact name; an empty list selects nothing, but
		// checkUpdateParameter already forbids that.
		String	strParaSystemName = m_objProperty.convertSystemName(strCategory, strParaUserName);
		Enumeration		eParams = vParams.elements();
		String					strUserName = "";
		String					strValue = "";

		while(eParams.hasMoreElements())
		{
			String strElement = (String)eParams.nextElement();
			if(strElement.substring(0, 1).equals("="))
			{
				return true;
			}
			else
			{
				StringTokenizer cp = new StringTokenizer(strElement, "=");
				strUserName = cp.nextToken().trim();
				strValue = cp.nextToken().trim();

				if(strUserName.equals("U_"))
				{
					if(m_objProperty.getDefine(strCategory, strParaSystemName).equals("UPOS"))
					{
						return true;
					}
				}
				else if(strUserName.equals("M_"))
				{
					if(m_objProperty.getDefine(strCategory, strParaSystemName).equals("Vendor"))
					{
						return true;
					}
				}
				else if(strParaUserName.equals(strUserName))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	*  保存データを編集します。
	 *
	 * @throws JposException XML呼び出しエラー
	*/
	protected void editSaveData() throws JposException
	{
		// For every item, string slot 0 is copied to slot 2 and kept; for int and long items slot
		// 0 is passed to countData on slot 2 and then cleared; other types are left as they are.
		String	strCategory = "";
		String	strSystemName = "";

		Enumeration eProps = m_objProperty.getPropElements();
		while(eProps.hasMoreElements())
		{
			ItemProperty objProperty = (ItemProperty)eProps.nextElement();

			strCategory = objProperty.getCategory();
			strSystemName = objProperty.getSystemName();

			//システムプロパティ用ファイルが保持している項目種別により、以下の処理を行う。
			switch(objProperty.getDataType())
			{
				case 11:
					m_objProperty.setData(2, strCategory, strSystemName,
										  objProperty.convertString(0));
					break;
				case 12:
					m_objProperty.countData(2, strCategory, strSystemName,
											objProperty.convertInteger(0));
					m_objProperty.clear(0, strCategory, strSystemName);
					break;
				case 13:
					m_objProperty.countData(2, strCategory, strSystemName,
											objProperty.convertLong(0));
					m_objProperty.clear(0, strCategory, strSystemName);
					break;
			}
		}
	}

	/**
	*  指定されたカテゴリのCommonを取得し、それをプロパティに代入します。
	 *
	 * @param strCategory カテゴリ共通名
	*/
	protected void setCommonProperties(String strCategory)
	{
		if(m_objProperty == null)
		{
			return;
		}
		m_objProperty.setCommonProperties(strCategory, m_objDataStruct);
	}

	/**
	*  デバイスから取得する項目のデータを読み込みます。
	 *
	 * @param bRelease 排他処理の呼び出し場所を分ける為(PrinterCapはtrue)
	 * @throws JposException XML書き込みエラー
	*/
	protected void readAllDeviceData(boolean bRelease) throws JposException
	{
		// Handles only items counted at "Device". Slot 0 gets a fresh device read when the device
		// is online, not initializing and enabled, and the read returned text; otherwise it takes
		// saved slot 2. Slot 2 is then cleared so editSaveData rebuilds it from slot 0.
		Enumeration eProps = m_objProperty.getPropElements();
		while(eProps.hasMoreElements())
		{
			ItemProperty objItemProperty = (ItemProperty)eProps.nextElement();

			if(objItemProperty.getCountAt().equals("Device"))
			{
				String strData = "";

				if(bRelease == false)
				{
					// getDeviceData can take up to 3000 ms per command, all while the caller holds
					// the property lock.
					if(m_iPowerState == 2001 && !m_bInitialize && m_bGetDeviceDataFlag)
					{
						strData = getDeviceData(objItemProperty.getCategory(), objItemProperty.getSystemName());
					}
					if(m_iPowerState == 2001 && !m_bInitialize && m_bGetDeviceDataFlag && !strData.equals(""))
					{
						int iID = Integer.parseInt(m_objProperty.getConstID(objItemProperty.getCategory(), objItemProperty.getSystemName()));
						// Device values for ID 1011 are stored at 60 times their value like
						// updated ones, so a device answer of 7 is stored as 420.
						if( iID == 1011 )
						{
							Long objTemp = new Long(Long.parseLong(strData) * 60L);
							strData = objTemp.toString();
						}
						m_objProperty.setData(0, objItemProperty.getCategory(), objItemProperty.getSystemName(), strData);
					}
					else
					{
						m_objProperty.setData(0, objItemProperty.getCategory(), objItemProperty.getSystemName(), objItemProperty.convertString(2));
					}
				}
				else
				{
					m_objProperty.setData(0, objItemProperty.getCategory(), objItemProperty.getSystemName(), objItemProperty.convertString(2));
				}
				m_objProperty.clear(2, objItemProperty.getCategory(), objItemProperty.getSystemName());
			}
		}
	}

	/**
	*  ドライバがインストールされた日付を取得し、それをプロパティに代入します。
	 *
	 * @param strCategory カテゴリ共通名
	*/
	protected void editInstallDate(String strCategory)
	{
		// Used when the save file cannot be read; the install date goes into slot 0 of the item
		// with ID 1010 in the requested category.
		String	strDate = m_objProperty.getInstallDate();
		String  strName = m_objProperty.getSystemName(1010);

		m_objProperty.setData(0, strCategory, strName, strDate);
	}

	/**
	*  電源ONタイム監視を開始します。
	*/
	protected void startHoursPoweredCount()
	{
		// Records the start time in the property object, once per open.
		m_objProperty.setStartTime();
	}

	/**
	*  デバイスに送信する際に使用するIDを出力します。これが加算されていき、ID管理をする。
	 *
	 * @return ID
	*/
	protected int getOutputID()
	{
		// Pre-increment gives 1 for the first command; open does not reset the counter, so IDs
		// keep rising across reopenings of the same instance.
		++m_iOutputID;
		return m_iOutputID;
	}

	/**
	*  リトリーブの結果をチェック用のファイルへ書き出します。
	 *
	 * @param strSerialize リトリーブ時に保持するXML
	*/
	private void outputSerializeXML(String strSerialize)
	{
		try
		{
			// The file name is relative, so it is created in the process's working directory;
			// write errors are ignored.
			FileWriter fileWrite = new FileWriter("retrieve_" + m_objDataStruct.getPhysicalName() + ".xml");
			fileWrite.write(strSerialize);

			fileWrite.close();
		}
		catch(IOException e) {}
	}

	/**
	 * キーロック位置変更の統計情報をカウントアップします。<BR>
	 *
	 * @param strCategory カテゴリ名
	 * @param iKeyPosition キー位置
	*/
	@Override
	public void countLockPositionChange(String strCategory, int iKeyPosition)
	{
		if(m_objProperty == null)
		{
			return;
		}
		synchronized(m_objProperty)
		{
			// キー位置の変更がない場合はカウントしない
			if (iKeyPosition == m_objProperty.getKeyPosition())
				return;

			// The new position is stored before the type check, so a change is remembered even
			// when the item is not an int counter and nothing is counted.
			m_objProperty.setKeyPosition(iKeyPosition);

			String strName = m_objProperty.getSystemName(9001);
			int iDataType = m_objProperty.getDataType(strCategory, strName);

			if(iDataType != 12)
				return;

			String strCountAt = m_objProperty.getCountAt(strCategory, strName);

			if(!strCountAt.equals("Device"))
			{
				// Each change adds exactly 1, however far the position moved: going from 1 to 3
				// and then reporting 3 again counts once.
				m_objProperty.countData(0, strCategory, strName, 1);
			}

			return;
		}
	}

	/**
	* プリンタのデバイスデータを保存するかどうかをflagに登録する。
	*/
	@Override
	public void setGetDeviceDataFlag(boolean bGetDeviceDataFlag)
	{
		// Setting false makes readAllDeviceData use saved values for device-counted items and ends
		// the polling loop in waitResponse.
		m_bGetDeviceDataFlag = bGetDeviceDataFlag;
	}
}
