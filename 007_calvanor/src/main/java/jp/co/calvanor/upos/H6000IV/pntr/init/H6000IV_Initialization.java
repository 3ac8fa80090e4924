/*
 * Sets up a slip-capable printer model by filling inherited command tables, capability flags and
 * status-bit maps, then refining them from what the printer reports. initializeObject seeds the
 * tables, the memory-switch entries and port-type-dependent offline settings. checkPrinterFunction
 * adjusts slip, extended-status and offline entries, and queries the receipt width while holding
 * the response object's lock. The colour option flows through setColorSetting into the shared
 * memory-switch table, which createMemorySwitchCommand hands to the superclass and
 * decidePrinterSetting reads back from the device. getDeviceInformation and checkNVImageSetting
 * pull identification data and NV key codes, and the latter may resend setting commands.
 */
package jp.co.calvanor.upos.H6000IV.pntr.init;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Overrides the superclass's initialization hooks; apart from m_bFirstInitialized, every field it
 * reads or writes is inherited.
 */
public class H6000IV_Initialization extends AbstractPrinterInitialization {

    /**
    * デバイス情報を読み取り済みかどうか
    */
    protected boolean m_bFirstInitialized = false;
    
    /**
     * Seeds the model's defaults. It adds other-function and slip-function flags to
     * m_objDeviceInfo, assigns each command and support table, patches single memory-switch
     * entries, and then picks the offline response bytes by port type. Each edit of
     * m_objDeviceInfo is bracketed by a trace in/out pair at level 2.
     */
    protected void initializeObject(int iPortType) {
        
        // 機種固有の制御用フィールド
        // デバイスフィールドの設定
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
        
        // Of the six other-function flags added here, 8192 and 16384 are removed again for port
        // types 1, 3 and 5 below, and by the offline block in checkPrinterFunction.
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);

        // Only slip function 1 is added here; checkPrinterFunction tests functions 2, 4 and 8,
        // which this class does not add itself.
        m_objDeviceInfo.addSlipFunction(1);
        
        m_objDeviceInfo.addOtherFunction(64);
        // The 0 written here is overwritten with Integer.MIN_VALUE near the end of this method, so
        // the size leaves initializeObject as Integer.MIN_VALUE.
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        
        
