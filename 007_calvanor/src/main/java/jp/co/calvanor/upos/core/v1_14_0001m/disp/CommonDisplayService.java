/*
 * Implements the JavaPOS LineDisplay service on top of CommonService: each public method checks
 * the open, claim and enable state and its parameters, updates the window objects held in
 * m_aobjBaseDisplayWindow, and sends the resulting byte commands through a DisplayPortControl.
 * Opening reads the XML configuration and creates the port, window, glyph, bitmap and exception
 * helpers by class name. Claiming opens the port, then either sends the initialize sequence at
 * once or starts a DisplayIntializationThread, chosen by the string
 * CommonProperties.getUposVersion() returns. Calls must follow open, claim, enable, and close and
 * release undo those stages in reverse order.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph.DisplayGlyph;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph.DisplayGlyphException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.image.BaseSetImage;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.image.DisplayImageException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayIOException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayIntializationThread;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayPortControl;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayPortStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayStatusEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayStatusListener;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.BaseDisplayWindow;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.BaseGraphicWindow;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.ClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.LineDisplayService114;

/**
 * Besides serving the LineDisplay API, the class is the DisplayStatusListener that the port
 * control calls with power changes; it is added as a listener only while enabled with power
 * notification on, and removed again on disable.
 */
public class CommonDisplayService extends  CommonService implements LineDisplayService114, DisplayStatusListener{
	/**
	 * Parsed device section of the configuration file, read once in readServiceSetting and later
	 * handed to windows and the bitmap registry.
	 */
	protected BaseXMLDeviceInfo						m_objXMLDeviceInfo					= null;
	protected BaseUPOSExceptionCreator				m_objExceptionCreator				= null;
	/**
	 * Window objects indexed by window number; slot 0 is the base window created at open, and
	 * slots 1..DeviceWindows hold created windows or null.
	 */
	protected BaseDisplayWindow[]					m_aobjBaseDisplayWindow				= null;
	/**
	 * Window numbers in the order they were last created or refreshed, packed at the front with -1
	 * filling the unused tail; getRefreshCommand replays windows in this order.
	 */
	protected int[]									m_aiWindowNumber					= null;
	protected DisplayPortControl					m_objDisplayPortControl				= null;
	protected CapEscapeSequenceStruct				m_objCapEscapeSequenceStruct		= null;
	protected BaseSetImage							m_objBaseSetImage					= null;
	/**
	 * Set when setBitmap registers an image, and cleared after a graphic createWindow downloads
	 * the images, so a later graphic window receives the current registrations.
	 */
	protected boolean								m_bChangeImageRegistry				= false;
	protected int									m_iPortType							= 0;
	/**
	 * Counts failed port opens and initialize sends during claim; initializeStatistics records the
	 * total and then resets it to zero.
	 */
	protected int									m_iClaimErrorCount					= 0;
	protected DisplayServiceCommand					m_objCommand						= null;
	protected ClassNameStruct						m_objWindowClassName				= null;
	/**
	 * Per-descriptor state, 0 for off and 1 for on or blinking; allocated only when descriptors
	 * are supported, so it stays null otherwise.
	 */
	protected int[]									m_aiDescriptors						= null;
	protected String								m_strCharacterSetListProperty		= "";
	protected String								m_strCustomGlyphListProperty		= "";
	protected String								m_strScreenModeListProperty			= "";
	/**
	 * These three arrays keep each window's marquee type, marquee format and inter-character wait
	 * while the device is disabled, indexed by window number, and are written back to the windows
	 * on enable.
	 */
	protected int[]									m_aiDisableMarqueeType				= null;
	protected int[]									m_aiDisableMarqueeFormat			= null;
	protected int[]									m_aiDisableIChar					= null;
	protected int									m_iLineSpacing						= 0;
	/**
	 * DeviceWindows plus one, so the base window 0 has its own slot; every per-window array is
	 * sized with it.
	 */
	protected int									m_iMaxWindowCount					= 0;
	/**
	 * Index into the character width and height arrays chosen by setFontType; values 0 and 1 are
	 * the only ones setFontType accepts.
	 */
	protected int									m_iCurrentGraphicFontType			= 1;
	protected int									m_iSupportFontCount					= 0;
	protected DisplayGlyph[]						m_aobjDisplayGlyph					= null;
	protected int									m_iGlyphDefaultFont					= 0;
	protected int[]									m_aiCharacterWidth					= null;
	protected int[]									m_aiCharacterHeight					= null;
	protected int									m_iMultibyteWidth					= 0;
	protected boolean								m_bSupportMultibyteCommand			= false;
	/**
	 * Selects graphic instead of text for the next window creation; createWindow resets it in its
	 * finally block and disableDevice clears it, so it applies to one creation at most.
	 */
	protected boolean								m_bNextCreateGraphic				= false;
	protected boolean								m_bTransparent						= false;
	protected int									m_iMaxCharacterRows					= 0;
	protected int									m_iMaxCharacterColumns				= 0;
	protected int									m_iMaxGraphicRows					= 0;
	protected int									m_iMaxGraphicColumns				= 0;
	/**
	 * True between a setDeviceEnabled(true) that found the device uninitialized and the
	 * initialization thread completing; threadIntialize_Display reads and clears it.
	 */
	protected boolean								m_bDuringDeviceEnabled				= false;
	/**
	 * Set by threadIntialize_Display once the device has been initialized, and cleared on release
	 * so the next claim waits for initialization again.
	 */
	protected boolean								m_bInitialized						= false;
	public DisplayIntializationThread				m_InitThread						= null;
	/**
	 * Sleep time in milliseconds handed to the initialization thread at claim.
	 */
	protected long									m_lThreadSleepTime					= 1000;

	protected boolean								m_bXMLSupportStatistics				= false;
	protected String								m_strXMLPrinterName					= "";
	protected int									m_iXMLPrinterMemorySwitch			= 0;
	protected int									m_iXMLPrinterInitResponseTimeout	= 0;
	protected int									m_iXMLPrinterInitThreadInterval		= 0;
	protected String								m_strXMLPrinterSettingFileName		= "";
	protected String								m_strXMLDeviceSettingFileName		= "";
	protected int									m_iXMLTwoByteChar					= 0;
	protected int									m_iXMLCharacterMode					= 0;
	protected boolean								m_bXMLGraphicLogicalArea			= false;
	protected int									m_iXMLConnectionType				= 0;
	protected String								m_strXMLBitmapRegistryClassName		= "";
	protected String								m_strXMLGlyphRegistryClassName		= "";
	protected String								m_strXMLTextWindowClassName			= "";
	protected String								m_strXMLGraphicWindowClassName		= "";
	protected String								m_strXMLPortClassName				= "";
	protected String								m_strXMLStatisticsClassName			= "";
	protected String								m_strXMLExceptionCreatorClassName	= "";
	protected String								m_strXMLBitmapRegistryAssemName		= "";
	protected String								m_strXMLGlyphRegistryAssemName		= "";
	protected String								m_strXMLTextWindowAssemName			= "";
	protected String								m_strXMLGraphicWindowAssemName		= "";
	protected String								m_strXMLPortAssemName				= "";
	protected String								m_strXMLStatisticsAssemName			= "";
	protected String								m_strXMLExceptionCreatorAssemName	= "";
	protected String								m_strXMLPrinterInitClassName		= "";
	protected String								m_strXMLPrinterAnalyzerClassName	= "";
	protected String								m_strXMLPrinterInitAssemName		= "";
	protected String								m_strXMLPrinterAnalyzerAssemName	= "";

	/**
	 * Static, so every instance of this class shares the last port description built at open;
	 * setDeviceEnabled creates a throwaway port from it to read the power status.
	 */
	protected static DisplayPortStruct		m_objPortStruct				= null;
	/**
	 * Guards against registering the status listener and firing the initial status event twice;
	 * cleared whenever the device is disabled.
	 */
	protected boolean				m_bStatusUpdateDone						= false;
	/**
	 * Last power status passed to displayStatusOccurred; a StatusUpdateEvent is queued only when a
	 * new status differs from it, and enabling resets it to 0.
	 */
	private int						m_iPreviousPowerState					= 0; 
	
	public CommonDisplayService(){
		// Every property getter below casts m_objProperties to LineDisplayProperties, so it must
		// be that type from construction on.
		m_objProperties = new LineDisplayProperties();
	}

///////////////////////////////////////////////////////////////////////////////
////////////////////////////// CommonCommon Layer /////////////////////////////
///////////////////////////////////////////////////////////////////////////////

    synchronized public void setDeviceEnabled(boolean deviceEnabled)
		throws JposException
    {
        // The returned string selects between two enable paths: "false" adds a power check and the
        // asynchronous initialization flow, "true" enables directly.
        String ver_info = CommonProperties.getUposVersion();
		checkOpenClaim();

		// Clearing the flag lets enableDevice register the status listener and send the first
		// status event again on this call.
		if(ver_info.equals("true"))
		{
			m_bStatusUpdateDone = false;
		}

		if(ver_info.equals("false") && deviceEnabled==true)
		{
			try
			{
				// A separate port object is built from the shared port structure only to ask for
				// the power status; a status of 4 while not yet enabled aborts the enable.
				BasePortControl	m_objPort = PortControlFactory.createInstance(m_objPortStruct.getPortInitStruct());
				int	power_check = m_objPort.getPowerStatus();
				if(power_check == 4 && (super.getDeviceEnabled()==false))
				{
					throw new PrinterStateException(2002,"The power supply of the device is off.");
				}
			}
			catch(PrinterStateException ex)
			{
				try
				{
					// The state exception is wrapped as DisplayIOException code 102 so
					// createException can hand it to the exception creator; createException always
					// throws, so the enable stops here.
					throw new  DisplayIOException(102,ex.getMessage(),ex);
				}
				catch(DisplayIOException pe)
				{
					createException(pe);
				}
			}
			catch(CommControlException e){}
		}

		// Nothing happens if new value is the same as old value
		if(m_objProperties.getDeviceEnabled() == deviceEnabled) {
			// Repeating the current state is a no-op, after the power check has run but before any
			// listener or thread state changes.
			return;
		}
		if(ver_info.equals("false"))
		{
			// On this path the property is set before enabling or disabling runs; on the "true"
			// path enableDevice and disableDevice set it themselves.
			m_objDisplayPortControl.setDisplayservice(this);
			m_objProperties.setDeviceEnabled(deviceEnabled);
		}

		if(deviceEnabled) {
			m_iPreviousPowerState = 0;
			if(ver_info.equals("false"))
			{
				// If initialization has already finished, the device is enabled at once; otherwise
				// only status reporting starts and threadIntialize_Display finishes the enable
				// once the device is initialized.
				m_bDuringDeviceEnabled = true;
				// start Init thread
				m_objDisplayPortControl.device_Intialize(this);
				if(m_bInitialized)
				{
					enableDevice();
				}
				else
				{
					deviceStatusUpdate();
				}
			}
			else if(ver_info.equals("true"))
			{
				enableDevice();
			}
		} else {
			m_bStatusUpdateDone = false;
			// Status reporting must be re-armed on the next enable, because disableDevice removes
			// the listener.
			disableDevice();
		}
    }

    /**
     * Registers for status events and asks the port control for the current status without
     * enabling the device; used while initialization is still pending. On a DisplayIOException the
     * listener is removed and a program error thrown. The final assignment runs also when power
     * notification is off, so a later enableDevice skips the listener setup until a disable clears
     * the flag.
     */
    protected void deviceStatusUpdate() throws JposException
    {
	if ((super.getPowerNotify() == JposConst.JPOS_PN_ENABLED) &&
		(! m_bStatusUpdateDone))
	{
		m_objDisplayPortControl.addDisplayStatusListener(this);

		try
		{
		    // Send Status Event
		    // if Printer is online
		    m_objDisplayPortControl.handleDisplayPortStatusEvent();
		} catch(DisplayIOException ex)
		{
			m_objDisplayPortControl.removeDisplayStatusListener(this);
			m_bStatusUpdateDone = false;

		    	createExceptionProgramError("enableDevice", ex);
		}
	}
	m_bStatusUpdateDone = true;	
    }

    /**
     * If opening the device fails partway, subCloseDevice tears down whatever was built and
     * serviceClose runs, so a failed open leaves the service closed.
     */
    synchronized public void open(String logicalName, EventCallbacks cb)
		throws JposException
    {
		// Cannot recall open using different logical name
		serviceOpen(logicalName, cb, 3);

		try {
			subOpenDevice(logicalName);
		} catch(JposException ex) {
			subCloseDevice();
			throw ex;
		}
    }

    synchronized public void close()
		throws JposException
    {
		// Closing a claimed service first releases it, which also disables it, so close can be
		// called in any open state.
		checkOpen();

		// Before call serviceClose, release device
		if(m_objProperties.getClaimed()) {
			release();
		}

		subCloseDevice();
    }

    synchronized public void claim(int timeout)
		throws JposException
    {
		checkOpen();

		// -1 is accepted as a timeout value; any other negative value is rejected. For example
		// claim(-5) throws a bad-parameter error, claim(-1) and claim(0) proceed.
		if((timeout != -1) && (timeout < 0)) {
			createExceptionBadParam(0, "timeout", null);
		}

		// Nothing happens if device is already claimed
		if(m_objProperties.getClaimed()) {
			return;
		}

		// Pre-claim state
		try {
			// Exclusive access is acquired before the port is opened; if either step fails, the
			// state each one set up is undone before the exception is passed on.
			claimExclusivePretension(timeout);
		} catch(JposException ex) {
			subReleaseDevice();
			throw ex;
		}

		try {
			subClaimDevice(timeout);
		} catch(JposException ex) {
			subReleaseDevice();
			releaseExclusiveAccess();
			throw ex;
		}
    }

    synchronized public void release()
		throws JposException
    {
		checkOpen();
		if(!m_objProperties.getClaimed()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The exclusive access right had not been acquired.");
		}

		// Disabling first suspends window threads and saves per-window settings before the port is
		// closed.
		if(m_objProperties.getDeviceEnabled()) {
			setDeviceEnabled(false);
		}

        String ver_info = CommonProperties.getUposVersion();
        if(ver_info.equals("false"))
		{
			m_bInitialized = false;
			if (m_InitThread != null)
			{
				 // The initialization thread is stopped and dropped so the next claim starts a new
				 // one.
				 m_InitThread.stopThread();
				 m_InitThread = null;
			}
		}
		subReleaseDevice();
		releaseExclusiveAccess();
    }

    /**
     * Called once initialization has finished. If an enable was waiting, it enables the device
     * unless the application disabled it meanwhile, then sends the full initialize, settings and
     * refresh sequence; in every case the device is marked initialized so later enables go
     * straight to enableDevice.
     */
    public void threadIntialize_Display() throws JposException
    {
		if (getDuringDeviceEnable())
		{
			//call enableDevice, unless the application has disabled the device since
			if (m_objProperties.getDeviceEnabled())
			{
				enableDevice();
			}
			//call sendCommand(initialize);
			sendInitializeCommand();
			// set m_bDuringDeviceEnabled = false;
			setDuringDeviceEnable(false);
		}
		setDevice_Initalized(true);
    }

    synchronized public void directIO(int command, int[] data, Object object)
		throws JposException
    {
		// Requires open, claimed and enabled; null data or object is rejected before the command
		// is looked at.
		checkOpenClaimEnable();

		if(data == null) {
			createExceptionBadParam(2, "data", null);
		}
		if(object == null) {
			createExceptionBadParam(3, "object", null);
		}

		switch(command) {
		// Command 100 sends the object, which must be a byte array, straight to the display; every
		// other command is handled by CommonService.
		case 100:
			doDirectIOOutput(object);
			break;
		default:
			super.directIO(command, data, object);
			break;
		}
    }

    /**
     * The capability getters below need only an open service and return values the
     * LineDisplayProperties instance was given at open.
     */
    public int getCapBlink()
		throws JposException
    {
		checkOpen();
		return	((LineDisplayProperties)m_objProperties).getCapBlink();
    }

