package jp.co.calvanor.upos.TS100.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Initialization Processing class.<br>
 * <br>
 * Include the setting commands that each models must be set beyond this range of references.<br>
 * TM-T88II.<br>
 *
 */
public class T88II_Initialization extends AbstractPrinterInitialization {

    /**
     *  Power Reporting Setting (Save and obtain).
     */
    protected int m_iSetPowerReporting = -1;

    //******************************************************************
    // Overriding Definition
    //******************************************************************
    /******************************************************************
     * <p>This Method perform the initialization processing of the device in Initialization processing.
     * 
     * <p>Item to be initialize.
     * <ul>
     *      <li>Support Function</li>
     *      <li>DLE Support Function</li>
     *      <li>Setting Command</li>
     *      <li>Recording Paper Size</li>
     *      <li>Power Reporting Setting</li>
     *      <li>Offline Response Setting</li>
     * </ul>
     * 
     * <p>Original Definition.
     * 
     * @param iPortType Indicate the type of the port connected to the device.
     ******************************************************************/
    protected void initializeObject(int iPortType) {
        
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // All function flags are added here. Port type and firmware ID remove some of them later,
        // and 8192 and 16384 also depend on the port.
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // GS I Support Function [byte]
        m_abyGSISupportFunction = new byte[] { 1, 2, 3, 69, 112, 113 };

        // DLE EOT Support Function [byte]
        m_abyDLEEOTSupportFunction = new byte[][] {
            { 1 },
            { 2 },
            { 3 },
            { 4 }
        };

        // Setting Command
        m_abySettingCommand = new byte[][] {
            { // Compulsive Memory Switch Setting
                29, 0x50,
                (byte) 0xB4,
                (byte) 0xB4,
                27, 'c', '3', 0,
                27, 'c', '4', 0
            }
        };

        // DeviceInfo
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // The paper size stays 0 until a GS I 112 response, an old firmware ID or a configured
        // size replaces it.
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // Offline Response Setting
        if ((iPortType == 1) ||
            (iPortType == 3) ||
            (iPortType == 5)) {
            // For port types 1, 3 and 5 the three offline-response commands end in 0x00 instead of
            // 0x01, and functions 8192 and 16384 are removed.
            m_abyOfflineResponseSetting = new byte[] {
                // Paper Feed Stop
                29, '(', 'H', 0x03, 0x00, 0x31, 0x30, 0x00,
                // Mechanism Auto Stop
                29, '(', 'J', 0x02, 0x00, 0x01, 0x00,
                // Compulsive Stop by the cover
                29, '(', 'J', 0x02, 0x00, 0x02, 0x00
            };
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
        else {
            // These are the same three commands as in the other branch, each ending in 0x01.
            m_abyOfflineResponseSetting = new byte[] {
                // Paper Feed Stop
                29, '(', 'H', 0x03, 0x00, 0x31, 0x30, 0x01,
                // Mechanism Auto Stop
                29, '(', 'J', 0x02, 0x00, 0x01, 0x01,
                // Compulsive Stop by the cover
                29, '(', 'J', 0x02, 0x00, 0x02, 0x01
            };
        }

        // Power Reporting Setting
        m_iSetPowerReporting = 1;

    }

    /**
     * <p>This Method sets the default memory switch setting.
     */
    protected void setMemorySwitchSetting(int iPrinterID)
     {
        // iPrinterID is ignored; the default memory switch is always 0.
        m_objSetting.setDefaultMemSwitch( 0 );
    }

    /**
     * <p>This Method  checks any detailed information.<br>
     * <br>
     * <p>The superclass method is processed first, then the GS I support functions are set.
     *
     * @param bInitialize Initialized Flag
     */
    public void checkDetailInformation(boolean bInitialize) {

        super.checkDetailInformation(bInitialize);

        // Initialized
        if( bInitialize == true)
        {
            // Status Paper detection setting Enable
            m_abyGSISupportFunction = new byte[] { 1, 2, 3, 65, 66, 67, 68, 69, 112, 113 };
        }
        // Initialize = none
        else
        {
            // Status Paper detection setting Disable
            m_abyGSISupportFunction = new byte[] { 1, 2, 3, 69, 112, 113 };
        }
    }


    //******************************************************************
    // Processing when response is received
    //******************************************************************
    /**
     * <p>This method is performed additional processing during obtaining the information.
     * 
     * <ul>
     *      <li>Search the Additional functions. 
     *      <li>Search the Recording Paper Size.
     * </ul>
     */
    protected void analyzeFirmwareVersionByID() {

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // Firmware IDにより搭載機能判定
        if (m_objDeviceInfo.getFirmID() < 0x44) {
            m_objDeviceInfo.removeOtherFunction(524288);
            m_objDeviceInfo.removeOtherFunction(2097152);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            m_abyOfflineResponseSetting = new byte[0];
            m_iSetPowerReporting = -1;
            if (m_iPortType == 0) {
                m_objDeviceInfo.removeOtherFunction(4194304);
            }
        }

        // Below 0x2B the paper size is fixed at 8000. Any such ID is also below 0x44, so both
        // blocks apply.
        if (m_objDeviceInfo.getFirmID() < 0x2B) {
            m_objDeviceInfo.setDeviceRecPaperSize(8000);
        }
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }

    /**
     * <p>This Method Search the processing methods of devices according Function.<br>
     * <br>
     * <p>Item to be search as GS I commands following
     * <ul>
     *      <li>Setting information
     *      <li>Setting information 2
     * </ul>
     *
     * @param iFuncID The function code
     * @return A method of processing type
     */
    protected int checkPrinterFuncResType(int iFuncID) {

        int iResType = -1;
        switch (iFuncID) {
            case 112: //  Setting Information
                iResType = 8;
                break;

            case 113: //  Setting Information 2
                // While power reporting is -1, -1 is returned for ID 113, the same as the initial
                // value.
                if (m_iSetPowerReporting != -1) {
                    iResType = 8;
                }
                break;

            default:
                iResType = super.checkPrinterFuncResType(iFuncID);
                break;
        }

        return iResType;
    }

    /**
     * Analysis of the information acquired
     *
     * @param iFunctionID Function code
     * @param abyData Data Response
     * 
     * @exception jpos.JposException Signal Error
     */
    protected void analyzePrinterFunction(int iFunctionID, byte[] abyData) throws JposException {
        try {
            switch (iFunctionID) {
                case 112: //  Setting Information
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    // Byte 1 equal to 49 selects 5800; any other value selects 8000. A response
                    // shorter than 2 bytes throws, and the catch below turns that into a
                    // JposException.
                    if( abyData[1] == 49 ) {

                        m_objDeviceInfo.setDeviceRecPaperSize(5800);
                    }
                    else {

                        m_objDeviceInfo.setDeviceRecPaperSize(8000);
                    }
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

                    //レジストリ情報として保存する
                    GetPHInfomation.setDeviceInformation(
                        "TM.PrinterID.112", 
                        new String(abyData, 1, 1), 
                        1611071503, 
                        m_objPortControl
                    );
                    break;

                case 113: //  Setting Information 2
                    // Byte 1 equal to 49 with a requested 1, or not 49 with a requested 0, means
                    // the device already matches, so the request is cleared to -1.
                    if (abyData[1] != 49) {
                        if (m_iSetPowerReporting == 0) {
                            m_iSetPowerReporting = -1;
                        }
                        break;
                    }
                    if (m_iSetPowerReporting == 1) {
                        m_iSetPowerReporting = -1;
                    }
                    break;

                default:
                    super.analyzePrinterFunction(iFunctionID, abyData);
                    break;
            }
        }
        catch (JposException ex) {
            throw ex;
        }
        catch (Exception ex) {
            // Any non-JPOS exception, such as an index error from a short response, becomes
            // JPOS_E_FAILURE.
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
        }
    }

    /**
     * <p>This method executes operations for setting manufacturing information.
     * <p>Executes changes of the power reporting setting
     * and the paper width detection setting depending on the contents of property.
     *
     * @exception jpos.JposException Signal Error
     */
    protected void updateFactorySetting() throws JposException {

        //---------------------------------------------------
        // The master setting is necessary only when the power report
        // or the receipt paper size has to be set
        //---------------------------------------------------
        if ((m_iSetPowerReporting != -1) ||
            (m_objInitializeSetting.getReceiptPaperSize() != -1)) {

            //----------------------------------------
            //	Command area definition
            //----------------------------------------
            int iDeviceID = m_objDeviceInfo.getDeviceID();

            // The entry and exit frames carry the device ID cast to a byte, so only its low 8 bits
            // are sent.
            byte abyEntryFactorySetting[] = {
                0x1C, 0x7C, 0x7F, (byte) iDeviceID, 0x01, (byte) 0xFE, (byte) 0x80, 0x00, 0x00
            };
            byte abySetFactorySetting[] = {
                0x1D, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte) 0x80, 0x23, 0x34, 0x42
            };
            byte abyExitFactorySetting[] = {
                0x1C, 0x7C, 0x7F, (byte) iDeviceID, 0x02, (byte) 0xFD, 0x01, 0x00, 0x00
            };

            //----------------------------------------
            //	Combine commands
            //----------------------------------------
            if (0 == m_iSetPowerReporting) {

                // The last byte starts at 0x42, and power reporting 0 changes it to 0x40. Paper
                // size 5800 then sets bit 0, giving 0x43 or 0x41.
                abySetFactorySetting[abySetFactorySetting.length - 1] = (byte) 0x40;
            }

            // Paper width detection setting
            int iPaperSize = m_objInitializeSetting.getReceiptPaperSize();
            // With no configured size the device's size is used. A value of 0 or 8000 leaves bit 0
            // clear.
            if (-1 == iPaperSize) {

                // Paper size is not specified : use the device's paper size
                iPaperSize = m_objDeviceInfo.getDeviceRecPaperSize() ;
            }
            if (5800 == iPaperSize) {

                abySetFactorySetting[abySetFactorySetting.length - 1] |= (byte) 0x01;
            }

            // Entry, setting and exit are sent in this order as a single write.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {

                baos.write(abyEntryFactorySetting);
                baos.write(abySetFactorySetting);
                baos.write(abyExitFactorySetting);
            }
            catch (IOException ignore) {
                // ByteArrayOutputStream can not be occurs I/OExcetion
            }

            //----------------------------------------
            //	Resetting
            //----------------------------------------
            // Issue a command Reset message.
            m_objPower.startDeviceResetRequest();

            // Set command transmission processing execution.
            try {

                // The reset request is registered before sending, so the reset triggered by these
                // commands can be waited for. On failure the wait is cancelled, the error is
                // rethrown and m_iSetPowerReporting stays unchanged.
                outputData(baos.toByteArray(), true);
                m_objPower.waitDeviceReset();
            }
            catch(JposException jex) {

                m_objPower.cancelWait();
                throw jex;
            }

            //----------------------------------------
            //	Reflect printer setting
            //----------------------------------------
            m_iSetPowerReporting = -1;        
        }
    }

    //******************************************************************
    // Other
    //******************************************************************
    /**
     * <p>This method initialize the device informations.
     * 
     * <p>Item to be select.
     * <ul>
     *      <li>Receipt Paper Size</li>
     * </ul>
     * 
     * <p>The content of each setting that been set a parameter prioritize.<br>
     *
     * @exception jpos.JposException  Signal Error
     */
    protected void decidePrinterSetting() throws JposException {

        // A configured size always overrides the size read from the device.
        if (m_objInitializeSetting.getReceiptPaperSize() != -1) {

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }

    /**
     * <p>This method initialize the ASB information.
     */
    protected void initializeASBInformation() {

        try{
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
            m_PrinterStateCapStruct.setASB_Offline(134217728);               //Offline
            m_PrinterStateCapStruct.setASB_Cover(536870912);                 //Compulsive Stop by the cover
            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);            //Paper Feed Stop
            m_PrinterStateCapStruct.setASB_Autocutter(524288);               //Mechanism Auto Stop
            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);           //Unrecoverable Mechanism Error
            m_PrinterStateCapStruct.setASB_Automatically(4194304);           //Recoverable Mechanism Error
            m_PrinterStateCapStruct.setASB_RecNearEnd(512);                  //Paper Near End Sensor
            m_PrinterStateCapStruct.setASB_RecEnd(2048);                     //Paper End Sensor
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        }
        catch(IllegalParameterException e){
        
            // An IllegalParameterException from any setter skips the remaining setters. Values
            // already set stay in place, and only the closing trace is written.
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        }
    }

}
