package jp.co.calvanor.upos.disp;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.PortControlFactory;
import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.CommonService;
import jp.co.calvanor.upos.disp.glyph.DisplayGlyph;
import jp.co.calvanor.upos.disp.glyph.DisplayGlyphException;
import jp.co.calvanor.upos.disp.image.BaseSetImage;
import jp.co.calvanor.upos.disp.image.DisplayImageException;
import jp.co.calvanor.upos.disp.io.DisplayIOException;
import jp.co.calvanor.upos.disp.io.DisplayIntializationThread;
import jp.co.calvanor.upos.disp.io.DisplayPortControl;
import jp.co.calvanor.upos.disp.io.DisplayPortStruct;
import jp.co.calvanor.upos.disp.io.DisplayStatusEvent;
import jp.co.calvanor.upos.disp.io.DisplayStatusListener;
import jp.co.calvanor.upos.disp.win.BaseDisplayWindow;
import jp.co.calvanor.upos.disp.win.BaseGraphicWindow;
import jp.co.calvanor.upos.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.disp.win.ClassNameStruct;
import jp.co.calvanor.upos.disp.win.DisplayWindowException;
import jp.co.calvanor.upos.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jp.co.calvanor.uposcommon.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.LineDisplayService111;

/**
 * <P>Common LineDisplay service.</P>
 * 
 */
public class CommonDisplayService extends CommonService implements LineDisplayService111, DisplayStatusListener {

	// =======================================================
	// INSTANCE variables Declare
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	protected BaseUPOSExceptionCreator m_objExceptionCreator = null;

	/**
	 * Indexed by window number, with slot 0 the base window. A null slot is an unused window
	 * number.
	 */
	protected BaseDisplayWindow[] m_aobjBaseDisplayWindow = null;

	/**
	 * Window numbers in display order, -1 for unused entries.
	 */
	protected int[] m_aiWindowNumber = null;

	protected DisplayPortControl m_objDisplayPortControl = null;

	protected CapEscapeSequenceStruct m_objCapEscapeSequenceStruct = null;

	protected BaseSetImage m_objBaseSetImage = null;
	
	/**
	 * Set by setBitmap. It is cleared once a graphic createWindow has downloaded the images.
	 */
	protected boolean m_bChangeImageRegistry = false;

	protected int m_iPortType = 0;

	/**
	 * Claim failures since the last statistics setup. They are recorded under 1012 at claim.
	 */
	protected int m_iClaimErrorCount = 0;

    protected DisplayServiceCommand				m_objCommand		= null;

	// =======================================================
	// Settting Device Info Field
	protected ClassNameStruct m_objWindowClassName = null;

	/**
	 * One entry per descriptor: 0 off, 1 on. Blink is stored as 1.
	 */
	protected int[] m_aiDescriptors = null;

	/**
	 * JavaPOS Property CharacterSetList
	 */
	protected String m_strCharacterSetListProperty = "";

	/**
	 * JavaPOS Property CustomGlyphList
	 */
	protected String m_strCustomGlyphListProperty = "";

	/**
	 * JavaPOS Property ScreenModeList
	 */
	protected String m_strScreenModeListProperty = "";

	/**
	 * MarqueeType of each window while the device is disabled.
	 */
	protected int[] m_aiDisableMarqueeType = null;

	/**
	 * MarqueeFormat of each window while the device is disabled.
	 */
	protected int[] m_aiDisableMarqueeFormat = null;

	/**
	 * InterCharacterWait of each window while the device is disabled.
	 */
	protected int[] m_aiDisableIChar = null;

	/**
	 * Line spacing field.
	 */
	protected int m_iLineSpacing = 0;

	/**
	 * Maximum Window Count field.
	 */
	protected int m_iMaxWindowCount = 0;

	protected int m_iCurrentGraphicFontType = 1;

	protected int m_iSupportFontCount = 0;

	protected DisplayGlyph[] m_aobjDisplayGlyph = null;

	protected int m_iGlyphDefaultFont = 0;
	
	protected int[] m_aiCharacterWidth = null;
	
	protected int[] m_aiCharacterHeight = null;
	
	protected int m_iMultibyteWidth = 0;
	
	protected boolean m_bSupportMultibyteCommand = false;
	
	/**
	 * Makes the next createWindow build a graphic window. It is reset after that call and by
	 * disableDevice.
	 */
	protected boolean m_bNextCreateGraphic = false;
	
	protected boolean m_bTransparent = false;

	/**
	 * Maximum Character Rows field.
	 */
	protected int m_iMaxCharacterRows= 0;

	/**
	 * Maximum Character Columns field.
	 */
	protected int m_iMaxCharacterColumns = 0;

	/**
	 * Maximum Graphic Rows field.
	 */
    protected int m_iMaxGraphicRows = 0;

	/**
	 * Maximum Graphic Columns field.
	 */
    protected int m_iMaxGraphicColumns = 0;
    
	/**
	 * during device enable process flag
	 */
    protected boolean m_bDuringDeviceEnabled = false;
    
    /**
     * Set by threadIntialize_Display, and cleared on release in "false" mode.
     */
    protected boolean m_bInitialized = false;
    
    public DisplayIntializationThread	m_InitThread		= null;
	protected long		m_lThreadSleepTime	= 1000;
	
	// =======================================================
	// Settting Service Info Field
	/**
	 * Setting flag when SupportStatistics property is put into practice. Data is saved in statistics information saving instance when this flag is true. 
	 */
	protected boolean m_bXMLSupportStatistics = false;

	protected String m_strXMLPrinterName = "";

	protected int m_iXMLPrinterMemorySwitch = 0;

	protected int m_iXMLPrinterInitResponseTimeout = 0;

	protected int m_iXMLPrinterInitThreadInterval = 0;

	protected String m_strXMLPrinterSettingFileName = "";

	protected String m_strXMLDeviceSettingFileName = "";
    
	protected int m_iXMLTwoByteChar = 0;
	
	protected int m_iXMLCharacterMode = 0;
	
	protected boolean m_bXMLGraphicLogicalArea = false;
	
	protected int m_iXMLConnectionType = 0;
	
	protected String m_strXMLBitmapRegistryClassName = "";

	protected String m_strXMLGlyphRegistryClassName = "";
	
	protected String m_strXMLTextWindowClassName = "";
	
	protected String m_strXMLGraphicWindowClassName = "";
	
	protected String m_strXMLPortClassName = "";

	/**
	 * Setting information (instance class) of statistics information class is saved. "Statistics" in XML file.
	 */
	protected String m_strXMLStatisticsClassName = "";
	
	/**
	 * class name of jpos exception handling creator. Acquisition information of class name is "UposException" in XML file.
	 */
	protected String m_strXMLExceptionCreatorClassName = "";

	protected String m_strXMLBitmapRegistryAssemName = "";
	
	protected String m_strXMLGlyphRegistryAssemName = "";
	
	protected String m_strXMLTextWindowAssemName = "";
	
	protected String m_strXMLGraphicWindowAssemName = "";
	
	protected String m_strXMLPortAssemName = "";

	/**
	 * Setting information (instance assembly) of statistics information class is saved. "StatisticsAssem" in XML file.
	 */
	protected String m_strXMLStatisticsAssemName = "";
	
	/**
	 * Assembly name of jpos exception handling creator. "UposExceptionAssem" in XML file.
	 */
	protected String m_strXMLExceptionCreatorAssemName = "";

	protected String m_strXMLPrinterInitClassName = "";

	protected String m_strXMLPrinterAnalyzerClassName = "";
	
	protected String m_strXMLPrinterInitAssemName = "";

	protected String m_strXMLPrinterAnalyzerAssemName = "";
	
    /**
     * static port information
     */
	protected static DisplayPortStruct m_objPortStruct = null;
	
	/**
	 * True once the power status listener is registered for the current enable. Disabling and
	 * re-enabling in "true" mode clear it.
	 */
	protected boolean	m_bStatusUpdateDone		= false;
	
	/**
	 * It is previous Power state.
	 */
	private int m_iPreviousPowerState = 0;

	// =======================================================
	// CONSTRUCTOR DECLARE
	public CommonDisplayService() {
		// LineDisplayProperties replaces the base properties. Every getter here casts
		// m_objProperties to it.
		this.m_objProperties = new LineDisplayProperties();
	}
	
	// =======================================================
	// Override of CommonService

	/**
	 * @param deviceEnabled Enable flag
	 * @throws JposException Failure in the processing
	 */
	public synchronized void setDeviceEnabled(boolean deviceEnabled)
			throws JposException {
        // CommonProperties.getUposVersion() returns a string. Only the exact values "true" and
        // "false" select a path here and in the other methods that test it.
        String ver_info = CommonProperties.getUposVersion();
		// Check State
        checkOpenClaim();
        if (ver_info.equals("true")) {
        	m_bStatusUpdateDone = false;
        }
        // Only in "false" mode, and only when enabling, the port's power status is checked first.
        // A status of 4 while the service is still disabled refuses the enable. The
        // PrinterStateException is wrapped as DisplayIOException code 102, so createException
        // passes it to the exception creator.
        if (ver_info.equals("false") && deviceEnabled) {
        	try {
        		// This uses the static m_objPortStruct, so the port struct comes from the most
        		// recently opened service instance.
        		BasePortControl m_objPort = PortControlFactory.createInstance(m_objPortStruct.getPortInitStruct());
        		int power_check = m_objPort.getPowerStatus(); 
        		if ((power_check == 4) && (!super.getDeviceEnabled())) {
        			throw new PrinterStateException(2002,"The power supply of the device is off.");
        		}
        	} catch (PrinterStateException ex) {
        		try {
        			throw new DisplayIOException(102,ex.getMessage(),ex);
        		}catch (DisplayIOException pe) {
        			createException(pe);
        		}
        	} catch (CommControlException e) {
        	}
        }
		// If setting value and current value are same, return -> Exit process
		if (this.m_objProperties.getDeviceEnabled() == deviceEnabled) {
			// Re-setting the current value returns here, before any listener or init-thread work.
			return;
		}

        // In "false" mode the property is set before the device is initialized. In "true" mode it
        // is set only inside enableDevice or disableDevice.
        if (ver_info.equals("false")) {
            // Set DisplayService Intance
            this.m_objDisplayPortControl.setDisplayservice(this);

            // Set Property
            this.m_objProperties.setDeviceEnabled(deviceEnabled);
        }

		// Case True
		if (deviceEnabled) {
			this.m_iPreviousPowerState = 0;
			if (ver_info.equals("false")) {
				// Marks that an enable is pending. If the device is not yet initialized,
				// threadIntialize_Display later sees this flag and finishes the enable.
				m_bDuringDeviceEnabled = true;
	            // Initialize DeviceOn Command
	            this.m_objDisplayPortControl.device_Intialize(this);
	            // When the device is already initialized, the enable completes now. Otherwise only
	            // the power listener is registered here, and enableDevice runs later from
	            // threadIntialize_Display.
	            if (m_bInitialized) {
		            // Enable SupportDevice
		            this.enableDevice();
	            }else{
	            	deviceStatusUpdate();
	            }
			} else {
				if (ver_info.equals("true")) {
					// Enable SupportDevice
					this.enableDevice();
				}
			}
		}
		// Case False
		else {
			// Cleared so the next enable registers the power status listener again, since
			// disableDevice removes it.
			this.m_bStatusUpdateDone = false;
			// Disable SupportDevice
			this.disableDevice();
		}
	}
	
	/**
	 * Registers this service for power events at most once per enable cycle.
	 */
	protected void deviceStatusUpdate() throws JposException {
		// Register PowerStatusListener
		if ( super.getPowerNotify() == JposConst.JPOS_PN_ENABLED ){
			if (!m_bStatusUpdateDone) {
				m_objDisplayPortControl.addDisplayStatusListener( this );
				try{
					m_objDisplayPortControl.handleDisplayPortStatusEvent();
				}catch( DisplayIOException ex ){
					m_objDisplayPortControl.removeDisplayStatusListener( this );
					m_bStatusUpdateDone = false;
					createExceptionProgramError( "enableDevice", ex );
				}
			}
		}
		// Reached only on success, because createExceptionProgramError always throws. It is also
		// set when PowerNotify is disabled, so no later registration is tried in this cycle.
		m_bStatusUpdateDone = true;
	}

	/**
	 * @param logicalName O/C register logical name
	 * @param cb Correspondence destination service instance
	 * @exception JposException Failure in the processing
	 */
	public synchronized void open(String logicalName, EventCallbacks cb)
			throws JposException {
		serviceOpen(logicalName, cb, 3);
		try {
			subOpenDevice(logicalName);
		} catch (JposException ex) {
			// A failed open is undone by running the full close sequence on the partly built
			// service before the exception is rethrown.
			subCloseDevice();
			throw ex;
		}
	}

	/**
	 * @exception JposException Failure in the processing
	 */
	public synchronized void close() throws JposException {
		// Check State
		checkOpen();
		// Case True
		if (this.m_objProperties.getClaimed()) {
			release();
		}

		subCloseDevice();
	}

	/**
	 * @param timeout (Millisecond)
	 * @exception JposException Failure in the processing
	 */
	public synchronized void claim(int timeout) throws JposException {
		// Check State
		checkOpen();
		// Check Parameter
		if (timeout != JposConst.JPOS_FOREVER && timeout < 0) {
			// Any negative timeout other than JPOS_FOREVER is refused.
			createExceptionBadParam(0, "timeout", null);
		}
		// If Already Claim Device, return -> Exit process
		if (this.m_objProperties.getClaimed()) {
			// Claiming twice is a no-op, not an error.
			return;
		}
		try {
			// Use Common Implements
			claimExclusivePretension(timeout);
		} catch (JposException ex) {
			// If exclusive access cannot be taken, the device-side release still runs before the
			// exception is rethrown.
			subReleaseDevice();
			throw ex;
		}
		try {
			this.subClaimDevice(timeout);
		} catch (JposException ex) {
			// If the device claim fails, both the device state and the exclusive access are
			// undone, in that order.
			this.subReleaseDevice();

			// Use Common Implements
			releaseExclusiveAccess();
			throw ex;
		}

	}

	/**
	 * @exception JposException Failure in the processing
	 */
	public synchronized void release() throws JposException {
		// Check State
		checkOpen();
		if (!this.m_objProperties.getClaimed()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"The exclusive access right had not been acquired.");
		}

		// The device is disabled before release, so listeners are removed and window state is
		// saved first.
		if (this.m_objProperties.getDeviceEnabled()) {
			setDeviceEnabled(false);
		}
		
        String ver_info = CommonProperties.getUposVersion();
		// In "false" mode the init thread is stopped and the initialized flag is dropped, so the
		// next claim starts initialization again.
		if (ver_info.equals("false")) {
			m_bInitialized = false;
			if (m_InitThread != null) {
				m_InitThread.stopThread();
				m_InitThread = null;
			}
		}
		this.subReleaseDevice();

