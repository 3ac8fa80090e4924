package jp.co.calvanor.upos.check.scan;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.CommPortEvent;
import jp.co.calvanor.pos.comm.CommPortListener;
import jp.co.calvanor.pos.comm.CommSendEvent;
import jp.co.calvanor.pos.comm.CommSendListener;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.pntr.state.BaseCheckState;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * ScanningControl implements the basic scanning function.
 * <p>The contents of the received packets are interpreted by the packet analyzer.</p>
 */
public class ScanningControl implements BaseScanningControl, BaseScanProcess, CommSendListener, CommPortListener, PrinterResponseListener {
	
	//--------------------------------------------------
	//Variables
	//--------------------------------------------------
	/**
	 * Print state that controls whether the print request can be accepted according to the state.
	 */
	protected BaseCheckState m_objState = null;
	
	/**
	 * Packet interpreter<p>
	 */
	protected CommonPacketAnalyzer m_objAnalyzer = null;
	
	/**
	 * Port control object<p>
	 */
	protected BasePortControl m_objPort = null;
	
	/**
	 * Scanning function information structure<p>
	 */
	protected ScanCapStruct m_objCapStruct = null;
	
	/**
	 * Thread for scan process<br>
	 */
	protected ScanProcessThread m_objThread = null;
	
	/**
	 * Whether prescanning step has been finished or not<p>
	 */
	protected boolean m_bPreScanExec = false;
	
	/**
	 * Object for output execution.<p>
	 */
	protected Object m_objWriteLock = null;
	
	/**
	 * Object for completion waiting of output process.<p>
	 */
	protected Object m_objWriteWait = null;
	
	/**
	 * Object for waiting the information packet.<p>
	 */
	protected Object m_objWaitInfo = null;
	
	/**
	 * Result of the output.<p>
	 */
	protected int m_iOutputResult = 0;
	
	/**
	 * Notification flag of completion of output.<p>
	 */
	protected volatile boolean m_bOutputResult = false;
	
	/**
	 * Type of the waiting information packet.<p>
	 */
	protected int m_iWaitInfoType = 0;
	
	/**
	 * Buffer of response data.<p>
	 */
	protected byte m_abyInfoData[] = null;
	
	/**
	 * Whether per function port is exclusively controlled or not.<p>
	 */
	protected boolean m_bPortExclusive = false;
	
	/**
	 * The function selection command (ESC =).<p>
	 */
	protected byte m_abySelectPrinter[] = {(byte)0x1B, 0x3D, 0x01};
	
	/**
	 * ACK byte array.<p>
	 */
	protected byte m_abyResponseACK[] = {0x06};

	/**
	 * NAK byte array.<p>
	 */
	protected byte m_abyResponseNAK[] = {0x15};

	/**
	 * CAN byte array.<p>
	 */
	protected byte m_abyResponseCAN[] = {0x18};
	
	/**
	 * The command to cancel the scanning command in sheet-feed function (DLE ENQ).<p>
	 */
	protected byte[] m_abyCancelInsert = {0x10, 0x05, 0x03};
	/**
	 * The command to cancel the scanning command in card reading function (DLE DC4).<p>
	 */
	protected byte[] m_abyCancelInsertCard = {0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};
	
	/**
	 * The current scanning property.<p>
	 */
	protected ScanSettingStruct m_objCurrentSetting = null;
	
	/**
	 * The scanning property in the scanning.<p>
	 */
	protected ScanSettingStruct m_objScanningSetting = null;
	
	/**
	 * Default image ID<p>
	 */
	protected int m_iDefaultID = 1;
	
	/**
	 * Free capacity of the available storage<p>
	 */
	protected int m_iFreeMemorySize = 0;
	
	/**
	 * List of storage names.<p>
	 */
	protected String m_strStorageList = "";
	
	/**
	 * Event listener.<p>
	 */
	protected Vector m_vEventListener = null;
	
	/**
	 * Power off flag.<p>
	 */
	protected boolean m_bPowerOFF = false;
	
	/**
	 * The flag which notifies that the scaner can receive data.<p>
	 */
	protected boolean m_bReadStart = false;
	
	/**
	 * The flag which notifies that the error of communication port is occurred.<p>
	 */
	protected boolean m_bReceiveError = false;
	
	/**
	 * The document-hold time.<p>
	 */
	protected int m_iClampTime = 0;
	
	//--------------------------------------------------
	//Abstract Method Implementation
	//--------------------------------------------------
	/**
	 * <p>Initialize the scan processing class with the specified arguments.</p>
	 * 
	 * @param objPort The port control class supposed to control the scanning processing.
	 * @param objState The state class supposed to control the scan processing.
	 * @param objCapStruct The scanning function information structure.
	 */
	@Override
	public void initializeInstance(BasePortControl objPort, BaseCheckState objState, ScanCapStruct objCapStruct) {
		// A private copy, so later changes by the caller do not reach this object. getCapStruct
		// returns a copy as well.
		m_objCapStruct = (ScanCapStruct)objCapStruct.clone();
		
		//Initialize the scanning property.
		m_objCurrentSetting = new ScanSettingStruct();
		
		//Initialize the default image ID.
		if(m_objCapStruct.getSupportStorage()) {
			// This default goes into both ID bytes of the scan command as 0xFF 0xFF.
			m_iDefaultID = 0xFFFF;		//65535
		}
		else {
			m_iDefaultID = 1;
		}
		
		//Creates the packet analyzer.
		if(m_objCapStruct.getSupportBinary()) {
			m_objAnalyzer = new BinaryPacketAnalyzer();
		}
		else {
			m_objAnalyzer = new AsciiPacketAnalyzer();
		}
		
		m_vEventListener = new Vector();
		
		m_objWriteLock = new Object();
		m_objWriteWait = new Object();
		m_objWaitInfo = new Object();
		
		m_objState = objState;
		
		m_objPort = objPort;
		//Add the received notification.
		m_objPort.addCommSendListener(this);
		// Both listeners are registered before the thread starts, so write completions and port
		// errors are seen from the first scan.
		m_objPort.addCommPortListener(this);
		
		//Initialize the sub thread.
		m_objThread = new ScanProcessThread();
		m_objThread.initializeThread(this);
		
		//Start the thread.
		m_objThread.startThread();
	}
	
