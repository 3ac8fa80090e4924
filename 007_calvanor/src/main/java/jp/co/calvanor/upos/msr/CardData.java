/*
 * Holds the track strings, the per-track status codes and a device status passed in at
 * construction, and returns the same array references from its getters without copying or checking
 * them.
 */
package jp.co.calvanor.upos.msr;

public class CardData{

    private String    m_astrTrackData[]   = null;
    private int       m_aiTrackStatus[]   = null;
    private int       m_iDeviceStatus     = 0;

    public CardData(String[] astrDataArray, int[] aiStatArray, int iDeviceStatus){
        m_astrTrackData = astrDataArray;
        m_aiTrackStatus = aiStatArray;
        m_iDeviceStatus = iDeviceStatus;
    }

    public String[] getData(){
        return m_astrTrackData;
    }
    public int[] getTrackStatus(){
        return m_aiTrackStatus;
    }
    public int getDeviceStatus(){
        return m_iDeviceStatus;
    }

}
