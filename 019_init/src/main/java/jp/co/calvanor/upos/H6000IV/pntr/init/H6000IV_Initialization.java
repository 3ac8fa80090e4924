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
 * <p>Title: H6000IV_Initialization </p>
 * <p>Description: Manage initialization of printer.</p>
 * <p>Detail:
 *    Offer the necessary processes at the time of printer initialization
 *    in the subclass for installation.</p>
 *
 */
public class H6000IV_Initialization extends AbstractPrinterInitialization{

    /**
     * <p> Whether the device information has already been acquired. </p>
     *
     * <p> true : the manufacturer name has been read from the printer. </p>
     *
     * <p> false : the device information has not been acquired yet. </p>
     */
    protected boolean m_bFirstInitialized = false;

    /****************************************************************************
     * <p> Initialize object and variables. </p>
     *
     * @param iPortType port type
     *
     ****************************************************************************/
    protected void initializeObject(int iPortType){
        // set supported functions
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
        		2);
        m_objDeviceInfo.addOtherFunction(0x00080000);
        m_objDeviceInfo.addOtherFunction(0x00100000);
        m_objDeviceInfo.addOtherFunction(0x00200000);
        m_objDeviceInfo.addOtherFunction(0x2000);
        m_objDeviceInfo.addOtherFunction(0x4000);
        m_objDeviceInfo.addOtherFunction(0x00400000);
        m_objDeviceInfo.addSlipFunction(1);

        // enable bit image
        m_objDeviceInfo.addOtherFunction(0x40);