	/**
	 * <p>Delete the scan processing class instance.</p>
	 */
	@Override
	public void deleteInstance() {
		//Delete the sub thread.
		m_objThread.stopThread();
		// The thread is stopped before the port, analyzer and locks are released, since the
		// scan-process methods it may call use them.
		m_objThread = null;
		//Clear the received notification.
		m_objPort.removeCommPortListener(this);
		m_objPort.removeCommSendListener(this);
		m_objPort = null;
		//Clear the parameter.
		m_objState = null;
		//Delete the listener.
		m_vEventListener.removeAllElements();
		m_vEventListener = null;
		//Delete the analyzer.
		m_objAnalyzer.deleteInstance();
		m_objAnalyzer = null;
		
		m_objWriteLock = null;
		m_objWriteWait = null;
		m_objWaitInfo = null;
	}
	
	
	//--------------------------------------------------
	//BaseScanningControl Implementation
	//--------------------------------------------------
	/**
	 * <p>Obtains the set value of scanning function support information.</p>
	 * 
	 * @return A reference of the object set with the scanning function support information.
	 */
	@Override
	public ScanCapStruct getCapStruct() {
		return (ScanCapStruct)m_objCapStruct.clone();
	}
	
	
	//--------------------------------------------------
	//I/O execution
	//--------------------------------------------------
	/**
	 * <p>Requests the execution of data output.</p>
	 * 
	 * @param abyData The output data.
	 * @param bFlow Whether flow control is used or not.
	 * The thread will wait until data transmission terminates if specified to wait.
	 * @param bExclusive Whether to obtain port control or not.
	 * @exception ScanException The function description is as follows.<br>
	 * <table border=1>
	 * <tr><td>ERROR_EXECUTING<td>Under scanning.
	 * <tr><td>ERROR_OUTPUT<td>Output error.
	 * <tr><td>ERROR_OUTPUT_TIMEOUT<td>The output timed out.
	 * </table>
	 */
	@Override
	public synchronized void output(byte[] abyData, boolean bFlow, boolean bExclusive) throws ScanException {
		//State check.
		checkScanning();
		
		//Outputs the data.
		outputData(abyData, bFlow, bExclusive);
	}
	
	
	//--------------------------------------------------
	//Scan execution
	//--------------------------------------------------
	/**
	 * <p>Scans in the scanning mode set last.</p>
	 * 
	 * @exception ScanException The function description is as follows.<br>
	 * <table border=1>
	 * <tr><td>ERROR_ILLEGAL<td>The method has been called from an inappropriate procedure.
	 * <tr><td>ERROR_EXECUTING<td>Under scanning.
	 * <tr><td>ERROR_OUTPUT<td>Output error.
	 * <tr><td>ERROR_OUTPUT_TIMEOUT<td>The output timed out.
	 * <tr><td>ERROR_INFORMATION<td>Failed to obtain the information.
	 * <tr><td>ERROR_INFO_TIMEOUT<td>Obtaining the information timed out.
	 * <tr><td>ERROR_DOCUMENT<td>Document is not inserted.
	 * <tr><td>ERROR_CARD<td>Card is not inserted.
	 * </table>
	 */
	@Override
	public synchronized void scan() throws ScanException {
		//State check.
		checkScanning();
		
		//Stores the scanning property.
		ScanSettingStruct objSetting = (ScanSettingStruct)m_objCurrentSetting.clone();
		// A plain scan never stores and always uses the default image ID.
		objSetting.setStorage(false);
		objSetting.setID(m_iDefaultID);
		
		//Request the scanning to the sub thread.
		m_objThread.startScan(objSetting);
	}
	
	/**
	 * <p>Scans the image displayed on sheet mount section for pre-scanning.</p>
	 * <p>It is echoed back to next scanning.</p>
	 * 
	 * @param iSlipSide The side of the document to start scanning from (1 or 2)
	 * 
	 * @exception ScanException The function description is as follows.<br>
	 * <table border=1>
	 * <tr><td>ERROR_EXECUTING<td>Under scanning.
	 * <tr><td>ERROR_OUTPUT<td>Output error.
	 * <tr><td>ERROR_OUTPUT_TIMEOUT<td>The output timed out.
	 * <tr><td>ERROR_INFORMATION<td>Failed to obtain the information.
	 * <tr><td>ERROR_INFO_TIMEOUT<td>Obtaining the information timed out.
	 * </table>
	 */
	@Override
	public synchronized void preScan(int iSlipSide) throws ScanException {
		//State check.
		checkScanning();
		
		int iSelectSide = iSlipSide;
		// Any side other than 1 or 2 falls back to side 1.
		if(iSelectSide != 1 && iSelectSide != 2) {
			iSelectSide = 1;
		}
		
		//Select the active sheet - prescanning
		selectActiveSheet(3);
		
		//Execute pre scan.
		try {
			// The sheet is set to pre-scan mode (3) before the image is taken and switched to the
			// chosen side afterwards.
			preScanImage();
			selectActiveSheet(iSelectSide);
		}
		catch(ScanException ciex) {
			//Information for cancel is maintained.
			m_objScanningSetting = (ScanSettingStruct)m_objCurrentSetting.clone();
			// Type 1 is kept so that a later cancel sends the sheet cancel command.
			m_objScanningSetting.setType(1);
			
			//Release the sub thread.
			m_objThread.resumeThread();
			
			//Error notice
			throw ciex;
		}
		
		// Set only after both steps succeed. createSettingCommand reads it, and notifyScanEnd,
		// cancelScanProcess and resetScanProcess clear it.
		m_bPreScanExec = true;
	}
	
	/**
	 * <p>Scans in the scanning mode set last to store.</p>
	 * 
	 * @param iID The image ID.
	 * 
	 * @exception ScanException The function description is as follows.<br>
	 * <table border=1>
	 * <tr><td>ERROR_ILLEGAL<td>The method has been called from an inappropriate procedure.
	 * <tr><td>ERROR_EXECUTING<td>Under scanning.
	 * <tr><td>ERROR_OUTPUT<td>Output error.
	 * <tr><td>ERROR_OUTPUT_TIMEOUT<td>The output timed out.
	 * <tr><td>ERROR_INFORMATION<td>Failed to obtain the information.
	 * <tr><td>ERROR_INFO_TIMEOUT<td>Obtaining the information timed out.
	 * <tr><td>ERROR_DOCUMENT<td>Document is not inserted.
	 * <tr><td>ERROR_CARD<td>Card is not inserted.
	 * </table>
	 */
	@Override
	public synchronized void store(int iID) throws ScanException {
		//State check.
		checkScanning();
		
		//Stores the scanning property.
		ScanSettingStruct objSetting = (ScanSettingStruct)m_objCurrentSetting.clone();
		objSetting.setStorage(true);
		objSetting.setID(iID);
		
		//Request the scanning to the sub thread.
		m_objThread.startScan(objSetting);
	}
	