    public boolean getCapBitmap()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapBitmap();
    }

    public boolean getCapBlinkRate()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapBlinkRate();
    }

    public boolean getCapBrightness()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapBrightness();
    }

    public int getCapCharacterSet()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapCharacterSet();
    }

    public int getCapCursorType()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapCursorType();
    }

    public boolean getCapCustomGlyph()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapCustomGlyph();
    }

	public boolean getDuringDeviceEnable()
	{
		return m_bDuringDeviceEnabled;
	}

	public void setDuringDeviceEnable(boolean value)
	{
		m_bDuringDeviceEnabled = value;
	}
	public boolean getDevice_Initalized()
	{
		return m_bInitialized;
	}

	public void setDevice_Initalized(boolean value)
	{
		m_bInitialized = value;
	}

    public boolean getCapDescriptors()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapDescriptors();
    }

    public boolean getCapHMarquee()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapHMarquee();
    }

    public boolean getCapICharWait()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapICharWait();
    }

    public boolean getCapMapCharacterSet()
	throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapMapCharacterSet();
    }

    public int getCapReadBack()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapReadBack();
    }

    public int getCapReverse()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapReverse();
    }

    public boolean getCapScreenMode()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapScreenMode();
    }

    public boolean getCapVMarquee()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCapVMarquee();
    }

    public int getBlinkRate()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getBlinkRate();
    }

    synchronized public void setBlinkRate(int blinkRate)
		throws JposException
    {
		checkOpen();
		
		// The capability check comes before the range check, so a device without blink-rate
		// support reports the capability error even for a rate of 0.
		if(!((LineDisplayProperties)m_objProperties).getCapBlinkRate()){
			createExceptionCapability(null);
		}
		if(blinkRate <= 0) {
			createExceptionBadParam(0, "blinkRate", null);
		}

		try {
			m_objDisplayPortControl.setBlinkRate(blinkRate);
		} catch(DisplayIOException ex) {
			String ver_info = CommonProperties.getUposVersion();
			if(ver_info.equals("false"))
			{
				// On the "false" path, error 102 with this exact message becomes JPOS_E_FAILURE
				// with extended code 1024; other errors go through createException, which always
				// throws.
				if(ex.getErrorCode() == 102
					&& ex.getMessage().equals("Waiting for the completion of a form removal.")){
					throw new JposException(JposConst.JPOS_E_FAILURE, 
											1024,
											ex.getMessage(), ex);
				}
			}
			createException(ex);
		} catch(IllegalParameterException ex) {
			createExceptionProgramError("setBlinkRate", ex);
		}

		// The port control may have adjusted the requested rate, so the property stores the value
		// it reports back rather than the argument.
		int iAjustedBlinkRate = m_objDisplayPortControl.getBlinkRate();
		((LineDisplayProperties)m_objProperties).setBlinkRate(iAjustedBlinkRate);
    }

    public int getCharacterSet()
		throws JposException
    {
		// Unlike most getters here, reading the character set needs the device claimed and
		// enabled.
		checkOpenClaimEnable();

		return	((LineDisplayProperties)m_objProperties).getCharacterSet();
    }

    synchronized public void setCharacterSet(int characterSet)
		throws JposException
    {
		checkOpenClaimEnable();

		// The value must appear in the property's character set table; otherwise a bad-parameter
		// error is thrown and the property is left unchanged.
		checkCharacterSetParam(characterSet);

		((LineDisplayProperties)m_objProperties).setCharacterSet(characterSet);
    }

    public String getCharacterSetList()
		throws JposException
    {
		checkOpen();

		return	m_strCharacterSetListProperty;
    }

    public int getColumns()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getColumns();
    }

    public int getCurrentWindow()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCurrentWindow();
    }

    synchronized public void setCurrentWindow(int currentWindow)
		throws JposException
    {
		checkOpen();
					
		int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();

		// Valid numbers run from 0 to DeviceWindows inclusive, matching the m_iMaxWindowCount
		// slots; a number in range whose window has not been created is rejected as well.
		if((currentWindow < 0) || (currentWindow > iDeviceWindows)) {
			createExceptionBadParam(0, "currentWindow", null);
		}

		BaseDisplayWindow objCurrentWindow = m_aobjBaseDisplayWindow[currentWindow];
		if(objCurrentWindow == null) {
			createExceptionBadParam(0, "currentWindow", null);
		}

		changeWindowNumber(currentWindow);
    }

    public int getCursorColumn()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCursorColumn();
    }

    synchronized public void setCursorColumn(int cursorColumn)
		throws JposException
    {
		checkOpen();

		// A column equal to Columns is allowed, one past the last character. For example with
		// Columns 20, 20 passes and 21 is rejected.
		if((cursorColumn < 0)
		|| (((LineDisplayProperties)m_objProperties).getColumns() < cursorColumn)){
			createExceptionBadParam(0, "cursorColumn", null);
		}

		try{
			getCurrentDisplayWindow().setCursorColumn(cursorColumn);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("setCursorColumn", ex);
		}
    }

    public int getCursorRow()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCursorRow();
    }

    synchronized public void setCursorRow(int cursorRow)
		throws JposException
    {
		checkOpen();

		// Rows are strictly bounded: with Rows 2, only 0 and 1 pass.
		if((cursorRow < 0)
		|| (((LineDisplayProperties)m_objProperties).getRows() <= cursorRow)){
			createExceptionBadParam(0, "cursorRow", null);
		}

		try{
			getCurrentDisplayWindow().setCursorRow(cursorRow);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("setCursorRow", ex);
		}
    }

    public int getCursorType()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCursorType();
    }

    synchronized public void setCursorType(int cursorType)
		throws JposException
    {
		checkOpen();

		checkCursorTypeParam(cursorType);

		try{
			getCurrentDisplayWindow().setCursorType(cursorType);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("setCursorType", ex);
		}
    }

    public boolean getCursorUpdate()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getCursorUpdate();
    }

    synchronized public void setCursorUpdate(boolean cursorUpdate)
		throws JposException
    {
		checkOpen();

		// The window keeps the cursor settings; the property values come from the window
		// properties that changeWindowNumber installed.
		getCurrentDisplayWindow().setCursorUpdate(cursorUpdate);
    }

    public String getCustomGlyphList()
		throws JposException
    {
		checkOpen();

		return	m_strCustomGlyphListProperty;
    }

    public int getDeviceBrightness()
		throws JposException
    {
		checkOpenClaimEnable();

		return	((LineDisplayProperties)m_objProperties).getDeviceBrightness();
    }

    synchronized public void setDeviceBrightness(int deviceBrightness)
		throws JposException
    {
		checkOpenClaimEnable();

		if(!((LineDisplayProperties)m_objProperties).getCapBrightness()){
			createExceptionCapability(null);
		}
		if(deviceBrightness < 0
		|| 100 < deviceBrightness){
			createExceptionBadParam(0, "deviceBrightness", null);
		}

		try{
 			m_objDisplayPortControl.checkPrinterOnline();
			m_objDisplayPortControl.setDeviceBrightness(deviceBrightness);
		}catch(DisplayIOException ex){
			String ver_info = CommonProperties.getUposVersion();
			if(ver_info.equals("false"))
			{
				if(ex.getErrorCode() == 102
					&& ex.getMessage().equals("Waiting for the completion of a form removal.")){
					throw new JposException(JposConst.JPOS_E_FAILURE, 
												1024,
												ex.getMessage(), ex);
				}
			}
			createException(ex);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("setDeviceBrightness", ex);
		}

		((LineDisplayProperties)m_objProperties).setDeviceBrightness(deviceBrightness);
    }

    public int getDeviceColumns()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getDeviceColumns();
    }

    public int getDeviceDescriptors()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getDeviceDescriptors();
    }

    public int getDeviceRows()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getDeviceRows();
    }

    public int getDeviceWindows()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getDeviceWindows();
    }

    public int getGlyphHeight()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getGlyphHeight();
    }

    public int getGlyphWidth()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getGlyphWidth();
    }

    public int getInterCharacterWait()
		throws JposException
    {
		checkOpen();

		int iRetValue = 0;

		// While disabled, the saved per-window value is reported, since the window itself only
		// receives it again in restoreDisableProperties.
		boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
		if(!bDeviceEnabled){
			int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
			iRetValue = m_aiDisableIChar[iCurrentWindow];
		}else{
			iRetValue = ((LineDisplayProperties)m_objProperties).getInterCharacterWait();
		}

		return	iRetValue;
    }

    synchronized public void setInterCharacterWait(int interCharacterWait)
		throws JposException
    {
		checkOpen();

		if(!((LineDisplayProperties)m_objProperties).getCapICharWait()){
			createExceptionCapability(null);
		}

		if(interCharacterWait < 0){
			createExceptionBadParam(0, "interCharacterWait", null);
		}

		byte[] abyOutputCommand = null;

		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
		int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();

		int iOldICharWait = ((LineDisplayProperties)m_objProperties).getInterCharacterWait();

		boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
		// While disabled, the value is kept only in the saved array and applied to the window on
		// the next enable.
		if(!bDeviceEnabled){
			m_aiDisableIChar[iCurrentWindow] = interCharacterWait;
			return;
		}else{
			try {
				objCurrentWindow.setInterCharacterWait(interCharacterWait);
			} catch( IllegalParameterException ex) {
				createExceptionProgramError("setInterCharacterWait", ex);
			}
		}

		// Dropping the wait from nonzero to zero flushes text that was being typed out character
		// by character: with no marquee running, the window's pending output is sent at once and
		// its teletype data cleared.
		if(interCharacterWait == 0 && iOldICharWait != 0){
			int iMarqueeType = objCurrentWindow.getWindowProperties().getMarqueeType();
			if(iMarqueeType == LineDisplayConst.DISP_MT_NONE){
				abyOutputCommand = objCurrentWindow.getOutputCommand();
				int iAttribute = objCurrentWindow.getAttribute();
				try{
					sendCommand(abyOutputCommand, iCurrentWindow, iAttribute);
				}catch(JposException ex){
					// If the flush fails, the old wait is restored, the display thread resumed and
					// the window's data rolled back, so the window is left as before the call.
					try {
						objCurrentWindow.setInterCharacterWait(iOldICharWait);
					} catch( IllegalParameterException ex2) {
						createExceptionProgramError("setInterCharacterWait", ex2);
					}

					// MarqueeThread resume
					try {
						objCurrentWindow.setDisplayThreadSuspend(false);
					} catch (DisplayWindowException e) {
					}

					objCurrentWindow.undoData();

					throw ex;
				}
			}
			objCurrentWindow.clearTeletypeData();
		}

    }

    public boolean getMapCharacterSet()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getMapCharacterSet();
    }

    synchronized public void setMapCharacterSet(boolean mapCharacterSet)
		throws JposException
    {
		checkOpen();

		if(!((LineDisplayProperties)m_objProperties).getCapMapCharacterSet()){
			// Turning the mapping off is always accepted; turning it on needs the capability.
			if(mapCharacterSet){
				createExceptionCapability(null);
			}
		}

		((LineDisplayProperties)m_objProperties).setMapCharacterSet(mapCharacterSet);
    }

    public int getMarqueeFormat()
		throws JposException
    {
		checkOpen();

		int iRetValue = 0;
		boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
		// As with the inter-character wait, a disabled device reads and writes the saved
		// per-window array instead of the window.
		if(!bDeviceEnabled){
			int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
			iRetValue = m_aiDisableMarqueeFormat[iCurrentWindow];
		}else{
			iRetValue = ((LineDisplayProperties)m_objProperties).getMarqueeFormat();
		}

		return	iRetValue;
    }

    synchronized public void setMarqueeFormat(int marqueeFormat)
		throws JposException
    {
		checkOpen();

		// The marquee format cannot be set on the base window 0, and the current window must be
		// able to scroll in some direction.
		checkBaseWindowNumber();

		checkMarqueeFormatParam(marqueeFormat);

		boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
		if(bDeviceEnabled){
			try{
				getCurrentDisplayWindow().setMarqueeFormat(marqueeFormat);
			}catch(IllegalParameterException ex){
				createExceptionProgramError("setMarqueeFormat", ex);
			}
		}else{
			int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
			m_aiDisableMarqueeFormat[iCurrentWindow] = marqueeFormat;
		}
    }

    public int getMarqueeRepeatWait()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getMarqueeRepeartWait();
    }

    synchronized public void setMarqueeRepeatWait(int marqueeRepeatWait)
		throws JposException
    {
		checkOpen();

		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
		((LineDisplayProperties)m_objProperties).getCurrentWindow();

		// Repeat wait and unit wait need marquee capability and a window whose logical size
		// differs from its viewport, checked before the value range.
		checkMarqueeDirection(3, objCurrentWindow);

		if(marqueeRepeatWait < 0){
			createExceptionBadParam(0, "marqueeRepeatWait", null);
		}

		try{
			objCurrentWindow.setMarqueeRepeatWait(marqueeRepeatWait);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("setMarqueeRepeatWait", ex);
		}
    }

    public int getMarqueeType()
		throws JposException
    {
		checkOpen();

		int iRetValue = 0;

		boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
		if(!bDeviceEnabled){
			int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
			iRetValue = m_aiDisableMarqueeType[iCurrentWindow];
		}else{
			iRetValue = ((LineDisplayProperties)m_objProperties).getMarqueeType();
		}

		return	iRetValue;
    }

    synchronized public void setMarqueeType(int marqueeType)
		throws JposException
    {
		checkOpen();

		// Marquee types cannot be set on the base window 0; the type must be valid for the
		// directions the window can scroll.
		checkBaseWindowNumber();

		checkMarqueeTypeParam(marqueeType);

		boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
		int iOldMarqueeType = ((LineDisplayProperties)m_objProperties).getMarqueeType();

		try{
			// The printer must be online before the type changes, also while disabled.
			m_objDisplayPortControl.checkPrinterOnline();
		}catch(DisplayIOException ex){
			String ver_info = CommonProperties.getUposVersion();
			if(ver_info.equals("false"))
			{
				if(ex.getErrorCode() == 102
					&& ex.getMessage().equals("Waiting for the completion of a form removal.")){
					throw new JposException(JposConst.JPOS_E_FAILURE, 
											1024,
											ex.getMessage(), ex);
				}
			}

			createException(ex);
		}

		if(bDeviceEnabled){
			try{
				getCurrentDisplayWindow().setMarqueeType(marqueeType);
			}catch(Exception ex){
				createExceptionProgramError("setMarqueeType", ex);
			}

			// Leaving the init type for none shows the text collected during initialization: the
			// window's output is sent, with its attribute unless the attribute is -1. A
			// DisplayIOException from this send is dropped.
			if(iOldMarqueeType == LineDisplayConst.DISP_MT_INIT && marqueeType == LineDisplayConst.DISP_MT_NONE){
				byte[] abyOutputCommand = getCurrentDisplayWindow().getOutputCommand();
				int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
				int iAttribute = getCurrentDisplayWindow().getAttribute();
				try{
					if(iAttribute == -1){
						m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iCurrentWindow);
					}else{
						m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iCurrentWindow, iAttribute);
					}
				}catch(DisplayIOException ex){
				}catch(IllegalParameterException ex){
					createExceptionProgramError("setMarqueeType", ex);
				}
			}
		}else{
			int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
			// While disabled, only the saved array changes; restoreDisableProperties applies it on
			// enable.
			m_aiDisableMarqueeType[iCurrentWindow] = marqueeType;
		}
 }

    public int getMarqueeUnitWait()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getMarqueeUnitWait();
    }

    synchronized public void setMarqueeUnitWait(int marqueeUnitWait)
		throws JposException
    {
		checkOpen();

		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
		((LineDisplayProperties)m_objProperties).getCurrentWindow();

		checkMarqueeDirection(3, objCurrentWindow);

		if(marqueeUnitWait < 0){
			createExceptionBadParam(0, "marqueeUnitWait", null);
		}

		try{
			objCurrentWindow.setMarqueeUnitWait(marqueeUnitWait);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("setMarqueeUnitWait", ex);
		}
    }

    public int getMaximumX()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getMaximumX();
    }

    public int getMaximumY()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getMaximumY();
    }

    public int getRows()
		throws JposException
    {
		checkOpen();

		return	((LineDisplayProperties)m_objProperties).getRows();
    }

    public int getScreenMode()
		throws JposException
    {
		checkOpenClaim();

		return	((LineDisplayProperties)m_objProperties).getScreenMode();
    }

    synchronized public void setScreenMode(int screenMode)
		throws JposException
    {
		checkOpenClaim();

		// The screen mode can only change while claimed and disabled; without the screen mode
		// capability only mode 0 is accepted.
		if(m_objProperties.getDeviceEnabled()){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Enable state.");
		}
		if(!((LineDisplayProperties)m_objProperties).getCapScreenMode()){
			if(screenMode != 0){
				createExceptionCapability(null);
			}
		}
		if(((LineDisplayProperties)m_objProperties).getScreenMode() == screenMode){
			return;
		}

		DisplayScreenMode[] aobjScreenModeList = ((LineDisplayProperties)m_objProperties).getScreenModeList();
		// Indexes from 0 up to the length of the screen mode list are accepted; an equal value
		// returns before this check.
		if(screenMode < 0 || aobjScreenModeList.length < screenMode){
			createExceptionBadParam(0, "screenMode", null);
		}

		((LineDisplayProperties)m_objProperties).setScreenMode(screenMode);
    }

    public String getScreenModeList()
		throws JposException
    {
		checkOpen();

		return	m_strScreenModeListProperty;
    }

    synchronized public void clearText()
		throws JposException
    {
		checkOpenClaimEnable();

		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

		// Clearing is refused while a marquee runs; the init-mode marquee is allowed.
		checkMarquee(objCurrentWindow, false);

		try{
			objCurrentWindow.clearText();
		}catch(DisplayWindowException ex){
			createExceptionProgramError("clearText", ex);
		}

		try{
			sendCommandAndSaveData(false, false, 0);
		}catch(JposException ex){
			// When sending fails in teletype mode the window's display thread is resumed; on
			// success the queued teletype data is dropped, because the screen was cleared.
			if(objCurrentWindow.isTeletypeMode()){
				try {
					objCurrentWindow.setDisplayThreadSuspend(false);
				} catch (DisplayWindowException e) {
				}
			}

			throw ex;
		}
		if(objCurrentWindow.isTeletypeMode()){
			objCurrentWindow.clearTeletypeData();
		}
    }

    synchronized public void displayText(String data, int attribute)
		throws JposException
    {

		// The text goes to the cursor position held in the properties, which mirror the current
		// window.
		int iCursorRow = ((LineDisplayProperties)m_objProperties).getCursorRow();
		int iCursorColumn = ((LineDisplayProperties)m_objProperties).getCursorColumn();

		subDisplayTextAt(iCursorRow, iCursorColumn, data, attribute);
    }

    synchronized public void displayTextAt(int row, int column, String data, int attribute)
		throws JposException
    {
		subDisplayTextAt(row, column, data, attribute);
    }

    synchronized public void scrollText(int direction, int units)
		throws JposException
    {
		checkOpenClaimEnable();

		checkScrollTextParam(direction, units);

		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

		// Scrolling needs the window out of marquee, marquee init and teletype modes.
		checkMarquee(objCurrentWindow, true);
		checkTeletype(objCurrentWindow);

		try{
			objCurrentWindow.scrollText(direction, units);
		}catch(Exception ex){
			createExceptionProgramError("scrollText", ex);
		}

		sendCommandAndSaveData(false, false, 0);
    }

    synchronized public void clearDescriptors()
		throws JposException
    {
		checkOpenClaimEnable();

		boolean bCapDescriptors = ((LineDisplayProperties)m_objProperties).getCapDescriptors();
		if(!bCapDescriptors){
			createExceptionCapability(null);
		}

		byte[] abyOutputCommand = m_objCommand.getAllDescriptorClearCommand();

		// 999 is the target ID used for device-wide commands in this class, as opposed to a window
		// number; every descriptor is turned off and the saved states are reset to 0.
		sendCommand(abyOutputCommand, 999);

		// Initialize Descriptors Attribute
		initializeDescriptor();
    }

    synchronized public void setDescriptor(int descriptor, int attribute)
		throws JposException
    {
		checkOpenClaimEnable();

		// Check Params
		int iDeviceDescriptors = ((LineDisplayProperties)m_objProperties).getDeviceDescriptors();

		boolean bCapDescriptors = ((LineDisplayProperties)m_objProperties).getCapDescriptors();
		if(!bCapDescriptors){
			createExceptionCapability(null);
		}

		// Descriptor numbers run from 0 to DeviceDescriptors - 1, and only attributes 0, 1 and 2
		// are accepted.
		if(descriptor < 0 || descriptor >= iDeviceDescriptors){
			createExceptionBadParam(1, "descriptor", null);
		}
		if(attribute != 1
		&& attribute != 0
		&& attribute != 2){
			createExceptionBadParam(2, "attribute", null);
		}

		int iDescriptorStatus = m_aiDescriptors[descriptor];

		// Turning off a descriptor that is already off sends nothing; turning on an already lit
		// one is sent again.
		if(iDescriptorStatus == attribute && attribute == 0){
			return;
		}

		// Create DescriptorCommand
		byte[] abyOutputCommand = m_objCommand.createDescriptorCommand(descriptor, attribute);

		// Attribute 2 is passed to the port as 1 and any other as 0. For example setDescriptor(3,
		// 2) sends with output attribute 1 and stores state 1 at index 3.
		int iOutputAttribute = attribute;
		if(iOutputAttribute == 2){
			iOutputAttribute = 1;
		}else{
			iOutputAttribute = 0;
		}

		try{
			// Off commands use the plain send; on and blink commands pass the output attribute and
			// an extra argument 1 to the port control.
			if(attribute == 0){
				sendCommand(abyOutputCommand, 999);
			}else{
				m_objDisplayPortControl.outputToDisplay(abyOutputCommand, 999, iOutputAttribute, 1);
			}

		}catch(DisplayIOException ex){
			String ver_info = CommonProperties.getUposVersion();
			if(ver_info.equals("false"))
			{
				if(ex.getErrorCode() == 102
					&& ex.getMessage().equals("Waiting for the completion of a form removal.")){
					throw new JposException(JposConst.JPOS_E_FAILURE, 
											1024,
											ex.getMessage(), ex);
				}
			}
			createException(ex);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("setDescriptor", ex);
		}

		// States are stored as 0 or 1, which getRefreshCommand uses to replay lit descriptors
		// after an initialize.
		int iSaveAttribute = attribute;
		if(iSaveAttribute == 2){
			iSaveAttribute = 1;
		}

		m_aiDescriptors[descriptor] = iSaveAttribute;
    }

    synchronized public void createWindow(int viewportRow, int viewportColumn,
						int viewportHeight, int viewportWidth, int windowHeight, int windowWidth)
		throws JposException
	{
		int iWindowNumber = -1;
		try{
			checkOpenClaimEnable();

			checkCreateWindowParam(viewportRow, viewportColumn,
									viewportHeight, viewportWidth, windowHeight, windowWidth);

			// Picks the lowest free window number from 1 up; throws extended code 3002 once every
			// slot is taken.
			iWindowNumber = searchCreateWindowNumber();

			CapWindowStruct objWindowStruct = new CapWindowStruct();
			objWindowStruct.setStartRow(viewportRow);
			objWindowStruct.setStartColumn(viewportColumn);
			objWindowStruct.setViewportRows(viewportHeight);
			objWindowStruct.setViewportColumns(viewportWidth);
			objWindowStruct.setLogicalRows(windowHeight);
			objWindowStruct.setLogicalColumns(windowWidth);
			objWindowStruct.setCapBlinkAttribute(((LineDisplayProperties)m_objProperties).getCapBlink());
			objWindowStruct.setCapReverseAttribute(((LineDisplayProperties)m_objProperties).getCapReverse());
			objWindowStruct.setWindowNumber(iWindowNumber);
			objWindowStruct.setTransparent(m_bTransparent);

			ByteArray objOutputCommand = new ByteArray(new byte[0]);
			// For a graphic window with changed image registrations, the image download precedes
			// the window command, and glyph definitions follow it, all sent together.
			if(m_bNextCreateGraphic && m_bChangeImageRegistry){
				objOutputCommand.append(getImageSettingCommand());
			}

			objOutputCommand.append(subCreateWindow(objWindowStruct));

			objOutputCommand.append(getGlyphSettingCommand());

			byte[] abyOutputCommand = objOutputCommand.getBytes();

			sendCommand(abyOutputCommand, 999);

			if(m_bNextCreateGraphic){
				// After a successful send, the port control learns the graphic window number and
				// its transparency, and the image registry's numbers are updated.
				m_objDisplayPortControl.setGraphicWindowInfo(iWindowNumber, m_bTransparent);
				if(m_bChangeImageRegistry){
					if(m_objBaseSetImage != null){
						m_objBaseSetImage.updateNumber();
					}
					m_bChangeImageRegistry = false;
				}
			}

			// The new window becomes current and moves to the end of the refresh order, then every
			// window's minimum thread waits are set again.
			changeWindowNumber(iWindowNumber);

			updateWindowNumber(iWindowNumber, true);

			setMinimumWaitValue();
		}catch(JposException ex){
			// On failure, a window that subCreateWindow already stored in its slot is deleted and
			// the slot cleared, so a failed creation leaves the window number free.
			if(iWindowNumber != -1){
				if(m_aobjBaseDisplayWindow[iWindowNumber] != null){
					try {
						m_aobjBaseDisplayWindow[iWindowNumber].deleteBaseDisplayWindow();
					} catch (DisplayWindowException e) {
					}
					m_aobjBaseDisplayWindow[iWindowNumber] = null;
				}
			}
			throw ex;
		}finally{
			m_bNextCreateGraphic = false;
		}
    }

    synchronized public void destroyWindow()
		throws JposException
    {
		checkOpenClaimEnable();

		int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();

		// The base window 0 cannot be destroyed.
		checkBaseWindowNumber();

		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

		// Read before destroying, since a type 2 window also needs the port control's graphic
		// window info reset.
		int iWindowType = objCurrentWindow.getCurrentWindowType();

		try{
			objCurrentWindow.destroyWindow();
		}catch(DisplayWindowException ex){
			createExceptionProgramError("destroyWindow", ex);
		}

		byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();

		try{
			sendCommand(abyOutputCommand, 999);
		}catch(JposException ex){
			// If the destroy command cannot be sent, the window stays in place and its display
			// thread is resumed.
			try {
				objCurrentWindow.setDisplayThreadSuspend(false);
			} catch (DisplayWindowException e) {
			}

			throw ex;
		}

		try {
			objCurrentWindow.deleteBaseDisplayWindow();
		} catch (DisplayWindowException e) {
		}
		m_aobjBaseDisplayWindow[iCurrentWindow] = null;

		updateWindowNumber(iCurrentWindow, false);

		// After a destroy, window 0 always becomes current.
		iCurrentWindow = 0;
		changeWindowNumber(iCurrentWindow);

		if(iWindowType == 2){
			m_objDisplayPortControl.setGraphicWindowInfo(-1, false);
		}
		setMinimumWaitValue();
    }

    synchronized public void refreshWindow(int window)
		throws JposException
    {
		checkOpenClaimEnable();

		int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();

		// Any existing window may be refreshed, including the base window 0; a running marquee is
		// refused.
		if(window < 0 || window > iDeviceWindows){
			createExceptionBadParam(0, "window", null);
		}

		BaseDisplayWindow objCurrentWindow = m_aobjBaseDisplayWindow[window];

		if(objCurrentWindow == null){
			createExceptionBadParam(0, "window", null);
		}

		checkMarquee(objCurrentWindow, false);

		try {
			// The display thread stays suspended while the window rebuilds and sends its output,
			// and is resumed afterwards only in teletype mode, also when the send fails.
			objCurrentWindow.setDisplayThreadSuspend(true);
		} catch (DisplayWindowException e) {
		}

		try{
			objCurrentWindow.refreshWindow();
		}catch(DisplayWindowException ex){

			if(objCurrentWindow.isTeletypeMode()){
				try {
					objCurrentWindow.setDisplayThreadSuspend(false);
				} catch (DisplayWindowException e) {
				}
			}
			createExceptionProgramError("refreshWindow", ex);
		}

		byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();

		try{
			sendCommand(abyOutputCommand, window);
		}catch(JposException ex){
			throw ex;
		}finally{
			if(objCurrentWindow.isTeletypeMode()){
				try {
					objCurrentWindow.setDisplayThreadSuspend(false);
				} catch (DisplayWindowException e) {
				}
			}
		}

		// The refreshed window becomes current and moves to the end of the refresh order.
		changeWindowNumber(window);

		updateWindowNumber(window, true);
    }

    synchronized public void defineGlyph(int glyphCode, byte[] glyph)
		throws JposException
    {
		checkOpenClaimEnable();

		if(!((LineDisplayProperties)m_objProperties).getCapCustomGlyph()){
			createExceptionCapability(null);
		}

		// Returns the glyph registry whose glyph size matches the data length, after checking that
		// the code lies in CustomGlyphList.
		DisplayGlyph objCurrentGlyphInstance = checkDefineGlyphParam(glyphCode, glyph);

		byte[] abyOutputCommand = null;

		try{
			abyOutputCommand = objCurrentGlyphInstance.getGlyphCommand(glyphCode, glyph);
		}catch(DisplayGlyphException ex){
			// A registry rejection becomes JPOS_E_ILLEGAL with extended code 3001 and the
			// registry's message.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 3001,
									ex.getMessage(), ex);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("defineGlyph", ex);
		}

		try{
			sendCommand(abyOutputCommand, 999);
		}catch(JposException ex){
			// The registry keeps new glyph data pending: it is discarded if the send fails and
			// kept only after the device accepted it.
			objCurrentGlyphInstance.clearGlyphData();

			throw ex;
		}

		objCurrentGlyphInstance.saveGlyphData();
    }

    synchronized public void readCharacterAtCursor(int[] aChar)
		throws JposException
    {
		checkOpenClaimEnable();

		int iReadBack = ((LineDisplayProperties)m_objProperties).getCapReadBack();
		// Read-back capability 0 means none; the array must hold at least one element to receive
		// the character.
		if(iReadBack == 0){
			createExceptionCapability(null);
		}

		if(aChar == null || aChar.length == 0){
			createExceptionBadParam(0, "aChar", null);
		}

		aChar[0] = getCurrentDisplayWindow().getCursorCharacter();
    }

    synchronized public void displayBitmap(String fileName, int width, int alignmentX, int alignmentY)
		throws JposException
    {
		subDisplayBitmap(fileName, width, alignmentX, alignmentY);
    }

    synchronized public void setBitmap(int bitmapNumber, String fileName, int width, int alignmentX, int alignmentY)
		throws JposException
    {
		subSetBitmap(bitmapNumber, fileName, width, alignmentX, alignmentY);
    }

