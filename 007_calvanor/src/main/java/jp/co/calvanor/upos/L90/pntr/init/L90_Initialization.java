package jp.co.calvanor.upos.L90.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class L90_Initialization extends AbstractPrinterInitialization {

    //=========================================================================
    // Class variables
    //=========================================================================
    /**
     * Printer Layout Setting Data
     */
    protected int[] m_aiLayoutSettings = null;

    /**
     * Printer has Peeler Function
     */
    protected boolean m_bPeelerFunction = false;


    //=========================================================================
    // Overrride methods
    //
    //  Initializing procedure features for each device (synchronized)
    //=========================================================================
    /**
     *  This is the override method for the AbstractPrinterInitialization clas.
     *       <br>Initialize own device variables.
     *@param iPortType     Connection port
     */
    protected void initializeObject(int iPortType) {
        // Object initialize.
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                2);
        
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);
        // Print Paper Size Initialize
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                2);

        // Setting color
        m_objSetting.setColorSetting(1);

        m_abyASBCommand = new byte [] { 0x1D, 0x61, (byte)0xFF };

        // Initialize Support Functions
        m_abyGSISupportFunction = new byte [] {
                    0x01, 0x02, 0x03, 0x45, 0x70
                };

        // DLE / EOT Support List
        m_abyDLEEOTSupportFunction = new byte [][] {
                {0x01}, {0x02}, {0x03}, {0x04}
            };

        // Command and No of Memory Switch Request
        m_abyGetMemSWCommand = new byte [] { 0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00 };
        m_abyMemSWSupportNo = new byte[] {0x01, 0x02, 0x08};

        // Initialize Memory Switch Class Variable
        m_abyMemorySwitch[0][7] = 0x31;
        m_abyMemorySwitch[7][0] = 0x30;
        m_abyMemorySwitch[0][6] = 0x30;
        m_abyMemorySwitch[0][5] = 0x30;
        m_abyMemorySwitch[0][4] = 0x30;
        m_abyMemorySwitch[0][3] = 0x30;
        m_abyMemorySwitch[7][4] = 0x30;
        m_abyMemorySwitch[7][3] = 0x30;
        m_abyMemorySwitch[7][2] = 0x30;

        // Key Code command
        m_abyGetKeyCodeCommand = new byte[] {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};

        // User Setting Command
        m_abySettingCommand = new byte[][] { { 0x1D, 0x50, (byte)0xCB, (byte)0xCB, 0x1B, 0x63, 0x33, 0x00, 
                                               0x1B, 0x63, 0x34, 0x00 } };


        // Initialize Memory Switch value of Off-line response setting
        if ((iPortType == 1) ||
            (iPortType == 3) ||
            (iPortType == 5)) {
            // Port types 1, 3 and 5 differ from the others only in the last byte of each of the
            // three commands. They also lose functions 8192 and 16384.
            m_abyOfflineResponseSetting = new byte[] {
                0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,  0x00,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
            };
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                    2);
            m_objDeviceInfo.removeOtherFunction(
                8192);
            m_objDeviceInfo.removeOtherFunction(
                16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                    2);
        } else {
            m_abyOfflineResponseSetting = new byte[] {
                0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x02,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01
            };
        }

    }


    /**
     *  This is the override method for the AbstractPrinterInitialization clas.
     *       <br>Common initializing procedure.
     *@exception JposException Error information from the printer.
     */
    protected void initializeCommon() throws JposException {
        // Get Device ID and Firmware Revision
        getDeviceInformation();
        // Reset printer
        resetPrinter();
        // Get device status
        getPrinterStatus(false);
        // Check EPSON original printer or not
        checkEPSONDevice();
        // Printer function check (DLE/EOT, GSI devices and others)
        checkPrinterFunction();
        // Get printer default setting (memory switch, paper size, color settings)
        checkPrinterSetting();
        // Update printer setting
        updatePrinterSetting();
        // Decide printer setting from the initialize setting
        decidePrinterSetting();
        // Get device status again
        getPrinterStatus(true);
    }

    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Set Memory Switch Setting.
     *@param iSetting                      The setting value.
     */
    protected void setMemorySwitchSetting(int iSetting) {
        m_objSetting.setDefaultMemSwitch(iSetting);
    }




    //=========================================================================
    // Override methods
    //  Procedure features for each device
    //=========================================================================
    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Release members
     */
    public void close() {
        if (m_aiLayoutSettings != null) {
            m_aiLayoutSettings = null;
        }
        super.close();
    }

    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Check about detail information. (Graphic function details and Expanded Memory Switch and so on)
     *@param bMode                      Selects the extended GS I support list.
     */
    public void checkDetailInformation(boolean bMode) {
        super.checkDetailInformation(bMode);
        if (bMode == true) {
            // Runs after the superclass, so this list replaces whatever it set. Neither list keeps
            // the 0x01 entry from initializeObject.
            m_abyGSISupportFunction = new byte [] { 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70 };
        } else {
            m_abyGSISupportFunction = new byte [] { 0x02, 0x03, 0x45, 0x70 };
        }
    }

    /**
     *  This is the override method for the InitializeCommon class.
     *       <br>Set initialize setting value for superclass.
     *@param iID  The setting item defined by returns from posPrinter device.
     *@param objSetting  The setting value for posPrinter device.
     */
    public void setDeviceSetting(int iID, Object objSetting) {
        switch (iID) {
        case 10:
            // objSetting must be a Boolean. Any other type throws ClassCastException, and null
            // throws NullPointerException. Setting the flag here also rebuilds the DLE/EOT list.
            m_bPeelerFunction = ((Boolean)objSetting).booleanValue();
            updateDLEEOTSupport();
            break;
        default:
            super.setDeviceSetting(iID, objSetting);
            break;
        }
    }

    /**
     *  This is within the override method for checkPrinterSetting() in the AbstractPrinterInitialization class.
     *       <br>Get receipt paper size.
     *@return Set up receipt paper size.
     */
    public int getReceiptPaperSize() {
        int iPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                2);
        // The printable length is added only when layout data was kept and function 256 or 512 is
        // set.
        if ((m_aiLayoutSettings != null) &&
            ((m_objDeviceInfo.checkOtherFunction(256)) ||
            (m_objDeviceInfo.checkOtherFunction(512)))) {
            // Index 5 holds the printable length in dots, so the layout response must have
            // produced at least six values.
            int iLayoutSize = m_aiLayoutSettings[5];      // Printable length
            // The converted printable length goes into the upper 16 bits, and the lower 16 keep
            // the stored paper size. For example, 5800 with a converted length of 300 gives (300
            // << 16) | 5800 = 19666600.
            iPaperSize |= UnitConversion.convertDotToMap(iLayoutSize, 4, 203) << 16;
        }
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                2);
        return iPaperSize;
    }

    /**
     *  This is the override method for the InitializeCommon class.
     *       <br>Get initialize information for superclass.
     *@param iID  The item for using reference on Upos service.
     *@return About specified information by iID.
     *        <br>Return null if no information can be referenced
     */
    public Object getDeviceSetting(int iID) {
        Object objRet = null;
        switch(iID) {
        case 10:
            objRet = new Boolean(m_bPeelerFunction);
            break;
        default:
            objRet = super.getDeviceSetting(iID);
            break;
        }
        return objRet;
    }



    /**
     *  This is the original method.
     *       <br>Update DLE/EOT Function.
     */
    protected void updateDLEEOTSupport() {
        // With a peeler the list gains the two-byte entry {0x08, 0x03}.
        if (m_bPeelerFunction) {
            m_abyDLEEOTSupportFunction = new byte [][] {
                    {0x01}, {0x02}, {0x03}, {0x04}, {0x08, 0x03}
                };
        } else {
            m_abyDLEEOTSupportFunction = new byte [][] {
                    {0x01}, {0x02}, {0x03}, {0x04}
                };
        }
    }


    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Check EPSON device using device ID
     *@exception JposException Error information from the printer
     *@returns If the device is EPSON device, return true.
     */
    protected boolean checkEPSONDevice() throws JposException {
        if (super.checkEPSONDevice() == false) {
            return false;
        }
        
        byte abyDeviceIDCommand[] = new byte [] { 0x1D, 0x49, 0x01 };
        byte abyResponseData[] = null;

        // DeviceIDの送信 ClassIDはPrinter Function
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",
                2);
        // Sending and waiting happen under the response lock, so no other request can interleave.
        // On failure the wait mode is reset before rethrowing, so the mode is not left pending.
        // Every exit path closes the "in" trace with an "out".
        synchronized (m_objResponse.getSynchronizedObject()) {
            try {
                m_objResponse.setWaitResponseMode(5);
                outputData(abyDeviceIDCommand, true);
                abyResponseData= m_objResponse.waitResponse(5, m_lTimeout);
            } catch (JposException jex) {
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                        2);
                throw jex;
            }
            
            // レスポンスの値をチェック
            if (abyResponseData == null || abyResponseData.length < 1) {
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                        2);
                throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
            }
            int iFunctionType = 1;
            analyzePrinterFunction(iFunctionType, abyResponseData);
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                2);
        // 厳密モードの場合デバイスIDが適切か確認する
        if(m_objDeviceInfo.getDeviceID() == 77){
            return checkDeviceStrict();
        }
        // Peeler function default off if it is other model
        m_bPeelerFunction = false;
        return true;
    }

    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Check Printer Function
     *@exception JposException Error information from the printer
     */
    protected void checkPrinterFunction() throws JposException {
        super.checkPrinterFunction();
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                2);
        // Request the layout settings from the printer
        if (m_objDeviceInfo.checkOtherFunction(Integer.MIN_VALUE)) {
            byte abyCustomizationCommand [] = new byte [] { 0x1D, 0x28, 0x45, 0x02, 0x00, 0x32, 0x00 };
            byte abyResponseData[] = null;

            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",
                    2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                try {
                    // Byte 6 selects the item to read, and the template's 0x32 is always
                    // overwritten with 0x50 before sending.
                    abyCustomizationCommand[6] = 0x50;
                    m_objResponse.setWaitResponseMode(7);
                    outputData(abyCustomizationCommand, true);
                    abyResponseData= m_objResponse.waitResponse(7, m_lTimeout);
                } catch (JposException jex) {
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                            2);
                    throw jex;
                }
                
                // レスポンスの値をチェック
                if (abyResponseData == null || (abyResponseData != null && abyResponseData.length < 15)) {
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                            2);
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
                }

                // Parse the 0x1F separated layout values
                String strLayoutSettings = new String(abyResponseData, 5, abyResponseData.length - 6);
                StringTokenizer st = new StringTokenizer(strLayoutSettings, "\u001f");
                // StringTokenizer never returns an empty token between adjacent 0x1F separators.
                // The array length therefore counts only non-empty fields, and later values move
                // down when a field is left out. The empty-string branch below is reached only by
                // fields that hold nothing but whitespace.
                m_aiLayoutSettings = new int [st.countTokens()];
                int iCounter = 0;
                String  strLayout = st.nextToken().trim();
                m_aiLayoutSettings[iCounter] = Integer.parseInt(strLayout);
                iCounter++;
                while(st.hasMoreTokens()) {
                    try {
                        strLayout = st.nextToken().trim();
                        if (strLayout.length() == 0) {
                            m_aiLayoutSettings[iCounter] = 0;
                        } else {
                            m_aiLayoutSettings[iCounter] = Integer.parseInt(strLayout);
                        }
                        iCounter++;
                    } catch( Exception ex ) {
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                                2);
                        throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
                    }
                }

                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                        2);
                // The first layout value is parsed as a decimal int and compared with char
                // constants, so it matches only 49 ('1'), 64 ('@') or 65 ('A'). Any other value
                // adds no flag.
                switch (m_aiLayoutSettings[0]) {
                case '1':
                    m_objDeviceInfo.addOtherFunction(512);
                    break;
                case '@':
                    m_objDeviceInfo.addOtherFunction(256);
                    break;
                case 'A':
                    m_objDeviceInfo.addOtherFunction(256);
                    m_objDeviceInfo.addOtherFunction(512);
                    break;
                }
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                        2);

                // BGAとトップオフの機能がない場合は、プリンタ情報を持たない
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                        2);
                if (!m_objDeviceInfo.checkOtherFunction(256) &&
                    !m_objDeviceInfo.checkOtherFunction(512)) {
                    // Without either flag the layout data is discarded, and getReceiptPaperSize
                    // then adds no length.
                    m_aiLayoutSettings = null;
                }
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                        2);
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                    2);

            if (m_objDeviceInfo.getDeviceID() == 77) {
                // デバイス種類情報
                byte abyTypeInfoCommand[] = new byte [] { 0x1D, 0x49, 0x21 };
                abyResponseData = null;
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",
                        2);
                synchronized (m_objResponse.getSynchronizedObject()) {
                    try {
                        m_objResponse.setWaitResponseMode(6);
                        outputData(abyTypeInfoCommand, true);
                        abyResponseData= m_objResponse.waitResponse(6, m_lTimeout);
                    } catch (JposException jex) {
                        m_objResponse.resetWaitResponseMode();
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                                2);
                        throw jex;
                    }
                    
                    // レスポンスの値をチェック
                    if (abyResponseData == null || (abyResponseData != null && abyResponseData.length < 6)) {
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                                2);
                        throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
                    }

                    // bit 0 : peeler function
                    if ((abyResponseData[4] & 0x01) == 0x01) {
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                                2);
                        m_objDeviceInfo.addOtherFunction(1024);
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                                2);
                        m_bPeelerFunction = true;
                        updateDLEEOTSupport();
                    }
                }
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                        2);

                // From here on, device ID 77 reads memory switches 1, 7 and 8 in place of 1, 2 and
                // 8.
                m_abyMemSWSupportNo = null;
                m_abyMemSWSupportNo = new byte[] {0x01, 0x07, 0x08};
                m_abyMemorySwitch[6][0] = 0x30;
                m_abyMemorySwitch[7][7] = 0x30;
                m_abyMemorySwitch[7][6] = 0x30;
                m_abyMemorySwitch[7][5] = 0x30;

                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                        2);
                // Device ID 77 drops function 4096. checkMemorySwitch adds it only for device ID
                // 64.
                m_objDeviceInfo.removeOtherFunction(4096);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                        2);

                // ASB設定変更
                try {
                    TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
                    " - in", 2);

                    // For device ID 77 the autocutter bit is cleared, and 1 and 4 are reused for
                    // label removal and peeler. A rejected value silently skips the rest.
                    m_PrinterStateCapStruct.setASB_Autocutter(0);
                    m_PrinterStateCapStruct.setASB_LabelRemoval(1);
                    m_PrinterStateCapStruct.setASB_LabelPeeler(4);
                    TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
                    " - out", 2);
                } catch (IllegalParameterException ex) {
                    TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
                    " - out", 2);
                }
            }
        }
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                2);
    }

    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Get setting value from the printer.
     *             Get paper size, color setting and so on.
     *@exception JposException Error information from the printer
     */
    protected void checkUserSetting() throws JposException {

        byte abyCustomizationCommand[] = new byte [] { 0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00 };

        // Get paper setting from printer
        if (m_objDeviceInfo.getDeviceRecPaperSize() == 0) {
            byte abyResponseData[] = null;

            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",
                    2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                try {
                    // One template serves both reads in this method. Byte 6 is set to 0x75 ('u')
                    // here and to 0x74 ('t') below.
                    abyCustomizationCommand[6] = 0x75;
                    m_objResponse.setWaitResponseMode(7);
                    outputData(abyCustomizationCommand, true);
                    abyResponseData= m_objResponse.waitResponse(7, m_lTimeout);
                } catch (JposException jex) {
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                            2);
                    throw jex;
                }
                
                // レスポンスの値をチェック
                if (abyResponseData == null) {
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                            2);
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
                }

                String strPaperSize = new String(abyResponseData, 6, abyResponseData.length - 7);
                // The width arrives as decimal digits from byte 6 up to the byte before the last,
                // so "58" becomes 5800. The response needs at least 7 bytes, or the String
                // constructor throws.
                int iDeviceRecPaperSize = Integer.parseInt(strPaperSize);   // Stored multiplied by 100.
                iDeviceRecPaperSize *= 100;
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                        2);
                m_objDeviceInfo.setDeviceRecPaperSize(iDeviceRecPaperSize);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                        2);
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                    2);
        }

        // Get Color Setting from printer
        if (m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE) {
            byte abyResponseData[] = null;

            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",
                    2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                try {
                    abyCustomizationCommand[6] = 0x74;
                    m_objResponse.setWaitResponseMode(7);
                    outputData(abyCustomizationCommand, true);
                    abyResponseData= m_objResponse.waitResponse(7, m_lTimeout);
                } catch (JposException jex) {
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                            2);
                    throw jex;
                }
                
                // レスポンスの値をチェック
                if (abyResponseData == null) {
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                            2);
                    throw new JposException(JposConst.JPOS_E_FAILURE, "PrinterFunction Send");
                }
                int iDeviceColorSetting = 1;
                // Reads byte 6, so the response needs at least 7 bytes. The result is 1 for a
                // single color, or 3 (1 | 2) when byte 6 is ASCII '2'.
                if (abyResponseData[6] == 0x32 ) {                              // 双色モードなら
                    iDeviceColorSetting |= 2;
                }
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                        2);
                m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                        2);
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                    2);
        }
    }



    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Get Printer Setting
     *@exception JposException Error information from the printer
     */
    protected void decidePrinterSetting() throws JposException {
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                2);
        //設定ファイルに指定があるかチェック 
        if (m_objInitializeSetting.getReceiptPaperSize() != -1){
            // -1 means nothing was configured. Any other value replaces the one read from the
            // printer.
            m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
        }
        
        //設定ファイルに指定があるかチェック 
        if (m_objInitializeSetting.getColorSetting() != -1){
            m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
        }
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                2);
    }

    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Update Factory Setting
     *@exception JposException Error information from the printer
     */
    protected void updateFactorySetting() throws JposException {
        // not supported
    }



    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Create command for Memory Switch Setting
     *@return Command for Memory Switch Setting
     *@exception JposException Error information from the printer
     */
    protected byte [] createMemorySwitchCommand() throws JposException {

        // Default memory switch setting 1 changes the default values of the Memory Switch
        if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
            // The rows are rewritten only for default setting 1. Device ID 77 uses rows 0, 6 and
            // 7, in line with its support list {1, 7, 8}. Other models use rows 0, 1 and 7, in
            // line with {1, 2, 8}.
            m_abyMemorySwitch[0] = new byte[] { 0x32, 0x32, 0x32, 0x30, 0x30, 0x30, 0x30, 0x30 };
            if(m_objDeviceInfo.getDeviceID() == 77){
            	m_abyMemorySwitch[6] = new byte[] { 0x30, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32 };
            	m_abyMemorySwitch[7] = new byte[] { 0x31, 0x32, 0x30, 0x30, 0x30, 0x30, 0x31, 0x30 };
            }else{
            	m_abyMemorySwitch[1] = new byte[] { 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x31, 0x32 };
           		m_abyMemorySwitch[7] = new byte[] { 0x30, 0x32, 0x31, 0x31, 0x31, 0x31, 0x31, 0x32 };
            }
        }

        byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();
        // With setting 1, an empty command means nothing could be produced from the requested
        // defaults, and this is reported as unsupported.
        if ((m_objInitializeSetting.getDefaultMemSwitch() == 1) && 
            (abyMemSwitchCommand.length == 0)) {
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
        }

        return abyMemSwitchCommand;
    }



    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Create Hardware Area Command
     *@return Command which is created.
     *        <br>If both settings are equal as current setting, return null array.
     *@exception JposException
     */
    protected byte [] createOtherUserSettingCommand() throws JposException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte abySetPaperSetting[] = new byte[0];
        byte abySetColorSetting[] = new byte[0];

        // Check changing about receipt paper size
        if (m_objDeviceInfo.getDeviceRecPaperSize() != m_objInitializeSetting.getReceiptPaperSize()) {
            if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
                abySetPaperSetting = new byte[] { 0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00 };
                abySetPaperSetting[6] = 0x75;   // 'u'
                // Undoes the x100 scaling, so 5800 is sent as 58. The byte cast keeps only the low
                // 8 bits.
                abySetPaperSetting[7] = (byte)(m_objInitializeSetting.getReceiptPaperSize() / 100);
            }
        }

        // Check changing about color settings
        if (m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting()
                && m_objInitializeSetting.getColorSetting() != -1) {		// Ignore when -1 (ignore)
            abySetColorSetting = new byte[] { 0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00 };
            abySetColorSetting[6] = 0x74;       // 't'
            abySetColorSetting[7] = 1;          // 印字色レイヤ数
            // Only bit 2 of the configured setting selects two-color. Otherwise byte 8 stays 0.
            if ((m_objInitializeSetting.getColorSetting() & 2) == 2) {
                abySetColorSetting[8] = 1;      // 双色設定あり
            }
        }

        // ByteArrayOutputStream does not throw here. An unchanged setting contributes a
        // zero-length array, so the result is a zero-length array, not null, when nothing differs.
        try {
            baos.write(abySetPaperSetting);
            baos.write(abySetColorSetting);
        } catch (IOException ex) {}
        return baos.toByteArray();
    }





    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Check Memory Switch Value
     *@exception JposException
     */
    protected void checkMemorySwitch() throws JposException {
        super.checkMemorySwitch();
        if (m_objDeviceInfo.getDeviceID() == 64) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                    2);
            byte abyCurrentMemorySwitch[][] = m_objDeviceInfo.getMemorySwitch();
            // The mask test passes only when every bit of 0x31 is set. ASCII '1' (0x31) passes and
            // '0' (0x30) fails.
            if ((abyCurrentMemorySwitch[1][6] & 0x31) == 0x31) {
                m_objDeviceInfo.addOtherFunction(4096);
            }
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                    2);
        }
    }

    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *             Convert realtime status to ASB.
     *@param iFunctionType  function Type
     *@param iOptionCommand option command
     *@param bData          Response data
     */
    protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData) {
        switch(iFunctionType) {
        case 1:
            if(m_bPeelerFunction){
                if ((bData & 0x04) != 0) {
                    // Each status bit sets or clears exactly one ASB bit, so these bits always
                    // mirror the latest status byte. 0xfbffffff is ~0x4000000.
                    m_iASB |= 0x4000000;
                } else {
                    m_iASB &= 0xfbffffff;
                }
                if((bData & 0x08) != 0) {
                    m_iASB |= 0x8000000;
                } else {
                    // 0xf7ffffff is ~0x8000000.
                    m_iASB &= 0xf7ffffff;
                }
                if(( bData & 0x20) != 0) {
                    // 0x10000 and 0x20000 are the values given to WaitOnline and FeedButton in
                    // initializeASBInformation.
                    m_iASB |= 0x10000;
                } else {
                    m_iASB &= ~0x10000;
                }
                if(( bData & 0x40) != 0) {
                    m_iASB |= 0x20000;
                } else {
                    m_iASB &= ~0x20000;
                }
                
            } else {
                super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
            }
            break;
        case 8:
            // Bits 1 and 4 are the values checkPrinterFunction assigns to label removal and label
            // peeler for device ID 77.
            if((bData & 0x04) == 0x04) {
                m_iASB |= 1;
            } else {
                m_iASB &= ~1; 
            }
            if((bData & 0x20) == 0x20) {
                m_iASB |= 4;
             } else {
                m_iASB &= ~4; 
            }
            break;
        default:
            super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
            break;
        }
    }






    /**
     *  This is the override method for the AbstractPrinterInitialization class.
     *       <br>Initialize ASB Object.
     */
    protected void initializeASBInformation() {

        try {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
                " - in", 2);

            // 134217728 is 0x8000000, the bit that convRealtimeStatusToASB drives from status bit
            // 0x08 when a peeler is present.
            m_PrinterStateCapStruct.setASB_Offline(134217728);
            m_PrinterStateCapStruct.setASB_Cover(536870912);
            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
            m_PrinterStateCapStruct.setASB_WaitOnline(65536);
            m_PrinterStateCapStruct.setASB_FeedButton(131072);
            m_PrinterStateCapStruct.setASB_Mechanical(262144);
            m_PrinterStateCapStruct.setASB_Autocutter(524288);
            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
            m_PrinterStateCapStruct.setASB_Automatically(4194304);
            m_PrinterStateCapStruct.setASB_RecNearEnd(512);
            m_PrinterStateCapStruct.setASB_RecEnd(2048);

            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
                " - out", 2);
        } catch (IllegalParameterException ex) {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
                " - out", 2);
        }
    }

}
