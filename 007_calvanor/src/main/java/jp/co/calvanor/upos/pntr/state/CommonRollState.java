/*
 * Tracks the paper state of one roll station, receipt or journal, as 0 OK, 1 near end, 2 empty or
 * -1 not yet known. setPrinterCapStruct chooses the station's near-end and end ASB masks and its
 * three status event types. analyzeASB then derives the state from each ASB and calls the
 * registered StateCallback only when the state changes. checkDetailsOfASB updates the state
 * without an event and throws when the end mask matches, and confirmCondition raises the station's
 * out-of-paper error from the stored state.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

/**
 * ロール紙(レシート/ジャーナル)のステータス監視クラス
 */
public class CommonRollState implements BaseRollState
{
    /**
     * <p>ステーション(0:レシート/2:ジャーナル)</p>
     */
    protected int	m_iStation = 0;
    /**
     * <p>現行用紙状態</p>
     */
    protected int	m_iPaperState = -1;
    /**
     * <p>ニアエンドASB</p>
     */
    protected int	m_iNearEndASB = 0;
    /**
     * <p>エンドASB</p>
     */
    protected int	m_iEndASB = 0;
    // 用紙状態(0:OK/1:ニアエンド/2:エンプティ)ごとに通知するイベント
    protected int[]	m_aiSUEPaper =	{
        POSPrinterConst.PTR_SUE_REC_PAPEROK,
        POSPrinterConst.PTR_SUE_REC_NEAREMPTY,
        POSPrinterConst.PTR_SUE_REC_EMPTY
    };
    /**
     * ステータスコールバックメンバ変数
     */
    protected StateCallback			m_objStateCallBack = null;
    /**
     * プリンタ状態構造体メンバ変数
     */
    protected PrinterStateCapStruct	m_PrinterStateCapStruct = null;
    /**
     * Holds the last ASB passed to analyzeASB, which setASB reads; it is -1 until the first call.
     */
    protected int					m_iNewASB = -1;
    /**
     * コンストラクタ<BR>
     * ジャーナル以外のステーション指定はレシートとして処理する。<BR>
     * @param in_iStation ステーション
     */
    public CommonRollState(int in_iStation){
        // Example: station 1, or any value other than 2, is handled as receipt (0).
        if (in_iStation == 2) {
            m_iStation = in_iStation;
        } else {
            m_iStation = 0;
        }
    }
    