	/**
	 * <p>Obtains the data stored on the memory.</p>
	 * 
	 * @param iID The image ID.
	 * 
	 * @exception ScanException The function description is as follows.<br>
	 * <table border=1>
	 * <tr><td>ERROR_ILLEGAL<td>The method has been called from an inappropriate procedure.
	 * <tr><td>ERROR_EXECUTING<td>Under scanning.
	 * <tr><td>ERROR_OUTPUT<td>Output error.
	 * <tr><td>ERROR_OUTPUT_TIMEOUT<td>The output timed out.
	 * <tr><td>ERROR_INFORMATION<td>Failed to obtain the information.
	 * <tr><td>ERROR_INFO_TIMEOUT<td>Obtaining the information timed out.
	 * <tr><td>ERROR_DOCUMENT<td>Document is not inserted.
	 * <tr><td>ERROR_CARD<td>Card is not inserted.
	 * </table>
	 */
	@Override
	public synchronized void retrieve(int iID) throws ScanException {
		//State check.
		checkScanning();
		
		//Creates the scanning property.
		ScanSettingStruct objSetting = new ScanSettingStruct();
		objSetting.setID(iID);
		// Retrieve sends no setting command, selects no sheet and skips the feasibility check.
		objSetting.setType(3);		//Retrieve
		objSetting.setSide(0);
		
		//Request the scanning to the sub thread.
		m_objThread.startScan(objSetting);
	}
	
	
	//--------------------------------------------------
	//Storage information
	//--------------------------------------------------
	/**
	 * <p>Acquires the available capacity of memory.</p>
	 * <p>Update the value internally.</p>
	 * 
	 * @exception ScanException The function description is as follows.<br>
	 * <table border=1>
	 * <tr><td>ERROR_EXECUTING<td>Under scanning.
	 * <tr><td>ERROR_OUTPUT<td>Output error.
	 * <tr><td>ERROR_OUTPUT_TIMEOUT<td>The output timed out.
	 * <tr><td>ERROR_INFORMATION<td>Failed to obtain the information.
	 * <tr><td>ERROR_INFO_TIMEOUT<td>Obtaining the information timed out.
	 * </table>
	 */
	@Override
	public synchronized void updateFreeMemorySize() throws ScanException {
		//Set the string of status request command.
		//Get the free memory capacity.
		byte abyCommand[] = {0x1D, 0x28, 0x47, 0x02, 0x00, 0x47, 0x30};
		byte abyResponse[] = null;
		
		//State check.
		checkScanning();
		
		//Set the waiting state.
		initializeWaitInformation(2);		//Free memory response
		
		//Output the command.
		outputData(abyCommand, true, false);
		
		//Wait the response.
		abyResponse = waitInformationResponse(0x2710);		//Timeout(10s)
		
		//Null check
		if(abyResponse == null) {
			throw new ScanException(201);
		}
		//Response check
		if(!(abyResponse.length >= 4 && abyResponse[1] == 0x41)) {
			// Byte 1 must be 'A', the same type byte analyzeScanInformationData waits for with
			// type 2.
			throw new ScanException(203, "Failed to obtain the information.");
		}
		
		//Set the information.
		int iNumber = 0;
		// The last byte is left out. Each byte in between counts as one decimal digit by its low
		// four bits. For example, '1','2','3' between the header and trailer gives 123.
		int iLength = abyResponse.length - 1;
		for(int iCount = 2; iCount < iLength; iCount++) {
			iNumber *= 10;
			iNumber += (abyResponse[iCount] & 0x0F);
		}
		m_iFreeMemorySize = iNumber;
	}
	
	/**
	 * <p>Acquires the list of available storage.</p>
	 * <p>Update the value internally.</p>
	 * 
	 * @exception ScanException The function description is as follows.<br>
	 * <table border=1>
	 * <tr><td>ERROR_EXECUTING<td>Under scanning.
	 * <tr><td>ERROR_OUTPUT<td>Output error.
	 * <tr><td>ERROR_OUTPUT_TIMEOUT<td>The output timed out.
	 * <tr><td>ERROR_INFORMATION<td>Failed to obtain the information.
	 * <tr><td>ERROR_INFO_TIMEOUT<td>Obtaining the information timed out.
	 * </table>
	 */
	@Override
	public synchronized void updateStorageList() throws ScanException {
		//Set the string of status request command.
		//Get the name of the usable storage.
		byte abyCommand[] = {0x1D, 0x28, 0x47, 0x04, 0x00, 0x46, 0x30, 0x49, 0x44};
		byte abyResponse[] = null;
		byte abyListBytes[] = null;
		
		ByteArrayOutputStream objResponseBuffer = new ByteArrayOutputStream();
		ScanException objException = null;
		
		boolean bNext = true;
		int iDataLength = 0;
		
		//State check.
		checkScanning();
		
		// The first pass sends the request. Every later pass sends ACK as abyCommand, which asks
		// for the next block. The loop ends when a block carries '@' in byte 2.
		while(bNext) {
			//Set the waiting state.
			initializeWaitInformation(3);		//Storage name response
			
			//Output the command.
			outputData(abyCommand, true, true);
			
			//Wait the response.
			//Timeout(10s)
			abyResponse = waitInformationResponse(0x2710);
			
			//Null check
			if(abyResponse == null) {
				objException = new ScanException(201);
				
				//Send CAN
				abyCommand = m_abyResponseCAN;
				// Breaking out leaves CAN in abyCommand, so the single send after the loop cancels
				// instead of acknowledging. That send is non-exclusive, so it also releases the
				// port.
				break;
			}
			//Length check
			if(!(abyResponse.length >= 4)) {
				objException = new ScanException(203, "Failed to obtain the information.");
				
				//Send CAN
				abyCommand = m_abyResponseCAN;
				break;
			}
			
			//Append the response data.
			iDataLength = abyResponse.length - 4;
			// Bytes 0 to 2 are a header and the last byte is a trailer. For example, a 6-byte
			// response adds bytes 3 and 4, which is length minus 4.
			objResponseBuffer.write(abyResponse, 3, iDataLength);
			
			//Check the end.
			if(abyResponse[2] == '@') {
				//Finish confirming the continuity of receiving.
				bNext = false;
			}
			
			//Set the response.
			abyCommand = m_abyResponseACK;
		}
		
		//Send the response.
		outputData(abyCommand, true, false);
		
		if(objException != null) {
			throw objException;
		}
		else {
			//Get all data.
			abyListBytes = objResponseBuffer.toByteArray();
			
			//Create the string data.
			String strStorageList = new String(abyListBytes);
			// 0x1F separates names. For example, "A", 0x1F, "B", 0x1F becomes "A,B" once the
			// trailing comma is dropped. The bytes are decoded with the platform default charset.
			strStorageList = strStorageList.replace((char)0x1F, ',');
			if(strStorageList.endsWith(",")) {
				strStorageList = strStorageList.substring(0, strStorageList.length() - 1);
			}
			m_strStorageList = strStorageList;
		}
	}
	
	
	/**
	 * <p>Obtains the available capacity of storage on the memory.</p>
	 * 
	 * @return The available capacity of storage on the memory.
	 */
	@Override
	public int getFreeMemorySize() {
		return m_iFreeMemorySize;
	}
	
	/**
	 * <p>Obtains the list of available storage.</p>
	 * 
	 * @return The list of available storage.
	 */
	@Override
	public String getStorageList() {
		return m_strStorageList;
	}
	
	
	//--------------------------------------------------
	//Cancel scanning
	//--------------------------------------------------
	/**
	 * <p>Cancels the scanning.</p>
	 * <p>The series of scanning processes such as the state update and data output are executed.</p>
	 */
	@Override
	public synchronized void cancel() {
		//Not be scanning.
		if(!m_objThread.isScanning()) {
			//Do nothing.
			return;
		}
		//Execute the canceling.
		m_objThread.cancelScan();
	}
	
	
	//--------------------------------------------------
	//Other
	//--------------------------------------------------
	/**
	 * <p>Acquires whether scanning is in progress or not.</p>
	 * 
	 * @return <code>true</code> if scanning is in progress; otherwise,<code>false.</code>
	 */
	public synchronized boolean isScanning() {
		//Thread - Sub
		return m_objThread.isScanning();
	}
	
	
	//--------------------------------------------------
	//BaseScanProcess implementation
	//--------------------------------------------------
	/**
	 * <p>The notice of ending the thread.</p>
	 */
	@Override
	public synchronized void resetScanProcess() {
		// Ignored while a scan runs, so the active setting and the analyzer are not reset
		// underneath it.
		if(m_objThread.isScanning()) {
			return;
		}
		//Clear the parameter.
		m_objScanningSetting = null;
		m_objAnalyzer.reset();
		m_bPreScanExec = false;
	}
	
	/**
	 * <p>Set the timeout value of receiving data.</p>
	 * 
	 * @param iFirstBlockTimeout The timeout value of first receive block.
	 * @param iSubsequentBlockTimeout The timeout value of subsequent receive block.
	 */
	@Override
	public void setReadTimeout(int iFirstBlockTimeout, int iSubsequentBlockTimeout) {
		m_objThread.setTimeout(iFirstBlockTimeout, iSubsequentBlockTimeout);
	}
	
