/*
 * Reads a keylock's current key position over a serial port and stores it in the shared Keylock
 * properties. getDeviceCurrentKeyPosition returns early when the hook already holds a position;
 * otherwise it resolves a port name, builds serial settings through createPortInitStruct, opens
 * the port, and registers this object as the data listener. It then sends a fixed query and polls
 * the buffer that commDataOccurred fills from the port's data events. The buffer
 * m_objRecieveCommand is the only state shared between the polling loop and that callback, so it
 * must exist before the listener is added. Afterwards the port is closed, the factory instance is
 * deleted, and the result is written to both the properties and the hook.
 */
package jp.co.calvanor.upos.keylock;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.pos.comm.PortControlFactory;
import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.pos.comm.SerialInitStruct;
import jp.co.calvanor.upos.keylock.io.KeylockIOException;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jp.co.calvanor.uposcommon.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>クラス。<br>
 * JavaPOS Keylockデバイスの EPSON <b>DM-KX060</b>　サービスを実装するクラス
 * 
 */
public class DMKX060Service extends CommonKeylockService implements CommDataListener {

// フィールド /////////////////////////////////////////////////////////////////////////////////
    // 受信コマンド
    protected ByteArray m_objRecieveCommand = null;
    // KEYLOCK用ポート名
    protected String m_strPortNameKeylock = "";

// コンストラクタ /////////////////////////////////////////////////////////////////////////////
    /**
     * 
     * 
     */
    public DMKX060Service() {
        // Fixed identity strings and the development start year used by the common service; the
        // physical device name also keys the XML lookup in createPortInitStruct.
        m_strDeviceServiceDescription = "EPSON DM-KX060 Keylock Service Driver, Copyright(c) SEIKO EPSON CORPORATION 1999-2005";
        m_strPhysicalDeviceDescription = "EPSON DM-KX060 Keylock";
        m_strPhysicalDeviceName = "DM-KX060";
        m_iDevelopmentStart = 2005;
    }

// 保護メソッド //////////////////////////////////////////////////////////////////////////////
    /**
     * デバイス固有情報初期化(DM-KX060)
     * 
     */
    protected void initializeDeviceConfig() throws JposException {
        // PortNameKeylock(nullも許容する)
        try {
            // Any failure here is swallowed, so the field keeps its initial empty string; it is
            // only a fallback when the port-name lookup in getDeviceCurrentKeyPosition finds
            // nothing.
            m_strPortNameKeylock = m_objEntry.getStringValue("PortNameKeylock");
        }
        catch (Exception ex) {
            // 何もしない
        }
    }

    /**
     * デバイス固有プロパティ初期化(DM-KX060)
     * 
     */
    protected void initializeDeviceProperties() throws JposException {
    }

