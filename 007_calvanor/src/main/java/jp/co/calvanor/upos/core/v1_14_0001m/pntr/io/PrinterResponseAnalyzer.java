/*
 * Parses the printer's response byte stream into status values, power changes, framed replies and
 * scan data, and routes each result to a state analyzer, an output class and registered listeners.
 * It registers itself as data, port-error and power listener on a port control, and
 * commDataOccurred walks each received byte through a state machine selected by the bit flag in
 * m_iDataType. The frame position, partial-frame buffer and in-frame flag persist between events,
 * so one frame may arrive split over several calls. Power changes come from port power events or
 * ';' frames and are serialized on m_objPowerState, so each distinct state is reported once with a
 * reset counter. Listeners get an event only when their registered flag covers its type bits.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import java.util.Hashtable;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.pos.comm.v4_0001.CommPortEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommPortListener;
import jp.co.calvanor.pos.comm.CommPowerListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateConst;

/**
 * <p>Title: PrinterResponseAnalyzer </p>
 */
public class PrinterResponseAnalyzer implements CommDataListener, CommPortListener, CommPowerListener, BasePrinterResponseAnalyzer {


    ///////////////////////////////////////////////////////////////////////////
    //  メンバ変数
    ///////////////////////////////////////////////////////////////////////////
    /** 応答メッセージコンポーネントを登録するオブジェクト(ベクター) */
    protected Vector m_vResponseListener = new Vector(0);
    /** 各応答メッセージコンポーネントの登録フラグ変数を登録するオブジェクト */
    protected Hashtable m_hResponseListenerFlag = new Hashtable(0);

    /** ヘッダーテーブル */
                                   //       ;   7   =   _    [    {
    protected byte[] m_abyResponseHeader = {0x3B,0x37,0x3D,0x5F,0x5B,0x7B};

    /**
     * Parallel to m_abyResponseHeader by index: getDataType maps the header byte at index i to the
     * value at index i, so '7' becomes 1 << 8 and '_' becomes 1 << 9.
     */
    protected int[] m_aiResponseConstant = {1 << 3,1 << 8,1 << 7,1 << 9, 1 << 12, 1 << 14};
    protected BaseOutputResponse m_OutputClass = null;
    protected BaseStateAnalyzer m_StateAnalyze = null;
    protected BasePortControl m_PortControl = null;

    protected boolean m_bDataFlag = false;
    protected boolean m_bReAnalyze = false;
    /**
     * Current parser state as a single bit; 1 << 16 is the idle state in which each byte is tested
     * as the start of a new frame.
     */
    protected int m_iDataType = 1 << 16;

    /**
     * Reset counter reported with power events; it goes up only when getResetCounter(true) is
     * called.
     */
    protected int m_iPowerCounter = 0;
    /**
     * Last power state passed to the state analyzer, or -1 before any; used to suppress repeats.
     */
    protected volatile int m_iPowerState = -1;
    /**
     * Latest requested power state, recorded even while no state analyzer is set, so
     * setStateAnalyze can replay it.
     */
    protected volatile int m_iTempPowerState = -1;

    protected int m_iASB = 0x00000000;              /*DeviceStatus*/
    protected int m_iExtASB = 0x00000000;           /*Extended DeviceStatus*/
    protected int m_iInkASB = 0x00000000;           /*Information DeviceStatus*/
    /**
     * Position inside the frame being built; it is shared by the ASB, ExtASB, InkASB and scan
     * parsers, so only one of them may be mid-frame at a time.
     */
    protected int m_iDataCount = 0x00;
    /**
     * Bytes of the header-delimited or scan frame collected so far; it is replaced with a new
     * array on every append.
     */
    protected byte[] m_abyTempData = new byte[0];
    /**
     * Payload buffer of a scan frame, sized once the length bytes have arrived.
     */
    protected byte[] m_abyScanData = new byte[0];
    protected int m_iDataLength = 0;
    /**
     * Wall-clock deadline in milliseconds for the rest of a scan or '_' frame; a frame still
     * incomplete past it is discarded on the next data event.
     */
    protected long m_lScanDataIntervalTime = 0;
    /**
     * Set by a port error event; consumed as the input-error value of the next '_'-style or scan
     * event.
     */
    protected volatile boolean m_bPortErrorFlag = false;
    /**
     * True while a scan or '_' frame is incomplete and its deadline is pending; isTimeout reports
     * on it.
     */
    protected volatile boolean m_bInputWait = false;
    /**
     * Port type read from the port control; analyzePower and analyzePowerState treat types 2, 3, 5
     * and 6 differently.
     */
    protected int m_iPortType = -1;

