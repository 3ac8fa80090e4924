/*
 * Works out the slip print side and the paper state from the current slip mode, the sensor and
 * selection flags, and the ASB bit masks that come from CommonSlipState. Both overrides only read
 * those inherited fields and write m_iSlipPrintSide or m_iSlipPaperState. Neither raises an event
 * itself.
 */
package jp.co.calvanor.upos.pntr.state;

/**
 * H5000II紙種制存クラス
 *
 * H5000II固有のASB制御用の紙種制存クラスです。
 */
public class H5000IISlipState extends CommonSlipState {

    /**
     * 伝票印字面チェック
     */
    @Override
    protected void checkPaperSide() {
        // The side is tracked only in modes 1113, 1124 and 1116. The checks below run in order, so
        // a later match overrides an earlier one.
        if ((m_iCurrentSlipMode == 1113) 
        			|| (m_iCurrentSlipMode == 1124)
        			|| (m_iCurrentSlipMode == 1116)) {
            	if (m_bSelectReverse) {
                    m_iSlipPrintSide = 2;   //裏面印字
                } else {
                    m_iSlipPrintSide = 1;  //表面印字
                }

            // In 1113 or 1124, a slip that is selected but not printable replaces the base side
            // with 3, whatever m_bSelectReverse holds.
            if (((m_iCurrentSlipMode == 1113)
            		|| (m_iCurrentSlipMode == 1124))
                    && (m_bPrintableSlip == false)
                    && (m_bSelectSlip == true)) {
                m_iSlipPrintSide = 3;     //挿入待ち
            }

            // In 1113 only, a selected and printable slip also gives 3 when both the TOF and the
            // BOF sensors are off.
            if ((m_iCurrentSlipMode == 1113)
                    && (m_bSelectSlip == true)
                    && (m_bPrintableSlip == true)
                    && (m_bTOFSensor == false)
                    && (m_bBOFSensor == false)) {
                m_iSlipPrintSide = 3;     //挿入待ち
            }
        } else {
            //上記以外のモードでは面情報を持っていない
            m_iSlipPrintSide = -1;
        }

    }

    /**
     * 伝票紙空状態チェック
     */
    @Override
    protected void checkPaperEmpty() {
        // These five modes recompute the state from scratch on each call, so it can drop back to 0
        // at once. Modes 1116, 1123, 1132 and 1133 match no branch and keep their previous state.
        if ((m_iCurrentSlipMode == -1)
                || (m_iCurrentSlipMode == 1100)
                || (m_iCurrentSlipMode == 1110)
                || (m_iCurrentSlipMode == 1111)
                || (m_iCurrentSlipMode == 1112)) {

            // A sensor counts only when its ASB mask is non-zero, so with a zero mask that sensor
            // cannot force state 2. Mode -1 with a selected slip that is not printable is treated
            // as empty as well.
            if (((m_iASB_TOF_Bit != 0) && (m_bTOFSensor == false))//ASB0000時は検知できない
                    || ((m_iASB_BOF_Bit != 0) && (m_bBOFSensor == false))
                    || ((m_iCurrentSlipMode == -1)
            				&& (m_bSelectSlip == true) && (m_bPrintableSlip == false))) {
                m_iSlipPaperState = 2;
            } else {
                m_iSlipPaperState = 0;
            }


        } else if ((m_iCurrentSlipMode == 1114)
                || (m_iCurrentSlipMode == 1115)) {
            //センサーも選択状態も無い場合は紙なしとする
            if ((m_bTOFSensor == false)
                    && (m_bBOFSensor == false)
                    && (m_bValiSensor == false)
                    && (m_bSelectSlip == false)
                    && (m_bSelectVali == false)
                    && (m_bPrintableVali == false)
                    && (m_bWaitInsertion == false)
                    && (m_bWaitRemoval == false)
                    && (m_bSelectMICR == false)
                    && (m_bSelectCard == false)) {
                // Modes 1114 and 1115 can only be set to 2 here. If any flag is on, the previous
                // state is kept.
                m_iSlipPaperState = 2;
            }
        } else if ((m_iCurrentSlipMode != 1116)
                && (m_iCurrentSlipMode != 1123)
                && (m_iCurrentSlipMode != 1132)
                && (m_iCurrentSlipMode != 1133)) {

            // Once empty (2), the state stays 2 until every sensor that has a non-zero mask
            // reports paper. For example, a TOF mask of 0 with the BOF sensor on gives 0.
            if (m_iSlipPaperState == 2) {
                if ((m_iASB_TOF_Bit == 0) || (m_bTOFSensor == true)) {	//ASB0000時は検知できない
                    if ((m_iASB_BOF_Bit == 0) || (m_bBOFSensor == true)) {
                        m_iSlipPaperState = 0;
                    }
                }
            } else {
                // Every bit of the near-end mask must be set in m_iNewASB. For example, mask 0x0C
                // with ASB 0x04 gives 0, and with ASB 0x0C gives 1.
                if (m_iASB_SlipNearEnd != 0 && ((m_iNewASB & m_iASB_SlipNearEnd) == m_iASB_SlipNearEnd)) {
                    m_iSlipPaperState = 1;
                } else {
                    m_iSlipPaperState = 0;
                }

                // A slip that is selected but not printable, with every sensor and every other
                // selection off, overrides the near-end result with 2.
                if ((m_bTOFSensor == false)
                        && (m_bBOFSensor == false)
                        && (m_bValiSensor == false)
                        && (m_bEjectionSensor == false)
                        && (m_bPrintableSlip == false)
                        && (m_bSelectSlip == true)
                        && (m_bSelectVali == false)
                        && (m_bPrintableVali == false)
                        && (m_bWaitInsertion == false)
                        && (m_bWaitRemoval == false)
                        && (m_bSelectMICR == false)
                        && (m_bSelectCard == false)) {
                    m_iSlipPaperState = 2;
                }
            }
        }

    }
}
