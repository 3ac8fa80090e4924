/*
 * Keeps statistics counters for one device, saves them to an XML file and, where an item is
 * counted at the device, refreshes it by sending read commands over a port and polling for the
 * reply. open wires up the response analyzer, the initializer, the StatisticsProperty store and
 * the save directory. Reset, retrieve, update and save all run the same sequence while holding the
 * m_objProperty lock. That sequence reloads the file (or sets the install date if that fails),
 * applies common properties, refreshes device items, performs the operation, folds current values
 * into saved ones and writes the file back. Counting calls lock only the store, while the response
 * and initialization callbacks update volatile flags that the wait loop polls; after close the
 * store is null and the guarded methods do nothing.
 */
package jp.co.calvanor.upos.core.v1_14_0001.stat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.ItemProperty;

/**
 * Statisticsデバイスの統計情報の共通クラス
 */
public class CommonStatistics implements BaseStatistics, PrinterResponseListener,
		PrinterInitializeListener, StatisticsInternalConst, StatisticsPropertyConst,
		StatisticsParserConst {

	/**
	 * Device Control
	 */
	/**
	 * Statisticsのポートオブジェクト
	 */
	protected BasePortControl m_objPortControl = null;

	/**
	 * PrinterInitializeObjectのオブジェクト
	 */
	protected BasePrinterInitialization m_objInitialize = null;

	/**
	 * Statisticsのレスポンス転送クラス
	 */
	protected BasePrinterResponseAnalyzer m_objAnalyzer = null;

	/**
	 * Device Property
	 */
	/**
	 * Statisticsのデバイス情報構造体
	 */
	protected StatisticsDataStruct m_objDataStruct = null;

	/**
	 * Statisticsのプロパティ
	 */
	protected StatisticsProperty m_objProperty = null;

	/**
	 * 統計情報ファイル名
	 */
	protected String m_strSaveFileName = null;

	/**
	 * 統計情報ファイルパス
	 */
	protected String m_strXMLDirectory = null;

	/**
	 * 送信タイムアウト(msec)
	 */
	protected long m_lTransmitTimeout = 1000;

	/**
	 * レスポンスデータ
	 */
	protected byte[] m_abyResponseData = null;

	/**
	 * 出力ID
	 */
	protected volatile int m_iOutputID = 0;

	/**
	 * 送信有無フラグ
	 */
	protected volatile boolean m_bSendFlag = false;

	/**
	 * レスポンスの電源状態
	 */
	protected volatile int m_iPowerState = 2001;

	/**
	 * レスポンスの初期化状態
	 */
	protected volatile boolean m_bInitialize = false;

	/**
	 * getDeviceデータ取得フラグ
	 */
	protected boolean m_bGetDeviceDataFlag = false;

	/**
	 * <P>統計情報ストラクチャとクラス名配列を指定して、情報を復
	 * 元します。
	 * </P>
	 *
	 * @param objDataStruct
	 *            情報格納ストラクチャ
	 * @param objPortControl
	 *            通信クラス
	 * @param strCategories
	 *            クラス名配列
	 * @param strSaveFileName
	 *            統計情報ファイル名
	 * @exception Exception
	 */
	@Override
	public synchronized void open(StatisticsDataStruct objDataStruct,
			BasePortControl objPortControl, String[] strCategories,
			String strSaveFileName) throws Exception {
		// Any exception from createInstance reaches the caller of open unchanged.
		this.createInstance(objDataStruct, objPortControl, strCategories,
				strSaveFileName);
	}

	/**
	 * <P>クラスに割り当てられたリソースを解放します。
	 * </P>
	 */
	@Override
	public synchronized void close() {
		// Releases the store and unregisters the listeners; afterwards, methods that check
		// m_objProperty return at once.
		this.deleteInstance();
	}

	/**
	 * <P>使用可能なリセット項目と一致する名前(ユーザ名)とと
	 * もに、すべて、あるいは設定された項目をリセットします。
	 * </P>
	 * <P>デバイスで計数される統計情報は、レスポンスからデータ取得します。
	 * </P>
	 *
	 * @param strCategory
	 *            統計情報のカテゴリ
	 * @param statisticsBuffer
	 *            カンマ区切りの統計項目ユーザ名
	 * @exception JposException
	 *                JPOS例外
	 */
	@Override
	public synchronized void resetStatistics(String strCategory,
			String statisticsBuffer) throws JposException {

		// A closed or never-opened instance has no store, so the call returns quietly instead of
		// failing.
		if (m_objProperty == null) {
			return;
		}

		Vector vParams;

		// Holds all user names defined for the category; the requested names are validated against
		// this list.
		Vector vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);

		// An empty buffer yields no parameters, which checkResetParameter accepts and
		// selectResetStatistics treats as selecting every item.
		if (statisticsBuffer.length() <= 0) {
			vParams = new Vector(0);
		} else {
			vParams = split(statisticsBuffer, ",");
		}

		// Validation runs before any file or device access, so an illegal or non-resettable name
		// throws with the stored statistics untouched.
		this.checkResetParameter(strCategory, vCategoryNames, vParams);

		synchronized (m_objProperty) {

			// If the save file cannot be read, the install-date item is filled in instead, and the
			// file written at the end then carries it.
			try {
				readData();
			} catch (JposException objEx) {
				editInstallDate(strCategory);
			}
			setCommonProperties(strCategory);

			// Device-counted items are refreshed first, so the values moved during the reset come
			// from the device when it is available.
			readAllDeviceData(false);

			Enumeration eProps = m_objProperty.getPropElements();

			while (eProps.hasMoreElements()) {
				ItemProperty objItemProperty = (ItemProperty) eProps
						.nextElement();

				// Only items of the requested category and the shared "Common" items are
				// considered.
				if (!objItemProperty.getCategory().equals(strCategory)
						&& !objItemProperty.getCategory().equals("Common")) {
					continue;
				}

				// Items not chosen by the parameters are skipped; with no parameters every item is
				// chosen.
				if (!selectResetStatistics(strCategory,
						objItemProperty.getUserName(), vParams)) {
					continue;
				}
				// Items without CapReset are skipped here; a named one was already rejected by
				// checkResetParameter, so this only filters wildcard and full resets.
				if (objItemProperty.getCapReset()) {

					String strTempCategory = objItemProperty.getCategory();
					String strTempSystemName = objItemProperty.getSystemName();

					// For each data type, slot 1 receives the current slot 0 value, with the slot
					// 2 value also passed to countData for the numeric types. Slot 2 then receives
					// what the item's convert call for index 1 returns, and slot 0 is cleared
					// last.
					switch (objItemProperty.getDataType()) {
					case 11:
						m_objProperty.setData(1, strTempCategory,
								strTempSystemName, objItemProperty
										.convertString(0));
						m_objProperty.setData(2, strTempCategory,
								strTempSystemName, objItemProperty
										.convertString(1));
						m_objProperty.clear(0, strTempCategory,
								strTempSystemName);
						break;
					case 12:
						int iCountData = objItemProperty
								.convertInteger(0);
						m_objProperty.setData(1, strTempCategory,
								strTempSystemName, iCountData);

						int iSaveData = objItemProperty
								.convertInteger(2);
						m_objProperty.countData(1,
								strTempCategory, strTempSystemName, iSaveData);

						int iResetData = objItemProperty
								.convertInteger(1);
						m_objProperty.setData(2, strTempCategory,
								strTempSystemName, iResetData);

						m_objProperty.clear(0, strTempCategory,
								strTempSystemName);
						break;
					case 13:
						// Same sequence as the int case, using the long conversions for data type
						// 13.
						long lCountData = objItemProperty
								.convertLong(0);
						m_objProperty.setData(1, strTempCategory,
								strTempSystemName, lCountData);

						long lSaveData = objItemProperty
								.convertLong(2);
						m_objProperty.countData(1,
								strTempCategory, strTempSystemName, lSaveData);

						long lResetData = objItemProperty
								.convertLong(1);
						m_objProperty.setData(2, strTempCategory,
								strTempSystemName, lResetData);
						m_objProperty.clear(0, strTempCategory,
								strTempSystemName);
						break;
					default:
						break;
					}
				}
			}
			// editSaveData folds the remaining current values into the saved slot before the file
			// is written.
			this.editSaveData();
			this.writeData();
		}
	}

	/**
	 * <P>使用可能な統計項目と一致する名前(ユーザ名)とともに、
	 * すべて、あるいは設定された項目を取得します。
	 * </P>
	 * <P>デバイスで計数される統計情報は、レスポンスからデータ取得します。
	 * </P>
	 *
	 * @param strCategory
	 *            統計情報のカテゴリ
	 * @param statisticsBuffer
	 *            カンマ区切りの統計項目ユーザ名
	 * @exception JposException
	 * @return 統計情報XML文字列
	 */
	@Override
	public synchronized String retrieveStatistics(String strCategory,
			String statisticsBuffer) throws JposException {

		// A closed instance returns an empty string rather than XML.
		if (m_objProperty == null)
			return "";

		String strReturn = null;
		Vector vParams;

		Vector vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);

		// A null buffer raises JPOS_E_ILLEGAL in split; an empty one yields no names, which
		// selects every item.
		vParams = split(statisticsBuffer, ",");
		checkRetrieveParameter(strCategory, vCategoryNames, vParams);

		synchronized (m_objProperty) {

			try {
				this.readData();
			} catch (JposException objException) {
				editInstallDate(strCategory);
			}
			setCommonProperties(strCategory);

			// Device-counted items are read before serialization, so the returned XML carries
			// device values when the device can be read.
			readAllDeviceData(false);

			// Serialization has to come before editSaveData and writeData, which move slot 0
			// values into the saved slot and clear them.
			strReturn = serializeUPOSXML(strCategory, vCategoryNames, vParams);
			// A retrieval also persists, so counts gathered since the last save are written even
			// though the caller changed nothing.
			this.editSaveData();
			this.writeData();
		}

		return strReturn;
	}

	/**
	 * <P>アップデート可能な統計項目と一致する名前(ユーザ名)とともに
	 * 指定された項目をアップデートします。
	 * </P>
	 *
	 * @param strCategory
	 *            統計情報のカテゴリ
	 * @param statisticsBuffer
	 *            カンマ区切りの「ユーザ名=値」
	 * @exception JposException
	 */
	@Override
	public synchronized void updateStatistics(String strCategory,
			String statisticsBuffer) throws JposException {

		if (m_objProperty == null) {
			return;
		}

		Enumeration eProps;
		Vector vParams;

		Vector vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);

		vParams = split(statisticsBuffer, ",");
		// Unlike reset and retrieve, an empty update request is rejected here, before any state is
		// touched.
		checkUpdateParameter(strCategory, vCategoryNames, vParams);

		synchronized (m_objProperty) {
			try {
				readData();
			} catch (JposException objEx) {
				editInstallDate(strCategory);
			}
			setCommonProperties(strCategory);

			readAllDeviceData(false);

			eProps = m_objProperty.getPropElements();

			while (eProps.hasMoreElements()) {
				ItemProperty objItemProperty = (ItemProperty) eProps
						.nextElement();

				if (!objItemProperty.getCategory().equals(strCategory)
						&& !objItemProperty.getCategory().equals("Common")) {
					continue;
				}

				String strUserName = objItemProperty.getUserName();
				// The value is looked up before the selection test; for an item that is not
				// selected the result is discarded.
				String strValue = getEntryValue(strCategory, strUserName,
						vParams);

				if (!selectUpdateStatistics(strCategory, strUserName, vParams)) {
					continue;
				}

				// Items without CapUpdate are skipped; a named one already failed validation.
				if (objItemProperty.getCapUpdate()) {

					// The item's constant ID decides unit handling: ID 1011 is given in minutes
					// and kept in seconds, so "5" is stored as "300".
					int iStatisticsID = Integer.parseInt(m_objProperty
							.getConstID(objItemProperty.getCategory(),
									objItemProperty.getSystemName()));

					// 指定値(分)を秒に変換して保持する
					if (iStatisticsID == 1011) {

						Long objTemp = new Long((Long.parseLong(strValue))
								* 60L);
						strValue = new String(objTemp.toString());
					}

					// Slots 1 and 2 are cleared before slot 0 is written. The later editSaveData
					// fold of slot 0 into slot 2 therefore starts from a cleared slot, and the
					// update replaces the saved value instead of adding to it.
					m_objProperty.clear(1, objItemProperty
							.getCategory(), objItemProperty.getSystemName());
					m_objProperty.clear(2, objItemProperty
							.getCategory(), objItemProperty.getSystemName());
					m_objProperty.setData(0, objItemProperty
							.getCategory(), objItemProperty.getSystemName(),
							strValue);

				}
			}

			this.editSaveData();
			this.writeData();
		}
	}

	/**
	 *
	 * <P>統計情報の保存を行います。
	 * </P>
	 *
	 * @param strCategory
	 *            統計情報のカテゴリ
	 * @param bRelease
	 *            trueの場合はデバイスからの読み取りを行わない
	 */
	@Override
	public synchronized void saveStatisticsData(String strCategory,
			boolean bRelease) {

		// Returns quietly when the instance is closed, like the other operations.
		if (m_objProperty == null) {
			return;
		}

		synchronized (m_objProperty) {
			try {
				readData();
			} catch (JposException objEx) {
				editInstallDate(strCategory);
			}
			setCommonProperties(strCategory);

			// With bRelease true the device is not queried and saved values are reused. A
			// JposException from refreshing or writing is not passed on, because this method
			// declares none.
			try {
				readAllDeviceData(bRelease);

				editSaveData();
				this.writeData();
			} catch (JposException jposEx) {
			}
		}
	}

	/**
	 * <P>カテゴリ、IDを指定して、データを加算します。
	 * </P>
	 * <P>カテゴリ、IDを元にStatisticsPropertyクラスのcountDataメソッドに渡します。
	 * </P>
	 */
	@Override
	public void countData(String strCategory, int iStatisticsID, int iValue) {

		// Synchronizes only on the store, not on this object, so it runs between the locked file
		// and device sequences, never inside one.
		if (m_objProperty == null) {
			return;
		}
		synchronized (m_objProperty) {

			boolean bSpecial = false;

			// -2001が指定された場合は、2001の値を"-1"に設定する
			if (iStatisticsID < 0 && iStatisticsID == -2001) {
				iStatisticsID = 2001;
				bSpecial = true;
			}

			String strName = m_objProperty.getSystemName(iStatisticsID);
			int iDataType = m_objProperty.getDataType(strCategory, strName);

			// Only data type 12 items are counted; other IDs return without effect.
			if (iDataType != 12)
				return;

			String strCountAt = m_objProperty.getCountAt(strCategory, strName);

			// Device-counted items are overwritten from the device in readAllDeviceData, so a
			// host-side count would be lost and is skipped.
			if (strCountAt.equals("Device"))
				return;

			if (!bSpecial) {
				// Adds iValue to the current slot; for example 3 printed characters raise the
				// count by 3.
				m_objProperty.countData(0, strCategory, strName,
						iValue);
			} else {
				m_objProperty.clear(1, strCategory, strName);
				m_objProperty.clear(2, strCategory, strName);
				m_objProperty.setData(0, strCategory, strName, "-1");
			}
		}
	}

	/**
	 * <P>カテゴリ、IDを指定して、データを設定します。
	 * </P>
	 * <P>カテゴリ、IDを元にStatisticsPropertyクラスのsetDataメソッドに渡します。
	 * </P>
	 */
	@Override
	public void setData(String strCategory, int iStatisticsID, String strValue) {

		if (m_objProperty == null) {
			return;
		}
		synchronized (m_objProperty) {
			String strName = m_objProperty.getSystemName(iStatisticsID);
			int iDataType = m_objProperty.getDataType(strCategory, strName);

			// Only string-typed items (type 11) accept setData; values for other IDs are ignored.
			if (iDataType != 11)
				return;

			// Writes the current slot directly, replacing rather than accumulating.
			m_objProperty.setData(0, strCategory, strName, strValue);
		}
	}

	/**
	 * <P>統計情報の印刷カウントを設定します。
	 * </P>
	 * <P>このメソッドを設定した場合は、内部で定義された次のカウント値を更新します。
	 * </P>
	 */
	@Override
	public void setPrintData(StatisticsPrintStruct objPrintStruct) {
		// A null struct counts nothing.
		if (objPrintStruct == null) {
			return;
		}

		final String strCategory = "POSPrinter";

		// The station index picks which counter IDs receive the character, line and feed counts.
		// Only index 0 also counts paper cuts, and an unknown index counts nothing
		// station-specific.
		switch (objPrintStruct.getStationIndex()) {
		case 0:
			// Each call goes through countData, so IDs that are not type 12 or are counted at the
			// device are skipped there.
			this.countData(strCategory, 2013,
					objPrintStruct.getCharPrintedCount());
			this.countData(strCategory, 2014,
					objPrintStruct.getLinePrintedCount());
			this.countData(strCategory, 2015,
					objPrintStruct.getLineFeedCount());
			this.countData(strCategory, 2008,
					objPrintStruct.getRecPaperCutCount());
			break;
		case 1:
			this.countData(strCategory, 2017,
					objPrintStruct.getCharPrintedCount());
			this.countData(strCategory, 2018,
					objPrintStruct.getLinePrintedCount());
			this.countData(strCategory, 2019,
					objPrintStruct.getLineFeedCount());
			break;
		case 2:
			this.countData(strCategory, 2004,
					objPrintStruct.getCharPrintedCount());
			this.countData(strCategory, 2005,
					objPrintStruct.getLinePrintedCount());
			break;
		default:
			break;
		}
		// Barcode and stamp counts apply to every station index, unknown ones included.
		this.countData(strCategory, 2001,
				objPrintStruct.getBarCodePrintedCount());
		this.countData(strCategory, 2021,
				objPrintStruct.getStampFireCount());

	}

	/**
	 * <P>
	 * 統計項目のプロパティを変更します。
	 * </P>
	 * <P>
	 * カテゴリ、IDを元にStatisticsPropertyクラスのupdateItemPropertyメソッドに渡します。
	 * </P>
	 */
	@Override
	public void updateItemProperty(String strCategory, int iStatisticsID,
			String strItemName, String strValue) {

		if (m_objProperty == null) {
			return;
		}

		synchronized (m_objProperty) {
			// Translates the numeric ID to a system name; the category, property name and value
			// pass through unchanged.
			String strName = m_objProperty.getSystemName(iStatisticsID);
			m_objProperty.updateItemProperty(strCategory, strName, strItemName,
					strValue);
		}
	}

	/**
	 * <P>統計項目ユーザ名をキーに統計項目に設定する値を返します。
	 * </P>
	 *
	 * @param strCategory
	 *            カテゴリ
	 * @param strParaUserName
	 *            統計項目ユーザ名String型
	 * @param vParams
	 *            ユーザ名をキーとし,統計項目値をペアとしたVector型
	 * @return 統計項目設定値
	 */
	protected String getEntryValue(String strCategory, String strParaUserName,
			Vector vParams) {

		// Scans the entries in order and returns the first one that applies. "=v" applies to every
		// item, "U_=v" to items defined as UPOS, "M_=v" to Vendor items, and otherwise the user
		// name must match exactly; for user name Foo, [Bar=3, Foo=7] returns "7".
		String strParaSystemName = m_objProperty.convertSystemName(strCategory,
				strParaUserName);
		Enumeration eParams = vParams.elements();

		String strUserName = "";
		String strValue = "";

		StringTokenizer cp;

		while (eParams.hasMoreElements()) {

			String strElement = (String) eParams.nextElement();

			// A leading '=' marks a value with no name, which applies to every item.
			if (strElement.substring(0, 1).equals("=")) {
				return strElement.substring(1);
			}

			// checkUpdateParameter has required exactly two tokens for each named entry, so both
			// nextToken calls find a token.
			cp = new StringTokenizer(strElement, "=");
			strUserName = cp.nextToken().trim();
			strValue = cp.nextToken().trim();

			if (strUserName.equals("U_")) {
				if (m_objProperty.getDefine(strCategory, strParaSystemName)
						.equals("UPOS")) {
					return strValue;
				}
			} else if (strUserName.equals("M_")) {
				if (m_objProperty.getDefine(strCategory, strParaSystemName)
						.equals("Vendor")) {
					return strValue;
				}
			} else if (strParaUserName.equals(strUserName)) {
				return strValue;
			}
		}

		// With no match, the value of the last parsed entry is returned, or "" when vParams is
		// empty; callers use it only for items that selectUpdateStatistics accepts.
		return strValue;
	}

	/**
	 * <P>統計情報ファイルから統計データ値の読み出しを行います。
	 * </P>
	 * <P>
	 * 統計情報ファイルは、XMLディレクトリ配下の
	 * "統計情報ファイル名 + .xml"ファイルです。
	 * </P>
	 *
	 * @exception JposException
	 */
	protected void readData() throws JposException {

		// The path is the XML directory, the platform separator, the save name and ".xml".
		final String strSeparator = System.getProperty("file.separator");

		synchronized (m_objProperty) {
			// Callers usually already hold this monitor; Java monitors are reentrant, so locking
			// it again does not block.
			m_objProperty.readSaveData(m_strXMLDirectory + strSeparator
					+ m_strSaveFileName + ".xml");
		}
	}

	/**
	 *
	 * <P>統計情報ファイルへ統計データ値の書き込みを行います。
	 * </P>
	 * <P>
	 * 統計情報ファイルは、XMLディレクトリ配下に
	 * "統計情報ファイル名 + .xml"ファイルとして、出力されます。
	 * </P>
	 *
	 * @exception JposException
	 */
	protected void writeData() throws JposException {

		// Uses the same path as readData, so the next operation reads back what is written here.
		final String strSeparator = System.getProperty("file.separator");

		synchronized (m_objProperty) {
			m_objProperty.writeSaveData(m_strXMLDirectory + strSeparator
					+ m_strSaveFileName + ".xml");
		}
	}

	/**
	 * ポートから通知されたレスポンスデータを解析します。<br/>
	 *
	 * @param objEvent
	 *            PrinterデータイベントListenerIF
	 * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent
	 */
	@Override
	public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
		// Called by the analyzer without this object's lock; it only writes the volatile flags and
		// the response buffer that waitResponse polls.
		int iResponseType = objEvent.getResponseType();
		switch (iResponseType) {
		case 8:
			// Type 8 carries the power state; any value other than 2001 ends a pending wait and
			// suppresses device reads.
			m_iPowerState = objEvent.getResponseInt();
			break;
		case 512:
			byte[] abyData = objEvent.getResponseByteArray();
			// A byte-array reply is kept only while a command is outstanding and the reply has one
			// of the two expected shapes. Clearing m_bSendFlag makes any further reply to the same
			// command be ignored.
			if (m_bSendFlag && checkMaintenanceData(abyData)) {
				m_abyResponseData = objEvent.getResponseByteArray();
				m_bSendFlag = false;
			} else if (m_bSendFlag && checkPrinterIDData(abyData)) {

				m_abyResponseData = objEvent.getResponseByteArray();
				m_bSendFlag = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * デバイスの初期化処理を通知します。
	 *
	 * @param event
	 *            PrinterInitializeEventオブジェクト
	 */
	@Override
	public void notifyInitStatus(PrinterInitializeEvent event) {
		// While either status is set, device reads are skipped and a pending wait ends; any other
		// status clears the flag.
		if (event.checkStatus(65536)
				|| event.checkStatus(131072)) {
			m_bInitialize = true;
		} else {
			m_bInitialize = false;
		}
	}

	/**
	 * 情報格納ストラクチャとクラス名配列を指定して、情報を復 元します。
	 *
	 * @param objDataStruct
	 *            情報格納ストラクチャ
	 * @param objPortControl
	 *            通信クラス
	 * @param strCategories
	 *            クラス名配列
	 * @param strSaveFileName
	 *            統計情報ファイル名
	 * @exception Exception
	 */
	protected void createInstance(StatisticsDataStruct objDataStruct,
			BasePortControl objPortControl, String[] strCategories,
			String strSaveFileName) throws Exception {

		try {
			// The struct is stored first because the physical name it carries is needed for both
			// the XML lookup and the property load.
			m_objDataStruct = objDataStruct;
			// Without a port, no analyzer or initializer is created and m_bGetDeviceDataFlag is
			// not set here, so device reads stay off unless setGetDeviceDataFlag enables them.
			if (objPortControl != null) {
				m_objPortControl = objPortControl;

				XMLParser objXMLParser = new XMLParser();
				objXMLParser.loadDeviceTree(m_objDataStruct.getPhysicalName());
				BaseXMLDeviceInfo objDeviceInfo = objXMLParser
						.getDeviceInfo(m_objDataStruct.getPhysicalName());

				// The analyzer and initializer class and assembly names come from the device's XML
				// configuration, under PrinterIO and PrinterInitialize.
				String strAnalyzeName = objDeviceInfo.getValue("PrinterIO",
						"ResponseAnalyzer");
				String strAnalyzeAssemName = objDeviceInfo.getValue(
						"PrinterIO", "ResponseAnalyzerAssem");

				m_objAnalyzer = ResponseAnalyzerFactory.createInstance(
						m_objPortControl, strAnalyzeName, strAnalyzeAssemName);

				String strInitName = objDeviceInfo.getValue(
						"PrinterInitialize",
						"PrinterInitialization");
				String strInitAssemName = objDeviceInfo.getValue(
						"PrinterInitialize",
						"PrinterInitializationAssem");
				m_objInitialize = PrinterInitializeFactory.createInstance(
						m_objPortControl, strInitName, strInitAssemName);
				// Device reads are enabled only once both helpers for the port exist.
				m_bGetDeviceDataFlag = true;
			}

			m_strSaveFileName = strSaveFileName;

			m_objProperty = new StatisticsProperty();
			// Loads item definitions for every requested category of this physical device.
			m_objProperty.readStatisticsProperties(strCategories,
					m_objDataStruct.getPhysicalName());

			// An empty configured path selects the service temporary directory for Statistics.
			if (m_objDataStruct.getDirecoryPath().equals("")) {
				String strDirectory = null;

				strDirectory = XMLParser
						.getServiceTemporaryPath("Statistics");

				m_strXMLDirectory = strDirectory;

			} else {
				m_strXMLDirectory = m_objDataStruct.getDirecoryPath();
			}

			File file = new File(m_strXMLDirectory);
			// The result of mkdirs is not checked and a SecurityException is ignored, so open goes
			// on even if the directory could not be created.
			try {
				file.mkdirs();
			} catch (SecurityException objSecurit) {
			}

			if (m_objAnalyzer != null) {
				// Registration makes notifyPrinterResponse receive power-state and data replies;
				// it happens only after the store and directory are set up.
				m_objAnalyzer.addPrinterResponseListener(this, 520, false);
			}
			if (m_objInitialize != null) {
				m_objInitialize.addPrinterInitializeListener(this);
			}
			// Starts the powered-hours measurement from the moment of open.
			this.startHoursPoweredCount();
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * インスタンスを解放します。
	 */
	protected void deleteInstance() {

		// The store is released first; each helper is then unregistered and its factory instance
		// for this port deleted.
		m_objProperty.deleteConvertList();
		m_objProperty = null;

		if (m_objInitialize != null) {
			m_objInitialize.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance(m_objPortControl);
		}

		if (m_objAnalyzer != null) {
			m_objAnalyzer.removePrinterResponseListener(this);
			ResponseAnalyzerFactory.deleteInstance(m_objPortControl);
		}
	}

	/**
	 * 点検サービスレスポンスがきたかをチェックします。
	 */
	protected boolean checkMaintenanceData(byte[] abyData) {

		// Accepts a reply of at most 12 bytes that starts with '_' and whose inner bytes, all but
		// the first and last, are ASCII digits. The last byte is never inspected, so '_','4','2',X
		// passes for any X.
		if (abyData[0] != '_')
			return false;

		if (abyData.length > 12)
			return false;

		boolean bJudge = true;

		// The loop bound length - 1 leaves out the trailing byte; a 2-byte reply has no inner
		// bytes and passes.
		for (int i = 1; i < abyData.length - 1; i++) {
			if (abyData[i] < '0' || abyData[i] > '9') {
				bJudge = false;
				break;
			}
		}
		return bJudge;
	}

	/**
	 * IDコマンドレスポンスがきたかをチェックします。
	 */
	protected boolean checkPrinterIDData(byte[] abyData) {

		// Same framing as checkMaintenanceData but with no length cap. Inner bytes must be '!' or
		// above; bytes over 0x7F fail because Java bytes are signed and read as negative.
		if (abyData[0] != '_')
			return false;

		boolean bJudge = true;

		for (int i = 1; i < abyData.length - 1; i++) {
			if (abyData[i] < '!' || abyData[i] > 127) {
				bJudge = false;
				break;
			}
		}
		return bJudge;
	}

	/**
	 * "種別-番号-番号"形式の指定からデバイス読み取りコマンドを作成します。
	 */
	protected byte[] createCommand(String strCommandData) {
		// The dash-separated fields fill aiNumber in order and missing fields stay 0, so "1-5"
		// gives {1, 5, 0}.
		StringTokenizer objTokenizer = new StringTokenizer(strCommandData, "-");
		int[] aiNumber = new int[3];
		int iCount = 0;
		while (objTokenizer.hasMoreTokens()) {
			if (iCount < aiNumber.length) {
				aiNumber[iCount] = Integer.parseInt(objTokenizer.nextToken());
			}
			iCount++;
		}
		byte[] abyCommand = null;

		// The first field picks the command form: type 1 puts the second field in the last byte,
		// and type 2 puts the third field at index 7. Any other type yields null, which
		// getDeviceData skips without sending.
		if (aiNumber[0] == 1) {
			// The cast to byte keeps only the low 8 bits, so a field of 300 is sent as 44.
			abyCommand = new byte[] { 0x1B, 0x3D, 0x01, 0x1D, 0x49, 
					(byte) aiNumber[1] };
		} else if (aiNumber[0] == 2) {
			abyCommand = new byte[] { 0x1B, 0x3D, 0x01, 0x1D, 0x67, 0x32, 0x00,
					(byte) aiNumber[2], 0x00 };
		}

		return abyCommand;
	}

	/**
	 * 統計情報１件の値を取得します。
	 *
	 * @param strCategory
	 *            カテゴリ
	 * @param strSysName
	 *            統計項目システム名
	 * @return 現在値または初期値
	 * @throws JposException
	 */
	@Override
	public String getStatisticsData(String strCategory, String strSysName)
			throws JposException {

		// An empty current value falls back to the item's configured default.
		String strValue = m_objProperty.getStatisticsData(strCategory,
				strSysName);

		if (strValue.length() <= 0) {
			strValue = m_objProperty.getDefaultValue(strCategory, strSysName);
		}

		String strID = m_objProperty.getConstID(strCategory, strSysName);
		int iID = Integer.parseInt(strID);

		// 保持している秒を分に変換して返す
		if (iID == 1011) {

			Long objTemp = new Long((Long.parseLong(strValue))
					/ 60L);
			strValue = new String(objTemp.toString());
		}

		return strValue;
	}

	/**
	 * デバイス読み取り処理を行います。
	 *
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計項目システム名
	 * @return デバイスから取得した値。取得できない場合は空文字列
	 */
	protected String getDeviceData(String strCategory, String strName)
			throws JposException {
		String strReturn = "";
		int iCountData = 0;
		// The read command lists one or more comma-separated specs; each one is parsed by
		// getCommandType and createCommand.
		String strCommand = m_objProperty.getReadCommand(strCategory, strName);
		StringTokenizer cp = new StringTokenizer(strCommand, ",");

		int iOutputID = 0;

		// Starts as 2, so an empty command list is handled like a count by the check after the
		// loop.
		int iCommandType = 2;

		while (cp.hasMoreTokens()) {

			String strCommandData = cp.nextToken();
			iCommandType = getCommandType(strCommandData);
			byte[] abyCommand = createCommand(strCommandData);
			if (abyCommand != null) {
				// Each command gets a new output ID and waits up to 3000 ms; waitResponse clears
				// the previous reply before waiting.
				iOutputID = getOutputID();
				writeData(abyCommand, iOutputID);
				waitResponse(3000L);

				if (m_abyResponseData != null) {
					// The first and last bytes frame the reply, so only the text between them is
					// used: a 5-byte reply '_','1','2','3',X gives "123".
					String strTemp = new String(m_abyResponseData, 1,
							m_abyResponseData.length - 2);

					// Type 2 replies are summed across commands, so 120 and 35 give 155; for any
					// other type the last reply text wins.
					if (iCommandType == 2) {
						int iValue = Integer.parseInt(strTemp);
						iCountData += iValue;
					} else {
						strReturn = strTemp;
					}
				}
			}
		}

		// The sum replaces strReturn only when the last command was type 2 and its reply arrived;
		// otherwise the result is the text set in the loop, or "".
		if ((m_abyResponseData != null) && (iCommandType == 2)) {
			strReturn = String.valueOf(iCountData);
		}

		return strReturn;
	}

	/**
	 * コマンドタイプを判定します。
	 *
	 * @param strCommandData
	 *            コマンド
	 */
	protected int getCommandType(String strCommandData) {
		// Parses the same way as createCommand but returns only the first field, so "2-0-5" gives
		// 2.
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

	/**
	 * コマンドを出力します。
	 *
	 * @param abyCommand
	 *            コマンド
	 * @param iOutputID
	 *            出力ID
	 */
	protected void writeData(byte[] abyCommand, int iOutputID) {
		try {
			// The send flag is raised only after writePort returns, so notifyPrinterResponse
			// ignores replies while no write has succeeded.
			m_objPortControl.writePort(abyCommand, abyCommand.length,
					iOutputID, 1,
					(int) m_lTransmitTimeout, this);
			m_bSendFlag = true;
		} catch (CommControlException commEx) {
			// On a send failure the queued data for this output ID is removed with type 3; errors
			// from the removal are ignored and m_bSendFlag is left unchanged.
			int iType = 3;

			try {
				m_objPortControl.removeData(iType, iOutputID, this);
			} catch (CommControlException commEx1) {
			}
		}
	}

	/**
	 * レスポンスを待ちます。タイムアウト時と、レスポンスがきた際、
	 * パワーステートが変わったとき待ちを終了します。
	 *
	 * @param lTimeout
	 *            レスポンスを待つ最大待ち時間
	 */
	protected void waitResponse(long lTimeout) {

		// Resetting the buffer means only a reply arriving during this wait ends the loop early.
		m_abyResponseData = null;

		long lEndTime = System.currentTimeMillis() + lTimeout, lWaitTime = lTimeout;

		// A private monitor used only as a 25 ms sleep; nothing notifies it, so the loop polls the
		// shared state.
		Object objWait = new Object();

		synchronized (objWait) {

			// The wait ends early when the power state leaves 2001, initialization starts or
			// device reads are disabled, and otherwise at the deadline; a 3000 ms wait with no
			// reply polls about 120 times.
			while (m_abyResponseData == null && m_iPowerState == 2001
					&& !m_bInitialize && m_bGetDeviceDataFlag) {

				try {
					objWait.wait(25);

				} catch (InterruptedException e) {
				}

				// The remaining time is recomputed from the wall clock, so interrupted or early
				// wakeups do not extend the deadline.
				lWaitTime = lEndTime - System.currentTimeMillis();

				if (lWaitTime <= 0) {
					break;
				}
			}
		}
	}

	/**
	 * 文字列の解析を行います。
	 *
	 * @param statisticsBuffer
	 * @return Vector型
	 */
	protected Vector split(String statisticsBuffer, String strToken)
			throws JposException {

		Vector vParams = new Vector(0);

		// A null buffer is illegal with extended code 1004.
		if (statisticsBuffer == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
		}

		if (statisticsBuffer.length() < 0) {
			return vParams;
		}

		// StringTokenizer skips empty fields, so "a,,b" gives [a, b]; each token is trimmed, so "
		// a " becomes "a".
		StringTokenizer objNames = new StringTokenizer(statisticsBuffer,
				strToken);

		while (objNames.hasMoreTokens()) {
			String strParam = objNames.nextToken().trim();
			vParams.addElement(strParam);
		}

		return vParams;
	}

	/**
	 * UPOS XMLを生成します。
	 *
	 * @param strCategory
	 *            カテゴリ
	 * @param vNames
	 *            Vector型カテゴリName配列
	 * @param vParams
	 *            Vector型統計情報配列
	 * @return XML文字列
	 */

	protected String serializeUPOSXML(String strCategory, Vector vNames,
			Vector vParams) throws JposException {

		int iMaxLevel = 5;

		String strReturn = "";
		// The output nests up to five levels: 1 is UPOSStat, 2 a group, 3 an item, 4 a name or
		// value holder and 5 a Key or Value leaf.
		StatisticsParser objTextParser = new StatisticsParser(3);
		objTextParser.createEmptyDocument(iMaxLevel);
		objTextParser.createElement(1, "UPOSStat");
		// The root carries the UPOS version from the data struct and the UnifiedPOS namespace and
		// schema location.
		objTextParser.setAttribute(1, "version",
				m_objDataStruct.getUPOSVersion(true));
		objTextParser.setAttribute(1, "xmlns:xsi",
				"http://www.w3.org/2001/XMLSchema-instance");
		objTextParser.setAttribute(1, "xmlns",
				"http://www.nrf-arts.org/UnifiedPOS/namespace/");
		objTextParser.setAttribute(1, "xsi:schemaLocation",
				"http://www.nrf-arts.org/UnifiedPOS/namespace/ UPOSStat.xsd");

		String strFileName = new String(m_objProperty.getPropFileName());

		// The property definition file doubles as the output template; each node under
		// OutputSequence produces one group element in that order.
		StatisticsParser Template = new StatisticsParser(1);

		Template.parseFile(strFileName);

		Template.readRootNode("Statistics");
		Template.moveChildNode("OutputSequence");

		String strUserName = "";
		String strValue = "";

		while (Template.hasMoreNodes()) {
			// The Name attribute gives the group element name and Value the item style; nested
			// elements may rename the wrapper tags, which default to "Name" and "Value".
			String strTag = Template.getCurrentAttributeValue("Name");
			String strChildTag = Template.getCurrentAttributeValue("Value");
			String strNameTag = new String("Name");
			String strValueTag = new String("Value");

			while (Template.hasMoreNodeElements()) {
				if (Template.getCurrentAttributeValue("Name").equals("Name")) {
					strNameTag = Template.getCurrentAttributeValue("Value");
				}
				if (Template.getCurrentAttributeValue("Name")
						.equals("Value")) {
					strValueTag = Template.getCurrentAttributeValue("Value");
				}
			}

			objTextParser.createElement(2, strTag);

			Enumeration enumNames = vNames.elements();

			while (enumNames.hasMoreElements()) {
				strUserName = (String) enumNames.nextElement();
				String strSystemName = m_objProperty.convertSystemName(
						strCategory, strUserName);
				strValue = "";

				// Items outside the current group, or not chosen by the retrieve parameters, are
				// left out of it.
				if (!m_objProperty.getGroup(strCategory, strSystemName).equals(strTag)
						|| !selectRetrieveStatistics(strCategory, strUserName,
								vParams)) {
					continue;
				}
				// Items without CapRetrieve still appear, but with an empty value.
				if (m_objProperty.getCapRetrieve(strCategory, strSystemName)) {
					strValue = getStatisticsData(strCategory, strSystemName);
				}

				// In "Node" style each item becomes an element named by the template attribute
				// whose name is the item's definition, as returned by getDefine.
				if (strChildTag.equals("Node")) {
					String strNameKey = m_objProperty.getDefine(strCategory,
							strSystemName);
					String strChildTagName = Template
							.getCurrentAttributeValue(strNameKey);
					objTextParser.createElement(3,
							strChildTagName);
					String strAttribute = Template
							.getCurrentAttributeValue(strSystemName);

					// With no attribute mapping for the system name, key and value go into nested
					// Key and Value text elements; otherwise they become attributes on the name
					// element.
					if (strAttribute.length() == 0) {
						objTextParser.createElement(4,
								strNameTag);
						objTextParser.createElement(5,
								"Key");
						objTextParser.setText(5, strUserName);
						objTextParser.appendText(5);
						objTextParser.appendNode(4);
						objTextParser.createElement(4,
								strValueTag);
						objTextParser.createElement(5,
								"Value");
						objTextParser.setText(5, strValue);
						objTextParser.appendText(5);
						objTextParser.appendNode(4);
					} else {

						objTextParser.createElement(4,
								strNameTag);
						objTextParser.setAttribute(4, "Key",
								strUserName);
						objTextParser.setAttribute(4, strAttribute,
								strValue);
						objTextParser.appendNode(4);
					}

					objTextParser.appendNode(3);
				} else {

					// Other styles use the user name as the element name, holding the value either
					// in a Text child or in the mapped attribute.
					objTextParser.createElement(3, strUserName);
					String strAttribute = Template
							.getCurrentAttributeValue(strSystemName);
					if (strAttribute.length() == 0) {
						objTextParser.createElement(4, "Text");
						objTextParser.setText(4, strValue);
						objTextParser.appendText(4);
					} else {

						objTextParser.setAttribute(3,
								strAttribute, strValue);
					}
					objTextParser.appendNode(3);
				}
			}
			objTextParser.appendNode(2);
		}

		objTextParser.appendNode(1);

		final String strRetrieveEncode = "UTF-8";

		String strTemp = objTextParser.serialize(strRetrieveEncode);

		// 空のValue要素を開始・終了タグ形式にする
		strReturn = strTemp
				.replaceAll("<Value/>\n", "<Value></Value>\n");

		return strReturn;
	}

	/**
	 * RetrieveStatisticsのパラメータチェックを行います。
	 *
	 * @param strCategory
	 *            カテゴリ
	 * @param vNames
	 *            Vector型NameにあるUserName配列
	 * @param vParams
	 *            Vector型Paramsにあるユーザ名
	 */
	protected void checkRetrieveParameter(String strCategory, Vector vNames,
			Vector vParams) throws JposException {

		// No names means all. Otherwise each name must be U_, M_ or a user name of the category,
		// or JPOS_E_ILLEGAL with 1004 is thrown.
		if (vParams.size() < 1)
			return;

		Enumeration eParams = vParams.elements();

		while (eParams.hasMoreElements()) {
			String strUserName = (String) eParams.nextElement();

			if (!strUserName.equals("U_") && !strUserName.equals("M_")
					&& vNames.indexOf(strUserName) < 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004,
						"Parameter is illegal.");
			}
		}
	}

	/**
	 * ResetStatisticsのパラメータチェックを行います。
	 *
	 * @param strCategory
	 *            カテゴリ
	 * @param vNames
	 *            Vector型NameにあるユーザネームNames配列
	 * @param vParams
	 *            Vector型Paramsにあるユーザ名
	 */
	protected void checkResetParameter(String strCategory, Vector vNames,
			Vector vParams) throws JposException {

		int iUposCount = 0;
		int iVendorCount = 0;

		if (vParams.size() < 1)
			return;

		Enumeration eParams = vParams.elements();

		while (eParams.hasMoreElements()) {

			String strUserName = (String) eParams.nextElement();

			// The U_ and M_ wildcards are only counted in this pass; their limits are checked
			// after the loop.
			if (strUserName.equals("U_") || strUserName.equals("M_")) {

				if (strUserName.equals("U_"))
					iUposCount++;
				if (strUserName.equals("M_"))
					iVendorCount++;

				continue;
			}

			// Any name not defined for the category is illegal.
			if (vNames.indexOf(strUserName) < 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004,
						"Parameter is illegal.");
			}

			String strSystemName = m_objProperty.convertSystemName(strCategory,
					strUserName);

			// A named item that cannot be reset raises JPOS_E_EXTENDED with 299 instead of the
			// illegal-parameter error.
			if (!m_objProperty.getCapReset(strCategory, strSystemName)) {
				throw new JposException(JposConst.JPOS_E_EXTENDED,
						299,
						"The specified value is not resettable.");
			}
		}

		// Each wildcard may appear at most once, so "U_,U_" is rejected.
		if (iUposCount > 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
		}

		if (iVendorCount > 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
		}

		// The second pass needs the wildcard counts. A UPOS item may not be named alongside U_, a
		// Vendor item not alongside M_, and no name may repeat; "U_,X" fails when X is a UPOS
		// item.
		eParams = vParams.elements();

		while (eParams.hasMoreElements()) {

			String strUserName = (String) eParams.nextElement();

			if (strUserName.equals("U_") || strUserName.equals("M_")) {
				continue;
			}

			String strSystemName = m_objProperty.convertSystemName(strCategory,
					strUserName);

			if (m_objProperty.getDefine(strCategory, strSystemName).equals(
					"UPOS")) {
				if (iUposCount > 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004,
							"Parameter is illegal.");
				}
			} else if (m_objProperty.getDefine(strCategory, strSystemName)
					.equals("Vendor")) {
				if (iVendorCount > 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004,
							"Parameter is illegal.");
				}
			}

			int iFirstIndex = vParams.indexOf(strUserName);
			int iLastIndex = vParams.lastIndexOf(strUserName);

			if (iFirstIndex != iLastIndex) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004,
						"Parameter is illegal.");
			}
		}
	}

	/**
	 * UpdateStatisticsのパラメータチェックを行います。
	 *
	 * @param strCategory
	 *            カテゴリ
	 * @param vNames
	 *            Vector型NameにあるユーザネームNames配列
	 * @param vParams
	 *            Vector型Paramsにある「ユーザ名=値」
	 */
	protected void checkUpdateParameter(String strCategory, Vector vNames,
			Vector vParams) throws JposException {

		int iUposCount = 0;
		int iVendorCount = 0;
		int iSpaceCount = 0;
		String strUposValue = "";
		String strVendorValue = "";
		String strSpaceValue = "";

		Vector vItemNames = new Vector();

		// An empty update request is illegal.
		if (vParams.size() < 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
		}

		Enumeration eParams = vParams.elements();

		StringTokenizer cp;

		while (eParams.hasMoreElements()) {

			String strElement = (String) eParams.nextElement();

			String strUserName = "";
			String strValue = "";
			// Wildcard and blank-name entries keep this default type, so their values must be
			// non-negative integers.
			int iDataType = 12;

			// A leading '=' gives an entry with a blank name, counted as the all-items form.
			if (strElement.substring(0, 1).equals("=")) {
				strUserName = "";
				strValue = strElement.substring(1);
				strValue = strValue.trim();
			} else {
				cp = new StringTokenizer(strElement, "=");
				// Named entries must split into exactly two '=' tokens, so both "a=b=c" and "a="
				// fail.
				if (cp.countTokens() != 2) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004,
							"Parameter is illegal.");
				}

				strUserName = cp.nextToken().trim();
				strValue = cp.nextToken().trim();
			}

			if (strUserName.equals("U_") || strUserName.equals("M_")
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

			} else {

				if (vNames.indexOf(strUserName) < 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004,
							"Parameter is illegal.");
				}

				String strSystemName = m_objProperty.convertSystemName(
						strCategory, strUserName);

				// A named item that cannot be updated raises JPOS_E_EXTENDED with 299.
				if (!m_objProperty.getCapUpdate(strCategory, strSystemName)) {
					throw new JposException(JposConst.JPOS_E_EXTENDED,
							299,
							"The specified value is not updatable.");
				}

				iDataType = m_objProperty.getDataType(strCategory, strSystemName);

				vItemNames.addElement(strUserName);
			}

			// Every value must be ASCII with no NUL; this runs before the type rules.
			this.checkValue(strValue);

			if (iDataType == 12 || iDataType == 13) {

				int intval = 0;

				try {

					// Numeric types 12 and 13 are parsed with Integer.parseInt, so "abc" and "1.5"
					// throw and "-1" fails the sign test, while "0" passes.
					intval = Integer.parseInt(strValue);

				} catch (NumberFormatException nfe) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004,
							"Parameter is illegal.");
				} catch (BufferOverflowException boe) {
					if (strValue.indexOf("-") > 0) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL,
								1004,
								"Parameter is illegal.", boe);
					} else {
						intval = Integer.MAX_VALUE;
					}
				}

				if (intval < 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004,
							"Parameter is illegal.");
				}
			} else if (iDataType == 11) {
				// String items need a non-empty value.
				if (strValue.length() < 1) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004,
							"Parameter is illegal.");
				}
			}
		}

		// At most one U_ entry, one M_ entry and one blank-name entry are allowed.
		if (iUposCount > 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
		}

		if (iVendorCount > 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
		}

		if (iSpaceCount > 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
		}

		// Second pass: a named UPOS item conflicts with U_ or a blank entry, and a Vendor item
		// with M_ or a blank entry. Each name may appear only once, so "X=1,X=2" fails.
		eParams = vParams.elements();
		while (eParams.hasMoreElements()) {

			String strElement = (String) eParams.nextElement();
			String strUserName = "";
			String strValue = "";

			if (strElement.substring(0, 1).equals("=")) {
				strUserName = "";
				strValue = strElement.substring(1);
			} else {
				cp = new StringTokenizer(strElement, "=");
				strUserName = cp.nextToken().trim();
				strValue = cp.nextToken().trim();
			}

			if (strUserName.equals("U_") || strUserName.equals("M_")
					|| strUserName.equals("")) {
				continue;
			}

			String strSystemName = m_objProperty.convertSystemName(strCategory,
					strUserName);

			if (m_objProperty.getDefine(strCategory, strSystemName).equals(
					"UPOS")) {
				if (iUposCount > 0 || iSpaceCount > 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004,
							"Parameter is illegal.");
				}
			} else if (m_objProperty.getDefine(strCategory, strSystemName)
					.equals("Vendor")) {
				if (iVendorCount > 0 || iSpaceCount > 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1004,
							"Parameter is illegal.");
				}
			}

			int iFirstIndex = vItemNames.indexOf(strUserName);
			int iLastIndex = vItemNames.lastIndexOf(strUserName);

			if (iFirstIndex != iLastIndex) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004,
						"Parameter is illegal.");
			}
		}
	}

	/**
	 * 引数で渡されたStringの値が ASCII コードであるか否かをチェックします。
	 *
	 * @param strValue
	 *            文字列
	 */
	protected void checkValue(String strValue) throws JposException {

		// Characters that encode to bytes above 0x7F read as negative and fail the <= 0 test, as
		// does NUL.
		byte[] abyValue = strValue.getBytes();

		for (int i = 0; i < abyValue.length; i++) {
			if (abyValue[i] <= 0 || abyValue[i] > 127) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004,
						"Parameter is illegal.");
			}
		}
	}

	/**
	 * ワイルドカードを満足する統計項目をみつけます。
	 *
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計項目名
	 * @param vParams
	 *            指定された統計項目名
	 * @return ワイルドカードを満足する統計項目ならtrue、そうでなければfalse
	 */
	protected boolean selectResetStatistics(String strCategory,
			String strName, Vector vParams) {

		// With no parameters every item is reset.
		if (vParams.size() <= 0)
			return true;

		// The item's definition, UPOS or Vendor, decides whether a U_ or M_ wildcard covers it.
		String strDefine = m_objProperty.getDefine(strCategory, m_objProperty.convertSystemName(strCategory, strName));

		if (vParams.indexOf("U_") >= 0 && strDefine.equals("UPOS"))
			return true;

		if (vParams.indexOf("M_") >= 0 && strDefine.equals("Vendor"))
			return true;

		// Otherwise the exact user name must be listed.
		if (vParams.indexOf(strName) >= 0)
			return true;

		return false;
	}

	/**
	 * ワイルドカードを満足する統計項目をみつけます。
	 *
	 * @param strCategory
	 *            カテゴリ
	 * @param strUserName
	 *            ユーザーネーム
	 * @param vParams
	 *            指定された統計項目名
	 * @return ワイルドカードを満足する統計項目ならtrue、そうでなければfalse
	 */
	protected boolean selectRetrieveStatistics(String strCategory,
			String strUserName, Vector vParams) {

		String strParaSystemName = m_objProperty.convertSystemName(strCategory,
				strUserName);

		// No parameters selects every item; items flagged by getSurely are included in any
		// retrieve even when not named.
		if (vParams.size() <= 0)
			return true;

		boolean bSurely = m_objProperty.getSurely(strCategory,
				strParaSystemName);

		if (bSurely)
			return true;

		String strDefine = m_objProperty
				.getDefine(strCategory, strParaSystemName);

		if (vParams.indexOf("U_") >= 0 && strDefine.equals("UPOS"))
			return true;

		if (vParams.indexOf("M_") >= 0 && strDefine.equals("Vendor"))
			return true;

		if (vParams.indexOf(strUserName) >= 0)
			return true;

		return false;
	}

	/**
	 * ワイルドカードを満足する統計項目をみつけます。
	 *
	 * @param strCategory
	 *            カテゴリ
	 * @param strParaUserName
	 *            ユーザーネーム
	 * @param vParams
	 *            評価カラム
	 * @return ワイルドカードを満足する統計項目ならtrue、そうでなければfalse
	 */
	protected boolean selectUpdateStatistics(String strCategory,
			String strParaUserName, Vector vParams) {

		String strParaSystemName = m_objProperty.convertSystemName(strCategory,
				strParaUserName);

		Enumeration eParams = vParams.elements();

		String strUserName = "";
		String strValue = "";

		StringTokenizer cp;

		while (eParams.hasMoreElements()) {

			String strElement = (String) eParams.nextElement();

			// A blank-name entry "=v" selects every item.
			if (strElement.substring(0, 1).equals("=")) {
				return true;
			}

			// Entries were validated as name=value pairs by checkUpdateParameter, so both tokens
			// are present.
			cp = new StringTokenizer(strElement, "=");

			strUserName = cp.nextToken().trim();
			strValue = cp.nextToken().trim();

			if (strUserName.equals("U_")) {
				if (m_objProperty.getDefine(strCategory, strParaSystemName)
						.equals("UPOS")) {
					return true;
				}
			} else if (strUserName.equals("M_")) {
				if (m_objProperty.getDefine(strCategory, strParaSystemName)
						.equals("Vendor")) {
					return true;
				}
			} else if (strParaUserName.equals(strUserName))
				return true;
		}

		return false;
	}

	/**
	 * Service内のDataをXMLに保存する準備を行います。
	 *
	 * @exception JposException
	 */
	protected void editSaveData() throws JposException {
		String strCategory = "";
		String strSystemName = "";
		Enumeration eProps = m_objProperty.getPropElements();

		while (eProps.hasMoreElements()) {
			ItemProperty objProperty = (ItemProperty) eProps.nextElement();
			strCategory = objProperty.getCategory();
			strSystemName = objProperty.getSystemName();
			switch (objProperty.getDataType()) {
			// String items copy the current value into slot 2 and keep slot 0 as it is.
			case 11:
				m_objProperty.setData(2, strCategory,
						strSystemName, objProperty.convertString(0));
				break;
			// Numeric items pass slot 0 to countData on slot 2 and then clear slot 0, so the saved
			// slot accumulates: saved 100 with 5 current becomes 105, and counting restarts from
			// 0.
			case 12:
				m_objProperty.countData(2, strCategory,
						strSystemName, objProperty
								.convertInteger(0));
				m_objProperty.clear(0, strCategory, strSystemName);
				break;
			case 13:
				m_objProperty.countData(2, strCategory,
						strSystemName, objProperty
								.convertLong(0));
				m_objProperty.clear(0, strCategory, strSystemName);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 共通プロパティを各プロパティにセットします。
	 *
	 * @param strCategory
	 *            カテゴリ
	 */
	protected void setCommonProperties(String strCategory) {

		if (m_objProperty == null) {
			return;
		}

		// Passes the category and the device data struct to the store.
		m_objProperty.setCommonProperties(strCategory, m_objDataStruct);

	}

	/**
	 * 各デバイスからのデータ読み取りを行います。
	 *
	 * @param bRelease
	 *            trueの場合はデバイスからの読み取りを行わず保存値を使用する
	 */
	protected void readAllDeviceData(boolean bRelease) throws JposException {

		ItemProperty objItemProperty;
		String strData;

		Enumeration eProps = m_objProperty.getPropElements();

		while (eProps.hasMoreElements()) {

			objItemProperty = (ItemProperty) eProps.nextElement();

			// Only items counted at the device are refreshed; host-counted items keep their
			// values.
			if (objItemProperty.getCountAt().equals("Device")) {

				strData = "";

				if (!bRelease) {

					// A device read happens only when the power state is 2001, no initialization
					// is in progress and device reads are enabled.
					if (m_iPowerState == 2001 && !m_bInitialize
							&& m_bGetDeviceDataFlag) {
						strData = getDeviceData(objItemProperty.getCategory(),
								objItemProperty.getSystemName());
					}

					// The same conditions are checked again because they can change during the
					// blocking read; a changed state or an empty reply falls back to the saved
					// value.
					if (m_iPowerState == 2001 && !m_bInitialize
							&& m_bGetDeviceDataFlag && !strData.equals("")) {

						int iID = Integer.parseInt(m_objProperty.getConstID(
								objItemProperty.getCategory(),
								objItemProperty.getSystemName()));

						// デバイスの値(分)を秒に変換して保持する
						if (iID == 1011) {

							// Device minutes are kept as seconds for ID 1011, so "15" becomes
							// "900".
							Long objTemp = new Long((Long.parseLong(strData))
									* 60L);
							strData = (objTemp.toString());
						}

						m_objProperty.setData(0, objItemProperty
								.getCategory(), objItemProperty
								.getSystemName(), strData);
					} else {
						// The saved value from slot 2 becomes the current value when the device
						// cannot supply one.
						m_objProperty.setData(0, objItemProperty
								.getCategory(), objItemProperty
								.getSystemName(), objItemProperty
								.convertString(2));
					}
				} else {
					m_objProperty.setData(0,
							objItemProperty.getCategory(), objItemProperty
									.getSystemName(), objItemProperty
									.convertString(2));

				}
				// Slot 2 is cleared so the later editSaveData fold stores the refreshed value
				// itself instead of adding it to the old saved value.
				m_objProperty.clear(2, objItemProperty.getCategory(),
						objItemProperty.getSystemName());
			}
		}
	}

	/**
	 * インストール日付を設定します。
	 *
	 * @param strCategory
	 *            カテゴリ
	 */
	protected void editInstallDate(String strCategory) {
		// Fills the item registered under ID 1010 with the store's install date; callers do this
		// when the save file could not be read.
		String strDate = m_objProperty.getInstallDate();
		String strName = m_objProperty.getSystemName(1010);
		m_objProperty.setData(0, strCategory, strName, strDate);
	}

	/**
	 *
	 * <P>稼働時間の計測を開始します。
	 * </P>
	 */
	protected void startHoursPoweredCount() {
		// Called once from createInstance after the store is loaded.
		m_objProperty.setStartTime();
	}

	/**
	 * 出力IDを取得します。
	 *
	 * @return 出力ID
	 */
	protected int getOutputID() {
		// Increments before returning, so the first call gives 1; the ID ties each write to its
		// removeData on failure.
		m_iOutputID = m_iOutputID + 1;
		return m_iOutputID;
	}

	/**
	 * Retrieveで出力されたXMLをファイルに出力します。
	 *
	 * @param strSerialize
	 *            XML文字列
	 */

	@SuppressWarnings("unused")
	private void outputSerializeXML(String strSerialize) {
		try {
			// Writes to the working directory as retrieve_ followed by the physical name and .xml;
			// an IOException is ignored.
			FileWriter fileWrite = new FileWriter("retrieve_"
					+ m_objDataStruct.getPhysicalName() + ".xml");
			fileWrite.write(strSerialize);
			fileWrite.close();
		} catch (IOException objEx) {
		}
	}

	/**
	 * <P>キーロックのポジション変更に対する内部処理を設定します。
	 * </P>
	 * <P>カテゴリ、IDを元にStatisticsPropertyクラスのcountDataメソッドに渡します。
	 * </P>
	 */
	@Override
	public void countLockPositionChange(String strCategory, int iKeyPosition) {
		if (m_objProperty == null) {
			return;
		}
		synchronized (m_objProperty) {
			// A repeated report of the same position is not counted. The new position is stored
			// before the type check, so it is recorded even when ID 9001 is not countable.
			if (iKeyPosition == m_objProperty.getKeyPosition())
				return;

			m_objProperty.setKeyPosition(iKeyPosition);

			String strName = m_objProperty
					.getSystemName(9001);
			int iDataType = m_objProperty.getDataType(strCategory, strName);
			if (iDataType != 12)
				return;

			String strCountAt = m_objProperty.getCountAt(strCategory, strName);
			if (strCountAt.equals("Device"))
				return;

			// Each position change counts as one.
			m_objProperty.countData(0, strCategory, strName, 1);
		}
	}

	/**
	 * デバイスからの統計データ取得を行うかどうかを設定します。<br>
	 *
	 * @param bGetDeviceDataFlag
	 *            true: 取得する false: 取得しない
	 */
	@Override
	public void setGetDeviceDataFlag(boolean bGetDeviceDataFlag) {
		// Read by readAllDeviceData and by the waitResponse loop condition; createInstance sets it
		// to true when a port is given.
		m_bGetDeviceDataFlag = bGetDeviceDataFlag;
	}

}
