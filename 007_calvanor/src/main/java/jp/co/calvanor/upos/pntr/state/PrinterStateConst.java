/*
 * Gathers the integer codes the printer-state code works with: power, error, paper, ink, power
 * supply, battery, label, slip and check modes, form events, notify flags, extended errors, event
 * types, ink cartridge indexes and power reporting levels. As interface fields they are all
 * implicitly public, static and final, so a class that implements the interface can use them
 * unqualified. Numbers repeat across groups, for example 0 means OK, false, ready, no error, paper
 * OK and full battery. A value is therefore only meaningful together with the group it was read
 * from. Many PTR_STATE_ codes have an _EX_ twin with the same number, so either name can be used
 * for the same condition.
 */
package jp.co.calvanor.upos.pntr.state;

public interface PrinterStateConst
{
	// Printer State Values.
	final static int	PTR_STATE_UNKNOWN				= -1;
	
	// OK/Error Values.
	final static int	PTR_STATE_OK					= 0;
	
	/**
	 * FALSE shares 0 with OK and TRUE is 1, so these read as a C-style boolean.
	 */
	final static int	PTR_STATE_FALSE					= 0;
	final static int	PTR_STATE_TRUE					= 1;

	// Power State Values.
	final static int	PTR_STATE_POWER_READY			= 0;
	/**
	 * Power codes sit in the 2000s while READY stays 0, so a zero reading counts as ready.
	 */
	final static int	PTR_STATE_POWER_ONLINE			= 2001;
	final static int	PTR_STATE_POWER_OFF				= 2002;
	final static int	EPSON_EX_POWER_OFF				= 2002;
	// Service Reqest
	final static int	EPSON_EX_FAILURE				= 111;

	final static int	PTR_STATE_POWER_OFFLINE			= 2003;
	final static int	EPSON_EX_POWER_OFFLINE			= 2003;
	final static int	PTR_STATE_POWER_OFF_OFFLINE		= 2004;
	final static int	EPSON_EX_POWER_OFF_OFFLINE		= 2004;

	/**
	 * POWER_ON is 1, outside the 200x range, so it can't be mistaken for any power code above.
	 */
	final static int	PTR_STATE_POWER_ON				= 1;

	// Error State Values.
	final static int 	PTR_STATE_ERROR_NONE			= 0;
	/**
	 * Error codes occupy 5001-5004, each with an _EX_ twin of equal value, so a switch statement
	 * cannot list both names of a pair as case labels without a duplicate-label compile error.
	 */
	final static int 	PTR_STATE_ERROR_CUTTER			= 5002;
	final static int 	EPSON_EX_ERROR_CUTTER			= 5002;	
	final static int 	PTR_STATE_ERROR_MECHANICAL		= 5003;
	final static int 	EPSON_EX_ERROR_MECHANICAL		= 5003;
	final static int 	PTR_STATE_ERROR_AUTO_RECOVERABLE= 5004;
	final static int 	EPSON_EX_ERROR_AUTO_RECOVERABLE	= 5004;
	final static int 	PTR_STATE_ERROR_UNRECOVERABLE	= 5001;
	final static int 	EPSON_EX_ERROR_UNRECOVERABLE	= 5001;

	// Paper Presence Values.
	final static int	PTR_STATE_PAPER_OK				= 0;
	final static int	PTR_STATE_PAPER_NEAR_END		= 1;
	final static int	PTR_STATE_PAPER_EMPTY			= 2;
	// Pause State
	final static int	EPSON_EX_JRN_EMPTY				= 202;
	final static int	EPSON_EX_REC_EMPTY				= 203;

	final static int	EPSON_EX_SLP_EMPTY				= 204;

	// Ink Cartridge State Values.
	final static int	PTR_STATE_INK_CARTRIDGE_OK				= 0;
	/**
	 * General ink states use 1011-1014, with 0 meaning OK.
	 */
	final static int	PTR_STATE_INK_CARTRIDGE_NEAR_END		= 1011;
	final static int	PTR_STATE_INK_CARTRIDGE_CLEANING		= 1012;
	/**
	 * Per-station ink codes come in blocks of three, ordered removed, empty, cleaning: journal
	 * 208-210, receipt 211-213, slip 214-216. So the receipt empty code 212 is the journal empty
	 * code 209 plus 3.
	 */
	final static int	EPSON_EX_JRN_HEAD_CLEANING				= 210;
	final static int	EPSON_EX_REC_HEAD_CLEANING				= 213;
	final static int	EPSON_EX_SLP_HEAD_CLEANING				= 216;
	
	final static int	PTR_STATE_INK_CARTRIDGE_EMPTY			= 1013;
	final static int	EPSON_EX_JRN_CARTRIDGE_EMPTY			= 209;
	final static int	EPSON_EX_REC_CARTRIDGE_EMPTY			= 212;
	final static int	EPSON_EX_SLP_CARTRIDGE_EMPTY			= 215;
	
