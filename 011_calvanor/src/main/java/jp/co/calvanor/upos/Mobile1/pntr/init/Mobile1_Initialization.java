package jp.co.calvanor.upos.Mobile1.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * This class is the class that performs the initialization of the printer.
 */
abstract public class Mobile1_Initialization extends AbstractPrinterInitialization {

    // /////////////////////////////////////
    // Protected member variables
    // /////////////////////////////////////

    protected boolean m_bFirstInitialized = false;

    /**
     * The power of the device (the status of making SetPowerNotifyRequest()
     * happen during the online execution)
     */
    protected int m_iSetPowerReporting = -1;


    // /////////////////////////////////////
    // Overridden/overloaded methods
    // /////////////////////////////////////

    /**
     * Initializes the member variable of this class. Initializes this class
     * synchronously calling up AbstractPrinterInitialization.</P>
     *
     * @param portType
     *            Contains the port type of the target device.
     */
    protected void initializeObject(int portType) {

        // Whether to support the following functions. If the state is changed,
        // call the "m_objDeviceInfo.removeOtherFunction()" method.
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
        // These function flags stay set unless removed later. 8192 and 16384 are withdrawn again
        // for port types 1, 3, 5 and 6, and whenever offline command execution is supported.
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);

        m_objDeviceInfo
                .addOtherFunction(8192);
        m_objDeviceInfo
                .addOtherFunction(16384);
        m_objDeviceInfo
                .addOtherFunction(4194304);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);

        // m_abyDLEEOTSupportFunction setting
        m_abyDLEEOTSupportFunction = new byte[][] { { 0x01 }, // Printer Status
                                                              // Transmission
                                                              // (printer)
                { 0x02 }, // Printer Status Transmission (Offline)
                { 0x03 }, // Printer Status Transmission (error)
                { 0x04 } // Paper status transmission (paper sensor)
        };

        // Reset the receipt paper size
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo
                .setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);

        // The offline response setting depends on the port type
        if (portType != 1 && portType != 3 && portType != 5 && portType != 6) {
            // Set the offline response
            // GS ( H pL pH fn m d (fn=0x31, m=0x30, d=0x01)
            // GS ( J pL pH m n (m=0x01, n=0x01)
            // GS ( J pL pH m n (m=0x02, n=0x01)
            m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03,
                    0x00, 0x31, 0x30, 0x01, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01,
                    0x01, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01 };
        } else {
            // Set the offline response
            // GS ( H pL pH fn m d (fn=0x31, m=0x30, d=0x00)
            // GS ( J pL pH m n (m=0x01, n=0x00)
            // GS ( J pL pH m n (m=0x02, n=0x00)
            m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03,
                    0x00, 0x31, 0x30, 0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01,
                    0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00 };
            // This branch sends the offline response commands with every enable parameter at 0x00
            // instead of 0x01, and it drops the same two functions that checkPrinterFunction
            // drops.
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // Power Reporting Settings
        m_iSetPowerReporting = 1;

        // Specify the Get Key Code Command
        m_abyGetKeyCodeCommand = new byte[] { 0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30,
                0x40, (byte) 'K', (byte) 'C' };

        // Strict device check
        m_bCheckDeviceStrict = true;

        // This is the short list. checkDetailInformation replaces it with either this list or the
        // detailed one, depending on its flag.
        m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x24, 0x45,
                0x70, 0x71 };

        m_abyCustmizeValueCommand = new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
        m_abyCustmizeValueSupportFunction = new byte[] {0x0C};

        // GS P, ESC c 3, ESC c 4
        m_abySettingCommand = new byte[][] { new byte[] { 0x1D, 0x50, (byte)0xCB, (byte)0xCB,
                                                          0x1B, 0x63, 0x33, 00,
                                                          0x1B, 0x63, 0x34, 00 }
        };

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
        // This is the paper size left after initializeObject, and it overrides the 0 set above.
        // getDeviceInformation or decidePrinterSetting replaces it later.
        m_objDeviceInfo
                .setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
    }

    /**
     * Get the detailed information of the device.</P>
     *
     * @param checkDetail
     *            boolean True:Get the detailed information of the device
     *            False:Get only the minimum detailed information of the device
     */
    @Override
    public void checkDetailInformation(boolean checkDetail) {

        // The base class runs first, so the list assigned below always replaces any list the base
        // class set.
        super.checkDetailInformation(checkDetail);

        // The detailed information functions are supported only when the
        // detailed information is requested.
        if (checkDetail) {
            m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x24,
                    0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71 };
        } else {
            m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x24,
                    0x45, 0x70, 0x71 };
        }
    }

    /**
     * Get the device information and set it into DeviceInfo.</P> Note: The
     * attributes are completely different for each model and therefore each
     * vendor has to implement the method differently.
     */
    protected void getDeviceInformation() {
        // The encoded length of this one-character string is the byte count of one character.
        // UTF-16LE gives 2 and single-byte encodings give 1. If the encoding is rejected, crlf
        // stays at 1. Each response is shortened by this many bytes to drop its trailing
        // character.
        String crlfBuff = new String("\0");
        String strEncoding = null;
        PortHandlerIOStruct obHIS = null;
        String encodeValue = System.getProperty("os.name");
        int crlf = 1;

        // Obtain the Encoding for reading
        if (encodeValue.startsWith("Windows")) {
            // UTF-16
            strEncoding = "UTF-16LE";
        } else {
            strEncoding = System.getProperty("file.encoding");
        }
        // Obtain the byte count of one character
        try {
            crlf = crlfBuff.getBytes(strEncoding).length;
        } catch (Exception e) {
            // Nothing has to be handled.
        }

        // The device information is obtained only through a PortHandlerInitStruct port.
        if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
            // Ports without a PortHandlerInitStruct query nothing. On every call they get paper
            // size 0 and return.
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo
                    .setDeviceRecPaperSize(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
            return;
        }

        // The flag is set only after a non-empty manufacturer name is read. Until then, every call
        // repeats all the queries below.
        if (m_bFirstInitialized) {
            return;
        }

        // Language type
        obHIS = GetPHInfomation.getDeviceInformation("TM.PrinterID.69",
                1074200587, m_objPortControl);
        // Any failure is swallowed and the language is left unchanged. That includes a response
        // shorter than crlf, which makes the length negative.
        try {
            // Create a character string from the acquired response.
            String strResLang = new String(obHIS.getRecvData(), 0,
                    (obHIS.getRecvByte() - crlf), strEncoding);

            if (strResLang.length() >= 1) {
                analyzeLanguage(strResLang);
            }
        } catch (Exception ex) {
            // Exception found during the language type acquisition
        }

        // Paper size
        obHIS = GetPHInfomation.getDeviceInformation("TM.PrinterID.112",
                1074200587, m_objPortControl);
        // The empty default means a failed read leaves the paper size as it was.
        String strResPaperSize = "";
        try {
            // Create a character string from the acquired response.
            strResPaperSize = new String(obHIS.getRecvData(), 0,
                    (obHIS.getRecvByte() - crlf), strEncoding);
        } catch (Exception ex) {
            // Exception found during the paper size acquisition
        }

        // Analyze the communication result of the paper size
        if (strResPaperSize.length() >= 1) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
            // Only a leading '1' selects 5800; any other first character selects 8000.
            // analyzePrinterFunction writes this same single character back to the device.
            if (strResPaperSize.charAt(0) == '1') {
                m_objDeviceInfo
                        .setDeviceRecPaperSize(5800);
            } else {
                m_objDeviceInfo
                        .setDeviceRecPaperSize(8000);
            }
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // Acquire the type ID
        obHIS = GetPHInfomation.getDeviceInformation("TM.PrinterID.2",
                1074200586, m_objPortControl);

        int iReadLength = obHIS.getRecvByte();
        byte[] byteReadBuffer = obHIS.getRecvData();

        // The type ID is taken only from a response of exactly 4 bytes, read little-endian. For
        // example, 01 02 00 00 gives 0x0201, which is 513.
        if (iReadLength == 4) {

            byte[] readData;
            readData = new byte[iReadLength];
            System.arraycopy(byteReadBuffer, 0, readData, 0,
                    iReadLength);

            // Get the type ID (little endian)
            ByteBuffer byteBuffer8 = ByteBuffer.allocate(readData.length);
            byteBuffer8.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer8.put(readData);

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setTypeID(byteBuffer8.getInt(0));
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // Manufacturer Name
        obHIS = GetPHInfomation.getDeviceInformation("TM.PrinterID.66",
                1074200587, m_objPortControl);
        try {
            // Create a character string from the acquired response.
            String strReadBuffer = new String(obHIS.getRecvData(), 0,
                    (obHIS.getRecvByte() - crlf), strEncoding);

            // Save the Manufacturer Name.
            if (strReadBuffer.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setManufacturerName(strReadBuffer);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
                // The serial number, version and product name are still read on this call. Only
                // later calls skip them.
                m_bFirstInitialized = true;
            }
        } catch (Exception ex) {
            // When the Manufacturer name cannot be obtained
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // Serial Number
        obHIS = GetPHInfomation.getDeviceInformation("TM.PrinterID.68",
                1074200587, m_objPortControl);
        try {
            // Create a character string from the acquired response.
            String strReadBuffer = new String(obHIS.getRecvData(), 0,
                    (obHIS.getRecvByte() - crlf), strEncoding);

            // Save the Serial Number.
            if (strReadBuffer.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setSerialNo(strReadBuffer);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        } catch (Exception ex) {
            // When the Serial Number cannot be acquired
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // The firmware version and the product name are obtained here only
        // when the detailed information check is not set.
        if (!m_objInitializeSetting.getCheckDetailInfo()) {

            // Version Information
            obHIS = GetPHInfomation.getDeviceInformation("TM.PrinterID.65",
                    1074200587, m_objPortControl);
            try {
                // Create a character string from the acquired response.
                String strReadBuffer = new String(obHIS.getRecvData(), 0,
                        (obHIS.getRecvByte() - crlf), strEncoding);

                // Save the Version Information of the firmware.
                if (strReadBuffer.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setFirmVersion(strReadBuffer);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            } catch (Exception ex) {
                // When the Version Information of the firmware cannot be
                // acquired
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            // Product name
            obHIS = GetPHInfomation.getDeviceInformation("TM.PrinterID.67",
                    1074200587, m_objPortControl);
            try {
                // Create a character string from the acquired response.
                String strReadBuffer = new String(obHIS.getRecvData(), 0,
                        (obHIS.getRecvByte() - crlf), strEncoding);

                // Save the Product name.
                if (strReadBuffer.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setDeviceName(strReadBuffer);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            } catch (Exception ex) {
                // When the Product name cannot be acquired
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
    }

    /**
     * Confirm the device settings specified by the user.</P> If the settings
     * specified are not supported, a JposException should be thrown.
     *
     * @exception JposException
     *                Thrown when any unsupported setting is specified.
     */
    protected void checkUserSetting() throws JposException {
        // No processing
    }

    /**
     * Confirm the settings specified by the user from the device settings in
     * order to send the command created according to the information needed for
     * the device settings and user-specified value.</P>
     *
     * @return Byte array of the created command
     * @exception JposException
     *                Thrown when an unsupported setting is specified.
     */
    protected byte[] createOtherUserSettingCommand() throws JposException {

        byte byteUserSettingCommand[] = new byte[0];

        // No processing

        return byteUserSettingCommand;
    }

    /**
     * Sets the default memory switch to 0.</P>
     *
     * @param offset
     *            Not used.
     */
    protected void setMemorySwitchSetting(int offset) {
        // The offset is ignored, and the default memory switch is always 0.
        m_objSetting.setDefaultMemSwitch(0);
    }

    /**
     * Determines whether or not to wait for the command response for the
     * designated printer functions of each model. </P> If the printer functions
     * support the command response, the response type should be set up
     * according to the command of the function.
     *
     * @param PtrFunctionEventTypes
     *            Contains the type of the printer function to be executed.
     * @return Returns the function response type. -1:No response
     */
    @Override
    protected int checkPrinterFuncResType(int PtrFunctionEventTypes) {
        // Function 112 always waits for response type 8. Function 113 waits only while a power
        // reporting change is pending (not -1). All other functions are handled by the base class.
        int iResType = -1;

        switch(PtrFunctionEventTypes){
            case 112:
                iResType = 8;
                break;

            case 113:
                if(m_iSetPowerReporting != -1){
                    iResType = 8;
                }
                break;

            default:
                iResType = super.checkPrinterFuncResType(PtrFunctionEventTypes);
        }

        return iResType;
    }

    /**
     * Analyzes the values of the response that has received Response Type for
     * each model.</P>
     *
     * @param PtrFunctionEventTypes
     *            Contains the type of the printer function to be executed.
     * @param recv
     *            Contains the analysis data.
     * @exception JposException
     *                Thrown when any unsupported Function is specified.
     */
    @Override
    protected void analyzePrinterFunction(int PtrFunctionEventTypes,
            byte[] recv) throws JposException {
        try {
            switch (PtrFunctionEventTypes) {
            case 112:
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
                // recv[1] holds the paper size character; 0x31 ('1') selects 58 mm. The same
                // character is stored back so that getDeviceInformation reads a consistent value
                // later.
                if (recv[1] == 0x31) {
                    m_objDeviceInfo
                            .setDeviceRecPaperSize(5800);
                } else {
                    m_objDeviceInfo
                            .setDeviceRecPaperSize(8000);
                }
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
                GetPHInfomation.setDeviceInformation("TM.PrinterID.112",
                        new String(recv, 1, 1),
                        1611071503,
                        m_objPortControl);
                break;

            case 113:
                // A pending request is cleared when the device already reports the requested
                // state: '1' clears a request of 1, and any other value clears a request of 0. A
                // cleared (-1) state lets updateFactorySetting skip power reporting.
                if(recv[1] == '1'){
                    if(m_iSetPowerReporting == 1){
                        m_iSetPowerReporting = -1;
                    }
                }
                else if((m_iSetPowerReporting == 0)){
                    m_iSetPowerReporting = -1;
                }
                break;

            default:
                super.analyzePrinterFunction(PtrFunctionEventTypes, recv);
            }
        } catch (JposException ex) {
            throw ex;
        } catch (Exception ex) {
            // Any non-JPOS failure becomes error 111, including a recv shorter than 2 bytes. A
            // JposException passes through unchanged.
            throw new JposException(JposConst.JPOS_E_FAILURE, 0,
                    "No response from the device.", ex);
        }
    }

    /**
     * Updates the factory settings according to the obtained paper size or
     * setting status of power reporting.</P>
     *
     * @exception JposException
     *                In case of failing in obtaining mutual exclusion lock or
     *                communication error.
     */
    protected void updateFactorySetting() throws JposException {
        // Nothing is written when no power reporting change is pending and the user gave no paper
        // size.
        if(m_iSetPowerReporting == -1  &&
           m_objInitializeSetting.getReceiptPaperSize() == -1)
        {
           return;
        }

        // For identifying the printer model
        int iDeviceID = m_objDeviceInfo.getDeviceID();

        // Enter the factory setting mode
        byte[] abyEntryFactorySetting = { 0x1C, 0x7C, 0x7F, (byte) iDeviceID,
                                          0x01, (byte) 0xFE, (byte) 0x80, 0x00, 0x00 };

        // Factory setting (GS ( C); the last byte holds the power reporting
        // and paper size settings
        byte[] abySetFactorySetting = { 0x1D, 0x28, 0x43, 0x06, 0x00, 0x00,
                0x01, (byte) (0x80), 0x23, 0x34, 0x42 };

        // Exit the factory setting mode
        byte[] abyExitFactorySetting = { 0x1C, 0x7C, 0x7F, (byte) iDeviceID,
                                         0x02, (byte) 0xFD,
                                         0x01, 0x00, 0x00 };

        // Power reporting is managed with the response flag.
        if(m_iSetPowerReporting == 0){
            // The last byte starts as 0x80, becomes 0x40 when power reporting is 0, and gets 0x01
            // for 58 mm. For example, 0 with 5800 gives 0x41, 1 with 5800 gives 0x81, and 1 with
            // 8000 gives 0x80.
            abySetFactorySetting[abySetFactorySetting.length-1] = (byte) (0x40);
        }

        // Paper size
        int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
        // A user-given paper size wins. Otherwise the device value is used, and any value other
        // than 5800 leaves the 58 mm bit clear.
        if(iRecPaperSize == -1){
            iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
        }

        // Set 58 mm
        if(iRecPaperSize == 5800){
            abySetFactorySetting[abySetFactorySetting.length-1] |= 0x01;
        }

        // Combine byte buffers
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // ByteArrayOutputStream writes to memory, so this catch is only needed because
        // OutputStream.write(byte[]) declares IOException.
        try {
            outputStream.write(abyEntryFactorySetting);
            outputStream.write(abySetFactorySetting);
            outputStream.write(abyExitFactorySetting);
        } catch (IOException e) {
        }

        // The reset wait is armed before the data is sent and cancelled on failure, so no pending
        // wait outlives an error. On failure, m_iSetPowerReporting keeps its pending value because
        // the clear below is never reached.
        m_objPower.startDeviceResetRequest();
        try {
            // Send the data.
            outputData(outputStream.toByteArray(), true);

            m_objPower.waitDeviceReset();
        } catch (JposException ex) {
            // Clear the internal flag.
            m_objPower.cancelWait();
            throw ex;
        }

        // Clear the unused flag.
        m_iSetPowerReporting = -1;
    }

    /**
     * Determine the setting of the printer according to the value specified in
     * the initialization setting (paper size) obtained from the device.</P>
     */
    protected void decidePrinterSetting() throws JposException {
        // The paper size is replaced if specified.
        if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
            // A user-given paper size replaces the size read from the device; -1 keeps the device
            // value.
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }

    @Override
    protected void checkPrinterFunction() throws JposException {
        super.checkPrinterFunction();

        // Extended ASB offline settings when the offline command execution is supported
        if (m_bOfflineCommandExecuteFunction) {
            // When offline execution is supported, the offline responses are disabled and the two
            // functions are removed whatever the port type, replacing the port-based choice made
            // in initializeObject.
            m_abyExtASBCommand = new byte[] { 0x1C, 0x28, 0x65, 0x02, 0x00,
                    0x33, (byte) 0xFF };

            try {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(this.m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                m_PrinterStateCapStruct
                        .setExtASB_RecOffline(67108864);
                m_PrinterStateCapStruct
                        .setExtASB_SlpOffline(134217728);
                m_PrinterStateCapStruct
                        .setExtASB_OfflineExecute(268435456);
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(this.m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            } catch (IllegalParameterException ex) {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(this.m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }

            m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03,
                    0x00, 0x31, 0x30, 0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01,
                    0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00 };

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // This is set whether or not offline command execution is supported.
        m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
    }
}
