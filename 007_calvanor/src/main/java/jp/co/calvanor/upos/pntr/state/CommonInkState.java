/*
 * Tracks the states of up to nine ink cartridges and turns them into status events and
 * station-specific errors. The states are decoded from an ink ASB: the high byte carries the
 * primary cartridge's flags, and the low byte carries the second (custom 1) cartridge's near-end
 * and discarded flags. setPrinterCapStruct must run first, because it stores the capability struct
 * and sets m_iEndIndex, which bounds every per-cartridge loop. analyzeInkASB decodes the ASB,
 * stores the result in m_aiCartridgeState and calls notifyInkStateOPOS, which compares against the
 * previous states and the last event types before calling the single registered StateCallback.
 * confirmCondition and checkDetailsOfInkASB map stored or freshly decoded states to error codes in
 * priority order: not mounted, then discarded, then head cleaning.
 */
package jp.co.calvanor.upos.pntr.state;

import java.util.Arrays;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

public class CommonInkState implements BaseInkState {

    // フィールド =================================================================
    // 前回のカートリッジイベントタイプ
    protected int[] m_aiLastCartridgeEventType = new int[9];
    // インクステータスの有効最終インデックス
    protected int m_iEndIndex = 0;
    // ステータスコールバックメンバ変数
    protected StateCallback m_objStateCallBack = (StateCallback)null;
    // プリンタ状態構造体メンバ変数
    protected  PrinterStateCapStruct m_PrinterStateCapStruct = (PrinterStateCapStruct)null;
    // カートリッジ毎のステータスを格納する。
    protected int[] m_aiCartridgeState = new int[9];
    // カバーステータスの状態を格納する。
    protected volatile boolean m_bCoverStatus = true;

    /**
     * Before any ASB arrives, every cartridge is state 0, which confirmCondition treats as no
     * error.
     */
    public CommonInkState() {
        // 配列の初期化
        Arrays.fill( m_aiLastCartridgeEventType, 0 );
        Arrays.fill( m_aiCartridgeState, 0 );
    }
    
    /**
     * <p> 説明文 : 保持しているインクの状態からエラーを判定する。</p> 
     * @param iStation
     * @throws PrinterStateException 
     */
    @Override
    public void confirmCondition(int iStation) throws PrinterStateException {
        
        // インクステータス
        int[] aiCartridgeState = new int[9];
        // インクカートリッジなしフラグ
        boolean bRemoved   = false;
        // インクカートリッジ廃棄エラーフラグ
        boolean bEmpty     = false;
        // ヘッドクリーニング中フラグ
        boolean bCleaning  = false;
        // エラーコード
        int iErrorCode = 0;

        for (int i=0; i<9; i++) {
            aiCartridgeState[i] = 0;
        }
        
        // m_aiCartridgeStateの値をaiCartridgeStateに設定する。
        for (int i=0 ; i<=m_iEndIndex ; i++)
        {
            // Only indexes up to m_iEndIndex are copied, so cartridges beyond the configured count
            // are never checked. Index 0 is always examined, even when no capability struct has
            // been set yet.
            aiCartridgeState[i] = m_aiCartridgeState[i];
        }

        // Only 1012, 1013 and 1014 set a flag; near-end 1011 and OK 0 fall to default and never
        // raise an error here.
        for (int i = 0; i <= m_iEndIndex; i++) {
            switch (aiCartridgeState[i])
            {
                case 1012:    // ヘッドクリーニング中
                    bCleaning = true;
                    break;
                case 1013:    // インクカートリッジ廃棄エラー
                    bEmpty = true;
                    break;
                case 1014:  // 未装着
                    bRemoved = true;
                    break;
                default:
                    break;
            }
        }

        // 内部状態からエラーを判定する。
        if(bRemoved){
            // The flags are tested in priority order, so at most one error is thrown. Example:
            // stored states {1012, 1014} with station 1 set both cleaning and removed; removed
            // wins and the method throws code 214.
            switch(iStation){
                case 0:
                    iErrorCode = 211;
                    break;
                case 1:
                    iErrorCode = 214;
                    break;
                case 2:
                    iErrorCode = 208;
                    break;
                // Any station other than 0, 1 or 2 gets the same code as station 0.
                default:
                    iErrorCode = 211;
                    break;
            }
            throw new PrinterStateException(iErrorCode, "Ink cartridge is not mounted.");
        } else if(bEmpty){
            switch(iStation){
                case 0:
                    iErrorCode = 212;
                    break;
                case 1:
                    iErrorCode = 215;
                    break;
                case 2:
                    iErrorCode = 209;
                    break;
                default:
                    iErrorCode = 212;
                    break;
            }
            throw new PrinterStateException(iErrorCode, "Replace Ink cartridge");
        } else if(bCleaning){
            switch(iStation){
                case 0:
                    iErrorCode = 213;
                    break;
                case 1:
                    iErrorCode = 216;
                    break;
                case 2:
                    iErrorCode = 210;
                    break;
                default:
                    iErrorCode = 213;
                    break;
            }
            throw new PrinterStateException(iErrorCode, "Ink head is under cleaning.");
        }
        // Reaching here means every checked cartridge is 0 or 1011.
        return;
    }

