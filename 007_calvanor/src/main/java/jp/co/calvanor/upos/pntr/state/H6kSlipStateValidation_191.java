/*
 * Narrows the 1114 and 1115 rule of H6kSlipStateValidation. Every other mode is passed on to it.
 */
package jp.co.calvanor.upos.pntr.state;

/**
 * Validation紙種制存クラス
 *
 * ValidationモデルによるASB制御用の紙種制存クラスです。
 */
public class H6kSlipStateValidation_191 extends H6kSlipStateValidation {

    @Override
    protected void confirmSlipCondition() throws PrinterStateException {
        switch(m_iCurrentSlipMode){
            case 1114:
            case 1115:
                if(m_iFormControl == 3){
                    break;
                }else if((m_bPrintableVali == false) && (m_bSelectVali == true) && (m_iFormControl == -1)){
                    throw new PrinterStateException( 204,"Waiting for the completion of a form removal.");
                }else if(m_iFormControl == 6){
                    throw new PrinterStateException( 204,"Waiting for the completion of a form removal.");
                }else{
                    throw new PrinterStateException( 1,"Waiting for the completion of a form removal.");
                }
            // Modes 1114 and 1115 never reach this point, because each branch above breaks or
            // throws.
            default:
                super.confirmSlipCondition();
        }

    }

}
