/*
 * Extends the previous model's check-scanner service with its own station capabilities, a
 * storage-memory check before scanning, and handling for a check pulled out of the device. A state
 * event of type 2 with state 5 goes to recoverPullout, which raises m_bPullout, cancels prescan,
 * stops the scan with error 205, wakes the thread waiting on m_objScanning and ejects.
 * waitCheckStateChange polls the check-select state and reports the pullout when it sees the flag.
 * Both exception factories report error 205 in check mode 1 as "no check". The three statistics
 * methods refuse with a busy error while getEJAsyncOutputStatus is true.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check;

import jp.co.calvanor.upos.core.v1_14_0001.check.scan.BaseScanningControl_191;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.CheckScannerConst;
import jpos.JposConst;
import jpos.JposException;

/**
 * <p>CheckScanner service for TM-H6000III</p>
 */
public class H6000IIIService extends H6000IIService {
    /**
     *<p>check paper is pullout</p>
     */
    protected volatile boolean m_bPullout = false;

    public H6000IIIService() {
        super();
        m_strDeviceServiceDescription = 
            "TM-H6000III CheckScanner Service Driver,"
                + "Copyright(c) Example Devices Corporation 2003-2007";
        m_strPhysicalDeviceDescription = "EXAMPLE TM-H6000III Scanner";
        m_strPhysicalDeviceName = "TM-H6000III";

        m_iDevelopmentStart = 2006;
    }

    @Override
    protected void deviceStatusUpdate(){
        try {
            ///////////////////////////
            //start state monitoring
            ///////////////////////////
            m_objCheckState.addStateListener(this, 97, 1);
            m_objCheckState.notifyStatusUpdate(this);
        } catch (IllegalParameterException ex) {
        }
    }
    
    /**
     * @return check station instance
     */
    @Override
    protected ScanStation createCheckStationInstance(){
        //create check station instance.
        ScanStation objScanStation = new ScanStation();
        // Builds station type 0 with one quality (200), contrast supported at 50, and no
        // concurrent MICR; trim and contrast settings come from configuration index 0.
        StationProperties objStationProp = objScanStation.getStationProperties();
        
        //initialize capability
        objScanStation.setStationType(0);
        objScanStation.setScanStationFlag(1);
        objScanStation.setStateFlag(1);
        objStationProp.setCapAutoSize(true);
        objStationProp.setCapColor(3);
        objStationProp.setCapConcurrentMICR(false);
        objStationProp.setCapImageFormat(14);
        objStationProp.setCapValidationDevice(false);
        
        //initialize property
        objStationProp.setColor(1);
        objStationProp.setConcurrentMICR(false);
        objStationProp.setImageFormat(2);
        objStationProp.setQuality(200);
        objStationProp.setQualityList(new int []{200}); 
        
        objStationProp.setCapAutoContrast(false);
        objStationProp.setCapContrast(true); //support contrast
        objStationProp.setContrast(50);
        
        //set to station
        objScanStation.setStationProperties(objStationProp);
        
        objScanStation.setTrimConfig(m_aobjTrimConfig[0]);
        objScanStation.setContrastConfig(m_aobjContrastConfig[0]);
        
        return objScanStation;
    }
    
    /**
     * @throws JposException
     */
    @Override
    protected void doEndInsertion() throws JposException {
    	
    	//clear prescan cancel request
		((BaseScanningControl_191)m_objScanControl).setPreScanCancel(false);

		// Clears the prescan-cancel flag that recoverPullout sets, so a pullout from an earlier
		// check does not cancel later work, then runs the base end-insertion.
		super.doEndInsertion();
    }
    
    /**
     * @throws JposException
     */
    @Override
    protected void startScanProcess() throws JposException {
    	
    	//get storage mode
    	int iStorageMode = m_objConfig.getDeviceStorageMode();

    	//check enough memory
    	//if storage mode then check memory in device
    	int iFunction = m_objConfig.getSupportFunction();
    	// In storage mode 1 outside health mode, support-function bit 4 is required; without it
    	// the call fails with 9010 before any state change.
    	if ((! isHealthMode()) && (iStorageMode == 1)) {
        	if ((iFunction & 4) == 0) {
            	throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        9010,
                        	"There is not enough free space of the device "
                        	+"storage memory.");
        	}
        }
		
        //update state
        try {
            // Marks the check-select state as scanning (1132); errors from the state object are
            // ignored and scanning goes ahead.
            m_objCheckState.setCheckSelect(1132);
        } catch (IllegalParameterException ex1) {
        } catch (PrinterStateException e) {
        }