//////////////////
// EventFunction
//////////////////

    public void displayStatusOccurred(DisplayStatusEvent objDisplayStatusEvent)
    {
	// Events are dropped unless power notification is on and the device is enabled; among the
	// rest, only changes are reported. For example statuses 1, 1, 2 queue events for the first and
	// third calls.
	if(objDisplayStatusEvent == null)
	{
	    return;
	}
	int	iPowerStatus	= objDisplayStatusEvent.getPowerStatus();
	int	iEventPowerStatus	= objDisplayStatusEvent.getEventPowerStatus();

	if(m_objProperties.getPowerNotify() != JposConst.JPOS_PN_ENABLED ||
		! m_objProperties.getDeviceEnabled())
	{
		return;
	}

	StatusUpdateEvent	objPowerEvent = null;
	if(m_iPreviousPowerState != iPowerStatus)
	{
		objPowerEvent = new StatusUpdateEvent(getEventSource(), iEventPowerStatus);

		m_objProperties.setPowerState(iPowerStatus);
	// Enqueue the event.
		queueEvent(3, objPowerEvent);
	}
	m_iPreviousPowerState = iPowerStatus; 
    }

///////////////////////////////////////////////////////////////////////////////
//////////////////////////// Device Enable Layer //////////////////////////////
///////////////////////////////////////////////////////////////////////////////

    protected void enableDevice()
		throws JposException
    {
		// Saved per-window settings are restored first, which can send a pending teletype flush;
		// then marquee and teletype threads resume and the enabled property is set.
		restoreDisableProperties();

		BaseDisplayWindow objCurrentWindow = null;

		for(int iCount=0;iCount<m_iMaxWindowCount;iCount++){
			objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
			if(objCurrentWindow != null){
				if(objCurrentWindow.isMarqueeMode() || objCurrentWindow.isTeletypeMode()){
					try {
						// MarqueeThread resume
						objCurrentWindow.setDisplayThreadSuspend(false);
					} catch (DisplayWindowException e) {
					}
				}
			}
		}

		m_objProperties.setDeviceEnabled(true);

	if ((m_objProperties.getPowerNotify() == JposConst.JPOS_PN_ENABLED) &&
		(! m_bStatusUpdateDone))
	{
		// The flag is set before the status request, so a status event arriving during the request
		// is already processed as enabled; on failure the listener is removed and the flag
		// cleared.
		m_objDisplayPortControl.addDisplayStatusListener(this);

			m_bStatusUpdateDone = true;
		try
		{
		    // Send Status Event
		    // if Printer is online
		    m_objDisplayPortControl.handleDisplayPortStatusEvent();
		} catch(DisplayIOException ex)
		{
			m_objDisplayPortControl.removeDisplayStatusListener(this);
			m_bStatusUpdateDone = false;

		    	createExceptionProgramError("enableDevice", ex);
		}
    	}
    }

    /**
     * Writes the arrays filled by saveDisableProperties back into each existing window. Where the
     * restored wait is 0 but the window had a nonzero wait, the window's output is sent and its
     * teletype data cleared, as in setInterCharacterWait.
     */
    protected void restoreDisableProperties() throws JposException{
		// Restore the attributes of each window saved in array variables
		// while the device was disabled.

		BaseDisplayWindow objCurrentWindow = null;
		int iMarqueeFormat = 0;
		int iMarqueeType = 0;
		int iICharWait = 0;
		int iOldICharWait = 0;

		int iAttribute = 0;

		byte[] abyOutputCommand = null;

		for(int iCount=0;iCount<m_iMaxWindowCount;iCount++){
			objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
			if(objCurrentWindow != null){
				iMarqueeFormat = m_aiDisableMarqueeFormat[iCount];
				iMarqueeType = m_aiDisableMarqueeType[iCount];
				iICharWait = m_aiDisableIChar[iCount];
				iOldICharWait = objCurrentWindow.getWindowProperties().getInterCharacterWait();

				try{
					objCurrentWindow.setMarqueeFormat(iMarqueeFormat);
					objCurrentWindow.setMarqueeType(iMarqueeType);
					objCurrentWindow.setInterCharacterWait(iICharWait);
				}catch(Exception ex){
					createExceptionProgramError("restoreDisableProperties", ex);
				}
				if(iICharWait == 0 && iOldICharWait != 0){
					iAttribute = objCurrentWindow.getAttribute();
					abyOutputCommand = objCurrentWindow.getOutputCommand();
					try{
						sendCommand(abyOutputCommand, iCount, iAttribute);
					}catch(JposException ex){
						throw ex;
					}
					objCurrentWindow.clearTeletypeData();
				}
			}
		}
    }

    protected void disableDevice()
		throws JposException
    {
		// Delete Waiting Response Thread
		String ver_info = CommonProperties.getUposVersion();
		if(ver_info.equals("false"))
		{
		}
		// The response listener and status listener are removed and the power state set to unknown
		// before the windows are touched.
		m_objDisplayPortControl.deleteResponseListener();

		m_objDisplayPortControl.removeDisplayStatusListener(this);
		m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);

		// Suspend Marquee or Teletype
		BaseDisplayWindow objCurrentWindow = null;
		for(int iCount=0;iCount<m_iMaxWindowCount;iCount++){
			objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
			if(objCurrentWindow != null){
				try {
					// Each window's marquee or teletype thread is suspended so nothing is sent
					// while disabled; enableDevice resumes those still in marquee or teletype
					// mode.
					objCurrentWindow.setDisplayThreadSuspend(true);
				} catch (DisplayWindowException e) {
				}
			}
		}

		m_bNextCreateGraphic = false;

		// Saving happens while the windows still hold their values, before the enabled property is
		// cleared.
		saveDisableProperties();

		m_objProperties.setDeviceEnabled(false);
    }

    /**
     * Copies each existing window's marquee format, marquee type and inter-character wait into the
     * disable arrays, which the getters and setters use until the next enable.
     */
    protected void saveDisableProperties(){

		BaseDisplayWindow objCurrentWindow = null;
		int iMarqueeFormat = 0;
		int iMarqueeType = 0;
		int iICharWait = 0;

		for(int iCount=0;iCount<m_iMaxWindowCount;iCount++){
			objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
			if(objCurrentWindow != null){
				iMarqueeFormat = objCurrentWindow.getWindowProperties().getMarqueeFormat();
				iMarqueeType = objCurrentWindow.getWindowProperties().getMarqueeType();
				iICharWait = objCurrentWindow.getWindowProperties().getInterCharacterWait();

				m_aiDisableMarqueeFormat[iCount] = iMarqueeFormat;
				m_aiDisableMarqueeType[iCount] = iMarqueeType;
				m_aiDisableIChar[iCount] = iICharWait;
			}
		}
    }

