package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import java.util.Hashtable;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.pos.comm.v4_0001.CommPortEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommPortListener;
import jp.co.calvanor.pos.comm.CommPowerEvent;
import jp.co.calvanor.pos.comm.CommPowerListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateConst;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * This is a class that analyzes control data which the printer returns
 * and communicates the analyzed result to listeners.<BR>
 */
public class PrinterResponseAnalyzer implements BasePrinterResponseAnalyzer, CommDataListener, CommPowerListener, CommPortListener {
	//================================================================
	// instance variables
	//================================================================
	// event listener
	protected Vector m_vResponseListener = new Vector(0);
	/**
	 * Maps each listener to the Integer mask of response types it receives; -1 means every type.
	 */
	protected Hashtable m_hResponseListenerFlag = new Hashtable(0);

	// response header type constant
	protected byte[] m_abyResponseHeader = {(byte)';', (byte)'7', (byte)'=', (byte)'_', (byte)'[', (byte)'{'};
	/**
	 * Parallel to m_abyResponseHeader: the header at index i has the type at index i, so '7' gives
	 * 0x0100 and '_' gives 0x0200. Both arrays must keep the same length and order.
	 */
	protected int[] m_aiResponseConstant = {0x0008, 0x0100, 0x0080, 0x0200, 0x1000, 0x4000};

	// protocol analysis class
	protected BaseOutputResponse m_OutputClass = null;

	// command status analysis class
	protected BaseStateAnalyzer m_StateAnalyze =  null;

	// port control class
	protected  BasePortControl m_PortControl = null;

	// data analysis flag
	protected boolean m_bDataFlag = false;

	// re-analysis flag
	protected boolean m_bReAnalyze = false;

	// data type
	protected int m_iDataType = 0x010000;

	// power reset counter
	protected int m_iPowerCounter = 0;

	// power state
	protected volatile int m_iPowerState = -1;
	// power state tentative
	protected volatile int m_iTempPowerState = -1;

	// status (short form)
	protected int m_iASB = 0;

	// extended status
	protected int m_iExtASB = 0;

	// ink status (short form)
	protected int m_iInkASB = 0;

	// status data count
	protected int m_iDataCount = 0;

	// for temporary storage of data array
	protected byte[] m_abyTempData = new byte[0];

	// for temporary storage of data array peculiar to scanner
	protected byte[] m_abyScanData = new byte[0];

	// data length
	protected int m_iDataLength = 0;

	// scanner data rectification time
	protected long m_lScanDataIntervalTime= 0;

	// Error occurence flag
	protected volatile boolean m_bPortErrorFlag = false;

	// Wait for the input of Scanner Data
	protected volatile boolean m_bInputWait = false;

	// Port type
	protected int m_iPortType = -1;

	// sync power object
	protected Object m_objPowerState= new Object();

	//================================================================
	// constructor
	//================================================================
	/**
	 * Constructor.
	 */
	public PrinterResponseAnalyzer() {
	}

	//================================================================
	// methods (public)
	//================================================================
	/**
	 * Adds a printer response event listener.<BR>
	 * The listener registered with this method receives all printer response events generated in this class
	 * regardless of the response type.
	 * @param listener Response event listener.
	 * @param bPriority if true, the listener is inserted in front of the others.
	 */
	public void addPrinterResponseListener(PrinterResponseListener listener, boolean bPriority) {
		addPrinterResponseListener(listener, -1, bPriority);
	}

	/**
	 * Adds a printer response event listener.<BR>
	 * Adds a listener for only the events included in the given response type.
	 * @param listener Response event listener.
	 * @param iResponseType Response type.
	 * @param bPriority if true, the listener is inserted in front of the others.
	 */
	public void addPrinterResponseListener(PrinterResponseListener listener, int iResponseType, boolean bPriority) {
		TraceWriter.println("m_vResponseListener@" + m_vResponseListener.hashCode() + " - in", 2);
		synchronized (m_vResponseListener) {
			// A listener already registered is ignored, keeping its first mask and position.
			if (!m_vResponseListener.contains(listener)) {
				Integer intObj = new Integer(iResponseType);
				if(bPriority){
					// a priority listener is inserted at the front of the Vector
					m_vResponseListener.insertElementAt(listener, 0);
				}
				else{
					m_vResponseListener.addElement(listener);
				}
				// stores the class and the response type in the hash table
				m_hResponseListenerFlag.put(listener, intObj);
			}
		}
		TraceWriter.println("m_vResponseListener@" + m_vResponseListener.hashCode() + " - out", 2);
	}

