package jp.co.calvanor.pos.comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

/**
 * The class which controls a network device over TCP (data) and UDP (ENPC commands).
 * 
 */
public class NetIO extends CommonNetIO {

	/** The time which execute ClearConnectionTimeoutTimer last. */
	protected long m_lLastClearTime = 0;

	/** The time which wait to execute ClearConnectionTimeoutTimer. */
	protected static final int CLEAR_INTERVAL_TIME = 30 * 1000; // msec

	/** Free size remaining by which an output buffer of a device. */
	protected static final int MINIMUM_FREE_BUFFER_SIZE = 1024;

	/** Response from device over UDP. */
	protected boolean m_bUdpResponse = false;

	/** TCP connect status. */
	protected boolean m_bConnect = false;

	/** Local address used this TCP connection. */
	protected byte[] m_abyLocalAddress = null;

	/**
	 * Makes the initial setting of a port and devices.
	 *
	 * @param structPortInit
	 *	The class which stores parameters necessary for an initial setting. 
	 * 
	 * @exception CommControlException
	 */
	protected void initImpl(PortInitStruct structPortInit) throws CommControlException {

		// check object type
		if (!(structPortInit instanceof NetInitStruct)) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		// Common property setting
		initializeCommonSettings(structPortInit);

		// validate setting parameters
		validateSetting((NetInitStruct) structPortInit);

	}

	/**
	 * Validate NetInitStruct
	 *
	 * @param structNetInit
	 *	The class which stores parameters necessary for an initial setting.
	 * @exception CommControlException
	 */
	protected void validateSetting(NetInitStruct structNetInit) throws CommControlException {

		// get necessary value
		m_iTcpPort = structNetInit.getTcpPort();
		m_iUdpPort = structNetInit.getUdpPort();
		m_iUdpTransmitTimeout = structNetInit.getUdpTransmitTimeout();
		m_iUdpReceiveTimeout = structNetInit.getUdpReceiveTimeout();
		m_iUdpRetryCount = structNetInit.getUdpRetryCount();
		m_iUdpRetryIntervalTime = structNetInit.getUdpRetryIntervalTime();
		m_iOfflineCount = structNetInit.getOfflineCount();

		// setup device
		try {
			// The UDP socket and packets use this resolved address. The TCP connect resolves
			// m_strPortName again.
			m_iaDevice = InetAddress.getByName(m_strPortName);
		} catch (UnknownHostException e) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

	}

	/**
	 * Open the port.
	 *
	 * @exception CommControlException
	 */
	protected void portOpenImpl() throws CommControlException {

		try {
			// open port
			tcpPortOpen();
			udpPortOpen();

			// port setup
			portSetup();
		} catch (CommControlException cce) {
			// Both sockets are closed on any failure, so a failed open leaves no TCP or UDP socket
			// behind.
			portCloseImpl();
			throw cce;
		}

		// set info
		m_lLastClearTime = System.currentTimeMillis();

	}

	/**
	 * Open this connection again.
	 *
	 * @exception CommControlException
	 */
	protected void portReconnectImpl() throws CommControlException {

		// TCP connection status off
		m_bConnect = false;

		try {
			// Any error is ignored here, including a different-host error; only the lack of any
			// UDP reply to the connection-IP request stops the reconnect.
			checkPowerStatusImpl();
		} catch (Exception e) {
			//Do nothing.
		}
		
		// m_bUdpResponse is reset at the start of checkPowerStatusImpl, so it reflects this call
		// only.
		if (m_bUdpResponse == false) {
			throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
		}

		// close TCP port
		tcpPortClose();

		// open TCP port
		tcpPortOpen();

	}

