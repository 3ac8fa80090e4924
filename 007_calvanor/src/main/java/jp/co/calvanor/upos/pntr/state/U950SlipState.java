/*
 * Overrides three slip checks from CommonSlipState, reading sensor flags, ASB bit masks and the
 * current slip mode, all held in inherited fields. checkSlipWaitInsertionMode may switch the mode
 * to 1111. checkPaperSide sets the print side, m_iSlipPrintSide, from the mode, the reverse
 * selection and the sensors. checkPaperEmpty sets m_iSlipPaperState to 0, 1 or 2 from the mode,
 * the ASB masks and the sensors. None of the three calls another, and each reads and writes only
 * inherited state.
 */
package jp.co.calvanor.upos.pntr.state;

public class U950SlipState extends CommonSlipState {

    /**
     * スリップ挿入待ち状態を判定する
     *
     */
    @Override
    protected void checkSlipWaitInsertionMode(){
        // The TOF part holds when the TOF mask is 0, in which case the sensor is ignored, or when
        // the TOF sensor is on. Every other listed flag must be false. If any test fails the mode
        // is left as it was, so this method only ever sets 1111 and never moves the mode away from
        // it.
        if((
            ((m_iASB_TOF_Bit==0)||(m_bTOFSensor==true))
            )
            && (m_bValiSensor            == false)
            && (m_bSelectSlip            == false)
            && (m_bPrintableSlip        == false)                   // 印字可能スリップ
            && (m_bSelectVali            == false)                  // バリデーションセレクト
            && (m_bPrintableVali        == false)                   // 印字可能バリデーション
            && (m_bWaitInsertion        == false)                   // 挿入待ち
            && (m_bWaitRemoval            == false)                   // 排出待ち
            && (m_bSelectMICR            == false)                   // MICRセレクト
            && (m_bSelectCard            == false)                   // カードセレクト
            ){
            m_iCurrentSlipMode = 1111;
        }
    }

    /**
     *
     * 印字しようとしている面をチェックする
     *
     */
    @Override
    protected void checkPaperSide(){
        // Modes other than 1113, 1124 and 1116 get -1. The else below is reached only for those
        // three modes, so its repeated test always passes.
        if((m_iCurrentSlipMode !=    1113) &&
            (m_iCurrentSlipMode !=    1124) &&
            (m_iCurrentSlipMode !=    1116)){

            m_iSlipPrintSide = -1;
        }
        else{
            if(     (m_iCurrentSlipMode ==    1113)        ||
                    (m_iCurrentSlipMode ==    1124)     ||
                    (m_iCurrentSlipMode ==    1116)){

                // Reverse selection gives 2, otherwise 1, and the two checks after it may replace
                // this with 3. Example: mode 1124, reverse selected, slip selected but not
                // printable, TOF and BOF both off gives first 2, then 3. With mode 1113, the slip
                // selected and both sensors off, the result is 3 whether or not the slip is
                // printable. Under 1124 only the non-printable case gives 3, and under 1116 the
                // result is never 3.
                if( m_bSelectReverse                                    == true){
                    m_iSlipPrintSide =    2;
                }
                else{
                    m_iSlipPrintSide =    1;
                }

                // 封筒の面がセットされているかどうか
                if((    (m_iCurrentSlipMode ==    1113)        ||
                    (m_iCurrentSlipMode ==    1124)        )  &&
                    (m_bPrintableSlip                == false) &&                    // 印字不可スリップ
                    (m_bSelectSlip                    == true) &&                        // スリップセレクト
                    (m_bTOFSensor                    == false) &&                        // TOFセンサー
                    (m_bBOFSensor                    == false)){                            // BOFセンサー
                    // 封筒の面
                    m_iSlipPrintSide =    3;
                }
                // 封筒の面が印字可能な状態でセットされているかどうか
                if((    (m_iCurrentSlipMode ==    1113)        )&&
                    (m_bTOFSensor                    == false) &&                                    // TOFセンサー
                    (m_bBOFSensor                    == false) &&                                    // BOFセンサー
                    (m_bPrintableSlip                == true) &&                                        // 印字可能スリップ
                    (m_bSelectSlip                    == true)) {                                     // スリップセレクト
                    // 封筒の面
                    m_iSlipPrintSide =    3;
                }
            }
        }
    }

