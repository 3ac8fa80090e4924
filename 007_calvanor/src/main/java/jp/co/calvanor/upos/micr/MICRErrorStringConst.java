/*
 * Holds the English message texts for MICR failure and state reports: unreadable characters, a
 * missing magnetic waveform, a bad check size, a paper jam, a check digit error, an open cover,
 * check insertion conflicts and cleaning in progress.
 */
package jp.co.calvanor.upos.micr;

/**
 * Seven of the nine names match a UPOS_EMICR_ code name in UPOSMICRConst (BADDATA, NODATA,
 * BADSIZE, JAM, CHECKDIGIT, NOCHECK, CHECK). The pairing rests only on those names. Nothing in the
 * code maps a code to its text.
 */
public interface MICRErrorStringConst
{
	/**
	 * 認識不能エラーメッセージ
	 */
	public static final String ERROR_STR_MICR_BADDATA			= "Unrecognized characters in the check!!";
	/**
	 * 磁気波形未検出エラーメッセージ
	 */
	public static final String ERROR_STR_MICR_NODATA			= "Magnetic Wave Form not detected!!";
	/**
	 * 不正な用紙サイズエラーメッセージ
	 */
	public static final String ERROR_STR_MICR_BADSIZE			= "Invalid check size!!";
	/**
	 * 用紙詰まりエラーメッセージ
	 */
	public static final String ERROR_STR_MICR_JAM				= "Paper jam error!!";
	/**
	 * チェックデジットエラーメッセージ
	 */
	public static final String ERROR_STR_MICR_CHECKDIGIT		= "Check digit error!!";
	/**
	 * フタが開いている状態メッセージ
	 */
	public static final String ERROR_STR_MICR_COVER_OPEN		= "The cover is open.";
	/**
	 * 用紙無し状態で挿入検出イベントが発生した場合のエラーメッセージ
	 */
	public static final String ERROR_STR_MICR_NOCHECK			= "Check paper is not inserted.";
	/**
	 * 用紙あり状態で挿入検出イベントが発生した場合のエラーメッセージ
	 */
	public static final String ERROR_STR_MICR_CHECK				= "A form is being inserted.";
	/**
	 * クリーニング処理実行中に実行不可の関数を呼び出した場合のエラーメッセージ
	 */
	public static final String ERROR_STR_CLEANING 				= "Cleaning cannot be executed under the current condition.";

}
