/*
 * Drives a cash drawer that is attached through a printer port. It sets the port up from the entry
 * settings, opens it, builds the printer state, initialization and response-analyzer helpers, and
 * turns printer status reports into drawer status events. initializeInstance must run first,
 * because every other method relies on the port and exception creator it creates, and
 * finalizeInstance undoes it. Opening registers this object as a listener on the helpers, so
 * completed initializations, printer responses and power changes arrive through
 * notifyInitComplete, notifyPrinterResponse and updateState. Many paths branch on the string from
 * CommonProperties.getUposVersion, taking one route for "true" and another for "false".
 */
package jp.co.calvanor.upos.core.v1_14_0001m.drw;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommHelper;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;

public class CashDrawerPortControl implements PrinterResponseListener, StateListener, PrinterInitializeListener {
	
	/**
	 * Created in initializeInstance. A non-null port means the instance is initialized, so a
	 * second initializeInstance call is rejected.
	 */
	protected BasePortControl m_objPort = null;
	/**
	 * Set only after the port opens and cleared by a successful close. checkPortOpen gates
	 * closing, writing and status events on it.
	 */
	protected boolean m_bPortOpen = false;
	protected int m_iFlowType = 0;
	protected BaseUPOSExceptionCreator m_objExceptionCreator = null;
	protected Object m_objEventSource = null;
	protected CashDrawerEventCallback m_objEventCallback = null;
	protected CashDrawerProperties m_objProperties = null;
	protected CashDrawerSettingsStruct m_objDrawerSettings =  null;
	protected PortInitStruct m_objPortInitStruct = null;

	protected BasePrinterInitialization m_objPrinterInit = null;
	protected BasePrinterResponseAnalyzer m_objPrinterResponse = null;
	protected BaseConfirmState m_objConfirmState = null;
	
	/**
	 * Other-function bits read from the initializer. isSupportRealTimeCommand tests bit 0x100000
	 * of this value.
	 */
	protected int m_iPrnterOtherFunction = 0;
	
	/**
	 * Reset counter from the last power-on response. Zero means no reset has been seen, so
	 * checkPrinterInitialize skips its check.
	 */
	protected int m_iResetCounter = 0;
	
	/**
	 * Replaced by the port's configured output buffer size in initializeInstance and passed to the
	 * first write attempt in writePort.
	 */
	protected int m_iXmlOutputBufferSize = 10;
	
	/**
	 * Volatile so a value set inside a listener callback is seen by whichever thread calls
	 * isPowerOffReceived.
	 */
	protected volatile boolean m_bPowerOffReceived = false;
	
	protected boolean m_bOfflineCommandExecuteSetting = false;
	
	/**
	 * Read from the entry on open, then overwritten from the printer capability structure during
	 * and after initialization.
	 */
	protected boolean m_bOfflineCommandExecute = false;

	/**
	 * On the "false" path it is set by notifyInitComplete and cleared by a reset or
	 * closePort(boolean). While false, writePort goes through checkInitialized.
	 */
	protected boolean m_bInitialized = false;

	/**
	 * Records that a status event is owed. notifyInitComplete fires it once and then clears the
	 * flag.
	 */
	protected boolean m_bDuringDeviceEnabled = false;

	/**
	 * Lets a reopen reuse helpers that survived a close. It is set by createPrinterInstance and
	 * cleared by destroyPrinterInstance.
	 */
	protected boolean m_bPrinterInstanceCreated = false;

	/**
	 * Validates and stores the arguments, looks up the port settings for the configured printer
	 * name, creates the port and exception creator, and maps the port's power capability onto
	 * CapPowerReporting. objEntry itself is not null-checked here. A failed settings lookup
	 * becomes JPOS_E_NOSERVICE.
	 */
	public void initializeInstance(UPOSEntry objEntry, Object objEventSource, 
			CashDrawerProperties objProperties, CashDrawerSettingsStruct objDrawerSettings, 
			CashDrawerEventCallback db)
	throws JposException, IllegalParameterException {
		if(m_objPort != null){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
		}
		if(objEventSource == null){
			throw new IllegalParameterException(
					1004, "objEventSource");
		}
		if(objProperties == null){
			throw new IllegalParameterException(
					1004, "objProperties");
		}
		if(objDrawerSettings == null){
			throw new IllegalParameterException(
					1004, "objDrawerSettingInfo");
		}
		if(db == null){
			throw new IllegalParameterException(
					1004, "db");
		}
		m_objEventSource = objEventSource;
		m_objProperties = objProperties;
		m_objDrawerSettings = objDrawerSettings;
		m_objEventCallback = db;
		try{
			m_objPortInitStruct = CommHelper.getIoStruct(objEntry, m_objDrawerSettings.getPrinterName());
		}
		catch(Exception ex){
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 
						"The information is not described in XML.", ex);
		}
		
