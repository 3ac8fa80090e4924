package jp.co.calvanor.pos.comm;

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

import jp.co.calvanor.upos.CommonProperties;

/**
 * Network port that sends print data over TCP and uses ENPC commands over UDP for the device's
 * status, setup and control.
 */
public class NetIO extends CommonNetIO
{
	//Last buffer clear time
	protected long m_lLastClearTime = 0;
	//Connection timer clear interval (30s)
	protected static final int CLEAR_INTERVAL_TIME = 30000;
	
	//Minimum data size
	protected static final int MINIMUM_FREE_BUFFER_SIZE = 1024;
	
	//Power status check response flag
	protected boolean m_bUdpResponse = false;
	
	//Connect flag
	protected boolean m_bConnect = false;
	//Local device address
	protected byte[] m_abyLocalAddress = null;
	
	protected void initImpl(PortInitStruct pis) throws CommControlException
	{
		if(!(pis instanceof NetInitStruct)){
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		// Runs before validateSetting, which resolves m_strPortName into m_iaDevice. That address
		// is used when UDP opens and in every ENPC packet.
		initializeCommonSettings(pis);
		
		NetInitStruct nis = (NetInitStruct)pis;
		
		validateSetting(nis);
	}
	
	protected void validateSetting(NetInitStruct nis) throws CommControlException
	{
		m_iTcpPort						= nis.getTcpPort();
		m_iUdpPort						= nis.getUdpPort();
		m_iUdpTransmitTimeout			= nis.getUdpTransmitTimeout();
		m_iUdpReceiveTimeout			= nis.getUdpReceiveTimeout();
		m_iUdpRetryCount				= nis.getUdpRetryCount();
		m_iUdpRetryIntervalTime			= nis.getUdpRetryIntervalTime();
		m_iOfflineCount					= nis.getOfflineCount();
		
		// Address Check
		try{
			// Name resolution can block. An unknown host fails with code 3.
			m_iaDevice = InetAddress.getByName(m_strPortName);
		}
		catch(UnknownHostException uhe){
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
	}
	
	protected void portOpenImpl() throws CommControlException
	{
		// Order matters: portSetup talks ENPC over the UDP socket, and processEnpc needs that
		// socket to be non-null.
		try{
			tcpPortOpen();//Subordinate function and is used in a public forum, if an error occurs, clear the application side
			udpPortOpen();
			portSetup();
		}
		catch(CommControlException cce){
			// Closes whatever was opened, so a failed open leaves no socket behind.
			portCloseImpl();
			throw cce;
		}
		// Set only on success, so the first connection-timer clear is sent no sooner than
		// CLEAR_INTERVAL_TIME after open.
		m_lLastClearTime = System.currentTimeMillis();
	}
	
	protected void portReconnectImpl() throws CommControlException
	{
		// Cleared first so that portReadImpl and portWriteImpl return 0 instead of using the TCP
		// streams while they are replaced.
		m_bConnect = false;
		
		//The results of the power supply status of the information do not interfere with the process in the event of an error.
		try{
			// Any failure, including code 20 for a different host, is swallowed. Only whether an
			// address reply arrived decides what happens next.
			checkPowerStatusImpl();
		}
		catch(Exception e){
			//If it fails in a public method status information is not acquired.
		}
		
		// If there is no UDP reply at all, the call fails with code 4 and TCP is left as it was.
		if(!m_bUdpResponse){
			throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
		}
		
		// Only the TCP connection is rebuilt; the UDP socket stays open.
		tcpPortClose();
		tcpPortOpen();
	}
	
	//If an error has occurred in TCP port in this method, regardless of the state that has gone connect
	//As is close, but.
	//The upper, but if there is an error in the process of port open, you must close the port, the port
	//Make sure you do not open.
	protected void tcpPortOpen() throws CommControlException
	{
		SocketAddress socketAddress = null;									// Socket address
		
		// Address Check
		try{
			socketAddress = new InetSocketAddress(m_strPortName, m_iTcpPort);
		}
		catch(IllegalArgumentException iae){
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
		m_sTcp = new Socket();
		try{
			m_sTcp.setReceiveBufferSize(m_iInputBufferSize);
			m_sTcp.setSendBufferSize(m_iOutputBufferSize);
		}
		catch(SocketException se){
			//Socket Error
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"TCP socket error occurred.");
		}
		
		try{
			m_sTcp.connect(socketAddress, m_iConnectTimeout);				// Connect in socket
		}
		catch(SocketTimeoutException ste){		
			// A connect timeout maps to code 3 when the UPOS version string is "false", and to
			// code 20 with a message otherwise. Other connect failures are always code 3.
			String ver_info = CommonProperties.getUposVersion();// Judgment of UPOS version 
			if(ver_info.equals("false")){
				throwCommException(CommControlConst.PORT_ERROR_BADPORT);
			} 
			else{
				//Socket Error
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"TCP socket could not connect.");
			}
		}
		catch (IOException ioe){
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
		
		//Network stream error is a user error.
		try{
			m_disTcp = new DataInputStream(m_sTcp.getInputStream());
 			m_dosTcp = new DataOutputStream(m_sTcp.getOutputStream());
		}
		catch(IOException ioe){
			throwCommException(CommControlConst.PORT_ERROR_STREAM);
		}
		// Kept for the client-address check in checkPowerStatusImpl. It is null while the port is
		// closed.
		m_abyLocalAddress = m_sTcp.getLocalAddress().getAddress();
		
		//Connected
		m_bConnect = true;
	}
	
	/**
	 * Each close is attempted even if an earlier one failed. The fields are nulled so that a
	 * second call does nothing. Clearing the local address makes the next power check report 4.
	 */
	protected void tcpPortClose()
	{
		if(m_disTcp != null){
			try{
				m_disTcp.close();
			}
			catch(IOException e){
				//Nothing to do
			}
			m_disTcp = null;
		}
		if(m_dosTcp != null){
			try{
				m_dosTcp.close();
			}
			catch(IOException e){
				//Nothing to do
			}
			m_dosTcp = null;
		}
		
		if(m_sTcp != null){
			try{
				m_sTcp.close();
			}
			catch(IOException e){
				//Nothing to do
			}
			m_sTcp = null;
		}
		m_abyLocalAddress = null;
		
		//Disconnected
		m_bConnect = false;
	}
	
	//If an error has occurred in UDP port in this method, regardless of the state that has gone connect
	//As is close, but.
	//The upper, but if there is an error in the process of port open, you must close the port, the port
	//Make sure you do not open.
	protected void udpPortOpen() throws CommControlException
	{
		// Uses an ephemeral local port. connect limits the socket to datagrams from the device's
		// address and UDP port.
		try{
			//Create a socket without specified port
			m_dsUdp = new DatagramSocket();
			//Connect to UDP
			m_dsUdp.connect(m_iaDevice, m_iUdpPort);
		}
		catch(SocketException se){
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
	}
	
	protected void portSetup() throws CommControlException
	{
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponce = null;
		int iRetryCount = 0;
		
		//Command creation
		abyEnpcCommand = createEnpcCommand(1,null);
		// Only IOException is retried, with m_iUdpRetryIntervalTime between tries; a malformed
		// reply throws at once. With m_iUdpRetryCount 0, nothing is sent and m_iFlowControl keeps
		// its value.
		while(iRetryCount < m_iUdpRetryCount){
			try{
				//ENPC-sending reception [& cleaning processing]
				abyEnpcResponce = processEnpc(abyEnpcCommand);
				//ENPC- check the response [& extraction information]
				m_iFlowControl = interpretEnpcResponse(1,abyEnpcResponce);
			}
			catch(IOException ioe){
				iRetryCount++;
				try{
					Thread.sleep(m_iUdpRetryIntervalTime);
				}
				catch(InterruptedException ignore){
				}
				
				if(iRetryCount == m_iUdpRetryCount){
					//ENPC-send/receive error
					throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"ENPC send/receive error occurred.");
				}
				continue;
			}
			if(iRetryCount == m_iUdpRetryCount){
				//ENPC-send/receive error
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"ENPC send/receive error occurred.");
			}
			
			// Result 2 from the basic-info reply leads to flow type 1 being set on the device.
			if(m_iFlowControl == 2){
				setFlowTypeImpl(1);
			}
			break;
		}
	}
	
	//If an error has occurred in port close in this method, state, that may go back from port open
	//And so on.
	//In this method, say it became possible to successfully make the port closed state.
	//In the upper level as well, in the case of port open error, and port close fails
	//Nothing is done, such as if I may have caught an exception.
	protected void portCloseImpl()
	{
		//TCP port close
		tcpPortClose();
		
		//UDP port close
		if(m_dsUdp != null){
			m_dsUdp.close();
			m_dsUdp = null;
		}
	}
	
	protected void portResetImpl() throws CommControlException
	{
		byte[] abyEnpcResponse = null;
		
		ourputAndInterpretEnpc(8,null);
	}
	
	protected void portClearImpl(int iClear)
	{
		//Nothing to do.
		//Clear process, the model does not use tcp/ip network are applicable, and in writing in the TCP protocol
		//Makes use of the buffer to do a guarantee of transmission and also as a buffer that also relies on the OS of the buffer,
		//Completely under the TCP/IP there is no means to empty the buffer
	}
	
	protected int checkPortStatusImpl()
	{
		//Nothing to do.
		//Because finishing port open when it is already open, it doesn't follow the port status
		return 0;
	}
	
	protected synchronized int checkPowerStatusImpl(int iNotifyStatus) throws CommControlException
	{
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		int iRet = 0;
		int iRetryCount = 0;
		int iOffilineCount = 0;
		// Local object, so wait() only ever times out because nothing else can notify it. The lock
		// of this synchronized method stays held during the wait, so processEnpc and the other
		// power-status method are blocked for the whole retry sequence.
		Object objLockObject = new Object();
		
		// A value of -1 adds the client-address check before the status query. Any other value
		// queries the status only.
		if(iNotifyStatus == -1){
			// Clear connection timer
			try{
				// Sent at most once per CLEAR_INTERVAL_TIME. A failure is ignored so that the
				// status query still runs.
				clearConnectionTimeoutTimer();
			}
			catch (CommControlException cce){
				//If you clear timer fails, you forcibly interrupt the connection, to get another way 2 questions
			}
			// Reset before querying, because portReconnectImpl reads it to decide whether the
			// device answered at all.
			m_bUdpResponse = false;
			
			//Command creation
			abyEnpcCommand = createEnpcCommand(256,null);
			byte[] abyReceiveIP = new byte[4];
 			byte[] abyLocalAddress = null;
			
			// If every attempt fails, the loop ends with m_bUdpResponse still false, and the
			// status query below runs anyway.
			while(iRetryCount < m_iUdpRetryCount){
				try{
					//ENPC-sending reception [& cleaning processing]
					abyEnpcResponse = processEnpc(abyEnpcCommand);
					//ENPC- check the response [& extraction information]
					iRet = interpretEnpcResponse(256,abyEnpcResponse);
				}
				catch(IOException ioe){
					iRetryCount++;
					try{
						synchronized(objLockObject){
							objLockObject.wait(m_iUdpRetryIntervalTime);
						}
					}
					catch(InterruptedException ignore){
						//Nothing to do
					}
					continue;
				}
				
				//A response has returned once.
				m_bUdpResponse = true;
				// iRet holds the address with the first octet in the top byte. For example,
				// 0x0A000005 splits into 0x0A, 0x00, 0x00, 0x05, which are compared byte by byte
				// with the TCP local address.
				Arrays.fill(abyReceiveIP,(byte)0);
				
				//Check of the client IP address
				abyReceiveIP[0] = (byte)(iRet >> 24);
				abyReceiveIP[1] = (byte)(iRet >> 16);
				abyReceiveIP[2] = (byte)(iRet >> 8);
				abyReceiveIP[3] = (byte)iRet;				
				abyLocalAddress = m_abyLocalAddress;
				// An all-zero address, or no local address because TCP is closed, returns status 4
				// without throwing. A non-zero address other than this host's fails with code 20.
				// Only an exact match goes on to the status query.
				if((abyReceiveIP[0] == 0) && (abyReceiveIP[1] == 0) &&
				(abyReceiveIP[2] == 0) && (abyReceiveIP[3] == 0) ||
				abyLocalAddress == null
				){ 
					//When the IP address is 0.0.0.0 is the device has been forcibly disconnected from the other side or by a timeout,
					//Reconnection is needed.
					//Also, in if you fail special port open cut.
					m_iPowerStatus = 4;
					return m_iPowerStatus;
				}
				else if(abyReceiveIP[0] == abyLocalAddress[0] &&
						abyReceiveIP[1] == abyLocalAddress[1] &&
						abyReceiveIP[2] == abyLocalAddress[2] &&
						abyReceiveIP[3] == abyLocalAddress[3]
				){  
					//A response has returned that is not supposed to encounter few times.
					//Client IP address is OK.
					//There is no option but to implement at the risk, even go response from another client again if there
					break;
				}
				
				//ENPC- SELECT command Error
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"Device is comunicating with a different host.");
			}
			//Because the response is returned, the data release of the first acquisition.
			abyEnpcCommand = null;
			abyEnpcResponse = null;
		}
		
		//Command creation
		abyEnpcCommand = createEnpcCommand(2,null);
		iRetryCount = 0;
		while(iRetryCount < m_iUdpRetryCount){
			try{
				//ENPC-sending reception [& cleaning processing]
				abyEnpcResponse = processEnpc(abyEnpcCommand);
				//ENPC- check the response [& extraction information]
				iRet = interpretEnpcResponse(2,abyEnpcResponse);
			}
			catch(IOException ioe){
				iRetryCount++;
				try{
					synchronized(objLockObject){
						objLockObject.wait(m_iUdpRetryIntervalTime);
					}
				}
				catch(InterruptedException ignore){
					//Nothing to do
				}
				continue;
			}			
			//Response OK
			if(iRet == 3 && iOffilineCount <= m_iOfflineCount){
				//If it has been offline, JavaPOS offline specification frame, and wait for the offline interval,
				//If the count also little offline, redo the process until you reach the number of counts
				iOffilineCount++;
				// Status 3 is retried while iOffilineCount <= m_iOfflineCount, which allows up to
				// m_iOfflineCount + 1 waits. For example, with m_iOfflineCount 2 there are three
				// waits, and a fourth 3 is returned as the status.
				try{
					synchronized(objLockObject){
						objLockObject.wait(m_iOfflineRetryIntervalTime);
					}
				}
				catch(InterruptedException ignore){
					//Nothing to do
				}
				// Offline waits do not use up the UDP retry budget, so each new round gets
				// m_iUdpRetryCount attempts again.
				iRetryCount = 0;
				continue;
			}
			//Medium level exit the loop. ... Eliminate length of device side processing
			m_iPowerStatus = iRet;
			return m_iPowerStatus;
		}
		//ENPC-send/receive error
		m_iPowerStatus = 4; 
		// Running out of retries returns status 4 instead of throwing.
		return m_iPowerStatus;
	}
	
