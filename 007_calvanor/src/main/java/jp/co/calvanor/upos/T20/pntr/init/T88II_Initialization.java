/*
 * Sets up printer-specific data for the shared initialization framework and handles two printer
 * queries: paper width (0x70) and the power-off flag (0x71). initializeObject registers function
 * flags, command tables and an offline response sequence that depends on port type, and sets power
 * reporting as pending "on". analyzeFirmwareVersionByID removes features for older firmware IDs.
 * The query replies in analyzePrinterFunction update the stored paper size and may clear the
 * pending power setting. updateFactorySetting then writes any remaining power or paper-width
 * change in a single factory-setting command and waits for the device to reset.
 * decidePrinterSetting lets a configured paper size override the detected one.
 */
package jp.co.calvanor.upos.T20.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>Initializes the printer to use the
 * TM-T88II.</p>
 *
 */
public class T88II_Initialization extends AbstractPrinterInitialization {
    /** Pending power-supply monitoring setting (-1: none, 0: off, 1: on). */
    protected int m_iSetPowerReporting = -1;

    /**
     * <p>Constructor.</p>
     */
    public T88II_Initialization() {
    }

    @Override
    protected void initializeObject(int iPortType) {
        TraceWriter.println("m_objDeviceInfo@"
                             + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                             2);
        // Registers six function flags on the shared device information. Later steps remove some
        // of them depending on port type and firmware ID.
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);
        TraceWriter.println("m_objDeviceInfo@"
                             + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                             2);

        // Function codes to query. 0x70 and 0x71 are answered by the paper-size and power-flag
        // branches of analyzePrinterFunction below.
        m_abyGSISupportFunction = new byte[] {
            1,
            2,
            3,
            0x45,
            0x70,
            0x71
        };

        // Four single-byte function codes, one per row.
        m_abyDLEEOTSupportFunction = new byte[][] {
            {1 },
            {2 },
            {3 },
            {4 }
        };

        // A single sequence: GS P with two parameter bytes, then two ESC c commands, four bytes
        // each.
        m_abySettingCommand = new byte[][] {
            { 0x1D, 0x50, (byte) 0xB4, (byte) 0xB4, // GS P
            0x1B, 0x63, 0x33, 0x00, // ESC c 3
            0x1B, 0x63, 0x34, 0x00 // ESC c 4
        }};

