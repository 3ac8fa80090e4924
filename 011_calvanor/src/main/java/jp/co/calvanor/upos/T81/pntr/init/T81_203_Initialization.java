package jp.co.calvanor.upos.T81.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * This is the initialization class of the TM-T81.
 */
public class T81_203_Initialization extends T88IV_Initialization {
    //============================================================================
    //          Instances
    //============================================================================

    /** Whether the device information has already been acquired. */
    protected boolean m_bFirstInitialized = false;

    //============================================================================
    //          Method
    //============================================================================
    /**
     * Performs initialization of the instance corresponding to the port type.<br>
     *
     * @param iPortType  The Port Type
     */
    protected void initializeObject(int iPortType) {
        super.initializeObject(iPortType);

        m_abyGSISupportFunction = new byte[]{1,2, 'A', 'E'};

        m_abySettingCommand = new byte[][] {
             {0x1D,0x50,(byte)0xCB,(byte)0xCB, 0x1B,0x63,0x33,0x00, 0x1B,0x63,0x34,0x00}
        };

        // Paper size is not determined yet
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // Activating the vendor check function.
        m_bCheckEPSONDevice = true;
    }

    /**
     * checks the device detail information.<br>
     *
     * @param blnIgnoreCharacter  Character set ID ignoring flag
     */
    public void checkDetailInformation(boolean blnIgnoreCharacter) {

        super.checkDetailInformation(blnIgnoreCharacter);

        if (blnIgnoreCharacter) {
            m_abyGSISupportFunction = new byte[]{1,3, 'A', 'E', 'o', 'p', 'q'};
        }
        else {
            m_abyGSISupportFunction = new byte[]{1,3, 'A', 'E', 'o', 'p', 'q'};
        }

    }

    /**
     * Collects printer information.<br>
     */
    protected void getDeviceInformation() {
        String strCharacterSetID = new String("\u0000");       // Null terminator
        String strEncode         = null;                       // Encoding
        String strOS             = null;                       // Type of OS
        int iCharacterSetIDlength = 1;                         // Byte length of the null terminator

        // OS acquisition
        strOS = System.getProperty("os.name");

        // Use of OS character encoding
        if (strOS.startsWith("Windows")) {
            strEncode = "UTF-16LE";
        }
        else{
            strEncode = System.getProperty("file.encoding");
        }

        try{
            iCharacterSetIDlength = strCharacterSetID.getBytes(strEncode).length;
        }
        catch (Exception e){
            // Keep the default length
        }

        // Whether the device is connected or not
        if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct))  {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            return;
        }

        // Once the device has been detected, it is not detected again.
        if(m_bFirstInitialized){
            return;
        }

        // Default to 80 mm paper when the paper size is not determined yet
        if (m_objDeviceInfo.getDeviceRecPaperSize() == Integer.MIN_VALUE){
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(8000);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        int ret = -1;
        //Equipment model
        PortHandlerIOStruct objIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
        int m_BytesRecv = objIOStruct.getRecvByte();
        byte [] m_RecvBuffer = objIOStruct.getRecvData();
        if(m_BytesRecv == 4){
            byte byBuffID[] = new byte[m_BytesRecv];
            System.arraycopy(m_RecvBuffer, 0, byBuffID, 0, m_BytesRecv);
            ByteBuffer byBuffIDbyte = ByteBuffer.allocate(byBuffID.length);
            byBuffIDbyte.order(ByteOrder.LITTLE_ENDIAN);
            byBuffIDbyte.put(byBuffID);
            ret = byBuffIDbyte.getInt(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setTypeID(ret);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // Vendor
        objIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
        try {
            String strManufacturerName = new String(objIOStruct.getRecvData(), 0, (objIOStruct.getRecvByte()-iCharacterSetIDlength), strEncode);

            if (strManufacturerName.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setManufacturerName(strManufacturerName);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

                // If the acquisition of the vendor is successful, the device detection will not be performed from the next time.
                m_bFirstInitialized = true;
            }

        } catch (Exception e) {
            // Processing when the response is not returned
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // Acquisition of serial number
        objIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
        try {
            //serial number
            String strSerialNo = new String(objIOStruct.getRecvData(), 0, (objIOStruct.getRecvByte()-iCharacterSetIDlength), strEncode);

            if (strSerialNo.length() >= 1) {
                m_objDeviceInfo.setSerialNo(strSerialNo);
            }
        } catch (Exception e) {
            // Processing when the response is not returned
            // No updates
        }

        // Acquisition of firmware version
        objIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
        try {

            // Firmware version acquisition
            String strFirmVersion = new String(objIOStruct.getRecvData(), 0, (objIOStruct.getRecvByte()-iCharacterSetIDlength), strEncode);

            if(strFirmVersion.length() >= 1){
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setFirmVersion(strFirmVersion);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }catch (Exception e) {
            // Processing when the response is not returned
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // Getting Language Information
        objIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
        String strLangValue = "";
        try {
            if (objIOStruct.getRecvByte() > 0) {
                // Current language acquisition
                strLangValue = new String(objIOStruct.getRecvData(), 0, (objIOStruct.getRecvByte() - iCharacterSetIDlength), strEncode);
            }

            analyzeLanguage(strLangValue);

        }catch (Exception e) {
            // Processing when the response is not returned
            // No updates
        }

        if (!m_objInitializeSetting.getCheckDetailInfo()) {
        // Device Name Acquisition
        objIOStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
        try{
            //device name
            String strDeviceName = new String(objIOStruct.getRecvData(), 0, (objIOStruct.getRecvByte() - iCharacterSetIDlength), strEncode);

            if (strDeviceName.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setDeviceName(strDeviceName);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

        }catch (Exception e) {
            // Processing when the response is not returned
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
        }

    }

    /**
     * No user settings are checked for this model.<br>
     *
     * @throws  JposException Not thrown by this implementation
     */
    protected void checkUserSetting() throws JposException {

    }

    protected byte[] createOtherUserSettingCommand() throws JposException {
        return new byte[0];
    }

    protected void analyzeLanguage(String strLangValue) {
        int iTypeID = m_objDeviceInfo.getDeviceLanguageType();

        // Firmware versions containing "-A" use language type 32
        if ((iTypeID == 1) || (iTypeID == Integer.MIN_VALUE)) {
            String strFirmVersion = m_objDeviceInfo.getFirmVersion();
            if (strFirmVersion.lastIndexOf("-A") != -1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setDeviceLanguageType(32);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                return;
            }
        }
        super.analyzeLanguage(strLangValue);

        iTypeID = m_objDeviceInfo.getDeviceLanguageType();
        if (iTypeID == 1) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceLanguageType(32);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }


}