    /**
     * <p>各状態のエラーチェック(OPOS用)</p>
     * <p> 説明文 : フラグが立っているインクが１つでもあればエラーとする。
     * </p>
     * @param iInkASB
     * @param iStationIndex 
     * @throws PrinterStateException インクのエラー状態に対応するエラーコード
     */
    @Override
    public void checkDetailsOfInkASB(int iInkASB, int iStationIndex) throws PrinterStateException {
        
        // インクステータス
        int[] aiCartridgeState = new int[9];
        // インクカートリッジなしフラグ
        boolean bRemoved   = false;
        // インクカートリッジ廃棄エラーフラグ
        boolean bEmpty     = false;
        // ヘッドクリーニング中フラグ
        boolean bCleaning  = false;
        // エラーコード
        int iErrorCode = 0;
        
        for (int i=0; i<9; i++) {
            aiCartridgeState[i] = 0;
        }

        // This reads the capability struct, so setPrinterCapStruct must have been called first. A
        // cartridge count of 0 or less returns at once, without touching the stored states and
        // without throwing.
        if (m_PrinterStateCapStruct.getCartridgeNumber() > 0)
        {
            // primary infomation
            aiCartridgeState[0] = analyzePrimaryInkASB(iInkASB);
            // custom infomation (1)
            if (m_iEndIndex >= 1)
            {
                // Only cartridges 0 and 1 are decoded; any higher index keeps the 0 of the fresh
                // local array.
                aiCartridgeState[1] = analyzeCustom1InkASB(iInkASB);
            }
        } else {
            return;
        }
        
        // aiCartridgeStateの値をm_aiCartridgeStateに設定する。
        for (int i=0 ; i<=m_iEndIndex ; i++)
        {
            // The decoded states are stored here but, unlike in analyzeInkASB, no event is sent.
            // With three cartridges configured, index 2 is overwritten with 0.
            m_aiCartridgeState[i] = aiCartridgeState[i];
        }

        for (int i = 0; i <= m_iEndIndex; i++) {
            switch (aiCartridgeState[i])
            {
                case 1012:    // ヘッドクリーニング中
                    bCleaning = true;
                    break;
                case 1013:    // インクカートリッジ廃棄エラー
                    bEmpty = true;
                    break;
                case 1014:    // インクカートリッジ未装着
                    bRemoved = true;
                    break;
                default:
                    break;
            }
        }

        // ASB取得単位の表と突き合わせる。
        if(bRemoved){
            // This uses the same priority and station-to-code table as confirmCondition, keyed
            // here by iStationIndex.
            switch(iStationIndex){
                case 0:
                    iErrorCode = 211;
                    break;
                case 1:
                    iErrorCode = 214;
                    break;
                case 2:
                    iErrorCode = 208;
                    break;
                default:
                    iErrorCode = 211;
                    break;
            }
            throw new PrinterStateException(iErrorCode, "Ink cartridge is not mounted.");
        } else if(bEmpty){
            switch(iStationIndex){
                case 0:
                    iErrorCode = 212;
                    break;
                case 1:
                    iErrorCode = 215;
                    break;
                case 2:
                    iErrorCode = 209;
                    break;
                default:
                    iErrorCode = 212;
                    break;
            }
            throw new PrinterStateException(iErrorCode, "Replace Ink cartridge");
        } else if(bCleaning){
            switch(iStationIndex){
                case 0:
                    iErrorCode = 213;
                    break;
                case 1:
                    iErrorCode = 216;
                    break;
                case 2:
                    iErrorCode = 210;
                    break;
                default:
                    iErrorCode = 213;
                    break;
            }
            throw new PrinterStateException(iErrorCode, "Ink head is under cleaning.");
        }
        return;
    }

