package jp.co.calvanor.pos.comm;

import jp.co.calvanor.uposcommon.ntv.comm.V1.WinUsbIO_Native;
import jp.co.calvanor.pos.comm.v4_0001.UsbIOStruct;

/**
 * USB Communication class (WIN version).
 * 
 */
public class WinUsbIO extends CommonUsbIO {

	// ************************************************************************
	// Field
	// ************************************************************************

	/** handle */
	protected int m_iHandle = -1;

	/** Native method */
	protected WinUsbIO_Native usb = new WinUsbIO_Native();

	// ************************************************************************
	// Method
	// ************************************************************************

	/**
	 * <p>initialize USB settings.</p>
	 * <p>Only the supported port name types are accepted.</p>
	 *
	 * @param uii initialization value
	 * @exception CommControlException Initialization error.
	 */
	@Override
	protected void initializeUsbSettings(UsbInitStruct uii)
			throws CommControlException {

		// Types 0, 1, 2 and 4 are the ones getUsePortName can resolve. Any other type fails with
		// code 7 before any open is tried.
		switch (m_iPortNameType) {
		case 0:
		case 1:
		case 2:
		case 4:
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
			break;
		}
	}

	/**
	 * Check existing port open.
	 * If port name is Shared Hashmap, get port name at Map
	 * @return true:port is exist false:port is not exist
	 */
	@Override
	protected boolean checkExistingPort() {

		boolean bExist = false;

		// Holding the shared map's lock across the lookup and the reopen keeps them atomic against
		// portOpenImpl, which adds entries under the same lock.
		synchronized (g_mapPortInstance) {
			// Key is not exist
			if (!g_mapPortInstance.containsKey(m_strPortName)) {
				return bExist;
			}
			// Key is exist
			try {
				// store port name
				String strPortName = (String) g_mapPortInstance
						.get(m_strPortName);
				// port open
				openUsbPort(strPortName, m_iPipeType);
				// port exist
				bExist = true;
				// new port SymbolicLink name.
				m_strSymbolicLinkName = strPortName;
			} catch (CommControlException e) {
				// Failing to reopen a stored name reports the port as absent instead of throwing.
				bExist = false;
			}
			return bExist;
		}
	}