	/**
	 * <p>Sets the document-hold time.</p>
	 * <p>A negative value is treated as 0.</p>
	 * 
	 * @param iTime The document-hold time.
	 */
	@Override
	public void setClampTime(int iTime) {
		int iClampTime = iTime;
		if(iClampTime < 0) {
			iClampTime = 0;
		}
		
		m_iClampTime = iClampTime;
	}
	
	/**
	 * <p>Set the scanning property.</p>
	 * 
	 * @param objSetting The scanning property.
	 */
	@Override
	public synchronized void setScanSetting(ScanSettingStruct objSetting) {
		m_objCurrentSetting = (ScanSettingStruct)objSetting.clone();
	}
	
	/**
	 * <p>Adds the scanning listener.</p>
	 * 
	 * @param objListener The scan event listener.
	 */
	@Override
	public void addScanListener(ScanListener objListener) {
		// A listener that is already registered is not added a second time.
		if(!m_vEventListener.contains(objListener)) {
			m_vEventListener.addElement(objListener);
		}
	}
	
	/**
	 * <p>Removes the scanning listener.</p>
	 * 
	 * @param objListener The scan event listener.
	 */
	@Override
	public void removeScanListener(ScanListener objListener) {
		if(m_vEventListener.contains(objListener)) {
			m_vEventListener.removeElement(objListener);
		}
	}
	
	
	//--------------------------------------------------
	//BaseScanProcess Implementation
	//--------------------------------------------------
	/**
	 * <p>Obtains the PrinterResponseListener interface implemented in the scanning processing class.</p>
	 * <p>Return the scanning processing class itself.</p>
	 * 
	 * @return The PrinterResponseListener interface implemented in the scanning processing class.
	 */
	@Override
	public PrinterResponseListener getPrinterResponseListener() {
		return this;
	}
	
	
	//--------------------------------------------------
	//PrinterResponseListener implementation
	//--------------------------------------------------
	/**
	 * <p>When receiving a response, the iRS notification calls this method.</p>
	 * 
	 * @param printerResponseEvent The iRS receiving event.
	 */
	@Override
	public void notifyPrinterResponse(PrinterResponseEvent printerResponseEvent) {
		// Image data goes to the thread only while scanning. The other response types are treated
		// as information packets or as status.
		int iResponseType = printerResponseEvent.getResponseType();
		
		//Image data under scanning
		if(iResponseType == 2048 && m_objThread.isScanning()) {
			boolean bError = false;
			
			// A flagged input error still passes the data on, marked as an error packet.
			if(printerResponseEvent.getInputError() == 1) {
				//Receive error
				bError = true;
			}
			//Notify the data.
			m_objThread.setPacketData(printerResponseEvent.getResponseByteArray(), bError);
			//Notify the status
			m_bReceiveError = false;
		}
		else if(iResponseType == 1024 || iResponseType == 64) {
			//Receive from thread
			if(m_objThread.isScanning() && m_bReadStart && printerResponseEvent.getInputError() == 1) {
				//Report the receive error.
				m_objThread.setPacketData(null, true);
			}
			//Notify the status
			m_bReceiveError = false;
			
			//Analyze the scanning information data.
			analyzeScanInformationData(printerResponseEvent.getResponseByteArray());
		}
		else if(iResponseType == 8) {
			//Scanning
			if(m_objThread.isScanning() && m_bReadStart) {
				int iResponse = printerResponseEvent.getResponseInt();
				// Power-off or an online change marks power-off before canceling, so
				// cancelScanProcess sends nothing to the port.
				if(iResponse == 1 || iResponse == 2002) {
					//Power off or online status change
					m_bPowerOFF = true;
					m_objThread.cancelScan();
				}
			}
		}
		else if(iResponseType == 8192) {
			//Receive error
			if(m_objThread.isScanning()) {
				if(m_bReadStart && printerResponseEvent.getInputError() == 1) {
					//Report the receive error.
					m_objThread.setPacketData(null, true);
				}
			}
			//Notify the status
			m_bReceiveError = false;
		}
		else if(iResponseType == 65536) {
			//Receive error from the communication port
			if(m_objThread.isScanning()) {
				// Every response clears this flag, so a port error is reported only if no response
				// arrived between the error and this event.
				if(m_bReceiveError) {
					//Report the receive error.
					m_objThread.setPacketData(null, true);
					//Notify the status
					m_bReceiveError = false;
				}
			}
		}
	}
	
	
	//--------------------------------------------------
	//CommSendListener implementation
	//--------------------------------------------------
	/**
	 * <p>Sets the write result to the end notice.</p>
	 * <p>Notify the end of work by waitOutput().</p>
	 * 
	 * @param commSendEvent The write result.
	 */
	@Override
	public void commSendOccurred(CommSendEvent commSendEvent) {
		synchronized(m_objWriteWait) {
			m_iOutputResult = commSendEvent.getType();
			m_bOutputResult = true;
			m_objWriteWait.notify();
		}
	}
	
	
	//--------------------------------------------------
	//CommPortListener implementation
	//--------------------------------------------------
	/**
	 * <p>Detects read abnormality.</p>
	 * 
	 * @param commPortEvent The read result.
	 */
	@Override
	public void commPortOccurred(CommPortEvent commPortEvent) {
		//Writes the error flag.
		m_bReceiveError = true;
	}
	
	
	//--------------------------------------------------
	//BaseScanProcess implementation
	//--------------------------------------------------
	/**
	 * <p>See details for the BaseScanProcess.</p>
	 * 
	 * @param objSetting The scanning property.
	 * 
	 * @exception ScanException See details for the BaseScanProcess.
	 */
	@Override
	public void startScanProcess(ScanSettingStruct objSetting) throws ScanException {
		//Creates the command.
		byte[] abyCommand = null;
		
		m_bReceiveError = false;
		
		// Stored before the commands are built, because createAreaSettingCommand reads the scan
		// type from this field, not from its argument.
		m_objScanningSetting = objSetting;
		int iScanType = objSetting.getType();
		
		//Select the receive data format.
		abyCommand = createReceiveFormatCommand();
		// Order matters: data format, then settings, analyzer, sheet selection, feasibility check,
		// optional pre-scan, and the start command last.
		outputData(abyCommand, true, true);
		
		if(iScanType == 3) {
			//Retrieve
			//Command creation
			abyCommand = createRetrieveCommand(objSetting);
		}
		else {
			//Scan setting
			abyCommand = createSettingCommand(objSetting);
			outputData(abyCommand, true, true);
			
			//Command creation
			abyCommand = createScanCommand(objSetting);
		}
		
		//Attach the scanning property.
		m_objAnalyzer.initializeAnalyzer(objSetting);
		
		//Select the active sheet.
		switch(iScanType) {
		case 1:		//Sheet type
			selectActiveSheet(3);
			break;
		case 2:		//Card type
			selectActiveSheet(4);
			break;
		default:
			break;
		}
		
		//Check whether scanning is feasible.
		checkScanFeasible(objSetting);
		
		//Prescanning
		if(iScanType == 1) {
			boolean bPreScan = objSetting.getPreScan();
			if(bPreScan) {
				//Prescan
				preScanImage();
			}
		}
		
		//Scan Start
		outputData(abyCommand, true, true);
		
		// Set only after the start command is sent. Until then, receive errors are not passed to
		// the thread as packet errors, and a cancel may send the card cancel command.
		m_bReadStart = true;
	}
	