    /**
     * <p>Capabilty data member setting</p>
     * <p> 説明文 : Capabiltyデータメンバの設定</p> 
     * @param objCapStruct
     * @throws IllegalParameterException 
     */
    @Override
    public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException {
        int iCartridgeNum = 1;

        // A null struct throws code 1004 before any field is changed.
        if (objCapStruct == null) {
            throw new IllegalParameterException(1004, "objCapStruct");
        }
        m_PrinterStateCapStruct = objCapStruct;

        // インクカートリッジ数の設定
        iCartridgeNum = m_PrinterStateCapStruct.getCartridgeNumber();
        // Example: a count of 2 gives m_iEndIndex 1, while a count of 0, a negative count or one
        // above 9 gives 0. Index 0 therefore always lies inside the loops, and the nine-slot
        // arrays are never overrun.
        if ((0 < iCartridgeNum) && (iCartridgeNum <= 9)) {
            m_iEndIndex = iCartridgeNum - 1;
        } else {
            m_iEndIndex = 0;
        }
    }
    
    /**
     * <p>ステータス機能("UpdateStatus"メソッド) へのコールバック機能を追加する。</p>
     * @param objCallback
     * @throws IllegalParameterException 
     */
    @Override
    public synchronized void addStateCallback(StateCallback objCallback) throws IllegalParameterException {
        // Only one callback is held, so each call replaces the earlier one; removeStateCallback
        // clears it whatever argument it is given.
        if (objCallback == null) 
        {
            throw new IllegalParameterException(1004, "objCallback");
        }
        m_objStateCallBack = objCallback;
    }

    /**
     * <p>ステータス機能("UpdateStatus"メソッド) へのコールバック機能を解除する。</p>
     * @param objCallback
     * @throws IllegalParameterException 
     */
    @Override
    public synchronized void removeStateCallback(StateCallback objCallback) throws IllegalParameterException {
        // メンバ変数にnullを設定。
        m_objStateCallBack = null;
    }