    /**
     * Lock that serializes every power-state change, whether it comes from a port power event or a
     * ';' frame.
     */
    protected Object m_objPowerState = new Object();



    ///////////////////////////////////////////////////////////////////////////
    //  メソッド
    ///////////////////////////////////////////////////////////////////////////
    //リスナーの追加
    public void addPrinterResponseListener(PrinterResponseListener listener, boolean bPriority) {

        // A flag of -1 has every bit set, so (flag & type) == type holds for any event type and
        // the listener receives all events.
        this.addPrinterResponseListener(listener, -1, bPriority);
    }


    /**
     * A listener already present is ignored, and the flag from its first registration stays;
     * priority listeners go to index 0 and so are notified before earlier ones.
     */
    public void addPrinterResponseListener(PrinterResponseListener listener, int iResponseType, boolean bPriority) {

        //排他制御
        synchronized (m_vResponseListener) {
            //リスナーがあるかどうか
            if (m_vResponseListener.contains(listener) == false) {
                //フラグ
                Integer intObj = new Integer(iResponseType);

                //優先リスナーの場合
                if (bPriority) {
                    //先頭に登録
                    m_vResponseListener.insertElementAt(listener, 0);
                } else {
                    //最後に登録
                    m_vResponseListener.addElement(listener);
                }
                //フラグの登録
                m_hResponseListenerFlag.put(listener, intObj);
            }
        }
    }

    //リスナーの削除

    public void removePrinterResponseListener(PrinterResponseListener listener) {

        //排他制御
        synchronized (m_vResponseListener) {
            //リスナーがあるかどうか
            if (m_vResponseListener.contains(listener)) {
                //リスナーを削除
                m_vResponseListener.removeElement(listener);
                //ベクターのサイズ
                m_vResponseListener.trimToSize();
                //フラグの削除
                m_hResponseListenerFlag.remove(listener);
            }
        }
    }

    //StateAnalyzer の設定

    public void setStateAnalyze(BaseStateAnalyzer stateAnalyze) {

        // A power state that arrived before any analyzer existed is handed to the first analyzer
        // set; m_iPowerState is not touched here.
        if (m_StateAnalyze == null &&
            m_iTempPowerState != -1) {
            stateAnalyze.analyzePowerState(m_iTempPowerState);
        }
        m_StateAnalyze = stateAnalyze;
    }

    /**
     * 出力クラスを設定します。
     * @param outputResponse 出力実体を持つクラス
     */
    public void setOutputResponse(BaseOutputResponse outputResponse) {

        m_OutputClass = outputResponse;
    }


    //リスナーの設定

    public void setBasePortControl(BasePortControl portControl) {

        // A non-null control gets this object as data, port and power listener and supplies the
        // port type; passing null detaches from the control set earlier, so a control must have
        // been set first.
        if (portControl != null) {
            //リスナーを追加
            portControl.addCommDataListener(this);
            portControl.addCommPortListener(this);
            portControl.addCommPowerListener(this);

            //ポートの種類
            m_iPortType = portControl.getPortInitStruct().getPortType();
        } else {
            m_PortControl.removeCommDataListener(this);
            m_PortControl.removeCommPortListener(this);
            m_PortControl.removeCommPowerListener(this);
        }
        m_PortControl = portControl;

    }


    //////////////////////////////////////////////////////////////////////////////////////////
    //  ID生成アルゴリズム
    //////////////////////////////////////////////////////////////////////////////////////////
    protected int convertProcessID(byte[] abyData) {
        int iID = 0;

        // Reads bytes 2 to 5 as a base-93 number whose digits are each byte minus 32, so the frame
        // must hold at least six bytes; four '!' bytes (digit 1 each) give 804357 + 8649 + 93 + 1
        // = 813100.
        for (int i = 2; i < 6; i++) {
            iID = 93 * iID + (abyData[i] - 32);
        }

        return iID;
    }

