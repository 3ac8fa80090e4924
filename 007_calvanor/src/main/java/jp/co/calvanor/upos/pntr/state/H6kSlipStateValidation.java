/*
 * Adapts H6kSlipState_191 to a validation mechanism: the mode, paper and side checks read the
 * validation sensor and the validation select and printable flags instead of the slip ones. MICR
 * and check-scanner use is refused in three ways. setSelect throws -1 for their modes and for
 * 1116, both confirm methods always throw, and both select getters return 1101.
 * confirmSlipCondition handles modes -1, 1113, 1124, 1114 and 1115 itself and passes every other
 * mode to the parent.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Validation紙種制存クラス
 *
 * ValidationモデルによるASB制御用の紙種制存クラスです。
 */
public class H6kSlipStateValidation extends H6kSlipState_191 {

    @Override
    protected void confirmSlipCondition() throws PrinterStateException {
        switch(m_iCurrentSlipMode){
            // Mode -1 fails only when the validation form is not printable and form control is -1.
            // Otherwise it passes without the parent's check.
            case -1:
                if((m_bPrintableVali == false) &&
                    (m_iFormControl == -1)){
                    throw new PrinterStateException( 204,"Out of slip form");
                }
                break;
            case 1113:
            case 1124:
                // The checks run in order. Form control 1 or 4, or 2 in mode 1113, gives code 1.
                // After that, an empty paper state or a non-printable validation form gives 204.
                if((m_iFormControl == 1) ||
                    (m_iFormControl == 4)){
                    throw new PrinterStateException( 1,"Slip mode is selected.");
                }else if((m_iCurrentSlipMode == 1113)
                        && (m_iFormControl == 2)){
                    throw new PrinterStateException( 1,"Slip mode is selected.");
                }else if(m_iSlipPaperState == 2){
                    throw new PrinterStateException( 204,"Out of slip form");
                }else if(m_bPrintableVali == false){
                    throw new PrinterStateException( 204,"Out of slip form");
                }
                break;
            case 1114:
            case 1115:
                // Every branch breaks or throws, so 1114 and 1115 never reach the parent. Form
                // control 3 passes, a selected but non-printable validation form throws 204, and
                // anything else throws 1.
                if(m_iFormControl == 3){
                    break;
                }else if((m_bPrintableVali == false) && (m_bSelectVali == true)){
                    throw new PrinterStateException( 204,"Waiting for the completion of a form removal.");
                }else{
                    throw new PrinterStateException( 1,"Waiting for the completion of a form removal.");
                }
            default:
                super.confirmSlipCondition();
        }

    }

    @Override
    protected void confirmCheckScannerCondition() throws PrinterStateException{
        // Always throws, so check-scanner use is refused in every mode.
        throw new PrinterStateException(-1, "Can not use CheckScanner.");
    }

    @Override
    protected void confirmMICRCondition() throws PrinterStateException{
        // Always throws code 1, whatever the mode.
        throw new PrinterStateException(1, "Validation mode is selected.");
    }

    /**
     * Both select getters return 1101 whatever bCallService holds.
     */
    protected int getCheckScannerSelect(boolean bCallService) {
        return 1101;
    }
    protected int getMICRSelect(boolean bCallService) {
        return 1101;
    }

    /**
     * 用紙機構部にコマンドを送出する
     */
    @Override
    public synchronized void setSelect(int iNewSlipMode) throws PrinterStateException, IllegalParameterException{
        // The MICR, check and changing-side modes are refused with code -1 before the parent sees
        // them. Every other mode goes to the parent.
        switch(iNewSlipMode){
            case 1120:
                throw new PrinterStateException(-1, "MICR_WAIT_INSERTION is not set in this class.");
            case 1123:
                throw new PrinterStateException(-1, "MICR_SELECTED is not set in this class.");
            case 1125:
                throw new PrinterStateException(-1, "MICR_EJECT is not set in this class.");
            case 1130:
                throw new PrinterStateException(-1, "CHECK_WAIT_INSERTION is not set in this class.");
            case 1132:
                throw new PrinterStateException(-1, "CHECK_SELECTED is not set in this class.");
            case 1133:
                throw new PrinterStateException(-1, "CHECK_PRESCAN is not set in this class.");
            case 1134:
                throw new PrinterStateException(-1, "CHECK_EJECT is not set in this class.");
            case 1116:
                throw new PrinterStateException(-1, "SLIP_CHANGING_SIDE is not set in this class.");
            default:
                super.setSelect(iNewSlipMode);
                break;
        }
    }

    @Override
    protected void checkSlipWaitInsertionMode() {
        // The mode becomes 1111 only when the validation sensor is on and every select, printable
        // and wait flag is off. Otherwise the mode is kept.
        if ((m_bValiSensor == true)
				&& (m_bSelectSlip == false)
				&& (m_bPrintableSlip == false)
                && (m_bSelectVali == false)
                && (m_bPrintableVali == false)
                && (m_bWaitInsertion == false)
                && (m_bWaitRemoval == false)
                && (m_bSelectMICR == false)
                && (m_bSelectCard == false)) {
            m_iCurrentSlipMode = 1111;
        }
    }