	/**
	 * Removes the printer response event listener.<BR>
	 * Removes the listener registered in the analyzer.
	 * @param listener Response event listener to be removed.
	 */
	public void removePrinterResponseListener(PrinterResponseListener listener) {
		TraceWriter.println("m_vResponseListener@" + m_vResponseListener.hashCode() + " - in", 2);
		synchronized (m_vResponseListener) {
			if (m_vResponseListener.contains(listener)) {
				m_vResponseListener.removeElement(listener);
				m_vResponseListener.trimToSize();

				// update the hash table
				m_hResponseListenerFlag.remove(listener);
			}
		}
		TraceWriter.println("m_vResponseListener@" + m_vResponseListener.hashCode() + " - out", 2);
	}

	/**
	 * Sets the command status analysis class.<BR>
	 * Set the BaseStateAnalyzer class.
	 * @param stateAnalyze BaseStateAnalyzer class.
	 */
	public void setStateAnalyze(BaseStateAnalyzer stateAnalyze) {
		// Only the first analyzer set receives the replayed power state; later replacements do
		// not.
		if (m_StateAnalyze == null && m_iTempPowerState != -1) {
			TraceWriter.println("stateAnalyze@" + Integer.toHexString(stateAnalyze.hashCode()) + " - in", 2);
			stateAnalyze.analyzePowerState(m_iTempPowerState);
			TraceWriter.println("stateAnalyze@" + Integer.toHexString(stateAnalyze.hashCode()) + " - out", 2);
		}
		m_StateAnalyze = stateAnalyze;
	}

	/**
	 * Sets the protocol analysis and response notification class.<BR>
	 * Set the BaseOutputResponse class.
	 * @param outputResponse BaseOutputResponse class.
	 */
	public void setOutputResponse(BaseOutputResponse outputResponse) {
		m_OutputClass = outputResponse;
	}

	/**
	 * Sets the port control class.<BR>
	 * Sets the BasePortControl class and registers the CommDataListener, CommPowerListener and CommPortListener.
	 * @param portControl BasePortControl class.
	 */
	public void setBasePortControl(BasePortControl portControl) {
		if (portControl != null) {
			portControl.addCommDataListener(this);
			portControl.addCommPortListener(this);
			portControl.addCommPowerListener(this);

			// port type
			m_iPortType = portControl.getPortInitStruct().getPortType();
		} else {
			// Passing null requires a port to have been set before; this analyzer is removed from
			// that port's listener lists. m_iPortType keeps its last value.
			m_PortControl.removeCommDataListener(this);
			m_PortControl.removeCommPortListener(this);
			m_PortControl.removeCommPowerListener(this);
		}
		m_PortControl = portControl;
	}

