package jp.co.calvanor.upos.core.v1_14_0001T1;

import java.awt.Frame;
import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmware;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.FirmwareInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.FirmwareLogStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.BaseStatistics;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsFactory;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.JposEnv;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;
import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;

public abstract class CommonService implements BaseService, ServiceEventCallback, CheckHealthCallback {

	//--------------------------------------------------------------------------------
	// Common Definitions
	//--------------------------------------------------------------------------------
	/**
	 * Open Service Flag
	 */
	protected boolean m_bOpen;

	/**
	 * event callback
	 */
	protected EventCallbacks m_objCb;

	/**
	 * Service Properties
	 */
	protected CommonProperties m_objProperties;

	/**
	 * Event Thread
	 */
	protected ServiceEventThread m_objEventThread;

	/**
	 * Event Queue
	 */
	protected ServiceEventQueue m_objEventQueue;

	/**
	 * Claim Level
	 * <p> 
	 * 0 <=> No Exclusive
	 * <br>1 <=> Normal Exclusive
	 * <br>2 <=> Busy Exclusive
	 * <br>3 <=> Auto Exclusive
	 */
	protected int m_iClaimLevel;

	/**
	 * CheckHealth Interface
	 */
	protected  BaseCheckHealth m_objHealth;

	/**
	 * Support CheckHealth
	 * <p>
	 * 0:None -- no CheckHealth
	 * <br>1:Internal -- support Internal CheckHealth
	 * <br>2:External -- support External CheckHealth
	 * <br>4:Interactive -- support Interactive CheckHealth
	 */
	protected int m_iSupportCheckHealth;

	//----------------------------------------
	// private CheckHealth ShowDialog Members
	//----------------------------------------
	/**
	 * Dialog Title
	 */
	protected String m_strHealthTitle;

	/**
	 * Dialog Message
	 */
	protected String m_strHealthMessage;

	/**
	 * CommandButton Visible
	 * <p>
	 * true:Visible
	 * <br>false:Invisible
	 */
	protected boolean m_bHealthButton;

	/**
	 * CommandButton Label
	 */
	protected String m_strHealthButtonLabel;

	//----------------------------------------
	// Service Description
	//----------------------------------------
	/**
	 * Device Service Description
	 */
	protected String m_strDeviceServiceDescription;

	/**
	 * Device Service Version
	 */
	protected int m_iDeviceServiceVersion;

	//----------------------------------------
	// POS Device Information
	//----------------------------------------
	/**
	 * Physical Device Description
	 */
	protected String m_strPhysicalDeviceDescription; 

	/**
	 * Physical Device Name
	 */
	protected String m_strPhysicalDeviceName; 

	/**
	 * Entry Object
	 */
	protected UPOSEntry m_objEntry;

	/**
	 * Device Logical Name
	 */
	protected String m_strLogicalName;

	/**
	 * Exclusive Claim Status Table
	 */
	protected static HashMap g_mapExclusiveStatus = new HashMap();

	/**
	 * Statistics object
	 */
	protected BaseStatistics m_objStatistics;

	//-------------------------------------------
	// Resource variable
	//-------------------------------------------
	/**
	 * Category Name
	 */
	protected String m_strCategoryName;

	/**
	 * UPOS Version
	 */
	public String m_strUPOSVersion;

	/**
	 * Save File Name (including file path)
    	*/
	protected String m_strSaveFileName;

	/**
	 * Object Statistics information structure.
	 */
	protected StatisticsDataStruct m_objStatisticsStruct;

	/**
	 * Firmware object
	 */
	protected  BaseFirmware m_objFirmware;

	/**
	 * Firmware Init information structure.  
	 */
	protected FirmwareInitStruct m_objFirmwareInitStruct;

	/**
	 * Firmware Log information structure.
	 */
	protected FirmwareLogStruct m_objFirmwareLogStruct;

	/**
	 * Firmware process stop wait object.  
	 */
	protected Object m_objWaitFirmwareProcessStop;

	/**
	 * Category Definition Set
	 */
	public static String m_strUPOSSpec = "";

	/**
	 * Development Start Year
	 */
	protected int m_iDevelopmentStart;

	/**
	 * Check Library Path
	 */
	protected boolean m_bcheckFirstLibraryPathSet;

	//--------------------------------------------------------------------------------
	// Implements of BaseService
	//--------------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public CommonService(){
		m_bOpen = false;
		m_objCb = null;
		m_objProperties = null;
		m_objEventThread = null;
		m_objEventQueue = null;
		m_iClaimLevel = 3;
		m_objHealth = null;
		m_iSupportCheckHealth = 0;
		m_strHealthTitle = null;
		m_strHealthMessage = null;
		m_bHealthButton = false;
		m_strHealthButtonLabel = null;
		m_strDeviceServiceDescription = "";
		m_iDeviceServiceVersion = 0;
		m_strPhysicalDeviceDescription = ""; 
		m_strPhysicalDeviceName = ""; 
		m_objEntry = null;
		m_strLogicalName = "";

		m_objStatistics = null;

		m_strCategoryName = "";
		m_strUPOSVersion = "";

		m_strSaveFileName = "";
		m_objStatisticsStruct = null;

		m_objFirmware = null;
		m_objFirmwareInitStruct = null;
		m_objFirmwareLogStruct = null;

		m_objWaitFirmwareProcessStop = new Object();
	
		m_iDevelopmentStart = 2003; // Development Start Year.
		m_bcheckFirstLibraryPathSet = false;

