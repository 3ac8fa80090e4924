/*
 * Builds a printer command stream from an OutputDataStruct, writes it through a BasePortControl,
 * and can block until the port reports the data sent and, for one transmit type, until a subclass
 * confirms printing. outputToPrinter validates its input, checks device state, then joins optional
 * device-select bytes, the per-segment bytes from createOutputData and a subclass response
 * command. It passes the result to writePort with this object as the send listener. The port calls
 * commSendOccurred, which raises the sent or error ID under m_objLockTransmitted and wakes
 * waitEndOfTransmit. open and setCreateExceptionClass must come first, since every path uses the
 * port, the service and the exception creator.
 */
package jp.co.calvanor.upos.pntr.io;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.CommSendEvent;
import jp.co.calvanor.pos.comm.CommSendListener;
import jp.co.calvanor.upos.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Subclasses supply the response command appended for transmit type 2 and the wait for the printed
 * confirmation.
 */
public abstract class CommonOutputToPrinter implements BaseOutputToPrinter, CommSendListener {
    protected BasePortControl               m_objPort                   = null;
    protected BaseAccessToService           m_Service              		= null;
    protected BasePrinterResponseAnalyzer   m_ResponseAnalyzer          = null;
    /**
     * ID of the output in progress; it becomes m_iLastTransmitID only after writePort accepts the
     * data.
     */
    protected int                           m_iTransmitID               = 0;
    protected int                           m_iLastTransmitID           = 0;
    /**
     * Highest ID the port has reported as sent; read and written only while holding
     * m_objLockTransmitted.
     */
    protected int                           m_iLastTransmittedID        = 0;
    protected int                           m_iLastPrintedID            = 0;
    /**
     * Highest ID the port has reported as failed; it ends the transmit wait early with a false
     * result.
     */
    protected int                           m_iLastErrorID              = 0;
    /**
     * When it equals the failed output's ID, the timeout error is reported as a power restore
     * instead of a plain timeout.
     */
    protected int                           m_iLastPowerONID            = 0;
    protected Object                        m_objLockTransmitted        = new Object();
    protected Object                        m_objLockPrinted            = new Object();
    /**
     * Station index of each end setting for the output in progress; checkError does nothing while
     * this is null.
     */
    protected int[]                         m_aiStationIndex            = null;
    protected BaseUPOSExceptionCreator      m_UPOSExceptionCreator      = null;
    /**
     * One flag per end setting; while set, checkError lets error code 1023 pass for that index.
     */
    protected volatile boolean[]            m_abBecomeWaitRemoval       = null;
    /**
     * Set by createOutputData when a line feed was added with no end settings, so that the
     * service's buffer flag is cleared afterwards.
     */
    protected volatile boolean              m_bAppendedLF               = false;
    protected boolean						m_bIgnoreWaitPrint			= false;
    protected volatile boolean				m_bSupportedClearBuffer	= true;
    
    @Override
    public void open(BasePortControl objPort, BaseAccessToService mAccessToService) {
        // Keeps a port and service that are already set, but the listener is added in any case.
        if (m_objPort == null) {
            m_objPort = objPort;        
        }
        if (m_Service == null) {
            m_Service = mAccessToService;
        }
        if (m_objPort != null) {
            m_objPort.addCommSendListener(this);
        }
    }
    
    @Override
    public void deleteService() {
    }
    
    @Override
    public void setSupportedBufferClear(boolean bSupportedClearBuffer) {
    	m_bSupportedClearBuffer = bSupportedClearBuffer;
    }
    
	/**
	 * Unlike the two-argument open, this replaces port, service and analyzer outright; the
	 * analyzer is required for transmit type 2.
	 */
	@Override
	public void open(BasePortControl objPort, BaseAccessToService mAccessToService, BasePrinterResponseAnalyzer mResponseAnalyzer) {
	    m_objPort = objPort;
	    m_Service = mAccessToService;
	    m_ResponseAnalyzer = mResponseAnalyzer;
	    if (m_objPort != null) {
	        m_objPort.addCommSendListener(this);
	    }       
    }

	@Override
	public void close() {
        // Unregisters before the port reference is dropped, so no more send events reach this
        // object.
        if (m_objPort != null) {
            m_objPort.removeCommSendListener(this);
        }
        m_abBecomeWaitRemoval   = null;
        m_aiStationIndex        = null;
        m_objPort               = null;
        m_Service               = null;
        m_UPOSExceptionCreator = null;
	}