		// Use Common Implements
		releaseExclusiveAccess();
	}
	
	/**
	 * When an enable arrived during initialization, this completes it in order: first the window
	 * properties are restored and threads resumed (unless the application has disabled the device
	 * since), then the initialize, setting and refresh commands are sent, then the pending flag is
	 * cleared. The device is marked initialized in every case.
	 */
	public void threadIntialize_Display() throws JposException {
		if (this.getDuringDeviceEnable()) {
			if (this.m_objProperties.getDeviceEnabled()) {
				this.enableDevice();
			}

            // send initialize command
            this.sendInitializeCommand();

            // during device enable
            this.setDuringDeviceEnable(false);
		}

		// set device initialized
		this.setDevice_Initalized(true);
	}

	/**
	 * @param command Direct command number
	 * @param data Numeric type data
	 * @param object Object type data (byte array to output)
	 * @exception JposException Failure in the processing
	 */
	public synchronized void directIO(int command, int[] data, Object object)
			throws JposException {
		// Check State
		checkOpenClaimEnable();

		// Check Parameter - data
		if (data == null) {
			createExceptionBadParam(2, "data", null);
		}

		// Check Parameter - object
		if (object == null) {
			createExceptionBadParam(3, "object", null);
		}

		// Command 100 sends the object as raw bytes. The null checks on data and object also apply
		// to commands passed to the base class.
		switch (command) {
		// Output data to the display
		case 100:
			this.doDirectIOOutput(object);
			break;
		default:
			super.directIO(command, data, object);
			break;
		}
	}

	// =======================================================
	// Override of JavaPOS Property - Common : JavaPOS

	/**
	 * @return Blink attribute reproduction function
	 * @exception JposException Failure in the processing
	 */
	public int getCapBlink() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapBlink();
	}

	/**
	 * @return Use of bitmap
	 * @exception JposException Failure in the processing
	 */
	public boolean getCapBitmap() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapBitmap();
	}

	/**
	 * @return The use of a blink rate
	 * @exception JposException Failure in the processing
	 */
	public boolean getCapBlinkRate() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapBlinkRate();
	}

	/**
	 * @return Brightness control
	 * @exception JposException Failure in the processing
	 */
	public boolean getCapBrightness() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapBrightness();
	}

	/**
	 * @return Use of character set
	 * @exception JposException Failure in the processing
	 */
	public int getCapCharacterSet() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapCharacterSet();
	}

	/**
	 * @return Use of a cursor
	 * @exception JposException Failure in the processing
	 */
	public int getCapCursorType() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapCursorType();
	}

	/**
	 * @return Creation of a glyph
	 * @exception JposException Failure in the processing
	 */
	public boolean getCapCustomGlyph() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapCustomGlyph();
	}
	
	/**
	 * <P>The fact during the work of DeviceEnable is got.</P>
	 */
	public boolean getDuringDeviceEnable() {
		return m_bDuringDeviceEnabled;
	}

	/**
	 * <P>The fact during the work of DeviceEnable is set.</P>
	 */
	public void setDuringDeviceEnable(boolean value) {
		m_bDuringDeviceEnabled = value;
	}

	/**
	 * <P>The device initialized flag is got.</P>
	 */
	public boolean getDevice_Initalized() {
		return m_bInitialized;
	}

	/**
	 * <P>The device initialized flag is set.</P>
	 */
	public void setDevice_Initalized(boolean value) {
		m_bInitialized = value;
	}

	/**
	 * @return Three types of descriptors (unverified status: OFF, and ON and flash with verification status) control
	 * @exception JposException Failure in the processing
	 */
	public boolean getCapDescriptors() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapDescriptors();
	}

	/**
	 * @return Scroll in a horizontal direction
	 * @exception JposException Failure in the processing
	 */
	public boolean getCapHMarquee() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapHMarquee();
	}

	/**
	 * @return Wait support per character
	 * @exception JposException Failure in the processing
	 */
	public boolean getCapICharWait() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapICharWait();
	}

	/**
	 * @return Character set mapping
	 * @exception JposException Failure in the processing
	 */
	public boolean getCapMapCharacterSet() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapMapCharacterSet();
	}

	/**
	 * @return Reading of a specified character
	 * @exception JposException Failure in the processing
	 */
	public int getCapReadBack() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapReadBack();
	}

	/**
	 * @return Character's normal light and black and white inversion
	 * @exception JposException Failure in the processing
	 */
	public int getCapReverse() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapReverse();
	}

	/**
	 * @return The change of a screen mode
	 * @exception JposException Failure in the processing
	 */
	public boolean getCapScreenMode() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapScreenMode();
	}

	/**
	 * @return Scroll in a vertical direction
	 * @exception JposException Failure in the processing
	 */
	public boolean getCapVMarquee() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCapVMarquee();
	}

	/**
	 * @return Blink rate (Millisecond interval)
	 * @exception JposException Failure in the processing
	 */
	public int getBlinkRate() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getBlinkRate();
	}

	/**
	 * @param blinkRate Blink rate (Millisecond interval)
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setBlinkRate(int blinkRate) throws JposException {
		// Check State
		checkOpen();
		
		// Check Capability
		if (!((LineDisplayProperties) this.m_objProperties).getCapBlinkRate()) {
			createExceptionCapability(null);
		}
		// Check Parameter
		if (blinkRate <= 0) {
			createExceptionBadParam(0, "blinkRate", null);
		}

		// Send Data To Device
		try {
			// The port control may adjust the rate. The property is then set from
			// m_objDisplayPortControl.getBlinkRate(), not from the argument. Only open is
			// required, not claim or enable.
			this.m_objDisplayPortControl.setBlinkRate(blinkRate);
		}
		catch( DisplayIOException ex ){
	        String ver_info = CommonProperties.getUposVersion();
	        if (ver_info.equals("false")) {
	        	int	  errorCode = ex.getErrorCode();
	        	// In "false" mode, error 102 with exactly this message becomes JPOS_E_FAILURE with
	        	// extended code 1024. The same text test appears in every send path, so the
	        	// message must match character for character.
	        	if ( (errorCode == 102) && ((ex.getMessage()).equals("Waiting for the completion of a form removal.")) ) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024,ex.getMessage(),ex);
				}
			}
	        
			createException(ex);
		}
		catch (IllegalParameterException ex) {
			createExceptionProgramError("setBlinkRate", ex);
		}
		
		// Get Send Success BlinkRate
		int iAjustedBlinkRate = this.m_objDisplayPortControl.getBlinkRate();
		((LineDisplayProperties) this.m_objProperties)
				.setBlinkRate(iAjustedBlinkRate);
	}

	/**
	 * @return Character set of effective
	 * @exception JposException Failure in the processing
	 */
	public int getCharacterSet() throws JposException {
		checkOpenClaimEnable();
		return ((LineDisplayProperties) this.m_objProperties).getCharacterSet();
	}

	/**
	 * @param characterSet Character set of effective
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setCharacterSet(int characterSet)
			throws JposException {
		// Check State
		checkOpenClaimEnable();

		// Check Parameter characterSet
		checkCharacterSetParam(characterSet);

		// Set Property
		((LineDisplayProperties) this.m_objProperties)
				.setCharacterSet(characterSet);

	}

	/**
	 * @return The kind of character set (data description)
	 * @exception JposException Failure in the processing
	 */
	public String getCharacterSetList() throws JposException {
		// Check State
		checkOpen();

		// Return CharacterSetListProperty
		return this.m_strCharacterSetListProperty;
	}

	/**
	 * @return Number of columns per window
	 * @exception JposException Failure in the processing
	 */
	public int getColumns() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getColumns();
	}

	/**
	 * @return The number of the window currently specified as a control target
	 * @exception JposException Failure in the processing
	 */
	public int getCurrentWindow() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCurrentWindow();
	}

	/**
	 * @param currentWindow The number of the window specified as a control target
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setCurrentWindow(int currentWindow)
			throws JposException {
		checkOpen();
		
		int iDeviceWindows = ((LineDisplayProperties) m_objProperties).getDeviceWindows();
		
		// The same inclusive bound as refreshWindow. An empty slot is rejected as well.
		if ( (currentWindow < 0)
			|| (currentWindow > iDeviceWindows) )	{
			createExceptionBadParam(0, "currentWindow", null);
		}
		
		BaseDisplayWindow objCurrentWindow = this.m_aobjBaseDisplayWindow[currentWindow];
		if (objCurrentWindow == null) {
			createExceptionBadParam(0, "currentWindow", null);
		}
		
		this.changeWindowNumber(currentWindow);
	}
	
	/**
	 * @return Cursor's column position
	 * @exception JposException Failure in the processing
	 */
	public int getCursorColumn() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCursorColumn();
	}

	/**
	 * @param cursorColumn Cursor's column position
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setCursorColumn(int cursorColumn)
			throws JposException {
		checkOpen();
		
        // Column may equal Columns, one past the last column. Row must be strictly below Rows.
        if ( (cursorColumn < 0)
            || (((LineDisplayProperties) m_objProperties).getColumns() < cursorColumn) ) {
        	createExceptionBadParam(0, "cursorColumn", null);
        }
        
		try {
			this.getCurrentDisplayWindow().setCursorColumn(cursorColumn);
		}catch( IllegalParameterException ex ){
			createExceptionProgramError( "setCursorColumn", ex );
		}
	}

	/**
	 * @return Cursor's line position
	 * @exception JposException Failure in the processing
	 */
	public int getCursorRow() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCursorRow();
	}

	/**
	 * @param cursorRow Cursor's line position
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setCursorRow(int cursorRow) throws JposException {
		checkOpen();
		
        if ( (cursorRow < 0)
            || (((LineDisplayProperties) m_objProperties).getRows() <= cursorRow) ) {
                createExceptionBadParam(0, "cursorRow", null);
        }
		
        try {
        	this.getCurrentDisplayWindow().setCursorRow(cursorRow);
        }catch( IllegalParameterException ex ){
        	createExceptionProgramError( "setCursorRow", ex );
        }
	}

	/**
	 * @return The cursor types that there is currently
	 * @exception JposException Failure in the processing
	 */
	public int getCursorType() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCursorType();
	}

	/**
	 * @param cursorType The cursor types that there is currently
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setCursorType(int cursorType) throws JposException {
		checkOpen();
		
		// Check Parameter cursorType 
		this.checkCursorTypeParam(cursorType);
		
		try {
			this.getCurrentDisplayWindow().setCursorType(cursorType);
		}catch( IllegalParameterException ex ){
			createExceptionProgramError( "setCursorType",ex );
		}
	}

	/**
	 * @return Auto cursor updating for text input
	 * @exception JposException Failure in the processing
	 */
	public boolean getCursorUpdate() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getCursorUpdate();
	}

	/**
	 * @param cursorUpdate Auto cursor updating for text input
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setCursorUpdate(boolean cursorUpdate)
			throws JposException {
		checkOpen();
		
		this.getCurrentDisplayWindow().setCursorUpdate(cursorUpdate);
	}
	
	/**
	 * @return Character arrangement of a custom glyph
	 * @exception JposException Failure in the processing
	 */
	public String getCustomGlyphList() throws JposException {
		checkOpen();

		// Return CustomGlyphListProperty
		return this.m_strCustomGlyphListProperty;
	}
	
	/**
	 * @return Display Brightness Readback
	 * @exception JposException Failure in the processing
	 */
	public int getDeviceBrightness() throws JposException {
		checkOpenClaimEnable();
		return ((LineDisplayProperties) this.m_objProperties).getDeviceBrightness();
	}

	/**
	 * @param deviceBrightness Display Brightness Readback
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setDeviceBrightness(int deviceBrightness) throws JposException {
		checkOpenClaimEnable();

		// Check Capability
		if (!((LineDisplayProperties) this.m_objProperties).getCapBrightness()) {
			createExceptionCapability(null);
		}

		// Check Parameter
		if (deviceBrightness < 0 || 100 < deviceBrightness) {
			createExceptionBadParam(0, "deviceBrightness", null);
		}

		try {
			// Check Printer State
			this.m_objDisplayPortControl.checkPrinterOnline();
			
			// Send to device
			this.m_objDisplayPortControl.setDeviceBrightness(deviceBrightness);
		}catch( DisplayIOException ex )
		{
			// if "Cover Open" occures, A JposException is created, not conventional exception is created.
	        String ver_info = CommonProperties.getUposVersion();
	        if (ver_info.equals("false")) {
	        	int	  errorCode = ex.getErrorCode();
	        	if ( (errorCode == 102) && ((ex.getMessage()).equals("Waiting for the completion of a form removal.")) ) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024,ex.getMessage(),ex);
				}
			}
	        
			createException(ex);
		}
		catch( IllegalParameterException ex )
		{
			createExceptionProgramError( "setDeviceBrightness", ex );
		}

		// Set Property
		((LineDisplayProperties) this.m_objProperties).setDeviceBrightness(deviceBrightness);
	}

	/**
	 * @return The number of columns in a base state
	 * @exception JposException Failure in the processing
	 */
	public int getDeviceColumns() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getDeviceColumns();
	}

	/**
	 * @return The number of descriptors (display) that there is in this device
	 * @exception JposException Failure in the processing
	 */
	public int getDeviceDescriptors() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getDeviceDescriptors();
	}

	/**
	 * @return Display number of lines (According to a base state)
	 * @exception JposException Failure in the processing
	 */
	public int getDeviceRows() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getDeviceRows();
	}

	/**
	 * @return The number of optional windows
	 * @exception JposException Failure in the processing
	 */
	public int getDeviceWindows() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getDeviceWindows();
	}

	/**
	 * @return A vertical direction size (dot unit) of optional glyph
	 * @exception JposException Failure in the processing
	 */
	public int getGlyphHeight() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getGlyphHeight();
	}

	/**
	 * @return A horizontal direction size (dot unit) of optional glyph
	 * @exception JposException Failure in the processing
	 */
	public int getGlyphWidth() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getGlyphWidth();
	}
	
	/**
	 * @return The next wait time corresponding to an optional character
	 * @exception JposException Failure in the processing
	 */
	public int getInterCharacterWait() throws JposException {
		checkOpen();
		
		int iRetValue = 0;
		boolean bDeviceEnabled = this.m_objProperties.getDeviceEnabled();
		if (!bDeviceEnabled) {
			int iCurrentWindow = ((LineDisplayProperties) m_objProperties).getCurrentWindow();
			// While disabled, the value comes from the per-window array filled by disableDevice
			// and by the setters. It is not read from the live window.
			iRetValue = this.m_aiDisableIChar[iCurrentWindow];
		} else {
			iRetValue = ((LineDisplayProperties) this.m_objProperties).getInterCharacterWait();
		}
		
		return iRetValue;
	}

	/**
	 * @param interCharacterWait
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setInterCharacterWait(int interCharacterWait)
			throws JposException {
		checkOpen();

		// Check Capability
		if (! ((LineDisplayProperties) this.m_objProperties).getCapICharWait() ) {
			createExceptionCapability(null);
		}
		
		if (interCharacterWait < 0) {
			createExceptionBadParam(0, "interCharacterWait", null);
		}
		
		BaseDisplayWindow objCurrentWindow = this.getCurrentDisplayWindow();
		
		// Get Current Window
		int iCurrentWindow = ((LineDisplayProperties) this.m_objProperties)
				.getCurrentWindow();

		int iOldICharWait = ((LineDisplayProperties) m_objProperties).getInterCharacterWait();
		boolean bDeviceEnabled = this.m_objProperties.getDeviceEnabled();
		// While disabled, only the saved value changes. It reaches the window when enableDevice
		// calls restoreDisableProperties.
		if (!bDeviceEnabled) {
			// Set Device Disable Property
			this.m_aiDisableIChar[iCurrentWindow] = interCharacterWait;
			return;
		}
		
		try {
			objCurrentWindow.setInterCharacterWait(interCharacterWait);
		}catch (IllegalParameterException ex) {
			createExceptionProgramError("setInterCharacterWait", ex);
		}

		// Going from a non-zero wait to 0 with no marquee flushes the window's buffered output at
		// once. Without this, text queued for character-by-character output would not appear.
		if ( (interCharacterWait == 0) && (iOldICharWait != 0) ) {
			int iMarqueeType = objCurrentWindow.getWindowProperties().getMarqueeType();
			// Marquee none
			if (iMarqueeType == UPOSLineDisplayConst.DISP_MT_NONE) {
				byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();
				
				int iAttribute = objCurrentWindow.getAttribute();
				// Send Command
				try {
					this.sendCommand(abyOutputCommand, iCurrentWindow, iAttribute);
				} catch (JposException ex) {
					try {
						// If the flush fails, the old wait is put back, the display thread is
						// resumed and the buffered data is undone, so the window stays as it was
						// before the call.
						objCurrentWindow.setInterCharacterWait(iOldICharWait);
					} catch (IllegalParameterException ex1) {
						createExceptionProgramError("setInterCharacterWait", ex1);
					}
					try {
						objCurrentWindow.setDisplayThreadSuspend(false);
					}catch( DisplayWindowException e ){}

					objCurrentWindow.undoData();
					throw ex;
				}
			}
				
			objCurrentWindow.clearTeletypeData();
		}
	}

	/**
	 * @return Character set mapping for optional alphabetic character
	 * @exception JposException
	 */
	public boolean getMapCharacterSet() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getMapCharacterSet();
	}

	/**
	 * @param mapCharacterSet
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setMapCharacterSet(boolean mapCharacterSet)
			throws JposException {
		checkOpen();

		// Check Capability
		if (!((LineDisplayProperties) this.m_objProperties)
				.getCapMapCharacterSet() && mapCharacterSet) {
			createExceptionCapability(null);
		}

		// Set Property
		((LineDisplayProperties) this.m_objProperties)
				.setMapCharacterSet(mapCharacterSet);
	}

	/**
	 * @return The display format of a data when scrolling
	 * @exception JposException Failure in the processing
	 */
	public int getMarqueeFormat() throws JposException {
		checkOpen();
		
		int iRetValue = 0;
		boolean bDeviceEnabled = this.m_objProperties.getDeviceEnabled();
		if (!bDeviceEnabled) {
			int iCurrentWindow = ((LineDisplayProperties) m_objProperties).getCurrentWindow();
			iRetValue = this.m_aiDisableMarqueeFormat[iCurrentWindow];
		} else {
			iRetValue = ((LineDisplayProperties) this.m_objProperties).getMarqueeFormat();
		}
		
		return iRetValue;
	}

	/**
	 * @param marqueeFormat The display format of a data when scrolling
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setMarqueeFormat(int marqueeFormat)
			throws JposException {
		// Check State
		checkOpen();
		checkBaseWindowNumber();

		// Check Parameter Type
		checkMarqueeFormatParam(marqueeFormat);
		
		boolean bDeviceEnabled = this.m_objProperties.getDeviceEnabled();
		// IF DeviceEnbled
		if (bDeviceEnabled) {
			try {
				this.getCurrentDisplayWindow().setMarqueeFormat(marqueeFormat);
			}
			catch (IllegalParameterException ex) {
				createExceptionProgramError("setMarqueeFormat", ex);
			}
		}
		// Is Not DeviceEnabled
		else {
			int	iCurrentWindow = ( (LineDisplayProperties)m_objProperties ).getCurrentWindow();
			this.m_aiDisableMarqueeFormat[iCurrentWindow] = marqueeFormat;
		}
	}

	/**
	 * JavaPOS Property
	 */
	public int getMarqueeRepeatWait() throws JposException {
		checkOpen();

		return ((LineDisplayProperties) this.m_objProperties)
				.getMarqueeRepeartWait();
	}

	/**
	 * JavaPOS Property
	 */
	public synchronized void setMarqueeRepeatWait(int marqueeRepeatWait)
			throws JposException {
		checkOpen();
		
		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
		((LineDisplayProperties) this.m_objProperties).getCurrentWindow();
		// Check Marquee Param (both directions)
		checkMarqueeDirection(3, objCurrentWindow);
		
		if (marqueeRepeatWait < 0) {
			createExceptionBadParam(0, "marqueeRepeatWait", null);
		}
		
		try {
			objCurrentWindow.setMarqueeRepeatWait(marqueeRepeatWait);
		}
		catch (IllegalParameterException ex) {
			createExceptionProgramError("setMarqueeRepeatWait", ex);
		}
	}

	/**
	 * JavaPOS Property
	 */
	public int getMarqueeType() throws JposException {
		checkOpen();
		
		int iRetValue = 0;
		boolean bDeviceEnabled = this.m_objProperties.getDeviceEnabled();
		if (!bDeviceEnabled) {
			int iCurrentWindow = ((LineDisplayProperties) m_objProperties).getCurrentWindow();
			iRetValue = this.m_aiDisableMarqueeType[iCurrentWindow];
		} else {
			iRetValue = ((LineDisplayProperties) this.m_objProperties).getMarqueeType();
		}
		
		return iRetValue;
	}
	
	/**
	 * JavaPOS Property
	 */
	public synchronized void setMarqueeType(int marqueeType)
			throws JposException {
		// Check State
		checkOpen();
		checkBaseWindowNumber();

		// Check Parameter Type
		checkMarqueeTypeParam(marqueeType);
		boolean bDeviceEnabled = this.m_objProperties.getDeviceEnabled();
		
		// get old marquee type
		int iOldMarqueeType = ((LineDisplayProperties) m_objProperties).getMarqueeType();
		
        try {
			// Check Printer State
			this.m_objDisplayPortControl.checkPrinterOnline();
        }catch( DisplayIOException ex )
		{
			// if "Cover Open" occures, A JposException is created, not conventional exception is created.
	        String ver_info = CommonProperties.getUposVersion();
	        if (ver_info.equals("false")) {
	        	int	  errorCode = ex.getErrorCode();
	        	if ( (errorCode == 102) && ((ex.getMessage()).equals("Waiting for the completion of a form removal.")) ) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024,ex.getMessage(),ex);
				}
			}
	        
			createException(ex);
		}
		
		// IF DeviceEnbled
		if (bDeviceEnabled) {
			try {
				this.getCurrentDisplayWindow().setMarqueeType(marqueeType);
			} catch (Exception ex) {
				createExceptionProgramError("setMarqueeType", ex);
			}
			
			// From marquee initialization mode to none
			if ( (iOldMarqueeType == UPOSLineDisplayConst.DISP_MT_INIT) && (marqueeType == UPOSLineDisplayConst.DISP_MT_NONE) ) {
				// Get Command
			    byte[] abyOutputCommand = this.getCurrentDisplayWindow().getOutputCommand();
				
				// Send Command
				int iCurrentWindow = ((LineDisplayProperties) m_objProperties)
				.getCurrentWindow();
				
				// Leaving marquee type 5 for 0 sends the text that subDisplayTextAt buffered
				// without sending while type 5 was set. An attribute of -1 means the output is
				// sent without an attribute.
				int iAttribute = this.getCurrentDisplayWindow().getAttribute();
				try {
					if (iAttribute == -1) {
						this.m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iCurrentWindow);
					}
					else {
						this.m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iCurrentWindow, iAttribute);
					}
				}
				catch( DisplayIOException ex ) { }
				catch (IllegalParameterException ex) {
					createExceptionProgramError("setMarqueeType", ex);
				}
			}
		}
		// Is Not DeviceEnabled
		else {
			int	iCurrentWindow = ( (LineDisplayProperties)m_objProperties ).getCurrentWindow();
			this.m_aiDisableMarqueeType[iCurrentWindow] = marqueeType;
		}
	}

	/**
	 * JavaPOS Property
	 */
	public int getMarqueeUnitWait() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties)
				.getMarqueeUnitWait();
	}

	/**
	 * JavaPOS Property
	 */
	public synchronized void setMarqueeUnitWait(int marqueeUnitWait)
			throws JposException {
		checkOpen();
		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
		((LineDisplayProperties) this.m_objProperties).getCurrentWindow();
		// Check Marquee Param (both directions)
		checkMarqueeDirection(3, objCurrentWindow);
		
		if (marqueeUnitWait < 0) {
			createExceptionBadParam(0, "marqueeUnitWait", null);
		}
		
		try {
			objCurrentWindow.setMarqueeUnitWait(marqueeUnitWait);
		}
		catch (IllegalParameterException ex) {
			createExceptionProgramError("setMarqueeUnitWait", ex);
		}
	}
	
	/**
	 * @return Maximum number of pixels in X direction
	 * @exception JposException Failure in the processing
	 */
	public int getMaximumX() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getMaximumX();
	}

	/**
	 * @return Maximum number of pixels in Y direction
	 * @exception JposException Failure in the processing
	 */
	public int getMaximumY() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getMaximumY();
	}

	/**
	 * @return The number of lines of optional window
	 * @exception JposException Failure in the processing
	 */
	public int getRows() throws JposException {
		checkOpen();
		return ((LineDisplayProperties) this.m_objProperties).getRows();
	}

	/**
	 * @return Now arrangement currently arranged
	 * @exception JposException Failure in the processing
	 */
	public int getScreenMode() throws JposException {
		checkOpenClaim();

		return ((LineDisplayProperties) this.m_objProperties).getScreenMode();
	}

	/**
	 * @param screenMode Now arrangement currently arranged
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setScreenMode(int screenMode) throws JposException {
		checkOpenClaim();

		// ScreenMode may only change while claimed and disabled. Without CapScreenMode only 0 is
		// accepted.
		if (this.m_objProperties.getDeviceEnabled()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1005, "Enable state.");
		}

		if (!((LineDisplayProperties) this.m_objProperties).getCapScreenMode()) {
			if (screenMode != 0) {
				createExceptionCapability(null);
			}
		}

		// Setting the current mode returns before the range check.
		if (((LineDisplayProperties) this.m_objProperties).getScreenMode() == screenMode) {
			return;
		}

		DisplayScreenMode[] aobjScreenModeList = ((LineDisplayProperties) this.m_objProperties).getScreenModeList();
		if( screenMode < 0 || aobjScreenModeList.length < screenMode ){
			createExceptionBadParam( 0, "screenMode", null );
		}
		((LineDisplayProperties) this.m_objProperties).setScreenMode(screenMode);
	}

	/**
	 * @return Screen mode data (description)
	 * @exception JposException Failure in the processing
	 */
	public String getScreenModeList() throws JposException {
		checkOpen();

		// Return ScreenModeListProperty
		return this.m_strScreenModeListProperty;
	}

	// =======================================================
	// Override of JavaPOS Method
	/**
	 * @exception JposException
	 */
	public synchronized void clearText() throws JposException {
		// Check State
		checkOpenClaimEnable();

		// clearText is allowed in marquee type 5, because init mode is not checked. It sends
		// regardless of inter-character wait.
		BaseDisplayWindow objCurrentWindow = this.getCurrentDisplayWindow();
		// Check Marquee Param
		this.checkMarquee(objCurrentWindow, false);

		try {
			objCurrentWindow.clearText();
		}catch( DisplayWindowException ex ){
			createExceptionProgramError( "clearText", ex );
		}
		try {
			this.sendCommandAndSaveData(false, false, 0);
		}
		catch (JposException ex) {
			if( objCurrentWindow.isTeletypeMode() ){
				try{
					objCurrentWindow.setDisplayThreadSuspend( false );
				}catch( DisplayWindowException e ){}
			}
			throw ex;
		}
		
		if( objCurrentWindow.isTeletypeMode() ){
			objCurrentWindow.clearTeletypeData();
		}
	}

	/**
	 * @param data
	 * @param attribute
	 * @exception JposException Failure in the processing
	 */
	public synchronized void displayText(String data, int attribute)
			throws JposException {
		// Get Current Cursor Infomation
		int iCursorRow = ((LineDisplayProperties) this.m_objProperties)
				.getCursorRow();
		int iCursorColumn = ((LineDisplayProperties) this.m_objProperties)
				.getCursorColumn();
		// Sub Process
		subDisplayTextAt(iCursorRow, iCursorColumn,	data, attribute);
	}

	/**
	 * @param row (Line position)
	 * @param column (Column position)
	 * @param data
	 * @param attribute
	 * @exception JposException Failure in the processing
	 */
	public synchronized void displayTextAt(int row, int column, String data,
			int attribute) throws JposException {
		// Sub Process
		subDisplayTextAt(row, column, data, attribute);
	}

	/**
	 * @param direction
	 * @param units
	 * @exception JposException Failure in the processing
	 */
	public synchronized void scrollText(int direction, int units)
			throws JposException {
		// Check State
		checkOpenClaimEnable();

		// Check Param Type
		checkScrollTextParam(direction, units);
		
		// Scrolling is refused while a marquee runs, in marquee type 5 and in teletype mode.
		BaseDisplayWindow objCurrentWindow = this.getCurrentDisplayWindow();

		// Check Marquee Mode
		this.checkMarquee(objCurrentWindow, true);
		// Check TeleType Mode
		this.checkTeletype(objCurrentWindow);
		
		try {
			objCurrentWindow.scrollText(direction, units);
		}catch( Exception ex ){
			createExceptionProgramError( "scrollText", ex );
		}

		// Send Command And Save Data
		this.sendCommandAndSaveData(false, false, 0);
	}

	/**
	 * @exception JposException Failure in the processing
	 */
	public synchronized void clearDescriptors() throws JposException {
		// Check State
		checkOpenClaimEnable();

		// Check Capability
		boolean bCapDescriptors = ((LineDisplayProperties) this.m_objProperties)
				.getCapDescriptors();
		if (!bCapDescriptors) {
			createExceptionCapability(null);
		}
		// Get All Descriptor Clear Command
		byte[] abyOutputCommand = this.m_objCommand.getAllDescriptorClearCommand();
		
		// Send Command
		this.sendCommand(abyOutputCommand, 999);
		
		// After the clear-all command is sent, the saved states are rebuilt as all off, so a later
		// refresh sends no descriptors.
		this.initializeDescriptor();
	}

	/**
	 * @param descriptor
	 * @param attribute
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setDescriptor(int descriptor, int attribute)
			throws JposException {
		// Check State
		checkOpenClaimEnable();

		// Check Capability
		int iDeviceDescriptors = ((LineDisplayProperties) this.m_objProperties)
				.getDeviceDescriptors();
		boolean bCapDescriptors = ((LineDisplayProperties) this.m_objProperties)
				.getCapDescriptors();
		if (!bCapDescriptors) {
			createExceptionCapability(null);
		}
		// Check Param Type
		if ( descriptor < 0 || descriptor >= iDeviceDescriptors ) {
			createExceptionBadParam( 1, "descriptor", null );
		}
		// attribute: 0 = off, 1 = on, 2 = blink
		if ( attribute != 1
				&& attribute != 0
				&& attribute != 2 ) {
			createExceptionBadParam(2, "attribute", null);
		}
		
		// Check
		int iDescriptorStatus = this.m_aiDescriptors[descriptor];
		// Setting a descriptor that is already off is a no-op. On and blink are always resent,
		// because blink is stored as on and the stored value cannot tell the two apart.
		if( iDescriptorStatus == attribute ){
			if( attribute == 0 ){
				return;
			}
		}

		// Create Descriptor Command
		byte[] abyOutputCommand = this.m_objCommand.createDescriptorCommand(descriptor, attribute);
		// Blink (2) is sent with output attribute 1. Both on (1) and off (0) are sent with 0.
		int	iOutputAttribute = attribute;
		if ( iOutputAttribute == 2 ) {
			iOutputAttribute = 1;
		} else {
			iOutputAttribute = 0;
		}
		// Send
		try {
			// If attribute is OFF 
			if( attribute == 0 ){
				// Output
				this.sendCommand( abyOutputCommand, 999 );
			}
			// If atribute is NO-OFF
			else{
				// Output
				this.m_objDisplayPortControl.outputToDisplay( abyOutputCommand, 999, iOutputAttribute, 1 );
			}
		}catch( DisplayIOException ex ){
	        String ver_info = CommonProperties.getUposVersion();
	        if (ver_info.equals("false")) {
	        	int	  errorCode = ex.getErrorCode();
	        	if ( (errorCode == 102) && ((ex.getMessage()).equals("Waiting for the completion of a form removal.")) ) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024,ex.getMessage(),ex);
				}
			}
	        
			createException( ex );
		}catch( IllegalParameterException ex ){
			createExceptionProgramError( "setDescriptor", ex );
		}
		// Blink is saved as ON
		int		iSaveAttribute = attribute;
		// Blink is stored as on (1), so m_aiDescriptors holds only 0 or 1. getRefreshCommand
		// replays these stored values.
		if ( iSaveAttribute == 2 ) {
			iSaveAttribute = 1;
		}
		m_aiDescriptors[descriptor] = iSaveAttribute;
	}

	/**
	 * @param viewportRow
	 * @param viewportColumn
	 * @param viewportHeight
	 * @param viewportWidth
	 * @param windowHeight
	 * @param windowWidth
	 * @exception JposException Failure in the processing
	 */
	public synchronized void createWindow(int viewportRow, int viewportColumn,
			int viewportHeight, int viewportWidth, int windowHeight,
			int windowWidth) throws JposException {
		// -1 means no slot has been chosen yet. The failure handler uses it to decide whether a
		// half-made window must be removed.
		int iWindowNumber = -1;

		try {
			// Check State
			checkOpenClaimEnable();

			// Check Param Type
			checkCreateWindowParam(viewportRow, viewportColumn, viewportHeight,
					viewportWidth, windowHeight, windowWidth);
	
			// Search Creation Window Number
			iWindowNumber = searchCreateWindowNumber();
	
			// Create StructClass
			CapWindowStruct objWindowStruct = new CapWindowStruct();
			objWindowStruct.setStartRow(viewportRow);
			objWindowStruct.setStartColumn(viewportColumn);
			objWindowStruct.setViewportRows(viewportHeight);
			objWindowStruct.setViewportColumns(viewportWidth);
			objWindowStruct.setLogicalRows(windowHeight);
			objWindowStruct.setLogicalColumns(windowWidth);
			objWindowStruct.setCapBlinkAttribute(((LineDisplayProperties) this.m_objProperties)
					.getCapBlink());
			objWindowStruct.setCapReverseAttribute(((LineDisplayProperties) this.m_objProperties)
					.getCapReverse());
			objWindowStruct.setWindowNumber(iWindowNumber);
			objWindowStruct.setTransparent(m_bTransparent);
	
			ByteArray objOutputCommand = new ByteArray(new byte[0]);
			
			// Changed bitmap registrations are downloaded only ahead of a graphic window. The
			// bytes are sent in one buffer in this order: images, then the window-create command,
			// then the glyph settings.
			if (m_bNextCreateGraphic) {
				// If Create GraphicWindow, make Graphic Setting
				if (m_bChangeImageRegistry) {
					objOutputCommand.append(this.getImageSettingCommand());
				}
			}
			objOutputCommand.append(this.subCreateWindow(objWindowStruct));
			objOutputCommand.append(this.getGlyphSettingCommand());
			byte[] abyOutputCommand = objOutputCommand.getBytes();
	
			// Send Command
			this.sendCommand(abyOutputCommand, 999);
			
			// Only after a successful send is the graphic window recorded with the port control
			// and the image registry marked as downloaded.
			if (m_bNextCreateGraphic) {
				this.m_objDisplayPortControl.setGraphicWindowInfo(iWindowNumber, m_bTransparent);
				if (m_bChangeImageRegistry) {
					if (this.m_objBaseSetImage != null) {
						this.m_objBaseSetImage.updateNumber();
					}
					m_bChangeImageRegistry = false;
				}
			}
	
			this.changeWindowNumber(iWindowNumber);
			this.updateWindowNumber(iWindowNumber, true);
			this.setMinimumWaitValue();
		} catch (JposException ex) {
			// subCreateWindow stores the window in m_aobjBaseDisplayWindow before the send. On any
			// failure that instance is deleted and the slot cleared, so the slot can be reused.
			if ( (iWindowNumber != -1)
				&& (m_aobjBaseDisplayWindow[iWindowNumber] != null) ) {
				try {
					m_aobjBaseDisplayWindow[iWindowNumber].deleteBaseDisplayWindow();
				} catch (DisplayWindowException e) {}
				m_aobjBaseDisplayWindow[iWindowNumber] = null;
			}
			throw ex;
		} finally {
			// m_bNextCreateGraphic applies to a single createWindow call, whether it succeeds or
			// fails.
			m_bNextCreateGraphic = false;
		}
	}

	/**
	 * @exception JposException Failure in the processing
	 */
	public synchronized void destroyWindow() throws JposException {
		// Check State
		checkOpenClaimEnable();
		
		// The window number is read before the base-window check. Window 0 can never be destroyed.
		int	iCurrentWindow = ( (LineDisplayProperties)m_objProperties ).getCurrentWindow();
		// Check Mode
		this.checkBaseWindowNumber();

		BaseDisplayWindow objCurrentWindow = this.getCurrentDisplayWindow();
		int	iWindowType = objCurrentWindow.getCurrentWindowType();
		// DestroyWindow
		try {
			objCurrentWindow.destroyWindow();
		}catch( DisplayWindowException ex  ){
			createExceptionProgramError( "destroyWindow", ex );
		}
		
		// Get Command 
		byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();		
		
		// If the destroy command cannot be sent, the window is kept and its display thread
		// resumed.
		try {
			// Send Command
			this.sendCommand(abyOutputCommand, 999);
		}catch (JposException ex) {
			try{
				objCurrentWindow.setDisplayThreadSuspend( false );
			}catch( DisplayWindowException e ){}

			throw ex;
		}

		try {
			objCurrentWindow.deleteBaseDisplayWindow();
		}catch( DisplayWindowException ex ){}
		
		this.m_aobjBaseDisplayWindow[iCurrentWindow] = null;
		this.updateWindowNumber(iCurrentWindow, false);
		// After a destroy the base window 0 becomes the current window.
		iCurrentWindow = 0;
		
		this.changeWindowNumber(iCurrentWindow);
		
		// Graphic window
		if( iWindowType == 2 ){
			// Window type 2 is a graphic window. Removing it clears the port control's
			// graphic-window record with -1.
			this.m_objDisplayPortControl.setGraphicWindowInfo( -1, false );
		}
		this.setMinimumWaitValue();
	}

	/**
	 * @param window
	 * @exception JposException Failure in the processing
	 */
	public synchronized void refreshWindow(int window) throws JposException {
		// Check State
		checkOpenClaimEnable();
		
		// Check Param Type
		int	iDeviceWindows = ( (LineDisplayProperties)m_objProperties ).getDeviceWindows();
		
		// The valid range is 0..DeviceWindows inclusive. m_aobjBaseDisplayWindow has
		// DeviceWindows+1 slots, and slot 0 is the base window.
		if ( (window < 0)
			|| (window > iDeviceWindows) ) {
			createExceptionBadParam(0, "window", null);
		}
		// Get Select Window
		BaseDisplayWindow objCurrentWindow = this.m_aobjBaseDisplayWindow[window];
		if (objCurrentWindow == null) {
			createExceptionBadParam(0, "window", null);
		}
		
		this.checkMarquee(objCurrentWindow, false);
		try {
			// The display thread is paused while the window's output is rebuilt and sent. Only
			// teletype windows are resumed afterwards, in the error path and in finally.
			objCurrentWindow.setDisplayThreadSuspend(true);
		}catch( DisplayWindowException e ){}
		
		// Refresh Window
		try {
			objCurrentWindow.refreshWindow();
		}catch( DisplayWindowException ex ){
			if( objCurrentWindow.isTeletypeMode() ){
				try{
					objCurrentWindow.setDisplayThreadSuspend( false );
				}catch( DisplayWindowException e ){}
			}
			createExceptionProgramError( "refreshWindow", ex );
		}
		
		// Get Command
		byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();
		
		// Send Command
		try {
			this.sendCommand(abyOutputCommand, window);
		}catch (JposException ex) {
			throw ex;
		} finally {
			if( objCurrentWindow.isTeletypeMode() ){
				try{
					objCurrentWindow.setDisplayThreadSuspend( false );
				}catch( DisplayWindowException e ){}
			}
		}
		// A refreshed window becomes current and moves to the end of the window order.
		this.changeWindowNumber(window);
		this.updateWindowNumber(window, true);
	}

	/**
	 * @param glyphCode
	 * @param glyph
	 * @exception JposException Failure in the processing
	 */
	public synchronized void defineGlyph(int glyphCode, byte[] glyph)
			throws JposException {
		// Check State
		checkOpenClaimEnable();
		
        // Check Capability
        if (! ((LineDisplayProperties)m_objProperties ).getCapCustomGlyph()) {
        	createExceptionCapability(null);
        }
		
        // Check Param Type
        DisplayGlyph objCurrentGlyphInstance = this.checkDefineGlyphParam(glyphCode, glyph);
        
        // Get Output Command
        byte[] abyOutputCommand = null;
		try {
			abyOutputCommand = objCurrentGlyphInstance.getGlyphCommand(glyphCode, glyph);
		}
		catch (DisplayGlyphException ex) {
			// A glyph the instance rejects becomes JPOS_E_ILLEGAL with extended code 3001.
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
								3001, ex.getMessage(), ex);
		}
		catch (IllegalParameterException ex) {
			createExceptionProgramError("defineGlyph", ex);
		}
		
		// Send Command
		try {
			this.sendCommand(abyOutputCommand, 999);
		} catch (JposException ex) {
			// Glyph data is kept pending until the send succeeds, and is then saved or cleared.
			objCurrentGlyphInstance.clearGlyphData();
	        
			throw ex;
		}
        
        // Save Glyph Code
        objCurrentGlyphInstance.saveGlyphData();
	}

	/**
	 * @param aChar
	 * @exception JposException Failure in the processing
	 */
	public synchronized void readCharacterAtCursor(int[] aChar)
	throws JposException {
		// Check State
		checkOpenClaimEnable();
		
		// Check Capability
        int iReadBack = ((LineDisplayProperties) this.m_objProperties).getCapReadBack();
        // Only aChar[0] is written.
        if (iReadBack == 0) {
        	createExceptionCapability(null);
        }

		// Check Array Value
		if (aChar == null || aChar.length == 0) {
			createExceptionBadParam(0, "aChar", null);
		}
		
		// Get Top Value
		aChar[0] = this.getCurrentDisplayWindow().getCursorCharacter();
	}

	/**
	 * @param fileName
	 * @param width
	 * @param alignmentX
	 * @param alignmentY
	 * @exception JposException Failure in the processing
	 */
	public synchronized void displayBitmap(String fileName, int width,
			int alignmentX, int alignmentY) throws JposException {
		// Sub Process
		subDisplayBitmap(fileName, width, alignmentX, alignmentY);
	}

	/**
	 * @param bitmapNumber
	 * @param fileName
	 * @param width
	 * @param alignmentX
	 * @param alignmentY
	 * @exception JposException Failure in the processing
	 */
	public synchronized void setBitmap(int bitmapNumber, String fileName,
			int width, int alignmentX, int alignmentY) throws JposException {
		// Sub Process
		subSetBitmap(bitmapNumber, fileName, width, alignmentX, alignmentY);
	}
	
	/**
	 * This member releases the notice of the power status from a device.
	 * @param objDisplayStatusEvent this notice
	 * @see DisplayStatusEvent
	 */
	public void displayStatusOccurred( DisplayStatusEvent objDisplayStatusEvent ){

		// A StatusUpdateEvent is queued only when PowerNotify is enabled, the device is enabled
		// and the status differs from the last one seen. PowerState is updated before the event is
		// queued.
		if( objDisplayStatusEvent == null ){
			return;
		}

		int iPowerStatus = objDisplayStatusEvent.getPowerStatus();
		int iEventPowerStatus = objDisplayStatusEvent.getEventPowerStatus();
		
		// When PowerStatus is notify
		if( m_objProperties.getPowerNotify() == JposConst.JPOS_PN_ENABLED ){
			if( m_objProperties.getDeviceEnabled() ){
				if( this.m_iPreviousPowerState != iPowerStatus ){
					// Create Event
					StatusUpdateEvent objPowerEvent = new StatusUpdateEvent( this.getEventSource(), iEventPowerStatus );
					// Set Status Property
					m_objProperties.setPowerState(iPowerStatus);
					// Queue Event
					queueEvent(3, objPowerEvent);
				}
				
				// setDeviceEnabled resets this to 0 on each enable, so the first non-zero status
				// after an enable is always reported.
				this.m_iPreviousPowerState = iPowerStatus;
			}
			// In the case of DeviceDisable
			else{
				return;
			}
		}
		// When PowerStatus is not notify
		else{
			return;
		}
	}

	// =======================================================
	// private MEMBER FUNCTION DECLARE
	/**
	 * Enables the device.
	 * 
	 * @exception JposException Failure in the processing
	 */
	protected void enableDevice() throws JposException {
		// restore disable property
		this.restoreDisableProperties();
		
		// Properties saved while disabled are restored before any thread resumes. A resumed
		// marquee or teletype thread then runs with the restored format, type and wait values.
		BaseDisplayWindow objCurrentWindow = null;
		// for Window Count
		int iCount = 0;
		for (iCount = 0; iCount < this.m_iMaxWindowCount; iCount++) {
			objCurrentWindow = this.m_aobjBaseDisplayWindow[iCount];
			
			if (objCurrentWindow != null) {
				if ( objCurrentWindow.isMarqueeMode()
					|| objCurrentWindow.isTeletypeMode() ) {
					try {
						objCurrentWindow.setDisplayThreadSuspend(false);
					} catch (DisplayWindowException e) {
					}
				}
			}
		}
		
        // Set only after the windows are restored and resumed. From here on, getMarqueeType and
        // the related getters read the live window properties instead of the m_aiDisable* arrays.
        m_objProperties.setDeviceEnabled(true);
		// Register PowerStatusListener
		if( this.m_objProperties.getPowerNotify() == JposConst.JPOS_PN_ENABLED ){
			// The flag is set before the initial status query, so a reentrant call cannot add the
			// listener twice. If the query fails, the listener and the flag are rolled back before
			// the exception is thrown.
			if (!m_bStatusUpdateDone) {
				this.m_objDisplayPortControl.addDisplayStatusListener( this );
				m_bStatusUpdateDone = true;
				try{
					this.m_objDisplayPortControl.handleDisplayPortStatusEvent();
				}catch( DisplayIOException ex ){
					this.m_objDisplayPortControl.removeDisplayStatusListener( this );
					m_bStatusUpdateDone = false;
					createExceptionProgramError( "enableDevice", ex );
				}
			}
		}
	}

	/**
	 * Restores the properties saved while the device was disabled.
	 * 
	 * @exception JposException Failure in the processing
	 */
	protected void restoreDisableProperties() throws JposException {
		BaseDisplayWindow objCurrentWindow = null;
		// Reset Disable Property
		int iMarqueeFormat = 0;
		int iMarqueeType = 0;
		int iICharWait = 0;
		int iOldICharWait = 0;
		int iAttribute = 0;
		
		byte[] abyOutputCommand = null;
		// for Window Count
		int iCount = 0;
		for (iCount = 0; iCount < this.m_iMaxWindowCount; iCount++) {
			objCurrentWindow = this.m_aobjBaseDisplayWindow[iCount];

			if (objCurrentWindow != null) {
				iMarqueeFormat = this.m_aiDisableMarqueeFormat[iCount];
				iMarqueeType = this.m_aiDisableMarqueeType[iCount];
				iICharWait = this.m_aiDisableIChar[iCount];
				iOldICharWait = objCurrentWindow.getWindowProperties().getInterCharacterWait();
				try {
					objCurrentWindow.setMarqueeFormat(iMarqueeFormat);
					objCurrentWindow.setMarqueeType(iMarqueeType);
					objCurrentWindow.setInterCharacterWait(iICharWait);
				}catch( Exception ex ){
					createExceptionProgramError( "restoreDisableProperties", ex );
				}
				
				// This follows the same rule as setInterCharacterWait. When the restored wait
				// drops from non-zero to 0, the window's pending output is sent immediately with
				// its attribute, and its teletype data is cleared.
				if ( (iICharWait == 0) && (iOldICharWait != 0) ) {
					iAttribute = objCurrentWindow.getAttribute();
					abyOutputCommand = objCurrentWindow.getOutputCommand();
					try {
						this.sendCommand(abyOutputCommand, iCount, iAttribute);
					} catch (JposException ex) {
						throw ex;
					}
					objCurrentWindow.clearTeletypeData();
				}
			}
		}
	}

	/**
	 * Disables the device.
	 */
	protected void disableDevice() throws JposException {
        // In "false" mode the response listener is removed as well. PowerState becomes UNKNOWN,
        // since no status is tracked while disabled.
        String ver_info = CommonProperties.getUposVersion(); 
        if (ver_info.equals("false")) {
			this.m_objDisplayPortControl.deleteResponseListener();
        }
		this.m_objDisplayPortControl.removeDisplayStatusListener( this );
		// Set Power State
		this.m_objProperties.setPowerState( JposConst.JPOS_PS_UNKNOWN );
		BaseDisplayWindow objCurrentWindow = null;
		// for Window Count
		int iCount = 0;
		for (iCount = 0; iCount < this.m_iMaxWindowCount; iCount++) {
			objCurrentWindow = this.m_aobjBaseDisplayWindow[iCount];

			if (objCurrentWindow != null) {
				// Suspend display thread
				try {
					// Every window's display thread is paused while disabled. enableDevice resumes
					// only the windows in marquee or teletype mode.
					objCurrentWindow.setDisplayThreadSuspend(true);
				} catch (DisplayWindowException e) {
				}
			}
		}

		// Reset Next Create Window
		m_bNextCreateGraphic = false;
		
		// The window values are copied into the m_aiDisable* arrays before DeviceEnabled becomes
		// false. The getters switch to those arrays as soon as the flag flips.
		this.saveDisableProperties();
		
		this.m_objProperties.setDeviceEnabled(false);
	}

	/**
	 * Saves window properties for the disabled state.
	 */
	protected void saveDisableProperties() {
		BaseDisplayWindow objCurrentWindow = null;
		int iMarqueeFormat = 0;
		int iMarqueeType = 0;
		int iICharWait = 0;
		// for Window Count
		int iCount = 0;
		for (iCount = 0; iCount < this.m_iMaxWindowCount; iCount++) {
			objCurrentWindow = this.m_aobjBaseDisplayWindow[iCount];

			if (objCurrentWindow != null) {
				iMarqueeFormat = objCurrentWindow.getWindowProperties().getMarqueeFormat();
				iMarqueeType = objCurrentWindow.getWindowProperties().getMarqueeType();
				iICharWait = objCurrentWindow.getWindowProperties().getInterCharacterWait();

				this.m_aiDisableMarqueeFormat[iCount] = iMarqueeFormat;
				this.m_aiDisableMarqueeType[iCount] = iMarqueeType;
				this.m_aiDisableIChar[iCount] = iICharWait;
			}
		}
	}

	/**
	 * @param strLogicalDeviceName
	 * @exception JposException
	 */
	protected void subOpenDevice(String strLogicalDeviceName)
			throws JposException {
		// Read Property Info - static(Model Info)
		this.readServiceSetting();

		// The exception creator must exist before the port control is initialized. createException
		// uses it for DisplayIOException codes 101 and 102.
		this.m_objExceptionCreator = (BaseUPOSExceptionCreator) this.createInstance(
				m_strXMLExceptionCreatorClassName, m_strXMLExceptionCreatorAssemName);
		
		this.m_objCommand = new DisplayServiceCommand();
		// The port control comes before initializeDisplayService, which calls setSupportZOder, and
		// before initializeProperties, which reads CapPowerReporting from it.
		this.initializeDisplayPortControl();
		this.initializeDisplayService();
		// initializeProperties sets m_iMaxWindowCount and the capability values that the
		// descriptor, image, glyph and window setup below depend on.
		this.initializeProperties();
		this.m_objCapEscapeSequenceStruct = createCapEscapeStruct();
		this.initializeCheckHealth();
		this.initializeDescriptor();
		this.initializeSetImage();
		this.initializeDisplayGlyph();
		specificDisplayOpen(strLogicalDeviceName);
		// Windows are built last, after specificDisplayOpen, so an override of that hook runs
		// before the base window exists.
		this.initializeDisplayWindow();
		
		try {
			// ServiceObjectVersion must parse as an int. Any failure here becomes a program error,
			// and open() then closes the service again.
			String strSOVersion = this.m_objXMLDeviceInfo.getValue("LineDisplayVersion", "ServiceObjectVersion");
			m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);
			
			String strDeviceDesc = this.m_objEntry.getStringValue("DeviceDesc");
			String strUpdated = this.m_objXMLDeviceInfo.getValue("LineDisplayVersion", "UpdatedYear");
			
			createDeviceDescription(strDeviceDesc, strUpdated);
		}
		catch (Exception e) {
			createExceptionProgramError("SubOpenDevice", e);
		}
		
		this.startEventThread();

		// Set UPOS Service State
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	/**
	 * @throws JposException
	 */
	protected void specificDisplayOpen(String strLogicalDeviceName)
			throws JposException {
	}

	/**
	 * @exception JposException
	 */
	protected void readServiceSetting() throws JposException {
		// PhysicalDevice, DeviceDesc, ConfigurationFile and PortType are required and fail with
		// JPOS_E_NOSERVICE. The other entries are optional and keep the defaults set below.
		try {
			this.m_strPhysicalDeviceName = this.m_objEntry.getStringValue("PhysicalDevice");
			this.m_strPhysicalDeviceDescription = this.m_objEntry.getStringValue("DeviceDesc");
			this.m_strXMLDeviceSettingFileName = this.m_objEntry.getStringValue("ConfigurationFile");
		}catch( Exception ex ){
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
		}
		
	    // Set Default Value
		m_bXMLSupportStatistics = false;
		m_iXMLConnectionType = 0;
		m_iXMLTwoByteChar = 0;
		m_iXMLCharacterMode = 0;
		m_bXMLGraphicLogicalArea = false;
	    
        // Get SupportStatistics Value
        try {
            m_bXMLSupportStatistics = m_objEntry.getBooleanValue( "SupportStatistics" );
        }catch( Exception e ){}

        // ConnectionType
        try {
        	m_iXMLConnectionType = m_objEntry.getIntValue( "ConnectionType" );
        }catch( Exception e ){}

        // TwoByteCharacter
        try {
        	m_iXMLTwoByteChar = m_objEntry.getIntValue( "TwoByteCharacter" );
        }catch( Exception e ){}

        // CharacterMode
        try {
        	m_iXMLCharacterMode = m_objEntry.getIntValue( "CharacterMode" );
        }catch( Exception e ){}

        try {
        	m_bXMLGraphicLogicalArea = m_objEntry.getBooleanValue( "GraphicWindowLogicalArea" );
        }catch( Exception e ){}
        
        try {
			m_iPortType = m_objEntry.getIntValue("PortType");
		} catch (Exception ex) {
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." , ex);
		}
		
		// The class names for every later createInstance call come from this device file, so it
		// has to be read before anything is created.
		m_objXMLDeviceInfo = this.getDeviceInfo(
				m_strPhysicalDeviceName, m_strXMLDeviceSettingFileName);

		// Read Instance Name
		this.readDisplayInstanceName(m_objXMLDeviceInfo);

		// Read Printer Setting
		this.readPrinterSetting();
	}

	protected void readDisplayInstanceName(BaseXMLDeviceInfo objDeviceInfo)
    throws JposException {
        // Read Instance Name
        m_objWindowClassName = new ClassNameStruct(); 
        String strInstanceName = "";
        try {
        	m_strXMLStatisticsClassName = objDeviceInfo.getValue( "Common", "Statistics" );
	        m_strXMLExceptionCreatorClassName = objDeviceInfo.getValue( "PrinterCommon", "UposException" );
        	m_strXMLBitmapRegistryClassName = objDeviceInfo.getValue("DisplayImage", "SetImage");
        	m_strXMLGlyphRegistryClassName = objDeviceInfo.getValue("DisplayGlyph", "DisplayGlyph");
        	m_strXMLTextWindowClassName = objDeviceInfo.getValue("DisplayWindow", "TextWindow");
        	m_strXMLGraphicWindowClassName = objDeviceInfo.getValue("DisplayWindow", "GraphicWindow");
        	m_strXMLPortClassName = objDeviceInfo.getValue( "DisplayIO", "DisplayPortControl" );
			// TextWindow Instance Name
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "AnalyzeTextData" );
        	this.m_objWindowClassName.setAnalyzeTextData(strInstanceName);
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextDisplayData" );
        	this.m_objWindowClassName.setTextDisplayData(strInstanceName);
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextMarquee" );
        	this.m_objWindowClassName.setTextMarquee(strInstanceName);
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextTeletype" );
        	this.m_objWindowClassName.setTextTeletype(strInstanceName);
        	// GraphicWindow Instance Name
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicDisplayData" );
        	this.m_objWindowClassName.setGraphicDisplayData(strInstanceName);
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicMarquee" );
        	this.m_objWindowClassName.setGraphicMarquee(strInstanceName);
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicTeletype" );
        	this.m_objWindowClassName.setGraphicTeletype(strInstanceName);
        	// DisplayImage Instance Name
        	strInstanceName = objDeviceInfo.getValue("DisplayImage", "DisplayImage" );
        	this.m_objWindowClassName.setDisplayImage(strInstanceName);
        }catch (XMLParserException ex) {
			this.createExceptionProgramError( "readDisplayInstanceName(Class)", ex );
		}

        try {
        	m_strXMLStatisticsAssemName = objDeviceInfo.getValue( "Common", "StatisticsAssem" );
	        m_strXMLExceptionCreatorAssemName = objDeviceInfo.getValue( "PrinterCommon", "UposExceptionAssem" );
        	m_strXMLBitmapRegistryAssemName = objDeviceInfo.getValue("DisplayImage", "SetImageAssem");
        	m_strXMLGlyphRegistryAssemName = objDeviceInfo.getValue("DisplayGlyph", "DisplayGlyphAssem");
        	m_strXMLTextWindowAssemName = objDeviceInfo.getValue("DisplayWindow", "TextWindowAssem");
        	m_strXMLGraphicWindowAssemName = objDeviceInfo.getValue("DisplayWindow", "GraphicWindowAssem");
        	m_strXMLPortAssemName = objDeviceInfo.getValue( "DisplayIO", "DisplayPortControlAssem" );
			// TextWindow Instance Assem
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "AnalyzeTextDataAssem" );
        	this.m_objWindowClassName.setAnalyzeTextDataAssem(strInstanceName);
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextDisplayDataAssem" );
        	this.m_objWindowClassName.setTextDisplayDataAssem(strInstanceName);
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextMarqueeAssem" );
        	this.m_objWindowClassName.setTextMarqueeAssem(strInstanceName);
        	// Keys are looked up exactly as written, including "TextTeletypeeAssem" and
        	// "GraphicTeletypeeAssem". The configuration file must use the same spelling.
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextTeletypeeAssem" );
        	this.m_objWindowClassName.setTextTeletypeAssem(strInstanceName);
        	// GraphicWindow Instance Assem
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicDisplayDataAssem" );
        	this.m_objWindowClassName.setGraphicDisplayDataAssem(strInstanceName);
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicMarqueeAssem" );
        	this.m_objWindowClassName.setGraphicMarqueeAssem(strInstanceName);
        	strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicTeletypeeAssem" );
        	this.m_objWindowClassName.setGraphicTeletypeAssem(strInstanceName);
        	// DisplayImage Instance Assem
        	strInstanceName = objDeviceInfo.getValue("DisplayImage", "DisplayImageAssem" );
        	this.m_objWindowClassName.setDisplayImageAssem(strInstanceName);
        }catch (XMLParserException ex) {
			this.createExceptionProgramError( "readDisplayInstanceName(Assem)", ex );
		}

	}

	protected void readPrinterSetting() throws JposException {
		// Printer settings are read only for connection types other than 0 and 4, and for a port
		// type other than 2.
		if ( m_iXMLConnectionType == 0
				|| m_iXMLConnectionType == 4
				|| m_iPortType == 2	) {
			return;
		}

		// Get PhysicalName
		try {
			this.m_strXMLPrinterName = this.m_objEntry.getStringValue("PhysicalPrinterName");
		}catch (Exception e) {}
		// Is Not Exist Data
		if (this.m_strXMLPrinterName == null || m_strXMLPrinterName.length() == 0) {
			// Without PhysicalPrinterName, no printer fields are set. createDisplayPortStruct then
			// leaves them out of the port struct.
			return;
		}
		
		// Get ConfigurationFile Info
		try {
			this.m_strXMLPrinterSettingFileName = this.m_objEntry.getStringValue("PrinterConfigurationFile");
		}catch( Exception ex ){
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
		}
		// Defaults used when the optional entries below are missing: 1000 for the response
		// timeout, 1000 for the thread interval and 0 for the memory switch.
		this.m_iXMLPrinterInitResponseTimeout = 1000;
		this.m_iXMLPrinterMemorySwitch = 0;
		this.m_iXMLPrinterInitThreadInterval = 1000;

		// Read POS Printer Init Data
		try {
			this.m_iXMLPrinterInitResponseTimeout = this.m_objEntry.getIntValue("InitializeResponseTimeout");
		}catch (Exception e) {}
		try {
			this.m_iXMLPrinterInitThreadInterval = this.m_objEntry.getIntValue("InitializeThreadTime");
		}catch (Exception e) {}
		
		try {
			this.m_iXMLPrinterMemorySwitch = this.m_objEntry.getIntValue("MemorySwitch");
		}catch (Exception e) {}
		
		BaseXMLDeviceInfo objPrinterInfo = this.getDeviceInfo(
				m_strXMLPrinterName, m_strXMLPrinterSettingFileName);
		
		this.readPrinterInstanceName(objPrinterInfo);
	}

	protected void readPrinterInstanceName(BaseXMLDeviceInfo objDeviceInfo)
			throws JposException {
		try {
			// Initialization Special Instance Class Name
			this.m_strXMLPrinterInitClassName = objDeviceInfo.getValue(
					"PrinterInitialize",
					"PrinterInitialization");
			// InitializeData Analyze Instance Class Name
			this.m_strXMLPrinterAnalyzerClassName = objDeviceInfo.getValue(
					"PrinterIO",
					"ResponseAnalyzer");
			// Initialization Special Instance Assem Name
			this.m_strXMLPrinterInitAssemName = objDeviceInfo.getValue(
					"PrinterInitialize",
					"PrinterInitializationAssem");
			// InitializeData Analyze Instance Assem Name
			this.m_strXMLPrinterAnalyzerAssemName = objDeviceInfo.getValue(
					"PrinterIO",
					"ResponseAnalyzerAssem" );
		} catch (XMLParserException ex) {
			this.createExceptionProgramError( "readPrinterInstanceName", ex );
		}
	}

	/**
	 * @param strDeviceName
	 * @param strParserFileName
	 * @return BaseXMLDeviceInfo
	 * @throws JposException
	 */
	protected BaseXMLDeviceInfo getDeviceInfo(String strDeviceName,
			String strParserFileName) throws JposException {
		BaseXMLDeviceInfo objDeviceInfo = null;
		try {
			// Set XML Data
			XMLParser.executeParser(strParserFileName);
			XMLParser objXmlParser = new XMLParser();
			objDeviceInfo = objXmlParser.getDeviceInfo(strDeviceName);
		} catch (Exception e) {
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." , e);
		}

		return objDeviceInfo;
	}

	/**
	 * Defaults: one font and at most 200 columns by 50 rows for text windows. An override that
	 * adds fonts also changes the size of the character and glyph arrays.
	 */
	protected void initializeDisplayService() {
		// initialize support font count
		this.m_iSupportFontCount = 1;

        // initialize maximum character columns / rows
        this.m_iMaxCharacterColumns = 200;
        this.m_iMaxCharacterRows = 50;
		
		// initialize character width / height
		this.m_aiCharacterWidth  = new int[this.m_iSupportFontCount];
		this.m_aiCharacterHeight = new int[this.m_iSupportFontCount];
        
        this.m_bSupportMultibyteCommand = false;
        
        // initialize Z Order
        this.m_objDisplayPortControl.setSupportZOder(false);
	}

	protected void initializeProperties() {
		// initialize property
		this.initializePropertyValue();
		
		// The window count is DeviceWindows + 1, with slot 0 the base window. Example: 4 device
		// windows give 5 slots, numbered 0 to 4. The m_aiDisable* arrays use the same size.
		int	  iDeviceWindows = ( (LineDisplayProperties)m_objProperties ).getDeviceWindows();
		// Set Max Window Count
		this.m_iMaxWindowCount = iDeviceWindows + 1;	// + WindowBase
		
		this.initializeTwoByte();
		this.initializeCharacterMode();
		
		this.createCharacterSetListProperty();
		this.createCustomGlyphListProperty();
		
		// Create Screen Mode List 
		this.createScreenModeListProperty();
    
		this.m_aiDisableMarqueeType = new int[m_iMaxWindowCount];
		this.m_aiDisableMarqueeFormat = new int[m_iMaxWindowCount];
		this.m_aiDisableIChar = new int[m_iMaxWindowCount];
	}
	
	protected void initializePropertyValue() {
		// Reset Property Value
		( (LineDisplayProperties)m_objProperties ).reset();
	    
		this.m_objProperties.setCapStatisticsReporting( this.m_bXMLSupportStatistics );
		this.m_objProperties.setCapUpdateStatistics( this.m_bXMLSupportStatistics );
		
		int iCapPowerReporting = this.m_objDisplayPortControl.getCapPowerReporting();
		this.m_objProperties.setCapPowerReporting( iCapPowerReporting );
	}

	protected void initializeCheckHealth() {
		// Set Support CheckHealth Level
		this.setSupportCheckHealth(4);
		// Set Parent Initialize Dialog
		this.configCheckHealthDialog("LineDisplay Service",
				"Click [Display] Button", true, "Display");
	}

	/**
	 * Every entry of the order array starts as -1. The base window is then created, placed first
	 * in the order and made current.
	 */
	protected void initializeDisplayWindow() throws JposException {
		( (LineDisplayProperties)m_objProperties ).getDeviceWindows();
		// Initialize base window instance
		this.m_aobjBaseDisplayWindow = new BaseDisplayWindow[this.m_iMaxWindowCount];
		
		// Initialize Window Number Order
		this.m_aiWindowNumber = new int[this.m_iMaxWindowCount];
		// For Initialize Array
		int iCount = 0;
		for (iCount = 0; iCount < this.m_aiWindowNumber.length; iCount++) {
			this.m_aiWindowNumber[iCount] = -1;
		}

		// Create BaseWindow
		this.createBaseWindow();
		this.updateWindowNumber(0, true);
		this.changeWindowNumber(0);
		
		this.setMinimumWaitValue();
	}

	/**
	 * The resulting port struct is stored in the static m_objPortStruct, which every instance
	 * shares. setDeviceEnabled builds its power-check port from it.
	 */
	protected void initializeDisplayPortControl() throws JposException {
		// Create Display Port Struct
		DisplayPortStruct objPortStruct = this.createDisplayPortStruct();
		// Create DisplayPortControl Instance
		this.m_objDisplayPortControl = (DisplayPortControl) this
				.createInstance(m_strXMLPortClassName, m_strXMLPortAssemName);
		// Initialize DisplayPortControl Instance
		try {
			this.m_objDisplayPortControl.initializeInstance(objPortStruct);
		} catch (DisplayIOException ex) {
			this.createException(ex);
		}
        catch( IllegalParameterException ex ) {
            createExceptionProgramError( "initializeDisplayPortControl", ex );
        }
		// Set static port information
		m_objPortStruct = objPortStruct;
	}

	/**
	 * Without CapCustomGlyph, m_aobjDisplayGlyph stays null, and getGlyphSettingCommand then
	 * returns an empty command.
	 */
	protected void initializeDisplayGlyph() throws JposException {
		// get correspond custom glyph
        boolean bCapCustomGlyph = ((LineDisplayProperties)m_objProperties).getCapCustomGlyph();
        if (!bCapCustomGlyph){
            return;
        }
        
        DisplayGlyph objGlyphInstance = null;
        // create display glyph instance
		this.m_aobjDisplayGlyph = new DisplayGlyph[this.m_iSupportFontCount];
		// get glyph information
		int[] aiGlyphWidth = this.getGlyphWidthSize();			// glyph width information
		int[] aiGlyphHeight = this.getGlyphHeightSize();		// glyph height information
		int[] aiMaxGlyphCount = this.getMaxGlyphCount();		// define count
		// for font count
		int iCount = 0;
		for (iCount = 0; iCount < this.m_iSupportFontCount; iCount++) {
			// create DisplayGlyph Instance
			objGlyphInstance = (DisplayGlyph) this.createInstance(
					m_strXMLGlyphRegistryClassName, m_strXMLGlyphRegistryAssemName);
			// initialize DispalyGlyph Instance
			objGlyphInstance.initializeInstance(aiGlyphWidth[iCount], aiGlyphHeight[iCount], aiMaxGlyphCount[iCount]);
			// set create DisplayGlyph Instance
			this.m_aobjDisplayGlyph[iCount] = objGlyphInstance;
		}
	}
	
	/**
	 * @exception JposException
	 */
	protected void initializeSetImage() throws JposException {
		// get correspond bitmap
		boolean bCapBitmap = ((LineDisplayProperties) this.m_objProperties).getCapBitmap();
		// m_objBaseSetImage exists only with CapBitmap. subSetBitmap relies on this after its
		// capability check.
		if (!bCapBitmap) {
			return;
		}
		
		// crete BaseSetImage Instance
		this.m_objBaseSetImage = (BaseSetImage) this.createInstance(
				m_strXMLBitmapRegistryClassName, m_strXMLBitmapRegistryAssemName);
		
		// Set Image Class Instance
		this.m_objBaseSetImage.initInstance(m_objXMLDeviceInfo);
	}

	protected void initializeDescriptor() {
		// get descriptor infomation
		int iDeviceDescriptors = ((LineDisplayProperties) this.m_objProperties).getDeviceDescriptors();
		boolean bCapDescriptors = ((LineDisplayProperties) this.m_objProperties).getCapDescriptors();
		// m_aiDescriptors exists only with CapDescriptors. Every user checks the capability or
		// null first.
		if (!bCapDescriptors) {
			return;
		}
		// create new array
		this.m_aiDescriptors = new int[iDeviceDescriptors];
		// initialize array (all off)
		int iCount = 0;
		for (iCount = 0; iCount < this.m_aiDescriptors.length; iCount++) {
			this.m_aiDescriptors[iCount] = 0;
		}		
	}

	/**
	 * Method of initializing two-byte character ability.
	 */
	protected void initializeTwoByte(){}
 
	protected void initializeCharacterMode(){}
 
	protected DisplayPortStruct createDisplayPortStruct()
			throws JposException {
		// create port descript infomation
		DisplayPortStruct objPortStruct = new DisplayPortStruct();
		// get Port information
		PortInitStruct objPortInitStruct = null;
		try {
			objPortInitStruct = CommHelper.getIoStruct(this.m_objEntry);
		} catch (Exception ex) {
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
		}
		// set port information
		objPortStruct.setPortInitStruct(objPortInitStruct);
		
		// set port type
		int iPortType = objPortInitStruct.getPortType();
		objPortStruct.setPortType(iPortType);
		// This replaces the PortType read from the entry with the port type from the I/O struct.
		this.m_iPortType = iPortType;
		
		// set flow type
		int iFlowType = CommHelper.getFlowType(objPortInitStruct);
		objPortStruct.setFlowType(iFlowType);
		
		// set connection type
		objPortStruct.setConnectType(this.m_iXMLConnectionType);
		// set support statistics flag
		objPortStruct.setSupportStatistics(this.m_bXMLSupportStatistics);
		
		if ( m_strXMLPrinterName != null
			&& m_strXMLPrinterName.length() != 0 ) {
			// set POS PrinterName
			objPortStruct.setPOSPrinterName(this.m_strXMLPrinterName);
			// set PrinterMemorySwitch
			objPortStruct.setPrinterMemorySwitch(this.m_iXMLPrinterMemorySwitch);
			// set Initialize structure
			objPortStruct.setPrinterInitResponseTimeout(this.m_iXMLPrinterInitResponseTimeout);
			objPortStruct.setPrinterInitThreadInterval(this.m_iXMLPrinterInitThreadInterval);
			// initialize data analyze class name
			objPortStruct.setPrinterAnalyzerClassName(this.m_strXMLPrinterAnalyzerClassName);
			objPortStruct.setPrinterAnalyzerAssemName(this.m_strXMLPrinterAnalyzerAssemName);
			// initialization class name
			objPortStruct.setPrinterInitClassName(this.m_strXMLPrinterInitClassName);
			objPortStruct.setPrinterInitAssemName(this.m_strXMLPrinterInitAssemName);
		}

		return objPortStruct;
	}

    /**
     * glyph width information.
     * @return glyph width information
     */
	protected int[] getGlyphWidthSize() {
		// create glyph width array
		int[] aiGlyphWidth = new int[this.m_iSupportFontCount];
		// set glyph width information
		int iGlyphWidth = ((LineDisplayProperties) this.m_objProperties).getGlyphWidth();
		// Only index 0 is filled. With more fonts an override has to fill the other entries.
		aiGlyphWidth[0] = iGlyphWidth;
		return aiGlyphWidth;
	}
	
    /**
     * glyph height information.
     * @return glyph height information
     */
	protected int[] getGlyphHeightSize() {
		// create glyph height array
		int[] aiGlyphHeight = new int[this.m_iSupportFontCount];
		// set glyph height information
		int iGlyphHeight = ((LineDisplayProperties) this.m_objProperties).getGlyphHeight();
		aiGlyphHeight[0] = iGlyphHeight;
		return aiGlyphHeight;
	}

	/**
	 * glyph count information.
	 * @return glyph count information
	 */
	protected int[] getMaxGlyphCount() {
		// create glyph count array
		int[] aiMaxGlyphCount = new int[this.m_iSupportFontCount];
		// set glyph count information
		aiMaxGlyphCount[0] = 4;
		return aiMaxGlyphCount;
	}

	protected void createScreenModeListProperty() {
		// get screen mode list information
		DisplayScreenMode[] aobjScreenModeList = ((LineDisplayProperties) m_objProperties).getScreenModeList();
		// create string buffer
		StringBuffer objScreenModeListProperty = new StringBuffer();
		// set parameter
		int		iSupportScrrenMode = aobjScreenModeList.length;
		String	strSeparateString	= ",";
		// for Mode Count In aobjScreenModeList
		int iCount = 0;
		// Entries are joined with commas and no trailing comma. An empty list gives "".
		for (iCount = 0; iCount < iSupportScrrenMode; iCount++) {
			objScreenModeListProperty.append( aobjScreenModeList[iCount].toString() );
			if ( iCount != (iSupportScrrenMode - 1) ) {
				objScreenModeListProperty.append( strSeparateString );
			}
		}
		// initialize property
		this.m_strScreenModeListProperty = objScreenModeListProperty.toString();
	}
    
	/**
	 * custom glyph list information.
	 */
	protected void createCustomGlyphListProperty() {
		// get custom glyph list information
		RangeOfCharacters[] aobjCustomGlyphList = ((LineDisplayProperties) m_objProperties).getCustomGlyphList();
		// create string buffer
		StringBuffer objCustomGlyphListProperty = new StringBuffer();
		// set parameter
		int		iSupportCustomGlyphListRange = aobjCustomGlyphList.length;
		String	strSeparateString	= ",";
		// for Mode Count In iSupportCustomGlyphListRange
		int iCount = 0;
		for (iCount = 0; iCount < iSupportCustomGlyphListRange; iCount++) {
			objCustomGlyphListProperty.append( aobjCustomGlyphList[iCount].toString() );
			if ( iCount != (iSupportCustomGlyphListRange - 1) ) {
				objCustomGlyphListProperty.append( strSeparateString );
			}
		}
		// initialize property
		this.m_strCustomGlyphListProperty = objCustomGlyphListProperty.toString();
	}

	/**
	 * Character Set list information.
	 */
	protected void createCharacterSetListProperty() {
		// get character set list information
		int[] aiCharacterSetListTable = ((LineDisplayProperties) m_objProperties).getCharacterSetList();
		// create string buffer 
		StringBuffer objCharacterSetListProperty = new StringBuffer();
		// set parameter
		int		iSupportCharacterSet = aiCharacterSetListTable.length;
		int		iTempCharacterSet = 0;
		String	strSeparateString	= ",";
		// for Mode Count In iSupportCharacterSet
		int iCount = 0;
		for (iCount = 0; iCount < iSupportCharacterSet; iCount++) {
			iTempCharacterSet = aiCharacterSetListTable[iCount];
			objCharacterSetListProperty.append(iTempCharacterSet);
			if ( iCount != (iSupportCharacterSet - 1) ) {
				objCharacterSetListProperty.append( strSeparateString );
			}
		}
		// initialize property
		this.m_strCharacterSetListProperty = objCharacterSetListProperty.toString();
	}
	
	/**
	 * @exception JposException
	 */
	protected void subCloseDevice() throws JposException {
		// stop event thread
		this.stopEventThread();
		// finalize DisplayWindow
		this.finalizeDisplayWindow();
		// finalize DisplayGlyph
		this.finalizeDisplayGlyph();
		// finalize setImage
		this.finalizeSetImage();
		// finalize Descriptor
		this.finalizeDescriptor();
		// finalize DisplayPortControl
		this.finalizeDisplayPortControl();
		// finalize specific service
		this.specificDisplayClose();
		// finalize lineDisplayService
		this.finalizeDisplayService();
		// set null to exception creator
		this.m_objExceptionCreator = null;

		// set service state
		this.m_objProperties.setState(JposConst.JPOS_S_CLOSED);
		// close common service
		this.serviceClose();
	}

	/**
	 * @exception JposException
	 */
	protected void specificDisplayClose() throws JposException {
	}

	/**
	 * These fields are reset to null rather than to their initial "" values, so the list getters
	 * return null after close.
	 */
	protected void finalizeDisplayService() {
		// initialize XML device information
        this.m_objXMLDeviceInfo = null;
        // initialize escapeSequence information
        this.m_objCapEscapeSequenceStruct = null;
        // initialize window class name
        this.m_objWindowClassName = null;
        // initialize character width
        this.m_aiCharacterWidth = null;
        // initialize character height
        this.m_aiCharacterHeight = null;
		// initialize character set list information
		this.m_strCharacterSetListProperty = null;
		// initialize custom glyph list information
		this.m_strCustomGlyphListProperty = null;
		// initialize screenmode list information
		this.m_strScreenModeListProperty = null;
		// initialize disable marquee type information
		this.m_aiDisableMarqueeType = null;
		// initialize disable marquee format information
		this.m_aiDisableMarqueeFormat = null;
		// initialize disable icharwait information
		this.m_aiDisableIChar = null;		
		// delte command instance
        this.m_objCommand = null;
	}
	
	protected void finalizeDisplayPortControl() {
		// delete
		if (this.m_objDisplayPortControl != null) {
			try {
				this.m_objDisplayPortControl.finalizeInstance();
			} catch (DisplayIOException e) {}
			this.m_objDisplayPortControl = null;
		}
	}
	
	protected void finalizeDisplayGlyph() {
		// initialize glyph instance
		if (this.m_aobjDisplayGlyph != null) {
			int iGlyphCount = this.m_aobjDisplayGlyph.length;
			DisplayGlyph objGlyphInstance = null;
			//for font count
			int iCount = 0;
			for (iCount = 0; iCount < iGlyphCount; iCount++) {
				objGlyphInstance = this.m_aobjDisplayGlyph[iCount];
				if (this.m_aobjDisplayGlyph[iCount] != null) {
					// delete glyph instance
					objGlyphInstance.deleteInstance();
					this.m_aobjDisplayGlyph[iCount] = null;
				}
			}
			
			this.m_aobjDisplayGlyph = null;
		}
	}

	protected void finalizeSetImage() {
		if (this.m_objBaseSetImage != null) {
			this.m_objBaseSetImage.destroyInstance();
			this.m_objBaseSetImage = null;
		}
	}

	protected void finalizeDescriptor() {
		// initialize descriptor array
		this.m_aiDescriptors = null;
	}	
	
	/**
	 * The finalize helpers check for null, so subCloseDevice also works after an open that stopped
	 * partway.
	 */
	protected void finalizeDisplayWindow() {
		if (this.m_aobjBaseDisplayWindow != null) {
			BaseDisplayWindow objCurrentWindow = null;
			// for Window Count
			int iCount = 0;
			for (iCount = 0; iCount < this.m_iMaxWindowCount; iCount++) {
				objCurrentWindow = this.m_aobjBaseDisplayWindow[iCount];
				
				if (objCurrentWindow != null) {
					try {
						objCurrentWindow.destroyWindow();
						objCurrentWindow.deleteBaseDisplayWindow();
					} catch (DisplayWindowException e) {}
					this.m_aobjBaseDisplayWindow[iCount] = null;
				}
			}
			
			this.m_aobjBaseDisplayWindow = null;
		}
		
		this.m_aiWindowNumber = null;
	}

	/**
	 * @param iTimeout
	 *            (Millisecond)
	 * @exception JposException
	 */
	protected void subClaimDevice(int iTimeout) throws JposException {
        // The port is opened first. A failure here leaves Claimed false, because it is set only at
        // the end.
        String ver_info = CommonProperties.getUposVersion();
		// Open Port
		this.portOpen();
		// The init thread is created only when the port control has no m_objPrinterInit. It is
		// started and then suspended at once.
		if (ver_info.equals("false") && this.m_objDisplayPortControl.m_objPrinterInit == null) {
			this.m_InitThread = new DisplayIntializationThread();
			this.m_InitThread.setSleepTime(m_lThreadSleepTime);
			this.m_InitThread.start(this);
			this.m_InitThread.suspendThread();
		}
		if (ver_info.equals("false") && this.m_objDisplayPortControl != null) {
			this.m_objDisplayPortControl.setDisplayservice(this);			
		}
		// In "true" mode the device is initialized right at claim. In "false" mode this is done by
		// threadIntialize_Display.
		if (ver_info.equals("true")) {
	        // Device Initialize Command
	        this.sendInitializeCommand();
		}
       
		// Initialize Statistics
		this.initializeStatistics();
        
		// Set Claimed Property
		this.m_objProperties.setClaimed(true);
	}

	/**
	 * @param iTimeout
	 * @exception JposException
	 */
	protected void specificDisplayClaim(int iTimeout)
			throws JposException {
	}
	
	protected void portOpen() throws JposException {
		try {
			this.m_objDisplayPortControl.openPort(this.m_objEntry);
		} catch (DisplayIOException ex) {
	        String ver_info = CommonProperties.getUposVersion();
	        if (ver_info.equals("true")) {
	        	// Each claim failure adds to m_iClaimErrorCount, which initializeStatistics later
	        	// records.
	        	this.m_iClaimErrorCount++;
				this.createException(ex);
	        }
			else if (ex.getErrorCode() == 20) {
				// Port already open
			} else {
				this.m_iClaimErrorCount++;
				this.createException(ex);
			}
		} catch (IllegalParameterException ex) {
			this.m_iClaimErrorCount++;
			this.createExceptionProgramError("portOpen", ex);
		}
	}

	/**
	 * Sends initialize, then glyph and image settings, then every window and descriptor, as one
	 * output. After it, the device shows the service's full state again.
	 */
	public void sendInitializeCommand() throws JposException {
		// ByteArray Creating
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// Initialize Command
		objOutputCommand.append(this.getInitializeCommand());
		// Setting Command
		objOutputCommand.append(this.getSettingCommand());
		// Refresh Command
		objOutputCommand.append(this.getRefreshCommand());
		
		// Send Command
		try {
			// Set Command Flags
			int	iOutputCommandFlag = 0;
			// Flags 0x100 | 0x20000 combine to 0x20100.
			iOutputCommandFlag |= 0x100;
			iOutputCommandFlag |= 0x20000;
			// Send 
			this.m_objDisplayPortControl.outputToDisplay( objOutputCommand.getBytes(), 999, 0, iOutputCommandFlag );
		}catch( DisplayIOException ex ){
	        String ver_info = CommonProperties.getUposVersion();
	        if (ver_info.equals("false")) {
	        	int	  errorCode = ex.getErrorCode();
	        	if ( (errorCode == 102) && ((ex.getMessage()).equals("Waiting for the completion of a form removal.")) ) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024,ex.getMessage(),ex);
				}
			}
	        
    		this.m_iClaimErrorCount++;
        	this.createException( ex );
		}catch( IllegalParameterException e ){
        	this.createExceptionProgramError( "sendInitializeCommand", e );
		}
    	
        // After a successful download of all images the registry numbers are marked current.
        if( this.m_objBaseSetImage != null ){
    		this.m_objBaseSetImage.updateNumber();
        }
	}
	
	public void initializeStatistics() {
		// Check Capability
		boolean bCapStatisticsReporting = this.m_objProperties
				.getCapStatisticsReporting();
		if (!bCapStatisticsReporting) {
			return;
		}

		this.createDataStruct(this.m_strXMLStatisticsClassName,
				this.m_strXMLStatisticsAssemName, "", "", this.m_iPortType);
		// set saving switch
		this.createStatisticsInstance(null);
		// Claim Error Set
		this.countData(1012,
				this.m_iClaimErrorCount);

		// The counter is reset only after it has been recorded. Without statistics support it
		// keeps counting.
		this.m_iClaimErrorCount = 0;
	}

	/**
	 * @return byte[]
	 */
	protected byte[] getInitializeCommand() {
		// create return byte array 
		byte[] abyInitializeCommand = new byte[0];

		return abyInitializeCommand;
	}

	/**
	 * @return byte[]
	 */
	protected byte[] getSettingCommand() throws JposException {
		// ByteArray Create
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// Glyph Stetting Command
		objOutputCommand.append(this.getGlyphSettingCommand());
		// Image Setting Command
		objOutputCommand.append(this.getImageSettingCommand());

		return objOutputCommand.getBytes();
	}

	/**
	 * @return byte[]
	 */
	protected byte[] getRefreshCommand() throws JposException {
		// ByteArray Create
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// Create Window Command
		if (this.m_aobjBaseDisplayWindow != null
				&& this.m_aobjBaseDisplayWindow.length != 0) {
			BaseDisplayWindow objCurrentWindow = null;
			byte[] abyOutputCommand = null;
			byte[] abyCreateWindowCommand = null;
			int iCurrentWindowNumber = 0;
			// for WindowCount
			int iCount = 0;
			for (iCount = 0; iCount < this.m_iMaxWindowCount; iCount++) {
				iCurrentWindowNumber = this.m_aiWindowNumber[iCount];

				// The order array is packed with -1 only at the tail, so the first -1 ends the
				// walk. Windows are recreated in m_aiWindowNumber order, so the most recently used
				// window is sent last.
				if (iCurrentWindowNumber == -1) {
					break;
				}

				objCurrentWindow = this.m_aobjBaseDisplayWindow[iCurrentWindowNumber];
				if (objCurrentWindow != null) {
					// A window whose create command is not empty is followed by the glyph setting
					// command, the same pairing createWindow uses. Each window is then refreshed
					// so its current contents are sent again.
					abyCreateWindowCommand = objCurrentWindow.getCreateWindowCommand();
					if (abyCreateWindowCommand.length != 0) {
						objOutputCommand.append(abyCreateWindowCommand);
						// Glyph Stetting Command
						objOutputCommand
								.append(this.getGlyphSettingCommand());
					}
					// Refresh Window
					try {
						objCurrentWindow.refreshWindow();
						// Get Output Command
						abyOutputCommand = objCurrentWindow.getOutputCommand();
						objOutputCommand.append(abyOutputCommand);
					}
					catch (DisplayWindowException ex) {
						this.createExceptionProgramError("getRefreshCommand", ex);
					}
				}
			}
		}

		// Descriptor Setting Command
		if (this.m_aiDescriptors != null && this.m_aiDescriptors.length != 0) {
			// ByteArray Create
			ByteArray objDescriptorCommand = new ByteArray(new byte[0]);
			int iAttribute = 0;
			// for DescriptoCount
			int iCount = 0;
			for (iCount = 0; iCount < this.m_aiDescriptors.length; iCount++) {
				// Fill Descriptors Command (except off)
				if (this.m_aiDescriptors[iCount] != 0) {
					// Only descriptors that are not off are sent. setDescriptor stores blink as 1,
					// so a descriptor that was blinking comes back steady on after a refresh.
					iAttribute = this.m_aiDescriptors[iCount];
					objDescriptorCommand.append(this.m_objCommand.createDescriptorCommand(iCount, iAttribute));
				}
			}

			objOutputCommand.append(objDescriptorCommand.getBytes());
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * @return byte[]
	 * @throws JposException
	 */
	protected byte[] getGlyphSettingCommand() throws JposException {
		// create byte array
		ByteArray objGlyphCommand = new ByteArray(new byte[0]);
		if (this.m_aobjDisplayGlyph != null && this.m_aobjDisplayGlyph.length != 0) {
			objGlyphCommand.append(m_objCommand.getGlyphOnCommand());
			
			int iGlyphInstanceCount = this.m_aobjDisplayGlyph.length;
			DisplayGlyph objGlyph = null;
			// for GlyphInstanceCount
			int iCount = 0;
			for (iCount = 0; iCount < iGlyphInstanceCount; iCount++) {
				objGlyph = this.m_aobjDisplayGlyph[iCount];
				try{
					objGlyphCommand.append(objGlyph.getAllGlyphDataCommand());
				}catch( DisplayGlyphException ex ){
					this.createExceptionProgramError( "getGlyphSettingCommand", ex );
				}
			}
		}
		return objGlyphCommand.getBytes();
	}

	/**
	 * @return byte[]
	 */
	protected byte[] getImageSettingCommand() throws JposException {
		byte[] abyImageCommand = new byte[0];
		// Command Acquisition
		if (this.m_objBaseSetImage != null) {
			abyImageCommand = 
				this.m_objBaseSetImage.getDownloadCommand();
		}
		return abyImageCommand;
	}

	/**
	 * @exception JposException
	 */
	protected void subReleaseDevice() throws JposException {
		// Specific Display Service
		this.specificDisplayRelease();
		// Delete Statistics
		this.deleteStatistics();
        
		// Close Port
		this.portClose();

		// Called after a failed claim too, so each step here must tolerate a partly claimed
		// device.
		this.clearAllEvents();

		// Set Claimed Property
		this.m_objProperties.setClaimed(false);

	}

	/**
	 * @exception JposException
	 */
	protected void specificDisplayRelease() throws JposException {
	}

	protected void portClose() throws JposException {
		try {
			this.m_objDisplayPortControl.closePort();
		} catch (DisplayIOException e) {}
	}

	protected void deleteStatistics() {
		// If Management Exist, Data Saving
		this.saveStatisticsData( true );
		this.deleteStatisticsInstance();
	}
	
	/**
	 * @param objOutputCommand
	 * @exception JposException
	 */
	protected void doDirectIOOutput( Object objOutputCommand ) throws JposException {
		// ObjectType Check
		if ( objOutputCommand == null || !(objOutputCommand instanceof byte[]) ) {
			// Only a byte[] is accepted as raw output. It is sent with flag 0x10000 under ID 999,
			// the same ID used for descriptor, glyph and initialization output.
			this.createExceptionBadParam( 3, "object", null );
		}
		byte[]	abyOutputCommand = (byte[])objOutputCommand;
		
		try {
			int iCommandFlag = 0;
			// DirectIO output flag
			iCommandFlag |= 0x10000;
			// Command Send
			this.m_objDisplayPortControl.outputToDisplay( abyOutputCommand, 999, 0, iCommandFlag );
		}catch( DisplayIOException ex ){
	        String ver_info = CommonProperties.getUposVersion();
	        if (ver_info.equals("false")) {
	        	int	  errorCode = ex.getErrorCode();
	        	if ( (errorCode == 102) && ((ex.getMessage()).equals("Waiting for the completion of a form removal.")) ) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 1024,ex.getMessage(),ex);
				}
			}
	        
			this.createException( ex );
		}catch( IllegalParameterException ex ){
			this.createExceptionProgramError( "doDirectIOOutput", ex );
		}
	}

	// =======================================================
	// Override of CommonService
	/**
	 * @throws JposException
	 */
	protected void checkExtendInteractive() throws JposException {
		// Marquee Check
		BaseDisplayWindow objCurrentWindow = null;
		// for Window Count
		int iCount = 0;
		// Interactive CheckHealth is refused with JPOS_E_BUSY while any window runs a marquee or
		// teletype output.
		for (iCount = 0; iCount < this.m_iMaxWindowCount; iCount++) {
			objCurrentWindow = this.m_aobjBaseDisplayWindow[iCount];
			
			if (objCurrentWindow != null) {
				if ( objCurrentWindow.isMarqueeMode()
					|| objCurrentWindow.isTeletypeMode() ) {
					throw new JposException(
							JposConst.JPOS_E_BUSY,
							"All the windows are not in the immediate mode.");
				}
			}
		}
	}
	
	/**
	 * @param dlg
	 * @exception JposException
	 */
	protected void doCheckHealthInteractive(BaseCheckHealth dlg)
			throws JposException {
		int iAttribute = 0;
		String strData = "Interactive HCheck!!" + "\n"
		+ "DeviceName=" + this.m_strPhysicalDeviceName;
		// Uses the normal display path, so the device must be claimed and enabled.
		this.subDisplayTextAt(0, 0, strData, iAttribute);
	}

    protected void checkCharacterSetParam( int iCharacterSet )
    	throws JposException {
        // Check Parameter 
	    boolean		bRetValue	= false;
    	int[]		aiCharacterSetTable = ((LineDisplayProperties)m_objProperties)
									   							.getCharacterSetList();
	    int			iCurrentValue	= 0;
	    int			iCount			= 0;
	    for( iCount = 0; iCount < aiCharacterSetTable.length; iCount++ ){
	    	iCurrentValue = aiCharacterSetTable[iCount];
	    	if( iCharacterSet == iCurrentValue ){
	    		bRetValue = true;
	    		break;
	    	}
	    }
	    if( bRetValue == false ){
	    	this.createExceptionBadParam( 0, "characterSet", null );
	    }
    }
    
    /**
     * A CapCursorType of 0 means no cursor control at all. A blink request carries bit 0x10000000
     * and needs capability bits 0x40 and 1.
     */
    protected void checkCursorTypeParam( int iCursorType )
    	throws JposException {

    	// Check capability
        int	  iCapCursorType = ( (LineDisplayProperties)m_objProperties ).getCapCursorType();
        if ( iCapCursorType == 0 ) {
            createExceptionCapability( null );
        }
        
        // Check Parameter	cursorType
        int		iCurrentCursorType = iCursorType;

        // IF cursorType has the flag bit 0x10000000
        if ( (iCursorType & 0x10000000) != 0 ) {
            if ( (iCapCursorType & 0x40) == 0 ) {
                createExceptionCapability( null );
            }
            else{
				if ( ( iCapCursorType & 1 ) == 0 )	{
					createExceptionCapability( null );
				}
	            // Remove the flag bit
	            iCurrentCursorType &= 0xefffffff;
	            // No cursor type remains
	            if ( iCurrentCursorType == 0 ) {
	                createExceptionBadParam( 0, "cursorType", null );
	            }
            }
        }
        // CursorType without the flag bit
		else{
            if ( (iCapCursorType & 1) != 0 ) {
            	createExceptionCapability( null );
            }
        }

		// After the flag is removed, types 2 to 6 need capability bits 2, 4, 8, 0x10 and 0x20.
		// Example: 0x10000003 with capability 0x45 passes, since 0x40, 1 and 4 are set. Type 1 and
		// anything above 6 are refused.
		switch( iCurrentCursorType ) {
			// Not Check
        	case 0:				
				break;

        	case 2:				
				// "Display does not support this operation"
				if ( ( iCapCursorType & 2 ) == 0 ) {
					createExceptionCapability( null );
				}
				break;
				
        	case 3:				
				// "Display does not support this operation"
				if ( ( iCapCursorType & 4 ) == 0 ) {
					createExceptionCapability( null );
				}
				break;

        	case 4:				
				// "Display does not support this operation"
				if ( ( iCapCursorType & 8 ) == 0 ) {
					createExceptionCapability( null );
				}
				break;

        	case 5:				
				// "Display does not support this operation"
				if ( ( iCapCursorType & 0x10 ) == 0 ) {
					createExceptionCapability( null );
				}
				break;

        	case 6:				
				// "Display does not support this operation"
				if ( ( iCapCursorType & 0x20 ) == 0 ) {
					createExceptionCapability( null );
				}
				break;
				
			default :
            	createExceptionBadParam( 0, "cursorType", null );
		}
    }
    
    protected void checkMarqueeFormatParam( int iMarqueeFormat )
    	throws JposException {
		BaseDisplayWindow objCurrentWindow = this.getCurrentDisplayWindow();
		// IF iMarqueeFormat is not Defined
		switch( iMarqueeFormat ) {
			case 0:
				this.checkMarqueeDirection( 3, objCurrentWindow );
				break;
				
			case 1:
				this.checkMarqueeDirection( 3, objCurrentWindow );
				break;
				
			default:
				this.createExceptionBadParam( 0, "marqueeFormat", null );
		}
    }
    
    /**
     * Types 1 and 2 need a window taller than its viewport, types 3 and 4 a wider one, and type 5
     * either.
     */
    protected void checkMarqueeTypeParam( int iMarqueeType )
    	throws JposException {
		BaseDisplayWindow objCurrentWindow = this.getCurrentDisplayWindow();
		// direction type: 1 = horizontal, 2 = vertical, 3 = both
		switch( iMarqueeType ) {
			// Marquee none
        	case 0:				
				break;
				
			case 1:				
				this.checkMarqueeDirection( 2, objCurrentWindow );
				break;

			case 2:				
				this.checkMarqueeDirection( 2, objCurrentWindow );
				break;

			case 3:				
				this.checkMarqueeDirection( 1, objCurrentWindow );
				break;

			case 4:				
				this.checkMarqueeDirection( 1, objCurrentWindow );
				break;
				
			// Marquee initialization mode
			case 5:				
				this.checkMarqueeDirection( 3, objCurrentWindow );
				break;
							
			default:
				// Marquee Type undefined
            	this.createExceptionBadParam( 0, "marqueeType", null );
		}
    }
    
	protected void checkDisplayTextAtParam( int iRow, int iColumn, String strData, int iAttribute )
		throws JposException {
		// Check Row Count
		if (iRow < 0 || iRow >= ((LineDisplayProperties) m_objProperties).getRows() )
		{
			createExceptionBadParam(-1, "row", null);
		}
		// Check Column Count
		if (iColumn < 0 || iColumn > ((LineDisplayProperties) m_objProperties).getColumns() )
		{
			createExceptionBadParam(-1, "column", null);
		}
		// Check Data
		if ( strData == null )
		{
			createExceptionBadParam(-1, "data", null);
		}
		// Check Attribute 
		if ( iAttribute != 0 &&
			 iAttribute != 1 &&
			 iAttribute != 2 &&
			 iAttribute != 3 )
		{
			createExceptionBadParam(-1, "attribute", null);
		}
	}
	
    /**
     * @param iViewportRow
     * @param iViewportColumn
     * @param iViewportHeight
     * @param iViewportWidth
     * @param iWindowHeight
     * @param iWindowWidth
     * @throws JposException
     */
    protected void checkCreateWindowParam ( int iViewportRow, int iViewportColumn
                                          , int iViewportHeight, int iViewportWidth
                                          , int iWindowHeight, int iWindowWidth )
    	throws JposException {
        // Graphic windows are limited by MaximumX/Y and the graphic row and column maximums. Text
        // windows are limited by DeviceRows/Columns and the character maximums.
        int iViewPortHeightMax = 0; 
        int iViewPortWidthMax = 0; 
        int iWindowHeightMax = 0; 
        int iWindowWidthMax = 0;
        // Select limits by window kind
        if( this.m_bNextCreateGraphic ){
            iViewPortHeightMax = ( (LineDisplayProperties)m_objProperties ).getMaximumY();
            iViewPortWidthMax = ( (LineDisplayProperties)m_objProperties ).getMaximumX();
            iWindowHeightMax = this.m_iMaxGraphicRows;
            iWindowWidthMax = this.m_iMaxGraphicColumns;            
        }
        else{
            iViewPortHeightMax = ( (LineDisplayProperties)m_objProperties ).getDeviceRows();
            iViewPortWidthMax = ( (LineDisplayProperties)m_objProperties ).getDeviceColumns();
            iWindowHeightMax = this.m_iMaxCharacterRows;
            iWindowWidthMax = this.m_iMaxCharacterColumns;
        }
 
		if ( iViewportRow < 0 || iViewportRow > (iViewPortHeightMax - 1) ) {
			createExceptionBadParam( 1, "viewportRow", null );
		}
		if ( iViewportColumn < 0 || iViewportColumn > (iViewPortWidthMax - 1) ) {
			createExceptionBadParam( 2, "viewportColumn", null );
		}
		
		// The viewport must fit inside the display. Example: with 2 device rows, row 1 with height
		// 1 passes, but height 2 fails because 1+2 > 2.
		if ( iViewportHeight <= 0 || (iViewportHeight  + iViewportRow) > iViewPortHeightMax ) {
			createExceptionBadParam( 3, "viewportHeight", null );
		}
		if ( iViewportWidth <= 0 || (iViewportWidth + iViewportColumn) > iViewPortWidthMax ) {
			createExceptionBadParam( 4, "viewportWidth", null );
		}
		if ( iWindowHeight < iViewportHeight || iWindowHeight > iWindowHeightMax ) {
			createExceptionBadParam( 5, "windowHeight", null );
		}
		if ( iWindowWidth < iViewportWidth || iWindowWidth > iWindowWidthMax ) {
			createExceptionBadParam( 6, "windowWidth", null );
		}
		
		// If Logical Area is original and next create window is graphic, window size check is on.
		if ( this.m_bNextCreateGraphic && !this.m_bXMLGraphicLogicalArea ) {
			// A graphic window without GraphicWindowLogicalArea must be exactly the size of its
			// viewport.
			if ( iWindowHeight > iViewportHeight ) {
				createExceptionBadParam( 5, "windowHeight", null );
			}
			if ( iWindowWidth > iViewportWidth ) {
				createExceptionBadParam( 6, "windowWidth", null );
			}
		}
		else {
			// Otherwise the window may exceed the viewport in one direction only. Example:
			// viewport 2x20 with window 2x40 passes, but 4x40 fails.
			if ( iWindowHeight > iViewportHeight
				&& iWindowWidth > iViewportWidth ) {
				createExceptionBadParam( 5, "windowHeight", null );
			}
		}
    }

    /**
     * @param strFileName
     * @param iWidth
     * @param iAlignmentX
     * @param iAlignmentY
     * @throws JposException
     */
    protected void checkDisplayBitmapParam ( String strFileName, int iWidth, int iAlignmentX, int iAlignmentY )
    	throws JposException {
		BaseDisplayWindow objCurrentWindow = this.getCurrentDisplayWindow();
		int	  iLogicalColumns = objCurrentWindow.getCapWindowStruct().getLogicalColumns();
		int	  iLogicalRows = objCurrentWindow.getCapWindowStruct().getLogicalRows();
		
        // File Name
		if ( strFileName == null || strFileName.equals("") ) {
			createExceptionBadParam(-1, "fileName", null);
		}

        // Width
		if ( (iWidth != -11 && iWidth <= 0) || iWidth > iLogicalColumns ) {
			createExceptionBadParam(-1, "width", null);
		}

        // AlignmentX
		if ( (iAlignmentX != -1 &&
			  iAlignmentX != -3 &&
			  iAlignmentX != -2 &&
			  iAlignmentX < 0) || iAlignmentX >= iLogicalColumns )
		{
			createExceptionBadParam(-1, "alignmentX", null);
		}

        // AlignmentY
		if ( (iAlignmentY != -1 &&
			  iAlignmentY != -3 &&
			  iAlignmentY != -2 &&
			  iAlignmentY < 0) || iAlignmentY >= iLogicalRows )
		{
			createExceptionBadParam(-1, "alignmentY", null);
		}
		
		// A numeric position plus the width must still fit. Example: alignmentX 100 with 160
		// logical columns allows a width up to 60.
		if ( iAlignmentX >= 0
			&& iWidth >= 0
			&& (iAlignmentX + iWidth) > iLogicalColumns ) {
			createExceptionBadParam(-1, "width", null);
		}
    }
    
    /**
     * @param iBitmapNumber
     * @param strFileName
     * @param iWidth
     * @param iAlignmentX
     * @param iAlignmentY
     * @throws JposException
     */
    protected void checkSetBitmapParam ( int iBitmapNumber, String strFileName, int iWidth, int iAlignmentX, int iAlignmentY )
    	throws JposException {
        // BitmapNumber	1-100
		if ( iBitmapNumber <= 0 || iBitmapNumber > 100 ) {
			this.createExceptionBadParam( -1, "bitmapNumber", null );
		}

        // File Name
		if ( strFileName == null ) {
			this.createExceptionBadParam( -1, "fileName", null );
		}
		
		// An empty file name skips the remaining checks. subSetBitmap then registers the number
		// but sends no download.
		if ( strFileName.equals("") ) {
			return;
		}

        // Width
		if ( iWidth != -11 && iWidth <= 0 ) {
			this.createExceptionBadParam( -1, "width", null );
		}

        // AlignmentX
		if ( (iAlignmentX != -1 &&
			  iAlignmentX != -3 &&
			  iAlignmentX != -2 &&
			  iAlignmentX < 0) || iAlignmentX >= this.m_iMaxGraphicColumns )
		{
			this.createExceptionBadParam(-1, "alignmentX", null);
		}

        // AlignmentY
		if ( (iAlignmentY != -1 &&
			  iAlignmentY != -3 &&
			  iAlignmentY != -2 &&
			  iAlignmentY < 0) || iAlignmentY >= this.m_iMaxGraphicRows )
		{
			this.createExceptionBadParam(-1, "alignmentY", null);
		}
		
		if ( iAlignmentX >= 0
			&& iWidth >= 0
			&& (iAlignmentX + iWidth) > this.m_iMaxGraphicColumns ) {
			this.createExceptionBadParam(-1, "width", null);
		}
    }
    
    /**
     * @param iGlyphCode
     * @param abyGlyph
	 * @return DisplayGlyph instance whose glyph size matches the data
     * @throws JposException
     */
    protected DisplayGlyph checkDefineGlyphParam ( int iGlyphCode, byte[] abyGlyph )
    	throws JposException {

        // Check Define Glyph Code
        RangeOfCharacters[]	aobjCustomGlyphList	= ((LineDisplayProperties)m_objProperties).getCustomGlyphList();
        // glyphCode must lie inside one of the inclusive from/to ranges of CustomGlyphList.
        int			 iCheckCount = aobjCustomGlyphList.length;
        int 		 iMinValue	 = 0;
        int 		 iMaxValue	 = 0;
        boolean		 bCheckFlag	 = false;
        
        int	iCount = 0;
        for( iCount = 0; iCount < iCheckCount; iCount++ ) {
			iMinValue = aobjCustomGlyphList[iCount].getFrom();
			iMaxValue = aobjCustomGlyphList[iCount].getTo();
			if ( (iMinValue <= iGlyphCode) && (iGlyphCode <= iMaxValue) ) {
				bCheckFlag = true;
				break;
			}
			else {
				continue;
			}
		}
        // Illegal Parameter
        if( !bCheckFlag ){
			// "glyphCode parameter is illegal."
			createExceptionBadParam( 1, "glyphCode", null );
        }
        if( abyGlyph == null ){
			// "glyph parameter is illegal."
			createExceptionBadParam( 2, "glyph", null );
        }
        
        // When any graphic window exists, every font's glyph instance is a candidate. Otherwise
        // only the default font is. The first candidate whose byte size matches the data is
        // returned, and the caller loads the glyph into it.
        DisplayGlyph	   objCurrentGlyph	= null;
        DisplayGlyph[]	   aobjTempGlyphInstance;
        
        // If a graphic window exists, every glyph instance is a candidate
        if ( this.checkGraphicWindow() != -1 ) {
        	// Set All Glyph Instance
        	aobjTempGlyphInstance = this.m_aobjDisplayGlyph;
        }
        else{
        	// Create Temp Array
        	aobjTempGlyphInstance = new DisplayGlyph[1];
        	// Set Current Glyph Instance
           	aobjTempGlyphInstance[0] = this.m_aobjDisplayGlyph[this.m_iGlyphDefaultFont];
        }
        // Check All Glyph Length
        int			iGlyphWidth		= 0;
        int			iGlyphHeight	= 0;
        int			iByteWidth		= 0;
        int			iDataLength		= 0;
        // Init Flag
        bCheckFlag = false;
        for( iCount = 0; iCount < aobjTempGlyphInstance.length; iCount++ ){
        	// Get Current Glyph Instance
        	objCurrentGlyph = aobjTempGlyphInstance[iCount];
        	// Get Current Glyph Parameter
        	iGlyphWidth		= objCurrentGlyph.getGlyphWidth();
			iGlyphHeight	= objCurrentGlyph.getGlyphHeight();
			// The glyph data is expected as rows of whole bytes. Example: width 5, height 7 gives
			// (5+7)/8 = 1 byte per row and 7 bytes in all. Width 12, height 24 gives 2 bytes per
			// row and 48 bytes.
			iByteWidth		= (iGlyphWidth + 7) / 8;
			iDataLength		= iGlyphHeight * iByteWidth;
			// Check Param
			if( iDataLength == abyGlyph.length ){
				bCheckFlag = true;
				break;
			}
			// Data Length Error
			else{
				continue;
			}
        }
		// If Check Flag is False
        if( !bCheckFlag ){
			// "glyph parameter is illegal."
        	createExceptionBadParam( 2, "glyph", null );
        }

		return objCurrentGlyph;
    }

    /**
     * @param iDirection
     * @param iUnits
     * @throws JposException
     */
    protected void checkScrollTextParam ( int iDirection, int iUnits )
    	throws JposException {
		// Direction must be 1-4
		switch( iDirection ) {
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
				
			default:
				// "Direction parameter is illegal."
		        createExceptionBadParam( 1, "direction", null );
		}

        // Check Units
		if ( iUnits <= 0 ) {
			// "Units parameter is illegal."
			createExceptionBadParam( 2, "units", null );
		}
    }
    
	/**
	 * Reapplied after any change to the set of windows, so every live window uses the configured
	 * minimum waits.
	 */
	protected void setMinimumWaitValue() throws JposException {
		int iMinMarqueeWait = 0;
		int iMinInterCharacterWait = 0; 
		int iWindowNumber = 0;
		for (iWindowNumber = 0; iWindowNumber < this.m_iMaxWindowCount; iWindowNumber++) {
			if (this.m_aobjBaseDisplayWindow[iWindowNumber] == null) {
				continue;
			}
			// get configration file setting minimum value
			iMinMarqueeWait = this.getMinMarqueeWait(iWindowNumber);
			iMinInterCharacterWait = this.getMinInterCharacterWait(iWindowNumber);
			// set minimum value
			try {
				this.m_aobjBaseDisplayWindow[iWindowNumber].setMinimumThreadWait(iMinMarqueeWait, iMinInterCharacterWait);
			} catch (IllegalParameterException ex) {
				createExceptionProgramError("setMinimumWaitValue", ex);
			}
		}
	}

	protected int getMinMarqueeWait(int iWindowNumber) {
		return 0;
	}
	
	protected int getMinInterCharacterWait(int iWindowNumber) {
		return 0;
	}

	// =======================================================
	// Windows Method

    /**
     * @return byte[]
     * @throws JposException
     */
    protected byte[] createBaseWindow ()
    	throws JposException {
        // Create Basic Window
        int iDeviceRows = ( (LineDisplayProperties)m_objProperties ).getDeviceRows();
        int iDeviceColumns = ( (LineDisplayProperties)m_objProperties ).getDeviceColumns();
        
        // The base window covers the whole device, and its logical size equals its viewport, so
        // checkMarqueeDirection always rejects marquee on it.
        CapWindowStruct objWindowStruct = new CapWindowStruct();
		objWindowStruct.setStartRow( 0 );
		objWindowStruct.setStartColumn( 0 );
		objWindowStruct.setViewportRows( iDeviceRows );
		objWindowStruct.setViewportColumns( iDeviceColumns );
		
		objWindowStruct.setLogicalRows( iDeviceRows );
		objWindowStruct.setLogicalColumns( iDeviceColumns );
		
		objWindowStruct.setCapBlinkAttribute( ( (LineDisplayProperties)m_objProperties ).getCapBlink() );
		objWindowStruct.setCapReverseAttribute( ( (LineDisplayProperties)m_objProperties ).getCapReverse() );
		objWindowStruct.setWindowNumber( 0 );
		
        return this.subCreateWindow( objWindowStruct );
    }

    /**
     * @param objCapWindow
     * @return byte[]
     * @throws JposException
     */
    protected byte[] subCreateWindow ( CapWindowStruct objCapWindow )
    	throws JposException {

    	BaseDisplayWindow objNewWindow			= null;
        String			strWindowClassName	= "";
        String			strWindowAssemName	= "";
        int				iWindowNumber		= -1;
        // Get WindowNumber
        iWindowNumber = objCapWindow.getWindowNumber();
        
        // IF create window mode is graphic window
        if( this.m_bNextCreateGraphic ){
            strWindowClassName = this.m_strXMLGraphicWindowClassName;
            strWindowAssemName = this.m_strXMLGraphicWindowAssemName;
        }
        // other case, window mode is text window
        else{
            strWindowClassName = this.m_strXMLTextWindowClassName;
            strWindowAssemName = this.m_strXMLTextWindowAssemName;
        }
        
        // Window Create
        try{
            objNewWindow = (BaseDisplayWindow)this.createInstance( strWindowClassName, strWindowAssemName );
        }catch( JposException ex ){
            // If Exec Window is Base Window,Creating Faulure
			if ( iWindowNumber == 0 ) {
				// Failing to create window 0 passes on the original exception. For other windows
				// the failure becomes a program error.
				throw ex;
			}
            // If Window is Option Window
			else{
				this.createExceptionProgramError( "subCreateWindow", ex );
			}
        }

        // Set data setting to window
        this.createWindowSetting( objNewWindow );
		// Window Create
		try {
			objNewWindow.createWindow( objCapWindow, m_objXMLDeviceInfo, this.m_objDisplayPortControl );
		}catch( Exception ex ){
			this.createExceptionProgramError( "subCreateWindow", ex );
		}
        
        // Registration of window instance
        this.m_aobjBaseDisplayWindow[iWindowNumber] = objNewWindow;
        // Get OutputCommand
        return objNewWindow.getOutputCommand();
    }

    /**
     * @param objNewWindow
     * @throws JposException
     */
    protected void createWindowSetting ( BaseDisplayWindow objNewWindow )
    	throws JposException {
        CapEscapeSequenceStruct objEscapeStruct = null;
        
 		// Set Class Name Struct
		try {
	        objNewWindow.setInstanceClassName( this.m_objWindowClassName );
		}
		catch( IllegalParameterException ex ) {
			createExceptionProgramError( "createWindowSetting", ex );
		}
        // Create Graphic Window
        if ( this.m_bNextCreateGraphic ) {
        	//Create Graphic EscapeSequence
        	objEscapeStruct = this.createCapEscapeStruct();
        	// change instance cast to base graphic window
        	try {
        		( (BaseGraphicWindow)objNewWindow ).setMultibyteCharWidth( this.m_iMultibyteWidth );
			}catch( IllegalParameterException ex ){
				createExceptionProgramError( "createWindowSetting", ex );
			}
        	// set font type
			this.setFontType(objNewWindow);
			// set line spacing
			this.setLineSpacing(objNewWindow);
        	// Set Image Registry Instance
       		if ( this.m_objBaseSetImage != null ) {
       			try {
       				((BaseGraphicWindow)objNewWindow).setBaseSetImage(this.m_objBaseSetImage);
       			}catch( IllegalParameterException ex ) {
       				createExceptionProgramError( "createWindowSetting", ex );
       			}
       		}
		} else {
			// Text windows share the one struct built at open. Each graphic window gets a new
			// struct from createCapEscapeStruct.
			objEscapeStruct = this.m_objCapEscapeSequenceStruct;
		}
		// Set CapEscapeSequenceStruct to BaseWindow
		try {
			objNewWindow.setCapEscapeSequence( objEscapeStruct );
		} catch( IllegalParameterException ex ) {
			createExceptionProgramError( "createWindowSetting", ex );
		}
		// Set Multibyte Support Flag
		objNewWindow.setSupportMultibyteCommand( this.m_bSupportMultibyteCommand );
    }
    
    /**
     * @return CapEscapeSequenceStruct
     */
    protected CapEscapeSequenceStruct createCapEscapeStruct () {
    	CapEscapeSequenceStruct objCapEscape = new CapEscapeSequenceStruct();
    	
    	if (this.m_bNextCreateGraphic) {
    		// Graphic windows support bitmap, bold and rates of 8. Text windows support only
    		// reverse.
    		objCapEscape.setESCBitmap( true );
    		objCapEscape.setESCBlink( false );
    		objCapEscape.setESCBold( true );
    		objCapEscape.setESCHorizontalRate( 8 );
    		objCapEscape.setESCReverse( true );
    		objCapEscape.setESCVerticalRate( 8 );
    	} else {
    		objCapEscape.setESCBitmap( false );
    		objCapEscape.setESCBlink( false );
    		objCapEscape.setESCBold( false );
    		objCapEscape.setESCHorizontalRate( 0 );
    		objCapEscape.setESCReverse( true );
    		objCapEscape.setESCVerticalRate( 0 );
    	}
    	
    	return objCapEscape;
    }

    /**
     * @param objWindow
     * @throws JposException
     */
    protected void setFontType ( BaseDisplayWindow objWindow )
    	throws JposException {
    	// set only in the case of graphic window
		if ( objWindow.getCurrentWindowType() == 2 ) {
			// initialize window font type
			int iWindowFontType = 0;
			// select setting value to create window
			switch( this.m_iCurrentGraphicFontType ) {
				// Service font type 0 maps to window type 1, and type 1 maps to 2.
				// m_aiCharacterWidth and m_aiCharacterHeight are indexed by
				// m_iCurrentGraphicFontType, so they need an entry for it.
				case 0:
					iWindowFontType = 1;
					break;
				case 1:
					iWindowFontType = 2;
					break;
				// illegal type
				default:
					createExceptionProgramError("setFontType", null);
					break;
			}
			// set font type
			try {
				objWindow.setFontType( iWindowFontType, this.m_aiCharacterWidth[this.m_iCurrentGraphicFontType], this.m_aiCharacterHeight[this.m_iCurrentGraphicFontType] );
			}catch( Exception ex ){
				this.createExceptionProgramError( "setFontType", ex );
			}
		}
    }
    
	/**
	 * @param objWindow
	 * @throws JposException
	 */
	protected void setLineSpacing(BaseDisplayWindow objWindow)
			throws JposException {
		// set only in the case of graphic window
		if (objWindow.getCurrentWindowType() == 2) {
			// set line spacing
			try {
				objWindow.setLineSpacing(m_iLineSpacing);
			} catch (Exception ex) {
				this.createExceptionProgramError("setLineSpacing", ex);
			}

		}
	}

    /**
     * @param iRow
     * @param iColumn
     * @param strData
     * @param iAttribute
     * @throws JposException
     */
    protected void subDisplayTextAt( int iRow, int iColumn, String strData, int iAttribute )
    	throws JposException {
        checkOpenClaimEnable();
        
        // Check Parameter
		this.checkDisplayTextAtParam( iRow, iColumn, strData, iAttribute );
		
		BaseDisplayWindow objCurrentWindow = this.getCurrentDisplayWindow();
		// Check Window Mode
		this.checkMarquee( objCurrentWindow, false );
		int		iCharacterSet = ( (LineDisplayProperties)m_objProperties ).getCharacterSet();
		
		try {
			objCurrentWindow.displayTextAt( iRow, iColumn, strData, iAttribute, iCharacterSet );
		}catch( IllegalParameterException ex ){
			this.createExceptionProgramError( "subDisplayTextAt", ex );
		}catch( DisplayWindowException ex ){

			int		iWindowErrorCode = ex.getErrorCode();
			String	strMessage		 = ex.getMessage();
			
			int		iErrorCode = 0;
			int		iErrorCodeExtended = 0;

			switch( iWindowErrorCode ) {
				// Window errors 41 and 42 are reported as a bad data parameter. Any other code
				// becomes error -1 with that code as the extended error.
				case 41:
					createExceptionBadParam( -1, "data", ex );
					break;

				case 42:
					createExceptionBadParam( -1, "data", ex );
					break;

				default:
					iErrorCode = -1;
					iErrorCodeExtended = iWindowErrorCode;
					break;
			}
			
			throw new JposException( iErrorCode, iErrorCodeExtended, strMessage, ex );
		}

		// Not sent in marquee initialization mode
		if ( ((LineDisplayProperties)m_objProperties).getMarqueeType() != UPOSLineDisplayConst.DISP_MT_INIT ) {
			// In marquee type 5 the text only goes into the window's buffer. Switching the type to
			// 0 in setMarqueeType sends it.
			iAttribute = objCurrentWindow.getAttribute();
			this.sendCommandAndSaveData( true, true, iAttribute );
		}
		// Counted once per call, whether or not the output was sent.
		this.countData(5001, 1);
    }
    
    /**
     * @param strFileName
     * @param iWidth
     * @param iAlignmentX
     * @param iAlignmentY
     * @throws JposException
     */
    protected void subDisplayBitmap( String strFileName, int iWidth, int iAlignmentX, int iAlignmentY )
    	throws JposException {
        checkOpenClaimEnable();

        // Check Capability
		if (! ( (LineDisplayProperties)m_objProperties ).getCapBitmap() ) {
			createExceptionCapability( null );
		}
		// get current window
		BaseDisplayWindow objCurrentWindow = this.getCurrentDisplayWindow();
		objCurrentWindow.getCapWindowStruct();
		// If Current Window is Char Window, throw Exception
		if ( objCurrentWindow.getCurrentWindowType() == 1 ) {
			// Window type 1 is a text window, and bitmaps are refused there.
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "This operation cannot be performed in the current window mode." );
		}
		// Check Parameter
		this.checkDisplayBitmapParam( strFileName, iWidth, iAlignmentX, iAlignmentY );
		// Check Window Mode
		this.checkMarquee( objCurrentWindow, true );
		this.checkTeletype( objCurrentWindow );
		
		// Set Bitmap
		try {
			objCurrentWindow.displayBitmap( strFileName, iWidth, iAlignmentX, iAlignmentY );
		}catch( IllegalParameterException ex ){
			createExceptionProgramError( "displayBitmap", ex );
		}catch( DisplayWindowException ex ){
			int		iErrorCode		   = 0;
			int		iErrorCodeExtended = 0;
			String	strMessage		   = "";
			
			int iImageErrorCode = ex.getErrorCode();
			switch( iImageErrorCode ) {
				case 51:
					iErrorCode = JposConst.JPOS_E_ILLEGAL;
					strMessage = ex.getMessage();
					break;										

				// Case Image Error Occurs
				case 52:
					// Error 52 carries a DisplayImageException, which is converted by
					// createException(DisplayImageException).
					this.createException( (DisplayImageException)ex.getThrowable() );
					break;

				// Create Exception without Image Error
				default:
					iErrorCode = -1;
					iErrorCodeExtended = iImageErrorCode;
					strMessage = "displayBitmap";
					break;
			}

			throw new JposException( iErrorCode, iErrorCodeExtended, strMessage, ex );
		}

		// Send Command
		this.sendCommandAndSaveData( false, false, 0 );
		this.countData(5001, 1);
    }

    /**
     * @param iBitmapNumber
     * @param strFileName
     * @param iWidth
     * @param iAlignmentX
     * @param iAlignmentY
     * @throws JposException
     */
    protected void subSetBitmap( int iBitmapNumber, String strFileName, int iWidth, int iAlignmentX, int iAlignmentY )
    	throws JposException {
        checkOpenClaimEnable();

        // Check Capability
		if (! ( (LineDisplayProperties)m_objProperties ).getCapBitmap() ) {
			createExceptionCapability( null );
        }

		// Check Parameter
		this.checkSetBitmapParam( iBitmapNumber, strFileName, iWidth, iAlignmentX, iAlignmentY );
		// Search graphic window
		int		iGraphicWindowNumber = this.checkGraphicWindow();
        // IF Graphic Window Exist
		if ( iGraphicWindowNumber != -1 ) {
			// get graphic window instance
			BaseDisplayWindow objGraphicWindow = m_aobjBaseDisplayWindow[iGraphicWindowNumber];
			// check image number
			try {
				// An image number that the graphic window is currently showing cannot be replaced.
				if ( ((BaseGraphicWindow)objGraphicWindow).isDisplayImage(iBitmapNumber) ) {
					throw new JposException( JposConst.JPOS_E_ILLEGAL, "The image that is registered to the specified number is currently being indicated." );
				} 
			}catch( IllegalParameterException ex ){
		         createExceptionProgramError( "setBitmap", ex );
			}
			this.checkMarquee( objGraphicWindow, false );
		}
		
		// Set Bitmap
		try {
			this.m_objBaseSetImage.setBitmap( iBitmapNumber, strFileName, iWidth, iAlignmentX, iAlignmentY );
			// Marks the registry as changed, so the next graphic createWindow downloads the images
			// first.
			this.m_bChangeImageRegistry = true;
		}catch( DisplayImageException ex ){
			this.createException( ex );
		}catch( IllegalParameterException ex ){
			this.createExceptionProgramError( "setBitmap", ex );
		}
		
		// Refresh
		if ( iGraphicWindowNumber != -1 ) {
        	// With a graphic window present, the new image is downloaded at once. If the send
        	// fails, the work image is cleared.
        	if ( strFileName.length() != 0 ) {
				// Get Command
				byte[] abyOutputCommand = this.m_objBaseSetImage.getDownloadCommand();
				// Send Command
				try {
					this.sendCommand(abyOutputCommand, 999);
				} catch (JposException ex) {
			        this.m_objBaseSetImage.clearWorkImage();
					throw ex;
				}
				// Register Number And Command
				this.m_objBaseSetImage.updateNumber();
			}
        }
        // SaveWorkImage
        this.m_objBaseSetImage.saveWorkImage();
    }
    
    /**
     * @param abyOutputCommand
     * @param iID
     * @throws JposException
     */
    protected void sendCommand ( byte[] abyOutputCommand, int iID )
    	throws JposException {
        // Command Null, Not Send
		if ( abyOutputCommand != null ) {
			// Command Send
			try {
				// A null command sends nothing and does not fail.
				this.m_objDisplayPortControl.outputToDisplay( abyOutputCommand, iID );
			}catch( DisplayIOException ex ){
		        String ver_info = CommonProperties.getUposVersion();
		        if (ver_info.equals("false")) {
		        	int	  errorCode = ex.getErrorCode();
		        	if ( (errorCode == 102) && ((ex.getMessage()).equals("Waiting for the completion of a form removal.")) ) {
						throw new JposException(JposConst.JPOS_E_FAILURE, 1024,ex.getMessage(),ex);
					}
				}
		        
				this.createException( ex );
			}catch( IllegalParameterException ex ){
				this.createExceptionProgramError( "sendCommand", ex );
			}
		}
    }

    protected void sendCommand ( byte[] abyOutputCommand, int iID, int iAttribute )
    	throws JposException {
        // Command Null, Not Send
		if ( abyOutputCommand != null ) {
			// Command Send
			try {
				this.m_objDisplayPortControl.outputToDisplay( abyOutputCommand, iID, iAttribute );
			}catch( DisplayIOException ex ){
		        String ver_info = CommonProperties.getUposVersion();
		        if (ver_info.equals("false")) {
		        	int	  errorCode = ex.getErrorCode();
		        	if ( (errorCode == 102) && ((ex.getMessage()).equals("Waiting for the completion of a form removal.")) ) {
						throw new JposException(JposConst.JPOS_E_FAILURE, 1024,ex.getMessage(),ex);
					}
				}
		        
				this.createException( ex );
			}catch( IllegalParameterException ex ){
				this.createExceptionProgramError( "sendCommand", ex );
			}
		}
    }

    /**
     * @param bCheckImmdiateMode
     * @param bUseAttribute
     * @param iAttribute
     * @throws JposException
     */
    protected void sendCommandAndSaveData ( boolean bCheckImmdiateMode, boolean bUseAttribute, int iAttribute )
    	throws JposException {
		BaseDisplayWindow objCurrentWindow = this.getCurrentDisplayWindow();
		// Get Command
		byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();

		int iCurrentWindow = ((LineDisplayProperties) m_objProperties).getCurrentWindow();
		// When immediate mode is checked, the output is held back while a marquee or an
		// inter-character wait is active, and the window's thread shows the data instead. saveData
		// still runs, so the data is kept either way.
		boolean bSendFlag = true;
		
		// Only send in immediate mode (no marquee, no inter-character wait)
		if (bCheckImmdiateMode) {
			int iMarqueeType = objCurrentWindow.getWindowProperties().getMarqueeType();
			int iInterCharacterWait = objCurrentWindow.getWindowProperties().getInterCharacterWait();
			if( iMarqueeType != UPOSLineDisplayConst.DISP_MT_NONE
				|| iInterCharacterWait != 0 ){
				bSendFlag = false;
			}
		}
		
		// Command Null, Not Send
		if (abyOutputCommand != null && bSendFlag) {
			// Command Send
			try {
				if (bUseAttribute) {
					this.m_objDisplayPortControl.outputToDisplay( abyOutputCommand, iCurrentWindow, iAttribute );
				}
				else {
					this.m_objDisplayPortControl.outputToDisplay( abyOutputCommand, iCurrentWindow );
				}
			}catch( DisplayIOException ex ){
				// On failure the window's change is undone. The thrown exception skips saveData,
				// so failed output is never committed.
				objCurrentWindow.undoData();

		        String ver_info = CommonProperties.getUposVersion();
		        if (ver_info.equals("false")) {
		        	int	  errorCode = ex.getErrorCode();
		        	if ( (errorCode == 102) && ((ex.getMessage()).equals("Waiting for the completion of a form removal.")) ) {
						throw new JposException(JposConst.JPOS_E_FAILURE, 1024,ex.getMessage(),ex);
					}
				}
		        
		        this.createException( ex );
			}catch( IllegalParameterException ex ){
				objCurrentWindow.undoData();
				this.createExceptionProgramError( "sendCommandAndSaveData", ex );
			}
        }
		
		// Reached both after a send and after a held-back send. An exception above skips it.
		objCurrentWindow.saveData();
    }

    /**
     * @param strCreateClassName
     * @param strCreateAssemName
     * @return Object
     * @throws JposException
     */
    protected Object createInstance ( String strCreateClassName, String strCreateAssemName )
    	throws JposException {
        Object objNewInstance = null;
        
        try{
            // The class must have a public no-argument constructor. Any failure becomes
            // JPOS_E_NOSERVICE.
            objNewInstance = Class.forName( strCreateClassName ).newInstance();
        }
        catch ( Exception ex ){
            throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance." );
        }

        return objNewInstance;
    }
    
	/**
	 * @param iDirectionType 1 = horizontal, 2 = vertical, 3 = both
	 * @param objBaseDisplayWindow
	 * @throws JposException
	 */
	protected void checkMarqueeDirection(int iDirectionType, BaseDisplayWindow objBaseDisplayWindow) throws JposException {
		// get capability
		boolean bCapHMarquee = ( (LineDisplayProperties)m_objProperties ).getCapHMarquee();
		boolean bCapVMarquee = ( (LineDisplayProperties)m_objProperties ).getCapVMarquee();
		CapWindowStruct objCapWindow = objBaseDisplayWindow.getCapWindowStruct();
		// get window infomation
		int iWindowType = objBaseDisplayWindow.getCurrentWindowType();
		int iLogicalColumns = objCapWindow.getLogicalColumns();
		int iLogicalRows = objCapWindow.getLogicalRows();
		int iViewportColumns = objCapWindow.getViewportColumns();
		int iViewportRows = objCapWindow.getViewportRows();

		switch (iDirectionType) {
		case 1:
			// capability check
			if (!bCapHMarquee) {
				createExceptionCapability(null);
			}
			// window size check
			if (iLogicalColumns == iViewportColumns) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "The sizes of the window and the view port are the same.");
			}
			break;
		// The vertical capability is checked only for text windows, type 1. Graphic windows need
		// only the size difference.
		case 2:
			// capability check
			if (iWindowType == 1) {
				if (!bCapVMarquee) {
					createExceptionCapability(null);
				}
			}

			// window size check
			if (iLogicalRows == iViewportRows) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "The sizes of the window and the view port are the same.");
			}
			break;
		// Both directions fail only when the window equals its viewport in rows and columns.
		case 3:
			// capability check
			if (!bCapHMarquee && !bCapVMarquee) {
				createExceptionCapability(null);
			}

			// window size check
			if (this.checkWindowSize(objCapWindow)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "The sizes of the window and the view port are the same.");
			}
			break;
		default:
			// program error
			createExceptionProgramError("checkMarqueeDirection", null);
		}
	}

	/**
	 * @param objCurrentWindow
	 * @param bCheckInitMode
	 * @throws JposException
	 */
	protected void checkMarquee(BaseDisplayWindow objCurrentWindow, boolean bCheckInitMode) throws JposException {
		// check marquee
		if (objCurrentWindow.isMarqueeMode()) {
			// A running marquee blocks the call. Marquee type 5 blocks it only when bCheckInitMode
			// is set.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Marquee is in execution.");
		}
		
		if (bCheckInitMode) {
			int iMarqueeType = objCurrentWindow.getWindowProperties().getMarqueeType();
			if (iMarqueeType == UPOSLineDisplayConst.DISP_MT_INIT) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Marquee initialization mode");
			}
		}
	}

	/**
	 * @param objCurrentWindow
	 * @throws JposException
	 */
    protected void checkTeletype ( BaseDisplayWindow objCurrentWindow )
    	throws JposException {
		// Check Teletype mode
		if ( objCurrentWindow.isTeletypeMode() ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Teletype mode");
		}
    }

	/**
	 * @return number of the first graphic window, -1 if there is none
	 */
    protected int checkGraphicWindow () {
    	int				  iWindowNumber		 = -1;
		BaseDisplayWindow objCurrentWindow	 = null;
		int 			  iCurrentWindow	 = 0;
		
		// Serach Graphic Window
		for( iCurrentWindow = 0; iCurrentWindow < this.m_iMaxWindowCount; iCurrentWindow++ ){
			objCurrentWindow = this.m_aobjBaseDisplayWindow[iCurrentWindow];
			if ( objCurrentWindow != null ) {
				if ( objCurrentWindow.getCurrentWindowType() == 2 ) {
					iWindowNumber = iCurrentWindow;
					break;
				}
			}
		}
	    
	    return iWindowNumber;
    }
    
	/**
	 * @throws JposException
	 */
    protected void checkBaseWindowNumber ()
    	throws JposException {
		int	  iCurrentWindow = ( (LineDisplayProperties)m_objProperties ).getCurrentWindow();
		// BasicWindow not operated here
		if ( iCurrentWindow == 0 ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, "This operation cannot be performed when the window number is \"0\"." );
		}
    }
    
    /**
     * @param iWindowNumber
     * @param bAddWindowFlag
     */
    protected void updateWindowNumber( int iWindowNumber, boolean bAddWindowFlag ) {
		// Searrch Place In Windows
		int		iMaxWindowCount = this.m_aiWindowNumber.length;
		// Keeps m_aiWindowNumber packed: the entry for iWindowNumber is removed, later entries
		// shift left and the tail becomes -1. When bAddWindowFlag is set, the number is then
		// appended at the first -1. Example: [0,2,1,-1,-1] with (2,true) becomes [0,1,2,-1,-1];
		// with (1,false) it becomes [0,2,-1,-1,-1].
		int		iCount			= 0;
		for( iCount = 0; iCount < iMaxWindowCount; iCount++ ){
			if( this.m_aiWindowNumber[iCount] == iWindowNumber ){
				// Array Inititalize
				this.m_aiWindowNumber[iCount] = -1;
				// Array Order
				for( int iCount2 = iCount + 1; iCount2 < iMaxWindowCount; iCount2++ ){
					this.m_aiWindowNumber[iCount2 - 1] = this.m_aiWindowNumber[iCount2];
				}

				// Last Array Window Number Set
				this.m_aiWindowNumber[iMaxWindowCount - 1] = -1;
				break;
			}
		}
		// Add
		if( bAddWindowFlag ){
			// Add Window Number
			for( iCount = 0; iCount < iMaxWindowCount; iCount++ ){
				if( this.m_aiWindowNumber[iCount] == -1 ){
					this.m_aiWindowNumber[iCount] = iWindowNumber;
					break;
				}
			}
		}
    }
    
	/**
	 * @throws JposException
	 */
    protected int searchCreateWindowNumber ()
    	throws JposException {
		// Picks the lowest free slot from 1 up. When all are taken, the loop stops at
		// DeviceWindows+1, which fails the check below. Example: 3 device windows with slots 1 to
		// 3 used gives 4 > 3.
		int		iWindowNumber = 0;
		int		iDeviceWindows = ( (LineDisplayProperties)m_objProperties ).getDeviceWindows();
		
		// Serach Place In Windows
		for ( iWindowNumber = 1; iWindowNumber < this.m_iMaxWindowCount; iWindowNumber++ ) {
			// Serach Success
			if ( this.m_aobjBaseDisplayWindow[iWindowNumber] == null ) {
				break;
			}
		}
		
		if ( iDeviceWindows < iWindowNumber )
		{
			// Error
						throw new JposException( JposConst.JPOS_E_ILLEGAL, 
													3002, 
													"Cannot create windows anymore."
													);
		}
		
        
        return iWindowNumber;
    }

    /**
     * @return BaseDisplayWindow
     */
    protected BaseDisplayWindow getCurrentDisplayWindow() {
    	int	  iCurrentWindow = ( (LineDisplayProperties)m_objProperties ).getCurrentWindow();
        return this.m_aobjBaseDisplayWindow[iCurrentWindow];
    }

    /**
     * @param iWindowNumber
     */
    protected void changeWindowNumber ( int iWindowNumber ) {
		// Out-of-range and empty slots are skipped silently. On success the window's properties
		// replace the service's, so the property getters describe the current window.
		BaseDisplayWindow objCurrentWindow = null;
		int	  iDeviceWindows = ( (LineDisplayProperties)m_objProperties ).getDeviceWindows();
		
		// Check Parameter
		if ( (iWindowNumber < 0) || (iWindowNumber > iDeviceWindows) ) {
			return;
		}
		
        // Check Null
		objCurrentWindow = this.m_aobjBaseDisplayWindow[iWindowNumber];
		if ( objCurrentWindow == null ) {
			return;
		}
		
		// Set Window Properties From Current Window
		((LineDisplayProperties)m_objProperties).setWindowProperties( objCurrentWindow.getWindowProperties() );
		((LineDisplayProperties)m_objProperties).setCurrentWindow(iWindowNumber);
    }
    
    /**
     * @param objCapWindow
     * @return true if the window and the viewport have the same size
     */
    protected boolean checkWindowSize ( CapWindowStruct objCapWindow ) {
		int iLogicalColumns		= objCapWindow.getLogicalColumns();
		int iLogicalRows		= objCapWindow.getLogicalRows();
		int	iViewportColumns	= objCapWindow.getViewportColumns();
		int iViewportRows		= objCapWindow.getViewportRows();

		boolean		bRetValue = false;
		if ( iLogicalColumns == iViewportColumns
			&& iLogicalRows  == iViewportRows )
		{
			bRetValue = true;
		}
		
		return bRetValue;
    }
    