	//================================================================
	// methods (implements CommDataListener)
	//================================================================
	/**
	 * Analyzes data reponded from the printer.<BR>
	 * This is a method that receives the CommDataEvent from the lower port library and
	 * analyzes the returned data.
	 * @param e CommDataEvent
	 */
	public void commDataOccurred(CommDataEvent e) {
		// For scanner (2048) and '_' (512) frames, a chunk arriving after the deadline set at the
		// end of the previous chunk drops the partial frame. m_bDataFlag must be cleared too,
		// because analyzeDefineHeader and analyze53Header both use it to mean a frame is open.
		if (m_iDataType == 2048 || m_iDataType == 512)	{
			m_bInputWait = false;
			if (m_lScanDataIntervalTime < System.currentTimeMillis()) {
				// timed out. ends the process
				m_iDataType = 0x010000;
				m_lScanDataIntervalTime = 0;
				clearTempData();
				m_iDataCount = 0;
				m_bDataFlag = false;
			}
		}

		byte[] abyData = e.getData();
		for (int iCount = 0; iCount < abyData.length; iCount++) {
			// Cleared for every byte; an analyzer sets it when a byte breaks the current frame.
			m_bReAnalyze = false;
			switch (m_iDataType) {
				//-----------------------------------
				// short form ASB
				//-----------------------------------
				case 1:
					if (!analyzeASB(abyData[iCount])) {
						m_iDataType = 0x010000;
						// re-analysis processing (single byte buffer)
						if (m_bReAnalyze) {
							// Only the short form ASB steps back one byte: the byte that broke the
							// frame is examined again in header detection, since m_iDataType is
							// now 0x010000. A completed ASB leaves m_bReAnalyze false, so nothing
							// is read twice.
							iCount--;
						}
					}
					break;

				//-----------------------------------
				// ASB Extension
				//-----------------------------------
				case 2:
					// Unlike the short form ASB, the byte that broke an extended or ink ASB frame
					// is dropped, not re-analyzed.
					if (!analyzeExtASB(abyData[iCount])) {
						m_iDataType = 0x010000;
					}
					break;

				//-----------------------------------
				// Ink-ASB analysis
				//-----------------------------------
				case 4:
					if(!analyzeInkASB(abyData[iCount])){
						m_iDataType = 0x010000;
					}
					break;

				//-----------------------------------
				// scanner binary data
				//-----------------------------------
				case 2048:
					if (!analyze53Header(abyData[iCount])) {
						m_iDataType = 0x010000;
					}
					break;

				//-----------------------------------
				// detect header
				//-----------------------------------
				case 0x010000:
					// Header detection tries each analyzer in turn, and each failing analyzer
					// resets m_iDataCount to 0, so the next one also starts at its header. The
					// order decides which reading wins for a byte that several would accept.
					m_iDataCount = 0;
					if (analyzeASB(abyData[iCount])) {
						m_iDataType = 1;
					} else if (analyzeExtASB(abyData[iCount])) {
						m_iDataType = 2;
					} else if(analyzeInkASB(abyData[iCount])){
						m_iDataType = 4;
					}else if (analyzeDefineHeader(abyData[iCount])) {
						m_iDataType = getDataType(abyData[iCount]);
					} else if (analyze53Header(abyData[iCount])) {
						// scanner binary data
						m_iDataType = 2048;
					} else if (analyzeGSR(abyData[iCount])) {
						// A GSR byte is already reported, so detection continues with the next
						// byte.
						m_iDataType = 0x010000;
					} else {
						// no header (single character) data processing
						PrinterResponseEvent event = new PrinterResponseEvent(m_iDataType, abyData[iCount]);
						notifyResponseEvent(event);
					}
					break;

				//-----------------------------------
				// defined header response analysis
				//-----------------------------------
				default:
					// Covers the defined header types 8, 256, 128, 512, 4096 and 16384. False
					// means the frame either completed on 0x00 or was cancelled; both return to
					// header detection.
					if (!analyzeDefineHeader(abyData[iCount])) {
						m_iDataType = 0x010000;
					}
			}
		}

		if (m_iDataType == 2048 || m_iDataType == 512) {
			// if scanner data is being received, sets the next timeout
			m_lScanDataIntervalTime = System.currentTimeMillis() + 1500;
			m_bInputWait = true;
		}
	}

	//================================================================
	// methods (implements CommPortListener)
	//================================================================
	/**
	 * Records that a port error occurred.<BR>
	 * This is a method that receives the CommPortEvent from the lower port library and
	 * sets the port error flag.
	 * @param e Comm port event.
	 */
	public void commPortOccurred(CommPortEvent e) {
		// Consumed by the next event built in analyze5FHeader or analyze53Header, which reports it
		// as input error 1.
		m_bPortErrorFlag = true;
	}

	//================================================================
	// methods (implements CommPowerListener)
	//================================================================
	/**
	 * Analyzes a power state change.<BR>
	 * This is a method that receives the CommPowerEvent from the lower port library and
	 * passes the converted power state to the power state analysis.
	 * @param e Comm power event.
	 */
	public void commPowerOccurred(CommPowerEvent e) {
		// Same lock as analyzePower and analyzePowerState, so power changes from the port and from
		// ';' responses are handled one at a time.
		synchronized (m_objPowerState) {
			int iPower = 0;

			// converts the port library power value into the printer power state
			switch (e.getPower()) {
				// Port values 0 and 2 map to 2001, 1 and 3 to 2003, and 4 to 2002.
				case 0:
				case 2:
					iPower = PrinterStateConst.PTR_STATE_POWER_ONLINE;
					break;

				case 1:
				case 3:
					iPower = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
					break;

				case 4:
					iPower = PrinterStateConst.PTR_STATE_POWER_OFF;
					break;

				//----------------------------------------
				// nothing is done for other power states
				//----------------------------------------
				default:
					break;
			}
			analyzePowerState(iPower);
		}
	}

	/**
	 * Determines if a input timeout for scanner data occured.
	 * @return If timeout occured, returns true.
	 */
	public boolean isTimeout(){
		boolean bRet = false;

		if(m_iDataType == 2048 || m_iDataType == 512) {
			// A timeout is reported once per wait, because m_bInputWait is cleared here.
			// m_iDataType is not reset here; the next commDataOccurred does that.
			if (m_bInputWait && m_lScanDataIntervalTime < System.currentTimeMillis()) {
				bRet = true;
				m_bInputWait = false;
				m_bPortErrorFlag = false;
			}
		}
		return bRet;
	}

	/**
	 * Clears port error flag.
	 */
	public void clearInputError(){
		m_bPortErrorFlag = false;
	}

