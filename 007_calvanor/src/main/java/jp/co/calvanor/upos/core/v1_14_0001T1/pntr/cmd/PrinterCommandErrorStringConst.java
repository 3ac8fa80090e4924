package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

/**
 * Fixed English message texts for command errors. They are compile-time constants, so code
 * compiled against them holds its own copy of each text, and an edit here shows up there only
 * after it is rebuilt.
 */
public interface PrinterCommandErrorStringConst {



	//<エラーメッセージ文字列>
	public static final String ERROR_STR_CMD_NOT_ROTATE90_MODE="The rotation mode is not sideway print mode.";
	public static final String ERROR_STR_CMD_BM_NOT_ROTATE90_MODE="The bit mat rotation mode is not sideway print mode.";
	public static final String ERROR_STR_CMD_BC_NOT_ROTATE90_MODE="The bar code rotation mode is not sideway print mode.";
	/**
	 * This covers print data in general. The bitmap (BM) and bar code (BC) texts below split the
	 * same overrun into width and height.
	 */
	public static final String ERROR_STR_CMD_OVER_HEIGHT="The print data is sticking out of the valid print area.";
	public static final String ERROR_STR_CMD_BM_OVER_WIDTH="The bitmap width is sticking out from the valid print area.";
	public static final String ERROR_STR_CMD_BM_OVER_HEIGHT="The bitmap height is sticking out from the valid print area.";
	public static final String ERROR_STR_CMD_BC_OVER_WIDTH="The bar code width is sticking out from the valid print area.";
	public static final String ERROR_STR_CMD_BC_OVER_HEIGHT="The bar code height is sticking out from the valid print area.";

	/**
	 * The texts from here on follow the form "<feature> is not supported.", apart from the few
	 * that describe invalid input instead.
	 */
	public static final String ERROR_STR_CMD_NOT_SUPPORT_CR="CR is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_STAMP="Stamp is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_BOLD="Bold is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_ITALIC="Italic is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_REVERSE_VIDEO="Reverse video is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_SUBSCRIPT="Subscript is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_SUPERSCRIPT="Superscript is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_CENTER="Center is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_RIGHT="Right is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_ALIGNMENT="Alignment Command is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_CUT="Cut is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_PERCENTAGE="Percentage of cut is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_BITMAP_PRINT="Bitmap print is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_BITMAP_NUMBER="Bitmap number is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED="Feed is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED_VALUE="Feed value is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FEED_REVERSE="Feed reverse is not supported.";
	/**
	 * This reports embedded data shorter than its declared length, not a missing feature.
	 */
	public static final String ERROR_STR_CMD_INVALID_DATA_LENGTH="Embedded data length is shorter than specified length.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_FONT_SET="Font set is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_UNDERLINE="Underline is not supported.";
	public static final String ERROR_STR_CMD_NOT_SUPPORT_UNDERLINE_THICKNESS="Underline thickness value is not supported.";

	public static final String	ERROR_STR_CMD_NOT_SUPPORT_COLOR="This color is not supported.";
	public static final String	ERROR_STR_CMD_NOT_SUPPORT_SHADING="Shading is not supported.";
	/**
	 * Like INVALID_ATTRIBUTE below, this describes malformed input rather than a missing device
	 * feature.
	 */
	public static final String	ERROR_STR_CMD_NOT_ESC_SEQUENCE="It is not escape sequence.";
	public static final String	ERROR_STR_CMD_NOT_SUPPORT_FONTSIZE="Font size is not supported.";
	public static final String	ERROR_STR_CMD_NOT_SUPPORT_FULLCOLOR="Full color is not supported.";
	public static final String	ERROR_STR_CMD_NOT_SUPPORT_BC_PRINT="Barcode print is not supported.";
	public static final String	ERROR_STR_CMD_INVALID_ATTRIBUTE="Embedded attribute is invalid. It does not match the attribute specification.";
	public static final String	ERROR_STR_CMD_NOT_SUPPORT_RULED_LINE="Ruled line is not supported.";
	public static final String	ERROR_STR_CMD_NOT_SUPPORT_STRIKE_THROUGH="Strike through, is not supported.";


}
