/*
 * Extends the inherited printer initialization for one device type. It adds device setting 12, a
 * boolean mirrored in memory-switch row 7, reworks memory-switch defaults and language bytes, and
 * adds firmware, paper-width and factory-setting exchanges. Each query follows one pattern: under
 * the response object's lock it sets a wait mode, sends a command and waits up to m_lTimeout,
 * calling resetWaitResponseMode before rethrowing on failure. m_iSetPowerReporting links
 * initializeObject, which arms it, analyzePrinterFunction, which can clear it from a function-113
 * reply, and updateFactorySetting, which sends its sequence only while it is not -1.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.StringTokenizer;

import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public abstract class U220_Initialization extends U210_Initialization {

    /**
     * Mirrors memory-switch byte [7][6]: setDeviceSetting writes 49 or 48 there from this flag,
     * and decidePrinterSetting sets the flag back from the device's own switch value.
     */
    protected boolean m_bKanjiTwoWaysPrint = false;

    /**
     * -1 means no power-reporting update is pending; 1 keeps the last factory-setting byte at 66,
     * and 0 changes it to 64; checkPrinterFuncResType answers function 113 only while this is not
     * -1.
     */
    protected int m_iSetPowerReporting = -1;

    protected void setMemorySwitchSetting(int iSetting) {
        m_objSetting.setDefaultMemSwitch(iSetting);
    }

    /**
     * Only ID 12 is answered here, boxed from m_bKanjiTwoWaysPrint; every other ID goes to the
     * parent.
     */
    public Object getDeviceSetting(int iID) {
        Object objRet = null;
        switch (iID) {
            case 12:
                objRet = new Boolean(m_bKanjiTwoWaysPrint);
                break;
            default:
                objRet = super.getDeviceSetting(iID);
                break;
        }
        return objRet;
    }

    public void setDeviceSetting(int iID, Object objSetting) {
        switch (iID) {
            case 12:
                // objSetting must be a Boolean: a different type throws ClassCastException and
                // null throws NullPointerException, both before any switch byte changes.
                m_bKanjiTwoWaysPrint = ((Boolean)objSetting).booleanValue();
                if (m_bKanjiTwoWaysPrint == true) {
                    m_abyMemorySwitch[7][6] = 49;
                } else {
                    m_abyMemorySwitch[7][6] = 48;
                }
                // Byte [7][5] is forced to 48 whichever value is chosen, so both positions are
                // always written together.
                m_abyMemorySwitch[7][5] = 48;
                break;
            default:
                super.setDeviceSetting(iID, objSetting);
                break;
        }
    }

    protected void initializeObject(int iPortType) {

        // The parent runs first, so the values assigned below override anything it set on the same
        // fields.
        super.initializeObject(iPortType);

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.addOtherFunction(1048576);
        // Size 0 marks the paper width as unknown; checkUserSetting queries the device only while
        // it is 0.
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        m_abyGetMemSWCommand = new byte[] { 29,  40,  69,   2,   0,   4,   0 };
        m_abyMemSWSupportNo = new byte[] { 2,
                                           8};
        m_abyMemorySwitch[7][0] = 48;
        m_abyMemorySwitch[7][1] = 48;
        m_abyMemorySwitch[7][3] = 50;

        // Arms a power-reporting update with value 1, which updateFactorySetting sends unless a
        // function-113 reply clears it first.
        m_iSetPowerReporting = 1;
    }

    public void checkDetailInformation(boolean bFlag) {
        super.checkDetailInformation(bFlag);
        // GSI support command
        if (bFlag) {
            // With bFlag true the list also carries 66, 67 and 68; both lists share 1, 2, 3, 69,
            // 112 and 113.
            m_abyGSISupportFunction = new byte[] {1,   2,  3,  66,  67,  68,  69, 112, 113};
        } else {
            m_abyGSISupportFunction = new byte[] {1,   2,  3,  69, 112, 113};
        }
    }

    protected boolean checkEPSONDevice() throws JposException {

        // If the parent's check fails, false is returned before any command is sent.
        if (!super.checkEPSONDevice()) {
            return false;
        }

        // Get Device Information.
        byte[] abyFirmWareVersion = new byte[]{ 29, 73, 65}; // Firmware version (GS I 65)
        byte[] abyResponseData = null;

        // Return Response.
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized (m_objResponse.getSynchronizedObject()) {
            try {
                // The mode passed here matches the one passed to waitResponse; the catch resets it
                // so a failed send or wait does not leave mode 8 set.
                m_objResponse.setWaitResponseMode(8);
                outputData(abyFirmWareVersion, true);
                abyResponseData = m_objResponse.waitResponse(8, m_lTimeout);
            } catch (JposException jex) {
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw jex;
            }
            // A null or empty reply is reported as a failure rather than passed on for parsing.
            if (abyResponseData == null || abyResponseData.length < 1) {
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw new JposException(JposConst.JPOS_E_FAILURE, 0,
                                        "No response from the device.");
            }

            int iFunctionType = 65;
            // Type 65 is not handled in this class's analyzePrinterFunction, so it falls through
            // to the parent's handler; the firmware version is read from m_objDeviceInfo right
            // after.
            analyzePrinterFunction(iFunctionType, abyResponseData);
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

        String strFirmVersion = m_objDeviceInfo.getFirmVersion();
        StringTokenizer objTokenizer = new StringTokenizer(strFirmVersion, " ");
        // Only the first space-separated token is parsed: "3.10 XYZ" gives 3.1, which is at least
        // 3.061 and runs the challenge, while "3.05 XYZ" gives 3.05 and skips it. An empty string
        // throws NoSuchElementException, and a non-numeric token throws NumberFormatException.
        String strFirmWareVersion = objTokenizer.nextToken().trim();
        float fFirmWareVersion = Float.parseFloat(strFirmWareVersion);
        if (fFirmWareVersion >= 3.061) {

            // function no is 49.
            Verifiability objVerify = new Verifiability();

            // Random challenge parameters
            Random random = new Random(System.currentTimeMillis());
            // The mask clears the top bit of each of the low two bytes; iParam11 then keeps only
            // the low byte, so nextInt 0x1234ABCD gives iParam1 0x2B4D and iParam11 0x4D.
            int iParam1 = random.nextInt() & 0x7F7F;
            int iParam11 = iParam1 & 0x00FF;
            int iParam12 = iParam11 >> 8;

            byte[] abyCommand = objVerify.getVerifiabilityCommand(49, iParam11, iParam12);

            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                try {
                    m_objResponse.setWaitResponseMode(10);
                    outputData(abyCommand, true);
                    abyResponseData = m_objResponse.waitResponse(10, m_lTimeout);
                } catch (JposException jex) {
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw jex;
                }

                // Bytes 3 to 18 are read below, so a reply shorter than 20 bytes is rejected
                // before the String is built.
                if (abyResponseData == null || abyResponseData.length < 20) {
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001,
                                            "The port name is illegal. or couldn't be connected to the device.");
                }

                // Decodes 16 bytes with the platform default charset.
                String strResponse = new String(abyResponseData, 3, 16);
                // A reply that does not match the challenge makes the whole check return false
                // rather than throw.
                if (objVerify.checkPattern(1, iParam11, strResponse) == false) {
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    return false;
                }
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
            return true;
        }

        // Firmware below 3.061 passes without the challenge exchange.
        return true;
    }

    /**
     * Language 8 writes 49 and 16 writes 48 into byte [1][5], and any other value writes 50;
     * decidePrinterSetting maps 49 and 48 back to 8 and 16.
     */
    protected void setLanguageType(int iLanguageType) {

        m_objSetting.setLanguageType(iLanguageType);
        switch (iLanguageType) {
            case 8:
                m_abyMemorySwitch[1][5] = 49;
                break;
            case 16:
                m_abyMemorySwitch[1][5] = 48;
                break;
            default:
                m_abyMemorySwitch[1][5] = 50;
                break;
        }
    }

    protected void checkUserSetting() throws JposException {
        // Get user setting
        byte[] abyPaperWidthCommand = new byte[]{29, 40, 69, 2, 0, 6, 3};

        // Queried only while the size is still 0, which initializeObject sets, so a known width is
        // never overwritten here.
        if (m_objDeviceInfo.getDeviceRecPaperSize() == 0) {
            byte[] abyResponseData = null;

            // Get Response
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                try {
                    m_objResponse.setWaitResponseMode(7);
                    outputData(abyPaperWidthCommand, true);
                    abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
                } catch (JposException jex) {
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw jex;
                }

                // Byte 4 is read below, so fewer than 5 bytes, or no reply, is reported as a
                // timeout.
                if (abyResponseData == null || abyResponseData.length < 5) {
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
                                            "Could not complete processing within the given amount of time.");
                }

                // Check data.
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                // Reply byte 50 maps to 5800 and 52 to 7000; 53 and every unlisted value map to
                // 7600.
                switch (abyResponseData[4]) {
                    case 50:
                        m_objDeviceInfo.setDeviceRecPaperSize(5800);
                        break;
                    case 52:
                        m_objDeviceInfo.setDeviceRecPaperSize(7000);
                        break;
                    case 53:
                        m_objDeviceInfo.setDeviceRecPaperSize(7600);
                        break;
                    default:
                        m_objDeviceInfo.setDeviceRecPaperSize(7600);
                        break;
                }
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
        }
    }

    protected void updateFactorySetting() throws JposException {

        // Nothing is pending, either from the start or because a function-113 reply already
        // matched the requested value.
        if (m_iSetPowerReporting == -1) {
            return;
        }

        int iDeviceID = m_objDeviceInfo.getDeviceID();
        // The device ID fills index 3 of the entry and exit commands, and all three commands are
        // sent as one write in entry, set, exit order.
        byte[] abyEntryFactorySetting = new byte[] {28, 124, 127, (byte)iDeviceID, 1, -2, -128, 0, 0 };
        byte[] abySetFactorySetting = new byte[] { 29, 40, 67, 6, 0, 0, 1, -128, 35, 52, 66};
        byte[] abyExitFactorySetting = new byte[] { 28, 124, 127, (byte)iDeviceID, 2, -3, 1, 0, 0 };

        if (m_iSetPowerReporting == 0) {
           abySetFactorySetting[abySetFactorySetting.length-1] = 64;
        }

        // ByteArrayOutputStream does not throw IOException on write, so the empty catch only
        // satisfies the checked exception.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(abyEntryFactorySetting);
            baos.write(abySetFactorySetting);
            baos.write(abyExitFactorySetting);
        } catch (IOException ex) {
        }

        // The reset wait is registered before sending and cancelled if sending or waiting throws,
        // so m_objPower is not left waiting for a reset.
        m_objPower.startDeviceResetRequest();
        try {
            outputData(baos.toByteArray(), true);
            m_objPower.waitDeviceReset();
        } catch (JposException ex) {
            m_objPower.cancelWait();
            throw ex;
        }

        // Cleared only after the reset wait returns; if an exception is thrown first, the update
        // stays pending.
        m_iSetPowerReporting = -1;
    }

    protected byte[] createMemorySwitchCommand() throws JposException{

        // When default memory switches are requested, rows 1 and 7 are replaced before the parent
        // builds the command. Row 7 takes one of two templates, depending on whether the device's
        // current byte [7][7] is 49.
        if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
            byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();
            // set default value
            m_abyMemorySwitch[1] = new byte[] { 50, 50, 50, 50, 50, 48, 50, 50 };
            if (abyCurrentMemorySwitch[7][7] == 49) {
                m_abyMemorySwitch[7] = new byte[] { 48, 48, 48, 48, 50, 48, 48, 49 };
            } else {
                m_abyMemorySwitch[7] = new byte[] { 48, 48, 48, 48, 50, 50, 50, 50 };
            }
        }

        byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

        // When defaults are requested, an empty command from the parent means the model cannot
        // apply them, so this is reported as a failure.
        if ((m_objInitializeSetting.getDefaultMemSwitch() == 1) && (abyMemSwitchCommand.length == 0)) {
            throw new JposException(JposConst.JPOS_E_FAILURE, 0,
                                    "The setting is not supported.");
        }

        return abyMemSwitchCommand;
    }

    protected byte[] createOtherUserSettingCommand() throws JposException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // An empty array means nothing to send: the requested width equals the device's, is -1, or
        // is not one of 5800, 7000 or 7600. For example, a request for 7000 on a 7600 device puts
        // 4 at index 7.
        if (m_objDeviceInfo.getDeviceRecPaperSize() == m_objInitializeSetting.getReceiptPaperSize()) {
            return baos.toByteArray();
        }

        if (m_objInitializeSetting.getReceiptPaperSize() == -1) {
            return baos.toByteArray();
        }

        byte[] abySetUserSetting = new byte[] {29, 40, 69, 4, 0, 5, 3, 0, 0};
        switch (m_objInitializeSetting.getReceiptPaperSize()) {
            case 5800:
                abySetUserSetting[7] = 2;
                break;
            case 7000:
                abySetUserSetting[7] = 4;
                break;
            case 7600:
                abySetUserSetting[7] = 5;
                break;
            default:
                return baos.toByteArray();
        }
        try {
            baos.write(abySetUserSetting);
        } catch (IOException ex) {
        }

        return baos.toByteArray();
    }

    protected void decidePrinterSetting() throws JposException {

        // setting paper size.
        if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        int iLanguageType = m_objDeviceInfo.getDeviceLanguageType();
        // Only languages 8 and 16 are re-read from the device's byte [1][5]: 49 gives 8, 48 gives
        // 16, and any other value leaves the type unchanged.
        if (iLanguageType == 8 || iLanguageType == 16) {

            // setting language type and two ways printing
            byte[][] abyMemorySwitch = m_objDeviceInfo.getMemorySwitch();
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            // The device's own switch values are read here, not m_abyMemorySwitch, so the language
            // and m_bKanjiTwoWaysPrint follow what the printer actually reports.
            if (abyMemorySwitch[1][5] == 49) {
                m_objDeviceInfo.setDeviceLanguageType(8);
            } else if (abyMemorySwitch[1][5] == 48) {
                m_objDeviceInfo.setDeviceLanguageType(16);
            }
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

            if (abyMemorySwitch[7][6] == 49) {
                m_bKanjiTwoWaysPrint = true;
            } else {
                m_bKanjiTwoWaysPrint = false;
            }
        }
    }

    protected void initializeASBInformation() {
        // An IllegalParameterException from the parent or either setter is caught, and only the
        // trace exit line is written, so the remaining ASB values are skipped.
        try {
            super.initializeASBInformation();
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
            m_PrinterStateCapStruct.setASB_Cover(536870912);
            m_PrinterStateCapStruct.setASB_WaitOnline(0);
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        } catch (IllegalParameterException ex) {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        }
    }

    protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException {

        try {
            switch (iFunctionType) {
                case 113:
                    // Byte 1 equal to 0x31 drops a pending value of 1, and any other byte drops a
                    // pending 0. A pending value that already matches the reply is not sent again
                    // by updateFactorySetting.
                    if (abyData[1] == 0x31) {
                        //Power On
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
                }
        } catch (JposException ex) {
            // JposException passes through unchanged. Any other exception, such as an index error
            // from a too-short abyData, becomes a failure with the cause attached.
            throw ex;
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_FAILURE, 0,
                                    "No response from the device.", ex);
        }
    }

    protected int checkPrinterFuncResType(int iFunctionType) {
        int iResponseType = -1;
        switch (iFunctionType) {
        case 113:
            // Function 113 gets response type 8 only while a power-reporting update is pending;
            // otherwise it returns -1 without asking the parent.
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
}
