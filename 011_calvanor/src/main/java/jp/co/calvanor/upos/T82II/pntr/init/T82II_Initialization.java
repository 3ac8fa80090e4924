package jp.co.calvanor.upos.T82II.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * This class initialize the device.
 * It initialized the member variable unique to T82II.
 */
public class T82II_Initialization extends T88IV_Initialization {

	/** Flag of the first initialization */
	protected boolean m_bFirstInitialized = false;


	/**
	 * Initialize the object unique to the device.<br>
	 * Sets the m_objDeviceInfo.SupportFunction value
	 * according to the value of iPortType.<br>
	 * Also, set the value to create the command.<br>
	 * <br>
	 * @param iPortType Data of the port type
	 */
	protected void initializeObject(int iPortType) {

		// The assignments below run after the superclass, so they take precedence over any values
		// the superclass sets for these fields.
		super.initializeObject(iPortType);

		m_abyGSISupportFunction = new byte[] { 1, 2, 3, (byte) 0x45, 0x70, 0x71 };
	    m_abySettingCommand = new byte[][] { {
        	    0x1D, 0x50, (byte) 0xCB, (byte) 0xCB, 0x1B, 0x63, 0x33, 0x00,
        	    0x1B, 0x63, 0x34, 0x00
	    } };

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Integer.MIN_VALUE stays in place until getDeviceInformation replaces it. It becomes a
		// size read from the printer, or 0 when the port is not a PortHandlerInitStruct.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		m_bCheckEPSONDevice = true;
	}

	/**
	 * Check whether it is necessary to get and initialize the information of the device.<br>
	 * If the initialized data can be acquired when confirming of only a part is wanted,
	 * get and initialize.<br>
	 * <br>
	 * Set the initialization function of the printer which will be got according to the argument.<br>
	 * <br>
	 * @param bIsFullInitialize Flag of getting all initialize information
	 */
	public void checkDetailInformation(boolean bIsFullInitialize) {

		// The superclass runs first, so the support-function list chosen here is the one that
		// remains.
		super.checkDetailInformation(bIsFullInitialize);

		if (bIsFullInitialize) {
			m_abyGSISupportFunction = new byte[] { 1, 2, 3,
											 (byte)0x41, (byte) 0x42, (byte) 0x43, (byte) 0x44,(byte) 0x45,
											 (byte) 0x70, (byte) 0x71
			};
		}
		else {
			// Unlike T88II, the partial list leaves out 2 and 0x45.
			m_abyGSISupportFunction = new byte[] { 1, 3, (byte) 0x70, (byte) 0x71 };
		}
	}

