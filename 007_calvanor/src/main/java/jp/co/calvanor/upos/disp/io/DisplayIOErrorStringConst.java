package jp.co.calvanor.upos.disp.io;

/**
 *
 * <P>Program Name  : DisplayIOErrorStringConst </P>
 * <P>DESCRIPTION   : The error message constants definition.</P>
 */
public interface DisplayIOErrorStringConst {
    //Bad port.
    //-------------------------------------------------------------
    /**
     * The port name is illegal. or couldn't be connected to the device.
     */
    public static final String ERROR_STR_BAD_PORT           = "The port name is illegal. or couldn't be connected to the device.";

    //Opened.
    //-------------------------------------------------------------
    /**
     * The port is already open.
     */
    public static final String ERROR_STR_PORT_OPENED        = "The port is already open.";
    //-------------------------------------------------------------

    //Not opened.
    //-------------------------------------------------------------
    /**
     * The port is not open.
     */
    public static final String ERROR_STR_PORT_NOT_OPEN      = "The port is not open.";
    //-------------------------------------------------------------

    //Already initialized.
    //-------------------------------------------------------------
    /**
     * The port is already initialized.
     */
    public static final String ERROR_STR_PORT_INITIALIZED   = "The port is already initialized.";
    //-------------------------------------------------------------

    //Not initialize.
    //-------------------------------------------------------------
    /**
     * The port is not initialized.
     */
    public static final String ERROR_STR_PORT_NOT_INITIALIZE= "The port is not initialized.";
    //-------------------------------------------------------------

    //Send timeout.
    //-------------------------------------------------------------
    /**
     * The transmission became the timeout.
     */
    public static final String ERROR_STR_SEND_TIMEOUT       = "The transmission became timeout.";
    //-------------------------------------------------------------

    //Power off.
    //-------------------------------------------------------------
    /**
     * Power off.
     */
    public static final String ERROR_STR_POWER_OFF          = "The power supply of the device is off.";

    //Offline.
    //-------------------------------------------------------------
    /**
     * Offline.
     */
    public static final String ERROR_STR_OFFLINE            = "The device is offline.";

    //OFF Offline.
    //-------------------------------------------------------------
    /**
     * OFF Offline.
     */
    public static final String ERROR_STR_OFF_OFFLINE        = "The device is busy.";

    //Printer error.
    //-------------------------------------------------------------
    /**
     * Failed to create an instance of the printer.
     */
    public static final String ERROR_STR_PRN_CREATE_INSTANCE= "Failed to create an instance of the printer.";

}