	/**
	 * Get using port name.
	 *
	 * @return Using port name
	 */
	@Override
	protected String getUsePortName() throws CommControlException {

		String strPortName = null;

		// Type 0 resolves from the device, 1 uses the name as given, 2 searches by serial number,
		// and 4 takes the first port, but only when the name is exactly "USB".
		switch (m_iPortNameType) {
		case 0:
			strPortName = getPortNameFromDevice(m_strPortName);
			break;
		case 1:
			strPortName = m_strPortName;
			break;
		case 2:
			strPortName = getPortNameFromSerialNumber(m_strPortName);
			break;
		case 4:
			if ("USB".compareTo(m_strPortName) == 0) {
				strPortName = getPortNameFromFirst();
			}
			break;
		default:
			break;
		}
		// Every unresolved case ends here as error 3, including type 4 with a name other than
		// "USB".
		if (strPortName == null) {
			// Necessary information is null.
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		return strPortName;
	}

	/**
	 * <p>open port.</p>
	 * <p>
	 * Initialize non-essential parameters if necessary.
	 * </p>
	 *
	 * @exception CommControlException Initialization error. open error.
	 */
	@Override
	protected void portOpenImpl() throws CommControlException {

		String strPortName = null;

		// Get using port name
		strPortName = getUsePortName();

		// port open
		openUsbPort(strPortName, m_iPipeType);

		// new port SymbolicLink name.
		m_strSymbolicLinkName = strPortName;

		// To manage SymbolicLink and key, Shared Map (g_portInstance)
		synchronized (g_mapPortInstance) {
			// Only the first successful open records the mapping. A later open with the same key
			// keeps the earlier link name, even if it resolved to a different one.
			if (!g_mapPortInstance.containsKey(m_strPortName)) {
				g_mapPortInstance.put(m_strPortName, strPortName);
			}
		}
	}

	/**
	 * Open USB port
	 *
	 * @param strPortName
	 *            Name of port
	 * @param iPipe
	 *            Pipe type (1: TM, 2: DM)
	 */
	@Override
	protected void openUsbPort(String strPortName, int iPipe)
			throws CommControlException {

		if (strPortName == null) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		// Pipe 1 appends "\TM" and pipe 2 "\DM" to the port name, so "P" with pipe 1 opens "P\TM".
		// Any other pipe value is error 3 before the native open.
		String strSymbolicLink = strPortName.toString();

        if (iPipe == 1) {
        	strSymbolicLink += "\\TM";
        } else if (iPipe == 2) {
        	strSymbolicLink += "\\DM";
        } else {
    		throwCommException(CommControlConst.PORT_ERROR_BADPORT);
        }

		// open port.
		m_iHandle = usb.nativePortOpen(strSymbolicLink);

		// The native open reports failure as -1, the same value closeUsbPort treats as not open.
		if (m_iHandle == -1) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		// Setting write,read timeout.
		// Setting send flow.
		try {
			initializeTimeout();
			initializeFlowSupport();

			setFlow(true);

		} catch (CommControlException e) {
			// Closing before the throw keeps the handle from staying open after a failed setup.
			// The cause is reported as error 13.
			closeUsbPort();
			throwCommException(CommControlConst.PORT_ERROR_BUSY);
		}

		// Discard data remaining in the receive buffer.
		byte[] abyBuffer = new byte[16];
		// Reads in 16-byte chunks until a read returns 0, so input left over from before this open
		// is not taken as a reply. A lost connection also reads as 0, so the loop still ends.
		int iReadDust = 0;
		do {
			iReadDust = portReadImpl(iPipe, abyBuffer, abyBuffer.length);
		} while (iReadDust != 0);
	}

	/**
	 * <p>Close USB port.</p>
	 * Close the native port handle.
	 */
	@Override
	protected void closeUsbPort() {

		// A second close, or a close after a failed open, does nothing.
		if (m_iHandle == -1) {
			return;
		}

		// close port
		usb.nativePortClose(m_iHandle);
		m_iHandle = -1;
	}

	/**
	 * <p>Set read timeout.</p>
	 * Time (ms) wait for receiving a character string.
	 *
	 * @param iTimeout timeout
	 *
	 * @exception CommControlException Set up error.
	 */
	@Override
	protected void setReadTimeout(int iTimeout) throws CommControlException {

		// The timeout block is four ints: index 1 is the read timeout and index 3 the write
		// timeout, while 0 and 2 are always zero. Setting one side resends the other from its
		// stored field so that side is not cleared.
		int[] aiTimeout = new int[4];
		aiTimeout[0] = 0;
		aiTimeout[1] = iTimeout;
		aiTimeout[2] = 0;
		aiTimeout[3] = m_iOutputTimeout;

		deviceIoControl(2236432, aiTimeout);
	}

	/**
	 * <p>Set write timeout.</p>
	 * * Time (ms) wait for sending a character string.
	 *
	 * @param iTimeout Timeout time
	 *
	 * @exception CommControlException Set up error.
	 */
	@Override
	protected void setWriteTimeout(int iTimeout) throws CommControlException {

		int[] aiTimeout = new int[4];
		aiTimeout[0] = 0;
		aiTimeout[1] = m_iInputTimeout;
		aiTimeout[2] = 0;
		aiTimeout[3] = iTimeout;

		deviceIoControl(2236432, aiTimeout);
	}

	/**
	 * <p>Set timeout time.</p>
	 * Time (ms) wait for receiving characters.
	 * <p>*Time (ms) wating for sending characters.
	 *
	 * @exception CommControlException Initialization error.
	 */
	@Override
	protected void initializeTimeout() throws CommControlException {

		int[] aiTimeout = new int[4];
		aiTimeout[0] = 0;
		aiTimeout[1] = m_iInputTimeout;
		aiTimeout[2] = 0;
		aiTimeout[3] = m_iOutputTimeout;

		deviceIoControl(2236432, aiTimeout);
	}

	/**
	 * <p>Write data</p>
	 *
	 * @param abyData Write data
	 * @param iOffset offset
	 * @param iOutputLength Ouput data length
	 * @return Written data length
	 * @exception CommControlException Send error.send data null.etc...
	 */
	@Override
	protected int portWriteImpl(int iPipe, byte[] abyData, int iOffset, int iOutputLength)
			throws CommControlException {

		int iWrite = 0;

		iWrite = usb.nativeWriteFile(m_iHandle, abyData, iOffset,
				iOutputLength);

		return iWrite;
	}

	/**
	 * <p>Read data</p>
	 * Receive data for length of return value.
	 * <p>* When there is no received data, 0 is returned.
	 *
	 * @param abyDataBuffer Read buffer
	 * @param iLength Buffer length
	 * @return Data length
	 *
	 * @exception CommControlException No open port.
	 */
	@Override
	protected int portReadImpl(int iPipe, byte[] abyDataBuffer, int iLength)
			throws CommControlException {

		int iReadLength = 0;

		// A negative result clears the connection flag and becomes 0, so callers see "no data"
		// rather than an error value.
		iReadLength = usb.nativeReadFile(m_iHandle, abyDataBuffer, iLength);

		// When less than zero is returned, mark the port as not connected.
		if (iReadLength < 0) {
			m_bPortConnect = false;

			iReadLength = 0;
		} else if (iReadLength == 0) {
			// Absence of received data. Come out 25 msec sleep once.
			if (m_bSleepRead) {
				try {
					// With m_bSleepRead set, an empty read pauses 25 ms so polling loops do not
					// spin. An interrupt during the pause is ignored.
					Thread.sleep(25L);
				} catch (InterruptedException e) {
				}
			}
		}

		return iReadLength;
	}

	/**
	 * <p>Execute system function.</p>
	 * <p>
	 * Execute variable length function depending on system.
	 * Get parameteres from UsbIOStruct and set to Native function.
	 * </p>
	 *
	 * @param uis System function invoke
	 *
	 * @exception CommControlException Execute error.
	 */
	@Override
	protected void usbIoControl(UsbIOStruct uis) throws CommControlException {

		int iCommand = uis.getCommandID();
		Object objOut = uis.getOutData();

		iCommand = getNativeIoCommandID(iCommand);

		uis.setInData(deviceIoControl(iCommand, objOut));
	}

	/**
	 * <p>Execute native function.</p>
	 *
	 * @param iCommand Command ID
	 * @param objValue Parametes
	 *
	 * @return Native Functino byte data
	 *
	 * @exception CommControlException Execute error.
	 */
	protected Object deviceIoControl(int iCommand, Object objValue)
			throws CommControlException {

		Object[] objIn = new Object[1];
		Object objOut = getIoParameterObject(iCommand, objValue);

		// Any negative native result becomes error 10.
		if (usb.nativeDeviceIoControl(m_iHandle, iCommand, objOut, objIn) < 0) {
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		return getIoResultObject(iCommand, objIn);
	}

	/**
	 * <p>Get Native function Comamnd cnstant ID.</p>
	 * <p>
	 * Compare for command ID.
	 * </p>
	 *
	 * @param iCommand Command ID
	 *
	 * @exception CommControlException Command ID error
	 */
	protected int getNativeIoCommandID(int iCommand)
			throws CommControlException {

		int iRet = 0;

		// Command ID 4 maps to the same code the timeout setters use, so its value must be a
		// four-int array.
		switch (iCommand) {
		case 1:
			iRet = 2236608;
			break;
		case 2:
			iRet = 2236612;
			break;
		case 3:
			iRet = 2236616;
			break;
		case 4:
			iRet = 2236432;
			break;
		case 5:
			iRet = 2236924;
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			break;
		}

		return iRet;
	}

	/**
	 * <p>Get Native function parameters.</p>
	 * <p>
	 * Get Native function parameters.
	 * </p>
	 *
	 * @param iCommand Command ID
	 * @param objValue Parameters
	 *
	 * @return Invoke paramteres
	 *
	 * @exception CommControlException Command ID error.
	 */
	protected Object getIoParameterObject(int iCommand, Object objValue)
			throws CommControlException {

		Object objRet = objValue;

		// Checks the value's shape per native code. The timeout code needs an int[4]. The
		// flow-setting code needs an Integer, which is wrapped as an int[1]. The other codes pass
		// the value through unchanged.
		switch (iCommand) {
		case 2236432:
			// timeout setting needs four int values
			if (!(objValue instanceof int[])) {
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}
			if (((int[]) objValue).length != 4) {
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}
			break;
		case 2236608:
		case 2236612:
		case 2236924:
			break;
		case 2236616:
			// flow setting is passed to native as a one element int array
			if (!(objValue instanceof Integer)) {
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}
			objRet = new int[] { ((Integer) objValue).intValue() };
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}
		return objRet;
	}

	/**
	 * <p>Execute native function.</p>
	 * <p>
	 * Get Native function parameters.
	 * </p>
	 *
	 * @param iCommand Command ID
	 *
	 * @param objIn Native IF data
	 *
	 * @return Invoke paramteres
	 *
	 * @exception CommControlException Command ID error.
	 */
	protected Object getIoResultObject(int iCommand, Object[] objIn)
			throws CommControlException {

		int[] aiRet = null;
		Object objRet = null;

		// Only the two query codes produce a result, unwrapped from a one-element int array into
		// an Integer. Every other code returns null, and usbIoControl stores that null as the
		// in-data.
		switch (iCommand) {
		case 2236608:
			if (!(objIn[0] instanceof int[])) {
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			aiRet = ((int[]) objIn[0]);
			if (aiRet.length != 1) {
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			objRet = new Integer(aiRet[0]);
			break;
		case 2236612:
			if (!(objIn[0] instanceof int[])) {
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			aiRet = ((int[]) objIn[0]);
			if (aiRet.length != 1) {
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			objRet = new Integer(aiRet[0]);
			break;
		default:
			break;
		}
		return objRet;
	}

	/**
	 * <p>Clear data.</p>
	 * <p>
	 * Clear data.
	 * Be called from each Read,Write,Readwrite thread.
	 * </p>
	 *
	 * @param iClear Work parameter iClear
	 *
	 * @exception CommControlException invalid port number.
	 */
	@Override
	protected void portClearImpl(int iClear) throws CommControlException {

		// no process
	}

	/**
	 * <p>Check printer staus.</p>
	 * <p>
	 * Check USB printer power status.
	 * </p>
	 *
	 * @exception CommControlException Check status error.
	 */
	@Override
	protected int checkPowerStatusImpl() throws CommControlException {

		int iPower = 0;

		try {
			Integer objIntVal = null;
			objIntVal = (Integer) deviceIoControl(2236612, null);
			// get Status.
			if ((objIntVal.intValue() & 1) == 1) {
				iPower = 3;
			}
		} catch (CommControlException cce) {
			// access error.
			iPower = 4;
		}

		return iPower;
	}

	/**
	 * <p>Check Port status.</p>
	 *
	 * @exception CommControlException check error.
	 */
	@Override
	protected int checkPortStatusImpl() throws CommControlException {

		// Port status is always reported as 0 here.
		return 0;
	}

	/**
	 * <p>Reset port.</p>
	 * <p>
	 * Reset port.
	 * </p>
	 *
	 * @exception CommControlException Reset port error.
	 */
	@Override
	protected void portResetImpl() throws CommControlException {

		deviceIoControl(2236924, null);

	}

	/**
	 * <p>Start sending flow control.</p>
	 * <p>
	 * Set/Clear "Software flow(DTR)" flag for sending.
	 * </p>
	 *
	 * @param bFlow Flow control
	 *
	 * @exception CommControlException flow control set up error.
	 */
	@Override
	protected void setFlow(boolean bFlow) throws CommControlException {

		// check argument
		switch (m_iFlowControl) {
		// Flow type 0 accepts only turning flow off and type 1 only turning it on. Other values,
		// such as the 2 set by initializeFlowSupport, accept both.
		case 0:
			if (bFlow) { // not support
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			}
			break;
		case 1:
			if (!bFlow) {
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			}
			break;
		default:
			break;
		}
		// Enabling sends 0 and disabling sends 2, which matches getFlow reading bit 1 (value 2) as
		// flow off.
		int iSetting = 0;
		if (!bFlow) {
			iSetting = 2;
		}
		deviceIoControl(2236616, new Integer(iSetting));
	}

	/**
	 * <p>Get sending flow control status.</p>
	 *
	 * @return true : "Software flow (DTR)" is set.
	 * @return false : "Software flow (DTR)" is not set.
	 * @exception CommControlException Flow check error.
	 */
	@Override
	protected boolean getFlow() throws CommControlException {

		Integer objIntVal = null;
		objIntVal = (Integer) deviceIoControl(2236612, null);

		boolean bFlow = true;
		if ((objIntVal.intValue() & 2) == 2) {
			bFlow = false;
		}

		return bFlow;
	}

	/**
	 * <p>Initialize sending/receiving flow control.</p>
	 * <p>
	 * Get software flow support information.
	 * </p>
	 *
	 * @exception CommControlException Initialization error.
	 */
	protected void initializeFlowSupport() throws CommControlException {

		Integer objIntVal = null;
		objIntVal = (Integer) deviceIoControl(2236608, null);
		// Flow type is 1 by default and 2 when bit 1 of the query result is set. setFlow uses this
		// type to decide which directions are allowed.
		m_iFlowControl = 1;
		if ((objIntVal.intValue() & 2) == 2) {
			m_iFlowControl = 2;
		}
	}

	/**
	 * <p>Create port name.</p>
	 * <p>
	 * Get the port name of the given index from the native library.
	 * Returns null when no port exists for the index.
	 * </p>
	 *
	 * @param iIndex USB Port No.
	 *
	 * @return created port name
	 */
	@Override
	protected String createPortName(int iIndex) {

		return usb.nativeFindPortName(iIndex);

	}

	/**
	 * <p>get Seqial Number.</p>
	 * <p>
	 * Port name does not use serial number.
	 * </p>
	 *
	 * @return null
	 */
	@Override
	protected String getSerialNumber() {

		return null;
	}

	/**
	 * <p>Get port name from serial Number.</p>
	 * <p>
	 * USing serial number, scan USB Port name from Port No. 0.
	 * </p>
	 *
	 * @param strSerialNumber Serial Number.
	 *
	 * @return Port name obtained by serial no.
	 */
	@Override
	protected String getPortNameFromSerialNumber(String strSerialNumber) {

		if (strSerialNumber == null) {
			return null;
		}
		String strPortName = null;
		String strUpperSerialNumber = strSerialNumber.toUpperCase();
		String strUpperPortName = null;
		int iIndex = 0;
		// Scans indices from 0 until the native lookup returns null, comparing case-insensitively.
		// The result is null when the scan ends without a match.
		for (strPortName = createPortName(iIndex); strPortName != null;
			strPortName = createPortName(iIndex)) {
			strUpperPortName = strPortName.toUpperCase();
			if (strUpperPortName.indexOf(strUpperSerialNumber) > 0) {
				break;
			}
			iIndex++;
		}

		return strPortName;
	}
}
