/*
 * Adds a device-query stage and a fixed start-up order to the inherited initialization.
 * initializeObject sets defaults, including a supported-function code list and a paper size of
 * Integer.MIN_VALUE. checkDetailInformation swaps in one of two code lists. initializeCommon
 * cancels the power wait, queries the device, resets it, then runs the status, integrity, function
 * and setting steps and a final status wait, in that order. getDeviceInformation fills
 * m_objDeviceInfo from port handler queries, trimming each string's null terminator.
 * m_bFirstInitialized stops those queries from repeating once a manufacturer name has been read.
 */
package jp.co.calvanor.upos.T88V.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public class T88V_Initialization extends T88IV_Initialization {
    /**
     * Becomes true only when a non-empty manufacturer name is stored; from then on,
     * getDeviceInformation returns before any query on port handler ports, so the stored values
     * are kept.
     */
    protected boolean m_bFirstInitialized = false;
    
    protected void initializeObject(int iPortType) {
        super.initializeObject(iPortType);
        
        // This default list stays in place until checkDetailInformation overwrites it with one of
        // its two lists.
        m_abyGSISupportFunction = new byte[]{1, 3, 111, 112, 113};
        
        // Paper size stays undetermined until the device is queried
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // Integer.MIN_VALUE differs from the 0 that getDeviceInformation stores when there is no
        // port handler, so "not yet read" and "cannot be read" stay apart.
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        
        m_bCheckEPSONDevice = true;
    }

    /**
     * The parent runs first, and this list then overwrites whatever it set; the detailed list is
     * the short one plus codes 65 to 68.
     */
    public void checkDetailInformation(boolean bDetail) {
        super.checkDetailInformation(bDetail);
        
        if (bDetail) {
            m_abyGSISupportFunction = new byte[]{1, 2, 3, 65, 66, 67, 68, 69, 111, 112, 113};
        }
        else {
            m_abyGSISupportFunction = new byte[]{1, 2, 3, 69, 111, 112, 113};
        }
    }

    /**
     * resetPrinter runs after getDeviceInformation, so the queries see the device before the
     * reset.
     */
    protected void initializeCommon() throws JposException {
        m_objPower.cancelWait();
        getDeviceInformation();
        resetPrinter();

        // Each catch rethrows the same exception, so the first failing step ends initialization
        // and the later steps never run.
        try {
            getPrinterStatus(false);
        } catch(JposException obJposException) {
            throw obJposException;
        }

        try {
            checkDeviceIntegrity();
        } catch(JposException obJposException) {
            throw obJposException;
        }

        try {
            checkPrinterFunction();
        } catch(JposException obJposException) {
            throw obJposException;
        }

        try {
            checkPrinterSetting();
        } catch(JposException obJposException) {
            throw obJposException;
        }

        try{
            updatePrinterSetting();
        } catch(JposException obJposException) {
            throw obJposException;
        }

        try {
            decidePrinterSetting();
        } catch(JposException obJposException) {
            throw obJposException;
        }

        try{
            // A timeout of 0 is passed unless the reset-and-language-16 case below applies.
            long lTimeoutValue = 0;

            // Longer status wait after a reset with language type 16
            if (m_objPower.isReset() && m_objDeviceInfo.getDeviceLanguageType() == 16) {
                lTimeoutValue = 5000;
                // The wait depends on m_lTimeout. For example, m_lTimeout 500 gives 6000 and
                // m_lTimeout 3000 gives 5000.
                if (m_lTimeout < 1000) {
                    lTimeoutValue = 6000;
                }
            }

            getPrinterStatus(true, lTimeoutValue);
        } catch(JposException obJposException) {
            throw obJposException;
        }
    }
    
    /**
     * Each string query is decoded with the chosen charset over the received byte count minus the
     * terminator length. An empty result or any decode exception leaves the matching field
     * unchanged, so one failed query never stops the others.
     */
    protected void getDeviceInformation() {
        String strNull = new String("\0");
        String CharacterCode = null;
        String OperatingSystem = null;

        // On Windows, replies are decoded as UTF-16LE; on other systems the platform file.encoding
        // is used.
        OperatingSystem = System.getProperty("os.name");
        if(OperatingSystem.startsWith("Windows")){
            CharacterCode = "UTF-16LE";
        }else{
            CharacterCode = System.getProperty("file.encoding");
        }
        
        // Byte length of the trailing null terminator in the received strings
        int iNulllength = 1;
        try {
            // "\0" encodes to 2 bytes in UTF-16LE and 1 in UTF-8. If the charset is rejected, the
            // length stays 1.
            iNulllength = strNull.getBytes(CharacterCode).length;
        }
        catch (Exception e){}

        // Without a port handler the device cannot be queried
        if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            // This runs before the m_bFirstInitialized check, so every call on a port without a
            // port handler resets the paper size to 0.
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            return;
        }
        if(m_bFirstInitialized) return;

        boolean bAsyncMode = true;

        PortHandlerIOStruct phis =
                GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
        try {
            // A negative length or a bad charset throws here; the catch just skips
            // analyzeLanguage.
            String strCheckChars = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

            if (strCheckChars.length() >= 1) {
                analyzeLanguage(strCheckChars);
            }
        }
        catch (Exception e) {
        }

        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587,  m_objPortControl);

        String strPaperSize = "";
        try {
            strPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
        }
        catch (Exception e){}

        // A reply of "1" gives 5800, and any other first character gives 8000, e.g. "2" gives
        // 8000. An empty reply keeps the earlier value, such as Integer.MIN_VALUE.
        if (strPaperSize.length() >= 1) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            if (strPaperSize.charAt(0) == '1') {
                m_objDeviceInfo.setDeviceRecPaperSize(5800);
            }
            else {
                m_objDeviceInfo.setDeviceRecPaperSize(8000);
            }
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);

        int iRecvDataLen = phis.getRecvByte();
        byte[] abyRecvBuffer = phis.getRecvData();

        // Type ID is a 4-byte little-endian integer
        if (iRecvDataLen == 4) {
            // A reply of any length other than 4 leaves TypeID unchanged. With 4 bytes, the bytes
            // 0x20 0x00 0x00 0x00 read as 32.
            byte[] baOffset = new byte[iRecvDataLen];
            System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);

            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setTypeID(bb.getInt(0));
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        {
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66",
                    1074200587, m_objPortControl);

            try {
                // A failure here, or an empty name, leaves m_bFirstInitialized false, so the next
                // call repeats every query.
                String strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

                if (strManufacturerName.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setManufacturerName(strManufacturerName);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

                    m_bFirstInitialized = true;
                }
            }
            catch (Exception obEx) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
        try {
            // An empty serial number or a decode failure leaves the stored serial number
            // unchanged.
            String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
            if (strSerialNo.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setSerialNo(strSerialNo);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
        catch (Exception obEx) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // The firmware version and device name are queried only when the detail-check setting is
        // off.
        if (!m_objInitializeSetting.getCheckDetailInfo()) {
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
            try {
                String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

                if (strFirmVersion.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setFirmVersion(strFirmVersion);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            }
            catch (Exception obEx) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);

            try {
                String strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
                if (strDeviceName.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setDeviceName(strDeviceName);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            }
            catch (Exception obEx) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
    }
}