	/**
	 * <p>See details for the BaseScanProcess.</p>
	 * 
	 * @param abyData See details for the BaseScanProcess.
	 * 
	 * @return See details for the BaseScanProcess.
	 */
	@Override
	public int receiveDataPacket(byte[] abyData) {
		int iAnalyzeResult = 0;
		int iRet = 1;		//Continue
		
		byte[] abyResponse = m_abyResponseACK;
		
		//Analyze the data.
		iAnalyzeResult = m_objAnalyzer.analyzePacketData(abyData);

		// Return 1 continues, 0 ends the scan, and 2 stops without sending a response packet.
		switch(iAnalyzeResult) {
		case 1:
			//Continue
			iRet = 1;
			break;
		case 3:
			//The error is detected.
			//Notify, and stop unless the listener responded with 2.
			if(notifyError(m_objAnalyzer.getResult()) != 2) {
				// If any listener answered 2 the scan continues with ACK. Otherwise nothing is
				// sent and 2 is returned.
				iRet = 2;
			}
			break;
		case 4:
			//Terminate the scan process and respond with CAN.
			iRet = 0;
			// The analyzer asked to terminate, so CAN replaces ACK.
			abyResponse = m_abyResponseCAN;
			//Notice the scan result.
			notifyScanEnd(m_objAnalyzer.getImageData());
			break;
		default:
			//Complete
			iRet = 0;
			break;
		}
		
		// Responses are sent without flow control but with exclusive port control.
		if(iRet != 2) {
			//Transmit the response packet.
			try {
				outputData(abyResponse, false, true);
			}
			catch(ScanException ciex) {
			}
		}
		
		if(iRet == 0 && iAnalyzeResult != 4) {
			//Notice the end of scanning.
			notifyScanEnd(m_objAnalyzer.getImageData());
		}
		
		return iRet;
	}
	
	/**
	 * <p>See details for the BaseScanProcess.</p>
	 * 
	 * @return See details for the BaseScanProcess.
	 */
	@Override
	public int receiveErrorPacket() {
		// NAK is sent only when the listener answer is 3. Only a NAK that was actually sent turns
		// the result into 1.
		int iRet = 2;
		
		//Error Notice (communication error)
		if(notifyError(102) == 3) {
			//Send NAK.
			try {
				outputData(m_abyResponseNAK, false, true);
				iRet = 1;
			}
			catch(ScanException ex) {
			}
		}
		
		return iRet;
	}
	
	/**
	 * <p>See details for the BaseScanProcess.</p>
	 */
	@Override
	public void cancelScanProcess() {
		m_bPreScanExec = false;
		
		// After a power-off, only the error is reported and nothing is written to the port.
		if(m_bPowerOFF) {
			//Power off
			notifyError(4);
			return;
		}
		
		try {
			//Send CAN
			outputData(m_abyResponseCAN, false, true);
			
			//Cancel the scanning command.
			int iScanType = 1;
			byte[] abyCancel = m_abyCancelInsert;
			if(m_objScanningSetting != null) {
				// The card cancel command is used only for a card scan whose start command has not
				// yet been sent. Every other case uses the sheet cancel command.
				if(!m_bReadStart) {
					iScanType = m_objScanningSetting.getType();
					if(iScanType == 2) {
						//Cancel cards.
						abyCancel = m_abyCancelInsertCard;
					}
				}
			}
			outputData(abyCancel, false, true);
		}
		catch(ScanException ciex) {
		}
	}
	
	/**
	 * <p>See details for the BaseScanProcess.</p>
	 * 
	 * @exception ScanException See details for the BaseScanProcess.
	 */
	@Override
	public void endScanProcess() throws ScanException {
		m_bReadStart = false;
		
		// The power-off path only releases exclusive control and clears the flag. It selects no
		// sheet.
		if(m_bPowerOFF) {
			if(m_bPortExclusive) {
				exclusivePort(false);
			}
			m_bPowerOFF = false;
			return;
		}
		
		if(m_objScanningSetting == null) {
			return;
		}
		
		int iScanType = m_objScanningSetting.getType();
		// Only sheet and card scans change the active sheet. Selecting sheet 0 is non-exclusive,
		// so it also releases port control.
		if(iScanType == 1 || iScanType == 2) {
			//Sheet or card: select the active sheet.
			selectActiveSheet(0);
		}
	}
	
	
	//--------------------------------------------------
	//BaseScanProcess implementation
	//--------------------------------------------------
	/**
	 * <p>See details for the BaseScanProcess.</p>
	 */
	@Override
	public void notifyReceiveTimeout() {
		//Error Notice (timeout)
		notifyError(101);
	}
	
	/**
	 * <p>See details for the BaseScanProcess.</p>
	 */
	@Override
	public void notifyCanceled() {
		//Error Notice (canceled)
		notifyError(-1);
	}
	
	
	//--------------------------------------------------
	////Local Functions
	//--------------------------------------------------
	/**
	 * <p>Checks whether scanning is in progress or not.</p>
	 * 
	 * @exception ScanException The function description is as follows.<br>
	 * <table border=1>
	 * <tr><td>ERROR_EXECUTING<td>Under scanning.
	 * </table>
	 */
	protected void checkScanning() throws ScanException {
		// Every public request refuses to run while the sub thread is scanning.
		if(m_objThread.isScanning()) {
			throw new ScanException(202, "Under scanning.");
		}
	}
	
	/**
	 * <p>Request to output data.</p>
	 * 
	 * @param abyData The output data.
	 * @param bFlow Whether flow control is used or not.
	 * The thread will wait until data transmission terminates if specified to wait.
	 * @param bNeedExclusive Whether to obtain port control or not.
	 * 
	 * @exception ScanException The function description is as follows.<br>
	 * <table border=1>
	 * <tr><td>ERROR_OUTPUT<td>Output error or illegal parameter.
	 * <tr><td>ERROR_OUTPUT_TIMEOUT<td>The output timed out.
	 * </table>
	 */
	protected void outputData(byte abyData[], boolean bFlow, boolean bNeedExclusive) throws ScanException {
		boolean bExclusiveChange = false;
		
		// The write lock serializes all output, including responses sent from the scan-thread
		// callbacks, which are not synchronized on this object.
		synchronized (m_objWriteLock) {
			byte byteSelectData[];
			//Prepend the printer function selection command.
			if(!m_bPortExclusive) {
				// Without exclusive port control, every output is prefixed with the function
				// selection command. Once the port is held exclusively, the data goes out as is.
				byteSelectData = new byte[m_abySelectPrinter.length + abyData.length];
				System.arraycopy(m_abySelectPrinter, 0, byteSelectData, 0, m_abySelectPrinter.length);
				System.arraycopy(abyData, 0, byteSelectData, m_abySelectPrinter.length, abyData.length);
			} else {
				byteSelectData = abyData;
			}
			
			//Get the port's control.
			try {
				//Need the port's control
				if(!m_bPortExclusive && bNeedExclusive) {
					exclusivePort(bNeedExclusive);
					// Records that this call took the port, so the error path gives back only
					// control it took itself.
					bExclusiveChange = true;
				}

				int iFlow = 1;	//Use flow control
				if(!bFlow) {
					iFlow = 100;	//Execute directly.
				}
				
				// Result and flag are reset before writing, so only the completion event for this
				// write can end the wait. If commSendOccurred fires before waitOutput starts, the
				// flag still holds and the wait returns at once.
				m_iOutputResult = 2;
				m_bOutputResult = false;
				
				//Transmit the data
				try {
					m_objPort.writePort(byteSelectData, byteSelectData.length, 0, iFlow, this);
				}
				catch(CommControlException ciex) {
					throw new ScanException(301, ciex);
				}
				
				//Waiting for the processing end.
				int iResult = waitOutput(10000);
				
				// Only a result of 3 is treated as a timeout.
				if(iResult == 3) {
					//Timeout
					throw new ScanException(204);
				}
				
				//Cancel the port's control.
				if(m_bPortExclusive && !bNeedExclusive) {
					// A call that needs no exclusivity gives up control held from earlier. This
					// happens only after the write has finished or timed out, so later
					// non-exclusive sends release the port.
					exclusivePort(bNeedExclusive);
				}
			}
			catch(ScanException ex) {
				if(bExclusiveChange) {
					//Cancel the port's control when error.
					try {
						exclusivePort(false);
					}
					catch(ScanException e) {
					}
				}
				//Error Notice
				throw ex;
			}
		}
	}
	