	@Override
	public void setCreateExceptionClass(BaseUPOSExceptionCreator objUPOSExceptionCreator) {
        this.m_UPOSExceptionCreator = objUPOSExceptionCreator;       
    }
	
    
    /**
     * Synchronized so that only one output at a time assigns and waits on m_iTransmitID.
     */
    @Override
    public synchronized void outputToPrinter(OutputDataStruct objOutputData) throws JposException {
        int iTransmitType;
        long lTimeoutTime;
        
        //----------------------------------------------------------
        // validate
        //----------------------------------------------------------
        if (objOutputData == null) {
            throw m_UPOSExceptionCreator.createJposException(-1, "", null);
        }
        
        if ((m_objPort == null) || (m_Service == null)) {
            throw m_UPOSExceptionCreator.createJposException(-1, "", null);
        }
        
        iTransmitType = objOutputData.getTransmitType();
        // Type 2 appends a response command and waits for printing, and both need the response
        // analyzer.
        if ((iTransmitType == 2)
        	&& (m_ResponseAnalyzer == null)) {
            throw m_UPOSExceptionCreator.createJposException(-1, "", null);
        }
        
        ByteArrayOutputStream baosOutputData = new ByteArrayOutputStream();
        BasePrinterSetting[]  aEndSetting    = objOutputData.getEndSetting();
        
        //----------------------------------------------------------
        // check error
        //----------------------------------------------------------
        try {
        	m_aiStationIndex = objOutputData.getStationIndex();
        	// Flow type 0 skips the state check; a PrinterStateException with code 2004 is
        	// tolerated here and every other error is rethrown.
        	if (objOutputData.getFlowType() != 0) {
	            try {
	                checkError(m_aiStationIndex, false);
	            } catch (JposException jpos_ex) {
	                if ((jpos_ex.getOrigException() != null)
	                	&& (jpos_ex.getOrigException() instanceof PrinterStateException)
	                	&& (((PrinterStateException)jpos_ex.getOrigException()).getErrorCode() == 2004)) {
	                    // Ignore
	                } else {
	                    throw jpos_ex;
	                }
	            }
	            
        	}
            
            //----------------------------------------------------------
            // become wait
            //----------------------------------------------------------
        	if (aEndSetting == null) {
        	    // With no end settings a single false flag is kept, so the reset loop and
        	    // checkError index 0 still have an entry.
        	    m_abBecomeWaitRemoval = new boolean[] {false};
        	} else {
                m_abBecomeWaitRemoval = new boolean[aEndSetting.length];
                for (int i = 0; i < aEndSetting.length; i++) {
                    m_abBecomeWaitRemoval[i] = aEndSetting[i].getBecomeWaitRemoval();
                }
        	}
        
        	//----------------------------------------------------------
        	// append device select
        	//----------------------------------------------------------
        	if (objOutputData.getAppendDeviceSelect()) {
        	    baosOutputData.write(new byte[] {0x1B, 0x3D, 0x01});
        	}
        	
            //----------------------------------------------------------
            // create transmit data
            //----------------------------------------------------------
            baosOutputData.write(createOutputData(objOutputData));
        	
        	//----------------------------------------------------------
        	// create response command
        	//----------------------------------------------------------
            m_iTransmitID = m_iLastTransmitID + 1;
            objOutputData.setTransmitID(m_iTransmitID);
        	if (iTransmitType == 2) {
        	    baosOutputData.write(getResponseCommand(m_iTransmitID));
        	}
        } catch (JposException poex) {
            throw poex;
        } catch (Exception ex) {
            // Non-JPOS failures during assembly, such as stream write errors, are wrapped with
            // code -1.
            throw m_UPOSExceptionCreator.createJposException(-1, "", ex);
        }
        
        //----------------------------------------------------------
        // transmit
        //----------------------------------------------------------
        lTimeoutTime = objOutputData.getTimeoutTime();
        try {
            // Any negative port timeout is passed on as -1.
            if (objOutputData.getPortTimeout() < 0) {
                m_objPort.writePort(baosOutputData.toByteArray(), baosOutputData.size(), objOutputData.getMaxOutputSize(), m_iTransmitID, objOutputData.getFlowType(), -1, this);        	    
            } else{
                m_objPort.writePort(baosOutputData.toByteArray(), baosOutputData.size(), objOutputData.getMaxOutputSize(), m_iTransmitID, objOutputData.getFlowType(), objOutputData.getPortTimeout(), this);
            }
        } catch (CommControlException ccex) {
            // Rolls the ID back before the state check; if checkError throws, its state error
            // replaces the communication error.
            m_iTransmitID--;
            checkError(m_aiStationIndex, false);
            throw m_UPOSExceptionCreator.createJposException(ccex);
        }
		m_iLastTransmitID = m_iTransmitID;
        
        
        //----------------------------------------------------------
        // wait the end of transmit
        //----------------------------------------------------------
        boolean bSuccess = true;
        // Only types 1 and 2 wait for the send; any other type returns right after writePort with
        // success assumed.
        if ((iTransmitType == 1)
        	|| (iTransmitType == 2)) {
            bSuccess = waitEndOfTransmit(lTimeoutTime);
	    }
        
        //----------------------------------------------------------
        // wait the end of print
        //----------------------------------------------------------
        if (bSuccess) {
            if (iTransmitType == 2) {
                // The print wait is tried only when the send wait succeeded.
                bSuccess = waitEndOfPrint(m_iTransmitID, lTimeoutTime);
            }
        }
        
        // Clears the flags after waiting, so later checkError calls no longer tolerate code 1023
        // for this output.
        for (int i = 0; i < m_abBecomeWaitRemoval.length; i++) {
            m_abBecomeWaitRemoval[i] = false;
        }        
        
        //----------------------------------------------------------
        // update transmimt size
        //----------------------------------------------------------
        if (aEndSetting != null) {
            for (int i = 0; i < aEndSetting.length; i++) {
                // On success each end setting's transmit image size is reset. On failure the
                // station is set to -1, which discards the buffer. When buffer clearing is
                // unsupported and the setting is buffered, this happens only if checkError throws
                // one of the listed codes; if the check passes, the setting is kept.
                if (bSuccess) {
                    aEndSetting[i].clearTransmitImageSize();
                } else {
	                if ((!m_bSupportedClearBuffer)
	                	&& (aEndSetting[i].getBuffer())) {
	                	try {
	                		checkError(m_aiStationIndex);
	                	} catch (JposException jpos_ex) {
	                		int iErrorCode 				= jpos_ex.getErrorCode();
	                		int iErrorCodeExtended	= jpos_ex.getErrorCodeExtended();
	                		
	                		if ((iErrorCode == 107)
	                			|| (iErrorCodeExtended == 5008)
	                			|| (iErrorCodeExtended == 5003)
	                			|| (iErrorCodeExtended == 5005)
	                			|| (iErrorCodeExtended == 5002)
	                			|| (iErrorCodeExtended == 5010)
	                			|| (iErrorCodeExtended == 5001)
	                			|| (iErrorCodeExtended == 204)) {
	                			//
	                			// Delete transmit buffer
	                			//
	                			aEndSetting[i].setStation(-1);
	                		}
	                	}
	                } else {
	                    //
	                    // Delete transmit buffer
	                    //
	                    aEndSetting[i].setStation(-1);
	                }
                }
            }
        } else {
            // Without end settings, an added line feed ended buffering, so the service's buffer
            // flag is cleared whether or not the output succeeded.
            if (m_bAppendedLF) {
                m_Service.getPrinterSetting().setBuffer(false);
            }
        }
        
        if (aEndSetting != null) {
	        for (int i = 0; i < aEndSetting.length; i++) {
	            // Pairs each end setting with the station index at the same position, so the index
	            // array must be at least as long as the end settings.
	            m_Service.updateDeviceSetting(m_aiStationIndex[i], aEndSetting[i]);
	        }
        }
        
        // On failure the device state is checked first with bAfterQueue true, and its error takes
        // priority. Only a clean state leads to error 111, extended 5009 when power was restored
        // for this ID and 1007 otherwise. In both branches m_aiStationIndex is cleared.
        if (!bSuccess) {
            try {
                checkError(m_aiStationIndex); 
            } catch (JposException jpos_ex) {
                m_aiStationIndex = null;
                throw jpos_ex;
            }
            m_aiStationIndex = null;            
            if (m_iLastPowerONID == m_iTransmitID) {
                throw m_UPOSExceptionCreator.createJposException(111, 5009, "The printer power was restored.", null);
            } else {
                throw m_UPOSExceptionCreator.createJposException(111, 1007, "It could not complete output within the specified period.", null);
            }
        }
    }
    