    /**
     * デバイス情報からカレントのキーポジション取得
     * <p><br>
     * デバイスから取得したキーポジションをKeyPositionオブジェクトにセットする。
     * 
     * @exception JposException 装置から情報取得できなかった場合に
     * JPOS_E_FAILUREを発行<br>
     */
    protected void getDeviceCurrentKeyPosition() throws JposException {
        // A value of -1 from the hook means no position is cached, so only then is the device
        // queried.
        int iCurrentKeyPosition = m_objKeylockHook.getCurrentKeyPosition();
        // 保持していなかった場合のみ取得
        if (iCurrentKeyPosition != -1) {
            // オブジェクトに設定
            ((KeylockProperties)m_objProperties).setKeyPosition(iCurrentKeyPosition);
            return;
        }
        
        // ポート名取得
        String strGetComPortName = new DMKX060GetPortName().getComPortName();
        // Both null and the empty string count as "not found" and fall back to the configured port
        // name.
        if ((null == strGetComPortName) || (strGetComPortName.equals(""))) {
            //指定されたデバイス用のポート名を取得出来ないので、設定ファイルの値をそのまま使う。
            strGetComPortName = m_strPortNameKeylock;
        }        

        PortInitStruct structCOM = null;
        BasePortControl objPortControl = null;
        // A fresh empty buffer is created before the listener is registered, so every byte from
        // this exchange is appended to it and nothing from an earlier call remains.
        m_objRecieveCommand = new ByteArray(new byte[0]);
        // 処理成否フラグ
        boolean bResult = false;
        // Total milliseconds the receive loop may run after the write, measured with
        // System.currentTimeMillis.
        long lLoopTimeout = 10000;
        // Stays -1 unless a reply with a valid header is parsed.
        int iGotKeyPosition = -1;
        // 実際のDevicePortモジュール使ってデバイスから動作情報取得
        // PortInitStruct取得
        structCOM = createPortInitStruct("Serial");
        // 一応キャストが可能かチェック
        if(true != (structCOM instanceof SerialInitStruct)){
            throw new JposException(-1, "create PortInitStruct");
        }
        // PortNameKeylock設定
        ((SerialInitStruct)structCOM).setPortName(strGetComPortName);
        // InterfaceType設定
        ((SerialInitStruct)structCOM).setPortType(0);
        // タイムアウト設定
        ((SerialInitStruct)structCOM).setInputTimeout(1000);
        ((SerialInitStruct)structCOM).setTransmitTimeout(5000);
        ((SerialInitStruct)structCOM).setBaudRate(19200);                       // BaudRate
        ((SerialInitStruct)structCOM).setStopBits(0);                   // StopBit
        ((SerialInitStruct)structCOM).setParity(0);                         // Parity
        ((SerialInitStruct)structCOM).setBitLength(8);                       // BitLength 8
        objPortControl = PortControlFactory.createInstance(structCOM);
        if (objPortControl == null) {
            // JPOS_E_FAILUREエラー発行
            throw new JposException(JposConst.JPOS_E_FAILURE, 0,
            "Could not get key position.");
        }
            
        //ポートオープン
        try {
            // If the port fails to open, the factory instance is deleted before throwing, so a
            // failed attempt leaves nothing registered for this struct.
            objPortControl.openPort();
        }
        catch (CommControlException ex) {
            // 設定済みParamFileの削除->ErrorCode設定
            PortControlFactory.deleteInstance(structCOM);
            // JPOS_E_FAILUREエラー発行
            throw new JposException(JposConst.JPOS_E_FAILURE, 0,
            "Could not get key position.");
        }
        // The listener is added only after a successful open; the failure path above never adds
        // it, so there is nothing to remove there.
        objPortControl.addCommDataListener(this);
        // 0x01 0x00 0x20 0x00 0x00 0x68
        byte[] abyKeyPositionAsk = { 0x01, 0x00, 0x20, (byte) 0x00, 0x00, 0x68 };
        // キーポジション取得コマンド送信
        Object objWaitTimer = new Object();
        try {
            // コマンド送信
            objPortControl.writePort(
                    abyKeyPositionAsk,
                    abyKeyPositionAsk.length,
                    0,
                    0,
                    10000,
                    this
                    );
    
            // The timer starts after writePort returns. With 25 ms waits, the 10000 ms limit
            // allows roughly 400 polls.
            long lStopTimer = System.currentTimeMillis();
            do {
                // 受信待ち(呼び出し元が保持する自身のモニタで待機)
                synchronized (objWaitTimer) {
                    try {
                        this.wait(25);
                    } catch (InterruptedException ex) {
                        // 何もしない。
                    }
                }
                // 7バイト受信済みの場合
                if(7 == m_objRecieveCommand.length()) {
                    // 受信コマンドチェック
                    byte[] abyRecieveCommand = m_objRecieveCommand.getBytes();
                    // コマンド正常性チェック
                    if ((abyRecieveCommand[0] == 0x01) &&
                        (abyRecieveCommand[1] == 0x00) &&
                        (abyRecieveCommand[2] == 0x06) &&
                        (abyRecieveCommand[3] == 0x01)){
                        // ロックポジション取得
                        iGotKeyPosition = searchKeyPosition(abyRecieveCommand[4]);
                        // 処理成功
                        bResult = true;
                        // 終了
                        break;
                    }
                }
            }while( (System.currentTimeMillis() - lStopTimer) < lLoopTimeout);

        }
        catch (CommControlException ex) {
            // A write failure skips the receive loop but still falls through to the cleanup below
            // before the failure is reported.
            bResult = false;
        }
        
        // デバイスクローズ
        objPortControl.removeCommDataListener(this);
        try {
            objPortControl.closePort();
        }
        catch (CommControlException ex) {
            // 何もしない
        }
        PortControlFactory.deleteInstance(structCOM);
        structCOM = null;
        objPortControl = null;
        m_objRecieveCommand = null;
        if(!bResult) {
            // JPOS_E_FAILUREエラー発行
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "Could not get key position.");
        }
        // オブジェクトに設定
        ((KeylockProperties)m_objProperties).setKeyPosition(iGotKeyPosition);
        if(null != m_objKeylockHook) {
            try {
                m_objKeylockHook.setCurrentKeyPosition(iGotKeyPosition);
            }
            catch (KeylockIOException e) {
                // 何もしない
            }    
        }
    }

    /**
     * キーポジションを取得
     * <p><br>
     * 受信したキーポジションを実際のポジションに変換して返す。
     * @param iKeyPositon KEYPOSITIONコマンド入れた1byte
     * @return 変換後のキーポジション
     */
    protected int searchKeyPosition(int iKeyPositon) {
        // The argument is a Java byte promoted to int with sign extension, so a received 0x81
        // arrives here as -127 and is converted as that value.
        int iKeypositionTable = 0;
        // デバイスのキーポジションを変換
        iKeypositionTable = convertDeviceKeyPosition(iKeyPositon);
        if (-1 == iKeypositionTable) {
            // デバイスの値が異常
            iKeypositionTable = -1;
        }
        // Returns whatever the conversion gave, including -1 for an unrecognised device value; the
        // caller stores it without further checking.
        return iKeypositionTable;
    }

    /**
     * 受信データイベントリスナ(DM-KX060)
     * 
     * @param eventComDataEvent 通信イベント
     */
    public void commDataOccurred(CommDataEvent eventComDataEvent) {
        //受信コマンドを順番に追加
        m_objRecieveCommand.append(eventComDataEvent.getData());
    }

    /**
     * 物理デバイスへ接続する際に使用するPortInitStruct構造体を生成する(DM-KX060)
     * 
     * @param strIFType インターフェイスの種類<br>
     * Serial/Ethernet/OPOS<br>
     * @exception JposException 通信パラメータが不正な場合
     */
    protected PortInitStruct createPortInitStruct(String strIFType) throws JposException {

        PortInitStruct objPortInitStruct = null;
        BaseXMLDeviceInfo objDeviceInfo = null;       // 指定デバイスのデバイス情報
        
        try {
            //設定ファイル読み込み 
            m_objXmlParser.loadDeviceTree(m_strPhysicalDeviceName);
            objDeviceInfo = m_objXmlParser.getDeviceInfo(m_strPhysicalDeviceName);
            // Builds the init struct for the requested interface type from the loaded device info;
            // the caller passes "Serial" and checks the result with instanceof before casting.
            objPortInitStruct = CommHelper.getIoStruct(strIFType, objDeviceInfo, null);
        }
        catch (Exception ex) {
            // Any failure while loading the device tree, reading the device info, or building the
            // struct becomes a JposException with code -1 that carries the original exception as
            // its cause.
            throw new JposException(-1, "createPortInitStruct", ex);
        }

        return objPortInitStruct;
    }
}
