package jp.co.calvanor.upos.m50.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class m50_Initialization extends AbstractPrinterInitialization {
    /** 初回初期化済みフラグ */
    protected boolean m_bFirstInitialized;
    
    /** 電源状態通知有効/無効設定値 */
    protected int m_iSetPowerReporting;
    
    /**
     * <P>m50_Initialization オブジェクトの生成
     */
    public m50_Initialization() {
        m_bFirstInitialized = false;
        m_iSetPowerReporting = -1;
    }
    
    /**
     * <P>デバイス初期値設定を行う。
     * <P>サポートコマンド情報の設定をおこなう。
     */
    @Override
    protected void initializeObject(int iPortType) {

        /*-------------------*/
        // ｵﾌﾟｼｮﾝ機能設定   //
        /*-------------------*/
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        
        /*----------------------------------*/
        // DLE EOT ステータス設定           //
        /*----------------------------------*/
        m_abyDLEEOTSupportFunction = new byte[][] {
            {(byte)1},                             // プリンタステータスを送信
            {(byte)2},                             // オフラインステータスを送信
            {(byte)3},                             // エラーステータスを送信
            {(byte)4},                             // 用紙センサーステータスを送信
        };
        
        /*-------------------*/
        // 用紙サイズ       //
        /*-------------------*/
        // 用紙サイズ初期化
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        
        /*-------------------*/
        // ｵﾌﾗｲﾝ解除ASB    //
        /*-------------------*/
        switch(iPortType) {
            case 1:
            case 3:
            case 5:
            case 6:
                m_abyOfflineResponseSetting = new byte[] {0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
                                                                     0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
                                                                     0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00};
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.removeOtherFunction(8192);
                m_objDeviceInfo.removeOtherFunction(16384);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                break;
            default:
                m_abyOfflineResponseSetting = new byte[] {0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
                                                                     0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
                                                                     0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01};

                break;
        }
        
        switch(iPortType) {
            case 3:
            case 5:
            case 6:
                m_iSetPowerReporting = -1;
                break;
            default:
                m_iSetPowerReporting = 1;
                break;
        } 

        /*-------------------*/
        // Key Code         //
        /*-------------------*/
        m_abyGetKeyCodeCommand = new byte[] {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
        
        /*-------------------*/
        // 規定デバイスチェック     //
        /*-------------------*/
        m_bCheckDeviceStrict = true;

        /*-------------------*/
        // GS I             //
        /*-------------------*/
        m_abyGSISupportFunction = 
            new byte[] {
                                        0x01, 0x02, 0x03, 0x21, 0x24, 0x45, 0x70, 0x71,
        };

        // 設定コマンド
        m_abySettingCommand = new byte[][] {
            {0x1d, 0x50, (byte)0xB4, (byte)0xB4,
                    0x1b, 0x63, 0x33, 0x00,
             0x1b, 0x63, 0x34, 0x00},
        };
        
        /*---------------------------*/
        // 用紙サイズ初期値         //
        /*---------------------------*/
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

    }
    
    /**
     * <P> 現在接続しているデバイスの詳細情報を調査する。<br>
     * <P> ﾃﾞﾊﾞｲｽ固有の詳細情報を調査する。
     * @param bFlag 詳細情報を調査する/しない
     */
    @Override
    public void checkDetailInformation(boolean bFlag) {
        super.checkDetailInformation(bFlag);
        
        if (bFlag) {
            m_abyGSISupportFunction = new byte[] {
                                                              0x01, 0x02, 0x03, 0x21, 0x24, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71,
            };
        }
        else {
            m_abyGSISupportFunction = new byte[] {
                                                              0x01, 0x02, 0x03, 0x21, 0x24, 0x45, 0x70, 0x71,
            };
        }
        
    }

    /**
     * <P> デバイスから詳細情報を取得するための前処理を行う。<br>
     * <P> デバイス固有の前処理があるデバイスクラスは本メソッドをオーバーライドする。
     */
    protected void getDeviceInformation() {
        String strNull = new String("\u0000");
        String CharacterCode = null;
        String OperatingSystem = null;
        
        OperatingSystem = System.getProperty("os.name");
        if(OperatingSystem.startsWith("Windows")) {
            CharacterCode = "UTF-16LE";
        } else {
            CharacterCode = System.getProperty("file.encoding");
        }
        
        int iNulllength = 1;
        try {
            iNulllength = strNull.getBytes(CharacterCode).length;    
        } catch(Exception ex) {
        }
        
        // 既にポートが接続している場合のみ 
        if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            return;
        }
        
        if (!m_bFirstInitialized) {
            PortHandlerIOStruct phis;
            String strBuffer;

            // 言語種別の取得
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
            
            try {
                strBuffer = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
                
                if(strBuffer.length() >= 1) {
                    // 言語種別の解析
                    analyzeLanguage(strBuffer);
                }
                
            } catch (Exception ex) {
                // SerialPortHandler時にNullが設定されてくるが、
                // ここでエラーとしないようにする。
            }
            
            // 用紙サイズの取得
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
            strBuffer = "";
            try {
                strBuffer = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
            } catch (Exception ex) {
                // SerialPortHandler時にNullが設定されてくるが、
                // ここでエラーとしないようにする。
            }
            
            // 用紙サイズのチェック
            if(strBuffer.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                if(strBuffer.charAt(0) == '1') {
                    m_objDeviceInfo.setDeviceRecPaperSize(5800);
                }
                else {
                    m_objDeviceInfo.setDeviceRecPaperSize(8000);
                }
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        
            // ﾃﾞﾊﾞｲｽﾀｲﾌﾟIDの取得
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
            int iRecvDataLen = phis.getRecvByte();
            byte[] abyRecvBuffer = phis.getRecvData();
            
            if(iRecvDataLen == 4) {
                byte[] baOffset = new byte[iRecvDataLen];
                System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
                
                ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                
                bb.put(baOffset);
                
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setTypeID(bb.getInt(0));
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
            
            // ﾒｰｶｰ名の取得
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
            try {
                strBuffer = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
                if(strBuffer.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setManufacturerName(strBuffer);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    m_bFirstInitialized = true;
                }
            } catch (Exception ex) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                // SerialPortHandler時にNullが設定されてくるが、
                // ここでエラーとしないようにする。
            }

            // 機器シリアル番号の取得
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
            try {
                strBuffer = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
                if(strBuffer.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setSerialNo(strBuffer);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            } catch (Exception ex) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                // SerialPortHandler時にNullが設定されてくるが、
                // ここでエラーとしないようにする。
            }
            
            if(!m_objInitializeSetting.getCheckDetailInfo()) {
                // ﾌｧｰﾑｳｪｱﾊﾞｰｼﾞｮﾝの取得
                phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
                try {
                    strBuffer = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
                    if(strBuffer.length() >= 1) {
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                        m_objDeviceInfo.setFirmVersion(strBuffer);
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    }
                } catch (Exception ex) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    // SerialPortHandler時にNullが設定されてくるが、
                    // ここでエラーとしないようにする。
                }
                
                // ﾃﾞﾊﾞｲｽ名の取得
                phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
                try {
                    strBuffer = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
                    if(strBuffer.length() >= 1) {
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                        m_objDeviceInfo.setDeviceName(strBuffer);
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    }
                } catch (Exception ex) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    // SerialPortHandler時にNullが設定されてくるが、
                    // ここでエラーとしないようにする。
                }
            }
        }
        
    }
    
    /**
     * <P>ユーザ設定の検査を行う。
     */
    @Override
    protected void checkUserSetting() throws JposException {
    }
    
    /**
     * <P>ユーザ設定に基づく、他機能でのコマンドカスタマイズ用コマンド作成を行う。
     * @return 空のコマンド
     */
    @Override
    protected byte[] createOtherUserSettingCommand() throws JposException {
        return new byte[0];
        
    }
    
    /**
     * <P>メモリスイッチ設定値の設定を行う。
     * @param iSetting メモリスイッチ設定値
     */
    @Override
    protected void setMemorySwitchSetting(int iSetting) {
        m_objSetting.setDefaultMemSwitch(0);
    }
    
    /**
     * <P>各機能のﾚｽﾎﾟﾝｽﾀｲﾌﾟを取得する。
     * @param iFunctionType 機能種別
     * @return ﾚｽﾎﾟﾝｽﾀｲﾌﾟ
     */
    @Override
    protected int checkPrinterFuncResType(int iFunctionType) {
        int iResponseType = -1;
        
        switch (iFunctionType) {
            case 112:
                iResponseType = 8;
                break;
            case 113:
                // ステータスの取得を行わない場合にはステータス通知なし
                if (m_iSetPowerReporting != -1) {
                    iResponseType = 8;
                }
                break;
            default:
                iResponseType = super.checkPrinterFuncResType(iFunctionType);
                break;
        }
        
        return iResponseType;
    }
    
    /**
     * <P>デバイスから取得した各機能の情報を解析する。
     * @param iFunctionType 機能種別
     * @param abyData デバイス情報
     */
    @Override
    protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException {
        try{
            switch (iFunctionType){
                case 112:
                  TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                  if(abyData[1] == '1') {
                      m_objDeviceInfo.setDeviceRecPaperSize(5800);
                  }
                  else {
                      m_objDeviceInfo.setDeviceRecPaperSize(8000);
                  }
                  TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                  
                  GetPHInfomation.setDeviceInformation("TM.PrinterID.112", new String(abyData, 1, 1), 1611071503, m_objPortControl);
                  break;
                  
                case 113:
                    // デバイスの設定が既に希望値と一致していれば更新不要
                    if (abyData[1] == '1') {
                        if (m_iSetPowerReporting == 1) {
                            m_iSetPowerReporting = -1;
                        }
                    } else {
                        if (m_iSetPowerReporting == 0) {
                            m_iSetPowerReporting = -1;
                        }
                    }
                    break;
                default:
                    super.analyzePrinterFunction(iFunctionType, abyData);
                    break;
            }
        }
        catch(JposException ex) {
            throw ex;
        }
        catch(Exception ex) {
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.",
                                                    ex);
        }
    }
    
    /**
     * <P>デバイスファクトリ設定の更新を行う。
     * <P>デバイスファクトリ設定の変更が必要な場合デバイスファクトリ設定の更新を行う。
     */
    @Override
    protected void updateFactorySetting() throws JposException {
        // 設定の必要がなければ設定しない
        if (m_iSetPowerReporting == -1 && m_objInitializeSetting.getReceiptPaperSize() == -1) {
            return;    
        }
        
        // 装置IDの取得
        int iDeviceID = m_objDeviceInfo.getDeviceID();
        byte[] abyEntryFactorySetting = new byte[] {28, 124, 127, (byte)iDeviceID, 1, -2, -128, 0, 0};
        byte[] abySetFactorySetting = new byte[] {29, 40, 67, 6, 0, 0, 1, -128, 0x23, 0x34, 0x42};
        byte[] abyExitFactorySetting = new byte[] {28, 124, 127, (byte)iDeviceID, 2, -3, 1, 0, 0};
        
        // 通知無効の場合は、最終バイトを0x40に変更
        if (m_iSetPowerReporting == 0) {
            abySetFactorySetting[abySetFactorySetting.length - 1] = (byte) 0x40;
        }
        
        // 用紙サイズの取得
        int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
        
        // 新たに設定された用紙サイズが無い場合には、取得した用紙サイズを用いる
        if (iRecPaperSize == -1) {
            iRecPaperSize =  m_objDeviceInfo.getDeviceRecPaperSize();
        }
        
        // 58mmの用紙サイズの場合は、最下位ビットを1にする
        if (iRecPaperSize == 5800){
            abySetFactorySetting[abySetFactorySetting.length - 1] |= (byte) 0x01;
        }
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(abyEntryFactorySetting);
            baos.write(abySetFactorySetting);
            baos.write(abyExitFactorySetting);
        }
        catch(IOException iex) {
        }
        
        // デバイスファクトリ設定の変更を待つ準備を行う。
        m_objPower.startDeviceResetRequest();
        
        try {
            // デバイスファクトリ設定を更新する。
            outputData(baos.toByteArray(), true);
            
            // デバイスファクトリ設定更新後の待ち受け処理を行う。
            m_objPower.waitDeviceReset();
        }
        catch(JposException jex) {
            m_objPower.cancelWait();
            
            throw jex;
        }
        
        // 設定されているので、電源状態通知設定は不要となる
        m_iSetPowerReporting = -1;
        return;
    }
    
    /**
     * <P>プリンタ設定を決定する。
     */
    @Override
    protected void decidePrinterSetting() throws JposException {
        if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }
    
    /**
     * <P>ステータス情報の設定を行う。
     */
    @Override
    protected void initializeASBInformation(){
        try{
            TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
            m_PrinterStateCapStruct.setASB_Offline(134217728);
            m_PrinterStateCapStruct.setASB_Cover(536870912);
            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
            m_PrinterStateCapStruct.setASB_Autocutter(524288);
            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
            m_PrinterStateCapStruct.setASB_Automatically(4194304);
            m_PrinterStateCapStruct.setASB_RecNearEnd(512);
            m_PrinterStateCapStruct.setASB_RecEnd(2048);
            m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
            m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
            TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        
        } catch(IllegalParameterException ipex) {
            // ここに来ることは無い
            TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        }
    }
    
    /**
     * <P>ｵﾌﾗｲﾝｺﾏﾝﾄﾞ実行設定の初期化を行う。
     */
    @Override
    protected void initializeOfflineCommandExecuteSetting() {
        // ポート種別6ではオフラインコマンド実行をサポートしない
        if (m_iPortType == 6) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(134217728);        // オフラインｺﾏﾝﾄﾞ実行
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // オフラインコマンド実行をサポートする場合
        if ((m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0) {
            m_abyExtASBCommand = new byte[] {0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF};
            m_abyOfflineResponseSetting = new byte[] {0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
                                                                     0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
                                                                     0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00};
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            try {
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            } catch(IllegalParameterException ipex) {
                // ここに来ることは無い
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }
            m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
        }
        else {
            try {
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                m_PrinterStateCapStruct.setExtASB_RecOffline(0);                
                m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }
            catch(IllegalParameterException ipex) {
                // ここに来ることは無い
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }
            m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);            
        }
    }
}
