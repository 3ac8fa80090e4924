/*
 * Exposes a port reached through the native PortAccess wrapper. init copies the logical port name,
 * remote service URL, device type and port type from a PortHandlerInitStruct, then passes the
 * install path to native code. portOpen gets a native handle, waits for a known power state, sets
 * flow type 1 and drains pending input. Later write, read, clear, reset, I/O-control and power
 * calls pass m_JNIHandle to the same wrapper, and each public one calls checkOpenPort first.
 * Negative native return codes become CommControlException codes through throwJNIErrorException,
 * so the expected order is init once, portOpen, I/O, then portClose.
 */
package jp.co.calvanor.pos.comm;

import jp.co.calvanor.uposcommon.ntv.pcs.V1.PortAccess;
import jp.co.calvanor.uposcommon.util.JposEnv;
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

public class PortHandlerIO extends CommonPortIO implements BasePortIOForPH {

	/**
	 * Every native call in this class goes through this one accessor; m_JNIHandle picks which
	 * opened port it acts on.
	 */
	protected PortAccess				port = new PortAccess();

	// For Power Status
	protected static final int			JNI_PORT_POWER_UNKNOWN 	= -1;
	/**
	 * Power states read from native property 4. checkPowerStatus keeps states 0 to 3 for its
	 * callers.
	 */
	protected static final int			JNI_PORT_POWER_ONLINE 	= 0;
	protected static final int			JNI_PORT_POWER_DSR_OFFLINE 	= 1;
	protected static final int			JNI_PORT_POWER_CTS_OFFLINE 	= 2;
	protected static final int			JNI_PORT_POWER_OFFLINE 	= 3;
	/**
	 * checkPowerStatus never returns this value. portOpen sets it as its give-up result when the
	 * state stays unknown past its deadline.
	 */
	protected static final int			JNI_PORT_POWER_POWEROFF 	= 4;


	// For JNI return code
	protected static final int			PHJNI_SUCCESS					=   0;
	/**
	 * throwJNIErrorException decodes these native codes. portOpen first handles -17 and -3 in its
	 * own way.
	 */
	protected static final int			PHJNI_INVALID_HANDLE			=  -1;
	protected static final int			PHJNI_INVALID_CONFIGURATION		=  -2;
	protected static final int			PHJNI_INVALID_PARAMETER			=  -3;
	protected static final int			PHJNI_NOT_SUPPORTED				=  -4;
	protected static final int			PHJNI_UNEXPECTED_WIN32_ERROR	=  -5;
	protected static final int			PHJNI_ALLOCATION_ERROR			=  -6;
	protected static final int			PHJNI_INSUFFICIENT_MEMORY		=  -7;
	protected static final int			PHJNI_NO_DATA					=  -8;
	protected static final int			PHJNI_LOCK_REQUIRED				=  -9;
	protected static final int			PHJNI_NO_CONNECTION				= -10;
	protected static final int			PHJNI_TIMEOUT					= -11;
	protected static final int			PHJNI_PENDING					= -12;
	protected static final int			PHJNI_PERMISSION_ERROR			= -13;
	protected static final int			PHJNI_NOT_EPSON					= -14;

	protected static final int			PHJNI_PORT_OPEN_FAILURE			= -15;
	protected static final int			PHJNI_PORT_IO_ERROR				= -16;
	protected static final int			PHJNI_PORT_POWER_OFF			= -17;
	protected static final int			PHJNI_PORT_BUSY					= -18;

	/**
	 * Handled as its own case; any code outside this table falls to the "unexpected error"
	 * default.
	 */
	protected static final int			PHJNI_ILLEGAL_ERROR				= -100;

	protected String					m_PortHandlerPortName = null; // Logical Device Name
	protected String					m_strRemoteServiceURL = null; // RemoteService URL
	/**
	 * Replaced in init. Device type 2 together with port type 2 selects capability mask 13 in
	 * getCapPowerStatus.
	 */
	protected int						m_nDeviceType = 1;
	/**
	 * Set from the native out-parameter only after a successful open.
	 */
	protected long						m_JNIHandle = 0;
	/**
	 * Holds the last iFlow choice that setFlowType applied, either 0 or 1.
	 */
	protected int						m_iFlowType = 1;
	/**
	 * Filled by portOpen from getCapPowerStatus, so it is 0, 1 or 2.
	 */
	protected int						m_iCapPowerStatus = 0;



