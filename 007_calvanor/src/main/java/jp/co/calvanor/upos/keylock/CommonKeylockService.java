package jp.co.calvanor.upos.keylock;

import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.CommonService;
import jp.co.calvanor.upos.keylock.io.BaseKeylockHookDriver;
import jp.co.calvanor.upos.keylock.io.KeylockDataEvent;
import jp.co.calvanor.upos.keylock.io.KeylockDataListener;
import jp.co.calvanor.upos.keylock.io.KeylockHookDriverFactory;
import jp.co.calvanor.upos.keylock.io.KeylockIOControlInfo;
import jp.co.calvanor.upos.keylock.io.KeylockIOException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.KeylockConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.KeylockService111;

/**
 * This class extends from CommonService and define methods in KeylockService.
 * This class contain the features and functions common to each platform.
 */
public abstract class CommonKeylockService extends CommonService implements KeylockDataListener,
    KeylockService111 {

	protected BaseKeylockHookDriver m_objKeylockHook = null;
	protected String m_strHookDriverName = "";
	protected String m_strHookDriverNameAssem = "";
	protected XMLParser m_objXmlParser = null;
	protected boolean m_bSupportStatistics = false;
	protected String m_strStatisticsClassName = null;
	protected String m_strStatisticsAssemblyName = null;
	/**
	 * True until the first hook notification after an enable; that notification only seeds the
	 * cached key position.
	 */
	protected boolean m_bFirstStatusEvent = true;
	protected byte[] m_abyScanCode = new byte[0];
	protected int[] m_aiKeyPositionMap = new int[0];
	protected int[] m_aiDeviceKeyPosition = new int[0];
	protected int[] m_aiDeviceKeyPositionMap = new int[0];
	/**
	 * Counts enable failures; the total goes into statistic 1012 at the next successful enable and
	 * is then reset to zero.
	 */
	protected int m_iCommErrorCount = 0;
	   
    /**
     * Constructor.
     * Generate KeylockProperties class.
     */
    public CommonKeylockService() {
        m_objProperties = new KeylockProperties();
    }
    
    /**
     * Start or stop the monitoring of the Keylock.
     * @param bEnabled true: enable, false: disable
     * @throws JposException
     */
    public synchronized void setDeviceEnabled(boolean bEnabled) throws JposException {
	    
	    checkOpen();

	    // Repeating the current state does nothing, so no second status event is fired and
	    // statistics are not set up twice.
	    if (m_objProperties.getDeviceEnabled() == bEnabled) {
	        return;
	    }

	    if (bEnabled) {
            // Reset before the hook driver is enabled, so its first notification stores the
            // position without firing an event.
            m_bFirstStatusEvent = true;
            try {
                    getDeviceCurrentKeyPosition();
                    enableHookDriver();
            }
            catch (JposException ex) {
                    // The failure is counted here because statistics are not created yet; the
                    // count goes into statistics only after a later enable succeeds.
                    ++m_iCommErrorCount;
                    throw ex;
            }
            //The data is recorded on the statistics
            initializeStatistics();
            // When there was communication error from immediately before.
            if (m_iCommErrorCount != 0) {

                    //Do update statistics
                    countData(1012, m_iCommErrorCount);
                    //Reset counter
                    m_iCommErrorCount = 0;
            }
            // DeviceEnabled must be true before the event fires, because keylockDataOccurred only
            // fires events while it is set.
            m_objProperties.setDeviceEnabled(true);
            
            // Issue a status update, because we have just enabled the device.
            fireKeylockEvent();
	    }
	    else {
            // Cleared before the hook driver is disabled, so notifications that arrive during
            // shutdown no longer queue events.
            m_objProperties.setDeviceEnabled(false);

            //Disable the Hook driver
            disableHookDriver();
            
            //deactiavte statistics
            deleteStatistics();
	    }
	    
	}



    /**
     * Do your device-specific checkHealth handling in this function.
     * This function is called from CommonService.checkHealth.
     * @param dlg - CheckHealth dialog
     */
    protected void doCheckHealthInteractive(BaseCheckHealth dlg)
	throws JposException {

	}
	
    /**
     * Open a connection to the Keylock service named by logicalDeviceName
     * of the service entry in the Configuration Files.
     * @param strLogicalName a logical device name.
     * @param cb                an EventCallbacks reference.
     * @throws JposException
     */
    public synchronized void open(String strLogicalName, EventCallbacks cb)
	throws JposException {

	    // Save open paramaters and open the device service.
	    serviceOpen(strLogicalName, cb, 2);
	    
	    // Reset Properties. 
	    m_objProperties.reset();

	    // Set platform support for CheckHealth levels.
	    setSupportCheckHealth(4);
	    
	    // Configure default dialog parameters.
	    configCheckHealthDialog("Keylock Service", "Keyposition", false, "");
	    
	    // Any failure after serviceOpen closes the hook driver and the service, so a later open
	    // starts from scratch. closeHookDriver does nothing when no driver was created.
	    try {
		    // Allow the initialization of driver configuration elements.
		    initializeConfig();
		    
		    // Allow the initialization of driver-specific properties.
		    initializeProperties();
		    
		    openHookDriver();
	    }
	    catch (JposException ex) {
            // Failed to open the device. flush out device info. and close the service.
            closeHookDriver();
            serviceClose();
            throw ex;
	    }
	    
	    // The event thread starts only after a successful open, so a failed open leaves no thread
	    // running.
	    startEventThread();

	    m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}
	
    /**
     * Terminate access to the device.
     * @throws JposException
     */
    public synchronized void close() throws JposException {
	    
	    checkOpen();

	    // Disable the device.
	    if (m_objProperties.getDeviceEnabled()) {
	        // Disabling first detaches the hook driver and saves statistics before the event
	        // thread stops and the driver is released.
	        setDeviceEnabled(false);
	    }

	    stopEventThread();

	    // This funcion only closes the Hook driver. 
	    closeHookDriver();

        // No other port is opened.
	    serviceClose();
    }
    
    /**
     * Claim exclusive use of the Keylock device.
     * @param iTimeout Time in milliseconds for which the service should attempt to get the device before an exception is generated.
     * @throws JposException
     */
    public synchronized void claim(int iTimeout) throws JposException {
	    checkOpen();
	    // This device is shared, so after the open check claim always fails with JPOS_E_ILLEGAL.
	    throw new JposException(JposConst.JPOS_E_ILLEGAL,
	    	                       0,
	    	                       KeylockErrorStringConst.ERROR_STR_SHARE_DEVICE);
	}
	
    /**
     * Release exclusive use of the Keylock device.
     * @throws JposException
     */
    public synchronized void release() throws JposException {
	    checkOpen();
	    throw new JposException(JposConst.JPOS_E_ILLEGAL,
	    	                       0,
	    	                       KeylockErrorStringConst.ERROR_STR_SHARE_DEVICE);
	}
	
    /**
     * Integer indicating the key position.
     * @return 
     * @throws JposException
     */
    public int getKeyPosition() throws JposException {
	    checkOpen();
	    return ((KeylockProperties)m_objProperties).getKeyPosition();
	}
	
    /**
     * The types of keylock supported by the hardware.
     * @return 
     * @throws JposException
     */
    public int getCapKeylockType() throws JposException {
	    checkOpen();
	    return ((KeylockProperties)m_objProperties).getCapkeylockType();
	}
	
    /**
     * The electronic key value.
     * @return 
     * @throws JposException
     */
    public byte[] getElectronicKeyValue() throws JposException { 
	    // Unlike the other property getters, this one also requires the device to be enabled.
	    checkOpenEnable();
	    return ((KeylockProperties)m_objProperties).getElectronicKeyValue();
	}
	
    /**
     * Number of positions on the device.
     * @return 
     * @throws JposException
     */
    public int getPositionCount() throws JposException {
	    checkOpen();
	    return ((KeylockProperties)m_objProperties).getPositionCount();
	}
	
    /**
     * Wait for the keylock to reach the desired position.
     * @param iKeyPosition
     * @param iTimeout Time in milliseconds to wait for the key position before an exception is generated.
     * @throws JposException
     */
    public synchronized void waitForKeylockChange(int iKeyPosition, int iTimeout)
	
	throws JposException {
        checkOpenEnable();
		
		// check the 1st parameter
		if(iKeyPosition != KeylockConst.LOCK_KP_ANY && searchKeypositionMap(iKeyPosition) == -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
				"The 1st parameter is illegal.");
		}
	    
	    // Check the 2nd parameter
		if(iTimeout != JposConst.JPOS_FOREVER && iTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
				"The 2nd parameter is illegal.");
	    }
		
		long lStartTime = System.currentTimeMillis();

        // For LOCK_KP_ANY only a change after this point counts, so a position that is already
        // different does not end the wait.
        int iPrevKeyPosition = ((KeylockProperties)m_objProperties).getKeyPosition();
        int iCurrentKeyPosition = iPrevKeyPosition; 
        Object objWait = new Object();

		// Polls the cached property every 25 ms; for example a 100 ms timeout gives about four or
		// five checks. The method holds the service lock the whole time, so the other synchronized
		// methods, including setDeviceEnabled and close, wait until it returns.
		do {
		    // Acquire a cached key position
		    iCurrentKeyPosition = ((KeylockProperties)m_objProperties).getKeyPosition();
		    
		    // If LOCK_KP_ANY was specified and the changes are made, the method terminates.
		    // If LOCK_KP_ANY was not specified and the same key position value as the 1st parameter of this method is set,the method terminates.
		    if (iKeyPosition == KeylockConst.LOCK_KP_ANY) {
		        if(iCurrentKeyPosition != iPrevKeyPosition) {
		            return;
		        }
		    } else {
		        if(iCurrentKeyPosition == iKeyPosition) {
		            return;
		        }
		    }

		    // waits for cash key position to change
		    synchronized (objWait) 
		    {
		        // An interrupt is swallowed and polling continues until the timeout or the match.
		        try
		        {
		            // Wait a short period of time before rechecking the property.
		            Thread.sleep(25);
		        }
		        catch (InterruptedException iex)
		        {
		        }
		    }
		    
		} while(((System.currentTimeMillis() - lStartTime) < iTimeout) || (iTimeout == JposConst.JPOS_FOREVER));

		throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
	}

    /**
     * Receive notification of earn occurrence. This function notifys the event when the device status changes.
     * @param objEvent - KeylockDataEvent class
     */
    public void keylockDataOccurred(KeylockDataEvent objEvent) {

        // Called by the hook driver; the position has already been converted to service values,
        // and -1 means it is unknown.
        int iKeyPosition = objEvent.getCurrentKeyPosition();

        // First time received key position notification from hook driver.
        if (m_bFirstStatusEvent) {

            // The first notification is stored even when it is -1, and no event is fired for it.
            m_bFirstStatusEvent = false;
            // Save the current key position.
            ((KeylockProperties)m_objProperties).setKeyPosition(iKeyPosition);
        }
        else {            
            if (iKeyPosition != -1) {
                if (iKeyPosition != ((KeylockProperties)m_objProperties).getKeyPosition()) {

                    // Save the current key psotion.
                    ((KeylockProperties)m_objProperties).setKeyPosition(iKeyPosition);

                    // In CheckHealth mode the change is shown in the dialog instead of queued as
                    // an event.
                    if (isHealthMode()) {
                        //Set a message in a TextField of the dialog.
                        String strText = "KeyPosition=" + iKeyPosition;
                        setHealthMessage("Complete", strText, false, 0);
                    }
                    else if (((KeylockProperties)m_objProperties).getDeviceEnabled()) {
                        fireKeylockEvent();
                    }
                }
            }
            // Every notification after the first is counted, including -1 and unchanged positions.
            countLockPositionChange(iKeyPosition);
        }
    }

    /**
     * Get the key position when enabling the device.
     */
    protected void getDeviceCurrentKeyPosition() throws JposException {
	}

	/**
	 * Carries out the read of the system entry of the property peculiar to the device. 
	 * It is necessary to carry out the initialization of the device-specific property if carrying out the initialization at "open".
	 * @param	なし
	 * @return	なし
	 * @throws	JposException
	 */
    protected abstract void initializeDeviceConfig() throws JposException 
	;

	/**
	 * Carries out the initialization of the property peculiar to the device. 
	 * This function should be stipulated if it wants to carry out the initialization of the property when carrying out initialization at "open".
	 * @param	なし
	 */
	protected abstract void initializeDeviceProperties() throws JposException 
	;

    /**
     * Loads the Keylock configuration data.
     * <BR>============When an error occurs===============
     * <BR>Entry information error
     * <BR>JPOS_E_NOEXIST パラメータに指定したものがない場合
     * <BR>The information was not described in XML.
     * <BR>JPOS_E_NOEXIST 設定ファイルなし
     * @throws JposException
     */
    protected void initializeConfig()
    throws JposException {

        String strValue = null;
        BaseXMLDeviceInfo objDeviceInfo = null;
        ///////////////////////////////////////////////////////////////////////////////////////////////////
        //Acquire the configuration file name from the Entry.
        String strXmlFile = "";
        try {
            // ConfigurationFile is required; both a lookup failure and an empty value give
            // JPOS_E_NOEXIST.
            strXmlFile = m_objEntry.getStringValue("ConfigurationFile");
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", ex);
        }
        if (strXmlFile.length() == 0) { 
            throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.");
        }
        
        ////////////////////////////////////////////////////////////////////////
        try
        {
            // SupportStatistics is optional and stays false if it is absent or unreadable.
            m_bSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");
        }
        catch (Exception ex)
        {
            // Do nothing
        }
              
        // The static executeParser must build the tree before an XMLParser instance can load the
        // device.
        try {
            //Open XML file and make the tree structure
            XMLParser.executeParser(strXmlFile);
            
            //Make the instance of the XMLParser
            m_objXmlParser = new XMLParser();
            
            //Read the Tag of the specified device
            m_objXmlParser.loadDeviceTree(m_strPhysicalDeviceName);
            
            //Read the Tag number of the specified device
            objDeviceInfo = m_objXmlParser.getDeviceInfo(m_strPhysicalDeviceName);
        }
        catch (XMLParserException ex) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", ex);
        }
        
        try {
            m_strStatisticsClassName = objDeviceInfo.getValue("Common", "Statistics");
            m_strStatisticsAssemblyName = objDeviceInfo.getValue("Common", "StatisticsAssem");
        }
        catch (XMLParserException ex) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", ex);
        }
        
        //Acquire Hook dirver name
        try {
        	m_strHookDriverName = m_objXmlParser.getValue("KeylockHookDriver",
														  "KeylockHookDriver");
        	m_strHookDriverNameAssem = m_objXmlParser.getValue("KeylockHookDriver",
															  "KeylockHookDriverAssem");
        }
        catch (Exception ex) {
        	throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", ex);
        }
        
        //Acquire ScanCode from entry
        try {
        	// ScanCode, KeyPositionMap, DeviceKeyPosition and DeviceKeyPositionMap are all
        	// required. A missing, empty or unparsable value is reported as JPOS_E_NOEXIST.
        	strValue = m_objEntry.getStringValue("ScanCode");

            //Check the validity (Null, Blank or length is less than 1)
            if (strValue == null || strValue.length() <= 0) {
            	throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", null);
            }
            
            //Convert ScanCode array from string data
			m_abyScanCode = parseBytes( strValue );   
			          
        }
        catch (Exception ex) {
        	throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", ex);
        }
        
        //KeyPositionMapをEntryから取得
        try {
        	strValue = m_objEntry.getStringValue("KeyPositionMap");

            //Check the validity (Null, Blank or length is less than 1)
            if (strValue == null || strValue.length() <= 0) {
            	throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", null);
            }
            
            //Convert KeyPositionMap array from string data
			m_aiKeyPositionMap = parseIntegers( strValue );   
			          
        }
        catch (Exception ex) {
        	throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", ex);
        }
        
        //Acquire the DeviceKeyPosition from Entry
        try {
        	strValue = m_objEntry.getStringValue("DeviceKeyPosition");

            //Check the validity (Null, Blank or length is less than 1)
            if (strValue == null || strValue.length() <= 0) {
            	throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", null);
            }
            
            //Convert DeviceKeyPosition array from string data
			m_aiDeviceKeyPosition = parseIntegers( strValue );   
			          
        }
        catch (Exception ex) {
        	throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", ex);
        }
        
        //Acquire the DeviceKeyPositionMap from Entry
        try {
        	strValue = m_objEntry.getStringValue("DeviceKeyPositionMap");

            //Check the validity (Null, Blank or length is less than 1)
            if (strValue == null || strValue.length() <= 0) {
            	throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", null);
            }
            
            //Convert DeviceKeyPositionMap array from string data
			m_aiDeviceKeyPositionMap = parseIntegers( strValue );   
			          
        }
        catch (Exception ex) {
        	throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", ex);
        }
        
        // ScanCode and KeyPositionMap pair up by index, for example "0x10,0x11" with "1,2", so
        // their lengths must match.
        if (m_abyScanCode.length != m_aiKeyPositionMap.length) {
        	throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", null );
        }
        
        // DeviceKeyPosition and DeviceKeyPositionMap pair up by index for
        // convertDeviceKeyPosition, so their lengths must match.
        if (m_aiDeviceKeyPosition.length != m_aiDeviceKeyPositionMap.length) {
        	throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", null );
        }
        
        /////////////////////////////////////////////////////////////////////////////
        //Acquire the ServiceObjectVersion and DeviceDesc from Entry or XML File.
        try {
            //Acquire ServiceObjectVersion from XML
            String strSOVersion = objDeviceInfo.getValue("KeylockVersion", "ServiceObjectVersion");
            // A non-numeric version, like any other failure in this block, becomes a JposException
            // with error code -1.
            m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);
            //Acquire DeviceDesc from Entry
            String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
            String strUpdated = objDeviceInfo.getValue("KeylockVersion", "UpdatedYear");
            createDeviceDescription( strDeviceDesc, strUpdated );
        }
        catch (Exception e) {
            throw new JposException(-1, e.getMessage(), e);
        }

        // Device-specific configuration runs last, so it can rely on the common arrays and parser
        // already being set.
        initializeDeviceConfig();
    }

	/**
	 * Initializes the common properties and then the device-specific properties.
	 * @param	なし
	 * @return	なし
	 * @throws	JposException
	 */
    protected void initializeProperties() throws JposException {
    	m_objProperties.setCapStatisticsReporting(m_bSupportStatistics);
    	m_objProperties.setCapUpdateStatistics(m_bSupportStatistics);
    	((KeylockProperties)m_objProperties).setPositionCount(m_aiKeyPositionMap.length);
    	initializeDeviceProperties();
    }

	/**
	 * Sets a communication property and acquires a driver from a factory. 
	 * @param	なし
	 * @return	なし
	 * @throws	JposException
	 */
    protected void openHookDriver() throws JposException {
		KeylockIOControlInfo objKeylockIOControlInfo = null;
        try {
            objKeylockIOControlInfo = new KeylockIOControlInfo(m_abyScanCode, m_aiKeyPositionMap);
        }
        catch(KeylockIOException e) {
            // An invalid scan-code table is reported as missing configuration, and the cause is
            // dropped.
            throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.", null);
        }
        
        try {
            m_objKeylockHook = KeylockHookDriverFactory.createInstance(objKeylockIOControlInfo, m_strHookDriverName, m_strHookDriverNameAssem);
        }
        catch (KeylockIOException e) {
            throw createJposException(e);
        }

        // A factory that returns null without throwing is still treated as a failed open.
        if (m_objKeylockHook == null) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "Could not create an instance.", null);
        }

		// Registers this service for notifications; closeHookDriver removes it again.
		m_objKeylockHook.addKeylockDataListener(this);

    }
    
    protected void initializeStatistics() {
    	// Skipped only when all three statistics flags are false.
    	if (!m_objProperties.getCapStatisticsReporting() 
    			&& !m_objProperties.getCapUpdateStatistics() 
    			&& !m_bSupportStatistics)
    		return;

        int iPortType = 0;
        try {
            iPortType = m_objEntry.getIntValue("PortType");
        }
        catch (Exception ex) {
        	// PortType defaults to 4 when it is absent or unreadable.
        	iPortType = 4;
        }

        //Acquire statistics DLL file name and class name
		createDataStruct(m_strStatisticsClassName, 
						   m_strStatisticsAssemblyName, 
						   "", 
						   "", 
						   iPortType);

		//Generate a statistics data class
		createStatisticsInstance(null);
    }

    /** <p>説明    : Close Keylock Hook Driver.</p>
     */
    protected void closeHookDriver() {

        //Only when the hook driver has been opened.
        if (m_objKeylockHook != null) {
            // The listener is removed before the factory instance is deleted, and the field is
            // cleared, so a second call does nothing.
            m_objKeylockHook.removeKeylockDataListener(this);
            KeylockHookDriverFactory.deleteInstance();
            m_objKeylockHook = null;
        }
    }

	/**
	 * Deletes the statistics data instance.
	 */
	protected void deleteStatistics() {
		if (!m_objProperties.getCapStatisticsReporting() 
				&& !m_objProperties.getCapUpdateStatistics() 
				&& !m_bSupportStatistics)
			return;

		// Data is saved before the instance is deleted, while the instance still exists.
		saveStatisticsData(true);

		deleteStatisticsInstance();
	}


    /** <p>説明    : Writes the Message and TextField elements in Health class.</p>
     * <p>        : The CheckHealth dialog TextField is written by this method.</p>
     * @param   strMessage Message name
     * @param   strText TextField name
     * @param   bError true: error, false: normal
     * @param   iExtendError Extended error code
     */
    protected void setHealthMessage(String strMessage, String strText, boolean bError, int iExtendError) {
        // Does nothing outside CheckHealth mode, so callers need not check.
        if (!isHealthMode())
            return;
            
        m_objHealth.setMessage(strMessage);
        m_objHealth.setTextField(strText);
        if (bError) {
            m_objHealth.setError(new JposException(JposConst.JPOS_E_FAILURE, iExtendError, strMessage));
        }
        else {
            m_objHealth.setComplete();
        }
    }

    /**
     * Requires openHookDriver to have succeeded, because m_objKeylockHook is used without a null
     * check.
     */
    protected void enableHookDriver() throws JposException {
        try {
            m_objKeylockHook.enableDevice(this);
        }
        catch (KeylockIOException ex) {

            //Increase a device communication error
            countData(1012, 1);

            throw createJposException(ex);
        }
    }

    protected void disableHookDriver() throws JposException {
        try {
            // Driver errors are ignored, so disabling always completes.
            m_objKeylockHook.disableDevice(this);
        }
        catch (KeylockIOException ex) {
        }
    }

	/**
	 *<p>説明     : Generate the fireKeylockEvent.</p>
	 */
    protected void fireKeylockEvent() {
        Object objEventSource = getEventSource();
        StatusUpdateEvent objEvent =
        new StatusUpdateEvent(objEventSource, ((KeylockProperties)m_objProperties).getKeyPosition());
        // Queue the status update event here.
        queueEvent(3, objEvent);
    }
    
	/**
	 *<p>説明     : searchKeypositionMap</p>
	 */
    protected int searchKeypositionMap(int iKeyposition) {
        // Returns the index of the first match, or -1 when the value is not in KeyPositionMap.
        int i = 0;
        int iSize = m_aiKeyPositionMap.length;
        
        for (i = 0; i < iSize; i++) {
        	if (m_aiKeyPositionMap[i] == iKeyposition) {
        		return i;
        	}
        }
        
        return -1;
    }

    /** <p>説明    : 文字列からbyte配列に変換する</p>
     */
    protected byte[] parseBytes( String strData ) throws JposException
    {
    	if( strData == null || strData.length() == 0 ) {
        	throw new JposException(JposConst.JPOS_E_NOEXIST, "configuration.Value is illegal.");
    	}
    	
    	// Each item must be exactly "0x" plus two hex digits with no spaces. Byte.parseByte
    	// accepts only 00 to 7F, so "0x80" and above are rejected.
    	String[] astrByteData = strData.split( "," );
    	byte[] abyArray = new byte[astrByteData.length];
		boolean bError = false;

    	for( int i = 0, iSize = astrByteData.length;
    	     i < iSize;
    	     i++ ) {
    		if( astrByteData[i].length() != 4 ) {
    			bError = true;
    			break;
    		}
    		
			if( !astrByteData[i].startsWith( "0x" ) ) {
    			bError = true;
    			break;
			}
			
    		try {
        		abyArray[i] = Byte.parseByte( astrByteData[i].substring( 2, astrByteData[i].length() ), 16 );
    		}
    		catch( Exception ex ) {
    			bError = true;
    			break;
    		}
    	}
        
        
    	if( bError ) {
        	throw new JposException(JposConst.JPOS_E_NOEXIST, "configuration.Value is illegal.");
    	}
        
    	return abyArray;
        
    }

    /** <p>説明    : 文字列からint配列に変換する</p>
     */
    protected int[] parseIntegers( String strData ) throws JposException
    {
    	if( strData == null || strData.length() == 0 ) {
        	throw new JposException(JposConst.JPOS_E_NOEXIST, "configuration.Value is illegal.");
    	}
    	
    	// Items must be plain decimal integers with no surrounding spaces. A trailing comma is
    	// dropped by String.split, so "1,2," gives two values.
    	String[] astrIntegerData = strData.split( "," );
    	int[] aiArray = new int[astrIntegerData.length];
		boolean bError = false;
        
    	for( int i = 0, iSize = astrIntegerData.length;
    	     i < iSize;
    	     i++ ) {

    		try {
    			aiArray[i] = Integer.parseInt( astrIntegerData[i] );
    		}
    		catch( Exception ex ) {
    			bError = true;
    			break;
    		}
    	}
        
        
    	if( bError ) {
        	throw new JposException(JposConst.JPOS_E_NOEXIST, "configuration.Value is illegal.");
    	}
        
    	return aiArray;
        
    }
    
    /** <p>説明    : デバイスから通知されたKeyPositionを所定の値に変換する</p>
     */
    protected int convertDeviceKeyPosition(int iDeviceKeyPosition) {
    	// Returns the mapped value for the first matching device position, or -1 when the position
    	// is not listed.
    	int iResult = -1;
    	
    	int i = 0;
    	int iSize = m_aiDeviceKeyPosition.length;
    	for (i = 0; i < iSize; i++) {
    		if (m_aiDeviceKeyPosition[i] == iDeviceKeyPosition) {
    			return m_aiDeviceKeyPositionMap[i];
    		}
    	}
    	
    	return iResult;
    }
    
    /**
	 * 渡された例外を JposException に変換して返す 
	 * @param	orgException	渡された例外
	 * @return	変換後の例外
	 */
    protected JposException createJposException(KeylockIOException orgException) {

        int iOrgErrorCode = orgException.getErrorCode();
        String strMessage = orgException.getMessage();
        int iErrorCode = 0;
        int iErrorCodeExtended = 0;
        
        // Maps hook driver error codes to JavaPOS codes; case 6 replaces the message, and the
        // other cases keep the driver's message.
        switch (iOrgErrorCode) {
            case 1:
                iErrorCode = JposConst.JPOS_E_FAILURE;
                iErrorCodeExtended = 11003;
                strMessage = orgException.getMessage();
                break;
                
            case 2:
                iErrorCode = JposConst.JPOS_E_FAILURE;
                iErrorCodeExtended = 11004;
                strMessage = orgException.getMessage();
                break;
                
            case 3:
                iErrorCode = JposConst.JPOS_E_FAILURE;
                iErrorCodeExtended = 11006;
                strMessage = orgException.getMessage();
                break;
                
            case 4:
                iErrorCode = JposConst.JPOS_E_FAILURE;
                iErrorCodeExtended = 11006;
                strMessage = orgException.getMessage();
                break;
                
            case 5:
                iErrorCode = JposConst.JPOS_E_FAILURE;
                break;
                
            case 6:
                iErrorCode = JposConst.JPOS_E_FAILURE;
                iErrorCodeExtended = 1004;
                strMessage = "Parameter is illegal.";
                break;
                
            case 7:
                iErrorCode = JposConst.JPOS_E_ILLEGAL;
                iErrorCodeExtended = 11002;
                strMessage = orgException.getMessage();
                break;
                
            default:
                iErrorCode = JposConst.JPOS_E_FAILURE;
                iErrorCodeExtended = 0;
                break;
        }
        return new JposException(iErrorCode, iErrorCodeExtended, strMessage, orgException);
    }
    
    /**
     * Increase the number of times of key position change.
     * @param   iKeyPosition Key position
     */
    protected void countLockPositionChange(int iKeyPosition) {

        // Null until createStatisticsInstance has run and again after deleteStatistics.
        if (m_objStatistics == null)
            return;

        //Increase the number of times by the appointed key position.
        m_objStatistics.countLockPositionChange(m_strCategoryName, iKeyPosition);
    }
}
