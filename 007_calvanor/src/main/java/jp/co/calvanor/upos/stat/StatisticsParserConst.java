/*
 * String constants for the statistics XML: resource paths and file names, element and attribute
 * names, type and define keywords, save-data tag names, port labels, schema resource paths and an
 * encoding name. StatisticsParser uses DVS_STR_ATR_STD_KEY to match nodes in moveChildNode,
 * DVS_STR_COMMON_PROPERTIES_FILENAME to choose the parse mode, and the four DVS_STR_SCHEMA_* paths
 * in resolveEntity. Several constants share a literal ("Name", "Value", "Device"), so comparing
 * strings cannot tell which constant a value came from.
 */
package jp.co.calvanor.upos.stat;

/**	以下に使いそうなものを列挙しています。<br>
 **/
public interface StatisticsParserConst
{
	/** デバイス統計情報のパス */
	public static final String DVS_STR_SETTING_PATH = "/epson/xml/stat";

	/** デバイス統計情報の共通項目ファイル名 */
	public static final String DVS_STR_COMMON_PROPERTIES_FILENAME = "statistics.xml";

	/** デバイス統計情報のXMLノード名: Statistics */
	public static final String DVS_STR_NODE_NAME = "Statistics";

	/** デバイス統計情報のXMLノード名: デバイス（解析用） */
	public static final String DVS_STR_DEVICE_NODE_NAME = "Device";

	/** デバイス統計情報のXMLノード名: Common */
	public static final String DVS_STR_NODE_NAME_COMMON = "Common";

	/** デバイス統計情報のXMLノード名: Equipment */
	public static final String DVS_STR_GROUP_EQUIPMENT = "Equipment";

	/** デバイス統計情報のXMLノード名: Event */
	public static final String DVS_STR_GROUP_EVENT = "Event";

	/** デバイス統計情報のカウント種別: デバイス */
	public static final String DVS_STR_COUNT_DEVICE = "Device";

	/** デバイス統計情報のカウント種別: サービス */
	public static final String DVS_STR_COUNT_SERVICE = "Service";

	/** デバイス統計情報のカウント種別: カウントしない */
	public static final String DVS_STR_COUNT_NOT_COUNTED = "NotCounted";

	/** デバイス統計情報のXMLノード名: Type：文字列 */
	public static final String DVS_STR_TYPE_STRING = "String";

	/** デバイス統計情報のXMLノード名: Type：数値 */
	public static final String DVS_STR_TYPE_NUMERIC = "Numeric";

	/** デバイス統計情報のXMLノード名: Type：日付 */
	public static final String DVS_STR_TYPE_DATE = "Date";

	/** デバイス統計情報のXMLノード名: Type：ブール型 */
	public static final String DVS_STR_TYPE_BOOLEAN = "Boolean";

	/** デバイス統計情報のXMLノード名: Type：浮動小数点型 */
	public static final String DVS_STR_TYPE_FLOAT = "Float";

	/** ベンダー定義 */
	public static final String DVS_STR_DEFINE_VENDOR_ITEM = "Vendor";

	/** UPOS定義 */
	public static final String DVS_STR_DEFINE_UPOS_ITEM = "UPOS";

	/** デフォルト属性名（キー） */
	public static final String DVS_STR_ATR_STD_KEY = "Name";


	//----------

	/** 属性名（値） */
	public static final String DVS_STR_ATR_STD_VALUE = "Value";

	/**
	 * DVS_STR_CREATE_NODE and DVS_STR_CREATE_TEXT hold the plain words "Node" and "Text".
	 */
	public static final String DVS_STR_CREATE_NODE = "Node";

	public static final String DVS_STR_CREATE_TEXT = "Text";

	//----------

	public static final String DVS_STR_SAVE_NODE_NAME = "SaveData";

	public static final String DVS_STR_SAVE_TAG_CATEGORY	= "Category";	// カテゴリグループ物理名タグ

	public static final String DVS_STR_SAVE_TAG_ITEM		= "Item";	// カテゴリ物理名タグ

	public static final String DVS_STR_SAVE_TAG_DATA	= "Data";		// カウント対象名と値のタグ

	public static final String DVS_STR_SAVE_KEY_RESET	= "Reset";			// Reset

	public static final String DVS_STR_SAVE_KEY_SAVE	= "Save";			// 保存

	/**
	 * Holds the same literal as DVS_STR_ATR_STD_KEY, so saved-data names and node lookups use one
	 * attribute.
	 */
	public static final String DVS_STR_SAVE_ATTRIBUTE_NAME	= "Name";		// カテゴリグループ・カテゴリ物理名の属性名、カウント対象名の属性名

	public static final String DVS_STR_SAVE_ATTRIBUTE_VALUE	= "Value";		// カウント対象の値属性名

	/**
	 * Labels are looked up by their position in the array, so the order of the entries is
	 * significant.
	 */
	public static final String DVS_STR_PORT_NAME[]  = {
													"RS232",
													"Parallel",
													"USB",
													"Network",
													"Other",
													"Network"
													};

	/**
	 * These paths are classpath resource names, loaded with getResourceAsStream in resolveEntity.
	 */
	public static final String DVS_STR_SCHEMA_UPOSSTAT = "/epson/xml/stat/uposstat.xsd";

	public static final String DVS_STR_SCHEMA_SAVEDATA = "/epson/xml/stat/savedata.xsd";

	public static final String DVS_STR_SCHEMA_DEVICE = "/epson/xml/stat/device.xsd";

	public static final String DVS_STR_SCHEMA_STATISTICS = "/epson/xml/stat/statistics.xsd";

	/**
	 * An encoding name in the form that serialize takes as strCodeType.
	 */
	public static final String DVS_STR_CODE_TYPE = "UTF-8";
}
