package jp.co.calvanor.upos.core.v1_14_0001m.disp.io;

import java.util.EventObject;

/**
 * Event carrying a power status and the power status after the change, raised by the given source
 * object.
 */
public class DisplayStatusEvent extends EventObject
{
	/** Power status */
	protected int m_iPowerStatus = 0;
	/** After-change power status  */
	protected int m_iEventPowerStatus = 0;

	/**
	 * The constructor.
	 * @param iPowerStatus		Power status
	 * @param iEventPowerStatus		After-change power status
	 * @param objSource		The event occurrence object.
	 */
	public DisplayStatusEvent(int iPowerStatus, int iEventPowerStatus, Object objSource)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(objSource);

		m_iPowerStatus = iPowerStatus;
		m_iEventPowerStatus = iEventPowerStatus;
	}

	/**
	 * This method obtains the power status.
	 * @return int
	 */ 
	public int getPowerStatus()
	{
		return m_iPowerStatus;
	}

	/**
	 *  After-change power status 
	 * @return int
	 */ 
	public int getEventPowerStatus()
	{
		return m_iEventPowerStatus;
	}
}