	//================================================================
	// methods(protected)
	//================================================================
	/**
	 * Analyzes ASB.<BR>
	 * This is a method that analyzes and performs processing on Short form ASB.
	 * @param byData One-byte data.
	 * @return true while valid ASB bytes are being received.<BR>
	 *         false when the ASB is complete (the result is reported) or the data is invalid.
	 */
	protected boolean analyzeASB(byte byData) {
		boolean bRet = false;

		switch (m_iDataCount) {
			//----------------------------------------
			// start header
			//----------------------------------------
			case 0:
				// initialize m_iASB
				m_iASB = 0;
				// The mask keeps bits 0, 1, 4 and 7. Example: 0x34 & 0x93 = 0x10 passes, while
				// 0x11 and 0x90 fail.
				bRet = (byData & ~0x6c) == 0x10;	//bit2,3,5,6 ignored, bit4 set, others clear
				break;

			//----------------------------------------
			// data
			//----------------------------------------
			case 1:
			case 2:
			case 3:
				bRet = (byData & ~0x6f) == 0x00;	//bit4 and bit7 clear
				break;
		}

		if (bRet) {
			//adding value contained in a byte(non-negative number) to m_iASB.
			m_iASB <<= 8;
			// Accepted bytes have bit7 clear, so no sign bits leak in. The four bytes pack header
			// first: 0x10, 0x01, 0x02, 0x03 gives 0x10010203.
			m_iASB |= byData;

			m_iDataCount++;
		} else {
			//invalid data
			//end the analysis and set re-analysis
			m_bReAnalyze = true;
			m_iDataCount = 0;
		}

		//are all ASBs obtained?
		if (m_iDataCount == 4) {
			//analysis
			int iASB = m_iASB;

			// The fourth byte completes the frame.
			if(m_StateAnalyze != null){
				// if command status analysis class exists
				// (analyzeASB method do synchronized)
				TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
				m_StateAnalyze.analyzeASB(iASB);
				TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
			}

			if (m_OutputClass != null) {
				m_OutputClass.notifyStateResponse(-1);
			}

			PrinterResponseEvent event = new PrinterResponseEvent(m_iDataType, iASB);
			notifyResponseEvent(event);

			// cancel ASB, cancels the state at the end of analysis
			m_iASB = 0;
			m_iDataCount = 0;
			clearTempData();
			// A completed frame also returns false; the caller tells this apart from invalid data
			// because m_bReAnalyze stays false.
			bRet = false;
		}

		return bRet;
	}

	/**
	 * Analyzes ASB extension.<BR>
	 * This is a method that analyzes and perform processing on ASB extension.
	 * @param byData One-byte data.
	 * @return true while valid extended ASB bytes are being received.<BR>
	 *         false when the extended ASB is complete (the result is reported) or the data is invalid.
	 */
	protected boolean analyzeExtASB(byte byData) {
		// Extended ASB frame: 0x39, a byte with bit6 set, 0x40, then 0x00. Only the first data
		// byte is kept, moved to the top 8 bits: 0x41 gives 0x41000000.
		if ( (m_iDataCount == 0) && (byData == (byte)0x39)) {
			//data header
			// initialize m_iExtASB
			m_iExtASB = 0;
			m_iDataCount++;
			return true;
		}

		//value setting
		switch (m_iDataCount) {
			//----------------------------------------
			// first data byte
			//----------------------------------------
			case 1:
				if ( (byData & 0x40) == 0x40){
					//setting value obtained from a byte(non-negative number) to m_iExtASB.
					m_iExtASB = byData;

					m_iDataCount++;

					return true;
				}
				break;

			//----------------------------------------
			// second data byte
			//----------------------------------------
			case 2:
				if (byData == (byte)0x40) {
					m_iDataCount++;

					return true;
				}
				break;

			//----------------------------------------
			// trailer
			//----------------------------------------
			case 3:
				if (byData == (byte)0x00) {
					int iExtASB = m_iExtASB;
					iExtASB <<= 24;

					if(m_StateAnalyze != null){
						// if command status anylysis class exists
						// (analyzeExtASB method do synchronized)
						TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
						m_StateAnalyze.analyzeExtASB(iExtASB);
						TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
					}

					if (m_OutputClass != null) {
						m_OutputClass.notifyStateResponse(-1);
					}

					// m_iDataType is 2 here, since the frame can only complete after the header
					// byte switched the state.
					PrinterResponseEvent event = new PrinterResponseEvent(m_iDataType, iExtASB);
					notifyResponseEvent(event);

					// cancel the extended ASB, cancels the state at the end of analysis
					m_iExtASB = 0;
					m_iDataCount = 0;
					clearTempData();

					return false;
				}
				break;
		}

		// all other data:end processing (re-analysis)
		m_bReAnalyze = true;
		m_iDataCount = 0;
		return false;
	}