    /**
     * For each segment it may write a line feed, a line-head station command and the commands for
     * changed properties, then the segment data. It then advances a cloned copy of the service
     * setting with that segment's end setting, so the next segment is compared against the state
     * the printer will be in.
     */
    protected byte[] createOutputData(OutputDataStruct objOutputData) throws JposException {
        ByteArrayOutputStream baosRet               = new ByteArrayOutputStream();
        BasePrinterSetting     currentPrinterSetting = (BasePrinterSetting)m_Service.getPrinterSetting().clone();
        
        byte[][]               abyOutputData = objOutputData.getOutputData();
        BasePrinterSetting[]   aStartSetting = objOutputData.getStartSetting();
        BasePrinterSetting[]   aEndSetting   = objOutputData.getEndSetting();
        
        int                    iCurrentStation = 0;
        boolean                bCurrentBuffered  = false;
        byte[]                 temp_byteArray = null;
        BaseCommandCreator commandCreator = null;
        
        try {
            long                 lDifference     = 0;
            boolean              bAppendLF       = false;
            
            // Reset on every call so the flag describes only this output.
            m_bAppendedLF = false;
            for (int i = 0; i < abyOutputData.length; i++) {
                iCurrentStation = currentPrinterSetting.getStation();
                bCurrentBuffered  = currentPrinterSetting.getBuffer();
                
                //--------------------------------------------
                // LF contidion
                //-------------------------------------------- 
                bAppendLF = false;
                // A line feed is added only while the current setting is buffered. Without start
                // settings it follows getAppendLF; with them, a station change or a buffered start
                // setting triggers it.
                if (bCurrentBuffered) {
	                if (aStartSetting == null) {
	                    if (objOutputData.getAppendLF()) {
	                        bAppendLF = true;
	                        if (aEndSetting == null) {
	                            m_bAppendedLF = true;
	                        }
	                    }
	                } else {
	                    if (aStartSetting[i].getStation() != iCurrentStation) {
	                        bAppendLF = true;                       
	                    } else {
		                    if (aStartSetting[i].getBuffer()) {
		                        bAppendLF = true;
		                    }
	                    }
	                }
	                if (aStartSetting != null) {
	                    if (aEndSetting != null) {
	                        if ((!aEndSetting[i].getBuffer()) && (bCurrentBuffered)) {
	                            if (currentPrinterSetting.getRotationMode() != aStartSetting[i].getRotationMode()) {
	                                // Also adds a line feed when the end setting is unbuffered and
	                                // the rotation changes to normal, or to a mode with all bits
	                                // of 0x103 (259) set, e.g. 0x103 or 0x107.
	                                if ((aStartSetting[i].getRotationMode() == POSPrinterConst.PTR_RP_NORMAL) || ((aStartSetting[i].getRotationMode() & 0x103) == 259)) {
	                                    bAppendLF = true;
	                                }
	                            }
	                        }
	                    }
	                }
                }
                
                //--------------------------------------------
                // compare properties
                //--------------------------------------------
                if ((aStartSetting != null) && (aEndSetting != null)) {
                    // A difference is computed only when start and end settings are both present;
                    // a non-zero result adds the property commands below.
                    lDifference = currentPrinterSetting.compareProperties(aStartSetting[i]);
                } else {
                    lDifference = 0;
                }
                
                //--------------------------------------------
                // Station Select
                //-------------------------------------------- 
                if (iCurrentStation == -1) {
                    if (!bCurrentBuffered) {
                        if (aStartSetting != null) {
	                        if (aStartSetting[i].getBuffer()) {
	                            if (!bAppendLF) {
	                                commandCreator = m_Service.getCommandCreator(aStartSetting[i].getStation());
	                                temp_byteArray = commandCreator.getCommandLineHead(1, aStartSetting[i].getStation());
	                                baosRet.write(temp_byteArray, 0, temp_byteArray.length);
	                            }
	                        }
                        }
                    }
                }
                
                //--------------------------------------------
                // LF (BUFF ON -> BUFF OFF)
                //-------------------------------------------- 
                if (bAppendLF) {
                    // The line feed goes before any property commands and the segment data.
                    baosRet.write(new byte[] {10});
                    bAppendLF = false;
                }
                
                //--------------------------------------------
                // Station Select (other than the above)
                //-------------------------------------------- 
                if (lDifference != 0) {
                    commandCreator = m_Service.getCommandCreator(aStartSetting[i].getStation());
                    baosRet.write(commandCreator.getAppendedCommand(lDifference, aStartSetting[i]));
                }
                
                
                
                baosRet.write(abyOutputData[i]);
                if (aEndSetting != null) {
                    // The last segment's end setting is not applied, because the cloned setting is
                    // discarded after the loop.
                    if (i < (abyOutputData.length - 1)) {
                        currentPrinterSetting.updateStationProperty(aEndSetting[i], aEndSetting[i].getStation());                        
                    }
                }
            }
            
        } catch (Exception ex) {
            // Any failure, including a start or end array shorter than the output data, is wrapped
            // with code -1.
            throw m_UPOSExceptionCreator.createJposException(-1, "", ex);
        }        
                
        return baosRet.toByteArray();
    }
    
