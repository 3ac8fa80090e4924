/*
 * Keeps a state code for each of nine ink cartridge slots, indices 0 to 8, all starting at 0. The
 * setter accepts only 0, 1011, 1012, 1013 or 1014 and throws IllegalParameterException(1004) for
 * other codes or out-of-range indices; equals and clone walk all nine slots through the getter and
 * setter.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * インクカートリッジの状態格納クラス
 */
public class PrinterStateInkStruct {
    private int[] m_aiCartridgeState;

    /**
     * コンストラクタ
     */
    public PrinterStateInkStruct() {
        m_aiCartridgeState = new int[9];
        for (int i = 0; i < 9; i++) {
            m_aiCartridgeState[i] = 0;
        }
    }

    
    public synchronized void setInkCartridgeState(int iCartridgeNum, int iCartridgeState)
            throws IllegalParameterException {

        // The code is checked before the index, so a call bad in both ways still fails with the
        // same 1004.
        switch (iCartridgeState) {

        case 0:
        case 1011:
        case 1012:
        case 1013:
        case 1014:
            break;
        default:
            throw new IllegalParameterException(1004);
        }

        if ((iCartridgeNum >= 9) || (iCartridgeNum < 0)) {
            throw new IllegalParameterException(1004);
        }

        m_aiCartridgeState[iCartridgeNum] = iCartridgeState;
    }

    
    public int getInkCartridgeState(int iCartridgeNum) throws IllegalParameterException {

    	int iCartridgeState = 0;

        if ((iCartridgeNum >= 9) || (iCartridgeNum < 0)) {
            throw new IllegalParameterException(1004);
        }

        iCartridgeState =  m_aiCartridgeState[iCartridgeNum];

        return iCartridgeState;
    }

    
    public boolean equals(Object object ) {
        
        try {
            for ( int i = 0 ; i < m_aiCartridgeState.length; i++ ) {
                // A null or non-PrinterStateInkStruct argument throws inside the try and yields
                // false.
                if ( ( (PrinterStateInkStruct)object ).getInkCartridgeState( i ) != this.getInkCartridgeState( i )) {
                    return false;
                }
            }
        }
        catch( Exception ex ) {
            return false;
        }
        return true;
    }
    
    public Object clone() {
        // Each slot holds only 0 or a code that passed the setter, so copying through the setter
        // does not throw; if it did, the remaining slots would stay 0.
        PrinterStateInkStruct objRet = new PrinterStateInkStruct();
        try{
            for ( int i = 0 ; i < m_aiCartridgeState.length; i++ ) {
                objRet.setInkCartridgeState(i, getInkCartridgeState( i ) );
            }
        }
        catch( Exception ex ) {
            
        }
        
        return objRet;
    }

}