		// create instance
		m_objProperties = new CommonProperties();
		m_iDeviceServiceVersion = 1009001;
	}

	/**
	 * Delete instance.
	 */ 
	public void deleteInstance(){
		// Failures from close() are swallowed so teardown always completes. After this, property
		// accessors have no properties object to use.
		if (m_bOpen) {
			try {
				close();
			}
			catch (final Exception e) {
				// Ignore caught exceptions.
			}
		}

		m_objProperties = null;
	}

	/**
	 * Returns HealthCheck character string.
	 * @return health sting
	 * @exception JposException e
	 */
	public String getCheckHealthText() throws JposException {
		checkOpen();
		return m_objProperties.getCheckHealthText();
	}

	/**
	 * Returns if service has exclusive-use right, or not.
	 * @return boolean 
	 * @exception JposException e
	 */
	public boolean getClaimed() throws JposException {
		checkOpen();
		return m_objProperties.getClaimed();
	}

	/**
	 * Returns if device is enabled, or not.
	 * @return boolean 
	 * @exception JposException e
	 */
	public boolean getDeviceEnabled() throws JposException {
		// Under auto claim level (3), even reading DeviceEnabled requires a claim. Other levels
		// only need the service to be open.
		if (m_iClaimLevel != 3) {
			checkOpen();
		}
		else {
			checkOpenClaim();
		}
		return m_objProperties.getDeviceEnabled();
	}

	/**
	 * Validates device, or invalides.
	 * @param deviceEnabled true <br>false
	 * @exception JposException e
	 */
	public abstract void setDeviceEnabled(boolean deviceEnabled) throws JposException;

	/**
	 * Returns Device Service Description.
	 * @return description 
	 * @exception JposException e
	 */
	public String getDeviceServiceDescription() throws JposException {
		checkOpen();
		return m_strDeviceServiceDescription;
	}

	/**
	 * Returns Device Service Version.
	 * @return version 
	 * @exception JposException e
	 */
	public int getDeviceServiceVersion() throws JposException {
		checkOpen();
		return m_iDeviceServiceVersion;
	}

	/**
	 * Returns if Event-generation must be stopped or not.
	 * @return boolean 
	 * @exception JposException e
	 */
	public boolean getFreezeEvents() throws JposException {
		checkOpen();
		return m_objProperties.getFreezeEvents();
	}

	/**
	 * Sets Event-generation must be stopped.
	 * @param freezeEvents stop or not
	 * @exception JposException e
	 */
	public synchronized void setFreezeEvents(final boolean freezeEvents) throws JposException {
		checkOpen();
		m_objProperties.setFreezeEvents(freezeEvents);
		// Wakes the event thread after the freeze state changes. This does nothing before
		// startEventThread.
		notifyEvent();
	}

	/**
	 * Returns Device Description.
	 * @return description 
	 * @exception JposException e
	 */
	public String getPhysicalDeviceDescription() throws JposException {
		checkOpen();
		return m_strPhysicalDeviceDescription;
	}

	/**
	 * Returns Device Name.
	 * @return name 
	 * @exception JposException e
	 */
	public String getPhysicalDeviceName() throws JposException {
		checkOpen();
		return m_strPhysicalDeviceName;
	}

	/**
	 * Returns Device State.
	 * @return state 
	 */
	public int getState() {
		// Never throws: a closed service reports state 1 instead of an exception.
		try {
			checkOpen();
		}
		catch(final JposException jex) {
			return JposConst.JPOS_S_CLOSED;
		}
		return m_objProperties.getState();
	}

	/**
	 * Returns device supported power-status-report, or not.
	 * @return type
	 * @exception JposException e
	 */
	public int getCapPowerReporting() throws JposException {
		checkOpen();
		return m_objProperties.getCapPowerReporting();
	}

	/**
	 * Returns PowerNotify Property Value.
	 * @return notify type
	 * @exception JposException e
	 */
	public int getPowerNotify() throws JposException {
		checkOpen();
		return m_objProperties.getPowerNotify();
	}

	/**
	 * Sets PowerNotify Property Value.
	 * @param powerNotify 1 <br>0
	 * @exception JposException e
	 */
	public synchronized void setPowerNotify(final int powerNotify) throws JposException {
		checkOpen();
		// Only 0 or 1 is accepted. Enabling it needs power-reporting capability, and any change is
		// allowed only while the device is disabled.
		if ((powerNotify != 1) && (powerNotify != 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		if ((powerNotify == 1) && (m_objProperties.getCapPowerReporting() == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		if (m_objProperties.getDeviceEnabled()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Enable state.");
		}
		m_objProperties.setPowerNotify(powerNotify);
	}

	/**
	 * Returns Power State.
	 * @return power state
	 * @exception JposException e
	 */
	public int getPowerState() throws JposException {
		checkOpen();
		return m_objProperties.getPowerState();
	}

	/**
	 * Sets AutoDisable Property Value.
	 * @param autoDisable true <br>false
	 * @exception JposException e
	 */
	public synchronized void setAutoDisable(final boolean autoDisable) throws JposException {
		checkOpen();
		m_objProperties.setAutoDisable(autoDisable);
	}

	/**
	 * Returns AutoDisable Property Value.
	 * @return true <br>false
	 * @exception JposException e
	 */
	public boolean getAutoDisable() throws JposException {
		checkOpen();
		return m_objProperties.getAutoDisable();
	}

	/**
	 * Returns data count.
	 * The input data queued at hardware, driver..
	 * @return count
	 * @exception JposException e
	 */
	public int getDataCount() throws JposException {
		checkOpen();
		return m_objProperties.getDataCount();
	}

	/**
	 * Returns DataEventEnabled Property Value.
	 * @return true <br>false
	 * @exception JposException e
	 */
	public boolean getDataEventEnabled() throws JposException {
		checkOpen();
		return m_objProperties.getDataEventEnabled();
	}

	/**
	 * Returns Output ID.
	 * @return ID
	 * @exception JposException e
	 */
	public int getOutputID() throws JposException {
		checkOpen();
		return m_objProperties.getOutputID();
	}

	/**
	 * Returns statistics reporting is supported.
	 * @return true - capstatisticsreporting available false - capstatisticsreporting unavailable
	 * @exception JposException e
	 */
	public boolean getCapStatisticsReporting() throws JposException {
		checkOpen();
		return m_objProperties.getCapStatisticsReporting();
	}

	/**
	 * Returns statistics updating is available.
	 * @return true - capupdatestatistics available false - capupdatestatistics unavailable
	 * @exception JposException e
	 */
	public boolean getCapUpdateStatistics() throws JposException {
		checkOpen();
		return m_objProperties.getCapUpdateStatistics();
	}

	/**
	 * Returns firmware is updatable.
	 * @return true - capupdatefirmware available false - capupdatefirmware unavailable
	 * @exception JposException e
	 */
	public boolean getCapUpdateFirmware() throws JposException {
		checkOpen();
		return m_objProperties.getCapUpdateFirmware();
	}

	/**
	 * Returns firmware is comparable.
	 * @return true - capcomparefirmwareversion available false - capcomparefirmwareversion unavailable
	 * @exception JposException e
	 */
	public boolean getCapCompareFirmwareVersion() throws JposException {
		checkOpen();
		return m_objProperties.getCapCompareFirmwareVersion();
	}

	/**
	 * Execute Health Check.
	 * @param level check level <br>
	 * JPOS_CH_INTERNAL <br>
	 * JPOS_CH_EXTERNAL <br>
	 * JPOS_CH_INTERACTIVE 
	 * @exception JposException e
	 */
	public synchronized void checkHealth(int level) throws JposException {
		// The support mask is checked per level: level 1 needs bit 1, level 2 needs bit 2 and
		// level 3 needs bit 4. For example, setSupportCheckHealth(5) allows internal and
		// interactive but rejects external.
		checkOpenClaimEnable();
		switch (level) {
		case JposConst.JPOS_CH_INTERNAL:
			if ((m_iSupportCheckHealth & 1) == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
			}
			try {
				doCheckHealthInternal();
				m_objProperties.setCheckHealthText("Internal HCheck:Successful");
			}
			catch(final JposException jex) {
				// CheckHealthText is updated on failure as well, so the application can read the
				// reason after catching the rethrown exception.
				m_objProperties.setCheckHealthText("Internal HCheck: Error - " + jex.getMessage());
				throw jex;
			}
			break;
		case JposConst.JPOS_CH_EXTERNAL:
			if ((m_iSupportCheckHealth & 2) == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
			}
			try {
				doCheckHealthExternal();
				m_objProperties.setCheckHealthText("External HCheck:Successful");
			}
			catch(final JposException jex) {
				m_objProperties.setCheckHealthText("External HCheck: Error - " + jex.getMessage());
				throw jex;
			}
			break;
		case JposConst.JPOS_CH_INTERACTIVE:
			if ((m_iSupportCheckHealth & 4) == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
			}
			checkExtendInteractive();
			// m_objHealth stays non-null while the dialog is shown, which is what isHealthMode()
			// reports. A null from createCheckHealthDialog() is reported as unsupported.
			m_objHealth = createCheckHealthDialog(); // create interactive window instance
			if (m_objHealth == null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
			}
			// config CheckHealth Dialog
			m_objHealth.setTitle(m_strHealthTitle);
			m_objHealth.setMessage(m_strHealthMessage);
			m_objHealth.setActionButtonVisible(m_bHealthButton);
			m_objHealth.setActionButtonText(m_strHealthButtonLabel);
			m_objHealth.showDialog();
			// The dialog records any error raised by the button action. That error is rethrown
			// here after the dialog is destroyed and the text is set.
			JposException jex = (JposException)m_objHealth.getException();
			if (jex != null) {
				destroyCheckHealthDialog(m_objHealth);
				m_objHealth = null;
				m_objProperties.setCheckHealthText("Interactive HCheck: Error - " + jex.getMessage());
				throw jex;
			}
			m_objProperties.setCheckHealthText("Interactive HCheck: " + m_objHealth.getResultString());
			// The dialog is destroyed and m_objHealth cleared on both outcomes, so health mode
			// ends when checkHealth returns.
			destroyCheckHealthDialog(m_objHealth);
			m_objHealth = null;
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
	}

	/**
	 * Direct IO
	 * @params command    command
	 * @params data       data
	 * @params object     no use
	 * @exception JposException e
	 */
	public synchronized void directIO(final int command, final int[] data, final Object object) throws JposException {
		checkOpen();
		// Always rejects once the service is open; subclasses override this to support commands.
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
	}

	//--------------------------------------------------------------------------------
	// Implements of BaseCheckHealth
	//--------------------------------------------------------------------------------
	/**
	 * Execute Interactive Health Check.
	 * <p>
	 * If button pushed at dialog, called.
	 * This method is called from Service Side ONLY !!!
	 * If you need to execute road processing, override it.
	 * @param dlgHealth BaseCheckHealth
	 * @exception JposException e
	 */
	public void actionCheckHealthInteractive(BaseCheckHealth dlgHealth) throws JposException {
		// Called from the dialog when its button is pressed. Subclasses implement
		// doCheckHealthInteractive to do the work.
		doCheckHealthInteractive(dlgHealth);
	}

	//--------------------------------------------------------------------------------
	// Implements of ServiceEventCallback
	//--------------------------------------------------------------------------------
	/**
	 * DataEvent generation
	 * @params e DataEvent
	 */
	public void fireDataEvent(DataEvent e) {
		invokeDataEvent(e);
	}

	/**
	 * ErrorEvent generation
	 * @params e ErrorEvent
	 */
	public void fireErrorEvent(ErrorEvent e) {
		invokeErrorEvent(e);
	}

	/**
	 * StatusUpdateEvent generation
	 * @params e StatusUpdateEvent
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent e) {
		invokeStatusUpdateEvent(e);
	}

	/**
	 * OutputCompleteEvent generation
	 * @params e OutputCompleteEvent
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent e) {
		invokeOutputCompleteEvent(e);
	}

	/**
	 * DirectIOEvent generation
	 * @params e DirectIOEvent
	 */
	public void fireDirectIOEvent(DirectIOEvent e) {
		invokeDirectIOEvent(e);
	}

	//--------------------------------------------------------------------------------
	// Service Related Interface
	//--------------------------------------------------------------------------------
	/**
	 * Set UPOSEntry Object
	 * @params strLogicalName OPOSEntry Logical Name
	 */
	protected void createUPOSEntry(final String strLogicalName) {
		// A null m_objEntry after this call signals an unknown logical name to serviceOpen.
		m_objEntry = new UPOSEntry();
		try {
			m_objEntry.createEntry(strLogicalName);
		}
		catch(final IllegalParameterException ex) {
			m_objEntry = null;
		}
	}

	/**
	 * Close an instance of Service Control
	 * @exception JposException e
	 */
	protected void serviceClose() throws JposException {
		checkOpen();
		// The event thread is stopped before the queue is emptied and nulled, so the thread never
		// reads a queue that is being torn down. After this, queueEvent and the clear methods do
		// nothing.
		if (m_objEventThread != null) {
			stopEventThread();
		}
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
		m_objEventQueue.removeAll();
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
		m_objEventQueue = null;

		if (m_objProperties != null) {
			m_objProperties.reset();
		}
		// With the callback cleared, getEventSource and the invoke*Event methods can only be used
		// between serviceOpen and serviceClose.
		this.m_objCb = null;
		this.m_bOpen = false;
	}

	/**
	 * Open an instance of Service Control
	 * @params logicalName   Logical Name
	 * @params cb            EventCallbacks Interface
	 * @params iClaimLevel   Claim Level
	 * @exception JposException e
	 */
	protected void serviceOpen(final String logicalName, final EventCallbacks cb, final int iClaimLevel) throws JposException {
		// The library path is tried on every open until it succeeds once, and before the
		// already-open check, so a failed open still counts as an attempt.
		if(!m_bcheckFirstLibraryPathSet) {
			Class clsClassName = this.getClass();
			m_bcheckFirstLibraryPathSet = JposEnv.setLibraryPath(clsClassName);
		}
		if (this.m_bOpen) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		if ((logicalName == null) || "".equals(logicalName)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
		}

		// An entry created earlier is kept and reused; only a missing entry is built from
		// logicalName. If the logical name is not found, the open fails as an illegal first
		// parameter.
		if (m_objEntry == null) {
			createUPOSEntry(logicalName);
			if (m_objEntry == null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
			}
		}

		if (cb == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		m_objCb = cb;
		m_iClaimLevel = iClaimLevel;
		m_strLogicalName = logicalName;
		// A failed lookup is ignored, which leaves the category, spec and version at their earlier
		// values. m_strUPOSSpec is static, so the last service opened sets it for all instances.
		try {
			m_strCategoryName = m_objEntry.getStringValue("deviceCategory");
			m_strUPOSSpec = m_objEntry.getStringValue("Upos.Spec_c");
			m_strUPOSVersion = m_objEntry.getStringValue("jposVersion");
		}
		catch(Exception ex) {
			// Ignore caught exceptions.
		}

		// m_bOpen is set only after the queue exists, so no checkOpen() caller can see an open
		// service with a null queue.
		m_objEventQueue = new ServiceEventQueue();

		m_bOpen = true;
	}

	/**
	 * Start Event Queue Monitoring Thread
	 */
	protected void startEventThread() {
		// Must run after serviceOpen, because it hands over the queue, which is null before that.
		m_objEventThread = new ServiceEventThread();
		m_objEventThread.initializeThread(this, m_objProperties, m_objEventQueue);
		m_objEventThread.start();
	}

	/**
	 * Stop Event Queue Monitoring Thread
	 */
	protected void stopEventThread() {
		if (this.m_objEventThread != null) {
			m_objEventThread.stopThread();
			m_objEventThread = null;
		}
	}

	/**
	 * Clear all events
	 */
	protected void clearAllEvents() {
		if (m_objEventQueue == null) {
			return;
		}
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
		m_objEventQueue.removeAll();
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
	}

	/**
	 * Clear Input events
	 */
	protected void clearInputEvents() {
		if (m_objEventQueue == null) {
			return;
		}
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
		m_objEventQueue.removeInputEvents();
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
		// Input and output clears wake the event thread; clearAllEvents does not.
		notifyEvent();
	}

	/**
	 * Clear output events
	 */
	protected void clearOutputEvents() {
		if (m_objEventQueue == null) {
			return;
		}
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
		m_objEventQueue.removeOutputEvents();
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
		notifyEvent();
	}

	/**
	 * Queue Event
	 * @params iEventType   Event Type
	 * @params objEvent     JposEvent
	 */
	protected void queueEvent(final int iEventType, final JposEvent objEvent) {
		// Events are dropped silently when the device is disabled or the service is closed.
		// Nothing is queued while disabled.
		if (m_objProperties == null) {
			return;
		}
		if (!m_objProperties.getDeviceEnabled()) {
			return;
		}
		if (m_objEventQueue == null) {
			return;
		}
		boolean bMatch = false;
		// The type code must match the event class: 1 to 5 map to the standard events, and 101 and
		// 102 map to the extended data and error events. A mismatched or unknown code drops the
		// event without error.
		switch (iEventType) {
		case 1:
			bMatch = objEvent instanceof DataEvent;
			break;
		case 2:
			bMatch = objEvent instanceof ErrorEvent;
			break;
		case 3:
			bMatch = objEvent instanceof StatusUpdateEvent;
			break;
		case 4:
			bMatch = objEvent instanceof OutputCompleteEvent;
			break;
		case 5:
			bMatch = objEvent instanceof DirectIOEvent;
			break;
		case 101:
			bMatch = objEvent instanceof DataEventEx;
			break;
		case 102:
			bMatch = objEvent instanceof ErrorEventEx;
			break;
		default:
			break;
		}
		if (bMatch) {
			TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
			m_objEventQueue.queueEvent(new EventData(iEventType, objEvent));
			TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
			// The event thread is woken only after the event is actually queued.
			notifyEvent();
		}
	}

	//--------------------------------------------------------------------------------
	// CheckHealth Related
	//--------------------------------------------------------------------------------
	/**
	 * Create CheckHealth Dialog.
	 * <p>
	 * If you want to use customized interactive window,
	 * override it and create.
	 */
	protected BaseCheckHealth createCheckHealthDialog() {
		// The owner Frame is only dropped as a local reference here; the dialog keeps its own
		// reference to it. Override this method to supply a custom dialog, and return null to make
		// the interactive check report unsupported.
		Frame objOwner = new Frame();
		BaseCheckHealth dlg = new CommonCheckHealthDialog(objOwner);
		objOwner = null;
		dlg.addActionCallback(this);
		return dlg;
	}

	/**
	 * Destroy CheckHealth Dialog.
	 */
	protected void destroyCheckHealthDialog(BaseCheckHealth dlgHealth) {
		// The callback is removed before destroying, so no button action can reach this service
		// during teardown.
		dlgHealth.removeActionCallback();
		dlgHealth.destroyDialog();
	}

	/**
	 * Set Support Check Health Level.
	 * <p>
	 * Assign level value by OR.
	 * <br>0:None -- no CheckHealth
	 * <br>1:Internal -- support Internal CheckHealth
	 * <br>2:External -- support External CheckHealth
	 * <br>4:Interactive -- support Interactive CheckHealth
	 * @params iLevel Support Level
	 */
	protected void setSupportCheckHealth(final int iLevel) {
		this.m_iSupportCheckHealth = iLevel;
	}

	/**
	 * Execute Internal Health Check.
	 * If you want to execute, override it.
	 * @exception JposException e
	 */
	protected void doCheckHealthInternal() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
	}

	/**
	 * Execute External Health Check.
	 * If you want to execute, override it.
	 * @exception JposException e
	 */
	protected void doCheckHealthExternal() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
	}

	/**
	 * Execute Interactive Health Check.
	 * If you want to execute, override it.
	 * @exception JposException e
	 */
	protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
	}

	/**
	 * Config CheckHealth Interactive Dialog.
	 * <p>
	 * Set property value to member variables,
	 * set parameters to BaseCheckHealth instance fields.
	 * @params strTitle character string of dialog title
	 * @params strMessage character string of dialog message
	 * @params bCommandButton visible of dialog command button
	 * @params strCommandButtonLabel label character string of dialog command button 
	 */
	protected void configCheckHealthDialog(final String strTitle,
										   final String strMessage,
										   final boolean bCommandButton,
										   final String strCommandButtonLabel) {
		m_strHealthTitle = strTitle;
		m_strHealthMessage = strMessage;
		m_bHealthButton = bCommandButton;
		m_strHealthButtonLabel = strCommandButtonLabel;
	}

	//--------------------------------------------------------------------------------
	// Check* Method Related
	//--------------------------------------------------------------------------------
	/**
	 * Check a condition of Open
	 * @exception JposException e
	 */
	protected void checkOpen() throws JposException {
		if (!m_bOpen) {
			throw new JposException(JposConst.JPOS_E_CLOSED, "Service is not open.");
		}
	}

	/**
	 * Check a condition of Open and Claim
	 * @exception JposException e
	 */
	protected void checkOpenClaim() throws JposException {
		checkOpen();
		// Busy (2) and auto (3) claim levels first reject a device whose exclusive flag is held by
		// another object. Auto (3) also requires this object to have claimed. Levels 0 and 1 need
		// only open. The "held by other" error comes first so that it wins over "not claimed".
		if (((m_iClaimLevel == 2) || (m_iClaimLevel == 3)) &&
			!m_objProperties.getClaimed() &&
			isExclusiveAccess()) {
			throw new JposException(JposConst.JPOS_E_CLAIMED, "The exclusive access right had been acquired by the other object.");
		}
		if ((m_iClaimLevel == 3) && !m_objProperties.getClaimed()) {
			throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "The exclusive access right had not been acquired.");
		}
	}

	/**
	 * Check a condition of Open and DeviceEnabled
	 * @exception JposException e
	 */
	protected void checkOpenEnable() throws JposException {
		checkOpen();
		if (!m_objProperties.getDeviceEnabled()) {
			throw new JposException(JposConst.JPOS_E_DISABLED, "Disable state.");
		}
	}

	/**
	 * Check a condition of Open and Claim and DeviceEnabled
	 * @exception JposException e
	 */
	protected void checkOpenClaimEnable() throws JposException {
		checkOpenClaim();
		if (!m_objProperties.getDeviceEnabled()) {
			throw new JposException(JposConst.JPOS_E_DISABLED, "Disable state.");
		}
	}

	/**
	 * Check for an expansion process when process interactive is checked.
	 * If you want to check, override it.
	 * @exception JposException e
	 */
	protected void checkExtendInteractive() throws JposException {
	}

	//--------------------------------------------------------------------------------
	// Exclusive Mode Related
	//--------------------------------------------------------------------------------
	/**
	 * Check Exclusive Access right is acquired by the other object or not.
	 * @return true
	 * @return false
	 */
	protected boolean isExclusiveAccess() {
		// A claimed instance never treats itself as locked out.
		if (m_objProperties.getClaimed()) {
			// When it claimed, it isn't exclusive mode.
			return false;
		}

		boolean bExclusive = false;
		// g_mapExclusiveStatus is static, so every service instance in the JVM shares it, keyed by
		// logical name. An unknown logical name counts as not held.
		synchronized(g_mapExclusiveStatus) {
			if (g_mapExclusiveStatus.containsKey(m_strLogicalName)) {
				bExclusive = ((ExclusiveStatusStruct)g_mapExclusiveStatus.get(m_strLogicalName)).getExclusive();
			}
		}

		return bExclusive;
	}

	/**
	 * Check Interactive Check Health mode or not.
	 * @return true
	 * @return false
	 */
	protected boolean isHealthMode() {
		return (m_objHealth != null);
	}

	/**
	 * return BaseCheckHealth instance.
	 * @return BaseCheckHealth
	 */
	protected BaseCheckHealth getHealthDialog() {
		return m_objHealth;
	}

	/**
	 * Notify Event occurrence to Event Queue Monitoring Thread.
	 */
	protected void notifyEvent() {
		// Does nothing until startEventThread has run and after stopEventThread.
		if (m_objEventThread == null) {
			return;
		}
		TraceWriter.println("m_objEventThread@" + Integer.toHexString(m_objEventThread.hashCode()) + " - in", 2);
		m_objEventThread.notifyEventThread();
		TraceWriter.println("m_objEventThread@" + Integer.toHexString(m_objEventThread.hashCode()) + " - out", 2);
	}

	//--------------------------------------------------------------------------------
	// Event Related
	//--------------------------------------------------------------------------------
	/**
	 * Get Event Source.
	 * @return EventSource
	 */
	protected Object getEventSource() {
		return m_objCb.getEventSource();
	}

	/**
	 * Invoke DataEvent.
	 * @params e DataEvent
	 */
	protected void invokeDataEvent(final DataEvent e) {
		m_objCb.fireDataEvent(e);
	}

	/**
	 * Invoke ErrorEvent.
	 * @params e ErrorEvent
	 */
	protected void invokeErrorEvent(final ErrorEvent e) {
		m_objCb.fireErrorEvent(e);
	}

	/**
	 * Invoke StatusUpdateEvent.
	 * @params e StatusUpdateEvent
	 */
	protected void invokeStatusUpdateEvent(final StatusUpdateEvent e) {
		m_objCb.fireStatusUpdateEvent(e);
	}

	/**
	 * Invoke OutputCompleteEvent.
	 * @params e OutputCompleteEvent
	 */
	protected void invokeOutputCompleteEvent(final OutputCompleteEvent e) {
		m_objCb.fireOutputCompleteEvent(e);
	}

	/**
	 * Invoke DirectIOEvent.
	 * @params e DirectIOEvent
	 */
	protected void invokeDirectIOEvent(final DirectIOEvent e) {
		m_objCb.fireDirectIOEvent(e);
	}

	/**
	 * Request Exclusive Access right.
	 * <p> 
	 * @throws jpos.JposException
	 */
	protected void claimExclusivePretension(final int iTimeOut) throws JposException{
		// Polls the shared claim table every 50 ms. An iTimeOut of -1 waits with no limit; any
		// other value bounds the wait in milliseconds. For example, 120 gives checks at about 0,
		// 50 and 100 ms, then a sleep to about 150 ms ends the loop and the call throws. A value
		// of 0 or below still gets exactly one check.
		long lStartTime = 0;
		long lEndTime = 0;
		boolean bForever = true;
		boolean bSuccess = false;

		if (iTimeOut != -1) {
			lStartTime = System.currentTimeMillis();
			lEndTime = lStartTime;
			bForever = false;
		}

		// isExclusiveAccess() returns false when this instance already holds the claim, so a
		// repeated claim by the same object succeeds on the first pass.
		do {
			synchronized(g_mapExclusiveStatus) {
			if (!isExclusiveAccess()) {
				// other object don't have exclusive mode, so can claim.
				setExclusiveAccess(true);
				bSuccess = true;
				break;
			}
			}
			// An interrupt only cuts one sleep short; the loop keeps polling until it succeeds or
			// the time runs out.
			try {
				// sleep 50 mini second
				Thread.sleep(50);
			}
			catch (InterruptedException e){
				// Ignore caught exceptions.
			}
			// The elapsed time is measured after the sleep, so the last check can come up to 50 ms
			// before the timeout is reached.
			lEndTime = System.currentTimeMillis();
		} while ((lEndTime - lStartTime < iTimeOut) || bForever);

		if (!bSuccess) {
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
		}
	}

	/**
	 * Release Exclusive Access right.
	 * <p> 
	 */
	protected void releaseExclusiveAccess() {
		setExclusiveAccess(false);
	}

	/**
	 * Set Exclusive Access right.
	 * <p> 
	 */
	protected void setExclusiveAccess(final boolean bExclusive) {
		// Creates the entry on first use, so releasing a name that was never claimed still leaves
		// an entry holding false. Entries are only ever added, never removed; release just clears
		// the flag.
		synchronized(g_mapExclusiveStatus) {
			ExclusiveStatusStruct objExclusive = null;
			if (!g_mapExclusiveStatus.containsKey(m_strLogicalName)) {
				objExclusive = new ExclusiveStatusStruct(m_strLogicalName);
				g_mapExclusiveStatus.put(m_strLogicalName, objExclusive);
			}
			objExclusive = (ExclusiveStatusStruct)g_mapExclusiveStatus.get(m_strLogicalName);
			objExclusive.setExclusive(bExclusive);
		}
	}

	//--------------------------------------------------------------------------------
	// Statistics Related
	//--------------------------------------------------------------------------------
	/**
	 * Reset statistics.
	 * @params strStatisticsBuffer Statistics
	 * @exception JposException e
	 */
	public synchronized void resetStatistics(final String strStatisticsBuffer) throws JposException {
		checkOpenClaimEnable();
		if (!m_objProperties.getCapStatisticsReporting()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		if (!m_objProperties.getCapUpdateStatistics()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		
		if (strStatisticsBuffer == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// Once validation passes, a missing statistics object makes the call return with no effect
		// and no error.
		if (m_objStatistics == null) return;
		m_objStatistics.resetStatistics(m_strCategoryName, strStatisticsBuffer);
	}

	/**
	 * Retrieve statistics.
	 * @params astrStatisticsBuffer Statistics
	 * @exception JposException e
	 */
	public synchronized void retrieveStatistics(final String[] astrStatisticsBuffer) throws JposException {
		checkOpenClaimEnable();
		if (!m_objProperties.getCapStatisticsReporting()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}

		if ((astrStatisticsBuffer == null) || (astrStatisticsBuffer.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		if (m_objStatistics == null) return;
		// Element 0 serves as both input and output: it carries the request in and receives the
		// serialized result.
		String strSerialize = m_objStatistics.retrieveStatistics(m_strCategoryName, astrStatisticsBuffer[0]);
		astrStatisticsBuffer[0] = strSerialize;
	}

	/**
	 * Update statistics.
	 * @params strStatisticsBuffer Statistics
	 * @exception JposException e
	 */
	public synchronized void updateStatistics(final String strStatisticsBuffer) throws JposException {
		checkOpenClaimEnable();
		if (!m_objProperties.getCapStatisticsReporting()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		if (!m_objProperties.getCapUpdateStatistics()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}

		if (strStatisticsBuffer == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		if (m_objStatistics == null) return;
		m_objStatistics.updateStatistics(m_strCategoryName, strStatisticsBuffer);
	}

	/**
	 * Create statistics object.
	 * @params objPortControl PortControl
	 */
	protected void createStatisticsInstance(BasePortControl objPortControl) {
		// Does nothing until createDataStruct has been called. The save file name computed here is
		// also the key deleteStatisticsInstance uses.
		if (m_objStatisticsStruct == null) return;

		m_strSaveFileName = StatisticsFactory.getSaveFileName(m_strCategoryName, m_objStatisticsStruct);
		m_objStatistics = StatisticsFactory.createInstance(m_strSaveFileName, m_strCategoryName, m_objStatisticsStruct, objPortControl);
	}

	/**
	 * Create statistics data structure.
	 */
	protected void createDataStruct(final String strClassName, final String strAssemName, final String strSerialNumber, final String strFirmwareVersion, final int iPortType) {
		if(m_objStatisticsStruct != null){
			m_objStatisticsStruct = null;
		}
		// Copies m_strPhysicalDeviceName and m_strUPOSVersion as they are now, so call this after
		// serviceOpen and after the physical name is set.
		m_objStatisticsStruct = new StatisticsDataStruct();

		m_objStatisticsStruct.setClassName(strClassName);
		m_objStatisticsStruct.setAssemName(strAssemName);
		m_objStatisticsStruct.setPhysicalName(m_strPhysicalDeviceName);
		m_objStatisticsStruct.setUPOSVersion(m_strUPOSVersion);
		m_objStatisticsStruct.setSerialNumber(strSerialNumber);
		m_objStatisticsStruct.setFirmwareVersion(strFirmwareVersion);
		m_objStatisticsStruct.setPortType(iPortType);
	}
	/**
	 * Create statistics data structure.
	 */
	protected void createDataStruct(final String strClassName, final String strAssemName, final String strSerialNumber, final String strFirmwareVersion, final String strDeviceName, final int iPortType) {
		// Same as the five-argument form, plus the model name.
		createDataStruct(strClassName, strAssemName, strSerialNumber,strFirmwareVersion,iPortType);
		m_objStatisticsStruct.setModelName(strDeviceName);
	}


	/**
	 * Delete statistics object.
	 */
	protected void deleteStatisticsInstance() {
		// Releases the factory instance by the file name stored in createStatisticsInstance.
		StatisticsFactory.deleteInstance(m_strSaveFileName);
		m_objStatisticsStruct = null;
	}

	/**
	 * Save statistics data to file.
	 * @params bRelease true : Resource release on <br>Unregister
	 * <br>false : No Resource release<br>flush only
	 */
	protected void saveStatisticsData(final boolean bRelease) {
		if (m_objStatistics == null) return;
		m_objStatistics.saveStatisticsData(m_strCategoryName, bRelease);
	}

	/**
	 * Count Statistics Data.
	 * @params iStatisticsID Statistics ID 
	 * @params iValue increment value of statistics data
	 */
	protected void countData(final int iStatisticsID, final int iValue) {
		if (m_objStatistics == null) return;
		m_objStatistics.countData(m_strCategoryName, iStatisticsID, iValue);
	}

	/**
	 * Get Statistics Data for OPOS STI.
	 * @params strSysName Statistics name
	 * @return statistics data
	 * @exception JposException e
	 */
	protected String getStatisticsData(final String strSysName) throws JposException {
		if (m_objStatistics == null) return "";
		return m_objStatistics.getStatisticsData(m_strCategoryName, strSysName);
	}
	
	/**
	 * Set String Data to Statistics Data.
	 * @params iStatisticsID Statistics ID
	 * @params strValue value
	 */
	protected void setStringData(final int iStatisticsID, final String strValue) {
		if (m_objStatistics == null) return;
		m_objStatistics.setData(m_strCategoryName, iStatisticsID, strValue);
	}

	/**
	 * Update Statistics Item Property.
	 * <p>
	 * strVersion, Description, Manufacturer 
	 * @params iStatisticsID Statistics ID
	 * @params strItemName Item Name
	 * @params strValue value
	 */
	protected void updateStatisticsProperty(final int iStatisticsID, final String strItemName, final String strValue) {
		if (m_objStatistics == null) return;
		m_objStatistics.updateItemProperty(m_strCategoryName, iStatisticsID, strItemName, strValue);
	}

	/**
	 * Get SerialNumber data.
	 */
	public String getDeviceSerialNumber() {
		if(m_objStatisticsStruct == null) return null;
		return m_objStatisticsStruct.getSerialNumber();
	}

	/**
	 * Set Flag of Get DeviceData.
	 * @params bGetDeviceDataFlag Get Device Data/No Flag
	 */
	public void setGetDeviceDataFlag(boolean bGetDeviceDataFlag) {
		if(m_objStatistics == null) return;
		m_objStatistics.setGetDeviceDataFlag(bGetDeviceDataFlag);
	}

	//--------------------------------------------------------------------------------
	// Firmware Related
	//--------------------------------------------------------------------------------
	/**
	 * Update firmware.
	 * @params firmwareFileName Firmware Update file name
	 * @exception JposException e
	 */
	public synchronized void updateFirmware(final String firmwareFileName) throws JposException {
		checkOpenClaimEnable();

		if ((firmwareFileName == null) || firmwareFileName.equals("")) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		if (!m_objProperties.getCapUpdateFirmware()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		
		// Even with the capability set, the firmware object must have been initialized.
		if (m_objFirmware == null) {
			throw new JposException(-1, 0, "updateFirmware", null);
		}
		try {
			m_objFirmware.updateFirmware(firmwareFileName);
		}
		catch(JposException ex) {
		 	throw ex;
		}
		catch(IllegalParameterException ex) {
			throw new JposException(-1, 0, "updateFirmware", ex);
		}
	}

	/**
	 * Compare firmware.
	 * @params firmwareFileName Firmware Compare file name
	 * @params result version Compare Result
	 * @exception JposException e
	 */
	public synchronized void compareFirmwareVersion(
		final String firmwareFileName, final int[] result) throws JposException {
		checkOpenClaimEnable();

		if ((firmwareFileName == null) || firmwareFileName.equals("")) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
		}

		// Only result[0] is written, so the array needs at least one element. The parameters are
		// validated before the capability check.
		if ((result == null) || (result.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		if (!m_objProperties.getCapCompareFirmwareVersion()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		
		if (m_objFirmware == null) {
			throw new JposException(-1, 0, "compareFirmwareVersion", null);
		}

		try {
			result[0] = m_objFirmware.compareFirmware(firmwareFileName);
		}
		catch(JposException ex) {
			throw ex;
		}
		catch(IllegalParameterException ex) {
			throw new JposException(-1, 0, "compareFirmwareVersion", ex);
		}
	}

	//
	// Original Methods to operate Firmware Process
	//

	/**
	 * Fimware Object Set Up.
	 * @params strClassName Library class name
	 * @params strAssemName Library Assembly name
	 * @exception JposException e
	 */
	protected void initializeFirmwareInstance(final String strClassName, final String strAssemName) throws JposException {

		//bLibraryExist : true if the update function exists library.
		boolean bLibraryExist = true;

		// createFirmwareLogStruct and then createFirmwareInitStruct must run first, because the
		// init struct captures the log struct as it is at that moment.
		if (m_objFirmwareInitStruct == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// On any failure the firmware object is finalized before the exception leaves.
		// IllegalParameterException is wrapped in a JposException.
		try {
			createFirmwareInstance(strClassName, strAssemName);
			bLibraryExist = m_objFirmware.initializeFirmware(m_objFirmwareInitStruct);
		}
		catch(JposException ex) {
			finalizeFirmwareInstance();
			throw ex;
		}
		catch(IllegalParameterException ex) {
			// Firmware release processing to once.
			finalizeFirmwareInstance();

			throw new JposException(-1, 0, "initializeFirmwareInstance", ex);
		}

		// Execution of version comparison and renewal no possible if that isn't reproduced.
		if(!bLibraryExist){

			// Settings without firmware process.
			m_objProperties.setCapCompareFirmwareVersion(false);
			m_objProperties.setCapUpdateFirmware(false);

			// Firmware release processing.
			finalizeFirmwareInstance();
		}
	}


	/**
	 * Release Fimware Object.
	 */
	protected void finalizeFirmwareInstance() {

		if (m_objFirmware != null) {
			m_objFirmware.finalizeFirmware();
			// Finalizing also clears the log and init structs, so both must be built again before
			// another initializeFirmwareInstance.
			deleteFirmwareInstance();
		}
	}

	/**
	 * Firmware log data setting.
	 * @params strLogFileName Log file name
	 * @params iLogFileSize Log file size
	 */
	protected void createFirmwareLogStruct(final String strLogFileName, final int iLogFileSize) {
		m_objFirmwareLogStruct = new FirmwareLogStruct();
		m_objFirmwareLogStruct.setDeviceCategory(m_strCategoryName);
		m_objFirmwareLogStruct.setDeviceName(m_strPhysicalDeviceName);
		m_objFirmwareLogStruct.setServiceVersion(m_iDeviceServiceVersion);
		m_objFirmwareLogStruct.setLogFileName(strLogFileName);
		m_objFirmwareLogStruct.setLogFileSize(iLogFileSize);
	}

	/**
	 * Firmware initialize data struct setting.
	 * @params objPortInitStruct Port information structure
	 * @params objNotifyProcess Porgress info notify target
	 * @params objFirmEventListener Firmware listener
	 * @params bNotifyAllProgressEvent All progress info notify flag
	 * @params iFirmProgressRange Progress range
	 */
	protected void createFirmwareInitStruct(
		final PortInitStruct objPortInitStruct,
		final BaseNotifyFirmProcess objNotifyProcess,
		final BaseFirmEventListener objFirmEventListener,
		final boolean bNotifyAllProgressEvent,
		final int iFirmProgressRange) {

		m_objFirmwareInitStruct = new FirmwareInitStruct();
		m_objFirmwareInitStruct.setFirmProgressRange(iFirmProgressRange);
		m_objFirmwareInitStruct.setNotifyAllProgressEvent(bNotifyAllProgressEvent);
		m_objFirmwareInitStruct.setNotifyProcess(objNotifyProcess);
		m_objFirmwareInitStruct.setFirmEventListener(objFirmEventListener);
		m_objFirmwareInitStruct.setLogStruct(m_objFirmwareLogStruct);
		m_objFirmwareInitStruct.setPortInitStruct(objPortInitStruct);
	}

	/**
	 * Create Firmware instance.
	 * @params strClassName Class Name with full path
	 * will be use while creating instance
	 * @params strAssemName Assembly name 
	 */
	protected void createFirmwareInstance(final String strClassName, final String strAssemName) throws JposException {

		try {
			// strClassName must name a BaseFirmware subclass with a public no-argument
			// constructor. Any reflection or cast failure becomes a create-instance error.
			// strAssemName is not used here.
			m_objFirmware = (BaseFirmware)Class.forName(strClassName).newInstance();
		}
		catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.", ex);
		}
	}

	/**
	 * Delete Firmware instance.
	 */
	protected void deleteFirmwareInstance() {
		m_objFirmware = null;
		m_objFirmwareLogStruct = null;
		m_objFirmwareInitStruct = null;
	}

	/**
	 * suspend RecoverFromFirmware. 
	 */
	protected void suspendRecoverFromFirmwareProcess() {
		if(m_objFirmware == null) return;

		// Repeat until the firmware process reports it is suspended.
		while (true) {
			m_objFirmware.suspendRecoverFromFirmwareProcess();
			if (m_objFirmware.isSuspendRecoverFromFirmwareProcess()) {
				return;
			}

			synchronized(m_objWaitFirmwareProcessStop) {
				try {
					// Suspend process specified time.
					m_objWaitFirmwareProcessStop.wait(10);
				}
				catch (InterruptedException ex) {
					// Ignore caught exceptions.
				}
			}
		}
	}

	//--------------------------------------------------------------------------------
	// Common Methods
	//--------------------------------------------------------------------------------
	protected void createDeviceDescription(final String strDeviceDesc, final String strUpdated){
		final String strMakerName = "EPSON";
		String strTempDeviceDesc = strDeviceDesc;

		// Drops everything up to and including the first occurrence of the maker name, then trims.
		// For example, "<maker> Model POSPrinter" becomes "Model Printer".
		int iIndex = strDeviceDesc.indexOf(strMakerName);
		if(iIndex != -1) {
			strTempDeviceDesc = strDeviceDesc.substring(iIndex + strMakerName.length());
			strTempDeviceDesc = strTempDeviceDesc.trim();
		}

		if (strTempDeviceDesc.indexOf("POSPrinter") != -1) {
			// The pattern has no regex metacharacters, so replaceAll acts as a plain text
			// replacement.
			strTempDeviceDesc = strTempDeviceDesc.replaceAll("POSPrinter","Printer");
		}

		final StringBuffer objBuffer = new StringBuffer();
		objBuffer.append(strTempDeviceDesc);
		objBuffer.append(" Service Driver, Copyright(c) Seiko Epson Corporation ");
		objBuffer.append(String.valueOf(m_iDevelopmentStart));
		// strUpdated must parse as an integer unless it equals the start year; otherwise
		// NumberFormatException is thrown. A range "start-updated" is appended only when the
		// update year is later. An equal or earlier value gives just the start year.
		if (!strUpdated.equals(String.valueOf(m_iDevelopmentStart)) && Integer.parseInt(strUpdated) > m_iDevelopmentStart){
			objBuffer.append("-");
			objBuffer.append(strUpdated);
		}

		m_strDeviceServiceDescription = null;
		m_strDeviceServiceDescription = objBuffer.toString();
	}
}
