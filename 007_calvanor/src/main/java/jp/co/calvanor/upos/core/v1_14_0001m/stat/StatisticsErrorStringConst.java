package jp.co.calvanor.upos.core.v1_14_0001m.stat;

/**
 * 統計情報用のエラー文字列を定義するクラス
 */
public interface StatisticsErrorStringConst {

	/**	ResetできないデバイスをResetした場合のエラーメッセージ*/
	final String ERROR_STR_RESET = "The specified value is not resettable.";

	/**	UpDateできないデバイスをUpDateした場合のエラーメッセージ*/
	final String ERROR_STR_UPDATE = "The specified value is not updatable.";
}
