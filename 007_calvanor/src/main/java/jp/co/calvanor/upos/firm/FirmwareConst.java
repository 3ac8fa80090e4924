/*
 * Constants for firmware handling: the names of the compare and update methods, step codes for the
 * update sequence, and the result codes reported when a compare or update ends. Success is 0,
 * failures use 100 and up, compare outcomes use 11 to 14, and -1 marks an unknown value. The
 * compare codes are what BaseFirmware.compareFirmware documents as its return values.
 */
package jp.co.calvanor.upos.firm;

/**
 * アプリケーションより送信されたファーム処理の種別を判定するためのインターフェース
 *
 */
public interface FirmwareConst
{
	//***********************************************************
	//	定数定義
	//***********************************************************

	/**
	 * 実行しているメソッド名(比較)
	 *
	 *　文字列 compareFirmwareVersion
	 */
	public static final String FIRM_METHOD_COMPARE = "compareFirmwareVersion";

	/**
	 * 実行しているメソッド名(更新)
	 *
	 * 文字列 updateFirmware
	 */
	public static final String FIRM_METHOD_UPDATE = "updateFirmware";

	/**
	 * ファームウェア更新処理中に実行されている処理を定義
	 */
	public static final int FIRM_UPDATE_PROCESS_FILE_CHECK = 1;
	/**
	 * The step codes are distinct powers of two (1, 2, 4, 8), so they can be combined as bit
	 * flags; for example, file check plus updating gives 1 | 2 = 3.
	 */
	public static final int FIRM_UPDATE_PROCESS_UPDATING = 2;
	public static final int FIRM_UPDATE_PROCESS_RESET = 4;
	public static final int FIRM_UPDATE_PROCESS_COMPLETE = 8;

	/**
	 * 不明値を定義
	 */
	public static final int	FIRM_UNKNOWN_VALUE	= -1;

	/**
	 * ファーム処理結果値の不明値
	 */
	public static final int FIRM_RESULT_UNKNOWN = -1;
	/**
	 * ファーム処理結果値の内容（成功）
	 */
	public static final int FIRM_RESULT_SUCCESS = 0;

	/**
	 * ファーム処理結果値の内容（エラーその他）
	 */
	public static final int FIRM_RESULT_ERROR = 100;

	/**
	 * ファーム処理結果値の内容（ポートエラー）
	 */
	public static final int FIRM_RESULT_ERROR_BAD_PORT = 101;

	/**
	 * ファーム処理結果値の内容（ファーム更新に失敗）
	 */
	public static final int FIRM_RESULT_ERROR_WRITE_FIRM = 102;

	/**
	 * ファーム処理結果値の内容（不正なファームファイル）
	 */
	public static final int FIRM_RESULT_ERROR_BAD_FILE = 103;

	/**
	 * ファーム処理結果値の内容（存在しないファームファイルを指定）
	 */
	public static final int FIRM_RESULT_ERROR_NO_FILE = 104;

	/**
	 * ファーム処理結果値の内容（アップデータ情報のチェックに失敗）<br>
	 */
	public static final int FIRM_RESULT_ERROR_INFO_03_CHECK = 105;

	/**
	 * ファーム処理結果値の内容（更新されるプログラムの方が新しい）
	 */
	public static final int FIRM_RESULT_COMPARE_OLDER_FIRM = 11;

	/**
	 * ファーム処理結果値の内容（現在のプログラムの方が新しい）
	 */
	public static final int FIRM_RESULT_COMPARE_NEWER_FIRM = 12;

	/**
	 * ファーム処理結果値の内容（現在のファームと同じ）
	 */
	public static final int FIRM_RESULT_COMPARE_SAME_FIRM = 13;

	/**
	 * ファーム処理結果値の内容（比較できない）
	 */
	public static final int FIRM_RESULT_COMPARE_CANNOT_COMPARE = 14;

}
