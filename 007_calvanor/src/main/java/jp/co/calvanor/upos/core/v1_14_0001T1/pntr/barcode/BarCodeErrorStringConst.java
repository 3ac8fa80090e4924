/*
 * Holds the English texts used as barcode error messages. As interface fields they are implicitly
 * public, static and final. DatamatrixCreatorForMBC passes the data-related ones to
 * PrintBarCodeException with code 1004.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

/**
 *	バーコード生成のエラーメッセージを示す定数が定義されたインターフェースです。
 *
 */
public interface BarCodeErrorStringConst {

	static final String ERROR_STR_BC_INVALID_DATA = "\"data\" parameter is illegal.";			// 不正なバーコードデータ
	/**
	 * Chosen in DatamatrixCreatorForMBC only when EncodeBarcode.checkSize returns -4; every other
	 * nonzero result there uses the invalid-data text above.
	 */
	static final String ERROR_STR_BC_DATA_TOOBIG = "\"data\" is too big to fit in the form.";	// バーコードデータ超過
	static final String ERROR_STR_BC_INVALID_SYMBOLOGY = "\"symbology\" parameter is illegal.";	// 不正なシンボロジータイプ
	static final String ERROR_STR_BC_INVALID_HEIGHT = "\"height\" parameter is illegal.";		// 不正なバーコードの高さ
	static final String ERROR_STR_BC_INVALID_WIDTH = "\"width\" parameter is illegal.";			// 不正なバーコードの幅
	static final String ERROR_STR_BC_INVALID_ALIGNMENT = "\"alignment\" parameter is illegal.";	// 不正なバーコードのアライメント
	static final String ERROR_STR_BC_INVALID_TEXT_POSITION = "\"textPosition\" parameter is illegal.";// 不正なテキストのポジション
	static final String ERROR_STR_BC_INCAPABLE_ROTATE = "Rotation printing is not supported.";	// Rotate印字は出来ません
}