    //レスポンスメッセージ受信
    public void commDataOccurred(CommDataEvent e) {
        //上りインターバル
        if (m_iDataType == (1 << 11) ||
            m_iDataType == (1 << 9)) {

            //ポートエラーを普通に戻す
            m_bInputWait = false;

            // A scan or '_' frame whose 1.5-second deadline has passed is abandoned before the new
            // bytes are parsed, so those bytes start in the idle state.
            if (m_lScanDataIntervalTime < System.currentTimeMillis()) {
                m_iDataType = (1 << 16);
                m_lScanDataIntervalTime = 0;
                this.clearTempData();
                m_iDataCount = 0;
                m_bDataFlag = false;
            }
        }

        byte[] abyData = e.getData();

        /*コントロールルーチン*/
        for (int iCount = 0; iCount < abyData.length; iCount++) {
            // Only the ASB case acts on m_bReAnalyze: a byte that breaks an ASB frame is fed again
            // in the idle state, while a byte that breaks an ExtASB or InkASB frame is dropped.
            m_bReAnalyze = false;
            switch (m_iDataType) {
            case (1 << 0):
                if (this.analyzeASB(abyData[iCount]) == false) {
                    m_iDataType = (1 << 16);        /*DEFINE*/
                    if (m_bReAnalyze) {
                        iCount--;
                    }
                }
                break;
            case (1 << 1):
                if (this.analyzeExtASB(abyData[iCount]) == false) {
                    m_iDataType = (1 << 16);        /*DEFINE*/
                }
                break;
            case 1 << 2:
                if (this.analyzeInkASB(abyData[iCount]) == false) {
                    m_iDataType = (1 << 16);
                }
                break;
            case (1 << 11):                 /*SCAN*/
                /*解析1－１　スキャンデータ*/
                if (this.analyze53Header(abyData[iCount]) == false) {
                    m_iDataType = (1 << 16);        /*DEFINE*/
                }
                break;
            // Detectors run in a fixed order, so a byte is claimed by the first that accepts it:
            // ASB, ExtASB ('9'), InkASB ('5'), a header from the table, 'S' for scan data, then a
            // single-byte GSR.
            case (1 << 16):                 /*DEFINE*/
                /*解析1－１*/
                m_iDataCount = 0;
                //ヘッダーチェック
                if (this.analyzeASB(abyData[iCount])) {
                    m_iDataType = 1 << 0;
                } else if (this.analyzeExtASB(abyData[iCount])) {
                    m_iDataType = 1 << 1;
                } else if(this.analyzeInkASB(abyData[iCount])) {
                    m_iDataType = 1 << 2;
                } else if (this.analyzeDefineHeader(abyData[iCount])) {
                    m_iDataType = this.getDataType(abyData[iCount]);
                } else if (this.analyze53Header(abyData[iCount])) {
                    m_iDataType = (1 << 11);        /*SCAN*/
                } else if (analyzeGSR(abyData[iCount])) {
                    //コントロールリターン
                    m_iDataType = (1 << 16);
                } else {
                    // A byte no detector accepts is passed to listeners as a single-byte event of
                    // type 1 << 16.
                    PrinterResponseEvent event = new PrinterResponseEvent(m_iDataType, abyData[iCount]);

                    this.notifyResponseEvent(event);
                }
                break;
            default:
                /*解析2*/
                if (this.analyzeDefineHeader(abyData[iCount]) == false) {
                    m_iDataType = (1 << 16);        /*DEFINE*/
                }
                break;
            }
        }

        //上りインターバル
        if (m_iDataType == (1 << 11) ||
            m_iDataType == (1 << 9)) {
            // The deadline is renewed after every event that leaves a scan or '_' frame
            // incomplete, so it runs from the last received chunk.
            m_lScanDataIntervalTime = System.currentTimeMillis() + 1500;
            m_bInputWait = true;
        }
    }

    //Portエラーメッセージ受信
    public void commPortOccurred(CommPortEvent e) {
        // Only flags the error; it is reported with the next '_'-style or scan event, or cleared
        // by isTimeout or clearInputError.
        m_bPortErrorFlag = true;
    }

    //パワー状態の変化
    public void commPowerOccurred(jp.co.calvanor.pos.comm.CommPowerEvent e) {
        //排他
        //ここでも状態が変化する可能性があるので
        synchronized (m_objPowerState) {

            // Port power codes 0 and 2 map to online, 1 and 3 to offline, and 4 to off; any other
            // code passes 0 on to analyzePowerState.
            int iPower = 0;

            switch (e.getPower()) {
            case 0:
            case 2:
                iPower = PrinterStateConst.PTR_STATE_POWER_ONLINE;
                break;
            case 1:
            case 3:
                iPower = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
                break;
            case 4:
                iPower = PrinterStateConst.PTR_STATE_POWER_OFF;
                break;
            default:
                break;
            }
            this.analyzePowerState(iPower);
        }
    }