    /**
     * <p>ASBからインク周りのステータスを生成する</p>
     * <p> 説明文 : インクステータスの解析を行う。</p>
     * @param iInkASB 新規ASBステータス
     */
    @Override
    public synchronized void analyzeInkASB(int iInkASB) {
        // インクステータス
        int[] aiCartridgeState = new int[9];
        // インクステータス（前回値）
        int[] aiLastCartridgeState = new int[9];
        
        Arrays.fill(aiCartridgeState, 0);
        Arrays.fill(aiLastCartridgeState, 0);
        
        // m_aiCartridgeStateの値をaiLastCartridgeStateに設定する。
        for (int i=0 ; i<=m_iEndIndex ; i++){
            // The previous states must be copied before m_aiCartridgeState is overwritten below,
            // because notifyInkStateOPOS needs them to hold over a discarded or near-end state.
            aiLastCartridgeState[i] = m_aiCartridgeState[i];
        }
        
        // インクカートリッジ数が1個以上であれば以下の処理を行う。
        if (m_PrinterStateCapStruct.getCartridgeNumber() > 0)
        {
            // primary infomation
            aiCartridgeState[0] = analyzePrimaryInkASB(iInkASB);
            // custom infomation (1)
            if (m_iEndIndex >= 1)
            {
                // The second cartridge is decoded only when at least two cartridges are
                // configured.
                aiCartridgeState[1] = analyzeCustom1InkASB(iInkASB);
            }
            // aiCartridgeStateの値をm_aiCartridgeStateに設定する。
            for (int i=0 ; i<=m_iEndIndex ; i++)
            {
                // The new states are written while this method holds the lock and before
                // notification, so notifyInkStateOPOS reads them and may adjust them.
                m_aiCartridgeState[i] = aiCartridgeState[i];
            }
            // Only the pre-ASB states are passed; the new ones are read from the field.
            notifyInkStateOPOS(aiLastCartridgeState);
        } else {
            // インクカートリッジが0個の場合は、何もしない。
            return;
        }         
    }

    /**
     * <p> 説明文 : 今回と前回のカートリッジの状態を比較してインクステータスイベントを発生させる。</p>
     */
    protected void notifyInkStateJavaPOS( int[] aiCartridgeState, int[] aiLastCartridgeState ) {
        // 各カートリッジの今回のイベントタイプ
        int[] aiEventType = new int[9];
        // 発生させるイベントタイプ
        int iState;
        // INKステータス OKを発生させるかどうか）
        boolean bFireEventOK = false;
        // INKステータス（廃棄）を発生させるかどうか）
        boolean bFireEventEmpty = false;
        // INKステータス（クリーニング中）を発生させるかどうか）
        boolean bFireEventCleaning = false;
        // INKステータス（インク切れ間近）を発生させるかどうか）
        boolean bFireEventNearEnd = false;
        // カートリッジ番号
        int i;

        // Slots past m_iEndIndex keep the OK event type.
        for (i=0; i<9; i++) {
            aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        }

        // Each case sets the cartridge's event type. It raises that category's flag only when the
        // type differs from the last one recorded for the cartridge, so a repeated state fires
        // nothing.
        for (i=0; i<=m_iEndIndex; i++) {
            switch (aiCartridgeState[i]) {
                case 0:
                    aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
                    // INKが廃棄されたばかりの場合
                    if (aiLastCartridgeState[i] == 1013) {
                        // A just-discarded state is held over by writing 1013 into the caller's
                        // array, so the caller sees the held state as well.
                        aiCartridgeState[i] = 1013;
                        aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                    // インク切れ間近になったばかりの場合
                    } else if (aiLastCartridgeState[i] == 1011) {
                        aiCartridgeState[i] = 1011;
                        aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
                    }
                    // 現在値と前回値のイベントが異なれば発生フラグを立てる
                    if (m_aiLastCartridgeEventType[i] != aiEventType[i]) {
                        bFireEventOK = true;
                    }
                    break;
                case 1011:
                    // A near-end reading right after a discard is also held as discarded.
                    aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
                    // INKが廃棄されたばかりの場合
                    if (aiLastCartridgeState[i] == 1013) {
                        aiCartridgeState[i] = 1013;
                        aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                    }
                    // 現在値と前回値のイベントが異なれば発生フラグを立てる
                    if (m_aiLastCartridgeEventType[i] != aiEventType[i]) {
                        bFireEventNearEnd = true;
                    }
                    break;
                case 1012:
                    aiEventType[i] = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
                    // 現在値と前回値のイベントが異なれば発生フラグを立てる
                    if (m_aiLastCartridgeEventType[i] != aiEventType[i]) {
                        bFireEventCleaning = true;
                    }
                    break;
                case 1013:
                    aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                    // 現在値と前回値のイベントが異なれば発生フラグを立てる
                    if (m_aiLastCartridgeEventType[i] != aiEventType[i]) {
                        bFireEventEmpty = true;
                    }
                    break;
                case 1014:
                    // A cartridge that is not mounted reports the same EMPTY event type as a
                    // discarded one.
                    aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                    // 現在値と前回値のイベントが異なれば発生フラグを立てる
                    if (m_aiLastCartridgeEventType[i] != aiEventType[i]) {
                        bFireEventEmpty = true;
                    }
                    break;
                default:
                    break;
            }
        }
        // 発生するイベントを決定
        if (bFireEventEmpty) {
            // One event covers all cartridges together, chosen in the order EMPTY, cleaning,
            // near-end, OK. If no flag was raised, the method returns without calling back.
            iState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
        } else if (bFireEventCleaning){
            iState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
        } else if (bFireEventNearEnd) {
            iState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
        } else if (bFireEventOK) {
            iState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        } else {
            return;
        }
        try {
            // Example: cartridge 0 moves to 1012 while its last type differs from HEAD_CLEANING.
            // HEAD_CLEANING is sent, and then it is stored as the last type of every cartridge up
            // to m_iEndIndex.
            StateEvent se = new StateEvent(1, iState );
            if (m_objStateCallBack != null) {
                m_objStateCallBack.updateState( se, 2 );
            }
            for (i=0; i<=m_iEndIndex; i++) {
                // The last types are updated only after updateState returns normally. If it throws
                // IllegalParameterException they stay unchanged, so the next call detects the same
                // change again.
                m_aiLastCartridgeEventType[i] = iState;
            }
        } catch (IllegalParameterException fip) {
            return;
        }
    }

