/*
 * Adapts the shared printer initialisation to one printer model. initializeObject fills the
 * command tables and feature bits, and initializeCommon runs the open-time sequence; the other
 * overrides refine single steps of that sequence. Paper width and power reporting are tracked in
 * two fields. m_iDeviceRecPaperSize stays 0 until analyzePrinterFunction reads the width.
 * m_iSetPowerReporting starts at 1 and becomes -1 once the printer already matches it or
 * updateFactorySetting has written it. checkEPSONDeviceForPCS reads a stored verify result from
 * the port and, when needed, runs checkEPSONDevice and writes the outcome back; command exchanges
 * hold m_lockResponse around the response fields they use.
 */
package jp.co.calvanor.upos.T70II.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * TM-T70II用のデバイス初期化クラス。
 * <p>
 * {@link AbstractPrinterInitialization}を継承し以下を変更。<br>
 * <ul>
 * <li>ファクトリセット時、ペーパーサイズを追加。<br></li>
 * <li>checkDetailInformation()でGS Iの取得対象を再設定。</li>
 * <li>initializeASBInformation()にPrinterStateCapの各項目の有効/無効を設定。</li>
 * <li>checkEPSONDevice()にベリファイコマンド処理を追加。</li>
 * <li>PrinterStateCapStruct.setASB_Cutterを使用しない。</li>
 * <li>checkEPSONDeviceForPCS()でポートから取得した確認結果を使用。</li>
 * </ul>
 * </p>
 * 
 */
public class T70II_Initialization extends AbstractPrinterInitialization{

    //パワーリポートステータス設定（-1:設定不要）
    protected int m_iSetPowerReporting = -1;
    
    /**
     * 各メンバの初期化を行う。<BR>
     * 
     * @param iPortType ポートタイプ
     *                  
     */
    protected void initializeObject(int iPortType){

        //その他機能のサポート状態設定
        m_iOtherFunction |= 0x80000;
        // Each statement ORs one more feature bit into m_iOtherFunction on top of what the parent
        // set; the else branch below clears 0x2000 and 0x4000 again for some port types.
        m_iOtherFunction |= 0x100000;
        m_iOtherFunction |= 0x200000;
        m_iOtherFunction |= 0x2000;
        m_iOtherFunction |= 0x4000;
        m_iOtherFunction |= 0x400000;

        
        //GS Iで取得する情報の設定
        m_abyGSISupportFunction = new byte[]{(byte) 1, (byte) 2, 
                                             (byte) 3, (byte) 0x45, 
                                             (byte) 0x6E, (byte) 0x71};        

        //DLE EOTをまとめて発行するためのコマンドの設定
        m_abyDLEEOTSupportFunction = new byte[][]{ { 1 }, { 2 }, { 3 }, { 4 } };

        //バーコードリーダ関連のコマンド設定
        m_abyGetKeyCodeCommand    = new byte[]{(byte)0x1d, (byte)0x28, (byte)0x4c,
                                               (byte)0x4, (byte)0x0,
                                               (byte)0x30,(byte)0x40,(byte)0x4b,(byte)0x43};
        
        //設定解除のコマンド配列設定
        m_abySettingCommand = new byte[][]{{(byte)0x1d,(byte)0x50,(byte)0xb4,(byte)0xb4,
                                            (byte)0x1b,(byte)0x63,(byte)0x33,(byte)0x0,
                                            (byte)0x1b,(byte)0x63,(byte)0x34,(byte)0x0}};
        
        // 0 means the width has not been read from the printer yet: checkPrinterFuncResType asks
        // for the paper status only while this is 0, and analyzePrinterFunction replaces it with
        // 5800 or 8000.
        m_iDeviceRecPaperSize = 0;

        //オフラインレスポンスコマンド配列設定
        if ( iPortType != 1
        	&& iPortType != 3
        	&& iPortType != 5
        	&& iPortType != 6){
            // Port types other than 1, 3, 5 and 6 get this table, whose three parameter bytes are
            // 1; for example, type 2 lands here.
            m_abyOfflineResponseSetting = new byte[] {0x1d, 0x28, 0x48,
                                                      0x03, 0x00, 0x31, 0x30,  //プリンタステータス
                                                      0x01,
                                                      0x1d, 0x28, 0x4a,
                                                      0x02, 0x00, 0x01, 0x01,  //エラーステータス
                                                      0x1d, 0x28, 0x4a,
                                                      0x02, 0x00, 0x02, 0x01}; //ロールペーパステータス
        }else{
            // Port types 1, 3, 5 and 6 get the same three commands with those parameter bytes set
            // to 0 instead.
            m_abyOfflineResponseSetting = new byte[] {0x1d, 0x28, 0x48,
                                                      0x03, 0x00, 0x31, 0x30,  //プリンタステータス
                                                      0x00,
                                                      0x1d, 0x28, 0x4a,
                                                      0x02, 0x00, 0x01, 0x00,  //エラーステータス
                                                      0x1d, 0x28, 0x4a,
                                                      0x02, 0x00, 0x02, 0x00}; //ロールペーパステータス
            // Those port types also lose two of the bits ORed in above, so these clears must stay
            // after the ORs.
            m_iOtherFunction &= ~0x2000;
            m_iOtherFunction &= ~0x4000;
        }
        
        //パワーリポートステータス設定初期化
        m_iSetPowerReporting = 1;
    }
    