    /**
     * Returns true once per expired wait, then clears the wait and the port error; the partial
     * frame itself is dropped only when the next data event arrives.
     */
    public boolean isTimeout() {

        boolean bRet = false;

        if ((m_iDataType == (1 << 11) ||
             m_iDataType == (1 << 9)) &&
            m_bInputWait &&
            m_lScanDataIntervalTime < System.currentTimeMillis()) {

            bRet = true;
            m_bInputWait = false;
            m_bPortErrorFlag = false;
        }

        return bRet;
    }

    /**
     * Drops a pending port error so it is not attached to the next event.
     */
    public void clearInputError() {

        m_bPortErrorFlag = false;
    }


    ///////////////////////////////////////////////////////////////////////////
    //  以下、解析用
    ///////////////////////////////////////////////////////////////////////////
    /**
     * ASB解析
     * @param byData byte 解析対象データ
     * @return boolean Trueならば解析中  Falseなら終了
     */
    protected boolean analyzeASB(byte byData) {

        boolean bRet = false;

        // A 4-byte status frame: each accepted byte is shifted into m_iASB, so 0x14, 0x20, 0x01,
        // 0x40 gives 0x14200140.
        switch (m_iDataCount) {
        case 0:
            m_iASB = 0x00000000;
            // The first byte must be 0x10 plus any of the bits 0x6c, and later bytes may use only
            // bits 0x6f; bit 0x80 is therefore always clear, so the OR below never sign-extends.
            bRet = ((byData & ~0x6c) == 0x10);
            break;
        case 1:
        case 2:
        case 3:
            bRet = ((byData & ~0x6f) == 0x00);
            break;
        }
        if (bRet) {
            m_iASB <<= 8;
            m_iASB |= byData;
            m_iDataCount++;
        } else {
            m_bReAnalyze = true;
            m_iDataCount = 0x00;
        }
        // On the fourth byte the value goes to the state analyzer, the output class and listeners,
        // and false is returned with m_bReAnalyze still false, so the caller does not re-feed that
        // byte.
        if (m_iDataCount == 4) {
            //DataSet！
            int iASB = m_iASB;

            //コントロールクラスへ
            if (m_StateAnalyze != null) {
                m_StateAnalyze.analyzeASB(iASB);
            }

            if (m_OutputClass != null) {
                m_OutputClass.notifyStateResponse(-1);
            }
                //ユーザーリスナーへ
            PrinterResponseEvent event = new PrinterResponseEvent(m_iDataType, iASB);

            this.notifyResponseEvent(event);
            m_iASB = 0x00000000;
            //初期化
            m_iDataCount = 0x00;
            this.clearTempData();
            bRet = false;
        }
        return bRet;
    }

    /**
     * ExtASB解析
     * @param byData byte
     * @return boolean
     */
    protected boolean analyzeExtASB(byte byData) {

        // A 4-byte frame: '9', a value byte with bit 0x40 set, '@', then a 0x00 terminator; true
        // means more bytes are expected.
        if (m_iDataCount == 0 && byData == 0x39) {
            m_iExtASB = 0x00000000;
            m_iDataCount++;
            return true;
        } else if (m_iDataCount == 1 && (byData & 0x40) == 0x40) {
            m_iExtASB = byData;
            m_iDataCount++;
            return true;
        } else if (m_iDataCount == 2 && byData == 0x40) {               //0x40='@'
            m_iDataCount++;
            return true;
        } else if (m_iDataCount == 3 && byData == 0x00) {
            int iExtASB = m_iExtASB;

            // Moves the value byte to the top byte, which also drops any sign-extended bits: a
            // value byte of 0x41 yields 0x41000000.
            iExtASB <<= 24;

            if (m_StateAnalyze != null) {
                m_StateAnalyze.analyzeExtASB(iExtASB);
            }

            if (m_OutputClass != null) {
                m_OutputClass.notifyStateResponse(-1);
            }
            //ユーザーリスナーへ
            PrinterResponseEvent event = new PrinterResponseEvent(m_iDataType, iExtASB);

            this.notifyResponseEvent(event);
            m_iExtASB = 0x00000000;
            //初期化
            m_iDataCount = 0x00;
            this.clearTempData();
            return false;
           } else {
               m_bReAnalyze = true;
               m_iDataCount = 0x00;
        }

        return false;
    }

