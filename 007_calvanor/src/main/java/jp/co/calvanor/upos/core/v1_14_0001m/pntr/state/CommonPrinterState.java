package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

/**************************************************************************************

  共通プリンタステートクラス
    Common class of printer state.

***************************************************************************************
*/
public class CommonPrinterState implements BasePrinterState, BaseStateAnalyzer, BaseMICRState, BaseCheckState, StateCallback {

    /**
     * -1 means no ASB is stored. It is the start value and is set again after raw power 2002;
     * analyzeASB replaces it. Every bit of -1 is set, so checkASB on it is true for any nonzero
     * mask.
     */
    protected int                   m_iAsb = -1;                    /* ASB状態 / The status of ASB */
    protected int                   m_iExtAsb = -1;                 /* 拡張ASB状態 / The status of Extended ASB */
    protected int                   m_iNotifyType = 0;              /* 通知方式 / Notification method */
    /**
     * Type mask given to listeners added without one. Bit 1 is the one notifyPowerState checks.
     */
    protected int                   m_iDefaultNotifyType = 1;       /* 通知状態 / The status of
                                                                                   notification */
    protected Hashtable             m_hListenerNotifyType = null;   /* リスナーと通知状態のマッピング / Mapping of listener and
                                                                           notification status */

    protected int                   m_iBatteryMode = 0;             /* バックアップ電池モード / Backup battery mode */

    /**
     * Created by initialize. Most methods dereference it unchecked, so initialize must run before
     * any analysis or notification.
     */
    protected PrinterStatePropStruct m_PrinterStatePropStruct = null;
                                                                    /* プロパティー構造体 / Property structure */
    protected PrinterStateCapStruct m_PrinterStateCapStruct = null;
                                                                    /* Cap構造体 / Cap structure */
    protected PrinterStateInkStruct m_PrinterStateInkStruct = null;
                                                                    /* インク構造体 / Ink structure */

    protected Vector                m_vStateListener = null;        /* ステータスリスナー / status listener */

    protected BaseRollState         m_JournalState = null;          /* ジャーナルステートクラス / Journal station class */
    protected BaseRollState         m_ReceiptState = null;          /* レシートステートクラス / Receipt station class */
    /**
     * Always one of the three slip fields below, or null. It is set by initialize and
     * selectSlipInstance. Two of those fields may be the same object when their class names
     * matched.
     */
    protected BaseSlipState         m_CurrentSlipState = null;      /* 選択中のスリップステートクラス / Currently selected slip station class */
    protected BaseSlipState         m_SlipState = null;             /* スリップ（印字）ステートクラス / Slip (print) station class */
    protected BaseSlipState         m_ValidationState = null;       /* バリデーションステートクラス / Validation station class */
    protected BaseSlipState         m_SlipReverseState = null;      /* スリップ（表裏）ステートクラス / Slip (front/back) station class */

    protected BaseInkState          m_InkState = null;              /*インクステートクラス / Ink station class*/

    protected boolean               m_bCalledService = false;       /* GetPropertyの呼び出し確認 / Confirmation
                                                                           of calling the GetProperty */

    protected boolean               m_bGotASB = false;              /* 最初のASBアナライズ完了有無 / Completion
                                                                           of analyzing the ASB  */

    protected volatile boolean      m_bAsyncMode = false;           /* 非同期モード / Asynchronous mode */
    protected volatile boolean      m_bEJAsyncMode = false;         /* EJ非同期モード / Asynchronous mode EJ */

    /**
     * 0 means no ClearOutput is in progress. Otherwise it holds the start time in milliseconds
     * from setClear(true).
     */
    protected long                  m_lExecuteClearTime = 0;        /* ClearOutput実行時間 / ClearOutput execution time */
    /**
     * Highest reset counter seen by startInitialize. Stale endInitialize calls are ignored against
     * it.
     */
    protected int                   m_iResetCounter = 0;            /* リセット回数 / Number of resets */
    protected boolean               m_bInitializing = false;        /* 初期化実行中フラグ / Flag in execution of initialization */

    /**
     * Volatile because the start/end setters are unsynchronized while the checks read it from
     * other calls.
     */
    protected volatile boolean      m_bFirmwareProcess = false;     /* ファームウェア処理中(内部処理以外) / Firmware process (non-internal treatment) */
    protected volatile boolean      m_bFirmwareUpdate = false;      /* ファームウェア更新時(内部処理) / At the time of renewing the firmware (internal treatment) */

    protected boolean               m_bBuzzer = false;              /* ブザー処理実行フラグ / Buzzer flag of executing processing */
    /**
     * Raw power value from analyzePowerState, replayed by setBuzzer.
     */
    protected int                   m_iLastPowerState = 0;
                                                                    /* 最後に受信したPowerの状態。
                                                                       / Last power status received. */
    protected int                   m_iTempPowerState = 0;
                                                                    /* 最後に解析したPowerの状態。
                                                                       / Power status analyzed last. */

    // オフライン中の実行があるか否か / Whether there is execution during offline
    protected boolean               m_bOfflineExecute = false;
    // 優先通知のマッピング / Mapping of priority notification
    protected Hashtable             m_hListenerPriority = null;


    /*****************************************************************************************

        プリンタステートクラス初期化
        Initialize the printer state class.

        引数説明 / Explanation of arguments
            objClassStruct    クラス名構造体
             / Structure of class names

        戻り値 / Return value
            なし / None

        直接起動するクラスのインスタンスを生成する。
        / Create an instance of the class to directly start it.

        例外   / Exception
            IllegalParameterException 引数エラー / Argument error
            PrinterStateException     異常終了   / Abnormal termination
    ******************************************************************************************/
    @Override
    public synchronized void initialize(PrinterStateClassNameStruct objClassStruct) throws PrinterStateException, IllegalParameterException
    {
        String strJournalClassName       = null;
        String strReceiptClassName       = null;
        String strSlipClassName          = null;
        String strValidationClassName    = null;
        String strSlipReverseClassName   = null;
        String strInkClassName           = null;

        // 引数の確認を行う
        // To check the arguments
        if (objClassStruct == null) {
            throw new IllegalParameterException(1004, "objClassStruct");
        }

        // Each name must be non-null. An empty string means the station is absent, and its field
        // stays null.
        strJournalClassName      = objClassStruct.getJournalClassName();
        strReceiptClassName      = objClassStruct.getReceiptClassName();
        strSlipClassName         = objClassStruct.getSlipClassName();
        strValidationClassName   = objClassStruct.getValidationClassName();
        strSlipReverseClassName  = objClassStruct.getSlipReverseClassName();
        strInkClassName          = objClassStruct.getInkClassName();

        boolean             bFailedMakeInstance = false;
        Class               c = null;
        Constructor []      cons = null;
        Class []            cs = null;
        // Each for(;;) runs once. break is the exit both on success and on failure, skipping the
        // rest of the block.
        for (;;) {
            //
            // ジャーナルステートクラスのインスタンス化
            // Instantiation of the journal state class
            //
            if (strJournalClassName.equals("")) {
                break;              // ジャーナルなし / No journal
            }
            try {
                c = Class.forName(strJournalClassName);
                cons = c.getConstructors();
                // Only a public constructor with exactly one int parameter is used. If none
                // exists, the field stays null and no failure is recorded.
                for (int i=0; i < cons.length; i++) {
                    cs = cons[i].getParameterTypes();
                    // Class.toString() of the primitive int type is exactly "int". A boxed Integer
                    // parameter prints as "class java.lang.Integer" and does not match.
                    if (cs.length == 1 && cs[0].toString().equals("int")) {
                        // Station index passed to the roll state: 2 for journal, 0 for receipt.
                        // These are the same indices used for paper states and confirmConditionSt.
                        Integer iStation = new Integer(2);
                        m_JournalState = (BaseRollState)cons[i].newInstance(iStation);
                        // Registering this object routes the station's events back through
                        // updateState.
                        m_JournalState.addStateCallback(this);
                        break;
                    }
                }
            } catch (Exception ex) {
                // A failure does not stop the remaining blocks. They still run, and their results
                // are discarded at the end.
                bFailedMakeInstance = true;
                break;
            }
            break;
        }
        for (;;) {
            //
            // レシートステートクラスのインスタンス化
            // Instantiation of the receipt state class
            //
            if (strReceiptClassName.equals("")) {
                break;              // レシートなし / No receipt
            }
            try {
                c = Class.forName(strReceiptClassName);
                cons = c.getConstructors();
                for (int i=0; i < cons.length; i++) {
                    cs = cons[i].getParameterTypes();
                    if (cs.length == 1 && cs[0].toString().equals("int")) {
                        Integer iStation = new Integer(0);
                        m_ReceiptState = (BaseRollState)cons[i].newInstance(iStation);
                        m_ReceiptState.addStateCallback(this);
                        break;
                    }
                }
            } catch (Exception ex) {
                bFailedMakeInstance = true;
                break;
            }
            break;
        }
        for (;;) {
            //
            // スリップ（印字）ステートクラスのインスタンス化
            // Instantiation of the slip (print) state class
            //
            if (strSlipClassName.equals("")) {
                break;              // スリップなし / No slip
            }
            try {
                c = Class.forName(strSlipClassName);
                // Slip, validation, front/back and ink classes need a public no-argument
                // constructor. A class that does not implement the expected interface fails the
                // cast and counts as a failure.
                m_SlipState = (BaseSlipState)c.newInstance();
                m_SlipState.addStateCallback(this);
            } catch (Exception ex) {
                bFailedMakeInstance = true;
                break;
            }
            break;
        }
        for (;;) {
            //
            // バリデーションステートクラスのインスタンス化
            // Instantiation of the validation state class
            //
            if (strValidationClassName.equals("")) {
                break;              // バリデーションなし / No validation
            }
            // An identical class name reuses the slip instance, so both fields hold the same
            // object and it is registered as a callback only once.
            if (strValidationClassName.equals(strSlipClassName)) {
                // スリップとバリデーションを同じクラスにする
                // The slip and validation to the same class
                m_ValidationState = m_SlipState;
            }
            else {
                try {
                    c = Class.forName(strValidationClassName);
                    m_ValidationState = (BaseSlipState)c.newInstance();
                    m_ValidationState.addStateCallback(this);
                } catch (Exception ex) {
                    bFailedMakeInstance = true;
                    break;
                }
            }
            break;
        }
        for (;;) {
            //
            // スリップ（表裏）ステートクラスのインスタンス化
            // Instantiation of the slip (front/back) state class
            //
            if (strSlipReverseClassName.equals("")) {
                break;              // 表裏なし / No front/back
            }
            if (strSlipReverseClassName.equals(strSlipClassName)) {
                // スリップと表裏を同じクラスにする
                // The slip and front/back to the same class
                m_SlipReverseState = m_SlipState;
            }
            else {
                try {
                    c = Class.forName(strSlipReverseClassName);
                    m_SlipReverseState = (BaseSlipState)c.newInstance();
                    m_SlipReverseState.addStateCallback(this);
                } catch (Exception ex) {
                    bFailedMakeInstance = true;
                    break;
                }
            }
            break;
        }
        for (;;) {
            //
            // インクステートクラスのインスタンス化
            // Instantiation of the ink state class
            //
            if (strInkClassName.equals("")) {
                break;              // インクなし / No ink
            }
            try {
                c = Class.forName(strInkClassName);
                m_InkState = (BaseInkState)c.newInstance();
                m_InkState.addStateCallback(this);
            } catch (Exception ex) {
                bFailedMakeInstance = true;
                break;
            }
            break;
        }
        // クラスのインスタンス化に失敗している場合
        // If the class instantiation was unsuccessful
        if (bFailedMakeInstance) {
            // Either every configured station exists or none does; instances built before the
            // failure are dropped.
            m_JournalState      = null;
            m_ReceiptState      = null;
            m_SlipState         = null;
            m_ValidationState   = null;
            m_SlipReverseState  = null;
            m_InkState          = null;
            throw new PrinterStateException(-1, "Sub class instance is not created.");
        }
        // メンバ変数初期化
        // Initialize member variable
        m_PrinterStatePropStruct = new PrinterStatePropStruct();
        m_PrinterStateInkStruct = new PrinterStateInkStruct();
        // The initial current slip is the slip, then validation, then front/back, or none.
        if (m_SlipState != null) {
            // 印字stateが存在した時はそれで初期化
            // When a print state was present, to Initialize it
            m_CurrentSlipState = m_SlipState;
        }
        else if (m_ValidationState != null) {
            // バリデーションstateが存在した時はそれで初期化
            // When a Validation state was present, to Initialize it
            m_CurrentSlipState = m_ValidationState;
        }
        else if (m_SlipReverseState != null) {
            // 表裏stateが存在した時はそれで初期化
            // When a front/back state was present, to Initialize it
            m_CurrentSlipState = m_SlipReverseState;
        }
        else {
            // slip未接続
            // No slip connected
            m_CurrentSlipState = null;
        }
        if (m_PrinterStateCapStruct == null) {
            m_PrinterStateCapStruct = new PrinterStateCapStruct();
        }
    }

