/*
 * Event carrying an int port-event type alongside its source object.
 */
package jp.co.calvanor.pos.comm;

import java.util.EventObject;

public class CommPortEvent extends EventObject
{

    private int m_iType = 0;

    public CommPortEvent(
            int iType,
            Object objSource )
    {
        super(objSource);

        m_iType = iType;
    }

    public int getType( )
    {
        return m_iType;
    }
}
