/*
 * Sets up one printer model family for a POS printer service. initializeObject fills in the
 * model's command bytes, supported-function lists, memory-switch defaults and power-reporting
 * request, and the other protected hooks refine that state from the printer's replies. The paper
 * width is asked of the device only while it is unset, and a configured receipt size overrides it
 * in decidePrinterSetting. m_iSetPowerReporting carries the wanted power-reporting state: the 'q'
 * reply can cancel it when the device already matches, and updateFactorySetting writes it and then
 * clears it. Each send-and-reply exchange holds the response object's lock.
 */
package jp.co.calvanor.upos.U220II.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Abstract though it declares no abstract methods, so only subclasses such as the A, B and D
 * variants are instantiated; those add nothing, so all behaviour lives here.
 */
public abstract class U220II_Initialization extends AbstractPrinterInitialization
{
    //************************************************************************
    //    フィールド
    //************************************************************************
    protected boolean m_bKanjiTwoWaysPrint  = false;    ///< 漢字2バイト表示状態

    /**
     * パワー通知設定コマンド設定フラグ。<br>
     * 初期化時の設定→復帰信号で通知を行なわない 0<br>
     * 初期化時の設定→復帰信号で通知を行なう 1<br>
     * 設定なし -1<br>
     */
    protected int m_iSetPowerReporting  = -1;

    //************************************************************************
    //    公開メソッド
    //************************************************************************

    /**
     * 設定値を取得します。<br>
     * @param iID 取得する設定値のID
     * @return 取得した設定値
     */
    public Object getDeviceSetting(int iID)
    {
        Object objRet = null;

        // ID 12 is the only setting answered here; it reports the kanji flag set in
        // decidePrinterSetting, and every other ID is resolved by the base class.
        switch( iID )
        {
            case 12 :
                // Boxed because the method returns Object; the value stays false until
                // decidePrinterSetting sees language type 16 with the matching memory-switch
                // position set.
                objRet = new Boolean( m_bKanjiTwoWaysPrint );
                break;
            default :
                objRet = super.getDeviceSetting(iID);
                break;
        }
        return objRet;
    }

    //************************************************************************
    //    保護メソッド
    //************************************************************************

