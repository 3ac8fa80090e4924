/*
 * Sets up a T88V receipt printer driver on top of the T88IV initializer: it replaces the list of
 * function codes the printer supports, runs the device start-up sequence, and reads identity data
 * from the port handler. initializeCommon drives the sequence by calling getDeviceInformation,
 * then the reset, status and check steps, and finally a status read whose timeout it works out
 * itself. getDeviceInformation queries the port handler by key, decodes each reply as text with a
 * character set chosen by OS, and stores the results in the shared m_objDeviceInfo. The
 * m_bFirstInitialized flag stops these queries from repeating once a manufacturer name has been
 * read.
 */
package jp.co.calvanor.upos.T88V.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * The class generates the instance of each class used by T88V class.
 */
public class T88V_Initialization extends T88IV_Initialization {

    //----- Field -----//
    /**
     * Retains whether the device information has already been acquired.
     */
    protected boolean m_bFirstInitialized = false;

    /**
     * Initializes the object within the T88 class.<br>
     * The instance of class with device dependency is created according to the port type.
     * 
     * @param iPortType A port type.
     */
    protected void initializeObject(int iPortType) {

        // The parent runs first, so the function-code list below overwrites whatever the parent
        // set; moving this call after the assignment would undo the override.
        super.initializeObject(iPortType);

        //Order of functional command
        m_abyGSISupportFunction = new byte[] {0x01, 0x03, 0x6F, 0x70, 0x71};

        // Each change to m_objDeviceInfo is wrapped in a pair of level-2 traces that carry the
        // object's identity hash in hex, so a log can show which device-info instance was changed.
        TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - in").toString(), 2);
        // Integer.MIN_VALUE stays as the paper size unless getDeviceInformation later stores 0,
        // 5800 or 8000.
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out").toString(), 2);
        m_bCheckEPSONDevice = true;
    }

    /**
     * Checks the detailed information of the connected printer.
     * 
     * @param bCheckDetailInformation <tt>true</tt>:Check job execution<br> 
     *                                <tt>false</tt>:Check firmware
     */
    public void checkDetailInformation(boolean bCheckDetailInformation) {

        // The parent runs first so the list chosen here wins: true selects the 11-entry list, and
        // false selects the 7-entry list, which is a subset of it.
        super.checkDetailInformation(bCheckDetailInformation);

        //Order of functional command
        if (bCheckDetailInformation == true) {
            m_abyGSISupportFunction = new byte[] {0x01, 0x02, 0x03, 0x41, 0x42,
                                                  0x43, 0x44, 0x45, 0x6F, 0x70, 0x71};
        } else {
            m_abyGSISupportFunction = new byte[] {0x01, 0x02, 0x03, 0x45, 0x6F, 0x70, 0x71};
        }
    }

    /**
     * Initializing the device
     * 
     * @throws JposException jpos.JposException class and subclass
     */
    protected void initializeCommon() throws JposException {

        // The power wait is cancelled before any query is sent to the printer.
        m_objPower.cancelWait();

        //Get the printer information
        getDeviceInformation();

        //Initialization of the printer
        resetPrinter();

        //Get the status of the printer
        try {
            // Each catch only rethrows, so the first failing step ends initialization and the
            // later steps do not run; their order here is the order the printer is driven.
            getPrinterStatus(false);
        } catch (JposException ex) {
            throw ex;
        }

        //Check the cutter, Recsign, or other existence
        try {
            checkDeviceIntegrity();
        } catch (JposException ex) {
            throw ex;
        }

        //Limiting function according to device classification
        try {
            checkPrinterFunction();
        } catch (JposException ex) {
            throw ex;
        }

        //Operation setting of the printer
        try {
            checkPrinterSetting();
        } catch (JposException ex) {
            throw ex;
        }

        try {
            updatePrinterSetting();
        } catch (JposException ex) {
            throw ex;
        }

        try {
            decidePrinterSetting();
        } catch (JposException ex) {
            throw ex;
        }

        //Setting of the printer
        try {
            // The final status read gets a timeout only after a power reset on a device whose
            // language type is 16: 5000, raised to 6000 when m_lTimeout is below 1000. For example
            // m_lTimeout 500 gives 6000, 2000 gives 5000, and no reset gives 0.
            long lTimeoutValue = 0;

            if (m_objPower.isReset() && m_objDeviceInfo.getDeviceLanguageType()
                    == 16) {

                lTimeoutValue = 5000;

                if (m_lTimeout < 1000) {
                    lTimeoutValue = 6000;
                }
            }

            getPrinterStatus(true, lTimeoutValue);

        } catch (JposException ex) {
            throw ex;
        }
    }
    
    /**
     * Collecting the information of the printer.
     */
    protected void getDeviceInformation() {

        PortHandlerIOStruct phis = null;

        String Information="";
        // A single NUL character, encoded below to find how many bytes one string terminator takes
        // in the chosen character set.
        String byteInfo="\0";
        String CharacterCode="";
        String OperatingSystem="";
        
        // On Windows the replies are decoded as UTF-16LE; on other systems the JVM's default file
        // encoding is used.
        OperatingSystem = System.getProperty("os.name");
        
        //To analyze a character string by using a different character code depending on the OS
        //Get the character string according to a fixed code in Windows
        if (OperatingSystem.startsWith("Windows")) {
            CharacterCode = "UTF-16LE";
        } else {
            CharacterCode = System.getProperty("file.encoding");
        }
        // Stays 1 if the encoding name is rejected. Otherwise it is 2 for UTF-16LE and 1 for
        // UTF-8, and it is cut from the end of every reply below.
        int iNulllength=1;
        try {
            iNulllength = byteInfo.getBytes(CharacterCode).length;
        } catch (Exception ex) {
        }
        
        //Checking the port initialize structure
        if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
            // Not PortHandlerInitStruct
            // Do not use the receive buffer

            TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                    .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - in").toString(), 2);
            // A port without a PortHandlerInitStruct gets paper size 0 and no queries.
            // m_bFirstInitialized is not set here, so this branch runs again on every call.
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                    .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out").toString(), 2);
            return;
        }