    /**
     * <p>今回と前回のカートリッジの状態を比較してインクステータスイベントを発生させる。</p>
     */
    protected void notifyInkStateOPOS( int[] aiLastCartridgeState ){
        // 各カートリッジの今回のイベントタイプ
        int[] aiEventType = new int[9];
        // 発生させるイベントかどうかのフラグ(true:すべてOK状態)
        boolean bFireEventOK = true;
        // カートリッジ番号
        int i;

        for (i=0; i<9; i++) {
            aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        }

        for (i=0; i<=m_iEndIndex; i++) {
            // This switches on the stored states, which analyzeInkASB has just overwritten.
            switch(m_aiCartridgeState[i]){
                case 0:
                    aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
                    // カバーオープンが発生しINKが廃棄されたばかりの場合
                    if(aiLastCartridgeState[i] == 1013 && getCoverStatus()){
                        // While getCoverStatus() is true, a cartridge that drops to 0 right after
                        // 1013 is stored back as 1013, so confirmCondition still reports it.
                        // Example: previous 1013, new 0, cover true gives state 1013 and an EMPTY
                        // event type.
                        m_aiCartridgeState[i] = 1013;
                        aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                    // カバーオープンが発生しインク切れ間近になったばかりの場合
                    }else if(aiLastCartridgeState[i] == 1011 && getCoverStatus()){
                        // The same hold-over applies when the previous state was near-end 1011.
                        m_aiCartridgeState[i] = 1011;
                        aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
                    }
                    break;
                case 1011:
                    aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
                    // カバーオープンが発生しINKが廃棄されたばかりの場合
                    if(aiLastCartridgeState[i] == 1013 && getCoverStatus()){
                        m_aiCartridgeState[i] = 1013;
                        aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                    }
                    break;
                case 1012:
                    aiEventType[i] = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
                    break;
                case 1013:
                    aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                    break;
                case 1014:
                    aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                    break;
                default:
                    break;
            }
        }
        
        // Cover status is reset to true after each pass, so a false value set through
        // setCoverStatus affects only the next notification.
        setCoverStatus(true);
        
        for (i=0; i<=m_iEndIndex; i++) {
            // Unlike the JavaPOS variant, each non-OK cartridge whose type changed gets its own
            // event, so two cartridges can produce two callbacks in one pass.
            if (aiEventType[i] != POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK) {
                // 現在値と前回値のイベントが異なればイベントを発生させる
                if(m_aiLastCartridgeEventType[i] != aiEventType[i]){
                    StateEvent se = new StateEvent(1, aiEventType[i]);
                    try {
                        if (m_objStateCallBack != null) {
                            m_objStateCallBack.updateState( se, 2 );
                        }
                    } catch (IllegalParameterException fip) {
                        // Returning here skips recording the last type for this cartridge and all
                        // later ones, and skips the OK notification.
                        return;
                    }
                }
                bFireEventOK = false;
            }
            // The type is recorded for every cartridge, OK ones included, so a cartridge that went
            // back to OK fires its non-OK event again the next time it fails.
            m_aiLastCartridgeEventType[i] = aiEventType[i];
        }

        // OK状態を通知
        if (bFireEventOK) {
            // The OK event is sent on every pass in which all cartridges are OK, with no
            // comparison against the last recorded types.
            StateEvent se = new StateEvent(1, POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK );
            try {
                if (m_objStateCallBack != null) {
                    m_objStateCallBack.updateState( se, 2 );
                }
            } catch (IllegalParameterException fip) {
                return;
            }
        }
    }

