package jp.co.calvanor.upos.core.v1_14_0001.drw;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.CashDrawerService114;
import jpos.services.EventCallbacks;
import jp.co.calvanor.upos.core.v1_14_0001m.drw.CashDrawerEventCallback;

/**
 * Common part of the CashDrawerService. 
 * The difference among devices is absorbed by CashDrawerPortControl class.
 */
public abstract class CommonCashDrawerService extends CommonService 
	implements CashDrawerEventCallback, CashDrawerService114{

	//--------------------------------------------------------
	// Member

	/**
	 * CashDrawerPortControl Class
	 */
	protected CashDrawerPortControl	m_objDrawerPort = null;
	/**
	 * CashDrawerSettingsStruct Class
	 */
	protected CashDrawerSettingsStruct
							m_objDrawerSettings = null;

	/**
	 * Received the open close signal
	 */
	protected volatile boolean			m_bOpenReceived = false;
	/**
	 * event force
	 */
	protected int						m_iForceFireEvent = 0;
	/**
	 * statistic class name created from XML
	 */
	protected String					m_strStatisticsClassName = null;
	/**
	 * statistic AssemblyName created from XML
	 */
	protected String					m_strStatisticsAssemblyName = null;
	/**
	 * current PowerStatus
	 */
	protected volatile int				m_iPowerStatus = JposConst.JPOS_PS_UNKNOWN;

	//--------------------------------------------------------
	// Constructor

	/**
	 * An instance is initialized.
	 */
	public CommonCashDrawerService(){
		super();
		//CashDrawerProperties
		m_objProperties = new CashDrawerProperties();
	}

	/**
	 * DeviceEnabled property specifies whether the device referenced through 
	 * this instance of the Control is online and available for operations. 
	 * Setting this property to true enables the device; setting it to false 
	 * disables the device, but does not remove the exclusive access (claim) 
	 * to the device obtained through the open. Devices begin in the disabled 
	 * state.
	 * @param bEnabled (boolean)
	 * @exception JposException
	 *		<p>The exception code is the following value of.</p>
	 *		@see jp.co.calvanor.upos.core.v1_14_0001.CommonService
	 */
	public synchronized void setDeviceEnabled(boolean bEnabled)
		throws JposException{
		// The ver_info switch selects between two port models. With "false", claim opens the port
		// without initialising and enabling opens it fully. With "true", claim opens it fully and
		// enable/disable leave it alone while claimed. Any other value skips every port call below
		// but still updates the properties.
		BaseUPOSExceptionCreator objExceptionCreator = null;
		String ver_info = CommonProperties.getUposVersion();		
		
		//Checks whether it is the open state
		checkOpen();

		// "ver_info" value check
		if( ver_info.equals("false") ){
			// Relies on open() having created m_objDrawerPort; checkOpen above guarantees open()
			// succeeded.
			BasePortControl  m_objPort      = null;
			m_objPort      = m_objDrawerPort.getPort();	
	        objExceptionCreator = m_objDrawerPort.getExceptionCreator();

	        try {
	        	if( bEnabled ){
	        		//Status confirmation
	        		int iPower = m_objPort.getPowerStatus();
	        		//Confirmation of the power supply
	        		if( iPower == 4){
	        			// A power-off status blocks only a transition from disabled; an already
	        			// enabled service passes this check.
	        			if( !super.getDeviceEnabled()){
	        				throw new PrinterStateException(2002, "The power supply of the device is off.");
	        			}
	        		}
	        	}
	        }catch( CommControlException cce ){
				try{
					if( !super.getDeviceEnabled() ){
						// Only this exact message is mapped to power-off, and only when not yet
						// enabled. Any other communication error is ignored and enabling
						// continues.
						if( cce.getMessage().equals("Enpc response was incorrect.") ){
							throw new PrinterStateException(2002, "The power supply of the device is off.");
						}
					}
				}catch(PrinterStateException ex){
					//Throw the UPOS exception
					throw objExceptionCreator.createJposException(ex, false);
				}				
	        }catch( PrinterStateException ex ){
				//Throw the UPOS exception
				throw objExceptionCreator.createJposException(ex, false);
	        }
		}

		// Runs after the power check, so a repeated enable can still fail on power-off even though
		// nothing would change.
		if (m_objProperties.getDeviceEnabled() == bEnabled) {
			return;
		}else {		// Processing fits the request
			if (bEnabled) {
				try {
					if( ver_info.equals("false") ){
						//Port open of driver
						m_objDrawerPort.openPort(m_objEntry);
					}else if( ver_info.equals("true") ){
						//Port open of driver
						if( ! (getClaimed()) ){
							// In "true" mode claim() already opened the port, so it is opened here
							// only when the service is not claimed.
							m_objDrawerPort.openPort(m_objEntry);
						}
					}
				} catch (IllegalParameterException ex) {
					//Port Control reponded to error
					throw new JposException(-1, 
						ex.getMessage(), ex);
				}catch(JposException ex){
					// Enable failures are counted under 1012 before the original exception is
					// passed on.
					int iCount = 1;
					countData(1012, 
						iCount);
					//Rethrow as is.
					throw ex;
				}

				//Property update
				m_objProperties.setDeviceEnabled(true);

				//Event transmission
				m_iForceFireEvent = 3;
				// m_iForceFireEvent = 3 sets both bits. The next drawer event (bit 1) and the next
				// power event (bit 2) are queued even if the value did not change, so the
				// application gets an initial status after enabling.
				m_objDrawerPort.fireStatusUpdateEvent();
			}else {
				//Port termination
				if( ver_info.equals("false") ){
					// With "false", the close is forced when no claim is held.
					boolean bForce = false;
					if (!getClaimed()) {
						bForce = true;
					}
					m_objDrawerPort.closePort(bForce);

					//Property update
					m_objProperties.setDeviceEnabled(false);
					// Resets to 2000, the same value fireCashDrawerStatusUpdate uses for "no power
					// status". The first power event after the next enable therefore always
					// differs.
					m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
				}else if( ver_info.equals("true") ){
					if( ! getClaimed() ){
						// In "true" mode the port stays open while claimed; release() closes it
						// once the service is disabled.
						m_objDrawerPort.closePort();
					}
					//Property update
					m_objProperties.setDeviceEnabled(false);
					m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
				}
			}
		}
	}

	/**
	 * Internal check health: confirms the power status of the device.
	 * @exception	JposException
	 */
	protected void doCheckHealthInternal()
	 throws JposException{
		//Assume offline until the power status is read.
		int iPowerState = 3;
		// A temporary port instance is created just for this check and always deleted in finally,
		// even when reading fails.
		JposException objException = null;

		try{
			//Status confirmation
			BasePortControl objPort = PortControlFactory.createInstance(
				m_objDrawerPort.getPortInitStruct());
			if (objPort != null) {
				// A null instance or a CommControlException leaves iPowerState at 3, which is
				// reported as offline (108).
				iPowerState = objPort.getPowerStatus();
			}		
			//Status analysis
			if (iPowerState != 0) {
				// The printer-state exception takes precedence over the generic power errors
				// below.
				objException = m_objDrawerPort.checkOutputToPtinter();
			}
		}catch(CommControlException ex){
			//Ignored; the device is reported as offline.
		}finally{
			//Instance elimination
			PortControlFactory.deleteInstance(
				m_objDrawerPort.getPortInitStruct());
		}

		//Output the status.
		if (iPowerState != 0){
			if(objException != null){
				throw objException;
			}
			// 4 maps to 107 (power off); every other non-zero value maps to 108 (offline).
			if (iPowerState == 4) {
				objException = new JposException(
					JposConst.JPOS_E_NOHARDWARE, 
					"The power supply of the device is off.");
			}else {
				objException = new JposException(
					JposConst.JPOS_E_OFFLINE,
					"The device is offline.");
			}
			throw objException;
		}
	}

	/**
	 * External check health: opens the drawer.
	 * @exception	JposException
	 */
	protected void doCheckHealthExternal()
	 throws JposException{
		//Open order processing
		doOpenDrawer(
			m_objDrawerSettings.getForceSendSupport(), 
			true);
	}

	/**
	 * Interactive check health: opens the drawer.
	 * @param dlg (BaseCheckHealth)
	 * @exception	JposException
	 */
	protected void doCheckHealthInteractive(BaseCheckHealth dlg) 
		throws JposException{
		//Open order processing
		doOpenDrawer(
			m_objDrawerSettings.getForceSendSupport(), 
			true);
	}

	/**
	 * Executes a direct command. Command 0 opens the drawer.
	 * @param iCommandNo (int)
	 *						command number
	 * @param aiCommand (int[])
	 *						passed to the common service
	 * @param objCommandInfo (Object)
	 *						OutputData
	 * @exception	JposException
	 *		<p>The exception code is the following value of.</p>
	 *		<ul>
	 *			<li>JposConst.JPOS_E_ILLEGAL</li>
	 *		</ul>
	 *
	 * @see jp.co.calvanor.upos.core.v1_14_0001.CommonService#directIO
	 */
	public synchronized void directIO(
			int iCommandNo,
			int[] aiCommand,
			Object objCommandInfo)
		throws JposException{

		checkOpenClaimEnable();

		//Checks a paramter 3.
		byte[] abyData;
		// The 3rd parameter must be a non-empty byte[] for every command number, including 0. For
		// command 0 the bytes are only validated; the command actually sent comes from
		// getOpenDrawerCommand.
		if ((objCommandInfo != null) && 
			(objCommandInfo instanceof byte[])) {
			abyData = (byte[])objCommandInfo;
			if (abyData.length == 0) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal."); 
			}
		}else {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The 3rd parameter is illegal."); 
		}

		//Commands other than 0 are handled by the common service.
		if(iCommandNo != 0){
			// Forwarded with the original arguments; only command 0 is handled here.
			super.directIO(iCommandNo, aiCommand, objCommandInfo);
			return;
		}

		// Command 0 always force-sends and returns without waiting for the drawer to report open.
		if (m_objDrawerPort == null) {
			throw new JposException(
				-1);
		}

		//Open order processing
		doOpenDrawer(true, false);
	}

	//--------------------------------------------------------
	// BaseDevice member
	/**
	 * The device is made to be the state where you can initialize itself.
	 * @param lpLogicalName The logical device name
	 * @param callbacks event The callback object
	 * @exception jpos.JposException
	 *
	 * @see jp.co.calvanor.upos.core.v1_14_0001.CommonService#open
	 */
	public synchronized void open(String lpLogicalName, EventCallbacks cb)
		throws JposException{

		// serviceOpen must run first; the check health settings and the port control below depend
		// on the entry it loads.
		super.serviceOpen(lpLogicalName, cb, 2);

		//CheckHealthDialog 
		m_iSupportCheckHealth = 4;
		configCheckHealthDialog(
			"CashDrawer Service", 
			"Click on [Open Drawer] button", 
			true, 
			"Open Drawer");

		//Config initailize
		try {
			//CashDrawerInitialize
			initializeConfig();
			//CashDrawerProperties init
			initializeProperties();
			//CashDrawerPortControl initialize
			m_objDrawerPort = new CashDrawerPortControl();
			m_objDrawerPort.initializeInstance(m_objEntry, getEventSource(),
				(CashDrawerProperties)m_objProperties, m_objDrawerSettings, this);

			String strOS = System.getProperty("os.name");
			PortInitStruct objPortInitStruct = m_objDrawerPort.getPortInitStruct();
			// Port type 6 is rejected on Linux before statistics are set up, so the cleanup below
			// runs for it.
			if(strOS.equals("Linux") && (objPortInitStruct.getPortType() == 6)){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1005, 
						"The port is not open.");
			}

			initializeStatistics();
		}catch(JposException ex) {
			deleteStatistics();
			if (m_objDrawerPort != null) {
				m_objDrawerPort.finalizeInstance();
				m_objDrawerPort =null;
			}
			serviceClose();
			throw ex;
		}catch(Exception ex) {
			deleteStatistics();
			if (m_objDrawerPort != null) {
				m_objDrawerPort.finalizeInstance();
				m_objDrawerPort =null;
			}
			serviceClose();
			throw new JposException(-1, 
				ex.getMessage(), ex);
		}

		//Thread start
		startEventThread();

		// State is set to 2 only after the event thread has started.
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	/**
	 * Make the device be the state where you cannot initialize itself. 
	 * Furthermore, assuming that there are exclusive right, let it be from 
	 * that except the claim and DeviceEnabled to be also done.
	 * @exception jpos.JposException
	 *
	 * @see jp.co.calvanor.upos.core.v1_14_0001.CommonService#close
	 */
	public synchronized void close()
		throws JposException{
		
		//Check open state
		checkOpen();
		
		//It is DeviceEnabled?
		if(m_objProperties.getDeviceEnabled()){
			// Disable comes before release because release closes the port only while disabled.
			// The port control is finalised after release, and the event thread is stopped before
			// serviceClose.
			setDeviceEnabled(false);
		}
		
		//Is it Claim?
		if (m_objProperties.getClaimed()) {
			release();
		}

		//Device finalize
		finalizeDevice();

		//CashDrawerPortControl finalize
		m_objDrawerPort.finalizeInstance();

		//Statistics finalize
		deleteStatistics();
		
		//Thread stop
		stopEventThread();

		//CashDrawerServiceClose.
		serviceClose();
	}

	//--------------------------------------------------------
	// CashDrawer member
	/**
	 * Claim method requests exclusive-use rights for the opened device. 
	 * All devices must be claimed before being enabled or before accessing 
	 * any properties that vary by device.
	 * @param iTimeout (int)
	 *						Wait time (msec)
	 * @exception JposException
	 *		<p>The exception code is the following value of.</p>
	 *		<ul>
	 *			<li>JposConst.JPOS_E_ILLEGAL</li>
	 *		</ul>
	 */
	public synchronized void claim(int iTimeout)
		throws JposException{
		String ver_info = CommonProperties.getUposVersion();		

		//It is the open state?
		checkOpen();

		//Specified time check
		if (iTimeout != -1) {
			// -1 is the only negative timeout accepted; 0 and positive values go to
			// claimExclusivePretension unchanged.
			if (iTimeout < 0 ) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
			}
		}

		//In claim?
		if (m_objProperties.getClaimed()) {
			// A second claim is a no-op and does not re-open the port.
			return;
		}

		//Exclusive access.
		claimExclusivePretension(iTimeout);
		// Claimed is set before the port is opened because release() throws when not claimed.
		// Setting it first lets the error paths below undo the exclusive access.
		m_objProperties.setClaimed(true);

		if(!getDeviceEnabled()){
			try {
				// Opened only while disabled. In "false" mode setDeviceEnabled(true) later
				// performs the full open.
				if( ver_info.equals("true") ){
					//I want to open port
					m_objDrawerPort.openPort(m_objEntry);
				}else if( ver_info.equals("false") ){
					//I want to open port
					m_objDrawerPort.openPortWithoutInitialize(m_objEntry);
				}

			} catch (JposException jex) {
				// JposExceptions keep their code. Any other failure is reported as 106/1001 after
				// the claim is undone.
				release();
				throw jex;
			} catch (Exception ex) {
				//Release
				release();
				//Communication Start error
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1001,"The port name is illegal. or couldn't be connected to the device.");
			}
		}
		m_objProperties.setClaimed(true);
	}

	/**
	 * Release executes exclusive access release of the Control. It is done 
	 * when the device is not done in DeviceEnabled. 
	 * After device use is complete, the application must call the Release method to relinquish exclusive control of the device. 
	 * Devices must also be released before exiting the application.
	 * @exception jpos.JposException
	 *		<p>The exception code is the following value of.</p>
	 *		<ul>
	 *			<li>JposConst.JPOS_E_ILLEGAL</li>
	 *		</ul>
	 * 
	 * @see jp.co.calvanor.upos.core.v1_14_0001.CommonService#release
	 */
	public synchronized void release()
		throws JposException{
		
		//It is the open state?
		checkOpen();

		//It is the claim state.
		if(!m_objProperties.getClaimed()){
			// Releasing without a claim is an error, unlike a repeated claim.
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
				"The exclusive access right had not been acquired.");
		}

		releaseExclusiveAccess();

		// While enabled the port is left open for the enabled state; close() disables first, so
		// the port is closed there.
		if (!getDeviceEnabled()) {
			try {
				// Close errors are ignored so the claim is always cleared.
				m_objDrawerPort.closePort();
			}
			catch (Exception ex) {
				//Pay no attention even if release error has occurred.
			}
		}

		//Property setup
		m_objProperties.setClaimed(false);
	}

	/**
	 * This method returns status of the drawer supported.
	 * @return True: To detect the way. False: Other than it.
	 * @exception JposException
	 */
	public boolean getCapStatus()
		throws JposException{
		//It is the state?
		checkOpen();
		return ((CashDrawerProperties)m_objProperties).getCapStatus();
	}

	/**
	 * This method returns True if the drawer can detect the status of drawer 
	 * at multi drawer system. And otherwise, this method returns False.
	 * @return value of Detect status
	 * @exception JposException
	 */
	public boolean getCapStatusMultiDrawerDetect()
		throws JposException{
		//It is the state?
		checkOpen();
		return ((CashDrawerProperties)m_objProperties).getCapStatusMultiDrawerDetect();
	}

	/**
	 * This method returns True if the drawer is open; otherwise, this method returns False.
	 * @return true: open, false: close
	 * @exception jpos.JposException
	 */
	public boolean getDrawerOpened()
		throws JposException{

		//It is the state?
		checkOpenEnable();

		// Requires enabled, unlike the capability getters, which only need open.
		return ((CashDrawerProperties)m_objProperties).getDrawerOpened();
	}

	/**
	 * This method opens the currently selected cash drawer.
	 * @exception jpos.JposException
	 */
	public synchronized void openDrawer()
		throws JposException{

		checkOpenClaimEnable();

		//Open order processing
		doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
	}

	//--------------------------------------------------------
	// CommonService member

	/**
	 * Sends the open drawer command and optionally waits until the drawer 
	 * is opened.
	 * @param bForceSend (boolean)
	 *						Forced transmission or not.
	 * @param bWaitResult (boolean)
	 *						Wait processing for the open use OK or not.
	 * @exception	JposException
	 *		<p>The exception code is the following value of.</p>
	 *		<ul>
	 *			<li>JposConst.JPOS_E_FAILURE</li>
	 *		</ul>
	 */
	protected void doOpenDrawer(boolean bForceSend, boolean bWaitResult)
		throws JposException{

		// Nothing to do when multi drawer detection reports the drawer open.
		if(((CashDrawerProperties)m_objProperties).getCapStatusMultiDrawerDetect() 
			&& ((CashDrawerProperties)m_objProperties).getDrawerOpened()){
			// With multi-drawer detection and the drawer already reported open, nothing is sent
			// and nothing is counted.
			return;
		}

		//Powerwaitinit
		m_objDrawerPort.resetPowerOffReceived();

		//Open order is sent.
		try{
			// Cleared before the write, so only status events arriving after this send can end the
			// wait.
			m_bOpenReceived = false;
			m_objDrawerPort.writePort(getOpenDrawerCommand(), bForceSend);
		}catch(IllegalParameterException ex){
			//Internal error
			throw new JposException(
				-1, 
				ex.getMessage(), 
				ex);
		}catch(JposException ex){
			int iCount = 1;
			countData(6002, 
				iCount);
			//Rethrow as is.
			throw ex;
		}

		if(bWaitResult){
			//It waits until openDrawer is completed.
			waitForTimeout(m_objDrawerSettings.getWaitOpenTimeout(), true);
			// waitForTimeout also returns on timeout or power-off, so the property is checked
			// again here.
			if(! ((CashDrawerProperties)m_objProperties).getDrawerOpened() ){
				//Without forced transmission, a drawer which did not open is an error.
				if( !bForceSend ){
					int iCount = 1;
					countData(6002, 
						iCount);
					throw new JposException(
						JposConst.JPOS_E_FAILURE,
						1007,
						"Could not complete processing within the specified period."
						);
				}
			}
		}

		// Reached on success and on force-send timeouts; failures count 6002 instead.
		int iCount = 1;
		countData(6001, iCount);
	}

	/**
	 * Waits until the drawer is closed. The beep arguments are limited to 
	 * their valid ranges.
	 * @param iBeepTimeout (int)
	 *						Wait time before the drawer is polled (ms)
	 * @param iBeepFrequency (int)
	 *						Beep frequency
	 * @param iBeepDuration (int)
	 *						Beep duration (ms)
	 * @param iBeepDelay (int)
	 *						Delay between the status checks (ms).
	 * 
	 * @exception JposException
	 */
	public synchronized void waitForDrawerClose
		(int iBeepTimeout, int iBeepFrequency, int iBeepDuration, int iBeepDelay)
		throws JposException{

		checkOpenClaimEnable();

		//Arguments analysis.
		if(iBeepTimeout < 50){
			// Clamped ranges: timeout >= 50, frequency 50..32767, duration >= 50, delay >= 0. For
			// example, (10, 40000, 0, -5) becomes (50, 32767, 50, 0).
			iBeepTimeout = 50;
		}
		if(iBeepFrequency < 50){
			iBeepFrequency  = 50;
		}else if( iBeepFrequency > 32767 ){
			iBeepFrequency  = 32767;
		}
		if(iBeepDuration < 50){
			iBeepDuration = 50;
		}
		if(iBeepDelay < 0){
			iBeepDelay = 0;
		}

		//Status confirmation
		//When are not supported a status of drawer? 
		if( ! ((CashDrawerProperties)m_objProperties).getCapStatus() ){
			// Without status support the method returns immediately and does not wait.
			return;
		}

		//Status confirmation
		JposException jpx = m_objDrawerPort.checkOutputToPtinter();

		//When the drawer is closed 
		if (jpx == null) {
			//Return at the time of DrawerOpened = false.
			if (!((CashDrawerProperties)m_objProperties).getDrawerOpened()) {
				// An already closed drawer returns without waiting.
				return;
			}
		}else {
			//The device state does not allow output.
			throw (jpx);
		}

		//Power waitinit
		m_objDrawerPort.resetPowerOffReceived();

		//Waiting.
		waitForTimeout(iBeepTimeout, false);
		boolean bWindows = false;
		String strOSName = System.getProperty("os.name");
		if (strOSName.startsWith("Windows")) {
			bWindows = true;
		}
		long lStartTime = 0;
		long lEndTime = 0;
		// The loop has no overall limit. It ends only when the drawer is reported closed or a
		// power-off is received. Each pass waits at least 50 ms because waitForTimeout turns a 0
		// delay into 50.
		while( ((CashDrawerProperties)m_objProperties).getDrawerOpened() ){
			lStartTime = System.currentTimeMillis();
			lEndTime = lStartTime;
			//If the power supply has turned off	
			if (m_objDrawerPort.isPowerOffReceived() ) {
				//The drawer status can no longer be received.
				break;
			}
			waitForTimeout(iBeepDelay, false);
		}
	}

	//--------------------------------------------------------
	// CashDrawer public member
	/**
	 * The class which executes status event notice.
	 * @param objEvent (StatusUpdateEvent) status event notice
	 */
	public void fireCashDrawerStatusUpdate(StatusUpdateEvent objEvent){
		// Locks m_objProperties so property updates and the force bits stay consistent with the
		// event queue.
		synchronized (m_objProperties) {

			int iPowerStatus = JposConst.JPOS_PS_UNKNOWN;
			boolean bOpenStatus = false;

			//Information acquisition
			switch(objEvent.getStatus()){
			// Only 2001..2004 are power statuses. Any other value is a drawer status, where 1
			// means opened and everything else means closed.
			case JposConst.JPOS_SUE_POWER_ONLINE:
				iPowerStatus = JposConst.JPOS_PS_ONLINE;
				break;
			case JposConst.JPOS_SUE_POWER_OFF:
				iPowerStatus = JposConst.JPOS_PS_OFF;
				break;
			case JposConst.JPOS_SUE_POWER_OFFLINE:
				iPowerStatus = JposConst.JPOS_PS_OFFLINE;
				break;
			case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
				iPowerStatus = JposConst.JPOS_PS_OFF_OFFLINE;
				break;
			default:
				//Drawer opened
				if(objEvent.getStatus() == CashDrawerConst.CASH_SUE_DRAWEROPEN){
					bOpenStatus = true;
				}
				break;
			}

			// iPowerStatus still 2000 means the event was not a power event.
			if (iPowerStatus == JposConst.JPOS_PS_UNKNOWN) {
				//StatusUpdate
				if (((CashDrawerProperties)(m_objProperties)).getDrawerOpened()
					== bOpenStatus) {
					// An unchanged drawer state is dropped unless force bit 1 is set.
					if ((m_iForceFireEvent & 
						1) == 0) {
						return;
					}
				}
				((CashDrawerProperties)(m_objProperties)).setDrawerOpened
					(bOpenStatus);

				//Open order received?
				m_bOpenReceived = true;

				// The force bit is one-shot; only the first drawer event after enabling is forced.
				m_iForceFireEvent &= ~1;
			}else {

				//Property update
				m_iPowerStatus = iPowerStatus;
				//NeedPowerStateEvent??
				if (m_objProperties.getPowerNotify() 
						== 0) {
					// Power events are queued only when PowerNotify is non-zero, the service is
					// enabled, and the state changed or force bit 2 is set.
					return;
				}
				if (!m_objProperties.getDeviceEnabled()) {
					return;
				}
				//State event
				if (m_objProperties.getPowerState() == iPowerStatus) {
					if ((m_iForceFireEvent & 
						2) == 0) {
						return;
					}
				}
				m_objProperties.setPowerState(iPowerStatus);
				m_iForceFireEvent &= ~2;
			}
			//Status update event
			queueEvent(3, objEvent);
		}
	}

	//--------------------------------------------------------
	// Implement member

	/**
	 * The device specific settings are initialized.
	 *
	 * @exception	JposException
	 */
	protected abstract void initializeDeviceConfig()
		throws JposException;

	/**
	 * initializing of CashDrawer device specific property, processing is 
	 * writing.
	 * 
	 * @exception	JposException
	 */
	protected abstract void initializeDeviceProperties()
		throws JposException;

	//--------------------------------------------------------
	// CashDrawer Private member

	/**
	 * Reading an initial configuration. Reads XML-derived information into a CashDrawerSettings struct. 
	 * @exception jpos.JposException
	 */
	protected void initializeConfig() throws JposException {

		//Allocate new memory for CashDrawerSettings from heap
		m_objDrawerSettings = new CashDrawerSettingsStruct();
		//Load PinNumber & SetErgo
		int iValue = 0;
		try {
			// PinNumber, OpenWaitTimeout, MemorySwitch, PulseStep, InitializeResponseTimeout,
			// InitializeThreadTime, PhysicalPrinterName and ConfigurationFile are required (104 if
			// absent). Pulse times, OpenPulseLevel and the boolean flags are optional and keep the
			// struct defaults.
			iValue = m_objEntry.getIntValue("PinNumber");
			m_objDrawerSettings.setPinNumber(iValue);
		} catch (Exception ex) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.",
				ex);
		}

		try {
			iValue = m_objEntry.getIntValue("PulseONTime");
			m_objDrawerSettings.setOnTime(iValue);
		} catch (Exception ex) {
			//Optional item; ignored when missing.
		}
		try {
			iValue = m_objEntry.getIntValue("PulseOFFTime");
			m_objDrawerSettings.setOffTime(iValue);
		} catch (Exception ex) {
			//Optional item; ignored when missing.
		}
		try {
			iValue = m_objEntry.getIntValue(
				"OpenPulseLevel");
			m_objDrawerSettings.setOpenPulseLevel(iValue);
		} catch (Exception ex) {
			//Optional item; ignored when missing.
		}

		try {
			iValue = m_objEntry.getIntValue(
				"OpenWaitTimeout");
			m_objDrawerSettings.setWaitOpenTimeout(iValue);
		} catch (Exception ex) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.",
				ex);
		}
		//Load MemorySwitch & SetErgo
		try {
			iValue = m_objEntry.getIntValue(
				"MemorySwitch");
			m_objDrawerSettings.setMemorySwitch(iValue);
		} catch (Exception ex) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.",
				ex);
		}
		//Load PulseStep & SetErgo
		try {
			iValue = m_objEntry.getIntValue(
				"PulseStep");
			m_objDrawerSettings.setPulseStep(iValue);
		} catch (Exception ex) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.",
				ex);
		}
		//Initialize ResponseTimeout & SetErgo
		try {
			iValue = m_objEntry.getIntValue("InitializeResponseTimeout");
			m_objDrawerSettings.setInitResponseTimeout(iValue);
		} catch (Exception ex) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.",
				ex);
		}
		//Load InitializeThreadTime & SetErgo
		try {
			iValue = m_objEntry.getIntValue(
				"InitializeThreadTime");
			m_objDrawerSettings.setInitThreadTime(iValue);
		} catch (Exception ex) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.",
				ex);
		}

		//MultiDrawerStatus supports detecting.
		try {
			boolean bValue = false;
			bValue = m_objEntry.getBooleanValue(
				"MultiDrawerStatusSupport");
			m_objDrawerSettings.setStatusMultiDrawerDetect(bValue);
		} catch (Exception ex) {
			//Optional item; the error is only printed.
			ex.printStackTrace();
		}


		//ForceSend & supported XML and it processes.
		try {
			boolean bValue = false;
			bValue = m_objEntry.getBooleanValue(
				"ForceSend");
			m_objDrawerSettings.setForceSendSupport(bValue);
		} catch (Exception ex) {
			//Optional item; ignored when missing.
		}
		//Statistics information support.
		try {
			boolean bValue = false;
			bValue = m_objEntry.getBooleanValue(
				"SupportStatistics");
			m_objDrawerSettings.setSupportStatistics(bValue);
		} catch (Exception ex) {
			//Optional item; ignored when missing.
		}

		//Next, the physical name of the printer is acquired. 
		String strPrinterName = "";
		String strSettingFile;
		try {
			strPrinterName = m_objEntry.getStringValue(
				"PhysicalPrinterName");
			m_objDrawerSettings.setPrinterName(strPrinterName);
		} catch (Exception ex) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.",
				ex);
		}

		//The configuration file read by the XML parser.
		try {
			strSettingFile = m_objEntry.getStringValue("ConfigurationFile");
		} catch (Exception ex) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.",
				ex);
		}

		XMLParser objParser = new XMLParser();
		BaseXMLDeviceInfo objDeviceInfo = null;
		try {
			objParser.executeParser(strSettingFile);
			// The printer name selects the device section within the configuration file.
			objDeviceInfo = objParser.getDeviceInfo(strPrinterName);
		} catch (Exception ex) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.",
				ex);
		}

		String strValue = "";
		try {

			//The printer initialization class name & SetErgo
			strValue = objDeviceInfo.getValue(
				"PrinterInitialize", 
				"PrinterInitialization");
			// The JposException thrown here is caught by the general catch below and rethrown with
			// code -1 and the same message. The caller therefore sees -1, not 111.
			if (strValue.length() == 0) {
				throw new JposException(
					JposConst.JPOS_E_FAILURE, 
					"The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterInitClassName(strValue);

			//The printer initialization assembly name & SetErgo
			strValue = objDeviceInfo.getValue(
				"PrinterInitialize", 
				"PrinterInitializationAssem");
			if (strValue.length() == 0) {
				throw new JposException(
					JposConst.JPOS_E_FAILURE,
					"The information is not described in XML."
					);
			}
			m_objDrawerSettings.setPrinterInitAssemName(strValue);

			//Response analytical class name & SetErgo
			strValue = objDeviceInfo.getValue(
				"PrinterIO", 
				"ResponseAnalyzer");
			if (strValue.length() == 0) {
				throw new JposException(
					JposConst.JPOS_E_FAILURE,
					"The information is not described in XML."
					);
			}
			m_objDrawerSettings.setPrinterAnalyzerClassName(strValue);

			//Response analytical assembly name & SetErgo
			strValue = objDeviceInfo.getValue(
				"PrinterIO", 
				"ResponseAnalyzerAssem");
			if (strValue.length() == 0) {
				throw new JposException(
					JposConst.JPOS_E_FAILURE,
					"The information is not described in XML."
					);
			}
			m_objDrawerSettings.setPrinterAnalyzerAssemName(strValue);

			//Statistics class name acquisition
			m_strStatisticsClassName 
				= objDeviceInfo.getValue(
					"Common", 
					"Statistics");
			m_strStatisticsAssemblyName 
				= objDeviceInfo.getValue(
					"Common", 
					"StatisticsAssem");

			//UPOSException class name & SetErgo		
			strValue = objDeviceInfo.getValue(
				"PrinterCommon", 
				"UposException");
			if (strValue.length() == 0) {
				throw new JposException(
					JposConst.JPOS_E_FAILURE,
					"The information is not described in XML."
					);
			}
			m_objDrawerSettings.setExceptionClassName(strValue);

			//SO version & SetErgo
			String strSOVersion = objDeviceInfo.getValue(
				"CashDrawerVersion", 
				"ServiceObjectVersion");
			// A missing or non-numeric version ends up as a -1 JposException through the general
			// catch.
			m_iDeviceServiceVersion =  Integer.parseInt(strSOVersion);

			//Device description acquisition
			String strDeviceDesc;
			strDeviceDesc = m_objEntry.getStringValue(
				"DeviceDesc");

			//Range year acquisition
			String strUpdated;
			strUpdated = objDeviceInfo.getValue(
				"CashDrawerVersion", 
				"UpdatedYear");
			createDeviceDescription(strDeviceDesc, strUpdated);
		}catch(XMLParserException ex){
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.", 
				ex);
		}catch(Exception ex){
			throw new JposException(
				-1,
				ex.getMessage(), 
				ex);
		}

		//The device specific settings are initialized. 
		initializeDeviceConfig();
	}

	/**
	 * It initializes a device property.
	 * @exception	JposException
	 */
	protected void initializeProperties() throws JposException{
		//Reset the properties.
		m_objProperties.reset();

		//DrawerPresent Supported?
		((CashDrawerProperties)m_objProperties).
			setCapStatusMultiDrawerDetect
			(m_objDrawerSettings.getStatusMultiDrawerDetect());

		//Statistics Information
		boolean bSupport = m_objDrawerSettings.getSupportStatistics();
		// Both statistics capabilities follow the single SupportStatistics setting.
		m_objProperties.setCapStatisticsReporting(bSupport);
		m_objProperties.setCapUpdateStatistics(bSupport);

		//The device specific properties are initialized. 
		initializeDeviceProperties();

	}
	protected void initializeStatistics() {

		//Unless it is necessary to support statistics it is not done.
		if ((m_objProperties.getCapStatisticsReporting() == false 
				&& (m_objProperties.getCapUpdateStatistics() == false) 
				&& (m_objDrawerSettings.getSupportStatistics() == false))) {
			return;
		}
		PortInitStruct objPortInitStruct 
			= m_objDrawerPort.getPortInitStruct();
		// Needs the port control, so this must run after initializeInstance in open().
		createDataStruct(
			m_strStatisticsClassName, 
			m_strStatisticsAssemblyName,
			"", 
			"", 
			objPortInitStruct.getPortType());
		createStatisticsInstance(null);
	}

	/**
	 * Final processing to the device. 
	 * This is final processing by the device, and is final processing other 
	 * than the final processing that is common in CashDrawer. 
	 * (Reconstruction of the default settings, etc.)
	 */
	protected void finalizeDevice(){}

	/**
	 * Saves the statistics data and deletes the statistics instance.
	 */
	protected void deleteStatistics() {
		//Unless it is necessary to support statistics it is not done.
		if ((m_objProperties.getCapStatisticsReporting() == false 
				&& (m_objProperties.getCapUpdateStatistics() == false) 
				&& (m_objDrawerSettings.getSupportStatistics() == false))) {
			return;
		}
		try {
			// Save errors are ignored so the instance is still deleted.
			saveStatisticsData(true);
		}
		catch (Exception ex) {
			//Errors while saving are ignored.
		}
		deleteStatisticsInstance();
	}

	//--------------------------------------------------------
	// Private member.
	/**
	 * Builds the drawer open command from the XML settings. 
	 * The real-time pulse command (DLE DC4) is used when supported, 
	 * otherwise ESC p.
	 * @return Open order string
	 */
	protected byte[] getOpenDrawerCommand(){

		// Both formats are exactly 5 bytes. Settings are cast to byte, keeping only the low 8
		// bits; for example, an on time of 300 is sent as 44.
		byte[] abyCommand = new byte[5];

		if(m_objDrawerPort.isSupportRealTimeCommand()){
			abyCommand[0]	= 16;
			abyCommand[1]	= 20;
			abyCommand[2]	= 1;
			abyCommand[3]	= (byte)m_objDrawerSettings.getPinNumber();
			// The boolean argument selects the time value for the command format being built.
			abyCommand[4]	= (byte)m_objDrawerSettings.getOnTime(true);
		}else{
			abyCommand[0] = 27;
			abyCommand[1] = 112;
			abyCommand[2] = (byte)m_objDrawerSettings.getPinNumber();
			abyCommand[3] = (byte)m_objDrawerSettings.getOnTime(false);
			abyCommand[4] = (byte)m_objDrawerSettings.getOffTime(false);
		}		
		return abyCommand;
	}

	/**
	 * It waits while confirming status information within the specified time.
	 * @param iTimeOut wait time
	 * @param bWaitEndState Wait end state（true：Wait DrawerOpened event.  false：Wait DrawerClose event.）
	 * @return Wait cause（true：The effective conditions occurred as for the status change.  false：Time-out）
	 * @exception JposException
	 */
	protected boolean waitForTimeout(int iTimeOut, boolean bWaitEndState)
		throws JposException{

		//Wait return cause
		boolean bReason = false;

		//Wait time settings.
		long lStartTime = System.currentTimeMillis();
		long lEndTime = lStartTime;
		// A 0 timeout is treated as 50 ms. A negative timeout skips the loop and returns false.
		if(iTimeOut == 0){
			iTimeOut = 50;
		}
		//Status polling interval
		long iSleepTime = 50;
		if(iTimeOut < 50){
			iSleepTime = 50;
		}

		//Create wait instance.
		Object objWait = new Object();

		//Wait
		synchronized (objWait) {
			//Time is effective unless it passes.
			while((lEndTime - lStartTime) < iTimeOut){
				//Confirm status info
				if( ((CashDrawerProperties)m_objProperties).getDrawerOpened() == bWaitEndState){
					bReason = true;
					break;
				}

				//A check is done when it is the end state and an open order is 
				//received.
				if(bWaitEndState && m_bOpenReceived) {
					bReason = true;
					break;
				}

				try {
					objWait.wait(iSleepTime);
				} catch (InterruptedException ex) {
					//Ignored.
				}

				lEndTime = System.currentTimeMillis();
				//If the power supply has turned off	
				if (m_objDrawerPort.isPowerOffReceived()) {
					// Power-off also returns true, so callers must re-check the drawer state
					// themselves.
					bReason = true;
					break;
				}
			}
		}
		return bReason;
	}
}
