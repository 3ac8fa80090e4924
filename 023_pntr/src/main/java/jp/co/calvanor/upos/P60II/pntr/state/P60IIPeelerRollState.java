/*
 * Tracks label-removal and label-peeler sensor states for a roll station on top of the shared
 * roll-state logic. setPrinterCapStruct loads the sensor bit masks for station 0 from the
 * capability structure, and the setASB override turns the held ASB value into state codes by
 * testing those masks. analyzeASB compares the label-removal state before and after the base
 * analysis and reports any change to the registered callback. confirmCondition refuses to proceed
 * while a label form waits to be removed.
 */
package jp.co.calvanor.upos.P60II.pntr.state;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.CommonRollState;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

public class P60IIPeelerRollState extends CommonRollState {
    ///////////////////////////////////////////////////////////////////////////
    // 変数定義
    ///////////////////////////////////////////////////////////////////////////
    /// ラベル剥離センサの状態
    protected int m_iLabelRemovalState = -1;
    /// ラベルピーラーの状態
    protected int m_iLabelPeelerState = -1;

    /// ラベル剥離センサのASB値
    protected int m_iLabelRemovalASB = 0;
    /// ラベルピーラーのASB値
    protected int m_iLabelPeelerASB = 0;

    ///////////////////////////////////////////////////////////////////////////
    // コンストラクタ定義
    ///////////////////////////////////////////////////////////////////////////
    public P60IIPeelerRollState(int iStation) {
        super(iStation);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 一般メソッド定義
    ///////////////////////////////////////////////////////////////////////////
    /**
     * プリンタ能力構造体の設定。<br>
     * 引数の能力構造体からASB値を取得し、ステーションごとの設定を行う。<br>
     *
     * @param objCallback プリンタ能力構造体
     * @throws IllegalParameterException パラメータ(objCallback) が null
     */
    public void setPrinterCapStruct(PrinterStateCapStruct objCallback)
        throws IllegalParameterException {

        // Rejected before anything is stored, so a failed call keeps the previous capability
        // structure.
        if (objCallback == null) {
            throw new IllegalParameterException(
                    1004,
                    "objCallback");
        }

        m_PrinterStateCapStruct = objCallback;

        // Only station 0 receives SUE codes and sensor masks; on other stations the label masks
        // stay 0.
        switch (m_iStation) {
            case 0:
                // SUE値を設定する。
                m_aiSUEPaper[0] = POSPrinterConst.PTR_SUE_REC_PAPEROK;
                m_aiSUEPaper[1] = POSPrinterConst.PTR_SUE_REC_NEAREMPTY;
                m_aiSUEPaper[2] = POSPrinterConst.PTR_SUE_REC_EMPTY;
                m_iNearEndASB = m_PrinterStateCapStruct.getASB_RecNearEnd();
                m_iEndASB = m_PrinterStateCapStruct.getASB_RecEnd();
                m_iLabelRemovalASB = m_PrinterStateCapStruct.getASB_LabelRemoval();
                m_iLabelPeelerASB = m_PrinterStateCapStruct.getASB_LabelPeeler();
                // When an ASB value is already held, states are recomputed at once with the new
                // masks instead of waiting for the next status.
                if (m_iNewASB != -1) {
                    setASB();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 詳細ステータス（ASBセンサ）情報を解析。<br>
     * 引数で渡される詳細ステータス（ASBセンサ）情報を解析してラベル剥離状態の変化を通知する。<br>
     *
     * @param iASB 解析する詳細ステータス情報（ASBセンサ）
     */
    public void analyzeASB(int iASB) {
        // Snapshot taken before the base analysis so a change it causes can be found by
        // comparison.
        int iLabelRemovalState = m_iLabelRemovalState;

        super.analyzeASB(iASB);

        //ラベル剥離センサの状態を解析
        if (iLabelRemovalState != m_iLabelRemovalState) {
            // The state is never reset to -1, so these two branches cover every change; for
            // example a first transition from -1 to 0 is still reported, carrying 0.
            if (m_iLabelRemovalState == 1023) {
                // ラベルフォーム剥離待ち状態（１）への移行
                try {
                    StateEvent se = new StateEvent(
                            4,
                            m_iLabelRemovalState);

                    // With no callback registered the change is kept silently; an
                    // IllegalParameterException is swallowed so analysis continues.
                    if (m_objStateCallBack != null) {
                        m_objStateCallBack.updateState(se,
                                                       256);
                    }
                } catch (IllegalParameterException e) {
                }
            } else if (m_iLabelRemovalState == 0) {
                // ラベルフォーム剥離待ち状態（０）への移行
                try {
                    StateEvent se = new StateEvent(
                            4,
                            m_iLabelRemovalState);

                    if (m_objStateCallBack != null) {
                        m_objStateCallBack.updateState(se,
                                                       256);
                    }
                } catch (IllegalParameterException e) {
                }
            }
        }

    }

    /**
     * ソフトウェアヘッダ37応答情報を解析。<br>
     * ソフトウェアヘッダ37の応答情報を解析する。 <br>
     *
     * @param script ソフトウェアヘッダ37応答情報
     * @throws IllegalParameterException パラメータ(script) にnullが指定された場合
     */
    public void analyze37Header(byte[] script)
        throws IllegalParameterException {
        super.analyze37Header(script);

        switch (script[1]) {
            default:
                break;
        }
    }

    /**
     * 標準状態のチェック。<br>
     * プリンタが標準状態でないかを判別する。<br>
     *
     * @throws PrinterStateException プリンタが標準状態でない場合
     */
    public void confirmCondition() throws PrinterStateException {
        // Base checks run first, so their exceptions take precedence over the label check.
        super.confirmCondition();

        if (m_iLabelRemovalState == 1023) {
            throw new PrinterStateException(1023,
                                            "Waiting for the label form removal.");
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    // 内部メソッド定義
    ///////////////////////////////////////////////////////////////////////////
    /**
     * ASBセンサ値のステータス設定。<br>
     * ASBセンサ値をステータス値に設定する。
     *
     */
    protected void setASB() {
        // Base statuses are set first; the label states below depend only on m_iNewASB and the
        // masks.
        super.setASB();

        // All mask bits must be set: mask 0x04 with ASB 0x0C gives 0x04, so 1023; ASB 0x08 gives
        // 0, so 0. The zero test matters because any ASB masked with 0 equals 0 and would always
        // match.
        if (m_iLabelRemovalASB != 0 && (m_iNewASB & m_iLabelRemovalASB)
            == m_iLabelRemovalASB) {
            m_iLabelRemovalState = 1023;
        } else {
            m_iLabelRemovalState = 0;
        }

        // Same all-bits test as above, giving 1025 when every peeler bit is set and 1026
        // otherwise.
        if (m_iLabelPeelerASB != 0 && (m_iNewASB & m_iLabelPeelerASB)
            == m_iLabelPeelerASB) {
            m_iLabelPeelerState = 1025;
        } else {
            m_iLabelPeelerState = 1026;
        }
    }
}