    /*******************************************************************************************/
    /* 用紙切れ検出の処理                                                                            */
    /*******************************************************************************************/
    @Override
    protected void checkPaperEmpty(){
        // 紙無し検出のチェック
        if((m_iCurrentSlipMode==    1100) ||
            (m_iCurrentSlipMode==    1110) ||
            (m_iCurrentSlipMode==    1111) ||
            (m_iCurrentSlipMode==    1112) ||
            (m_iCurrentSlipMode==    -1)) {
            // Modes 1100, 1110, 1111, 1112 and -1 land here. Paper is empty (2) only when a TOF
            // mask is set and the TOF sensor is off; otherwise the state is forced to 0, which
            // clears any earlier 1 or 2.
            if( (m_iASB_TOF_Bit                    != 0 ) &&                                    // TOF状態検知
                (m_bTOFSensor                    == false)){                                    // TOFセンサー
                m_iSlipPaperState =    2;
            }
            else{
                m_iSlipPaperState =    0;
            }
        }
        else{
            // For 1114 and 1115 the state becomes 2 only when every listed sensor and flag is off.
            // Otherwise it is left as it was, so this branch never clears an empty or near-end
            // state.
            if((m_iCurrentSlipMode  ==    1114) ||
                (m_iCurrentSlipMode ==    1115)){
                // 全てのセンサーが紙なしのときのみ紙無しにする
                if((m_bTOFSensor            == false) &&                                    // TOFセンサー
                    (m_bBOFSensor            == false) &&                                    // BOFセンサー
                    (m_bValiSensor            == false) &&                                    // バリデーション側センサー
                    (m_bSelectSlip            == false) &&                                    // スリップセレクト
                    (m_bSelectVali            == false) &&            // バリデーションセレクト
                    (m_bPrintableVali        == false) &&                                    // 印字可能バリデーション
                    (m_bWaitInsertion        == false) &&                                    // 挿入待ち
                    (m_bWaitRemoval        == false) &&                                    // 排出待ち
                    (m_bSelectMICR            == false) &&                                    // MICRセレクト
                    (m_bSelectCard            == false)){                                    // カードセレクト
                    m_iSlipPaperState =    2;
                }
            }
            // これらのモードでは用紙状態を変更しない
            else if((m_iCurrentSlipMode != 1116) &&
                    (m_iCurrentSlipMode != 1123) &&
                    (m_iCurrentSlipMode != 1132) &&
                    (m_iCurrentSlipMode != 1133)){
                // 通常状態
                // 用紙無し
                if( m_iSlipPaperState ==    2){
                    // All modes other than 1116, 1123, 1132 and 1133 reach this branch. An empty
                    // state is cleared to 0 only when both the TOF and BOF tests pass, each
                    // passing if its mask is 0 or its sensor is on. For example, a nonzero TOF
                    // mask with the TOF sensor off keeps the state at 2.
                    if(     ((m_iASB_TOF_Bit                    == 0    ) ||        // TOF状態検知
                            (m_bTOFSensor                == true)) &&
                            ((m_iASB_BOF_Bit                    == 0    ) ||        // BOF状態検知
                            (m_bBOFSensor                == true))          ){
                        m_iSlipPaperState = 0;
                    }
                }
                else{
                    // スリップ用NearEnd状態検出
                    if( (m_iASB_SlipNearEnd != 0                 ) &&            // スリップニアエンド検知
                        ((m_iNewASB & m_iASB_SlipNearEnd)     == m_iASB_SlipNearEnd)){           // ステータスがニアエンドのとき
                        // Near end needs a nonzero mask with all of its bits set in the new ASB.
                        // For example, a mask of 0x04 with a new ASB of 0x06 gives 0x06 & 0x04 =
                        // 0x04, which equals the mask, so the state is 1. A new ASB of 0x02 gives
                        // 0, and nothing changes.
                        m_iSlipPaperState = 1;
                    }
                    // 全てのセンサーが紙なしのときのみ紙無し検出となる
                    if( (m_bTOFSensor                == false)&&                    // TOFセンサー
                        (m_bBOFSensor            == false)&&                    // BOFセンサー
                        (m_bValiSensor            == false)&&                    // バリデーション側センサー
                        (m_bEjectionSensor    == false)&&                    // 排出センサー
                        (m_bPrintableSlip        == false)&&                    // 印字可能スリップ
                        (m_bSelectSlip            == true)&&                    // スリップセレクト
                        (m_bSelectVali            == false)&&            // バリデーションセレクト
                        (m_bPrintableVali        == false)&&                    // 印字可能バリデーション
                        (m_bWaitInsertion        == false)&&                    // 挿入待ち
                        (m_bWaitRemoval        == false)&&                    // 排出待ち
                        (m_bSelectMICR            == false)&&                    // MICRセレクト
                        (m_bSelectCard            == false)){                    // カードセレクト
                        // This check runs after the near-end one, so when both hold the result is
                        // 2. It needs the slip selected but not printable, with every other listed
                        // sensor and flag off, including the ejection sensor. In this branch a
                        // state of 1 can only stay 1 or become 2; it is never set back to 0.
                        m_iSlipPaperState =    2;
                    }
                }
            }
        }
    }

}