	/**
	 * Accepts only a PortHandlerInitStruct and may run only once per instance. A second call
	 * throws PORT_ERROR_INITIALIZED before any field changes.
	 */
	public void init (PortInitStruct pis) throws CommControlException {

		int JNIReturnCode = PHJNI_SUCCESS;

		if (true == m_bInitialize) {					// if Port Handler Initialize method, already executed
			throwCommException (CommControlConst.PORT_ERROR_INITIALIZED);
		}
		if (!(pis instanceof PortHandlerInitStruct)) {	// ERROR throw Exception
			throwCommException (CommControlConst.PORT_ERROR_PARAM);
		}

		// Applies the shared settings before the fields of the subclass are read.
		initializeCommonSettings (pis);

		PortHandlerInitStruct phis = (PortHandlerInitStruct)pis;
		m_PortHandlerPortName = phis.getLogicalPortName();
		m_strRemoteServiceURL = phis.getRemoteServiceURL();
		m_nDeviceType = phis.getDeviceType();
		// Stored for getCapPowerStatus, which derives the power capability from this value.
		m_iPortType = phis.getPortType();

		// Initialize JNI
		String strPCSInstallPath = JposEnv.g_strJposInstallLocation;

		// Replace "&frasl;" with "/"
		strPCSInstallPath = strPCSInstallPath.replaceAll ("&frasl;", "/");

		try {
			// Stays empty when the install location is an empty string, so SetPCSPath then
			// receives a zero-length array.
			byte [] abyInstallLocation = new byte[0];

			if (0 != strPCSInstallPath.length()) {
				byte [] abyData = new byte[256];
				// getBytes uses the platform default charset.
				byte [] abyPath = strPCSInstallPath.getBytes();
				// Adds one byte for a NUL terminator. For example, a 6-byte path becomes a 7-byte
				// array whose last byte is 0.
				abyData = new byte [abyPath.length + 1];
				System.arraycopy(abyPath, 0, abyData, 0, abyPath.length);
				abyData[abyPath.length] = '\0';
				abyInstallLocation = abyData;
			}
			JNIReturnCode = port.SetPCSPath(abyInstallLocation);
		}
		catch (Exception ex) {
			// Any exception the native call throws becomes PORT_ERROR_NATIVE.
			throwCommException (CommControlConst.PORT_ERROR_NATIVE);
		}
		// The JNI return code is not checked here.
		{
			m_bInitialize = true;
		}
		return;
	}