        // ASBコマンド情報の設定
        m_abyASBCommand =                                 (new byte[] {0x1D, 0x28, 0x42, 0x07, 0x00, 0x61, 0x31, 0x2C, 0x33, 0x2D, (byte)0x46, 0x37, 0x1D, 0x61, (byte)0xFF});
        // GS I対応ファンクション情報の設定
        m_abyGSISupportFunction =                           (new byte[] {0x01, 0x03, 0x21, 0x45});
        // プリンタのカスタマイズ値読み込みコマンドの設定
        m_abyCustmizeValueCommand =                      (new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00});
        // プリンタのカスタマイズ値読み込み対応ファンクション情報の設定
        m_abyCustmizeValueSupportFunction =                 (new byte[] {0x0C});
        // DLE EOT (4) の情報取得可能ステータスファンクション設定
        m_abyDLEEOTSupportFunction =                        new byte[][]{{0x00, 0x01},{0x01},                 {0x02},            {0x03},       {0x04},{0x05} ,new byte[0],           new byte[0]};
        
        // メモリスイッチの内容を読み取るためのコマンド
        m_abyGetMemSWCommand =                            (new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00});
        // メモリスイッチのサポート情報
        m_abyMemSWSupportNo =                           (new byte[] {0x01, 0x08});
        // 領域1の[7]を1に設定
        m_abyMemorySwitch[0][7] = 0x31;
        // 領域8の[0]及び[1]を0に設定
        m_abyMemorySwitch[7][0] = 0x30;
        // These single-entry patches to rows 0 and 7 hold only until createMemorySwitchCommand
        // replaces both rows whole, which it does when the default memory switch is 1.
        m_abyMemorySwitch[7][1] = 0x30;
        // キーコードコマンド
        m_abyGetKeyCodeCommand =                            new byte[] {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
        
        // 機種固有の制御用コマンド
        // 機種固有の制御用コマンドの設定（スリップ紙セット用）
        m_abySettingCommand = new byte[][]{ {0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x20},
                                            {0x1B, 0x63, 0x31, 0x02, 0x1D, 0x50, (byte)0xB4, (byte)0xB4},
                                            {0x1B, 0x63, 0x31, 0x04, 0x1D, 0x50, 0x50, 0x48},
                                            new byte[0],
                                            {0x1D, 0x28, 0x48, 0x02, 0x00, 0x40, 0x01} };
        
        // エンドースフォントモードの場合、設定コマンドを差し替える
        if(m_objPortControl instanceof PortControl_USBSerialCompatible){
            // Only a port control of the USB-serial-compatible type is asked about endorse font
            // mode; for any other port object, slot 3 stays an empty array.
            if(((PortControl_USBSerialCompatible)m_objPortControl).getEndorseFontMode()){
                // checkPrinterFunction also rewrites slot 3 when slip function 2 is present, so
                // whichever of the two writes last decides these bytes.
                m_abySettingCommand[3] = new byte[]{0x1B, 0x63, 0x31, 0x40, 0x1D, 0x50, 0x50, 0x48};
            }
        }

        // 機種固有のオフライン処理用コマンドの設定
        if(iPortType != 1 &&
                iPortType != 3 &&
                iPortType != 5){
            // フィードボタンが押下されていない場合の状況設定コマンド
            m_abyOfflineResponseSetting =      (new byte[] {0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01});
        }
        else{
            // フィードボタンが押下されていない場合の状況設定コマンド
            m_abyOfflineResponseSetting =      (new byte[] {0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00});
            // Port types 1, 3 and 5 get the response setting whose three flag bytes are 0x00
            // instead of 0x01. They also lose the other-function flags 8192 and 16384 added at the
            // top of the method.
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        }
        
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
        // This write applies to every port type. getDeviceInformation, checkPrinterFunction and
        // setRealtimePaperWidth may each replace the value later.
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        
        // EPSONデバイスチェック及び厳密なデバイスチェックを有効にする
        m_bCheckEPSONDevice = true;
        // Both check flags are switched on for this model; neither flag is read anywhere in this
        // class.
        m_bCheckDeviceStrict = true;
    }
    
    /**
     * メモリスイッチのデフォルト設定を記録する<br>
     * スーパークラスからコールされる内部処理用メソッド<br>
     * 
     * @param   iSetting              [In]    プロパティ値
     * 
     */
    protected void setMemorySwitchSetting(int iSetting) {
        // メモリスイッチをオプションの設定値で記録する
        m_objSetting.setDefaultMemSwitch(iSetting);
    }

    /**
     * ファームウェア(デバイス)情報を確認する<br>
     * 
     * <DT><B>処理概要</B><DD>
     *  <OL>
     *      <LI>詳細情報の取得有無に応じてGS I対応ファンクション情報を設定する。</LI>
     *  </OL>
     * </DD>
     * 
     * @param  bOptionFlag      [In]    機種固有の詳細情報を必要とするのか（true ⇒ はい, false ⇒ いいえ）
     * 
     */
    public void checkDetailInformation(boolean bOptionFlag) {
        // スーパークラスのメソッドをコールする
        super.checkDetailInformation(bOptionFlag);
        
        // With detail requested, the function list grows from four codes to eight, with 0x41
        // through 0x44 inserted before 0x45. Otherwise it is reset to the four codes that
        // initializeObject assigns, so a call with false undoes an earlier call with true.
        if (bOptionFlag) {
            m_abyGSISupportFunction = (new byte[] {0x01, 0x03, 0x21, 0x41, 0x42, 0x43, 0x44, 0x45});
        }
        else{
            m_abyGSISupportFunction = (new byte[] {0x01, 0x03, 0x21, 0x45});
        }
    }
    
    /**
     * 色設定を行う<br>
     * <DT><B>処理概要</B><DD>
     *  <OL>
     *      <LI>色設定を保持し、対応するメモリスイッチの設定値を設定する。</LI>
     *  </OL>
     * </DD>
     * 
     * @param   iColorSetting          [In]    色設定
     *                 <BR>
     *                 ・オプションの色設定
     * 
     */
    protected void setColorSetting(int iColorSetting) {
        // カラー対応コマンドの出力制御用として色設定をフィールドに保持
        m_objSetting.setColorSetting(iColorSetting);
        
        // The colour option is mapped onto row 7, entry 4 of the memory-switch table: 1 gives
        // 0x30, 3 gives 0x31, and -1 or any other value gives 0x32. decidePrinterSetting reads the
        // same entry from the device's table, mapping 0x31 to colour 3 and 0x30 to colour 1.
        switch (iColorSetting) {
        // -1 is handled exactly like the default branch. When the default memory switch is 1,
        // createMemorySwitchCommand replaces row 7 whole, so entry 4 becomes 0x30 whatever was
        // chosen here.
        case -1: {
            // 領域8のビット4を2にする
            m_abyMemorySwitch[7][4] = 0x32;
            break;
        }
        case 1: {
            // 領域8のビット4を0にする
            m_abyMemorySwitch[7][4] = 0x30;
            break;
        }
        case 3: {
            // 領域8のビット4を1にする
            m_abyMemorySwitch[7][4] = 0x31;
            break;
        }
        default: {
            // 領域8のビット4を2にする
            m_abyMemorySwitch[7][4] = 0x32;
            break;
        }
        }
    }

    /**
     * 普通紙の用紙幅を設定する<br>
     * 
     * @param   iReceiptPaperSize      [In]    普通紙の用紙幅
     *                 <BR>
     *                 ・オプションの普通紙用紙幅の値
     */
    protected void setReceiptPaperSize(int iReceiptPaperSize) {
        // 普通紙用紙幅の制御用としてオプションで設定された値をフィールドに保持
        m_objSetting.setReceiptPaperSize(iReceiptPaperSize);
    }

    /**
     * 機器の機能を解析する<br>
     *<DT><B>処理概要</B>
     *  <OL>
     *      <LI>スリップ機能に応じたASB、拡張ASBの設定を行う。</LI>
     *      <LI>普通紙用紙幅を取得する。</LI>
     *  </OL>
     * </DD>
     */
    protected void checkPrinterFunction() throws JposException {
        // スーパークラスのメソッドをコールする
        super.checkPrinterFunction();
        
        // Slip function 2 enables status function 6 in DLE EOT slot 6, which initializeObject left
        // empty. It also replaces setting-command slots 0 and 3 and maps three ASB capability bits
        // to 4, 8 and 32.
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
        if(m_objDeviceInfo.checkSlipFunction(2)){
            m_abyDLEEOTSupportFunction[6] = new byte[]{0x06};
            m_abySettingCommand[0] = new byte[] {0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, (byte)0xA0};
            m_abySettingCommand[3] = new byte[]{0x1B, 0x63, 0x31, 0x08, 0x1D, 0x50, 0x50, 0x48};
            // Any IllegalParameterException from a setter skips the setters after it in this
            // block; the exception is only logged, not rethrown.
            try{
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
                m_PrinterStateCapStruct.setASB_SelectVali(4);
                m_PrinterStateCapStruct.setASB_PrintableVali(8);
                m_PrinterStateCapStruct.setASB_Vali(32);
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
            }catch(IllegalParameterException ex){
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
            }
        }
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        
        // 拡張ASBの設定のうち[MICR]位置と[リバースフィード]位置を制御する
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
        // The extended ASB command is assigned when slip function 8 or 4 is present. Each function
        // then maps only its own bit: MICR (16777216) for 8 and reverse feed (536870912) for 4.
        if(m_objDeviceInfo.checkSlipFunction(8) ||
                m_objDeviceInfo.checkSlipFunction(4)){
            m_abyExtASBCommand      =(new byte[] {0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF});
            try{
                if(m_objDeviceInfo.checkSlipFunction(8)){
                    TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
                    m_PrinterStateCapStruct.setExtASB_SelectMICR(16777216);
                    TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
                }
                if (m_objDeviceInfo.checkSlipFunction(4)){
                    TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
                    m_PrinterStateCapStruct.setExtASB_SelectReverse(536870912);
                    TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
                }
            }catch(IllegalParameterException ex){
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
            }
            
        }
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        
        // 普通紙用紙幅を取得する
        byte[] abyCustomizationCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x03};
        // Stays null unless waitResponse returns data; a null after the wait is treated as a
        // timeout below.
        byte[] abyResponseData = null;
        
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in",2);
        // Holding the response object's lock keeps setting the wait mode, the write and the wait
        // as one exchange; any other code that locks the same object cannot interleave.
        synchronized (m_objResponse.getSynchronizedObject()) {
            try {
                // Wait mode 7 is set before the command is written. If the write or the wait
                // throws, the mode is reset and the JposException is rethrown unchanged.
                m_objResponse.setWaitResponseMode(7);
                //出力
                outputData(abyCustomizationCommand, true);
                // レスポンス待ち
                abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
            } catch (JposException jex) {
                // 待ち受け状態の解除
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
                throw jex;
            }
            // A null reply is reported as JPOS_E_TIMEOUT; the stored paper size is left untouched
            // on this path.
            if(abyResponseData == null){
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
                throw new JposException(JposConst.JPOS_E_TIMEOUT,0,"Could not complete processing within the given amount of time.");
            }else{
                // レスポンスがあった場合
                // レスポンスから用紙幅に関する設定値を取得
                byte byPaperSizeValue = abyResponseData[4];
                // Byte 4 of the reply must exist. '6' maps to 80 and '2' to 58; any other byte
                // keeps the stored size. A known size is scaled by 100, so 58 becomes 5800, and the
                // raw byte is also stored under TM.CustomValue.3.
                int iDeviceRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
                if(byPaperSizeValue == '6'){
                    // 80mm
                    iDeviceRecPaperSize =80;
                }else if(byPaperSizeValue == '2'){
                    // 58mm
                    iDeviceRecPaperSize =58;
                }
                if(byPaperSizeValue == '6' || byPaperSizeValue == '2'){
                    iDeviceRecPaperSize *= 100;
                }
                
                // 普通紙用紙幅のデバイス設定を書き込む
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
                // The value is written back even when the reply byte was unknown, in which case it
                // is the previously stored size.
                m_objDeviceInfo.setDeviceRecPaperSize(iDeviceRecPaperSize);
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
                
                // 情報を保持する
                GetPHInfomation.setDeviceInformation("TM.CustomValue.3",new Integer(byPaperSizeValue),1611071502,m_objPortControl);
            }
        }
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
        
        
        ////////////////////////////////////////////////////////
        // 　　オフライン時のコマンド実行機能チェック
        ////////////////////////////////////////////////////////
        if(m_bOfflineCommandExecuteFunction){
            // When offline command execution is supported, the extended ASB command is set to the
            // same bytes as in the slip case, and three offline capability bits are mapped. The
            // response setting and the removal of 8192 and 16384 below match what initializeObject
            // does for port types 1, 3 and 5, but here they apply to any port type.
            m_abyExtASBCommand = new byte[] {0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF};
            try{
                // レシートオフライン関連（拡張ASB）
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
                m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
                // スリップオフライン関連（拡張ASB）
                m_PrinterStateCapStruct.setExtASB_SlpOffline(134217728);
                // オフライン実行機能関連
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
            }catch(IllegalParameterException ex){
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
            }
            
            // フィードボタンが押下されていない場合の状況設定コマンド
            m_abyOfflineResponseSetting =      (new byte[] {0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
                                                           0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
                                                           0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00});
            
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        }
        // プロパティ設定判断のため対応状況を付記しておく
        m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
    }

    
    /**
     * When the default memory switch is 1, rows 0 and 7 are replaced whole before the superclass
     * builds the command. This discards the patches from initializeObject and the colour entry
     * from setColorSetting; row 7, entry 4 becomes 0x30.
     */
    protected byte[] createMemorySwitchCommand() throws JposException
    {
        // リセット時のデフォルト値変更対応
        if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
            
            m_abyMemorySwitch[0] = new byte[] {0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x30};
            m_abyMemorySwitch[7] = new byte[] {0x30, 0x30, 0x32, 0x32, 0x30, 0x30, 0x32, 0x32};
        }
        
        // スーパークラスのメソッドをコールする
        byte[] abyMemSwCommand = super.createMemorySwitchCommand();
        
        // An empty command is an error only in default-memory-switch mode 1, where it raises
        // JPOS_E_FAILURE. In any other mode an empty array is returned as it is.
        if (m_objInitializeSetting.getDefaultMemSwitch() == 1 && abyMemSwCommand.length == 0){
            throw new JposException(JposConst.JPOS_E_FAILURE,0,"The setting is not supported.");
        }
        return abyMemSwCommand;
    }
    
    /**
     * Derives the device colour setting from row 7, entry 4 of the table the device reported. 0x31
     * gives 1 | 2 = 3, 0x30 gives 1, and any other value, such as 0x32, leaves the stored colour
     * setting unchanged.
     */
    protected void decidePrinterSetting() throws JposException {
        // 読み取り出来たメモリースイッチの情報を解析し、色設定の状態を取得する
        byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
        // 領域8のビット4が1の場合、カラー対応（2色）
        if (abyCurrentMemorySwitch[7][4] == 0x31) {
            int iDeviceColorSetting = 1;
            iDeviceColorSetting |= 2;

            m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
        }
        // 領域8のビット4が0の場合、カラー非対応（1色）
        else if (abyCurrentMemorySwitch[7][4] == 0x30) {
            m_objDeviceInfo.setDeviceColorSetting(1);
        }
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
    }
    
    
    /**
     * リアルタイムASBと通信時ASBの状況をマージする<br>
     * 
     *<DT><B>処理概要</B>
     *  <OL>
     *      <LI>各機種モデルに対応したASB情報の詳細解析を行う。</LI>
     *  </OL>
     * </DD>
     * 
     * @param  iFunctionType                  [In]    コマンドタイプ/ファンクションタイプ
     * @param  iFunctionNo                    [In]    獲得状況の種類
     * @param  bData                          [In]    リアルタイムASB
     * 
     */
    protected void convRealtimeStatusToASB(int iFunctionType, int iFunctionNo, byte bData){
        
        // Each handled case copies bits of the status byte into m_iASB, setting the mask when the
        // bit is on and clearing it when off. Types 0 and 8 act only for function numbers 1 and 2
        // respectively; any other number for those types changes nothing and is not passed to the
        // superclass.
        switch (iFunctionType){
            case 0:
                // ステータス種別ごとに独自処理
                switch(iFunctionNo){
                    case 0x01:
                        // ステータス有無をチェック
                        if((bData & 0x08) != 0x00){
                            m_iASB |= 0x00000040;
                        }
                        else{
                            m_iASB &= ~0x00000040;
                        }
                    break;
                }
            break;
            // Example: a status byte of 0x48 sets both 0x100 (from 0x08) and 0x400 (from 0x40); a
            // byte of 0x00 clears both.
            case 4:
                if((bData & 0x08) != 0x00){
                    m_iASB |= 0x00000100;
                }
                else{
                    m_iASB &= ~0x00000100;
                }
                if((bData & 0x40) != 0x00){
                    m_iASB |= 0x00000400;
                }
                else{
                    m_iASB &= ~0x00000400;
                }
            break;
            // Type 6 and type 8 with number 2 both write mask 0x20, so whichever call comes last
            // decides that bit.
            case 6:
                if((bData & 0x04) != 0x00){
                    m_iASB |= 0x00000004;
                }
                else{
                    m_iASB &= ~0x00000004;
                }
                if((bData & 0x40) != 0x00){
                    m_iASB |= 0x00000020;
                }
                else{
                    m_iASB &= ~0x00000020;
                }
            break;
            case 8:
                // ステータス種別ごとに独自処理
                switch(iFunctionNo){
                    // 0xFFFFFFDF is the complement of 0x20. Byte bits 0x20 and 0x40 are tested
                    // together, so 0x20, 0x40 or 0x60 each set the waiting bit.
                    case 0x02:
                        // リアルタイムASBの該当箇所を0クリア
                        m_iASB &= 0xFFFFFFDF;
                        
                        // WAIT_INSERTION,WAIT_REMOVAL情報を同時にチェック
                        if((bData & 0x60) != 0x00){
                            // どちらかが"1"であれば待機状態をセット
                            m_iASB |= 0x00000020;
                        }
                        else{
                            // どちらも"0"の場合クリア
                            m_iASB &= 0xFFFFFFDF;
                        }
                    break;
                }
            break;
            default:
                // スーパークラスに処理を依頼する。
                super.convRealtimeStatusToASB(iFunctionType, iFunctionNo, bData);
            break;
        }
    }
    
    /**
     * ASBに関する初期化を行う<br>
     * 
     * <DT><B>処理概要</B>
     *  <OL>
     *      <LI>各ASB情報の設定を行う</LI>
     *  </OL>
     * </DD>
     * 
     */
    protected void initializeASBInformation(){
        // All setters share one try block, so the first IllegalParameterException skips every
        // mapping after it; the exception is logged and not rethrown. Each value is a single
        // power-of-two bit.
        try{
            TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
            m_PrinterStateCapStruct.setASB_Offline(134217728);
            m_PrinterStateCapStruct.setASB_Cover(536870912);
            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
            
            m_PrinterStateCapStruct.setASB_WaitOnline(65536);
            m_PrinterStateCapStruct.setASB_FeedButton(131072);
            m_PrinterStateCapStruct.setASB_Mechanical(262144);
            m_PrinterStateCapStruct.setASB_Autocutter(524288);
            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
            m_PrinterStateCapStruct.setASB_Automatically(4194304);
            
            // 256 and 1024 equal the masks 0x100 and 0x400 that convRealtimeStatusToASB writes for
            // type 4. Ejection's 64 equals the 0x40 it writes for type 0.
            m_PrinterStateCapStruct.setASB_RecNearEnd(256);
            m_PrinterStateCapStruct.setASB_RecEnd(1024);
            m_PrinterStateCapStruct.setASB_SlipNearEnd(8192);
            
            m_PrinterStateCapStruct.setASB_TOF(8192);
            m_PrinterStateCapStruct.setASB_BOF(16384);
            
            m_PrinterStateCapStruct.setASB_SelectSlip(1);
            m_PrinterStateCapStruct.setASB_PrintableSlip(2);
            m_PrinterStateCapStruct.setASB_Ejection(64);
            
            m_PrinterStateCapStruct.setASB_WaitInsertion(512);
            m_PrinterStateCapStruct.setASB_WaitRemoval(2048);
            TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
        }catch(IllegalParameterException ex){
            TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
        }
    }
    
    /**
     * インストールされたNVイメージチェックを行い、必要であれば設定専用コマンドを発行する。<br>
     * <DT><B>処理概要</B><DD>
     *  <OL>
     *      <LI>NVイメージのキーコードを取得し、必要な設定コマンドを出力する。</LI>
     *  </OL>
     * </DD>
     * 
     * @throws JposException                   [Out]    NVイメージチェックの際に発生したエラーを通知する
     * 
     */
    protected void checkNVImageSetting() throws JposException {
        // Returns without sending anything when the logical name is null or empty, or when no
        // key-code command is configured.
        byte[] abySettingCommand = null;
        String strLogicalName = m_objInitializeSetting.getLogicalName();
        
        if ((strLogicalName == null) || (strLogicalName.length() == 0)) {
            return;
        }
        
        if ((m_abyGetKeyCodeCommand == null) || (m_abyGetKeyCodeCommand.length == 0)) {
            return;
        }
        
        // 確認応答文字
        byte[] abyACK = {0x06};
        // コマンドの送信回数
        int i = 0;
        // 応答タイムアウト時間の積算
        long lPlusTimeout = 0;
        
        // Runs at most two passes. Each pass reads the key codes; if CheckNVImage returns a
        // non-empty setting command, it is sent and the next read's wait is extended. An empty
        // result ends the method, and the second send is not followed by another read.
        do {
            // 取得データ保存用
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 応答データ保存用
            byte[] abyResponseData = null;
            
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in",2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                boolean bFinish = false;
                try {
                    // The key-code command goes out under the response lock with wait mode 7
                    // already set. If the send fails, the mode is reset and the exception is
                    // rethrown.
                    m_objResponse.setWaitResponseMode(7);
                    // 出力
                    outputData(m_abyGetKeyCodeCommand, true, 30000, true);
                } catch (JposException jex) {
                    // 待ち受け状態の解除
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
                    throw jex;
                }
                // レスポンスを読み取るためのループ
                do {
                    // データレスポンス
                    abyResponseData = m_objResponse.waitResponse(7, (m_lTimeout + lPlusTimeout));
                    // A null reply, one shorter than 4 bytes, or one whose length minus 4 is odd
                    // is reported as JPOS_E_TIMEOUT. For an 8-byte reply, the 4 bytes at indices 3
                    // to 6 are kept, dropping the first three and the last.
                    if((abyResponseData == null)
                        || (abyResponseData.length < 4)
                        || (((abyResponseData.length - 4) % 2) != 0)){
                        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
                        throw new JposException(JposConst.JPOS_E_TIMEOUT,0,"Could not complete processing within the given amount of time.");
                    }
                    
                    // キーコードデータとして格納
                    baos.write(abyResponseData, 3, abyResponseData.length - 4);
                    
                    // 最終データか判断
                    if (abyResponseData[2] == 0x40) {
                        // Byte 2 equal to 0x40 marks the last chunk; the acknowledgement byte is
                        // still sent for it.
                        bFinish = true;
                    }
                    
                    // データ読み取り完了の応答を送信
                    m_objResponse.setWaitResponseMode(7);
                    try {
                        // The acknowledgement is written with wait mode 7 re-armed, so the next
                        // chunk's waitResponse finds the mode in place.
                        outputData(abyACK, false, -1, true);
                    } catch (JposException ex) {
                        // 待ち受け状態の解除
                        m_objResponse.resetWaitResponseMode();
                        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
                        throw ex;
                    }
                } while (!bFinish);
                // The wait mode is reset once, after the final chunk has been acknowledged.
                m_objResponse.resetWaitResponseMode();
            }
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
            
            // 取得データからNVイメージのキーコードを解析する
            CheckNVImage chkNVImg = new CheckNVImage();
            // CheckNVImage is given the logical name, the concatenated key codes and the NV level.
            // A null or empty result means no setting command is needed.
            abySettingCommand = chkNVImg.getNVImageSetting(strLogicalName, baos.toByteArray(), m_objInitializeSetting.getNVLevel());
            if (abySettingCommand == null || abySettingCommand.length == 0) {
                // NVイメージの設定が必要ないため処理を終了
                return;
            }
            
            // The extra wait is the command length times m_fBaseTime plus 270000, truncated to
            // int. For example, a 100-byte command with m_fBaseTime 10.0 adds 1000 + 270000 =
            // 271000 to m_lTimeout on the next read.
            if (i < 2) {
                // 設定コマンドを発行する（送信のみのため例外はすべて上位クラスへ投げる）
                outputData(abySettingCommand, true, 30000, true);
                
                // 返信を受け取るための読み取り待ち時間を積算させる
                lPlusTimeout = (int)(abySettingCommand.length * m_fBaseTime) + 270000L;
            }
        } while (++i < 2);
        
    }
    
    /**
     * プリンタのデバイス情報を取得する<br>
     * 
     * <DT><B>処理概要</B>
     *  <OL>
     *      <LI>用紙幅、タイプ情報、メーカー名、シリアル番号などのデバイス情報を取得し、デバイスフィールドに設定する。</LI>
     *  </OL>
     * </DD>
     * 
     */
    protected void getDeviceInformation(){
        PortHandlerIOStruct phis;
        // Each string reply is decoded without its last iNulllength bytes. That is 2 under
        // UTF-16LE, so a 10-byte reply decodes 8 bytes into 4 characters; if the charset lookup
        // throws, it stays 1.
        int iNulllength = 1; // 終端文字のバイト数（デフォルトは1）
        String strNull = new String("\0");
        byte[] baOffset = null;
        String CharacterCode = null;
        String OperatingSystem = null;
        
        OperatingSystem = System.getProperty("os.name");
        if(OperatingSystem.startsWith("Windows")){
            CharacterCode = "UTF-16LE";
        }else{
            // file.encodingに記載されている文字コードを使用する
            CharacterCode = System.getProperty("file.encoding");
        }
        try{
            iNulllength =strNull.getBytes(CharacterCode).length;
        }catch(Exception ex){
            // 終端文字のバイト数はデフォルトの1とする
            iNulllength = 1;
        }
        
        // 一度デバイス情報を読み込めた場合は再取得しない
        if(m_bFirstInitialized){
            // The early return comes after the charset setup. The flag is set only when a
            // non-empty manufacturer name is read, so every call repeats all queries until that
            // happens.
            return;
        }
        
        //(言語解析用の情報)
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69",1074200587,m_objPortControl);
        // Decoding failures, such as a reply shorter than the terminator length, are swallowed and
        // simply skip the language analysis.
        try{
            String strCheckChars =
                                new String(phis.getRecvData(),
                                               0,phis.getRecvByte()-iNulllength,
                                               CharacterCode);
            if (strCheckChars.length()>=1) {
                analyzeLanguage(strCheckChars);
            }
        }catch(Exception ex){
        }
        
        //(普通紙用紙幅)デフォルトの80mm用紙で処理を継続
        phis = GetPHInfomation.getDeviceInformation("TM.CustomValue.3",1074200586,m_objPortControl);
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
        // 8000 is stored before the reply is examined, so it stays unless the first character is
        // '2', which gives 5800. An empty or undecodable reply keeps 8000 and clears
        // m_bSuccessDeviceInformatino.
        m_objDeviceInfo.setDeviceRecPaperSize(80 * 100);
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        // 返信される文字列のバイト数を算出
        String strPaperSize = "";
        try{
            strPaperSize = new String(phis.getRecvData(),
                                    0,phis.getRecvByte()-iNulllength,
                                    CharacterCode);
        }catch(Exception ex){
        }
        if (strPaperSize.length()>=1) {
            if(strPaperSize.charAt(0) == '2'){
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
                m_objDeviceInfo.setDeviceRecPaperSize(58 * 100);
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
            }
            
        }else{
            
            m_bSuccessDeviceInformatino = false;
        }
        
        //(タイプ情報)
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.33",1074200585,m_objPortControl);
        int iReturnValue = phis.getRecvByte();
        byte[] abyRecvBuffer = phis.getRecvData();
        
        long lTypeInfo = 0x0000;
        // More than two bytes are required, but only the first two are used, low byte first. For
        // example, 0x34 then 0x12 gives 0x1234, which is stored and passed to checkTypeInfo.
        if(iReturnValue>2){
            lTypeInfo = (abyRecvBuffer[0] & 0xFF) | ((abyRecvBuffer[1] & 0xFF) << 8);
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
            m_objDeviceInfo.setTypeInfo(lTypeInfo);
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
            
            checkTypeInfo(lTypeInfo);
        }
        //（タイプID）
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2",1074200586,m_objPortControl);
        iReturnValue = phis.getRecvByte();
        abyRecvBuffer = phis.getRecvData();
        
        // 返信されるByte値はリトルエンディアンなのでそれに変換
        if(iReturnValue == 4){
            // Only an exactly four-byte reply is used, read as a little-endian int. For example,
            // bytes 01 00 00 00 give type ID 1; any other length leaves the type ID unset.
            baOffset = new byte[iReturnValue];
            System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iReturnValue);
            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
            m_objDeviceInfo.setTypeID(bb.getInt(0));
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        }
        
        //（メーカー名）
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66",1074200587,m_objPortControl);
        // Besides storing the name, a non-empty result here is the only place that sets
        // m_bFirstInitialized. The serial-number, firmware and device-name queries below still run
        // on this call.
        try{
            String strManufacturerName = new String(phis.getRecvData(),
                                    0,phis.getRecvByte()-iNulllength,
                                    CharacterCode);
            if (strManufacturerName.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
                m_objDeviceInfo.setManufacturerName(strManufacturerName);
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
                
                // 以後はデバイス情報を再取得しない
                m_bFirstInitialized = true;
            }
        }catch(Exception ex){
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        }
        
        //（シリアル番号）
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68",1074200587,m_objPortControl);
        try{
            String strSerialNo = new String(phis.getRecvData(),
                                    0,phis.getRecvByte()-iNulllength,
                                    CharacterCode);
            if (strSerialNo.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
                m_objDeviceInfo.setSerialNo(strSerialNo);
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
            }
        }catch(Exception ex){
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        }
        
        //詳細情報の取得が指定されていない場合のみ以下の情報を取得する
        if (m_objInitializeSetting.getCheckDetailInfo() == false) {
            //（ファームバージョン）
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65",1074200587,m_objPortControl);
            // The firmware version and the device name are queried only when detailed information
            // is not requested in the initialize settings.
            try{
                String strFirmVersion = new String(phis.getRecvData(),
                                        0,phis.getRecvByte()-iNulllength,
                                        CharacterCode);
                if (strFirmVersion.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
                    m_objDeviceInfo.setFirmVersion(strFirmVersion);
                    TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
                }
            }catch(Exception ex){
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
            }

            //（デバイス名）
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67",1074200587,m_objPortControl);
            try{
                
                String strDeviceName = new String(phis.getRecvData(),
                                        0,phis.getRecvByte()-iNulllength,
                                        CharacterCode);
                if (strDeviceName.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
                    m_objDeviceInfo.setDeviceName(strDeviceName);
                    TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
                }
            }catch(Exception ex){
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
            }
        }
    }
    
    /**
     * リアルタイムステータスで取得した用紙幅を設定する<br>
     *<DT><B>処理概要</B>
     *  <OL>
     *      <LI>用紙幅の値に応じて普通紙用紙幅のデバイス設定を書き込む。</LI>
     *  </OL>
     * </DD>
     * 
     */
    protected void setRealtimePaperWidth(String strPaperWidth){
        int iRecPaperWidth = 0;
        
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
        // A non-numeric string makes Integer.parseInt throw NumberFormatException, which is not
        // caught here; the stored size is then left unchanged.
        iRecPaperWidth = Integer.parseInt(strPaperWidth );
        // 360 maps to 5800 and 512 maps to 8000; any other width leaves the stored receipt paper
        // size as it was.
        switch (iRecPaperWidth) {
        case 360:
            // 用紙幅が58mmの場合
            m_objDeviceInfo.setDeviceRecPaperSize(58 * 100);
            break;
        case 512:
            // 用紙幅が80mmの場合
            m_objDeviceInfo.setDeviceRecPaperSize(80 * 100);
            break;
        default:
            // 用紙幅が想定外の場合は変更しない
            break;
            }
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
    }
}
