/*
 * Keeps printer statistics for one device, held in a StatisticsProperty object and saved as an XML
 * file, and serves the retrieve, reset and update requests for them. Every public request follows
 * the same path: load the saved file (or set the install date if it cannot be read), apply the
 * common properties, refresh the items counted at the device, apply the request, roll the count
 * data into the stored values and write the file back. Items counted at the device are read by
 * sending commands through the port control and polling for the reply, which notifyPrinterResponse
 * delivers on another thread through the volatile send flag and the response buffer. Items counted
 * by the service are bumped directly through countData, setData and the other counting methods.
 * open must be called before anything else, and after close every method that checks m_objProperty
 * for null simply returns.
 */
package jp.co.calvanor.upos.stat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPropertyConst;

/**
 * Acts both as the statistics service and as the printer response listener it registers with the
 * analyzer. Methods declared synchronized lock on this instance, and all property access also
 * locks on m_objProperty, so the counting methods, which lock only the property object, can run
 * while a request is in progress.
 */
public class CommonStatistics implements BaseStatistics, PrinterResponseListener, StatisticsInternalConst, StatisticsPropertyConst, StatisticsParserConst {
	//ポート制御
	protected BasePortControl m_objPortControl = null;
	//ファームバージョン確認
	protected BasePrinterInitialization			m_objInitialize = null;
	//プリンタ制御コマンド受信
	protected BasePrinterResponseAnalyzer		m_objAnalyzer = null;

	//引数格納用
	protected StatisticsDataStruct			m_objDataStruct = null;

	//プロパティ項目格納用(XMLファイルデータ)
	protected StatisticsProperty				m_objProperty = null;

	//統計情報ファイル名
	protected String						m_strSaveFileName = null;

	//統計情報ファイルを格納するディレクトリパス
	protected String m_strXMLDirectory = null;

	//データ送信結果取得タイムアウト
	protected long 							m_lTransmitTimeout = 1000L;
	//データ送信による受信データ
	protected byte[]						m_abyResponseData = null;
	//データ送信用OutputID
	protected volatile int 					m_iOutputID = 0;
	//データ送信フラグ True:応答待ち False:応答受信済み
	protected volatile boolean				m_bSendFlag = false;
	//プリンタ電源状態
	protected volatile int 						m_iPowerState = 2001;

	/**
	 * Highest reset counter seen in a start notification from notifyInitialization; an end
	 * notification only clears m_bInitialize if its counter is at least this value.
	 */
	protected volatile int					m_iResetCounter = 0;
	/**
	 * While true, device reads are skipped and waitResponse stops waiting at once.
	 */
	protected volatile boolean				m_bInitialize = false;
	/**
	 * すでにプリンタが接続されているか否かを示すフラグ<br>
	 * プリンタが接続されていればTrue<br>
	 */
	protected boolean	m_bGetDeviceDataFlag = false;

	/**
	 * Delegates to createInstance; this must succeed before any other call does useful work.
	 */
	@Override
	public synchronized void open(StatisticsDataStruct objDataStruct, BasePortControl objPortControl, String[] strCategories, String strSaveFileName) throws Exception {
		createInstance(objDataStruct, objPortControl, strCategories, strSaveFileName);
	}

	/**
	 * Delegates to deleteInstance, which sets m_objProperty to null, so later calls that check for
	 * null return without doing anything.
	 */
	@Override
	public synchronized void close() {
		deleteInstance();
	}

	/**
	 * An empty statisticsBuffer gives an empty parameter list, so every resettable item in the
	 * category and in "Common" is reset. Otherwise the list may hold names, "U_" and "M_", which
	 * are validated by checkResetParameter before anything changes.
	 */
	@Override
	public synchronized void resetStatistics(String strCategory, String statisticsBuffer) throws JposException {
		if (m_objProperty == null) {
			return;
		}

		// 統計名称の取得
		Vector vCategoryNames;
		vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);

		Vector vParams = null;
		// 引数文字列解析
		if (statisticsBuffer.length() <= 0) {
			vParams = new Vector(0);
		}
		else {
			vParams = split(statisticsBuffer, ",");
		}

		// 引数文字列チェック
		checkResetParameter(strCategory, vCategoryNames, vParams);

