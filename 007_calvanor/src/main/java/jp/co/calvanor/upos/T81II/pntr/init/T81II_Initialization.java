package jp.co.calvanor.upos.T81II.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * <p>タイトル: T81II_Initialization クラス</p>
 * <p>説明: T81IIのライブラリ初期化クラス</p>
 */
public class T81II_Initialization extends T88IV_Initialization {

    protected boolean                      m_bFirstInitialized = false;        // 初期化したかを管理するフラグ

    //---------------------------------------------
    // 初期化処理
    //---------------------------------------------
    /**
     * <p>T81II用の初期化を行う。</p>
     *
     */
    protected void initializeObject(int iPortType) {
        super.initializeObject(iPortType);
        // 初期化
        m_abyGSISupportFunction  = new byte[]{0x01, 0x02, 0x41, 0x45};
        m_abySettingCommand = new byte[][]{{0x1d, 'P', (byte)0xcb, (byte)0xcb,    // GS P
                                            0x1b, 'c', 0x33, 0x00,                 // ESC c 3
                                            0x1b, 'c', 0x34, 0x00,                 // ESC c 4
                                           }};
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);    // paper size
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        m_bCheckEPSONDevice = true;

    }

    //---------------------------------------------
   /**
    * 詳細情報のチェック有無に応じて、サポートするGSiを設定する。
    *
    * @param bFlag 詳細情報をチェックするかどうか
    */
    public void checkDetailInformation(boolean bFlag) {
        super.checkDetailInformation(bFlag);
        if(bFlag) {
            // サポートするGSi
            m_abyGSISupportFunction  = new byte[]{0x01, 0x03, 0x41, 0x45, 0x70, 0x71};
        }
        else {
            // サポートするGSi
            m_abyGSISupportFunction  = new byte[]{0x01, 0x03, 0x41, 0x45, 0x70, 0x71};
        }
    }

    //---------------------------------------------
    /**
     * <p>ユーザーのNV Script Reset設定のチェックを行わない。</p>
     *
     * @exception JposException NV Script Reset設定に不備がある場合に発生
     */
    protected void checkUserSetting() throws JposException {
        // NOP
    }

    //---------------------------------------------
    /**
     * <p>ユーザーのNV Script Reset設定以外の情報を作成する。</p>
     * <br>
     * 常に空のコマンドを返す。<br>
     *
     * @return byte[] コマンドのバイト配列
     * @exception JposException コマンドの作成に失敗した場合に発生
     */
    protected byte[] createOtherUserSettingCommand() throws JposException {
        return(new byte[0]);
    }

    /**
     * このクラスが保持している言語情報の文字を、内部定数に変換する。
     * 言語種別が1または未設定でファームバージョンに"-A"を含む場合、言語を32に設定する。
     * それ以外は親クラスで解析し、結果が1の場合は32に置き換える。
     *
     * @param      strLanguage the sequence codes of language
     */
    protected void analyzeLanguage(String strLanguage) {
        int iDeviceLanguageType = m_objDeviceInfo.getDeviceLanguageType();
        if (iDeviceLanguageType == 1 ||
            iDeviceLanguageType == Integer.MIN_VALUE) {
            String strFirmVersion = m_objDeviceInfo.getFirmVersion();
            if (strFirmVersion.lastIndexOf("-A") != -1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setDeviceLanguageType(32);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                return;
            }
        }
        super.analyzeLanguage(strLanguage);
        iDeviceLanguageType = m_objDeviceInfo.getDeviceLanguageType();
        if (iDeviceLanguageType == 1) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceLanguageType(32);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }

    /**
     * <p>Get technical information from the specified device.</p>
     *
     */
    protected void getDeviceInformation() {
        final String strNull = new String("\u0000");
        // Get current encoding mode
        String CharacterCode = null;
        String OperatingSystem = null;
        // OSの種類を調べる
        OperatingSystem = System.getProperty("os.name");
        // Windowsかどうかを判断
        if(OperatingSystem.startsWith("Windows")) {
            CharacterCode = "UTF-16LE";
        }
        else{
            CharacterCode = System.getProperty("file.encoding");
        }

        int iNulllength = 0;
        try {
            iNulllength = strNull.getBytes(CharacterCode).length;
        } catch(Exception ex) {
            // Null文字のバイト長が取得できない場合は1にセット
            iNulllength = 1;
        }

        if (m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct) {

            if (m_bFirstInitialized) {
                return;
            }

            if (m_objDeviceInfo.getDeviceRecPaperSize() == Integer.MIN_VALUE) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setDeviceRecPaperSize(8000);    // paper size
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            // TypeID
            PortHandlerIOStruct objPHIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.2",
                                                                                        1074200586,
                                                                                        m_objPortControl);
            int iRecvDataLen = objPHIOStruct.getRecvByte();
            byte[] abyRecvBuffer = objPHIOStruct.getRecvData();

            if (iRecvDataLen == 4) {
                byte baOffset[] = new byte[iRecvDataLen];
                System.arraycopy(abyRecvBuffer, 0, baOffset, 0, baOffset.length);
                ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(baOffset);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setTypeID(bb.getInt(0));
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            // Manufacturer Name
            objPHIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.66",
                                                                    1074200587,
                                                                    m_objPortControl);
            try {
                String strManufacturerName = new String(objPHIOStruct.getRecvData(), 0, objPHIOStruct.getRecvByte()- iNulllength, CharacterCode);
                if(strManufacturerName.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setManufacturerName(strManufacturerName);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    m_bFirstInitialized = true;
                }
            } catch(Exception ex) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            // Serial Number of Device
            objPHIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.68",
                                                                    1074200587,
                                                                    m_objPortControl);
            try {
                String strSerialNo = new String(objPHIOStruct.getRecvData(), 0, objPHIOStruct.getRecvByte()- iNulllength, CharacterCode);
                if(strSerialNo.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setSerialNo(strSerialNo);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            } catch(Exception ex) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            // Firm Version
            objPHIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.65",
                                                                    1074200587,
                                                                    m_objPortControl);
            try {
                String strFirmVersion = new String(objPHIOStruct.getRecvData(), 0, objPHIOStruct.getRecvByte()- iNulllength, CharacterCode);
                if(strFirmVersion.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setFirmVersion(strFirmVersion);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            } catch(Exception ex) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            objPHIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.69",
                                                                    1074200587,
                                                                    m_objPortControl);
            String strCheckChars = "";
            try {
                if(objPHIOStruct.getRecvByte() > 0) {
                    strCheckChars = new String(objPHIOStruct.getRecvData(), 0, objPHIOStruct.getRecvByte()- iNulllength, CharacterCode);
                }
                analyzeLanguage(strCheckChars);
            } catch(Exception ex) {
            }

            // Check detail information
            if(!m_objInitializeSetting.getCheckDetailInfo()) {
                // Device Name
                objPHIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.67",
                                                                        1074200587,
                                                                        m_objPortControl);
                try {
                    String strDeviceName = new String(objPHIOStruct.getRecvData(), 0, objPHIOStruct.getRecvByte()- iNulllength, CharacterCode);
                    if(strDeviceName.length() >= 1) {
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                        m_objDeviceInfo.setDeviceName(strDeviceName);
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    }
                } catch(Exception ex) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            }
        } else {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }

}
