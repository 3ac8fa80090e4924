package jp.co.calvanor.upos.disp.io;

import java.util.EventObject;

/**
 * Summary description for DisplayStatusEvent.
 */
public class DisplayStatusEvent extends EventObject {

    /**
     * status.
     */
    protected int m_iPowerStatus = 0;
    /**
     * Both values are set only by the constructor. Nothing in this class relates the power status
     * to the event power status.
     */
    protected int m_iEventPowerStatus = 0;

    /**
     *
     * <summary>
     * Constructor.
     * </summary>
     *
     * <param name="iPowerStatus">Power status.</param>
     * <param name="iEventPowerStatus">Event power status.</param>
     * <param name="objSource">Event source.</param>
     */
    public DisplayStatusEvent(int iPowerStatus, int iEventPowerStatus, Object objSource) {
        // EventObject rejects a null source with IllegalArgumentException, so objSource must not
        // be null.
        super(objSource);

        m_iPowerStatus = iPowerStatus;
        m_iEventPowerStatus = iEventPowerStatus;

        return;
    }

    /**
     *
     * <summary>
     * Get Power status(Status Update Event).
     * </summary>
     *
     * <returns>A value on initialization of the member variable m_iPowerStatus. </returns>
     */
    public int getPowerStatus() {
        return m_iPowerStatus;
    }

    /**
     *
     * <summary>
     * Get power status(Status Update Firmware status).
     * </summary>
     *
     * <returns>A value on initialization of the member variable m_iEventPowerStatus.</returns>
     */
    public int getEventPowerStatus() {
        return m_iEventPowerStatus;
    }

}
