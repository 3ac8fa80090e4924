package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

/**
 * This is the PrinterState class Error string constants.
 */
public interface PrinterStateErrorStringConst {

	/** Power Off */
	String ERROR_STR_POWER_OFF 			= "The power supply of the device is off.";
	/** Off Line */
	String ERROR_STR_OFFLINE			= "The device is offline.";
	/** Cover Open */
	String ERROR_STR_COVER_OPEN 		= "The cover is open.";
	/** Under paper feeding */
	String ERROR_STR_PAPER_FEED 		= "Under paper feeding.";
	/** Auto-recoverable Error */
	String ERROR_STR_AUTO_RECOVERABLE 	= "Auto-recoverable error.";
	/** Cutter Error */
	String ERROR_STR_CUTTER 			= "Cutter error.";
	/** Mechanical Error */
	String ERROR_STR_MECHANICAL 		= "Mechanical error.";
	/** Unrecoverable Error */
	String ERROR_STR_UNRECOVERABLE 		= "Unrecoverble error.";
	/** Ink Head cleaning */
	String ERROR_STR_INK_CARTRIDGE_CLEANING	= "Ink head is under cleaning.";
	/** Ink cartridge empty */
	String ERROR_STR_INK_CARTRIDGE_EMPTY	= "Replace Ink cartridge";
	/** Ink cartridge removed */
	String ERROR_STR_INK_CARTRIDGE_REMOVE	= "Ink cartridge is not mounted.";
	/** Journal Out of Paper */
	String ERROR_STR_JRN_EMPTY 				= "Out of journal form.";
	/** Receipt Out of Paper */
	String ERROR_STR_REC_EMPTY 				= "Out of receipt form.";
	/** Slip Out of Paper */
	String ERROR_STR_SLP_EMPTY 				= "Out of slip form";
	/** Roll Mode */
	String ERROR_STR_ROLL_MODE 			= "Roll paper is selected.";
	/** Slip Mode */
	String ERROR_STR_SLIP_MODE 			= "Slip mode is selected.";
	/** Validation Mode */
	String ERROR_STR_VALIDATION_MODE 		= "Validation mode is selected.";
	/** Unslip Mode */
	String ERROR_STR_UNSLIP_MODE 			= "Slip mode is not selected.";
	/** Micr Mode */
	String ERROR_STR_MICR_MODE 			= "Under MICR mode operation.";
	/** Check Mode */
	String ERROR_STR_CHECK_MODE 			= "Under CheckScanner mode operation.";
	/** Print Modt Chage */
	String ERROR_STR_CHANGE_MODE 			= "Switching the print side.";
	/** Buffer Error */
	String ERROR_STR_TRANSMIT_ERROR 		= "An Error occured while transmitting data";
	/** Not Insert Slip Form */
	String ERROR_STR_NOT_INSERT_FORM 		= "Slip form is not inserted.";
	/** Not Insert Check Form */
	String ERROR_STR_NOT_INSERT_CHECK 		= "Check paper is not inserted.";
	/** Not Insert Card Form */
	String ERROR_STR_NOT_INSERT_CARD 		= "Card is not inserted.";
	/** Insert Mode */
	String ERROR_STR_INSERT_MODE 			= "Waiting for the completion of a form insertion.";
	/** Remove Mode */
	String ERROR_STR_REMOVE_MODE 			= "Waiting for the completion of a form removal.";
	/** Insert Slip Form Mode */
	String ERROR_STR_INSERT_SLIP_MODE 		= "Waiting for the completion of a slip form insertion.";
	/** Insert Micr Form Mode */
	String ERROR_STR_INSERT_MICR_MODE 		= "Waiting for the completion of a form insertion for MICR operation.";
	/** Insert Check Form Mode */
	String ERROR_STR_INSERT_CHECK_MODE 	= "Waiting for the completion of a check paper insertion.";
	/** Insert Card Form Mode */
	String ERROR_STR_INSERT_CARD_MODE 		= "Waiting for the completion of a card insertion.";
	/** Remove Slip Form Mode */
	String ERROR_STR_REMOVE_SLIP_MODE 		= "Waiting for the completion of a slip form removal.";
	/** Remove Micr Form Mode */
	String ERROR_STR_REMOVE_MICR_MODE 		= "Waiting for the completion of a form removal for MICR operation.";
	/** Remove Check From Mode */
	String ERROR_STR_REMOVE_CHECK_MODE 	= "Waiting for the completion of a check paper removal.";
	/** Remove Card From Mode */
	String ERROR_STR_REMOVE_CARD_MODE 		= "Waiting for the completion of a card removal.";
	/**	Asyncronous Mode */
	String ERROR_STR_ASYNC_MODE           = "Under asynchronous output.";
	/**	State Clear */
	String ERROR_STR_STATE_CLEAR           = "Deleting the data within the printer.";
	/**	No ASB */
	String ERROR_STR_NO_ASB				   = "ASB had not been acquired.";
	/**	Init Printer */
	String ERROR_STR_INIT_PRINTER          = "The printer is currently being initialized.";

	/**	Label removal */
	String ERROR_STR_LABEL_REMOVAL          = "Waiting for the label form removal.";
	/**	Label jjam */
	String ERROR_STR_LABEL_JAM              = "The printer is jammed with a label form";
	/**	Button operatione */
	String ERROR_STR_BUTTON_OPERATION       = "Waiting for the \"Feed\" button to be pressed.";
	/**	Waits for removal label and feed button to be pressed. */
	String ERROR_STR_REMOVE_BUTTON          = "Waiting for the label form removal and \"Feed\" button to be pressed.";

	/** Power Off or Offline The value that indicates that the power of the printer is off or the printer is offline. */
	String ERROR_STR_POWER_OFF_OFFLINE = 	"The power supply of the printer is off or the printer is offline.";

	/** Firmware Updating */
	String ERROR_STR_FIRMWARE_UPDATING    = "Rewriting the firmware.";

	/** The printer is executing firmware process.*/
	String ERROR_STR_FIRMWARE_PROCESS = "The printer is executing firmware process.";


}
