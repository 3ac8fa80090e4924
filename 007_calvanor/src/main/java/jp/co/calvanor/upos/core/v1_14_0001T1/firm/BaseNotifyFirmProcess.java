package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

import jpos.JposException;

/**
 * <p>Notifying the firmware processing.</p>
 * @see jpos.JposException
 */
public interface BaseNotifyFirmProcess {
    /**
     * <p>Called before starting firmware processing.</p>
     * @throws JposException Throw if error is detected.
     */
    public void processStartOfFirm() throws JposException;

    /**
     * <p>Called when firmware completes.</p>
     * @throws JposException Throw if error is detected.
     */
    public void processEndOfFirm() throws JposException;

    /**
     * <p>Check the printer state.</p>
     * @throws JposException
     */
    public void checkDeviceCondition() throws JposException;

    /**
     * <p>Obtains the connected port name.</p>
     * @return Connected port name
     * @throws JposException
     */
    public String getConnectedPortName() throws JposException;
}