    /**
     * <p>コンディションチェック<br>
     * 用紙がエンプティの場合はエラーとする。
     * </p>
     * @throws PrinterStateException 
     */
    @Override
    public void confirmCondition() throws PrinterStateException {
        switch(m_iStation){
            case 0: // Receipt
            case 2: // Journal
                // Only the empty state raises an error; -1 (never analyzed) and near end pass.
                if(m_iPaperState == 2){
                    // ジャーナルの時と、レシートの時でエラーコードが異なってくる。
                    if(m_iStation == 2){
                        throw new PrinterStateException(202, "Out of journal form.");
                    } else {
                        throw new PrinterStateException(203, "Out of receipt form.");
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Capabilty data member setting
     *
     * @param in_objStateCapStruct 状態構造体
     */
    @Override
    public void setPrinterCapStruct(PrinterStateCapStruct in_objStateCapStruct) throws IllegalParameterException {
        // A null struct throws before any field is changed.
        if(in_objStateCapStruct == null){
            throw new IllegalParameterException(1004, "objCallback");
        }

        m_PrinterStateCapStruct = in_objStateCapStruct;
        // This must run before ASBs are analyzed. Until then both masks are 0, so every ASB reads
        // as OK, and a journal instance would still use the receipt event types.
        switch(m_iStation){
            case 2: // Journal
                m_aiSUEPaper[0] = POSPrinterConst.PTR_SUE_JRN_PAPEROK;
                m_aiSUEPaper[1] = POSPrinterConst.PTR_SUE_JRN_NEAREMPTY;
                m_aiSUEPaper[2] = POSPrinterConst.PTR_SUE_JRN_EMPTY;
                m_iNearEndASB = m_PrinterStateCapStruct.getASB_JrnNearEnd();
                m_iEndASB = m_PrinterStateCapStruct.getASB_JrnEnd();
                break;
            case 0: // Receipt
                m_aiSUEPaper[0] = POSPrinterConst.PTR_SUE_REC_PAPEROK;
                m_aiSUEPaper[1] = POSPrinterConst.PTR_SUE_REC_NEAREMPTY;
                m_aiSUEPaper[2] = POSPrinterConst.PTR_SUE_REC_EMPTY;
                m_iNearEndASB = m_PrinterStateCapStruct.getASB_RecNearEnd();
                m_iEndASB = m_PrinterStateCapStruct.getASB_RecEnd();
                break;
            default:
                break;
        }
    }

    /**
     * コールバック機能を追加する。<BR>
     * ステータス機能("UpdateStatus"メソッド) へのコールバック機能を追加する。<BR>
     *
     * @param in_objCallback コールバック
     * @throws IllegalParameterException 
     */
    @Override
    public void addStateCallback(StateCallback in_objCallback) throws IllegalParameterException {
        if(in_objCallback == null){
            throw new IllegalParameterException(1004, "objCallback");
        }

        m_objStateCallBack = in_objCallback;
    }

    /**
     * コールバック機能を削除する。
     *
     * @param in_objCallback コールバック
     * @throws IllegalParameterException 
     */
    @Override
    public void removeStateCallback(StateCallback in_objCallback) throws IllegalParameterException {
        m_objStateCallBack = null;
    }

    /**
     * ASBからステータスを生成する
     * ここではASBから判断し内部状態に保持する。
     *
     * @param in_iASB 新規ASBステータス
     */
    @Override
    public void analyzeASB(int in_iASB) {
        // The old state is kept so that an event fires only on a change. Because the state starts
        // at -1, the first call always fires.
        int	iOldPaperState = m_iPaperState;
        m_iNewASB = in_iASB;
        setASB();
        if(iOldPaperState != m_iPaperState){
            try {
                StateEvent se = new StateEvent
                    (1, m_aiSUEPaper[m_iPaperState]);
                if (m_objStateCallBack != null) {
                    m_objStateCallBack.updateState(se, 16);
                }
            }catch(IllegalParameterException e){
                // A callback IllegalParameterException is dropped. The new state is already
                // stored, so this change is not reported again.
                return;
            }
        }
    }
    
    /**
     * 拡張ASBからステータスを生成する<BR>
     * 拡張ASBから判断し内部状態に保持する。
     *
     * @param in_iExtASB 新規拡張ASBステータス
     */
    @Override
    public void analyzeExtASB(int in_iExtASB) {
        // 拡張ASBを対応しない場合は実装しない。
    }
    
    /**
     * 37ヘッダからステータスを生成する<BR>
     * ヘッダと最低限の長さのチェックのみ行う。<BR>
     *
     * @param in_abyData 新規ステータス
     * @throws IllegalParameterException 
     */
    @Override
    public void analyze37Header(byte[] in_abyData) throws IllegalParameterException {
        int iLen = in_abyData.length;
        // Only the minimum length of 3 and the first byte are checked; nothing is stored.
        if(iLen < 3 || in_abyData[0] != 0x37){
            throw new IllegalParameterException(1004, "abyData");
        }else{
            return;
        }
    }

    /**
     * ASBをプロパティにセットする。
     */
    protected void setASB(){
        int	iPaperState = -1;
        // A mask matches only when all of its bits are set in the ASB, and the end mask is tested
        // first. Example: with end mask 0x0C, ASB 0x0E gives 2, while ASB 0x04 fails and falls
        // through to the near-end test. A 0 mask never matches.
        if((m_iEndASB != 0) && (m_iNewASB & m_iEndASB) == m_iEndASB){
            iPaperState = 2;
        }else if((m_iNearEndASB != 0) && ((m_iNewASB & m_iNearEndASB) == m_iNearEndASB)){
            iPaperState = 1;
        }else{
            iPaperState = 0;
        }
        m_iPaperState = iPaperState;
        return;
    }
    
    /**
     * 現行用紙状態返却
     *
     * @return 用紙状態(0:OK/1:ネア/2:エンプティ/-1:不明)
     */
    @Override
    public int getPaperState() {
        return m_iPaperState;
    }
    
    /**
     * 現行ジャム検知状態返却
     *
     * @return 用紙状態(0:ジャム無/1:ジャム有/-1:不明)
     */
    @Override
    public int getPaperJamState(){
        // ロールの場合紙づまり検出無しのため、正常を返す。
        return 0;
    }

    /**
     * 各状態のエラーチェック(OPOS用)<BR>
     * ASBから用紙状態を保持し、エンプティならばエラーとする。<BR>
     *
     * @param iASB 新規ASBステータス
     * @throws PrinterStateException 用紙エンプティ時のエラー
     */
    @Override
    public void checkDetailsOfASB(int iASB) throws PrinterStateException {
        boolean	bEmpty = false;
        // 内部にiPaperStateとし保持
        int		iPaperState = -1;
        
        // The state is derived the same way as in setASB, but no event is fired for the change.
        if((m_iEndASB != 0) && (iASB & m_iEndASB) == m_iEndASB){
            iPaperState = 2;
        }else if((m_iNearEndASB != 0) && ((iASB & m_iNearEndASB) == m_iNearEndASB)){
            iPaperState = 1;
        }else{
            iPaperState = 0;
        }
        m_iPaperState = iPaperState;
        // checkASB repeats the end-mask test, so bEmpty is true exactly when iPaperState is 2.
        bEmpty = checkASB(iASB, m_iEndASB);

        if(bEmpty){
            int iErrorCode = 202;
            String strMessage = "Out of journal form.";
            // Station 0 gets the receipt code 203, and the journal station keeps 202.
            if(m_iStation == 0){
                iErrorCode = 203;
                strMessage = "Out of receipt form.";
            }
            throw new PrinterStateException(iErrorCode, strMessage);
        }
        return;
    }

    /**
     * ASB チェック共通ルーチン<br>
     * ＡＳＢと検出場所のbitを比較し、一致すればtrue,不一致ならばfalse
     *
     * @param iASB 新規ASBステータスOR拡張ASBステータス
     * @param iCheckBit 検出場所のbit
     * @return 一致ならばtrue,不一致ならばfalse
     */
    protected boolean checkASB(int iASB, int iCheckBit){
        // A zero mask would otherwise always match, because (iASB & 0) == 0, so a station with no
        // end bit is never reported empty.
        if(iCheckBit == 0){
            return false;
        }
        return (iASB & iCheckBit) == iCheckBit;
    }
}