        //check health mode ?
        if (isHealthMode()) {
            //set health mode scan
            iStorageMode = 0;  //no set storage
            configureHealthScanningControl();
        } else {
            //set convert
            configureConvertImage();

            //setting scanner
            configureScanningControl();
        }
        
        // Resets the scan flags before starting; recoverPullout later sets m_bScanning to false
        // and m_iScanError to 205 under m_objScanning.
        m_bScanning = true;
        m_iScanError = 0;
        m_iRetryCount = 0;

        //start scanning
        try {
            // Scans directly when storage mode is 0 or bit 4 is clear; otherwise it stores the
            // image at the configured storage index in device memory.
            if ((iStorageMode == 0)
            		|| ((iFunction & 4) == 0)) {
                m_objScanControl.scan();
            } else {
            	int iIndex =  m_objConfig.getStorageIndex();

            	//for DMS model
                m_objScanControl.store(iIndex);
            }
        } catch (ScanException ex1) {
        	// On a scan failure the state is switched to unknown mode before the converted
        	// exception is thrown.
        	changeUnknownMode();
        	
            throw createUPOSException(ex1);
        }
    }
    
    /**
     * @param aiData
     * @param objData
     * @throws JposException
     */
    @Override
    protected void directIO_PreScan(
            int[] aiData, 
            Object objData) throws JposException {
        //station status
        updateCurrentStation();

        //check printer status
        checkPrinterCondition();
        
        //can execute prescan ?
        int iState = m_objCheckState.getCheckSelect();
        
        // Prescan is allowed only in check-select state 1131 with a known slip side (not -1); the
        // state then moves to 1133, and a rejected state change gives the same 1005 error.
        if ((iState != 1131) 
        	|| (m_iSlipSide == -1))
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 
            		1005, 
            		"Prescanning cannot be executed under the current condition.");
        
        try {
            m_objCheckState.setCheckSelect(1133);
        } catch (PrinterStateException ex1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 
            		1005, 
                "Prescanning cannot be executed under the current condition.");
        } catch (IllegalParameterException e) {
        }
        
        // Slip side 2 is passed as 2, and any other known side is passed as 1.
        int iSlipSide = 1;

        if (m_iSlipSide == 2) {
            iSlipSide = 2;
        }
        
        //start prescan
        try {
    		((BaseScanningControl_191)m_objScanControl).setPreScanCancel(false);
            m_objScanControl.preScan(iSlipSide);
            // Success means the state returns to 1131, which the wait below checks.
            iState = 1131;
        } catch (ScanException ex) {
        	changeUnknownMode();

            throw createUPOSException(ex);
        }
        
        //wait result
        try {
            // Waits up to 10 seconds; a timeout, a pullout or a printer-condition error all become
            // unknown mode and failure 1007 here.
            waitCheckStateChange(iState, 10000);
        } catch (JposException jex) {
        	changeUnknownMode();

            throw new JposException(JposConst.JPOS_E_FAILURE, 
            		1007, 
                "Could not complete processing within the specified period.");
        }
    }/* end of directIO_PreScan method */
    
    /**
     * @param iState 
     * @param iTimeout 
     * @throws JposException 
     */
    @Override
    protected void waitCheckStateChange(
        int iState,
        int iTimeout
    ) throws JposException {
        // Polls about every 50 ms (10000 ms gives about 200 passes); -1 waits with no limit, and
        // the do-while makes at least one pass even with a timeout of 0. The local lock is never
        // notified, so the wait is only a pause. checkPrinterCondition can end the wait with its
        // own exception. m_bPullout is tested again after the loop, so a pullout seen at that
        // point wins over a state match.
        int iSlipState = 0;
        long lEndTime = System.currentTimeMillis() + iTimeout;
        boolean bChange = false;
        boolean bForever = false;
        Object objLockObject = new Object();
        
        if (iTimeout == -1) bForever = true;
        
        //test timeout
        do {
            //change selected device ?
            iSlipState = m_objCheckState.getCheckSelect();

        	//check state
            if (iSlipState == iState) {
                bChange = true;	
                break;
            }
            
            //or pullout ?
            if (m_bPullout) {
            	break;	
            }
            
            //test error
            checkPrinterCondition();

            //wait
            try	{
            	synchronized (objLockObject) {
            		objLockObject.wait(50L);
				}
            } catch (InterruptedException ie) {}
            
        } while (((System.currentTimeMillis() <= lEndTime) || (bForever)));
        
        //pullout ?
        if (m_bPullout) {throw createScanProcessException(205);}
        
        if (!bChange) {
            throw new JposException(JposConst.JPOS_E_TIMEOUT, 
            		"Could not complete processing within the given amount of time.");
        }
    }/* end of waitCheckStateChange method */
    
    /**
     * for paper pull out error
     */
    @Override
    public void updateState(StateEvent stateEvent) {
    	// Only a type-2 event with state 5 is held back from the base class and handled as a
    	// pullout; every other event goes to super.updateState.
    	if (stateEvent.getEventType() == 2) {
    		//check paper error ?
    		if (stateEvent.getState() != 5) {
            	super.updateState(stateEvent);
    		}
    		//paper pulled out
    		else {
            	recoverPullout();
    		}//end if
        } else {
        	super.updateState(stateEvent);
        }//end if
    }
    
    /**
     * @param objSE
     * @return
     */
    @Override
    protected JposException createUPOSException(ScanException objSE) {
    	//impossible to scan, so inform paper pullout.
    	if ((m_objCheckState.getCheckMode() 
    			== 1)
			&& (objSE.getErrorCode() == 205)) {
    	// In check mode 1, scan error 205 is reported as JPOS_ECHK_NOCHECK; any other combination
    	// uses the base conversion.
    	JposException objException = null;
    	objException = new JposException(JposConst.JPOS_E_EXTENDED,
		CheckScannerConst.JPOS_ECHK_NOCHECK, "Check paper is not inserted.");

        	return objException;			 					
        }//end if
    	
		return super.createUPOSException(objSE);
	}
    
    /**
     * @param iScanError
     * @return
     */
    @Override
    protected JposException createScanProcessException(int iScanError) {
    	//impossible to scan, so inform paper pullout.
    	if ((m_objCheckState.getCheckMode() 
    			== 1)
			&& (iScanError == 205)) {
    	// Same mapping as createUPOSException, used for the error code that waitCheckStateChange
    	// passes after a pullout.
    	JposException objException = null;
    	objException = new JposException(JposConst.JPOS_E_EXTENDED,
		CheckScannerConst.JPOS_ECHK_NOCHECK, "Check paper is not inserted.");

        	return objException;			 					
        }//end if
    	
		return super.createScanProcessException(iScanError);
	}
    
    /**
     * <p>Stops scanning after the check paper was pulled out.</p>
     */
    protected void recoverPullout() {
     	// The flag is raised first so a polling waitCheckStateChange breaks out. It is cleared
     	// again only after the eject, so the flag is visible only for the length of this method.
     	m_bPullout = true;

     	//cancel prescan
		((BaseScanningControl_191)m_objScanControl).setPreScanCancel(true);

		// The stop state and error 205 are set under the same monitor that the waiting thread
		// uses, and notify wakes one waiter.
		synchronized (m_objScanning) {
  			m_bScanning = false;
  			m_iScanError = 205;
  		 
  			m_objScanning.notify();
  		}
    	
    	try {
    		changeEjectMode();
    	} catch (JposException e) {
    	}
    	
    	m_bPullout = false;
    }
    
  	/**
  	 * @param astrStatisticsBuffer
  	 * @throws JposException
  	 */
  	@Override
  	public synchronized void retrieveStatistics(
  			String[] astrStatisticsBuffer 
  	) throws JposException {
	
  		// Checks the device is open, claimed and enabled, then refuses with JPOS_E_BUSY while the
  		// asynchronous output status is set, before delegating.
  		checkOpenClaimEnable();
 		
 		if (m_objCheckState.getEJAsyncOutputStatus()) {
 			throw new JposException(JposConst.JPOS_E_BUSY, 0,
 					"Printer is being used by another process.");
 		}
 		super.retrieveStatistics(astrStatisticsBuffer);

  	}/*end of retrieveStatistics method*/
    
    /**
     * @param strStatisticsBuffer
     * @throws JposException
     */
  	@Override
  	public synchronized void resetStatistics(
  			String strStatisticsBuffer
  	) throws JposException {
  		// Same guard as retrieveStatistics.
  		checkOpenClaimEnable();
 		if (m_objCheckState.getEJAsyncOutputStatus()){
 			throw new JposException(JposConst.JPOS_E_BUSY, 0,
 					"Printer is being used by another process.");
 		}
 		super.resetStatistics(strStatisticsBuffer);	
		}/*end of resetStatistics method*/
  	
    /**
     * @param strStatisticsBuffer 
     * @throws JposException 
     */
    @Override
    public synchronized void updateStatistics(
            String strStatisticsBuffer
        ) throws JposException {
    	// Same guard as retrieveStatistics.
    	checkOpenClaimEnable();
        if (m_objCheckState.getEJAsyncOutputStatus()){
            throw new JposException(JposConst.JPOS_E_BUSY, 0,
                    "Printer is being used by another process.");
        }
        super.updateStatistics(strStatisticsBuffer);
    }/*end of updateStatistics method*/
}
