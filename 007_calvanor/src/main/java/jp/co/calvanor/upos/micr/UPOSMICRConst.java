/*
 * Collects the numeric codes used by the MICR layer: check types, country codes and the UPOS MICR
 * error codes from 201 to 208. It also holds one-character control symbols as Strings.
 * MICRDataStruct and MICRProperties use the check-type and country-code unknown values as their
 * initial and fallback values.
 */
package jp.co.calvanor.upos.micr;

/**
 * UPOS MICR Constance
 */
public interface UPOSMICRConst
{
	//**********************************************************************************************
	// Check1Type
	//**********************************************************************************************
	/**
	 * Check1Type:個人用チェック
	 */
	public static final int MICR_CT_PERSONAL       = 1;
	/**
	 * Check1Type:法人用チェック
	 */
	public static final int MICR_CT_BUSINESS       = 2;
	/**
	 * Check1Type:タイプ不明
	 */
	public static final int MICR_CT_UNKNOWN        = 99;

	//**********************************************************************************************
	// CountryCode
	//**********************************************************************************************
	public static final int MICR_CC_USA            = 1;
	public static final int MICR_CC_CANADA         = 2;
	public static final int MICR_CC_MEXICO         = 3;
	/**
	 * 99 marks an unknown country, the same number as MICR_CT_UNKNOWN. It is the starting value in
	 * MICRDataStruct and the getCountryCode fallback in MICRProperties.
	 */
	public static final int MICR_CC_UNKNOWN        = 99;
	/**
	 * CMC7 takes 4, continuing after the three national codes even though it is declared after the
	 * unknown value.
	 */
	public static final int MICR_CC_CMC7           = 4;

	//**********************************************************************************************
	// UPOSエラーコード
	//**********************************************************************************************
	/**
	 * MICRエラー：チェック未挿入
	 */
	public static final int UPOS_EMICR_NOCHECK 		= 201;
	/**
	 * MICRエラー：用紙挿入中(排紙処理中)
	 */
	public static final int UPOS_EMICR_CHECK 		= 202;
	/**
	 * MICRエラー：認識不能データ
	 */
	public static final int UPOS_EMICR_BADDATA 		= 203;
	/**
	 * MICRエラー：磁気波形未検出
	 */
	public static final int UPOS_EMICR_NODATA 		= 204;
	/**
	 * MICRエラー：不正な用紙サイズ
	 */
	public static final int UPOS_EMICR_BADSIZE 		= 205;
	/**
	 * MICRエラー：用紙詰まり
	 */
	public static final int UPOS_EMICR_JAM 			= 206;
	/**
	 * MICRエラー：チェックデジットエラー
	 */
	public static final int UPOS_EMICR_CHECKDIGIT 	= 207;
	/**
	 * MICRエラー：フタが開いている
	 */
	public static final int UPOS_EMICR_COVEROPEN	= 208;

	//**********************************************************************************************
	// Misc. Symbols
	//**********************************************************************************************
	public static final String MICR_CONTROL_CHAR_A 			= "/";			// Amount, English, American, Frech, Italian
	/**
	 * Each symbol is a one-character String, so it can be passed directly to String.indexOf or
	 * used as a StringTokenizer delimiter, as the decoder does with its own letters.
	 */
	public static final String MICR_CONTROL_CHAR_B 			= "#";			// (magnetic path)
	public static final String MICR_CONTROL_CHAR_C 			= "=";			// Serial Number, Business or Payroll checks, American
	public static final String MICR_CONTROL_CHAR_D 			= ">";			// EPC (European Payments Council), European Checks
	public static final String MICR_CONTROL_CHAR_E 			= "^";			// Serial Number, Personal checks
}
