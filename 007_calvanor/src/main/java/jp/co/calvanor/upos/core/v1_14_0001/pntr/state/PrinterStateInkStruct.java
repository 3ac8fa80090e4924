/*
 * Holds one status code for each of nine ink cartridge slots, indices 0 through 8, and every slot
 * starts at 0. The setter accepts only 0, 1011, 1012, 1013 or 1014 with an in-range index, and
 * throws IllegalParameterException(1004) otherwise. The getter checks the index the same way.
 * equals and clone walk every slot through these accessors.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class PrinterStateInkStruct
{
    /**
     * Nine slots, so valid indices run from 0 to 8.
     */
    private int[]   m_aiCartridgeState  = new int[8+1];

    public PrinterStateInkStruct()
    {
        //正常状態で初期化
        for (int iCounter = 0; iCounter < (8+1); iCounter++)
        {
            m_aiCartridgeState[iCounter]    = 0;
        }
    }
    /**
     * The value is checked before the index, and both failures use code 1004. For example, (3,
     * 1011) stores 1011, while (9, 1011) and (3, 5) both throw.
     */
    public synchronized void setInkCartridgeState(final int iCartridgeNum, final int iCartridgeState) throws IllegalParameterException
    {
        //入力確認
        switch(iCartridgeState)
        {
        case 0:
        case 1011:
        case 1012:
        case 1013:
        case 1014:
            if ((iCartridgeNum >= (8+1)) || (iCartridgeNum < 0))
            {
                throw new IllegalParameterException(1004);
            }
            break;

        //上の値以外はすべてエラー
        default:
            throw new IllegalParameterException(1004);
        }

        m_aiCartridgeState[iCartridgeNum]    = iCartridgeState;
        return;

    }
    /**
     * Not synchronized, unlike the setter.
     */
    public int getInkCartridgeState(final int iCartridgeNum) throws IllegalParameterException
    {
        //入力確認
        if ((iCartridgeNum >= (8+1)) || (iCartridgeNum < 0))
        {
            throw new IllegalParameterException(1004);
        }

        return m_aiCartridgeState[iCartridgeNum];
    }

    /**
     * A null or a non-PrinterStateInkStruct argument makes the cast or call throw, which is caught
     * and gives false. Otherwise all nine slots must match.
     */
    @Override
    public boolean equals(final Object compair)
    {
        //比較
        try
        {
            for (int iCounter = 0; iCounter < m_aiCartridgeState.length; iCounter++)
            {
                if (((PrinterStateInkStruct)compair).getInkCartridgeState(iCounter) != getInkCartridgeState(iCounter))
                {
                    return false;
                }
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    @Override
    public Object clone()
    {
        // The copy starts at all zeros and takes each slot through the validating setter; any
        // exception during copying is swallowed.
        PrinterStateInkStruct    objRet  = new PrinterStateInkStruct();
        //値をコピーすることを主体にする

        try
        {
            for (int iCounter = 0; iCounter < m_aiCartridgeState.length; iCounter++)
            {
                objRet.setInkCartridgeState(iCounter, getInkCartridgeState(iCounter));
            }
        }
        catch(Exception e)
        {
        }

        return objRet;
    }
}
