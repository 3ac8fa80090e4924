package jp.co.calvanor.upos.core.v1_14_0001m;

import java.awt.Frame;
import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmware;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmwareInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmwareLogStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.BaseStatistics;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsFactory;
import jp.co.calvanor.uposcommon.IllegalParameterException;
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

/**
 * Common service class
 */
public abstract class CommonService
	implements BaseService, ServiceEventCallback, CheckHealthCallback{
    /**
     * Variable that represents a status that the service is open or close
     */
    protected boolean m_bOpen = false;

    /**
     * Variable that represents EventCallback information
     */
    protected EventCallbacks m_objCb = null;

    /**
     * Variable that represents the common device properties
     */
    protected CommonProperties m_objProperties = null;

    /**
     * Variable that represents the event thread
     */
    protected ServiceEventThread m_objEventThread = null;

    /**
     * Variable that is an event holder to be used by the event thread
     */
    protected ServiceEventQueue m_objEventQueue = null;

    /**
     * Variable that represents class group where the service device belongs
     */
    protected int m_iClaimLevel = 3;

    /**
     * Variable that represents the CheckHealth dialog
     */
    protected BaseCheckHealth m_objHealth = null;

    /**
     * Variable that represents CheckHealth that the service supports
     */
    protected int m_iSupportCheckHealth = 0;

    /**
     * Variable that represents the title of the interactive CheckHealth
     */
    protected String m_strHealthTitle = null;

    /**
     * Variable that represents the message of the interactive CheckHealth
     */
    protected String m_strHealthMessage = null;

    /**
     * Variable that represents the flag of the command button display
     */
    protected boolean m_bHealthButton = false;

    /**
     * Variable that represents the label of the command button if the command
     * button is displayed
     */
    protected String m_strHealthButtonLabel = null;

    /**
     * Variable that represents the UPOS service description
     */
    protected String m_strDeviceServiceDescription = "";

    /**
     * Variable that represents the version of the UPOS service
     */
    protected int m_iDeviceServiceVersion = 0;

    /**
     * Variable that represents the details of device connection
     */
    protected String m_strPhysicalDeviceDescription = "";

    /**
     * Variable that represents the device connection name described
     * in the registry
     */
    protected String m_strPhysicalDeviceName = "";

    /**
     * Variable that represents the entry accessor
     */
    protected UPOSEntry m_objEntry = null;

    /**
     * Variable that represents the device logical name described
     * in the registry
     */
    protected String m_strLogicalName = "";

    /**
     * Variable that represents the exclusive access information keeper
     */
    protected static HashMap g_mapExclusiveStatus = new HashMap();

    /**
     * Variable that represents the statistics information
     */
    protected BaseStatistics m_objStatistics = null;

    /**
     * Variable that represents the device category
     */
    protected String m_strCategoryName = "";

    /**
     * Variable that represents the UPOS version
     */
    public String m_strUPOSVersion = "";

    /**
     * Variable that represents the UPOS spec
     */
    public static String m_strUPOSSpec = "";

    /**
     * Variable that represents the statistics information save file name
     */
    protected String m_strSaveFileName = "";

    /**
     * Variable that represents the statistics data structure
     */
    protected StatisticsDataStruct m_objStatisticsStruct = null;

    /**
     * Variable that processes firmware
     */
    protected BaseFirmware m_objFirmware = null;

    /**
     * Variable that represents the firmware initialize structure
     */
    protected FirmwareInitStruct m_objFirmwareInitStruct = null;

    /**
     * Variable that represents the firmware log structure
     */
    protected FirmwareLogStruct m_objFirmwareLogStruct = null;

    /**
     * Object to wait firmware process stop
     */
    protected Object m_objWaitFirmwareProcessStop = new Object();

    /**
     * The year of development start
     */
    protected int m_iDevelopmentStart = 2003;

    /**
     * It holds if the library path is already set or not.
     */
    protected boolean m_bcheckFirstLibraryPathSet = false;

    /**
     * Creates the common properties and sets the service version
     */
    public CommonService(){
	super();
	// m_objProperties exists from construction until deleteInstance, and it outlives close.
	m_objProperties = new CommonProperties();
	m_iDeviceServiceVersion = 1009001;
    }

    /**
    * Closes the service if it is open and releases the properties
    */
    public void deleteInstance(){
	// Errors from close are ignored so that teardown always goes on.
	if (m_bOpen){
	    try{
		close();
	    }catch (Exception e){
	    }
	}
	// Cleared after close, because close still needs the properties.
	m_objProperties = null;
    }

    /**
    * Returns the result of the last CheckHealth operation in text format.
    * @return Result of the last CheckHealth operation
    * @throws JposException Indicates that an unexpected error occurs
    */
    public String getCheckHealthText() throws JposException{
	checkOpen();
	return m_objProperties.getCheckHealthText();
    }

    /**
     * Indicates whether the service has exclusive access to the device.
     * @return Indicates whether the device is claimed
     * @throws JposException Indicates that an unexpected error occurs
     */
    public boolean getClaimed() throws JposException{
	checkOpen();
	return m_objProperties.getClaimed();
    }

    /**
     * Returns the current enabled state of the device.
     * @return Indicates the current enabled state of the device
     * @throws JposException Indicates that an unexpected error occurs
     */
    public boolean getDeviceEnabled() throws JposException{
	// At claim level 3, even reading the enabled state requires the claim.
	if (m_iClaimLevel != 3){
	    checkOpen();
	} else {
	    checkOpenClaim();
	}
	return m_objProperties.getDeviceEnabled();
    }

    /**
     * Sets the current enabled state of the device.
     * @param bEnable Indicates that the device is enabled or disabled
     * @throws JposException Indicates that an unexpected error occurs
     */
    public abstract void setDeviceEnabled(boolean bEnable) throws JposException;

    /**
     * Returns the description of the service
     * @return Indicates the logical service name description
     * @throws JposException Indicates that an unexpected error occurs
     */
    public String getDeviceServiceDescription() throws JposException{
	checkOpen();
	return m_strDeviceServiceDescription;
    }

    /**
     * Returns the UPOS version number.
     * @return Indicates the differentiation of the version related to the interface.
     * @throws JposException Indicates that an unexpected error occurs
     */
    public int getDeviceServiceVersion() throws JposException{
	checkOpen();
	return m_iDeviceServiceVersion;
    }

    /**
     * Returns the freeze events conditions.
     * @return Indicates the freezing status of events
     * @throws JposException Indicates that an unexpected error occurs
     */
    public boolean getFreezeEvents() throws JposException{
	checkOpen();
	return m_objProperties.getFreezeEvents();
    }

    /**
     * Sets the freeze events conditions and notifies the event thread.
     * @param freeze Indicates that events are frozen by the Service class or not
     * @throws JposException Indicates that an unexpected error occurs
     */
    public synchronized void setFreezeEvents(boolean freeze) throws JposException{
	checkOpen();
	m_objProperties.setFreezeEvents(freeze);
	// Wakes the event thread so that it sees the new freeze state at once.
	notifyEvent();
    }

    /**
     * Gets the string of the physical device.
     * @return Indicates a description of the device to which the service
     * must be connected.
     * @throws JposException Indicates that an unexpected error occurs
     */
    public String getPhysicalDeviceDescription() throws JposException{
	checkOpen();
	return m_strPhysicalDeviceDescription;
    }

    /**
     * Gets the name of the physical device.
     * @return Indicates the name of the hardware device
     * @throws JposException Indicates that an unexpected error occurs
     */
    public String getPhysicalDeviceName() throws JposException{
	checkOpen();
	return m_strPhysicalDeviceName;
    }

    /**
     * The State property indicates the state of the service.
     * @return Indicates the current state of the service
     */
    public int getState(){
	// Returns 1 instead of throwing when the service is not open, so the state can always be read.
	try{
	    checkOpen();
	}
	catch (JposException jex){
	    return JposConst.JPOS_S_CLOSED;
	}
	return m_objProperties.getState();
    }

    //************************************************************************************
    //	New(Property)
    //************************************************************************************

    /**
     * Indicates the capabilities of the power reporting to the Service
     * @return Indicates whether or not power reporting is supported
     * @throws JposException Indicates that an unexpected error occurs
     */
    public int getCapPowerReporting() throws JposException{
	checkOpen();
	return m_objProperties.getCapPowerReporting();
    }

    /**
     * Gets the power notification setting
     * @return Indicates when to notify the service application of changes
     * in power status
     * @throws JposException Indicates that an unexpected error occurs
     */
    public int getPowerNotify() throws JposException{
	checkOpen();
	return m_objProperties.getPowerNotify();
    }

    /**
     * Sets the power notification setting while the device is disabled
     * @param iNotify Indicates when to notify the service application of changes
     * in power status
     * @throws JposException Indicates that an unexpected error occurs
     */
    public synchronized void setPowerNotify(int iNotify) throws JposException{
	checkOpen();
	// Only 0 and 1 are accepted.
	if ((iNotify != 1) &&
	    (iNotify != 0)){
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
	}
	// Asking for notification (1) needs power reporting support. Turning it off (0) is always
	// allowed.
	if (iNotify == 1){
	    if (m_objProperties.getCapPowerReporting() == 0){
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
	    }
	}
	// The setting can change only while the device is disabled, and it is checked after the value
	// tests.
	if (m_objProperties.getDeviceEnabled()){
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Enable state.");
	}
	m_objProperties.setPowerNotify(iNotify);
    }

    /**
     * Indicates the current condition of the power supplied
     * to the host through the device connection
     * @return Indicates the current power state of the device
     * @throws JposException Indicates that an unexpected error occurs
     */
    public int getPowerState() throws JposException{
	checkOpen();
	return m_objProperties.getPowerState();
    }

    /**
     * Indicates whether the service should attempt to set the device to the disabled state
     * whenever the device powers off.
     * @param bAutoDisable An indication whether the service should attempt to set
     * the device to the disabled state
     * @throws JposException Indicates that an unexpected error occurs
     */
    public synchronized void setAutoDisable(boolean bAutoDisable) throws JposException{
	checkOpen();
	m_objProperties.setAutoDisable(bAutoDisable);
    }

    /**
     * Indicates whether the service should attempt to set the device to the disabled state
     * whenever the device powers off.
     * @return Indicates whether the service should attempt to set the device to the disabled state
     * @throws JposException Indicates that an unexpected error occurs
     */
    public boolean getAutoDisable() throws JposException{
	checkOpen();
	return m_objProperties.getAutoDisable();
    }

    /**
     * Indicates the number of input data events queued to the service.
     * @return Indicates the number of input data events queued to the service
     * @throws JposException Indicates that an unexpected error occurs
     */
    public int getDataCount() throws JposException{
        checkOpen();
        return m_objProperties.getDataCount();
    }

    /**
     * Indicates whether data events are enabled.
     * @return Indicates whether data events are delivered
     * @throws JposException Indicates that an unexpected error occurs
     */
    public boolean getDataEventEnabled() throws JposException{
        checkOpen();
        return m_objProperties.getDataEventEnabled();
    }

    /**
     * In terms of event relation, this is the most recently processed OutputID.
     * @return Indicates differentiation among multiple outputs
     * @throws JposException Indicates that an unexpected error occurs
     */
    public int getOutputID() throws JposException{
        checkOpen();
        return m_objProperties.getOutputID();
    }

    /**
     * Obtains statistics reporting capability.
     * @return Indicates the statistics reporting capability
     * @throws JposException Indicates that an unexpected error occurs
     */
    public boolean getCapStatisticsReporting() throws JposException{
        checkOpen();
        return m_objProperties.getCapStatisticsReporting();
    }

    /**
     * Obtains the capability to update statistics.
     * @return Indicates the capability to update statistics
     * @throws JposException Indicates that an unexpected error occurs
     */
    public boolean getCapUpdateStatistics() throws JposException{
        checkOpen();
        return m_objProperties.getCapUpdateStatistics();
    }

    /**
     * Obtains the ability of a device to update firmware.
     * @return Set to true if the device can update firmware. Otherwise, set to false.
     * @throws JposException Indicates that an unexpected error occurs
     */
    public boolean getCapUpdateFirmware() throws JposException{
    	checkOpen();
    	return m_objProperties.getCapUpdateFirmware();
    }

    /**
     * Obtains the ability of a Service to compare firmware versions.
     * @return Set to true if the Service can compare firmware versions. Otherwise, set to false.
     * @throws JposException Indicates that an unexpected error occurs
     */
    public boolean getCapCompareFirmwareVersion() throws JposException{
    	checkOpen();
    	return m_objProperties.getCapCompareFirmwareVersion();
    }

    //************************************************************************************
    //	Check Health
    //************************************************************************************
    /**
     * Verifies the health of the device and stores the result text
     * @param level indicates the level of checkHealth to be performed
     * @throws JposException An unexpected condition occurs
     */
    public synchronized void checkHealth(int level) throws JposException{
	checkOpenClaimEnable();

	switch (level){
	    // Support bits: level 1 needs bit 1, level 2 needs bit 2, level 3 needs bit 4. For
	    // example, a support value of 5 allows internal and interactive checks only.
	    case JposConst.JPOS_CH_INTERNAL:
		//Internal HCheck (Internal)
		if ((m_iSupportCheckHealth & 1) == 0){
		    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		try{
		    //Internal HCheck execution
		    doCheckHealthInternal();

		    //Setup the property of CheckHealth result string
		    m_objProperties.setCheckHealthText("Internal HCheck:Successful");
		}
		catch (JposException jex){
		    //Setup the property of CheckHealth result string
		    m_objProperties.setCheckHealthText("Internal HCheck: Error - " + jex.getMessage());

		    // The result text is set before rethrowing, so CheckHealthText shows the failure.
		    throw  jex;
		}
		break;
	    case JposConst.JPOS_CH_EXTERNAL:
		//External HCheck (External)
		if ((m_iSupportCheckHealth & 2) == 0){
		    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		try{
		    //External HCheck execution
		    doCheckHealthExternal();

		    //Setup the property of CheckHealth result string
		    m_objProperties.setCheckHealthText("External HCheck:Successful");
		}
		catch (JposException jex){
		    //Setup the property of CheckHealth result string
		    m_objProperties.setCheckHealthText("External HCheck: Error - " + jex.getMessage());

		    throw  jex;
		}
		break;
	    case JposConst.JPOS_CH_INTERACTIVE:
		//Interactive HCheck (Interactive); its support bit is 4
		if ((m_iSupportCheckHealth & 4) == 0){
		    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		//Check whether the extended parameter was already set
		checkExtendInteractive();

		//Create instances of the HCheck dialog
		m_objHealth = createCheckHealthDialog();
		// A subclass whose createCheckHealthDialog returns null has no interactive check.
		if (m_objHealth == null){
		    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		m_objHealth.setTitle(m_strHealthTitle);
		m_objHealth.setMessage(m_strHealthMessage);
		m_objHealth.setActionButtonVisible(m_bHealthButton);
		m_objHealth.setActionButtonText(m_strHealthButtonLabel);

		//HCheck dialog display
		m_objHealth.showDialog();
		//Get the exception instance (JposException)
		JposException jex = (JposException)m_objHealth.getException();

		// m_objHealth stays set while the dialog is in use, so isHealthMode is true during that
		// time. It is cleared on both the failure and the success path.
		if (jex != null){
		    //Destroy the HCheck Dialog
		    destroyCheckHealthDialog(m_objHealth);
		    m_objHealth = null;

		    //Setup the property of CheckHealth Dialog result string
		    m_objProperties.setCheckHealthText("Interactive HCheck: Error - " + jex.getMessage());

		    throw jex;
		}

		//Setup the property of CheckHealth dialog result string
		m_objProperties.setCheckHealthText("Interactive HCheck: " +
										   m_objHealth.getResultString());

		//Destroy the HCheck Dialog instance
		destroyCheckHealthDialog(m_objHealth);
		m_objHealth = null;
		break;
	    default:
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
	} //end of switch(level)
    }

    //************************************************************************************
    //	DirectIO
    //************************************************************************************
    /**
     * This method is intended to be used as a simple common method to control
     * vendor specific options that are not often used or are difficult to
     * predict with a general solution.
     * @param command The command to be executed.
     * @param data The data associated with this command.
     *             Input and output parameter according to the specification.
     * @param object Optional operational parameters associated with a command.
     * @throws JposException An unexpected condition occurs
     */
    public synchronized void directIO(int command, int[] data, Object object) throws JposException{
	checkOpen();
	// The base class accepts no command. It still requires the open state, so a closed service
	// reports that first.
	throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
    }

    //************************************************************************************
    //	Implement the Service Event Callback interface
    //************************************************************************************
    /**
     * Executes the interactive HCheck action requested by the CheckHealth dialog.
     */
    public void actionCheckHealthInteractive(BaseCheckHealth dlg) throws JposException{
	doCheckHealthInteractive(dlg);
    }

    /**
     * Fires a jpos.events.DataEvent
     * @param e The event data to be propagated to the registered listeners
     */
    public void fireDataEvent(DataEvent e){
	invokeDataEvent(e);
    }

    /**
     * Fires a jpos.events.ErrorEvent
     * @param e The event data to be propagated to the registered listeners
     */
    public void fireErrorEvent(ErrorEvent e){
	invokeErrorEvent(e);
    }

    /**
     * Fires a jpos.events.StatusUpdateEvent
     * @param e The event data to be propagated to the registered listeners
     */
    public void fireStatusUpdateEvent(StatusUpdateEvent e){
	invokeStatusUpdateEvent(e);
    }

    /**
     * Fires a jpos.events.OutputCompleteEvent
     * @param e The event data to be propagated to the registered listeners
     */
    public void fireOutputCompleteEvent(OutputCompleteEvent e){
	invokeOutputCompleteEvent(e);
    }

    /**
     * Fires a jpos.events.DirectIOEvent
     * @param e The event data to be propagated to the registered listeners
     */
    public void fireDirectIOEvent(DirectIOEvent e){
	invokeDirectIOEvent(e);
    }

    //************************************************************************************
    //	Internal common method
    //************************************************************************************

    /**
     * Creates the UPOS Entry accessor
     * @param strLogicalName Indicates the logical device name
     */
    protected void createUPOSEntry(String strLogicalName){
	//Create an Entry accessor for the logical device name
	m_objEntry = new UPOSEntry();
	try{
	    // A logical name the entry store rejects leaves m_objEntry null, and serviceOpen treats
	    // that as an illegal first parameter.
	    m_objEntry.createEntry(strLogicalName);
	} catch (IllegalParameterException ex) {
	    m_objEntry = null;
	}
    }

    /**
     * Standard logic of the close method
     * @throws JposException An unexpected error occurs
     */
    protected void serviceClose() throws JposException{
	checkOpen();

	//Stop and delete the Event Thread
	if (m_objEventThread != null){
	    // The event thread was handed this queue in startEventThread. It is stopped before the
	    // queue is emptied and dropped.
	    stopEventThread();
	}

	//Release the Event Holder
	m_objEventQueue.removeAll();
	m_objEventQueue = null;

	//Reset the properties
	if (m_objProperties != null){
	    // The properties are reset, not released, so the same instance can be opened again. Only
	    // deleteInstance drops them.
	    m_objProperties.reset();
	}

	// After this, getEventSource and the invoke methods must not be called until the next open.
	m_objCb = null;
	m_bOpen = false;
    }

    /**
     * Standard logic of the open method
     * @param logicalName Indicates the logical and active name of the device
     * to be attached to the server
     * @param cb Indicates the callback reference used to fire events
     * @param iClaimLevel Indicates the claim level of the service
     * @throws JposException An unexpected error occurs
     */
    protected void serviceOpen(String logicalName, EventCallbacks cb, int iClaimLevel) throws JposException{

	//Check first call of this method
	if (!m_bcheckFirstLibraryPathSet){
	    //Set the library path for loading native libraries
	    Class clsClassName = this.getClass();
	    // The library path is set before any other check, and it is retried on each open until
	    // setLibraryPath returns true.
	    m_bcheckFirstLibraryPathSet = JposEnv.setLibraryPath(clsClassName);
	}

	// A second open on an instance that is already open is rejected before any state is touched.
	if (m_bOpen){
	    //Throw a service already opened exception to the method open
	    throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	if ((logicalName == null) || "".equals(logicalName)){
	    //Throw a required parameter error exception to the method open
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
	}

	//Creates the UPOS Entry accessor
	if (m_objEntry == null){
	    // An entry accessor left from an earlier open is reused. It is not created again for a new
	    // logical name.
	    createUPOSEntry(logicalName);
	    if (m_objEntry == null){
		//Throw an illegal parameter exception to the method open.
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
	    }
	}

	if (cb == null){
	    //Throw a required parameter error exception to the method open.
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
	}

	//Holds EventCallback information.
	m_objCb = cb;

	m_iClaimLevel = iClaimLevel;
	m_strLogicalName = logicalName;

	//Store the device category
	try{
	    // Registry read failures are ignored, and values from a previous open stay as they were.
	    // m_strUPOSSpec is static, so the most recent open sets it for every instance.
	    m_strCategoryName = m_objEntry.getStringValue("deviceCategory");

	    //Store the UPOS Spec
	    m_strUPOSSpec = m_objEntry.getStringValue("Upos.Spec_c");

	    //Store the UPOS Version
	    m_strUPOSVersion = m_objEntry.getStringValue("jposVersion");
	}
	catch(Exception e){
	}

	//Create new Event Holder
	m_objEventQueue = new ServiceEventQueue();

	// The event queue exists before m_bOpen turns true. Anything that passes checkOpen can rely on
	// the queue, and startEventThread must be called only after this.
	m_bOpen = true;
    }

    /**
     * Starts the event thread
     */
    protected void startEventThread(){
	//Create an event thread
	m_objEventThread = new ServiceEventThread();

	//Initialize the object
	m_objEventThread.initializeThread(this, m_objProperties, m_objEventQueue);

	//Start the event thread
	m_objEventThread.start();
    }

    /**
     * Stop the event thread and destroy the instance
     */
    protected void stopEventThread(){
	if (m_objEventThread != null){
	    // Cleared after stopping, so notifyEvent becomes a no-op from here on.
	    m_objEventThread.stopThread();
	    m_objEventThread = null;
	}
    }

    /**
     * All the events in the Event Holder are cleared
     */
    protected void clearAllEvents(){
	if (m_objEventQueue == null){
	    //Event Holder is already released
	    return;
	}
	m_objEventQueue.removeAll();
    }

    /**
     * All input events in the Event Holder are cleared
     */
    protected void clearInputEvents(){
	if (m_objEventQueue == null){
	    //Event Holder is already released
	    return;
	}
	m_objEventQueue.removeInputEvents();
	// Wakes the thread so it sees the shortened queue. clearAllEvents does not notify.
	notifyEvent();
    }

    /**
     * All output events in the Event Holder are cleared
     */
    protected void clearOutputEvents(){
	if (m_objEventQueue == null){
	    //Event Holder is already released
	    return;
	}
	m_objEventQueue.removeOutputEvents();
	notifyEvent();
    }

    /**
     * Sets event to Event Holder
     * @param iEventType Indicates the event type
     * @param objEvent Indicates the event
     */
    protected void queueEvent(int iEventType, JposEvent objEvent){
	// The order of these checks matters. m_objProperties is null after deleteInstance, so it must
	// be tested before getDeviceEnabled is called. Events raised while the device is disabled are
	// dropped, not held.
	if (m_objProperties == null){
	    //The information area is already released.
	    return;
	}

	if (!m_objProperties.getDeviceEnabled()){
	    //Disabled condition
	    return;
	}

	if (m_objEventQueue == null){
	    //The Event Holder is already released.
	    return;
	}

	// The event is kept only when its class matches the type code: 1 to 5 map to the standard
	// event classes, 101 and 102 to the extended ones. Any other code, a mismatched class or a
	// null event is dropped without notice.
	boolean bMatch = false;

	//Confirm that event type is agreed with instance type.
	switch (iEventType){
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

	// Queued before notifying, so the event thread finds the event when it wakes.
	if (bMatch){
	    //Store the events in the Event Holder
	    m_objEventQueue.queueEvent(new EventData(iEventType, objEvent));
	    //Notify the private thread of an event
	    notifyEvent();
	}
    }

    /**
     * Create the CheckHealth dialog
     * @return Indicates the instance reference of the CheckHealth dialog
     */
    protected BaseCheckHealth createCheckHealthDialog(){
	Frame objOwner = new Frame();
	BaseCheckHealth dlg = new CommonCheckHealthDialog(objOwner);
	// Only the local reference is dropped; the dialog keeps its owner frame.
	objOwner = null;

	//Set up the dialog callback
	dlg.addActionCallback(this);

	return dlg;
    }

    /**
     * Destroy of the CheckHealth dialog
     * @param dlgHealth Indicates the CheckHealth dialog instance
     */
    protected void destroyCheckHealthDialog(BaseCheckHealth dlgHealth){
	dlgHealth.removeActionCallback();
	dlgHealth.destroyDialog();
    }

    /**
     * Setup the CheckHealth support level
     * @param iLevel Indicates the CheckHealth support level
     */
    protected void setSupportCheckHealth(int iLevel){
	//Setup the CheckHealth support level
	m_iSupportCheckHealth = iLevel;
    }

    /**
     * Executes Internal HCheck; overridden by concrete classes
     * @throws JposException An unexpected error occurs
     */
    protected void doCheckHealthInternal() throws JposException{
	throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
    }

    /**
     * Executes External HCheck; overridden by concrete classes
     * @throws JposException An unexpected error occurs
     */
    protected void doCheckHealthExternal() throws JposException{
	throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
    }

    /**
     * Executes Interactive HCheck; overridden by concrete classes
     * @throws JposException An unexpected error occurs
     */
    protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException{
	throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
    }

    /**
     * Sets the parameters to CheckHealthDialog
     * @param strTitle Indicates the title of the HCheck dialog box
     * @param strMessage Indicates the message of the HCheck dialog box
     * @param bCommandButton Indicates whether or not a command button on the HCheck dialog box
     * must be displayed
     * @param strCommandButtonLabel Indicates the string of the command button on
     * the HCheck dialog box
     */
    protected void configCheckHealthDialog(String strTitle,
									   String strMessage,
									   boolean bCommandButton,
										String strCommandButtonLabel){
	//Set up the parameters for the HCheck dialog
	m_strHealthTitle = strTitle;
	m_strHealthMessage = strMessage;
	m_bHealthButton = bCommandButton;
	m_strHealthButtonLabel = strCommandButtonLabel;
    }

    //************************************************************************************
    //	Status checking method
    //************************************************************************************
    /**
     * Open state check
     * @throws JposException Indicates that an unexpected error occurs in the service
     */
    protected void checkOpen() throws JposException{
	//Check for the open state
	if (!m_bOpen){
	    //Throw a service closed exception to the method
	    throw new JposException(JposConst.JPOS_E_CLOSED, "Service is not open.");
	}
    }

    /**
     * Claim state check
     * @throws JposException Indicates that an unexpected error occurs in the service
     */
    protected void checkOpenClaim() throws JposException{
	checkOpen();

	// With claim level 2 or 3, an unclaimed caller fails here whenever another instance holds the
	// flag for this logical name.
	if (((m_iClaimLevel == 2) || (m_iClaimLevel == 3)) &&
	    !m_objProperties.getClaimed() &&
		isExclusiveAccess()){
	    //Exclusive condition
	    throw new JposException(JposConst.JPOS_E_CLAIMED, "The exclusive access right had been acquired by the other object.");
	}

	// Only claim level 3 also needs this instance's own claim. Level 2 passes while the device is
	// unclaimed and nobody else holds it. Other levels need only the open state.
	if ((m_iClaimLevel == 3) &&
	    !m_objProperties.getClaimed()){
	    //Un-exclusive condition
	    throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "The exclusive access right had not been acquired.");
	}
    }

    /**
     * Enabled state check
     * @throws JposException Indicates that an unexpected error occurs in the service
     */
    protected void checkOpenEnable() throws JposException{
	checkOpen();
	if (!m_objProperties.getDeviceEnabled()){
	    //Disabled condition
	    throw new JposException(JposConst.JPOS_E_DISABLED, "Disable state.");
	}
    }

    /**
     * Claim and enabled state check
     * @throws JposException Indicates that an unexpected error occurs in the service
     */
    protected void checkOpenClaimEnable() throws JposException{
	checkOpenClaim();
	if (!m_objProperties.getDeviceEnabled()){
	    //Disabled condition
	    throw new JposException(JposConst.JPOS_E_DISABLED, "Disable state.");
	}
    }

    /**
     * Checks whether the extended parameters of the HCheck were already set
     */
    protected void checkExtendInteractive() throws JposException{
	//Nothing to check by default
    }

    /**
     * Check whether another service has an exclusive access or not
     * @return If another service has an exclusive access, the return value is true
     */
    protected boolean isExclusiveAccess(){
	// An instance that holds the claim is never blocked by its own flag. Only an unclaimed
	// instance can see the device as held.
	if (m_objProperties.getClaimed()){
	    //Un-exclusive condition because the service has an exclusive access in its instance
	    return false;
	}

	//Check whether the service has an exclusive access in all the services.
	boolean bExclusive = false;
	// g_mapExclusiveStatus is static, so every instance in the JVM sees the same flags. Entries
	// are keyed by logical name, and two services opened on the same name share one flag. Every
	// read and write of the map goes through this lock.
	synchronized (g_mapExclusiveStatus){
	    // A logical name with no entry yet counts as not held.
	    if (g_mapExclusiveStatus.containsKey(m_strLogicalName)){
		bExclusive = ((ExclusiveStatusStruct)g_mapExclusiveStatus.get(m_strLogicalName)).getExclusive();
	    }
	}

	return bExclusive;
    }

    /**
     * Check whether the dialog is displayed or not
     * @return If the dialog is displayed, the return value is true
     */
    protected boolean isHealthMode(){
	return (m_objHealth != null);
    }

    /**
     * Get the HCheck Dialog instance
     * @return Indicates the HCheck Dialog instance (If it is null, the HCheck Dialog
     * is not displayed)
     */
    protected BaseCheckHealth getHealthDialog(){
	return m_objHealth;
    }

    //************************************************************************************
    //	Callback access method
    //************************************************************************************
    /**
     * Give notice to the Event thread that event Holder has an event
     */
    protected void notifyEvent(){
	// Without a running event thread, queued events simply wait until one is started.
	if (m_objEventThread == null){
	    //Event thread is already released
	    return;
	}
	m_objEventThread.notifyEventThread();
    }

    /**
     * Returns the event source of the callback
     * @return Indicates the event source
     */
    protected Object getEventSource(){
	// Valid only while open, because m_objCb is null before serviceOpen and after serviceClose.
	return m_objCb.getEventSource();
    }

    /**
     * Invokes the DataEvent callback
     * @param e Indicates the event passed to the callback in the application
     */
    protected void invokeDataEvent(DataEvent e){
	m_objCb.fireDataEvent(e);
    }

    /**
     * Invokes the ErrorEvent callback
     * @param e Indicates the event passed to the callback in the application
     */
    protected void invokeErrorEvent(ErrorEvent e){
	m_objCb.fireErrorEvent(e);
    }

    /**
     * Invokes the StatusUpdate event callback
     * @param e Indicates the event passed to the callback in the application
     */
    protected void invokeStatusUpdateEvent(StatusUpdateEvent e){
	m_objCb.fireStatusUpdateEvent(e);
    }

    /**
     * Invokes the OutputCompleteEvent callback
     * @param e Indicates the event passed to the callback in the application
     */
    protected void invokeOutputCompleteEvent(OutputCompleteEvent e){
	m_objCb.fireOutputCompleteEvent(e);
    }

    /**
     * Invokes the DirectIOEvent callback
     * @param e Indicates the event passed to the callback in the application
     */
    protected void invokeDirectIOEvent(DirectIOEvent e){
	m_objCb.fireDirectIOEvent(e);
    }

    //************************************************************************************
    //	Share
    //************************************************************************************
    /**
     * Check the share condition for other applications (wait limit)
     * @param iTimeOut Indicates the time (in milliseconds) to wait, -1 waits forever
     * @throws JposException Indicates that an unexpected error occurs
     */
    protected void claimExclusivePretension(int iTimeOut) throws JposException{

	// Polls the shared exclusive flag for this logical name until it is free, then takes it. -1
	// waits forever. Any other value is a limit in milliseconds, but at least one check is always
	// made, even for 0 or a negative value. With a limit of 120, checks run at about 0, 50 and 100
	// ms, and the timeout exception follows at about 150 ms.
	long lStartTime = 0;                //Starting time
	long lEndTime = 0;                  //Ending time
	boolean bForever = true;            //Flag to wait forever
	boolean bSuccess = false;           //Flag to show the operation

	//Check the timeout time
	if (iTimeOut != -1){
	    //Set the starting time for checking the timeout
	    lStartTime = System.currentTimeMillis();
	    lEndTime = lStartTime;

	    //Wait until timeout when waiting forever is not set
	    bForever = false;
	}

	//Check the ending time
	do{
	    //Check the share condition for other applications
	    synchronized (g_mapExclusiveStatus){
	    if (!isExclusiveAccess()){

		//Sets the exclusive access for the other applications.
		setExclusiveAccess(true);

		//Changes the execution flag to show completion status.
		bSuccess = true;

		//The exclusive status was acquired, go out of the loop.
		break;
	    }
	    }

	    //Give up for other applications and wait.
	    try{
		// The 50 ms pause is the polling step, so the real wait can overrun iTimeOut by up to one
		// step. An interrupt is swallowed and the loop simply goes on.
		Thread.sleep(50);
	    }catch (InterruptedException e){
	    }

	    //Get the timeout time
	    lEndTime = System.currentTimeMillis();

	    //Check whether waiting time is smaller than iTimeOut value.
	}while(((lEndTime - lStartTime) < iTimeOut) || bForever);

	// Reached only when the time ran out without the flag being taken.
	if (!bSuccess){
	    throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
	}
    }

    /**
     * Cancels the exclusive access for the other applications.
     */
    protected void releaseExclusiveAccess(){
	//Cancels the exclusive access condition for other applications.
	setExclusiveAccess(false);
    }

    /**
     * Sets the exclusive access and the status of the other applications.
     * @param bExclusive Indicates whether an exclusive access exists or not.
     */
    protected void setExclusiveAccess(boolean bExclusive){
	//Set the exclusive access for the other applications.
	synchronized (g_mapExclusiveStatus){
	    // The entry for a logical name is created on first use and never removed. Releasing only
	    // clears its flag.
	    ExclusiveStatusStruct objExclusive = null;

	    //Create the entry of the logical device if it does not exist yet.
	    if (!g_mapExclusiveStatus.containsKey(m_strLogicalName)){
		objExclusive = new ExclusiveStatusStruct(m_strLogicalName);
		g_mapExclusiveStatus.put(m_strLogicalName, objExclusive);
	    }

	    // Read back after the put, so both the new and the existing entry go through the same
	    // setExclusive call.
	    objExclusive = (ExclusiveStatusStruct)g_mapExclusiveStatus.get(m_strLogicalName);
	    objExclusive.setExclusive(bExclusive);
	}
    }

    //************************************************************************************
    //	Statistics
    //************************************************************************************
    /**
     * Sets the historical statistics information to the default value
     * @param strStatisticsBuffer Indicates the Statistics specification to be reset
     * (application specification items and device items)
     * @throws JposException JposException Indicates that an unexpected error occurs
     */
    public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException{
	checkOpenClaimEnable();
	// Reset and update need both statistics capabilities. Retrieve needs only reporting.
	if (!m_objProperties.getCapStatisticsReporting()){
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
	}
	if (!m_objProperties.getCapUpdateStatistics()){
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
	}
	if (strStatisticsBuffer == null){
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
	}
	// When the statistics instance was never created, the call succeeds and does nothing, once all
	// checks have passed.
	if (m_objStatistics == null){
	    return;
	}
	m_objStatistics.resetStatistics(m_strCategoryName, strStatisticsBuffer);
    }

    /**
     * Gets the current historical statistics information
     * @param astrStatisticsBuffer Indicates the Statistics specification to get
     * (application specification items and device items)
     * @throws JposException JposException Indicates that an unexpected error occurs
     */
    public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException{
	checkOpenClaimEnable();
	if (!m_objProperties.getCapStatisticsReporting()){
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
	}
	// Element 0 carries the request in and the serialized result out, so the array must have at
	// least one element.
	if ((astrStatisticsBuffer == null) || (astrStatisticsBuffer.length == 0)){
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
	}
	if (m_objStatistics == null){
	    return;
	}
	String strSerialize = m_objStatistics.retrieveStatistics(m_strCategoryName, astrStatisticsBuffer[0]);
	astrStatisticsBuffer[0] = strSerialize;
    }

    /**
     * Updates historical statistics information
     * @param strStatisticsBuffer Indicates the Statistics specification to be updated
     * (application specification items and device items)
     * @throws JposException JposException Indicates that an unexpected error occurs
     */
    public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException{
	checkOpenClaimEnable();
	if (!m_objProperties.getCapStatisticsReporting()){
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
	}
	if (!m_objProperties.getCapUpdateStatistics()){
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
	}
	if (strStatisticsBuffer == null){
	    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
	}
	if (m_objStatistics == null){
	    return;
	}
	m_objStatistics.updateStatistics(m_strCategoryName, strStatisticsBuffer);
    }

    /**
     * Create a statistical information instance
     * @param objPortControl Indicates the port for device connection
     */
    protected void createStatisticsInstance(BasePortControl objPortControl){

	// createDataStruct must run before this; otherwise no statistics instance is made and every
	// statistics helper becomes a no-op.
	if (m_objStatisticsStruct == null){
	    return;
	}

	//Get the save file name of the statistical information.
	m_strSaveFileName = StatisticsFactory.getSaveFileName(m_strCategoryName,
		m_objStatisticsStruct);
	//Create the instance of statistical information.
	m_objStatistics = StatisticsFactory.createInstance(m_strSaveFileName,
		m_strCategoryName,
		m_objStatisticsStruct,
		objPortControl);
    }

    /**
     * Create the starting data of the Statistics feature
     * @param strClassName Indicates the class name
     * @param strAssemName Indicates the assembly name
     * @param strSerialNumber Indicates the device connection serial number
     * @param strFirmwareVersion Indicates the device connection firmware version
     * @param iPortType Indicates the device connection port type
     */
    protected void createDataStruct(String strClassName,
									String strAssemName,
									String strSerialNumber,
									String strFirmwareVersion,
									int iPortType){
	//Delete the existing device connection starting data
	if (m_objStatisticsStruct != null){
	    m_objStatisticsStruct = null;
	}

	//Create the instance of the starting data
	m_objStatisticsStruct = new StatisticsDataStruct();
	m_objStatisticsStruct.setClassName(strClassName);
	m_objStatisticsStruct.setAssemName(strAssemName);
	// The physical device name and UPOS version are taken at this moment, so call this after open
	// has read them.
	m_objStatisticsStruct.setPhysicalName(m_strPhysicalDeviceName);
	m_objStatisticsStruct.setUPOSVersion(m_strUPOSVersion);
	m_objStatisticsStruct.setSerialNumber(strSerialNumber);
	m_objStatisticsStruct.setFirmwareVersion(strFirmwareVersion);
	m_objStatisticsStruct.setPortType(iPortType);
    }

    /**
     * Create the starting data of the Statistics feature
     * @param strClassName Indicates the class name
     * @param strAssemName Indicates the assembly name
     * @param strSerialNumber Indicates the device connection serial number
     * @param strFirmwareVersion Indicates the device connection firmware version
     * @param strDeviceName Indicates the device connection model name
     * @param iPortType Indicates the device connection port type
     */
    protected void createDataStruct(String strClassName,
									String strAssemName,
									String strSerialNumber,
									String strFirmwareVersion,
									String strDeviceName,
									int iPortType){
	//Create the instance of the starting data
	createDataStruct(strClassName, strAssemName, strSerialNumber, strFirmwareVersion, iPortType);
	// Set after the base overload has built the structure, which that overload always does.
	m_objStatisticsStruct.setModelName(strDeviceName);
    }

    /**
     * Destruct the statistical information instance
     */
    protected void deleteStatisticsInstance(){
	//Destruct the statistical information instance.
	StatisticsFactory.deleteInstance(m_strSaveFileName);
	// Uses the save file name recorded by createStatisticsInstance.
	m_objStatisticsStruct = null;
    }

    /**
     * Save the statistical information
     * @param bRelease Indicates whether the statistical data is released or not
     */
    protected void saveStatisticsData(boolean bRelease){
	if (m_objStatistics == null){
	    return;
	}
	m_objStatistics.saveStatisticsData(m_strCategoryName, bRelease);
    }

    /**
     * Count the statistical information
     * @param iStatisticsID Indicates the additional value ID
     * @param iValue Indicates the additional value
     */
    protected void countData(int iStatisticsID, int iValue){
	if (m_objStatistics == null){
	    return;
	}
	m_objStatistics.countData(m_strCategoryName, iStatisticsID, iValue);
    }

    /**
     * Get the statistical information
     * @param strSysName Indicates the system name
     */
    protected String getStatisticsData(String strSysName) throws JposException{
	if (m_objStatistics == null){
	    // An empty string, not null, is returned when statistics are unavailable.
	    return "";
	}
	return m_objStatistics.getStatisticsData(m_strCategoryName, strSysName);
    }

    /**
     * Set up the property value
     * @param iStatisticsID Indicates the additional value ID
     * @param strValue Indicates the value for setting up the property value
     */
    protected void setStringData(int iStatisticsID, String strValue){
	if (m_objStatistics == null){
	    return;
	}
	//Set up the property value.
	m_objStatistics.setData(m_strCategoryName, iStatisticsID, strValue);
    }

    /**
     * Update the attribute of the writing item
     * @param iStatisticsID Indicates the additional value ID
     * @param strItemName Indicates the item name
     * @param strValue Indicates the value for setting up the property value
     */
    protected void updateStatisticsProperty(int iStatisticsID, String strItemName, String strValue){
	if (m_objStatistics == null){
	    return;
	}
	//Update the property value.
	m_objStatistics.updateItemProperty(m_strCategoryName, iStatisticsID, strItemName, strValue);

    }

    /**
     * Sets the initialization level
     * @param bStart Indicates whether initialization starts or not
     * @param iResetCounter Indicates the type to be initialized
     * (Factory default / In-use default)
     */
    public void notifyInitialization(boolean bStart, int iResetCounter){
	if (m_objStatistics == null){
	    return;
	}
	m_objStatistics.notifyInitialization(bStart, iResetCounter);
    }

    /**
     * Get the device hardware serial number
     * @return Indicates the serial number
     */
    public String getDeviceSerialNumber(){
	if (m_objStatisticsStruct == null){
	    // Returns null until createDataStruct has run, and again after deleteStatisticsInstance.
	    return null;
	}
	return m_objStatisticsStruct.getSerialNumber();
    }

    /**
     * Sets the information acquisition flag
     * @param bGetDeviceDataFlag Get device information: TRUE, Not to get them: FALSE
     */
    public void setGetDeviceDataFlag(boolean bGetDeviceDataFlag){
	if (m_objStatistics == null){
	    return;
	}
	m_objStatistics.setGetDeviceDataFlag(bGetDeviceDataFlag);
    }

    //************************************************************************************
    //	Firmware
    //************************************************************************************
    /**
     * <p>Updates a firmware.</p>
     *
     * @param firmwareFileName Indicates the firmware file name (full path)
     * using for updating a firmware.
     * @throws JposException A parameter is illegal or an unexpected error occurs.
     */
    public synchronized void updateFirmware(String firmwareFileName)
    	throws JposException{
    	checkOpenClaimEnable();
    	if((firmwareFileName == null) || (firmwareFileName.equals(""))){
    		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
    	}
    	if(!m_objProperties.getCapUpdateFirmware()){
    		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
    	}
    	// The parameter and capability checks come first, so a bad argument is reported even when
    	// no firmware instance exists.
    	if(m_objFirmware == null){
    		throw new JposException(-1, 0, "updateFirmware", null);
    	}
    	try{
    		m_objFirmware.updateFirmware(firmwareFileName);
    	}catch(JposException ex){
    		// JposException from the firmware layer passes through unchanged. Only
    		// IllegalParameterException is wrapped.
    		throw ex;
    	}catch(IllegalParameterException ex){
    		throw new JposException(-1, 0, "updateFirmware", ex);
    	}
    }

    /**
     * <p>Compares firmware versions.</p>
     *
     * @param firmwareFileName Indicates the firmware file name (full path)
     * using for comparing firmware versions.
     * @param result After compare firmware versions, the Service sets the result to
     * the first element of this array.
     * @throws JposException A parameter is illegal or an unexpected error occurs.
     */
    public synchronized void compareFirmwareVersion(String firmwareFileName, int result[])
    	throws JposException{
    	checkOpenClaimEnable();
    	if((firmwareFileName == null) || (firmwareFileName.equals(""))){
    		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
    	}
    	if((result == null) || (result.length == 0)){
    		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
    	}
    	if(!m_objProperties.getCapCompareFirmwareVersion()){
    		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
    	}
    	if(m_objFirmware == null){
    		throw new JposException(-1, 0, "compareFirmwareVersion", null);
    	}
    	try{
    		// The comparison result is written to the first element of the caller's array. That is
    		// why an empty array is rejected above.
    		result[0] = m_objFirmware.compareFirmware(firmwareFileName);
    	}catch(JposException ex){
    		throw ex;
    	}catch(IllegalParameterException ex){
    		throw new JposException(-1, 0, "compareFirmwareVersion", ex);
    	}
    }

    /**
     * Initialize firmware instance and library instance
     */
    protected void initializeFirmwareInstance(String strClassName, String strAssemName) throws JposException{
    	boolean bLibraryExist = true;

    	// createFirmwareInitStruct must run before this; without it no firmware instance is made.
    	if(m_objFirmwareInitStruct == null){
    		throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
    	}

    	try{
    		createFirmwareInstance(strClassName, strAssemName);
    		bLibraryExist = m_objFirmware.initializeFirmware(m_objFirmwareInitStruct);
    	}catch(JposException ex){
    		// Any failure drops the firmware instance along with its init and log structures. A
    		// later retry needs both structures rebuilt.
    		finalizeFirmwareInstance();
    		throw ex;
    	}catch(IllegalParameterException ex){
    		finalizeFirmwareInstance();
    		throw new JposException(-1, 0, "initializeFirmwareInstance", ex);
    	}

    	// When initializeFirmware returns false, both firmware capabilities are cleared and the
    	// instance is dropped. updateFirmware and compareFirmwareVersion then fail on the
    	// capability check before they reach the null check on m_objFirmware.
    	if(!bLibraryExist){
    		m_objProperties.setCapCompareFirmwareVersion(false);
    		m_objProperties.setCapUpdateFirmware(false);
    		finalizeFirmwareInstance();
    	}
    }

    /**
     * Finalize firmware instance
     */
    protected void finalizeFirmwareInstance(){
    	if(m_objFirmware != null){
    		m_objFirmware.finalizeFirmware();
    		deleteFirmwareInstance();
    	}
    }

    /**
     * Create firmware initialize structure
     */
    protected void createFirmwareInitStruct(PortInitStruct objPortInitStruct,
											BaseNotifyFirmProcess objNotifyProcess,
    										BaseFirmEventListener objFirmEventListener,
    										boolean bNotifyAllProgressEvent,
    										int iFirmProgressRange){
    	//Create instance
    	m_objFirmwareInitStruct = new FirmwareInitStruct();
    	m_objFirmwareInitStruct.setFirmProgressRange(iFirmProgressRange);
    	m_objFirmwareInitStruct.setNotifyAllProgressEvent(bNotifyAllProgressEvent);
    	m_objFirmwareInitStruct.setNotifyProcess(objNotifyProcess);
    	m_objFirmwareInitStruct.setFirmEventListener(objFirmEventListener);
    	// Copies the log structure held at this moment. createFirmwareLogStruct must therefore run
    	// first, or a null log structure is stored.
    	m_objFirmwareInitStruct.setLogStruct(m_objFirmwareLogStruct);
    	m_objFirmwareInitStruct.setPortInitStruct(objPortInitStruct);
    }

    /**
     * Create firmware log structure
     */
    protected void createFirmwareLogStruct(String strLogFileName, int iLogFileSize){
       	//Create instance
    	m_objFirmwareLogStruct = new FirmwareLogStruct();
    	// Category, physical device name and service version are read when this is called, so call
    	// it after open has set them.
    	m_objFirmwareLogStruct.setDeviceCategory(m_strCategoryName);
    	m_objFirmwareLogStruct.setDeviceName(m_strPhysicalDeviceName);
    	m_objFirmwareLogStruct.setServiceVersion(m_iDeviceServiceVersion);
    	m_objFirmwareLogStruct.setLogFileName(strLogFileName);
    	m_objFirmwareLogStruct.setLogFileSize(iLogFileSize);
    }

    /**
     * Create firmware library instance
     */
    protected void createFirmwareInstance(String strClassName, String strAssemName) throws JposException{
    	try{
    		// The named class must have a public no-argument constructor and extend BaseFirmware.
    		// A missing class, a failed construction or a failed cast all become the same
    		// JposException, with the cause attached.
    		m_objFirmware = (BaseFirmware)(Class.forName(strClassName).newInstance());
    	}catch(Exception ex){
    		throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.", ex);
    	}
    }

    /**
     * Delete firmware library instance
     */
    protected void deleteFirmwareInstance(){
    	// Also drops the init and log structures, so each firmware setup starts from new
    	// structures.
    	m_objFirmware = null;
    	m_objFirmwareLogStruct = null;
    	m_objFirmwareInitStruct = null;
    }

    /**
     * Suspend recover from firmware process after firmware process is started.
     * If firmware process isn't started, no process.
     */
    protected void suspendRecoverFromFirmwareProcess(){
    	if(m_objFirmware == null){
    		return;
    	}
    	// Keeps asking the firmware object to suspend recovery until it reports that it has. There
    	// is no time limit, so this returns only when isSuspendRecoverFromFirmwareProcess turns
    	// true.
    	do{
    		m_objFirmware.suspendRecoverFromFirmwareProcess();
    		if(m_objFirmware.isSuspendRecoverFromFirmwareProcess()){
    			return;
    		}
    		synchronized (m_objWaitFirmwareProcessStop){
	    		try{
	    			// The timed wait acts as a 10 ms pause between polls. A notify on
	    			// m_objWaitFirmwareProcessStop ends the pause early. Interrupts are ignored.
	    			m_objWaitFirmwareProcessStop.wait(10);
	    		}catch(InterruptedException ie){
	    		}
    		}
    	}while(true);
    }

    protected void createDeviceDescription(String strDeviceDesc,String strUpdated){
    	String strMakerName = "EPSON";
    	String strTempDeviceDesc = strDeviceDesc;

    	// get Device Description without the maker name
    	int iIndex = strDeviceDesc.indexOf(strMakerName);
    	// Drops everything up to and including the first occurrence of the maker name, then trims.
    	// A description without the maker name is used as given. A null strDeviceDesc throws
    	// NullPointerException.
    	if( iIndex != -1 ){
    		strTempDeviceDesc = strDeviceDesc.substring(iIndex+strMakerName.length());
    		strTempDeviceDesc = strTempDeviceDesc.trim();
    	}

    	// Every occurrence is replaced, so "POSPrinter ABC" becomes "Printer ABC".
    	if( strTempDeviceDesc.indexOf("POSPrinter") != -1 ){
    		strTempDeviceDesc = strTempDeviceDesc.replaceAll("POSPrinter","Printer");
    	}

    	// create DeviceServiceDescription
    	StringBuffer objBuffer = new StringBuffer();
    	objBuffer.append(strTempDeviceDesc);
    	objBuffer.append(" Service Driver, Copyright(c) Example Devices Corporation ");
    	objBuffer.append(String.valueOf(m_iDevelopmentStart));

    	// The year range is added only when strUpdated is greater than m_iDevelopmentStart. For a
    	// start year S and strUpdated S+2, the text ends "S-S+2". An equal or smaller value leaves
    	// only S. A non-numeric strUpdated that differs from S throws NumberFormatException, and a
    	// null one throws NullPointerException.
    	if( strUpdated.equals(String.valueOf(m_iDevelopmentStart)) ){
    		// keep StartYear
    	}else if ( Integer.parseInt(strUpdated) <= m_iDevelopmentStart ){
    		// keep StartYear
    	} else {
    		// added UpdateYear
    		objBuffer.append("-");
    		objBuffer.append(strUpdated);
    	}

    	m_strDeviceServiceDescription = null;
    	m_strDeviceServiceDescription = objBuffer.toString();
    }
}