	protected synchronized int checkPowerStatusImpl() throws CommControlException
	{
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		int iRet = 0;
		int iRetryCount = 0;
		int iOffilineCount = 0;
		Object objLockObject = new Object();
		
		// Clear connection timer
		try{
			clearConnectionTimeoutTimer();
		}
		catch (CommControlException cce){
			//If you clear timer fails, you forcibly interrupt the connection, to get another way 2 questions
		}
		m_bUdpResponse = false;
		//Command creation
		abyEnpcCommand = createEnpcCommand(256,null);
		byte[] abyReceiveIP = new byte[4];
		byte[] abyLocalAddress = null;
		while(iRetryCount < m_iUdpRetryCount){
			try{
				//ENPC-sending reception [& cleaning processing]
				abyEnpcResponse = processEnpc(abyEnpcCommand);
				//ENPC- check the response [& extraction information]
				iRet = interpretEnpcResponse(256,abyEnpcResponse);
			}
			catch(IOException ioe){
				iRetryCount++;
				try{
					synchronized(objLockObject){
						objLockObject.wait(m_iUdpRetryIntervalTime);
					}
				}
				catch(InterruptedException ignore){
					//Nothing to do
				}
				continue;
			}
			
			//A response has returned once.
			m_bUdpResponse = true;
			Arrays.fill(abyReceiveIP,(byte)0);
			
			//Check of the client IP address
			abyReceiveIP[0] = (byte)(iRet >> 24);
			abyReceiveIP[1] = (byte)(iRet >> 16);
			abyReceiveIP[2] = (byte)(iRet >> 8);
			abyReceiveIP[3] = (byte)iRet;

			abyLocalAddress = m_abyLocalAddress;
			// Same rule as the other overload: zero or no local address gives 4, a different
			// address gives code 20, and a match goes on.
			if((abyReceiveIP[0] == 0) && (abyReceiveIP[1] == 0) && (abyReceiveIP[2] == 0) && (abyReceiveIP[3] == 0) ||
				abyLocalAddress == null){ 
				//When the IP address is 0.0.0.0 is the device has been forcibly disconnected from the other side or by a timeout,
				//Reconnection is needed.
 				m_iPowerStatus = 4;
				return m_iPowerStatus;
			}
			else if(abyReceiveIP[0] == abyLocalAddress[0] &&
					abyReceiveIP[1] == abyLocalAddress[1] &&
					abyReceiveIP[2] == abyLocalAddress[2] &&
					abyReceiveIP[3] == abyLocalAddress[3] ){
			//A response has returned that is not supposed to encounter few times.
			    //Client IP address is OK.
				//There is no option but to implement at the risk, even go response from another client again if there
				break;
			}
			
			//ENPC- SELECT command Error
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"Device is comunicating with a different host.");
		}
		//Because the response is returned, the data release of the first acquisition.
		abyEnpcCommand = null;
		abyEnpcResponse = null;