	/**
	 * Open the TCP port. (Create object and socket)
	 *
	 * @exception CommControlException
	 */
	protected void tcpPortOpen() throws CommControlException {
		InetSocketAddress inetsockaddr = null;

		// create addresses
		try {
			// InetSocketAddress throws IllegalArgumentException for a port outside 0 to 65535,
			// reported here as error 3.
			inetsockaddr = new InetSocketAddress(m_strPortName, m_iTcpPort);
		} catch (IllegalArgumentException iae) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
		
		// create socket object
		m_sTcp = new Socket();

		// Set buffer length.
		try {
			// The buffer sizes are set before connect so that they apply to the connection as it
			// is set up.
			m_sTcp.setReceiveBufferSize(m_iInputBufferSize);
			m_sTcp.setSendBufferSize(m_iOutputBufferSize);
		} catch (SocketException se) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
					"TCP socket error occurred.");
		}

		// TCP connection
		try {
			m_sTcp.connect(inetsockaddr, m_iConnectTimeout);
		} catch (SocketTimeoutException tm) {
			// Connect timeouts are reported as error 3 when getUposVersion returns "false", and as
			// error 20 otherwise.
			if (CommonProperties.getUposVersion().equals(
					"false")) {
				throwCommException(CommControlConst.PORT_ERROR_BADPORT);
			} else {
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
						"TCP socket could not connect.");
			}
		} catch (IOException ioe) {
				throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		// create stream
		try {
			m_disTcp = new DataInputStream(
					m_sTcp.getInputStream());
			m_dosTcp = new DataOutputStream(
					m_sTcp.getOutputStream());
		} catch (IOException ioe) {
			throwCommException(CommControlConst.PORT_ERROR_STREAM);
		}
		
		// The local address is kept for the connection-IP check and cleared again on close.
		m_abyLocalAddress = m_sTcp.getLocalAddress().getAddress();

		// Set TCP connection status
		m_bConnect = true;

	}

	/**
	 * Close the TCP port.
	 * 
	 */
	protected void tcpPortClose() {

		// close stream
		if (m_disTcp != null) {
			try {
				m_disTcp.close();
			} catch (IOException ioe) {
				// do nothing!
			}
			// Fields are set to null after close, so a second close does nothing and read/write
			// see the port as closed.
			m_disTcp = null;
		}
		// close stream
		if (m_dosTcp != null) {
			try {
				m_dosTcp.close();
			} catch (IOException ioe) {
				// do nothing!
			}
			m_dosTcp = null;
		}

		// close socket
		if (m_sTcp != null) {
			try {
				m_sTcp.close();
			} catch (IOException ioe) {
				// doing nothing!
			}
			m_sTcp = null;
		}
		
		// With this null, the power status check returns 4 while TCP is closed.
		m_abyLocalAddress = null;

		// Unset TCP connection status
		m_bConnect = false;

	}

	/**
	 * Open the UDP port. (Create object and socket)
	 *
	 * @exception CommControlException
	 */
	protected void udpPortOpen() throws CommControlException {
		try {
			// create socket object
			m_dsUdp = new DatagramSocket();
			
			// connect
			m_dsUdp.connect(m_iaDevice, m_iUdpPort);
		} catch (SocketException se) {
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

	}

	/**
	 * Reads the basic information of the device and sets up the flow type
	 * after the port is opened.
	 * 
	 * @exception CommControlException
	 */
	protected void portSetup() throws CommControlException {

		int iSendCounter = 0;
		byte[] abyEnpcCommand = null;

		// create Printer basic information retrieval request
		abyEnpcCommand = createEnpcCommand(1, null);

		// Only IOException is retried. A refused or malformed reply raises CommControlException at
		// once. If m_iUdpRetryCount is 0 or less, nothing is sent and m_iFlowControl is unchanged.
		while (iSendCounter < m_iUdpRetryCount) {
			try {
				// get flow control of the device
				m_iFlowControl = interpretEnpcResponse(1, 
						processEnpc(abyEnpcCommand));
			} catch (IOException e) {
				// count a failed try
				iSendCounter++;

				// for retry wait
				try {
					Thread.sleep(m_iUdpRetryIntervalTime);
				} catch (InterruptedException ie) {
					// do nothing
				} 
				
				// Exception Handling of a send time out
				if (iSendCounter == m_iUdpRetryCount) {
					throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
							"ENPC send/receive error occurred.");
				}
				continue;
			}

			// Exception Handling of a send time out
			if (iSendCounter == m_iUdpRetryCount) {
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
						"ENPC send/receive error occurred.");
			}

			// Set Flow type
			if (m_iFlowControl == 2) {
				// A device reporting flow control 2 is switched to flow type 1 right after
				// opening.
				setFlowTypeImpl(1);
			}

			break;
		}

	}

	/**
	 * Close the port.
	 * 
	 */
	protected void portCloseImpl() {

		// close port
		tcpPortClose();
		if (m_dsUdp != null) {
			// Setting this to null makes later processEnpc calls fail with IOException.
			m_dsUdp.close();
			m_dsUdp = null;
		}

	}

	/**
	 * Reset of the printer is requested.
	 * 
	 * @exception CommControlException
	 */
	protected void portResetImpl() throws CommControlException {

		// send the printer reset request
		ourputAndInterpretEnpc(8, null);

	}

	/**
	 * No processing.
	 */
	protected void portClearImpl(int iClearWay) {

	}

	/**
	 * No processing.
	 */
	protected int checkPortStatusImpl() {

		// Always 0.
		return 0;

	}

	/**
	 * Checks the state of the device over ENPC. When iCallID is -1, the
	 * connection IP of the device is checked against the local address first.
	 *
	 * @param iCallID 
	 *	Judgment result of a previous status check process
	 * @return
	 *	Status of devices
	 * @exception CommControlException
	 */
	protected synchronized int checkPowerStatusImpl(int iCallID) throws CommControlException {

		// Same as checkPowerStatusImpl(), except that the connection-IP check runs only when
		// iCallID is -1.
		int iSendCounter = 0;
		int iCheckCounter = 0;

		int iEnpcResponse = 0;

		byte[] abyEnpcCommand = null;
		byte[] abyResponse = null;

		// for retry wait
		Object object = new Object();

		// check the connection IP only when the previous check reported -1
		if (iCallID == -1) {

			// reset the connection timeout timer; errors are ignored
			try {
				clearConnectionTimeoutTimer();
			} catch (CommControlException cce) {
				// doing nothing
			}

			// Disable UDP response History Flag
			m_bUdpResponse = false;

			byte[] abyTmpResponse = null;
			
			// create Connection-IP retrieval request
			abyEnpcCommand = createEnpcCommand(256, null);
			abyResponse = new byte [4];

			// If every connection-IP try times out, the loop ends with m_bUdpResponse still false
			// and the status request is still made.
			while (iSendCounter < m_iUdpRetryCount) {
				try {
					// get response
					iEnpcResponse = interpretEnpcResponse(256, 
							processEnpc(abyEnpcCommand));
				} catch (IOException e) {
					// count a failed try
					iSendCounter++;

					// for retry wait
					try {
						// Waiting on a local object only pauses this thread; the lock on this
						// instance stays held, so other synchronized calls such as processEnpc
						// wait until the retries end.
						synchronized (object) {
							object.wait(m_iUdpRetryIntervalTime);
						}
					} catch (InterruptedException ie) {
						// do nothing
					}

					continue;
				}

				m_bUdpResponse = true;

				Arrays.fill(abyResponse, (byte)0x00);
				// The int is split big-endian. Example: 0x01020304 gives 01 02 03 04.
				abyResponse[0] = (byte) (iEnpcResponse >> 24);
				abyResponse[1] = (byte) (iEnpcResponse >> 16);
				abyResponse[2] = (byte) (iEnpcResponse >> 8);
				abyResponse[3] = (byte) iEnpcResponse;

				// Acquire local address used
				abyTmpResponse = m_abyLocalAddress;
				
				// A zero connection IP, or no local address because TCP is closed, ends the check
				// with status 4 and skips the status request.
				if (abyResponse[0] == 0x00  && abyResponse[1] == 0x00
						&& abyResponse[2] == 0x00 && abyResponse[3] == 0x00 
						|| abyTmpResponse == null){
					// no connection IP or no local address
					m_iPowerStatus = 4;
					return m_iPowerStatus;
				} else
					if (abyResponse[0] == abyTmpResponse[0] &&
							abyResponse[1] == abyTmpResponse[1] &&
							abyResponse[2] == abyTmpResponse[2] &&
							abyResponse[3] == abyTmpResponse[3]){
						break;
					} else {
						throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
								"Device is comunicating with a different host.");
					}

			}
		}

		// create printer status verification request
		abyEnpcCommand = createEnpcCommand(2, null);

		iSendCounter = 0;
		
		while (iSendCounter < m_iUdpRetryCount) {
			try {
				// get response
				iEnpcResponse = interpretEnpcResponse(2, 
						processEnpc(abyEnpcCommand));
			} catch (IOException e) {
				// count a failed try
				iSendCounter++;

				// for retry wait
				try {
					synchronized (object) {
						object.wait(m_iUdpRetryIntervalTime);
					}
				} catch (InterruptedException ie) {
					// do nothing
				}

				continue;
			}

			// retry while the device reports offline (3)
			if (iEnpcResponse == 3 && iCheckCounter <= m_iOfflineCount) {
				iCheckCounter++;

				// for retry wait
				try {
					synchronized (object) {
						object.wait(m_iOfflineRetryIntervalTime);
					}
				} catch (InterruptedException ie) {
					// do nothing
				}

				// Each offline round gets the full UDP retry budget again.
				iSendCounter = 0;
			} else {
				// set device status
				m_iPowerStatus = iEnpcResponse;
				return m_iPowerStatus;
			}
		}

		m_iPowerStatus = 4;
		return m_iPowerStatus;

	}

	/**
	 * Checks the connection IP of the device against the local address and
	 * then the state of the device over ENPC.
	 *
	 * @return
	 *	Status of devices
	 * @exception CommControlException
	 */
	protected synchronized int checkPowerStatusImpl() throws CommControlException {

		// Every call first checks the connection IP, then the printer status. portReconnectImpl
		// relies on m_bUdpResponse, which is set here.
		byte[] abyEnpcCommand = null;
		byte[] abyResponse = null;

		int iSendCounter = 0;
		int iCheckCounter = 0;
		int iEnpcResponse = 0;

		// for retry wait
		Object object = new Object();

		// reset the connection timeout timer; errors are ignored
		try {
			clearConnectionTimeoutTimer();
		} catch (CommControlException cce) {
			// doing nothing
		}

		// Disable UDP response History Flag
		m_bUdpResponse = false;

		byte[] abyTmpResponse = null;
		
		// create Connection-IP retrieval request
		abyEnpcCommand = createEnpcCommand(256, null);
		abyResponse = new byte [4];

		while (iSendCounter < m_iUdpRetryCount) {
			try {
				// get response
				iEnpcResponse = interpretEnpcResponse(256, 
						processEnpc(abyEnpcCommand));
			} catch (IOException e) {
				// count a failed try
				iSendCounter++;

				// for retry wait
				try {
					synchronized (object) {
						object.wait(m_iUdpRetryIntervalTime);
					}
				} catch (InterruptedException ie) {
					// do nothing
				}

				continue;
			}

			m_bUdpResponse = true;

			Arrays.fill(abyResponse, (byte)0x00);
			abyResponse[0] = (byte) (iEnpcResponse >> 24);
			abyResponse[1] = (byte) (iEnpcResponse >> 16);
			abyResponse[2] = (byte) (iEnpcResponse >> 8);
			abyResponse[3] = (byte) iEnpcResponse;

			// Acquire local address used
			abyTmpResponse = m_abyLocalAddress;
			
			if (abyResponse[0] == 0x00  && abyResponse[1] == 0x00
					&& abyResponse[2] == 0x00 && abyResponse[3] == 0x00 
					|| abyTmpResponse == null){
				// no connection IP or no local address
				m_iPowerStatus = 4;
				return m_iPowerStatus;
			} else
				if (abyResponse[0] == abyTmpResponse[0] &&
						abyResponse[1] == abyTmpResponse[1] &&
						abyResponse[2] == abyTmpResponse[2] &&
						abyResponse[3] == abyTmpResponse[3]){
					break;
				} else {
					throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
							"Device is comunicating with a different host.");
				}

		}

		// create printer status verification request
		abyEnpcCommand = createEnpcCommand(2, null);

		iSendCounter = 0;
		while (iSendCounter < m_iUdpRetryCount) {
			try {
				// get response
				iEnpcResponse = interpretEnpcResponse(2, 
						processEnpc(abyEnpcCommand));
			} catch (IOException e) {
				// count a failed try
				iSendCounter++;

				// for retry wait
				try {
					synchronized (object) {
						object.wait(m_iUdpRetryIntervalTime);
					}
				} catch (InterruptedException ie) {
					// do nothing
				}

				continue;
			}

			// retry while the device reports offline (3)
			if (iEnpcResponse == 3 && iCheckCounter <= m_iOfflineCount) {
				iCheckCounter++;

				// for retry wait
				try {
					synchronized (object) {
						object.wait(m_iOfflineRetryIntervalTime);
					}
				} catch (InterruptedException ie) {
					// do nothing
				}

				iSendCounter = 0;
			} else {
				// set device status
				m_iPowerStatus = iEnpcResponse;
				return m_iPowerStatus;
			}
		}

		m_iPowerStatus = 4;
		return m_iPowerStatus;
	}

	/**
	 * Change a Flow type in the state where it opens port.
	 *
	 * @param iFlowType 
	 *	Type of a flow
	 * @exception CommControlException
	 */
	protected void setFlowTypeImpl(int iFlowType) throws CommControlException {

		// Flow type 100 is only stored locally, with no ENPC request. portWriteImpl then skips the
		// device buffer query.
		if (iFlowType == 100) {
			m_iFlowType = iFlowType;
			return;
		}

		int iResponse = 0;
		byte[] abyCommand = null;

		// create flow setting data
		abyCommand = new byte[1];
		
		// Flow type 0 is sent as 0x01 and flow type 1 as 0x00, matching how case 64 of
		// interpretEnpcResponse reads the reply.
		switch (iFlowType) {
		case 0:
			abyCommand[0] = 0x01;
			break;
		case 1:
			abyCommand[0] = 0x00;
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}

		// With flow control 1 only flow type 1 is allowed, and with flow control 0 only flow type
		// 0; flow control 2 allows both.
		if (m_iFlowControl == 1 && iFlowType == 0) {
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		}

		if (m_iFlowControl == 0 && iFlowType == 1) {
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		}
		
		iResponse = ourputAndInterpretEnpc(64, abyCommand);

		// set flow type
		m_iFlowType = iResponse;

		// Exception Handling (Error in the change of a flow type)
		if (m_iFlowType != iFlowType) {
			// m_iFlowType already holds the value the device reported, so after this error it
			// still matches the device.
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
					"Flow setting was failed.");
		}

	}

	/**
	 * Clears the connection timeout timer of the device, at most once per
	 * CLEAR_INTERVAL_TIME.
	 *
	 * @exception CommControlException
	 */
	protected void clearConnectionTimeoutTimer() throws CommControlException {

		// The timer-clear request is sent at most once every 30000 ms. Example: after a clear at
		// time t, calls before t + 30000 return at once.
		if (System.currentTimeMillis() >= m_lLastClearTime + CLEAR_INTERVAL_TIME) {

			// send the connection timeout timer clear request
			ourputAndInterpretEnpc(128, null);

		} else { // cleared less than 30 seconds ago
			return;
		}

		// set previous status
		m_lLastClearTime = System.currentTimeMillis();

	}

	/**
	 * Gets the free space which has left to the output buffer of a device.
	 *
	 * @exception CommControlException
	 */
	protected int checkBufferFreeSize() throws CommControlException {

		int iResponse = 0;
		byte [] aby = null;
		// ask the device for its free buffer size
		iResponse = ourputAndInterpretEnpc(32, aby);

		return iResponse;

	}

	/**
	 * Perform unique process according to model inherited.
	 *
	 * @param structIo 
	 *	I/O class specific to a port
	 * @throws CommControlException
	 */
	protected void portIoControlImpl(final CommonIOStruct structIo) throws CommControlException {

		// check object type
		if (!(structIo instanceof NetIOStruct)) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		NetIOStruct structNetIO = (NetIOStruct)structIo;
		
		// create ENPC command
		byte[] abyResponse = null;
		byte[] abyTmpCommand = null;
		// External IDs 1 to 9 map to ENPC IDs 1, 2, 4, ... 256, that is 2 to the power (n - 1).
		int iEnpcCmd = convertCommandID(structNetIO.getCommandID());
		abyTmpCommand = createEnpcCommand(iEnpcCmd, structNetIO.m_abyOutput);

		// get response
		try {
			// There is a single try with no retry, and the raw reply is returned without
			// interpretation.
			abyResponse = processEnpc(abyTmpCommand);
		} catch (IOException e) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
					"Enpc send/receive error occurred.");
		}

		// set response data
		structNetIO.setInputData(abyResponse);

	}

	/**
	 * Convert command ID from calling to Enpc.
	 *
	 * @param iCommandID 
	 * 	Command ID for calling from external. 
	 * @return
	 * 	ID after always converting.
	 * @throws CommControlException
	 */
	protected int convertCommandID(final int iCommandID) throws CommControlException {
		int iEnpcCommandID = 0;
		
		switch (iCommandID) {
		case 1:
			iEnpcCommandID = 1;
			break;
		case 2:
			iEnpcCommandID = 2;
			break;
		case 3:
			iEnpcCommandID = 4;
			break;
		case 4:
			iEnpcCommandID = 8;
			break;
		case 5:
			iEnpcCommandID = 16;
			break;
		case 6:
			iEnpcCommandID = 32;
			break;
		case 7:
			iEnpcCommandID = 64;
			break;
		case 8:
			iEnpcCommandID = 128;
			break;
		case 9:
			iEnpcCommandID = 256;
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}
			
		return iEnpcCommandID;
	}

	/**
	 * Create an Enpc command
	 * according to iCommandID as instructions ID.
	 *
	 * @param iCommandID 
	 *	Enpc ID
	 * @param abyOutputData
	 *	Parameter for command
	 * @return
	 *	Created command
	 * @exception CommControlException  
	 */
	protected byte[] createEnpcCommand(final int iCommandID, final byte[] abyOutputData) throws CommControlException {
		
		// byte array data
		byte[] abyResponse = null;
		
		switch (iCommandID) {
		case 1:
			abyResponse = enpcPrinterBasicInfo();
			break;
		case 2:
			abyResponse = enpcPrinterStatus();
			break;
		case 4:
			// input data necessary!
			abyResponse = enpcForcedSend(abyOutputData);
			break;
		case 8:
			abyResponse = enpcPrinterReset();
			break;
		case 16:
			abyResponse = enpcFlushBuffer();
			break;
		case 32:
			abyResponse = enpcBufferDataSize();
			break;
		case 64:
			// input data necessary!
			abyResponse = enpcFlowTypeSetting(abyOutputData);
			break;
		case 128:
			abyResponse = enpcConnectionTimerClear();
			break;
		case 256:
			abyResponse = enpcConnectionIP();
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}
		
		return abyResponse;
		
	}

	/**
	 * Send Printer basic information retrieval request.
	 *
	 * @return
	 *	Created command
	 */
	protected byte[] enpcPrinterBasicInfo() {

		byte[] abyData = null;

		// create Printer basic information retrieval request
		abyData = new byte[] { 0x45, // Identification-code
				0x50, // Identification-code
				0x53, // Identification-code
				0x4F, // Identification-code
				0x4E, // Identification-code
				0x51, // Identification-code
				0x03, // version(major)
				0x00, // version(minor)
				0x00, // Command type (high level)
				0x00, // Command type (low level)
				0x00, // Response status(intended for response only)
				0x00, // Response status(intended for response only)
				0x00, // reserve
				0x00  // reserve
			};

		return abyData;

	}

	/**
	 * Send printer status verification instruction.
	 *
	 * @return 
	 *	Created command
	 */
	protected byte[] enpcPrinterStatus() {

		byte[] abyData = null;

		// create printer status verification request
		abyData = new byte[] { 0x45, // Identification-code
				0x50, // Identification-code
				0x53, // Identification-code
				0x4F, // Identification-code
				0x4E, // Identification-code
				0x51, // Identification-code
				0x03, // version(major)
				0x00, // version(minor)
				0x00, // Command type (high level)
				0x10, // Command type (low level)
				0x00, // Response status(intended for response only)
				0x00, // Response status(intended for response only)
				0x00, // reserve
				0x00 };

		return abyData;

	}

	/**
	 * Send Forced data transmission instruction.
	 *
	 * @param abyCommand
	 *	Specified top address of print data (including control code)
	 * @return
	 *	Created command
	 * @exception CommControlException
	 */
	protected byte[] enpcForcedSend(final byte[] abyCommand) throws CommControlException {

		byte[] abyData = null;

		// The data error of data-length is more than 255Byte.
		if (abyCommand == null || abyCommand.length > 255) {
			// Null is checked before length. Data over 255 bytes does not fit one forced send.
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// Data for generation
		final byte byDataHeaderHigh = 1;
		// The ENPC length counts the data plus 3 bytes: the content byte and the two data length
		// bytes. Example: 10 bytes of data give 0x00,0x0D here and 0x00,0x0A below. At 253 to 255
		// bytes the high byte becomes 0x01.
		byte byEnpcHeaderHigh = (byte) ((abyCommand.length + 3) >> 8);
		byte byEnpcHeaderLow = (byte) (abyCommand.length + 3);
		byte byDataLengthHigh = (byte) (abyCommand.length >> 8);
		byte byDataLengthLow = (byte) abyCommand.length;

		// create forced data transmission request
		abyData = new byte[] { 0x45, // Identification-code
				0x50, // Identification-code
				0x53, // Identification-code
				0x4F, // Identification-code
				0x4E, // Identification-code
				0x43, // Identification-code
				0x03, // version(major)
				0x00, // version(minor)
				0x00, // Command type (high level)
				0x11, // Command type (low level)
				0x00, // Response status(intended for response only)
				0x00, // Response status(intended for response only)
				byEnpcHeaderHigh, // Data length header(high level)
				byEnpcHeaderLow, // Data length header(low level)
				byDataHeaderHigh, // Content
				byDataLengthHigh, // Data length
				byDataLengthLow }; // Data length

		// The result is the 17-byte header followed by the data.
		byte[] abyTmpData = new byte[abyData.length + abyCommand.length];

		System.arraycopy(abyData, 0, abyTmpData, 0, abyData.length);
		System.arraycopy(abyCommand, 0, abyTmpData, abyData.length, abyCommand.length);

		abyData = abyTmpData;

		return abyData;

	}

	/**
	 * Send printer reset instruction.
	 *
	 * @return 
	 *	Created command
	 */
	protected byte[] enpcPrinterReset() {

		byte[] abyData = null;

		// create printer reset request
		abyData = new byte[] { 0x45, // Identification-code
				0x50, // Identification-code
				0x53, // Identification-code
				0x4F, // Identification-code
				0x4E, // Identification-code
				0x43, // Identification-code
				0x03, // version(major)
				0x00, // version(minor)
				0x00, // Command type (high level)
				0x12, // Command type (low level)
				0x00, // Response status(intended for response only)
				0x00, // Response status(intended for response only)
				0x00, // Data length (high level)
				0x01, // Data length (low level)
				0x00 }; // Data

		return abyData;

	}

	/**
	 * Send Flush buffer data instruction.
	 *
	 * @return 
	 *	Created command
	 */
	protected byte[] enpcFlushBuffer() {

		byte[] abyData = null;

		// create flush buffer data
		abyData = new byte[] { 0x45, // Identification-code
				0x50, // Identification-code
				0x53, // Identification-code
				0x4F, // Identification-code
				0x4E, // Identification-code
				0x43, // Identification-code
				0x03, // version(major)
				0x00, // version(minor)
				0x00, // Command type (high level)
				0x13, // Command type (low level)
				0x00, // Response status(intended for response only)
				0x00, // Response status(intended for response only)
				0x00, // Data length (high level)
				0x00 }; // Data length (low level)

		return abyData;

	}

	/**
	 * Send Buffer data size instruction.
	 *
	 * @return 
	 *	Created command
	 */
	protected byte[] enpcBufferDataSize() {

		byte[] abyData = null;

		// create Buffer data size request
		abyData = new byte[] { 0x45, // Identification-code
				0x50, // Identification-code
				0x53, // Identification-code
				0x4F, // Identification-code
				0x4E, // Identification-code
				0x51, // Identification-code
				0x03, // version(major)
				0x00, // version(minor)
				0x00, // Command type (high level)
				0x14, // Command type (low level)
				0x00, // Response status(intended for response only)
				0x00, // Response status(intended for response only)
				0x00, // Data length (high level)
				0x00 }; // Data length (low level)

		return abyData;

	}

	/**
	 * Send Flow type setting instruction.
	 *
	 * @param abyFlowTypeSettingData
	 *	Setting value of Flow type
	 * @return 
	 *	Created command
	 */
	protected byte[] enpcFlowTypeSetting(final byte[] abyFlowTypeSettingData)
			throws CommControlException {

		byte[] abyData = null;

		// The data error.
		if (abyFlowTypeSettingData == null || abyFlowTypeSettingData.length != 1) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// create flow type setting request
		abyData = new byte[] { 0x45, // Identification-code
				0x50, // Identification-code
				0x53, // Identification-code
				0x4F, // Identification-code
				0x4E, // Identification-code
				0x43, // Identification-code
				0x03, // version(major)
				0x00, // version(minor)
				0x00, // Command type (high level)
				0x15, // Command type (low level)
				0x00, // Response status(intended for response only)
				0x00, // Response status(intended for response only)
				0x00, // Data length (high level)
				0x01, // Data length (low level)
				abyFlowTypeSettingData[0] };// Data(flow type setting)

		return abyData;

	}

	/**
	 * Send Connection timer clear instruction.
	 *
	 * @return 
	 *	Created command
	 */
	protected byte[] enpcConnectionTimerClear() {

		byte[] abyData = null;

		// create Connection timer clear request
		abyData = new byte[] { 0x45, // Identification-code
				0x50, // Identification-code
				0x53, // Identification-code
				0x4F, // Identification-code
				0x4E, // Identification-code
				0x43, // Identification-code
				0x03, // version(major)
				0x00, // version(minor)
				0x00, // Command type (high level)
				0x16, // Command type (low level)
				0x00, // Response status(intended for response only)
				0x00, // Response status(intended for response only)
				0x00, // Data length (high level)
				0x00  // Data length (low level)
			};

		return abyData;

	}

	/**
	 * Send Connection-IP retrieval instruction.
	 *
	 * @return 
	 * Created command
	 */
	protected byte[] enpcConnectionIP() {

		byte[] abyData = null;

		// create Connection-IP retrieval request
		abyData = new byte[] { 0x45, // Identification-code
				0x50, // Identification-code
				0x53, // Identification-code
				0x4F, // Identification-code
				0x4E, // Identification-code
				0x51, // Identification-code
				0x03, // version(major)
				0x00, // version(minor)
				0x00, // Command type (high level)
				0x17, // Command type (low level)
				0x00, // Response status(intended for response only)
				0x00, // Response status(intended for response only)
				0x00, // Data length (high level)
				0x00  // Data length (low level)
			};

		return abyData;

	}

	/**
	 * Send the Enpc command.
	 *
	 * @param abyCommand
	 *	Enpc command
	 * @return
	 *	Data obtained by receiving from the device in inquiry to command
	 * @throws IOException 
	 */
	protected synchronized byte[] processEnpc(final byte[] abyCommand) throws IOException {

		// create a temporary object
		final DatagramSocket dsTmpUdp = m_dsUdp;

		// Socket illegal state
		if (dsTmpUdp == null) {
			// A closed port is reported as IOException so that callers treat it like a timeout and
			// retry, rather than failing on a null socket.
			throw new IOException();
		}
		
		// create a datagram
		DatagramPacket dgp = new DatagramPacket(abyCommand, abyCommand.length,
				m_iaDevice, m_iUdpPort);

		try {
			// Send and receive have their own timeouts. If setting one fails, the previous timeout
			// stays in force.
			dsTmpUdp.setSoTimeout(m_iUdpTransmitTimeout);
		} catch (SocketException e) {
		}

		// send datagram
		dsTmpUdp.send(dgp);

		// create receive buffer
		byte[] abyData = new byte[m_iUdpBufferSize];
		DatagramPacket resp = new DatagramPacket(abyData, abyData.length,
				m_iaDevice, m_iUdpPort);
		try {
			dsTmpUdp.setSoTimeout(m_iUdpReceiveTimeout);
		} catch (SocketException e) {
		}

		int dataLen = 0;
		// The low-level command type byte is used to match a reply to this request; replies whose
		// byte 9 differs are left over from an earlier request and are discarded.
		byte cmdIdentifier = abyCommand[9];

		// receive datagram until the response to this command type arrives
		for (int i = 0; i < m_iUdpRetryCount; i++) {
			// A receive timeout throws SocketTimeoutException, an IOException, which the callers'
			// retry loops count as a failed try.
			dsTmpUdp.receive(resp);
			dataLen = resp.getLength();
			// A packet shorter than 10 bytes has no command type byte, so it is passed on as is;
			// interpretEnpcResponse rejects anything under 14 bytes.
			if (dataLen < 10 || abyData[9] == cmdIdentifier) {
				break;
			}
			dataLen = 0;
		}

		// If every one of the m_iUdpRetryCount receives was a mismatch, dataLen is 0 and an empty
		// array is returned, which interpretEnpcResponse rejects as an incorrect response.
		byte[] abyResponse = new byte[dataLen];
		System.arraycopy(abyData, 0, abyResponse, 0, abyResponse.length);

		return abyResponse;
	}	

	/**
	 * Send the Enpc command and analyze the result.
	 *
	 * @param iCommandID 
	 *	Command ID
	 * @param abyOutputData
	 *	Command-data sending to a device
	 * @return 
	 *	Value interpreted from the response
	 * @exception CommControlException 
	 */
	protected int ourputAndInterpretEnpc(final int iCommandID, byte[] abyOutputData) throws CommControlException {

		int iResponse = 0;
		byte[] abyEnpcCommand = null;
		int iSendCounter = 0;

		// for retry wait
		Object object = new Object();

		// create ENPC command
		abyEnpcCommand = createEnpcCommand(iCommandID, abyOutputData);

		// Timeouts are retried, with a wait, up to m_iUdpRetryCount times, then reported as error
		// 20. A retry count of 0 or less returns 0 without sending.
		while (iSendCounter < m_iUdpRetryCount) {
			try {
				// get response
				iResponse = interpretEnpcResponse(iCommandID, processEnpc(abyEnpcCommand));
			} catch (IOException e) {
				// count a failed try
				iSendCounter++;

				// for retry wait
				try {
					synchronized (object) {
						object.wait(m_iUdpRetryIntervalTime);
					}
				} catch (InterruptedException ie) {
					// do nothing
				}
							
				// Exception Handling of a send time out
				if (iSendCounter == m_iUdpRetryCount) {
					throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
							"ENPC send/receive error occurred.");
				}
				continue;
			}
			// Exception Handling of a send time out
			if (iSendCounter == m_iUdpRetryCount) {
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
						"ENPC send/receive error occurred.");
			}

			break;
		}

		return iResponse;
	}

	/**
	 * Analyze the data responded by the device receiving Enpc.
	 *
	 * @param iEnpcCommand 
	 *	Enpc ID
	 * @param abyResponse
	 *	Response data from the device
	 * @return                    
	 *	Value interpreted from the response (0 for commands without a value)
	 * @exception CommControlException                                    
	 */
	protected int interpretEnpcResponse(final int iEnpcCommand, final byte[] abyResponse)
		throws CommControlException {

		short saData = 0;
		int iResponse = 0;
	
		// Invalid response
		if (abyResponse.length < 14) {
			throwCommException(CommControlConst.PORT_ERROR_FAILURE,
					"Enpc response was incorrect.");
		}

		// It judges whether it is legal standard.
		if (
		// Enpc identification-code OK?
		abyResponse[0] != 0x45 || abyResponse[1] != 0x50
				|| abyResponse[2] != 0x53 || abyResponse[3] != 0x4F
				|| abyResponse[4] != 0x4E) {

			throwCommException(CommControlConst.PORT_ERROR_FAILURE,
					"Enpc response was incorrect.");
		}

		// conversion errorCode(RespostStatus) to short
		saData = (short) ((short) (((short) abyResponse[10] & 0xFF) << 8) 
				| (short) ((short) abyResponse[11] & 0xFF));

		switch (iEnpcCommand) {
		case 1: // Printer basic information retrieval request
			if (saData != 0x0) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"The basic information of the device could not receive.");
			}

			// flow control of the device: 2 for device type 4 or 5, otherwise 1
			if ((abyResponse[15] == 0x04) || (abyResponse[15] == 0x05)) {
				iResponse = 2;
			} else {
				iResponse = 1;
			}
			break;

		case 2: // Printer status verification request
			if (saData != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"ASB status was disabled.");
			}

			// offline is reported as 3, otherwise 0
			if ((abyResponse[14] & 0x00000010) == 0x00000010) {
				iResponse = 3;
			} else if ((abyResponse[15] & 0x00000008) == 0x00000008) {
				iResponse = 3;
			} else {
				iResponse = 0;
			}
		
			break;

		case 4: // Forced data transmission request
			if (saData != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"Request was refused");
			}

			if (abyResponse[14] != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"Error occurred by sending data.");
			}

			break;

		case 8: // Printer reset request
			if (saData != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"Request was refused.");
			}

			if (abyResponse[14] != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"Error occurred by a request.");
			}

			break;

		case 16: // Flush buffer data instruction 
			if (saData != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"Request was refused.");
			}

			if (abyResponse[14] != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"Error occurred by a request.");
			}

			break;

		case 32: // Buffer data size ask request
			if (saData != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"Request was refused.");
			}

			int iMaxSize = 0;
			int iFreeSize = 0;
			for (int i = 0; i < 4; i++) {
				iFreeSize = iFreeSize << 8 | (abyResponse[14 + i] & 0xFF);
				iMaxSize = iMaxSize << 8 | (abyResponse[18 + i] & 0xFF);
			}

			// keep a margin in the buffer of the device
			iResponse = iMaxSize - iFreeSize - MINIMUM_FREE_BUFFER_SIZE;
			// Clamped so that portWriteImpl never receives a negative size to send.
			if (iResponse < 0) {
				iResponse = 0;
			}

			break;

		case 64: // Flow type setting request
			// Only status 0x1000 and 0x2000 are rejected for this command; any other nonzero
			// status is accepted.
			if (saData == 0x1000) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"SetupData was wrong");
			} else if (saData == 0x2000) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"Flow control setting failed.");
			}

			// flow type 0 when bit 0 is set, otherwise 1
			if ((abyResponse[14] & 0x00000001) == 0x00000001) {
				iResponse = 0;
			} else {
				iResponse = 1;
			}
			break;

		case 128: // Connection timeout timer reset request
			if (saData != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"Request was refused.");
			}

			if (abyResponse[14] != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"Error occurred by a request.");
			}

			break;

		case 256: // Connection-IP Ask request
			if (saData != 0x00) {
				throwCommException(CommControlConst.PORT_ERROR_FAILURE,
						"Request was refused.");
			}

			for (int i = 0; i < 4; i++) {
				iResponse = iResponse << 8 | (abyResponse[14 + i] & 0xFF);
			}

			break;

		// Unknown command IDs return 0, with only the header checked.
		default:
			break;
		}

		return iResponse;
	}

	/**
	 * Read data.
	 *
	 * @param abyData
	 *	Receive buffer
	 * @param iOffset
	 *	Maximum number of bytes to read
	 * @param iTimeout
	 *	Time-out (msec)
	 * @return
	 *	Number of receiving bytes
	 * @exception CommControlException 
	 */
	protected int portReadImpl(byte[] abyData, int iOffset, int iTimeout)
			throws CommControlException {

		int iReadSize = -1;

		// invalid parameter check
		if (abyData == null || iOffset <= 0 || iTimeout < 0) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// parameter size check
		if (abyData.length < iOffset) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// create a temporary object
		final Socket sTmpTcp = m_sTcp;
		final DataInputStream disTmpTcp = m_disTcp;

		// null check
		if (sTmpTcp == null || disTmpTcp == null || !m_bConnect) {
			
			// While disconnected, the read pauses 25 ms when m_bSleepRead is set, so a polling
			// caller does not spin.
			if ( m_bSleepRead ){
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
				}			
			}		

			return 0;
		}

		// set a timeout
		try {
			sTmpTcp.setSoTimeout(iTimeout);
		} catch (SocketException se) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
					"TCP socket error occurred.");
		}

		// read data...
		iReadSize = 0;
		int iReadCount = iOffset;
		// A read never exceeds the TCP input buffer size, even when iOffset is larger.
		if (iReadCount > m_iInputBufferSize) {
			iReadCount = m_iInputBufferSize;
		}
		try {
			do {
				// Reading stops as soon as nothing is available, so the call returns what has
				// arrived instead of blocking for iTimeout.
				if (disTmpTcp.available() <= 0) { 
					break;
				}
				if (iReadCount - iReadSize <= 0) { 
					break;
				}
				iReadSize += disTmpTcp.read(abyData, iReadSize, iReadCount
						- iReadSize);
				try {
					// The short pause lets more bytes of the same reply arrive before available()
					// is checked again.
					Thread.sleep(15);
				} catch (InterruptedException e) {
				}
			} while (true);
		} catch (IOException ioe) {
			// doing nothing!
		}

		// An IOException during reading returns the bytes read so far.
		return iReadSize;

	}

	/**
	 * Send data.
	 *
	 * @param abyData
	 *	Data buffer
	 * @param iOffset
	 *	Buffer offset
	 * @param iSize 
	 *	Size sending 
	 * @param iTimeout 
	 *	Time-out (msec)
	 * @return
	 *	Number of write bytes
	 * @exception CommControlException  
	 */
	protected int portWriteImpl(byte[] abyData, int iOffset, int iSize, int iTimeout)
			throws CommControlException {

		int iWriteSize = 0;
		int iBufferSize = 0;
		int iSendingSize = 0;
		byte[] abyWriteData = null;

		// invalid parameter check
		if (abyData == null || iOffset < 0 || iSize <= 0 || iTimeout < 0) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// parameter size check
		if (abyData.length < iOffset + iSize) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// create a temporary object
		final Socket sTmpTcp = m_sTcp;
		final DataOutputStream dosTmpTcp = m_dosTcp;

		// null check
		if (sTmpTcp == null || dosTmpTcp == null || !m_bConnect ) {
			return 0;
		}

		// set a timeout
		try {
			sTmpTcp.setSoTimeout(iTimeout);
		} catch (SocketException se) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
					"TCP socket error occurred.");
		}

		// set size.
		abyWriteData = abyData;
		iSendingSize = iSize;
		// One call sends at most one chunk; the caller must send the rest.
		if (m_iOutputBufferSize < iSize) {
			iSendingSize = m_iOutputBufferSize;
		}

		if (m_iFlowType != 100) {
			// Acquire the available buffer size.
			iBufferSize = checkBufferFreeSize();
			if (iBufferSize < iSendingSize) {
				iSendingSize = iBufferSize;
			}
		}

		// send data...
		try {
			// An unconnected socket returns 0 written bytes rather than an error.
			if (sTmpTcp.isConnected()) {
				dosTmpTcp.write(abyWriteData, iOffset, iSendingSize);
				iWriteSize += iSendingSize;
			}
		} catch (IOException ioe) {
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,
					"TCP send error occurred.");
		}

		return iWriteSize;

	}
}
