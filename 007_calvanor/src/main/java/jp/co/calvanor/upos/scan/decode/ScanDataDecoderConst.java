/*
 * Integer constants for decoder settings, check-digit modes and the error codes carried by
 * ScanDataDecoderException; the decoder setters compare their arguments against them.
 */
package jp.co.calvanor.upos.scan.decode;

public interface ScanDataDecoderConst {

	// --- 設定値 --------------------------------------------------------------
	int	SETTING_NONE			= 0;		// 設定未変更

	// --- デジット種別 --------------------------------------------------------
	int	DIGIT_CHECK_DISABLE		= 0;		// チェックデジットなし
	int	DIGIT_CHECK_ENABLE		= 1;		// チェックデジットあり

	// --- エラーコード --------------------------------------------------------
	int	ERROR_DIGIT				= 1;		// デジットエラー
	int	ERROR_PARAM				= 2;		// 引数エラー

}
