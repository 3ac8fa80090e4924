package jp.co.calvanor.upos.core.v1_14_0001.micr;

/**
 *エラー文字列を容易するためのクラスです。
 * JavaPOSエラー例外の、エラーテキストに、設定するエラー文字列を定数化しています。
 *
 *
 */
public interface MICRErrorStringConst {
	/** MICR読み取り失敗時のエラー */
	public static final String ERROR_STR_MICR_BADDATA = "Unrecognized characters in the check!!";

	/** MICR読み取り失敗時のエラー */
	public static final String ERROR_STR_MICR_NODATA  = "Magnetic Wave Form not detected!!";

	/** MICRチェックサイズエラー */
	public static final String ERROR_STR_MICR_BADSIZE = "Invalid check size!!";

	/** MICR紙詰まりエラー */
	public static final String ERROR_STR_MICR_JAM = "Paper jam error!!";

	/** MICRチェックデジットエラー */
	public static final String ERROR_STR_MICR_CHECKDIGIT = "Check digit error!!";

	/** カバーオープンエラー */
	public static final String ERROR_STR_MICR_COVER_OPEN = "The cover is open.";

	/** 小切手が挿入されていない */
	public static final String ERROR_STR_MICR_NOCHECK = "Check paper is not inserted.";

	/** 用紙挿入中 */
	public static final String ERROR_STR_MICR_CHECK = "A form is being inserted.";

	/** Cleaning error */
	public static final String ERROR_STR_CLEANING =  "Cleaning cannot be executed under the current condition.";

}
