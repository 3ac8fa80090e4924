/*
 * Holds fixed English message texts, one per printer condition, many named to match a code in
 * PrinterStateConst, such as ERROR_STR_CUTTER beside PTR_STATE_ERROR_CUTTER. As interface fields
 * they are public static final compile-time constants. Java copies their text into every class
 * that uses them, so an edited message only appears once those classes are recompiled.
 */
package jp.co.calvanor.upos.pntr.state;

public interface PrinterStateErrorStringConst
{
	// Error Message
	final static String ERROR_STR_POWER_OFF						= "The power supply of the device is off.";
	final static String ERROR_STR_OFFLINE						= "The device is offline.";
	final static String ERROR_STR_COVER_OPEN					= "The cover is open."; 
	final static String ERROR_STR_PAPER_FEED					= "Under paper feeding."; 
	final static String ERROR_STR_AUTO_RECOVERABLE				= "Auto-recoverable error."; 
	final static String ERROR_STR_CUTTER						= "Cutter error."; 
	final static String ERROR_STR_MECHANICAL					= "Mechanical error."; 
	final static String ERROR_STR_UNRECOVERABLE					= "Unrecoverble error.";
	
	/**
	 * The ink texts follow the cleaning, empty and removed states, and the paper-out texts come
	 * one per station: journal, receipt, slip.
	 */
	final static String ERROR_STR_INK_CARTRIDGE_CLEANING		= "Ink head is under cleaning.";
	final static String ERROR_STR_INK_CARTRIDGE_EMPTY			= "Replace Ink cartridge";
	final static String ERROR_STR_INK_CARTRIDGE_REMOVE			= "Ink cartridge is not mounted.";
	final static String ERROR_STR_JRN_EMPTY						= "Out of journal form."; 
	final static String ERROR_STR_REC_EMPTY						= "Out of receipt form."; 
	final static String ERROR_STR_SLP_EMPTY						= "Out of slip form"; 
	/**
	 * These texts name which paper path or operation is currently selected.
	 */
	final static String ERROR_STR_ROLL_MODE						= "Roll paper is selected."; 
	final static String ERROR_STR_SLIP_MODE						= "Slip mode is selected."; 
	final static String ERROR_STR_VALIDATION_MODE				= "Validation mode is selected."; 
	final static String ERROR_STR_UNSLIP_MODE					= "Slip mode is not selected.";
	final static String ERROR_STR_MICR_MODE						= "Under MICR mode operation.";
	final static String ERROR_STR_CHECK_MODE					= "Under CheckScanner mode operation.";
	final static String ERROR_STR_CHANGE_MODE					= "Switching the print side."; 
	final static String ERROR_STR_TRANSMIT_ERROR				= "An Error occured while transmitting data";
	final static String ERROR_STR_NOT_INSERT_FORM				= "Slip form is not inserted.";
	final static String ERROR_STR_NOT_INSERT_CHECK				= "Check paper is not inserted.";
	final static String ERROR_STR_NOT_INSERT_CARD				= "Card is not inserted.";
	/**
	 * The waiting texts come in insertion and removal pairs, first general and then for slip,
	 * MICR, check and card.
	 */
	final static String ERROR_STR_INSERT_MODE					= "Waiting for the completion of a form insertion."; 
	final static String ERROR_STR_REMOVE_MODE					= "Waiting for the completion of a form removal."; 
	final static String ERROR_STR_INSERT_SLIP_MODE				= "Waiting for the completion of a slip form insertion."; 
	final static String ERROR_STR_INSERT_MICR_MODE				= "Waiting for the completion of a form insertion for MICR operation.";
	final static String ERROR_STR_INSERT_CHECK_MODE				= "Waiting for the completion of a check paper insertion.";
	final static String ERROR_STR_INSERT_CARD_MODE				= "Waiting for the completion of a card insertion.";	
	final static String ERROR_STR_REMOVE_SLIP_MODE				= "Waiting for the completion of a slip form removal."; 
	final static String ERROR_STR_REMOVE_MICR_MODE				= "Waiting for the completion of a form removal for MICR operation.";
	final static String ERROR_STR_REMOVE_CHECK_MODE				= "Waiting for the completion of a check paper removal.";
	final static String ERROR_STR_REMOVE_CARD_MODE				= "Waiting for the completion of a card removal.";
	
	/**
	 * The ASB, clearing and initialization texts parallel the extended codes EX_ASB_OFFLINE,
	 * EX_CLEAR and EX_INIT.
	 */
	final static String ERROR_STR_ASYNC_MODE					= "Under asynchronous output."; 
	final static String ERROR_STR_STATE_CLEAR					= "Deleting the data within the printer."; 
	final static String ERROR_STR_NO_ASB						= "ASB had not been acquired.";
	final static String ERROR_STR_INIT_PRINTER					= "The printer is currently being initialized."; 
	final static String ERROR_STR_LABEL_REMOVAL					= "Waiting for the label form removal.";
	final static String ERROR_STR_LABEL_JAM						= "The printer is jammed with a label form";
	/**
	 * The backslash escapes put literal double quotes around Feed inside the message.
	 */
	final static String ERROR_STR_BUTTON_OPERATION				= "Waiting for the \"Feed\" button to be pressed.";
	final static String ERROR_STR_REMOVE_BUTTON					= "Waiting for the label form removal and \"Feed\" button to be pressed.";
	final static String ERROR_STR_POWER_OFF_OFFLINE				= "The power supply of the printer is off or the printer is offline.";

	/**
	 * The firmware texts correspond to EX_FIRMWARE_UPDATING and EX_FIRMWARE_PROCESS.
	 */
	final static String ERROR_STR_FIRMWARE_UPDATING				= "Rewriting the firmware."; 
	final static String ERROR_STR_FIRMWARE_PROCESS				= "The printer is executing firmware process.";
}