	/**
	 * <p>Waits for the end of data output.</p>
	 * 
	 * @param iTimeout Timeout time.
	 * 
	 * @return Output result.
	 */
	protected int waitOutput(int iTimeout) {
		int iResult = 0;
		// The deadline is absolute, so repeated wakeups do not stretch the total wait beyond
		// iTimeout milliseconds.
		long lEndTime = System.currentTimeMillis() + iTimeout;
		long lWait = 0;
		
		synchronized(m_objWriteWait) {
			// The flag is tested in a loop so that a notify sent before the wait, or an early
			// wakeup, cannot be missed. The remaining time is recomputed on each pass.
			while(!m_bOutputResult) {
				lWait = lEndTime - System.currentTimeMillis();
				if(lWait <= 0) {
					break;
				}
				
				try {
					m_objWriteWait.wait(lWait);
				}
				catch(InterruptedException e) {
				}
			}
			
			iResult = m_iOutputResult;
		}
		return iResult;
	}
	
	/**
	 * <p>Controls the port.</p>
	 * <p>Calls the port control and reflects the result.</p>
	 * 
	 * @param bExclusive Control instruction.
	 * @exception ScanException The method fails when the port control is requested.
	 */
	protected void exclusivePort(boolean bExclusive) throws ScanException {
		try {
			m_objPort.exclusivePort(bExclusive, this);
		}
		catch(CommControlException ciex1) {
			throw new ScanException(301, ciex1);
		}
		// The flag changes only after the port call succeeds, so a failed request leaves the
		// recorded state as it was.
		m_bPortExclusive = bExclusive;
	}

	/**
	 * <p>Analyzes the data obtained.</p>
	 * <p>When the notification of data reception is received via PrinterResponseListener(notifyPrinterResponse) process, the data is analyzed.</p>
	 * 
	 * @param abyData The obtained data.
	 */
	protected void analyzeScanInformationData(byte[] abyData) {
		synchronized (m_objWaitInfo) {
			byte byType = 0x00;		//For initialization
			int iPosition = 1;
			
			//Expected type byte for the waiting information
			switch (m_iWaitInfoType) {
			case 1:		//Pre-scan
				byType = '@';
				break;
			case 2:		//Free memory
				byType = 'A';
				break;
			case 3:		//Storage name
				byType = 'v';
				break;
			case 4:		//Status
				byType = ':';
				break;
			}
			
			// The length is checked before byte 1 is read. Packets of any other type are ignored
			// and leave the waiter blocked.
			if(byType != 0x00 && abyData.length > iPosition && abyData[iPosition] == byType) {
				m_abyInfoData = abyData;
				// The expected type is cleared so a later packet of the same type cannot overwrite
				// the data already delivered.
				m_iWaitInfoType = 0;
				
				//Notify the arrival.
				m_objWaitInfo.notify();
			}
		}
	}
	
	/**
	 * <p>Initializes the information waiting status.</p>
	 * 
	 * @param iWaitType The waiting information type.
	 */
	protected void initializeWaitInformation(int iWaitType) {
		//Lock
		synchronized (m_objWaitInfo) {
			// Clearing before the command is sent means a stale packet is never returned. Arming
			// before the send means a fast reply is not lost.
			m_abyInfoData = null;
			m_iWaitInfoType = iWaitType;
		}
	}
	
	/**
	 * <p>Waits for the information packet.</p>
	 * 
	 * @param lTimeout Timeout time.
	 * 
	 * @return The received data.
	 */
	protected byte[] waitInformationResponse(long lTimeout) {
		try {
			// With no state object the inner wait cannot throw, so null here means only that no
			// matching packet arrived in time.
			return waitInformationResponse(lTimeout, null);
		}
		catch(ScanException ex) {
			return null;
		}
	}
	
	/**
	 * <p>Waits for the information packet.</p>
	 * 
	 * @param lTimeout Timeout time.
	 * @param objState State refers to state.
	 * 
	 * @return The received data.
	 */
	protected byte[] waitInformationResponse(long lTimeout, BaseCheckState objState) throws ScanException {
		byte[] abyReturn = null;
		
		long lEndTime = System.currentTimeMillis() + lTimeout;
		long lWaitTime = lTimeout;
		
		synchronized(m_objWaitInfo) {
			while(m_abyInfoData == null) {
				lWaitTime = lEndTime - System.currentTimeMillis();
				// With less than 50 ms left the wait stops, and null is returned if nothing
				// arrived.
				if(lWaitTime < 50) {
					break;
				}
				
				if(objState != null) {
					//State check
					try {
						// A failed state check ends the wait with code 302 wrapping the state
						// exception. checkScanFeasible unwraps it from there.
						objState.confirmCondition(5);
					} catch (IllegalParameterException e) {
					} catch (PrinterStateException ex1) {
						throw new ScanException(302, ex1);
					}
					// With a state object, the wait runs in steps of up to 100 ms and the
					// condition is rechecked every step. This may overrun the deadline by up to
					// about 100 ms.
					lWaitTime = 100;
				}
				
				try {
					//Waiting the processing end.
					m_objWaitInfo.wait(lWaitTime);
				}
				catch(InterruptedException e) {
				}
			}
			
			abyReturn = m_abyInfoData;
		}
		
		return abyReturn;
	}
	
	/**
	 * <p>Notice the completion of scanning.</p>
	 * <p>Notifies the listeners and clears the pre-scan state.</p>
	 * 
	 * @param objImageData The scanning data.
	 */
	protected void notifyScanEnd(ScanImageDataStruct objImageData) {
		ScanImageDataStruct[] aobjImage = new ScanImageDataStruct[1];
		aobjImage[0] = objImageData;
		
		//Notify the scanning success.
		ScanCompleteEvent objComplete = new ScanCompleteEvent(this, aobjImage);
		
		// The size is read once, and listeners are called in the order they were added.
		int iSize = m_vEventListener.size();
		ScanListener objListener = null;
		for(int iCount = 0; iCount < iSize; iCount++) {
			objListener = (ScanListener)m_vEventListener.elementAt(iCount);
			objListener.scanComplete(objComplete);
		}
		
		m_bPreScanExec = false;
	}
	
