/*
 * Drives a network device over two channels: a TCP stream carries the print data, and a connected
 * UDP socket carries request/reply command frames that this class builds byte by byte.
 * portOpenImpl opens TCP first, then UDP, and then queries the device's flow-control setting over
 * UDP. Reads and writes go through the TCP streams, and each write is first limited by the free
 * buffer space the device reports over UDP. The power status checks use UDP to confirm that the
 * device's recorded connection address matches this host's local TCP address, retrying on timeouts
 * and tolerating a set number of offline replies. The TCP fields, m_bConnect and m_abyLocalAddress
 * are set together on open and cleared together on close, and reads and writes check them before
 * using the streams.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.NetIOStruct;

//----------------------------------------------------------------------------------------------------//
public class NetIO extends CommonNetIO {

	//----------------------------------------------------------------------------------------------------//
	//	Variable Definition																																									//
	//----------------------------------------------------------------------------------------------------//
	//	protected
	protected long m_lLastClearTime = 0;													// Last Clear Time by OpenConnectionTimeoutTimerClear is executed
	/**
	 * Value in milliseconds: if the last clear happened at time t, clearConnectionTimeoutTimer
	 * sends nothing until t + 30000.
	 */
	protected static final int CLEAR_INTERVAL_TIME = 30000;								// Clear Interval Time by OpenConnectionTimeoutTimerClear is executed
	/**
	 * Subtracted from the device's reported free space in interpretEnpcResponse, so writes always
	 * leave this much room unused.
	 */
	protected static final int MINIMUM_FREE_BUFFER_SIZE = 1024;							// Minimum Buffer Free Size of Printer
	/**
	 * Set true only after a connection-IP reply has been received and interpreted;
	 * portReconnectImpl reads it to decide whether the device is reachable at all.
	 */
	protected boolean m_bUdpResponse = false;		// Response for UDP
	protected boolean m_bConnect = false;			// Connect for TCP
	/**
	 * Taken from the connected TCP socket and compared byte by byte with the address the device
	 * reports; it is null while TCP is closed, which makes the status checks return 4.
	 */
	protected byte[] m_abyLocalAddress = null;	// Local Host IP Address

	//----------------------------------------------------------------------------------------------------//
	//	Method Definition																																										//
	//----------------------------------------------------------------------------------------------------//
	//	protected
	@Override
	protected void initImpl(PortInitStruct p_pisInit) throws CommControlException {
		// The parameter must be a NetInitStruct; any other PortInitStruct is reported as
		// PORT_ERROR_PARAM before any settings are stored.
		if ( !(p_pisInit instanceof NetInitStruct) ) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		// The common settings are applied before validateSetting, which relies on m_strPortName to
		// resolve the device address.
		initializeCommonSettings(p_pisInit);
		NetInitStruct niInit = (NetInitStruct)p_pisInit;
		validateSetting(niInit);
	}

	/**
	 * Copies the TCP, UDP, retry and offline settings into fields, then resolves m_strPortName
	 * once into m_iaDevice, the address every UDP packet is sent to; a name that does not resolve
	 * is reported as PORT_ERROR_BADPORT.
	 */
	protected void validateSetting(NetInitStruct p_niInit) throws CommControlException {
		m_iTcpPort = p_niInit.getTcpPort();
		m_iUdpPort = p_niInit.getUdpPort();
		m_iUdpTransmitTimeout = p_niInit.getUdpTransmitTimeout();
		m_iUdpReceiveTimeout = p_niInit.getUdpReceiveTimeout();
		m_iUdpRetryCount = p_niInit.getUdpRetryCount();
		m_iUdpRetryIntervalTime = p_niInit.getUdpRetryIntervalTime();
		m_iOfflineCount = p_niInit.getOfflineCount();
		try {
			m_iaDevice = InetAddress.getByName(m_strPortName);
		} catch (UnknownHostException uhe) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
	}

	@Override
	protected void portOpenImpl() throws CommControlException {
		// The order matters: portSetup sends over UDP, so the UDP socket must be open first, and
		// any failure closes both channels before the exception is rethrown.
		try {
			tcpPortOpen();
			udpPortOpen();
			portSetup();
		} catch (CommControlException cce) {
			portCloseImpl();
			throw cce;
		}
		// Starting the clear-interval clock here means the first status check within 30 seconds of
		// opening skips the timer-clear command.
		m_lLastClearTime = System.currentTimeMillis();
	}

	@Override
	protected void portReconnectImpl() throws CommControlException {
		// m_bConnect is cleared first so concurrent reads and writes return 0 during the
		// reconnect, while m_abyLocalAddress still holds the old address for the IP comparison in
		// checkPowerStatusImpl.
		m_bConnect = false;	// Reset Connect flag
		// check online by UDP response
		try {
			// All exceptions are swallowed here; only m_bUdpResponse decides whether to continue,
			// so a device that answered but reported a different host still gets a TCP reconnect.
			checkPowerStatusImpl();
		} catch (Exception e) {};
		if (!m_bUdpResponse) {
			throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
		}
		// Reconnect
		tcpPortClose();
		// Closing first releases the old socket and streams; tcpPortOpen then builds a fresh
		// socket and sets m_bConnect again only after connecting succeeds.
		tcpPortOpen();
	}

	// TCP Port Open Processing
	protected void tcpPortOpen() throws CommControlException {
		// Create Destination Address
		SocketAddress saDest = null;
		try {
			// InetSocketAddress rejects a port outside 0..65535 with IllegalArgumentException,
			// which is reported as a bad port.
			saDest = new InetSocketAddress(m_strPortName, m_iTcpPort);
		} catch (IllegalArgumentException iae) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
		// Create Sockte Object
		m_sTcp = new Socket();

		// Set TCP Socket Buffer Size
		try {
			// The buffer sizes are applied to the unconnected socket, before connect is called.
			m_sTcp.setReceiveBufferSize(m_iInputBufferSize);
			m_sTcp.setSendBufferSize(m_iOutputBufferSize);
		} catch (SocketException se) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "TCP socket error occurred.");
		}

		// Connect
		try {
			// m_iConnectTimeout is in milliseconds; under java.net.Socket, a value of 0 waits with
			// no limit.
			m_sTcp.connect(saDest, m_iConnectTimeout);
		} catch (SocketTimeoutException ste) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		} catch (IOException ioe) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
		// Set Input Stream
		try {
			// Both streams wrap the socket's own streams; portReadImpl and portWriteImpl use only
			// these fields, never the socket streams directly.
			m_disTcp = new DataInputStream(m_sTcp.getInputStream());
			m_dosTcp = new DataOutputStream(m_sTcp.getOutputStream());
		} catch (IOException ioe) {
			throwCommException(CommControlConst.PORT_ERROR_STREAM);
		}
		// Set Local Address
		m_abyLocalAddress = m_sTcp.getLocalAddress().getAddress();
		// Set last so m_bConnect becomes true only once the socket, both streams and the local
		// address all exist.
		m_bConnect =true;
	}

	// TCP Port Close Processing
	protected void tcpPortClose() {
		// Each close error is ignored so the remaining resources are still released and every
		// field ends up null.
		if (m_disTcp != null) {
			try {
				m_disTcp.close();
			} catch (IOException ie) {};
			m_disTcp = null;
		}
		if (m_dosTcp != null) {
			try {
				m_dosTcp.close();
			} catch (IOException ie) {};
			m_dosTcp = null;
		}
		if ( m_sTcp != null) {
			try {
				m_sTcp.close();
			} catch (IOException ie) {};
			m_sTcp = null;
		}
		// Clearing the local address makes a later status check return 4 instead of comparing
		// against a stale address.
		m_abyLocalAddress = null;	// Clear Local Host IP Address
		m_bConnect = false;			// Reset Connect flag
	}

	// UDP Port Open Processing
	protected void udpPortOpen() throws CommControlException {
		// Open & Connect UDP Socket
		try {
			// Because the DatagramSocket is connected, it only sends to and receives from
			// m_iaDevice on m_iUdpPort, which filters out stray datagrams for processEnpc.
			m_dsUdp = new DatagramSocket();
			m_dsUdp.connect(m_iaDevice, m_iUdpPort);
		} catch (SocketException se) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
	}

	protected void portSetup() throws CommControlException {
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponce = null;
		// Command 1 requests basic device information; interpretEnpcResponse turns the reply into
		// a flow-control code of 1 or 2.
		abyEnpcCommand = createEnpcCommand(1,null);
		try {
			abyEnpcResponce = processEnpc(abyEnpcCommand);
		} catch (IOException ie) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "ENPC send/receive error occurred.");
		}
		m_iFlowControl = interpretEnpcResponse(1,abyEnpcResponce);
		// A flow-control code of 2 makes the device switch to flow type 1, which setFlowTypeImpl
		// sends as flag 0x00.
		if(m_iFlowControl == 2) {
			setFlowTypeImpl(1);
		}
	}

	@Override
	protected void portCloseImpl() {
		tcpPortClose();
		if (m_dsUdp != null) {
			m_dsUdp.close();
			m_dsUdp = null;
		}
	}

	@Override
	protected void portResetImpl() throws CommControlException {
		// Command 8 is the reset request; the reply's result field and byte 14 must both be zero,
		// or interpretEnpcResponse reports a failure.
		byte[] abyEnpcCommand = createEnpcCommand(8,null);
		byte[] abyEnpcResponse = null;
		try {
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		} catch (IOException ie) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "ENPC send/receive error occurred.");
		}
		interpretEnpcResponse(8,abyEnpcResponse);
	}

	@Override
	protected void portClearImpl(int p_iClear) {
		// Noting to do
	}

	/**
	 * Always reports status 0; the real device state comes from checkPowerStatusImpl.
	 */
	@Override
	protected int checkPortStatusImpl() {
		// Noting to do
		return 0;
	}

	@Override
	protected synchronized int checkPowerStatusImpl(int p_iFlow) throws CommControlException {
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		int iRet = 0;
		int iRetryCount = 0;
		int iOffilineCount = 0;
		// A private monitor used only to get a timed wait between retries; no other thread can
		// notify it, so each wait lasts the full interval unless the thread is interrupted.
		Object objLockObject = new Object();

		if (p_iFlow == -1) {
			try {
				// Failures of the timer clear are ignored so the status query still runs.
				clearConnectionTimeoutTimer();	// Execute ConnectionTimeoutTimerClear Command
			} catch (CommControlException cce) {};

			m_bUdpResponse = false;		// Reset Response flag

			// Get Connection IP Address Command
			abyEnpcCommand = createEnpcCommand(256,null);
			byte[] abyReceiveIP = new byte[4];
			byte[] abyLocalAddress = null;
			// Each I/O failure, including a receive timeout inside processEnpc, uses up one retry.
			// If every retry fails, the loop ends without a break and the status phase still runs,
			// with m_bUdpResponse left false.
			while (iRetryCount < m_iUdpRetryCount) {
				try {
					abyEnpcResponse = processEnpc(abyEnpcCommand);
				} catch (IOException ioe) {
					iRetryCount++;
					try {
						synchronized (objLockObject) {
							objLockObject.wait(m_iUdpRetryIntervalTime);
						}
					} catch (InterruptedException ie) {};
					continue;
				}
				iRet = interpretEnpcResponse(256,abyEnpcResponse);
				m_bUdpResponse = true;

				// Interpret ConnectionIP Response to byte array
				Arrays.fill(abyReceiveIP, (byte)0);
				// The reply's 32-bit value is split from the highest to the lowest byte, matching
				// the byte order of InetAddress.getAddress for IPv4.
				abyReceiveIP[0] = (byte)(iRet >> 24);
				abyReceiveIP[1] = (byte)(iRet >> 16);
				abyReceiveIP[2] = (byte)(iRet >> 8);
				abyReceiveIP[3] = (byte)(iRet);
				abyLocalAddress = m_abyLocalAddress;
				// An all-zero reported address, or no TCP connection to compare against, is
				// reported as status 4 at once.
				if (((abyReceiveIP[0] == (byte)0) && (abyReceiveIP[1] == (byte)0) &&
						(abyReceiveIP[2] == (byte)0) && (abyReceiveIP[3] == (byte)0)) ||
								abyLocalAddress == null) {
					m_iPowerStatus = 4;
					return m_iPowerStatus;
				} else  {
					if ((abyReceiveIP[0] == abyLocalAddress[0]) && (abyReceiveIP[1] == abyLocalAddress[1]) &&
							(abyReceiveIP[2] == abyLocalAddress[2]) && (abyReceiveIP[3] == abyLocalAddress[3])) {
						break;
					} else {
						throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "Device is comunicating with a different host.");
					}
				}
			}

			abyEnpcCommand = null;
			abyEnpcResponse = null;
		}

		// Get Printer Status Command
		abyEnpcCommand = createEnpcCommand(2,null);
		iRetryCount = 0;
		// The retry count is reset after each offline reply, so m_iUdpRetryCount limits
		// consecutive I/O failures, not the total number of attempts.
		while (iRetryCount < m_iUdpRetryCount) {
			try {
				abyEnpcResponse = processEnpc(abyEnpcCommand);
			} catch (IOException ioe) {
				iRetryCount++;
				try {
					synchronized (objLockObject) {
						objLockObject.wait(m_iUdpRetryIntervalTime);
					}
				} catch (InterruptedException ie) {};
				continue;
			}
			iRet = interpretEnpcResponse(2,abyEnpcResponse);
			// Status 3 is retried until the offline counter passes m_iOfflineCount. With
			// m_iOfflineCount = 2, the counter goes 0, 1, 2, 3 across replies, so the fourth
			// consecutive 3 is returned.
			if (iRet != 3 || iOffilineCount > m_iOfflineCount) {
				m_iPowerStatus = iRet;
				return m_iPowerStatus;
			} else {
				iOffilineCount++;
				try {
					synchronized (objLockObject) {
						objLockObject.wait(m_iOfflineRetryIntervalTime);
					}
				} catch (InterruptedException ie) {};
				iRetryCount = 0;
			}
		}
		m_iPowerStatus = 4;
		return m_iPowerStatus;
	}

	@Override
	protected synchronized int checkPowerStatusImpl() throws CommControlException {
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		int iRet = 0;
		int iRetryCount = 0;
		int iOffilineCount = 0;
		Object objLockObject = new Object();

		try {
			// Throttled by CLEAR_INTERVAL_TIME, so most calls send nothing here.
			clearConnectionTimeoutTimer();	// Execute ConnectionTimeoutTimerClear Command
		} catch (CommControlException cce) {};

		// Reset before querying so the flag only reflects this call's result; portReconnectImpl
		// reads it right after.
		m_bUdpResponse = false;		// Reset Response flag

		// Get Connection IP Address Command
		abyEnpcCommand = createEnpcCommand(256,null);
		byte[] abyReceiveIP = new byte[4];
		byte[] abyLocalAddress = null;
		// If m_iUdpRetryCount is 0 or less, neither loop runs, and the method falls through to
		// return 4.
		while (iRetryCount < m_iUdpRetryCount) {
			try {
				abyEnpcResponse = processEnpc(abyEnpcCommand);
			} catch (IOException ioe) {
				iRetryCount++;
				try {
					synchronized (objLockObject) {
						objLockObject.wait(m_iUdpRetryIntervalTime);
					}
				} catch (InterruptedException ie) {};
				continue;
			}
			iRet = interpretEnpcResponse(256,abyEnpcResponse);
			m_bUdpResponse = true;

			// Interpret ConnectionIP Response to byte array
			Arrays.fill(abyReceiveIP, (byte)0);
			abyReceiveIP[0] = (byte)(iRet >> 24);
			abyReceiveIP[1] = (byte)(iRet >> 16);
			abyReceiveIP[2] = (byte)(iRet >> 8);
			abyReceiveIP[3] = (byte)(iRet);
			abyLocalAddress = m_abyLocalAddress;
			if (((abyReceiveIP[0] == (byte)0) && (abyReceiveIP[1] == (byte)0) &&
					(abyReceiveIP[2] == (byte)0) && (abyReceiveIP[3] == (byte)0)) ||
							abyLocalAddress == null) {
				m_iPowerStatus = 4;
				return m_iPowerStatus;
			} else  {
				// Only an exact four-byte match continues to the status query; a different address
				// is reported as PORT_ERROR_ILLEGAL.
				if ((abyReceiveIP[0] == abyLocalAddress[0]) && (abyReceiveIP[1] == abyLocalAddress[1]) &&
						(abyReceiveIP[2] == abyLocalAddress[2]) && (abyReceiveIP[3] == abyLocalAddress[3])) {
					break;
				} else {
					throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "Device is comunicating with a different host.");
				}
			}
		}

		abyEnpcCommand = null;
		abyEnpcResponse = null;

		// Get Printer Status Command
		abyEnpcCommand = createEnpcCommand(2,null);
		iRetryCount = 0;
		// An I/O failure waits m_iUdpRetryIntervalTime, while an offline reply waits
		// m_iOfflineRetryIntervalTime before asking again.
		while (iRetryCount < m_iUdpRetryCount) {
			try {
				abyEnpcResponse = processEnpc(abyEnpcCommand);
			} catch (IOException ioe) {
				iRetryCount++;
				try {
					synchronized (objLockObject) {
						objLockObject.wait(m_iUdpRetryIntervalTime);
					}
				} catch (InterruptedException ie) {};
				continue;
			}
			iRet = interpretEnpcResponse(2,abyEnpcResponse);
			if (iRet != 3 || iOffilineCount > m_iOfflineCount) {
				m_iPowerStatus = iRet;
				return m_iPowerStatus;
			} else {
				iOffilineCount++;
				try {
					synchronized (objLockObject) {
						objLockObject.wait(m_iOfflineRetryIntervalTime);
					}
				} catch (InterruptedException ie) {};
				iRetryCount = 0;
			}
		}
		// Reached only when m_iUdpRetryCount consecutive requests fail, so status 4 means no
		// usable status reply.
		m_iPowerStatus = 4;
		return m_iPowerStatus;
	}

	@Override
	protected void setFlowTypeImpl(int p_iFlow) throws CommControlException {
		// Flow type 100 is only stored locally; no command is sent, and portWriteImpl then skips
		// the free-space query.
		if (p_iFlow == 100) {	// Just Check Status
			m_iFlowType = p_iFlow;
			return ;
		}
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		byte[] abyFlowFlag = new byte[1];
		int iRet = 0;
		// The wire flag is the inverse of the type: type 0 sends 0x01 and type 1 sends 0x00.
		// interpretEnpcResponse maps bit 0 of the reply back the same way.
		switch(p_iFlow) {
		case 0:
			abyFlowFlag[0] = 0x01;
			break;
		case 1:
			abyFlowFlag[0] = 0x00;
			break;
		default:
			// Set Default Parameter to Illegal Parameter Exception
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}
		// Check Difference Between Setting Flow Type Parameter & Flow Control Setting of Printer
		if (m_iFlowControl == 1 && p_iFlow == 0) {
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		}
		if (m_iFlowControl == 0 && p_iFlow == 1) {
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		}
		// Flow Type Setting
		abyEnpcCommand = createEnpcCommand(64,abyFlowFlag);
		try {
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		} catch (IOException ie) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "Enpc send/receive error occurred.");
		}
		iRet = interpretEnpcResponse(64,abyEnpcResponse);
		// The device's reported type is stored even when it differs from the request, so
		// m_iFlowType always follows the device.
		m_iFlowType = iRet;
		// Check Flag
		if ( iRet != p_iFlow) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "Flow setting was failed.");// if Return Flag is different from Set Parameter
		}
	}

	protected void clearConnectionTimeoutTimer() throws CommControlException {
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;

		// Check if Interval Time passed or not
		if (System.currentTimeMillis() < (m_lLastClearTime + CLEAR_INTERVAL_TIME)) {
			return;
		}

		// Clear Connection Timeout Timer Command
		abyEnpcCommand = createEnpcCommand(128,null);
		try {
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		} catch (IOException ie) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "ENPC send/receive error occurred");
		}
		interpretEnpcResponse(128,abyEnpcResponse);
		// The timestamp only moves forward after the device has confirmed the clear, so a failed
		// clear is tried again on the next call.
		m_lLastClearTime = System.currentTimeMillis();
	}

	/**
	 * Returns the free space the device reports, less the reserve. An I/O failure gives 0, which
	 * makes portWriteImpl send nothing, while a refused or malformed reply is reported as an
	 * exception.
	 */
	protected int checkBufferFreeSize() throws CommControlException {
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		int iRet = 0;

		abyEnpcCommand = createEnpcCommand(32,null);
		try {
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		} catch (IOException ie) {
			return iRet = 0;
		}
		iRet = interpretEnpcResponse(32,abyEnpcResponse);
		return iRet;
	}

	@Override
	protected void portIoControlImpl(CommonIOStruct p_cisIO) throws CommControlException {
		if ( !(p_cisIO instanceof NetIOStruct) ) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		NetIOStruct niIO = (NetIOStruct)p_cisIO;
		// Maps the caller's 1..9 command number to the internal power-of-two ID before the frame
		// is built.
		int iEnpcCommandID = convertCommandID(niIO.m_iCommandID);

		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;

		abyEnpcCommand = createEnpcCommand(iEnpcCommandID,niIO.getOutputData());
		try {
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		} catch (IOException ie) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "Enpc send/receive error occurred.");
		}
		// The raw reply is passed back without interpretEnpcResponse, so the caller must check the
		// result bytes itself. The reply is empty when none of the received packets matched the
		// command.
		niIO.setInputData(abyEnpcResponse);

	}

	/**
	 * Maps n to 1 << (n - 1): for example, 3 gives 4 (forced send) and 9 gives 256 (connection
	 * IP). Anything outside 1..9 is reported as PORT_ERROR_PARAM.
	 */
	protected int convertCommandID(int p_iCommandID) throws CommControlException {
		int iRet = 0;
		switch (p_iCommandID) {
		case 1:
			iRet = 1;
			break;
		case 2:
			iRet = 2;
			break;
		case 3:
			iRet = 4;
			break;
		case 4:
			iRet = 8;
			break;
		case 5:
			iRet = 16;
			break;
		case 6:
			iRet = 32;
			break;
		case 7:
			iRet = 64;
			break;
		case 8:
			iRet = 128;
			break;
		case 9:
			iRet = 256;
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}
		return iRet;
	}

	protected byte [] createEnpcCommand(int p_iCommandID,byte[] p_abyOutput) throws CommControlException {
		byte[] abyEnpcCommand = null;
		// Only IDs 4 and 64 use p_abyOutput; the other builders ignore it. Each builder returns a
		// new array on every call, so callers may change it freely.
		switch(p_iCommandID) {
		case 1:
			abyEnpcCommand = enpcPrinterBasicInfo();
			break;
		case 2:
			abyEnpcCommand = enpcPrinterStatus();
			break;
		case 4:
			abyEnpcCommand = enpcForcedSend(p_abyOutput);
			break;
		case 8:
			abyEnpcCommand = enpcPrinterReset();
			break;
		case 16:
			abyEnpcCommand = enpcFlushBuffer();
			break;
		case 32:
			abyEnpcCommand = enpcBufferDataSize();
			break;
		case 64:
			abyEnpcCommand = enpcFlowTypeSetting(p_abyOutput);
			break;
		case 128:
			abyEnpcCommand = enpcConnectionTimerClear();
			break;
		case 256:
			abyEnpcCommand = enpcConnectionIP();
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}
		return abyEnpcCommand;
	}

	protected byte[] enpcPrinterBasicInfo() {
		// Byte 9 of each frame is the command byte that processEnpc matches against the reply's
		// byte 9.
		byte[] abyEnpcBasicInfo = {
									0x45,0x50,0x53,0x4F,0x4E,0x51,			// "EPSONQ" Header
									0x03,										// Version No.
									0x00,0x00,									// Sequence No.(UDP Only)
									0x00,										// CommandID
									0x00,0x00,									// Result
									0x00,0x00};								// ParameterSize
		return abyEnpcBasicInfo;
	}

	protected byte[] enpcPrinterStatus() {
		byte[] abyEnpcPrinterStatus = {
									0x45,0x50,0x53,0x4F,0x4E,0x51,			// "EPSONQ" Header
									0x03,										// Version No.
									0x00,0x00,									// Sequence No.(UDP Only)
									0x10,										// CommandID
									0x00,0x00,								// Result
									0x00,0x00};								// ParameterSize
		return abyEnpcPrinterStatus;
	}

	protected byte[] enpcForcedSend(byte[] p_abyParameter) throws CommControlException {
		// The parameter is limited to 255 bytes, so its size's upper byte is always 0. The data
		// size is the parameter length plus 3 (the type byte and the two size bytes).
		if (p_abyParameter == null || p_abyParameter.length > 255) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		// Example: 255 parameter bytes give a data size of 258, split into 0x01 and 0x02; 10 bytes
		// give 0x00 and 0x0D.
		byte byDataLenUpperByte = (byte)((p_abyParameter.length + 3) >> 8);		// Calculate Data Length Upper Byte
		byte byDataLenLowerByte = (byte)((p_abyParameter.length + 3));			// Calculate Data Length Lower Byte
		byte byParamLenUpperByte = (byte)((p_abyParameter.length) >> 8);		// Calculate Parameter Length Upper Byte
		byte byParamLenLowerByte = (byte)(p_abyParameter.length);				// Calculate Parameter Length Lower Byte

		// Define the Byte Array of Byte Without Parameter (Length is the sum of Basic Header and Data)
		byte[] abyEnpcForcedSend = null;
		byte[] abyCommandHeader = {
									0x45,0x50,0x53,0x4F,0x4E,0x43,			// "EPSONC" Header
									0x03,										// Version No.
									0x00,0x00,									// Sequence No.(UDP Only)
									0x11,										// CommandID
									0x00,0x00,									// Result
									byDataLenUpperByte,
									byDataLenLowerByte,							// DataSize
									0x01,										// Escape sequence command printer type
									byParamLenUpperByte,byParamLenLowerByte};	// ParametersSize
		// Append Command Header with Parameters to Byte Array of Byte after Declare the Length
		abyEnpcForcedSend = new byte[abyCommandHeader.length + p_abyParameter.length];	// Create Byte Arrays to Return
		// The header is 17 bytes, so a 10-byte parameter yields a 27-byte frame with the parameter
		// starting at index 17.
		System.arraycopy(abyCommandHeader, 0, abyEnpcForcedSend, 0, abyCommandHeader.length);
		System.arraycopy(p_abyParameter, 0, abyEnpcForcedSend, abyCommandHeader.length,	p_abyParameter.length);
		return abyEnpcForcedSend;
}

	protected byte[] enpcPrinterReset() {
		// Unlike the other fixed frames, this one carries a single zero parameter byte, declared
		// by the parameter size of 1.
		byte[] abyEnpcPrinterReset = {
									0x45,0x50,0x53,0x4F,0x4E,0x43,			// "EPSONC" Header
									0x03,										// Version No.
									0x00,0x00,									// Sequence No.(UDP Only)
									0x12,										// CommandID
									0x00,0x00,									// Result
									0x00,0x01,									// ParameterSize
									0x00};
		return abyEnpcPrinterReset;
	}

	protected byte[] enpcFlushBuffer() {
		byte[] abyEnpcFlushBuffer = {
									0x45,0x50,0x53,0x4F,0x4E,0x43,			// "EPSONC" Header
									0x03,										// Version No.
									0x00,0x00,									// Sequence No.(UDP Only)
									0x13,										// CommandID
									0x00,0x00,									// Result
									0x00,0x00};								// ParameterSize
		return abyEnpcFlushBuffer;
	}

	protected byte[] enpcBufferDataSize() {
		byte[] abyEnpcBufferDataSize = {
									0x45,0x50,0x53,0x4F,0x4E,0x51,			// "EPSONQ" Header
									0x03,										// Version No.
									0x00,0x00,									// Sequence No.(UDP Only)
									0x14,										// CommandID
									0x00,0x00,									// Result
									0x00,0x00};								// ParameterSize
		return abyEnpcBufferDataSize;
	}

	protected byte[] enpcFlowTypeSetting(byte[] p_abyFlowSetting) throws CommControlException {
		// Exactly one flag byte is accepted; setFlowTypeImpl always passes 0x00 or 0x01.
		if (p_abyFlowSetting == null || p_abyFlowSetting.length != 1) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		byte[] abyFlowControlSetting = {
									0x45,0x50,0x53,0x4F,0x4E,0x43,			// "EPSONC" Header
									0x03,										// Version No.
									0x00,0x00,									// Sequence No.(UDP Only)
									0x15,										// CommandID
									0x00,0x00,									// Result
									0x00,0x01,									// ParameterSize
									p_abyFlowSetting[0]};						// FlowControl flag
		return abyFlowControlSetting;
	}

	protected byte[] enpcConnectionTimerClear() {
		byte[] abyConnectionTimerClear = {
									0x45,0x50,0x53,0x4F,0x4E,0x43,			// "EPSONC" Header
									0x03,										// Version No.
									0x00,0x00,									// Sequence No.(UDP Only)
									0x16,										// CommandID
									0x00,0x00,									// Result
									0x00,0x00};								// ParameterSize
		return abyConnectionTimerClear;
	}

	protected byte[] enpcConnectionIP() {
		byte[] abyConnectionIP = {
									0x45,0x50,0x53,0x4F,0x4E,0x51,			// "EPSONQ" Header
									0x03,										// Version No.
									0x00,0x00,									// Sequence No.(UDP Only)
									0x17,										// CommandID
									0x00,0x00,									// Result
									0x00,0x00};								// ParameterSize
		return abyConnectionIP;
	}

	/**
	 * Synchronized so that one request and its reply are never interleaved with another; every UDP
	 * command in this class passes through here.
	 */
	protected synchronized byte[] processEnpc(byte[] p_abySendData) throws IOException {
		DatagramSocket objUdp = m_dsUdp;

		// Check If DatagramSocket Object "UDP" was created
		if (objUdp == null) {
			// Thrown when the UDP socket is closed, which callers treat as an ordinary
			// send/receive failure, for example as one status retry.
			throw new IOException();
		}
		DatagramPacket dpSend = new DatagramPacket(p_abySendData, p_abySendData.length, m_iaDevice, m_iUdpPort);

		// Set Transmit Socket Timeout
		try {
			// SO_TIMEOUT only limits receive calls on a DatagramSocket; the value set here is
			// replaced by the receive timeout before any receive happens.
			objUdp.setSoTimeout(m_iUdpTransmitTimeout);
		} catch (SocketException se) {};

		// Send UDP Packet
		objUdp.send(dpSend);

		// Create Receive Packet Array
		byte[] abyDataBuffer = new byte[m_iUdpBufferSize];
		// The buffer holds m_iUdpBufferSize bytes, and a longer reply is cut off at that length by
		// the datagram API.
		DatagramPacket dpReceive = new DatagramPacket(abyDataBuffer, abyDataBuffer.length, m_iaDevice, m_iUdpPort);

		// Set Receive Socket Timeout
		try {
			objUdp.setSoTimeout(m_iUdpReceiveTimeout);
		} catch (SocketException se) {};

		int iReceiveLength = 0;
		// The reply must carry the same command byte at index 9 as the request, which lets late
		// replies to earlier requests be skipped.
		byte byWaitCode = p_abySendData[9];
		// At most three datagrams are read. A receive timeout raises SocketTimeoutException, an
		// IOException, to the caller; three non-matching packets give an empty array, which
		// interpretEnpcResponse then rejects for being shorter than 14 bytes.
		for (int i = 0; i < 3; i++) {	// Limit Count to Receive ENPC Packet
			// Receive Process
			objUdp.receive(dpReceive);
			iReceiveLength = dpReceive.getLength();

			// Check Received Data Length and Response ID
			if (iReceiveLength >= 10 && abyDataBuffer[9] == byWaitCode) {
				break;
			}
			iReceiveLength = 0;
		}

		// Package Received Data and Return
		byte[] abyResponse = new byte[iReceiveLength];
		System.arraycopy(abyDataBuffer, 0, abyResponse, 0, iReceiveLength);	// Package Received Data
		return abyResponse;
	}

	/**
	 * Validates a reply and turns it into one int, whose meaning depends on the command: a
	 * flow-control code (1), a status (2), the free bytes (32), a flow type (64) or an address
	 * value (256). Commands 4, 8, 16 and 128 only validate and return 0.
	 */
	protected int interpretEnpcResponse(int p_iCommandID, byte[] p_abyResponse) throws CommControlException {
		int iRet = 0;
		short shResult = 0;

		// Check Received Data Length
		if (p_abyResponse.length < 14 ) {
			throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Enpc response was incorrect.");
		}

		// Check ENPC Response Header
		if (p_abyResponse[0] != 0x45 ||
			p_abyResponse[1] != 0x50 ||
			p_abyResponse[2] != 0x53 ||
			p_abyResponse[3] != 0x4F ||
			p_abyResponse[4] != 0x4E) {
			throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Enpc response was incorrect.");
		}

		// Check ENPC Response Result
		shResult = (short)((((short)p_abyResponse[10]) & 0x00FF) << 8);
		shResult = (short)(shResult | (((short)p_abyResponse[11]) & 0x00FF));

		switch (p_iCommandID) {
		case 1:
			if (shResult != (short)0) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "The basic information of the device could not receive.");
			}
			// Check the Value of Printer Flow Control Setting
			if (p_abyResponse[15] == (byte)0x04 || p_abyResponse[15] == (byte)0x05) {
				iRet = 2;
			} else {
				iRet = 1;
			}
			break;
		case 2:
			if (shResult != (short)0) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "ASB status was disabled.");
			}
			// Check the Printer Status
			if ((p_abyResponse[14] & (byte)0x10) == (byte)0x10) {
				iRet = 3;
			} else if ((p_abyResponse[15] & (byte)0x08) == (byte)0x08) {
				iRet = 3;
			} else {
				iRet = 0;
			}
			break;
		case 32:
			if (shResult != (short)0) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Request was refused.");
			}
			// Check the Buffer Free Size of Printer
			int iCurrentBufferSize = 0;
			int iMaximumBufferSize = 0;
			// Bytes 14..17 hold the used size and bytes 18..21 the maximum size, each read as a
			// big-endian int.
			for (int i = 0; i < 4; i++) {
				iCurrentBufferSize <<= 8;
				iCurrentBufferSize |= (p_abyResponse[14 + i] & 0xff);
				iMaximumBufferSize <<= 8;
				iMaximumBufferSize |= (p_abyResponse[18 + i] & 0xff);
			}
			// Example: a maximum of 4096 and a used size of 1000 give 4096 - 1000 - 1024 = 2072
			// free bytes; a used size of 3500 gives -428, which is clamped to 0.
			iRet = iMaximumBufferSize - iCurrentBufferSize - MINIMUM_FREE_BUFFER_SIZE;	// Calculate Buffer Free Size
			if (iRet < 0) {	// Check Calculated Buffer Free Size
				iRet = 0;
			}
			break;
		case 64:
			// Check Setup Data Error
			if (shResult == (short)4096) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "SetupData was wrong");
			} else if (shResult == (short)8192) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Flow control setting failed.");
			}
			// Check the Value of Printer Flow Control(Host Busy or Printer Busy)
			if ((p_abyResponse[14] & 0x01) == 0x01) {
				iRet = 0;
			} else {
				iRet = 1;
			}
			break;
		case 4:
			if (shResult != (short)0) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Request was refused");
			}
			if (p_abyResponse[14] != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Error occurred by sending data.");
			}
			break;
		case 8:
			if (shResult != (short)0) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Request was refused.");
			}
			if (p_abyResponse[14] != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Error occurred by a request.");
			}
			break;
		case 16:
			if (shResult != (short)0) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Request was refused.");
			}
			if (p_abyResponse[14] != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Error occurred by a request.");
			}
			break;
		case 128:
			if (shResult != (short)0) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Request was refused.");
			}
			if (p_abyResponse[14] != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Error occurred by a request.");
			}
			break;
		case 256:	// Interpret to Unsigned Integer
			if (shResult != (short)0) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "Request was refused.");
			}
			// Bytes 14..17 are packed big-endian into one int, which checkPowerStatusImpl splits
			// back into four address bytes.
			for (int i = 0; i < 4; i++) {
				iRet <<= 8;
				iRet |= (p_abyResponse[14 + i] & 0xff);
			}
			break;
		}
		return iRet;
	}

	@Override
	protected int portReadImpl(byte[] p_abyDataBuffer, int p_iLength, int p_iTimeout) throws CommControlException {
		// Check Parameters
		if (p_abyDataBuffer == null || p_iLength <= 0 || p_iTimeout < 0) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		if (p_abyDataBuffer.length < p_iLength) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// Copy Object Value if Socket Object and Input Stream were Created
		Socket objTcp = m_sTcp;
		DataInputStream disTcp = m_disTcp;
		// While disconnected or reconnecting, the method returns 0 instead of failing. The
		// optional 25 ms sleep keeps a caller that polls in a loop from spinning.
		if (objTcp == null || disTcp == null || !m_bConnect) {
			objTcp = null;
			disTcp = null;
			if (m_bSleepRead) {
				try {
					Thread.sleep(25);	// Sleep
				} catch (InterruptedException ie) {};
			}
			return 0;
		}
		// Set Timeout Time
		try {
			objTcp.setSoTimeout(p_iTimeout);
		} catch (SocketException se) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "TCP socket error occurred.");
		}
		// Read Data
		int iRet = 0;
		int iReadLength = p_iLength;
		// Each read is capped at the configured input buffer size, so a caller asking for more
		// must read again.
		if (p_iLength > m_iInputBufferSize) {
			iReadLength = m_iInputBufferSize;
		}
		try {
			// The read returns as soon as any bytes are available, so fewer than requested may
			// come back. It returns -1 at end of stream, and a timeout or other I/O error becomes
			// 0.
			iRet = disTcp.read(p_abyDataBuffer, 0, iReadLength);
		} catch (IOException ie) {
			iRet = 0;
		}
		objTcp = null;
		disTcp = null;
		return iRet;
	}

	@Override
	protected int portWriteImpl(byte[] p_abyDataBuffer, int p_iOffset, int p_iLength, int p_iTimeout) throws CommControlException {
		int iWrittenLength = 0;	// Return Value

		// Check Parameters
		if (p_abyDataBuffer == null
				|| p_iOffset < 0
				|| p_iLength <= 0
				|| p_iTimeout < 0) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		if (p_abyDataBuffer.length < p_iOffset + p_iLength) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// Copy Object Value if Socket Object and Output Stream were Created
		Socket objTcp = m_sTcp;
		DataOutputStream dosTcp = m_dosTcp;
		// A missing connection returns 0 bytes written, the same as in portReadImpl, so a caller
		// can keep retrying across a reconnect.
		if (objTcp == null || dosTcp == null || !m_bConnect) {
			objTcp = null;
			dosTcp = null;
			return iWrittenLength;
		}

		// Set Timeout Time
		try {
			objTcp.setSoTimeout(p_iTimeout);
		} catch (SocketException se) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "TCP socket error occurred.");
		}

		int iWriteLength = p_iLength;
		int iOffset = p_iOffset;
		if (m_iOutputBufferSize < p_iLength) {
			iWriteLength = m_iOutputBufferSize;
		}

		// Get Buffer Free Size and Compare Length
		if (m_iFlowType != 100) {
			int iRet = checkBufferFreeSize();	// Check Buffer Free Size
			if (iRet < iWriteLength) {
				iWriteLength = iRet;
			}
		}

		// Write Data
		try {
			// Check Connection
			if(objTcp.isConnected() == true) {
				// The socket's SO_TIMEOUT does not limit a blocking write; it is only set here so
				// that reads on the same socket get the caller's timeout.
				dosTcp.write(p_abyDataBuffer, iOffset, iWriteLength);	// Send Data
				iWrittenLength += iWriteLength;
			}
		} catch (IOException ie) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "TCP send error occurred.");
		}
		objTcp = null;
		dosTcp = null;
		return iWrittenLength;
	}

}