		//Command creation
		abyEnpcCommand = createEnpcCommand(2,null);
		iRetryCount = 0;
		while(iRetryCount < m_iUdpRetryCount){
			try{
				//ENPC-sending reception [& cleaning processing]
				abyEnpcResponse = processEnpc(abyEnpcCommand);
				//ENPC- check the response [& extraction information]
				iRet = interpretEnpcResponse(2,abyEnpcResponse);
			}
			catch(IOException ioe){
				iRetryCount++;
				try{
					synchronized(objLockObject){
						objLockObject.wait(m_iUdpRetryIntervalTime);
					}
				}
				catch(InterruptedException ignore){
					//Nothing to do
				}
				continue;
			}
			//Response OK
			if(iRet == 3 && iOffilineCount <= m_iOfflineCount){
				//If it has been offline, JavaPOS offline specification frame, and wait for the offline interval,
				//If the count also little offline, redo the process until you reach the number of counts
				iOffilineCount++;
				// Up to m_iOfflineCount + 1 offline waits, each one restarting the UDP retry
				// budget.
				try{
					synchronized(objLockObject){
						objLockObject.wait(m_iOfflineRetryIntervalTime);
					}
				}
				catch(InterruptedException ignore){
					//Nothing to do
				}
				iRetryCount = 0;
				continue;
			}
			//Medium level exit the loop. ... Eliminate length of device side processing
			m_iPowerStatus = iRet;
			return m_iPowerStatus;
		}
		//ENPC-send/receive error
		m_iPowerStatus = 4; 
		return m_iPowerStatus;
	}
	
	protected void setFlowTypeImpl(int iFlowType) throws CommControlException
	{
		//Flow control excluding processing
		if(iFlowType == 100){
			// Flow type 100 is stored without contacting the device, and portWriteImpl then skips
			// the free-buffer query.
			m_iFlowType = iFlowType;
			return;
		}
		
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		byte[] abyFlowFlag = new byte[1];
		int iRet = 0;
		
		// Type 0 sends flag 0x01 and type 1 sends 0x00. interpretEnpcResponse maps the reply back
		// the same way, so a successful set returns the requested type.
		switch(iFlowType){
			case 0:
				//Enable XON / XOFF
				abyFlowFlag[0] = 0x01;
				break;
				
			case 1:
				 //Enable RTS / CTS
				abyFlowFlag[0] = 0x00;
				break;
				
			default:
				//Other than the parameter exception
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		// The requested type must agree with m_iFlowControl from portSetup, otherwise the call
		// fails with code 9.
		if(m_iFlowControl == 1 && iFlowType == 0){
			//Flow control type mismatch
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		}
		
		if(m_iFlowControl == 0 && iFlowType == 1){
			//Flow control type mismatch
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		}
		
		//ENPC-forced send reception [& cleaning processing]
		//ENPC- check the response [& extraction information]
		iRet = ourputAndInterpretEnpc(64,abyFlowFlag);
		
		// Stored before the comparison, so after a failed set m_iFlowType holds what the device
		// reported.
		m_iFlowType = iRet;
		
		if(iRet != iFlowType){
			//Flow control failed
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"Flow setting was failed.");
		}
	}
	
	//Clears the connection timer of the device at most once per interval
	protected void clearConnectionTimeoutTimer()throws CommControlException
	{
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		
		// For example, after a clear at t = 100000 ms, calls before 130000 ms return without
		// sending anything.
		if(System.currentTimeMillis() < (m_lLastClearTime + CLEAR_INTERVAL_TIME)){
			return;
		}
		ourputAndInterpretEnpc(128, null);
		// Updated only after a successful reply, so a failed clear is tried again on the next
		// call.
		m_lLastClearTime = System.currentTimeMillis();
	}
	
	//Check the size of the free space in the print buffer of the device
	protected int checkBufferFreeSize() throws CommControlException
	{
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		int iRet = 0;
		
		//ENPC- check the response [& extraction information]
		//Get the available space in the buffer and subtract the number of free space
		//Take it at the caller.
		//ENPC-forced send reception [& cleaning processing]
		iRet  = ourputAndInterpretEnpc(32, null);
		return iRet;
	}
	
	protected void portIoControlImpl(CommonIOStruct cis) throws CommControlException
	{
		if(!(cis instanceof NetIOStruct)){
			//Control code does not exist
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		//cast
		NetIOStruct nis = (NetIOStruct)cis;
		
		//ENPC-command conversion
		//Command creating
		//ENPC-sending reception [& cleaning processing]
		//ENPC- check the response [& extraction information]
		int iEnpcCommandID = convertCommandID(nis.m_iCommandID);
		byte[] abyEnpcCommand = null;
		byte[] abyEnpcResponse = null;
		
		//Command creating
		abyEnpcCommand = createEnpcCommand(iEnpcCommandID,nis.m_abyOutput);
		//ENPC-sending reception [& cleaning processing]
		try{
			// Sent once with no retry. The raw reply goes to the caller without passing through
			// interpretEnpcResponse.
			abyEnpcResponse = processEnpc(abyEnpcCommand);
		}
		catch(IOException ie){
			//ENPC-send/receive error
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"Enpc send/receive error occurred.");
		}
		
		//Set the response data
		nis.setInputData(abyEnpcResponse);
	}
	
	//ENPC-command identifier definition conversion
	protected int convertCommandID(int iCommandID)throws CommControlException
	{
		int iRet = 0;
		
		// Maps 1..9 to 1 << (n - 1), for example 3 to 4 and 9 to 256, which are the IDs
		// createEnpcCommand accepts. Anything else fails with code 8.
		switch(iCommandID){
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
				//Control code does not exist
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		return iRet;
	}
	
	//Command creation
	protected byte[] createEnpcCommand(int iCommandID, byte[] abyOutputData)throws CommControlException
	{
		// Byte 9 of every command built here is the value processEnpc matches in the reply. Each
		// builder returns a new array on every call.
		byte[] abyEnpcCommand = null;
		
		switch(iCommandID){
			case 1:
				abyEnpcCommand = enpcPrinterBasicInfo();
				break;
				
			case 2:
				abyEnpcCommand = enpcPrinterStatus();
				break;
				
			case 4:
				abyEnpcCommand = enpcForcedSend(abyOutputData);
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
				abyEnpcCommand = enpcFlowTypeSetting(abyOutputData);
				break;
				
			case 128:
				abyEnpcCommand = enpcConnectionTimerClear();
				break;
				
			case 256:
				abyEnpcCommand = enpcConnectionIP();
				break;
			default:
				//Control code does not exist
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		return abyEnpcCommand;
	}
	
	protected byte[] enpcPrinterBasicInfo()
	{
		byte[] abyEnpcBasicInfo = {
									0x45, 0x50, 0x53, 0x4f, 0x4e, 0x51, 0x03, 0x00,
									0x00, 0x00, 0x00, 0x00, 0x00, 0x00
		 						};
		return abyEnpcBasicInfo;
	}
	
	protected byte[] enpcPrinterStatus()
	{
		byte[] abyEnpcPrinterStatus = {
										0x45, 0x50, 0x53, 0x4f, 0x4e, 0x51, 0x03, 0x00,
										0x00, 0x10, 0x00, 0x00, 0x00, 0x00
									};
		return abyEnpcPrinterStatus;
	}
	
	protected byte[] enpcForcedSend(byte[] abyParameter)
	throws CommControlException
	{
		//+-----------------+--------------+-------------------+
		//| Command Header  | ParamLen(2B) | Parameters(VD.B)  |
		//+-----------------+--------------+-------------------+
		if((abyParameter == null) || (abyParameter.length > 255)){
			//Mistake of parameters
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		//Formatting transmit data
		byte byDataLenUpperByte	= (byte)((abyParameter.length + 3) >> 8);
		// The data length is the parameter length plus 3, counting the byte before ParamLen and
		// the two ParamLen bytes. For example, 10 parameter bytes give data length 0x000D,
		// ParamLen 0x000A, and a 27-byte command with a 17-byte header.
		byte byDataLenLowerByte	= (byte)(abyParameter.length + 3);
		byte byParamLenUpperByte = (byte)(abyParameter.length >> 8);
		byte byParamLenLowerByte = (byte)(abyParameter.length);

		byte[] abyEnpcForcedSend = null;
		byte[] abyCommandHeader = {
									(byte)0x45, (byte)0x50, (byte)0x53, (byte)0x4f, (byte)0x4e, (byte)0x43, (byte)0x03, (byte)0x00,
									(byte)0x00, (byte)0x11, (byte)0x00, (byte)0x00, byDataLenUpperByte, byDataLenLowerByte,
									(byte)0x01, byParamLenUpperByte, byParamLenLowerByte
					}; 

		abyEnpcForcedSend = new byte[(abyCommandHeader.length + abyParameter.length)];
		System.arraycopy(abyCommandHeader,0,abyEnpcForcedSend,0,abyCommandHeader.length);
		System.arraycopy(abyParameter,0,abyEnpcForcedSend,abyCommandHeader.length,abyParameter.length);
		
		return abyEnpcForcedSend;
	}
	
	protected byte[] enpcPrinterReset()
	{
		byte[] abyEnpcPrinterReset = {
										0x45, 0x50, 0x53, 0x4f, 0x4e, 0x43, 0x03, 0x00,
										0x00, 0x12, 0x00, 0x00, 0x00, 0x01, 0x00
									};
		
		return abyEnpcPrinterReset;
	}
	
	protected byte[] enpcFlushBuffer()
	{
	
		byte[] abyEnpcFlushBuffer = {
										0x45, 0x50, 0x53, 0x4f, 0x4e, 0x43, 0x03, 0x00,
										0x00, 0x13, 0x00, 0x00, 0x00, 0x00
		 							};
		
		return abyEnpcFlushBuffer;
	}
	
	protected byte[] enpcBufferDataSize()
	{
		byte[] abyEnpcBufferDataSize = {
										0x45, 0x50, 0x53, 0x4f, 0x4e, 0x51, 0x03, 0x00,
										0x00, 0x14, 0x00, 0x00, 0x00, 0x00
									};
		return abyEnpcBufferDataSize;
	}
	
	protected byte[] enpcFlowTypeSetting(byte[] abyFlowSetting)
	throws CommControlException
	{
		
		//+-----------------+--------------+-------------------+
		//| Command Header  | ParamLen(2B) | Parameters(1B)    |
		//+-----------------+--------------+-------------------+
		if((abyFlowSetting == null) || (abyFlowSetting.length != 1)){
			//Mistake of parameters
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		byte[] abyFlowControlSetting = {
										0x45, 0x50, 0x53, 0x4f, 0x4e, 0x43, 0x03, 0x00,
										0x00, 0x15, 0x00, 0x00, 0x00, 0x01, abyFlowSetting[0]
									};
		
		return abyFlowControlSetting;
	}
	
	protected byte[] enpcConnectionTimerClear()
	{
		byte[] abyConnectionTimerClear = {
										0x45, 0x50, 0x53, 0x4f, 0x4e, 0x43, 0x03, 0x00,
										0x00, 0x16, 0x00, 0x00, 0x00, 0x00
									};
		return abyConnectionTimerClear;
	}
	
	protected byte[] enpcConnectionIP()
	{
		byte[] abyConnectionIP = {
										0x45, 0x50, 0x53, 0x4f, 0x4e, 0x51, 0x03, 0x00,
										0x00, 0x17, 0x00, 0x00, 0x00, 0x00
		 							};
		return abyConnectionIP;
	}
	
	/**
	 * Synchronized so that one request and its reply finish on the shared UDP socket before
	 * another request starts, and one caller cannot take another caller's reply.
	 */
	protected synchronized byte[] processEnpc(byte[] abySendData) throws IOException
	{
		DatagramSocket objUdp = m_dsUdp;
		byte[] abyResponse = null;
		byte[] abyDataBuffer = null;
		DatagramPacket dpReceive = null;
		
		//Cast a datagram socket member to local variables
		if(objUdp == null){
			throw new IOException();
		}
		
		DatagramPacket dpSend = new DatagramPacket(abySendData,abySendData.length,m_iaDevice,m_iUdpPort);
		
		//ENPC-send
		try{
			objUdp.setSoTimeout(m_iUdpTransmitTimeout);
		} 
		catch(SocketException e){
		}
		objUdp.send(dpSend);
		
		//ENPC-form the receive buffer in
		abyDataBuffer = new byte[m_iUdpBufferSize];
		dpReceive = new DatagramPacket(abyDataBuffer,abyDataBuffer.length,m_iaDevice,m_iUdpPort);
		
		//ENPC-receive
		int iReceiveLength = 0;
		//Send saves the command ID
		byte byWaitCode = abySendData[9];
		try{
			objUdp.setSoTimeout(m_iUdpReceiveTimeout);
		}
		catch(SocketException e){
		}
		// Replies whose byte 9 differs from the command's byte 9 are dropped as answers to an
		// earlier request, and up to m_iUdpRetryCount datagrams are read. If none matches, the
		// length stays 0 and an empty array is returned, which interpretEnpcResponse rejects with
		// code 21. A datagram shorter than 10 bytes ends the loop as is and is rejected there too.
		for(int iRetry = 0; iRetry < m_iUdpRetryCount; iRetry++){
			// A receive timeout raises SocketTimeoutException, an IOException, so it goes to the
			// caller's retry loop and is not retried here.
			objUdp.receive(dpReceive);
			iReceiveLength = dpReceive.getLength();
			//ENPC- back confirmation of the command ID
			if(iReceiveLength < 10 || abyDataBuffer[9] == byWaitCode){
				break;
			}
			iReceiveLength = 0;
		}
		
		//Cleaning data
		abyResponse = new byte[iReceiveLength];
		System.arraycopy(abyDataBuffer,0,abyResponse,0,iReceiveLength);

		return abyResponse;
	}
	
	protected int ourputAndInterpretEnpc(int iCommandID, byte[] abyOutput)
	throws CommControlException
	{
		int iRet = 0;
		//ENPC-command
		byte[] abyEnpcCommand = null;
		//ENPC-response
		byte[] abyEnpcResponce = null;
		//Number of retries
		int iRetryCount = 0;
		Object objLockObject = new Object();
		
		//Command creation
		abyEnpcCommand = createEnpcCommand(iCommandID,abyOutput);
		// Only IOException is retried, and after m_iUdpRetryCount failures the call fails with
		// code 20. With a count of 0, nothing is sent and 0 is returned.
		while(iRetryCount < m_iUdpRetryCount){
			try{
				//ENPC-sending reception [& cleaning processing]
				abyEnpcResponce = processEnpc(abyEnpcCommand);
				//ENPC- check the response [& extraction information]
				iRet = interpretEnpcResponse(iCommandID,abyEnpcResponce);
			}
			catch(IOException ioe){
				iRetryCount++;
				try{
					synchronized(objLockObject){
						objLockObject.wait(m_iUdpRetryIntervalTime);
					}
				}
				catch(InterruptedException ignore){
					//Nothing to do
				}
				
				if(iRetryCount == m_iUdpRetryCount){
					//ENPC-send/receive error
					throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"ENPC send/receive error occurred.");
				}
				continue;
			}
			if(iRetryCount == m_iUdpRetryCount){
				//ENPC-send/receive error
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"ENPC send/receive error occurred.");
			}	
			break;
		}
		
		return iRet;
	}
	
	protected int interpretEnpcResponse(int iCommandID, byte[] abyResponse)
	throws CommControlException
	{
		int iRet = 0;
		short shResult = 0;
		
		// Every reply is held to the 14-byte minimum, and only the first five header bytes are
		// compared.
		if(abyResponse.length < 14){
			//Response data is under lower limit
			throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Enpc response was incorrect.");
		}
		
		//< Command Header > extraction check
		if((abyResponse[0] != 0x45) || (abyResponse[1] != 0x50) ||
		   (abyResponse[2] != 0x53) || (abyResponse[3] != 0x4f) ||
		   (abyResponse[4] != 0x4e))
		{
			//Command does not exist
			throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Enpc response was incorrect.");
		}
		// The result code is bytes 10 and 11, big-endian. For example, 0x20, 0x00 gives 0x2000.
		shResult = (short)(abyResponse[10] & 0xff);
		shResult <<= 8;
		shResult |= (short)(abyResponse[11] & 0xff);
		
		//Command response end judgment
		switch(iCommandID){
			case 1:
				if(shResult != 0x0000){
					//[Device Information] request was refused
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"The basic information of the device could not receive.");
				}
				if((abyResponse[15] == 0x04) || (abyResponse[15] == 0x05)){
					//Ethernet Printer
					iRet = 2;
				}
				else{
					//Parallel Printer
					iRet = 1;
				}
				break;
				
			case 2:
				//Processing is determined by the second level
				if(shResult != 0x0000){
					//ASB status was disabled
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"ASB status was disabled.");
				}
				
				iRet = 0;
				// Either status bit gives 3, which checkPowerStatusImpl treats as offline and
				// retries.
				if((abyResponse[14] & 0x10) == 0x10){
					iRet = 3;
				}
				else if((abyResponse[15] & 0x08) == 0x08){
					//Cover open
					iRet = 3;
				}
				else{
					//Online
					iRet = 0;
				}
				break;
				
			case 4:
				if(shResult != 0x0000){
					//Printer side could not accept the request
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Request was refused");
				}
				
 				if(abyResponse[14] != 0x00) {
					//Failed data transmission
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Error occurred by sending data.");
				}
				break;
				
			case 8:
				if(shResult != 0x0000){
					//Request was refused
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Request was refused.");
				}
				
				
 				if(abyResponse[14] != 0x00) {
					//Printer Reset request was failed
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Error occurred by a request.");
				}
				break;
				
			case 16:
				if(shResult != 0x0000){
					//Request was refused
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Request was refused.");
				}
				
 				if(abyResponse[14] != 0x00) {
					//Flush buffer request failed
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Error occurred by a request.");
				}
				break;
				
			case 32:
				if(shResult != 0x0000){
					//Request was refused
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Request was refused.");
				}
				
				//Calculate the available size
				int iCurrentBufferSize = 0;
				int iMaximumBufferSize = 0;
				
				
				//Buffer data size and the maximum data can be stored in a buffer size
				//To retrieve the data, and obtains its size available subtract a
				//You have the minimum data size
				for(int i = 0;i < 4;i++){
					// Two 4-byte big-endian counts: bytes 14..17 hold the used size and bytes
					// 18..21 the maximum.
					iCurrentBufferSize <<= 8;
					iCurrentBufferSize |= (abyResponse[14+i] & 0xff);
					iMaximumBufferSize <<= 8;
					iMaximumBufferSize |= (abyResponse[18+i] & 0xff);
				}
				
				//Available size
				iRet = iMaximumBufferSize - iCurrentBufferSize - MINIMUM_FREE_BUFFER_SIZE;
				// For example, a maximum of 65536 and a used size of 8192 give 65536 - 8192 - 1024
				// = 56320. A negative result becomes 0, and portWriteImpl then writes nothing.
				if(iRet < 0){
					iRet = 0;
				}
				break;
				
			case 64:
				// Only 0x1000 and 0x2000 are rejected; any other result code still reads the flag
				// byte.
				if(shResult == 0x1000){
					//SetupData value error
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"SetupData was wrong");
				} else if(shResult == 0x2000){
					//Flow control setting error
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Flow control setting failed.");
				}
				
				if((abyResponse[14] & 0x01) == 0x01){
					//[Flow Control Type] XON / XOFF settings.
					iRet = 0;
				}
				else{
					//[Flow Control Type] software settings.
					iRet = 1;
				}
				break;
			case 128:
				if(shResult != 0x0000){
					//Request was refused
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Request was refused.");
				}
				
				if(abyResponse[14] != 0x00) {
					//Connection Timer Clear request failed
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Error occurred by a request.");
				}
				
				break;
				
			case 256:
				if(shResult != 0x0000){
					//Request was refused
					throwCommException(CommControlConst.PORT_ERROR_FAILURE,"Request was refused.");
				}
				
				//Local address value extracted from the response
				for(int i = 0;i < 4;i++){
					// Packs bytes 14..17 with byte 14 on top, and the power check splits it back
					// the same way.
					iRet <<= 8;
					iRet |= (abyResponse[14+i] &0xff); // <255
				}
				
				break;
			default:
				break;
		}
		
		return iRet;
	}
	
	protected int portReadImpl(byte[] abyDataBuffer, int iLength, int iTimeout)
	throws CommControlException
	{
		int lUnitSize = -1;
		
		if((abyDataBuffer == null) || (iLength <= 0) || (iTimeout < 0)){
			//Mistake of parameters
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		if(abyDataBuffer.length < iLength){
			//Mistake of parameters
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		//Check if the network exists
		
		Socket objTcp = m_sTcp;
		DataInputStream disTcp = m_disTcp;
		
		// Being disconnected is not an error here: 0 bytes are returned, after a 25 ms pause when
		// m_bSleepRead is set so that a polling caller does not spin.
		if(objTcp == null || disTcp == null || m_bConnect == false){
			objTcp = null;
			disTcp = null;
			if(m_bSleepRead){
			    try{
				    Thread.sleep(25);
			    }
			    catch(InterruptedException ignore){}
			}
			return 0;
		}
		
		//Set the timeout value
		try{
			objTcp.setSoTimeout(iTimeout);
		}
		catch(SocketException se){
			//Socket Error
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"TCP socket error occurred.");
		}
		
		//Length adjustment
		int iRet = 0;
		int iReadLength = iLength;
		if(iReadLength > m_iInputBufferSize){
			iReadLength = m_iInputBufferSize;
		}
		//Receive a specified number of
		try{
  			// Reads only what available() reports, so the call does not wait for data to arrive.
  			// The 15 ms pause lets more bytes arrive before the next check. For example, iLength
  			// 4096 with m_iInputBufferSize 1024 reads at most 1024 bytes.
  			while(disTcp.available() > 0 && iReadLength - iRet > 0){
				lUnitSize = disTcp.read(abyDataBuffer,iRet,iReadLength - iRet);
				iRet += lUnitSize;
				try{
					Thread.sleep(15);
				}
				catch(InterruptedException ignore){}
			}
		}
		catch (IOException e){
			//If there is an I/O error
		}
		// An IOException ends the loop, and the bytes already read are returned.
		objTcp = null;
		disTcp = null;
		return iRet;
	}
	
	protected int portWriteImpl(byte[] abyDataBuffer, int iOffset, int iLength, int iTimeout)
	throws CommControlException
	{
		int iWrittenLength = 0;
		int iRet = 0;
		
		if((abyDataBuffer == null) || (iOffset < 0) || (iLength <= 0) || (iTimeout < 0)){
			//Mistake of parameters
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		if(abyDataBuffer.length < iOffset + iLength){
			//Mistake of parameters
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		//Check if the network exists
		
		Socket objTcp = m_sTcp;
		DataOutputStream dosTcp = m_dosTcp;
		
		// Returns 0 instead of failing while disconnected or reconnecting.
		if(objTcp == null || dosTcp == null || m_bConnect == false){
			objTcp = null;
			dosTcp = null;
			return 0;
		}
		//Set the timeout value
		try{
			objTcp.setSoTimeout(iTimeout);
		}
		catch(SocketException se){
			//Socket Error
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"TCP socket error occurred.");
		}

		//Length adjustment
		byte[] abyOutput = abyDataBuffer;
		int iDataLength = iLength;
		int iDataOffset = iOffset;
		// The length is capped first by m_iOutputBufferSize, then by the device's free space. For
		// example, iLength 5000 with an output buffer of 4096 and free space of 3000 writes 3000
		// bytes, and the caller must send the rest. Free space of 0 writes 0 bytes.
		if(m_iOutputBufferSize < iLength){
		    iDataLength = m_iOutputBufferSize;
		}
		
		//Free buffer size check
		if(m_iFlowType != 100){
			// One ENPC round trip runs before every write unless the flow type is 100.
			iRet = checkBufferFreeSize();
			if(iRet < iDataLength){
				iDataLength = iRet;
			}
		}
		//Enabled transmission only when the available data
		try{
			if(objTcp.isConnected()){
				dosTcp.write(abyOutput,iDataOffset,iDataLength);
				iWrittenLength += iDataLength;
			}
		}
		catch(IOException ie){
			//Socket Error
			throwCommException(CommControlConst.PORT_ERROR_ILLEGAL,"TCP send error occurred.");
		}
		objTcp = null;
		dosTcp = null;
		return iWrittenLength;
	}
}
