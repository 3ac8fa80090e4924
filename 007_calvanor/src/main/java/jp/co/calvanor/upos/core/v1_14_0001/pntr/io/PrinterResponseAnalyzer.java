/*
 * Turns the printer's incoming byte stream into typed PrinterResponseEvent notifications and
 * power-state reports. Once setBasePortControl registers this object, the port control calls back
 * with data, port-error and power events. commDataOccurred feeds each byte to a state machine
 * keyed by m_iDataType, where 65536 means no message is in progress. Each per-byte analyzer
 * returns true while its message continues and false when it ends or fails. Finished messages go
 * to the state analyzer and output response objects when set, and to listeners filtered by a
 * per-listener bit mask. Partial messages are built in one shared temp buffer, and power changes
 * are serialized on m_objPowerState.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import java.util.Hashtable;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.pos.comm.v4_0001.CommPortEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommPortListener;
import jp.co.calvanor.pos.comm.CommPowerEvent;
import jp.co.calvanor.pos.comm.CommPowerListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateConst;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * Implements both the versioned and unversioned listener interfaces, so one instance can be
 * attached to either kind of port control.
 */
public class PrinterResponseAnalyzer implements
		BasePrinterResponseAnalyzer,
		jp.co.calvanor.upos.pntr.io.BasePrinterResponseAnalyzer,
		CommDataListener,
		CommPowerListener,
		CommPortListener,
		jp.co.calvanor.pos.comm.CommPortListener {

	protected Vector m_vResponseListener
		= new Vector(0);

	/**
	 * Maps each listener to the bit mask of response types it receives; notifyResponseEvent reads
	 * it for every listener in the vector.
	 */
	protected Hashtable m_hResponseListenerFlag
		= new Hashtable(0);

	/**
	 * Header bytes that start a zero-terminated response; the entry at each index pairs with the
	 * response constant at the same index in the next array.
	 */
	protected byte[] m_abyResponseHeader = {
			59,
			55,
			61,
			95,
			91,
			123
	};

	/**
	 * Response type for each header in the previous array, found by getDataType; for example
	 * header 95 selects 512.
	 */
	protected int[] m_aiResponseConstant = {
			8,
			256,
			128,
			512,
			4096,
			16384
	};

	protected BaseOutputResponse   m_OutputClass   = null;
	protected BaseStateAnalyzer    m_StateAnalyze  = null;
	protected BasePortControl      m_PortControl   = null;

	protected boolean   m_bDataFlag         = false;
	/**
	 * Set by a byte analyzer when a byte broke its sequence; commDataOccurred clears it before
	 * each byte and uses it to re-read that byte.
	 */
	protected boolean   m_bReAnalyze        = false;
	/**
	 * Current parse state: 65536 is idle, 1, 2 and 4 are status sequences, 2048 is a
	 * length-prefixed block, and other values come from getDataType.
	 */
	protected int       m_iDataType         = 65536;
	protected int		m_iPowerCounter		= 0;

	/**
	 * Last power state actually reported to the state analyzer; -1 until the first report.
	 */
	protected volatile int	m_iPowerState		= -1;
	/**
	 * Last power state seen, recorded even when no state analyzer is set, so setStateAnalyze can
	 * replay it.
	 */
	protected volatile int 	m_iTempPowerState 	= -1;

	protected int		m_iASB				= 0;
	protected int		m_iExtASB			= 0;
	protected int		m_iInkASB			= 0;
	/**
	 * Number of bytes consumed in the current fixed-layout message; it is shared by every byte
	 * analyzer.
	 */
	protected int		m_iDataCount		= 0;

	/**
	 * Accumulates the bytes of the current header-based message; every append builds a new array.
	 */
	protected byte[]    m_abyTempData       = new byte[0];
	protected byte[]    m_abyScanData       = new byte[0];
	protected int       m_iDataLength       = 0;

	/**
	 * Deadline in milliseconds for the next chunk of a 2048 or 512 message; past it, a partial
	 * message is dropped.
	 */
	protected long		m_lScanDataIntervalTime = 0;

	/**
	 * Set by either commPortOccurred overload and consumed by the next 5F-type or 2048 response,
	 * which carries input error 1.
	 */
	protected volatile boolean 	m_bPortErrorFlag 	= false;
  	protected volatile boolean	m_bInputWait 		= false;

  	/**
  	 * Port type from the port's init struct; -1 until a port control is set, and it decides which
  	 * power changes are ignored.
  	 */
  	protected int	m_iPortType 	= -1;

	/**
	 * Lock that serializes power-state changes coming from power callbacks and from power
	 * responses in the data stream.
	 */
	protected Object 		m_objPowerState = new Object();

	public void addPrinterResponseListener(
			PrinterResponseListener pntrResponse,
			boolean bPriority) {
		// A mask of -1 has every bit set, so (-1 & type) == type holds and this listener receives
		// every response type.
		addPrinterResponseListener(
				pntrResponse,
				-1,
				bPriority);
	}

	public void addPrinterResponseListener(
			PrinterResponseListener pntrResponse,
			int iResponseType,
			boolean bPriority) {
		TraceWriter.println("m_vResponseListener@" +
				m_vResponseListener.hashCode() + " - in", 2);
		synchronized (m_vResponseListener) {
			// A listener that is already registered is left as is, keeping its original position
			// and mask.
			if(!m_vResponseListener.contains(pntrResponse)) {
				Integer intObj = new Integer(iResponseType);

				if(bPriority) {
					// Priority listeners go to the front and are notified before those added
					// without priority.
					m_vResponseListener.insertElementAt(pntrResponse, 0);
				} else {
					m_vResponseListener.addElement(pntrResponse);
				}
				m_hResponseListenerFlag.put(pntrResponse, intObj);
			}
		}
		TraceWriter.println("m_vResponseListener@" +
				m_vResponseListener.hashCode() + " - out", 2);
	}

	public void removePrinterResponseListener(
			PrinterResponseListener pntrResponse) {
		TraceWriter.println("m_vResponseListener@" +
				m_vResponseListener.hashCode() + " - in", 2);
		synchronized (m_vResponseListener) {
			if(m_vResponseListener.contains(pntrResponse)) {
				m_vResponseListener.removeElement(pntrResponse);
				m_vResponseListener.trimToSize();
				m_hResponseListenerFlag.remove(pntrResponse);
			}
		}
		TraceWriter.println("m_vResponseListener@" +
				m_vResponseListener.hashCode() + " - out", 2);
	}

	public void setStateAnalyze(BaseStateAnalyzer stateAnalyze) {
		// Only for the first analyzer: replays a power state seen earlier, directly on the
		// analyzer, so m_iPowerState is not updated and the next report still counts as a change.
		if(m_StateAnalyze == null && m_iTempPowerState != -1) {
			TraceWriter.println("stateAnalyze@" +
					Integer.toHexString(stateAnalyze.hashCode()) + " - in", 2);
			stateAnalyze.analyzePowerState(m_iTempPowerState);
			TraceWriter.println("stateAnalyze@" +
					Integer.toHexString(stateAnalyze.hashCode()) + " - out", 2);
		}

		m_StateAnalyze = stateAnalyze;
	}

	public void setOutputResponse(BaseOutputResponse outputResponse) {
		m_OutputClass = outputResponse;
	}

	public void setBasePortControl(BasePortControl portControl) {
		if(portControl != null) {
			portControl.addCommDataListener(this);
	    	portControl.addCommPortListener(this);
	    	portControl.addCommPowerListener(this);

	    	// Port type is read from the newly set port, so the last call of either overload
	    	// decides it.
	    	m_iPortType = portControl.getPortInitStruct().getPortType();
		}else {
			// A null argument unregisters from the port stored by the previous call, so a non-null
			// port must have been set before.
			m_PortControl.removeCommDataListener(this);
	    	m_PortControl.removeCommPortListener(this);
	    	m_PortControl.removeCommPowerListener(this);
		}

    	m_PortControl = portControl;
	}

	/** The unversioned port control of the services outside the versioned cores, when one is set. */
	protected jp.co.calvanor.pos.comm.BasePortControl m_objPortControl = null;

	public void setBasePortControl(jp.co.calvanor.pos.comm.BasePortControl portControl) {
		if(portControl != null) {
			portControl.addCommDataListener(this);
			portControl.addCommPortListener(this);
			portControl.addCommPowerListener(this);

			m_iPortType = portControl.getPortInitStruct().getPortType();
		}else {
			m_objPortControl.removeCommDataListener(this);
			m_objPortControl.removeCommPortListener(this);
			m_objPortControl.removeCommPowerListener(this);
		}

		m_objPortControl = portControl;
	}

	public void commPortOccurred(jp.co.calvanor.pos.comm.CommPortEvent e) {
		m_bPortErrorFlag = true;
	}

	public void commDataOccurred(CommDataEvent e) {
		if((m_iDataType == 2048) ||
			(m_iDataType == 512)) {
			//the finishing of the input on the device is same as the data receiving.
  			m_bInputWait = false;
  			//deal with the timeout of the waiting for the input end.
  			if(m_lScanDataIntervalTime < System.currentTimeMillis()) {
  				// The wait for the next chunk has expired, so the partial message is dropped and
  				// parsing restarts from idle with this chunk.
  				m_iDataType = 65536;
  				m_lScanDataIntervalTime = 0;
  				clearTempData();
  				m_iDataCount = 0;
  				m_bDataFlag = false;
  			}
  		}

		byte[] abyData = e.getData();

		for(int iCount = 0; iCount < abyData.length; iCount++) {
			// Cleared for each byte so that only a mismatch on this byte can cause it to be read
			// again.
			m_bReAnalyze = false;

			switch (m_iDataType) {
				case 1:
					if (!analyzeASB(abyData[iCount])) {
						m_iDataType = 65536;
						// The byte broke an ASB sequence, so stepping back makes the next pass
						// read it again in the idle state as the start of another message.
						if (m_bReAnalyze) {
							iCount--;
						}
					}
					break;

				case 2:
					if (!analyzeExtASB(abyData[iCount])) {
						m_iDataType = 65536;
					}
					break;

				case 4:
					if (!analyzeInkASB(abyData[iCount])) {
						m_iDataType = 65536;
					}
					break;

				case 2048:
					if (!analyze53Header(abyData[iCount])) {
						m_iDataType = 65536;
					}
					break;

				case 65536:
					// Every new message starts counting from zero, and each analyzer that fails in
					// turn also leaves the count at zero for the next one.
					m_iDataCount = 0;

					// The start byte is tried against each message kind in this order; the first
					// analyzer that accepts it fixes the state for the following bytes.
					if(analyzeASB(abyData[iCount])) {
						m_iDataType = 1;
					} else if(analyzeExtASB(abyData[iCount])) {
						m_iDataType = 2;
					} else if(analyzeInkASB(abyData[iCount])) {
						m_iDataType = 4;
					}else if(analyzeDefineHeader(abyData[iCount])) {
						m_iDataType = getDataType(abyData[iCount]);
					} else if(analyze53Header(abyData[iCount])) {
						m_iDataType = 2048;
					} else if(analyzeGSR(abyData[iCount])) {
						m_iDataType = 65536;
					} else {
						// A byte that starts no known message is passed on alone as a type 65536
						// event.
						PrinterResponseEvent event =
							new PrinterResponseEvent(m_iDataType, abyData[iCount]);
						notifyResponseEvent(event);
					}
					break;

				default:
					// States from getDataType continue the header message; false means it finished
					// or was abandoned, so parsing returns to idle.
					if(!analyzeDefineHeader(abyData[iCount])) {
						m_iDataType = 65536;
					}
					break;
			}
		}
		// The chunk ended inside a scan block or 512-type response, so a 1500 ms deadline is set
		// and isTimeout can report a missing end.
		if((m_iDataType == 2048) ||
			(m_iDataType == 512)){
	  		//Record the deadline for the next data receiving
	  		m_lScanDataIntervalTime = System.currentTimeMillis() +
	  						1500L;
	  		m_bInputWait = true;
	  	}

	}

	public void commPortOccurred(CommPortEvent e) {
		//For timing, set the error flag.
		m_bPortErrorFlag = true;
	}

	 public void commPowerOccurred(CommPowerEvent e) {
		 synchronized(m_objPowerState) {
			 int iPower = 0;

			 // Port power codes 0 and 2 map to online, 1 and 3 to offline, and 4 to off; any other
			 // code leaves iPower at 0.
			 switch(e.getPower()) {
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
			 }

			 analyzePowerState(iPower);
		}
	}

 	 public boolean isTimeout() {
 	 	 boolean bRet = false;

 	 	 //if the input complete was not received at the static scan or the error response,
 	 	 //check whether it has passed more than 1.5 seconds after the last data receiving.
		 if (((m_iDataType == 2048) ||
			(m_iDataType == 512))
			&& m_bInputWait) {
			if(m_lScanDataIntervalTime < System.currentTimeMillis()) {
				//The scanner has passed 1.5 seconds or more and the input end has not been received.
				bRet	= true;
				m_bInputWait = false;
				m_bPortErrorFlag = false;
			}
		}

		return bRet;
	}

	public void clearInputError() {
		m_bPortErrorFlag = false;
	}

	protected boolean analyzeASB(byte byData) {
		boolean bRet = false;

		switch (m_iDataCount) {
			case 0:
				m_iASB = 0;
				// The start byte needs bit 4 set and bits 0, 1 and 7 clear; for example 0x14 gives
				// 0x14 & ~0x6c = 0x10 and is accepted.
				bRet = (byData & ~0x6c) == 0x10;
	    		 break;
			case 1:
			case 2:
			case 3:
				bRet = (byData & ~0x6f) == 0x00;
				break;
		}

		if (bRet) {
			// Bytes are packed big-endian; 0x14, 0x00, 0x00, 0x0F give 0x1400000F. Bit 7 is clear
			// in every accepted byte, so no sign bits enter.
			m_iASB = m_iASB << 8;
			m_iASB |= byData;
			m_iDataCount++;
		}else {
			m_bReAnalyze = true;
			m_iDataCount = 0;
		}

		// The fourth byte completes the status. It goes to the analyzer and listeners, then false
		// is returned so the caller goes back to idle.
		if (m_iDataCount == 4) {
			int iASB = m_iASB;

			if (m_StateAnalyze != null) {
				TraceWriter.println("m_StateAnalyze@" +
						Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
				m_StateAnalyze.analyzeASB(iASB);
				TraceWriter.println("m_StateAnalyze@" +
						Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
			}

			if (m_OutputClass != null) {
				m_OutputClass.notifyStateResponse(-1);
			}

			PrinterResponseEvent event =
				new PrinterResponseEvent(m_iDataType, iASB);
			notifyResponseEvent(event);

			m_iASB = 0;
			m_iDataCount = 0;
			clearTempData();
			bRet = false;
		}

	    return bRet;
	 }

	 /**
	  * Accepts 57, then a byte with bit 0x40 set, then exactly 0x40, then 0x00; the second byte
	  * moved to the top of the int is the result, so 0x41 gives 0x41000000.
	  */
	 protected boolean analyzeExtASB(byte byData) {
		//[39]解析する
		if (m_iDataCount == 0 && byData == 57) {
			//[40]各パラメータを初期化し、データ解析のステージを進める
			m_iExtASB = 0;
			m_iDataCount++;
			//[41]trueを返す
			return true;
		}else if (m_iDataCount == 1 && (byData & 0x40) == 0x40) {
			//[42]各パラメータを初期化し、データ解析のステージを進める
			m_iExtASB = byData;
			m_iDataCount++;

			//[43]trueを返す
			return true;
		}else if (m_iDataCount == 2 && byData == 0x40) {
      		//[44] パラメータを初期化し、データ解析のステージを進める
      		m_iDataCount++;
			//[45]trueを返す
      		return true;
		}else if (m_iDataCount == 3 && byData == 0x00) {
			//[46]各パラメータを初期化する
			int iExtASB = m_iExtASB;
			//[47]データを立てる
			iExtASB = iExtASB << 24;

			if(m_StateAnalyze != null) {
				TraceWriter.println("m_StateAnalyze@" +
						Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
				m_StateAnalyze.analyzeExtASB(iExtASB);
				TraceWriter.println("m_StateAnalyze@" +
						Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
			}

			if (m_OutputClass != null) {
				m_OutputClass.notifyStateResponse(-1);
			}

			//[48]レスポンスイベントを発生させる
			PrinterResponseEvent event =
				new PrinterResponseEvent(m_iDataType, iExtASB);
			notifyResponseEvent(event);

			//[49]各パラメータを初期化する
			m_iExtASB = 0;
			m_iDataCount = 0;
			clearTempData();
			//[50]falseをし、解析を終了する
			return false;
		}

		//[52]各パラメータを初期化する
		m_bReAnalyze = true;
		m_iDataCount = 0;

	    return false;
	}

	/**
	 * Accepts 53, two bytes with bit 0x40 set, then 0x00, and joins the middle bytes as high and
	 * low byte; 0x41 and 0x42 give 0x4142.
	 */
	protected boolean analyzeInkASB(byte byData) {
		//Analyze the data
		if(m_iDataCount == 0 && byData == 53) {
			//Initialize each parameter to push the data analysis stage.
			m_iInkASB = 0;
			m_iDataCount++;
			//return true.
			return true;
		}else if(m_iDataCount == 1 && (byData & 0x40) == 0x40) {
			//Initialize each parameter to push the data analysis stage.
			m_iInkASB = byData;
			m_iDataCount++;

			return true;
		}else if(m_iDataCount == 2 && (byData & 0x40) == 0x40) {
			//Initialize each parameter to push the data analysis stage.
			m_iInkASB = m_iInkASB << 8;
      		m_iInkASB |= byData;
			m_iDataCount++;

			return true;
		}else if(m_iDataCount == 3 && byData == 0x00) {
			//Initialize each parameter
			int iInkASB = m_iInkASB;

			if(m_StateAnalyze != null) {
				TraceWriter.println("m_StateAnalyze@" +
						Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
				m_StateAnalyze.analyzeInkASB(iInkASB);
				TraceWriter.println("m_StateAnalyze@" +
						Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
			}

			//Generate the response event
			PrinterResponseEvent event =
				new PrinterResponseEvent(m_iDataType, iInkASB);
			notifyResponseEvent(event);

			//Initialize each parameter
			m_iInkASB = 0;
			m_iDataCount = 0;
			clearTempData();

			return false;
		}

		//Initialize each parameter
		m_bReAnalyze = true;
		m_iDataCount = 0;

	    return false;
	}

	/**
	 * Collects one header response up to its 0x00 terminator and returns true while it is still
	 * open; false means it finished, was abandoned, or never started.
	 */
	protected boolean analyzeDefineHeader(byte byData) {
		if (!m_bDataFlag) {
			if (confirmHeaderType(byData)) {
				clearTempData();
				addTempData(byData);

				m_bDataFlag = true;
			}else {
				return false;
			}
		}else if (m_bDataFlag && byData == 0x00) {
			addTempData(byData);
			byte[] abyData = getTempData();
			PrinterResponseEvent event = null;

			// The first buffered byte is the header that chose the handler; headers without their
			// own handler reach listeners as raw bytes under the current type.
			int iHeader = abyData[0];

			switch (iHeader) {
				case 55:
					analyze37Header(abyData);
					break;

				case 59:
					analyzePower(abyData);
					break;

				case 95:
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
		}else if (m_bDataFlag) {
			// For 256 and 512 responses, a byte with bit 7 set is refused as the second byte, and
			// as the third when decodeData of the first two gives 512 or 64; the message is then
			// dropped.
			if ((m_iDataType == 256) ||
					(m_iDataType == 512)) {

				int iLength = getTempDataSize();

				if (byData < 0x00 && iLength == 1) {
					m_bDataFlag = false;
					clearTempData();

					return false;
				}else if(byData < 0x00 && iLength == 2) {
					int iType = decodeData(getTempData());
					if (iType == 512 ||
							iType == 64) {
						m_bDataFlag = false;
						clearTempData();

						return false;
					}
				}
			}

			addTempData(byData);
		}else {
			return false;
		}

		return true;
	}

  	/**
  	 * Reads a three-byte power response where the middle byte 0x30 means off and 0x31 gives state
  	 * 1; other lengths and values are ignored.
  	 */
  	protected void analyzePower(byte[] abyData) {
  		synchronized(m_objPowerState) {
			int iPowerState = -1;

  			//No response to the printer
  			if(abyData.length != 3) {
  				return;
  			}

  			// Power responses from the data stream are ignored on these port types.
  			if ((m_iPortType == 2) ||
  				(m_iPortType == 3) ||
  				(m_iPortType == 5)) {
  				return;
  			}

  			if (abyData[1] == 0x30) {
  				//OFF
  				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF;
  			} else if (abyData[1] == 0x31)  {
  				//offline

  				//If the communication line of USB has no power, the device can't respond to that.
  				if (m_iPortType == 6) {
  					return;
  				}

  				iPowerState = 1;
  			} else {
  				return;
  			}

  			analyzePowerState(iPowerState);
  		}
	}

  	/**
   	* Analyze the device state.
   	* @param iPowerState
   	*
   	*/
  	protected void analyzePowerState(int iPowerState) {
  		TraceWriter.println("m_objPowerState@" +
				Integer.toHexString(m_objPowerState.hashCode()) + " - in", 2);

  		// State 1 is reported first when leaving off on these port types, so the analyzer sees two
  		// changes, for example OFF then 1 then ONLINE.
  		synchronized(m_objPowerState) {
	  		m_iTempPowerState = iPowerState;
			// Nothing happens until a state analyzer is set, so m_iPowerState stays unchanged and
			// the same value is handled again later.
			if(m_iPowerState != iPowerState) {
				if(m_StateAnalyze != null) {
					//When the power status leaves OFF, report power on first.
					switch(m_iPortType) {
	  					case 2:
	  					case 3:
	  					case 5:
	  					case 6:
	  						if (m_iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF &&
	  								iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF) {
		  						TraceWriter.println("m_StateAnalyze@" +
		  								Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
		  						m_StateAnalyze.analyzePowerState(1);
		  						TraceWriter.println("m_StateAnalyze@" +
		  								Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
		  						notifyPowerState(1);
	  						}

	  						break;
	  				}

	  				TraceWriter.println("m_StateAnalyze@" +
	  						Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
	  				m_StateAnalyze.analyzePowerState(iPowerState);
	  				TraceWriter.println("m_StateAnalyze@" +
	  						Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);

					m_iPowerState = iPowerState;
					notifyPowerState(iPowerState);
				}
			}
  		}

  		TraceWriter.println("m_objPowerState@" +
				Integer.toHexString(m_objPowerState.hashCode()) + " - out", 2);
  	}

	/**
	 * Builds a type 8 power event; off and state 1 also notify the output object and raise the
	 * reset counter, so a counter of 3 becomes 4 in the event.
	 */
	protected void notifyPowerState(int iPowerState) {
		int iPowerConst = 8;
		int iResetCounter = 0;

		if(iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF ||
		   iPowerState == 1) {
			if(m_OutputClass != null) {
				m_OutputClass.notifyStateResponse(iPowerState);
			}
			iResetCounter = getResetCounter(true);
		}else {
			iResetCounter = getResetCounter(false);
		}

		PrinterResponseEvent event =
			new PrinterResponseEvent(iPowerConst, iPowerState, iResetCounter);
		notifyResponseEvent(event);
	}

  	/**
  	 * Handles a header 55 response by its second byte: 34 carries a process ID, 84 is forwarded
  	 * raw as type 256, and any other value goes through the state analyzer and then the 5F path.
  	 */
  	protected void analyze37Header(byte[] abyData) {
  		//getting the process ID information
  		if (abyData[1] == 34) {
  			//get the process ID
  			int iProcessID = convertProcessID(abyData);

  			if(m_OutputClass != null) {
  				m_OutputClass.notifyID(iProcessID);
  			}
  		}else if (abyData[1] == 84) {
  			PrinterResponseEvent event =
  				new PrinterResponseEvent(256, abyData);
  			notifyResponseEvent(event);
  		}else {

			// If the state analyzer throws, handling stops here and no listener event is built.
			if(m_StateAnalyze != null) {
				try {
					TraceWriter.println("m_StateAnalyze@" +
							Integer.toHexString(m_StateAnalyze.hashCode()) + " - in", 2);
					m_StateAnalyze.analyze37Header(abyData);
					TraceWriter.println("m_StateAnalyze@" +
							Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
				}catch(Exception e) {
					TraceWriter.println("m_StateAnalyze@" +
							Integer.toHexString(m_StateAnalyze.hashCode()) + " - out", 2);
					return;
				}
			}

			if(abyData[1] == 78 &&
					m_OutputClass != null) {
				m_OutputClass.notifyStateResponse(-1);
			}

  			// Listeners get the 37 response under the type decoded from its second byte.
  			analyze5FHeader(abyData);
  		}
	}

  	protected void analyze5FHeader(byte[] abyData) {
  		int iType = decodeData(abyData);

  		int iInputError = 0;

  		// A port error seen since the last such response is reported once with this event and then
  		// cleared.
  		if(m_bPortErrorFlag) {
  			iInputError = 1;
  			m_bPortErrorFlag = false;
  		}

  		PrinterResponseEvent event =
  			new PrinterResponseEvent(iType, abyData, iInputError);
  		notifyResponseEvent(event);
	}

  	/**
  	 * Reads a length-prefixed block: the start byte 83 and four more header bytes, with the body
  	 * length in header bytes 3 and 4, low byte first.
  	 */
  	protected boolean analyze53Header(byte byData) {
  		if (!m_bDataFlag && byData == 83) {
  			addTempData(byData);

  			m_bDataFlag = true;
  			m_iDataCount = 1;

  			// Any body from an earlier block is discarded when a new block starts.
  			m_abyScanData = new byte[0];

  			return true;
  		}else if (m_bDataFlag){
  			m_iDataCount++;

  			if (m_iDataCount < 6) {
  				addTempData(byData);
  			}else {
  				// Body bytes start at count 6, so count 6 writes index 0 of the array sized when
  				// count reached 5.
  				m_abyScanData[m_iDataCount - 6] = byData;
  			}

  			if (m_iDataCount == 5) {
  				m_iDataLength = getTempData()[3] & 0xff
  				| (getTempData()[4] & 0xff) << 8;

  				m_abyScanData = new byte[m_iDataLength];
  			}

  			// Header 83, a, b, 0x03, 0x00 gives length 3; the block ends at count 8 as an
  			// eight-byte event, and a length of 0 ends it right at count 5.
  			if (m_iDataCount - 5 == m_iDataLength) {
  				addTempData(m_abyScanData);

  		  		int iInputError = 0;

  		  		if(m_bPortErrorFlag) {
  		  			iInputError = 1;
  		  			m_bPortErrorFlag = false;
  		  		}

  				PrinterResponseEvent event =
  					new PrinterResponseEvent(2048,
  							getTempData(), iInputError);

  				notifyResponseEvent(event);

  				m_bDataFlag = false;
  				m_iDataCount = 0;

  				clearTempData();
  				m_abyScanData = new byte[0];

  				return false;
  			}

  			return true;
  		}

  		return false;
  	}

  	/**
  	 * Any byte with bits 4 and 7 clear that no other analyzer accepted is taken as a single-byte
  	 * status of type 32.
  	 */
  	protected boolean analyzeGSR(byte byData) {
  		if ((byData & 0x90) == 0x00) {
  			if (m_OutputClass != null) {
  				m_OutputClass.notifyID(0);
  			}

  			PrinterResponseEvent event =
  				new PrinterResponseEvent(32, byData);
  			notifyResponseEvent(event);

  			return true;
  		}

  		return false;
	}

  	/**
  	 * Picks a response type from the second byte; responses shorter than two bytes or starting
  	 * with 95 stay 512, and any other unlisted code gives 64.
  	 */
  	protected int decodeData(byte[] abyData) {
  		int iType = 512;

  		if(abyData.length < 2) {
  			return iType;
  		}

  		//Responses with the 5F header are not decoded
  		if(abyData[0] == 95) {
  			return iType;
  		}

		switch (abyData[1]) {
			case 34:
			case 35:
			case 36:
			case 37:
				iType = 64;
				break;

			case 42:
			case 63:
				iType = 8192;
				break;

			case 58:
			case 59:
			case 60:
			case 61:
			case 62:
			case 64:
			case 65:
			case 117:
			case 118:
				iType = 1024;
				break;

			case 116:
				iType = 2048;
				break;

			default:
				iType = 64;
				break;
		}

  		return iType;
  	}

	/**
	 * Linear search through the header table; true means the byte can start a header response.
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
	 * Returns the constant paired with the header, or -1 when the byte is not a header;
	 * commDataOccurred calls it only after confirmHeaderType accepted the byte.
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
	 * Listeners run on the calling thread while the vector's lock is held, so registration from
	 * other threads waits until delivery ends.
	 */
	protected void notifyResponseEvent(PrinterResponseEvent e) {
		TraceWriter.println("m_vResponseListener@" +
				Integer.toHexString(m_vResponseListener.hashCode()) + " - in", 2);
		synchronized (m_vResponseListener) {
			int iEventFlag = e.getResponseType();
			int iSize = m_vResponseListener.size();

			Object objResponse = null;
			Object objResponseFlag = null;
			int iResponse = 0;

			for(int iCount = 0; iCount < iSize; iCount++) {
				objResponse     = m_vResponseListener.elementAt(iCount);
				objResponseFlag = m_hResponseListenerFlag.get(objResponse);

				iResponse = ((Integer)objResponseFlag).intValue();

				// A listener gets the event only if its mask has every bit of the type; mask 264
				// receives type 256, since 264 & 256 = 256, but not type 512.
				if((iResponse & iEventFlag) == iEventFlag) {
					((PrinterResponseListener) objResponse).notifyPrinterResponse(e);
				}
			}
		}
		TraceWriter.println("m_vResponseListener@" +
				Integer.toHexString(m_vResponseListener.hashCode()) + " - out", 2);
	}

	/**
	 * Sends power state 1 to one listener directly, with no mask check, and raises the shared
	 * reset counter.
	 */
	public void firePowerEvent(PrinterResponseListener objResponse) {
		PrinterResponseEvent objEvent =
			new PrinterResponseEvent(8,
									 1,
									 getResetCounter(true));
		objResponse.notifyPrinterResponse(objEvent);
	}

	/**
	 * Raises the counter only when asked to, so events for other states carry the current value
	 * unchanged.
	 */
	protected int getResetCounter(boolean bCounterFlag) {
		if(bCounterFlag) {
			m_iPowerCounter++;
		}

		return m_iPowerCounter;
	}

	public void setPowerCounter(int iPowerCounter) {
		m_iPowerCounter = iPowerCounter;
	}

	/**
	 * Reads bytes 2 to 5 as base-93 digits offset by 32; bytes 33, 32, 32, 34 give 1*93^3 + 2 =
	 * 804359.
	 */
	protected int convertProcessID(byte[] abyData) {
		int iID = 0;

		for (int i = 2; i < 6; i++) {
			iID = iID * 93 + (abyData[i] - 32);
		}

		return iID;
	}

	/**
	 * Builds a new array one byte longer on each call, so arrays handed out earlier keep their old
	 * contents.
	 */
	protected void addTempData(byte byData) {
		int arrayLen = this.m_abyTempData.length;
		byte newArray[] = new byte[arrayLen + 1];

		System.arraycopy(this.m_abyTempData, 0, newArray, 0, arrayLen);
		newArray[arrayLen] = byData;

		this.m_abyTempData = newArray;
	}

	protected void addTempData(byte[] abyData) {
		int arrayLen = this.m_abyTempData.length;
		int dataLen = abyData.length;
		byte newArray[] = new byte[arrayLen + dataLen];

		System.arraycopy(this.m_abyTempData, 0, newArray, 0, arrayLen);
		System.arraycopy(abyData, 0, newArray, arrayLen, dataLen);

		this.m_abyTempData = newArray;
	}

	/**
	 * Returns the live buffer; events that hold it stay intact because later appends and clears
	 * replace the array rather than change it.
	 */
	protected byte[] getTempData() {
		return m_abyTempData;
	}

	protected int getTempDataSize() {
		return m_abyTempData.length;
	}

	/**
	 * Replaces the buffer with an empty array, so the next message starts from nothing.
	 */
	protected void clearTempData() {
		m_abyTempData = null;
		m_abyTempData = new byte[0];
	}
}
