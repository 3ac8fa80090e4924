/*
 * Pairs a JavaPOS event with an integer type code so the two can be stored and passed on together;
 * reset() clears both so the holder can be reused.
 */
package jp.co.calvanor.upos;

import jpos.events.JposEvent;

/**
 * <p>タイトル: イベントを格納する</p>
 */

public class EventData
{
    protected JposEvent m_objEvent = null;
    /**
     * The type code starts at 0, the same value reset() sets.
     */
    protected int       m_iEventType = 0;

    /**
     * コンストラクタ
     */
    public EventData( int iEventType, JposEvent objEvent )
    {
        m_iEventType = iEventType;
        m_objEvent = objEvent;
    }

    public int getEventType()
    {
        return m_iEventType;
    }

    public JposEvent getEventObject()
    {
        return m_objEvent;
    }

    public void reset()
    {
        m_objEvent = null;
        m_iEventType = 0;
    }
}
