/*
 * Specialises H6kIIISlipState further. It reuses m_bSlipPullout, adds form-control rules for modes
 * 1114 and 1115, and splits one print-side transition into two notifications.
 */
package jp.co.calvanor.upos.pntr.state;

/**
 * H6KIII 紙種制存クラス
 *
 * H6KIII固有のASB制御用の紙種制存クラスです。
 */
public class H6kIIISlipState_191 extends H6kIIISlipState {

    /**
     * 伝票用ステートチェック(H6KIII用オーバーライド)
     * @throws PrinterStateException
     */
    @Override
    protected void confirmSlipCondition() throws PrinterStateException {
        switch(m_iCurrentSlipMode) {
            case 1110:
                if (m_bSlipPullout) {
                    throw new PrinterStateException(204, "Out of slip form");
                }
            // There is no break, so 1110 without a pull-out falls into default. The parent's case
            // for 1110 then passes with no further checks.
            default:
                super.confirmSlipCondition();
                break;

            case 1114:
            case 1115:
                if (m_bSlipPullout) {
                    throw new PrinterStateException(204, "Out of slip form");
                }
                // The parent is never called for 1114 and 1115. Form control 3 passes; form
                // control -1 with a selected, non-printable slip, or form control 6, throws 204;
                // any other value throws 1.
                if (m_iFormControl == 3) {
                    break;
                } else if ((m_bPrintableSlip == false) && (m_bSelectSlip == true) && (m_iFormControl == -1)) {
                    throw new PrinterStateException(204, "Waiting for the completion of a form removal.");
                } else if (m_iFormControl == 6) {
                    throw new PrinterStateException(204, "Waiting for the completion of a form removal.");
                } else {
                    throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
                }
        }
    }

    /**
     * ErrorEventを通知する
     */
    @Override
    protected void fireEvent(){

        //1112→1113への遷移時は、表面印字として一度通知してから本来の面を通知する
        if( (m_iLastSlipMode == 1112)
            && (m_iCurrentSlipMode == 1113)
            && (m_iLastSlipPrintSide == -1)
            && (m_iSlipPrintSide == 4)){

            // For example, with last side -1 and current side 4, the first call reports side 1 and
            // records it as the last side. The second call reports 4, after which the parent
            // restores the side to 1.
            int iSlipPrintSide = m_iSlipPrintSide;
            m_iSlipPrintSide = 1;

            super.fireEvent();
            m_iLastSlipPaperState = m_iSlipPaperState;
            m_iLastSlipPrintSide = m_iSlipPrintSide;

            m_iSlipPrintSide = iSlipPrintSide;
        }
        super.fireEvent();
    }
}