    /**
     * 機種固有のコマンドと設定を初期化します。<br>
     */
    protected void initializeObject(int iPortType)
    {
        // Function codes offered for the GSI query; checkDetailInformation later replaces this
        // array with one of two lists chosen by its flag.
        m_abyGSISupportFunction = new byte[]{(byte)1, (byte)2, (byte)3, (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E'};
        m_objSetting.setColorSetting(1);

        // 自動ステータスバック設定コマンド
        m_abyASBCommand = new byte[]{0x1d, 0x61, (byte)0xFF};
        // CustomizeValueコマンドの実装
        m_abyCustmizeValueCommand     = new byte[]{0x1d, 0x28, (byte)0x45, (byte)0x02, 0, 6, 0};     // Get Machine Setting Info
        // サポートするCustomizeValueCommand
        m_abyCustmizeValueSupportFunction = new byte[]{0x0c};
        // DLE EOTコマンドの実装
        m_abyDLEEOTSupportFunction    = new byte[][]{new byte[0],
                                                     new byte[]{1},
                                                     new byte[]{2},
                                                     new byte[]{3},
                                                     new byte[]{4}};
        // 設定可能コマンド
        m_abySettingCommand = new byte[][] {{0x1b, (byte)'c', '4', 0, 0x1b, 'c', '4', 0}};

        // 自動ステータスバックの機能を追加します。
        TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in" , 2);
        // The level-2 trace lines before and after, tagged with the object's identity hash and
        // "in" or "out", bracket each use of a shared object throughout this class; paths that
        // touch such an object should keep the pair balanced, as the error branches below do
        // before rethrowing.
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        // 用紙幅設定をクリアー
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out" , 2);

        m_abyGetMemSWCommand        = new byte[]{0x1d, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};
        m_abyMemSWSupportNo = new byte[]{0x02,0x08};
        // 48 is the character code of '0', so the first two positions of switch row 7 start as the
        // text digit '0', matching the digit rows built in createMemorySwitchCommand.
        m_abyMemorySwitch[7][0]=48;
        m_abyMemorySwitch[7][1]=48;

        // 機種別パワー通知コマンドの設定
        m_iSetPowerReporting = 1;

        m_bCheckEPSONDevice     = true;

        m_bCheckDeviceStrict    = true;
    }

    /**
     * Writes the default-memory-switch mode to m_objSetting; createMemorySwitchCommand checks its
     * mode through m_objInitializeSetting.
     */
    protected void setMemorySwitchSetting(int iSetting)
    {
        m_objSetting.setDefaultMemSwitch(iSetting);
    }

    /**
     * サポートするリアルタイムコマンドを再設定します。<br>
     */
    public void checkDetailInformation(boolean bFlag)
    {
        // Base processing runs first, then the GSI list is replaced. Both lists drop 'A' from the
        // start-up list and add 'p' and 'q', so the 'q' power-reporting query handled below is
        // offered either way; with the flag off, 'B', 'C' and 'D' are dropped as well.
        super.checkDetailInformation(bFlag);
        if(bFlag == true)
        {
            // 詳細設定フラグがONの時のサポート
            m_abyGSISupportFunction = new byte[]{(byte)1, (byte)2, (byte)3, (byte)'B', (byte)'C',  (byte)'D', (byte)'E', (byte)'p', (byte)'q'};
        }
        else
        {
            // 詳細設定フラグがOFFの時のサポート
            m_abyGSISupportFunction = new byte[]{(byte)1, (byte)2, (byte)3, (byte)'E', (byte)'p', (byte)'q'};
        }
    }

    /**
     * プリンタの機能をチェックします。<br>
     * @exception JposException エラー発生時にthrowされます。
     */
    protected void checkPrinterFunction() throws JposException
    {
        // Calls the base's divided check rather than super.checkPrinterFunction, then adds this
        // model's offline-execute handling using m_bOfflineCommandExecuteFunction as it stands
        // afterwards.
        super.checkPrinterFunctionDivided();


        // Only when offline command execution is supported are the extended ASB command set and
        // the two extended bits registered; otherwise m_abyExtASBCommand is not touched here.
        if(m_bOfflineCommandExecuteFunction == true)
        {
            // 拡張ステータスバックコマンドを設定
            m_abyExtASBCommand = new byte[]{0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF};
            try
            {
                TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - in" , 2);
                // プリンターエラー追加
                m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
                TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out" , 2);
            }
            catch(IllegalParameterException ex)
            {
                // IllegalParameterExceptionは発生しない
                TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out" , 2);
            }

        }

        // Runs in both cases so the capability struct mirrors the flag, including false.
        m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
    }

    /**
     * プリンタの現在の用紙幅設定を取得します。<br>
     * @exception JposException エラー発生時にthrowされます。
     */
    protected void checkUserSetting() throws JposException
    {
        // Paper-width query. initializeObject sets the width to 0, so the query runs after
        // initialization and is skipped whenever a width is already known.
        byte[] abyPaperWidthCommand = new byte[]{0x1d, 0x28, 0x45, 0x02, 0, 6, 3};

        // 用紙幅が未設定の時
        if( m_objDeviceInfo.getDeviceRecPaperSize() == 0 )
        // 用紙幅取得コマンドを送信
        {
            // レスポンス
            byte[]  abyResponseData   = null;
            // レスポンスオブジェクトをロック
            TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString( m_objResponse.getSynchronizedObject().hashCode() ) + " - in" , 2);
            // Holding the response lock across setting the wait mode, sending and waiting keeps
            // another sender from changing the mode or taking this reply in between.
            synchronized(m_objResponse.getSynchronizedObject())
            {
                try
                {
                    // Wait mode 7 is set before the send so a reply that arrives quickly is
                    // already expected; the same 7 is passed to waitResponse.
                    m_objResponse.setWaitResponseMode(7);
                    // 送信
                    outputData( abyPaperWidthCommand , true);
                    // An exception from either the send or the wait goes to the catch below; a
                    // null or short return is handled after it.
                    abyResponseData = m_objResponse.waitResponse(7 , m_lTimeout);
                }
                catch(JposException jex)
                {
                    // Clears the wait mode on failure so later commands are not left waiting in
                    // mode 7; the lock trace is closed before rethrowing.
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString( m_objResponse.getSynchronizedObject().hashCode() ) + " - out" , 2);
                    throw jex;
                }

                // The width code is read from index 4, so a missing reply or one shorter than 5
                // bytes is reported as a timeout instead of indexing past its end.
                if((abyResponseData == null) || (abyResponseData.length < 5))
                {
                    TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString( m_objResponse.getSynchronizedObject().hashCode() ) + " - out" , 2);
                    // 設定が正常に終了しなかった場合、
                    throw new JposException(JposConst.JPOS_E_TIMEOUT
                                    , 0
                                    , "Could not complete processing within the given amount of time."   // 指定時間内に処理を完了できませんでした。
                                    );
                }
                else
                // 設定値が返った場合用紙幅を設定
                {
                    TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in" , 2);
                    // Maps the code byte to a width: '2' gives 5800 and '4' gives 7000. '5' and
                    // every other code give 7600, so a reply with '3' at index 4 still ends with
                    // 7600.
                    switch(abyResponseData[4])
                    {
                        case '2'    :   m_objDeviceInfo.setDeviceRecPaperSize(5800);
                                        break;
                        case '4'    :   m_objDeviceInfo.setDeviceRecPaperSize(7000);
                                        break;
                        case '5'    :   m_objDeviceInfo.setDeviceRecPaperSize(7600);
                                        break;
                        default     :   m_objDeviceInfo.setDeviceRecPaperSize(7600);
                                        break;
                    }
                    TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out" , 2);
                }

            }// synchronized(m_objResponse.getSynchronizedObject())
            // Closing lock trace for the normal path; the error paths above print their own before
            // throwing.
            TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString( m_objResponse.getSynchronizedObject().hashCode() ) + " - out" , 2);
        }
    }

    /**
     * 出荷時の設定に対するコマンドを送信します。<br>
     *
     * コマンドの送信手順は以下の通り<br>
     * 1：FS| $NAK 起動<br>
     * 2：GSI ASBの設定の取得<br>
     * 3：GSI ASBの設定<br>
     * 4：FS| $EOT 復帰<br>
     */
    protected void updateFactorySetting() throws JposException
    {
        // 「ASB設定」のフラグがOFFの時ここでの処理は不要
        if(m_iSetPowerReporting == -1)  return;

        // シュミレーションコマンド送信時に用いるデバイス番号
        int iDeviceID   = m_objDeviceInfo.getDeviceID();
        // 工場出荷設定へ入るコマンド
        // 1CH 7CH 7FH Device ID 01H FEH 80H 00H 00H
        byte[] abyEntryFactorySetting   = new byte[]{0x1c, 0x7c, 0x7f,  (byte)iDeviceID, (byte)0x01, (byte)0xFE, (byte)0x80, 0, 0};

        // ASB設定の読み込み
        // 1DH 28H 43H 05H 00H 00H 02H 80H 23H 34H
        byte[] abyGetCurrentSetting         = new byte[]{0x1d, 0x28, 0x43, 0x05, 0, 0,
                                                0x02, (byte)0x80, 0x23, 0x34};

        // ASB設定の書き込み
        // 1DH 28H 43H 06H 00H 00H 01H 80H 23H 34H n
        byte[] abySetFactorySetting         = new byte[]{0x1d, 0x28, 0x43, 0x06, 0, 0, 0x01, (byte)0x80, 0x23, 0x34, 0x42};

        // 工場出荷設定から出るコマンド
        // 1CH 7CH 7FH Device ID 02H FDH 01H 00H 00H
        byte[] abyExitFactorySetting        = new byte[]{0x1c, 0x7c, 0x7f,  (byte)iDeviceID, (byte)0x02, (byte)0xFD, 0x01, 0, 0};

        // レスポンスオブジェクトをロック
        TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString( m_objResponse.getSynchronizedObject().hashCode() ) + " - in" , 2);
        // The whole session of entering, reading, writing and exiting holds the response lock, so
        // no other command goes out while the device is in factory-setting mode. The method
        // returned earlier if no power-reporting change was pending.
        synchronized( m_objResponse.getSynchronizedObject() )
        {
        // レスポンス
        byte[]  abyResponseData   = null;

            // 工場出荷設定へ入る
            try
            {
                // A failed entry send is rethrown at once. Unlike the later failures, no exit
                // command or reset wait follows it.
                outputData( abyEntryFactorySetting , true);
            }
            catch(JposException jex)
            {
                TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString( m_objResponse.getSynchronizedObject().hashCode() ) + " - out" , 2);
                throw jex;
            }

            // ASB設定取得コマンドを送信
            try
            {
                // Wait mode 8 is set before the read command is sent, and the same value is passed
                // to waitResponse.
                m_objResponse.setWaitResponseMode(8);
                // 送信
                outputData( abyGetCurrentSetting , true);
                abyResponseData = m_objResponse.waitResponse(8 , m_lTimeout);
            }
            // エラーが発生したときは、工場出荷設定を抜ける
            catch(JposException jex)
            {
                // 待ち状態を解除
                m_objResponse.resetWaitResponseMode();
                // デバイスのリセット待ちを開始
                m_objPower.startDeviceResetRequest();
                // After a failed read, the exit command is still sent so the device does not stay
                // in factory-setting mode. startDeviceResetRequest comes before the send so
                // waitDeviceReset can see the reset. A failure here only cancels the wait, and the
                // original read error is what is rethrown.
                try
                {
                    // 工場出荷設定から出る。
                    outputData( abyExitFactorySetting , true);
                    // デバイスのリセットを待つ
                    m_objPower.waitDeviceReset();
                }
                catch(JposException ex)
                {
                    // デバイスのリセット待ちをキャンセル
                    m_objPower.cancelWait();
                }
                TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString( m_objResponse.getSynchronizedObject().hashCode() ) + " - out" , 2);
                throw jex;
            }

            // Index 1 of the reply holds the current setting byte. No reply, or fewer than 3
            // bytes, counts as no response; the same exit-and-reset sequence runs before
            // JPOS_E_FAILURE is thrown.
            if((abyResponseData == null) || (abyResponseData.length < 3))
            {
                // 工場出荷設定から出る
                // デバイスのリセット待ちを開始
                m_objPower.startDeviceResetRequest();
                try
                {
                    // 工場出荷設定から出る。
                    outputData( abyExitFactorySetting , true);
                    // デバイスのリセットを待つ
                    m_objPower.waitDeviceReset();
                }
                catch(JposException ex)
                {
                    // デバイスのリセット待ちをキャンセル
                    m_objPower.cancelWait();
                }
                TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString( m_objResponse.getSynchronizedObject().hashCode() ) + " - out" , 2);
                // デバイスから応答がない場合
                throw new JposException(JposConst.JPOS_E_FAILURE
                                , 0
                                , "No response from the device."                                // デバイスからの応答がありません。
                                );
            }
            else
            // 設定値が返った場合設定コマンドは実行
            {
                // パワー通知ビットをON
                byte bySettingData = (byte)(abyResponseData[1] | 2);
                // 通知不許可ならマスクをかける。
                if(m_iSetPowerReporting == 0)   bySettingData = (byte)(abyResponseData[1] & ~2);
                // Bit 1 (value 2) of the read byte is set, or cleared when m_iSetPowerReporting is
                // 0, and all other bits are kept. For example, a read byte of 0x40 becomes 0x42,
                // or stays 0x40 when reporting is off. The result replaces the last byte of the
                // write command, so the 0x42 in its initializer is never sent as it stands.
                abySetFactorySetting[abySetFactorySetting.length - 1]   = bySettingData;

                // The write and exit commands are joined so they go out in a single outputData
                // call. ByteArrayOutputStream writes into memory, so the empty catch only meets
                // the IOException that write(byte[]) declares.
                ByteArrayOutputStream baos      = new ByteArrayOutputStream();
                try
                {
                    // ASB設定コマンド
                    baos.write(abySetFactorySetting);
                    // 工場出荷設定から出るコマンド
                    baos.write(abyExitFactorySetting);
                }
                catch(IOException ioex) {}
                // リセット要求を開始する
                m_objPower.startDeviceResetRequest();
                // As on the error paths, the reset request starts before the send. Here, however,
                // a send or wait failure is rethrown after cancelWait, and the flag is left set.
                try
                {
                    // コマンド送信
                    outputData( baos.toByteArray() , true);
                    // デバイスのリセットを待つ
                    m_objPower.waitDeviceReset();
                }
                catch(JposException ex)
                {
                    // デバイスのリセット待ちをキャンセル
                    m_objPower.cancelWait();
                    TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString( m_objResponse.getSynchronizedObject().hashCode() ) + " - out" , 2);
                    // コマンドを送信できなかった場合
                    throw ex;
                }
            }
        }// synchronized( m_objResponse.getSynchronizedObject() )
        // Reached only after the write and exit succeeded. Clearing the flag to -1 makes a later
        // call return at its first check without touching the device.
        TraceWriter.println( "m_objResponse.get()@" + Integer.toHexString( m_objResponse.getSynchronizedObject().hashCode() ) + " - out" , 2);

        // 設定が完了したのでフラグをクリア
        m_iSetPowerReporting    = -1;
    }

    /**
     * メモリースイッチ設定コマンドを作成します。<br>
     * @return メモリースイッチ設定コマンド
     * @exception JposException 設定がサポートされていない時にthrow
     */
    protected byte[] createMemorySwitchCommand() throws JposException
    {
        // 常に工場出荷時設定設定が指定された場合
        if(m_objInitializeSetting.getDefaultMemSwitch() == 1)
        {
            byte[][] abyCurrentMemorySwitch     = m_objDeviceInfo.getMemorySwitch();
            // Rows 1 and 7 are rebuilt only in always-factory-default mode (value 1). Row 1
            // becomes all '2' except a '0' at position 5.
            m_abyMemorySwitch[1]            = new byte[]{'2', '2', '2', '2', '2', '0', '2', '2'};

            // デバイスの現在の設定に応じて切り替える
            if(abyCurrentMemorySwitch[7][7] == '1')
            {
                // The device's current row 7 decides the new row 7. When its position 7 is '1',
                // the new row ends in '1' with '0' at positions 5 and 6. Otherwise positions 5 to
                // 7 become '2'.
                m_abyMemorySwitch[7]                = new byte[]{'0', '0', '0', '0', '2', '0', '0', '1'};
            }
            else
            {
                m_abyMemorySwitch[7]                = new byte[]{'0', '0', '0', '0', '2', '2', '2', '2'};
            }
        }


        // 基本クラスのメソッドを呼び出している
        byte[] abyMemSwitchCommand      = super.createMemorySwitchCommand();
        // 常に工場出荷時設定設定が指定された場合
        if((m_objInitializeSetting.getDefaultMemSwitch() == 1) &&
           (abyMemSwitchCommand.length == 0))
        {
            // In always-factory-default mode, an empty command from the base is reported as an
            // unsupported setting. In other modes an empty array is returned to the caller.
            throw new JposException(JposConst.JPOS_E_FAILURE
                                    ,0
                                    , "The setting is not supported."      // サポートされていない機能です。
                                    );
        }
        return abyMemSwitchCommand;
    }

    /**
     * プリンタとのネゴシエーション後、最終的なプリンタ設定を決定します。<br>
     */
    protected void decidePrinterSetting() throws JposException
    {
        // -1 means no receipt size was configured, so the width read by checkUserSetting stays;
        // any other value overrides it.
        if(m_objInitializeSetting.getReceiptPaperSize() != -1)
        {
            TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in" , 2);
            m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
            TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out" , 2);
        }
        // 中国語設定の場合、漢字の表示状態を取得
        int iLanguageType   = m_objDeviceInfo.getDeviceLanguageType();
        // 16 is the type analyzeLanguage stores when the printer names GB2312. For that type,
        // position 6 of memory-switch row 7 sets the kanji flag. Other languages leave the flag as
        // it was, which is false unless set by an earlier call.
        if(iLanguageType == 16)
        {
            byte[][] abyMemorySwitch     = m_objDeviceInfo.getMemorySwitch();
            if(abyMemorySwitch[7][6] == '1')
            // ビットがON
            {
                m_bKanjiTwoWaysPrint    = true;
            }
            // ビットがOFF
            else
            {
                m_bKanjiTwoWaysPrint    = false;
            }
        }
    }

    /**
     * ASBのビット情報をセットアップします。<br>
     */
    protected void initializeASBInformation()
    {
        // The two try blocks run in order, and the second sets WaitOnline to 0 after the first set
        // it to 65536, so the final struct reports no wait-online bit. Reordering these lines
        // changes what is reported.
        try
        {
            TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - in" , 2);
            // オフライン
            m_PrinterStateCapStruct.setASB_Offline(134217728);
            // 紙送り
            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);

            // オンライン待ち
            m_PrinterStateCapStruct.setASB_WaitOnline(65536);
            // メカニカルエラー
            m_PrinterStateCapStruct.setASB_Mechanical(262144);
            // オートカッターエラー
            m_PrinterStateCapStruct.setASB_Autocutter(524288);
            // 回復不能エラー
            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
            m_PrinterStateCapStruct.setASB_Automatically(4194304);

            // 用紙ニアエンドを追加
            m_PrinterStateCapStruct.setASB_RecNearEnd(512);

            // 用紙切れを追加
            m_PrinterStateCapStruct.setASB_RecEnd(2048);

            // 拡張ステータスバック
            m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
            // The same two extended bits that checkPrinterFunction registers under the
            // offline-execute flag are set here without that condition.
            m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
            TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out" , 2);
        }
        catch(IllegalParameterException ex)
        {
            // IllegalParameterExceptionは発生しない
            TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out" , 2);
        }
        try
        {
            TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - in" , 2);
            // 蓋OPENを追加
            m_PrinterStateCapStruct.setASB_Cover(536870912);

            // オンライン待ちのサポートを解除
            m_PrinterStateCapStruct.setASB_WaitOnline(0);
            TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out" , 2);
        }
        catch(IllegalParameterException ex)
        {
            // IllegalParameterExceptionは発生しない
            TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out" , 2);
        }
    }

    /**
     * プリンタから送信されるイニシャライズ情報をパースし、プリンタの言語を判断します。<br>
     * @param strLanguage プリンタから送信されるプリンタ言語情報
     */
    protected void analyzeLanguage(String strLanguage)
    {
        // Upper-casing makes the GB2312 match case-insensitive, so "gb2312" also gives type 16;
        // strLanguage must not be null. Any other text is passed to the base class.
        String strCheckChars      = strLanguage.toUpperCase();

        // 中国語の指定？
        if(strCheckChars.indexOf("GB2312") != -1)
        {
            TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in" , 2);
            // The GB2312 case is decided here alone; the base class is not called for it.
            m_objDeviceInfo.setDeviceLanguageType(16);
            TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out" , 2);
        }
        else
        {
            // 基本クラスメソッドを呼び出す
            super.analyzeLanguage(strLanguage);
        }

    }

    /**
     *  サポートするASBコマンドをチェックします。<br>
     *    設定状態を解析　パワー通知モードは特殊なのでここに実装<br>
     *    その他のリアルタイムコマンド関連はすべて基本クラスメソッドを呼び出す<br>
     *<br>
     * @param  iFunctionType GSI，設定変更(0102h以外)の機能
     * @param  abyData 復帰信号から返されたデータ
     */
    protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException
    {
        // 通知許可または不許可の設定が既に一致していたら設定不要
        try
        {
            // Only the 'q' reply is read here. It compares the device's current power-reporting
            // state with the wanted one, and on a match sets m_iSetPowerReporting to -1 so that
            // updateFactorySetting skips its factory-setting session.
            switch(iFunctionType)
            {
                // A '1' at abyData[1] is taken as reporting on and clears a wanted value of 1; any
                // other byte is taken as off and clears a wanted value of 0. On a mismatch the
                // flag is kept, so the setting is written later.
                case (byte)'q' :
                    // 許可で設定されてたら
                    if(abyData[1] == '1')
                    {
                        // さらに機種別で許可にしてたら
                        if(m_iSetPowerReporting == 1)   m_iSetPowerReporting    = -1;
                    }
                    else
                    {
                        // 非許可で設定されてたら
                        if(m_iSetPowerReporting == 0)   m_iSetPowerReporting    = -1;
                    }
                    break;
                default     :
                    super.analyzePrinterFunction(iFunctionType, abyData);
                    break;
            }
        }
        catch(JposException ex)
        {
            // JposException passes through unchanged. Any other exception, such as an index error
            // when abyData has fewer than 2 bytes, becomes JPOS_E_FAILURE with the cause attached.
            throw ex;
        }
        catch(Exception ex)
        {
            throw new JposException(JposConst.JPOS_E_FAILURE
                                    , 0
                                    , "No response from the device."    // デバイスからの応答がありません。
                                    , ex
                                    );
        }
    }

    /**
     *  プリンタ機能情報取得時に使用する応答タイプを返します。<br>
     *<br>
     * @param  iFunctionType GSI，設定変更(0102h以外)の機能
     * @return 応答タイプ
     */
    protected int checkPrinterFuncResType(int iFunctionType)
    {
        // For 'q', response type 8 is returned only while a power-reporting change is still
        // pending; once the flag is -1 the result is -1. All other functions use the base mapping.
        int iResponseType   = -1;
        switch(iFunctionType)
        {
            case (byte)'q'  :   if(m_iSetPowerReporting != -1)  iResponseType   = 8;
                                break;
            default         :   iResponseType   = super.checkPrinterFuncResType(iFunctionType);
                                break;
        }
        return iResponseType;
    }
}