    /**
     * InkASB解析
     * @param byData byte
     * @return boolean
     */
    protected boolean analyzeInkASB(byte byData) {
        // A 4-byte frame: '5', two value bytes each with bit 0x40 set, then 0x00; unlike the other
        // status frames, completion does not notify the output class.
        if (m_iDataCount == 0 && byData == 0x35) {
            m_iInkASB = 0x00000000;
            m_iDataCount++;
            return true;
        } else if (m_iDataCount == 1 && (byData & 0x40) == 0x40) {
            m_iInkASB = byData;
            m_iDataCount++;
            return true;
        } else if (m_iDataCount == 2 && (byData & 0x40) == 0x40) {
            // The two value bytes are combined high byte first, so 0x41 then 0x42 gives 0x4142.
            m_iInkASB <<= 8;
            m_iInkASB |= byData;
            m_iDataCount++;
            return true;
        } else if (m_iDataCount == 3 && byData == 0x00) {
            int iInkASB = m_iInkASB;

            if (m_StateAnalyze != null) {
                m_StateAnalyze.analyzeInkASB(iInkASB);
            }

            //ユーザーリスナーへ
            PrinterResponseEvent event = new PrinterResponseEvent(m_iDataType, iInkASB);

            this.notifyResponseEvent(event);
            m_iInkASB = 0x00000000;
            //初期化
            m_iDataCount = 0x00;
            this.clearTempData();
            } else {
               m_bReAnalyze = true;
               m_iDataCount = 0x00;
        }

        return false;
    }


    /**
     * フィルタリング解析
     * @param byData byte 解析対象データ
     * @return boolean Trueならば解析中  Falseなら終了
     */
    protected boolean analyzeDefineHeader(byte byData) {
        // With no frame open, only a byte from the header table starts one; bytes are then
        // collected until a 0x00, which closes the frame and is kept in it.
        if (m_bDataFlag == false) {
            if (this.confirmHeaderType(byData) == false) {
                return false;
            }
            this.clearTempData();
            this.addTempData(byData);
            m_bDataFlag = true;
            return true;
        } else if (m_bDataFlag == true && byData == 0x00) {
            this.addTempData(byData);

            byte[] abyData = this.getTempData();
            PrinterResponseEvent event = null;
            int iHeader = abyData[0];

            // The first byte selects the handler: ';' for power, '7' for status replies, '_' for
            // parameter replies; other headers go to listeners as raw frames typed by the current
            // state, for example 1 << 7 for '='.
            switch (iHeader) {
            case 0x3b:                                      //0x3b= ';'
                //PowerCheck
                this.analyzePower(abyData);

                 break;
            case 0x37:                                      //0x37= '7'
                this.analyze37Header(abyData);
                 break;
            case 0x5f:                                      //0x5f= '_'
                     this.analyze5FHeader(abyData);
                break;
            default:
                event = new PrinterResponseEvent(m_iDataType, abyData);

                this.notifyResponseEvent(event);
                break;
            }

            //初期化
            m_bDataFlag = false;
            this.clearTempData();
            return false;
        } else if (m_bDataFlag == true) {
            // For '7' and '_' frames a byte of 0x80 or above aborts the frame if it comes second,
            // or third when the two-byte prefix decodes to 1 << 9 or 1 << 6; the aborting byte is
            // dropped.
            if (m_iDataType == (1 << 8) ||
                m_iDataType == (1 << 9)) {

                int iLength = this.getTempDataSize();

                if (byData < 0 && iLength == 1) {
                //リジェクトします
                    m_bDataFlag = false;
                    this.clearTempData();
                    return false;
                }
                else if (byData < 0 && iLength == 2) {
                    // A '_' prefix always decodes to 1 << 9, so a '_' frame with such a third byte
                    // is always rejected.
                    int iType = this.decodeData(this.getTempData());

                    if (iType == (1 << 9) || iType == (1 << 6)) {
                //リジェクトします
                        m_bDataFlag = false;
                        this.clearTempData();
                        return false;
                    }
                }
            }
            this.addTempData(byData);
            return true;
        }
        return false;
    }

    //電源情報の解析

