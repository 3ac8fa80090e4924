package jp.co.calvanor.upos.pntr.cmd;

/**
 * <p>Printer command constant</p>
 */
public interface PrinterCommandConst
{
	// -------------------------------------------------
	//  Marker definition 
	// -------------------------------------------------
	/**
	 * command print mode Single-byte space treatment .
	 */
	public static final int PTR_CMD_PRINTMODE_RIGHT_SPACE	= 0;
	/**
	 * command print mode Single-byte space treatment A.
	 */
	public static final int PTR_CMD_PRINTMODE_RIGHT_ZERO		= 1;
	/**
	 * command print mode Single-byte space treatment C.
	 */
	public static final int PTR_CMD_PRINTMODE_LEFT_SPACE		= 2;
	/**
	 * command direction X.
	 */
	public static final int PTR_CMD_DIRECTION_X		= 0;
	/**
	 * command direction Y.
	 */
	public static final int PTR_CMD_DIRECTION_Y		= 1;
	/**
	 * command font dot.
	 */
	public static final int PTR_CMD_FONT_DOT		= 0;
	/**
	 * command font half dot.
	 */
	public static final int PTR_CMD_FONT_HALFDOT	= 1;
	/**
	 * command pagemode normal dot.
	 */
	public static final int PTR_CMD_PAGEMODE_NORMAL_DOT		= 0;
	/**
	 * command pagemode half dot.
	 */
	public static final int PTR_CMD_PAGEMODE_HALFDOT	= 1;
	/**
	 * Logo print position Logo none .
	 */
	public static final int PTR_CMD_LOGO_NONE	= 0;
	/**
	 * Logo-print flag Logo Top .
	 */
	public static final int PTR_CMD_LOGO_TOP	= 1;
	/**
	 * Logo-print flag Logo bottom .
	 */
	public static final int PTR_CMD_LOGO_BOTTOM	= 2;

	/**
	 * Printer type to Printer.
	 */
	public static final int PTR_CMD_STATUS_PRINTER = 1;
	/**
	 * Printer type to Offline.
	 */
	public static final int PTR_CMD_STATUS_OFFLINE = 2;
	/**
	 * Printer type to Error. 
	 */
	public static final int PTR_CMD_STATUS_ERROR   = 3;
	/**
	 * Printer type to Paper. 
	 */
	public static final int PTR_CMD_STATUS_PAPER   = 4;
	/**
	 * Printer type to Slip. 
	 */
	public static final int PTR_CMD_STATUS_SLIP   = 5;
	/**
	 * Printer type to Validation. 
	 */
	public static final int PTR_CMD_STATUS_VALIDATION  = 6;

	/**
	 * cutter None .
	 */
	public static final int PTR_CMD_CUTTER_NONE          = 0x00;
	/**
	 * cutter Full. 
	 */
	public static final int PTR_CMD_CUTTER_FULL          = 0x10;
	/**
	 * cutter One point partial. 
	 */
	public static final int PTR_CMD_CUTTER_1POINT        = 0x20;
	/**
	 * cutter Three point partial. 
	 */
	public static final int PTR_CMD_CUTTER_3POINT        = 0x40;

	/**
	 * LED OFF. 
	 */
	public static final int PTR_CMD_LED_OFF              = 0x0;
	/**
	 * LED BLINK. 
	 */
	public static final int PTR_CMD_LED_BLINK            = 0x1;
	/**
	 * LED ON. 
	 */
	public static final int PTR_CMD_LED_ON               = 0x2;

	/**
	 * Head type serial impact. 
	 */
	public static final int PTR_CMD_HEAD_SERIAL_IMPACT  = 0x1;
	/**
	 * Head type shuttle impact. 
	 */
	public static final int PTR_CMD_HEAD_SHUTTLE_IMPACT = 0x2;
	/**
	 * Head Type Line thermal. 
	 */
	public static final int PTR_CMD_HEAD_LINE_THERMAL   = 0x3;
	/**
	 * Head Type Ink jet. 
	 */
	public static final int PTR_CMD_HEAD_INK_JET        = 0x4;

}
