/*
 * Implements the UnifiedPOS cash drawer service on top of a drawer port control. open reads the
 * configuration entry and the device XML into a settings struct, resets the properties, builds the
 * port control and statistics, and then starts the event thread. claim and setDeviceEnabled open
 * the port, with the route depending on the UPOS version string and the claimed state. release,
 * disabling and close undo those steps. Drawer and power status arrive through
 * fireCashDrawerStatusUpdate, which updates the shared properties and the open-received flag under
 * the properties lock. doOpenDrawer and waitForDrawerClose poll that state through waitForTimeout,
 * and subclasses supply the device-specific config and property hooks.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.drw;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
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

public abstract class CommonCashDrawerService extends CommonService implements CashDrawerEventCallback, CashDrawerService114 {
	// #region 変数宣言
	protected CashDrawerPortControl		m_objDrawerPort = null;
	/**
	 * Filled by initializeConfig, which creates a new struct on every open.
	 */
	protected CashDrawerSettingsStruct	m_objDrawerSettings = null;
	/**
	 * Cleared just before the open command is written and set by the status callback on each
	 * drawer event it passes on. It is volatile so the polling loop in waitForTimeout sees writes
	 * made by fireCashDrawerStatusUpdate.
	 */
	protected volatile boolean			m_bOpenReceived = false;
	/**
	 * Bit mask that forces the next status event through even when nothing changed: bit 1 for the
	 * drawer state and bit 2 for the power state. Enabling sets it to 3, and each bit is cleared
	 * once its event has been queued.
	 */
	protected int						m_iForceFireEvent = 0;
	/**
	 * Read from the Common section of the device XML and passed to createDataStruct. Neither value
	 * is checked for emptiness.
	 */
	protected String					m_strStatisticsClassName = null;	
	protected String					m_strStatisticsAssemblyName = null;
	// Latest power status reported by the device
	protected volatile int m_iPowerStatus = JposConst.JPOS_PS_UNKNOWN;
	// #endregion

	// #region コンストラクタ
	public CommonCashDrawerService()
	{
		// The methods below cast m_objProperties to CashDrawerProperties, so it must be created as
		// that type.
		m_objProperties = new CashDrawerProperties();
	}
	// #endregion

	// #region メソッド
	public synchronized void setDeviceEnabled(boolean bEnabled) throws JposException{
		// This value is compared with the strings "false" and "true" to choose between the two
		// behaviours below.
		String ver_info	= CommonProperties.getUposVersion();
		
		checkOpen();
		// Checks whether the device power supply is ON or not 
		if(ver_info.equals("false")){
			BaseUPOSExceptionCreator m_objExceptionCreator = null;
			// m_objDrawerPort is dereferenced here, so this needs a successful open.
			BasePortControl m_objPort = m_objDrawerPort.getPort();
			m_objExceptionCreator = m_objDrawerPort.getExceptionCreator();
			try{
				if(bEnabled){
					int power_check = m_objPort.getPowerStatus();
					if (power_check == 4 && !(super.getDeviceEnabled())) {
						throw new PrinterStateException(2002, "The power supply of the device is off.");
					}
				}
			}catch (CommControlException cce) {
				try{
					if (!(super.getDeviceEnabled()) && cce.getMessage().equals("Enpc response was incorrect.")) 
						throw new PrinterStateException(2002, "The power supply of the device is off.");
				}catch(PrinterStateException ex){
					// The port's exception creator converts the state exception into a
					// JposException.
					throw m_objExceptionCreator.createJposException(ex, false); 
				}
			}  catch (PrinterStateException ex) {
				throw m_objExceptionCreator.createJposException(ex, false); 
			}
		}
		// The no-op test comes after the power check, so a repeated enable still queries the power
		// status.
		if (m_objProperties.getDeviceEnabled() == bEnabled) { return; }
		if (bEnabled) {
			// Becomes Enable from Disable
			try {
				
				// In "false" mode enabling always opens the port. In "true" mode it opens the port
				// only when claim has not already done so.
				if(ver_info.equals("false"))
					m_objDrawerPort.openPort(m_objEntry);
				else if(ver_info.equals("true")){
					if(!getClaimed())
						m_objDrawerPort.openPort(m_objEntry);
				}
				
			} catch (IllegalParameterException ex) {
				// Parameter errors from the port are wrapped with error code -1.
				throw new JposException(-1, ex.getMessage(), ex); 
			} catch (jpos.JposException ex) {
				// A failed open is counted in the statistics before the exception is rethrown.
				countData(1012, 1);
				
				throw ex;
			}
			// Enabled must be set before the forced update, because fireCashDrawerStatusUpdate
			// drops power events while the device is disabled. Setting both force bits makes the
			// current drawer and power status get queued even if they match the stored properties.
			m_objProperties.setDeviceEnabled(true); // Sets the properties, and the initialization processing is completed 
			m_iForceFireEvent = 3;
			m_objDrawerPort.fireStatusUpdateEvent();
		}
		else {
			
			
			// Closes communication port 
			if(ver_info.equals("false")){
				// closePort receives true when the service is unclaimed and false when it is still
				// claimed.
				if(!(this.getClaimed())){
					m_objDrawerPort.closePort(true);
				}	
				else{	//Becomes Disable from Enable
					m_objDrawerPort.closePort(false);
				}
				
				m_objProperties.setDeviceEnabled(false);
				
				// The power state returns to unknown while disabled, since power events are not
				// recorded into the properties in that state.
				m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
				  
			}else if(ver_info.equals("true")){
				 // In "true" mode a claimed service keeps its port open so that release can close
				 // it.
				 if(!(this.getClaimed()))	
					 m_objDrawerPort.closePort();
				 m_objProperties.setDeviceEnabled(false);	
				m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
				
			}
		}
	}

	/**
	 * Builds a separate port instance from the same init struct and reads its power status. Status
	 * 0 passes; otherwise a pending state exception is thrown if there is one, status 4 gives
	 * JPOS_E_NOHARDWARE, and anything else gives JPOS_E_OFFLINE. The starting value of 3 means a
	 * null instance, or a communication error before the read, ends in the offline error.
	 */
	protected void doCheckHealthInternal() throws JposException{
		int iPowerState = 3;
		JposException stateException = null;
		try {
			BasePortControl objPort = PortControlFactory.createInstance(m_objDrawerPort.getPortInitStruct());
			if (objPort != null) {
				iPowerState = objPort.getPowerStatus();
			}
			if (iPowerState != 0) {
				stateException = m_objDrawerPort.checkOutputToPtinter();
			}
		} catch (CommControlException e) {
		} finally {
			// The factory instance is deleted on every path, including after a communication
			// error.
			PortControlFactory.deleteInstance(m_objDrawerPort.getPortInitStruct());
		}
		if (iPowerState != 0) {
			if (stateException != null) {
				throw stateException;
			}
			if (iPowerState == 4) {
				throw new JposException(JposConst.JPOS_E_NOHARDWARE, "The power supply of the device is off.");
			}
			throw new JposException(JposConst.JPOS_E_OFFLINE, "The device is offline.");
		}
	}

	/**
	 * Opens the drawer with the configured force-send flag and waits for the result. The
	 * interactive check below does the same and does not use the dialog.
	 */
	protected void doCheckHealthExternal() throws JposException{
		doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
	}

	protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException{
		doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
	}

	/**
	 * The object must be a non-empty byte array for every command, including the ones passed to
	 * the base service. Command 0 opens the drawer with force send and does not wait for the
	 * result.
	 */
	public synchronized void directIO(int command, int[] data, Object object) throws JposException{
		checkOpenClaimEnable();
		if (object == null || !(object instanceof byte[])) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		byte[] abyData = (byte[]) object;
		if (abyData.length==0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		switch (command) {
		case 0:
			if ( m_objDrawerPort == null ) {
				throw new JposException(-1);
			}
			doOpenDrawer( true, false );
			break;
		default:
			super.directIO(command, data, object);
			break;
		}

	}

	public synchronized void open(String strLogicalName, EventCallbacks cb) throws JposException{
		serviceOpen(strLogicalName, cb, 2);
		
		m_iSupportCheckHealth = 4;
		configCheckHealthDialog("CashDrawer Service", "Click on [Open Drawer] button", true, "Open Drawer");

		try {
			// Order matters here: the settings must exist before the properties and the port
			// control read them. Statistics need the port's init struct for the port type.
			initializeConfig();
			initializeProperties();
			
			m_objDrawerPort = new CashDrawerPortControl();
			m_objDrawerPort.initializeInstance(m_objEntry, getEventSource(), (CashDrawerProperties)m_objProperties, m_objDrawerSettings, this);
			// Port type 6 cannot be opened on Linux
			String strOS = System.getProperty("os.name");
			PortInitStruct objPortInitStruct = m_objDrawerPort.getPortInitStruct();
			if ((strOS.equals("Linux")) && (objPortInitStruct.getPortType()==6)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The port is not open.");
			}			
			
			initializeStatistics();
		} catch (JposException ex) {
			// On failure the partial setup is undone: statistics first, then the port control,
			// then the service open. Exceptions other than JposException are wrapped with code -1.
			deleteStatistics();
		
			if (m_objDrawerPort != null) {
				m_objDrawerPort.finalizeInstance();
				m_objDrawerPort = null;
			}
			
			serviceClose();
			throw ex;
		} catch(Exception ex){
			deleteStatistics();
		
			if (m_objDrawerPort != null) {
				m_objDrawerPort.finalizeInstance();
				m_objDrawerPort = null;
			}
			
			serviceClose();
			throw new JposException(-1, ex.getMessage(), ex);
		}
		// The event thread starts only after setup has succeeded, and the idle state is set last.
		startEventThread();
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	public synchronized void close() throws JposException{
		checkOpen();

		// Disabling runs before release, so setDeviceEnabled still sees the claim when it decides
		// how to close the port.
		if (m_objProperties.getDeviceEnabled()) {
			setDeviceEnabled(false);
		}
		if (m_objProperties.getClaimed()) {
			release();
		}
		// The subclass hook runs while the port control still exists; the event thread is stopped
		// only after statistics are saved.
		finalizeDevice();
		m_objDrawerPort.finalizeInstance();
		deleteStatistics();
		stopEventThread();

		serviceClose();
	}

	public synchronized void claim(int iTimeout) throws JposException{
		String ver_info	= CommonProperties.getUposVersion();
		checkOpen();
		// Of the negative timeouts, only -1 is accepted; for example, -1 passes and -2 is
		// rejected.
		if ( iTimeout != -1 && iTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		if ( m_objProperties.getClaimed() ) { return; }
		claimExclusivePretension(iTimeout);
		// Claimed is set before the port is opened so that release() in the error paths passes its
		// claimed check and gives back the exclusive access.
		m_objProperties.setClaimed(true);
		if (!getDeviceEnabled()) {
			// If the device is not enabled then opens port
			try {
				// If the device is already enabled, the port is already open. Otherwise "true"
				// mode opens it fully and "false" mode opens it without initialization.
				if(ver_info.equals("true"))
					m_objDrawerPort.openPort(m_objEntry);
				else if(ver_info.equals("false"))
					m_objDrawerPort.openPortWithoutInitialize(m_objEntry);
			} catch (jpos.JposException jex) {
				this.release();
				throw jex;
			} catch (Exception ex) {
				this.release();
				// Any non-JPOS failure while opening is reported as an illegal port name or a
				// failed connection.
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
			} 
		}
		m_objProperties.setClaimed(true); // Sets the properties, and the initialization processing is completed 
	}

	public synchronized void release() throws JposException{
		checkOpen();
		if ( !m_objProperties.getClaimed()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The exclusive access right had not been acquired.");
		}
		releaseExclusiveAccess();
		// While enabled, setDeviceEnabled owns the port, so it stays open. Close errors are
		// ignored so the claim is still dropped.
		if (!getDeviceEnabled()) {
			// If the device is not enabled then closes port
			try {
				m_objDrawerPort.closePort();
			} catch (Exception ex) {
			}
		}
		m_objProperties.setClaimed(false);
	}

	public boolean getCapStatus() throws JposException{
		checkOpen();
		return ((CashDrawerProperties) m_objProperties).getCapStatus();
	}

	public boolean getCapStatusMultiDrawerDetect() throws JposException{
		checkOpen();
		return ((CashDrawerProperties)m_objProperties).getCapStatusMultiDrawerDetect();
	}

	public boolean getDrawerOpened() throws JposException{
		// Unlike the capability getters, the drawer state requires the device to be enabled.
		checkOpenEnable();
		return((CashDrawerProperties)m_objProperties).getDrawerOpened();
	}

	public synchronized void openDrawer() throws JposException{
		checkOpenClaimEnable();
		// Uses the configured force-send flag and waits for the open confirmation.
		doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
	}

	protected void doOpenDrawer(boolean bForceSend, boolean bWaitResult) throws JposException{
		// With multi-drawer detection, a drawer already reported open is not kicked again, and
		// nothing is counted.
		if (((CashDrawerProperties)m_objProperties).getCapStatusMultiDrawerDetect() && ((CashDrawerProperties)m_objProperties).getDrawerOpened()) {
			return;
		}
		// Clears the power-off flag so waitForTimeout stops only for a power-off that arrives
		// after this write.
		m_objDrawerPort.resetPowerOffReceived();
		try {
			// Cleared before the write so that a drawer event arriving after this point ends the
			// wait.
			m_bOpenReceived = false;
			m_objDrawerPort.writePort(getOpenDrawerCommand(), bForceSend);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		} catch (jpos.JposException ex) {
			countData(6002, 1);
			throw ex;
		}
		// If the drawer still reads closed after OpenWaitTimeout milliseconds, the call fails with
		// JPOS_E_FAILURE. With force send it counts a success anyway.
		if (bWaitResult) {
			waitForTimeout(m_objDrawerSettings.getWaitOpenTimeout(), true);
			if (!((CashDrawerProperties)m_objProperties).getDrawerOpened() && !bForceSend) {
				countData(6002, 1);
				throw new JposException(JposConst.JPOS_E_FAILURE, 1007, "Could not complete processing within the specified period.");
			}
		}
		countData(6001, 1);
	}
	
	public synchronized void waitForDrawerClose(int iBeepTimeout,
												int iBeepFrequency,
												int iBeepDuration,
												int iBeepDelay) throws JposException {
		checkOpenClaimEnable();
		// check arguments
		if ( iBeepTimeout < 50 ) {
			iBeepTimeout = 50;
		}
		if ( iBeepFrequency < 50 ) {
			iBeepFrequency = 50;
		} else if ( iBeepFrequency > 0x7FFF ) {
			iBeepFrequency = 0x7FFF;
		}
		if ( iBeepDuration < 50 ) {
			iBeepDuration = 50;
		}
		if ( iBeepDelay < 0 ) {
			iBeepDelay = 0;
		}

		
		if (!((CashDrawerProperties)m_objProperties).getCapStatus()) {
			// No status support
			return;
		}
		
		// A pending state exception from the port is thrown before any waiting starts.
		JposException objException = m_objDrawerPort.checkOutputToPtinter();
		if (objException != null) {
			throw objException;
		}		
		
		if (!((CashDrawerProperties)m_objProperties).getDrawerOpened()) {
			// Already closed
			return;
		}

		m_objDrawerPort.resetPowerOffReceived();

		// First waits up to iBeepTimeout milliseconds for the drawer to read closed or for a power
		// off. It then polls once per iBeepDelay until one of these happens; a delay of 0 becomes
		// 50 ms inside waitForTimeout.
		waitForTimeout(iBeepTimeout, false);

		boolean bWindows = false;
		String strOSName = System.getProperty("os.name");
		if (strOSName.startsWith(("Windows"))) {
			bWindows = true;
		}
		long lStartTime = 0;
		long lEndTime = 0;
		while (((CashDrawerProperties)m_objProperties).getDrawerOpened()) {
			//ring of buzzer is not supported.
			lStartTime = System.currentTimeMillis();
			lEndTime = lStartTime;
				if (m_objDrawerPort.isPowerOffReceived()) {
					break;
				}
				waitForTimeout(iBeepDelay, false);			
		}
	}

	public void fireCashDrawerStatusUpdate(StatusUpdateEvent objEvent) {
		// Runs under the properties lock so each change test and its update happen together. Power
		// codes map to power states. Any other status is a drawer event, which counts as open only
		// for CASH_SUE_DRAWEROPEN and as closed otherwise.
		synchronized(m_objProperties) {
			int iPowerStatus = JposConst.JPOS_PS_UNKNOWN;
			boolean bOpenStatus = false;
			switch (objEvent.getStatus()) {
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
				if (objEvent.getStatus()==CashDrawerConst.CASH_SUE_DRAWEROPEN) {
					bOpenStatus = true;
				}
				break;
			}
			// A drawer event is queued only when the open state changed or force bit 1 is set, and
			// that bit is cleared afterwards. m_bOpenReceived is set for open and close events
			// alike.
			if (iPowerStatus == JposConst.JPOS_PS_UNKNOWN) {
				// DrawerOpen Event
				if ( ((CashDrawerProperties)m_objProperties).getDrawerOpened() == bOpenStatus &&
					 ((m_iForceFireEvent & 1)==0) ) {
					// no status change -> no event
					return;
				}
				((CashDrawerProperties)m_objProperties).setDrawerOpened(bOpenStatus);
				m_bOpenReceived = true;
				m_iForceFireEvent &= ~1;
			}
			else {
				// Power Event
				m_iPowerStatus = iPowerStatus;
				if(m_objProperties.getPowerNotify() == JposConst.JPOS_PN_DISABLED) {
					// no event (power notify disabled)
					return;
				}
				// Device disabled -> no status change  
				if (!m_objProperties.getDeviceEnabled()) {
					return;
				}				
				// A power event that passes the notify and enabled checks is dropped only when the
				// state is unchanged and force bit 2 is clear.
				if ( m_objProperties.getPowerState() == iPowerStatus &&
					 ((m_iForceFireEvent & 2)==0) ) {
					// no status change -> no event
					return;
				}
				m_objProperties.setPowerState(iPowerStatus);
				m_iForceFireEvent &= ~2;
			}
			// Both kinds of event are queued using the original event object.
			queueEvent(3, objEvent);
		}
	}
	// #endregion

	// #region 内部メソッド
	protected abstract void initializeDeviceConfig() throws JposException;

	protected abstract void initializeDeviceProperties() throws JposException;

	protected void initializeConfig() throws JposException {
		// Required entries fail open with JPOS_E_NOSERVICE when missing or unreadable: PinNumber,
		// OpenWaitTimeout, MemorySwitch, PulseStep, InitializeResponseTimeout,
		// InitializeThreadTime, PhysicalPrinterName and ConfigurationFile. The pulse timings, the
		// pulse level and the three boolean flags keep the struct's defaults when absent.
		m_objDrawerSettings = new CashDrawerSettingsStruct();
		int iValue = 0;
		try {
			iValue = m_objEntry.getIntValue("PinNumber"); 
			m_objDrawerSettings.setPinNumber(iValue);
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}
		try {
			iValue = m_objEntry.getIntValue("PulseONTime"); 
			m_objDrawerSettings.setOnTime(iValue);
		} catch (Exception ex) {
		}
		try {
			iValue = m_objEntry.getIntValue("PulseOFFTime"); 
			m_objDrawerSettings.setOffTime(iValue);
		} catch (Exception ex) {
		}
		try {
			iValue = m_objEntry.getIntValue("OpenPulseLevel");
			m_objDrawerSettings.setOpenPulseLevel(iValue);
		} catch (Exception ex) {
		}
		try {
			iValue = m_objEntry.getIntValue("OpenWaitTimeout");
			m_objDrawerSettings.setWaitOpenTimeout(iValue);
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}
		try {
			iValue = m_objEntry.getIntValue("MemorySwitch"); 
			m_objDrawerSettings.setMemorySwitch(iValue);
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}
		try {
			iValue = m_objEntry.getIntValue("PulseStep"); 
			m_objDrawerSettings.setPulseStep(iValue);
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}
		try {
			iValue = m_objEntry.getIntValue("InitializeResponseTimeout"); 
			m_objDrawerSettings.setInitResponseTimeout(iValue);
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		boolean bValue = false;
		try {
		
			iValue = m_objEntry.getIntValue("InitializeThreadTime"); 
			m_objDrawerSettings.setInitThreadTime(iValue);
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		try {
			bValue = m_objEntry.getBooleanValue("MultiDrawerStatusSupport"); 
												
			m_objDrawerSettings.setStatusMultiDrawerDetect(bValue);
		} catch (Exception ex) {
			// optional setting; a missing value is tolerated
			ex.printStackTrace();
		}
		try {
			bValue = false; // default
			bValue = m_objEntry.getBooleanValue("ForceSend");
			m_objDrawerSettings.setForceSendSupport(bValue);
		} catch (Exception ex) {
		}
		
		try {
			bValue = m_objEntry.getBooleanValue("SupportStatistics");
			m_objDrawerSettings.setSupportStatistics(bValue);
		} catch (Exception ex) {
		}
		// Get physical printer name and the configuration file holding its device settings
		String strPrinterName = "";
		String strSettingFile = "";
		try {
			strPrinterName = m_objEntry.getStringValue("PhysicalPrinterName");
			m_objDrawerSettings.setPrinterName(strPrinterName);
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}
		try {
			strSettingFile = m_objEntry.getStringValue("ConfigurationFile");
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}
		// The printer's device info is looked up by PhysicalPrinterName in the parsed
		// ConfigurationFile.
		XMLParser objParser = new XMLParser();
		BaseXMLDeviceInfo objDeviceInfo = null;
		try {
			objParser.executeParser(strSettingFile);
			objDeviceInfo = objParser.getDeviceInfo(strPrinterName);
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}
		// Retrieves the printer class settings from the device information
		try{
			// The initialization, analyzer and exception class and assembly names must be
			// non-empty. The JposException thrown for an empty one is caught by the generic
			// handler below and rewrapped with code -1.
			String strValue = "";
			
			strValue = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
			if(strValue.length()==0){
				throw new JposException(JposConst.JPOS_E_FAILURE, "The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterInitClassName(strValue);
			
			strValue = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
			if(strValue.length()==0){
				throw new JposException(JposConst.JPOS_E_FAILURE, "The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterInitAssemName(strValue);
			
			strValue = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
			if(strValue.length()==0){
				throw new JposException(JposConst.JPOS_E_FAILURE, "The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterAnalyzerClassName(strValue);
			
			strValue = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
			if(strValue.length()==0){
				throw new JposException(JposConst.JPOS_E_FAILURE, "The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterAnalyzerAssemName(strValue);
			
			m_strStatisticsClassName = objDeviceInfo.getValue("Common", "Statistics");
			m_strStatisticsAssemblyName = objDeviceInfo.getValue("Common", "StatisticsAssem");
			
			strValue = objDeviceInfo.getValue("PrinterCommon", "UposException");
			if(strValue.length()==0){
				throw new JposException(JposConst.JPOS_E_FAILURE, "The information is not described in XML.");
			}
			m_objDrawerSettings.setExceptionClassName(strValue);
			// Service object version
			String strSOVersion = objDeviceInfo.getValue("CashDrawerVersion", "ServiceObjectVersion");
			// ServiceObjectVersion must parse as an int; a bad value also ends in the code -1
			// error.
			m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);
			//Device description
			
			String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
			String strUpdated = objDeviceInfo.getValue("CashDrawerVersion", "UpdatedYear");
			
			createDeviceDescription(strDeviceDesc, strUpdated);
			
		}
		catch(XMLParserException ex){
			throw new JposException( JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.",ex);
		} catch (Exception e) {
			throw new JposException( -1, e.getMessage(),e );
		}
		// The subclass hook runs after all common settings are in place.
		initializeDeviceConfig();
	}

	protected void initializeProperties() throws JposException {
		// The properties are reset first. Both statistics capabilities then follow the
		// SupportStatistics setting, before the subclass adjusts them.
		m_objProperties.reset();
		((CashDrawerProperties)m_objProperties).setCapStatusMultiDrawerDetect(m_objDrawerSettings.getStatusMultiDrawerDetect());
		boolean bSupport = m_objDrawerSettings.getSupportStatistics();
		m_objProperties.setCapStatisticsReporting(bSupport);
		m_objProperties.setCapUpdateStatistics(bSupport);
		initializeDeviceProperties();
	}

	protected void initializeStatistics() {
		// Setup is skipped only when all three statistics flags are false. The port type comes
		// from the port control, so this must run after the control is initialized.
		if((m_objProperties.getCapStatisticsReporting() == false) &&
			(m_objProperties.getCapUpdateStatistics() == false) && 
			(m_objDrawerSettings.getSupportStatistics()==false)) {
			return;
		}

		PortInitStruct objPortInitStruct = m_objDrawerPort.getPortInitStruct();
		
		createDataStruct(m_strStatisticsClassName, m_strStatisticsAssemblyName, "", "", objPortInitStruct.getPortType());
		createStatisticsInstance(null);
	}

	/**
	 * Hook for subclasses, called by close before the port control is finalized.
	 */
	protected void finalizeDevice() {
	}

	protected void deleteStatistics() {
		// Uses the same guard as initializeStatistics. The data is saved before the instance is
		// deleted, and a save failure does not stop the deletion.
		if((m_objProperties.getCapStatisticsReporting() == false) &&
				(m_objProperties.getCapUpdateStatistics() == false) && 
				(m_objDrawerSettings.getSupportStatistics()==false)) {
			return;
		}

		try {
			saveStatisticsData(true);
		} catch (Exception ex) {

		}
		deleteStatisticsInstance();
	}

	protected byte[] getOpenDrawerCommand() {
		// Each setting is cast to byte, so only its low 8 bits are sent; for example, an on time
		// of 300 becomes 44.
		byte[] abyCommand = new byte[5];


		if (m_objDrawerPort.isSupportRealTimeCommand()) {
			// Generate Real-Time command for OpenDrawer
			//   10 14 01 <m> <t>
			//      m: Drawer kick-out connector number
			//      t: Pulse ON time
			abyCommand[0] = 0x10;
			abyCommand[1] = 0x14;
			abyCommand[2] = 0x01;
			abyCommand[3] = (byte)m_objDrawerSettings.getPinNumber();
			abyCommand[4] = (byte)m_objDrawerSettings.getOnTime(true);
		} else {
			// ESC p m t1 t2
			abyCommand[0] = 0x1B;
			abyCommand[1] = 0x70;
			abyCommand[2] = (byte)m_objDrawerSettings.getPinNumber();
			abyCommand[3] = (byte)m_objDrawerSettings.getOnTime(false);
			abyCommand[4] = (byte)m_objDrawerSettings.getOffTime(false);
		}
		return abyCommand;
	}

	/**
	 * Polls every 50 ms until iTimeOut milliseconds have passed. It returns true early when the
	 * drawer state equals bWaitEndState, when waiting for open and m_bOpenReceived is set, or when
	 * the port reports power off; false means time ran out. A zero timeout becomes 50, and a
	 * negative one returns false at once. For example, a timeout of 120 checks the state at about
	 * 0, 50 and 100 ms.
	 */
	protected boolean waitForTimeout(int iTimeOut, boolean bWaitEndState) throws JposException {
		long lStartTime = System.currentTimeMillis();
		long lEndTime = lStartTime;
		boolean bReason = false; // false: timeout, true: no timeout
		long iSleepTime;
		if ( iTimeOut == 0 ) {
			iTimeOut = 50;
		}
		if (iTimeOut < 50) {
			iSleepTime = 50;
		}
		else {
			iSleepTime = 50; // sleep at least 50ms
		}
		Object objWait = new Object();
		// The monitor is local and never notified, so each wait lasts the full 50 ms.
		synchronized (objWait) {
			while (lEndTime - lStartTime < iTimeOut) {
				if (((CashDrawerProperties)m_objProperties).getDrawerOpened() == bWaitEndState) {
					// Already in desired state
					bReason = true;
					break;
				}
				if (bWaitEndState && m_bOpenReceived) {
					bReason = true;
					break;
				}
				try {
					objWait.wait(iSleepTime);
				} catch (InterruptedException intexcp) {
				}
				if (m_objDrawerPort.isPowerOffReceived()) {
					//	Power offline or offline received
					bReason = true;
					break;
				}
				lEndTime = System.currentTimeMillis();
			}
		}
		return bReason;
	}
	// #endregion
}
