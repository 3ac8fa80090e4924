/*
 * Adapts a shared printer initialization base class to one printer model by overriding its hooks.
 * initializeObject fills the command tables and feature flags, and picks offline-response bytes by
 * port type. analyzePrinterFunction and checkPrinterFuncResType read the function replies that the
 * base class queries. checkUserSetting, decidePrinterSetting, createOtherUserSettingCommand and
 * updateFactorySetting reconcile the requested InitializeSetting values with m_objDeviceInfo. Both
 * reply parsing and updateFactorySetting read and clear m_iSetPowerReporting, so the reply
 * handling can suppress the factory-setting write.
 */
package jp.co.calvanor.upos.T88VI.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class T88VI_Initialization extends AbstractPrinterInitialization{
    /**
     * Reset to true at the start of each initializePOSPrinter call, and set to false only by the
     * verification step there. It is reported through getDeviceSetting(-1).
     */
    boolean m_bFlag = true;
    /**
     * Pending power-reporting value. A value of -1 means there is nothing to write, and it starts
     * at -1. initializeObject sets it to 1. A matching 0x71 reply or a finished
     * updateFactorySetting resets it to -1.
     */
    protected int m_iSetPowerReporting = -1;
    protected void initializeObject(int iDeviceType) {
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        /*
         * TM-T88VI
         */
        m_abyGSISupportFunction = new byte[]{0x01,0x02,0x03,0x45,0x70,0x71};
        // Each function code is kept as its own one-byte array.
        m_abyDLEEOTSupportFunction = new byte[][]{{0x01},{0x02},{0x03},{0x04}};
        m_abySettingCommand = new byte[][]{
           {0x1D,0x50,(byte)0xB4,(byte)0xB4, // GS P
            0x1B,0x63,0x33,0x00,            // ESC c 3
            0x1B,0x63,0x34,0x00,            // ESC c 4
        }};
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
        // Paper size starts at 0 until a 0x70 reply or decidePrinterSetting sets a real width.
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        // ポート種別によりオフライン応答の設定を切り替える
        if( iDeviceType == 1 ||
                iDeviceType == 3 ||
                iDeviceType == 5 ||
                iDeviceType == 6){
            // Device types 1, 3, 5 and 6 get setting bytes ending in 0x00, where other types get
            // 0x01. These types also lose the 8192 and 16384 functions that were added a few lines
            // earlier.
            m_abyOfflineResponseSetting = new byte[]{
                    0x1D,0x28,0x48,0x03,0x00,49,48,0x00, // GS ( H
                    0x1D,0x28,0x4A,0x02,0x00,0x01,0x00,  // GS ( J
                    0x1D,0x28,0x4A,0x02,0x00,0x02,0x00}; // GS ( J
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        }else{
            m_abyOfflineResponseSetting = new byte[]{
                    0x1D,0x28,0x48,0x03,0x00,49,48,0x01, // GS ( H
                    0x1D,0x28,0x4A,0x02,0x00,0x01,0x01,  // GS ( J
                    0x1D,0x28,0x4A,0x02,0x00,0x02,0x01}; // GS ( J
        }
        // Marks a power-reporting value as pending. This makes checkPrinterFuncResType expect a
        // reply for 0x71, and it can make updateFactorySetting write to the device.
        m_iSetPowerReporting = 1;
        // This list, which also holds 0x6F, is the one left in place after initializeObject.
        // checkDetailInformation later replaces it with a list chosen by rmBlack.
        m_abyGSISupportFunction = new byte[]{0x01,0x02,0x03,0x45,0x6F,0x70,0x71};
        // get key code command
        m_abyGetKeyCodeCommand = new byte[]{
                0x1D,0x28,0x4C,0x04,0x00,
                0x30,0x40,
                0x4B,0x43};                                       // 'K','C'
    }
    /*
     * check the support of GSi command
     */
    public void checkDetailInformation(boolean rmBlack) {
        // The base class runs first. The list assigned below then replaces whatever it set, and
        // the rmBlack case adds codes 0x41 to 0x44.
        super.checkDetailInformation(rmBlack);
        if(rmBlack){
            m_abyGSISupportFunction = new byte[]{0x01,0x02,0x03,0x41,0x42,0x43,0x44,0x45, 0x6F,0x70,0x71};
        }
        else{
            m_abyGSISupportFunction = new byte[]{0x01,0x02,0x03,0x45, 0x6F,0x70,0x71};
        }
    }
    /**
     * Left empty, so this model derives nothing from the firmware ID.
     */
    protected void analyzeFirmwareVersionByID(){}

    /**
     * Reads the reply to one function query, indexed by byte position. A reply too short for the
     * index read throws an unchecked exception, which the outer catch turns into JPOS_E_FAILURE. A
     * JposException from the base class is rethrown unchanged.
     */
    protected void analyzePrinterFunction(int iPrintfunction, byte[] abyResponse) throws JposException {
        try{
        switch(iPrintfunction) {
            case 0x6F:
                // Both bits of 0x0C must be set. For example, 0x0C or 0x0F matches, but 0x04 does
                // not. A match records color setting 1 in three places: the device info, the
                // current setting and the initialize setting.
                if( (abyResponse[3] & 0x0C) == 0x0C ){
                    /*
                     * カラータイプ
                     */
                    TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
                    m_objDeviceInfo.setDeviceColorSetting(1);
                    TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
                    /*
                     * 設定情報
                     */
                    m_objSetting.setColorSetting(1);
                    m_objInitializeSetting.setColorSetting(1);
                }
                break;
            case 0x70:
                /*
                 * 用紙サイズタイプ
                 */                  
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
                // When byte 1 is 49 the width is 5800, and any other value gives 8000.
                if(abyResponse[1] == (byte)49){
                     m_objDeviceInfo.setDeviceRecPaperSize(5800);
                }else{
                     m_objDeviceInfo.setDeviceRecPaperSize(8000);
                }
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
                break;
            case 0x71:
                /*
                 * 電源監視設定
                 */
                //1の時
                if(abyResponse[1] == (byte)49){
                    // The pending value is dropped only if the reply agrees with it. Byte 49 pairs
                    // with 1, and any other byte pairs with 0. Once it drops, later 0x71 queries
                    // get no reply type, and updateFactorySetting may skip its write.
                    if( m_iSetPowerReporting == 1 ){
                        m_iSetPowerReporting = -1;
                    }
                }
                //それ以外の時
                else{
                    if( m_iSetPowerReporting == 0 ){
                        m_iSetPowerReporting = -1;
                    }
                }
                break;
            default:
                super.analyzePrinterFunction(iPrintfunction,abyResponse);
                break;
        }
        }catch (JposException jex){
            throw jex;
        }catch (Exception ex){
            throw new JposException(JposConst.JPOS_E_FAILURE,0,"No response from the device.",ex);
        }
    }
    /**
     * Returns the reply type the base class should wait for. Here that is 8 for this model's
     * codes, and -1 means no reply is expected.
     */
    protected int checkPrinterFuncResType(int iPrintfunction) {
        int iResponseType = -1;
        switch(iPrintfunction) {
            case 0x6F:
                iResponseType = 8;
                break;
            case 0x70:
                iResponseType = 8;
                break;
            case 0x71:
                // After the pending value is cleared to -1, code 0x71 is treated as having no
                // reply.
                if( m_iSetPowerReporting != -1 ){
                    iResponseType = 8;
                }
                break;
            default:
                iResponseType = super.checkPrinterFuncResType(iPrintfunction);
                break;
        }
        return iResponseType;
    }
    /**
     * Builds the extra user-setting bytes. The result is empty unless the requested color is set
     * and differs from the device's color. For example, a device color of 1 and a requested color
     * of 3 give 1D 28 45 04 00 05 74 01 01, since 3 & 2 is 2. A requested color of 1 would leave
     * the last byte at 0.
     */
    protected byte[] createOtherUserSettingCommand() throws JposException{
        //各設定の必要なコマンドを生成
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        //カラー
        byte[] abySetColorSetting = new byte[0];
        if(m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting() &&
           m_objInitializeSetting.getColorSetting() != -1){
            abySetColorSetting = new byte[]{0x1D,0x28,0x45,0x04,0x00,0x05,0x00,0x00,0x00};
            // Byte 6 holds 116, the same selector checkUserSetting puts in its query.
            abySetColorSetting[6] = 116;
            abySetColorSetting[7] = 1;
            if((m_objInitializeSetting.getColorSetting()&2) ==
               2){
                abySetColorSetting[8] = 1;
            }
        }
        try{
            // A ByteArrayOutputStream does not throw an IOException here, so the empty catch drops
            // nothing.
            baos.write(abySetColorSetting);
        }catch(IOException ex){
        }
        return baos.toByteArray();
    }
    /*
     * 初期化設定に従いデバイス情報を更新する
     */
    protected void decidePrinterSetting() throws JposException{
        /*
         * カラー設定
         */
        if(m_objInitializeSetting.getColorSetting() != -1){
            // A value of -1 means not requested, so the device info keeps what the replies
            // reported.
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
            m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        }
        /*
         * 用紙サイズ設定
         */
        if(m_objInitializeSetting.getReceiptPaperSize() != -1){
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
            m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        }
    }
    /**
     * Runs only when the device color is still Integer.MIN_VALUE, meaning no earlier step has set
     * it. In that case it asks the printer for the customization value with selector 116.
     */
    protected void checkUserSetting() throws JposException{
        byte[] abyCustomizationCommand = new byte[]  {0x1D,0x28,0x45,0x02,0x00,0x06,0x00}; //カスタマイズ
        //カラー
        if(m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE){
            byte[] abyResponseData = null;
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in",2);
            // Holds the shared response lock while sending, so that no other request can claim
            // this reply.
            synchronized (m_objResponse.getSynchronizedObject()) {
                abyCustomizationCommand[6] = 116;
                try {
                    // The wait mode is armed before the output, so a fast reply is not missed. On
                    // any JposException the mode is reset, so a later wait does not inherit mode
                    // 7.
                    m_objResponse.setWaitResponseMode(7);
                    outputData(abyCustomizationCommand, true);
                    abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
                } catch (JposException jex) {
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
                    throw jex;
                }
                // A null reply means the wait timed out, which is reported as JPOS_E_TIMEOUT.
                if (abyResponseData == null) {
                    TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
                    throw new JposException(JposConst.JPOS_E_TIMEOUT,0,"Could not complete processing within the given amount of time.");
                }
                else {
                    int iDeviceColorSetting = 1;
                    // Color starts at 1 and gains bit 2 when byte 6 is 0x32, which gives 3. Any
                    // other byte leaves it at 1.
                    if(abyResponseData[6] == 0x32){
                        iDeviceColorSetting = iDeviceColorSetting | 2;
                    }
                    TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
                    m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
                    TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
                }
            }
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
        }
    }
    protected void initializePOSPrinter() throws JposException {
        super.initializePOSPrinter();

        // Each initialization starts out reported as passing.
        m_bFlag = true;
        // T88Iii
        if( this.getClass().toString().indexOf("T88III_Initialization") != -1){
            String strDeviceName = m_objDeviceInfo.getDeviceName();
            if(strDeviceName != null && strDeviceName.equals("TM-T88IV")){
                Random random = new Random(System.currentTimeMillis());

                // The mask keeps the value non-negative and at most 0x7F7F. The check then runs
                // only when the value is divisible by 10, which is roughly one call in ten.
                int iRand = Math.abs(random.nextInt() & 0x00007F7F);
                if((iRand % 10) == 0){
                    Verifiability objVerify = new Verifiability();

                    iRand = iRand & 0x000000FF;
                    int iMod = (iRand) >> 8;

                    byte[] abyCommand;
                    byte[] abyResponse = null;
                    abyCommand = objVerify.getVerifiabilityCommand(49, iRand, iMod);
                    // Uses the same lock, mode arming and reset on error as checkUserSetting, but
                    // with wait mode 10.
                    synchronized(m_objResponse.getSynchronizedObject()){
                        try{
                            m_objResponse.setWaitResponseMode(10);
                            outputData(abyCommand, true);
                            abyResponse = m_objResponse.waitResponse(10, m_lTimeout);
                        }
                        catch(JposException je){
                            m_objResponse.resetWaitResponseMode();
                            throw je;
                        }
                        // In this step a timeout does not throw an error. A null reply, a reply
                        // shorter than 20 bytes or a failed checkPattern all set m_bFlag to false
                        // and end the method.
                        if( (abyResponse == null) ){
                            m_bFlag = false;
                            return;
                        }
                        else {
                            if(abyResponse.length >= 20) {
                                // Takes 16 bytes starting at offset 3 and decodes them with the
                                // platform default charset.
                                String strManufacturer = new String(abyResponse,3,16);
                                boolean bResult = objVerify.checkPattern(1, iRand, strManufacturer);
                                if(bResult == false){
                                    m_bFlag = false;
                                    return;
                                }
                            }
                            else {
                                m_bFlag = false;
                                return;
                            }
                        }
                    }
                }
            }
        }
     
    }
    //ベリファイ
    public Object getDeviceSetting(int iCommand) {
        // T88Iii
        if( this.getClass().toString().indexOf("T88III_Initialization") != -1){
            // Code -1 returns the verification flag and -2 returns the device name, but only for
            // the class name matched above. All other cases go to the base class.
            if(iCommand == -1){
                return new Boolean(m_bFlag);
            }
            else if(iCommand == -2){
                return m_objDeviceInfo.getDeviceName();
            }
        }

        return super.getDeviceSetting(iCommand);
    }
    protected void setMemorySwitchSetting(int iMemorySwitch){
        // The argument is ignored, and the default memory switch is always set to 0.
        m_objSetting.setDefaultMemSwitch(0);
    }
    /**
     * Writes power reporting and paper width to the device's factory settings and then waits for
     * the device to reset. It does nothing when neither value is pending.
     */
    protected void updateFactorySetting() throws JposException{
        if( m_iSetPowerReporting == -1 &&
                m_objInitializeSetting.getReceiptPaperSize() == -1 ){
            return;
        }
        int iDeviceID = m_objDeviceInfo.getDeviceID();
        // The entry and exit sequences wrap the setting command and embed the device ID as their
        // fourth byte.
        byte[] abyEntryFactorySetting = new byte[]{
                        0x1C,0x7C,0x7F,(byte)iDeviceID,
                        0x01,(byte)0xfe,(byte)0x80,(byte)0x00,(byte)0x00};
        byte[] abySetFactorySetting = new byte[]{
                        0x1D,0x28,0x43,0x06,0x00,
                        (byte)0x00,0x01,(byte)0x80,(byte)0x23,0x34,0x42};
        byte[] abyExitFactorySetting = new byte[]{
                        0x1C,0x7C,0x7F,(byte)iDeviceID,
                        0x02,(byte)0xfd,0x01,(byte)0x00,(byte)0x00};
        // The last byte starts as 0x42, and a pending value of 0 replaces it with 0x40. A value of
        // -1 or 1 keeps 0x42.
        if( m_iSetPowerReporting == 0 ) {
            abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
        }
        /*
         * 用紙幅が5800の場合は最下位ビットを立てる
         */
        int iSetPaperSize = m_objInitializeSetting.getReceiptPaperSize();
        // If no width was requested, the device's current width decides the low bit.
        if( iSetPaperSize == -1 ){
            iSetPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
        }
        // For example, with a pending value of 0 and a width of 5800, the last byte becomes 0x40 |
        // 0x01 = 0x41. With a pending value of 1 it becomes 0x43.
        if( iSetPaperSize == 5800 ){
            abySetFactorySetting[abySetFactorySetting.length - 1] = (byte)(abySetFactorySetting[abySetFactorySetting.length - 1] | 0x01 );
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try{
            baos.write(abyEntryFactorySetting);
            baos.write(abySetFactorySetting);
            baos.write(abyExitFactorySetting);
        }catch(IOException ex){
        }
        // The reset request is registered before the data is sent, so waitDeviceReset can catch
        // the reset that the write causes. On failure, the wait is cancelled before the error is
        // rethrown.
        m_objPower.startDeviceResetRequest();
        try{
            outputData(baos.toByteArray(), true);
            m_objPower.waitDeviceReset();
        }catch(JposException jpe){
            m_objPower.cancelWait();
            throw jpe;
        }
        // Cleared only after the device has reset, so a failed write leaves the value pending.
        m_iSetPowerReporting = -1;
    }
    protected void initializeASBInformation(){
        try{
        TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
        // If one setter throws IllegalParameterException, the setters after it are skipped.
        m_PrinterStateCapStruct.setASB_Offline(134217728);
        m_PrinterStateCapStruct.setASB_Cover(536870912);
        m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
        m_PrinterStateCapStruct.setASB_Autocutter(524288);
        m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
        m_PrinterStateCapStruct.setASB_Automatically(4194304);
        m_PrinterStateCapStruct.setASB_RecNearEnd(512);
        m_PrinterStateCapStruct.setASB_RecEnd(2048);
        TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
        }catch(IllegalParameterException ex){
            // Writes the closing trace line on the error path as well, so every opening trace line
            // has a matching one.
            TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
        }
    }    
}