///////////////////////////////////////////////////////////////////////////////
//////////////////////////// Device Open Layer ////////////////////////////////
///////////////////////////////////////////////////////////////////////////////

protected void subOpenDevice(String strLogicalDeviceName)
		throws JposException{

		// The order matters: settings must be read before helpers are created by class name, the
		// port control before properties that ask it for power reporting, properties before
		// anything sized by m_iMaxWindowCount, and the base window last.
		readServiceSetting();

		// create Exception instance
		m_objExceptionCreator = (BaseUPOSExceptionCreator)createInstance(m_strXMLExceptionCreatorClassName, m_strXMLExceptionCreatorAssemName);
		// create Escape command
		m_objCommand = new DisplayServiceCommand();

		// PortControl create / initialize
		initializeDisplayPortControl();
		// Service variable initialize
		initializeDisplayService();
		// Properties initialize
		initializeProperties();
		// Built while m_bNextCreateGraphic is false, so this is the text-window escape set that
		// all text windows share.
		m_objCapEscapeSequenceStruct = createCapEscapeStruct();
		// CheckHealth initialize
		initializeCheckHealth();
		// Descriptor initialize
		initializeDescriptor();
		// SetBitmap initialize
		initializeSetImage();
		// CustomGlyph initialize
		initializeDisplayGlyph();
		// SpecialWork for Device initialize
		specificDisplayOpen(strLogicalDeviceName);
		// Window initialize
		initializeDisplayWindow();

		// Create Device Description
		try {
			// The service object version comes from the device XML and must parse as an integer;
			// any failure here becomes a program error.
			String strSOVersion = m_objXMLDeviceInfo.getValue("LineDisplayVersion","ServiceObjectVersion");
			m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);

			String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
			String strUpdated = m_objXMLDeviceInfo.getValue("LineDisplayVersion", "UpdatedYear");

			createDeviceDescription(strDeviceDesc, strUpdated);
		} catch (Exception e) {
            createExceptionProgramError("SubOpenDevice", e);
		}

		// Start Event Thread
		startEventThread();

		// set State Property
		m_objProperties.setState(JposConst.JPOS_S_IDLE);

	}

	/**
	 * Hook for subclasses, run after glyphs and images are ready and before the base window is
	 * created.
	 */
	protected void specificDisplayOpen(String strLogicalDeviceName) throws JposException{
	}

	protected void readServiceSetting() throws JposException{
		try{
			// These three entries are required and abort the open with JPOS_E_NOSERVICE when
			// missing; the optional entries below reset to defaults first so a failed read leaves
			// the default.
			m_strPhysicalDeviceName = m_objEntry.getStringValue("PhysicalDevice");
			m_strPhysicalDeviceDescription  = m_objEntry.getStringValue("DeviceDesc");
			m_strXMLDeviceSettingFileName = m_objEntry.getStringValue("ConfigurationFile");
		}catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		m_bXMLSupportStatistics = false;
		m_iXMLConnectionType = 0;
		m_iXMLTwoByteChar = 0;
		m_iXMLCharacterMode = 0;
		m_bXMLGraphicLogicalArea = false;

		try{
			m_bXMLSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");
		}catch (Exception e){ // Nothing to do.
		}

		try{
			m_iXMLConnectionType = m_objEntry.getIntValue("ConnectionType");
		}catch (Exception e){ // Nothing to do.
		}

		try{
			m_iXMLTwoByteChar = m_objEntry.getIntValue("TwoByteCharacter");
		}catch (Exception e){ // Nothing to do.
		}

		try{
			m_iXMLCharacterMode = m_objEntry.getIntValue("CharacterMode");
		}catch (Exception e){ // Nothing to do.
		}

		try{
			m_bXMLGraphicLogicalArea = m_objEntry.getBooleanValue("GraphicWindowLogicalArea");
		}catch (Exception e){ // Nothing to do.
		}

		try{
			// PortType is also required; createDisplayPortStruct later replaces m_iPortType with
			// the value from the port structure.
			m_iPortType = m_objEntry.getIntValue("PortType");
		}catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
							"The information is not described in XML.", ex);
		}

		// The device section is read from the configuration file named in the entry, then the
		// helper class names and the optional printer settings.
		m_objXMLDeviceInfo = getDeviceInfo(m_strPhysicalDeviceName, m_strXMLDeviceSettingFileName);

		// Instance Name set
		readDisplayInstanceName(m_objXMLDeviceInfo);

		// PrinterSetting
		readPrinterSetting();
	}

	/**
	 * Fills the class names used by createInstance and the ClassNameStruct handed to each window.
	 * The class names and the assembly names are read in two separate blocks, and a missing key in
	 * either throws a program error.
	 */
	protected void readDisplayInstanceName(BaseXMLDeviceInfo objDeviceInfo) throws JposException{
		m_objWindowClassName = new ClassNameStruct();
		String strInstanceName = "";

		try{
			m_strXMLStatisticsClassName = objDeviceInfo.getValue("Common", "Statistics");
			m_strXMLExceptionCreatorClassName = objDeviceInfo.getValue("PrinterCommon", "UposException");
			m_strXMLBitmapRegistryClassName = objDeviceInfo.getValue("DisplayImage", "SetImage");
			m_strXMLGlyphRegistryClassName = objDeviceInfo.getValue("DisplayGlyph", "DisplayGlyph");
			m_strXMLTextWindowClassName = objDeviceInfo.getValue("DisplayWindow", "TextWindow");
			m_strXMLGraphicWindowClassName = objDeviceInfo.getValue("DisplayWindow", "GraphicWindow");
			m_strXMLPortClassName = objDeviceInfo.getValue("DisplayIO", "DisplayPortControl");

			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "AnalyzeTextData");
			m_objWindowClassName.setAnalyzeTextData(strInstanceName);
			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextDisplayData");
			m_objWindowClassName.setTextDisplayData(strInstanceName);
			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextMarquee");
			m_objWindowClassName.setTextMarquee(strInstanceName);
			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextTeletype");
			m_objWindowClassName.setTextTeletype(strInstanceName);

			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicDisplayData");
			m_objWindowClassName.setGraphicDisplayData(strInstanceName);
			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicMarquee");
			m_objWindowClassName.setGraphicMarquee(strInstanceName);
			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicTeletype");
			m_objWindowClassName.setGraphicTeletype(strInstanceName);

			strInstanceName = objDeviceInfo.getValue("DisplayImage", "DisplayImage");
			m_objWindowClassName.setDisplayImage(strInstanceName);


		} catch (XMLParserException ex) {
            		createExceptionProgramError("readDisplayInstanceName(Class)", ex);
		}

		try{
			m_strXMLStatisticsAssemName = objDeviceInfo.getValue("Common", "StatisticsAssem");
			m_strXMLExceptionCreatorAssemName = objDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");
			m_strXMLBitmapRegistryAssemName = objDeviceInfo.getValue("DisplayImage", "SetImageAssem");
			m_strXMLGlyphRegistryAssemName = objDeviceInfo.getValue("DisplayGlyph", "DisplayGlyphAssem");
			m_strXMLTextWindowAssemName = objDeviceInfo.getValue("DisplayWindow", "TextWindowAssem");
			m_strXMLGraphicWindowAssemName = objDeviceInfo.getValue("DisplayWindow", "GraphicWindowAssem");
			m_strXMLPortAssemName = objDeviceInfo.getValue("DisplayIO", "DisplayPortControlAssem");

			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "AnalyzeTextDataAssem");
			m_objWindowClassName.setAnalyzeTextDataAssem(strInstanceName);
			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextDisplayDataAssem");
			m_objWindowClassName.setTextDisplayDataAssem(strInstanceName);
			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextMarqueeAssem");
			m_objWindowClassName.setTextMarqueeAssem(strInstanceName);
			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextTeletypeeAssem");
			m_objWindowClassName.setTextTeletypeAssem(strInstanceName);

			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicDisplayDataAssem");
			m_objWindowClassName.setGraphicDisplayDataAssem(strInstanceName);
			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicMarqueeAssem");
			m_objWindowClassName.setGraphicMarqueeAssem(strInstanceName);
			strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicTeletypeeAssem");
			m_objWindowClassName.setGraphicTeletypeAssem(strInstanceName);

			strInstanceName = objDeviceInfo.getValue("DisplayImage", "DisplayImageAssem");
			m_objWindowClassName.setDisplayImageAssem(strInstanceName);

		} catch (XMLParserException ex) {
            		createExceptionProgramError("readDisplayInstanceName(Assem)", ex);
		}
	}

	protected void readPrinterSetting() throws JposException{
		// Printer settings are read only for connection types other than 0 and 4 on port types
		// other than 2; without a PhysicalPrinterName nothing more is read and the port structure
		// gets no printer fields.
		if(m_iXMLConnectionType != 0
		&& m_iXMLConnectionType != 4 
		&& m_iPortType != 2){
			try{
				m_strXMLPrinterName = m_objEntry.getStringValue("PhysicalPrinterName");
			}catch (Exception e){
				// Nothing to do.
			}

			if(m_strXMLPrinterName == null || m_strXMLPrinterName.length() == 0){
				return;
			}

			try{
				m_strXMLPrinterSettingFileName = m_objEntry.getStringValue("PrinterConfigurationFile");
			}catch (Exception ex) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
												"The information is not described in XML.");
			}

			// Defaults of 1000 for the response timeout and thread interval and 0 for the memory
			// switch apply when the entries are absent.
			m_iXMLPrinterInitResponseTimeout = 1000;
			m_iXMLPrinterMemorySwitch = 0;
			m_iXMLPrinterInitThreadInterval = 1000;

			try{
				m_iXMLPrinterInitResponseTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
			}catch (Exception e){ // Nothing to do.
			}

			try{
				m_iXMLPrinterInitThreadInterval = m_objEntry.getIntValue("InitializeThreadTime");
			}catch (Exception e){ // Nothing to do.
			}

			try{
				m_iXMLPrinterMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
			}catch (Exception e){ // Nothing to do.
			}

			BaseXMLDeviceInfo objPrinterInfo = getDeviceInfo(m_strXMLPrinterName, m_strXMLPrinterSettingFileName);
			readPrinterInstanceName(objPrinterInfo);
		}
	}

	protected void readPrinterInstanceName(BaseXMLDeviceInfo objDeviceInfo) throws JposException{
		try{
			m_strXMLPrinterInitClassName = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
			m_strXMLPrinterAnalyzerClassName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
			m_strXMLPrinterInitAssemName = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
			m_strXMLPrinterAnalyzerAssemName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
		} catch (XMLParserException ex) {
            		createExceptionProgramError("readPrinterInstanceName", ex);
		}
	}

	/**
	 * Parses the named file, then looks up the named device in it; any failure, including a
	 * missing file or device, becomes JPOS_E_NOSERVICE.
	 */
	protected BaseXMLDeviceInfo getDeviceInfo(String strDeviceName, String strParserFileName) throws JposException{
		BaseXMLDeviceInfo objDeviceInfo = null;
		try{
			XMLParser.executeParser(strParserFileName);
			XMLParser objXmlParser = new XMLParser();
			objDeviceInfo = objXmlParser.getDeviceInfo(strDeviceName);
		}catch (Exception ex){
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}
		return objDeviceInfo;
	}

	protected void initializeDisplayService(){
		// The base service supports one font and caps logical text windows at 50 rows by 200
		// columns; checkCreateWindowParam uses these limits.
		m_iSupportFontCount = 1;
		m_iMaxCharacterColumns = 200;
		m_iMaxCharacterRows = 50;
		m_aiCharacterWidth = new int[m_iSupportFontCount];
		m_aiCharacterHeight = new int[m_iSupportFontCount];
		m_bSupportMultibyteCommand = false;

		m_objDisplayPortControl.setSupportZOder(false);
	}

	protected void initializeProperties(){

		initializePropertyValue();

		int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();

		// MaxWindow count : Base + Windows
		m_iMaxWindowCount = iDeviceWindows + 1;

		initializeTwoByte();
		initializeCharacterMode();

		createCharacterSetListProperty();
		createCustomGlyphListProperty();
		createScreenModeListProperty();

		// save disable information
		m_aiDisableMarqueeType = new int[m_iMaxWindowCount];
		m_aiDisableMarqueeFormat = new int[m_iMaxWindowCount];
		m_aiDisableIChar = new int[m_iMaxWindowCount];
	}

	protected void initializePropertyValue(){
		((LineDisplayProperties)m_objProperties).reset();

		m_objProperties.setCapStatisticsReporting(m_bXMLSupportStatistics);
		m_objProperties.setCapUpdateStatistics(m_bXMLSupportStatistics);

		int iCapPowerReporting = m_objDisplayPortControl.getCapPowerReporting();
		m_objProperties.setCapPowerReporting(iCapPowerReporting);
	}

	protected void initializeCheckHealth(){
		// Sets up CheckHealth support and its dialog; the interactive test runs
		// doCheckHealthInteractive.
		setSupportCheckHealth(4);

		configCheckHealthDialog("LineDisplay Service", "Click [Display] Button", true, "Display");
	}

	protected void initializeDisplayWindow() throws JposException{

		int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();
		m_aobjBaseDisplayWindow = new BaseDisplayWindow[m_iMaxWindowCount];
		m_aiWindowNumber = new int[m_iMaxWindowCount];

		// Every order slot starts empty, then the base window 0 is created, recorded and made
		// current.
		for(int iCount=0;iCount<m_aiWindowNumber.length;iCount++){
			m_aiWindowNumber[iCount] = -1;
		}

		createBaseWindow();

		updateWindowNumber(0,true);

		changeWindowNumber(0);

		setMinimumWaitValue();
	}

	protected void initializeDisplayPortControl() throws JposException{

		DisplayPortStruct objPortStruct = createDisplayPortStruct();

		// The port control class comes from the configuration; an initialization failure is
		// converted by createException, which always throws.
		m_objDisplayPortControl = (DisplayPortControl)createInstance(m_strXMLPortClassName, m_strXMLPortAssemName);

		try{
			m_objDisplayPortControl.initializeInstance(objPortStruct);
		}catch(DisplayIOException ex){
			createException(ex);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("initializeDisplayPortControl", ex);
		}

		// Stored in the static field only after the port control accepted it.
		m_objPortStruct	= objPortStruct;
	}

	protected void initializeDisplayGlyph() throws JposException{
		boolean bCapCustomGlyph = ((LineDisplayProperties)m_objProperties).getCapCustomGlyph();
		// Without custom glyph support, m_aobjDisplayGlyph stays null, which
		// getGlyphSettingCommand and finalizeDisplayGlyph test for.
		if(!bCapCustomGlyph){
			return;
		}

		DisplayGlyph objGlyphInstance = null;
		m_aobjDisplayGlyph = new DisplayGlyph[m_iSupportFontCount];

		int[] aiGlyphWidth = getGlyphWidthSize();
		int[] aiGlyphHeight = getGlyphHeightSize();
		int[] aiMaxGlyphCount = getMaxGlyphCount();

		// One glyph registry per supported font, each sized from the width, height and count
		// tables at the same index.
		for(int iCount=0;iCount<m_iSupportFontCount;iCount++){
			objGlyphInstance = (DisplayGlyph)createInstance(m_strXMLGlyphRegistryClassName, m_strXMLGlyphRegistryAssemName);
			objGlyphInstance.initializeInstance(aiGlyphWidth[iCount], aiGlyphHeight[iCount], aiMaxGlyphCount[iCount]);
			m_aobjDisplayGlyph[iCount] = objGlyphInstance;
		}
	}

	protected void initializeSetImage() throws JposException{
		boolean bCapBitmap = ((LineDisplayProperties)m_objProperties).getCapBitmap();
		if(!bCapBitmap){
			return;
		}

		// Created only with bitmap capability; methods that use m_objBaseSetImage either check it
		// for null or first check the bitmap capability.
		m_objBaseSetImage = (BaseSetImage)createInstance(m_strXMLBitmapRegistryClassName, m_strXMLBitmapRegistryAssemName);
		m_objBaseSetImage.initInstance(m_objXMLDeviceInfo);
	}

	/**
	 * Also called from clearDescriptors; it replaces the array with a new one of zeros.
	 */
	protected void initializeDescriptor(){
		int iDeviceDescriptors = ((LineDisplayProperties)m_objProperties).getDeviceDescriptors();
		boolean bCapDescriptors = ((LineDisplayProperties)m_objProperties).getCapDescriptors();
		if(!bCapDescriptors){
			return;
		}

		m_aiDescriptors = new int[iDeviceDescriptors];

		// initialize Descriptors Attribute
		for(int iCount=0;iCount<m_aiDescriptors.length;iCount++){
			m_aiDescriptors[iCount] = 0;
		}
	}

	protected void initializeTwoByte(){
	}

	protected void initializeCharacterMode(){
	}

	protected DisplayPortStruct createDisplayPortStruct() throws JposException{

		DisplayPortStruct objPortStruct = new DisplayPortStruct();

		PortInitStruct objPortInitStruct = null;
		try{
			// Port settings come from the JavaPOS entry; any failure there becomes
			// JPOS_E_NOSERVICE.
			objPortInitStruct = CommHelper.getIoStruct(m_objEntry);
		}catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
						"The information is not described in XML.");
		}
		objPortStruct.setPortInitStruct(objPortInitStruct);

		int iPortType = objPortInitStruct.getPortType();

		objPortStruct.setPortType(iPortType);
		m_iPortType = iPortType;

		int iFlowType = CommHelper.getFlowType(objPortInitStruct);

		objPortStruct.setFlowType(iFlowType);
		objPortStruct.setConnectType(m_iXMLConnectionType);
		objPortStruct.setSupportStatistics(m_bXMLSupportStatistics);

		// Printer fields are filled only when readPrinterSetting found a printer name.
		if(m_strXMLPrinterName != null && m_strXMLPrinterName.length() != 0){
			objPortStruct.setPOSPrinterName(m_strXMLPrinterName);
			objPortStruct.setPrinterMemorySwitch(m_iXMLPrinterMemorySwitch);
			objPortStruct.setPrinterInitResponseTimeout(m_iXMLPrinterInitResponseTimeout);
			objPortStruct.setPrinterInitThreadInterval(m_iXMLPrinterInitThreadInterval);
			objPortStruct.setPrinterAnalyzerClassName(m_strXMLPrinterAnalyzerClassName);
			objPortStruct.setPrinterAnalyzerAssemName(m_strXMLPrinterAnalyzerAssemName);
			objPortStruct.setPrinterInitClassName(m_strXMLPrinterInitClassName);
			objPortStruct.setPrinterInitAssemName(m_strXMLPrinterInitAssemName);
		}


		return objPortStruct;
	}

	/**
	 * The base class supports one font, so only the first entry is filled; the height table is
	 * built the same way.
	 */
	protected int[] getGlyphWidthSize(){
		int[] aiGlyphWidth = new int[m_iSupportFontCount];
		int iGlyphWidth = ((LineDisplayProperties)m_objProperties).getGlyphWidth();
		aiGlyphWidth[0] = iGlyphWidth;
		return aiGlyphWidth;
	}

	protected int[] getGlyphHeightSize(){
		int[] aiGlyphHeight = new int[m_iSupportFontCount];
		int iGlyphHeight = ((LineDisplayProperties)m_objProperties).getGlyphHeight();
		aiGlyphHeight[0] = iGlyphHeight;
		return aiGlyphHeight;
	}

	protected int[] getMaxGlyphCount(){
		int[] aiMaxGlyphCount = new int[m_iSupportFontCount];
		// Each font allows 4 glyph definitions in the base class.
		aiMaxGlyphCount[0] = 4;
		return aiMaxGlyphCount;
	}

	protected void createScreenModeListProperty(){
		DisplayScreenMode[] aobjScreenModeList = ((LineDisplayProperties)m_objProperties).getScreenModeList();
		StringBuffer objScreenModeListProperty = new StringBuffer();
		int iSupportScrrenMode = aobjScreenModeList.length;
		String strSeparateString = ",";

		// Joins entries with commas and no trailing comma; for example a two-entry list gives
		// "a,b". An empty list gives an empty string.
		for(int iCount=0;iCount<iSupportScrrenMode;iCount++){
			objScreenModeListProperty.append(aobjScreenModeList[iCount].toString());
			if(iCount != iSupportScrrenMode-1){
				objScreenModeListProperty.append(strSeparateString);
			}
		}

		m_strScreenModeListProperty = objScreenModeListProperty.toString();
	}

	protected void createCustomGlyphListProperty(){
		RangeOfCharacters[] aobjCustomGlyphList = ((LineDisplayProperties)m_objProperties).getCustomGlyphList();
		StringBuffer objCustomGlyphListProperty = new StringBuffer();
		int iSupportCustomGlyphListRange = aobjCustomGlyphList.length;
		String strSeparateString = ",";

		for(int iCount=0;iCount<iSupportCustomGlyphListRange;iCount++){
			objCustomGlyphListProperty.append(aobjCustomGlyphList[iCount].toString());
			if(iCount != iSupportCustomGlyphListRange-1){
				objCustomGlyphListProperty.append(strSeparateString);
			}
		}

		m_strCustomGlyphListProperty = objCustomGlyphListProperty.toString();
	}

	protected void createCharacterSetListProperty(){
		int[] aiCharacterSetListTable = ((LineDisplayProperties)m_objProperties).getCharacterSetList();
		StringBuffer objCharacterSetListProperty = new StringBuffer();
		int iSupportCharacterSet = aiCharacterSetListTable.length;
		int iTempCharacterSet = 0;
		String strSeparateString = ",";

		// For example a table {1, 2} becomes "1,2".
		for(int iCount=0;iCount<iSupportCharacterSet;iCount++){
			iTempCharacterSet = aiCharacterSetListTable[iCount];
			objCharacterSetListProperty.append(iTempCharacterSet);
			if(iCount != iSupportCharacterSet-1){
				objCharacterSetListProperty.append(strSeparateString);
			}
		}

		m_strCharacterSetListProperty = objCharacterSetListProperty.toString();
	}