    protected void analyzePower(byte[] abyData) {

        //排他制御
        //Poweron と　状態変化が同時の場合のことを考える
        synchronized (m_objPowerState) {

            int iPowerState = -1;

            // Only the 3-byte form (';', state byte, 0x00) is handled; any other length is
            // ignored.
            if (abyData.length != 3) {
                return;
            }

            // For port types 2, 3 and 5, power comes only through commPowerOccurred, so ';' frames
            // are ignored here.
            if (m_iPortType == 2
                 || m_iPortType == 3
                 || m_iPortType == 5) {
                return;
            }
            if (abyData[1] == 0x30) {
                //パワーオフ
                iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF;
            } else if(abyData[1] == 0x31) {
                // '1' sets power state 1, except on port type 6, where it is ignored; '0' still
                // sets off there.
                if (m_iPortType == 6) {
                    return;
                }
                //パワーオン
                iPowerState = 1;
            } else {
                return;
            }

            this.analyzePowerState(iPowerState);
        }
    }

    /**
     * Every change passes through here under m_objPowerState, so a port power event and a ';'
     * frame cannot interleave.
     */
    protected void analyzePowerState(int iPowerState) {


        //排他制御
        //状態の変化は単一に
        synchronized (m_objPowerState) {
            m_iTempPowerState = iPowerState;

            // A repeat of the last reported state is dropped, but m_iTempPowerState above is still
            // updated.
            if (m_iPowerState == iPowerState) {
                return;
            }

            // With no analyzer set nothing is reported and m_iPowerState stays unchanged, so
            // setStateAnalyze can later replay the recorded state.
            if (m_StateAnalyze != null) {

                switch (m_iPortType) {
                case 2:
                case 3:
                case 5:
                case 6:
                    // On port types 2, 3, 5 and 6, leaving off for any other state first reports
                    // state 1, then the new state.
                    if (m_iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF  &&
                        iPowerState   != PrinterStateConst.PTR_STATE_POWER_OFF) {
                        m_StateAnalyze.analyzePowerState(1);
                        this.notifyPowerState(1);
                    }
                    break;
                }
                m_StateAnalyze.analyzePowerState(iPowerState);
                // Recorded only after the analyzer has seen the state, which is what the duplicate
                // check above compares against.
                m_iPowerState = iPowerState;
                this.notifyPowerState(iPowerState);
            }
        }
    }

    /**
     * Power events always carry response type 8, the given state and the reset counter.
     */
    protected void notifyPowerState(int iPowerState) {
        int iPowerConst = 8;
        int iResetCounter = 0;

        //PowerOn処理
        if (iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF && iPowerState != 1) {
            // Off and state 1 also notify the output class and raise the counter before it is
            // read; with the counter at 3, off reports 4 and a later online also reports 4.
            iResetCounter = this.getResetCounter(false);
        } else {
            if (m_OutputClass != null) {
                m_OutputClass.notifyStateResponse(iPowerState);
            }
            iResetCounter = this.getResetCounter(true);
        }
        //アプリのリスナーへ
        PrinterResponseEvent event = new PrinterResponseEvent(iPowerConst, iPowerState, iResetCounter);

        this.notifyResponseEvent(event);
    }


    /**
     * ステータス応答の解析
     * @param abyData    byte[]
     */
    protected void analyze37Header(byte[] abyData) {
        // The second byte selects the handling: '"' carries a process ID for the output class, 'T'
        // goes to listeners as type 256, and anything else goes to the state analyzer and then on
        // as a parameter reply.
        if (abyData[1] == 0x22) {  //0x22= '"'
            int iProcessID = convertProcessID(abyData);

            if (m_OutputClass != null) {
                m_OutputClass.notifyID(iProcessID);
            }
        } else if (abyData[1] == 0x54) {  //0x54= 'T' Transaction Status
            // 256 equals 1 << 8, the type that getDataType gives to '7'.
            PrinterResponseEvent event = new PrinterResponseEvent(256, abyData);

            this.notifyResponseEvent(event);
        } else {
            // If the state analyzer throws, the frame is dropped without notifying the output
            // class or listeners.
            if (m_StateAnalyze != null) {
                try {
                    m_StateAnalyze.analyze37Header(abyData);
                } catch (Exception e) {
                    return;
                }
            }

            if (abyData[1] == 0x4e) {  //0x4e= 'N'
                if (m_OutputClass != null) {
                    m_OutputClass.notifyStateResponse(-1);
                }
            }
            // The frame is passed on unchanged, so its listener event type comes from decodeData
            // rather than from m_iDataType.
            this.analyze5FHeader(abyData);
        }
    }


