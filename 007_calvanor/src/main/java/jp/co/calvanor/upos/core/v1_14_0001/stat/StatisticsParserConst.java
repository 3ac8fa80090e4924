/*
 * Holds the string constants for statistics XML: the resource folder and the schema paths built on
 * it, node, tag and attribute names, group, count-mode, type and define values, port names and the
 * output encoding. StatisticsParser reads these for file-name checks, child lookup by attribute
 * and schema selection.
 */
package jp.co.calvanor.upos.core.v1_14_0001.stat;

public interface StatisticsParserConst {
	//--------------------------------------------------------------------------
	// 内部固定値
	//--------------------------------------------------------------------------
	/** ファイル格納パス定義 */
	public final static String DVS_STR_SETTING_PATH = "/epson/xml/stat";
	/** ファイル格納パス定義 */
	public final static String DVS_STR_COMMON_PROPERTIES_FILENAME = "statistics.xml";
	/** デバイスのルートノードとなる要素とする */
	public final static String DVS_STR_NODE_NAME = "Statistics";
	public final static String DVS_STR_DEVICE_NODE_NAME = "Device";
	/** 共通統計情報ノードの判別用文字列 */
	public final static String DVS_STR_NODE_NAME_COMMON = "Common";


	/** 統計情報出力分類 */
	public final static String DVS_STR_GROUP_EQUIPMENT  = "Equipment";
	public final static String DVS_STR_GROUP_EVENT  = "Event";
	/** 寿命カウンタ扱いとする */
	public final static String DVS_STR_COUNT_DEVICE	= "Device";
	/** 処理回数カウンタ扱いとする */
	public final static String DVS_STR_COUNT_SERVICE = "Service";
	/** countModeをなしにする文字列 */
	public final static String DVS_STR_COUNT_NOT_COUNTED = "NotCounted";
	/** タイプ */
	public final static String DVS_STR_TYPE_STRING	= "String";
	/** タイプ */
	public final static String DVS_STR_TYPE_NUMERIC	= "Numeric";
	/** タイプ */
	public final static String DVS_STR_TYPE_DATE			= "Date";
	/** タイプ */
	public final static String DVS_STR_TYPE_BOOLEAN  = "Boolean";
	/** タイプ */
	public final static String DVS_STR_TYPE_FLOAT  = "Float";


	public final static String DVS_STR_DEFINE_VENDOR_ITEM	= "Vendor";
	public final static String DVS_STR_DEFINE_UPOS_ITEM	= "UPOS";

	/** XML属性文字列 Key */
	public final static String DVS_STR_ATR_STD_KEY	= "Name";
	/** XML属性文字列 Value */
	public final static String DVS_STR_ATR_STD_VALUE	= "Value";
	/** ノード名と要素値名称から要素値のノードを作成 */
	public final static String DVS_STR_CREATE_NODE = "Node";
	public final static String DVS_STR_CREATE_TEXT = "Text";

	public final static String DVS_STR_SAVE_NODE_NAME = "SaveData";
	public final static String DVS_STR_SAVE_TAG_CATEGORY = "Category";
	public final static String DVS_STR_SAVE_TAG_ITEM = "Item";
	public final static String DVS_STR_SAVE_TAG_DATA = "Data";
	public final static String DVS_STR_SAVE_KEY_RESET = "Reset";
	public final static String DVS_STR_SAVE_KEY_SAVE = "Save";
	/**
	 * Has the same value as DVS_STR_ATR_STD_KEY, the attribute moveChildNode matches on, so
	 * saved-data elements named by this attribute can be reached with the same navigation.
	 */
	public final static String DVS_STR_SAVE_ATTRIBUTE_NAME = "Name";
	public final static String DVS_STR_SAVE_ATTRIBUTE_VALUE = "Value";


	/** 各ポートの名称	*/
	public final static String[] DVS_STR_PORT_NAME = {
		"RS232",
		"Parallel",
		"USB",
		"Network",
		"Other",
		"Network",
		"Bluetooth",
	};

	/** xmlのスキーマファイルのリソースパス */
	public final static String DVS_STR_SCHEMA_UPOSSTAT = DVS_STR_SETTING_PATH + "/uposstat.xsd" ;
	/**
	 * Each schema path is built on DVS_STR_SETTING_PATH, so changing that folder moves all four;
	 * resolveEntity loads them as classpath resources chosen by parse mode.
	 */
	public final static String DVS_STR_SCHEMA_SAVEDATA = DVS_STR_SETTING_PATH + "/savedata.xsd" ;
	public final static String DVS_STR_SCHEMA_DEVICE = DVS_STR_SETTING_PATH + "/device.xsd" ;
	public final static String DVS_STR_SCHEMA_STATISTICS = DVS_STR_SETTING_PATH + "/statistics.xsd" ;

	/** コードタイプ */
	public final static String DVS_STR_CODE_TYPE			= "UTF-8";

}
