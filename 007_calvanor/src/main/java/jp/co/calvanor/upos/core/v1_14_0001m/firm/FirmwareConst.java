package jp.co.calvanor.upos.core.v1_14_0001m.firm;

/** ファームウェア定数クラス */
public interface FirmwareConst {

    /** ファーム更新メソッド名_ファーム比較"compareFirmwareVersion" */
    public final static String FIRM_METHOD_COMPARE = "compareFirmwareVersion";
    /** ファーム更新メソッド名_ファーム更新"updateFirmware" */
    public final static String FIRM_METHOD_UPDATE = "updateFirmware";

    /** ファムウェアアップデート処理状態：ファイルのチェック中 */
    public static final int FIRM_UPDATE_PROCESS_FILE_CHECK = 1;
    /** ファムウェアアップデート処理状態：ファイルのダウンロード中 */
    public static final int FIRM_UPDATE_PROCESS_UPDATING = 2;
    /** ファムウェアアップデート処理状態：デバイスのリセット中 */
    public static final int FIRM_UPDATE_PROCESS_RESET = 4;
    /** ファムウェアアップデート処理状態：完了 */
    public static final int FIRM_UPDATE_PROCESS_COMPLETE = 8;

    /** 返値= 不明の値 */
    public static final int FIRM_UNKNOWN_VALUE = -1;

    /** ファーム実行結果初期値 */
    public static final int FIRM_RESULT_UNKNOWN = -1;
    /** ファーム実行結果成功値 */
    public static final int FIRM_RESULT_SUCCESS = 0;
    /** ファーム実行結果エラー値 */
    public static final int FIRM_RESULT_ERROR = 100;
    /** ファーム実行結果エラー値： ポートエラー */
    public static final int FIRM_RESULT_ERROR_BAD_PORT = 101;
    /** ファーム実行結果エラー値： ファーム書き込みエラー */
    public static final int FIRM_RESULT_ERROR_WRITE_FIRM = 102;
    /** ファーム実行結果エラー値： ファイルエラー */
    public static final int FIRM_RESULT_ERROR_BAD_FILE = 103;
    /** ファーム実行結果エラー値： ファイル読み込み失敗エラー */
    public static final int FIRM_RESULT_ERROR_NO_FILE = 104;
    /** ファーム実行結果エラー値： 情報03Code の取得失敗したエラー */
    public static final int FIRM_RESULT_ERROR_INFO_03_CHECK = 105;

    /** ファーム実行結果値：更新ファイルの方が古いファイル */
    public static final int FIRM_RESULT_COMPARE_OLDER_FIRM = 11;
    /** ファーム実行結果値：デバイス本体の方が新しい */
    public static final int FIRM_RESULT_COMPARE_NEWER_FIRM = 12;
    /** ファーム実行結果値：同じバージョン */
    public static final int FIRM_RESULT_COMPARE_SAME_FIRM = 13;
    /** ファーム実行結果値：比較不能 */
    public static final int FIRM_RESULT_COMPARE_CANNOT_COMPARE = 14;
}
