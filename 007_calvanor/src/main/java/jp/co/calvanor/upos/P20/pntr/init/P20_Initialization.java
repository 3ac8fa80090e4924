/*
 * Sets up one printer model in two stages: initializeObject presets capability bits and command
 * byte arrays by port type, then initializeCommon runs a fixed sequence of steps. That sequence
 * reads device information, resets the printer, queries status, then probes functions, memory
 * switches and user settings. Overridden hooks adjust inherited behavior, such as swapping the
 * offline-response command when the device reports offline command execution, or adding a battery
 * query to full status checks. Replies are read through a wait-response mode guarded by
 * m_lockResponse: each query sets the mode, sends, waits, and on a missing reply resets the mode
 * before throwing.
 */
package jp.co.calvanor.upos.P20.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

public class P20_Initialization extends AbstractPrinterInitialization {

    /**
     * Set once a manufacturer name has been read through the port handler; after that,
     * getDeviceInformation skips all of its queries.
     */
    protected boolean m_bFirstInitialized = false;

    @Override
    protected void initializeObject(int iPortType) {

        // Capability bits are OR-ed into the inherited mask; port types 1, 3 and 5 clear 0x2000
        // and 0x4000 again below, and so does checkPrinterFunction when offline command execution
        // is found.
        m_iOtherFunction |= 0x80000;

        m_iOtherFunction |= 0x200000;
        m_iOtherFunction |= 0x2000;
        m_iOtherFunction |= 0x4000;

        m_iOtherFunction |= 0x400000;
        m_iOtherFunction |= 0x2000000;

        m_iOtherFunction |= 0x200;

        // Stays zero until getDeviceInformation reads device information over a port handler
        // connection.
        m_iDeviceRecPaperSize = 0;

        m_abyASBCommand                         = new byte[] {0x1d,0x61,(byte)0xff};
        // Base list; checkDetailInformation swaps in a longer list and later restores exactly
        // these four codes.
        m_abyGSISupportFunction                 = new byte[] {0x01,0x03,0x20,0x21};

        m_abySettingCommand                     = new byte[][] {{0x1d,0x50,(byte)0xcb,(byte)0xcb}};

        m_abyCustmizeValueCommand               = new byte[] {0x1d,0x28,0x45,0x02,0x00,0x06,0x00};
        m_abyCustmizeValueSupportFunction       = new byte[] {0x0c};
        m_abyDLEEOTSupportFunction              = new byte[][] {{0x01},{0x02},{0x03},{0x04}};

        m_abyGetMemSWCommand                    = new byte[] {0x1d,0x28,0x45,0x02,0x00,0x04,0x00};
        // Holds one entry, 0x08, so checkMemorySwitch reads only bank 8, which is row index 7.
        m_abyMemSWSupportNo                     = new byte[] {0x08};

        // Default target for the last byte of bank 8; checkMemorySwitch replaces it with 0x31 or
        // 0x32 based on the current device value.
        m_abyMemorySwitch[7][7] = 0x31;

        m_abyGetKeyCodeCommand = new byte[] {0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x40, 0x4b, 0x43};

        // The three branches differ only in byte 7 and in the final byte of each of the two
        // trailing commands; the branch for 1, 3 and 5 also drops bits 0x2000 and 0x4000 set
        // above.
        if (iPortType == 6) {
            m_abyOfflineResponseSetting         = new byte[] {0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
                                                              0x00,
                                                              0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x01,
                                                              0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x01};

        } else if((iPortType == 1) ||
                  (iPortType == 3) ||
                  (iPortType == 5)) {
            m_abyOfflineResponseSetting         = new byte[] {0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
                                                              0x00,
                                                              0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,
                                                              0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00};
            m_iOtherFunction &= ~0x2000;

            m_iOtherFunction &= ~0x4000;
        } else {
            m_abyOfflineResponseSetting         = new byte[] {0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
                                                              0x02,
                                                              0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x01,
                                                              0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x01};
        }

        m_bCheckEPSONDevice = true;
    }

