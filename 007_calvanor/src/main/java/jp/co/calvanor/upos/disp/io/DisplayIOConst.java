package jp.co.calvanor.upos.disp.io;

/**
 *
 * <P>Program Name  : DisplayIOConst </P>
 * <P>DESCRIPTION   : The multiple Display constants definition.</P>
 */
public interface DisplayIOConst {
    /**
     * Window number zero ID.
     */
    public static final int WINDOW_NUMBER_ZERO_ID                   = 300;

    /**
     * Device ID.
     */
    public static final int DEVICE_ID                               = 999;

    //Port type.
    //-------------------------------------------------------------
    /**
     * Serial port type.
     */
    public static final int PORT_TYPE_SERIAL                        = 0;
    /**
     * Parallel port type.
     */
    public static final int PORT_TYPE_PARALLEL                      = 1;
    /**
     * USB port type.
     */
    public static final int PORT_TYPE_USB                           = 2;
    /**
     * Ethernet port type.
     */
    public static final int PORT_TYPE_ETHERNET                      = 3;
     /**
     * Keyboard port type.
     */
    public static final int PORT_TYPE_KEYBOARD                      = 4;
     /**
     * Wireless port type.
     */
    public static final int PORT_TYPE_WIRELESS                      = 5;
    //-------------------------------------------------------------

    //Connect type.
    //-------------------------------------------------------------
    /**
     * Stand alone.
     */
    public static final int CONNECT_TYPE_STAND_ALONE                = 0;
    /**
     * Path through.
     */
    public static final int CONNECT_TYPE_PATH_THROUTH               = 1;
    /**
     * Y Type.
     */
    public static final int CONNECT_TYPE_Y_TYPE                     = 2;
    /**
     * Self buying Y Type.ReaderPort side is stand.
     */
    public static final int CONNECT_TYPE_Y_TYPE_OPTION_STAND        = 3;
    /**
     * Direct connect to POS terminal.
     */
    public static final int CONNECT_TYPE_DIRECT_POS_TERMINAL        = 4;
    //-------------------------------------------------------------

    //Attribute.
    //-------------------------------------------------------------
    /**
     * Attribute that blink display.
     */
    public static final int ATTRIBUTE_BLINK                         = 0x01;
    /**
     * Attribute that reverse display.
     */
    public static final int ATTRIBUTE_REVERSE                       = 0x02;
    //-------------------------------------------------------------

    //Command option.
    //-------------------------------------------------------------
    /**
     * Command option that not append the command to select a device to send command .
     */
    public static final int COMMAND_NOT_APPEND_SELECT_DEVICE        = 0x00010000;
    /**
     * Command option that append the command that initialize Display.
     */
    public static final int COMMAND_APPEND_INITIALIZE               = 0x00020000;
    /**
     * Command option of the attributes to  use the internal value.
     */
    public static final int COMMAND_ATTRIBUTE_USE_INTERNAL          = 0x00000100;
    /**
     * Attribute that doesn't append a command.
     */
    public static final int COMMAND_ATTRIBUTE_NOT_OUTPUT            = 0x00008000;
    /**
     * The command options for the attributes to send an attribute of blink .
     */
    public static final int COMMAND_ATTRIBUTE_CHANGE_BLINK          = 0x00000001;
    /**
     * The command options for the attributes to send the attributes of the reverse .
     */
    public static final int COMMAND_ATTRIBUTE_CHANGE_REVERSE        = 0x00000002;
    /**
     * The command options for the attributes to send all attributes.
     */
    public static final int COMMAND_ATTRIBUTE_CHANGE_ALL            = 0x00000003;
    //-------------------------------------------------------------

    //Error code
    //-------------------------------------------------------------
    /**
     * UPOS error
     */
    public static final int UPOS_ERROR                              = 100;
    /**
     * Communication error.
     */
    public static final int COMMUNICATION_ERROR                     = 101;
    /**
     * Printer error.
     */
    public static final int PRINTER_ERROR                           = 102;

    //Communication Error Code
    //-------------------------------------------------------------
    /**
     * The port is already initialized.
     */
    public static final int DISPLAY_ERROR_INITIALIZED               = 1;
    /**
     * The port is not initialized.
     */
    public static final int DISPLAY_ERROR_NOT_INITIALIZED           = 2;
    /**
     * Bad port.
     */
    public static final int DISPLAY_ERROR_BADPORT                   = 3;
    /**
     * The port open error because the port is already opened.
     */
    public static final int DISPLAY_ERROR_OPENED                    = 4;
    /**
     * The port was not opened.
     */
    public static final int DISPLAY_ERROR_NOT_OPENED                = 5;
    /**
     * It became error on handshake control.
     * Supporting a hardware flow control,it become this error by transmission error. <BR>
     */
    public static final int DISPLAY_ERROR_SEND                      = 6;
    /**
     * It became timeout when sent data, then it become this error.
     */
    public static final int DISPLAY_ERROR_TIMEOUT                   = 7;


    //Printer Error Code.
    //-------------------------------------------------------------
    /**
     * Failed to create an instance of the printer.
     */
    public static final int DISPLAY_ERROR_PRN_CREATE_INSTANCE       = 20;
    /**
     * Failed to initialize the printer.
     */
    public static final int DISPLAY_ERROR_PRN_INITIALIZE_FAIL       = 21;
    /**
     * Failed to initialize the printer.
     */
    public static final int DISPLAY_ERROR_PRN_INITIALIZE            = 22;


    //Display Error Code
    //-------------------------------------------------------------
    /**
     * Power off.
     */
    public static final int DISPLAY_ERROR_POWER_OFF                 = 30;
    /**
     * Offline.
     */
    public static final int DISPLAY_ERROR_OFFLINE                   = 31;

    /**
     * OFF Offline.
     */
    public static final int DISPLAY_ERROR_OFF_OFFLINE               = 32;
}
