package jp.co.calvanor.upos.P80.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.CommonRollState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>概要：<br>
 * ロール紙の状態管理クラスです。</p>
 */
public class P80RollState extends CommonRollState{
    /**
     * <p>
     * ラベル剥離待ちの状態<br>
     * State of label removal
     * </p>
     */
    protected int m_iLabelRemovalState = -1;

    /**
     * <p>
     * ラベル剥離機構の状態<br>
     * State of label peeler
     * </p>
     */
    protected int m_iLabelPeelerState = -1;

    /**
     * <p>
     * ラベル剥離待ちを示すASBのビット<br>
     * ASB bits of label removal
     * </p>
     */
    protected int m_iLabelRemovalASB = 0;

    /**
     * <p>
     * ラベル剥離機構を示すASBのビット<br>
     * ASB bits of label peeler
     * </p>
     */
    protected int m_iLabelPeelerASB = 0;
    
    
    /**
     * <p>
     * ロール紙状態を管理するクラスのインスタンスを生成します。<br>
     * Produces instance of P80RollState class.
     * </p>
     */    
    public P80RollState(int iStation){
        super(iStation);
    }
    
    /**
     * <p>
     * 機種ごとの能力情報を設定し、ラベル関連のASBビットを取得する。<br>
     * Set the capability information and obtain the label related ASB bits.<br>
     * </p>
     *
     * @param objCapStruct 各機種の能力情報<br>capability information
     * @throws IllegalParameterException 引数のパラメータ不正例外 <br>Parameter error
     */    
    @Override
    public void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException{
        super.setPrinterCapStruct(objCapStruct);
        // Both masks come from the capability struct. A mask of 0 makes setASB always report 0 for
        // removal and 1026 for the peeler.
        m_iLabelRemovalASB = m_PrinterStateCapStruct.getASB_LabelRemoval();
        m_iLabelPeelerASB = m_PrinterStateCapStruct.getASB_LabelPeeler();
        // -1 means no ASB has arrived yet. Otherwise the states are recomputed at once with the
        // new masks.
        if (m_iNewASB != -1) {
            setASB();
        }
    }
    
    /**
     * <p>
     * ASBからラベル剥離を解析する。<br>
     * Analyze an label removal from asb.
     * </p>
     *
     * <p>
     * ラベル剥離待ちの状態が変化した場合、状態変化を通知する。<br>
     * </p>
     *
     * @param iASB ASBパケット情報<br>asb packet informations
     */
    @Override
    public void analyzeASB(int iASB){
        //変更前を保持
        int iOldLabelRemovalState = m_iLabelRemovalState;

        //スーパークラスのanalyzeASB呼び出し。
        super.analyzeASB(iASB);
        
        //状態が変化
        if (iOldLabelRemovalState != m_iLabelRemovalState && m_iLabelRemovalState != -1) {
            // The old value is taken before super.analyzeASB, so a change made during that call is
            // caught. An event with code 4 goes out only when the state changed to 1023 or 0; -1
            // never produces one.
            if (m_iLabelRemovalState == 1023) {
                try {
                    StateEvent se = new StateEvent(4, m_iLabelRemovalState);
                    if (m_objStateCallBack != null) {
                        m_objStateCallBack.updateState(se, 256);                    
                    }
                }
                catch(IllegalParameterException e) {
                }
            }
            else if (m_iLabelRemovalState == 0){
                try {
                    StateEvent se = new StateEvent(4, m_iLabelRemovalState);
                    if (m_objStateCallBack != null) {
                        m_objStateCallBack.updateState(se, 256);                    
                    }
                }
                catch(IllegalParameterException e) {
                    return;
                }
            }
        }
    }

    /**
     * <p>
     * Into DeviceEnabled's future state, execute CAP's conditions in charge of offline/Error state confirmation.<br>
     * </p>
     *
     * <p>
     * Check on waiting for the label removal is added.
     * </p>
     *
     * @exception PrinterStateException When an Error state that includes whole offline states occur.
     *
     */
    @Override
    public void confirmCondition() throws PrinterStateException{
        // Superclass conditions are checked first. The label removal wait is reported only when
        // they all pass.
        super.confirmCondition();
        if (m_iLabelRemovalState == 1023) {
            throw new PrinterStateException(1023, "Waiting for the label form removal.");
        }
    }
    
    /**
     * <p>
     * ASBをセットする。（プロパティより）<br>
     * setASB by property.<br>
     * </p>
     */
    @Override
    protected void setASB(){
        //スーパークラスの設定
        super.setASB();
        //ラベル剥離を解析。
        if (m_iLabelRemovalASB != 0 && (m_iNewASB & m_iLabelRemovalASB) == m_iLabelRemovalASB){
            // Every bit in the mask must be set, not just one. Example: mask 0x0C with ASB 0x04
            // gives 0x04 after masking, so the state is 0.
            m_iLabelRemovalState = 1023;
        }else{
            m_iLabelRemovalState = 0;
        }
        //ラベル剥離紙装着を解析。
        if (m_iLabelPeelerASB != 0 && (m_iNewASB & m_iLabelPeelerASB) == m_iLabelPeelerASB){
            // The peeler uses the same all-bits rule: 1025 when every mask bit is set, otherwise
            // 1026.
            m_iLabelPeelerState = 1025;
        }else{
            m_iLabelPeelerState = 1026;
        }        
    }
}
