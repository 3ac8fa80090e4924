/*
 * Implements the JavaPOS cash drawer service on top of a printer port control. open reads drawer
 * settings from the ERS XML entry and a per-printer configuration file, builds the properties,
 * creates a CashDrawerPortControl, and starts statistics and the event thread. claim,
 * setDeviceEnabled and release share one port: which call opens or closes it depends on the UPOS
 * version string and on the Claimed and DeviceEnabled states. Opening the drawer writes a
 * five-byte command and then polls DrawerOpened. The port's status callback updates DrawerOpened
 * under the m_objProperties lock and queues StatusUpdate events. Subclasses supply the
 * device-specific config and property hooks.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.drw;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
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

public abstract class CommonCashDrawerService extends CommonService
                                              implements CashDrawerEventCallback,
                                                         CashDrawerService114 
{
	/******************************************************************************************************************
	 * Data
	 *****************************************************************************************************************/
	/*---------- Attribute ----------*/
	protected CashDrawerPortControl m_objDrawerPort						= null;
	/**
	 * Filled by initializeConfig during open; later steps such as initializeProperties,
	 * getOpenDrawerCommand and the wait timeouts read it, so it must exist before them.
	 */
	protected CashDrawerSettingsStruct m_objDrawerSettings				= null;
	/**
	 * Set by the status callback on any drawer status after a send and cleared by doOpenDrawer
	 * before each write, so waitForTimeout only sees statuses that arrive after the command.
	 */
	protected volatile boolean m_bOpenReceived							= false;
	/**
	 * Bitmask: bit 1 forces the next drawer status event and bit 2 the next power event even when
	 * the value is unchanged; each bit is cleared once its event has been queued.
	 */
	protected int m_iForceFireEvent										= 0;
	protected String m_strStatisticsClassName							= null;
	protected String m_strStatisticsAssemblyName						= null;
	/**
	 * Last power status reported by the port, recorded even when PowerNotify is disabled or the
	 * device is disabled and no event is fired.
	 */
	protected volatile int m_iPowerStatus								= JposConst.JPOS_PS_UNKNOWN;
	
	/******************************************************************************************************************
	 * Method
	 *****************************************************************************************************************/
	/*---------- Constructor ----------*/
	public CommonCashDrawerService()
	{
		super();

		// Replaces the base properties with the drawer subclass, which every CashDrawerProperties
		// cast in this class relies on.
		m_objProperties = new CashDrawerProperties();
	}

	/*---------- Public Method ----------*/
	
	/**
	 * <p>Changes the DeviceEnabled property. The port is opened when the device is enabled and closed when it is
	 * disabled, depending on the UPOS version setting and the Claimed state.</p>
	 * 
	 * @throws jpos.JposException An error occurs at communication way open.
	 */
	synchronized public void setDeviceEnabled( boolean bEnabled ) throws JposException
	{
		/* UPOS Ver.osを取得 */
		String ver_info = CommonProperties.getUposVersion();

		// checkOpen runs before m_objDrawerPort is dereferenced, because that field exists only
		// after a successful open.
		checkOpen();

		 // In the "false" mode, enabling first asks the port for its power status and refuses with
		 // a power-off error when the port reports 4 and the device is not yet enabled. It does
		 // the same when the query fails with the exact message checked below.
		 if( ver_info.equals("false") )
		 {
			BaseUPOSExceptionCreator m_objExceptionCreator = null;
			BasePortControl m_objPort = m_objDrawerPort.getPort();

			m_objExceptionCreator = this.m_objDrawerPort.getExceptionCreator();

			try{
				if( bEnabled ){
					int power_check = m_objPort.getPowerStatus();
					if( power_check == 4 ){
						if( super.getDeviceEnabled() == false )
						{
							/* falseの場合は、Exception応答させる */
							throw new PrinterStateException(2002, "The power supply of the device is off.");
						}
					}
				}
			}catch( CommControlException cce ){
				// The PrinterStateException thrown here is caught by the inner handler, because
				// the outer catch clauses do not cover exceptions raised inside another catch
				// block.
				try{
					if( super.getDeviceEnabled() == false ){
						if( cce.getMessage().equals("Enpc response was incorrect.") )
						{
							/* falseの場合は、Exception応答させる */
							throw new PrinterStateException(2002, "The power supply of the device is off.");
						}
					}
				}catch( PrinterStateException ex ){
					throw m_objExceptionCreator.createJposException(ex, false);
				}
			}catch( PrinterStateException ex ){
				throw m_objExceptionCreator.createJposException(ex, false);
			}
		 }

		// Repeating the current state is a no-op, but only after the power check above has run.
		if( m_objProperties.getDeviceEnabled() == bEnabled ){
			return;
		}

		if( bEnabled ){
			try{
				if( ver_info.equals("false") )
				{
					m_objDrawerPort.openPort(m_objEntry);
				}
				else if( ver_info.equals("true") )
				{
					// In the "true" mode claim has already opened the port, so enabling only opens
					// it when the device is not claimed.
					if( getClaimed() ){
						// ClaimedがTrueの時。（ポートはオープン済み。）//
						// ここでは通信デバイスはオープンしない。
					}
					else{
						// ClaimedがFalseの時。//
						m_objDrawerPort.openPort(m_objEntry);
					}
				}
			}catch( IllegalParameterException ex ){
				// A rejected parameter becomes a JposException with code -1. Any JposException
				// from the open is counted under 1012 before it is rethrown.
				throw new JposException(-1, ex.getMessage(), ex);
			}catch( JposException ex ){
				countData(1012, 1);
				throw ex;
			}

			m_objProperties.setDeviceEnabled(true);
			// Setting both bits makes the next drawer status and the next power status fire events
			// even if they match the stored values. The status update requested next then reports
			// the current state to the application.
			m_iForceFireEvent = 3;
			m_objDrawerPort.fireStatusUpdateEvent();
		}
		else{
			if( ver_info.equals("false") )
			{
				// Passes true when unclaimed and false when claimed, so the port control can treat
				// the close differently while exclusive access is still held.
				if( getClaimed() == false ){
					m_objDrawerPort.closePort(true);
				}
				else{
					m_objDrawerPort.closePort(false);
				}

				m_objProperties.setDeviceEnabled(false);
				m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);	// 実装上不要だが実施しておく
			}
			else if( ver_info.equals("true") )
			{
				// In the "true" mode a claimed device keeps its port open for release to close.
				// Only an unclaimed device closes it here.
				if( getClaimed() ){
				}
				else{
					m_objDrawerPort.closePort();
				}

				m_objProperties.setDeviceEnabled(false);
				m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);	// 実装上不要だが実施しておく
			}
		}
	}
	/**
	 * <p>DoCheckHealth method issuance from CheckHealth is executed. supplementary explanation of CheckHealth is shown 
	 * as follows.</p> 
	 *  <ul class="summary">
     *    <li>Internal test</li>
     *    <li>Modal Interactive test </li>
     *    <li>Non-Modal Interactive test</li>
     *    <li>External test</li>
     *    </ul>
	 */
	protected void doCheckHealthInternal() throws JposException
	{
		// Starts non-zero, so if port creation or the power query throws before a value is read,
		// the check still ends in an error. For example, it stays 3, which is not 4, giving
		// JPOS_E_OFFLINE.
		int iPowerState = 3;

		JposException stateException = null;

		try
		{
			// A separate port instance is created from the same init data for the health check and
			// is always deleted in the finally block, even when the query throws.
			BasePortControl objPort = PortControlFactory.createInstance(m_objDrawerPort.getPortInitStruct());
			
			if (objPort != null)
			{
				iPowerState = objPort.getPowerStatus();
			}

			// A power status of 0 is the only value that passes the check. For any other value the
			// printer output check is tried first, and its exception takes precedence.
			if (iPowerState != 0)
			{
				stateException = m_objDrawerPort.checkOutputToPtinter();
			}
		}
		catch (CommControlException e)
		{
		}
		finally 
		{
			PortControlFactory.deleteInstance(m_objDrawerPort.getPortInitStruct());
		}

		if (iPowerState != 0)
		{
			if (stateException != null)
			{
				throw stateException;
			}			
			else 
			{
				// With no specific exception, a status of 4 maps to JPOS_E_NOHARDWARE and any
				// other non-zero status maps to JPOS_E_OFFLINE.
				if (iPowerState != 4)
				{
					throw new JposException(JposConst.JPOS_E_OFFLINE, "The device is offline.");
				}				
				else 
				{
					throw new JposException(JposConst.JPOS_E_NOHARDWARE, "The power supply of the device is off.");
				}
			}
		}
	}

	/**
	 * The external and interactive checks both perform a real drawer open using the configured
	 * ForceSend setting, and they wait for the result.
	 */
	protected void doCheckHealthExternal() throws JposException
	{
		doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
	}
	
	protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException
	{
		doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
	}
	
	/**
	 *  <p>execute Direct I/O.  DrawerOpen="0" is defined by DrawerOpen command.</p>
	 */
	synchronized public void directIO( int command, int[] data, Object object ) throws JposException 
	{
	    // The third argument must be a non-empty byte array for every command, although command 0
	    // never reads its bytes. Other commands are passed to the base service unchanged.
	    checkOpenClaimEnable();
		if( (object == null) || !(object instanceof byte[]) ){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		byte[] abyData = (byte[])object;
		if( abyData.length == 0 ){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		if( command != 0 ){
		    super.directIO(command, data, object);
			return;
		}

		if( m_objDrawerPort == null ){
			throw new JposException(-1);
		}

		// Force send with no wait: the drawer open is written and counted, but the opened status
		// is not awaited.
		doOpenDrawer(true, false);
	}


	/**
	 * <p>A device dependent initialization and the property dependent initialization are executed.</p>
     *  
	 * @throws jpos.JposException An error occurs at communication way open.
	 */
	synchronized public void open (String strLogicalName, EventCallbacks cb) throws JposException
	{
		// Do open generation
		serviceOpen(strLogicalName, cb, 2);

		// setting the check health dialog
		m_iSupportCheckHealth = 4;
		// The health-check dialog offers an "Open Drawer" button, which leads to
		// doCheckHealthInteractive.
		configCheckHealthDialog (
			"CashDrawer Service",
			"Click on [Open Drawer] button",
			true,
			"Open Drawer");

		// The order matters: properties use the settings from initializeConfig, the port control
		// needs both, and initializeStatistics reads the port type from the port control.
		try{
			//Initialize device config//
			initializeConfig();

			//Initialize device properties//
			initializeProperties();

			//Create drawer port object//
			m_objDrawerPort = new CashDrawerPortControl();
			m_objDrawerPort.initializeInstance(m_objEntry, getEventSource(),
								(CashDrawerProperties)m_objProperties, m_objDrawerSettings, this);

			// Port type 6 is not supported on Linux.
			String strOS = System.getProperty("os.name");
			PortInitStruct objPortInitStruct = m_objDrawerPort.getPortInitStruct();
			// Port type 6 is rejected when the JVM reports the OS name as exactly "Linux", and the
			// cleanup below then undoes the partial open.
			if( strOS.equals("Linux") && (objPortInitStruct.getPortType()==6) ){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The port is not open.");
			}

			// Initialize(Spooler) statistics
			initializeStatistics();
		}catch( JposException ex ){
			// Cleanup runs in reverse order of setup and leaves m_objDrawerPort null, so a later
			// open starts from scratch. Any exception that is not a JposException is wrapped with
			// code -1.
			deleteStatistics();

			if( m_objDrawerPort != null ){
				m_objDrawerPort.finalizeInstance();
				m_objDrawerPort = null;
			}
			serviceClose();

			throw ex;
		}catch( Exception ex ){
			deleteStatistics();

			if( m_objDrawerPort != null ){
				m_objDrawerPort.finalizeInstance();
				m_objDrawerPort = null;
			}
			serviceClose();

			throw new JposException(-1, ex.getMessage(), ex);
		}

		//Start event thread//
		startEventThread();

		//Change process status//
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}
	/**
	 * <p>After doing device finalization and closing input output object, Close method is
	 * running as the procedures which make the DeviceEnabled be false. The processing is executed 
	 * as follows.</p>
	 *  <ul class="summary">
	 *  <li>When DeviceEnabled is true before the Close method running, it is changed DeviceEnabled to false</li>
	 *  <li>When Claimed is true before the Close method running, it is changed Claimed to false</li>
	 *  <li>Device and port finalization, statistics deletion and event thread stop are done</li>
	 *  </ul>
	 */
	synchronized public void close() throws JposException
	{
		// Disabling comes before release. In claimed "true" mode setDeviceEnabled(false) leaves
		// the port open, and release then closes it because DeviceEnabled is already false.
		checkOpen();

		if( true == m_objProperties.getDeviceEnabled() ){
			setDeviceEnabled(false);
		}

		if( true == m_objProperties.getClaimed() ){
			release();
		}

		// Device finalize process
		finalizeDevice();

		// Input-output port finalize process
		m_objDrawerPort.finalizeInstance();

		// statistics discard
		deleteStatistics();

		// Event thread finalize//
		stopEventThread();

		// generally finalize process
		serviceClose();
	}
	/**
	 * <p>claim the CashDrawer device.</p>
	 */
	synchronized public void claim( int iTimeout ) throws JposException
	{
		/* UPOS Ver.osを取得 */
		String ver_info = CommonProperties.getUposVersion();

		checkOpen();

		// Only -1 or a non-negative timeout is accepted. For example, -2 is rejected with code
		// 1004.
		if( (iTimeout != -1) && (iTimeout < 0) ){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// 既にExclusive獲得済みの時はリターンする //
		if( m_objProperties.getClaimed() ){
			return;
		}

		// Exclusiveの事前獲得//
		claimExclusivePretension(iTimeout);

		// Claimed is set before the port is opened because release throws when Claimed is false.
		// Setting it first lets the failure paths below undo the exclusive access and close the
		// port.
		m_objProperties.setClaimed(true);

		// An enabled device already has its port open from setDeviceEnabled.
		if( getDeviceEnabled() ){
			;
		}
		else{
			try{
				// The "true" mode does a full port open, while the "false" mode opens without
				// initialization. If the version string matches neither value, no port is opened.
				if( ver_info.equals("true") )
				{
					m_objDrawerPort.openPort(m_objEntry);
				}
				else if( ver_info.equals("false") )
				{
					// 初期化なしでのOpenを実施
					m_objDrawerPort.openPortWithoutInitialize(m_objEntry);
				}
			}catch( JposException jex ){
				release();

				throw jex;
			}catch( Exception ex ){
				release();

				// Any failure that is not a JposException is reported as JPOS_E_ILLEGAL 1001 after
				// the claim has been rolled back.
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
			}
		}

		m_objProperties.setClaimed(true);
	}
	/**
	 * <p>release a CashDrawer device.</p>
	 */
	synchronized public void release() throws JposException
	{
		checkOpen();

		// Exclusiveを獲得していなければ、Exception応答する //
		if( m_objProperties.getClaimed() == false ){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The exclusive access right had not been acquired.");
		}

		releaseExclusiveAccess();

		// 「!DeviceEnabled」時は、デバイスクローズする //
		if( getDeviceEnabled() == false ){
			// The port is closed only when the device is disabled, since an enabled device still
			// uses it. Close errors are ignored so that Claimed is always cleared afterward.
			try{
				m_objDrawerPort.closePort();
			}catch( Exception ex ){
			}
		}

		m_objProperties.setClaimed(false);
	}

	public boolean getCapStatus() throws JposException
	{
		checkOpen();
		return ((CashDrawerProperties)m_objProperties).getCapStatus();
	}

	public boolean getCapStatusMultiDrawerDetect() throws JposException
	{
		checkOpen();
		return ((CashDrawerProperties)m_objProperties).getCapStatusMultiDrawerDetect();
	}
	
	public boolean getDrawerOpened() throws JposException
	{
		// Unlike the capability getters, which only need the service open, reading DrawerOpened
		// also requires the device to be enabled.
		checkOpenEnable();
		return ((CashDrawerProperties)m_objProperties).getDrawerOpened();
	}

	/**
	 * <p>Sends the drawer open command and waits for the DrawerOpened property to become true. With the ForceSend
	 * setting, no error is reported when the drawer is not detected as opened.</p>
	 */
	synchronized public void openDrawer() throws JposException
	{
	    checkOpenClaimEnable();

		doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
	}

	/**
	 * @param bForceSend true: no timeout error when the drawer is not detected as opened
	 * @param bWaitResult true: wait for the drawer open status after sending
	 * 
	 * @throws jpos.JposException
	 */
	protected void doOpenDrawer(boolean bForceSend, boolean bWaitResult) throws JposException
	{
		// マルチドロワー時は、ドロワーステータスで openチェックを行う。//
		if( ((CashDrawerProperties)m_objProperties).getCapStatusMultiDrawerDetect() == true ){
			// With multi-drawer detection, a drawer that is already reported open returns at once:
			// nothing is sent and nothing is counted.
			if( ((CashDrawerProperties)m_objProperties).getDrawerOpened() == true ){
				return;
			}
		}

		// Clears any earlier power-off flag so that a stale one cannot end the wait below early.
		m_objDrawerPort.resetPowerOffReceived();

		try{
			m_bOpenReceived = false;
			m_objDrawerPort.writePort(getOpenDrawerCommand(),bForceSend);
		}catch( IllegalParameterException ex ){
			throw new JposException(-1, ex.getMessage(), ex);
		}catch( JposException ex ){
			countData(6002, 1);
			throw ex;
		}

		// waitForTimeout can also end because some status arrived or power went off. The drawer
		// counts as opened only if DrawerOpened is true afterward.
		if( bWaitResult == true ){
			boolean bWaitForStatus = true;
			waitForTimeout(m_objDrawerSettings.getWaitOpenTimeout(), bWaitForStatus);

			// Without force send, a drawer not seen open within OpenWaitTimeout is counted under
			// 6002 and fails with 1007. With force send the same case passes silently and is
			// counted under 6001 as a success.
			if( ((CashDrawerProperties)m_objProperties).getDrawerOpened() == false ){
				if( bForceSend == true ){
				}
				else{
					countData(6002, 1);
					throw new JposException(JposConst.JPOS_E_FAILURE, 1007, "Could not complete processing within the specified period.");
				}
			}
		}

		// カウント実施 //
		countData(6001, 1);
	}


	synchronized public void waitForDrawerClose( int iBeepTimeout, int iBeepFrequency, int iBeepDuration, int iBeepDelay ) throws JposException
	{
	    checkOpenClaimEnable();

		// Clamps the arguments: timeout to at least 50, frequency to the range 50 to 32767,
		// duration to at least 50, and delay to at least 0. For example, a delay of -5 becomes 0,
		// which waitForTimeout in turn treats as 50 ms.
		if( iBeepTimeout < 50 ){
			iBeepTimeout = 50;
		}

		if( iBeepFrequency < 50 ){
			iBeepFrequency = 50;
		}
		else if( iBeepFrequency > 32767 ){
			iBeepFrequency = 32767;
		}

		if( iBeepDuration < 50 ){
			iBeepDuration = 50;
		}

		if( iBeepDelay < 0 ){
			iBeepDelay = 0;
		}

		// キャパビリティステータスがない時は、すぐ終了します。 //
		if( ((CashDrawerProperties)m_objProperties).getCapStatus() == false ){
			return;
		}

		// The printer output check can return an exception without throwing it. When it returns
		// one, the wait is refused with that exception.
		JposException objException = m_objDrawerPort.checkOutputToPtinter();
		if( objException != null ){
			throw objException;
		}

		//既にドロワー状態が!DrawerOpenedの時は、即戻ります。 //
		if( ((CashDrawerProperties)m_objProperties).getDrawerOpened() == false ){
			return;
		}

		m_objDrawerPort.resetPowerOffReceived();

		// Gives the drawer up to iBeepTimeout ms to close before the open-ended loop below.
		waitForTimeout(iBeepTimeout, false);

		boolean bWindows = false;
		String strOSName = System.getProperty("os.name");
		if( strOSName.startsWith("Windows") == true ){
			bWindows = true;
		}

		// Wait until the drawer is closed or power off is received.
		long lStartTime = 0;
		long lEndTime = 0;
		// This loop has no time limit. It ends only when a status event reports the drawer closed
		// or when power-off is received, polling every iBeepDelay ms (at least 50).
		while( ((CashDrawerProperties)m_objProperties).getDrawerOpened() ){
			lStartTime = System.currentTimeMillis();

			lEndTime = lStartTime;

			if( m_objDrawerPort.isPowerOffReceived() ){
				break;
			}

			waitForTimeout(iBeepDelay, false);

		}
	}
	  
	public void fireCashDrawerStatusUpdate(StatusUpdateEvent objEvent)
	{
		// Locks the properties object, not the service. A synchronized service method that is
		// waiting in waitForTimeout therefore does not block this callback.
		synchronized(m_objProperties){
			int iPowerStatus = JposConst.JPOS_PS_UNKNOWN;
			boolean bOpenStatus = false;

			// The four power codes map to PowerState values. Any other status is treated as a
			// drawer status, so every code except CASH_SUE_DRAWEROPEN reads as closed.
			switch( objEvent.getStatus() ){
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
					if( objEvent.getStatus() == CashDrawerConst.CASH_SUE_DRAWEROPEN ){
						bOpenStatus = true;
					}
					break;
			}

			if( iPowerStatus == JposConst.JPOS_PS_UNKNOWN ){
				// プリンタからの通知が同一内容の場合は、イベントを発生させない。//
				if( ((CashDrawerProperties)m_objProperties).getDrawerOpened() == bOpenStatus ){
					// A drawer status equal to the stored DrawerOpened value is dropped unless bit
					// 1 is set. For example, right after enabling, m_iForceFireEvent is 3, so a
					// "closed" status still fires and the mask becomes 2.
					if( (m_iForceFireEvent&1) == 0 ){
						return;
					}
				}

				((CashDrawerProperties)m_objProperties).setDrawerOpened(bOpenStatus);
				// This is set even for a closed status, which lets doOpenDrawer's wait end as soon
				// as any reply arrives.
				m_bOpenReceived = true;

				m_iForceFireEvent &= ~1;
			}
			else{
				// The raw power status is stored before the PowerNotify, enabled and duplicate
				// filters run, so it always reflects the latest report.
				m_iPowerStatus = iPowerStatus;

				// PowerNotify無しの場合は、イベントを発生させない。 //
				if( m_objProperties.getPowerNotify() == JposConst.JPOS_PN_DISABLED ){
					return;
				}

				// Disable時、イベントを発生させない //
				if( m_objProperties.getDeviceEnabled() == false ){
					return;
				}

				// プリンタからの通知が同一内容の場合は、イベントを発生させない。//
				if( m_objProperties.getPowerState() == iPowerStatus ){
					// Duplicate power states are suppressed unless bit 2 is set. Bit 2 is cleared
					// only when a power event is actually queued.
					if( (m_iForceFireEvent&2) == 0 ){
						return;
					}
				}

				m_objProperties.setPowerState(iPowerStatus);

				m_iForceFireEvent &= ~2;
			}
			queueEvent(3, objEvent);
		}
	}
	/**
	 * Subclass hooks. initializeDeviceConfig runs after all common settings have been read, and
	 * initializeDeviceProperties runs after the common properties have been set.
	 */
	protected abstract void initializeDeviceConfig() throws JposException;
	protected abstract void initializeDeviceProperties() throws JposException;

	protected void initializeConfig() throws JposException
	{
		// ERS XMLファイル内から、ドライバ依存の動作。 //
		m_objDrawerSettings = new CashDrawerSettingsStruct();

		// Missing PinNumber, OpenWaitTimeout, MemorySwitch, PulseStep, InitializeResponseTimeout,
		// InitializeThreadTime, PhysicalPrinterName or ConfigurationFile fails the open with
		// JPOS_E_NOSERVICE. The pulse times, OpenPulseLevel, MultiDrawerStatusSupport, ForceSend
		// and SupportStatistics are optional and keep the defaults of the settings struct.
		int iValue = 0;

		try{
			iValue = m_objEntry.getIntValue("PinNumber");
			m_objDrawerSettings.setPinNumber(iValue);
		}catch( Exception ex ){
		    throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		try{
			iValue = m_objEntry.getIntValue("PulseONTime");
			m_objDrawerSettings.setOnTime(iValue);
		}catch( Exception ex ){
		}

		try{
			iValue = m_objEntry.getIntValue("PulseOFFTime");
			m_objDrawerSettings.setOffTime(iValue);
		}catch( Exception ex ){
		}

		try{
		    iValue = m_objEntry.getIntValue("OpenPulseLevel");
			m_objDrawerSettings.setOpenPulseLevel(iValue);
		}catch( Exception ex ){
		}

		try{
		    iValue = m_objEntry.getIntValue("OpenWaitTimeout");
			m_objDrawerSettings.setWaitOpenTimeout(iValue);
		}catch( Exception ex ){
		    throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		try{
		    iValue = m_objEntry.getIntValue("MemorySwitch");
			m_objDrawerSettings.setMemorySwitch(iValue);
		}catch( Exception ex ){
		    throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		try{
		    iValue = m_objEntry.getIntValue("PulseStep");
			m_objDrawerSettings.setPulseStep(iValue);
		}catch( Exception ex ){
		    throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		try{
		    iValue = m_objEntry.getIntValue("InitializeResponseTimeout");
			m_objDrawerSettings.setInitResponseTimeout(iValue);
		}catch( Exception ex ){
		    throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		boolean bValue = false;
		try{
		    iValue = m_objEntry.getIntValue("InitializeThreadTime");
			m_objDrawerSettings.setInitThreadTime(iValue);
		}catch( Exception ex ){
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		try{
		    bValue = m_objEntry.getBooleanValue("MultiDrawerStatusSupport");

			m_objDrawerSettings.setStatusMultiDrawerDetect(bValue);
		}catch( Exception ex ){
			ex.printStackTrace();
		}

		try{
			bValue = false;
		    bValue = m_objEntry.getBooleanValue("ForceSend");
			m_objDrawerSettings.setForceSendSupport(bValue);
		}catch( Exception ex ){
		}

		try{
			bValue = m_objEntry.getBooleanValue("SupportStatistics");
			m_objDrawerSettings.setSupportStatistics(bValue);
		}catch( Exception ex ){
		}

		String strPrinterName = "";
		String strSettingFile = "";

		try{
		    strPrinterName = m_objEntry.getStringValue("PhysicalPrinterName");
			m_objDrawerSettings.setPrinterName(strPrinterName);
		}catch( Exception ex ){
		    throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		try{
		    strSettingFile = m_objEntry.getStringValue("ConfigurationFile");
		}catch( Exception ex ){
		    throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		// ERS XMLファイル内から、ドライバ非依存の動作を取得。 //
		XMLParser objParser = new XMLParser();
		BaseXMLDeviceInfo objDeviceInfo = null; 

		try{ 
			// The configuration file is parsed through a static call. The instance parser then
			// looks up the section set for the physical printer name.
			XMLParser.executeParser(strSettingFile);
			objDeviceInfo = objParser.getDeviceInfo(strPrinterName);
		}catch( Exception ex ){
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		try{
			String strValue = "";

			// PrinterInitializeセクションの取得。 //
			strValue = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
			// Empty required values throw JPOS_E_FAILURE here. Those exceptions are caught by the
			// generic handler below and rethrown with code -1 and the same message.
			if( strValue.length() == 0 ){
			    throw new JposException(JposConst.JPOS_E_FAILURE, "The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterInitClassName(strValue);

			strValue = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
			if( strValue.length() == 0 ){
			    throw new JposException(JposConst.JPOS_E_FAILURE, "The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterInitAssemName(strValue);

			// PrinterIOセクションの取得。//
			strValue = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
			if( strValue.length() == 0 ){
			    throw new JposException(JposConst.JPOS_E_FAILURE, "The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterAnalyzerClassName(strValue);

			strValue = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
			if( strValue.length() == 0 ){
			    throw new JposException(JposConst.JPOS_E_FAILURE, "The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterAnalyzerAssemName(strValue);

			// Commonセクションの取得。//
			m_strStatisticsClassName = objDeviceInfo.getValue("Common", "Statistics");
			// The statistics names are not checked for emptiness and are passed to
			// createDataStruct as read.
			m_strStatisticsAssemblyName = objDeviceInfo.getValue("Common", "StatisticsAssem");

			// PrinterCommonセクションの取得。 //
			strValue = objDeviceInfo.getValue("PrinterCommon", "UposException");
			if( strValue.length() == 0 ){
			    throw new JposException(JposConst.JPOS_E_FAILURE, "The information is not described in XML.");
			}
			m_objDrawerSettings.setExceptionClassName(strValue);

			// CashDrawerVersionセクションの取得。//
			String strSOVersion = objDeviceInfo.getValue("CashDrawerVersion", "ServiceObjectVersion");
			// A non-numeric ServiceObjectVersion throws NumberFormatException, which ends up as a
			// JposException with code -1.
			m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);

			String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
			String strUpdated = objDeviceInfo.getValue("CashDrawerVersion", "UpdatedYear");

			createDeviceDescription( strDeviceDesc, strUpdated );

		}catch( XMLParserException ex ){
		    throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}catch( Exception ex ){
			throw new JposException(-1, ex.getMessage(), ex);
		}

		// Get device dependent XML contents //
		initializeDeviceConfig();
	}

	/***********************************************************************
	 * <p>Initializes the properties from the settings read from the ERSXML file</p>
	 * 
	 * @throws jpos.JposException
	 **********************************************************************/
	protected void initializeProperties() throws JposException
	{
		// Property資源の確保。//
		m_objProperties.reset();
		((CashDrawerProperties)m_objProperties).setCapStatusMultiDrawerDetect(m_objDrawerSettings.getStatusMultiDrawerDetect());

		// After reset, both statistics capabilities follow the single SupportStatistics setting.
		boolean bSupport = m_objDrawerSettings.getSupportStatistics();
		m_objProperties.setCapStatisticsReporting(bSupport);
		m_objProperties.setCapUpdateStatistics(bSupport);

		initializeDeviceProperties();
	}
	protected void initializeStatistics()
	{
		// Statistics objects are only created when at least one of the three flags is on. After
		// initializeProperties, all three equal SupportStatistics.
		if( m_objProperties.getCapStatisticsReporting() == false && m_objProperties.getCapUpdateStatistics() == false && m_objDrawerSettings.getSupportStatistics() == false ){
			return;
		}

		// 統計情報用インスタンスの生成。 //
		PortInitStruct objPortInitStruct = m_objDrawerPort.getPortInitStruct();
		// Requires m_objDrawerPort, which is why open calls this only after the port control has
		// been created.
		createDataStruct(m_strStatisticsClassName, m_strStatisticsAssemblyName, "", "", objPortInitStruct.getPortType());

		createStatisticsInstance(null);
	}
	protected void finalizeDevice()
	{
	}
	protected void deleteStatistics()
	{
		// Uses the same guard as initializeStatistics, so it only tears down what was set up.
		if( m_objProperties.getCapStatisticsReporting() == false && m_objProperties.getCapUpdateStatistics() == false && m_objDrawerSettings.getSupportStatistics() == false ){
			return;
		}

		// Save statistics //
		try{
			// Save failures are ignored so that the statistics instance is still deleted.
			saveStatisticsData(true);
		}catch( Exception ex ){
		}

		deleteStatisticsInstance();
	}


	/***********************************************************************
	 * <p>Returns the Drawer Open command byte string.</p>
	 ***********************************************************************/
	protected byte[] getOpenDrawerCommand()
	{
		// The command is always five bytes. The port control's real-time capability selects the
		// layout, and the pin and pulse-time settings fill the trailing bytes.
		byte[] abyCommand = new byte[5];

		if( m_objDrawerPort.isSupportRealTimeCommand() ){
			// Real-time command mode //
			abyCommand[0] = 0x10;
			abyCommand[1] = 0x14;
			abyCommand[2] = 0x01;
			// Each setting is narrowed to its low 8 bits. For example, an on time of 200 is sent
			// as the byte 0xC8, held in Java as -56.
			abyCommand[3] = (byte)m_objDrawerSettings.getPinNumber();
			abyCommand[4] = (byte)m_objDrawerSettings.getOnTime(true);
		}
		else{
			// ESC/POS command mode //
			abyCommand[0] = 0x1B;
			abyCommand[1] = 0x70;
			abyCommand[2] = (byte)m_objDrawerSettings.getPinNumber();
			abyCommand[3] = (byte)m_objDrawerSettings.getOnTime(false);
			abyCommand[4] = (byte)m_objDrawerSettings.getOffTime(false);
		}

		return abyCommand;
	}

	/***********************************************************************
	 * <p>Waits until the drawer state becomes bWaitEndState, an open status is received or power off is
	 * received, within the time out.</p>
	 * 
	 * @param iTimeOut wait time out.
	 * @param bWaitEndState drawer state to wait for. true:opened, false:closed
	 * @return true if the wait ended before the time out.
	 ***********************************************************************/
	protected boolean waitForTimeout(int iTimeOut, boolean bWaitEndState) throws JposException
	{
		// Returns true when the wait ends early: the state is reached, an open status arrives
		// while waiting for open, or power-off is received. It returns false when the full timeout
		// elapses.
		long lStartTime = System.currentTimeMillis();
		long lEndTime = lStartTime;

		boolean bReason = false;

		// A zero timeout becomes 50 ms, so the loop always runs at least once.
		if( iTimeOut == 0 ){
			iTimeOut = 50;
		}

		long iSleepTime = 50;
		if (iTimeOut < 50){
			iSleepTime = 50;
		}

		// The lock object is local, so nothing can notify it. wait simply sleeps 50 ms per pass,
		// roughly 20 polls for a 1000 ms timeout.
		Object objWait = new Object();

		synchronized (objWait) {
			while( (lEndTime-lStartTime) < iTimeOut ){
				// The state is tested before the first sleep, so an already matching state returns
				// immediately without waiting.
				if( ((CashDrawerProperties)m_objProperties).getDrawerOpened() == bWaitEndState ){
					bReason = true;
					break;
				}

				// Waiting for open and an open status has been received. //
				if( bWaitEndState == true && m_bOpenReceived == true ){
					bReason = true;
					break;
				}

				try {
					// An interrupt is swallowed and the polling continues until the timeout.
					objWait.wait(iSleepTime);
				} catch (InterruptedException e) {
				}

				// Power-off is checked only after each sleep, and it ends the wait with a true
				// result even though the state was not reached.
				if( m_objDrawerPort.isPowerOffReceived() ){
					bReason = true;
					break;
				}

				lEndTime = System.currentTimeMillis();
			}
		}

		return bReason;
	}


}
