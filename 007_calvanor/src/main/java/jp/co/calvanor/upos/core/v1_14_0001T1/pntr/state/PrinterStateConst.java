package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

/**
 * This is the PrinterState class constants.
 */
public interface PrinterStateConst {

	// PrinterInfo
	/**
	 * The value that indicates it is unknown
	 */
	int PTR_STATE_UNKNOWN                   = -1;

	// Printer State
	/** The value that indicates the normal state */
	int PTR_STATE_OK                          = 0;
	/** false */
	int PTR_STATE_FALSE                       = 0;
	/** true */
	int PTR_STATE_TRUE                        = 1;

	/** The value that indicates the normal power state */
	int PTR_STATE_POWER_READY		= 0;

	/** The value that indicates that the power is on and on-line */
	int PTR_STATE_POWER_ONLINE                = 2001;
	/** The value that indicates that the power is off */
	int PTR_STATE_POWER_OFF                   = 2002;
	/** Power Off */
	int EPSON_EX_POWER_OFF					= 2002;
	/** Failure */
	int EPSON_EX_FAILURE					= 111;
	/** The value that indicates that the printer is off-line */
	int PTR_STATE_POWER_OFFLINE               = 2003;
	/** Off Line */
	int EPSON_EX_POWER_OFFLINE				= 2003;
	/** The value that indicates that the power is off or the printer is off-line. */
	int PTR_STATE_POWER_OFF_OFFLINE           = 2004;
	/** Power Off and Off Line */
	int EPSON_EX_POWER_OFF_OFFLINE			= 2004;
	/** The value that indicates that the power is on */
	int PTR_STATE_POWER_ON                    = 1;

	// ErrorType
	/** The minimum value that indicates there is no error */
	int PTR_STATE_ERROR_NONE                = 0;
	/** Cutter Error */
	int PTR_STATE_ERROR_CUTTER              = 5002;
	/** Cutter Error */
	int EPSON_EX_ERROR_CUTTER				= 5002;
	/** A mechanical error has occurred. */
	int PTR_STATE_ERROR_MECHANICAL          = 5003;
	/** A mechanical error has occurred. */
	int EPSON_EX_ERROR_MECHANICAL			= 5003;
	/** A recoverable error has occurred. */
	int PTR_STATE_ERROR_AUTO_RECOVERABLE    = 5004;
	/** A recoverable error has occurred. */
	int EPSON_EX_ERROR_AUTO_RECOVERABLE		= 5004;
	/** An unrecoverable error has occurred. */
	int PTR_STATE_ERROR_UNRECOVERABLE       = 5001;
	/** An unrecoverable error has occurred. */
	int EPSON_EX_ERROR_UNRECOVERABLE		= 5001;

	// PaperState
	/** The value that indicates is normal paper state */
	int PTR_STATE_PAPER_OK                    = 0;
	/** The value that indicates is almost end paper */
	int PTR_STATE_PAPER_NEAR_END              = 1;
	/** The value that indicates is end paper */
	int PTR_STATE_PAPER_EMPTY                 = 2;
	/** Out of Journal paper */
	int EPSON_EX_JRN_EMPTY					= 202;
	/** Out of Receipt paper */
	int EPSON_EX_REC_EMPTY					= 203;
	/** Out of Slip paper */
	int EPSON_EX_SLP_EMPTY					= 204;

	// InkCartridgeState
	/** Normal state. The value of ParameterArray:0 */
	int PTR_STATE_INK_CARTRIDGE_OK                    = 0;
	/** Ink near end. The value of ParameterArray:0 */
	int PTR_STATE_INK_CARTRIDGE_NEAR_END              = 1011;
	/** Ink head cleaning. The value of ParameterArray:0 */
	int PTR_STATE_INK_CARTRIDGE_CLEANING              = 1012;
	/** Ink cartridge wear out. The value of ParameterArray:0 */
	int PTR_STATE_INK_CARTRIDGE_EMPTY                 = 1013;
	/** Ink cartridge is not mounted. The value of ParameterArray:0 */
	int PTR_STATE_INK_CARTRIDGE_REMOVE                = 1014;

