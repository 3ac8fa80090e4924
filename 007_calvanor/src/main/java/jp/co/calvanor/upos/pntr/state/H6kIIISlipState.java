/*
 * Adds pull-out tracking to H6kSlipState_191. A header-37 ASB byte 'N' makes analyze37Header
 * report the pull-out, mark the paper empty and set m_bSlipPullout. While that flag is set, modes
 * 1110, 1114 and 1115 fail confirmSlipCondition with 204, and fireEvent stops reporting
 * paper-state changes. renewSlipState clears the flag once the mode is 1100.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * H6000III 紙種制存クラス
 *
 * H6000III固有のASB制御用の紙種制存クラスです。
 */
public class H6kIIISlipState extends H6kSlipState_191 {
    protected boolean m_bSlipPullout = false;

    /**
     * 伝票用ステートチェック(H6KIII用オーバーライド)
     * @throws PrinterStateException
     */
    @Override
    protected void confirmSlipCondition() throws PrinterStateException {
        switch(m_iCurrentSlipMode){
            case 1110:
            case 1114:
            case 1115:
                if(m_bSlipPullout){
                    throw new PrinterStateException(204, "Out of slip form");
                }
                break;

            default:
                super.confirmSlipCondition();
        }
    }

    /**
     * ヘッダ種別が37の場合のASBデータ解析処理
     *
     * @param abyData            Printerからのstateデータ(ASBデータ)
     * @throws IllegalParameterException
     */
     @Override
     public void analyze37Header(byte[] abyData) throws IllegalParameterException {
        byte byASB1;

        // abyData must hold at least two bytes. Only the second byte selects the branch.
        byASB1 = abyData[1];

        switch(byASB1) {
        case 'N':
            //引き抜き
            if(m_objStateCallBack != null){
                StateEvent se = new StateEvent(2, 5);
                try{
                    // An exception from the callback is ignored, so the state below is still
                    // updated.
                    m_objStateCallBack.updateState(se, 64);
                }catch(Exception e){}
            }
            // fireEvent runs before the flag is set, so this change to 2 is still reported. Later
            // paper-state changes are then suppressed until the flag is cleared.
            m_iSlipPaperState = 2;
            fireEvent();
            m_bSlipPullout = true;
            break;

        default:
            super.analyze37Header(abyData);
        }

    }
    /**
     * 各種情報からCommonSlipState.の
     * m_iSlipPaperState及び、m_iSlipPrintSideの更新処理
     */
     @Override
     protected void renewSlipState(){
        super.renewSlipState();
        if(m_bSlipPullout && m_iCurrentSlipMode == 1100){
            m_bSlipPullout = false;
        }
    }

    /**
     * ErrorEventを通知する
     */
     @Override
     protected void fireEvent(){

        if((m_iLastSlipPaperState != m_iSlipPaperState) && (m_bSlipPullout == false)){
            if(m_objStateCallBack != null){
                // The paper state is used as an index into m_aiStateBase, so it must lie within
                // that array's range.
                StateEvent se = new StateEvent(1, m_aiStateBase[m_iSlipPaperState]);
                try{
                    m_objStateCallBack.updateState(se, 16);
                }catch(Exception e){}
            }
        }

        if(m_iLastSlipPrintSide != m_iSlipPrintSide){
            if(m_objStateCallBack != null){
                StateEvent se = new StateEvent(2, m_iSlipPrintSide);
                try{
                    m_objStateCallBack.updateState(se, 32);
                }catch(Exception e){}
            }
        }
        // Side 4 is reported once and then replaced by the last side. For example, last 1 and
        // current 4 sends 4 and leaves the side at 1.
        if(m_iSlipPrintSide == 4){
            m_iSlipPrintSide = m_iLastSlipPrintSide;
        }
    }
}