        //The device information is acquired only once
        if (m_bFirstInitialized) {
            // Set only after a non-empty manufacturer name has been read; until then every call
            // repeats all the queries below.
            return;
        }
        
        boolean bAsyncMode = true;

        /* Getting the language of the printer */
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 0x4007000B, m_objPortControl);
        try {
            // The reply is decoded without its trailing terminator: with UTF-16LE, 10 received
            // bytes give 8 bytes, which is 4 characters. Any exception, such as a negative length
            // when fewer bytes arrive than one terminator, is ignored and no language is analysed.
            Information = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);

            //Not empty
            if (Information.length() >= 1) {

                analyzeLanguage(Information);
            }

        } catch (Exception ex) {

        }
        
        /* Getting the paper size of the printer */
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 0x4007000B, m_objPortControl);

        // Starts empty so that a failed decode skips the paper-size update below.
        String strPaperSize = "";

        try {
            strPaperSize = new String(phis.getRecvData(), 0, (phis.getRecvByte()-iNulllength), CharacterCode);

        } catch (Exception ex) {

        }
        
        if (strPaperSize.length() >= 1) {

            TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                    .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - in").toString(), 2);
            // Only the first character counts: '1' stores 5800, and any other character, such as
            // '2', stores 8000.
            m_objDeviceInfo.setDeviceRecPaperSize((strPaperSize.charAt(0) == '1') ?
                                                        5800 : 8000);
            TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                    .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out").toString(), 2);
        }

        /* Getting the TypeID of the printer */
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 0x4007000A, m_objPortControl);

        // This read is outside any try block, and the TypeID is set only when exactly 4 bytes came
        // back.
        int iRecvDataLen = phis.getRecvByte();
        byte abyRecvBuffer[] = phis.getRecvData();

        if (iRecvDataLen == 4) {

            byte abyTypeID[] = new byte[iRecvDataLen];
            System.arraycopy(abyRecvBuffer, 0, abyTypeID, 0, iRecvDataLen);

            // The 4 bytes are read as a little-endian int, so bytes 0x01 0x02 0x00 0x00 give
            // 0x0201, which is 513.
            ByteBuffer bb = ByteBuffer.allocate(abyTypeID.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(abyTypeID); 

            TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                    .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - in").toString(), 2);
            m_objDeviceInfo.setTypeID(bb.getInt(0));
            TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                    .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out").toString(), 2);
        }

        /* Getting the manufacturer name of the printer */
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 0x4007000B, m_objPortControl);
        try {
            // The manufacturer name is the reply that also marks the device information as
            // acquired, so an empty or failed reply here makes the next call query everything
            // again.
            Information = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);

            //Not empty
            if (Information.length() >= 1) {

                TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                        .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - in").toString(),
                        2);
                m_objDeviceInfo.setManufacturerName(Information);
                TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                        .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out").toString(),
                        2);

                //Acquired once at the first time
                m_bFirstInitialized = true;
            }

        } catch (Exception ex) {
            TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                    .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out").toString(), 2);
        }

        /* Getting the serial number of the printer */
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 0x4007000B, m_objPortControl);
        try {
            // A non-empty serial number replaces the stored one; an empty reply keeps the previous
            // value.
            Information = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);

            //Not empty
            if (Information.length() >= 1) {

                TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                        .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - in").toString(),
                        2);
                m_objDeviceInfo.setSerialNo(Information);
                TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                        .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out").toString(),
                        2);
            }

        } catch (Exception ex) {
            TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                    .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out").toString(), 2);
        }

        // Firmware version and device name are read only when the initialize setting's detail
        // check is false; otherwise these fields are left unchanged.
        if (m_objInitializeSetting.getCheckDetailInfo() == false) {

            /* Getting the firmware version of the printer */
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 0x4007000B, m_objPortControl);
            try {
                Information = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);

                //Not empty
                if (Information.length() >= 1) {

                    TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                            .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - in")
                            .toString(), 2);
                    m_objDeviceInfo.setFirmVersion(Information);
                    TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                            .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out")
                            .toString(), 2);
                }

            } catch (Exception ex) {
                TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                        .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out").toString(),
                        2);
            }

            /* Getting the device name of the printer */
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 0x4007000B, m_objPortControl);
            try {
                // The device name is decoded and stored the same way as the other text replies,
                // trimmed by one terminator width.
                Information = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);

                //Not empty
                if (Information.length() >= 1) {

                    TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                            .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - in")
                            .toString(), 2);
                    m_objDeviceInfo.setDeviceName(Information);
                    TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                            .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out")
                            .toString(), 2);
                }

            } catch (Exception ex) {
                TraceWriter.println(new StringBuffer().append("m_objDeviceInfo@")
                        .append(Integer.toHexString(((Object) m_objDeviceInfo).hashCode())).append(" - out").toString(),
                        2);
            }
        }
    }


}
