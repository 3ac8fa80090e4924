package jp.co.calvanor.upos.T60.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 *  プリンタ初期化処理クラス<BR>
 *
 */
public class T60_Initialization extends T88IV_Initialization {
    
    protected boolean m_bFirstInitialized = false;
    
    /**
     *<B>機能</B><BR>
     * プリンタ初期化処理で使用するインスタンスの生成を行います。
     * @param iPortType ポート種別
     */
    protected void initializeObject(int iPortType) {
        super.initializeObject(iPortType);
        m_abyGSISupportFunction =
            new byte[] {
                1,
                2,
                0x24/*ENQ_SUPPORT_FUNCTION_EXFUNC*/,
                0x41/*ENQ_SUPPORT_FUNCTION_ALT_ENDTAG*/,
                (byte)0x45/*ENQ_SUPPORT_FUNCTION_MULTI_DOTHEIGHT*/
            };

        m_abySettingCommand = new byte[][]
                {
        /* GS P, ESC c 3, ESC c 4 */
         {(byte)0x1D,0x50,(byte)0xCB,(byte)0xCB,
          (byte)0x1B,0x63,0x33,0x00,
          (byte)0x1B,0x63,0x34,0x00},
                };
                
        // SYSLOG_INF
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
        
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
               
        // SYSLOG_INF
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
        
        m_bCheckEPSONDevice = true;
    }
    
    /**
     *<B>機能</B><BR>
     * サポートしている機能のサポート状態を確認します。<BR>
     * 確認後に、GS I で問い合わせるサポート機能の一覧を更新します。<BR>
     * @param bFlag フラグ
     */
    public void checkDetailInformation(boolean bFlag) {
        super.checkDetailInformation(bFlag);
        
        if (bFlag) {
             m_abyGSISupportFunction = new byte[]{
                 1,
                 3,
                 0x24/*ENQ_SUPPORT_FUNCTION_EXFUNC*/,
                 0x41/*ENQ_SUPPORT_FUNCTION_ALT_ENDTAG*/,
                 (byte)0x45/*ENQ_SUPPORT_FUNCTION_MULTI_DOTHEIGHT*/,
                 0x70/*ENQ_SUPPORT_FUNCTION_MULTI_DOTWIDTH_1*/,
                 0x71/*ENQ_SUPPORT_FUNCTION_MULTI_DOTWIDTH_2*/
                    };
        }else {

             m_abyGSISupportFunction = new byte[]{
                 1,
                 3,
                 0x24/*ENQ_SUPPORT_FUNCTION_EXFUNC*/,
                 0x41/*ENQ_SUPPORT_FUNCTION_ALT_ENDTAG*/,
                 (byte)0x45/*ENQ_SUPPORT_FUNCTION_MULTI_DOTHEIGHT*/,
                 0x70/*ENQ_SUPPORT_FUNCTION_MULTI_DOTWIDTH_1*/,
                 0x71/*ENQ_SUPPORT_FUNCTION_MULTI_DOTWIDTH_2*/
                    };
        }
    }

