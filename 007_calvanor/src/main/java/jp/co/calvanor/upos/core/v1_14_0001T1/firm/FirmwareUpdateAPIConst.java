/*
 * Holds the firmware update API's integer result codes as public constants, with no methods or
 * state. The success codes differ only in their upper 16 bits. Errors, comparison results and
 * message codes sit in decimal bands grouped by hundreds, so a returned value can be compared
 * directly against these names.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

/**
 * <p>Result and error codes of the firmware update API.</p>
 */
public class FirmwareUpdateAPIConst {

    /**
     * DOWNLOAD_SUCCESS is 0, the same value UpdateFirmwareThread tests for before it reports
     * progress 1000.
     */
    public static final int DOWNLOAD_SUCCESS			= 0x00000000;
    /**
     * Each further success code adds 0x10000; for example, PORTFIND_SUCCESS is 65536. So none of
     * them can equal an error code here, since every error code is at most 1003.
     */
    public static final int PORTFIND_SUCCESS			= 0x00010000;
    public static final int COMMTEST_SUCCESS			= 0x00020000;
    public static final int UPLOAD_SUCCESS			= 0x00030000;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //	Error Common
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int ERR_CHECK_VERSION_1		= 1;
    public static final int ERR_CHECK_VERSION_2		= 2;
    public static final int ERR_CHECK_VERSION_3		= 3;
    public static final int ERR_CHECK_VERSION_4		= 4;

    /**
     * These numbers overlap FirmwareConst but mean other things: 100 is ERR_PORT_OPEN here and
     * FIRM_RESULT_ERROR there. A code must be read against the constant set it came from.
     */
    public static final int ERR_PORT_OPEN				= 100;
    public static final int ERR_COMM_TEST			= 101;
    public static final int ERR_MODEIN				= 102;
    public static final int ERR_NEGOTIATION			= 103;

    public static final int ERR_FILE_OPEN			= 200;
    public static final int ERR_FILE_FORMAT_0		= 201;
    public static final int ERR_FILE_FORMAT_1		= 202;
    public static final int ERR_FILE_FORMAT_2		= 203;
    public static final int ERR_FILE_REMOTE			= 204;
    public static final int ERR_FILE_PTRID			= 205;

    public static final int ERR_INFO					= 300;
    public static final int ERR_INFO_00				= 301;
    public static final int ERR_INFO_10				= 302;
    public static final int ERR_INFO_20				= 303;
    public static final int ERR_INFO_21				= 304;
    public static final int ERR_INFO_09				= 305;
    public static final int ERR_INFO_19				= 306;
    public static final int ERR_INFO_29				= 307;
    public static final int ERR_INFO_39				= 308;
    public static final int ERR_INFO_49				= 309;

    public static final int ERR_SEND_DATA			= 400;
    public static final int ERR_TIMEOUT				= 401;
    public static final int ERR_STATUS				= 402;
    public static final int ERR_STATUS_CHECKSUM		= 403;
    public static final int ERR_STATUS_COMM_ERROR	= 404;
    public static final int ERR_STATUS_FLASH_ERASE	= 405;
    public static final int ERR_STATUS_BUFFER_FULL	= 406;
    public static final int ERR_STATUS_CRC			= 407;
    public static final int ERR_STATUS_BLOCKSIZE	= 408;
    public static final int ERR_STATUS_NO_FLASH		= 409;
    public static final int ERR_STATUS_FLASH_WRITE	= 410;
    public static final int ERR_STATUS_S23_ACK		= 411;
    public static final int ERR_STATUS_SA_H_ACK		= 412;
    public static final int ERR_STATUS_SA_D_ACK		= 413;
    public static final int ERR_STATUS_S87Z_ACK		= 414;
    public static final int ERR_MODEOUT				= 415;
    public static final int ERR_HARD_RESET			= 416;

    // Firmware version comparison results
    public static final int FIRMWARE_OLDER	= 500;
    /**
     * The comparison band, 500 to 503, does not match FirmwareConst's FIRM_RESULT_COMPARE values,
     * 11 to 14, so the two sets are not interchangeable.
     */
    public static final int FIRMWARE_NEWER	= 501;
    public static final int FIRMWARE_SAME		= 502;
    public static final int FIRMWARE_UNKNOWN	= 503;

    public static final int ERR_HS_VERSION    = 600;
    public static final int ERR_HS_BLOCKSIZE  = 601;
    public static final int ERR_HS_BOOTCHECK  = 602;

    // message
    public static final int ERR_STOP						= 1000;
    /**
     * Codes from 1000 up form their own band, above every error and comparison value.
     */
    public static final int ERR_PORT_CLOSE				= 1001;
    public static final int ERR_MEMORY					= 1002;
    public static final int ERR_HISTORY					= 1003;
}
