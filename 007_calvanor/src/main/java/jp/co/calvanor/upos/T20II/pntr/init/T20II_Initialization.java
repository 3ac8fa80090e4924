/*
 * Sets up a T20II printer on top of the T88IV initialization. initializeObject and
 * checkDetailInformation replace the supported printer-ID list, and initializeObject also sets the
 * setting command and a first paper-size value. getDeviceInformation reads printer IDs through
 * GetPHInfomation and decodes each string reply in the platform encoding, dropping its terminating
 * NUL. The results fill language, paper size, type ID, manufacturer, serial number and, without
 * detail checking, firmware version and device name. A successful manufacturer read sets
 * m_bFirstInitialized, so later calls skip the queries. The user-setting checks are empty, and
 * near-end reporting is set to 0 after the base ASB setup.
 */
package jp.co.calvanor.upos.T20II.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * Printer initialization for the T20II.
 *
 */
public class T20II_Initialization extends T88IV_Initialization {
    /** <code>true</code> once the device information has been read */
    protected boolean m_bFirstInitialized = false;

    /**
     * Initializes the objects used by this class.
     *
     * @param iPortType port type
     */
	@Override
	protected void initializeObject(int iPortType) {
		// The base class runs first, so the list and commands assigned below replace whatever it
		// set.
		super.initializeObject(iPortType);

		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45, 0x70, 0x71};

		m_abySettingCommand     = new byte[][]{
				{
					0x1d, 0x50,
					(byte)0xcb, (byte)0xcb,
					0x1b, 0x63, 0x33, 0x00,
					0x1b, 0x63, 0x34, 0x00
				},
			};
		
		// Each write to m_objDeviceInfo or m_PrinterStateCapStruct in this class is bracketed by
		// trace lines at level 2 showing the object's hash.
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// This value stays until getDeviceInformation writes 0 for a port without a
		// PortHandlerInitStruct, or 5800/8000 from printer ID 112.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
     * Sets the supported printer ID functions.
	 *
	 * @param bFlag <code>true</code> to include the detail information IDs
	 */
	@Override
	public void checkDetailInformation(boolean bFlag) {
		super.checkDetailInformation(bFlag);

		if (bFlag == true) {
			// With detail information the list adds four more IDs; without it the list is the same
			// one set in initializeObject.
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71};
		}
		else {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45, 0x70, 0x71};
		}
	}
	
	/**
     * Reads the device information from the printer IDs.
	 * 
	 */
	@Override
	protected void getDeviceInformation() {
	
		PortHandlerIOStruct objGDI = null;
		String strRecvData = null;
		String strRemoveNullData = new String("\0");
		String strCodePage = null;
		String strOS = null;
        int iNulllength = 1;		
		
		strOS = System.getProperty("os.name");
        // On Windows the replies are read as UTF-16LE; elsewhere the JVM's file.encoding is used.
        if (strOS.startsWith("Windows")) {
            strCodePage = "UTF-16LE";
        } else {
            strCodePage = System.getProperty("file.encoding");
        }
		
		// byte length of the terminating NUL in this encoding
        try {
        	// The NUL length depends on the encoding: UTF-16LE gives 2 and a one-byte encoding
        	// gives 1. If the encoding is unknown, the error is ignored and the length stays 1.
        	iNulllength = strRemoveNullData.getBytes(strCodePage).length;
        } catch (Exception e) {
        	
        }		

		// A port without a PortHandlerInitStruct gets paper size 0 and no queries. This check
		// comes before the once-only flag, so it applies on every call.
		if (!(this.m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
			
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			
			return;
		}

		if (m_bFirstInitialized) {
			return;
		}

		// The reply length minus the NUL length sets how many bytes are decoded. A reply shorter
		// than the NUL, or any other failure, throws, the exception is ignored and no language is
		// analysed.
		objGDI = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
		try {
			strRecvData = new String(objGDI.getRecvData(), 0, objGDI.getRecvByte() - iNulllength, strCodePage);
			if (strRecvData.length() >= 1) {
				analyzeLanguage(strRecvData);
			}
		} catch (Exception e) {
		}

		objGDI = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
		// The string is reset so that a failed read of ID 112 leaves the paper size alone instead
		// of reusing the ID 69 text.
		strRecvData = "";
		try {
			strRecvData = new String(objGDI.getRecvData(), 0, objGDI.getRecvByte() - iNulllength, strCodePage);
		} catch (Exception e) {
		}

		if (strRecvData.length() >= 1) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// Only the first character matters: '1' gives 5800, and anything else gives 8000.
			if (strRecvData.charAt(0) == '1') {
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			}
			else {
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		objGDI = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);

        int recvData = objGDI.getRecvByte();
        byte[] recvBuffer = objGDI.getRecvData();

        // ID 2 is taken as raw bytes and used only when exactly four arrive. Example: bytes 01 00
        // 00 00 read little-endian give type ID 1.
        if(recvData == 4){
            byte[] baOffset = new byte[recvData];
            System.arraycopy( recvBuffer, 0, baOffset, 0, recvData);

            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setTypeID(bb.getInt(0));    // little-endian 4-byte type ID
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }


		objGDI = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
		try {
			strRecvData = new String(objGDI.getRecvData(), 0, objGDI.getRecvByte() - iNulllength, strCodePage);
			if (strRecvData.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strRecvData);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

				// Only a non-empty manufacturer name marks initialization done. If this read
				// fails, the next call queries every ID again.
				m_bFirstInitialized = true;
			}
		} catch (Exception e) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		objGDI = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
		try {
			strRecvData = new String(objGDI.getRecvData(), 0, objGDI.getRecvByte() - iNulllength, strCodePage);
			if (strRecvData.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setSerialNo(strRecvData);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		} catch (Exception e) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// firmware version and device name are read here only without detail information
		if (m_objInitializeSetting.getCheckDetailInfo() == false) {

			// The firmware version and device name are read here only when detail checking is off.
			objGDI = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
			try {
				strRecvData = new String(objGDI.getRecvData(), 0, objGDI.getRecvByte() - iNulllength, strCodePage);
				if (strRecvData.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setFirmVersion(strRecvData);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			} catch (Exception e) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}

			objGDI = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
			try {
				strRecvData = new String(objGDI.getRecvData(), 0, objGDI.getRecvByte() - iNulllength, strCodePage);
				if (strRecvData.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceName(strRecvData);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			} catch (Exception e) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
	}

    /**
     * No user settings are checked for this printer.
     *
     * @throws JposException
     */
    @Override
    protected void checkUserSetting() throws JposException {
        
    }
    
    /**
     * No additional user setting commands for this printer.
     */
    @Override
    protected byte[] createOtherUserSettingCommand() throws JposException{
        // No extra user-setting bytes are added for this printer.
        return new byte[0];
    }

	/**
     * Initializes the ASB information; receipt near end is not reported.
	 *
	 */
	@Override
	protected void initializeASBInformation() {

		try {
			// If the base setup throws IllegalParameterException, near-end reporting is not
			// changed and only the closing trace line is written.
			super.initializeASBInformation();

			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			m_PrinterStateCapStruct.setASB_RecNearEnd(0);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException e) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}

	}
}