//======================================================================================================================================
//
//	ERROR HANDLING Function
//
//======================================================================================================================================
	
	/**
	 * @param iParam
	 * @param strParamName
	 * @param objException
	 */
	protected void createExceptionBadParam( int iParam, String strParamName, Exception objException ) throws JposException {
		// Parameter index 0 gives a generic message, and any other value names the parameter. The
		// extended code is always 1004.
		String	strMessage = "";
		if ( iParam == 0 ) {
			strMessage = "Parameter is illegal.";
		} else {
			strMessage = "\"" + strParamName + "\"" + " parameter is illegal.";
		}

		throw new JposException( JposConst.JPOS_E_ILLEGAL, 
								1004, 
								strMessage, 
								objException );
    }
		
	/**
	 * @param objException
	 */
	protected void createExceptionCapability( Exception objException )throws JposException {
		throw new JposException( JposConst.JPOS_E_ILLEGAL, 
								1003, 
								"There is no function.", 
								objException );
    }

	/**
	 * @param strFunctionName
	 * @param objException
	 */
	protected void createExceptionProgramError( String strFunctionName, Exception objException )throws JposException {
		// Error code -1, with the failing function's name as the message.
		throw new JposException( -1, strFunctionName, objException );
	}

	/**
	 * @param objImageException
	 */
	protected void createException( DisplayImageException objImageException ) throws JposException {
		int		iImageErrorCode		= objImageException.getErrorCode();
		int		iErrorCode			= 0;
		int		iErrorCodeExtended	= 0;

	    String strMessage = objImageException.getMessage();
		switch( iImageErrorCode ) {
			case 1 : 
				iErrorCode = JposConst.JPOS_E_NOEXIST;
				break;

			case 2 :
				iErrorCode = JposConst.JPOS_E_EXTENDED;
				iErrorCodeExtended = 201;
				break;

			case 3 :
				iErrorCode = JposConst.JPOS_E_EXTENDED;
				iErrorCodeExtended = 202;
				break;
				
			case 4 :
				iErrorCode = JposConst.JPOS_E_ILLEGAL;
				break;
				
			// Image error 11 is reported as a bad width parameter.
			case 11 :
				this.createExceptionBadParam( -1, "width", objImageException );
				break;

			default :
				iErrorCode = -1;
				iErrorCodeExtended = iImageErrorCode;
				break;
		}

		throw new JposException( iErrorCode, iErrorCodeExtended, strMessage, objImageException );
    }
    
	/**
	 * @param objIOException
	 */
    protected void createException( DisplayIOException objIOException )throws JposException {
		int		iNewErrorCode			= 0;
		int		iNewErrorCodeExtended	= 0;
		String		strNewMessage			= objIOException.getMessage();
		Throwable	objOriginalThrowable	= objIOException.getThrowable();
    	int			iErrorCode				= objIOException.getErrorCode();
		
		switch( iErrorCode ) {
			case 3:
				iNewErrorCode = JposConst.JPOS_E_NOSERVICE;
				strNewMessage = "Could not create an instance.";
				break;

			case 7:
				iNewErrorCode = JposConst.JPOS_E_FAILURE;
				iNewErrorCodeExtended = 1008;
				break;

			case 20:
				iNewErrorCode = JposConst.JPOS_E_FAILURE;
				break;

			case 30:
				iNewErrorCode = JposConst.JPOS_E_NOHARDWARE;
				break;

			case 31:
				iNewErrorCode = JposConst.JPOS_E_OFFLINE;
				break;

			case 32:
				iNewErrorCode = JposConst.JPOS_E_OFFLINE;
				break;

			// Original exception is a JposException
			case 100 :
				// Codes 100 to 102 wrap other exceptions. 100 rethrows the original JposException,
				// and 101 and 102 are converted by m_objExceptionCreator, which is null after
				// close.
				throw (JposException)objOriginalThrowable;
				
			// Original exception is a CommControlException
			case 101 :
				throw this.m_objExceptionCreator
						.createJposException( (CommControlException)objOriginalThrowable );
							
			// Original exception is a PrinterStateException
			case 102 :
				throw this.m_objExceptionCreator
							.createJposException( (PrinterStateException)objOriginalThrowable, 7, false );
			
			default:	
				iNewErrorCode = -1;
				iNewErrorCodeExtended = iErrorCode;
				break;
		}

		throw new JposException( iNewErrorCode, iNewErrorCodeExtended, strNewMessage, objIOException );
	}
}
