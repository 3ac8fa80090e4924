/*
 * Event carrying a power state and its source; the constructor always overwrites the
 * PORT_POWER_OFFLINE initializer.
 */
package jp.co.calvanor.pos.comm;

import java.util.EventObject;

public class CommPowerEvent extends EventObject
{

    private int m_iPower = CommControlConst.PORT_POWER_OFFLINE;

    public CommPowerEvent(
            int power,
            Object objSource )
    {
        super(objSource);
        m_iPower = power;
    }

    public int getPower( )
    {
        return m_iPower;
    }

}