		// 統計情報の読み込み
		synchronized (m_objProperty) {
			// 統計情報 読み込み
			try {
				// A failed read is not fatal: the install date is set instead, and the request
				// goes on with the data already in memory.
				readData();
			}
			catch (JposException ex) {
				//統計情報ファイルが読み込めない場合、ファイル作成日を設定する。
				editInstallDate(strCategory);
			}

			//登録すべきデータを作成
			setCommonProperties(strCategory);

			//設定済みのPropertyが存在する場合は
			//再読み込みを行う。
			readAllDeviceData(false);

			//取得可否チェック
			Enumeration eProps = m_objProperty.getPropElements();
			// Only items of the requested category or of "Common" are considered, and each must be
			// both selected by the parameters and flagged as resettable.
			while (eProps.hasMoreElements()) {
				ItemProperty objItemProperty = (ItemProperty) eProps.nextElement();
				//指定されたカテゴリ以外のものを取得しない。
				if (objItemProperty.getCategory().equals(strCategory)
						|| objItemProperty.getCategory().equals("Common")) {
					if (selectResetStatistics(strCategory, objItemProperty.getUserName(), vParams)) {
						if (objItemProperty.getCapReset()) {
							String strTempCategory = objItemProperty.getCategory(); 
							String strTempSystemName = objItemProperty.getSystemName();
							switch (objItemProperty.getDataType()) {
							// String item: slot 1 gets the slot-0 value, slot 2 gets the slot-1
							// value, and slot 0 is cleared.
							case 11:
								// 現在値にはリセット値を設定
								m_objProperty.setData(1, strTempCategory, strTempSystemName
										           , objItemProperty.convertString(0));
								// 前回値にはリセット値以外を設定
								m_objProperty.setData(2, strTempCategory, strTempSystemName
											   , objItemProperty.convertString(1));
								// カウントデータをクリア
								m_objProperty.clear(0, strTempCategory, strTempSystemName);
								break;

							// Integer item: slot 1 is set to the count, then the saved slot-2
							// value is added to it, for example count 5 and saved 10 give 15. Slot
							// 2 is then set from what the item reports for slot 1, and the count
							// is cleared.
							case 12:
								int iCountData;
								int iSaveData;
								int iResetData;
								// 現在値にはカウントデータを設定
								iCountData = objItemProperty.convertInteger(0);
								m_objProperty.setData(1, strTempCategory, strTempSystemName
												   , iCountData);

								// 現在値に保存データを加算
								iSaveData = objItemProperty.convertInteger(2);
								m_objProperty.countData(1, strTempCategory, strTempSystemName
												   , iSaveData);
								// 前回値にはリセット値以外を設定
								iResetData = objItemProperty.convertInteger(1);
								m_objProperty.setData(2, strTempCategory, strTempSystemName
											   , iResetData);
								// カウントデータをクリア
								m_objProperty.clear(0, strTempCategory, strTempSystemName);
								break;
							// Same steps as the integer case, but with long values.
							case 13:
								long lCountData;
								long lSaveData;
								long lResetData;
								lCountData = objItemProperty.convertLong(0);
								m_objProperty.setData(1, strTempCategory, strTempSystemName
								            , lCountData);

								// 現在値に保存データを加算
								lSaveData = objItemProperty.convertLong(2);
								m_objProperty.countData(1, strTempCategory, strTempSystemName
								            , lSaveData);

								// 前回値にはリセット値以外を設定
								lResetData = objItemProperty.convertLong(1);
								m_objProperty.setData(2, strTempCategory, strTempSystemName
								            , lResetData);
								// カウントデータをクリア
								m_objProperty.clear(0, strTempCategory, strTempSystemName);
								break;
							// 次元動的配列は対象外
							default:
								break;
							}
						}
					}
				}
			}

			//編集したデータをファイルに書き込む
			editSaveData();
			// 統計情報 書き込み
			writeData();
		}
	}

	/**
	 * Returns an empty string when the service is not open. An empty or all-name buffer selects
	 * items as in selectRetrieveStatistics, and the XML is built only after the device data has
	 * been refreshed, so device-counted items show fresh values.
	 */
	@Override
	public synchronized String retrieveStatistics(String strCategory, String statisticsBuffer) throws JposException {

		if (m_objProperty == null) {
			return "";
		}

		// Stays null only if an exception escapes the block below; on normal exit it holds the
		// serialized XML.
		String strReturn = null;
		// 統計名称の取得
		Vector vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);
		// 引数文字列解析
		Vector vParams = split(statisticsBuffer, ",");

		// 引数文字列チェック
		checkRetrieveParameter(strCategory, vCategoryNames, vParams);

		// 統計情報の読み込み
		synchronized (m_objProperty) {
			// 統計情報 読み込み
			try {
				readData();
			}
			catch (JposException ex) {
				//統計情報ファイルが読み込めない場合、ファイル作成日を設定する。
				editInstallDate(strCategory);
			}
			//登録すべきデータを作成
			setCommonProperties(strCategory);

			//設定済みのPropertyが存在する場合は
			//再読み込みを行う。
			readAllDeviceData(false);

			// シリアライズ用XML形式の文字列を生成
			strReturn = serializeUPOSXML(strCategory, vCategoryNames, vParams);

			//編集したデータをファイルに書き込む
			editSaveData();
			// 統計情報 書き込み
			writeData();

		}

		return strReturn;
	}

	/**
	 * Unlike reset, an empty buffer is rejected by checkUpdateParameter. Each selected, updatable
	 * item gets its slots 1 and 2 cleared and the new value stored in slot 0.
	 */
	@Override
	public synchronized void updateStatistics(String strCategory, String statisticsBuffer) throws JposException {

		if (m_objProperty == null) {
			return;
		}

		// 統計名称の取得
		Vector vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);
		// 引数文字列解析
		Vector vParams = split(statisticsBuffer, ",");

		// 引数文字列チェック
		checkUpdateParameter(strCategory, vCategoryNames, vParams);

		// 統計情報の読み込み
		synchronized (m_objProperty) {
			// 統計情報 読み込み
			try {
				readData();
			}
			catch (JposException ex) {
				//統計情報ファイルが読み込めない場合、ファイル作成日を設定する。
				editInstallDate(strCategory);
			}
			//登録すべきデータを作成
			setCommonProperties(strCategory);
			//設定済みのPropertyが存在する場合は
			//再読み込みを行う。
			readAllDeviceData(false);

			//取得可否チェック
			Enumeration eProps = m_objProperty.getPropElements();
			while (eProps.hasMoreElements()) {
				ItemProperty objItemProperty = (ItemProperty) eProps.nextElement();
				//指定されたカテゴリ以外のものを取得しない。
				if (objItemProperty.getCategory().equals(strCategory)
							|| objItemProperty.getCategory().equals("Common")) { 

					// 組み込み・UPOS・ベンダ定義に関連するパラメータ
					String strUserName = objItemProperty.getUserName();
					// Taken before the selection test because the value may come from "U_", "M_",
					// a bare "=value" or the item's own entry.
					String strValue = getEntryValue(strCategory, strUserName, vParams);
					if (selectUpdateStatistics(strCategory, strUserName, vParams)) {
						if (objItemProperty.getCapUpdate()) {
							// Items with ID 1011 are stored scaled by 60, so an update to 2 is
							// stored as "120". getStatisticsData divides by 60 again when the
							// value is read back.
							int iStatisticsID = Integer.parseInt(m_objProperty.getConstID(objItemProperty.getCategory(), objItemProperty.getSystemName()));
							if (iStatisticsID == 1011) {
								Long objTemp = new Long(Long.parseLong(strValue) * 60);
								strValue = new String(objTemp.toString());
							}
							//現在データを初期化
							m_objProperty.clear(1, objItemProperty.getCategory(), objItemProperty.getSystemName());
							//前回データを初期化
							m_objProperty.clear(2, objItemProperty.getCategory(), objItemProperty.getSystemName());
							//set値を設定する。
							m_objProperty.setData(0, objItemProperty.getCategory(), objItemProperty.getSystemName()
												, strValue);
						}
					}
				}
			}
			//編集したデータをファイルに書き込む
			editSaveData();
			// 統計情報 書き込み
			writeData();
		}
	}

	/**
	 * Runs the same load, refresh, roll-over and save cycle without any request. With bRelease
	 * true, device items take their saved value instead of querying the printer. Errors while
	 * refreshing or writing are swallowed so callers never see them.
	 */
	@Override
	public synchronized void saveStatisticsData(String strCategory, boolean bRelease) {
		if (m_objProperty == null) {
			return;
		}
		// 統計情報の読み込み
		synchronized (m_objProperty) {
			// 統計情報 読み込み
			try {
				readData();
			}
			catch (JposException ex) {
				//統計情報ファイルが読み込めない場合、ファイル作成日を設定する。
				editInstallDate(strCategory);
			}
			//登録すべきデータを作成
			setCommonProperties(strCategory);
			// Nothing here is rethrown; a failure simply leaves the file as it was.
			try {
				// プリンタ(DeviceXxxx)からの情報を取得
				readAllDeviceData(bRelease);
				//編集したデータをファイルに書き込む
				editSaveData();
				// 統計情報 書き込み
				writeData();
			} catch (JposException jpose) {
			}
		}
	}

	/**
	 * Adds iValue to the slot-0 count of the statistic with this ID, but only for integer items
	 * (type 12) that are not counted at the device.
	 */
	@Override
	public void countData(String strCategory, int iStatisticsID, int iValue) {
		if (m_objProperty == null) {
			return;
		}
		// プロパティの取得
		synchronized (m_objProperty) {

			boolean bSpecial = false;
			// リセットボタン通知であるかどうか
			if (iStatisticsID < 0) {
				if (iStatisticsID == -2001) {
						iStatisticsID = 2001;
						bSpecial = true;
				}
			}

			String strName;
			strName = m_objProperty.getSystemName(iStatisticsID);
			// データが取得できるか否かを判定
			int iDataType = m_objProperty.getDataType(strCategory, strName);
			if (iDataType != 12) {
				return;
			}
			// count がDeviceの場合は無視
			String strCountAt = m_objProperty.getCountAt(strCategory, strName);
			if (strCountAt.equals("Device")) {
				return;
			}
			// A reset clears slots 1 and 2 and stores "-1" in slot 0.
			if (!bSpecial) {
				m_objProperty.countData(0, strCategory, strName, iValue);
			}
			else {
				m_objProperty.clear(1, strCategory, strName);
				m_objProperty.clear(2, strCategory, strName);
				m_objProperty.setData(0, strCategory, strName, "-1");
			}
			return;
		}
	}

	/**
	 * Stores strValue in slot 0 only for string items (type 11); an ID of any other type is
	 * ignored.
	 */
	@Override
	public void setData(String strCategory, int iStatisticsID, String strValue) {
		if (m_objProperty == null) {
			return;
		}
		// プロパティの取得
		synchronized (m_objProperty) {
			String strName;
			strName = m_objProperty.getSystemName(iStatisticsID);
			// データが取得できるか否かを判定
			int iDataType = m_objProperty.getDataType(strCategory, strName);
			// Type 11 is the string type, as the comments in editSaveData state.
			if (iDataType != 11) {
				return;
			}
			m_objProperty.setData(0, strCategory, strName, strValue);
			return;
		}
	}

	/**
	 * Turns one print job's totals into countData calls in the "POSPrinter" category. The station
	 * index picks which set of IDs gets the character, line, feed and cut counts. An unknown index
	 * still counts the barcode and stamp totals below.
	 */
	@Override
	public void setPrintData(StatisticsPrintStruct objPrintStruct) {
		if (objPrintStruct == null) {
			   return;
		}
		String strCategory = "POSPrinter";
		// Station 0 also counts paper cuts, station 1 counts line feeds but no cuts, and station 2
		// counts only characters and lines.
		switch (objPrintStruct.getStationIndex()) {
		case 0:
			// 文字印字数カウントアップ
			countData(strCategory, 2013, objPrintStruct.getCharPrintedCount());
			// 行印字数カウントアップ
			countData(strCategory, 2014, objPrintStruct.getLinePrintedCount());
			// 改行回数カウントアップ
			countData(strCategory, 2015, objPrintStruct.getLineFeedCount());
			// 紙カット数カウントアップ
			countData(strCategory, 2008, objPrintStruct.getRecPaperCutCount());
			break;
		case 1:
			// 文字印字数カウントアップ
			countData(strCategory, 2017, objPrintStruct.getCharPrintedCount());
			// 行印字数カウントアップ
			countData(strCategory, 2018, objPrintStruct.getLinePrintedCount());
			// 改行回数カウントアップ
			countData(strCategory, 2019, objPrintStruct.getLineFeedCount());
			break;
		case 2:
			// 文字印字数カウントアップ
			countData(strCategory, 2004, objPrintStruct.getCharPrintedCount());
			// 行印字数カウントアップ
			countData(strCategory, 2005, objPrintStruct.getLinePrintedCount());
			break;
		default:
			break;
		}

		// バーコード印字数カウントアップ
		countData(strCategory, 2001, objPrintStruct.getBarCodePrintedCount());

		// スタンプカウントアップ
		countData(strCategory, 2021, objPrintStruct.getStampFireCount());

		return;
	}

	/**
	 * Maps the ID to a system name and hands the change to the property object, under the same
	 * lock as the counters.
	 */
	@Override
	public void updateItemProperty(String strCategory, int iStatisticsID, String strItemName, String strValue) {
		if (m_objProperty == null) {
			return;
		}
		// プロパティの取得
		synchronized (m_objProperty) {
			String strName;
			strName = m_objProperty.getSystemName(iStatisticsID);
			// プロパティを変更する。
			m_objProperty.updateItemProperty(strCategory, strName, strItemName, strValue);
		}
	}

	/**
	 * Tracks initialization by reset counter. For example, with a stored counter of 3, a start
	 * with 4 stores 4 and sets the flag. An end with 3 leaves the flag set, because 4 <= 3 fails,
	 * and an end with 4 clears it.
	 */
	@Override
	public void notifyInitialization(boolean bStart, int iResetCounter) {
		if (bStart) {
			if (m_iResetCounter < iResetCounter) {
				m_iResetCounter = iResetCounter;
				m_bInitialize = true;
			}
		}
		else {
			if (m_iResetCounter <= iResetCounter) {
				m_bInitialize = false;
			}
		}
	}

	//
	// 入力文字列の内容から、更新対象があるかを判定しその値を返す。
	//
	protected String getEntryValue(String strCategory, String strParaUserName, Vector vParams) {

		//統計情報名取得
		String strParaSystemName = m_objProperty.convertSystemName(strCategory, strParaUserName);

		// Scans the parameters in order and returns the first value that applies. "=v" applies to
		// every item, "U_=v" to items defined as "UPOS", "M_=v" to "Vendor" items, and "Name=v" to
		// the named item only. If none applies, the value of the last parsed entry is returned.
		Enumeration eParams = vParams.elements();
		String strUserName = "";
		String strValue = "";
		while (eParams.hasMoreElements()) {
			String strElement = (String) eParams.nextElement();
			// A leading "=" marks a value with no name, which applies to every item.
			if (strElement.substring(0, 1).equals("=")) {
				return strElement.substring(1);
			}
			StringTokenizer tokenizer = new StringTokenizer(strElement, "=");
			strUserName = tokenizer.nextToken().trim();
			strValue = tokenizer.nextToken().trim();
			if (strUserName.equals("U_")) {
				if (m_objProperty.getDefine(strCategory, strParaSystemName).equals("UPOS")) {
					return strValue;
				}
			}
			else if (strUserName.equals("M_")) {
				if (m_objProperty.getDefine(strCategory, strParaSystemName).equals("Vendor")) {
					return strValue;
				}
			}
			else if (strParaUserName.equals(strUserName)) {
				return strValue;
			}
		}
		return strValue;
	}

	// データファイル読み込み
	protected void readData() throws JposException {
		// The file path is the directory, the platform separator, the save file name and ".xml".
		// writeData builds the same path, so both stay on one file.
		String strSeparator = System.getProperty("file.separator");
		synchronized (m_objProperty) {
			m_objProperty.readSaveData(m_strXMLDirectory + strSeparator + m_strSaveFileName + ".xml");
		}
	}

	// データファイル書き込み
	protected void writeData() throws JposException {
		String strSeparator = System.getProperty("file.separator");
		synchronized (m_objProperty) {
			m_objProperty.writeSaveData(m_strXMLDirectory + strSeparator + m_strSaveFileName + ".xml");
		}
	}

	/**
	 * Runs on the analyzer's thread. Type 8 carries the power state, and type 512 carries reply
	 * data for the command that getDeviceData is waiting on.
	 */
	@Override
	public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
		// コマンド送信結果連携
		int iResponseType = objEvent.getResponseType();

		switch (iResponseType) {
			// Power情報
			case 8:
				m_iPowerState = objEvent.getResponseInt();
				break;
			case 512:
				// データ送信のレスポンスデータ確認
				byte[] abyData = objEvent.getResponseByteArray();
				// Replies are kept only while a send is pending and only if they pass one of the
				// two format checks. Clearing the flag makes later replies be ignored until the
				// next send.
				if (m_bSendFlag) {
					if (checkMaintenanceData(abyData)) {
						m_abyResponseData = objEvent.getResponseByteArray();
						// 送信完了を設定
						m_bSendFlag = false;
					}
					else if(checkPrinterIDData(abyData)){
						m_abyResponseData = objEvent.getResponseByteArray();
						// 送信完了を設定
						m_bSendFlag = false;
					}
				}
				break;
			default :
				break;
		}
		return;
	}

	//
	// 本クラスのインスタンス生成
	//
	protected void createInstance(StatisticsDataStruct objDataStruct, BasePortControl objPortControl, String[] strCategories, String strSaveFileName) throws Exception {
		// Any exception is rethrown unchanged, so a failed open leaves the fields partly set.
		try {
			//引数の設定
			m_objDataStruct = objDataStruct;

			// Without a port control there is no analyzer and m_bGetDeviceDataFlag stays false, so
			// device-counted items always fall back to their saved values.
			if (objPortControl != null) {
				//通信ポートコントロール
				m_objPortControl = objPortControl;

				XMLParser objXMLParser = new XMLParser();
				objXMLParser.loadDeviceTree(m_objDataStruct.getPhysicalName());
				BaseXMLDeviceInfo objDeviceInfo = objXMLParser.getDeviceInfo(m_objDataStruct.getPhysicalName());

				//プリンタ制御コマンド受信クラス
				String strAnalyzeName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
				String strAnalyzeAssemName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
				m_objAnalyzer = ResponseAnalyzerFactory.createInstance(m_objPortControl, strAnalyzeName, strAnalyzeAssemName);

				m_bGetDeviceDataFlag = true;
			}
			
			//統計情報ファイル名
			m_strSaveFileName = strSaveFileName;

			//統計情報ファイル(Property)の読み込み
			m_objProperty = new StatisticsProperty();
			// Loads the item definitions for the requested categories of this physical device; the
			// later calls all depend on this object.
			m_objProperty.readStatisticsProperties(strCategories, m_objDataStruct.getPhysicalName());
			//内部領域生成
			if (m_objDataStruct.getDirecoryPath().equals("")) {
				String strDirectory = null;
				strDirectory = XMLParser.getServiceTemporaryPath("Statistics");
				// フォルダの設定
				m_strXMLDirectory = strDirectory;
			}
			else {
				m_strXMLDirectory = m_objDataStruct.getDirecoryPath();
			}
			// Failure to create the directory, including a SecurityException, is ignored here. It
			// shows up later as a read or write error on the data file.
			File file = new File(m_strXMLDirectory);
			try {
				file.mkdirs();
			} catch (SecurityException ex){

			}
			//コマンド結果取得
			if (m_objAnalyzer != null) {
				// Registers this instance for responses so that notifyPrinterResponse receives
				// power and reply events.
				m_objAnalyzer.addPrinterResponseListener(this, 520, false);
			}

			//電源投入からの時間計測を開始
			startHoursPoweredCount();
		}
		catch (Exception ex) {
			throw ex;
		}
	}

	//
	// 本クラスのインスタンス破棄
	//
	protected void deleteInstance() {

		//プロパティより定義リスト削除
		m_objProperty.deleteConvertList();

		//プロパティクラスの破棄
		m_objProperty = null;

		// Only undone when open created an analyzer. The listener is removed before the factory
		// instance for this port is released.
		if (m_objAnalyzer != null) {
			m_objAnalyzer.removePrinterResponseListener(this);
			ResponseAnalyzerFactory.deleteInstance(m_objPortControl);
		}
	}

	//
	// 引数で与えらたデータがメンテナンスカウンタに対するパラメータか否かを判断する。
	//
	protected boolean checkMaintenanceData(byte[] abyData) {

		// A maintenance reply must start with byte 95 and be at most 12 bytes long. Every byte
		// between the first and the last must lie in 48..57, so a 12-byte reply passes and a
		// 13-byte one is rejected. The last byte is not checked.
		if (abyData[0] != 95) {
			return false;
		}

		if (abyData.length > 12) {
			return false;
		}

		for (int i = 1; i < (abyData.length - 1); i++) {
			if (abyData[i] < 48
					|| abyData[i] > 57) {
				return false;
			}
		}

		return true;

	}

	//
	// 引数で与えらたデータがプリンタID取得用パラメータか否かを判断する。
	//
	protected boolean checkPrinterIDData(byte[] abyData) {
		// Like checkMaintenanceData but without a length limit, and with a wider byte range for
		// the interior bytes. The first and last bytes are treated the same way.
		if (abyData[0] != 95) {
			return false;
		}
		for (int i = 1; i < (abyData.length - 1); i++) {
			if (abyData[i] < 33) {
				return false;
			}
			if (abyData[i] > 127) {
				return false;
			}
		}
		return true;
	}
	//
	// Device統計情報のコマンド生成
	//プロファイルにSJ-50コマンドで取得する場合に
	//生成されるバイト列を生成する。
	protected byte[] createCommand(String strCommandData) {
		// Returns null for any type other than 1 or 2, and getDeviceData skips such commands.
		byte[] abyCommand = null;

		// "-"で分割
		StringTokenizer objTokenizer = new StringTokenizer(strCommandData, "-");

		int[] aiNumber = new int[3];

		// Reads up to three "-" separated numbers, and any extra tokens are ignored. For example,
		// "1-5" gives {1, 5, 0}, and "2-0-7" gives {2, 0, 7}.
		int iCount = 0;
		while (objTokenizer.hasMoreTokens()) {
			if (iCount < aiNumber.length) {
				aiNumber[iCount] = Integer.parseInt(objTokenizer.nextToken());
			}
			iCount++;
		}

		// Type 1 builds a 6-byte command ending in the second number. Type 2 builds a 9-byte
		// command with the third number at index 7. Both begin with the same 3-byte prefix.
		if (aiNumber[0] == 1) {
			//GS I n
			abyCommand = new byte[] {
					27,		61, 	1,
					29,		73, 	(byte)aiNumber[1]
			};
		}
		else if (aiNumber[0] == 2) {
			//GS g 2 m t
			abyCommand = new byte[] {
					27, 	61, 	1,
					29, 	103, 	50,
					0,		(byte) aiNumber[2], 		0
			};
		}
		return abyCommand;
	}

	//
	// 統計情報の値を取得する。
	//
	@Override
	public String getStatisticsData(String strCategory, String strSysName) throws JposException {

		// 現在値を取得
		String strValue = m_objProperty.getStatisticsData(strCategory, strSysName);
		// An empty stored value falls back to the item's default value before any scaling.
		if (strValue.length() <= 0) {
			strValue = m_objProperty.getDefaultValue(strCategory, strSysName);
		}
			
		//読み込み処理
		String strID = m_objProperty.getConstID(strCategory, strSysName);
		int iID = Integer.parseInt(strID);
		// Reverses the factor of 60 applied on update and on device read, so a stored "7200" is
		// returned as "120".
		if (iID == 1011) {

			Long objTemp = new Long(Long.parseLong(strValue) / 60);
			strValue = new String(objTemp.toString());
		}
		return strValue;
	}

	//
	// デバイスから最終値を取得する。
	//
	protected String getDeviceData(String strCategory, String strName) throws JposException {

		// The read command is a comma-separated list such as "2-0-1,2-0-2". Each entry is sent in
		// turn and waited on for up to 3000 ms.
		String strReturn = "";
		int iCountData = 0;
		String strCommand = m_objProperty.getReadCommand(strCategory, strName);
		StringTokenizer tokenizer = new StringTokenizer(strCommand, ",");
		int iOutputID = 0;
		int iCommandType = 2;
		while (tokenizer.hasMoreTokens()) {
			String strCommandData = tokenizer.nextToken();
			iCommandType = getCommandType(strCommandData);
			byte[] abyCommand = createCommand(strCommandData);
			if (abyCommand != null) {
				iOutputID = getOutputID();
				writeData(abyCommand, iOutputID);
				waitResponse(3000L);
				if (m_abyResponseData != null) {
					// The reply without its first and last byte is the payload, so a 5-byte reply
					// gives a 3-character string.
					String strTemp = new String(m_abyResponseData, 1, (m_abyResponseData.length - 2));
					// Type-2 replies are summed, for example "12" and "30" give 42. Other types
					// keep only the latest payload.
					if (iCommandType == 2) {
						int iValue = Integer.parseInt(strTemp);
						iCountData = iCountData + iValue;
					}
					else {
						strReturn = strTemp;
					}
				}
			}
		}

		//加算値のタイプの処理
		if (m_abyResponseData != null) {
			// The sum is reported only when the final command got a reply and was of type 2;
			// otherwise the latest string payload, or "", is returned.
			if (iCommandType == 2) {
				strReturn = String.valueOf(iCountData);
			}
		}
		return strReturn;
	}

	//
	// Sj-50コマンドタイプの取得
	//
	protected int getCommandType(String strCommandData) {
		// Parses the same way as createCommand and returns only the first number. For example,
		// "2-0-7" gives 2, and an empty string gives 0.
		StringTokenizer objTokenizer = new StringTokenizer(strCommandData, "-");

		int[] aiNumber = new int[3];

		int iCount = 0;
		while (objTokenizer.hasMoreTokens()) {
			if (iCount < aiNumber.length) {
				aiNumber[iCount] = Integer.parseInt(objTokenizer.nextToken());
			}
			iCount++;
		}
		return aiNumber[0];
	}

	//
	// ポートデータ送信
	//
	protected void writeData(byte[] abyCommand, int iOutputID) {
		// The write uses a 1000 ms transmit timeout and this instance as the callback owner.
		try {
			m_objPortControl.writePort(abyCommand,
				abyCommand.length,
				iOutputID,
				1,
				(int) m_lTransmitTimeout,
				this);

			// Set only after writePort returns, so a failed write leaves the flag as it was and
			// any reply would be ignored.
			m_bSendFlag = true;
		}
		catch (CommControlException ex) {
			//ポート制御エラーの場合は、ポートコントロールよりデータを削除する。
			int iType = 3;
			// Removes the queued data for this output ID. A second failure is ignored, so
			// waitResponse then runs until one of its exit conditions is met.
			try {
				m_objPortControl.removeData(iType, iOutputID, this);
			}
			catch (CommControlException exx) {

			}
		}
	}

	//
	// プリンタからの応答待ち
	//
	protected void waitResponse(long lTimeout) {

		//レスポンスデータ領域の初期化
		m_abyResponseData = null;

		// Polls every 25 ms instead of being notified, so a 3000 ms timeout means about 120 polls.
		long lEndTime = System.currentTimeMillis() + lTimeout;
		long lWaitTime = lTimeout;

		Object objWait = new Object();

		synchronized (objWait) {
			// Stops early when a reply arrives, when the power state leaves 2001, when
			// initialization begins or when device reads are disabled.
			while (m_abyResponseData == null && m_iPowerState == 2001 && !m_bInitialize && m_bGetDeviceDataFlag) {
				try {
					objWait.wait(25L);
				}
				catch (InterruptedException e) {
				}
				lWaitTime = lEndTime - System.currentTimeMillis();
				if (lWaitTime <= 0) {
					break;
				}
			}
		}
	}

	//
	// トークン毎にStringを分割する。
	//
	protected Vector split(String statisticsBuffer, String strToken) throws JposException {
		// A null buffer raises the illegal-parameter error. Tokens are trimmed and empty tokens
		// are dropped by StringTokenizer, so "a, b ,,c" gives ["a", "b", "c"].
		Vector vParams = new Vector(0);
		// パラメータチェック
		if (statisticsBuffer == null) {
		    throw new JposException (106
								    , 1004
								    , "Parameter is illegal."
								    );
		}
		if (statisticsBuffer.length() < 0) {
		    return vParams;
		}

		//トークン毎に文字列を分割
		StringTokenizer objNames = new StringTokenizer(statisticsBuffer, strToken);
		while (objNames.hasMoreTokens()) {
			String strParam = objNames.nextToken().trim();
			vParams.addElement(strParam);
		}

		return vParams;
	}

	//
	// 現在のXML構造を返す。
	//
	protected String serializeUPOSXML(String strCategory, Vector vNames, Vector vParams) throws JposException {
		// Levels 1 to 5 are the nesting depths used below, from UPOSStat down to the Key and Value
		// leaves.
		int iMaxLevel = 5; // XML最大レベル
		String strReturn = "";

		// ドキュメントオブジェクトの生成
		StatisticsParser objTextParser = new StatisticsParser(3);
		objTextParser.createEmptyDocument(iMaxLevel);

		// カレントノード(UPOSStat)の設定
		objTextParser.createElement(1, "UPOSStat");

		// 属性の作成(UPOS)
		objTextParser.setAttribute(1, "version", m_objDataStruct.getUPOSVersion(true));
		objTextParser.setAttribute(1, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		objTextParser.setAttribute(1, "xmlns", "http://www.nrf-arts.org/UnifiedPOS/namespace/");
		objTextParser.setAttribute(1, "xsi:schemaLocation", "http://www.nrf-arts.org/UnifiedPOS/namespace/ UPOSStat.xsd");

		// フォーマット定義の取得
		String strFileName = new String(m_objProperty.getPropFileName());
		// フォーマット定義
		StatisticsParser Template = new StatisticsParser(1);

		// The output groups and their tag names come from the OutputSequence section of the same
		// property file the items were loaded from.
		Template.parseFile(strFileName);
		Template.readRootNode("Statistics");

		Template.moveChildNode("OutputSequence");

		// タグ名
		String strUserName = "";
		String strValue = "";

		// グループ
		while (Template.hasMoreNodes()) {
			// Nameタグ
			String strTag = Template.getCurrentAttributeValue("Name");
			// Valueタグ
			String strChildTag = Template.getCurrentAttributeValue("Value");

			// Default names for the key and value elements; they are replaced if the group defines
			// its own.
			String strNameTag = new String("Name");
			String strValueTag = new String("Value");
			while (Template.hasMoreNodeElements()) {
				if (Template.getCurrentAttributeValue("Name").equals("Name")) {
					// Nameタグ
					strNameTag = Template.getCurrentAttributeValue("Value");
				}

				if (Template.getCurrentAttributeValue("Name").equals("Value")) {
					// Valueタグ
					strValueTag = Template.getCurrentAttributeValue("Value");
				}
			}

			// Outputタグの生成
			objTextParser.createElement(2, strTag);

			// 統計情報
			Enumeration enumNames = vNames.elements();
			// Each category name is placed in the group whose name matches its own group
			// attribute, so items that match no group produce no output.
			while (enumNames.hasMoreElements()) {
				strUserName = (String) enumNames.nextElement();

				// 統計情報名取得
				String strSystemName = m_objProperty.convertSystemName(strCategory, strUserName);
				strValue = "";
				// A selected item without retrieve permission is still written, but with an empty
				// value.
				if (m_objProperty.getGroup(strCategory, strSystemName).equals(strTag)) {
					// 取得可否チェック
					if (selectRetrieveStatistics(strCategory, strUserName, vParams)) {
						// 取得許可があるか
						if (m_objProperty.getCapRetrieve(strCategory, strSystemName)) {
							// 統計情報の取得(すべて)
							strValue = getStatisticsData(strCategory, strSystemName);
						}

						// Groups whose Value attribute is "Node" wrap each item in an element
						// named by the template attribute for the item's define. Other groups use
						// the user name as the element name.
						if (strChildTag.equals("Node")) {
							// Tag判定取得
							String strNameKey = m_objProperty.getDefine(strCategory, strSystemName);
							// 子ノードのタグを指定
							String strChildTagName = Template.getCurrentAttributeValue(strNameKey);
							objTextParser.createElement(3, strChildTagName);

							String strAttribute = Template.getCurrentAttributeValue(strSystemName);
							// With no template attribute for this system name, the key and value
							// become child elements. Otherwise they become attributes of one name
							// element.
							if (strAttribute.length() == 0) {
								// Nodeタグの生成
								objTextParser.createElement(4, strNameTag); 						// Nameノードの生成
								objTextParser.createElement(5, "Key"); 						// Keyノードの生成
								objTextParser.setText(5, strUserName); 								// <Key><key1></key2>
								objTextParser.appendText(5);
								objTextParser.appendNode(4);
								objTextParser.createElement(4, strValueTag);						// Valueノードの生成
								objTextParser.createElement(5, "Value");						// Valueノード生成
								objTextParser.setText(5, strValue);									// <Value><value></value>
								objTextParser.appendText(5);
								objTextParser.appendNode(4);
							}
							else {
								// Nameタグの生成
								objTextParser.createElement(4, strNameTag);
								// 属性の作成
								objTextParser.setAttribute(4, "Key", strUserName);
								objTextParser.setAttribute(4, strAttribute, strValue);
								objTextParser.appendNode(4);
							}

							objTextParser.appendNode(3);
						}
						else {
							// 子ノードの設定
							objTextParser.createElement(3, strUserName);
							// A template attribute for the system name turns the value into an
							// attribute; without one it becomes a "Text" child element.
							String strAttribute = Template.getCurrentAttributeValue(strSystemName);

							if (strAttribute.length() == 0) {
								// 属性の作成
								objTextParser.createElement(4, "Text");
								objTextParser.setText(4, strValue);
								objTextParser.appendText(4);
							}
							else {
								objTextParser.setAttribute(3, strAttribute, strValue);
							}

							objTextParser.appendNode(3);
						}
					}
				}
			}

			// Each createElement at a level is matched by appendNode at that level once its
			// children are done, so the calls must stay balanced.
			objTextParser.appendNode(2);
		}

		objTextParser.appendNode(1);

		// XML形式に変換
		String strTemp = objTextParser.serialize("UTF-8");
		// Empty values would serialize as self-closing "<Value/>", so they are rewritten as an
		// explicit open and close pair.
		strReturn = strTemp.replaceAll("<Value/>\n", "<Value></Value>\n");

		return strReturn;
	}

	//
	// UPOSXML(RetrieveStatistics)のチェック
	//
	protected void checkRetrieveParameter(String strCategory, Vector vNames, Vector vParams) throws JposException {

		// An empty list means everything is retrieved. "U_" and "M_" are always allowed, and any
		// other name must belong to the category.
		if (vParams.size() < 1) {
			return;
		}

		Enumeration eParams = vParams.elements();
		while (eParams.hasMoreElements()) {

			String strUserName;
			strUserName = (String) eParams.nextElement();

			if (strUserName.equals("U_")) {
				continue;
			}
			if (strUserName.equals("M_")) {
				continue;
			}

			if (vNames.indexOf(strUserName) < 0) {
				// 指定のカテゴリに該当要素が存在しない
				JposException ex = new JposException (106
												, 1004
												, "Parameter is illegal."
				);
				throw ex;
			}
		}
	}

	//
	// UPOSXML(ResetStatisitcs)のチェック
	//
	protected void checkResetParameter(String strCategory, Vector vNames, Vector vParams) throws JposException {

		int iUposCount = 0;
		int iVendorCount = 0;

		// An empty list means every resettable item is reset.
		if (vParams.size() < 1) {
			return;
		}

		Enumeration eParams = vParams.elements();

		while (eParams.hasMoreElements()) {

			String strUserName;
			strUserName = (String) eParams.nextElement();

			// "U_" and "M_" are counted so that giving either one more than once can be rejected
			// after the loop.
			if (strUserName.equals("U_")) {
				iUposCount++;
				continue;
			}
			if (strUserName.equals("M_")) {
				iVendorCount++;
				continue;
			}

			if (vNames.indexOf(strUserName) < 0) {				// 指定のカテゴリに該当要素が存在しない
				JposException ex = new JposException (106
												, 1004
												, "Parameter is illegal."
				);
				throw ex;
			}
			String strSystemName = m_objProperty.convertSystemName(strCategory, strUserName);
			if (!m_objProperty.getCapReset(strCategory, strSystemName)) {
				// リセットが許可されていない
				JposException ex = new JposException (114
												, 299
												, "The specified value is not resettable."
				);
				throw ex;
			}
		}

		// "U_" or "M_" given twice, as in "U_,U_", is an illegal parameter.
		if (iUposCount > 1) {
			JposException ex = new JposException (106
											, 1004
											, "Parameter is illegal."
			);
			throw ex;
		}
		if (iVendorCount > 1) {
			JposException ex = new JposException (106
											, 1004
											, "Parameter is illegal."
			);
			throw ex;
		}

		// The second pass checks conflicts that need the counts from the first pass.
		eParams = vParams.elements();

		while (eParams.hasMoreElements()) {

			String strUserName;
			strUserName = (String) eParams.nextElement();

			if (strUserName.equals("U_")) {
				continue;
			}
			if (strUserName.equals("M_")) {
				continue;
			}

			String strSystemName = m_objProperty.convertSystemName(strCategory, strUserName);
			// A named "UPOS" item cannot be combined with "U_", nor a "Vendor" item with "M_",
			// since the group already covers it.
			if (m_objProperty.getDefine(strCategory, strSystemName).equals("UPOS")) {
				if (iUposCount > 0) {
					JposException ex = new JposException (106
													, 1004
													, "Parameter is illegal."
					);
					throw ex;
				}
			}
			if (m_objProperty.getDefine(strCategory, strSystemName).equals("Vendor")) {
				if (iVendorCount > 0) {
					JposException ex = new JposException (106
													, 1004
													, "Parameter is illegal."
					);
					throw ex;
				}
			}

			//統計情報名が複数指定されていないか。
			int iFirstIndex = vParams.indexOf(strUserName);
			int iLastIndex = vParams.lastIndexOf(strUserName);
			// Repeating a name, such as "A,A", gives different first and last indexes and is
			// rejected.
			if (iFirstIndex != iLastIndex) {
				JposException ex = new JposException (106
												, 1004
												, "Parameter is illegal."
				);
				throw ex;
			}
		}
	}

	//
	// UPOSXML(UpdateStatistics)のチェック
	//
	protected void checkUpdateParameter(String strCategory, Vector vNames, Vector vParams) throws JposException {

		int iUposCount = 0;
		int iVendorCount = 0;
		int iSpaceCount = 0;
		String strUposValue = "";
		String strVendorValue = "";
		String strSpaceValue = "";
		Vector vItemNames = new Vector();

		// An update always needs at least one entry. Each entry is "=value", "name=value",
		// "U_=value" or "M_=value".
		if (vParams.size() < 1) {
			throw new JposException (106
											, 1004
											, "Parameter is illegal."
			);
		}

		Enumeration eParams = vParams.elements();

		while (eParams.hasMoreElements()) {
			String strElement = (String) eParams.nextElement();
			String strUserName = "";
			String strValue = "";
			// Entries without a real item name ("U_", "M_" or a bare "=") keep this integer type,
			// so their values must be non-negative integers. For example, "=abc" is rejected.
			int iDataType = 12;
			if (strElement.substring(0, 1).equals("=")) {
				strUserName = "";
				strValue = strElement.substring(1);
				strValue = strValue.trim();
			}
			else {
				StringTokenizer tokenizer = new StringTokenizer(strElement, "=");
				// StringTokenizer drops empty tokens, so "A=" and "A=1=2" both fail this count of
				// exactly two.
				if (tokenizer.countTokens() != 2) { 
					// 指定されたデータが「名前=値」の形式でない。
					JposException ex = new JposException (106
													, 1004
													, "Parameter is illegal."
					);
					throw ex;
				}
				strUserName = tokenizer.nextToken().trim();
				strValue = tokenizer.nextToken().trim();
			}

			// These group entries skip the name and permission checks but are counted for the
			// duplicate checks after the loop.
			if (strUserName.equals("U_")
					|| strUserName.equals("M_")
					|| strUserName.equals("")) { 

				String strType = "Numeric";

				if (strUserName.equals("U_")) {
					iUposCount++;
					strUposValue = new String(strValue);
				}
				if (strUserName.equals("M_")) {
					iVendorCount++;
					strVendorValue = new String(strValue);
				}
				if (strUserName.equals("")) {
					iSpaceCount++;
					strSpaceValue = new String(strValue);
				}
			}
			else {
				// Named items must belong to the category and allow updates. They are collected in
				// vItemNames for the duplicate check in the second pass.
				if (vNames.indexOf(strUserName) < 0) {
					JposException ex = new JposException (106
													, 1004
													, "Parameter is illegal."
					);
					throw ex;
				}

				String strSystemName = m_objProperty.convertSystemName(strCategory, strUserName);

				// アップデート可否チェック
				if (!m_objProperty.getCapUpdate(strCategory, strSystemName)) {
					JposException ex = new JposException (114
													, 299
													, "The specified value is not updatable."
					);
					throw ex;
				}
				//数値データのチェック
				iDataType = m_objProperty.getDataType(strCategory, strSystemName);

				//重複指定チェック用の要素を追加
				vItemNames.addElement(strUserName);
			}

			// ASCII以外の文字を含む場合はエラーにする。
			checkValue(strValue);

			// Numeric types accept only values that parse as an int and are not negative, so "-1"
			// and "1.5" are both rejected.
			if (iDataType == 12 || iDataType == 13) {
				int intval = 0;
				try {
					intval = Integer.parseInt(strValue);
				}
				catch (NumberFormatException ex) {
					JposException exx = new JposException (106
												   , 1004
												   , "Parameter is illegal."
					);
					throw exx;
				}
				catch (BufferOverflowException ex) {
					//数値変換ができないが最大値に設定する
					if (strValue.indexOf("-") > 0) {
						JposException exx = new JposException (106
												   , 1004
												   , "Parameter is illegal."
												   , ex
						);
						throw exx;
					}
					else {
						intval = Integer.MAX_VALUE;
					}
				}
				if (intval < 0) {
					//数値データで負号付のデータは指定できない。
					JposException ex = new JposException (106
													, 1004
													, "Parameter is illegal."
					);
					throw ex;
				}
			}
			else if (iDataType == 11) {
				// 文字列で長さが1未満
				if (strValue.length() < 1) {
					JposException ex = new JposException (106
													, 1004
													, "Parameter is illegal."
					);
					throw ex;
				}
			}
		}

		// At most one of each group entry is allowed: one "U_", one "M_" and one bare "=".
		if (iUposCount > 1) {
			JposException ex = new JposException (106
											, 1004
											, "Parameter is illegal."
			);
			throw ex;
		}
		if (iVendorCount > 1) {
			JposException ex = new JposException (106
											, 1004
											, "Parameter is illegal."
			);
			throw ex;
		}

		if (iSpaceCount > 1) {
			JposException ex = new JposException (106
											, 1004
											, "Parameter is illegal."
			);
			throw ex;
		}

		// A named "UPOS" item cannot be combined with "U_" or a bare "=", and a "Vendor" item
		// cannot be combined with "M_" or a bare "=". Repeated names are also rejected.
		eParams = vParams.elements();

		while (eParams.hasMoreElements()) {
			String strElement = (String) eParams.nextElement();
			String strUserName = "";
			String strValue = "";
			if (strElement.substring(0, 1).equals("=")) {
				strUserName = "";
				strValue = strElement.substring(1);
			}
			else {
				StringTokenizer tokenizer = new StringTokenizer(strElement, "=");
				strUserName = tokenizer.nextToken().trim();
				strValue = tokenizer.nextToken().trim();
			}
			if (strUserName.equals("U_")
					|| strUserName.equals("M_")
					|| strUserName.equals("")) {
				continue;
			}
			//統計情報名が複数指定されていないか。
			String strSystemName = m_objProperty.convertSystemName(strCategory, strUserName);
			if (m_objProperty.getDefine(strCategory, strSystemName).equals("UPOS")) {
				if (iUposCount > 0 || iSpaceCount > 0) {
					JposException ex = new JposException (106
													, 1004
													, "Parameter is illegal."
					);
					throw ex;
				}
			}
			if (m_objProperty.getDefine(strCategory, strSystemName).equals("Vendor")) {
				if (iVendorCount > 0 || iSpaceCount > 0) {
					JposException ex = new JposException (106
													, 1004
													, "Parameter is illegal."
					);
					throw ex;
				}
			}

			int iFirstIndex = vItemNames.indexOf(strUserName);
			int iLastIndex = vItemNames.lastIndexOf(strUserName);
			if(iFirstIndex != iLastIndex){
				JposException ex = new JposException (106
													, 1004
													, "Parameter is illegal."
				);
				throw ex;
			}
		}
	}

	//
	// 引数で与えた文字列にマルチバイト文字が混在しているかを判断する。
	// 混在していれば例外を発生する。
	//
	protected void checkValue(String strValue) throws JposException {
		//すべてのデータがASCIIコード(ただし0x00を含まない)でないことをチェックする。
		byte[] abyValue = strValue.getBytes();
		// The bytes come from the platform default charset. A multi-byte character in encodings
		// such as UTF-8 yields bytes that read as negative, so any such character is rejected, as
		// is a zero byte.
		for (int i = 0; i < abyValue.length; i++) {
			if (abyValue[i] <= 0 || abyValue[i] > 127) {
				JposException ex = new JposException (106
												, 1004
												, "Parameter is illegal."
				);
				throw ex;
			}
		}
	}

	//
	// バッチ統計情報リセット要素選択
	//
	protected boolean selectResetStatistics(String strCategory, String strName, Vector vParams) {

		// An empty list selects everything. Otherwise an item is chosen by "U_" if it is defined
		// as "UPOS", by "M_" if it is defined as "Vendor", or by its own name.
		if (vParams.size() <= 0) {
			return true;
		}

		String strDefine = m_objProperty.getDefine(strCategory, m_objProperty.convertSystemName(strCategory, strName));

		if (vParams.indexOf("U_") >= 0) {
			if (strDefine.equals("UPOS")) {
				return true;
			}
		}

		if (vParams.indexOf("M_") >= 0) {
			if (strDefine.equals("Vendor")) {
				return true;
			}
		}

		if (vParams.indexOf(strName) >= 0)  {
			return true;
		}

		return false;
	}

	//
	// バッチ統計情報要素取得選択
	//
	protected boolean selectRetrieveStatistics(String strCategory, String strUserName, Vector vParams) {

		//統計情報名取得
		String strParaSystemName = m_objProperty.convertSystemName(strCategory, strUserName);

		// Same rules as selectResetStatistics, except that items flagged as always retrieved are
		// included whatever the list holds.
		if (vParams.size() <= 0) {
			return true;
		}

		// 強制取得であるかチェック
		boolean bSurely = m_objProperty.getSurely(strCategory, strParaSystemName);
		if (bSurely) {
			return true;
		}

		String strDefine = m_objProperty.getDefine(strCategory, strParaSystemName);

		if (vParams.indexOf("U_") >= 0) {
			if (strDefine.equals("UPOS")) {
				return true;
			}
		}

		if (vParams.indexOf("M_") >= 0) {
			if (strDefine.equals("Vendor")) {
				return true;
			}
		}

		if (vParams.indexOf(strUserName) >= 0)  {
			return true;
		}

		return false;
	}

	//
	// バッチ統計情報更新要素選択
	//
	protected boolean selectUpdateStatistics(String strCategory, String strParaUserName, Vector vParams) {

		//統計情報名取得
		String strParaSystemName = m_objProperty.convertSystemName(strCategory, strParaUserName);

		Enumeration eParams = vParams.elements();
		while (eParams.hasMoreElements()) {
			String strElement = (String) eParams.nextElement();
			String strUserName = "";
			String strValue = "";
			// A bare "=value" entry selects every item; the other forms follow the same rules as
			// getEntryValue.
			if (strElement.substring(0, 1).equals("=")) {
				return true;
			}
			StringTokenizer tokenizer = new StringTokenizer(strElement, "=");
			strUserName = tokenizer.nextToken().trim();
			strValue = tokenizer.nextToken().trim();

			if (strUserName.equals("U_")) {
				if (m_objProperty.getDefine(strCategory, strParaSystemName).equals("UPOS")) {
					return true;
				}
			}
			else if (strUserName.equals("M_")) {
				if (m_objProperty.getDefine(strCategory, strParaSystemName).equals("Vendor")) {
					return true;
				}
			}
			else if (strParaUserName.equals(strUserName)) {
				return true;
			}
		}

		return false;
	}

	//
	// 統計情報属性の編集
	//
	protected void editSaveData() throws JposException {

		String strCategory = "";
		String strSystemName = "";
		// カウントデータを前回値に設定
		// カウントデータを初期化
		Enumeration eProps = m_objProperty.getPropElements();
		// Rolls the in-memory work into the values that are saved. Strings copy slot 0 into slot
		// 2. Integers and longs add slot 0 into slot 2 and then clear slot 0, so a count of 3 on a
		// saved 10 is stored as 13.
		while (eProps.hasMoreElements()) {
			ItemProperty objProperty = (ItemProperty) eProps.nextElement();
			strCategory = objProperty.getCategory();
			strSystemName = objProperty.getSystemName();
			switch (objProperty.getDataType()) {
			case 11:			// 文字列データ
				m_objProperty.setData(2, strCategory, strSystemName
							 , objProperty.convertString(0));
				break;
			case 12:			// 整数データ
				m_objProperty.countData(2, strCategory, strSystemName
							 , objProperty.convertInteger(0));
				m_objProperty.clear(0, strCategory, strSystemName);
				break;
			case 13:			// 長整数データ
				m_objProperty.countData(2, strCategory, strSystemName
							 , objProperty.convertLong(0));
				m_objProperty.clear(0, strCategory, strSystemName);
				break;
			// 次元配列は対象外
			default:
				break;
			}
		}
	}

	//
	// 共通プロパティの設定
	//
	protected void setCommonProperties(String strCategory) {
		if (m_objProperty == null) {
			return;
		}
		m_objProperty.setCommonProperties(strCategory, m_objDataStruct);
	}

	//
	// 所持するPropertiesの要素をすべてDeviceから取得して更新
	//
	protected void readAllDeviceData(boolean bRelease) throws JposException {
		Enumeration eProps =m_objProperty.getPropElements();
		while (eProps.hasMoreElements()) {
			ItemProperty objItemProperty = (ItemProperty) eProps.nextElement();
			// Only items counted at the device are refreshed. In every case slot 0 ends up with a
			// value and slot 2 is cleared, and editSaveData then rolls slot 0 back into slot 2
			// before the file is written.
			if (objItemProperty.getCountAt().equals("Device")) {
				String strData = "";
				// The device is queried only while the power state is 2001, no initialization is
				// under way and device reads are enabled. These are the same conditions under
				// which waitResponse waits.
				if (!bRelease) {
					// Deviceのデータの取得
					// 電源オン
					if (m_iPowerState == 2001 && !m_bInitialize && m_bGetDeviceDataFlag) {
						// Deviceからデータを取得
						strData = getDeviceData(objItemProperty.getCategory(), objItemProperty.getSystemName());
					}
					// データが取得できた場合はデータを設定
					if (m_iPowerState == 2001 && !m_bInitialize && m_bGetDeviceDataFlag && !strData.equals("")) {
						// Device values for ID 1011 are scaled by 60, like updated values, for
						// example "3" is stored as "180".
						int iID = Integer.parseInt(m_objProperty.getConstID(objItemProperty.getCategory(), objItemProperty.getSystemName()));
						if (iID == 1011) {

							Long objTemp = new Long(Long.parseLong(strData) * 60);
							strData = objTemp.toString();
						}
						m_objProperty.setData(0, objItemProperty.getCategory(), objItemProperty.getSystemName()
						            , strData);
					}
					// データが取得できない場合は、保存されている値を設定する。
					else {
						// An empty reply or a device that cannot be read falls back to the value
						// saved in slot 2.
						m_objProperty.setData(0, objItemProperty.getCategory(), objItemProperty.getSystemName()
						            , objItemProperty.convertString(2));
						
					}
				}
				else {
					m_objProperty.setData(0, objItemProperty.getCategory(), objItemProperty.getSystemName()
					            , objItemProperty.convertString(2));
				}
				// Deviceからデータ取得済みとして、一時データはクリア
				m_objProperty.clear(2, objItemProperty.getCategory(), objItemProperty.getSystemName());
			}
		}
	}

	//
	// 統計情報ファイルが存在しない場合のインストール日の設定
	//
	protected void editInstallDate(String strCategory) {
		// Used only when the data file cannot be read. It stores the property object's install
		// date in slot 0 of the statistic with ID 1010.
		String strDate = m_objProperty.getInstallDate();
		String strName = m_objProperty.getSystemName(1010);
		m_objProperty.setData(0, strCategory, strName, strDate);
	}

	//
	// 電源投入からの稼動時間のインクリメント
	//
	protected void startHoursPoweredCount() {
		// Called once at the end of createInstance, so the start time is taken when the service is
		// opened.
		m_objProperty.setStartTime();
	}

	//
	// 通信用の出力IDを生成し返す。
	//
	protected int getOutputID() {
		// Increments before returning, so the first ID handed out is 1. Each command sent gets a
		// new ID.
		m_iOutputID++;
		return m_iOutputID;
	}

	/**
	 * Writes the given XML to a file in the working directory, named after the physical device,
	 * and ignores any I/O error.
	 */
	private void outputSerializeXML(String strSerialize) {
		try {
			FileWriter fileWrite = new FileWriter("retrieve_" + m_objDataStruct.getPhysicalName() + ".xml");
			fileWrite.write(strSerialize);
			fileWrite.close();
		}
		catch (IOException e) {
		}
	}

	@Override
	public void countLockPositionChange(String strCategory, int iKeyPosition) {
		if (m_objProperty == null) {
			return;
		}
		// プロパティの取得
		synchronized (m_objProperty) {
			// Counts only real changes of key position: the sequence 1, 1, 2 counts at most twice,
			// because the repeated 1 returns here. The new position is stored before the type
			// checks, so it is kept even when nothing is counted.
			if (iKeyPosition == m_objProperty.getKeyPosition()) {
				return;
			}
			m_objProperty.setKeyPosition(iKeyPosition);
			String strName;
			strName = m_objProperty.getSystemName(9001);
			// データが取得できるか否かを判定
			int iDataType = m_objProperty.getDataType(strCategory, strName);
			if (iDataType != 12) {
				return;
			}
			// countがDeviceの場合は無視
			String strCountAt = m_objProperty.getCountAt(strCategory, strName);
			if (strCountAt.equals("Device")) {
				return;
			}
			// Each change adds 1 to the slot-0 count of ID 9001, under the same type and
			// count-location rules as countData.
			m_objProperty.countData(0, strCategory, strName, 1);
			return;
		}
	}

	@Override
	public void setGetDeviceDataFlag(boolean bGetDeviceDataFlag) {
		// Turning this off stops device reads and ends any wait in waitResponse, so device items
		// fall back to their saved values.
		m_bGetDeviceDataFlag = bGetDeviceDataFlag;
	}

}
