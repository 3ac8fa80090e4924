package jp.co.calvanor.upos.check.scan;

/**
 * スキャン処理のエラーメッセージ文字列の定数。
 * 実装を行うためのインターフェース。
 */
public interface ScanErrorStringConst {
	//イメージ読み込み中
	public static final String ERROR_STR_SCANNING = "Under scanning.";
	//プレスキャン失敗
	public static final String ERROR_STR_PRESCAN_FAILED = "Failed prescanning.";
	//スキャンモードでない
	public static final String ERROR_STR_INVALID_SCAN_MODE = "Scanning cannot be executed under the current condition.";
	//情報の取得に失敗
	public static final String ERROR_STR_INFORMATION_RESPONSE = "Failed to obtain the information.";
}
