/*
 * Event describing one send by its type, flow, ID, size and requesting sender. Its fields are set
 * only in the constructor and only have getters. The sender is stored separately from the
 * EventObject source, so a listener can tell the object that asked for the send apart from the
 * object raising the event.
 */
package jp.co.calvanor.pos.comm;

import java.util.EventObject;

/**
 * 送信イベントを保持するクラスを提供します。
 */

public class CommSendEvent extends EventObject
{

    private int m_iType = 0;
    private int m_iFlow = 0;
    private int m_iID = 0;
    private int m_iSize = 0;

    private Object m_objSender = null;

    public CommSendEvent(
            int iType,
            int iFlow,
            int iID,
            int iSize,
            Object objSender,
            Object objSource )
    {
        super(objSource);

        m_iType = iType;
        m_iFlow = iFlow;
        m_iID = iID;
        m_iSize = iSize;
        m_objSender = objSender;
    }

    public int getType( )
    {
        return m_iType;
    }

    public int getFlow( )
    {
        return m_iFlow;
    }

    public int getID( )
    {
        return m_iID;
    }

    public int getSize( )
    {
        return m_iSize;
    }

    public Object getSender( )
    {
        return m_objSender;
    }
}