    protected abstract byte[] getResponseCommand(int iTransmitID);

    /**
     * Waits until the port has reported the current ID as sent or failed, or until the timeout
     * runs out. After each wake-up the remaining time is recomputed: with a timeout of 3000 and a
     * wake-up after 1200, the next wait is 1800. An interrupt is ignored and the loop goes on.
     */
    protected boolean waitEndOfTransmit(long lTimeout) {
        long lWaitTime      = lTimeout;
        long lStartTime     = System.currentTimeMillis();
        
        synchronized (m_objLockTransmitted) {
			while((m_iLastTransmittedID < m_iTransmitID) && (m_iLastErrorID < m_iTransmitID)) {
			    try {
	                m_objLockTransmitted.wait(lWaitTime);
	            } catch(InterruptedException ex) {
	            }
	            lWaitTime = lTimeout - (System.currentTimeMillis() - lStartTime);
	            if (lWaitTime <= 0) {
	                break;
	            }
			}
			
			// A reported error or a timeout both give false; only a sent report gives true.
			if (m_iLastTransmittedID >= m_iTransmitID) {
			    return true;
			} else {
			    return false;
			}
		}

    
    }
    
    protected void checkError(int[] aiStationIndex) throws JposException {
        // Used after output has been queued, so the exception creator is told bAfterQueue is true.
        checkError(aiStationIndex, true);
    }
    
