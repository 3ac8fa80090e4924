package jp.co.calvanor.upos.core.v1_14_0001.stat;

/**
 * Integer codes for the statistics parser. DVS_RESOURCE_* selects how parseFile reads its
 * argument: a jar resource path, a saved file path, or the XML text itself. PARSEMODE_* selects
 * the schema in resolveEntity. Values in different groups overlap (for example 1 and 2), so a
 * value must only be compared within its own group.
 */
public interface StatisticsInternalConst {
	// 内部定数値はstaticですが、int値とします。

	//項目名
	/** UPOS統計情報インターディフェースハンドルエラー用定義 */
	public static final int DVS_DATA_KIND_COUNT	= 0;	// APプログラム:getData()
	/** UPOS統計情報インターディフェースハンドルエラー用定義 */
	public static final int DVS_DATA_KIND_RESET	= 1;	// APプログラム:resetStatistics()
	/** UPOS統計情報インターディフェースハンドルエラー用定義 */
	public static final int DVS_DATA_KIND_SAVE		= 2;	// APプログラム:resetStatistics()

	//リソースの構造体の位置を定義
	/** リソースのタイプ定義 */
	public static final int DVS_RESOURCE_JAR 		= 1;	// jarファイル
	/** リソースのタイプ定義 */
	public static final int DVS_RESOURCE_SAVE		= 2;	// 一時ファイル
	/** リソースのタイプ定義 */
	public static final int DVS_RESOURCE_TEXT		= 3;	// 文字ストリング

	//タイプ
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_TYPE_STRING 		= 11;	//String
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_TYPE_NUMERIC 		= 12;	//Numeric
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_TYPE_HOURS 			= 13;	//Hours

	//プロパティ
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_ID 			= 101;	//ID
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_GROUP 			= 102;	//Group
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_TYPE 			= 103;	//Type
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_DEFINE			= 104;  //Define
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_COUNT_MODE 	= 105;	//CountMode
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_RETRIEVE 		= 106;	//Retrieve
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_UPDATE 		= 107;	//Update
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_RESET 			= 108;	//Reset
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_SAVE			= 109;	//Save
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_DEFAULT_VALUE	= 110;  //DefaultValue
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_FAILED_VALUE	= 111;	//FailedValue
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_READ_COMMAND	= 112;	//ReadCommand
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_UPDATE_COMMAND	= 113;	//UpdateCommand
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_RESET_COMMAND	= 114;	//ResetCommand
	/** statistics.xmlのタイプ文字列と数値のマップの定義 */
	public static final int DVS_ATTR_SURELY			= 115;	//Surely

	// タイプ
	/** 文字列化するXMLスキーマタイプ数値 */
	public static final int PARSEMODE_UPOSSTAT		= 1;
	/** 文字列化するXMLスキーマタイプ数値 */
	public static final int PARSEMODE_SAVEDATA		= 2;
	/** 文字列化するXMLスキーマタイプ数値 */
	public static final int PARSEMODE_DEVICE		= 3;
	/** 文字列化するXMLスキーマタイプ数値 */
	public static final int PARSEMODE_STATISTICS	= 4;


	//タイプ
	/** DVSコマンドType数値 */
	public static final int DVS_CMD_TYPE_GSI		= 1;
	/**
	 * Together with DVS_CMD_TYPE_GSI, these are the only two command type codes.
	 */
	public static final int DVS_CMD_TYPE_GSG		= 2;
}