	/** Journal Ink head cleaning. */
	int EPSON_EX_JRN_HEAD_CLEANING					=	210;
	/** Journal Ink cartridge empty. */
	int EPSON_EX_JRN_CARTRIDGE_EMPTY				=	209;
	/** Journal Ink cartridge removed. */
	int EPSON_EX_JRN_CARTRIDGE_REMOVED				=	208;
	/** Receipt Ink head cleaning. */
	int EPSON_EX_REC_HEAD_CLEANING					=	213;
	/** Receipt Ink cartridge empty. */
	int EPSON_EX_REC_CARTRIDGE_EMPTY				=	212;
	/** Receipt Ink cartridge removed. */
	int EPSON_EX_REC_CARTRIDGE_REMOVED				=	211;
	/** Slip Ink head cleaning. */
	int EPSON_EX_SLP_HEAD_CLEANING					=	216;
	/** Slip Ink cartridge empty. */
	int EPSON_EX_SLP_CARTRIDGE_EMPTY				=	215;
	/** Slip Ink cartridge removed. */
	int EPSON_EX_SLP_CARTRIDGE_REMOVED				=	214;

	// PowerSupplyState
	/** The value that indicates it is AC supply. */
	int PTR_STATE_POWER_SUPPLY_AC                     = 1015;
	/** The value that indicates it is Battery supply. */
	int PTR_STATE_POWER_SUPPLY_BATTERY        = 1016;

	// BatteryState
	/** The value that indicates the battery is full.  The value of StatusCode:0 */
	int PTR_STATE_BATTERY_FULL                        = 0;
	/** The value that indicates the battery is more than halfway, and less than full.	The value of StatusCode:0 */
	int PTR_STATE_BATTERY_NEAR_MIDDLE                 = 1210;
	/** The value that indicates the battery is less than halfway, and more than low. The value of StatusCode:0 */
	int PTR_STATE_BATTERY_NEAR_LOW                    = 1211;
	/** The value that indicates the battery is low. The value of StatusCode:0 */
	int PTR_STATE_BATTERY_LOW                         = 1212;

	// BatteryMode
	/** BatteryMode mode 1 (white LED)  The value of ParameterArray:0 */
	int PTR_STATE_BATTERY_MODE_MODE1                  = 0;
	/** BatteryMode mode 2 (red and white LED)  The value of ParameterArray:0 */
	int PTR_STATE_BATTERY_MODE_MODE2                  = 1;

	// for Label Printer
	/** BatteryMode mode middle. The value of ParameterArray:0 */
	int PTR_STATE_BATTERY_MIDDLE                      = 1017;
	/** BatteryMode mode near empty(1). The value of ParameterArray:0 */
	int PTR_STATE_BATTERY_NEAR_EMPTY                  = 1018;
	/** BatteryMode mode near empty(2). The value of ParameterArray:0 */
	int PTR_STATE_BATTERY_CLOSE_EMPTY                 = 1019;
	/** BatteryMode mode removed. The value of ParameterArray:0 */
	int PTR_STATE_BATTERY_REMOVED                     = 1020;
	/** BatteryMode mode mounted. The value of ParameterArray:0 */
	int PTR_STATE_BATTERY_MOUNTED                     = 1021;
	/** label jam(8000 only) */
	int PTR_STATE_LABEL_JAM                           = 1022;
	/** label jam(8000 only) */
	int EPSON_EX_STATE_LABEL_JAM					  = 1022;
	/** label removal(8000 only) */
	int PTR_STATE_LABEL_REMOVAL                       = 1023;
	/** label removal(8000 only) */
	int EPSON_EX_STATE_LABEL_REMOVAL				  = 1023;
	/** label button operation(8000 only) */
	int PTR_STATE_BUTTON_OPERATION                    = 1024;
	/** label button operation(8000 only) */
	int EPSON_EX_STATE_BUTTON_OPERATION				  = 1024;
	/** Peeler sensor is none label.(8000 only) */
	int PTR_STATE_PEELER_OK                           = 1025;
	/** Peeler sensor is exist label.(8000 only) */
	int PTR_STATE_PEELER_EMPTY                        = 1026;
	/** The Label wait removal. */
	int PTR_STATE_LABEL_REMOVE_BUTTON             = 1027;
	
	// _State
	/** The value that indicates the mode is unknown mode. */
	int PTR_STATE_UNKNOWN_MODE                        = -1;
	/** The unselected mode value that excludes station state and one that is indicated by status field */
	int PTR_STATE_UNSELECTED_MODE                     = 1100;
	/** The another mode value */
	int PTR_STATE_ANOTHER_MODE                        = 1101;
	/** The value that indicates it is slip station in WaitingForInsertion mode. */
	int PTR_STATE_SLIP_WAIT_INSERTION_MODE            = 1110;
	/** The value that indicates it is slip station in form inserted mode. */
	int PTR_STATE_SLIP_INSERTED_MODE                  = 1111;
	/** The value that indicates it is slip station in form loading mode. */
	int PTR_STATE_SLIP_LOADING_MODE                   = 1112;
	/** The value that indicates it is slip station in slip selected mode. */
	int PTR_STATE_SLIP_SELECTED_MODE                  = 1113;
	/** The value that indicates it is slip station in eject mode. */
	int PTR_STATE_SLIP_EJECT_MODE                     = 1114;
	/** The value that indicates it is slip station in waiting for removal mode. */
	int PTR_STATE_SLIP_WAITING_REMOVAL_MODE           = 1115;
	/** Changing Slip print side. */
	int PTR_STATE_SLIP_CHANGING_SIDE_MODE             = 1116;