     /**
         *<B>機能</B><BR>
         * デバイスの情報を取得します。<BR>
         * ポートハンドラ経由でプリンタIDの各項目を取得します。<BR>
         */
        protected void getDeviceInformation() {
             String strNull = new String("\u0000");
             String CharacterCode = null;
             String OperatingSystem = null;
             OperatingSystem = System.getProperty("os.name");
             if (OperatingSystem.startsWith("Windows")) {
                 // Windows
                 CharacterCode = "UTF-16LE";
             }
             else {
                 // Windows else
                 CharacterCode = System.getProperty("file.encoding");
             }

            int iNulllength = 1;	
            try {
                iNulllength = strNull.getBytes(CharacterCode).length;
            }
            catch (Exception ex) {
                iNulllength = 1;
            }

        if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)){

            // SYSLOG_INF
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
            
            m_objDeviceInfo.setDeviceRecPaperSize(0);
               
            // SYSLOG_INF
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
               
            return;
        }

        if (m_bFirstInitialized) {
            // 既に初期化されているので初期化処理は行わない。
               return;
        }

        if (m_objDeviceInfo.getDeviceRecPaperSize() == Integer.MIN_VALUE) {
               // SYSLOG_INF
               TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
                    
               m_objDeviceInfo.setDeviceRecPaperSize(8000);
                       
               // SYSLOG_INF
               TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
        }

            // TypeIDの取得
        PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
            int iRecvDataLen = phis.getRecvByte();
            byte[] abyRecvBuffer = phis.getRecvData();

        if (iRecvDataLen == 4) {
            byte[]  baOffset=new byte[iRecvDataLen];

            System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);

            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
                bb.order(ByteOrder.LITTLE_ENDIAN);  // リトルエンディアン
            bb.put(baOffset);

           // SYSLOG_INF
           TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
            
            m_objDeviceInfo.setTypeID(bb.getInt(0));
           
           // SYSLOG_INF
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
        }

            // メーカー名取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);

           try {
            String  strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);      // メーカー名

            if (strManufacturerName.length() >= 1) {

               // SYSLOG_INF
               TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
              
               m_objDeviceInfo.setManufacturerName(strManufacturerName);

               // SYSLOG_INF
               TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
                    
               m_bFirstInitialized = true; // メーカー名を取得出来た時点で初期化済みと見なす。
            }

           }catch(Exception ex){
               // SYSLOG_INF
               TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);            
           }


            // シリアルナンバー(Serial number)取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);

           try{
            String  strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);         // シリアルNO

            if (strSerialNo.length() >= 1) {
               // SYSLOG_INF
               TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
              
               m_objDeviceInfo.setSerialNo(strSerialNo);

               // SYSLOG_INF
               TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
            }
           }catch(Exception ex){
               // SYSLOG_INF
               TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
           }


            // ファームバージョン(Firmware version)取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);

           try{
            String  strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);

            if (strFirmVersion.length() >= 1) {
               // SYSLOG_INF
               TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
              
               m_objDeviceInfo.setFirmVersion(strFirmVersion);

               // SYSLOG_INF
               TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
            }
           }catch(Exception ex){
               // SYSLOG_INF
               TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
           }  

        // 言語タイプの取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
           String strCheckChars = "";
        try {
               if (phis.getRecvByte() > 0) {
                   strCheckChars = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);
               }
            analyzeLanguage(strCheckChars);
        } catch (Exception ex) {
        }


        if (m_objInitializeSetting.getCheckDetailInfo() == false) {
               // デバイス名の取得
               phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);

               try {
                String  strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNulllength, CharacterCode);            // 機種名

                if (strDeviceName.length() >= 1) {
                   // SYSLOG_INF
                   TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
                  
                   m_objDeviceInfo.setDeviceName(strDeviceName);

                   // SYSLOG_INF
                   TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
                }  	
               }catch(Exception ex){
                    // SYSLOG_INF
                   TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
               }
        }
        return ;
    }
    
    /**
     *<B>機能</B><BR>
     * プリンタのユーザ設定を確認します。<BR>   
     * @throws JposException プリンタにアクセス出来ない場合など、ユーザ設定の確認に失敗したとき
     */    
        protected void checkUserSetting() throws JposException {
        }

    /**
     *<B>機能</B><BR>
     * その他のユーザ設定コマンドを作成します。<BR>   
     * @return 空のバイト配列<BR>
     */  
        protected byte[] createOtherUserSettingCommand() throws JposException {
            return new byte[0];
        }

    /**
     *<B>概要</B> <BR>
     * 言語タイプを解析します。
     *
     * <p>プリンタから取得した言語タイプのデータからPOSに設定する<BR>
     * キャラクタセットを設定します。<BR>
     *
     * @param strLanguage 言語チェック文字列
     */
        protected void analyzeLanguage(String strLanguage) {
        int iDeviceLanguageType = m_objDeviceInfo.getDeviceLanguageType();
        if (iDeviceLanguageType == 1 || iDeviceLanguageType == Integer.MIN_VALUE) {     //ANKの場合は追加チェック
            String strFirmVersion = m_objDeviceInfo.getFirmVersion();	
            if (strFirmVersion.lastIndexOf("-A") != -1) {
                // SYSLOG_INF
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
                   
                m_objDeviceInfo.setDeviceLanguageType(32);

                // SYSLOG_INF
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);

                return;
            }
        }
        super.analyzeLanguage(strLanguage);

        iDeviceLanguageType = m_objDeviceInfo.getDeviceLanguageType();
        if (iDeviceLanguageType == 1 ) {
            // SYSLOG_INF
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",2);
                   
            m_objDeviceInfo.setDeviceLanguageType(32);

            // SYSLOG_INF
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",2);
        }
        return;
    }
}