    @Override
    protected void checkSelectMode() {
        // Unlike H6kSlipState, this method does not set m_iCheckScannerMode.
        if (   (m_bSelectVali == true)
            && (m_bPrintableVali == true)
            && (m_bWaitInsertion == false)
            && (m_bWaitRemoval == false)) {
            m_iCurrentSlipMode = 1113;
        }
    }

    /**
     * 伝票紙空状態チェック
     */
    @Override
    protected void checkPaperEmpty(){
        // These modes depend only on the validation sensor and are recomputed on each call.
        if( (m_iCurrentSlipMode == -1)
         || (m_iCurrentSlipMode == 1100)
         || (m_iCurrentSlipMode == 1110)
         || (m_iCurrentSlipMode == 1111)
         || (m_iCurrentSlipMode == 1112)){

            if( m_bValiSensor == true){
                m_iSlipPaperState = 0;
            }else{
                m_iSlipPaperState = 2;
            }

        }else if( (m_iCurrentSlipMode == 1114)
               || (m_iCurrentSlipMode == 1115)){
            // In 1114 and 1115, only state 2 can be set. If any flag is on, the previous state
            // stays.
            if( (m_bTOFSensor == false)
             && (m_bBOFSensor == false)
             && (m_bValiSensor == false)
             && (m_bSelectSlip == false)
             && (m_bSelectVali == false)
             && (m_bPrintableVali == false)
             && (m_bWaitInsertion == false)
             && (m_bWaitRemoval == false)
             && (m_bSelectMICR == false)
             && (m_bSelectCard == false) ){
                m_iSlipPaperState = 2;
            }
        }else if( (m_iCurrentSlipMode != 1116)
               && (m_iCurrentSlipMode != 1123)
               && (m_iCurrentSlipMode != 1132)
               && (m_iCurrentSlipMode != 1133)){

            // Modes 1116, 1123, 1132 and 1133 keep their previous state. From 2, the state returns
            // to 0 once the validation sensor is on.
            if(m_iSlipPaperState == 2){
                if(m_bValiSensor == true){
                    m_iSlipPaperState = 0;
                }
            }else{
                // With the validation sensor off, a non-empty state becomes 1. With it on, the
                // previous 0 or 1 is kept.
                if(m_bValiSensor == false){
                    m_iSlipPaperState = 1;
                }
                // A selected slip with every sensor and every validation flag off forces 2,
                // overriding the value set above.
                if( (m_bTOFSensor == false)
                        && (m_bBOFSensor == false)
                        && (m_bValiSensor == false)
                        && (m_bEjectionSensor == false)
                        && (m_bPrintableVali == false)
                        && (m_bSelectSlip == true)
                        && (m_bSelectVali == false)
                        && (m_bPrintableVali == false)
                        && (m_bWaitInsertion == false)
                        && (m_bWaitRemoval == false)
                        && (m_bSelectMICR == false)
                        && (m_bSelectCard == false) ){
                    
                    m_iSlipPaperState = 2;
                }
            }
        }

    }

    /**
     * 伝票印字面チェック
     */
    @Override
    protected void checkPaperSide() {
        if((m_iCurrentSlipMode == 1113) 
        	|| (m_iCurrentSlipMode == 1124)
        	|| (m_iCurrentSlipMode == 1116)){
            // There is no reverse side here, so the base side is always 1.
            m_iSlipPrintSide = 1;  //表面印字

            // Gives 3 when the validation form is selected but not printable and both TOF and BOF
            // are off.
            if( ((m_iCurrentSlipMode == 1113) || (m_iCurrentSlipMode == 1124))
                && (m_bPrintableVali == false) && (m_bSelectVali == true)
                && (m_bTOFSensor == false) && (m_bBOFSensor == false)) {
                m_iSlipPrintSide = 3;     //挿入待ち
            }

            // In 1113, gives 4 when the validation form is selected and printable but the TOF, BOF
            // and ejection sensors are all off.
            if( (m_iCurrentSlipMode == 1113)
                && (m_bPrintableVali == true) && (m_bSelectVali == true)
                && (m_bTOFSensor == false) && (m_bBOFSensor == false)
                && (m_bEjectionSensor == false)) {
                m_iSlipPrintSide = 4;
            }

            // フィードボタンの状態が変化した場合
            if( ((m_iCurrentSlipMode == 1113) || (m_iCurrentSlipMode == 1124))
                && (m_iASB_Feed != 0)
                && (((m_iNewASB ^ m_iCurrentASB) & m_iASB_Feed) == m_iASB_Feed)) {
                // As in H6kSlipState, every feed-mask bit must differ between the new ASB and the
                // current ASB. This overrides the side chosen above.
                m_iSlipPrintSide = 4;
            }
        }else{
            //上記以外のモードでは面情報を持っていない
            m_iSlipPrintSide = -1;
        }
    }
}
