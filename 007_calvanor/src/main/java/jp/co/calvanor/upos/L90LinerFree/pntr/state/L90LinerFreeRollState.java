/*
 * Adds a label-form-removal check on top of the inherited roll-state checks. setPrinterCapStruct
 * takes that condition's bit mask from the capability struct. If a status arrived before setup
 * finished (m_iNewASB is not -1), it parses that status again. setASB then records 1023 or 0 from
 * the latest status. confirmCondition and checkDetailsOfASB throw PrinterStateException with code
 * 1023 while the condition holds.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.CommonRollState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * ロールプリンタタイプの状態管理を行うステートです。
 */
public class L90LinerFreeRollState extends CommonRollState
{
    /**
     * ラベルフォーム抜取待ち状態
     */
    protected int	m_iLabelRemovalState = -1;

    /**
     * ラベルフォーム抜取待ち ASB
     */
    protected int	m_iLabelRemovalASB = 0x0000;

    /**
     * コンストラクタ
     * <br>
     * 親クラスのコンストラクタを呼び出します。
     * @param iStation	ステーション
     */
    public L90LinerFreeRollState(int		iStation)
    {
        super(iStation);
    }

    /**
     * <p>ASB(Auto Status Back)発生時、状態クラスの状態監視メソッドを呼び出します。</p>
     * ASB(Auto Status Back)発生時、プリンタのステータスの診断を行い、問題がある場合に例外を発行します。
     * @throws PrinterStateException
     */
    @Override
    public void confirmCondition()
      throws PrinterStateException
    {
        super.confirmCondition();

        // ラベルフォーム抜取待ちは、プリンタの状態をエラーとし、エラーとして通知する。 
        if (m_iLabelRemovalState == 1023)
            {
                // The state stays -1 until setASB first runs, so no status received yet means no
                // exception here.
                throw new PrinterStateException(1023, "Waiting for the label form removal.");
            }
    }

    /**
     * プリンタの機能を元に、ステータスの状態を確認するビットPrinterCapabilityを設定します。
     * @param objCapStruct プリンタ機能情報のビットデータ
     * @throws IllegalParameterException 設定に失敗した場合
     */
    @Override
    public void setPrinterCapStruct(PrinterStateCapStruct objCapStruct)
      throws IllegalParameterException
    {        
        super.setPrinterCapStruct(objCapStruct);

        // Read after the parent call, so the mask comes from the capability struct it has just
        // set.
        m_iLabelRemovalASB  = m_PrinterStateCapStruct.getASB_LabelRemoval();

        if(m_iNewASB != -1) {
            //初期化処理待機中にステータスが通知された場合、ここでステータスを設定する。
            setASB();
        }
    }

    /**
     * ASBの各フラグを解析します。<br>
     */
    @Override
    protected void setASB()
    {
        super.setASB();

        // All mask bits must be set, not just one: mask 0x0004 with status 0x0006 gives 0x0004, so
        // the state is 1023; status 0x0002 gives 0, so the state is 0. A zero mask never flags.
        if ((m_iLabelRemovalASB != 0) &&
            ((m_iNewASB & m_iLabelRemovalASB) == m_iLabelRemovalASB))
            {
                m_iLabelRemovalState = 1023;
            }        
        else
            {
                m_iLabelRemovalState = 0;
            }        
    }

    /**
     * ASBの各フラグの状態を確認し、問題がある場合に例外を発行します。
     * @param iASB プリンタ機能情報のビットデータ
     * @throws PrinterStateException
     */
    @Override
    public void checkDetailsOfASB(int iASB) 
      throws PrinterStateException
    {        
        // The parent's checks run first, so any exception they throw takes priority over label
        // removal.
        super.checkDetailsOfASB(iASB);

        boolean         lb_labelRemoval = false;

        lb_labelRemoval = this.checkASB(iASB, m_iLabelRemovalASB);                

        if(lb_labelRemoval == true) {
            throw new PrinterStateException(
                1023, "Waiting for the label form removal.");
        }
    }
}