	/**
	 * Get the information of printer information.<br>
	 * <br>
	 * Get the next information.<br>
	 * - Language type<br>
	 * - Receipt paper size<br>
	 * - Printer ID<br>
	 * - Manufacturer Name<br>
	 * - Serial No<br>
	 * - Firmware version<br>
	 * - Model Name<br>
	 * <br>
	 */
	protected void getDeviceInformation() {

		String strTargetEncodeName = null;
		String strOS = null;
		int iReceivedNullByteLength = 0;
		String strNull = new String( "\0" );

		String strReceivedData;

		strOS = System.getProperty("os.name");
		if (strOS.startsWith("Windows")) {
			strTargetEncodeName = "UTF-16LE";
		}
		else {
			strTargetEncodeName = System.getProperty("file.encoding");
		}

		// This stays 1 if the encoding name is not supported, because the exception is swallowed.
		iReceivedNullByteLength = 1;
		try{
			// This gives the byte length of the terminating NUL in the target encoding. For
			// example, it is 2 for UTF-16LE, so a 10-byte reply is decoded from 8 bytes into 4
			// characters.
			iReceivedNullByteLength = strNull.getBytes(strTargetEncodeName).length;
		}
		catch(Exception ex){
		}

		// Ports not opened through a PortHandlerInitStruct cannot be queried. The paper size is
		// set to 0, and this return happens before the first-initialized check.
		if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)){

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			return;
		}

		// The flag is set only after the manufacturer name is read. If that read fails, every
		// query below is repeated on the next call.
		if (m_bFirstInitialized == true) {
			return;
		}

		//Get the language type of the printer.
		boolean blnFlg;
		blnFlg = true;

		PortHandlerIOStruct objGetInformationStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
		try {
			// A reply shorter than the NUL length gives a negative length, which throws. The
			// language type is then left unchanged.
			strReceivedData = new String(objGetInformationStruct.getRecvData(), 0, objGetInformationStruct.getRecvByte() - iReceivedNullByteLength, strTargetEncodeName);
			if (strReceivedData.length() >= 1) {
				analyzeLanguage(strReceivedData);
			}
		}
		catch (Exception ex) {
		}

		//Get the paper size of the printer.
		objGetInformationStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
		// This is reset so that a failed paper-size read cannot leave the language reply in place
		// for the charAt test below.
		strReceivedData = "";
		try {
			strReceivedData = new String(objGetInformationStruct.getRecvData(), 0, objGetInformationStruct.getRecvByte() - iReceivedNullByteLength, strTargetEncodeName);
		}
		catch (Exception ex) {
		}

		// An empty or failed reply leaves the paper size unchanged.
		if (strReceivedData.length() >= 1) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// Only a leading '1' gives 5800. Any other first character gives 8000.
			if (strReceivedData.charAt(0) == '1') {
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			}
			else {
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}


		//Get the printer ID.
		objGetInformationStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
		int recvLength = objGetInformationStruct.getRecvByte();
		byte[] recvData = objGetInformationStruct.getRecvData();

		// Only an exact 4-byte reply is used. Any other length leaves the type ID unchanged.
		if (recvLength == 4) {
			byte[] changeRecvData = new byte[recvLength];
			// The first 4 bytes are copied because the receive buffer may be longer than the
			// reply.
			System.arraycopy(recvData, 0, changeRecvData, 0, recvLength);
			ByteBuffer bb = ByteBuffer.allocate(changeRecvData.length);
			// The bytes are read little-endian, so 01 00 00 00 gives 1.
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(changeRecvData);

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}


		//Get the manufacturer name.
		objGetInformationStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
		try {
			strReceivedData = new String(objGetInformationStruct.getRecvData(), 0, objGetInformationStruct.getRecvByte() - iReceivedNullByteLength, strTargetEncodeName);
			if (strReceivedData.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strReceivedData);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// This is the only place that marks the first initialization as done. Success here
				// makes every later call return early at the check above.
				m_bFirstInitialized = true;
			}
		}
		catch (Exception ex) {
			// On failure the manufacturer name keeps its previous value. Only the closing trace is
			// written.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}


		//Get the serial number.
		objGetInformationStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
		try {
			strReceivedData = new String(objGetInformationStruct.getRecvData(), 0, objGetInformationStruct.getRecvByte() - iReceivedNullByteLength, strTargetEncodeName);
			if (strReceivedData.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setSerialNo(strReceivedData);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
		catch (Exception ex) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// The firmware version and the printer name are read only when detailed checking is off.
		if (m_objInitializeSetting.getCheckDetailInfo() == false) {
			//Get the firm version.
			objGetInformationStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
			try {
				strReceivedData = new String(objGetInformationStruct.getRecvData(), 0, objGetInformationStruct.getRecvByte() - iReceivedNullByteLength, strTargetEncodeName);
				if (strReceivedData.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setFirmVersion(strReceivedData);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			catch (Exception ex) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}

			//Get the printer name.
			objGetInformationStruct = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
			try {
				strReceivedData = new String(objGetInformationStruct.getRecvData(), 0, objGetInformationStruct.getRecvByte() - iReceivedNullByteLength, strTargetEncodeName);
				if (strReceivedData.length() >= 1) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceName(strReceivedData);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			catch (Exception ex) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
	}

	/**
	 * Performs no user setting for this device.
	 * @throws JposException
	 */
	protected void checkUserSetting() throws JposException {
	}

	/**
	 * Creates no additional user setting command for this device.
	 * @return Empty command
	 * @throws JposException
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {
		// A zero-length array is returned, never null.
		return new byte[0];
	}


	/**
	 * Analyze the language type from the specified string and set it to the device information.<br>
	 * <br>
	 * @param strLanguage Language type
	 */
	protected void analyzeLanguage(String strLanguage) {

		// Upper-casing makes every match below case-insensitive.
		String strUpperLanguage = strLanguage.toUpperCase();

        // Each result is a distinct power of two. A string with no match gives 1.
        int iDeviceLanguageType = 1;
        // JAPANESE is tested first, so it wins when a string matches more than one name.
        if (strUpperLanguage.indexOf("JAPANESE") != -1){
        	iDeviceLanguageType = 2;
        }
        else if (strUpperLanguage.indexOf("GB2312") != -1) {
        	iDeviceLanguageType = 8;
        }
        else if (strUpperLanguage.indexOf("GB18030") != -1) {
            iDeviceLanguageType = 16;
        }
        else if (strUpperLanguage.indexOf("BIG-5") != -1) {
        	iDeviceLanguageType = 4;
        }
        else if (strUpperLanguage.indexOf("THAI 1 PASS") != -1 ||
        	strUpperLanguage.indexOf("THAI 3 PASS") != -1 ||
        	strUpperLanguage.indexOf("VIETNAMESE") != -1)
        {
        	iDeviceLanguageType = 32;
        }
        else {
        	iDeviceLanguageType = 1;
        }

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceLanguageType(iDeviceLanguageType);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

}
