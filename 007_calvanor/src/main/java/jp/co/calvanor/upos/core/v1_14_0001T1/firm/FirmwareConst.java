package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

/**
 * <p>Constants Definition class<br>
 * Define the constants necessary for firmware processing.</p>
 */
public interface FirmwareConst {

    /** Method name of Compare version */
    public static final String FIRM_METHOD_COMPARE		= "compareFirmwareVersion";

    /** Method name of Update firmware */
    public static final String FIRM_METHOD_UPDATE		= "updateFirmware";

    /** File check. */
    public static final int FIRM_UPDATE_PROCESS_FILE_CHECK	= 0x0001;

    /** Updating. */
    public static final int FIRM_UPDATE_PROCESS_UPDATING	= 0x0002;

    /** Reset or waiting reboot. */
    public static final int FIRM_UPDATE_PROCESS_RESET		= 0x0004;

    /** Firmware update complete. */
    public static final int FIRM_UPDATE_PROCESS_COMPLETE	= 0x0008;

    /** Unknown value */
    public static final int FIRM_UNKNOWN_VALUE				= -1;

    /** Unkown result*/
    public static final int FIRM_RESULT_UNKNOWN				= -1;

    /** Firmware process successful*/
    public static final int FIRM_RESULT_SUCCESS				= 0;

    /** Firmware ending error */
    public static final int FIRM_RESULT_ERROR				= 100;

    /** Port error has occurred process firmware */
    public static final int FIRM_RESULT_ERROR_BAD_PORT		= 101;

    /** firmware process failed to rewrite the firmware */
    public static final int FIRM_RESULT_ERROR_WRITE_FIRM	= 102;

    /** File error has occurred process firmware */
    public static final int FIRM_RESULT_ERROR_BAD_FILE		= 103;

    /** File open error has occurred process firmware */
    public static final int FIRM_RESULT_ERROR_NO_FILE		= 104;

    /** Error file is not for 03 model. */
    public static final int FIRM_RESULT_ERROR_INFO_03_CHECK	= 105;

    // Compare firmware version.
    /** file version is old */
    public static final int FIRM_RESULT_COMPARE_OLDER_FIRM	= 11;

    /** file version is new */
    public static final int FIRM_RESULT_COMPARE_NEWER_FIRM	= 12;

    /** file version is same */
    public static final int FIRM_RESULT_COMPARE_SAME_FIRM	= 13;

    /** Cannot compare */
    public static final int FIRM_RESULT_COMPARE_CANNOT_COMPARE	= 14;
}
