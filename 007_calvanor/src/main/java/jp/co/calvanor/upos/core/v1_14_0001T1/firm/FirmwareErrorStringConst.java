package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

/**
 * <p>Default texts which notify errors happened during the firmware processing.</p>
 */
public interface FirmwareErrorStringConst {
    /** Printer error text, when File is not the original one used for the device during a firmware process. */
    String ERROR_STR_FIRM_BAD_FILE				= "The file of firmware is illegal.";

    /**Printer error text, when action of other firmwares is being executed during a firmware process.	 */
    String ERROR_STR_FIRM_ANOTHER_FIRM_ACTION	= "In addition the firmware processing is during execution with the process.";

    /**Printer error text, when firmware could not be rewritten during a process correctly.  */
    String ERROR_STR_FIRM_FAILED_WRITE_FIRMWARE	= "It failed to the rewriting of firmware.";

    /**Printer error text, when the communication port of a device has not been opened correctly. */
    String ERROR_STR_FIRM_PORT_ERROR			= "It failed to the communication of firmware processing.";

    /**Printer error text, when the recovery could not operate correctly. */
    String ERROR_STR_FIRM_RECOVERY_ERROR		= "The error occurred during recovery of firmware processing.";

    /**Printer error text, when other errors occur. */
    String ERROR_STR_FIRM_ERROR					= "The error occurred during firmware processing.";
}