    /**
     * オープン時のデバイス判断を行う。<br>
     *
     * @throws JposException
     *             ポートとの接続チェックで問題が発生した場合に発生
     */
    protected void initializeCommon() throws JposException{
        // The port-handler check runs only when the port's init struct is a PortHandlerInitStruct;
        // other port kinds go straight to reading device information.
        if (m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct){
            checkPortHandlerInitialized();
        }

        getDeviceInformation();     //デバイス情報取得

        resetPrinter();             //リセット処理実行

        getPrinterStatus(false);    //プリンタステータス取得

        // The stored verify result is examined after the first status read and before the function
        // and setting steps, so a failed verify stops the sequence before any of them runs.
        checkEPSONDeviceForPCS();   //ベリファイコマンドの結果確認

        checkPrinterFunction();     //ファンクション情報確認

        checkPrinterSetting();      //プリンタ設定確認（言語・紙幅）

        updatePrinterSetting();     //プリンタ設定適用

        // decidePrinterSetting runs after the update so that a paper size given as a property
        // overwrites whatever width m_iDeviceRecPaperSize held.
        decidePrinterSetting();     //リセット後プリンタ設定確認

        getPrinterStatus(true);     //プリンタステータス取得
    }
        
    /**
     * DLE EOT, GSI取得用のコマンドを接続機器に合わせて再設定する。<br>
     * 親クラスのメソッドを実行後、GS!の[p]と[q]のサポート状態に合わせて、
     * 対応した値を設定する。
     * 
     * @param  bSupportGSI2 GS!の[p]と[q]のサポート状態
     */
    public void checkDetailInformation(boolean bSupportGSI2){
        
        // The parent runs first because its value for m_abyGSISupportFunction is then replaced
        // outright by one of the two tables below.
        super.checkDetailInformation(bSupportGSI2); //親クラスの処理を実行

        
        // With support, 0x41 to 0x44 are inserted between 3 and 0x45, giving ten entries instead
        // of six; the other table is the same as the one initializeObject sets.
        if (bSupportGSI2){
            //GS!の[p]と[q]機能をサポート
            m_abyGSISupportFunction = new byte[]{(byte) 1, (byte) 2, 
                                                 (byte) 3, (byte) 0x41, 
                                                 (byte) 0x42, (byte) 0x43, 
                                                 (byte) 0x44, (byte) 0x45, 
                                                 (byte) 0x6E, (byte) 0x71};
        }else{
            //GS!の[p]と[q]機能をサポートしない
            m_abyGSISupportFunction = new byte[]{(byte) 1, (byte) 2, 
                                                 (byte) 3, (byte) 0x45, 
                                                 (byte) 0x6E, (byte) 0x71};
        }
    }


