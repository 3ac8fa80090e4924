package jp.co.calvanor.upos.T81II.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * <p>タイトル: T81III_Initialization クラス</p>
 * <p>説明: T81IIIのライブラリ初期化クラス</p>
 */
public class T81III_Initialization extends T81II_Initialization {

    /**
     * @see jp.co.calvanor.upos.T81II.pntr.init.T81II_Initialization#getDeviceInformation()
     */
    protected void getDeviceInformation(){
        final String strNull = new String("\u0000");
        // Get current encoding mode
        String CharacterCode = null;
        String OperatingSystem = null;
        // Get OS type
        OperatingSystem = System.getProperty("os.name");
        // 'Windows' or not
        if(OperatingSystem.startsWith("Windows")){
            CharacterCode = "UTF-16LE";
        }
        else{
            CharacterCode = System.getProperty("file.encoding");
        }

        int iNulllength = 0;
        try {
            iNulllength = strNull.getBytes(CharacterCode).length;
        } catch(Exception ex) {
            iNulllength = 1;
        }

        if (m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct) {

            if (m_bFirstInitialized) {
                return;
            }

            // paper size
            PortHandlerIOStruct objPHIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.112",
                                                                                        1074200587,
                                                                                        m_objPortControl);
            String strPaperSize = "";
            try {
                strPaperSize = new String(objPHIOStruct.getRecvData(), 0, objPHIOStruct.getRecvByte() - iNulllength, CharacterCode);
            } catch(Exception ex) {
            }
            if(strPaperSize.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                if(strPaperSize.charAt(0) == '1') {
                    m_objDeviceInfo.setDeviceRecPaperSize(5800);
                }
                else {
                    m_objDeviceInfo.setDeviceRecPaperSize(8000);
                }
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            // TypeID
            objPHIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.2",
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