		m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		if(m_objPort == null){
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 
					"Could not create an instance.");
		}

		// Must come after m_objDrawerSettings is stored, because the creator's class name is read
		// from it.
		createUPOSExceptionCreator();

		// Example: a capability of 2 gives JPOS_PR_ADVANCED. Any value other than 1 or 2 gives
		// JPOS_PR_NONE.
		switch(m_objPort.getCapPowerStatus()){
			case 1:
				m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_STANDARD);
				break;
			case 2:
				m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_ADVANCED);
				break;
			default :
				m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_NONE);
				break;
		}
		
		m_iFlowType = CommHelper.getFlowType(m_objPortInitStruct);
		m_iXmlOutputBufferSize = m_objPortInitStruct.getOutputBufferSize();
	}

	/**
	 * Closes the port if it is open, destroys the helpers, releases the port through its factory
	 * and clears references. A second call returns at once because m_objPort is then null.
	 */
	public void finalizeInstance()
	throws JposException{
		if(m_objPort == null){
			return;
		}
		if(m_bPortOpen){
			closePort();
		}
		destroyPrinterInstance();
		PortControlFactory.deleteInstance(m_objPortInitStruct);
		m_objPort = null;
		m_objEventSource = null;
		m_objProperties = null;
		m_objEventCallback = null;

		deleteUPOSExceptionCreator();
	}	
	
	/**
	 * Opens the port and connects the existing state checker to the response analyzer. It creates
	 * no helpers, so createPrinterInstance must already have run. A failure while setting the
	 * capability structure is ignored.
	 */
	public void openPort()
	throws JposException {
		if(m_objPort == null){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,"Function is not supported.");
		}

		try{
			m_objPort.openPort();
			// The flag is set only once the open succeeds, so a CommControlException leaves the
			// port marked closed.
			m_bPortOpen = true;
		}
		catch (CommControlException ex){
			throw m_objExceptionCreator.createJposException(ex);
		}

		try {
			m_objConfirmState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		} catch(Exception e){}

		m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);
	}

	/**
	 * Same opening steps as openPort(UPOSEntry), but it only creates the helpers and never starts
	 * device initialization. As a result no listeners are registered.
	 */
	public void openPortWithoutInitialize(UPOSEntry objEntry)
			throws IllegalParameterException, JposException {
		String ver_info = CommonProperties.getUposVersion();
		
		if(m_objPort == null){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
		}

		// With "true", an already open port is an error. With "false" the call is allowed and the
		// open step below is skipped.
		if(ver_info.equals("true")) {
			if (m_bPortOpen) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
			}
		}
		
		if(objEntry == null){
			throw new IllegalParameterException(1004, "objEntry");
		}	

		try{
			if(ver_info.equals("false")) {
				if (!m_bPortOpen) {
					m_objPort.openPort();
				}
			}
			else if(ver_info.equals("true")) {
				m_objPort.openPort();
			}
		}
		catch (CommControlException ex){
			throw m_objExceptionCreator.createJposException(ex);
		}

		// A missing or unreadable key leaves the flag at its previous value.
		try {
			m_bOfflineCommandExecuteSetting = objEntry.getBooleanValue("OfflineExecutionDevice");
		} catch (Exception e) {
		}
		try {
			m_bOfflineCommandExecute = objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
		} catch (Exception e) {
		}
		
		// On the "false" path, a status event becomes owed for when initialization completes.
		if(ver_info.equals("false")) {
			m_bDuringDeviceEnabled = true;
		}
	
		try{
			// Helpers left over from a close that kept them are reused instead of rebuilt.
			if(!m_bPrinterInstanceCreated){
				createPrinterInstance(objEntry);
			}
		}
		catch(JposException ex){
			// On failure the helpers are destroyed and the port is closed before rethrowing. Close
			// errors are swallowed so the original exception survives.
			destroyPrinterInstance();
			try{
				m_objPort.closePort();
			}
			catch(CommControlException ex2){
			}
			throw ex;
		}
	
		m_bPortOpen = true;
	}

	/**
	 * Full open: opens the port, reads the offline settings, creates helpers when needed and runs
	 * initializePrinterInstance. Any JposException from the setup destroys the helpers, closes the
	 * port, clears the open flag and is rethrown.
	 */
	public void openPort(UPOSEntry objEntry)
			throws IllegalParameterException, JposException {
		String ver_info = CommonProperties.getUposVersion();
		
		if(m_objPort == null){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"Function is not supported.");
		}

		if(ver_info.equals("true")) {
			if (m_bPortOpen) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"Function is not supported.");
			}
		}
		if(objEntry == null){
			throw new IllegalParameterException(
					1004, "objEntry");
		}	

		try{
			if(ver_info.equals("false")) {
				if (!m_bPortOpen) {
					m_objPort.openPort();
				}
			}
			else if(ver_info.equals("true")) {
				m_objPort.openPort();
			}
		}
		catch (CommControlException ex){
			throw m_objExceptionCreator.createJposException(ex);
		}

		try {
			m_bOfflineCommandExecuteSetting = objEntry.getBooleanValue("OfflineExecutionDevice");
		} catch (Exception e) {
		}
	
		try {
			m_bOfflineCommandExecute = objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
		} catch (Exception e) {
		}

		if(ver_info.equals("false")) {
			m_bDuringDeviceEnabled = true;
		}
		
		try{
			if(!m_bPrinterInstanceCreated){
				createPrinterInstance(objEntry);
			}
			// Runs on every open, including when the helpers were reused.
			initializePrinterInstance();
		}
		catch(JposException ex){
			destroyPrinterInstance();
			try{
				m_objPort.closePort();
			}
			catch(CommControlException ex2){
			}
			m_bPortOpen = false;
			throw ex;
		}

		m_bPortOpen = true;
	}

	/**
	 * On "false" only the port is closed and the helpers are kept, so a later open can reuse them.
	 * On "true" the helpers are destroyed first. Close errors are swallowed; on the "false" path
	 * the open flag then stays true, while "true" clears it regardless.
	 */
	public void closePort()
	throws JposException {
		String ver_info = CommonProperties.getUposVersion();

		if(ver_info.equals("false")) {
			checkPortOpen();

			try{
				m_objPort.closePort();
				m_bPortOpen = false;
			}
			catch (Exception ex){
			}
		}
		else if(ver_info.equals("true")) {
			checkPortOpen();
			destroyPrinterInstance();

			try{
				m_objPort.closePort();
			}
			catch (Exception ex){
			}
			m_bPortOpen = false;
		}
		
	}

	/**
	 * Always destroys the helpers and clears m_bInitialized. The port itself closes only when
	 * bClosePort is true and otherwise stays open.
	 */
	public void closePort(boolean bClosePort)
	throws JposException {
		checkPortOpen();
		destroyPrinterInstance();

		try{
			if(bClosePort){
				m_objPort.closePort();
				m_bPortOpen = false;
			}
		}
		catch (CommControlException ex){
		}
		m_bInitialized = false;
	}

	/**
	 * Checks state, then writes using the configured buffer size and flow type. A failure other
	 * than error 12 rechecks initialization and printer state. Without bForceSend the resulting
	 * exception is thrown; with it, the data is resent once through the other writePort overload.
	 */
	public void writePort(byte[] abyData, boolean bForceSend)
	throws IllegalParameterException, JposException {
		String ver_info = CommonProperties.getUposVersion();
		checkPortOpen();
		if(ver_info.equals("false")) {
			checkInitialized();
		}

		if(abyData == null || abyData.length == 0){
			throw new IllegalParameterException(
					1004, "abyData");
		}
		
		// Called for its throw: it throws when output is blocked and either real-time commands are
		// unsupported or the extended code is fatal. A returned exception is discarded if the
		// write succeeds.
		JposException objException = checkOutputToPtinter();

		try{
			m_objPort.writePort(abyData, abyData.length, m_iXmlOutputBufferSize, 0, m_iFlowType, -1, this);
		}
		catch(CommControlException ex){
			// Error 12 is converted directly, skipping the recheck and any resend.
			if(ex.getErrorCode() == 12){
				throw m_objExceptionCreator.createJposException(ex);
			}
			// Throws JPOS_E_OFFLINE while a reset is still being reinitialized, even when
			// bForceSend is set.
			checkPrinterInitialize();
			objException = checkOutputToPtinter();
			// A write failure with no printer fault reported is treated as the device being
			// offline.
			if(objException == null){
				objException = new JposException(
							JposConst.JPOS_E_OFFLINE, 
							"The device is offline.", ex);
			}
			
			if(!bForceSend){
				throw objException;
			}
			
			try{
				m_objPort.writePort(abyData, abyData.length, 0, 100, this);
			}
			catch (CommControlException ex1){
				throw m_objExceptionCreator.createJposException(ex1);
			}
		}
	}

	protected void checkPortOpen() throws JposException {
		if(!m_bPortOpen){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
		}
	}

	/**
	 * Instantiates the class named in the drawer settings through reflection, using its
	 * no-argument constructor. A class that cannot be found, accessed or instantiated becomes
	 * JPOS_E_NOSERVICE.
	 */
	protected void createUPOSExceptionCreator() throws JposException {
		try {
			m_objExceptionCreator = (BaseUPOSExceptionCreator) Class
					.forName(m_objDrawerSettings.getExceptionClassName()).newInstance();
		} catch (ClassNotFoundException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"Could not create an instance.");
		} catch (IllegalAccessException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"Could not create an instance.");
		} catch (InstantiationException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"Could not create an instance.");
		}
	}

	protected void deleteUPOSExceptionCreator() {
		m_objExceptionCreator = null;
	}
	
	/**
	 * Called by the initializer when initialization finishes. On "false" it records the
	 * other-function bits, marks the device initialized and fires any owed status event once. On
	 * every path it refreshes the offline-execution flag and tells the state checker that
	 * initialization for this reset count has ended.
	 */
	@Override
	public void notifyInitComplete(PrinterInitializeEvent event) {
		String ver_info = CommonProperties.getUposVersion();

		if(ver_info.equals("false")) {
			m_iPrnterOtherFunction = m_objPrinterInit.getOtherFunction();
			m_bInitialized = true;
			if(m_bDuringDeviceEnabled){
				fireStatusUpdateEvent();
				m_bDuringDeviceEnabled = false;
			}
		}

		m_bOfflineCommandExecute = m_objPrinterInit.getPrinterStateCapStruct()
				.getOfflineCommandExecuteFunction();

		m_objConfirmState.endInitialize(event.getResetCount());
	}
	
	/**
	 * Handles two response types, each only for object type 1073741824. Type 8 with value 1
	 * carries a reset counter, and a non-zero counter restarts device initialization. Type 1
	 * carries a status word that becomes a drawer event. All other responses are ignored.
	 */
	@Override
	public void notifyPrinterResponse(PrinterResponseEvent e){
		String ver_info = CommonProperties.getUposVersion();
		
		if(e.getResponseType() == 8){
			if(e.getResponseObjectType() != 1073741824){
				return;
			}
			if(e.getResponseInt() == 1){
				m_iResetCounter = e.getResetCounter();
					
				if(m_iResetCounter != 0){
					m_bPowerOffReceived = true;
						
					// The printer was reset: start initializing it again
					m_objPrinterInit.initializeDevice(m_iResetCounter);
						
					// A progress value of 2 skips startInitialize. Otherwise the state checker is
					// told initialization is pending, and on "false" writes fall back to
					// checkInitialized until notifyInitComplete runs.
					if(m_objPrinterInit.checkInitializeProgress(m_iResetCounter) != 2){
						if(ver_info.equals("false")) {
							m_bInitialized = false;
						}
						m_objConfirmState.startInitialize(m_iResetCounter);
					}
						
				}
			}
		}
		else if(e.getResponseType() == 1){
			if(e.getResponseObjectType() != 1073741824){
				return;
			}
			fireDrawerEvent(e.getResponseInt(), false);

		}
	}

	/**
	 * Passes power changes (event type 1) on as StatusUpdateEvents. Only off, offline, off-offline
	 * and online are forwarded, and other states are dropped. Power off also raises the flag that
	 * isPowerOffReceived reads.
	 */
	@Override
	public void updateState(StateEvent objEvent) {
		if(objEvent.getEventType() != 1){
			return;
		}
		
		int iPowerEvent = objEvent.getState();
		if(	iPowerEvent == JposConst.JPOS_SUE_POWER_OFF 
				|| iPowerEvent == JposConst.JPOS_SUE_POWER_OFFLINE
				|| iPowerEvent == JposConst.JPOS_SUE_POWER_OFF_OFFLINE
				|| iPowerEvent == JposConst.JPOS_SUE_POWER_ONLINE) {
			
	        if(iPowerEvent == JposConst.JPOS_SUE_POWER_OFF){
	        	m_bPowerOffReceived = true;
	        }
	
			StatusUpdateEvent objSUEEvent = new StatusUpdateEvent(
					m_objEventSource, iPowerEvent);
			m_objEventCallback.fireCashDrawerStatusUpdate(objSUEEvent);
		}
	}
	
	/**
	 * Asks the state checker to publish its status, then reports the drawer state from the last
	 * ASB. Returns silently when the port is not open.
	 */
	public void fireStatusUpdateEvent(){
		try{
			checkPortOpen();
		}
		catch(JposException ex){
			return;
		}
		
		m_objConfirmState.notifyStatusUpdate(this);
		// If nothing has been received the ASB is Integer.MIN_VALUE. Its tested bit is clear, so
		// the drawer reads as closed, or as open when pulse level 0 inverts it to
		// Integer.MAX_VALUE.
		int iOpenStatus = m_objPrinterInit.getLastASB();
		fireDrawerEvent(iOpenStatus, true);
	}
	
	/**
	 * Synchronized so events from response callbacks and from fireStatusUpdateEvent are built one
	 * at a time. A set bit means open. Example: pulse level 0 and status 0 invert to all ones, so
	 * the bit is set and CASH_SUE_DRAWEROPEN is sent.
	 */
	protected synchronized void fireDrawerEvent(int iStatus, boolean bForceFireEvent){
    	int iASB = iStatus;
    	
    	// With an open pulse level of 0 the drawer bits are inverted
    	if(m_objDrawerSettings.getOpenPulseLevel() == 0){
    		iASB = ~iStatus;
        }
    	
    	// The bit tested is 67108864 by default, or 64 when the device detects multiple drawers
    	// and this drawer uses pin 1.
    	int iBitFlag = 67108864;
    	
    	if(m_objProperties.getCapStatusMultiDrawerDetect()){
    		if(m_objDrawerSettings.getPinNumber() == 1){
    			iBitFlag = 64;
    		}
    	}
    	
    	boolean bOpend = false;
    	
		if( (iASB & iBitFlag) == iBitFlag){
			bOpend = true;
		}

		int iEventStatus = CashDrawerConst.CASH_SUE_DRAWERCLOSED;
		if(bOpend){
			iEventStatus = CashDrawerConst.CASH_SUE_DRAWEROPEN;
		}

		
		StatusUpdateEvent objEvent = new StatusUpdateEvent(m_objEventSource, iEventStatus);
		m_objEventCallback.fireCashDrawerStatusUpdate(objEvent);
	}
	
	/**
	 * Gives the state checker the capability structure, connects it to the response analyzer,
	 * pushes timing, statistics and memory-switch settings to the initializer, then starts
	 * initialization. On "true" initialization runs before the listeners are added. On "false" the
	 * listeners are added first, or a status event is fired instead if the device is already
	 * initialized. Finally it subscribes this object to state events of type 1.
	 */
	protected void initializePrinterInstance() throws JposException {
		String ver_info = CommonProperties.getUposVersion();

		try{
			m_objConfirmState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		}
		catch(IllegalParameterException ex){
		}
 		m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);
 		m_iPrnterOtherFunction = m_objPrinterInit.getOtherFunction();
 		
		m_objPrinterInit.setInitializeThreadTime(m_objDrawerSettings.getInitThreadTime());
		
		m_objPrinterInit.setInitializeTimeout(m_objDrawerSettings.getInitResponseTimeout());
		m_objPrinterInit.checkDetailInformation(m_objDrawerSettings.getSupportStatistics());
		
		Integer objValue = new Integer(m_objDrawerSettings.getMemorySwitch());
		m_objPrinterInit.setDeviceSetting(7, objValue);
		

		boolean blnUseSemi = false;
		
		try{
			if(ver_info.equals("true")) {
				m_objPrinterInit.initializeDevice();
				m_bOfflineCommandExecute = m_objPrinterInit.getPrinterStateCapStruct()
						.getOfflineCommandExecuteFunction();

				m_objPrinterResponse.addPrinterResponseListener(this, blnUseSemi);
					
				m_objPrinterInit.addPrinterInitializeListener(this);
				
			}
			else if(ver_info.equals("false")) {

				if(!m_bInitialized){
					// Example: a current reset counter of 3 starts initialization for counter 4,
					// which also becomes the response analyzer's power counter.
					int iResetCounter = m_objPrinterInit.getResetCounter();
					iResetCounter++;
						
					if(m_objPrinterInit.checkInitializeProgress(iResetCounter) != 2){
						m_objConfirmState.startInitialize(iResetCounter);
					}
					m_objPrinterResponse.addPrinterResponseListener(this, blnUseSemi);
						
					m_objPrinterInit.addPrinterInitializeListener(this);
					
					m_objPrinterResponse.setPowerCounter(iResetCounter);
					m_objPrinterInit.initializeDevice(iResetCounter);
				}
				else{
					fireStatusUpdateEvent();
				}
			}
		}
		catch(JposException ex){
			// On failure the state is checked with condition -1 and then against the last ASB, so
			// a specific printer-state error replaces the original. Errors -2 and 2004 from the
			// first check fall through. If no such error appears, the original exception is
			// rethrown.
			try{
				m_objConfirmState.confirmCondition(-1);
			}
			catch(IllegalParameterException ex1){
				throw new JposException(-1, ex1.getMessage(), ex1);
			}
			catch(PrinterStateException ex1){
				if(ex1.getErrorCode() != -2 && ex1.getErrorCode() != 2004){
					throw m_objExceptionCreator.createJposException(
							ex1, 8, false);
				}
			}
			
			int iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();
			
			if(iLastASB != Integer.MIN_VALUE){
				try{
					m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
				}
				catch(PrinterStateException ex1){
					throw m_objExceptionCreator.createJposException(
							ex1, 8, false);
				}
			}
			
			throw ex;
		}
		
		try{
			// Repeated so the state checker holds the capability structure as it stands after
			// initializeDevice.
			m_objConfirmState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		}
		catch(IllegalParameterException ex){
		}
		
		try{
			m_objConfirmState.addStateListener(this, 1, false);
		}
		catch(IllegalParameterException ex){
		}
	}

	/**
	 * Creates the state checker, initializer and response analyzer. If any of them is null, all
	 * are destroyed and JPOS_E_FAILURE is thrown, which also clears the created flag set on entry.
	 */
	protected void createPrinterInstance(UPOSEntry objEntry)
						throws JposException {
		m_bPrinterInstanceCreated = true;
		m_objConfirmState = PrinterStateFactory.createInstance(
								objEntry, m_objDrawerSettings.getPrinterName());
		m_objPrinterInit = PrinterInitializeFactory.createInstance(
								m_objPort, m_objDrawerSettings.getPrinterInitClassName(), 
								m_objDrawerSettings.getPrinterInitAssemName());
		m_objPrinterResponse = ResponseAnalyzerFactory.createInstance(
								m_objPort, m_objDrawerSettings.getPrinterAnalyzerClassName(), 
								m_objDrawerSettings.getPrinterAnalyzerAssemName());
		if(m_objConfirmState == null){
			destroyPrinterInstance();
			throw new JposException(JposConst.JPOS_E_FAILURE,
				"BaseConfirmStateCould not create an instance.");
		}
		if(m_objPrinterInit == null){
			destroyPrinterInstance();
			throw new JposException(JposConst.JPOS_E_FAILURE,
				"BasePrinterInitializationCould not create an instance.");
		}
		if(m_objPrinterResponse == null){
			destroyPrinterInstance();
			throw new JposException(JposConst.JPOS_E_FAILURE,
				"BasePrinterResponseAnalyzerCould not create an instance.");
		}
	}

	/**
	 * Unregisters this object from each helper and releases the helper through its factory. The
	 * analyzer and initializer are released by port, the state checker by instance. Null helpers
	 * are skipped, so partial or repeated teardown works. Resetting the counter makes
	 * checkPrinterInitialize pass until the next power-on response.
	 */
	protected void destroyPrinterInstance() {
		m_bPrinterInstanceCreated = false;
		if(m_objPrinterResponse != null){
			m_objPrinterResponse.removePrinterResponseListener(this);
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objPrinterResponse = null;
		}
		
		if(m_objPrinterInit != null){
			m_objPrinterInit.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}
		
		if(m_objConfirmState != null){
			try{
				m_objConfirmState.removeStateListener(this);
			}
			catch(IllegalParameterException ex){
			}
			PrinterStateFactory.deleteInstance(m_objConfirmState);
			m_objConfirmState = null;
		}
		
		m_iResetCounter = 0;
	}

	/**
	 * Asks the state checker whether output (condition 8) is allowed and returns null if it is. On
	 * error -2 the last ASB is checked for a more specific cause. The exception is thrown for
	 * extended codes 107, 5001 and 5003 or when real-time commands are unsupported. Otherwise it
	 * is returned so the caller may still send.
	 */
	public JposException checkOutputToPtinter() throws JposException {
		JposException objException = null;
		try{
			m_objConfirmState.confirmCondition(8);
		}
		catch(IllegalParameterException ex){
			throw new JposException(-1, ex.getMessage(), ex);
		}
		catch(PrinterStateException ex){
			PrinterStateException objSource = ex;
			
			if(ex.getErrorCode() == -2){
				int iLastASB = m_objPrinterInit.getLastASB();
				int iLastInkASB = m_objPrinterInit.getLastInkASB();
				
				if(iLastASB != Integer.MIN_VALUE){
					try{
						m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
					}
					catch(PrinterStateException ex1){
						objSource = ex1;
					}
				}
			}
			objException = m_objExceptionCreator.createJposException(
					objSource, 8, false);
			int iErrorExtend = objException.getErrorCodeExtended();
			
			if(iErrorExtend == 107
					|| iErrorExtend == 5001
					|| iErrorExtend == 5003){
				throw objException;
			}
			if(!isSupportRealTimeCommand()){
				throw objException;
			}
		}
		return objException;
	}

	/**
	 * Passes only when the progress value for the current counter is non-negative and has bit 2
	 * set. Otherwise it throws JPOS_E_OFFLINE. Example: 2 or 3 passes, while 1 or any negative
	 * value throws.
	 */
	protected void checkPrinterInitialize() throws JposException {
		if(m_iResetCounter == 0){
			return;
		}
		
		int iInitializeResult = m_objPrinterInit.checkInitializeProgress(m_iResetCounter);
		if((iInitializeResult & 0x80000000) == 0
				&& (iInitializeResult & 2) != 0){
			return;
		}
		
		throw new JposException(JposConst.JPOS_E_OFFLINE, 
				"The printer is currently being initialized.");
	}

	/**
	 * Throws only when the device is uninitialized and an ASB has arrived. A printer-state error
	 * found in the ASB is thrown first; if none is found, JPOS_E_FAILURE is thrown.
	 */
	protected void checkInitialized() throws JposException{
		if(!m_bInitialized){
			
			int iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();
						
			
			// When the ASB is Integer.MIN_VALUE nothing has been received, and an uninitialized
			// device is still allowed to write.
			if(iLastASB != Integer.MIN_VALUE){
				try{
					m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
				}
				catch(PrinterStateException ex){
					throw m_objExceptionCreator.createJposException(
							ex, 8, false);
				}
				
				throw new JposException(JposConst.JPOS_E_FAILURE,"It is not initialized.");
			}
		}
	}

	/**
	 * The tested value stays 0 until initializePrinterInstance or notifyInitComplete sets it, so
	 * this returns false before either has run.
	 */
	public boolean isSupportRealTimeCommand(){
		boolean bSupport = false;
		if((m_iPrnterOtherFunction & 0x100000) != 0){
			bSupport = true;
		}
		return bSupport;
	}
	
	public PortInitStruct getPortInitStruct(){
		return m_objPortInitStruct;
	}
	
	public BaseUPOSExceptionCreator getExceptionCreator(){
		return m_objExceptionCreator;
	}
	
	public BasePortControl getPort(){
		return m_objPort;
	}

	/**
	 * Stays true until resetPowerOffReceived clears it. It is set by a power-off state event or by
	 * any non-zero reset counter.
	 */
	public boolean isPowerOffReceived(){
		return m_bPowerOffReceived;
	}
	
	public void resetPowerOffReceived(){
		m_bPowerOffReceived = false;
	}

}