    @Override
    protected void initializeCommon() throws JposException {

        // The port handler check applies only when the port was initialized with a
        // PortHandlerInitStruct.
        if(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct) {
            checkPortHandlerInitialized();

        }

        this.getDeviceInformation();

        // The realtime read runs only if the normal read did not succeed; its errors are ignored
        // so initialization continues.
        if(!m_bSuccessDeviceInformatino){
            try{
                this.getRealtimeDeviceInformation();
            }
            catch(Exception ex){
            }
        }

        // The reset comes before a partial status read, and the full read, which adds the battery
        // query, comes last, after all settings are decided.
        this.resetPrinter();

        this.getPrinterStatus(false);

        // Each following step propagates its JposException, so a failure aborts every remaining
        // step; the order is device check, function probe, setting check, setting update, setting
        // decision, full status.
        try{
            checkEPSONDeviceForPCS();

        }
        catch(JposException ex){
            throw ex;
        }

        try{
            checkPrinterFunction();
        }
        catch (JposException ex) {
            throw ex;
        }

        try{
            checkPrinterSetting();
        }
        catch (JposException ex) {
            throw ex;
        }

        try{
            updatePrinterSetting();
        }
        catch (JposException ex) {
            throw ex;
        }

        try{
            decidePrinterSetting();
        }
        catch (JposException ex) {
            throw ex;
        }

        try{
            this.getPrinterStatus(true);
        }
        catch (JposException ex) {
            throw ex;
        }
    }

    @Override
    protected void setMemorySwitchSetting(int iSetting) {

        // A value of 1 makes createMemorySwitchCommand force a fixed bank 8 setting.
        m_iDefaultMemSwitch = iSetting;
    }

    @Override
    public void checkDetailInformation(boolean bCheckDetailInformation) {

        super.checkDetailInformation(bCheckDetailInformation);
        // When detail is requested, codes 0x41 to 0x45 are appended to the base four.
        if (bCheckDetailInformation) {
            m_abyGSISupportFunction = new byte[] {0x01,0x03,0x20,0x21,
                                               0x41,0x42,0x43,0x44,0x45};
        }
        else {
            m_abyGSISupportFunction = new byte[] {0x01,0x03,0x20,0x21};
        }
    }