	/**
	 * <p>Notice error.</p>
	 * 
	 * @param iError Error number.
	 * 
	 * @return The selected content from the response to the error.
	 */
	protected int notifyError(int iError) {
		ScanErrorEvent objError = null;
		
		objError = new ScanErrorEvent(this, iError, 1);
		
		//Notify the error.
		int iSize = m_vEventListener.size();
		ScanListener objListener = null;
		for(int iCount = 0; iCount < iSize; iCount++) {
			objListener = (ScanListener)m_vEventListener.elementAt(iCount);
			objListener.scanError(objError);
		}
		
		// Returns whatever response value the event holds after all listeners have run.
		return objError.getErrorResponse();
	}
	
	/**
	 * <p>Determines whether document scanning is feasible or not.</p>
	 * 
	 * @param objSetting The scanning property.
	 * 
	 * @exception ScanException The function description is as follows.<br>
	 * <table border=1>
	 * <tr><td>ERROR_EXECUTING<td>Scanning cannot be executed under the current condition.
	 * <tr><td>ERROR_DOCUMENT<td>Check paper or card is not inserted.
	 * <tr><td>ERROR_OUTPUT<td>Output error.
	 * <tr><td>ERROR_OUTPUT_TIMEOUT<td>The output timed out.
	 * <tr><td>ERROR_INFO_TIMEOUT<td>Obtaining the information timed out.
	 * </table>
	 */
	protected void checkScanFeasible(ScanSettingStruct objSetting) throws ScanException {
		int iType = objSetting.getType();
		// Byte 2 of the status response is tested with 0x04 for a sheet or 0x08 for a card. A set
		// bit refuses the scan. Retrieve and other types skip the check entirely.
		byte byMask = 0x00;
		byte abyResponse[] = null;
		
		switch (iType){
		case 1:		//Sheet type
			byMask = 0x04;
			break;
		case 2:		//Card type
			byMask = 0x08;
			break;
		default:
			return;
		}
		
		/**********************/
		/** Obtain status    **/
		/**********************/
		//Get the printer status.
		byte abyCommand[] = {0x1D, 0x28, 0x47, 0x02, 0x00, 0x20, 0x30};
		// Status type 4 waits for ':' in byte 1 of the response.
		initializeWaitInformation(4);		//Status response
		//Confirm status
		outputData(abyCommand, true, true);
		
		//Wait, response
		try {
			abyResponse = waitInformationResponse(10000L, m_objState);
		}
		catch(ScanException ex) {
			// A state error with code 1 is reported as a document or card not being inserted. Any
			// other failure is rethrown unchanged.
			if(ex.getErrorCode() == 302) {
				PrinterStateException ptrex = (PrinterStateException)ex.getThrowable();
				if(ptrex.getErrorCode() == 1) {
					String strMessage = null;
					//Document not inserted
					if(iType == 1) {
						strMessage = "Check paper is not inserted.";
					}
					else {
						strMessage = "Card is not inserted.";
					}
					throw new ScanException(205, strMessage);
				}
			}
			//Other
			throw ex;
		}
		
		//Response acquisition
		if(abyResponse == null) {
			//Response timeout
			throw new ScanException(201);
		}
		
		//Data
		byte byState = abyResponse[2];
		
		//Response contents confirmation
		if((byState & byMask) != 0) {
			//Status check error
			throw new ScanException(202, "Scanning cannot be executed under the current condition.");
		}
	}
	
	/**
	 * <p>Selects the active sheet.</p>
	 * 
	 * @param iSheet Sheet selection
	 * 
	 * @exception ScanException Output of the command failed.
	 */
	protected void selectActiveSheet(int iSheet) throws ScanException {
		boolean bExclusive = false;
		
		//Select the active sheet.
		byte[] abySelectSheet = {0x1D, 0x28, 0x47, 0x02, 0x00, 0x50, 0x02};
		// Any other sheet value sends the base command unchanged.
		switch(iSheet) {
		case 0:
			abySelectSheet[6] = 0x02;
			break;
		case 1:
			//Side 1
			abySelectSheet[5] = 0x30;
			abySelectSheet[6] = 0x04;
			break;
		case 2:
			//Side 2
			abySelectSheet[5] = 0x30;
			abySelectSheet[6] = 0x44;
			break;
		case 3:
			// Clamp time is sent in units of 100 ms, and only its low 8 bits fit the byte. For
			// example, 2500 becomes 25.
			int iClampTime = m_iClampTime / 100;
			//Clamp time setting
			byte[] abySelectSheet1 = {0x1B, 0x4A, 0x00, 0x1B, 0x66, 0x00, (byte)iClampTime, 0x1B, 0x63, 0x30, 0x04};
			//Sheet
			byte abySelectSheet2[] = {0x1D, 0x28, 0x47, 0x02, 0x00, 0x50, 0x20};
			abySelectSheet = new byte[abySelectSheet1.length + abySelectSheet2.length];
			System.arraycopy(abySelectSheet1, 0, abySelectSheet, 0, abySelectSheet1.length);
			System.arraycopy(abySelectSheet2, 0, abySelectSheet, abySelectSheet1.length, abySelectSheet2.length);
			// Sheet and card selections keep exclusive port control for the scan that follows.
			// Cases 0 to 2 are non-exclusive and release it.
			bExclusive = true;
			break;
		case 4:
			//CARD
			byte abySelectSheet3[] = {0x1B, 0x4A, 0x00, 0x1D, 0x28, 0x47, 0x02, 0x00, 0x50, 0x10,
					0x1D, 0x28, 0x47, 0x02, 0x00, 0x53, 0x30};
			abySelectSheet = abySelectSheet3;
			
			//Exclusive
			bExclusive = true;
			break;
		}
		
		//Send the command.
		outputData(abySelectSheet, true, bExclusive);
	}
	
	/**
	 * <p>Executes the pre-scan.</p>
	 * 
	 * @exception ScanException The pre-scan fails, or the received data is non-corresponding.
	 */
	protected void preScanImage() throws ScanException {
		// The pre-scan succeeds only if the response is longer than 5 bytes and byte 5 is 0x40.
		// The wait itself matches '@' in byte 1.
		byte abyResponse[] = null;
		
		//Scanning start
		byte abyCommand[] = {0x1D, 0x28, 0x47, 0x02, 0x00, 0x43, 0x30};
		//Set the waiting state.
		initializeWaitInformation(1);		//Pre-scan response
		//Output the command.
		outputData(abyCommand, true, true);
		//Wait the response.
		//Timeout(10s)
		abyResponse = waitInformationResponse(0x2710);
		//Nullcheck
		if(abyResponse == null) {
			throw new ScanException(201);
		}
		//Response check
		if(abyResponse.length > 5 && abyResponse[5] == 0x40) {
			//Do nothing
		}
		else {
			throw new ScanException(203, "Failed prescanning.");
		}
	}
	
	/**
	 * <p>Creates the command that selects the receive data format.</p>
	 * 
	 * @return The created command
	 */
	protected byte[] createReceiveFormatCommand() {
		byte[] abySendFormat = {0x1C, 0x28, 0x67, 0x02, 0x00, 0x3c, 0x31};
		
		// The data format must match the analyzer picked in initializeInstance, since both follow
		// getSupportBinary.
		if(m_objCapStruct.getSupportBinary()) {
			//Binary data
			abySendFormat[6] = 0x30;
		}
		
		return abySendFormat;
	}
	
