package jp.co.calvanor.upos.core.v1_14_0001m.disp.io;

/**
 * The interface to consist of the constant for an output.
 */
public interface DisplayIOConst
{
	// The window number for a zero axial coordinates.
	// Only the information to check is used, and it is not used as an actual value.
	int WINDOW_NUMBER_ZERO_ID				= 300;

	int DEVICE_ID							= 999;				// This value is a dummy.

	// Port Type
	int PORT_TYPE_SERIAL					= 0x0000;
	/**
	 * These match the numbering given on the port type field of DisplayPortStruct.
	 */
	int PORT_TYPE_PARALLEL					= 0x0001;
	int PORT_TYPE_USB						= 0x0002;
	int PORT_TYPE_ETHERNET					= 0x0003;
	int PORT_TYPE_KEYBOARD					= 0x0004;
	int PORT_TYPE_WIRELESS					= 0x0005;

	// Connect Type
	int CONNECT_TYPE_STAND_ALONE			= 0x0000;
	/**
	 * These match the numbering given on the connection type field of DisplayPortStruct.
	 */
	int CONNECT_TYPE_PATH_THROUTH			= 0x0001;
	int CONNECT_TYPE_Y_TYPE					= 0x0002;
	int CONNECT_TYPE_Y_TYPE_OPTION_STAND	= 0x0003;
	int CONNECT_TYPE_DIRECT_POS_TERMINAL	= 0x0004;

	// The attribute which can be output.
	int ATTRIBUTE_BLINK						= 0x0001;
	int ATTRIBUTE_REVERSE					= 0x0002;

	// Not selects the device.
	int COMMAND_NOT_APPEND_SELECT_DEVICE	= 0x00010000;
	// Initializes the display.
	int COMMAND_APPEND_INITIALIZE			= 0x00020000;
	// Adds a field data attribute.
	int COMMAND_ATTRIBUTE_USE_INTERNAL		= 0x00000100;
	// The command attribute which is not output.
	int COMMAND_ATTRIBUTE_NOT_OUTPUT		= 0x00008000;
	// The display attribute to change.
	int COMMAND_ATTRIBUTE_CHANGE_BLINK		= 0x00000001;	// Blinking
	/**
	 * Blink and reverse use bits 0 and 1, so CHANGE_ALL is 0x0003. The other command flags use
	 * bits 8, 15, 16 and 17, so all of them fit in one int without overlap.
	 */
	int COMMAND_ATTRIBUTE_CHANGE_REVERSE	= 0x00000002;	// Reverse display
	// All attributes
	int COMMAND_ATTRIBUTE_CHANGE_ALL		= COMMAND_ATTRIBUTE_CHANGE_BLINK |
												COMMAND_ATTRIBUTE_CHANGE_REVERSE;
	/*
	 * The error code.
	 */
	// UPOS error
	int	 UPOS_ERROR							= 100;
	// Communication error
	int COMMUNICATION_ERROR					= 101;
	// Printer error
	int PRINTER_ERROR						= 102;

	/**
	 * The display error codes fall in the ranges 1-7, 20-22 and 30-32, so none of them collides
	 * with the 100-102 codes above.
	 */
	int DISPLAY_ERROR_INITIALIZED					= 1;
	int DISPLAY_ERROR_NOT_INITIALIZED				= 2;
	int DISPLAY_ERROR_BADPORT						= 3;
	int DISPLAY_ERROR_OPENED						= 4;
	int DISPLAY_ERROR_NOT_OPENED					= 5;
	int DISPLAY_ERROR_SEND							= 6;
	int DISPLAY_ERROR_TIMEOUT						= 7;

	// Printer error
	int DISPLAY_ERROR_PRN_CREATE_INSTANCE			= 20;
	int DISPLAY_ERROR_PRN_INITIALIZE_FAIL			= 21;
	int DISPLAY_ERROR_PRN_INITIALIZE				= 22;

	int DISPLAY_ERROR_POWER_OFF					= 30;
	int DISPLAY_ERROR_OFFLINE						= 31;
	int DISPLAY_ERROR_OFF_OFFLINE					= 32;
}
