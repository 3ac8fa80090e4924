/*
 * Keeps the combined state of a POS printer and its stations, and decides which state changes
 * reach registered listeners and which requests are refused. initialize builds the journal,
 * receipt, slip-family and ink state objects by reflection and hands this object to each as its
 * StateCallback. Events from those objects come back through updateState and are sent on by
 * notifyEvent according to each listener's notify-type bitmask. Incoming ASB, extended ASB, ink
 * ASB, power values and 0x37 replies update the shared property, capability and ink structures and
 * are passed on to the station objects, and the confirm methods read that same state to throw a
 * PrinterStateException before work starts. initialize must run before the status, analyze and
 * confirm methods, because they use the property structure it creates.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseState_USBSerialCompatible;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

/**
 * Shared state: m_iAsb holds the last ASB, or -1 before one arrives and after a power-off.
 * m_hListenerNotifyType maps each listener to its Integer bitmask, and m_hListenerPriority maps an
 * Integer slot to a listener. m_CurrentSlipState is null or the same object as the slip,
 * validation or reverse reference. Bit 1 gates power notices, 2 ink, 4 battery, 8 cover, 16 paper,
 * 64 single-listener slip events and 128 errors.
 */
public class PrinterState_USBSerialCompatible 
	implements BasePrinterState, BaseStateAnalyzer, BaseMICRState, BaseCheckState, StateCallback,
							BaseState_USBSerialCompatible {
    /////////////////////////////////////
    //////// member /////////////////////
    /////////////////////////////////////
    // ASBの値
    protected int                       m_iAsb                  = -1;
    // 拡張ASBの値
    protected int                       m_iExtAsb               = -1;
    // 状態通知タイプ
    protected int                       m_iNotifyType           = 0;
    // デフォルトの状態通知タイプ
    protected int                       m_iDefaultNotifyType    = 1;

    // リスナーと状態通知タイプのマップ
    protected Hashtable                 m_hListenerNotifyType   = null;

    // バッテリーモード
    protected int                       m_iBatteryMode          = 0;
    // プリンタ状態構造体
    protected PrinterStatePropStruct    m_PrinterStatePropStruct= null;
    // プリンタ能力構造体
    protected PrinterStateCapStruct     m_PrinterStateCapStruct = null;
    // インク状態構造体
    protected PrinterStateInkStruct     m_PrinterStateInkStruct = null;

    // リスナーリスト
    protected Vector                    m_vStateListener        = null;

    // ジャーナル状態クラス
    protected BaseRollState             m_JournalState          = null;
    // レシート状態クラス
    protected BaseRollState             m_ReceiptState          = null;
    // 伝票状態クラスの参照
    protected BaseSlipState             m_CurrentSlipState      = null;
    // 伝票状態クラス
    protected BaseSlipState             m_SlipState             = null;
    // 検証用状態クラス
    protected BaseSlipState             m_ValidationState       = null;
    // 裏面印字状態クラス
    protected BaseSlipState             m_SlipReverseState      = null;
    // インク状態クラス
    protected BaseInkState              m_InkState              = null;
    
    // サービスから読み取ったかどうか
    protected boolean                   m_bCalledService        = false;
    // ASBを取得したかどうか
    protected boolean                   m_bGotASB               = false;
    // 非同期出力中フラグ
    protected volatile boolean          m_bAsyncMode            = false;
    // EJ非同期出力中フラグ
    protected volatile boolean          m_bEJAsyncMode          = false;
    // クリアを実行した時刻
    protected long                      m_lExecuteClearTime     = 0;
    
    // 初期化中の初期化カウンタ
    protected int                       m_iResetCounter         = 0;
    // 初期化中かどうか
    protected boolean                   m_bInitializing         = false;
    // ファームウェア処理中かどうか
    protected volatile boolean          m_bFirmwareProcess      = false;
    // ファームウェア書き換え中かどうか
    protected volatile boolean          m_bFirmwareUpdate       = false;
    // ブザー
    protected boolean                   m_bBuzzer               = false;
    // 最後に受信した電源の状態
    protected int                       m_iLastPowerState       = 0;
    // 仮の電源の状態
    protected int                       m_iTempPowerState       = 0;
    
    // リスナー優先度とリスナーのマップ
    protected Hashtable                 m_hListenerPriority     = null;
    
    // USBシリアル共用の値かを設定
    protected boolean                   m_bUSBSerialCompatible  = false;
    
    // オフライン可能コマンド実行中か
    protected boolean					m_bOfflineExecute		= false;
    
    
    
    /////////////////////////////////////
    //////// method /////////////////////
    /////////////////////////////////////
    /**
     * <p>内部状態クラスの初期化
     * <p>指定されたプリンタに対応した状態クラスをインスタンス化します。
     * <p>伝票状態クラスと同じクラス名の検証用状態・裏面印字状態クラスは伝票状態クラスを共用します。
     *
     * @param   objClassStruct  クラス構造体
     *
     * @exception   PrinterStateException   内部状態クラスを初期化できなかった 
     *
     * @exception   IllegalParameterException   パラメータが不正
     */
    public synchronized void initialize(PrinterStateClassNameStruct objClassStruct)
                        throws  PrinterStateException, IllegalParameterException {
        // Each non-empty class name is loaded and instantiated, and an empty name leaves that
        // station absent. A failure in one station only sets a flag, so every station is still
        // attempted and the outcome is judged once after the ink station.
        Class c;
        
        // パラメータのチェック
        if ( objClassStruct == null) {
            // The null check throws 1004 before any field is touched, so a rejected call leaves an
            // earlier setup in place.
            throw new IllegalParameterException( 1004, "objClassStruct" );
        }

        // クラス構造体からクラス名を取得
        String strJournalClassName          = objClassStruct.getJournalClassName();
        String strReceiptClassName          = objClassStruct.getReceiptClassName();
        String strSlipClassName             = objClassStruct.getSlipClassName();
        String strValidationClassName       = objClassStruct.getValidationClassName();
        String strSlipReverseClassName      = objClassStruct.getSlipReverseClassName();
        String strInkClassName              = objClassStruct.getInkClassName();

            
        // Javaの状態クラスをインスタンス化する
        // 失敗したことを知らせるよう、フラグを使用する
        boolean bFailedMakeInstance = false;
        
        // ジャーナル状態クラス
        if ( ! strJournalClassName.equals( "" ) ) {
            // Roll stations are built through the first public constructor that takes exactly one
            // int. The journal receives 2 and the receipt 0, the same station numbers used for
            // paper-state indexes and confirm dispatch. If the class has no such constructor, the
            // loop ends without an instance and without setting the failure flag, so the field
            // keeps its previous value, null on a first call.
            try {
                c = Class.forName( strJournalClassName );
                Constructor[] cons = c.getConstructors();
                Class[] cs = null;
                for( int i = 0; i < cons.length; i++ ) {
                    // getParameterTypes()[0].toString() gives "int" only for the primitive type. A
                    // constructor taking Integer prints as "class java.lang.Integer" and is passed
                    // over.
                    cs = cons[i].getParameterTypes();
                    // int型 1つだけのコンストラクタを実行する。 
                    if( cs.length == 1 && cs[ 0 ].toString().equals( "int" ) ) {
                        // インスタンス化
                        Integer iStation = new Integer( 2 );
                        // newInstance unboxes the Integer into the int parameter. An exception
                        // thrown from the constructor arrives wrapped and is caught below like any
                        // other failure.
                        m_JournalState = ( BaseRollState ) cons[ i ].newInstance( iStation );
                        m_JournalState.addStateCallback( this );
                        break;
                    }
                }
            } catch ( Exception ex ) {
                // The failure is recorded rather than thrown here, so the receipt, slip and ink
                // stations are still attempted before the single combined exception.
                bFailedMakeInstance = true;
            }
        }

        // レシート状態クラス
        if ( ! strReceiptClassName.equals( "" ) ) {
            try {
                c = Class.forName( strReceiptClassName );
                Constructor[] cons = c.getConstructors();
                Class[] cs = null;
                for( int i = 0; i < cons.length; i++ ) {
                    cs = cons[i].getParameterTypes();
                    // int型 1つだけのコンストラクタを実行する。 
                    if( cs.length == 1 && cs[ 0 ].toString().equals( "int" ) ) {
                        // インスタンス化
                        Integer iStation = new Integer( 0 );
                        // Same constructor search as the journal, but the receipt object is built
                        // for station 0.
                        m_ReceiptState = ( BaseRollState ) cons[ i ].newInstance( iStation );
                        m_ReceiptState.addStateCallback( this );
                        break;
                    }
                }
            } catch ( Exception ex ) {
                bFailedMakeInstance = true;
            }
        }

        // 伝票状態クラス
        if ( ! strSlipClassName.equals( "" ) ) {
            try {
                c = Class.forName( strSlipClassName );
                // Slip-family and ink classes need a public no-argument constructor, because
                // Class.newInstance is used. A class that is not a BaseSlipState fails the cast,
                // and that ClassCastException is caught as a failure too.
                m_SlipState = ( BaseSlipState ) c.newInstance();
                m_SlipState.addStateCallback( this );
            } catch ( Exception ex ) {
                bFailedMakeInstance = true;
            }
        }
        
        // 検証用状態クラス
        if ( ! strValidationClassName.equals( "" ) ) {
            // 伝票状態クラスと同じクラスである場合
            if ( strValidationClassName.equals( strSlipClassName ) ) {
                // 伝票状態クラスと同じものを使用する
                m_ValidationState = m_SlipState;
            } else {
                // A second object is built only when the validation class name differs from the
                // slip class name. An equal name makes validation the same object as slip, so it
                // is registered for callbacks once and later gets the capability structure through
                // each reference.
                try {
                    // オブジェクトの生成
                    c = Class.forName( strValidationClassName );
                    m_ValidationState = ( BaseSlipState ) c.newInstance();
                    m_ValidationState.addStateCallback( this );
                } catch ( Exception ex ) {
                    bFailedMakeInstance = true;
                }
            }
        }
        
        // 裏面印字状態クラス
        if ( ! strSlipReverseClassName.equals( "" ) ) {
            // 伝票状態クラスと同じクラスである場合
            if ( strSlipReverseClassName.equals( strSlipClassName ) ) {
                // 伝票状態クラスと同じものを使用する
                m_SlipReverseState = m_SlipState;
            } else {
                // Same sharing rule as validation: a reverse-print class name equal to the slip
                // name reuses the slip object.
                try {
                    // オブジェクトの生成
                    c = Class.forName( strSlipReverseClassName );
                    m_SlipReverseState = ( BaseSlipState ) c.newInstance();
                    m_SlipReverseState.addStateCallback( this );
                } catch ( Exception ex ) {
                    bFailedMakeInstance = true;
                }
            }
        }
        
        // インク状態クラス
        if ( ! strInkClassName.equals( "" ) ) {
            // The ink object also needs a no-argument constructor and is registered as a callback
            // source like the stations.
            try{
                // オブジェクトの生成
                c = Class.forName( strInkClassName );
                m_InkState = ( BaseInkState ) c.newInstance();
                m_InkState.addStateCallback( this );
            }catch( Exception ex ){
                bFailedMakeInstance = true;
            }
        }
        
        // With any failure, all six station references are cleared and a PrinterStateException
        // with code -1 is thrown. The property and ink structures are then not replaced.
        if ( bFailedMakeInstance != false ) {
            // すべてのインスタンスをnullにする
            m_JournalState      = null;
            m_ReceiptState      = null;
            m_SlipState         = null;
            m_ValidationState   = null;
            m_SlipReverseState  = null;
            m_InkState          = null;
            // 例外をスローする
            throw new PrinterStateException( -1, "Sub class instance is not created." );
        }

        // プリンタ状態構造体を生成
        m_PrinterStatePropStruct = new PrinterStatePropStruct();
        // インク状態構造体を生成
        m_PrinterStateInkStruct = new PrinterStateInkStruct();
        
        // 伝票状態クラスの参照にあるものを設定する
        if ( m_SlipState != null ) {
            // 伝票状態クラス
            m_CurrentSlipState = m_SlipState;
        } else if ( m_ValidationState != null ) {
            // 検証用状態クラス
            m_CurrentSlipState = m_ValidationState;
        } else if ( m_SlipReverseState != null ) {
            // 裏面印字状態クラス
            m_CurrentSlipState = m_SlipReverseState;
        } else {
            // The current slip reference prefers the slip object, then validation, then reverse.
            // With none present it is null, which the notify, confirm and select methods treat as
            // no slip station.
            m_CurrentSlipState = null;
        }
        
        // プリンタ能力構造体を生成
        if ( m_PrinterStateCapStruct == null ) {
            // Created only when absent, so a structure given earlier to setPrinterCapStruct
            // survives initialization. A structure set before this call was not forwarded to the
            // station objects created here, so setPrinterCapStruct is called after initialize for
            // them to receive it.
            m_PrinterStateCapStruct = new PrinterStateCapStruct();
        }
    }



    /**
     * リスナーへの通知
     * リスナーにプリンタの全ての状態を配信する。
     *
     * @param objListener   プリンタ状態通知リスナー
     */
    public synchronized void notifyStatusUpdate( StateListener objListener ) {
        // 電源状態通知
        if ( m_PrinterStatePropStruct.getPowerState() != 0 ) {
        	// 電源状態が未設定(0)以外であれば、その値を配信
            notifyPowerState( m_PrinterStatePropStruct.getPowerState(), objListener );
        } else {
        	// 未設定なら仮の電源の状態を配信
            notifyPowerState( m_iTempPowerState, objListener );
        }

        // カバー状態通知
        notifyCoverState( objListener );

        // 用紙状態通知
        notifyPaperState( objListener );

        // インク状態通知
        notifyInkState( objListener );

        // Sends the full snapshot to one listener in a fixed order: power, cover, paper, ink, then
        // battery. Each helper first checks that some registered listener wants the type, and the
        // three-argument notifyEvent then drops the notice if this listener's own bitmask lacks
        // it. Power uses the stored value when it is nonzero, otherwise m_iTempPowerState, the
        // last value analyzePowerState converted even if it was not stored.
        boolean bPowerSupply = true;
        // Both flags true make notifyBatteryState report supply and battery from the stored values
        // whether or not they changed, unlike analyze37Header, which passes only changes.
        boolean bBattery = true;

        // 電源供給状態・バッテリー状態を通知
        notifyBatteryState( bPowerSupply, bBattery, objListener );
    }

    /**
     * カバーの状態変化の通知
     *
     * @param objListener   プリンタ状態通知リスナー
     */
    protected void notifyCoverState( StateListener objListener ) {
        // Runs only when some listener's bitmask holds bit 8. The cover flag stored by analyzeASB
        // picks PTR_SUE_COVER_OPEN or PTR_SUE_COVER_OK, and a null listener broadcasts the notice
        // to all registered listeners.
        if ( isNeedNotifyState( 8 ) == true ) {
            int iState = 0;
            
            // カバー状態
            if ( m_PrinterStatePropStruct.getCoverOpen() == true ) {
                iState = POSPrinterConst.PTR_SUE_COVER_OPEN;
            } else {
                iState = POSPrinterConst.PTR_SUE_COVER_OK;
            }
            notifyState( iState, objListener, 8 );
        }
    }

    /**
     * 用紙の状態の通知
     *
     * @param objListener   プリンタ状態通知リスナー
     */
    protected void notifyPaperState( StateListener objListener ) {
        // Reports journal, receipt and current slip in that order, each only if that station
        // exists. The stored paper state at property index 2, 0 or 1 picks OK, near-empty or empty
        // from a three-entry table, so it must be 0, 1 or 2. An IllegalParameterException from the
        // getter skips just that station.
        if ( isNeedNotifyState( 16 ) == true ) {
            int iState = 0;
            
            // ジャーナル
            if ( m_JournalState != null ) {
                // ジャーナル用紙状態
                int[] aiJournalState = { POSPrinterConst.PTR_SUE_JRN_PAPEROK, POSPrinterConst.PTR_SUE_JRN_NEAREMPTY, POSPrinterConst.PTR_SUE_JRN_EMPTY };
                try {
                    iState = aiJournalState[ m_PrinterStatePropStruct.getPaperState( 2 ) ]; 
                    notifyState( iState, objListener, 16 );
                } catch ( IllegalParameterException e ) {
                }
            }

                    
            // レシート
            if ( m_ReceiptState != null ) {
                // レシート用紙状態
                int[] aiReceiptState = { POSPrinterConst.PTR_SUE_REC_PAPEROK, POSPrinterConst.PTR_SUE_REC_NEAREMPTY, POSPrinterConst.PTR_SUE_REC_EMPTY };
                try {
                    // Example: a stored receipt paper state of 1 selects PTR_SUE_REC_NEAREMPTY
                    // from the table.
                    iState = aiReceiptState[ m_PrinterStatePropStruct.getPaperState( 0 ) ]; 
                    notifyState( iState, objListener, 16 );
                } catch ( IllegalParameterException e ) {
                }
            }

                
            // 伝票
            if ( m_CurrentSlipState != null ) {
                // 伝票用紙状態
                int[] aiCurrentSlipState = { POSPrinterConst.PTR_SUE_SLP_PAPEROK, POSPrinterConst.PTR_SUE_SLP_NEAREMPTY, POSPrinterConst.PTR_SUE_SLP_EMPTY };
                try {
                    iState = aiCurrentSlipState[ m_PrinterStatePropStruct.getPaperState( 1 ) ]; 
                    notifyState( iState, objListener, 16 );
                } catch ( IllegalParameterException e ) {
                }
            }
        }
    }

    /**
     * 電源状態の通知
     *
     * @param iPowerState   電源状態
     * @param objListener   プリンタ状態通知リスナー
     */
    protected void notifyPowerState( int iPowerState, StateListener objListener ) {
        // Nothing is sent when CapPowerReporting is 0 or no listener wants bit 1. With a given
        // listener, the value is converted for that listener first, which also stores the
        // converted value in the property structure. With null it goes out raw, and the broadcast
        // notifyEvent converts it per listener.
        int      iState;
        iState = 0;

        // power reporting : yes
        if ( m_PrinterStateCapStruct.getCapPowerReporting() != 0 ) {
            if ( isNeedNotifyState( 1 ) == true ) {
				if (objListener != null) {
					// 対USBシリアル用の状態変換
					iState = notifyPowerState_USBSerial(iPowerState, objListener);
				} else {
					iState = iPowerState;
				}
				// 電源状態更新完了通知
                notifyState( iState, objListener, 1 );
            }
        }
    }
    /**
    * インク状態の通知
    *
    * @param objListener プリンタ状態通知リスナー
    */
    protected void notifyInkState(StateListener objListener) {
        // Copies each cartridge's state into a nine-slot array, up to getCartridgeNumber, so
        // unused slots read as 0. A cartridge count above nine would index past the array. An
        // IllegalParameterException from a getter stops the copy and leaves the remaining slots at
        // 0.
        if (isNeedNotifyState(2) == true) {
            // インク状態
            int aiCartridgeState[] = new int[9];
            Arrays.fill(aiCartridgeState, 0);
            try {
                int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();
                if ( iCartridgeNumber >= 1 ) {
                    for ( int j = 0; j < iCartridgeNumber; j++ ) {
                        // インク状態
                        aiCartridgeState[j] = m_PrinterStateInkStruct.getInkCartridgeState( j );
                    }
                }
            } catch (IllegalParameterException e) {
            }

            // The OPOS rules decide what goes out: one notice set per cartridge in error, or one
            // OK set.
            notifyInkStateOPOS( aiCartridgeState, objListener );
        }
    }

    /**
     * Reduces all cartridges to one state by severity: any 1014 or 1013 gives the empty set,
     * otherwise any 1012 the head-cleaning set, otherwise any 1011 the near-empty set. One notice
     * per existing station is sent for that state. Example: states [0, 1011, 1012] give head
     * cleaning.
     */
    protected void notifyInkStateJavaPOS(int[] aiCartridgeState, StateListener objListener) {
        int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
        int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        int iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
        boolean bFireEvent = false;

        int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();

        // 優先度の高いカートリッジ状態から順に判定する
        for (int i = 0; i < iCartridgeNumber; i++) {
            if (aiCartridgeState[i] == 1014
                    || aiCartridgeState[i] == 1013) {
                iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
                iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
                bFireEvent = true;
            }
        }
        if (!bFireEvent) {
            for (int i = 0; i < iCartridgeNumber; i++) {
                if (aiCartridgeState[i] == 1012) {
                    iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
                    iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
                    iSlipState = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
                    bFireEvent = true;
                }
            }
        }
        if (!bFireEvent) {
            for (int i = 0; i < iCartridgeNumber; i++) {
                if (aiCartridgeState[i] == 1011) {
                    iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
                    iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
                    iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
                    bFireEvent = true;
                }
            }
        }

        // 全カートリッジが正常な場合のみ正常を通知する
        if (!bFireEvent) {
            // The flag starts true and is cleared by any nonzero cartridge, so OK is sent only
            // when every cartridge reads 0. A cartridge in some other nonzero state therefore
            // sends nothing, and a cartridge count of 0 still sends OK.
            bFireEvent = true;
            for (int i = 0; i < iCartridgeNumber; i++) {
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
    
    /**
     * Unlike the JavaPOS variant, each cartridge in error sends its own set at once, so several
     * notices can go out in one call. Within one cartridge, 1014 or 1013 outranks 1012, which
     * outranks 1011. Example: states [0, 1011, 1014] send near-empty, then empty, and no OK.
     */
    protected void notifyInkStateOPOS(int[] aiCartridgeState, StateListener objListener) {
        int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
        int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        int iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
        boolean bFireEventOK = true;
        int iFireErrorEventCount = 0;
        
        int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();
        
        for ( int i = 0; i < iCartridgeNumber; i++ ) {
            if ( aiCartridgeState[i] == 1014
                    || aiCartridgeState[i] == 1013 ) {
                iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
                iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
                iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
                bFireEventOK = false;
            } else if ( aiCartridgeState[i] == 1012 ) {
                iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
                iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
                iSlipState = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
                bFireEventOK = false;
            } else if ( aiCartridgeState[i] == 1011 ) {
                iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
                iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
                iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
                bFireEventOK = false;
            }
            
            if ( bFireEventOK == false ) {
                // エラー状態のカートリッジがあれば配信し、フラグを戻す
                if ( m_JournalState != null ) {
                    notifyState( iJournalState, objListener, 2 );
                }
                if ( m_ReceiptState != null ) {
                    notifyState( iReceiptState, objListener, 2 );
                }
                if ( m_CurrentSlipState != null ) {
                    notifyState( iSlipState, objListener, 2 );
                }
                // Resetting the flag stops a later cartridge that is fine from resending the
                // previous error. The error count alone then blocks the final OK.
                bFireEventOK = true;
                iFireErrorEventCount = iFireErrorEventCount + 1;
            }
        }
        
        // With no error the three variables still hold their OK values, so this sends the OK set.
        // A cartridge count of 0 also lands here.
        if ( bFireEventOK == true && iFireErrorEventCount == 0 ) {
            if ( m_JournalState != null ) {
                notifyState( iJournalState, objListener, 2 );
            }
            if ( m_ReceiptState != null ) {
                notifyState( iReceiptState, objListener, 2 );
            }
            if ( m_CurrentSlipState != null ) {
                notifyState( iSlipState, objListener, 2 );
            }
        }
    }

    /**
     * 電源供給状態・バッテリー状態の通知
     *
     * @param bPowerSupply  電源供給状態通知の必要
     * @param bBattery      バッテリー状態通知の必要
     * @param objListener   プリンタ状態通知リスナー
     */
    protected void notifyBatteryState( boolean      bPowerSupply, 
                                       boolean      bBattery,
                                       StateListener  objListener ) {

        // Reads the supply and battery values already stored in the property structure, not values
        // passed in; the two flags only choose which halves run. Supply 1015 sends 100001 and 1016
        // sends 100002, and any other supply sends nothing.
        if ( isNeedNotifyState( 4 ) == true ) {
            // 電源供給状態
            int iPowerSupply = m_PrinterStatePropStruct.getPowerSupplyState();
            // バッテリー状態
            int iBatteryState = m_PrinterStatePropStruct.getBatteryState();

            // 電源供給状態通知
            if ( ( bPowerSupply == true ) ) {
                switch ( iPowerSupply ) {
                    case 1015:
                        notifyState( 100001, objListener, 4 );
                        break;
                    case 1016:
                        notifyState( 100002, objListener, 4 );
                        break;
                    default:
                        break;
                }
            }
                 
            // バッテリー状態の通知
            if ( bBattery == true ) {
                // Battery values 0, 1017, 1018 and 1019 are sent as 100003 to 100006 only while
                // supply is 1016. Value 1021 is sent as 100007 only while supply is 1015, and 1020
                // is sent as 100008 whatever the supply. Example: supply 1016 and battery 1018
                // with both flags set send 100002, then 100005.
                switch ( iBatteryState ) {
                    case 0:
                        if ( iPowerSupply == 1016 ) {
                            notifyState( 100003, objListener, 4 );
                        }
                        break;
                    case 1017:
                        if ( iPowerSupply == 1016 ) {
                            notifyState( 100004, objListener, 4 );
                        }
                        break;
                    case 1018:
                        if ( iPowerSupply == 1016 ) {
                            notifyState( 100005, objListener, 4 );
                        }
                        break;
                    case 1019:
                        if ( iPowerSupply == 1016 ) {
                            notifyState( 100006, objListener, 4 );
                        }
                        break;
                    case 1020:
                        notifyState( 100008, objListener, 4 );
                        break;
                    case 1021:
                        if ( iPowerSupply == 1015 ) {
                            notifyState( 100007, objListener, 4 );
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * エラーの発生の通知
     *
     * @param iError        エラー
     * @param objListener   プリンタ状態通知リスナー
     */
    protected void notifyErrorState( int iError, StateListener objListener ) {
        // Errors go out with bit 128, which notifyState turns into event type 3. Listeners whose
        // bitmask lacks 128 never receive them.
        if ( isNeedNotifyState( 128 ) == true ) {
            // エラー発生状態通知
            notifyState( iError, objListener, 128 );
        }
    }

    /**
     * 状態更新完了の通知
     *
     * @param iState        新しい状態
     * @param objListener   プリンタ状態通知リスナー
     */
    protected void notifyState( int iState, StateListener objListener ) {
        //　StateEvent
        StateEvent      event = new StateEvent( 1 , iState );

        // 状態更新完了イベント発行
        notifyEvent( event , objListener );
    }

    /**
     * 状態更新完了の通知
     *
     * @param iState        新しい状態
     * @param objListener   プリンタ状態通知リスナー
     * @param iNotifyType   状態通知タイプ
     */
    protected void notifyState( int iState, StateListener objListener, int iNotifyType ) {
        //　StateEvent
        StateEvent      event;
        // The notify type picks the event type. Example: 32 or 64 give 2, 128 gives 3, 256 gives
        // 4, and 1, 2, 4, 8 or 16 fall through to 1.
        int             iEventType = 0;

        // 通知タイプ別にイベントタイプを設定
        switch ( iNotifyType ) {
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
        event = new StateEvent( iEventType , iState );

        // A given listener still goes through its own bitmask test. Null sends the event to every
        // registered listener whose bitmask shares a bit with iNotifyType.
        if (objListener != null) {
	        // 状態更新完了イベント発行
	        // リスナーを指定
	        notifyEvent( event, objListener, iNotifyType );
        } else {
            notifyEvent(event, iNotifyType);
        }
    }

    /**
     * イベントを指定されたリスナーに配信する
     *
     * @param   objEvent    StateEvent
     * @param   objListener StateListener
     */
    protected void notifyEvent( StateEvent objEvent, StateListener objListener ) {
        // This overload has no notify-type filter: a given listener is called directly, and null
        // means every listener in m_vStateListener. Each updateState call is wrapped, so one
        // listener's exception neither stops the loop nor reaches the caller.
        if ( objListener != null ) {
            try {
                objListener.updateState( objEvent );
            } catch ( Exception e ) {
            }
        } else {
            if ( m_vStateListener == null ) {
                return;
            }
            // The list is locked while it is enumerated; addStateListener and removeStateListener
            // take the same lock before changing it.
            synchronized ( m_vStateListener ) {
                if ( m_vStateListener.isEmpty() == false ) {
                    Enumeration objEnum = m_vStateListener.elements();
                    while ( objEnum.hasMoreElements() ) {
                        try {
                            objListener = ( StateListener )objEnum.nextElement();
                            objListener.updateState( objEvent );
                        } catch ( Exception e ) {

                        }
                    }
                }
            }
        }
    }

    /**
     * イベントを指定されたリスナーに配信します。
     *
     * @param   objEvent    StateEvent
     * @param   objListener StateListener
     * @param   iNotifyType 付加する通知タイプ
     */
    protected void notifyEvent( StateEvent objEvent, StateListener objListener, int iNotifyType ) {
            // A given listener receives the event only if it is registered and its bitmask shares
            // at least one bit with iNotifyType. For an unregistered listener the map lookup gives
            // null, the unboxing exception is swallowed, and nothing is sent. Example: bitmask
            // 0x0A passes type 2 but not type 4.
            if ( objListener != null ) {
                try {
                    if ( m_hListenerNotifyType == null ) {
                        return;
                    }
                    synchronized ( m_hListenerNotifyType ) {
                        int  listenerType = ( (Integer)m_hListenerNotifyType.get( objListener ) ).intValue();
                        if ( ( iNotifyType & listenerType ) != 0 ) {
                            objListener.updateState( objEvent );
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                notifyEvent(objEvent, iNotifyType);
            }
    }
    
    /**
     * 登録されている全てのリスナーにイベントを配信します。
     *
     * @param   objEvent    StateEvent
     * @param   iNotifyType 付加する通知タイプ
     */
    protected void notifyEvent( StateEvent objEvent, int iNotifyType ) {
        // Delivers to each registered listener whose bitmask shares a bit with iNotifyType. For
        // power events (type 1), notifyPowerState_USBSerial replaces the same event object's state
        // for each listener before the bitmask test, so each listener sees the value converted for
        // it. Each such conversion also rewrites the stored power state.
        if ( m_vStateListener == null ) {
            return;
        }
        // The emptiness test runs before the lock is taken; the enumeration itself runs under the
        // Vector's monitor, like the other delivery paths.
        if ( m_vStateListener.isEmpty() == false ) {
            synchronized ( m_vStateListener) {
                Enumeration objEnum = m_vStateListener.elements();
                int listenerType = 0;
                StateListener target = null;
                while ( objEnum.hasMoreElements() ) {
                    try {
                        target = ( StateListener )objEnum.nextElement();
                        // 電源の状態に対して対USBシリアル用の状態変換を行う
                        if (iNotifyType == 1) {
                            objEvent.setState(notifyPowerState_USBSerial(objEvent.getState(), target));
                        }
                        // A listener that is in the list but missing from the type map fails the
                        // unboxing here and is skipped by the catch.
                        listenerType = ( (Integer)m_hListenerNotifyType.get( target ) ).intValue();
                        if ( ( iNotifyType & listenerType ) != 0 ) {
                            target.updateState( objEvent );
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
    

    /**
     * <p>プリンタ能力構造体の設定
     * <p>プリンタ能力構造体を各内部状態クラスに配信する。
     *
     * @param objCapStruct プリンタ能力構造体
     *
     * @exception IllegalParameterException パラメータ不正
     */
    public synchronized void setPrinterCapStruct( PrinterStateCapStruct objCapStruct ) throws IllegalParameterException {
        // パラメータチェック
        if ( objCapStruct == null ) {
            // The null check runs before the field is replaced, so a rejected call keeps the
            // previous structure.
            throw new IllegalParameterException( 1004, "objCapStruct" );
        }

        // 保持
        m_PrinterStateCapStruct = objCapStruct;

        // 各クラスにプリンタ能力構造体を配信
        try {
            // 内部状態クラスへの配信
            if ( m_JournalState != null ) {
                // ジャーナル状態クラス
                m_JournalState.setPrinterCapStruct( objCapStruct );
            }
            // The same object is handed to each existing station, and shared references such as a
            // validation object equal to the slip object receive it again. Stations still null at
            // this point are skipped, and initialize does not forward it to them later.
            if ( m_ReceiptState != null ) {
                // レシート状態クラス
                m_ReceiptState.setPrinterCapStruct( objCapStruct );
            }
            if ( m_SlipState != null ) {
                // 伝票状態クラス
                m_SlipState.setPrinterCapStruct( objCapStruct );
            }
            if ( m_ValidationState != null ) {
                // 検証用状態クラス
                m_ValidationState.setPrinterCapStruct( objCapStruct );
            }
            if ( m_SlipReverseState != null ) {
                // 裏面印字状態クラス
                m_SlipReverseState.setPrinterCapStruct( objCapStruct );
            }
            if ( m_InkState != null ) {
                // インク状態クラス
                m_InkState.setPrinterCapStruct( objCapStruct );
            }
        } catch ( IllegalParameterException e ) {
            throw e;
        }
    }

    /**
     * <p>プリンタ能力構造体の取得
     * <p>内部で保持しているプリンタ能力構造体を戻す。
     *
     * @return  プリンタ能力構造体
     */
    public PrinterStateCapStruct getPrinterCapStruct() {
        // Returns the result of clone() on the held structure rather than the field itself.
        // Calling this before initialize or setPrinterCapStruct has created a structure throws
        // NullPointerException.
        return ( PrinterStateCapStruct )m_PrinterStateCapStruct.clone();
    }

    /**
     * <p>インク状態構造体の取得
     * <p>内部で保持しているインク状態構造体を戻す。
     *
     * @return  インク状態プロパティ構造体
     */
    public PrinterStateInkStruct getPrinterInkStruct(){
        // Returns null without an ink station. Otherwise the cached ink structure is first
        // refreshed from the ink station, so m_PrinterStateInkStruct changes too, and a clone of
        // it is returned.
        if ( m_InkState != null ) {
            m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
            return ( PrinterStateInkStruct ) m_PrinterStateInkStruct.clone();
        } else {
            return null;
        }
    }

    /**
     * <p>プリンタ状態プロパティ構造体の取得
     * <p>内部で保持しているプリンタ状態構造体を戻す。
     *
     * @return プリンタ状態プロパティ構造体
     */
    public PrinterStatePropStruct getPrinterPropStruct() {
        // m_bCalledService is set around the refresh so the slip station's getSelect gets true for
        // this call. It is cleared again before the copy is returned.
        m_bCalledService = true;
        // プロパティ構造体の更新
        updatePropStruct();
        m_bCalledService = false;
        return ( PrinterStatePropStruct )m_PrinterStatePropStruct.clone();
    }

    /**
     * <p>現在選択中の伝票状態クラスの設定
     * <p>現在選択中の伝票状態クラスを指定されたものに変更する。
     *
     * @param  iInstance 伝票状態クラスの指定(1:伝票, 3:検証用, 4:裏面印字)
     *
     * @exception  PrinterStateException   指定されたステーションが存在しない
     * @exception  IllegalParameterException パラメータが不正
     */
    public synchronized void selectSlipInstance( int iInstance ) 
                throws PrinterStateException, IllegalParameterException{
        // サポートとインスタンスの確認を行い、選択中のステーションを変更する
        switch( iInstance ) {
        // Before the switch, the newly selected object receives the previously current one through
        // setLastInstance; selecting the object that is already current returns without that call.
        // A missing target throws PrinterStateException -1, and any value other than 1, 3 or 4
        // throws 1004; both leave the selection unchanged. When validation shares the slip object,
        // selecting 3 while 1 is current returns at once, because the references are equal.
        case 1:         // 伝票
        	// instance存在チェック
    		if (m_SlipState == null) {
                throw new PrinterStateException( -1,
                    "Does not exist a selected station." );
            }
        	// 既に選択中かチェック
    		if (m_CurrentSlipState == m_SlipState) {
    			return;
    		}
    		// 直前に選択されていた状態クラスを渡す
    		m_SlipState.setLastInstance(m_CurrentSlipState);
    		m_CurrentSlipState = m_SlipState;
            break;
            
        case 3:   // 検証用
            if ( m_ValidationState != null ) {
            	// 既に選択中かチェック
        		if (m_CurrentSlipState == m_ValidationState) {
        			return;
        		}
        		// 直前に選択されていた状態クラスを渡す
        		m_ValidationState.setLastInstance(m_CurrentSlipState);
        		m_CurrentSlipState = m_ValidationState;
            } else {
                throw new PrinterStateException( -1, 
                    "Does not exist a selected station." );
            }
            break;
            
        case 4:      // 裏面印字 
            if ( m_SlipReverseState != null ) {
            	// 既に選択中かチェック
        		if (m_CurrentSlipState == m_SlipReverseState) {
        			return;
        		}
        		// 直前に選択されていた状態クラスを渡す
        		m_SlipReverseState.setLastInstance(m_CurrentSlipState);
                m_CurrentSlipState = m_SlipReverseState;
            } else {
                throw new PrinterStateException( -1, 
                    "Does not exist a selected station." );
            }
            break;
            
        default:
            // インスタンスが不正の場合は例外をスロー
            throw new IllegalParameterException( 1004, "iInstance(" + iInstance + ")" );
        }
    }
    
    /**
     * 状態通知タイプの設定
     * このクラスでは何もしない。
     *
     * @param iNotifyType   状態通知タイプ
     */
    public synchronized void setNotifyType( int iNotifyType ) {
    }
    
    /**
     * バッテリー状態通知モードの設定
     *
     * @param iBatteryMode  バッテリーモード
     */
    public void setBatteryMode( int iBatteryMode ) {
        m_iBatteryMode = iBatteryMode;
    }

    /**
     * <p>初期化開始
     * <p>プリンタ内部のリセットなどにより初期化中はエラーとする。
     *
     * @param iResetCounter 何回目のリセットか
     */
    public void startInitialize( int iResetCounter ) {
        // 初期化中はエラーにする
        if ( m_iResetCounter < iResetCounter ) {
            // Only a counter higher than the stored one starts a new initializing period, so a
            // repeated or older reset notice is ignored. Example: after startInitialize(3),
            // startInitialize(2) changes nothing.
            m_iResetCounter = iResetCounter;
            m_bInitializing = true;
        }
    }
    /**
     * <p>初期化終了状態
     * <p>プリンタの初期化が終わったことを通知する。
     *
     * @param iResetCounter 初期化を開始した初期化中の初期化カウンタ
     */
    public void endInitialize( int iResetCounter ) {
        // 初期化中解除
        if ( m_iResetCounter <= iResetCounter ) {
            // Ends the period only for the latest reset or a newer one: with the counter at 3,
            // endInitialize(2) leaves the flag set and endInitialize(3) clears it. While the flag
            // is set, confirmOfflineIndependentStation refuses work with 5010.
            m_bInitializing = false;
        }
    }
    
    /**
     * 伝票排出動作の結果を戻す
     *
     * @return  排出動作の結果 
     */
    public boolean isRemovalSuccess() {
        // Without a current slip object there is no removal to report, so the result is false.
        if ( m_CurrentSlipState == null ) {
            return false;
        }
        return m_CurrentSlipState.isRemovalSuccess();
    }

    /**
     * <p>プリンタの状態の事前確認
     * <p>引数によって指定された処理の実行前に、プリンタの状態を確認する。
     *
     * @param iStation  トランザクションに関わるステーション
     *
     * @exception  PrinterStateException プリンタが事前確認で問題が発生した
     *
     * @exception  IllegalParameterException    パラメータが不正
     */
    public void confirmCondition ( int iStation ) throws PrinterStateException, IllegalParameterException {
        // オフラインコマンドを使用するかどうかで分岐
        if ( m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() == true ) {
            // オフラインコマンド使用する
        	confirmConditionForOfflineCommnad(iStation, false);
        } else {
            // オフラインコマンド使用しないモード
            confirmConditionForNotOfflineCommand(iStation);
        }
    }


	/**
	 * <p>
	 * プリンタの状態の事前確認
	 * <p>
	 * 引数によって指定された処理の実行前に、プリンタの状態を確認する。
	 *
	 * @param iStation
	 *            トランザクションに関わるステーション
	 * @param bAllOffline
	 *            true: オフラインコマンドを使用しない場合と同じ確認を行う。
	 *
	 * @exception PrinterStateException
	 *                プリンタが事前確認で問題が発生した
	 *
	 * @exception IllegalParameterException
	 *                パラメータが不正
	 */
	public void confirmCondition(int iStation, boolean bAllOffline) throws PrinterStateException, IllegalParameterException {
        // オフラインコマンドを使用するかどうかで分岐
        if ( m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() == true ) {
            // オフラインコマンド使用する
        	confirmConditionForOfflineCommnad(iStation,bAllOffline);
        } else {
            // オフラインコマンド使用しないモード
            confirmConditionForNotOfflineCommand(iStation);
        }
	}

	/**
	 * <p>
	 * オフラインコマンドを使用する場合のプリンタの状態の事前確認
	 * <p>
	 * ステーション7またはbAllOfflineがtrueの場合は、オフラインコマンドを使用しない場合の確認を行う。
	 *
	 * @param iStation
	 *            トランザクションに関わるステーション
	 *
	 * @param bAllOffline
	 *            true: オフラインコマンドを使用しない場合の確認を行う
	 *
	 * @exception PrinterStateException
	 *                プリンタが事前確認で問題が発生した
	 *
	 * @exception IllegalParameterException
	 *                パラメータが不正
	 */
	protected void confirmConditionForOfflineCommnad(int iStation, boolean bAllOffline) throws PrinterStateException,
			IllegalParameterException {
		// Station 7, or bAllOffline true, skips this block and runs the check used when offline
		// commands are off. Otherwise the checks follow a fixed precedence: station validity,
		// printer-wide checks, the station's own check, the ASB offline bit, the current slip, a
		// held station error, the power state and finally the asynchronous-output flags.
		if (iStation != 7 && !bAllOffline) {
			boolean bOffline;
			boolean bCheckStation = false;
			PrinterStateException orgOfflineException = null;
			PrinterStateException orgStationException = null;
			// The original station is kept so the final asynchronous check can still tell station
			// 9 from 0 after the remap below.
			int iStationTemp = iStation;

			// ステーション9はレシートとして確認する
			if (iStation == 9) {
				// Station 9 is checked as the receipt for everything except the
				// asynchronous-output check.
				iStation = 0;
			}

			// ステーションのサポートとインスタンスの確認を行う
			switch (iStation) {
			// -1, 7 and 8 need no station object, so bCheckStation stays false for them. A station
			// whose object is missing, or any number not listed, fails with 1004.
			case -1:
			case 7:
			case 8:
				break;
			case 0: // レシート
				if (m_ReceiptState == null) {
					throw new IllegalParameterException(1004);
				}
				bCheckStation = true;
				break;
			case 1: // 伝票
			case 5:
			case 6:
				if (m_CurrentSlipState == null) {
					throw new IllegalParameterException(1004);
				}
				bCheckStation = true;
				break;
			case 2: // ジャーナル
				if (m_JournalState == null) {
					throw new IllegalParameterException(1004);
				}
				bCheckStation = true;
				break;
			default:
				throw new IllegalParameterException(1004);
			}

			try {
				confirmOfflineIndependentStation(iStation);
			} catch (PrinterStateException ex) {
				// In this mode cover open (201) is held along with 0 and 5004, and each held error
				// is rethrown only under the conditions below, so the request goes ahead if none
				// of them is met. Any other code from the printer-wide check is thrown at once.
				if ((ex.getErrorCode() == 0) || (ex.getErrorCode() == 201) || (ex.getErrorCode() == 5004)) {
					// オフライン、カバーオープン、自動復帰エラーは後で判定するため保持する
					orgOfflineException = ex;
				} else {
					throw ex;
				}
			}

			if (bCheckStation == true) {
				if (iStation == 1 || iStation == 6 || iStation == 5) {
					// For slip stations, a held cover-open error is thrown when the slip side
					// reports its station offline. m_SlipState is asked first, and the current
					// slip object is asked only when it is null.
					boolean bSlpOffline = (m_SlipState != null ? m_SlipState : m_CurrentSlipState).getStnOffline();
					if (bSlpOffline && orgOfflineException != null && orgOfflineException.getErrorCode() == 201) {
						throw orgOfflineException;
					}
				}
				try {
					confirmConditionSt(iStation);
				} catch (IllegalParameterException ex) {
					throw ex;
				} catch (PrinterStateException ex) {
					// A station result of 1201 is reported as the held cover-open error if there
					// is one, otherwise as a plain offline error with code 0.
					if (ex.getErrorCode() == 1201) {
						if (orgOfflineException != null && orgOfflineException.getErrorCode() == 201) {
							throw orgOfflineException;
						}
						throw new PrinterStateException(0, "The device is offline.");
					}
					// Code 1 is held and thrown only after the offline, slip and power checks have
					// passed, so those errors win over it.
					if (ex.getErrorCode() == 1) { // 特殊例は例外になるまで覚えておく
						orgStationException = ex;
					} else {
						throw ex;
					}
				}
			}

			// オフラインか？
			bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());
			// With the ASB offline bit set, a held 0 or 5004 error is thrown here; a held 201 is
			// not. A capability mask of 0 makes the offline bit read as not set.
			if ((bOffline == true) && (orgOfflineException != null) && (orgOfflineException.getErrorCode() != 201)) {
				throw orgOfflineException;
			}

			// 伝票
			if (m_CurrentSlipState != null && iStation != 1 && iStation != 6 && iStation != 5) {
				try {
					m_CurrentSlipState.confirmCondition(iStation);
				} catch (PrinterStateException ex) {
					throw ex;
				}
			}

			if ((bOffline == true) && (orgOfflineException != null) && (orgOfflineException.getErrorCode() != 201)) {
				if ( m_PrinterStateCapStruct.getCapPowerReporting() == 1 
						&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) {
					throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, 
							"The power supply of the printer is off or the printer is offline.");
				} else {
					throw new PrinterStateException( 0, "The device is offline." );
				}
			}

			if ( orgStationException != null ) {
				throw orgStationException;
			}

			// A stored power state of PTR_STATE_POWER_OFF_OFFLINE blocks work only when
			// CapPowerReporting is 1.
			if ( m_PrinterStateCapStruct.getCapPowerReporting() == 1 
					&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) {
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, 
						"The power supply of the printer is off or the printer is offline.");
			}

			// ステーション単位での非同期チェック
			iStation = iStationTemp;
			// Uses the original station. 0, 1 and 2 are refused during EJ asynchronous output, 5
			// and 6 during either kind, and 9 only during plain asynchronous output, so a request
			// for 9 is not stopped by EJ output although it was checked as the receipt above.
			switch (iStation) {
			case 0:
			case 1:
			case 2:
				if (m_bEJAsyncMode == true) {
					throw new PrinterStateException(3, "Under asynchronous output.");
				}
				break;

			case 5:
			case 6:
				if ((m_bAsyncMode == true) || (m_bEJAsyncMode == true)) {
					throw new PrinterStateException(3, "Under asynchronous output.");
				}
				break;

			case 9:
				if (m_bAsyncMode == true) {
					throw new PrinterStateException(3, "Under asynchronous output.");
				}
				break;

			default:
				break;
			}
			return;
		}
		confirmConditionForNotOfflineCommand(iStation);
	}


    /**
     * <p>プリンタの状態の事前確認
     * <p>引数によって指定された処理の実行前に、プリンタの状態を確認する。
     * <p>ただしオフラインコマンドを使用しない場合に限る。
     *
     * @param iStation  トランザクションに関わるステーション
     *
     * @exception  PrinterStateException    プリンタが事前確認で問題が発生した
     *
     * @exception  IllegalParameterException    パラメータが不正
     */
    protected void confirmConditionForNotOfflineCommand( int iStation ) throws PrinterStateException, IllegalParameterException {
        // Same station validation and station-9 remap as the offline-command variant, but only 0
        // and 5004 from the printer-wide check are held; cover open and every other code are
        // thrown at once. Held errors come out only when the ASB offline bit is set, and in that
        // case the request is refused even with nothing held, after the other stations are
        // checked.
        boolean    bOffline;
        boolean    bCheckStation = false;
        PrinterStateException   orgOfflineException = null;
        PrinterStateException   orgStationException = null;
        int                     iStationTemp = iStation;
        
        // ステーション9はレシートとして確認する
        if ( iStation == 9 ) {
            iStation = 0;
        }

        // ステーションのサポートとインスタンスの確認を行う
        switch ( iStation ) {
            case -1:
            case 7:
            case 8:
                break;
                
            case 0:      // レシート
                if ( m_ReceiptState == null ) {
                    throw new IllegalParameterException( 1004 );
                }
                bCheckStation = true;
                break;
                
            case 1:         // 伝票
            case 5:
            case 6:
                if ( m_CurrentSlipState == null ) {
                    throw new IllegalParameterException( 1004 );
                }
                bCheckStation = true;
                break;
                
            case 2:      // ジャーナル
                if ( m_JournalState == null ) {
                    throw new IllegalParameterException( 1004 );
                }
                bCheckStation = true;
                break;
                
            default:
                throw new IllegalParameterException( 1004 );
        }
        
        // ステーションに独自のエラーチェック
        
        try {
            confirmOfflineIndependentStation( iStation );
        } catch ( PrinterStateException ex ) {
            if ( ex.getErrorCode() == 0
                    || ex.getErrorCode() == 5004 ) {
                // オフラインと自動復帰エラーは後で判定するため保持する
                orgOfflineException = ex;
            } else {
                throw ex;
            }
        }
        
        // Code 1 from the station check is deferred as in the other variant; any other code,
        // including 1201, is thrown unchanged.
        if ( bCheckStation == true ) {
            try {
                confirmConditionSt( iStation );
            } catch ( IllegalParameterException ex ) {
                throw ex;
            } catch ( PrinterStateException ex ) {
                if ( ex.getErrorCode() == 1 ) { // 特殊例は例外になるまで覚えておく
                    orgStationException = ex;
                } else {
                    throw ex;
                }
            }
        }
        
        // 全トランザクションステーションのエラーチェック
        // オフラインか？
        bOffline = checkASB( m_iAsb, m_PrinterStateCapStruct.getASB_Offline() );
        // When the printer is offline, the held error takes precedence over every later check.
        if ( bOffline == true && orgOfflineException != null ) {
            throw orgOfflineException;
        }
        
        try {
            // confirmConditionAllStation checks the stations that this request does not use.
            confirmConditionAllStation( iStation );
        } catch ( PrinterStateException ex ) {
            throw ex;
        }
        
        // Reaching here offline still refuses the request. With CapPowerReporting 1 and a stored
        // power state of PTR_STATE_POWER_OFF_OFFLINE the power code is used, otherwise 0.
        if ( bOffline == true ) {
            if ( m_PrinterStateCapStruct.getCapPowerReporting() == 1 
                    && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) {
                throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, 
                        "The power supply of the printer is off or the printer is offline.");
            } else {
                throw new PrinterStateException( 0, "The device is offline." );
            }
        }
        
        if ( orgStationException != null ) {
            throw orgStationException;
        }
        
        if ( m_PrinterStateCapStruct.getCapPowerReporting() == 1 
                && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) {
            throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, 
                    "The power supply of the printer is off or the printer is offline.");
        }
        
        // ステーション単位での非同期チェック
        iStation = iStationTemp;
        // Same asynchronous rules as the offline-command variant, applied to the original station
        // number, so 9 is checked separately from 0.
        switch ( iStation ) {
            case 0:
            case 1:
            case 2:
                if ( m_bEJAsyncMode == true ) {
                    throw new PrinterStateException( 3, "Under asynchronous output." );
                }
                break;
                
            case 5:
            case 6:
                if ( ( m_bAsyncMode == true )||( m_bEJAsyncMode == true )){
                    throw new PrinterStateException( 3, "Under asynchronous output." );
                }
                break;
         
            case 9:
                if ( m_bAsyncMode == true ) {
                    throw new PrinterStateException( 3, "Under asynchronous output." );
                }
                break;

            default:
                break;
         }
    }
/**
 * <p>指定されたステーションの状態クラスで事前確認を行う
 * @param iStation
 * @throws PrinterStateException
 * @throws IllegalParameterException
 */
    protected void confirmConditionSt( int iStation ) 
    throws PrinterStateException, IllegalParameterException {
        // Hands the check to the station object for iStation. Roll stations take no argument,
        // while the slip object receives 1, 5 or 6 as given. Other numbers, such as -1, 7 or 8, do
        // nothing.
        switch ( iStation ) {
        case 0:      // レシート
            if (m_ReceiptState == null) {
                throw new IllegalParameterException( 1004 );
            }
            try {
                m_ReceiptState.confirmCondition();
            } catch ( PrinterStateException pe ) {
                throw pe;
            }
            break;

        case 1:         // 伝票
        case 5:
        case 6:
            if ( m_CurrentSlipState == null ) {
                throw new IllegalParameterException( 1004 );
            }
            try {
                m_CurrentSlipState.confirmCondition( iStation );
            } catch ( PrinterStateException pe ) {
                throw pe;
            }
            break;
            
        case 2:      // ジャーナル
            if ( m_JournalState == null ) {
               throw new IllegalParameterException( 1004 );
            }
            try {
                m_JournalState.confirmCondition();
            } catch ( PrinterStateException pe ) {
                throw pe;
            }
            break;

        default:
            break;
        }
    }
    /**
     * 全ステーションの確認を実施する。ただし、処理のステーションは除く
     * @param iStation
     * @throws PrinterStateException
     */
    protected void confirmConditionAllStation( int iStation ) 
    throws PrinterStateException {
        // Receipt and journal objects are asked only when the ASB offline bit is set, skipping the
        // one this request uses. The current slip object is asked whenever it exists and the
        // request is not for 1, 5 or 6. Example: an offline receipt request (0) asks the journal,
        // then the slip with station 0.
        boolean bOffline;
        // 全トランザクションステーションのエラーチェック
        // オフラインか？
        bOffline = checkASB( m_iAsb, m_PrinterStateCapStruct.getASB_Offline() );
        if ( bOffline == true ) {
            // 処理のステーションでないかぎりはチェック
            // レシート
            if ( m_ReceiptState != null &&
                    iStation != 0 ) 
            {
                try {
                    m_ReceiptState.confirmCondition();
                } catch ( PrinterStateException pe ) {
                    throw pe;
                }
            }
            // ジャーナル
            if ( m_JournalState != null
                    && iStation != 2 ) {
                try {
                    m_JournalState.confirmCondition();
                } catch ( PrinterStateException pe ) {
                    throw pe;
                }
            }                    
        }        
        
        try {
            // 伝票
            if ( m_CurrentSlipState != null 
                && iStation != 1 
                && iStation != 6 
                && iStation != 5 
                    ) {
                m_CurrentSlipState.confirmCondition( iStation );
            }                    
        } catch ( PrinterStateException ex ) {
            throw ex;
        }
    }
    
    /**
     * オンライン確認メソッド
     * 
     * @throws PrinterStateException OFFLINE関連のエラーを投げる。
     */
    public void confirmOffline() throws PrinterStateException {
        // オフラインコマンドを実行するか否かで分岐
        if ( m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() == true ) {
            // オフラインコマンドを実行する場合
            confirmOfflineForOfflineCommand();
            return;
        }

        // Mode without offline commands: one existing station is picked for the printer-wide check
        // and held 0 or 5004 errors are kept. If the ASB offline bit is set, the receipt and
        // journal objects are asked, then the held error is thrown, then a power or offline error.
        PrinterStateException exException = null;
        boolean    bOffline;
        // The assignments run slip, journal, receipt, so the last present one wins: receipt first,
        // then journal, then slip. Example: with only journal and slip present this gives 2; with
        // no station at all it stays 0.
        int iStation = 0;
        
        // 存在するステーションを確認対象にする(レシート、ジャーナル、伝票の順で優先)
        if ( m_SlipState != null ) {
            iStation = 1;
        }
        if ( m_JournalState != null ) {
            iStation = 2;
        }
        if ( m_ReceiptState != null ) {
            iStation = 0;
        }
        try {
            confirmOfflineIndependentStation( iStation );
        } catch ( PrinterStateException ex ) {
            if ( ex.getErrorCode() != 0 && ex.getErrorCode() != 5004 ) {
                throw ex;
            }
            exException = ex;
        }
        
        // オフラインか？
        bOffline = checkASB( m_iAsb, m_PrinterStateCapStruct.getASB_Offline() );
        // Offline always ends in an exception here: a station error, the held error, or a power or
        // offline error.
        if ( bOffline == true ) {
            // レシート
            if ( m_ReceiptState != null ) {
                try {
                    m_ReceiptState.confirmCondition();
                } catch ( PrinterStateException pe ) {
                    throw pe;
                }
            }
            // ジャーナル
            if ( m_JournalState != null ) {
                try {
                    m_JournalState.confirmCondition();
                } catch ( PrinterStateException pe ) {
                    throw pe;
                }
            }
            
            if ( exException != null ) {
                throw exException;
            }
            
            if ( m_PrinterStateCapStruct.getCapPowerReporting() == 1 
                    && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) {
                throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, 
                        "The power supply of the printer is off or the printer is offline.");
            } else {
                throw new PrinterStateException( 0, "The device is offline." );
            }
        }
        
        // When the printer is online, only a stored power state of PTR_STATE_POWER_OFF_OFFLINE
        // with CapPowerReporting 1 blocks.
        if ( m_PrinterStateCapStruct.getCapPowerReporting() == 1 
                && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) {
            throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, 
                    "The power supply of the printer is off or the printer is offline.");
        }
    }
    
    /**
     * Uses the same station pick as confirmOffline. Codes 0, 201 and 5004 from the printer-wide
     * check are not thrown, and the only error raised after it is the stored power state
     * PTR_STATE_POWER_OFF_OFFLINE under CapPowerReporting 1.
     */
    protected void confirmOfflineForOfflineCommand() throws PrinterStateException {
        PrinterStateException exException = null;
        int iStation = 0;
        
        // 存在するステーションを確認対象にする(レシート、ジャーナル、伝票の順で優先)
        if ( m_SlipState != null ) {
            iStation = 1;
        }
        if ( m_JournalState != null ) {
            iStation = 2;
        }
        if ( m_ReceiptState != null ) {
            iStation = 0;
        }
        try {
            confirmOfflineIndependentStation( iStation );
        } catch ( PrinterStateException ex ) {
            if ( ex.getErrorCode() != 0
                    && ex.getErrorCode() != 201 
                    && ex.getErrorCode() != 5004 ) {
                throw ex;
            }
            exException = ex;
        }
        
        checkASB( m_iAsb, m_PrinterStateCapStruct.getASB_Offline() );
        
        if ( m_PrinterStateCapStruct.getCapPowerReporting() == 1 
                && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) {
            throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, 
                    "The power supply of the printer is off or the printer is offline.");
        }
    }

    /**
     * 詳細ASBの例外を投げる
     */
    public void checkDetailsOfASB( int iASB, int iInkASB ) throws PrinterStateException {
        // 判定に使うASBの値の取得
        int iOffline = m_PrinterStateCapStruct.getASB_Offline();
        // Tests the given ASB, not m_iAsb, against each capability mask, and stores only the cover
        // flag in the property structure. The ink, receipt and journal objects examine their parts
        // first, so an exception from any of them comes before the ones here.
        int iCover = m_PrinterStateCapStruct.getASB_Cover();
        int iPaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed();
        int iMechanicalError = m_PrinterStateCapStruct.getASB_Mechanical();
        int iCutterError = m_PrinterStateCapStruct.getASB_Autocutter();
        int iUnrecoverError = m_PrinterStateCapStruct.getASB_UnRecoverable();
        int iAutoRecoverError = m_PrinterStateCapStruct.getASB_Automatically();
        m_PrinterStateCapStruct.getASB_JrnEnd();
        m_PrinterStateCapStruct.getASB_RecEnd();

        // 判定を行う
        boolean bOffline = checkASB( iASB, iOffline );
        // Only the highest flag is thrown, by this precedence: 5001, 5002, 5003, cover 201, paper
        // feed 0, 5004, offline 0. Example: with the cover and cutter bits both set, 5002 is
        // thrown.
        boolean bCover = checkASB( iASB, iCover );
        boolean bPaperFeed = checkASB( iASB, iPaperFeed );
        boolean bMechanicalError = checkASB( iASB, iMechanicalError );
        boolean bCutterError = checkASB( iASB, iCutterError );
        boolean bUnrecoverError = checkASB( iASB, iUnrecoverError );
        boolean bAutoRecoverError = checkASB( iASB, iAutoRecoverError );

        if ( m_PrinterStatePropStruct != null ) {
            // カバー状態の保存
            m_PrinterStatePropStruct.setCoverOpen( bCover );
        }
        if ( m_InkState != null ) {
            m_InkState.checkDetailsOfInkASB( iInkASB, 0 );
        }

        // 各状態クラスごとにエラーの判定
        if ( m_ReceiptState != null ) {
            m_ReceiptState.checkDetailsOfASB( iASB );
        }
        if ( m_JournalState != null ) {
            m_JournalState.checkDetailsOfASB( iASB );
        }

        // 例外を投げる
        if ( bUnrecoverError == true ) {
            throw  new PrinterStateException( 5001, "Unrecoverble error." );
        } else if ( bCutterError == true ) {
            throw  new PrinterStateException( 5002, "Cutter error." );
        } else if ( bMechanicalError == true ) {
            throw  new PrinterStateException( 5003, "Mechanical error." );
        } else if ( bCover == true ) {
            throw  new PrinterStateException( 201, "The cover is open." );
        } else if ( bPaperFeed == true ) {
            throw  new PrinterStateException( 0, "Under paper feeding." );
        } else if ( bAutoRecoverError == true ) {
            throw  new PrinterStateException( 5004, "Auto-recoverable error." );
        } else if ( bOffline == true ) {
            throw  new PrinterStateException( 0, "The device is offline." );
        }
    }
    

    /**
     * プリンタの状態の事前確認
     * 引数によって指定されたステーションに関して事前確認する。
     *
     * @param iStation  トランザクションに関わるステーション
     *
     * @exception PrinterStateException プリンタが事前確認で問題が発生した
     */
    protected void confirmOfflineIndependentStation( int iStation ) throws PrinterStateException {
        // Printer-wide checks run before any station check, in a fixed precedence: power off,
        // firmware update 5013, firmware process 5014, initializing 5010, missing ASB, recent
        // clear 5011, then stored errors, cover, ink, paper feed and 5004. The first failing check
        // throws, so moving a block changes which code the callers hold or rethrow.
        int iCapPowerReporting = m_PrinterStateCapStruct.getCapPowerReporting();
        
        // In USB/serial-compatible mode, a CapPowerReporting of 2 is treated as 1 for stations up
        // to 4 and for 6, which skips the power-off check below. Station 5 and stations above 6
        // keep 2.
        if ( m_bUSBSerialCompatible == true ) {
        	if ( iCapPowerReporting == 2) {
        		if ( iStation <= 4 ||
        				iStation == 6) {
	        		// USBシリアル共用の場合はCapPowerReportingを1として扱う
	        		iCapPowerReporting = 1;
        		}
			}
		}

        // パワーオフのチェック
        if ( iCapPowerReporting == 2 ) {
            if ( m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF ) {
                throw new PrinterStateException( PrinterStateConst.PTR_STATE_POWER_OFF, 
                        "The power supply of the device is off." );
            }
        }
        
        // ファームウェア書き換え中はエラーにする
        if ( m_bFirmwareUpdate == true ) {
            throw new PrinterStateException( 5013,
                    "Rewriting the firmware." );
        }

        // ファームウェア処理中はエラーにする
        if ( m_bFirmwareProcess == true ) {
            throw new PrinterStateException( 5014,
                    "The printer is executing firmware process." );
        }

        // 初期化中はエラーにする
        if ( m_bInitializing == true ) {
            throw new PrinterStateException( 5010,
                    "The printer is currently being initialized." );
        }
        
        // Both conditions must hold: m_bGotASB is false (no ASB yet, or cleared by a power event)
        // and m_iAsb is still -1. The power value 1 in analyzePowerState clears the flag but keeps
        // m_iAsb, so an earlier ASB still lets this pass.
        if ( m_bGotASB == false ) {
            if ( m_iAsb == -1 ) {
                // ASBを取得していない
                if ( iCapPowerReporting == 1 ) {
                    throw new PrinterStateException( PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, 
                            "The power supply of the printer is off or the printer is offline." );
                } else if ( iCapPowerReporting == 2
                        && m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFFLINE ) {
                    throw new PrinterStateException( PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, 
                            "The power supply of the printer is off or the printer is offline." );
                } else {
                    throw new PrinterStateException( -2, 
                            "ASB had not been acquired." );
                }
            } 
        }

        // クリア実行時刻からの経過時間を判定する
        if ( m_lExecuteClearTime != 0 ) {
            // Within 5000 ms of setClear(true), unless a 0x25 reply has reset the time, this
            // throws 5011. A check made after that window resets the time to 0, so later checks
            // skip this step.
            if ( m_lExecuteClearTime + 5000L >= System.currentTimeMillis() ) {
                throw new PrinterStateException( 5011, 
                        "Deleting the data within the printer." );
            }
            // フラグの初期化
            m_lExecuteClearTime = 0;
        }

        // ステーションごと以外のエラーの判定 例外の優先順位のため
        // 復帰不能エラーの判定
        int iErrorState = m_PrinterStatePropStruct.getErrorState();
        // iErrorState is the single value analyzeASB stored, so at most one of 5001 to 5004 can
        // match below.
        if ( iErrorState == 5001 ) {
            throw  new PrinterStateException( 5001, 
                    "Unrecoverble error." );
        } 
        
        // カッターエラーの判定
        if ( iErrorState == 5002 ) {
            throw  new PrinterStateException( 5002, "Cutter error." );
        }
        
        // メカエラーの判定
        // カバーオープン中はカバーオープンとして扱う
        if ( iErrorState == 5003 ) {
            // A mechanical error gives way to cover open: with the cover open, it falls through to
            // the 201 check below. When the receipt reports paper-jam state 1022, the message
            // changes but the code stays 5003.
            String strErrorString = "Mechanical error.";
            if( m_ReceiptState != null && m_ReceiptState.getPaperJamState() == 1022 ) {
                strErrorString = "The printer is jammed with a label form";
            }
            if ( m_PrinterStatePropStruct.getCoverOpen() == false ) {
                throw  new PrinterStateException( 5003, strErrorString );
            }
        }
            

        // カバーオープンの判定
        if ( m_PrinterStatePropStruct.getCoverOpen() == true ) {
            throw  new PrinterStateException( 201, "The cover is open." );
        }


        // インクエラーを確認する
        if ( m_InkState != null ) {
            // The ink object is asked only after the cover check, so an open cover is reported
            // before any ink error.
            try {
                m_InkState.confirmCondition( iStation );
            } catch ( PrinterStateException ex ) {
                throw ex;
            }
        }
        
        // 紙送り中の判定
        if ( m_PrinterStatePropStruct.getPaperFeed() == true ) {
            throw  new PrinterStateException( 0, "Under paper feeding." );
        }
   
        // 自動復帰エラーの判定
        if ( iErrorState == 5004 ) {
            throw  new PrinterStateException( 5004, 
                    "Auto-recoverable error." );
        }
    }


    /**
     * StateCallbackインターフェースの実装メソッド
     *
     * @param objListener   イベントリスナークラス
     */
    public synchronized void addStateListener( StateListener objListener ) throws IllegalParameterException {
        // Default registration uses m_iDefaultNotifyType, which starts at 1, and asks for the
        // first free slot from 4 upward.
        addStateListener( objListener, m_iDefaultNotifyType, false );
    }

    /**
     * StateCallbackインターフェースの実装メソッド
     *
     * @param objListener   イベントリスナークラス
     * @param iNotifyType   イベントリスナークラス通知タイプ
     * @param bPriority     優先リスナーとして登録するかどうか
     */
    public synchronized void addStateListener( StateListener objListener, int iNotifyType, boolean bPriority ) throws IllegalParameterException {
        // Priority true takes slot 0 and false asks for the first free slot from 4. An already
        // registered listener is left as it is, with its old bitmask and slot.
        if ( objListener == null ) {
            throw new IllegalParameterException( 1004, "objListener" );
        }
        // The list and both maps are created together on first use, and nothing here sets them
        // back to null, so a non-null type map means the list exists too.
        if ( m_vStateListener == null ) {
            m_vStateListener = new Vector();
            m_hListenerNotifyType = new Hashtable();
            m_hListenerPriority = new Hashtable();
        }
        synchronized ( m_vStateListener ) {
        	// 既に登録済みなら登録しない
            if ( m_vStateListener.contains( objListener ) == false ) {
                if ( bPriority == true ) {
                    addStateListener(objListener, iNotifyType, 0);
                } else {
                    addStateListener(objListener, iNotifyType, 4);
                }
            }
        }
	}

    /**
     * StateCallbackインターフェースの実装メソッド
     *
     * @param objListener   イベントリスナークラス
     */
    public synchronized void removeStateListener( StateListener objListener ) throws IllegalParameterException {
        // Removes the listener from the list, the type map and every priority slot that holds it.
        // An unregistered listener or an empty registry leaves everything unchanged, while null
        // throws 1004.
        if ( objListener == null ) {
            throw new IllegalParameterException( 1004, "objListener" );
        }
        if ( m_vStateListener == null ) {
            return;
        }
        synchronized ( m_vStateListener ) {
            if ( m_vStateListener != null && m_vStateListener.contains( objListener ) == true ) {
                m_vStateListener.removeElement( objListener );
                m_hListenerNotifyType.remove( objListener );
                // リスナー通知優先度を検索ループ
                Object tmpListener = null;
                // Slots are found by value, because the priority map is keyed by slot number
                // rather than by listener. A slot freed here can be reused by a later registration
                // with priority 4.
                Enumeration enumPriority = m_hListenerPriority.keys();
                while ( enumPriority.hasMoreElements() ) {
                    Object key = enumPriority.nextElement();
                    tmpListener = m_hListenerPriority.get(key);
                    if ( tmpListener != null &&
                         tmpListener.equals( objListener ) )
                    {
                        // 同一のリスナーなので削除
                        m_hListenerPriority.remove(key);
                    }
                }
            }
        }
    }

    /**
     * 電源状態の通知要求
     * このクラスでは何もしない。
     * @param bPowerNotify 通知するかどうか
     */
    public synchronized void setPowerNotify(boolean bPowerNotify) {
    }

    /**
     * <p>0x37 ヘッダ応答受信
     * <p>0x37で始まる応答を解析する。
     *
     * @param abyData   0x37で始まる応答データ
     *
     * @exception IllegalParameterException パラメータが不正
     */
    public synchronized void analyze37Header( byte[] abyData ) throws IllegalParameterException {
        // パラメータのチェック
        int iLen = abyData.length;
        // At least 3 bytes starting with 0x37 are required, and the second byte picks the handler;
        // values not listed are ignored. abyData must not be null, because its length is read
        // before the check.
        if ( iLen < 3 || abyData[ 0 ] != 0x37 ) {
            // パラメータ不正は例外にする
            throw new IllegalParameterException( 1004, "abyData" );
        }

        switch ( abyData[ 1 ] ) {
        case 0x23: // レシート
            // レシート状態クラスへ処理を移譲
            if ( m_ReceiptState != null ) {
                m_ReceiptState.analyze37Header( abyData );
            }
            break;

        // Clearing the time ends the setClear window at once, so the next confirm no longer
        // returns 5011.
        case 0x25: // クリア完了
            m_lExecuteClearTime = 0;
            break;
            
        case 0x45: // バッテリー情報
            // バッテリー状態
            boolean bPowerSupply = false;
            boolean bBattery = false;
            int iPowerSupply = 0;
            int iBattery = 0;
            
            // This case reads abyData[3], so the reply must be at least 4 bytes long or an
            // ArrayIndexOutOfBoundsException escapes. The third byte picks supply 1015 or 1016,
            // and any other value leaves supply and battery at 0.
            switch ( abyData[ 2 ] ) {
                case 0x30:
                    // 電源供給状態
                    iPowerSupply = 1015;
                    // With supply 1015, a fourth byte of 0x34 gives battery 1020 and 0x30 to 0x33
                    // give 1021; any other byte leaves 0.
                    if ( abyData[ 3 ] == 0x34 ) {
                        iBattery = 1020;
                    } else {
                        switch ( abyData[ 3 ] ) {
                            case 0x30:
                            case 0x31:
                            case 0x32:
                            case 0x33:
                                iBattery = 1021;
                                break;
                        }
                    }
                    break;
                    
                case 0x31:
                    // With supply 1016, 0x30 to 0x33 map to 0, 1017, 1018 and 1019. Any other byte
                    // keeps 0, which notifyBatteryState then reports the same way as the 0x30
                    // case.
                    iPowerSupply = 1016;
                    // バッテリー状態
                    switch ( abyData[ 3 ] ) {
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
                            
                        default:    // 未定義
                            break;
                    }
                    break;
                    
                default:
                    break;
            }
            // 前回と状態が変わったかどうかを見る
            if ( m_PrinterStatePropStruct.getPowerSupplyState() != iPowerSupply ) {
                // 電源供給状態に変化あり
                bPowerSupply = true;
            }
            // The change flags are computed against the previously stored values before the new
            // ones are written. The broadcast that follows therefore covers only what changed,
            // while notifyBatteryState reads the new values.
            if ( m_PrinterStatePropStruct.getBatteryState() != iBattery ) {
                // バッテリー状態に変化あり
                bBattery = true;
            }
            
            // プリンタ状態プロパティ構造体の保持
            try {
                // 電源供給状態
                m_PrinterStatePropStruct.setPowerSupplyState( iPowerSupply );
                // バッテリー状態
                m_PrinterStatePropStruct.setBatteryState( iBattery );
            } catch (IllegalParameterException e) {
                throw e;
            }
            // リスナーへのバッテリー状態通知
            notifyBatteryState( bPowerSupply, bBattery, null );
            break;
            
        case 0x4E: // 伝票
            if ( m_CurrentSlipState != null ) {
                // 現在のステーションに処理を移譲
                m_CurrentSlipState.analyze37Header( abyData );
            }
            break;
        }
    }

    /**
     * ASBを受信する。
     *
     * @param iASB  ASBの値
     */
    public synchronized void analyzeASB( int iASB ) {
        // Marks an ASB as received, derives the cover, paper-feed and error flags from the
        // capability masks, stores them, and notifies listeners only when the cover or error
        // changes. The stations then analyze the same raw value; m_iAsb is updated after them, and
        // the property structure is refreshed last.
        m_bGotASB = true;
        // 判定に使うASBの値の取得
        int iCover = m_PrinterStateCapStruct.getASB_Cover();
        int iPaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed();
        int iMechanicalError = m_PrinterStateCapStruct.getASB_Mechanical();
        int iCutterError = m_PrinterStateCapStruct.getASB_Autocutter();
        int iUnrecoverError = m_PrinterStateCapStruct.getASB_UnRecoverable();
        int iAutoRecoverError = m_PrinterStateCapStruct.getASB_Automatically();

        // 判定を行う
        boolean bCover = checkASB( iASB, iCover );
        boolean bPaperFeed = checkASB( iASB, iPaperFeed );
        boolean bMechanicalError = checkASB( iASB, iMechanicalError );
        boolean bCutterError = checkASB( iASB, iCutterError );
        boolean bUnrecoverError = checkASB( iASB, iUnrecoverError );
        boolean bAutoRecoverError = checkASB( iASB, iAutoRecoverError );

        // 前回の状態との比較のため退避
        boolean bLastCover = m_PrinterStatePropStruct.getCoverOpen();
        int iLastError = m_PrinterStatePropStruct.getErrorState();

        // カバー状態の保存
        m_PrinterStatePropStruct.setCoverOpen( bCover );
        m_PrinterStatePropStruct.setPaperFeed( bPaperFeed );

        // エラーの判定
        int iError = 0;
        // Only one error is kept, by precedence 5001, 5002, 5003, 5004, and 0 means none. Example:
        // mechanical and auto-recoverable bits together store 5003.
        if ( bUnrecoverError == true ) {
            iError = 5001;
        } else if ( bCutterError == true ) {
            iError = 5002;
        } else if ( bMechanicalError == true ) {
            iError = 5003;
        } else if ( bAutoRecoverError == true ) {
            iError = 5004;
        }
        
        // 保持
        try {
            m_PrinterStatePropStruct.setErrorState( iError );
        } catch ( IllegalParameterException e ) {
        }

        // 前回との比較
        // カバー状態
        if ( bCover != bLastCover ) {
            // The ink object learns of the cover only when it changes, in step with the cover
            // notice.
            if ( m_InkState != null ) {
                m_InkState.setCoverStatus(bCover);
            }
            notifyCoverState( null );
        }

        // エラー状態
        if ( iError != iLastError ) {
            // Any change is sent, including the change back to 0 when errors clear.
            notifyErrorState( iError, null );
        }
        
        // 各状態クラスへの配信
        if ( m_JournalState != null ) {
            m_JournalState.analyzeASB( iASB );
        }

        if ( m_ReceiptState != null ) {
            m_ReceiptState.analyzeASB( iASB );
        }

        if ( m_CurrentSlipState != null ) {
            m_CurrentSlipState.analyzeASB( iASB );
        }

        // 保持する
        m_iAsb = iASB;
        
        updatePropStruct();
    }

    /**
     * ASBの判定を行う。
     *          判定するビットが0なら常にfalseを返す。
     *
     * @param iASB      ASBの値
     * @param iCheckBit 判定するビット
	 *
     * @return  ビットがすべて設定されていればTrue、ビットが0もしくは未設定ならFalseを返す
     */
    protected boolean checkASB( int iASB, int iCheckBit ) {
        // A zero mask means the capability has no such bit and reads as not set; otherwise every
        // bit of the mask must be set. Example: ASB 0x0C with mask 0x08 gives true, and with mask
        // 0x18 gives false.
        if ( iCheckBit == 0 ) {
            return false;
        }
        return ( ( iASB & iCheckBit ) == iCheckBit ) ? true : false;
    }

    /**
     * インクASBを受信する。
     *
     * @param iInkASB   インクASBの値
     */
    public synchronized void analyzeInkASB( int iInkASB ) {
        // Without an ink object the value is dropped. Otherwise, after the analysis, the cached
        // ink structure is replaced by the ink object's structure, which is what notifyInkState
        // reads.
        if ( m_InkState != null) {
            m_InkState.analyzeInkASB( iInkASB );
            m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
        }
    }
    
    /**
     * 拡張ASBを受信する。
     * 
     * @param iExtASB   拡張ASBの値
     */
    public synchronized void analyzeExtASB( int iExtASB ) {
        // Keeps the raw value, derives the offline-execute flag from its capability mask, and
        // passes the value to the stations. updatePropStruct then copies the flag into the
        // property structure.
        m_iExtAsb = iExtASB;
        
        int iOfflineExecute = m_PrinterStateCapStruct.getExtASB_OfflineExecute();
        m_bOfflineExecute = checkASB( iExtASB, iOfflineExecute );
        
        // 各状態クラスへの配信
        if ( m_JournalState != null ) {
            m_JournalState.analyzeExtASB( iExtASB );
        }

        if ( m_ReceiptState != null ) {
            m_ReceiptState.analyzeExtASB( iExtASB );
        }

        if ( m_CurrentSlipState != null ) {
            m_CurrentSlipState.analyzeExtASB( iExtASB );
        }
        updatePropStruct();
    }

    /**
     * 電源の状態を受信する。
     *
     * @param iPower    電源の状態を表す値
     */
    public synchronized void analyzePowerState( int iPower ) {
        // 呼び出しの切り分け
        if ( m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() == true ) {
            // With the offline-command function enabled, the variant that also consults
            // checkNotifyOffline handles the value.
            analyzePowerStateForOfflineCommand( iPower );
            return;
        }

        // 保持する
        int iPowerState = iPower;
        
        // The raw value is kept before any conversion; setBuzzer replays it later.
        m_iLastPowerState = iPower;
        
        // Power off and the value 1 both clear the slip selection (-1) and mark the ASB as not
        // received. Value 1 also resets the ink object's cover to closed and returns, leaving
        // m_iAsb and the stored power state unchanged. Only power off clears m_iAsb, which makes
        // confirmOfflineIndependentStation refuse work until a new ASB arrives.
        if ( iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF 
                || iPowerState == 1 ) {
            // 伝票状態の選択解除
            if ( m_CurrentSlipState != null ) {
                try {
                    m_CurrentSlipState.setSelect( -1 );
                } catch ( Exception e ) {
                }
            }
            m_bGotASB = false;
            if ( iPowerState == 1 ) {
                // インク状態もカバーを閉じた状態で初期化
                if ( m_InkState != null ) {
                    m_InkState.setCoverStatus( false );
                }
                return;
            }
            // ASB保持をなしにする
            m_iAsb = -1;
        }
        
        int iCapPowerReporting = m_PrinterStateCapStruct.getCapPowerReporting();
        
        // USBシリアル共用の場合の処理
        if ( m_bUSBSerialCompatible == true ) {
            // Here the 2-to-1 mapping applies whatever the station, unlike
            // confirmOfflineIndependentStation, which limits it by station.
            if ( iCapPowerReporting == 2 ) {
                // 対USBシリアル側のCapPowerReportingを変更する
                iCapPowerReporting = 1;
            }
        }
        // CapPowerReportingに合わせて電源の状態を変換する
        if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF
                || iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE) {
            // Example: with reporting 1, PTR_STATE_POWER_OFF or PTR_STATE_POWER_OFFLINE become
            // PTR_STATE_POWER_OFF_OFFLINE; with reporting 2, PTR_STATE_POWER_OFF_OFFLINE becomes
            // PTR_STATE_POWER_OFFLINE.
            if (iCapPowerReporting == 1) {
                iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
            }
        } else if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
            if (iCapPowerReporting == 2) {
                iPowerState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
            }
        }
        // m_iTempPowerState keeps the converted value even when reporting 0 zeroes it below or the
        // change filters reject it. notifyStatusUpdate falls back to it while the stored state is
        // 0.
        m_iTempPowerState = iPowerState;
        
        if ( iCapPowerReporting == 0 ) {
            iPowerState = 0;
        }
        
        // Only a change from the stored value goes further. bInit marks the first value after the
        // unset state 0. In USB/serial-compatible mode, a first value of
        // PTR_STATE_POWER_OFF_OFFLINE is dropped, so it is neither stored nor sent.
        if ( m_PrinterStatePropStruct.getPowerState() != iPowerState ) {
            boolean bInit = false;
            if ( m_PrinterStatePropStruct.getPowerState() == 0 ) {
                // 未設定から変化した
                bInit = true;
            }
            
            // USBシリアル共用で、未設定から2004への変化は通知しない
            if ( m_bUSBSerialCompatible == true && bInit == true && iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) {
                return;
            }

            // ブザー中は2003、2004を保持しない
            if ( ( m_bBuzzer == false ) ||
                 ( ( iPowerState != PrinterStateConst.PTR_STATE_POWER_OFFLINE ) && ( iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) ) ) {
                // 保持
                try {
                    // While the buzzer flag is set, PTR_STATE_POWER_OFFLINE and
                    // PTR_STATE_POWER_OFF_OFFLINE are neither stored nor sent; setBuzzer(false)
                    // replays them from m_iLastPowerState.
                    m_PrinterStatePropStruct.setPowerState( iPowerState );
                } catch ( IllegalParameterException e ) {
                }

                // リスナーへの電源状態通知
                if ( ( bInit == false )||
                     ( ( iPowerState != PrinterStateConst.PTR_STATE_POWER_ONLINE ) &&
                       ( iPowerState != 0 ) ))
                {
                    // The first stored value is not broadcast when it is PTR_STATE_POWER_ONLINE or
                    // 0. Later changes, and a first value that is not online, are broadcast.
                    notifyPowerState( iPowerState, null );
                }
            }
        }
    }

    /**
     * Same steps as analyzePowerState with one more gate: an offline value is stored and sent only
     * if checkNotifyOffline allows it. Example: with reporting 2, USB/serial mode off and no
     * error, PTR_STATE_POWER_OFFLINE is kept in m_iTempPowerState and then dropped.
     */
    protected void analyzePowerStateForOfflineCommand( int iPower ) {
        // 保持する
        int iPowerState = iPower;
        
        m_iLastPowerState = iPower;
        
        if ( iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF 
                || iPowerState == 1 ) {
            // 伝票状態の選択解除
            if ( m_CurrentSlipState != null ) {
                try {
                    m_CurrentSlipState.setSelect( -1 );
                } catch ( Exception e ) {
                }
            }
            m_bGotASB = false;
            if ( iPowerState == 1 ) {
                // インク状態もカバーを閉じた状態で初期化
                if ( m_InkState != null ) {
                    m_InkState.setCoverStatus( false );
                }
                return;
            }
            // ASB保持をなしにする
            m_iAsb = -1;
        }
        
        int iCapPowerReporting = m_PrinterStateCapStruct.getCapPowerReporting();
        
        // USBシリアル共用の場合の処理
        if ( m_bUSBSerialCompatible == true ) {
            if ( iCapPowerReporting == 2 ) {
                // 対USBシリアル側のCapPowerReportingを変更する
                iCapPowerReporting = 1;
            }
        }
        // CapPowerReportingに合わせて電源の状態を変換する
        if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF
                || iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE) {
            if (iCapPowerReporting == 1) {
                iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
            }
        } else if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
            if (iCapPowerReporting == 2) {
                iPowerState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
            }
        }
        m_iTempPowerState = iPowerState;
        
        if ( iCapPowerReporting == 0 ) {
            iPowerState = 0;
        }
        
        if ( m_PrinterStatePropStruct.getPowerState() != iPowerState ) {
            boolean bInit = false;
            if ( m_PrinterStatePropStruct.getPowerState() == 0 ) {
                // 未設定から変化した
                bInit = true;
            }
            
            // USBシリアル共用で、未設定から2004への変化は通知しない
            if ( m_bUSBSerialCompatible == true && bInit == true && iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) {
                return;
            }

            // ブザー中、またはオフライン通知が不要な場合は2003、2004を保持しない
            if ( ( ( m_bBuzzer == false ) ||
                   ( ( iPowerState != PrinterStateConst.PTR_STATE_POWER_OFFLINE ) && ( iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) ) )
                 && ( ( checkNotifyOffline() == true ) ||
                   ( ( iPowerState != PrinterStateConst.PTR_STATE_POWER_OFFLINE ) && ( iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) ) ) ) {
                // 保持
                try {
                    m_PrinterStatePropStruct.setPowerState( iPowerState );
                } catch ( IllegalParameterException e ) {
                }
    
                // リスナーへの電源状態通知
                if ( ( bInit == false ) ||
                     ( ( iPowerState != PrinterStateConst.PTR_STATE_POWER_ONLINE ) &&
                       ( iPowerState != 0 ) ))
                {
                    notifyPowerState( iPowerState, null );
                }
            }
        }
    }
    
    /**
     * オフライン状態を通知するかどうかを判定する。
     * true : 通知
     * false : 不通知
     * @return 通知するかどうか
     */
    protected boolean checkNotifyOffline() {
        // CapPowerReportingが1なら通知
        if ( m_PrinterStateCapStruct.getCapPowerReporting() == 1 ) {
            // Uses the raw capability value, not the USB/serial adjustment, so reporting 2 in that
            // mode still needs a stored error to pass.
            return true;
        }
        // エラー発生中なら通知
        int iErrorState = m_PrinterStatePropStruct.getErrorState();
        // Any of the four stored error values, 5001 to 5004, allows offline notices; 0 or any
        // other value does not.
        if ( iErrorState == 5001 ) {
            return true;
        } else if ( iErrorState == 5002 ) {
            return true;
        } else if ( iErrorState == 5003 ) {
            return true;
        } else if ( iErrorState == 5004 ) {
            return true;
        }
        
        return false;
    }
    
    /**
     * プロパティ構造体の更新
     */
    protected void updatePropStruct() {
        // オフラインコマンド実行状態
        m_PrinterStatePropStruct.setOfflineExecute( m_bOfflineExecute );
    	
        // Copies the offline-execute flag, the journal paper state (index 2), the receipt's
        // offline flag and paper state (0), and the current slip's offline flag, paper state (1)
        // and selection. An IllegalParameterException at any step returns at once, so the fields
        // after it keep their previous values.
        if ( m_JournalState != null ) {
            try {
                // ジャーナル状態
                m_PrinterStatePropStruct.setPaperState( 2, m_JournalState.getPaperState() );
            } catch ( IllegalParameterException e ) {
                return;
            }
        }

        if ( m_ReceiptState != null ) {
            //レシート
            m_PrinterStatePropStruct.setRecOffline( m_ReceiptState.getStnOffline() );
            try {
                m_PrinterStatePropStruct.setPaperState( 0, m_ReceiptState.getPaperState() );
            } catch ( IllegalParameterException e ) {
                return;
            }
        }
        
        if ( m_CurrentSlipState != null ) {
            m_PrinterStatePropStruct.setSlpOffline( m_CurrentSlipState.getStnOffline() );
            // スリップ
            try {
                m_PrinterStatePropStruct.setPaperState( 1, m_CurrentSlipState.getPaperState() );
            } catch ( IllegalParameterException e ) {
                return;
            }
            
            // スリップ選択状態
            int iSlipSelect = m_CurrentSlipState.getSelect( 1, m_bCalledService );
            // getSelect receives m_bCalledService, which is true only around the refresh done by
            // getPrinterPropStruct.
            try {
                m_PrinterStatePropStruct.setSlipSelect( iSlipSelect );
            } catch ( IllegalParameterException e ) {
                return;
            }
        }
    }

    /**
     * <p>スリップ選択設定
     * <p>スリップの選択を設定する。
     * 
     * @param iSlipSelect スリップ選択状態
     * 
     * @exception PrinterStateException プリンタスレッドでエラーが発生した
     *  
     * @exception IllegalParameterException パラメータが不正
     * 
     */
    public synchronized void setSlipSelect( int iSlipSelect ) throws PrinterStateException, IllegalParameterException {
        // Passes the value to the current slip object and refreshes the property structure only on
        // success, so a rejected value leaves the stored selection as it was.
        if ( m_CurrentSlipState == null ) {
            throw new PrinterStateException( -1, 
                "Slip is not supported." );
        }
        
        try {
            m_CurrentSlipState.setSelect( iSlipSelect );
        } catch ( PrinterStateException pe ) {
            throw pe;
        } catch ( IllegalParameterException ie ) {
            throw ie;
        }
        
        updatePropStruct();
    }
    
    /**
     * <p>MICRの設定
     * <p>MICRの有効無効を設定する。
     * 
     * @param iMICRSelect MICRの設定
     * 
     * @exception PrinterStateException プリンタスレッドでエラーが発生した
     *  
     * @exception IllegalParameterException パラメータが不正
     * 
     */
    public synchronized void setMICRSelect( int iMICRSelect ) throws PrinterStateException, IllegalParameterException {
        // Goes through setSlipSelect, including its null check and refresh.
        setSlipSelect( iMICRSelect );
    }

    /**
     * <p>MICRの設定
     * <p>MICRの有効無効を戻す。
     * 
     * @return MICRの設定
     * 
     */
    public int getMICRSelect(){
        // Gives -1 with no slip object; otherwise the slip object's selection for station 6, read
        // with true.
        int iMICRSelect = -1;
        if ( m_CurrentSlipState != null ) {
            iMICRSelect = m_CurrentSlipState.getSelect( 6, true );
        }
        return iMICRSelect;
    }

    /**
     * <p>Checkの設定
     * <p>Checkの有効無効を設定する。
     * 
     * @param iCheckSelect Checkの設定
     * 
     * @exception PrinterStateException プリンタスレッドでエラーが発生した
     *  
     * @exception IllegalParameterException パラメータが不正
     * 
     */
    public synchronized void setCheckSelect( int iCheckSelect ) throws PrinterStateException, IllegalParameterException {
        // Goes through setSlipSelect, including its null check and refresh.
        setSlipSelect( iCheckSelect );
    }

    /**
     * <p>Checkの戻り値
     * <p>Checkの有効無効の設定を戻す。
     * 
     * @return CheckSelect Checkの設定
     * 
     */
    public int getCheckSelect(){
        // Gives -1 with no slip object; otherwise the slip object's selection for station 5, read
        // with true.
        int iCheckSelect = -1;
        if ( m_CurrentSlipState != null ) {
            iCheckSelect = m_CurrentSlipState.getSelect( 5, true );
        }
        return iCheckSelect;
    }

    /**
     * <p>Checkの動作モード変更
     * <p>チェックの動作モードの変更を行う。
     * 
     * @param  iCheckMode Checkの動作モード
     * 
     * @exception PrinterStateException プリンタスレッドでエラーが発生した
     *  
     * @exception IllegalParameterException パラメータが不正
     * 
     */
    public synchronized void setCheckMode( int iCheckMode ) throws PrinterStateException, IllegalParameterException {
        // Unlike setSlipSelect, a mode change does not refresh the property structure.
        if ( m_CurrentSlipState == null ) {
            throw new PrinterStateException( -1, 
                "Slip is not supported." );
        }
        try {
            m_CurrentSlipState.setCheckMode( iCheckMode );
        } catch ( PrinterStateException pe ) {
            throw pe;
        } catch ( IllegalParameterException ie ) {
            throw ie;
        }
    }
    
    /**
     * <p>Check動作モードの戻り値取得
     * <p>設定された動作モードを戻す。
     * 
     * @return Check動作モード
     * 
     */
    public int getCheckMode(){
        // Gives -1 when there is no slip object.
        int iRet = -1;
        if ( m_CurrentSlipState != null ) {
            iRet = m_CurrentSlipState.getCheckMode();
        }
        return iRet;
    }

    
    /**
     * StateCallbackインターフェースの実装メソッド
     * 
     * @param   objEvent        StateEvent
     * @param   iNotifyType     付加する通知タイプ
     */
    public void updateState( StateEvent objEvent, int iNotifyType ) throws IllegalParameterException {
        // Callback from the station objects. Receipt cartridge events become per-station ink
        // notices, an event of type 2 with state 5 goes to at most one chosen listener, and
        // everything else is sent by bitmask. Afterwards, an event of type 1 refreshes the cached
        // ink structure and the property structure.
        if ( objEvent == null ) {
            throw new IllegalParameterException( 1004, "objEvent" );
        }
        // インクのイベントかどうかの判定
        int iState = objEvent.getState();
        if ( iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY 
             || iState == POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING
             || iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY 
             || iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK ){
            // インクのイベントならインクの配信にいく
            updateInkState( objEvent );
        } else if (( objEvent.getEventType() == 2 ) &&
                   ( iState == 5 ) ) {
            // isNeedNotifyState returns true only when the type map exists, and the list is
            // created with it, so m_vStateListener is not null for the lock below.
            if ( isNeedNotifyState( 64 ) == true ) {
                // 配信先のリスナーを1つだけ決めて配信する
                StateListener listener = null;
                synchronized ( m_vStateListener ) {
                    // The slip object's selection for station 5 decides the preferred slot: 1130,
                    // 1132 or 1133 try slot 1 first. Any case still without a listener tries slot
                    // 2, then walks all slots. A slot counts only if its listener's bitmask holds
                    // bit 64.
                    switch ( m_CurrentSlipState.getSelect( 5, false ) ) {
                    case 1130:
                    case 1132:
                    case 1133:
                        listener = getTargetListener( 1, 64 );
                        break;
                        
                    default:
                        break;
                    }
                    if ( listener == null ) {
                        listener = getTargetListener( 2, 64 );
                    }
                    
                    // 見つからなければ優先度の高い順に探す
                    if ( listener == null && m_hListenerPriority.size() > 0 ) {
                        int iPriority = 0;
                        int iChecked = 0;
                        // Walks priority slots upward from 0 and stops at the first registered
                        // listener whose notify type holds every bit of 64, or once every
                        // registered slot has been checked.
                        while ( listener == null && iChecked < m_hListenerPriority.size() ) {
                            if ( m_hListenerPriority.get( new Integer( iPriority ) ) != null ) {
                                ++iChecked;
                            }
                            listener = getTargetListener( iPriority, 64 );
                            ++iPriority;
                        }
                    }
                    // リスナークラスが確定されていれば配信
                    if ( listener != null ) {
                        // The three-argument notifyEvent tests the bitmask again; the chosen
                        // listener has already passed that test in getTargetListener.
                        notifyEvent( objEvent, listener, 64 );
                    }
                }
            }
        } else {
            // 通知タイプに応じた配信を行う
            notifyEvent( objEvent, iNotifyType );
        }
        
        // イベントタイプが状態更新の場合はプロパティを更新する
        if ( objEvent.getEventType() == 1 ) {
            // Only state-update events (type 1) refresh the caches; error and single-listener
            // events leave them as they were.
            if ( m_InkState != null ) {
                m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
            }
            updatePropStruct();
        }
    }

    /**
     * StateCallbackインターフェースの実装メソッド
     * 
     * @param objEvent StateEvent
     */
    public void updateState( StateEvent objEvent ) throws IllegalParameterException {
        // Like the typed callback, but non-ink events go to every registered listener whatever its
        // bitmask, and no single-listener routing is done.
        if ( objEvent == null ) {
            throw new IllegalParameterException( 1004, "objEvent" );
        }

        // インクのイベントかどうかの判定
        int iState = objEvent.getState();
        if ( iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY 
            || iState == POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING
            || iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY 
            || iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK ){
            // インクのイベントならインクの配信にいく
            updateInkState( objEvent );
        } else {
            // 登録されている全てのリスナーに配信する
            notifyEvent( objEvent, (StateListener)null );
        }
        
        // イベントタイプが状態更新の場合はプロパティを更新する
        if ( objEvent.getEventType() == 1 ) {
            if ( m_InkState != null ) {
                m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
            }
            updatePropStruct();
        }
    }
    /**
     * <p>インク状態の変化
     * <p>受け取ったインク状態をジャーナル・レシート・伝票の状態に変換してリスナーに配信する。
     *
     * @param objEvent StateEvent
     * 
     * @exception IllegalParameterException パラメータが不正
     */
    protected void updateInkState( StateEvent objEvent ) throws IllegalParameterException {
        // Dropped unless some listener holds bit 2. The receipt cartridge state in the event
        // selects a journal, receipt and slip set, and the same event object is sent again for
        // each existing station with its state overwritten, so afterwards the event holds the last
        // state sent.
        if ( objEvent == null ) {
            throw new IllegalParameterException( 1004, "objEvent" );
        }

        // インク状態通知
        if ( isNeedNotifyState( 2 ) == true ) {
		} else {
			return;
		}

        int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
        int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
        int iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
        
        // 受け取ったインクの値に応じた変換を行う
        int iState = objEvent.getState();
        // Only the four receipt cartridge states are accepted, and both updateState methods filter
        // to them before calling; any other value throws 1004.
        switch ( iState ) {
        case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY:
            iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
            iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
            iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
            break;

        case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY:
            iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
            iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
            iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
            break;

        case POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING:
            iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
            iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
            iSlipState = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
            break;

        case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK:
            iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
            iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
            iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
            break;

        default:
            throw new IllegalParameterException( 1004, "iState(" + iState + ")" );
        }

        // Example: PTR_SUE_REC_CARTRIDGE_NEAREMPTY with only receipt and slip present sends the
        // receipt near-empty notice, then the slip near-empty notice.
        if ( m_JournalState != null ) {
            objEvent.setState( iJournalState );
            // Sent with bit 2 rather than 1, so the broadcast's power conversion does not touch
            // the state.
            notifyEvent( objEvent, 2 );
        }

        if ( m_ReceiptState != null ) {
            objEvent.setState( iReceiptState );
            notifyEvent( objEvent, 2 );
        }
        if ( m_CurrentSlipState != null ) {
            objEvent.setState( iSlipState );
            notifyEvent( objEvent, 2 );
        }
    }

    /**
     * <p>非同期出力中に設定
     * <p>プリンタクラスで非同期出力を開始したことを通知する。
     *
     * @param bAsync 非同期出力中フラグ
     */
    public void setAsyncOutput( boolean bAsync ) {
        // Read by the final asynchronous check in the confirm methods. The field is volatile, so a
        // write from another thread is seen there without a lock.
        m_bAsyncMode = bAsync;
    }

    /**
     * <p>EJ非同期出力中に設定
     * <p>プリンタクラスでEJ非同期出力を開始したことを通知する。
     *
     * @param bEJAsync EJ非同期出力中フラグ
     */
    public void setEJAsyncOutput( boolean bEJAsync ) {
        // Read by the same asynchronous check. Stations 0, 1, 2, 5 and 6 are refused while it is
        // set, and station 9 is not.
        m_bEJAsyncMode = bEJAsync;
    }

    /**
     * 非同期出力中かどうかを取得する。
     *
     * @return  trueなら非同期出力中
     */
    public boolean getAsyncOutputStatus() {
        return m_bAsyncMode;
    }

    /**
     * EJ非同期出力中かどうかを取得する。
     *
     * @return  trueならEJ非同期出力中
     */
    public boolean getEJAsyncOutputStatus() {
        return m_bEJAsyncMode;
    }

    /**
     * クリアを実行したことを設定する。
     * 
     * @param   bSet    クリアを設定したかどうか
     */
    public void setClear( boolean bSet ) {
        // 処理時刻の保持
        if ( bSet ) {
        	// Starts the 5000 ms window in which confirmOfflineIndependentStation refuses work
        	// with 5011. false here, or a 0x25 reply in analyze37Header, ends it early.
        	m_lExecuteClearTime = System.currentTimeMillis();
        } else {
        	m_lExecuteClearTime = 0;
        }
    }

    /**
     * <p>フォーム対応フラグの設定
     * <p>現在選択中の伝票状態クラスのフォーム対応フラグを設定する。
     *
     * @param iFormControl フォーム対応フラグ
     */
    public void setFormControlMode( int iFormControl ) {
        // Applies only to the current slip object; the other slip-family objects keep their own
        // mode.
        if ( m_CurrentSlipState != null ) {
            m_CurrentSlipState.setFormControlMode( iFormControl );
        }
    }

    /**
     * ファームウェア処理中の状態であることを設定する。 m_bFirmwareProcessを操作する。
     * 
     */
    public void startFirmwareProcess() {
        // While set, confirmOfflineIndependentStation throws 5014, after the firmware-update
        // check.
        m_bFirmwareProcess = true;
    }
    
    /**
     * ファームウェア処理完了の状態であることを設定する。 m_bFirmwareProcessを操作する。
     * 
     */
    public void endFirmwareProcess() {
        m_bFirmwareProcess = false;
    }

    /**
     * ファームウェア更新中を設定する。
     * 
     */
    public void startFirmwareUpdate() {
        // While set, confirmOfflineIndependentStation throws 5013, which outranks the
        // firmware-process and initializing codes.
        m_bFirmwareUpdate = true;
    }

    /**
     * ファームウェア更新完了を設定する。
     * 
     */
    public void endFirmwareUpdate() {
        m_bFirmwareUpdate = false;
    }

    /**
     * 状態通知データの必要性を問い合わせる。
     * 
     * @param iState      問い合わせる通知タイプ
     * 
     * @return データを生成する必要があるかどうかを返す
     */
    protected boolean isNeedNotifyState( int iState ) {
        
        // A type is needed when at least one registered listener's bitmask contains every bit of
        // iState; notifyEvent, by contrast, delivers on any shared bit. Example: bitmasks {1, 6}
        // need 2 and 6 but not 3.
        if ( m_hListenerNotifyType == null
                    || m_hListenerNotifyType.isEmpty() == true ) {
            // リスナー未登録なら不要
            return false;
        }
        
        // 登録されているリスナーに通知する必要のある状態かどうかを確認する
        synchronized ( m_hListenerNotifyType ) {
            boolean bReturn = false;
            Enumeration objEnum = m_hListenerNotifyType.elements();
            int iValue = 0;
            while ( objEnum.hasMoreElements() ) {
                try {
                    iValue = ( (Integer)objEnum.nextElement() ).intValue();
                } catch ( Exception ex ) {
                    return false;
                }
                // 通知タイプに含まれているか
                if ( (( iState & iValue ) == iState ) ) {
                    // 通知が必要なリスナーを見つけた
                    bReturn = true;
                    break;
                }
            }
            return bReturn;
        }
    }

    /**
     * <p>ブザー通知状態の設定
     * <p>ブザーを解除したとき、最後に受信した電源の状態が2003,2004なら通知する。
     * 
     * @param bSet ブザーの状態
     */
    public void setBuzzer( boolean bSet ) {
        
        // Only a change of the flag matters. Turning the buzzer off replays a last received
        // PTR_STATE_POWER_OFFLINE or PTR_STATE_POWER_OFF_OFFLINE to all listeners, the values
        // analyzePowerState held back while it was on. m_iLastPowerState is then cleared, so the
        // replay happens once.
        if ( m_bBuzzer != bSet ) {
            if ( bSet == false ) {
                if ( ( m_iLastPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE ) ||
                     ( m_iLastPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) )
                {
                    notifyPowerState( m_iLastPowerState, null );
                }
                m_iLastPowerState = 0;
            }
        }
            
        m_bBuzzer = bSet;
        
    }

    /**
     * StateCallbackインターフェースの実装メソッド
     *
     * @param objListener   イベントリスナークラス
     * @param iNotifyType   イベントリスナークラス通知タイプ
     * @param iPriority     リスナーの優先度(4なら空いている優先度に登録)
     */
    public synchronized void addStateListener( StateListener objListener,
                                               int iNotifyType,
                                               int iPriority ) 
                throws IllegalParameterException {
        // Slot 4 means the first free slot from 4 upward, and any other value is used as given.
        // Hashtable.put then replaces whatever listener held that slot in the priority map.
        // Example: with slots 4 and 5 taken, priority 4 registers at 6.
        if ( objListener == null ) {
            throw new IllegalParameterException( 1004, "objListener" );
        }
        if ( m_vStateListener == null ) {
            m_vStateListener = new Vector();
            m_hListenerNotifyType = new Hashtable();
            m_hListenerPriority = new Hashtable();
        }
        // リスナーリストのロック
        synchronized ( m_vStateListener ){
            // 既に登録済みなら登録しない
            if ( m_vStateListener.contains(objListener) == false ) {
                // 優先順位指定での登録
                int iEntryLevel = iPriority;
                
                // 登録用の優先度の位置を設定する。
                if ( iPriority == 4 ) {
                    // 空いている優先度まで進める
                    while ( m_hListenerPriority.get(
                            new Integer(iEntryLevel) ) != null ) {
                        iEntryLevel = iEntryLevel + 1;
                    }
                }
                
                Integer intObj = new Integer(iNotifyType);
                Integer intPriority = new Integer(iEntryLevel);

                // 登録
                m_vStateListener.add(objListener);
                // リスナー通知タイプの登録
                m_hListenerNotifyType.put( objListener, intObj);
                // リスナー通知優先度の登録
                m_hListenerPriority.put(intPriority,
                                        objListener );
            }
        }
    }

    /**
     * 状態通知リスナー取得メソッド
     * 指定された優先度に登録されたリスナーが、指定された通知タイプを含んでいればそのリスナーを返す。
     * 該当しなければnullを返す。
     */
    protected StateListener getTargetListener( int iPriority, int iNotifyType ) {
        // リスナーリストはロック済みの前提
        StateListener listener =
            (StateListener)m_hListenerPriority.get(
                new Integer( iPriority ) );
        
        // An empty slot, or a listener whose bitmask lacks any bit of iNotifyType, gives null,
        // which updateState treats as a reason to try the next slot.
        if (null != listener ) {
            int iListenerNotifyType =
                ((Integer)m_hListenerNotifyType.get(listener)).intValue();
            // 通知タイプが通知する状態を含んでいるかを調べる
            if ((iListenerNotifyType & iNotifyType)
                    == iNotifyType)
            {
                return listener;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
	
    /**
     * USBシリアル共用モードの設定
     * 
     * @param bSet
     *            trueならUSBシリアル共用
     */
    public void setUsbSerialMode(boolean bSet) {
        // Read by analyzePowerState, confirmOfflineIndependentStation and
        // notifyPowerState_USBSerial, each of which treats CapPowerReporting 2 as 1 under its own
        // conditions.
        m_bUSBSerialCompatible = bSet;
    }

    /**
     * リスナーに応じた電源状態の変換
     * 変換した値をプリンタ状態プロパティ構造体に保持して返す。
     * 
     * @param iPowerState
     *            電源状態
     * @param objListener
     *            プリンタ状態通知リスナー
     * @return 変換後の電源状態
     */
    protected int notifyPowerState_USBSerial(int iPowerState, StateListener objListener) {
        // Converts one power value for one listener and stores the result in the property
        // structure. For a listener that is a BasePrinterState or BaseMICRState, USB/serial mode
        // turns reporting 2 into 1. If reporting is 0 or no listener wants bit 1, the switch is
        // skipped and 0 is both stored and returned.
        int iState = 0; // 配信値
        int iCapPowerReporting = m_PrinterStateCapStruct.getCapPowerReporting();
        // USBシリアル共用の対象リスナーの場合はCapPowerReportingを1として扱う
        if (objListener != null
                && ((objListener instanceof BasePrinterState) || (objListener instanceof BaseMICRState))
                && m_bUSBSerialCompatible == true && iCapPowerReporting == 2) {
            iCapPowerReporting = 1;
        }
        // power reporting : yes
        if (iCapPowerReporting != 0) {
            if (isNeedNotifyState(1) == true) {
                // Example: reporting 1 turns PTR_STATE_POWER_OFF and PTR_STATE_POWER_OFFLINE into
                // PTR_STATE_POWER_OFF_OFFLINE, and reporting 2 turns PTR_STATE_POWER_OFF_OFFLINE
                // into PTR_STATE_POWER_OFFLINE. 0 and PTR_STATE_POWER_ONLINE become
                // PTR_STATE_POWER_ONLINE, and any other value gives 0.
                switch (iPowerState) {
                case 0:
                    iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
                    break;
                case PrinterStateConst.PTR_STATE_POWER_ONLINE:
                    iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
                    break;
                case PrinterStateConst.PTR_STATE_POWER_OFF:
                    if (iCapPowerReporting == 1) {
                        iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
                    } else {
                        iState = PrinterStateConst.PTR_STATE_POWER_OFF;
                    }
                    break;
                case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
                    if (iCapPowerReporting == 1) {
                        iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
                    } else {
                        iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
                    }
                    break;
                case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
                    if (iCapPowerReporting == 2) {
                        iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
                    } else {
                        iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
                    }
                    break;
                default:
                    break;
                }
            }
        }
        // 保持
        try {
            // A rejected store is ignored, so the converted value is returned either way.
            m_PrinterStatePropStruct.setPowerState(iState);
        } catch (IllegalParameterException e) {
        }
        return iState;
    }
}