    /*****************************************************************************************

        ステータス通知
        To notify the status

        引数説明 / Explanation of arguments
         objListener 通知先リスナー / Listener to notify

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    @Override
    public synchronized void notifyStatusUpdate(StateListener objListener)
    {

        // A stored power state other than 0 is replayed. Before any has been stored, the converted
        // value from the last analyzePowerState is used; notifyPowerState maps an initial 0 to
        // 2001.
        if (m_PrinterStatePropStruct.getPowerState() != 0) {
            // すでにAsyncStatusを受信済み / Already received the AsyncStatus
            notifyPowerState(m_PrinterStatePropStruct.getPowerState(), objListener);
        }
        else {
            // 一度もAsyncStatusを受信していない / Have not received even once the AsyncStatus
            notifyPowerState(m_iTempPowerState, objListener);
        }
        // Each replay goes only to the given listener, and only for the types it registered. With
        // a null listener it goes to every matching listener.
        notifyCoverState(objListener);
        notifyPaperState(objListener);
        notifyInkState(objListener);
        // 直前に通知されたものをそのまま通知
        // Notification to just what was notified immediately before
        boolean bPowerSupply = true;
        boolean bBattery     = true;

        notifyBatteryState(bPowerSupply, bBattery, objListener);
    }

    /*****************************************************************************************

        カバー状態通知
        To notify the cover status

        引数説明 / Explanation of arguments
         objListener 通知先リスナー / Listener to notify

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyCoverState(StateListener objListener)
    {
        int     iState = 0;

        if (isNeedNotifyState(8)) {
            if (m_PrinterStatePropStruct.getCoverOpen()) {
                iState = POSPrinterConst.PTR_SUE_COVER_OPEN;
            }
            else {
                iState = POSPrinterConst.PTR_SUE_COVER_OK;
            }
            notifyState(iState, objListener, 8);
        }
    }

    /*****************************************************************************************

        ペーパー状態通知
        Notice of paper condition

        引数説明 / Explanation of arguments
         objListener 通知先リスナー / Listener to notify

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyPaperState(StateListener objListener)
    {
        // Indexed by the stored paper state, which must be 0, 1 or 2. Any other value throws
        // ArrayIndexOutOfBoundsException, which the catches below do not handle. Example: receipt
        // state 1 sends 25.
        int[]   aiJournalState      = {     // ジャーナルステータス
                                            // Journal status
                                            POSPrinterConst.PTR_SUE_JRN_PAPEROK,
                                            POSPrinterConst.PTR_SUE_JRN_NEAREMPTY,
                                            POSPrinterConst.PTR_SUE_JRN_EMPTY
                                        };
        int[]   aiReceiptState      = {     // レシートステータス
                                            // Receipt Status
                                            POSPrinterConst.PTR_SUE_REC_PAPEROK,
                                            POSPrinterConst.PTR_SUE_REC_NEAREMPTY,
                                            POSPrinterConst.PTR_SUE_REC_EMPTY
                                        };
        int[]   aiCurrentSlipState  = { // スリップ/バリデーションステータス
                                            // Slip / validation Status
                                            POSPrinterConst.PTR_SUE_SLP_PAPEROK,
                                            POSPrinterConst.PTR_SUE_SLP_NEAREMPTY,
                                            POSPrinterConst.PTR_SUE_SLP_EMPTY
                                        };

        int     iState = 0;

        if (isNeedNotifyState(16)) {
            // Paper states are stored per station index: 2 for journal, 0 for receipt, 1 for slip,
            // matching updatePropStruct.
            if (m_JournalState != null) {
                try{
                    iState = aiJournalState[m_PrinterStatePropStruct.getPaperState(2)];
                    notifyState(iState, objListener, 16);
                } catch(IllegalParameterException e) {
                    // ここは通らない / Here does not pass
                }
            }
            if (m_ReceiptState != null) {
                try{
                    iState = aiReceiptState[m_PrinterStatePropStruct.getPaperState(0)];
                    notifyState(iState, objListener, 16);
                } catch(IllegalParameterException e) {
                    // ここは通らない / Here does not pass
                }
            }
            if (m_CurrentSlipState != null) {
                try{
                    iState = aiCurrentSlipState[m_PrinterStatePropStruct.getPaperState(1)];
                    notifyState(iState, objListener, 16);
                } catch(IllegalParameterException e) {
                    // ここは通らない / Here does not pass
                }
            }
        }
    }

    /*****************************************************************************************

        パワー状態通知
        To notify the power status

        引数説明 / Explanation of arguments
         iPowerState 電源ステータス / Power status
         objListener 通知先リスナー / Listener to notify

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyPowerState(int iPowerState, StateListener objListener)
    {
        int     iState = 0;

        // CapPowerReporting 0 suppresses power events, and so does the lack of any listener for
        // type 1. In both cases the state is not stored either.
        if (m_PrinterStateCapStruct.getCapPowerReporting() != 0 &&
            isNeedNotifyState(1)) {
            // Maps the state to what CapPowerReporting can express. 0 and 2001 give 2001. Under
            // reporting 1, 2002 and 2003 become 2004; under reporting 2, 2004 becomes 2003. An
            // unlisted value is sent and stored as 0.
            switch(iPowerState) {
            case 0:
                iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
                break;

            case PrinterStateConst.PTR_STATE_POWER_ONLINE:
                iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
                break;

            case PrinterStateConst.PTR_STATE_POWER_OFF:
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
                    iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
                }
                else {
                    iState = PrinterStateConst.PTR_STATE_POWER_OFF;
                }
                break;

            case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
                    iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
                }
                else {
                    iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
                }
                break;

            case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 2) {
                    iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
                }
                else {
                    iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
                }
                break;

            default:
                break;
            }

            notifyState(iState, objListener, 1);
            try {
                // Storing what was sent lets notifyStatusUpdate replay it and keeps the change
                // test in analyzePowerState in step.
                m_PrinterStatePropStruct.setPowerState(iState);
            }
            catch(IllegalParameterException e) {
                // ここは通らない / Here does not pass
            }
        }
    }

    /*****************************************************************************************

        インク状態通知
        To notify the cartridge status

        引数説明 / Explanation of arguments
         objListener 通知先リスナー / Listener to notify

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyInkState(StateListener objListener)
    {
        if (isNeedNotifyState(2)) {
            // Nine slots, so getCartridgeNumber must not exceed 9. Slots past the cartridge count
            // stay 0, which the OPOS routine counts as OK.
            int[]   aiCartridgeState = new int[9];
            Arrays.fill(aiCartridgeState, 0);
            // If reading a cartridge fails, the values read so far are kept and the rest stay 0.
            try {
                int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();
                if (iCartridgeNumber >= 1) {
                    for (int j=0; j < iCartridgeNumber; j++) {
                        aiCartridgeState[j] = m_PrinterStateInkStruct.getInkCartridgeState(j);
                    }
                }
            } catch(IllegalParameterException e) {
            }

            notifyInkStateOPOS(aiCartridgeState, objListener);
        }
    }

    /*****************************************************************************************

        インク状態通知(JavaPOS仕様)
        To notify the cartridge status(JavaPOS Specification)

        引数説明 / Explanation of arguments
            aiCartridgeState    カートリッジ毎のステータス / Status for each cartridge
            objListener         通知先リスナー / Listener to notify

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyInkStateJavaPOS(int[] aiCartridgeState, StateListener objListener)
    {
        int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
        int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        int iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
        boolean bFireEvent = false;

        int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();
        // Empty
        for (int i=0; i < iCartridgeNumber; i++) {
            // Severity is applied across all cartridges: any 1013 or 1014 wins over 1012, which
            // wins over 1011, and one event per station is sent. Example: cartridges {0, 1012,
            // 1011} send 43, 47 and 51.
            if (aiCartridgeState[i] == 1014 ||
                aiCartridgeState[i] == 1013) {
                iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
                iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
                bFireEvent = true;
            }
        }

        if (!bFireEvent) {
            for (int i=0; i < iCartridgeNumber; i++) {
                if (aiCartridgeState[i] == 1012) {
                    iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
                    iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
                    iSlipState    = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
                    bFireEvent = true;
                }
            }
        }

        if (!bFireEvent) {
            for (int i=0; i < iCartridgeNumber; i++) {
                if (aiCartridgeState[i] == 1011) {
                    iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
                    iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
                    iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
                    bFireEvent = true;
                }
            }
        }

        // すべてがOKならイベントを通知する / If all are OK, will inform the event
        if (!bFireEvent) {
            // The OK events 44/48/52 go out only when every cartridge reads 0. A cartridge with
            // any other unlisted value means nothing is sent at all.
            bFireEvent = true;
            for (int i=0; i < iCartridgeNumber; i++) {
                if (aiCartridgeState[i] != 0) {
                    bFireEvent = false;
                }
            }
        }

        if (bFireEvent) {
            if (m_JournalState != null) {
                notifyState(iJournalState, objListener, 2);
            }
            if (m_ReceiptState != null) {
                notifyState(iReceiptState, objListener, 2);
            }
            if (m_CurrentSlipState != null) {
                notifyState(iSlipState, objListener, 2);
            }
        }
    }

    /*****************************************************************************************

        インク状態通知(OPOS仕様)
        To notify the cartridge status(OPOS Specification)

        引数説明 / Explanation of arguments
            aiCartridgeState    カートリッジ毎のステータス / Status for each cartridge
            objListener         通知先リスナー / Listener to notify

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyInkStateOPOS(int[] aiCartridgeState, StateListener objListener)
    {
        int     iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
        int     iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        int     iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
        boolean bFireEventOK = true;                                        // 発生する件数が0ならOKイベントを通知する / If occurred the number of 0 to notify the OK event

        int     iFireErrorEventCount = 0;                                   // 発生するエラーイベントの件数 / Number of errors event that occurs

        int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();

        // Unlike the JavaPOS variant, each failing cartridge sends its own set of events. Example:
        // {1011, 0, 1014} sends 42/46/50, then 41/45/49, and no OK set.
        for (int i=0; i < iCartridgeNumber; i++) {
            if (aiCartridgeState[i] == 1014 ||
                aiCartridgeState[i] == 1013) {
                iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
                iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
                bFireEventOK = false;
            }
            else if (aiCartridgeState[i] == 1012) {
                iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
                iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
                iSlipState    = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
                bFireEventOK = false;
            }
            else if (aiCartridgeState[i] == 1011) {
                iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
                iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
                iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
                bFireEventOK = false;
            }
            if (!bFireEventOK) {
                if (m_JournalState != null) {
                    notifyState(iJournalState, objListener, 2);
                }
                if (m_ReceiptState != null) {
                    notifyState(iReceiptState, objListener, 2);
                }
                if (m_CurrentSlipState != null) {
                    notifyState(iSlipState, objListener, 2);
                }
                // Re-armed so the next cartridge is judged on its own. The count remembers that an
                // error was sent.
                bFireEventOK = true;
                iFireErrorEventCount++;
            }
        }

        // OK is sent only when no cartridge reported 1011 to 1014, including when there are no
        // cartridges. An unlisted nonzero value neither blocks nor triggers it.
        if (bFireEventOK && iFireErrorEventCount == 0) {
            if (m_JournalState != null) {
                notifyState(POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK, objListener, 2);
            }
            if (m_ReceiptState != null) {
                notifyState(POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK, objListener, 2);
            }
            if (m_CurrentSlipState != null) {
                notifyState(POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK, objListener, 2);
            }
        }
    }

    /*****************************************************************************************

        バッテリ状態通知
        To notify the battery status

        引数説明 / Explanation of arguments
         bPowerSupply true パワーが変化した / power changed
                      false パワーが変化していない / Power did not change
         bBattery     true バッテリーが変化した / Battery has changed
                      false バッテリーが変化していない / Battery did not change
         objListener  通知先リスナー / Listener to notify

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyBatteryState(boolean bPowerSupply, boolean bBattery, StateListener objListener)
    {
        if (isNeedNotifyState(4)) {
            int iPowerSupply = m_PrinterStatePropStruct.getPowerSupplyState();// 電源種別 / Power supply type
            int iBatteryState     = m_PrinterStatePropStruct.getBatteryState();// バッテリ状態 / Battery Status

            // Supply 1015 sends 100001 and 1016 sends 100002. Other supply values send nothing.
            if (bPowerSupply) {
                // PowerSupplyが変更された場合 / If you change the PowerSupply
                switch (iPowerSupply) {
                case 1015:
                    notifyState(100001, objListener, 4);
                    break;
                case 1016:
                    notifyState(100002, objListener, 4);
                    break;
                default:
                    break;
                }
            }
            // Each battery state is reported only under the supply it belongs to. 0, 1017 to 1019
            // and 1210 to 1212 need 1016, 1021 needs 1015, and 1020 is sent under any supply.
            if (bBattery) {
                // Batteryが変更された場合 / If you change the Battery
                switch (iBatteryState) {
                case 0:
                    if (iPowerSupply == 1016) {
                        notifyState(100003, objListener, 4);
                    }
                    break;
                case 1017:
                    if (iPowerSupply == 1016) {
                        notifyState(100004, objListener, 4);
                    }
                    break;
                case 1018:
                    if (iPowerSupply == 1016) {
                        notifyState(100005, objListener, 4);
                    }
                    break;
                case 1019:
                    if (iPowerSupply == 1016) {
                        notifyState(100006, objListener, 4);
                    }
                    break;
                case 1020:
                    notifyState(100008, objListener, 4);
                    break;
                case 1021:
                    if (iPowerSupply == 1015) {
                        notifyState(100007, objListener, 4);
                    }
                    break;
                case 1210:
                    if (iPowerSupply == 1016) {
                        notifyState(100009, objListener, 4);
                    }
                    break;
                case 1211:
                    if (iPowerSupply == 1016) {
                        notifyState(100010, objListener, 4);
                    }
                    break;
                case 1212:
                    if (iPowerSupply == 1016) {
                        notifyState(100011, objListener, 4);
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

    /*****************************************************************************************

        エラー状態通知
        To notify the error status

        引数説明 / Explanation of arguments
         iError      Error definition
         objListener 通知先リスナー / Listener to notify

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyErrorState(int iError, StateListener objListener)
    {
        if (isNeedNotifyState(128)) {
            notifyState(iError, objListener, 128);
        }
    }

    /*****************************************************************************************

        ステータス通知
        To notify the status

        引数説明 / Explanation of arguments
         iState Stateの値 / The value of State
         objListener 通知先リスナー / Listener to notify

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyState(int iState, StateListener objListener)
    {
        // Always event type 1 and without the notify-type filter, so with a null listener every
        // registered listener receives it.
        StateEvent event = new StateEvent(1, iState);
        // 通知
        // Notice
        notifyEvent(event, objListener);
    }

    /*****************************************************************************************

        ステータス通知
        To notify the status

        引数説明 / Explanation of arguments
         iState Stateの値 / The value of State
         objListener 通知先リスナー / Listener to notify
         iNotifyType 通知種別 / Notification type

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyState(int iState, StateListener objListener, int iNotifyType)
    {
        int iEventType = 0;

        // Notify-type bits map to event types: 32 and 64 give 2, 128 gives 3, 256 gives 4. Every
        // other value, including combined bits such as 96, gives 1.
        switch(iNotifyType) {
        case 32:
        case 64:
            iEventType = 2;
            break;
        case 128:
            iEventType = 3;
            break;
        case 256:
            iEventType = 4;
            break;
        default:
            iEventType = 1;
            break;
        }

        StateEvent event = new StateEvent(iEventType, iState);
        // 通知
        // Notice
        if (objListener != null) {
            // With a listener, only that one is tried, and only if its registered mask shares a
            // bit with the type. With null, every listener whose mask shares a bit receives it.
            notifyEvent(event, objListener, iNotifyType);
        }
        else {
            notifyEvent(event, iNotifyType);
        }
    }

    /*****************************************************************************************

        Event通知
        Notification of the Event

        引数説明 / Explanation of arguments
         objEvent StateEventクラス / StateEvent class
         objListener 通知先リスナー(nullなら全リスナー) / Listener to notify (all listeners if null)

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyEvent(StateEvent objEvent, StateListener objListener)
    {
        // 通知先が指定されている場合
        // If a listener is specified
        if (objListener != null) {
            // Exceptions from a listener are swallowed, so one failing listener cannot stop
            // delivery to the others or abort the analysis that triggered it.
            try {
                objListener.updateState(objEvent);
            } catch(Exception e) {
                // 握り潰す
                // Ignored
            }

            return;
        }
        else {
            if (m_vStateListener == null) {
                return;
            }
            // Eventの通知
            // The notification of the Event
            synchronized (m_vStateListener) {
                // StateListenerを持つか
                // Does it have the StateListener
                if (!m_vStateListener.isEmpty()) {
                    // Enumerated under the vector's lock, which add and remove also take, so
                    // registration cannot change mid-delivery.
                    Enumeration objEnum = m_vStateListener.elements();
                    // ListenerにEventを通知
                    // To inform the Event on Listener
                    while (objEnum.hasMoreElements()) {
                        try {
                            ((StateListener)objEnum.nextElement()).updateState(objEvent);
                        } catch(Exception e) {
                            // 握り潰す
                            // Ignored
                        }
                    }
                }
            }
        }
    }

    /*****************************************************************************************

        Event通知(通知種別を登録したリスナーのみ)
        Notification of the Event (only to listeners registered for the notification type)

        引数説明 / Explanation of arguments
         objEvent StateEventクラス / StateEvent class
         objListener 通知先リスナー / Listener to notify
         iNotifyType 通知種別 / Notification type

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyEvent(StateEvent objEvent, StateListener objListener, int iNotifyType)
    {
        if (objListener != null) {
            try {
                // 通知の有無を確認
                // To confirm the presence or absence of notification
                if (m_hListenerNotifyType == null) {
                    return;
                }
                // Eventの通知
                // The notification of the Event
                synchronized (m_hListenerNotifyType) {
                    // A listener missing from the type map yields null here. The resulting
                    // exception lands in the catch below, so that listener receives nothing. A
                    // match needs only one shared bit, unlike isNeedNotifyState, which needs all
                    // of them.
                    int listenerType = ((Integer)m_hListenerNotifyType.get(objListener)).intValue();
                    // 通知対象の種別か / Is this type to be notified?
                    if ((iNotifyType & listenerType) == 0) {
                        return;
                    }

                    objListener.updateState(objEvent);
                }
            } catch(Exception e) {
                // 握り潰す
                // Ignored
            }

            return;
        }
        else {
            notifyEvent(objEvent, iNotifyType);
        }
    }

    /*****************************************************************************************

        Event通知(通知種別を登録したリスナーのみ)
        Notification of the Event (only to listeners registered for the notification type)

        引数説明 / Explanation of arguments
         objEvent StateEventクラス / StateEvent class
         iNotifyType 通知種別 / Notification type

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void notifyEvent(StateEvent objEvent, int iNotifyType)
    {
        if (m_vStateListener == null) {
            return;
        }
        // StateListenerを持つか
        // Does it have the StateListener
        if (!m_vStateListener.isEmpty()) {
            // Eventの通知
            // The notification of the Event
            synchronized (m_vStateListener) {
                Enumeration objEnum = m_vStateListener.elements();
                StateListener target = null;
                int listenerType = 0;
                // ListenerにEventを通知
                // To inform the Event on Listener
                while (objEnum.hasMoreElements()) {
                    try {
                        target = (StateListener)objEnum.nextElement();
                        // A listener without a type entry is skipped the same way, and the catch
                        // lets the loop continue with the next one.
                        listenerType = ((Integer)m_hListenerNotifyType.get(target)).intValue();
                        // 通知対象の種別か / Is this type to be notified?
                        if ((iNotifyType & listenerType) == 0) {
                            continue;
                        }

                        target.updateState(objEvent);
                    } catch(Exception e) {
                        // 握り潰す
                        // Ignored
                    }
                }
            }
        }
    }

    /*****************************************************************************************

        定数の設定
        Set a constant

        引数説明 / Explanation of arguments
         objCapStruct Cap構造体 / Cap structure

        戻り値 / Return value
         なし  / None

        例外   / Exception
            IllegalParameterException 引数エラー / Argument error
    ******************************************************************************************/
    @Override
    public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException
    {
        // 引数の確認を行う
        // To check the arguments
        if (objCapStruct == null) {
            throw new IllegalParameterException(1004, "objCapStruct");
        }
        // Stored before the stations are updated. If a station rejects the structure, this object
        // and the stations before it already use the new one. When validation or front/back share
        // the slip instance, that instance receives the structure twice.
        m_PrinterStateCapStruct = objCapStruct;

        try {
            if (m_JournalState != null) {
                m_JournalState.setPrinterCapStruct(objCapStruct);
            }
            if (m_ReceiptState != null) {
                m_ReceiptState.setPrinterCapStruct(objCapStruct);
            }
            if (m_SlipState != null) {
                m_SlipState.setPrinterCapStruct(objCapStruct);
            }
            if (m_ValidationState != null) {
                m_ValidationState.setPrinterCapStruct(objCapStruct);
            }
            if (m_SlipReverseState != null) {
                m_SlipReverseState.setPrinterCapStruct(objCapStruct);
            }
            if (m_InkState != null) {
                m_InkState.setPrinterCapStruct(objCapStruct);
            }
        } catch(IllegalParameterException e) {
            throw e;
        }
    }