///////////////////////////////////////////////////////////////////////////////
//////////////////////////// Device Close Layer ///////////////////////////////
///////////////////////////////////////////////////////////////////////////////

    protected void subCloseDevice()
		throws JposException
    {
		// Stop Event Thread
		stopEventThread();

		// The event thread is stopped before the windows, glyphs, images and descriptors are
		// released; the port control is finalized after them and serviceClose runs last.
		finalizeDisplayWindow();

		finalizeDisplayGlyph();

		finalizeSetImage();

		finalizeDescriptor();

		finalizeDisplayPortControl();

		specificDisplayClose();

		finalizeDisplayService();

		// Delete exception instance
		m_objExceptionCreator = null;

		// set State Property
		m_objProperties.setState(JposConst.JPOS_S_CLOSED);

		serviceClose();
    }

	protected void specificDisplayClose() throws JposException{
	}

	/**
	 * Drops the objects built at open; the list properties become null rather than empty.
	 */
	protected void finalizeDisplayService(){
		m_objXMLDeviceInfo = null;
		m_objCapEscapeSequenceStruct = null;
		m_objWindowClassName = null;
		m_aiCharacterWidth = null;
		m_aiCharacterHeight = null;
		m_strCharacterSetListProperty = null;
		m_strCustomGlyphListProperty = null;
		m_strScreenModeListProperty = null;
		m_aiDisableMarqueeType = null;
		m_aiDisableMarqueeFormat = null;
		m_aiDisableIChar = null;
		m_objCommand = null;
	}

	protected void finalizeDisplayPortControl(){
		if(m_objDisplayPortControl != null){
			try {
				// A finalize error is ignored so the close carries on.
				m_objDisplayPortControl.finalizeInstance();
			} catch (DisplayIOException e) {
			}
			m_objDisplayPortControl = null;
		}
	}

	protected void finalizeDisplayGlyph(){
		// Each registry gets deleteInstance before its slot is cleared.
		if(m_aobjDisplayGlyph != null){
			int iGlyphCount = m_aobjDisplayGlyph.length;
			DisplayGlyph objGlyphInstance = null;

			for(int iCount=0;iCount<iGlyphCount;iCount++){
				objGlyphInstance = m_aobjDisplayGlyph[iCount];
				if(m_aobjDisplayGlyph[iCount] != null){
					objGlyphInstance.deleteInstance();
					m_aobjDisplayGlyph[iCount] = null;
				}
			}

			m_aobjDisplayGlyph = null;
		}
	}

	protected void finalizeSetImage(){
		if(m_objBaseSetImage != null){
			m_objBaseSetImage.destroyInstance();
			m_objBaseSetImage = null;
		}
	}

	protected void finalizeDescriptor(){
			m_aiDescriptors = null;
	}

	protected void finalizeDisplayWindow(){
		if(m_aobjBaseDisplayWindow != null){
			BaseDisplayWindow objCurrentWindow = null;
			for(int iCount=0;iCount<m_iMaxWindowCount;iCount++){
				objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
				if(objCurrentWindow != null){
					// Each window is destroyed and deleted with errors ignored, so one failing
					// window does not stop the close.
					try {
						objCurrentWindow.destroyWindow();
						objCurrentWindow.deleteBaseDisplayWindow();
					} catch (DisplayWindowException e) {
					}
					m_aobjBaseDisplayWindow[iCount] = null;
				}
			}
			m_aobjBaseDisplayWindow = null;
		}
		m_aiWindowNumber = null;
	}


