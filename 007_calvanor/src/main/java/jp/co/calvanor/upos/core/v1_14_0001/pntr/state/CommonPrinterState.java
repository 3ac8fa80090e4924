/*
 * Keeps a printer's device state and sends state changes to registered listeners. initialize
 * builds the per-station state objects by reflection and registers this object as their callback,
 * so station events come back through updateState and are filtered by each listener's notify-type
 * bit mask. ASB, extended and ink ASB, power reports, 0x37-header data and initialization events
 * update the shared property, capability and ink structs. The confirm methods read those structs
 * to decide whether a station may run, throwing coded PrinterStateExceptions. initialize must come
 * first, since most methods use the structs it creates.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateConst;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateCallback;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jpos.POSPrinterConst;

/**
 * This object is the aggregate that callers query. It is also the StateCallback that stations
 * report into and the PrinterInitializeListener the initializer reports into, so one instance sees
 * every state source. The listener vector, notify-type table and priority table are created
 * together on the first addStateListener and stay null until then.
 */
public class CommonPrinterState
        implements BasePrinterState,
                   BaseStateAnalyzer,
                   BaseMICRState,
                   BaseCheckState,
                   StateCallback,
                   PrinterInitializeListener {

    // <editor-fold defaultstate="collapsed" desc="フィールド">

    /**
     * ASB
     */
    protected int m_iAsb = -1;

    /**
     * 拡張ASB
     */
    protected int m_iExtAsb = -1;

    /**
     * State通知タイプ
     */
    protected int m_iNotifyType = 0;

    /**
     * デフォルトのState通知タイプ addStateListener時に使用される値
     */
    protected int m_iDefaultNotifyType = 1;

    /**
     * リスナータイプ
     * キー：リスナー，値：通知タイプ
     */
    protected Hashtable m_hListenerNotifyType = null;

    /**
     * プリンタプロパティ構造体
     */
    protected PrinterStatePropStruct m_PrinterStatePropStruct = null;

    /**
     * プリンタ機能構造体
     */
    protected PrinterStateCapStruct m_PrinterStateCapStruct = null;

    /**
     * インク情報構造体
     */
    protected PrinterStateInkStruct m_PrinterStateInkStruct = null;

    /**
     * State Object登録用Vector
     */
    protected Vector m_vStateListener = null;

    /**
     * ジャーナルステーション
     */
    protected BaseRollState m_JournalState = null;

    /**
     * レシートステーション
     */
    protected BaseRollState m_ReceiptState = null;

    /**
     * 現在選択中のスリップステーション
     */
    protected BaseSlipState m_CurrentSlipState = null;

    /**
     * スリップステーション
     */
    protected BaseSlipState m_SlipState = null;

    /**
     * バリデーションステーション
     */
    protected BaseSlipState m_ValidationState = null;

    /**
     * 裏スリップステーション
     */
    protected BaseSlipState m_SlipReverseState = null;

    /**
     * インク状態
     */
    protected BaseInkState m_InkState = null;

    /**
     * サービスメソッド呼び出し中
     */
    protected boolean m_bCalledService = false;

    /**
     * ASBが取得されたかどうか
     */
    protected boolean m_bGotASB = false;

    /**
     * レシート/ジャーナル非同期印刷状態
     */
    protected volatile boolean m_bAsyncMode = false;

    /**
     * Electronic Journal非同期印刷状態
     */
    protected volatile boolean m_bEJAsyncMode = false;

    /**
     * ClearOutput実行開始時間
     */
    protected long m_lExecuteClearTime = 0;

    /**
     * ClearOutput実行中かどうか
     */
    protected boolean m_bRunClear = false;

    /**
     * ClearOutput実行ロックオブジェクト
     */
    protected Object m_objClearLock = new Object();

    /**
     * 初期化実行中かどうか
     */
    protected boolean m_bInitializing = false;

    /**
     * 初期化実行時の最新ASB
     */
    protected int m_iInitializeASB = -1;

    /**
     * 初期化実行時の最新インクASB
     */
    protected int m_iInitializeInkASB = -1;

    /**
     * m_bInitializing と m_iInitializeASB, m_iInitializeInkASB 同期用ロックオブジェクト
     */
    protected Object m_objInitializeInfo = new Object();

    /**
     * ファームウェア処理中かどうか
     * true時はASBを無視してPrinterStateException(5014)発生
     */
    protected volatile boolean m_bFirmwareProcess = false;

    /**
     * ファームウェア書き換え中かどうか
     * true時はASBを無視してPrinterStateException(5013)発生
     */
    protected volatile boolean m_bFirmwareUpdate = false;

    /**
     * Buzzer設定中かどうか
     * Buzzer設定中は電源状態(2003/2004)の通知を抑止し、
     * Buzzer設定解除後に通知する
     */
    protected boolean m_bBuzzer = false;

    /**
     * 最後に通知された電源状態
     * Buzzer設定解除時に通知する状態の判断に使用する
     */
    protected int m_iLastPowerState = 0;

    /**
     * PowerStateの保持用
     * Buzzer設定中でも通知すべき電源状態をここに保持する
     */
    protected int m_iTempPowerState = 0;

    // オフライン中実行状態
    protected boolean m_bOfflineExecute = false;

    /**
     * リスナー優先度
     * キー：リスナーの優先度，値：リスナー
     */
    protected Hashtable m_hListenerPriority = null;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="メソッド">

    /**
     * 初期化処理。
     * その他の処理を行う前に呼ばれる。
     * 状態を管理するクラス名を元に各ステーションの状態クラスを生成する。
     *
     * @param objClassStruct 状態を管理するクラス名を保持しているオブジェクト
     * @exception PrinterStateException            初期化に失敗した場合
     * @exception IllegalParameterException        引数の値が無効な場合
     */
    @SuppressWarnings("unchecked")
    @Override
    public synchronized void initialize(PrinterStateClassNameStruct objClassStruct)
            throws PrinterStateException, IllegalParameterException {

        // The null check runs before any station is built, so a rejected call leaves the existing
        // station fields untouched. 1004 is the code this class passes with every
        // IllegalParameterException.
        if (objClassStruct == null) {
            // Null parameter.
            throw new IllegalParameterException(1004, "objClassStruct");
        }
        // An empty name means that station is absent. Each name must be non-null, because the
        // equals("") tests below sit outside the try blocks and a null would escape as
        // NullPointerException instead of setting the failure flag.
        String strJournalClassName = objClassStruct.getJournalClassName();
        String strReceiptClassName = objClassStruct.getReceiptClassName();
        String strSlipClassName = objClassStruct.getSlipClassName();
        String strValidationClassName = objClassStruct.getValidationClassName();
        String strSlipReverseClassName = objClassStruct.getSlipReverseClassName();
        String strInkClassName = objClassStruct.getInkClassName();

        // Any failed station sets this flag, which is checked only after all six have been
        // attempted. One bad class name therefore discards every station, including ones built
        // successfully.
        boolean bFailedMakeInstance = false; // インスタンス生成失敗状態

        // ジャーナルステーション生成処理
        if (!strJournalClassName.equals("")) {
            // Roll stations need a public constructor taking exactly one int, and the station
            // number goes in as that argument. If the class has no such constructor, the loop ends
            // without error, m_JournalState is not assigned, and the failure flag stays false.
            try {
                Class c = Class.forName(strJournalClassName);
                Constructor cons[] = c.getConstructors();
                Class cs[] = null;
                for (int i = 0; i < cons.length; i++){
                    cs = cons[i].getParameterTypes();			//提供パラメータリストを取得
                    // Class.toString() of the primitive int type yields "int", which is how a
                    // single int parameter is recognised. An Integer parameter prints as "class
                    // java.lang.Integer" and does not match.
                    if (cs.length == 1
                        && cs[0].toString().equals("int") ) {		//単一の int 値のコンストラクタがあれば、利用
                        // 2 is the journal's station number, the same index getPaperState(2) and
                        // confirmConditionSt case 2 use for it. Constructor.newInstance unboxes
                        // the Integer into the int parameter.
                        Integer iStation = new Integer(2); //呼び出すコンストラクタの引数を用意
                        m_JournalState = (BaseRollState)cons[i].newInstance(iStation);
                        // コールバックのインスタンスを設定
                        m_JournalState.addStateCallback(this);
                        break;
                    }
                }
            // クラスの生成時の例外をCatchして生成失敗を記録する
            } catch (Exception ex) {
                // Catching Exception covers a missing class, a failed cast to BaseRollState and a
                // throwing constructor alike. Only the flag is set, so the remaining stations are
                // still attempted.
                bFailedMakeInstance = true;
            }
        }
        // ジャーナルここまで

        // レシートステーション生成処理
        if (!strReceiptClassName.equals("")) {
            try {
                Class c = Class.forName(strReceiptClassName);
                Constructor cons[] = c.getConstructors();
                Class cs[] = null;
                for (int i = 0; i < cons.length; i++){
                    cs = cons[i].getParameterTypes();			//提供パラメータリストを取得
                    if (cs.length == 1
                        && cs[0].toString().equals("int") ) {	//単一の int 値のコンストラクタがあれば、利用
                        // Receipt gets station number 0, matching getPaperState(0) and
                        // confirmConditionSt case 0.
                        Integer iStation = new Integer(0); //呼び出すコンストラクタの引数を用意
                        m_ReceiptState = (BaseRollState)cons[i].newInstance(iStation);
                    // コールバックのインスタンスを設定
                    m_ReceiptState.addStateCallback(this);
                        break;
                    }
                }
            // クラスの生成時の例外をCatchして生成失敗を記録する
            } catch (Exception ex) {
                bFailedMakeInstance = true;
            }
        }
        // レシートステーションここまで

        // スリップステーション生成処理
        if (!strSlipClassName.equals("")) {
            try {
                Class c = Class.forName(strSlipClassName);
                // Slip-type stations are built through the public no-argument constructor, not the
                // int constructor used for roll stations.
                m_SlipState = (BaseSlipState)c.newInstance();
                // コールバックのインスタンスを設定
                m_SlipState.addStateCallback(this);
            // クラスの生成時の例外をCatchして生成失敗を記録する
            } catch (Exception ex) {
                bFailedMakeInstance = true;
            }
        }
        // スリップステーションここまで

        // バリデーションステーション生成処理
        if (!strValidationClassName.equals("")) {
            // When validation names the same class as slip, the one slip object serves both
            // selections and gets no second addStateCallback. selectSlipInstance then treats them
            // as the same station. If slip creation failed, the failure flag already forces the
            // exception below.
            if (strValidationClassName.equals(strSlipClassName)) {
                m_ValidationState = m_SlipState;
            }
            else {
                try {
                    Class c = Class.forName(strValidationClassName);
                    m_ValidationState = (BaseSlipState)c.newInstance();
                    // コールバックのインスタンスを設定
                    m_ValidationState.addStateCallback(this);
                // クラスの生成時の例外をCatchして生成失敗を記録する
                } catch (Exception ex) {
                    bFailedMakeInstance = true;
                }
            }
        }
        // バリデーションステーションここまで

        // 裏スリップステーション生成処理
        if (!strSlipReverseClassName.equals("")) {
            // Same sharing rule as for validation: a reverse-slip class equal to the slip class
            // reuses m_SlipState rather than creating a second instance.
            if (strSlipReverseClassName.equals(strSlipClassName)) {
                m_SlipReverseState = m_SlipState;
            }
            else {
                try {
                    Class c = Class.forName(strSlipReverseClassName);
                    m_SlipReverseState = (BaseSlipState)c.newInstance();
                    // コールバックのインスタンスを設定
                    m_SlipReverseState.addStateCallback(this);
                // クラスの生成時の例外をCatchして生成失敗を記録する
                } catch (Exception ex) {
                    bFailedMakeInstance = true;
                }
            }
        }
        // 裏スリップステーションここまで

        // インク状態クラス生成処理
        if (!strInkClassName.equals("")) {
            // The ink object must be assignable to BaseInkState. A failed cast lands in the catch
            // like any other creation failure.
            try {
                Class c = Class.forName(strInkClassName);
                m_InkState = (BaseInkState)c.newInstance();
                // コールバックのインスタンスを設定
                m_InkState.addStateCallback(this);
            // クラスの生成時の例外をCatchして生成失敗を記録する
            } catch (Exception ex) {
                bFailedMakeInstance = true;
            }
        }
        // インク状態ここまで

        if (bFailedMakeInstance) {
            // いずれかのインスタンス生成に失敗していたらnullにしてPrinterStateExceptionを投げる
            m_JournalState = null;
            // Earlier successful instances are dropped together with the failed one, so after this
            // exception every station field is null. This call also creates no prop or ink struct.
            m_ReceiptState = null;
            m_SlipState = null;
            m_ValidationState = null;
            m_SlipReverseState = null;
            m_InkState = null;

            // 例外を投げる
            throw new PrinterStateException(-1, "Sub class instance is not created." );
        }
        else {
            // プロパティ構造体生成
            m_PrinterStatePropStruct = new PrinterStatePropStruct();

            // インク構造体生成
            m_PrinterStateInkStruct = new PrinterStateInkStruct();

            // The first current slip station is slip if present, then validation, then reverse
            // slip. For example, with only a validation class configured, m_CurrentSlipState
            // becomes the validation object, and station numbers 1, 5 and 6 are checked against
            // it.
            if (m_SlipState != null) {
                m_CurrentSlipState = m_SlipState;
            }
            else {
                if (m_ValidationState != null) {
                    m_CurrentSlipState = m_ValidationState;
                }
                else {
                    if (m_SlipReverseState != null) {
                        m_CurrentSlipState = m_SlipReverseState;
                    }
                    else {
                        m_CurrentSlipState = null;
                    }
                }
            }

            // 機能構造体が未設定の場合は仮に生成する
            if (m_PrinterStateCapStruct == null) {
                // A capability struct installed through setPrinterCapStruct before initialize is
                // kept. A default one is created here only when none exists.
                m_PrinterStateCapStruct = new PrinterStateCapStruct();
            }

        }
    }

    /**
     * 現在の状態をリスナーに対して通知する
     * @param objListener 通知対象のリスナー
     */
    @Override
    public synchronized void notifyStatusUpdate(StateListener objListener) {

        // Sends one listener, or all when null, a full snapshot in a fixed order: power, then
        // cover, paper, ink and battery. A stored power state of 0 means none has been recorded,
        // so the m_iTempPowerState saved by analyzePowerState is sent instead. The wait between
        // power and cover lets an initialization in progress supply its ASB snapshot, for up to
        // one second, before cover and paper are read.
        if (m_PrinterStatePropStruct.getPowerState() != 0) {
            notifyPowerState(m_PrinterStatePropStruct.getPowerState(), objListener);
        }
        else {
            // 実際のPowerStateではなく
            // 保管しているTempのPowerStateを通知
            notifyPowerState(m_iTempPowerState, objListener);
        }

        // 初期化中の場合は初期化情報の取得を待つ
        waitInitializeInfo();

        // カバー開閉イベント通知を行う
        notifyCoverState(objListener);

        // 用紙状態イベントの通知を行う
        notifyPaperState(objListener);

        // インク状態イベント通知
        notifyInkState(objListener);

        // 電源供給・バッテリー状態の通知
        boolean bPowerSupply=true;
        // Both flags are true, so supply and battery are reported from the stored values whether
        // or not they changed. analyze37Header, by contrast, sets them only for the parts that
        // changed.
        boolean bBattery=true;
        notifyBatteryState(bPowerSupply,bBattery,objListener);
    }

    /**
     * カバー状態通知
     */
    protected void notifyCoverState(StateListener objListener) {
        // Runs only when some listener's notify type includes bit 8. With a null listener, the
        // event goes to every listener whose mask shares that bit.
        if (isNeedNotifyState(8) == true) {
            // カバー開閉イベントを通知する
            int iState = 0;
            if (m_PrinterStatePropStruct.getCoverOpen()) {
                iState = POSPrinterConst.PTR_SUE_COVER_OPEN;
            }
            else {
                iState = POSPrinterConst.PTR_SUE_COVER_OK;
            }
            notifyState(iState, objListener, 8);
        }
    }

    /**
     * 用紙状態通知
     */
    protected void notifyPaperState(StateListener objListener) {
        // Paper state index 0 is receipt, 1 the current slip and 2 journal. The stored value is
        // used directly as an array index, so it is expected to be 0, 1 or 2. For example, a
        // journal paper state of 1 sends PTR_SUE_JRN_NEAREMPTY. A station with no state object
        // sends nothing.
        if (isNeedNotifyState(16) == true) {
            int iState = 0;
            // ジャーナル用紙状態
            if (m_JournalState != null) {
                int aiJournalState[] = {
                    POSPrinterConst.PTR_SUE_JRN_PAPEROK,
                    POSPrinterConst.PTR_SUE_JRN_NEAREMPTY,
                    POSPrinterConst.PTR_SUE_JRN_EMPTY
                    };

                try {
                    // An IllegalParameterException from getPaperState skips only this station; the
                    // receipt and slip checks below still run.
                    iState = aiJournalState[m_PrinterStatePropStruct.getPaperState(2)];
                    notifyState(iState, objListener, 16);
                } catch (IllegalParameterException ex) {
                }
            }
            // レシート用紙状態
            if (m_ReceiptState != null) {
                int aiReceiptState[] = {
                    POSPrinterConst.PTR_SUE_REC_PAPEROK,
                    POSPrinterConst.PTR_SUE_REC_NEAREMPTY,
                    POSPrinterConst.PTR_SUE_REC_EMPTY
                    };
                try {
                    iState = aiReceiptState[m_PrinterStatePropStruct.getPaperState(0)];
                    notifyState(iState, objListener, 16);
                } catch (IllegalParameterException ex) {
                }
            }
            // 現在選択中のスリップステーション用紙状態
            if (m_CurrentSlipState != null) {
                int aiCurrentSlipState[] = {
                    POSPrinterConst.PTR_SUE_SLP_PAPEROK,
                    POSPrinterConst.PTR_SUE_SLP_NEAREMPTY,
                    POSPrinterConst.PTR_SUE_SLP_EMPTY
                    };
                try {
                    iState = aiCurrentSlipState[m_PrinterStatePropStruct.getPaperState(1)];
                    notifyState(iState, objListener,16);
                } catch (IllegalParameterException ex) {
                }
            }
        }
    }

    /**
     * State Objectに対して引数の電源状態を通知する．
     * @param iPowerState 通知する電源状態
     * @param objListener 通知対象のリスナー
     */
    protected void notifyPowerState(int iPowerState, StateListener objListener) {
        // Converts the power state to the form the printer's power-reporting capability allows
        // before sending it. 0 and ONLINE become ONLINE. With capability 1, OFF and OFFLINE both
        // become OFF_OFFLINE; with capability 2, OFF_OFFLINE becomes OFFLINE. Nothing is sent when
        // the capability is 0 or no listener has bit 1.
        int iState = 0;
        // POWER通知機能が無い場合は状態の通知を抑止する
        if (m_PrinterStateCapStruct.getCapPowerReporting() != 0 && isNeedNotifyState(1)) {
            // Example: capability 1 with input PTR_STATE_POWER_OFFLINE takes the OFFLINE case and
            // yields PTR_STATE_POWER_OFF_OFFLINE. An input matching no case leaves iState at 0,
            // which is still sent and stored.
            switch (iPowerState) {
            case 0:
                iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
                break;
            case PrinterStateConst.PTR_STATE_POWER_ONLINE:
                iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
                break;
            case PrinterStateConst.PTR_STATE_POWER_OFF:
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
                    iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
                    break;
                }
                iState = PrinterStateConst.PTR_STATE_POWER_OFF;
                break;
            case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
                    iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
                    break;
                }
                iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
                break;
            case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 2) {
                    iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
                    break;
                }
                iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
                break;
            default:
                break;
            }

            // State Objectに対してイベントを発行する．
            notifyState(iState, objListener, 1);

            // プロパティ情報を更新
            try {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in",2);
                // The converted value is written back into the shared property struct even when
                // only one listener was targeted. A status-update snapshot therefore also changes
                // what getPrinterPropStruct reports. A rejected value is only traced.
                m_PrinterStatePropStruct.setPowerState(iState);
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
            }
            catch (IllegalParameterException e) {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
            }
        }
    }

    /**
     * インク状態の通知を行う．
     *
     * @param objListener リスナーオブジェクト(null指定の場合は全リスナーに対して通知する)
     */
    protected void notifyInkState(StateListener objListener) {
        // Runs only when some listener has bit 2. The array holds up to nine cartridges and is
        // zero-filled, so slots past the cartridge count read as state 0. If reading one cartridge
        // throws, the states read so far are kept and the rest stay 0.
        if (isNeedNotifyState(2) == true) {
            // 各インクカートリッジ状態を表す配列の生成
            int[] aiCartridgeState = new int[9];
            Arrays.fill(aiCartridgeState, 0);

            try {
                int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();
                if (iCartridgeNumber >= 1) {
                    for (int j=0; j< iCartridgeNumber; j++) {
                        aiCartridgeState[j] = m_PrinterStateInkStruct.getInkCartridgeState(j);
                    }
                }
            } catch (IllegalParameterException ex) {
            }

            // The per-cartridge OPOS form is the one used for ink notifications here.
            notifyInkStateOPOS(aiCartridgeState, objListener);
        }
    }

    /**
     * Reduces all cartridges to one event per station by priority. Any 1013 or 1014 gives the
     * EMPTY constants; otherwise any 1012 gives HEAD_CLEANING; otherwise any 1011 gives NEAREMPTY;
     * otherwise OK is sent only if every cartridge is 0. For example, states [1011, 1014] send
     * CARTRIDGE_EMPTY once per present station. Any other non-zero code sends nothing, and a
     * cartridge count of 0 sends OK.
     */
    protected void notifyInkStateJavaPOS(int[] aiCartridgeState, StateListener objListener) {
        int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
        int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        int iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
        boolean bFireEvent = false;
        int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();

       // 1. カートリッジ無し
       for (int i=0; i<iCartridgeNumber; i++) {
            if ((aiCartridgeState[i] == 1014)
              || (aiCartridgeState[i] == 1013)) {
              iJournalState      = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
              iReceiptState      = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
              iSlipState         = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
              bFireEvent = true;
            }
       }

       // 2. インクエンド
       if (bFireEvent == false) {
           for (int i=0; i<iCartridgeNumber; i++) {
                if (aiCartridgeState[i] == 1012) {
                    iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
                    iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
                    iSlipState    = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
                    bFireEvent = true;
                }
           }
       }

       // 3. インクニアエンド
       if (bFireEvent == false) {
           for (int i=0; i<iCartridgeNumber; i++) {
                if (aiCartridgeState[i] == 1011) {
                    iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
                    iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
                    iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
                    bFireEvent = true;
                }
           }
       }

       // 4. 全カートリッジ正常
       if (bFireEvent == false) {
           bFireEvent = true;
           for (int i=0; i<iCartridgeNumber; i++) {
                if (aiCartridgeState[i] != 0) {
                    bFireEvent = false;
                }
           }
       }

       if (bFireEvent == true) {
            // イベントを生成する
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

    /**
     * Unlike the JavaPOS form, this sends one event per station for each abnormal cartridge, in
     * cartridge order, and sends OK only when no cartridge was abnormal. For example, [1011, 0,
     * 1014] sends the NEAREMPTY set, then the EMPTY set, and no OK. Codes other than 1011 to 1014
     * are treated like 0, so [0, 999] still sends OK.
     */
    protected void notifyInkStateOPOS(int[] aiCartridgeState, StateListener objListener) {
        int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
        int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        int iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
        boolean bFireEventOK = true;
        int iFireErrorEventCount = 0;
        int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();
        for (int i=0; i<iCartridgeNumber; i++) {
            if ((aiCartridgeState[i] == 1014)
               || (aiCartridgeState[i] == 1013)) {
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

            if (bFireEventOK == false) {
                // イベントを生成する
                if (m_JournalState != null) {
                    notifyState(iJournalState, objListener, 2);
                }
                if (m_ReceiptState != null) {
                    notifyState(iReceiptState, objListener, 2);
                }
                if (m_CurrentSlipState != null) {
                    notifyState(iSlipState, objListener, 2);
                }
                // Resetting here makes each cartridge decide for itself whether to fire. The
                // counter remembers that at least one error set was sent, which is what suppresses
                // the OK set below.
                bFireEventOK = true;
                iFireErrorEventCount++;
            }
        }

        // The flag is reset after every fired set, so it is true here in every case and the OK
        // decision rests on the counter alone.
        if (bFireEventOK == true) {
            // すべて正常の場合
            if (iFireErrorEventCount == 0) {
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
    }

    /**
     * Each flag gates one half. bPowerSupply sends an event for supply code 1015 or 1016; bBattery
     * sends a battery event whose code depends on both values. For example, supply 1016 with
     * battery 1017 sends 100002 then 100004, while battery 1017 with supply 1015 sends no battery
     * event. Battery 1020 is sent whatever the supply, and 1021 only with supply 1015.
     */
    protected void notifyBatteryState(boolean bPowerSupply, boolean bBattery, StateListener objListener){
        if(isNeedNotifyState(4)){
            int iPowerSupply=m_PrinterStatePropStruct.getPowerSupplyState();
            int iBatteryState=m_PrinterStatePropStruct.getBatteryState();
            if(bPowerSupply){
                switch(iPowerSupply){
                case 1015:
                    notifyState(100001,objListener,4);
                    break;
                case 1016:
                    notifyState(100002,objListener,4);
                    break;
                default:
                    break;
                }
            }
            if(bBattery){
                switch(iBatteryState){
                case 0:
                    if(iPowerSupply==1016){
                        notifyState(100003,objListener,4);
                    }
                    break;
                case 1017:
                    if(iPowerSupply==1016){
                        notifyState(100004,objListener,4);
                    }
                    break;
                case 1018:
                    if(iPowerSupply==1016){
                        notifyState(100005,objListener,4);
                    }
                    break;
                case 1019:
                    if(iPowerSupply==1016){
                        notifyState(100006,objListener,4);
                    }
                    break;
                case 1020:
                    notifyState(100008,objListener,4);
                    break;
                case 1021:
                    if(iPowerSupply==1015){
                        notifyState(100007,objListener,4);
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * エラー状態通知
     * @param iError
     * @param objListener 通知対象のリスナー
     */
    protected void notifyErrorState(int iError, StateListener objListener) {
        // Error events use bit 128, which notifyState turns into event type 3. The null listener
        // passed by analyzeASB makes this a broadcast.
        if (isNeedNotifyState(128) == true) {
            notifyState(iError, objListener, 128);
        }
    }

    /**
     * Stateオブジェクトを生成してイベントを発行する．<br>
     * 全リスナーに対して通知する．
     * @param  iState 対応する状態のステイタス値．
     */
    protected void notifyState(int iState, StateListener objListener) {
        // イベントを生成する
        StateEvent event = new StateEvent(1, iState);

        // State Objectにイベントを発行する
        notifyEvent(event, objListener);
    }

    /**
     * Stateオブジェクトを生成してイベントを発行する．<br>
     * 指定したNotifyTypeのリスナーに対して通知する．
     * @param   iState 対応する状態のステイタス値．
     * @param   iNotifyType 通知するリスナーのNotifyType
     * @param   objListener リスナーオブジェクト(null指定の場合は全リスナーに対して通知する)
     */
    protected void notifyState(int iState, StateListener objListener, int iNotifyType) {
        // Maps the notify-type bit to the StateEvent type: 32 or 64 give 2, 128 gives 3, 256 gives
        // 4, and anything else gives 1. The match is exact, so a combined value such as 3 falls to
        // type 1.
        int iEventType = 0;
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

        // イベントを生成する
        StateEvent event = new StateEvent(iEventType, iState);

        // State Objectにイベントを発行する
        if (objListener != null) {
            // A given listener gets the event only if its own mask shares a bit with iNotifyType.
            // A null listener turns this into a filtered broadcast.
            notifyEvent(event, objListener, iNotifyType);
        }
        else{
            notifyEvent(event, iNotifyType);
        }
    }

    /**
     * 引数の状態イベントをStateListenerに対して通知を行う．
     * @param  objEvent 対応する状態イベント情報オブジェクト．
     * @param  objListener リスナーオブジェクト(null指定の場合は全リスナーに対して通知する)
     */
    protected void notifyEvent(StateEvent objEvent, StateListener objListener) {
        // This overload applies no notify-type filter. Exceptions from a listener are swallowed,
        // so in the broadcast branch a failing listener does not stop delivery to the ones after
        // it.
        if (objListener != null) {
            try {
                objListener.updateState(objEvent);
            }
            catch (Exception e) {
            }
        }
        else {
            if (m_vStateListener == null) {
                return;
            }
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - in",2);
            // Delivery holds the vector's lock, the same lock the add and remove methods take, so
            // registration cannot change the list while it is being walked.
            synchronized(m_vStateListener) {
                if (!m_vStateListener.isEmpty()) {
                    Enumeration objEnum = m_vStateListener.elements();
                    while (objEnum.hasMoreElements()) {
                        try {
                            // イベント通知を行う
                            ((StateListener) objEnum.nextElement()).updateState(objEvent);
                        }
                        catch (Exception e) {
                        }
                    }
                }
            }
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - out",2);
        }
    }

    /**
     * 引数の状態イベントをStateListenerに対して通知を行う．
     * @param  objEvent 対応する状態イベント情報オブジェクト．
     * @param  iNotifyType 通知するリスナーのNotifyType
     * @param  objListener リスナーオブジェクト(null指定の場合は全リスナーに対して通知する)
     */
    protected void notifyEvent(StateEvent objEvent, StateListener objListener, int iNotifyType) {
        // The listener must be registered: a missing entry makes the Integer unboxing fail with an
        // exception that is caught, so nothing is delivered. The test is any shared bit, so a
        // listener with mask 24 (8 and 16) receives a type-8 event but not a type-2 one.
        if (objListener != null) {
            try {
                if (m_hListenerNotifyType == null) {
                    return;
                }
TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - in",2);
                synchronized(m_hListenerNotifyType) {
                    int listenerType = ((Integer) m_hListenerNotifyType.get(objListener)).intValue();
                    if ((iNotifyType & listenerType) == 0) {
TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - out",2);
                        return;
                    }
                    // イベント通知
                    objListener.updateState(objEvent);
                }
TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - out",2);
            }
            catch (Exception e) {
TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - out",2);
            }
        }
        else {
            // 全リスナーに対して通知行う
            notifyEvent(objEvent, iNotifyType);
        }
    }

    /**
     * 引数の状態イベントをStateListenerに対して通知を行う．
     * 通知タイプがリスナーに登録された通知タイプと一致するリスナーのみ通知する．
     * @param objEvent 対応する状態イベント情報オブジェクト．
     * @param iNotifyType 通知タイプ
     */
    protected void notifyEvent(StateEvent objEvent, int iNotifyType) {
        // リスナーが登録されていない場合は通知を行わない．
        if (m_vStateListener == null) {
            return;
        }
        if (!m_vStateListener.isEmpty()) {
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - in",2);
            // Each listener's mask is looked up in m_hListenerNotifyType for every event. A
            // listener sharing no bit with iNotifyType is skipped. An exception from one listener,
            // including a missing mask entry, does not stop the loop.
            synchronized(m_vStateListener) {
                Enumeration objEnum = m_vStateListener.elements();
                StateListener target = null;
                int listenerType = 0;

                while (objEnum.hasMoreElements()) {
                    try {
                        target = (StateListener) objEnum.nextElement();

                        // 指定したNotifyTypeと一致するリスナーのみ通知を行う
                        listenerType = ((Integer) m_hListenerNotifyType.get(target)).intValue();
                        if ((iNotifyType & listenerType) == 0) {
                            continue;
                        }

                        //イベント通知
                        target.updateState(objEvent);
                    } catch (Exception ex) {
                    }
                }
            }
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - out",2);
        }
    }

    /**
     * プリンタ機能構造体をセットし、各ステーションにも渡す。<br>
     * 引数がnullの場合は不正な引数としてIllegalParameterExceptionを返す。
     *
     * @param objCapStruct プリンタの機能の構造体
     * @exception IllegalParameterException 引数の値が無効な場合
     */
    @Override
    public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct)
            throws IllegalParameterException{

        // The same object, not a copy, becomes this instance's capability struct and is handed to
        // every present station. Later changes to that object are therefore seen here too.
        if (objCapStruct == null) {
            throw new IllegalParameterException(1004, "objCapStruct");
        }

        // プリンタ機能構造体の参照値を差し替える
        m_PrinterStateCapStruct = objCapStruct;

        // The field is already replaced when a station rejects the struct. That exception stops
        // the remaining stations from receiving it and is rethrown to the caller.
        try {
            // ステーション毎に機能情報を渡す
            if (m_JournalState != null) {
                m_JournalState.setPrinterCapStruct(objCapStruct);
            }
            if (m_ReceiptState != null) {
                m_ReceiptState.setPrinterCapStruct(objCapStruct);
            }
            if (m_SlipState != null) {
TraceWriter.println("m_SlipState@" + Integer.toHexString(m_SlipState.hashCode()) + " - in",2);
                m_SlipState.setPrinterCapStruct(objCapStruct);
TraceWriter.println("m_SlipState@" + Integer.toHexString(m_SlipState.hashCode()) + " - out",2);
            }
            if (m_ValidationState != null) {
TraceWriter.println("m_ValidationState@" + Integer.toHexString(m_ValidationState.hashCode()) + " - in",2);
                m_ValidationState.setPrinterCapStruct(objCapStruct);
TraceWriter.println("m_ValidationState@" + Integer.toHexString(m_ValidationState.hashCode()) + " - out",2);
            }
            if (m_SlipReverseState != null) {
TraceWriter.println("m_SlipReverseState@" + Integer.toHexString(m_SlipReverseState.hashCode()) + " - in",2);
                m_SlipReverseState.setPrinterCapStruct(objCapStruct);
TraceWriter.println("m_SlipReverseState@" + Integer.toHexString(m_SlipReverseState.hashCode()) + " - out",2);
            }
            if (m_InkState != null) {
                m_InkState.setPrinterCapStruct(objCapStruct);
            }
        }
        catch (IllegalParameterException e) {
TraceWriter.println("m_SlipState@" + Integer.toHexString(m_SlipState.hashCode()) + " - out",2);
TraceWriter.println("m_ValidationState@" + Integer.toHexString(m_ValidationState.hashCode()) + " - out",2);
TraceWriter.println("m_SlipReverseState@" + Integer.toHexString(m_SlipReverseState.hashCode()) + " - out",2);
            throw e;
        }
    }

/**
 * プリンタ機能構造体の複製を返す。
 *
 * @return プリンタ機能構造体
 */
    @Override
    public PrinterStateCapStruct getPrinterCapStruct(){

        // Returns a clone of the shared struct rather than the reference itself. The field is set
        // by initialize or by setPrinterCapStruct.
        return (PrinterStateCapStruct)m_PrinterStateCapStruct.clone();
    }

    /**
     * インク状態が保持された構造体の複製を返す。<br>
     * インク状態クラスが無い場合はnullを返す。
     * @return インク状態が保持された構造体
     */
    @Override
    public PrinterStateInkStruct getPrinterInkStruct(){

        //インク状態クラスが存在する場合だけ有効とする。
        if (m_InkState != null) {
            // The ink struct is refreshed from the ink state object on each call and cached in the
            // field before being cloned, so the cached struct matches what the caller receives.
            m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
            return (PrinterStateInkStruct)m_PrinterStateInkStruct.clone();
        }

        return null;
    }

/**
 * プロパティ情報を更新し、プリンタ状態情報構造体の複製を返す。<br>
 *
 * @return プリンタ状態情報構造体
 */
    @Override
    public PrinterStatePropStruct getPrinterPropStruct() {

        //サービスからの呼び出し中フラグを立てる
        m_bCalledService = true;

        // The flag is true only for this update, so updatePropStruct passes true as the second
        // getSelect argument here and false on the other paths that call it.
        updatePropStruct();

		//呼び出し中を解除
		m_bCalledService = false;

        return (PrinterStatePropStruct)m_PrinterStatePropStruct.clone();
    }

    /**
     * 現在のスリップステーションのインスタンスを選択する。
     *
     * @param iInstance 選択するスリップのインスタンス値
     * @exception PrinterStateException 選択するスリップステーションが無い場合
     * @exception IllegalParameterException 引数の値が無効な場合
     */
    @Override
    public synchronized void selectSlipInstance(int iInstance)
                                        throws PrinterStateException, IllegalParameterException {

        // Instance 1 selects the slip, 3 validation and 4 the reverse slip. Selecting the station
        // already current returns without calling setLastInstance; otherwise the new station is
        // told which one was current before the switch. For example, with slip current, selecting
        // 3 calls setLastInstance(slip) on the validation object. When validation shares the slip
        // object, selecting 3 while slip is current is such a no-op.
        switch (iInstance) {
            case 1:
                if (m_SlipState != null) {
                    if (m_CurrentSlipState == m_SlipState) {
                        return;
                    }
                    // 前に選んだステーションの参照値を設定
                    m_SlipState.setLastInstance(m_CurrentSlipState);
                    m_CurrentSlipState = m_SlipState;
                }
                else {
                    throw new PrinterStateException(-1, "Does not exist a selected station." );
                }
                break;
            case 3:
                if (m_ValidationState != null) {
                    if (m_CurrentSlipState == m_ValidationState) {
                        return;
                    }
                    // 前に選んだステーションの参照値を設定
                    m_ValidationState.setLastInstance(m_CurrentSlipState);
                    m_CurrentSlipState = m_ValidationState;
                }
                else {
                    throw new PrinterStateException(-1, "Does not exist a selected station." );
                }
                break;
            case 4:
                if (m_SlipReverseState != null) {
                    if (m_CurrentSlipState == m_SlipReverseState) {
                        return;
                    }
                    // 前に選んだステーションの参照値を設定
                    m_SlipReverseState.setLastInstance(m_CurrentSlipState);
                    m_CurrentSlipState = m_SlipReverseState;
                }
                else {
                    throw new PrinterStateException(-1, "Does not exist a selected station."  );
                }
                break;
            default:
                // Any other value, including 2, is rejected as an invalid parameter rather than as
                // a missing station.
                throw new IllegalParameterException(1004, "iInstance(" + iInstance + ")");
        }
    }

    /**
     * 通知タイプを設定する。本クラスでは何もしない。
     * @param iNotifyType 通知タイプ
     */
    @Override
    public synchronized void setNotifyType(int iNotifyType){
    }

    /**
     * 現在のスリップステーションの取り出し成否を返す
     *
     * スリップステーションが無い場合はfalseを返す。
     * @return 取り出し成否
     */
    @Override
    public boolean isRemovalSuccess() {
        // With no slip-type station, removal is reported as unsuccessful.
        if (m_CurrentSlipState == null) {
            return false;
        }
        return m_CurrentSlipState.isRemovalSuccess();
    }

    /**
     * 現在の状態を確認し，指定されたステーションで処理を実行可能か否かを判定する．<br>
     * 値が不正な場合はIllegalParameterExceptionとする．
     *
     * @param iStation ステーション
     * @exception PrinterStateException 処理を実行できない状態の場合
     * @exception IllegalParameterException iStation の値が無効な場合
     */
    @Override
    public void confirmCondition(int iStation)
                    throws PrinterStateException, IllegalParameterException {

        // The one-argument form behaves like the two-argument one with bAllOffline false.
        if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() == true) {
            // オフラインコマンド機能あり機種の場合
            confirmConditionForOfflineCommnad(iStation, false);
        } else {
            // オフラインコマンド機能なし機種の場合
            confirmConditionForNotOfflineCommand(iStation);
        }
    }

    /**
     * オフラインコマンド機能なし機種の場合の状態確認処理
     */
    protected void confirmConditionForNotOfflineCommand(int iStation)
            throws PrinterStateException, IllegalParameterException {

        // 各ステーションの状態を確認するメソッドの呼び出しが必要かの判定フラグ
        boolean bCheckStation = false;
        PrinterStateException orgOfflineException = null;
        PrinterStateException orgStationException = null;

        // Station 9 is checked as the receipt (0) for the state checks, while the original value
        // is kept for the asynchronous-output checks at the end. Accepted values are 0 (receipt),
        // 1, 5 and 6 (current slip), 2 (journal), and -1, 7 and 8, which skip the per-station
        // check. A station that is named but not present gives IllegalParameterException.
        int iStationTemp = iStation;
        if (iStation == 9) {
            iStation = 0;
        }
        switch (iStation) {
            case -1:
            case 7:
            case 8:
                break;
            case 0:
                if (m_ReceiptState == null) {
                    throw new IllegalParameterException(1004);
                }
                bCheckStation = true;
                break;
            case 1:
            case 5:
            case 6:
                if (m_CurrentSlipState == null) {
                    throw new IllegalParameterException(1004);
                }
                bCheckStation = true;
                break;
            case 2:
                if (m_JournalState == null) {
                    throw new IllegalParameterException(1004);
                }
                bCheckStation = true;
                break;
            default:
                throw new IllegalParameterException(1004);
        }

        // Station-independent problems throw at once, except codes 0 and 5004, which are held. A
        // held one is thrown later only if the ASB offline bit is set, and is discarded otherwise.
        try {
            // ステーションに依存しない形のステータス確認を行う．
            confirmOfflineIndependentStation(iStation);
        }
        catch (PrinterStateException ex) {
            if (ex.getErrorCode() != 0 && ex.getErrorCode() != 5004) {
                throw ex;
            }
            // ステーションの状態を確認してから投げる
            orgOfflineException = ex;
        }

        // A station error with code 1 is held until the offline checks are done; any other code is
        // thrown immediately.
        if (bCheckStation) {
            try {
                confirmConditionSt(iStation);
            }
            catch (IllegalParameterException ex) {
                throw ex;
            }
            catch (PrinterStateException ex) {
                if (ex.getErrorCode() != 1) {
                    throw ex;
                }
                orgStationException = ex;
            }
        }

        // デバイスの状態がオフライン中の場合は保持した例外を投げる
        boolean bOffline = checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline());
        // m_iAsb is -1 until the first analyzeASB and again after power off, and checkASB treats
        // -1 as having every bit set. When offline, a held independent exception is thrown before
        // a held station exception.
        if (bOffline && orgOfflineException != null) {
            throw orgOfflineException;
        }

        // 引数で指定された以外のステーションの状態確認を行う．
        try {
            // Checks the stations other than the target: receipt and journal only when offline,
            // and the current slip whenever the target is not a slip station.
            confirmConditionAllStation(iStation);
        }
        catch (PrinterStateException ex) {
            throw ex;
        }

        // When offline, the error is PTR_STATE_POWER_OFF_OFFLINE if capability 1 has that power
        // state stored, and code 0 otherwise. When online, a held code-1 station error is thrown
        // first. The power check still applies, so capability 1 with a stored OFF_OFFLINE state
        // fails even though the ASB shows online.
        if (bOffline) {
            if(m_PrinterStateCapStruct.getCapPowerReporting() == 1
                && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
                throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                        "The power supply of the printer is off or the printer is offline.");
            }
            throw new PrinterStateException(0, "The device is offline.");
        }
        else {
            if (orgStationException != null) {
                throw orgStationException;
            }
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1
                && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
                throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                        "The power supply of the printer is off or the printer is offline.");
            }
        }

        // Restoring the original value matters for 9, which was treated as 0 above. 0, 1 and 2 are
        // blocked by EJ asynchronous output, 5 and 6 by either mode, and 9 only by receipt/journal
        // asynchronous output. Without the restore, 9 would be tested against the EJ flag instead.
        iStation = iStationTemp;
        // 非同期出力中であれば例外を投げる。
        switch (iStation) {
        case 0:
        case 1:
        case 2:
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
            break;
        }
        return;
    }

    /**
     * 現在の状態を確認し，指定されたステーションで処理を実行可能か否かを判定する．<br>
     * 値が不正な場合はIllegalParameterExceptionとする．
     *
     * @param iStation ステーション
     * @param bAllOffline 全ステーションのオフライン状態確認オプション
     * @exception PrinterStateException 処理を実行できない状態の場合
     * @exception IllegalParameterException iStation の値が無効な場合
     */
    @Override
    public void confirmCondition(int iStation, boolean bAllOffline)
                            throws PrinterStateException, IllegalParameterException {

        // Same dispatch as the one-argument form; bAllOffline only matters on models with the
        // offline-command function.
        if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() == true) {
            // オフラインコマンド機能あり機種の場合
            confirmConditionForOfflineCommnad(iStation, bAllOffline);
        } else {
            // オフラインコマンド機能なし機種の場合
            confirmConditionForNotOfflineCommand(iStation);
        }
    }

    /**
     * オフラインコマンド機能ありの場合の状態確認処理
     */
    protected void confirmConditionForOfflineCommnad(int iStation, boolean bAllOffline)
                            throws PrinterStateException, IllegalParameterException {
        // Station 7, or an explicit all-station request, falls back to the stricter check used on
        // models without the offline-command function.
        if (iStation == 7
            || bAllOffline == true) {
            confirmConditionForNotOfflineCommand(iStation);
        } else {
            // The remaining steps mirror the non-offline-command check. They differ in how
            // cover-open (201) and the station code 1201 are handled.
            boolean bCheckStation = false;      // 各ステーションの状態を確認するメソッドの呼び出しが必要かの判定フラグ
            PrinterStateException orgOfflineException = null;
            PrinterStateException orgStationException = null;

            int iStationTemp = iStation;
            if (iStation == 9) {
                iStation = 0;
            }
            switch (iStation) {
                case -1:
                case 7:
                case 8:
                    break;
                case 0:
                    if (m_ReceiptState == null) {
                        throw new IllegalParameterException(1004);
                    }
                    bCheckStation = true;
                    break;
                case 1:
                case 5:
                case 6:
                    if (m_CurrentSlipState == null) {
                        throw new IllegalParameterException(1004);
                    }
                    bCheckStation = true;
                    break;
                case 2:
                    if (m_JournalState == null) {
                        throw new IllegalParameterException(1004);
                    }
                    bCheckStation = true;
                    break;
                default:
                    throw new IllegalParameterException(1004);
            }

            try {
                // ステーションに依存しない形のステータス確認を行う．
                confirmOfflineIndependentStation(iStation);
            }
            catch (PrinterStateException ex) {
                // Cover-open (201) is held here too, in addition to 0 and 5004.
                if (ex.getErrorCode() != 0
                    && ex.getErrorCode() != 201
                    && ex.getErrorCode() != 5004) {
                    throw ex;
                }
                orgOfflineException = ex;
            }

            if (bCheckStation) {
                // スリップ系でスリップがオフライン中かつカバーオープンの場合はその例外を投げる
                if ((iStation == 1)
                        || (iStation == 6)
                        || (iStation == 5)) {
                    // On slip stations, a held cover-open 201 is thrown first when the slip
                    // station reports itself offline. This reads m_SlipState, not the current
                    // selection, unless no slip station exists.
                    boolean bSlpOffline = (m_SlipState != null ? m_SlipState : m_CurrentSlipState).getStnOffline();
                    if (bSlpOffline
                            && orgOfflineException != null
                            && orgOfflineException.getErrorCode() == 201) {
                        throw orgOfflineException;
                    }
                }
                // A station code 1201 becomes the held cover-open exception when there is one, and
                // otherwise a plain offline error with code 0. Code 1 is held as before, and any
                // other code is thrown.
                try {
                    confirmConditionSt(iStation);
                }
                catch (IllegalParameterException ex) {
                    throw ex;
                }
                catch (PrinterStateException ex) {
                    if (ex.getErrorCode() == 1201) {
                        if (orgOfflineException != null
                                && orgOfflineException.getErrorCode() == 201) {
                            // カバーオープンの例外を優先する
                            throw orgOfflineException;
                        }
                        throw new PrinterStateException(0, "The device is offline.");
                    }
                    if (ex.getErrorCode() != 1) {
                        throw ex;
                    }
                    orgStationException = ex;
                }
            }

            // デバイスの状態がオフライン中の場合は保持した例外を投げる
            boolean bOffline = checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline());
            // A held cover-open is not thrown from this point on; it only surfaced above, for slip
            // targets. Other held codes are thrown when the ASB shows offline.
            if (bOffline && orgOfflineException != null
                    && orgOfflineException.getErrorCode() != 201) {
                throw orgOfflineException;
            }

            // 引数で指定された以外のステーションの状態確認を行う．
            if (m_CurrentSlipState != null
                && iStation != 1
                && iStation != 6
                && iStation != 5) {
                // Unlike the non-offline-command path, receipt and journal are not re-checked
                // here. Only the current slip is checked, and only when the target is not a slip
                // station.
                try {
                    m_CurrentSlipState.confirmCondition(iStation);
                }
                catch (PrinterStateException ex) {
                    throw ex;
                }
            }

            if (bOffline && orgOfflineException != null
                    && orgOfflineException.getErrorCode() != 201) {
                if (m_PrinterStateCapStruct.getCapPowerReporting() == 1
                        && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
                    throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                            "The power supply of the printer is off or the printer is offline.");
                }
                throw new PrinterStateException(0, "The device is offline.");
            }
            // With no offline error, a held station error with code 1 is reported before the power
            // check.
            if (orgStationException != null) {
                throw orgStationException;
            }
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1
                && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
                throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                        "The power supply of the printer is off or the printer is offline.");
            }
            // Same asynchronous-output rules as the non-offline-command check, using the restored
            // station value.
            iStation = iStationTemp;
            // 非同期出力中であれば例外を投げる。
            switch (iStation) {
            case 0:
            case 1:
            case 2:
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
                break;
            }
        }
    }

