package jp.co.calvanor.upos.H2000.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class H2000_Initialization extends AbstractPrinterInitialization
{
    protected boolean m_bFirstInitialized = false;

    protected void initializeObject(int iPortType) {
        /***** Set DeviceCap *****/
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);

        // Add slip function
        m_objDeviceInfo.addSlipFunction(1);
        // Add Multi language feature
        m_objDeviceInfo.addOtherFunction(64);
        /******************************/

        // Set Device Record paper size
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        m_abyASBCommand = new byte[]{(byte)0x1D,'(','B',(byte)7,(byte)0,(byte)'a',(byte)'1',(byte)',',(byte)'3',(byte)'-',(byte)'F',(byte)'7',(byte)0x1D,'a',(byte)0xff};
        // H2000 Support Print Width and normal Character Density
        m_abyGSISupportFunction = new byte[] {1, 3, 33, 69};

        m_abyCustmizeValueCommand = new byte[] {(byte)0x1D,'(','E',(byte)2,(byte)0,(byte)0x06,(byte)0x00};
        m_abyCustmizeValueSupportFunction = new byte[]{12};

        m_abyDLEEOTSupportFunction = new byte[][]{{0, 1},
                                                   {1},
                                                   {2},
                                                   {3},
                                                   {4},
                                                   {5},
                                                   {},
                                                   {}};

        m_abyGetMemSWCommand = new byte[] {(byte)0x1D,'(','E',2,0,4,0};

        m_abyMemSWSupportNo = new byte[] {1, 8};

        m_abyMemorySwitch[0][7] = 0x31;
        m_abyMemorySwitch[7][0] = 0x30;
        m_abyMemorySwitch[7][1] = 0x30;

        m_abyGetKeyCodeCommand = new byte[]{(byte)0x1D,'(','L',4,0,0x30,0x40,'K','C'};

        m_abySettingCommand = new byte[][]{
                                       {0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x20},
                                       {0x1B, 0x63, 0x31, 0x02, (byte)0x1D, 'P', (byte)0xCB, (byte)0xCB},
                                       {0x1B, 0x63, 0x31, 0x04, (byte)0x1D, 'P', 'P', 'H'},
                                       {},
                                       {(byte)0x1D,'(','H',2,0,'@',1}
                                       };

        // USB serial compatible port in endorse font mode
        if (m_objPortControl instanceof PortControl_USBSerialCompatible){
            if(((PortControl_USBSerialCompatible)m_objPortControl).getEndorseFontMode()){
                m_abySettingCommand[3] = new byte[]{0x1B, 0x63, 0x31, 0x40, (byte)0x1D, 'P', 'P', 'H'};
            }
        }

        switch(iPortType){
            case 1:
            case 3:
            case 5:
                m_abyOfflineResponseSetting = new byte[]{(byte)0x1D,'(','H',3,0,'1','0',0,(byte)0x1D,'(','J',2,0,1,0,(byte)0x1D,'(','J',2,0,2,0};
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.removeOtherFunction(8192);
                m_objDeviceInfo.removeOtherFunction(16384);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                break;
            default:
                m_abyOfflineResponseSetting = new byte[]{(byte)0x1D,'(','H',3,0,'1','0',1,(byte)0x1D,'(','J',2,0,1,1,(byte)0x1D,'(','J',2,0,2,1};
        }
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        // use the check of Device strictly
        m_bCheckEPSONDevice = true;
        m_bCheckDeviceStrict = true;

       // Timeout time
       m_lNVImageCommandSendTimeout = 30000;
       m_lNVImageResponseTimeoutConstant = 270000;
    }

    protected void setMemorySwitchSetting(int iSetting)
    {
        m_objSetting.setDefaultMemSwitch(iSetting);
    }

    /**
     * collect the information concerning other printer's functions
     * bDetail Acquire details information?(false=no, true=yes)
     */
    @Override
    public void checkDetailInformation(boolean bDetail) {
        super.checkDetailInformation(bDetail);

        if (bDetail) {
            m_abyGSISupportFunction = new byte[] {1, 3, 33, 65, 66, 67, 68, 69};
        } else {
            m_abyGSISupportFunction = new byte[] {1, 3, 33, 69};
        }
    }

    protected void setColorSetting(int iColorSetting) {
        m_objSetting.setColorSetting(iColorSetting);
        switch (iColorSetting) {
        case -1:
            m_abyMemorySwitch[7][4] = 0x32;
            break;
        case 1:
            m_abyMemorySwitch[7][4] = 0x30;
            break;
        case 3:
            m_abyMemorySwitch[7][4] = 0x31;
            break;
        default:
            m_abyMemorySwitch[7][4] = 0x32;
            break;
        }
    }

    @Override
    protected void checkPrinterFunction() throws JposException{
        super.checkPrinterFunction();
        byte data;

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        if(m_objDeviceInfo.checkSlipFunction(8) || m_objDeviceInfo.checkSlipFunction(4)){
            m_abyExtASBCommand = new byte[]{(byte)0x1C,'(','e',(byte)2,(byte)0,'3',(byte)0xff};
            try{
                if(m_objDeviceInfo.checkSlipFunction(8)){
                    TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                    m_PrinterStateCapStruct.setExtASB_SelectMICR(0x1000000);
                    TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
                }
                if(m_objDeviceInfo.checkSlipFunction(4)){
                    TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                    m_PrinterStateCapStruct.setExtASB_SelectReverse(0x20000000);
                    TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
                }
            }catch(IllegalParameterException ex){
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }
        }
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        byte[] abyCustmizeValueCommand = new byte[]{(byte)0x1D,'(','E',(byte)2,(byte)0,(byte)0x06,(byte)0x03};
        byte[] abyResponse = null;

        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized(m_objResponse.getSynchronizedObject()){
            try{
                m_objResponse.setWaitResponseMode(7);
                outputData(abyCustmizeValueCommand, true);
                abyResponse = m_objResponse.waitResponse(7,m_lTimeout);
            }catch(JposException jex){
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw jex;
            }
            if(abyResponse == null){
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
            }
            data = abyResponse[4];

            int size = m_objDeviceInfo.getDeviceRecPaperSize();
            if(data == 0x36){   // max Printable width
                size =  80 * 100;
            }else if(data == 0x32){
                size =  58 * 100;
            }
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(size); // in 1/100 mm
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            GetPHInfomation.setDeviceInformation("TM.CustomValue.3", new Integer(data), 1611071502, m_objPortControl);

            if(m_bOfflineCommandExecuteFunction){
                m_abyExtASBCommand = new byte[]{(byte)0x1C,'(','e',(byte)2,(byte)0,'3',(byte)0xff};
                try{
                    TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                    m_PrinterStateCapStruct.setExtASB_RecOffline(0x4000000);
                    m_PrinterStateCapStruct.setExtASB_SlpOffline(0x8000000);
                    m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x10000000);
                    TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
                }catch(IllegalParameterException ex){
                    TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
                }

                m_abyOfflineResponseSetting = new byte[]{(byte)0x1D,'(','H',3,0,'1','0',0,(byte)0x1D,'(','J',2,0,1,0,(byte)0x1D,'(','J',2,0,2,0};
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.removeOtherFunction(8192);
                m_objDeviceInfo.removeOtherFunction(16384);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
            m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
    }

    /**
     * Create MemorySwitch set command, using MemorySwitch setting data.
     */
    @Override
    protected byte[] createMemorySwitchCommand() throws JposException{
        if(m_objInitializeSetting.getDefaultMemSwitch()==1){
            m_abyMemorySwitch[0] = new byte[]{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x30};
            m_abyMemorySwitch[7] = new byte[]{0x30,0x30,0x32,0x32,0x30,0x30,0x32,0x32};
        }
        byte[] cmd = super.createMemorySwitchCommand();
        if(m_objInitializeSetting.getDefaultMemSwitch()==1 && cmd.length == 0){
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
        }
        return cmd;
    }

    /**
     * Decide the printer color setting from the current memory switches.<br>
     * <br>
     */
    protected void decidePrinterSetting() throws JposException{
        byte[][] currentMemorySwitch = m_objDeviceInfo.getMemorySwitch();
        int iColor;
        // color setting
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        if(currentMemorySwitch[7][4] == '1'){
            iColor = 1 | 2;
            m_objDeviceInfo.setDeviceColorSetting(iColor);
        }else if(currentMemorySwitch[7][4] == '0'){
            m_objDeviceInfo.setDeviceColorSetting(1);
        }
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }

    /**
     * get real time ASB status and convert to UPOS ASB data
     */
    @Override
    protected void convRealtimeStatusToASB(int oldStatus, int statusID, byte status) {

        switch (oldStatus) {
         case 0:
             if (statusID == 1) {
                 if ((status & 0x08) != 0) {
                     m_iASB |= 0x40;
                 } else {
                     m_iASB &= ~0x40;
                 }
             }
             break;
         case 4:
             // paper sensor status
             if ((status & 0x08) != 0) {
                 m_iASB |= 0x100;
             } else {
                 m_iASB &= ~0x100;
             }
             if ((status & 0x40) != 0) {
                 m_iASB |= 0x400;
             } else {
                 m_iASB &= ~0x400;
             }
             break;
         case 6:
             if ((status & 0x04) != 0) {
                 m_iASB |= 0x04;
             } else {
                 m_iASB &= ~0x04;
             }
             if ((status & 0x40) != 0) {
                 m_iASB |= 0x20;
             } else {
                 m_iASB &= ~0x20;
             }
             break;
         case 8:
             if (statusID == 2) {
                 m_iASB &= ~0x20;
                 if ((status & 0x60) != 0) {
                     m_iASB |= 0x20;
                 } else {
                     m_iASB &= ~0x20;
                 }
             }
             break;
        default:
             super.convRealtimeStatusToASB(oldStatus, statusID, status);
             break;
        }
    }

    /*
     *   initialize the ASB flags of the printer state capability
     */
    protected void initializeASBInformation() {
        try {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
            m_PrinterStateCapStruct.setASB_Offline(0x8000000);
            m_PrinterStateCapStruct.setASB_Cover(0x20000000);
            m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
            m_PrinterStateCapStruct.setASB_WaitOnline(0x10000);
            m_PrinterStateCapStruct.setASB_FeedButton(0x20000);
            m_PrinterStateCapStruct.setASB_Mechanical(0x40000);
            m_PrinterStateCapStruct.setASB_Autocutter(0x80000);
            m_PrinterStateCapStruct.setASB_UnRecoverable(0x200000);
            m_PrinterStateCapStruct.setASB_Automatically(0x400000);
            m_PrinterStateCapStruct.setASB_RecNearEnd(0x100);
            m_PrinterStateCapStruct.setASB_RecEnd(0x400);
            m_PrinterStateCapStruct.setASB_SlipNearEnd(0x2000);              // same as TOF
            m_PrinterStateCapStruct.setASB_TOF(0x2000);
            m_PrinterStateCapStruct.setASB_BOF(0x4000);
            m_PrinterStateCapStruct.setASB_SelectSlip(0x1);
            m_PrinterStateCapStruct.setASB_PrintableSlip(0x2);
            m_PrinterStateCapStruct.setASB_Ejection(0x40);
            m_PrinterStateCapStruct.setASB_WaitInsertion(0x200);
            m_PrinterStateCapStruct.setASB_WaitRemoval(0x800);
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        } catch (IllegalParameterException ex) {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        }
    }

    /**
     * Get the printer model information
     * <br>
     */
    protected void getDeviceInformation(){
        PortHandlerIOStruct phis = null;

        String strNull  = new String("\u0000");
        String strCharacterCode = null;
        String strOSName = null;

        // get the OS name property
        strOSName = System.getProperty("os.name");

        // Windows uses UTF-16LE, others the default encoding
        if (strOSName.startsWith("Windows")) {
            strCharacterCode = "UTF-16LE";
        } else {
            strCharacterCode = System.getProperty("file.encoding");
        }

        // byte size of Null character
        int iStrNullLen = 1;
        try {
            iStrNullLen = strNull.getBytes(strCharacterCode).length;
        } catch (Exception e) {
        }

        // not a port handler port
        if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)){
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            return;
        }

        if (m_bFirstInitialized) {
            return;
        }

        //get the model Name
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
        try{
            String strPrinterName = new String(phis.getRecvData(),0,(phis.getRecvByte()-iStrNullLen),strCharacterCode);
            if(strPrinterName.length() >= 1){
                analyzeLanguage(strPrinterName);
            }
        }catch(Exception ex){
        }

        //get the Paper width
        phis = GetPHInfomation.getDeviceInformation("TM.CustomValue.3", 1074200586, m_objPortControl);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(80 * 100);   // in 1/100 mm
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        String value = "";
        try{
            value = new String(phis.getRecvData(),0,(phis.getRecvByte()-iStrNullLen),strCharacterCode);
        }catch(Exception ex){
        }
        // in 1/100 mm
        if(value.length() >= 1){
            if(value.charAt(0) == '2'){
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setDeviceRecPaperSize(58 * 100);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        } else {
            m_bSuccessDeviceInformatino = false;
        }

        // type information
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.33", 1074200585, m_objPortControl);
        int length = phis.getRecvByte();
        byte[] buffer = phis.getRecvData();
        if(length > 2){
            long typeInfo = ((buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8));

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setTypeInfo(typeInfo);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            checkTypeInfo(typeInfo);
        }

        // type ID (4 bytes, little endian)
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
        int lengthTypeID = phis.getRecvByte();
        byte[] bufferTypeID = phis.getRecvData();
        if(lengthTypeID == 4){
            byte[] baOffset = new byte[lengthTypeID];
            System.arraycopy(bufferTypeID, 0, baOffset, 0, lengthTypeID);
            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setTypeID(bb.getInt(0));
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
        try{
        String strMaker = new String(phis.getRecvData(),0,(phis.getRecvByte()-iStrNullLen),strCharacterCode);
            if(strMaker.length() >= 1){
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setManufacturerName(strMaker);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                 m_bFirstInitialized = true;
            }
        }catch(Exception ex){
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
        try{
        String strSerialNo = new String(phis.getRecvData(),0,(phis.getRecvByte()-iStrNullLen),strCharacterCode);
            if(strSerialNo.length() >= 1){
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setSerialNo(strSerialNo);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }catch(Exception ex){
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        if(!m_objInitializeSetting.getCheckDetailInfo()){
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
            try{
            String strFirmVersion = new String(phis.getRecvData(),0,(phis.getRecvByte()-iStrNullLen),strCharacterCode);
                if(strFirmVersion.length() >= 1){
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setFirmVersion(strFirmVersion);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            }catch(Exception ex){
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
            try{
            String strDeviceName = new String(phis.getRecvData(),0,(phis.getRecvByte()-iStrNullLen),strCharacterCode);
                if(strDeviceName.length() >= 1){
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setDeviceName(strDeviceName);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            }catch(Exception ex){
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
    }

    /**
     * sets the receipt paper size from the real time paper width
     * strPaperWidth paper width in dots
     */
    protected void setRealtimePaperWidth(String strPaperWidth){
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        switch(Integer.parseInt(strPaperWidth)){
            case 420: m_objDeviceInfo.setDeviceRecPaperSize(58 * 100);
                break;
            case 576: m_objDeviceInfo.setDeviceRecPaperSize(80 * 100);
                break;
            default:
                break;
        }
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }
}
