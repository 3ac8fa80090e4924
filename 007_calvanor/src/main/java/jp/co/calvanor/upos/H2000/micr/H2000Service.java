/*
 * Drives the MICR reader on top of the shared simple-device MICR service, and overrides how a read
 * ends, how its response is parsed and how some status events are handled. Two flags,
 * m_bCheckPullout and m_bAllSensorOut, are cleared when a read starts. They are set from state
 * events, init status and waiting errors, and then decide whether the read is ended or cancelled
 * and whether parsed data is reported as no check. getRealtimeResponse sends a command and polls a
 * shared flag that notifyPrinterResponse clears when a realtime reply arrives. Statistics calls
 * are refused while asynchronous output runs, and directIO command 6 selects the check font.
 */
package jp.co.calvanor.upos.H2000.micr;

import jp.co.calvanor.upos.core.v1_14_0001.micr.AbstractSimpleDevice;
import jp.co.calvanor.upos.core.v1_14_0001.micr.MICRProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.services.EventCallbacks;

public class H2000Service extends AbstractSimpleDevice {

	/**
	 * Set when checkWaitingError sees error 106 with extended 1005. It makes endMICRProcess cancel
	 * the read, and unless a precedence error is present it makes analyzeMICRDataResponse report
	 * no check.
	 */
	protected boolean m_bAllSensorOut = false;
	/**
	 * Set by updateState (event type 2, state 5) or by init status 0x00040000. It switches
	 * cancelMICRProcess to releasing the port and entering unknown mode, and it triggers the same
	 * no-check path as m_bAllSensorOut.
	 */
	protected boolean m_bCheckPullout = false;
	protected byte 	  m_byRealtimeResponse = 0;
	/**
	 * True only while getRealtimeResponse waits. Within that window, notifyPrinterResponse takes a
	 * type-65536 reply, stores its byte in m_byRealtimeResponse and clears this flag.
	 */
	protected boolean m_bRealtimeResponseWait = false;
	/**
	 * Milliseconds getRealtimeResponse waits for a reply; 30000 unless open reads
	 * PrinterTransmitTimeout.
	 */
	protected long    m_lXmlTransmitTimeout = 30*1000;
	protected boolean check_initialized = false;
	

	/**
	 * Sets the fixed description strings, device name and start year reported by the service, and
	 * marks the device USB-serial compatible.
	 */
	public H2000Service() {
		
		m_strDeviceServiceDescription = "TM-H2000 MICR Service Driver," + "Copyright(c) Sample Vendor 2010";
		
		m_strPhysicalDeviceDescription = "Sample Vendor TM-H2000 MICR";
		m_strPhysicalDeviceName = "TM-H2000";

		m_iDevelopmentStart = 2010;

		m_bIsFunction_USBSerialCompatible = true;
	}


	public synchronized void open(String logicalName,
                                  EventCallbacks cb) throws JposException {
        super.open(logicalName, cb);

        // A missing or unreadable PrinterTransmitTimeout entry is ignored, so the previous timeout
        // stays in use.
        try {
			m_lXmlTransmitTimeout = m_objEntry.getIntValue("PrinterTransmitTimeout");
		}
		catch(Exception ex) {
		}
		
    }


 protected void startMICRProcess() throws JposException {
    	
    	// Clearing the flags before the read starts keeps a pull-out seen in an earlier read from
    	// cancelling this one or turning its data into a no-check error.
    	m_bCheckPullout = false;
    	m_bAllSensorOut = false;
    	
    	super.startMICRProcess();

    }
        
	protected void extendDeviceSetting() throws JposException {

		// Mask 4 of the slip function decides the validation capability; initializeCommand tests
		// the same mask.
		if ((m_objPrinterInit.getSlipFunction() & 4) == 0) {
			((MICRProperties)m_objProperties).setCapValidationDevice(false);
		}
		else {
			((MICRProperties)m_objProperties).setCapValidationDevice(true);
		}

 	}
	
	protected void initializeCommand(){
		super.initializeCommand();

		// The two end-read sequences differ only in their last byte, which is picked by the same
		// slip-function mask 4 that sets the validation capability.
		if ((m_objPrinterInit.getSlipFunction() & 4) == 0) {
			m_abyEndMICRRead = new byte[] {(byte) 0x1d, (byte) 0x28, (byte) 0x47, (byte) 0x02, (byte) 0x00,
			 (byte) 0x30, (byte) 0x04};
		}
		else {
			m_abyEndMICRRead = new byte[] {(byte) 0x1d, (byte) 0x28, (byte) 0x47, (byte) 0x02, (byte) 0x00,
			 (byte) 0x30, (byte) 0x44};
		}
	}
        
	protected void endMICRProcess() {
    	
		// The flags are reset only after cancelMICRProcess returns, because it checks
		// m_bCheckPullout to choose its path.
		if (m_bAllSensorOut) {
			cancelMICRProcess();
		}
		else {
			super.endMICRProcess();
		}
    	
        m_bCheckPullout = false;
        m_bAllSensorOut = false;
	}