    /*****************************************************************************************

        Cap構造体の取得
        To retrieve the Cap structure

        引数説明 / Explanation of arguments
         なし  / None

        戻り値 / Return value
         Cap構造体 / Cap structure

        A copy of the internal structure is returned.
        To swap the value in the copy does not affect the internal value.

    ******************************************************************************************/
    @Override
    public PrinterStateCapStruct getPrinterCapStruct()
    {
        return (PrinterStateCapStruct)m_PrinterStateCapStruct.clone();
    }

    /*****************************************************************************************

        Ink構造体の取得
        To retrieve the Ink structure

        引数説明 / Explanation of arguments
         なし  / None

        戻り値 / Return value
         Ink構造体 / Ink structure (インクなしの場合null / null without ink)

        上記説明参照
        See the above description

    ******************************************************************************************/
    @Override
    public PrinterStateInkStruct getPrinterInkStruct()
    {
        if (m_InkState != null) {
            // Refreshed from the ink station on every read, then copied, so callers cannot alter
            // the held structure.
            m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
            return (PrinterStateInkStruct)m_PrinterStateInkStruct.clone();
        }

        return null;
    }

    /*****************************************************************************************

        Prop構造体の取得
        To retrieve the Prop structure

        引数説明 / Explanation of arguments
         なし  / None

        戻り値 / Return value
         Prop構造体 / Prop structure

        上記説明参照
        See the above description

    ******************************************************************************************/
    @Override
    public PrinterStatePropStruct getPrinterPropStruct()
    {
        // GetProperty要求であることを設定
        // Mark this as a GetProperty request
        m_bCalledService = true;

        // m_bCalledService is true only for this refresh. updatePropStruct passes it to the slip's
        // getSelect so the slip can tell a property read from an internal update.
        updatePropStruct();

        m_bCalledService = false;

        return (PrinterStatePropStruct)m_PrinterStatePropStruct.clone();
    }

    /*****************************************************************************************

        作業を実行するインスタンスの選択
        To select the instance to run the job

        引数説明 / Explanation of arguments
         iInstance 選択するステーション / Station to select

        戻り値 / Return value
         なし  / None

        例外   / Exception
            PrinterStateException     異常終了 / Abnormal termination
            IllegalParameterException 引数エラー / Argument error

    ******************************************************************************************/
    @Override
    public synchronized void selectSlipInstance(int iInstance) throws PrinterStateException, IllegalParameterException
    {
        // 1 selects slip, 3 validation and 4 front/back. An absent station gives -1, while an
        // unknown number gives 1004.
        switch (iInstance) {
        case 1:
            if (m_SlipState != null) {
                if (m_CurrentSlipState == m_SlipState) {
                    return;         // 選択されているステーションと等しい / Equal and the selected station
                }
                // 選択中のステーションを退避してから切り替えを行う
                // Switch after saving the currently selected station
                m_SlipState.setLastInstance(m_CurrentSlipState);
                // The new station receives the previous one before the switch. From then on,
                // analyzeASB and updatePropStruct follow m_CurrentSlipState.
                m_CurrentSlipState = m_SlipState;
            }
            else {
                throw new PrinterStateException(-1, "Does not exist a selected station.");
            }
            break;
        case 3:
            if (m_ValidationState != null) {
                // Comparison is by identity. When validation shares the slip instance, selecting 3
                // after 1 returns here without calling setLastInstance.
                if (m_CurrentSlipState == m_ValidationState) {
                    return;         // 選択されているステーションと等しい / Equal and the selected station
                }
                // 選択中のステーションを退避してから切り替えを行う
                // Switch after saving the currently selected station
                m_ValidationState.setLastInstance(m_CurrentSlipState);
                m_CurrentSlipState = m_ValidationState;
            }
            else {
                throw new PrinterStateException(-1, "Does not exist a selected station.");
            }
            break;
        case 4:
            if (m_SlipReverseState != null) {
                if (m_CurrentSlipState == m_SlipReverseState) {
                    return;         // 選択されているステーションと等しい / Equal and the selected station
                }
                // 選択中のステーションを退避してから切り替えを行う
                // Switch after saving the currently selected station
                m_SlipReverseState.setLastInstance(m_CurrentSlipState);
                m_CurrentSlipState = m_SlipReverseState;
            }
            else {
                throw new PrinterStateException(-1, "Does not exist a selected station.");
            }
            break;
        default:
            throw new IllegalParameterException(1004, "iInstance(" + iInstance + ")");
        }
    }

    /*****************************************************************************************

       通知方式を設定する
       To set the notification method

        引数説明 / Explanation of arguments
         通知方式 / Notification method

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    @Override
    public synchronized void setNotifyType(int iNotifyType)
    {
        // 通知方式は無視する / The notification method is ignored
    }

    /*****************************************************************************************

        バッテリ駆動モードの設定
        Set the battery-powered mode

        引数説明 / Explanation of arguments
        iBatteryMode：バッテリ駆動モード
                      The battery-powered mode

        戻り値 / Return value
         無し/ None

    ******************************************************************************************/
    @Override
    public void setBatteryMode(int iBatteryMode)
    {
        m_iBatteryMode = iBatteryMode;
    }

    /*****************************************************************************************

        初期化設定
        Initialization setting

        引数説明 / Explanation of arguments
        iResetCounter : リセットカウンタ / Reset counter

        戻り値 / Return value
        void

    ******************************************************************************************/
    @Override
    public void startInitialize(int iResetCounter)
    {
        // 保持しているカウンタより新しい場合のみ初期化中にする
        // Enter initializing only if the counter is newer than the one held
        if (m_iResetCounter < iResetCounter) {
            // The reset counter only grows. Example: with 3 held, startInitialize(5) enters
            // initialization; endInitialize(4) is ignored as stale, and endInitialize(5) or higher
            // ends it. startInitialize(3) does nothing. While the flag is set,
            // confirmOfflineIndependentStation throws 5010.
            m_iResetCounter = iResetCounter;
            m_bInitializing = true;
        }
    }