	final static int	PTR_STATE_INK_CARTRIDGE_REMOVE			= 1014;
	final static int	EPSON_EX_JRN_CARTRIDGE_REMOVED			= 208;
	final static int	EPSON_EX_REC_CARTRIDGE_REMOVED			= 211;
	final static int	EPSON_EX_SLP_CARTRIDGE_REMOVED			= 214;

	// Power Supply State Values.
	final static int	PTR_STATE_POWER_SUPPLY_AC				= 1015;
	final static int	PTR_STATE_POWER_SUPPLY_BATTERY			= 1016;

	// Battery State Values.
	final static int	PTR_STATE_BATTERY_FULL					= 0;
	/**
	 * Battery, label, button and peeler states continue the 1000s series without gaps from 1017 to
	 * 1027, after the power supply codes 1015 and 1016.
	 */
	final static int	PTR_STATE_BATTERY_MIDDLE				= 1017;
	final static int	PTR_STATE_BATTERY_NEAR_EMPTY			= 1018;
	final static int	PTR_STATE_BATTERY_CLOSE_EMPTY			= 1019;
	final static int	PTR_STATE_BATTERY_REMOVED				= 1020;
	final static int	PTR_STATE_BATTERY_MOUNTED				= 1021;
	final static int	PTR_STATE_LABEL_JAM						= 1022;
	final static int	EPSON_EX_STATE_LABEL_JAM				= 1022;
	final static int	PTR_STATE_LABEL_REMOVAL					= 1023;
	final static int	EPSON_EX_STATE_LABEL_REMOVAL			= 1023;
	final static int	PTR_STATE_BUTTON_OPERATION				= 1024;
	final static int	EPSON_EX_STATE_BUTTON_OPERATION			= 1024;
	final static int	PTR_STATE_PEELER_OK						= 1025;
	final static int	PTR_STATE_PEELER_EMPTY					= 1026;
	final static int	PTR_STATE_LABEL_REMOVE_BUTTON			= 1027;

	// Slip Selection Mode
	final static int	PTR_STATE_UNKNOWN_MODE					= -1;
	/**
	 * Modes group by tens: 1100s general, 1110s slip, 1120s MICR, 1130s check; UNKNOWN_MODE reuses
	 * -1, the same number as PTR_STATE_UNKNOWN.
	 */
	final static int	PTR_STATE_UNSELECTED_MODE				= 1100;
	final static int	PTR_STATE_ANOTHER_MODE					= 1101;
	final static int	PTR_STATE_SLIP_WAIT_INSERTION_MODE		= 1110;
	final static int	PTR_STATE_SLIP_INSERTED_MODE			= 1111;
	final static int	PTR_STATE_SLIP_LOADING_MODE				= 1112;
	final static int	PTR_STATE_SLIP_SELECTED_MODE			= 1113;
	final static int	PTR_STATE_SLIP_EJECT_MODE				= 1114;
	final static int	PTR_STATE_SLIP_WAITING_REMOVAL_MODE		= 1115;
	final static int	PTR_STATE_SLIP_CHANGING_SIDE_MODE		= 1116;
	final static int	PTR_STATE_MICR_WAIT_INSERTION_MODE		= 1120;
	final static int	PTR_STATE_MICR_INSERTED_MODE			= 1121;
	final static int	PTR_STATE_MICR_INITIALIZE_MODE			= 1122;
	final static int	PTR_STATE_MICR_SELECTED_MODE			= 1123;
	final static int	PTR_STATE_MICR_VALIDATE_PRINT_MODE		= 1124;
	final static int	PTR_STATE_MICR_EJECT_MODE				= 1125;
	final static int	PTR_STATE_MICR_WAITING_REMOVAL_MODE		= 1126;
	final static int	PTR_STATE_CHECK_WAIT_INSERTION_MODE		= 1130;
	final static int	PTR_STATE_CHECK_INSERTED_MODE			= 1131;
	final static int	PTR_STATE_CHECK_SELECTED_MODE			= 1132;
	final static int	PTR_STATE_CHECK_PRESCAN_MODE			= 1133;
	final static int	PTR_STATE_CHECK_EJECT_MODE				= 1134;
	final static int	PTR_STATE_CHECK_WAITING_REMOVAL_MODE	= 1135;

	// Slip Selection Sensor State.
	final static int	PTR_STATE_SLIP_SIDE1		= 1;
	/**
	 * Slip sensor values run 1-5 with no zero, so 0 never names a sensor state in this group.
	 */
	final static int	PTR_STATE_SLIP_SIDE2		= 2;
	final static int	PTR_STATE_SLIP_PAPER_EMPTY	= 3;
	final static int	PTR_STATE_SLIP_NO_SENSOR	= 4;
	final static int	PTR_STATE_SLIP_PAPER_PULLOUT= 5;
	
