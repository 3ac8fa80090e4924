/*
 * Supplies the TM-T88II-specific behaviour for the AbstractPrinterInitialization methods it
 * overrides: it seeds m_objDeviceInfo's function flags, command tables and receipt paper size
 * according to the port type, trims them by firmware ID, and answers and parses the 0x70 and 0x71
 * function queries. The field m_iSetPowerReporting carries state between these methods:
 * initializeObject marks it pending (1), and a firmware ID below 68, a matching 0x71 reply or a
 * finished factory update returns it to -1. While it is pending, or a receipt paper size is
 * configured, updateFactorySetting writes the factory setting and waits for the device to reset.
 * The paper size comes from the configured value if there is one, otherwise from the 0x70 reply or
 * a firmware ID below 43.
 */
package jp.co.calvanor.upos.T81.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * This is the class with model-dependent implementation for initialization of TM-T88II.<br>
 */
public class T88II_Initialization extends AbstractPrinterInitialization
{
    //============================================================================
    //          Instances
    //============================================================================
    /** SDP power reporting setting/unsetting */
    protected int m_iSetPowerReporting = -1;

    //============================================================================
    //          Methods
    //============================================================================
    /**
     * Performs initialization of the instance of the class corresponding to the port type.<br>
     *
     * @param iPortType  The Port Type
     */
    protected void initializeObject(int iPortType)
    {
        // The "in" and "out" trace lines bracket each change to m_objDeviceInfo, so the trace log
        // shows which object was modified.
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // Later calls to checkDetailInformation replace this list.
        m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 'E', 0x70, 0x71 };

        m_abyDLEEOTSupportFunction = new byte[][] {
                                    {0x01}, {0x02}, {0x03}, {0x04}};

        m_abySettingCommand = new byte[][] {
             {0x1D,0x50,(byte)0xB4,(byte)0xB4, 0x1B,0x63,0x33,0x00, 0x1B,0x63,0x34,0x00}
        };

        //Receipt Paper Size
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // Port types 1, 3 and 5 get the offline responses disabled
        if ( ( iPortType != 1 ) && ( iPortType != 3 ) && ( iPortType != 5 ) ){
            // Port types other than 1, 3 and 5 keep the function flags added above.
            m_abyOfflineResponseSetting = new byte[] { 0x1D,0x28,0x48,0x03,0x00,0x31,0x30,0x01,
                                                            0x1D,0x28,0x4A,0x02,0x00,0x01,0x01,
                                                            0x1D,0x28,0x4A,0x02,0x00,0x02,0x01 };
        }
        else {
            m_abyOfflineResponseSetting = new byte[] { 0x1D,0x28,0x48,0x03,0x00,0x31,0x30,0x00,
                                0x1D,0x28,0x4A,0x02,0x00,0x01,0x00,
                                0x1D,0x28,0x4A,0x02,0x00,0x02,0x00 };
            // For port types 1, 3 and 5, flags 8192 and 16384 are removed again, after they were
            // added unconditionally at the top of this method.
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // A value of 1 marks a power reporting setting as pending. This makes
        // checkPrinterFuncResType answer 0x71 and makes updateFactorySetting write the setting.
        m_iSetPowerReporting = 1;
    }

        /**
     * Sets the memory switch on the printer.<br>
     */
    protected void setMemorySwitchSetting(int iMemSwitch)
    {
        // Clear at setting the default
        m_objSetting.setDefaultMemSwitch(0);
    }