/**
 * 指定されたステーションの状態を確認する．<br>
 * 処理できない状態の場合は各ステーションからの PrinterStateException を返す．<br>
 * 指定ステーションが無い場合 IllegalParameterException とする．<br>
 *
 * @param iStation ステーション
 * @exception PrinterStateException 処理できない状態の場合
 */
    protected void confirmConditionSt(int iStation)
                    throws PrinterStateException, IllegalParameterException {
        // Receipt and journal are checked without arguments, while the slip object receives the
        // station code so it can tell 1, 5 and 6 apart. Values with no station, such as -1, 7 or
        // 8, pass without a check.
        switch(iStation) {
        case 0:
            if (m_ReceiptState == null) {
                // 指定ステーションが空の場合例外
                throw new IllegalParameterException(1004);
            } else {
                try {
                    m_ReceiptState.confirmCondition();
                }
                catch (PrinterStateException pe) {
                    throw pe;
                }
            }
            break;
        case 1:
        case 5:
        case 6:
            if (m_CurrentSlipState == null) {
                // 指定ステーションが空の場合例外
                throw new IllegalParameterException(1004);
            } else {
                try {
                    m_CurrentSlipState.confirmCondition(iStation);
                }
                catch (PrinterStateException pe) {
                    throw pe;
                }
            }
            break;
        case 2:
            if (m_JournalState == null) {
                // 指定ステーションが空の場合例外
                throw new IllegalParameterException(1004);
            } else {
                try {
                    m_JournalState.confirmCondition();
                }
                catch (PrinterStateException pe) {
                    throw pe;
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 指定Station以外のステータスを確認する．<br>
     *<br>
     * @param iStation 除外するStation
     * @exception PrinterStateException
     */
    protected void confirmConditionAllStation(int iStation) throws PrinterStateException {
        // ASBによりオフラインかを確認できたらステーションの状態を確認する
        boolean bOffline = checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline());
        // The target station is excluded. Receipt and journal are checked only when the ASB
        // offline bit is set. The current slip is checked whenever the target is not 1, 5 or 6,
        // and receives the target's number. For example, target 0 while offline checks journal,
        // then calls the slip's confirmCondition(0).
        if (bOffline == true) {
            if (m_ReceiptState != null && iStation != 0) {
                try {
                    m_ReceiptState.confirmCondition();
                }
                catch (PrinterStateException pe) {
                    throw pe;
                }
            }

            //　ジャーナル関係
            if (m_JournalState != null && iStation != 2) {
                try {
                    m_JournalState.confirmCondition();
                }
                catch (PrinterStateException pe) {
                    throw pe;
                }
            }
        }

        if (m_CurrentSlipState != null) {
            if (iStation != 1           // スリップ系以外の場合のみ確認する
                && iStation != 6
                && iStation != 5) {
                    try {
                        m_CurrentSlipState.confirmCondition(iStation);
                    }
                    catch (PrinterStateException ex) {
                        throw ex;
                    }
            }
        }
    }

    /**
     * オフライン状態を確認する．<br>
     * オフライン中の場合PrinterStateExceptionをthrowする．
     *
     * @exception PrinterStateException オフライン中
     */
    @Override
    public void confirmOffline() throws PrinterStateException {
        // オフラインコマンド機能ありの場合の処理
        if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() == true) {
            // Models with the offline-command function use the lenient variant and skip everything
            // below.
            confirmOfflineForOfflineCommand();
            return;
        }

        PrinterStateException exException = null;

        // The later assignments win, so the representative station is receipt if present, else
        // journal, else slip, else 0. For example, slip and journal without receipt give 2.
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

        // Codes 0 and 5004 are held. They are thrown only while offline, and only after receipt
        // and journal have had a chance to report a station error.
        try {
            // ステーションに依存しない形のステータス確認を行う．
            confirmOfflineIndependentStation(iStation);
        }
        catch (PrinterStateException ex) {
            if (ex.getErrorCode() == 0
                || ex.getErrorCode() == 5004) {
                exException = ex;
            }
            else {
                throw ex;
            }
        }

        boolean bOffline = checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline());
        // When the ASB shows offline this branch always throws: a receipt or journal error first,
        // then the held exception, then the power code or code 0. When online, only the
        // capability-1 power check can throw, so a held paper-feed code 0 is dropped.
        if (bOffline) {
            // ASBによりオフラインかを確認できたらステーションの状態を確認する
            if (m_ReceiptState != null) {
                try {
                    m_ReceiptState.confirmCondition();
                }
                catch (PrinterStateException ex) {
                    throw ex;
                }
            }

            //　ジャーナル関係
            if (m_JournalState != null) {
                try {
                    m_JournalState.confirmCondition();
                }
                catch (PrinterStateException ex) {
                    throw ex;
                }
            }

            if (exException != null) {
                throw exException;
            }
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1
                && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
                throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                        "The power supply of the printer is off or the printer is offline.");
            }
            throw new PrinterStateException(0, "The device is offline.");
        }
        else {
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1
                && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
                throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                        "The power supply of the printer is off or the printer is offline.");
            }
        }
    }

    /**
     * オフラインコマンド機種用のオフライン状態を確認する．<br>
     *
     * @exception PrinterStateException オフライン中
     */
    protected void confirmOfflineForOfflineCommand() throws PrinterStateException {
        // Chooses the station the same way as confirmOffline. Codes 0, 201 and 5004 are held and
        // not rethrown, so on these models only other independent errors and the power check below
        // can fail this call.
        PrinterStateException exException = null;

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

        try {
            // ステーションに依存しない形のステータス確認を行う．
            confirmOfflineIndependentStation(iStation);
        }
        catch (PrinterStateException ex) {
            if ((ex.getErrorCode() == 0)
                || (ex.getErrorCode() == 201)
                || (ex.getErrorCode() == 5004)
                ) {
                exException = ex;
            }
            else {
                throw ex;
            }
        }

        checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline());

        // Applies only with capability 1 and a stored PTR_STATE_POWER_OFF_OFFLINE state.
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1
            && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
            throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                    "The power supply of the printer is off or the printer is offline.");
        }
    }

    /**
     * ASBからデバイスの詳細な状態をもとめる
     * 
     * @throws PrinterStateException 致命的なハードエラーの場合
     */
    @Override
    public void checkDetailsOfASB(int iASB, int iInkASB)
                    throws PrinterStateException {
        // Public entry for a full ASB check. The same logic also runs from updateInitializeASB and
        // checkInitialize on the snapshot taken during initialization.
        doCheckDetailsOfASB(iASB, iInkASB);
    }

    /**
     * ASBからデバイスの詳細な状態をもとめる
     * 
     * @throws PrinterStateException 致命的なハードエラーの場合
     */
    protected void doCheckDetailsOfASB(int iASB, int iInkASB)
                    throws PrinterStateException {
        // Each capability value is a bit mask for one condition. A mask of 0 marks the condition
        // as unsupported and makes checkASB return false.
        int iOffline = m_PrinterStateCapStruct.getASB_Offline();
        int iCover = m_PrinterStateCapStruct.getASB_Cover();
        int iPaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed();
        int iMechanicalError = m_PrinterStateCapStruct.getASB_Mechanical();
        int iCutterError = m_PrinterStateCapStruct.getASB_Autocutter();
        int iUnrecoverError = m_PrinterStateCapStruct.getASB_UnRecoverable();
        int iAutoRecoverError = m_PrinterStateCapStruct.getASB_Automatically();
        m_PrinterStateCapStruct.getASB_JrnEnd();
        m_PrinterStateCapStruct.getASB_RecEnd();

        boolean bOffline = checkASB(iASB, iOffline);
        boolean bCover = checkASB(iASB, iCover);
        boolean bPaperFeed = checkASB(iASB, iPaperFeed);
        boolean bMechanicalError = checkASB(iASB, iMechanicalError);
        boolean bCutterError = checkASB(iASB, iCutterError);
        boolean bUnrecoverError = checkASB(iASB, iUnrecoverError);
        boolean bAutoRecoverError = checkASB(iASB, iAutoRecoverError);

// The cover flag is written before any throw below, so the property struct reflects the ASB even
// when the call ends in an exception. The null guard lets this run when the property struct has
// not been created yet.
if (m_PrinterStatePropStruct != null) {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in",2);
        m_PrinterStatePropStruct.setCoverOpen(bCover);
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
}
        // インク状態の詳細をみる
        if (m_InkState != null) {
            // Ink, receipt and journal analyse the ASB before any exception is raised; the slip
            // stations are not updated here.
            m_InkState.checkDetailsOfInkASB(iInkASB, 0);
        }

        if (m_ReceiptState != null) {
            m_ReceiptState.checkDetailsOfASB(iASB);
        }

        if (m_JournalState != null) {
            m_JournalState.checkDetailsOfASB(iASB);
        }


        // Precedence when several bits are set: 5001, 5002, 5003, cover-open 201, paper feed (code
        // 0), 5004, then offline (code 0). For example, an ASB with both the cutter and cover bits
        // throws only 5002.
        if (bUnrecoverError) {
            throw new PrinterStateException(5001, "Unrecoverble error.");
        }
        if (bCutterError) {
            throw new PrinterStateException(5002, "Cutter error.");
        }
        if (bMechanicalError) {
            throw new PrinterStateException(5003, "Mechanical error.");
        }
        if (bCover) {
            throw new PrinterStateException(201, "The cover is open.");
        }
        if (bPaperFeed) {
            throw new PrinterStateException(0, "Under paper feeding.");
        }
        if (bAutoRecoverError) {
            throw new PrinterStateException(5004, "Auto-recoverable error.");
        }

        if (bOffline) {
            throw new PrinterStateException(0, "The device is offline.");
        }
    }

    /**
     * ステーションに依存しない形のステータス確認を行う．<br>
     * 確認は，電源，ファームウェア処理，初期化，エラー，カバー開閉状態，インク，紙送り，データ消去について行う．<br>
     *
     * @param iStation ステーション
     * @exception PrinterStateException プリンタの状態に問題がある
     */
    protected void confirmOfflineIndependentStation(int iStation)
                    throws PrinterStateException {

        // 電源のチェック
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 2
            && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF) {
            // Checks run in a fixed order and the first failure wins. The order is power off
            // (capability 2), firmware rewrite 5013, firmware process 5014, initialization,
            // missing ASB, stored error state, cover, ink, paper feed, 5004, and finally the
            // clear-output window 5011.
            throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF, "The power supply of the device is off.");
        }

        if (m_bFirmwareUpdate == true) {
          // Firmware Overwriting
            throw new PrinterStateException(5013, "Rewriting the firmware.");
        }

        if (m_bFirmwareProcess == true) {
          // Firmware process
            throw new PrinterStateException(5014, "The printer is executing firmware process.");
        }

        // 初期化中の場合は例外
        checkInitialize();

        // ASBがまだ取得されていない場合の処理
        if ((m_bGotASB == false)
            && (m_iAsb == -1)
            ) {
            // The ASB counts as missing only when none has been analysed and m_iAsb is still -1,
            // as after power off. Capability 1 reports this as PTR_STATE_POWER_OFF_OFFLINE.
            // Capability 2 does so only when the stored power state is OFFLINE. Otherwise code -2
            // is used.
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
                throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                        "The power supply of the printer is off or the printer is offline.");
            }
            if (m_PrinterStateCapStruct.getCapPowerReporting() == 2
                && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFFLINE) {
                throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
                        "The power supply of the printer is off or the printer is offline.");
            }
            throw new PrinterStateException(-2, "ASB had not been acquired.");
        }

        // エラー状態のチェックを行う
        int iErrorState = m_PrinterStatePropStruct.getErrorState();
        // The error state is the single value analyzeASB stored. 5001 to 5003 are checked here in
        // that order; 5004 waits until after ink and paper feed.
        if (iErrorState == 5001) {
            // UNRECOVERABLE ERROR
            throw new PrinterStateException(5001, "Unrecoverble error.");
        }

        if (iErrorState == 5002) {
            // カッターエラー
            throw new PrinterStateException(5002, "Cutter error.");
        }

        if (iErrorState == 5003) {
            // メカ系エラー(カバーオープン除く)
            String strErrorString = "Mechanical error.";
            // A receipt paper-jam state of 1022 changes only the message; the code stays 5003.
            if ((m_ReceiptState != null) && (m_ReceiptState.getPaperJamState() == 1022)) {
                strErrorString = "The printer is jammed with a label form";
            }
            // With the cover open, the mechanical error is not thrown, and the cover-open 201
            // check below reports instead.
            if (!m_PrinterStatePropStruct.getCoverOpen()) {
                throw new PrinterStateException(5003, strErrorString);
            }
        }

        // カバー開閉チェック
        if (m_PrinterStatePropStruct.getCoverOpen() == true) {
            // カバーオープン状態
            throw new PrinterStateException(201, "The cover is open.");
        }

        // Ink problems are checked after the cover and before paper feed, using the station number
        // the caller passed.
        if (m_InkState != null) {
            try {
                m_InkState.confirmCondition(iStation);
            }
            catch (PrinterStateException ex) {
                throw ex;
            }
        }

        // 紙送り中チェック
        if (m_PrinterStatePropStruct.getPaperFeed() == true) {
            // 紙送り中状態
            throw new PrinterStateException(0, "Under paper feeding.");
        }
        if (iErrorState == 5004) {
            // 回復可能なエラー
            throw new PrinterStateException(5004, "Auto-recoverable error.");
        }

        // データ消去中チェック
        TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - in",2);
        // The five-second window starts either at the first check after setClear(true) with no
        // time stamped, or at a clear event from analyze37Header. For example, stamped at 10000
        // ms, a check at 13000 compares 10000 > 8000 and throws 5011. At 16000, 10000 > 11000 is
        // false, so the time and flag are cleared and later checks pass.
        synchronized (m_objClearLock) {
            if ((m_bRunClear) && (m_lExecuteClearTime == 0)) {
                // Clear実行フラグが立っていて、実行開始時間が未設定の場合
                m_lExecuteClearTime = System.currentTimeMillis();
            }
            if (m_lExecuteClearTime != 0) {
                if (m_lExecuteClearTime > System.currentTimeMillis() - 5 * 1000) {
                    // Clear実行時間から5秒間はエラーとして取り扱う
TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - out",2);
                    throw new PrinterStateException(5011, "Deleting the data within the printer.");
                }
                else {
                    // Clear時間から5秒経過しているので問題なし
                    m_lExecuteClearTime = 0;
                    // 5秒以降に呼出があった場合にはClearが完了しているとみなしRunClearフラグをOFFへ
                    m_bRunClear = false;
                }
            }
        }
TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - out",2);
    }

    /**
     * StateListener を追加する．<br>
     * デフォルトの通知タイプで登録する．
     *
     * @param objListener    追加するリスナーインスタンス
     * @exception IllegalParameterException  引数の値が無効な場合
     */
    @Override
    public synchronized void addStateListener(StateListener objListener)
                    throws IllegalParameterException {
// Uses m_iDefaultNotifyType (initially 1) and the non-priority slot search.
TraceWriter.println("this@" + Integer.toHexString(hashCode()) + " - in",2);
        // デフォルトの通知タイプで登録
        addStateListener(objListener, m_iDefaultNotifyType, false);
TraceWriter.println("this@" + Integer.toHexString(hashCode()) + " - out",2);
    }

    /**
     * StateListener を追加する．<br>
     * 既に登録済みのリスナーは追加しない．<br>
     * 引数が null の場合 IllegalParameterException が発生する．<br>
     *
     * @param objListener    追加するリスナーインスタンス
     * @param iNotifyType    リスナーへ通知する種類
     * @param bPriority      優先指定 true時は最上位に追加
     * @exception IllegalParameterException  引数の値が無効な場合
     */
    @SuppressWarnings("unchecked")
    @Override
    public synchronized void addStateListener(StateListener objListener, int iNotifyType, boolean bPriority)
       throws IllegalParameterException {
       // The vector and both tables are created together, so whenever the vector exists the
       // notify-type and priority tables do too. A priority listener goes to slot 0, replacing
       // whatever the priority table held there; the earlier listener stays in the vector and type
       // table. Otherwise the first free slot from 4 upward is used. Duplicates are ignored.
       if (objListener == null) {
            throw new IllegalParameterException(1004, "objListener");
        }
        if (m_vStateListener == null) {
            m_vStateListener = new Vector();
            m_hListenerNotifyType = new Hashtable();
            m_hListenerPriority = new Hashtable();
        }
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - in",2);
        synchronized(m_vStateListener) {
            if (!m_vStateListener.contains(objListener)) {
                // 優先指定時は最上位のリスナーとして登録する
                if (bPriority == true) {
                    addStateListener(objListener, iNotifyType, 0);
                }
                else {
                    // 優先度4以降の空いている優先度として登録する。
                    addStateListener(objListener, iNotifyType, 4);
                }
            }
        }
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - out",2);
    }

    /**
     * StateListener を削除する．<br>
     * 引数が null の場合 IllegalParameterException が発生する．<br>
     *
     * @param objListener    削除するリスナーインスタンス
     * @exception IllegalParameterException  引数の値が無効な場合
     */
    @Override
    public synchronized void removeStateListener(StateListener objListener)
                            throws IllegalParameterException {

        // The tables only exist once a listener has been added, so removing from an instance with
        // none is a quiet no-op. An unknown listener is likewise ignored.
        if (objListener == null) {
            throw new IllegalParameterException(1004, "objListener");
        }

        // リスナーが登録されていない場合はそのまま復帰する
        if (m_vStateListener == null) {
            return;
        }
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - in",2);
        //　削除対象が存在したら削除を行う．
        synchronized(m_vStateListener) {
            if (m_vStateListener != null) {
                if (m_vStateListener.contains(objListener)) {
                    // リスナーのリストから削除
                    m_vStateListener.removeElement(objListener);
                    // リスナーの通知タイプを削除
                    m_hListenerNotifyType.remove(objListener);
                    // リスナーの優先度を削除
                    Object tmpListener = null;
                    // The priority table maps slot to listener, so finding this listener's slot
                    // needs a scan of every key; each slot holding it is removed.
                    for (Enumeration enumPriority = m_hListenerPriority.keys(); enumPriority.hasMoreElements(); ) {
                        Object key = enumPriority.nextElement();
                        tmpListener = m_hListenerPriority.get(key);
                        if (!(tmpListener == null)) {
                            if (tmpListener.equals(objListener)) {
                                m_hListenerPriority.remove(key);
                            }
                        }
                    }
                }
            }
        }
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - out",2);
    }

    /**
     * PowerNotifyの設定。本クラスでは何もしない。<br>
     * 
     * @param bPowerNotify　設定値
     */
    @Override
    public synchronized void setPowerNotify(boolean bPowerNotify){
    }

    /**
     * ステータス通知で受け取った0x37ヘッダーのデータ毎の処理を行う。<br>
     *<br>
     * @param abyData 0x37ヘッダーのデータ
     * @exception IllegalParameterException 引数の値が無効な場合
     */
    @Override
    public synchronized void analyze37Header(byte[] abyData)
                                                throws IllegalParameterException {

        // The data must hold at least three bytes and start with 0x37. The second byte picks the
        // handler, and unknown values are ignored.
        int iLen = abyData.length;
        if (iLen < 3 || abyData[0] != 0x37) {
            // Invalid value.
            throw new IllegalParameterException(1004,"abyData");
        }

        switch(abyData[1]) {
        case 0x45:
            // 電源供給・バッテリー状態
            boolean bPowerSupply=false;
            boolean bBattery=false;
            int iPowerSupply=0;
            int iBattery=0;
            // The third byte gives the supply code and the fourth the battery code. For example,
            // {0x37, 0x45, 0x31, 0x32} yields supply 1016 and battery 1018. A third byte other
            // than 0x30 or 0x31 leaves both at 0.
            switch(abyData[2]){
            case 0x30:
                iPowerSupply=1015;
                if(abyData[3]==0x34){
                    iBattery=1020;
                }
                else if(abyData[3]>=0x30 && abyData[3]<=0x33){
                    iBattery=1021;
                }
                break;
            case 0x31:
                iPowerSupply=1016;
                switch(abyData[3]){
                case 0x30:
                    iBattery=0;
                    break;
                case 0x31:
                    iBattery=1017;
                    break;
                case 0x32:
                    iBattery=1018;
                    break;
                case 0x33:
                    iBattery=1019;
                    break;
                default:
                    break;
                }
                break;
            default:
                break;
            }

            // The change flags compare against the stored values before they are overwritten, so
            // only the changed parts are reported. For example, supply 1016 unchanged with battery
            // moving from 1017 to 1018 sends only 100005.
            if(m_PrinterStatePropStruct.getPowerSupplyState()!=iPowerSupply){
                bPowerSupply=true;
            }
            if(m_PrinterStatePropStruct.getBatteryState()!=iBattery){
                bBattery=true;
            }

            try {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in",2);
                    m_PrinterStatePropStruct.setPowerSupplyState(iPowerSupply);
                    m_PrinterStatePropStruct.setBatteryState(iBattery);
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
            } catch (IllegalParameterException e) {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
                // A rejected value ends the call before any battery event is sent.
                throw e;
            }
            // A null listener broadcasts to every listener with bit 4, limited by the change flags
            // above.
            notifyBatteryState(bPowerSupply,bBattery,null);
            break;
        case 0x4E:
            // These sub-codes go to whichever slip station is current; a non-current slip station
            // does not see them.
            if (m_CurrentSlipState != null) {
                m_CurrentSlipState.analyze37Header(abyData);
            }
            break;
        case 0x23:
            if (m_ReceiptState != null) {
                m_ReceiptState.analyze37Header(abyData);
            }
            break;
        case 0x24:
TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - in",2);
            // A clear event restarts the five-second window only while a clear is running; outside
            // one it is ignored.
            synchronized (m_objClearLock) {
                if (m_bRunClear == true) {
                    // ClearOutput実行中の場合のみClearイベント到着時刻をセット
                    m_lExecuteClearTime = System.currentTimeMillis();
                }
TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - out",2);
            }
            break;
        default:
            // 他
            break;
        }
        return;
    }

    /**
     * ASBのデータを処理する。<br>
     *<br>
     * @param iASB ASBのデータ
     */
    @Override
    public synchronized void analyzeASB(int iASB){
        // ASB取得済みにする
        m_bGotASB = true;

        // Marks the ASB as received first, so confirmOfflineIndependentStation stops reporting it
        // as missing. Only cover, paper-feed and error bits are decoded here; the offline bit is
        // read later from m_iAsb.
        int iCover = m_PrinterStateCapStruct.getASB_Cover();
        int iPaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed();
        int iMechanicalError = m_PrinterStateCapStruct.getASB_Mechanical();
        int iCutterError = m_PrinterStateCapStruct.getASB_Autocutter();
        int iUnrecoverError = m_PrinterStateCapStruct.getASB_UnRecoverable();
        int iAutoRecoverError = m_PrinterStateCapStruct.getASB_Automatically();
        // カバー状態とエラーを確認する
        boolean bCover = checkASB(iASB, iCover);
        boolean bPaperFeed = checkASB(iASB, iPaperFeed);
        boolean bMechanicalError = checkASB(iASB, iMechanicalError);
        boolean bCutterError = checkASB(iASB, iCutterError);
        boolean bUnrecoverError = checkASB(iASB, iUnrecoverError);
        boolean bAutoRecoverError = checkASB(iASB, iAutoRecoverError);

        // The previous cover and error values are read before being overwritten, so that only
        // changes produce events.
        boolean bLastCover = m_PrinterStatePropStruct.getCoverOpen();
        int iLastError = m_PrinterStatePropStruct.getErrorState();

        // プロパティの情報を新規に設定する
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in",2);
        m_PrinterStatePropStruct.setCoverOpen(bCover);
        m_PrinterStatePropStruct.setPaperFeed(bPaperFeed);
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);

        // The stored error keeps only the highest-ranking bit: 5001, then 5002, 5003 and 5004, or
        // 0 when none is set. For example, cutter and auto-recoverable bits together store 5002.
        int iError = 0;
        if (bUnrecoverError)
            iError = 5001;
        else if (bCutterError)
            iError = 5002;
        else if (bMechanicalError)
            iError = 5003;
        else if (bAutoRecoverError)
            iError = 5004;

        // プロパティ情報を更新
        try {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in",2);
            m_PrinterStatePropStruct.setErrorState(iError);
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
        }
        catch (IllegalParameterException ex) {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
        }

        // カバー状態に変化があった場合は通知する
        if (bCover != bLastCover) {
            // The ink state learns of the cover change before listeners are told, so ink checks
            // already see the new cover state.
            if (m_InkState != null) {
                m_InkState.setCoverStatus(bCover);
            }
            notifyCoverState(null);
        }

        // エラーに変化があった場合はエラー状態を通知する
        if (iError != iLastError) {
            // Going back to no error also counts as a change and is broadcast as error 0.
            notifyErrorState(iError,null);
        }

        // Journal, receipt and only the current slip station analyse the ASB; a slip station that
        // is not selected keeps its previous state.
        if (m_JournalState != null) {
            m_JournalState.analyzeASB(iASB);
        }
        if (m_ReceiptState != null) {
            m_ReceiptState.analyzeASB(iASB);
        }
        if (m_CurrentSlipState != null) {
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - in",2);
            m_CurrentSlipState.analyzeASB(iASB);
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - out",2);
        }
        // m_iAsb is set after the stations have run and before the property struct is refreshed;
        // the confirm methods test its offline bit.
        m_iAsb = iASB;
        updatePropStruct();
    }

    /**
     * ASBの各ビットの状態をチェックする
     *
     * @param iASB       ASB
     * @param iCheckBit  対応するbit
     * @return           true/false
     */
    protected boolean checkASB(int iASB, int iCheckBit) {
        // Every bit of the mask must be set. For example, ASB 0x0C with mask 0x08 is true, and
        // with mask 0x18 false. An ASB of -1 has every bit set, so any non-zero mask tests true.
        if (iCheckBit == 0) {
            // 指定されたコードが未対応を表す場合は、強制的にfalseを返す
            return false;
        }
        return ((iASB & iCheckBit) == iCheckBit);
    }


    /**
     * インクASBの解析を行う
     *
     * @param iInkASB　インクASB
     */
    @Override
    public synchronized void analyzeInkASB(int iInkASB) {
        // インク構造体を更新
        if (m_InkState != null) {
            // Only the ink state decodes the ink ASB. The cached ink struct is refreshed right
            // after, so getPrinterInkStruct and later events agree.
            m_InkState.analyzeInkASB(iInkASB);
            m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
        }
        return;
    }

    /**
     * 拡張ASBを解析する<br>
     *<br>
     * @param iExtASB 解析する拡張ASB
     */
    @Override
    public synchronized void analyzeExtASB(int iExtASB) {
        // 拡張ASBの保持
        m_iExtAsb = iExtASB;

        // オフライン中実行状態の取得
        int iOfflineExecute = m_PrinterStateCapStruct.getExtASB_OfflineExecute();
        // Only the offline-execute bit is decoded here. The flag reaches the property struct
        // through updatePropStruct at the end, after every station has analysed the extended ASB.
        m_bOfflineExecute = checkASB(iExtASB, iOfflineExecute);
        if (m_JournalState != null) {
            m_JournalState.analyzeExtASB(iExtASB);
        }
        if (m_ReceiptState != null) {
            m_ReceiptState.analyzeExtASB(iExtASB);
        }
        if (m_CurrentSlipState != null) {
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - in",2);
            m_CurrentSlipState.analyzeExtASB(iExtASB);
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - out",2);
        }
        updatePropStruct();
    }

    /**
     * 通知されたプリンタの電源状態を保存しイベントを発行する．<br>
     *
     * @param   iPower 通知された電源状態
     */
    @Override
    public synchronized void analyzePowerState(int iPower){

        // Models with the offline-command function use a variant that can also hold back offline
        // notifications.
        if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() == true) {
            // オフラインコマンド機能ありの機種の場合
            analyzePowerStateForOfflineCommand(iPower);
            return;
        }

        int iPowerState = iPower;
        // The unconverted input is kept for setBuzzer, which replays it when the buzzer is
        // switched off.
        m_iLastPowerState = iPower;

        // 電源OFF情報を得た場合、選択状態を解除する
        if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF || iPowerState == 1) {
            // On PTR_STATE_POWER_OFF or an input of 1, the slip selection is cleared and the ASB
            // is marked as not received. An input of 1 ends here after resetting the ink cover
            // state, without storing or notifying a power state. OFF also resets m_iAsb to -1, so
            // checks report a missing ASB until the next analyzeASB.
            if (m_CurrentSlipState != null) {
                try {
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - in",2);
                    m_CurrentSlipState.setSelect(-1);
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - out",2);
                }
                catch (Exception e) {
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - out",2);
                }
            }

            m_bGotASB = false;
            if (iPowerState == 1) {
                if (m_InkState != null) {
                    m_InkState.setCoverStatus(false);
                }
                return;
            }

            // ASBのデータを初期化
            m_iAsb = -1;
        }

        // 電源通知機能に合わせて電源状態を変換する
        if (iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF && iPowerState != PrinterStateConst.PTR_STATE_POWER_OFFLINE) {
            // Conversion by capability: with 2, OFF_OFFLINE becomes OFFLINE; with 1, OFF and
            // OFFLINE become OFF_OFFLINE. Other combinations pass through unchanged.
            if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE && m_PrinterStateCapStruct.getCapPowerReporting() == 2) {
                iPowerState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
            }
        }
        else if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
            iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
        }

        // Saved before the capability-0 reset below, so notifyStatusUpdate can still send the
        // converted state when the stored power state is 0.
        m_iTempPowerState = iPowerState;

        // 電源通知機能が無い場合
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 0) {
            iPowerState = 0;
        }

        // 前回と違う状態になった場合はイベントを発行する
        if (m_PrinterStatePropStruct.getPowerState() != iPowerState) {
            // A stored 0 means no state has been recorded yet, and the first change from there to
            // ONLINE or 0 is stored silently. For example, stored 0 with input ONLINE stores
            // ONLINE without an event; a later OFFLINE sends one.
            boolean bInit = false;
            if (m_PrinterStatePropStruct.getPowerState() == 0) {
                bInit = true;
            }

            // Buzzer設定中は2003/2004を通知しない
            if (!m_bBuzzer || (iPowerState != PrinterStateConst.PTR_STATE_POWER_OFFLINE && iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE)) {
                // While the buzzer is set, OFFLINE and OFF_OFFLINE are neither stored nor sent;
                // setBuzzer(false) replays the last raw state instead.
                try {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in",2);
                    m_PrinterStatePropStruct.setPowerState(iPowerState);
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
                } catch (IllegalParameterException ex) {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
                }

                if (bInit == true && (iPowerState == PrinterStateConst.PTR_STATE_POWER_ONLINE || iPowerState == 0)) {
                    // 初期状態からの場合は通知しない
                }
                else {
                    // notifyPowerState converts and stores the value again. It sends the value
                    // only when the capability is non-zero and a listener has bit 1.
                    notifyPowerState(iPowerState, null);
                }
            }
        }
        return;
    }

    /**
     * 通知されたプリンタの電源状態を保存しイベントを発行する（オフラインコマンド機能ありの場合）<br>
     *
     * @param   iPower 通知された電源状態
     */
    protected void analyzePowerStateForOfflineCommand(int iPower){
        // Identical to analyzePowerState, except that offline states are also held back unless
        // checkNotifyOffline allows them.
        int iPowerState = iPower;
        m_iLastPowerState = iPower;

        // 電源OFF情報を得た場合、選択状態を解除する
        if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF || iPowerState == 1) {
            if (m_CurrentSlipState != null) {
                try {
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - in",2);
                    m_CurrentSlipState.setSelect(-1);
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - out",2);
                }
                catch (Exception e) {
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - out",2);
                }
            }

            m_bGotASB = false;
            if (iPowerState == 1) {
                if (m_InkState != null) {
                    m_InkState.setCoverStatus(false);
                }
                return;
            }
            // ASBのデータを初期化
            m_iAsb = -1;
        }

        // 電源通知機能に合わせて電源状態を変換する
        if (iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF && iPowerState != PrinterStateConst.PTR_STATE_POWER_OFFLINE) {
            if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE && m_PrinterStateCapStruct.getCapPowerReporting() == 2) {
                iPowerState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
            }
        }
        else if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
            iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
        }

        m_iTempPowerState = iPowerState;
        // 電源通知機能が無い場合
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 0) {
            iPowerState = 0;
        }

        // 前回と違う状態になった場合はイベントを発行する
        if (m_PrinterStatePropStruct.getPowerState() != iPowerState) {
            boolean bInit = false;
            if (m_PrinterStatePropStruct.getPowerState() == 0) {
                bInit = true;
            }

            // Buzzer設定中、またはオフラインを通知しない状態の場合は2003/2004を通知しない
            if ((!m_bBuzzer || (iPowerState != PrinterStateConst.PTR_STATE_POWER_OFFLINE && iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE))
                && (checkNotifyOffline() || (iPowerState != PrinterStateConst.PTR_STATE_POWER_OFFLINE && iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE))) {
                // Example: capability 2, no stored error and input OFFLINE fails the second gate,
                // so the stored power state stays as it was and nothing is sent. With a stored
                // error of 5003, the same input is stored and sent.
                try {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in",2);
                    m_PrinterStatePropStruct.setPowerState(iPowerState);
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
                }
                catch (IllegalParameterException ex) {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
                }

                if (bInit == true && (iPowerState == PrinterStateConst.PTR_STATE_POWER_ONLINE || iPowerState == 0)) {
                    // 初期状態からの場合は通知しない
                }
                else {
                    notifyPowerState(iPowerState, null);
                }
            }
        }
        return;
    }

    /**
     * オフラインを通知すべき状態かを判断する．
     *
     * @return オフライン通知あり true/通知なし false
     */
    protected boolean checkNotifyOffline() {

        // Capability 1 always allows offline notifications. Otherwise only a stored error from
        // 5001 to 5004 allows them.
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
            return true;
        }

        // エラー状態の場合は true を返す．
        int iErrorState = m_PrinterStatePropStruct.getErrorState();
        if (iErrorState == 5001) {
            // UNRECOVERABLE ERROR
            return true;
        }
        if (iErrorState == 5002) {
            // カッターエラー
            return true;
        }
        if (iErrorState == 5003) {
            // メカ系エラー
            return true;
        }
        if (iErrorState == 5004) {
            // 回復可能なエラー
            return true;
        }

        return false;
    }


    /**
     * 各ステーションの状態から，
     * プロパティの情報を更新する．
     * 更新する情報は，オフライン中実行状態，ステーションのオフライン状態，用紙状態，スリップステーションの選択状態．
     */
    protected void updatePropStruct(){

// Copies the offline-execute flag, then journal, receipt and current-slip data into the property
// struct, in that order. A rejected value ends the update at once, leaving the fields after it
// with their old values.
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in",2);
        // オフライン中実行状態
        m_PrinterStatePropStruct.setOfflineExecute(m_bOfflineExecute);

        // 1.用紙状態
        if (m_JournalState != null) {
            try {
                m_PrinterStatePropStruct.setPaperState(2, m_JournalState.getPaperState());
            } catch (IllegalParameterException ex) {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
                return; // エラーが発生したらすぐ抜ける
            }
        }
        if (m_ReceiptState != null) {
            m_PrinterStatePropStruct.setRecOffline(m_ReceiptState.getStnOffline());
            try {
                m_PrinterStatePropStruct.setPaperState(0, m_ReceiptState.getPaperState());
            } catch (IllegalParameterException ex) {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
                return; // エラーが発生したらすぐ抜ける
            }
        }
        if (m_CurrentSlipState != null) {
            m_PrinterStatePropStruct.setSlpOffline(m_CurrentSlipState.getStnOffline());
            try {
                m_PrinterStatePropStruct.setPaperState(1, m_CurrentSlipState.getPaperState());
            } catch (IllegalParameterException ex) {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
                return; // エラーが発生したらすぐ抜ける
            }

            // 2.スリップステーションの選択状態
            int iSlipSelect = m_CurrentSlipState.getSelect(1, m_bCalledService);

            // プロパティ情報を更新
            try {
                m_PrinterStatePropStruct.setSlipSelect(iSlipSelect);
            } catch (IllegalParameterException ex) {
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
                return; // エラーが発生したらすぐ抜ける
            }
        }
TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",2);
    }

    /**
     * スリップステーションの選択状態を変更する．
     * 値が不正な場合，引数の値が無効な場合はIllegalParameterExceptionとする．
     * @param iSlipSelect スリップの選択状態．
     * @exception  PrinterStateException スリップが無い場合、または選択できない場合
     * @exception IllegalParameterException 引数の値が無効な場合
     */
    @Override
    public synchronized void setSlipSelect(int iSlipSelect)
                throws PrinterStateException, IllegalParameterException {

        // Requires a slip-type station. Only a successful selection refreshes the property struct,
        // so a rejected value leaves SlipSelect as it was.
        if(m_CurrentSlipState == null){
            throw new PrinterStateException(-1, "Slip is not supported." );
        }

        try {
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - in",2);
            m_CurrentSlipState.setSelect(iSlipSelect);
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - out",2);
        }
        catch (PrinterStateException pe) {
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - out",2);
            throw pe;
        }
        catch (IllegalParameterException ie) {
TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode()) + " - out",2);
            throw ie;
        }

        // プロパティも含めて更新する
        updatePropStruct();
        return;
    }

    /**
     * MICRの選択状態を設定する。<br>
     *<br>
     * @param iMICRSelect 選択状態
     * @throws PrinterStateException 現在の状態ではセットできない場合
     * @throws IllegalParameterException 引数値が不正の場合
     */
    @Override
    public synchronized void setMICRSelect(int iMICRSelect)
                throws PrinterStateException, IllegalParameterException {

        // スリップの選択状態として設定する
        setSlipSelect(iMICRSelect);
    }

    /**
     * MICRの選択状態を返す。<br>
     *<br>
     * @return 選択状態
     */
    @Override
    public int getMICRSelect() {
        // Returns -1 when there is no slip station. Otherwise it returns the current slip's
        // selection for station code 6, queried with true as the second argument; getCheckSelect
        // does the same with code 5.
        int iMICRSelect = -1;
        if (m_CurrentSlipState != null) {
            iMICRSelect = m_CurrentSlipState.getSelect(6, true);
        }
        return iMICRSelect;
    }

    /**
     * チェック読取の選択状態を設定する。<br>
     *<br>
     * @param iCheckSelect 選択状態
     * @throws PrinterStateException 現在の状態ではセットできない場合
     * @throws IllegalParameterException 引数値が不正の場合
     */
    @Override
    public synchronized void setCheckSelect(int iCheckSelect)
                    throws PrinterStateException, IllegalParameterException {

        // スリップの選択状態として設定する
        setSlipSelect(iCheckSelect);
    }

    /**
     * チェック読取の選択状態を返す。<br>
     *<br>
     * @return 選択状態
     */
    @Override
    public int getCheckSelect() {
        int iCheckSelect = -1;
        if (m_CurrentSlipState != null) {
            iCheckSelect = m_CurrentSlipState.getSelect(5, true);
        }
        return iCheckSelect;
    }

    /**
     * チェック読取モードを設定する。<br>
     *<br>
     * @param iCheckMode チェック読取モード
     */
    @Override
    public synchronized void setCheckMode(int iCheckMode)
                    throws PrinterStateException, IllegalParameterException {

        // Passes through to the current slip station; exceptions reach the caller unchanged.
        if (m_CurrentSlipState == null) {
            throw new PrinterStateException(-1, "Slip is not supported.");
        }
        try {
            m_CurrentSlipState.setCheckMode(iCheckMode);
        }
        catch (PrinterStateException pe) {
            throw pe;
        }
        catch (IllegalParameterException ie) {
            throw ie;
        }
    }

    /**
     * チェック読取モードを返す。<br>
     *<br>
     * @return チェック読取モード。スリップが無い場合は-1
     */
    @Override
    public int getCheckMode() {
        // Returns -1 when no slip station exists.
        int iRet = -1;
        if (m_CurrentSlipState != null) {
            iRet = m_CurrentSlipState.getCheckMode();
        }
        return iRet;
    }

    /**
     * 各ステーションから通知されたイベントを，
     * 指定した通知タイプのリスナーに対して通知する．
     * @param  objEvent    イベント情報
     * @param  iNotifyType 通知タイプ
     */
    @Override
    public void updateState(StateEvent objEvent, int iNotifyType) throws IllegalParameterException {
        // Routes each station event one of three ways. Receipt ink states are fanned out to every
        // station by updateInkState. An event of type 2 with state 5 goes to one chosen listener.
        // Anything else is broadcast to listeners sharing a bit with iNotifyType. Type-1 events
        // then refresh the ink and property structs.
        if (objEvent == null) {
            throw new IllegalParameterException(1004, "objEvent");
        }

        int iState = objEvent.getState();
        if (iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY
            || iState == POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING
            || iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY
            || iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK) {
            // インク状態はステーション毎に変換して通知する
            updateInkState(objEvent);
        }
        else if (objEvent.getEventType() == 2
                 && iState == 5) {
            // 回収ホールドイベントは通知先リスナーを1つに絞って通知する
            if (isNeedNotifyState(64) == true) {
// isNeedNotifyState(64) returned true, so the listener tables exist and the vector is non-null
// here.
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - in",2);
                StateListener listener = null;
                synchronized(m_vStateListener) {
                    // The target depends on the current slip's selection for code 5. For 1130,
                    // 1132 or 1133 the listener in slot 1 is tried first; then slot 2; then the
                    // lowest occupied slot whose listener has bit 64.
                    switch(m_CurrentSlipState.getSelect(5, false)) {
                    case 1130:        // 選択状態に応じて通知先を決める
                    case 1132:
                    case 1133:
                        listener = getTargetListener(1, 64);
                        break;
                    default:
                        break;
                    }
                    if (listener == null) {
                        listener = getTargetListener(2, 64);
                    }
                    if (listener == null && m_hListenerPriority.size() > 0) {
                        // 登録されているリスナーの中で最上位のリスナーに通知する
                        int iPriority = 0;
                        int iChecked = 0;
                        // It walks slot numbers from 0 upward until getTargetListener returns a
                        // listener with the 64 bit, or every registered slot has been checked.
                        // With slot 0 empty and such a listener in slot 4, it stops after
                        // checking slot 4.
                        while (listener == null && iChecked < m_hListenerPriority.size()) {
                            if (m_hListenerPriority.get(new Integer(iPriority)) != null) {
                                iChecked++;
                            }
                            listener = getTargetListener(iPriority, 64);
                            iPriority++;
                        }
                    }
                    // Delivery re-checks the listener's mask against 64, so the chosen listener
                    // still needs that bit.
                    if (listener != null) {
                        notifyEvent(objEvent, listener, 64);
                    }
                }
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - out",2);
            }
        }
        else {
            // イベントを発行する
            notifyEvent(objEvent, iNotifyType);
        }

        // Only type-1 events refresh the structs; events of other types leave them unchanged.
        if (objEvent.getEventType() == 1) {
            // インク構造体の更新
            if (m_InkState != null) {
                m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
            }
            // プロパティ構造体の更新
            updatePropStruct();
        }
    }

    /**
     * 各ステーションから通知されたイベントを全リスナーに対して通知する．<br>
     *<br>
     * @param  objEvent イベント情報
     */
    @Override
    public void updateState(StateEvent objEvent) throws IllegalParameterException {
        // Unlike the two-argument form, non-ink events go to every listener, with no notify-type
        // filter and no single-listener routing.
        if (objEvent == null) {
            throw new IllegalParameterException(1004, "objEvent");
        }

        int iState = objEvent.getState();
        if (iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY
            || iState == POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING
            || iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY
            || iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK) {
            // インク状態はステーション毎に変換して通知する
            updateInkState(objEvent);
        }
        else
        {
            // イベントを発行する
            notifyEvent(objEvent, null);
        }

        if (objEvent.getEventType() == 1) {
            // インク構造体の更新
            if (m_InkState != null) {
                m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
            }
            // プロパティ構造体の更新
            updatePropStruct();
        }
    }

    /**
     * インク状態の変化をステーション毎に通知する
     * 値が不正な場合，引数の値が無効な場合は IllegalParameterException とする．
     *
     * @param   objEvent 通知するイベント
     * @exception   IllegalParameterException    objEvent が不正な場合
     */
    protected void updateInkState(StateEvent objEvent)
            throws IllegalParameterException {
        // The same event object is reused: its state is overwritten before each station's
        // broadcast, so after the call it holds the last state set. Each broadcast goes to
        // listeners with bit 2, in journal, receipt, current-slip order, and only for stations
        // that exist.
        if (objEvent == null) {
            throw new IllegalParameterException(1004, "objEvent");
        }

        // インク状態通知対象のリスナーがあるか
        if (isNeedNotifyState(2) == false) {
            return;
        }

        int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
        int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        int iSlipState    = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
        int iState = objEvent.getState();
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
        // Both updateState forms pass only the four receipt cartridge states, so this branch is
        // reached only by a direct call with another state.
        default:
            // 引数の値が不正な場合
            throw new IllegalParameterException(1004, "iState(" + iState + ")");
        }

        // ステーション毎にイベントを発行する
        if (m_JournalState != null) {
            objEvent.setState(iJournalState);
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


    /**
     * 非同期出力中かどうかを設定する
     *
     * @param bAsync 非同期出力中の場合true
     */
    @Override
    public void setAsyncOutput(boolean bAsync) {
        // Not synchronized; the field is volatile, so confirmCondition on another thread sees the
        // new value.
        m_bAsyncMode = bAsync;
        return;
    }

    /**
     * Electronic Journal非同期出力中かどうかを設定する
     * @param bEJAsync EJ非同期出力中の場合true
     */
    @Override
    public void setEJAsyncOutput(boolean bEJAsync) {
        // Read by the asynchronous-output checks in confirmCondition for stations 0, 1, 2, 5 and
        // 6.
        m_bEJAsyncMode = bEJAsync;
        return;
    }

    /**
     * 現在の非同期出力状態を返す
     *
     * @return 非同期出力中の場合true
     */
    @Override
    public boolean getAsyncOutputStatus() {
        return m_bAsyncMode;
    }

    /**
     * Electronic Journal非同期出力状態を返す
     * @return true/false
     */
    @Override
    public boolean getEJAsyncOutputStatus() {
        return m_bEJAsyncMode;
    }

    /**
     * ClearOutput実行中フラグを変更する
     * 
     * @param bSet クリア中 true 終了 false
     */
    @Override
    public void setClear(boolean bSet) {
// Both setting and clearing reset the stamp. A new clear starts its five-second window at the next
// check or clear event, and ending a clear lifts the 5011 error at once.
TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - in",2);
        synchronized (m_objClearLock) {
            m_bRunClear = bSet;
            m_lExecuteClearTime = 0;
        }
TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - out",2);
    }

    /**
     * 現在のスリップステーションに用紙制御モードを設定する
     *
     * @param iFormControl 用紙制御モード
     */
    @Override
    public void setFormControlMode(int iFormControl) {
        if (m_CurrentSlipState != null) {
            // Without a slip station, the mode is dropped without error.
            m_CurrentSlipState.setFormControlMode(iFormControl);
        }
    }

    /**
     * Firmware処理開始を外部から設定する
     */
    @Override
    public void startFirmwareProcess() {
        // The firmware flags are volatile and are checked in confirmOfflineIndependentStation
        // right after the power check, before any ASB data.
        m_bFirmwareProcess = true;
    }

    /**
     * Firmware処理終了を外部から設定する
     */
    @Override
    public void endFirmwareProcess() {
            // Clearing the flag lifts the 5014 error on the next check.
            m_bFirmwareProcess = false;
    }

    /**
     * Firmware Overwrite開始を外部から設定する
     */
    @Override
    public void startFirmwareUpdate() {
        // A firmware rewrite (5013) is reported ahead of a firmware process (5014) when both flags
        // are set.
        m_bFirmwareUpdate = true;
    }

    /**
     * Firmware Overwrite終了を外部から設定する
     */
    @Override
    public void endFirmwareUpdate() {
            m_bFirmwareUpdate = false;
    }

    /**
     * 指定した通知タイプを持つリスナーが１つでも登録されていれば true　なければfalse<br>
     *
     * @return 登録状況
     */
    protected boolean isNeedNotifyState(int iState) {
        // リスナーが登録されていない場合は、通知しても無意味なのでfalseを返す
        if (m_hListenerNotifyType == null
            || m_hListenerNotifyType.isEmpty()) {
            // Tests containment, not overlap: one listener's mask must hold every bit of iState,
            // whereas delivery in notifyEvent needs only a shared bit. For example, masks {1, 3}
            // with iState 2 give true through 3, while iState 6 gives false. A non-Integer value
            // ends the scan with false.
            return false;
        }

        TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - in",2);
        synchronized(m_hListenerNotifyType) {
            Enumeration objEnum = m_hListenerNotifyType.elements();
            boolean bReturn = false;
            int iValue = 0;

            while (objEnum.hasMoreElements()) {
                try {
                    iValue = ((Integer) objEnum.nextElement()).intValue();
                }
                catch (Exception ex) {
                    TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - out",2);
                    return false;
                }
                if ((iState & iValue) == iState) {
                    // 指定した通知タイプと一致するものがあれば
                    // trueを返して通知する
                    bReturn = true;
                    break;
                }
            }
            TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - out",2);
            return bReturn;
        }
    }


    /**
     * Buzzer設定状態を設定する。
     * 解除時に抑止していた電源状態(2003/2004)があれば通知する。
     * 
     * @param bSet true ON false OFF
     */
    @Override
    public void setBuzzer(boolean bSet){
        // Only a change of setting does anything extra. Switching off replays the last raw power
        // state when it was OFFLINE or OFF_OFFLINE, skipping the change and first-state checks
        // analyzePowerState applies, and then forgets it.
        if(m_bBuzzer!=bSet){
            if(bSet==false){
                if (m_iLastPowerState==PrinterStateConst.PTR_STATE_POWER_OFFLINE||m_iLastPowerState==PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE){
                    notifyPowerState(m_iLastPowerState, null);
                }
                m_iLastPowerState=0;
            }
        }
        m_bBuzzer = bSet;
    }

/**
 * StateListener を優先度を指定して追加する。<br>
 * 引数が null の場合 IllegalParameterException が発生する．<br>
 * 優先度が4の場合は4以降の空いている優先度で登録する．
 *
 * @param objListener     登録するリスナーインスタンス
 * @param iNotifyType     リスナーへ通知する種類
 * @param iPriority       リスナーの優先度
 * @exception  IllegalParameterException 引数の値が無効な場合
 */
    @SuppressWarnings("unchecked")
    @Override
    public synchronized void addStateListener(StateListener objListener, int iNotifyType, int iPriority)
       throws IllegalParameterException {
       // Slot 4 means the first free slot from 4 upward. Any other value is used as given and
       // replaces that slot's previous listener in the priority table. For example, with slots 4
       // and 5 taken, a request for 4 lands in 6. Re-adding a registered listener changes neither
       // its mask nor its slot.
       if (objListener == null) {
          throw new IllegalParameterException(1004, "objListener" );
        }
        if (m_vStateListener == null) {
            m_vStateListener = new Vector();
            m_hListenerNotifyType = new Hashtable();
            m_hListenerPriority = new Hashtable();
        }
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - in",2);
       synchronized(m_vStateListener) {
            if (!m_vStateListener.contains(objListener)) {
                int iEntryLevel = iPriority;
                if (iPriority == 4) {
                     for (; m_hListenerPriority.get(new Integer(iEntryLevel)) != null; iEntryLevel++) {
                     }
                }
                Integer intObj = new Integer(iNotifyType);
                Integer intPriority = new Integer(iEntryLevel);
                // リスナーのリストに追加
                m_vStateListener.add(objListener);
                // リスナーの通知タイプを追加
                m_hListenerNotifyType.put(objListener, intObj);
                // リスナーの優先度を追加
                m_hListenerPriority.put(intPriority, objListener);
            }
       }
TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - out",2);
    }

    /**
     * 指定した優先度にいるリスナーを取得する
     *
     * @param iPriority  優先度
     * @param iNotifyType  通知タイプ
     * @return 通知タイプが一致するリスナー。無い場合はnull
     */
    protected StateListener getTargetListener(int iPriority, int iNotifyType) {
        // 指定した優先度にいるリスナーを取得する
        StateListener listener = (StateListener)m_hListenerPriority.get(new Integer(iPriority));
        // Returns the listener in that slot only if its mask contains every bit of iNotifyType; an
        // empty slot gives null.
        if (!(listener == null)) {
            int iListenerNotifyType = ((Integer)m_hListenerNotifyType.get(listener)).intValue();
            if ((iListenerNotifyType & iNotifyType) == iNotifyType) {
                // 通知タイプと一致するリスナーが存在した場合
                return listener;
            }
        }
        return null;
    }

    /**
     * Serial mode is not tracked here; the call has no effect.
     */
    @Override
    public void setUsbSerialMode(boolean bSet) {
    }

/**
 * プリンタ初期化処理からの状態通知を受け取る。<br>
 * 初期化中フラグと初期化時のASBを更新する。<br>
 * 
 * @param event　初期化処理より発行されるイベント
 */
	@Override
	public void notifyInitStatus(PrinterInitializeEvent event) {
		// event取得
		BasePrinterInitialization objEventSource = (BasePrinterInitialization)event.getSource();
		// The initializer reports Integer.MIN_VALUE when it has no ASB. That becomes -1, the value
		// updateInitializeASB and checkInitialize treat as no snapshot.
		int iInitASB = -1;
		int iInitInkASB = -1;

		if (objEventSource.getLastASB() != Integer.MIN_VALUE) {
			iInitASB = objEventSource.getLastASB();
		}
		if (objEventSource.getLastInkASB() != Integer.MIN_VALUE) {
			iInitInkASB = objEventSource.getLastInkASB();
		}

		// 開始/終了ステータスを判断する
		if (event.isChangeStatus(65536) == false
				&& event.isChangeStatus(131072) == false) {
			// When neither start/end bit (65536, 131072) changed, the event only refreshes the
			// snapshot. It does so only while one of those bits is set together with one of the
			// two high bits. notify wakes a thread waiting in waitInitializeInfo.
			if ((event.checkStatus(65536) == true || event.checkStatus(131072) == true)
					&& (event.checkStatus(268435456) == true || event.checkStatus(Integer.MIN_VALUE) == true)) {
				// 初期化中のASBの状態を更新する
				TraceWriter.println("m_objInitializeInfo_3@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in",2);
				synchronized (m_objInitializeInfo) {
					m_iInitializeASB = iInitASB;
					m_iInitializeInkASB = iInitInkASB;
					updateInitializeASB();
					m_objInitializeInfo.notify();
				}
				TraceWriter.println("m_objInitializeInfo_3@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out",2);
			}
		}
		else {
            // A change in either start/end bit with one still set means initialization is running:
            // the flag is raised and the snapshot taken. With both clear, initialization has
            // ended: the initializer's capability struct is installed first, then the flag and
            // snapshot are cleared.
            boolean bRunInit = false;
            if (event.checkStatus(65536) == true) {
                bRunInit = true;
            }
            if (event.checkStatus(131072) == true) {
                bRunInit = true;
            }
            if (bRunInit == true) {
                // 初期化中フラグをtrueにし、その時点のASBの状態を内部変数に退避させる
            	TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in",2);
            	synchronized (m_objInitializeInfo) {
            		m_bInitializing = true;
                    m_iInitializeASB = iInitASB;
                    m_iInitializeInkASB = iInitInkASB;
                    updateInitializeASB();
                    m_objInitializeInfo.notify();
                }
                TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out",2);
            }
            else {
            	// 初期化終了
            	try {
TraceWriter.println("this@" + Integer.toHexString(hashCode()) + " - in",2);
                    // setPrinterCapStruct is synchronized on this object, so the end of
                    // initialization waits for any synchronized state method in progress.
                    setPrinterCapStruct(objEventSource.getPrinterStateCapStruct());
TraceWriter.println("this@" + Integer.toHexString(hashCode()) + " - out",2);
            	} catch (IllegalParameterException e) {
TraceWriter.println("this@" + Integer.toHexString(hashCode()) + " - out",2);
            		e.printStackTrace();
            	}
            	TraceWriter.println("m_objInitializeInfo_2@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in",2);
            	synchronized (m_objInitializeInfo) {
            		m_bInitializing = false;
            		m_iInitializeASB = -1;
            		m_iInitializeInkASB = -1;
                    // The waiter wakes as soon as initialization ends, even without a snapshot.
                    m_objInitializeInfo.notify();
            	}
                TraceWriter.println("m_objInitializeInfo_2@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out",2);
            }
		}								// 開始/終了ステータス判定処理終了


		// データ消去状態
		if ((event.isChangeStatus(262144) == true)
				|| (event.isChangeStatus(4) == true)) {
			// Both bits are tested independently; if both are set, setClear(false) runs last and
			// wins.
			if (event.checkStatus(262144) == true) {
				setClear(true);
			}
			if (event.checkStatus(4) == true) {
				setClear(false);
			}
		}
	}

    /**
     * notifyInitStatusにて取得しておいたASBより、デバイスの状態を更新するメソッド
     */
    protected void updateInitializeASB() {
        // 初期化時ASBが取得されていない場合は何もせずリターン
        if (m_iInitializeASB == -1) {
            // Refreshes state from the snapshot for its side effects only: the cover flag, ink,
            // and receipt and journal analysis. The exception doCheckDetailsOfASB ends with is
            // dropped.
            return;
        }
        try {
            doCheckDetailsOfASB(m_iInitializeASB, m_iInitializeInkASB);
        } catch (PrinterStateException e) {
            // 状態の更新のみが目的なので例外は無視する
        }
    }

    /**
     * 現在初期化中かどうかのチェックを行う。<br>
     * 
     * @throws PrinterStateException 初期化中の場合
     */
    protected void checkInitialize() throws PrinterStateException {

    	TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in",2);
    	synchronized (m_objInitializeInfo) {
    		// During initialization, an error found in the snapshot is thrown in place of 5010, so
    		// callers see the more specific code.
    		if (m_bInitializing == true) {
    			// 初期化時ASBが取得できている場合はエラーが無いかチェックしてそのエラーで落ちるようにする
                if (m_iInitializeASB != -1) {
                    doCheckDetailsOfASB(m_iInitializeASB, m_iInitializeInkASB);
                }
                // エラーが無い場合は初期化中の例外を投げる
                TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out",2);
                throw new PrinterStateException(5010, "The printer is currently being initialized.");
            }
        }
    	TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out",2);
    }

    /**
     * 初期化中で初期化時ASBが取得されていない場合は、最大1秒間取得を待つメソッド
     *
     */
    protected void waitInitializeInfo() {
    	TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in",2);
    	synchronized (m_objInitializeInfo) {
            // Waits at most once, for up to one second, and only while initializing without a
            // snapshot. A notify from notifyInitStatus, a timeout or an interruption ends the
            // wait, after which the caller proceeds with whatever state exists.
            if ((m_bInitializing == true) 
                    && (m_iInitializeASB == -1)) {
                try {
                	TraceWriter.println("m_objInitializeInfo_W@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out",2);
                	m_objInitializeInfo.wait(1000);
                	TraceWriter.println("m_objInitializeInfo_W@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in",2);
                }
                catch(InterruptedException e) {
                	TraceWriter.println("m_objInitializeInfo_W1@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in",2);
                }
            }
        }
    	TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out",2);
    }
// </editor-fold>
}