    /**
     * パラメータ応答の解析
     * @param abyData    byte[]
     */
    protected void analyze5FHeader(byte[] abyData) {
        //StateResponse
        int iType = this.decodeData(abyData);
        // A pending port error is attached to this event as 1 and cleared, so it is reported once.
        int iInputError = 0;

        if (m_bPortErrorFlag) {
            iInputError = 1;
            m_bPortErrorFlag = false;
        }

        PrinterResponseEvent event = new PrinterResponseEvent(iType, abyData, iInputError);

        this.notifyResponseEvent(event);
    }



    /**
     * スキャンレスポンスの解析
     * @param byData byte
     * @return boolean
     */
    protected boolean analyze53Header(byte byData) {
        // 'S' opens a scan frame; the first five bytes are buffered as a header whose fourth and
        // fifth bytes give the payload length, low byte first.
        if (m_bDataFlag == false && byData == 0x53) {
            /*初回処理*/
            this.addTempData(byData);
            m_bDataFlag = true;
            m_iDataCount = 1;
            m_abyScanData = new byte[0];
            return true;
        } else if (m_bDataFlag == true) {
            m_iDataCount++;

            // m_iDataCount counts bytes from 1 including the 'S', so payload byte n (from 0)
            // arrives at count n + 6.
            if (m_iDataCount < 6) {
                this.addTempData(byData);

            } else {
                m_abyScanData[m_iDataCount - 6 ] = byData;
            }
            // Once five header bytes are in, the payload buffer is sized; before that, count - 5
            // is negative and cannot match the non-negative length.
            if (m_iDataCount == 5 ) {
                // 4、5バイト目がデータ長（リトルエンディアン）
                m_iDataLength = (this.getTempData()[3] & 0x000000FF);
                m_iDataLength |= (this.getTempData()[4] & 0x000000FF) << 8;
                m_abyScanData = new byte[m_iDataLength];
            }

            // With length bytes 0x03, 0x00 the payload fills at counts 6, 7, 8 and the event at
            // count 8 holds eight bytes; a length of 0 completes the frame at once with the five
            // header bytes.
            if ( m_iDataCount - 5 == m_iDataLength ) {

                this.addTempData(m_abyScanData);

                // 応答メッセージコンポーネントを通知する（スキャナスキャン結果）
                int iInputError = 0;

                if (m_bPortErrorFlag) {
                    iInputError = 1;
                    m_bPortErrorFlag = false;
                }

                // The event type is fixed at 1 << 11, whatever the header bytes say.
                PrinterResponseEvent event = new PrinterResponseEvent(1 << 11, this.getTempData(), iInputError);

                this.notifyResponseEvent(event);
                //初期化
                m_bDataFlag = false;
                m_iDataCount = 0x00;
                this.clearTempData();
                m_abyScanData = new byte[0];
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * GSR 応答
     * @param byData byte
     * @return boolean
     */
    protected boolean analyzeGSR(byte byData) {

        // Accepts any byte with bits 0x80 and 0x10 clear, reporting it as type 32 and sending ID 0
        // to the output class; it runs after the other idle detectors, so it sees only bytes they
        // rejected.
        if ((byData & 0x90) == 0x00) {
            if (m_OutputClass != null) {
                m_OutputClass.notifyID(0);
            }

            PrinterResponseEvent event = new PrinterResponseEvent(32, byData);

            this.notifyResponseEvent(event);
            return true;
        }
        return false;
    }


    /**
     * ヘッダーのエンコードを行い PrinterResponseEvent のデータ種類として
     * 変換する
     * @param abyData byte[]
     * @return int
     */
    protected int decodeData(byte[] abyData) {
        // Frames shorter than two bytes and '_' frames map to 1 << 9; otherwise the second byte
        // selects the type, with 1 << 6 for unlisted values.
        int iType = 1 << 9;

        if (abyData.length < 2) {
            return iType;
        }

        // For '_' frames the second byte is not examined.
        if (abyData[0] == 0x5f) {  //0x5F= '_' はいらない
            return iType;
        } else {
            int iState = abyData[1];

            switch (iState) {
            case 0x22: //'"'
            case 0x23: //'#'
            case 0x24: //'$'
            case 0x25: //'%'
                iType = (1 << 6);
                break;
            case 0x3f:                      /* '?' (0x3F) */
            case 0x2a:                      /* '*' (0x2A) */
                iType = (1 << 13);
                break;

            case 0x75:
            case 0x76:
            case 0x3a:
            case 0x3b:
            case 0x3c:
            case 0x3d:
            case 0x3e:
            case 0x40:
            case 0x41:
                iType = (1 << 10);
                break;

            case 0x74: /*スキャンデータヘッダー*/
                iType = (1 << 11);   /*SCAN*/
                break;
            default:
                iType = (1 << 6);
                break;
            }
        }
        return iType;
    }

    /**
     * True only for the six bytes of m_abyResponseHeader.
     */
    protected boolean confirmHeaderType(byte byData) {

        boolean bRet = false;
        int iLength = m_abyResponseHeader.length;

        for (int iCount = 0; iCount < iLength; iCount++) {
            if (m_abyResponseHeader[iCount] == byData) {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * Returns -1 for a byte not in the table; the parser calls it only after confirmHeaderType
     * accepted the byte.
     */
    protected int getDataType(byte byData) {
        int iType = -1;
        int iLength = m_abyResponseHeader.length;

        for (int iCount = 0; iCount < iLength; iCount++) {
            if (m_abyResponseHeader[iCount] == byData) {
                iType = m_aiResponseConstant[iCount];
                break;
            }
        }

        return iType;
    }


    /**
     * 応答メッセージコンポーネントを通知する<BR>
     * */
    protected void notifyResponseEvent(PrinterResponseEvent e) {

        // Listeners are called while the listener lock is held, so add and remove from other
        // threads wait until delivery ends.
        Object objResponse = null;              // 受信リスナー
        Object objResponseFlag = null;          // 受信リスナーフラグ
        int iResponse = 0;                      // フラグタイプ
        int iEventFlag = 0;                     // 送信フラグタイプ


        //排他制御
        synchronized (m_vResponseListener) {

            //データー種類
            iEventFlag = e.getResponseType();

            //イベント通知のループ
            /*ベクターのサイズは固定値を取得*/
            int iSize = m_vResponseListener.size();
            // 受信イベント通知メッセージループ
            for (int iCount = 0; iCount < iSize; iCount++) {
                //リスナーの取得
                objResponse = m_vResponseListener.elementAt(iCount);
                //フラグの取得
                objResponseFlag = m_hResponseListenerFlag.get(objResponse);
                // A listener receives the event only if its flag contains every bit of the event
                // type; a flag of (1 << 9) | (1 << 11) gets '_' and scan replies but not ASB
                // events of type 1 << 0.
                iResponse = ((Integer)objResponseFlag).intValue();
                if ((iResponse & iEventFlag) == iEventFlag) {
                    //イベント通知
                    ((PrinterResponseListener)objResponse).notifyPrinterResponse(e);
                }
            }
        }
    }

    //パワーのイベント

    public void firePowerEvent(PrinterResponseListener objResponse) {

        // Sends a type 8, state 1 event straight to one listener, bypassing the flag filter, and
        // raises the reset counter.
        PrinterResponseEvent objEvent =
            new PrinterResponseEvent(8,
                                     1, this.getResetCounter(true));

        objResponse.notifyPrinterResponse(objEvent);
    }

    protected int getResetCounter(boolean bCounterFlag) {

        // True increments the counter before returning it; false returns it unchanged.
        if (bCounterFlag) {
            m_iPowerCounter++;
        }
        return m_iPowerCounter;
    }

    /**
     * Replaces the counter outright; the next increment counts from this value.
     */
    public void setPowerCounter(int iPowerCounter) {
        m_iPowerCounter = iPowerCounter;
    }

    protected void addTempData(byte byData){

        // Appending copies the whole buffer into an array one byte longer, so the buffer always
        // has exactly the frame's length.
        int arrayLen = m_abyTempData.length;
        byte[] newArray = new byte[arrayLen + 1];
        System.arraycopy(m_abyTempData, 0, newArray, 0, arrayLen);
        newArray[arrayLen] = byData;
        m_abyTempData = newArray;
    }
    protected void addTempData(byte[] abyData){

        int arrayLen = m_abyTempData.length;
        int dataLen = abyData.length;
        // Appends a block, as used for scan payloads, in one copy.
        byte[] newArray = new byte[arrayLen + dataLen];
        System.arraycopy(m_abyTempData, 0, newArray, 0, arrayLen);
        System.arraycopy(abyData, 0, newArray, arrayLen, dataLen);
        m_abyTempData = newArray;
    }
    protected byte[] getTempData(){
        return m_abyTempData ;
    }
    protected int getTempDataSize(){
        return m_abyTempData.length ;
    }
    protected void clearTempData(){
        // Resets to an empty array rather than null, so getTempData and getTempDataSize always
        // work.
        m_abyTempData = null;
        m_abyTempData = new byte[0];
    }
}
