package jp.co.calvanor.upos.P60II.pntr.state;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.CommonRollState;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Manages the printer status change caused by occurring a failure.<br>
 * <br>
 * This is the CommonRollState heir class that covers status such as label peeler.<br>
 *
 */

public class P60IIPeelerRollState extends CommonRollState {
    /** label removal state. */
    protected int m_iLabelRemovalState = -1;
    
    /** label peeler state. */
    protected int m_iLabelPeelerState = -1;
    
    /** ASB-label removal. */
    protected int m_iLabelRemovalASB = 0;
    
    /** ASB-label peeler. */
    protected int m_iLabelPeelerASB = 0;
    
    /**
     * Constructor.<br>
     * @param iRollType Roll paper type
     */
    public P60IIPeelerRollState(int iRollType) {
        super(iRollType);
    }
    
    /**
     * Sets the printer function property.<br>
     * @param PrinterCapStruct capabilities of printer
     * @exception IllegalParameterException Denotes that the method has been passed an illegal or inappropriate argument.
     */
    public void setPrinterCapStruct(PrinterStateCapStruct PrinterCapStruct) throws IllegalParameterException {
        // The base runs first so that m_PrinterStateCapStruct is set before the label masks are
        // read from it.
        super.setPrinterCapStruct(PrinterCapStruct);
        
        //label removal
        m_iLabelRemovalASB = m_PrinterStateCapStruct.getASB_LabelRemoval();
        
        //label peeler
        m_iLabelPeelerASB = m_PrinterStateCapStruct.getASB_LabelPeeler();
        
        // -1: ASB not yet received
        if(m_iNewASB != -1) {
            // Recomputes the label states from the new masks only when an ASB has already arrived.
            setASB();
        }
    }
    
    /**
     * Analyzes ASB.<br>
     * <br>
     * Analyzes ASB to Generates the StateEvent.<br>
     *
     * @param iASB ASB
     */
    public void analyzeASB(int iASB) {
        // The old state is saved before the base analysis, so a change made during it can be
        // detected below.
        int iLabelRemovalState = m_iLabelRemovalState;
        
        super.analyzeASB(iASB);
        
        //label removal state
        if((iLabelRemovalState != m_iLabelRemovalState) && (m_iLabelRemovalState != -1)) {
            //waiting for label removal
            if(m_iLabelRemovalState == 1023) {
                // Events fire only when the state changes to a known value. The first reading
                // after -1 also notifies, but repeated identical ASBs do not.
                try {
                    StateEvent statevent = new StateEvent(4, m_iLabelRemovalState);
                    if (m_objStateCallBack != null) {
                        m_objStateCallBack.updateState(statevent, 256);
                    }
                }
                catch(IllegalParameterException e){}
            }
            //label removed
            else if(m_iLabelRemovalState == 0) {
                // Removal uses the same event code 4 as waiting; only the state value, 0 or 1023,
                // tells them apart.
                try {
                    StateEvent statevent = new StateEvent(4, m_iLabelRemovalState);
                    if (m_objStateCallBack != null) {
                        m_objStateCallBack.updateState(statevent, 256);
                    }
                }
                catch(IllegalParameterException e){}
            } 
        }
    }

    /**
     * The present status is confirmed.
     * @exception PrinterStateException OPOS error
     */
    public void confirmCondition() throws PrinterStateException {
        // Base conditions are checked first, so their errors take precedence over the label wait.
        super.confirmCondition();
        
        //label removal sensor
        if(m_iLabelRemovalState == 1023) {
            throw new PrinterStateException(1023, "Waiting for the label form removal.");
        }
    }
    
    /**
     * Set the registered ASB at Member variable.
     * This method acquires value of ASB from PrinterCapStruct.
     */
    protected void setASB() {
        super.setASB();
        //label removal sensor
        //if m_iLabelRemovalASB equal to 0:status notify unavailable
        //if iNewASB include that status then waiting for label removal
        if( (m_iLabelRemovalASB != 0) && ((m_iNewASB & m_iLabelRemovalASB) == m_iLabelRemovalASB) ) {
            // All bits of the mask must be set. With a zero mask the state is always 0, so
            // confirmCondition never blocks on it.
            m_iLabelRemovalState = 1023;
        }
        else {
            m_iLabelRemovalState = 0;
        }
        //label peeler sensor
        //if m_iLabelPeelerASB equal to 0:status notify unavailable
        //if iNewASB include that status then 1025, otherwise 1026
        if( (m_iLabelPeelerASB != 0) && ((m_iNewASB & m_iLabelPeelerASB) == m_iLabelPeelerASB) ) {
            m_iLabelPeelerState = 1025;
        }
        else {
            // Also the result when the peeler mask is zero.
            m_iLabelPeelerState = 1026;
        }
    }
}
