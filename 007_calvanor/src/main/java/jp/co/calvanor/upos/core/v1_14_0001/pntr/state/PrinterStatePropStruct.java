/*
 * Holds a validated set of printer status properties: power, error, cover, paper feed, per-station
 * paper state, slip selection, power supply, battery and offline flags. Each int setter accepts
 * only a fixed list of codes and throws IllegalParameterException(1004) for any other value, or
 * 1003 for an unknown station. Setters are synchronized and getters are not. equals and clone
 * build on CommonStruct's equals and clone, then handle the three station paper states explicitly
 * through station numbers 0, 1 and 2.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class PrinterStatePropStruct extends CommonStruct
{
    private int                                   m_iPowerState         = 0;
    private int                                   m_iErrorState         = 0;
    private boolean                               m_bCoverOpen          = false;
    private boolean                               m_bPaperFeed          = false;
    private int                                   m_iJrnPaperState      = 0;
    /**
     * Starts at -1, a value outside the 11xx codes that setSlipSelect still accepts.
     */
    private int                                   m_iSlipSelect         = -1;
    /**
     * Starts at 1015, one of the two codes setPowerSupplyState accepts.
     */
    private int                                   m_iPowerSupplyState   = 1015;
    private int                                   m_iBatteryState       = 0;
    private int                                   m_iRecPaperState      = 0;
    private int                                   m_iSlpPaperState      = 0;
    private boolean                               m_bOfflineExecute     = false;
    private boolean                               m_bRecOffline         = false;
    private boolean                               m_bSlpOffline         = false;

    public int getPowerState()
    {
        return m_iPowerState;
    }
    /**
     * Accepts 0, 1 and four PrinterStateConst power constants; every accepted case simply stores
     * the value.
     */
    synchronized public void setPowerState(final int iValue) throws IllegalParameterException
    {
        switch(iValue)
        {
            case 0:
                m_iPowerState = iValue;
                break;
            case 1:
                m_iPowerState = iValue;
                break;
            case PrinterStateConst.PTR_STATE_POWER_ONLINE:
                m_iPowerState = iValue;
                break;
            case PrinterStateConst.PTR_STATE_POWER_OFF:
                m_iPowerState = iValue;
                break;
            case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
                m_iPowerState = iValue;
                break;
            case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
                m_iPowerState = iValue;
                break;
            default:
                //異常
                throw new IllegalParameterException(1004);
        }
    }

    public int getErrorState()
    {
        return m_iErrorState;
    }
    /**
     * Accepts 0 and 5001 through 5004; any other value throws 1004 and keeps the old state.
     */
    synchronized public void setErrorState(final int iValue) throws IllegalParameterException
    {
        switch(iValue)
        {
            case 0:
                m_iErrorState = iValue;
                break;
            case 5001:
                m_iErrorState = iValue;
                break;
            case 5002:
                m_iErrorState = iValue;
                break;
            case 5003:
                m_iErrorState = iValue;
                break;
            case 5004:
                m_iErrorState = iValue;
                break;
            default:
                //異常
                throw new IllegalParameterException(1004);
        }
    }

    public boolean getCoverOpen()
    {
        return m_bCoverOpen;
    }

    synchronized public void setCoverOpen(boolean bValue)
    {
        m_bCoverOpen    = bValue;
    }

    public boolean getPaperFeed()
    {
        return m_bPaperFeed;
    }

    synchronized public void setPaperFeed(boolean bValue)
    {
        m_bPaperFeed    = bValue;
    }

    /**
     * Station 0 reads the receipt field, 1 the slip field and 2 the journal field. Any other
     * station, such as 3, throws 1003.
     */
    public int getPaperState(final int iStation) throws IllegalParameterException
    {
        int     iReturn = 0;

        //stationを見て返す値を決める
        switch(iStation)
        {
            case 0:
                iReturn = m_iRecPaperState;
                break;
            case 1:
                iReturn = m_iSlpPaperState;
                break;
            case 2:
                iReturn = m_iJrnPaperState;
                break;
            default:
                throw new IllegalParameterException(1003);
        }

        return iReturn;
    }

    /**
     * The value is checked before the station, so (5, 7) throws 1004, not 1003. For example, (1,
     * 2) stores 2 in the slip field.
     */
    synchronized public void setPaperState(final int iStation, final int iValue) throws IllegalParameterException
    {
        //値をチェック
        switch(iValue)
        {
            case 0:
            case 1:
            case 2:
                break;

            default:
                throw new IllegalParameterException(1004);
        }

        switch(iStation)
        {
            case 0:
                m_iRecPaperState = iValue;
                break;
            case 1:
                m_iSlpPaperState = iValue;
                break;
            case 2:
                m_iJrnPaperState = iValue;
                break;
            default:
                throw new IllegalParameterException(1003);
        }
    }

    public int getSlipSelect()
    {
        return m_iSlipSelect;
    }
    /**
     * Accepts -1 and nineteen 11xx codes. Gaps such as 1122, 1133 and 1134 are rejected.
     * Validation runs before the assignment, so a rejected value leaves the previous one in place.
     */
    synchronized public void setSlipSelect(final int iValue) throws IllegalParameterException
    {
        switch(iValue)
        {
            case  -1:
            case  1100:
            case  1101:
            case  1110:
            case  1111:
            case  1112:
            case  1113:
            case  1114:
            case  1115:
            case  1116:
            case  1120:
            case  1121:
            case  1123:
            case  1124:
            case  1125:
            case  1126:
            case  1130:
            case  1131:
            case  1132:
            case  1135:
                break;
            default:
                throw new IllegalParameterException(1004);
        }

        m_iSlipSelect    = iValue;
    }

    public int getPowerSupplyState()
    {
        return m_iPowerSupplyState;
    }

    /**
     * Only 1015 and 1016 are valid.
     */
    synchronized public void setPowerSupplyState(final int iValue) throws IllegalParameterException
    {
        switch( iValue )
        {
        case 1015:
        case 1016:
            m_iPowerSupplyState = iValue;
            break;
        default:
            //異常
            throw new IllegalParameterException(1004);
        }
    }

    public int getBatteryState()
    {
        return m_iBatteryState;
    }

    /**
     * Accepts 0 or 1017 through 1021.
     */
    synchronized public void setBatteryState(final int iValue) throws IllegalParameterException
    {
        //Battery State
        switch(iValue)
        {
        case 0:
        case 1017:
        case 1018:
        case 1019:
        case 1020:
        case 1021:
        //成功
            m_iBatteryState = iValue;
            break;
        default:
            //異常
            throw new IllegalParameterException(1004);
        }
    }

    public boolean getOfflineExecute()
    {
        return m_bOfflineExecute;
    }
    synchronized public void setOfflineExecute(final boolean bValue)
    {
        m_bOfflineExecute   = bValue;
    }

    public boolean getRecOffline()
    {
        return m_bRecOffline;
    }
    synchronized public void setRecOffline(final boolean bValue)
    {
        m_bRecOffline   = bValue;
    }

    public boolean getSlpOffline()
    {
        return m_bSlpOffline;
    }
    synchronized public void setSlpOffline(final boolean bValue)
    {
        m_bSlpOffline   = bValue;
    }

    @Override
    public boolean equals(final Object compair)
    {
        boolean bRet    = false;

        //基礎クラスで比較（PaperStateは除外）
        String[] astrPass   = {   "PaperState"
        };
        // The base comparison receives a list holding "PaperState"; the three station paper states
        // are compared separately below.
        bRet    = super.equals(compair, astrPass);

        // A non-PrinterStatePropStruct argument that gets past the base comparison fails the cast
        // here, and the catch turns that into false.
        try
        {
            //基礎クラスに失敗したので即座に終了
            if (bRet == false)
            {
                return bRet;
            }

            //ステーションごとに比較
            if (getPaperState(2) != ((PrinterStatePropStruct)compair).getPaperState(2))                 return false;
            // Every station must match, compared in journal, receipt, slip order; the first
            // difference returns false.
            if (getPaperState(0) != ((PrinterStatePropStruct)compair).getPaperState(0))                 return false;
            if (getPaperState(1) != ((PrinterStatePropStruct)compair).getPaperState(1))                 return false;
        }
        catch (Exception e)
        {
            return false;
        }

        return bRet;
    }
    @Override
    public Object clone()
    {
        Object  retObject   = null;
        // After the base clone, the three station paper states are copied through the setter; an
        // IllegalParameterException during this copy is ignored.
        retObject   = super.clone();

        try
        {
            ((PrinterStatePropStruct)retObject).setPaperState(2, getPaperState(2));
            ((PrinterStatePropStruct)retObject).setPaperState(0, getPaperState(0));
            ((PrinterStatePropStruct)retObject).setPaperState(1, getPaperState(1));
        }
        catch (IllegalParameterException e)
        {
        }
        return retObject;
    }
}