	/**
	 * Opens the native handle, polls the power state for about 3 seconds, then turns flow control
	 * off and discards buffered input. If the device is judged powered off, the handle is closed
	 * again and BADPORT is thrown.
	 */
	public void portOpen() throws CommControlException {
		int JNIReturnCode = PHJNI_SUCCESS;
		// One-element array used as the out-parameter that receives the native handle.
		long pHandle[] = new long[1];

		// validity check
		checkInitialize();

		if (true == m_bOpen) {// if Port Handler Open method, already executed
			 throwCommException (CommControlConst.PORT_ERROR_ALREADYOPEN);
		}

		// Open JNI Handle
		try {
			JNIReturnCode = port.Open(m_strRemoteServiceURL, m_PortHandlerPortName, m_nDeviceType, pHandle);
		}
		catch (Exception ex) {
			throwCommException (CommControlConst.PORT_ERROR_NATIVE);
		}

		// Power-off during open is reported as BADPORT. Through throwJNIErrorException it would
		// have become POWEROFF.
		if (PHJNI_PORT_POWER_OFF == JNIReturnCode) {
			throwCommException (CommControlConst.PORT_ERROR_BADPORT);
		}
		else if (PHJNI_INVALID_PARAMETER == JNIReturnCode) {
			// Rewritten to the I/O-error code so that an invalid parameter at open also ends up as
			// BADPORT rather than PARAM.
			throwJNIErrorException (PHJNI_PORT_IO_ERROR);
		}
		else if (PHJNI_SUCCESS != JNIReturnCode) {
			throwJNIErrorException (JNIReturnCode);
		}
		m_JNIHandle = pHandle[0];
		// Must be set before polling, because checkPowerStatus and setFlowType both call
		// checkOpenPort.
		m_bOpen = true;
		m_iCapPowerStatus = getCapPowerStatus();

		int iPower = JNI_PORT_POWER_UNKNOWN;

		// Sets a deadline 3000 ms from now for getting a known power state.
		long lTimeOut = System.currentTimeMillis() + 3000;
		// checkPowerStatus returns only 0 to 3 or -1, so only -1 keeps this loop running. Each
		// pass sleeps 50 ms first, and an exception leaves the state at -1 for another try.
		while (iPower == JNI_PORT_POWER_UNKNOWN) {
			try {
				Thread.sleep(50);
			}
			catch (Exception e) {}

			try {
				iPower = checkPowerStatus();
			}
			catch (Exception e) {}

			// After the deadline an unknown state is treated as powered off.
			if ((iPower == JNI_PORT_POWER_UNKNOWN) && (lTimeOut < System.currentTimeMillis())) {
				iPower = JNI_PORT_POWER_POWEROFF;
				break;
			}
		}

		// In USB-serial compatible mode, power-off is lowered to plain offline, so the open still
		// succeeds.
		if((m_bUSBSerialCompatible == true) && (iPower == JNI_PORT_POWER_POWEROFF)) {
			iPower = JNI_PORT_POWER_OFFLINE;
		}

		// Errors from Close are ignored here. m_bOpen is cleared before the throw, so a later
		// portOpen is not rejected as already open.
		if (iPower == JNI_PORT_POWER_POWEROFF) {
			// Close JNI handle.
			try {
				JNIReturnCode = port.Close(m_JNIHandle);
			}
			catch (Exception ex) {
			}
			m_bOpen = false;
			throwCommException (CommControlConst.PORT_ERROR_BADPORT);
		}

		// Flow type 1 writes native value 0 for property 3 and records m_iFlowType = 1.
		setFlowType (1);
		// Discard any pending data.
		int iBufSice = 4096;
		// A single read of up to 4096 bytes. Input beyond that is not discarded here.
		byte[] byBuf = new byte[iBufSice];
		portRead(byBuf, iBufSice);
		byBuf=null;

		return;
	}