    protected void checkUserSetting() throws JposException {

        // A local array, so writing byte 6 leaves m_abyCustmizeValueCommand unchanged.
        byte[] abyCustomizationCommand = {0x1d,0x28,0x45,0x02,0x00,0x06,0x00};

        // Integer.MIN_VALUE marks a value not yet read; once parsed it is kept, and later calls do
        // not query the device again.
        if (m_iDeviceAutoPowerOff == Integer.MIN_VALUE) {
            synchronized(m_lockResponse) {
                // customize value 0x74: auto power-off time
                abyCustomizationCommand[6] = 0x74;

                setWaitResponceMode(7);

                outputData(abyCustomizationCommand, true);

                waitResponse(7, this.m_lTimeout);

                // A missing or short reply resets the wait mode before the timeout is reported, so
                // the next query can set its own mode.
                if (m_abyResponseData == null || m_abyResponseData.length < 8) {
                    resetWaitResponceMode();

                    throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
                                            "Could not complete processing within the given amount of time.");
                }

                // Bytes from offset 6 to the end are read as decimal text; for example, a reply
                // ending in " 300" gives 300. Non-numeric text makes parseInt throw
                // NumberFormatException, which is not caught here.
                String strAutoPowerOffTime = new String(m_abyResponseData, 6, (m_abyResponseData.length - 6));
                m_iDeviceAutoPowerOff = Integer.parseInt(strAutoPowerOffTime.trim());
            }
        }
    }

    protected void checkMemorySwitch() throws JposException {

        // With no command configured, no bank is read and the bank 8 target below keeps its
        // current value.
        if (m_abyGetMemSWCommand == null || m_abyGetMemSWCommand.length == 0) {
            return;
        }

        int iResponseType = 7;
        synchronized(m_lockResponse) {

            int iMemSW = 0;
            // Bank numbers are 1-based: 0x08 gives row 7, and byte 6 of the command becomes 8. A
            // bank is read only when its first current byte is 0x32.
            for(int i=0; i<m_abyMemSWSupportNo.length; i++){
                iMemSW = (int)m_abyMemSWSupportNo[i] - 1;
                if(m_abyCurrentMemorySwitch[iMemSW][0] == 0x32) {
                    m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[i];

                    try{
                        setWaitResponceMode(iResponseType);

                        outputData(m_abyGetMemSWCommand, true);

                        waitResponse(iResponseType, m_lTimeout);
                    }
                    catch(JposException ex) {
                        resetWaitResponceMode();
                        throw ex;
                    }

                    // A reply must be exactly 11 bytes; bytes 2 through 9 are the bank's eight
                    // values.
                    if (m_abyResponseData == null || m_abyResponseData.length != 11) {

                        throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
                                "Could not complete processing within the given amount of time.");
                    }

                    for(int j = 0; j < 8; j++) {
                        m_abyCurrentMemorySwitch[iMemSW][j] =  m_abyResponseData[j+2];
                    }
                    // Only banks 1 and 8 are published to the port handler information store.
                    if(iMemSW == 0) {
                        GetPHInfomation.setDeviceInformation("TM.MemorySwitch.1",
                                                             new String(this.m_abyCurrentMemorySwitch[iMemSW]),
                                                             1611071503,
                                                             this.m_objPortControl);
                    }
                    else if(iMemSW == 7) {
                        GetPHInfomation.setDeviceInformation("TM.MemorySwitch.8",
                                                             new String(this.m_abyCurrentMemorySwitch[iMemSW]),
                                                             1611071503,
                                                             this.m_objPortControl);
                    }
                }
            }
        }

        // Picks the target for the last byte of bank 8 from the current device value: 0x30 gives
        // 0x31, and any other value gives 0x32.
        if(this.m_abyCurrentMemorySwitch[7][7] == 0x30) {
            this.m_abyMemorySwitch[7][7] = 0x31;
        }
        else {
            this.m_abyMemorySwitch[7][7] = 0x32;
        }
    }

    @Override
    protected void checkPrinterFunction() throws JposException {

        // The base probe fills m_bOfflineCommandExecuteFunction, through
        // analyzePrinterFunctionForCustmizeValue for function 12.
        super.checkPrinterFunction();

        if(m_bOfflineCommandExecuteFunction) {
            // With offline command execution, status comes from the extended command, and the
            // offline response setting becomes the same bytes used for port types 1, 3 and 5, with
            // the same two bits cleared.
            m_abyExtASBCommand = new byte[]       {0x1c,0x28,0x65,0x02,0x00,0x33,(byte)0xff};

            try{
                // An IllegalParameterException from these setters is ignored, and processing
                // continues.
                this.m_PrinterStateCapStruct.setExtASB_RecOffline(0x4000000);

                this.m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x10000000);
            }
            catch(IllegalParameterException ex) {
            }

            m_abyOfflineResponseSetting = new byte[] {0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
                                                      0x00,
                                                      0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,
                                                      0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00};

            m_iOtherFunction &= ~0x2000;
            m_iOtherFunction &= ~0x4000;
        }

        // Reported in every case, so the capability struct also receives a false value.
        m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(this.m_bOfflineCommandExecuteFunction);
    }

    protected void analyzePrinterFunctionForCustmizeValue(int iFunctionType, byte[] abyData) throws JposException {

        try{
            switch(iFunctionType) {
            // 12 is the only entry in m_abyCustmizeValueSupportFunction. Port type 6 always
            // disables offline execution without reading abyData.
            case 12:
                if(m_iPortType == 6) {
                    m_bOfflineCommandExecuteFunction = false;
                }
                else {
                    byte byOfflineCommandFunctionValue = abyData[5];
                    // Byte 5 holds the setting: 0x31 enables, 0x30 disables, and any other value
                    // leaves the flag unchanged but is still published.
                    if(abyData[5] == 0x31) {
                        m_bOfflineCommandExecuteFunction = true;
                    }
                    else if(abyData[5] == 0x30) {
                        m_bOfflineCommandExecuteFunction = false;
                    }

                    GetPHInfomation.setDeviceInformation("TM.CustomValue.12",
                                                         new Integer(abyData[5]),
                                                         1611071502,
                                                         this.m_objPortControl);
                }
                break;

            default:
                break;
            }
        }
        catch(Exception ex) {
            // Any exception, such as abyData shorter than six bytes, is reported as
            // JPOS_E_FAILURE.
            throw new JposException(JposConst.JPOS_E_FAILURE, 0,
                                    "No response from the device.", ex);

        }
    }

    @Override
    protected void getPrinterStatus(boolean bFullCheck) throws JposException {

        super.getPrinterStatus(bFullCheck);

        // Only full checks add the battery query, which is sent with the two-argument outputData
        // form.
        if(bFullCheck) {
            this.getBatteryStatus(false);
        }
    }

    /**
     * Sends the query and checks only that at least five bytes came back; the reply is not parsed
     * here. bRealtime selects the four-argument outputData form, called with false, -1 and false.
     */
    protected void getBatteryStatus(boolean bRealtime) throws JposException {

        int iResponseType = 12;

        byte[] abyCommand ={0x10,0x14,0x07,0x05};

        synchronized(m_lockResponse) {

            setWaitResponceMode(iResponseType);

            if(!bRealtime) {
                outputData(abyCommand, true);
            }
            else {
                outputData(abyCommand,false,-1l,false);
            }

            waitResponse(iResponseType, m_lTimeout);

            if(m_abyResponseData == null || m_abyResponseData.length < 5) {
                resetWaitResponceMode();

                throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
                                        "Could not complete processing within the given amount of time.");
            }
        }
    }

    @Override
    protected byte[] createMemorySwitchCommand() throws JposException {

        // For setting 1, the bank 8 target is replaced whole before the base builder runs, which
        // overrides the byte chosen in checkMemorySwitch.
        if (this.m_iDefaultMemSwitch == 1) {
            m_abyMemorySwitch[7] = new byte[] {0x32,0x32,0x32,0x31,0x31,0x31,0x31,0x31};
        }

        byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

        // An empty command passes through for other settings, but it is an error when setting 1
        // was requested.
        if ((this.m_iDefaultMemSwitch == 1) &&
            (abyMemSwitchCommand.length == 0)) {

            throw new JposException(JposConst.JPOS_E_FAILURE, 0,
                                    "The setting is not supported.");
        }

        return abyMemSwitchCommand;
    }

    protected byte[] createOtherUserSettingCommand() throws JposException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Byte 3 is rewritten below with the length of what follows byte 4; byte 4 stays zero.
        byte[] abySetCommonUserSetting = {0x1d,0x28,0x45,0x00,0x00,0x05};

        byte[] abySetPaperSetting = new byte[0];
        byte[] abySetAutoSizeSetting = new byte[0];

        // Sent only when a value was requested (not -1) and it differs from the device's value.
        // For example, 300 is 0x012C, which gives 0x74, 0x2C, 0x01, so byte 3 becomes 1 + 0 + 3 =
        // 4.
        if((m_iDeviceAutoPowerOff != m_iAutoPowerOff) &&
           (m_iAutoPowerOff != -1)) {
            // 0x74: auto power-off time, little endian
            abySetAutoSizeSetting = new byte[]{0x00,0x00,0x00};
            abySetAutoSizeSetting[0] = 0x74;
            abySetAutoSizeSetting[1] = (byte)(m_iAutoPowerOff & 0xff);
            abySetAutoSizeSetting[2] = (byte)((m_iAutoPowerOff >> 8) & 0xff);
        }

        // With nothing to send, the stream stays empty and an empty array is returned.
        if(abySetPaperSetting.length != 0 || abySetAutoSizeSetting.length != 0) {
            try {
                abySetCommonUserSetting[3] = (byte)(1 + abySetPaperSetting.length + abySetAutoSizeSetting.length);
                baos.write(abySetCommonUserSetting);
                baos.write(abySetPaperSetting);
                baos.write(abySetAutoSizeSetting);
            }
            catch (IOException e) {
            }
        }

        return baos.toByteArray();
    }

    protected void decidePrinterSetting() throws JposException {

        // -1 means no value was requested; otherwise the requested value is recorded as the
        // device's, so a later createOtherUserSettingCommand sees no difference.
        if(m_iAutoPowerOff != -1) {
            m_iDeviceAutoPowerOff = m_iAutoPowerOff;
        }
    }

    protected void initializeASBInformation() {

        try{
                // Base initialization runs first, and the model-specific bit assignments then
                // overwrite it, with the autocutter given 0.
                super.initializeASBInformation();
                this.m_PrinterStateCapStruct.setASB_Offline(0x8000000);
                this.m_PrinterStateCapStruct.setASB_Cover(0x20000000);
                this.m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
                this.m_PrinterStateCapStruct.setASB_WaitOnline(0x10000);
                this.m_PrinterStateCapStruct.setASB_FeedButton(0x20000);
                this.m_PrinterStateCapStruct.setASB_Mechanical(0x40000);
                this.m_PrinterStateCapStruct.setASB_Autocutter(0);
                this.m_PrinterStateCapStruct.setASB_UnRecoverable(0x200000);
                this.m_PrinterStateCapStruct.setASB_Automatically(0x400000);
                this.m_PrinterStateCapStruct.setASB_RecNearEnd(0x200);
                this.m_PrinterStateCapStruct.setASB_RecEnd(0x800);
           }
        catch(IllegalParameterException ex) {
        }
    }

    protected void getRealtimeStatus() throws JposException {

        try{
            // The battery query is sent in realtime form and its failure is ignored, so the base
            // realtime status always runs.
            this.getBatteryStatus(true);
        }
        catch(JposException ex) {
        }

        super.getRealtimeStatus();
    }

    protected void getDeviceInformation() {

        // Length of one encoded null character, trimmed from the end of each reply: 2 bytes in
        // UTF-16LE on Windows, the default encoding's size elsewhere, or 1 if encoding fails.
        String strNull = new String("\0");
        int iNullLength;
        String CharacterCode=null;
        String OperatingSystem=null;
        OperatingSystem = System.getProperty("os.name");
        if ( OperatingSystem.startsWith("Windows") ) {
            CharacterCode="UTF-16LE";
        }
        else {
            CharacterCode = System.getProperty("file.encoding");
        }
        try{
            iNullLength = strNull.getBytes(CharacterCode).length;
        }
        catch(Exception ex){
            iNullLength = 1;
        }

        // Without a port handler there is nothing to query, so the paper size becomes 0.
        if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
            m_iDeviceRecPaperSize = 0;
            return;
        }
        // Returns before any query once the first full read has succeeded, which keeps the cached
        // identity fields.
        if(m_bFirstInitialized) {
            return;
        }

        PortHandlerIOStruct phis;

        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69",
                                                    1074200587,
                                                    m_objPortControl);
        try {
            // Each string read has its own try block; a failed or too-short reply leaves its field
            // unchanged, and the next query still runs.
            String strCheckChars = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNullLength, CharacterCode);
            if(strCheckChars.length() >=1)
            {
                analyzeLanguage(strCheckChars);
            }
        }
        catch(Exception ex) {
        }

        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112",
                                                    1074200587,
                                                    m_objPortControl);
        String strPaperSize = "";
        try {
            strPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNullLength, CharacterCode);
        }
        catch(Exception ex) {
        }

        // Set to 5800 whenever the queries run, whatever the paper size reply contains.
        m_iDeviceRecPaperSize = 5800;

        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2",
                                                    1074200586,
                                                    m_objPortControl);

        // type ID is a 4-byte little-endian value
        int iRecvDataLen = phis.getRecvByte();
        byte[] abyRecvBuffer = phis.getRecvData();
        // Accepted only at exactly 4 bytes, read little-endian; for example, 0x01, 0x00, 0x00,
        // 0x00 gives type ID 1.
        if(iRecvDataLen == 4){
            byte[] baOffset = new byte[iRecvDataLen];
            System.arraycopy(abyRecvBuffer,0,baOffset,0,iRecvDataLen);
            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);

            this.m_iTypeID = bb.getInt(0);
        }

        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66",
                                                    1074200587,
                                                    m_objPortControl);
        try {
            String strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNullLength, CharacterCode);
            if(strManufacturerName.length() >=1)
            {
                m_strManufacturerName = strManufacturerName;
                // Only a non-empty manufacturer name marks the read as done, so later calls return
                // early at the m_bFirstInitialized check.
                m_bFirstInitialized = true;
            }
          }
        catch(Exception ex) {
        }

        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68",
                                                    1074200587,
                                                    m_objPortControl);
        try {
            String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNullLength, CharacterCode);
            if(strSerialNo.length() >=1)
            {
                m_strSerialNo = strSerialNo;
            }
        }
        catch(Exception ex) {
        }

        // Firmware version and device name are read here only when detail information is off.
        if (!m_bCheckDetailInfo) {

            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65",
                                                        1074200587,
                                                        m_objPortControl);
            try {
                String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNullLength, CharacterCode);
                if(strFirmVersion.length() >=1)
                {
                    m_strFirmVersion = strFirmVersion;
                }
            }
            catch(Exception ex) {
            }

            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67",
                                                        1074200587,
                                                        m_objPortControl);
            try {
                String strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte()-iNullLength, CharacterCode);
                if(strDeviceName.length() >=1)
                {
                    m_strDeviceName = strDeviceName;
                }
            }
            catch(Exception ex) {
            }
        }
    }

}
