/*
 * Integer constants shared by the display I/O layer. They cover window IDs, port and connection
 * types, attribute bits, output command flags tested with bit masks in outputToDisplay, and the
 * error types and error codes passed to outputError.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.io;

/**
 * This is constants of DisplayIO.<BR>
 *
 */
public interface DisplayIOConst
{
	/**
     * Window ID used when window number 0 is sent
     */
    public static final int WINDOW_NUMBER_ZERO_ID = 300;
    /**
     * When the target window is DEVICE_ID and it is not the graphic window, outputToDisplay adds
     * no window-select command.
     */
    public static final int DEVICE_ID = 999;

    /**
     * Port Type Define
     */
    public static final int PORT_TYPE_SERIAL = 0;
    public static final int PORT_TYPE_PARALLEL = 1;
    public static final int PORT_TYPE_USB = 2;
    public static final int PORT_TYPE_ETHERNET = 3;
    public static final int PORT_TYPE_KEYBOARD = 4;
    public static final int PORT_TYPE_WIRELESS = 5;
    
    /**
     * Connect type define
     */

    public static final int CONNECT_TYPE_STAND_ALONE = 0;
    public static final int CONNECT_TYPE_PATH_THROUTH = 1;
    public static final int CONNECT_TYPE_Y_TYPE = 2;
    public static final int CONNECT_TYPE_Y_TYPE_OPTION_STAND = 3;
    public static final int CONNECT_TYPE_DIRECT_POS_TERMINAL = 4;
    public static final int CONNECT_TYPE_DIRECT_USB_TERMINAL = 5;

    /**
     * Attribute for displaying string define
     */
    public static final int ATTRIBUTE_BLINK = 0x0001;
    public static final int ATTRIBUTE_REVERSE = 0x0002;

    /**
     * Output command flags
     */
    public static final int COMMAND_NOT_APPEND_SELECT_DEVICE = 0x00010000;
    /**
     * These flags sit above the low attribute-change bits, so both fit in one int.
     * NOT_APPEND_SELECT_DEVICE drops the select-device prefix, and APPEND_INITIALIZE prepends the
     * initialize command and skips the attribute command.
     */
    public static final int COMMAND_APPEND_INITIALIZE = 0x00020000;

    public static final int COMMAND_ATTRIBUTE_USE_INTERNAL = 0x00000100;
    public static final int COMMAND_ATTRIBUTE_NOT_OUTPUT = 0x00008000;

    public static final int COMMAND_ATTRIBUTE_CHANGE_BLINK = 0x00000001;
    public static final int COMMAND_ATTRIBUTE_CHANGE_REVERSE = 0x00000002;
    /**
     * This evaluates to 0x0003, with both change bits set.
     */
    public static final int COMMAND_ATTRIBUTE_CHANGE_ALL = (COMMAND_ATTRIBUTE_CHANGE_BLINK |
															COMMAND_ATTRIBUTE_CHANGE_REVERSE);

    /**
     * Error Type
     */
    public static final int UPOS_ERROR = 100;
    /**
     * The error types start at 100, kept apart from the error codes, which run from 1 to 32.
     */
    public static final int COMMUNICATION_ERROR = 101;
	public static final int PRINTER_ERROR = 102;

    /**
     * Error Code
     */
    public static final int DISPLAY_ERROR_INITIALIZED = 1;
    public static final int DISPLAY_ERROR_NOT_INITIALIZED = 2;
    public static final int DISPLAY_ERROR_BADPORT = 3;
    public static final int DISPLAY_ERROR_OPENED = 4;
    public static final int DISPLAY_ERROR_NOT_OPENED = 5;
    public static final int DISPLAY_ERROR_SEND = 6;
    public static final int DISPLAY_ERROR_TIMEOUT = 7;

	/**
	* Error Code(Control POS Printer)
	*/
	public static final int DISPLAY_ERROR_PRN_CREATE_INSTANCE = 20;
	/**
	 * The codes 20 to 22 cover creating and initializing the POS printer that the display works
	 * through.
	 */
	public static final int DISPLAY_ERROR_PRN_INITIALIZE_FAIL = 21;
	public static final int DISPLAY_ERROR_PRN_INITIALIZE = 22;

	/// "Power off"
	public static final int DISPLAY_ERROR_POWER_OFF = 30;
	/// "Offline"
	public static final int DISPLAY_ERROR_OFFLINE = 31;
	/// "Busy"
	public static final int DISPLAY_ERROR_OFF_OFFLINE = 32;
}
