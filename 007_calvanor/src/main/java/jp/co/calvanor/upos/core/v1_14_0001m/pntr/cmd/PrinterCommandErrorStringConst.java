/*
 * Holds English message texts for failures met while building printer commands. They cover
 * sideways-rotation mode checks, print data, bitmaps or bar codes exceeding the print area, and
 * many "is not supported" messages grouped by feature. Interface fields are implicitly public,
 * static and final, so a class that implements this interface can use the names unqualified.
 * PrinterCommandException in this package takes a message string alongside its error code, so
 * these texts can be passed to it.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

/***
 * PrinterCommandエラーメッセージ文字列リソース<BR>
 */
public interface PrinterCommandErrorStringConst{
    //////////////////////////////////////////////////////////////////////
    ///                  コマンド作成時のエラー
    //////////////////////////////////////////////////////////////////////
    /***回転モードでない場合 */
    public static final String ERROR_STR_CMD_NOT_ROTATE90_MODE			= "The rotation mode is not sideway print mode.";
    /***回転不可能なビットマップ */
    public static final String ERROR_STR_CMD_BM_NOT_ROTATE90_MODE		= "The bit mat rotation mode is not sideway print mode.";
    /***回転不可能なバーコード */
    public static final String ERROR_STR_CMD_BC_NOT_ROTATE90_MODE		= "The bar code rotation mode is not sideway print mode.";
    /***印字有効範囲の高さをオーバーした場合 */
    public static final String ERROR_STR_CMD_OVER_HEIGHT				= "The print data is sticking out of the valid print area.";
    /***ビットマップの幅が印字有効範囲をオーバーした場合 */
    public static final String ERROR_STR_CMD_BM_OVER_WIDTH				= "The bitmap width is sticking out from the valid print area.";
    /***ビットマップの高さが印字有効範囲の高さを超えた場合 */
    public static final String ERROR_STR_CMD_BM_OVER_HEIGHT				= "The bitmap height is sticking out from the valid print area.";
    /***バーコードの幅が印字有効範囲をオーバーした場合 */
    public static final String ERROR_STR_CMD_BC_OVER_WIDTH				= "The bar code width is sticking out from the valid print area.";
    /***バーコードの高さが印字有効範囲の高さを超えた場合 */
    public static final String ERROR_STR_CMD_BC_OVER_HEIGHT				= "The bar code height is sticking out from the valid print area.";

    // 帳票制御
    /***「CR」はサポートされていない機能である */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_CR				= "CR is not supported.";
    /***「Stamp」はサポートされていない機能である */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_STAMP			= "Stamp is not supported.";
    // 文字属性設定関係
    public static final String ERROR_STR_CMD_NOT_SUPPORT_BOLD			= "Bold is not supported.";
    /**
     * Message for an italic print request the station cannot carry out; like the bold entry above
     * it, it reports a character attribute.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_ITALIC			= "Italic is not supported.";
    /**
     * Reverse-video message. The capability struct in this package keeps a per-station
     * reverse-video flag with the same meaning.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_REVERSE_VIDEO	= "Reverse video is not supported.";
    /**
     * Subscript and the following superscript message form a pair for the two raised or lowered
     * character positions.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_SUBSCRIPT		= "Subscript is not supported.";
    public static final String ERROR_STR_CMD_NOT_SUPPORT_SUPERSCRIPT	= "Superscript is not supported.";

    // アライメント系
    public static final String ERROR_STR_CMD_NOT_SUPPORT_CENTER			= "Center is not supported.";
    /**
     * Right-alignment message, the counterpart of the center message just above it.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_RIGHT			= "Right is not supported.";
    /**
     * Broader than the center and right entries, this covers an alignment command as a whole
     * rather than one direction.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_ALIGNMENT		= "Alignment Command is not supported.";

    // カッタ系
    public static final String ERROR_STR_CMD_NOT_SUPPORT_CUT			= "Cut is not supported.";
    /**
     * Separates an unsupported cut percentage from the plain "Cut is not supported" case above.
     * The cutter creators in this package take that percentage as an int.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_PERCENTAGE		= "Percentage of cut is not supported.";

    // ビットマップ系
    public static final String ERROR_STR_CMD_NOT_SUPPORT_BITMAP_PRINT	= "Bitmap print is not supported.";
    /**
     * Covers an unsupported bitmap number, as distinct from bitmap printing itself, which the line
     * above reports.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_BITMAP_NUMBER	= "Bitmap number is not supported.";

    // 送り系
    public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED			= "Feed is not supported.";
    /**
     * Feed-amount message, distinct from the feed operation itself and from reverse feeding.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED_VALUE		= "Feed value is not supported.";
    /**
     * Reverse-feed message. The capability struct keeps a per-station maximum reverse feed for the
     * same feature.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED_REVERSE	= "Feed reverse is not supported.";

    // 長さ系
    public static final String ERROR_STR_CMD_INVALID_DATA_LENGTH		= "Embedded data length is shorter than specified length.";

    // その他いろいろ
    public static final String ERROR_STR_CMD_NOT_SUPPORT_FONT_SET		= "Font set is not supported.";
    /**
     * Underline as a whole, as against the thickness value in the next entry.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_UNDERLINE		= "Underline is not supported.";
    /**
     * Thickness-value message. The capability struct keeps a per-station maximum underline
     * thickness for it.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_UNDERLINE_THICKNESS = "Underline thickness value is not supported.";
    /**
     * Refers to a single requested colour, while full colour has its own entry below.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_COLOR			= "This color is not supported.";

    /**
     * Shading message. The capability struct keeps a per-station shading flag for it.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_SHADING		= "Shading is not supported.";
    /**
     * Reports input that is not an escape sequence at all, rather than a feature the device lacks.
     */
    public static final String ERROR_STR_CMD_NOT_ESC_SEQUENCE			= "It is not escape sequence.";
    /**
     * Font-size message. The capability struct keeps per-station maximum height and width
     * multiples for it.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_FONTSIZE		= "Font size is not supported.";

    /**
     * Full-colour printing, as against the single-colour message above.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_FULLCOLOR		= "Full color is not supported.";

    /**
     * Bar-code printing as a whole, unlike the width and height messages at the top of the
     * interface.
     */
    public static final String ERROR_STR_CMD_NOT_SUPPORT_BC_PRINT		= "Barcode print is not supported.";

    //Attributeチェック用
    public static final String ERROR_STR_CMD_INVALID_ATTRIBUTE			= "Embedded attribute is invalid. It does not match the attribute specification.";

    //罫線対応用
    public static final String ERROR_STR_CMD_NOT_SUPPORT_RULED_LINE 	= "Ruled line is not supported.";

    //打消し線対応用
    public static final String ERROR_STR_CMD_NOT_SUPPORT_STRIKE_THROUGH	= "Strike through, is not supported.";
}
