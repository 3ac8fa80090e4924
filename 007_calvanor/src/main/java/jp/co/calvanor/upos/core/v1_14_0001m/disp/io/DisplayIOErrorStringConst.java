/*
 * Holds fixed English error messages as interface fields, which Java makes public static final, so
 * any implementing class can name them directly.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.io;

/**
 * The interface to consist of the error message.
 */
public interface DisplayIOErrorStringConst 
{
	//===========================================================================
	// Define Values
	//===========================================================================
	/*
	 * Error message String.
	 */
	String ERROR_STR_BAD_PORT					= "The port name is illegal. or couldn't be connected to the device.";
	/**
	 * Port-state messages come in opposite pairs (already open or not open, already initialized or
	 * not initialized), so callers choose the one matching the state they found.
	 */
	String ERROR_STR_PORT_OPENED				= "The port is already open.";
	String ERROR_STR_PORT_NOT_OPEN				= "The port is not open.";
	String ERROR_STR_PORT_INITIALIZED			= "The port is already initialized.";
	String ERROR_STR_PORT_NOT_INITIALIZE		= "The port is not initialized.";
	String ERROR_STR_SEND_TIMEOUT				= "The transmission became timeout.";
	
	// Printer error
	String ERROR_STR_PRN_CREATE_INSTANCE		= "Failed to create an instance of the printer.";

	String ERROR_STR_POWER_OFF					= "The power supply of the device is off.";
	String ERROR_STR_OFFLINE					= "The device is offline.";
	String ERROR_STR_OFF_OFFLINE				= "The device is busy.";
}
