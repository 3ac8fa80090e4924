package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import java.util.EventObject;

import jpos.JposException;

/**
 * Carries the stations and exception of a print error; the array is stored as given.
 */
public class PrintErrorEvent extends EventObject {
    private int[] m_aiStationIndex = null;

    private JposException m_Exception = null;

    public PrintErrorEvent(Object source, int []aiStationIndex, JposException je) {
        super(source);
        m_aiStationIndex = aiStationIndex;
        m_Exception = je;
    }

    public int[] getStationIndex(){
        return m_aiStationIndex;
    }

    public JposException getException(){
        return m_Exception;
    }
}