///////////////////////////////////////////////////////////////////////////////
//////////////////////////// Device Claim Layer ///////////////////////////////
///////////////////////////////////////////////////////////////////////////////

    protected void subClaimDevice(int iTimeout)
		throws JposException
    {
		// The port is opened first. On the "false" path, when the port control has no printer
		// initializer, an initialization thread is started and immediately suspended; on the
		// "true" path the initialize sequence is sent here.
		portOpen();
		String ver_info = CommonProperties.getUposVersion();
		if(ver_info.equals("false"))
		{
			if (m_objDisplayPortControl.m_objPrinterInit == null)
			{
				// init thread start
				m_InitThread = new DisplayIntializationThread();
				m_InitThread.setSleepTime(m_lThreadSleepTime);
				m_InitThread.start(this);
				m_InitThread.suspendThread();
			}
		}

		if(ver_info.equals("false") && m_objDisplayPortControl != null)
		{
			m_objDisplayPortControl.setDisplayservice(this);
		}
		if(ver_info.equals("true"))
		{
			sendInitializeCommand();
		}
		// Statistics are created after the port is opened and before the claimed flag is set.
		initializeStatistics();

		m_objProperties.setClaimed(true);

    }
    protected void specificDisplayClaim(int iTimeout) throws JposException{
    }

	protected void portOpen() throws JposException{
		try{
			m_objDisplayPortControl.openPort(m_objEntry);
		}catch(DisplayIOException ex){
			String ver_info = CommonProperties.getUposVersion();
			if(ver_info.equals("false"))
			{
				// On the "false" path, open error 20 is tolerated and the claim continues; every
				// other error is counted for statistics and thrown.
				if(ex.getErrorCode() == 20){
					return;
				}
			}
			m_iClaimErrorCount++;
			createException(ex);
		}catch(IllegalParameterException ex){
			m_iClaimErrorCount++;
			createExceptionProgramError("portOpen", ex);
		}
		return;
	}

	/**
	 * Concatenates the initialize, glyph and image setting, and refresh commands into one send to
	 * target 999, so the device is rebuilt with all windows, glyphs, images and lit descriptors.
	 */
	public void sendInitializeCommand() throws JposException{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		objOutputCommand.append(getInitializeCommand());
		objOutputCommand.append(getSettingCommand());
		objOutputCommand.append(getRefreshCommand());

		try{
			int iOutputCommandFlag = 0;
			// The two flags combine to 0x100 | 0x20000 = 0x20100.
			iOutputCommandFlag |= 0x100;
			iOutputCommandFlag |= 0x20000;
			
			m_objDisplayPortControl.outputToDisplay(objOutputCommand.getBytes(), 
													999,
													0,
													iOutputCommandFlag);
		}catch(DisplayIOException ex){
			String ver_info = CommonProperties.getUposVersion();
			if(ver_info.equals("false"))
			{
				if(ex.getErrorCode() == 102
					&& ex.getMessage().equals("Waiting for the completion of a form removal.")){
					throw new JposException(JposConst.JPOS_E_FAILURE, 
													1024,
													ex.getMessage(), ex);
				}
			}
			// A failed send is counted as a claim error before createException throws.
			m_iClaimErrorCount++;
			createException(ex);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("sendInitializeCommand", ex);
		}

		// After a successful initialize, the image registry's numbers are updated.
		if(m_objBaseSetImage != null){
			m_objBaseSetImage.updateNumber();
		}
	}

	public void initializeStatistics(){

		boolean bCapStatisticsReporting = m_objProperties.getCapStatisticsReporting();
		if(!bCapStatisticsReporting){
			return;
		}

		// Statistics exist only with the statistics capability; the claim error count is recorded
		// under counter 1012 and then reset.
		createDataStruct(m_strXMLStatisticsClassName, m_strXMLStatisticsAssemName, "", "", m_iPortType);
		createStatisticsInstance(null);

		countData(1012,   m_iClaimErrorCount);

		m_iClaimErrorCount = 0;
	}

	/**
	 * Subclasses return the device's initialize bytes; the base class sends none.
	 */
	protected byte[] getInitializeCommand(){
		return new byte[0];
	}

	protected byte[] getSettingCommand()
		throws JposException{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		objOutputCommand.append(getGlyphSettingCommand());
		objOutputCommand.append(getImageSettingCommand());

		return objOutputCommand.getBytes();
	}

	protected byte[] getRefreshCommand()
		throws JposException
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// Windows are replayed in the order in m_aiWindowNumber, stopping at the first -1; each
		// window's create command, if not empty, is followed by the glyph definitions, then its
		// refreshed content.
		if(m_aobjBaseDisplayWindow != null && m_aobjBaseDisplayWindow.length != 0){

			BaseDisplayWindow objCurrentWindow = null;
			byte[] abyOutputCommand = null;
			byte[] abyCreateWindowCommand = null;

			int iCurrentWindowNumber = 0;

			for(int iCount=0;iCount<m_iMaxWindowCount;iCount++){
				iCurrentWindowNumber = m_aiWindowNumber[iCount];
				if(iCurrentWindowNumber == -1){
					break;
				}
				objCurrentWindow = m_aobjBaseDisplayWindow[iCurrentWindowNumber];
				if(objCurrentWindow != null){
					abyCreateWindowCommand = objCurrentWindow.getCreateWindowCommand();
					if(abyCreateWindowCommand.length != 0){
						objOutputCommand.append(abyCreateWindowCommand);

						objOutputCommand.append(getGlyphSettingCommand());
					}
					try {
						objCurrentWindow.refreshWindow();
						abyOutputCommand = objCurrentWindow.getOutputCommand();
						objOutputCommand.append(abyOutputCommand);
					} catch (DisplayWindowException ex) {
						createExceptionProgramError("getRefreshCommand", ex);
					}
				}
			}
		}

		// Descriptors with state 0 are skipped, so only lit ones are turned on again.
		if(m_aiDescriptors != null && m_aiDescriptors.length != 0){
			ByteArray objDescriptorCommand = new ByteArray(new byte[0]);
			int iAttribute = 0;
			for(int iCount=0;iCount<m_aiDescriptors.length;iCount++){
				if(m_aiDescriptors[iCount] != 0){
					iAttribute = m_aiDescriptors[iCount];
					objDescriptorCommand.append(m_objCommand.createDescriptorCommand(iCount, iAttribute));
				}
			}
			objOutputCommand.append(objDescriptorCommand.getBytes());
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * Returns an empty array without glyph support; otherwise the glyph-on command followed by
	 * every registry's stored glyph data.
	 */
	protected byte[] getGlyphSettingCommand()
		throws JposException{

		ByteArray objGlyphCommand = new ByteArray(new byte[0]);

		if(m_aobjDisplayGlyph != null && m_aobjDisplayGlyph.length != 0){
			objGlyphCommand.append(m_objCommand.getGlyphOnCommand());

			int iGlyphInstanceCount = m_aobjDisplayGlyph.length;
			DisplayGlyph objGlyph = null;

			for(int iCount=0;iCount<iGlyphInstanceCount;iCount++){
				objGlyph = m_aobjDisplayGlyph[iCount];
				try {
					objGlyphCommand.append(objGlyph.getAllGlyphDataCommand());
				} catch (DisplayGlyphException ex) {
					createExceptionProgramError("getGlyphSettingCommand", ex);
				}
			}
		}

		return objGlyphCommand.getBytes();
	}

	protected byte[] getImageSettingCommand()
		throws JposException{

		byte[] abyImageCommand = new byte[0];

		if(m_objBaseSetImage != null){
			// Empty when no bitmap registry exists.
			abyImageCommand = m_objBaseSetImage.getDownloadCommand();
		}

		return abyImageCommand;
	}

    protected void subReleaseDevice()
		throws JposException
    {
		// Reverses claim: hook, statistics saved and deleted, port closed, queued events dropped,
		// then claimed cleared.
		specificDisplayRelease();
		deleteStatistics();
		portClose();

		clearAllEvents();

		m_objProperties.setClaimed(false);
    }

	protected void specificDisplayRelease() throws JposException{
	}
	protected void portClose() throws JposException{
		try {
			// Close errors are ignored so the release always completes.
			m_objDisplayPortControl.closePort();
		} catch (DisplayIOException e) {
		}
	}

	protected void deleteStatistics() {
		saveStatisticsData(true);
		deleteStatisticsInstance();
	}

    protected void doDirectIOOutput(Object objObject)
		throws JposException{
		// Only byte arrays are accepted; they go out unchanged to target 999 with flag 0x10000.
		if(objObject == null || !(objObject instanceof byte[])){
			createExceptionBadParam(3, "object", null);
		}

		byte[] abyOutputCommand = (byte[])objObject;

		try{
			int iCommandFlag = 0;
			iCommandFlag |= 0x10000;

			m_objDisplayPortControl.outputToDisplay(abyOutputCommand, 999, 0, iCommandFlag);
		}catch(DisplayIOException ex){
			String ver_info = CommonProperties.getUposVersion();
			if(ver_info.equals("false"))
			{
				if(ex.getErrorCode() == 102
					&& ex.getMessage().equals("Waiting for the completion of a form removal.")){
					throw new JposException(JposConst.JPOS_E_FAILURE, 
												1024,
												ex.getMessage(), ex);
				}
			}
			createException(ex);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("doDirectIOOutput", ex);
		}

	}

///////////////////////////////////////////////////////////////////////////////
////////////////////////// CommonSpecificLayer ///////////////////////////
///////////////////////////////////////////////////////////////////////////////

    protected void checkExtendInteractive()	throws JposException{
		BaseDisplayWindow objCurrentWindow = null;

		// The interactive CheckHealth is refused with JPOS_E_BUSY while any window is in marquee
		// or teletype mode.
		for(int iCount=0;iCount<m_iMaxWindowCount;iCount++){
			objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
			if(objCurrentWindow != null){
				if(objCurrentWindow.isMarqueeMode() || objCurrentWindow.isTeletypeMode()){
					throw new JposException(JposConst.JPOS_E_BUSY, "All the windows are not in the immediate mode.");
				}
			}
		}

    }
    protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException{

		int		iAttribute	= 0;
		// Shows a two-line test message with the physical device name at row 0, column 0 of the
		// current window.
		String	strData		= "Interactive HCheck!!\n" + "DeviceName=" + m_strPhysicalDeviceName;

		subDisplayTextAt(0, 0, strData, iAttribute);

    }

///////////////////////////////////////////////////////////////////////////////
////////////////////////// CommonParameterCheckLayer ///////////////////////////
///////////////////////////////////////////////////////////////////////////////

	protected void checkCharacterSetParam(int iCharacterSet)
		throws JposException{

		// Linear search of the property's character set table.
		int[] aiCharacterSetTable = ((LineDisplayProperties)m_objProperties).getCharacterSetList();
		boolean bRetValue = false;

		int iCurrentValue = 0;
		for(int iCount=0;iCount<aiCharacterSetTable.length;iCount++){
			iCurrentValue = aiCharacterSetTable[iCount];
			if(iCharacterSet == iCurrentValue){
				bRetValue = true;
				break;
			}
		}

		if(!bRetValue){
			createExceptionBadParam(0, "characterSet", null);
		}
	}

	protected void checkCursorTypeParam(int iCursorType)
		throws JposException{

		// Capability 0 rejects every cursor type. The 0x10000000 bit in the request needs
		// capability bits 0x40 and 1 and is stripped; a request without it is refused when
		// capability bit 1 is set.
		int iCapCursorType = ((LineDisplayProperties)m_objProperties).getCapCursorType();

		if(iCapCursorType == 0){
			createExceptionCapability(null);
		}

		int iCurrentCursorType = iCursorType;

		if((iCursorType & 0x10000000) != 0){
			if((iCapCursorType & 0x40) == 0){
				createExceptionCapability(null);
			}else{
				if((iCapCursorType & 1) == 0){
					createExceptionCapability(null);
				}
				// For example request 0x10000002 with capability 0x43 passes both bit tests,
				// becomes 2, and case 2 then needs capability bit 2, which 0x43 has. A request
				// that is only the flag bit becomes 0 and is rejected.
				iCurrentCursorType &= 0xefffffff;
				if(iCurrentCursorType == 0){
					createExceptionBadParam(0, "cursorType", null);
				}
			}
		}else{
			if((iCapCursorType & 1) != 0){
				createExceptionCapability(null);
			}
		}

		// After the flag, 0 needs no capability, 2 to 6 each need their own capability bit, and
		// any other value is a bad parameter.
		switch(iCurrentCursorType){
		case 0:
			// Nothing to do.
			break;
		case 2:
			if((iCapCursorType & 2) == 0){
				createExceptionCapability(null);
			}
			break;
		case 3:
			if((iCapCursorType & 4) == 0){
				createExceptionCapability(null);
			}
			break;
		case 4:
			if((iCapCursorType & 8) == 0){
				createExceptionCapability(null);
			}
			break;
		case 5:
			if((iCapCursorType & 0x10) == 0){
				createExceptionCapability(null);
			}
			break;
		case 6:
			if((iCapCursorType & 0x20) == 0){
				createExceptionCapability(null);
			}
			break;
		default:
			createExceptionBadParam(0, "cursorType", null);
		}
	}

	protected void checkMarqueeFormatParam(int iMarqueeFormat)
		throws JposException{

		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

		// Both formats need marquee capability and a window larger than its viewport; other values
		// are rejected.
		switch(iMarqueeFormat){
		case 0:
			checkMarqueeDirection(3, objCurrentWindow);
			break;
		case 1:
			checkMarqueeDirection(3, objCurrentWindow);
			break;
		default:
			createExceptionBadParam(0, "marqueeFormat", null);
		}
	}

	protected void checkMarqueeTypeParam(int iMarqueeType)
		throws JposException{

		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

		// Types 1 and 2 need a window taller than its viewport, 3 and 4 a wider one, 5 any
		// scrollable window; type 0 needs nothing.
		switch(iMarqueeType){
		case 0:
			break;
		case 1:
			checkMarqueeDirection(2, objCurrentWindow);
			break;
		case 2:
			checkMarqueeDirection(2, objCurrentWindow);
			break;
		case 3:
			checkMarqueeDirection(1, objCurrentWindow);
			break;
		case 4:
			checkMarqueeDirection(1, objCurrentWindow);
			break;
		case 5:
			checkMarqueeDirection(3, objCurrentWindow);
			break;
		default:
			createExceptionBadParam(0, "marqueeType", null);
		}
	}

	protected void checkDisplayTextAtParam(int iRow, int iColumn,
							String strData, int iAttribute)
		throws JposException{

		// A column equal to Columns is allowed, like setCursorColumn; only attributes 0 to 3 pass.
		if(iRow < 0 || iRow >= ((LineDisplayProperties)m_objProperties).getRows()){
			createExceptionBadParam(-1, "row", null);
		}
		if(iColumn < 0 || iColumn > ((LineDisplayProperties)m_objProperties).getColumns()){
			createExceptionBadParam(-1, "column", null);
		}
		if(strData == null){
			createExceptionBadParam(-1, "data", null);
		}
		if(iAttribute != 0
		&& iAttribute != 1
		&& iAttribute != 2
		&& iAttribute != 3){

			createExceptionBadParam(-1, "attribute", null);
		}
	}

	protected void checkCreateWindowParam(int iViewportRow, int iViewportColumn,
							int iViewportHeight, int iViewportWidth,
							int iWindowHeight, int iWindowWidth)
		throws JposException{
		int iViewPortHeightMax = 0;
		int iViewPortWidthMax = 0;
		int iWindowHeightMax = 0;
		int iWindowWidthMax = 0;

		// Graphic windows are bounded by MaximumX/MaximumY and the graphic limits, text windows by
		// DeviceRows/DeviceColumns and the character limits.
		if(m_bNextCreateGraphic){
			iViewPortHeightMax = ((LineDisplayProperties)m_objProperties).getMaximumY();
			iViewPortWidthMax = ((LineDisplayProperties)m_objProperties).getMaximumX();

			iWindowHeightMax = m_iMaxGraphicRows;
			iWindowWidthMax = m_iMaxGraphicColumns;
		}else{
			iViewPortHeightMax = ((LineDisplayProperties)m_objProperties).getDeviceRows();
			iViewPortWidthMax = ((LineDisplayProperties)m_objProperties).getDeviceColumns();

			iWindowHeightMax = m_iMaxCharacterRows;
			iWindowWidthMax = m_iMaxCharacterColumns;
		}

		// The viewport must fit on the device. For example with DeviceRows 2, a viewport at row 1
		// of height 1 fits (1 + 1 = 2), height 2 does not.
		if((iViewportRow < 0)
		|| (iViewportRow > iViewPortHeightMax-1)){
			createExceptionBadParam(1, "viewportRow", null);
		}
		if((iViewportColumn < 0)
		|| (iViewportColumn > iViewPortWidthMax-1)){
			createExceptionBadParam(2, "viewportColumn", null);
		}
		if((iViewportHeight <= 0)
		|| ((iViewportHeight+iViewportRow) > iViewPortHeightMax)){
			createExceptionBadParam(3, "viewportHeight", null);
		}
		if((iViewportWidth <= 0)
		|| ((iViewportWidth+iViewportColumn) > iViewPortWidthMax)){
			createExceptionBadParam(4, "viewportWidth", null);
		}
		// The logical window must be at least the viewport and within the limit, and graphic
		// windows without a logical area setting must equal their viewport.
		if((iWindowHeight < iViewportHeight)
		|| (iWindowHeight > iWindowHeightMax)){
			createExceptionBadParam(5, "windowHeight", null);
		}
		if((iWindowWidth < iViewportWidth)
		|| (iWindowWidth > iWindowWidthMax)){
			createExceptionBadParam(6, "windowWidth", null);
		}
		if(m_bNextCreateGraphic && !m_bXMLGraphicLogicalArea){
			if(iWindowHeight > iViewportHeight){
				createExceptionBadParam(5, "windowHeight", null);
			}
			if(iWindowWidth > iViewportWidth){
				createExceptionBadParam(6, "windowWidth", null);
			}
		}
		// A window may be larger than its viewport in one direction only; larger in both is
		// rejected on windowHeight.
		if((iWindowHeight > iViewportHeight)
		&& (iWindowWidth > iViewportWidth)){
			createExceptionBadParam(5, "windowHeight", null);
		}
	}

	protected void checkDisplayBitmapParam(String strFileName,
							int iWidth, int iAlignmentX, int iAlignmentY)
		throws JposException{
		// Limits come from the current window's logical size.
		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
		int iLogicalColumns = objCurrentWindow.getCapWindowStruct().getLogicalColumns();
		int iLogicalRows = objCurrentWindow.getCapWindowStruct().getLogicalRows();

		if(strFileName == null || strFileName.equals("")){
			createExceptionBadParam(-1, "fileName", null);
		}
		// Width must be positive or the special value -11 and at most the logical columns; the
		// alignments accept -1, -2, -3 or a position inside the window.
		if((iWidth != -11 && iWidth <= 0)
		|| iWidth > iLogicalColumns){
			createExceptionBadParam(-1, "width", null);
		}
		if((iAlignmentX != -1
			&& iAlignmentX != -3
			&& iAlignmentX != -2
			&& iAlignmentX < 0)
		|| iAlignmentX >= iLogicalColumns){
			createExceptionBadParam(-1, "alignmentX", null);
		}
		if((iAlignmentY != -1
			&& iAlignmentY != -3
			&& iAlignmentY != -2
			&& iAlignmentY < 0)
		|| iAlignmentY >= iLogicalRows){
			createExceptionBadParam(-1, "alignmentY", null);
		}
		// An explicit position plus width must fit. For example with 20 logical columns,
		// alignmentX 15 and width 10 give 25 and are rejected.
		if(iAlignmentX >= 0 && iWidth >= 0
		&& iAlignmentX+iWidth > iLogicalColumns){
			createExceptionBadParam(-1, "width", null);
		}
	}

	protected void checkSetBitmapParam(int iBitmapNumber, String strFileName,
						int iWidth, int iAlignmentX, int iAlignmentY)
		throws JposException{

		// Bitmap numbers run from 1 to 100.
		if(iBitmapNumber <= 0 || iBitmapNumber > 100){
			createExceptionBadParam(-1, "bitmapNumber", null);
		}
		if(strFileName == null){
			createExceptionBadParam(-1, "fileName", null);
		}
		// An empty file name clears the registration, so no further checks
		if(strFileName.equals("")){
			return;
		}

		// The same checks as displayBitmap, but against the maximum graphic size rather than a
		// window.
		if((iWidth != -11)
		&& (iWidth <= 0)){
			createExceptionBadParam(-1, "width", null);
		}
		if((iAlignmentX != -1
			&& iAlignmentX != -3
			&& iAlignmentX != -2
			&& iAlignmentX < 0)
		|| iAlignmentX >= m_iMaxGraphicColumns){
			createExceptionBadParam(-1, "alignmentX", null);
		}
		if((iAlignmentY != -1
			&& iAlignmentY != -3
			&& iAlignmentY != -2
			&& iAlignmentY < 0)
		|| iAlignmentY >= m_iMaxGraphicRows){
			createExceptionBadParam(-1, "alignmentY", null);
		}
		if(iAlignmentX >= 0 && iWidth >= 0
		&& iAlignmentX+iWidth > m_iMaxGraphicColumns){
			createExceptionBadParam(-1, "width", null);
		}
	}

	protected DisplayGlyph checkDefineGlyphParam(int iGlyphCode, byte[] abyGlyph)
		throws JposException{

		RangeOfCharacters[] aobjCustomGlyphList = ((LineDisplayProperties)m_objProperties).getCustomGlyphList();
		int iCheckCount = aobjCustomGlyphList.length;
		int iMinValue = 0;
		int iMaxValue = 0;
		boolean bCheckFlag = false;

		// The glyph code must lie inside one of the inclusive CustomGlyphList ranges.
		for(int iCount=0;iCount<iCheckCount;iCount++){
			iMinValue = aobjCustomGlyphList[iCount].getFrom();
			iMaxValue = aobjCustomGlyphList[iCount].getTo();

			if(iMinValue <= iGlyphCode && iGlyphCode <= iMaxValue){
				bCheckFlag = true;
				break;
			}
		}

		if(!bCheckFlag){
			createExceptionBadParam(1, "glyphCode", null);
		}

		if(abyGlyph == null){
			createExceptionBadParam(2, "glyph", null);
		}

		DisplayGlyph[] aobjTempGlyphInstance = null;

		// With a graphic window every font's registry is a candidate; otherwise only the default
		// font's registry.
		int iGraphicWindowNumber = checkGraphicWindow();
		if(iGraphicWindowNumber != -1){
			aobjTempGlyphInstance = m_aobjDisplayGlyph;
		}else{
			aobjTempGlyphInstance = new DisplayGlyph[1];
			aobjTempGlyphInstance[0] = m_aobjDisplayGlyph[m_iGlyphDefaultFont];
		}

		DisplayGlyph objCurrentGlyph = null;
		bCheckFlag = false;
		for(int iCount=0;iCount<aobjTempGlyphInstance.length;iCount++){
			objCurrentGlyph = aobjTempGlyphInstance[iCount];

			int iGlyphWidth = objCurrentGlyph.getGlyphWidth();
			int iGlyphHeight = objCurrentGlyph.getGlyphHeight();

			// Each row takes whole bytes. For example a 5x7 glyph needs (5 + 7) / 8 = 1 byte per
			// row and 7 bytes in total; the first registry whose size matches the data length is
			// returned.
			int iByteWidth = (iGlyphWidth+7)/8;
			int iDataLength = iGlyphHeight * iByteWidth;

			if(iDataLength == abyGlyph.length){
				bCheckFlag = true;
				break;
			}
		}

		if(!bCheckFlag){
			createExceptionBadParam(2, "glyph", null);
		}

		return	objCurrentGlyph;
	}

	protected void checkScrollTextParam(int iDirection, int iUnits)
		throws JposException{

		// Directions 1 to 4 are accepted and units must be positive.
		switch(iDirection){
		case 1:
		case 2:
		case 3:
		case 4:
			break;
		default:
			createExceptionBadParam(1, "direction", null);
		}

		if(iUnits <= 0){
			createExceptionBadParam(2, "units", null);
		}
	}

///////////////////////////////////////////////////////////////////////////////
////////////////////////// CommonProcessLayer /////////////////////////////
///////////////////////////////////////////////////////////////////////////////

	protected void setMinimumWaitValue()
		throws JposException{
		int iMinMarqueeWait = 0;
		int iMinInterCharacterWait = 0;

		// Recomputed after every window creation or destruction so each existing window gets its
		// minimum marquee and inter-character waits.
		for(int iWindowNumber=0;iWindowNumber<m_iMaxWindowCount;iWindowNumber++){
			if(m_aobjBaseDisplayWindow[iWindowNumber] != null){
				iMinMarqueeWait = getMinMarqueeWait(iWindowNumber);
				iMinInterCharacterWait = getMinInterCharacterWait(iWindowNumber);
				try{
					m_aobjBaseDisplayWindow[iWindowNumber].setMinimumThreadWait(iMinMarqueeWait, iMinInterCharacterWait);
				}catch(IllegalParameterException ex){
					createExceptionProgramError("setMinimumWaitValue", ex);
				}
			}
		}
	}

	/**
	 * Both minimum-wait hooks return 0 in the base class.
	 */
	protected int getMinMarqueeWait(int iWindowNumber){
		return 0;
	}

	protected int getMinInterCharacterWait(int iWindowNumber){
		return 0;
	}

	protected byte[] createBaseWindow()
		throws JposException{

		// Window 0 covers the whole device with logical size equal to its viewport, so it can
		// never run a marquee.
		int iDeviceRows = ((LineDisplayProperties)m_objProperties).getDeviceRows();
		int iDeviceColumns = ((LineDisplayProperties)m_objProperties).getDeviceColumns();

		CapWindowStruct objWindowStruct = new CapWindowStruct();
		objWindowStruct.setStartRow(0);
		objWindowStruct.setStartColumn(0);
		objWindowStruct.setViewportRows(iDeviceRows);
		objWindowStruct.setViewportColumns(iDeviceColumns);
		objWindowStruct.setLogicalRows(iDeviceRows);
		objWindowStruct.setLogicalColumns(iDeviceColumns);
		objWindowStruct.setCapBlinkAttribute(((LineDisplayProperties)m_objProperties).getCapBlink());
		objWindowStruct.setCapReverseAttribute(((LineDisplayProperties)m_objProperties).getCapReverse());
		objWindowStruct.setWindowNumber(0);

		return	subCreateWindow(objWindowStruct);
	}

	protected byte[] subCreateWindow(CapWindowStruct objCapWindow)
		throws JposException
	{
		BaseDisplayWindow objNewWindow = null;

		String strWindowClassName = "";
		String strWindowAssemName = "";
		int iWindowNumber = objCapWindow.getWindowNumber();

		// Graphic or text class names are chosen by m_bNextCreateGraphic.
		if(m_bNextCreateGraphic){
			strWindowClassName = m_strXMLGraphicWindowClassName;
			strWindowAssemName = m_strXMLGraphicWindowAssemName;
		}else{
			strWindowClassName = m_strXMLTextWindowClassName;
			strWindowAssemName = m_strXMLTextWindowAssemName;
		}

		try{
			objNewWindow = (BaseDisplayWindow)createInstance(strWindowClassName, strWindowAssemName);
		}catch(JposException ex){
			// Failing to create the base window throws the original JPOS_E_NOSERVICE; other
			// windows report a program error.
			if(iWindowNumber == 0){
				throw ex;
			}
			createExceptionProgramError("subCreateWindow", ex);
		}

		createWindowSetting(objNewWindow);

		try {
			objNewWindow.createWindow(objCapWindow, m_objXMLDeviceInfo, m_objDisplayPortControl);
		} catch (Exception ex) {
			createExceptionProgramError("subCreateWindow", ex);
		}

		// The window is stored in its slot before the caller sends its command, which is why
		// callers clear the slot when the send fails.
		m_aobjBaseDisplayWindow[iWindowNumber] = objNewWindow;

		byte[] abyOutputCommand = objNewWindow.getOutputCommand();

		return abyOutputCommand;
	}

	protected void createWindowSetting(BaseDisplayWindow objNewWindow)
		throws JposException{
		CapEscapeSequenceStruct objEscapeStruct = null;

		try{
			objNewWindow.setInstanceClassName(m_objWindowClassName);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("createWindowSetting", ex);
		}

		// Graphic windows get their own escape capabilities, multibyte width, font, line spacing
		// and the image registry; text windows share the struct built at open.
		if(m_bNextCreateGraphic){
			objEscapeStruct = createCapEscapeStruct();

			try {
				((BaseGraphicWindow)objNewWindow).setMultibyteCharWidth(m_iMultibyteWidth);
			} catch (IllegalParameterException ex){
				createExceptionProgramError("createWindowSetting", ex);
			}

			setFontType(objNewWindow);
			setLineSpacing(objNewWindow);

			if(m_objBaseSetImage != null){
				try {
					((BaseGraphicWindow)objNewWindow).setBaseSetImage(m_objBaseSetImage);
				} catch (IllegalParameterException ex){
					createExceptionProgramError("createWindowSetting", ex);
				}
			}
		}else{
			objEscapeStruct = m_objCapEscapeSequenceStruct;
		}

		try{
			objNewWindow.setCapEscapeSequence(objEscapeStruct);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("createWindowSetting", ex);
		}

		objNewWindow.setSupportMultibyteCommand(m_bSupportMultibyteCommand);
	}

	protected CapEscapeSequenceStruct createCapEscapeStruct(){
		CapEscapeSequenceStruct objCapEscape = new CapEscapeSequenceStruct();

		// Graphic windows allow bitmap, bold and reverse escapes with both rates 8; text windows
		// allow only reverse with rates 0.
		if(m_bNextCreateGraphic){
			objCapEscape.setESCBitmap(true);
			objCapEscape.setESCBlink(false);
			objCapEscape.setESCBold(true);
			objCapEscape.setESCHorizontalRate(8);
			objCapEscape.setESCReverse(true);
			objCapEscape.setESCVerticalRate(8);
		}else{
			objCapEscape.setESCBitmap(false);
			objCapEscape.setESCBlink(false);
			objCapEscape.setESCBold(false);
			objCapEscape.setESCHorizontalRate(0);
			objCapEscape.setESCReverse(true);
			objCapEscape.setESCVerticalRate(0);
		}

		return	objCapEscape;
	}

	protected void setFontType(BaseDisplayWindow objWindow)
		throws JposException{
		// Only type 2 windows get a font; font type 0 maps to window font 1 and 1 to 2, and
		// character sizes come from the tables at the same index.
		if(objWindow.getCurrentWindowType() == 2){
			int iWindowFontType = 0;
			switch(m_iCurrentGraphicFontType){
			case 0:
				iWindowFontType = 1;
				break;
			case 1:
				iWindowFontType = 2;
				break;
			default:
					createExceptionProgramError("setFontType", null);
			}
			try{
				objWindow.setFontType(iWindowFontType, m_aiCharacterWidth[m_iCurrentGraphicFontType], m_aiCharacterHeight[m_iCurrentGraphicFontType]);
			}catch(Exception ex){
				createExceptionProgramError("setFontType", ex);
			}
		}
	}

	protected void setLineSpacing(BaseDisplayWindow objWindow)
		throws JposException{
		// Only type 2 windows take a line spacing.
		if(objWindow.getCurrentWindowType() == 2){
			try{
				objWindow.setLineSpacing(m_iLineSpacing);
			}catch(Exception ex){
				createExceptionProgramError("setLineSpacing", ex);
			}
		}
	}

    protected void subDisplayTextAt(int iRow, int iColumn,
										String strData, int iAttribute)
		throws JposException
	{

		// Shared by displayText, displayTextAt and the interactive CheckHealth; the text is
		// refused during a running marquee but accepted in marquee init mode.
		checkOpenClaimEnable();

		checkDisplayTextAtParam(iRow, iColumn, strData, iAttribute);

		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

		checkMarquee(objCurrentWindow, false);

		int iCharacterSet = ((LineDisplayProperties)m_objProperties).getCharacterSet();

		try{
			objCurrentWindow.displayTextAt(iRow, iColumn, strData, iAttribute, iCharacterSet);
		}catch(IllegalParameterException ex){
			createExceptionProgramError("subDisplayTextAt", ex);
		}catch(DisplayWindowException ex){
			int iWindowErrorCode = ex.getErrorCode();
			String strMessage = ex.getMessage();
			int iErrorCode = 0;
			int iErrorCodeExtended = 0;
			// Window errors 41 and 42 become a bad data parameter; any other becomes error -1 with
			// the window's code as extended code.
			switch(iWindowErrorCode){
			case 41:
				createExceptionBadParam(-1, "data", ex);
				break;
			case 42:
				createExceptionBadParam(-1, "data", ex);
				break;
			default:
				iErrorCode = -1;
				iErrorCodeExtended = iWindowErrorCode;
			}
			throw new JposException(iErrorCode, iErrorCodeExtended, strMessage, ex);
		}

		// In marquee init mode text is only stored in the window; otherwise it is sent, when
		// immediate mode allows, using the attribute the window resolved.
		if(((LineDisplayProperties)m_objProperties).getMarqueeType() != LineDisplayConst.DISP_MT_INIT){

			iAttribute = objCurrentWindow.getAttribute();

			sendCommandAndSaveData(true, true, iAttribute);

		}


		// Each successful display is counted under statistics counter 5001.
		countData(5001,	1);
	}

	protected void subDisplayBitmap(String strFileName,
						int iWidth, int iAlignmentX, int iAlignmentY)
		throws JposException
	{
		checkOpenClaimEnable();

		if(!((LineDisplayProperties)m_objProperties).getCapBitmap()){
			createExceptionCapability(null);
		}

		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

		objCurrentWindow.getCapWindowStruct();

		// Bitmaps cannot go to a type 1 window, nor to one in marquee, marquee init or teletype
		// mode.
		if(objCurrentWindow.getCurrentWindowType() == 1){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "This operation cannot be performed in the current window mode.");
		}

		checkDisplayBitmapParam(strFileName, iWidth, iAlignmentX, iAlignmentY);

		checkMarquee(objCurrentWindow, true);
		checkTeletype(objCurrentWindow);

		try {
			objCurrentWindow.displayBitmap(strFileName, iWidth, iAlignmentX, iAlignmentY);
		} catch(IllegalParameterException ex){
			createExceptionProgramError("displayBitmap", ex);
		}catch(DisplayWindowException ex){
			int iErrorCode = 0;
			int iErrorCodeExtended = 0;
			String strMessage = "";
			int iImageErrorCode = ex.getErrorCode();
			// Error 51 becomes error code 106 with the window's message, 52 converts the wrapped
			// DisplayImageException, anything else becomes -1 with the window error as extended
			// code.
			switch(iImageErrorCode){
			case 51:
				iErrorCode = 106;
				strMessage = ex.getMessage();
				break;
			case 52:
				createException((DisplayImageException)ex.getThrowable());
				break;
			default:
				iErrorCode = -1;
				iErrorCodeExtended = iImageErrorCode;
				strMessage = "displayBitmap";
			}
			throw new JposException(iErrorCode, iErrorCodeExtended, strMessage, ex);
		}

		sendCommandAndSaveData(false, false, 0);

		countData(5001,	1);
	}

	protected void subSetBitmap(int iBitmapNumber, String strFileName,
						int iWidth, int iAlignmentX, int iAlignmentY)
		throws JposException
	{
		checkOpenClaimEnable();

		// Check Capability
		if(!((LineDisplayProperties)m_objProperties).getCapBitmap()){
			createExceptionCapability(null);
		}
		// Param Check
		checkSetBitmapParam(iBitmapNumber, strFileName, iWidth, iAlignmentX, iAlignmentY);

		// GraphicWindow exist?
		int iGraphicWindowNumber = checkGraphicWindow();
		// With a graphic window, an image currently shown under this number cannot be replaced,
		// and a running marquee in that window blocks the call.
		if(iGraphicWindowNumber != -1){
			BaseDisplayWindow objGraphicWindow = m_aobjBaseDisplayWindow[iGraphicWindowNumber];

			try{
				if(((BaseGraphicWindow)objGraphicWindow).isDisplayImage(iBitmapNumber)){
					throw new JposException(JposConst.JPOS_E_ILLEGAL, "The image that is registered to the specified number is currently being indicated.");
				}
			}catch(IllegalParameterException ex){
				createExceptionProgramError("setBitmap", ex);
			}

			checkMarquee(objGraphicWindow, false);
		}

		// Register the image
		try{
			m_objBaseSetImage.setBitmap(iBitmapNumber, strFileName, iWidth, iAlignmentX, iAlignmentY);

			// Marks the registry changed so the next graphic createWindow downloads it.
			m_bChangeImageRegistry = true;
		}catch(DisplayImageException ex) {
			createException(ex);
		}catch(IllegalParameterException ex) {
			createExceptionProgramError("setBitmap", ex);
		}

		// GraphicWindow exist?
		if(iGraphicWindowNumber != -1
		&& strFileName.length() != 0){
			byte[] abyOutputCommand = m_objBaseSetImage.getDownloadCommand();

			try{
				sendCommand(abyOutputCommand, 999);
			}catch(JposException ex) {
				m_objBaseSetImage.clearWorkImage();
				// Exception throw
				throw ex;
			}

			// Update Number
			m_objBaseSetImage.updateNumber();
		}

		// Save SetImage Data
		m_objBaseSetImage.saveWorkImage();
	}

	/**
	 * Sends to a window or to target 999; a null command sends nothing. Errors take the same path
	 * as other sends, ending in createException.
	 */
	protected void sendCommand(byte[] abyOutputCommand, int iID)
		throws JposException
	{
		if(abyOutputCommand != null){
			try {
				m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iID);
			} catch(DisplayIOException ex){
				String ver_info = CommonProperties.getUposVersion();
				if(ver_info.equals("false"))
				{
					if(ex.getErrorCode() == 102
						&& ex.getMessage().equals("Waiting for the completion of a form removal.")){
						throw new JposException(JposConst.JPOS_E_FAILURE, 
												1024,
												ex.getMessage(), ex);
					}
				}
				createException(ex);
			}catch(IllegalParameterException ex) {
				createExceptionProgramError("sendCommand", ex);
			}
		}
	}

	/**
	 * Same as the two-argument send, but passes the window attribute to the port control.
	 */
	protected void sendCommand(byte[] abyOutputCommand, int iID, int iAttribute)
		throws JposException
	{
		if(abyOutputCommand != null){
			try {
				m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iID, iAttribute);
			} catch(DisplayIOException ex){
				String ver_info = CommonProperties.getUposVersion();
				if(ver_info.equals("false"))
				{
					if(ex.getErrorCode() == 102
						&& ex.getMessage().equals("Waiting for the completion of a form removal.")){
						throw new JposException(JposConst.JPOS_E_FAILURE, 
													1024,
													ex.getMessage(), ex);
					}
				}
				createException(ex);
			}catch(IllegalParameterException ex) {
				createExceptionProgramError("sendCommand", ex);
			}
		}
	}

	/**
	 * Sends the current window's output and then commits it with saveData. With immediate-mode
	 * checking, the send is skipped while a marquee type is set or the inter-character wait is
	 * nonzero, because the window's thread outputs it, yet the data is still saved.
	 */
	protected void sendCommandAndSaveData(boolean bCheckImmdiateMode, boolean bUseAttribute, int iAttribute)
		throws JposException
	{
		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
		byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();
		int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();

		boolean bSendFlag = true;
		if(bCheckImmdiateMode){
			int iMarqueeType = objCurrentWindow.getWindowProperties().getMarqueeType();
			int iInterCharacterWait = objCurrentWindow.getWindowProperties().getInterCharacterWait();
			if(iMarqueeType != LineDisplayConst.DISP_MT_NONE || iInterCharacterWait != 0){
				bSendFlag = false;
			}
		}
		if(abyOutputCommand != null && bSendFlag){
			try {
				if(bUseAttribute){
					m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iCurrentWindow, iAttribute);
				}else{
					m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iCurrentWindow);
				}
			} catch(DisplayIOException ex){
				// A failed send rolls the window's data back before the exception is built.
				objCurrentWindow.undoData();
				String ver_info = CommonProperties.getUposVersion();
				if(ver_info.equals("false"))
				{
					if(ex.getErrorCode() == 102
						&& ex.getMessage().equals("Waiting for the completion of a form removal.")){
						throw new JposException(JposConst.JPOS_E_FAILURE, 
													1024,
													ex.getMessage(), ex);
					}
				}
				createException(ex);
			}catch(IllegalParameterException ex) {
				objCurrentWindow.undoData();
				createExceptionProgramError("sendCommandAndSaveData", ex);
			}
		}
		objCurrentWindow.saveData();
	}

	protected Object createInstance(String strCreateClassName, String strCreateAssemName)
		throws JposException
	{
		Object objNewInstance = null;

		try {
			// Loads the class by name and calls its no-argument constructor; any failure becomes
			// JPOS_E_NOSERVICE.
			objNewInstance = Class.forName(strCreateClassName).newInstance();
		} catch (Exception ex){
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		return objNewInstance;
	}

///////////////////////////////////////////////////////////////////////////////
///////////////////////////////// CheckFunction ///////////////////////////////
///////////////////////////////////////////////////////////////////////////////

    	protected void checkMarqueeDirection(int iDirectionType, BaseDisplayWindow objBaseDisplayWindow)
	throws JposException{
		boolean bCapHMarquee = ((LineDisplayProperties)m_objProperties).getCapHMarquee();
		boolean bCapVMarquee = ((LineDisplayProperties)m_objProperties).getCapVMarquee();

		CapWindowStruct objCapWindow = objBaseDisplayWindow.getCapWindowStruct();
		int iWindowType = objBaseDisplayWindow.getCurrentWindowType();

		int iLogicalColumns = objCapWindow.getLogicalColumns();
		int iLogicalRows = objCapWindow.getLogicalRows();
		int iViewportColumns = objCapWindow.getViewportColumns();
		int iViewportRows = objCapWindow.getViewportRows();

		// Direction 1 needs horizontal capability and differing column counts; direction 2 needs
		// differing row counts and, for type 1 windows, vertical capability; direction 3 needs
		// either capability and a difference in rows or columns.
		switch(iDirectionType){
		case 1:
			if(!bCapHMarquee){
				createExceptionCapability(null);
			}
			if(iLogicalColumns == iViewportColumns){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "The sizes of the window and the view port are the same.");
			}
			break;
		case 2:
			if(iWindowType == 1 && !bCapVMarquee){
				createExceptionCapability(null);
			}
			if(iLogicalRows == iViewportRows){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "The sizes of the window and the view port are the same.");
			}
			break;
		case 3:
			if(!bCapHMarquee && !bCapVMarquee){
				createExceptionCapability(null);
			}
			if(checkWindowSize(objCapWindow)){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "The sizes of the window and the view port are the same.");
			}
			break;
		default:
			createExceptionProgramError("checkMarqueeDirection", null);
		}
    	}


	protected void checkMarquee(BaseDisplayWindow objCurrentWindow, boolean bCheckInitMode)
	throws JposException{
		// A running marquee is always refused; with the flag set, the marquee init type is refused
		// too.
		if(objCurrentWindow.isMarqueeMode()){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Marquee is in execution.");
		}
		if(bCheckInitMode){
			int iMarqueeType = objCurrentWindow.getWindowProperties().getMarqueeType();
			if(iMarqueeType == LineDisplayConst.DISP_MT_INIT){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Marquee initialization mode");
			}
		}
	}

	protected void checkTeletype(BaseDisplayWindow objCurrentWindow)
	throws JposException{
		if(objCurrentWindow.isTeletypeMode()){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Teletype mode");
		}
	}

	/**
	 * Returns the number of the first type 2 window, or -1 when none exists.
	 */
	protected int checkGraphicWindow(){
		int iWindowNumber = -1;
		BaseDisplayWindow objCurrentWindow = null;
		for(int iCurrentWindow=0;iCurrentWindow<m_iMaxWindowCount;iCurrentWindow++){
			objCurrentWindow = m_aobjBaseDisplayWindow[iCurrentWindow];
			if(objCurrentWindow != null && objCurrentWindow.getCurrentWindowType() == 2){
				iWindowNumber = iCurrentWindow;
				break;
			}
		}

		return iWindowNumber;
	}

	protected void checkBaseWindowNumber()
		throws JposException{
		int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();

		if(iCurrentWindow == 0){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "This operation cannot be performed when the window number is \"0\".");
		}
	}

	/**
	 * Removes the number if present by shifting later entries left, then appends it at the first
	 * free slot when adding. For example [0,1,2,-1] with (1, true) becomes [0,2,-1,-1] and then
	 * [0,2,1,-1].
	 */
	protected void updateWindowNumber(int iWindowNumber, boolean bAddWindowFlag){
		int iMaxWindowCount = m_aiWindowNumber.length;
		int iCount = 0;
		for(iCount=0;iCount<iMaxWindowCount;iCount++){
			if(m_aiWindowNumber[iCount] == iWindowNumber){
				m_aiWindowNumber[iCount] = -1;
				for(int iCount2=iCount+1;iCount2<iMaxWindowCount;iCount2++){
					m_aiWindowNumber[iCount2-1] = m_aiWindowNumber[iCount2];
				}
				m_aiWindowNumber[iMaxWindowCount-1] = -1;
				break;
			}
		}

		if(bAddWindowFlag){
			for(iCount=0;iCount<iMaxWindowCount;iCount++){
				if(m_aiWindowNumber[iCount] == -1){
					m_aiWindowNumber[iCount] = iWindowNumber;
					break;
				}
			}
		}
	}

	protected int searchCreateWindowNumber()
		 throws JposException{
	 	int iWindowNumber = 0;
		int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();

		// For example with DeviceWindows 2 and slots 1 and 2 in use, the loop ends at 3, which
		// exceeds 2 and throws.
		for(iWindowNumber=1;iWindowNumber<m_iMaxWindowCount;iWindowNumber++){
			if(m_aobjBaseDisplayWindow[iWindowNumber] == null){
	 			break;
			}
		}

		if(iDeviceWindows < iWindowNumber){
	 		throw new JposException(JposConst.JPOS_E_ILLEGAL, 3002, "Cannot create windows anymore.");
	 	}

	 	return iWindowNumber;
	}

	protected BaseDisplayWindow getCurrentDisplayWindow(){
		int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();

		// Can return null if the current window number names an empty slot; the methods in this
		// class only set it through changeWindowNumber, which accepts occupied slots only.
		return m_aobjBaseDisplayWindow[iCurrentWindow];
	}

	protected void changeWindowNumber(int iWindowNumber){

		BaseDisplayWindow objCurrentWindow = null;

		int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();

		// Out-of-range numbers and empty slots are ignored silently; otherwise the window's
		// properties are installed into the service properties before the current window number
		// changes.
		if(iWindowNumber < 0 || iWindowNumber > iDeviceWindows){
			return;
		}

		objCurrentWindow = m_aobjBaseDisplayWindow[iWindowNumber];

		if(objCurrentWindow == null){
			return;
		}

		((LineDisplayProperties)m_objProperties).setWindowProperties(objCurrentWindow.getWindowProperties());

		((LineDisplayProperties)m_objProperties).setCurrentWindow(iWindowNumber);
	}

	protected boolean checkWindowSize(CapWindowStruct objCapWindow){

		int iLogicalColumns = objCapWindow.getLogicalColumns();
		int iLogicalRows = objCapWindow.getLogicalRows();
		int iViewportColumns = objCapWindow.getViewportColumns();
		int iViewportRows = objCapWindow.getViewportRows();

		boolean bRetValue = false;

		// True when the window equals its viewport in both directions, meaning it cannot scroll.
		if(iLogicalColumns == iViewportColumns && iLogicalRows == iViewportRows){
			bRetValue = true;
		}
		return bRetValue;
	}

