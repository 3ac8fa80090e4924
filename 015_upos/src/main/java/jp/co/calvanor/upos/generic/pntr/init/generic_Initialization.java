package jp.co.calvanor.upos.generic.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class generic_Initialization extends AbstractPrinterInitialization {

    /** Set once the device information has been read from the port handler */
    protected boolean m_bFirstInitialized = false;

    /** Flag for setting of Power reporting */
    protected int m_iSetPowerReporting = -1;

    protected byte[] m_abyUTF8EnabeldCommand =
            {0x1C, 0x28, 0x43, 0x02, 0x00, 0x30, 0x02};                         // FS ( C
    protected byte[] m_abyGSI_SerialNumberCommand =
            {0x1D, 0x49, 0x44};                                                 // GS I 68

    /**
     * <p>Sends initialize command and gets serial No.</p>
     *
     * @throws JposException Specifies the JposException
     */
    @Override
    protected void resetAndGetSerialNo() throws JposException {

        byte[] abyCommand = null;
        try {
            ByteArrayOutputStream os =
                    new ByteArrayOutputStream();

            if (m_bFirstInitialize) {
                os.write(m_abyInitCommand, 0, m_abyInitCommand.length);
            }

            if (m_bSupportUTF8) {
                os.write(m_abyUTF8EnabeldCommand, 0, m_abyUTF8EnabeldCommand.length);
            }

            os.write(m_abyASBCommand, 0, m_abyASBCommand.length);
            os.write(m_abyGSI_SerialNumberCommand, 0, m_abyGSI_SerialNumberCommand.length);
            abyCommand = os.toByteArray();
            os.close();
        } catch(Exception ex) {
        }

        boolean bError = false;
        byte[] abyResponseData = null;

        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized (m_objResponse.getSynchronizedObject()) {
            try {
                m_objResponse.setWaitResponseMode(8);

                outputData(abyCommand, true);

                abyResponseData = m_objResponse.waitResponse(8, m_lTimeout);
            } catch (JposException e) {
                //Time Out
                m_objResponse.resetWaitResponseMode();
                bError = true;
            }
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

        switch (m_iGenericInitializationType) {
            case 1:
            case 2:

                byte[] abyBatteryCommand = {(byte)0x10, (byte)0x14, (byte)0x07, (byte)0x05};

                synchronized (m_lockResponse) {
                    byte[] abyBatteryResponse;
                    try {
                        m_objResponse.setWaitResponseMode(12);

                        outputData(abyBatteryCommand, true);

                        abyBatteryResponse = m_objResponse.waitResponse(12, m_lTimeout);
                    } catch (JposException e) {
                        abyBatteryResponse = null;
                    }
                    if (abyBatteryResponse == null || abyBatteryResponse.length < 5) {
                        m_objResponse.resetWaitResponseMode();
                        bError = true;
                    }
                }
                break;
            default:
                break;
        }

        if (!bError && abyResponseData != null) {
            analyzePrinterFunction(68, abyResponseData);
        }
        else {
            getRealtimeStatus();
        }
    }

    /**
     * <p>Communication with a device is not necessary and does
     * option setting of a printer object.</p>
     * @param  iPortType   Port Type which is opened
     */
    @Override
    protected void initializeObject(int iPortType) {
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        m_abyDLEEOTSupportFunction = new byte[][] {{0x01}, {0x02}, {0x03}, {0x04}};

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        if (iPortType == 1 || iPortType == 3 || iPortType == 5 || iPortType == 6) {
            m_abyOfflineResponseSetting =
            new byte[]{
                    (byte)0x1D, (byte)0x28, (byte)0x48, (byte)0x03, (byte)0x00, (byte)0x31, (byte)0x30, (byte)0x00,		//Cancel Cover Open and Paper End on ASB command
                    (byte)0x1D, (byte)0x28, (byte)0x4A, (byte)0x02, (byte)0x00, (byte)0x01, (byte)0x00,					//Receipt
                    (byte)0x1D, (byte)0x28, (byte)0x4A, (byte)0x02, (byte)0x00, (byte)0x02, (byte)0x00						//Slip
                };

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
        else {
            m_abyOfflineResponseSetting =
            new byte[]{
                    (byte)0x1D, (byte)0x28, (byte)0x48, (byte)0x03, (byte)0x00, (byte)0x31, (byte)0x30, (byte)0x01,		//Cancel Cover Open and Paper End on ASB command
                    (byte)0x1D, (byte)0x28, (byte)0x4A, (byte)0x02, (byte)0x00, (byte)0x01, (byte)0x01,					//Receipt
                    (byte)0x1D, (byte)0x28, (byte)0x4A, (byte)0x02, (byte)0x00, (byte)0x02, (byte)0x01						//Slip
                };
        }

		//Set PowerReport
        m_iSetPowerReporting =
                1;

        //GS ( L pL pH m fn kc1 kc2
        m_abyGetKeyCodeCommand = new byte[]{(byte)0x1D, (byte)0x28, (byte)0x4C,
            (byte)0x04, (byte)0x00, (byte)0x30, (byte)0x40, (byte)0x4B, (byte)0x43};

        m_bCheckDeviceStrict = true;
        m_abyGSISupportFunction =
                new byte[] {(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x21, (byte)0x45,
                            (byte)0x70, (byte)0x71};
        m_abyCustmizeValueCommand =
                new byte[] {(byte)0x1D, (byte)0x28, (byte)0x45, (byte)0x02, (byte)0x00, (byte)0x06, (byte)0x00};
        m_abyCustmizeValueSupportFunction =
                new byte[]{(byte)0x0C};
        m_abySettingCommand =
                new byte[][]{{(byte)0x1D, (byte)0x50, (byte)0xCB, (byte)0xCB,
                             (byte)0x1B, (byte)0x63, (byte)0x33, (byte)0x00, (byte)0x1B, (byte)0x63, (byte)0x34, (byte)0x00}};

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }

    /**
     * Sortout a detail information check function
     *
     * @param  bFlag   Value for judging whether supported deviceType
     */
    @Override
    public void checkDetailInformation(boolean bFlag) {
        super.checkDetailInformation(bFlag);
        switch (m_iGenericInitializationType) {
            case 0:
                if (bFlag) {
                    m_abyGSISupportFunction =
                            new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x21, (byte)0x24,
                                      (byte)0x41, (byte)0x42, (byte)0x43, (byte)0x44, (byte)0x45,
                                       (byte)0x70, (byte)0x71};
                } else {
                    m_abyGSISupportFunction =
                            new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x21, (byte)0x24,
                                       (byte)0x45,
                                       (byte)0x70, (byte)0x71};
                }
                break;
            case 1:
                if (bFlag) {
                    m_abyGSISupportFunction =
                            new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x20, (byte)0x21,
                                      (byte)0x41, (byte)0x42, (byte)0x43, (byte)0x44, (byte)0x45,
                                       (byte)0x70};
                } else {
                    m_abyGSISupportFunction =
                            new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x20, (byte)0x21,
                                       (byte)0x70};
                }
                break;
            case 2:
                if (bFlag) {
                    m_abyGSISupportFunction =
                            new byte[]{(byte)0x01, (byte)0x03, (byte)0x20, (byte)0x21,
                                      (byte)0x41, (byte)0x42, (byte)0x43, (byte)0x44, (byte)0x45};
                } else {
                    m_abyGSISupportFunction =
                            new byte[]{(byte)0x01, (byte)0x03, (byte)0x20, (byte)0x21};
                }
                break;
            case 3:
            case 4:
                if (bFlag) {
                    m_abyGSISupportFunction =
                            new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x21, (byte)0x24,
                                      (byte)0x41, (byte)0x42, (byte)0x43, (byte)0x44, (byte)0x45,
                                       (byte)0x70, (byte)0x71};
                } else {
                    m_abyGSISupportFunction =
                            new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x21, (byte)0x24,
                                       (byte)0x45,
                                       (byte)0x70, (byte)0x71};
                }
                break;
            case 5:
                if (bFlag) {
                    m_abyGSISupportFunction =
                            new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x21,
                                      (byte)0x41, (byte)0x42, (byte)0x43, (byte)0x44, (byte)0x45,
                                       (byte)0x70, (byte)0x71};
                } else {
                    m_abyGSISupportFunction =
                            new byte[]{(byte)0x01, (byte)0x02, (byte)0x03, (byte)0x21,
                                       (byte)0x45,
                                       (byte)0x70, (byte)0x71};
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the device information from the port handler.
     */
    protected void getDeviceInformation() {
        String strNull = new String("\u0000");
        String CharacterCode = null;

        String OperatingSystem = null;
        OperatingSystem = System.getProperty("os.name");
        if(OperatingSystem.startsWith("Windows")) {
            CharacterCode = "UTF-16LE";
        } else {
            CharacterCode = System.getProperty("file.encoding");
        }

        int iNulllength = 1;
        try{
            iNulllength = strNull.getBytes(CharacterCode).length;
        } catch(Exception e){}

        if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)){
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(0);		// Set default value
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            return;
        }

        if (m_bFirstInitialized)
        {
            return;
        }
        else
        {
            // Get Language
            PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
            try {
                String strCheckChars = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
                if (strCheckChars.length() >= 1) {
                    analyzeLanguage(strCheckChars);
                }
            }
            catch(Exception ex) {}

            // Get Paper Size
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
            String strPaperSize = "";
            try {
                strPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
            }
            catch(Exception ex) {}

            if(strPaperSize.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                if(strPaperSize.charAt(0) == '1') {
                    m_objDeviceInfo.setDeviceRecPaperSize(5800);
                } else {
                    m_objDeviceInfo.setDeviceRecPaperSize(8000);
                }
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            // Get Type ID
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
            int iRecvDataLen = phis.getRecvByte();
            byte[] abyRecvBuffer = phis.getRecvData();

            /* Read TypeID (little endian) */
            if( iRecvDataLen == 4) {
                byte[] baOffset;
                baOffset = new byte[iRecvDataLen];
                System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);

                ByteBuffer bb;
                bb = ByteBuffer.allocate(baOffset.length);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(baOffset);

                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setTypeID(bb.getInt(0));
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            // Get Manufacturer Name
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
            try {
                String strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
                if (strManufacturerName.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setManufacturerName(strManufacturerName);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    m_bFirstInitialized = true;
                }
            }
            catch (Exception ex) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            // Get Serial Number
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
            try {
                String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
                if (strSerialNo.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setSerialNo(strSerialNo);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            }
            catch (Exception ex) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            // Get Device Info
            if (m_objInitializeSetting.getCheckDetailInfo() == false) {
                // Get Firm Version
                phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
                try {
                    String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
                    if (strFirmVersion.length() >= 1) {
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                        m_objDeviceInfo.setFirmVersion(strFirmVersion);
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    }
                }
                catch (Exception ex) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }

                // Get Device Name
                phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
                try {
                    String strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
                    if (strDeviceName.length() >= 1) {
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                        m_objDeviceInfo.setDeviceName(strDeviceName);
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    }
                }
                catch (Exception ex) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            }
        }
    }

    /**
     * Setting memory switch setting.
     *
     * @param  iSetting              Setting value
     */
    @Override
    protected void setMemorySwitchSetting(int iSetting) {
        switch (m_iGenericInitializationType) {
            case 0:
            case 3:
            case 5:
                m_objSetting.setDefaultMemSwitch(0);
                break;
            case 1:
            case 2:
                m_iDefaultMemSwitch = iSetting;
                break;
            default:
                break;
        }
    }


    /**
     * Judge a type of a printer function.
     *
     * @param   iFunctionType   Printer function
     * @return  Type of a printer function to be judged
     */
    @Override
    protected int checkPrinterFuncResType(int iFunctionType) {

        int iResponseType = -1;

        switch (m_iGenericInitializationType) {
            case 0:
            case 3:
            case 5:
                switch (iFunctionType) {
                    case 112:
                        iResponseType = 8;
                        break;
                    case 113:
                        if (m_iSetPowerReporting != -1) {
                            iResponseType = 8;
                        }
                        break;
                    default:
                        return super.checkPrinterFuncResType(iFunctionType);
                }
                break;
            case 1:
                switch (iFunctionType) {
                    case 112:
                        iResponseType = 8;
                        break;
                    default:
                        return super.checkPrinterFuncResType(iFunctionType);
                }
                break;
            default:
                return super.checkPrinterFuncResType(iFunctionType);
        }

        return iResponseType;
    }

    /**
     * Analyzes a printer function.
     *
     * @param  iFunctionType   Printer function
     * @param  abyData         Analyze Data
     * @throws JposException JposException occurs.
     *
     */
    @Override
    protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException {

        switch (m_iGenericInitializationType) {
            case 0:
            case 3:
            case 5:
                try {
                    switch (iFunctionType) {
                        case 112:
                            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                            if (abyData[1] == 0x31) {
                                m_objDeviceInfo.setDeviceRecPaperSize(5800);
                            } else {
                                m_objDeviceInfo.setDeviceRecPaperSize(8000);
                            }
                            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                            GetPHInfomation.setDeviceInformation(
                                    "TM.PrinterID.112",
                                    new String(abyData, 1, 1),
                                    1611071503,
                                    m_objPortControl
                                    );
                            break;
                        case 113:
                            if (abyData[1] == 0x31) {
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
                            break;
                    }
                } catch(JposException je) {
                    throw je;
                } catch(Exception e) {
                    //Communication Error
                    throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", e);
                }
                return;
            case 1:
                break;
            default:
                super.analyzePrinterFunction(iFunctionType, abyData);
                return;
        }

        switch (iFunctionType) {
            case 112:
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                if (abyData[1] == 0x31) {
                    m_objDeviceInfo.setDeviceRecPaperSize(5800);
                } else {
                    m_objDeviceInfo.setDeviceRecPaperSize(8000);
                }
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                GetPHInfomation.setDeviceInformation(
                        "TM.PrinterID.112",
                        new String(abyData, 1, 1),
                        1611071503,
                        m_objPortControl
                        );
                break;
            default:
                super.analyzePrinterFunction(iFunctionType, abyData);
                break;
        }
    }

    /**
     * Updates a printer factory setting.
     *
     * @throws JposException JposException occurs.
     */
    @Override
    protected void updateFactorySetting() throws JposException {

        switch (m_iGenericInitializationType) {
            case 0:
            case 3:
            case 5:
                int iDeviceID;
                byte[]  abyEntryFactorySetting;
                byte[]  abySetFactorySetting;
                byte[]  abyExitFactorySetting;

                if (m_iSetPowerReporting == -1) {
                    if (m_objInitializeSetting.getReceiptPaperSize() == -1) {
                        return; // Nothing to be done
                    }
                }

                iDeviceID = m_objDeviceInfo.getDeviceID();
                abyEntryFactorySetting = new byte[]{0x1C, 0x7C, 0x7F, (byte)iDeviceID, 0x01, (byte) 0xFE, (byte) 0x80, 0x00, 0x00};
                abySetFactorySetting =
                    new byte[] {
                        (byte) 0x1D, (byte) 0x28, (byte) 0x43, (byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0x01,
                        (byte) 0x80, (byte) 0x23, (byte) 0x34, (byte) 0x42
                };

                abyExitFactorySetting = new byte[]{0x1C, 0x7C, 0x7F, (byte)iDeviceID, 0x02, (byte) 0xFD, (byte) 0x01, 0x00, 0x00};

                if (m_iSetPowerReporting == 0) {
                    abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
                }

                int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
                if (iRecPaperSize == -1) {
                    iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
                }
                if (iRecPaperSize == 5800) {
                    abySetFactorySetting[abySetFactorySetting.length - 1] |= 0x01;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    baos.write(abyEntryFactorySetting);
                    baos.write(abySetFactorySetting);
                    baos.write(abyExitFactorySetting);
                } catch (IOException ex) {
                }

                m_objPower.startDeviceResetRequest();

                try {
                    outputData(baos.toByteArray(), true);
                    m_objPower.waitDeviceReset();
                } catch(JposException je) {
                    m_objPower.cancelWait();
                    throw je;
                }

                m_iSetPowerReporting = -1;
                break;
            default:
                super.updateFactorySetting();
                break;
        }
    }

    /**
     * Decides a printer setting.
     *
     * @throws JposException JposException occurs.
     */
    @Override
    protected void decidePrinterSetting() throws JposException {

        switch (m_iGenericInitializationType) {
            case 0:
            case 3:
            case 5:
                if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
                break;
            case 1:
            case 2:
                if (m_iAutoPowerOff != -1) {
                    m_iDeviceAutoPowerOff = m_iAutoPowerOff;
                }
                break;
            default:
                super.decidePrinterSetting();
                break;
        }
    }

    /**
     * initialize ASB related information.
     */
    @Override
    protected void initializeASBInformation() {

        try {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
            m_PrinterStateCapStruct.setASB_Offline(134217728);
            m_PrinterStateCapStruct.setASB_Cover(536870912);
            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
            m_PrinterStateCapStruct.setASB_Autocutter(524288);
            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
            m_PrinterStateCapStruct.setASB_Automatically(4194304);
            m_PrinterStateCapStruct.setASB_RecEnd(2048);

            switch (m_iGenericInitializationType) {
                case 5:
                    m_PrinterStateCapStruct.setASB_RecNearEnd(0);
                    break;
                default:
                    m_PrinterStateCapStruct.setASB_RecNearEnd(512);
                    m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
                    m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
                    break;
            }
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        } catch (IllegalParameterException ex) {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        }
    }

    @Override
    protected void initializeOfflineCommandExecuteSetting() {

        if(m_iPortType == 6) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(134217728);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        if((m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0) {
            m_abyExtASBCommand = new byte[]{0x1c, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF};

            m_abyOfflineResponseSetting =
                new byte[]{
                        (byte)0x1D, (byte)0x28, (byte)0x48, (byte)0x03, (byte)0x00, (byte)0x31, (byte)0x30, (byte)0x00,		//Cancel Cover Open and Paper End on ASB command
                        (byte)0x1D, (byte)0x28, (byte)0x4A, (byte)0x02, (byte)0x00, (byte)0x01, (byte)0x00,					//Receipt
                        (byte)0x1D, (byte)0x28, (byte)0x4A, (byte)0x02, (byte)0x00, (byte)0x02, (byte)0x00						//Slip
                };

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            try {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            } catch (IllegalParameterException ex) {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }

            m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
        } else {
            try {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                m_PrinterStateCapStruct.setExtASB_RecOffline(0);
                m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            } catch (IllegalParameterException ex) {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }

            m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
        }
    }

}
