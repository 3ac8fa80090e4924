/*
 * Holds a fixed set of English message strings for printer command failures, in four kinds. The
 * first kind is content that sticks out of the print area: print data, bitmap width or height, and
 * bar code width or height. The second is a feature or setting a command does not support, and the
 * third is malformed embedded input: data shorter than its stated length, an attribute outside the
 * specification, or a sequence that is not an escape sequence. The last is a rotation mode that is
 * not sideways print mode, in general, for bitmaps or for bar codes.
 */
package jp.co.calvanor.upos.pntr.cmd;

/**
 * The interface declares no methods, so a class implementing it only gains these names
 * unqualified. As compile-time String constants, the values are inlined into each class that reads
 * them, so a changed text reaches that class only after it is recompiled. No two constants share a
 * value, so a message's text alone tells which constant was used, and none has placeholders to
 * fill.
 */
public interface PrinterCommandErrorStringConst {

	/** 印字領域内に収まっていない場合のエラー文字列(印字データ).*/
	public static final String ERROR_STR_CMD_OVER_HEIGHT = "The print data is sticking out of the valid print area.";

	/** 印字領域内に収まっていない場合のエラー文字列(ビットマップ幅はみ出し).*/
	public static final String ERROR_STR_CMD_BM_OVER_WIDTH = "The bitmap width is sticking out from the valid print area.";

	/** 印字領域内に収まっていない場合のエラー文字列(ビットマップ高さはみ出し).*/
	public static final String ERROR_STR_CMD_BM_OVER_HEIGHT = "The bitmap height is sticking out from the valid print area.";

	/** 印字領域内に収まっていない場合のエラー文字列(バーコード幅はみ出し).*/
	public static final String ERROR_STR_CMD_BC_OVER_WIDTH = "The bar code width is sticking out from the valid print area.";

	/** 印字領域内に収まっていない場合のエラー文字列(バーコード高さはみ出し).*/
	public static final String ERROR_STR_CMD_BC_OVER_HEIGHT = "The bar code height is sticking out from the valid print area.";

	/** CR非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_CR = "CR is not supported.";

	/** 拡印設定非対応の場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_STAMP = "Stamp is not supported.";

	/** 濃印設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_BOLD = "Bold is not supported.";

	/** 斜体設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_ITALIC = "Italic is not supported.";

	/** 反転印字設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_REVERSE_VIDEO = "Reverse video is not supported.";

	/** 下付設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_SUBSCRIPT = "Subscript is not supported.";

	/** 上付設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_SUPERSCRIPT = "Superscript is not supported.";

	/** 中央寄せ設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_CENTER = "Center is not supported.";

	/** 右寄せ設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_RIGHT = "Right is not supported.";

	/** Alignment Commandに対応したコマンド以外を使用した場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_ALIGNMENT = "Alignment Command is not supported.";

	/** カットコマンド非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_CUT = "Cut is not supported.";

	/** カット率コマンド非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_PERCENTAGE = "Percentage of cut is not supported.";

	/** ビットマップ印字コマンド非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_BITMAP_PRINT = "Bitmap print is not supported.";

	/** ビットマップ番号指定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_BITMAP_NUMBER = "Bitmap number is not supported.";

	/** 紙送りコマンド非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED = "Feed is not supported.";

	/** 紙送り量非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED_VALUE = "Feed value is not supported.";

	/** 逆方向紙送りコマンド非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED_REVERSE = "Feed reverse is not supported.";

	/** 埋め込まれているデータ長が指定長に満たない場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_INVALID_DATA_LENGTH = "Embedded data length is shorter than specified length.";

	/** フォント設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FONT_SET = "Font set is not supported.";

	/** 下線設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_UNDERLINE = "Underline is not supported.";

	/** 下線値非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_UNDERLINE_THICKNESS = "Underline thickness value is not supported.";

	/** 該当カラーが非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_COLOR = "This color is not supported.";

	/** 網掛け設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_SHADING = "Shading is not supported.";

	/** ESCシーケンスではない場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_ESC_SEQUENCE = "It is not escape sequence.";

	/** フォントサイズ設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FONTSIZE = "Font size is not supported.";

	/** フルカラー設定非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FULLCOLOR = "Full color is not supported.";

	/** バーコード印字コマンド非対応コマンドの場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_SUPPORT_BC_PRINT = "Barcode print is not supported.";

	/** 埋め込むデータの属性が、規定した属性以外の場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_INVALID_ATTRIBUTE =
			"Embedded attribute is invalid. It does not match the attribute specification.";

	/** 90°回転モードでない場合のエラー文字列.*/
	public static final String ERROR_STR_CMD_NOT_ROTATE90_MODE =
			"The rotation mode is not sideway print mode.";
	/** 90°回転モードでない場合のエラー文字列(ビットマップ).*/
	public static final String ERROR_STR_CMD_BM_NOT_ROTATE90_MODE =
			"The bit mat rotation mode is not sideway print mode.";
	/** 90°回転モードでない場合のエラー文字列(バーコード).*/
	public static final String ERROR_STR_CMD_BC_NOT_ROTATE90_MODE =
				"The bar code rotation mode is not sideway print mode.";
}
