/*
 * Extends the parent initialization with its own command tables and reads identity data from the
 * port handler. initializeObject replaces the support-function list and the setting command, and
 * stores an initial paper size. getDeviceInformation then runs a series of keyed queries through
 * GetPHInfomation, decodes each reply as text without its trailing null, and copies the result
 * into m_objDeviceInfo. On a PortHandlerInitStruct connection these reads run until a manufacturer
 * name has been stored, and after that they are skipped. checkDetailInformation widens the query
 * list, and the remaining overrides turn off user-setting commands and zero the near-end status
 * value.
 */
package jp.co.calvanor.upos.T20.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * This class initializes POSPrinter.
 */
public class T20_Initialization extends T88IV_Initialization {
    public T20_Initialization() {
    }

    /** First time the device initialized or not. */
    protected boolean m_bFirstInitialized = false;

    @Override
    protected void initializeObject(int iPortType) {
        // The parent runs first so its fields exist. The assignments below then replace its
        // support list and setting command.
        super.initializeObject(iPortType);
        // Function codes to query. 0x70 and 0x71 are the codes that T88II_Initialization's
        // checkPrinterFuncResType and analyzePrinterFunction treat as paper size and power flag.
        m_abyGSISupportFunction = new byte[] {
            1,
            2,
            3,
            0x45,
            0x70,
            0x71
        };
        // A single sequence of three 4-byte commands: GS P followed by two ESC c commands. It
        // differs from the sequence in T88II_Initialization only in the two GS P parameter bytes.
        m_abySettingCommand = new byte[][] {{ 0x1D, 0x50, (byte) 0xCB, (byte) 0xCB, // GS P
            0x1B, 0x63, 0x33, 0x00, // ESC c 3
            0x1B, 0x63, 0x34, 0x00 // ESC c 4
        }};

        TraceWriter.println("m_objDeviceInfo@"
                             + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                             2);
        // Integer.MIN_VALUE is stored here. getDeviceInformation later replaces it with 5800 or
        // 8000 when the size key returns text, or with 0 when the connection is not a port-handler
        // connection.
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@"
                             + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                             2);
    }

    @Override
    public void checkDetailInformation(boolean bFlag) {
        super.checkDetailInformation(bFlag);

        // When detailed information is enabled, codes 65 through 68 are queried in addition to the
        // base six. Otherwise the list is the same as the one set in initializeObject.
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

        } else {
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
    protected void getDeviceInformation() {
        // Each reply string ends in one encoded null character, and its byte width depends on the
        // charset: 2 bytes in UTF-16LE, 1 byte in UTF-8. Measuring it here lets each decode below
        // drop exactly that terminator.
        final String strNull = new String("\0");
        int iNulllength = 1;
        String CharacterCode = null;
        String OperatingSystem = null;
        // On Windows, replies are decoded as UTF-16LE. Other systems use the JVM's file.encoding
        // property.
        OperatingSystem = System.getProperty("os.name");
        if (OperatingSystem.startsWith("Windows")) {
            CharacterCode = "UTF-16LE";
        } else {
            CharacterCode = System.getProperty("file.encoding");
        }
        try {
            // If the charset name is not supported, the exception is ignored and the width stays
            // at 1.
            iNulllength = strNull.getBytes(CharacterCode).length;
        } catch (Exception ex) {
        }
        PortHandlerIOStruct phis = null;
        int iRecvDataLen;
        byte abyRecvBuffer[] = null;
        String strManufacturerName;

        // Only port-handler connections take part in the keyed queries. Any other connection gets
        // paper size 0 and skips every read below.
        if (m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct) {
            if (m_bFirstInitialized) {
                return;
            }
        } else {
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode())
                                 + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize( 0 );
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode())
                                 + " - out", 2);
            return;
        }

        // Gets the language that the system supports.
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
        try {
            String strCheckChars = new String(phis.getRecvData(), 0,
                                              phis.getRecvByte() - iNulllength,
                                              CharacterCode);
            // Any failure is swallowed, including a reply too short for the terminator (negative
            // length) or a missing reply, so the remaining queries still run.
            if (strCheckChars.length() >= 1) {
                analyzeLanguage(strCheckChars);
            }
        } catch (Exception ex) {
        }

        // Paper size
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
        // Starts empty, so a failed decode skips the size update below.
        String strPaperSize = "";
        try {
            strPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte()
                                      - iNulllength, CharacterCode);
        } catch (Exception ex) {
        }
        // An empty result leaves the paper size as initializeObject set it.
        if (strPaperSize.length() >= 1) {
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode())
                                 + " - in", 2);
            // Only the first character is checked. '1' stores 5800, and any other leading
            // character stores 8000.
            if (strPaperSize.charAt(0) == '1') {
                m_objDeviceInfo.setDeviceRecPaperSize( 5800 );
            }
            else {
                m_objDeviceInfo.setDeviceRecPaperSize( 8000 );
            }
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode())
                                 + " - out", 2);
        }

        // Type ID
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
        iRecvDataLen = phis.getRecvByte();
        abyRecvBuffer = phis.getRecvData();
        // The type ID is stored only when exactly four bytes arrive, and other lengths leave it
        // unset. The bytes are read as a little-endian int, so 0x01 0x00 0x00 0x00 gives 1.
        if (iRecvDataLen == 4) {
            // Type ID
            byte[] baOffset = new byte[iRecvDataLen];
            System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode())
                                 + " - in", 2);
            m_objDeviceInfo.setTypeID(bb.getInt(0));
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode())
                                 + " - out", 2);
        }

        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
        try {
            strManufacturerName = new String(phis.getRecvData(), 0,
                                             phis.getRecvByte() - iNulllength,
                                             CharacterCode);
            if (strManufacturerName.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@"
                                     + Integer.toHexString(m_objDeviceInfo.hashCode())
                                     + " - in", 2);
                m_objDeviceInfo.setManufacturerName(strManufacturerName);
                TraceWriter.println("m_objDeviceInfo@"
                                     + Integer.toHexString(m_objDeviceInfo.hashCode())
                                     + " - out", 2);
                // Only this read marks the device as initialized. If the manufacturer name comes
                // back empty or fails to decode, the whole query sequence runs again on the next
                // call.
                m_bFirstInitialized = true;
            }
        } catch (Exception ex) {
            // A failure here leaves the stored name unchanged and writes only the closing trace
            // line.
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode())
                                 + " - out", 2);
        }

        // Serial No.
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
        try {
            String strSerialNo = new String(phis.getRecvData(), 0,
                                            phis.getRecvByte() - iNulllength,
                                            CharacterCode);
            if (strSerialNo.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@"
                                     + Integer.toHexString(m_objDeviceInfo.hashCode())
                                     + " - in", 2);
                m_objDeviceInfo.setSerialNo(strSerialNo);
                TraceWriter.println("m_objDeviceInfo@"
                                     + Integer.toHexString(m_objDeviceInfo.hashCode())
                                     + " - out", 2);
            }
        } catch (Exception ex) {
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode())
                                 + " - out", 2);
        }

        // When detailed-information checking is on, the firmware version and device name are not
        // read, and m_objDeviceInfo keeps whatever it already holds for them.
        if (m_objInitializeSetting.getCheckDetailInfo()) {
            return;
        }

        // F/W version
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
        try {
            String strFirmVersion = new String(phis.getRecvData(), 0,
                                               phis.getRecvByte() - iNulllength,
                                               CharacterCode);
            if (strFirmVersion.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@"
                                     + Integer.toHexString(m_objDeviceInfo.hashCode())
                                     + " - in", 2);
                m_objDeviceInfo.setFirmVersion(strFirmVersion);
                TraceWriter.println("m_objDeviceInfo@"
                                     + Integer.toHexString(m_objDeviceInfo.hashCode())
                                     + " - out", 2);
            }
        } catch (Exception ex) {
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode())
                                 + " - out", 2);
        }

        // Device Name
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
        try {
            String strDeviceName = new String(phis.getRecvData(), 0,
                                              phis.getRecvByte() - iNulllength,
                                              CharacterCode);
            if (strDeviceName.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@"
                                     + Integer.toHexString(m_objDeviceInfo.hashCode())
                                     + " - in", 2);
                m_objDeviceInfo.setDeviceName(strDeviceName);
                TraceWriter.println("m_objDeviceInfo@"
                                     + Integer.toHexString(m_objDeviceInfo.hashCode())
                                     + " - out", 2);
            }
        } catch (Exception ex) {
            TraceWriter.println("m_objDeviceInfo@"
                                 + Integer.toHexString(m_objDeviceInfo.hashCode())
                                 + " - out", 2);
        }
    }

    /**
     * Because T20 series do not have against target functions, this method does
     * not require processing.
     */
    @Override
    protected void checkUserSetting() throws JposException {
        // No-op
    }

    /** Because T20 series do not have against target functions,returns 0-byte. */
    @Override
    protected byte[] createOtherUserSettingCommand() throws JposException {
        // Returns a new zero-length array, never null, so callers get no extra command bytes.
        return new byte[0];
    }

    /**
     * Initializes the status information.
     */
    @Override
    protected void initializeASBInformation() {
        try {
            // The parent fills its status values first, so only the near-end value below is
            // replaced.
            super.initializeASBInformation();

            TraceWriter.println("m_PrinterStateCapStruct@"
                                 + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                                 + " - in", 2);
            // A near-end value of 0 is stored after the parent's values. The other status values
            // keep what the parent set.
            m_PrinterStateCapStruct.setASB_RecNearEnd(0);
            TraceWriter.println("m_PrinterStateCapStruct@"
                                 + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                                 + " - out", 2);
        } catch (IllegalParameterException ex) {
            // If the value is rejected, the parent's values stay in place and only the closing
            // trace line is written.
            TraceWriter.println("m_PrinterStateCapStruct@"
                                 + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                                 + " - out", 2);
        }
    }
}