        // paper size not yet known
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
        		2);

        // < command >
        // ASB command
        //                                  <GS>  (    B  cL cH  fn  k
        m_abyASBCommand = new byte[]{0x1d, 0x28, 0x42, 0x07, 0x00, 0x61, 0x31, 0x2c, 0x33, 0x2d, 0x46, 0x37, 
                                     0x1d, 0x61, (byte) 0xff };
        // GSI support function
        m_abyGSISupportFunction = new byte[]{1, 3, 33, 69};

        // customizing value command
        //                                                         <-header-> <--------customizing value------->
        m_abyCustmizeValueCommand = new byte[]{0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
        m_abyCustmizeValueSupportFunction = new byte[]{(byte) 0x0c};

        // DLE EOT support functions
        m_abyDLEEOTSupportFunction = new byte[][]{
            new byte[]{0, 1},
            new byte[]{1},
            new byte[]{2},
            new byte[]{3},
            new byte[]{4},
            new byte[]{5},
            new byte[0],
            new byte[0]
        };

        // memory switch command
        //                                 <-----header------>,  A, m
        m_abyGetMemSWCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};

        // memory switch support number
        m_abyMemSWSupportNo = new byte[]{0x01, 0x08};

        // memory switch values
        m_abyMemorySwitch[0][7] = 0x31;
        m_abyMemorySwitch[7][0] = 0x30;
        m_abyMemorySwitch[7][1] = 0x30;

        // key code command
        m_abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};

        // CtoW setting command
        m_abySettingCommand = new byte[][]{
            new byte[]{0x1B, 0x63, '3', 0x00, 0x1B, 0x63, '4', ' '       },
            new byte[]{0x1B, 0x63, '1', 0x02, (byte) 0x1d, 0x50, (byte) 0xb4, (byte) 0xb4},
            new byte[]{0x1B, 0x63, '1', 0x04, (byte) 0x1d, 0x50, 0x50, 0x48    },
            new byte[]{}  ,        /* 3=endorse */
            new byte[]{(byte) 0x1d, 0x28, 0x48, 0x02, 0x00, 0x40, 0x01}
        };

        // Use a different endorse font when the USB port is in endorse font mode.
        if(m_objPortControl instanceof PortControl_USBSerialCompatible &&
           ((PortControl_USBSerialCompatible) m_objPortControl).getEndorseFontMode()){
            m_abySettingCommand[3] = new byte[]{0x1B, 0x63, '1', 0x40, (byte) 0x1d, 0x50, 0x50, 0x48};
        }

        /* offline response setting depends on the port type */
        if( iPortType != 1 && 
            iPortType != 3 && 
            iPortType != 5 ){
            m_abyOfflineResponseSetting = new byte[]{0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
                                                     0x01,
                                                     0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x01,
                                                     0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x01};
        }else{
            m_abyOfflineResponseSetting = new byte[]{0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
                                                     0x00,
                                                     0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,
                                                     0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00};
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
            		2);
            m_objDeviceInfo.removeOtherFunction(0x2000);
            m_objDeviceInfo.removeOtherFunction(0x4000);
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
            		2);
        }

        /* set paper width unknown */
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
        		2);
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
        		2);

        // H6000IV support
        m_bCheckEPSONDevice = true;
        // Checks the device.
        m_bCheckDeviceStrict = true;
    }

    /****************************************************************************
     * <p> Set value of a memory switch setting command. </p>
     *
     * @param iSetting Indicates whether used factory default or not. (1:default)
     ****************************************************************************/
    protected void setMemorySwitchSetting(int iSetting){
        m_objSetting.setDefaultMemSwitch(iSetting);
    }

    /****************************************************************************
     * <p> Set support function of detail information. </p>
     *
     * @param bDetail True(Check detail information) or false(Not check detail information)
     *
     ****************************************************************************/
    @Override
    public void checkDetailInformation(boolean bDetail){
        super.checkDetailInformation(bDetail);

        // GSI support function
        if(bDetail){
            m_abyGSISupportFunction = new byte[]{1, 3, 33, 65, 66, 67, 68, 69};
        }else{
            m_abyGSISupportFunction = new byte[]{1, 3, 33, 69};
        }
    }

    /***************************************************************************
     * <p> Set value of a memory switch setting command. </p>
     * @param iColorSetting    Indicates the color setting used for the stamp.
     ****************************************************************************/
    protected void setColorSetting(int iColorSetting){

        m_objSetting.setColorSetting(iColorSetting);
        // memory switch 8, bit 5
        switch(iColorSetting){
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

    /****************************************************************************
     * <p> Set the receipt paper width. </p>
     *
     * @param iReceiptPaperSize Paper width
     *
     ****************************************************************************/
    protected void setReceiptPaperSize(int iReceiptPaperSize){
        m_objSetting.setReceiptPaperSize(iReceiptPaperSize);
    }

    /****************************************************************************
     * <p> Check the reception of the response data for printer function check command. </p>
     * @throws JposException communication error or timeout.
     ****************************************************************************/
    @Override
    protected void checkPrinterFunction() throws JposException{
        // check function
        super.checkPrinterFunction();

        // <Slip function>
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
        		2);
        if( m_objDeviceInfo.checkSlipFunction( 2 ) ){
            // enabled DLE EOT function
            m_abyDLEEOTSupportFunction[6] = new byte[]{0x06};

            // CtoW setting command
            m_abySettingCommand[0] = new byte[]{0x1B, 0x63, '3', 0x00, 0x1B, 0x63, '4', (byte) 0xa0       };
            m_abySettingCommand[3] = new byte[]{0x1B, 0x63, '1', 0x08, (byte)0x1d, 0x50, 0x50, 0x48     };
            try{
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",
                		2);
                m_PrinterStateCapStruct.setASB_SelectVali(0x04);
                m_PrinterStateCapStruct.setASB_PrintableVali(0x08);
                m_PrinterStateCapStruct.setASB_Vali(0x20);
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",
                		2);
            }catch (IllegalParameterException ex){
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",
                		2);
            }//No recovery
        }
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
        		2);

        // Extension ASB
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
        		2);
        if( m_objDeviceInfo.checkSlipFunction(8) || 
            m_objDeviceInfo.checkSlipFunction(4) ){
            // <-header->  A  B    n
            m_abyExtASBCommand = new byte[]{0x1c, 0x28, 0x65, 0x02, 0x00, 0x33, (byte) 0xff};
            try{
                if( m_objDeviceInfo.checkSlipFunction(8) ){
                    TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",
                    		2);
                    m_PrinterStateCapStruct.setExtASB_SelectMICR(0x01000000);
                    TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",
                    		2);
                }
                if( m_objDeviceInfo.checkSlipFunction(4) ){
                    TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",
                    		2);
                    m_PrinterStateCapStruct.setExtASB_SelectReverse(0x20000000);
                    TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",
                    		2);
                }
            }catch (IllegalParameterException ex){
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",
                		2);
            }
        }
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
        		2);

        // check paper width.
        byte[] abyCustomizationCommand = new byte[]{0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x03};
        byte[] abyResponseData         = null;
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in",
        		2);
        synchronized (m_objResponse.getSynchronizedObject()) {

            // Sets the response reception waiting mode.
            try{
                m_objResponse.setWaitResponseMode( 7 );

                // CtoW(customizing value)Command sending.
                outputData( abyCustomizationCommand, true );

                abyResponseData = m_objResponse.waitResponse(
                                          7 ,
                                          m_lTimeout );
            }catch(JposException jex){
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",
                		2);
                throw jex;
            }

            // If the response is null, transmits the timeout exception.
            if(abyResponseData == null){
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",
                		2);
                throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
            }

            byte byPaperSizeValue = abyResponseData[4];
            int iPaperSizeForRecLineChars = m_objDeviceInfo.getDeviceRecPaperSize();

            if(byPaperSizeValue == 0x36) {
                 iPaperSizeForRecLineChars = 80;
            }else if(byPaperSizeValue == 0x32) {
                 iPaperSizeForRecLineChars = 58;
            }

            // paper width in mm * 100
            if(byPaperSizeValue == 0x36 || byPaperSizeValue == 0x32) {
                iPaperSizeForRecLineChars = iPaperSizeForRecLineChars * 100;
            }
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
            		2);
            m_objDeviceInfo.setDeviceRecPaperSize( iPaperSizeForRecLineChars );
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
            		2);

            GetPHInfomation.setDeviceInformation(
                                     "TM.CustomValue.3",
                                     new Integer(byPaperSizeValue),
                                     1611071502,
                                     m_objPortControl
                                );
        }
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",
        		2);

        if(m_bOfflineCommandExecuteFunction){
            // Extension ASB command
            //                     <-header-> <-ASB field->  A B    n
            m_abyExtASBCommand = new byte[]{0x1c, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xff };

            try{
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",
                		2);
                m_PrinterStateCapStruct.setExtASB_RecOffline(0x04000000);
                m_PrinterStateCapStruct.setExtASB_SlpOffline(0x08000000);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x10000000);
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",
                		2);
            }catch (IllegalParameterException ex){
                TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",
                		2);
            }//No recovery
            // Offline response setting
            m_abyOfflineResponseSetting = new byte[]{0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
                                                     0x00,
                                                     0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,
                                                     0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00};
            // set function
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
            		2);
            m_objDeviceInfo.removeOtherFunction(0x2000);
            m_objDeviceInfo.removeOtherFunction(0x4000);
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
            		2);
        }

        m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
    }

    /****************************************************************************
     * <p> Create a command of memory switch setting. </p>
     *
     * @throws JposException failed communication or unsupported memory switch setting.
     ****************************************************************************/
    @Override
    protected byte[] createMemorySwitchCommand() throws JposException{
        // set default memory switch
        if(m_objInitializeSetting.getDefaultMemSwitch() == 0x01){
            m_abyMemorySwitch[0] =  new byte[]{
                    0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x30,
            };
            m_abyMemorySwitch[7] =  new byte[]{
                    0x30, 0x30, 0x32, 0x32, 0x30, 0x30, 0x32, 0x32,
            };
        }

        // create command
        byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

        // check size
        if(
            m_objInitializeSetting.getDefaultMemSwitch() == 0x01 && 
            abyMemSwitchCommand.length == 0){
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
        }

        return abyMemSwitchCommand;
    }

    /********************************************************************************
     * <p> Decide the device color setting from the current memory switch. </p>
     *
     * @throws JposException communication error
     ********************************************************************************/
    protected void decidePrinterSetting() throws JposException{

        byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
        		2);
        if(abyCurrentMemorySwitch[7][4] == 0x31){
            m_objDeviceInfo.setDeviceColorSetting(1 | 2);
        }else if(abyCurrentMemorySwitch[7][4] == 0x30){
            m_objDeviceInfo.setDeviceColorSetting(1);
        }
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
        		2);
    }

    /****************************************************************************
     * <p> Store the device status acquired by realtime status into property. </p>
     * <p> You should store each printer status into the ASB parameter. </p>
     *
     * @param iFunctionType Function
     * @param iOptionCommand Option command
     * @param bData DLE_EOT command operation information
     ****************************************************************************/
    @Override
    protected void convRealtimeStatusToASB(
            int iFunctionType,
            int iOptionCommand,
            byte bData ){

        switch(iFunctionType){
        case 0:
            if(iOptionCommand == 1){
                if ( (bData & 0x08) != 0) {
                    m_iASB |= 0x40;
                }else {
                    m_iASB &= ~0x40;
                }
            }
            break;

        case 4:
            if ( (bData & 0x08) != 0) {
                m_iASB |= 0x100;
            }else {
                m_iASB &= ~0x100;
            }
            if ( (bData & 0x40) != 0) {
                m_iASB |= 0x400;
            }else {
                m_iASB &= ~0x400;
            }
            break;

        case 6:
            if ( (bData & 0x04) != 0) {
                m_iASB |= 0x04;
            }else {
                m_iASB &= ~0x04;
            }
            if ( (bData & 0x40) != 0) {
                m_iASB |= 0x20;
            }else {
                m_iASB &= ~0x20;
            }
            break;

        case 8:
            if(iOptionCommand == 2){
                m_iASB &= ~0x20;
                if ( (bData & 0x60) != 0) {
                    m_iASB |= 0x20;
                }else {
                    m_iASB &= ~0x20;
                }
            }
            break;

        default:
            super.convRealtimeStatusToASB(iFunctionType,iOptionCommand,bData);
            break;
        }
    }

    /****************************************************************************
     * <p> Set the ASB bit assignment of each printer status. </p>
     ****************************************************************************/
    protected void initializeASBInformation(){
        try{
            TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",
            		2);
            m_PrinterStateCapStruct.setASB_Offline(0x08000000);
            m_PrinterStateCapStruct.setASB_Cover(0x20000000);
            m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
            m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);
            m_PrinterStateCapStruct.setASB_FeedButton(0x00020000);
            m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);
            m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
            m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
            m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
            m_PrinterStateCapStruct.setASB_RecNearEnd(0x100);
            m_PrinterStateCapStruct.setASB_RecEnd(0x400);
            m_PrinterStateCapStruct.setASB_SlipNearEnd(0x2000);
            m_PrinterStateCapStruct.setASB_TOF(0x2000);
            m_PrinterStateCapStruct.setASB_BOF(0x4000);

            m_PrinterStateCapStruct.setASB_SelectSlip( 1 );
            m_PrinterStateCapStruct.setASB_PrintableSlip( 2 );
            
            m_PrinterStateCapStruct.setASB_Ejection(0x00000040);
            m_PrinterStateCapStruct.setASB_WaitInsertion(0x00000200);
            m_PrinterStateCapStruct.setASB_WaitRemoval(0x00000800);
            TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",
            		2);
        }catch (IllegalParameterException ex){
            TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",
            		2);
        }
    }

    /****************************************************************************
     * <p> Check the NV Image setting. </p>
     * <p> If the NV image setting information in a value setting file exists, </p>
     * <p> transmit it to printer when printer is in initialize. </p>
     *
     ****************************************************************************/
    protected void checkNVImageSetting() throws JposException{
        String strLogicalName = m_objInitializeSetting.getLogicalName();

        if(strLogicalName == null ||
           strLogicalName.length() == 0 ||
           m_abyGetKeyCodeCommand == null ||
           m_abyGetKeyCodeCommand.length == 0){
            return;
        }

        byte[] abyACK = new byte[]{0x06};
        int iCount = 0;
        byte[] abyResponseData;
        long lTimeout = 0;
        boolean bFinish;

        // get key code
        do{
            ByteArrayOutputStream  baos = new ByteArrayOutputStream();
            abyResponseData = null;

            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in",
            		2);
            synchronized (m_objResponse.getSynchronizedObject()) {

                // Sets the response reception waiting mode.
                bFinish = false;
                try{
                    m_objResponse.setWaitResponseMode(7);

                    // Key code reading.
                    outputData( m_abyGetKeyCodeCommand, true, 30000, true );
                }catch(JposException jex){
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",
                    		2);
                    throw jex;
                }

                // key code reading
                do{
                    abyResponseData = m_objResponse.waitResponse(
                                        7,
                                        m_lTimeout + lTimeout);
                    if(abyResponseData == null ||
                       abyResponseData.length < 4 ||
                       (abyResponseData.length - 4) % 2 != 0 ){
                        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",
                        		2);
                        throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
                    }

                    // collect the key code data
                    baos.write(abyResponseData, 3, abyResponseData.length - 4);

                    // at the end
                    if(abyResponseData[2]== 0x40){
                        bFinish = true;
                    }

                    // send the acknowledge
                    m_objResponse.setWaitResponseMode( 7 );
                    try{
                        outputData( abyACK, false, -1, true );
                    }catch(JposException ex){
                        m_objResponse.resetWaitResponseMode();
                        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",
                        		2);
                        throw ex;
                    }
                }while(!bFinish);

                m_objResponse.resetWaitResponseMode();
            }
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",
            		2);

            // key code transmission was successful.
            // check code
            CheckNVImage nvImage = new CheckNVImage();
            byte[] CheckNVImage = nvImage.getNVImageSetting(strLogicalName, baos.toByteArray(), m_objInitializeSetting.getNVLevel() );
            if(CheckNVImage == null || CheckNVImage.length == 0){
                break;
            }else if(iCount < 2 ){
                outputData( CheckNVImage, true, 30000, true ); // command sending
                lTimeout = 270000L + // 4.5minutes
                                  (int)(CheckNVImage.length * m_fBaseTime);
            }
        }while( ++iCount < 2 );
    }

    /****************************************************************************
     * <p> Get individual information from printer. </p>
     * <p> Once acquired, it is not read again. </p>
     *
     ****************************************************************************/
    protected void getDeviceInformation(){

        // The byte size of the terminating null is different depends on coding.
        String strTest    = new String("\u0000");
        String CharacterCode = null;
        String OperatingSystem     = null;

        OperatingSystem = System.getProperty("os.name");

        if(OperatingSystem.startsWith("Windows")){
            CharacterCode = "UTF-16LE";
        }else{
            CharacterCode = System.getProperty("file.encoding");
        }

        int iNulllength;
        try{iNulllength = strTest.getBytes(CharacterCode).length;}
        catch(Exception ex){iNulllength=1;}

        // information already acquired, when exit.
        if(m_bFirstInitialized){
            return;
        }

        //-----------------------------------------------------------
        // printer name (language analysis)
        PortHandlerIOStruct phis;
        phis = GetPHInfomation.getDeviceInformation(
                                   "TM.PrinterID.69",
                                   1074200587,
                                   m_objPortControl
                               );
        try{
            String strPrinterName = new String(phis.getRecvData(),0,phis.getRecvByte()-iNulllength,CharacterCode);
            if(strPrinterName.length() >= 1){
                // analize characteristic of language
                analyzeLanguage(strPrinterName);
            }
       }catch(Exception e){
       }

        // paper size
        phis = GetPHInfomation.getDeviceInformation(
                                   "TM.CustomValue.3",
                                   1074200586,
                                   m_objPortControl
                               );
        // default paper size
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
        		2);
        m_objDeviceInfo.setDeviceRecPaperSize( 80 * 100 ); // 8cm
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
        		2);
        String strPaperSize = "";
        try{
            strPaperSize = new String(phis.getRecvData(),0,phis.getRecvByte()-iNulllength,CharacterCode);
        }catch(Exception e){
        }

        // set acquired value.
        if(strPaperSize.length() >= 1){
            if(strPaperSize.charAt(0) == '2'){
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
                		2);
                m_objDeviceInfo.setDeviceRecPaperSize( 58 * 100 ); // 5.8cm
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
                		2);
            }
        }else{
            m_bSuccessDeviceInformatino = false;
        }
        //device type info
        phis = GetPHInfomation.getDeviceInformation(
                                   "TM.PrinterID.33",
                                   1074200585,
                                   m_objPortControl
                               );

        int iRecvDataLen = phis.getRecvByte();
        byte[] abyRecvBuffer = phis.getRecvData();

        // set acquired value.
        if(iRecvDataLen > 2){
            // low byte first
            long lTypeInfo = (abyRecvBuffer[0] & 0xFF) | ((abyRecvBuffer[1] & 0xFF) << 8);
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
            		2);
            m_objDeviceInfo.setTypeInfo( lTypeInfo );
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
            		2);
            checkTypeInfo(lTypeInfo);
        }

        // type ID
        phis = GetPHInfomation.getDeviceInformation(
                                   "TM.PrinterID.2",
                                   1074200586,
                                   m_objPortControl
                               );
        // get recieved data length
        int iRecvDataLen1 = phis.getRecvByte();
        byte[] abyRecvBuffer2 = phis.getRecvData();
        if (iRecvDataLen1 == 4) {
            // extracts from new array.
            byte[] baOffset = new byte[iRecvDataLen1];
            System.arraycopy(abyRecvBuffer2,0,baOffset,0,iRecvDataLen1);
            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);

            // Set acquired 4byte data as an integer type.
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
            		2);
            m_objDeviceInfo.setTypeID( bb.getInt(0) );
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
            		2);
        }

        //-----------------------------------------------------------
        // <manufacture name>
        phis = GetPHInfomation.getDeviceInformation(
                                   "TM.PrinterID.66",
                                   1074200587,
                                   m_objPortControl
                               );
        try{
            String strManufacturerName = new String(phis.getRecvData(),0,phis.getRecvByte()-iNulllength,CharacterCode);
            if(strManufacturerName.length() >= 1){
                // set acquired value.
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
                		2);
                m_objDeviceInfo.setManufacturerName( strManufacturerName );
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
                		2);
                m_bFirstInitialized = true;
            }
        }catch(Exception e){
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
            		2);
        }

        // serial number
        phis = GetPHInfomation.getDeviceInformation(
                                   "TM.PrinterID.68",
                                   1074200587,
                                   m_objPortControl
                               );
        try{
            String strSerialNo = new String(phis.getRecvData(),0,phis.getRecvByte()-iNulllength,CharacterCode);
            if(strSerialNo.length() >= 1){
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
                		2);
                m_objDeviceInfo.setSerialNo( strSerialNo );
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
                		2);
            }
        }catch(Exception e){
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
            		2);
        }

        if(!m_objInitializeSetting.getCheckDetailInfo()){
            return;
        }

        // firm version
        phis = GetPHInfomation.getDeviceInformation(
                                   "TM.PrinterID.65",
                                   1074200587,
                                   m_objPortControl
                               );
        try{
            String strFirmVersion =
                       new String(phis.getRecvData(),0,phis.getRecvByte()-iNulllength,CharacterCode);
            if(strFirmVersion.length() >= 1){
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
                		2);
                m_objDeviceInfo.setFirmVersion( strFirmVersion );
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
                		2);
            }
        }catch(Exception e){
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
            		2);
        }

        // device name
        phis = GetPHInfomation.getDeviceInformation(
                                   "TM.PrinterID.67",
                                   1074200587,
                                   m_objPortControl
                               );
        try{
            String strDeviceName = new String(phis.getRecvData(),0,phis.getRecvByte()-iNulllength,CharacterCode);
            if(strDeviceName.length() >= 1){
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
                		2);
                m_objDeviceInfo.setDeviceName( strDeviceName );
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
                		2);
            }
        }catch(Exception e){
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
            		2);
        }
    }

    /****************************************************************************
     * <p> Set a realtime paper width. </p>
     *
     * @param strPaperWidth Paper width
     *
     ****************************************************************************/
    protected void setRealtimePaperWidth(String strPaperWidth){
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",
        		2);
        switch(Integer.parseInt(strPaperWidth)){
        case 360: // 58mm
            m_objDeviceInfo.setDeviceRecPaperSize( 58 * 100 ); // 5.8cm
            break;
        case 512: // 80mm
            m_objDeviceInfo.setDeviceRecPaperSize( 80 * 100 ); // 8cm
            break;
        default:
            break;
        }
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",
        		2);
    }
}