	/** The value that indicates it is MICR station in WaitingForInsertion mode. */
	int PTR_STATE_MICR_WAIT_INSERTION_MODE            = 1120;
	/** The value that indicates it is MICR station in form inserted mode. */
	int PTR_STATE_MICR_INSERTED_MODE                  = 1121;
	/** The value that indicates it is MICR station in form initialize mode. */
	int PTR_STATE_MICR_INITIALIZE_MODE                = 1122;
	/** The value that indicates it is MICR station in MICR selected mode. */
	int PTR_STATE_MICR_SELECTED_MODE                  = 1123;
	/** The value that indicates it is MICR station in validate printing mode. */
	int PTR_STATE_MICR_VALIDATE_PRINT_MODE            = 1124;
	/** The value that indicates it is MICR station in eject mode. */
	int PTR_STATE_MICR_EJECT_MODE                     = 1125;
	/** The value that indicates it is MICR station in waiting for removal mode. */
	int PTR_STATE_MICR_WAITING_REMOVAL_MODE           = 1126;

	/** The value that indicates it is Check Scanner station in WaitingForInsertion mode. */
	int PTR_STATE_CHECK_WAIT_INSERTION_MODE           = 1130;
	/** The value that indicates it is Check Scanner station in form inserted mode. */
	int PTR_STATE_CHECK_INSERTED_MODE                 = 1131;
	/** The value that indicates it is Check Scanner station in Check Scanner selected mode. */
	int PTR_STATE_CHECK_SELECTED_MODE                 = 1132;
	/** The value that indicates it is Check Scanner station in Prescan mode. */
	int PTR_STATE_CHECK_PRESCAN_MODE                  = 1133;
	/** The value that indicates it is Check Scanner station in eject mode. */
	int PTR_STATE_CHECK_EJECT_MODE                    = 1134;
	/** The value that indicates it is Check Scanner station in waiting for removal mode. */
	int PTR_STATE_CHECK_WAITING_REMOVAL_MODE          = 1135;

	/** An Ethernet device is offline. */
	int EPSON_STATE_STATION_OFFLINE                 = 1201;
	/** An Ethernet device is offline. */
	int EPSON_EX_STATION_OFFLINE					= 1201;
	
	// _SubState
	/** Side1 */
	int PTR_STATE_SLIP_SIDE1                          = 1;
	/** Side2 */
	int PTR_STATE_SLIP_SIDE2                          = 2;
	/** Slip paper empty */
	int PTR_STATE_SLIP_PAPER_EMPTY                    = 3;
	/** NOT detected side sensor */
	int PTR_STATE_SLIP_NO_SENSOR                      = 4;
	/** the Slip paper were pulled */
	int PTR_STATE_SLIP_PAPER_PULLOUT                 = 5;

	// ValidationSubstate
	/** Validation mode is Check */
	int PTR_STATE_CHECK_CHECK_MODE                    = 1;
	/** Validation mode is Card */
	int PTR_STATE_CHECK_CARD_MODE                     = 2;

	// FormSubState
	/** The value that indicates that the start inserting the form. */
	int PTR_STATE_FORM_BEGIN_INSERTION                = 1;
	/** The value that indicates that the end inserting the form. */
	int PTR_STATE_FORM_END_INSERTION                  = 2;
	/** The value that indicates that the start removing the form. */
	int PTR_STATE_FORM_BEGIN_REMOVAL                  = 3;
	/** The value that indicates that the end removing the form. */
	int PTR_STATE_FORM_END_REMOVAL                    = 4;
	/** Changing Slip print side */
	int PTR_STATE_FORM_CHANGE_PRINT_SIDE              = 5;
	/** The value of Bitmap Status. */
	int PTR_STATE_FORM_SET_BITMAP                     = 6;