	/**
     * 言語設定の実行。
     * <p>
     *  親クラスのメソッドで言語設定を行った後、日本語以外の場合は
     *  設定解除コマンドを再設定する。
     * </p>
     * 
     * @param   strValue  言語情報
     */
    protected void analyzeLanguage(String strValue){
        super.analyzeLanguage(strValue);
        // The parent sets m_iDeviceLanguageType first. For any type other than 1, the single
        // twelve-byte release command from initializeObject becomes three separate commands, and
        // the first uses 0xcb where the default used 0xb4.
        if(m_iDeviceLanguageType != 1){
        	m_abySettingCommand = new byte[][]{{(byte) 0x1d, 0x50, (byte) 0xcb, (byte) 0xcb},
        										{(byte) 0x1b, 0x63, 0x33, 0x00},
        										{(byte) 0x1b, 0x63, 0x34, 0x00} };      //解除コマンド設定
        }
    }
	
    /**
     * ファームウェアバージョンの解析。
     * <p>
     *  本デバイスでは何もしない。
     * </p>
     * 
     */
    protected void analyzeFirmwareVersionByID(){
    
    }

	
    /**
     * EPSONデバイスか否かの判断を行う。
     * 
     * @throws JposException  レスポンスが得られない場合、またはベリファイ結果が不正な場合に発生する。
     */
    protected void checkEPSONDevice() throws JposException{

        // The parent check runs first; if it throws, no verify command is sent.
        super.checkEPSONDevice();
        //ベリファイコマンド発行

        //ベリファイクラス生成
        Verifiability objVerify = new Verifiability();

        //ランダム値生成
        Random rand = new Random(System.currentTimeMillis());
        // The 0x7f7f mask keeps bit 7 of the low byte clear, so the check value taken below is 0
        // to 127. For example, 0x12345678 masks to 0x5678, which gives 0x78.
        int iRandom = rand.nextInt() & 0x00007f7f;

        //下位8bitを比較用データとする
        int iCheckData = iRandom & 0x000000ff;

        //通信データ取得
        byte[] abyCommand = objVerify.getVerifiabilityCommand(
                                           49,
                                           iCheckData,
                                           iCheckData >> 8);

        // m_lockResponse is held across setting the wait mode, sending, and reading
        // m_abyResponseData, so no other code that locks it can interleave with this exchange.
        synchronized(m_lockResponse){
            //ベリファイコマンドを送信,レスポンス設定
            try{
                // The wait mode is set before the command goes out. On a JposException from either
                // call it is reset before rethrowing, so a failed exchange does not leave it set.
                setWaitResponceMode(10);
                outputData(abyCommand, true);

                //レスポンスを受信する
                waitResponse(10, m_lTimeout);
            }catch (JposException je){
                resetWaitResponceMode();
                throw je;
            }

            //レスポンス確認
            if (m_abyResponseData != null	//受信データあり＋最低サイズ
                    && m_abyResponseData.length >= 20){

                //正常時
                //ベリファイクラスで比較

                String strResponse = new String(m_abyResponseData, 3, 16);

                // The reply must be at least 20 bytes. The 16 bytes from index 3 become a String
                // in the platform default charset, which is checked against the pattern for
                // iCheckData. A mismatch and a short or missing reply both throw the same error
                // 1001.
                if (!objVerify.checkPattern(1,
                                               iCheckData,
                                               strResponse)){
                    //NG時
                    //例外送出
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                               1001,
                               "The port name is illegal. or couldn't be connected to the device.");
                }
            }else{
                //例外送出
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1001,
                        "The port name is illegal. or couldn't be connected to the device.");
             }
        }
    }

    /**
     * ポートから取得したベリファイ確認結果を解析する。<br>
     * 未実行またはベリファイNGの場合はベリファイコマンドを実行し、
     * その結果をポートに設定する。
     *
     *  @throws JposException
     *               ・前回未接続の場合に送出される。
     *               ・ベリファイコマンドで異常が発生した場合に送出される。
     *          
     */
    protected void checkEPSONDeviceForPCS() throws JposException{

        //設定がなければ判断しない
        if (!m_bCheckEPSONDevice){
            // Nothing is checked unless m_bCheckEPSONDevice is set, so initializeCommon continues
            // without a verify.
            return;
        }

        //戻り値
        int iResult = 0;
        // The port returns the stored verify state as raw bytes; the numeric code selects that
        // request and is passed as given.
        PortHandlerIOStruct stIOStruct = GetPHInfomation.getDeviceInformation(
        		                                                        "",
                                                                        1074003970,
                                                                        m_objPortControl);
        //情報の取得
        int iGetByte = stIOStruct.getRecvByte();
        // Only a reply of exactly four bytes is decoded, as a little-endian int; for example,
        // bytes 02 00 00 00 give 2. Any other length leaves iResult at 0, which the switch treats
        // as already connected.
        byte[] abyResult = stIOStruct.getRecvData();

        //取得したバイト配列から確認結果（iResult）を取得
        if (iGetByte == 4) {
        	//データ長を取得する
        	byte[] baOffset = new byte[iGetByte];
        	System.arraycopy(abyResult, 0, baOffset, 0, iGetByte);

        	// データ長でバイト配列を確保する
        	ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
        	// int型のデータは リトルエンディアンで返ってくるため
        	bb.order(ByteOrder.LITTLE_ENDIAN);

        	// バイト配列をByteBufferに設定
        	bb.put(baOffset);

        	// int型の値を取り出す
        	iResult = bb.getInt(0);
        }

        // 0 returns at once, 1 throws, and 2 or 3 run the verify; any other value matches no case
        // and the method returns without action.
        switch(iResult){
         case 0:            //接続済み
             //処理なし（接続済みのため）
                 return;


         case 1:    //前回未接続
                 //例外送出
                 throw new JposException(JposConst.JPOS_E_ILLEGAL,
                 1001,
                 "The port name is illegal. or couldn't be connected to the device.");

         case 2:       //未実行
         case 3:       //実行（ベリファイNG）
            //コマンド送信⇒確認結果更新

            //戻り値
            byte[] abyReturnData = null;

            // The port is told 0 0 0 0 after a successful verify and 1 0 0 0 after a
            // JposException. The finally block writes whichever was set, and the exception is then
            // rethrown to the caller.
            try {
	            //ベリファイコマンド実行
	            checkEPSONDevice();

	            //終了コード設定
	            abyReturnData = new byte[]{ 0x0, 0x0, 0x0, 0x0 };  //(ベリファイOK)
            } catch(JposException objJEx) {
        		//終了コード設定（ベリファイNG）
        		abyReturnData = new byte[]{ 0x1, 0x0, 0x0, 0x0 };
		            //例外はそのまま上位にスロー
		            throw objJEx;
            } finally{
	            //処理結果をポートに設定する
	            GetPHInfomation.setDeviceInformation("", abyReturnData,
	            							1610874882,
	            							m_objPortControl);
            }
            break;
        }//switch end
    }


    /**
     * プリンタファンクションの確認結果をもとに、対象機能のステータス解析を行う。
     *
     *  @param  iFunctionType      確認するプリンタファンクションのファンクションタイプ
     *          
     *  @return 機能別サポート状態更新メソッドに指定するタイプ
     */
    protected int checkPrinterFuncResType(int iFunctionType){

        //返却用タイプ
        int iResponseType = -1;

        //機能別処理
        switch (iFunctionType){

         // The paper status, type 6, is requested only while the width is still 0; once
         // analyzePrinterFunction has stored 5800 or 8000, this case returns -1.
         case 110:
                if (m_iDeviceRecPaperSize == 0){
                    //まだプリンター本体の設定を取得していない場合対象のステータスをチェックする
                    iResponseType = 6; //用紙タイプ
                }

                break;

         // Type 8 is requested only while a power-reporting value is still pending, that is, while
         // m_iSetPowerReporting is anything other than -1.
         case 113:
                if (m_iSetPowerReporting != -1){
                    //設定が必要な場合対象のステータスをチェックする
                    iResponseType = 8;
                }

                break;


         // Every other function type takes the parent's answer.
         default:
            //上記以外の機能の場合基底クラスを呼び出す
            iResponseType = super.checkPrinterFuncResType(iFunctionType);
            break;
        }

        return iResponseType;
    }


    /**
     * デバイスの機能別ステータスを解析する。
     *
     *  @param iFunctionType  確認するプリンタファンクションのファンクションタイプ
     *  @param abyStatus      プリンタステータス
     *      
     */
    protected void analyzePrinterFunction(int iFunctionType, byte[] abyStatus)
                                                             throws JposException{
        try {
            // ステータスバイト解析
            switch (iFunctionType){
            
             // Bit 0 of the third status byte chooses the width: set gives 5800 and clear gives
             // 8000, on the same scale that updateFactorySetting tests against 5800.
             case 110:
                    //プリンタ本体の設定から、紙幅を更新(bit0 ON:58mm, OFF:80mm)
                    if ((abyStatus[2] & 0x01) == 0x01){
                        m_iDeviceRecPaperSize = 5800;
                    }else{
                        m_iDeviceRecPaperSize = 8000;
                    }

                    break;

             // A second status byte of 0x31 is read as the printer holding 1, and anything else as
             // holding 0. When that equals the pending m_iSetPowerReporting, the value drops to -1
             // and updateFactorySetting has nothing to write for it. For example, pending 1 with
             // byte 0x31 gives -1, while pending 1 with 0x30 keeps 1.
             case 113:
                    if (abyStatus[1] == 0x31){
                        //本体の設定値が設定したい値と同じ場合は更新不要
                        if (m_iSetPowerReporting == 1){
                            //サポート状態を更新
                            m_iSetPowerReporting = -1;
                        }
                    }else{
                        //本体の設定値が設定したい値と同じ場合は更新不要
                        if (m_iSetPowerReporting == 0){
                            //サポート状態を更新
                            m_iSetPowerReporting = -1;
                        }
                    }

                    break;


             default:
                    super.analyzePrinterFunction(iFunctionType, abyStatus);
                    break;
            }
        } catch(JposException ex){
            // A JposException is rethrown unchanged so the broader catch does not rewrap it. Any
            // other exception, such as a status array too short for the index used, becomes
            // JPOS_E_FAILURE with the cause attached.
            throw ex;
        } catch(Exception ex){
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
        }
    }

    /**
     * プリンタ本体で不揮発性で設定する設定を行う。<BR>
     * ファクトリセット時は、プリンタ本体の紙幅の設定も含める。
     * 
     *  @throws JposException 
     *      
     */
    protected void updateFactorySetting() throws JposException{

        //設定の必要がない場合は何もしない
        if (m_iSetPowerReporting == -1 && m_iReceiptPaperSize == -1){
            // Returns only when neither a power-reporting value nor a paper size property is
            // pending; either one alone runs the whole factory-setting sequence.
            return;
        }

        //ファクトリセット処理
        byte[] abyEntryFactorySetting = {0x1c,
                                         0x7c, 0x7f,
                                         (byte) m_iDeviceID,   //ID
                                         0x01, (byte)0xfe,
                                         (byte)0x80,           //パラメータID
                                         0x00, 0x00};          //拡張コマンド起動

        // The last byte is the value written. It starts at 0x42, becomes 0x40 when power reporting
        // is to be 0, and gains bit 0 for 5800. For example, reporting 0 with 5800 gives 0x41,
        // reporting 1 with 5800 gives 0x43, and reporting 1 or -1 with 8000 stays 0x42.
        byte[] abySetFactorySetting = {(byte) 0x1d, 0x28, 0x43,
                                       0x06, 0x00, 0x00,
                                       0x01,                 //パラメータグループ
                                       (byte)0x80,           //パラメータID
                                       0x23, 0x34, 0x42};    //値

        byte[] abyExitFactorySetting = {0x1c, 0x7c, 0x7f,
                                        (byte) m_iDeviceID,  //ID
                                        0x02, (byte)0xfd,
                                        0x01,
                                        0x00, 0x00};

        if (m_iSetPowerReporting == 0){
            //パワーリポートステータスの設定
            abySetFactorySetting[abySetFactorySetting.length-1] = 0x40;
        }

        //ペーパーサイズ確認
        int iRecPaperSize = m_iReceiptPaperSize;

        // A paper size property wins over the width read from the printer; with no property, the
        // device width is written back unchanged.
        if (m_iReceiptPaperSize == -1){
            //プロパティとして設定がない場合はプリンタ本体の紙幅を使う
            iRecPaperSize = m_iDeviceRecPaperSize;
        }

        //58mm紙幅の場合、値に紙幅設定を追加
        switch (iRecPaperSize){

         // Only 5800 adds the bit; 8000, 0 or any other width leaves it clear.
         case 5800:
                abySetFactorySetting[abySetFactorySetting.length-1] |= 0x01;
                break;
        }

        //コマンド送信
        synchronized(m_lockResponse){

            //コマンド再構築
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The entry, set and exit commands are joined in that order so one outputData call
            // sends them together. The catch exists only because write(byte[]) declares
            // IOException, which an in-memory stream does not raise.
            try{
                baos.write(abyEntryFactorySetting);
                baos.write(abySetFactorySetting);
                baos.write(abyExitFactorySetting);
            }catch(IOException ie){
                //無視
            }

            // The offline time is cleared and the wait for online is flagged before sending, for
            // the status read after the reset; waitDeviceReset runs inside the same lock.
            m_lOfflineTime = 0;   //後続の処理（プリンタステータス取得）のために時間をクリア
            m_bWaitingOnline = true;

            //まとめて送信
            outputData(baos.toByteArray(), true);

            //リセット完了を確認
            waitDeviceReset();
        }

        //プロパティを更新
        m_iSetPowerReporting = -1;
    }

    /**
     * メモリスイッチの全初期化値を設定。<BR>
     * デバイス固有のメモリスイッチがある場合オーバライドして初期化値を設定すること。
     * 
     * @param  iStatus  全初期化前のステータス値
     *           
     */
    protected void setMemorySwitchSetting(int iStatus){
        // iStatus is ignored; this model's default memory switch value is always 0.
        m_iDefaultMemSwitch = 0;
    }
    /**
     * 現在のプリンタ本体の設定をもとに内部情報を補完
     *
     * @throws JposException
     *           本メソッド内で例外発生時に送出。
     * 
     *          
     */
    protected void decidePrinterSetting() throws JposException{

        //ペーパーサイズ設定の場合
        if (m_iReceiptPaperSize != -1){

            //プロパティの設定値を使用するようにする
            m_iDeviceRecPaperSize = m_iReceiptPaperSize;
        }
    }
    
    /**
     * 各プロトコルに対するプリンタステータス内での、使用有無・ステータスビット内での位置を算出。<BR>
     * サポート状況に従い、利用不可の場合はサポートなし、利用可の場合はステータス内での位置を
     * 各情報に設定する。
     */
    protected void initializeASBInformation(){
        
        // The parent sets the base positions first, and the calls below override eight of them. An
        // IllegalParameterException from any setter is swallowed, and the setters after it in this
        // block are then skipped.
        try{
            //ベースに設定したコマンドで設定される場合のサポート状況設定
            super.initializeASBInformation();

            //その他の機能対応
            m_PrinterStateCapStruct.setASB_Offline(134217728);
            m_PrinterStateCapStruct.setASB_Cover(536870912);
            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
            m_PrinterStateCapStruct.setASB_Autocutter(524288);
            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
            m_PrinterStateCapStruct.setASB_Automatically(4194304);
            m_PrinterStateCapStruct.setASB_RecNearEnd(512);
            m_PrinterStateCapStruct.setASB_RecEnd(2048);

            
        }catch(IllegalParameterException ile){
            //値が範囲外の場合は発生しない。また、意味のある処理もできない。

        }

    }
}