	/**
	 * m_bOpen is cleared only when Close returns success. A failing close leaves the port marked
	 * open and throws.
	 */
	public void portClose() throws CommControlException {
		int JNIReturnCode = PHJNI_SUCCESS;

		checkOpenPort();

		// Close JNI handle.
		try {
		JNIReturnCode = port.Close(m_JNIHandle);
		}
		catch (Exception ex) {
		throwCommException (CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != JNIReturnCode) {
			throwJNIErrorException (JNIReturnCode);
		}
		m_bOpen = false;
		return;
	}


	/**
	 * Checks the open state only and makes no native call.
	 */
	public void portReconnect() throws CommControlException {
		// validity check
		checkOpenPort();
		return;
	}


	/**
	 * Passes the open handle and the constant 3 to ResetDevice. A nonzero result is translated and
	 * thrown.
	 */
	public void portReset() throws CommControlException {
		int JNIReturnCode = PHJNI_SUCCESS;

		checkOpenPort();

		// Reset JNI Handle
		try {
			JNIReturnCode = port.ResetDevice(m_JNIHandle, 3);
		}
		catch (Exception ex) {
			throwCommException (CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != JNIReturnCode) {
			throwJNIErrorException (JNIReturnCode);
		}
		return;
	}


	/**
	 * Uses m_iOutputTimeout from the superclass as the write timeout.
	 */
	public int portWrite(byte[] abyData, int iOffset, int iOutputLength)
						throws CommControlException {
		return portWrite (abyData, iOffset, iOutputLength, m_iOutputTimeout);
	}


	/**
	 * Returns the byte count the native write reports. A short write is returned as a count, not
	 * thrown.
	 */
	public int portWrite(byte[] abyData, int iOffset, int iOutputLength, int iTimeout)
						throws CommControlException {

		int JNIReturnCode = PHJNI_SUCCESS;
		int WrittenBytes[] = new int [1];
		// Written Bytes Initialize
		WrittenBytes[0] = 0;

		// validity check
		checkOpenPort();

		if (null == abyData) {
			throwCommException (CommControlConst.PORT_ERROR_PARAM);
		}
		// These checks require the offset to lie inside the array, so an empty array is always
		// rejected. For example, with length 10 and offset 4, a count of 6 passes but 7 fails.
		if (iOffset < 0) {
			throwCommException (CommControlConst.PORT_ERROR_PARAM);
		}
		if (iOutputLength < 0) {
			throwCommException (CommControlConst.PORT_ERROR_PARAM);
		}
		if (abyData.length <= iOffset) {
			throwCommException (CommControlConst.PORT_ERROR_PARAM);
		}
		if ((abyData.length - iOffset) < iOutputLength) {
			throwCommException (CommControlConst.PORT_ERROR_PARAM);
		}

		// port.Write takes no offset, so the requested slice is copied into a new array that
		// starts at index 0.
		byte SendData[] = new byte [iOutputLength];		//Offet適用後のサイズ (iOutputLength)
		for (int i = 0; i < iOutputLength; i++){
			SendData[i] = abyData[iOffset + i];			//Offet適用後の配列を代入
		}

		// Write JNI Handle
		try{
			JNIReturnCode = port.Write(m_JNIHandle, SendData, iOutputLength, iTimeout, WrittenBytes);
		}
		catch (Exception ex) {
			throwCommException (CommControlConst.PORT_ERROR_NATIVE);
		}

		// Throws only when the write failed and nothing was sent. A nonzero code with some bytes
		// written returns that count, so callers must compare it with iOutputLength.
		if ((PHJNI_SUCCESS != JNIReturnCode) && (0 == WrittenBytes[0])) {
			throwJNIErrorException (JNIReturnCode);
		}

		return WrittenBytes[0];
	}


	/**
	 * Makes one native read into the start of the buffer and returns how many bytes arrived, which
	 * can be 0. A length of zero or less, or one larger than the buffer, is rejected.
	 */
	public int portRead(byte[] abyDataBuffer, int iLength)
						throws CommControlException {
		int JNIReturnCode = PHJNI_SUCCESS;
		int ReceiveBytes[] = new int [1];

		// validity check
		checkOpenPort();

		if (null == abyDataBuffer) {
			throwCommException (CommControlConst.PORT_ERROR_PARAM);
		}
		if (iLength <= 0) {
			throwCommException (CommControlConst.PORT_ERROR_PARAM);
		}
		if (abyDataBuffer.length < iLength) {
			throwCommException (CommControlConst.PORT_ERROR_PARAM);
		}

		// Read JNI Handle
		try{
			JNIReturnCode = port.Read(m_JNIHandle, abyDataBuffer, iLength, ReceiveBytes);
		}
		catch (Exception ex) {
			throwCommException (CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != JNIReturnCode) {
			throwJNIErrorException (JNIReturnCode);
		}
		{
			// Can Not Read Data AND SleepRead is TRUE?
			if ((0 == ReceiveBytes[0]) && (true == m_bSleepRead)) {
				// When nothing was read and m_bSleepRead is set, pausing 25 ms keeps a caller that
				// reads in a loop from spinning.
				try {
					Thread.sleep(25);
				}
				catch (Exception ex) {}
			}
		}
		return ReceiveBytes[0];
	}


	/**
	 * iTimeout is ignored; the untimed read is used.
	 */
	public int portRead(byte[] abyDataBuffer, int iLength, int iTimeout)
						throws CommControlException {
		return portRead(abyDataBuffer,iLength);
	}


	/**
	 * iClear is not used; Clear acts on the whole handle.
	 */
	public void portClear (int iClear)
						throws CommControlException {

		int JNIReturnCode = PHJNI_SUCCESS;

		// validity check
		checkOpenPort();

		// Clear JNI Handle
		try {
			JNIReturnCode = port.Clear (m_JNIHandle);
		}
		catch (Exception ex) {
			throwCommException (CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != JNIReturnCode) {
			throwJNIErrorException (JNIReturnCode);
		}
		return;
	}


	/**
	 * Runs one native control command described by a PortHandlerIOStruct and writes the received
	 * bytes and their count back into that struct. Any other CommonIOStruct type is rejected as
	 * PARAM.
	 */
	public void portIoControl (CommonIOStruct cis)
						throws CommControlException {
		int JNIReturnCode = PHJNI_SUCCESS;
		// validity check
		checkOpenPort();

		if (!(cis instanceof PortHandlerIOStruct)) {
			throwCommException (CommControlConst.PORT_ERROR_PARAM);
		}

		PortHandlerIOStruct phis = (PortHandlerIOStruct)cis;

		int 	ControlID = cis.getCommandID();
		byte 	SendData[] = phis.getSendData();
		int 	DataBytes = phis.getSendByte();
		byte 	ReceiveArea[] = phis.getRecvBuffer();
		int 	AreaBytes;
		int		ReceiveBytes[] = new int [1];

		// A null receive buffer is passed with size 0, which suits commands that return no data.
		if (null == ReceiveArea) {
			AreaBytes = 0;
		}
		else {
			AreaBytes = ReceiveArea.length;
		}

		// IO Control
		try {
			JNIReturnCode = port.IOCtl (m_JNIHandle, ControlID, SendData,
									DataBytes, ReceiveArea, AreaBytes, ReceiveBytes);
		}
		catch (Exception ex) {
			throwCommException (CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != JNIReturnCode) {
			throwJNIErrorException (JNIReturnCode);
		}

		// Runs only on success. The same buffer is handed back, and ReceiveBytes tells how many
		// leading bytes are valid.
		phis.setRecvData(ReceiveArea);
		phis.setRecvByte(ReceiveBytes[0]);

		return;
	}



	/**
	 * Reads native property 4. While it is not online, it waits m_iOfflineRetryIntervalTime ms and
	 * reads again until about 100 ms have passed. The last value read is then reduced to 0 to 3 or
	 * -1.
	 */
	public int checkPowerStatus() throws CommControlException {
		int PoweStatusID = JNI_PORT_POWER_UNKNOWN;

		// validity check
		checkOpenPort();
		long alValue[] = new long[1];
		port.GetProperty(m_JNIHandle,
								4,
								alValue);

		// The native value is a long and is narrowed to int before it is compared.
		PoweStatusID = (int)alValue[0];

		long lEndTime = System.currentTimeMillis() + 100;
		// A local monitor that only this call can see, used just for a timed pause. Nothing
		// notifies it, so each wait lasts its full interval unless the thread is interrupted.
		final Object objLockObject = new Object();
		while((PoweStatusID != JNI_PORT_POWER_ONLINE) &&
		      (System.currentTimeMillis() < lEndTime)){
				try{
					synchronized (objLockObject) {
						objLockObject.wait(m_iOfflineRetryIntervalTime);
					}
				}
				catch (InterruptedException ex) {
				}
				port.GetProperty(m_JNIHandle,
								4,
								alValue);
				PoweStatusID = (int)alValue[0];
		}

		// Online maps to 0, DSR offline maps to 1, CTS offline maps to 2, offline maps to 3, and
		// anything else maps to -1.
		switch (PoweStatusID) {
			case JNI_PORT_POWER_ONLINE :
				PoweStatusID = JNI_PORT_POWER_ONLINE;
				break;
			case JNI_PORT_POWER_DSR_OFFLINE :
				PoweStatusID = JNI_PORT_POWER_DSR_OFFLINE;
				break;
			case JNI_PORT_POWER_CTS_OFFLINE :
				PoweStatusID = JNI_PORT_POWER_CTS_OFFLINE;
				break;
			case JNI_PORT_POWER_OFFLINE :
				PoweStatusID = JNI_PORT_POWER_OFFLINE;
				break;
			default :
				PoweStatusID = JNI_PORT_POWER_UNKNOWN;
				break;
		}
		return PoweStatusID;
	}

	// defined method for Port Informations
	public int checkPortStatus() throws CommControlException {
		// After the open check, it always reports 0.
		checkOpenPort();
		return 0;
	}

	/**
	 * Maps iFlow onto an inverted native flag: iFlow 0 sends 1, and any other value sends 0 and is
	 * recorded as 1.
	 */
	public void setFlowType(int iFlow) throws CommControlException {

		int JNIReturnCode = PHJNI_SUCCESS;
		int iFlowType = 1;
		long lPortHandlerFlow;

		checkOpenPort();

		if (iFlow == 0) {
			iFlowType = 0;
			lPortHandlerFlow = 1;	// On(Enable) is INTEGER VALUE "1".
		} else {
			iFlowType = 1;
			lPortHandlerFlow = 0;	// Off(Disable) is INTEGER VALUE "0".
		}

		//　Set flow control
		try {
			JNIReturnCode = port.SetProperty(m_JNIHandle, 3, 1, lPortHandlerFlow);
		}
		catch (Exception ex) {
			throwCommException (CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != JNIReturnCode) {
			throwJNIErrorException (JNIReturnCode);
		}
		// Updated only after the native property call succeeds, so a failed call keeps the old
		// flow type.
		m_iFlowType = iFlowType;
	}

	public int getFlowType() throws CommControlException {
		// The open check runs before the stored value is returned.
		checkOpenPort(); // if not open, never execute.
		return m_iFlowType;
	}

	/**
	 * Depends only on port type and device type. The mask must have bit 1 set; bit 8 then gives 1,
	 * and bits 2 and 4 together give 2. For example, type 0 gives 9, so 1; type 3 gives 7, so 2;
	 * type 6 gives 5, so 0; an unknown type gives 0.
	 */
	public int getCapPowerStatus() throws CommControlException {
		int CapPowerStatus = 0;
		int iValue = 0;

		// Capability bits by port type
		switch (m_iPortType){
		case 3:
			iValue = 7;
			break;
		case 0:
			iValue = 9;
			break;
		case 6:
			iValue = 5;
			break;
		case 1:
			iValue = 7;
			break;
		case 5:
			iValue = 7;
			break;
		case 2:
			if(m_nDeviceType == 2){
				iValue = 13;
			}else{
				iValue = 7;
			}
			break;
		default:
			iValue = 0;
			break;
		}

		if ( (iValue & 1) != 1 ) {
			CapPowerStatus = 0;
		}
		else if ( (iValue & 8) == 8 ) {
			CapPowerStatus = 1;
		}
		else if ( (iValue & 6) == 6 ) {
			CapPowerStatus = 2;
		}
		else {
			CapPowerStatus = 0;			// for unexpected case
		}
		return CapPowerStatus;
	}

	/**
	 * Returns 2 once the initialization check passes, whatever the current flow type is.
	 */
	public int getFlowControl() throws CommControlException {
		checkInitialize();
		return 2;
	}

	/**
	 * Opens a separate handle into the caller's array and leaves m_JNIHandle and m_bOpen
	 * unchanged. Unlike portOpen, every nonzero code goes through throwJNIErrorException.
	 */
	private void temporaryOpen(long Handle[]) throws CommControlException {
		int JNIReturnCode = PHJNI_SUCCESS;

		// Open JNI Handle
		try {
			JNIReturnCode = port.Open(m_strRemoteServiceURL, m_PortHandlerPortName, m_nDeviceType, Handle);
		}
		catch (Exception ex) {
			throwCommException (CommControlConst.PORT_ERROR_NATIVE);
		}

		if (PHJNI_SUCCESS != JNIReturnCode) {
			throwJNIErrorException (JNIReturnCode);
		}
	}

	/**
	 * Closes a handle obtained from temporaryOpen and leaves the open state of this object
	 * unchanged.
	 */
	private void temporaryClose(long Handle) throws CommControlException {
		int JNIReturnCode = PHJNI_SUCCESS;

		try {
			JNIReturnCode = port.Close(Handle);
			}
			catch (Exception ex) {
			throwCommException (CommControlConst.PORT_ERROR_NATIVE);
			}

		if (PHJNI_SUCCESS != JNIReturnCode) {
			throwJNIErrorException (JNIReturnCode);
		}
	}

	/**
	 * Turns a native return code into a CommControlException. Success returns normally, and any
	 * code not in the table throws FAILURE with a generic message.
	 */
	private void throwJNIErrorException (int JNIErrorID) throws CommControlException {
		switch (JNIErrorID) {
			case PHJNI_SUCCESS :
				return;
			case PHJNI_INVALID_HANDLE :
			case PHJNI_INVALID_PARAMETER :
				throwCommException (CommControlConst.PORT_ERROR_PARAM);
				break;
			case PHJNI_INVALID_CONFIGURATION :
			case PHJNI_PORT_OPEN_FAILURE :
			case PHJNI_PORT_IO_ERROR :
				throwCommException (CommControlConst.PORT_ERROR_BADPORT);
				break;
			case PHJNI_NOT_SUPPORTED :
				throwCommException (CommControlConst.PORT_ERROR_NOTSUPPORT);
				break;
			case PHJNI_ALLOCATION_ERROR :
				throwCommException (CommControlConst.PORT_ERROR_FAILURE, "PortHandler allocation error.");
				break;
			case PHJNI_UNEXPECTED_WIN32_ERROR :
				throwCommException (CommControlConst.PORT_ERROR_FAILURE, "PortHandler Win32 error.");
				break;
			case PHJNI_INSUFFICIENT_MEMORY :
				throwCommException (CommControlConst.PORT_ERROR_PARAM);
				break;
			case PHJNI_NO_DATA :
				throwCommException (CommControlConst.PORT_ERROR_ILLEGAL);
				break;
			case PHJNI_LOCK_REQUIRED :
				throwCommException (CommControlConst.PORT_ERROR_NOT_OPEN);
				break;
			case PHJNI_NO_CONNECTION :
				throwCommException (CommControlConst.PORT_ERROR_POWEROFF);
				break;
			case PHJNI_TIMEOUT :
				throwCommException (CommControlConst.PORT_ERROR_ALREADYOPEN);
				break;
			case PHJNI_PENDING :
				throwCommException (CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler PENDING");
				break;
			case PHJNI_PERMISSION_ERROR :
				throwCommException (CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler PERMISSION_ERROR");
				break;
			case PHJNI_NOT_EPSON :
				throwCommException (CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler NOT_EPSON");
				break;
			case PHJNI_ILLEGAL_ERROR :
				throwCommException (CommControlConst.PORT_ERROR_FAILURE, "PortHandlerIO JNI illegal error.");
				break;
			case PHJNI_PORT_POWER_OFF :
				throwCommException (CommControlConst.PORT_ERROR_POWEROFF);
				break;
			case PHJNI_PORT_BUSY :
				throwCommException (CommControlConst.PORT_ERROR_BUSY);
				break;
				default :
				throwCommException (CommControlConst.PORT_ERROR_FAILURE, "PortHandler unexpected error.");
		}
	}

	/**
	 * Accepts flow values 0, 1 and 2. Flow 1 treats CTS-offline as online, flow 2 treats
	 * DSR-offline as online, and flow 0 returns the raw mapped state.
	 */
	public int checkPowerStatus(int iFlow) throws CommControlException {
		checkOpenPort();

		if ( iFlow != 1
		&& iFlow != 2
		&& iFlow != 1
		&& iFlow != 0 ) {
			throwCommException (CommControlConst.PORT_ERROR_PARAM);
		}

		int iPowerStatus = checkPowerStatus();

		switch(iFlow) {
		case 1:
			if(iPowerStatus == 2) {
				iPowerStatus = 0;
			}
			break;
		case 2:
			if(iPowerStatus == 1) {
				iPowerStatus = 0;
			}
			break;
		default:
			break;
		}

		return iPowerStatus;
	}

	/**
	 * The flag is read only by portOpen, where it turns a power-off result into offline.
	 */
	public void setUSBSerialMode(boolean bSet) {
		m_bUSBSerialCompatible = bSet;
	}

	protected boolean			m_bUSBSerialCompatible = false;

	/**
	 * Always reports true and does no check.
	 */
	public boolean isPHInitializeFinished() throws CommControlException {
		return true;
	}

	public boolean isPHInitialized() {
		return true;
	}

	protected boolean			m_bInitSuspend = false;
	/**
	 * Set by init and read by getCapPowerStatus. Its default of 0 gives capability 1.
	 */
	protected int				m_iPortType = 0;
}