	//PollingTypeConst
	/* Notify None */
	int PTR_STATE_NOTIFY_NONE = 0x0000;
	/** Notify Power State. */
	int PTR_STATE_NOTIFY_POWER   = 0x0001;
	/** Notify Ink cartridge State. */
	int PTR_STATE_NOTIFY_CARTRIDGE  = 0x0002;
	/** Notify Battery State. */
	int PTR_STATE_NOTIFY_BATTERY  = 0x0004;
	/** Notify Cover State. */
	int PTR_STATE_NOTIFY_COVER   = 0x0008;
	/** Notify Paper State. */
	int PTR_STATE_NOTIFY_PAPER  = 0x0010;
	/** Notify Slip Side State. */
	int PTR_STATE_NOTIFY_SLIP_SIDE   = 0x0020;
	/** Notify Slip Pullout State. */
	int PTR_STATE_NOTIFY_SLIP_PULLOUT  = 0x0040;
	/** Notify Error State. */
	int PTR_STATE_NOTIFY_ERROR   = 0x0080;
	/** Notify Label State. */
	int PTR_STATE_NOTIFY_LABEL   = 0x100;

// for EPSON original

	/** invalid print mode */
	int EPSON_EX_INVALID_MODE					= 1;
	/** slip station non print mode */
	int EPSON_EX_SLIP_UNPRINTABLE				= 2;
	/** slip station busy */
	int EPSON_EX_SLIP_BUSY					= 3;
	/** ASB off line */
	int EPSON_EX_ASB_OFFLINE					= 0;
	/** The value that indicates the printer is cleaning */
	int EPSON_EX_CLEAR = 5011;
	/** The value that indicates the printer is initializing */
	int EPSON_EX_INIT = 5010;
	/** Rewriting the firmware. */
	int EPSON_EX_FIRMWARE_UPDATING = 5013;
	/** The printer is executing firmware process.*/
	int EPSON_EX_FIRMWARE_PROCESS = 5014;
	/** Peculiar data was returned from printer. */
	int EPSON_EX_PECULIAR = -1;
	/** Unknown data was returned from printer */
	int EPSON_EX_UNKNOWN = -2;

	// PrinterState Event Name
	/** StatusUpdate */
	int PTR_STATE_EVENT_STATUSUPDATE              = 1;
	/** Specifics */
	int PTR_STATE_EVENT_SPECIFICS                 = 2;
	/** Error */
	int PTR_STATE_EVENT_ERROR                     = 3;
	/** Label */
	int PTR_STATE_EVENT_LABEL                     = 4;

	// Status Array List Index of SpecificParameter(Event).
	int PTR_STATE_INK_CARTRIDGE_1ST				 = 0;
	/**
	 * Indexes continue from 1ST at 0, each one less than its ordinal: 2ND is 1 and 9TH is 8. These
	 * are positions in a status array, not state codes. They share the PTR_STATE_INK_CARTRIDGE_
	 * prefix with state codes such as NEAR_END (1011). 1ST also has the same value, 0, as
	 * PTR_STATE_INK_CARTRIDGE_OK. Mixing an index with a state therefore compiles and fails
	 * silently.
	 */
	int PTR_STATE_INK_CARTRIDGE_2ND				 = 1;
	int PTR_STATE_INK_CARTRIDGE_3RD				 = 2;
	int PTR_STATE_INK_CARTRIDGE_4TH				 = 3;
	int PTR_STATE_INK_CARTRIDGE_5TH				 = 4;
	int PTR_STATE_INK_CARTRIDGE_6TH				 = 5;
	int PTR_STATE_INK_CARTRIDGE_7TH				 = 6;
	int PTR_STATE_INK_CARTRIDGE_8TH				 = 7;
	int PTR_STATE_INK_CARTRIDGE_9TH				 = 8;
	/**
	 * This is the count of cartridge slots, not a valid index; the last valid index is 8 (9TH). An
	 * array sized with this constant has nine entries. Loops should use index <
	 * PTR_STATE_INK_CARTRIDGE_MAX, because reading element 9 throws
	 * ArrayIndexOutOfBoundsException. Adding a slot means adding a 10TH at 9 and raising this
	 * value to 10 together.
	 */
	int PTR_STATE_INK_CARTRIDGE_MAX				 = 9;

	/** The value that indicates that the power is not reported. */
	int PTR_STATE_POWER_REPORTING_NONE            = 0;
	/** The value that indicates that the power is reported standard. */
    int PTR_STATE_POWER_REPORTING_STANDARD        = 1;
    /** The value that indicates that the power is reported advanced. */
    int PTR_STATE_POWER_REPORTING_ADVANCED        = 2;

	/** Notify Priority CheckScanner State. */
	int PTR_STATE_NOTIFY_PRIORITY_CHECKSCANNER     = 1;
	/** Notify Priority Printer State. */
	int PTR_STATE_NOTIFY_PRIORITY_PRINTER          = 2;
	/** Notify Priority Micr State. */
	int PTR_STATE_NOTIFY_PRIORITY_MICR          	= 3;
	/** Notify Priority Other State. */
	int PTR_STATE_NOTIFY_PRIORITY_OTHER             = 4;

}