///////////////////////////////////////////////////////////////////////////////
///////////////////////////////// Exception function //////////////////////////
///////////////////////////////////////////////////////////////////////////////

	protected void createExceptionBadParam(int iParam, String strParamName, Exception objException)
		throws JposException{
		String strMessage = "";

		// Every helper in this group throws and never returns, so callers stop at the call.
		// Position 0 gives a generic message; any other value, including -1, names the parameter,
		// for example "row".
		if(iParam == 0){
			strMessage = "Parameter is illegal.";
		}else{
			strMessage = "\"" + strParamName + "\"" + " parameter is illegal.";
		}

		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, strMessage, objException);
	}

	protected void createExceptionCapability(Exception objException)
		throws JposException{
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.", objException);
	}

	protected void createExceptionProgramError(String strFunctionName, Exception objException)
		throws JposException{
		// Program errors use error code -1 with the method name as the message.
		throw new JposException(-1, strFunctionName, objException);
	}

	protected void createException(DisplayImageException objImageException)
		throws JposException{
		int iImageErrorCode = objImageException.getErrorCode();
		int iErrorCode = 0;
		int iErrorCodeExtended = 0;
		String strMessage = objImageException.getMessage();

		// Image errors 1 to 4 map to fixed JavaPOS codes, 11 becomes a bad width parameter, and
		// any other becomes -1 with the image code as extended code.
		switch(iImageErrorCode){
		case 1:
			iErrorCode = 109;
			break;
		case 2:
			iErrorCode = 114;
			iErrorCodeExtended = 201;
			break;
		case 3:
			iErrorCode = 114;
			iErrorCodeExtended = 202;
			break;
		case 4:
			iErrorCode = 106;
			break;
		case 11:
			createExceptionBadParam(-1, "width", objImageException);
			break;
		default:
			iErrorCode = -1;
				iErrorCodeExtended = iImageErrorCode;
		}

		throw new JposException(iErrorCode, iErrorCodeExtended, strMessage, objImageException);
	}

	protected void createException(DisplayIOException objIOException)
		throws JposException{

		int iNewErrorCode = 0;
		int iNewErrorCodeExtended = 0;
		String strNewMessage = objIOException.getMessage();
		Throwable objOriginalThrowable = objIOException.getThrowable();
		int iErrorCode = objIOException.getErrorCode();

		// Port errors map to fixed codes; 100 rethrows the wrapped JposException, and 101 and 102
		// let the exception creator convert the wrapped communication or printer state exception,
		// so that creator must exist when a port error is handled.
		switch(iErrorCode){
		case 3:
			iNewErrorCode = 104;
			strNewMessage = "Could not create an instance.";
			break;
		case 7:
			iNewErrorCode = 111;
			iNewErrorCodeExtended = 1008;
			break;
		case 20:
			iNewErrorCode = 111;
			break;
		case 30:
			iNewErrorCode = 107;
			break;
		case 31:
			iNewErrorCode = 108;
			break;
		case 32:
			iNewErrorCode = 108;
			break;

		case 100:
			throw (JposException)objOriginalThrowable;
		case 101:
			throw m_objExceptionCreator.createJposException((CommControlException)objOriginalThrowable);
		case 102:
			throw m_objExceptionCreator.createJposException((PrinterStateException)objOriginalThrowable, 7, false);
		default:
			iNewErrorCode = -1;
			iNewErrorCodeExtended = iErrorCode;
		}


		throw new JposException(iNewErrorCode, iNewErrorCodeExtended, strNewMessage, objIOException);
	}

}
