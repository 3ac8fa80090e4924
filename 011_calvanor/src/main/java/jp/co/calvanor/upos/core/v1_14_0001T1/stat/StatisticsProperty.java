/*
 * Loads statistics item definitions from a common XML file and a per-device XML file, then keeps
 * them in an indexed ItemProperty array with lookup tables that lead from "category.name" keys to
 * constant IDs and from IDs to array positions. readStatisticsProperties must run before any
 * lookup, because the lookup tables start out null. Each item keeps values per kind in
 * ItemProperty: readSaveData fills kind 1 from saved Reset data and kind 2 from saved Save data,
 * and writeSaveData writes them back out. getStatisticsData combines those kinds into the reported
 * string, and a start timestamp in milliseconds feeds a powered-on minute count.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPropertyConst;

/**
 * Holds every item's ItemProperty in m_objItemProperty at the index it got while reading. Three
 * tables link names to that index: m_objItemUserID maps a user key to a system key,
 * m_objItemSystemID maps a system key to a constant ID, and m_objProperties maps the constant ID
 * to the array index. Every name key is the category plus "." plus the name, as built by editKey.
 */
public class StatisticsProperty implements StatisticsInternalConst,
		StatisticsPropertyConst, StatisticsParserConst {
	/** 統計情報のプロパティ */
	protected ItemProperty[] m_objItemProperty = { null };
	/** カテゴリ名 */
	protected String[] m_strCategories = { null };
	/** 属性値をINTEGER値に変換するMap */
	protected HashMap m_objConvertMap = null;
	/** 統計情報のユーザ名を参照するハッシュテーブル */
	protected Hashtable m_objItemUserID = null;
	/** 統計情報のシステム名を参照するハッシュテーブル */
	protected Hashtable m_objItemSystemID = null;
	/** プロパティの位置を参照するハッシュテーブル */
	protected Hashtable m_objProperties = null;
	/** プロパティの位置インデックス */
	protected int m_iIndex = -1;

	/** 電源の起動時間 ms */
	protected long m_lStartTime = -1;

	/** カテゴリ及び統計情報のKey位置 */
	protected int m_iKeyPosition = -1;

	/**
	 * 統計情報プロパティクラスコンストラクタ
	 */
	public StatisticsProperty() {
		// The attribute-name conversion map is built here and nowhere else, so getAttributeKey
		// works while the property files are parsed; once deleteConvertList drops it, nothing
		// rebuilds it.
		setConvertList();
	}

	/**
	 * 属性値をINTEGER値に変換するMapの削除
	 */
	public void deleteConvertList() {
		// Drops the conversion map and the three lookup tables and empties the array. Lookups and
		// a new readStatisticsProperties both need maps that are now null, so the instance cannot
		// be reused afterwards.
		clearConvertList();

		// 各デバイス個別のプロパティ削除
		clearPropertyTable();

		// プロパティ削除
		int iLength = m_objItemProperty.length;
		// Nulls each slot but keeps the array length.
		for (int iCount = 0; iCount < iLength; iCount++) {
			if (m_objItemProperty[iCount] != null) {
				m_objItemProperty[iCount] = null;
			}
		}
	}

	/**
	 * 統計情報プロパティの設定
	 * 
	 * @param strCategories
	 *            統計情報のカテゴリ
	 * @param strDeviceName
	 *            デバイス名
	 * @throws JposException
	 */
	public void readStatisticsProperties(String[] strCategories,
			String strDeviceName) throws JposException {
		// Reads statistics.xml for the Common section and then each requested category, giving
		// every item the next index after resetting m_iIndex to -1. It then reads the device file
		// named after strDeviceName and applies its values on top of items already defined;
		// editProperties finally builds the lookup tables. Example: categories {"A"} process
		// Common and A in the common file, then Common and A in the device file.
		StatisticsParser objParser = null;
		Hashtable objCommonProperties = null;
		Hashtable objDeviceProperties = null;
		// カテゴリーを設定
		m_strCategories = strCategories;

		// 統計情報XMLファイル名を取得
		String strFileName = "/epson/xml/stat/statistics.xml";
		// インデックス初期化
		m_iIndex = -1;

		// パーサを生成
		objParser = new StatisticsParser(1);
		// テンポラリ作成
		objCommonProperties = new Hashtable();
		// Collects only the items that the device file touches. They are the same objects as in
		// the common table, so the device values change those entries in place.
		objDeviceProperties = new Hashtable();

		// ファイルをパース
		objParser.parseFile(strFileName);

		// ルートノードへ移動
		objParser.readRootNode("Statistics");

		// ===== Common処理
		// 統計情報共通プロパティの編集
		editCommonProperties(objCommonProperties, objParser, "Common");

		// 統計情報共通以外で定義されたプロパティの編集
		for (int i = 0; i < m_strCategories.length; i++) {
			// Each category section is read after Common; a key repeated within one category
			// replaces the earlier table entry.
			editCommonProperties(objCommonProperties, objParser, m_strCategories[i]);
		}

		// ===== Device処理
		// ファイル名を取得
		strFileName = "/epson/xml/stat/" + strDeviceName
				+ ".xml";

		// ファイルをパース
		objParser.parseFile(strFileName);

		// ルートノードへ移動
		objParser.readRootNode("Device");

		// 統計情報共通プロパティIDの編集
		editDeviceProperties(objCommonProperties, objDeviceProperties, objParser,
				"Common");

		// 統計情報共通以外Category配下に設定された個別プロパティの編集
		for (int i = 0; i < m_strCategories.length; i++) {
			// Device entries must name items already read from the common file, or
			// editDeviceProperties throws.
			editDeviceProperties(objCommonProperties, objDeviceProperties, objParser,
					m_strCategories[i]);
		}

		// The array and the three lookup tables are replaced only here, so an exception in either
		// file leaves them as they were, although m_strCategories and m_iIndex have already
		// changed.
		editProperties(objCommonProperties, objDeviceProperties);
	}

	/**
	 * 統計情報共通プロパティの編集
	 * 
	 * @param objHashTable
	 *            編集後のデータを格納
	 * @param objParser
	 *            解析対象となるパーサクラス
	 * @param strCategory
	 *            カテゴリ名
	 * @throws JposException
	 */
	protected void editCommonProperties(Hashtable objHashTable,
			StatisticsParser objParser, String strCategory)
			throws JposException {
		// Visits each node in the category and reads Name as the system name and Value as the user
		// name. It creates an ItemProperty with the next index, applies each child Name/Value pair
		// through the conversion map, and stores the item under category.name. The parser enters
		// the category first and returns to the parent at the end, so successive categories start
		// from the same node.
		ItemProperty objItemProperty = null;
		String strAttributeKey = null;
		String strKeyName = null;
		String strUserName = null;
		String strSystemName = null;
		String strID = null;
		int iAttributeKey = 0;

		// Categoryへ移動
		objParser.moveChildNode(strCategory);

		while (objParser.hasMoreNodes()) {
			strKeyName = null;
			// Item配下のName属性のコンテンツを取得
			strSystemName = objParser
					.getCurrentAttributeValue("Name");
			// Value属性のコンテンツを取得
			strUserName = objParser
					.getCurrentAttributeValue("Value");
			// Value属性のコンテンツの判定
			if (strUserName.equals("")) {
				// Example: Name "S" with an empty Value gives the user name "S" as well, so the
				// user and system keys coincide.
				strUserName = strSystemName;
			}

			// Pre-increment: after the reset to -1 the first item gets index 0, and m_iIndex ends
			// as the highest index used, which sizes the array in editProperties.
			objItemProperty = new ItemProperty(++m_iIndex, strSystemName,
					strUserName, strCategory);
			strAttributeKey = null;
			iAttributeKey = 0;

			// 配下を編集
			while (objParser.hasMoreNodeElements()) {
				strAttributeKey = objParser
						.getCurrentAttributeValue("Name");
				// Each child's Name must be one of the names registered in setConvertList; an
				// unknown name makes getAttributeKey throw NullPointerException.
				iAttributeKey = getAttributeKey(strAttributeKey);
				objItemProperty.setProperties(iAttributeKey, objParser
						.getCurrentAttributeValue("Value"));
			}

			strKeyName = editKey(strCategory, strSystemName);
			// パラメータ必須チェック
			strID = objItemProperty.getConstID();
			// An empty constant ID stops the whole load with JPOS_E_FAILURE naming the
			// category.name key, because the constant ID is the key of m_objProperties.
			if (strID.equals("")) {
				throw new JposException(
						JposConst.JPOS_E_FAILURE,
						"ID isn't defined by a properties file.(" + strKeyName
								+ ")");
			}
			objHashTable.put(strKeyName, objItemProperty);
		}
		// 親へ移動
		objParser.backParentNode();
	}

	/**
	 * 統計情報固有プロパティの編集
	 * 
	 * @param objHashTable1
	 *            編集後のデータを格納
	 * @param objHashTable2
	 *            編集後のデータを格納
	 * @param objParser
	 *            解析対象となるパーサクラス
	 * @param strCategory
	 *            カテゴリ
	 * @throws JposException
	 */
	protected void editDeviceProperties(Hashtable objHashTable1,
			Hashtable objHashTable2, StatisticsParser objParser,
			String strCategory) throws JposException {
		// Looks up each device node's item by category.name in the common table and applies the
		// node's Name/Value children to that same object. Device values thus override common
		// values for the attributes they name and keep the rest. The key uses the category passed
		// in, so a device entry under Common matches only a common item defined under Common.
		ItemProperty objItemProperty = null;
		String strAttributeKey = null;
		String strKeyName = null;
		int iAttributeKey = 0;

		// Categoryへ移動
		objParser.moveChildNode(strCategory);

		while (objParser.hasMoreNodes()) {
			// Item配下のName属性のコンテンツを取得
			strKeyName = editKey(strCategory, objParser
					.getCurrentAttributeValue("Name"));
			objItemProperty = (ItemProperty) objHashTable1.get(strKeyName);
			if (objItemProperty == null) {
				// A device file cannot add new items; every key must already exist in the common
				// table.
				throw new JposException(JposConst.JPOS_E_FAILURE,
						"This key isn't defined by common properties. .("
								+ strKeyName + ")");
			}

			strAttributeKey = null;
			iAttributeKey = 0;
			// 配下を編集
			while (objParser.hasMoreNodeElements()) {
				strAttributeKey = objParser
						.getCurrentAttributeValue("Name");
				iAttributeKey = getAttributeKey(strAttributeKey);
				objItemProperty.setProperties(iAttributeKey, objParser
						.getCurrentAttributeValue("Value"));
			}
			// Stores the same object that the common table holds, not a copy.
			objHashTable2.put(strKeyName, objItemProperty);
		}
		// 親へ移動
		objParser.backParentNode();
	}

	/**
	 * 各デバイスのプロパティ初期化
	 * 
	 * @param objHashTable1
	 *            編集後のデータを格納
	 * @param objHashTable2
	 *            オーバライドファイルパースしたデータ
	 */
	protected void editProperties(Hashtable objHashTable1, Hashtable objHashTable2) {
		// Builds new lookup tables from all items read. Each item goes into m_objItemProperty at
		// its own index; its constant ID maps to that index, its user key to its system key, and
		// its system key to its constant ID. The second table is tried first, and the first table
		// is the fallback for items the device file did not touch.
		ItemProperty objItemProps = null;
		String strKey = null;
		String strCategory = "";
		String strUserKey = "";
		String strSystemKey = "";
		int iIndex = 0;
		Integer objIndex = null;

		// Propertiesテーブルを作成
		this.m_objProperties = new Hashtable();
		this.m_objItemUserID = new Hashtable();
		this.m_objItemSystemID = new Hashtable();
		// Sized m_iIndex + 1 because editCommonProperties handed out indices 0 through m_iIndex.
		this.m_objItemProperty = new ItemProperty[m_iIndex + 1];

		// 共通プロパティ項目を位置づけ
		for (Enumeration enumNames = objHashTable1.keys(); enumNames
				.hasMoreElements();) {
			strKey = (String) enumNames.nextElement();
			objItemProps = (ItemProperty) objHashTable2.get(strKey);
			if (objItemProps == null) {
				objItemProps = (ItemProperty) objHashTable1.get(strKey);
			}

			iIndex = objItemProps.getIndex();

			objIndex = new Integer(iIndex);
			m_objItemProperty[iIndex] = objItemProps;
			// The constant ID is the key here, so IDs must be unique across categories; with a
			// duplicate, whichever item the enumeration reaches last wins.
			m_objProperties.put(objItemProps.getConstID(), objIndex);

			// ユーザ統計情報名かシステム統計情報名をKeyとして参照できるようにする
			strCategory = objItemProps.getCategory();
			// key値の編集
			strSystemKey = new String();
			strUserKey = new String();
			// Example: category "A", user name "U" and system name "S" give "A.U" -> "A.S" and
			// "A.S" -> the constant ID.
			strUserKey = editKey(strCategory, objItemProps.getUserName());
			strSystemKey = editKey(strCategory, objItemProps.getSystemName());

			// ユーザ統計情報を格納
			m_objItemUserID.put(strUserKey, strSystemKey);
			m_objItemSystemID.put(strSystemKey, objItemProps.getConstID());

			// CommonプロパティをCommon以外で設定されたCategoryでも参照できるようにする
			if (strCategory.equals("Common")) {
				// Common items are also registered under every requested category. With categories
				// {"A"}, a Common item S answers to both "Common.S" and "A.S", so lookups by a
				// device category reach the common item.
				for (int i = 0; i < m_strCategories.length; i++) {
					strUserKey = editKey(m_strCategories[i], objItemProps
							.getUserName());
					strSystemKey = editKey(m_strCategories[i], objItemProps
							.getSystemName());
					m_objItemUserID.put(strUserKey, strSystemKey);
					m_objItemSystemID.put(strSystemKey, objItemProps
							.getConstID());
				}
			}
		}
	}

	/***************************************************************************
	 * 統計情報プロパティ取得(Get)
	 **************************************************************************/

	/**
	 * 統計情報XMLから統計情報を取得
	 * 
	 * @param strCategory
	 * @param strName
	 * @return
	 */
	public String getStatisticsData(String strCategory, String strName) {
		// Chooses how to combine values by the item's data type. Type 11 returns the first
		// non-empty string among kind 0, kind 2 and the default value. Types 12 and 13 return kind
		// 0 plus kind 2 minus kind 1. Any other type returns null.
		String strReturn = null;
		int iIndex = 0;
		int iDataType = 0;
		long lData = 0;
		long lMax = 128849018820L;
		long lMin = -128849018880L;
		long lTempData;
		iIndex = getIndex(strCategory, strName);
		iDataType = getDataType(strCategory, strName);
		switch (iDataType) {
		case 11:
			strReturn = m_objItemProperty[iIndex]
					.convertString(0);
			if (strReturn.length() <= 0) {
				strReturn = m_objItemProperty[iIndex]
						.convertString(2);
				if (strReturn.length() <= 0) {
					strReturn = getDefaultValue(strCategory, strName);
				}
			}
			break;
		case 12:
			// INTEGER型整数の数値範囲が超えた場合 MAX値を設定
			// 統計情報XMLファイルからSave値を足し、リセット値を引く解析ロジックは同じ
			lData = (long)m_objItemProperty[iIndex]
					.convertInteger(0)
					+ m_objItemProperty[iIndex]
							.convertInteger(2)
					- m_objItemProperty[iIndex]
							.convertInteger(1);
			if (lData > Integer.MAX_VALUE) {
				lData = Integer.MAX_VALUE;
			} else if (lData < Integer.MIN_VALUE) {
				lData = Integer.MIN_VALUE;
			}
			strReturn = String.valueOf(lData);
			break;
		case 13:
			// 統計情報XMLファイルからSave値を足し、リセット値を引く解析ロジックは同じ
			lTempData = m_objItemProperty[iIndex]
					.convertLong(0)
					+ m_objItemProperty[iIndex]
							.convertLong(2)
					- m_objItemProperty[iIndex]
							.convertLong(1);
			if (lTempData > lMax) {
				lData = lMax;
			} else if (lTempData < lMin) {
				lData = lMin;
			}
			strReturn = String.valueOf(lTempData);
			break;
		}
		return strReturn;
	}

	/**
	 * SavaDataファイルの解析
	 * 
	 * @param strFileName
	 * @throws JposException
	 */
	public void readSaveData(String strFileName) throws JposException {
		// Reads the save file and copies its Reset and Save values into kinds 1 and 2 of the
		// matching items, walking Common first and then each category. Data names other than Reset
		// and Save are ignored.
		StatisticsParser objParser = null;
		String strValue = null;
		String strKey = null;
		String strName = null;
		int iIndex = 0;

		// パーサを生成
		objParser = new StatisticsParser(2);

		// ファイルをパース
		objParser.parseFile(strFileName);

		// ルートノードへ移動
		objParser.readRootNode("SaveData");

		// Category名称一覧を取得
		String[] strCategories = getCommonPlusCategories();

		for (int i = 0; i < strCategories.length; i++) {
			// Categoryへ移動
			objParser.moveChildNode(strCategories[i]);

			// Itemの編集
			while (objParser.hasMoreNodes()) {
				strName = objParser.getCurrentAttributeValue("Name");
				// An unregistered name still yields an index here, from a throwaway object, but
				// the check below skips the node before that index is used.
				iIndex = getIndex(strCategories[i], strName);
				if (m_objItemSystemID.get(editKey(strCategories[i], strName)) == null) {
					continue;
				}
				// Itemへ移動
				while (objParser.hasMoreNodeElements()) {
					// 配下の属性値を取得
					strKey = objParser.getCurrentAttributeValue("Name");
					// 配下の属性値を編集
					strValue = objParser.getCurrentAttributeValue("Value");
					// Reset text goes to kind 1 and Save text to kind 2; a repeated Data of the
					// same name overwrites the earlier one.
					if (strKey.equals("Reset")) {
						m_objItemProperty[iIndex].setData(
								1,
								strValue);
					}

					if (strKey.equals("Save")) {
						m_objItemProperty[iIndex].setData(
								2,
								strValue);
					}
				}
			}
			// 親へ移動
			objParser.backParentNode();
		}
	}

	/**
	 * SavaDataファイルの出力
	 * 
	 * @param strFileName
	 *            書き込み先ファイル名
	 * @throws JposException
	 */
	public void writeSaveData(String strFileName) throws JposException {
		// Builds a new SaveData document and writes it to strFileName as UTF-8. It re-parses
		// statistics.xml only to get each category's item names in file order. For every item
		// whose Save setting holds, it writes an Item with a Reset Data from kind 1 and a Save
		// Data from kind 2. The numbers 1 to 4 passed to the text parser pair with the SaveData,
		// Category, Item and Data elements.
		StatisticsParser objParser = null;
		StatisticsParser objTextParser = null;
		String strValue = null;
		String strName = null;

		// テキストパーサを生成
		objTextParser = new StatisticsParser(2);
		// ドキュメント作成
		objTextParser.createEmptyDocument(4);
		// ElementのRootノード生成
		objTextParser.createElement(1,
				"SaveData");
		objTextParser.setAttribute(1,
				"xmlns:xsi",
				"http://www.w3.org/2001/XMLSchema-instance");
		objTextParser.setAttribute(1,
				"xsi:noNamespaceSchemaLocation",
				"savedata.xsd");

		// パーサを生成
		objParser = new StatisticsParser(1);

		// 統計情報プロパティファイル名を取得
		String strPropFileName = getPropFileName();

		// ファイルをパース
		objParser.parseFile(strPropFileName);

		// ルートノードへ移動
		objParser.readRootNode("Statistics");

		// Category名称一覧を取得
		String[] strCategories = getCommonPlusCategories();

		// Common comes first and then the requested categories in order, which is the order of the
		// Category elements in the output.
		for (int i = 0; i < strCategories.length; i++) {
			// Categoryタグを作成
			objTextParser.createElement(
					2,
					"Category");
			// Categoryタグの属性名を設定
			objTextParser.setAttribute(
					2,
					"Name", strCategories[i]);
			// Categoryへ移動
			objParser.moveChildNode(strCategories[i]);

			// Itemの編集
			while (objParser.hasMoreNodes()) {
				strName = objParser.getCurrentAttributeValue("Name");
				// Items whose Save setting is off are left out of the file.
				if (!getSaveXML(strCategories[i], strName)) {
					continue;
				}
				// Itemへ移動
				int iIndex = getIndex(strCategories[i], strName);
				// Element(Item)のノードを生成
				objTextParser.createElement(
						3,
						"Item");
				// Elementの属性値を設定
				objTextParser.setAttribute(
						3,
						"Name", strName);
				// Element(Reset)のノードを生成
				objTextParser.createElement(
						4,
						"Data");
				objTextParser.setAttribute(
						4,
						"Name", "Reset");
				objTextParser
						.setAttribute(
								4,
								"Type",
								"String");
				// The Reset value is written as kind 1 text, whatever the item's type.
				objTextParser.setAttribute(
						4,
						"Value",
						m_objItemProperty[iIndex].convertString(1));
				objTextParser
						.appendNode(4);
				// Element(Save)のノードを生成
				objTextParser.createElement(
						4,
						"Data");
				objTextParser.setAttribute(
						4,
						"Name", "Save");
				objTextParser
						.setAttribute(
								4,
								"Type",
								"String");
				// Saveノードの出力値が整数型逃がし
				int iDataType = getDataType(strCategories[i], strName);
				// Integer types write kind 2 through convertInteger or convertLong. Other types
				// write kind 2 text, or kind 0 text when kind 2 is empty, so a string item that
				// was never saved still records its current value.
				if (iDataType == 12) {
					objTextParser
							.setAttribute(
									4,
									"Value",
									String.valueOf(m_objItemProperty[iIndex]
											.convertInteger(2)));
				} else if (iDataType == 13) {
					objTextParser
							.setAttribute(
									4,
									"Value",
									String.valueOf(m_objItemProperty[iIndex]
											.convertLong(2)));
				} else {
					strValue = m_objItemProperty[iIndex]
							.convertString(2);
					if (strValue.length() <= 0) {
						strValue = m_objItemProperty[iIndex]
								.convertString(0);
					}
					objTextParser.setAttribute(
							4,
							"Value", strValue);
				}
				// appendNode is called innermost first: each Data, then its Item, then the
				// Category after the item loop, and the root just before serialize.
				objTextParser
						.appendNode(4);
				objTextParser
						.appendNode(3);
			}
			objTextParser.appendNode(2);
			// Returns the source parser to the parent node before the next category is entered.
			objParser.backParentNode();
		}
		objTextParser.appendNode(1);

		objTextParser.serialize("UTF-8", strFileName);
	}

	/**
	 * カテゴリ名称を取得
	 * 
	 * @return カテゴリ名称
	 */
	public String[] getCategories() {
		return m_strCategories;
	}

	/**
	 * 統計情報名のシステム名を取得
	 * 
	 * @param iStatisticsID
	 *            取得する統計情報のID番号
	 * @return 統計情報名のシステム名
	 */
	public String getSystemName(int iStatisticsID) {
		String strKey = String.valueOf(iStatisticsID);
		// The numeric ID is used as the constant-ID key of m_objProperties, so it must match an ID
		// string from the file; otherwise the result is "UNKNOWN".
		return getPropertyObjectID(strKey).getSystemName();
	}

	/**
	 * 統計情報のインデックスを取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報のインデックス
	 */
	protected int getIndex(String strCategory, String strName) {
		// For an unregistered name this is the throwaway object's index 0.
		return getPropertyObject(strCategory, strName).getIndex();
	}

	/**
	 * 統計情報のタイプを取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報のタイプ
	 */
	public int getDataType(String strCategory, String strName) {
		// This getter and the ones after it resolve through getPropertyObject, so an unknown
		// category or name yields the values of a fresh ItemProperty instead of an exception.
		return getPropertyObject(strCategory, strName).getDataType();
	}

	/**
	 * 統計情報の定数名称を取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報の定数名称
	 */
	public String getDefine(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getDefine();
	}

	/**
	 * 統計情報の定数IDを取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報の定数ID
	 */
	public String getConstID(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getConstID();
	}

	/**
	 * 統計情報保存用XMLを取得
	 * 
	 * @param strCategory
	 * @param strName
	 * @return true:保存用XMLを作成する
	 */
	protected boolean getSaveXML(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getSaveXML();
	}

	/**
	 * 統計情報取得用コマンドを取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報取得用コマンド
	 */
	public String getReadCommand(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getReadCommand();
	}

	/**
	 * 統計情報のグループ(Code)を取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報のグループ(Code)
	 */
	public String getGroup(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getGroup();
	}

	/**
	 * 統計情報の取得可否を取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報の取得可否
	 */
	public boolean getCapRetrieve(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getCapRetrieve();
	}

	/**
	 * 統計情報の更新可否を取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報の更新可否
	 */
	public boolean getCapUpdate(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getCapUpdate();
	}

	/**
	 * 統計情報のリセット可否を取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報のリセット可否
	 */
	public boolean getCapReset(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getCapReset();
	}

	/**
	 * 統計情報のデフォルト値を取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報のデフォルト値
	 */
	public String getDefaultValue(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getDefaultValue();
	}

	/**
	 * 統計情報の取得に失敗した場合の値を取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報の取得に失敗した場合の値
	 */
	public String getFailedValue(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getFailedValue();
	}

	/**
	 * 統計情報のカウント方法を取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報のカウント方法
	 */
	public String getCountAt(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getCountAt();
	}

	/**
	 * 統計情報のS値を取得
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return 統計情報のS値
	 */
	public boolean getSurely(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getSurely();
	}

	/**
	 * 統計情報の対象種別に対し、データセットを行う
	 * 
	 * @param iKind
	 *            対象種類
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @param strValue
	 *            統計情報値
	 */
	public void setData(int iKind, String strCategory, String strName,
			String strValue) {
		// On an unregistered name the value goes into a throwaway object and is lost.
		getPropertyObject(strCategory, strName).setData(iKind, strValue);
	}

	/**
	 * 統計情報の対象種別に対し、データセットを行う
	 * 
	 * @param iKind
	 *            対象種別
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @param iValue
	 *            統計情報のINTEGER値
	 */
	public void setData(int iKind, String strCategory, String strName,
			int iValue) {
		getPropertyObject(strCategory, strName).setData(iKind, iValue);
	}

	/**
	 * 統計情報の対象種別に対し、データセットを行う
	 * 
	 * @param iKind
	 *            対象種別
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @param lValue
	 *            統計情報のLONG値
	 */
	public void setData(int iKind, String strCategory, String strName,
			long lValue) {
		getPropertyObject(strCategory, strName).setData(iKind, lValue);
	}

	/**
	 * 統計情報の対象種別に対し、カウントアップ処理を行う
	 * 
	 * @param iKind
	 *            対象種別
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @param iValue
	 *            加算するINTEGER値
	 */
	public void countData(int iKind, String strCategory, String strName,
			int iValue) {
		// Counting goes to kind iKind of the stored object; the int and long overloads differ only
		// in the value type passed on.
		getPropertyObject(strCategory, strName).countData(iKind, iValue);
	}

	/**
	 * 統計情報の対象種別に対し、カウントアップ処理を行う
	 * 
	 * @param iKind
	 *            対象種別
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @param lValue
	 *            加算するLONG値
	 */
	public void countData(int iKind, String strCategory, String strName,
			long lValue) {
		getPropertyObject(strCategory, strName).countData(iKind, lValue);
	}

	/**
	 * 統計情報の対象種別に対し、データクリア処理を行う
	 * 
	 * @param iKind
	 *            対象種別
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 */
	public void clear(int iKind, String strCategory, String strName) {
		getPropertyObject(strCategory, strName).clear(iKind);
	}

	/**
	 * 共通統計情報をセット
	 * 
	 * @param strCategory
	 *            設定するカテゴリ
	 * @param objDataStruct
	 *            共通統計情報
	 */
	public void setCommonProperties(String strCategory,
			StatisticsDataStruct objDataStruct) {
		// Each value is written to kind 0 of the item whose constant ID is the given number,
		// resolved by getSystemName and then looked up under strCategory. Those lookups succeed
		// because editProperties registers Common items under every category.
		String strName;

		// UPOSバージョン
		strName = getSystemName(1001);
		setData(0, strCategory, strName,
				objDataStruct.getUPOSVersion(false));

		// デバイス名
		strName = getSystemName(1002);
		// The category name itself is stored as this item's value.
		setData(0, strCategory, strName,
				strCategory);

		// 製造会社名
		strName = getSystemName(1003);
		setData(0, strCategory, strName,
				objDataStruct.getManufacturerName());

		// デバイスパス
		strName = getSystemName(1004);
		setData(0, strCategory, strName,
				objDataStruct.getPhysicalName());

		// 機種名
		if (objDataStruct.getModelName().length() != 0) {
			setData(0, strCategory, strName,
					objDataStruct.getModelName());
		}

		// デバイスシリアルNo.
		strName = getSystemName(1005);
		setData(0, strCategory, strName,
				objDataStruct.getSerialNumber());

		// 製造年月日
		strName = getSystemName(1006);
		setData(0, strCategory, strName,
				objDataStruct.getManufacturerDate());

		// FWバージョン
		strName = getSystemName(1008);
		setData(0, strCategory, strName,
				objDataStruct.getFirmwareVersion());

		// デバイスリビジョン
		strName = getSystemName(1007);
		setData(0, strCategory, strName,
				objDataStruct.getDeviceRivision());

		// 接続IF
		strName = getSystemName(1009);
		setData(0, strCategory, strName,
				objDataStruct.getInterfaceName());

		// 統計開始日(インストール日)
		strName = getSystemName(1010);
		// Recomputed by getStatisticsData from the current, saved and default values, then stored
		// back as kind 0 so later reads see it directly.
		String strInstallDate = getStatisticsData(strCategory, strName);
		setData(0, strCategory, strName,
				strInstallDate);

		// 電源投入時間 開始時間を設定
		strName = getSystemName(1011);
		// Unless this item's count setting is "Device", the minutes elapsed since the start time
		// are added to kind 0. resetStartTime then moves the start forward so the same minutes are
		// not added again.
		if (!getCountAt(strCategory, strName).equals(
				"Device")) {
			countData(0, strCategory,
					strName, getHoursPoweredCount());
			resetStartTime();
		}
	}

	/**
	 * 指定したカテゴリに対応するユーザ統計情報名称を取得
	 * 
	 * @param strCategory
	 *            カテゴリ名
	 * @return ユーザ統計情報名のベクター。対応するカテゴリ名の統計情報がない場合は空のベクターを返す。
	 */
	public Vector getCategoryUserNames(String strCategory) {
		// Scans items in index order and collects the user names of those in strCategory or in
		// Common. Common items are always included, so the result is empty only when neither group
		// has any items.
		String strTempCategory = null;
		Vector vNames = new Vector();

		// 共通カテゴリを追加
		for (int i = 0; i < m_objItemProperty.length; i++) {
			strTempCategory = m_objItemProperty[i].getCategory();

			if (strTempCategory.equals(strCategory)
					|| strTempCategory.equals("Common")) {
				vNames.addElement(m_objItemProperty[i].getUserName());
			}
		}

		return vNames;
	}

	/**
	 * 統計情報プロパティのElementsを取得
	 * 
	 * @return ベクターの列挙形式
	 */
	public Enumeration getPropElements() {
		// Lists the same objects as the array, in index order.
		Vector vTable = new Vector();

		for (int i = 0; i < m_objItemProperty.length; i++) {
			vTable.addElement(m_objItemProperty[i]);
		}
		return vTable.elements();
	}

	/**
	 * 統計情報PropertyのXMLファイル名を取得
	 * 
	 * @return 統計情報PropertiesのXMLファイル名
	 */
	public String getPropFileName() {
		// The same path that readStatisticsProperties parses; writeSaveData re-reads it to get the
		// item order.
		return "/epson/xml/stat/statistics.xml";
	}

	/**
	 * 起動時間を記憶する
	 */
	public void setStartTime() {
		// Only the first call records a time; later calls have no effect while the value is
		// non-negative.
		if (m_lStartTime >= 0)
			return;

		m_lStartTime = System.currentTimeMillis();
	}

	/**
	 * 電源起動時間をリセットする メモリ内の電源起動時間から更新し、起動時間を次の起動時間に設定する
	 */
	public void resetStartTime() {
		// Keeps only the part of the elapsed time below one whole minute. Example: 150000 ms
		// elapsed gives 2 minutes with a 30000 ms remainder, so the start becomes now minus 30000.
		// Under one minute the start stays as it was, and with no start recorded nothing happens.
		if (m_lStartTime < 0)
			return;

		long lNowTime = System.currentTimeMillis();
		long lPowered = 0;
		if (lNowTime >= m_lStartTime) {
			lPowered = lNowTime - m_lStartTime;
		} else {
			// この値をOverFlowしたときの時間をLong.MAX_VALUEとする
			lPowered = Long.MAX_VALUE - m_lStartTime + lNowTime;
		}

		// 分単位に変換
		long iNowHours = lPowered / (1000 * 60);
		if (iNowHours != 0)
			lPowered = lPowered % (1000 * 60);

		// 起動時間を更新
		m_lStartTime = lNowTime - lPowered;
	}

	/**
	 * 電源起動時間を取得(各デバイスが持つ時間を取得)
	 * 
	 * @return 電源の起動から現在までの時間を分単位で取得する
	 */
	public int getHoursPoweredCount() {
		// Returns whole minutes, not hours, truncated: 150000 ms gives 2. With no start time
		// recorded it returns 0.
		if (m_lStartTime < 0)
			return 0;

		long lNowTime = System.currentTimeMillis();
		long lPowered = 0;
		if (lNowTime >= m_lStartTime) {
			lPowered = lNowTime - m_lStartTime;
		} else {
			// この値をOverFlowしたときの時間をLong.MAX_VALUEとする
			lPowered = Long.MAX_VALUE - m_lStartTime + lNowTime;
		}

		// 分単位に変換して戻す
		return (int) (lPowered / (1000 * 60));
	}

	/**
	 * インストール日を取得(各デバイスのインストール日)
	 * 
	 * @return インストール日を YYYY-MM-DDの形式で取得
	 */
	public String getInstallDate() {
		// Returns today's local date as year-month-day. Month and day are zero-padded to two
		// digits, so month 3 and day 5 become "03" and "05".
		Calendar cl = Calendar.getInstance();
		int iccyy = cl.get(Calendar.YEAR);
		int imm = cl.get(Calendar.MONTH) + 1; // 月は0始まりのため
		if (imm > 12) {
			imm = 1;
			iccyy++;
		}
		String strYY = new String("" + iccyy);
		String strMM = new String("" + imm);
		String strDD = new String("" + cl.get(Calendar.DATE));

		if (strMM.trim().length() == 1) {
			strMM = "0" + strMM.trim();
		}
		if (strDD.trim().length() == 1) {
			strDD = "0" + strDD.trim();
		}

		return strYY + "-" + strMM + "-" + strDD;
	}

	/**
	 * カテゴリ名称に共通カテゴリ名を加えたものを取得
	 * 
	 * @return カテゴリ名称配列
	 */
	public String[] getCommonPlusCategories() {
		// Example: categories {"A","B"} give {"Common","A","B"}; readSaveData and writeSaveData
		// walk this order.
		String[] strReturn = new String[m_strCategories.length + 1];

		strReturn[0] = new String("Common");
		for (int i = 0; i < m_strCategories.length; i++) {
			strReturn[i + 1] = new String(m_strCategories[i]);
		}

		return strReturn;
	}

	/**
	 * ユーザ統計情報名をシステム統計情報名に変換
	 * 
	 * @param strCategory
	 *            カテゴリ名
	 * @param strUserName
	 *            ユーザ統計情報名
	 * @return システム統計情報名
	 */
	public String convertSystemName(String strCategory, String strUserName) {
		// Follows the user key to the system key, then to the constant ID and the stored item's
		// system name. If any link is missing, strUserName is returned unchanged, so a name not
		// registered as a user name passes through as given.
		String strUserkey = editKey(strCategory, strUserName);
		// キーに対するシステム名を取得
		String strSystemKey = (String) m_objItemUserID.get(strUserkey);
		String strID = (strSystemKey == null) ? null
				: (String) m_objItemSystemID.get(strSystemKey);
		if (strID == null) {
			return strUserName;
		} else {
			return getPropertyObjectID(strID).getSystemName();
		}
	}

	/**
	 * 統計情報プロパティに対し、プロパティ値の更新を行う。
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名(ユーザ設定)
	 * @param strItemName
	 *            統計情報項目名
	 * @param strValue
	 *            更新値
	 */
	public void updateItemProperty(String strCategory, String strName,
			String strItemName, String strValue) {
		// strItemName must be one of the names in setConvertList or getAttributeKey throws; for an
		// unknown item only a throwaway object changes.
		int iKey = getAttributeKey(strItemName);
		// プロパティを更新させる
		getPropertyObject(strCategory, strName).setProperties(iKey, strValue);
	}

	/**
	 * 統計情報プロパティ取得(プロパティオブジェクトを取得)
	 * 
	 * @param strCategory
	 *            カテゴリ
	 * @param strName
	 *            統計情報名
	 * @return プロパティのオブジェクト
	 */
	protected ItemProperty getPropertyObject(String strCategory, String strName) {
		// Nameに対するIDを取得
		String strID = (String) m_objItemSystemID.get(editKey(strCategory,
				strName));
		// ダミーオブジェクトを作成
		if (strID == null) {
			// Callers never get null for an unknown key, but anything written to this new object
			// is discarded.
			return new ItemProperty(0, strName, strName,
					strCategory);
		}

		return getPropertyObjectID(strID);
	}

	/**
	 * 統計情報プロパティ取得(プロパティオブジェクトを取得)
	 * 
	 * @param strID
	 *            統計情報のID番号
	 * @return プロパティのオブジェクト
	 */
	protected ItemProperty getPropertyObjectID(String strID) {
		// IDに対するインデックスを取得
		Integer objInteger = (Integer) this.m_objProperties.get(strID);

		// ダミーオブジェクトを作成
		if (objInteger == null) {
			// Unknown IDs get an object whose names and category are all "UNKNOWN".
			return new ItemProperty(0, "UNKNOWN", "UNKNOWN",
					"UNKNOWN");
		}

		int iIndex = objInteger.intValue();
		// The index comes from editProperties, so it lies within the array.
		return m_objItemProperty[iIndex];
	}

	/**
	 * ハッシュテーブルに使用するキーを生成
	 * 
	 * @param strCategory
	 *            カテゴリ名
	 * @param strName
	 *            統計情報名称
	 * @return キー
	 */
	protected String editKey(String strCategory, String strName) {
		String strReturn;
		// Example: "A" and "S" give "A.S". Names containing "." can collide: category "A.B" with
		// "C" and category "A" with "B.C" build the same key.
		strReturn = strCategory + "." + strName;
		return strReturn;
	}

	/**
	 * 値をINTEGERに変換
	 * 
	 * @param strAttributeKey
	 *            属性(Name)値
	 * @return 定数値
	 */
	protected int getAttributeKey(String strAttributeKey) {
		int iReturn = 0;
		Integer objInteger = null;
		// There is no default: an unknown name gives null and intValue throws
		// NullPointerException, as does any call after deleteConvertList has removed the map.
		objInteger = (Integer) m_objConvertMap.get(strAttributeKey);
		iReturn = objInteger.intValue();
		return iReturn;
	}

	/**
	 * 値をINTEGERに変換するマップを作成
	 */
	protected void setConvertList() {
		// Attribute names recognised in the property files and by updateItemProperty, each paired
		// with the key passed to ItemProperty.setProperties.
		addConvertList(101, "ID");
		addConvertList(102, "Group");
		addConvertList(103, "Type");
		addConvertList(104,
				"Define");
		addConvertList(105, "Count");
		addConvertList(106,
				"Retrieve");
		addConvertList(107,
				"Update");
		addConvertList(108, "Reset");
		addConvertList(109, "Save");
		addConvertList(110,
				"Default");
		addConvertList(111,
				"Failed");
		addConvertList(112,
				"ReadCommand");
		addConvertList(113,
				"UpdateCommand");
		addConvertList(114,
				"ResetCommand");
		addConvertList(115,
				"Surely");
	}

	/**
	 * 値をINTEGERに変換するMapの作成 すでに存在する場合は加えない
	 * 
	 * @param iAttributeKey
	 *            属性値
	 * @param strAttributeKey
	 *            属性(Name)値
	 */
	protected void addConvertList(int iAttributeKey, String strAttributeKey) {
		Integer objKey;

		// The map is created on the first add.
		if (m_objConvertMap == null) {
			m_objConvertMap = new HashMap(0);
		}

		// The first registration wins; adding a name again with another number keeps the old
		// number.
		if (m_objConvertMap.containsKey(strAttributeKey) == false) {
			objKey = new Integer(iAttributeKey);
			m_objConvertMap.put(strAttributeKey, objKey);
		}
	}

	/**
	 * 値をINTEGERに変換する為のMapを削除
	 */
	protected void clearConvertList() {
		if (m_objConvertMap != null) {
			m_objConvertMap.clear();
			m_objConvertMap = null;
		}
	}

	/**
	 * プロパティテーブルの初期化
	 */
	protected void clearPropertyTable() {
		// ユーザ名からシステム名へ変換するための内部テーブル
		if (m_objItemUserID != null) {
			// The tables are set to null, not just emptied, so later lookups throw instead of
			// returning throwaway objects.
			m_objItemUserID.clear();
			m_objItemUserID = null;
		}

		// システム名からIDへ変換するための内部テーブル
		if (m_objItemSystemID != null) {
			m_objItemSystemID.clear();
			m_objItemSystemID = null;
		}

		// IDからIndexへ変換するための内部テーブル
		if (m_objProperties != null) {
			m_objProperties.clear();
			m_objProperties = null;
		}
	}

	/**
	 * Only stored and returned here; -1 until set.
	 */
	public int getKeyPosition() {
		return m_iKeyPosition;
	}

	public void setKeyPosition(int iKeyPosition) {
		m_iKeyPosition = iKeyPosition;
	}
}