	protected void cancelMICRProcess() {

		if (m_bCheckPullout == false) {
			super.cancelMICRProcess();
			return;
		}
		
		// After a pull-out, the port is released and the device is put into unknown mode instead
		// of running the superclass cancel. A failure to release the port is ignored, so the mode
		// change still happens.
		try {
			exclusivePort(false);
		} catch (JposException jex) {
	        
		}
		
		changeUnknownMode();
	}

	protected void checkWaitingError() throws JposException {
		
		// Any failure here marks MICR data as received and queues the error; only 106 with
		// extended 1005 also sets m_bAllSensorOut.
		try {
			checkPrinterCondition(6);
		} 
		catch (JposException jex) {
			int iErrorCode        = jex.getErrorCode();
			int iErrorCodeExtened = jex.getErrorCodeExtended();
			
			if (iErrorCode == 106 && iErrorCodeExtened == 1005) {
				m_bAllSensorOut = true;
			}

			m_bMICRDataReceived = true;
			queueErrorEvent(iErrorCode , iErrorCodeExtened);
		}
	}

	/**
	 * Returns 0 on success or when checkMICRResponse rejects the response. Otherwise it returns
	 * 201 for no check, 204 for no data, or the extended code from analyzeMICRError, with 203
	 * reported as 204.
	 */
	protected int analyzeMICRDataResponse(byte[] abyResponse) {
        final int iRetError = 0;
        
        // get status
        if (checkMICRResponse(abyResponse) == false) {
            return iRetError;
        }
        
        // MICR length + ACK(1Byte)
        int iLength = abyResponse.length - 1;
        
        // get state byte
        // 'state byte' is indicates MICR read status.
        byte byState = abyResponse[2];
        int  iReadState = 0;
        int  iOffset = 2 + 1;
        
        // If the state byte is support
        if ((byState & 8) != 0) {
            iReadState = ((int)abyResponse[2 + 1] & 0x3f);
            int iCount = 0;
            for (iCount = 0; iCount < abyResponse.length; iCount++) {
                // MICR data starts after the last US (0x1f)
                if (abyResponse[iCount] == 31) {
                    iOffset = iCount + 1;
                }
            }
        }
        
        // When neither flag is set, or a precedence error byte is present, parsing continues;
        // otherwise the read ends as no check with 201.
        if (m_bCheckPullout != true && m_bAllSensorOut != true) {
        	// nothing
        }
        else if(isPrecedenceError()) {
        	
        	// nothing
        }
        else {
        	queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NOCHECK);
            return 201;
        }
        
        // case checking is valid data
        String strMICRData = null;
        // If the offset is at or past iLength there is no data string, and the no-data path below
        // runs.
        if (iOffset < iLength) {
            int iDataLength = iLength - iOffset;
            strMICRData = new String(abyResponse, iOffset, iDataLength);
        }
        