        TraceWriter.println("m_objDeviceInfo@"
                             + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                             2);
        // Paper size starts at 0. It is replaced later by analyzePrinterFunction,
        // analyzeFirmwareVersionByID or decidePrinterSetting.
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@"
                             + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                             2);

        // Port types 1, 3 and 5 get an offline response sequence whose last parameter bytes are
        // 0x00 and lose two function flags. Every other port type keeps those flags and gets 0x01
        // in the same three positions.
        if (iPortType == 1
            || iPortType == 3
            || iPortType == 5) {
            m_abyOfflineResponseSetting = new byte[] {
                0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
                        0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
                        0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
                };

            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                                 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                                 2);
        }
        else {
            m_abyOfflineResponseSetting = new byte[] {
                0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
                        0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
                        0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01
                };
        }

        // Every initialization starts with power reporting pending as "on". analyzePrinterFunction
        // clears it when the printer already reports that state.
        m_iSetPowerReporting = 1;
    }

    /**
     * Sets the MSW default value.
     *
     * @param iSetting
     *            The parameter of the initialization value field
     */
    @Override
    protected void setMemorySwitchSetting(int iSetting) {
        // The argument is ignored, and the default memory switch is always set to 0.
        m_objSetting.setDefaultMemSwitch(0);
    }

    @Override
    public void checkDetailInformation(boolean bFlag) {
        super.checkDetailInformation(bFlag);

        // Enabling detailed information adds codes 65 to 68 to the query list.
        // checkPrinterFuncResType here passes those codes to the parent.
        if( bFlag ) {
            m_abyGSISupportFunction = new byte[] {
                1,
                2,
                3,
                65,
                66,
                67,
                68,
                0x45,
                0x70,
                0x71
            };
        }
        else {
            m_abyGSISupportFunction = new byte[] {
                1,
                2,
                3,
                0x45,
                0x70,
                0x71
            };
        }
    }

    @Override
    protected void analyzeFirmwareVersionByID() {
        TraceWriter.println("m_objDeviceInfo@"
                             + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                             2);

        // Firmware IDs below 68 do not support these functions.
        if (m_objDeviceInfo.getFirmID() < 68) {
            m_objDeviceInfo.removeOtherFunction(524288);
            m_objDeviceInfo.removeOtherFunction(2097152);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            // With an empty offline sequence and no pending power setting, code 0x71 later expects
            // no response, and updateFactorySetting has no power change to send.
            m_abyOfflineResponseSetting = new byte[] {};
            m_iSetPowerReporting = -1;

            // On these older IDs, port type 0 also loses one more function flag.
            if (m_iPortType == 0) {
                m_objDeviceInfo.removeOtherFunction(4194304);
            }
        }

        // Firmware IDs below 43 use a fixed paper size of 8000.
        if(m_objDeviceInfo.getFirmID() < 43){
            m_objDeviceInfo.setDeviceRecPaperSize(8000);
        }
        TraceWriter.println("m_objDeviceInfo@"
                             + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                             2);
    }

    /**
     * <p>Determines the response type (ACK/NAK or status) for the command that the printer
     * class controls according to the function type.</p>
     *
     * @param iFunctionType Command to send
     * @return Response type (ACK/NAK or status)
     */
    @Override
    protected int checkPrinterFuncResType(int iFunctionType) {
        // -1 means no response is expected. It is returned for 0x71 when no power setting is
        // pending.
        int iResponseType = -1;

        switch (iFunctionType) {
            // Paper size set
            case 0x70:
                iResponseType = 8;
                break;

            case 0x71:
                // A response is only expected while a power-reporting setting is pending.
                if (m_iSetPowerReporting != -1) {
                    iResponseType = 8;
                }
                break;

            default:
                iResponseType = super.checkPrinterFuncResType(iFunctionType);
        }
        return iResponseType;
    }

    @Override
    protected void analyzePrinterFunction(int iFunctionType, byte[] abyData)
            throws JposException
    {
        try {
            switch (iFunctionType) {
                // check paper size
                case 0x70:
                    // save response data
                    TraceWriter.println("m_objDeviceInfo@"
                                         + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                                         2);
                    // Byte 1 of the reply holds the width digit: '1' (0x31) stores 5800, and
                    // anything else stores 8000. A reply shorter than two bytes throws, and that
                    // is reported as a JposException below.
                    if (abyData[1] == 0x31) { // 58mm
                        m_objDeviceInfo.setDeviceRecPaperSize( 5800 );
                    }
                    else {
                        m_objDeviceInfo.setDeviceRecPaperSize( 8000 );
                    }
                    TraceWriter.println("m_objDeviceInfo@"
                                         + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                                         2);
                    // The width character is saved under the same key that
                    // T20_Initialization.getDeviceInformation reads, so a later read there sees
                    // this value. The byte is decoded with the platform default charset.
                    GetPHInfomation.setDeviceInformation(
                        "TM.PrinterID.112",
                        new String(abyData, 1, 1),
                        1611071503,
                        m_objPortControl
                    );
                    break;

                // Power off flag
                case 0x71:
                    // The pending setting is dropped when the printer already has it.
                    if (abyData[1] == 0x31) {
                        if (m_iSetPowerReporting == 0x01) {
                            m_iSetPowerReporting = -1;
                        }
                    }
                    else {
                        if (m_iSetPowerReporting == 0) {
                            m_iSetPowerReporting = -1;
                        }
                    }
                    break;

                default:
                    super.analyzePrinterFunction(iFunctionType, abyData);
            }
        }
        catch( JposException ex ) {
            // JposExceptions pass through unchanged. Any other exception, such as an index error
            // on a short reply, is wrapped as JPOS_E_FAILURE.
            throw ex;
        }
        catch( Exception ex) {
            throw new JposException(JposConst.JPOS_E_FAILURE,0,"No response from the device.",ex);
        }
    }

    /**
     * <p>Updates the power monitoring and paper size factory settings.</p>
     */
    @Override
    protected void updateFactorySetting() throws JposException {
        // If the power monitor and paper width is not set, then quit.
        if ((m_iSetPowerReporting == -1) && (m_objInitializeSetting.getReceiptPaperSize() == -1)) {
            return;
        }

        // The device ID is narrowed to its low byte inside the entry and exit commands, so 0x1A5
        // becomes 0xA5.
        int iDeviceID = m_objDeviceInfo.getDeviceID();

        // Enters the factory setting mode, sets the value and exits,
        // sent together as one command.
        byte[] abyEntryFactorySetting = { 0x1C, 0x7C, 0x7F, (byte) iDeviceID,  0x01, (byte) 0xFE, (byte) 0x80, 0x00, 0x00};
        // The final byte starts at 0x42, which is also used when no power setting is pending.
        byte[] abySetFactorySetting = { 0x1D, 0x28, 0x43, 0x06,  0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42};
        byte[] abyExitFactorySetting = { 0x1C, 0x7C, 0x7F, (byte) iDeviceID,  0x02, (byte) 0xFD, 0x01, 0x00, 0x00};

        // check/uncheck the power monitoring
        if (m_iSetPowerReporting == 0) {
            // Power monitoring -> not check
            abySetFactorySetting[ abySetFactorySetting.length - 1 ] = 0x40;
        }

        // The final byte combines both settings. Power off gives 0x40, and a 5800 width then sets
        // bit 0, so off with 5800 gives 0x41 and on with 5800 gives 0x43. With no configured size,
        // the device's current size is used, so the width it already has is written back.
        int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
        if (iRecPaperSize == -1) {
            iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
        }
        // paper size
        if (iRecPaperSize == 5800) {
            // 5800
            abySetFactorySetting[ abySetFactorySetting.length - 1 ] |= 0x01;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Entry, setting and exit are joined into one buffer and sent as a single output.
            baos.write(abyEntryFactorySetting);
            baos.write(abySetFactorySetting);
            baos.write(abyExitFactorySetting);
        } catch (IOException ex) {
        }
        // The reset request starts before the data goes out, so waitDeviceReset can observe the
        // reset that follows. If sending or waiting fails, the wait is cancelled and the exception
        // propagates with the power setting still pending.
        m_objPower.startDeviceResetRequest();
        try {
            outputData(baos.toByteArray(),true);
            m_objPower.waitDeviceReset();
        }
        catch( JposException jex) {
            m_objPower.cancelWait();
            throw jex;
        }
        // Cleared only after a successful reset wait, so a failed attempt leaves the pending value
        // for a later call.
        m_iSetPowerReporting = -1;
    }

    /**
     * <p>Applies the configured receipt paper size.</p>
     *
     * @throws JposException Not thrown by this implementation.
     */
    @Override
    protected void decidePrinterSetting() throws JposException {
        // A configured size other than -1 replaces whatever the printer reported. -1 keeps the
        // detected size.
        if( m_objInitializeSetting.getReceiptPaperSize() != -1 ) {
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                                 2);
            m_objDeviceInfo.setDeviceRecPaperSize( m_objInitializeSetting.getReceiptPaperSize() );
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                                 2);
        }
    }

    /**
     * <p>Initializes the status related information.</p>
     */
    @Override
    protected void initializeASBInformation() {
        try {
            TraceWriter.println("m_PrinterStateCapStruct@"
                                 + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",
                                 2);
            // Status values for each condition. A subclass may overwrite single values afterwards,
            // as T20_Initialization does for near end.
            m_PrinterStateCapStruct.setASB_Offline( 134217728 );
            m_PrinterStateCapStruct.setASB_Cover( 536870912 );
            m_PrinterStateCapStruct.setASB_PaperFeed( 1073741824 );
            m_PrinterStateCapStruct.setASB_Autocutter( 524288 );
            m_PrinterStateCapStruct.setASB_UnRecoverable( 2097152 );
            m_PrinterStateCapStruct.setASB_Automatically( 4194304 );
            m_PrinterStateCapStruct.setASB_RecNearEnd(512);
            m_PrinterStateCapStruct.setASB_RecEnd(2048);
            TraceWriter.println("m_PrinterStateCapStruct@"
                                 + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                                 + " - out", 2);
        } catch (IllegalParameterException ex) {
            // If a setter rejects its value, the values set before it stay and the remaining
            // setters are not called.
            TraceWriter.println("m_PrinterStateCapStruct@"
                                 + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                                 + " - out", 2);
        }
    }
}