	/**
	 * <p>Creates the scanning area setting command.</p>
	 * 
	 * @param objSetting The scanning property.
	 * 
	 * @return The created command
	 */
	protected byte[] createAreaSettingCommand(ScanSettingStruct objSetting) {
		// Only sheet scans get area commands. Other types get an empty array.
		int iScanType = m_objScanningSetting.getType();
		if(iScanType != 1) {
			//Not sheet mode
			return new byte[0];
		}
		
		ByteArray objCommandBytes = new ByteArray();
		Rectangle objRect = null;
		byte[] abyCommand = null;
		
		//Reading area
		abyCommand = new byte[]{0x1C, 0x28, 0x67, 0x05, 0x00, 0x29, 0x00, 0x00, 0x00, 0x00};
		// A null read area leaves all four coordinates as zero.
		objRect = objSetting.getReadArea();
		if(objRect != null) {
			//Start position
			abyCommand[6] = (byte)(objRect.x & 0x00ff);
			// Each coordinate is masked to 8 bits, and the end is origin plus size. For example, x
			// 10 and width 100 give a start of 10 and an end of 110.
			abyCommand[7] = (byte)(objRect.y & 0x00ff);
			//End position
			abyCommand[8] = (byte)((objRect.x + objRect.width) & 0x00ff);
			abyCommand[9] = (byte)((objRect.y + objRect.height) & 0x00ff);
		}
		objCommandBytes.append(abyCommand);
		
		//Filter area setting
		abyCommand = new byte[]{0x1C, 0x28, 0x67, 0x02, 0x00, 0x38, 0x00};
		objCommandBytes.append(abyCommand);
		
		//Filter area
		Rectangle[] aobjRect = null;
		aobjRect = objSetting.getFilterAreas();
		if(aobjRect != null) {
			int iSize = aobjRect.length;
			for(int iCount = 0; iCount < iSize; iCount++) {
				if(aobjRect[iCount] != null) {
					abyCommand = new byte[]{0x1C, 0x28, 0x67, 0x06, 0x00, 0x39, 0x00, 0x00, 0x00, 0x00, 0x00};
					// Filter areas are numbered from 1 by array position. Null entries are skipped
					// but still use up their number.
					abyCommand[6] = (byte)((iCount+1) & 0x0ff);
					//Start position
					abyCommand[7] = (byte)((aobjRect[iCount].x) & 0x00ff);
					abyCommand[8] = (byte)((aobjRect[iCount].y) & 0x00ff);
					//End position
					abyCommand[9] = (byte)((aobjRect[iCount].x + aobjRect[iCount].width) & 0x00ff);
					abyCommand[10] = (byte)((aobjRect[iCount].y + aobjRect[iCount].height) & 0x00ff);
					objCommandBytes.append(abyCommand);
				}
			}
		}
		
		return objCommandBytes.getBytes();
	}
	
	/**
	 * <p>Creates the scan setting command.</p>
	 * 
	 * @param objSetting The scanning property.
	 * 
	 * @return The created command
	 */
	protected byte[] createSettingCommand(ScanSettingStruct objSetting) {
		ByteArray objCommandBytes = new ByteArray();
		int iColor = objSetting.getColor();
		int iFormat = objSetting.getFormat();
		int iThreshold = objSetting.getThreshold();
		boolean bSharpnessEnable = objSetting.getSharpness();
		
		//Scan unit and read area
		objCommandBytes.append(createSelectScanUnitCommand(objSetting));
		objCommandBytes.append(createAreaSettingCommand(objSetting));
		
		//Image format
		byte[] abyFormatSetting = {0x1C, 0x28, 0x67, 0x03, 0x00, 0x32, 0x30, 0x30};
		switch(iFormat) {
		case 2:
			abyFormatSetting[7] = 0x31;
			break;
		case 3:
			if(iColor == 1) {
				abyFormatSetting[6] = 0x31;
				abyFormatSetting[7] = 0x30;
			}
			else {
				abyFormatSetting[7] = 0x32;
			}
			break;
		case 4:
			abyFormatSetting[6] = 0x32;
			abyFormatSetting[7] = 0x31;
			break;
		default:
			break;
		}
		objCommandBytes.append(abyFormatSetting);
		
		//Basic setting (threshold level, sharpness)
		//Skipped after a pre-scan when color type is 1 and sharpness is disabled.
		if(!m_bPreScanExec || iColor != 1 || bSharpnessEnable) {
			// The threshold goes out as its low byte only. Color type 2 replaces byte 7.
			byte[] abyBasicSetting = {0x1C, 0x28, 0x67, 0x05, 0x00, 0x28, 0x30, 0x01, 0x31, 0x00};
			if(iColor == 2) {
				abyBasicSetting[7] = 0x08;
			}
			//Sharpness
			if(bSharpnessEnable) {
				abyBasicSetting[8] = 0x32;		//Enable sharpening
			}
			abyBasicSetting[9] = (byte)(iThreshold & 0x00ff);
			objCommandBytes.append(abyBasicSetting);
		}
		
		return objCommandBytes.getBytes();
	}
	
	/**
	 * <p>Creates the scan start command.</p>
	 * 
	 * @param objSetting The scanning property.
	 * 
	 * @return The created command
	 */
	protected byte[] createScanCommand(ScanSettingStruct objSetting) {
		byte[] abyScanCommand = {0x1D, 0x28, 0x47, 0x05, 0x00, 0x41, 0x01, 0x00, 0x30, 0x30};
		
		// The ID is written little-endian with the upper bits dropped. For example, 0x1234 gives
		// 0x34 then 0x12, and the default 0xFFFF gives 0xFF 0xFF.
		int iImageID = objSetting.getID();
		//Storage option
		if(objSetting.getStorage()) {
			//Enable save the memory.
			abyScanCommand[8] = 0x31;
		}
		
		//Storage ID
		//Low byte
		abyScanCommand[6] = (byte)(iImageID & 0x00ff);
		//High byte
		abyScanCommand[7] = (byte)((iImageID & 0xff00) >> 8);
		
		return abyScanCommand;
	}
	
	/**
	 * <p>Creates the retrieve command.</p>
	 * 
	 * @param objSetting The scanning property.
	 * 
	 * @return The created command
	 */
	protected byte[] createRetrieveCommand(ScanSettingStruct objSetting) {
		byte[] abyRetrieveCommand = {0x1D, 0x28, 0x47, 0x03, 0x00, 0x42, 0x01, 0x00};
		
		// Same little-endian split as the scan command, so IDs above 0xFFFF lose their upper bits.
		int iImageID = objSetting.getID();
		//Storage ID
		//Low byte 
		abyRetrieveCommand[6] = (byte)(iImageID & 0x00ff);
		//High byte
		abyRetrieveCommand[7] = (byte)((iImageID & 0xff00) >> 8);
		
		return abyRetrieveCommand;
	}
	
	/**
	 * <p>Creates the scan unit selection command.</p>
	 * 
	 * @param objSetting The scanning property.
	 * 
	 * @return The created command
	 */
	protected byte[] createSelectScanUnitCommand(ScanSettingStruct objSetting) {
		// Without card support no scan unit command is sent at all.
		if(!m_objCapStruct.getSupportCard()) {
			return new byte[0];
		}
		
		byte[] abyCommand = {0x1C, 0x28, 0x67, 0x02, 0x00, 0x20, 0x30};
		
		if(objSetting.getType() == 2) {
			//Select the card unit.
			abyCommand[6] = 0x31;
		}
		
		return abyCommand;
	}
	
}