        if (strMICRData != null) {
            setMICRData(strMICRData, iReadState);
        }
        else {
            // A nonzero read state is mapped by analyzeMICRError; if that yields no error code,
            // the result still falls back to no data (204).
            if (iReadState != 0) {
                int[] aiError = new int[1];
                int iError = analyzeMICRError(iReadState, aiError);
                if (iError != 0) {
                	
                    if (aiError[0] == 203) {
                        aiError[0] = 204;
                    }
                    
                    queueErrorEvent(iError, aiError[0]);
                    return aiError[0];
                }else{
                	queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);
                    return 204;
                }
            }else{
            	queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);
                return 204;
            }
        }
        return iRetError;			

	}

	
	protected byte  getRealtimeResponse(byte[] abyData, boolean bFlow, boolean bNeedExclusive) {

		// The wait flag is raised before the command is sent, so a reply that arrives during
		// outputData is still caught by notifyPrinterResponse.
		m_bRealtimeResponseWait = true;
		m_byRealtimeResponse = 0;
		
		long startTime = System.currentTimeMillis();

		try {
			outputData(abyData, bFlow, bNeedExclusive);
		}
		catch(Exception ex)
		{
		}
		
		// Polls every 5 ms until the reply clears the flag or the timeout passes. On timeout, or
		// if the send threw, the result is the 0 set above.
		do {

			try {
				Thread.sleep(5);
			}
			catch(Exception ex)
			{
			}
			
		} while (m_bRealtimeResponseWait != false && startTime + m_lXmlTransmitTimeout >= System.currentTimeMillis());

		m_bRealtimeResponseWait = false;

		return m_byRealtimeResponse;

	}
	
	/**
	 * True only when the stored MICR response has more than 3 bytes and byte 3 is one of the three
	 * listed states, for example 0x47. A null or shorter response gives false.
	 */
	protected boolean isPrecedenceError() {
		
		final int FS_NO_DOCUMENT                        	= 0x47;
		final int FS_WRONG_DOCUMENT                     	= 0x49;
		final int FS_VALID_SCAN_AND_OTHER_PULLED_OUT    	= 0x4a;
		
		boolean bPriority = false;
		
		if (m_abyResponseMICRData != null) {
			if (m_abyResponseMICRData.length > 3) {
	  
				int iState = m_abyResponseMICRData[3];
		    
				switch (iState) {
					case FS_NO_DOCUMENT:
					case FS_WRONG_DOCUMENT:
					case FS_VALID_SCAN_AND_OTHER_PULLED_OUT:
						{
							bPriority = true;
						}
						break;
				    
					default : {
						bPriority = false;
					}
		    	
				}
			}
		}
		
		return bPriority;
	}
	
	protected void deviceStatusUpdate() {
		
		try {
			int iNotifyEventType = 0;
			
			// The listener mask combines 64 for other-function bit 0x40 and 1 when PowerNotify is
			// 1, so both together give 65.
			if ((m_objPrinterInit.getOtherFunction() & 0x40) != 0) {
				iNotifyEventType = 64;
			}
			if(1 == m_objProperties.getPowerNotify()){
			    iNotifyEventType |= 1;
			}
			m_objMICRState.addStateListener(this, iNotifyEventType,
                                            3);
		} catch (IllegalParameterException ex) {}
		
		// Runs even when adding the listener fails, since that exception is ignored.
		m_objMICRState.notifyStatusUpdate(this);
	}

	public void notifyPrinterResponse(
                                      PrinterResponseEvent printerResponseEvent) {
		
		printerResponseEvent.getResponseByteArray();
		
		switch (printerResponseEvent.getResponseType()) {
		  
		  // A realtime reply is kept here only while getRealtimeResponse is waiting, and in that
		  // case it is not forwarded; otherwise it goes on to the superclass.
		  case 65536:
			
			if(m_bRealtimeResponseWait != false){
			  
				m_byRealtimeResponse = printerResponseEvent.getResponseByte();
				m_bRealtimeResponseWait = false;
			  	return;
			}
				
		  	break;
		}
			
		super.notifyPrinterResponse(printerResponseEvent);
		
	}
        
	public void updateState(StateEvent objEvent)
    throws IllegalParameterException {
    
    	int iEventType = objEvent.getEventType();
    	int iState = objEvent.getState();
    	
    	switch (iEventType) {
	        
	    	// Event type 2 with state 5 only records the pull-out and is not passed on; every
	    	// other event goes to the superclass.
	    	case 2 : {
	        	
	        	if(iState == 5)
	        	{
	        		m_bCheckPullout = true;
	        		return;
	        	}
	    	}

    	
	    	break;
    	}
    	
    	super.updateState(objEvent);
    }

	/**
	 * After the open/claim/enable check, the call fails with busy (113) while asynchronous output
	 * is in progress; resetStatistics and updateStatistics follow the same order.
	 */
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer)
											throws JposException			{

		checkOpenClaimEnable();

		if(m_objMICRState.getEJAsyncOutputStatus()){
			throw new JposException (113, 0,
										"Printer is being used by another process.");
		}

		super.retrieveStatistics(astrStatisticsBuffer);
	}


	public synchronized void resetStatistics(String strStatisticsBuffer)
											throws JposException		{

		checkOpenClaimEnable();

		if(m_objMICRState.getEJAsyncOutputStatus()){
			throw new JposException(JposConst.JPOS_E_BUSY, 0,
											"Printer is being used by another process.");
		}

		super.resetStatistics(strStatisticsBuffer);
	}


	public synchronized void updateStatistics(String strStatisticsBuffer)
											throws JposException		{

		checkOpenClaimEnable();

		if(m_objMICRState.getEJAsyncOutputStatus()){
			throw new JposException(JposConst.JPOS_E_BUSY, 0,
											"Printer is being used by another process.");
		}

		super.updateStatistics(strStatisticsBuffer);
	}
	
	public synchronized void directIO(int command, int[] data,
                                      Object object) throws JposException {
    	
		checkOpenClaimEnable();
		
	    // A null data array or object is rejected with extended code 1004 before dispatch, even
	    // for commands the superclass would handle.
	    if (data == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The 2nd parameter is illegal.");
	    }
	    
	    if (object == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The 3rd parameter is illegal.");
	    }
    	
    	switch (command) {
    		// Command 6 uses only data[0] as the font selection.
    		case 6:
    			setSelectCheckFont(data[0]);
    			break;

    		default:
    			super.directIO(command, data, object);
    			break;
    	}
        
    }

	/**
	 * The validation capability starts as true here; extendDeviceSetting sets it from
	 * slip-function mask 4.
	 */
	protected void initializeProperties() {
		super.initializeProperties();
		
		((MICRProperties)m_objProperties).setCapValidationDevice(true);
	}
	
	public void notifyInitStatus(PrinterInitializeEvent event) {
		
		super.notifyInitStatus(event);
        
		// XML verifying document non-existence error: changed and set
		if(event.isChangeStatus(0x00040000) && 
		   event.checkStatus(0x00040000)) {
			
			// The superclass handles the event first. This flag is only set here and is cleared by
			// startMICRProcess and endMICRProcess.
			m_bCheckPullout = true;
		}
        
	}
	
}