    /**
     * <p>ASBからインク周りのステータスを生成する</p>
     * <p> 説明文 : 一次インクの解析を行う。</p>
     * @param iInkASB 新規ASBステータス
     */
    protected synchronized int analyzePrimaryInkASB(int iInkASB) {
        // 一次インクインクカートリッジなしフラグ
        boolean bInkRemoved;
        // 一次インクインクカートリッジ廃棄エラーフラグ
        boolean bInkEmpty;
        // 一次インクヘッドクリーニング中フラグ
        boolean bInkCleaning;
        // 一次インクインクカートリッジ近エンドフラグ
        boolean bInkNearEnd;
        // 一次インクOKフラグ
        boolean bInkOK;
        // 戻り値格納
        int iRet = 0;
        // 一次インクステータス
        int iPrimaryInkASB = -1;
        
        // ASBの上位バイトにある一次インクステータスを下位８ビットに移す
        iPrimaryInkASB = (iInkASB & 0xFF00) >> 8;
        
        // Example: iInkASB 0x0600 gives 0x06, which sets both the not-mounted (4) bit and the
        // discarded (2) bit.
        bInkRemoved   = (iPrimaryInkASB & 4) != 0;          // 一次インクインクカートリッジなしフラグ
        bInkEmpty     = (iPrimaryInkASB & 2) != 0;          // 一次インクカートリッジ廃棄エラー
        bInkCleaning  = (iPrimaryInkASB & 0x20) != 0;  // 一次インクヘッドクリーニング
        bInkNearEnd   = (iPrimaryInkASB & 1) != 0;      // 一次インクインクカートリッジ近エンド
        
        bInkOK = (!bInkRemoved && !bInkEmpty && !bInkCleaning && !bInkNearEnd);
        
        // The first matching flag wins, so the 0x0600 example returns 1014. A result of 1011
        // requires that only the near-end bit is set among the four.
        if(bInkOK){
            iRet = 0;
        } else if(bInkRemoved){
            iRet = 1014;
        } else if(bInkEmpty){
            iRet = 1013;
        } else if(bInkCleaning){
            iRet = 1012;
        } else if(bInkNearEnd){
            iRet = 1011;
        }
        return iRet;
    }