	/**
	 * Analyzes Ink ASB.<BR>
	 * This is a method that analyzes and perform processing
	 * on Ink ASB data.<BR>
	 *   [Ink ASB processing uses 4 bytes.]<BR>
	 *      byte0:0x35<BR>
	 *      byte1:data with bit6 set<BR>
	 *      byte2:data with bit6 set<BR>
	 *      byte3:0x00<BR>
	 * @param byData 1 byte of data.
	 * @return If it is invalid data or the Ink ASB is complete, returns false.
	 */
	protected boolean analyzeInkASB(byte byData){
		//Header
		if(( m_iDataCount == 0) && (byData == 0x35)){
			// initialize m_iInkASB
			m_iInkASB = 0;
			m_iDataCount++;
			return true;
		}

		//value setting
		switch (m_iDataCount) {
			//----------------------------------------
			// first data byte
			//----------------------------------------
			case 1:
				if ( (byData & 0x40) == 0x40){
					//setting value obtained from a byte(non-negative number) to m_iInkASB.
					m_iInkASB = byData;

					m_iDataCount++;

					return true;
				}
				break;

			//----------------------------------------
			// second data byte
			//----------------------------------------
			case 2:
				if ( (byData & 0x40) == 0x40){
					// The two data bytes are joined first byte high: 0x41, 0x42 gives 0x4142.
					m_iInkASB <<= 8;
					m_iInkASB |= byData;

					m_iDataCount++;
					return true;
				}
				break;

			//----------------------------------------
			// trailer
			//----------------------------------------
			case 3:
				if(byData == 0x00){
					int iInkASB = m_iInkASB;

					if(m_StateAnalyze != null){
						// if command status analysis class exists
						// (analyzeInkASB method do synchronized)
						TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
						m_StateAnalyze.analyzeInkASB(iInkASB);
						TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
					}

					// Unlike the ASB and extended ASB, no state response goes to the output class
					// here.
					PrinterResponseEvent event = new PrinterResponseEvent(m_iDataType, iInkASB);
					notifyResponseEvent(event);

					// Cancels Ink ASB, cancels the state at the end of analysis
					m_iInkASB = 0;
					m_iDataCount = 0;
					clearTempData();

					return false;
				}
				break;
		}

		// re-analysis processing for other data
		m_bReAnalyze = true;
		m_iDataCount = 0;
		return false;
	}

	/**
	 * Analyzes a header defined at BasePrinterResponseAnalyzer.
	 * @param byData One byte of data.
	 * @return If it is invalid data, returns false.
	 */
	protected boolean analyzeDefineHeader(byte byData) {
		if (!m_bDataFlag) {
			// a new data starts, cancels buffer
			if (!confirmHeaderType(byData)) {
				return false;
			}

			clearTempData();
			addTempData(byData);
			m_bDataFlag = true;

			return true;

		// completed with 0x00 response
		} else if(m_bDataFlag && byData == 0x00){
			addTempData(byData);
			byte[] abyData = getTempData();
			PrinterResponseEvent event = null;

			// ';', '7' and '_' frames go to their analyzers; '=', '[' and '{' frames are reported
			// whole with their header's type.
			int iHeader = abyData[0];
			switch(iHeader){
				case ';':
					analyzePower(abyData);
					break;

				case '7':
					analyze37Header(abyData);
					break;

				case '_':
					analyze5FHeader(abyData);
					break;

				default:
					event = new PrinterResponseEvent(m_iDataType, abyData);
					notifyResponseEvent(event);
					break;
			}
			m_bDataFlag = false;
			clearTempData();

			return false;

		// analyzing data
		} else if (m_bDataFlag) {
			// Only '7' (256) and '_' (512) frames are checked here. A byte with bit7 set, which is
			// negative as a Java byte, cancels the frame as the second byte. As the third byte it
			// cancels only if decodeData of the first two bytes gives 512 or 64; every '_' frame
			// gives 512.
			if (m_iDataType == 256 || m_iDataType == 512) {
				int iLength = getTempDataSize();

				// A Java byte below zero means bit7 is set.
				if (byData < 0x00 && iLength == 1) {
					//through the above process if bit7 of a second byte is 1, cancels data.
					m_bDataFlag = false;
					clearTempData();
					return false;
				} else if(byData < 0x00 && iLength == 2) {
					int iType = decodeData(getTempData());
					if (iType == 512 || iType == 64) {
						m_bDataFlag = false;
						clearTempData();
						return false;
					}
				}
			}

			addTempData(byData);
			return true;
		}
		return false;
	}

