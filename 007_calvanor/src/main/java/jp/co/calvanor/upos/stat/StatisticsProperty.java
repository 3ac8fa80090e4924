/*
 * Loads statistics item definitions from a common XML property file and a per-device XML file, and
 * keeps each item in an array slot fixed by the order it was read. readStatisticsProperties reads
 * the common items first, lets device entries change those same objects in place, and then builds
 * three lookup tables: user key to system key, system key to ID, and ID to array index, where a
 * key is the category and name joined by a dot. The accessors resolve a category and name through
 * these tables and fall back to a placeholder that is not stored. Reset and save values move to
 * and from a separate save-data XML file, and a start time tracks running minutes.
 */
package jp.co.calvanor.upos.stat;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPropertyConst;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>StatisticsPropertyは、 Statisticsが格納する<br>
 * データのプロパティクラスです。 プロパティファイルの読み込み<br>
 * やプロパティファイルに定義されているデータをもちます。 プロパティ<br>
 * ファイルに定義されているデータは、以下のとおりです。<br>
 * <ul>
 * <li>カテゴリ
 * <li>統計情報名
 * <li>ユーザ統計情報名
 * <li>統計ID
 * <li>取得型
 * </ul>
 * </p>
 */
public class StatisticsProperty
	implements StatisticsInternalConst, StatisticsPropertyConst, StatisticsParserConst {

	/** プロパティオブジェクトの配列 */
	protected ItemProperty[] m_objItemProperty = { null };
	/** カテゴリの配列 */
	protected String[]		m_strCategories = { null };

	/**
	 * 属性HashMap<br>
	 * key 属性名<br>
	 * element 内部属性ID
	 */
	protected HashMap		m_objConvertMap = null;

	/**
	 * 統計情報名/ユーザ統計情報名Hashtable.<br>
	 * key ユーザ統計情報名<br>
	 * element 統計情報名<br>
	 */
	protected Hashtable		m_objItemUserID = null;
	/**
	 * 統計情報名/ID名Hashtable.<br>
	 * key 統計情報名<br>
	 * element ID<br>
	 */
	protected Hashtable 	m_objItemSystemID = null;
	/**
	 * プロパティHashtable<br>
	 * key プロパティID名<br>
	 * element m_objItemPropertyのインデックス
	 */
	protected Hashtable		m_objProperties = null;
	/**
	 * 登録済みプロパティの最終インデックス<br>
	 */
	protected int m_iIndex = -1;
	/**
	 * 計測開始時刻 [millisec]
	 */
	protected long m_lStartTime = -1L;
	/** プロパティ内でのインデックス */
	protected int m_iKeyPosition = -1;

	/**
	 * Statisticsオブジェクトの生成。<br>
	 */
	public StatisticsProperty() {
		// The attribute-name table is built once here; editCommonProperties, editDeviceProperties
		// and updateItemProperty all resolve attribute names through it, so it must exist before
		// any of them run.
		setConvertList();
	}
	/**
	 * すべてのデータを破棄。<br>
	 */
	public void deleteConvertList() {
		// After this the lookup tables are null and the array slots are cleared, so the object
		// needs a new read before lookups work again.
		clearConvertList();
		clearPropertyTable();
		// The slots are emptied but the array keeps its length, and the attribute-name table is
		// gone too, so getAttributeKey cannot resolve names until setConvertList runs again.
		int iLength = m_objItemProperty.length;
		for (int iCount = 0; iCount < iLength; iCount++) {
			if(m_objItemProperty[iCount] != null) {
				m_objItemProperty[iCount] = null;
			}
		}
	}
	/**
	 * プロパティファイルを読み込み<br>
	 * <br>
	 *       m_objItemPropertyを編集<br>
	 *       m_objProperties,<br>
	 *       m_objItemUserID,m_objItemSystemIDを<br>
	 *       編集<br>
	 *       デバイス別プロパティファイルの定義で<br>
	 *       共通プロパティを上書き<br>
	 *
	 * @param strCategories		カテゴリ
	 * @param strDeviceName		物理デバイス名
	 * @exception JposException
	 */
	public void readStatisticsProperties(String[] strCategories, String strDeviceName) throws JposException {
		// The field holds the caller's array itself, not a copy, and the same categories drive
		// both files, the save-data methods and the Common key aliases built in editProperties.
		m_strCategories = strCategories;
		// This is the same name getPropFileName returns, and writeSaveData reads this file again
		// to decide which items to save.
		String strFileName = DVS_STR_SETTING_PATH + "/statistics.xml";
		// Resetting the index puts the first common item at slot 0 on every read, so a second read
		// builds a new array rather than appending to the old one.
		m_iIndex = -1;
		StatisticsParser objParser = new StatisticsParser(1);
		Hashtable objCommonProperties = new Hashtable();
		Hashtable objDeviceProperties = new Hashtable();
		// プロパティファイル読み込み
		// UPOS指定プロパティファイル読み込み
		objParser.parseFile(strFileName);

		// UPOS指定プロパティファイルのコモンプロパティの解析
		objParser.readRootNode("Statistics");
		// Common is edited before the configured categories, and the common file is parsed before
		// the device file, because device entries must find their common counterparts.
		editCommonProperties(objCommonProperties, objParser, "Common");
		// Categories are edited in array order; the same item name in two categories still gives
		// two entries, because the key includes the category.
		for (int i = 0; i < m_strCategories.length; i++) {
			//UPOS指定プロパティファイルから編集
			editCommonProperties(objCommonProperties, objParser, m_strCategories[i]);
		}

		// NOVAPOS指定プロパティファイル読み込み
		strFileName = DVS_STR_SETTING_PATH + "/" + strDeviceName + ".xml";
		// The device file name is built from the physical device name, so that name must match a
		// file under the statistics directory.
		objParser.parseFile(strFileName);

		// NOVAPOS指定プロパティファイルのコモンプロパティの解析
		objParser.readRootNode("Device");
		// Device sections are walked in the same order, Common first, so each device key is
		// checked against common items already loaded under the same category.
		editDeviceProperties(objCommonProperties, objDeviceProperties,objParser, "Common");
		for (int i = 0; i < m_strCategories.length; i++) {
			//NOVAPOS指定プロパティファイルから編集
			editDeviceProperties(objCommonProperties, objDeviceProperties,objParser, m_strCategories[i]);
		}
		// NOVAPOS指定をUPOS指定プロパティファイルへ上書き
		editProperties(objCommonProperties, objDeviceProperties);
	}
	/**
	 * プロパティファイルから読み込み<br>
	 * 共通プロパティを編集<br>
	 *
	 * @param objHashTable	ハッシュテーブル
	 * @param objParser		プロパティ解析・保持オブジェクト
	 * @param strCategory	カテゴリ
	 * @exception JposException
	 */
	protected void editCommonProperties(Hashtable objHashTable, StatisticsParser objParser, String strCategory) throws JposException {
		// Walks the child nodes of one category section, one per item; the nested elements of each
		// carry attribute name and value pairs, which reach the new ItemProperty as the numeric
		// codes from setConvertList.
		ItemProperty objItemProperty;
		String strKeyName = null;

		// moveChildNode and backParentNode come in pairs, so the parser is back at the root before
		// the next category is edited.
		objParser.moveChildNode(strCategory);
		while (objParser.hasMoreNodes()) {
			// ハッシュテーブルのキーを作成。
			strKeyName = null;				// キー名
			String strSystemName = null;	// 統計情報名
			String strUserName = null;		// ユーザ統計情報名

			// "Name"属性値は、統計情報名
			strSystemName = objParser.getCurrentAttributeValue("Name");
			// For example Name "A" with an empty Value gives "A" as both system and user name; a
			// non-empty Value becomes the user name that convertSystemName later maps back.
			strUserName = objParser.getCurrentAttributeValue("Value");
			// "Value"が空ならば"Name"は、ユーザ統計情報名
			if (strUserName.equals("")) {
				strUserName = strSystemName;
			}
			// The index grows across every category and file section, so each common item gets its
			// own array slot; editProperties later sizes the array from the final value.
			objItemProperty = new ItemProperty(++m_iIndex, strSystemName, strUserName,strCategory);

			// 属性を解析して、オブジェクトに登録
			String strAttributeKey = null;
			int iAttributeKey = 0;
			// Each attribute name goes through getAttributeKey, so a name in the file that
			// setConvertList did not register stops the read with an exception instead of being
			// skipped.
			while (objParser.hasMoreNodeElements()) {
				strAttributeKey = objParser.getCurrentAttributeValue("Name");
				iAttributeKey = getAttributeKey(strAttributeKey);
				objItemProperty.setProperties(iAttributeKey, objParser.getCurrentAttributeValue("Value"));
			}
			// カテゴリと統計名をキーとして連結
			strKeyName = editKey(strCategory,strSystemName);
			String strID = objItemProperty.getConstID();
			// Every item must define an ID, since the ID is the key into m_objProperties; an item
			// without one stops the read with error 111.
			if (strID.equals("")) {
				// IDが定義されていない場合、エラー終了。
				throw new JposException(JposConst.JPOS_E_FAILURE, "ID isn't defined by a properties file." + "(" + strKeyName + ")");
			}
			// A repeated category and name replaces the earlier entry in the table, but the
			// earlier item has already used an index, so editProperties never fills that array
			// slot and it stays null.
			objHashTable.put(strKeyName, objItemProperty);
		}
		objParser.backParentNode();
	}
	/**
	 * プロパティファイルから読み込み<br>
	 * デバイス別プロパティファイルのデータを保持する<br>
	 *
	 * @param objHashTable1 ハッシュテーブル 共通プロパティを保持
	 * @param objHashTable2 ハッシュテーブル デバイス別プロパティを保持
	 * @param objParser ヘルパー
	 * @param strCategory カテゴリ
	 * @exception JposException
	 */
	protected void editDeviceProperties(Hashtable objHashTable1, Hashtable objHashTable2,
												StatisticsParser objParser, String strCategory) throws JposException {
		// Unlike the common pass, no new index is taken and no ID check is made, because the item
		// already exists; an ID set in the device file replaces the common one on that same
		// object.
		ItemProperty objItemProperty;
		String strKeyName = null;
		objParser.moveChildNode(strCategory);
		while (objParser.hasMoreNodes()) {
			strKeyName = editKey(strCategory, objParser.getCurrentAttributeValue("Name"));
			// Device entries fetch the same ItemProperty object stored in the common table, so the
			// attributes below are changed in place and the common entry already carries the
			// device values.
			objItemProperty = (ItemProperty)objHashTable1.get(strKeyName);

			// A device file may only refine items that the common file defined for the same
			// category; an unknown key aborts the whole read with error 111.
			if (objItemProperty == null) {
				throw new JposException(JposConst.JPOS_E_FAILURE, "This key isn't defined by common properties. ."
																										+ "(" + strKeyName + ")");
			}
			// 属性を解析して、オブジェクトに登録
			String strAttributeKey = null;
			int iAttributeKey = 0;
			while (objParser.hasMoreNodeElements()) {
				strAttributeKey = objParser.getCurrentAttributeValue("Name");
				iAttributeKey = getAttributeKey(strAttributeKey);
				objItemProperty.setProperties(iAttributeKey, objParser.getCurrentAttributeValue("Value"));
			}
			// The device table only records which keys the device file touched; editProperties
			// takes its key list from the common table, so nothing here adds new items.
			objHashTable2.put(strKeyName, objItemProperty);
		}
		objParser.backParentNode();
	}
	/**
	 * プロパティファイルから読み込み<br>
	 * インスタンスの設定<br>
	 *
	 * @param objHashTable1 ハッシュテーブル 共通プロパティ
	 * @param objHashTable2 ハッシュテーブル デバイス別プロパティ
	 */
	protected void editProperties(Hashtable objHashTable1, Hashtable objHashTable2) {
		ItemProperty objItemProps;
		// The lookup tables and the array are created anew, and the items come from new
		// ItemProperty objects, so data set on items from an earlier read is not carried over.
		m_objProperties = new Hashtable();
		m_objItemUserID = new Hashtable();
		m_objItemSystemID = new Hashtable();
		// The array length is the count of common items read, for example 3 items give indexes 0
		// to 2 and length 3.
		m_objItemProperty = new ItemProperty[m_iIndex + 1];

		// デバイス名単位で用意されているプロパティをコモンの
		// プロパティに上書きする
		for (Enumeration enumNames = objHashTable1.keys(); enumNames.hasMoreElements();) {
			// Hashtable key order is unspecified, but each item goes to its own index, so the
			// array still follows the read order.
			String strKey = (String)enumNames.nextElement();
			// The device table is checked first, but since it holds the same objects as the common
			// table, either path yields the device-updated item.
			objItemProps = (ItemProperty)objHashTable2.get(strKey);
			if (objItemProps == null) {
				objItemProps = (ItemProperty)objHashTable1.get(strKey);
			}
			// The index was fixed when the common file was read, so the slot is the same whichever
			// table the item came from.
			int iIndex = objItemProps.getIndex();
			Integer objIndex = new Integer(iIndex);
			m_objItemProperty[iIndex] = objItemProps;
			// Each ID maps to exactly one index; if two items share an ID, only the one enumerated
			// last can be reached by that ID.
			m_objProperties.put(objItemProps.getConstID(), objIndex);
			String strCategory = objItemProps.getCategory();
			String strSystemKey = new String();
			String strUserKey = new String();
			// 統計情報名
			strUserKey = editKey(strCategory,objItemProps.getUserName());
			strSystemKey = editKey(strCategory,objItemProps.getSystemName());
			// These maps form a chain with m_objProperties: user key to system key, system key to
			// ID, then ID to array index; getPropertyObject starts from the system key and
			// convertSystemName from the user key.
			m_objItemUserID.put(strUserKey, strSystemKey);
			m_objItemSystemID.put(strSystemKey, objItemProps.getConstID());
			// Commonの項目は各カテゴリのキーでも登録
			if (strCategory.equals("Common")) {
				// For example, with "Scanner" configured, a Common item named "X" is also stored
				// under "Scanner.X", so callers can find Common items under their own category; if
				// "Scanner" defines its own "X", enumeration order decides which entry keeps that
				// key.
				for (int i = 0; i < m_strCategories.length; i++) {
					strUserKey = editKey(m_strCategories[i],objItemProps.getUserName());
					strSystemKey = editKey(m_strCategories[i],objItemProps.getSystemName());
					m_objItemUserID.put(strUserKey, strSystemKey);
					m_objItemSystemID.put(strSystemKey, objItemProps.getConstID());
				}
			}
		}
	}
	/**
	 * 統計情報を取り出す<br>
	 *
	 * @param strCategory カテゴリ
	 * @param strName 統計名
	 * @return 対応するデータの値
	 */
	public String getStatisticsData(String strCategory, String strName) {
		String strReturn = null;
		// Slot 0 is the one setCommonProperties writes, slot 1 is loaded from the save file's
		// "Reset" entry and slot 2 from its "Save" entry.
		int iIndex = getIndex(strCategory, strName);
		int iDataType = getDataType(strCategory, strName);

		switch (iDataType) {
			// String result falls back from slot 0 to slot 2 and then to the item's default value,
			// so an empty slot is never returned while a later source is set.
			case 11:
				strReturn = m_objItemProperty[iIndex].convertString(0);
				if (strReturn.length() <= 0) {
					strReturn = m_objItemProperty[iIndex].convertString(2);
					if (strReturn.length() <= 0) {
						strReturn = getDefaultValue(strCategory, strName);
					}
				}
				break;
			// Integer result is slot 0 plus slot 2 minus slot 1, clamped to the int range; for
			// example 5 + 10 - 3 gives 12.
			case 12:
				// Casting the first operand to long makes the whole sum long, so it cannot wrap
				// before the clamp: Integer.MAX_VALUE + 1 - 0 gives 2147483648, which is clamped
				// back to 2147483647.
				long lData = (long)m_objItemProperty[iIndex].convertInteger(0) +
																					m_objItemProperty[iIndex].convertInteger(2) -
																					m_objItemProperty[iIndex].convertInteger(1);

				if (lData > Integer.MAX_VALUE) {
					lData = Integer.MAX_VALUE;
				} else if (lData < Integer.MIN_VALUE) {
					lData = Integer.MIN_VALUE;
				}
				strReturn = String.valueOf(lData);
				break;
			// Long result uses the same sum as the integer type but clamps to the two bounds given
			// here.
			case 13:
				long lMax = 128849018820L;
				long lMin = -128849018880L;
				long lTempData = m_objItemProperty[iIndex].convertLong(0) +
																							m_objItemProperty[iIndex].convertLong(2) -
																							m_objItemProperty[iIndex].convertLong(1);

				if (lTempData > lMax) {
					lTempData = lMax;
				} else if (lTempData < lMin) {
					lTempData = lMin;
				}
				strReturn = String.valueOf(lTempData);
				break;
		}
		// A data type other than 11, 12 or 13 leaves the result null.
		return strReturn;
	}
	/**
	 * 前回保存などの情報を読み込む<br>
	 *
	 * @param strFileName ファイル名
	 * @exception JposException
	 */
	public void readSaveData(String strFileName) throws JposException {
		// readStatisticsProperties must have run first, because the lookup tables and item array
		// used below are built there.
		StatisticsParser objParser = new StatisticsParser(2);
		objParser.parseFile(strFileName);
		objParser.readRootNode("SaveData");
		// Only Common and the configured categories are read; other categories in the file are
		// ignored.
		String[] strCategories = getCommonPlusCategories();

		for (int i = 0; i < strCategories.length; i++) {
			objParser.moveChildNode(strCategories[i]);
			// Each item node names a statistic under the current category, so a Common item also
			// matches under a configured category through the aliases from editProperties.
			while (objParser.hasMoreNodes()) {
				String strName = objParser.getCurrentAttributeValue("Name");
				int iIndex = getIndex(strCategories[i], strName);
				// Entries whose name is not defined in the loaded properties are skipped with
				// their data elements left unread.
				if (m_objItemSystemID.get(editKey(strCategories[i], strName)) == null) {
					continue;
				}
				// Data elements named something other than "Reset" or "Save" are read and passed
				// over.
				while (objParser.hasMoreNodeElements()) {
					String strKey = objParser.getCurrentAttributeValue("Name");
					String strValue = objParser.getCurrentAttributeValue("Value");
					if (strKey.equals("Reset")) {
						// "Reset" values go to slot 1 and "Save" values to slot 2, the two slots
						// subtracted and added in getStatisticsData.
						m_objItemProperty[iIndex].setData(1, strValue);
					}
					if (strKey.equals("Save")) {
						m_objItemProperty[iIndex].setData(2, strValue);
					}
				}
			}
			objParser.backParentNode();
		}
	}
	/**
	* 統計情報をセーブデータとしてXMLに出力<br>
	*
	* @param strFileName ファイル名
	* @exception JposException
	*/
	public void writeSaveData(String strFileName) throws JposException {
		// One parser builds the output while a second walks the common property file; the first
		// number passed to createElement, setAttribute and appendNode is the nesting level, from 1
		// for SaveData down to 4 for Data.
		StatisticsParser objTextParser = new StatisticsParser(2);
		objTextParser.createEmptyDocument(4);
		objTextParser.createElement(1, "SaveData");
		objTextParser.setAttribute(1, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		objTextParser.setAttribute(1, "xsi:noNamespaceSchemaLocation", "savedata.xsd");
		StatisticsParser objParser = new StatisticsParser(1);
		// The item list comes from the common property file, not from memory, so the output
		// follows that file's order and holds only items flagged for saving.
		String strPropFileName = getPropFileName();
		objParser.parseFile(strPropFileName);
		objParser.readRootNode("Statistics");
		String[] strCategories = getCommonPlusCategories();
		// Every category, Common first, gets a Category element even when none of its items is
		// saved.
		for (int i = 0; i < strCategories.length; i++) {
			objTextParser.createElement(2, "Category");
			objTextParser.setAttribute(2, "Name", strCategories[i]);
			objParser.moveChildNode(strCategories[i]);
			while (objParser.hasMoreNodes()) {
				int iIndex = 0;
				String strValue = null;
				String strName = objParser.getCurrentAttributeValue("Name");
				// Items whose Save flag is off are left out of the file entirely.
				if (!getSaveXML(strCategories[i], strName)) {
					continue;
				}
				iIndex = getIndex(strCategories[i], strName);
				objTextParser.createElement(3, "Item");
				objTextParser.setAttribute(3, "Name", strName);
				// リセット回数
				objTextParser.createElement(4, "Data");
				objTextParser.setAttribute(4, "Name", "Reset");
				objTextParser.setAttribute(4, "Type", "String");
				// Slot 1 is written as "Reset" so readSaveData puts it back into the same slot.
				objTextParser.setAttribute(4, "Value", m_objItemProperty[iIndex].convertString(1));
				// The Reset element is appended to the item before the Save element is built, so
				// the two are written in that order.
				objTextParser.appendNode(4);

				// データ
				objTextParser.createElement(4, "Data");
				objTextParser.setAttribute(4, "Name", "Save");
				objTextParser.setAttribute(4, "Type", "String");

				// For the integer and long types only slot 2 is written; readSaveData puts it back
				// into slot 2, and getStatisticsData adds slot 0 on top when it reads.
				int iDataType = getDataType(strCategories[i], strName);
				if (iDataType == 12) {
					// 整数型の場合
					objTextParser.setAttribute(4, "Value",
									String.valueOf(m_objItemProperty[iIndex].convertInteger(2)));
				} else if (iDataType == 13) {
					// 整数型の場合
					objTextParser.setAttribute(4, "Value",
									String.valueOf(m_objItemProperty[iIndex].convertLong(2)));
				} else {
					// 文字列型の場合
					strValue = m_objItemProperty[iIndex].convertString(2);
					// String items save slot 2 and fall back to slot 0 when slot 2 is empty.
					if (strValue.length() <= 0) {
						strValue = m_objItemProperty[iIndex].convertString(0);
					}
					objTextParser.setAttribute(4, "Value", strValue);
				}

				// Elements are appended innermost first, level 4 then 3, then 2 and 1, matching
				// the levels they were created at.
				objTextParser.appendNode(4);
				// 統計項目を示すノードをDOM末尾に追加
				objTextParser.appendNode(3);
			}
			objTextParser.appendNode(2);
			objParser.backParentNode();
		}
		// The root element is appended last, once every Category under it is complete.
		objTextParser.appendNode(1);
		// DOMツリーの内容をプロパティファイルに保存
		objTextParser.serialize("UTF-8", strFileName);
	}
	/**
	 * カテゴリ名を取り出す<br>
	 *
	 * @return カテゴリ名の文字列配列
	 */
	public String[] getCategories() {
		// This returns the array given to readStatisticsProperties itself, so changes made through
		// it reach this object.
		return m_strCategories;
	}
	/**
	 * 統計情報名を取り出す<br>
	 * <br>
	 * UPOS指定の統計IDから<br>
	 * 統計情報名を求める<br>
	 *
	 * @param iStatisticsID		UPOS指定の統計ID
	 * @return	統計IDに対応する統計情報名
	 */
	public String getSystemName(int iStatisticsID) {
		// The numeric statistics ID is looked up as its decimal string, the same form the ID
		// attribute is stored under.
		String strKey = String.valueOf(iStatisticsID);
		// The ID is resolved through m_objProperties alone, so Common items and category items are
		// found the same way.
		return getPropertyObjectID(strKey).getSystemName();
	}
	 /**
 * プロパティの配列のインデックスを取り出す<br>
 *
 * @param strCategory カテゴリ名
 * @param strName   統計情報名
 * @return インデックス
 */
	protected int getIndex(String strCategory, String strName) {
		// This and the getters below resolve the item through getPropertyObject, so an undefined
		// category and name is answered from a new placeholder instead of throwing.
		return getPropertyObject(strCategory, strName).getIndex();
	}
	/**
 * データ取得型を取り出す<br>
 *
 * @param strCategory  カテゴリ名
 * @param strName   統計情報名
 * @return データの取得型
 */
	public int getDataType(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getDataType();
	}
	/**
 * ソフトベンダ独立の統計IDを取り出す<br>
 * <br>
 * カテゴリと統計情報名でItemPropertyを<br>
 * きめ、そのgetDefineの値を<br>
 * 呼び出し元に返す。<br>
 *
 * @param strCategory  カテゴリ名
 * @param strName   統計情報名
 * @return 独立の統計ID
 */
	public String getDefine(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getDefine();
	}
	/**
 * ソフトベンダ独立の統計IDを取り出す<br>
 * <br>
 * カテゴリと統計情報名でItemPropertyを<br>
 * きめ、そのgetConstIDの値を<br>
 * 呼び出し元に返す。<br>
 *
 * @param strCategory カテゴリ名
 * @param strName   統計情報名
 * @return 独立の統計ID
 */
	public String getConstID(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getConstID();
	}
	 /**
 * セーブＸＭＬ保存判定情報を取り出す<br>
 *
 * @param strCategory  カテゴリ名
 * @param strName   統計情報名
 * @return 判定情報
 */
	protected boolean getSaveXML(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getSaveXML();
	}
	 /**
 * 統計情報名に対する統計情報の取得コマンドを取り出す<br>
 *
 * @param strCategory カテゴリ名
 * @param strName  統計情報名
 * @return 取得コマンド
 */
	public String getReadCommand(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getReadCommand();
	}
	 /**
 * グループ名を取り出す<br>
 *
 * @param strCategory カテゴリ名
 * @param strName  統計情報名
 * @return 統計情報のグループ名
 */
	public String getGroup(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getGroup();
	}
	 /**
 * 統計情報名に対する統計情報の取得の可否を取り出す<br>
 *
 * @param strCategory カテゴリ名
 * @param strName  統計情報名
 * @return 可否情報
 */
	public boolean getCapRetrieve(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getCapRetrieve();
	}
	 /**
 * 統計情報名に対する統計情報の更新の可否を取り出す<br>
 *
 * @param strCategory カテゴリ名
 * @param strName  統計情報名
 * @return 可否情報
 */
	public boolean getCapUpdate(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getCapUpdate();
	}
	 /**
 * 統計情報名に対する統計情報のリセットの可否を取り出す<br>
 *
 * @param strCategory カテゴリ名
 * @param strName  統計情報名
 * @return 可否情報
 */
	public boolean getCapReset(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getCapReset();
	}
	 /**
 * デフォルト値を取り出す<br>
 *
 * @param strCategory カテゴリ名
 * @param strName  統計情報名
 * @return デフォルト値
 */
	public String getDefaultValue(String strCategory, String strName) {
		return getPropertyObject(strCategory, strName).getDefaultValue();
	}
	 /**
 * 統計情報名におけるJPOS_E_FAILEDの値を取り出す<br>
 *
 * @param strCategory カテゴリ名
 * @param strName  統計情報名
 * @return 失敗値
 */
	public String getFailedValue(String strCategory, String strName) {
		 return getPropertyObject(strCategory, strName).getFailedValue();
	}
	 /**
 * 統計情報名に対する統計情報をカウントする場所の情報を取り出す<br>
 *
 * @param strCategory カテゴリ名
 * @param strName  統計情報名
 * @return 統計情報をカウントする場所を示す文字列
 */
	public String getCountAt(String strCategory, String strName) {
		 return getPropertyObject(strCategory, strName).getCountAt();
	}
	 /**
 * 統計情報名における重要度のレベルを取り出す<br>
 *
 * @param strCategory カテゴリ名
 * @param strName  統計情報名
 * @return 重要度レベル
 */
	public boolean getSurely(String strCategory, String strName) {
		 return getPropertyObject(strCategory, strName).getSurely();
	}
	 /**
 * 内部での統計値を設定<br>
 * <br>
 * ItemPropertyのsetData呼び出し<br>
 *
 * @param iKind      内部での種類
 * @param strCategory カテゴリ名
 * @param strName   統計情報名
 * @param strValue      統計内容
 */
	public void setData(int iKind, String strCategory, String strName, String strValue) {
		 // iKind picks the data slot, with 0, 1 and 2 used as in getStatisticsData.
		 getPropertyObject(strCategory, strName).setData(iKind, strValue);
	}
	 /**
 * 内部での統計値を設定<br>
 * <br>
 * ItemPropertyのsetData呼び出し<br>
 *
 * @param iKind      内部での種類
 * @param strCategory カテゴリ名
 * @param strName   統計情報名
 * @param iValue      統計内容
 */
	public void setData(int iKind, String strCategory, String strName, int iValue) {
		 getPropertyObject(strCategory, strName).setData(iKind, iValue);
	}
	 /**
 * 内部での統計値を設定<br>
 * <br>
 * ItemPropertyのsetData呼び出し<br>
 *
 * @param iKind      内部での種類
 * @param strCategory カテゴリ名
 * @param strName   統計情報名
 * @param lValue      統計内容
 */
	public void setData(int iKind, String strCategory, String strName, long lValue) {
		 getPropertyObject(strCategory, strName).setData(iKind, lValue);
	}
	 /**
 * 内部での統計値をカウントアップ<br>
 * <br>
 * ItemPropertyのcountData呼び出し<br>
 *
 * @param iKind      内部での種類
 * @param strCategory カテゴリ名
 * @param strName   統計情報名
 * @param iValue      統計内容
 */
	public void countData(int iKind, String strCategory, String strName, int iValue) {
		 getPropertyObject(strCategory, strName).countData(iKind, iValue);
	}
	 /**
 * 内部での統計値をカウントアップ<br>
 * <br>
 * ItemPropertyのcountData呼び出し<br>
 *
 * @param iKind      内部での種類
 * @param strCategory カテゴリ名
 * @param strName   統計情報名
 * @param lValue      統計内容
 */
	public void countData(int iKind, String strCategory, String strName, long lValue) {
		 getPropertyObject(strCategory, strName).countData(iKind, lValue);
	}
	 /**
 * 内部での統計値を消去<br>
 * <br>
 * ItemPropertyのclear呼び出し<br>
 *
 * @param iKind   内部での种类
 * @param strCategory  カテゴリ名
 * @param strName   統計情報名
 */
	public void clear(int iKind, String strCategory, String strName) {
		 getPropertyObject(strCategory, strName).clear(iKind);
	}
	 /**
 * 共通情報の設定<br>
 * <br>
 *       内部でのデータの値をアップデート<br>
 * 	データ構造クラスから設定する統計情報<br>
 * 		「デバイスサービスバージョン」<br>
 * 		「制御オブジェクトのバージョン」<br>
 * 		「製造業者名」<br>
 * 		「物理デバイス名」<br>
 * 		「型番」<br>
 * 		「シリアル番号」<br>
 * 		「製造年月日」<br>
 * 		「デバイスリビジョン」<br>
 * 		「ファームウェアリビジョン」<br>
 * 		「インタフェース」<br>
 *
 * @param strCategory カテゴリ名
 * @param objDataStruct データ構造クラス
 */
	public void setCommonProperties(String strCategory, StatisticsDataStruct objDataStruct) {
		// デバイスサービスバージョン
		String strName = getSystemName(1001);
		// Each block finds an item name from its statistics ID through getSystemName, then writes
		// slot 0 of that name under the given category; Common items are reached through the
		// category aliases from editProperties.
		setData(0,
						strCategory, strName, objDataStruct.getUPOSVersion(false));

		// 制御オブジェクトのバージョン
		strName = getSystemName(1002);
		// This item receives the category name itself, not a value from the data structure.
		setData(0,
						strCategory, strName, strCategory);

		// 製造業者名
		strName = getSystemName(1003);
		setData(0,
						strCategory, strName, objDataStruct.getManufacturerName());

		// 物理デバイス名
		strName = getSystemName(1004);
		setData(0,
						strCategory, strName, objDataStruct.getPhysicalName());

		// シリアル番号
		strName = getSystemName(1005);
		setData(0,
						strCategory, strName, objDataStruct.getSerialNumber());

		// 製造年月日
		strName = getSystemName(1006);
		setData(0,
						strCategory, strName, objDataStruct.getManufacturerDate());

		// ファームウェアリビジョン
		strName = getSystemName(1008);
		setData(0,
						strCategory, strName, objDataStruct.getFirmwareVersion());

		// デバイスリビジョン
		strName = getSystemName(1007);
		setData(0,
						strCategory, strName, objDataStruct.getDeviceRivision());

		// インタフェース
		strName = getSystemName(1009);
		setData(0,
						strCategory, strName, objDataStruct.getInterfaceName());

		// インストール日付
		strName = getSystemName(1010);
		// The install date is read through the usual fallback chain and written back into slot 0,
		// so later reads find it there first.
		String strInstallDate = getStatisticsData(strCategory, strName);
		setData(0,
						strCategory, strName, strInstallDate);

		// 電源断からの運転時間
		strName = getSystemName(1011);
		// Running time is added here only when the item is not counted at the device; the start
		// time is then moved forward so the same minutes are not counted again.
		if (!getCountAt(strCategory, strName).equals("Device")) {
			// The minutes must be counted before resetStartTime runs, because that call moves the
			// start forward by the counted whole minutes; in the reverse order the count would be
			// 0.
			countData(0, strCategory, strName, getHoursPoweredCount());
			resetStartTime();
		}
	}
	/**
	 * 指定カテゴリ内の全ユーザ統計情報名の<br>
	 * 抽出<br>
	 * Common カテゴリの項目も<br>
	 * 抽出対象<br>
	 *
	 * @param strCategory  指定カテゴリ名
	 * @return ユーザ統計名列
	 */
	public Vector getCategoryUserNames(String strCategory) {
		Vector vNames = new Vector();
		// The array must have been filled by readStatisticsProperties, since every slot is
		// dereferenced; names come out in array order, which is the order the items were read.
		for (int i = 0; i < m_objItemProperty.length; i++) {
			String strTempCategory = m_objItemProperty[i].getCategory();
			// Common items are listed for every category along with that category's own items.
			if (strTempCategory.equals(strCategory) || strTempCategory.equals("Common")) {
				vNames.addElement(m_objItemProperty[i].getUserName());
			}
		}
		return vNames;
	}
	/**
	 * プロパティテーブルの抽出<br>
	 *
	 * @return プロパティテーブル
	 */
	public Enumeration getPropElements() {
		// Returns a snapshot of the current array in a new Vector.
		Vector vTable = new Vector();
		// Slots are copied as they are, including any null ones.
		for (int i = 0 ;i < m_objItemProperty.length ;i++) {
			vTable.addElement(m_objItemProperty[i]);
		}
		return vTable.elements();
	}
	/**
	 * プロパティファイル名を取り出す<br>
	 *
	 * @return プロパティファイル名
	 */
	public String getPropFileName() {
		return DVS_STR_SETTING_PATH + "/statistics.xml";
	}
	/**
	 * 開始時間の設定<br>
	 *
	 */
	public void setStartTime() {
		// A negative start time means timing has not begun; only the first call records the time
		// and later calls keep it.
		if (m_lStartTime >= 0) {
			return;
		}
		m_lStartTime = System.currentTimeMillis();
	}
	/**
	 * 開始時間のリセット<br>
	 *
	 */
	public void resetStartTime() {
		// Does nothing until setStartTime has run.
		if (m_lStartTime < 0) {
			return;
		}
		// For example 150000 ms elapsed is 2 whole minutes with 30000 ms left over, so the start
		// time becomes now minus 30000, and that half minute counts toward the next call.
		long lNowTime = System.currentTimeMillis();
		long lPowered = 0;
		// 時間操作の場合など、系切り替え時にミリ秒に
		// 負数が発生したときの対応
		if (lNowTime >= m_lStartTime) {
			lPowered = lNowTime - m_lStartTime;
		} else {
			lPowered = (Long.MAX_VALUE - m_lStartTime) + lNowTime;
		}
		// Divides by 60000, so the value is in minutes, not milliseconds.
		long iNowHours = lPowered / (1000 * 60);
		// Under one minute nothing changes: lPowered is still the whole elapsed time, so the start
		// time ends where it was.
		if (iNowHours != 0) {
			lPowered = lPowered % (1000 * 60);
		}
		m_lStartTime = lNowTime - lPowered;
	}
	/**
	 * 電源を初期化してからの分を求める<br>
	 *
	 * @return 経過分
	 */
	public int getHoursPoweredCount() {
		// Returns 0 until setStartTime has run.
		if (m_lStartTime < 0) {
			return 0;
		}
		// The elapsed time is worked out as in resetStartTime, but the start time is left alone
		// here, so repeated calls keep growing until resetStartTime moves it.
		long lNowTime = System.currentTimeMillis();
		long lPowered = 0;
		// 時間操作の場合など、系切り替え時にミリ秒に
		// 負数が発生したときの対応
		if (lNowTime >= m_lStartTime) {
			lPowered = lNowTime - m_lStartTime;
		} else {
			lPowered = (Long.MAX_VALUE - m_lStartTime) + lNowTime;
		}
		// The result is whole minutes cast to int, for example 150000 ms gives 2.
		return (int)(lPowered / (1000 * 60));
	}
	/**
	 * インストール日を求める<br>
	 * <br>
	 * @return システムの日付
	 */
	public String getInstallDate() {
		// Uses the calendar for the default time zone and locale; the year is not padded, and
		// year, month and day are joined by hyphens.
		Calendar cl = Calendar.getInstance();
		int iccyy = cl.get(Calendar.YEAR);
		// 0始まりの月を１進める
		int imm = cl.get(Calendar.MONTH);
		// Calendar months start at 0, so March comes back as 2 and becomes 3.
		imm++;
		if (imm > 12) {
			imm = 1;
			iccyy++;
		}
		String strYY = new String("" + iccyy);
		String strMM = new String("" + imm);
		String strDD = new String("" + cl.get(Calendar.DAY_OF_MONTH));
		// Month and day are padded to two digits, so the third month and fifth day give "-03-05".
		if (strMM.trim().length() == 1) {
			 strMM = "0" + strMM.trim();
		}
		if (strDD.trim().length() == 1) {
			 strDD = "0" + strDD.trim();
		}
		return strYY + "-" + strMM + "-" + strDD;
	}
	/**
	 * カテゴリをPlusする<br>
	 * <br>
	 * カテゴリにCommonを付加して戻す<br>
	 * Common+各カテゴリを繰り返すときのため<br>
	 *
	 * @return カテゴリ配列
	 */
	public String[] getCommonPlusCategories() {
		// "Common" always comes first; with no configured categories the result is just one
		// element.
		String[] strReturn = new String[ m_strCategories.length + 1 ];
		// The returned array and its strings are new on every call, so a caller may change them
		// without affecting m_strCategories.
		strReturn[0] = new String("Common");
		for (int i = 0; i < m_strCategories.length; i++) {
			strReturn[i + 1] = new String(m_strCategories[i]);
		}
		return strReturn;
	}
	/**
	 * ユーザ統計情報名から統計情報名を取り出す<br>
	 *
	 * @param strCategory  カテゴリ名
	 * @param strUserName 指定ユーザ統計情報名
	 * @return 指定統計情報名
	 */
	public String convertSystemName(String strCategory, String strUserName) {
		// The user key is looked up under the given category, which also matches Common items
		// through the aliases from editProperties.
		String strUserkey = editKey(strCategory, strUserName);
		String strSystemKey = (String)m_objItemUserID.get(strUserkey);
		String strID = (strSystemKey == null) ? null
				: (String)m_objItemSystemID.get(strSystemKey);
		// A user name with no mapping is returned unchanged, so callers may pass system names too.
		if (strID == null) {
			return strUserName;
		} else {
			return getPropertyObjectID(strID).getSystemName();
		}
	}
	/**
	 * プロパティ内容を変更<br>
	 *
	 * @param strCategory  カテゴリ名
	 * @param strName   統計情報名
	 * @param strItemName 属性名
	 * @param strValue       属性値
	 */
	public void updateItemProperty(String strCategory, String strName,
									String strItemName, String strValue) {
		// Only the stored item changes; the lookup tables from editProperties are not rebuilt, so
		// setting the ID attribute this way does not change how the item is found by ID.
		int iKey = getAttributeKey(strItemName);
		getPropertyObject(strCategory, strName).setProperties(iKey, strValue);
	}
	/**
	 * 統計情報オブジェクトの取り出し<br>
	 * <br>
	 * 未定義の場合は仮のオブジェクトを返す<br>
	 *
	 * @param strCategory  プロパティのカテゴリ名
	 * @param strName   統計情報名
	 * @return 有効な統計情報オブジェクト
	 */
	protected ItemProperty getPropertyObject(String strCategory, String strName) {
		// An undefined category and name pair gets a new placeholder that is never stored, so
		// setData, countData and clear on unknown names change nothing kept by this class.
		String strID = (String)m_objItemSystemID.get(editKey(strCategory,strName));
		// This is the first of two lookups: system key to ID here, then ID to array index in
		// getPropertyObjectID.
		if (strID == null) {
			return new ItemProperty(0, strName, strName, strCategory);
		} else {
			return getPropertyObjectID(strID);
		}
	}
	/**
	 * 統計IDから統計情報オブジェクトの取り出す<br>
	 * <br>
	 * 未定義の場合は仮のオブジェクトを返す<br>
	 *
	 * @param strID  統計ID
	 * @return 有効な統計情報オブジェクト
	 */
	protected ItemProperty getPropertyObjectID(String strID) {
		// An unknown ID also yields a throwaway placeholder, built with "UNKNOWN" as its names and
		// category.
		Integer objInteger = (Integer)m_objProperties.get(strID);
		if (objInteger == null) {
			return new ItemProperty(0, "UNKNOWN", "UNKNOWN", "UNKNOWN");
		} else {
			// The index fits the array, since the table and the array are filled in the same
			// editProperties pass.
			int iIndex = objInteger.intValue();
			return m_objItemProperty[iIndex];
		}
	}
	/**
	 * ハッシュテーブルのキーを編集<br>
	 *
	 * @param strCategory  カテゴリ名
	 * @param strName   統計情報名
	 * @return 編集後のキー情報
	 */
	protected String editKey(String strCategory, String strName) {
		// Keys join category and name with a dot, for example "Common" and "X" give "Common.X".
		return strCategory + "." + strName;
	}
	/**
	 * 属性のキーを編集<br>
	 * <br>
	 *       属性からIntegerオブジェクトの取り出し<br>
	 *       Integerから属性キーを取り出して返す<br>
	 *
	 * @param strAttributeKey 属性名
	 * @return 数値表現
	 */
	protected int getAttributeKey(String strAttributeKey) {
		int iReturn = 0;
		// The name must be one registered in setConvertList; any other name leaves the lookup null
		// and the unboxing fails.
		Integer objInteger = (Integer)m_objConvertMap.get(strAttributeKey);
		iReturn = objInteger.intValue();
		return iReturn;
	}
	/**
	 * 属性Listの作成<br>
	 */
	protected void setConvertList() {
		// The numbers are the codes setProperties receives for each attribute; a file's attribute
		// Name values must match these names exactly, case included.
		addConvertList(101, "ID");
		addConvertList(102, "Group");
		addConvertList(103, "Type");
		addConvertList(104, "Define");
		addConvertList(105, "Count");
		addConvertList(106, "Retrieve");
		addConvertList(107, "Update");
		addConvertList(108, "Reset");
		addConvertList(109, "Save");
		addConvertList(110, "Default");
		addConvertList(111,"Failed");
		addConvertList(112,"ReadCommand");
		addConvertList(113,"UpdateCommand");
		addConvertList(114,"ResetCommand");
		addConvertList(115,"Surely");
	}
	/**
	 * 属性Listへの属性の追加<br>
	 *
	 * @param iAttributeKey 属性値
	 * @param strAttributeKey 属性名
	 */
	protected void addConvertList(int iAttributeKey, String strAttributeKey) {
		// The map is created on first use, so setConvertList also works after clearConvertList has
		// set it to null.
		if (m_objConvertMap == null) {
			m_objConvertMap = new HashMap(0);
		}
		// The first code registered for a name wins; a later call with the same name is ignored.
		if (!m_objConvertMap.containsKey(strAttributeKey)) {
			Integer objKey = new Integer(iAttributeKey);
			m_objConvertMap.put(strAttributeKey, objKey);
		}
	}
	/**
	 * 属性Listのクリア<br>
	 */
	protected void clearConvertList() {
		if (m_objConvertMap != null) {
			m_objConvertMap.clear();
			m_objConvertMap = null;
		}
	}
	/**
	 * プロパティテーブルのクリア<br>
	 */
	protected void clearPropertyTable() {
		if (m_objItemUserID != null) {
			m_objItemUserID.clear();
			m_objItemUserID = null;
		}
		if (m_objItemSystemID != null) {
			m_objItemSystemID.clear();
			m_objItemSystemID = null;
		}
		if (m_objProperties != null) {
			m_objProperties.clear();
			m_objProperties = null;
		}
	}

	/**
	 * プロパティ内の現在ノードインデックス取得
	 * @return コンポーネントが保持しているプロパティ内のインデックス
	 */
	public int getKeyPosition()
	{
		return m_iKeyPosition;
	}

	/**
	 * プロパティ内の現在ノードインデックス設定
	 * @param iKeyPosition コンポーネントが保持しているプロパティ内のインデックス
	 */
	public void setKeyPosition(int iKeyPosition)
	{
		m_iKeyPosition = iKeyPosition;
	}
}
