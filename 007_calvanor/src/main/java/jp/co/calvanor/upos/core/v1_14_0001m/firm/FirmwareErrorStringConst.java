package jp.co.calvanor.upos.core.v1_14_0001m.firm;

/**
 * Firmware Error String Constant Interface
 */
public interface  FirmwareErrorStringConst {
    /** エラーメッセージ - ファームファイル異常 */
    public static final String ERROR_STR_FIRM_BAD_FILE =
        "The file of firmware is illegal.";
    /** エラーメッセージ - 他のファーム処理実行中 */
    public static final String ERROR_STR_FIRM_ANOTHER_FIRM_ACTION =
        "In addition the firmware processing is during execution with the process.";
    /** エラーメッセージ - ファーム更新失敗 */
    public static final String ERROR_STR_FIRM_FAILED_WRITE_FIRMWARE =
        "It failed to the rewriting of firmware.";
    /** エラーメッセージ - ポートエラー */
    public static final String ERROR_STR_FIRM_PORT_ERROR =
        "It failed to the communication of firmware processing.";
    /** エラーメッセージ - リカバリー中のエラー */
    public static final String ERROR_STR_FIRM_RECOVERY_ERROR =
        "The error occurred during recovery of firmware processing.";
    /** エラーメッセージ - ファーム処理エラー */
    public static final String ERROR_STR_FIRM_ERROR =
        "The error occurred during firmware processing.";

}