	/**
	 * Analyzes the response data including the power supply state.
	 * @param abyData A response data.
	 */
	protected void analyzePower(byte[] abyData){
		synchronized(m_objPowerState){
			int iPowerState = -1;

			//if it is short data, cancels process
			if(abyData.length != 3) {
				return;
			}

			//power data is ignored for port types 2, 3 and 5
			switch (m_iPortType) {
				case 2:
				case 3:
				case 5:
					return;
				default:
					//do process
					break;
			}

			// power analysis
			if (abyData[1] == '0') {
				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF;

			} else if (abyData[1] == '1') {
				// nothing is done for port type 6
				switch (m_iPortType) {
					case 6:
						return;
					default:
						iPowerState = 1;
						break;
				}

			} else {
				return;
			}

			analyzePowerState(iPowerState);
		}
	}

	/**
	 * Analyzes the power supply state.
	 * @param iPowerState Power supply state.
	 */
	protected void analyzePowerState(int iPowerState){
		TraceWriter.println("m_objPowerState@" + Integer.toHexString(m_objPowerState.hashCode()) + " - in", 2);
		synchronized (m_objPowerState) {
			// temporarily stores the latest power state
			m_iTempPowerState = iPowerState;

			// analyzing power supply state
			if(m_iPowerState != iPowerState && m_StateAnalyze != null){
				switch (m_iPortType) {
				case 2:
				case 3:
				case 5:
				case 6:
					if (m_iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF && iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF) {
						// if the previous state is 2002 and the current state is not,
						// the power supply state 1 is analyzed and notified first.
						TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
						m_StateAnalyze.analyzePowerState(1);
						TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
						notifyPowerState(1);
					}
					break;
				default:
					break;
				}

				TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
				m_StateAnalyze.analyzePowerState(iPowerState);
				TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);

				m_iPowerState = iPowerState;

				notifyPowerState(iPowerState);
			}
		}
		TraceWriter.println("m_objPowerState@" + Integer.toHexString(m_objPowerState.hashCode()) + " - out", 2);
	}

	/**
	 * Notifies power state to the listeners.<BR>
	 * @param iPowerState Printer power state.
	 */
	protected void notifyPowerState(int iPowerState) {
		// Type 8 is the ';' header's response type. Only states 2002 and 1 advance the reset
		// counter; the others report its current value.
		int iPowerConst = 8;
		int iResetCounter = 0;

		if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF || iPowerState == 1) {
			if (m_OutputClass != null) {
				//if the protocol analysis class exists,
				// notifies the printer state to protocol analysis class
				m_OutputClass.notifyStateResponse(iPowerState);
			}

			// for these states, increases the reset counter
			iResetCounter = getResetCounter(true);
		} else {
			iResetCounter = getResetCounter(false);
		}

		PrinterResponseEvent event = new PrinterResponseEvent(iPowerConst, iPowerState, iResetCounter);
		notifyResponseEvent(event);
	}

	/**
	 * Analyze 7x header.
	 * @param abyData Response data.
	 */
	protected void analyze37Header(byte[] abyData) {
		// process ID response
		if (abyData[1] == '"') {
			int iProcessID = convertProcessID(abyData);

			if (m_OutputClass != null) {
				// if the protocol analysis class exists, notifies the process result to the class
				m_OutputClass.notifyID(iProcessID);
			}
		} else if (abyData[1] == 'T') {
			PrinterResponseEvent event = new PrinterResponseEvent(256, abyData);
			notifyResponseEvent(event);
		} else if (abyData[1] == '\\') {
			// '7' followed by a backslash bypasses the state analyzer and is reported like a '_'
			// frame.
			analyze5FHeader(abyData);
		} else {
			if (m_StateAnalyze != null) {
				// if the command status analysis class exists, analyzes the response
				try {
				TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
				// If the state analyzer throws, the response is neither passed to the 'N' state
				// notification nor reported to listeners.
				m_StateAnalyze.analyze37Header(abyData);
				TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
				} catch(Exception e) {
					TraceWriter.println("m_StateAnalyze@" + Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
					return;
				}
			}

			// for an 'N' response, notifies the state to the protocol class
			if (abyData[1] == 'N' && m_OutputClass != null) {
				m_OutputClass.notifyStateResponse(-1);
			}

			analyze5FHeader(abyData);
		}
	}

	/**
	 * Analyzes 5x header.
	 * @param abyData Response data.
	 */
	protected void analyze5FHeader(byte[] abyData) {
		// The type comes from the second byte through decodeData. A pending port error is attached
		// as input error 1 to this one event only, then cleared.
		int iType = decodeData(abyData);

		int iInputError = 0;
		if(m_bPortErrorFlag){
			iInputError = 1;
			m_bPortErrorFlag = false;
		}
		PrinterResponseEvent event = new PrinterResponseEvent(iType, abyData, iInputError);
		notifyResponseEvent(event);
	}

	/**
	 * Analyzes scanner binary data starting with 'S'.
	 * @param byData One byte of data.
	 * @return If it is invalid data or the data is complete, returns false.
	 */
	protected boolean analyze53Header(byte byData) {
		// Scanner frame layout: 'S', four more header bytes, then a payload whose length is bytes
		// 4 and 5, low byte first. Example: 'S', x, x, 0x03, 0x00 gives length 3; bytes 6 to 8
		// fill the payload, and the frame completes when m_iDataCount reaches 8. A length of 0
		// completes at byte 5.
		if (!m_bDataFlag && byData == 'S') {
			addTempData(byData);
			m_bDataFlag = true;

			// data count is 1 byte
			m_iDataCount = 1;

			// initialize buffer array
			m_abyScanData = new byte [0];
			return true;
		} else if (m_bDataFlag) {
			m_iDataCount++;

			if (m_iDataCount < 6) {
				addTempData(byData);
			} else {
				// Byte 6 of the frame goes to payload index 0.
				m_abyScanData[m_iDataCount - 6] = byData;
			}

			if (m_iDataCount == 5) {
				// checking data length from header
				m_iDataLength = (getTempData()[3] & 0xff) | (getTempData()[4] & 0xff) << 8;

				// initialize buffer array when scanner data is in
				m_abyScanData = new byte [m_iDataLength];
			}

			// if the scanner data check is completed, ends buffer adding.
			if (((m_iDataCount - 5) == m_iDataLength)) {
				addTempData(m_abyScanData);

				int iInputError = 0;
				if(m_bPortErrorFlag){
					iInputError = 1;
					m_bPortErrorFlag = false;
				}
				PrinterResponseEvent event = new PrinterResponseEvent(2048, getTempData(), iInputError);
				notifyResponseEvent(event);
				m_bDataFlag = false;

				m_iDataCount = 0;
				clearTempData();

				// initialize buffer array
				m_abyScanData = new byte [0];

				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Analyzes GSR data.
	 * @param byData One byte of data.
	 * @return If it is GSR data, returns true.
	 */
	protected boolean analyzeGSR(byte byData){
		//checking bit4 and bit7 are clear
		if ((byData & 0x90) == 0) {
			if (m_OutputClass != null) {
				m_OutputClass.notifyID(0);
			}
			// Any byte with bits 4 and 7 clear counts as GSR, for example 0x00 to 0x0F or 0x20 to
			// 0x2F. It is reported as type 32 after notifyID(0).
			PrinterResponseEvent event = new PrinterResponseEvent(32, byData);
			notifyResponseEvent(event);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Decodes data and returns the decoded response type.
	 * @param abyData Data to be decoded.
	 * @return Response type.
	 */
	protected int decodeData(byte[] abyData) {
		// data shorter than 2 bytes returns the default type
		int iType = 512;
		// Frames shorter than 2 bytes, and '_' frames, give 512.
		if (abyData.length < 2) {
			return iType;
		}
		// '_' header returns the default type
		if (abyData[0] == '_') {
			return iType;
		}

		int iState = abyData[1];
		switch (iState) {
			case 0x22:
			case 0x23:
			case 0x24:
			case 0x25:
				iType = 64;
				break;

			case 0x2a:
			case 0x3f:
				iType = 8192;
				break;

			// For example "7t..." gives 2048.
			case 0x74:
				iType = 2048;
				break;

			case 0x3a:
			case 0x3b:
			case 0x3c:
			case 0x3d:
			case 0x3e:
			case 0x40:
			case 0x41:
			case 0x75:
			case 0x76:
				iType = 1024;
				break;

			default:
				iType = 64;
				break;
		}
		return iType;
	}

	/**
	 * Confirms the header type.
	 * @param byData Header byte data.
	 * @return If the header type is valid, returns true. If invalid, false.
	 */
	protected boolean confirmHeaderType(byte byData) {
		boolean bRet = false;
		int iLength = m_abyResponseHeader.length;
		for (int iCount = 0; iCount < iLength; iCount++) {
			if (m_abyResponseHeader[iCount] == byData) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/**
	 * Returns the header type correspoding to the headder data.
	 * @param byData Header byte data.
	 * @return If data is valid, returns the header type. If invalid, -1.
	 */
	protected int getDataType(byte byData) {
		int iType = -1;
		int iLength = m_abyResponseHeader.length;
		for (int iCount = 0; iCount < iLength; iCount++) {
			if (m_abyResponseHeader[iCount] == byData) {
				iType = m_aiResponseConstant[iCount];
				break;
			}
		}
		return iType;
	}

	/**
	 * Notifies event to listeners.
	 * @param e PrinterResponseEvent
	 */
	protected void notifyResponseEvent(PrinterResponseEvent e) {
		TraceWriter.println("m_vResponseListener@" + Integer.toHexString(m_vResponseListener.hashCode()) + " - in", 2);
		// Listeners are called while the list is locked, so add and remove calls from other
		// threads wait until delivery ends.
		synchronized (m_vResponseListener) {
			int iEventFlag = e.getResponseType();
			int iSize = m_vResponseListener.size();
			Object objResponse = null;
			Object objResponseFlag = null;
			int iResponse = 0;

			for (int iCount = 0; iCount < iSize; iCount++) {
				objResponse = m_vResponseListener.elementAt(iCount);

				// checks if the response type is target type
				objResponseFlag = m_hResponseListenerFlag.get(objResponse);
				// Every listener in the Vector has an entry here, because add and remove update
				// both under the same lock.
				iResponse = ((Integer)objResponseFlag).intValue();
				// A listener gets an event only if its mask holds every bit of the event type.
				// Example: mask 0x0208 receives types 8 and 512 but not 256, and a mask of -1
				// receives everything.
				if ( (iResponse & iEventFlag) == iEventFlag) {
					((PrinterResponseListener)objResponse).notifyPrinterResponse(e);
				}
			}
		}
		TraceWriter.println("m_vResponseListener@" + Integer.toHexString(m_vResponseListener.hashCode()) + " - out", 2);
	}

	/**
	 * Notifies the given listener of power state 1 with an increased reset counter.
	 * @param objResponse Listener to be notified.
	 */
	public void firePowerEvent(PrinterResponseListener objResponse){
		// Advances the shared reset counter, yet only the given listener is notified.
		PrinterResponseEvent objEvent = new PrinterResponseEvent(8, 1, getResetCounter(true));
		objResponse.notifyPrinterResponse(objEvent);
	}
	/**
	 * Counts up the power reset counter and returns it.
	 * @param bCounterFlag If true, the counter is counted up first.
	 * @return Count of the power reset.
	 */
	protected int getResetCounter(boolean bCounterFlag) {
		if (bCounterFlag) {
			m_iPowerCounter++;
		}
		return m_iPowerCounter;
	}

	/**
	 * Sets the power reset counter.<BR>
	 * @param iPowerCounter Counter of the power reset.
	 */
	public void setPowerCounter(int iPowerCounter){
		m_iPowerCounter = iPowerCounter;
	}

	/**
	 * Converts the process ID.
	 * @param abyData Response data.
	 * @return Process ID.
	 */
	protected int convertProcessID(byte[] abyData) {
		int iID = 0;
		// four base-93 digits offset by ' '
		for (int i = 2; i < 6; i++) {
			// Four base-93 digits offset by ' '. Example: ' ', ' ', '!', '"' gives
			// ((0*93+0)*93+1)*93+2 = 95. The frame must hold at least 6 bytes.
			iID = iID * 93 + (abyData[i] - ' ');
		}
		return iID;
	}

	/**
	 * Set the data to the temporary data array.
	 * @param byData A data.
	 */
	protected void addTempData(byte byData) {
		// Each append copies the whole buffer, so a frame of n bytes costs O(n squared) copying.
		int arrayLen = m_abyTempData.length;
		byte []newArray = new byte[arrayLen + 1];
		System.arraycopy(m_abyTempData, 0, newArray, 0, arrayLen);
		newArray[arrayLen] = byData;

		//Swap array
		m_abyTempData = newArray;
	}

	/**
	 * Appends the data array to the temporary array.
	 * @param abyData A data array.
	 */
	protected void addTempData(byte[] abyData) {
		int arrayLen = m_abyTempData.length;
		int dataLen = abyData.length;
		byte []newArray = new byte[arrayLen + dataLen];
		System.arraycopy(m_abyTempData, 0, newArray, 0, arrayLen);
		System.arraycopy(abyData, 0, newArray, arrayLen, dataLen);

		//Swap array
		m_abyTempData = newArray;
	}

	/**
	 * Gets an array that is temporarily stored.
	 * @return Temporarily stored array.
	 */
	protected byte[] getTempData() {
		return m_abyTempData;
	}

	/**
	 * Gets the size of an array that is temporarily stored.
	 * @return Temporarily stored array size.
	 */
	protected int getTempDataSize() {
		return m_abyTempData.length;
	}

	/**
	 * Clears the array that is temporarily stored.
	 */
	protected void clearTempData(){
		// The buffer is replaced rather than zeroed, and addTempData always builds a new array, so
		// an array already handed out by getTempData (for example inside an event) is never
		// written again by this class.
		m_abyTempData = null;
		m_abyTempData = new byte[0];
	}
}