    /**
     * The early return tests the field m_aiStationIndex, not the parameter. Index -1 means an
     * offline check; any other index is checked as a station condition.
     */
    protected void checkError(int[] aiStationIndex, boolean bAfterQueue) throws JposException {
        if (m_aiStationIndex == null) {
            return;
        }
        for (int i = 0; i < aiStationIndex.length; i++) {
            try {
                if (aiStationIndex[i] == -1) {
                    m_Service.getConfirmState().confirmOffline();
                } else {
                    m_Service.getConfirmState().confirmCondition(aiStationIndex[i]);
                }
            } catch (IllegalParameterException ipex) {
                // Ignore
            } catch (PrinterStateException pex) {
                // Code 1 is tolerated on every index but the last, and code 1023 is tolerated
                // where the wait-removal flag is set. For indexes {0,1}, code 1 on station 0 is
                // skipped but on station 1 it is thrown.
                if (((i >= (aiStationIndex.length - 1))
                	|| (pex.getErrorCode() != 1))
                    && ((pex.getErrorCode() != 1023)
                    	|| (m_abBecomeWaitRemoval == null)
                    	|| (!m_abBecomeWaitRemoval[i]))) {
                    throw m_UPOSExceptionCreator.createJposException(pex, bAfterQueue);
                }
            }
        }
    }

    protected abstract boolean waitEndOfPrint(int iTransmitID, long lTimeout);
    
    @Override
    public void setIgnoreWaitForPrint(boolean bIngore) {
    	m_bIgnoreWaitPrint = bIngore;
    }
    
    /**
     * The port calls this when a send finishes. Type 1 counts as sent and any other type as an
     * error.
     */
    @Override
    public void commSendOccurred(CommSendEvent e) {
        synchronized (m_objLockTransmitted) {
			int iTransmitID = e.getID();
			int iEventType  = e.getType();
			
		    if (iEventType == 1) {
		        // IDs only rise, so a late event for an older output cannot move the counters
		        // back.
		        if (m_iLastTransmittedID < iTransmitID) {
		            m_iLastTransmittedID = iTransmitID;
		        }
		    } else {
		        if (m_iLastErrorID < iTransmitID) {
		            m_iLastErrorID = iTransmitID;
		        }
		    }
		    // Wakes a thread blocked in waitEndOfTransmit so it can test the updated IDs again.
		    m_objLockTransmitted.notify();
		}
    }
}