    /*****************************************************************************************

        初期化終了設定
        To finish initial setting

        引数説明 / Explanation of arguments
        iResetCounter : リセットカウンタ / Reset counter

        戻り値 / Return value
        void

    ******************************************************************************************/
    @Override
    public void endInitialize(int iResetCounter)
    {
        // 保持しているカウンタ以上の場合のみ初期化中を解除する
        // Leave initializing only if the counter is not older than the one held
        if (m_iResetCounter <= iResetCounter) {
            m_bInitializing = false;
        }
    }

    /*****************************************************************************************

        剥がし待ちあり時の状態通知
        To notify the status when there is waiting to remove

        引数説明 / Explanation of arguments
         なし  / None

        戻り値 / Return value
         スリップがなければfalse / false without slip

    ******************************************************************************************/
    @Override
    public boolean isRemovalSuccess()
    {
        if (m_CurrentSlipState == null) {
            return false;
        }

        return m_CurrentSlipState.isRemovalSuccess();
    }

    /*****************************************************************************************

        ステーションの実行確認
        To confirm the execution of the Station

        引数説明 / Explanation of arguments
         iStation ステーションインデックス / Station Index

        戻り値 / Return value
         なし  / None

        例外   / Exception
            IllegalParameterException 引数エラー / Argument error
            PrinterStateException 異常終了 / Abnormal termination
    ******************************************************************************************/
    @Override
    public void confirmCondition(int iStation) throws PrinterStateException, IllegalParameterException
    {
        // The cap structure chooses the rule set. With the offline command, station 7 and
        // full-offline requests still use the rules for printers without it.
        if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()) {
            // オフラインコマンド実行機能あり / With the Offline command execution function
            confirmConditionForOfflineCommnad(iStation, false);
        }
        else {
            // オフラインコマンド実行機能なし / No Offline command execution function
            confirmConditionForNotOfflineCommand(iStation);
        }
    }

    // オフラインコマンドを持たないタイプ用のconfirmCondition()
    // confirmCondition () for the type that does not have the Offline command
    protected void confirmConditionForNotOfflineCommand(int iStation) throws PrinterStateException, IllegalParameterException
    {
        boolean bCheckStation = false;
        PrinterStateException orgOfflineException = null;
        PrinterStateException orgStationException = null;

        // EJはレシートとしてチェックする / EJ is checked as the receipt
        int iStationTemp = iStation;
        // EJ (9) is validated and checked as the receipt (0). The original number is restored at
        // the end for the asynchronous-output test, where 9 has its own rule.
        if (iStation == 9) {
            iStation = 0;
        }

        // -1, 7 and 8 need no station and skip the station-specific check. Any number not listed
        // is rejected with 1004 before any state is examined.
        switch (iStation) {
        case 0:
            // 存在チェック / Existence check
            if (m_ReceiptState == null) {
                throw new IllegalParameterException (1004);
            }
            bCheckStation = true;
            break;
        case 1:
        case 5:
        case 6:
            // 存在チェック / Existence check
            if (m_CurrentSlipState == null) {
                throw new IllegalParameterException (1004);
            }
            bCheckStation = true;
            break;
        case 2:
            // 存在チェック / Existence check
            if (m_JournalState == null) {
                throw new IllegalParameterException (1004);
            }
            bCheckStation = true;
            break;
        case -1:
        case 7:
        case 8:
            break;
        default:
            throw new IllegalParameterException (1004);
        }

        // 状態チェック
        // Status Check

        // 独立替に関ること（通常オフラインチェックより優先）
        // Things related to replacement independently (higher priority than normal offline check)
        try {
            // Codes 0 and 5004 from the independent check are held back and raised only if the ASB
            // still shows offline. Any other code, such as 5013 or 2002, aborts at once.
            confirmOfflineIndependentStation(iStation);
        } catch(PrinterStateException ex) {
            if (ex.getErrorCode() == 0 ||
                ex.getErrorCode() == 5004) {
                orgOfflineException = ex;
            }
            else {
                throw ex;
            }
        }

        // ステーション固有のチェック / Station specific check
        if (bCheckStation) {
            try {
                confirmConditionSt(iStation);
            } catch (IllegalParameterException ex) {
                throw ex;
            } catch (PrinterStateException ex) {
                // A station error with code 1 is held until the offline and other-station checks
                // are done, so any error from those wins over it. Other codes propagate
                // immediately.
                if (ex.getErrorCode() == 1) {
                    // オフライン判定の後で通知する
                    // Thrown after the offline check
                    orgStationException = ex;
                }
                else {
                    throw ex;
                }
            }
        }

        // The offline bit comes from the last stored ASB, not from a fresh read.
        boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());

        if (bOffline && orgOfflineException != null) {
            throw orgOfflineException;
        }

        // 他ステーションの状態チェック
        // Check the state of the other stations
        try {
            // This runs before the offline exceptions below, so when the printer is offline a
            // receipt, journal or slip error is reported instead of the plain offline code.
            confirmConditionAllStation(iStation);
        } catch (PrinterStateException ex) {
            throw ex;
        }

        // Offline with CapPowerReporting 1 and a stored power state of 2004 gives 2004. Any other
        // offline case gives 0.
        if (bOffline) {
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
                m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
                throw new PrinterStateException (PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                                                 "The power supply of the printer is off or the printer is offline.");
            }
            else {
                throw new PrinterStateException(0, "The device is offline.");
            }
        }

        if (orgStationException != null) {
            throw orgStationException;
        }

        // Even with the offline bit clear, a stored 2004 under CapPowerReporting 1 refuses the
        // station.
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
            m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
            throw new PrinterStateException (PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                                             "The power supply of the printer is off or the printer is offline.");
        }

        iStation = iStationTemp;
        // Receipt, slip and journal (0, 1, 2) are refused only while EJ output runs. 5 and 6 are
        // refused during either asynchronous mode, and EJ (9) only during normal asynchronous
        // output. -1, 7 and 8 are not restricted.
        switch (iStation) {
        case 0:
        case 1:
        case 2:
            // EJ非同期出力中は印字不可
            // Cannot print during EJ asynchronous output
            if (m_bEJAsyncMode) {
                throw new PrinterStateException(3, "Under asynchronous output.");
            }
            break;
        case 5:
        case 6:
            if (m_bAsyncMode || m_bEJAsyncMode) {
                throw new PrinterStateException(3, "Under asynchronous output.");
            }
            break;
        case 9:
            if (m_bAsyncMode) {
                throw new PrinterStateException(3, "Under asynchronous output.");
            }
            break;
        default:
        }

        return;
    }

    // bAllOfflineを指定するconfirmCondition()
    // confirmCondition () with bAllOffline
    @Override
    public void confirmCondition(int iStation, boolean bAllOffline) throws PrinterStateException, IllegalParameterException
    {
        if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()) {
            // オフラインコマンド実行機能あり / With the Offline command execution function
            confirmConditionForOfflineCommnad(iStation, bAllOffline);
        }
        else {
            // オフラインコマンド実行機能なし / No Offline command execution function
            confirmConditionForNotOfflineCommand(iStation);
        }
    }

    // オフラインコマンドを持つタイプ用のconfirmCondition()
    // confirmCondition () for the type that has the offline command
    protected void confirmConditionForOfflineCommnad(int iStation, boolean bAllOffline) throws PrinterStateException, IllegalParameterException
    {
        // Station 7, or a caller asking for full offline checking, uses the same rules as a
        // printer without the offline command.
        if (iStation == 7 || bAllOffline) {
            // オフラインコマンド実行機能なしのチェックと同じ
            // Same as the check without the Offline command execution function
            confirmConditionForNotOfflineCommand(iStation);
            return;
        }

        boolean bCheckStation = false;
        PrinterStateException orgOfflineException = null;
        PrinterStateException orgStationException = null;

        // EJはレシートとしてチェックする / EJ is checked as the receipt
        int iStationTemp = iStation;
        if (iStation == 9) {
            iStation = 0;
        }

        switch (iStation) {
        case 0:
            // 存在チェック / Existence check
            if (m_ReceiptState == null) {
                throw new IllegalParameterException (1004);
            }
            bCheckStation = true;
            break;
        case 1:
        case 5:
        case 6:
            // 存在チェック / Existence check
            if (m_CurrentSlipState == null) {
                throw new IllegalParameterException (1004);
            }
            bCheckStation = true;
            break;
        case 2:
            // 存在チェック / Existence check
            if (m_JournalState == null) {
                throw new IllegalParameterException (1004);
            }
            bCheckStation = true;
            break;
        case -1:
        case 7:
        case 8:
            break;
        default:
            throw new IllegalParameterException (1004);
        }

        // 状態チェック
        // Status Check

        // 独立替に関ること
        // Matters that dealing with the replacement independently
        try {
            confirmOfflineIndependentStation(iStation);
        } catch(PrinterStateException ex) {
            // Unlike the variant without the offline command, 201 (cover open) is also held back
            // here.
            if (ex.getErrorCode() == 0 ||
                ex.getErrorCode() == 201 ||
                ex.getErrorCode() == 5004) {
                orgOfflineException = ex;
            }
            else {
                throw ex;
            }
        }

        // ステーション固有のチェック / Station specific check
        if (bCheckStation) {
            // For a slip station, a held-back 201 is raised at once when the slip reports itself
            // offline. Otherwise it stays held.
            if (iStation == 1 ||
                iStation == 6 ||
                iStation == 5) {
                boolean bSlpOffline = (m_SlipState != null ? m_SlipState : m_CurrentSlipState).getStnOffline();
                if (bSlpOffline && orgOfflineException != null &&
                    orgOfflineException.getErrorCode() == 201) {
                    throw orgOfflineException;
                }
            }
            try {
                confirmConditionSt(iStation);
            } catch (IllegalParameterException ex) {
                throw ex;
            } catch (PrinterStateException ex) {
                // Station code 1201 becomes the held-back 201 when there is one. Otherwise it
                // becomes the generic offline code 0.
                if (ex.getErrorCode() == 1201) {
                    if (orgOfflineException != null && orgOfflineException.getErrorCode() == 201) {
                        throw orgOfflineException;
                    }
                    throw new PrinterStateException(0, "The device is offline.");
                }
                else if (ex.getErrorCode() == 1) {
                    // オフライン判定の後で通知する
                    // Thrown after the offline check
                    orgStationException = ex;
                }
                else {
                    throw ex;
                }
            }
        }

        boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());

        // A held-back 201 is never raised here. Only 0 and 5004 are, and only while the ASB
        // offline bit is set.
        if (bOffline && orgOfflineException != null &&
            orgOfflineException.getErrorCode() != 201) {
            throw orgOfflineException;
        }

        // スリップ以外のステーションの場合はスリップの状態もチェック
        // For stations other than the slip, also check the slip state
        if (m_CurrentSlipState != null) {
            // Non-slip stations are also checked against the current slip. Unlike
            // confirmConditionAllStation, receipt and journal are not re-checked when offline.
            if (iStation != 1 &&
                iStation != 6 &&
                iStation != 5) {
                try {
                    m_CurrentSlipState.confirmCondition(iStation);
                } catch (PrinterStateException ex) {
                    throw ex;
                }
            }
        }

        if (bOffline && orgOfflineException != null &&
            orgOfflineException.getErrorCode() != 201) {
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
                m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
                throw new PrinterStateException (PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                                                 "The power supply of the printer is off or the printer is offline.");
            }
            else {
                throw new PrinterStateException(0, "The device is offline.");
            }
        }

        if (orgStationException != null) {
            throw orgStationException;
        }

        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
            m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
            throw new PrinterStateException (PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                                             "The power supply of the printer is off or the printer is offline.");
        }

        iStation = iStationTemp;
        switch (iStation) {
        case 0:
        case 1:
        case 2:
            // EJ非同期出力中は印字不可
            // Cannot print during EJ asynchronous output
            if (m_bEJAsyncMode) {
                throw new PrinterStateException(3, "Under asynchronous output.");
            }
            break;
        case 5:
        case 6:
            if (m_bAsyncMode || m_bEJAsyncMode) {
                throw new PrinterStateException(3, "Under asynchronous output.");
            }
            break;
        case 9:
            if (m_bAsyncMode) {
                throw new PrinterStateException(3, "Under asynchronous output.");
            }
            break;
        default:
        }

        return;
    }

    // Stationの状態確認
    // To confirm the state of the Station
    protected void confirmConditionSt(int iStation) throws PrinterStateException, IllegalParameterException
    {
        // Stations 5 and 6 go to the current slip with their own number. -1, 7 and 8 fall through
        // without a check.
        switch (iStation) {
        case 0: {
            // Receipt
            if (m_ReceiptState == null) {
                throw new IllegalParameterException (1004);
            }
            try {
                m_ReceiptState.confirmCondition();
            } catch(PrinterStateException pe) {
                throw pe;
            }
            break; }
        case 1:
        case 5:
        case 6: {
            // 選択されているSlip / Selected Slip
            if (m_CurrentSlipState == null) {
                throw new IllegalParameterException (1004);
            }
            try {
                m_CurrentSlipState.confirmCondition(iStation);
            } catch(PrinterStateException pe) {
                throw pe;
            }
            break; }
        case 2: {
            // Journal
            if (m_JournalState == null) {
                throw new IllegalParameterException (1004);
            }
            try {
                m_JournalState.confirmCondition();
            } catch(PrinterStateException pe) {
                throw pe;
            }
            break; }
        default:
        }

        return;
    }

    // 共通のチェックステーションの状態確認
    // To confirm the state of the common check station
    protected void confirmConditionAllStation(int iStation) throws PrinterStateException
    {
        boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());

        if (bOffline) {
            if (m_ReceiptState != null) {
                // When the printer is offline, the receipt and journal are each checked unless
                // they are the target station, which confirmConditionSt already covered.
                if (iStation != 0) {
                    try {
                        m_ReceiptState.confirmCondition();
                    } catch(PrinterStateException pe) {
                        throw pe;
                    }
                }
            }
            if (m_JournalState != null) {
                if (iStation != 2) {
                    try {
                        m_JournalState.confirmCondition();
                    } catch(PrinterStateException pe) {
                        throw pe;
                    }
                }
            }
        }
        // The current slip is checked for every non-slip target, online or offline, and receives
        // the target's station number.
        if (m_CurrentSlipState != null) {
            if (iStation != 1 &&
                iStation != 6 &&
                iStation != 5) {
                try {
                    m_CurrentSlipState.confirmCondition(iStation);
                } catch (PrinterStateException ex) {
                    throw ex;
                }
            }
        }
    }

    // オフライン確認
    // Confirm the offline state
    @Override
    public void confirmOffline() throws PrinterStateException
    {
        if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()) {
            // オフラインコマンド実行機能あり / With the Offline command execution function
            confirmOfflineForOfflineCommand();
            return;
        }

        // オフラインコマンドを持たないタイプ
        // Type that does not have the Offline command

        PrinterStateException exException = null;

        // The station passed on is chosen with receipt first, then journal, then slip, because
        // each later assignment overrides an earlier one. Example: slip and journal present with
        // no receipt gives 2. With no station present it stays 0.
        int iStation = 0;
        if (m_SlipState != null) {
            iStation = 1;
        }
        if (m_JournalState != null) {
            iStation = 2;
        }
        if (m_ReceiptState != null) {
            iStation = 0;
        }

        // 独立替に関ること（通常オフラインチェックより優先）
        // Things related to replacement independently (higher priority than normal offline check)
        try {
            confirmOfflineIndependentStation(iStation);
        } catch(PrinterStateException ex) {
            if (ex.getErrorCode() == 0 ||
                ex.getErrorCode() == 5004) {
                    exException = ex;
            }
            else {
                throw ex;
            }
        }

        boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());

        if (bOffline) {
            if (m_ReceiptState != null) {
                try {
                    m_ReceiptState.confirmCondition();
                } catch(PrinterStateException ex) {
                    throw ex;
                }
            }
            if (m_JournalState != null) {
                try {
                    m_JournalState.confirmCondition();
                } catch(PrinterStateException ex) {
                    throw ex;
                }
            }

            // A held-back 0 or 5004 surfaces only after the receipt and journal have had the
            // chance to report their own errors.
            if (exException != null) {
                throw exException;
            }

            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
                m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
                throw new PrinterStateException (PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                     "The power supply of the printer is off or the printer is offline.");
            }
            else {
                throw new PrinterStateException(0, "The device is offline.");
            }
        }

        // Outside offline, CapPowerReporting 1 with a stored power state of 2004 still fails.
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
            m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
            throw new PrinterStateException (PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                 "The power supply of the printer is off or the printer is offline.");
        }
    }

    // オフラインコマンドを持つタイプのオフライン確認
    // Confirm the offline type that has the offline command
    protected void confirmOfflineForOfflineCommand() throws PrinterStateException
    {
        PrinterStateException exException = null;

        // Same station precedence as confirmOffline: receipt, then journal, then slip.
        int iStation = 0;
        if (m_SlipState != null) {
            iStation = 1;
        }
        if (m_JournalState != null) {
            iStation = 2;
        }
        if (m_ReceiptState != null) {
            iStation = 0;
        }

        // 独立替に関ること（通常オフラインチェックより優先）
        // Things related to replacement independently (higher priority than normal offline check)
        try {
            confirmOfflineIndependentStation(iStation);
        } catch(PrinterStateException ex) {
            if (ex.getErrorCode() == 0 ||
                ex.getErrorCode() == 201 ||
                ex.getErrorCode() == 5004) {
                    exException = ex;
            }
            else {
                throw ex;
            }
        }

        checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());

        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
            m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
            throw new PrinterStateException (PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                 "The power supply of the printer is off or the printer is offline.");
        }
    }

    /*****************************************************************************************

        ASBの詳細を確認する
        To confirm the details of the ASB

        引数説明 / Explanation of arguments
         iASB     ASB値 / ASB value
         iInkASB  インクのASB値 / ASB value of ink

        戻り値 / Return value
         なし  / None

        例外   / Exception
            PrinterStateException 異常終了 / Abnormal termination
    ******************************************************************************************/
    @Override
    public void checkDetailsOfASB(int iASB, int iInkASB) throws PrinterStateException
    {
        int iOffline           = m_PrinterStateCapStruct.getASB_Offline();           // Offline状態 / Offline state
        int iCover             = m_PrinterStateCapStruct.getASB_Cover();             // Cover状態 / Cover state
        int iPaperFeed         = m_PrinterStateCapStruct.getASB_PaperFeed();         // 紙送り中 / During the feeding
        int iMechanicalError   = m_PrinterStateCapStruct.getASB_Mechanical();        // 機械的エラー / Mechanical error
        int iCutterError       = m_PrinterStateCapStruct.getASB_Autocutter();        // カッターエラー / Cutter error
        int iUnrecoverError    = m_PrinterStateCapStruct.getASB_UnRecoverable();     // 回復不可エラー / Unrecoverable error
        int iAutoRecoverError  = m_PrinterStateCapStruct.getASB_Automatically();     // 自動回復エラー / Automatically recoverable error
        m_PrinterStateCapStruct.getASB_JrnEnd();
        m_PrinterStateCapStruct.getASB_RecEnd();

        // A mask of 0 in the cap structure turns that check off entirely (see checkASB).
        boolean bOffline          = checkASB(iASB, iOffline);
        boolean bCover            = checkASB(iASB, iCover);
        boolean bPaperFeed        = checkASB(iASB, iPaperFeed);
        boolean bMechanicalError  = checkASB(iASB, iMechanicalError);
        boolean bCutterError      = checkASB(iASB, iCutterError);
        boolean bUnrecoverError   = checkASB(iASB, iUnrecoverError);
        boolean bAutoRecoverError = checkASB(iASB, iAutoRecoverError);

        // The cover flag is stored before any exception, so the property reflects this ASB even
        // when the check fails.
        if (m_PrinterStatePropStruct != null) {
            m_PrinterStatePropStruct.setCoverOpen(bCover);
        }

        // Ink and the roll stations receive the ASB before the general checks, so their states
        // update even when one of the throws below fires.
        if (m_InkState != null) {
            // ASBの情報を引き継ぐ / Pass on the information of ASB
            m_InkState.checkDetailsOfInkASB(iInkASB, 0);
        }

        // Station毎にチェック
        // Check each Station
        if (m_ReceiptState != null) {
            m_ReceiptState.checkDetailsOfASB(iASB);
        }
        if (m_JournalState != null) {
            m_JournalState.checkDetailsOfASB(iASB);
        }

        // 一般的チェック
        // General Check
        if (bUnrecoverError) {
            // The order fixes which error wins when several bits are set: 5001, 5002, 5003, cover
            // 201, paper feed 0, 5004, then offline 0. Example: cover and cutter bits set together
            // give 5002.
            throw new PrinterStateException(5001, "Unrecoverble error.");
        }
        if (bCutterError) {
            PrinterStateException pe = new PrinterStateException(5002, "Cutter error.");
            throw pe;
        }
        if (bMechanicalError) {
            PrinterStateException pe = new PrinterStateException(5003, "Mechanical error.");
            throw pe;
        }
        if (bCover) {
            PrinterStateException pe = new PrinterStateException(201, "The cover is open.");
            throw pe;
        }
        if (bPaperFeed) {
            PrinterStateException pe = new PrinterStateException(0, "Under paper feeding.");
            throw pe;
        }
        if (bAutoRecoverError) {
            PrinterStateException pe = new PrinterStateException(5004, "Auto-recoverable error.");
            throw pe;

        }
        // ASBのOFFLINEをチェック
        // Check the ASB OFFLINE
        if (bOffline) {
            PrinterStateException pe = new PrinterStateException(0, "The device is offline.");
            throw pe;
        }
        return;
    }

    // 独立替に関わるオフラインチェック
    // The offline check involved in the independent exchange
    protected void confirmOfflineIndependentStation(int iStation) throws PrinterStateException
    {
        // Checks run in a fixed order and the first match throws. The order is: device power off
        // (2002 under CapPowerReporting 2), firmware rewrite 5013, firmware process 5014,
        // initialization 5010, no ASB yet, ClearOutput 5011, then the stored error, cover, ink,
        // paper feed and 5004.
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 2 &&
            m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF) {
            throw new PrinterStateException (PrinterStateConst.PTR_STATE_POWER_OFF,
                "The power supply of the device is off.");
        }

        if (m_bFirmwareUpdate) {
            throw new PrinterStateException (5013, "Rewriting the firmware.");
        }
        // 内部処理以外
        // Other than the internal treatment
        if (m_bFirmwareProcess) {
            throw new PrinterStateException (5014, "The printer is executing firmware process.");
        }
        if (m_bInitializing) {
            throw new PrinterStateException(5010, "The printer is currently being initialized.");
        }
        // ASBを一度も受信していない / Have never received the ASB
        if (m_bGotASB == false && m_iAsb == -1) {
            // No ASB has arrived since initialize or since raw power 2002. CapPowerReporting 1
            // then reports 2004. Reporting 2 reports 2004 only when the stored power is 2003.
            // Otherwise the result is -2.
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
                throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
            }
            else if (m_PrinterStateCapStruct.getCapPowerReporting() == 2 &&
                     m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFFLINE) {
                throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
            }
            throw new PrinterStateException(-2, "ASB had not been acquired.");
        }
        if (m_lExecuteClearTime != 0) {
            if ((m_lExecuteClearTime+5000) >= System.currentTimeMillis()) {
                throw new PrinterStateException (5011, "Deleting the data within the printer.");
            }
            else {
                // リセット
                // Reset
                m_lExecuteClearTime = 0;
            }
        }

        // The error state comes from the last analyzeASB, where 5001 to 5004 were assigned by
        // priority.
        int iErrorState = m_PrinterStatePropStruct.getErrorState();

        if (iErrorState == 5001) {
            throw new PrinterStateException(5001, "Unrecoverble error.");
        }
        if (iErrorState == 5002) {
            throw new PrinterStateException(5002, "Cutter error.");
        }
        if (iErrorState == 5003) {
            String strErrorString = "Mechanical error.";
            // Receipt paper-jam state 1022 changes only the message; the code stays 5003.
            if (m_ReceiptState !=null && m_ReceiptState.getPaperJamState() == 1022) {
                strErrorString = "The printer is jammed with a label form";
            }

            // カバーオープン中はカバーオープンを優先 / Cover open takes precedence
            if (!m_PrinterStatePropStruct.getCoverOpen()) {
                // With the cover open, a mechanical error falls through to the 201 cover error
                // below.
                throw new PrinterStateException(5003, strErrorString);
            }
        }
        if (m_PrinterStatePropStruct.getCoverOpen()) {
            throw new PrinterStateException(201, "The cover is open.");
        }

        if (m_InkState != null) {
            try {
                // The ink station sees the caller's station number. It can refuse after the cover
                // check but before the paper-feed check.
                m_InkState.confirmCondition(iStation);
            } catch (PrinterStateException ex) {
                throw ex;
            }
        }

        if (m_PrinterStatePropStruct.getPaperFeed()) {
            PrinterStateException pe = new PrinterStateException(0, "Under paper feeding.");
            throw pe;
        }
        if (iErrorState == 5004) {
            PrinterStateException pe = new PrinterStateException(5004, "Auto-recoverable error.");
            throw pe;

        }
    }

    /*****************************************************************************************

        ステータス通知リスナー追加
        To add the status notification listener

        引数説明 / Explanation of arguments
         objListener StateListenerインターフェースを実装したクラス / Class with StateListener interface

        戻り値 / Return value
         なし  / None

        例外   / Exception
            IllegalParameterException 引数エラー / Argument error

    ******************************************************************************************/
    @Override
    public synchronized void addStateListener(StateListener objListener)
                                             throws  IllegalParameterException
    {
        // Uses the default mask and the first free priority level from 4 upward.
        addStateListener(objListener, m_iDefaultNotifyType, false);
    }

    @Override
    public synchronized void addStateListener(StateListener objListener, int iNotifyType, boolean bPriority)
                                             throws  IllegalParameterException
    {
        // 引数の確認を行う
        // To check the arguments
        if (objListener == null) {    // リスナー確認 / Listener Check
            throw new IllegalParameterException(1004, "objListener");
        }

        // The three collections are created together, so a null vector means the maps are null
        // too.
        if (m_vStateListener == null) {
            m_vStateListener = new java.util.Vector<StateListener>();
            m_hListenerNotifyType = new java.util.Hashtable<StateListener, Integer>();
            m_hListenerPriority = new java.util.Hashtable<Integer, StateListener>();
        }
        synchronized (m_vStateListener) {
            // A listener already registered keeps its first mask and level; a second add is
            // ignored.
            if (!m_vStateListener.contains(objListener)) {
                // A priority listener is put at level 0 as given, replacing any listener held at
                // that level in the priority map. Others take the next free level from 4.
                if (bPriority) {
                    addStateListener(objListener, iNotifyType, 0);
                }
                else {
                    addStateListener(objListener, iNotifyType, 4);
                }
            }
        }
    }


    /*****************************************************************************************

        ステータス通知リスナー削除
        To delete the status notification listener

        引数説明 / Explanation of arguments
         objListener StateListenerインターフェースを実装したクラス / Class with StateListener interface

        戻り値 / Return value
         なし  / None

        例外   / Exception
            IllegalParameterException 引数エラー / Argument error

    ******************************************************************************************/
    @Override
    public synchronized void removeStateListener(StateListener objListener)
                                                throws IllegalParameterException
    {
        // 引数の確認を行う
        // To check the arguments
        if (objListener == null) {    // リスナー確認 / Listener Check
            throw new IllegalParameterException(1004, "objListener");
        }

        // 未登録
        // Unregistered
        if (m_vStateListener == null) {
            return;
        }

        synchronized (m_vStateListener) {
            // StateListener解除
            // Remove the StateListener
            if (m_vStateListener != null) {
                if (m_vStateListener.contains(objListener)) {
                    m_vStateListener.removeElement(objListener);
                    m_hListenerNotifyType.remove(objListener);

                    // Hashtable's key Enumeration is not fail-fast, so removing entries during the
                    // walk does not throw.
                    Enumeration enumPriority = m_hListenerPriority.keys();

                    Object key = null;
                    Object tmpListener = null;

                    while (enumPriority.hasMoreElements()) {
                        key = enumPriority.nextElement();

                        tmpListener = m_hListenerPriority.get(key);

                        if (tmpListener != null) {
                            if (tmpListener.equals(objListener)) {
                                m_hListenerPriority.remove(key);
                            }
                        }
                    }
                }
            }
        }
    }

    /*****************************************************************************************

        パワー通知を行うか否か(このクラスでは何もしない)
        Whether to notify the power (nothing in this class)

        引数説明 / Explanation of arguments
         bPowerNotify true  パワー通知を行う / Make power status notification
                      false パワー状態通知を行わない / Does not power status notification

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    @Override
    public synchronized void setPowerNotify(boolean bPowerNotify)
    {
    }

    /*****************************************************************************************

        標準ET番外トレーラ解析
        Analysis of standard ET extension trailer

        引数説明 / Explanation of arguments
         abyData ET番外トレーラデータ / ET extension trailer data

        戻り値 / Return value
         なし / None

        例外   / Exception
            IllegalParameterException 引数エラー / Argument error

    ******************************************************************************************/
    @Override
    public synchronized void analyze37Header(byte[] abyData) throws IllegalParameterException
    {
        int iLen = abyData.length;
        // At least three bytes and a leading 0x37 are required. The second byte then selects the
        // handler, and unknown values are ignored without error.
        if (iLen < 3 || abyData[0] != 0x37) {
            throw new IllegalParameterException (1004, "abyData");
        }

        switch (abyData[1]) {
        case 0x23:  // Receipt
            if (m_ReceiptState != null) {
                m_ReceiptState.analyze37Header(abyData);
            }
            break;

        case 0x25:
            // This trailer ends the ClearOutput mark set by setClear(true), the same as
            // setClear(false).
            m_lExecuteClearTime = 0;
            break;

        case 0x45:  // バッテリステータス / Battery status
            analizeBatteryStatus(abyData);
            break;

        case 0x4E:  // Slip
            if (m_CurrentSlipState != null) {
                m_CurrentSlipState.analyze37Header(abyData);
            }
            break;
        default:
            break;
        }
    }

    /*****************************************************************************************

        標準ET番外トレーラ(Batteryステータス)解析
        Analysis of standard ET extension trailer (Battery status)

        引数説明 / Explanation of arguments
         abyData ET番外トレーラデータ / ET extension trailer data

        戻り値 / Return value
         なし / None

        例外   / Exception
         IllegalParameterException 引数エラー / Argument error

    ******************************************************************************************/
    protected void analizeBatteryStatus(byte[] abyData) throws IllegalParameterException
    {
        int iLen = abyData.length;
        // Needs a fourth byte, which is stricter than analyze37Header's three, so a short battery
        // trailer is rejected here.
        if (iLen < 4 || abyData[0] != 0x37) {
            throw new IllegalParameterException (1004, "abyData");
        }
        boolean bPowerSupply = false;
        boolean bBattery = false;

        int iPowerSupply = 0;
        int iBattery = 0;

        // The third byte picks the supply: 0x30 gives 1015, 0x31 gives 1016, and anything else
        // leaves supply and battery at 0. Under 1015, a fourth byte of 0x34 gives 1020 and 0x30 to
        // 0x33 give 1021. Under 1016, 0x30 to 0x33 give 0, 1017, 1018 and 1019.
        switch (abyData[2]) {
        case 0x30:
            iPowerSupply = 1015;
            if (abyData[3] == 0x34) {
                iBattery = 1020;
            }
            else if (0x30 <= abyData[3] && abyData[3] <= 0x33) {
                iBattery = 1021;
            }
            break;
        case 0x31:
            iPowerSupply = 1016;
            switch (abyData[3]) {
            case 0x30:
                iBattery = 0;
                break;
            case 0x31:
                iBattery = 1017;
                break;
            case 0x32:
                iBattery = 1018;
                break;
            case 0x33:
                iBattery = 1019;
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }

        // Changes are detected against the stored values before they are overwritten. Example:
        // stored 1016/1017 and trailer 0x37 0x45 0x31 0x32 leave the supply unchanged and set
        // battery 1018, so only the battery event 100005 is sent.
        if (m_PrinterStatePropStruct.getPowerSupplyState() != iPowerSupply) {
            // Powerが変更された / The power had been changed
            bPowerSupply = true;
        }
        if (m_PrinterStatePropStruct.getBatteryState() != iBattery) {
            // バッテリーが変更された / Battery has changed
            bBattery = true;
        }

        try {
            m_PrinterStatePropStruct.setPowerSupplyState(iPowerSupply);
            m_PrinterStatePropStruct.setBatteryState(iBattery);
        } catch (IllegalParameterException e) {
            throw e;
        }

        // Broadcast to every listener registered for type 4. Nothing is sent when neither value
        // changed.
        notifyBatteryState(bPowerSupply, bBattery, null);
    }

    /*****************************************************************************************

        ASB解析
        ASB analysis

        引数説明 / Explanation of arguments
         iASB ASB / ASB

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    @Override
    public synchronized void analyzeASB(int iASB)
    {
        // Set first, so the no-ASB check in confirmOfflineIndependentStation passes from now on,
        // until raw power 1 or 2002 clears it.
        m_bGotASB =true;  // 一度は受信完了 / Received at least once

        int iCover         = m_PrinterStateCapStruct.getASB_Cover();      // Cover状態 / Cover state
        int iPaperFeed     = m_PrinterStateCapStruct.getASB_PaperFeed();  // 紙送り中 / During the feeding
        int iMechanicalError  = m_PrinterStateCapStruct.getASB_Mechanical(); // 機械的エラー / Mechanical error
        int iCutterError      = m_PrinterStateCapStruct.getASB_Autocutter(); // カッターエラー / Cutter error
        int iUnrecoverError   = m_PrinterStateCapStruct.getASB_UnRecoverable(); // 回復不可エラー / Unrecoverable error
        int iAutoRecoverError = m_PrinterStateCapStruct.getASB_Automatically(); // 自動回復エラー / Automatically recoverable error

        boolean bCover         = checkASB(iASB, iCover);
        boolean bPaperFeed     = checkASB(iASB, iPaperFeed);
        boolean bMechanicalError  = checkASB(iASB, iMechanicalError);
        boolean bCutterError      = checkASB(iASB, iCutterError);
        boolean bUnrecoverError   = checkASB(iASB, iUnrecoverError);
        boolean bAutoRecoverError = checkASB(iASB, iAutoRecoverError);

        // The previous cover and error values are read before they are overwritten. They drive the
        // change-only notifications below.
        boolean bLastCover = m_PrinterStatePropStruct.getCoverOpen(); // 直前のCover状態 / Last Cover state
        int iLastError  = m_PrinterStatePropStruct.getErrorState(); // 直前のエラー状態 / Error status immediately before
        m_PrinterStatePropStruct.setCoverOpen(bCover);
        m_PrinterStatePropStruct.setPaperFeed(bPaperFeed);

        // Error判定 / Error determination
        int iError = 0;
        // Only the highest-priority error is kept: 5001 over 5002 over 5003 over 5004, or 0 when
        // none is set. Example: cutter and auto-recoverable bits together store 5002.
        if (bUnrecoverError) {
            iError = 5001;
        }
        else if (bCutterError) {
            iError = 5002;
        }
        else if (bMechanicalError) {
            iError = 5003;
        }
        else if (bAutoRecoverError) {
            iError = 5004;
        }
        try {
            m_PrinterStatePropStruct.setErrorState(iError);
        } catch (IllegalParameterException e) {
            // ここは通らない / Here does not pass
        }
        // カバー状態通知
        // To notify the status of the cover
        if (bCover != bLastCover) {
            // The ink station hears about the cover only on a change, the same as the listeners.
            if (m_InkState != null) {
                // 前回と違う場合にのみ通知
                // Notify only if different from the previous state
                m_InkState.setCoverStatus(bCover);
            }
            notifyCoverState(null);
        }
        // Error状態通知
        // Error status notification
        if (iError != iLastError) {
            // 前回と違う場合にのみError通知
            // Notice error only if different from the previous state
            notifyErrorState(iError, null);
        }

        // StationのASBチェック
        // ASB check of each Station
        if (m_JournalState != null) {
            // The stations analyze the same ASB. m_iAsb is stored only after them, and the
            // property structure is refreshed last so it includes their new paper and offline
            // states.
            m_JournalState.analyzeASB(iASB);
        }
        if (m_ReceiptState != null) {
            m_ReceiptState.analyzeASB(iASB);
        }
        if (m_CurrentSlipState != null) {
            m_CurrentSlipState.analyzeASB(iASB);
        }

        m_iAsb = iASB;

        updatePropStruct();
    }

    /**
     * True only when every bit of the mask is set. Examples: ASB 0x0C with mask 0x08 is true; with
     * mask 0x18 it is false. An m_iAsb of -1 has every bit set, so it passes any nonzero mask.
     */
    protected boolean checkASB(int iASB, int iCheckBit)
    {
        if (iCheckBit == 0) {
            return false;   // チェックビットが0であれば常にfalseを返す / If the check bit is 0, always return false
        }

        if ((iASB & iCheckBit) == iCheckBit) {
            return true;
        }

        return false;
    }

    /*****************************************************************************************

        インクASB解析
        Ink analysis the ASB

        引数説明 / Explanation of arguments
         iInkASB インクASB
             ink ASB

        戻り値 / Return value
         なし / None

    ******************************************************************************************/
    @Override
    public synchronized void analyzeInkASB(int iInkASB)
    {
        // The ink copy is refreshed right after analysis, so getPrinterInkStruct and
        // notifyInkState see the new cartridge states.
        if (m_InkState != null) {
            // ステータスの確認
            // Confirm the Status
            m_InkState.analyzeInkASB(iInkASB);

            // インク構造体の更新
            // To renew the ink structure
            m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
        }
    }

    /*****************************************************************************************

        拡張ASB解析
        Extended ASB analysis

        引数説明 / Explanation of arguments
         iExtASB 拡張ASB / Extended ASB

        戻り値 / Return value
         なし / None

    ******************************************************************************************/
    @Override
    public synchronized void analyzeExtASB(int iExtASB)
    {
        m_iExtAsb = iExtASB;

        // オフライン実行中の確認
        // Confirmation of executing the offline
        int iOfflineExecute = m_PrinterStateCapStruct.getExtASB_OfflineExecute();
        // The offline-execute flag is derived from the cap mask (0 disables it). updatePropStruct
        // below copies it into the property.
        m_bOfflineExecute = checkASB(iExtASB, iOfflineExecute);

        // Stationの拡張ASBチェック
        // Extended ASB check of each Station
        if (m_JournalState != null) {
            m_JournalState.analyzeExtASB(iExtASB);
        }
        if (m_ReceiptState != null) {
            m_ReceiptState.analyzeExtASB(iExtASB);
        }
        if (m_CurrentSlipState != null) {
            m_CurrentSlipState.analyzeExtASB(iExtASB);
        }

        updatePropStruct();
    }

    /*****************************************************************************************

        パワー状態解析
        Power status analysis

        引数説明 / Explanation of arguments
         iPower パワータイプ / The power type

        戻り値 / Return value
         なし / None

    ******************************************************************************************/
    @Override
    public synchronized void analyzePowerState(int iPower)
    {
        if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()) {
            // オフラインコマンド実行機能あり / With the Offline command execution function
            analyzePowerStateForOfflineCommand(iPower);
            return;
        }

        // オフラインコマンドを持たないタイプ
        // Type that does not have the Offline command

        int iPowerState = iPower;

        // The raw value, before any conversion, is what setBuzzer replays once buzzer processing
        // ends.
        m_iLastPowerState = iPower;

        // スリップの選択を解除する
        // Clear the slip selection
        if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF || iPowerState == 1) {
            // Raw 2002 and raw 1 both drop the slip selection and mark the ASB as not received.
            // For 2002, m_iAsb is also reset to -1 further down, so
            // confirmOfflineIndependentStation reports 2004 or -2 until analyzeASB runs again. For
            // 1, the last ASB is kept and that check still passes.
            if (m_CurrentSlipState != null) {
                try {
                    m_CurrentSlipState.setSelect(-1);
                } catch(Exception e) {
                    // ここは通らない / Here does not pass
                }
            }
            // ASBを受信してないことに変更
            // Mark the ASB as not received
            m_bGotASB =false;

            // Raw 1 stops here. The ink station is told the cover is closed, m_iAsb keeps its
            // value, and no power state is stored or notified.
            if (iPowerState == 1) {
                if (m_InkState != null) {
                    m_InkState.setCoverStatus(false);
                }
                // ASBは消去しない / The ASB is not cleared
                return;
            }
            m_iAsb = -1;
        }

        // CapPowerReportingに合わせて変換する
        // Convert according to CapPowerReporting
        if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF ||
            iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE) {
            // CapPowerReporting decides which power values are possible. Under 1, both 2002 and
            // 2003 become 2004. Under 2, a raw 2004 becomes 2003. Any other value passes
            // unchanged. Example: with reporting 1, a raw 2002 is recorded and notified as 2004.
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
                iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
            }
        }
        else if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 2) {
                iPowerState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
            }
        }

        // This keeps the converted state even when CapPowerReporting is 0 and the stored property
        // is forced to 0 just below, so notifyStatusUpdate can still replay a value. With
        // reporting 1, a raw 2003 is kept here as 2004.
        m_iTempPowerState = iPowerState;
        // With CapPowerReporting 0 the stored power state stays 0, so the change test below never
        // fires and no power event is sent.
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 0) {
            iPowerState = 0;
        }

        if (m_PrinterStatePropStruct.getPowerState() != iPowerState) {
            // Power状態が変更されている場合 / If the Power State has been changed
            boolean bInit = false;
            // A stored 0 means no power state has been recorded since initialize created the
            // property structure. The first switch to 2001 (or 0) is then stored without
            // notification, while any other first state is still notified.
            if (m_PrinterStatePropStruct.getPowerState() == 0) {
                bInit = true;
            }
            // While the buzzer runs, a change to 2003 or 2004 is neither stored nor notified, so
            // the property keeps its old value and the next call sees the change again.
            // setBuzzer(false) later replays the raw value kept in m_iLastPowerState.
            if (m_bBuzzer && (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE || iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE)) {
                // ブザー処理時は何もしない / Nothing in the time of buzzer processing
                return;
            }
            try {
                m_PrinterStatePropStruct.setPowerState(iPowerState);
            } catch (IllegalParameterException e) {
                // ここは通らない / Here does not pass
            }

            if (bInit &&
                (iPowerState == PrinterStateConst.PTR_STATE_POWER_ONLINE || iPowerState == 0)) {
                // 初回のONLINE通知は通知しない / Does not notify the ONLINE notification of first time
                return;
            }
            // Power状態通知
            // Power status notification
            notifyPowerState(iPowerState, null);
        }
    }

    // オフラインコマンドを持つタイプ用のPowerState解析
    // PowerState analysis for type that has the offline command
    protected void analyzePowerStateForOfflineCommand(int iPower)
    {
        int iPowerState = iPower;

        m_iLastPowerState = iPower;

        // スリップの選択を解除する
        // Clear the slip selection
        if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF || iPowerState == 1) {
            if (m_CurrentSlipState != null) {
                try {
                    m_CurrentSlipState.setSelect(-1);
                } catch(Exception e) {
                    // ここは通らない / Here does not pass
                }
            }
            // ASBを受信してないことに変更
            // Mark the ASB as not received
            m_bGotASB =false;

            if (iPowerState == 1) {
                if (m_InkState != null) {
                    m_InkState.setCoverStatus(false);
                }
                // ASBは消去しない / The ASB is not cleared
                return;
            }
            m_iAsb = -1;
        }

        // CapPowerReportingに合わせて変換する / Convert according to CapPowerReporting
        if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF ||
            iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE) {
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
                iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
            }
        }
        else if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 2) {
                iPowerState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
            }
        }

        m_iTempPowerState = iPowerState;
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 0) {
            iPowerState = 0;
        }

        if (m_PrinterStatePropStruct.getPowerState() != iPowerState) {
            // Power状態が変更されている場合 / If the Power State has been changed
            boolean bInit = false;
            if (m_PrinterStatePropStruct.getPowerState() == 0) {
                bInit = true;
            }
            if (m_bBuzzer && (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE || iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE)) {
                // ブザー処理時は何もしない / Nothing in the time of buzzer processing
                return;
            }
            // オフラインを通知してよい場合のみ通知する / Notify offline only if allowed
            if (!checkNotifyOffline() &&
                (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE || iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE)) {
                // When checkNotifyOffline refuses, the offline state is dropped before it is
                // stored. The property keeps the previous state, so a later call sees the change
                // again.
                return;
            }

            try {
                m_PrinterStatePropStruct.setPowerState(iPowerState);
            } catch (IllegalParameterException e) {
                // ここは通らない / Here does not pass
            }

            if (bInit &&
                (iPowerState == PrinterStateConst.PTR_STATE_POWER_ONLINE || iPowerState == 0)) {
                // 初回のONLINE通知は通知しない / Does not notify the ONLINE notification of first time
                return;
            }
            // Power状態通知
            // Power status notification
            notifyPowerState(iPowerState, null);
        }
    }

    // PowerStateがOfflineのイベントを通知していいか
    // Whether the event that PowerState is Offline may be notified
    protected boolean checkNotifyOffline()
    {
        // With CapPowerReporting 1, offline is always reported. Otherwise it is reported only
        // while the error state from the last ASB is one of 5001 to 5004. Example: with reporting
        // 2 and error 0 the result is false, so a 2003 arriving without an error is not posted.
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
            return true;
        }

        int iErrorState = m_PrinterStatePropStruct.getErrorState();

        // エラー中であれば通知する / Notify if an error is present
        if (iErrorState == 5001) {
            return true;
        }
        if (iErrorState == 5002) {
            return true;
        }
        if (iErrorState == 5003) {
            return true;
        }
        if (iErrorState == 5004) {
            return true;
        }

        return false;
    }

    /*****************************************************************************************

        PropStruct更新
        To renew the PropStruct

        引数説明 / Explanation of arguments
         なし / None

        戻り値 / Return value
         なし / None

    ******************************************************************************************/
    protected void updatePropStruct()
    {
        // 更新
        // Update
        m_PrinterStatePropStruct.setOfflineExecute(m_bOfflineExecute);

        // Paper states are stored per station index (2 journal, 0 receipt, 1 slip). Each return
        // below ends the whole refresh and leaves later stations' values as they were.
        if (m_JournalState != null) {
            try {
                m_PrinterStatePropStruct.setPaperState(2, m_JournalState.getPaperState());
            } catch (IllegalParameterException e) {
                // ここは通らない / Here does not pass
                return;
            }
        }
        if (m_ReceiptState != null) {
            m_PrinterStatePropStruct.setRecOffline(m_ReceiptState.getStnOffline());
            try {
                m_PrinterStatePropStruct.setPaperState(0, m_ReceiptState.getPaperState());
            } catch (IllegalParameterException e) {
                // ここは通らない / Here does not pass
                return;
            }
        }
        // Slip values come from the current slip only, so after selectSlipInstance they switch to
        // the newly chosen station.
        if (m_CurrentSlipState != null) {
            m_PrinterStatePropStruct.setSlpOffline(m_CurrentSlipState.getStnOffline());
            try {
                m_PrinterStatePropStruct.setPaperState(1, m_CurrentSlipState.getPaperState());
            } catch (IllegalParameterException e) {
                // ここは通らない / Here does not pass
                return;
            }
            // スリップの選択状態を取得
            // Acquire the selection state of the slip
            int iSlipSelect = m_CurrentSlipState.getSelect(1, m_bCalledService);
            try {
                m_PrinterStatePropStruct.setSlipSelect(iSlipSelect);
            } catch (IllegalParameterException e) {
                // ここは通らない / Here does not pass
                return;
            }
        }
    }

    /*****************************************************************************************

        スリップ選択
        To select the slip

        引数説明 / Explanation of arguments
         iSlipSelect 選択値 / Selection value

        戻り値 / Return value
         なし / None

        例外   / Exception
            PrinterStateException     スリップなし / No slip
            IllegalParameterException 引数エラー / Argument error

    ******************************************************************************************/
    @Override
    public synchronized void setSlipSelect(int iSlipSelect) throws PrinterStateException, IllegalParameterException
    {
        if (m_CurrentSlipState == null) {
            throw new PrinterStateException(-1, "Slip is not supported.");
        }
        try {
            m_CurrentSlipState.setSelect(iSlipSelect);
        } catch (PrinterStateException pe) {
            throw pe;
        } catch (IllegalParameterException ie) {
            throw ie;
        }

        // Refreshed after the change so the SlipSelect property shows the new selection.
        // setMICRSelect and setCheckSelect also land here, so all three share one selection on the
        // current slip.
        updatePropStruct();
    }

    /*****************************************************************************************

        MICR選択
        To select the MICR
        (Internal processing)setSlipSelect(int)

        引数説明 / Explanation of arguments
         iMICRSelect 選択値 / Selection value

        戻り値 / Return value
         なし / None

        例外   / Exception
            IllegalParameterException 引数エラー / Argument error

    ******************************************************************************************/
    @Override
    public synchronized void setMICRSelect(int iMICRSelect) throws PrinterStateException, IllegalParameterException
    {
        setSlipSelect(iMICRSelect);
    }

    /*****************************************************************************************

        GetMICRSelect

        引数説明 / Explanation of arguments
         なし / None

        戻り値 / Return value
         MICRの選択状態 / Selection state of the MICR

    ******************************************************************************************/
    @Override
    public int getMICRSelect()
    {
        int iMICRSelect = -1;

        // Station 6 here and 5 in getCheckSelect are the numbers that confirmCondition routes to
        // the current slip.
        if (m_CurrentSlipState != null) {
            iMICRSelect = m_CurrentSlipState.getSelect(6, true);
        }

        return iMICRSelect;
    }

    /*****************************************************************************************

        チェック選択
        To select the check

        引数説明 / Explanation of arguments
         iCheckSelect 選択値 / Selection value

        戻り値 / Return value
         なし / None

        例外   / Exception
            IllegalParameterException 引数エラー / Argument error

    ******************************************************************************************/
    @Override
    public synchronized void setCheckSelect(int iCheckSelect) throws PrinterStateException, IllegalParameterException
    {
        setSlipSelect(iCheckSelect);
    }

    /*****************************************************************************************

        GetCheckSelect

        引数説明 / Explanation of arguments
         なし / None

        戻り値 / Return value
         チェックの選択状態 / Selection state of the check

    ******************************************************************************************/
    @Override
    public int getCheckSelect()
    {
        int iCheckSelect = -1;

        if (m_CurrentSlipState != null) {
            iCheckSelect = m_CurrentSlipState.getSelect(5, true);
        }

        return iCheckSelect;
    }

    /*****************************************************************************************

        チェックのモード設定
        To set the check mode

        引数説明 / Explanation of arguments
            iCheckMode モード / Mode

        戻り値 / Return value
         void / none

    ******************************************************************************************/
    @Override
    public synchronized void setCheckMode(int iCheckMode) throws PrinterStateException, IllegalParameterException
    {
        if (m_CurrentSlipState == null) {
            throw new PrinterStateException(-1, "Slip is not supported.");
        }
        try {
            m_CurrentSlipState.setCheckMode(iCheckMode);
        } catch(PrinterStateException pe) {
            throw pe;
        } catch(IllegalParameterException ie) {
            throw ie;
        }
    }

    /*****************************************************************************************

        チェックのモード取得
        To acquire the check mode

        引数説明 / Explanation of arguments

        戻り値 / Return value
         iMode (スリップなしの場合-1 / -1 without slip)

    ******************************************************************************************/
    @Override
    public int getCheckMode()
    {
        int iRet = -1;

        if (m_CurrentSlipState != null) {
            iRet = m_CurrentSlipState.getCheckMode();
        }

        return iRet;
    }

    /*****************************************************************************************

        Event 通知
        To notify the Event

        引数説明 / Explanation of arguments
         objEvent StateEventクラス / StateEvent class
         iNotifyType 通知種別 / Notification type

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    @Override
    public void updateState(StateEvent objEvent, int iNotifyType) throws IllegalParameterException
    {

        // 引数の確認を行う
        // To check the arguments
        if (objEvent == null) {
            throw new IllegalParameterException(1004, "objEvent");
        }
        int iState = objEvent.getState();
        // States 45 to 48 are ink states on the receipt scale. updateInkState fans each one out to
        // journal, receipt and slip values.
        if (iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ||
            iState == POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING ||
            iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY ||
            iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK) {
            // インクの場合はここで処理する
            // Ink events are processed here
            updateInkState(objEvent);
        }
        else {
            // An event of type 2 with state 5 goes to exactly one listener registered for bit 64.
            // That is priority 1 while the check selection is 1130, 1132 or 1133, otherwise
            // priority 2, otherwise the lowest level that matches.
            if ((objEvent.getEventType() == 2) &&
                (iState == 5)) {
                if (isNeedNotifyState(64)) {
                    synchronized (m_vStateListener) {
                        // 通知先のリスナを判定する / Determine listener to notification
                        StateListener listener = null;
                        switch(m_CurrentSlipState.getSelect(5, false)) {
                        case 1130:
                        case 1132:
                        case 1133:
                            listener = getTargetListener(1, 64);
                            break;
                        default:
                            break;
                        }
                        // 上記に該当しない場合 / The above do not apply
                        if (listener == null) {
                            listener = getTargetListener(2, 64);
                        }
                        // それ以外は優先順位の高い順に探す / Otherwise search in order of priority
                        if (listener == null && 0 < m_hListenerPriority.size()) {
                            int iPriority = 0;
                            int iChecked = 0;
                            while (listener == null && iChecked < m_hListenerPriority.size()) {
                                if (m_hListenerPriority.get(new Integer(iPriority)) != null) {
                                    iChecked ++;
                                }
                                listener = getTargetListener(iPriority, 64);
                                iPriority ++;
                            }
                        }
                        if (listener != null) {
                            // 通知 / Notice
                            notifyEvent(objEvent, listener, 64);
                        }
                    }
                }
            }
            else {
                // 通知
                // Notice
                notifyEvent(objEvent,iNotifyType);
            }
        }

        // Only type 1 events refresh the ink and property structures, and only after the listeners
        // were called.
        if (objEvent.getEventType() == 1) {
            if (m_InkState != null) {
                m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
            }
            // StateからPropへ紙の状態を通知する
            // To notify the status of paper to Prop from State
            updatePropStruct();
        }
    }

    /*****************************************************************************************

        Event 通知
        To notify the Event

        引数説明 / Explanation of arguments
         objEvent StateEventクラス / StateEvent class

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    @Override
    public void updateState(StateEvent objEvent) throws IllegalParameterException
    {

        // 引数の確認を行う
        // To check the arguments
        if (objEvent == null) {
            throw new IllegalParameterException(1004, "objEvent");
        }

        int iState = objEvent.getState();
        // Non-ink events go to every registered listener regardless of type mask, unlike the
        // two-argument variant.
        if (iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ||
            iState == POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING ||
            iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY ||
            iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK) {
            // インクの場合はここで処理する
            // Ink events are processed here
            updateInkState(objEvent);
        }
        else {
            // 通知
            // Notice
            notifyEvent(objEvent, null);
        }

        if (objEvent.getEventType() == 1) {
            if (m_InkState != null) {
                // インク構造体の更新
                // To renew the ink structure
                m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
            }
            // StateからPropへ紙の状態を通知する
            // To notify the status of paper to Prop from State
           updatePropStruct();
        }
    }

    /*****************************************************************************************

        Event 通知(インク向け)
        To notify the Event (for ink)

        引数説明 / Explanation of arguments
         objEvent StateEventクラス / StateEvent class

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    protected void updateInkState(StateEvent objEvent) throws IllegalParameterException
    {
        if (objEvent == null) {
            throw new IllegalParameterException(1004, "objEvent");
        }

        if (!isNeedNotifyState(2)) {
            // インクの状態通知の必要なし / Ink status notification is not necessary
            return;
        }

        // インク状態通知 / Ink status notification
        int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
        int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        int iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
        int iState = objEvent.getState();
        // Example: receipt state 46 becomes 42 for journal, 46 for receipt and 50 for slip. States
        // outside 45 to 48 are rejected, and both callers pass only those.
        switch (iState) {
        case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY:
            iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
            iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
            iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
            break;

        case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY:
            iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
            iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
            iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
            break;

        case POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING:
            iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
            iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
            iSlipState    = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
            break;

        case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK:
            iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
            iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
            iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
            break;

        default:
            throw new IllegalParameterException(1004, "iState(" + iState + ")");
        }
        if (m_JournalState != null) {
            // The same event object is changed and sent once per station, so after the call it
            // holds the last value sent. A listener that keeps the object sees it change.
            objEvent.setState(iJournalState);
            // This is the notify-type overload with the ink bit 2, so only listeners whose mask
            // includes 2 receive it.
            notifyEvent(objEvent, 2);
        }
        if (m_ReceiptState != null) {
            objEvent.setState(iReceiptState);
            notifyEvent(objEvent, 2);
        }
        if (m_CurrentSlipState != null) {
            objEvent.setState(iSlipState);
            notifyEvent(objEvent, 2);
        }
    }

    /*****************************************************************************************

        非同期出力モード設定
        To set the asynchronous output mode

        引数説明 / Explanation of arguments
         bAsync 非同期出力モード / Asynchronous output mode

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    @Override
    public void setAsyncOutput(boolean bAsync)
    {
        m_bAsyncMode = bAsync;
    }

    /*****************************************************************************************

        EJモード設定
        To set the EJ mode

        引数説明 / Explanation of arguments
         bEJAsync EJ用モード / EJ-use mode

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    @Override
    public void setEJAsyncOutput(boolean bEJAsync)
    {
        m_bEJAsyncMode = bEJAsync;
    }

    /*****************************************************************************************

        非同期出力モード取得
        To acquire the asynchronous output mode

        引数説明 / Explanation of arguments
         なし  / None

        戻り値 / Return value
         非同期出力モード / Asynchronous output mode

    ******************************************************************************************/
    @Override
    public boolean getAsyncOutputStatus()
    {
        return m_bAsyncMode;
    }

    /*****************************************************************************************

        EJのモード取得
        To acquire the EJ mode

        引数説明 / Explanation of arguments
         なし  / None

        戻り値 / Return value
         EJ用モード / EJ-use mode

    ******************************************************************************************/
    @Override
    public boolean getEJAsyncOutputStatus()
    {
        return m_bEJAsyncMode;
    }

    /*****************************************************************************************

        ClearOutput実行を設定
        Run of ClearOutput

        引数説明 / Explanation of arguments
         bSet true ClearOutput実行中 / Under execution

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    @Override
    public void setClear(boolean bSet)
    {
        if (bSet) {
            // 実行開始時刻を記録 / Record the start time
            m_lExecuteClearTime = System.currentTimeMillis();
        }
        else {
            // 終了
            // End
            m_lExecuteClearTime = 0;
        }
    }

    /*****************************************************************************************

        フォームコントロールモード設定
        To set the form control mode

        引数説明 / Explanation of arguments
         iFormControl フォームコントロールモード / Form control mode

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    @Override
    public void setFormControlMode(int iFormControl)
    {
        // Only the current slip receives the mode; without a slip the call does nothing.
        if (m_CurrentSlipState != null) {
            m_CurrentSlipState.setFormControlMode(iFormControl);
        }
    }

    /*****************************************************************************************

        ファームウェア処理の開始/終了
        To start/end the firmware process

    ******************************************************************************************/
    @Override
    public void startFirmwareProcess()
    {
        m_bFirmwareProcess = true;
    }

    @Override
    public void endFirmwareProcess()
    {
        m_bFirmwareProcess = false;
    }

    /*****************************************************************************************

        ファームウェア書き換えの開始/終了
        To start/end rewriting the firmware

    ******************************************************************************************/
    @Override
    public void startFirmwareUpdate()
    {
        m_bFirmwareUpdate = true;
    }

    @Override
    public void endFirmwareUpdate()
    {
        m_bFirmwareUpdate = false;
    }

    /*****************************************************************************************

        ステータス通知の必要があるか確認する /  To confirm whether it is necessary to notify the status.

        引数説明 / Explanation of arguments
        int iState 通知を行うステータスのType / The type of status notifying.

        戻り値 / Return value
            通知の必要がある場合、true.ない場合、false
            / True if it is necessary to notify. False otherwise.

    ******************************************************************************************/
    protected boolean isNeedNotifyState(int iState)
    {
        // Without listeners nothing is notified, and notifyPowerState then stores no power state
        // either.
        if (m_hListenerNotifyType ==null || m_hListenerNotifyType.isEmpty()) {
            return false;
        }

        boolean bReturn = false;

        synchronized (m_hListenerNotifyType) {
            Enumeration objEnum = m_hListenerNotifyType.elements();
            // 初期化
            // Initialization
            int iValue = 0;

            while (objEnum.hasMoreElements()) {
                try {
                    iValue = ((Integer)objEnum.nextElement()).intValue();
                }
                catch (Exception ex) {
                    return false;
                }
                // Every requested bit must be in one listener's mask. Example: a mask of 18 covers
                // 16 and 2 but not 8. A non-Integer value ends the search with false.
                if ((iState & iValue) == iState) {
                    bReturn = true;
                    break;
                }
            }
        }
        return bReturn;
    }

    /*****************************************************************************************

        ブザー処理モード設定
        Buzzer processing mode set

        引数説明 / Explanation of arguments
         bSet true ブザー処理実行中 / The buzzer processing execution

        戻り値 / Return value
         なし  / None

    ******************************************************************************************/
    @Override
    public void setBuzzer(boolean bSet)
    {
        // Only the true-to-false edge acts. The raw power value kept by analyzePowerState is
        // replayed if it was 2003 or 2004, since those changes were held back while the buzzer
        // ran. notifyPowerState converts it for CapPowerReporting and stores it.
        if (m_bBuzzer != bSet && !bSet) {
            // フラグがON→OFFになったとき、最後のPowerがOFFLINEであれば通知する
            // When the flag turns from ON to OFF, notify if the last Power is OFFLINE
            if (m_iLastPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE ||
                m_iLastPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
                // OFFLINEを通知する / Notice the OFFLINE
                notifyPowerState(m_iLastPowerState, null);
            }
            // Cleared so the next edge replays only a power state received after this one.
            m_iLastPowerState = 0;
        }

        m_bBuzzer = bSet;
    }

    /*****************************************************************************************

        ステータス通知リスナー追加（優先順位付き）
        Addition of the status notification listener (with priority)

        引数説明 / Explanation of arguments
         objListener StateListenerインターフェースを実装したクラス / Class with StateListener interface
         iNotifyType 通知する状態 / State to notify
         iPriority 優先順位(4の場合は空いている順位に登録)
             Order of priority (4 registers at the next free level)

        戻り値 / Return value
         なし  / None

        例外   / Exception
            IllegalParameterException 引数エラー / Argument error

    ******************************************************************************************/
    @Override
    public synchronized void addStateListener(StateListener objListener, int iNotifyType, int iPriority) throws IllegalParameterException
    {
        // 引数の確認を行う
        // To check the arguments
        if (objListener == null) {    // リスナー確認 / Listener Check
            throw new IllegalParameterException(1004, "objListener");
        }

        if (m_vStateListener == null) {
            m_vStateListener = new java.util.Vector<StateListener>();
            m_hListenerNotifyType = new java.util.Hashtable<StateListener, Integer>();
            m_hListenerPriority = new java.util.Hashtable<Object, StateListener>();
        }
        synchronized (m_vStateListener) {
            if (!m_vStateListener.contains(objListener)) {
                int iEntryLevel = iPriority;
                // Level 4 means the first free level from 4 upward. Example: with 4 and 5 taken, a
                // new listener gets 6. Any other value is used as given.
                if (iPriority == 4) {
                    while(m_hListenerPriority.get(new Integer(iEntryLevel)) != null) {
                        iEntryLevel++;
                    }
                }
                Integer intObj = new Integer(iNotifyType);
                Integer intPriority = new Integer(iEntryLevel);
                m_vStateListener.add(objListener);
                m_hListenerNotifyType.put(objListener, intObj);
                m_hListenerPriority.put(intPriority, objListener);
            }
        }
    }

    /*****************************************************************************************

        ステートリスナーを検索する
        To search a state listener

        引数説明 / Explanation of arguments
        int iPriority 検索を行う優先順位
            Of priority to be searched
        int iNotifyType 指定された通知種別を含むもの
            Contains a particular notification type

        戻り値 / Return value
            StateListener 該当する場合、Listenerが指定される。ない場合、Null
            If the corresponding, Listener is specified. If there is no, Null

    ******************************************************************************************/
    protected StateListener getTargetListener(int iPriority, int iNotifyType)
    {
        StateListener listener = (StateListener)m_hListenerPriority.get(new Integer(iPriority));

        if (listener != null) {
            int iListenerNotifyType = ((Integer)m_hListenerNotifyType.get(listener)).intValue();
            // All requested bits must be in the listener's mask. An empty level or a partial match
            // gives null.
            if ((iListenerNotifyType & iNotifyType) == iNotifyType) {
                return listener;
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /*****************************************************************************************

        USBSerial変換モードを設定する。
        To set USBSerial conversion mode.

        引数説明 / Explanation of arguments
         bSet true:変換モード / Conversion mode

        戻り値 / Return value
        なし

    ******************************************************************************************/
    @Override
    public void setUsbSerialMode(boolean bSet)
    {
        // このクラスでは何もしない
        // Nothing in this class
    }

}
