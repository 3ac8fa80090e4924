package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseCheckState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * For imagine reading 1.14_0001 control class.
 *
 */

public class ScanningControl_191 extends ScanningControl  implements BaseScanningControl_191 {

    /* ##########################################################################################
     * ########## Protected variables
     * ##########################################################################################
     */

    /**Pre-scan cancel flag */
    protected volatile boolean m_bPreScanCancel = false;

    /* ##########################################################################################
     * ########## Constructor
     * ##########################################################################################
     */

    /**
     * Constructor
     */
    public ScanningControl_191() {
    }

    /* ##########################################################################################
     * ########## Overridden methods
     * ##########################################################################################
     */

    /**
     * Execute pre-scan process
     * After finishing pre-scan process, notify by "NOTIFY_INFORMATION"
     * that data of image size can be referred to.
     */
    protected void preScanImage() throws ScanException {
        byte[] abyCommand = {29, 40, 71, 2, 0, 67, 48};
        byte[] abyResponse = null;

        // The wait is prepared before the command is sent.
        initializeWaitInformation(1);

        //Send pre-scan command
        outputData(abyCommand, true, true);

        //Wait for receiving response
        abyResponse = waitInformationResponse(10000L);

        if (abyResponse == null) {
            // The cancel flag is cleared so the next pre-scan is not canceled at once. Without the
            // flag, a null response is treated as a timeout.
            if (m_bPreScanCancel) {
                //Canceled
                m_bPreScanCancel = false;
                throw new ScanException(205);
            }
            //Timed-out
            throw new ScanException(201);
        }

        //Receive normal value
        if (abyResponse.length < 6 ||
            abyResponse[5] != 64) {
            // The response must be at least 6 bytes long with 64 at index 5.
            throw new ScanException(203, "Failed prescanning.");
        }

    }
    /**
     * Wait for receiving response and take data out
     * @param lTimeout Waiting period
     * @param objState Status of each device
     * @return Received status data
     */
    protected byte[] waitInformationResponse(long lTimeout, BaseCheckState objState) throws ScanException {
        // Returns null when less than 50 ms of the timeout remain without a response.
        byte[] abyReturn = null;
        long lEndTime  = System.currentTimeMillis() + lTimeout;
        long lWaitTime = lTimeout;

        //Lock waiting object
        synchronized (m_objWaitInfo) {
            while (m_abyInfoData == null) {
                lWaitTime = lEndTime - System.currentTimeMillis();
                if (lWaitTime < 50) {
                    //Abort because waiting period became short
                    break;
                }
                if (m_bPreScanCancel) {
                    //Canceled
                    if (objState != null && objState.getCheckMode() == 1) {
                        throw new ScanException(205);
                    }
                    else {
                        throw new ScanException(2,
                                "Canceled by Pullout");
                    }
                }
                if (objState != null) {
                    // With a state object, the condition is polled every 100 ms. A
                    // PrinterStateException ends the wait as 302, and IllegalParameterException is
                    // ignored.
                    try {
                        //exception will be generated when confirmed EXPECT_OPEN condition after printing
                        objState.confirmCondition(5);
                    }
                    catch (IllegalParameterException eIgnore) {}
                    catch (PrinterStateException psex) {
                        throw new ScanException(302, psex);
                    }
                    //Check the condition again after 100ms
                    lWaitTime = 100;
                }
                try {
                    m_objWaitInfo.wait(lWaitTime);
                }
                catch (InterruptedException eIgnore) {}
            }

            //Receive response normally
            abyReturn = m_abyInfoData;
        }

        return abyReturn;
    }

    /**
     * Cancel pre-scan process
     * @param bFlag True when pre-scan will be canceled
     */
    public void setPreScanCancel(boolean bFlag) {
        // The flag is set and notified under the lock the waiter holds, so a waiting loop wakes
        // and sees it at once. Passing false clears it.
        synchronized (m_objWaitInfo) {
            m_bPreScanCancel = bFlag;
            m_objWaitInfo.notify();
        }
    }
}
