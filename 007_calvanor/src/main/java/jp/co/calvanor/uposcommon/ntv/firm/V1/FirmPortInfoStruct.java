/*
 * Holds one set of port settings as plain fields with a getter and setter for each. The
 * constructor sets every number to zero and the port name to an empty string rather than null. No
 * setter checks its value, so any range or meaning rules fall to the code that fills or reads the
 * struct.
 */
package jp.co.calvanor.uposcommon.ntv.firm.V1;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 *  <P>ポート情報を構造体化したものを提供するクラス。
 *  FirmPortInfoStructはスレッドセーフではない。
 */

public class FirmPortInfoStruct
    extends CommonStruct
{
    private int m_iCommunicationType;
    private String m_strPortName;
    private int m_iBaudRate;
    private int m_iParity;
    private int m_iByteSize;
    private int m_iStopBit;

    // ゲッターセッター
    public int getCommunicationType()
    {
        return m_iCommunicationType;
    }

    public void setCommunicationType(int iCommunicationType)
    {
        m_iCommunicationType = iCommunicationType;
    }

    public String getPortName()
    {
        return m_strPortName;
    }

    /**
     * Accepts null, so getPortName can return null after this even though the constructor starts
     * it as an empty string.
     */
    public void setPortName(String strPortName)
    {
        m_strPortName = strPortName;
    }

    public int getBaudRate()
    {
        return m_iBaudRate;
    }

    public void setBaudRate(int iBaudRate)
    {
        m_iBaudRate = iBaudRate;
    }

    public int getParity()
    {
        return m_iParity;
    }

    public void setParity(int iParity)
    {
        m_iParity = iParity;
    }

    public int getByteSize()
    {
        return m_iByteSize;
    }

    public void setByteSize(int iByteSize)
    {
        m_iByteSize = iByteSize;
    }

    public int getStopBit()
    {
        return m_iStopBit;
    }

    public void setStopBit(int iStopBit)
    {
        m_iStopBit = iStopBit;
    }

    /**
     * CommonStruct's constructor runs first; the fields then get the defaults that a fresh object
     * reports before any setter is called.
     */
    public FirmPortInfoStruct()
    {
        super();

        m_iCommunicationType = 0;
        m_strPortName = "";
        m_iBaudRate = 0;
        m_iParity = 0;
        m_iByteSize = 0;
        m_iStopBit = 0;
    }
}
