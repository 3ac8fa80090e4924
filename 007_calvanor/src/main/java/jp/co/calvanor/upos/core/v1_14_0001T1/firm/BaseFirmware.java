package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * <p>Firmware class.
 * In firmware processing of printer, Implement this interface.<br>
 * Define here the processing for start/stop firmware processing and operator access.</p>
 * @see jp.co.calvanor.uposcommon.IllegalParameterException
 * @see jpos.JposException
 * @see jp.co.calvanor.upos.core.v1_14_0001T1.firm.FirmwareInitStruct
 */
public interface BaseFirmware {
    /**
     * <p>Initialize the manager.</p>
     * @param _objInitStruct structure for initialize
     * @return true: success, false : failed
     * @exception IllegalParameterException	Detected in case of invalid parameter
     * @exception JposException	Detected in case if supplied parameter is in error.
     */
    public boolean initializeFirmware(FirmwareInitStruct _objInitStruct)
                                        throws IllegalParameterException, JposException;

    /**
     * <p>End the manager.</p>
     */
    public void finalizeFirmware();

    /**
     * <p>Compare firmware version.</p>
     * @param _strFileName file name
     * @return FIRM_RESULT_COMPARE_OLDER_FIRM(Old), FIRM_RESULT_COMPARE_NEWER_FIRM(New), FIRM_RESULT_COMPARE_SAME_FIRM(Same), FIRM_RESULT_COMPARE_CANNOT_COMPARE(Cannot compare)
     * @exception IllegalParameterException Detected in case of invalid parameter
     * @exception JposException
     */
    public int compareFirmware(
        String _strFileName
    )	throws IllegalParameterException, JposException;

    /**
     * <p>Update firmware.</p>
     * @param _strFileName file name
     * @throws IllegalParameterException Detected in case of invalid parameter
     * @throws JposException
     */
    public void updateFirmware(
        String _strFileName
    )	throws IllegalParameterException, JposException;

    /**
     * <p>Start recovery of firmware processes.</p>
     */
    public void suspendRecoverFromFirmwareProcess();

    /**
     * <p>Check the recovery status of firmware.</p>
     * @return true: recovery state
     */
    public boolean isSuspendRecoverFromFirmwareProcess();
}
