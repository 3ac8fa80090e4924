/*
 * English message texts for firmware failures, one constant for each kind: an illegal firmware
 * file, another firmware job already running, a failed rewrite, a communication failure, an error
 * during recovery, and a general processing error.
 */
package jp.co.calvanor.upos.firm;

/** エラーコードに対応する外部文字列を定義
 *
 */
public interface FirmwareErrorStringConst
{
	/**
	 * ファーム処理のエラーテキスト
	 */

	public static final String ERROR_STR_FIRM_BAD_FILE						= "The file of firmware is illegal.";

	public static final String ERROR_STR_FIRM_ANOTHER_FIRM_ACTION			= "In addition the firmware processing is during execution with the process.";
	public static final String ERROR_STR_FIRM_FAILED_WRITE_FIRMWARE			= "It failed to the rewriting of firmware.";
	public static final String ERROR_STR_FIRM_PORT_ERROR					= "It failed to the communication of firmware processing.";
	public static final String ERROR_STR_FIRM_RECOVERY_ERROR				= "The error occurred during recovery of firmware processing.";
	public static final String ERROR_STR_FIRM_ERROR							= "The error occurred during firmware processing.";
}
