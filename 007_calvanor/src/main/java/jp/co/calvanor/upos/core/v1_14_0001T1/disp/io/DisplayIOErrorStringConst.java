/*
 * Fixed English messages for display I/O failures, whose names follow the matching DisplayIOConst
 * error codes, such as ERROR_STR_SEND_TIMEOUT for DISPLAY_ERROR_TIMEOUT.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.io;

/**
 * This is error strings of DisplayIO.<BR>
 *
 */
public interface DisplayIOErrorStringConst
{
	/**
     * Error String
     */
    String ERROR_STR_BAD_PORT = "The port name is illegal. or couldn't be connected to the device.";
    String ERROR_STR_PORT_OPENED = "The port is already open.";
    String ERROR_STR_PORT_NOT_OPEN ="The port is not open.";
    String ERROR_STR_PORT_INITIALIZED = "The port is already initialized.";
    String ERROR_STR_PORT_NOT_INITIALIZE = "The port is not initialized.";
    String ERROR_STR_SEND_TIMEOUT = "The transmission became timeout.";
	String ERROR_STR_PRN_CREATE_INSTANCE = "Failed to create an instance of the printer.";
	String ERROR_STR_POWER_OFF = "The power supply of the device is off.";
	String ERROR_STR_OFFLINE = "The device is offline.";
	String ERROR_STR_OFF_OFFLINE = "The device is busy.";
}
