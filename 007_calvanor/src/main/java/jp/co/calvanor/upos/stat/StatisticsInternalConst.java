/*
 * Integer codes shared by the statistics classes: item data kinds, where resources are read from,
 * value types, item attribute selectors, XML parse modes and command types. Some groups reuse the
 * same numbers (resource kinds 1 to 3, parse modes 1 to 4), so a code only has meaning within its
 * own group. StatisticsParser takes a DVS_RESOURCE_* value to choose its input source and sets
 * PARSEMODE_* to choose the schema it resolves.
 */
package jp.co.calvanor.upos.stat;

public interface StatisticsInternalConst
{

	public static final int DVS_DATA_KIND_COUNT	= 0;	// カウントデータ（カウンタ、リセット不可）
	public static final int DVS_DATA_KIND_RESET	= 1;	// カウントデータ（カウンタ、リセット可）
	public static final int DVS_DATA_KIND_SAVE	= 2;	// 保存データ

	/**
	 * These values are passed to the StatisticsParser constructor, and parseFile switches on them.
	 */
	public static final int DVS_RESOURCE_JAR	= 1;	// リソースファイルをJAR形式から参照
	public static final int DVS_RESOURCE_SAVE	= 2;	// リソースファイルを保存ファイルから参照
	public static final int DVS_RESOURCE_TEXT	= 3;	// リソースファイルを文字列（テキスト）から参照

	public static final int DVS_TYPE_STRING		= 11;	// 文字列
	public static final int DVS_TYPE_NUMERIC	= 12;	// 数値
	public static final int DVS_TYPE_HOURS		= 13;	// 時間

	public static final int DVS_ATTR_ID				= 101;	// デバイス統計情報項目ID
	public static final int DVS_ATTR_GROUP			= 102;	// このデバイス統計情報項目のグループ
	public static final int DVS_ATTR_TYPE			= 103;	// このデバイス統計情報項目のデータのタイプ
	public static final int DVS_ATTR_DEFINE			= 104;	// 標準／ベンダ定義のどちらか
	public static final int DVS_ATTR_COUNT_MODE		= 105;	// デバイス統計か、サービス統計か
	public static final int DVS_ATTR_RETRIEVE		= 106;	// retrieveStatistics()で扱うか否か
	public static final int DVS_ATTR_UPDATE			= 107;	// updateStatistics()で扱うか否か
	public static final int DVS_ATTR_RESET			= 108;	// resetStatistics()で扱うか否か
	public static final int DVS_ATTR_SAVE			= 109;	// 保存対象か否か
	public static final int DVS_ATTR_DEFAULT_VALUE	= 110;	// resetStatictics()での初期値
	public static final int DVS_ATTR_FAILED_VALUE	= 111;	// 値取得失敗時の値
	public static final int DVS_ATTR_READ_COMMAND	= 112;	// 値取得コマンド
	public static final int DVS_ATTR_UPDATE_COMMAND	= 113;	// 値更新コマンド
	public static final int DVS_ATTR_RESET_COMMAND	= 114;	// リセットコマンド
	public static final int DVS_ATTR_SURELY 		= 115;	// 書き込まれる

	// ここから↓は、解析対象のXMLデータの種類。
	public static final int PARSEMODE_UPOSSTAT = 1;		// 統計情報ファイル
	/**
	 * parseFile sets this mode for both saved files and literal text input; it is the only mode
	 * that gets a validating pass before the DOM parse.
	 */
	public static final int PARSEMODE_SAVEDATA = 2;		// 保存ファイル
	public static final int PARSEMODE_DEVICE   = 3;		// 設定ファイル
	public static final int PARSEMODE_STATISTICS = 4;	// デバイス統計情報ファイル

	public static final int DVS_CMD_TYPE_GSI			= 1;	// 直接指定コマンド
	public static final int DVS_CMD_TYPE_GSG			= 2;	// コマンドリスト利用コマンド
}