    /**
     * <p>ASBからインク周りのステータスを生成する</p>
     * <p> 説明文 : Custom.１インクの解析を行う。</p>
     * @param iInkASB 新規ASBステータス
     */
    protected synchronized int analyzeCustom1InkASB(int iInkASB) {
        // カスタム１インクインクカートリッジなしフラグ
        boolean bInkRemoved;
        // カスタム１インクインクカートリッジ廃棄エラーフラグ
        boolean bInkEmpty;
        // カスタム１インクヘッドクリーニング中フラグ
        boolean bInkCleaning;
        // カスタム１インクインクカートリッジ近エンドフラグ
        boolean bInkNearEnd;
        // カスタム１インクOKフラグ
        boolean bInkOK;
        // 戻り値格納
        int iRet = 0;
        // プライマリインクステータス
        int iPrimaryInkASB = -1;
        // カスタム1インクステータス
        int iCustom1InkASB = -1;
        
        // For this cartridge, the not-mounted flag (8) and the cleaning flag (0x20) come from the
        // high byte, and the 0x20 bit is the same one the primary decoder reads. Discarded and
        // near-end come from the low byte.
        iPrimaryInkASB = (iInkASB & 0xFF00) >> 8;   // ASBの上位バイトにあるプライマリインクステータスを下位８ビットに移す
        iCustom1InkASB = (iInkASB & 0x00FF);        // ASBの下位バイトにあるカスタム1インクステータスを抽出
        
        bInkRemoved  = (iPrimaryInkASB & 8) != 0;       // カスタム１インクインクカートリッジなしフラグ
        bInkEmpty    = (iCustom1InkASB & 2) != 0;       // カスタム１インクインクカートリッジ廃棄エラーフラグ
        bInkCleaning = (iPrimaryInkASB & 0x20) != 0;  // カスタム１インクヘッドクリーニング中フラグ
        bInkNearEnd  = (iCustom1InkASB & 1) != 0;   // カスタム１インクインクカートリッジ近エンドフラグ
        
        bInkOK = (!bInkRemoved && !bInkEmpty && !bInkCleaning && !bInkNearEnd);
        
        if(bInkOK){
            iRet = 0;
        }
        
        // Priority matches the primary decoder. Example: 0x2002 sets cleaning (high 0x20) and
        // discarded (low 2) and returns 1013, while 0x0001 returns 1011.
        if(bInkRemoved){
            iRet = 1014;
        } else if(bInkEmpty){
            iRet = 1013;
        } else if(bInkCleaning){
            iRet = 1012;
        } else if(bInkNearEnd){
            iRet = 1011;
        }
        
        return iRet;
    }

    /**
     * <p> 説明文 : 保持しているインクの状態を
     *            PrinterStateInkStructに設定して返す。
     * </p>
     * @return インクステータス構造体
     */
    @Override
    public PrinterStateInkStruct getPrinterInkStruct() {
        // A new struct is built on each call from the stored states for indexes 0 to m_iEndIndex.
        PrinterStateInkStruct objRet = new PrinterStateInkStruct();
        
        // An IllegalParameterException from the struct stops the filling and is swallowed, so a
        // partly filled struct is returned instead of an error.
        try {
            for (int i = 0; i <= m_iEndIndex; i++) {
                objRet.setInkCartridgeState(i, m_aiCartridgeState[i]);
            }
        } catch (IllegalParameterException fire) {
        }
        return objRet;
    }

    /**
     * <p>カバーステータスを設定する。</p>
     * @param bCoverStatus
     */
    @Override
    public void setCoverStatus(boolean bCoverStatus){

        // The field is written only when the value changes. Because it is volatile, a value set
        // from another thread is seen by notifyInkStateOPOS.
        if(m_bCoverStatus == bCoverStatus){
            return;
        }
        m_bCoverStatus = bCoverStatus;
    }

    /**
     * <p>カバーステータスを返す。</p>
     * @return カバーステータス
     */
    protected boolean getCoverStatus(){
        return m_bCoverStatus;
    }
}