    /**
     * checks the device detail information.<br>
     *
     * @param blnIgnoreCharacter  Character set ID ignoring flag
     */
    public void checkDetailInformation(boolean blnIgnoreCharacter) {
        // The parent runs first, so the list assigned below always overrides whatever GSI support
        // list the parent set.
        super.checkDetailInformation(blnIgnoreCharacter);

        // When the character set ID is ignored, 'A' to 'D' are added to the default list;
        // otherwise the default list from initializeObject is restored.
        if( blnIgnoreCharacter ){
            m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 'A', 'B', 'C', 'D',
                                                    'E', 0x70, 0x71 };
        }
        else
        {
            m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 'E', 0x70, 0x71 };

        } // end else
    }

    /**
     * firmware version analysis<br>
     */
     protected void analyzeFirmwareVersionByID()
     {
        // The two thresholds overlap. For example, firmware ID 40 takes both branches, 50 takes
        // only this one, and 70 takes neither.
        if ((m_objDeviceInfo.getFirmID() < 68) == true) {

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(524288);
            m_objDeviceInfo.removeOtherFunction(2097152);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

            // Clearing the offline response setting and the pending power reporting means the
            // older firmware never receives these commands. It also means updateFactorySetting
            // only runs if a paper size is configured.
            m_abyOfflineResponseSetting = new byte[] {};

            // Offline response
            m_iSetPowerReporting = -1;

            // Port type 0 additionally loses flag 4194304.
            if (m_iPortType == 0){
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.removeOtherFunction(4194304);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
        if ((m_objDeviceInfo.getFirmID() < 43) == true) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(8000);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }

    /**
     * Check the present command whether available or not with the firmware or not.<br>
     *
     * @param iFunctionType Function type to check the presence
     *
     * @return  The response command type
     */
    protected int checkPrinterFuncResType(int iFunctionType)
    {
        // The default of -1 stays for 0x71 when no power reporting setting is pending.
        int iResponseType = -1;

        switch (iFunctionType){
            case 0x70:
                iResponseType = 8;
                break;
            // Only while the power reporting setting is pending
            case 0x71:
                if (m_iSetPowerReporting != -1) {
                    iResponseType = 8;
                }
                break;

            default :
                // Every function type other than 0x70 and 0x71 is delegated to the parent.
                iResponseType = super.checkPrinterFuncResType(iFunctionType);
                break;
        }

        return iResponseType;
    }

    /**
     * Analyzes the response to a printer function request.<br>
     *
     * @param iFunctionType Type of function
     * @param abyData   Command response data
     *
     * @exception    JposException    Error notice
     */
     protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException {
        try {
            switch (iFunctionType){
                case 0x70:
                    // Receipt paper width
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    // Only byte 1 of the reply is read. 0x31 selects 5800, and any other value
                    // selects 8000.
                    if (abyData[1] == 0x31) {
                        m_objDeviceInfo.setDeviceRecPaperSize(5800);
                    }
                    else {
                        m_objDeviceInfo.setDeviceRecPaperSize(8000);
                    }
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    // The same reply byte is stored as a one-character string under the printer
                    // information key.
                    GetPHInfomation.setDeviceInformation("TM.PrinterID.112", new String(abyData, 1, 1), 1611071503,
                            m_objPortControl);
                    break;
                case 0x71:
                    // The pending state clears only when the reply agrees with the request. A 0x31
                    // reply confirms a pending 1, and any other byte confirms a pending 0. A
                    // mismatch leaves the setting pending for updateFactorySetting.
                    if (abyData[1] == 0x31) {
                        if (m_iSetPowerReporting == 1) {
                            m_iSetPowerReporting = -1;
                        }
                    }
                    else {
                        if (m_iSetPowerReporting == 0) {
                            m_iSetPowerReporting = -1;
                        }
                    }
                    break;

                default :
                    super.analyzePrinterFunction(iFunctionType, abyData);
                    break;
            }
        } catch (JposException e) {
            // JposException is rethrown unchanged so that the generic handler below does not wrap
            // it a second time.
            throw e;
        } catch (Exception e) {
            // Any other failure, such as a reply shorter than two bytes that causes an index
            // error, becomes JPOS_E_FAILURE.
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", e);
        }
    }

    /**
     * Updates the factory settings.<br>
     * Sets the SDP power reporting and the paper end recovery check sensor.
     *
     * @throws  JposException : Here methods have the following implications according to the result:<br>
     *                          JPOS_E_FAILURE     : Indicates the case when there is anomaly in the response from devices<br>
     *                          JPOS_E_ILLEGAL     : It is beyond the range of the implementation at the time of setting these<br>
     */
    protected void updateFactorySetting() throws JposException
    {
        // Nothing is sent when no power reporting is pending and no paper size is configured (-1).
        if ((m_iSetPowerReporting == -1)&&(m_objInitializeSetting.getReceiptPaperSize()==-1)) {
            return;
        }
        // The device ID is placed into the entry and exit sequences.
        int iDeviceType = m_objDeviceInfo.getDeviceID();

        byte[] abyEntryFactorySetting = new byte[] {0x1C,0x7C,0x7F,(byte)iDeviceType,0x01,(byte)0xFE,(byte)0x80,0x00,0x00};
        byte[] abySetFactorySetting = new byte[] {0X1D,0X28,0X43,0X06,0X00,0X00,0X01,(byte)0x80,'#','4','B'};

        byte[] abyExitFactorySetting = new byte[] {0x1C,0x7C,0x7F,(byte)iDeviceType,0x02,(byte)0xFD,0x01,0x00,0x00};

        // Only the last byte of the set sequence varies. It keeps 'B' for a pending value of 1 and
        // is replaced by 0x40 for 0.
        if (m_iSetPowerReporting == 0) {
            abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
        }
        //Paper Leaving Recovery Check Sensor
        int iReceipePaperSize = m_objInitializeSetting.getReceiptPaperSize();
        // A configured paper size takes priority; otherwise the size detected from the device is
        // used.
        if (iReceipePaperSize == -1) {
            iReceipePaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
        }

        // For 5800 the low bit is set. For example, 0x40 becomes 0x41, and 'B' (0x42) becomes
        // 0x43.
        if (iReceipePaperSize == 5800) {
            abySetFactorySetting[abySetFactorySetting.length - 1] =
                (byte) (abySetFactorySetting[abySetFactorySetting.length - 1] | (byte)0x01);
        }

        // The three sequences are concatenated in order: entry, setting, exit.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try{
            baos.write(abyEntryFactorySetting);
            baos.write(abySetFactorySetting);
            baos.write(abyExitFactorySetting);
        } catch (IOException e){
        }

        // The reset request is registered before the data is sent, so a reset that follows the
        // output can be awaited.
        m_objPower.startDeviceResetRequest();
        try{
            outputData(baos.toByteArray(), true);
            m_objPower.waitDeviceReset();
        }catch (JposException e){
            // When sending or waiting fails, the reset wait is cancelled before the exception
            // propagates, so no wait is left outstanding.
            m_objPower.cancelWait();
            throw e;
        }

        // Reset of SDP power reporting
        m_iSetPowerReporting = -1;
    }

    /**
     * To update the setting of the paper size<br>
     */
    protected void decidePrinterSetting() throws JposException
    {
        //PaperSize
        if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
            // This runs only when a size is configured; otherwise the size already stored in
            // m_objDeviceInfo is kept.
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }

    /**
     * Sets the ASB status bits of the printer.<br>
     */
    protected void initializeASBInformation(){
        // A setter that throws IllegalParameterException skips the setters after it, but the catch
        // still writes the closing trace line.
        try {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
            m_PrinterStateCapStruct.setASB_Offline(134217728);
            m_PrinterStateCapStruct.setASB_Cover(536870912);
            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
            m_PrinterStateCapStruct.setASB_Autocutter(524288);
            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
            m_PrinterStateCapStruct.setASB_Automatically(4194304);
            m_PrinterStateCapStruct.setASB_RecNearEnd(512);
            m_PrinterStateCapStruct.setASB_RecEnd(2048);
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        } catch (IllegalParameterException ex) {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        }
    }

}