	// CheckScanner selected mode
	final static int	PTR_STATE_CHECK_CHECK_MODE	= 1;
	final static int	PTR_STATE_CHECK_CARD_MODE	= 2;

	// Status Changed Direction for FormState Event
	final static int	PTR_STATE_FORM_BEGIN_INSERTION	= 1;
	/**
	 * Form event directions run 1-6; like the check scanner modes above, they start at 1.
	 */
	final static int	PTR_STATE_FORM_END_INSERTION	= 2;
	final static int	PTR_STATE_FORM_BEGIN_REMOVAL	= 3;
	final static int	PTR_STATE_FORM_END_REMOVAL		= 4;
	final static int	PTR_STATE_FORM_CHANGE_PRINT_SIDE= 5;
	final static int	PTR_STATE_FORM_SET_BITMAP		= 6;	
	
	// Status Update Values
	final static int	PTR_STATE_NOTIFY_NONE			= 0;
	/**
	 * Notify values are single bits, so several can be ORed into one mask and tested with AND:
	 * POWER | PAPER gives 1 | 16 = 17, and 17 & 16 is non-zero, while NONE (0) sets no bit.
	 */
	final static int	PTR_STATE_NOTIFY_POWER			= 1;
	final static int	PTR_STATE_NOTIFY_CARTRIDGE		= 2;
	final static int	PTR_STATE_NOTIFY_BATTERY		= 4;
	final static int	PTR_STATE_NOTIFY_COVER			= 8;
	final static int	PTR_STATE_NOTIFY_PAPER			= 16;
	final static int	PTR_STATE_NOTIFY_SLIP_SIDE		= 32;
	final static int	PTR_STATE_NOTIFY_SLIP_PULLOUT	= 64;
	final static int	PTR_STATE_NOTIFY_ERROR			= 128;
	final static int	PTR_STATE_NOTIFY_LABEL			= 256;

	// Extended Specific Error. approve UPOSErrorCode.
	final static int	EPSON_EX_INVALID_MODE			= 1;
	/**
	 * Extended errors 1-3 and ASB_OFFLINE 0 overlap the small codes of other groups; INIT 5010 and
	 * CLEAR 5011 follow the error block, and 5012 is not assigned here.
	 */
	final static int	EPSON_EX_SLIP_UNPRINTABLE		= 2;
	final static int	EPSON_EX_SLIP_BUSY				= 3;
	final static int	EPSON_EX_ASB_OFFLINE			= 0;
	final static int	EPSON_EX_CLEAR					= 5011;
	final static int	EPSON_EX_INIT					= 5010;

	final static int	EPSON_EX_FIRMWARE_UPDATING		= 5013;
	final static int	EPSON_EX_FIRMWARE_PROCESS		= 5014;

	/**
	 * PECULIAR has the same number as PTR_STATE_UNKNOWN, -1, and UNKNOWN is -2.
	 */
	final static int	EPSON_EX_PECULIAR				= -1;
	final static int	EPSON_EX_UNKNOWN				= -2;
	
	// Defines Of Event Type ( Internal use only )
	final static int	PTR_STATE_EVENT_STATUSUPDATE	= 1;
	/**
	 * Event types are small sequential numbers from 1 to 4.
	 */
	final static int	PTR_STATE_EVENT_SPECIFICS		= 2;
	final static int	PTR_STATE_EVENT_ERROR			= 3;
	final static int	PTR_STATE_EVENT_LABEL	= 4;
	
	// Ink cartridge indexes.
	final static int	PTR_STATE_INK_CARTRIDGE_1ST		= 0x0000;
	/**
	 * Cartridge indexes count from 0, so the ninth cartridge is 0x0008 and MAX, 0x0009, equals the
	 * number of indexes, fitting as an exclusive loop bound or array length.
	 */
	final static int	PTR_STATE_INK_CARTRIDGE_2ND		= 0x0001;
	final static int	PTR_STATE_INK_CARTRIDGE_3RD		= 0x0002;
	final static int	PTR_STATE_INK_CARTRIDGE_4TH		= 0x0003;
	final static int	PTR_STATE_INK_CARTRIDGE_5TH		= 0x0004;
	final static int	PTR_STATE_INK_CARTRIDGE_6TH		= 0x0005;
	final static int	PTR_STATE_INK_CARTRIDGE_7TH		= 0x0006;
	final static int	PTR_STATE_INK_CARTRIDGE_8TH		= 0x0007;
	final static int	PTR_STATE_INK_CARTRIDGE_9TH		= 0x0008;
	final static int	PTR_STATE_INK_CARTRIDGE_MAX		= 0x0009;

	/* Reporting Power Source */
	final static int	PTR_STATE_POWER_REPORTING_NONE		= 0;
	/**
	 * Reporting levels rise from 0 for none to 2 for advanced.
	 */
	final static int	PTR_STATE_POWER_REPORTING_STANDARD	= 1;
	final static int	PTR_STATE_POWER_REPORTING_ADVANCED	= 2;
}
